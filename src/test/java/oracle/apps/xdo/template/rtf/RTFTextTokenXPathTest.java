package oracle.apps.xdo.template.rtf;

import static org.junit.Assert.assertEquals;

import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.util.ContextPool;

import org.junit.After;
import org.junit.Test;

/**
 * Instruction values go through the XPath parser: relative paths are searched from the
 * context node (.//), values after ';' fill the further attributes.
 */
public class RTFTextTokenXPathTest
{
  Object mKey = new Object();

  RTFTextToken token(String instruction)
  {
    ContextCache.addContext(mKey, 1);
    return new RTFTextToken(instruction, 1, mKey);
  }

  @After
  public void tearDown()
  {
    ContextCache.removeAllContexts(mKey);
  }

  @Test
  public void relativePathsAreRewrittenAndValuesSplit()
  {
    assertEquals(".//ROW", token("for-each:ROW").getValue());
    assertEquals("/A/B", token("for-each:/A/B").getValue());
    assertEquals("sum(.//A) div 2", token("sum(A) div 2").getValue());
    assertEquals(".//LINE[AMOUNT>0]", token("if:LINE[AMOUNT>0]").getValue());
    assertEquals(".//AMOUNT\u0001999G999D99", token("format-number:AMOUNT;'999G999D99'").getValue());
    // a binary minus keeps its blanks, or it would join its operands into one name
    assertEquals(".//A - 1>0", token("if:A - 1 > 0").getValue());
    assertEquals(".//X\u0001\0\u0001descending", token("sort:X;order='descending'").getValue());
    // not an expression the parser knows: the simple rewrite
    assertEquals(".//X\u0001./K\u0001", token("for-each-group:X;./K").getValue());
    assertEquals(".//A B", token("for-each:A B").getValue());
    // rtf-rewrite-xpath=false keeps the paths as written
    ContextPool.getProperties(mKey).setProperty("rtf-rewrite-xpath", "false");
    assertEquals("ROW", token("for-each:ROW").getValue());
  }
}
