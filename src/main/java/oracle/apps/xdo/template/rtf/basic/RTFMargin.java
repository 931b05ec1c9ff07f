package oracle.apps.xdo.template.rtf.basic;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * RTFMargin represents page layout. It has document margins, paper height and width, header and footer height
 *
 */
public final class RTFMargin extends RTFProperty
  implements FOTransformable
{
  /** RCS ID */
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/basic/RTFMargin.java,v 1.4 2005/04/23 05:20:57 jdoe Exp $";
  /** RCS ID Recorded Flag */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");

  /**
   * At 20 twips per point, 108 twips is 5.4pt, the same offset as DEFAULT_TABLE_OFFSET_P. The two
   * must change together.
   */
  public static final int DEFAULT_TABLE_OFFSET = 108; // 5.4 pt
  public static final float DEFAULT_TABLE_OFFSET_P = 5.4F;

  public static final int DEFAULT_MARGIN_LR = 1692;
  public static final int DEFAULT_MARGIN_TB = 1440;
  /**
   * 15840 by 12240 twips is 792 by 612 points, or 11 by 8.5 inches.
   */
  public static final int DEFAULT_PAPER_H = 15840;
  public static final int DEFAULT_PAPER_W = 12240;

  public static final int DEFAULT_HEADER_HEIGHT = 720;
  public static final int DEFAULT_FOOTER_HEIGHT = 720;

  public static final String HEADER_HEIGHT_NAME = "headermHeight";
  public static final String FOOTER_HEIGHT_NAME = "footermHeight";

  protected int mMargl;
  protected int mMargr;
  protected int mMargt;
  protected int mMargb;
  protected int mPaperh;
  protected int mPaperw;
  /**
   * adjustHeaderAndFooter uses this as the page margin above the header region, not as the
   * region's extent.
   */
  protected int mHeadery = DEFAULT_HEADER_HEIGHT; // header height
  protected int mFootery = DEFAULT_FOOTER_HEIGHT; // footer height
  protected boolean mHasHeader;
  protected boolean mHasFooter;
  protected Element mBackgroundElement;

  public RTFMargin()
  {
    mMargl = DEFAULT_MARGIN_LR;
    mMargr = DEFAULT_MARGIN_LR;
    mMargt = DEFAULT_MARGIN_TB;
    mMargb = DEFAULT_MARGIN_TB;
    mPaperh = DEFAULT_PAPER_H;
    mPaperw = DEFAULT_PAPER_W;
  }

  /**
   * sets left margin.
   * @param margin in twip.
   */
  public void setMargl(final int margin)
  {
    // Stores the RTF margin less the 108-twip table offset, so 1800 becomes 1692, matching
    // DEFAULT_MARGIN_LR. The body width and the FO margins use this reduced value.
    // setBackgroundVariables adds 5.4pt back.
    mMargl = margin - DEFAULT_TABLE_OFFSET;
  }

  /**
   * sets right margin.
   * @param margin in twip.
   */
  public void setMargr(final int margin)
  {
    mMargr = margin - DEFAULT_TABLE_OFFSET;
  }

  /**
   * sets top margin.
   * @param margin in twip.
   */
  public void setMargt(final int margin)
  {
    mMargt = margin;
  }

  /**
   * sets bottom margin.
   * @param margin in twip.
   */
  public void setMargb(final int margin)
  {
    mMargb = margin;
  }

  /**
   * sets paper height.
   * @param height in twip.
   */
  public void setPaperh(final int height)
  {
    mPaperh = height;
  }

  /**
   * sets paper width.
   * @param width in twip.
   */
  public void setPaperw(final int width)
  {
    mPaperw = width;
  }

  /**
   * sets header height.
   * @param height in twip.
   */
  public void setHeadery(final int height)
  {
    mHeadery = height;
  }

  /**
   * sets footer height.
   * @param height in twip.
   */
  public void setFootery(final int height)
  {
    mFootery = height;
  }


  /** get left margin */
  public int getMargl() { return mMargl; }
  /** get right margin */
  public int getMargr() { return mMargr; }
  /** get top margin */
  public int getMargt() { return mMargt; }
  /** get bottom margin */
  public int getMargb() { return mMargb; }
  /** get page height */
  public int getPaperh() { return mPaperh; }
  /** get page width */
  public int getPaperw() { return mPaperw; }
  /** get header height */
  public int getHeadery() { return mHeadery; }
  /** get footer height */
  public int getFootery() { return mFootery; }

  /**
   * sets if page has header and footer
   */
  public void hasHeaderFooter(final boolean header, final boolean footer)
  {
    mHasHeader = header;
    mHasFooter = footer;
  }


  /** get text width in twip*/
  public int getBodyWidth() { return mPaperw - mMargl - mMargr; }
  /** get text height in twip*/
  public int getBodyHeight() { return mPaperh - mMargt - mMargb; }

  /**
   * transforms to fo.
   */
  public Node getTransformedFO(final XMLDocument doc,
                               final Node page,
                               final Node background)
  {
    // page master
    final Element elem = (Element)page;
    // Only left and right margins are set here; top and bottom are set by adjustHeaderAndFooter.
    elem.setAttribute("margin-left", twipToPointString(mMargl));
    elem.setAttribute("margin-right", twipToPointString(mMargr));

    elem.setAttribute("page-height", twipToPointString(mPaperh));
    elem.setAttribute("page-width", twipToPointString(mPaperw));

    // backgound
    mBackgroundElement = (Element)background;
    mBackgroundElement.setAttribute("xdofo:w", twipToPointString(mPaperw));
    mBackgroundElement.setAttribute("xdofo:h", twipToPointString(mPaperh));

    return elem;
  }

  /**
   * sets internal variables, and background element
   */
  public final static void setBackgroundVariables(final XMLDocument doc,
                                               final Element bgElement,
                                               final float paperw,
                                               final float paperh,
                                               final float margl,
                                               final float margr,
                                               final float margt,
                                               final float margb,
                                               final float headery,
                                               final float footery)

  {
    // if this bgElement has previous sibling, and the sibling has xdofo:alt=internal, remove it.
    final Node parentNode = bgElement.getParentNode();
    Node prevNode = null;
    Node baseNode = bgElement;
    // Removes the internal variables a previous call placed before this element, so repeated calls
    // do not pile them up. After a removal baseNode stays put and the new previous sibling is
    // checked next. Other siblings are stepped over and kept.
    while((prevNode =baseNode.getPreviousSibling()) != null) {
      if ("internal".equals(((Element)prevNode).getAttribute("xdofo:alt"))) {
        parentNode.removeChild(prevNode);
      } else {
        baseNode = prevNode;
      }
    }

    bgElement.setAttribute("xdofo:x", String.valueOf(margl)+"pt");
    bgElement.setAttribute("xdofo:y", String.valueOf(margt)+"pt");

    final Element varPW0 = FOTemplate.createXSLElement(doc, "variable");
    final Element varPH0 = FOTemplate.createXSLElement(doc, "variable");
    final Element varML0 = FOTemplate.createXSLElement(doc, "variable");
    final Element varMT0 = FOTemplate.createXSLElement(doc, "variable");
    final Element varMR0 = FOTemplate.createXSLElement(doc, "variable");
    final Element varMB0 = FOTemplate.createXSLElement(doc, "variable");
    final Element varHY0 = FOTemplate.createXSLElement(doc, "variable");
    final Element varFY0 = FOTemplate.createXSLElement(doc, "variable");

    varPW0.setAttribute("name", "_PW");
    varPH0.setAttribute("name", "_PH");
    varML0.setAttribute("name", "_ML");
    varMR0.setAttribute("name", "_MR");
    varMT0.setAttribute("name", "_MT");
    varMB0.setAttribute("name", "_MB");
    varHY0.setAttribute("name", "_HY");
    varFY0.setAttribute("name", "_FY");

    varPW0.setAttribute("select", "number("+paperw+")");
    varPH0.setAttribute("select", "number("+paperh+")");
    // Adds the table offset back so _ML is the margin as given in RTF: 84.6 + 5.4 gives 90pt.
    varML0.setAttribute("select", "number("+(margl+DEFAULT_TABLE_OFFSET_P)+")");
    varMR0.setAttribute("select", "number("+(margr+DEFAULT_TABLE_OFFSET_P)+")");
    varMT0.setAttribute("select", "number("+(margt)+")");
    varMB0.setAttribute("select", "number("+(margb)+")");
    // headery here is the header region extent, so _HY is the space above that region. A 72pt
    // margin with a 36pt extent gives 36pt.
    varHY0.setAttribute("select", "number("+(margt-headery)+")");
    varFY0.setAttribute("select", "number("+(margb-footery)+")");

    // This marker is what the removal loop above looks for on the next call.
    varPW0.setAttribute("xdofo:alt", "internal");
    varPH0.setAttribute("xdofo:alt", "internal");
    varML0.setAttribute("xdofo:alt", "internal");
    varMR0.setAttribute("xdofo:alt", "internal");
    varMT0.setAttribute("xdofo:alt", "internal");
    varMB0.setAttribute("xdofo:alt", "internal");
    varHY0.setAttribute("xdofo:alt", "internal");
    varFY0.setAttribute("xdofo:alt", "internal");

    // Each insert goes directly before bgElement, so the variables end up ahead of it in this
    // order.
    parentNode.insertBefore(varPW0, bgElement);
    parentNode.insertBefore(varPH0, bgElement);
    parentNode.insertBefore(varML0, bgElement);
    parentNode.insertBefore(varMR0, bgElement);
    parentNode.insertBefore(varMT0, bgElement);
    parentNode.insertBefore(varMB0, bgElement);
    parentNode.insertBefore(varHY0, bgElement);
    parentNode.insertBefore(varFY0, bgElement);
  }

  /**
   * Header and footer needs to be adjusted if extent properties(headermHeight
   * and footermHeight)
   */
  public void adjustHeaderAndFooter(final XMLDocument doc,
                                    final Element bodyFO,
                                    final Element headerFO,
                                    final Element footerFO, final Element pageFO)
  {
    int bodyHeaderHeight = DEFAULT_HEADER_HEIGHT;
    int bodyFooterHeight = DEFAULT_FOOTER_HEIGHT;
    int headerHeight = mHeadery;
    int footerHeight = mFootery;


    Hashtable context = (Hashtable)ContextCache.getContext(doc, 7);
    final String headerII = (String)context.get(HEADER_HEIGHT_NAME);
    final String footerII = (String)context.get(FOOTER_HEIGHT_NAME);
    try {
      // adjust header and footer heights.
      if (headerII != null) {
        // The context value is in points, and times 20 gives twips, so "36" becomes 720. A value
        // that is not a number throws into the catch below, which keeps what was set so far. A bad
        // header value therefore also leaves the footer heights at their defaults.
        bodyHeaderHeight = Math.round(Float.parseFloat(headerII)*20); // indicated in point size
      } else if (mMargt >= mHeadery){ // header height has not been set.
        // Splits the top margin in two. mHeadery stays as the page margin above the header region,
        // and the rest becomes the region extent. With 1440 and 720 both parts are 720 twips
        // (36pt), and together they make up the whole top margin.
        bodyHeaderHeight = mMargt - mHeadery;
      } else {
        // top margin has not enough height to contain header
        bodyHeaderHeight = 0;
        // The header region gets no extent, and the whole top margin goes to the page margin
        // instead.
        headerHeight = mMargt;
      }
      if (footerII != null) {
        bodyFooterHeight = Math.round(Float.parseFloat(footerII)*20);
      } else if (mMargb >= mFootery){
        bodyFooterHeight = mMargb - mFootery;
      } else {
        // bottom margin has not enough height to contain footer
        bodyFooterHeight = 0;
        footerHeight = mMargb;
      }
    } catch (Exception e)
    { }
    // These strings take the opposite heights to their names. The page-level values come from
    // headerHeight and footerHeight. The body margins and region extents come from
    // bodyHeaderHeight and bodyFooterHeight.
    final String bodyHeaderHeightString = twipToPointString(headerHeight);
    final String bodyFooterHeightString = twipToPointString(footerHeight);
    final String headerHeightString = twipToPointString(bodyHeaderHeight);
    final String footerHeightString = twipToPointString(bodyFooterHeight);

    bodyFO.setAttribute("margin-top", headerHeightString);
    bodyFO.setAttribute("margin-bottom", footerHeightString);
    headerFO.setAttribute("extent", headerHeightString);
    footerFO.setAttribute("extent", footerHeightString);
    footerFO.setAttribute("display-align", "after");

    // mBackgroundElement is set only by getTransformedFO, so the background variables are written
    // only if that ran first on this object.
    if (mBackgroundElement != null) {
      // Twips divided by 20 give points, so 1692 twips is passed as 84.6.
      setBackgroundVariables(doc, mBackgroundElement,
                             mPaperw/20F, mPaperh/20F,
                             mMargl/20F, mMargr/20F,
                             mMargt/20F, mMargb/20F,
                             bodyHeaderHeight/20F, bodyFooterHeight/20F);
    }

    pageFO.setAttribute("margin-top", bodyHeaderHeightString);
    pageFO.setAttribute("margin-bottom", bodyFooterHeightString);
  }
}
