package oracle.apps.xdo.template.fo.elements.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.elements.FOObject;

/**
 * fo:table-column. It lays out nothing itself: when init attaches it to its table, FOTable hands
 * its properties (column-number, column-width, number-columns-repeated) to the table's column
 * server, and the column never becomes a child of the table.
 */
public class FOTableColumn extends FOObject
{
  public static final String RCS_ID =
  "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements.table");
}
