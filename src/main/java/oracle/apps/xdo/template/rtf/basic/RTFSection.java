/*
 * Holds the page geometry of one RTF section in twips, starting from letter-size defaults, and
 * turns it into XSL-FO attributes. Setters and copyMarginSettings fill the values, and toString
 * writes them back as RTF section control words. getTransformedFO has to run before
 * adjustHeaderAndFooter, because it stores the background element that adjustHeaderAndFooter later
 * hands to RTFMargin.setBackgroundVariables; if it has not run, that step is skipped. setColumns
 * and adjustHeaderAndFooter derive column-count, column-gap, region extents and body margins from
 * the margins, column settings and header and footer offsets.
 */
package oracle.apps.xdo.template.rtf.basic;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.group.RTFParaSectLevelGroup;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *  Control word class.
 **/
public final class RTFSection extends RTFProperty
  implements FOTransformable, Cloneable
{

  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/basic/RTFSection.java,v 1.9 2005/04/23 05:20:57 dev.user Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");


  /**
   * Only toString reads the orientation, adding the landscape control word when it is
   * ORIENT_LANDSCAPE.
   */
  public static final int ORIENT_PORTRAIT = 0;
  public static final int ORIENT_LANDSCAPE = 1;

  protected int mOrientation;

  /**
   * Page width and height and the four margins, all in twips.
   */
  protected int mPgwsxn, mPghsxn;
  protected int mMarglsxn, mMargrsxn;
  protected int mMargtsxn, mMargbsxn;
  protected int mLinex;
  protected boolean mEndnhere;
  /**
   * Distance of the header and footer from the page edge in twips, which adjustHeaderAndFooter
   * turns into body margins and region extents.
   */
  protected int mHeadery, mFootery;
  /**
   * One column means a single-column layout, and -1 for width or spacing means unset; setColumns
   * tests both with ">= 0".
   */
  protected int mCols = 1, mColw = -1, mColsx = -1;
  /**
   * -1 means no starting page number was given; it is only stored and returned here.
   */
  protected int mPgnstarts = -1;

  boolean mHasHeader = false;
  boolean mHasFooter = false;
  
  // the background element of Conditional Format Page Background
  protected Element mBackgroundElement;

  protected RTFParaSectLevelGroup mPslGroup;           // ParaSectLevelGroup

  public RTFSection()
  {
    super();

    mPslGroup = new RTFParaSectLevelGroup();
    mOrientation = ORIENT_PORTRAIT;

    // 12240 x 15840 twips is 612 x 792 points, an 8.5 by 11 inch page; 1440 twips is one inch and
    // 720 twips half an inch.
    mPgwsxn = 12240; // in twips (1/20 of points)
    mPghsxn = 15840;
    mMarglsxn = 1692;// margleft
    mMargrsxn = 1692;// margright
    mMargtsxn = 1440;// margtop
    mMargbsxn = 1440;// margbottom
    mHeadery = 720;
    mFootery = 720;
    mLinex = 0;
    mEndnhere = false;
  }


  public void setLndscpsxn()
  {
    mOrientation = ORIENT_LANDSCAPE;
  }

  public void setPgwsxn(int pgwsxn)  // in twips
  {  mPgwsxn = pgwsxn;  }

  public void setPghsxn(int pghsxn)
  {  mPghsxn = pghsxn;  }

  public void setMarglsxn(int marglsxn)
  {  mMarglsxn = marglsxn;  }

  public void setMargrsxn(int margrsxn)
  {  mMargrsxn = margrsxn;  }

  public void setMargtsxn(int margtsxn)
  {  mMargtsxn = margtsxn;  }

  public void setMargbsxn(int margbsxn)
  {  mMargbsxn = margbsxn;  }

  public void setLinex(int linex)
  {  mLinex = linex;  }

  public void setEndnhere()
  {  mEndnhere = true;  }

  public void setHeadery(int headery)
  {  mHeadery = headery;  }

  public void setFootery(int footery)
  {  mFootery = footery;  }

  public void setCols(int cols)
  {  mCols = cols;  }

  public void setColsx(int colsx)
  {  mColsx = colsx;  }

  public void setColw(int colw)
  {  mColw = colw;  }

  public void setPgnstarts(int pgnstarts)
  {  mPgnstarts = pgnstarts;  }

  public int getPgwsxn()
  {  return mPgwsxn;  }

  public int getPghsxn()
  {  return mPghsxn;  }

  public int getMarglsxn()
  {  return mMarglsxn;  }

  public int getMargrsxn()
  {  return mMargrsxn;  }

  public int getMargtsxn()
  {  return mMargtsxn;  }

  public int getMargbsxn()
  {  return mMargbsxn;  }

  public int getHeadery()
  {  return mHeadery;  }

  public int getFootery()
  {  return mFootery;  }

  public int getCols()
  {  return mCols;  }

  public int getColsx()
  {  return mColsx;  }

  public int getColw()
  {  return mColw;  }

  public int getPgnstarts()
  {  return mPgnstarts;  }


  public RTFParaSectLevelGroup getParaSectLevelGroup()
  {
    return mPslGroup;
  }

  public void hasHeaderFooter(boolean header, boolean footer)
  {
    mHasHeader = header;
    mHasFooter = footer;
  }



  /**
   * The copy gets its column count reset to 1, so a new section starts single-column whatever the
   * source had. If cloning fails, the error is logged and null is returned.
   */
  public final synchronized Object clone()
  {
    // Returns the shallow copy
    RTFSection rs = null;

    try {
      rs = (RTFSection)super.clone();
      rs.setCols(1);
    }
    catch(CloneNotSupportedException e) {
      Logger.log(e, 5);
    }

    return rs;
  }


  /**
   * Only orientation, page size, margins, line numbering and the end-note flag are written;
   * header, footer and column values are left out.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(100);

    sb.append("\\sectd");

    if (mOrientation == ORIENT_LANDSCAPE) {
      sb.append("\\lndscpsxn");
    }

    sb.append("\\pgwsxn").append(    mPgwsxn);
    sb.append("\\pghsxn").append(    mPghsxn);
    sb.append("\\marglsxn").append(  mMarglsxn);
    sb.append("\\margrsxn").append(  mMargrsxn);
    sb.append("\\margtsxn").append(  mMargtsxn);
    sb.append("\\margbsxn").append(  mMargbsxn);
    sb.append("\\linex").append(     mLinex);

    if (mEndnhere) {
      sb.append("\\endnhere");
    }

    return sb.toString();
  }

  /**
   * Puts the left and right margins and the page size on the page-master node and leaves the top
   * and bottom margins to adjustHeaderAndFooter. bgNode must be a non-null Element, because it is
   * stored and given the page width and height as xdofo:w and xdofo:h.
   */
  public Node getTransformedFO(XMLDocument xd, Node pmNode, Node bgNode)
  {
    Element e = (Element)pmNode;
    e.setAttribute("margin-left"   , twipToPointString(mMarglsxn));
    e.setAttribute("margin-right"  , twipToPointString(mMargrsxn));
    e.setAttribute("page-height"   , twipToPointString(mPghsxn));
    e.setAttribute("page-width"    , twipToPointString(mPgwsxn));
   
    // store the background element for later use
    mBackgroundElement = (Element)bgNode;
    mBackgroundElement.setAttribute("xdofo:w", twipToPointString(mPgwsxn));
    mBackgroundElement.setAttribute("xdofo:h", twipToPointString(mPghsxn));

    return pmNode;
  }

  /**
   * Overwrites all four margins and the page size with the values from the RTFMargin.
   */
  public void copyMarginSettings(RTFMargin rm)
  {
    mMarglsxn = rm.getMargl();
    mMargrsxn = rm.getMargr();
    mMargtsxn = rm.getMargt();
    mMargbsxn = rm.getMargb();
    mPghsxn   = rm.getPaperh();
    mPgwsxn   = rm.getPaperw();
  }

  /**
   * Does nothing for one column. An explicit column spacing wins over a column width. For example,
   * with a spacing of 720 the gap is 504 twips (720 - 216). With two columns 4000 wide on the
   * default page, the usable width is 12240 - 1692 - 1692 = 8856, and (8856 - 8000) / 1 - 216
   * gives a gap of 640 twips.
   */
  public void setColumns(Element e)
  {
    if (mCols > 1) {
      e.setAttribute("column-count", String.valueOf(mCols));
      if (mColsx >= 0) {
        // 216 == 0.15'' space
        e.setAttribute("column-gap",
                       twipToPointString(mColsx - 216));
      }
      else if (mColw >= 0) {
        // 216 == 0.15'' space
        e.setAttribute("column-gap",
                       twipToPointString(((mPgwsxn - mMarglsxn - mMargrsxn) -
                                          (mCols * mColw)) / (mCols - 1) - 216));
      }
    }
  }

  /**
   * Point values cached under context key 7 override the derived page margins after multiplying by
   * 20, so "36" becomes 720 twips. Without them the page margin is the room between the header and
   * the top margin: a top margin of 1440 with a header at 720 gives 720. A header deeper than the
   * margin gives a page margin of 0 and a body margin equal to the section margin. If parsing
   * fails, the values computed so far (720 by default) are kept.
   */
  public void adjustHeaderAndFooter(XMLDocument xd,
                                    Element pageSequence,
                                    Element header,
                                    Element footer,
                                    Element body)
  {
    Hashtable fc =
      (Hashtable)ContextCache.getContext(xd, 7);
    // note that those VALUES are in POINT!!
    String headerm = (String)fc.get("headermHeight");  // top
    String footerm = (String)fc.get("footermHeight");  // bottom

    int h = mHeadery;
    int f = mFootery;
    int hm = 720; // default 1/2''
    int fm = 720; // default 1/2''

    // adjust headery/footery
    try {

      if (headerm != null) {
        hm = Integer.parseInt(headerm)*20;  // to twips
      }
      else {
        if (mMargtsxn >= mHeadery) {
          hm = mMargtsxn - mHeadery;
        }
        else {
          hm = 0;
          h = mMargtsxn;
        }
      }

      if (footerm != null) {
        fm = Integer.parseInt(footerm)*20;  // to twips
      }
      else {
        if (mMargbsxn >= mFootery) {
          fm = mMargbsxn - mFootery;
        }
        else {
          fm = 0;
          f = mMargbsxn;
        }
      }

    } catch(Exception ex) {}


    String sh = twipToPointString(h);   // body margin-top
    String sf = twipToPointString(f);   // body margin-bottom

    String shm = twipToPointString(hm);  // page margin-top
    String sfm = twipToPointString(fm);  // page margin-bottom

    // The page-sequence margin and the header or footer extent share one value, so the regions
    // fill the space computed above.
    pageSequence.setAttribute("margin-top",    shm);
    pageSequence.setAttribute("margin-bottom", sfm);
    header.setAttribute("extent", shm);
    footer.setAttribute("extent", sfm);
    
    // Sizes are passed in points (twips / 20). The computed hm and fm are used because they are
    // the values the header and footer regions actually get.
    if(mBackgroundElement != null){
      RTFMargin.setBackgroundVariables(xd, mBackgroundElement, mPgwsxn/20.0f, mPghsxn/20.0f,
                                     mMarglsxn/20.0f, mMargrsxn/20.0f, mMargtsxn/20.0f, mMargbsxn/20.0f,
                                     hm/20.0f, fm/20.0f);  // use hm & fm because they are used in header&footer region
    }

    body.setAttribute("margin-top",   sh);
    body.setAttribute("margin-bottom",sf);
  }
}
