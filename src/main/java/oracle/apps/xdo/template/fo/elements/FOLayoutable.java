package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * This interface is to be implemented by <code>FOObject</code> classes
 * that take part in layout. Both block-level and inline-level elements are
 * handled by this interface, but different implementations are
 * expected.
 *
 * @see oracle.apps.xdo.template.fo.elements.FOObject
 * @see oracle.apps.xdo.template.fo.area.AreaTree
 * @see oracle.apps.xdo.template.fo.area.AreaInfo
 * @see oracle.apps.xdo.template.fo.datatype.Status
 */
public interface FOLayoutable {

  public static final String  RCS_ID =
    "$Header$";
  /**
   * Evaluated when the interface is initialized, registering RCS_ID with VersionInfo under this
   * package name.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  /**
   * Keep values: KEEP_ALWAYS stands for the FO keep value "always",
   * KEEP_AUTO for any other value.
   */
  public static final byte KEEP_AUTO   = 0;
  /**
   * KEEP_ALWAYS is -1 and KEEP_AUTO is 0. The keep getters and setters below carry these byte
   * values.
   */
  public static final byte KEEP_ALWAYS = -1; // keepTogether = always;

  /**
   * Creates an area object for this FO object.
   *
   * @param aTree represents the AreaTree containing the Area stacks
   * @param aInfo contains the representative AreaInfo
   * @param props the properties for the new area
   *
   * @return An (possibly unpopulated) area of the type the calling
   * object represents.
   */
  public AreaObject createAreaObject(AreaTree aTree,
                                     AreaInfo aInfo,
                                     FOProperties props);

  /**
   * Returns the stack direction of this object.
   */
  public int getStackDir();

  /**
   * Lays out this object and its children.
   *
   * @param aTree represents the AreaTree containing the Area stacks
   * @param aInfo contains the representative AreaInfo.
   * @return Status for the set of areas laid out.
   */
  public Status doLayout(AreaTree aTree,
                         AreaInfo aInfo);


  /**
   * Resets the rendering status of this object.
   */
  public void unsetRenderStatus();
  
  
  /**
   * Returns the keep-with-line value, KEEP_ALWAYS or KEEP_AUTO.
   */
  public byte getKeepWithLine();

  /**
   * Returns the keep-with-column value, KEEP_ALWAYS or KEEP_AUTO.
   */
  public byte getKeepWithColumn();

  /**
   * Returns the keep-with-page value, KEEP_ALWAYS or KEEP_AUTO.
   */
  public byte getKeepWithPage();
  
  /**
  * Sets the keep-with-line value.
  *
  * @param s the keep value to be set.
  */
  public void setKeepWithLine(byte s);


 /**
  * Sets the keep-with-column value.
  *
  * @param s the keep value to be set.
  */
  public void setKeepWithColumn(byte s);


 /**
  * Sets the keep-with-page value.
  *
  * @param s the keep value to be set.
  */
  public void setKeepWithPage(byte s);
  
  /**
   * 
   * @param status contains a Status result value.
   * @param aList area to be used for the created Status object. 
   * @return created Status object. 
   */
  public Status createResultStatus(byte status, AreaObject aList);
}
