/*
 * Feeds FlowHTMLGenerator and FlowExcelGenerator one fixed call sequence and checks the markup
 * they write. The sequence is a heading paragraph, a table with a header row and a table nested in
 * a cell, and a one-item list. render sets the properties and opens the stream before any page
 * call, closes at the end, and the text is parsed as XML so elements and attributes can be
 * checked. The tests differ only in generator class and properties: default HTML, the Excel
 * flavour, and accessible output with external CSS.
 */
package oracle.apps.xdo.generator.pseudo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FlowHTMLGeneratorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes one paragraph starting at start with a single 12-point Helvetica run; the other
   * arguments stay fixed.
   */
  private static void para(FlowHTMLGenerator g, float start, String text)
  {
    g.startParagraph((byte)1, 0, 6, start, 576, null, new int[0], new String[0]);
    g.setFont("Helvetica", 0, 12, (byte)0);
    g.drawText(text);
    g.endParagraph();
  }

  /**
   * Wraps one paragraph in a table cell at x, with the paragraph starting at the same x.
   */
  private static void cell(FlowHTMLGenerator g, float x, String text)
  {
    g.startTableCell(x, 100, 200, 20, 1, 1, "top");
    para(g, x, text);
    g.endTableCell();
  }

  /** Drives the generator with the calls the FO engine makes, as it does for a page. */
  private static String render(FlowHTMLGenerator g, Properties props) throws Exception
  {
    g.setProperties(props);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    g.open(out);
    g.setDocumentTitle("T & <t>");
    g.newPage(612, 792, 36, 36, 36, 36);

    g.startParagraph((byte)1, 0, 6, 36, 576, null, new int[0], new String[0]);
    g.setHeaderLevel("1");
    g.setColor(255, 0, 0);
    g.setFont("Helvetica", 1, 14, (byte)1);
    g.drawText("Title & <x>");
    g.drawText("  two");
    // The URL's ampersands must come out escaped, or the output would not parse as XML.
    g.drawIndirectObject(0, 0, 100, 50, "http://127.0.0.1/a?b=1&c=2");
    g.endParagraph();

    g.setTableSummary("s");
    g.setTableRowHeaderCount(0);
    // Column widths 200 and 300 are set before startTable and add up to the 500pt table width
    // checked later.
    g.setTableColumnWidth(200);
    g.setTableColumnWidth(300);
    g.startTable((byte)1, 0, 0, 36, 576);
    g.startTableHeader();
    g.startTableRow(20);
    cell(g, 36, "H1");
    cell(g, 236, "H2");
    g.endTableRow();
    g.endTableHeader();
    g.startTableRow(20);
    cell(g, 36, "A1");
    g.startTableCell(236, 100, 300, 20, 1, 1, "middle");
    // The nested table gets its own column width, set inside the cell before its startTable.
    g.setTableColumnWidth(100);
    g.startTable((byte)1, 0, 0, 236, 336);
    g.startTableRow(20);
    cell(g, 236, "N1");
    g.endTableRow();
    g.endTable();
    g.endTableCell();
    g.endTableRow();
    g.endTable();

    g.startList((byte)1, 0, 0, 36, 576);
    g.startListItem();
    para(g, 36, "1.");
    para(g, 72, "first item");
    g.endListItem();
    g.endList();
    g.close();
    return out.toString("UTF-8");
  }

  private static Document parse(String html) throws Exception
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Keeps the parser from loading the external DTD named in the DOCTYPE, so parsing needs no
    // network access.
    f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder b = f.newDocumentBuilder();
    return b.parse(new ByteArrayInputStream(html.getBytes("UTF-8")));
  }

  @Test
  public void writesParagraphTableNestedTableAndList() throws Exception
  {
    String html = render(new FlowHTMLGenerator(), new Properties());
    assertTrue(html, html.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
    Document doc = parse(html);
    assertEquals("T & <t>", doc.getElementsByTagName("title").item(0).getTextContent());

    // the title paragraph: a heading, text escaped, one run for both chunks, runs of spaces kept,
    // the generator's own iframe markup kept as markup
    Element h1 = (Element)doc.getElementsByTagName("h1").item(0);
    // Both drawText calls land in one span. Of the two spaces before "two", the second becomes the
    // no-break space U+00A0, so the run of spaces survives.
    assertEquals("Title & <x> \u00a0two", h1.getElementsByTagName("span").item(0).getTextContent());
    assertEquals(1, h1.getElementsByTagName("span").getLength());
    assertEquals("http://127.0.0.1/a?b=1&c=2",
                 ((Element)h1.getElementsByTagName("iframe").item(0)).getAttribute("src"));
    String runClass = ((Element)h1.getElementsByTagName("span").item(0)).getAttribute("class");
    // Weight 1 gives bold, the final setFont argument 1 gives underline, and the red from setColor
    // is written as #ff0000.
    assertTrue(html, html.contains("." + runClass + " {font-family:'Helvetica';font-size:14pt;"
                                   + "font-weight:bold;text-decoration: underline;color:#ff0000;}"));

    // outer table with fixed column widths, a nested table in a cell, the list as a layout table
    NodeList tables = doc.getElementsByTagName("table");
    assertEquals(3, tables.getLength());
    Element outer = (Element)tables.item(0);
    String cls = outer.getAttribute("class");
    assertTrue(html, html.contains("." + cls + " {border-collapse:collapse;table-layout:fixed;width:500pt;"));
    // Without make-accessible, the summary from setTableSummary is dropped and header cells are
    // written as td.
    assertEquals("", outer.getAttribute("summary"));
    assertEquals(0, doc.getElementsByTagName("th").getLength());
    // getElementsByTagName counts all descendants, so the header row, the body row and the nested
    // table's row make 3.
    assertEquals(3, outer.getElementsByTagName("tr").getLength());
    Element nested = (Element)tables.item(1);
    assertEquals("td", nested.getParentNode().getNodeName());
    assertEquals("N1", nested.getTextContent().trim());
    Element list = (Element)tables.item(2);
    assertEquals("body", list.getParentNode().getNodeName());
    NodeList listCells = list.getElementsByTagName("td");
    assertEquals("1.", listCells.item(0).getTextContent().trim());
    assertEquals("first item", listCells.item(1).getTextContent().trim());
    // The list label column is 36pt wide, the gap between the label paragraph at 36 and the body
    // at 72.
    assertTrue(html, html.contains("{width:36pt;}"));
  }

  @Test
  public void excelFlavourHasNoXmlDeclaration() throws Exception
  {
    Properties props = new Properties();
    String html = render(new FlowExcelGenerator(), props);
    assertTrue(html, html.startsWith("<html>"));
    assertFalse(html, html.contains("<!DOCTYPE"));
    // The generator writes its output type back into the Properties passed to it.
    assertEquals("pseudo-excel", props.get("html-outputtype"));
  }

  @Test
  public void accessibleOutputHasLangSummaryHeaderCellsAndExternalCSS() throws Exception
  {
    File dir = tmp.newFolder();
    Properties props = new Properties();
    props.put("make-accessible", "true");
    props.put("html-css-dir", dir.getPath());
    props.put("html-css-base-uri", "css");
    String html = render(new FlowHTMLGenerator(), props);
    Document doc = parse(html);
    Element root = doc.getDocumentElement();
    // lang comes out as en-US although no locale property is set.
    assertEquals("en-US", root.getAttribute("lang"));
    assertEquals(0, doc.getElementsByTagName("style").getLength());

    File[] css = dir.listFiles();
    assertEquals(1, css.length);
    Element link = (Element)doc.getElementsByTagName("link").item(0);
    // The href joins the base URI to the CSS file name with the platform separator.
    assertEquals("css" + File.separator + css[0].getName(), link.getAttribute("href"));
    String rules = new String(Files.readAllBytes(css[0].toPath()), "UTF-8");
    assertTrue(rules, rules.contains("table-layout:fixed;width:500pt;"));

    Element outer = (Element)doc.getElementsByTagName("table").item(0);
    assertEquals("s", outer.getAttribute("summary"));
    NodeList th = doc.getElementsByTagName("th");
    assertEquals(2, th.getLength());
    // Cells of the header row become th elements with scope col.
    assertEquals("col", ((Element)th.item(0)).getAttribute("scope"));
    assertEquals("H2", th.item(1).getTextContent().trim());
  }
}
