package oracle.apps.xdo.template.eft.func;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Base of the translators that turn one function or operator of a SQL-style expression into XSL.
 * <p>
 * Each translator implements create(): it receives the operands (literals, columns, or the result
 * variables of inner functions) and appends the XSL that computes its result, usually one
 * xsl:variable named after the given variable name. The statics hold the registry of translators
 * by function name, the rules that turn an operand into XPath text, and small helpers that append
 * XSL elements. Elements are made with the prefixed name "xsl:..." and no namespace, as the rest of
 * the template code makes them; the stylesheet declares the prefix on its root.
 * <p>
 * @see SQLFunctionConverter
 */
public abstract class XSLFunction
{
  public static final String RCS_ID = 
    "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * Names of functions whose translator may move the insertion point: the converters rebuild
   * them with a fixed operand count and take the element create() returns as the new place to
   * append. No translator in this package works that way, so the list is empty.
   */
  public static final Vector _SPECIAL_FUNCTIONS = new Vector();

  /**
   * Function name (upper case) or operator to the name of its translator class.
   */
  protected static final Hashtable FUNCTIONS = new Hashtable(60);

  static
  {
    String p = "oracle.apps.xdo.template.eft.func.";
    // operators
    FUNCTIONS.put("+",               p + "XSLAdd");
    FUNCTIONS.put("-",               p + "XSLMinus");
    FUNCTIONS.put("*",               p + "XSLMultiple");
    FUNCTIONS.put("/",               p + "XSLDivide");
    FUNCTIONS.put("||",              p + "XSLConcat");
    FUNCTIONS.put("=",               p + "XSLEQ");
    FUNCTIONS.put("<",               p + "XSLLittler");
    FUNCTIONS.put("<=",              p + "XSLLittlerEQ");
    FUNCTIONS.put("AND",             p + "XSLAnd");
    FUNCTIONS.put("NOT",             p + "XSLNot");
    // text
    FUNCTIONS.put("CONCAT",          p + "XSLConcat");
    FUNCTIONS.put("TO_CHAR",         p + "XSLToChar");
    FUNCTIONS.put("UPPER",           p + "XSLUpper");
    FUNCTIONS.put("LOWER",           p + "XSLLower");
    FUNCTIONS.put("TRIM",            p + "XSLTrim");
    FUNCTIONS.put("LTRIM",           p + "XSLLtrim");
    FUNCTIONS.put("LENGTH",          p + "XSLLength");
    FUNCTIONS.put("INSTR",           p + "XSLInStr");
    FUNCTIONS.put("SUBSTR",          p + "XSLSubStr");
    FUNCTIONS.put("TRUNCATE",        p + "XSLTruncate");
    FUNCTIONS.put("LPAD",            p + "XSLLpad");
    FUNCTIONS.put("RPAD",            p + "XSLRpad");
    FUNCTIONS.put("SPACE",           p + "XSLSpace");
    FUNCTIONS.put("TRANSLATE",       p + "XSLTranslate");
    FUNCTIONS.put("CASE_CONVERSION", p + "XSLCaseConversion");
    FUNCTIONS.put("TO_ASCII",        p + "XSLBCDToAscii");
    FUNCTIONS.put("CONVERT",         p + "XSLConvert");
    FUNCTIONS.put("DECODE",          p + "XSLDecode");
    FUNCTIONS.put("TO_GROUP",        p + "XSLToGroup");
    // numbers
    FUNCTIONS.put("TO_NUMBER",       p + "XSLToNumber");
    FUNCTIONS.put("TO_INTEGER",      p + "XSLToInteger");
    FUNCTIONS.put("TO_DECIMAL",      p + "XSLToDecimal");
    FUNCTIONS.put("FORMAT_NUMBER",   p + "XSLFormatNumber");
    FUNCTIONS.put("CEIL",            p + "XSLCeil");
    FUNCTIONS.put("FLOOR",           p + "XSLFloor");
    FUNCTIONS.put("EXP",             p + "XSLExp");
    FUNCTIONS.put("POWER",           p + "XSLExp");
    FUNCTIONS.put("IS_NUMERIC",      p + "XSLIsNumeric");
    // tests
    FUNCTIONS.put("ISNULL",          p + "XSLIsNull");
    FUNCTIONS.put("ISNOTNULL",       p + "XSLIsNotNull");
    // aggregates
    FUNCTIONS.put("SUM",             p + "XSLSum");
    FUNCTIONS.put("MAX",             p + "XSLMax");
    FUNCTIONS.put("MIN",             p + "XSLMin");
    FUNCTIONS.put("COUNT",           p + "XSLCount");
    // dates
    FUNCTIONS.put("TO_DATE",         p + "XSLToDate");
    FUNCTIONS.put("SYSDATE",         p + "XSLSysdate");
    // eText
    FUNCTIONS.put("EVALUATE",        p + "XSLEvaluate");
    FUNCTIONS.put("MESSAGE_LENGTH",  p + "XSLMessageLength");
    FUNCTIONS.put("SEQUENCE_NUMBER", p + "XSLSequenceNumber");
  }

  /**
   * Each translator must implement this method to generate the XSL code segment for its
   * function.
   * @param doc XMLDocument that makes the new nodes.
   * @param parent Element the new nodes are appended to.
   * @param operands Vector of SqlExpComponent, the operands in order.
   * @param varName String name of the variable that takes the result.
   * @return Element the XSL built, or the new insertion point for translators that move it.
   * @exception ParseException when the operands do not fit the function.
   */
  public abstract Element create(XMLDocument doc, Element parent, Vector operands,
                                 String varName) throws ParseException;

  /**
   * True for the translators that total or compare over a repeating column.
   */
  public boolean isAggregateFunction()
  {
    return false;
  }

  /**
   * Returns a new translator for the function name or operator, or null when none is known. A
   * new instance is made per call, since aggregate translators keep state for one call.
   */
  public static XSLFunction getFunction(String name)
  {
    if (name == null)
    {
      return null;
    }
    String className = (String)FUNCTIONS.get(name.trim().toUpperCase());
    if (className == null)
    {
      return null;
    }
    try
    {
      return (XSLFunction)Class.forName(className).getDeclaredConstructor().newInstance();
    }
    catch (Exception e)
    {
      Logger.log("XSLFunction: no translator for " + name + ": " + e, 5);
      return null;
    }
    catch (LinkageError e)
    {
      Logger.log("XSLFunction: no translator for " + name + ": " + e, 5);
      return null;
    }
  }

  /**
   * XPath text for an operand, as a single value. Same as valueOf(comp, true).
   */
  public static String valueOf(SqlExpComponent comp)
  {
    return valueOf(comp, true);
  }

  /**
   * XPath text for an operand.
   * <ul>
   * <li>string and number literals: their text (a string keeps its quotes);</li>
   * <li>functions, calculations and logic operators: their name or operator, the key of
   *     getFunction;</li>
   * <li>variables made for inner results (6000): $name;</li>
   * <li>parsed expressions (7000): their text as it is;</li>
   * <li>columns (2000, 8000): with single true the first node, (path)[1], so that a repeating
   *     element still gives one value; with false the path itself, the whole node-set, for
   *     count() and functions that take nodes.</li>
   * </ul>
   */
  public static String valueOf(SqlExpComponent comp, boolean single)
  {
    String text = comp.getComponent();
    switch (comp.getType())
    {
      case SqlExpComponent.TYPE_XSL_VAR:
        return "$" + text;
      case SqlExpComponent.TYPE_COLUMN:
      case SqlExpComponent.TYPE_COLUMN_XPATH:
        if (single)
        {
          return new StringBuffer(text.length() + 5).append('(').append(text)
                   .append(")[1]").toString();
        }
        return text;
      default:
        return text;
    }
  }

  /**
   * XPath text for an operand as a number: number literals as written, anything else through
   * number().
   */
  public static String numberOf(SqlExpComponent comp)
  {
    if (comp.isNumber())
    {
      return comp.getComponent();
    }
    return new StringBuffer("number(").append(valueOf(comp)).append(')').toString();
  }

  /**
   * XPath text that tests whether the operand has data: a column's path (true when a node
   * exists), or valueOf for any other operand.
   */
  public static String valueXPath(SqlExpComponent comp)
  {
    return valueOf(comp, false);
  }

  /**
   * Name of the index-th helper variable of a result variable, for example "v3_0".
   */
  public static String makeTempName(String name, int index)
  {
    return new StringBuffer(String.valueOf(name)).append('_').append(index).toString();
  }

  /**
   * Turns a column as written in a template cell into an XPath. Enclosing brackets are dropped.
   * With descendant true, a relative path is searched below the context node at any depth
   * (".//Payment"); paths that start with /, ., @, $ or ( are kept as they are.
   */
  public static String createColumnName(String column, boolean descendant)
  {
    String name = column.trim();
    if (name.length() > 1 && name.charAt(0) == '[' && name.charAt(name.length() - 1) == ']')
    {
      name = name.substring(1, name.length() - 1).trim();
    }
    if (descendant && name.length() > 0)
    {
      char c = name.charAt(0);
      if (c != '/' && c != '.' && c != '@' && c != '$' && c != '(')
      {
        name = ".//" + name;
      }
    }
    return name;
  }

  /*********************************************************************
   * XSL element helpers
   *********************************************************************/

  /** Makes the element xsl:tagName (not appended). */
  public static Element createXSLElement(XMLDocument doc, String tagName)
  {
    return doc.createElement(new StringBuffer("xsl:").append(tagName).toString());
  }

  /** Appends xsl:variable name with no select; the caller sets the value. */
  public static Element appendVariable(XMLDocument doc, Element parent, String name)
  {
    Element var = createXSLElement(doc, "variable");
    var.setAttribute("name", name);
    parent.appendChild(var);
    return var;
  }

  /** Appends xsl:variable name select="select". */
  public static Element appendVariable(XMLDocument doc, Element parent, String name,
                                       String select)
  {
    Element var = appendVariable(doc, parent, name);
    var.setAttribute("select", select);
    return var;
  }

  /** Appends xsl:value-of select="select". */
  public static Element appendValueOf(XMLDocument doc, Element parent, String select)
  {
    Element valueOf = createXSLElement(doc, "value-of");
    valueOf.setAttribute("select", select);
    parent.appendChild(valueOf);
    return valueOf;
  }

  /** Appends an empty xsl:choose. */
  public static Element appendChoose(XMLDocument doc, Element parent)
  {
    Element choose = createXSLElement(doc, "choose");
    parent.appendChild(choose);
    return choose;
  }

  /** Appends xsl:when test="test" to a choose. */
  public static Element appendWhen(XMLDocument doc, Element choose, String test)
  {
    Element when = createXSLElement(doc, "when");
    when.setAttribute("test", test);
    choose.appendChild(when);
    return when;
  }

  /** Appends xsl:otherwise to a choose. */
  public static Element appendOtherwise(XMLDocument doc, Element choose)
  {
    Element otherwise = createXSLElement(doc, "otherwise");
    choose.appendChild(otherwise);
    return otherwise;
  }

  /** Appends xsl:if test="test". */
  public static Element appendIf(XMLDocument doc, Element parent, String test)
  {
    Element xslIf = createXSLElement(doc, "if");
    xslIf.setAttribute("test", test);
    parent.appendChild(xslIf);
    return xslIf;
  }

  /** Appends xsl:call-template name="templateName"; its with-params go into the result. */
  public static Element appendCall(XMLDocument doc, Element parent, String templateName)
  {
    Element call = createXSLElement(doc, "call-template");
    call.setAttribute("name", templateName);
    parent.appendChild(call);
    return call;
  }

  /** Appends xsl:with-param name select to a call-template. */
  public static Element appendWithParam(XMLDocument doc, Element call, String name,
                                        String select)
  {
    Element param = createXSLElement(doc, "with-param");
    param.setAttribute("name", name);
    if (select != null)
    {
      param.setAttribute("select", select);
    }
    call.appendChild(param);
    return param;
  }

  /** Appends xsl:param name to a template. */
  public static Element appendParam(XMLDocument doc, Element template, String name)
  {
    Element param = createXSLElement(doc, "param");
    param.setAttribute("name", name);
    template.appendChild(param);
    return param;
  }

  /** Appends xsl:template name="name". */
  public static Element appendTemplate(XMLDocument doc, Element parent, String name)
  {
    Element template = createXSLElement(doc, "template");
    template.setAttribute("name", name);
    parent.appendChild(template);
    return template;
  }

  /** Appends xsl:for-each select="select". */
  public static Element appendForEach(XMLDocument doc, Element parent, String select)
  {
    Element forEach = createXSLElement(doc, "for-each");
    forEach.setAttribute("select", select);
    parent.appendChild(forEach);
    return forEach;
  }
}
