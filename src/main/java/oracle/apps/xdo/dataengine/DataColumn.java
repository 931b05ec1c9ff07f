package oracle.apps.xdo.dataengine;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class has all of the information for XML Data Columns
 * DB: DATA STUCTURE - Attributes only needed in the data engine
 *
 */
public class DataColumn
{
    public static final String RCS_ID      = "$Header: DataColumn.java 115.0 $";
    public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");
    
    /**
     * Does nothing; every field is public and starts as null or zero until the caller fills it in.
     */
    public DataColumn()
    {
    }
    
    // Column name
    public String columnName;
    
    // Column Index
    public int columnIndex;
    
    // Data type
    public String dataType;
    
    // Column source
    public DataSource dstaSource;
    
    // Column value
    public String value;
    
}
