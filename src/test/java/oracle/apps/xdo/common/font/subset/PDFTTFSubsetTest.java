package oracle.apps.xdo.common.font.subset;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.pdf.PDFString;

import org.junit.Assume;
import org.junit.Test;

public class PDFTTFSubsetTest
{
  static final String TTF = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

  /** The embedded subset is a font file that a font reader accepts, with the glyphs used. */
  @Test
  public void subsetFontFileIsUsable() throws Exception
  {
    Assume.assumeTrue(new File(TTF).canRead());
    PDFTTFSubset s = new PDFTTFSubset(new TrueTypeFont(TTF, 0), 5);
    s.doCompress(false);
    String hex = s.addString("Gr\u00fc\u00dfe \u03a9\u03bc\u03ad\u03b3\u03b1");
    assertEquals(11 * 4, hex.length());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    s.writeFontFile2(out);
    byte[] b = out.toByteArray();
    String t = new String(b, "ISO-8859-1");
    assertTrue(t.startsWith("8 0 obj"));      // numbered from the font object number
    int start = t.indexOf("stream\r\n") + 8;
    int end = t.lastIndexOf("\r\nendstream");
    byte[] font = Arrays.copyOfRange(b, start, end);
    java.awt.Font f = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT,
                                               new ByteArrayInputStream(font));
    assertTrue(f.canDisplay('\u03a9'));

    out.reset();
    s.writeToUnicode(out);
    String cmap = out.toString("ISO-8859-1");
    assertTrue(cmap.startsWith("9 0 obj"));
    // the glyph of Omega maps back to U+03A9
    String omegaGid = hex.substring(6 * 4, 7 * 4);
    assertTrue(cmap.contains("<" + omegaGid + "> <03A9>"));
  }

  @Test
  public void literalStringEscapes()
  {
    assertEquals("a\\(b\\)\\\\\\r", new String(PDFString.escape("a(b)\\\r".getBytes())));
    assertEquals("0AFF", PDFString.dump(new byte[] { 10, (byte)0xff }));
  }
}
