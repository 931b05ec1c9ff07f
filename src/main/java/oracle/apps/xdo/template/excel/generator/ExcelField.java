/*
 * Holds no behavior: the class carries just a header string and the boolean returned when that
 * string is passed to VersionInfo.
 */
package oracle.apps.xdo.template.excel.generator;

import oracle.apps.fnd.common.VersionInfo;

public class ExcelField
{
    // =========================================================================
    // Section for constants, variables and construction
    // =========================================================================

    public static final String RCS_ID = "$Header:$";
    /**
     * The call runs once, during class initialization, because it is a static field initializer.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.generator");

}
