package oracle.apps.xdo.common.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Base64UtilTest
{
  /** Lengths that are multiples of 48 end the encoding with a line break. */
  @Test
  public void decodesItsOwnOutput()
  {
    for (int len : new int[] {47, 48, 96})
    {
      byte[] data = new byte[len];
      for (int i = 0; i < len; i++)
      {
        data[i] = (byte)(i * 37 + 11);
      }
      assertArrayEquals("length " + len, data, Base64Util.decode(Base64Util.encode(data)));
    }
  }

  /** Text whose length is not a multiple of four is not valid. */
  @Test
  public void unpaddedTextGivesNull()
  {
    assertNull(Base64Util.decode("QUI"));
  }
}
