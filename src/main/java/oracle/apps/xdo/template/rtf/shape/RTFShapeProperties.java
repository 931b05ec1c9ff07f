package oracle.apps.xdo.template.rtf.shape;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

/**
 * The properties of a shape, {\sp{\sn name}{\sv value}} pairs of the shape instruction. Numeric
 * values arrive as keywords with a value (parseKeyword(name, value)) and are kept as Integers;
 * other values as Strings, pictures (pib, fillBlip) as RTFImages, word art text (gtext...) as
 * Strings.
 * <p>
 * It also works out where the shape is drawn (calculateMetrics): a shape of a group is placed by
 * relLeft/relTop/relRight/relBottom in the group's coordinates; a shape (or group) at the top is
 * placed by the coordinates its owner sets (override coordinates), or a group at the top by its
 * own coordinate space (groupLeft ... groupBottom) from 0,0. The document's contexts 61 and 62
 * (SVG_X_RATIO, SVG_Y_RATIO) hold how many coordinate units make one point (the global ratio).
 */
public class RTFShapeProperties extends RTFProperty
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  // Default coordinate space of a group, and of a free-form path
  public static final int DEFAULT_GROUP_SIZE = 20000;
  public static final int DEFAULT_GEO_SIZE = 21600;

  protected Hashtable mProperties = new Hashtable(30);

  // Coordinates set by the owner (twips), used for a shape at the top
  protected boolean mOverride = false;
  protected int mOverrideLeft, mOverrideTop, mOverrideRight, mOverrideBottom;

  // Metrics worked out by calculateMetrics(), in the coordinates of the parent
  protected float mGl, mGt, mGw, mGh;
  protected float mGlobalRatioX = 1f;
  protected float mGlobalRatioY = 1f;

  // Metrics in points, as drawn (setMetrics)
  protected float mX, mY, mW, mH;

  public RTFShapeProperties()
  {
  }

  /**
   * A numeric property.
   */
  protected boolean parseDefaultKeyword(String key, int value)
  {
    mProperties.put(key, new Integer(value));
    return true;
  }

  public Object getProperty(String name)
  {
    return mProperties.get(name);
  }

  /**
   * @param value a String or an RTFImage
   */
  public void setProperty(String name, Object value)
  {
    if (name != null && value != null)
    {
      mProperties.put(name, value);
    }
  }

  /**
   * Text of word art (gtextUNICODE, gtextFont ...): the pieces of one value are joined.
   */
  public void setTextProperty(String name, String value)
  {
    if (name == null || value == null)
    {
      return;
    }
    Object old = mProperties.get(name);
    mProperties.put(name, (old instanceof String) ? old + value : value);
  }

  /**
   * @return the numeric property, or def when it is not set or not a number
   */
  public int getInt(String name, int def)
  {
    Object value = mProperties.get(name);
    if (value instanceof Integer)
    {
      return ((Integer)value).intValue();
    }
    if (value instanceof String)
    {
      try
      {
        return Integer.parseInt(((String)value).trim());
      }
      catch (NumberFormatException e)
      {
        return def;
      }
    }
    return def;
  }

  /**
   * @return true when the flag is set to 1, def when it is not set
   */
  public boolean getBoolean(String name, boolean def)
  {
    int value = getInt(name, def ? 1 : 0);
    return value != 0;
  }

  public int getShapeType()
  {
    return getInt("shapeType", 1);
  }

  public boolean getFBehindDocument()
  {
    return getBoolean("fBehindDocument", false);
  }

  public boolean getFBackground()
  {
    return getBoolean("fBackground", false);
  }

  public int getPosh()
  {
    return getInt("posh", -1);
  }

  public int getPosv()
  {
    return getInt("posv", -1);
  }

  public int getPosrelh()
  {
    return getInt("posrelh", -1);
  }

  public int getPosrelv()
  {
    return getInt("posrelv", -1);
  }

  /**
   * @return the rotation in 1/65536 of a degree, clockwise
   */
  public int getRotation()
  {
    return getInt("rotation", 0);
  }

  public boolean getFRelFlipH()
  {
    return getBoolean("fRelFlipH", false) || getBoolean("fFlipH", false);
  }

  public boolean getFRelFlipV()
  {
    return getBoolean("fRelFlipV", false) || getBoolean("fFlipV", false);
  }

  public int getGroupLeft()
  {
    return getInt("groupLeft", 0);
  }

  public int getGroupTop()
  {
    return getInt("groupTop", 0);
  }

  public int getGroupRight()
  {
    return getInt("groupRight", DEFAULT_GROUP_SIZE);
  }

  public int getGroupBottom()
  {
    return getInt("groupBottom", DEFAULT_GROUP_SIZE);
  }

  /**
   * Works out the rectangle of the shape (gl, gt, gw, gh), in the coordinates of its parent
   * scaled by ratioX and ratioY and moved by offX and offY, and reads the global ratio.
   *
   * @param top true for a shape or group that is not inside a group
   */
  public void calculateMetrics(XMLDocument doc, float ratioX, float ratioY, int offX, int offY,
                               boolean top)
  {
    int l, t, r, b;
    if (mOverride)
    {
      l = mOverrideLeft;
      t = mOverrideTop;
      r = mOverrideRight;
      b = mOverrideBottom;
    }
    else if (top)
    {
      l = 0;
      t = 0;
      r = getGroupRight() - getGroupLeft();
      b = getGroupBottom() - getGroupTop();
    }
    else
    {
      l = getInt("relLeft", 0);
      t = getInt("relTop", 0);
      r = getInt("relRight", l);
      b = getInt("relBottom", t);
    }
    mGl = (l - offX) * ratioX;
    mGt = (t - offY) * ratioY;
    mGw = (r - l) * ratioX;
    mGh = (b - t) * ratioY;

    Object rx = ContextCache.getContext(doc, 61);
    Object ry = ContextCache.getContext(doc, 62);
    mGlobalRatioX = (rx instanceof Float && ((Float)rx).floatValue() != 0f) ? ((Float)rx).floatValue() : 1f;
    mGlobalRatioY = (ry instanceof Float && ((Float)ry).floatValue() != 0f) ? ((Float)ry).floatValue() : 1f;
  }

  public float gl()
  {
    return mGl;
  }

  public float gt()
  {
    return mGt;
  }

  public float gw()
  {
    return mGw;
  }

  public float gh()
  {
    return mGh;
  }

  public float getGlobalRatioX()
  {
    return mGlobalRatioX;
  }

  public float getGlobalRatioY()
  {
    return mGlobalRatioY;
  }

  /**
   * Keeps the rectangle the shape is drawn in, in points.
   */
  public void setMetrics(float x, float y, float w, float h)
  {
    mX = x;
    mY = y;
    mW = w;
    mH = h;
  }

  public String toString()
  {
    return "";
  }
}
