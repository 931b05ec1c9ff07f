package oracle.apps.xdo.generator.nullg;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.font.Type1Font;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;

/**
 * This class is used when no actual generation is needed. For example,
 * if FO parsing is only done for chekinf the performance, this class is
 * the best option.
 *
 * version $Header$
 */
public class NullGenerator extends Generator
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.nullg");

  /**
   * The one font returned by getFont for every request, so callers get a non-null Font even though
   * nothing is drawn.
   */
  private Font mFont = null;

  /**
   * Constructor for NullGenerator
   */
  public NullGenerator()
  {
    // These fixed values are not taken from any request. Changing them changes what every getFont
    // call returns.
    String str = "family";
    int flags = 0;
    float rotation = 10.0f;
    mFont = new Font(str, flags, rotation, new Type1Font("Helvetica"));
  }

  /**
   * This method are not directory used by this class.
   */
  public void registerTrueTypeFont(String familyName, int flags, 
                                   String url, int index)
  {
    return;
  }

  /**
   * This method are not directory used by this class.
   */
  public void registerType1Font(String familyName, int flags, String fileURL)
  {
    return;
  }

  /**
   * This method are not directory used by this class. Normally it is called
   * to check if the font exists. However, because it does not
   * have any actual data about font, it always returns false.
   */
  public boolean isRegistered(String familyName, int flags)
  {
    // Always false, because nothing is ever registered. Callers that register only when this is
    // false will always call the register methods, which do nothing.
    return false;
  }

  /**
   * This method are not directory used by this class.
   */
  public Font getFont(String s, int i, float f)
  {
    // The arguments are ignored. Every call returns the same shared instance built in the
    // constructor.
    return mFont;
  }

  /**
   * This method are not used by this class.
   */
  public void setCoordinateSystem(int type)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setTextPosition(float indent, float y)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setFont(Font font)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void drawText(String str)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setTextLineHeight(float height)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void newLine()
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void newPage(float width, float height)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void newPage()
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void drawSVG(float x, float y, float width, float height, 
                      String string)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void drawLine(float x1, float y1, float x2, float y2)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void drawRect(float x1, float y1, float x2, float y2)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void fillRect(float x1, float y1, float x2, float y2)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void drawPath(float[] x, float[] y, int numPoints)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void fillPath(float[] x, float[] y, int numPoints)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void fillPathEO(float[] x, float[] y, int numPoints)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setGray(float g)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setColor(float r, float g, float b)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setColor(int r, int g, int b)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setLineWidth(float width)
  {
    return;
  }


  /**
   * Set output to fileName
   * This method are not used by this class.
   *
   * @param   fileName     result PDF file name
   *
   */
  public void open(String fileName) throws IOException
  {
    // No file is created or opened, so this generator never writes any output.
    return;
  }

  /**
   * Set output to stream
   * This method are not used by this class.
   *
   * @param   stream       output stream (output is FO)
   *
   */
  public void open(OutputStream stream)
  {
    // The stream is neither written to nor closed; the caller still owns it.
    return;
  }

  /**
   * This method are not directory used by this class.
   * 
   */
  public void close()
  {
    // Nothing was opened, so there is nothing to release.
    return;
  }

  /**
   * This method are not directory used by this class.
   */
  public Image getImage(String url)
  {
    // Always null, so callers must handle a missing image.
    return null;
  }

  /**
   * This method are not directory used by this class.
   */
  public Image getImage(byte[] data)
  {
    // Always null, whatever the data.
    return null;
  }

  /**
   * This method are not used by this class.
   */
  public void drawImage(float x1, float y1, float x2, float y2, Image image)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setLinkSrc(String name, float x, float y, float w, float h)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setLinkDest(String name, float x, float y)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setLinkURI(float x, float y, float w, float h, String urs)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void initProperties()
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void setProperties(Properties p)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public Properties getProperties()
  {
    // Always null, so callers must null-check before reading properties.
    return null;
  }

  /**
   * This method are not used by this class.
   */
  public void startClip(float x, float y, float w, float h)
  {
    return;
  }

  /**
   * This method are not used by this class.
   */
  public void endClip()
  {
    return;
  }

  /**
   * for test
   */
  public static void main(String[] args)
  {
    return;
  }

  /**
   * for this class, do nothing.
   *
   * @param locale  is an C locale. It is expected to be ISO locale.
   */
  public void setLocale(String locale)
  {
    return;
  }
}
