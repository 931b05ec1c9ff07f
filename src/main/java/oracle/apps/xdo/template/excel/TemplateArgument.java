package oracle.apps.xdo.template.excel;

import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Holds the template given either as a file path or as a stream.
*/
class TemplateArgument {
    /**
   * RCS ID
   */
  public static final String RCS_ID = 
    "$Header:$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel");
    
    /**
     * Either field may be set; when both are, ExcelController loads from the path.
     */
    public String mPath;
    public InputStream mInputStream;
  }
