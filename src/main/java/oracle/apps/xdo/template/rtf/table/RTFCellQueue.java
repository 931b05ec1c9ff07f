/*
 * Builds FO table cells paragraph by paragraph and queues finished cells with a merge flag and a
 * nesting level. The cell, block and level being filled live in three fields: initCell creates
 * them lazily, the transform and merge methods write into them, and nextCell moves the cell into
 * the queue, either merging it into the last entry or first adding filler cells for skipped
 * levels. resetCurrentCell reopens the last mergeable entry, and cleanContext clears the fields so
 * the next initCell starts a new cell.
 */
package oracle.apps.xdo.template.rtf.table;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.EFTParagraph;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class RTFCellQueue extends Vector implements XSLFOConstants
{
  /**
   * Block that receives output, inside mCurrentCell; both are null after cleanContext.
   */
  protected Element mCurrentContext;

  protected Element mCurrentCell;

  /**
   * Nesting level (the paragraph's itap) of the cell being built; 0 after cleanContext.
   */
  protected int mCurrentLevel;

  public RTFCellQueue()
  {
    this(5);
  }

  public RTFCellQueue(int i)
  {
    super(i);
  }

  public void initCell(XMLDocument pDoc) {
     initCell(pDoc, 0);
  }

  public void initCell(XMLDocument pDoc, int listStatus)
  {
    if (mCurrentCell == null) {
      mCurrentCell = FOTemplate.createFOElement(pDoc, "table-cell");
      // A new cell first takes the level of the last queued entry; transformCell then sets the
      // paragraph's own level.
      if (this.size() > 0) {
        mCurrentLevel = getLastEntry(false).getLevel();
      }
      else {
        mCurrentLevel = 0;
      }
    }
    if (mCurrentContext == null) {
      mCurrentContext = FOTemplate.createFOBlockElement(pDoc);
      mCurrentCell.appendChild(mCurrentContext);
    }

    // 0: not in a list, 1: list label, 2: list item body
    if (listStatus != 0) {
        boolean isListItemLabel =
            "fo:list-item-label".equals(((Element)mCurrentContext.getParentNode()).
                                      getTagName());

        switch (listStatus) {
        case 1:
            if (!isListItemLabel) {
                mCurrentContext =
                    FOTemplate.createListItemLabel(pDoc, mCurrentContext);
            }
            break;
        case 2:
            if (isListItemLabel) {
                mCurrentContext =
                    FOTemplate.createListItemBody(pDoc, mCurrentContext);
            }
            break;
        }
    }
  }

  protected void transformCell(XMLDocument pDoc, RTFParagraph pParagraph,
                               int docType)
  {
    // if this paragraph belongs to different level, nextCell and store the old
    // paragraph
    if (mCurrentLevel != pParagraph.getItap() && mCurrentLevel > 0) {
      nextCell(true);
    }
    initCell(pDoc, pParagraph.getListStatus());
    mCurrentLevel = pParagraph.getItap();
    // 1: FO output, 2: EFT output
    switch (docType) {
    case 1:
      mCurrentContext =
          (Element)pParagraph.getTransformedFO(pDoc, mCurrentCell,
                                               mCurrentContext);
      break;
    case 2:
      mCurrentContext =
          (Element)((EFTParagraph)pParagraph).getTransformedEFT(pDoc,
                                                                mCurrentCell,
                                                                mCurrentContext,
                                                                true);
      break;
    }
  }

  public void transformFOCell(XMLDocument pDoc, RTFParagraph pParagraph)
  {
    transformCell(pDoc, pParagraph, 1);
  }

  public void transformEFTCell(XMLDocument pDoc, RTFParagraph pParagraph)
  {
    transformCell(pDoc, pParagraph, 2);
  }

  public void mergeFOtoCell(XMLDocument pDoc, Node pRootNode)
  {
    // Places a finished node in the current block, marks the block's parent with adjust-column,
    // registers the node in ContextCache under its hash code and moves text-align between block
    // and node. A new block is then opened so later paragraphs do not land beside the merged node.
    initCell(pDoc);
    mCurrentContext.appendChild(pRootNode);
    Element currentParent = (Element)mCurrentContext.getParentNode();
    currentParent.setAttribute("adjust-column", "true");

    ContextCache.addContext(currentParent, pRootNode.hashCode(), pRootNode);
    FOContext.moveAttribute(mCurrentContext, (Element)pRootNode, "text-align");
    mCurrentContext = FOTemplate.createFOBlockElement(pDoc);
    mCurrentCell.appendChild(mCurrentContext);
  }

  public synchronized QueueEntry getLastEntry(boolean pRemove)
  {
    // Returns null on an empty queue; with pRemove the entry is also taken out.
    int lastIndex = this.size() - 1;
    QueueEntry qe = null;
    if (lastIndex >= 0) {
      qe = (QueueEntry)this.elementAt(lastIndex);
      if (pRemove) {
        this.removeElementAt(lastIndex);
      }
    }

    return qe;
  }

  public Element getCellEntry(int pInt)
  {
    Element cell = null;
    // Returns null for any index outside the queue.
    if (pInt < this.size() && pInt >= 0) {
      cell = ((QueueEntry)this.elementAt(pInt)).getCell();
    }
    return cell;
  }

// helper functions

  protected boolean isEmptyContext()
  {
    // True when the current block has no children and the cell holds at most that one block.
    if (mCurrentContext.getChildNodes().getLength() == 0 &&
        mCurrentCell.getChildNodes().getLength() <= 1) {
      return true;
    }
    return false;
  }

  // when NextCell is called, it means that no more entry will go into this
  // cell. Put it into the queue safely
  public synchronized void nextCell(boolean pMerge)
  {
    if (mCurrentCell != null) {
      if (this.size() > 0) {
        QueueEntry last = getLastEntry(false);
        // merge into the last queued cell if it allows merging and is not
        // on a lower level
        if (last.getLevel() >= mCurrentLevel && last.getMerge()) {
          // The current cell's children move to the end of the queued cell. lastLast was the
          // queued cell's last child before the move; if it is empty, or its first child has no
          // children, it is removed so no blank block sits between the two parts. The entry's
          // merge flag then takes pMerge.
          Node lastLast0 = last.getCell();
          // get the last child of the queued cell
          Node lastLast = (Element)lastLast0.getLastChild();
          // and get the current cell's real content
          Node currentRoot = mCurrentCell.getFirstChild();
          while (currentRoot != null) {
            mCurrentCell.removeChild(currentRoot);
            lastLast0.appendChild(currentRoot);
            currentRoot = mCurrentCell.getFirstChild();
          }
          if (lastLast.getFirstChild() == null) {
            lastLast0.removeChild(lastLast);
          }
          // if child is still a block, delete it too
          else if (((Element)lastLast.getFirstChild()).getFirstChild() ==
                   null) {
            lastLast0.removeChild(lastLast);
          }
          // reset the merge
          last.setMerge(pMerge);
          cleanContext();
          return;
        }
        else if (isEmptyContext() && pMerge == true) {
          // clear the context
          cleanContext();
          return;
        }
      }

      // calculate the difference level, add gap cell to the queue
      int lastLevel = 0;
      if (this.size() > 0) {
        lastLevel = getLastEntry(false).getLevel();
      }

      // Keeps levels contiguous: last level 1 and current level 4 add mergeable filler cells at
      // levels 2 and 3 before the level-4 entry; a current level at or below last plus one adds
      // none.
      for (int i = lastLevel + 1; i < mCurrentLevel; i++) {
        this.addElement(new QueueEntry(getIntervalCell(mCurrentCell), true, i));
      }

      // Add the new entry to the queue
      this.addElement(new QueueEntry(mCurrentCell, pMerge, mCurrentLevel));
      cleanContext();
    }

  }

  public Element getIntervalCell(Element pCloneCell)
  {
    // Only the owner document of pCloneCell is used; the result is a new table cell holding one
    // empty block.
    XMLDocument mainDoc = (XMLDocument)pCloneCell.getOwnerDocument();
    Element cell = FOTemplate.createFOElement(mainDoc, "table-cell");
    Element block = FOTemplate.createFOElement(mainDoc, "block");
    cell.appendChild(block);
    return cell;
  }

  public void resetCurrentCell()
  {
    // Only a mergeable last entry is reopened: it is popped, becomes the current cell with its
    // level, and its last fo:block child becomes the current block. Otherwise the state is
    // cleared.
    if (this.size() > 0) {
      QueueEntry last = getLastEntry(false);
      if (last.getMerge()) {
        this.removeElementAt(this.size() - 1);
        mCurrentCell = last.getCell();
        mCurrentLevel = last.getLevel();
        NodeList blocks =
            ((XMLElement)mCurrentCell).getChildrenByTagName("fo:block");
        mCurrentContext =
            (Element)blocks.item(blocks.getLength() - 1);
        return;
      }
    }
    cleanContext();
  }

  protected void cleanContext()
  {
    mCurrentCell = null;
    mCurrentContext = null;
    mCurrentLevel = 0;
  }

  public Element getCurrentCell()
  {
    return mCurrentCell;
  }

  public Element getCurrentContext()
  {
    return mCurrentContext;
  }

  public int getCurrentLevel()
  {
    return mCurrentLevel;
  }

  public void output()
  {
    String cellName = null;
    // Logs one line per entry, in queue order, at level 1.
    for (int i = 0; i < size(); i++) {
      cellName = ((QueueEntry)elementAt(i)).toString();
      Logger.log(cellName, 1);
    }
  }

  /**
   * One queued cell with its merge flag and nesting level; the flag decides whether nextCell may
   * append the next cell's content to it.
   */
  public static final class QueueEntry
  {
    protected Element mCell;

    protected boolean mMerge;

    /**
     * Set only through setContext; the constructor leaves it 0.
     */
    protected int mContext;

    protected int mLevel;

    public QueueEntry(Element pCell, boolean pMerge, int pLevel)
    {
      mCell = pCell;
      mMerge = pMerge;
      mLevel = pLevel;
    }

    public void setCell(Element pCell)
    {
      mCell = pCell;
    }

    public void setMerge(boolean pMerge)
    {
      mMerge = pMerge;
    }

    public void setContext(int pContext)
    {
      mContext = pContext;
    }

    public void setLevel(int pLevel)
    {
      mLevel = pLevel;
    }

    public Element getCell()
    {
      return mCell;
    }

    public boolean getMerge()
    {
      return mMerge;
    }

    public int getContet()
    {
      return mContext;
    }

    public int getLevel()
    {
      return mLevel;
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(32);
      // Tag name, then M or NM for the merge flag and L with the level, as in "M,L2".
      sb.append(mCell.getTagName()).append(": ").append((getMerge()? "M": "NM")).
        append(",").append("L").append(getLevel());
      return sb.toString();
    }

  }
  public static final String RCS_ID=
    "$Header: /export/home/devuser/cvsroot/ej/java/rtf/table/RTFCellQueue.java,v 1.7 2005/04/23 05:18:15 jdoe Exp $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.table");

}
