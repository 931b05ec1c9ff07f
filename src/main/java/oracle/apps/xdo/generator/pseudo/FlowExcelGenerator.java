package oracle.apps.xdo.generator.pseudo;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

public class FlowExcelGenerator extends FlowHTMLGenerator
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pseudo");

  public void setProperties(Properties prop)
  {
    // Set before super hands the properties on, so both the HTML flow generator and mHTMLProp
    // get the Excel type whatever the caller gave; the caller's Properties is changed too.
    prop.put("html-outputtype", "pseudo-excel");

    super.setProperties(prop);
  }
}
