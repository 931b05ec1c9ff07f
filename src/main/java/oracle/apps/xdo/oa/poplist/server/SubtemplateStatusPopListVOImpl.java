/*
 * View object class that only records its version and declares an empty constructor, leaving all
 * of its behavior to OAViewObjectImpl.
 */
package oracle.apps.xdo.oa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Provides subtemplate statuses in a poplist.
 */
public class SubtemplateStatusPopListVOImpl extends OAViewObjectImpl
{
    public static final String RCS_ID = "$Header: SubtemplateStatusPopListVOImpl.java 115.5 2003/08/28 19:15:09 jdoe noship $";
    /**
     * The recordClassVersion call runs once, when the class is initialized.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.poplist.server");

    public SubtemplateStatusPopListVOImpl() {
    }
}
