package oracle.apps.xdo.template.pdf.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;

/**
 * Object storage that keeps the PDF objects in a temporary file instead of the heap.
 * The table itself only holds, per key, where the value lies in the file. Values are Strings
 * (written as ISO-8859-1) or byte arrays, and come back out with the type they went in with.
 * A value put again is appended; the old bytes stay unused in the file until close().
 */
public class FPHashtable extends Hashtable
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  // value kinds kept in the position entry
  private static final long KIND_STRING = 0;
  private static final long KIND_BYTES  = 1;

  private File             mFile;
  private RandomAccessFile mRaf;

  /**
   * @param tmpDir directory in which the temporary file is created
   * @exception IOException the file cannot be created
   */
  public FPHashtable(String tmpDir) throws IOException
  {
    super(100, 1.0f);
    mFile = TmpFile.createTmpFile("xdofp", ".tmp", tmpDir);
    mRaf = new RandomAccessFile(mFile, "rw");
  }

  public synchronized Object put(Object key, Object value)
  {
    try
    {
      Object old = get(key);
      byte[] data;
      long kind;

      if (value instanceof byte[])
      {
        data = (byte[])value;
        kind = KIND_BYTES;
      }
      else
      {
        data = value.toString().getBytes("iso-8859-1");
        kind = KIND_STRING;
      }
      long pos = mRaf.length();
      mRaf.seek(pos);
      mRaf.write(data);
      super.put(key, new long[]{pos, data.length, kind});
      return old;
    }
    catch (IOException ioe)
    {
      throw new IllegalStateException("The temporary object storage cannot be written: " +
                                      ioe.getMessage());
    }
  }

  public synchronized Object get(Object key)
  {
    long[] pos = (long[])super.get(key);

    if (pos == null)
    {
      return null;
    }
    try
    {
      byte[] data = new byte[(int)pos[1]];
      mRaf.seek(pos[0]);
      mRaf.readFully(data);
      if (pos[2] == KIND_BYTES)
      {
        return data;
      }
      return new String(data, "iso-8859-1");
    }
    catch (IOException ioe)
    {
      throw new IllegalStateException("The temporary object storage cannot be read: " +
                                      ioe.getMessage());
    }
  }

  public synchronized Object remove(Object key)
  {
    Object old = get(key);
    super.remove(key);
    return old;
  }

  public synchronized boolean contains(Object value)
  {
    for (Enumeration e = elements(); e.hasMoreElements(); )
    {
      if (value.equals(e.nextElement()))
      {
        return true;
      }
    }
    return false;
  }

  public synchronized Enumeration elements()
  {
    Vector values = new Vector(size());

    for (Enumeration e = keys(); e.hasMoreElements(); )
    {
      values.addElement(get(e.nextElement()));
    }
    return values.elements();
  }

  /**
   * Closes and deletes the temporary file. The table is emptied.
   */
  public synchronized void close()
  {
    super.clear();
    try
    {
      if (mRaf != null)
      {
        mRaf.close();
      }
    }
    catch (IOException ioe)
    {
      Logger.log(ioe);
    }
    mRaf = null;
    if (mFile != null && !mFile.delete())
    {
      mFile.deleteOnExit();
    }
    mFile = null;
  }
}
