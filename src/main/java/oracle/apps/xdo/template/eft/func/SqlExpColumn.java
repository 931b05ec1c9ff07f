package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A data column of a parsed expression: the relative XPath of an element of the XML data, as
 * written bare (Payee/Name) or in brackets ([Payee/Name], kept without the brackets).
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
