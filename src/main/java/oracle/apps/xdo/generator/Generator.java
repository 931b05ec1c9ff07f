package oracle.apps.xdo.generator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.font.FontFactory;

/**
 * Base class of every output generator. The layout engine draws pages through
 * these methods: it asks for fonts and images, sets the text position, colour
 * and line width, draws text, lines, rectangles, paths, images and SVG, and
 * marks link sources and destinations.<br>
 * The font registry is kept here: each generator registers the fonts it can
 * draw with, and text is measured with the metrics of the fonts getFont
 * returns.
 *
 * version $Header$
 */
public abstract class Generator
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator");

  /**
   * Font registry and font cache. A new factory knows only the default
   * font (Helvetica).
   */
  protected FontFactory mFontFactory;

  /**
   * Constructor. Creates the font factory.
   */
  public Generator()
  {
    mFontFactory = new FontFactory();
  }

  /**
   * Register a TrueType font (or one font of a TrueType collection).
   *
   * @param familyName family name used in getFont
   * @param flags      style: Font.PLAIN, Font.BOLD, Font.ITALIC or BOLD|ITALIC
   * @param url        path of the TTF/TTC file
   * @param ttcIndex   font number in a TTC file, 0 for a TTF file
   */
  public void registerTrueTypeFont(String familyName, int flags,
                                   String url, int ttcIndex)
  {
    mFontFactory.registerTrueTypeFont(familyName, flags, url, ttcIndex);
  }

  /**
   * Register one of the standard Type1 fonts under a family name and style.
   *
   * @param familyName  family name used in getFont
   * @param flags       style: Font.PLAIN, Font.BOLD, Font.ITALIC or BOLD|ITALIC
   * @param logicalName standard font name, ex. "Times-Bold"
   */
  public void registerType1Font(String familyName, int flags, String logicalName)
  {
    mFontFactory.registerType1Font(familyName, flags, logicalName);
  }

  /**
   * Whether a font is registered for the family and style.
   */
  public boolean isRegistered(String familyName, int flags)
  {
    return mFontFactory.isRegistered(familyName, flags);
  }

  /**
   * Get a sized font. A family or style that is not registered falls back as
   * the font factory decides (style, then the default font).
   */
  public Font getFont(String family, int style, float size)
  {
    return mFontFactory.getFont(family, style, size);
  }

  /**
   * Draw an open path through the given points. This default draws it as
   * line segments with drawLine; generators that can draw a path in one
   * piece override it.
   *
   * @param x         x coordinates
   * @param y         y coordinates
   * @param numPoints number of points to use from x and y
   */
  public void drawPath(float[] x, float[] y, int numPoints)
  {
    for (int i = 1; i < numPoints; i++)
    {
      drawLine(x[i - 1], y[i - 1], x[i], y[i]);
    }
  }

  /**
   * Fill the closed path through the given points (non-zero winding rule).
   */
  public abstract void fillPath(float[] x, float[] y, int numPoints);

  /**
   * Fill the closed path through the given points (even-odd rule).
   */
  public abstract void fillPathEO(float[] x, float[] y, int numPoints);

  /**
   * Clip later drawing to the rectangle until endClip.
   */
  public abstract void startClip(float x, float y, float width, float height);

  /**
   * End the clipping started by startClip.
   */
  public abstract void endClip();

  /**
   * Set the coordinate system: 0 puts the origin at the top left of the page
   * with y growing downwards (used by the layout engine), 1 is the PDF native
   * system (origin at the bottom left).
   */
  public abstract void setCoordinateSystem(int type);

  /**
   * Set the locale (ISO form, ex. "ja" or "zh_CN") for choosing fallback fonts.
   */
  public abstract void setLocale(String locale);

  /**
   * Reset the properties to their defaults.
   */
  public abstract void initProperties();

  /**
   * Set generator properties.
   */
  public abstract void setProperties(Properties props);

  /**
   * Get the generator properties.
   */
  public abstract Properties getProperties();

  /**
   * Send the output to a file.
   */
  public abstract void open(String fileName) throws IOException;

  /**
   * Send the output to a stream.
   */
  public abstract void open(OutputStream stream);

  /**
   * Finish the document and write what is left.
   */
  public abstract void close();

  /**
   * Start a new page of the last page size.
   */
  public abstract void newPage();

  /**
   * Start a new page of the given size (in points).
   */
  public abstract void newPage(float width, float height);

  /**
   * Set the font of the text drawn next.
   */
  public abstract void setFont(Font font);

  /**
   * Move the text position.
   */
  public abstract void setTextPosition(float x, float y);

  /**
   * Set the line height used by newLine.
   */
  public abstract void setTextLineHeight(float height);

  /**
   * Move the text position to the next line.
   */
  public abstract void newLine();

  /**
   * Draw text at the text position with the current font.
   */
  public abstract void drawText(String str);

  /**
   * Set a gray colour (0 black, 1 white).
   */
  public abstract void setGray(float gray);

  /**
   * Set a colour, each component from 0 to 1.
   */
  public abstract void setColor(float red, float green, float blue);

  /**
   * Set a colour, each component from 0 to 255.
   */
  public abstract void setColor(int red, int green, int blue);

  /**
   * Set the width of lines drawn next, in points.
   */
  public abstract void setLineWidth(float width);

  /**
   * Draw a line from (x1,y1) to (x2,y2).
   */
  public abstract void drawLine(float x1, float y1, float x2, float y2);

  /**
   * Draw the outline of a rectangle.
   */
  public abstract void drawRect(float x, float y, float width, float height);

  /**
   * Fill a rectangle.
   */
  public abstract void fillRect(float x, float y, float width, float height);

  /**
   * Load an image from a URI or a file path.
   */
  public abstract Image getImage(String uri);

  /**
   * Load an image from its bytes.
   */
  public abstract Image getImage(byte[] data);

  /**
   * Draw an image got from getImage into the rectangle.
   */
  public abstract void drawImage(float x, float y, float width, float height,
                                 Image image);

  /**
   * Draw an SVG document into the rectangle.
   */
  public abstract void drawSVG(float x, float y, float width, float height,
                               String svg);

  /**
   * Mark a rectangle as the source of a link to the named destination.
   */
  public abstract void setLinkSrc(String name, float x, float y,
                                  float width, float height);

  /**
   * Set the named link destination at a point of the current page.
   */
  public abstract void setLinkDest(String name, float x, float y);

  /**
   * Mark a rectangle as a link to a URI.
   */
  public abstract void setLinkURI(float x, float y, float width, float height,
                                  String uri);
}
