package oracle.apps.xdo.template.rtf.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import oracle.apps.xdo.common.util.ContextCache;
import oracle.xml.parser.v2.XMLDocument;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTFAttributeSetCollectionTest
{
  XMLDocument doc = new XMLDocument();

  Element block(String... attributes)
  {
    Element e = doc.createElement("fo:block");
    for (int i = 0; i < attributes.length; i += 2)
    {
      e.setAttribute(attributes[i], attributes[i + 1]);
    }
    return e;
  }

  // name=value pairs of the xdofo:attribute children, e.g. "font-size=12pt"
  static String attributes(Element set)
  {
    StringBuilder sb = new StringBuilder();
    for (Node c = set.getFirstChild(); c != null; c = c.getNextSibling())
    {
      sb.append(sb.length() > 0 ? "," : "").append(((Element)c).getAttribute("name"))
        .append('=').append(c.getTextContent());
    }
    return sb.toString();
  }

  @Test
  public void sharesEqualSetsAndBuildsOnSmallerOnes()
  {
    Element b0 = block("font-size", "12pt", "id", "x", "xdofo:ctx", "3");
    Element b1 = block("font-size", "12pt", "font-weight", "bold");
    Element b2 = block("font-size", "12pt");
    Element b3 = block("id", "y", "color", "{$c}");
    Element b4 = block("font-size", "12pt", "font-weight", "bold", "color", "red");
    RTFAttributeSetCollection sets = new RTFAttributeSetCollection();
    RTFAttributeSet s0 = (RTFAttributeSet)sets.registerAttributeSet("b_0", b0);
    RTFAttributeSet s4 = (RTFAttributeSet)sets.registerAttributeSet("b_4", b4);
    RTFAttributeSet s1 = (RTFAttributeSet)sets.registerAttributeSet("b_1", b1);
    RTFAttributeSet s2 = (RTFAttributeSet)sets.registerAttributeSet("b_2", b2);
    assertNull(sets.registerAttributeSet("b_3", b3));
    sets.generateIncrementalList();

    // identity, prefixed and template-valued attributes stay on the elements
    assertEquals("x", b0.getAttribute("id"));
    assertEquals("3", b0.getAttribute("xdofo:ctx"));
    assertEquals("", b0.getAttribute("font-size"));
    assertEquals("{$c}", b3.getAttribute("color"));

    assertEquals("b_0", s0.getReferenceAsString());
    assertEquals("b_1", s1.getReferenceAsString());
    assertEquals("b_0", s2.getReferenceAsString());

    Element e0 = s0.getAttributeSet(doc);
    assertEquals("xdofo:attribute-set", e0.getTagName());
    assertEquals("b_0", e0.getAttribute("name"));
    assertEquals("font-size=12pt", attributes(e0));
    Element e1 = s1.getAttributeSet(doc);
    assertEquals("b_0", e1.getAttribute("xdofo:use-attribute-sets"));
    assertEquals("font-weight=bold", attributes(e1));
    assertNull(s2.getAttributeSet(doc));
    // the largest smaller set is the base, even one registered later
    Element e4 = s4.getAttributeSet(doc);
    assertEquals("b_1", e4.getAttribute("xdofo:use-attribute-sets"));
    assertEquals("color=red", attributes(e4));
    assertEquals(s1, sets.getAttributeSet("b_1"));

    // merged back in full when the sets are not extracted
    s1.setAttributes(b1);
    assertEquals("12pt", b1.getAttribute("font-size"));
    assertEquals("bold", b1.getAttribute("font-weight"));
  }

  @Test
  public void subTemplatesGetSequenceIdsBelowTheDocuments()
  {
    ContextCache.addContext(doc, 13, "s2");
    try
    {
      assertEquals(0, RTFAttributeSetCollection.getSubAttributeSetCollection(doc).size());
      assertEquals("s2s0", RTFAttributeSetCollection.registerAttributeSetCollection(doc, null));
      assertEquals("s2s1", RTFAttributeSetCollection.registerAttributeSetCollection(doc, null));
      assertEquals("[s2s0, s2s1]",
                   RTFAttributeSetCollection.getSubAttributeSetCollection(doc).toString());
    }
    finally
    {
      ContextCache.removeAllContexts(doc);
    }
  }
}
