/*
 * Converts between bytes and Base64 text in both directions, both for whole values in memory and
 * for streams. The encoders split each three-byte group into four 6-bit indexes into
 * base64EncodeChars, pad a short last group with '=', and add a CRLF after every 64 output
 * characters. The decoders skip space, tab, CR and LF and look each character up in
 * base64DecodeChars. They stop when the third or fourth character of a group is padding, which the
 * table marks with MAGIC_NUMBER. The String decoder returns null for invalid or truncated input,
 * while the stream decoder just stops writing.
 */
package oracle.apps.xdo.common.encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Encodes to and decodes from Base64.
 */

public class Base64Util
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.encoding");

  /**
   * This value must stay distinct from -1, which the decoders treat as invalid, and from the
   * indexes 0 to 63. It fits in a byte, so it survives the decoders' (byte) casts unchanged.
   */
  private static final int MAGIC_NUMBER = -7;

  // base 64 encode/decode table
  private static final String base64EncodeChars =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

  // MAGIC_NUMBER marks the padding character '='
  private static final int[] base64DecodeChars =
         {  -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 62, -1, -1, -1, 63,
            52, 53, 54, 55, 56, 57, 58, 59, 60, 61, -1, -1, -1, MAGIC_NUMBER, -1, -1,
            -1,  0,  1,  2,  3,  4,  5,  6,  7,  8,  9, 10, 11, 12, 13, 14,
            15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, -1, -1, -1, -1, -1,
            -1, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
            41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, -1, -1, -1, -1, -1};

  /**
   * Only these four characters are skipped; any other character, including other Unicode
   * whitespace, goes to the table lookup.
   */
  protected static final boolean isSpace(char ch) {
    if ( ch == ' ' || ch == '\t' || ch == '\r' ||  ch == '\n' )
      return true;

    return false;
  }

  /**
   * Decodes Base64 to a byte array.
   *
   * @param i_strBase64 Base64 string
   * @return byte array of the original, or null if the string is not valid.
   */
  public static byte[] decode( String i_strBase64 ) {
    // Each pass of the loop consumes four significant characters and skips whitespace before each
    // one. Input that ends before the first character of a group finishes normally, but input that
    // ends after the first, second or third character returns null.
    int nCurrInputPos = 0;
    int nInputStrLen;
    byte byInputChar1, byInputChar2, byInputChar3, byInputChar4;


    nInputStrLen = i_strBase64.length();
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    for (; nCurrInputPos < nInputStrLen; ) {
      // First, skip all spaces.
      while ( (nCurrInputPos<nInputStrLen) && isSpace(i_strBase64.charAt(nCurrInputPos)) )
        nCurrInputPos++;
      if ( nCurrInputPos >= nInputStrLen )
        break;
      byInputChar1 = (byte)base64DecodeChars[i_strBase64.charAt(nCurrInputPos++)];

      while ( (nCurrInputPos<nInputStrLen) && isSpace(i_strBase64.charAt(nCurrInputPos)) )
        nCurrInputPos++;
      if ( nCurrInputPos >= nInputStrLen )
        return null;
      byInputChar2 = (byte)base64DecodeChars[i_strBase64.charAt(nCurrInputPos++)];

      // Check if 3rd char exists or not.
      while ( (nCurrInputPos<nInputStrLen) && isSpace(i_strBase64.charAt(nCurrInputPos)) )
        nCurrInputPos++;
      if ( nCurrInputPos >= nInputStrLen )
        return null;

      byInputChar3 = (byte)base64DecodeChars[i_strBase64.charAt(nCurrInputPos++)];

      // A '=' in third place means the group carries one byte, so the fourth character is never
      // read and all later text is ignored. For example, "TQ==" gives T=19 and Q=16, so
      // (19<<2)|(16>>>4) = 76|1 = 77.
      if ( byInputChar3 == MAGIC_NUMBER ) {
        baos.write( (byte)((byInputChar1 << 2) | (byInputChar2 >>> 4)) );
        break;
      }

      // Check if 4th char exists or not.
      while ( (nCurrInputPos<nInputStrLen) && isSpace(i_strBase64.charAt(nCurrInputPos)) )
        nCurrInputPos++;
      if ( nCurrInputPos >= nInputStrLen )
        return null;

      byInputChar4 = (byte)base64DecodeChars[i_strBase64.charAt(nCurrInputPos++)];
      // A group ending in a single '=' carries two bytes. For "TWE=", the values 19, 22 and 4 give
      // 77 and (22<<4)|(4>>>2) = 353, which the (byte) cast cuts to 97.
      if (byInputChar4 == MAGIC_NUMBER) {
        baos.write( (byte)((byInputChar1 << 2) | (byInputChar2 >>> 4)) );
        baos.write( (byte)((byInputChar2 << 4) | (byInputChar3 >>> 2)) );
        break;
      }

      // check if byInputChars are valid.
      if ( byInputChar1 == -1 ||
           byInputChar2 == -1 ||
           byInputChar3 == -1 ||
           byInputChar4 == -1 ) {
        // Not valid string. returns.
        return null;
      }

      // The (byte) casts drop any bits shifted above the low eight, so each output byte keeps only
      // its own eight of the group's 24 bits.
      baos.write( (byte)((byInputChar1 << 2) | (byInputChar2 >>> 4)) );
      baos.write( (byte)((byInputChar2 << 4) | (byInputChar3 >>> 2)) );
      baos.write( (byte)((byInputChar3 << 6) | (byInputChar4)) );
    }
    return baos.toByteArray();
  }

  /**
   * Encodes a String to Base64
   *
   * @param i_strInput
   * @param i_encoding (UTF-8, Windows-31J etc.)
   * @return Base64 string
   */
  public static String encode( String i_strInput, String i_encoding ) {
    byte[] bytes = null;

    try {
      // The text is converted to bytes with the named charset first, so the same string gives
      // different Base64 under different encodings.
      bytes = i_strInput.getBytes(i_encoding);
    }
    catch ( UnsupportedEncodingException uee ) {
      return uee.toString();
    }

    return encode(bytes);
  }

  /**
   *
   * @param i_bin byte[]
   * @return Base64 in String.
   */
  public static String encode( byte[] i_bin ) {
    byte[] input = i_bin;

    StringBuffer sb = new StringBuffer();

    // nEncodeOff is the value of sb.length() modulo 64 at which the next CRLF is due. It grows by
    // 2 after each break to count the CR and LF already in sb.
    int nEncodeOff = 0;

    int nInputLen = i_bin.length;

    int i = 0;

    for (;i < nInputLen ;) {
      // read the first byte of the group.
      int nCurr = 0xff & input[i++];

      // only one byte left: pad with "==".
      if ( i == nInputLen ) {
        sb.append(base64EncodeChars.charAt(nCurr >>> 2));
        // Shifting left by 4 moves the byte's low two bits to the top of a 6-bit index, and the
        // mask drops the higher bits.
        sb.append(base64EncodeChars.charAt((nCurr << 4)&0x3f));
        sb.append("==");
        break;
      }

      int nCurr2 = 0xff & input[i++];

      // only two bytes left: pad with "=".
      if ( i == nInputLen ) {
        sb.append(base64EncodeChars.charAt(nCurr >>> 2));
        sb.append(base64EncodeChars.charAt(((nCurr << 4) | (nCurr2 >>> 4))&0x3f));
        sb.append(base64EncodeChars.charAt((nCurr2 << 2)&0x3f));
        sb.append('=');
        break;
      }

      int nCurr3 = 0xff & input[i++];

      // For example, bytes 77, 97 and 110 give indexes 77>>>2 = 19, (1232|6)&63 = 22, (388|1)&63 =
      // 5 and 110&63 = 46, which is "TWFu".
      sb.append(base64EncodeChars.charAt(nCurr >>> 2));
      sb.append(base64EncodeChars.charAt(((nCurr << 4) | (nCurr2 >>> 4)) & 0x3f));
      sb.append(base64EncodeChars.charAt(((nCurr2 << 2) | (nCurr3 >>> 6)) & 0x3f));
      sb.append(base64EncodeChars.charAt(nCurr3 & 0x3f));

      // This check runs only after full four-character groups. At length 64, 64&63 = 0 matches
      // nEncodeOff, so a CRLF makes the length 66 and nEncodeOff becomes 2. The next break comes
      // at length 130, again after 64 encoded characters.
      if ( (sb.length()&0x3f) == nEncodeOff ) {
        sb.append("\r\n");
        // shift the offset by the line break just added
        nEncodeOff = (nEncodeOff+2)&0x3f;
      }
    }

    return sb.toString();
  }


  /**
   * Bytes are read one at a time, and each Base64 character is written as one byte. Neither stream
   * is flushed or closed here, so the caller owns both, and empty input writes nothing.
   */
  public static void encode( InputStream is, OutputStream os )
    throws IOException
  {

    int nLineLen = 0;

    int nCurr=0;
    int nCurr2=0;
    int nCurr3=0;

    int nTempData_i = 0;

    nLineLen=0; // The number of characters which are output.
    while( true ) {
      // Read 3 bytes.
      nTempData_i = is.read();

      if ( nTempData_i == -1 )
        // EOF
        return;

      nCurr  = nTempData_i;
      nCurr2 = is.read();
      if ( nCurr2 == -1 ) {
        os.write(base64EncodeChars.charAt(nCurr >>> 2));
        os.write(base64EncodeChars.charAt((nCurr << 4)&0x3f));
        os.write('=');
        os.write('=');
        return;
      }

      nCurr3 = is.read();
      if ( nCurr3 == -1 ) {
        os.write(base64EncodeChars.charAt(nCurr >>> 2));
        os.write(base64EncodeChars.charAt(((nCurr << 4) | (nCurr2 >>> 4))&0x3f));
        os.write(base64EncodeChars.charAt((nCurr2 << 2)&0x3f));
        os.write('=');
        return;
      }
      os.write(base64EncodeChars.charAt(nCurr >>> 2));
      os.write(base64EncodeChars.charAt(((nCurr << 4) | (nCurr2 >>> 4)) & 0x3f));
      os.write(base64EncodeChars.charAt(((nCurr2 << 2) | (nCurr3 >>> 6)) & 0x3f));
      os.write(base64EncodeChars.charAt(nCurr3 & 0x3f));
      nLineLen += 4;

      // nLineLen grows by 4, so it reaches exactly 64 after 16 groups. Padded last groups return
      // before this check, but output ends with a CRLF when the input length is a multiple of 48.
      if ( nLineLen >= 64 ) {
        os.write('\r');
        os.write('\n');
        nLineLen = 0;
      }
    }
  }



  /**
   * Reads Base64 from the input stream and writes the decoded bytes.
   */
  public static void decode( InputStream is, OutputStream os )
    throws IOException {
    // Unlike decode(String), this method signals nothing. End of input inside a group or an
    // invalid character just ends it, and bytes from earlier groups stay written.
    byte byInputChar1, byInputChar2, byInputChar3, byInputChar4;

    int nTempData_i = 0;

    while( true ) {

      while ( isSpace((char)(nTempData_i = is.read())) && nTempData_i != -1 );
      // In the skip loop, -1 is cast to char 0xFFFF, which isSpace rejects, so end of input stops
      // the loop and is caught here.
      if ( nTempData_i == -1 ) { // EOF
        return;
      }

      byInputChar1 = (byte)base64DecodeChars[nTempData_i];

      while ( isSpace((char)(nTempData_i = is.read())) && nTempData_i != -1 );
      if ( nTempData_i == -1 ) { // EOF
        return;
      }
      byInputChar2 = (byte)base64DecodeChars[nTempData_i];

      while ( isSpace((char)(nTempData_i = is.read())) && nTempData_i != -1 );
      if ( nTempData_i == -1 ) { // EOF
        return;
      }
      byInputChar3 = (byte)base64DecodeChars[nTempData_i];

      // When padding is in third place, one byte is written and the method returns, leaving any
      // later input unread in the stream.
      if ( byInputChar3 == MAGIC_NUMBER ) {
        os.write( (byte)((byInputChar1 << 2) | (byInputChar2 >>> 4)) );
        return;
      }

      while ( isSpace((char)(nTempData_i = is.read())) && nTempData_i != -1 );
      if ( nTempData_i == -1 ) { // EOF
        return;
      }
      byInputChar4 = (byte)base64DecodeChars[nTempData_i];
      if ( byInputChar4 == MAGIC_NUMBER ) {
        os.write( (byte)((byInputChar1 << 2) | (byInputChar2 >>> 4)) );
        os.write( (byte)((byInputChar2 << 4) | (byInputChar3 >>> 2)) );
        return;
      }

      // check if byInputChars are valid.
      if ( byInputChar1 == -1 ||
           byInputChar2 == -1 ||
           byInputChar3 == -1 ) {
        // Not valid string. returns.
        return;
      }

      if ( byInputChar4 == -1 ) {
        // Not valid string. returns.
        return;
      }


      os.write( (byte)((byInputChar1 << 2) | (byInputChar2 >>> 4)) );
      os.write( (byte)((byInputChar2 << 4) | (byInputChar3 >>> 2)) );
      os.write( (byte)((byInputChar3 << 6) | (byInputChar4)) );
    }
  }
}
