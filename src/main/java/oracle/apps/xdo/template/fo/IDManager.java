package oracle.apps.xdo.template.fo;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.PageNumber;

/**
 * Records on which page each FO id was placed, for page-number citations and links.
 * The page number is kept already formatted with the page sequence's format ("1", "i", "A").
 * <p>
 * The manager travels with the ProxyGenerator's properties, so it is Serializable.
 */
public class IDManager implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo");

  /** id to formatted page number */
  private Hashtable mIds = new Hashtable();

  public IDManager()
  {
  }

  /**
   * @param id an FO id
   * @return the formatted number of the page holding the id, or null when it is not placed.
   */
  public String getPageNum(String id)
  {
    if (id == null)
      return null;
    return (String)mIds.get(id);
  }

  /**
   * Records the page of an id.
   *
   * @param id the FO id
   * @param pageNum the page number
   * @param format the page sequence's format; null means "1".
   */
  public void registerId(String id, int pageNum, String format)
  {
    if (id == null)
      return;
    String num = String.valueOf(pageNum);
    if (format != null)
      num = PageNumber.formatString(num, format);
    mIds.put(id, num);
  }

  /**
   * Forgets an id whose area was dropped (the content moved to a later page).
   */
  public void unregisterId(String id)
  {
    if (id != null)
      mIds.remove(id);
  }

  public void clear()
  {
    mIds.clear();
  }
}
