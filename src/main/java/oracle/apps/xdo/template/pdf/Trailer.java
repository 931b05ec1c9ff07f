/*
 * Builds the trailer text from values read from a PDFParser at construction: /Size, an optional
 * /Info, /ID and /Encrypt when a security object is set, /Root, then startxref and the end marker.
 */
package oracle.apps.xdo.template.pdf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * construct PDF trailer.
 * It consists of PDF info, size of objects, root, trailer id
 * startxref, root
 */
public class Trailer
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");
  private String mSize;
  private String mRoot;
  private String mXrefOffset;
  private String mInfo;
  private String[] mFileID;
  private Integer mSecurityObjID;

  public Trailer(PDFParser pdfParser, String xrefOffset)
  {
    mSize = pdfParser.getNoOfObj();
    mRoot = pdfParser.getRoot();
    mInfo = pdfParser.getInfoRef();
    mFileID = pdfParser.getFileID();
    mSecurityObjID = pdfParser.getSecurityObjectID();
    mXrefOffset = xrefOffset;
  }

  public String generateTrailer()
  {
    // Adds one for object 0, matching the xref's count of numb + 1; 12 objects give /Size 13.
    String size = Integer.toString(Integer.parseInt(mSize) + 1);
    StringBuffer sb = new StringBuffer();

    sb.append("trailer\r\n");
    sb.append("<<\r\n");
    sb.append(new StringBuffer("/Size ").append(size).append("\r\n").toString());
    // '9 0 R' -- info may equal null
    if(mInfo != null)
    {
      sb.append(new StringBuffer("/Info ").append(mInfo).append("\r\n").toString());
    }

    //optional encryption entries
    if(mSecurityObjID != null)
    {
      // /ID is written only together with /Encrypt and needs both file ID strings. The encrypt
      // object is always referenced with generation 0.
      sb.append("/ID [<").append(mFileID[0]).append("><").append(mFileID[1]).append(">]\r\n");
      sb.append("/Encrypt ").append(mSecurityObjID.toString()).append(" 0 R\r\n");
    }

    sb.append(new StringBuffer("/Root ").append(mRoot).append("\r\n").toString());
    sb.append(">>\r\n");
    sb.append("startxref\r\n");
    sb.append(new StringBuffer(String.valueOf(mXrefOffset)).append("\r\n").toString());
    sb.append("%%EOF\r\n");
    return sb.toString();
  }
}
