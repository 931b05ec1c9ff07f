/*
 * Stores each added string as UTF-8 bytes appended to a per-thread temporary file and keeps only
 * each entry's offset in memory, in mIndex. The file and its name live in the thread's session
 * state, so every ScalableStringList created on one thread writes to the same file, and an offset
 * from one such list is valid in another. add appends a record and indexes its offset, get seeks
 * back to read it, and remove drops only the offset while the bytes stay in the file. cleanup must
 * come last on the thread; it closes and deletes the file that all lists there share.
 */
package oracle.apps.xdo.dataengine;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A temp file based implementation of <code>StringList</code> that
 * stores all the strings in a tmp file and keeps only their offsets
 * in memory.
 * 
 * @see StringList
 */
public class ScalableStringList extends StringList
{

  public static final String RCS_ID = 
      "$Header: ScalableStringList.java 115.0 $";
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, 
                                     "oracle.apps.xdo.dataengine");


    private static final String TMP_FILE_NAME_KEY = "TMP_FILE_NAME";
    private static final String TMP_FILE_KEY = "TMP_FILE";

    protected Vector mIndex = new Vector();

    protected String mTmpFileName;

    {
        // The superclass constructor has already called initSessionIfNecessary before this
        // initializer runs, so the session values read here are in place.
        mTmpFileName = (String)getSessionValue(TMP_FILE_NAME_KEY);
    }

    protected RandomAccessFile mTmpFile = 
        (RandomAccessFile)getSessionValue(TMP_FILE_KEY);

    /**
     * Creates the per thread tmp file when a new session is started.
     */
    public boolean initSessionIfNecessary() {
        // Only the first list created on a thread gets true from the superclass and creates the
        // file, in the working directory; later lists on that thread reuse it.
        if (super.initSessionIfNecessary()){
            try {
                String tmpFileName =
                    File.createTempFile("xdo-", ".tmp", new File(".")).getPath();
                
                RandomAccessFile tmpFile =  
                    new RandomAccessFile(tmpFileName, "rw");
    
                putSessionValue(TMP_FILE_NAME_KEY, tmpFileName);
                putSessionValue(TMP_FILE_KEY, tmpFile);
    
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the partly built session is dropped along with the thread's entry.
                removeSession();
            }
        }

        return false;             
    }

    public void cleanup() {
        try {
            mTmpFile.close();
            new File(mTmpFileName).delete();
            removeSession();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Vector getIndex() { return mIndex; }

    public void add(String str) {
        try {
            // Records always go at the end of the file, because get may have left the file pointer
            // in the middle.
            mTmpFile.seek(mTmpFile.length());
            long offset = mTmpFile.getFilePointer();
            // Example: "héllo" is 6 UTF-8 bytes, so the record is writeUTF("6") (two length bytes
            // plus "6") followed by those 6 bytes.
            byte[] bytes = str.getBytes("UTF-8");
            int length = bytes.length;
            // each entry is its byte length written as a UTF string, then the bytes
            mTmpFile.writeUTF(String.valueOf(bytes.length));
            mTmpFile.write(bytes, 0, length);
            mIndex.addElement(new Long(offset));
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
    }

    public void add(String str1, String str2, String str3) {
        // The three parts become a single entry; String.valueOf and append both write a null part
        // as "null".
        add(new StringBuffer(String.valueOf(str1))
            .append(str2)
            .append(str3)
            .toString());
    }


    public void addAll(StringList list) {
        // Moves the offsets: the other list must be a ScalableStringList on the same thread, so
        // its offsets point into this file, and it is left empty.
        Vector idx2 = ((ScalableStringList)list).getIndex();
        int size = idx2.size();
        for(int i = 0; i < size; i++) {
            mIndex.addElement(idx2.elementAt(i));
        }
        idx2.removeAllElements();
    }

    public void removeAllElements() {
        // The size is read once, because each remove(0) shrinks the list.
        int size = size();
        for(int i = 0; i < size; i++) {
            remove(0);
        }
    }

    public void remove(int index) {
        mIndex.removeElementAt(index);
    }

    public int size() {return mIndex.size(); }

    public String get(int index) {
        try {
            long offset = ((Long)mIndex.elementAt(index)).longValue();
            mTmpFile.seek(offset);
            // Reads the length text that add wrote, then exactly that many bytes.
            int length = Integer.parseInt(mTmpFile.readUTF());
            byte[] bytes = new byte[length];
            mTmpFile.readFully(bytes);

            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null is returned only when reading the file fails.
        return null;
    }
     

}
