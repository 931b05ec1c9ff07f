package oracle.apps.xdo.template.rtf;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;
import oracle.apps.xdo.template.rtf.basic.RTFParagraphBorder;
import oracle.apps.xdo.template.rtf.basic.RTFTab;
import oracle.apps.xdo.template.rtf.basic.RTFTabStop;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.field.RTFField;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.group.RTFFont;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.group.RTFList;
import oracle.apps.xdo.template.rtf.group.RTFStyleSheetGroup;
import oracle.apps.xdo.template.rtf.img.RTFImage;
import oracle.apps.xdo.template.rtf.object.RTFObject;
import oracle.apps.xdo.template.rtf.shape.RTFShape;
import oracle.apps.xdo.template.rtf.shape.RTFShapeGroup;
import oracle.apps.xdo.template.rtf.util.DateFormatUtil;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTFParagraph
        extends RTFProperty
        implements Cloneable, FOTransformable, RTF2FOTextFilter, RTFExtensionHandler {
    /////////////////////////////////////////////////
    ////////////////// Constants ////////////////////
    /////////////////////////////////////////////////
    public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/RTFParagraph.java,v 1.165 2005/04/23 05:29:33 dev.user Exp $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    public static final String PACKAGE = "oracle.apps.xdo.template.rtf";

    public static final int H_ALIGN_LEFT = 0;
    public static final int H_ALIGN_CENTER = 1;
    public static final int H_ALIGN_RIGHT = 2;
    public static final int H_ALIGN_JUSTIFIED = 3;

    public static final int BASELINE_NORMAL = 0;
    public static final int BASELINE_SUPERSCRIPT = 1;
    public static final int BASELINE_SUBSCRIPT = 2;

    /**
     * Revsion status
     */
    public static final int REVISION_NONE = 0;
    public static final int REVISION_DELETE = 1;
    public static final int REVISION_INSERT = 2;

    /**
     * Direction of bidirectional text.
     * Control \ltrch (left-to-right) sets direction to 0.
     * Control \rtlch (right-to-left) sets direction to 1.
     */
    public static final int BIDI_LTR = 0;
    public static final int BIDI_RTL = 1;

    /**
     * Height values used to mark blocks whose return mark is ignored
     * or whose height has been set.
     */
    public static final String IGNORE_RETURN_MARK = "0pt";
    public static final String HINT_SET = "0pt";
    public static final String SET_HEIGHT_MARK = "0.0pt";
    /**
     * Defines the kind of text held by this paragraph:
     * TEXTTYPE_PURETEXT; plain text
     * TEXTTYPE_XMLTEXT;  XML text
     * TEXTTYPE_XMLELEMENT; an XML element
     */
    public static final int TEXTTYPE_PURETEXT = 0;
    public static final int TEXTTYPE_XMLTEXT = 1;
    public static final int TEXTTYPE_XMLELEMENT = 2;

    /**
     * Defines that the reference value of horizontal
     * positioning
     */
    public static final int HORIZONTAL_REF_MARGIN = 0;
    public static final int HORIZONTAL_REF_PAGE = 1;
    public static final int HORIZONTAL_REF_COLUMN = 2;

    protected int mF;
    protected int mHAlign;
    protected int mLi, mRi, mLin, mRin, mSb, mSa, mSbauto, mSaauto, mSl, mSlmult, mFi, mFs;
    protected boolean mFsSet;  // If \\fs is set explicitly, otherwise, default to 12pt
    protected int mLang, mLangfe;
    protected int mCf, mHighlight, mCbpat;
    protected int mItap;
    protected int mIlvl;
    protected int mLs;
    protected int mBidi;
    protected int mBidiParagraph;
    /**
     * -1 means no horizontal reference is set, so the \posx keywords do nothing until \phmrg.
     */
    protected int mHorizontalRef = -1;

    protected boolean mAppliedStylesheet = false;

    protected boolean mB, mUnicode = false, mI, mV, mUl, mStrike;

    protected boolean mIntbl;
    protected boolean mIgnore;
    protected boolean mTrowd;

    protected int mBaseline;
    protected boolean mCaps;

    protected Vector mFormerLines;
    protected StringBuffer mLastLine;

    /**
     * This starts above any group depth and is set to the real depth when an extension starts.
     */
    protected int mExtLevel = 1000;

    protected Vector mTabStops = new Vector(6);
    protected Vector mListStops = new Vector(2);         // Tab stops set for list level
    protected int mCurrentTabStopType = 0;               // 0 - left, 1 - right, 2 - center, 3 - decimal
    protected String mCurrentTabStopStyle = "space";
    protected String mCurrentFont;

    protected Vector mRtfTextBuffer = new Vector(6);
    protected boolean mMeetTab;
    protected boolean mJclisttab = false;

    protected String mHeadingInfo;

    protected RTFGroupProvider mGroupProvider;
    protected RTF2FOTextFilter mTextFilter;
    protected PDFPropertyProvider mPdfPropertyProvider;

    protected boolean mWidctlpar;
    protected boolean mKeep;
    protected boolean mKeepn;
    protected boolean mPagebb;

    /**
     * Defines whether and how this paragraph is converted to a fo:list-item.
     * <br>0 - not a list item.
     * <br>1 - list label state; tabs and indentation are not processed.
     * <br>2 - list item body.
     */

    protected int mListStatus;

    protected transient boolean mFinalize = false;

    protected int mRevisionMethod;

    protected Date mRevisionDate;

    protected Vector mBorders = new Vector(4);
    protected RTFParagraphBorder mCurrentBorder;

    /**
     * Defines that the embebeded text is pure text or XML
     */
    protected int mXmlType = TEXTTYPE_PURETEXT;
    protected Element mXmlElement;

    protected String mDefaultEncoding = "ISO-8859-1";

    protected String mSsname = "Unknown";

    /////////////////////////////////////////////////
    //////////////// Constructions //////////////////
    /////////////////////////////////////////////////

    public RTFParagraph() {
        this(null);
    }

    /**
     * The single object must implement all three interfaces, or the casts fail. A null is
     * accepted, and the paragraph then filters its own text.
     */
    public RTFParagraph(Object obj) {
        this((RTFGroupProvider)obj, (RTF2FOTextFilter)obj,
                (PDFPropertyProvider)obj);
    }

    public RTFParagraph(RTFGroupProvider groups,
                        RTF2FOTextFilter filter,
                        PDFPropertyProvider provider) {
        super();
        mHAlign = H_ALIGN_LEFT;
        mLi = 0;
        mRi = 0;
        mFi = 0;
        mLin = 0;
        mRin = 0;
        mSb = 0;
        mSa = 0;
        mSbauto = 0;
        mSaauto = 0;
        mSl = 0;
        mSlmult = 1;
        mBidi = BIDI_LTR;
        mBidiParagraph = BIDI_LTR;
        mRevisionMethod = REVISION_NONE;
        mCaps = mIntbl = mIgnore = mWidctlpar = mKeep = mKeepn = mMeetTab = mCaps = false;
        mLastLine = new StringBuffer(64);
        mFormerLines = new Vector(2);
        mListStatus = 0;
        mIlvl = 0;
        mLs = 0;

        setPlain();

        mGroupProvider = groups;
        mPdfPropertyProvider = provider;
        if (filter != null) {
            mTextFilter = filter;
            // The document's code page, when present in context 7, replaces the ISO-8859-1 default
            // for text conversion.
            Hashtable rtfContext =
                    (Hashtable)ContextCache.getContext(mTextFilter.getDocument(), 7);
            if (rtfContext.containsKey("rtf:ansicpg"))
                mDefaultEncoding = (String)rtfContext.get("rtf:ansicpg");

        } else // without a filter, this paragraph filters its own text
            mTextFilter = this;
        mCurrentBorder = null;
    }

    /////////////////////////////////////////////////
    ////////////////// Set Paragraph ////////////////
    /////////////////////////////////////////////////

    /**
     * Resets formatting to plain text.
     */
    public final void setPlain() {
        // This resets character formatting and also the first-line indent. Size 24 is in
        // half-points.
        mFs = 24; // Default, 12 pt
        mLang = -1;
        mLangfe = -1;
        mB = mI = mV = mUl = mStrike = false;
        mBaseline = BASELINE_NORMAL;
        mCf = -1; // Default black, undefined color
        mF = -1; // Default Times New Roman
        mHighlight = -1; // Default no highlighting
        mCbpat = -1; // Default for no background color.
        mFi = 0;
    }

    /**
     * Sets the left indent, which also becomes the layout length for
     * line breaking, and resets the line spacing.
     *
     * @param li Left indent of paragraph.
     */
    public void setLi(int li) {
        // The left indent also restarts the measured line length. Any \sl, \sa or \sb already
        // parsed is cleared, so those keywords must follow \li and \ri.
        mLi = li;
        resetLayoutLength(mLi);
        resetLineSpace();
    }

    /**
     * Sets the end-indent.
     *
     * @param ri Right indent of paragraph.
     */
    public final void setRi(int ri) {
        mRi = ri;
        resetLineSpace();
    }

    protected final void resetLineSpace() {
        mSl = 0;  // reset line-spacing, otherwise, get \sl(lenght), \slmult0
        // then \slmult(1) breaks override...
        mSa = 0;
        mSb = 0;
    }

    /**
     * Sets the start-indent in twip, which behaves the same as li.
     *
     * @param lin Left indent of list item.
     */
    public final void setLin(int lin) {
        // Unlike setLi, this does not reset the line length or the spacing.
        mLin = lin;
        mLi = mLin;
    }

    /**
     * Sets the end-indent of a list item, in twip, which behaves the same as ri.
     *
     * @param rin Right indent of list item.
     *
     */
    public final void setRin(int rin) {
        mRin = rin;
        mRi = mRin;
    }

    /**
     * Sets the space before the paragraph in twip.
     *
     * @param sb Space before.
     */
    public final void setSb(int sb) {
        mSb = sb;
    }

    /**
     * Sets the space after the paragraph in twip.
     *
     * @param sa Space after.
     */
    public final void setSa(int sa) {
        mSa = sa;
    }

    /**
     * Sets the auto space-before flag; when nonzero, the space before is not applied.
     */
    public final void setSbauto(int sbauto) {
        mSbauto = sbauto;
    }

    /**
     * Sets the auto space-after flag; when nonzero, the space after is not applied.
     */
    public final void setSaauto(int saauto) {
        mSaauto = saauto;
    }

    /**
     * Sets the line height, in twip.
     *
     * @param sl Spacing in line.
     */
    public final void setSl(int sl) {
        mSl = sl;
    }

    /**
     * Sets the meaning of the corresponding value of \sl. 1 -line-height, 0 -at least.
     *
     * @param slmult Meaning of line spacing
     */
    public final void setSlmult(int slmult) {
        mSlmult = slmult;
    }

    /**
     * Sets the nesting level for the paragraph in the table.
     * It must follow <b>intbl</b> keyword.
     *
     * @param itap The level of table nesting.
     */
    public final void setItap(int itap) {
        mItap = itap;
    }

    /**
     * Sets the indentation in twip of first line.
     *
     * @param fi Indent of first line.
     */
    public final void setFi(int fi) {
        mFi = fi;
    }

    public final void setFs(int fs) {
        mFs = fs;
        mFsSet = true;
    }

    public final void setLang(int lang) {
        mLang = lang;
    }

    public final void setLangfe(int langfe) {
        mLangfe = langfe;
    }


    /**
     * Sets the bold text property.
     */
    public final void setB() {
        mB = true;
    }

    /**
     * Sets the italic text property.
     */
    public final void setI() {
        mI = true;
    }

    /**
     * Sets the all caps property.
     */
    public final void setCaps() {
        mCaps = true;
    }

    /**
     * Sets the bold text property.
     */
    public final void setB(int b) {
        // Zero or negative values turn the property off.
        mB = (b > 0);
    }

    /**
     * Sets the italic text property.
     */
    public final void setI(int b) {
        mI = (b > 0);
    }

    /**
     * Sets the hidden text property.
     */
    public final void setV(int b) {
        mV = (b > 0);
    }

    /**
     * Sets the all cap property.
     */
    public final void setCaps(int b) {
        mCaps = (b > 0);
    }

    /**
     * Sets the hidden text property.
     */
    public final void setV() {
        mV = true;
    }

    /**
     * Sets the flag that the next text is an embedded unicode character.
     */
    public final void setU() {
        mUnicode = true;
    }

    /**
     * Sets the underlined text property.
     */
    public final void setUl() {
        mUl = true;
    }

    /**
     * Sets the strikethrough property.
     */
    public final void setStrike() {
        mStrike = true;
    }

    /**
     * Sets the text-align property to left.
     */
    public final void setQl() {
        applyDefaultStylesheet();
        mHAlign = H_ALIGN_LEFT;
    }

    /**
     * Sets the text-align property to right.
     */
    public final void setQr() {
        applyDefaultStylesheet();
        mHAlign = H_ALIGN_RIGHT;
    }

    /**
     * Sets the text-align property to center.
     */
    public final void setQc() {
        applyDefaultStylesheet();
        mHAlign = H_ALIGN_CENTER;
    }

    /**
     * Sets the text-align property to justified.
     */
    public final void setQj() {
        applyDefaultStylesheet();
        mHAlign = H_ALIGN_JUSTIFIED;
    }

    /**
     * Sets horizontal alignment.
     */
    public final void setHAlign(int halign) {
        mHAlign = halign;
    }

    /**
     * Sets the color property.
     */
    public final void setCf(int cf) {
        mCf = cf;
    }

    /**
     * Sets the background pattern color.
     */

    public final void setCbpat(int cbpat) {
        mCbpat = cbpat;
    }

    /**
     * Sets the highlight color.
     */
    public final void setHighlight(int highlight) {
        mHighlight = highlight;
    }

    /**
     * Sets the font property.
     */
    public final void setF(int f) {
        mF = f;
    }

    /**
     * Sets the intbl property, means it's text in table.
     * If itap is not set, default to 1 (level 1 table)
     */
    public final void setIntbl() {
        mIntbl = true;
        // Table text without \itap is level 1, and an earlier \itap of 1 or more is kept.
        if (mItap < 1)
            mItap = 1;
    }

    /**
     * Ignores the text in current paragraph.
     */
    public final void setNonesttables() {
        mIgnore = true;
    }

    /**
     * Indicates the start of a new table row definition.
     *
     */
    public final void setTrowd() {
        mTrowd = true;
    }

    /**
     * Indicates the end of a row definition.
     */
    public final void unsetTrowd() {
        mTrowd = false;
    }

    /**
     * Supports list definition. The list status to be set.
     *
     */
    public final void setListStatus(int listStatus) {
        mListStatus = listStatus;
    }

    /**
     * Sets the list level of document table style supporting list.
     *
     * @param ilvl List level
     */
    public final void setIlvl(int ilvl) {
        mIlvl = ilvl;
    }

    /**
     * Sets the list override group of document table style supporting list.
     *
     * @param ls List override number
     */

    public final void setLs(int ls) {
        mLs = ls;
    }

    /**
     * Sets ltr character text.
     */
    public final void setLtrch() {
        mBidi = BIDI_LTR;
    }

    /**
     * Sets rtl character text.
     */
    public final void setRtlch() {
        mBidi = BIDI_RTL;
    }

    /**
     * Sets ltr paragraph text.
     */
    public final void setLtrpar() {
        mBidiParagraph = BIDI_LTR;
    }

    /**
     * Sets rtl paragraph text.
     */
    public final void setRtlpar() {
        mBidiParagraph = BIDI_RTL;
    }

    /**
     * Sets superscript text.
     */
    public final void setSuper() {
        mBaseline = BASELINE_SUPERSCRIPT;
    }

    /**
     * Sets subscirpt text.
     */
    public final void setSub() {
        mBaseline = BASELINE_SUBSCRIPT;
    }

    public final void setPhmrg() {
        mHorizontalRef = HORIZONTAL_REF_MARGIN;
    }

    public final void setPhpg() {
        mHorizontalRef = HORIZONTAL_REF_PAGE;
    }

    public final void setPhcol() {
        mHorizontalRef = HORIZONTAL_REF_COLUMN;
    }

    public final void markFinal() {
        mFinalize = true;
    }

    public final void setPosxl() {
        setXPosition(H_ALIGN_LEFT);
    }

    public final void setPosxr() {
        setXPosition(H_ALIGN_RIGHT);
    }

    public final void setPosxc() {
        setXPosition(H_ALIGN_CENTER);
    }

    /**
     * Defines relative horizontal position with respect to the margin
     * reference (left, center, right)
     */
    public final void setXPosition(int referral) {
        // Only margin-relative positions map to alignment. Page and column references leave
        // alignment unchanged.
        switch (mHorizontalRef) {
        case HORIZONTAL_REF_MARGIN:
            switch (referral) {
            case H_ALIGN_LEFT:
                setQl();
                break;
            case H_ALIGN_CENTER:
                setQc();
                break;
            case H_ALIGN_RIGHT:
                setQr();
                break;
            }
        }
    }

    /**
     * Sets value of revision date for inserted text.
     *
     * @param dttm Encoded revision date and time value.
     */
    public final void setRevdttm(int dttm) {
        // Insert and delete dates share one field, so the last one parsed wins.
        mRevisionDate = DateFormatUtil.dttmToDate(dttm);
    }

    /**
     * Sets value of revision date for deleted text.
     *
     * @param dttm Encoded revision date and time value.
     */
    public final void setRevdttmdel(int dttm) {
        mRevisionDate = DateFormatUtil.dttmToDate(dttm);
    }

    /**
     * Marks this text as deleted
     */
    public final void setDeleted() {
        mRevisionMethod = REVISION_DELETE;
    }

    /**
     * Marks this text as inserted
     */
    public final void setRevised() {
        mRevisionMethod = REVISION_INSERT;
    }

    /**
     * Unicode char of a right single quotation mark.
     */
    public final void setRquote() {
        parseText('\u2019');
    }

    /**
     * Unicode char of a left single quotation mark.
     */
    public final void setLquote() {
        parseText('\u2018');
    }

    /**
     * Unicode char of a right double quotation mark.
     */
    public final void setRdblquote() {
        parseText('\u201d');
    }

    /**
     * Unicode char of a left double quotation mark.
     */
    public final void setLdblquote() {
        parseText('\u201c');
    }

    /**
     * Unicode char of an en dash.
     */
    public final void setEndash() {
        parseText('\u2013');
    }

    /**
     * Unicode char of an em dash.
     */
    public final void setEmdash() {
        parseText('\u2014');
    }

    /**
     * Unicode char of a bullet.
     */
    public final void setBullet() {
        parseText(new StringBuffer(1).append('\u0095').toString());
    }

    public final void setTabStops(Vector stops) {
        mTabStops = stops;
    }

    /**
     * Insert a page-break before this paragraph.
     *
     */
    public final void setPagebb() {
        mPagebb = true;
    }

    /**
     * Sets a flag for widow and orphan control
     *
     */
    public final void setWidctlpar() {
        mWidctlpar = true;
    }

    /**
     * Sets paragraph not to break.
     *
     */
    public final void setKeep() {
        mKeep = true;
    }

    /**
     * Keeps the paragraph together, unlike \keep, one paragraph only
     *
     */
    public final void setKeepn() {
        mKeepn = true;
    }

    /**
     * Use a FO token for page-number.
     */
    public final void setChpgn() {
        if (mTextFilter != null)
            parseText(RTFTextToken.createFOTokenString(mTextFilter.getDocument(), "page-number"));
    }

    /**
     * Sets the RTFGroupProvider.
     *
     * @param groups RTFGroupProvider.
     */
    public final void setRTFGroupProvider(RTFGroupProvider groups) {
        mGroupProvider = groups;
    }

    /**
     * Sets the RTF2FOFilter.
     *
     * @param filter RTF2FOFilter for char filtering.
     */
    public final void setRTF2FOTextFilter(RTF2FOTextFilter filter) {
        mTextFilter = filter;
    }

    /**
     * Sets the PDFPropertyProvider for accessing to PDF properties.
     *
     * @param ppp PDFPropertyProvider.
     */
    public final void setPDFPropertyProvider(PDFPropertyProvider ppp) {
        mPdfPropertyProvider = ppp;
    }

    /**
     * Sets the meetTab status.
     */
    public final void setMeetTab(boolean meetTab) {
        mMeetTab = meetTab;
    }

    /**
     * Sets tab properties. Paragraph indent adjustment happens here.
     */
    public void setTab() {
        // In the list label state (status 1), tabs are not recorded and not measured.
        if (mListStatus == 1)
            return;

        // At the first tab, the text buffered so far (plus the first-line indent when not in a
        // list) is measured into the line length. From then on, addLayoutLength measures text
        // immediately.
        if (!mMeetTab) {
            mMeetTab = true;
            if (mPdfPropertyProvider != null) {
                if (mListStatus == 0) {
                    addLayoutLength(mFi);
                }
                for (int i = 0; i < mRtfTextBuffer.size(); i++) {
                    addLayoutLength(mPdfPropertyProvider.getLayoutStrlen((RTFText)mRtfTextBuffer.elementAt(i)));
                }
                mRtfTextBuffer.removeAllElements();
            }
        }
        // The pending text is closed before the tab marker, so mFormerLines keeps text and tabs in
        // document order.
        if (!mIgnore) {
            if (mLastLine.length() > 0) {
                addLine(mFormerLines, mLastLine);
            }
            mFormerLines.addElement(new RTFTab());
        }
    }

    /**
     * Sets valid CR end the paragraph to be shown.
     *
     */
    public final void setPar() { // Set end("\n")
        newLine("\n");
    }

    /**
     * Sets line break ends the line to be shown.
     *
     */
    public final void setLine() { // Set break ("\r")
        newLine("\r");
    }

    /**
     * The terminator goes through parseText, so an active extension receives it. The line is
     * closed here only when inExtension() reports none.
     */
    protected final void newLine(String newLine) { //Set end
        if (!mIgnore) {
            parseText(newLine);
            if (!inExtension())
                addLine(mFormerLines, mLastLine);
        }
    }

    /**
     * Sets tab type of center.
     *
     */
    public final void setTqc() {
        mCurrentTabStopType = 2;
    }

    /**
     * Sets tab type of right.
     *
     */
    public final void setTqr() {
        mCurrentTabStopType = 1;
    }

    /**
     * Sets tab stop indent, in twip.
     *
     */
    public final void setTx(int tx) {
        // Stops must ascend. For example, 720, 1440 and then 500 leave only the stop at 500.
        if (mTabStops.size() > 0) {
            // If tab stops are not set in ascend order, clear out existing ones.
            if (tx <= ((RTFTabStop)mTabStops.lastElement()).getTx()) {
                mTabStops.removeAllElements();
            }
        }
        RTFTabStop stop = new RTFTabStop(mCurrentTabStopType, tx, mCurrentTabStopStyle);
        mTabStops.addElement(stop);
        // \tqc, \tqr and the leader keywords affect only the next \tx, after which type and style
        // reset to left and space.
        mCurrentTabStopType = 0;
        mCurrentTabStopStyle = "space";
        if (mJclisttab) {
            mListStops.addElement(stop);
        }
    }

    /**
     * Sets tab style to be dots.
     *
     */
    public final void setTldot() {
        mCurrentTabStopStyle = "dots";
    }

    /**
     * Sets tab style to be dots in the middle.
     *
     */
    public final void setTlmdot() {
        mCurrentTabStopStyle = "middle-dots";
    }

    /**
     * Sets tab style to be hypen.
     *
     */
    public final void setTlhyph() {
        mCurrentTabStopStyle = "hyphen";
    }

    /**
     * And tab style to be underline.
     *
     */
    public final void setTlul() {
        mCurrentTabStopStyle = "rule";
    }

    public final void setCurrentTabStopStyle(String style) {
        mCurrentTabStopStyle = style;
    }

    public final void setJclisttab() {
        // Each call toggles the flag. On enabling, the current stops (or one stop at mLi) seed the
        // list stops, and stops added while it is on are copied there too.
        mJclisttab = !mJclisttab;
        if (mJclisttab) {
            if (mTabStops.size() > 0) {
                for (int i = 0; i < mTabStops.size(); i++) {
                    mListStops.addElement(mTabStops.elementAt(i));
                }
            } else {
                mListStops.addElement(new RTFTabStop(mCurrentTabStopType, mLi));
            }
        }
    }

    /**
     * Set up a new page.
     *
     */
    public final void setPage() {
        // Pending text is ended as a paragraph first, so the "\f" marker follows it. The marker
        // later sets break-before="page" on the current block.
        if (mLastLine.length() > 0) {
            setPar();
        }
        mFormerLines.addElement("\f");
    }

    public final void setS(int ssnum) {
        // Marking a style as applied stops the alignment keywords from applying s0 over it
        // afterwards.
        mAppliedStylesheet = true;
        applyStylesheet(new StringBuffer("s").append(String.valueOf(ssnum)).toString());
    }


    /**
     * Applies the default style sheet "s0" if no style sheet has been
     * applied to this paragraph yet.
     */
    protected final void applyDefaultStylesheet() {
        // The flag is set before applying, so an alignment setter reached while applying s0 does
        // not start it again. An explicit \q* then overrides the style's alignment.
        if (!mAppliedStylesheet) {
            mAppliedStylesheet = true;
            applyStylesheet("s0");
        }
    }

    /**
     * Apply the style sheet to this paragraph, keeping the current
     * table level, first line indent and tab stops.
     */
    public final void applyStylesheet(String ssname) {
        // Style sheet application changes this paragraph through its own setters. The table level,
        // the first-line indent and a copy of the tab stops are saved and restored, so the style
        // cannot override them.
        if (mGroupProvider != null) {
            RTFStyleSheetGroup styleSheet = mGroupProvider.getStyleSheetGroup();
            int itap = mItap;
            int fi = mFi;
            Vector tabStops = (Vector)mTabStops.clone();
            mSsname = styleSheet.applyStyleSheet(ssname, this);

            // For a style named "heading 2", mHeadingInfo becomes "2" and is written as
            // xdofo:header-level.
            if (mSsname.startsWith("heading ")) {
                mHeadingInfo = mSsname.substring(8, mSsname.length());
            }
            setItap(itap);
            setFi(fi);
            setTabStops(tabStops);
        }
    }

    /////////////////////////////////////////////////
    ////////////// Get Paragraph Props //////////////
    /////////////////////////////////////////////////
    public final int getLi() {
        return mLi;
    }

    public final int getRi() {
        return mRi;
    }

    /**
     * Gets the first indent.
     *
     * @return Indentation of first line.
     */
    public final int getFi() {
        return mFi;
    }

    public final int getRin() {
        return mRin;
    }

    public final int getLin() {
        return mLin;
    }

    public final int getSb() {
        return mSb;
    }

    public final int getSa() {
        return mSa;
    }

    public final int getSbauto() {
        return mSbauto;
    }

    public final int getSaauto() {
        return mSaauto;
    }

    /**
     * Gets the line spacing.
     *
     * @return Height of line in twip.
     */
    public final int getSl() {
        return mSl;
    }

    /**
     * Gets the meaning of line spacing value.
     *
     * @return 1 - line height; 0 - at least height.
     */
    public final int getSlmult() {
        return mSlmult;
    }

    /**
     * Gets the nesting level for this paragraph in the table.
     *
     * @return Item table level.
     */
    public final int getItap() {
        return mItap;
    }

    public final int getFs() {
        return mFs;
    }

    public final boolean getCaps() {
        return mCaps;
    }

    public final int getLang() {
        return mLang;
    }

    public final int getLangfe() {
        return mLangfe;
    }

    public final boolean getB() {
        return mB;
    }

    public final boolean getI() {
        return mI;
    }

    public final boolean getUl() {
        return mUl;
    }

    public final boolean getStrike() {
        return mStrike;
    }

    public final int getHAlign() {
        return mHAlign;
    }

    public final int getCf() {
        return mCf;
    }

    public final int getCbpat() {
        return mCbpat;
    }

    public final int getHighlight() {
        return mHighlight;
    }

    public final int getF() {
        return mF;
    }

    public final boolean getIntbl() {
        return mIntbl;
    }

    public final boolean getTrowd() {
        return mTrowd;
    }

    public final boolean getWidctlpar() {
        return mWidctlpar;
    }

    public final boolean getKeep() {
        return mKeep;
    }

    public final boolean getPagebb() {
        return mPagebb;
    }

    public final Vector getTabStops() {
        return mTabStops;
    }

    public final int getIlvl() {
        return mIlvl;
    }

    public final int getLs() {
        return mLs;
    }

    public final int getListStatus() {
        return mListStatus;
    }

    public final boolean getMeetTab() {
        return mMeetTab;
    }

    /**
     * Gets baseline.
     */
    public final int getBaseline() {
        return mBaseline;
    }

    public final boolean getV() {
        return mV;
    }

    public final boolean getU() {
        return mUnicode;
    }

    protected String getText(boolean strOnly) {
        StringBuffer sb = new StringBuffer(512);
        Object obj = null;
        for (int i = 0; i < mFormerLines.size(); i++) {
            obj = mFormerLines.elementAt(i);
            // With strOnly, tabs and extensions are skipped. Otherwise nested paragraphs
            // contribute their own text and other objects their toString().
            if (strOnly && (obj instanceof String)) {
                sb.append(String.valueOf(obj));
            } else if (!strOnly) {
                if (obj instanceof RTFParagraph)
                    sb.append(((RTFParagraph)obj).getText(strOnly));
                else
                    sb.append(String.valueOf(obj));
            }
        }
        sb.append(mLastLine.toString());
        return sb.toString();
    }

    public String getText() {
        return getText(false);
    }

    public boolean parseDefaultKeyword(String keyword) {
        if (mExt != null) {
            return mExt.parseKeyword(keyword);
        }

        // A border-start keyword must be tested before the generic "brdr" case, since it opens a
        // new border. Later "brdr" keywords change only the most recent border and are dropped
        // when there is none.
        if (RTFParagraphBorder.isBorderStart(keyword)) {
            mCurrentBorder = new RTFParagraphBorder();
            mBorders.addElement(mCurrentBorder);
            return mCurrentBorder.parseKeyword(keyword);
        } else if (keyword.startsWith("brdr") && mCurrentBorder != null) {
            return mCurrentBorder.parseKeyword(keyword);
        } else if (keyword.endsWith("EX")) {
            mExt = RTFObjectFactory.getInstance(PACKAGE, keyword);
            setCallBack();
            mExt.parseKeyword(keyword);

        } else if (keyword.equals("field")) {
            mExt = new RTFField(this);
            setCallBack();
        } else if (keyword.equals("shp")) {
            mExt = new RTFShape();
            setCallBack();
        } else if (keyword.equals("shpgrp")) {
            mExt = new RTFShapeGroup();
            setCallBack();
        } else if (keyword.equals("nonshppict") || keyword.equals("pict")) {
            // Picture and object extensions get their opening keyword, unlike field and shape
            // extensions. Unmatched keywords still return true.
            mExt = new RTFImage();
            mExt.parseKeyword(keyword);
            setCallBack();
        } else if (keyword.equals("object")) {
            mExt = new RTFObject();
            mExt.parseKeyword(keyword);
            setCallBack();
        }
        return true;
    }

    public boolean parseDefaultKeyword(String keyword, int param) {
        if (mExt != null) {
            return mExt.parseKeyword(keyword, param);
        }

        if (keyword.endsWith("EX")) {
            mExt = RTFObjectFactory.getInstance(PACKAGE, keyword);
            setCallBack();
            return mExt.parseKeyword(keyword, param);
        } else if (keyword.startsWith("br")) {
            // In case \brdr not matched, paragraph border will be created.
            if (mCurrentBorder == null) {
                mCurrentBorder = new RTFParagraphBorder();
                mBorders.addElement(mCurrentBorder);
            }
            return mCurrentBorder.parseKeyword(keyword, param);
        }
        return false;
    }


    protected void setCallBack() {
        if (mExt != null) {
            if (mExt instanceof RTFParagraph) {
                ((RTFParagraph)mExt).
                setRTFGroupProvider(mGroupProvider);
                ((RTFParagraph)mExt).
                setRTF2FOTextFilter(mTextFilter);
                ((RTFParagraph)mExt).
                setPDFPropertyProvider(mPdfPropertyProvider);
            } else if (mExt instanceof RTFShape) {
                ((RTFShape)mExt).setProvider(mGroupProvider);
            }
            // mExtLevel records the group depth at which the extension started. endgroup hands the
            // extension back when the depth falls below it.
            mExtLevel = mLevel;
        }
        XMLDocument doc = mTextFilter.getDocument();
        // When an extension starts inside an open annotation, the paragraph state at that moment
        // is kept in context 5, unless a copy was already stored.
        if (ContextCache.getContext(doc, 4) != null) {
            if (ContextCache.getContext(doc, 5) == null) {
                ContextCache.addContext(doc, 5, clone());
            }
        }

    }


    /**
     * Determines the left indent for this line.
     *
     * @param sameAsText compute indentation as in text
     */
    protected final int calculateLeftIndent(boolean sameAsText) {
        return calculateLeftIndent(sameAsText, -1f);
    }

    /**
     * A negative labelWidth asks for the label's start indent (left indent plus first-line
     * indent). A non-negative one asks for the body indent after a label of that width.
     */
    protected final int calculateLeftIndent(boolean sameAsText, float labelWidth) {
        int result = 0, newLi, newFi, oldLi, oldFi;
        newLi = -1; newFi = -1;
        oldLi = mLi; oldFi = mFi;

        // For example, \li720 outside a table gives 720 + 108 = 828 twips. Inside a table with
        // sameAsText, it stays 720.
        if (mListStatus == 0) {
            // Default indent of 108 twips
            result = mLi + ((!mIntbl || !sameAsText)?108:0);
        } else {
            // For override lists instance, each may have it's own settings.
            RTFList override = mGroupProvider.getListOverrideGroup().getListByOverrideId(
                                                                     mGroupProvider.getListGroup(),
                                                                     mGroupProvider.getStyleSheetGroup(),
                                                                     (mLs > 0) ? mLs : 1, mIlvl);
            if (override != null) {
                if (!(labelWidth < 0) && override.getLevelold()) {
                    // for Word 95 type lists
                    return override.getLevelspace();
                }
                // The body indent comes from the first list tab stop past the label when list
                // stops exist. Otherwise it falls back to the paragraph's own left indent.
                oldLi = (mListStops.size() > 0 && !(labelWidth < 0)) ?
                        getActualBodyIndent(mListStops, labelWidth) : mLi;
                newLi = override.getLi();
                oldFi = mFi;
                newFi = override.getFi();
            } else {
                Logger.log(this, "Unsupported list group detected: " + mLs + "," + mIlvl, 5);
            }
            // Example with no own indent: override li 720 and fi -360 give 360 for the label, or
            // 468 after adding 108 outside a table.
            result = (newLi != -1) ?
                    overrideIndent(newLi, oldLi, newFi, oldFi, labelWidth < 0) :
                    oldLi + ((labelWidth < 0) ? oldFi : 0);
            result += (!mIntbl || !sameAsText) ? 108 : 0;
        }
        return result;
    }

    protected final int getActualBodyIndent(Vector tabStops, float labelLength) {
        int result = -1;
        // The key spot is where the label ends. For example, li 720, fi -360 and label 200 give
        // 560; with stops 360 and 720, the body starts at 720.
        float keySpot = mLi + mFi + labelLength;
        for (int i = 0; i < tabStops.size(); i++) {
            float tx = ((RTFTabStop)tabStops.elementAt(i)).getTx();
            if (tx >= keySpot) {
                result = (int)tx;
                break;
            }
        }
        // if LI is negative, uses LI as indent
        if (mLi < 0) {
            result = mLi;
        }
        return result;
    }

    /**
     * Determines the right indent for this line.
     *
     * @param sameAsText compute indentation as in text
     */
    protected final int calculateRightIndent(boolean sameAsText) {
        return mRi + ((!mIntbl || !sameAsText) ? 108 : 0);
    }

    // implementation of RTF2FOTextFilter interface
    public void handleText(FOContext context, java.lang.String text,
                           boolean filter, boolean trail, boolean trimTrailingWHS) {

        Node parent = context.getContextNode();
        Document doc = parent.getOwnerDocument();

        parent.appendChild(doc.createTextNode(text));
    }

    public final XMLDocument getDocument() {
        return null;
    }

    // Adds a single character as text.
    protected boolean parseText(char character) {
        return parseText(new StringBuffer(1).append(character).toString());
    }

    /**
     * Sets the rtf text.
     *
     * @param strings rtf text
     */
    public boolean parseText(String strings) {
        if (mExt != null) {
            if (mUnicode) {
                mExt.parseKeyword("u");
                mUnicode = false;
            }
            mExt.parseText(strings);
        } else {
            String str;
            if (mCaps)
                str = strings.toUpperCase();
            else
                str = strings;

            XMLDocument doc = mTextFilter.getDocument();
            RTFAnnotation annotation =
                (RTFAnnotation)ContextCache.getContext(doc, 4);
            // While an annotation is open (context 4), text goes to the annotation and not into
            // this paragraph. The first copy of the paragraph is stored in context 5 once.
            if (annotation != null) {
		    // Store a copy of this paragraph only if none is stored yet.
		    Object acontext = ContextCache.getContext(doc, 5);
		    if (acontext == null) {
			    ContextCache.addContext(doc, 5, clone());
		    }
                annotation.parseRefText(str);
            } else if (!mIgnore) {
                if (!mUnicode) {
	                mLastLine.append(RTFText.convertString(str, mLang,
	                                                       mDefaultEncoding,
	                                                       getCharset(mGroupProvider, mF)
	                                                       ));
                } else {
                    mLastLine.append(str);
                    mUnicode = false;
                }
            }
        }
        return true;
    }

    protected final static int getCharset(RTFGroupProvider gp, int fontId) {
        Hashtable fonts = gp.getFontGroup().getFonts();
        RTFFont font = (RTFFont) fonts.get(String.valueOf(fontId));
        // An unknown font id yields charset 0.
        if (font != null)
            return font.getFcharset();
        return 0;
    }

    public void begingroup() {
        super.begingroup();
        if (mExt != null) {
            mExt.begingroup();
        }
    }

    public void endgroup() {
        super.endgroup();
        if (mExt != null) {
            // Leaving the extension's group closes the pending text first, so the extension object
            // follows its preceding text in mFormerLines. Deeper group ends are forwarded to it.
            if (mLevel < mExtLevel) {
                if (mLastLine.length() > 0) {
                    addLine(mFormerLines, mLastLine);
                }
                mFormerLines.addElement(mExt);
                mExt = null;
            } else {
                mExt.endgroup();
            }
        }
    }

    public final boolean hasText() {
        // An attached XML element counts as text, even with empty buffers.
        return ((mLastLine.length() > 0) || (mFormerLines.size() > 0) || mXmlElement != null);
    }

    protected final static void createFirstLineIndent(XMLDocument doc, Element block, int fi) {
        // This is skipped when text-indent is already "0pt" or there is no indent. Otherwise the
        // first-line indent becomes a space leader at the block start, and text-indent becomes
        // "0.0pt".
        if (!("0pt".equals(block.getAttribute("text-indent")) ||
              fi == 0)) {
            Element leader = FOTemplate.createFOElement(doc, "leader");
            leader.setAttribute("leader-pattern", "space");
            leader.setAttribute("leader-length", RTFProperty.twipToPointString(fi));
            block.insertBefore(leader, block.getFirstChild());
            block.setAttribute("text-indent", "0.0pt");
        }
    }

    /**
     * Detects whether to create a line spacing attribute.
     *
     * @param block Block property object.
     */
    protected final void createLineSpacing(Element block) {
        // Without \sl, any line spacing left on the reused block is removed.
        if (mSl == 0) { // mSl == 0 means line spacing property is not set.
            // Remove any existing line spacing value.
            String lineSpacingEditorOverride = block.getAttribute("xdofo:line-spacing");
            if (lineSpacingEditorOverride != null && !lineSpacingEditorOverride.equals("")) {
                block.removeAttribute("xdofo:line-spacing");
            }
        } else {
            StringBuffer lineSpacingAttr = new StringBuffer();
            // Example: \sl-360\slmult0 gives "exactly:" 18pt, \sl360\slmult0 gives "at-least:"
            // 18pt, and \sl360\slmult1 gives "multiple:" 18pt.
            if (mSlmult == 0) { // it is "at-least" or "exactly"
                if (mSl < 0) { // exactly
                    lineSpacingAttr.append("exactly:");
                    lineSpacingAttr.append(RTFProperty.twipToPointString(-mSl));
                } else {
                    lineSpacingAttr.append("at-least:");
                    lineSpacingAttr.append(RTFProperty.twipToPointString(mSl));
                }
            } else {
                lineSpacingAttr.append("multiple:");
                lineSpacingAttr.append(RTFProperty.twipToPointString(mSl * mSlmult));
            }
            block.setAttribute("xdofo:line-spacing", lineSpacingAttr.toString());
        }
    }

    /**
      * Sets tab stops to block element.
      * Tab stops may not be a complete list of elements.
      *
      * @param block Paragraph block object.
      */
    protected final void createTabStops(Element block) {
        // Each stop is written as type:position:style and separated by spaces. For example, a
        // right stop at 1440 twips with dots becomes "right:" plus 72pt in twipToPointString's
        // format, then ":dots".
        if (mTabStops.size() > 0) {
            StringBuffer tabstopBuffer = new StringBuffer();
            int tsl = mTabStops.size();
            for (int i = 0; i < tsl; i++) {
                // RTF tab stop tag value: l - left, r - right, c - center, d - decimal
                RTFTabStop stop = (RTFTabStop)mTabStops.elementAt(i);
                int stopType = stop.getType();
                int tx = stop.getTx();
                String style = stop.getStyle();
                switch (stopType) {
                    case 0:
                        tabstopBuffer.append("left:"); break;
                    case 1:
                        tabstopBuffer.append("right:"); break;
                    case 2:
                        tabstopBuffer.append("center:"); break;
                    case 3:
                        tabstopBuffer.append("decimal:"); break;
                    default:
                        tabstopBuffer.append("left:");
                }
                tabstopBuffer.append(RTFProperty.twipToPointString(tx));
                tabstopBuffer.append(":").append(style);
                if (i < tsl - 1)
                    tabstopBuffer.append(" ");
            }
            block.setAttribute("xdofo:tab-stops", tabstopBuffer.toString());
        } else { // removes any existing tab stops value
            String editOverride = block.getAttribute("xdofo:tab-stops");
            if (editOverride != null && !editOverride.equals("")) {
                block.removeAttribute("xdofo:tab-stops");
            }
        }
    }

    /**
     * Sets the inline and block properties on the inline and block
     * elements.
     * @param doc the XSL-FO document
     * @param block the corresponding block element object
     * @param inline the corresponding inline element object
     */
    public final void setBlockInlineProperties(XMLDocument doc, Element block, Element inline) {

        // Defaults
        inline.setAttribute("white-space-collapse", "false");
        block.setAttribute("linefeed-treatment", "preserve");
        if (mHeadingInfo != null)
            block.setAttribute("xdofo:header-level", mHeadingInfo);
        else
            FOContext.removeAttribute(block, "xdofo:header-level");
        // Blocks created from the same paragraph share these defaults. Whitespace and line feeds
        // are kept as they are.
        if ("Unknown".equals(mSsname)) {}

        //Set alignment
        String textAlign = null;
        switch (mHAlign) {
        case H_ALIGN_LEFT:
            // Left alignment maps to "end" in a right-to-left paragraph. The other alignments are
            // not mirrored.
            textAlign =
                    (mBidiParagraph == BIDI_RTL)?
            "end": "start";
            break;
        case H_ALIGN_CENTER:
            textAlign = "center";
            break;
        case H_ALIGN_RIGHT:
            textAlign = "right";
            break;
        case H_ALIGN_JUSTIFIED:
            textAlign = "justify";
            break;
        default:
            break;
        }

        // Get font family
        Hashtable fontTable = mGroupProvider.getFontGroup().getFonts();
        RTFFont font = null;

        if (mF >= 0) {
            font = (RTFFont)fontTable.get(String.valueOf(mF));
            if (font != null)
                inline.setAttribute("font-family", font.toFontString());
        } else if (mF == -2)
            inline.setAttribute("font-family", "Albany WT J");
            // default to Times New Roman for undefined
	     else {
            inline.setAttribute("font-family", "Times New Roman");
        }
        mCurrentFont = inline.getAttribute("font-family");
        // Blocks recorded in the context 2 table keep their existing text-align.
        if (((Hashtable)ContextCache.getContext(doc, 2)).
            containsKey(block) == false)
            block.setAttribute("text-align", textAlign); // Default
        //Set Font Size, 24 -> 12pt
        if (mBaseline == BASELINE_NORMAL) {
            // mFs is in half-points, so 24 gives 12pt. Super- and subscript use two thirds of it,
            // so 24 gives 16 half-points, which is 8pt.
            inline.setAttribute("font-size", RTFProperty.doublePointToPointString(mFs));
        } else {
            inline.setAttribute("font-size",
                                RTFProperty.
                                doublePointToPointString((float)mFs * 2.0f / 3.0f));
            inline.setAttribute("baseline-shift",
                                (mBaseline == BASELINE_SUPERSCRIPT) ?
                                        "super":
                                        "sub");
        }

        // With an explicit \sl, the inline height is replaced by the "0.0pt" mark unless the line
        // height is the "0pt" hint.
        if (mSl == 0) {
            inline.setAttribute("height", getLineHeight());
        } else if (!getLineHeight().equals(HINT_SET)) {
            // if height == 0, set it to 0.0pt so break won't loop.
            inline.setAttribute("height", SET_HEIGHT_MARK);
        }

        if (mBidi == BIDI_RTL) {
            inline.setAttribute("writing-mode", "rl-tb");
        } else { // remove writing mode setting, so it is inherited from the block parent
            FOContext.removeAttribute(inline, "writing-mode");
        }

        if (mListStatus == 1) { // nothing to do for list labels
        } else if (mListStatus == 2 && "fo:list-item-body".equals(((Element)block.getParentNode()).getTagName())) {

            // Deal with list item indentation.
            RTFList override = mGroupProvider.getListOverrideGroup().
                                       getListByOverrideId(mGroupProvider.getListGroup(),
                                                           mGroupProvider.getStyleSheetGroup(),
                                                           (mLs > 0) ? mLs : 1, mIlvl);

            Element listItemBody = (Element)block.getParentNode();
            Element listItemLabel = (Element)listItemBody.getPreviousSibling();
            Element listBlock = (Element)listItemLabel.getFirstChild();
            Element listItem = (Element)listItemBody.getParentNode();

            // for label alignment mode(works with left alignment)
            float labelLength = this.mPdfPropertyProvider.getLabelLayoutLength();
            int labelIndent = calculateLeftIndent(true, -1);
            int newLabelIndent = calculateLeftIndent(true, labelLength);
            int newStopPos = -1;

            listItem.setAttribute("xdofo:list-level", String.valueOf(mIlvl));

            // Sets indentation if the end-indent has not been set yet.
            if (listItemLabel.getAttribute("end-indent").length() == 0) {
                listItemLabel.setAttribute("start-indent", RTFProperty.twipToPointString(labelIndent));
                if (override.getLevelold()) { // Set indentation for Word 95 list
                    listItemBody.setAttribute("start-indent", "body-start()");
                    ((Element)listItemBody.getParentNode().getParentNode()).
                    setAttribute("provisional-label-separation",
                                 RTFProperty.twipToPointString(newLabelIndent));
                    listItemLabel.setAttribute("end-indent", "label-end()");
                } else {
                    if (newLabelIndent >= 0) {
                        listItemBody.setAttribute("start-indent", RTFProperty.twipToPointString(newLabelIndent));
                    } else { // for negative label indent.
                        listItemBody.setAttribute("start-indent", "body-start()");
                    }
                    listItemLabel.setAttribute("end-indent", "0pt");
                }

                listItemBody.setAttribute("end-indent",
                                          RTFProperty.twipToPointString(calculateRightIndent(true)));
                resetLayoutLength(mLi);
                // A first tab stop equal to the left indent serves as the body indent, so it is
                // removed from the paragraph's stops.
                if (mTabStops.size() > 0) {
                    newStopPos = (((RTFTabStop)mTabStops.elementAt(0)).getTx());
                    // Check if the tab stops is set for body indent.
                    if (newStopPos == mLi) {
                        mTabStops.removeElementAt(0);
                    } else { // Otherwise reset to -1
                        newStopPos = -1;
                    }
                }
                // With an explicit override, a nonzero own li, a nonzero own fi and the body stop
                // are written onto the override object returned by the lookup.
                if (mLs > 0) { // List override settings onto block
                    if (mLi != 0) { // If Li if explicitly defined, overrides the value in document
                        override.setLi(mLi);
                    }
                    if (mFi != 0)
                        override.setFi(mFi);
                    if (newStopPos != -1)
                        override.setTx(newStopPos);
                }
            }
            // Padding stays when the block already has "0pt" (continuation blocks) or auto spacing
            // is set. In a list, the label block gets the same padding.
            if (!"0pt".equals(block.getAttribute("padding-top")) && mSbauto == 0) {
                block.setAttribute("padding-top", RTFProperty.twipToPointString(mSb));
                listBlock.setAttribute("padding-top", RTFProperty.twipToPointString(mSb));
            }
            if (!"0pt".equals(block.getAttribute("padding-bottom")) && mSaauto == 0) {
                block.setAttribute("padding-bottom", RTFProperty.twipToPointString(mSa));
                listBlock.setAttribute("padding-bottom", RTFProperty.twipToPointString(mSa));
            }

        } else { // Deal with margins, etc..
            block.setAttribute("start-indent",
                               RTFProperty.twipToPointString(calculateLeftIndent(true)));
            block.setAttribute("end-indent",
                               RTFProperty.twipToPointString(calculateRightIndent(true)));

            if (!"0pt".equals(block.getAttribute("padding-top")) && mSbauto == 0)
                block.setAttribute("padding-top", RTFProperty.twipToPointString(mSb));
            if (!"0pt".equals(block.getAttribute("padding-bottom")) && mSaauto == 0)
                block.setAttribute("padding-bottom", RTFProperty.twipToPointString(mSa));
        }

        if (mWidctlpar) { // 2 is the most common value of widow and orphan
            block.setAttribute("widows", "2");
            block.setAttribute("orphans", "2");
        }

        if (mKeep || mKeepn) {
            // Don't break sentence.
            block.setAttribute("keep-together", "always");
        } else {
            FOContext.removeAttribute(block, "keep-together");
        }
        // break a page before me.
        if (mPagebb) {
            block.setAttribute("break-before", "page");
        }

        if (mB)
            inline.setAttribute("font-weight", "bold");
        if (mI)
            inline.setAttribute("font-style", "italic");
        if (mUl)
            inline.setAttribute("text-decoration", "underline");
        else if (mStrike) // NOTE: If both strike and underline are set, underline wins.
            inline.setAttribute("text-decoration", "line-through");

        Vector colors = mGroupProvider.getColorGroup().getColors();
        if (mGroupProvider != null) {
            RTFColor color = null;

            // Set the foreground.
            if (mCf > 0 && mCf <= colors.size()) {
                color = (RTFColor)colors.elementAt(mCf - 1);
                if (color != null)
                    inline.setAttribute("color", color.toHexString());
                else
                    warning("Missing color value: " + mCf);
            }
            // Set the background.
            if (mCbpat > 0 && mCbpat <= colors.size()) {
                color = (RTFColor)colors.elementAt(mCbpat - 1);
                if (color != null)
                    block.setAttribute("background-color", color.toHexString());
                else
                    warning("Losing color value: " + mCbpat);
            } else
                FOContext.removeAttribute(block, "background-color");

            // Set the highlight
            if (mHighlight > 0 && mHighlight <= colors.size()) {
                color = (RTFColor)colors.elementAt(mHighlight - 1);
                if (color != null)
                    inline.setAttribute("background-color", color.toHexString());
                else
                    warning("Losing color value: " + mHighlight);
            }
        }

        // Set revision style
        if (mRevisionMethod != REVISION_NONE) {
            // Revision styling is applied last, so it overrides the color, background and
            // decoration set above.
            inline.setAttribute("xdofo:revision-method", (mRevisionMethod == REVISION_INSERT) ? "insert" : "delete");
            inline.setAttribute("xdofo:revision-date", DateFormatUtil.dateToXSDString(mRevisionDate));
            if (mRevisionMethod == REVISION_INSERT) {
                inline.setAttribute("background-color", "#ffffcc");
            } else {
                inline.setAttribute("color", "#ff0000");
                inline.setAttribute("text-decoration", "line-through");
            }
        }

        // Borders
        RTFBorder.setBorderAttributes(block, mBorders, colors);
        // Borders are consumed by the block they are written to, so the next block starts without
        // them.
        mBorders.removeAllElements();

        createTabStops(block);
        createLineSpacing(block);
    }

    /**
     * Gets the line height. Without an explicit line spacing, the height
     * is derived from the font size or the current text.
     *
     * @return pdf length unit string.
     *
     */


    protected final String getLineHeight() {
        // Twips are 1/20 pt, so \sl240 with \slmult1 gives 12pt and \sl-240 gives exactly 12pt.
        if (mSl > 0 && mSl < 1000) { // twip : 1/20pt
            return RTFProperty.twipToPointString(mSl * mSlmult);
        } else if (mSl < 0) { // Set exactly height
            return RTFProperty.twipToPointString(-mSl);
        } else {
            // Without usable spacing, a table cell line is half the half-point size (24 gives
            // "12.0pt"). Elsewhere the provider measures an empty string in the current font.
            return new StringBuffer(
                    String.valueOf(
                            String.valueOf((mIntbl) ?
                                           (0.5f * (float)mFs) :
                                           mPdfPropertyProvider.getLineHeight(getRTFText("")))))
                    .append("pt")
                    .toString();
        }
    }

    // implement FOTransfromable
    public Node getTransformedFO(XMLDocument doc, Node node, Node childNode) {
        RTFProperty.setRuntimeObj(doc, "paragraph", this);

        // Arrange block and inline element
        Element block = (Element)childNode;
        Element inline = null;
        int starterIndex = 0;

        // Starts as whether the block is marked with a zero height, then
        // follows whether the last text asked to ignore its return mark.
        boolean ignoreReturn = false;
	if ("0pt".equals(block.getAttribute("height"))) {
            ignoreReturn = true;
        }
        // Final state at entry; the field is cleared once text is handled.
        boolean wasFinal = mFinalize;
	FOContext context = null;

        if (hasText()) {
            // Create inline element and set inline block attributes.
            inline = FOTemplate.createFOElement(doc, "inline");
            block = FOContext.findFOBlock(block);
            // Set block and inline properties
            setBlockInlineProperties(doc, block, inline);
            context = new FOContext(node, childNode, null);

            // Keep track of last string parsed. Used to attach "height" attribute on
            // block when the last string parsed ends a paragraph.
            String lastline = "";

            Object obj = null;
            int endChar;

            // The open last line is moved into the line list so the loop below sees every segment,
            // including text not ended by \par or \line. cleanText() at the end discards the list
            // afterwards, so this method consumes the paragraph's text.
            mFormerLines.addElement(mLastLine.toString());

            for (int index = starterIndex; index < mFormerLines.size(); index++) {
                // The current block is looked up again on every pass because a line break, a tab
                // or an extension may have switched the context to a new parent block.
                block = FOContext.findFOBlock(context.getParentNode());
                obj = mFormerLines.elementAt(index);

                if (obj instanceof String) {
                    if ("\f".equals(obj)) {
                        context.getParentNode().setAttribute("break-before", "page");
                    } else {
                        // Process the char, and create the inline element.
                        Element textInline = (Element)inline.cloneNode(false);
                        // Each text segment gets its own shallow copy of the styled inline, so the
                        // attributes are shared but the children are not.
                        String myString = (String)obj;

                        // endChar 1 marks a \line segment ("\r") and endChar 2 a \par segment
                        // ("\n"). Only the last character is checked, so one terminator is
                        // stripped at most.
                        if (myString.endsWith("\r")) {
                            endChar = 1;
                        } else if (myString.endsWith("\n")) {
                            endChar = 2;
                        } else {
                            endChar = 0;
                        }

                        context.setContextNode(textInline);
                        context.joinContextToParent();
                        context.resetSwitch();

                        if (myString.length() > 0) {
                            lastline = myString;
                            context.setIgnoreReturn(false);
                            String text = (endChar > 0) ? stripCR(myString) : myString;
                            switch (mXmlType) {
                            case TEXTTYPE_XMLELEMENT:
                                // Attach the contextual element instead of text
                                ((XMLNode)textInline).appendChild(getXMLElement());
                                break;
                            case TEXTTYPE_XMLTEXT:
                                mTextFilter.handleText(context, text, mV, (endChar > 0) || mFinalize, true);
                                break;
                            case TEXTTYPE_PURETEXT:
                                // mFinalize is passed as the trail flag only for the first
                                // non-empty segment, because it is cleared right after the first
                                // handled text.
                                mTextFilter.handleText(context, text, mV, (endChar > 0) || mFinalize,
                                                       false);
                            }

                            // reset mFinalize to false ,for the text segment
                            // which follows the last text has been processed
                            mFinalize = false;

                            ignoreReturn = context.getIgnoreReturn();

                            addLayoutLength(text);

                            // When the filter has switched context (for a template statement) and
                            // the segment ends with the statement, the block split below is
                            // skipped, and only the layout length is reset if the segment ended a
                            // line. Text after the statement went into a block under the new root,
                            // and that block is split at the line end.
                            if (context.isSwitched()) {
                                if (endChar == 0 || ignoreReturn) {
                                    // Process delayed new paragraph content.
                                    if (endChar > 0) {
                                        resetLayoutLength(mLi);
                                    }
                                    continue;
                                }
                                block = FOContext.findFOBlock(context.getParentNode());
                            }
                        }

                        // when do-switch, ignore the on-return in the paragraph which xsl:value-of/xsl:apply-templates
                        // lies in.
                        if (endChar > 0) {
                            // Hidden text (\v) does not open a new block unless the paragraph is a
                            // list body (status 2). A return that the filter asked to ignore is
                            // only logged.
                            if (ignoreReturn == false && (!mV || mListStatus == 2)) {
                                // Add new wrapper block and inline and append to parent
                                // |fo:block| -> ::Block(Loop)
                                Element doublee = (Element)block.cloneNode(false);
                                // After a tab, the last leader is adjusted to the current line
                                // width before the line is closed, so its length counts toward the
                                // layout.
                                if (mMeetTab) {
                                    addLayoutLength(RTFTab.
                                    adjustLastLeader(block,
                                                     mPdfPropertyProvider.getLayoutLength()));
                                }
                                // if height return mark exists, remove the mark on the parent.
                                if (!"0pt".equals(block.getAttribute("height"))) {
                                    // The closed block gets the "0.0pt" height mark unless it
                                    // already carries "0pt". The two strings are compared
                                    // literally, so they stay distinguishable.
                                    block.setAttribute("height", SET_HEIGHT_MARK);
                                }

                                // The copy keeps the block's element name but loses the properties
                                // FOContext strips, so the next line starts from a clean block.
                                FOContext.removeProperties(doublee);
                                FOContext.removeUndupProperties(doublee);

                                // add space between rtfparagraph.
                                if (endChar == 1) {
                                    // \r, line
                                    block.setAttribute("padding-bottom", "0pt");
                                    // For \line the two blocks form one visual paragraph. Padding
                                    // between them is zeroed, and the continuation gets no
                                    // first-line indent.
                                    doublee.setAttribute("padding-top", "0pt");
                                    doublee.setAttribute("text-indent", "0pt");
                                } else if (mSa > 0) {
                                    // \n, par end
                                    doublee.setAttribute("padding-top", "0pt");
                                } else {
                                    FOContext.removeAttribute(doublee, "padding-top");
                                }

                                // From here on, text goes into the new sibling block, which
                                // joinParentToRoot attaches at the root level.
                                context.setParentNode(doublee);
                                // |fo:root| -> |fo:block| -> ::Block(Loop)
                                context.joinParentToRoot();
                                resetLayoutLength(mLi);
                                // Adjust the first line indent.
                                createFirstLineIndent(doc, block, mFi);
                                // Clear up layout length...
                                mRtfTextBuffer.removeAllElements();
                            } else {
                                Logger.log(this,
                                           "Meet xsl statement, a [new line] ignored",
                                           1);
                            }
                            ignoreReturn = false;
                        }
                    }
                } else if (obj instanceof RTFTab && mListStatus != 1 && mPdfPropertyProvider != null
                        && mGroupProvider != null) {
                    // Text before the tab is closed off by adjusting the previous leader. The tab
                    // then gets the stops, the current width, the body width and the indents it
                    // needs to compute its own leader.
                    addLayoutLength(RTFTab.adjustLastLeader(block,
                                                            mPdfPropertyProvider.getLayoutLength()));

                    RTFTab tab = (RTFTab)obj;

                    tab.setTabStops(mTabStops);
                    tab.setLayoutLength(mPdfPropertyProvider.getLayoutLength());
                    tab.setPageWidth(mGroupProvider.getMargin().getBodyWidth());

                    tab.setLeftIndent(calculateLeftIndent(true));
                    tab.setRightIndent(calculateRightIndent(true));

                    Node tabNode = tab.getTransformedFO(doc, inline, block);
                    if (tabNode != block) {
                        // when the styling applied,
                        // we need to reset the first-line indent.
                        createFirstLineIndent(doc, block, mFi);
                        context.setParentNode(tabNode);
                    }

                    tab.getStopType();
                    // After a tab, the measured line length restarts at the position of the stop
                    // that was reached.
                    resetLayoutLength(tab.getNextStop());
                } else if (obj instanceof RTFImage) {
                    RTFImage image = (RTFImage)obj;

                    image.setColors(mGroupProvider.getColorGroup().getColors());
                    image.getTransformedFO(doc, node, context.getParentNode());

                    if (image.shown()) {
                        // The displayed width in twips is the goal width scaled by a percentage.
                        // For example, 2880 at scale 50 gives 1440.
                        float width_TWIP = image.getPicwgoal()
                                           * image.getPicscalex() / 100.0f;
                        addLayoutLength(width_TWIP);
                    }
                } else if (obj instanceof FOTransformable) {
                    if (obj instanceof RTFAnnotation) {
                        ((RTFAnnotation)obj).overrideProperties(this);
                    }
                    // When an extension returns a node other than the current parent, later text
                    // is placed into that node, and its parent becomes the root.
                    XMLElement object = (XMLElement)((FOTransformable)obj).
                                        getTransformedFO(doc, node, context.getParentNode());
                    if (context.getParentNode() != object) {
                        block = object;
                        // set block to be the new transformed node,
                        // to be aquired by calling handleText() later on.
                        context.setParentNode(object);
                        context.setRootNode(((XMLNode)object).getParentNode());
                    }
                }
            } // end for loop

            // A trailing statement that asked to ignore its return marks the final block with
            // HINT_SET ("0pt"). A finalized paragraph ending in \par or \line instead gets the
            // "0.0pt" height.
            if (ignoreReturn) {
                FOContext.findFOBlock(context.getParentNode()).setAttribute("height",
                        HINT_SET);
            } else if ((lastline.endsWith("\n") || lastline.endsWith("\r")) && wasFinal) {
                block.setAttribute("height", "0.0pt");
            }

            cleanText();
            // The parent returned may differ from childNode after line splits, so callers must
            // continue from the returned node.
            return context.getParentNode();
        } else { // no text, then finish this empty paragraph(fo:block)

            if (ignoreReturn) {
                FOContext.findFOBlock((Element)childNode).setAttribute("height",
                        HINT_SET);
            } else if (mFinalize) {
		// An empty, finalized paragraph takes a full line height only when it is the first,
		// childless block. Otherwise it gets "0.0pt", but only if the height is unset and its last
		// child is empty.
		if (childNode.getFirstChild() == null && childNode.getPreviousSibling() == null) {
			((Element) childNode).setAttribute("height", getLineHeight());
		} else {
                 if ((childNode.getFirstChild() != null)
                    && (childNode.getLastChild().getFirstChild() == null)
                    && ("".equals(((Element) childNode).getAttribute("height")))) {
						((Element) childNode).setAttribute("height", SET_HEIGHT_MARK);
				}
			}
			mFinalize = false;
        }
    }

    return childNode;
}

/**
 * Adds the intrinsic text width to the PDF line width.
 *
 * @param txt Input text.
 */
public final void addLayoutLength(String txt) {
    addLayoutLength(txt, 1f);
}

/**
 * Adds the text width to PDF line with layout ratio.
 *
 * @param txt The RTF text.
 * @param rto The ratio for text with different styling.
 */
public final void addLayoutLength(String txt, float rto) {
    RTFText mRtfText = getRTFText(txt);

    // Before the first tab, text is only buffered in mRtfTextBuffer, because widths matter only
    // once a tab needs a position.
    if (mMeetTab) {
        if (mPdfPropertyProvider != null) {
            addLayoutLength(mPdfPropertyProvider.getLayoutStrlen(mRtfText) * rto);
        }
    } else {
        mRtfTextBuffer.addElement(mRtfText);
    }
}

public final float getLayoutLength(String input) {
    // The font name is normally recorded by setBlockInlineProperties. Otherwise it is resolved
    // here from mF, which needs mF to name a font in the font table.
    if (mCurrentFont == null) {
        Hashtable fontTable = mGroupProvider.getFontGroup().getFonts();
        RTFFont font = (RTFFont)fontTable.get(String.valueOf(mF));
        mCurrentFont = font.toFontString();
    }
    RTFText text = getRTFText(input);
    return mPdfPropertyProvider.getLayoutStrlen(text);
}

public final RTFText getRTFText(String input) {
    // font style code: 1 - bold, 2 - italic, 3 - bold italic
    int fontStyleCode = 0;
    if (mB || mI) {
        if (mB)
            fontStyleCode += 1;
        if (mI)
            fontStyleCode += 2;
    }
    // The size passed is in points, because mFs is in half-points (24 gives 12). The style code
    // adds bold 1 and italic 2, so bold italic is 3.
    return new RTFText(input, mCurrentFont, (float)mFs / 2f, fontStyleCode);
}

protected final void addLayoutLength(float mLength) {
    if (mPdfPropertyProvider != null) {
        mPdfPropertyProvider.addLayoutLength(mLength);
    }
};

protected final void resetLayoutLength(float mLength) {
    if (mPdfPropertyProvider != null) {
        mPdfPropertyProvider.setLayoutLength(mLength);
    }
}

/**
 * The buffer is reused, so its content is copied before it is emptied.
 */
protected final static void addLine(Vector lines, StringBuffer sb) {
    lines.addElement(sb.toString());
    sb.setLength(0);
}

/**
 * Trim off the trailing unprintable char.
 *
 * @param str The string to trim.
 * @return Trimmed string.
 */
protected final static String stripCR(String str) {
    if (str.endsWith("\n") || str.endsWith("\r")) {
        return str.substring(0, str.length() - 1);
    }
    return str;
}

protected final int overrideIndent(
        int newLeftIndent, int oldLeftIndent, int newFirstIndent, int oldFirstIndent, boolean useFirstIndent) {
    // A paragraph with its own left indent and an explicit override (\ls > 0) keeps its own indent
    // instead of the list definition's.
    if (oldLeftIndent != 0 && mLs > 0) {
        if (oldLeftIndent == -1) {
            // -1 here comes from getActualBodyIndent finding no stop. With the 108 added by the
            // caller the result is -1 or -109, so both are negative, and the caller then uses
            // body-start() for the list item body.
            return -109;
        } else {
            return oldLeftIndent + (useFirstIndent?oldFirstIndent:0);
        }
    }
    return newLeftIndent + (useFirstIndent?newFirstIndent:0);
}

/**
 * Object.clone copies fields shallowly. The text buffers are replaced and the tab stops copied,
 * but mBorders, mListStops and mRtfTextBuffer still refer to the same Vectors as the original.
 */
public synchronized Object clone() {
    try {
        // The copy carries no text and no active extension, because cleanText() also drops mExt.
        RTFParagraph copied = (RTFParagraph)super.clone();
        copied.cleanText();
        // special treatement to clone tab stops object
        copied.mTabStops = (Vector)mTabStops.clone();
        return copied;
    } catch (CloneNotSupportedException e) { // Should not happen
        Logger.log(e, 5);
        return null;
    }

}

/**
 * The buffers are replaced rather than cleared. A clone shares them with the original until this
 * runs, and clearing them in place would empty the original's text too.
 */
public void cleanText() {
    mFormerLines = new Vector(2);
    mLastLine = new StringBuffer(64);
    mExt = null;
}

public String toString() {
    StringBuffer result = new StringBuffer(100);

    result.append("(").append((mBidi == BIDI_LTR) ? "\\ltrch" :
                              "\\rtlch");
    result.append("\\li").append(mLi).append("\\ri").append(mRi);
    if (mSl > 0)
        result.append("\\sl").append(mSl).append("\\slmult").append(mSlmult);

    result.append("\\fi").append(mFi).append("\\sb").append(mSb).append("\\sa").append(mSa);
    // Nesting level 1 is the usual case and is left out of the dump.
    if (mItap != 1)
        result.append("\\itap").append(mItap);
    if (mCf >= 0)
        result.append("\\cf").append(mCf);
    if (mF >= 0)
        result.append("\\f").append(mF);
    if (mCbpat >= 0)
        result.append("\\cbpat").append(mCbpat);
    if (mHighlight
        >= 0) result.append("\\highlight").
            append(mHighlight);
    result.append("\\fs").append(mFs).append("\\lang").append(mLang).append("\\langfe").
    append(mLangfe).append(mB ? "\\b" : "").append(mI ? "\\i" : "").append(mUl ? "\\ul" : "").
    append(mStrike ? "\\strike" : "").append(mIntbl ? "\\intbl" : "").append(mTrowd ?
                                                                             "\\trowd" : "");
    switch (mHAlign) {
    case H_ALIGN_LEFT:
        result.append("\\ql");
        break;
    case H_ALIGN_CENTER:
        result.append("\\qc");
        break;
    case H_ALIGN_RIGHT:
        result.append("\\qr");
        break;
    case H_ALIGN_JUSTIFIED:
        result.append("\\qj");
        break;
    }
    result.append(" ");

    for (int i = 0; i < mFormerLines.size(); i++) {
        Object tmpO = mFormerLines.elementAt(i);
        result.append(new StringBuffer("([").append(tmpO.getClass().getName()).append("]").
                                      toString());
        if (tmpO instanceof String) {
            result.append(tmpO);
            if (((String)tmpO).endsWith("\n")) {
                result.append("\\par ");
            } else if (((String)tmpO).endsWith("\r")) {
                result.append("\\line ");
            }
        } else {
            result.append(String.valueOf(tmpO));
        }
        result.append(")");
    }
    result.append(mLastLine.toString()).append("}");
    return result.toString();
}

/**
 * Gets the type of text held by this paragraph.
 *
 * @return one of the TEXTTYPE_ values
 **/
public final int getXMLType() {
    return mXmlType;
}

/**
 * Gets the contextual element for this paragraph.
 *
 * @return the contextual element for this paragraph
 **/
public final Element getXMLElement() {
    return mXmlElement;
}

/**
 * Specifies whether the text of this paragraph is XML text or pure text.
 *
 * @param toDefined true for XML text, false for pure text
 **/
public final void setXMLText(boolean toDefined) {
    mXmlType = (toDefined)?TEXTTYPE_XMLTEXT:TEXTTYPE_PURETEXT;
}

/**
 * Sets the parent contextual element for this paragraph.
 * @param element parent node
 **/
public final void setXMLElement(Element element) {
    // Clean up the state.
    cleanText();

    // Set the context.
    mXmlElement = element;

    mXmlType = TEXTTYPE_XMLELEMENT;
    // Placeholder text so the paragraph counts as having text.
    mLastLine.append("x");
}
}
