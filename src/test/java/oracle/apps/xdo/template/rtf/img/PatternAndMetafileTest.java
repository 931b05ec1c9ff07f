package oracle.apps.xdo.template.rtf.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import oracle.apps.xdo.template.RTFProcessor;

import org.junit.Test;

/**
 * Table cell shading patterns become PNG background images; metafile pictures become SVG.
 */
public class PatternAndMetafileTest
{
  static final String HEAD = "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}}"
    + "{\\colortbl;\\red255\\green0\\blue0;\\red0\\green0\\blue255;}\\paperw12240\\paperh15840"
    + "\\margl1440\\margr1440\n";

  static String convert(String body, Properties config)
    throws Exception
  {
    RTFProcessor p = new RTFProcessor(new ByteArrayInputStream((HEAD + body + "}").getBytes("ISO-8859-1")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    if (config != null)
    {
      p.setConfig(config);
    }
    p.setExtractAttributeSet(RTFProcessor.EXTRACT_DISABLE);
    p.process();
    return out.toString("UTF-8");
  }

  @Test
  public void cellPatternIsTiledInTheCellColours()
    throws Exception
  {
    File dir = Files.createTempDirectory("xdopattern").toFile();
    Properties config = new Properties();
    config.setProperty("system-temp-dir", dir.getPath());
    String xsl = convert("\\trowd\\clbgdkhor\\clcbpat1\\clcfpat2\\cellx3000\\pard\\intbl Cell\\cell\\row\n"
                         + "\\pard\\par", config);

    Matcher m = Pattern.compile("background-image=\"([^\"]*)\"").matcher(xsl);
    assertTrue(xsl, m.find());
    File png = new File(m.group(1));
    assertEquals(dir, png.getParentFile());
    BufferedImage image = ImageIO.read(png);
    // whole 8x8 tiles, so the repeated background stays seamless
    assertEquals(0, image.getWidth() % 8);
    assertEquals(8, image.getHeight());
    // dark horizontal: two rows of the pattern colour (blue), two of the background (red)
    assertEquals(0x0000ff, image.getRGB(0, 0) & 0xffffff);
    assertEquals(0x0000ff, image.getRGB(17, 1) & 0xffffff);
    assertEquals(0xff0000, image.getRGB(3, 2) & 0xffffff);
    assertEquals(0x0000ff, image.getRGB(9, 5) & 0xffffff);
    assertEquals(0xff0000, image.getRGB(23, 7) & 0xffffff);
    png.delete();
    dir.delete();
  }

  // A metafile without the placeable header, in hex: window 2000x1000, a red brush, a rectangle
  static String metafile()
  {
    int[] words = {
      1, 9, 0x300, 100, 0, 2, 20, 0, 0,          // header
      5, 0, 0x020B, 0, 0,                         // SETWINDOWORG
      5, 0, 0x020C, 1000, 2000,                   // SETWINDOWEXT
      7, 0, 0x02FC, 0, 0x00FF, 0, 0,              // CREATEBRUSHINDIRECT red
      4, 0, 0x012D, 0,                            // SELECTOBJECT
      7, 0, 0x041B, 900, 1900, 100, 100,          // RECTANGLE
      3, 0, 0                                     // EOF
    };
    StringBuffer hex = new StringBuffer();
    for (int i = 0; i < words.length; i++)
    {
      hex.append(String.format("%02x%02x", words[i] & 0xff, (words[i] >> 8) & 0xff));
    }
    return "{\\pict\\wmetafile8\\picw2000\\pich1000\\picwgoal2000\\pichgoal1000 " + hex + "}";
  }

  @Test
  public void metafilePicturesBecomeSvg()
    throws Exception
  {
    String xsl = convert(
      "\\pard\\f0 Picture " + metafile() + "\\par\n"
      // the same picture in a picture frame behind the text
      + "\\pard {\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright4000\\shpbottom2000\\shpz0"
      + "{\\sp{\\sn pib}{\\sv " + metafile() + "}}{\\sp{\\sn shapeType}{\\sv 75}}"
      + "{\\sp{\\sn fBehindDocument}{\\sv 1}}}}Text\\par", null);

    // the picture: 100pt by 50pt, the metafile's drawing in its view box
    assertTrue(xsl, xsl.matches("(?s).*<fo:instream-foreign-object content-type=\"image/svg\\+xml\" "
                                + "height=\"50.0px\" width=\"100.0px\"[^>]*><svg [^>]*height=\"50.0\""
                                + "[^>]*viewBox=\"0.0 0.0 [^>]*>.*<g fill=\"red\"[^>]*><rect .*"));
    assertTrue(xsl, !xsl.contains("genericDefs"));
    // the frame: a group scaled into the 200pt by 100pt shape
    assertTrue(xsl, xsl.matches("(?s).*<svg [^>]*xdofo:alt=\"background\".*<g [^>]*transform=\"translate\\(0.0 0.0\\) "
                                + "scale\\(0.0875[0-9]* 0.0875[0-9]*\\)[^>]*>.*<rect .*</svg>.*"));
  }
}
