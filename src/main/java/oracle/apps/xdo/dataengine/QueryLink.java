/*
 * Public fields that describe how a child query is linked to a parent query: by a parent and child
 * column pair, a condition, and the statement text that makes the link.
 */
package oracle.apps.xdo.dataengine;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * Relation  between two database objects.
 *
 */

public  class QueryLink {
    public static final String RCS_ID = "$Header: QueryLink.java 115.0 $";
    public static final boolean RCS_ID_RECORDED =
                                VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");
    public String parentQuery;
    public String childQuery;
    public String parentColumn;
    public String childColumn;
    public String condition;
    public String linkStatement;

}
