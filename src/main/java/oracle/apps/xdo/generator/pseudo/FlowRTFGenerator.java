/*
 * Constructs a FlowLayoutGenerator whose inherited mFlow field holds an RTFGenerator, so this
 * generator produces RTF output.
 */
package oracle.apps.xdo.generator.pseudo;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.rtf.RTFGenerator;

/**
 *
 * Flow layout generator producing RTF output
 *
 *<BR>
 */
public class FlowRTFGenerator extends FlowLayoutGenerator
{
  public static final String RCS_ID = "$Header$";
  /**
   * Evaluated when the class initializes, which records RCS_ID with VersionInfo under this package
   * name.
   */
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pseudo");

  public FlowRTFGenerator()
  {
    mFlow = new RTFGenerator();
  }
}
