/*
 * Loads image bytes from an array, a URL or a file path, identifies the format from the leading
 * bytes and reads the pixel size and resolution. Each load call stores the bytes in mBytes and
 * then runs analyze. The byte-array overloads also store the mask colors. For JPEG, analyze parses
 * the headers through JpegReader. For PNG, GIF, BMP and DIB, it decodes only the header through an
 * ImageDecoder from getDecoder. The getters return what the last load found. getRGBData decodes
 * the stored bytes again in full, so it relies on mFormat and mBytes from an earlier load.
 */
package oracle.apps.xdo.common.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class ImageReader {

    public static final String RCS_ID =
        "$Header: /home/cvs/xdo/java/oracle/apps/xdo/common/image/ImageReader.java,v 1.13 2004/09/02 19:48:37 jdoe Exp $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

    /**
     * Bytes of the last loaded image, kept so getRGBData and prepareRawData can decode them again
     * later. It is set to null when a URI or file cannot be read.
     */
    private byte[] mBytes;
    public static final int ERROR = -2;
    public static final int UNKNOWN = -1;

    public static final int JPEG = 0;
    public static final int GIF = 1;
    public static final int PNG = 2;
    public static final int BMP = 3;
    public static final int DIB = 4;

    /**
     * Result of checkFormat for the current bytes: one of the format constants or UNKNOWN.
     * getDecoder and getRGBData branch on it.
     */
    private int mFormat;
    private int mWidth;
    private int mHeight;
    public static int DENSITY_NOT_DEFINED = -1;
    public static int RESOLUTION_NOT_DEFINED = -1;
    private int mXDensity = DENSITY_NOT_DEFINED;
    private int mYDensity = DENSITY_NOT_DEFINED;
    private int mXResolution = RESOLUTION_NOT_DEFINED;
    private int mYResolution = RESOLUTION_NOT_DEFINED;
    /**
     * Handed to each decoder before it decodes. load(String) and load(byte[]) leave it null or
     * unchanged; only load(byte[], int[]) sets it.
     */
    private int[] mMaskColors;
    /**
     * Filled only by prepareRawData. The toolkit branch yields packed ints in the default RGB
     * model because the PixelGrabber forces RGB.
     */
    private int[] mRawData;
    private String mURI;
    
    public ImageReader() {
        mWidth = 0;
        mHeight = 0;
    }

    private static int unsigned(byte b) {
        return b & 0xFF;
    }

    /*
      JPEG: FF D8       // SOI marker
      GIF: 47 49 46     // GIF
      PNG: 89 50 4E 47  // Look for PNG 
      BMP: 42 4D        // BM
      DIB: 28 00        // header size 40
    */
    public static int checkFormat(byte[] imgBytes) {
        // Fewer than two bytes cannot match any signature below. The GIF and PNG tests add their
        // own length checks because they read three and four bytes. The tests run in order, so
        // data starting FF D8 is JPEG whatever follows.
        if (imgBytes.length < 2)
            return UNKNOWN;
        if (unsigned(imgBytes[0]) == 0xFF && unsigned(imgBytes[1]) == 0xD8)
            return JPEG;
        else if (imgBytes.length >= 3 &&
                 unsigned(imgBytes[0]) == 0x47 && unsigned(imgBytes[1]) == 0x49 &&
                 unsigned(imgBytes[2]) == 0x46)
            // Look for GIF87a or GIF89a 
            return GIF;
        else if (imgBytes.length >= 4 &&
                 unsigned(imgBytes[0]) == 0x89 && unsigned(imgBytes[1]) == 0x50 &&
                 unsigned(imgBytes[2]) == 0x4E && unsigned(imgBytes[3]) == 0x47)
            // Look for PNG 
            return PNG;
        else if (unsigned(imgBytes[0]) == 'B' && unsigned(imgBytes[1]) == 'M')
            return BMP;
        else if (unsigned(imgBytes[0]) == 0x28 && unsigned(imgBytes[1]) == 0x00)
            return DIB;
        else
            return UNKNOWN;
    }

    private boolean isImageDecoderSupportedFormat(int format) {
        return !(format != PNG && format != GIF && format != BMP && format != DIB);
    }

    /**
     * Picks the decoder from the mFormat field, which every caller also passes as format. DIB data
     * has no file header, so its BMP decoder also receives the total byte count. Any other value
     * falls back to a PNG decoder, although callers only reach here after
     * isImageDecoderSupportedFormat.
     */
    private ImageDecoder getDecoder(int format, InputStream inputStream, int length) {
        ImageDecoder decoder;
        switch (mFormat) {
        case PNG:
            Logger.log("ImageReader:PNG", 1);
            decoder = new PNGImageDecoder(inputStream);
            break;
        case GIF:
            Logger.log("ImageReader:GIF", 1);
            decoder = new GIFImageDecoder(inputStream);
            break;
        case BMP:
            Logger.log("ImageReader:BMP", 1);
            decoder = new BMPImageDecoder(inputStream);
            break;
        case DIB:
            Logger.log("ImageReader:DIB", 1);
            decoder = new BMPImageDecoder(inputStream, length);
            break;
        default:
            decoder = new PNGImageDecoder(inputStream);
            break;
        }
        return decoder;
    }
    
    /**
     * Fills format, size and resolution from mBytes and reports whether they could be read. JPEG
     * goes through JpegReader, which only walks markers and leaves 0 by 0 when no frame header is
     * found. Decoder formats read just the header, and any exception from the decoder is logged
     * and gives false.
     */
    private boolean analyze() {
        mFormat = checkFormat(mBytes);

        if (mFormat == JPEG) {
            JpegReader reader = new JpegReader(mBytes);
            mWidth = reader.getWidth();
            mHeight = reader.getHeight();
            mXResolution = reader.getXResolution();
            mYResolution = reader.getYResolution();
            return true;
        }

        if (isImageDecoderSupportedFormat(mFormat)) {
            InputStream inputStream = new ByteArrayInputStream(mBytes);
            ImageDecoder decoder = getDecoder(mFormat, inputStream, mBytes.length);
            try {
                decoder.setMaskColors(mMaskColors);
                decoder.decodeHeader();

                mWidth = decoder.getWidth();
                mHeight = decoder.getHeight();
                mXResolution = decoder.getXResolution();
                mYResolution = decoder.getYResolution();
            } catch (Exception e) {
                Logger.log(e);
                return false;
            }

            try {
                inputStream.close();
            } catch (Exception e) {
                Logger.log(e);
            }

            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Decodes mBytes fully into mRawData and returns false on failure. PNG, GIF and BMP go through
     * their decoders. Every other format, DIB included, is handed to the AWT toolkit and read back
     * with a PixelGrabber.
     */
    private boolean prepareRawData() {
        mFormat = checkFormat(mBytes);
        if (mFormat == PNG || mFormat == GIF || mFormat == BMP) {
            InputStream inputStream = new ByteArrayInputStream(mBytes);
            ImageDecoder decoder;
            switch (mFormat) {
            case PNG:
                decoder = new PNGImageDecoder(inputStream);
                break;
            case GIF:
                decoder = new GIFImageDecoder(inputStream);
                break;
            case BMP:
                decoder = new BMPImageDecoder(inputStream);
                break;
            default:
                decoder = new PNGImageDecoder(inputStream);
                break;
            }

            try {
                decoder.setMaskColors(mMaskColors);
                mRawData = decoder.decode();
            } catch (Exception e) {
                Logger.log(e);
                mRawData = null;
                return false;
            }

            try {
                inputStream.close();
            } catch (Exception e) {
                Logger.log(e);
            }

            return true;
        } else {
            // Other formats are decoded by the AWT toolkit
            Image image;

            image = Toolkit.getDefaultToolkit().createImage(mBytes);

            // A width and height of -1 grab the whole image, and true forces the default RGB
            // model, so getPixels yields an int array.
            PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);

            try {
                pg.grabPixels();
            } catch (InterruptedException e) {
                Logger.log(e);
                return false;
            }
            mRawData = (int[])pg.getPixels();
            // A null pixel array means the grab delivered no data, which is reported as false.
            if (mRawData == null) {
                return false;
            }
            return true;
        }
    }

    public boolean load(byte[] imgBytes) {
        return load(imgBytes, null);
    }

    /**
     * Stores the reference rather than a copy, so later changes to imgBytes show up in getBytes
     * and getRGBData.
     */
    public boolean load(byte[] imgBytes, int[] maskColors) {
        mURI = null;
        mBytes = imgBytes;
        mMaskColors = maskColors;

        return analyze();
    }

    /**
     * Reads the whole source into memory in 2048-byte blocks, then analyzes it. A string with one
     * of the listed scheme prefixes is opened as a URL. Anything else, including a path without a
     * scheme, is read as a local file. Any exception while opening or reading clears mBytes, is
     * logged and returns false.
     */
    public boolean load(String uri) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];

        mURI = uri;
        // xdo: and fnd: only open if a handler for that protocol is registered with java.net.URL.
        // Otherwise the URL constructor throws and load returns false.
        if (uri.startsWith("http:") || uri.startsWith("https:") || uri.startsWith("file:") ||
            uri.startsWith("ftp:") || uri.startsWith("xdo:") || uri.startsWith("fnd:")) {
            try {
                InputStream in = new URL(uri).openStream();
                try {
                    int numRead;

                    while ((numRead = in.read(buffer, 0, buffer.length)) != -1) {
                        baos.write(buffer, 0, numRead);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                mBytes = null;
                Logger.log(e);
                return false;
            }
        } else {
            try {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(uri));
                try {
                    int numRead;

                    while ((numRead = bis.read(buffer, 0, buffer.length)) != -1) {
                        baos.write(buffer, 0, numRead);
                    }
                } finally {
                    bis.close();
                }
            } catch (Exception e) {
                mBytes = null;
                Logger.log(e);
                return false;
            }
        }

        mBytes = baos.toByteArray();
    
        return analyze();
    }

    public String getURI() {
        return mURI;
    }

    public int getFormat() {
        return mFormat;
    }
    
    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getXResolution() {
        return mXResolution;
    }

    public int getYResolution() {
        return mYResolution;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    /**
     * Decodes the stored bytes again on each call and returns the decoder's byte array. It returns
     * null for JPEG, UNKNOWN or a decoding error. PNGImageEncoder.toPNG reads the result as three
     * bytes per pixel.
     */
    public byte[] getRGBData() {
        InputStream inputStream = null;
        ImageDecoder decoder;
        byte[] rgbData = null;

        if (isImageDecoderSupportedFormat(mFormat)) {
            inputStream = new ByteArrayInputStream(mBytes);
            decoder = getDecoder(mFormat, inputStream, mBytes.length);
            try {
                decoder.setMaskColors(mMaskColors);
                rgbData = decoder.decodeAsByteArray();
            } catch (Exception e) {
                Logger.log(e);
                return null;
            }

            try {
                inputStream.close();
            } catch (Exception e) {
                Logger.log(e);
            }

            return rgbData;
        }

        Logger.log("Not supported format.", 5);
        
        return null;
    }
                
}
