package oracle.apps.xdo.dataengine;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Plain holder for one bind parameter, with public fields and no behaviour, so callers set and
 * read every field directly.
 */
public class BindAttribute 
{
  public static final String RCS_ID      = "$Header: BindAttribute.java 115.0 $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");
  
  // name of bind parameter  
  public String   name;
  // data type of bind paramenter
  public String   type;
  // source type of value of bind parameter (input or data source)
  public int      sourceType;
  // actual source of value. 
  public Object   valueSource;
  // reference to DataSource
  public Object   source;
  // index of parameter 
  public int      index;
}
