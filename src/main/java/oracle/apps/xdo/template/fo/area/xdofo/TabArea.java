/*
 * A leader area used as a tab. It starts with zero leader length, keeps the width it was given as
 * its upper limit, and picks its fill from a style name. Paged output draws it as a leader, while
 * flow output emits a plain tab with the current colour and font.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.LeaderArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class TabArea
  extends
    LeaderArea
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.area");

  protected int  mMaxWidthLimit;
  protected int  mTabType;


  public TabArea(final AreaTree tree, final AreaInfo info, final FOProperties properties)
  {
    super(tree, info, properties);
    mLeaderLength = 0;

    // Taken once from the area info as a plain int, so later changes to that rectangle do not
    // update it.
    mMaxWidthLimit = info.mRectangle.width;
    mTabType = 0;
  }

  public int getTabType()
  {
    return mTabType;
  }

  public void setTabType(int tabType)
  {
    mTabType = tabType;
  }

  /**
   * Maps space, rule and dots to the built-in patterns 0, 1 and 2; middle-dots and hyphen install
   * a one-character custom pattern and select 3. Any other name leaves the pattern unchanged, and
   * a null name throws NullPointerException.
   */
  public void setTabStyle(String style)
  { //style should be space, dots, rule, middle-dots or hyphen

    if (style.equals("space")) {
      mLeaderPattern = 0;
      return;
    }
    if (style.equals("dots")) {
      mLeaderPattern = 2;
      return;
    }
    if (style.equals("rule")) {
      mLeaderPattern = 1;
      return;
    }
    if (style.equals("middle-dots")) {
      setLeaderPattern(String.valueOf((char)0xb7), mLeaderLength, -1);
      mLeaderPattern = 3;
      return;
    }
    if (style.equals("hyphen")) {
      setLeaderPattern("-", mLeaderLength, -1);
      mLeaderPattern = 3;
      return;
    }
  }

  public void setDataWidth(final int width)
  {
    mDataWidth = width;
  }

  public int getMaxWidthLimit()
  {
    return mMaxWidthLimit;
  }

  public void doOutput(final Generator gen)
  {
    // an underlined space tab is drawn as a rule, then the pattern is restored
    byte cur = mLeaderPattern;
    if (mLeaderPattern == 0 && this.mTextDecoration == 1)
      mLeaderPattern = 1;
    super.doOutput(gen);
    mLeaderPattern = cur;
  }

  /**
   * No leader is drawn here; the flow generator only receives the colour, the font and a tab.
   */
  public void doFlowOutput(FlowLayoutGenerator gen)
  {
    getFont(gen);
    gen.setColor(mCol.mR, mCol.mG, mCol.mB);
    gen.setFont(mFontFamily, mFontStyle, mFontSize,
                mTextDecoration);

    gen.addTab();
  }
}
