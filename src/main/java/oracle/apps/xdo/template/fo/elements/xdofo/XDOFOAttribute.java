/*
 * Registers one named attribute value into a named attribute set held by the area tree. init
 * accepts only an attribute-set parent and copies that parent's area tree and set name, so the
 * parent's init must have run first. setAttribute then stores the value under the set name, keyed
 * by the AttrKey that matches this element's name attribute.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;

/**
 * The xdofo:attribute element.<br>
 *
 */
public class XDOFOAttribute extends FOObject
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  String mSetName;
  String mAttrName;

  /** init function */
  public void init( FOObject inParent, 
                    SimpleProperties inProperties )
  {
    // xdofo:attribute must be under xdofo:attribute-set
    if ( !( inParent instanceof XDOFOAttributeSet ) ) 
    {
      throw new IllegalParameterException
        ("xdofo:attribute element must be under xdofo:attribute-set element.");
    }

    XDOFOAttributeSet parent = (XDOFOAttributeSet) inParent;

    mATree = parent.mATree;
    mSetName = parent.mName;
    // Keeps the name attribute as text; it is turned into an AttrKey only when setAttribute runs.
    mAttrName = inProperties.getProperty(AttrKey.FO_NAME);

    // Remember the parent node for keeping the doc structure
    setParent(inParent);
  }


  public void setAttribute(String inValue)
  {
    // The value is trimmed before storing, so "  bold " is stored as "bold".
    mATree.putAttribute(mSetName, AttrKey.getAttrKey(mAttrName), 
                        inValue.trim());
  }
}
