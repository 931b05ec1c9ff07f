package oracle.apps.xdo.template.fo.datatype;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;

/**
 * Result of a layout call: a status code and the areas made.
 * <p>
 * Codes: 0 finished, 1 no room in the block direction, 2 line full (retry on a new line),
 * 3 block met inside an inline, 4/5 page break before/after, 6/7 even-or-odd page break
 * before/after, 10/11 column break before/after, 12 chunk end.
 * <p>
 * mAreaList is never null: with no area it is an empty list.
 */
public class Status
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  public byte   mStatus;
  public Vector mAreaList;

  public Status()
  {
    mStatus = 0;
    mAreaList = new Vector(1);
  }

  /**
   * @param status status code
   * @param areas the areas made; null for none.
   */
  public Status(byte status, Vector areas)
  {
    mStatus = status;
    mAreaList = (areas == null) ? new Vector(1) : areas;
  }

  /**
   * @param status status code
   * @param area a single area (AreaObject), a list of areas (Vector), or null for none.
   */
  public Status(byte status, Object area)
  {
    mStatus = status;
    if (area instanceof Vector)
    {
      mAreaList = (Vector)area;
    }
    else
    {
      mAreaList = new Vector(1);
      if (area != null)
        mAreaList.addElement(area);
    }
  }

  public byte getStatus()
  {
    return mStatus;
  }

  public void setStatus(byte status)
  {
    mStatus = status;
  }

  /**
   * Replaces the list by a new one holding only the area (empty for null). A new list is made
   * because the previous one may still be held by the caller of an earlier layout.
   */
  public void setArea(AreaObject area)
  {
    mAreaList = new Vector(1);
    if (area != null)
      mAreaList.addElement(area);
  }

  public void appendArea(AreaObject area)
  {
    if (area != null)
      mAreaList.addElement(area);
  }

  public void appendAreaList(Vector areas)
  {
    if (areas == null)
      return;
    int size = areas.size();
    for (int i = 0; i < size; i++)
      mAreaList.addElement(areas.elementAt(i));
  }
}
