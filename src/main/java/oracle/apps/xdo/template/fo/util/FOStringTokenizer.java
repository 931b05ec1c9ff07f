package oracle.apps.xdo.template.fo.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Splits the text of an FO text node into the pieces that line breaking works on:
 * <ul>
 * <li>WORD: a run of characters without white space; every Han, Hiragana or Katakana character
 *     is a word of its own, so lines may break between them;</li>
 * <li>SPACE: a run of white space other than line feeds (spaces, tabs);</li>
 * <li>LINEFEED: one line feed ("\n", "\r\n" or "\r").</li>
 * </ul>
 * The position can be read and set again, so a layout that does not fit can rewind to the place
 * where it started.
 */
public class FOStringTokenizer
{
    public static final String RCS_ID = "$Header$";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");

    public static final byte WORD     = 0;
    public static final byte SPACE    = 1;
    public static final byte LINEFEED = 2;

    private String mText;
    private int    mPos;
    private byte   mType;

    public FOStringTokenizer(String text)
    {
        mText = (text == null) ? "" : text;
        mPos = 0;
        mType = WORD;
    }

    public boolean hasMoreTokens()
    {
        return mPos < mText.length();
    }

    /**
     * @return the next piece; its kind is given by getTokenType().
     */
    public String nextToken()
    {
        int len = mText.length();
        int start = mPos;
        char c = mText.charAt(mPos);

        if (c == '\n' || c == '\r')
        {
            mPos++;
            if (c == '\r' && mPos < len && mText.charAt(mPos) == '\n')
                mPos++;
            mType = LINEFEED;
            return "\n";
        }
        if (isSpace(c))
        {
            while (mPos < len && isSpace(mText.charAt(mPos)))
                mPos++;
            mType = SPACE;
            return mText.substring(start, mPos);
        }

        mType = WORD;
        if (isBreakAround(c))
        {
            mPos++;
            return mText.substring(start, mPos);
        }
        while (mPos < len)
        {
            char ch = mText.charAt(mPos);
            if (ch == '\n' || ch == '\r' || isSpace(ch) || isBreakAround(ch))
                break;
            mPos++;
        }
        return mText.substring(start, mPos);
    }

    public byte getTokenType()
    {
        return mType;
    }

    public int getPosition()
    {
        return mPos;
    }

    public void setPosition(int pos)
    {
        mPos = pos;
    }

    /**
     * @return true when only white space (line feeds included) is left.
     */
    public boolean restIsWhitespace()
    {
        int len = mText.length();
        for (int i = mPos; i < len; i++)
        {
            char c = mText.charAt(i);
            if (!(c == '\n' || c == '\r' || isSpace(c)))
                return false;
        }
        return true;
    }

    /**
     * White space that separates words: any Unicode white space except line feeds and the
     * no-break spaces, which hold words together.
     */
    public static boolean isSpace(char c)
    {
        if (c == '\n' || c == '\r')
            return false;
        if (c == '\u00A0' || c == '\u2007' || c == '\u202F')
            return false;
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Characters that a line may break before and after without a space (ideographs and kana).
     */
    private static boolean isBreakAround(char c)
    {
        if (c < 0x2E80)
            return false;
        Character.UnicodeScript script;
        try
        {
            script = Character.UnicodeScript.of(c);
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
        return script == Character.UnicodeScript.HAN
            || script == Character.UnicodeScript.HIRAGANA
            || script == Character.UnicodeScript.KATAKANA;
    }
}
