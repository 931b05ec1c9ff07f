package oracle.apps.xdo.template.rtf.extra;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * The source-control header of a template, {\*\oraclearcsheader $Header: name.rtf 115.2 ...$}.
 * Its text is kept in the document's context 16 (ARCS_HEADER), where the XLIFF writer takes the
 * original file name and version from it. It writes no FO.
 */
public class RTFArcsHeader extends RTFProperty
  implements FOTransformable, RTFExtensionHandler
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.extra");

  protected StringBuffer mText = new StringBuffer(80);

  public RTFArcsHeader()
  {
  }

  /**
   * The keyword that opens the header destination.
   */
  public void setOraclearcsheaderEX()
  {
    mText.setLength(0);
  }

  public boolean parseText(String text)
  {
    mText.append(text);
    return true;
  }

  public Node getTransformedFO(XMLDocument doc, Node root, Node current)
  {
    ContextCache.addContext(doc, 16, mText.toString().trim());
    return current;
  }

  public String toString()
  {
    return "";
  }
}
