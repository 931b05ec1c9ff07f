package oracle.apps.xdo.template.fo.elements;

import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;

/* *********************************************************************
 * The root element of FO tree.
 ********************************************************************** */
public class FORoot extends FOObject
{

  public static final String RCS_ID = 
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");

  /** FO page master set object. This object is common in one FO tree */
  private FOLayoutMasterSet mLMS;

  /** Constructor  */
  public FORoot()
  {
    // The root owns the AreaTree; descendants take it from their parent's mATree.
    mATree = new AreaTree();
  }

  /**
   * Initialize this object.
   * @param parent
   * @param aAttrSet
   */
  public void init( FOObject parent, SimpleProperties aAttrSet )
  {
    // this object has no parent
    mStackDir     = 1;

    // Note that FOProperties object has reference to FOProperties of parent
    // object. It must be null for root object.
    mProperties = new FOProperties( null, aAttrSet );
    // Holds only page sequences; addChild drops other element types.
    mChildren = new Vector();
  }

 /**
  * Terminate this object.
  */
  public void end()
  {
    // AREA level output
    mATree.forceOutput();
  }

  /**
   * Save the layout-master-set for future reference. To store the page master
   * set, this method overrides super class's addChild() method
   * @param   aFOObject  A page level element (FOPageSequence)
   * @see FOObject#addChild(oracle.apps.xdo.template.fo.elements.FOObject)
   */
  public void addChild(FOObject aFOObject)
  {
    // [TODO] Highly depending on the sequence of children
    if( aFOObject instanceof FOLayoutMasterSet )
    {
         setLms((FOLayoutMasterSet)aFOObject);
      return;
    }

    if (aFOObject instanceof FOPageSequence)
    {
        mChildren.addElement(aFOObject);
    }
    
  }

  /**
   * Resets PageSequenceMasters which are used while processing this object.
   */
  public void resetPageSeqMaster()
  {
      // Requires a layout-master-set to have been added already; mLMS is otherwise null.
      mLMS.reset();
  }

    public FOSimplePageMaster getPageMaster(String pgseqReference, int absPrefPageNum, byte curPageStatus)
      {
    return mLMS.getPageMaster(pgseqReference, absPrefPageNum, curPageStatus);
  }
 
 public void cancelCurrentPage(String pgseqReference, int absPrefPageNum, byte curPageStatus)
  {
    mLMS.cancelCurrnetPage(pgseqReference, absPrefPageNum, curPageStatus);
  }

  /**
   * Sets Locale for AreaTree.
   * @param language
   */
  public void setLocale(String language)
  {
    mATree.setLocale(language);
  }

  /**
   * Sets generator for this FO tree.
   * @param generator
   */
  public void setGenerator(Generator generator)
  {
    mATree.setGenerator(generator);
  }

  /**
   * Sets the Layout master set object.
   * @param lms A FOLayoutMasterSet object which is defined in this tree.
   */
  public void setLms(FOLayoutMasterSet lms)
  {
      // Only the first layout-master-set is kept; later ones are ignored.
      if (mLMS == null) mLMS = lms;
  }
  
  /**
   * Returns the Layout master set object.
   * @return The FOLayoutMasterSet object which is defined in this tree.
   */
  public FOLayoutMasterSet getLms()
  {
   return mLMS;
  }

  public void setProperties(Properties prop)
  {
    mATree.setProperties(prop);
  }
}
