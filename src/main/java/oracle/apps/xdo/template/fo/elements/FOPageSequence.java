package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * This class represents fo:page-sequence element.
 *
 * Refer to the FO specifcation for details.
 *
 */
public class FOPageSequence extends FOObject
{

  public static final String RCS_ID =
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");

  private static final String PROPERTY_INITIALPAGENUMBER = "initial-page-number";

  private static final String PROPERTY_FORCEPAGECOUNT = "force-page-count";
 
  private static final String PROPERTY_MASTERREFERNCE = "master-reference";

  /*
   * force-page-count values
   */
  public static final byte AUTO = -1;
  public static final byte EVEN = -2;
  public static final byte ODD = -3;
  public static final byte END_ON_EVEN = -4;
  public static final byte END_ON_ODD = -5;
  public static final byte NO_FORCE = -6;

  public boolean mHasUnresolvedRef;

  private String mMasterReference;
  private int mForcePageCount;
  private byte mPageStatus;

  
  /**
   * Initializes FOPageSequence object with specified parent object.
   * @param object Parent object
   * @param prop Property object
   */
  public void init(FOObject object, SimpleProperties prop)
  {
    super.init(object, prop);

    // Each fo:page-sequence advances the area tree's page-sequence index once, when it is
    // initialized.
    mATree.incrementPageSequenceIndex();
  }

  /**
   * This method terminates FOPageSequence object
   */
  public void end()
  {
  }
  
  
  /**
   * Creats area objects based on FO elements.
   *
   * @param ATree AreaTree object
   * @return render status
   */
  protected Status startLayout(AreaTree ATree) {
    // Starts at status 0, so with no children the layout loop below runs once and ends.
    Status rStat = new Status((byte) 0, null);
    FOPageLevel pageLevel;

    // process below this
    int i, end;
    PageArea page = null;

    i = 0;
    end = mChildren.size();

    // determine initial page number
    initPageNumber((String)mProperties.get(PROPERTY_INITIALPAGENUMBER));

    // create new page area
    mPageStatus = 1; // page is new
    mForcePageCount = doForcePageCount((String)mProperties.get(PROPERTY_FORCEPAGECOUNT));

    // determine page master
     setMasterReference((String)mProperties.get(PROPERTY_MASTERREFERNCE));

    // create new page area
    page = createNewPage();

    // Page => PageSequence => PageLevel
    do
    {
      // Each pass lays out every child onto the current page from the start; the first child that
      // returns a nonzero status ends the pass.
      for (i = 0; i < end; i++)
      {
        pageLevel = (FOPageLevel)mChildren.elementAt(i);
        rStat = pageLevel.doLayout(ATree, page);

        if (rStat.getStatus() != 0)
        {
          // Eject page area from AreaTree
          if (pageLevel.hasMoreElements())
          {
            // The child still has content, so the full page is emitted and a fresh page is
            // created; the do-while then repeats all children on it.
            ATree.addPageArea(ATree.getCurrentPage());
            ATree.doOutput();
            page = createNewPage();

          }
          else
          {
            // No more content: clearing the status ends the outer loop.
            rStat.setStatus((byte) 0);
          }

          break;
        }
      }
    }
    while (rStat.getStatus() != 0);

    // The last page is always emitted here, even if it received nothing.
    ATree.addPageArea(ATree.getCurrentPage());

    ATree.doOutput();

    // Children are dropped once laid out, so calling this again lays out no content.
    mChildren.removeAllElements();

    return new Status((byte) 0, null);
  }

  /**
   * Creates new page area and resolves initial page number.
   *
   * @return Created page area object.
   */
  private PageArea createNewPage() {
    FORoot root = (FORoot)getParent();
    PageArea page = null;
    int calcPageNumber;
    
     // Advances the tree's page counter on every call, so each new page uses up one page number.
     calcPageNumber = calcPageNumber(mPageStatus == 1 ? (String)mProperties.get(PROPERTY_INITIALPAGENUMBER) : null);

    try {
     
      page =
        root.getPageMaster(getMasterReference(), calcPageNumber, mPageStatus).createPageArea(mATree);
      mATree.initNewPage(page);
    } catch (RuntimeException e) {
      // Unchecked exceptions propagate; checked ones are only logged, and then page stays null and
      // null is returned.
      throw e;
    } catch (Exception ex) {
      Logger.log(this, ex);
    }
    
    StringBuffer strBuf = new StringBuffer(" Rendering page [");
    strBuf.append(calcPageNumber);
    strBuf.append(']');
    Logger.log(strBuf.toString(), 1);
    
    // this page is now same page
    mPageStatus = 0;
    return page;
  }

  /**
   * An explicit value n stores n - 1, so the next calcPageNumber gives n. For example, "5" stores
   * 4 and the first page is numbered 5. Null and the auto forms leave the counter alone.
   */
  private void initPageNumber(String i_initPageNo) {
    int initPageNo = 0;

    if (i_initPageNo == null) {
      i_initPageNo = "auto";
    }

    //don't do anything if initPagNum is auto etc. (eg. don't reset counter)
    if (i_initPageNo.equalsIgnoreCase("auto") ||
        i_initPageNo.equalsIgnoreCase("auto-odd") ||
        i_initPageNo.equalsIgnoreCase("auto-even")) {
      return;
    }
    //When not auto, then set what passed in
    else {
      initPageNo = Convert.convertInt(i_initPageNo);

      initPageNo -= 1;

      mATree.setCurPageNumber(initPageNo);
    }
  }

    /**
     * lastPageNo is always 0 here, so every branch reads the tree's counter. With counter 4: auto
     * gives 5, auto-odd keeps 5, auto-even bumps 5 to 6. Any other string, such as an explicit
     * number, is treated as auto.
     */
    private int calcPageNumber(String curPageNoStr) {
    int curPageNo = 0, lastPageNo = 0;

    if (curPageNoStr == null) {
      curPageNoStr = "auto";
    }

    if (curPageNoStr.equalsIgnoreCase("auto")) {

      //calc.absolute page number
      if (lastPageNo <= 0) {
        lastPageNo = mATree.getCurPageNumber();
      }


      curPageNo = lastPageNo + 1;

    } else if (curPageNoStr.equalsIgnoreCase("auto-odd")) {

      //calc.absolute page number

      if (lastPageNo <= 0) {
          lastPageNo = mATree.getCurPageNumber();
      }


      curPageNo = lastPageNo + 1;

      if ((curPageNo % 2) == 0) {
        curPageNo++;
      }

    } else if (curPageNoStr.equalsIgnoreCase("auto-even")) {

      //calc.absolute page number
      if (lastPageNo <= 0) {
           lastPageNo = mATree.getCurPageNumber();
      }

      curPageNo = lastPageNo + 1;

      if ((curPageNo % 2) == 1) {

        curPageNo++;
      }

    } else {

      //Treat as auto
      if (lastPageNo <= 0) {
          lastPageNo = mATree.getCurPageNumber();
      }

      curPageNo = lastPageNo + 1;

    }

    // Renew last page number
    mATree.setCurPageNumber(curPageNo);

    return curPageNo;
  }
  
    /**
     * Null maps to AUTO, and an unrecognized value stays -1, which equals AUTO.
     */
    private int doForcePageCount(String i_forcePageCount) {
      int forcePageCount = -1;
      
      if (i_forcePageCount == null) {
        i_forcePageCount = "auto";
      }
          
      if (i_forcePageCount.equalsIgnoreCase("auto")) {
        forcePageCount = AUTO;
      } else if (i_forcePageCount.equalsIgnoreCase("even")) {
        forcePageCount = EVEN;
      } else if (i_forcePageCount.equalsIgnoreCase("odd")) {
        forcePageCount = ODD;
      } else if (i_forcePageCount.equalsIgnoreCase("end-on-even")) {
        forcePageCount = END_ON_EVEN;
      } else if (i_forcePageCount.equalsIgnoreCase("end-on-odd")) {
        forcePageCount = END_ON_ODD;
      } else if (i_forcePageCount.equalsIgnoreCase("no-force")) {
        forcePageCount = NO_FORCE;
      }
      
      return forcePageCount;
    }

    private String getMasterReference() {
      return mMasterReference;
      }
    
    private void setMasterReference(String masterReference) {
      mMasterReference = masterReference;
      }
  }
