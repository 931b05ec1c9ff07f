package oracle.apps.xdo.template.rtf.basic;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * RTFParagraphBorder
 *
 */
public final class RTFParagraphBorder extends RTFBorder
{
  /** RCS ID */
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/basic/RTFParagraphBorder.java,v 1.4 2005/04/23 05:20:57 jdoe Exp $";
  /** RCS ID Recorded Flag */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");

  public RTFParagraphBorder()
  {
    super();
  }

  /**
   * sets border location to top.
   * must be called with setBrdrs(), setBrdrdot() etc.
   */
  public void setBrdrt()
  {
    mLocation = BORDER_TOP;
  }

  /**
   * sets border location to left.
   * must be called with setBrdrs(), setBrdrdot() etc.
   */
  public void setBrdrl()
  {
    mLocation = BORDER_LEFT;
  }

  /**
   * sets border location to right.
   * must be called with setBrdrs(), setBrdrdot() etc.
   */
  public void setBrdrr()
  {
    mLocation = BORDER_RIGHT;
  }


  /**
   * sets border location to bottom.
   * must be called with setBrdrs(), setBrdrdot() etc.
   */
  public void setBrdrb()
  {
    mLocation = BORDER_BOTTOM;
  }

  /**
   * sets border location to inside vertical.
   * must be called with setBrdrs(), setBrdrdot() etc.
   */
  public void setBrdrv()
  {
    mLocation = BORDER_INSIDE_VERTICAL;
  }

  /**
   * sets border location to inside horizontal.
   * must be called with setBrdrs(), setBrdrdot() etc.
   */
  public void setBrdrh()
  {
    mLocation = BORDER_INSIDE_HORIZONTAL;
  }

  public static final boolean isBorderStart(final String keyword)
  {
    // These are the six location keywords, one per setBrdrt to setBrdrh setter. Style and width
    // keywords do not start a border.
    if ("brdrt".equals(keyword) ||
        "brdrl".equals(keyword) ||
        "brdrr".equals(keyword) ||
        "brdrb".equals(keyword) ||
        "brdrv".equals(keyword) ||
        "brdrh".equals(keyword))
      return true;
    return false;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(20);
    switch(mLocation) {
    case BORDER_TOP:
      sb.append("\\brdrt"); break;
    case BORDER_LEFT:
      sb.append("\\brdrl"); break;
    case BORDER_RIGHT:
      sb.append("\\brdrr"); break;
    case BORDER_BOTTOM:
      sb.append("\\brdrb"); break;
    case BORDER_INSIDE_VERTICAL:
      sb.append("\\brdrv"); break;
    case BORDER_INSIDE_HORIZONTAL:
      sb.append("\\brdrh"); break;
    default:
      // A location outside the six gives an empty string, with no type or width.
      return "";
    }
    switch(mType) {
    case TYPE_SINGLE:
      sb.append("\\brdrs"); break;
    // Only single writes a style keyword; other types give the location and width alone.
    default:
      break;
    }
    // The width is always written; a left, single border of width 20 gives \brdrl\brdrs\brdrw20.
    sb.append("\\brdrw").append(String.valueOf(mWidth));
    return sb.toString();
  }

  public static final void main(String args[])
  {
    RTFProperty prop = new RTFParagraphBorder();
    prop.parseKeyword("brdrl");
    prop.parseKeyword("brdrs");
    prop.parseKeyword("brdrw", 20);
    Logger.log(String.valueOf(prop), 5);
  }
}
