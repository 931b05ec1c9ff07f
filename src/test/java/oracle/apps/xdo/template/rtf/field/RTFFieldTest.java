package oracle.apps.xdo.template.rtf.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.RTFProcessor;

import org.junit.Test;

/**
 * Fields of an RTF template (merge fields, form fields, page numbers, calculations, tables of
 * contents and links) in the generated stylesheet, and the XLIFF extracted with it.
 */
public class RTFFieldTest
{
  static final String HEAD =
    "{\\rtf1\\ansi\\ansicpg1252{\\fonttbl{\\f0 Times New Roman;}}\\paperw12240\\paperh15840\n";

  static String convert(String body, ByteArrayOutputStream xliff)
    throws Exception
  {
    RTFProcessor p = new RTFProcessor(new ByteArrayInputStream((HEAD + body + "}").getBytes("ISO-8859-1")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    if (xliff != null)
    {
      p.setXLIFFOutput(xliff);
    }
    p.setExtractAttributeSet(RTFProcessor.EXTRACT_DISABLE);
    p.process();
    return out.toString("UTF-8");
  }

  /** A text form field whose help text holds the instruction. */
  static String helpTextField(String help, String result)
  {
    return "{\\field{\\*\\fldinst {FORMTEXT }{\\*\\formfield{\\fftype0{\\*\\ffhelptext " + help
      + "}}}}{\\fldrslt " + result + "}}";
  }

  @Test
  public void fieldsBecomeValuesOfTheData()
    throws Exception
  {
    String xsl = convert(
      "\\pard\\f0 Name: {\\field{\\*\\fldinst MERGEFIELD NAME}{\\fldrslt \\'abNAME\\'bb}}\\par\n"
      + "\\pard Invoice {\\field{\\*\\fldinst {FORMTEXT }{\\*\\datafield 8001000000}"
      + "{\\*\\formfield{\\fftype0\\ffownhelp\\fftypetxt0{\\*\\ffname Text1}"
      + "{\\*\\ffhelptext <?INVOICE_NUM?>}}}}{\\fldrslt 12345}}\\par\n"
      + "\\pard Amount {\\field{\\*\\fldinst {FORMTEXT }{\\*\\formfield{\\fftype0\\fftypetxt1"
      + "{\\*\\ffformat #,##0.00}{\\*\\ffstattext <?AMOUNT?>}}}}{\\fldrslt 1.00}}\\par\n"
      + "\\pard Page {\\field{\\*\\fldinst PAGE}{\\fldrslt 1}}\\par\n"
      + "\\pard Sym {\\field{\\*\\fldinst SYMBOL 183 \\\\f \"Symbol\"}{\\fldrslt \\'b7}}\\par\n"
      + "\\pard Total {\\field{\\*\\fldinst {FORMTEXT }{\\*\\formfield{\\fftype0\\fftypetxt5"
      + "{\\*\\ffdeftext =ROUND(SUM(AMOUNT)*1.1, 2)}}}}{\\fldrslt 0}}\\par\n", null);

    assertTrue(xsl, xsl.contains("Name: <xsl:value-of select=\".//NAME\""));
    assertTrue(xsl, xsl.contains("Invoice <xsl:value-of select=\".//INVOICE_NUM\""));
    assertTrue(xsl, !xsl.contains("FORMTEXT") && !xsl.contains("12345</"));
    assertTrue(xsl, xsl.contains("<xsl:value-of select=\".//AMOUNT\""));
    assertTrue(xsl, xsl.contains("ms_format_number($_XDOXSLTCTX, $fv1, '#,##0.00')"));
    // a form field's default text is a translation note of its own block only
    assertTrue(xsl, xsl.contains("xdofo:xliff-note=\"12345\"") && xsl.contains("xdofo:xliff-note=\"1.00\""));
    assertTrue(xsl, xsl.contains("Page <fo:page-number/>"));
    // a symbol is written once, from its code
    assertTrue(xsl, xsl.contains("Sym \u00b7</fo:inline>"));
    assertTrue(xsl, xsl.contains("<xsl:variable name=\"fv2\" select=\"((if ((sum((.//AMOUNT)) * 1.1)"
                                 + " &lt; 0) then -1 else 1) * floor(abs((sum((.//AMOUNT)) * 1.1))"
                                 + " * 100 + 0.5) div 100)\"/>"));
    assertTrue(xsl, xsl.contains("<xsl:value-of select=\"$fv2\"/>"));
  }

  @Test
  public void tableOfContentsLinksToTheHeadings()
    throws Exception
  {
    String xsl = convert(
      "\\pard\\f0 {\\field{\\*\\fldinst TOC \\\\o \"1-3\" \\\\h}{\\fldrslt "
      + "{\\field{\\*\\fldinst HYPERLINK \\\\l \"_Toc1\"}{\\fldrslt One\\tab "
      + "{\\field{\\*\\fldinst PAGEREF _Toc1 \\\\h}{\\fldrslt 1}}}}\\par\n"
      + "{\\field{\\*\\fldinst HYPERLINK \\\\l \"_Toc2\"}{\\fldrslt Two}}\\par}}\\par\n"
      + "\\pard Visit {\\field{\\*\\fldinst HYPERLINK \"http://example.com/a\"}{\\fldrslt site}}\\par\n"
      + "\\pard\\page\\pard {\\*\\bkmkstart _Toc1}One{\\*\\bkmkend _Toc1}\\par\n"
      // a heading with two bookmarks: the second one's links take the first one's id
      + "\\pard {\\*\\bkmkstart Other}{\\*\\bkmkstart _Toc2}Two{\\*\\bkmkend _Toc2}{\\*\\bkmkend Other}\\par\n",
      null);

    assertTrue(xsl, xsl.contains("<fo:basic-link internal-destination=\"_Toc1{$_XDOFOPOS}\">"));
    assertTrue(xsl, xsl.matches("(?s).*<fo:basic-link internal-destination=\"_Toc1\\{\\$_XDOFOPOS\\}\">"
                                + "(?:(?!</fo:basic-link>).)*One(?:(?!</fo:basic-link>).)*"
                                + "<fo:page-number-citation ref-id=\"_Toc1\\{\\$_XDOFOPOS\\}\"/>.*"));
    assertTrue(xsl, xsl.contains("<fo:basic-link external-destination=\"url('http://example.com/a')\">"));
    assertTrue(xsl, xsl.matches("(?s).*<fo:block[^>]* id=\"_Toc1\\{\\$_XDOFOPOS\\}\".*"));
    assertTrue(xsl, xsl.contains("<fo:basic-link internal-destination=\"Other{$_XDOFOPOS}\">"));
    assertTrue(xsl, !xsl.contains("_Toc2{"));
  }

  @Test
  public void formFieldTextIsExtractedForTranslation()
    throws Exception
  {
    ByteArrayOutputStream xliff = new ByteArrayOutputStream();
    convert("\\pard\\f0 Invoice " + helpTextField("<?INVOICE_NUM?>", "12345") + "\\par\n", xliff);
    String xlf = xliff.toString("UTF-8");
    assertTrue(xlf, xlf.contains("<source>Invoice [&amp;1]</source>"));
    assertTrue(xlf, xlf.contains("12345"));
  }

  /**
   * A calculation that computes with a comparison or a logical function: they count as 1 or 0,
   * as in the word processor, and the document is made.
   */
  @Test
  public void calculationsComputeWithComparisons()
    throws Exception
  {
    String calc = "\\pard %s {\\field{\\*\\fldinst {FORMTEXT }{\\*\\formfield{\\fftype0\\fftypetxt5"
      + "{\\*\\ffdeftext %s}}}}{\\fldrslt 0}}\\par\n";
    String xsl = convert(String.format(calc, "Fee", "=10*(TOTAL>5)+AND(TOTAL>1, 2<1)")
                         + String.format(calc, "Flag", "=NOT(0)+TRUE")
                         + String.format(calc, "Net", "=SUM(-5, TOTAL)"), null);
    FOProcessor p = new FOProcessor();
    p.setData(new ByteArrayInputStream("<DATA><TOTAL>7</TOTAL></DATA>".getBytes("UTF-8")));
    p.setTemplate(new ByteArrayInputStream(xsl.getBytes("UTF-8")));
    p.setOutputFormat(FOProcessor.FORMAT_FO);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.generate();
    String text = out.toString("UTF-8").replaceAll("<[^>]*>", "");
    assertTrue(text, text.contains("Fee 10") && text.contains("Flag 2"));
    // a signed number in an aggregate's list
    assertTrue(text, text.contains("Net 2"));
  }

  /**
   * The blank between two fields is kept in a paragraph after a loop, where the paragraph's
   * inline is merged into the one before it.
   */
  @Test
  public void blankBetweenFieldsAfterALoopIsKept()
    throws Exception
  {
    String xsl = convert("\\pard <?for-each:LINE?><?X?><?end for-each?>\\par\n"
                         + "\\pard <?A?> <?B?>\\par\n", null);
    assertTrue(xsl, xsl.matches("(?s).*<fo:inline[^>]* xml:space=\"preserve\"[^>]*>"
                                + "<xsl:value-of select=\"\\.//A\"[^>]*/> <xsl:value-of.*"));
  }

  /** A help text whose end tag also closes an open child ends only its own context. */
  @Test
  public void helpTextEndTagClosingAChildEndsOneContext()
    throws Exception
  {
    String xsl = convert("\\pard <?for-each:LINE?>A " + helpTextField("<xsl:if test=\"1=1\"><fo:inline>Z</xsl:if>", "1")
                         + "B<?end for-each?>\\par\n\\pard End\\par\n", null);
    assertTrue(xsl, xsl.matches("(?s).*<fo:inline[^>]*>B</fo:inline></fo:block></xsl:for-each>.*"));
  }

  /** A help text's context naming no ancestor leaves the text where the field is. */
  @Test
  public void helpTextContextNamingNoAncestorStaysInPlace()
    throws Exception
  {
    String xsl = convert("\\pard A " + helpTextField("<fo:inline><!-- ctx fo:table -->Z</fo:inline>", "1")
                         + "\\par\n", null);
    assertTrue(xsl, xsl.contains(">A Z</fo:inline>"));
  }
}
