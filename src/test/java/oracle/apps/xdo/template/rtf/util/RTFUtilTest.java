package oracle.apps.xdo.template.rtf.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class RTFUtilTest
{
  @Test
  public void decodesRevisionDateTime()
  {
    // 2005-04-23 05:20, a Saturday (weekday 6 in the top bits)
    int dttm = 20 | (5 << 6) | (23 << 11) | (4 << 16) | (105 << 20) | (6 << 29);
    assertEquals("2005-04-23T05:20:00",
                 DateFormatUtil.dateToXSDString(DateFormatUtil.dttmToDate(dttm)));
  }

  @Test
  public void sorterUsesItsOwnComparable()
  {
    Vector v = new Vector(Arrays.asList(new Integer[] {3, 1, 2}));
    ObjectSorter.sort(v);
    assertEquals(Arrays.asList(1, 2, 3), v);
    Vector s = new Vector(Arrays.asList("b", "C", "a"));
    ObjectSorter.sort(s);
    assertEquals(Arrays.asList("a", "b", "C"), s);
  }
}
