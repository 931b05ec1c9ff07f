package oracle.apps.xdo.template.pdf.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * PDF Object Tokenizer Class :<br><br>
 */

public class PDFObjectTokenizer {
  public static final String RCS_ID =
          "$Header$";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  /**
   * constructor
   */
  private PDFObjectTokenizer() {
  }

  /**
   * get the end position of dirctionary
   * @param currentIdx the specified start index
   * @param total the total number of array. (the index of the end + 1 )
   * @param xdoByteArray the array which has dictionary info.
   * @return the end index of dictionary
   */
  public static int getDictionaryEndIdx(int currentIdx, int total, byte[] xdoByteArray) {
    // Skip the opening "<<" at currentIdx. Each nested "<<" raises dirCounter, so only the
    // matching ">>" ends the scan. For example, "<</A<</B 1>>>>" from 0 returns 14, the index just
    // past the last '>'.
    int idx = currentIdx + 2;
    char currentChar;
    char nextChar;
    int dirCounter = 0;

    while (idx + 1 < total) {
      currentChar = (char)xdoByteArray[idx];
      nextChar = (char)xdoByteArray[idx + 1];
      // A matched pair moves idx by two, so the second bracket of "<<" or ">>" is never read again
      // as the start of another pair.
      if (currentChar == '<' && nextChar == '<') {
        dirCounter++;
        idx++;
      } else if (currentChar == '>' && nextChar == '>') {
        if (dirCounter == 0)
          return idx + 2;
        dirCounter--;
        idx++;
      }
      idx++;
    }
    // -1 means total was reached before the dictionary closed.
    return -1;
  }

  /**
   * get the end of dictionary
   * @param getContentsStartIdx
   * @param connectionCount
   * @param fileContents
   * @return dictionary.end
   */
  public static int getDictionaryEndIdx(int getContentsStartIdx, int connectionCount,
                                        String fileContents) {
    // Same balanced "<<"/">>" scan as the byte version, over the String contents. The result is
    // exclusive, and -1 means the dictionary is not closed.
    int idx = getContentsStartIdx + 2;
    char currentChar;
    char nextChar;
    int dirCounter = 0;

    while (idx + 1 < connectionCount) {
      currentChar = fileContents.charAt(idx);
      nextChar = fileContents.charAt(idx + 1);
      if (currentChar == '<' && nextChar == '<') {
        dirCounter++;
        idx++;
      } else if (currentChar == '>' && nextChar == '>') {
        if (dirCounter == 0)
          return idx + 2;
        dirCounter--;
        idx++;
      }
      idx++;
    }
    return -1;
  }

  /**
   * get the end of ref or number
   * @param startIndex
   * @param connectionCount
   * @param fileContents
   * @return
   */
  public static int getRefOrNumberEndIdx(int startIndex, int connectionCount,
                                         String fileContents) {
    // Skips digits and any char at or below space. A trailing 'R' is taken in as an indirect
    // reference. For example, "12 0 R" from 0 returns 6. "12 /Next" returns 3, the index of '/',
    // so trailing blanks are consumed. A '.' or a sign also ends the run.
    int idx = startIndex;
    char currentChar;
    while (true) {
      // -1 when connectionCount is reached, even if digits were already read.
      if (idx >= connectionCount)
        return -1;
      currentChar = fileContents.charAt(idx);
      if ((currentChar >= '0' && currentChar <= '9') || currentChar <= ' ') { // '0'-'9' or EOL
        idx++;
        continue;
      }
      break;
    }
    if (currentChar == 'R')
      return idx + 1;

    return idx;
  }

  /**
   * get the end of ref or number
   * @param startIndex
   * @param connectionCount
   * @param xdoByteArray the byte array
   * @return
   */
  public static int getRefOrNumberEndIdx(int startIndex, int connectionCount,
                                         byte[] xdoByteArray) {
    // Byte-array form of the same digit/whitespace scan with the optional trailing 'R'.
    int idx = startIndex;
    char currentChar;
    while (true) {
      if (idx >= connectionCount)
        return -1;
      currentChar = (char)xdoByteArray[idx];
      if ((currentChar >= '0' && currentChar <= '9') || currentChar <= ' ') { // '0'-'9' or EOL
        idx++;
        continue;
      }
      break;
    }
    if (currentChar == 'R')
      return idx + 1;

    return idx;

  }

  /**
   * get the end of name
   * @param startIndex
   * @param connectionCount
   * @param xdoByteArray
   * @return
   */
  public static int getNameEndIdx(int startIndex, int connectionCount, byte[] xdoByteArray) {
    char currentChar;
    // startIndex is the leading '/'. Scanning from the next char keeps that '/' from ending the
    // name at once. For example, "/Type/Page" from 0 returns 5, the index of the next delimiter.
    int idx = startIndex + 1;
    while (idx < connectionCount) {
      currentChar = (char)xdoByteArray[idx];
      if (isValueStarted(currentChar) || currentChar == '>') // EOL or '/' or '<' or '[' or '('
        return idx;
      idx++;
    }
    return -1;
  }

  /**
   * get the end of name
   * @param startIndex
   * @param connectionCount
   * @param fileContents
   * @return
   */
  public static int getNameEndIdx(int startIndex, int connectionCount, String fileContents) {
    char currentChar;
    int idx = startIndex + 1;
    while (idx < connectionCount) {
      currentChar = fileContents.charAt(idx);
      if (isValueStarted(currentChar) || currentChar == '>') // EOL or '/' or '<' or '[' or '('
        return idx;
      idx++;
    }
    return -1;
  }

  /**
   * get the end of array
   * @param startIndex
   * @param connectionCount
   * @param xdoByteArray
   * @return
   */
  public static int getArrayEndIdx(int startIndex, int connectionCount, byte[] xdoByteArray) {
    // The first ']' at or after startIndex ends the array, and the index after it is returned.
    // Brackets are not counted for nesting.
    for (int idx = startIndex; idx < connectionCount; idx++) {
      if (xdoByteArray[idx] == ']')
        return idx + 1;
    }
    return -1;
  }

  /**
   * get the end of array
   * @param startIndex
   * @param connectionCount
   * @param fileContents
   * @return
   */
  public static int getArrayEndIdx(int startIndex, int connectionCount, String fileContents) {
    for (int idx = startIndex; idx < connectionCount; idx++) {
      if (fileContents.charAt(idx) == ']')
        return idx + 1;
    }
    return -1;
  }

  /**
   * get the end of string
   * @param startIndex
   * @param connectionCount
   * @param xdoByteArray
   * @return
   */
  public static int getStringEndIdx(int startIndex, int connectionCount, byte[] xdoByteArray) {
    for (int idx = startIndex; idx < connectionCount; idx++) {
      // A ')' preceded by a backslash is escaped and does not end the string. The result is the
      // index after the closing ')'.
      if (xdoByteArray[idx] == ')' && xdoByteArray[idx - 1] != '\\')
        return idx + 1;
    }
    return -1;
  }

  /**
   * get the end of string
   * @param startIndex
   * @param connectionCount
   * @param fileContents
   * @return
   */
  public static int getStringEndIdx(int startIndex, int connectionCount, String fileContents) {
    for (int idx = startIndex; idx < connectionCount; idx++) {
      if (fileContents.charAt(idx) == ')' && fileContents.charAt(idx - 1) != '\\')
        return idx + 1;
    }
    return -1;

  }

  /**
   * get the end of Hexa string
   * @param startIndex
   * @param connectionCount
   * @param xdoByteArray
   * @return
   */
  public static int getHexaStringEndIdx(int startIndex, int connectionCount, byte[] xdoByteArray) {
    // The first '>' at or after startIndex ends the hex string, and the index after it is
    // returned.
    for (int idx = startIndex; idx < connectionCount; idx++) {
      if (xdoByteArray[idx] == '>')
        return idx + 1;
    }
    return -1;
  }

  /**
   * get the end of Hexa string
   * @param startIndex
   * @param connectionCount
   * @param fileContents
   * @return
   */
  public static int getHexaStringEndIdx(int startIndex, int connectionCount, String fileContents) {
    for (int idx = startIndex; idx < connectionCount; idx++) {
      if (fileContents.charAt(idx) == '>')
        return idx + 1;
    }
    return -1;

  }

  /**
   * return TRUE if this char is a start of value.
   * @param charAt
   * @return
   */
  public static boolean isValueStarted(char charAt) {
    // Every char at or below space, control characters included, counts as a delimiter.
    if (charAt <= ' ')  // control characters and SPACE
      return true;
    switch (charAt)  {
      case '/':
      case '<':
      case '(':
      case '[':
        return true;
    }
    return false;
  }

  /**
   * return TRUE if this char is a end of value.
   * @param charAt
   * @return
   */
  public static boolean isValueEnded(char charAt) {
    // Same char set as isValueStarted.
    if (charAt <= ' ')  // control characters and SPACE
      return true;
    switch (charAt)  {
      case '/':
      case '<':
      case '(':
      case '[':
        return true;
    }
    return false;
  }

  /**
   * return TRUE if this char starts a value whose type can be read.
   * @param charAt
   * @return
   */
  private static boolean isTypeMarker(char charAt) {
    return charAt > ' ' && (isValueStarted(charAt) || charAt == '+' || charAt == '-'
            || (charAt >= '0' && charAt <= '9'));
  }

  /**
   * return the type of value
   * @param connection
   * @return
   */
  public static int getValueType(String connection) {
    return getValueType(connection, 0);
  }

  /**
   * return the type of value
   * @param connectionByteArray
   * @return
   */
  public static int getValueType(byte[] connectionByteArray) {
    return getValueType(connectionByteArray, 0);
  }

  /**
   * get value type
   * @param fileContents
   * @param startIndex
   * @return
   */
  public static int getValueType(String fileContents, int startIndex) {
    // Returns -1 for null input, for input with no value start from startIndex on, and for an
    // unlisted delimiter char.
    if (fileContents == null)
      return -1;

    int endPoint = fileContents.length();

    int startPoint = -1;

    for (int idx = startIndex; idx < endPoint; idx++) {
      if (isTypeMarker(fileContents.charAt(idx))) {
        startPoint = idx;
        break;
      }
    }
    // if can't find, break
    if (startPoint == -1)
      return -1;

    // Type codes are 0 string, 1 number, 3 array, 4 dictionary, 5 name and 6 hex string. They are
    // read from the first delimiter, sign or digit at or after startIndex, blanks skipped.
    switch (fileContents.charAt(startPoint)) {
      case '+':
      case '-':
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
        return 1; // number
      case '<':
        // A second '<' tells a dictionary apart from a hex string.
        if (startPoint + 1 < endPoint && fileContents.charAt(startPoint + 1) == '<')
          return 4; // dictionary
        return 6; // HexaString
      case '/':
        return 5; //name
      case '(':
        return 0;
      case '[':
        return 3; //array
    }

    return -1;
  }

  /**
   * get value type
   * @param connectionByteArray
   * @param startIndex
   * @return
   */
  public static int getValueType(byte[] connectionByteArray, int startIndex) {
    if (connectionByteArray == null)
      return -1;

    int endPoint = connectionByteArray.length;

    int startPoint = -1;

    for (int idx = startIndex; idx < endPoint; idx++) {
      if (isTypeMarker((char)connectionByteArray[idx])) {
        startPoint = idx;
        break;
      }
    }
    // if can't find, break
    if (startPoint == -1)
      return -1;

    // Same type codes as the String version.
    switch ((char)connectionByteArray[startPoint]) {
      case '+':
      case '-':
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
        return 1; // number
      case '<':
        if (startPoint + 1 < endPoint && (char)connectionByteArray[startPoint + 1] == '<')
          return 4; // dictionary
        return 6; // HexaString
      case '/':
        return 5; //name
      case '(':
        return 0;
      case '[':
        return 3; //array
    }

    return -1;
  }

}
