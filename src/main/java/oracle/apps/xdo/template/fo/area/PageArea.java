/*
 * Holds one laid-out page: the body region, the optional before, after, start and end regions,
 * page size and margins, and per-page state for page-number citations, page totals and deferred
 * areas. The constructor sets the size from the tree's paper size or from FO properties.
 * getRegionArea adjusts each side region once, sizing start and end against before and after.
 * Before output, readyToRender resolves citations through an IDManager; handleDeferredArea then
 * feeds page totals into carry-forward containers shared with the AreaTree and refits lines whose
 * width changed. Pages can be saved to a file named by start page number and read back.
 */
package oracle.apps.xdo.template.fo.area;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.ProxyGenerator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.area.xdofo.Deferrable;
import oracle.apps.xdo.template.fo.area.xdofo.DeferredArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CarryForwardContainer;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.Edge;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Margin;
import oracle.apps.xdo.template.fo.datatype.Papersize;
import oracle.apps.xdo.template.fo.util.Convert;

public class PageArea implements Serializable {
  //RCS
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.fo.area");

  //Region Area Hierarchy in Page Master
  protected RegionArea mBody;
  protected RegionArea mStart;
  protected RegionArea mEnd;
  protected RegionArea mBefore;
  protected RegionArea mAfter;

  /**
   * Width and height are integer lengths from Convert.convertLength; output divides them by 1000
   * before passing them to a generator.
   */
  public int mWidth; //page width
  public int mHeight; //page height
  public Direction mDir;
  public Edge mEdge;
  public Margin mMargin;
  private String mLocale;
  public String mId;
  /**
   * Also used as the file name in serialize.
   */
  protected int mStartPageNumber;
  
  /**
   * Maps an ID key to the PageNumber area that waits for that ID's page number.
   */
  protected Hashtable mUnresolvedItems;
  /**
   * These four flags ensure each side region's rectangle is adjusted at most once per page.
   */
  private boolean mAfterAdjustDone;
  private boolean mBeforeAdjustDone;
  private boolean mStartAdjustDone;
  private boolean mEndAdjustDone;
  public AreaRectangle mContentRectangle;
  public Hashtable mPageTotalVar; //Hashtable<attributeName,value>
  /**
   * The same Hashtable instance as the AreaTree's mCarryForward, so totals carry across pages.
   */
  public Hashtable mCarryForward;
  
  public Vector mDeferredArea; //Vector<AreaObject>
  private transient boolean mVHeaderDone;
  /**
   * Bit 1 means page setup has not yet been emitted by doFlowOutput. Because the field is
   * transient, it reads back as 0 after deserialize.
   */
  public transient byte mOutputStatus;
  /**
   * The real paper height, kept separately because flow layout replaces mHeight with
   * Integer.MAX_VALUE.
   */
  protected int mActualPaperHeight;
  
  public PageArea(AreaTree aTree, int aStartPageNumber,
    FOProperties aFOProperties) {
    Papersize ps = aTree.getPapersize();
    mCarryForward = aTree.mCarryForward;
    mUnresolvedItems = new Hashtable();
    mVHeaderDone = false;
    mOutputStatus = 1;
    
    // Without a paper size, the properties give the size, with 8.26in by 11.0in as defaults.
    if (ps == null) {
      setWidth(aFOProperties.getProperty(AttrKey.FO_PAGE_WIDTH, "8.26in"));
      setHeight(aFOProperties.getProperty(AttrKey.FO_PAGE_HEIGHT, "11.0in"));

      // Flow layout needs an unbounded page height, so the real height is kept in
      // mActualPaperHeight for header, footer and page setup.
      if (aTree.mGenerator instanceof FlowLayoutGenerator) {
        this.mActualPaperHeight = mHeight;
        mHeight = Integer.MAX_VALUE;
      }
    } else {
      mWidth = ps.getPageWidth();
      mHeight = ps.getPageHeight();
      mActualPaperHeight = ps.getPageHeight();
    }
    
    mStartPageNumber = aStartPageNumber;
    // The direction comes from writing-mode and the edge from the direction. The content rectangle
    // is the page minus its margin.
    mDir = aTree.mDirPool.getDirection(aFOProperties.getProperty(AttrKey.FO_WRITING_MODE));
    mEdge = aTree.mEdgePool.getEdge(mDir);
    mMargin = new Margin(aFOProperties, mEdge);
    mContentRectangle = new AreaRectangle(mWidth, mHeight);
    mContentRectangle.subtractMargin(mMargin);
    
    mAfterAdjustDone = false;
    mBeforeAdjustDone = false;
    mStartAdjustDone = false;
    mEndAdjustDone = false;
  }
  
  /**
   * @param aType
   * @return RegionArea
   */
  public RegionArea getRegionArea(String aType) {
    
    // mBody must be set, because it is tested without a null check. Asking for the body first
    // adjusts all four side regions, since doVariableHeight sizes the body against them; it runs
    // once per page, guarded by mVHeaderDone.
    if (mBody.areYou(aType)) {
      adjustRegionArea(getBefore());
      adjustRegionArea(getAfter());
      adjustRegionArea(getStart());
      adjustRegionArea(getEnd());
     
      if ( !mVHeaderDone ) {
        ((BodyRegionArea)mBody).doVariableHeight((BeforeRegionArea)mBefore,
          (AfterRegionArea)mAfter, (StartRegionArea)mStart, (EndRegionArea)mEnd);
        mVHeaderDone = true;
      }
        
      return mBody;
    } else if (((mBefore != null)) && (mBefore.areYou(aType))) {
      // Before and after are returned as they are here; they get adjusted only when the body,
      // start or end is requested.
      return mBefore;
    } else if ((mAfter != null) && (mAfter.areYou(aType))) {
      return mAfter;
    } else if ((mStart != null) && (mStart.areYou(aType))) {
      adjustRegionArea(getStart());
      
      return mStart;
    } else if ((mEnd != null) && (mEnd.areYou(aType))) {
      adjustRegionArea(getEnd());
      return mEnd;
    }

    return null;
  }

  /**
   * @return int
   */
  private int getBeforeRegionHeight() {
    return getRegionHeight(getBefore());
  }

  /**
   * @return int
   */
  private int getAfterRegionHeight() {
    return getRegionHeight(getAfter());
  }

  /**
   * @param aRegion
   * @return int
   */
  private int getRegionHeight(RegionArea aRegion) {
    // Updates the region's rectangle before reading its height, and returns 0 for an absent
    // region.
    int h = 0;

    if (aRegion != null) {
      aRegion.updateRectangle((byte)1);
      h = aRegion.mAreaRectangle.height;
    }

    return h;
  }

  /**
   *@param aRegion
   */
  private void adjustRegionArea(RegionArea aRegion) {
    if ( aRegion == null )
      return;
    
    // A region that was already adjusted, or that is not one of the four side types, is left
    // unchanged.
    if ((aRegion instanceof BeforeRegionArea) && !mBeforeAdjustDone) {
      aRegion.updateRectangle((byte)1);
      mBeforeAdjustDone = true;
    } else if ((aRegion instanceof AfterRegionArea) && !mAfterAdjustDone) {
      aRegion.updateRectangle((byte)1);
      mAfterAdjustDone = true;
    } else if ((aRegion instanceof StartRegionArea) && !mStartAdjustDone) {
      adjustStartEndRegionArea(aRegion);
      mStartAdjustDone = true;
    } else if ((aRegion instanceof EndRegionArea) && !mEndAdjustDone) {
      adjustStartEndRegionArea(aRegion);
      mEndAdjustDone = true;
    }
  }

  private void adjustStartEndRegionArea(RegionArea aRegion) {
    int beforeE = 0;
    int afterE = 0;

    // Before and after are adjusted first because the start and end regions are resized from their
    // heights.
    adjustRegionArea(getBefore());
    adjustRegionArea(getAfter());

    // Only inline direction codes 1 and 2 shrink the region; any other code leaves it as it is.
    switch (mDir.getInlineDir()) {
    case 1:
    case 2:

      int startH = 0;
      int endH = 0;

      startH = getBeforeRegionHeight();
      endH = getAfterRegionHeight();

      if (((startH == 0) && (endH == 0)))
        return;

      if (aRegion != null) {
        // For example, a before height of 72000 and an after height of 36000 turn a start region
        // at y=0 with height 792000 into y=72000 with height 684000.
        aRegion.mAreaRectangle.y += startH;
        aRegion.mAreaRectangle.height -= (startH + endH);

        aRegion.mContentRectangle.y += startH;
        aRegion.mContentRectangle.height -= (startH + endH);
      }

      break;
    }
  }

  /**
   * @param aWidth
   *            The width to set.
   */
  private void setWidth(String aWidth) {
    int w = 0;

    // A null or "auto" width becomes 8.26in, and "indefinite" in any case gives Integer.MAX_VALUE.
    // A negative result throws; zero is accepted.
    if (aWidth == null)
      aWidth = "auto";

    // A null value or "auto" falls back to the default width. "indefinite" in any case gives
    // Integer.MAX_VALUE.
    if (aWidth.equalsIgnoreCase("auto")) {
      aWidth = "8.26in";
    }

    if (aWidth.equalsIgnoreCase("indefinite")) {
      w = Integer.MAX_VALUE;
    } else {
      w = Convert.convertLength(aWidth);
    }

    if (w < 0) {
      throw new XDORuntimeException("width is 0 or negative.");
    }

    mWidth = w;
  }

  /**
   * @param aHeight
   *            The height to set.
   */
  private void setHeight(String aHeight) {
    int h = 0;

    // Same rules as setWidth: null or "auto" becomes 11.0in and "indefinite" gives
    // Integer.MAX_VALUE. This method has no negative check.
    if (aHeight == null)
      aHeight = "auto";

    if (aHeight.equalsIgnoreCase("auto")) {
      aHeight = "11.0in";
    }

    if (aHeight.equalsIgnoreCase("indefinite")) {
      h = Integer.MAX_VALUE;
    } else {
      h = Convert.convertLength(aHeight);
    }

    mHeight = h;
  }

  /**
   * @return Returns the mAfter.
   */
  public RegionArea getAfter() {
    return mAfter;
  }

  /**
   * @return Returns the mBefore.
   */
  public RegionArea getBefore() {
    return mBefore;
  }

  /**
   * @return Returns the mBody.
   */
  public RegionArea getBody() {
    return mBody;
  }

  /**
   * @return Returns the mEnd.
   */
  public RegionArea getEnd() {
    return mEnd;
  }

  /**
   * @return Returns the mStart.
   */
  public RegionArea getStart() {
    return mStart;
  }

  /**
   * @param aAfter
   *            The mAfter to set.
   */
  public void setAfter(RegionArea aAfter) {
    mAfter = aAfter;
  }

  /**
   * @param aBefore
   *            The mBefore to set.
   */
  public void setBefore(RegionArea aBefore) {
    mBefore = aBefore;
  }

  /**
   * @param aBody
   *            The mBody to set.
   */
  public void setBody(RegionArea aBody) {
    mBody = aBody;
  }

  /**
   * @param aEnd
   *            The mEnd to set.
   */
  public void setEnd(RegionArea aEnd) {
    mEnd = aEnd;
  }

  /**
   * @param aStart
   *            The mStart to set.
   */
  public void setStart(RegionArea aStart) {
    mStart = aStart;
  }

  /**
   * @param aLocale
   */
  public void setLocale(String aLocale) {
    mLocale = aLocale;
  }

  /**
   * @param aKey
   * @param aPageNumber
   */
  public void addUnresolvedItem(String aKey, PageNumber aPageNumber) {
    // A second item with the same key replaces the first.
    mUnresolvedItems.put(aKey, aPageNumber);
  }
  
  /**
   * @param aIDManager
   * @return boolean
   */
  public boolean readyToRender(IDManager aIDManager, Generator aGenerator, Bidi aBidi) {
    // With a ProxyGenerator, resolution is handed to the generator. It receives the IDManager and
    // Bidi, and each citation's enclosing LineArea is flagged. The items are then cleared,
    // deferred areas are handled, and true is returned.
    if (aGenerator instanceof ProxyGenerator) {
      ((ProxyGenerator)aGenerator).putProperty("IDManager", aIDManager);
      ((ProxyGenerator)aGenerator).putProperty("Bidi", aBidi);
      
      AreaObject ao;
      Enumeration e = mUnresolvedItems.elements();
      
      while(e.hasMoreElements()) {
        ao = ((PageNumber)e.nextElement()).mParent;
        
        // Climbs parent links until it reaches a LineArea, so every citation is expected to sit
        // inside one.
        while (!(ao instanceof LineArea))
          ao = ao.mParent;
        
        ((LineArea)ao).mContainsPageCitationArea = true;
      }
      
      mUnresolvedItems.clear();
    } else {
      String v, key;
      PageNumber pn;
      int i;
      
      boolean allresolved = true;
      Enumeration e = mUnresolvedItems.keys();
      
      while (e.hasMoreElements()) {
        key = (String) e.nextElement();
        v = aIDManager.getPageNum(key);
        
        // An ID with no page number yet stays in the table for a later call.
        if (v == null) {
          allresolved = false;
        } else {
          pn = (PageNumber) mUnresolvedItems.get(key);
          
          if (pn.mHasBidi) {
            v = aBidi.process(v);
          }
          
          // The old width is kept so the change can be pushed to the line. For example, 5000
          // growing to 11000 gives a delta of 6000.
          i = pn.mAreaRectangle.width;
          pn.getFont(aGenerator);
          pn.setDataWOBidi(v);
          pn.updateRectangle();
          mUnresolvedItems.remove(key);
          
          int delw = pn.mAreaRectangle.width-i;
          
          if (delw!=0) adjustLineArea(pn, delw);
        }
      }
    
      // Deferred areas are processed only once every citation is resolved. A false result tells
      // the caller to try again later.
      if (allresolved) {
        handleDeferredArea(aGenerator, aBidi);
      }
    
      return allresolved;
    }
    
    handleDeferredArea(aGenerator, aBidi);
    return true;
  }
  
  public String serialize() {
    // The whole page, including its regions, is written to a file named after the start page
    // number. The method returns that name, or null on an IOException.
    String id = String.valueOf(mStartPageNumber);
    FileOutputStream fileOut = null;
    
    try {
      fileOut = new FileOutputStream(id);
      ObjectOutputStream out = new ObjectOutputStream(fileOut);
     
      out.writeObject(this);
      out.flush();
      fileOut.close();
    } catch (IOException i) {
      i.printStackTrace();
      
      return null;
    } finally {
      if (fileOut != null) {
        try { fileOut.close(); } catch (IOException e) { }
      }
    }
    
    return id;
  }
  
  /**
   * Reads the page back from the named file and deletes the file. Any failure is logged and gives
   * null. Transient fields come back with their default values.
   */
  public static PageArea deserialize(String pageNo) {
    PageArea pa = null;
    FileInputStream fileIn = null;
    
    try {
      File file = new File(pageNo);
      fileIn = new FileInputStream(file);
      ObjectInputStream in = new ObjectInputStream(fileIn);
      
      pa = (PageArea) in.readObject();
      in.close();
      fileIn.close();
      file.delete();
    } catch (Exception ex) {
      Logger.log(ex, 4);
    } finally {
      if (fileIn != null) {
        try { fileIn.close(); } catch (IOException e) { }
      }
    }

    return pa;
  }

  /**
   * @param aGenerator
   */
  public void doOutput(Generator aGenerator) {
    // When the page has an id, a link destination is set at the body content origin, scaled down
    // by 1000.
    if (mId != null) {
      float x = mBody.mContentRectangle.x/1000F;
      float y = mBody.mContentRectangle.y/1000F;
      
      aGenerator.setLinkDest(mId, x, y);
    }
    
    mBody.doOutput(aGenerator);

    if (mBefore != null)
      mBefore.doOutput(aGenerator);

    if (mAfter != null)
      mAfter.doOutput(aGenerator);

    if (mStart != null)
      mStart.doOutput(aGenerator);

    if (mEnd != null)
      mEnd.doOutput(aGenerator);
  }

  protected void doFlowOutput(FlowLayoutGenerator aGenerator) {
    // Page setup (header, footer and newPage) is emitted only while bit 1 is set. Decrementing
    // from 1 to 0 clears the bit, so repeated calls only output the body.
    if ((mOutputStatus & 1) == 1) {
      mOutputStatus--;
      
      //before & after
      float width = mWidth/1000F;
      float height = mActualPaperHeight/1000F;
      float marginTop = 0F;
      float marginBottom = 0F;
      float marginLeft = 0F;
      float marginRight = 0F;

      // Integer.MIN_VALUE marks an unset margin and is skipped. Page and body margins are added
      // together, so a page top of 72000 plus a body top of 36000 gives 108.0.
      if (mMargin != null) {
        if (mMargin.mMarginTop != Integer.MIN_VALUE)
          marginTop += mMargin.mMarginTop/1000F;
        if (mMargin.mMarginBottom != Integer.MIN_VALUE)
          marginBottom += mMargin.mMarginBottom/1000F;
        if (mMargin.mMarginLeft != Integer.MIN_VALUE)
          marginLeft += mMargin.mMarginLeft/1000F;
        if (mMargin.mMarginRight != Integer.MIN_VALUE)
          marginRight += mMargin.mMarginRight/1000F;
      }

      if (mBody.mMargin != null) {
        if (mBody.mMargin.mMarginTop != Integer.MIN_VALUE)
          marginTop += mBody.mMargin.mMarginTop/1000F;
        if (mBody.mMargin.mMarginBottom != Integer.MIN_VALUE)
          marginBottom += mBody.mMargin.mMarginBottom/1000F;
        if (mBody.mMargin.mMarginLeft != Integer.MIN_VALUE)
          marginLeft += mBody.mMargin.mMarginLeft/1000F;
        if (mBody.mMargin.mMarginRight != Integer.MIN_VALUE)
          marginRight += mBody.mMargin.mMarginRight/1000F;
      }

      if (mBefore != null) {
        aGenerator.startHeader(width, height, marginTop, marginBottom, marginLeft, marginRight);
        mBefore.doFlowOutput(aGenerator);
        aGenerator.endHeader();
      }

      if (mAfter != null) {
        aGenerator.startFooter(width, height, marginTop, marginBottom, marginLeft, marginRight);
        mAfter.doFlowOutput(aGenerator);
        aGenerator.endFooter();
      }

      int bgcolor = -1;
      String url = null;
      
      if (mBody.mBg != null) {
        if (mBody.mBg.mCol != null) {
          Color col = mBody.mBg.mCol;
          // Packs the colour as 0xRRGGBB; red 255, green 0, blue 0 gives 16711680. A value of -1
          // means no background colour.
          bgcolor = ((col.mR*65536) + (col.mG*256) + col.mB);
        }
        
        if (mBody.mBg.mImgURL != null) {
          url = mBody.mBg.mImgURL;
        }
      }
      
      aGenerator.newPage(width, height, marginTop, marginBottom, marginLeft, marginRight, ((BodyRegionArea)(mBody)).mColumnCount, ((BodyRegionArea)(mBody)).mColumnGap, bgcolor, url);
    }
    
    // Runs before body output so that the link targets of invisible blocks are moved to visible
    // areas first.
    stealLinksFromInvisibleBlocks();
    mBody.doFlowOutput(aGenerator);
  }
  
  public void stealLinksFromInvisibleBlocks() {
    // Any id'd area still pending after the walk gets its own id added to its stolen links.
    Vector vector = new Vector();
    stealLinksFromInvisibleBlocks(vector, mBody);
    AreaObject ao;
    
    for (int i=0, s=vector.size(); i<s; i++) {
      //vector only contains AreaObjects with id.
      ao = (AreaObject)vector.elementAt(i);
      
      if (ao.mStolenLinks == null) {
        ao.mStolenLinks = new Vector();
      }
      
      ao.mStolenLinks.addElement(ao.mId);
    }
  }
  
  /**
   * Depth-first, parent before children. An area with an id whose parent has zero or negative
   * height joins the pending list. The next following visible inline or block area (not a table
   * body, block container or table row) with no id takes all pending ids, and the list is emptied.
   */
  public void stealLinksFromInvisibleBlocks(Vector vector, AreaObject ref) {
    AreaObject ao;
    int s = 0;
    
    if (ref.mId != null) {
      if (ref.mParent.mAreaRectangle.height <= 0) {
        vector.addElement(ref);
      }
    } else if (!vector.isEmpty()) {
      if (((ref instanceof InlineArea) || (ref instanceof BlockArea)) && !(ref instanceof TableBody) && !(ref instanceof BlockContainerArea) && !(ref instanceof TableRow) && !(ref.mAreaRectangle.height <= 0)) {
        ref.mStolenLinks = new Vector();

        for (int i=0, size=vector.size(); i<size; i++) {
          ao = (AreaObject)vector.elementAt(i);
          ref.mStolenLinks.addElement(ao.mId);
        }

        vector.removeAllElements();
      }
    }
    
    if (ref.mChildren != null) {
      s = ref.mChildren.size();
    }
        
    for (int i=0; i<s; i++) {
      stealLinksFromInvisibleBlocks(vector, (AreaObject) ref.mChildren.elementAt(i));
    }
  }

  //return true if pagebreak occurs
  public boolean doHorizontalPageBreak(int mTargetDeltaHeight) {
    boolean b = false;
    // Uses |= instead of a short-circuit, so every present region is asked to break even after one
    // reports a break.
    b |= mBody.doHorizontalPageBreak(mTargetDeltaHeight);

    if (mBefore!=null)
      b |= mBefore.doHorizontalPageBreak(mTargetDeltaHeight);

    if (mAfter!=null)
      b |= mAfter.doHorizontalPageBreak(mTargetDeltaHeight);

    if (mStart!=null)
      b |= mStart.doHorizontalPageBreak(mTargetDeltaHeight);

    if (mEnd!=null)
      b |= mEnd.doHorizontalPageBreak(mTargetDeltaHeight);

    return b;
  }

  /**
   * @param aName
   * @param aVal
   */
  public void addPageTotal(String aName, BigDecimal aVal) {

    // The table is created on first use, and values for the same name are summed: 10.5 then 4.25
    // gives 14.75.
    if (mPageTotalVar == null)
      mPageTotalVar = new Hashtable();

    BigDecimal val = aVal;
    BigDecimal oldval = (BigDecimal)mPageTotalVar.get(aName);

    if (oldval !=null) {
      val = val.add(oldval);
    }

    mPageTotalVar.put(aName, val);
  }
  
  /**
   * @param aName
   * @param aVal
   */
  private void updateCarryForward(String aName, BigDecimal aVal) {
    // A null name or value is ignored. A container is created the first time a name is seen.
    if (aVal != null && aName != null) {
      CarryForwardContainer cfc = (CarryForwardContainer) mCarryForward.get(aName);
      
      if (cfc == null) {
        cfc = new CarryForwardContainer();
        mCarryForward.put(aName, cfc);
      }

      cfc.addCarryForard(aVal);
    }
  }

  private void resetCarryForward() {
    Enumeration e = mCarryForward.keys();
    CarryForwardContainer cfc;
    String name;
    
    while(e.hasMoreElements()) {
      name = (String) e.nextElement();
      cfc = (CarryForwardContainer) mCarryForward.get(name);
      
      // A container that has reached its last page is dropped along with its page total. Any other
      // container is reset for the next page.
      if (cfc != null && cfc.isLastPage()) {
        mCarryForward.remove(name);
        if (mPageTotalVar != null)
          mPageTotalVar.remove(name);
      } else {
        cfc.reset();
      }
    }
  }

  public int getPageTotal(String aName) {
    int ret = 0;

    if (mPageTotalVar == null)
      return ret;

    // totals are stored as BigDecimal by addPageTotal
    Number obj = (Number)mPageTotalVar.get(aName);

    if (obj == null)
      return ret;

    // Truncated to int, so a stored 14.75 gives 14. A missing total gives 0.
    ret = obj.intValue();

    return ret;
  }

  public void addDeferredProcessArea(AreaObject aDeferredAO) {
    if (mDeferredArea == null) {
      mDeferredArea = new Vector(3);
    }

    mDeferredArea.addElement(aDeferredAO);
  }
  
  /**
   * @param aGenerator
   * @param aBidi
   */
  public void handleDeferredArea(Generator aGenerator, Bidi aBidi) {
    // First feeds this page's total for every carry-forward name into its container. Then each
    // deferred area that still has a parent recomputes its value. DeferredArea instances feed
    // their own variable's total again before doing so. Finally the carry-forward containers are
    // reset.
    int i;

    if (mPageTotalVar != null) {
      Enumeration e = mCarryForward.keys();
      String k;
      
      while (e.hasMoreElements()) {
        k = (String)e.nextElement();
        updateCarryForward(k, (BigDecimal)mPageTotalVar.get(k));
      }
    }
    
    if (mDeferredArea != null) {
      int size = mDeferredArea.size();

      for (i=0; i<size; i++) {
        Deferrable ao = (Deferrable)mDeferredArea.elementAt(i);

        if (ao.getParent() == null)
          continue;

        String key = ao.getVariableName();
        
        if (ao instanceof DeferredArea && mPageTotalVar != null) {
          updateCarryForward(key, (BigDecimal) mPageTotalVar.get(key));
        }

        int w = ao.getAreaRectangle().width;
        ao.updateValues(mPageTotalVar, mCarryForward, aGenerator, aBidi);
        int delw = ao.getAreaRectangle().width - w;

        // A change in width is passed up to the enclosing line so that the following areas move
        // with it.
        if (delw!=0) adjustLineArea((AreaObject)ao, delw);
      }
    }
    
    resetCarryForward();
  }

  /**
   * @param aGenerator
   * @param aBidi
   * @param aVarName
   */
  public void handleDeferredArea(Generator aGenerator, Bidi aBidi, String aVarName) {
    // Handles only the deferred areas for aVarName, without the parent check. mDeferredArea must
    // already exist. The matching areas are removed after the loop so the indices do not shift
    // during it, and the variable's page total is then dropped.
    int i;
    Vector v = null;

    v = new Vector();
    
    for (i=0; i<mDeferredArea.size(); i++) {
      Deferrable ao = (Deferrable)mDeferredArea.elementAt(i);

      String key = ao.getVariableName();

      if (key != null && key.equals(aVarName)) {
        if (ao instanceof DeferredArea && mPageTotalVar != null) {
          updateCarryForward(aVarName, (BigDecimal) mPageTotalVar.get(aVarName));
        }
        
        int w = ao.getAreaRectangle().width;
        ao.updateValues(mPageTotalVar, mCarryForward, aGenerator, aBidi);
        int delw = ao.getAreaRectangle().width - w;
        
        if (delw!=0) adjustLineArea((AreaObject) ao, delw);

        v.addElement(ao);
      }
    }

    for (i=0; i<v.size(); i++) {
      mDeferredArea.removeElement(v.elementAt(i));
    }

    if (mPageTotalVar != null)
      mPageTotalVar.remove(aVarName);
  }

  /**
   * Walks from the resized area up to its LineArea. At each level, the siblings that follow the
   * resized area move right by aWidth, and each ancestor below the line widens by aWidth. For
   * example, with a growth of 6000, a later sibling at x=20000 moves to 26000, while the line's
   * own width stays the same.
   */
  private void adjustLineArea(AreaObject aAO, int aWidth) {
    if (aAO.mParent == null) return;
    int i, s;
    AreaObject ao = aAO, rpo = aAO.mParent;
    boolean b;
    
    while (!(ao instanceof LineArea)) {
      b = false;
      
      // shift the siblings that follow the resized area
      for (i=0, s=rpo.mChildren.size(); i<s; i++) {
        if (b) {
          AreaObject sibling = (AreaObject) rpo.mChildren.elementAt(i);
          sibling.mAreaRectangle.x += aWidth;
          sibling.mContentRectangle.x += aWidth;
        }
        
        if (rpo.mChildren.elementAt(i) == ao) {
          b = true;
        }
      }
      
      // Stops at the root if no LineArea is found above the area.
      if (ao.mParent==null) break;
      ao = ao.mParent;
      rpo = ao.mParent;
      
      if (!(ao instanceof LineArea)) {
        ao.mAreaRectangle.width += aWidth;
        ao.mContentRectangle.width += aWidth;
      }
    }
  }
  
  public String toString() {
    StringBuffer strBuff = new StringBuffer("Page: ");
    strBuff.append(mStartPageNumber);
    
    return strBuff.toString();
  }
}
