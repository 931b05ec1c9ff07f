/*
 * Represents a form XObject, a reusable drawing whose content stream is the command string given
 * at construction. The drawing is bounded by the box from 0,0 to width,height and may refer to a
 * resources object. output writes the dictionary and stream, then releases the data. setData may
 * replace the content before output, and output is meant to run once.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents XObject object in PDF format.
 *
 * @version $Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/PDFFormXObject.java,v 1.5 2004/02/27 18:55:16 devone Exp $
 */
public class PDFFormXObject extends PDFObject
{
  public static final String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/PDFFormXObject.java,v 1.5 2004/02/27 18:55:16 devone Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.pdf");

  private byte[] mData;

  private String mName;
  private String mCmd;

  private float mWidth;
  private float mHeight;

  private int mFormat;

  private PDFResources mResources;

  /**
   * Constructor for PDFFormXObject.
   *
   * @param objNo object number
   * @param genNo generation number
   */
  public PDFFormXObject(int objNo, int genNo, String name, 
                    float w, float h, String cmd, PDFResources resources)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mName  = name;
    mWidth = w;
    mHeight = h;

    mResources = resources;

    // The command is converted with the platform default charset, and /Length is later taken from
    // these same bytes, so the declared length always matches the stream body.
    setData(cmd.getBytes());
  }

  /**
   * Set the data of this object.
   *
   * @param   data       output data
   *
   */
  public void setData(byte[] data)
  {
    mData = data;
  }

  public String getName()
  {
    return mName;
  }

  public long output(OutputStream out)
                         throws IOException 
  {
    long len = 0;

    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /XObject");
    printL("/Subtype /Form");
    printL("/Name " + mName);
    // /Length must equal the byte count that printB writes between stream and endstream; for
    // example, the command "0 0 m" gives /Length 5.
    printL("/Length " + mData.length);
    // Width and height use Java's default float text, so a width of 612 is written as 612.0.
    printL("/BBox[0 0 " + mWidth + " " + mHeight + "]");
    printL("/FormType 1");

    if (mResources != null)
    {
      // Resources are written as a reference to the separate resources object and are omitted when
      // none was given.
      printL("/Resources " + mResources.getIDString() + "R");
    }

    printL(">>");
    printL("stream");
    printB(mData);
    printL("endstream");
    printL("endobj");

    byte[] b = getBytes();
    out.write(b);
    len = b.length;
    b = null;
    // The data is dropped after writing to free memory, so a second output call would fail when it
    // reads mData.length.
    mData = null;
    return len;
  }
}
