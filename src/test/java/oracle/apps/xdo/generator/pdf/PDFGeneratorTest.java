/*
 * Runs PDFGenerator, alone or under ProxyGenerator, through one fixed two-page job and checks the
 * output by parsing it back with PDFFile. draw makes the calls in the order the generator needs:
 * setProperties, open, newPage, the drawing calls, then close. Each test varies only the
 * properties, such as compression and security. The TrueType font and the Greek text are drawn and
 * checked only when the DejaVu file can be read.
 */
package oracle.apps.xdo.generator.pdf;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Properties;

import javax.imageio.ImageIO;

import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.ProxyGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PDFGenerator jobs, checked by reading the written file back.
 */
public class PDFGeneratorTest
{
  static final String TTF = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
  static final boolean HAS_TTF = new File(TTF).canRead();
  /**
   * The first letter is capital omega, U+03A9, which is looked for in the ToUnicode map and in the
   * embedded font.
   */
  static final String GREEK = "\u03a9\u03bc\u03ad\u03b3\u03b1";

  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  private byte[] draw(Generator g, Properties extra) throws Exception
  {
    // A 3 by 2 RGB image with one red pixel, written as PNG into a fresh folder on each call.
    File png = new File(mTmp.newFolder(), "s.png");
    BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
    img.setRGB(0, 0, 0xff0000);
    ImageIO.write(img, "png", png);

    Properties p = new Properties();
    if (HAS_TTF)
      p.put("font.DejaVu.normal.normal", "truetype." + TTF);
    p.putAll(extra);
    // Coordinate system 0 measures y down from the top of the page: drawLine at y 110 appears as
    // 792 - 110 = 682 in the content stream.
    g.setCoordinateSystem(0);
    g.setProperties(p);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    g.open(out);
    g.newPage(612, 792);
    g.setFont(g.getFont("Helvetica", 0, 12));
    g.setTextPosition(72, 72);
    g.drawText("Hello (PDF) \\ world");
    if (HAS_TTF)
    {
      g.setFont(g.getFont("DejaVu", 0, 12));
      g.setTextPosition(72, 96);
      g.drawText(GREEK);
    }
    g.setColor(255, 0, 0);
    g.setLineWidth(2);
    g.drawLine(72, 110, 300, 110);
    g.fillRect(72, 120, 100, 20);
    g.drawImage(72, 150, 64, 64, g.getImage(png.getPath()));
    g.setLinkURI(72, 60, 100, 14, "http://example.com/");
    // The link source on page 1 names d1; its destination is set only after newPage, on page 2.
    g.setLinkSrc("d1", 72, 200, 80, 14);
    g.newPage();
    g.setLinkDest("d1", 72, 72);
    g.setFont(g.getFont("Times", 1, 14));
    g.setTextPosition(72, 100);
    g.drawText("page 2");
    g.close();
    return out.toByteArray();
  }

  private static Properties props(String... kv)
  {
    Properties p = new Properties();
    for (int i = 0; i < kv.length; i += 2)
      p.put(kv[i], kv[i + 1]);
    return p;
  }

  /** Text, fonts, graphics, image and both kinds of links of a two-page document. */
  @Test
  public void drawsTwoPages() throws Exception
  {
    // Compression is off, so the content stream text can be matched as written.
    PDFFile f = new PDFFile(draw(new PDFGenerator(), props("pdf-compression", "false")), null);
    int[] pages = f.pages();
    assertEquals(2, pages.length);
    String page1 = f.object(pages[0]);
    assertTrue(page1.contains("/MediaBox [0 0 612.0 792.0]"));
    String content = f.streamText(f.ref(page1, "/Contents"));
    assertTrue(content.contains("(Hello \\(PDF\\) \\\\ world)Tj"));
    assertTrue(content.contains("72.0 682.0 m 300.0 682.0 l S"));
    assertTrue(content.contains("/Im0 Do"));
    assertTrue(f.streamText(f.ref(f.object(pages[1]), "/Contents")).contains("(page 2)Tj"));

    // shared resources hold every font and the image
    String res = f.object(f.ref(page1, "/Resources"));
    // Both pages point at one Resources object, so it must list every font and image used on
    // either page.
    assertEquals(res, f.object(f.ref(f.object(pages[1]), "/Resources")));
    String fonts = f.find(res, "/Font <<(.*?)>>");
    assertTrue(f.object(f.ref(fonts, "/F0")).contains("/BaseFont /Helvetica"));
    String image = f.object(f.ref(res, "/Im0"));
    assertTrue(image.contains("/Width 3") && image.contains("/DeviceRGB"));
    // Three by two pixels at three RGB bytes each give 18 bytes of raw samples.
    assertEquals(18, f.stream(f.ref(res, "/Im0")).length);
    assertTrue(f.mText.contains("/BaseFont /Times-Bold"));
    if (HAS_TTF)
      checkTrueType(f, fonts);

    // links: a URI and one to the destination on page 2
    String annots = f.find(page1, "/Annots \\[([^\\]]*)\\]");
    String[] refs = annots.split(" 0 R ?");
    assertEquals(2, refs.length);
    assertTrue(f.object(Integer.parseInt(refs[0].trim())).contains("/URI (http://example.com/)"));
    String src = f.object(Integer.parseInt(refs[1].trim()));
    // The source at y 200 with height 14 maps to a bottom of 792 - 200 - 14 = 578 and a top of
    // 592, with x from 72 to 152; the destination y of 72 becomes 720.
    assertTrue(src.contains("/Rect [72.0 578.0 152.0 592.0]"));
    assertTrue(f.object(f.ref(src, "/Dest")).contains("[" + pages[1] + " 0 R /XYZ 72.0 720.0 0]"));
  }

  /**
   * Checks that the second font is a Type0 font with Identity-H encoding and a ToUnicode map
   * holding omega. Its embedded TrueType program must load in Java and have an omega glyph.
   */
  private void checkTrueType(PDFFile f, String fonts) throws Exception
  {
    String type0 = f.object(f.ref(fonts, "/F1"));
    assertTrue(type0.contains("/Subtype /Type0") && type0.contains("/Identity-H"));
    String cmap = f.streamText(f.ref(type0, "/ToUnicode"));
    assertTrue(cmap.contains("<03A9>"));
    String cid = f.object(Integer.parseInt(f.find(type0, "/DescendantFonts \\[(\\d+) 0 R")));
    String desc = f.object(f.ref(cid, "/FontDescriptor"));
    byte[] font = f.stream(f.ref(desc, "/FontFile2"));
    assertTrue(java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT,
                 new java.io.ByteArrayInputStream(font)).canDisplay('\u03a9'));
  }

  /** Compressed, and encrypted at both levels: the streams decode to the same text. */
  @Test
  public void compressesAndEncrypts() throws Exception
  {
    // null gives an unencrypted file; "0" and "1" select the levels written as /R 2 and /R 3.
    String[] levels = { null, "0", "1" };
    for (int i = 0; i < levels.length; i++)
    {
      Properties p = props("pdf-compression", "true");
      if (levels[i] != null)
        p.putAll(props("pdf-security", "true", "pdf-open-password", "u",
                       "pdf-permissions-password", "o", "pdf-encryption-level", levels[i],
                       "pdf-permissions", "true", "pdf-no-printing", "true"));
      byte[] pdf = draw(new PDFGenerator(), p);
      PDFFile f = new PDFFile(pdf, "u");
      assertEquals(levels[i] != null, f.mSecurity != null);
      // With compression on, the text cannot show in the raw bytes, only after inflating.
      assertFalse(f.mText.contains("Hello"));
      int page1 = f.pages()[0];
      assertTrue(f.object(f.ref(f.object(page1), "/Contents")).contains("/FlateDecode"));
      assertTrue(f.streamText(f.ref(f.object(page1), "/Contents"))
                  .contains("(Hello \\(PDF\\) \\\\ world)Tj"));
      if (levels[i] != null)
      {
        String enc = f.object(f.ref(f.mText, "/Encrypt"));
        assertTrue(enc.contains(levels[i].equals("1") ? "/R 3" : "/R 2"));
        // Bit value 4 of /P is the PDF print permission, which pdf-no-printing must clear.
        assertEquals(0, f.mSecurity.getPermissions() & 4);   // no printing
      }
      if (HAS_TTF)
      {
        String res = f.object(f.ref(f.object(page1), "/Resources"));
        checkTrueType(f, f.find(res, "/Font <<(.*?)>>"));
      }
    }
  }

  /** Two-pass output through ProxyGenerator gives the same pages. */
  @Test
  public void proxyGivesSamePages() throws Exception
  {
    Properties p = props("pdf-compression", "false");
    PDFFile direct = new PDFFile(draw(new PDFGenerator(), p), null);
    ProxyGenerator proxy = new ProxyGenerator(new PDFGenerator());
    File dir = mTmp.newFolder();
    proxy.setTmpFileDir(dir.getPath());
    PDFFile replayed = new PDFFile(draw(proxy, p), null);
    for (int i = 0; i < 2; i++)
    {
      assertEquals(direct.streamText(direct.ref(direct.object(direct.pages()[i]), "/Contents")),
                   replayed.streamText(replayed.ref(replayed.object(replayed.pages()[i]), "/Contents")));
    }
    assertEquals(0, dir.list().length);   // the temp file is gone
  }

  /** A font first used after an SVG pattern still reaches the page resources. */
  @Test
  public void fontAfterPatternIsInResources() throws Exception
  {
    PDFGenerator g = new PDFGenerator();
    g.setProperties(props("pdf-compression", "false"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    g.open(out);
    g.newPage(612, 792);
    g.drawSVG(0, 0, 200, 200, "<svg width='200' height='200'><defs><pattern id='p' width='8' "
              + "height='8'><rect x='0' y='0' width='4' height='4' fill='green'/></pattern></defs>"
              + "<rect x='0' y='0' width='100' height='100' fill='url(#p)'/></svg>");
    g.newPage();
    g.setFont(g.getFont("Times", 1, 14));
    g.setTextPosition(72, 100);
    g.drawText("after");
    g.close();

    PDFFile f = new PDFFile(out.toByteArray(), null);
    int[] pages = f.pages();
    assertTrue(f.streamText(f.ref(f.object(pages[0]), "/Contents")).contains("/p scn"));
    // Page 2 draws no pattern, yet its shared resources hold p, and the Times-Bold font used after
    // the pattern appears there as F0.
    String res = f.object(f.ref(f.object(pages[1]), "/Resources"));
    assertTrue(f.object(f.ref(res, "/p")).contains("/PatternType 1"));
    assertTrue(f.object(f.ref(f.find(res, "/Font <<(.*?)>>"), "/F0"))
                .contains("/BaseFont /Times-Bold"));
  }
}
