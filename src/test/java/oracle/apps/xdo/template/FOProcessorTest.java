/*
 * Exercises FOProcessor entirely in memory: each data string is wrapped in ROWSET, the stylesheet
 * comes from the test classpath, config Properties are optional, and output goes to a byte array.
 * The tests cover merging several data streams into one PDF or one XSL-FO document, applying a
 * translated XLIFF, and locale-driven number and date formatting of an RTF template. germanFo
 * holds the run setup shared by the last two tests.
 */
package oracle.apps.xdo.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FOProcessorTest
{
  /**
   * This is the XSL-FO namespace. parse is namespace-aware, so element lookups must pass this URI.
   */
  private static final String FO = "http://www.w3.org/1999/XSL/Format";

  private static InputStream in(String s)
  {
    return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
  }

  private static InputStream xsl()
  {
    return FOProcessorTest.class.getResourceAsStream("/template/fo/names.xsl");
  }

  /**
   * Each data string becomes its own stream, so two strings make FOProcessor merge two outputs of
   * the same template. A null config leaves the processor's defaults in place.
   */
  private static byte[] run(byte format, Properties config, String... data) throws Exception
  {
    FOProcessor p = new FOProcessor();
    InputStream[] d = new InputStream[data.length];
    for (int i = 0; i < data.length; i++)
      d[i] = in("<ROWSET>" + data[i] + "</ROWSET>");
    p.setData(d);
    p.setTemplate(xsl());
    if (config != null)
      p.setConfig(config);
    p.setOutputFormat(format);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.generate();
    return out.toByteArray();
  }

  /** Two data files with one template give one PDF holding the text of both. */
  @Test
  public void dataAndStylesheetMakeOnePdf() throws Exception
  {
    Properties config = new Properties();
    // Compression is turned off so that the names appear as plain text in the PDF bytes that the
    // contains checks scan.
    config.setProperty("pdf-compression", "false");
    String pdf = new String(run(FOProcessor.FORMAT_PDF, config,
                                "<ROW><NAME>Ann</NAME></ROW><ROW><NAME>Bob</NAME></ROW>",
                                "<ROW><NAME>Cid</NAME></ROW>"), StandardCharsets.ISO_8859_1);
    assertTrue(pdf.startsWith("%PDF-"));
    assertTrue(pdf.contains("Ann"));
    assertTrue(pdf.contains("Bob"));
    assertTrue(pdf.contains("Cid"));
  }

  /**
   * FORMAT_FO writes the merged XSL-FO: the second part's page master and ids are renamed, or,
   * with fo-merge-conflict-resolution false, the first master serves both parts.
   */
  @Test
  public void formatFoWritesMergedFo() throws Exception
  {
    Document fo = parse(run(FOProcessor.FORMAT_FO, null, "<ROW><NAME>Ann</NAME></ROW>",
                            "<ROW><NAME>Cid</NAME></ROW>"));
    NodeList masters = fo.getElementsByTagNameNS(FO, "simple-page-master");
    NodeList seqs = fo.getElementsByTagNameNS(FO, "page-sequence");
    // One page master and one page-sequence are expected for each data stream.
    assertEquals(2, masters.getLength());
    assertEquals(2, seqs.getLength());
    // The second part's master gets the suffix _1, and its page-sequence reference is renamed to
    // match.
    assertEquals("p_1", ((Element) masters.item(1)).getAttribute("master-name"));
    assertEquals("p_1", ((Element) seqs.item(1)).getAttribute("master-reference"));
    // With names.xsl, the fourth fo:block is the second part's block that carries an id. Its id
    // must also take the _1 suffix so that ids stay unique in the merged document.
    Element end = (Element) fo.getElementsByTagNameNS(FO, "block").item(3);
    assertEquals("last_1", end.getAttribute("id"));
    assertTrue(seqs.item(1).getTextContent().contains("Cid"));

    Properties config = new Properties();
    config.setProperty("fo-merge-conflict-resolution", "false");
    // With conflict resolution off, the duplicate master is dropped and the second sequence keeps
    // pointing at the original name p.
    fo = parse(run(FOProcessor.FORMAT_FO, config, "<ROW/>", "<ROW/>"));
    assertEquals(1, fo.getElementsByTagNameNS(FO, "simple-page-master").getLength());
    seqs = fo.getElementsByTagNameNS(FO, "page-sequence");
    assertEquals("p", ((Element) seqs.item(1)).getAttribute("master-reference"));
  }

  private static Document parse(byte[] xml) throws Exception
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
  }

  /** An XLIFF made from an RTF template and translated is applied to the template's stylesheet. */
  @Test
  public void xliffTranslatesTheTemplate() throws Exception
  {
    RTFProcessor rtf = new RTFProcessor("examples/rtf/invoice.rtf");
    ByteArrayOutputStream xsl = new ByteArrayOutputStream();
    ByteArrayOutputStream xlf = new ByteArrayOutputStream();
    rtf.setOutput(xsl);
    rtf.setXLIFFOutput(xlf);
    rtf.process();
    // The generated XLIFF is edited as text. Its target language is set to de-DE, and every target
    // that starts with Invoice is rewritten.
    String translated = xlf.toString("UTF-8")
      .replaceFirst("target-language=\"[^\"]*\"", "target-language=\"de-DE\"")
      .replace("<target>Invoice", "<target>Rechnung");

    FOProcessor p = new FOProcessor();
    p.setXLIFF(in(translated));
    String fo = germanFo(p, "<INVOICES><INVOICE><INVOICE_NUM>77</INVOICE_NUM></INVOICE></INVOICES>",
                         xsl);
    // The message shows the whole FO on failure. No untranslated "Invoice " text may remain.
    assertTrue(fo, fo.contains("Rechnung") && !fo.contains("Invoice "));
  }

  /** Runs the data through the stylesheet xsl with p in the locale de-DE and gives the XSL-FO. */
  private static String germanFo(FOProcessor p, String data, ByteArrayOutputStream xsl)
    throws Exception
  {
    p.setData(in(data));
    // The stylesheet bytes are read into a fresh stream for this processor.
    p.setTemplate(new ByteArrayInputStream(xsl.toByteArray()));
    // This is the same locale value that the XLIFF's target-language is set to above.
    p.setLocale("de-DE");
    p.setOutputFormat(FOProcessor.FORMAT_FO);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.generate();
    return out.toString("UTF-8");
  }

  /** The locale set on the processor reaches an RTF template's number and date formats. */
  @Test
  public void localeFormatsAnRtfTemplate() throws Exception
  {
    // The inline RTF template uses a number mask with group and decimal placeholders and a long
    // date format.
    RTFProcessor rtf = new RTFProcessor(in("{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\\pard "
      + "<?format-number:AMOUNT;'9G990D00'?> <?format-date:D;'LONG'?>\\par}"));
    ByteArrayOutputStream xsl = new ByteArrayOutputStream();
    rtf.setOutput(xsl);
    rtf.process();

    String fo = germanFo(new FOProcessor(), "<DATA><AMOUNT>1234.5</AMOUNT><D>2024-03-05</D></DATA>",
                         xsl);
    // The German locale takes '.' as the group separator and ',' as the decimal separator with two
    // decimals, so 1234.5 becomes 1.234,50. The date D appears in long German form.
    assertTrue(fo, fo.contains("1.234,50 5. M\u00e4rz 2024"));
  }
}
