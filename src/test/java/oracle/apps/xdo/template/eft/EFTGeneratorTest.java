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
}
