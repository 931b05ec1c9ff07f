/*
 * Turns the page, text, table, list and image calls of the Generator interface into a structured
 * flow document built through a FlowGenerator, rather than placing content at fixed coordinates.
 * Open block state (current paragraph, list, list item, pending table and cell attributes, pending
 * borders, colors and font) lives in fields that the next start call reads and then clears. A
 * stack of MarginSet entries is pushed for each page, header, footer and table cell, so that
 * absolute start and end coordinates can be turned into margins relative to the enclosing area. A
 * second stack keeps a paragraph or list that was interrupted by a nested block, so it can resume
 * once that block ends. open must come first, because it creates the border holders and the margin
 * stack; close writes out any open paragraph last.
 */
package oracle.apps.xdo.generator.pseudo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.FlowGenerator;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.ListItem;
import oracle.apps.xdo.flowgenerator.PageInfo;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;

public abstract class FlowLayoutGenerator extends Generator
{
  public static final String RCS_ID =
      "$Header$";
  
  public FlowLayoutGenerator()
  {
    super();
  }

  public void open(String filename) throws IOException
  {
    mFlow.open(filename);
    // Every open gets fresh border holders and an empty margin stack, so nothing pending carries
    // over from an earlier document.
    initManager();
  }

  public void open (OutputStream out)
  {
    mFlow.open(out);
    initManager();
  }

  /**
   * Creates the state that the page, paragraph, table and cell methods read; until it runs, those
   * fields are null.
   */
  private void initManager()
  {
    mBorderTop = new FlowBorder();
    mBorderBottom = new FlowBorder();
    mBorderStart = new FlowBorder();
    mBorderEnd = new FlowBorder();
    mMManager = new MarginManager();
  }

  public void setDocumentTitle(String title)
  {
    // mTitle builds up across calls joined by "/", e.g. "A" then "B" gives "A/B", while only the
    // title from this call is passed to the flow.
    if (mTitle == null)
    {
      mTitle = title;
    }
    else
    {
      mTitle = mTitle+"/"+title;
    }
    mFlow.setDocumentTitle(title);
  }

  public void close()
  {
    // An open paragraph has not been handed to the flow yet, so it must be added before the flow
    // is closed or its content is lost.
    if (mCurParagraph != null)
    {
      mFlow.addParagraph(mCurParagraph);
    }
    mFlow.close();
    mMManager = null;
  }

  public void newPage()
  {
    // 612 by 792 points is US Letter (8.5 by 11 inches at 72 points per inch), with half-inch
    // margins on each side.
    newPage(612.0f,792.0f,36.0f,36.0f,36.0f,36.0f);
  }

  public void newPage(float width, float height)
  {
    newPage(width,height,36.0f,36.0f,36.0f,36.0f);
  }

  public void newPage(float width, float height,
		      float topMargin, float bottomMargin,
		      float startMargin, float endMargin)
  {
    // A pending keep-page request swallows this one call: it clears the flag, drops any page info
    // staged by a header, footer or the column variant, and starts no page.
    if (mKeepPage)
    {
      setKeepPage(false);
      mPInfo = null;
      return;
    }

    // The page's margin set becomes the top of the stack, so later paragraph, list and table
    // margins are measured against this page.
    mMManager.pushMargin(width, height, topMargin, bottomMargin,
                         startMargin, endMargin);

    // Page info may already have been staged by endHeader, endFooter or the column variant; only
    // when none is waiting does a fresh one with zero margins get created.
    if (mPInfo == null)
    {
      mPInfo = new PageInfo(width, height,
                            0.0f,
                            0.0f,
                            0.0f,
                            0.0f);
    }

    mPInfo.setTopMargin(topMargin);
    mPInfo.setBottomMargin(bottomMargin);
    mPInfo.setStartMargin(startMargin);
    mPInfo.setEndMargin(endMargin);
    
    mFlow.newPage(mPInfo);
    // Page info is used once; clearing it makes the next page start fresh unless something stages
    // new info first.
    mPInfo = null;
  }

  /**
   * Stages column, background color and background image settings in mPInfo, then delegates to the
   * six-argument newPage, which uses and clears it.
   */
  public void newPage(float width, float height,
                      float topMargin, float bottomMargin,
                      float startMargin, float endMargin,
                      int columns, int columngap,
                      int bgcolor, String bgImage)
  {
    if (mPInfo == null)
    {
      mPInfo = new PageInfo(width, height,
                            0.0f,
                            0.0f,
                            0.0f,
                            0.0f);
    }

    if (columns > 1)
    {
      mPInfo.setColumnCount(columns);
      // columngap is divided by 1000 before use, e.g. 12000 gives a gap of 12.
      mPInfo.setColumnGap(columngap/1000);
    }

    if (bgcolor != -1)
    {
      mPInfo.setBackgroundColor(bgcolor);
    }

    if (bgImage != null)
    {
      mPInfo.setBackgroundImage(bgImage);
    }

    // The flag is read before the call because the inner newPage resets it; the column margin set
    // below is pushed only when a page was really started.
    boolean keptPage = mKeepPage;
    newPage(width, height,
            topMargin, bottomMargin,
            startMargin, endMargin);

    if ((columns > 1) && !keptPage)
    {
      // Content narrower than the page is treated as one column. Example: width 612, margins 36
      // and 36, 2 columns, columngap 12000 gives contentWidth 540, gapSpace 12, columnWidth 264,
      // and an end margin of 612-36-264 = 312.
      float contentWidth = width - startMargin - endMargin;
      float gapSpace = columngap/1000*(columns-1);
      float columnWidth = (contentWidth-gapSpace)/columns;
      mMManager.pushMargin(columnWidth, height,
                           topMargin, bottomMargin,
                           startMargin, width-startMargin-columnWidth);
    }
 }

  public void setKeepPage(boolean value)
  {
    mKeepPage = value;
  }

  /**
   * The pushed header area becomes the reference for margins of the blocks inside the header until
   * endHeader pops it.
   */
  public void startHeader(float headerWidth, float headerHeight,
			  float headerTop, float headerBottom,
			  float headerStart, float headerEnd)
  {
    mMManager.pushMargin(headerWidth, headerHeight,
			 headerTop, headerBottom,
			 headerStart, headerEnd);
    mFlow.startHeader();
  }

  public void endHeader()
  {
    // The header's margin set is read before it is popped, because it is then used to stage page
    // info for the next newPage when none is waiting.
    MarginSet marginSet = mMManager.getCurMarginSet();
    mMManager.popMargin();

    if (mPInfo == null)
    {
      mPInfo = new PageInfo(marginSet.mPageWidth, marginSet.mPageHeight,
			    marginSet.mTopMargin, marginSet.mBottomMargin,
			    marginSet.mStartMargin, marginSet.mEndMargin);
    }

    mFlow.endHeader();
  }

  /**
   * Works like startHeader: the footer area is pushed so blocks inside it measure their margins
   * against it.
   */
  public void startFooter(float footerWidth, float footerHeight,
			  float footerTop, float footerBottom,
			  float footerStart, float footerEnd)
  {
    mMManager.pushMargin(footerWidth, footerHeight,
			 footerTop, footerBottom,
			 footerStart, footerEnd);
    mFlow.startFooter();
  }

  public void endFooter()
  {
    // Reads the footer's margin set before the pop, for the same page-info staging as endHeader.
    MarginSet marginSet = mMManager.getCurMarginSet();
    mMManager.popMargin();

    if (mPInfo == null)
    {
      mPInfo = new PageInfo(marginSet.mPageWidth, marginSet.mPageHeight,
			    marginSet.mTopMargin, marginSet.mBottomMargin,
			    marginSet.mStartMargin, marginSet.mEndMargin);
    }

    mFlow.endFooter();
  }
  
  /**
   * Requires an open paragraph. Leader type 2 and every other code are sent to the flow as leader
   * type 0.
   */
  public void addLeader(byte leadType, float leadWidth)
  {
    int leaderType = 0;
    boolean firstLineIndent = false;

    switch (leadType)
    {
      case 2:
        leaderType = 0;
        break;
    }

    // A leader at the start of an empty paragraph becomes its first line indent
    if (leadType == 0)
    {
      // Only a leader of type 0 on a paragraph with no contents is taken as an indent; in every
      // other case a leader is added.
      if (mCurParagraph.getContents().size() == 0)
      {
        mCurParagraph.setFirstLineIndent(leadWidth);
	firstLineIndent = true;
      }
    }

    if (firstLineIndent == false)
    {
      mCurParagraph.addLeader(leaderType);
    }
  }

  public void addTab()
  {
    // The tab uses the current font, so setFont must have been called at least once.
    mCurParagraph.addTab(mCurFlowFont);
  }
  
  public void setDefaultTabWidth(float width)
  {
    mFlow.setDefaultTabWidth(width);
  }

  /**
   * Codes 0 to 4 pass through unchanged and any other code becomes 0; the input array is cloned,
   * so the caller's array is not modified.
   */
  public int[] getTabStopTypes(int[] tabTypes)
  {
    int[] tabStyles = tabTypes.clone();
    int tmpTabStyle;
    for (int index = 0; index < tabTypes.length; index ++)
    {
      switch (tabTypes[index])
      {
        case 0:
          tmpTabStyle = 0;
          break;
        case 1:
          tmpTabStyle = 1;
          break;
        case 2:
          tmpTabStyle = 2;
          break;
        case 3:
          tmpTabStyle = 3;
          break;
        case 4:
          tmpTabStyle = 4;
          break;
        default:
          tmpTabStyle = 0;
      }
      tabStyles[index] = tmpTabStyle;
    }
    return tabStyles;
  }

  /**
   * Maps the tab leader names space, dots, rule, middle-dots and hyphen to 0 to 4; any other name
   * becomes 0, e.g. {"dots","x"} gives {1,0}.
   */
  public int[] getTabStopStyles(String[] tabStyles)
  {
    int[] tabStopStyles = new int[tabStyles.length];
    int tmpTabStyle ;
    for(int index =0; index < tabStopStyles.length; index ++)
    {
      String curTabStyle = tabStyles[index];
      
      if (curTabStyle.equals("space"))
      {
        tmpTabStyle = 0;
      }
      else if (curTabStyle.equals("dots"))
      {
        tmpTabStyle = 1;
      }
      else if (curTabStyle.equals("rule"))
      {
        tmpTabStyle = 2;
      }
      else if (curTabStyle.equals("middle-dots"))
      {
        tmpTabStyle = 3;
      }
      else if (curTabStyle.equals("hyphen"))
      {
        tmpTabStyle = 4;
      }
      else
      {
        tmpTabStyle = 0;
      }
      tabStopStyles[index] = tmpTabStyle;
    }
    return tabStopStyles;
  }

  public void addPageReference(String linkSrc)
  {
    mCurParagraph.addPageRef(linkSrc, mCurFlowFont);
  }
 
  public void addPageNumber()
  {
    mCurParagraph.addPageNumber(mCurFlowFont);
  }

  /**
   * Starting a link needs an open paragraph; a null source is ignored.
   */
  public void startLinkSrc(String linkSrc)
  {
    if (linkSrc == null)
      return;

    mCurParagraph.startLinkSrc(linkSrc); 
  }

  /**
   * Ending is skipped when no paragraph is open, so an end that follows a flush does nothing.
   */
  public void endLinkSrc(String linkSrc)
  {
    if ((mCurParagraph == null) || (linkSrc == null))
      return;

    mCurParagraph.endLinkSrc(linkSrc);
  }
  
  public void startLinkURI(String uri)
  {
    if (uri == null)
      return;

    mCurParagraph.startLinkURI(uri);
  }

  public void endLinkURI(String uri)
  {
    if ((mCurParagraph == null) || (uri == null))
      return;

    // Only the paragraph's open URI link is closed; the uri argument is only checked for null.
    mCurParagraph.endLinkURI();
  }

  /**
   * At most one destination is open at a time: an open one is closed before a new one starts, even
   * when the new one is then ignored because it is null or no paragraph is open.
   */
  public void startLinkDest(String linkDest)
  {
    if (mCurLinkDest != null)
    {
      endLinkDest(mCurLinkDest);
      mCurLinkDest = null;
    }

    if ((linkDest == null) || (mCurParagraph == null))
      return;

    mCurParagraph.startLinkDest(linkDest);
    mCurLinkDest = linkDest;
  }

  public void endLinkDest(String linkDest)
  {
    // The tracked destination is cleared whether or not an end was sent to the paragraph, so a
    // later startLinkDest never closes it twice.
    if ((mCurLinkDest != null) && (mCurParagraph != null) && (linkDest != null))
    {
      mCurParagraph.endLinkDest(linkDest);
    }
    mCurLinkDest = null;
  }

  // ** Text Stuff
  public void startParagraph(byte type,
			     float spaceBefore, float spaceAfter,
			     float startMargin, float endMargin,
			     float[] tabStops, int[] tabStopTypes,
			     String[] tabStopStyles)
  {
    // Flush the current "layout" block (List or Paragraph),
    // so that the next element appears in the desired place
    flushTopLevelObjects();

    // The paragraph is not added to the flow here; endParagraph, close or the next flush adds it.
    mCurParagraph = new Paragraph();
    float start = startMargin;
    float end = endMargin;

    // Margins come from the top of the margin stack, i.e. the current page, header, footer or
    // table cell.
    MarginSet marginSet = mMManager.getCurMarginSet();
    float pageMarginStart = marginSet.mStartMargin;
    float pageMarginEnd = marginSet.mEndMargin;

    mCurParagraph.setSpaceBefore(spaceBefore);
    mCurParagraph.setSpaceAfter(spaceAfter);
    // startMargin is measured from the area's start edge and endMargin is taken as the coordinate
    // where text ends. Example: area width 612, area margins 36 and 36, start 100 and end 500 give
    // a start margin of 64 and an end margin of 612-500-36 = 76; a negative result is clamped to
    // 0.
    mCurParagraph.setStartMargin(start-pageMarginStart);
    end = marginSet.mPageWidth-end-pageMarginEnd;
    mCurParagraph.setEndMargin(Math.max(end,0.0f));
    mCurParagraph.setDirection(getFlowDirection(type));

    // A pending border is used by whichever of startParagraph or startTableCell comes next, then
    // cleared so it is not applied twice.
    if (mBorderTop.hasValue())
    {
      mCurParagraph.setTopBorderColor(mBorderTop.getColor());
      mCurParagraph.setTopBorderType(mBorderTop.getType());
      mCurParagraph.setTopBorderWidth(mBorderTop.getWidth());
      mBorderTop.clear();
    }

    if (mBorderBottom.hasValue())
    {
      mCurParagraph.setBottomBorderColor(mBorderBottom.getColor());
      mCurParagraph.setBottomBorderType(mBorderBottom.getType());
      mCurParagraph.setBottomBorderWidth(mBorderBottom.getWidth());
      mBorderBottom.clear();
    }

    if (mBorderStart.hasValue())
    {
      mCurParagraph.setStartBorderColor(mBorderStart.getColor());
      mCurParagraph.setStartBorderType(mBorderStart.getType());
      mCurParagraph.setStartBorderWidth(mBorderStart.getWidth());
      mBorderStart.clear();
    }
    
    if (mBorderEnd.hasValue())
    {
      mCurParagraph.setEndBorderColor(mBorderEnd.getColor());
      mCurParagraph.setEndBorderType(mBorderEnd.getType());
      mCurParagraph.setEndBorderWidth(mBorderEnd.getWidth());
      mBorderEnd.clear();
    }
    
    mCurParagraph.setTabStops(tabStops);
    mCurParagraph.setTabStopTypes(getTabStopTypes(tabStopTypes));
    mCurParagraph.setTabStopStyles(getTabStopStyles(tabStopStyles));
  }
  
  public void setHeaderLevel(String hlevel)
  {
    // A non-numeric level is dropped by the empty catch, so the paragraph keeps its current level.
    if ((hlevel == null) || (mCurParagraph == null))
      return;

    try
    {
      int headerLevel = Integer.valueOf(hlevel).intValue();
      mCurParagraph.setHeaderLevel(headerLevel);
    }
    catch (Exception e)
    {
    }
  }

  public void setParagraphLineHeight(float lineHeight)
  {
    if (mCurParagraph != null)
      mCurParagraph.setLineHeight(lineHeight);
  }

  public void setParagraphLineSpacingType(byte lineSpacingType)
  {
    int lineSpacing;
    
    // Codes 0 to 2 pass through, 4 becomes 3, and every other code, including 3, becomes 0.
    switch (lineSpacingType)
    {
      case 0:
        lineSpacing = 0;
	break;
      case 1:
        lineSpacing = 1;
	break;
      case 2:
        lineSpacing = 2;
	break;
      case 4:
        lineSpacing = 3;
	break;
      default:
        lineSpacing = 0;
    }

    if (mCurParagraph != null)
      mCurParagraph.setLineLineSpacingType(lineSpacing);
  }

  public void setTopBorder(int color, byte type, float width)
  {
    // Border codes are recorded as pending and used by the next paragraph or table cell.
    int ruleType = getBorderType(type);
    mBorderTop.setBorder(color, ruleType, width);
  }

  public void setBottomBorder(int color, byte type, float width)
  {
    int ruleType = getBorderType(type);
    mBorderBottom.setBorder(color, ruleType, width);
  }

  public void setStartBorder(int color, byte type, float width)
  {
    int ruleType = getBorderType(type);
    mBorderStart.setBorder(color, ruleType, width);
  }

  public void setEndBorder(int color, byte type, float width)
  {
    int ruleType = getBorderType(type);
    mBorderEnd.setBorder(color, ruleType, width);
  }

  /**
   * Codes 0 and 1 become rule type 0; every other code becomes 1.
   */
  private int getBorderType(byte type)
  {
    int ruleType = 0;
    switch (type)
    {
      case 0:
      case 1:
        ruleType = 0;
	break;
      default:
        ruleType = 1;
	break;
    }

    return ruleType;
  }

  public void setBackgroundColor(int red, int green, int blue)
  {
    // All three components at -1 mean no background; otherwise they are packed one byte per
    // channel, e.g. (255,128,0) gives 255*65536 + 128*256 = 16744448.
    if ((red == -1) && (green == -1) && (blue == -1))
    {
      mBgColor = -1;
    }
    else
    {
      mBgColor = (red*256*256)+
                 (green*256)+
                 blue;
    }
  }

  
  public void endParagraph()
  {
    // An open link destination must be closed while its paragraph is still current, before the
    // paragraph is handed off and cleared.
    endLinkDest(mCurLinkDest);
    if (mCurParagraph != null)
    {
      if (mCurListItem != null)
      {
        // Inside a list item the first paragraph becomes the label. Later ones are added to the
        // body.
        if (mCurListItem.getListLabel() == null)
	  mCurListItem.addListLabel(mCurParagraph);
        else
	  mCurListItem.addListBody(mCurParagraph);
      }
      else
	mFlow.addParagraph(mCurParagraph);

      mCurParagraph = null;
    }
    // The background color applies to the block that just ended only, so it is reset before the
    // enclosing block resumes.
    mBgColor = -1;

    // Restores a paragraph or list that was interrupted when this paragraph began.
    popBlockArea();
  }

  // ** Table Stuff
  public void startTable(byte type, float spaceBefore, float spaceAfter,
			 float startMargin, float endMargin)
  {
    // Flush the current "layout" block (List or Paragraph),
    // so that the next element appears in the desired place
    flushTopLevelObjects();

    // Margins follow the same rule as in startParagraph: start relative to the area's start edge,
    // end turned from an end coordinate into a margin clamped at 0.
    MarginSet marginSet = mMManager.getCurMarginSet();
    float pageMarginStart = marginSet.mStartMargin;
    float pageMarginEnd = marginSet.mEndMargin;

    // Relies on mTableAttr having been created by setTableSummary, setTableColumnWidth or
    // setAlignment with no paragraph or list open before this call.
    mTableAttr.setSpaceBefore(spaceBefore);
    mTableAttr.setSpaceAfter(spaceAfter);
    mTableAttr.setStartMargin(startMargin-pageMarginStart);
    endMargin = marginSet.mPageWidth-endMargin-pageMarginEnd;
    mTableAttr.setEndMargin(Math.max(endMargin,0.0f));
    mTableAttr.setDirection(getFlowDirection(type));

    mFlow.startTable(mTableAttr);
    // The attribute is used up by this table, so summary, widths or alignment set afterwards go to
    // a new TableAttribute for the next table.
    mTableAttr = null ;
  }

  public void setTableRowHeaderCount(int rowHeaders)
  {
    mRowHeaderCount = rowHeaders;
  }

  public void startTableHeader()
  {
    mInTableHeader = true;
  }
  
  public void endTableHeader()
  {
    mInTableHeader = false;
  }

  public void setTableSummary(String summary)
  {
    if (mTableAttr == null)
      mTableAttr = new TableAttribute();

    if (summary == null)
      summary = "";

    mTableAttr.setSummary(summary);
  }

  public void setTableColumnWidth(float columnWidth)
  {
    if (mTableAttr == null)
      mTableAttr = new TableAttribute();

    mTableAttr.setColumnWidth(columnWidth);
  }

  public void endTable()
  {
    mFlow.endTable();

    // The row header count belongs to one table; resetting it keeps the next table's cell typing
    // from using the old count.
    setTableRowHeaderCount(0);
    
    mBgColor = -1;

    popBlockArea();
  }

  /**
   * Pops only the most recent entry from the stack filled by flushTopLevelObjects. A paragraph
   * with content was already added to the flow, so a new empty paragraph with the same spacing,
   * margins, direction and header level takes its place; an empty one was never added and is
   * reused as is. A list was also already added, so a fresh list with its layout is made to hold
   * the items that follow.
   */
  private void popBlockArea()
  {
    if (mBlockAreaStack.isEmpty())
      return;

    Object obj = mBlockAreaStack.lastElement();
    mBlockAreaStack.removeElement(obj);

    if (obj instanceof Paragraph)
    {
      Paragraph para = (Paragraph)obj;
      if (para.getContents().isEmpty() == false)
      {
	mCurParagraph = new Paragraph();
	mCurParagraph.setSpaceBefore(para.getSpaceBefore());
	mCurParagraph.setSpaceAfter(para.getSpaceAfter());
	mCurParagraph.setStartMargin(para.getStartMargin());
	mCurParagraph.setEndMargin(para.getEndMargin());
	mCurParagraph.setDirection(para.getDirection());
	mCurParagraph.setHeaderLevel(para.getHeaderLevel());
	return;
      }
      else
      {
	mCurParagraph = para;
	return;
      }
    }
    else if (obj instanceof List)
    { 
      List list = (List)obj;
      mCurList = new List();
      mCurList.setSpaceBefore(list.getSpaceBefore());
      mCurList.setSpaceAfter(list.getSpaceAfter());
      mCurList.setStartMargin(list.getStartMargin());
      mCurList.setEndMargin(list.getEndMargin());
      mCurList.setDirection(list.getDirection());
    }
  }

  // ** List stuff
  public void startList(byte type,
			float spaceBefore, float spaceAfter,
			float startMargin, float endMargin)
  {
    // Flush the current "layout" block (List or Paragraph),
    // so that the next element appears in the desired place
    flushTopLevelObjects();

    // Like a paragraph, the list is only added to the flow by endList or by a later flush.
    mCurList = new List();
    
    MarginSet marginSet = mMManager.getCurMarginSet();
    float pageMarginStart = marginSet.mStartMargin;
    float pageMarginEnd = marginSet.mEndMargin;

    mCurList.setSpaceBefore(spaceBefore);
    mCurList.setSpaceAfter(spaceAfter);
    // Same start and end margin conversion as startParagraph, with end clamped at 0.
    mCurList.setStartMargin(startMargin-pageMarginStart);
    endMargin = marginSet.mPageWidth-endMargin-pageMarginEnd;
    mCurList.setEndMargin(Math.max(endMargin,0.0f));
    mCurList.setDirection(getFlowDirection(type));
  }

  public void endList()
  {
    if (mCurList != null)
    {
      mFlow.addList(mCurList);
      mCurList = null;
    }

    mBgColor = -1;

    popBlockArea();
  }

  public void startListItem()
  {
    // A list item is only started inside an open list; otherwise the call is ignored and later
    // paragraphs go straight to the flow.
    if (mCurList != null)
    {
      mCurListItem = new ListItem();
    }
  }

  public void endListItem()
  {
    // The item joins its list only while both are open; in either case the background color is
    // then reset.
    if ((mCurListItem != null) && (mCurList != null))
    {
      mCurList.addListItem(mCurListItem);
      mCurListItem = null;
    }
    
    mBgColor = -1;
  }

  /**
   * Called before a new paragraph, table or list. An open paragraph is added to the flow only if
   * it has content, but it is always pushed so popBlockArea can resume it. An open list is added
   * and pushed only when no list item is open; inside an item the list stays current so the item
   * can still be added.
   */
  private void flushTopLevelObjects()
  {
    if (mCurParagraph != null)
    {
      if (mCurParagraph.getContents().isEmpty() == false)
      {
	mFlow.addParagraph(mCurParagraph);
      }
      mBlockAreaStack.addElement(mCurParagraph);
      mCurParagraph = null;
    }
    if ((mCurList != null) && (mCurListItem == null))
    {
      mFlow.addList(mCurList);
      mBlockAreaStack.addElement(mCurList);
      mCurList = null;
    }
  }

  // ** Table related stuff
  public void startTableRow(float rowHeight)
  {
    // mCellIndex restarts at 0 for each row so the header and data typing of cells is counted per
    // row.
    RowAttribute rowAttr = new RowAttribute();
    rowAttr.setRowHeight(rowHeight);
    mCellIndex = 0;
    mFlow.startRow(rowAttr);
  }

  public void endTableRow()
  {
    mFlow.endRow();
  }

  public void startTableCell(float cellStart, float cellTop,
			     float cellWidth, float cellHeight,
			     int colSpan, int rowSpan,
			     String valign)
  {
    // The cell takes the current background color and any pending borders, which are cleared so
    // the next cell does not repeat them.
    if (mCellAttr == null)
      mCellAttr = new CellAttribute();

    // Need to store the background color and border info as well
    if (mBgColor != -1)
    {
      mCellAttr.setBackGroundColor(mBgColor);
    }

    if (mBorderTop.hasValue())
    {
      mCellAttr.setTopBorderColor(mBorderTop.getColor());
      mCellAttr.setTopBorderType(mBorderTop.getType());
      mCellAttr.setTopBorderWidth(mBorderTop.getWidth());
      mBorderTop.clear();
    }

    if (mBorderBottom.hasValue())
    {
      mCellAttr.setBottomBorderColor(mBorderBottom.getColor());
      mCellAttr.setBottomBorderType(mBorderBottom.getType());
      mCellAttr.setBottomBorderWidth(mBorderBottom.getWidth());
      mBorderBottom.clear();
    }

    if (mBorderStart.hasValue())
    {
      mCellAttr.setStartBorderColor(mBorderStart.getColor());
      mCellAttr.setStartBorderType(mBorderStart.getType());
      mCellAttr.setStartBorderWidth(mBorderStart.getWidth());
      mBorderStart.clear();
    }

    if (mBorderEnd.hasValue())
    {
      mCellAttr.setEndBorderColor(mBorderEnd.getColor());
      mCellAttr.setEndBorderType(mBorderEnd.getType());
      mCellAttr.setEndBorderWidth(mBorderEnd.getWidth());
      mBorderEnd.clear();
    }

    // Calculate if the cell should be a header or data cell
    mCellIndex++;
    // With a row header count of 2, in the table header section cells 3 and later get type 0,
    // while in body rows cells 1 and 2 get type 1; all other cells keep the CellAttribute's
    // default type.
    if (mInTableHeader)
    {
      if (mCellIndex > mRowHeaderCount)
        mCellAttr.setType(0);
    }
    else
    {
      if (mCellIndex <= mRowHeaderCount)
        mCellAttr.setType(1);
    }

    // Values other than top, baseline, middle and bottom leave the vertical alignment unset.
    if (valign.equals("top") || valign.equals("baseline"))
    {
      mCellAttr.setVerticalAlignment(0);
    }
    else if (valign.equals("middle"))
    {
      mCellAttr.setVerticalAlignment(1);
    }
    else if (valign.equals("bottom"))
    {
      mCellAttr.setVerticalAlignment(2);
    }

    float pageWidth = mMManager.getCurMarginSet().mPageWidth;
    float pageHeight = mMManager.getCurMarginSet().mPageHeight;

    // The cell's box becomes the current area so paragraphs inside it measure margins against the
    // cell. Example: area width 612, cellStart 100, cellWidth 200 give an end margin of 612-300 =
    // 312.
    mMManager.pushMargin(cellWidth, cellHeight,
			 cellTop, pageHeight-(cellTop+cellHeight),
			 cellStart, pageWidth-(cellStart+cellWidth));

    mCellAttr.setColSpan(colSpan);
    mCellAttr.setRowSpan(rowSpan);

    mFlow.startCell(mCellAttr);
    mCellAttr = null;
  }

  public void endTableCell()
  {
    // Pops the cell's margin set pushed by startTableCell, so the two calls must be paired.
    mMManager.popMargin();
    mFlow.endCell();
    mBgColor = -1;
  }

  public void setCoordinateSystem(int coordType)
  {
    //Not implemented
  }

  public void setTextPosition(float x, float y)
  {
    //Not implemented
  }

  public void setFont(oracle.apps.xdo.common.font.Font font)
  {
    String family = font.getFamilyName();

    // The family name "fallback" in any letter case is replaced by Helvetica; direction 0 adds no
    // decoration bits.
    if (family.equalsIgnoreCase("fallback"))
    {
      family = "Helvetica";
    }

    setFont(family, font.getStyle(), font.getSize(), (byte)0);
  }

  public void setFont(String fontName, int style, float size, byte direction)
  {
    // Style -1, size -1 and an empty or null name each keep the current font's value, so a font
    // must already be set when any of them is used.
    if (style == -1)
      style = mCurFlowFont.getStyle();

    // Decoration bits are folded into the font style
    if ((direction & 1) != 0)
      style |= 4;

    // Bit 1 of direction adds style bit 4 and bit 4 adds style bit 8, e.g. style 1 with direction
    // 5 gives 13.
    if ((direction & 4) != 0)
      style |= 8;
    
    if ((fontName == null) || (fontName.length() == 0))
      fontName = mCurFlowFont.getFamily();

    if (size == -1)
      size = mCurFlowFont.getSize();

    // The font carries the foreground and background colors in effect now, so setColor and
    // setBackgroundColor must come before setFont to change the text color.
    mCurFlowFont = mFlow.getFont(fontName, style, size, mColor, mBgColor);
  }

  public void setAlignment(byte alignmentCode)
  {
    int align;
    // Maps codes 2 to 6 onto flow alignments 3, 0, 2, 1 and 4; any other code becomes 0.
    switch (alignmentCode)
    {
      case 2:
	align = 3;
	break;
      case 3:
	align = 0;
	break;
      case 4:
	align = 2;
	break;
      case 5:
	align = 1;
	break;
      case 6:
	align = 4;
	break;
      default:
	align = 0;
	break;
    }

    // Alignment goes to the open paragraph, else to the open list, else to a table attribute kept
    // for the next startTable.
    if (mCurParagraph != null)
      mCurParagraph.setAlignment(align);
    else if (mCurList != null)
      mCurList.setAlignment(align);
    else
    {
      if (mTableAttr == null)
	mTableAttr = new TableAttribute();
      mTableAttr.setAlignment(align);
    }
  }

  public void drawText(String str)
  {
    // Text takes the current font and requires an open paragraph.
    mCurParagraph.addText(str, mCurFlowFont);
  }

  public void addForceLineBreak()
  {
    if (mCurParagraph != null)
      mCurParagraph.addLineBreak();
  }

  public void setTextLineHeight(float lineheight)
  {
    //Not Implemented
  }
  public void newLine()
  {
    //Not implemented
  }
  
  public void drawSVG(float x, float y, float width, float height, String svg)
  {
    //Not implemented
  }

  public void drawIndirectObject(float x, float y, float width, float height,
                                 String objectName)
  {
    //Not Implemented
  }

  public void drawLine(float x1, float y1, float x2, float y2)
  {
    //Not implemented
  }
  
  public void drawRect(float x, float y, float width, float height)
  {
    //Not implemented
  }

  public void fillRect(float x, float y, float width, float height)
  {
    //Not implemented
  }

  public void drawPath(float[] x, float[] y, int n)
  {
    //Not implemented
  }

  public void fillPath(float[] x, float[] y, int n)
  {
    //Not implemented
  }

  public void fillPathEO(float[] x, float[] y, int n)
  {
    //Not implemented
  }  
  
  public void setGray(float color)
  {
    //Not implemented
  }

  public void setColor(float red, float green, float blue)
  {
    // Components in the range 0 to 1 are scaled to 0 to 255 and rounded, e.g. 0.5 becomes 128.
    setColor(Math.round(red*255.0f), Math.round(green*255.0f), Math.round(blue*255.0f));
  }

  public void setColor(int red, int green, int blue)
  {
    // Packed as red*65536 + green*256 + blue, the same layout as the background color; it is used
    // by the next setFont.
    mColor = (red*256*256)+
             (green*256)+
             blue;
  }

  public void setLineWidth(float w)
  {
    // Not implemented
  }

  public Image getImage(String uri)
  {
    // Images loaded by URI are cached, so the same URI always returns the same FlowImage object.
    FlowImage image = (FlowImage)mImageHash.get(uri);
    if (image == null)
    {
      image = new FlowImage(uri);
      mImageHash.put(uri, image);
    }
    return image;
  }

  public Image getImage(byte[] data)
  {
    // In-memory images get a "memory@" name with a running counter, e.g. memory@0 then memory@1,
    // and are not cached.
    String uri = "memory@"+mLoadImgs;
    FlowImage image = new FlowImage(data, uri);
    mLoadImgs++;
    return image;
  }

  public void drawImage(float x, float y,
                        float width, float height,
                        Image image)
  {
    drawImage(x, y, width, height, image, "");
  }

  public void drawImage(float x, float y,
			float width, float height, Image image, String altText)
  {
    // Images are only placed inside an open paragraph; otherwise the call does nothing.
    if (mCurParagraph != null)
    {
      String uri = image.getURI();
      // A size equal to the image's own size is sent as -1. Example: a 100 by 50 image drawn at
      // 100 by 80 sends width -1 and height 80.
      if (width == image.getWidth())
	width = -1;
      if (height == image.getHeight())
	height = -1;

      // The "memory@" prefix from getImage(byte[]) marks an image whose bytes are passed directly
      // instead of a URI.
      if (uri.startsWith("memory@"))
      {
        FlowImage flowImage = (FlowImage)image;
	mCurParagraph.addImage(flowImage.getImageBytes(),
			       width, height, altText);
      }
      else
      { 
        mCurParagraph.addImage(uri, width, height, altText);
      }
    }
  }

  public void setLinkSrc(String destname,
                         float x1, float y1, float x2, float y2)
  {
    //Not implemented
  }
	
  public void setLinkDest(String destname,
                          float x, float y)
  {
    //Not implemented
  }

  public void setLinkURI(float x1, float y1, float x2, float y2, String uri)
  {
    // Not Implemented
  }

  public void initProperties()
  {
  }
      
  public void setProperties(Properties prop)
  {
    // Properties are dropped when no flow generator is set.
    if (mFlow != null)
    {
      mFlow.setProperties(prop);
    }
  }
  public Properties getProperties()
  {
    return null;
  }

  public void startClip(float x, float y, float width, float height)
  {
    // Not Implemented
  }

  public void endClip()
  {
    // Not Implemented
  }

  public void setLocale(String lang)
  {
    mLocaleStr = lang;
    mFlow.setLocale(lang);
  }

  private int getFlowDirection(byte direction)
  {
    // Direction 2 becomes 1; every other value, including 1, becomes 0.
    int flowDirection = 0;

    if (direction == 1)
      flowDirection = 0;
    else if (direction == 2)
      flowDirection = 1;

    return flowDirection;
  }

  /**
   * Holds one pending paragraph or cell border; setBorder marks it filled and clear only resets
   * the flag, so old values stay but are ignored.
   */
  private class FlowBorder
  {
    private int    mColor;
    private int    mType;
    private float  mWidth;
    private boolean mHasValue;

    public FlowBorder()
    {
      clear();
    }

    public FlowBorder(int color, int type, float width)
    {
      setBorder(color, type, width);
    }

    public void setBorder(int color, int type, float width)
    {
      mColor = color;
      mType = type;
      mWidth = width;
      mHasValue = true;
    }

    public int getColor()
    {
      return mColor;
    }

    public int getType()
    {
      return mType;
    }

    public float getWidth()
    {
      return mWidth;
    }

    public boolean hasValue()
    {
      return mHasValue;
    }

    public void clear()
    {
      mHasValue = false;
    }
  }

  /**
   * Stack of area geometries; mStackTopMargin always mirrors the last element, or is null when the
   * stack is empty.
   */
  private class MarginManager
  {
    Vector mMarginStack;
    MarginSet mStackTopMargin;
    
    public MarginManager()
    {
      super();
      mMarginStack = new Vector(5);
      mStackTopMargin = null;
    }

    public void pushMargin(float width, float height,
			   float topMargin, float bottomMargin,
			   float startMargin, float endMargin)
    {
      MarginSet marginSet = new MarginSet(
			    	width, height,
				topMargin, bottomMargin,
				startMargin, endMargin);
      mMarginStack.addElement(marginSet);
      mStackTopMargin = marginSet;
    }

    public void popMargin()
    {
      // Popping an empty stack is ignored.
      if (mMarginStack.isEmpty())
        return;

      mStackTopMargin =
	   (MarginSet)mMarginStack.lastElement();
      mMarginStack.removeElementAt(mMarginStack.size()-1);

      // After removal the top becomes the new last element, or null once the stack is empty.
      if (mMarginStack.isEmpty())
      {
	mStackTopMargin = null;
      }
      else
      {
        mStackTopMargin =
          (MarginSet)mMarginStack.lastElement();
      }
    }

    public MarginSet getCurMarginSet()
    {
      return mStackTopMargin;
    }
  }

  /**
   * Geometry of one area; the outer class reads its fields directly when converting margins.
   */
  private class MarginSet
  {
    float mTopMargin;
    float mBottomMargin;
    float mStartMargin;
    float mEndMargin;
    float mPageWidth;
    float mPageHeight;

    public MarginSet(float pageWidth, float pageHeight,
                     float topMargin, float bottomMargin,
                     float startMargin, float endMargin)
    {
      super();
      setMargins(pageWidth, pageHeight, topMargin,
                 bottomMargin, startMargin, endMargin);
    }

    public void setMargins(float pageWidth, float pageHeight,
                           float topMargin, float bottomMargin,
                           float startMargin, float endMargin)
    {
      mPageWidth = pageWidth;
      mPageHeight = pageHeight;
      mTopMargin = topMargin;
      mBottomMargin = bottomMargin;
      mStartMargin = startMargin;
      mEndMargin = endMargin;
    }
  }

  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pseudo");

  /**
   * open dereferences this without a null check, so it must be assigned before open is called.
   */
  FlowGenerator mFlow;

  /**
   * Page info staged for the next newPage by the column variant, endHeader or endFooter; newPage
   * clears it after use.
   */
  PageInfo mPInfo; 

  Paragraph mCurParagraph;

  /**
   * Table attributes collected before startTable, which uses them and sets this back to null.
   */
  TableAttribute mTableAttr;
  
  CellAttribute mCellAttr;

  List mCurList;

  /**
   * Non-null only between startListItem and endListItem; it decides whether finished paragraphs
   * become list labels and bodies.
   */
  ListItem mCurListItem;

  MarginManager mMManager;
  private int mColor;
  /**
   * -1 means no background color; reset after every paragraph, table, list, list item and cell.
   */
  private int mBgColor = -1;

  private FlowBorder mBorderTop;
  private FlowBorder mBorderBottom;
  private FlowBorder mBorderStart;
  private FlowBorder mBorderEnd;

  String mLocaleStr;

  String mTitle;

  /**
   * Name of the link destination open in the current paragraph, or null when none is open.
   */
  private String      mCurLinkDest;
  private Hashtable   mImageHash = new Hashtable(5);
  private int         mLoadImgs;

  /**
   * When true, the next six-argument newPage is skipped and the flag is cleared.
   */
  private boolean     mKeepPage = false;
  private boolean     mInTableHeader = false;
  /**
   * One-based position of the current cell in its row, compared with mRowHeaderCount.
   */
  private int         mCellIndex;
  private int         mRowHeaderCount;
  /**
   * Paragraphs and lists interrupted by a nested block, pushed by flushTopLevelObjects and popped
   * one at a time by popBlockArea.
   */
  private Vector      mBlockAreaStack = new Vector();

  Font mCurFlowFont;
}
