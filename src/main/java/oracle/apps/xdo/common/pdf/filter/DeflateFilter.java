package oracle.apps.xdo.common.pdf.filter;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import oracle.apps.fnd.common.VersionInfo;

/**
 * /FlateDecode encoder: compresses data in the zlib format that PDF
 * readers expect for Flate streams.
 */
public class DeflateFilter
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.filter");

  /**
   * Compress the data.
   *
   * @param data bytes to compress
   * @return zlib-format compressed bytes
   */
  public static byte[] deflate(byte[] data)
  {
    Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
    deflater.setInput(data);
    deflater.finish();

    ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 64);
    byte[] buf = new byte[8192];
    while (!deflater.finished())
    {
      int n = deflater.deflate(buf);
      out.write(buf, 0, n);
    }
    deflater.end();
    return out.toByteArray();
  }
}
