/*
 * Checks how SVGTranscoder turns SVG shapes, path data and text into PDF drawing and text objects,
 * with NullGenerator as the target. Each case transcodes a small drawing with the same placement.
 * It joins the getCommands output of every PDFDrawingString in the returned Vector and looks for
 * exact operator strings whose numbers follow from that placement. The last case also drives
 * SVGText directly, with an SVGContext filled by hand with the entries it reads.
 */
package oracle.apps.xdo.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;
import org.xml.sax.helpers.AttributeListImpl;

import oracle.apps.xdo.generator.nullg.NullGenerator;
import oracle.apps.xdo.svg.obj.Coordinate;
import oracle.apps.xdo.svg.obj.SVGContext;
import oracle.apps.xdo.svg.obj.SVGGraphStatus;
import oracle.apps.xdo.svg.obj.SVGPDFInfo;
import oracle.apps.xdo.svg.obj.SVGText;

public class SVGTranscoderTest
{
  /** A 100x100 drawing placed at (72,72) in 200x200 points on a letter page: scale 2. */
  private static SVGPDFInfo info()
  {
    // For paths, y is flipped against the page: point (x, y) lands at (72 + 2x, 720 − 2y), so (10,
    // 10) becomes (92, 700).
    return new SVGPDFInfo(new NullGenerator(), 612, 792, 72, 72, 200, 200, true);
  }

  private static Vector transcode(String svg)
  {
    return SVGTranscoder.transcode(new StringReader(svg), info());
  }

  @Test
  public void rectAndCircleBecomePathCommands()
  {
    Vector v = transcode("<svg width='100' height='100'>"
        + "<rect x='10' y='10' width='50' height='20' fill='#ff0000' stroke='black'/>"
        + "<circle cx='50' cy='50' r='20' fill='blue'/></svg>");
    StringBuffer all = new StringBuffer();
    for (int i = 0; i < v.size(); i++)
      if (v.elementAt(i) instanceof PDFDrawingString)
        all.append(((PDFDrawingString)v.elementAt(i)).getCommands()).append('\n');
    String cmds = all.toString();
    // Colours are scaled to 0..1. Black stroke gives RG, #ff0000 fill gives rg with 1.0 0.0 0.0,
    // and re B both fills and strokes.
    assertTrue(cmds, cmds.contains("0.0 0.0 0.0 RG"));
    assertTrue(cmds, cmds.contains("1.0 0.0 0.0 rg"));
    // The rectangle's lower-left corner is (72 + 2·10, 720 − 2·(10 + 20)) = (92, 660), and its
    // size 50×20 doubles to 100×40.
    assertTrue(cmds, cmds.contains("92.0 660.0 100.0 40.0 re B"));
    // the circle through the ellipse: four Bezier quarters around (172,620), radius 40
    assertTrue(cmds, cmds.contains("0.0 0.0 1.0 rg"));
    // The circle's centre (50, 50) maps to (172, 620) and its radius 20 becomes 40, so the path
    // starts at cx + r = 212.
    assertTrue(cmds, cmds.contains("212.0 620.0 m "));
    // Counts the occurrences of " c " in all joined commands; in this drawing only the circle
    // emits curves.
    assertEquals(4, cmds.split(" c ", -1).length - 1);
    assertTrue(cmds, cmds.trim().endsWith("h f"));
  }

  /** Path data: numbers run together with a minus, H and V lines closed to the move, a Q curve. */
  @Test
  public void pathDataBecomesPathCommands()
  {
    Vector v = transcode("<svg width='100' height='100'><path d='M10-5L20-15' stroke='black'/>"
        + "<path d='M10 10H50V50H10Z' fill='red'/>"
        + "<path d='M10,10 Q20,0 30,10' stroke='black' fill='none'/></svg>");
    StringBuffer all = new StringBuffer();
    for (int i = 0; i < v.size(); i++)
      if (v.elementAt(i) instanceof PDFDrawingString)
        all.append(((PDFDrawingString)v.elementAt(i)).getCommands()).append('\n');
    String cmds = all.toString();
    // "10-5" splits at the minus into x 10, y −5, which maps to (92, 730); (20, −15) maps to (112,
    // 750).
    assertTrue(cmds, cmds.contains("92.0 730.0 m 112.0 750.0 l"));
    // H50 keeps y 10, giving (172, 700); V50 keeps x 50, giving (172, 620); H10 gives (92, 620); Z
    // closes the path with h.
    assertTrue(cmds, cmds.contains("92.0 700.0 m 172.0 700.0 l 172.0 620.0 l 92.0 620.0 l h"));
    // the cubic controls lie 2/3 of the way from each end to the quadratic control (20,0)
    assertTrue(cmds, cmds.contains("92.0 700.0 m 105.33333 713.33333 118.66666 713.33333 132.0 700.0 c"));
  }

  @Test
  public void textIsPlacedAndAdvancesTheCurrentPoint()
  {
    Vector v = transcode("<svg width='100' height='100'><text x='10' y='90' font-size='12'>Hi</text></svg>");
    PDFTextString text = null;
    for (int i = 0; i < v.size(); i++)
      if (v.elementAt(i) instanceof PDFTextString)
        text = (PDFTextString)v.elementAt(i);
    assertEquals("Hi", text.getText());
    assertEquals(92.0, text.getX(), 0.001);
    // Text is not flipped the way paths are: y = 72 + 2·90 = 252.
    assertEquals(252.0, text.getY(), 0.001);

    SVGContext ctx = new SVGContext();
    // With both ratios at 1.0, the advance checked below is in SVG units rather than transcode's
    // scale of 2.
    ctx.setContextDouble(SVGContext.CONTEXT_RATIO_X, 1.0);
    ctx.setContextDouble(SVGContext.CONTEXT_RATIO_Y, 1.0);
    ctx.setContext(SVGContext.CONTEXT_GRAPH_STATUS, new SVGGraphStatus());
    ctx.setContext(SVGContext.CONTEXT_STYLES, new Hashtable());
    ctx.setContext(SVGContext.CONTEXT_SUB_SHADINGS, new Hashtable());
    ctx.setContext(SVGContext.CONTEXT_PDF_INFO, info());
    SVGText t = new SVGText();
    t.setContext(ctx);
    AttributeListImpl atts = new AttributeListImpl();
    atts.addAttribute("x", "CDATA", "10");
    atts.addAttribute("y", "CDATA", "90");
    atts.addAttribute("font-size", "CDATA", "12");
    t.parseAttributeList(atts);
    t.parseText("Hi");
    t.getTranscodedObject();
    // The expected width comes from the same generator's Helvetica at size 12, so the check
    // follows whatever metrics NullGenerator reports.
    float width = new NullGenerator().getFont("Helvetica", 0, 12f).getWidth("Hi");
    assertTrue(width > 0);
    // The current point moves from the start x of 10 by the width of "Hi".
    assertEquals(10 + width, ((Coordinate)t.getLastMove()).getActualX(), 0.01);
  }
}
