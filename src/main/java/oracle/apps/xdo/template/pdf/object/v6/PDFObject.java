/*
 * Concrete dictionary object: after the inherited constructors read the header and dictionary from
 * the bytes, the constructor hands the same bytes to parseStream, a protected step that subclasses
 * can override.
 */
package oracle.apps.xdo.template.pdf.object.v6;

import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

// ----------------------------------------------------------------------------
public class PDFObject extends PDFDictionary
{
  public static final String  RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object.v6");

  public PDFObject(byte[] aData) throws Exception
  {
    super(aData);
    parseStream(aData);
  }

  protected void parseStream(byte[] aData) 
  {
  }

  public PDFObject(String aData)
  {
  }

  public int write(OutputStream aOutputStream)
  {
    return -1;
  }

} // END OF PDFObject
