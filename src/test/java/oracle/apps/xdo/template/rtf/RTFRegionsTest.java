/*
 * Converts short RTF bodies and compares only element structure, checking that a header, a footer,
 * the body's last paragraph and a table cell's last paragraph each still produce their block.
 */
package oracle.apps.xdo.template.rtf;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import oracle.apps.xdo.template.RTFProcessor;

import org.junit.Test;

/**
 * Headers, footers and the end of the document keep their last paragraph (and table) when the
 * text is not wrapped in groups.
 */
public class RTFRegionsTest
{
  static String convert(String body)
    throws Exception
  {
    // Every body gets the same prologue with one font, plus the closing brace.
    String rtf = "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}}\n" + body + "}";
    RTFProcessor p = new RTFProcessor(new ByteArrayInputStream(rtf.getBytes("ISO-8859-1")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.setExtractAttributeSet(RTFProcessor.EXTRACT_DISABLE);
    p.process();
    // only the structure is looked at
    return out.toString("UTF-8").replaceAll(" (?!flow-name)[a-z:.-]+=\"[^\"]*\"", "");
  }

  @Test
  public void regionsAndDocumentEndKeepTheirLastParagraph()
    throws Exception
  {
    String xsl = convert("\\sectd{\\header \\pard Head\\par}{\\footer \\pard Foot\\par}"
                         + "\\pard Body\\par");
    assertTrue(xsl, xsl.contains("<fo:static-content flow-name=\"region-header\"><fo:block>"
                                 + "<fo:inline>Head</fo:inline></fo:block></fo:static-content>"));
    assertTrue(xsl, xsl.contains("<fo:static-content flow-name=\"region-footer\"><fo:block>"
                                 + "<fo:inline>Foot</fo:inline></fo:block></fo:static-content>"));
    assertTrue(xsl, xsl.contains("<fo:flow flow-name=\"region-body\"><fo:block>"
                                 + "<fo:inline>Body</fo:inline></fo:block>"));
    // The cell's paragraph ends with cell rather than par and must still become a block.
    xsl = convert("\\trowd\\cellx3000\\pard\\intbl A\\cell\\row");
    assertTrue(xsl, xsl.contains("<fo:table-cell><fo:block><fo:inline>A</fo:inline></fo:block>"));
  }
}
