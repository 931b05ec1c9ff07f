/*
 * Buffers page areas in first-in, first-out order while keeping memory bounded. Puts fill a
 * primary LengthQueue first, then a secondary one; each time the secondary overflows it is written
 * to a uniquely named file in the temp directory and replaced with a fresh one. Gets drain the
 * primary, then reload the spilled files oldest first using the paths kept in mFileList, and last
 * promote the secondary, so pages leave in the order they arrived. A page that is not yet ready to
 * render is held in mNextObject and handed out before anything else on the next get.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.area.PageArea;

// Referenced classes of package
// oracle.apps.xdo.template.fo.util:
// LengthQueue

public class PageAreaQueue
{

    public PageAreaQueue(int i, String s)
    {
        String s1 = System.getProperty("file.separator");
        mLimit = i;
        mNextObject = null;
        // A missing trailing separator is appended, so "/tmp" becomes "/tmp/".
        if(s.endsWith(s1))
        {
            mTmpDir = s;
        } else
        {
            mTmpDir = (new StringBuffer(String.valueOf(String.valueOf(s)))).append(s1).toString();
        }
        mPrimary = new LengthQueue(mLimit);
        mSecondary = new LengthQueue(mLimit);
        mCurrent = mPrimary;
        mCurBuffer = 0;
        mFileList = new Queue();
    }

    public void put(PageArea pagearea)
    {
        // While mCurBuffer is 0, puts go to the primary. An IndexOutOfBoundsException from
        // LengthQueue.put is taken to mean it is full, so writing switches to the secondary and
        // the put is retried.
        if(mCurBuffer == 0)
        {
            try
            {
                mCurrent.put(pagearea);
            }
            catch(IndexOutOfBoundsException _ex)
            {
                mCurrent = mSecondary;
                mCurBuffer = 1;
                put(pagearea);
            }
        } else
        {
            try
            {
                mCurrent.put(pagearea);
            }
            catch(IndexOutOfBoundsException _ex)
            {
                // The full secondary goes to disk before a new one replaces it, so the spilled
                // file is read back ahead of every newer page.
                serializeQueue(mCurrent);
                mSecondary = new LengthQueue(mLimit);
                mCurrent = mSecondary;
                mCurBuffer = 1;
                put(pagearea);
            }
        }
    }

    public PageArea get(IDManager idmanager, Generator generator, Bidi bidi)
    {
        PageArea pagearea = (PageArea)get();
        if(pagearea == null)
            return null;
        // A page that is not ready is kept rather than dropped: the caller gets null, and the next
        // get offers the same page first, which keeps output order.
        if(!pagearea.readyToRender(idmanager, generator, bidi))
        {
            mNextObject = pagearea;
            return null;
        } else
        {
            mNextObject = null;
            return pagearea;
        }
    }

    public Object get()
    {
        Object obj = mNextObject;
        mNextObject = null;
        if(obj == null)
            obj = mPrimary.get();
        if(obj != null)
            return obj;
        // The primary is empty, so spilled files come next, because they hold older pages than the
        // live secondary. The loaded queue replaces the primary while puts carry on into mCurrent.
        String s = (String)mFileList.get();
        if(s != null)
        {
            mPrimary = deSerializeQueue(s);
            obj = mPrimary.get();
        } else
        if(mSecondary.size() > 0)
        {
            // With no files left, the secondary becomes the primary and puts go back to it
            // (mCurBuffer 0), so the next overflow again moves on to a new secondary.
            mPrimary = mSecondary;
            mCurrent = mPrimary;
            mSecondary = new LengthQueue(mLimit);
            mCurBuffer = 0;
            obj = mPrimary.get();
        }
        return obj;
    }

    private void serializeQueue(Queue queue)
    {
        try
        {
            String s = "";
            File file;
            // The file name is "xdo" plus the current milliseconds, retried until no file of that
            // name exists in the temp directory.
            do
            {
                long l = System.currentTimeMillis();
                s = (new StringBuffer("xdo")).append(String.valueOf(l)).toString();
                file = new File(mTmpDir, s);
            } while(file.exists());
            FileOutputStream fileoutputstream = new FileOutputStream(file);
            BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileoutputstream, 1024000);
            ObjectOutputStream objectoutputstream = new ObjectOutputStream(bufferedoutputstream);
            objectoutputstream.writeObject(queue);
            objectoutputstream.flush();
            bufferedoutputstream.close();
            fileoutputstream.close();
            mFileList.put(file.getAbsolutePath());
        }
        catch(Exception exception)
        {
            // Any write failure prints the trace and ends the JVM with status 1.
            exception.printStackTrace();
            System.exit(1);
        }
    }

    private LengthQueue deSerializeQueue(String s)
    {
        LengthQueue lengthqueue = null;
        try
        {
            File file = new File(s);
            FileInputStream fileinputstream = new FileInputStream(file);
            BufferedInputStream bufferedinputstream = new BufferedInputStream(fileinputstream, 1024000);
            ObjectInputStream objectinputstream = new ObjectInputStream(bufferedinputstream);
            lengthqueue = (LengthQueue)objectinputstream.readObject();
            objectinputstream.close();
            bufferedinputstream.close();
            fileinputstream.close();
            // Each spill file is read only once and deleted after loading.
            file.delete();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            System.exit(1);
        }
        return lengthqueue;
    }

    private LengthQueue mSecondary;

    private LengthQueue mCurrent;

    private final byte BUF_SECOND = 1;

    private byte BUF_PRIM = 0;

    private byte mCurBuffer;

    private int mLimit;

    private Queue mFileList;

    private String mTmpDir;

    private Object mNextObject;

    private LengthQueue mPrimary;

    public static final String RCS_ID = "$Header$";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$", "oracle.apps.xdo.template.fo.util");

}
