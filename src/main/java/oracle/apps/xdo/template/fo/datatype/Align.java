/*
 * Holds a text alignment as a byte code and parses alignment keywords into it case-insensitively.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public final class Align implements Serializable 
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  public static final byte NOTDEFINED = (byte)0xFF;

  public static final byte RIGHT   = 0x02;
  public static final byte START   = 0x03;
  public static final byte CENTER  = 0x04;
  public static final byte END     = 0x05;
  public static final byte JUSTIFY = 0x06;
  public static final byte INSIDE  = 0x07;
  public static final byte OUTSIDE = 0x08;
  public static final byte LASTLINEJUSTIFY = 0x0B;

  public byte mAlign;

  public Align() 
  {
    setAlign(NOTDEFINED);
  }

  public Align(final String sAlign) 
  {
    setAlign(sAlign);
  }
  
  /**
   * The byte is widened with its sign, so NOTDEFINED (0xFF) is returned as -1.
   */
  public int getAlign() 
  {
    return mAlign;
  }
  
  public void setAlign(final byte ali) 
  {
    mAlign = ali;
  }
  
  /**
   * "left" is folded into START, while "right" keeps its own RIGHT code rather than END. A name
   * that matches no keyword leaves mAlign unchanged, so the String constructor then keeps the byte
   * default of 0. LASTLINEJUSTIFY is only reachable through the byte setter.
   */
  public void setAlign(final String ali) 
  {
    if (ali == null) {
      mAlign = NOTDEFINED;
      return;
    }

    if ( ali.equalsIgnoreCase("start") )
       mAlign = START;
    else if ( ali.equalsIgnoreCase("center") )
       mAlign = CENTER;
    else if ( ali.equalsIgnoreCase("end") )
       mAlign = END;
    else if ( ali.equalsIgnoreCase("justify"))
       mAlign = JUSTIFY;
    else if ( ali.equalsIgnoreCase("inside"))
       mAlign = INSIDE;
    else if ( ali.equalsIgnoreCase("outside"))
       mAlign = OUTSIDE;
    else
       if ( ali.equalsIgnoreCase("left") )
          mAlign = START;
       else if ( ali.equalsIgnoreCase("right") )
          mAlign = RIGHT;


  }
}
