/*
 * Turns SQL-style expressions into named XSL templates, runs them on one fixed XML document
 * through XSLRunner, and checks the value each template leaves in the context map under its own
 * template name. convertAndRun gives the converter the stylesheet document before any parse call,
 * appends one template per expression to that stylesheet, and lets XSLRunner.run call them in
 * order and return the filled map.
 */
package oracle.apps.xdo.template.eft.func;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import oracle.xml.parser.v2.XMLDocument;

import org.junit.Test;

/**
 * Expressions as RTF templates hand them over, run on data.
 */
public class SQLFunctionConverterTest
{
  private static final String DATA =
    "<ROOT><Name>abc</Name><Type>B</Type><A>2</A><B>q</B><X>3</X>"
    + "<LINE><AMT>1.5</AMT></LINE><LINE><AMT>2</AMT></LINE></ROOT>";

  /**
   * Each case's expression becomes template T0, T1, and so on in case order; every case gets the
   * same length, and the last two parse arguments are null.
   */
  private static Map convertAndRun(String[][] cases, int length) throws Exception
  {
    XMLDocument doc = XSLRunner.newStylesheet();
    SQLFunctionConverter converter = new SQLFunctionConverter();
    converter.setXMLDocument(doc);
    String[] names = new String[cases.length];
    for (int i = 0; i < cases.length; i++)
    {
      names[i] = "T" + i;
      doc.getDocumentElement().appendChild(converter.parse(cases[i][0], names[i], length, null,
                                                           null));
    }
    return XSLRunner.run(doc, new HashMap(), DATA, names);
  }

  @Test
  public void expressionsComputeTheirValueFromTheData() throws Exception
  {
    // Worked values: SUM(LINE/AMT) * 2 = (1.5 + 2) * 2 = 7, and -A + 10 / 4 = -2 + 2.5 = 0.5.
    // DECODE with no matching pair falls back to its last argument. set_variable writes
    // whole-number doubles without a fraction, hence "7" and not "7.0".
    String[][] cases = {
      { "UPPER([Name])||'x'", "ABCx" },
      { "SUM(LINE/AMT) * 2", "7" },
      { "COUNT(LINE) + 1", "3" },
      { "DECODE(Type,'A','X','Y')", "Y" },
      { "DECODE(Type,'A','X','B','Z')", "Z" },
      { "A > 3 OR B <> 'q'", "false" },
      { "X BETWEEN 3 AND 5 AND NOT (A = 1)", "true" },
      { "Type IN ('A','B') AND A IS NOT NULL", "true" },
      { "'it''s ' || \"Name\"", "it's abc" },
      { "B LIKE 'q%' AND Name NOT IN ('x','y')", "true" },
      { "-A + 10 / 4", "0.5" },
      { "DECODE(Type,'B',1,2) || DECODE(Type,'A',1,2)", "12" },
      { "TRIM(A*2) || LTRIM(COUNT(LINE))", "42" },
      { "LTRIM('  a  b')", "a  b" },
    };
    // A length of -1 leaves every value here uncut.
    Map ctx = convertAndRun(cases, -1);
    for (int i = 0; i < cases.length; i++)
    {
      assertEquals(cases[i][0], cases[i][1], ctx.get("T" + i));
    }
  }

  @Test
  public void lengthCutsTheValueAndBadExpressionsStillSetTheirVariable() throws Exception
  {
    String[][] cases = { { "Name || 'defgh'" }, { "1 +" }, { "NOSUCHFUNCTION(A)" } };
    // With length 4, Name || 'defgh' gives "abcdefgh", which is cut to "abcd". The two expressions
    // that cannot be converted or run still leave an empty string rather than no entry, so their
    // templates did run.
    Map ctx = convertAndRun(cases, 4);
    assertEquals("abcd", ctx.get("T0"));
    assertEquals("", ctx.get("T1"));
    assertEquals("", ctx.get("T2"));
  }
}
