package oracle.apps.xdo.common.lang;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Bidirectional text handling for the layout engine: reorders text from logical to visual
 * order (the Unicode bidirectional algorithm of java.text.Bidi, embedding and override marks
 * included; the marks themselves are dropped from the result), mirrors paired characters on
 * right-to-left runs, and substitutes Arabic-Indic digits when national digit shaping is set.
 * <p>
 * Settings: the paragraph direction (setMode: 0 left-to-right, 1 right-to-left), whether to
 * reorder at all (setLayout), the digit shaping (setArabicNumberShaping: 1 none, 2 national)
 * and per-character overrides of the bidirectional type (overrideUnicodeType).
 */
public class Bidi implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

  /** Digit shaping: digits stay as written. */
  public static final int NUMBER_SHAPING_NONE = 1;
  /** Digit shaping: European digits become Arabic-Indic digits. */
  public static final int NUMBER_SHAPING_NATIONAL = 2;

  /**
   * A character of each bidirectional type, by the type index of overrideUnicodeType:
   * 0 L, 1 LRE, 2 LRO, 3 R, 4 AL, 5 RLE, 6 RLO, 7 PDF, 8 EN, 9 ES, 10 ET, 11 AN, 12 CS, 13 NSM,
   * 14 BN, 15 B, 16 S, 17 WS, 18 ON. An overridden character is run through the algorithm as
   * this stand-in, so it takes that type.
   */
  private static final char[] TYPE_SAMPLE = {
    'A', '\u202A', '\u202D', '\u05D0', '\u0627', '\u202B', '\u202E', '\u202C', '0', '+',
    '$', '\u0660', ',', '\u0300', '\u200B', '\u2029', '\t', ' ', '!'
  };

  private static final String MIRROR_FROM = "()<>[]{}\u00AB\u00BB\u2039\u203A";
  private static final String MIRROR_TO   = ")(><][}{\u00BB\u00AB\u203A\u2039";

  private int       mNumberShaping = NUMBER_SHAPING_NONE;
  private boolean   mLayout = true;
  private int       mMode = 0;
  private Hashtable mOverride = new Hashtable();

  public Bidi()
  {
  }

  /**
   * True when the text needs bidirectional processing: it holds right-to-left characters, or
   * digits while national digit shaping is on.
   *
   * @param str the text
   * @param numberShaping the digit shaping in force (1 none, 2 national)
   */
  public static boolean isBidiString(String str, int numberShaping)
  {
    if (str == null)
      return false;
    char[] chars = str.toCharArray();
    if (java.text.Bidi.requiresBidi(chars, 0, chars.length))
      return true;
    for (int i = 0; i < chars.length; i++)
      if (isExplicitControl(chars[i]))
        return true;
    if (numberShaping == NUMBER_SHAPING_NATIONAL)
    {
      for (int i = 0; i < chars.length; i++)
        if (chars[i] >= '0' && chars[i] <= '9')
          return true;
    }
    return false;
  }

  public int getArabicNumberShaping()
  {
    return mNumberShaping;
  }

  public void setArabicNumberShaping(int shaping)
  {
    mNumberShaping = shaping;
  }

  /**
   * Gives a character another bidirectional type.
   *
   * @param codepoint the character
   * @param typeIndex the type, an index as listed for TYPE_SAMPLE
   */
  public void overrideUnicodeType(int codepoint, byte typeIndex)
  {
    if (typeIndex < 0 || typeIndex >= TYPE_SAMPLE.length)
      return;
    mOverride.put(Integer.valueOf(codepoint), Character.valueOf(TYPE_SAMPLE[typeIndex]));
  }

  /**
   * @param layout true to reorder into visual order; false to keep logical order (only
   *        mirroring and digit shaping apply).
   */
  public void setLayout(boolean layout)
  {
    mLayout = layout;
  }

  /**
   * @param mode paragraph direction: 0 left-to-right, 1 right-to-left
   */
  public void setMode(int mode)
  {
    mMode = mode;
  }

  /**
   * @return the text in display order
   */
  public String process(String str)
  {
    if (str == null || str.length() == 0)
      return str;
    XDOChar[] in = new XDOChar[str.length()];
    for (int i = 0; i < in.length; i++)
      in[i] = new XDOChar(str.charAt(i), null);
    XDOChar[] out = process(in);
    StringBuffer sb = new StringBuffer(out.length);
    for (int i = 0; i < out.length; i++)
      sb.append(out[i].ch);
    return sb.toString();
  }

  /**
   * Reorders characters that carry information (the area each came from). The result holds new
   * XDOChar objects with the same info, in display order.
   */
  public XDOChar[] process(XDOChar[] chars)
  {
    int len = chars.length;
    if (len == 0)
      return new XDOChar[0];

    char[] text = new char[len];
    for (int i = 0; i < len; i++)
    {
      char c = chars[i].ch;
      Character sub = (Character)mOverride.get(Integer.valueOf(c));
      text[i] = (sub != null) ? sub.charValue() : c;
    }

    int flags = (mMode == 1) ? java.text.Bidi.DIRECTION_RIGHT_TO_LEFT
                             : java.text.Bidi.DIRECTION_LEFT_TO_RIGHT;
    java.text.Bidi bidi = new java.text.Bidi(text, 0, null, 0, len, flags);

    XDOChar[] result = new XDOChar[len];
    byte[] levels = new byte[len];
    for (int i = 0; i < len; i++)
    {
      int level = bidi.getLevelAt(i);
      levels[i] = (byte)level;
      char c = chars[i].ch;
      if ((level & 1) == 1)
        c = mirror(c);
      if (mNumberShaping == NUMBER_SHAPING_NATIONAL && c >= '0' && c <= '9')
        c = (char)('\u0660' + (c - '0'));
      result[i] = new XDOChar(c, chars[i].info);
    }

    if (mLayout)
      java.text.Bidi.reorderVisually(levels, 0, result, 0, len);

    // The embedding and override marks have done their work; they are not drawn.
    int kept = 0;
    for (int i = 0; i < len; i++)
      if (!isExplicitControl(result[i].ch))
        result[kept++] = result[i];
    if (kept < len)
    {
      XDOChar[] shorter = new XDOChar[kept];
      System.arraycopy(result, 0, shorter, 0, kept);
      result = shorter;
    }
    return result;
  }

  /**
   * The explicit embedding, override and isolate marks (LRE, RLE, PDF, LRO, RLO, LRI, RLI, FSI,
   * PDI).
   */
  private static boolean isExplicitControl(char c)
  {
    return (c >= '\u202A' && c <= '\u202E') || (c >= '\u2066' && c <= '\u2069');
  }

  private static char mirror(char c)
  {
    int idx = MIRROR_FROM.indexOf(c);
    return (idx < 0) ? c : MIRROR_TO.charAt(idx);
  }
}
