package oracle.apps.xdo.template.eft;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.junit.Test;

/**
 * An eText stylesheet run on XML data; the context parameters reach the stylesheet in the
 * _XDOCTX table.
 */
public class EFTGeneratorTest
{
  private static final String XSL =
    "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform' " +
    "xmlns:ht='http://www.oracle.com/XSL/Transform/java/java.util.Hashtable'>" +
    "<xsl:output method='text' encoding='UTF-8'/>" +
    "<xsl:param name='_XDOCTX' select=\"'#'\"/>" +
    "<xsl:template match='/'><xsl:for-each select='/ROWSET/ROW'>" +
    "<xsl:value-of select='NAME'/><xsl:value-of select=\"ht:get($_XDOCTX, 'SEP')\"/>" +
    "</xsl:for-each></xsl:template></xsl:stylesheet>";

  private static final String XDOXSLT =
    "http://www.oracle.com/XSL/Transform/java/oracle.apps.xdo.template.rtf.XSLTFunctions";

  @Test
  public void writesTheTextWithTheContextParameters() throws Exception
  {
    EFTGenerator gen = new EFTGenerator();
    gen.loadXML(new StringReader("<ROWSET><ROW><NAME>KING</NAME></ROW><ROW><NAME>SCOTT</NAME></ROW></ROWSET>"));
    gen.loadXSL(new ByteArrayInputStream(XSL.getBytes("UTF-8")));
    gen.setContextParam("SEP", ";");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    gen.process(out);
    assertEquals("KING;SCOTT;", out.toString("UTF-8"));
  }

  /**
   * invoice.xsl is what EFTProcessor makes of a template with a level INVOICE and one record of
   * two fields: NUM (10, Alpha, blanks on the right) and AMT (8, Number, zeros on the left),
   * records ended by CR LF. It builds the file in MESSAGE through the xdoxslt functions.
   */
  @Test
  public void writesFixedPositionRecords() throws Exception
  {
    EFTGenerator g = new EFTGenerator();
    g.loadXML(new ByteArrayInputStream(
      ("<ROOT><INVOICE><NUM>A1</NUM><AMT>12.5</AMT></INVOICE>"
       + "<INVOICE><NUM>B22</NUM><AMT>7</AMT></INVOICE></ROOT>").getBytes("UTF-8")));
    g.loadXSL(getClass().getResourceAsStream("invoice.xsl"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    g.process(out);
    assertEquals("A1        000012.5\r\nB22       00000007\r\n", out.toString("ISO-8859-1"));
  }

  /**
   * A level grouped by a key sees the whole group below the node xdoxslt:wrap_node makes of it.
   */
  @Test
  public void groupedLevelSeesItsGroup() throws Exception
  {
    String xsl =
      "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
      + " xmlns:xdoxslt='" + XDOXSLT + "'><xsl:output method='text'/>"
      + "<xsl:template match='/'>"
      + "<xsl:for-each-group select='.//L' group-by='K'><xsl:sort select='K'/>"
      + "<xsl:for-each select='xdoxslt:wrap_node(current-group())'>"
      + "<xsl:value-of select=\"concat(' ', L[1]/K, '=', sum(L/A), '/', count(L))\"/>"
      + "</xsl:for-each></xsl:for-each-group></xsl:template></xsl:stylesheet>";
    EFTGenerator g = new EFTGenerator();
    g.loadXML(new StringReader("<R><L><K>y</K><A>1</A></L><L><K>x</K><A>2</A></L>"
                               + "<L><K>y</K><A>4</A></L></R>"));
    g.loadXSL(new ByteArrayInputStream(xsl.getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    g.process(out);
    assertEquals(" x=2/1 y=5/2", out.toString("UTF-8"));
  }
}
