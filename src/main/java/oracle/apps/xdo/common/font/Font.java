/*
 * Represents one font at one size that measures text with a primary BaseFont and an optional
 * fallback used for characters the primary lacks. The constructor snapshots the primary's metrics
 * twice, once as base values and once as working values that addGlyphLevelFallbackFont may raise
 * to the fallback's. Width queries pass each char through the optional CharMap, pick a font per
 * char and sum the widths. getMetrics returns the working metrics when any char went to the
 * fallback and the base metrics otherwise. setCharMap and addGlyphLevelFallbackFont affect only
 * the calls made after them.
 */
package oracle.apps.xdo.common.font;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public class Font  implements Serializable {
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  public static final int PLAIN = 0;
  public static final int BOLD = 1;
  public static final int ITALIC = 2;
  
  private String mFamilyName;
  private int    mStyle;
  private float  mFontSize;
  private BaseFont mBaseFont;
  private BaseFont mGlyphLevelFallbackFont;
  
  private int   mBaseFontType;
  private float mBaseFontAscent;
  private float mBaseFontDescent;
  private float mBaseFontLeading;
  private float mBaseFontLineHeight;
  private float mBaseFontUnderlineOffset;
  private float mBaseFontUnderlineThickness;
  
  private float mAscent;
  private float mDescent;
  private float mLeading;
  private float mLineHeight;
  private float mMaxAdvance;
  private float mUnderlineOffset;
  private float mUnderlineThickness;
  
  private CharMap mCharMap;
  
  /**
   * bf must be non-null. Every metric is read from it once at this size, so the stored values stay
   * fixed afterwards.
   */
  public Font(String name, int style, float size, BaseFont bf) {
    mFamilyName = name;
    mStyle = style;
    mFontSize = size;
    mBaseFont = bf;
    mBaseFontType = bf.getFontType();
    mBaseFontAscent = bf.getAscent(size);
    mBaseFontDescent = bf.getDescent(size);
    mBaseFontLeading = bf.getLeading(size);
    mBaseFontLineHeight = bf.getLineHeight(size);
    mBaseFontUnderlineOffset = bf.getUnderlineOffset(size);
    mBaseFontUnderlineThickness = bf.getUnderlineThickness(size);
    
    mAscent = mBaseFontAscent;
    mDescent = mBaseFontDescent;
    mLeading = mBaseFontLeading;
    mLineHeight = mBaseFontLineHeight;
    mUnderlineOffset = mBaseFontUnderlineOffset;
    mUnderlineThickness = mBaseFontUnderlineThickness;
    mMaxAdvance = bf.getMaxAdvance(size);
  }
  
  /**
   * Null clears the fallback but keeps any working metrics an earlier fallback set. Otherwise, the
   * fallback's vertical metrics and max advance replace the working ones only if its line height
   * is taller. Courier at size 10 has 10.52, so a fallback with 12 wins and one with 9 changes
   * nothing. Underline values stay the primary's.
   */
  protected void addGlyphLevelFallbackFont(BaseFont bf)
  {
    mGlyphLevelFallbackFont = bf;
    
    if( mGlyphLevelFallbackFont == null )
    {
      return;
    }

    float fbfAscent = bf.getAscent(mFontSize);
    float fbfDescent = bf.getDescent(mFontSize);
    float fbfLeading = bf.getLeading(mFontSize);
    float fbfLineHeight = bf.getLineHeight(mFontSize);
    float fbfMaxAdvance = bf.getMaxAdvance(mFontSize);
  
    if( fbfLineHeight > mLineHeight )
    {
      mAscent = fbfAscent;
      mDescent = fbfDescent;
      mLeading = fbfLeading;
      mLineHeight = fbfLineHeight; 
      mMaxAdvance = fbfMaxAdvance;
    }
  }

  public float getAscent() {
    return mAscent;
  }

  public float getDescent() {
    return mDescent;
  }

  public float getLeading() {
    return mLeading;
  }

  public float getLineHeight() {
    return mLineHeight;
  }

  public float getUnderlineOffset() {
    return mUnderlineOffset;
  }

  public float getUnderlineThickness() {
    return mUnderlineThickness;
  }
  
  public float getMaxAdvance() {
    return mMaxAdvance;
  }
  
  public float getWidth(String str) {
    char c;
    float width = 0;
    int length = str.length();
    
    for(int i = 0; i < length; i++)
    {
      c = str.charAt(i);
      
      if( mCharMap != null )
      {
        c = mCharMap.map(c);
      } 
      
      // With Courier as primary, a char above 0x00FF fails glyphExists and is measured by the
      // fallback if one is set, otherwise by Courier anyway.
      width += getBaseFontFor(c).getWidth(c, mFontSize);
    }

    return width;
  }
  
  public FontMetrics getMetrics(String str) {
    FontMetrics fm = new FontMetrics();
    BaseFont bfc;
    char c;
    float width = 0;
    int length = str.length();
    boolean fallbackUsed = false;
    
    for(int i = 0; i < length; i++)
    {
      c = str.charAt(i);      
      
      if( mCharMap != null )
      {
        c = mCharMap.map(c);
      } 
      
      bfc = getBaseFontFor(c);
      // This is an identity comparison. A single char served by the fallback switches the whole
      // result to the working metrics, while an empty string keeps the base metrics with width 0.
      if( bfc != mBaseFont ) fallbackUsed = true;
      
      width += bfc.getWidth(c, mFontSize);
    }
    
    fm.mWidth = width;
 
    if( fallbackUsed )
    {
      fm.mAscent = mAscent;
      fm.mDescent = mDescent;
      fm.mHeight = mLineHeight;
      fm.mLeading = mLeading;
      fm.mUnderlineOffset = mUnderlineOffset;
      fm.mUnderlineThickness = mUnderlineThickness;
    } 
    else
    {
      fm.mAscent = mBaseFontAscent;
      fm.mDescent = mBaseFontDescent;
      fm.mHeight = mBaseFontLineHeight;
      fm.mLeading = mBaseFontLeading;
      fm.mUnderlineOffset = mBaseFontUnderlineOffset;
      fm.mUnderlineThickness = mBaseFontUnderlineThickness;
    }
 
    return fm;
  }  
  
  public String getFamilyName() {
    return mFamilyName;
  }

  public int getStyle() {
    return mStyle;
  }

  public float getSize() {
    return mFontSize;
  }
  
  public BaseFont getBaseFont() {
    return mBaseFont;
  }
  
  public BaseFont getBaseFontFor(int character){
    // The fallback is chosen only when both the glyph is missing and a fallback exists; otherwise
    // the primary answers even for glyphs it lacks.
    if(!mBaseFont.glyphExists(character) &&
       mGlyphLevelFallbackFont != null) {
      return mGlyphLevelFallbackFont;
    }
    return mBaseFont;
  }
  
  public void setCharMap(CharMap cm)
  {
    mCharMap = cm;
  }
}
