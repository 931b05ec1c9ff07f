/*
 * Holds one paragraph for the flow generator: layout settings such as alignment, direction,
 * indent, margins, line spacing, per-side borders, heading level and tab stops, plus an ordered
 * list of content chunks. Each add, start and end method appends one chunk object to the shared
 * mContents vector, so the order of calls is the order a consumer reads back from getContents. A
 * link region is built by calling a start method, adding the linked content, then the matching end
 * method. Both constructors run init to set defaults before any content is added.
 */
package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.chunks.Comment;
import oracle.apps.xdo.flowgenerator.chunks.Image;
import oracle.apps.xdo.flowgenerator.chunks.Leader;
import oracle.apps.xdo.flowgenerator.chunks.LineBreak;
import oracle.apps.xdo.flowgenerator.chunks.LinkDest;
import oracle.apps.xdo.flowgenerator.chunks.LinkSrc;
import oracle.apps.xdo.flowgenerator.chunks.LinkURI;
import oracle.apps.xdo.flowgenerator.chunks.PageNumber;
import oracle.apps.xdo.flowgenerator.chunks.PageRef;
import oracle.apps.xdo.flowgenerator.chunks.Tab;
import oracle.apps.xdo.flowgenerator.chunks.Text;
import oracle.apps.xdo.flowgenerator.chunks.TextField;
import oracle.apps.xdo.flowgenerator.chunks.TotalNumberOfPages;

/**
 * Class for paragraph and its associated styles and data
 *
 */

public class Paragraph
{
  public static final String  RCS_ID          = "$Header$";
  /**
   * Evaluated once, when the class is initialised, registering RCS_ID with VersionInfo under the
   * package name; the boolean keeps that call's result.
   */
  public static final boolean RCS_ID_RECORDED =
                     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");


  // Direction constants

  public final static int     DIRECTION_LTR = 0;
  public final static int     DIRECTION_RTL = 1;
  public final static int     DIRECTION_AUTO = 2;

  /**
   * Starts at DIRECTION_AUTO from this initializer; init never touches it, so both constructors
   * leave it AUTO until setDirection is called.
   */
  private int                 mDirection  = DIRECTION_AUTO;


  //alignment
  public final static int     ALIGN_START = 0;
  /**
   * Alignment has both ALIGN_END and ALIGN_RIGHT, so a relative end and an absolute right are
   * separate values; setAlignment stores any int without checking it against these.
   */
  public final static int     ALIGN_END = 1;
  public final static int     ALIGN_CENTER = 2;
  public final static int     ALIGN_RIGHT = 3;
  public final static int     ALIGN_JUSTIFY = 4;
  private int                 mAlignment;


  //paragraph content and associated fonts, images, links, line breaks etc
  private Vector              mContents = new Vector();


  // Indents
  public final static float   INDENT_NOT_SET = 0;
  /**
   * Because INDENT_NOT_SET is 0, a first-line indent explicitly set to 0 reads back the same as
   * one that was never set.
   */
  private float               mFirstLineIndent; //first line start indent absolute points


  // Margins
  public final static float   MARGIN_NOT_SET = 0;
  /**
   * All four margin fields start at MARGIN_NOT_SET, which is 0, so an explicit 0 margin and an
   * unset margin give a consumer the same value.
   */
  private float               mSpaceBefore;//space before para in points
  private float               mSpaceAfter; //space after para in points
  private float               mStartMargin; //space on left side of para points
  private float               mEndMargin; //space on right side of para in points


  //lineHeight
  private float               mLineHeight; // line height in points
  /**
   * Spacing type and mLineHeight are set by separate methods; init starts them at
   * LINE_SPACING_NOT_SET and -1, and neither setter changes the other.
   */
  public final static int     LINE_SPACING_NOT_SET  = 0;
  public final static int     LINE_SPACING_MULTIPLE = 1;
  public final static int     LINE_SPACING_AT_LEAST = 2;
  public final static int     LINE_SPACING_EXACTLY = 3;
  private int                 mLineSpacingType;


  // Paragraph Borders
  public final static int     BORDER_NONE   = 0;
  public final static int     BORDER_SOLID  = 1;
  /**
   * Each side keeps its own type, width and color, so a per-side setter called after
   * setBorderType, setBorderWidth or setBorderColor overrides just that one side.
   */
  private int                 mTopBorderType;
  private int                 mBottomBorderType;
  private int                 mStartBorderType;
  private int                 mEndBorderType;

  private float               mTopBorderWidth;
  private float               mBottomBorderWidth;
  private float               mStartBorderWidth;
  private float               mEndBorderWidth;

  private int                 mTopBorderColor;
  private int                 mBottomBorderColor;
  private int                 mStartBorderColor;
  private int                 mEndBorderColor;


  // support for headings
  private int                 mHeaderLevel;


  // Tabs
  public final static int     TAB_LEFT    = 0;
  public final static int     TAB_CENTER  = 1;
  public final static int     TAB_RIGHT   = 2;
  public final static int     TAB_DECIMAL = 3;
  public final static int     TAB_BAR     = 4;

  public final static int     TAB_STYLE_SPACE      = 0;
  public final static int     TAB_STYLE_DOTS       = 1;
  public final static int     TAB_STYLE_RULE       = 2;
  public final static int     TAB_STYLE_MIDDLEDOTS = 3;
  public final static int     TAB_STYLE_HYPHEN     = 4;

  /**
   * The three arrays hold one entry per tab stop, matched by index; they stay null until set, and
   * each setter stores the caller's array reference as given, so later changes to that array show
   * through the getters.
   */
  private float               mTabStops[];  // tabstop in points
  private int                 mTabStopTypes[];
  private int                 mTabStopStyles[];


  // constructs
  public Paragraph()
  {
    // Defaults come from init; mContents needs no setup here because its field initializer already
    // created an empty Vector.
    init();
  }

  public Paragraph(String  text,  Font  font)
  {
    init();
    // Runs after init, so the text chunk becomes the first element of mContents.
    addText(text, font);
  }

  private void init()
  {
    mAlignment = ALIGN_START;
    mFirstLineIndent = INDENT_NOT_SET;
    mSpaceBefore = MARGIN_NOT_SET;
    mSpaceAfter = MARGIN_NOT_SET;
    mStartMargin = MARGIN_NOT_SET;
    mEndMargin = MARGIN_NOT_SET;
    // Uses -1 rather than 0, so getLineHeight returns -1 only when setLineHeight was never called
    // or was passed -1.
    mLineHeight = -1f;
    mLineSpacingType = LINE_SPACING_NOT_SET;

    // for top, bottom, start and end border
    mTopBorderType = BORDER_SOLID;
    // Each side defaults to BORDER_SOLID with width and color -1, so an untouched paragraph
    // reports a solid type while its width and color stay at -1 until set.
    mTopBorderWidth = -1;
    mTopBorderColor = -1;

    mBottomBorderType = BORDER_SOLID;
    mBottomBorderWidth = -1;
    mBottomBorderColor = -1;

    mStartBorderType = BORDER_SOLID;
    mStartBorderWidth = -1;
    mStartBorderColor = -1;

    mEndBorderType = BORDER_SOLID;
    mEndBorderWidth = -1;
    mEndBorderColor = -1;

    // Heading level 0 is the default; setHeaderLevel stores any int with no range check.
    mHeaderLevel = 0;
    mTabStops = null;
    mTabStopTypes = null;
    mTabStopStyles = null;
  }


  // Alignment methods
  public  void  setAlignment(int alignment)
  {
    mAlignment = alignment;
  }

  public int  getAlignment()
  {
    return mAlignment;
  }


  // Indentation methods
  public void  setFirstLineIndent(float firstLineIndent)
  {
    mFirstLineIndent = firstLineIndent;
  }

  public float getFirstLineIndent()
  {
    return mFirstLineIndent;
  }


  // Margin methods
  public  void  setSpaceBefore(float spaceBefore)
  {
    mSpaceBefore = spaceBefore;
  }
  public float getSpaceBefore()
  {
    return mSpaceBefore;
  }


  public  void  setSpaceAfter(float spaceAfter)
  {
    mSpaceAfter = spaceAfter;
  }
  public float getSpaceAfter()
  {
    return mSpaceAfter;
  }


  public  void  setEndMargin(float endMargin)
  {
    mEndMargin = endMargin;
  }
  public float getEndMargin()
  {
    return mEndMargin;
  }


  public  void  setStartMargin(float startMargin)
  {
    mStartMargin = startMargin;
  }
  public float getStartMargin()
  {
    return mStartMargin;
  }


  // Border methods
  public void  setBorderType(int borderType)
  {
    // Calls the four per-side setters in the order top, bottom, start, end, so every side receives
    // the same value.
    setTopBorderType(borderType);
    setBottomBorderType(borderType);
    setStartBorderType(borderType);
    setEndBorderType(borderType);
  }

  public void  setBorderWidth(float borderWidth)
  {
    setTopBorderWidth(borderWidth);
    setBottomBorderWidth(borderWidth);
    setStartBorderWidth(borderWidth);
    setEndBorderWidth(borderWidth);
  }

  /**
   * Same fan-out as setBorderType, applied to colors; for example, setBorderColor(0) replaces the
   * -1 from init with 0 in all four color fields.
   */
  public void  setBorderColor(int borderColor)
  {
    setTopBorderColor(borderColor);
    setBottomBorderColor(borderColor);
    setStartBorderColor(borderColor);
    setEndBorderColor(borderColor);
  }


  public  void  setTopBorderType(int borderType)
  {
    mTopBorderType = borderType;
  }
  public int getTopBorderType()
  {
    return mTopBorderType;
  }


  public  void  setTopBorderWidth(float borderWidth)
  {
    mTopBorderWidth = borderWidth;
  }
  public float getTopBorderWidth()
  {
    return mTopBorderWidth;
  }


  public  void  setTopBorderColor(int borderColor)
  {
    mTopBorderColor = borderColor;
  }
  public int getTopBorderColor()
  {
    return mTopBorderColor;
  }


  public  void  setBottomBorderType(int borderType)
  {
    mBottomBorderType = borderType;
  }
  public int getBottomBorderType()
  {
    return mBottomBorderType;
  }


  public  void  setBottomBorderWidth(float borderWidth)
  {
    mBottomBorderWidth = borderWidth;
  }
  public float getBottomBorderWidth()
  {
    return mBottomBorderWidth;
  }


  public  void  setBottomBorderColor(int borderColor)
  {
    mBottomBorderColor = borderColor;
  }
  public int getBottomBorderColor()
  {
    return mBottomBorderColor;
  }


  public  void  setStartBorderType(int borderType)
  {
    mStartBorderType = borderType;
  }
  public int getStartBorderType()
  {
    return mStartBorderType;
  }


  public  void  setStartBorderWidth(float borderWidth)
  {
    mStartBorderWidth = borderWidth;
  }
  public float getStartBorderWidth()
  {
    return mStartBorderWidth;
  }


  public  void  setStartBorderColor(int borderColor)
  {
    mStartBorderColor = borderColor;
  }
  public int getStartBorderColor()
  {
    return mStartBorderColor;
  }


  public  void  setEndBorderType(int borderType)
  {
    mEndBorderType = borderType;
  }
  public int getEndBorderType()
  {
    return mEndBorderType;
  }


  public  void  setEndBorderWidth(float borderWidth)
  {
    mEndBorderWidth = borderWidth;
  }
  public float getEndBorderWidth()
  {
    return mEndBorderWidth;
  }


  public  void  setEndBorderColor(int borderColor)
  {
    mEndBorderColor = borderColor;
  }
  public int getEndBorderColor()
  {
    return mEndBorderColor;
  }


  // Line spacing methods

  public  void  setLineLineSpacingType(int lineSpacingType)
  {
    // Stores the type as given; nothing here checks it against the LINE_SPACING_* constants.
    mLineSpacingType = lineSpacingType;
  }
  public int getLineLineSpacingType()
  {
    return mLineSpacingType;
  }


  public  void  setLineHeight(float lineHeight)
  {
    mLineHeight = lineHeight;
  }
  public float getLineHeight()
  {
    return mLineHeight;
  }



  // Paragraph methods
  public void addText(String string,  Font font)
  {
    // Consecutive calls with different fonts produce separate Text chunks, which is how a
    // paragraph holds runs of mixed fonts.
    mContents.addElement(new Text(string, font));
  }

  public void addImage(String imageFilePath, float imageWidth, float imageHeight)
  {
    // The path and byte-array overloads both build an Image chunk; the three-argument forms pass
    // null as the description, so they match the four-argument forms called with a null
    // description.
    mContents.addElement(new Image(imageFilePath, imageWidth, imageHeight, null));
  }

    public void addImage(String imageFilePath, float imageWidth, float imageHeight, String description)
  {
    mContents.addElement(new Image(imageFilePath, imageWidth, imageHeight, description));
  }


  public void addImage(byte[] imageContent, float imageWidth, float imageHeight)
  {
    mContents.addElement(new Image(imageContent, imageWidth, imageHeight, null));
  }

  public void addImage(byte[] imageContent, float imageWidth, float imageHeight, String description)
  {
    mContents.addElement(new Image(imageContent, imageWidth, imageHeight, description));
  }


  /**
   * The page number and total-pages chunks carry only a font and no number; Paragraph itself holds
   * no page state.
   */
  public void addPageNumber(Font font)
  {
    mContents.addElement(new PageNumber(font));
  }

  public void addTotalNumberOfPages(Font font)
  {
    mContents.addElement(new TotalNumberOfPages(font));
  }

  // link chunks take 0 for the start marker and 1 for the end marker
  public void startLinkURI(String URIString)
  {
    // Starts a URI link region; content added before endLinkURI lies inside it.
    mContents.addElement(new LinkURI(URIString, 0));
  }

  public void endLinkURI()
  {
    // The end marker stores null rather than the URI, so only the start chunk holds the link
    // target. Nothing here tracks open regions, so the caller must keep start and end calls
    // paired.
    mContents.addElement(new LinkURI(null, 1));
  }

  /**
   * Unlike URI links, source and destination markers repeat the region ID on both the start and
   * the end chunk.
   */
  public void  startLinkSrc(String linkedRegionID)
  {
    mContents.addElement(new LinkSrc(linkedRegionID, 0));
  }

  public void  endLinkSrc(String linkedRegionID)
  {
    mContents.addElement(new LinkSrc(linkedRegionID, 1));
  }

  public void  startLinkDest(String linkedRegionID)
  {
    mContents.addElement(new LinkDest(linkedRegionID, 0));
  }

  public void  endLinkDest(String linkedRegionID)
  {
    mContents.addElement(new LinkDest(linkedRegionID, 1));
  }

  public void addLeader(int leaderType)
  {
    mContents.addElement(new Leader(leaderType));
  }

  /**
   * The region ID is the same kind of string passed to startLinkDest and endLinkDest; the font
   * styles the reference's own text.
   */
  public void addPageRef(String linkedRegionID,  Font font)
  {
    mContents.addElement(new PageRef(linkedRegionID, font));
  }

  /**
   * A line break chunk takes no font, unlike the text, tab and page-number chunks.
   */
  public void addLineBreak()
  {
    mContents.addElement(new LineBreak());
  }

  public void addTextField(String textfieldID, String value, Font font, String name)
  {
    mContents.addElement(new TextField(textfieldID, value, font, name));
  }

  public void addComment(String author, String comment, Font font)
  {
    mContents.addElement(new Comment(author, comment, font));
  }


    // Direction methods
  public void setDirection(int dir)  {  mDirection = dir;  }
  public int  getDirection()  {  return mDirection;  }

  // methods for heading
  public void setHeaderLevel(int level) {mHeaderLevel = level;}
  public int  getHeaderLevel() {return mHeaderLevel;}

  // methods for paragraph contents
  public Vector getContents()
  {
    // Returns the live Vector, not a copy, so elements added through the returned reference change
    // this paragraph's contents too; element order is append order.
    return mContents;
  }


  //Tab methods
  public void  addTab(Font font)
  {
    // Appends a Tab chunk with only a font; tab positions live in the separate tab stop arrays,
    // which this method does not touch.
    mContents.addElement(new Tab(font));
  }

  public float[] getTabStops()  {return mTabStops;}
  public void  setTabStops(float[] tabStops)  {mTabStops = tabStops;}

  public int[] getTabStopTypes()  {return mTabStopTypes;}
  public void  setTabStopTypes(int[] tabStopTypes)  {mTabStopTypes = tabStopTypes;}

  public int[] getTabStopStyles()  { return mTabStopStyles; }
  public void  setTabStopStyles(int[] tabStopStyles)  { mTabStopStyles = tabStopStyles;}
}
