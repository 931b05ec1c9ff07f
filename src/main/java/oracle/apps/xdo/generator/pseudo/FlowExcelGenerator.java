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
    super.setProperties(prop);

    // Set after super so the Excel type wins; the caller's Properties is changed too, and
    // mHTMLProp is reloaded to pick it up.
    prop.put("html-outputtype", "pseudo-excel");

    mHTMLProp.setProperties(prop);
  }
}
