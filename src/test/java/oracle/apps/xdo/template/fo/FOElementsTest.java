/*
 * Builds XSL-FO documents as strings, renders them to PDF through FOProcessingEngineTest's run
 * helper, and checks the PDF content streams with regular expressions and match counts. report and
 * checkReport work as a pair. report(n) writes a paged document with a footer that cites the last
 * block, a link, reversed text, a three-item list and an n-row table with a header row;
 * checkReport verifies all of it for the same n. The other tests place small fragments into the
 * hello document with beforeLastBlock, then look for drawn text or filled rectangles.
 */
package oracle.apps.xdo.template.fo;

import static oracle.apps.xdo.template.fo.FOProcessingEngineTest.beforeLastBlock;
import static oracle.apps.xdo.template.fo.FOProcessingEngineTest.count;
import static oracle.apps.xdo.template.fo.FOProcessingEngineTest.run;
import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tables with columns, lists, "Page x of y", links and bidi-override, through FOProcessingEngine
 * to PDF.
 */
public class FOElementsTest
{
  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  /**
   * Row i holds "Row i", "Name i" and i*10 followed by ".00"; row 3, for example, gives "Row 3",
   * "Name 3" and "30.00". The footer cites the block with id "last", so the total page count is
   * known only once layout reaches the end of the flow.
   */
  static String report(int n)
  {
    StringBuilder rows = new StringBuilder();
    for (int i = 0; i < n; i++)
      rows.append("<fo:table-row><fo:table-cell><fo:block>Row ").append(i)
          .append("</fo:block></fo:table-cell><fo:table-cell><fo:block>Name ").append(i)
          .append("</fo:block></fo:table-cell><fo:table-cell><fo:block text-align=\"end\">")
          .append(i * 10).append(".00</fo:block></fo:table-cell></fo:table-row>\n");
    StringBuilder items = new StringBuilder();
    for (int i = 1; i <= 3; i++)
      items.append("<fo:list-item><fo:list-item-label end-indent=\"label-end()\"><fo:block>")
           .append(i).append(".</fo:block></fo:list-item-label><fo:list-item-body start-indent=\"body-start()\">")
           .append("<fo:block>Item text ").append(i).append("</fo:block></fo:list-item-body></fo:list-item>\n");
    // Header cell pattern; String.format fills in the column title.
    String cell = "<fo:table-cell><fo:block font-weight=\"bold\">%s</fo:block></fo:table-cell>";
    return "<fo:root xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><fo:layout-master-set>"
      + "<fo:simple-page-master master-name=\"p\" page-width=\"8.5in\" page-height=\"11in\" margin=\"0.5in\">"
      + "<fo:region-body margin-bottom=\"0.6in\"/><fo:region-after extent=\"0.5in\"/>"
      + "</fo:simple-page-master></fo:layout-master-set><fo:page-sequence master-reference=\"p\">"
      + "<fo:static-content flow-name=\"xsl-region-after\"><fo:block>Page <fo:page-number/> of "
      + "<fo:page-number-citation ref-id=\"last\"/></fo:block></fo:static-content>"
      + "<fo:flow flow-name=\"xsl-region-body\">"
      + "<fo:block>See <fo:basic-link external-destination=\"url('http://example.com/')\">the site</fo:basic-link>"
      + " and <fo:bidi-override direction=\"rtl\">cba</fo:bidi-override>.</fo:block>"
      + "<fo:list-block provisional-distance-between-starts=\"24pt\">" + items + "</fo:list-block>"
      + "<fo:table><fo:table-column column-width=\"2in\"/><fo:table-column column-width=\"2in\"/>"
      + "<fo:table-column column-width=\"2in\"/><fo:table-header><fo:table-row>"
      + String.format(cell, "Id") + String.format(cell, "Name") + String.format(cell, "Amount")
      + "</fo:table-row></fo:table-header><fo:table-body>" + rows + "</fo:table-body></fo:table>"
      + "<fo:block id=\"last\">The end</fo:block></fo:flow></fo:page-sequence></fo:root>";
  }

  /**
   * The word boundary in "/Type /Page\\b" keeps "/Type /Pages" out of the count.
   */
  static void checkReport(String pdf, int n)
  {
    int pages = count(pdf, "/Type /Page\\b");
    assertTrue("pages: " + pages, pages >= 3);
    // Each page must draw its own number and the final total exactly once. With 4 pages, page 2
    // shows the runs "Page ", "2", " of ", "4". The gaps between runs allow any operators but no
    // other string, so the four runs must come one after another.
    for (int p = 1; p <= pages; p++)
      assertEquals("page " + p, 1, count(pdf, "\\(Page \\)Tj\\s*[^()]*\\(" + p + "\\)Tj\\s*[^()]*\\( of \\)Tj\\s*[^()]*\\(" + pages + "\\)Tj"));
    // the header row repeats on every page
    assertEquals(pages, count(pdf, "\\(Amount\\)Tj"));
    // Each row is drawn exactly once in the whole file, so no row is lost or repeated at a page
    // break. The closing "\\)" keeps "Row 1" from matching "Row 10".
    for (int i = 0; i < n; i++)
      assertEquals("row " + i, 1, count(pdf, "\\(Row " + i + "\\)Tj"));
    // list labels and bodies, the link, the reversed text
    assertTrue(pdf.contains("(1.)Tj") && pdf.contains("(Item text 3)Tj"));
    assertTrue(pdf.contains("/URI (http://example.com/)"));
    // The text "cba", under direction rtl, must reach the content stream as "abc".
    assertTrue(pdf.contains("(abc)Tj"));
  }

  @Test
  public void reportWithCitationsResolvedByThePageQueue() throws Exception
  {
    // Runs with no extra properties.
    checkReport(run(FOProcessingEngine.FORMAT_PDF, report(120), null), 120);
  }

  @Test
  public void reportWithCitationsResolvedByTheProxyGenerator() throws Exception
  {
    // Differs from the previous test only in giving the engine a temporary folder as
    // system-temp-dir.
    Properties p = new Properties();
    p.setProperty("system-temp-dir", mTmp.newFolder().getPath());
    checkReport(run(FOProcessingEngine.FORMAT_PDF, report(120), p), 120);
  }

  /**
   * Pages that wait for a citation go to disk two by two and come back in order, page totals
   * included (their table used not to be serializable).
   */
  @Test
  public void waitingPagesSpillToDisk() throws Exception
  {
    Properties p = new Properties();
    p.setProperty("system-temp-dir", mTmp.newFolder().getPath());
    // A page cache of 2, across the many pages of a 300-row table, forces many round trips through
    // the temporary folder.
    p.setProperty("system-cache-page-size", "2");
    // This is a JVM system property, not an engine property. The old value is kept so that the
    // finally block restores it, or clears it if it was unset, and later tests see the JVM
    // unchanged.
    String old = System.setProperty("use-proxy-generator", "false");
    try
    {
      // The replaced text occurs once per row, at the end of the first cell, so each of the 300
      // rows gets an add-page-total element.
      String fo = report(300).replace("</fo:block></fo:table-cell><fo:table-cell><fo:block>Name",
        "<xdofo:add-page-total name=\"t\" value=\"10\"/></fo:block></fo:table-cell><fo:table-cell><fo:block>Name");
      checkReport(run(FOProcessingEngine.FORMAT_PDF, fo, p), 300);
    }
    finally
    {
      if (old == null)
        System.clearProperty("use-proxy-generator");
      else
        System.setProperty("use-proxy-generator", old);
    }
  }

  /** A small fo-chunk-size lays the table out in many runs, each resuming inside the table. */
  @Test
  public void chunkedTableLayout() throws Exception
  {
    Properties p = new Properties();
    // A chunk size of 2000 is small next to a 300-row table, so layout stops and resumes inside
    // the table many times.
    p.setProperty("fo-chunk-size", "2000");
    checkReport(run(FOProcessingEngine.FORMAT_PDF, report(300), p), 300);
  }

  /**
   * xdofo attribute sets (nested, the element's own attributes winning) and tab stops, from
   * src/test/resources/fo/xdofo.fo.
   */
  @Test
  public void attributeSetsAndTabs() throws Exception
  {
    String fo;
    try (java.io.InputStream in = getClass().getResourceAsStream("/fo/xdofo.fo"))
    {
      // readAllBytes on an InputStream needs Java 9 or later.
      fo = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
    String pdf = run(FOProcessingEngine.FORMAT_PDF, fo, null);
    // The blue fill, 0 0 1 rg, must directly precede the text block that draws "Big blue bold" at
    // font size 18.
    assertTrue(pdf, java.util.regex.Pattern.compile(
      "0\\.0 0\\.0 1\\.0 rg\\s+BT\\s+\\S+ \\S+ \\S+ \\S+ \\S+ \\S+ Tm\\s+/F\\d 18\\.0 Tf\\s+\\(Big blue bold\\)Tj").matcher(pdf).find());
    assertTrue(pdf.contains("1.0 0.0 0.0 rg"));
    // C sits at the right tab stop, far beyond B
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("1 0 0 1 ([0-9.]+) [0-9.]+ Tm\\s+\\(C\\)Tj").matcher(pdf);
    assertTrue(m.find());
    assertTrue(Float.parseFloat(m.group(1)) > 300);
  }

  /** A use-content leader with no content draws nothing and ends. */
  @Test(timeout = 60000)
  public void emptyUseContentLeader() throws Exception
  {
    // The 60-second timeout turns a layout that never finishes on this leader into a failure
    // instead of a hung build. Text on both sides of the leader must still be drawn.
    String pdf = run(FOProcessingEngine.FORMAT_PDF, beforeLastBlock(FOProcessingEngineTest.hello(),
      "<fo:block>Title<fo:leader leader-pattern=\"use-content\" leader-length=\"2in\"/>5</fo:block>"), null);
    assertTrue(pdf.contains("(Title)Tj") && pdf.contains("(5)Tj"));
  }

  /** An instream SVG whose attribute value holds an escaped ampersand is still drawn. */
  @Test
  public void instreamSvgWithEscapedAttribute() throws Exception
  {
    String svg = "<fo:block><fo:instream-foreign-object content-type=\"image/svg+xml\">"
      + "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"100\" height=\"50\"><g id=\"Q&amp;A\">"
      + "<rect x=\"0\" y=\"0\" width=\"100\" height=\"50\" fill=\"red\"/></g></svg>"
      + "</fo:instream-foreign-object></fo:block>";
    String pdf = run(FOProcessingEngine.FORMAT_PDF, beforeLastBlock(FOProcessingEngineTest.hello(), svg), null);
    // A red fill followed by a 75 by 37.5 rectangle filled with f: the 100 by 50 SVG box scaled by
    // 0.75.
    assertTrue(pdf.matches("(?s).*1\\.0 0\\.0 0\\.0 rg\\s[^()]*? 75\\.0 37\\.5 re f.*"));
  }

  /** Tables that declare columns without a width beyond the cells of their rows. */
  @Test
  public void columnsWithoutWidthBeyondTheCells() throws Exception
  {
    String cell = "<fo:table-cell><fo:block>%s</fo:block></fo:table-cell>";
    // The first table declares two columns, the second without a width, and has one cell; the
    // second table declares three columns without widths and has two cells.
    String tables = "<fo:table><fo:table-column column-width=\"2in\"/><fo:table-column/><fo:table-body>"
      + "<fo:table-row>" + String.format(cell, "A1") + "</fo:table-row></fo:table-body></fo:table>"
      + "<fo:table><fo:table-column/><fo:table-column/><fo:table-column/><fo:table-body><fo:table-row>"
      + String.format(cell, "B1") + String.format(cell, "B2") + "</fo:table-row></fo:table-body></fo:table>";
    String pdf = run(FOProcessingEngine.FORMAT_PDF, beforeLastBlock(FOProcessingEngineTest.hello(), tables), null);
    // "line two" belongs to the hello document, so the content after these tables must render as
    // well.
    assertTrue(pdf.contains("(A1)Tj") && pdf.contains("(B2)Tj") && pdf.contains("(line two)Tj"));
  }

  /** List items whose bodies run over pages: every label, every word once. */
  @Test
  public void listBodiesContinueOverPages() throws Exception
  {
    StringBuilder items = new StringBuilder();
    for (int i = 1; i <= 14; i++)
    {
      items.append("<fo:list-item><fo:list-item-label end-indent=\"label-end()\"><fo:block>").append(i)
           .append(".</fo:block></fo:list-item-label><fo:list-item-body start-indent=\"body-start()\"><fo:block>");
      for (int j = 0; j < 60; j++)
        items.append("w").append(i).append('_').append(j).append(' ');
      items.append("</fo:block></fo:list-item-body></fo:list-item>");
    }
    // A 5 by 4 inch page with half-inch margins leaves a 4 by 3 inch body, too small for 14 bodies
    // of 60 words each, so the bodies must break across pages.
    String fo = "<fo:root xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><fo:layout-master-set>"
      + "<fo:simple-page-master master-name=\"p\" page-width=\"5in\" page-height=\"4in\" margin=\"0.5in\">"
      + "<fo:region-body/></fo:simple-page-master></fo:layout-master-set><fo:page-sequence master-reference=\"p\">"
      + "<fo:flow flow-name=\"xsl-region-body\"><fo:list-block>" + items + "</fo:list-block></fo:flow></fo:page-sequence></fo:root>";
    String pdf = run(FOProcessingEngine.FORMAT_PDF, fo, null);
    assertTrue(count(pdf, "/Type /Page\\b") > 5);
    for (int i = 1; i <= 14; i++)
    {
      // The label pattern needs the whole string "1.", so label 1 does not match label 11.
      assertEquals(1, count(pdf, "\\(" + i + "\\.\\)Tj"));
      for (int j = 0; j < 60; j++)
        assertEquals("w" + i + "_" + j, 1, count(pdf, "[( ]w" + i + "_" + j + "[ )]"));
    }
  }

  /** A table split across pages by a horizontal break numbers the extra pages in letters too. */
  @Test
  public void horizontalBreakWithLetterPageNumbers() throws Exception
  {
    String table = "<xdofo:horizontal-break-table xmlns:xdofo=\"http://xmlns.oracle.com/oxp/fo/extensions\"><fo:table>"
      + "<fo:table-column column-width=\"4in\"/><fo:table-column column-width=\"4in\"/><fo:table-body><fo:table-row>"
      + "<fo:table-cell><fo:block>C1</fo:block></fo:table-cell><fo:table-cell><fo:block>C2</fo:block></fo:table-cell>"
      + "</fo:table-row></fo:table-body></fo:table></xdofo:horizontal-break-table>";
    // format="A" numbers pages in letters, and the header shows the page number, so the letters A
    // and B prove the table was split onto a second page.
    String pdf = run(FOProcessingEngine.FORMAT_PDF, beforeLastBlock(FOProcessingEngineTest.hello(), table)
      .replace("master-reference=\"p\">", "master-reference=\"p\" format=\"A\">")
      .replace("Header text", "Page <fo:page-number/>"), null);
    assertTrue(pdf.contains("(C2)Tj") && pdf.contains("(A)Tj") && pdf.contains("(B)Tj"));
  }

  /** A cell written top to bottom (tb-rl) takes the width it is given beyond its column. */
  @Test
  public void verticalCellTakesItsWidth() throws Exception
  {
    String table = "<fo:table><fo:table-column column-width=\"1in\"/><fo:table-body><fo:table-row>"
      + "<fo:table-cell writing-mode=\"tb-rl\" width=\"3in\" background-color=\"#FF0000\"><fo:block>V1</fo:block>"
      + "</fo:table-cell></fo:table-row></fo:table-body></fo:table>";
    String pdf = run(FOProcessingEngine.FORMAT_PDF, beforeLastBlock(FOProcessingEngineTest.hello(), table), null);
    // The red fill is followed by a rectangle 216 points wide, which is 3 inches at 72 points per
    // inch: the cell's own width, not the 1-inch (72-point) width of its column.
    assertTrue(pdf, pdf.matches("(?s).*1\\.0 0\\.0 0\\.0 rg\\s[^()]*? 216\\.0 [0-9.]+ re f.*"));
  }
}
