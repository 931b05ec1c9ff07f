package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;

/**
 * Base of the page masters: a named object that makes the PageArea of a new page.
 */
public abstract class FOPageMaster extends FOObject
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  /**
   * The master-name under which page sequences refer to this master.
   */
  public String mName;

  /**
   * Creates the page, with its region areas, for the tree's current page number.
   *
   * @param aATree the area tree being built
   * @return the new page
   */
  public abstract PageArea createPageArea(AreaTree aATree);

  /**
   * @return the simple page master that makes the pages of this master.
   */
  public abstract FOPageMaster getPageMaster();
}
