/*
 * View object class with no members beyond an empty constructor and a version record, so all of
 * its behavior comes from OAViewObjectImpl.
 */
package oracle.apps.xdo.oa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Provides statuses in a poplist.
 */
public class StatusPopListVOImpl extends OAViewObjectImpl
{
    public static final String RCS_ID = "$Header: StatusPopListVOImpl.java 115.5 2003/08/28 19:15:09 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.poplist.server");

    public StatusPopListVOImpl() {
    }
}
