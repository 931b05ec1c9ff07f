/*
 * Converts RTF bodies containing \shp and \shpgrp drawing shapes through RTFProcessor and matches
 * the SVG in the generated stylesheet. Positions in twips become points at 20 twips per point,
 * colours are read as 0x00BBGGRR, and shapes are ordered by \shpz. A shape description holding
 * template instructions turns into XSL that repeats and moves the shape.
 */
package oracle.apps.xdo.template.rtf.shape;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import oracle.apps.xdo.template.RTFProcessor;

import org.junit.Test;

/**
 * Drawing shapes of an RTF template become SVG in the generated stylesheet.
 */
public class RTFShapeTest
{
  /**
   * The body goes into a fixed letter-size page with 1440-twip margins and is closed with \par, so
   * each test supplies only the shapes and text.
   */
  static String convert(String body)
    throws Exception
  {
    String rtf = "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}}\\paperw12240\\paperh15840"
      + "\\margl1440\\margr1440\n\\pard\\f0 " + body + "\\par}";
    RTFProcessor p = new RTFProcessor(new ByteArrayInputStream(rtf.getBytes("ISO-8859-1")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.process();
    return out.toString("UTF-8");
  }

  /**
   * Builds one {\sp{\sn name}{\sv value}} shape property.
   */
  static String sp(String name, String value)
  {
    return "{\\sp{\\sn " + name + "}{\\sv " + value + "}}";
  }

  @Test
  public void shapesBehindTextAreDrawnOnTheBackground()
    throws Exception
  {
    String xsl = convert(
      "{\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright2000\\shpbottom1000\\shpz0"
      + sp("shapeType", "1") + sp("fBehindDocument", "1") + sp("fillColor", "255")
      + sp("lineWidth", "25400") + "}}"
      + "{\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright2000\\shpbottom1000\\shpz1"
      + sp("shapeType", "3") + sp("fBehindDocument", "1") + sp("fillType", "7")
      + sp("fillColor", "255") + sp("fillBackColor", "16711680")
      + sp("wzDescription", "<?for-each@shape:ROW?><?shape-offset-y:(position()-1)*10?>"
           + "<?shape-text:NAME?><?end for-each?>") + "}}Text");

    // 2000x1000 twips become width 100 and height 50. lineWidth 25400 becomes a stroke width of
    // 2.0 at 12700 per point. fillColor 255 has only its low (red) byte set, giving #ff0000.
    assertTrue(xsl, xsl.contains("<rect fill=\"#ff0000\" height=\"50.0\" stroke=\"#000000\" "
                                 + "stroke-width=\"2.0\" width=\"100.0\" x=\"0.0\" y=\"0.0\"/>"));
    // the gradient is defined once and the ellipse filled with it
    assertTrue(xsl, xsl.contains("<linearGradient id=\"SS1\""));
    // fillBackColor 16711680 is 0xFF0000, which under 0x00BBGGRR is blue, so the gradient runs
    // from red to #0000ff.
    assertTrue(xsl, xsl.contains("<stop offset=\"0\" stop-color=\"#ff0000\"/><stop offset=\"1\" stop-color=\"#0000ff\"/>"));
    // the description repeats and moves the shape and writes the data as its text
    assertTrue(xsl, xsl.matches("(?s).*<xsl:for-each select=\"\\.//ROW\"><g transform=\"translate\\(0 "
                                + "\\{\\(position\\(\\) ?- ?1\\) ?\\* ?10\\}\\)\"><ellipse cx=\"50.0\" cy=\"25.0\" "
                                + "fill=\"url\\(#SS1\\)\".*<text[^>]*><xsl:value-of select=\"\\.//NAME\"/></text></g></xsl:for-each>.*"));
  }

  @Test
  public void aShapeLowerInZOrderIsDrawnFirst()
    throws Exception
  {
    String xsl = convert(
      "{\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright2000\\shpbottom1000\\shpz1"
      + sp("shapeType", "1") + sp("fBehindDocument", "1") + "}}"
      + "{\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright2000\\shpbottom1000\\shpz0"
      + sp("shapeType", "3") + sp("fBehindDocument", "1") + "}}Text");

    // The rectangle comes first in the RTF but has \shpz1, so the ellipse with \shpz0 must be
    // written first.
    assertTrue(xsl, xsl.indexOf("<ellipse") >= 0 && xsl.indexOf("<ellipse") < xsl.indexOf("<rect"));
  }

  @Test
  public void groupDrawsItsShapesInItsOwnCoordinates()
    throws Exception
  {
    String xsl = convert(
      "{\\shpgrp{\\*\\shpinst\\shpleft0\\shptop0\\shpright4000\\shpbottom2000\\shplid7"
      + sp("groupRight", "400") + sp("groupBottom", "200")
      + "{\\shp{\\*\\shpinst" + sp("relLeft", "0") + sp("relTop", "0") + sp("relRight", "200")
      + sp("relBottom", "200") + sp("shapeType", "3") + "}}"
      + "{\\shp{\\*\\shpinst" + sp("relLeft", "200") + sp("relTop", "0") + sp("relRight", "400")
      + sp("relBottom", "200") + sp("shapeType", "0")
      + sp("pVerticies", "8;3;(0,0);(21600,0);(10800,21600)")
      + sp("pSegmentInfo", "2;4;16384;2;24577;32768") + "}}}"
      + "{\\shprslt {\\pict\\wmetafile8 0100}}}Group");

    // The group's 4000x2000 twips give 200pt by 100pt, and its \shplid7 names the alt text.
    assertTrue(xsl, xsl.contains("<fo:instream-foreign-object content-type=\"image/svg+xml\" "
                                 + "height=\"100.0pt\" width=\"200.0pt\" xdofo:alt=\"RTF Shape Group #7\">"));
    // Group coordinates 400x200 map onto 200x100 points, a factor of 0.5. The ellipse spanning 0
    // to 200 both ways becomes 0 to 100, with its centre at 50,50.
    assertTrue(xsl, xsl.contains("<ellipse cx=\"50.0\" cy=\"50.0\""));
    // The second child spans x 100 to 200 and y 0 to 100. Its vertices in the 21600 space map to
    // (100,0), (200,0) and (150,100).
    assertTrue(xsl, xsl.contains("<path d=\"M100.0 0.0 L200.0 0.0 L150.0 100.0 Z\""));
  }
}
