/*
 * Decodes a conditional page-master reference and answers whether it applies to a given page.
 * `init` turns the page-position, odd-or-even and blank-or-not-blank attributes into byte codes
 * and keeps the master-reference name. `getPageReference` then tests those codes against the page
 * number and page type it is given, and returns this object if any one test passes.
 * `cancelPageReference` and `reset` are empty, so nothing changes between calls after `init`.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;

public final 
	   class FOConditionalPageMasterReference extends FOObject
	   implements FoPageReference {
	   // Header info
	   public static final String RCS_ID = 
	     "$Header$";
	   public static final boolean RCS_ID_RECORDED = 
	     VersionInfo.recordClassVersion(RCS_ID, 
	                                    "oracle.apps.xdo.template.fo.elements");
	   // constants
	   private static final byte NOT_DEFINED = 0;
	   private static final byte PAGE_FIRST = 1;
	   private static final byte PAGE_LAST = 2;
	   private static final byte PAGE_REST = 3;
	   private static final byte PAGE_ANY = 4;
	   private static final byte EVENODD_EVEN = 1;
	   private static final byte EVENODD_ODD = 2;
	   private static final byte EVENODD_ANY = 3;
	   private static final byte BLANK_BLANK = 1;
	   private static final byte BLANK_NOTBLANK = 2;
	   private static final byte BLANK_ANY = 3;

	   // variables
	   String mMasterReference;
	   byte mPagePos;
	   byte mOddEven;
	   byte mBlankOrNot;

	   public FOConditionalPageMasterReference() {
	   }

	   /**
	    * The parent's area tree is copied and attribute sets are expanded first. Properties and
	    * children are then dropped, because the object keeps only the four values decoded below.
	    */
	   public void init(FOObject parent, SimpleProperties props) {
	       mATree = parent.mATree;
	       expandAttributeSet(props, false);
	       mProperties = null;
	       mChildren = null;
	       setParent(parent);
	       parent.addChild(this);
	       mMasterReference = props.getProperty(AttrKey.FO_MASTER_REFERENCE);
	       mPagePos = getPagePos(props.getProperty(AttrKey.FO_PAGE_POSITION));
	       mOddEven = getOddEven(props.getProperty(AttrKey.FO_ODD_OR_EVEN));
	       mBlankOrNot = getBlankOrNot(props.getProperty(AttrKey.FO_BLANK_OR_NOT_BLANK));

	   }

	   /**
	    * The three checks are combined with OR, in this order. Example: page-position absent and
	    * odd-or-even="even" with `curPage` 4 gives `checkPagePos` false and `checkOddEven` true,
	    * so this object is returned.
	    */
	   public FoPageReference getPageReference(int curPage, byte pageType) {
	       if (checkPagePos(curPage, pageType))
	       { return this; }
	       if (checkOddEven(curPage, pageType))
	       { return this; }
	       if (checkBlankOrNot(curPage, pageType))
	       { return this; }
	       return null;
	   }

	   public void cancelPageReference() {
	   }
	   
	   public String getMasterReference() {
	      return mMasterReference;
	   }

	   public void reset() {
	   }

	   // ---------------------------
	   // Private/Protected Methods
	   // ---------------------------
	   private byte getPagePos(String pagePos) {
	       // Null means the attribute is absent and maps to `NOT_DEFINED`. Any value other than
	       // first, last or rest, including any misspelling, falls through to `PAGE_ANY`.
	       if (pagePos == null)
	       { return NOT_DEFINED; }
	       if (pagePos.equalsIgnoreCase("first"))
	       { return PAGE_FIRST; }
	       if (pagePos.equalsIgnoreCase("last"))
	       { return PAGE_LAST; }
	       if (pagePos.equalsIgnoreCase("rest"))
	       { return PAGE_REST; }
	       return PAGE_ANY;
	   }

	   /**
	    * `PAGE_FIRST` matches only `pageType` 1 and `PAGE_LAST` only `pageType` 2. `PAGE_REST` and
	    * `PAGE_ANY` accept every page type, and an absent attribute never matches.
	    */
	   private boolean checkPagePos(int curPage, byte pageType)
	   {	     
	    switch (mPagePos) {
	    case PAGE_FIRST:
   		   if (pageType == 1) { return true; }
	       return false;
	    case PAGE_LAST:
		   if (pageType == 2) { return true; }
	       return false;
	    case PAGE_REST:
	       return true;
	    case PAGE_ANY:
	       return true;
		case NOT_DEFINED:
		       return false;
	    default:
	       return false;
	    }
	   }
	   
	   /**
	    * Case-insensitive. Null gives `NOT_DEFINED`, and any string other than even or odd gives
	    * `EVENODD_ANY`.
	    */
	   private byte getOddEven(String oddEven) {
	       if (oddEven == null)
	       { return NOT_DEFINED; }
	       if (oddEven.equalsIgnoreCase("even"))
	       { return EVENODD_EVEN; }
	       if (oddEven.equalsIgnoreCase("odd"))
	       { return EVENODD_ODD; }
	       return EVENODD_ANY;
	   }	 
	   /**
	    * `EVENODD_ANY` and `NOT_DEFINED` never match here. Example: `curPage` 3 gives 3 % 2 == 1,
	    * which matches only `EVENODD_ODD`; a negative odd page yields -1 and matches neither.
	    */
	   private boolean checkOddEven(int curPage, byte pageType)
	   {	     
	    if (curPage % 2 == 0 && mOddEven == EVENODD_EVEN)
	      return true;
	    if (curPage % 2 == 1 && mOddEven == EVENODD_ODD)
	      return true;
	    return false;
	   }
	   
	   /**
	    * Null gives `NOT_DEFINED`, and any string other than blank or not-blank gives `BLANK_ANY`.
	    */
	   private byte getBlankOrNot(String blankOrNot) {
	     if (blankOrNot == null)
	        { return NOT_DEFINED; }
	     if (blankOrNot.equalsIgnoreCase("blank"))
	        { return BLANK_BLANK; }
	     if (blankOrNot.equalsIgnoreCase("not-blank"))
	        { return BLANK_NOTBLANK; }
	     return BLANK_ANY;
	   } 
	   /**
	    * Only `pageType` 3 (for blank) and 4 (for not-blank) can match; `BLANK_ANY` and
	    * `NOT_DEFINED` always return false.
	    */
	   private boolean checkBlankOrNot(int curPage, byte pageType)
	   {	     
	     // the current page type decides whether blank-or-not-blank matches.
	     if (mBlankOrNot == BLANK_BLANK && pageType == 3)
	       return true;
	     if (mBlankOrNot == BLANK_NOTBLANK && pageType == 4)
	       return true;
	     return false;
	   }
	   
}
