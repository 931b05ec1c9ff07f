/*
 * Declares a named attribute set directly under the root element and registers it in the root's
 * area tree. init rejects any other parent, creates the set under the name attribute, then stores
 * the set's use-attribute-sets value as an entry of that same set. Child attribute elements copy
 * mATree and mName from this object, so this init must run before theirs.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.FORoot;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;

/**
 * The xdofo:attribute-set element.<br>
 *
 */
public class XDOFOAttributeSet extends FOObject
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  String mName;

  /** init function */
  public void init( FOObject inParent, 
                    SimpleProperties inProperties )
  {
    // xdofo:attribute-set must be under fo:root.
    if ( !( inParent instanceof FORoot ) ) 
    {
      throw new IllegalParameterException
        ("xdofo:attribute-set element must be under fo:root element.");
    }

    FORoot root = (FORoot) inParent;

    mATree = root.mATree;
    mName = inProperties.getProperty(AttrKey.FO_NAME);
    mATree.createAttributeSet(mName);

    String useAttributeSets = 
      inProperties.getProperty(AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS);
    // Stored even when the attribute is absent, as whatever getProperty returns for it.
    mATree.putAttribute(mName, AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS,
                        useAttributeSets);

    // Remember the parent node for keeping the doc structure
    setParent(inParent);
    mCanHaveText = false;
  }
}
