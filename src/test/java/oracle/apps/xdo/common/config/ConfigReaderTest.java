package oracle.apps.xdo.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import org.junit.Test;

public class ConfigReaderTest
{
  private static final String CFG =
    "<config xmlns='http://xmlns.oracle.com/oxp/config/'>\n" +
    "  <properties>\n" +
    "    <property name='system-temp-dir'>/tmp/a&amp;b &lt; c</property>\n" +
    "    <property name='pdf-security'>true</property>\n" +
    "  </properties>\n" +
    "  <properties locales='ja-JP'>\n" +
    "    <property name='only-ja'>x</property>\n" +
    "  </properties>\n" +
    "  <fonts>\n" +
    "    <font family='Arial' style='*' weight='*'>\n" +
    "      <truetype path='/f/arial.ttc' ttcno='1'/>\n" +
    "    </font>\n" +
    "  </fonts>\n" +
    "</config>\n";

  /** Values come whole (entities inside, whitespace after), locale blocks filter, fonts expand. */
  @Test
  public void readsPropertiesAndFonts() throws Exception
  {
    Properties p = ConfigReader.read(new ByteArrayInputStream(CFG.getBytes("UTF-8")), "en-US");
    assertEquals("/tmp/a&b < c", p.getProperty("system-temp-dir"));
    assertEquals("true", p.getProperty("pdf-security"));
    assertNull(p.getProperty("only-ja"));
    assertEquals("truetype./f/arial.ttc(1)", p.getProperty("font.Arial.italic.bold"));
    assertEquals("truetype./f/arial.ttc(1)", p.getProperty("font.Arial.normal.normal"));

    Properties ja = ConfigReader.read(new ByteArrayInputStream(CFG.getBytes("UTF-8")), "ja");
    assertEquals("x", ja.getProperty("only-ja"));
  }
}
