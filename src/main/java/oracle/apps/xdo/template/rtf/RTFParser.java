package oracle.apps.xdo.template.rtf;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.basic.RTFMargin;
import oracle.apps.xdo.template.rtf.basic.RTFSection;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.group.RTFBackgroundGroup;
import oracle.apps.xdo.template.rtf.group.RTFColorGroup;
import oracle.apps.xdo.template.rtf.group.RTFFontGroup;
import oracle.apps.xdo.template.rtf.group.RTFGroup;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.group.RTFInfoGroup;
import oracle.apps.xdo.template.rtf.group.RTFListGroup;
import oracle.apps.xdo.template.rtf.group.RTFListOverrideGroup;
import oracle.apps.xdo.template.rtf.group.RTFStyleSheetGroup;
import oracle.apps.xdo.template.rtf.group.RTFUserPropGroup;
import oracle.apps.xdo.template.rtf.io.RTFFilter;
import oracle.apps.xdo.template.rtf.table.RTFTable;

/**
 * Abstract RTF file parser. This class provides basic functions required for RTF parsing,
 * including keyword categorization, binary blob indication (i.e., bin keyword), and text reading
 * functions.
 * <p>
 * This parser is used for two cases. One is that the RTF file needs to be converted to XSL-FO format
 * (<tt>TYPE_XSLFO</tt>). The other is that it is to be converted to EFT format (<tt>TYPE_EFT</tt>).
 *
 */
public abstract class RTFParser extends RTFFilter
  implements RTFGroupProvider
{
  @SuppressWarnings("compatibility:-7948395773194193193")
  public final static String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/RTFParser.java,v 1.70 2005/04/23 05:30:23 dev.user Exp $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /** XSL-FO generation flag */
  public final static int TYPE_XSLFO = 1;

  /** EFT generation flag */
  public final static int TYPE_EFT = 2;

  // Default template file name
  protected final static String DEFAULT_FOTEMPLATE_FILENAME = "template.xsl";

  // Definition to status variables
  protected final static int IN_UNKNOWN = 0;
  protected final static int IN_TABLE = 1;
  protected final static int IN_TEXT = 2;
  protected final static int IN_LIST_HEADER = 3;
  protected final static int IN_LIST_BODY = 4;
  protected final static int IN_SECTION = 5;

  // Definition to document region variables
  protected final static int REGION_NONE = 0;
  protected final static int REGION_SECTION = 1;
  protected final static int REGION_BODY = 2;
  protected final static int REGION_HEADER = 3;
  protected final static int REGION_FOOTER = 4;
  protected final static int REGION_HEADER_FP = 5;
  protected final static int REGION_FOOTER_FP = 6;
  protected final static int REGION_HEADER_L = 7;
  protected final static int REGION_FOOTER_L = 8;
  protected final static int REGION_HEADER_R = 9;
  protected final static int REGION_FOOTER_R = 10;

  protected final static int REGION_UNSUPPORTED = -10;
  protected final static int REGION_FOOTNOTE = REGION_UNSUPPORTED;
  protected final static int REGION_FOOTNOTEC = REGION_UNSUPPORTED;
  protected final static int REGION_AFTER_FOOTNOTE = REGION_UNSUPPORTED;
  protected final static int REGION_AFTER_FOOTNOTEC = REGION_UNSUPPORTED;

  // Keyword extension flag
  protected boolean mEx = false;

  // Current status flag
  protected int mStatus;
  protected int mLastStatus;
  protected int mGroupLevel;

  // Current group buffer
  protected RTFGroup mCurrentGroup;

  // Special group holder
  protected RTFGroup mFontGroup = new RTFFontGroup();
  protected RTFGroup mColorGroup = new RTFColorGroup();
  protected RTFGroup mStyleSheetGroup = new RTFStyleSheetGroup();
  protected RTFGroup mInfoGroup = new RTFInfoGroup();
  protected RTFGroup mListGroup = new RTFListGroup();
  protected RTFGroup mListOverrideGroup = new RTFListOverrideGroup();
  protected RTFGroup mBackgroundGroup = new RTFBackgroundGroup();
  protected RTFGroup mUserPropGroup = new RTFUserPropGroup();

  // Paragraph object
  protected RTFParagraph mCurrentParagraph;

  // Table object
  protected Stack mTableStack = new Stack();
  protected RTFTable mCurrentTable;

  // Section object
  protected RTFSection mCurrentSection;

  // Current document region
  protected int mDocRegion = REGION_NONE;

  // Margin & paper size specification
  protected RTFMargin mMargin;

  // List status flag
  protected boolean mStartList = false;

  // RTF sig flag
  protected boolean mMeetRTFSig = false;

  // Default RTF encoding
  protected String mDefaultEncoding = "iso-8859-1";

  // For Oracle Applications STUB support
  protected final static String STUB_KEYWORD = "stub";

  // Input RTF file
  protected File mFile;

  /**
   * Constructs RTFParser with file input
   *
   * @param file input RTF file.
   */
  public RTFParser(File file)
  {
    mFile = file;
    mGroupLevel = 0;
  }

  /**
   * Parse the RTF source. The source is read from the specified stream, or from the input file
   * when no stream is given.
   *
   * @param in Input stream.
   */
  protected final void generate(InputStream in)
    throws XDOException, StubFormatException
  {
    // The stream takes priority over the file, and is closed here once it has been read. Neither
    // source makes an XDOException, which the catch below rethrows unchanged.
    try
    {
      if (in != null)
      {
        readFromStream(in);
        in.close();
      }
      else if (mFile != null)
      {
        // FileReader decodes with the platform default charset.
        InputStreamReader reader = new FileReader(mFile);
        try
        {
          readFromReader(reader);
        }
        finally
        {
          reader.close();
        }
      }
      else
      {
        throw new XDOException("No source available for parsing");
      }
    }
    catch (StubFormatException exc)
    {
      // Rethrown as is, so callers can tell a stub file apart from an invalid RTF file.
      throw exc;
    }
    catch (IOException exc)
    {
      Logger.log(exc, 5);
      throw new XDOException(exc.getMessage());
    }
    catch (XDOException exc)
    {
      throw exc;
    }
    catch (Exception exc)
    {
      // Any other failure is logged, then rethrown as an XDOException carrying only the message.
      Logger.log(exc, 5);
      throw new XDOException(exc.getMessage());
    }
  }

  /**
   * Replacing an active group only warns, and the previous group stops receiving keywords. The
   * group's begin level and mGroupLevel both take the nesting level at the keyword that opened it.
   */
  protected final void setCurrentGroup(RTFGroup g)
  {
    if (mCurrentGroup != null)
    {
      warning("Group override");
    }
    mCurrentGroup = g;
    mCurrentGroup.setBeginLevel(mLevel);
    mGroupLevel = mLevel;
  }

  /**
   * Handle paragraph, table and section boundary
   *
   * @param keyword
   *
   * @return true if the keyword has to be handled again
   */
  protected boolean handleBoundary(String keyword)
    throws IOException
  {
    // Test for existence and enter list detection
    if (("listtext".equals(keyword)) || ("pntext".equals(keyword)))
    {
      // Enter list table detection status.
      setStatus(IN_LIST_HEADER);
      // Recording the level here lets the list header status end once nesting drops below it,
      // which is when the \listtext group has closed.
      mGroupLevel = mLevel;
    }
    else if (mStatus == IN_LIST_HEADER)
    {
      // mGroupLevel above mLevel means the group that held \listtext or \pntext has closed.
      if (mGroupLevel > mLevel)
      {
        // Leave from list table detection. Anyway, the group won't create because
        // \listtext is a keyword.
        setStatus(IN_LIST_BODY);
      }
    }
    else if ((mStatus == IN_LIST_BODY) && ("par".equals(keyword)))
    {
      // End of paragraph in list body. We reset the status to IN_TEXT.
      setStatus(IN_TEXT);
    }
    else if ("pard".equals(keyword))
    {
      // Reset section defaults if current status is in section
      if (mStatus == IN_SECTION)
      {
        // Inside a section, \pard first resets section defaults. Returning true makes
        // handleKeyword dispatch \pard again. That recursion ends only if handling \sectdefaultcl
        // moves the status out of IN_SECTION.
        handleKeyword("sectdefaultcl");
        return true;
      }

      // End of paragraph but not in list body.
      setStatus(IN_TEXT);
    }
    else if ("intbl".equals(keyword))
    {
      // Start of a table (in a cell).
      setStatus(IN_TEXT);
      mCurrentParagraph.unsetTrowd();
    }
    else if ("trowd".equals(keyword))
    {
      // itap is the paragraph's table nesting depth. Zero means no depth was given.
      int itap = mCurrentParagraph.getItap();

      // Row type: 1 for a table row, 2 for a nested table row
      int rowType = -1;
      // && binds tighter than ||. In the body, any level above 1 gives a nested row (type 2).
      // Headers and footers need one more level, since the header is itself a group. For example,
      // body at level 1 with itap 0 gives type 1, and body at level 3 gives type 2 whatever itap
      // is. The left and right header and footer regions are in neither list, so there a row gets
      // a type only at level 1 with itap 0, or with itap 1.
      if ((mLevel > 1) && (mDocRegion == REGION_BODY) ||
          ((mLevel > 2) && ((mDocRegion == REGION_HEADER) ||
                            (mDocRegion == REGION_FOOTER) ||
                            (mDocRegion == REGION_HEADER_FP) ||
                            (mDocRegion == REGION_FOOTER_FP))))
      {
        rowType = 2;
      }
      else if ((mLevel == 1) && (itap == 0) ||
               ((mLevel == 2) && (itap == 0) &&
                ((mDocRegion == REGION_HEADER) ||
                 (mDocRegion == REGION_FOOTER) ||
                 (mDocRegion == REGION_HEADER_FP) ||
                 (mDocRegion == REGION_FOOTER_FP))))
      {
        rowType = 1;
      }
      else if (itap == 1)
      {
        rowType = 1;
      }

      // With no row type, the status becomes IN_UNKNOWN and later keywords are consumed without
      // action until another boundary.
      if (rowType > 0)
      {
        if (itap == 0)
        {
          /*
           * If itap is 0 and its level is at least 1 (can not bigger than 2 again), we are
           * sure that the document is generated by a old version of MS word whose table doesn't
           * support nesting. So we reset the level to 1.
           */
          Logger.log("WARNING: Old RTF version detected, nested table disabled",
                     1);
          // Forcing itap to 1 builds the row as a single top-level table.
          itap = 1;
        }

        // With no open table, placeholder tables for the outer levels go on the stack first. For
        // example, itap 3 pushes tables of level 1 and 2, and the current table gets level 3.
        if (mCurrentTable == null)
        {
          for (int i = 1; i < itap; i++)
          {
            mCurrentTable = RTFObjectFactory.newTableInstance(this);
            mCurrentTable.setLevel(i);
            mTableStack.push(mCurrentTable);
          }

          mCurrentTable = RTFObjectFactory.newTableInstance(this);
          mCurrentTable.setLevel(itap);
        }
        else if (mCurrentTable.getLevel() < itap)
        {
          // A deeper row pushes the open table and starts a new one. An itap at or below the
          // current level keeps using the current table.
          mTableStack.push(mCurrentTable);
          mCurrentTable = RTFObjectFactory.newTableInstance(this);
          mCurrentTable.setLevel(itap);
        }

        mCurrentTable.setRowType(rowType);

        if (rowType == 1)
        {
          // Only type 1 rows mark the paragraph as in a table.
          mCurrentParagraph.setIntbl();
        }

        mCurrentParagraph.parseKeyword(keyword);
        setStatus(IN_TABLE);
      }
      else
      {
        setStatus(IN_UNKNOWN);
      }
    }
    else if ("row".equals(keyword) || "nestrow".equals(keyword))
    {
      // Expects a table opened by an earlier \trowd, since mCurrentTable is used without a null
      // check.
      mCurrentTable.parseKeyword(keyword);
      closeRow();
    }

    // false means the caller does not dispatch the keyword again.
    return false;
  }

  /**
   * Set current RTF parse status.
   *
   * @param status Status to set.
   */
  protected final void setStatus(int status)
  {
    // Only one previous status is kept, so two calls in a row lose the older one.
    mLastStatus = mStatus;
    mStatus = status;
  }

  /**
   * Get current RTF parse status.
   *
   * @return Current status.
   */
  public final int getStatus()
  {
    return mStatus;
  }

  public boolean handleKeyword(String keyword)
    throws IOException
  {
    // Special extension keyword
    String exKeyword = null;

    // \* is consumed here, and only sets the flag. The next keyword gets an "EX" suffix, so
    // \*\listtable becomes "listtableEX".
    if (("*".equals(keyword)) && (!mEx))
    {
      mEx = true;
      return true;
    }

    if (mEx)
    {
      exKeyword = keyword + "EX";
      mEx = false;
    }
    else
    {
      exKeyword = keyword;
    }

    // Inside a document region
    if (mDocRegion > 0)
    {
      // Special keyword in these regions
      // \listtext, \pntext, \par, \pard, \intbl, \trowd, \row, \nestrow
      if (handleBoundary(exKeyword))
      {
        // Only try again when a boundary worked out. Otherwise, keyword will process forever
        return handleKeyword(exKeyword);
      }

      // IN_UNKNOWN and any other status fall through, and the keyword counts as handled without
      // any action.
      switch (mStatus)
      {
        case IN_TEXT:

          return handleTextKeyword(exKeyword);
        case IN_TABLE:

          return handleTableKeyword(exKeyword);
        case IN_SECTION:

          return handleSectionKeyword(exKeyword);
        case IN_LIST_HEADER:

          return handleListHeaderKeyword(exKeyword);
        case IN_LIST_BODY:

          return handleListBodyKeyword(exKeyword);
        default:
          break;
      }

      return true;
    }

    // If RTF signature has not been met, throw an exception
    if (!mMeetRTFSig)
    {
      // For Oracle Applications STUB file
      if (STUB_KEYWORD.equals(exKeyword))
      {
        // The signature is set only by the valued form (\rtf with a number). Before it, "stub"
        // marks a stub file and any other keyword makes the file invalid.
        throw new StubFormatException("Oracle Applications STUB file");
      }
      throw new InvalidFormatException("Invalid RTF file");
    }

    // On a group, may be font table, color table or stylesheet group
    if (mCurrentGroup != null)
    {
      // An active group receives every keyword ahead of region detection.
      return mCurrentGroup.handleKeyword(exKeyword);
    }

    // Create group. We needn't create new group for color list and font list again -- each
    // document has only one such list.
    if (mDocRegion == REGION_NONE)
    {
      // These groups are recognised only outside any region. Each keyword reuses the one held
      // group object, so a repeated table adds to the same object.
      if ("fonttbl".equals(exKeyword))
      {
        setCurrentGroup(mFontGroup);
      }
      else if ("colortbl".equals(exKeyword))
      {
        setCurrentGroup(mColorGroup);
      }
      else if ("stylesheet".equals(exKeyword))
      {
        setCurrentGroup(mStyleSheetGroup);
      }
      else if ("info".equals(exKeyword))
      {
        setCurrentGroup(mInfoGroup);
        // Each \info replaces any margin created earlier.
        mMargin = new RTFMargin();
      }
      else if ("listtableEX".equals(exKeyword))
      {
        setCurrentGroup(mListGroup);
      }
      else if ("listoverridetableEX".equals(exKeyword))
      {
        setCurrentGroup(mListOverrideGroup);
      }
      else if ("backgroundEX".equals(exKeyword))
      {
        setCurrentGroup(mBackgroundGroup);
      }
      else if ("userpropsEX".equals(exKeyword))
      {
        setCurrentGroup(mUserPropGroup);
      }
      else if ("sectd".equals(exKeyword))
      {
        // Create a new section object
        setCurrentRegion(REGION_SECTION);
        // A new section starts from a clone of the previous one, so its settings carry over.
        if (mCurrentSection != null)
        {
          mCurrentSection = (RTFSection)mCurrentSection.clone();
        }
        else
        {
          mCurrentSection = new RTFSection();
        }

        setStatus(IN_SECTION);
      }
      else if ("pard".equals(exKeyword) || "trowd".equals(exKeyword))
      {
        // In case margin is not created yet
        if (mMargin == null)
        {
          // Without an earlier \info, the body still needs a margin object.
          mMargin = new RTFMargin();
        }

        // Enter the document body
        setCurrentRegion(REGION_BODY);

        // Avoid \listtext causing handleBoundary() fails
        mGroupLevel = mLevel;
        // The same keyword is dispatched again, now on the region path through handleBoundary.
        // This ends only if setCurrentRegion leaves mDocRegion above zero.
        return handleKeyword(exKeyword);
      }
      else if ("listtext".equals(exKeyword) || "pntext".equals(exKeyword))
      {
        // We should also handle document level listtext using current group...
        setCurrentRegion(REGION_BODY);
        begingroup();
        return handleKeyword(exKeyword);
      }
      else if ("header".equals(exKeyword))
      {
        setCurrentRegion(REGION_HEADER);
      }
      else if ("footer".equals(exKeyword))
      {
        setCurrentRegion(REGION_FOOTER);
      }
      else if ("headerf".equals(exKeyword))
      {
        setCurrentRegion(REGION_HEADER_FP);
      }
      else if ("footerf".equals(exKeyword))
      {
        setCurrentRegion(REGION_FOOTER_FP);
      }
      else if ("headerl".equals(exKeyword))
      {
        setCurrentRegion(REGION_HEADER_L);
      }
      else if ("footerl".equals(exKeyword))
      {
        setCurrentRegion(REGION_FOOTER_L);
      }
      else if ("headerr".equals(exKeyword))
      {
        setCurrentRegion(REGION_HEADER_R);
      }
      else if ("footerr".equals(exKeyword))
      {
        setCurrentRegion(REGION_FOOTER_R);
      }
      else if (("ftnsepEX".equals(exKeyword)) ||
               ("ftnsepcEX".equals(exKeyword)) ||
               ("aftnsepEX".equals(exKeyword)) ||
               ("aftnsepcEX".equals(exKeyword)) ||
               ("aftncnEX".equals(exKeyword)))
      {
        // Footnote separator destinations all map to the negative unsupported region. Keywords
        // there reach none of the branches above and are ignored.
        setCurrentRegion(REGION_UNSUPPORTED);
      }
      // Pass all unknown keywords
      else
      {
        // The handler's result is ignored, and the keyword is reported as handled.
        handleDefaultKeyword(exKeyword);
      }
    }

    return true;
  }

  public void handleBinaryBlob(byte[] content)
  {
    // Override this method to handle input binary data
  }

  public void handleText(String text)
    throws IOException
  {
    // If matching failed...
    if (mStatus == IN_LIST_HEADER)
    {
      // Text arriving in the list header only triggers the level check for leaving the header.
      handleBoundary("");
    }

    // Expects non-empty text, since charAt(0) throws on an empty string. A leading 0x1B char marks
    // Unicode text; the marker is stripped and "u" is sent to the paragraph before the text.
    boolean sign = (text.charAt(0) == 0x1b) ? true : false;

    String strText;

    if (sign)
    {
      strText = text.substring(1, text.length());
    }
    else
    {
      strText = text;
    }

    // Text outside any region and outside any group is dropped.
    if (mDocRegion > 0)
    {
      if (sign)
      {
        mCurrentParagraph.parseKeyword("u");
      }

      mCurrentParagraph.parseText(strText);
    }
    else if (mCurrentGroup != null)
    {
      if (sign)
      {
        mCurrentGroup.handleText(strText);
      }
      else
      {
        // Convert according to default encoding
        if (mCurrentGroup instanceof RTFFontGroup)
        {
          // Font table text is converted with the charset of the font being defined.
          int fcharset = ((RTFFontGroup)mCurrentGroup).getCurrentFont().getFcharset();
          // 1033 is the US English language id
          mCurrentGroup.handleText(RTFText.convertString(strText, 1033,
                                                         mDefaultEncoding,
                                                         fcharset));
        }
        else
        {
          mCurrentGroup.handleText(RTFText.convertString(strText, mDefaultEncoding));
        }
      }
    }
  }

  /**
   * \* is not recognised here, but a flag pending from the other form is used up.
   */
  public final boolean handleKeyword(String keyword, int value)
    throws IOException
  {
    String exKeyword = null;

    if (mEx)
    {
      exKeyword = keyword + "EX";
      mEx = false;
    }
    else
    {
      exKeyword = keyword;
    }

    if (mStatus == IN_LIST_HEADER)
    {
      // The result is ignored, so a keyword with a value is never dispatched again.
      handleBoundary(exKeyword);
    }

    // Inside a document region
    if (mDocRegion > 0)
    {
      switch (mStatus)
      {
        case IN_TEXT:

          return handleTextKeyword(exKeyword, value);
        case IN_TABLE:

          return handleTableKeyword(exKeyword, value);
        case IN_SECTION:

          return handleSectionKeyword(exKeyword, value);
        case IN_LIST_HEADER:

          return handleListHeaderKeyword(exKeyword, value);
        case IN_LIST_BODY:

          return handleListBodyKeyword(exKeyword, value);
        default:
          break;
      }

      // Unlike the keyword-only form, an unknown status reports the keyword as not handled.
      return false;
    }

    // If RTF signature has not been met, check it. If this is not RTF signature, exception
    if (!mMeetRTFSig)
    {
      // \rtf0 or a negative value is rejected like any other keyword.
      if ("rtf".equals(exKeyword) && value >= 1)
      {
        mMeetRTFSig = true;
        return false;
      }
      throw new InvalidFormatException("Invalid RTF file");
    }

    if (mCurrentGroup != null)
    {
      return mCurrentGroup.handleKeyword(exKeyword, value);
    }

    if ("pnseclvlEX".equals(exKeyword))
    {
      // This keyword is in paragraph group, but forwarded to section directly
      if (mCurrentSection != null)
      {
        // Only reached with no active group, so no override warning occurs. With no section yet,
        // the keyword falls through to the margin and default handling.
        setCurrentGroup(mCurrentSection.getParaSectLevelGroup());
        return mCurrentGroup.handleKeyword(exKeyword, value);
      }
    }

    // Margin keywords
    if ((mMargin != null) && ((exKeyword.startsWith("marg")) || (exKeyword.startsWith("paper"))))
    {
      // Matched by prefix, so any keyword starting with "marg" or "paper" goes here, but only once
      // a margin exists.
      mMargin.parseKeyword(exKeyword, value);
      return true;
    }
    else
    {
      // Pass all unknown keywords
      return handleDefaultKeyword(exKeyword, value);
    }
  }

  public void endgroup()
    throws IOException
  {
    // If RTF signature has not been met, throw an exception
    if (!mMeetRTFSig)
    {
      // A closing brace before the \rtf signature means the input is not RTF.
      throw new InvalidFormatException("Invalid RTF file");
    }
  }

  /**
   * The status handlers' results are returned by handleKeyword as its own.
   */
  protected abstract boolean handleTextKeyword(String keyword); // IN_TEXT

  protected abstract boolean handleTextKeyword(String keyword, int value); // IN_TEXT

  protected abstract boolean handleListHeaderKeyword(String keyword);

  protected abstract boolean handleListHeaderKeyword(String keyword, int value);

  protected abstract boolean handleListBodyKeyword(String keyword);

  protected abstract boolean handleListBodyKeyword(String keyword, int value);

  protected abstract boolean handleTableKeyword(String keyword); // IN_TABLE

  protected abstract boolean handleTableKeyword(String keyword, int value); // IN_TABLE

  protected abstract boolean handleSectionKeyword(String keyword); // IN_SECTION

  protected abstract boolean handleSectionKeyword(String keyword, int value); // IN_SECTION

  protected abstract boolean handleDefaultKeyword(String keyword);

  protected abstract boolean handleDefaultKeyword(String keyword, int value);

  protected abstract void closeRow();

  /**
   * Receives one of the REGION_ values.
   */
  protected abstract void setCurrentRegion(int depth);

  /**
   * Get FONT group table.
   *
   * @return Font group table.
   */
  public final RTFFontGroup getFontGroup()
  {
    // The casts hold because each field is created with the matching group type. Assigning another
    // type to a field would break its getter.
    return (RTFFontGroup)mFontGroup;
  }

  /**
   * Get color group table.
   *
   * @return Color group table.
   */
  public final RTFColorGroup getColorGroup()
  {
    return (RTFColorGroup)mColorGroup;
  }

  /**
   * Get stylesheet group
   *
   * @return Stylesheet group table.
   */
  public final RTFStyleSheetGroup getStyleSheetGroup()
  {
    return (RTFStyleSheetGroup)mStyleSheetGroup;
  }

  // Get document information group
  public final RTFInfoGroup getInfoGroup()
  {
    return (RTFInfoGroup)mInfoGroup;
  }

  // Get user property group
  public final RTFUserPropGroup getUserPropGroup()
  {
    return (RTFUserPropGroup)mUserPropGroup;
  }

  public final RTFListGroup getListGroup()
  {
    return (RTFListGroup)mListGroup;
  }

  public final RTFListOverrideGroup getListOverrideGroup()
  {
    return (RTFListOverrideGroup)mListOverrideGroup;
  }

  public final RTFBackgroundGroup getBackgroundGroup()
  {
    return (RTFBackgroundGroup)mBackgroundGroup;
  }

  /**
   * Get current margin specification.
   *
   * @return Current margin specification.
   */
  public final RTFMargin getMargin()
  {
    return mMargin;
  }

}
