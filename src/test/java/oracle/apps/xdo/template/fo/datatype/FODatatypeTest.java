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
  /** A percentage is taken of the base the caller gives; a keyword or function is no length. */
  @Test
  public void lengthsAreMillipoints()
  {
    assertEquals(100000, Convert.convertLength("50%", 200000));
    assertEquals(0, Convert.convertLength("auto"));
    assertEquals(0, Convert.convertLength("proportional-column-width(1)"));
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
