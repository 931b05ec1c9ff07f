/*
 * Models an RTF tab and works out where the text after it continues. getNextStop(float) takes the
 * first tab stop past the current width, falls back to evenly spaced default stops, and returns a
 * negated position when the text must wrap to a new line. setMark tags a leader element with its
 * stop type and layout length, and adjustLastLeader later finds the last tagged fo:leader, removes
 * the tags and shortens its leader-length. getTransformedFO appends an xdofo:tab element that
 * carries the font attributes of the source node.
 */
package oracle.apps.xdo.template.rtf.basic;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *  Control word class.
 **/
public class RTFTab extends RTFProperty implements FOTransformable
{

  public static final String RCS_ID = "$Header: /export/home/builder/cvsroot/ej/java/rtf/basic/RTFTab.java,v 1.6 2005/04/23 05:20:57 dev.user Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");


  /**
   * 36 points times 20 is 720 twips, half an inch.
   */
  public static final int DEFAULT_TAB_LENGTH = 36 * 20;  // 720 twips

  /**
   * getNextStop takes the first entry whose position exceeds the width, so the list is expected to
   * be in ascending order.
   */
  protected Vector mTabStops;         // element: RTFTabStop
  protected float mLayoutLength;
  protected int mPageWidth;
  protected transient float mNextStop;

  protected int mLi, mRi;

  /**
   * Updated only when getNextStop finds an explicit stop; otherwise the earlier value stays.
   */
  protected int mStopType = 0;
  protected int mTabLength = DEFAULT_TAB_LENGTH; // default tab length: 0.5 inch


  /**
   * Both values are stored as string attributes that adjustLastLeader parses back and then
   * removes.
   */
  static protected final void setMark(Node n, int stopType, float layoutLength)
  {
    Element e = (Element)n;
    e.setAttribute("xdofo:stop-type", String.valueOf(stopType));
    e.setAttribute("xdofo:layout-length", String.valueOf(layoutLength));
  }

  /**
   * Walks the children from the last one backward, skipping non-elements and non-leader elements.
   * It returns 0 if there is no fo:leader or if the last one is untagged. A flush-right stop makes
   * the parent justified and drops the leader length. Otherwise half the overrun is taken off the
   * leader: with a width of 400, a baseline of 200 and a 12pt leader, (200 / 20) / 2 = 5, so the
   * leader becomes 7pt and -100 twips is returned. The leader never goes below 0pt.
   */
  static public final float adjustLastLeader(Node n, float charNwidth)
  {
    Element leader = null;
    float leaderLen = 0.0f, baseline = 0.0f;
    int stopType;
    float div;

    // find the last fo:leader; it must carry a stop-type mark
    for (Node nd = n.getLastChild(); nd != null; nd = nd.getPreviousSibling()) {
      if ((nd instanceof Element) == false) {
        continue;
      }
      leader = (Element)nd;
      if ("fo:leader".equals(leader.getTagName())) {
        // DOM returns an empty string for a missing attribute, so a zero length means untagged.
        if (leader.getAttribute("xdofo:stop-type").length() > 0) {
          break;
        }
        return 0.0f; // last fo:leader is not marked
      }
      leader = null;
    }
    if (leader == null) {
      return 0.0f;
    }

    // Now, "leader" contains the last fo:leader node. Then complete this one.
    stopType = Integer.parseInt(leader.getAttribute("xdofo:stop-type"));
    baseline = Float.valueOf(leader.getAttribute("xdofo:layout-length"));
    leader.removeAttribute("xdofo:stop-type");
    leader.removeAttribute("xdofo:layout-length");

    if (stopType == RTFTabStop.TABSTOP_FLUSHRIGHT) {
      ((Element)n).setAttribute("text-align", "justify");
      leader.removeAttribute("leader-length");
      return 0.0f;  // no adjustment
    }

    leaderLen = FOContext.parsePointValue(leader.getAttribute("leader-length"));

    if (charNwidth > baseline) {
      div = (charNwidth - baseline) / 20.0f;
    }
    else if (charNwidth < baseline) {
      div = charNwidth / 20.0f;
    }
    else {
      return 0.0f;
    }

    div = div / 2.0f;

    float adjusted;
    if (div < leaderLen) {
      adjusted = -div;
      leader.setAttribute("leader-length", (leaderLen - div) + "pt");
    }
    else {
      adjusted = -leaderLen;
      leader.setAttribute("leader-length", "0.0pt");
    }

    return adjusted*20;
  }


  public void setTabStops(Vector tabStops)
  {  mTabStops = tabStops;  }

  public void setLayoutLength(float layoutLength)
  {  mLayoutLength = layoutLength;  }

  public void setPageWidth(int pageWidth)
  {  mPageWidth = pageWidth;  }

  public void setLeftIndent(int left)
  {  mLi = left;  }

  public void setRightIndent(int right)
  {  mRi = right;  }


  /**
   * Returns bgNode, not n, and only non-empty font attributes are copied onto the new tab element.
   */
  public Node getTransformedFO(XMLDocument xd, Node n, Node bgNode)
  {
    Element e = (Element)n;
    // Add xdofo:tab element instead of returning the given n.

    Element tab = FOTemplate.createXDOFOElement(xd, "tab");

    final String[] ATTR_TO_COPY = { "font-size", "font-family", "font-weight",
                                    "font-style", "text-decoration", "color"};

    for (int i = 0; i < ATTR_TO_COPY.length; i++) {
      String attr = e.getAttribute(ATTR_TO_COPY[i]);
      if ((attr != null) && (attr.equals("") == false)) {
        tab.setAttribute(ATTR_TO_COPY[i], attr);
      }
    }

    bgNode.appendChild(tab);

    return bgNode;
  }

  public float getNextStop()
  {
    return mNextStop;
  }

  /**
   *  @return +: stop found; -: need newline
   **/
  protected int getNextStop(float charNwidth)
  {
    int nextTx = -1;
    RTFTabStop ts = null;

    for (int i = 0; i < mTabStops.size(); i++) {
      ts = (RTFTabStop)(mTabStops.elementAt(i));

      if ((nextTx = ts.getTx()) > charNwidth) {
        mStopType = ts.getType();
        break;
      }
    }

    if ((nextTx <= charNwidth) || (nextTx < 0)) {
      // No tab stop found; treat tab stops as if they were set every
      // mTabLength twips.
      nextTx = ((int)(charNwidth/mTabLength) + 1) * mTabLength;

      if (nextTx > (mPageWidth - mRi)) {                // right most side
        if (mLi < mPageWidth - mRi - mTabLength) {      // left most side
          nextTx = -getNextStop(mLi);
        }
      }
    }

    return nextTx;
  }

  /**
   * Type of the stop matched by the most recent getNextStop call.
   */
  public int getStopType()
  {  return mStopType;  }


  /**
   * A trailing space ends the control word in the RTF output.
   */
  public String toString()
  {
    return "\\tab ";
  }
}
