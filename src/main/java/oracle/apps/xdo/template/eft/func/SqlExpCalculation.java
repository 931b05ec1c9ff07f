package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An arithmetic or text operator of a parsed expression: + - * / or ||. It takes the two entries
 * before it in the postfix list as its operands; the converter looks its operator up among the
 * XSL functions.
 */
public class SqlExpCalculation extends SqlExpComponent {

  public static final String RCS_ID = 
      "$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  public SqlExpCalculation(String operator) {
    super(operator, SqlExpComponent.TYPE_CALC);
  }
}
