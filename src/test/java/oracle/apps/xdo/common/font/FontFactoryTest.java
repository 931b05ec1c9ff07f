package oracle.apps.xdo.common.font;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FontFactoryTest
{
  @Test
  public void defaultFontMeasuresWithHelveticaWidths()
  {
    // H 722 + e 556 + l 222 + l 222 + o 556 = 2278/1000 em at 12 pt
    Font f = new FontFactory().getFont("Helvetica", Font.PLAIN, 12f);
    assertEquals(27.336f, f.getWidth("Hello"), 0.001f);
    // accented letters are found by glyph name, not by the AFM code
    assertEquals(f.getWidth("e"), f.getWidth("\u00e9"), 0.0001f);
    FontMetrics fm = f.getMetrics("Hello");
    assertEquals(27.336f, fm.mWidth, 0.001f);
    assertEquals(fm.mHeight, fm.mAscent + fm.mDescent + fm.mLeading, 0.001f);
  }

  @Test
  public void registeredType1FontUsesItsOwnMetrics()
  {
    FontFactory ff = new FontFactory();
    ff.registerType1Font("Times", Font.BOLD | Font.ITALIC, "Times-BoldItalic");
    Font f = ff.getFont("Times", Font.BOLD | Font.ITALIC, 10f);
    assertEquals("Times Bold Italic", f.getBaseFont().getFullName());
    // H 778 + e 444 + l 278 + l 278 + o 500
    assertEquals(22.78f, f.getWidth("Hello"), 0.001f);
  }
}
