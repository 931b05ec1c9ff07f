/*
 * View object class whose members are a version record and an empty constructor, so all of its
 * behavior comes from OAViewObjectImpl.
 */
package oracle.apps.xdo.oa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Provides template types in a poplist.
 */
public class TemplateTypePopListVOImpl extends OAViewObjectImpl
{
    public static final String RCS_ID = "$Header: TemplateTypePopListVOImpl.java 115.5 2003/08/28 19:15:32 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.poplist.server");

    /**
     * The constructor does nothing beyond the implicit call to the base constructor.
     */
    public TemplateTypePopListVOImpl() {
    }
}
