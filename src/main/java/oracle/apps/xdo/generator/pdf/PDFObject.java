package oracle.apps.xdo.generator.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.security.PDFStandardSecurity;

/**
 * Base class of the PDF objects that PDFGenerator writes.
 *<BR>
 * An object knows its object and generation numbers, whether its strings
 * and streams are encrypted and compressed, and whether it can be written
 * at the next page end (writable) or only at the close of the document.
 * Subclasses put their text into the output buffer with print, printL and
 * printB, and output() writes the buffer and returns its byte count.
 */
public abstract class PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  /** End of line used in the PDF file. */
  public static final byte[] EOL_BYTES = { '\r', '\n' };

  protected int mObjNo;
  protected int mGenNo;

  protected PDFStandardSecurity mSecurity = null;
  protected boolean mDoEncrypt = false;
  protected boolean mDoCompress = false;

  private boolean mWritable = false;

  private ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

  /**
   * @return the reference prefix "N G " (with a trailing space), so that
   *         callers append "obj" or "R"
   */
  public String getIDString()
  {
    return mObjNo + " " + mGenNo + " ";
  }

  /**
   * Set the security handler; strings and streams of this object are then
   * encrypted. Null turns encryption off.
   */
  public void setSecurity(PDFStandardSecurity security)
  {
    mSecurity = security;
    mDoEncrypt = (security != null);
  }

  public void doCompress(boolean doCompress)
  {
    mDoCompress = doCompress;
  }

  /**
   * @return true when the object may be written at the next page end
   */
  public boolean isWritable()
  {
    return mWritable;
  }

  public void setWritable(boolean writable)
  {
    mWritable = writable;
  }

  /**
   * Write this object.
   *
   * @param out destination
   * @return the number of bytes written
   */
  public abstract long output(OutputStream out) throws IOException;

  //-------------------------------------------------------------------------
  // Output buffer

  /**
   * Add text (ISO-8859-1) to the buffer.
   */
  protected void print(String str)
  {
    try
    {
      mBuffer.write(str.getBytes("ISO-8859-1"));
    }
    catch (IOException e)
    {
      Logger.log(e);
    }
  }

  /**
   * Add text and an end of line to the buffer.
   */
  protected void printL(String str)
  {
    print(str);
    printB(EOL_BYTES);
  }

  /**
   * Add bytes to the buffer.
   */
  protected void printB(byte[] data)
  {
    if (data != null)
      mBuffer.write(data, 0, data.length);
  }

  /**
   * @return everything buffered so far; the buffer is emptied
   */
  protected byte[] getBytes()
  {
    byte[] b = mBuffer.toByteArray();
    mBuffer.reset();
    return b;
  }

  //-------------------------------------------------------------------------
  // Helpers

  /**
   * Encrypt string or stream data with the key of this object.
   */
  protected byte[] encrypt(byte[] data)
  {
    if (mSecurity == null)
      return data;
    return mSecurity.encrypt(mObjNo, mGenNo, data);
  }

  /**
   * Make a literal string "(...)" from text, encrypted when this object
   * is encrypted. Characters outside Latin-1 are written as UTF-16 with a
   * byte order mark.
   */
  protected byte[] literalString(String text)
  {
    byte[] data;
    try
    {
      boolean latin1 = true;
      for (int i = 0; i < text.length(); i++)
      {
        if (text.charAt(i) > 0xff)
        {
          latin1 = false;
          break;
        }
      }
      if (latin1)
      {
        data = text.getBytes("ISO-8859-1");
      }
      else
      {
        byte[] utf = text.getBytes("UTF-16BE");
        data = new byte[utf.length + 2];
        data[0] = (byte)0xfe;
        data[1] = (byte)0xff;
        System.arraycopy(utf, 0, data, 2, utf.length);
      }
    }
    catch (UnsupportedEncodingException e)
    {
      data = text.getBytes();
    }
    if (mDoEncrypt)
      data = encrypt(data);

    byte[] escaped = PDFString.escape(data);
    byte[] result = new byte[escaped.length + 2];
    result[0] = '(';
    System.arraycopy(escaped, 0, result, 1, escaped.length);
    result[result.length - 1] = ')';
    return result;
  }

  /**
   * Converts float value type to String, truncated to three decimals: the rule of
   * PDFGenerator.f2s, so page content and objects write numbers alike.
   */
  public static String f2s(float f)
  {
    return PDFGenerator.f2s(f);
  }

  /**
   * @return "/Key [a b c]" for the values
   */
  protected String getArrayAsString(String key, float[] values)
  {
    StringBuffer buf = new StringBuffer(key);
    buf.append(" [");
    for (int i = 0; i < values.length; i++)
    {
      if (i > 0)
        buf.append(' ');
      buf.append(f2s(values[i]));
    }
    buf.append(']');
    return buf.toString();
  }

  /**
   * @return "/Key [true false]" for the values
   */
  protected String getArrayAsString(String key, boolean[] values)
  {
    StringBuffer buf = new StringBuffer(key);
    buf.append(" [");
    for (int i = 0; i < values.length; i++)
    {
      if (i > 0)
        buf.append(' ');
      buf.append(values[i] ? "true" : "false");
    }
    buf.append(']');
    return buf.toString();
  }

  /**
   * Write the buffer to out.
   *
   * @return the number of bytes written
   */
  protected long flush(OutputStream out) throws IOException
  {
    byte[] b = getBytes();
    out.write(b);
    return b.length;
  }
}
