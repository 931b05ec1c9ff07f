/*
 * Adapts a java.awt.Font to the BaseFont interface, reading metrics through a FontMetrics taken
 * from the Graphics given at construction. The font and its metrics are cached in fields. Each
 * size-taking method first compares the requested size, truncated to int, with the cached font's
 * size. On a mismatch it derives a font of the same family and style at the new size and refetches
 * the metrics, so the last size asked for stays cached for later calls. Underline values are fixed
 * at zero, and every character is reported as present.
 */
package oracle.apps.xdo.common.font;

import java.awt.Graphics;

import oracle.apps.fnd.common.VersionInfo;

/**
 * BaseFont-implementation class for java.awt.Font
 * 
 */
public class AWTFont implements BaseFont 
{
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  java.awt.Font f;
  java.awt.FontMetrics fm;
  Graphics g;
  
  /**
   * g must be non-null, because metrics for f are fetched here at once.
   */
  public AWTFont(Graphics g, java.awt.Font f)
    {
      this.g  = g;
      this.f  = f;
      fm = g.getFontMetrics(f);
    }
  
  public float getAscent(float size)
    {
      // Truncation maps both 10.7 and 10.2 to size 10. A cached size-12 font is then replaced by a
      // size-10 one, which every other getter sees until a different size arrives.
      if( f.getSize() != (int)size )
      {
        f  = new java.awt.Font(f.getFamily(), f.getStyle(), (int)size);
        fm = g.getFontMetrics(f);
      }
      
      return fm.getAscent();
    } 
  
  public float getDescent(float size)
    {
      if( f.getSize() != (int)size )
      {
        f  = new java.awt.Font(f.getFamily(), f.getStyle(), (int)size);
        fm = g.getFontMetrics(f);
      }
      
      return fm.getDescent();
    }  
  
  public float getLeading(float size)
    {
      if( f.getSize() != (int)size )
      {
        f  = new java.awt.Font(f.getFamily(), f.getStyle(), (int)size);
        fm = g.getFontMetrics(f);
      }
      
      return fm.getLeading();
    }
  
  public float getLineHeight(float size)
    {
      if( f.getSize() != (int)size )
      {
        f  = new java.awt.Font(f.getFamily(), f.getStyle(), (int)size);
        fm = g.getFontMetrics(f);
      }
      
      return fm.getHeight();
    }
  
  public float getMaxAdvance(float size)
    {
      if( f.getSize() != (int)size )
      {
        f  = new java.awt.Font(f.getFamily(), f.getStyle(), (int)size);
        fm = g.getFontMetrics(f);
      }
      
      return fm.getMaxAdvance();
    } 
  
  public float getWidth(String str, float size)
    {
      if( f.getSize() != (int)size )
      {
        f  = new java.awt.Font(f.getFamily(), f.getStyle(), (int)size);
        fm = g.getFontMetrics(f);
      }
      
      // stringWidth returns an int, so the float result never has a fractional part.
      return fm.stringWidth(str);
  
    }
  
  public float getWidth(int character, float size)
    {
      if( f.getSize() != (int)size )
      {
        f  = new java.awt.Font(f.getFamily(), f.getStyle(), (int)size);
        fm = g.getFontMetrics(f);
      }
      
      return fm.charWidth(character);
    }
  
  public String getFullName()
    {
      return f.getName();
    }
  
  public String getFamilyName()
    {
      return f.getFamily();
    }
  
  public int getFontType()
    {
      return BaseFont.TYPE_AWT;
    }
  
  public float getUnderlineOffset(float size)
    {
      return 0;
    }
  
  public float getUnderlineThickness(float size)
    {
      return 0;
    }
  
  public boolean glyphExists(int character)
    {
      return true;
    }
}
