package oracle.apps.xdo.template.fo.elements;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents the fo:layout-master-set element and its contents.  This element
 * holds the fo:simple-page-master and fo:page-sequence-master elements,
 * which are looked up by name when pages are laid out.
 *
 * @see oracle.apps.xdo.template.fo.elements.FOSimplePageMaster
 * @see oracle.apps.xdo.template.fo.elements.FOPageSequenceMaster
 */
public final class FOLayoutMasterSet extends FOObject
{

  public static final String  RCS_ID =
    "$Header$";
  /**
   * Evaluated during class initialization, which registers RCS_ID with VersionInfo under this
   * package name.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");
  
  public static final byte STAT_NONE     = 0;
  public static final byte STAT_PGFIRST  = 1;
  public static final byte STAT_PGLAST   = 2;
  public static final byte STAT_BLANK    = 3;
  public static final byte STAT_NOTBLANK = 4;

  // the list of simple page masters.
  // key: the name of the fo:simple-page-master
  Hashtable mLayoutMaster;
  // the list of page sequence masters.
  // key: the name of the fo:page-sequence-master
  Hashtable mPageSeqMaster;
  
  private FoPageReference mCurrentPageRef;

  /**
   * Constructor.
   */
  public FOLayoutMasterSet()
  {
    super();

    mLayoutMaster  = null;
    mPageSeqMaster = null;
    mCurrentPageRef = null;
  }

  /**
   * Registers a simple-page-master or page-sequence-master by its name.
   * Other children are ignored.
   */
  public void addChild(FOObject obj)
  {
    if(obj instanceof FOSimplePageMaster) {
      if( mLayoutMaster == null) {
        mLayoutMaster = new Hashtable();
      }
      // A later simple-page-master with the same name replaces the earlier one. Hashtable rejects
      // a null key, so a master whose mName is null fails here with NullPointerException.
      mLayoutMaster.put(((FOSimplePageMaster)obj).mName, obj);
    } else if(obj instanceof FOPageSequenceMaster) {
      if( mPageSeqMaster == null) {
        mPageSeqMaster = new Hashtable();
      }
      // Same rule as above: the last page-sequence-master registered under a name wins.
      mPageSeqMaster.put(((FOPageSequenceMaster)obj).mName, obj);
    }
  }

  /**
   * get the specified simple-page-master.
   * @param ref the master reference name.
   * @param page the page number of this page.
   * @param state the state of this page, STAT_NONE, STAT_BLANK, STAT_PGFIRST, STAT_PGLAST, STAT_NOTBLANK
   */
  public FOSimplePageMaster getPageMaster(String ref, int page, byte state)
  {
    FOSimplePageMaster master = null;
    String masterName = ref;

    // Cleared on every lookup so cancelCurrnetPage only acts on a reference picked by this call.
    // It stays null when ref names a simple-page-master directly.
    mCurrentPageRef = null;
    if ( mPageSeqMaster!= null ) {
      FOPageSequenceMaster seq = (FOPageSequenceMaster)mPageSeqMaster.get(ref);
      if ( seq != null ) {
        // found the page-sequence-master, now find the correct simple page master.
        mCurrentPageRef = seq.getPageMasterReference(page, state);
        if( mCurrentPageRef == null) {
          throw new ReferenceNotFoundException("Could not found PageMasterReference.");
        }
        masterName = mCurrentPageRef.getMasterReference();
      }
    }
    // When no page-sequence-master is named ref, ref itself is used as the simple-page-master
    // name.
    master = (FOSimplePageMaster)mLayoutMaster.get(masterName);
    if (master == null) {
      throw new ReferenceNotFoundException("Reference " + masterName + " is not defined.");
    }
    return master;
  }
  
  /*
   * Cancels the page reference selected by the last getPageMaster call, if any.
   */
  public void cancelCurrnetPage(String ref, int page, byte state)
  {
    // Nothing to cancel when the last lookup went straight to a simple-page-master.
    if ( mCurrentPageRef == null ) {
      return;
    }
    mCurrentPageRef.cancelPageReference();
    
  }
  /**
   * reset all page sequence masters
   */
  public void reset()
  {
    if ( mPageSeqMaster == null ) {
      return;
    }
    // Every page-sequence-master is reset, whether or not it was used.
    Enumeration master = mPageSeqMaster.elements();    
    while(master.hasMoreElements()) {
      ((FOPageSequenceMaster)master.nextElement()).reset();
    }
  }
}
