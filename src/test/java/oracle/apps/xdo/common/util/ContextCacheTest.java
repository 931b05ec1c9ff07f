package oracle.apps.xdo.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class ContextCacheTest
{
  static class Doc implements ContextProvider
  {
    Hashtable ctx = new Hashtable();

    public Hashtable getContext()
    {
      return ctx;
    }
  }

  @Test
  public void removeAllKeepsAProvidersOwnTable()
  {
    Doc doc = new Doc();
    ContextCache.addContext(doc, 7);
    ContextCache.addContext(doc, 10, "units");
    ContextCache.removeAllContexts(doc);
    // the document's own table is still read after the work on it is done
    assertTrue(ContextCache.getContext(doc, 7) instanceof Hashtable);
    assertEquals("units", doc.getContext().get(10));

    Object elem = new Object();
    ContextCache.addContext(elem, 3, "a");
    ContextCache.addContext(elem, 4, "b");
    assertEquals(2, ContextCache.getAllContexts(elem).size());
    ContextCache.removeAllContexts(elem);
    assertNull(ContextCache.getContext(elem, 3));
    assertEquals(0, ContextCache.getAllContexts(elem).size());
  }

  @Test
  public void stringKeyNamesOneContextUntilRemoved()
  {
    Hashtable table = new Hashtable();
    ContextCache.addContext("ctx-test", 10001, table);
    String key = ContextCache.makeKey("ctx-test", 10001);
    assertSame(table, ContextCache.getContext(key));
    ContextCache.removeAllContexts("ctx-test");
    assertNull(ContextCache.getContext(key));
  }
}
