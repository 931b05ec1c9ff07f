/*
 * Holds one run of text in a single font and colour and draws it. The constructor resolves writing
 * direction, font, size, style, colour and whether the locale is bidirectional. The setData
 * variants and appendData store the text together with FontMetrics, measured after optional bidi
 * processing. updateRectangle sizes both rectangles from those metrics and places the baseline.
 * Output either positions and draws the text with its decoration, or passes font attributes to a
 * flow-layout generator. The font is transient and getFont(Generator) rebuilds it and the metrics
 * when it is null.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.font.FontMetrics;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * \GlyphArea
 *
 * AreaObject class
 */
public class GlyphArea extends InlineArea
{
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
	  (RCS_ID, "oracle.apps.xdo.template.fo.area");

    /** Arabic, Hebrew shaping support
     **/
    transient Bidi mBidiEngine;

	/**
	 * Font attributes
	 */
	protected String 				mFontFamily;
	/**
	 * Holds 0 for plain text, plus 2 for italic or oblique and plus 1 for weights above 400, as
	 * built by getFontStyle.
	 */
	protected int					mFontStyle;
	protected float					mFontSize;
	/**
	 * The font's own descent, used by getDescent when no metrics exist or the line height is
	 * fixed.
	 */
	protected float					mFontDescentSize;
	protected transient Font		mFont;

	/**
	 * Glyph Area
	 */
	protected String		 		mData;
	protected Color 		 		mCol;

	/**
	 * Transient font metrics
	 */
	protected transient FontMetrics		mFontMetrics;

	/**
	 * Used by duplicate, and clears the inherited decoration and child fields, so a copy has no
	 * margin, padding, border, background or children.
	 */
	public GlyphArea()
  {
    mVariableAreaNum = 0;
    mSpaceAreaNum = 0;
    mAvailableInfo = null;
    mMargin = null;
    mPadding = null;
    mBorder = null;
    mBg = null;
    mChildren = null;
    mFontMetrics = null;
    mHasBidi = false;
    mFixedLineHeight = false;
  }

  // when set, the font's descent is used instead of the text metrics' descent
    boolean mFixedLineHeight;

	public GlyphArea(AreaTree pAT, AreaInfo pAI, FOProperties pProps)
  {
    mFixedLineHeight = pAT.mFixedLineHeight;
    // Separate clones let the content and area rectangles be changed on their own.
    mAreaRectangle = (AreaRectangle)pAI.mRectangle.clone();
    mContentRectangle = (AreaRectangle)pAI.mRectangle.clone();

	String tTextDecor = pProps.getProperty(AttrKey.FO_TEXT_DECORATION);
	setTextDecoration(tTextDecor);

	String tDir 	= pProps.getProperty(AttrKey.FO_WRITING_MODE);
	mDir 			= pAT.mDirPool.getDirection(tDir);
	mEdge			= pAT.mEdgePool.getEdge(mDir);

	mFontFamily 	= pProps.getProperty(AttrKey.FO_FONT_FAMILY, "fallback");
	String tSlant 	= pProps.getProperty(AttrKey.FO_FONT_STYLE, "normal");
	String tFontWeight = pProps.getProperty(AttrKey.FO_FONT_WEIGHT, "normal");
	mFontStyle 		= getFontStyle(tSlant, tFontWeight);
	mFontSize 		= getFontSize(pProps.getProperty(AttrKey.FO_FONT_SIZE, "12pt"));

	// The font is resolved from the tree's generator and its descent is cached for getDescent.
	mFont = pAT.mGenerator.getFont(mFontFamily, mFontStyle, mFontSize);
	mFontDescentSize = mFont.getDescent();

	String tRVal = pProps.getProperty(AttrKey.FO_COLOR, "#000");
	mCol = pAT.mColorPool.getColor(tRVal);

    mBidiEngine = pAT.mBidiEngine;
    // A bidirectional locale turns bidi processing on for all text. Otherwise bidiCheck may still
    // turn it on when text needs it.
    if( LocaleUtil.isBidi(pAT.mLocale) )
    {
      mHasBidi = true;
    }
    else
    {
      mHasBidi = false;
    }
  }

	public void updateRectangle()
	{
		int tWidth = getDataWidth();
		int tHeight = getDataHeight();

		mContentRectangle.height = tHeight;
		mContentRectangle.width = tWidth;

		mAreaRectangle.height = tHeight;
		mAreaRectangle.width = tWidth;

		// Metrics are floats and are scaled by 1000 to integer units. For example, height 14.0 and
		// descent 3.0 give a height of 14000 and a baseline of 14000 - 3000 = 11000.
		mBaselinePos = tHeight - (int)(getDescent(mFontMetrics) * 1000);
	}

	public void updateRectangle(byte pUpdateDir)
	{
	}

	public void doOutput(Generator pGen)
	{
	  // Called before the null check so that a null transient font is rebuilt from the generator.
	  Font tFont = getFont(pGen);
	  String tData = getData();

	  if( tData == null ) return ;

	  calculateAbsolutePosition();

	  pGen.setColor(mCol.mR, mCol.mG, mCol.mB);

	  pGen.setFont(tFont);
	  // Rectangle units are divided by 1000, and the baseline offset moves the text origin down
	  // from the top of the area.
	  pGen.setTextPosition(mContentRectangle.x / 1000f,
				 mContentRectangle.y / 1000f + mBaselinePos / 1000f);
	  pGen.drawText(tData);

	  outTextDecor(pGen, tFont.getUnderlineOffset(), tFont.getUnderlineThickness());
	}

	public void doFlowOutput(FlowLayoutGenerator pGen)
	{
	  // Only called for its side effect of rebuilding the font. The flow generator is given
	  // family, style, size and decoration instead of the font object.
	  getFont(pGen);
	  String tData = getData();

	  if( tData == null ) return ;

	  calculateAbsolutePosition();

	  pGen.setColor(mCol.mR, mCol.mG, mCol.mB);

	  pGen.setFont(mFontFamily, mFontStyle, mFontSize, mTextDecoration);
	  pGen.drawText(tData);
	}

	public String getData() { return mData; }

        /* update font metrics too */
	protected void setData(String pData, FontMetrics pMetrics)
	{
		// Text and metrics are stored as given, so callers must pass metrics measured from this
		// same text.
		mData = pData;
        mFontMetrics = pMetrics;
    }

    public boolean appendData(String pData)
    {
      if( mHasBidi == false && bidiCheck(pData) == true)
      {
        mHasBidi = true;
      }

      if (mData != null)
      {
        // The whole joined string is measured again, not only the new piece, and no fit check is
        // made.
        pData = mData + pData;
      }

      setData(pData, getMetrics(getFont(), pData));

      return true;
	}

    public boolean setData(String pData)
    {
      if( mHasBidi == false && bidiCheck(pData) == true)
      {
        mHasBidi = true;
      }

      FontMetrics tMetrics = getMetrics(getFont(), pData);
      setData(pData, tMetrics);
      return true;
    }

    public boolean setDataWOBidi(String pData)
    {
      // The flag is cleared only for this measurement and then restored, so the text is measured
      // without bidi processing.
      boolean bSave = mHasBidi;
      mHasBidi = false;
      FontMetrics tMetrics = getMetrics(getFont(), pData);
      setData(pData, tMetrics);
      mHasBidi = bSave;

      return true;
	}


    public boolean setData(String pData, boolean pHeightOnly)
	{
      // The flag is set before the fit checks, so it stays on even when the text is rejected.
      if( mHasBidi == false && bidiCheck(pData) == true)
      {
        mHasBidi = true;
      }

      FontMetrics tMetrics = getMetrics(getFont(), pData);
	  // In height-only mode the width is ignored. For example, a height of 14.2 gives 14200, which
	  // exceeds a content height of 14000, so the method returns false and leaves mData unchanged.
	  if (pHeightOnly)
	  {
		if ( (int)(tMetrics.mHeight * 1000) > mContentRectangle.height)
		  return false;

		setData(pData, tMetrics);
		return true;
	  }

	  if ( canBeStored(tMetrics) == false ) {
		return false;
	  }

      setData(pData, tMetrics);
      return true;
	}

    protected int getDataWidth()
    {
      if( mFontMetrics == null ) return 0;
      return (int)(mFontMetrics.mWidth * 1000);
    }

    protected int getDataHeight()
    {
      if( mFontMetrics == null ) return 0;
      return (int)(mFontMetrics.mHeight * 1000);
    }

    private boolean bidiCheck(String pData)
    {
      // Once the flag is on, no further strings are scanned.
      if(mHasBidi) return true;

      return Bidi.isBidiString(pData, mBidiEngine.getArabicNumberShaping());
    }

    /**
     * Get metrics, but do bidi first
     */
    private FontMetrics getMetrics(Font pFont, String pStr)
    {
      // Only the measured string is processed. The stored mData stays in its original order.
      if( mHasBidi )
      {
        pStr = mBidiEngine.process(pStr);
      }

      return pFont.getMetrics(pStr);
    }

    /**
     * Descent is used for Line Height, This can be use the descent of Font or
     * AreaTree.mGenerator.getFont(mFontFamily, mFontStyle, mFontSize) 's descent
     */
    protected float getDescent(FontMetrics pMetrics)
    {
      // A fixed line height uses the font-wide descent, so every line gets the same depth whatever
      // the text contains.
      if( pMetrics == null || mFixedLineHeight == true)
      {
        return mFontDescentSize;
      }

      return pMetrics.mDescent;
    }

	public boolean canBeStored(AreaRectangle pWorkRect)
	{
		return canBeStored(pWorkRect.width, pWorkRect.height);
	}

	/**
	 * Checks whether text with the given metrics fits in the content rectangle.
	 */
	public boolean canBeStored(FontMetrics pMetrics)
	{
		// Multiplying by 1000 and casting truncates the result toward zero before it is compared.
		return canBeStored( (int)(pMetrics.mWidth * 1000),
							(int)(pMetrics.mHeight * 1000));
	}


	/**
	 * Checks whether the given size fits in the content rectangle.
	 */
	public boolean canBeStored(int pWidth, int pHeight)
	{
		// Both limits are inclusive, so text exactly as wide or tall as the content rectangle
		// fits.
		if ( pWidth <= mContentRectangle.width
			 && pHeight <= mContentRectangle.height )
		  return true;

		return false;
	}

	public Font getFont() {
	  return mFont;
	}

	public Font getFont(Generator pGen) {
	  // When the font is rebuilt here, the metrics are measured straight from the font, without
	  // the bidi step that getMetrics applies.
	  if (mFont == null) {
		mFont = pGen.getFont(mFontFamily, mFontStyle, mFontSize);

		if (mData != null) {
		  mFontMetrics = mFont.getMetrics(mData);
		}
	  }

	  return mFont;
	}

	protected float getFontSize(String pFontSize)
    {
		float tDefault = 12;
		double tScale 	= 1.2;
		float tFontSize = tDefault;

		// Keyword sizes scale 12 by 1.2 per step. For example, x-large gives 12 × 1.44 = 17.28 and
		// small gives 12 / 1.2 = 10.
		if (pFontSize.equalsIgnoreCase("medium")) {
			tFontSize = tDefault;
		}
		else if(pFontSize.equalsIgnoreCase("large")) {
			tFontSize = (float)(tDefault * tScale);
		}
		else if (pFontSize.equalsIgnoreCase("x-large")) {
			tFontSize = (float)(tDefault * tScale * tScale);
		}
		else if (pFontSize.equalsIgnoreCase("xx-large")) {
			tFontSize = (float)(tDefault * tScale * tScale * tScale);
		}
		else if (pFontSize.equalsIgnoreCase("small")) {
			tFontSize = (float)(tDefault / tScale);
		}
		else if (pFontSize.equalsIgnoreCase("x-small")) {
			tFontSize = (float)(tDefault / tScale / tScale);
		}
		else if (pFontSize.equalsIgnoreCase("xx-small")) {
			tFontSize = (float)(tDefault / tScale / tScale / tScale);
		}
		else {
			// Explicit lengths are converted and divided by 1000 to get the same scale as the
			// keyword sizes.
			tFontSize = Convert.convertLength(pFontSize) / 1000f;
		}

		return tFontSize;
	}

     /**
      * Oblique slant style attribute is treated same as italic. 
      */
    protected int getFontStyle(String pFontStyle, String pFontWeight)
    {
		int tFontStyle = 0;

		// Italic and oblique both give 2. Backslant and any other slant give 0.
		if (pFontStyle.equalsIgnoreCase("italic")) {
			tFontStyle = 2;
		}
	    else if(pFontStyle.equalsIgnoreCase("oblique")) {
			tFontStyle = 2;
		}
	    else if(pFontStyle.equalsIgnoreCase("backslant")) {
			tFontStyle = 0;
		}

		// The bold flag is added to the slant, so italic with bold gives 3, while normal at weight
		// 400 adds nothing.
		tFontStyle += ( (getFontWeight(pFontWeight) > 400)
						? 1 : 0 );

		return tFontStyle;
    }

    protected int getFontWeight(String pFontWeight)
    {
		int tFontWeight = 400;

		// Bolder and lighter map to the fixed values 900 and 100, not to values relative to a
		// parent weight. Any other value is parsed as a number.
		if (pFontWeight.equalsIgnoreCase("bold")) tFontWeight = 700;
		else if (pFontWeight.equalsIgnoreCase("bolder")) tFontWeight = 900;
		else if (pFontWeight.equalsIgnoreCase("lighter")) tFontWeight = 100;
		else if (pFontWeight.equalsIgnoreCase("normal")) tFontWeight = 400;
		else tFontWeight = Convert.convertInt(pFontWeight);
        return tFontWeight;
	}

	public Object duplicate()
	{
	  // The copy shares the font, colour, metrics, parent and bidi engine, and only the rectangles
	  // are cloned. mHasBidi and mFixedLineHeight keep the false values set by the no-arg
	  // constructor.
	  GlyphArea tDup = new GlyphArea();

	  tDup.mAreaRectangle = (AreaRectangle)mAreaRectangle.clone();
	  tDup.mContentRectangle = (AreaRectangle)mContentRectangle.clone();

	  tDup.mBaselinePos = mBaselinePos;

	  tDup.mBg = null;

	  tDup.mDir = mDir;
	  tDup.mEdge = mEdge;

	  tDup.mFontFamily = mFontFamily;
	  tDup.mFontStyle = mFontStyle;
	  tDup.mFontSize = mFontSize;
	  tDup.mFontDescentSize = mFontDescentSize;
	  tDup.mFont = mFont;

	  tDup.mCol = mCol;

	  tDup.mData = mData;

	  tDup.mFontMetrics = mFontMetrics;

	  tDup.mTextDecoration = mTextDecoration;

	  tDup.mParent = mParent;

	  tDup.mBidiEngine = mBidiEngine;

	  return tDup;
	}
}
