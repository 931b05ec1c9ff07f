package oracle.apps.xdo.template.rtf.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;

/**
 * RTF lexer. It reads an RTF source and hands its groups, control words and text to the
 * subclass's handlers:
 * <ul>
 * <li> '{' raises mLevel, then calls begingroup(); '}' calls endgroup(), then lowers mLevel. The
 *      level is counted here, so handlers may override begingroup() without calling super.
 * <li> a control word \word or \wordN (N may be negative) calls handleKeyword(word) or
 *      handleKeyword(word, N); one space after it is part of the control word.
 * <li> \* calls handleKeyword("*").
 * <li> \'hh adds the char 0xhh to the text; the subclass decodes it with the code page in force.
 * <li> \\uN hands a text of two chars: 0x1B, then the Unicode char N (negative N counts from
 *      65536). The fallback chars after it are skipped, as many as the \\ucN in force (1 by
 *      default); a hex escape or a control word counts as one char, a brace ends the skipping.
 * <li> \binN hands the next N chars as bytes to handleBinaryBlob().
 * <li> \\, \{ and \} are text; \~ is a non-breaking space (0xA0), \_ a hyphen, \- (optional
 *      hyphen) is dropped; \ before a line break is \par; other control symbols are handed as
 *      keywords of one char.
 * <li> CR and LF in the text are ignored.
 * </ul>
 * Text between two other events is handed in one handleText() call, never empty.
 */
public abstract class RTFFilter
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.io");

  // Default count of fallback chars after \\uN
  protected final static int DEFAULT_UC = 1;

  // Brace depth: 1 inside the outermost group
  protected int mLevel = 0;

  // Text waiting to be handed over
  private StringBuffer mText = new StringBuffer(256);

  // Source being read
  private Reader mReader;

  // One char pushed back, or -2 for none
  private int mPushBack = -2;

  // \\uc value in force, and the values of the enclosing groups
  private int mUc = DEFAULT_UC;
  private Stack mUcStack = new Stack();

  // Fallback chars still to be skipped after \\uN
  private int mSkip = 0;

  /**
   * Reads and handles an RTF source given as bytes. Each byte is read as the char of the same
   * code; RTF text beyond ASCII is carried by the escapes.
   *
   * @param in RTF source.
   */
  public void readFromStream(InputStream in)
    throws IOException, XDOException
  {
    readFromReader(new InputStreamReader(new BufferedInputStream(in), "ISO-8859-1"));
  }

  /**
   * Reads and handles an RTF source.
   *
   * @param reader RTF source.
   */
  public void readFromReader(Reader reader)
    throws IOException, XDOException
  {
    mReader = (reader instanceof BufferedReader) ? reader : new BufferedReader(reader);
    mPushBack = -2;
    mText.setLength(0);
    mUc = DEFAULT_UC;
    mUcStack.clear();
    mSkip = 0;

    int c;
    while ((c = read()) >= 0)
    {
      switch (c)
      {
        case '{':
          mSkip = 0;
          flushText();
          mUcStack.push(new Integer(mUc));
          mLevel++;
          begingroup();
          break;

        case '}':
          mSkip = 0;
          flushText();
          if (mLevel <= 0)
          {
            warning("Unmatched '}' ignored");
            break;
          }
          endgroup();
          mLevel--;
          if (!mUcStack.isEmpty())
          {
            mUc = ((Integer)mUcStack.pop()).intValue();
          }
          break;

        case '\\':
          readControl();
          break;

        case '\r':
        case '\n':
          break;

        default:
          if (mSkip > 0)
          {
            mSkip--;
          }
          else
          {
            mText.append((char)c);
          }
          break;
      }
    }
    flushText();

    if (mLevel > 0)
    {
      warning("RTF source ends inside " + mLevel + " open group(s)");
    }
  }

  // Reads what follows a backslash
  private void readControl()
    throws IOException
  {
    int c = read();
    if (c < 0)
    {
      return;
    }

    if (isLetter(c))
    {
      readControlWord(c);
      return;
    }

    // Control symbols
    if (c == '\'')
    {
      int high = Character.digit((char)read(), 16);
      int low = Character.digit((char)read(), 16);
      if (mSkip > 0)
      {
        mSkip--;
      }
      else if ((high >= 0) && (low >= 0))
      {
        mText.append((char)((high << 4) | low));
      }
      else
      {
        warning("Invalid hex escape ignored");
      }
      return;
    }

    if (mSkip > 0)
    {
      mSkip--;
      return;
    }

    switch (c)
    {
      case '\\':
      case '{':
      case '}':
        mText.append((char)c);
        break;
      case '~':
        mText.append((char)0xa0);
        break;
      case '_':
        mText.append('-');
        break;
      case '-':
        break;
      case '\r':
      case '\n':
        flushText();
        handleKeyword("par");
        break;
      default:
        flushText();
        handleKeyword(String.valueOf((char)c));
        break;
    }
  }

  // Reads a control word whose first letter is c, and its parameter
  private void readControlWord(int c)
    throws IOException
  {
    StringBuffer word = new StringBuffer(16);
    while (isLetter(c))
    {
      word.append((char)c);
      c = read();
    }

    boolean hasParam = false;
    boolean negative = false;
    long param = 0;
    if (c == '-')
    {
      int next = read();
      if (isDigit(next))
      {
        negative = true;
        c = next;
      }
      else
      {
        unread(next);
      }
    }
    while (isDigit(c))
    {
      hasParam = true;
      param = param * 10 + (c - '0');
      c = read();
    }
    // One space ends the control word and belongs to it; any other delimiter is read again.
    if (c != ' ')
    {
      unread(c);
    }

    int value = (int)(negative ? -param : param);
    String keyword = word.toString();

    // A control word among the fallback chars of \\uN counts as one of them.
    boolean skip = (mSkip > 0);
    if (skip)
    {
      mSkip--;
    }
    else
    {
      flushText();
    }

    if (hasParam && "bin".equals(keyword))
    {
      byte[] blob = new byte[Math.max(value, 0)];
      for (int i = 0; i < blob.length; i++)
      {
        int b = read();
        if (b < 0)
        {
          throw new IOException("RTF source ends inside binary data");
        }
        blob[i] = (byte)b;
      }
      if (!skip)
      {
        handleBinaryBlob(blob);
      }
    }
    else if (skip)
    {
      return;
    }
    else if (hasParam && "u".equals(keyword))
    {
      char[] uni = new char[] {(char)0x1b, (char)((value < 0) ? value + 65536 : value)};
      handleText(new String(uni));
      mSkip = mUc;
    }
    else if (hasParam)
    {
      if ("uc".equals(keyword))
      {
        mUc = Math.max(value, 0);
      }
      handleKeyword(keyword, value);
    }
    else
    {
      handleKeyword(keyword);
    }
  }

  // Hands the waiting text over, if any
  private void flushText()
    throws IOException
  {
    if (mText.length() > 0)
    {
      String text = mText.toString();
      mText.setLength(0);
      handleText(text);
    }
  }

  private int read()
    throws IOException
  {
    if (mPushBack != -2)
    {
      int c = mPushBack;
      mPushBack = -2;
      return c;
    }
    return mReader.read();
  }

  private void unread(int c)
  {
    mPushBack = c;
  }

  private static boolean isLetter(int c)
  {
    return ((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'));
  }

  private static boolean isDigit(int c)
  {
    return (c >= '0') && (c <= '9');
  }

  /**
   * Reports a problem found in the source; reading goes on.
   *
   * @param message what was found.
   */
  public void warning(String message)
  {
    Logger.log(this, "WARNING: " + message, Logger.EXCEPTION);
  }

  /**
   * Called after a '{' has raised mLevel.
   */
  public void begingroup()
  {
  }

  /**
   * Called for a '}' before mLevel is lowered.
   */
  public void endgroup()
    throws IOException
  {
  }

  /**
   * Handles a control word without parameter, or a control symbol such as "*".
   *
   * @return true if the keyword was handled.
   */
  public abstract boolean handleKeyword(String keyword)
    throws IOException;

  /**
   * Handles a control word with its parameter.
   *
   * @return true if the keyword was handled.
   */
  public abstract boolean handleKeyword(String keyword, int value)
    throws IOException;

  /**
   * Handles a run of text; never empty.
   */
  public abstract void handleText(String text)
    throws IOException;

  /**
   * Handles the data of a \bin control word.
   *
   * @param content the bytes read.
   */
  public void handleBinaryBlob(byte[] content)
  {
  }
}
