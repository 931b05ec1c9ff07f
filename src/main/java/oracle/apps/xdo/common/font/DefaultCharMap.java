/*
 * Replaces four code points above 0x00FF with code points inside 0x0000 to 0x00FF and leaves every
 * other character unchanged. The lookup table is static and is filled from mMapArray by each
 * constructor call.
 */
package oracle.apps.xdo.common.font;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public class DefaultCharMap extends CharMap 
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private static final int[][] mMapArray =
  {
    {0x2018, 0x0027},
    {0x2019, 0x0027},
    {0x201C, 0x0022},
    {0x201D, 0x0022}
  };
  
  private static Hashtable mMap = new Hashtable();
  
  public DefaultCharMap()
  {
    int key;
    int value;
    
    for(int i = 0; i < mMapArray.length; i++)
    {
      key = mMapArray[i][0];
      value = mMapArray[i][1];
      // Repeated construction re-puts the same four keys, which overwrites entries rather than
      // growing the table.
      mMap.put(new Integer(key), new Integer(value));
    }
  }
  
  public char map(char in)
  {
    Integer out;
    
    // Characters at or below 0x00FF skip the lookup entirely.
    if( in <= 0x00FF ) return in;
    
    out = (Integer)mMap.get(new Integer(in));
    
    if( out != null )
    {
      return (char)((int)out);
    }
    
    return in;
  }
}
