/*
 * Acts as the container for document property elements and may sit only directly under the root
 * element. init throws IllegalParameterException for any other parent, then shares the root's area
 * tree; each child property element copies that tree in its own init and stores its value there.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.FORoot;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;

/**
 * The xdofo:properties element.<br>
 *
 */
public class XDOFOProperties extends FOObject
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
    // xdofo:properties must be under fo:root.
    if ( !( inParent instanceof FORoot ) ) 
    {
      throw new IllegalParameterException
        ("xdofo:properties element must be under fo:root element.");
    }

    FORoot root = (FORoot) inParent;
    // Both fields now refer to one tree object, so values set by the children land in the root's
    // tree.
    mATree = root.mATree; // pointer assignment

    // Remember the parent node for keeping the doc structure
    setParent(inParent);

    mCanHaveText = false;
  }
}
