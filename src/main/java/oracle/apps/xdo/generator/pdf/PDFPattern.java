package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;

/**
 * A coloured tiling pattern (PatternType 1, PaintType 1): one tile of
 * tileW by tileH drawn by the content given with setData, repeated over
 * the filled area. The content is compressed and encrypted like a
 * content stream.
 *
 * @version $Header$
 */
public class PDFPattern extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private String mName;
  private float  mWidth;
  private float  mHeight;
  private PDFResources mResources;
  private byte[] mData = new byte[0];

  /**
   * Constructor for PDFPattern.
   *
   * @param objNo     object number
   * @param genNo     generation number
   * @param name      resource name, e.g. "/p1"
   * @param tileW     tile width
   * @param tileH     tile height
   * @param resources resources of the tile content
   */
  public PDFPattern(int objNo, int genNo, String name, float tileW, float tileH,
                    PDFResources resources)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mName = name;
    mWidth = tileW;
    mHeight = tileH;
    mResources = resources;
  }

  public String getName()
  {
    return mName;
  }

  public float getWidth()
  {
    return mWidth;
  }

  public float getHeight()
  {
    return mHeight;
  }

  /**
   * Set the tile's content stream.
   */
  public void setData(byte[] data)
  {
    mData = (data == null) ? new byte[0] : data;
  }

  public long output(OutputStream out)
                         throws IOException
  {
    byte[] data = mData;
    if (mDoCompress)
      data = DeflateFilter.deflate(data);
    if (mDoEncrypt)
      data = encrypt(data);

    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /Pattern");
    printL("/PatternType 1");
    printL("/PaintType 1");
    printL("/TilingType 1");
    printL("/BBox [0 0 " + f2s(mWidth) + " " + f2s(mHeight) + "]");
    printL("/XStep " + f2s(mWidth));
    printL("/YStep " + f2s(mHeight));
    if (mResources != null)
      printL("/Resources " + mResources.getIDString() + "R");
    if (mDoCompress)
      printL("/Filter /FlateDecode");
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
