package oracle.apps.xdo.common.pdf.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Writes the objects of a standard Type1 font resource: the font and its encoding. The font is
 * numbered right after its encoding, so the font's /Encoding points at the number before its
 * own.
 */
public class Type1FontDef
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.util");

  public Type1FontDef()
  {
  }

  /**
   * @param objNo number of the encoding object
   * @return the encoding object: WinAnsiEncoding
   */
  public String getEncodingDef(String objNo)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(objNo).append(" 0 obj\r\n");
    sb.append("<< /Type /Encoding /BaseEncoding /WinAnsiEncoding >>\r\n");
    sb.append("endobj\r\n");
    return sb.toString();
  }

  /**
   * @param baseFont standard font name, e.g. "Helvetica"
   * @param alias resource name of the font, without slash
   * @param objNo number of the font object; the encoding is objNo - 1
   * @return the font object
   */
  public String getFontDef(String baseFont, String alias, String objNo)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(objNo).append(" 0 obj\r\n");
    sb.append("<< /Type /Font /Subtype /Type1 /Name /").append(alias);
    sb.append(" /BaseFont /").append(baseFont);
    // the symbolic fonts keep their built-in encoding
    if (!"Symbol".equals(baseFont) && !"ZapfDingbats".equals(baseFont))
    {
      sb.append(" /Encoding ").append(Integer.parseInt(objNo.trim()) - 1).append(" 0 R");
    }
    sb.append(" >>\r\n");
    sb.append("endobj\r\n");
    return sb.toString();
  }
}
