package oracle.apps.xdo.template.rtf.basic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RTFTextTest
{
  @Test
  public void convertsCodePageBytesByFontCharset()
  {
    // "\'82\'a0" is hiragana A in Shift-JIS; a char already in Unicode is kept.
    assertEquals("\u3042\u20ac", RTFText.convertString("\u0082\u00a0\u20ac", 1033, "windows-1252", 128));
    // Charset 0 takes the document's encoding.
    assertEquals("\u20ac", RTFText.convertString("\u0080", 1033, "windows-1252", 0));
    // Charset 1 (system default) takes the language's double-byte encoding.
    assertEquals("\u3042", RTFText.convertString("\u0082\u00a0", 1041, "windows-1252", 1));
    assertEquals("MS932", RTFText.WINDOWS_CHARSET_MAP.get("windows-932"));
  }
}
