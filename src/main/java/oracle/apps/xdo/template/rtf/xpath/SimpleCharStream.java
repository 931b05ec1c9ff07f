package oracle.apps.xdo.template.rtf.xpath;

import java.io.IOException;
import java.io.Reader;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Character stream for XPathParserTokenManager. It keeps the characters of the current token so
 * that the token manager can back up over characters it read ahead and take the token's image,
 * and it counts lines and columns (1-based) for messages. readChar() and BeginToken() throw an
 * IOException at the end of the input.
 */
public class SimpleCharStream
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xpath");

  // the source
  protected Reader mReader;
  // characters read from the source, with their positions
  protected char[] mBuffer = new char[256];
  protected int[] mLine = new int[256];
  protected int mColumn[] = new int[256];
  // number of characters in mBuffer
  protected int mCount = 0;
  // index of the last character handed out, -1 before the first one
  protected int mPos = -1;
  // index of the first character of the current token
  protected int mTokenBegin = 0;
  // position of the next character read from the source
  protected int mNextLine = 1;
  protected int mNextColumn = 1;
  // true once the source is exhausted
  protected boolean mEOF = false;

  /**
   * @param reader the expression text.
   */
  public SimpleCharStream(Reader reader)
  {
    mReader = reader;
  }

  // reads one more character from the source into the buffer; false at the end
  private boolean fill()
    throws IOException
  {
    if (mEOF)
    {
      return false;
    }
    int c = mReader.read();
    if (c < 0)
    {
      mEOF = true;
      return false;
    }
    if (mCount == mBuffer.length)
    {
      int size = mBuffer.length * 2;
      char[] buffer = new char[size];
      int[] line = new int[size];
      int[] column = new int[size];
      System.arraycopy(mBuffer, 0, buffer, 0, mCount);
      System.arraycopy(mLine, 0, line, 0, mCount);
      System.arraycopy(mColumn, 0, column, 0, mCount);
      mBuffer = buffer;
      mLine = line;
      mColumn = column;
    }
    mBuffer[mCount] = (char)c;
    mLine[mCount] = mNextLine;
    mColumn[mCount] = mNextColumn;
    mCount++;
    if (c == '\n')
    {
      mNextLine++;
      mNextColumn = 1;
    }
    else
    {
      mNextColumn++;
    }
    return true;
  }

  /**
   * Reads the next character.
   *
   * @return the character.
   * @throws IOException at the end of the input.
   */
  public char readChar()
    throws IOException
  {
    if (mPos + 1 >= mCount && !fill())
    {
      throw new IOException("end of input");
    }
    return mBuffer[++mPos];
  }

  /**
   * Starts a new token with the next character.
   *
   * @return the first character of the token.
   * @throws IOException at the end of the input.
   */
  public char BeginToken()
    throws IOException
  {
    mTokenBegin = mPos + 1;
    char c = readChar();
    mTokenBegin = mPos;
    return c;
  }

  /**
   * Puts back the last amount characters read; they are read again.
   *
   * @param amount number of characters.
   */
  public void backup(int amount)
  {
    mPos -= amount;
  }

  /**
   * @return the text of the current token: from its first character to the last one read.
   */
  public String GetImage()
  {
    if (mPos < mTokenBegin)
    {
      return "";
    }
    return new String(mBuffer, mTokenBegin, mPos - mTokenBegin + 1);
  }

  private int at(int[] positions, int index)
  {
    if (mCount == 0)
    {
      return positions == mLine ? mNextLine : mNextColumn;
    }
    if (index < 0)
    {
      index = 0;
    }
    if (index >= mCount)
    {
      return positions == mLine ? mNextLine : mNextColumn;
    }
    return positions[index];
  }

  public int getBeginLine()
  {
    return at(mLine, mTokenBegin);
  }

  public int getBeginColumn()
  {
    return at(mColumn, mTokenBegin);
  }

  public int getEndLine()
  {
    return at(mLine, mPos);
  }

  public int getEndColumn()
  {
    return at(mColumn, mPos);
  }
}
