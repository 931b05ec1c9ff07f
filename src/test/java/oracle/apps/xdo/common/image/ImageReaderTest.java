/*
 * Checks ImageReader by writing a 3x2 sample with javax.imageio into a temporary folder, loading
 * it back, and comparing the format code, size and interleaved RGB bytes with the source pixels.
 * sample, rgb, write and load build the inputs and expected values. Other tests hand-build PNG
 * alpha, mask colours and run-length BMP and DIB data, and run GIFImageDecoder's command in a
 * child JVM.
 */
package oracle.apps.xdo.common.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageReaderTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Six packed 0xRRGGBB values, row by row, for the 3x2 sample; setRGB reads them with a scan size
   * of 3.
   */
  private static final int[] PIXELS = {0xff0000, 0x00ff00, 0x0000ff, 0xffffff, 0x000000, 0x808080};

  private static BufferedImage sample(int type)
  {
    BufferedImage img = new BufferedImage(3, 2, type);
    img.setRGB(0, 0, 3, 2, PIXELS, 0, 3);
    return img;
  }

  /**
   * Flattens packed pixels into the R, G, B byte order that getRGBData returns; the byte casts
   * keep the low 8 bits, so alpha is dropped and 0x808080 gives 0x80, 0x80, 0x80.
   */
  private static byte[] rgb(int[] px)
  {
    byte[] b = new byte[px.length * 3];
    for (int i = 0; i < px.length; i++)
    {
      b[i * 3] = (byte)(px[i] >> 16);
      b[i * 3 + 1] = (byte)(px[i] >> 8);
      b[i * 3 + 2] = (byte)px[i];
    }
    return b;
  }

  /**
   * "interlace" is not a compression type: it selects progressive mode. Any other non-null value
   * is used as the explicit compression type name, and null keeps the writer's defaults.
   */
  private File write(BufferedImage img, String format, String name, String compression) throws Exception
  {
    File f = new File(tmp.getRoot(), name);
    ImageWriter w = ImageIO.getImageWritersByFormatName(format).next();
    ImageWriteParam p = w.getDefaultWriteParam();
    if ("interlace".equals(compression))
      p.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
    else if (compression != null)
    {
      p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
      p.setCompressionType(compression);
    }
    try (ImageOutputStream os = ImageIO.createImageOutputStream(f))
    {
      w.setOutput(os);
      w.write(null, new IIOImage(img, null, null), p);
    }
    return f;
  }

  private static ImageReader load(File f)
  {
    ImageReader r = new ImageReader();
    assertTrue(f.getName(), r.load(f.getPath()));
    return r;
  }

  @Test
  public void loadsEachFormatWithItsSizeAndPixels() throws Exception
  {
    BufferedImage img = sample(BufferedImage.TYPE_INT_RGB);
    File bmp = write(img, "bmp", "s.bmp", null);
    byte[] b = Files.readAllBytes(bmp.toPath());
    File dib = tmp.newFile("s.dib");
    // Dropping the 14-byte file header leaves the info header first, which is what the DIB case
    // loads.
    Files.write(dib.toPath(), Arrays.copyOfRange(b, 14, b.length));
    Object[][] cases = {
      {write(img, "png", "s.png", null), ImageReader.PNG},
      {bmp, ImageReader.BMP},
      {dib, ImageReader.DIB},
      {write(img, "gif", "s.gif", null), ImageReader.GIF},
      {write(img, "jpeg", "s.jpg", null), ImageReader.JPEG},
    };
    for (Object[] c : cases)
    {
      ImageReader r = load((File)c[0]);
      assertEquals(((File)c[0]).getName(), c[1], r.getFormat());
      assertEquals(3, r.getWidth());
      assertEquals(2, r.getHeight());
      // JPEG is lossy, so only its format and size are checked.
      if ((Integer)c[1] != ImageReader.JPEG)
        assertArrayEquals(((File)c[0]).getName(), rgb(PIXELS), r.getRGBData());
    }
  }

  @Test
  public void pngAlphaIsCompositedOverWhiteInEveryInterlacePass() throws Exception
  {
    // At 11x9 the image is wider and taller than the 8x8 interlace block, so every pass holds
    // pixels; alpha runs from 0 to 250 in steps of 25 along each row.
    BufferedImage img = new BufferedImage(11, 9, BufferedImage.TYPE_INT_ARGB);
    int[] expected = new int[11 * 9];
    for (int y = 0; y < 9; y++)
      for (int x = 0; x < 11; x++)
      {
        int a = (x * 25) % 256, c = (y * 30) & 0xff;
        img.setRGB(x, y, (a << 24) | (c << 16) | (x * 20));
        // each component c*a/255 + 255*(255-a)/255, rounded
        expected[y * 11 + x] = (mix(c, a) << 16) | (mix(0, a) << 8) | mix(x * 20, a);
      }
    ImageReader r = load(write(img, "png", "a.png", "interlace"));
    assertArrayEquals(rgb(expected), r.getRGBData());
  }

  private static int mix(int c, int a)
  {
    // Rounds the blend over white, for example c=200, a=100: (20000 + 39525) / 255 = 233.4, which
    // gives 233.
    return (int)Math.round((c * a + 255.0 * (255 - a)) / 255.0);
  }

  @Test
  public void maskColorsReplaceOpaqueAndTransparentPixels() throws Exception
  {
    BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
    img.setRGB(0, 0, 0xff000000);
    img.setRGB(1, 0, 0x00000000);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ImageIO.write(img, "png", bos);
    ImageReader r = new ImageReader();
    // The opaque black pixel comes back as the first mask colour and the transparent one as the
    // second.
    assertTrue(r.load(bos.toByteArray(), new int[] {0x112233, 0x445566}));
    assertArrayEquals(rgb(new int[] {0x112233, 0x445566}), r.getRGBData());
  }

  @Test
  public void bmpRunLengthData() throws Exception
  {
    // RLE8 as the JDK writes it
    BufferedImage img = sample(BufferedImage.TYPE_BYTE_INDEXED);
    ImageReader r = load(write(img, "bmp", "r8.bmp", "BI_RLE8"));
    assertArrayEquals(rgb(img.getRGB(0, 0, 3, 2, null, 0, 3)), r.getRGBData());

    // a 5x3 RLE4 DIB: bottom row a run of alternating indexes, middle row an absolute run and
    // a run, top row a delta that skips two pixels (left at index 0)
    ByteBuffer h = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
    // Info header: size 40, width 5, height 3 (positive, so rows run bottom-up), 1 plane, 4 bits,
    // compression 2 (RLE4), image size 0, 3780 pixels per metre (0.0254 × 3780 = 96.01, read as 96
    // dpi), 4 colours used.
    h.putInt(40).putInt(5).putInt(3).putShort((short)1).putShort((short)4).putInt(2).putInt(0)
     .putInt(3780).putInt(3780).putInt(4).putInt(0);
    ByteArrayOutputStream dib = new ByteArrayOutputStream();
    dib.write(h.array());
    // Four palette entries in B, G, R, reserved order: 0 black, 1 red, 2 green, 3 blue.
    dib.write(new byte[] {0, 0, 0, 0, 0, 0, (byte)255, 0, 0, (byte)255, 0, 0, (byte)255, 0, 0, 0});
    // Trace: 5,0x12 gives R G R G R; 0,0 ends the line; 0,3 is an absolute run of 3,1,2 (B R G)
    // padded to a word; 2,0x33 gives B B; 0,2 with 2,0 moves two pixels right; 3,0x11 gives R R R;
    // 0,1 ends the bitmap.
    dib.write(new byte[] {5, 0x12, 0, 0, 0, 3, 0x31, 0x20, 2, 0x33, 0, 0, 0, 2, 2, 0, 3, 0x11, 0, 1});
    r = new ImageReader();
    assertTrue(r.load(dib.toByteArray()));
    assertEquals(ImageReader.DIB, r.getFormat());
    assertEquals(96, r.getXResolution());
    int k = 0, R = 0xff0000, G = 0x00ff00, B = 0x0000ff;
    assertArrayEquals(rgb(new int[] {k, k, R, R, R,  B, R, G, B, B,  R, G, R, G, R}), r.getRGBData());

    // a colours-used count beyond the data is refused, not allocated
    byte[] bad = dib.toByteArray();
    // Offset 32 is the colours-used field, since this DIB has no file header in front.
    ByteBuffer.wrap(bad).order(ByteOrder.LITTLE_ENDIAN).putInt(32, Integer.MAX_VALUE);
    assertFalse(new ImageReader().load(bad));
  }

  @Test
  public void gifCommandWritesAPng() throws Exception
  {
    BufferedImage img = sample(BufferedImage.TYPE_BYTE_INDEXED);
    File gif = write(img, "gif", "in.gif", null);
    File png = new File(tmp.getRoot(), "out.png");
    // Runs GIFImageDecoder's main in a headless child JVM with the input and output paths, sending
    // its output to a log file; exit status 0 and matching pixels show the PNG was written.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                   "-Djava.awt.headless=true",
                                   "-cp", System.getProperty("java.class.path"),
                                   GIFImageDecoder.class.getName(), gif.getPath(), png.getPath())
      .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "log")).start();
    assertEquals(0, p.waitFor());
    BufferedImage out = ImageIO.read(png);
    assertArrayEquals(img.getRGB(0, 0, 3, 2, null, 0, 3), out.getRGB(0, 0, 3, 2, null, 0, 3));
  }
}
