/*
 * Runs XSLTWrapper on a small invoice XML with stylesheets built in memory and compares what it
 * writes. The tests cover Java extension calls through namespace URIs, XSLT 2.0 grouping fed by
 * xslt.* configuration parameters, the scalable mode, and an XSLTOptimizer round trip whose merged
 * stylesheet must still give the same FO. FO output is compared after whitespace between tags is
 * stripped, so the tests do not depend on indentation.
 */
package oracle.apps.xdo.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class XSLTWrapperTest
{
  private static final String XML =
    "<r c='red'><inv cust='A' amt='1'/><inv cust='B' amt='2'/><inv cust='A' amt='3'/></r>";

  /** An FO stylesheet with literal runs, a grouping (XSLT 2.0) and an attribute template. */
  private static final String FO_XSL =
    "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'" +
    " xmlns:fo='http://www.w3.org/1999/XSL/Format'>\n" +
    " <xsl:param name='_XDOLOCALE' select='\"none\"'/>\n" +
    " <xsl:template match='/'>\n" +
    "  <fo:root><fo:page-sequence master-reference='m'><fo:flow flow-name='body'>\n" +
    "   <fo:block><fo:inline font-weight='bold'>Locale <xsl:value-of select='$_XDOLOCALE'/>" +
    "</fo:inline> &amp; more</fo:block>\n" +
    "   <xsl:for-each-group select='/r/inv' group-by='@cust'>\n" +
    "    <fo:block><fo:inline>Customer </fo:inline><xsl:value-of select='current-grouping-key()'/>:" +
    " <xsl:value-of select='sum(current-group()/@amt)'/></fo:block>\n" +
    "   </xsl:for-each-group>\n" +
    "   <fo:block color='{/r/@c}'>end</fo:block>\n" +
    "  </fo:flow></fo:page-sequence></fo:root>\n" +
    " </xsl:template>\n" +
    "</xsl:stylesheet>";

  /**
   * This is the expected FO body once whitespace between tags is removed. fr-FR comes from the
   * xslt._XDOLOCALE setting, which replaces the param's default of none.
   */
  private static final String FO_RESULT =
    "<fo:block><fo:inline font-weight=\"bold\">Locale fr-FR</fo:inline> &amp; more</fo:block>" +
    "<fo:block><fo:inline>Customer </fo:inline>A: 4</fo:block>" +
    "<fo:block><fo:inline>Customer </fo:inline>B: 2</fo:block>" +
    "<fo:block color=\"red\">end</fo:block>";

  private static String run(Properties config, String xsl) throws Exception
  {
    XSLTWrapper wrapper = new XSLTWrapper(config);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The stylesheet goes in as a Reader here, while the namespace test passes a byte stream, so
    // both input forms are used.
    wrapper.transform(new ByteArrayInputStream(XML.getBytes("UTF-8")), new StringReader(xsl),
                      out);
    return out.toString("UTF-8");
  }

  /**
   * Static and instance Java calls through the namespace form (an XPath number takes the double
   * overload); the context table is $_XDOCTX.
   */
  @Test
  public void callsJavaThroughTheNamespace() throws Exception
  {
    // m:max(number(3), 2) yields 3 and m:max(12.5, 10) yields 12.5, both printed as XPath numbers.
    // h:put stores red in the context table so that h:get can read it back. ora:node-set turns the
    // fragment of two q elements into a node set, so count gives 2.
    String xsl =
      "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'" +
      " xmlns:m='http://www.oracle.com/XSL/Transform/java/java.lang.Math'" +
      " xmlns:h='http://www.oracle.com/XSL/Transform/java/java.util.Hashtable'" +
      " xmlns:ora='http://www.oracle.com/XSL/Transform/java/'>" +
      "<xsl:param name='_XDOCTX' select='\"#\"'/><xsl:output method='text'/>" +
      "<xsl:template match='/'>" +
      "<xsl:variable name='v' select='h:put($_XDOCTX, \"k\", string(/r/@c))'/>" +
      "<xsl:variable name='t'><q/><q/></xsl:variable>" +
      "<xsl:value-of select='m:max(number(/r/inv[3]/@amt), 2)'/>|" +
      "<xsl:value-of select='m:max(12.5, 10)'/>|" +
      "<xsl:value-of select='h:get($_XDOCTX, \"k\")'/>|" +
      "<xsl:value-of select='count(ora:node-set($t)/q)'/>" +
      "</xsl:template></xsl:stylesheet>";
    XSLTWrapper wrapper = new XSLTWrapper(new Properties());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    wrapper.transform(new ByteArrayInputStream(XML.getBytes("UTF-8")),
                      new ByteArrayInputStream(xsl.getBytes("UTF-8")), out);
    assertEquals("3|12.5|red|2", out.toString("UTF-8"));
    // The put made during the transform is visible afterwards through getContextHash, so the
    // stylesheet worked on this same table.
    assertEquals("red", wrapper.getContextHash().get("k"));
  }

  /** for-each-group runs; xslt.* settings become parameters; scalable mode gives the same FO. */
  @Test
  public void groupsAndRunsScalable() throws Exception
  {
    Properties config = new Properties();
    // The value is an XPath expression, hence the inner quotes that make fr-FR a string.
    config.setProperty("xslt._XDOLOCALE", "'fr-FR'");
    String plain = run(config, FO_XSL).replaceAll(">\\s+<", "><");
    assertTrue(plain, plain.contains(FO_RESULT));

    // The same config with xslt-scalable set must produce the same FO as the plain run.
    config.setProperty("xslt-scalable", "true");
    String scalable = run(config, FO_XSL).replaceAll(">\\s+<", "><");
    assertTrue(scalable, scalable.contains(FO_RESULT));
  }

  /** XSLTOptimizer.main takes the literal runs out as _N placeholders and merges them back. */
  @Test
  public void optimizerRoundTrip() throws Exception
  {
    File dir = Files.createTempDirectory("xslopt").toFile();
    File in = new File(dir, "in.xsl");
    File opt = new File(dir, "opt.xsl");
    File merged = new File(dir, "merged.xsl");
    FileOutputStream fos = new FileOutputStream(in);
    fos.write(FO_XSL.getBytes("UTF-8"));
    fos.close();

    // The arguments are the input stylesheet, the optimized output and the merged output, in that
    // order.
    XSLTOptimizer.main(new String[] {in.getPath(), opt.getPath(), merged.getPath()});

    String o = new String(Files.readAllBytes(opt.toPath()), "UTF-8");
    // In the optimized file the first literal run becomes placeholder _0, which still wraps its
    // xsl content, and no fo:inline markup remains.
    assertTrue(o, o.contains("<_0><xsl:value-of select=\"$_XDOLOCALE\"></xsl:value-of></_0>"));
    assertTrue(o, !o.contains("fo:inline"));
    String m = new String(Files.readAllBytes(merged.toPath()), "UTF-8");
    assertTrue(m, m.contains("<fo:flow flow-name=\"body\"><fo:block><fo:inline font-weight=\"bold\">" +
                             "Locale <xsl:value-of select=\"$_XDOLOCALE\"></xsl:value-of>" +
                             "</fo:inline> &amp; more</fo:block>"));
    // No placeholder element survives the merge.
    assertTrue(m, !m.contains("<_"));

    // the merged stylesheet still runs
    Properties config = new Properties();
    config.setProperty("xslt._XDOLOCALE", "'fr-FR'");
    // The merged stylesheet, passed as a string, must give the same FO as the original.
    String result = run(config, m).replaceAll(">\\s+<", "><");
    assertTrue(result, result.contains(FO_RESULT));
  }
}
