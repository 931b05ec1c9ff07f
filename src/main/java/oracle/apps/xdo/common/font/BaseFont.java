/*
 * Declares the metric and identity queries that the font classes here answer, so callers can
 * measure text without knowing where the data comes from. Metric methods take the size and return
 * values scaled to it.
 */
package oracle.apps.xdo.common.font;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public interface BaseFont extends Serializable 
{
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  /**
   * Values returned by getFontType: the Courier classes report TYPE_TYPE1 and AWTFont reports
   * TYPE_AWT.
   */
  public static final int TYPE_TYPE1     = 0;
  public static final int TYPE_TRUETYPE = 1;
  public static final int TYPE_AWT = 2;
  
  public float getAscent(float size); 
  
  public float getDescent(float size); 
  
  public float getLeading(float size); 
  
  public float getLineHeight(float size); 

  public float getUnderlineOffset(float size); 
  
  public float getUnderlineThickness(float size);	  

  public float getMaxAdvance(float size);

  public float getWidth(String str, float size); 
  
  public float getWidth(int character, float size);	  

  public String getFullName(); 
  
  public String getFamilyName(); 
  
  public int getFontType(); 
  
  public boolean glyphExists(int character);
}
