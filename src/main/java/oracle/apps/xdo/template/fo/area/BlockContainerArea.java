package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * Block container area. Differs from BlockArea in how the indents are
 * computed.
 */
public class BlockContainerArea extends BlockArea
{
  public final static String RCS_ID = "$Header$";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Constructor.
   * <p>
   * 
   * @param atp
   *          AreaTree
   * @param ai
   *          AreaInfo
   * @param fop
   *          FOProperties
   */
  public BlockContainerArea(AreaTree atp, AreaInfo ai, FOProperties fop)
  {
    // BlockArea's constructor calls adjustStartIndent and adjustEndIndent, so the overrides below
    // already apply during this call.
    super(atp, ai, fop);
  }

  /**
   * Computes the top indent without the start indent value.
   * <p>
   * 
   * @param eiv
   * @param sb
   * @param isStartTopSet
   * @return adjustIndentTop
   */
  public int adjustIndentTop(int eiv, int sb, boolean isStartTopSet)
  {
    int tmp = 0;

    // Because when left indent is not set, the beginning indent
    // is set to 0.
    // Please ignore the case of right indent setting.
    if ((mMargin.mMarginTop == Integer.MIN_VALUE) || isStartTopSet)
    {
      mMargin.mMarginTop = sb - eiv;

      if (mPadding != null)
      {
        mMargin.mMarginTop -= mPadding.mTop;
      }
      if (mBorder != null)
      {
        mMargin.mMarginTop -= mBorder.getTopBorderWidth();
      }
      // Returns the start space itself rather than the derived margin, unlike BlockArea.
      tmp = sb;
    } else
    {
      // margin.top and beginning indent are set

      // add the width of margin
      if (mMargin != null)
      {
        // eiv is not added here, unlike BlockArea: the result is margin plus padding plus border
        // only.
        tmp += mMargin.mMarginTop;
      }
      // add the width of padding
      if (mPadding != null)
      {
        tmp += mPadding.mTop;
      }
      // add the width of border
      if (mBorder != null)
      {
        tmp += mBorder.getTopBorderWidth();
      }
    }
    return tmp;
  }

  /**
   * Computes the bottom indent without the end indent value.
   * <p>
   * 
   * @param eiv
   * @param eb
   * @param isEndTopSet
   * @return adjustIndentBottom
   */
  public int adjustIndentBottom(int eiv, int eb, boolean isEndTopSet)
  {
    int tmp = 0;

    // Because when left indent is not set, the beginning indent
    // is set to 0.
    // Please ignore the case of right indent setting.
    if ((mMargin.mMarginBottom == Integer.MIN_VALUE) || isEndTopSet)
    {
      mMargin.mMarginBottom = eb - eiv;

      if (mPadding != null)
      {
        mMargin.mMarginBottom -= mPadding.mBottom;
      }
      if (mBorder != null)
      {
        mMargin.mMarginBottom -= mBorder.getBottomBorderWidth();
      }
      // Returns the end space itself rather than the derived margin.
      tmp = eb;
    } else
    {
      // both margin and beginning indent are set

      // add the width of margin
      if (mMargin != null)
      {
        tmp += mMargin.mMarginBottom;
      }
      // add the width of padding
      if (mPadding != null)
      {
        tmp += mPadding.mBottom;
      }
      // add the width of border
      if (mBorder != null)
      {
        tmp += mBorder.getBottomBorderWidth();
      }
    }
    return tmp;
  }

  /**
   * Computes the left indent without the start indent value.
   * <p>
   * 
   * @param eiv
   * @param sb
   * @param isStartTopSet
   * @param areaX
   * @return adjustIndentLeft
   */
  public int adjustIndentLeft(int eiv, int sb, boolean isStartTopSet, int areaX)
  {
    int tmp;
    if ((mMargin.mMarginLeft == Integer.MIN_VALUE) || isStartTopSet)
    {
      // Because when left indent is not set, the beginning indent
      // is set to 0.
      // Please ignore the case of right indent setting.
      mMargin.mMarginLeft = sb + areaX - eiv;
      // The derived left margin and the return value match BlockArea; only the other branch
      // differs.
      tmp = mMargin.mMarginLeft;

      if (mPadding != null)
      {
        mMargin.mMarginLeft -= mPadding.mLeft;
      }
      if (mBorder != null)
      {
        mMargin.mMarginLeft -= mBorder.getLeftBorderWidth();
      }
    } else
    {
      // Starts from areaX but, unlike BlockArea, leaves out eiv.
      tmp = areaX;
      // both margin and beginning indent are set

      // add the width of margin
      if (mMargin != null)
      {
        tmp += mMargin.mMarginLeft;
      }
      // add the width of padding
      if (mPadding != null)
      {
        tmp += mPadding.mLeft;
      }
      // add the width of border
      if (mBorder != null)
      {
        tmp += mBorder.getLeftBorderWidth();
      }
    }
    return tmp;
  }

  /**
   * Computes the right indent without the end indent value.
   * <p>
   * 
   * @param eiv
   * @param eb
   * @param isEndTopSet
   * @return adjustIndentRight
   */
  public int adjustIndentRight(int eiv, int eb, boolean isEndTopSet)
  {
    int tmp = 0;

    // Because when left indent is not set, the beginning indent
    // is set to 0.
    // Please ignore the case of right indent setting.
    if ((mMargin.mMarginRight == Integer.MIN_VALUE) || isEndTopSet)
    {
      mMargin.mMarginRight = eb - eiv;

      if (mPadding != null)
      {
        mMargin.mMarginRight -= mPadding.mRight;
      }
      if (mBorder != null)
      {
        mMargin.mMarginRight -= mBorder.getRightBorderWidth();
      }
      // Returns the end space itself rather than the derived margin.
      tmp = eb;
    } else
    {
      // both margin and beginning indent are set

      // add the width of margin
      if (mMargin != null)
      {
        tmp += mMargin.mMarginRight;
      }
      // add the width of padding
      if (mPadding != null)
      {
        tmp += mPadding.mRight;
      }
      // add the width of border
      if (mBorder != null)
      {
        tmp += mBorder.getRightBorderWidth();
      }
    }
    return tmp;
  }
}
