package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A paragraph of an eText template. Only text in table cells counts: it is added to the cell, and
 * EFTTable splits the whole text of each cell into tokens (keywords between the token marks '&lt;'
 * and '&gt;', and plain text) once the table is complete, so that a keyword written in several
 * runs (groups) of the RTF is read as one. Text outside tables writes nothing. Either way the
 * paragraph's text is used up, as when a paragraph is written to FO.
 */
public class EFTParagraph extends RTFParagraph implements EFTTransformable, EFTTextTokenTypes
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  /** the element holding the text of a paragraph in a cell */
  public static final String TEXT_ELEMENT = EFT_NAMESPACE + ":text";

  /**
   * @param groups the parser, which is also the text filter and the property provider.
   */
  public EFTParagraph(RTFGroupProvider groups)
  {
    super((Object)groups);
  }

  /**
   * In a cell, appends the paragraph's text to current (the cell's block) as an xdoeft:text
   * element and returns it, so the next paragraph of the cell continues there. Outside a cell
   * nothing is written and current (or parent when there is none) is returned.
   */
  public Node getTransformedEFT(XMLDocument doc, Element parent, Element current, boolean inCell)
  {
    Element target = (current != null) ? current : parent;
    String text = getText();
    cleanText();
    if (inCell && target != null && text != null && text.length() > 0)
    {
      // in an element, as the cell queue expects of a block's content when it joins the blocks
      // of a cell of several paragraphs
      Element e = doc.createElement(TEXT_ELEMENT);
      e.appendChild(doc.createTextNode(text));
      target.appendChild(e);
    }
    return target;
  }
}
