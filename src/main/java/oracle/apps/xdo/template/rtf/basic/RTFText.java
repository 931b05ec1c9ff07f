package oracle.apps.xdo.template.rtf.basic;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * A run of text with the font it is laid out in, used to measure text with the PDF font metrics.
 * Also holds the conversion of RTF text, whose chars are the bytes of the document's code page,
 * into Unicode.
 */
public class RTFText
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");

  /**
   * Maps the "windows-NNN" name built from \ansicpgNNN to the Java name of that code page, where
   * the two differ.
   */
  public static final Hashtable WINDOWS_CHARSET_MAP = new Hashtable(20);

  // \fcharset value -> Java encoding name
  protected static final Hashtable FCHARSET_MAP = new Hashtable(20);

  static
  {
    WINDOWS_CHARSET_MAP.put("windows-437", "IBM437");
    WINDOWS_CHARSET_MAP.put("windows-850", "IBM850");
    WINDOWS_CHARSET_MAP.put("windows-874", "MS874");
    WINDOWS_CHARSET_MAP.put("windows-932", "MS932");
    WINDOWS_CHARSET_MAP.put("windows-936", "GBK");
    WINDOWS_CHARSET_MAP.put("windows-949", "MS949");
    WINDOWS_CHARSET_MAP.put("windows-950", "MS950");
    WINDOWS_CHARSET_MAP.put("windows-10000", "MacRoman");

    FCHARSET_MAP.put(new Integer(77), "MacRoman");
    FCHARSET_MAP.put(new Integer(128), "MS932");
    FCHARSET_MAP.put(new Integer(129), "MS949");
    FCHARSET_MAP.put(new Integer(130), "x-Johab");
    FCHARSET_MAP.put(new Integer(134), "GBK");
    FCHARSET_MAP.put(new Integer(136), "MS950");
    FCHARSET_MAP.put(new Integer(161), "windows-1253");
    FCHARSET_MAP.put(new Integer(162), "windows-1254");
    FCHARSET_MAP.put(new Integer(163), "windows-1258");
    FCHARSET_MAP.put(new Integer(177), "windows-1255");
    FCHARSET_MAP.put(new Integer(178), "windows-1256");
    FCHARSET_MAP.put(new Integer(186), "windows-1257");
    FCHARSET_MAP.put(new Integer(204), "windows-1251");
    FCHARSET_MAP.put(new Integer(222), "MS874");
    FCHARSET_MAP.put(new Integer(238), "windows-1250");
    FCHARSET_MAP.put(new Integer(255), "IBM437");
  }

  protected String mText;
  protected String mFont;
  protected float mSize;
  protected int mFormat;

  /**
   * Constructs a text run.
   *
   * @param text  the text.
   * @param font  font family name.
   * @param size  font size in points.
   * @param style 0 plain, 1 bold, 2 italic, 3 bold italic.
   */
  public RTFText(String text, String font, float size, int style)
  {
    mText = text;
    mFont = font;
    mSize = size;
    mFormat = style;
  }

  public String getText()
  {
    return mText;
  }

  public String getFont()
  {
    return mFont;
  }

  /**
   * @return the style: 0 plain, 1 bold, 2 italic, 3 bold italic.
   */
  public int getFormat()
  {
    return mFormat;
  }

  /**
   * @return the font size in points.
   */
  public float getSize()
  {
    return mSize;
  }

  /**
   * Decodes RTF text whose chars below 256 are the bytes of the given encoding. Chars from 256 up
   * are already Unicode and are kept. An unknown encoding leaves the text as it is.
   *
   * @param str      text read from the RTF source.
   * @param encoding Java encoding name, e.g. "windows-1252" or "MS932".
   *
   * @return the Unicode text.
   */
  public static String convertString(String str, String encoding)
  {
    if ((str == null) || (encoding == null))
    {
      return str;
    }

    int len = str.length();
    StringBuffer out = new StringBuffer(len);
    byte[] bytes = new byte[len];
    int count = 0;
    try
    {
      for (int i = 0; i < len; i++)
      {
        char c = str.charAt(i);
        if (c < 256)
        {
          bytes[count++] = (byte)c;
        }
        else
        {
          if (count > 0)
          {
            out.append(new String(bytes, 0, count, encoding));
            count = 0;
          }
          out.append(c);
        }
      }
      if (count > 0)
      {
        out.append(new String(bytes, 0, count, encoding));
      }
    }
    catch (UnsupportedEncodingException exc)
    {
      Logger.log("Unsupported encoding " + encoding, 4);
      return str;
    }
    return out.toString();
  }

  /**
   * Decodes RTF text with the encoding of a font's \fcharset. Charset 0 (ANSI), 2 (symbol) and
   * unknown charsets use the default encoding; charset 1 (system default) picks the encoding of
   * the text's language where it is a double-byte one.
   *
   * @param str        text read from the RTF source.
   * @param lang       \lang id of the text, e.g. 1033 for US English.
   * @param defaultEnc the document's encoding (from \ansicpg).
   * @param fcharset   the font's \fcharset value.
   *
   * @return the Unicode text.
   */
  public static String convertString(String str, int lang, String defaultEnc, int fcharset)
  {
    String enc = (String)FCHARSET_MAP.get(new Integer(fcharset));
    if ((enc == null) && (fcharset == 1))
    {
      enc = getLanguageEncoding(lang);
    }
    return convertString(str, (enc == null) ? defaultEnc : enc);
  }

  // Double-byte encoding of a language id, or null
  protected static String getLanguageEncoding(int lang)
  {
    switch (lang)
    {
      case 1041: // Japanese
        return "MS932";
      case 1042: // Korean
        return "MS949";
      case 2052: // Chinese (PRC)
      case 4100: // Chinese (Singapore)
        return "GBK";
      case 1028: // Chinese (Taiwan)
      case 3076: // Chinese (Hong Kong)
        return "MS950";
      default:
        return null;
    }
  }
}
