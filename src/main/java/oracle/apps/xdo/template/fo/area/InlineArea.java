/*
 * Inline area that holds child areas and supports line justification. addChild keeps the largest
 * child baseline and totals, through nested inline areas, the leader areas of unset length and the
 * space areas that a line can widen. doJustifyLeader and doJustifySpace walk the children
 * recursively, shifting each area right by the width already added before it and widening the
 * matching leaders or spaces. duplicate and copySlots make a copy with cloned rectangles, with the
 * other fields shared.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * インライン領域
 */
public class InlineArea extends AreaObject
{
  public static final String RCS_ID = "$Header$"; //$NON-NLS-1$
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area"); //$NON-NLS-1$

  short mVariableAreaNum; // 幅可変のリーダー領域の数カウント
  short mSpaceAreaNum; // SpaceAreaの数カウント
  public boolean mHasBidi; // 両方向テキストを含む

  /**
   * コンストラクタ
   */
  public InlineArea()
  {
  }
  /**
   * コンストラクタ
   */
  public InlineArea(AreaTree pAreaTree, AreaInfo pInfo,
                    FOProperties pProps)
  {
    super(pAreaTree, pInfo, pProps);
    mVariableAreaNum = 0;
    mSpaceAreaNum = 0;
    mHasBidi = false;
  }

  /**
   * 子要素を追加する
   * @param pChild 子要素
   */
  public void addChild(IDManager pIDManager, AreaObject pChild)
  {
    // A null child is ignored without touching the counts, the baseline or the parent's
    // bookkeeping.
    if (pChild == null)
    {
      return;
    }

    // 高さは狭くてもベースラインで合わせる。
    if (mBaselinePos < pChild.mBaselinePos)
    {
      mBaselinePos = pChild.mBaselinePos;
    }

    // 幅可変のリーダー領域と空白領域を数える
    if ((pChild instanceof LeaderArea) &&
        (((LeaderArea)pChild).getLeaderLength() == -1))
    {
      mVariableAreaNum ++;
    }
    else if (pChild instanceof SpaceArea)
    {
      mSpaceAreaNum ++;
    }
    else if (pChild instanceof InlineArea)
    {
      // A nested inline area's counts are added at the moment it is added, so children it gains
      // later are not reflected here.
      mVariableAreaNum += ((InlineArea)pChild).mVariableAreaNum;
      mSpaceAreaNum    += ((InlineArea)pChild).mSpaceAreaNum;
      mHasBidi |= ((InlineArea)pChild).mHasBidi;
    }
    else if (pChild instanceof GlyphArea)
    {
      mHasBidi |= ((GlyphArea)pChild).mHasBidi;
    }

    super.addChild(pIDManager, pChild);
  }

  /**
   * 行の場合、各インライン領域に幅の差分を加算していく。
   * @return 調整した領域の数
   */
  public int doJustifyLeader(int pAdjusted, int pDifference)
  {
    // まずは位置をずらす
    int addShift = pDifference * pAdjusted;
    // pAdjusted is how many areas before this one were already widened, so this area moves right
    // by that many times pDifference; with 2 widened leaders and a difference of 500, it shifts by
    // 1000.
    if (addShift > 0)
    {
      mAreaRectangle.moveLocation(addShift,0);
      mContentRectangle.moveLocation(addShift,0);
    }

     //大きさが未定の Leader かどうか
    try
    {
      // The cast throws for areas that are not leaders, and the empty catch lets those fall
      // through to the child walk; a leader with negative length absorbs pDifference and counts as
      // one adjusted area.
      LeaderArea leaderArea = (LeaderArea)this;
      if (leaderArea.getLeaderLength() < 0)
      {
        // 大きさを確定する。
        mAreaRectangle.width += pDifference;
        mContentRectangle.width += pDifference;
        return 1;
      }
      else
      {
        // Fixed な大きさのリーダだったので ズラすだけで矩形はいじらない
        return 0;
      }
    }
    catch(Exception e)
    { }

    // 子要素がある場合
    if (mChildren != null)
    {
      // Counts areas widened within this subtree; each child receives the running count, so later
      // siblings shift further right.
      int adjusted = 0;
      int size = mChildren.size();

      int contentWidth = 0;
      // An area with an empty child list keeps its current content width instead of dropping to
      // zero.
      if (size == 0)
      {
        contentWidth += mContentRectangle.width;
      }

      InlineArea child = null;
      for (int i = 0; i < size; i++)
      {
        try
        {
          // Children that are not inline areas are skipped and add nothing to the width total.
          child = (InlineArea)mChildren.elementAt(i);
        } catch (ClassCastException ex) {
          // インライン領域以外の場合
          continue;
        }
        // 各インライン領域の差分所得数の分だけ つじつま合わせ
        adjusted += child.doJustifyLeader(adjusted, pDifference);
        contentWidth += child.mAreaRectangle.width;
      }

      // Padding, border and margin are preserved as the old difference between the two rectangles,
      // while the content width is rebuilt from the children's area widths.
      int borderWidth = mAreaRectangle.width - mContentRectangle.width;
      mContentRectangle.width = contentWidth;
      mAreaRectangle.width = contentWidth + borderWidth;

      return adjusted;
    }
    // 子要素がない場合
    return 0;
  }

  /**
   * 行の場合、各インライン領域に幅の差分を加算していく(空白用)。
   * @return 調整した領域の数
   */
  public int doJustifySpace(int pAdjusted, int pDifference)
  {
    // まずは位置をずらす
    int addShift = pDifference * pAdjusted;
    if (addShift > 0)
    {
      mAreaRectangle.moveLocation(addShift,0);
      mContentRectangle.moveLocation(addShift,0);
    }

    // 空白領域なら幅を広げる
    try
    {
      // Same pattern as the leader case, but every SpaceArea is widened without a length check;
      // other areas fall through the empty catch to the child walk.
      SpaceArea spaceArea = (SpaceArea)this;
      spaceArea.mAreaRectangle.width += pDifference;
      spaceArea.mContentRectangle.width += pDifference;
      return 1;
    }
    catch(Exception e)
    { }

    // 子要素がある場合
    if (mChildren != null)
    {
      int adjusted = 0;
      InlineArea child = null;
      int size = mChildren.size();

      int contentWidth  = 0;
      if (size == 0)
      {
        contentWidth += mContentRectangle.width;
      }

      for(int i = 0; i < size; i++)
      {
        try
        {
          child = (InlineArea)mChildren.elementAt(i);
        }
        catch(ClassCastException ex)
        {
          // インライン領域以外の場合
          continue;
        }
        // The returned count feeds the next sibling's shift, as in doJustifyLeader.
        adjusted += child.doJustifySpace(adjusted, pDifference);
        contentWidth += child.mAreaRectangle.width;
      }

      int borderWidth = mAreaRectangle.width - mContentRectangle.width;
      mContentRectangle.width = contentWidth;
      mAreaRectangle.width = contentWidth + borderWidth;

      return adjusted;
    }
    // 子要素がない場合
    return 0;
  }

  public Object duplicate()
  {
    // The copy is always a plain InlineArea, whatever the runtime class of this object, and holds
    // only the fields set in copySlots.
    InlineArea copied = new InlineArea();
    copySlots(copied);

    return copied;
  }

  protected void copySlots(InlineArea pCopied)
  {
    // The rectangles are cloned, so moving or widening the copy leaves this area alone; the fields
    // below are assigned directly, so objects such as the parent, border, margin and padding are
    // shared.
    pCopied.mAreaRectangle    = (AreaRectangle)mAreaRectangle.clone();
    pCopied.mContentRectangle = (AreaRectangle)mContentRectangle.clone();

    pCopied.mBaselinePos          = mBaselinePos;
    pCopied.mBaselineShift        = mBaselineShift;
    pCopied.mEndIndent            = mEndIndent;
    pCopied.mId                   = mId;
    pCopied.mOutputStatus         = mOutputStatus;
    pCopied.mParent               = mParent;
    pCopied.mPredefinedHeight     = mPredefinedHeight;
    pCopied.mPredefinedWidth      = mPredefinedWidth;
    pCopied.mStartIndent          = mStartIndent;
    pCopied.mTextDecoration       = mTextDecoration;

    pCopied.mBg = mBg;
    pCopied.mBorder = mBorder;
    pCopied.mDir = mDir;
    pCopied.mEdge = mEdge;
    pCopied.mMargin = mMargin;
    pCopied.mPadding = mPadding;
  }
}
