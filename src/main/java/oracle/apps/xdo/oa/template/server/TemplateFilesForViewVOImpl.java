/*
 * View object that adds no behavior to OAViewObjectImpl; its only added step records the header
 * string with VersionInfo when the class initializes.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateFilesForViewVOImpl extends OAViewObjectImpl {
    public static final String RCS_ID = 
    "$Header: TemplateFilesForViewVOImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

}
