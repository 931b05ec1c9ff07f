/*
 * Reads the pixel size and resolution of a JPEG by walking its marker segments once, in the
 * constructor, without decoding image data. process steps from segment to segment using each
 * segment's length field. It takes the density from an APP0 segment through setDensities and the
 * size from the first SOF0 or SOF2 segment, then stops. A size that was not found stays 0, and a
 * resolution stays RESOLUTION_NOT_DEFINED.
 */
package oracle.apps.xdo.common.image;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class JpegReader {

    public static final String RCS_ID =
        "$Header: /home/cvs/xdo/java/oracle/apps/xdo/common/image/JpegReader.java,v 1.4 2004/08/20 22:16:09 jdoe Exp $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

    private static int unsigned(byte b) {
        return b & 0xFF;
    }

    /**
     * Formats number as upper-case hex, left-padded with zeros to figures digits; for example,
     * hex(10, 2) gives 0A. It is used only for log messages, where marker values are at most 0xFF
     * and so fit in two digits.
     */
    private String hex(long number, int figures) {
        char[] zeros = new char[figures];
        for (int i = 0; i < figures; ++i) {
            zeros[i] = '0';
        }
        String allZeros = new String(zeros);
        String hex = Long.toHexString(number).toUpperCase();

        return allZeros.substring(hex.length()) + hex;
    }

    public static int RESOLUTION_NOT_DEFINED = -1;
    
    private byte[] mBytes;
    private int mWidth;
    private int mHeight;
    // DPI (Dots Per Inch)
    private int mXResolution = RESOLUTION_NOT_DEFINED;
    private int mYResolution = RESOLUTION_NOT_DEFINED;

    public JpegReader(byte[] imgBytes) {
        mBytes = imgBytes;
        process();
    }

    /*
      JPEG: FF D8       // SOI marker
    */
    public static boolean isJpeg(byte[] imgBytes) {
        if (imgBytes.length >= 2 &&
            unsigned(imgBytes[0]) == 0xFF && unsigned(imgBytes[1]) == 0xD8)
            return true;
        else
            return false;
    }

    // DPI = DPCM (Dots Per Centimeter) * 2.54
    private void setDensities(int densityUnit, int xDensity, int yDensity) {
        // Unit 0 has no physical unit, 1 is already dots per inch and 2 is dots per centimeter.
        // For example, 118 per cm becomes (int)(118 * 2.54) = 299 dpi after truncation. Any other
        // unit leaves the earlier values in place.
        switch (densityUnit) {
        case 0:
            mXResolution = RESOLUTION_NOT_DEFINED;
            mYResolution = RESOLUTION_NOT_DEFINED;
            break;
        case 1:
            mXResolution = xDensity;
            mYResolution = yDensity;
            break;
        case 2:
            mXResolution = (int)(xDensity * 2.54F);
            mYResolution = (int)(yDensity * 2.54F);
            break;
        }
    }

    private void process() {
        // Starts past the two-byte SOI marker.
        int position = 2;
        int marker;
        int length;
        boolean decode = true;

        mWidth = 0;
        mHeight = 0;

        while (position + 1 < mBytes.length && decode) {
            marker = unsigned(mBytes[position]);
            int sof = unsigned(mBytes[position + 1]);
            position += 2;

            if (marker != 0xFF) {
                Logger.log("Wrong JPEG format!! marker=" + hex(marker, 2) + " " + hex(sof, 2),
                           5);
                return;
            }

            if (position + 1 >= mBytes.length) {
                Logger.log("Wrong JPEG format!! truncated segment", 5);
                return;
            }

            // Big-endian segment length that counts its own two bytes but not the marker. Adding
            // it to position, which points at the length, lands on the next marker. For bytes 00
            // 10 the length is 16.
            length = unsigned(mBytes[position]) * 256 + unsigned(mBytes[position + 1]);
            
            switch (sof) {
            case 0xE0: // APP0 (JFIF) marker
                // byte 0-1: segment length
                // byte 2-6: identifier
                // byte 7-8: major and minor version
                // byte 9  : density unit
                // byte 10-11: density of the X direction
                // byte 12-13: density of the Y direction
                if (position + 13 < mBytes.length) {
                    setDensities(unsigned(mBytes[position + 9]), 
                                 unsigned(mBytes[position + 10]) * 256 + unsigned(mBytes[position + 11]),
                                 unsigned(mBytes[position + 12]) * 256 + unsigned(mBytes[position + 13]));
                }
                break;
            case 0xC0: // Start of Frame marker
            case 0xC2: // Start of Frame marker
                // In a frame header, byte 2 is the sample precision, bytes 3-4 the height and
                // bytes 5-6 the width. Scanning stops here even if the segment is cut short, which
                // leaves the size at 0.
                if (position + 6 < mBytes.length) {
                    mHeight = unsigned(mBytes[position + 3]) * 256 + unsigned(mBytes[position + 4]);
                    mWidth = unsigned(mBytes[position + 5]) * 256 + unsigned(mBytes[position + 6]);
                }
                decode = false;
                break;
            // Entropy-coded data follows the scan header and has no segment lengths to step over,
            // so scanning ends.
            case 0xDA: // Start of Scan marker
                decode = false;
                break;
            }
            position += length;
        }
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

}
