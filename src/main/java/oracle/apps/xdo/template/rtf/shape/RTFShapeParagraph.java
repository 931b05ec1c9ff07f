/*
 * Renders a shape's text paragraph as one SVG text element, reading font, weight, style,
 * underline, colour and alignment from the inherited RTF paragraph state. getTransformedSVG first
 * stores the scale ratios, because getFontSize reads mRatioX, then builds a CSS style string from
 * the private getters and appends the paragraph text inside an XSL text node.
 */
package oracle.apps.xdo.template.rtf.shape;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.apps.xdo.template.rtf.XSLTFunctions;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.group.RTFFont;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTFShapeParagraph extends RTFParagraph
    implements SVGTransformable
{

  public static final String RCS_ID=
  "$Header: /export/home/devuser/cvsroot/ej/java/rtf/shape/RTFShapeParagraph.java,v 1.3 2005/06/10 23:34:41 jdoe Exp $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  protected Vector mSubParagraphs = new Vector(10);
  /**
   * Scale factors set by getTransformedSVG; the font size uses mRatioX.
   */
  protected float mRatioX = 1.0f;
  protected float mRatioY = 1.0f;
// constructor
  public RTFShapeParagraph(Object pProvider)
  {
    super(pProvider);
  }

  public void begingroup()
  {
    super.begingroup();
  }

  public void endgroup()
  {
    super.endgroup();
  }

  private final float getFontSize()
  {
    // The font size is half of the real size.
    return mRatioX * mFs / 2.0f;
  }

  private final String getFontFamily()
  {
    // The font table is keyed by the font index as a string; a missing entry, or a negative index
    // other than -2, falls back to Times New Roman.
    Hashtable fonts = mGroupProvider.getFontGroup().getFonts();
    if (mF >= 0) {
      RTFFont font = (RTFFont)fonts.get(String.valueOf(mF));
      if (font != null) {
        return font.toFontString();
      }
      return "Times New Roman";
    }
    else if (mF == -2) {
      return "Albany WT J";
    }
    return "Times New Roman";
  }

  private final String getFontWeight()
  {
    return (mB? "bold": "normal");
  }

  private final String getFontStyle()
  {
    return (mI? "italic": "normal");
  }

  private final String getFontDecoration()
  {
    return (mUl? "underline": "none");
  }

  private final String getFontColor()
  {
    RTFColor c = null;
    Vector colors = mGroupProvider.getColorGroup().getColors();
    // mCf is a 1-based index into the colour table: mCf 3 picks element 2, while 0 or a value past
    // the table end gives black.
    if (mCf > 0 && mCf <= colors.size()) {
      c = (RTFColor)colors.elementAt(mCf - 1);
      return c.toHexString();
    }

    return "black";
  }

  public Node getTransformedSVG(XMLDocument pDoc, Node pContext,
                               float pX, float pY,
                               float pRatioX, float pRatioY,
                               float pWidth, float pHeight)
  {
    mRatioX = pRatioX;
    mRatioY = pRatioY;
    float fontSize = getFontSize();
    Element text = FOTemplate.createSVGElement(pDoc, "text");
    text.setAttribute("x", String.valueOf(pX));
    // The y coordinate is moved down by one font size, so pY marks the top of the text rather than
    // its baseline.
    text.setAttribute("y", String.valueOf(pY + fontSize));

    StringBuffer fontStyle = new StringBuffer(100);
    fontStyle.append("font-size:").
        append(fontSize).
        append(";font-family:'").
        append(getFontFamily()).
        append("'").
        append(";font-weight:").
        append(getFontWeight()).
        append(";font-style:").
        append(getFontStyle()).
        append(";text-decoration:").
        append(getFontDecoration()).
        append(";fill:").
        append(getFontColor());

    text.setAttribute("style", fontStyle.toString());


    // Only mHAlign 1 and 2 add an alignment attribute (center, right); any other value adds none.
    switch (mHAlign) {
        case 1:
            text.setAttribute("xdofo:horizontal-align", "center");
            break;
        case 2:
            text.setAttribute("xdofo:horizontal-align", "right");
            break;
        default:
            break;
    }

    Node body = FOTemplate.createXSLElement(pDoc, "text");
    text.appendChild(body);
    // Line feeds in the text become CR LF pairs; the method then returns pContext, not the new
    // text element.
    body.appendChild(pDoc.createTextNode(XSLTFunctions.replace(getText(), "\n", "\r\n")));

    pContext.appendChild(text);

    return pContext;
  }
  public final synchronized Object clone()
  {
    RTFShapeParagraph copy = (RTFShapeParagraph)super.clone();
    // The copy's sub-paragraph list is emptied so it starts with no sub-paragraphs.
    copy.mSubParagraphs.removeAllElements();
    return copy;
  }

}
