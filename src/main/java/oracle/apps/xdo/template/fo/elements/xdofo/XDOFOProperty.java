/*
 * Sets one document property in the area tree. init requires a properties element as parent, keeps
 * the name attribute as the key and takes the parent's area tree; setProperty later stores the
 * value under that key. The parent's init must run first, since that is where the parent's tree is
 * set.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;

/**
 * The xdofo:property element.<br>
 *
 */
public class XDOFOProperty extends FOObject
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  AreaTree mATree;
  String   mKey;


  /** init function */
  public void init( FOObject inParent, 
                    SimpleProperties inProperties )
  {
    // xdofo:property must be under xdofo:properties
    if ( !( inParent instanceof XDOFOProperties ) ) 
    {
      throw new IllegalParameterException
        ("xdofo:property element must be under xdofo:properties element.");
    }

    mKey = inProperties.getProperty(AttrKey.FO_NAME);
    mATree = inParent.mATree;

    // Remember the parent node for keeping the doc structure
    setParent(inParent);
  }


  public void setProperty(String inValue)
  {
    // Whitespace around the value is removed, so " x " is stored as "x".
    mATree.setDocProperty(mKey, inValue.trim());
  }
}
