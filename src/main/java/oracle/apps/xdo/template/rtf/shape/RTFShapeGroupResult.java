package oracle.apps.xdo.template.rtf.shape;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The result of a shape group, {\shprslt ...}: the picture of the whole group that the word
 * processor keeps for readers without drawing objects. The group is drawn from its instruction,
 * so the result's text and pictures are read and dropped.
 */
public class RTFShapeGroupResult extends RTFShapeResult
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  public RTFShapeGroupResult(Object provider)
  {
    super(provider);
  }

  /**
   * Pictures, fields and other extensions of the result are not kept.
   */
  public boolean parseDefaultKeyword(String keyword)
  {
    return true;
  }

  public boolean parseText(String text)
  {
    return true;
  }
}
