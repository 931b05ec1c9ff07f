package oracle.apps.xdo.template.rtf.basic;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.group.RTFColor;

import org.w3c.dom.Element;

/**
 * RTFBorder
 *
 */
public abstract class RTFBorder extends RTFProperty
    implements Cloneable
{
  /** RCS ID */
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/basic/RTFBorder.java,v 1.5 2005/04/23 05:20:57 jdoe Exp $";
  /** RCS ID Recorded Flag */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");

  // location
  public static final int BORDER_TOP    = 1;
  public static final int BORDER_LEFT   = 2;
  public static final int BORDER_RIGHT  = 3;
  public static final int BORDER_BOTTOM = 4;
  public static final int BORDER_INSIDE_VERTICAL = 5;
  public static final int BORDER_INSIDE_HORIZONTAL = 6;

  public static final int DEFAULT_BORDER_COLOR = 0; // BLACK;

  // type
  public static final int TYPE_NONE       = 0;
  public static final int TYPE_SINGLE     = 1;
  public static final int TYPE_DOUBLE     = 2;
  public static final int TYPE_DOT        = 11;
  public static final int TYPE_DASH       = 12;
  public static final int TYPE_HAIR       = 13;
  public static final int TYPE_INSET      = 14;
  public static final int TYPE_DASHSM     = 15;
  public static final int TYPE_DASHD     = 16;
  public static final int TYPE_DASHDD     = 17;
  public static final int TYPE_OUTSET     = 18;
  public static final int TYPE_TRIPLE     = 19;
  public static final int TYPE_TNTHSG     = 20;
  public static final int TYPE_THTNSG     = 21;
  public static final int TYPE_TNTHTNSG     = 22;
  public static final int TYPE_TNTHMG     = 23;
  public static final int TYPE_THTNMG     = 24;
  public static final int TYPE_TNTHTNMG     = 25;
  public static final int TYPE_TNTHLG     = 26;
  public static final int TYPE_THTNLG     = 27;
  public static final int TYPE_TNTHTNLG     = 28;
  public static final int TYPE_WAVY     = 29;
  public static final int TYPE_WAVYDB     = 30;
  public static final int TYPE_DASHDOTSTR     = 31;
  public static final int TYPE_EMBOSS     = 32;
  public static final int TYPE_ENGRAVE    = 33;

  protected int mLocation;
  protected int mType;
  protected int mWidth;
  protected int mColor;
  // set by \brdrnone, as type 0 is also the type of a border whose style keyword has no setter
  protected boolean mNone;

  public RTFBorder()
  {
    // Location 0 matches no BORDER_ constant. A border whose location is never set is skipped by
    // setBorderAttributes and printed as an empty string by RTFParagraphBorder.toString.
    mLocation = 0;
    mType = 0;
    mWidth = 0;
    mColor = 0;
  }

  /**
   * sets border type to single line.
   */
  public final void setBrdrs()
  {
    // single
    mType = TYPE_SINGLE;
  }

  /**
   * sets border type to dotted.
   */
  public final void setBrdrdot()
  {
    // dotted
    mType = TYPE_DOT;
  }

  /**
   * sets border type to double line.
   */
  public final void setBrdrdb()
  {
    mType = TYPE_DOUBLE;
  }

  /**
   * sets no border.
   */
  public final void setBrdrnone()
  {
    // Only the type changes; the width keeps its value.
    mType = TYPE_NONE;
    mNone = true;
  }

  /**
   * sets border width.
   *
   * @param width border thickness in twips.
   */
  public final void setBrdrw(final int width)
  {
    mWidth = width;
  }

  /**
   * color in the color table
   */
  public final void setBrdrcf(final int color)
  {
    mColor = color;
  }

  public final void setLocation(final int location)
  {
    mLocation = location;
  }


  /**
   * sets no border.
   */
  public final void setBrdrnil()
  {
    // Only the width is cleared; a zero width is what makes setBorderAttributes skip this border.
    mWidth = 0;
  }

  /**
   * gets border location.
   * constants are:
   *<br> BORDER_TOP, BORDER_LEFT, BORDER_RIGHT, BORDER_BOTTOM
   */
  public int getLocation()
  {
    return mLocation;
  }

  /**
   * returns border type.
   */
  public int getType()
  {
    return mType;
  }

  /**
   * returns border-width.
   * @return width in twips.
   */
  public int getWidth()
  {
    return mWidth;
  }

  /**
   * returns index of the color in the color table.
   */
  public int getColor()
  {
    return mColor;
  }

  public synchronized Object clone()
  {
    try {
      // All fields are ints, so the copy shares no state with the original.
      return (RTFBorder)super.clone();
    } catch (CloneNotSupportedException e) {
      Logger.log(e, 5);
    }
    return null;
  }

  /**
   * gets border width by its location.
   * @param borders Vector of border
   */
  public final static int getBorderWidth(final Vector borders,
                                         final int location)
  {
    RTFBorder border = null;
    // The first border with a matching location wins, and no match or an empty vector gives 0.
    // Every element must be an RTFBorder.
    for (int i =0; i < borders.size(); i++) {
      border = (RTFBorder)borders.elementAt(i);
      if (border.getLocation() == location) {
        return border.getWidth();
      }
    }
    return 0;
  }

  /**
   * sets border attributes
   */
  public final static void setBorderAttributes(final Element elem,
                                               final Vector borders,
                                               final Vector colors)
  {
    RTFBorder border = null;
    for (int i =0; i < borders.size(); i++) {
      border = (RTFBorder)borders.elementAt(i);
      // Borders without a positive width are left out, so setBrdrnil or a never-set width removes
      // a border from the output.
      if (border.getWidth() <= 0)
        continue;
      String name = null;
      switch(border.getLocation())
      {
      case BORDER_TOP:
        name = "border-top";break;
      case BORDER_LEFT:
        name = "border-start";break;
      case BORDER_RIGHT:
        name = "border-end";break;
      case BORDER_BOTTOM:
        name = "border-bottom";break;
      // Inside vertical, inside horizontal and the unset location 0 get no name and produce no
      // attributes.
      default:
      }
      if (name != null) {
        final String width = twipToPointString(border.getWidth());
        String style = "solid"; // single
        final String color = RTFColor.convertColor(colors, border.getColor(), DEFAULT_BORDER_COLOR);
        // Double is written as double and \brdrnone as none; every other type than single is written
        // as dotted, a style keyword without a setter (type 0) included.
        if (border.getType() == TYPE_DOUBLE)
          style = "double";
        else if (border.getType() == TYPE_NONE && border.mNone)
          style = "none";
        else if (border.getType() != TYPE_SINGLE)
          style = "dotted";
        // Top and bottom take one shorthand value of width, style and color. Start and end get
        // separate width, style and color attributes.
        if (name == ("border-top")
            || name == ("border-bottom")) {
          StringBuffer sb = new StringBuffer(20);
          sb.append(width).append(' ').append(style).append(' ').append(color);
          elem.setAttribute(name, sb.toString());
        } else {
          elem.setAttribute(name+"-"+"width", width);
          elem.setAttribute(name+"-"+"style", style);
          elem.setAttribute(name+"-"+"color", color);
        }
      }
    }
  }
}
