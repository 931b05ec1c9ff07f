/*
 * Writes 8-bit RGB pixels, taken from an int array or an AWT Image, as a non-interlaced PNG
 * stream. Each encode call stores its source and size in fields, then writes the signature, an
 * IHDR chunk, one IDAT chunk and an IEND chunk, and closes the output. The IDAT chunk holds every
 * row, Sub-filtered and deflated. ChunkStream buffers a chunk's data in memory so its length and
 * CRC-32 can be written around it. toPNG links this to ImageReader by repacking its RGB bytes into
 * ints.
 */
package oracle.apps.xdo.common.image;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class PNGImageEncoder {

    public static final String RCS_ID =
        "$Header: /home/cvs/xdo/java/oracle/apps/xdo/common/image/PNGImageEncoder.java,v 1.1 2004/03/04 19:36:54 asmith Exp $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

    private static final boolean DEBUG = false;

    private final static byte[] PNG_MAGIC = {
        (byte) 137, 80, 78, 71, 13, 10, 26, 10
    };

    private final static int COLOR_GRAY = 0;
    private final static int COLOR_RGB = 2;
    private final static int COLOR_PALETTE = 3;
    private final static int COLOR_GRAY_ALPHA = 4;
    private final static int COLOR_RGB_ALPHA = 6;

    private final static int COMPRESSION_DEFLATE = 0;
    private final static int FILTER_ADAPTIVE = 0;
    private final static int INTERLACE_NONE = 0;
    private final static int INTERLACE_ADAM7 = 1;

    // Basic filters (currently only the sub filter is used)
    private final static int ROW_FILTER_NONE = 0;
    private final static int ROW_FILTER_SUB = 1;
    private final static int ROW_FILTER_UP = 2;
    private final static int ROW_FILTER_AVERAGE = 3;
    private final static int ROW_FILTER_PAETH = 4;

    public PNGImageEncoder(OutputStream out) {
        this(out, 9);
    }

    /**
     * Creates its own Deflater, which writeIDAT ends after use.
     */
    public PNGImageEncoder(OutputStream out, int compressionLevel) {
        this(out, new Deflater(compressionLevel));
        // Set after delegation because field initializers run inside the delegated constructor and
        // would reset the flag to false.
        _ownDeflater = true;
    }

    /**
     * A Deflater given here is never ended by the encoder, so the caller keeps ownership of it.
     */
    public PNGImageEncoder(OutputStream out, Deflater deflater) {
        _dos = new DataOutputStream(out);
        _deflater = deflater;
    }

    private DataOutputStream _dos = null;
    private Image _image = null;
    private int[] _rgb;
    private Deflater _deflater;
    private boolean _ownDeflater = false;
    private int _width = 0;
    private int _height = 0; 
    private int _bitDepth = 0;
    private int _colorType = 0;
    private int _numOutBands = 0;
    private boolean _encodeImage;

    /**
     * Pixels are row-major, one 0xRRGGBB int per pixel, and any high byte is ignored. rgb needs at
     * least width * height entries.
     */
    public void encode(int[] rgb, int width, int height) throws IOException {
        _rgb = rgb;
        _width = width;
        _height = height;
        encode(false);
    }

    /**
     * Encodes the RGB pixels of a loaded image as PNG.
     *
     * @return the PNG bytes, or null if the image has no RGB data or cannot be encoded.
     */
    public static byte[] toPNG(ImageReader reader) {
        byte[] rgb = reader.getRGBData();
        if (rgb == null)
            return null;
        // The loop reads three bytes per pixel in R, G, B order and packs them as 0xRRGGBB, so
        // bytes 0x12, 0x34, 0x56 become 0x123456. rgb needs at least 3 * width * height bytes.
        int[] pixels = new int[reader.getWidth() * reader.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = ((rgb[3*i] & 0xff) << 16) | ((rgb[3*i+1] & 0xff) << 8) | (rgb[3*i+2] & 0xff);
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // encode closes the ByteArrayOutputStream, which leaves toByteArray usable.
            new PNGImageEncoder(baos).encode(pixels, reader.getWidth(), reader.getHeight());
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    /**
     * Image.getWidth and getHeight return -1 while the size is not yet known, so the image needs
     * to be loaded before this call.
     */
    public void encode(Image image) throws IOException {
        _image = image;
        _width = _image.getWidth(null);
        _height = _image.getHeight(null);
        encode(true);
    }

    /**
     * Fixes the output to colour type 2 with 8 bits per sample and three bands. Closing _dos also
     * closes the wrapped stream, so each encoder writes a single image.
     */
    protected void encode(boolean encodeImage) throws IOException {
        _encodeImage = encodeImage;
        _colorType  = COLOR_RGB;
        _bitDepth   = 8;
        _numOutBands = 3;

        writeMagic();
        writeIHDR();
        writeIDAT();
        writeIEND();

        _dos.flush();
        _dos.close();
    }

    private void writeMagic() throws IOException {
        _dos.write(PNG_MAGIC);
    }

    /**
     * IHDR carries 13 data bytes: two 4-byte ints followed by five single bytes.
     */
    private void writeIHDR() throws IOException {
        ChunkStream cs = new ChunkStream("IHDR");
        cs.writeInt(_width);
        cs.writeInt(_height);
        cs.writeByte(_bitDepth);
        cs.writeByte(_colorType);
        cs.writeByte(COMPRESSION_DEFLATE);
        cs.writeByte(FILTER_ADAPTIVE);
        cs.writeByte(INTERLACE_NONE);
        cs.writeToStream(_dos);
    }

    /**
     * All rows are deflated into one in-memory ChunkStream and written as a single IDAT chunk.
     * Each row is the filter type byte followed by width * 3 samples, so a 100-pixel row is 301
     * bytes before compression.
     */
    private void writeIDAT() throws IOException {
        ChunkStream cs = new ChunkStream("IDAT");
        DeflaterOutputStream dos =
            new DeflaterOutputStream(cs, _deflater, 16384);
        int[] pixels = new int[_width];

        int samplesPerByte = 8/_bitDepth;
        byte[] outbuPos = new byte[_width*_numOutBands];
        for (int y = 0; y < _height; y++) {
            getScanline(y, pixels, outbuPos);
            dos.write(ROW_FILTER_SUB);
            dos.write(outbuPos);
        }
        
        // finish pushes the remaining compressed data into the chunk buffer without closing it,
        // and this must happen before writeToStream reads the buffer.
        dos.finish();
        if (_ownDeflater) {
            _deflater.end();
        }
        cs.writeToStream(_dos);
    }

    private void writeIEND() throws IOException {
        ChunkStream cs = new ChunkStream("IEND");
        cs.writeToStream(_dos);
    }

    // Each sample is written as the difference to the previous pixel (sub filter).
    private void getScanline(int y, int[] pixels, byte[] pixelbytes) {
        int b = 0;
        int r = 0;
        int g = 0;
        int ur = 0;
        int ig = 0;
        int ib = 0;
        int ir = 0;
        if (_encodeImage) {
            try {
            // Grabs one row into pixels as default-model ints. A false return means the grab
            // failed or was aborted.
            if (!new PixelGrabber(_image, 0, y, _width, 1, pixels, 0, _width).grabPixels()) {
                throw new IllegalStateException("Unable to grab pixels for row " + y);
            }
            }
            catch (InterruptedException exc) {
                // Restores the interrupt flag before turning it into an unchecked exception, since
                // this method declares no checked exceptions.
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while grabbing pixels for row " + y);
}
            for (int i = 0; i < pixels.length; i++) {
                r = ((pixels[i] >> 16) & 0xFF);
                g = ((pixels[i] >>  8) & 0xFF);
                b = ((pixels[i]      ) & 0xFF);
                pixelbytes[ur++] = (byte) (r - ig);
                pixelbytes[ur++] = (byte) (g - ib);
                pixelbytes[ur++] = (byte) (b - ir);
                // ig, ib and ir keep the previous pixel's red, green and blue for the next
                // subtraction. Alpha is dropped.
                ig = r;
                ib = g; 
                ir = b; 
            }
        }
        else {
            // Row y begins at y * _width in the row-major array.
            int start = y * _width;
            for (int i = start; i < start+_width; i++) {
                r = ((_rgb[i] >> 16) & 0xFF);
                g = ((_rgb[i] >>  8) & 0xFF);
                b = ((_rgb[i]      ) & 0xFF);
                pixelbytes[ur++] = (byte)( r - ig );
                pixelbytes[ur++] = (byte)( g - ib );
                pixelbytes[ur++] = (byte)( b - ir );
                ig = r;
                ib = g;
                ir = b;
            }
        }
    }

    /**
     * Table-driven CRC-32 with the reflected polynomial 0xEDB88320, the checksum PNG puts after
     * each chunk.
     */
    static class CRC32 {

        /**
         * Continues from crc over the given range, so one checksum can be chained across several
         * arrays. The caller supplies the all-ones seed and the final inversion. The 0xff mask
         * drops the sign extension of negative bytes.
         */
        public static int updateCRC(int crc, byte[] buffer, int offset, int length) {
            for (int i = offset; i < offset + length; i++) {
                crc = crcTable[(crc ^ buffer[i]) & 0xff] ^ (crc >>> 8);
            }
            return crc;
        }

        private static int[] crcTable = new int[256];

        static {
            for (int n = 0; n < 256; n++) {
                crcTable[n] = n;
                for (int k = 0; k < 8; k++) {
                    if ((crcTable[n] & 1) == 0) {
                        crcTable[n] = (crcTable[n] >>> 1);
                    }
                    else {
                        crcTable[n] = 0xedb88320 ^ (crcTable[n] >>> 1);
                    }
                }
            }
        }
    }

    static class ChunkStream extends DataOutputStream implements DataOutput {

        private byte[] type = null;
        private ByteArrayOutputStream baos = null;

        public ChunkStream(String type) throws IOException {
            // The buffer must exist before super runs, so it is created inline and recovered later
            // from the inherited out field.
            super(new ByteArrayOutputStream());

            if (type.length() != 4) {
                throw new IOException("improper length of chunk type, " +
                                      "should be 4, but it was " +  type.length());
            }

            for (int i = 0; i < 4; i++) { // range check
                if ((byte)type.charAt(i) < 65 || (byte)type.charAt(i) > 122) {
                    throw new IOException("Chunk type contains non-letter");
                }
            }

            // Third letter must be uppercase (reserved bit clear)
            if ((byte)type.charAt(2) < 65 || (byte)type.charAt(2) > 90) {
                throw new IOException("Chunk type contains illegal reserved value");
            }

            baos = (ByteArrayOutputStream) out;           
            this.type = new byte[4];
            this.type[0] = (byte) type.charAt(0);
            this.type[1] = (byte) type.charAt(1);
            this.type[2] = (byte) type.charAt(2);
            this.type[3] = (byte) type.charAt(3);           
        }

        /**
         * Writes the length of the data alone, then the type, the data and a CRC over type plus
         * data. IEND, with no data, becomes a zero length, four type bytes and the CRC of the type
         * alone.
         */
        public void writeToStream(DataOutputStream at) throws IOException {
            this.flush();            
            baos.flush();
            byte[] data = baos.toByteArray();            
            int chunkLength = data.length;
            at.writeInt(chunkLength);
            at.write(type);
            at.write(data, 0, chunkLength);
            int crc = CRC32.updateCRC(-1 /* seed*/, type, 0, 4);
            crc = CRC32.updateCRC(crc, data, 0, chunkLength);
            crc = crc ^ -1 /* invert all bits */;
            at.writeInt(crc);
        }
    }
}
