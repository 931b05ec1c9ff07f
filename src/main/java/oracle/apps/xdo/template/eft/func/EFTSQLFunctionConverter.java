/*
 * Converts one SQL-style field expression into a named XSL template element that stores its result
 * in a context variable. parse wraps the text with format, padding and conversion calls, runs the
 * shared parser into a list of components, and settles aggregate mode for any bracketed nested
 * parts. createElement then walks the components with the _calcStack evaluation stack, emitting
 * function calls, for-each and if blocks, and a final set_variable. parseColumnName turns column
 * names into concat template calls or sequence expressions. Shared lists come from ContextCache
 * for the XSLT document; the setters must be called before parse to affect it.
 */
package oracle.apps.xdo.template.eft.func;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.EFTFormat;
import oracle.apps.xdo.template.eft.EFTPadding;
import oracle.apps.xdo.template.eft.def.EFTBlockDefinition;
import oracle.apps.xdo.template.eft.def.EFTConcatDefinition;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.apps.xdo.template.eft.def.EFTSeqDefinition;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;

public class EFTSQLFunctionConverter extends SQLFunctionConverter
{
  public final static String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/eft/func/EFTSQLFunctionConverter.java,v 1.9 2005/04/11 20:41:54 devuser Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected Vector _levelDefs;
  /**
   * Strings scanned by the debug-mode parseColumnName; a column whose name appears inside any of
   * them is marked as a display condition.
   */
  protected Vector _displayConditions;
  protected EFTDefinition _currentDefinition;
  protected boolean isWithinLevel = false;

  /**
   * Only its keys are consulted: a matched sequence column whose name is not a key gets its length
   * pushed onto the stack.
   */
  protected Hashtable _levelLengthStack;
  /**
   * Filled in debug mode from concat names of sequence definitions; components named here are not
   * flagged as sequence references.
   */
  protected Vector _specialSeqDefs;
  protected boolean _debugMode = false;
  /**
   * Multiplier applied to the field length when conversion wrapping is chosen by the second branch
   * in parse.
   */
  protected int _characterSetCodeLength;
  /**
   * Only the first element is consulted, by isBlockDefActive.
   */
  protected Vector _blockDefs;

  /**
   * Pulls every shared collection from ContextCache under fixed keys of the given document; the
   * entries under 119 and 120 are unboxed directly, so they must be present before construction.
   */
  public EFTSQLFunctionConverter(XMLDocument xsltDoc)
  {
    _doc        = xsltDoc;
    _concatDefs = (Vector) ContextCache.getContext(xsltDoc, 103);
    _seqDefs    = (Hashtable) ContextCache.getContext(xsltDoc, 105);

    _displayConditions    = (Vector) ContextCache.getContext(xsltDoc, 114);
    _levelDefs            = (Vector) ContextCache.getContext(xsltDoc, 104);
    _levelLengthStack     = (Hashtable) ContextCache.getContext(xsltDoc, 115);
    _specialSeqDefs       = (Vector) ContextCache.getContext(xsltDoc, 118);
    _debugMode            = ((Boolean) ContextCache.getContext(xsltDoc, 119)).booleanValue();
    _characterSetCodeLength = ((Integer) ContextCache.getContext(xsltDoc, 120)).intValue();
    _blockDefs            = (Vector) ContextCache.getContext(xsltDoc, 117);
  }

  /**
   * Sets the definition whose parameters the debug-mode parseColumnName scans;
   * unsetCurrentDefinitionContext clears it so later columns skip that scan.
   */
  public void getCurrentDefinitionContext(EFTDefinition def)
  {
    _currentDefinition = def;
  }

  public void unsetCurrentDefinitionContext()
  {
    _currentDefinition = null;
  }
  /**
   * Read in the debug-mode parseColumnName, where a plain column inside a level is retyped so its
   * name and length get registered.
   */
  public void setWithinLevel(boolean isWithinLevel)
  {
    this.isWithinLevel = isWithinLevel;
  }
  public void setDebugContext(boolean debugVal)
  {
    this._debugMode = debugVal;
  }
  public boolean getDebugMode()
  {
    return this._debugMode;
  }
  /**
   * Outside debug mode this defers straight to the one-argument form. In debug mode it first
   * classifies the column against definition parameters, display conditions, sequence and concat
   * definitions, pushing extra entries onto _calcStack, then still finishes through the
   * one-argument form.
   */
  protected SqlExpComponent parseColumnName(SqlExpComponent expVal, int length, String concatName)
  {
    if(!_debugMode)
    {
      return parseColumnName(expVal);
    }


    String value = expVal.getComponent();
    if(this._currentDefinition != null)
    {
      //label inputs
      Hashtable params = this._currentDefinition.getParameters();
      Enumeration paramKeys = params.keys();
      while(paramKeys.hasMoreElements())
      {
        String key = (String) paramKeys.nextElement();
        // The delimiter parameter is never matched against column names.
        if(key.equals("DELIMITER")) continue;
        String tmp = (String) params.get(key);

        // Matching is by substring, so a value AMT also matches a parameter holding TOTAL_AMT;
        // each matching parameter repeats the work below.
        if(tmp.indexOf(value)>-1)
        {
          expVal = new SqlExpComponent(value, 8000);
          if( this._currentDefinition instanceof EFTSeqDefinition )
          {
            //keep seq level
            String nWord = concatName.substring(0,concatName.lastIndexOf("_"));
            _specialSeqDefs.addElement(nWord.substring(nWord.lastIndexOf("_") + 1));
            expVal.setSequenceDefinition(true);
            _calcStack.addElement(new SqlExpComponent((String.valueOf(concatName)), 2000));
          }
          else if(_currentDefinition instanceof EFTConcatDefinition)
          {
            expVal.setConcatDefinition(true);
            _calcStack.addElement(new SqlExpComponent(String.valueOf(concatName), 2000));
          }
        }
      }
    }
    if(this._displayConditions != null)
    {
      Enumeration dCondKeys = this._displayConditions.elements();
      while(dCondKeys.hasMoreElements())
      {
        String key = (String) dCondKeys.nextElement();
        // Substring match as above; the component is recreated with type 8000, dropping any
        // earlier flags.
        if(key.indexOf(value)>-1)
        {
          expVal = new SqlExpComponent(value, 8000);
          expVal.setDisplayCondition(true);
        }
      }
    }

    boolean isSeqDef = false;
    if(_seqDefs != null)
    {
      Enumeration elems = this._seqDefs.elements();

      while(elems.hasMoreElements())
      {
        EFTSeqDefinition defs = (EFTSeqDefinition) elems.nextElement();
        // A sequence definition matches when its name contains the component, so several
        // definitions can match one column.
        if(defs.getName().indexOf(expVal.getComponent())>-1)
        {
          if(!_levelLengthStack.containsKey(expVal.getComponent()))
          {
            //register length element
            _calcStack.addElement(new SqlExpComponent(String.valueOf(length), 2000));
          }
          if(!_specialSeqDefs.contains(expVal.getComponent()))
          {
            expVal.setSequenceReference(true);
          }
          isSeqDef =true;
        }
      }
    }

    if(_concatDefs != null)
    {
      // Unlike the checks above, this is an exact match against the concat names.
      if(_concatDefs.contains(value))
      {
        expVal.setConcatReference(true);
      }
    }

    //check columns listed..
    if(!isSeqDef && !expVal.isConcatReference() && !expVal.isSequenceReference())
    {
      // Inside a level, a type 2000 column is rebuilt as type 8000 while keeping its aggregate
      // column, which makes the next block register it.
      if(this.isWithinLevel && expVal.getType() == 2000)
      {
        String aggregateCol = expVal.getAggregateColumn();
        expVal = new SqlExpComponent(value, 8000);
        expVal.setAggregateColumn(aggregateCol);
      }
    }

    // register all unseen columns
    if(!isSeqDef && !expVal.isConcatReference() && !expVal.isSequenceReference())
    {
      // Pushes concatName and then length; these sit beneath the component the caller pushes next,
      // ahead of the EVALUATE call it then creates from this stack.
      if(expVal.getType() == 8000)
      {
        _calcStack.addElement(new SqlExpComponent((String.valueOf(concatName)), 2000));
        _calcStack.addElement(new SqlExpComponent(String.valueOf(length), 2000));
      }

    }

    // revert back to parent function
    return parseColumnName(expVal);
  }
  /**
   * Concat names win over sequences: a concat column appends a call to its generated template and
   * returns a value-of expression, while a column with a sequence reference key returns the
   * sequence-number expression for its name plus _RC. Anything else comes back unchanged.
   */
  protected SqlExpComponent parseColumnName(SqlExpComponent expVal)
  {
    String colName = expVal.getComponent();
    if(this._concatDefs != null)
    {
      if(_concatDefs.contains(colName))
      {
        XSLFunction.appendCall((XMLDocument)_template.getOwnerDocument(),
                               (XMLElement)_template,
                               EFTConcatDefinition.makeTemplateName(colName));
        return new SqlExpComponent(EFTConcatDefinition.makeConcatValueOf(colName), 7000);
      }
    }

    if(_seqDefs != null)
    {
      String seqName = colName+"_RC";

      String key = EFTSeqDefinition.makeRefKey(colName);

      if(_seqDefs.containsKey(key))
      {
        return new SqlExpComponent(XSLSequenceNumber.makeExpression(seqName), 7000);
      }
    }

    return expVal;
  }

   /**
   * Parses a SQL Expression into an XSL template. The expression must not
   * include the SELECT statement.
   * @param sql expression to parse
   * @param templateName name of the generated template
   */
  public Element parse(String sql, String templateName, int length, EFTPadding padding, EFTFormat format, String concatName)
  {
    //**************************************
    // Prepare expression prior to the parsing: wrap expression only if needed ...
    //**************************************
    // wrapper that cause the conversion of the input and output types ...
    if (format != null)
    {
        // The format wrapper goes on first, so padding and conversion below wrap the already
        // formatted text.
        _sqlExpression = format.wrapExpression(sql);
    }
    else
      _sqlExpression = sql;
    if ((padding != null) && (length != -1) && (format != null))
    {
    // Padding is applied here only for format and type combinations outside those handled by the
    // length-scaled conversion further down.
    if ((format.getFormatType() > -1)  && (format.getOutputType() != 4)
    && (format.getOutputType() != 0) && (format.getInputType() != -2) &&
    (format.getInputType() != 16) )
    {
      _sqlExpression = padding.wrapExpression(_sqlExpression, length);
    }
    }

    // or if needed to have a W padding prior to any formatting
    if((padding==null) && (length > 0))
    {
      // With no padding object but a positive length, the format's default padding is used, or
      // without a format the text gains trailing spaces: length 5 gives expr||space(5).
      if(format!=null)
      {
        // we place padding after formating of type is required ...
        _sqlExpression = format.getDefaultPadding().wrapExpression(_sqlExpression,length);
      }
      else
      {
        _sqlExpression = (length > 0) ?_sqlExpression + "||space(" + length + ")" : sql;
      }
    }

    if(format!=null && padding!=null)
    {
      // For these type combinations the length is scaled by the character-set code length: length
      // 10 with code length 2 passes 20.
      if((length > -1) && (format != null) && (format.getFormatType() > -1)  && (format.getInputType() != -1) &&
    (format.getOutputType() == 4 || format.getOutputType() == 0
    || format.getInputType() == -2 || format.getInputType() == 16)   )
      {
        _sqlExpression = format.addWrapperForConversion(_sqlExpression, length*_characterSetCodeLength, _characterSetCodeLength, padding.getPadding());
      }
      else
        _sqlExpression = format.addWrapperForConversion(_sqlExpression, length, _characterSetCodeLength, padding.getPadding());
    }

    Logger.log("expression: "+sql, 1);
    _name = templateName;

    Vector sqlElements = null;

    try
    {
      // parse expression
      StringReader sr = new StringReader(_sqlExpression);
      // The parser is a lazily created static shared by all converters; creation is guarded by the
      // class lock so only one instance is made.
      synchronized(SQLFunctionConverter.class)
      {
        if(SQLFunctionConverter._parser == null)
        {
          SQLFunctionConverter._parser = new SqlExpression(new StringReader(""));
        }
      }

      // ReInit is static and the grammar stack is shared, so reset, parse and read happen under
      // one lock; the clone keeps the result alive after the stack is cleared in finally.
      synchronized(SQLFunctionConverter._parser)
      {
        SqlExpression.ReInit(sr);
        SQLFunctionConverter._parser.parse();
        sqlElements = (Vector)SQLFunctionConverter._parser.getGrammerStack().clone();
      }

      //parse nested aggregation expression..
      Vector aggrSql = new Vector();

      for(int i=0; i<sqlElements.size(); i++)
      {
        SqlExpComponent comp = (SqlExpComponent) sqlElements.elementAt(i);
        String val = comp.getComponent();

        // Extracts each bracketed piece: SUM[a][b] yields [a][b] from the first [ to the last ],
        // and tokenizing on both brackets gives a and b.
        if(val.indexOf("[")>-1 && val.indexOf("]")>-1 && (val.indexOf("[")<val.indexOf("]")))
        {
          StringTokenizer tok = new StringTokenizer((val.substring(val.indexOf('['),val.lastIndexOf(']')+1)),"][",false);
          while(tok.hasMoreTokens())
          {
            aggrSql.addElement(tok.nextToken());
          }
        }
      }
      // parse contents of the nested [] expression
      for(int i=0; i<aggrSql.size(); i++)
      {
        String ss = (String) aggrSql.elementAt(i);
        StringReader ssr = new StringReader(ss);

        // Each nested piece is parsed on its own under the same lock as the outer parse.
        synchronized(SQLFunctionConverter._parser)
        {
          SqlExpression.ReInit(ssr);
          SQLFunctionConverter._parser.parse();
          Vector elements = SQLFunctionConverter._parser.getGrammerStack();

          // Components already in the outer list are removed from the live grammar stack, leaving
          // only those new to the nested piece for aggregate-mode checks.
          for(int j=0; j<sqlElements.size(); j++)
            if(elements.contains(sqlElements.elementAt(j)))
        elements.removeElement(sqlElements.elementAt(j));

          // validate token mode
          //go thru expression..
          for(int k=0; k < elements.size(); k++)
          {
            SqlExpComponent comp = (SqlExpComponent) elements.elementAt(k);
            if(comp instanceof SqlExpFunction && isAggregateFunction(comp.getComponent()))  {
              // we try to determine token mode ...
              ((SqlExpFunction) comp).validateAggregateMode(elements, k);
            }
          }
        }
      }
      // Builds the template from the outer component list into _template.
      createElement(sqlElements, templateName, length,concatName);
    }
    catch(Exception up)
    {
      // Any exception, including the ParseException raised by createElement, swaps in the error
      // template built by createErrorElement, so parse still returns an element.
      up.printStackTrace();
      createErrorElement(templateName, length,concatName);
    }
    catch(TokenMgrError up)
    {
      up.printStackTrace();
      createErrorElement(templateName, length,concatName);
    }
    finally
    {
      // Clears both the local list and the shared grammar stack so the next parse starts empty;
      // this is skipped when the outer parse itself failed.
      if(sqlElements != null)
      {
        sqlElements.removeAllElements();
        synchronized(SQLFunctionConverter._parser)
        {
          SQLFunctionConverter._parser.getGrammerStack().removeAllElements();
        }
      }
    }
    // createElement leaves _template at the xsl:template root, so the whole template is returned
    // rather than a nested node.
    return _template;
   }

  protected void createElement(Vector sqlElements, String columnName, int length, String concatName)
        throws ParseException
  {
    // A fresh stack per expression keeps operands from an earlier parse from being popped here.
    _calcStack = new Stack(); //clear the stack just in case..
    _template = XSLFunction.createXSLElement(_doc, "template");
    _template.appendChild(_doc.createComment("Expression: "+_sqlExpression));

    _template.setAttribute("name", columnName);

    boolean proceed          = true;

    // Aggregate mode is settled for every aggregate function before any output is built, since the
    // branches below read it.
    for(int j=0; j < sqlElements.size(); j++)
    {
      SqlExpComponent comp = (SqlExpComponent) sqlElements.elementAt(j);
      if(comp instanceof SqlExpFunction && isAggregateFunction(comp.getComponent()))
      {
        // we try to determine token mode ...
        ((SqlExpFunction) comp).validateAggregateMode(sqlElements, j);
      }
    }


    try
    {
      for(int i = 0; i < sqlElements.size(); i++)
      {
        SqlExpComponent eCol = (SqlExpComponent) sqlElements.elementAt(i);

        // A component opening an aggregation wraps all later output in a for-each over its
        // aggregate column, which becomes the current insertion point.
        if(eCol.isStartAggregation())
        {
          // In debug mode the aggregate column is first registered as a label reference and
          // evaluated if it stays type 8000.
          if(this._debugMode)
          {
            //register aggregation start for label reference
            SqlExpComponent comp = new SqlExpComponent(eCol.getAggregateColumn(), 2000);

            comp.setAggregateColumn(eCol.getAggregateColumn());
            comp = parseColumnName(comp, length, concatName);
            if(comp.getType() == 8000){
              //not recognized as column or functions; function strings are detected..
              _calcStack.push(comp);
              //EVALUATE FUNCTION
              createFunction(new SqlExpFunction("EVALUATE", 3));
            }
          }

          this._template = XSLFunction.appendForEach(_doc,
                    _template,
                    eCol.getAggregateColumn());
        }

        switch(eCol.getType())
        {
          // These component types are plain operands and are pushed unchanged.
          case 23 :
          case 24 :
          case 25 :
          case 26 :
          case 34 :
            _calcStack.push(eCol);
            break;
          case 1000 :
            // The message-length function is refused while a block is active; the exception is
            // rewrapped below and parse then builds the error template.
            if(this.isBlockDefActive()) //special handling of message length function
            {
              XSLFunction xslFunction = XSLFunction.getFunction(XSLFunction.valueOf(eCol));
              if(xslFunction instanceof XSLMessageLength){
                throw new ParseException();
              }
            }

            //ignore function evaluation under debug mode
            if(!this._debugMode && XSLFunction.getFunction(XSLFunction.valueOf(eCol)) instanceof XSLEvaluate)
              break;

            //identify special case functions
            if(XSLFunction._SPECIAL_FUNCTIONS.contains(eCol.getComponent())){
              if(this._debugMode)
                eCol = new SqlExpFunction(eCol.getComponent(), 2);
              else
                eCol = new SqlExpFunction(eCol.getComponent(), 1);
            }

            SqlExpFunction eFunc = (SqlExpFunction) eCol;
            proceed = createFunction((SqlExpFunction) eCol);

            // After an aggregate function, output must leave the nested block. In debug mode it
            // climbs to an enclosing xsl:otherwise, stepping off the current node first if it is
            // one, and nests a test that the column's variable holds no question mark; otherwise
            // it steps up one level.
            if(eFunc.isAggregateMode()){
              if(this._debugMode)
              {
                if("xsl:otherwise".equals(this._template.getTagName()))
                {
                  this._template = (Element) this._template.getParentNode();
                }

                while(!"xsl:otherwise".equals(this._template.getTagName()))
                {
                  this._template = (Element) this._template.getParentNode();
                }

                this._template  = XSLFunction.appendIf(_doc,
                                          this._template,
                                          new String("not(contains(xdoxslt:get_variable($_XDOCTX,'"+columnName+"'), string('?')))"));
              }
              else
              {
                this._template = (Element) this._template.getParentNode();
              }
            }
            break;
          case 2000 :
            // Names the parser left as type 2000 that isFunction recognises become zero-operand
            // function calls; the rest are resolved as columns and pushed.
            if( isFunction(eCol.getComponent()))
            {
              proceed = createFunction(new SqlExpFunction(eCol.getComponent(), 0));
            }
            else
            {
              SqlExpComponent comp = parseColumnName(eCol, length,concatName);
              _calcStack.push(comp);
              //EVALUATE FUNCTION
              if(this._debugMode
                  && comp.getType() == 8000)
              {
                createFunction(new SqlExpFunction("EVALUATE", 3));
              }
              break;
            }
            break;
          case 3000 :
            proceed = createCalculation((SqlExpCalculation) eCol);
            break;
          case 4000 :
            proceed = createLogic((SqlExpLogic) eCol);
            break;
          case 8000 :
            SqlExpComponent comp = parseColumnName(eCol, length,concatName);
            _calcStack.push(comp);
            break;
          default :
            break;
        }

        // Stops at the first function, calculation or logic that could not be created; the check
        // after the loop then throws.
        if(!proceed)
        {
          break;
        }
      }

      if(proceed)
      {
        // Only the top of the stack is stored. With concatName null, columnName AMT, length 10 and
        // top value V this emits xdoxslt:set_variable($_XDOCTX, 'AMT', substring(V,1,10)); a
        // negative length stores V whole.
        StringBuffer buffer = new StringBuffer(100);
        buffer.append("xdoxslt:")
          .append("set_variable($")
          .append("_XDOCTX")
          .append(", '");
        if (concatName !=null)
        {
          buffer.append(concatName);
        }
        else
        {
          buffer.append(columnName);
        }
        buffer.append("', ");
        if (length >=0)
          buffer.append("substring(");
        buffer.append(XSLFunction.valueOf((SqlExpComponent) _calcStack.pop()));
        if (length >=0)
          buffer.append(",1,").append(String.valueOf(length)).append(")");
        buffer.append(")");

        XSLFunction.appendValueOf(_doc, _template, buffer.toString());

        // Returns the insertion point to the template root so every nested block is closed.
        while (!"xsl:template".equals(_template.getTagName()))
        {
          _template = (Element) _template.getParentNode();
        }
      }
       else
      {
        throw new ParseException("Can't resolve expression");
      }
    }
    catch(Exception e)
    {
      // Every failure, including the ParseExceptions thrown above, is rethrown carrying only its
      // message.
      throw new ParseException(e.getMessage());
    }
  }
  /**
   * Returns false when no XSL function exists for the name, which makes createElement stop and
   * fail.
   */
  protected boolean createFunction(SqlExpFunction function)
    throws ParseException
  {
    XSLFunction xslFunction = XSLFunction.getFunction(XSLFunction.valueOf(function));

    if (xslFunction != null)
    {
      Vector compOperand = new Vector(2);

      for (int i = 0; i < function.getCount(); i++)
      {
        // Inserting each popped operand at the front restores source order: a stack holding a then
        // b, with count 2, pops b then a and yields a, b.
        compOperand.insertElementAt((SqlExpComponent) this._calcStack.pop(), 0);
      }

      // The function's result lives in a fresh variable, pushed below as a type 6000 operand for
      // later steps.
      SqlExpComponent comp = new SqlExpComponent(nextVariable(), 6000);

      if(xslFunction instanceof XSLAggregateFunction){
          ((XSLAggregateFunction) xslFunction).setAggregateMode(function.isAggregateMode());
          ((XSLAggregateFunction) xslFunction).create(this._doc,
                                      this._template,
                                      compOperand,
                                      comp.getComponent());
      }else if(this._debugMode && xslFunction instanceof XSLEvaluate
                || XSLFunction._SPECIAL_FUNCTIONS.contains(XSLFunction.valueOf(function))){
        // These functions may return a new insertion point, so _template is replaced; when the
        // last operand carries an aggregate column, the result variable is not pushed.
        this._template = xslFunction.create(this._doc, this._template, compOperand, comp.getComponent());
        //check for aggregate mode for column..

        if(((SqlExpComponent) compOperand.lastElement()).getAggregateColumn() != null) return true;

      }else{
          xslFunction.create(this._doc, this._template, compOperand,
                             comp.getComponent());
      }

      //push the variable onto the stack

      _calcStack.push(comp);
      return true;
    }
    return false;
  }

  protected boolean isBlockDefActive(){
    // True only when the block list is non-empty and its first block is active.
    if(this._blockDefs.size()>0 && ((EFTBlockDefinition) this._blockDefs.elementAt(0)).isBlockActive())
        return true;
    else
        return false;
  }
}
