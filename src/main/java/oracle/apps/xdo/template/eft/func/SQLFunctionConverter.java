package oracle.apps.xdo.template.eft.func;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eft.EFTFormat;
import oracle.apps.xdo.template.eft.EFTPadding;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Converts a SQL-style expression into an XSL named template that stores its result with
 * xdoxslt:set_variable($_XDOCTX, '<name>', ...).
 * <p>
 * The expression is parsed by the shared SqlExpression parser into a postfix list. The list is
 * walked with _calcStack: literals and columns are pushed, and each function, calculation or logic
 * operator pops its operands, appends the XSL of its XSLFunction translator (one xsl:variable per
 * step) and pushes its result variable. An aggregate function over a repeating column (SUM, MAX,
 * MIN) runs its operand inside an xsl:for-each over the column's parent path. The last value left
 * on the stack is stored under the concatenation name when one is given, else under the template
 * name, cut to length characters when length is not negative.
 * <p>
 * This is the plain flow used by RTF templates; EFTSQLFunctionConverter adds the eText
 * definitions, debug marks and format wrapping.
 */
public class SQLFunctionConverter
{
  public final static String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * The one parser shared by all converters. Made on first use; each use sets its input with
   * SqlExpression.ReInit. Users synchronize on it.
   */
  public static SqlExpression _parser;

  /**
   * Names that are functions even when written without parentheses.
   */
  protected static final Vector ZERO_ARGUMENT_FUNCTIONS = new Vector(2);

  static
  {
    ZERO_ARGUMENT_FUNCTIONS.addElement("SYSDATE");
    ZERO_ARGUMENT_FUNCTIONS.addElement("MESSAGE_LENGTH");
  }

  protected XMLDocument _doc;
  /** names of concatenation definitions; null when there are none */
  protected Vector _concatDefs;
  /** sequence definitions by reference key; null when there are none */
  protected Hashtable _seqDefs;
  /** operands waiting for their function */
  protected Stack _calcStack;
  /** the element XSL is appended to; the template itself once an expression is done */
  protected Element _template;
  /** the expression as parsed, after any wrapping */
  protected String _sqlExpression;
  /** name of the template being built */
  protected String _name;
  /** counter behind nextVariable */
  protected int _varCount = 0;

  public SQLFunctionConverter()
  {
  }

  public void setXMLDocument(XMLDocument doc)
  {
    _doc = doc;
  }

  /**
   * Parses an expression into an XSL template, with no format.
   * @param sql expression to parse, without SELECT
   * @param templateName name of the generated template
   * @param length result length, or -1 to keep the whole value
   * @param padding padding to the length, or null
   * @param concatName name of the variable to set instead of the template name, or null
   */
  public Element parse(String sql, String templateName, int length, EFTPadding padding,
                       String concatName)
  {
    return parse(sql, templateName, length, padding, null, concatName);
  }

  /**
   * Parses an expression into an XSL template. The expression is first wrapped by the format,
   * then padded to length by the padding. When the expression cannot be parsed or translated the
   * error is logged and the template from createErrorElement is returned.
   */
  public Element parse(String sql, String templateName, int length, EFTPadding padding,
                       EFTFormat format, String concatName)
  {
    _sqlExpression = sql;
    if (format != null)
    {
      _sqlExpression = format.wrapExpression(_sqlExpression);
    }
    if (padding != null && length > 0)
    {
      _sqlExpression = padding.wrapExpression(_sqlExpression, length);
    }
    Logger.log("expression: " + _sqlExpression, 1);
    _name = templateName;

    Vector sqlElements = null;
    try
    {
      StringReader sr = new StringReader(_sqlExpression);
      synchronized (SQLFunctionConverter.class)
      {
        if (SQLFunctionConverter._parser == null)
        {
          SQLFunctionConverter._parser = new SqlExpression(new StringReader(""));
        }
      }
      synchronized (SQLFunctionConverter._parser)
      {
        SqlExpression.ReInit(sr);
        SQLFunctionConverter._parser.parse();
        sqlElements = (Vector)SQLFunctionConverter._parser.getGrammerStack().clone();
        SQLFunctionConverter._parser.getGrammerStack().removeAllElements();
      }
      createElement(sqlElements, templateName, length, concatName);
    }
    catch (Exception e)
    {
      Logger.log("Cannot convert expression " + _sqlExpression + ": " + e.getMessage(), 5);
      createErrorElement(templateName, length, concatName);
    }
    catch (TokenMgrError e)
    {
      Logger.log("Cannot convert expression " + _sqlExpression + ": " + e.getMessage(), 5);
      createErrorElement(templateName, length, concatName);
    }
    finally
    {
      if (SQLFunctionConverter._parser != null)
      {
        synchronized (SQLFunctionConverter._parser)
        {
          SQLFunctionConverter._parser.getGrammerStack().removeAllElements();
        }
      }
    }
    return _template;
  }

  /**
   * Builds the template for the postfix list sqlElements (see the class comment).
   */
  protected void createElement(Vector sqlElements, String columnName, int length,
                               String concatName)
    throws ParseException
  {
    _calcStack = new Stack();
    _template = XSLFunction.createXSLElement(_doc, "template");
    _template.appendChild(_doc.createComment("Expression: " + _sqlExpression));
    _template.setAttribute("name", columnName);

    for (int j = 0; j < sqlElements.size(); j++)
    {
      SqlExpComponent comp = (SqlExpComponent)sqlElements.elementAt(j);
      if (comp instanceof SqlExpFunction && isAggregateFunction(comp.getComponent()))
      {
        ((SqlExpFunction)comp).validateAggregateMode(sqlElements, j);
      }
    }

    boolean proceed = true;
    try
    {
      for (int i = 0; i < sqlElements.size() && proceed; i++)
      {
        SqlExpComponent eCol = (SqlExpComponent)sqlElements.elementAt(i);

        if (eCol.isStartAggregation())
        {
          _template = XSLFunction.appendForEach(_doc, _template, eCol.getAggregateColumn());
        }

        switch (eCol.getType())
        {
          case 23 :
          case 24 :
          case 25 :
          case 26 :
          case 34 :
          case SqlExpComponent.TYPE_PARSED_EXP :
            _calcStack.push(eCol);
            break;
          case SqlExpComponent.TYPE_FUNCTION :
            SqlExpFunction eFunc = (SqlExpFunction)eCol;
            proceed = createFunction(eFunc);
            if (proceed && eFunc.isAggregateMode())
            {
              // leave the for-each opened at the start of the aggregation
              _template = (Element)_template.getParentNode();
            }
            break;
          case SqlExpComponent.TYPE_COLUMN :
            if (isFunction(eCol.getComponent()))
            {
              proceed = createFunction(new SqlExpFunction(eCol.getComponent(), 0));
            }
            else
            {
              _calcStack.push(parseColumnName(eCol));
            }
            break;
          case SqlExpComponent.TYPE_CALC :
            proceed = createCalculation((SqlExpCalculation)eCol);
            break;
          case SqlExpComponent.TYPE_LOGIC :
            proceed = createLogic((SqlExpLogic)eCol);
            break;
          case SqlExpComponent.TYPE_COLUMN_XPATH :
            _calcStack.push(parseColumnName(eCol));
            break;
          default :
            proceed = false;
            break;
        }
      }

      if (!proceed || _calcStack.size() != 1)
      {
        throw new ParseException("Can't resolve expression");
      }

      StringBuffer buffer = new StringBuffer(100);
      buffer.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", '")
            .append(concatName != null ? concatName : columnName).append("', ");
      if (length >= 0)
      {
        buffer.append("substring(");
      }
      buffer.append(XSLFunction.valueOf((SqlExpComponent)_calcStack.pop()));
      if (length >= 0)
      {
        buffer.append(",1,").append(String.valueOf(length)).append(")");
      }
      buffer.append(")");
      XSLFunction.appendValueOf(_doc, _template, buffer.toString());

      while (!"xsl:template".equals(_template.getTagName()))
      {
        _template = (Element)_template.getParentNode();
      }
    }
    catch (ParseException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new ParseException(e.getMessage());
    }
  }

  /**
   * Builds a template that still sets the variable, to an empty string, and says in a comment
   * that the expression could not be converted.
   */
  protected void createErrorElement(String templateName, int length, String concatName)
  {
    _template = XSLFunction.createXSLElement(_doc, "template");
    _template.setAttribute("name", templateName);
    _template.appendChild(_doc.createComment("Expression could not be converted: " +
                                             String.valueOf(_sqlExpression).replace("--", "- -")));
    StringBuffer buffer = new StringBuffer(100);
    buffer.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", '")
          .append(concatName != null ? concatName : templateName).append("', '')");
    XSLFunction.appendValueOf(_doc, _template, buffer.toString());
  }

  /**
   * True when the name is a function whose translator aggregates (SUM, MAX, MIN).
   */
  protected boolean isAggregateFunction(String name)
  {
    XSLFunction function = XSLFunction.getFunction(name);
    return function != null && function.isAggregateFunction();
  }

  /**
   * True when a bare name is a function that takes no arguments, such as SYSDATE.
   */
  protected boolean isFunction(String name)
  {
    return name != null && ZERO_ARGUMENT_FUNCTIONS.contains(name.trim().toUpperCase());
  }

  /**
   * Pops the two operands of an operator and appends its translator's XSL.
   */
  protected boolean createCalculation(SqlExpCalculation calc)
    throws ParseException
  {
    XSLFunction function = XSLFunction.getFunction(calc.getComponent());
    if (function == null)
    {
      return false;
    }
    SqlExpComponent second = (SqlExpComponent)_calcStack.pop();
    SqlExpComponent first = (SqlExpComponent)_calcStack.pop();
    return applyBinary(function, first, second);
  }

  /**
   * Pops the two operands of a logic operator and appends its XSL. AND, =, &lt; and &lt;= have
   * translators; &gt; and &gt;= use those of &lt; and &lt;= with the operands swapped; OR, &lt;&gt;
   * and LIKE are written here.
   */
  protected boolean createLogic(SqlExpLogic logic)
    throws ParseException
  {
    SqlExpComponent second = (SqlExpComponent)_calcStack.pop();
    SqlExpComponent first = (SqlExpComponent)_calcStack.pop();
    switch (logic.getSubType())
    {
      case SqlExpLogic.TYPE_AND :
        return applyBinary(XSLFunction.getFunction("AND"), first, second);
      case SqlExpLogic.TYPE_EQ :
        return applyBinary(XSLFunction.getFunction("="), first, second);
      case SqlExpLogic.TYPE_LT :
        return applyBinary(XSLFunction.getFunction("<"), first, second);
      case SqlExpLogic.TYPE_LE :
        return applyBinary(XSLFunction.getFunction("<="), first, second);
      case SqlExpLogic.TYPE_GT :
        return applyBinary(XSLFunction.getFunction("<"), second, first);
      case SqlExpLogic.TYPE_GE :
        return applyBinary(XSLFunction.getFunction("<="), second, first);
      case SqlExpLogic.TYPE_OR :
        return applyExpression(XSLFunction.valueOf(first) + " or " +
                               XSLFunction.valueOf(second));
      case SqlExpLogic.TYPE_NE :
        return applyExpression(XSLFunction.valueOf(first) + "!=" +
                               XSLFunction.valueOf(second));
      default :
        if ("LIKE".equals(logic.getComponent()) && second.isString())
        {
          return applyExpression("matches(string(" + XSLFunction.valueOf(first) + "), " +
                                 likePattern(second) + ", 's')");
        }
        return false;
    }
  }

  /**
   * The regular expression, as an XPath string literal, matching what a LIKE pattern matches:
   * % any text, _ one character, the rest as written.
   */
  protected static String likePattern(SqlExpComponent pattern)
  {
    String text = pattern.getComponent();
    char quote = text.charAt(0);
    text = text.substring(1, text.length() - 1);
    if (quote == '\'')
    {
      text = text.replace("''", "'");
    }
    StringBuffer regex = new StringBuffer(text.length() + 4).append('^');
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '%')
      {
        regex.append(".*");
      }
      else if (c == '_')
      {
        regex.append('.');
      }
      else
      {
        if ("\\^$.|?*+()[]{}-".indexOf(c) >= 0)
        {
          regex.append('\\');
        }
        regex.append(c);
      }
    }
    regex.append('$');
    String r = regex.toString();
    if (r.indexOf('\'') < 0)
    {
      return "'" + r + "'";
    }
    return "\"" + r.replace("\"", "\"\"") + "\"";
  }

  protected boolean applyBinary(XSLFunction function, SqlExpComponent first,
                                SqlExpComponent second)
    throws ParseException
  {
    if (function == null)
    {
      return false;
    }
    Vector operands = new Vector(2);
    operands.addElement(first);
    operands.addElement(second);
    SqlExpComponent result = new SqlExpComponent(nextVariable(), SqlExpComponent.TYPE_XSL_VAR);
    function.create(_doc, _template, operands, result.getComponent());
    _calcStack.push(result);
    return true;
  }

  protected boolean applyExpression(String select)
  {
    SqlExpComponent result = new SqlExpComponent(nextVariable(), SqlExpComponent.TYPE_XSL_VAR);
    XSLFunction.appendVariable(_doc, _template, result.getComponent(), select);
    _calcStack.push(result);
    return true;
  }

  /**
   * A new name for an intermediate result variable: _XV0, _XV1, ...
   */
  protected String nextVariable()
  {
    return new StringBuffer("_XV").append(_varCount++).toString();
  }

  /**
   * Resolves a column before it is pushed. A plain RTF expression uses columns as they are;
   * EFTSQLFunctionConverter resolves sequence and concatenation names here.
   */
  protected SqlExpComponent parseColumnName(SqlExpComponent expVal)
  {
    return expVal;
  }

  /**
   * Pops the function's operands, restoring their order, appends its translator's XSL and pushes
   * the result variable. Returns false when no translator is known.
   */
  protected boolean createFunction(SqlExpFunction function)
    throws ParseException
  {
    XSLFunction xslFunction = XSLFunction.getFunction(XSLFunction.valueOf(function));
    if (xslFunction == null)
    {
      return false;
    }
    Vector operands = new Vector(2);
    for (int i = 0; i < function.getCount(); i++)
    {
      operands.insertElementAt(_calcStack.pop(), 0);
    }
    SqlExpComponent result = new SqlExpComponent(nextVariable(), SqlExpComponent.TYPE_XSL_VAR);
    if (xslFunction instanceof XSLAggregateFunction)
    {
      ((XSLAggregateFunction)xslFunction).setAggregateMode(function.isAggregateMode());
      xslFunction.create(_doc, _template, operands, result.getComponent());
    }
    else if (XSLFunction._SPECIAL_FUNCTIONS.contains(XSLFunction.valueOf(function)))
    {
      _template = xslFunction.create(_doc, _template, operands, result.getComponent());
    }
    else
    {
      xslFunction.create(_doc, _template, operands, result.getComponent());
    }
    _calcStack.push(result);
    return true;
  }
}
