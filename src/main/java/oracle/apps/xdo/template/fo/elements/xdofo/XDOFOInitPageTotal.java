/*
 * Layout of this inline element starts the named page total in the area tree; it adds no area and
 * sets no rendering status.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOInline;

/**
 * The xdofo:initialize-page-total element.<br>
 *
 */
public class XDOFOInitPageTotal extends FOInline
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  /** 
   * doLayout function
   * <br><br>
   * In this function, initPageTotal is called for the named page total
   * variable. <br>
   *
   */
  public Status  doLayout( AreaTree inRefATree, 
                           AreaInfo inRefAreaInfo)
  {
    // An absent name attribute falls back to the empty string, the same default the end-page-total
    // element uses.
    inRefATree.initPageTotal(mProperties.getProperty(AttrKey.FO_NAME, ""));
    // Returns status 0 with no area, so nothing is placed for this element.
    return createResultStatus((byte) 0, null);
  }
}
