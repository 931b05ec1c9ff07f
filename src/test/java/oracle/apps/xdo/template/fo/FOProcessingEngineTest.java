package oracle.apps.xdo.template.fo;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.apps.xdo.XDORuntimeException;

import org.junit.Test;

/**
 * The FO engine's jobs: XSL-FO to PDF, RTF, HTML and the spreadsheet HTML, run on
 * src/test/resources/fo/hello.fo (and variants made from it).
 */
public class FOProcessingEngineTest
{
  static String hello() throws Exception
  {
    try (InputStream in = FOProcessingEngineTest.class.getResourceAsStream("/fo/hello.fo"))
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** Runs the engine; the PDF is written uncompressed so its text can be read. */
  static String run(byte format, String fo, Properties extra) throws Exception
  {
    FOProcessingEngine e = new FOProcessingEngine();
    Properties p = new Properties();
    p.setProperty("pdf-compression", "false");
    if (extra != null)
      p.putAll(extra);
    e.setProperties(p);
    assertTrue(e.setOutputFormat(format));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    e.setXSLFO(new ByteArrayInputStream(fo.getBytes(StandardCharsets.UTF_8)));
    e.setOutput(out);
    e.process();
    return out.toString("ISO-8859-1");
  }

  static int count(String s, String regex)
  {
    Matcher m = Pattern.compile(regex).matcher(s);
    int n = 0;
    while (m.find())
      n++;
    return n;
  }

  /** fo with content put ahead of the hello document's last block. */
  static String beforeLastBlock(String fo, String content)
  {
    return fo.replace("<fo:block linefeed-treatment", content + "<fo:block linefeed-treatment");
  }

  static String withBlocks(String fo, int n, String pageHeight)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < n; i++)
      sb.append("<fo:block>Block number ").append(i).append(" with a few more words.</fo:block>\n");
    return beforeLastBlock(fo, sb.toString())
             .replace("page-height=\"11in\"", "page-height=\"" + pageHeight + "\"");
  }

  @Test
  public void pdfHasTextHeaderAndLines() throws Exception
  {
    String pdf = run(FOProcessingEngine.FORMAT_PDF, hello(), null);
    assertTrue(pdf.startsWith("%PDF"));
    assertEquals(1, count(pdf, "/Type /Page\\b"));
    assertTrue(pdf.contains("(Hello world)Tj"));
    assertTrue(pdf.contains("(Header text)Tj"));
    // justified: one text run per word
    assertTrue(pdf.contains("(consectetur)Tj"));
    // preserved line feed: two runs, no run holding both lines
    assertTrue(pdf.contains("(line one)Tj") && pdf.contains("(line two)Tj"));
  }

  @Test
  public void longDocumentBreaksIntoPagesWithoutLosingText() throws Exception
  {
    String pdf = run(FOProcessingEngine.FORMAT_PDF, withBlocks(hello(), 300, "11in"), null);
    int pages = count(pdf, "/Type /Page\\b");
    assertTrue("pages: " + pages, pages >= 5);
    assertEquals(pages, count(pdf, "\\(Header text\\)Tj"));
    for (int i = 0; i < 300; i++)
      assertEquals("block " + i, 1, count(pdf, "\\(Block number " + i + " with a few more words\\.\\)Tj"));
  }

  @Test
  public void flowFormatsHaveTheText() throws Exception
  {
    String rtf = run(FOProcessingEngine.FORMAT_RTF, hello(), null);
    assertTrue(rtf.startsWith("{\\rtf"));
    assertTrue(rtf.contains("Hello world") && rtf.contains("line one}\\line"));
    String html = run(FOProcessingEngine.FORMAT_HTML, hello(), null);
    assertTrue(html.contains("<span class=\"c3\">Hello world</span>"));
    assertTrue(html.contains("line one</span><br/>"));
    String xls = run(FOProcessingEngine.FORMAT_EXCEL, hello(), null);
    assertTrue(xls.startsWith("<html>") && xls.contains("Hello world"));
    // every paragraph of a list item's body is kept
    String list = beforeLastBlock(hello(), "<fo:list-block><fo:list-item>"
      + "<fo:list-item-label><fo:block>1.</fo:block></fo:list-item-label><fo:list-item-body>"
      + "<fo:block>first</fo:block><fo:block>second</fo:block></fo:list-item-body></fo:list-item>"
      + "</fo:list-block>");
    rtf = run(FOProcessingEngine.FORMAT_RTF, list, null);
    assertTrue(rtf, rtf.contains("first}") && rtf.contains("second}"));
  }

  /** The flow formats write the whole document and leave the caller's stream open. */
  @Test
  public void flowFormatsLeaveTheCallersStreamOpen() throws Exception
  {
    for (byte format : new byte[] { FOProcessingEngine.FORMAT_RTF, FOProcessingEngine.FORMAT_HTML })
    {
      boolean[] closed = { false };
      ByteArrayOutputStream out = new ByteArrayOutputStream() {
        public void close() { closed[0] = true; }
      };
      FOProcessingEngine e = new FOProcessingEngine();
      e.setProperties(new Properties());
      assertTrue(e.setOutputFormat(format));
      e.setXSLFO(new ByteArrayInputStream(hello().getBytes(StandardCharsets.UTF_8)));
      e.setOutput(out);
      e.process();
      assertFalse("format " + format, closed[0]);
      assertTrue(out.toString("ISO-8859-1").contains("Hello world"));
    }
  }

  /** A user-specified generator can be the first format chosen (it used to leave none). */
  @Test
  public void userSpecifiedGeneratorAsFirstFormat() throws Exception
  {
    Properties p = new Properties();
    p.setProperty("generator-class", "oracle.apps.xdo.generator.pdf.PDFGenerator");
    String pdf = run(FOProcessingEngine.FORMAT_USERSPECIFIED, hello(), p);
    assertTrue(pdf.startsWith("%PDF") && pdf.contains("(Hello world)Tj"));
  }

  /**
   * The format can be chosen again: an engine made for RTF and then set to PDF writes PDF, and a
   * user-specified format refused before the properties is taken after them.
   */
  @Test
  public void formatChosenAgain() throws Exception
  {
    FOProcessingEngine rtfFirst = new FOProcessingEngine(FOProcessingEngine.FORMAT_RTF);
    rtfFirst.setProperties(new Properties());
    assertTrue(rtfFirst.setOutputFormat(FOProcessingEngine.FORMAT_PDF));
    FOProcessingEngine userFirst = new FOProcessingEngine();
    assertFalse(userFirst.setOutputFormat(FOProcessingEngine.FORMAT_USERSPECIFIED));
    userFirst.setProperties(new Properties());
    assertTrue(userFirst.setOutputFormat(FOProcessingEngine.FORMAT_USERSPECIFIED));
    for (FOProcessingEngine e : new FOProcessingEngine[] { rtfFirst, userFirst })
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      e.setXSLFO(new ByteArrayInputStream(hello().getBytes(StandardCharsets.UTF_8)));
      e.setOutput(out);
      e.process();
      assertTrue(out.toString("ISO-8859-1").startsWith("%PDF"));
    }
  }

  /** initial-page-number="auto-even" moves the first page only; the pages after it count by one. */
  @Test
  public void autoEvenMovesOnlyTheFirstPage() throws Exception
  {
    String fo = withBlocks(hello(), 300, "11in")
      .replace("master-reference=\"p\">", "master-reference=\"p\" initial-page-number=\"auto-even\">")
      .replace("Header text", "Page <fo:page-number/>");
    String pdf = run(FOProcessingEngine.FORMAT_PDF, fo, null);
    int pages = count(pdf, "/Type /Page\\b");
    assertTrue("pages: " + pages, pages >= 5);
    for (int p = 2; p < pages + 2; p++)
      assertEquals("page " + p, 1, count(pdf, "\\(Page \\)Tj\\s*[^()]*\\(" + p + "\\)Tj"));
  }

  /** page-height="indefinite" gives one page that takes everything. */
  @Test(timeout = 60000)
  public void indefinitePageHeight() throws Exception
  {
    String pdf = run(FOProcessingEngine.FORMAT_PDF, withBlocks(hello(), 300, "indefinite"), null);
    assertEquals(1, count(pdf, "/Type /Page\\b"));
    assertTrue(pdf.contains("(Block number 299 with a few more words.)Tj"));
  }

  @Test
  public void negativePageWidthIsRefused() throws Exception
  {
    try
    {
      run(FOProcessingEngine.FORMAT_PDF, hello().replace("page-width=\"8.5in\"", "page-width=\"-1in\""), null);
      fail();
    }
    catch (XDORuntimeException e)
    {
      assertEquals("width is 0 or negative.", e.getMessage());
    }
  }

  /** fo-papersize-override replaces the page master's size. */
  @Test
  public void paperSizeOverride() throws Exception
  {
    Properties p = new Properties();
    p.setProperty("fo-papersize-override", "a4 landscape");
    String pdf = run(FOProcessingEngine.FORMAT_PDF, hello(), p);
    assertTrue(pdf.contains("MediaBox [0 0 841.89 595.276]"));
    assertTrue(pdf.contains("(Hello world)Tj"));
  }

  /**
   * A line that ends in a taller inline which no longer fits the page is dropped by its block;
   * the text already put into that line (plain, or inside an inline) is laid out again on the
   * next page, not lost.
   */
  @Test
  public void textOfADroppedLineMovesOn() throws Exception
  {
    StringBuilder blocks = new StringBuilder();
    for (int i = 0; i < 40; i++)
    {
      blocks.append("<fo:block>");
      for (int j = 0; j < 14; j++)
        blocks.append(j == 8 ? "<fo:inline font-weight=\"bold\">" : "")
              .append("a").append(i).append('_').append(j).append(' ');
      blocks.append("</fo:inline><fo:inline font-size=\"40pt\">BIG</fo:inline> tail</fo:block>");
    }
    String fo = "<fo:root xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><fo:layout-master-set>"
      + "<fo:simple-page-master master-name=\"p\" page-width=\"5in\" page-height=\"3in\" margin=\"0.5in\">"
      + "<fo:region-body/></fo:simple-page-master></fo:layout-master-set><fo:page-sequence master-reference=\"p\">"
      + "<fo:flow flow-name=\"xsl-region-body\">" + blocks + "</fo:flow></fo:page-sequence></fo:root>";
    String pdf = run(FOProcessingEngine.FORMAT_PDF, fo, null);
    for (int i = 0; i < 40; i++)
      for (int j = 0; j < 14; j++)
        assertEquals("a" + i + "_" + j, 1, count(pdf, "[( ]a" + i + "_" + j + "[ )]"));
  }

  /**
   * White space: collapsed to one space, dropped around blocks; with fo-preserve-whitespace the
   * space between two inlines is kept while indentation still goes.
   */
  @Test
  public void whiteSpaceHandling() throws Exception
  {
    String fo = hello().replaceFirst("<fo:block font-size=\"14pt\"[^<]*</fo:block>",
      "<fo:block>\n    <fo:inline>A</fo:inline> <fo:inline>B</fo:inline>\n  </fo:block><fo:block>x  \n  y</fo:block>");
    Properties p = new Properties();
    String pdf = run(FOProcessingEngine.FORMAT_PDF, fo, p);
    assertTrue(pdf.contains("(x y)Tj"));
    assertFalse(pdf.contains("( )Tj"));
    p.setProperty("fo-preserve-whitespace", "true");
    pdf = run(FOProcessingEngine.FORMAT_PDF, fo, p);
    assertTrue(pdf.matches("(?s).*\\(A\\)Tj\\s+[^()]*\\( \\)Tj\\s+[^()]*\\(B\\)Tj.*"));
    assertTrue(pdf.contains("(x y)Tj"));
    assertFalse(pdf.contains("(  "));
  }

  /** bidi-override in justified text turns the whole run around, words and their order. */
  @Test
  public void bidiOverrideInJustifiedText() throws Exception
  {
    String fo = hello().replaceFirst("<fo:block font-size=\"14pt\"[^<]*</fo:block>",
      "<fo:block text-align=\"justify\">Say <fo:bidi-override direction=\"rtl\">one two three</fo:bidi-override> now</fo:block>");
    String pdf = run(FOProcessingEngine.FORMAT_PDF, fo, null);
    assertTrue(pdf.matches("(?s).*\\(Say\\)Tj\\s+[^()]*\\(eerht\\)Tj\\s+[^()]*\\(owt\\)Tj\\s+[^()]*\\(eno\\)Tj\\s+[^()]*\\(now\\)Tj.*"));
  }
}
