/*
 * Builds the list-item-body inline area, which is placed after the label by default. When
 * start-indent is absent or body-start(), the indent is taken from the x offset passed in. A
 * positive indent moves the left edge to it, and a non-negative end indent fixes the right edge
 * against the last reference area. The adjusted rectangle becomes the area rectangle, and the
 * content rectangle is that rectangle minus margin, border and padding.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * This class represents list-item-body in XSL-FO.
 *
 */
public class ListItemBody extends InlineArea
{
  public static final String RCS_ID = "$Header$"; 
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Constructor.
   *
   * This constructor calls InlineArea constructor.
   */
  public ListItemBody(AreaTree aAreaTree, AreaInfo aAreaInfo, FOProperties aProps)
  {
    super(aAreaTree, aAreaInfo, aProps);

    if(aProps.getProperty(AttrKey.FO_START_INDENT, "body-start()").equals("body-start()"))
    {
      mStartIndent  = aAreaInfo.mRectangle.x;
    }

    // use outer rectangle.
    if(mStartIndent > 0)
    {
      // This changes the caller's AreaInfo rectangle in place. The width shrinks by the distance
      // the left edge moves; for example, x 0, indent 30000 and width 200000 give x 30000 and
      // width 170000. On the default path the indent equals x, so nothing changes.
      aAreaInfo.mRectangle.width -= mStartIndent - aAreaInfo.mRectangle.x;
      aAreaInfo.mRectangle.x     = mStartIndent;
    }

    if(mEndIndent >= 0)
    {
      // The right edge is the reference width minus the end indent, and the width spans from x to
      // that edge.
      int right = aAreaTree.getLastReferenceArea().width - mEndIndent;
      aAreaInfo.mRectangle.width = right - aAreaInfo.mRectangle.x;
    }

    mAreaRectangle = (AreaRectangle)aAreaInfo.mRectangle.clone();

    mContentRectangle = (AreaRectangle)mAreaRectangle.clone();
    mContentRectangle.subtractMargin(mMargin);
    mContentRectangle.subtractBorder(mBorder);
    mContentRectangle.subtractPadding(mPadding);
  }

}
