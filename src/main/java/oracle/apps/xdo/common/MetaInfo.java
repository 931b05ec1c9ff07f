package oracle.apps.xdo.common;

import oracle.apps.fnd.common.VersionInfo;

/** <p>This interface provides meta information of XDO library.
  *
  */
public interface MetaInfo
{
  static final String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/common/MetaInfo.java,v 1.16 2004/08/16 17:09:54 devuser1 Exp $";
  static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common");

  /** <p>The version information.
    */
  public static final String VERSION_SHORT = "5.5.0";
  /**
   * Built from VERSION_SHORT, so changing VERSION_SHORT updates both constants. Both are
   * compile-time constants and are inlined into the classes that use them.
   */
  public static final String VERSION = "Oracle XML Publisher " + VERSION_SHORT;

}
