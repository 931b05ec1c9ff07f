/*
 * View object class that adds nothing to OAViewObjectImpl but an empty constructor and a version
 * record, so its behavior is inherited.
 */
package oracle.apps.xdo.oa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Provides data definitions in a poplist.
 */
public class DataDefinitionsPopListVOImpl extends OAViewObjectImpl
{
    public static final String RCS_ID = "$Header: DataDefinitionsPopListVOImpl.java 115.5 2003/08/28 19:14:43 jdoe noship $";
    /**
     * The static initializer registers RCS_ID with VersionInfo once, when the class is loaded.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.poplist.server");

    public DataDefinitionsPopListVOImpl() {
    }
}
