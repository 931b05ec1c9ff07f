/*
 * A paragraph that also acts as an extension handler, adding only a setter that writes the
 * inherited left indent mLi directly.
 */
package oracle.apps.xdo.template.rtf.shape;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFParagraph;

public class RTFShapeResult extends RTFParagraph implements RTFExtensionHandler
{
  public static final String RCS_ID =
    "$Header: /export/home/devuser/cvsroot/ej/java/rtf/shape/RTFShapeResult.java,v 1.4 2005/04/20 01:59:13 jdoe Exp $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  public RTFShapeResult(Object pProvider)
  {
    super(pProvider);
  }

  public void setLi(int pLi)
  {
    mLi = pLi;
  }
}
