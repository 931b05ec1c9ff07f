package oracle.apps.xdo.template.rtf.shape;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The instruction of a shape group, {\*\shpinst ... {\shp ...} {\shpgrp ...} ...}: besides the
 * group's own properties (groupLeft ... groupBottom give its coordinate space) it holds the shapes
 * and groups in it, in drawing order. While one of them is open, keywords, text and groups go to
 * it.
 */
public class RTFShapeGroupInstruction extends RTFShapeInstruction
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  protected Vector mShapes = new Vector(4);

  public RTFShapeGroupInstruction(Object provider)
  {
    super(provider);
  }

  /**
   * A shape of the group.
   */
  public void setShp()
  {
    RTFShape shape = new RTFShape();
    shape.setProvider(mProvider);
    addShape(shape);
  }

  /**
   * A group inside the group.
   */
  public void setShpgrp()
  {
    RTFShapeGroup group = new RTFShapeGroup();
    group.setProvider(mProvider);
    addShape(group);
  }

  protected void addShape(RTFShape shape)
  {
    mShapes.addElement(shape);
    mExt = shape;
    mExtLevel = mLevel;
  }

  /**
   * @return the shapes (RTFShape) and groups (RTFShapeGroup) of the group
   */
  public Vector getShapes()
  {
    return mShapes;
  }
}
