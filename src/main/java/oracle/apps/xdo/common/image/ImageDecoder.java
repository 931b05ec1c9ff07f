/*
 * Base for image decoders: it holds the decoded size, resolution, mask colors and the
 * _headerDecoded/_dataDecoded flags that subclasses set. Every public decode entry point funnels
 * into the abstract decode(type, decHeader, decData). Static helpers write and read packed
 * 0xRRGGBB colors in int[], RGB byte[] or OutputStream targets, allocate pixel buffers, build an
 * AWT Image, blend with alpha and swap byte order.
 */
package oracle.apps.xdo.common.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
  * Image Decoder base class
 */
public abstract class ImageDecoder
{
  public static final String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/common/image/ImageDecoder.java,v 1.6 2004/03/11 01:26:54 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.common.image");

  /**
   * Selects the buffer that getPixelObject allocates: one packed int per pixel, or three bytes per
   * pixel.
   */
  protected static final int DECTYPE_INTARRAY  = 0;
  protected static final int DECTYPE_BYTEARRAY = 1;

  protected int _width  = -1;
  protected int _height = -1;
  protected int _xResolution = -1;
  protected int _yResolution = -1;

  /**
    * mask colors
   */
  protected int[] _maskColors;
  protected boolean _headerDecoded = false;
  protected boolean _dataDecoded = false;

  public int[] decode() throws IOException
  {
    return (int[])decode(DECTYPE_INTARRAY);
  }

  public void decodeHeader() throws IOException
  {
    decode(DECTYPE_INTARRAY, true, false);
  }

  public int[] decodeData() throws IOException
  {
    // Requests both phases, so a subclass that skips completed phases parses the header only once
    // across decodeHeader and decodeData.
    return decode();
  }

  public byte[] decodeAsByteArray() throws IOException
  {
    return (byte[])decode(DECTYPE_BYTEARRAY);
  }
  public byte[] decodeDataAsByteArray() throws IOException
  {
    return decodeAsByteArray();
  }

  protected Object decode(int type) throws IOException
  {
    return decode(type, true, true);
  }
  protected abstract Object decode(int type, boolean decHeader, boolean decData) throws IOException;

  public int getWidth() { return _width; }
  public int getHeight() { return _height; }
  public int getXResolution() { return _xResolution; }
  public int getYResolution() { return _yResolution; }
  

  public void setMaskColors(int[] maskcolors) { _maskColors = maskcolors; }

  /**
   * With mask colors set, any positive color becomes _maskColors[0] and zero or a negative color
   * becomes _maskColors[1], so the array needs at least two entries.
   */
  protected final void setPixelWithMask(Object px, int tpos, int tcolor) throws IOException
  {
    int color;
    if (_maskColors != null) {
      if (tcolor > 0) {
        color = _maskColors[0]; // not transparent
      } else {
        color = _maskColors[1]; // transparent alpha color
      }
    } else {
      color = tcolor;
    }

    setPixel(px, tpos, color);
  }

  protected final static void setPixel(Object px, int tpos, int color) throws IOException
  {
    // A byte[] takes three bytes at tpos*3 in R, G, B order, and an OutputStream ignores tpos and
    // receives bytes in call order. Any other object, including null, is left untouched.
    if (px instanceof byte[]) {
      int index = tpos*3;
      ((byte[])px)[index]    = (byte)((color>>16) & 0xFF);
      ((byte[])px)[index+1]  = (byte)((color>>8) & 0xFF);
      ((byte[])px)[index+2]  = (byte)(color & 0xFF);
    } else if (px instanceof int[]) {
      ((int[])px)[tpos] = color;
    } else if (px instanceof OutputStream) {
      ((OutputStream)px).write(((color>>16) & 0xFF));
      ((OutputStream)px).write(((color>>8) & 0xFF));
      ((OutputStream)px).write((color & 0xFF));
    }
  }

  protected final static int getPixel(Object px, int tpos)
  {
    if (px instanceof byte[]) {
      int index = tpos*3;
      byte[] barr = ((byte[])px);
      // Reassembles the R, G, B bytes into 0xRRGGBB; an OutputStream or any other object yields 0.
      return (btoi(barr[index])<<16) + (btoi(barr[index+1])<<8) + (btoi(barr[index+2]));
    } else if (px instanceof int[]) {
      return ((int[])px)[tpos];
    }
    return 0;
  }

  /**
    * return a Image according to pixdata
   */
  public final static Image createImage(int[] px, int width, int height)
  {
    // Each row of width ints starts at offset row*width in px.
    return Toolkit.getDefaultToolkit().createImage(
                   new MemoryImageSource(width, height,
                                         px, 0, width));
  }

  protected final static Object getPixelObject(int type, int width, int height)
  {
    Object px = null;
    // A nonpositive size gives null, which setPixel and getPixel both ignore.
    if ((width <=0) || (height <=0)) {
      return null;
    }
    switch(type) {
      case DECTYPE_BYTEARRAY: // byte[]
        px = new byte[height*width*3];
        break;
      default:
        px = new int[height*width];
        break;
    }
    return px;
  }

  /**
   * Index n holds the mask (1<<n)-1 for bit depths 1, 2, 4 and 8; the other slots hold -1.
   */
  protected final static int[] BIT_AND =
    new int[] {-1, 1, 3, -1, 15, -1, -1, -1, 255 };

  protected final static int btoi(byte b)
  {
    return b & 0xFF;
  }

  protected final static int compAlpha(int color, int alpha, byte back)
  {
    // Blends one 0..255 channel of color over back with weight alpha/255; for example, color 200,
    // alpha 128 and back 0 give rd(25600,255) + 0 = 100.
    return rd((color * alpha), 255) + rd((btoi(back) * (255-alpha)), 255);
  }

  protected final static int rd(int i, int j)
  {
    int k = i % j;

    // Integer division rounding to the nearest value, with an exact half rounding down; for
    // example, rd(7,2) = 3 and rd(26,10) = 3.
    return i/j + ((k * 2 <= j)? 0 : 1);
  }

  protected final static int toLEndianInt(int i)
  {
    // Reverses the four bytes, so 0x11223344 becomes 0x44332211.
    return ((i>>24) & 0xFF) + 
           ((i&0xFF0000)>>8) +
           ((i&0xFF00)<<8) +
           ((i&0xFF)<<24);
  }
  
  protected final static short toLEndianShort(short s)
  {
    // Swaps the two bytes, so 0x1234 becomes 0x3412.
    return (short)(((s>>8)&0xFF) + ((s&0xFF)<<8));
  }

  /**
   * Short aliases for the two byte-swapping helpers.
   */
  protected final static int lei(int i)
  {
    return toLEndianInt(i);
  }
  
  protected final static short les(short s)
  {
    return toLEndianShort(s);
  }
}
