/*
 * Feeds a small RTF document through an RTFFilter subclass that hands the font, colour and info
 * tables to their groups, then checks what each group collected. It also checks the RTFColor
 * conversions to FO colour strings. Tables keeps one current group: a table keyword selects it and
 * records the level, every later event goes to it, and closing that same group clears it.
 */
package oracle.apps.xdo.template.rtf.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.util.Vector;

import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.io.RTFFilter;

import org.junit.Test;

public class RTFGroupTest
{
  /** Hands the document tables to their groups the way the RTF parser does. */
  static class Tables extends RTFFilter
  {
    RTFFontGroup fonts = new RTFFontGroup();
    RTFColorGroup colors = new RTFColorGroup();
    RTFInfoGroup info = new RTFInfoGroup();
    RTFGroup current;
    /**
     * This is mLevel when the table keyword arrived. The filter reports a group's end at that same
     * level, so endgroup clears current only when the table's own group closes, not when a nested
     * {\f0 ...} entry does.
     */
    int groupLevel;
    boolean ex;

    public boolean handleKeyword(String keyword)
    {
      // The \* marker arrives as a keyword of its own. It is not forwarded, only remembered for
      // the next keyword.
      if ("*".equals(keyword))
      {
        ex = true;
        return true;
      }
      // So {\*\panose ...} reaches the font group as panoseEX, and {\*\company ...} reaches the
      // info group as companyEX.
      String k = ex ? keyword + "EX" : keyword;
      ex = false;
      if (current != null)
      {
        return current.handleKeyword(k);
      }
      // Any other keyword outside a table, such as ansi, leaves current null, so later text and
      // valued keywords are dropped.
      current = "fonttbl".equals(k) ? fonts : "colortbl".equals(k) ? colors
        : "info".equals(k) ? (RTFGroup)info : null;
      groupLevel = mLevel;
      return true;
    }

    public boolean handleKeyword(String keyword, int value)
    {
      String k = ex ? keyword + "EX" : keyword;
      ex = false;
      return (current != null) && current.handleKeyword(k, value);
    }

    public void handleText(String text)
    {
      if (current == fonts)
      {
        // Font names are decoded with the charset of the font being read, so the hex escapes of
        // font 1 are read under \fcharset128 rather than plain windows-1252.
        current.handleText(RTFText.convertString(text, 1033, "windows-1252",
                                                 fonts.getCurrentFont().getFcharset()));
      }
      else if (current != null)
      {
        current.handleText(RTFText.convertString(text, "windows-1252"));
      }
    }

    public void begingroup()
    {
      if (current != null)
      {
        current.begingroup();
      }
    }

    public void endgroup()
    {
      if (current != null)
      {
        current.endgroup();
        if (groupLevel == mLevel)
        {
          current = null;
        }
      }
    }
  }

  @Test
  public void readsFontColourAndInfoTables()
    throws Exception
  {
    Tables t = new Tables();
    t.readFromReader(new StringReader(
      "{\\rtf1\\ansi{\\fonttbl{\\f0\\froman\\fcharset0 Times New Roman;}"
      + "{\\f1\\fnil\\fcharset128{\\*\\panose 02020609040205080304}\\'82\\'6c\\'82\\'72 Mincho;}"
      + "\\f2\\fswiss Arial;}"
      + "{\\colortbl;\\red255\\green0\\blue0;;\\red0\\green0\\blue128;}"
      + "{\\info{\\title Invoice \\u8364?}{\\creatim\\yr2005\\mo4}{\\*\\company Acme}}}"));

    assertEquals("Times New Roman", ((RTFFont)t.fonts.getFonts().get("0")).toFontString());
    RTFFont mincho = (RTFFont)t.fonts.getFonts().get("1");
    assertEquals(128, mincho.getFcharset());
    assertEquals("\uff2d\uff33 Mincho", mincho.toFontString());
    assertEquals("Arial", ((RTFFont)t.fonts.getFonts().get("2")).toFontString());

    Vector colors = t.colors.getColors();
    // Four separators give three entries. The leading empty entry is not stored, so index 0 is
    // red, and the empty entry in the middle becomes a null slot.
    assertEquals(3, colors.size());
    assertEquals("#ff0000", ((RTFColor)colors.elementAt(0)).toHexString());
    assertNull(colors.elementAt(1));
    assertEquals(0x000080, ((RTFColor)colors.elementAt(2)).intValue());

    assertEquals("Invoice ", t.info.getInfoByName("title").getText().substring(0, 8));
    assertEquals("Acme", t.info.getInfoByName("company").getText());
  }

  @Test
  public void convertsColoursForFO()
  {
    Vector colors = new Vector();
    colors.addElement(new RTFColor(255, 0, 0));
    colors.addElement(new RTFColor(0, 0, 0));
    // The index is the RTF colour number: 1 selects vector element 0 (red), while 0 and the
    // out-of-range 3 fall back to the default 0xffffff.
    assertEquals("#ff0000", RTFColor.convertColor(colors, 1, 0xffffff));
    assertEquals("#ffffff", RTFColor.convertColor(colors, 0, 0xffffff));
    assertEquals("#ffffff", RTFColor.convertColor(colors, 3, 0xffffff));
    // 25 % black over red, from the cell's own shading
    assertEquals("#bf0000", RTFColor.convertColor(colors, 1, 2500, 2, RTFColor.USE_SHADING, 0xffffff));
    // table style: the pattern colour alone
    assertEquals("#000000", RTFColor.convertColor(colors, 1, 0, 2, 10000, 0xffffff));
    // automatic text is white on black, the default on white
    assertEquals("#ffffff", RTFColor.convertDefaultColor(colors, 2, -1, 10000, 0));
    assertEquals("#000000", RTFColor.convertDefaultColor(colors, -1, -1, 10000, 0));
    assertEquals(0xffffff, ((RTFColor)colors.elementAt(1)).intDefaultValue());
    // 0x00BBGGRR
    assertEquals("#123456", RTFColor.getMSHexColorString(0x563412));
  }
}
