package oracle.apps.xdo.template.rtf.field;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
   The expression of a calculated form field (text type 5, default text "=expression"), turned
   into an xsl:variable that computes it. The expression takes
   <ul>
   <li>numbers, and names of data fields: a name is the (first) value of that field; inside
       SUM, MIN, MAX, AVERAGE, COUNT and DEFINED it is every value of the field;
   <li>+ - * / (and a trailing % for a percentage), parentheses, comparisons = &lt; &lt;= &gt;
       &gt;= &lt;&gt;;
   <li>the functions SUM, MIN, MAX, AVERAGE, COUNT, PRODUCT, ABS, INT, ROUND, MOD, SIGN, IF, AND,
       OR, NOT, TRUE, FALSE, DEFINED (names in any case, arguments separated by , or ;).
   </ul>
   Comparisons and the logical functions give 1 or 0, as the word processor's do, so that they
   can be calculated with (=10*(TOTAL&gt;5)).
   Example: =SUM(AMOUNT)*1.1 gives
   &lt;xsl:variable name="fv3" select="(sum((.//AMOUNT)) * 1.1)"/&gt;.
   An expression that cannot be read gives the word processor's "!Syntax Error".
 */
public class RTFFormula implements FOTransformable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

  protected String mExpression;
  protected String mResultVar = null;

  // Parse state
  protected String mText;
  protected int    mPos;

  public RTFFormula(String expr)
  {
    mExpression = expr;
  }

  /**
     Adds the variable to <code>foNode</code>.
   */
  public Node getTransformedFO(XMLDocument doc, Node templateNode, Node foNode)
  {
    String select;
    try
    {
      select = toXPath();
    }
    catch (IllegalArgumentException e)
    {
      Logger.log("Calculated field: " + e.getMessage() + ": " + mExpression, 5);
      select = "'!Syntax Error'";
    }

    mResultVar = RTFField.getNextVariableName(doc);
    Element var = FOTemplate.createXSLElement(doc, "variable");
    var.setAttribute("name", mResultVar);
    var.setAttribute("select", select);
    foNode.appendChild(var);
    return foNode;
  }

  /**
     @return the name of the variable holding the result (after getTransformedFO())
   */
  public String getFinalResultVar()
  {
    return mResultVar;
  }

  /**
     @return the expression as an XPath expression
   */
  protected String toXPath()
  {
    mText = mExpression.trim();
    if (mText.startsWith("="))
    {
      mText = mText.substring(1);
    }
    mPos = 0;
    String result = parseCompare();
    skipBlanks();
    if (mPos < mText.length())
    {
      throw new IllegalArgumentException("unexpected '" + mText.charAt(mPos) + "'");
    }
    return result;
  }

  protected void skipBlanks()
  {
    while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos)))
    {
      mPos++;
    }
  }

  protected boolean accept(String token)
  {
    skipBlanks();
    if (mText.startsWith(token, mPos))
    {
      mPos += token.length();
      return true;
    }
    return false;
  }

  protected String parseCompare()
  {
    String left = parseAdditive();
    String[] ops  = { "<=", ">=", "<>", "=", "<", ">" };
    String[] xops = { "<=", ">=", "!=", "=", "<", ">" };
    for (int i = 0; i < ops.length; i++)
    {
      if (accept(ops[i]))
      {
        return "number(" + left + " " + xops[i] + " " + parseAdditive() + ")";
      }
    }
    return left;
  }

  protected String parseAdditive()
  {
    String left = parseMultiplicative();
    while (true)
    {
      if (accept("+"))
      {
        left = "(" + left + " + " + parseMultiplicative() + ")";
      }
      else if (accept("-"))
      {
        left = "(" + left + " - " + parseMultiplicative() + ")";
      }
      else
      {
        return left;
      }
    }
  }

  protected String parseMultiplicative()
  {
    String left = parseUnary();
    while (true)
    {
      if (accept("*"))
      {
        left = "(" + left + " * " + parseUnary() + ")";
      }
      else if (accept("/"))
      {
        left = "(" + left + " div " + parseUnary() + ")";
      }
      else
      {
        return left;
      }
    }
  }

  protected String parseUnary()
  {
    if (accept("-"))
    {
      return "(-" + parseUnary() + ")";
    }
    if (accept("+"))
    {
      return parseUnary();
    }
    String value = parsePrimary(false);
    if (accept("%"))
    {
      value = "(" + value + " div 100)";
    }
    return value;
  }

  // A number, a name, a function call or a parenthesized expression. In a list (aggregate
  // argument) a name stands for all its values.
  protected String parsePrimary(boolean inList)
  {
    skipBlanks();
    if (mPos >= mText.length())
    {
      throw new IllegalArgumentException("unexpected end");
    }
    char c = mText.charAt(mPos);
    if (accept("("))
    {
      String inner = parseCompare();
      if (!accept(")"))
      {
        throw new IllegalArgumentException("missing )");
      }
      return "(" + inner + ")";
    }
    if (Character.isDigit(c) || c == '.')
    {
      int start = mPos;
      while (mPos < mText.length() &&
             (Character.isDigit(mText.charAt(mPos)) || mText.charAt(mPos) == '.'))
      {
        mPos++;
      }
      return mText.substring(start, mPos);
    }
    if (Character.isLetter(c) || c == '_')
    {
      int start = mPos;
      while (mPos < mText.length() &&
             (Character.isLetterOrDigit(mText.charAt(mPos)) || mText.charAt(mPos) == '_'
              || mText.charAt(mPos) == '-' || mText.charAt(mPos) == '.'))
      {
        mPos++;
      }
      String name = mText.substring(start, mPos);
      if (accept("("))
      {
        return parseFunction(name.toUpperCase());
      }
      String upper = name.toUpperCase();
      if ("TRUE".equals(upper))
      {
        return "1";
      }
      if ("FALSE".equals(upper))
      {
        return "0";
      }
      return inList ? ".//" + name : "number((.//" + name + ")[1])";
    }
    throw new IllegalArgumentException("unexpected '" + c + "'");
  }

  // The arguments of a function, after its "("
  protected Vector parseArguments(boolean inList)
  {
    Vector args = new Vector(3);
    if (accept(")"))
    {
      return args;
    }
    while (true)
    {
      String arg;
      if (inList)
      {
        // A lone name is a list of values, anything else an expression
        int mark = mPos;
        try
        {
          arg = parsePrimary(true);
        }
        catch (IllegalArgumentException e)
        {
          arg = "";
        }
        skipBlanks();
        if (!arg.startsWith(".//") ||
            (mPos < mText.length() && ",;)".indexOf(mText.charAt(mPos)) < 0))
        {
          mPos = mark;
          arg = parseCompare();
        }
      }
      else
      {
        arg = parseCompare();
      }
      args.addElement(arg);
      if (accept(")"))
      {
        return args;
      }
      if (!accept(",") && !accept(";"))
      {
        throw new IllegalArgumentException("missing , or )");
      }
    }
  }

  protected String parseFunction(String name)
  {
    boolean aggregate = "SUM".equals(name) || "MIN".equals(name) || "MAX".equals(name)
      || "AVERAGE".equals(name) || "COUNT".equals(name) || "DEFINED".equals(name);
    Vector args = parseArguments(aggregate);
    int n = args.size();

    if (aggregate)
    {
      StringBuffer list = new StringBuffer(40).append("(");
      for (int i = 0; i < n; i++)
      {
        list.append(i > 0 ? ", " : "").append(args.elementAt(i));
      }
      list.append(")");
      if ("SUM".equals(name))      return "sum(" + list + ")";
      if ("MIN".equals(name))      return "min(" + list + ")";
      if ("MAX".equals(name))      return "max(" + list + ")";
      if ("AVERAGE".equals(name))  return "avg(" + list + ")";
      if ("COUNT".equals(name))    return "count(" + list + ")";
      return "number(exists(" + list + "))";
    }
    if ("PRODUCT".equals(name) && n > 0)
    {
      StringBuffer prod = new StringBuffer(40).append("(");
      for (int i = 0; i < n; i++)
      {
        prod.append(i > 0 ? " * " : "").append(args.elementAt(i));
      }
      return prod.append(")").toString();
    }
    if ("ABS".equals(name) && n == 1)   return "abs(" + args.elementAt(0) + ")";
    if ("INT".equals(name) && n == 1)   return "floor(" + args.elementAt(0) + ")";
    if ("NOT".equals(name) && n == 1)   return "number(not(" + args.elementAt(0) + "))";
    if ("SIGN".equals(name) && n == 1)
    {
      String x = (String)args.elementAt(0);
      return "(if (" + x + " > 0) then 1 else if (" + x + " < 0) then -1 else 0)";
    }
    if ("MOD".equals(name) && n == 2)
    {
      return "(" + args.elementAt(0) + " mod " + args.elementAt(1) + ")";
    }
    if ("IF".equals(name) && n == 3)
    {
      return "(if (" + args.elementAt(0) + ") then " + args.elementAt(1)
        + " else " + args.elementAt(2) + ")";
    }
    if (("AND".equals(name) || "OR".equals(name)) && n > 0)
    {
      StringBuffer cond = new StringBuffer(40).append("number(");
      for (int i = 0; i < n; i++)
      {
        cond.append(i > 0 ? ("AND".equals(name) ? " and " : " or ") : "")
            .append(args.elementAt(i));
      }
      return cond.append(")").toString();
    }
    if ("ROUND".equals(name) && (n == 1 || n == 2))
    {
      // Halves away from zero, as the word processor rounds
      String x = (String)args.elementAt(0);
      String scale = "1";
      if (n == 2)
      {
        String digits = ((String)args.elementAt(1)).trim();
        if (!digits.matches("[0-9]+"))
        {
          throw new IllegalArgumentException("ROUND needs a number of digits");
        }
        StringBuffer s = new StringBuffer("1");
        for (int i = Integer.parseInt(digits); i > 0; i--)
        {
          s.append('0');
        }
        scale = s.toString();
      }
      return "((if (" + x + " < 0) then -1 else 1) * floor(abs(" + x + ") * " + scale
        + " + 0.5) div " + scale + ")";
    }
    throw new IllegalArgumentException("unknown function " + name + " with " + n + " argument(s)");
  }
}
