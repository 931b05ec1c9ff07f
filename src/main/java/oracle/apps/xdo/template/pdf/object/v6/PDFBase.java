/*
 * Abstract root of the v6 PDF object classes: the byte-array constructor reads the indirect object
 * header and keeps the object number and revision number found before the "obj" keyword, and each
 * subclass must supply write to serialize itself to a stream.
 */
package oracle.apps.xdo.template.pdf.object.v6;

import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.util.FPUtil;

// ----------------------------------------------------------------------------
public abstract class PDFBase
{
  public static final String  RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object.v6");

//==================================================================
// CONSTRUCTOR

  protected String mObjectNumber;
  protected String mRevisionNumber;
  
  protected PDFBase()
  {
  }

  protected PDFBase(byte[] aData)
  {
    parseObjectNumber(aData);
  }

  /**
   * Splits the bytes before the offset FPUtil.indexOf gives for "obj" into tokens, treating bytes
   * at or below space as separators; the first token becomes mObjectNumber, the second
   * mRevisionNumber, and the scan stops there, so "12 0 obj" yields "12" and "0".
   */
  private void parseObjectNumber(byte[] aData)
  {
    int end = FPUtil.indexOf("obj", aData);
    StringBuffer buf = null;

    char c;
    int i = 0; 

    for (; i < end; i++)
    {
      c = (char) aData[i];
      if (c > ' ') 
      {
        if (buf == null) buf = new StringBuffer();
        buf.append(c);
      } 
      else if (buf != null)
      {
        if (mObjectNumber == null) 
        {
          mObjectNumber = buf.toString();
          buf = null;
        } 
        else
        {
          mRevisionNumber = buf.toString();
          break; 
        }
      }
    }
  }

  protected PDFBase(String aData)
  {
  }

//==================================================================
// write

  public abstract int write(OutputStream aOutputStream);
  
//======================================================================  
  
} // END OF PDFBase
