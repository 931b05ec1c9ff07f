package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * functional class for SqlExpLogic component
 **/
public class SqlExpLogic extends SqlExpComponent {
  
  public static final String RCS_ID = 
      "$Header: /export/home/devhome/cvsroot/ej/java/rtf/eft/func/SqlExpLogic.java,v 1.1 2004/01/20 21:18:13 dev.author Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  /**  Possible subtype of SqlExpLogic */

/**
 * type of logical operation ".AND. to be different with SqlExpFunction"
 */
  public static final int TYPE_AND   = 4001;
/**
 * type of logical operation ".OR. to be different with SqlExpFunction"
 */
  public static final int TYPE_OR    = 4002;
/**
 * type of logical operation ".NOT. to be different with SqlExpFunction"
 */
  public static final int TYPE_NOT   = 4003;
/**
 * type of logical operation ">"
 */
  public static final int TYPE_GT    = 4004;
/**
 * type of logical operation "<"
 */
  public static final int TYPE_LT    = 4005;
/**
 * type of logical operation ">="
 */
  public static final int TYPE_GE    = 4006;
/**
 * type of logical operation "<="
 */
  public static final int TYPE_LE    = 4007;
/**
 * type of logical operation "="
 */
  public static final int TYPE_EQ    = 4008;
/**
 * type of logical operation "<> !="
 */
  public static final int TYPE_NE    = 4009;
/**
 * type of logical operation STRING: "#"
 */
  public static final int TYPE_PD    = 4010;
/**
 * type of logical operation "IS NULL"
 */
  public static final int TYPE_NULL  = 4020;
/**
 * type of logical operation "IS NOT NULL"
 */
  public static final int TYPE_NNUL  = 4021;
/**
 * type of logical operation "IN"
 */
  public static final int TYPE_IN    = 4022;
/**
 * type of logical operation "BETWEEN"
 */
  public static final int TYPE_BTWN  = 4023;
/**
 * type of logical operation "BETWEEN AND"
 */
  public static final int TYPE_BTAND = 4024;
/**
 * type of logical operation "LIKE"
 */
  public static final int TYPE_LIKE  = 4025;
  
  /**
   * Stays 0 when the string matches none of the operators tested in the constructor.
   */
  protected int _subkind;
  
  /**
   * Upper-cases first so that "or" or "is null" match. The two-argument constructor is
   * case-sensitive except for AND.
   */
  public SqlExpLogic(String myString){
    this(myString.toUpperCase(),false);
  }

  public SqlExpLogic(String myString, boolean myflag){
    super(myString, SqlExpComponent.TYPE_LOGIC);
    if ("AND".equalsIgnoreCase(myString)) {
      _subkind = TYPE_AND;
    } else if ("OR".equals(myString)) {
      _subkind = TYPE_OR;
    } else if ("NOT".equals(myString)) {
      _subkind = TYPE_NOT;
    } else if (">".equals(myString)) {
      _subkind = TYPE_GT;
    } else if ("<".equals(myString)) {
      _subkind = TYPE_LT;
    } else if (">=".equals(myString)) {
      _subkind = TYPE_GE;
    } else if ("<=".equals(myString)) {
      _subkind = TYPE_LE;
    } else if ("=".equals(myString)) {
      _subkind = TYPE_EQ;
    } else if ("!=".equals(myString) || "<>".equals(myString)) {
      _subkind = TYPE_NE;
    } else if ("#".equals(myString)) {
      _subkind = TYPE_PD;
    } else if ("IS NULL".equals(myString)) {
      _subkind = TYPE_NULL;
    } else if ("IS NOT NULL".equals(myString)) {
      _subkind = TYPE_NNUL;
    }
  }

  /** return SubType of this SqlExpLogic */
  public int getSubType() {
    return _subkind;
  }
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    // Example: "OP(4000,4008): =".
    out.append("OP(").append(_kind).append(",").append(_subkind);
    out.append("): ").append(_component);
    return out.toString();
  }

}
