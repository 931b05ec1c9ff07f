package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BasicLinkArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 *	fo:basic-link: an inline whose content is a link, to an id of the document
 *	(internal-destination) or to a URI (external-destination). Layout is that of fo:inline;
 *	the area is a BasicLinkArea, which writes the link over its content.
 */
public class FOBasicLink extends FOInline
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
	   "oracle.apps.xdo.template.fo.elements");

  public AreaObject createAreaObject(AreaTree aTree, AreaInfo aArea, FOProperties aProperty) {
    // On resume the area kept from the previous pass is reused instead of creating a new one.
    AreaObject curArea = mResumeInfo.getCurrentArea();
    if (curArea == null) {
      curArea = new BasicLinkArea(aTree, aArea, mProperties);
    } else {
      curArea.removeUnnecessaryChild();
    }
    return curArea;
  }
}
