package oracle.apps.xdo.oa.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The locale string of stored languages and territories, which a template is processed with.
 */
public class CoreHelperTest
{
  @Test
  public void createLocaleString()
  {
    assertEquals("fr-CA", CoreHelper.createLocaleString("fr", "CA"));
    assertEquals("fr", CoreHelper.createLocaleString("fr", "00"));
  }
}
