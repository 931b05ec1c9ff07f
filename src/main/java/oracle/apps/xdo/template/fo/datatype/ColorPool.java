package oracle.apps.xdo.template.fo.datatype;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Shares one Color object per color string, so a document with many runs of the same color
 * parses it once.
 */
public final class ColorPool
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  private Hashtable mColors;

  public ColorPool()
  {
    mColors = new Hashtable();
  }

  /**
   * @param aValue "#RRGGBB", "#RGB", "rgb(r,g,b)" or a color name
   * @return the shared Color for the string
   */
  public Color getColor(String aValue)
  {
    Color col = (Color)mColors.get(aValue);
    if (col == null)
    {
      col = new Color(aValue);
      mColors.put(aValue, col);
    }
    return col;
  }
}
