/*
 * Opens rtf2xsl URLs through MemStreamHandler and checks that a sub-template file is converted to
 * XSL. The sid and eaf query parameters shape the output: the sid appears in generated names, and
 * the eaf value decides whether attribute-set references appear.
 */
package oracle.apps.xdo.template.rtf.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MemStreamHandlerTest
{
  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  static String read(String spec)
    throws Exception
  {
    // Passing the handler directly lets the rtf2xsl scheme resolve without registering a URL
    // stream handler factory.
    URL url = new URL(null, spec, new MemStreamHandler());
    InputStream in = url.openStream();
    try
    {
      return new String(in.readAllBytes(), "UTF-8");
    }
    finally
    {
      in.close();
    }
  }

  @Test
  public void subTemplateIsConvertedWithItsSequenceId()
    throws Exception
  {
    File sub = mTmp.newFile("sub.rtf");
    OutputStream out = new FileOutputStream(sub);
    out.write(("{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\n"
               + "\\pard\\f0\\b <?template:greet?>Hello <?NAME?><?end template?>\\par}")
              .getBytes("ISO-8859-1"));
    out.close();
    // The file path follows "file_//", and eaf is appended per request as 1 or 2.
    String spec = "rtf2xsl://file_//" + sub.getAbsolutePath() + "?sid=s1&eaf=";

    String xsl = read(spec + "1");
    assertTrue(xsl, xsl.contains("<xsl:template name=\"greet\">"));
    // With eaf=1 the sid s1 is built into both the attribute-set template name and the set names
    // such as b_s1_1.
    assertTrue(xsl, xsl.contains("<xsl:template name=\"_XDOATTRIBUTESET_s1\">"));
    assertTrue(xsl, xsl.contains("xdofo:use-attribute-sets=\"b_s1_1\""));
    // the importing template extracts only when told to, and calls the sub-template's sets only then
    xsl = read(spec + "2");
    assertTrue(xsl, xsl.contains("<xsl:template name=\"greet\">"));
    assertFalse(xsl, xsl.contains("use-attribute-sets"));
  }
}
