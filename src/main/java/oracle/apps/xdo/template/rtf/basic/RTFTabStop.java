/*
 * Value holder for one RTF tab stop: its position in twips, its alignment type and a leader style
 * that defaults to "space". The shorter constructors chain into the three-argument one. toString
 * writes the stop back as RTF control words.
 */
package oracle.apps.xdo.template.rtf.basic;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  Control word class.
 **/
public class RTFTabStop
{

  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/basic/RTFTabStop.java,v 1.2 2005/04/23 05:20:57 dev.user Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");


  /**
   * Normal and unknown types add no alignment word in toString, only the position.
   */
  public static final int TABSTOP_NORMAL   = 0;  // DEFAULT
  public static final int TABSTOP_FLUSHRIGHT = 1;
  public static final int TABSTOP_CENTERED = 2;
  public static final int TABSTOP_DECIMAL  = 3;

  protected int mTx;
  protected int mType = TABSTOP_NORMAL;
  protected String mStyle = "space";

  public RTFTabStop(int tx)
  {
    this (TABSTOP_NORMAL, tx);
  }

  public RTFTabStop(int type, int tx)
  {
    this (type, tx, "space");
  }

  public RTFTabStop(int type, int tx, String style)
  {
    mTx = tx;
    mType = type;
    mStyle = style;
  }


  public String getStyle()
  {  return mStyle;  }

  public int getTx()
  {  return mTx;  }

  public int getType()
  {  return mType;  }


  /**
   * For example, a centered stop at 1440 produces "\tqc\tx1440".
   */
  public final String toString()
  {
    StringBuffer sb = new StringBuffer(16);

    switch (mType) {
    default:
      break;
    case TABSTOP_FLUSHRIGHT:
      sb.append("\\tqr");
      break;
    case TABSTOP_CENTERED:
      sb.append("\\tqc");
      break;
    case TABSTOP_DECIMAL:
      sb.append("\\tqdec");
      break;
    }

    sb.append("\\tx").append(mTx);

    return sb.toString();
  }
}
