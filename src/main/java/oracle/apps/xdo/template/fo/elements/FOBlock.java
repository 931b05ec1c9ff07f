package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BlockArea;
import oracle.apps.xdo.template.fo.area.LeaderArea;
import oracle.apps.xdo.template.fo.area.LineArea;
import oracle.apps.xdo.template.fo.area.RegionArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.list.FOListItemBody;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOTab;
import oracle.apps.xdo.template.fo.util.TabStopInfo;

/**
 * Block element: places its children into a block area. Consecutive inline children share one line
 * area. Breaks, keeps and leader-driven hanging indents are handled here.
 */
public class FOBlock extends FOBlockLevel
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");


  protected TabStopInfo mTabStopInfo;


  public void init(FOObject pFoParent, SimpleProperties pProps)
  {
    super.init(pFoParent, pProps);

    mCanHaveText = true;

    setBreakBeforeInfo(pProps);
    setBreakAfterInfo(pProps);

    // The keep values set here are read, and cleared, by statusCheck during layout.
    setKeepTogether(pProps);

    mTabStopInfo = null;  // Resolved lazily during layout.
  }



  /**
   * Region-level entry point. On status 1, 10 or 11 it asks the region for another column. If one
   * exists, the loop fetches the next area again and retries; otherwise the status is returned
   * with the current area.
   */
  public Status doLayout(AreaTree pAreaTree, RegionArea pRegion)
  {
    // Tab stops are resolved lazily, once the area tree is known.
    if(mTabStopInfo == null)
      setTabStopInfo(mProperties, pAreaTree.getDefaultTabWidth());

    if (isFinishedRendering())
      return createResultStatus((byte)0, null);

    while (true)
    {
      BlockArea ba = (BlockArea)pRegion.getNextArea(getSpanInfo());

      if (ba == null)
        return createResultStatus((byte)1, null);

      // Push a reference rectangle located at the origin.
      AreaRectangle ref = (AreaRectangle)ba.mContentRectangle.clone();
      ref.x = 0;
      ref.y = 0;
      pAreaTree.pushReferenceArea(ref);

      AreaInfo area = ba.getAvailableAreaInfo(mStackDir);
      Status status = doLayout(pAreaTree, area);

      // Areas are added whatever the status, so partial content stays in ba before a column change
      // or a return.
      ba.addChild(pAreaTree.mIdMgr, status.mAreaList);

      // Every loop pass pops what it pushed above before returning or looping.
      pAreaTree.popReferenceArea();

      // Status 0 marks the block finished. Later calls then return 0 with no area.
      if (status.mStatus == 0)
      {
        setRenderingStatus((byte)1);
        return createResultStatus((byte)0, ba);
      }
      else if (status.mStatus == 1 ||
               status.mStatus == 11 ||
               status.mStatus == 10)
      {
        BlockArea newBa = (BlockArea)pRegion.getNextColumn(getSpanInfo());
        if (newBa == null)
        {
          return createResultStatus(status.mStatus, ba);
        }
      }
      else
      {
        return createResultStatus(status.mStatus, ba);
      }
    }
  }

  /**
   * Area-level entry point. Checks run in this order: a pending break-before, no room, then the
   * predefined height. Each returns early with no area, before any child is laid out.
   */
  public Status doLayout(AreaTree pAreaTree, AreaInfo pArea)
  {
    if(mTabStopInfo == null)
      setTabStopInfo(mProperties, pAreaTree.getDefaultTabWidth());    
    
    if (isFinishedRendering())
      return createResultStatus((byte)0, null);

    // A before-break is reported once (4, 10 or 6). Clearing it below makes the retry lay out
    // content instead of breaking again.
    byte breakStatus = getBreakBeforeStatus(mBeforeBreak);

    if (breakStatus != 0)
    {
      // Reset the pending break before returning the break status.
      mBeforeBreak = 0;

      return createResultStatus(breakStatus, null);
    }

    // Need to improve the checking method.
    // rectangle.height will be extended to the largest integer
    if (pArea.mRectangle.height < 0)
    {
      // Negative height means no room. Only the flow-layout generator goes on, treating the height
      // as unbounded.
      if (!(pAreaTree.mGenerator instanceof FlowLayoutGenerator))
        return createResultStatus((byte)1, null);
      else
        pArea.mRectangle.height = Integer.MAX_VALUE;
    }

    AreaObject ao = createAreaObject(pAreaTree, pArea, mProperties);

    updatePredefinedLength(ao, pArea);

    if (ao.mAreaRectangle.height < ao.mPredefinedHeight)
    {
      return createResultStatus((byte)1, null);
    }

    Status st = doLayout(pAreaTree, ao);

    // The keep check failed. This block and its children are marked unrendered and their area ids
    // are released, so the next attempt starts the block from scratch.
    if (!statusCheck(st, this)) {
      unsetRenderStatus();
      ao.clearId(pAreaTree);
      return createResultStatus(st.mStatus, null);
    }

    return st;
  }

  /**
   * Inner loop over the children. Status 3 and status 2 step i back, so the same child is retried
   * on a fresh line. Any other nonzero status ends the layout with what fits. A leader shorter
   * than -1 sets tabLength; the indent is applied whenever the line holding it is flushed.
   */
  protected Status doLayout(AreaTree pAreaTree, AreaObject pParentArea)
  {
    int size = mChildren.size();

    LineArea la = null;

    XDOFOTab ftab = null;
    int tabLength= 0;
    int laStart = 0;   // index of the first child laid out into la
    boolean isTabExist = false;

    for (int i=0; i<size; ++i)
    {
      // Get FOLayoutable object
      FOLayoutable flayout = (FOLayoutable)mChildren.elementAt(i);

      // Get area information
      AreaInfo area = pParentArea.getAvailableAreaInfo(1);

      if (flayout.getStackDir() == 0)  // INLINE
      {
        if (la == null)
        {
          // Created on the first inline child and reused until a block child or a status flushes
          // it.
          la = new LineArea(pAreaTree, area, mProperties);
          laStart = i;
        }

        area = la.getAvailableAreaInfo(0);
      }
      else // BLOCK
      {
        if (la != null)
        {
          la.updateRectangle((byte)0);
          la.setAlignLast();
          pParentArea.addChild(pAreaTree.mIdMgr, la);

          // For hanging indent
          if (isTabExist)
          {
            doHangingIndent(pParentArea, la, tabLength);
            isTabExist = false;
          }

          la = null;

          // Asked again because the flushed line has used up space.
          area = pParentArea.getAvailableAreaInfo(1);
        }
      }

      // For Hanging indent: We need to change value only when the value is -1 < tab < Integer.MAX_VALUE

      if (isTabExist && tabLength<-1 && Integer.MAX_VALUE+tabLength > area.mRectangle.width)
        area.mRectangle.addRight(-tabLength);

      Status st = flayout.doLayout(pAreaTree, area);

      // Checking Shifted tab
      performTabShift(ftab, st, area);

      // When chunkEndCheck is true, the parent is returned as it stands, with the child's status.
      if (chunkEndCheck(st, flayout, pParentArea))
        return createResultStatus(st.mStatus, pParentArea);

      if (!st.mAreaList.isEmpty())
      {
        if (st.mAreaList.firstElement() instanceof BlockArea)
        {
          // Added each block area into block area
          // need to check the previous area is line-area or not.

          if (la != null)
          {
            // The block's first area is moved to the pending line's origin.
            AreaObject firstAreaObj = (AreaObject)st.mAreaList.firstElement();

            firstAreaObj.mAreaRectangle.moveLocation(la.mAreaRectangle.x, la.mAreaRectangle.y);
            firstAreaObj.mContentRectangle.moveLocation(la.mAreaRectangle.x, la.mAreaRectangle.y);
          }

          // for la
          if (la != null)
          {
            la.updateRectangle((byte)0);
            pParentArea.addChild(pAreaTree.mIdMgr, la);

            // For hanging indent
            if (isTabExist)
            {
              doHangingIndent(pParentArea, la, tabLength);
              isTabExist = false;
            }
          }

          la = null;

          // When the keep check fails, the child's areas are dropped and their ids cleared. The
          // child is marked unrendered so it lays out again.
          if (!statusCheck(st, flayout)) {
            flayout.unsetRenderStatus();
            // Clear created area ids.
            for (int ii=0; ii<st.mAreaList.size(); ii++) {
              AreaObject ao = (AreaObject)st.mAreaList.elementAt(ii);
              ao.clearId(pAreaTree);
            }

          }
          else {
            pParentArea.addChild(pAreaTree.mIdMgr, st.mAreaList);
          }
        }
        else  // Inline areas
        {
          if (!statusCheck(st, flayout)) {
            flayout.unsetRenderStatus();
            // Clear created area ids.
            for (int ii=0; ii<st.mAreaList.size(); ii++) {
              AreaObject ao = (AreaObject)st.mAreaList.elementAt(ii);
              ao.clearId(pAreaTree);
            }

          }
          else {
            if (la != null) {
              la.addChild(pAreaTree.mIdMgr, st.mAreaList);
            }
          }
        }
      }

      if (st.mStatus != 0)
      {
        // Status 3 closes the current line; the child is retried below.
        if (st.mStatus == 3)
        {
          if (la != null)
          {
            la.setAlignLast();
            la.updateRectangle((byte)0);
            pParentArea.addChild(pAreaTree.mIdMgr, la);

            // For hanging indent
            if (isTabExist)
            {
              doHangingIndent(pParentArea, la, tabLength);
              isTabExist = false;
            }
          }

          la = null;
          // Retry this child on a new line.
          --i;

        } else if (st.mStatus == 2)
        {
          la.updateRectangle((byte)0);
          pParentArea.addChild(pAreaTree.mIdMgr, la);

          // For hanging indent
          if (isTabExist)
          {
            doHangingIndent(pParentArea, la, tabLength);
            isTabExist = false;
          }

          // A line holding only a leader is kept for the next round.
          Vector vec = la.mChildren;
          if (vec == null || vec.size() != 1 || !(vec.firstElement() instanceof LeaderArea))
            la = null;

          // Retry this child on a new line.
          --i;

        }
        else
        {
          // Nothing has been placed yet. Children 0..i-1 are marked unrendered and all ids are
          // cleared, so the whole block can retry elsewhere. No area is returned.
          if (pParentArea.mChildren.isEmpty())
          {
            // Before we break, we mark FOLayouts under this element as unrendered.

            for (int ii=0; ii<i; ++ii) {
              FOLayoutable fl = (FOLayoutable)mChildren.elementAt(ii);
              fl.unsetRenderStatus();
            }

            if (la != null)
            {
              la.clearId(pAreaTree);
            }

            pParentArea.clearId(pAreaTree);

            return createResultStatus(st.mStatus, null);
          }
          else
          {
            // Otherwise what fits is kept. The last line gets last-line alignment, and the pending
            // line is added only if isNeedToBeAdded.
            AreaObject lastAreaObj = (AreaObject)pParentArea.mChildren.lastElement();

            if (lastAreaObj instanceof LineArea)
              ((LineArea)lastAreaObj).setAlignLast();

            if (la != null && la.isNeedToBeAdded()) {
              la.updateRectangle((byte)0);
              pParentArea.addChild(pAreaTree.mIdMgr, la);

              // For hanging indent
              if (isTabExist)
              {
                doHangingIndent(pParentArea, la, tabLength);
                isTabExist = false;
              }
            }
            else if (la != null) {
              // The pending line is dropped: the text already put into it goes back to the
              // start of the line, so it is laid out again in the next area.
              for (int ii=laStart; ii<=i; ++ii)
                unsetLine((FOObject)mChildren.elementAt(ii), la);
            }

            la = null;
          }

          // All objects that are in pParentArea are changed.
          pParentArea.updateRectangle((byte)1);
          return createResultStatus(st.mStatus, pParentArea);
        }
      }

      // Status 2 retries the same child, so only a tab that was placed is remembered for the next
      // shift check.
      if (st.mStatus != 2 && flayout instanceof XDOFOTab)
        ftab = (XDOFOTab)flayout;
      else
        ftab = null;

      // Example: leader length -5 gives tabLength -5 and isTabExist true, and the leader's width
      // becomes 0. Inside a list-item body the width is still zeroed, but no indent is set.
      if (st.mStatus != 2 && flayout instanceof FOLeader && !st.mAreaList.isEmpty()) {
        LeaderArea la2 = (LeaderArea)st.mAreaList.firstElement();
        int tabLength2 = la2.getLeaderLength();  // tabLength could be like -5px.

        // Hanging indent
        // If tabLength is greater than -1
        // we don't need to do any..
        if (tabLength2<-1)
        {
          // If we put leader into fo:list-item block, we do not use this hanging indent. Just go with normal leader
          if (!(mParent instanceof FOListItemBody)) {
            tabLength=tabLength2;
            isTabExist = true;
          }


          // Since we have hanging indent, leader's length has to be zero now .
          la2.mAreaRectangle.width = 0;
          la2.mContentRectangle.width = 0;
        }
      }
    }

    // Reached only after every child is placed.
    setRenderingStatus((byte)1);

    if (la != null)
    {
      pParentArea.addChild(pAreaTree.mIdMgr, la);

      // For hanging indent
      if (isTabExist)
      {
        doHangingIndent(pParentArea, la, tabLength);
      }

      // Last-line alignment goes to the last LineArea among the parent's children. la is
      // re-measured only when it is that line.
      LineArea lastArea = la; 

      // find the last fo:line-area
      for (int ii=0; ii<pParentArea.mChildren.size(); ii++) {
        if (pParentArea.mChildren.elementAt(ii) instanceof LineArea)
          lastArea = (LineArea)pParentArea.mChildren.elementAt(ii);
      }
      
      lastArea.setAlignLast();
      if (lastArea == la) {
        la.updateRectangle((byte)0);
      }
      
    }

    // All objects are arranged
    pParentArea.updateRectangle((byte)1);

    // Break-after is reported after the content, with the area: page 5, column 11, even or odd
    // page 7.
    byte breakStatus = getBreakAfterStatus(mAfterBreak);

    if (breakStatus != 0)
      return createResultStatus(breakStatus, pParentArea);

    return createResultStatus((byte)0, pParentArea);
  }

  /**
   * Takes back the text that pFo (text, or an inline with text in it) put into the dropped line
   * pLine. Returns true when something was taken back.
   */
  private boolean unsetLine(FOObject pFo, LineArea pLine)
  {
    if (pFo instanceof FOPCData)
      return ((FOPCData)pFo).unsetLastLine(pLine);
    if (!(pFo instanceof FOInline) || pFo.getChildren() == null)
      return false;
    boolean found = false;
    for (int i=0; i<pFo.getChildren().size(); ++i)
      found |= unsetLine((FOObject)pFo.getChildren().elementAt(i), pLine);
    if (found)
      pFo.setRenderingStatus((byte)0);
    return found;
  }

  public AreaObject createAreaObject(AreaTree pAreaTree, AreaInfo pArea, FOProperties pProps)
  {
    // On resume, the area saved from an earlier partial layout is reused after trimming. Otherwise
    // a new BlockArea is made.
    AreaObject ao = mResumeInfo.getCurrentArea();

    if (ao == null) {
      ao = new BlockArea(pAreaTree, pArea, mProperties);
    }
    else
      ao.removeUnnecessaryChild();

    mIndentShift = ao.getAvailableAreaInfo(1).mStartIndent;
    return ao;
  }

  /**
   * Even and odd page breaks both map to 6. Auto and unknown values map to 0, meaning no break.
   */
  protected byte getBreakBeforeStatus(byte breakInfo)
  {
    byte status = 0;

    switch (breakInfo)
    {
    case BREAK_PAGE:
      status = 4;
      break;
    case BREAK_COLUMN:
      status = 10;
      break;
    case BREAK_EVEN_PAGE:
      status = 6;
      break;
    case BREAK_ODD_PAGE:
      status = 6;
      break;
    case BREAK_AUTO:
    default:
      status = 0;
      break;
    }

    return status;
  }

  protected byte getBreakAfterStatus(byte breakInfo)
  {
    byte status = 0;

    switch (breakInfo)
    {
    case BREAK_PAGE:
      status = 5;
      break;
    case BREAK_COLUMN:
      status = 11;
      break;
    case BREAK_EVEN_PAGE:
      status = 7;
      break;
    case BREAK_ODD_PAGE:
      status = 7;
      break;
    case BREAK_AUTO:
    default:
      status = 0;
      break;
    }


    return status;
  }

  /**
   * Returns false when the status breaks a keep: the line keep on status 2, the column keep on 10
   * or 11, the page keep on 1, 4, 5, 6 or 7. Any nonzero keep counts, including -1.
   */
  protected boolean statusCheck(Status pSt, FOLayoutable pFo) {
    // A keep consumed here is cleared, so the next attempt accepts the break.
    if (pSt.mStatus == 2 && pFo.getKeepWithLine() != 0) {
      pFo.setKeepWithLine((byte)0);
      return false;
    }
    if (pSt.mStatus == 11 || pSt.mStatus == 10) {
      if (pFo.getKeepWithColumn() != 0) {
        pFo.setKeepWithColumn((byte)0);
        return false;
      }
    }
    if (pSt.mStatus == 5 || pSt.mStatus == 4 ||
        pSt.mStatus == 7 || pSt.mStatus == 6 || 
        pSt.mStatus == 1) {
      if (pFo.getKeepWithPage() != 0) {
        pFo.setKeepWithPage((byte)0);
        return false;
      }
    }
    return true;
  }
  
  /**
   * The parsed stops are also stored in pProp under FO_XDOFO_TAB_STOP_INFO.
   */
  protected void setTabStopInfo(FOProperties pProp, int pTabWidth)
  {
    String value = pProp.getProperty(AttrKey.FO_XDOFO_TAB_STOPS);
    mTabStopInfo = new TabStopInfo(value,  pTabWidth);

    pProp.put(AttrKey.FO_XDOFO_TAB_STOP_INFO, mTabStopInfo);
  }

  public TabStopInfo getTabStopInfo()
  {
    return mTabStopInfo;
  }

  /**
   * Acts only when pLa is the first child of pArea. Example: pLength -20 widens the line by 20 for
   * inline direction 2. Otherwise it moves x 20 to the left.
   */
  public void doHangingIndent(AreaObject pArea, AreaObject pLa, int pLength)
  {
    int index = pArea.mChildren.indexOf(pLa);

    if (index == 0)
    {
      // Inline direction 2 is right-to-left.
      if (pArea.mDir.getInlineDir() == 2)
      {
        pLa.mAreaRectangle.width -= pLength;
        pLa.mContentRectangle.width -= pLength;
      }
      else
      {
        pLa.mAreaRectangle.x +=pLength;
        pLa.mContentRectangle.x +=pLength;
      }
    }
  }


}
