package oracle.apps.xdo.common.image;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * PNG Decoder.<br>
 * Reads every colour type (gray, RGB, palette, gray with alpha, RGBA), bit
 * depths 1 to 16 and Adam7 interlacing. Transparency (alpha channel or tRNS)
 * is composited over white; when mask colours are set, each pixel becomes the
 * first mask colour if it is not fully transparent and the second one if it
 * is. 16-bit samples keep their high byte. The header pass reads IHDR and the
 * resolution from pHYs.
 */
public class PNGImageDecoder extends ImageDecoder
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.common.image");

  protected static final byte[] PNG_SIGNATURE =
    { (byte)0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' };

  public static final int COLOR_GRAY       = 0;
  public static final int COLOR_RGB        = 2;
  public static final int COLOR_PALETTE    = 3;
  public static final int COLOR_GRAY_ALPHA = 4;
  public static final int COLOR_RGB_ALPHA  = 6;

  /**
   * Adam7 passes: x start, y start, x step, y step.
   */
  private static final int[][] ADAM7 =
  {
    {0, 0, 8, 8}, {4, 0, 8, 8}, {0, 4, 4, 8}, {2, 0, 4, 4},
    {0, 2, 2, 4}, {1, 0, 2, 2}, {0, 1, 1, 2}
  };

  protected DataInputStream _dis;
  protected Object _px;

  protected int _bitDepth;
  protected int _colorType;
  protected int _interlace;
  protected int _channels;

  /** palette as 0xRRGGBB */
  protected int[] _palette;
  /** alpha of each palette entry (tRNS), 255 when not given */
  protected int[] _paletteAlpha;
  /** transparent gray or RGB sample value (tRNS), -1 when not given */
  protected int _trnsGray = -1;
  protected int _trnsR = -1;
  protected int _trnsG = -1;
  protected int _trnsB = -1;

  /** compressed image data; the header pass keeps the first IDAT here */
  protected ByteArrayOutputStream _idat = new ByteArrayOutputStream();
  protected boolean _idatEnded = false;

  public PNGImageDecoder(InputStream is)
  {
    _dis = new DataInputStream(is);
  }

  protected Object decode(int pxtype, boolean decHeader, boolean decData) throws IOException
  {
    // The data pass needs the header, so it is read first whatever decHeader says.
    if ((decHeader || decData) && !_headerDecoded) {
      readHeader();
      _headerDecoded = true;
    }

    if (decData && !_dataDecoded) {
      readImageData();
      long bytesPerPixel = (pxtype == DECTYPE_BYTEARRAY) ? 3L : 1L;
      if ((long)_width * (long)_height * bytesPerPixel > Integer.MAX_VALUE) {
        throw new IOException("PNG image dimensions too large: " + _width + "x" + _height);
      }
      Object px = ImageDecoder.getPixelObject(pxtype, _width, _height);
      decodePixels(inflate(_idat.toByteArray()), px);
      _idat = null;
      _px = px;
      _dataDecoded = true;
    }
    return _px;
  }

  /**
   * Read the signature and the chunks up to the first IDAT.
   */
  protected void readHeader() throws IOException
  {
    byte[] sig = new byte[8];
    _dis.readFully(sig);
    for (int i = 0; i < sig.length; i++) {
      if (sig[i] != PNG_SIGNATURE[i]) {
        throw new IOException("Invalid PNG Signature found");
      }
    }

    boolean ihdr = false;
    while (true) {
      int len = _dis.readInt();
      String type = readChunkType();
      if (len < 0) {
        throw new IOException("Invalid PNG chunk length: " + type);
      }
      byte[] data = new byte[len];
      _dis.readFully(data);
      _dis.readInt(); // CRC

      if ("IHDR".equals(type)) {
        readIHDR(data);
        ihdr = true;
      } else if (!ihdr) {
        throw new IOException("PNG IHDR chunk not found");
      } else if ("PLTE".equals(type)) {
        readPLTE(data);
      } else if ("tRNS".equals(type)) {
        readTRNS(data);
      } else if ("pHYs".equals(type)) {
        readPHYS(data);
      } else if ("IDAT".equals(type)) {
        _idat.write(data, 0, len);
        break;
      } else if ("IEND".equals(type)) {
        throw new IOException("No PNG image data found");
      }
      // other chunks are skipped
    }
    Logger.log(this, "W:" + _width + ",H:" + _height + ",Depth:" + _bitDepth +
               ",Color:" + _colorType + ",Interlace:" + _interlace, 1);

    if (_colorType == COLOR_PALETTE && _palette == null) {
      throw new IOException("No PNG palette found");
    }
  }

  private String readChunkType() throws IOException
  {
    byte[] t = new byte[4];
    _dis.readFully(t);
    return new String(t, "ISO-8859-1");
  }

  private void readIHDR(byte[] d) throws IOException
  {
    _width = readInt(d, 0);
    _height = readInt(d, 4);
    _bitDepth = btoi(d[8]);
    _colorType = btoi(d[9]);
    _interlace = btoi(d[12]);

    switch (_colorType) {
      case COLOR_GRAY:       _channels = 1; break;
      case COLOR_RGB:        _channels = 3; break;
      case COLOR_PALETTE:    _channels = 1; break;
      case COLOR_GRAY_ALPHA: _channels = 2; break;
      case COLOR_RGB_ALPHA:  _channels = 4; break;
      default:
        throw new IOException("Invalid PNG color type: " + _colorType);
    }
    if (_width <= 0 || _height <= 0 ||
        (_bitDepth != 1 && _bitDepth != 2 && _bitDepth != 4 &&
         _bitDepth != 8 && _bitDepth != 16)) {
      throw new IOException("Invalid PNG header");
    }
  }

  private void readPLTE(byte[] d)
  {
    int n = d.length / 3;
    _palette = new int[n];
    _paletteAlpha = new int[n];
    for (int i = 0, j = 0; i < n; i++, j += 3) {
      _palette[i] = (btoi(d[j]) << 16) + (btoi(d[j+1]) << 8) + btoi(d[j+2]);
      _paletteAlpha[i] = 255;
    }
  }

  private void readTRNS(byte[] d)
  {
    switch (_colorType) {
      case COLOR_PALETTE:
        if (_paletteAlpha != null) {
          for (int i = 0; i < d.length && i < _paletteAlpha.length; i++) {
            _paletteAlpha[i] = btoi(d[i]);
          }
        }
        break;
      case COLOR_GRAY:
        if (d.length >= 2) _trnsGray = readShort(d, 0);
        break;
      case COLOR_RGB:
        if (d.length >= 6) {
          _trnsR = readShort(d, 0);
          _trnsG = readShort(d, 2);
          _trnsB = readShort(d, 4);
        }
        break;
    }
  }

  private void readPHYS(byte[] d)
  {
    // Unit 1 is the metre; an unknown unit only gives the aspect ratio.
    if (d.length >= 9 && d[8] == 1) {
      _xResolution = (int)Math.round(readInt(d, 0) * 0.0254);
      _yResolution = (int)Math.round(readInt(d, 4) * 0.0254);
    }
  }

  /**
   * Collect the remaining IDAT chunks, up to IEND or the first other chunk
   * after them.
   */
  protected void readImageData() throws IOException
  {
    while (!_idatEnded) {
      int len;
      try {
        len = _dis.readInt();
      } catch (java.io.EOFException e) {
        break; // a file cut after its image data
      }
      String type = readChunkType();
      byte[] data = new byte[len];
      _dis.readFully(data);
      _dis.readInt(); // CRC
      if ("IDAT".equals(type)) {
        _idat.write(data, 0, len);
      } else {
        _idatEnded = true;
      }
    }
  }

  private static byte[] inflate(byte[] data) throws IOException
  {
    Inflater inf = new Inflater();
    inf.setInput(data);
    ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
    byte[] buf = new byte[8192];
    try {
      while (!inf.finished()) {
        int n = inf.inflate(buf);
        if (n == 0 && (inf.needsInput() || inf.needsDictionary())) {
          break; // truncated data: decode what there is
        }
        out.write(buf, 0, n);
      }
    } catch (DataFormatException e) {
      throw new IOException("Invalid PNG image data: " + e.getMessage());
    } finally {
      inf.end();
    }
    return out.toByteArray();
  }

  /**
   * Unfilter the scanlines (of each interlace pass) and set the pixels.
   */
  protected void decodePixels(byte[] raw, Object px) throws IOException
  {
    int bitsPerPixel = _bitDepth * _channels;
    int bpp = Math.max(1, bitsPerPixel / 8); // filter distance in bytes
    int pos = 0;

    int passes = (_interlace == 1) ? ADAM7.length : 1;
    for (int p = 0; p < passes; p++) {
      int x0 = 0, y0 = 0, dx = 1, dy = 1;
      if (_interlace == 1) {
        x0 = ADAM7[p][0]; y0 = ADAM7[p][1]; dx = ADAM7[p][2]; dy = ADAM7[p][3];
      }
      int pw = (_width - x0 + dx - 1) / dx;
      int ph = (_height - y0 + dy - 1) / dy;
      if (pw <= 0 || ph <= 0) {
        continue;
      }
      int stride = (int)(((long)pw * bitsPerPixel + 7) / 8);
      byte[] prev = new byte[stride];
      byte[] cur = new byte[stride];

      for (int row = 0; row < ph; row++) {
        if (pos + 1 + stride > raw.length) {
          throw new IOException("PNG image data too short");
        }
        int filter = btoi(raw[pos]);
        System.arraycopy(raw, pos + 1, cur, 0, stride);
        pos += 1 + stride;
        unfilter(filter, cur, prev, bpp);

        int y = y0 + row * dy;
        for (int col = 0; col < pw; col++) {
          setPixel(px, y * _width + x0 + col * dx, cur, col);
        }
        byte[] t = prev; prev = cur; cur = t;
      }
    }
  }

  private static void unfilter(int filter, byte[] cur, byte[] prev, int bpp) throws IOException
  {
    int n = cur.length;
    switch (filter) {
      case 0: // None
        break;
      case 1: // Sub
        for (int i = bpp; i < n; i++) {
          cur[i] = (byte)(cur[i] + cur[i - bpp]);
        }
        break;
      case 2: // Up
        for (int i = 0; i < n; i++) {
          cur[i] = (byte)(cur[i] + prev[i]);
        }
        break;
      case 3: // Average
        for (int i = 0; i < n; i++) {
          int left = (i >= bpp) ? btoi(cur[i - bpp]) : 0;
          cur[i] = (byte)(cur[i] + ((left + btoi(prev[i])) >> 1));
        }
        break;
      case 4: // Paeth
        for (int i = 0; i < n; i++) {
          int a = (i >= bpp) ? btoi(cur[i - bpp]) : 0;
          int b = btoi(prev[i]);
          int c = (i >= bpp) ? btoi(prev[i - bpp]) : 0;
          int pa = Math.abs(b - c);
          int pb = Math.abs(a - c);
          int pc = Math.abs(a + b - 2 * c);
          int pred = (pa <= pb && pa <= pc) ? a : ((pb <= pc) ? b : c);
          cur[i] = (byte)(cur[i] + pred);
        }
        break;
      default:
        throw new IOException("Invalid PNG filter type: " + filter);
    }
  }

  /**
   * Sample number s of a scanline, at the image bit depth.
   */
  private int sample(byte[] line, int s)
  {
    switch (_bitDepth) {
      case 16:
        return (btoi(line[s * 2]) << 8) + btoi(line[s * 2 + 1]);
      case 8:
        return btoi(line[s]);
      default:
        int bit = s * _bitDepth;
        int shift = 8 - _bitDepth - (bit & 7);
        return (btoi(line[bit >> 3]) >> shift) & BIT_AND[_bitDepth];
    }
  }

  /**
   * A sample scaled to 8 bits.
   */
  private int to8(int v)
  {
    switch (_bitDepth) {
      case 16: return v >> 8;
      case 8:  return v;
      case 4:  return v * 0x11;
      case 2:  return v * 0x55;
      default: return v * 0xFF;
    }
  }

  private void setPixel(Object px, int tpos, byte[] line, int col) throws IOException
  {
    int r, g, b;
    int alpha = 255;
    int s = col * _channels;

    switch (_colorType) {
      case COLOR_PALETTE: {
        int idx = sample(line, s);
        if (idx < _palette.length) {
          int c = _palette[idx];
          r = (c >> 16) & 0xFF; g = (c >> 8) & 0xFF; b = c & 0xFF;
          alpha = _paletteAlpha[idx];
        } else {
          r = g = b = 0;
        }
        break;
      }
      case COLOR_GRAY: {
        int v = sample(line, s);
        if (v == _trnsGray) alpha = 0;
        r = g = b = to8(v);
        break;
      }
      case COLOR_GRAY_ALPHA:
        r = g = b = to8(sample(line, s));
        alpha = to8(sample(line, s + 1));
        break;
      case COLOR_RGB: {
        int vr = sample(line, s), vg = sample(line, s + 1), vb = sample(line, s + 2);
        if (vr == _trnsR && vg == _trnsG && vb == _trnsB) alpha = 0;
        r = to8(vr); g = to8(vg); b = to8(vb);
        break;
      }
      default: // COLOR_RGB_ALPHA
        r = to8(sample(line, s));
        g = to8(sample(line, s + 1));
        b = to8(sample(line, s + 2));
        alpha = to8(sample(line, s + 3));
        break;
    }

    if (_maskColors != null) {
      setPixelWithMask(px, tpos, alpha);
      return;
    }
    if (alpha != 255) {
      byte white = (byte)0xFF;
      r = compAlpha(r, alpha, white);
      g = compAlpha(g, alpha, white);
      b = compAlpha(b, alpha, white);
    }
    setPixel(px, tpos, (r << 16) + (g << 8) + b);
  }

  private static int readInt(byte[] d, int off)
  {
    return (btoi(d[off]) << 24) + (btoi(d[off+1]) << 16) +
           (btoi(d[off+2]) << 8) + btoi(d[off+3]);
  }

  private static int readShort(byte[] d, int off)
  {
    return (btoi(d[off]) << 8) + btoi(d[off+1]);
  }
}
