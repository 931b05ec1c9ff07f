package oracle.apps.xdo.template.rtf.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Table cell shading patterns become PNG background images; metafile pictures become SVG.
 */
public class PatternAndMetafileTest
{
  @Test
  public void cellPatternIsTiledInTheCellColours()
    throws Exception
  {
    File dir = Files.createTempDirectory("xdopattern").toFile();
    XMLDocument doc = new XMLDocument();
    ContextPool.getProperties(doc).setProperty("system-temp-dir", dir.getPath());
    Element cell = doc.createElement("fo:table-cell");

    RTFBGPattern.generatePatternImage(doc, cell, 0xff0000, 0x0000ff,
                                      RTFBGPattern.TYPE_DK_HORIZONTAL, 20, 3);

    File png = new File(cell.getAttribute("background-image"));
    assertEquals(dir, png.getParentFile());
    BufferedImage image = ImageIO.read(png);
    // whole 8x8 tiles, so the repeated background stays seamless
    assertEquals(24, image.getWidth());
    assertEquals(8, image.getHeight());
    // two foreground rows, two background rows, repeated
    assertEquals(0x0000ff, image.getRGB(0, 0) & 0xffffff);
    assertEquals(0x0000ff, image.getRGB(17, 1) & 0xffffff);
    assertEquals(0xff0000, image.getRGB(3, 2) & 0xffffff);
    assertEquals(0x0000ff, image.getRGB(9, 5) & 0xffffff);
    assertEquals(0xff0000, image.getRGB(23, 7) & 0xffffff);
    png.delete();
    dir.delete();
  }

  // A metafile without the placeable header: window 2000x1000, a red brush, one rectangle
  static byte[] metafile()
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    int[] words = {
      1, 9, 0x300, 100, 0, 2, 20, 0, 0,          // header
      5, 0, 0x020B, 0, 0,                         // SETWINDOWORG
      5, 0, 0x020C, 1000, 2000,                   // SETWINDOWEXT
      7, 0, 0x02FC, 0, 0x00FF, 0, 0,              // CREATEBRUSHINDIRECT red
      4, 0, 0x012D, 0,                            // SELECTOBJECT
      7, 0, 0x041B, 900, 1900, 100, 100,          // RECTANGLE
      3, 0, 0                                     // EOF
    };
    for (int i = 0; i < words.length; i++)
    {
      b.write(words[i] & 0xff);
      b.write((words[i] >> 8) & 0xff);
    }
    return b.toByteArray();
  }

  @Test
  public void metafileBecomesSvgOfThePictureSize()
    throws Exception
  {
    StringWriter plain = new StringWriter();
    new WMF2SVGTranscoder(new ByteArrayInputStream(metafile()), plain, 100f, 50f, null, true,
                          0f, 0f, 1f, 1f);
    String svg = plain.toString();
    assertTrue(svg, svg.startsWith("<svg "));
    assertTrue(svg, svg.contains("width=\"100.0\"") && svg.contains("height=\"50.0\""));
    assertTrue(svg, svg.contains("viewBox=\"0.0 0.0 "));
    assertTrue(svg, svg.matches("(?s).*fill=\"red\".*<rect .*"));
    assertTrue(svg, !svg.contains("genericDefs"));

    // inside a shape: a group moved and scaled into the shape
    StringWriter inShape = new StringWriter();
    new WMF2SVGTranscoder(new ByteArrayInputStream(metafile()), inShape, 100f, 50f, null, false,
                          5f, 6f, 2f, 2f);
    String group = inShape.toString();
    assertTrue(group, group.startsWith("<g "));
    assertTrue(group, group.contains("transform=\"translate(5.0 6.0) scale("));
    assertTrue(group, group.contains("<rect "));
  }
}
