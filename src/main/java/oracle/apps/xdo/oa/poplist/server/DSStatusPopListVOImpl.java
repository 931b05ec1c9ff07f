/*
 * View object class with no behavior of its own: apart from an empty constructor it only records
 * its version, so everything it does is inherited from OAViewObjectImpl.
 */
package oracle.apps.xdo.oa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Provides data source statuses in a poplist.
 */
public class DSStatusPopListVOImpl extends OAViewObjectImpl
{
    public static final String RCS_ID = "$Header: DSStatusPopListVOImpl.java 115.0 2003/08/26 00:00:00 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.poplist.server");

    public DSStatusPopListVOImpl() {
    }
}
