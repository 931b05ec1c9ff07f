/*
 * One border side, holding a colour, a width as returned by Convert.convertLength and a style
 * code; the width and style setters parse FO keywords.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.util.Convert;

public final class Border implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  public static final transient byte NONE   = 0;
  public static final transient byte HIDDEN = 1;
  public static final transient byte DOTTED = 2;
  public static final transient byte DASHED = 3;
  public static final transient byte SOLID  = 4;
  public static final transient byte DOUBLE = 5;
  public static final transient byte GROOVE = 6;
  public static final transient byte RIDGE  = 7;
  public static final transient byte INSET  = 8;
  public static final transient byte OUTSET = 9;
              
  Color mColor;
  int mWidth;
  byte mStyle;

  public Border() 
  {
    mColor = null;
    setStyle(NONE);
  }

  /**
   * The order matters: a style read as none, or an o-word other than outset, resets the width to
   * 0, and setting the width afterwards would undo that.
   */
  public Border(final String width, final String style, final Color col)
  {
    setWidth(width);
    setColor(col);
    setStyle(style);
  }

  public int getWidth() 
  {
    return mWidth;
  }

  /**
   * medium, thin and thick become 1.0pt, 0.5pt and 2.0pt before conversion. The keyword match is
   * case-sensitive, and a null width throws NullPointerException.
   */
  public void setWidth(String width)
  {
    if (width.equals("medium"))
      width = "1.0pt";
    else if (width.equals("thin"))
      width = "0.5pt";
    else if (width.equals("thick"))
      width = "2.0pt";
    
    mWidth = Convert.convertLength(width);
  }

  public void setWidth(final int w)
  {
    mWidth = w;
  }
  
  public Color getColor() 
  {
    return mColor;
  }

  public void setColor(final Color c)
  {
    mColor = c;
  }

  public byte getStyle() 
  {
    return mStyle;
  }

  public void setStyle(final byte style)
  {
    mStyle = style;
  }

  /**
   * Decides from a few characters: the first; then, for words starting with d, the third (u
   * double, t dotted, s dashed); and for o-words, the last. So "dashed" gives DASHED and "outset"
   * gives OUTSET. A d-word with any other third letter keeps the old style. An empty string, or a
   * d-word shorter than three characters, throws StringIndexOutOfBoundsException.
   */
  public void setStyle(final String style)
  {
    if (style == null)
      return;

    char ch1 = style.charAt(0);
    switch(ch1) {
    case 's':
    case 'S':
      mStyle = SOLID; break;
    case 'd':
    case 'D':
      char ch2 = style.charAt(2);
      switch(ch2) {
      case 'u':
      case 'U':
        mStyle = DOUBLE; break;
      case 't':
      case 'T':
        mStyle = DOTTED; break;
      case 's':
      case 'S':
        mStyle = DASHED; break;
      }
      break;
    case 'o':
    case 'O':
      char ch3 = style.charAt(style.length()-1);
      switch (ch3) {
        case 'T' :
        case 't' :
          mStyle = OUTSET; break;
        default : 
          // other OUTLINE
          mWidth = 0; mStyle = NONE; break;
      }
      break;
    case 'r':
    case 'R':
      mStyle = RIDGE; break;
    case 'g':
    case 'G':
      mStyle = GROOVE; break;
    case 'h':
    case 'H':
      mStyle = HIDDEN; break;
    case 'i':
    case 'I':
      mStyle = INSET; break;
    default:
      // style = none
      mWidth = 0; mStyle = NONE; break;
    }
  }
  
}
