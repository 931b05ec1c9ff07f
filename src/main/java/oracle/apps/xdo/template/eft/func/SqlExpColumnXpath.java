package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A column whose text is to be used as an XPath of its own (type 8000). Like SqlExpColumn it is a
 * column to the aggregate search (SqlExpFunction.getFirstColumn); the converters resolve it
 * through parseColumnName without the function check that plain columns get.
 */
public class SqlExpColumnXpath extends SqlExpComponent {

  public static final String RCS_ID = 
      "$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  public SqlExpColumnXpath(String xpath) {
    super(xpath, SqlExpComponent.TYPE_COLUMN_XPATH);
  }
}
