/*
 * Holds the properties of one RTF table cell as its keywords are parsed, and turns them into
 * attributes on an XSL-FO cell element. The parser calls the setters and parseDefaultKeyword as
 * keywords arrive. Border keywords go to mCurrentBorder, the border created most recently, so
 * brdr* keywords only take effect after a clbrdr? keyword or a setTsbrdr* call has set it.
 * getTransformedFO needs setColors first whenever a color or pattern index is set. It reads the
 * collected state, writes the background, foreground, padding, alignment, borders and span, and
 * keeps the element in mFo, which mergeCell later fills with blocks from further paragraphs.
 * toString writes the state back out as RTF control words.
 */
package oracle.apps.xdo.template.rtf.table;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.img.RTFBGPattern;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RTF Table Cell class. It is related with the only RTF cell.
 */
public final class RTFTableCell     extends RTFProperty
    implements FOTransformable, Cloneable {
  public static final String RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/table/RTFTableCell.java,v 1.14 2005/04/23 05:18:16 dev.user Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.table");

  public static final int VALIGN_TOP = 1;
  public static final int VALIGN_BOTTOM = 2;
  public static final int VALIGN_MIDDLE = 3;

  public static final int FLOW_LRTB = 1;
  public static final int FLOW_TBRL = 2;
  public static final int FLOW_BTLR = 3;
  public static final int FLOW_LRTBV = 4;
  public static final int FLOW_TBRLV = 5;

  public static final int DEFAULT_BACKGROUND_COLOR = 0x00FFFFFF;
  public static final int DEFAULT_FOREGROUND_COLOR = 0x00000000;

  /**
   * Unit codes for mClpadtf, mClpadbf, mClpadlf and mClpadrf; the constructor starts all four at
   * WIDTH_TYPE_TWIPS and only their setters change them.
   */
  public static final int WIDTH_TYPE_IGNORE = 0;
  public static final int WIDTH_TYPE_AUTO = 1;
  public static final int WIDTH_TYPE_PERCENT = 2;
  public static final int WIDTH_TYPE_TWIPS = 3;

  protected int mCellVAlign;

  /**
   * Border objects for this cell. addBorder allows at most one per location, while
   * parseDefaultKeyword appends without that check; RTFBorder reads the list when transforming and
   * toString writes it back.
   */
  protected Vector mBorders;
  protected int mFlow;
  /**
   * Target for the following brdr* keywords. It is null until a border is created, and addBorder
   * sets it to null again when the location is already taken, so those keywords are then ignored.
   */
  protected RTFProperty mCurrentBorder;
  protected int mCellx;
  protected int mNativePadding;

  protected boolean mClvmrg;
  protected boolean mClvmgf;
  /**
   * FO element last produced by getTransformedFO or first passed to mergeCell; later mergeCell
   * calls append blocks into it.
   */
  protected Element mFo;
  /**
   * Color table indexes: -1 means unset, and any value above 0 is read as a 1-based position in
   * mColors.
   */
  protected int mClcbpat;
  protected int mClcfpat;
  protected int mClshdng;
  protected int mTscellcfpat;
  protected int mTscellcbpat;
  /**
   * Percentage passed to RTFColor.convertColor together with mTscellcfpat; it is 10000 unless
   * setTscellpct changes it.
   */
  protected int mTscellpct;
  protected Vector mColors;
  protected int mCf;
  /**
   * -1 means no pattern. The setClbgdk* setters store 0 to 5 and the other setClbg* setters store
   * 6 to 11; any value of 0 or above makes getTransformedFO draw a pattern image instead of a flat
   * background.
   */
  protected int mBgtype;
  /**
   * Width and height are in twips; getTransformedFO divides them by 20 with integer division, so
   * 1440 gives 72 and 30 gives 1.
   */
  protected int mWidth;
  protected int mHeight;
  protected int mClftsWidth;
  protected int mClwWidth;
  protected int mClpadt;
  protected int mClpadb;
  protected int mClpadl;
  protected int mClpadr;
  protected int mClpadtf;
  protected int mClpadbf;
  protected int mClpadlf;
  protected int mClpadrf;
  /**
   * Raised only by the setClpad* setters, so padding attributes are written just for the sides
   * that were given, even when the value given is 0.
   */
  protected boolean mPadTopSet = false;
  protected boolean mPadBottomSet = false;
  protected boolean mPadLeftSet = false;
  protected boolean mPadRightSet = false;


  /**
   * Every color index starts at -1 and shading at 0, so a fresh cell gets no background or color
   * attribute. Vertical alignment starts at top, so vertical-align is written even when no
   * alignment keyword arrives.
   */
  public RTFTableCell() {
    this.mCellVAlign = VALIGN_TOP;
    this.mBorders = new Vector(4);
    this.mCellx = 0;
    this.mNativePadding = 1;

    this.mClvmrg =
        false;
    this.mClvmgf =
        false;
    this.mClcbpat =
        -1;
    this.mClcfpat =
        -1;
    this.mTscellcfpat =
        -1;
    this.mTscellcbpat =
        -1;
    this.mTscellpct =
        10000;
    this.mCf =
        -1;
    this.mClshdng =
        0;
    this.mBgtype = -1;

    this.mClpadtf = WIDTH_TYPE_TWIPS;
    this.mClpadbf = WIDTH_TYPE_TWIPS;
    this.mClpadlf = WIDTH_TYPE_TWIPS;
    this.mClpadrf = WIDTH_TYPE_TWIPS;
  }


  /**
   * Each cltx* keyword stores one FLOW_* code; mFlow stays 0 until one arrives, and toString
   * writes no flow word for 0.
   */
  public final void setCltxlrtb() {
    this.mFlow = FLOW_LRTB;
  }

  public final void setCltxtbrl() {
    this.mFlow = FLOW_TBRL;
  }

  public final void setCltxbtlr() {
    this.mFlow = FLOW_BTLR;
  }

  public final void setCltxlrtbv() {
    this.mFlow = FLOW_LRTBV;
  }

  public final void setCltxtbrlv() {
    this.mFlow = FLOW_TBRLV;
  }


  /**
   * The merge flags can only be turned on; toString emits \clvmgf before \clvmrg when they are
   * set.
   */
  public final void setClvmrg() {
    this.mClvmrg = true;
  }

  public final void setClvmgf() {
    this.mClvmgf = true;
  }

  /**
   * When this index is above 0, setColors must have been called before getTransformedFO, which
   * looks the index up in mColors.
   */
  public final void setClcbpat(int mClcbpat) {
    this.mClcbpat = mClcbpat;
  }

  public final void setClcfpat(int mClcfpat) {
    this.mClcfpat = mClcfpat;
  }

  public final void setFO(Element mFo) {
    this.mFo = mFo;
  }

  public final void setColors(Vector colors) {
    this.mColors = colors;
  }

  public final void setCf(int mCf) {
    this.mCf = mCf;
  }

  public final void setClshdng(int mClshdng) {
    this.mClshdng = mClshdng;
  }

  /**
   * These setters only choose the pattern code; its colors come from mClcbpat and mClcfpat at
   * transform time.
   */
  public final void setClbghoriz() {
    this.mBgtype = 6;
  }

  public final void setClbgvert() {
    this.mBgtype = 7;
  }

  public final void setClbgfdiag() {
    this.mBgtype = 8;
  }

  public final void setClbgbdiag() {
    this.mBgtype = 9;
  }

  public final void setClbgcross() {
    this.mBgtype = 10;
  }

  public final void setClbgdcross() {
    this.mBgtype = 11;
  }


  public final void setClbgdkhor() {
    this.mBgtype = 0;
  }

  public final void setClbgdkvert() {
    this.mBgtype = 1;
  }

  public final void setClbgdkfdiag() {
    this.mBgtype = 2;
  }

  public final void setClbgdkbdiag() {
    this.mBgtype = 3;
  }

  public final void setClbgdkcross() {
    this.mBgtype = 4;
  }

  public final void setClbgdkdcross() {
    this.mBgtype = 5;
  }

  public final void setWidth(int width) {
    this.mWidth = width;
  }

  public final void setHeight(int height) {
    this.mHeight = height;
  }

  public final void setClpadt(int i) {
    mClpadt = i;
    mPadTopSet = true;
  }

  public final void setClpadb(int i) {
    mClpadb = i;
    mPadBottomSet = true;
  }

  public final void setClpadl(int i) {
    mClpadl = i;
    mPadLeftSet = true;
  }

  public final void setClpadr(int i) {
    mClpadr = i;
    mPadRightSet = true;
  }

  public final void setClpadtf(int i) {
    mClpadtf = i;
  }

  public final void setClpadbf(int i) {
    mClpadbf = i;
  }

  public final void setClpadlf(int i) {
    mClpadlf = i;
  }

  public final void setClpadrf(int i) {
    mClpadrf = i;
  }

  public final void setTsbrdrdgr() {
  }

  public final void setTsbrdrdgl() {
  }

  public final void setTscellcfpat(int i) {
    mTscellcfpat = i;
  }

  public final void setTscellcbpat(int i) {
    mTscellcbpat = i;
  }

  public final void setTscellpct(int i) {
    mTscellpct = i;
  }

  /**
   * Location codes match RTFTableCellBorder: 1 top, 2 left, 3 right, 4 bottom. A second keyword
   * for the same side makes addBorder return null, which leaves mCurrentBorder null so later brdr*
   * keywords are dropped.
   */
  public final void setTsbrdrt() {
    mCurrentBorder = addBorder(mBorders, 1);
  }

  public final void setTsbrdrb() {
    mCurrentBorder = addBorder(mBorders, 4);
  }

  public final void setTsbrdrr() {
    mCurrentBorder = addBorder(mBorders, 3);
  }

  public final void setTsbrdrl() {
    mCurrentBorder = addBorder(mBorders, 2);
  }

  /**
   * Set Vertical Alignment KeyWord - Center. E.g. "\clvertalc"
   */
  public final void setClvertalc() {
    this.mCellVAlign = VALIGN_MIDDLE;
  }

  /**
   * Set Vertical Alignment KeyWord - Top. E.g. "\clvertalt"
   */
  public final void setClvertalt() {
    this.mCellVAlign = VALIGN_TOP;
  }

  /**
   * Set Vertical Alignment KeyWord - Bottom. E.g. "\clvertalb"
   */
  public final void setClvertalb() {
    this.mCellVAlign = VALIGN_BOTTOM;
  }

  /**
   * Right boundary of the cell from \cellx; toString writes it back last.
   */
  public final void setCellx(int cellx) {
    this.mCellx = cellx;
  }

  /**
   * Written into number-columns-spanned by getTransformedFO; 1 by default.
   */
  public final void setNativePadding(int mNativePadding) {
    this.mNativePadding = mNativePadding;
  }


  public final void setClftsWidth(int clftsWidth) {
    this.mClftsWidth = clftsWidth;
  }

  public final void setClwWidth(int clwWidth) {
    this.mClwWidth = clwWidth;
  }


  public final int getFlow() {
    return this.mFlow;
  }

  public final int getCellVAlign() {
    return this.mCellVAlign;
  }

  public final int getCellx() {
    return this.mCellx;
  }

  public final int getClftsWidth() {
    return this.mClftsWidth;
  }

  public final int getClwWidth() {
    return this.mClwWidth;
  }

  public final int getNativePadding() {
    return this.mNativePadding;
  }


  public final boolean getClvmrg() {
    return mClvmrg;
  }

  public final boolean getClvmgf() {
    return mClvmgf;
  }

  public final Element getFO() {
    return mFo;
  }

  public final int getClcbpat() {
    return mClcbpat;
  }

  public final int getClshdng() {
    return mClshdng;
  }

  public final int getTscellcfpat() {
    return mTscellcfpat;
  }

  /**
   * Add a Border
   * @param borders            Border List
   * @param location           Border location (TOP/LEFT/RIGHT/BOTTOM)
   * @return the new border, or null if the location already has a border
   */
  protected static final RTFTableCellBorder addBorder(Vector borders,
      int location) {
    RTFTableCellBorder border = null;
    // Linear scan: a border already at the same location ends the call with null and leaves the
    // list unchanged.
    for (int i = 0; i < borders.size(); i++) {
      if (((RTFTableCellBorder)borders.elementAt(i)).getLocation() == location) {
        return null;
      }
    }

    if (border == null) {
      // Creates and appends the border, so borders added this way keep at most one entry per
      // location.
      border = new RTFTableCellBorder();
      border.setLocation(location);
      borders.addElement(border);
    }
    return border;
  }

  /**
   * Get a Transformed FO Element.
   * Sets the FO values of this cell, such as alignment, background color,
   * foreground color, etc. and then returns the FO element.
   * @param factory   A Document Object to create FO elements.
   * @param parent   Current FO element while parsing.
   * @param _this    Target FO Element to transform to.
   * @return      the target FO that generated.
   */
  public Node getTransformedFO(XMLDocument factory, Node parent, Node _this) {
    // The _this node must be an Element; that same element is changed in place and returned.
    Element e = (Element)_this;

    // Pattern path: the background is the mColors entry at mClcbpat - 1, so mClcbpat must be a
    // 1-based index here. The foreground comes from mClcfpat when it is above 0, and otherwise
    // from the default value of the background entry. Size is converted from twips to whole
    // points, so a width of 2880 gives 144.
    if (mBgtype >= 0) {
      RTFBGPattern.generatePatternImage(factory, e,
              ((RTFColor)mColors.elementAt(mClcbpat - 1)).intValue(),
              mClcfpat >
              0 ? ((RTFColor)mColors.elementAt(mClcfpat - 1)).intValue() :
              ((RTFColor)mColors.elementAt(mClcbpat - 1)).intDefaultValue(),
              mBgtype,
              mWidth / 20,
              mHeight / 20);
    }
    else {
      // A flat background is written only when at least one of the four values is above 0. A
      // table-style color (mTscellcfpat) wins over the cell's own mClcfpat and carries mTscellpct
      // with it.
      if (mClcbpat > 0 || mClshdng > 0 || mTscellcfpat > 0 || mClcfpat > 0) {
        if (mTscellcfpat > 0) {
          e.setAttribute("background-color",
                         RTFColor.convertColor(mColors, mClcbpat,
                      mClshdng, mTscellcfpat,
                      mTscellpct, DEFAULT_BACKGROUND_COLOR));
        }
        else {
          e.setAttribute("background-color",
                         RTFColor.convertColor(mColors, mClcbpat,
                      mClshdng, mClcfpat,
                      0x2711, DEFAULT_BACKGROUND_COLOR)); // Special Value
        }
      }
    }

    // -1 (the default) writes no color. 0 asks RTFColor for a default built from the background
    // and table-style values, and a value above 0 looks up that index.
    if (mCf > 0) {
      e.setAttribute("color",
                     RTFColor.convertColor(mColors, mCf,
                                           DEFAULT_FOREGROUND_COLOR));
    }
    else if (mCf == 0) {
      e.setAttribute("color",
        RTFColor.convertDefaultColor(mColors, mClcbpat, mTscellcfpat,
                                     mTscellpct, DEFAULT_FOREGROUND_COLOR));
    }

    // Each padding attribute is written only when its flag was raised by a setClpad* call, with
    // the twip value converted by twipToPointString.
    if (mPadLeftSet) {
      e.setAttribute("padding-top", twipToPointString(mClpadl));
    }

    if (mPadBottomSet) {
      e.setAttribute("padding-bottom", twipToPointString(mClpadb));
    }

    if (mPadTopSet) {
      e.setAttribute("padding-left", twipToPointString(mClpadt));
    }

    if (mPadRightSet) {
      e.setAttribute("padding-right", twipToPointString(mClpadr));
    }

    // Only the three VALIGN codes map to a value; any other code leaves vertical-align unset.
    switch (mCellVAlign) {
    case VALIGN_TOP:
      e.setAttribute("vertical-align", "top");
      break;
    case VALIGN_BOTTOM:
      e.setAttribute("vertical-align", "bottom");
      break;
    case VALIGN_MIDDLE:
      e.setAttribute("vertical-align", "middle");
      break;
    default:
      break;
    }

    // Set Cell Border
    // Make borders correct by adjusting column width
    RTFBorder.setBorderAttributes(e, mBorders, mColors);

    // The adjust-column marker is read after the borders are set and then removed, so the column
    // trim runs once per marker and the marker does not stay on the output. The left border width
    // (location 2) trims the first column and the right border width (location 3) trims the last.
    if ("true".equals(e.getAttribute("adjust-column"))) {
      adjustColumnWidth(e, RTFBorder.getBorderWidth(mBorders, 2),
                        RTFBorder.getBorderWidth(mBorders, 3));
      e.removeAttribute("adjust-column");
    }

    // merge spanned cells
    e.setAttribute("number-columns-spanned",
                   String.valueOf(getNativePadding()));
    // Keeps the element so that later mergeCell calls append into it.
    mFo = e;

    return e;
  }


  /**
   * Adjust table column size to correct table border size.
   */
  protected final static void adjustColumnWidth(Object nodeContext,
                                  int borderLeft, int borderRight) {
    // Each cached context is cast to XMLElement. For each one that has fo:table-column children,
    // the first column loses the left width and the last column the right; with a single column
    // both trims hit the same element. The cached contexts for the node are dropped afterwards.
    Vector contexts = ContextCache.getAllContexts(nodeContext);

    NodeList nl = null;

    for (int i = 0; i < contexts.size(); i++) {
      nl = ((XMLElement)contexts.elementAt(i)).getChildrenByTagName("fo:table-column");
      if (nl.getLength() > 0) {
        adjustColumnWidth((Element)nl.item(0), borderLeft);
        adjustColumnWidth((Element)nl.item(nl.getLength() - 1), borderRight);
      }
    }
    ContextCache.removeAllContexts(nodeContext);
  }

  protected final static void adjustColumnWidth(Element column, int borderWidth) {
    // Only widths given in points are changed. The border is in twips, so "100pt" with a 30-twip
    // border becomes "98.5pt".
    if (column.getAttribute("column-width").endsWith("pt")) {
      column.setAttribute("column-width",
                          String.valueOf(FOContext.parsePointValue(column.getAttribute("column-width")) -
                                         borderWidth / 20.0f) + "pt");
    }
  }


  /**
   * Merge FO objects in many paragraphs into one paragraph.
   * @param newFO FO element
   */
  public void mergeCell(Element newFO) {
    // A null element is ignored. The first non-null element becomes mFo as a whole; later ones
    // give up only their non-empty fo:block descendants, which are moved into mFo in document
    // order.
    if (newFO == null) {
      return;
    }

    // Just use a first element
    if (mFo == null) {
      mFo = newFO;
      return;
    }

    NodeList list = newFO.getElementsByTagName("fo:block");

    Element blockElement = null;
    for (int i = 0; i < list.getLength(); ) {
      blockElement = (Element)list.item(i);
      if (blockElement.getChildNodes().getLength() > 0) {
        // Moving the block removes it from the live list, so the index stays.
        mFo.appendChild(blockElement);
      }
      else {
        // Empty blocks stay in newFO and are passed over by advancing the index.
        i++;
      }
    }

  }

  public boolean parseDefaultKeyword(String keyword) {
    // Matches clbrdr followed by exactly one letter, such as clbrdrt. Each match appends a new
    // border without addBorder's location check, makes it current, and lets it parse the keyword
    // itself.
    if (keyword.startsWith("clbrdr") && keyword.length() == 7) {
      mCurrentBorder = new RTFTableCellBorder();
      mBorders.addElement(mCurrentBorder);
      return mCurrentBorder.parseKeyword(keyword);
    }
    else if (keyword.startsWith("brdr") && mCurrentBorder != null) {
      return mCurrentBorder.parseKeyword(keyword);
    }
    return false;
  }

  public boolean parseDefaultKeyword(String keyword, int value) {
    // Valued keywords such as brdrw 20 are handled only when there is a current border.
    if (keyword.startsWith("brdr") && mCurrentBorder != null) {
      return mCurrentBorder.parseKeyword(keyword, value);
    }
    return false;
  }

  /**
   * clone the object.
   */
  public final synchronized Object clone() {
    Object o = null;

    try {
      // A CloneNotSupportedException is logged and null is returned instead of a copy.
      o = super.clone();
    }
    catch (CloneNotSupportedException e) {
      Logger.log(e);
    }

    return o;
  }

  /**
   * Create a RTF String that is re-formatted
   */
  public String toString() {
    // Rebuilds the cell definition in this order: merge flags, vertical alignment, borders, text
    // flow, native padding and finally the \cellx right boundary.
    StringBuffer rtf = new StringBuffer(128);

    rtf.append(mClvmgf ? "\\clvmgf" : "")
            .append(mClvmrg ? "\\clvmrg" : "");

    // Vertical alignment
    switch (mCellVAlign) {
    case VALIGN_TOP:
      rtf.append("\\clvertalt");
      break;
    case VALIGN_BOTTOM:
      rtf.append("\\clvertalb");
      break;
    case VALIGN_MIDDLE:
      rtf.append("\\clvertalc");
      break;
    default:
      break;
    }

    // Border making
    rtf.append(mBorders.toString());

    switch (mFlow) {
    case FLOW_LRTB:
      rtf.append("\\cltxlrtb");
      break;
    case FLOW_TBRL:
      rtf.append("\\cltxtbrl");
      break;
    case FLOW_BTLR:
      rtf.append("\\cltxbtlr");
      break;
    case FLOW_LRTBV:
      rtf.append("\\cltxlrtbv");
      break;
    case FLOW_TBRLV:
      rtf.append("\\cltxtbrlv");
      break;
    default:
      break;
    }

    // Native padding as an ignorable destination
    rtf.append("\\*\\nativePadding").append(mNativePadding);

    // Right Boundary
    rtf.append("\\cellx").append(mCellx);

    return rtf.toString();
  }

}
