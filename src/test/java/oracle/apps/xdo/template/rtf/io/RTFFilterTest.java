/*
 * Checks the RTFFilter lexer by recording every callback as a string and comparing the sequence as
 * a whole. The recorded sequence shows how groups, keywords with and without values, text runs,
 * escapes, Unicode fallbacks and \bin data are delivered, and that the level returns to 0 at the
 * end.
 */
package oracle.apps.xdo.template.rtf.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RTFFilterTest
{
  /** Records every event with the level in force when it arrives. */
  static class Recorder extends RTFFilter
  {
    List<String> events = new ArrayList<String>();

    public void begingroup()
    {
      // begingroup sees the level after entering the group and endgroup sees it before leaving, so
      // the outermost braces both record 1.
      events.add("{" + mLevel);
    }

    public void endgroup()
    {
      events.add("}" + mLevel);
    }

    public boolean handleKeyword(String keyword)
    {
      events.add("\\" + keyword);
      return true;
    }

    public boolean handleKeyword(String keyword, int value)
    {
      events.add("\\" + keyword + "=" + value);
      return true;
    }

    public void handleText(String text)
    {
      events.add("'" + text + "'");
    }

    public void handleBinaryBlob(byte[] content)
    {
      // Only the length and the first byte are recorded.
      events.add("bin" + content.length + ":" + (content[0] & 0xff));
    }
  }

  static final String DOC =
    "{\\rtf1\\ansi\\ansicpg1252{\\fonttbl{\\f0\\froman\\fcharset0 Times New Roman;}}"
    + "{\\colortbl;\\red255\\green0\\blue0;}"
    + "{\\*\\userprops{\\propname xdo-a}\\proptype30{\\staticval 1}}"
    + "\\pard x\\'e9\\u8364?\\par}";

  @Test
  public void lexesGroupsKeywordsTextAndEscapes()
    throws Exception
  {
    Recorder r = new Recorder();
    r.readFromStream(new ByteArrayInputStream(DOC.getBytes("ISO-8859-1")));

    String[] expected = {
      "{1", "\\rtf=1", "\\ansi", "\\ansicpg=1252",
      "{2", "\\fonttbl", "{3", "\\f=0", "\\froman", "\\fcharset=0", "'Times New Roman;'", "}3", "}2",
      "{2", "\\colortbl", "';'", "\\red=255", "\\green=0", "\\blue=0", "';'", "}2",
      "{2", "\\*", "\\userprops", "{3", "\\propname", "'xdo-a'", "}3", "\\proptype=30",
      "{3", "\\staticval", "'1'", "}3", "}2",
      "\\pard", "'x\u00e9'", "'\u001b\u20ac'", "\\par", "}1"};
    assertEquals(String.join("|", expected), String.join("|", r.events));
    assertEquals(0, r.mLevel);
  }

  @Test
  public void fallbackCountSymbolsAndBinaryData()
    throws Exception
  {
    Recorder r = new Recorder();
    // \\uc2 in the inner group: two fallback chars (a hex escape and a letter) are skipped; after
    // the group \\uc1 is in force again. A negative \\u counts from 65536.
    r.readFromReader(new StringReader(
      "{{\\uc2\\u-3913\\'3fxy}\\u252 u\r\n\\{\\}\\\\a\\~b\\-c\\bin2 \u00ff}z}"));
    String[] expected = {
      "{1", "{2", "\\uc=2", "'\u001b\uf0b7'", "'y'", "}2", "'\u001b\u00fc'",
      "'{}\\a\u00a0bc'", "bin2:255", "'z'", "}1"};
    assertEquals(String.join("|", expected), String.join("|", r.events));
  }
}
