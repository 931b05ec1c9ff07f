package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;

/**
 * An image XObject.
 *<BR>
 * JPEG data is passed through with /DCTDecode; its colour space (gray, RGB
 * or CMYK) is read from the frame header. Other images are given as 8-bit
 * RGB samples and stored with /FlateDecode when compression is on. The
 * stream is encrypted when the document is.
 *
 * @version $Header$
 */
public class PDFImage extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private String mName;
  private int    mWidth;
  private int    mHeight;
  private int    mFormat;

  private byte[] mData;
  private boolean mIsDCT = false;

  /**
   * Constructor for PDFImage.
   *
   * @param objNo  object number
   * @param genNo  generation number
   * @param name   resource name, e.g. "/Im0"
   * @param width  width in pixels
   * @param height height in pixels
   * @param format image format (0 JPEG, 1 GIF, 2 PNG, 3 BMP, 4 DIB)
   */
  public PDFImage(int objNo, int genNo, String name, int width, int height,
                  int format)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mName = name;
    mWidth = width;
    mHeight = height;
    mFormat = format;
  }

  public String getName()
  {
    return mName;
  }

  /**
   * Set JPEG file data, written as it is.
   */
  public void setDCTData(byte[] data)
  {
    mData = data;
    mIsDCT = true;
  }

  /**
   * Set the samples: 3 bytes (R, G, B) per pixel, rows from the top.
   */
  public void setRGBData(byte[] data)
  {
    mData = data;
    mIsDCT = false;
  }

  /**
   * @return the number of colour components in a JPEG's frame header
   *         (SOFn marker), or 3 when none is found
   */
  static int getJPEGComponents(byte[] jpeg)
  {
    int p = 2;   // after SOI
    while (p + 4 <= jpeg.length)
    {
      if ((jpeg[p] & 0xff) != 0xff)
      {
        p++;
        continue;
      }
      int marker = jpeg[p + 1] & 0xff;
      if (marker == 0xff)
      {
        p++;
        continue;
      }
      if (marker == 0xd8 || marker == 0x01 || (marker >= 0xd0 && marker <= 0xd7))
      {
        p += 2;
        continue;
      }
      int len = ((jpeg[p + 2] & 0xff) << 8) | (jpeg[p + 3] & 0xff);
      boolean sof = marker >= 0xc0 && marker <= 0xcf
                    && marker != 0xc4 && marker != 0xc8 && marker != 0xcc;
      if (sof)
      {
        if (p + 9 < jpeg.length)
          return jpeg[p + 9] & 0xff;
        break;
      }
      if (marker == 0xda || marker == 0xd9)
        break;
      p += 2 + len;
    }
    return 3;
  }

  /**
   * @return true when the JPEG has an Adobe APP14 marker (its CMYK data
   *         is then stored inverted)
   */
  private static boolean hasAdobeMarker(byte[] jpeg)
  {
    for (int p = 2; p + 9 < jpeg.length && p < 65536; p++)
    {
      if ((jpeg[p] & 0xff) == 0xff && (jpeg[p + 1] & 0xff) == 0xee
          && jpeg[p + 4] == 'A' && jpeg[p + 5] == 'd' && jpeg[p + 6] == 'o'
          && jpeg[p + 7] == 'b' && jpeg[p + 8] == 'e')
        return true;
    }
    return false;
  }

  public long output(OutputStream out)
                         throws IOException
  {
    byte[] data = (mData == null) ? new byte[0] : mData;
    String filter = null;
    String colorSpace = "/DeviceRGB";
    String decode = null;

    if (mIsDCT)
    {
      filter = "/DCTDecode";
      int components = getJPEGComponents(data);
      if (components == 1)
        colorSpace = "/DeviceGray";
      else if (components == 4)
      {
        colorSpace = "/DeviceCMYK";
        if (hasAdobeMarker(data))
          decode = "[1 0 1 0 1 0 1 0]";
      }
    }
    else if (mDoCompress)
    {
      filter = "/FlateDecode";
      data = DeflateFilter.deflate(data);
    }
    if (mDoEncrypt)
      data = encrypt(data);

    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /XObject");
    printL("/Subtype /Image");
    printL("/Name " + mName);
    printL("/Width " + mWidth);
    printL("/Height " + mHeight);
    printL("/ColorSpace " + colorSpace);
    printL("/BitsPerComponent 8");
    if (decode != null)
      printL("/Decode " + decode);
    if (filter != null)
      printL("/Filter " + filter);
    printL("/Length " + data.length);
    printL(">>");
    printL("stream");
    printB(data);
    printL("");
    printL("endstream");
    printL("endobj");

    mData = null;
    return flush(out);
  }
}
