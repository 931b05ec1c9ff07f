/*
 * Calls xdoxslt extension functions from stylesheets built like generated ones. run puts one
 * xsl:value-of per expression into the /DATA template, separated by '|', transforms DATA and
 * returns the text. The first test shows that the variable table belongs to one XSLTWrapper; the
 * second checks single results of the number, string and date functions.
 */
package oracle.apps.xdo.template.rtf;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import java.util.Properties;

import oracle.apps.xdo.common.xml.XSLTWrapper;

import org.junit.Test;

/**
 * The xdoxslt functions called from a stylesheet the way generated stylesheets call them.
 */
public class XSLTFunctionsTest
{
  /**
   * Three LINE amounts, one of them non-numeric, and a date without a time zone.
   */
  static final String DATA =
    "<DATA><LINE><AMT>5</AMT></LINE><LINE><AMT>-2</AMT></LINE><LINE><AMT>x</AMT></LINE>"
    + "<D>2005-01-15T10:20:30</D></DATA>";

  // Runs the expressions, one xsl:value-of each, and returns the results joined by '|'
  static String run(XSLTWrapper xslt, String... selects)
    throws Exception
  {
    StringBuilder xsl = new StringBuilder(
      "<xsl:stylesheet version=\"2.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" "
      + "xmlns:xdoxslt=\"http://www.oracle.com/XSL/Transform/java/"
      + "oracle.apps.xdo.template.rtf.XSLTFunctions\"><xsl:output method=\"text\"/>"
      + "<xsl:param name=\"_XDOCTX\">#</xsl:param><xsl:template match=\"/DATA\">");
    for (int i = 0; i < selects.length; i++)
    {
      // The '|' goes before every value except the first.
      xsl.append(i > 0 ? "|" : "").append("<xsl:value-of select=\"").append(selects[i])
        .append("\"/>");
    }
    xsl.append("</xsl:template></xsl:stylesheet>");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    xslt.transform(new StringReader(DATA), new StringReader(xsl.toString()), out);
    return out.toString("UTF-8");
  }

  @Test
  public void variablesLiveInTheContextTableOfTheTransformation()
    throws Exception
  {
    XSLTWrapper xslt = new XSLTWrapper(new Properties());
    // set_variable outputs nothing, so the first field is empty; get then gives 7, append_to
    // outputs nothing ahead of get's 7ab, and the unset name gives an empty last field.
    assertEquals("|7|7ab|",
                 run(xslt, "xdoxslt:set_variable($_XDOCTX, 'N', 3 + 4)",
                     "xdoxslt:get_variable($_XDOCTX, 'N')",
                     "concat(xdoxslt:append_to($_XDOCTX, 'N', 'ab'), "
                     + "xdoxslt:get_variable($_XDOCTX, 'N'))",
                     "xdoxslt:get_variable($_XDOCTX, 'UNSET')"));
    // The table stays readable on the wrapper after the transformation.
    assertEquals("7ab", xslt.getContextHash().get("N"));
    // another transformation starts with its own table
    assertEquals("", run(new XSLTWrapper(new Properties()), "xdoxslt:get_variable($_XDOCTX, 'N')"));
  }

  @Test
  public void numbersStringsAndDates()
    throws Exception
  {
    // For instance, the second 'b' of abcabc is at position 5, and 5 minus 3 gives 2; maximum and
    // minimum skip x, giving 5 and -2; rpad shortens 42000 to 420, and lpad fills 42 out to 00042.
    assertEquals("1|2|5|-2|no|12|0.75|FF|00042|420|ab|a  |xbZ|ABC|-312|20050115|15-JAN-2005",
                 run(new XSLTWrapper(new Properties()),
                     "xdoxslt:count(LINE/AMT, true())",
                     "xdoxslt:instr('abcabc', 'b', 1, 2) - 3",
                     "xdoxslt:maximum(LINE/AMT)",
                     "xdoxslt:minimum(LINE/AMT)",
                     "xdoxslt:ifelse(xdoxslt:is_numeric('1x'), 'yes', 'no')",
                     "xdoxslt:integer_part(12.75)",
                     "xdoxslt:decimal_part(12.75)",
                     "xdoxslt:convert_base('255', '10', '16')",
                     "xdoxslt:lpad('42', 5, '0')",
                     "xdoxslt:rpad('42000', 3, '0')",
                     "xdoxslt:rpad('abc', 2, ' ')",
                     "concat(xdoxslt:rpad('a', 3, ' '), '')",
                     "xdoxslt:ora_translate('abc', 'ac', 'xZ')",
                     "xdoxslt:convert_case('abc', 'upper')",
                     "xdoxslt:bcd_to_ascii(codepoints-to-string((49, 45)), 1, 2, 1)",
                     "xdoxslt:ora_format_date(D, 'YYYYMMDD')",
                     "xdoxslt:ora_format_date(D, 'DD-MON-YYYY')"));
  }
}
