package oracle.apps.xdo.template.fo.elements.xdofo;

import java.math.BigDecimal;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOInline;
import oracle.apps.xdo.template.fo.elements.FOObject;

/**
 * The xdofo:add-page-total element.<br>
 *
 */
public class XDOFOAddPageTotal extends FOInline
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  /** init function */
  public void init( FOObject inParent, 
                    SimpleProperties inProperties )
  {
    super.init( inParent, inProperties );

    mStackDir    = 0; // this element doesn't have its own block
    mCanHaveText = false;
  }
  
  /** 
   * doLayout function
   * <br><br>
   * In this function, addPageTotal adds the value to the page total
   * variable, and the status of this element is set. <br>
   * A value that is not a number is added as 0.
   *
   */
  public Status  doLayout( AreaTree inRefATree, 
                           AreaInfo inRefAreaInfo)
  {
    BigDecimal newValue = null;

    // Once the value has been added, later layout passes return PROCEED with no area, so a resumed
    // element never adds its value twice.
    if ( isFinishedRendering() ) 
    {
      return createResultStatus((byte) 0, null);
    }

    String varName = mProperties.getProperty(AttrKey.FO_NAME);
    String varValue = mProperties.getProperty(AttrKey.FO_VALUE);

    // If the name or the value attribute is missing, nothing is added and the element is not
    // marked finished.
    if ((varValue != null) && (varName != null))
    {
      try{
        // Any text BigDecimal cannot parse, e.g. "abc" or "1,5", falls through to the catch and is
        // added as zero.
        newValue = new BigDecimal( varValue );
      }catch(Exception e)
      {
        newValue = new BigDecimal( 0.0 );
      }
      inRefATree.addPageTotal(varName, newValue);
      // Marks the element done so the check above skips it on later passes.
      setRenderingStatus((byte) 1);
      return createResultStatus((byte) 0, null);
    }

    return createResultStatus((byte) 0, null);
  }
}
