/*
 * Decodes a GIF stream into an int[] of packed 0xRRGGBB values or a byte[] of RGB triplets. decode
 * reads the header once: the signature, the logical screen descriptor, an optional global color
 * table, the first image descriptor and an optional local color table. It then builds _colorTable
 * from whichever table applies. A later call that asks for data runs the LZW decoder in ImageBlock
 * over that table. The base class flags _headerDecoded and _dataDecoded let repeated calls reuse
 * earlier work, so decodeHeader followed by decodeData parses the header only once.
 */
package oracle.apps.xdo.common.image;

import java.awt.Image;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class GIFImageDecoder extends ImageDecoder {
  public static final String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/common/image/GIFImageDecoder.java,v 1.8 2004/04/06 22:44:21 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.common.image");

  public static final String GIF_SIGNATURE  = "GIF";
  public static final String GIF_VERSION_87 = "87a";
  public static final String GIF_VERSION_89 = "89a";

  public static final int GIF_TYPE87 = 1;
  public static final int GIF_TYPE89 = 2;

  /**
   * decode fills both descriptors in place. _useTable then points at one of the raw color tables,
   * which hold three bytes per entry.
   */
  protected ScreenDesc _screenDesc = new ScreenDesc();
  protected ImageDesc  _imageDesc  = new ImageDesc();

  /**
   * Keeps the decoded pixel buffer, so a later decode call returns the same object without
   * decoding again.
   */
  protected Object     _px;
  protected DataInputStream _dis;
  protected byte[] _globalColorTable;
  protected byte[] _localColorTable;
  protected int[]  _colorTable;
  protected byte[] _useTable;

  /**
   * Set from checkSignature to GIF_TYPE87 or GIF_TYPE89; an unknown version also ends up as
   * GIF_TYPE87.
   */
  protected int _type;

  public GIFImageDecoder(InputStream is)
  {
    _dis = new DataInputStream(is);
  }

  /**
   * pxtype picks the buffer kind through getPixelObject, and decHeader and decData choose which
   * phases run; a phase that already ran is skipped. The header must be decoded first, because the
   * data phase needs _width, _height and _colorTable and reads on from where the header left the
   * stream.
   */
  public Object decode(int pxtype, boolean decHeader, boolean decData) throws IOException
  {
    if (decHeader && !_headerDecoded) {
      _type = checkSignature(_dis);


      // read screen desc
      _screenDesc.read(_dis);
      Logger.log(this, _screenDesc + "", 1);

      // read global color table if any
      if (_screenDesc.hasGlobalColorTable()) {
        // A table holds 2 to 256 entries of three bytes each, so a size of 256 reads 768 bytes.
        _globalColorTable = new byte[_screenDesc.getGlobalColorTableSize()*3];
        _dis.readFully(_globalColorTable);
      }

      // read image desc
      _imageDesc.read(_dis);

      // read local color table if any
      if (_imageDesc.hasLocalColorTable()){
        _localColorTable = new byte[_imageDesc.getLocalColorTableSize()*3];
        _dis.readFully(_localColorTable);
      }
      Logger.log(this, _imageDesc + "", 1);

      // The output size comes from the logical screen, not from the image descriptor's own width
      // and height.
      _width  = _screenDesc.getWidth();
      _height = _screenDesc.getHeight();
      // A local table takes precedence over the global one; with neither present, indices cannot
      // be mapped to colors.
      if (_imageDesc.hasLocalColorTable()) {
        _useTable = _localColorTable;
      } else {
        _useTable = _globalColorTable;
      }
      if (_useTable == null) {
        throw new IOException("No GIF color table found");
      }

      // Packs each RGB triplet into one int; for example, the bytes 0xFF, 0x80, 0x00 become
      // 0xFF8000.
      _colorTable = new int[_useTable.length/3];
      for (int i=0, j=0; i<_colorTable.length; i++, j+=3) {
        _colorTable[i] =
          ((_useTable[j]   & 0xFF) << 16) +
          ((_useTable[j+1] & 0xFF) << 8) +
          (_useTable[j+2]  & 0xFF);
      }
      _headerDecoded = true;
    }

    if (decData && !_dataDecoded)
    {
      // decode image block
      long bytesPerPixel = (pxtype == DECTYPE_BYTEARRAY) ? 3L : 1L;
      // Byte output needs three bytes per pixel, so the product is checked in long arithmetic
      // before allocation; for example, 30000x30000 pixels as bytes is 2.7e9, which is above
      // Integer.MAX_VALUE.
      if ((long)_width * (long)_height * bytesPerPixel > Integer.MAX_VALUE) {
        throw new IOException("GIF image dimensions too large: " + _width + "x" + _height);
      }
      Object px = ImageDecoder.getPixelObject(pxtype, _width, _height);
      // The background index is masked by the global table size minus one and looked up through
      // colorAt. That color fills every pixel the LZW data does not reach, and xpos 0 starts
      // output at the first pixel.
      ImageBlock.read(_dis, px, _colorTable,
                        colorAt(_colorTable, _screenDesc.getBackgroundColorIndex()
                         & (_screenDesc.getGlobalColorTableSize()-1)),
                    0,
                    _width, _height, _imageDesc.hasInterlace());
      _px = px;
      _dataDecoded = true;
    }
    return _px;
  }

  private static int colorAt(int[] table, int index)
  {
    // Out-of-range indices give 0 instead of throwing.
    return (index >= 0 && index < table.length) ? table[index] : 0;
  }

  protected final static int checkSignature(DataInputStream is) throws IOException
  {
    // Three signature bytes come first, then three version bytes, each turned into a String with
    // the platform default charset.
    byte[] hf = new byte[6]; // Header + fileversion
    is.readFully(hf);
    String header = new String(hf, 0, 3);
    String version = new String(hf, 3, 3);

    if (!GIF_SIGNATURE.equals(header)) {
      throw new IOException("Invalid GIF Signature found");
    }
    if (GIF_VERSION_87.equals(version)) {
      return GIF_TYPE87;
    } else if (GIF_VERSION_89.equals(version)) {
      return GIF_TYPE89;
    }
    // An unrecognised version is logged as a warning and then parsed like 87a.
    Logger.log("WARNING: Unsupported GIF version found: " + version, 5);
    return GIF_TYPE87; // treat unknown versions as 87a
  }

  /**
   * Parses the logical screen descriptor that follows the six-byte header. The fields stay -1
   * until read is called, and the global table size stays -1 when the flags report no global
   * table.
   */
  static class ScreenDesc
  {
    int  _width         = -1;
    int  _height        = -1;

    /*
     * WIDTH:  16B
     * HEIGHT: 16B
     * GLOBAL FLAGS
     * 1B           5B                           
     * C:1  RES:3   S:1  GCT SIZE:3
     * BACKGROUD COLOR INDEX: 8B
     * PIXEL ASPECT RATIO   : 8B
    */
    boolean _hasGlobalColorTable; // 1bit
    int _colorResolution;         // 3bit
    boolean _sortedGlobalColorTable; // 1bit
    int  _globalColorTableSize = -1; // 3bit
    int  _backgroundColorIndex = -1; // 8bit
    int  _pixelAspectRatio;

    public ScreenDesc()
    {
    }

    public int getWidth() { return _width; }
    public int getHeight() { return _height; }
    public boolean hasGlobalColorTable() { return _hasGlobalColorTable; }
    public int getColorResolution() { return _colorResolution; }
    public boolean isSortedGlobalColorTable() { return _sortedGlobalColorTable; }
    public int getGlobalColorTableSize() { return _globalColorTableSize; }
    public int getBackgroundColorIndex() { return _backgroundColorIndex; }
    public int getPixelAspectRatio() { return _pixelAspectRatio; }

    public void read(DataInputStream is) throws IOException
    {
      int w = is.readInt();
      // readInt reads four bytes big-endian, while GIF stores 16-bit little-endian values, so the
      // bytes are swapped back; for example, 0x40, 0x01, 0x20, 0x00 give width 0x0140 = 320 and
      // height 0x0020 = 32.
      _width = (((w & 0xFF0000) >> 8) + ((w >> 24) & 0xFF));
      _height = (((w & 0xFF) << 8) + ((w & 0xFF00) >> 8));

      byte f = is.readByte();
      _hasGlobalColorTable = (f & 0x80) != 0;
      // The three resolution bits store the value minus one, so the bits 0x70 yield 8.
      _colorResolution     = ((f & 0x70)>>4) + 1;
      _sortedGlobalColorTable = (f & 0x08) != 0;
      if (_hasGlobalColorTable) {
        // A size field n means 2^(n+1) entries, so 0 gives 2 and 7 gives 256.
        _globalColorTableSize = 1 << ((f&7) + 1);
      }

      short s = is.readShort();
      // background color
      _backgroundColorIndex = (s & 0xFF00)>>8;
      _pixelAspectRatio = s & 0xFF;
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(200);
      sb.append("W:").append(_width)
        .append(",H:").append(_height)
        .append(",GCT:").append(_hasGlobalColorTable)
        .append(",RES:").append(_colorResolution)
        .append(",SORT:").append(_sortedGlobalColorTable)
        .append(",GCTSize:").append(_globalColorTableSize)
        .append(",BColor:").append(_backgroundColorIndex)
        .append(",PxlAR:").append(_pixelAspectRatio);
      return sb.toString();
    }
  }

  /**
   * Parses the image descriptor that begins with byte 0x2C.
   */
  static class ImageDesc
  {
    public static final int SEPERATOR = 0x2C; // 00101100

    int  _leftPosition;
    int  _topPosition;
    int  _width;
    int  _height;

    /*
     * LEFT: 16B
     * TOP : 16B
     * W   : 16B
     * H   : 16B
     * LOCAL FLAGS
     * 1B    5B                           
     * C:1   I:1   S:1   2B "0"   LCT SIZE:3
     */
    boolean _hasLocalColorTable;
    boolean _hasInterlace;
    boolean _sorted;
    int  _localColorTableSize;

    public ImageDesc()
    {
    }

    public int getWidth() { return _width; }
    public int getHeight() { return _height; }
    public int getLeftPosition() { return _leftPosition; }
    public int getTopPosition() { return _topPosition; }
    public boolean hasLocalColorTable() { return _hasLocalColorTable; }
    public boolean hasInterlace() { return _hasInterlace; }
    public boolean isSorted() { return _sorted; }
    public int getLocalColorTableSize() { return _localColorTableSize; }

    public void read(DataInputStream is) throws IOException
    {
      // Discards every byte up to and including the first 0x2C, so anything before the descriptor
      // is skipped unread. Reaching the end of the stream returns with all fields unchanged.
      int seperator = 0;
      do {
        if (seperator == SEPERATOR) {
          break;
        } else {
          seperator = is.read();
        }
      } while (seperator != -1);
      if (seperator == -1) { return; }
      int s = is.readInt();
      // Uses the same byte swap as ScreenDesc, giving two little-endian 16-bit values per readInt.
      _leftPosition = ((s>>24) & 0xFF) + ((s & 0xFF0000) >> 8);
      _topPosition = ((s & 0xFF) << 8) + ((s & 0xFF00)>>8);
      s = is.readInt();
      _width = ((s>>24) & 0xFF) + ((s & 0xFF0000) >> 8);
      _height = ((s & 0xFF) << 8) + ((s & 0xFF00)>>8);
      
      byte f = is.readByte();
      _hasLocalColorTable = (f & 0x80) != 0;
      _hasInterlace       = (f & 0x40) != 0;
      _sorted             = (f & 0x20) != 0;
      if (_hasLocalColorTable) {
        // Uses the same 2^(n+1) rule; when the flag is clear, the size stays 0.
        _localColorTableSize = 1 << ((f&7) + 1);
      }
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(200);
      sb.append("X:").append(_leftPosition)
        .append(",Y:").append(_topPosition)
        .append(",W:").append(_width)
        .append(",H:").append(_height)
        .append(",HasLCT:").append(_hasLocalColorTable)
        .append(",IL:").append(_hasInterlace)
        .append(",SORT:").append(_sorted)
        .append(",LCTSize:").append(_localColorTableSize);
      return sb.toString();
    }
  }

  static class ImageBlock
  {
    public static final int MAX_STACK_SIZE = 1<<12;

    public ImageBlock()
    {
    }

    /**
     * Decodes the LZW sub-blocks of one image into px, mapping codes to colors through colorTable
     * and remapping rows with getInterlaceYPos when interlace is set. Decoding stops at the
     * end-of-information code, at a zero-length sub-block, at end of stream, on a code above
     * avail, or when the table is full. Pixels that were not reached get bgcolor.
     */
    public static final void read(DataInputStream is, Object px,
                                  int[] colorTable, int bgcolor,
                                  int xpos, int width, int height, boolean interlace)
      throws IOException
    {
      int lzw_size = is.read();
      // A size of 11 puts CLEAR_CODE+2 at 2050, within the 4096-entry tables; 12 would give 4098.
      if (lzw_size < 0 || lzw_size > 11) {
        throw new IOException("Invalid LZW minimum code size: " + lzw_size);
      }

      short[] prefix = new short[MAX_STACK_SIZE];
      byte[]  suffix = new byte[MAX_STACK_SIZE];

      // For example, a minimum code size of 8 gives CLEAR 256, EOI 257, first free entry 258, and
      // 9-bit codes with mask 511.
      int CLEAR_CODE     = 1<<lzw_size;
      int EOI_CODE       = CLEAR_CODE + 1;
      int avail          = CLEAR_CODE + 2;
      int codeSize       = lzw_size + 1;
      int codeMask       = (1<<codeSize) - 1;
      int old_code       = -1;

      int xw = 0; // x pos in width
      int yw = 0; // y pos in height
      int xy = 0; // x + y*imagewidth
      int size = width*height;

      // Each decoded string is pushed in reverse while walking the prefix chain, then popped so
      // the pixels come out in order.
      byte[] stack = new byte[MAX_STACK_SIZE + 1];
      int pop = 0;  // stack pointer
      int first = 0;// first char

      byte block[] = new byte[256];

      // initialize prefix table
      for (int i=0; i < CLEAR_CODE; i++) {
        prefix[i] = 0;
        suffix[i] = (byte)i;
      } // end of for

      int bpos    = 0;  // read pointer for block
      int bsize   = 0;  // size of current block
      int bits    = 0;  // bit buffer
      int bpacket = 0;  // # of bits in bit buffer for current code

      int cnt = 0;
      int ix = xpos;
      while (cnt < size) {
        // cnt counts every value emitted, including those dropped by the ix guard, so the loop
        // ends after width*height values.
        cnt += pop;
        while (pop > 0)
        {
          // At the end of a row, the next row is found from ix, so interlaced data lands on its
          // true row.
          if (xw == width)
          {
            yw = getInterlaceYPos(ix, width, height, interlace);
            xy = yw * width;
            xw = 0;
          }
          pop--;
          // Output past the last pixel is dropped instead of overrunning px.
          if (ix < size) {
            setPixel(px, xy+xw, colorAt(colorTable, btoi(stack[pop])));
          }
          ix++;
          xw++;
        }

        // Tops up the bit buffer one byte at a time, least significant bit first, until a whole
        // code is present. Each sub-block is a length byte followed by that many data bytes.
        if (bpacket < codeSize)
        {
          if (bsize == 0)
          {
            bsize = is.read();
            // A length of zero ends the image data; -1 means the stream ended.
            if (bsize <= 0) { break; }

            is.readFully(block, 0, bsize);
            bpos = 0;
          }
          bits += btoi(block[bpos++]) << bpacket;
          bpacket += 8;
          bsize--;
        } else {
          int code = bits & codeMask;
          bits >>= codeSize;
          bpacket -= codeSize;

          // interpret the code
          if ((code > avail) || (code == EOI_CODE)) { break; }
          if (code == CLEAR_CODE)
          {
            // Clear restores the initial code width and forgets every added entry.
            codeSize = lzw_size + 1;
            codeMask = (1<<codeSize) - 1;
            avail = CLEAR_CODE + 2;
            old_code = -1;
          }
          else if (old_code == -1)
          {
            // The first code after a clear is emitted as a single root byte, and no table entry is
            // added.
            stack[pop++] = suffix[code];
            old_code = code;
            first = code;
          }
          else
          {
            int in_code = code;
            // A code not yet in the table stands for old_code's string plus that string's first
            // byte. That byte is pushed first, so it comes out last, and the walk then starts from
            // old_code.
            if (code == avail)
            {
              stack[pop++] = (byte)first;
              code = old_code;
            }

            // Pushes suffixes while walking back through prefixes until a root code remains; the
            // root's byte is the string's first byte.
            while (code > CLEAR_CODE)
            {
              stack[pop++] = suffix[code];
              code = prefix[code];
            }
            first = btoi(suffix[code]);

            // With 4096 entries no more can be added, so decoding stops here.
            if (avail >= MAX_STACK_SIZE)
            {
              break;
            }
            stack[pop++] = (byte)first;

            // The new entry is the previous string followed by the first byte of the current one.
            prefix[avail] = (short)old_code;
            suffix[avail] = (byte)first;
            avail++;

            // When avail reaches the next power of two the code width grows by one; for example,
            // at avail 512 with mask 511 the width becomes 10 and the mask 511+512 = 1023. The
            // avail check caps the width at 12 bits.
            if (((avail & codeMask) == 0) && (avail < MAX_STACK_SIZE)) {
              codeSize++;
              codeMask += avail;
            }

            old_code = in_code;
          }
        }
      }
      int i;
      // Fills each pixel the decoder did not reach with the background color. The row is
      // recomputed at each row start, while a partly written row keeps yw from the loop above.
      for (i=ix; i<size; i++) {
        if ((i%width) == 0) {
          yw = getInterlaceYPos(i, width, height, interlace);
        }
        // set the rest to backgound color
        setPixel(px, yw*width + i%width, bgcolor);
      }
    }
  }

  /**
   * Maps a pixel index to its row, taking GIF interlacing into account.
  */
  protected final static int getInterlaceYPos(int index, int w, int h, boolean interlace)
  {
    int pos3;
    int pos2;
    int pos1;

    int pos = index/w;

    if (!interlace) {
      return pos;
    } else {
      // Interlaced rows are stored in four passes: every 8th row from 0, every 8th from 4, every
      // 4th from 2, then every 2nd from 1. pos1, pos2 and pos3 are the stored row numbers where
      // passes 2, 3 and 4 begin. For example, with h = 10 they are 2, 3 and 5, so stored row 6
      // falls in the last pass and maps to ((6-5)<<1)+1 = 3.
      pos3 = (h + 1)>>1;
      pos2 = (h + 3)>>2;
      pos1 = (h + 7)>>3;

      if (pos >= pos3) {
        pos = ((pos - pos3) << 1) + 1;
      }else if (pos >= pos2) {
        pos = ((pos - pos2) << 2) + 2;
      }else if (pos >= pos1) {
        pos = ((pos - pos1) << 3) + 4;
      }else {
        pos <<= 3;
      }
      return pos;
    }
  }

  /// test functions
  public static final void main(String[] saArgs) throws IOException
  {
    // Decodes the GIF named by the first argument, writes it as PNG to the path in the second, and
    // logs the time taken by each phase.
    Logger.setLevel(1);
    FileInputStream fis = new FileInputStream(saArgs[0]);
    ImageDecoder decoder = new GIFImageDecoder(fis);
    long stime = System.currentTimeMillis();
    decoder.decodeHeader();
    long etime = System.currentTimeMillis();
    Logger.log("Decode header time: " + (etime-stime) + "ms");

    Logger.log("Width/Height: "+decoder.getWidth()+"/"+decoder.getHeight());

    stime = etime;
    int[] pixels = decoder.decodeData();
    etime = System.currentTimeMillis();
    Logger.log("Decode data time: " + (etime-stime) + "ms");

    Image image = createImage(pixels, decoder.getWidth(), decoder.getHeight());
    FileOutputStream fos = new FileOutputStream(saArgs[1]);
    new PNGImageEncoder(fos).encode(image);
    // The export time also includes building the AWT image, since it is measured from the end of
    // data decoding.
    stime = etime;
    etime = System.currentTimeMillis();
    Logger.log("Export PNG time: " + (etime-stime) + "ms");
    fis.close();
    fos.close();
    System.exit(0);
  }
}
