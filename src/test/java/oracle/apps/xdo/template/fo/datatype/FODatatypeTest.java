package oracle.apps.xdo.template.fo.datatype;

import static org.junit.Assert.*;

import oracle.apps.xdo.template.fo.Namespace;
import oracle.apps.xdo.template.fo.area.PageNumber;
import oracle.apps.xdo.template.fo.util.Convert;

import org.junit.Test;

/**
 * Value rules the FO layout rests on, and the slips mended in them.
 */
public class FODatatypeTest
{
  @Test
  public void lengthsAreMillipoints()
  {
    assertEquals(12000, Convert.convertLength("12pt"));
    assertEquals(12000, Convert.convertLength("12.0pt"));
    assertEquals(72000, Convert.convertLength("1in"));
    assertEquals(-1000, Convert.convertLength("-1"));
    assertEquals(100000, Convert.convertLength("50%", 200000));
    assertEquals(0, Convert.convertLength("auto"));
    assertEquals(0, Convert.convertLength("proportional-column-width(1)"));
    assertEquals(2, Convert.convertInt("2"));
    try
    {
      Convert.convertLength("from-parent(start-indent)+10pt");
      fail();
    }
    catch (NumberFormatException e)
    {
      // the caller resolves inherited values
    }
  }

  /** Tables keyed by AttrKey are looked up and cleaned with plain names. */
  @Test
  public void attrKeysAreSharedAndMatchNames()
  {
    assertSame(AttrKey.FO_FONT_SIZE, AttrKey.getAttrKey("font-size"));
    SimpleProperties sp = new SimpleProperties();
    sp.put(AttrKey.getAttrKey("xdofo:use-attribute-sets"), "a");
    sp.put(AttrKey.FO_COLOR, "red");
    sp.remove("xdofo:use-attribute-sets");
    assertNull(sp.getProperty(AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS));
    FOProperties fp = new FOProperties(null, sp);
    assertEquals("red", fp.getProperty("color"));
  }

  @Test
  public void relativeAndInheritedValues()
  {
    SimpleProperties parentAttrs = new SimpleProperties();
    parentAttrs.put(AttrKey.FO_FONT_SIZE, "12pt");
    parentAttrs.put(AttrKey.getAttrKey("intrusion-displace"), "block");
    FOProperties parent = new FOProperties(null, parentAttrs);
    SimpleProperties attrs = new SimpleProperties();
    attrs.put(AttrKey.FO_FONT_SIZE, "2em");
    FOProperties child = new FOProperties(parent, attrs);
    assertEquals("24.0pt", child.getProperty(AttrKey.FO_FONT_SIZE));
    assertEquals("block", child.getProperty("intrusion-displace"));
  }

  @Test
  public void shortHexColorRepeatsDigits()
  {
    Color c = new Color("#FFF");
    assertEquals(255, c.mR);
    assertEquals(255, c.mG);
    assertEquals(255, c.mB);
    assertEquals(136, new Color("#F80").mG);
  }

  @Test
  public void romanPageNumberZeroStaysDigit()
  {
    assertEquals("0", PageNumber.formatString("0", "I"));
    assertEquals("xiv", PageNumber.formatString("14", "i"));
  }

  @Test
  public void foOutlineIsAnInline()
  {
    assertEquals("oracle.apps.xdo.template.fo.elements.FOInline",
                 new Namespace().getElementSet("fo:outline"));
  }
}
