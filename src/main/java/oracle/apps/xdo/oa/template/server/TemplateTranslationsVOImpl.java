/*
 * View object that inherits all behavior from OAViewObjectImpl; class initialization records the
 * RCS_ID string with VersionInfo under this package.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateTranslationsVOImpl extends OAViewObjectImpl {


    public static final String RCS_ID =
	"$Header: TransUnitHelper.java 115.0 2005/01/01 18:42:16 tluser noship $";
    public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, 
				       "oracle.apps.xdo.oa.template.server");

}
