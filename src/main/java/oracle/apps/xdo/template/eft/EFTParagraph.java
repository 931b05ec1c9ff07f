package oracle.apps.xdo.template.eft;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A paragraph of an eText template. Only text in table cells counts: it is split into tokens
 * (keywords between the token marks '&lt;' and '&gt;', and plain text) and each token is kept in
 * the cell as an xdoeft:token element whose xdoeft:type is its holder type (EFTTextTokenTypes),
 * for EFTTable to read the cell's role. Text outside tables writes nothing.
 */
public class EFTParagraph extends RTFParagraph implements EFTTransformable, EFTTextTokenTypes
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  /** the element holding one token in a cell */
  public static final String TOKEN_ELEMENT = EFT_NAMESPACE + ":token";

  /**
   * @param groups the parser, which is also the text filter and the property provider.
   */
  public EFTParagraph(RTFGroupProvider groups)
  {
    super((Object)groups);
  }

  /**
   * In a cell, appends the tokens of the paragraph's text to current (the cell's block) and
   * returns it, so the next paragraph of the cell continues there. Outside a cell nothing is
   * written and current (or parent when there is none) is returned.
   */
  public Node getTransformedEFT(XMLDocument doc, Element parent, Element current, boolean inCell)
  {
    Element target = (current != null) ? current : parent;
    if (!inCell || target == null)
    {
      return target;
    }
    String text = getText();
    if (text == null || text.length() == 0)
    {
      return target;
    }
    Vector tokens = EFTTextToken.tokenizeText(doc, text);
    for (int i = 0; i < tokens.size(); i++)
    {
      EFTTextToken token = (EFTTextToken)tokens.elementAt(i);
      Element e = doc.createElement(TOKEN_ELEMENT);
      e.setAttribute(EFT_TYPE, String.valueOf(token.getType()));
      e.appendChild(doc.createTextNode(token.getValue()));
      target.appendChild(e);
    }
    return target;
  }
}
