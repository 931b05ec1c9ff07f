package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A column written as an XPath (type 8000): a path (Payee/Name, LINE[TYPE='A']/AMT, @id) or a
 * column in brackets or double quotes, kept without them. Like SqlExpColumn it is a column to the
 * aggregate search (SqlExpFunction.getFirstColumn); the converters resolve it through
 * parseColumnName without the function-name check that plain names get.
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
