/*
 * Holds the break and keep state shared by block-level elements and fills it from FO properties:
 * FOBlock.init calls setBreakBeforeInfo, setBreakAfterInfo and setKeepTogether. FOBlock later
 * reads these byte fields when choosing layout status codes, and clears them once consumed.
 * Subclasses supply both doLayout entry points and createAreaObject, and report results through
 * createResultStatus.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.RegionArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.util.Convert;

public abstract class FOBlockLevel extends FOObject implements FOLayoutable
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  /**
   * FOBlock turns these break kinds into status 4, 10, 6, 6 before an element and 5, 11, 7, 7
   * after it, so even-page and odd-page breaks share a status.
   */
  public static final byte BREAK_AUTO = 0;
  public static final byte BREAK_PAGE = 1;
  public static final byte BREAK_COLUMN = 2;
  public static final byte BREAK_EVEN_PAGE = 3;
  public static final byte BREAK_ODD_PAGE = 4;

  /**
   * 0 means no keep, -1 means always, and any other value is the narrowed integer strength.
   * FOBlock.statusCheck zeroes one after using it to reject a break.
   */
  protected byte mKeepTogetherLine;
  protected byte mKeepTogetherColumn;
  protected byte mKeepTogetherPage;

  /**
   * FOBlock sets mBeforeBreak back to 0 once its break is reported, so the same break-before is
   * not issued again when the element resumes.
   */
  protected byte mBeforeBreak;
  protected byte mAfterBreak;

  protected Status mStatus;


  abstract public Status doLayout(AreaTree pAreaTree, RegionArea pRegion);
  abstract public Status doLayout(AreaTree pAreaTree, AreaInfo pArea);

  /**
   * Returns the stack direction.
   */
  public int getStackDir()
  {
    return mStackDir;
  }

  /**
   * Marks this element and its children as not rendered.
   */
  public void unsetRenderStatus()
  {
    // Resetting recurses through every child, each of which must be FOLayoutable, so the whole
    // subtree is laid out again after a rejected result.
    int size = mChildren.size();
    setRenderingStatus((byte)0);
    for (int i=0; i<size; ++i) {
      FOLayoutable fo = (FOLayoutable)mChildren.elementAt(i);
      fo.unsetRenderStatus();
    }
  }



  abstract public AreaObject createAreaObject(AreaTree pAreaTree, AreaInfo pArea, FOProperties pProp);

  public void setBreakBeforeInfo(SimpleProperties pProp)
  {
    String breakBefore =
      pProp.getProperty(AttrKey.FO_BREAK_BEFORE);

    // A value from break-before wins; page-break-before is read only when break-before yields
    // BREAK_AUTO, including when it is absent or unrecognised.
    mBeforeBreak = getBreakInfo(breakBefore);
    if (mBeforeBreak == 0)
    {
      String pageBreakBefore =
        pProp.getProperty(AttrKey.FO_PAGE_BREAK_BEFORE);
      mBeforeBreak = getPageBreakInfo(pageBreakBefore);
    }
  }

  public void setBreakAfterInfo(SimpleProperties pProp)
  {
    String breakAfter =
      pProp.getProperty(AttrKey.FO_BREAK_AFTER);

    mAfterBreak = getBreakInfo(breakAfter);
    if (mAfterBreak == 0)
    {
      String pageBreakAfter =
        pProp.getProperty(AttrKey.FO_PAGE_BREAK_AFTER);
      mAfterBreak = getPageBreakInfo(pageBreakAfter);
    }
  }

  public byte getPageBreakInfo(String pBreak)
  {
    byte breakInfo = BREAK_AUTO;

    if (pBreak == null)
    {
      breakInfo = BREAK_AUTO;
    }
    else
    {
      // Matching ignores case: always gives a page break, left gives even and right gives odd.
      // Avoid and anything else give BREAK_AUTO, so avoid sets no keep here.
      if (pBreak.equalsIgnoreCase("always"))
      {
        breakInfo = BREAK_PAGE;
      }
      else if (pBreak.equalsIgnoreCase("left"))
      {
        breakInfo = BREAK_EVEN_PAGE;
      }
      else if (pBreak.equalsIgnoreCase("right"))
      {
        breakInfo = BREAK_ODD_PAGE;
      }
      else if (pBreak.equalsIgnoreCase("avoid"))
      {
        breakInfo = BREAK_AUTO;
      }
      else
      {
        breakInfo = BREAK_AUTO;
      }
    }

    return breakInfo;
  }

  public byte getBreakInfo(String pBreak)
  {
    byte breakInfo = BREAK_AUTO;

    if (pBreak == null)
    {
      breakInfo = BREAK_AUTO;
    }
    else
    {
      if (pBreak.equalsIgnoreCase("page"))
      {
        breakInfo = BREAK_PAGE;
      }
      else if (pBreak.equalsIgnoreCase("column"))
      {
        breakInfo = BREAK_COLUMN;
      }
      else if (pBreak.equalsIgnoreCase("even-page"))
      {
        breakInfo = BREAK_EVEN_PAGE;
      }
      else if (pBreak.equalsIgnoreCase("odd-page"))
      {
        breakInfo = BREAK_ODD_PAGE;
      }
      else
        breakInfo = BREAK_AUTO;
    }

    return breakInfo;
  }

  protected boolean getSpanInfo()
  {
    // A missing span defaults to none, so only the value all, in any case, returns true.
    String span =
      mProperties.getProperty(AttrKey.FO_SPAN, "none");

    boolean spanInfo = false;

    if (span.equalsIgnoreCase("all"))
      spanInfo = true;

    return spanInfo;
  }

  public byte getKeepWithLine() {
    return mKeepTogetherLine;
  }

  public byte getKeepWithColumn() {
    return mKeepTogetherColumn;
  }

  public byte getKeepWithPage() {
    return mKeepTogetherPage;
  }

  public void setKeepWithLine(byte pValue)
  {
    mKeepTogetherLine = pValue;
  }

  public void setKeepWithColumn(byte pValue)
  {
    mKeepTogetherColumn = pValue;
  }

  public void setKeepWithPage(byte pValue)
  {
    mKeepTogetherPage = pValue;
  }

  protected void setKeepTogether(SimpleProperties pProps) {
    mKeepTogetherColumn = 0;
    mKeepTogetherLine = 0;
    mKeepTogetherPage = 0;

    int result = 0;

    // keep-together sets all three strengths first, then the within-line, within-column and
    // within-page values each override one. Auto keeps the earlier value, so keep-together always
    // with within-line auto still leaves line at -1.
    String value = pProps.getProperty(AttrKey.FO_KEEP_TOGETHER);
    if (value != null) {
      if (value.equalsIgnoreCase("always"))
        mKeepTogetherColumn = mKeepTogetherLine = mKeepTogetherPage = -1;
      else if (value.equalsIgnoreCase("auto"))
        ; // auto leaves the default
      else if ((result = Convert.convertInt(value)) != 0) {
        // A nonzero integer is cast to byte, so 300 becomes 44 and 200 becomes -56. A result of
        // zero leaves the field unchanged.
        mKeepTogetherColumn = mKeepTogetherLine = mKeepTogetherPage = (byte)result;
      }
    }
    value = pProps.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_LINE);
    if (value != null) {
      if (value.equalsIgnoreCase("always"))
        mKeepTogetherLine = -1;
      else if (value.equalsIgnoreCase("auto"))
        ; // auto leaves the default
      else if ((result = Convert.convertInt(value)) != 0) {
        mKeepTogetherLine = (byte)result;
      }
    }
    value = pProps.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_COLUMN);
    if (value != null) {
      if (value.equalsIgnoreCase("always"))
        mKeepTogetherColumn = -1;
      else if (value.equalsIgnoreCase("auto"))
        ; // auto leaves the default
      else if ((result = Convert.convertInt(value)) != 0) {
        mKeepTogetherColumn = (byte)result;
      }
    }
    value = pProps.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_PAGE);
    if (value != null) {
      if (value.equalsIgnoreCase("always"))
        mKeepTogetherPage = -1;
      else if (value.equalsIgnoreCase("auto"))
        ; // auto leaves the default
      else if ((result = Convert.convertInt(value)) != 0) {
          mKeepTogetherPage = (byte)result;
      }
    }
  }


  /**
   * The same Status object is returned on every call, so a caller must read a result before this
   * element produces another.
   */
  public Status createResultStatus(byte pStatus, AreaObject pArea)
  {
    if (mStatus == null)
      mStatus = new Status();

    mStatus.setStatus(pStatus);
    mStatus.setArea(pArea);

    if (pStatus == 1)
      ++mLayoutCount;

    // Only a completed result that carries an area clears that area's resume flag; incomplete
    // results leave it set.
    if (pStatus == 0 && pArea != null) {
      pArea.removeResumeFlag();
    }

    return mStatus;
  }


}
