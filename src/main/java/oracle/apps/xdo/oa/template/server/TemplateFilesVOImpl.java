/*
 * View object with no behavior beyond OAViewObjectImpl, except that initializing the class records
 * its header string with VersionInfo.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateFilesVOImpl extends OAViewObjectImpl {
    
    public static final String RCS_ID = 
    "$Header: TemplateFilesVOImpl.java 115.6 2003/09/26 21:37:44 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");
}
