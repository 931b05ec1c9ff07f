package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A plain name in a parsed expression (type 2000): a child element of the data (AMOUNT), or a
 * name the converters resolve first, such as a function without arguments (SYSDATE), a sequence
 * or a concatenation. Columns written as paths are SqlExpColumnXpaths.
 */
public class SqlExpColumn extends SqlExpComponent {

  public static final String RCS_ID = 
      "$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  public SqlExpColumn(String path) {
    super(path, SqlExpComponent.TYPE_COLUMN);
  }
}
