/*
 * Keeps each entry as an array of one or three parts and shares equal parts through a pool with
 * reference counts. The pool and counts sit in the thread's session state, so all StringPoolList
 * objects on one thread share them, while mData holds this list's arrays. add swaps each part for
 * its pooled instance and raises its count, remove lowers the counts and drops a part from the
 * pool once its last use goes, and get joins the parts. cleanup empties the shared pool for the
 * whole thread.
 */
package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.Hashtable;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/** 
 * A implementation of <code>StringList</code> that
 * keeps the incoming strings in a reference counted pool
 * held in a <code>Hashtable</code>. 
 * Different occurrences of the same string now share the same 
 * reference.
 * 
 * @see StringList
 */
public class StringPoolList extends StringList
{

  public static final String RCS_ID = 
      "$Header: StringPoolList.java 115.0 $";
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, 
                                     "oracle.apps.xdo.dataengine");

    private static final String STRING_POOL_KEY = "STRING_POOL";
    private static final String REFERENCE_COUNT_KEY = "REFERENCE_COUNT";

    protected Vector mData = new Vector();    

    /**
     * Set after the superclass constructor has run initSessionIfNecessary, which puts both tables
     * into the session.
     */
    protected Hashtable mStringPool = 
        (Hashtable) getSessionValue ( STRING_POOL_KEY );

    protected Hashtable mReferenceCount = 
        (Hashtable) getSessionValue ( REFERENCE_COUNT_KEY );

    protected boolean initSessionIfNecessary() {
        // Only the first list on a thread creates the tables; later lists read the same ones.
        if (super.initSessionIfNecessary()) {
            putSessionValue(STRING_POOL_KEY, new Hashtable() );
            putSessionValue(REFERENCE_COUNT_KEY, new Hashtable() );

            return true;
        }

        return false;             
    }

    public void cleanup() {
        // Clearing these tables affects every list on this thread, not only this one.
        mStringPool.clear();
        mReferenceCount.clear();

        removeSession();
    }

    public void add(String str) {
        String[] subStrings = { str };
        add(subStrings);
    }

    public void add(String str1, String str2, String str3) {
        String[] subStrings = { str1, str2, str3 };
        add(subStrings);
    }

    /**
     * The array passed in is rewritten with pooled parts and stored as is, so the caller must not
     * reuse it. Example: adding parts "a", "b", "a" puts "a" in the pool once with count 2 and "b"
     * with count 1.
     */
    public void add(String[] subStrings) {
        for(int i = 0; i < subStrings.length; ++i) {
            String subStr = (String)mStringPool.get(subStrings[i]);
            if (subStr == null) {
                subStr = subStrings[i];
                mStringPool.put(subStr,subStr);
                mReferenceCount.put(subStr, 
                                    new Integer(1));
            } else {
                int ref_count = ((Integer)mReferenceCount.get(subStr)).
                    intValue();
                mReferenceCount.put(subStr, 
                                    new Integer(ref_count+1));   
            }

            subStrings[i] = subStr;
        }

        mData.addElement(subStrings);
    }

    public Vector toVector() {
        return mData;
    }

    public void addAll(StringList list) {
        // The list must be a StringPoolList. Entries are copied from the source, which keeps them,
        // and each part gains one reference.
        Vector v2 = ((StringPoolList)list).toVector();
        int size = v2.size();
        for(int i = 0; i < size; ++i) {
            // The clone is needed because add rewrites the array and keeps it; without it both
            // lists would hold one shared array.
            add(((String[]) v2.elementAt(i)).clone());
        }
    }

    public void removeAllElements() {
        // The size is read once, because each remove(0) shrinks the list.
        int size = size();
        for(int i = 0; i < size; ++i) {
            remove(0);
        }
    }

    public void remove(int index) {
        String[] subStrings = (String[]) mData.elementAt(index);
        mData.removeElementAt(index);

        for(int i = 0; i < subStrings.length; ++i) {
            int ref_count = ((Integer)mReferenceCount.get(subStrings[i])).
                intValue();
            // Example: "a" with count 2 drops to 1 on the first removal and leaves both tables on
            // the second.
            if (ref_count == 1) {
                // ref_count == 0 if we remove it
                mReferenceCount.remove(subStrings[i]);
                mStringPool.remove(subStrings[i]);
            } else {
                // update ref count
                mReferenceCount.put(subStrings[i], new Integer(ref_count-1));
            }
        }
    }

    public int size() { return mData.size(); }

    public String reassembleStr(int index) {
        // Example: parts {"x", "y", "z"} give "xyz"; a one-part entry returns its single part.
        String subStr[] = (String[]) mData.elementAt(index);

        StringBuffer returnStr = new StringBuffer();

        for(int i = 0; i < subStr.length; ++i) {
            returnStr.append(subStr[i]);
        }

        return returnStr.toString();
    }

    public String get(int index) {
        return reassembleStr(index);
    }
}
