package oracle.apps.xdo.template.pdf.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Common Class :<br><br>
 */
public class VersionUtil {
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  /**
   * Pi
   */
  public static final double PI = Math.PI;

  /**
   * parse String to double
   */
  public static double parseDouble(String s) throws NumberFormatException {
    // Null input yields 0.0 rather than an exception. Malformed text still throws
    // NumberFormatException to the caller.
    double aDouble = 0.0;

    try {
      if (s != null) {
        Double value = Double.valueOf(s);
        aDouble = value.doubleValue();
        value = null;
      }
    } catch (NumberFormatException e) {
      throw e;
    } catch (Exception ex) {
      Logger.log(ex);
    }

    return aDouble;
  }

  /**
   * parse String to float
   */
  public static float parseFloat(String s) throws NumberFormatException {
    // Null input yields 0.0f. Malformed text throws NumberFormatException.
    float aFloat = 0.0f;

    try {
      if (s != null) {
        Float value = new Float(s);
        aFloat = value.floatValue();
        value = null;
      }
    } catch (NumberFormatException e) {
      throw e;
    } catch (Exception ex) {
      Logger.log(ex);
    }

    return aFloat;
  }

  /**
   * replace the range [start, end) of the buffer with str and return a new buffer.
   */
  public static synchronized StringBuffer replace(StringBuffer sBuffer, int start,
                                                  int end, String str) {
    // start below 0 throws, and so does start past the clipped end. end is clipped to the length.
    // The input buffer is left unchanged. For example, "abcdef" with 2, 4 and "X" gives "abXef".
    int valueLength = sBuffer.length();

    if (start < 0) {
      throw new StringIndexOutOfBoundsException(start);
    }
    if (end > valueLength) {
      end = valueLength;
    }
    if (start > end) {
      throw new StringIndexOutOfBoundsException();
    }

    // convert to String temporarily
    String subString = sBuffer.toString();
    // part before the replaced range
    String laterStr = subString.substring(0, start);
    String earlyStr;

    // part after the replaced range
    if (end == valueLength) {
      earlyStr = "";
    } else {
      earlyStr = subString.substring(end, valueLength);
    }

    // new return value
    StringBuffer finalStrBuf = new StringBuffer();
    finalStrBuf.append(laterStr); // A
    // insert the replacement
    finalStrBuf.append(str); // target
    // append the rest
    finalStrBuf.append(earlyStr); // C

    return finalStrBuf;
  }

  /**
   * transform degree attribute vlaue to radian
   * @param degreeValue
   * @return
   */
  public static double toRadians(double degreeValue) {
    // For example, 90 degrees gives PI/2, about 1.5708.
    return (degreeValue / 180.0) * PI;
  }
}
