/*
 * Drives FlowRTFGenerator through the same sequence of calls that a page makes: a header with a
 * page-number field, a body paragraph, and a two-row table whose first row nests a one-cell table.
 * It then checks the RTF text that comes out. The two helpers build a one-font paragraph and a
 * cell holding one paragraph. render() returns the whole document so that each test can search it,
 * with the properties chosen by that test.
 */
package oracle.apps.xdo.generator.pseudo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FlowRTFGeneratorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Opens, fills and ends one paragraph in 12-point Helvetica. The first font used after Times in
   * render() therefore becomes the second font-table entry, \f1.
   */
  private static void para(FlowRTFGenerator g, float start, String text)
  {
    g.startParagraph((byte)1, 0, 6, start, 576, null, new int[0], new String[0]);
    g.setFont("Helvetica", 0, 12, (byte)0);
    g.drawText(text);
    g.endParagraph();
  }

  private static void cell(FlowRTFGenerator g, float x, String text)
  {
    // "top" is the vertical alignment; the expected text in the first test shows it as \clvertalt.
    g.startTableCell(x, 100, 200, 20, 1, 1, "top");
    para(g, x, text);
    g.endTableCell();
  }

  /** Drives the generator with the calls the FO engine makes, as it does for a page. */
  private static String render(Properties props) throws Exception
  {
    FlowRTFGenerator g = new FlowRTFGenerator();
    g.setProperties(props);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    g.open(out);
    // The page is 612 by 792 points with 36-point margins. At 20 twips a point this gives the
    // \pgwsxn12240\pghsxn15840 checked later. The header is defined before newPage() starts the
    // page.
    g.startHeader(612, 792, 36, 36, 36, 36);
    g.startParagraph((byte)1, 0, 0, 36, 576, null, new int[0], new String[0]);
    g.setFont("Times", 1, 10, (byte)0);
    g.drawText("Page ");
    g.addPageNumber();
    g.endParagraph();
    g.endHeader();
    g.newPage(612, 792, 36, 36, 36, 36, 1, 0, -1, null);
    para(g, 36, "Body {text}");

    // Column widths are declared before the startTable() they belong to. With 200 and 300 points,
    // the cell edges checked later are 200×20 = 4000 and (200+300)×20 = 10000 twips.
    g.setTableColumnWidth(200);
    g.setTableColumnWidth(300);
    g.startTable((byte)1, 0, 0, 36, 576);
    g.startTableRow(20);
    cell(g, 36, "A1");
    // This cell is opened by hand, not through cell(), because it holds a nested table instead of
    // a paragraph. Its "middle" alignment is expected as \clvertalc.
    g.startTableCell(236, 100, 300, 20, 1, 1, "middle");
    // The nested table's single width is declared inside the outer cell, just before its own
    // startTable() at x 236.
    g.setTableColumnWidth(100);
    g.startTable((byte)1, 0, 0, 236, 336);
    g.startTableRow(20);
    cell(g, 236, "N1");
    g.endTableRow();
    g.endTable();
    g.endTableCell();
    g.endTableRow();
    g.startTableRow(20);
    cell(g, 36, "A2");
    cell(g, 236, "B2");
    g.endTableRow();
    g.endTable();
    // The output stream is read only after close(), once the generator has written its closing
    // text.
    g.close();
    return out.toString("UTF-8");
  }

  @Test
  public void writesHeaderPageNumberAndNestedTable() throws Exception
  {
    String rtf = render(new Properties());
    assertTrue(rtf, rtf.startsWith("{\\rtf1"));
    assertTrue(rtf, rtf.contains("{\\fonttbl{\\f0\\froman\\fcharset0 Times;}{\\f1\\fswiss\\fcharset0 Helvetica;}}"));
    assertTrue(rtf, rtf.contains("\\pgwsxn12240\\pghsxn15840"));
    assertTrue(rtf, rtf.contains("{\\header \\pard"));
    assertTrue(rtf, rtf.contains("\\chpgn}"));
    // Braces in the drawn text must come out escaped as \{ and \}.
    assertTrue(rtf, rtf.contains("Body \\{text\\}"));
    // the top-level row definition comes before its cells; the nested one after them
    int rowDef = rtf.indexOf("\\trowd");
    assertTrue(rtf, rowDef > 0 && rowDef < rtf.indexOf("A1"));
    assertTrue(rtf, rtf.contains("\\clvertalt\\cellx4000\\clvertalc\\cellx10000"));
    assertTrue(rtf, rtf.contains("N1}\\nestcell {\\*\\nesttableprops\\trowd"));
    assertTrue(rtf, rtf.contains("{\\nonesttables\\par}\r\n\\pard\\intbl \\cell "));
    assertTrue(rtf, rtf.contains("\\nestrow}{\\nonesttables\\par}"));
    // Split with limit -1 keeps trailing parts, so the piece count minus one is the number of
    // matches. "\cell " does not match \nestcell, so 4 counts only the top-level cells: A1, the
    // cell holding the table, A2 and B2.
    assertEquals(4, rtf.split("\\\\cell ", -1).length - 1);
    // \trowd and \nestrow do not match "\row", so this counts the 2 top-level row ends.
    assertEquals(2, rtf.split("\\\\row", -1).length - 1);
    int open = 0;
    for (int i = 0; i < rtf.length(); i++)
    {
      char c = rtf.charAt(i);
      // Skipping the character after a backslash keeps escaped braces such as \{ out of the
      // balance count.
      if (c == '\\') i++;
      else if (c == '{') open++;
      else if (c == '}') open--;
    }
    assertEquals(0, open);
  }

  @Test
  public void tempFileModeAndTrackChanges() throws Exception
  {
    File dir = tmp.newFolder();
    Properties props = new Properties();
    // The generator is pointed at an empty folder of its own, so the last check can see any file
    // it leaves behind.
    props.put("system-temp-dir", dir.getPath());
    props.put("rtf-track-changes", "true");
    String rtf = render(props);
    assertTrue(rtf, rtf.contains("\\revisions"));
    assertTrue(rtf, rtf.contains("N1"));
    // The folder must be empty after close(), so no working file from the temp-file mode remains.
    assertFalse(dir.list().length > 0);
  }
}
