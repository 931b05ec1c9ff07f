package oracle.apps.xdo.template.rtf.img;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/*****************************************************
 *                   XPMImageDecoder
 *  Makes an image from a pattern in XPM form (the
 *  string array of an XPM file, without the C
 *  wrapping): "width height colours chars-per-pixel",
 *  one "chars c #rrggbb" line per colour, then the
 *  pixel rows. The pattern is repeated (tiled) over
 *  the size asked for.
 *  @see oracle.apps.xdo.template.rtf.img.RTFBGPatternImages
 ******************************************************/
public class XPMImageDecoder
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  /**
   * @param xpm      the pattern.
   * @param replace  colours that replace those of the pattern: the key is the character code of
   *                 a one-character pixel (Integer), the value its 0xRRGGBB colour (Integer).
   *                 May be null.
   * @param width    width of the image in pixels.
   * @param height   height of the image in pixels.
   * @return the image, the pattern tiled from its top left corner; its size is rounded up to
   *         whole tiles of the pattern.
   * @throws IllegalArgumentException for a pattern that is not in XPM form.
   */
  public static Image XpmToImage(String[] xpm, Hashtable replace, int width, int height)
  {
    StringTokenizer header = new StringTokenizer(xpm[0]);
    if (header.countTokens() < 4)
    {
      throw new IllegalArgumentException("Not an XPM pattern: " + xpm[0]);
    }
    int patW = Integer.parseInt(header.nextToken());
    int patH = Integer.parseInt(header.nextToken());
    int colours = Integer.parseInt(header.nextToken());
    int cpp = Integer.parseInt(header.nextToken());

    if (xpm.length < 1 + colours + patH || patW <= 0 || patH <= 0 || cpp <= 0)
    {
      throw new IllegalArgumentException("Incomplete XPM pattern");
    }

    // Colour of each pixel code
    Hashtable table = new Hashtable(colours * 2);
    for (int i = 1; i <= colours; i++)
    {
      String line = xpm[i];
      String code = line.substring(0, cpp);
      int rgb = parseColour(line.substring(cpp));

      if (replace != null && cpp == 1)
      {
        Integer over = (Integer)replace.get(new Integer(code.charAt(0)));
        if (over != null)
        {
          rgb = over.intValue();
        }
      }
      table.put(code, new Integer(rgb));
    }

    // The pattern's pixels
    int[] pattern = new int[patW * patH];
    for (int y = 0; y < patH; y++)
    {
      String row = xpm[1 + colours + y];
      for (int x = 0; x < patW; x++)
      {
        String code = row.substring(x * cpp, x * cpp + cpp);
        Integer rgb = (Integer)table.get(code);
        pattern[y * patW + x] = (rgb == null) ? 0xFFFFFF : rgb.intValue();
      }
    }

    // Whole tiles only, so that the image repeated as a background keeps the pattern seamless
    int imageW = ((Math.max(width, 1) + patW - 1) / patW) * patW;
    int imageH = ((Math.max(height, 1) + patH - 1) / patH) * patH;
    BufferedImage image = new BufferedImage(imageW, imageH, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < image.getHeight(); y++)
    {
      for (int x = 0; x < image.getWidth(); x++)
      {
        image.setRGB(x, y, pattern[(y % patH) * patW + (x % patW)]);
      }
    }
    return image;
  }

  // The colour of a "c #rrggbb" definition (other keys and names: white, "None": white)
  protected static int parseColour(String definition)
  {
    StringTokenizer st = new StringTokenizer(definition);
    while (st.hasMoreTokens())
    {
      String key = st.nextToken();
      if ("c".equals(key) && st.hasMoreTokens())
      {
        String value = st.nextToken();
        if (value.startsWith("#") && value.length() >= 7)
        {
          return Integer.parseInt(value.substring(1, 7), 16);
        }
        if ("black".equalsIgnoreCase(value))
        {
          return 0;
        }
        return 0xFFFFFF;
      }
    }
    return 0xFFFFFF;
  }
}
