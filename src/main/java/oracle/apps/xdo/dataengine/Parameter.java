/*
 * Plain holder for one data template parameter. DataTemplateHelper fills name, dataType and
 * formatMask, and sets value from the element text or else from its defaultValue attribute.
 */
package oracle.apps.xdo.dataengine;

import oracle.apps.fnd.common.VersionInfo;

/**
  Parameter for data template.
 *
 */

public class Parameter {
    public static final String RCS_ID = "$Header: Parameter.java 115.0 $";
    public static final boolean RCS_ID_RECORDED =
                                VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

 public String name;
 public String dataType;
 public String value;
 public String defaultValue;
 public String formatMask;
}
