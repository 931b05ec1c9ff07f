package oracle.apps.xdo.template.fo.elements.xdofo;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.LeaderArea;
import oracle.apps.xdo.template.fo.area.xdofo.TabArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLeader;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.util.TabStopInfo;

/**
 * The xdofo:tab element.<br>
 *
 */
public class XDOFOTab extends FOLeader
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  protected TabArea mTabArea; 
  protected boolean mCreatedNewLine;
  /**
   * 0 is a start tab, 1 a center tab and 2 a right tab, as used in computeWidthBasedOnTabType.
   */
  protected int mTabType;
  protected String mTabStyle;
  /**
   * Stays -1 until computeNextTabOffset runs.
   */
  protected int mTabOffsetPosition;
  protected TabStopInfo mTabStopInfo;

  /** init function */
  public void init( FOObject inParent, 
                    SimpleProperties inProperties )
  {
    super.init( inParent, inProperties );
    mTabArea           = null; // register this area to this var after creation.
    mCreatedNewLine    = false;
    mTabType           = 0;
    mTabStyle          = "space";
    mTabOffsetPosition = -1;
    mTabStopInfo       = null;
  }
 

  /** --------- createArea ----------
   * Creates the TabArea of this tab and gets the TabStopInfo of the
   * parent block.
   */
  public LeaderArea  createArea( AreaTree inRefATree, 
                                 AreaInfo inRefAreaInfo, 
                                 FOProperties inResultProperties )
  {
    mTabArea = new TabArea(inRefATree, inRefAreaInfo, inResultProperties);
    // Tab stops always come from the nearest enclosing FOBlock, which may be several levels up.
    mTabStopInfo = getParentBlock(this).getTabStopInfo();
    return mTabArea;
  }

  /** --------- getTabArea ----------
   * Returns the Tab Area (LeaderArea) of this tab.
   */
  public TabArea getTabArea()
  {
    return mTabArea;
  }

  /** --------- getParentBlock ----------
   * Get FOBlock of this tab, which will be used for getting proper 
   * TabStopInfo which will compute next tab offset.
   */
  public FOBlock getParentBlock(FOObject inElem)
  {
    // Walks up mParent until an FOBlock is found. With no FOBlock ancestor the walk reaches a null
    // parent and throws NullPointerException.
    if ((inElem instanceof FOBlock) == true)
    {
      return (FOBlock) inElem;
    }
    return getParentBlock(inElem.mParent);
  }

  /** -------- doLayout ---------
   * Refer to FOLeader for details
   */
  public Status doLayout( AreaTree inRefATree, AreaInfo inRefAreaInfo ) 
  {
    return super.doLayout(inRefATree,inRefAreaInfo);
  }
  
  /** 
   * getTabType function
   * <br><br>
   * Returns the tab type of this Tab object.
   *
   */
  public int getTabType()
  {
    return mTabType;
  }

  /** 
   * getCreatedNewLine function
   * <br><br>
   * Returns whether this Tab object created a new line.
   *
   */
  public boolean getCreatedNewLine()
  {
    return mCreatedNewLine;
  }

  public FOObject getPreviousSibling()
  {
    Vector vChild = mParent.getChildren();
    
    // indexOf gives -1 when this tab is not in the list and 0 when it is first. Both cases return
    // null.
    int currentIndex = vChild.indexOf(this);
   
    if (currentIndex >= 1)
    {
      return (FOObject)vChild.elementAt(currentIndex-1);
    }
    return null;
  }

  public void end()
  {
  }

  /**
   * Compute next tab position
   * Set the XDOFOTab.mTabOffsetPosition here.
   * TabStopInfo.computeNextTabOffset() will be called here.
   */
  public void computeNextTabOffset()
  {
    // By default the next stop is measured from this tab's own x position.
    int textAreaPosition = mTabArea.mAreaRectangle.x;
    FOObject prevElem = getPreviousSibling();

    // A center or right tab just before this one that stayed on the same line puts its text
    // against its stop. That stop is then used as the position.
    if ( (prevElem != null) && (prevElem instanceof XDOFOTab))
    {
      XDOFOTab prevTab = (XDOFOTab) prevElem;
      // tab-offset position computing for the case of center (1) or
      // right (2) when the previous IFO is xdofo:tab
      if ( ((prevTab.mTabType == 1) ||
            (prevTab.mTabType == 2)) &&
           (prevTab.mCreatedNewLine == false) )
      {
        textAreaPosition = prevTab.mTabOffsetPosition;
      }
    }
    int currentIndentWidth = computeIndentShift();
    // The result array holds the offset and tab type as Integer and the style as String, in that
    // order.
    Object[] nextTabInfo = 
      mTabStopInfo.computeNextTabOffset(textAreaPosition,currentIndentWidth);
    mTabOffsetPosition = ((Integer)nextTabInfo[0]).intValue();
    mTabType           = ((Integer)nextTabInfo[1]).intValue();
    mTabStyle          = (String)nextTabInfo[2];
  }

  /**
   * Used for center and right tabs, where the width depends on the width of the following content.
   */
  public int autoSetWidthBasedOnTabType(int inAreaWidth, int inWidthLimit)
  {
    int resultWidth = 
      computeWidthBasedOnTabType(mTabType, mTabOffsetPosition, 
                                 inAreaWidth, inWidthLimit );
    mTabArea.setDataWidth(resultWidth);
    mTabArea.updateRectangle(mStackDir);
    mTabArea.setTabType(mTabType);
    mTabArea.setTabStyle(mTabStyle);
    return resultWidth;
  }
  
  public int computeWidthBasedOnTabType(int       inTabType, 
                                        int       inTabOffset,
                                        int       inCurTabAreaWidth,
                                        int       inAvailableWidth)
  {
    int xPosition = mTabArea.mAreaRectangle.x;
    int resultWidth = -1; 
    // Example for a start tab: offset 7200 at x 3000 gives width 4200. Any other type value
    // returns -1.
    if (inTabType == 0)
    {
      // start tab: change the mDataWidth
      resultWidth = inTabOffset - xPosition;
    }
    else if (inTabType == 1)
    {
      // center tab
      int x = inTabOffset - (inCurTabAreaWidth / 2);
      resultWidth = x - xPosition;
      if (resultWidth < 0)
      {
        resultWidth = 0;
      }
      // The centred content overruns the available width.
      if ((x + inCurTabAreaWidth) > inAvailableWidth)
      {
        // if next available space could not contain the width
        resultWidth = 10800; // line next.
      }
    }
    else if (inTabType == 2)
    {
      // right tab
      int x = inTabOffset - inCurTabAreaWidth;
      resultWidth = x - xPosition; 
      if (resultWidth < 0)
      {
        resultWidth = 0;
      }
    }
    return resultWidth;
  }


  /** --------- doLayout ----------
   * doLayout() calculates the layout of the children of this object.
   * This method will set the position and result rectangles of this object.
   *
   * @param inRefATree the current AreaTree tree-state
   * @param inRefAreaObj resulting areaObject, which is to be placed into this
   * @return a Status node (PROCEED, BREAK2PARENT, etc)
   */
  protected Status doLayout( AreaTree inRefATree, AreaObject inRefAreaObj )
  {
    // inRefAreaObj must be a TabArea, as createArea returns, or the cast throws
    // ClassCastException.
    TabArea resultObj = (TabArea) inRefAreaObj;
    Status superStatus;
    // call super's doLayout
    // FOLeader#doLayout()
    superStatus = super.doLayout(inRefATree,resultObj);
    int currentWidthLimit = resultObj.getMaxWidthLimit();
    
    // compute next tab position
    int resultWidth = 0;
    // Only start tabs get a width here. Center and right tabs keep 0 until
    // autoSetWidthBasedOnTabType is called.
    computeNextTabOffset();
    if (mTabType == 0)
    {
      resultWidth = 
        computeWidthBasedOnTabType(mTabType, mTabOffsetPosition, 
                                   -1, -1 /*dummy*/);
    }
    
    FOObject prevElem = getPreviousSibling();
    
    // when xdofo:tab is consecutive
    if ( (prevElem != null) && 
         (prevElem instanceof XDOFOTab) 
         && ( ((XDOFOTab)prevElem).getCreatedNewLine() == true ) )
    {
      // we should enforce "end of this tab" to this tab area.
      resultWidth = 0;
    }
    
    resultObj.setDataWidth(resultWidth);
    resultObj.updateRectangle(mStackDir);
    resultObj.setTabType(mTabType);
    resultObj.setTabStyle(mTabStyle);
    
    // When the width reaches the line's limit, the tab is marked as moved to a new line. Its
    // render status is cleared so it is laid out again, and status 2 is returned with the area.
    if (currentWidthLimit <= resultWidth)
    {
      mCreatedNewLine = true;
      unsetRenderStatus(); // no last resultArea
      setKeepWithLine((byte) -1);
      return createResultStatus((byte) 2, resultObj);
    }

    return superStatus;
  }
}
