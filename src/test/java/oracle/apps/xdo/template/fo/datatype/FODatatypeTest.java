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

  /** "inherit" with no value above is left unset; a relative value with no parent uses the default. */
  @Test
  public void inheritOrRelativeWithNothingAbove()
  {
    SimpleProperties attrs = new SimpleProperties();
    attrs.put(AttrKey.FO_FONT_SIZE, "inherit");
    assertNull(new FOProperties(new FOProperties(null, new SimpleProperties()), attrs).getProperty(AttrKey.FO_FONT_SIZE));
    attrs.put(AttrKey.FO_FONT_SIZE, "150%");
    assertEquals("18.0pt", new FOProperties(null, attrs).getProperty(AttrKey.FO_FONT_SIZE));
  }

  /** A percentage under a keyword size ("medium") is taken of the default, not made "0medium". */
  @Test
  public void relativeValueUnderAKeyword()
  {
    SimpleProperties parentAttrs = new SimpleProperties();
    parentAttrs.put(AttrKey.FO_FONT_SIZE, "medium");
    SimpleProperties attrs = new SimpleProperties();
    attrs.put(AttrKey.FO_FONT_SIZE, "150%");
    assertEquals("18.0pt", new FOProperties(new FOProperties(null, parentAttrs), attrs).getProperty(AttrKey.FO_FONT_SIZE));
    assertEquals("150%", new FOProperties(null, new SimpleProperties()).getComputedValue("150%", "medium"));
  }

  @Test
  public void romanPageNumberZeroStaysDigit()
  {
    assertEquals("0", PageNumber.formatString("0", "I"));
    assertEquals("xiv", PageNumber.formatString("14", "i"));
  }

  /** A direction set right-to-left by language leaves the shared left-to-right one as it is. */
  @Test
  public void languageDirectionKeepsThePooledOne()
  {
    DirectionPool pool = new DirectionPool();
    assertEquals(Direction.RL, pool.getDirection(null, "rtl").getInlineDir());
    assertEquals(Direction.LR, pool.getDirection("lr-tb").getInlineDir());
  }

  @Test
  public void foOutlineIsAnInline()
  {
    assertEquals("oracle.apps.xdo.template.fo.elements.FOInline",
                 new Namespace().getElementSet("fo:outline"));
  }
}
