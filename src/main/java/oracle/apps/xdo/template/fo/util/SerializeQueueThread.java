/*
 * Thread that writes one Queue to a file and then records that file's name in a second Queue.
 * setParameters has to be called before the thread starts, because run reads both fields.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import oracle.apps.fnd.common.VersionInfo;

// Referenced classes of package
// oracle.apps.xdo.template.fo.util:
// Queue

public class SerializeQueueThread extends Thread
{

    public SerializeQueueThread()
    {
    }

    public void setParameters(Queue queue, Queue queue1)
    {
        mTobeSerialized = queue;
        mFileList = queue1;
    }

    public void run()
    {
        try
        {
            long l = System.currentTimeMillis();
            // The file name is the current time in milliseconds, a relative path resolved against
            // the working directory.
            String s = String.valueOf(l);
            FileOutputStream fileoutputstream = new FileOutputStream(s);
            BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileoutputstream, 2048);
            ObjectOutputStream objectoutputstream = new ObjectOutputStream(bufferedoutputstream);
            objectoutputstream.writeObject(mTobeSerialized);
            objectoutputstream.flush();
            bufferedoutputstream.flush();
            fileoutputstream.close();
            // The name is added only after the streams are flushed and the file is closed.
            mFileList.put(s);
        }
        catch(Exception exception)
        {
            // Any failure prints the trace and exits the JVM with status 1.
            exception.printStackTrace();
            System.exit(1);
        }
    }

    public static final String RCS_ID = "$Header$";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$", "oracle.apps.xdo.template.fo.util");

    private Queue mTobeSerialized;

    private Queue mFileList;
}
