package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * The direct children of a page sequence (flow, static content, title), which the formatting
 * engine lays out page by page.
 */
public interface FOPageLevel
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  /**
   * Lays out as much of the content as fits on the page.
   *
   * @param aTree the area tree
   * @param aPage the page to fill
   * @return status 0 when all content is placed, 12 at a chunk end, otherwise the code that
   *         ended the page.
   */
  public Status doLayout(AreaTree aTree, PageArea aPage);

  /**
   * @return true while some content is not placed yet.
   */
  public boolean hasMoreElements();

  /**
   * Drops the content already placed on earlier pages.
   */
  public void removeRenderedElement();

  /**
   * Marks the content as not placed, so the page can be laid out again.
   */
  public void unsetRenderStatus();
}
