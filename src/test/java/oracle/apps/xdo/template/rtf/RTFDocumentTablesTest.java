/*
 * Feeds small RTF templates through the RTF processor and checks the produced stylesheet text with
 * contains, regex and index comparisons. Every test uses convert, which encodes the template,
 * writes the stylesheet to memory and decodes it. The tests cover the font, colour, style, info
 * and user-property tables, section loops, annotation comments, embedded objects and paragraph
 * borders.
 */
package oracle.apps.xdo.template.rtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import oracle.apps.xdo.template.RTFProcessor;

import org.junit.Test;

/**
 * The document tables of an RTF template reach the generated stylesheet (attribute sets are
 * disabled, so the formatting stays on the FO elements).
 */
public class RTFDocumentTablesTest
{
  static String convert(String rtf)
    throws Exception
  {
    // ISO-8859-1 maps each char to one byte, so the RTF reaches the parser exactly as written;
    // non-ASCII text in the templates uses RTF escapes.
    RTFProcessor p = new RTFProcessor(new ByteArrayInputStream(rtf.getBytes("ISO-8859-1")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.setExtractAttributeSet(RTFProcessor.EXTRACT_DISABLE);
    p.process();
    // Decoding the output as UTF-8 lets é and € compare as Java characters.
    return out.toString("UTF-8");
  }

  @Test
  public void fontColourStyleInfoAndUserPropertiesApply()
    throws Exception
  {
    // The colour table starts with an empty entry, so cf1 is the red-255 entry, #ff0000; the 'e9
    // escape is é in code page 1252, and u8364 is the euro sign with ? as its fallback.
    String xsl = convert(
      "{\\rtf1\\ansi\\ansicpg1252\\deff0{\\fonttbl{\\f0\\froman\\fcharset0 Times New Roman;}"
      + "{\\f1\\fswiss Arial;}}{\\colortbl;\\red255\\green0\\blue0;}"
      + "{\\stylesheet{\\ql\\fs24 Normal;}{\\s1\\qc\\b\\fs32\\sbasedon0 heading 1;}}"
      + "{\\info{\\title Invoice Template}}"
      + "{\\*\\userprops{\\propname xdo-a}\\proptype30{\\staticval 1}}\n"
      + "\\pard\\s1\\f1 Invoice <?INVOICE_NUM?>\\par\n"
      + "\\pard\\f0\\cf1 Caf\\'e9 \\u8364? total\\par}");
    // style s1 (centred, bold, 16pt) applied to the first paragraph, whose font is f1
    assertTrue(xsl, xsl.matches("(?s).*<fo:block[^>]*text-align=\"center\"[^>]*xdofo:header-level=\"1\".*"
                                + "|(?s).*<fo:block[^>]*xdofo:header-level=\"1\"[^>]*text-align=\"center\".*"));
    // Both attribute orders are accepted.
    assertTrue(xsl, xsl.matches("(?s).*<fo:inline[^>]*font-family=\"Arial\"[^>]*font-weight=\"bold\".*"
                                + "|(?s).*<fo:inline[^>]*font-weight=\"bold\"[^>]*font-family=\"Arial\".*"));
    assertTrue(xsl, xsl.contains("color=\"#ff0000\""));
    assertTrue(xsl, xsl.contains("font-family=\"Times New Roman\""));
    assertTrue(xsl, xsl.contains("Caf\u00e9 \u20ac total"));
    assertTrue(xsl, xsl.contains("<fo:title>Invoice Template</fo:title>"));
    // The user property named xdo-a shows up with the name a.
    assertTrue(xsl, xsl.contains("<xdofo:property name=\"a\">1</xdofo:property>"));
  }

  @Test
  public void sectionForEachRepeatsThePageSequence()
    throws Exception
  {
    String xsl = convert(
      "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}}\\paperw12240\\paperh15840\n"
      + "\\sectd\\pard <?for-each@section:INVOICE?>Invoice <?NUM?>\\par\n"
      + "\\pard <?end for-each?>\\par}");
    int forEach = xsl.indexOf("<xsl:for-each select=\".//INVOICE\">");
    int sequence = xsl.indexOf("<fo:page-sequence");
    // forEach > 0 also proves the loop was found, and coming before the page sequence means it
    // encloses it.
    assertTrue(xsl, (forEach > 0) && (forEach < sequence));
    // The loop's end tag must follow the sequence's end tag directly.
    assertEquals(xsl.indexOf("</fo:page-sequence>") + "</fo:page-sequence>".length(),
                 xsl.indexOf("</xsl:for-each>"));
  }

  @Test
  public void commentInstructionReplacesTheAnnotatedText()
    throws Exception
  {
    // atrfstart and atrfend 1 mark 9,999.00 as the annotated range, and the annotation with atnref
    // 1 holds the instruction; the annotation for range 2 is empty.
    String xsl = convert(
      "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}{\\f1\\fswiss Arial;}}\n"
      + "\\pard Total: {\\f1\\b {\\*\\atrfstart 1}9,999.00{\\*\\atrfend 1}}\\chatn"
      + "{\\*\\annotation{\\*\\atnref 1}\\pard\\plain <?TOTAL?>} end\\par\n"
      + "\\pard Plain {\\*\\atrfstart 2}kept{\\*\\atrfend 2}\\chatn"
      + "{\\*\\annotation{\\*\\atnref 2}\\pard\\plain } text\\par}");
    assertTrue(xsl, !xsl.contains("9,999.00"));
    // the instruction takes the formatting of the annotated text
    assertTrue(xsl, xsl.matches("(?s).*font-family=\"Arial\"[^>]*>\\s*<xsl:value-of select=\"\\.//TOTAL\".*"));
    // an empty comment leaves the annotated text
    assertTrue(xsl, xsl.contains("Plain kept text"));
  }

  @Test
  public void embeddedObjectShowsItsResultPicture()
    throws Exception
  {
    // Hex bytes of the result picture; only this result, not the object class or objdata, should
    // reach the output.
    String png = "89504e470d0a1a0a0000000d4948445200000001000000010802000000907753de0000000c4944"
      + "4154789c63f8cfc0000003010100c9fe92ef0000000049454e44ae426082";
    String xsl = convert(
      "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}}\n"
      + "\\pard Obj: {\\object\\objemb{\\*\\objclass Paint.Picture}{\\*\\objdata 0105000002}"
      + "{\\result{\\pict\\pngblip\\picw20\\pich20\\picwgoal300\\pichgoal300 " + png + "}}} after\\par}");
    // picwgoal300 is in twips, and 300 / 20 gives the 15.0pt height.
    assertTrue(xsl, xsl.contains("<fo:instream-foreign-object content-type=\"image/png\" height=\"15.0pt\""));
    assertTrue(xsl, xsl.contains("iVBORw0KGgo"));
    assertTrue(xsl, !xsl.contains("Paint.Picture") && !xsl.contains("0105000002"));
  }

  @Test
  public void bordersStayOnTheirParagraph()
    throws Exception
  {
    String xsl = convert(
      "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}}\n"
      + "\\pard\\brdrt\\brdrs\\brdrw10\\brdrb\\brdrs\\brdrw10 Line one\\line Line two\\par\n"
      + "\\pard Next\\par}");
    // Split pieces minus one counts the occurrences, so exactly one border-top means neither the
    // line break nor the Next paragraph repeats it.
    assertEquals(1, xsl.split("border-top=").length - 1);
    // The lookahead requires that the block holding Next carries no border attribute.
    assertTrue(xsl, xsl.matches("(?s).*<fo:block(?![^>]*border)[^>]*>\\s*<fo:inline[^>]*>Next<.*"));
  }

  @Test
  public void doubleBordersStayDouble()
    throws Exception
  {
    String xsl = convert(
      "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}}\n"
      + "\\pard\\brdrb\\brdrdb\\brdrw15 Total\\par\n"
      + "\\pard\\brdrb\\brdrth\\brdrw15 Thick\\par}");
    // brdrw15 is 15 twips, and 15 / 20 = 0.75pt.
    assertTrue(xsl, xsl.contains("border-bottom=\"0.75pt double #000000\""));
    // a style without a setter of its own is no "none"
    assertTrue(xsl, xsl.contains("border-bottom=\"0.75pt dotted #000000\""));
  }
}
