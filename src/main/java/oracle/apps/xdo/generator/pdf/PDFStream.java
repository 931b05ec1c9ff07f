/*
 * Collects text for a PDF stream object in an in-memory byte buffer and later writes it as one
 * numbered indirect object. Callers fill the buffer with append or appendL, then call output once.
 * Output wraps the bytes in the object header, a dictionary carrying /Length, the stream and
 * endstream keywords, and endobj. It deflates and encrypts the body when the inherited flags ask
 * for it.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;

/**
 * PDF Stream output class
 *<BR>
 * Only in-memory streams are written; file streams are not supported.
 */
public class PDFStream extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  public static final int STREAM_MEM      = 0;
  public static final int STREAM_FILE     = 1;

  private ByteArrayOutputStream mStream = new ByteArrayOutputStream();
  /**
   * Set at construction; output writes a dictionary and body only for STREAM_MEM, and for any
   * other value the object holds just the obj and endobj lines.
   */
  private int mType = -1;

  public PDFStream(int objno, int genno, int type) 
  {
    mObjNo = objno;
    mGenNo = genno;

    mType = type;
  }


  /**
   * get all data on stream as bytes
   * @return  byte array of data
   */
  public byte[] getStreamAsBytes()
  {
    return mStream.toByteArray();
  }

  public void append(String str)
  {
    try
    {
      // ISO-8859-1 maps each char to one byte, so characters 0 to 255 pass unchanged and any
      // others become the charset's replacement byte.
      mStream.write(str.getBytes("iso-8859-1"));
    }
    catch (IOException e)
    {
      Logger.log(e);
    }
  }

  public void appendL(String str)
  {
    try
    {
      mStream.write(str.getBytes("iso-8859-1"));
      mStream.write(PDFObject.EOL_BYTES);
    }
    catch (IOException e)
    {
      Logger.log(e);
    }
  }

  public void setFile(String fname)
  {
    // TODO
  }

  /**
   * output body data
   *
   * @param out write destination stream
   * @return written length
   */
  public long output(OutputStream out) throws java.io.IOException
  {
    byte[] data = null;

    mStream.flush();
    
    printL(getIDString()+"obj");
    switch (mType)
    {
      case STREAM_MEM:
        data = mStream.toByteArray();
        if (mDoCompress)
        {
          byte[] ddata = DeflateFilter.deflate(data);
          int dlength = ddata.length;

          // The length is taken from the deflated bytes before any encryption, e.g. 1000 raw bytes
          // deflating to 240 give /Length 240.
          printL("<< /Length "+dlength+" /Filter /FlateDecode >>");

          printL("stream");
          if(mDoEncrypt)
          	ddata = encrypt(ddata);
          printB(ddata);
          printL("");
          printL("endstream");
        }
        else
        {
          int dlength = data.length;

          printL("<< /Length "+dlength+" >>");

          printL("stream");
          if(mDoEncrypt)
          	data = encrypt(data);
          printB(data);
          printL("");
          printL("endstream");
        }
        break;
      case STREAM_FILE:
        // TODO
        break;
    }

    printL("endobj");

    byte[] wcontent = getBytes();
    out.write(wcontent);

    // The buffer is dropped once written, so output must be the last call; a later append or
    // output finds no buffer.
    mStream = null;

    return wcontent.length;
  }

}
