/*
 * Converts RTF templates with tables through RTFProcessor and checks the fo:table structure of the
 * resulting XSL. Output is compared only after almost every attribute is stripped. The tests cover
 * per-row loops, header rows, column and row spans, row- and cell-level instructions, and a nested
 * table placed in its cell.
 */
package oracle.apps.xdo.template.rtf.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import java.util.Arrays;

import oracle.apps.xdo.template.RTFProcessor;

import org.junit.Test;

/**
 * Tables of an RTF template in the generated stylesheet (attribute sets disabled, so the
 * formatting stays on the FO elements).
 */
public class RTFTableTest
{
  /**
   * When keep is given, the processor is handed back so its field names can be read. The regexes
   * remove xsl:variable elements and every attribute except those starting with number-,
   * column-width, select, test or master-name, for example keeping number-columns-spanned.
   */
  static String convert(String rtf, RTFProcessor[] keep)
    throws Exception
  {
    RTFProcessor p = new RTFProcessor(new ByteArrayInputStream(rtf.getBytes("ISO-8859-1")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.setExtractAttributeSet(RTFProcessor.EXTRACT_DISABLE);
    p.process();
    if (keep != null)
    {
      keep[0] = p;
    }
    // the position variables of for-each and the formatting are not looked at here
    return out.toString("UTF-8").replaceAll("<xsl:variable [^>]*/>", "")
      .replaceAll(" (?!number-|column-width|select|test|master-name)[a-z:.-]+=\"[^\"]*\"", "");
  }

  /**
   * Cuts out the first table body, closing tag included; 16 is the length of "</fo:table-body>".
   */
  static String body(String xsl)
  {
    int start = xsl.indexOf("<fo:table-body>");
    return xsl.substring(start, xsl.indexOf("</fo:table-body>", start) + 16);
  }

  @Test
  public void invoiceTableRepeatsItsRowForEachLine()
    throws Exception
  {
    RTFProcessor[] p = new RTFProcessor[1];
    String xsl = convert(
      "{\\rtf1\\ansi\\ansicpg1252{\\fonttbl{\\f0 Times New Roman;}}\\paperw12240\\paperh15840"
      + "\\margl1440\\margr1440\n\\pard\\f0\\fs24 Invoice <?INVOICE_NUM?>\\par\n"
      + "\\trowd\\cellx3000\\cellx6000\\pard\\intbl <?for-each:LINE?><?ITEM?>\\cell <?AMOUNT?>"
      + "<?end for-each?>\\cell\\row\n\\pard\\par}", p);
    assertTrue(xsl, xsl.contains("master-name=\"master0\""));
    // the text before the row definition is kept
    assertTrue(xsl, xsl.contains("Invoice <xsl:value-of select=\".//INVOICE_NUM\"/>"));
    // Cell boundaries at 3000 and 6000 twips give two 3000-twip columns, each 150pt.
    assertTrue(xsl, xsl.contains("<fo:table-column column-width=\"150.0pt\"/>"
                                 + "<fo:table-column column-width=\"150.0pt\"/>"));
    String body = body(xsl);
    // Because the for-each opens in the first cell and closes in the second, the whole
    // fo:table-row is wrapped in the xsl:for-each.
    assertTrue(body, body.matches("<fo:table-body><xsl:for-each select=\"\\.//LINE\"><fo:table-row>"
                                  + "<fo:table-cell[^>]*>.*\\.//ITEM.*</fo:table-cell>"
                                  + "<fo:table-cell[^>]*>.*\\.//AMOUNT.*</fo:table-cell>"
                                  + "</fo:table-row></xsl:for-each></fo:table-body>"));
    // Fields are listed in the order they appear in the template.
    assertEquals(Arrays.asList("INVOICE_NUM", "ITEM", "AMOUNT"),
                 Arrays.asList(p[0].getFieldNames()));
  }

  @Test
  public void headerRowsSpansAndRowCellAndInCellInstructions()
    throws Exception
  {
    // The header row has boundaries 2000 and 6000, while the next row has 2000, 4000 and 6000. The
    // table therefore gets three grid columns, and H2 spans two of them. The \clvmgf cell and the
    // \clvmrg cell below it merge into one cell spanning two rows.
    String xsl = convert(
      "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}}\n"
      + "\\trowd\\trhdr\\cellx2000\\cellx6000\\pard\\intbl H1\\cell H2\\cell\\row\n"
      + "\\trowd\\clvmgf\\cellx2000\\cellx4000\\cellx6000\\pard\\intbl <?if@row:X>1?>V\\cell "
      + "x<?for-each:A?>a<?end for-each?>\\cell b<?end if?>\\cell\\row\n"
      + "\\trowd\\clvmrg\\cellx2000\\cellx6000\\pard\\intbl \\cell "
      + "<?for-each@cell:C?>c<?end for-each?>\\cell\\row\n\\pard End\\par}", null);
    assertTrue(xsl, xsl.contains("<fo:table-header><fo:table-row><fo:table-cell "
                                 + "number-columns-spanned=\"1\""));
    assertTrue(xsl, xsl.contains("number-columns-spanned=\"2\"><fo:block><fo:inline>H2"));
    String body = body(xsl);
    // The if@row starting in the first cell and ending in the third wraps the whole row in xsl:if.
    assertTrue(body, body.startsWith("<fo:table-body><xsl:if test=\".//X&gt;1\"><fo:table-row>"));
    assertTrue(body, body.contains("number-rows-spanned=\"2\""));
    assertTrue(body, body.contains("x<xsl:for-each select=\".//A\">a</xsl:for-each>"));
    // The merged cell of the third row emits no cell of its own, so for-each@cell wraps only the
    // remaining two-column cell.
    assertTrue(body, body.contains("</fo:table-row></xsl:if><fo:table-row>"
                                   + "<xsl:for-each select=\".//C\"><fo:table-cell "
                                   + "number-columns-spanned=\"2\""));
    assertTrue(xsl, xsl.contains("<fo:inline>End</fo:inline>"));
  }

  @Test
  public void nestedTableGoesIntoItsCell()
    throws Exception
  {
    String xsl = convert(
      "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}}\n\\trowd\\cellx3000\\cellx6000\n"
      + "\\pard\\intbl\\itap1 x\\cell\n"
      + "\\pard\\intbl\\itap2 N\\nestcell{\\*\\nesttableprops\\trowd\\cellx1000\\nestrow}"
      + "{\\nonesttables\\par}\n\\pard\\intbl\\itap1 q\\cell\\row\n\\pard End\\par}", null);
    // The \itap2 content forms a one-column table of 1000 twips (50pt), placed at the start of the
    // second cell ahead of q. The \nonesttables paragraph adds no block between them.
    assertTrue(xsl, xsl.matches("(?s).*<fo:table-cell[^>]*><fo:block><fo:table[^>]*>"
                                + "<fo:table-column column-width=\"50.0pt\"/><fo:table-body>"
                                + "<fo:table-row><fo:table-cell[^>]*><fo:block><fo:inline>N"
                                + "</fo:inline></fo:block></fo:table-cell></fo:table-row>"
                                + "</fo:table-body></fo:table></fo:block><fo:block><fo:inline>q.*"));
  }
}
