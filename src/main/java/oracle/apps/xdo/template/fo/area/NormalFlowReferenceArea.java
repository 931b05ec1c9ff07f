/*
 * Lays out a block area that serves as the reference for normal flow. Both its outer and content
 * rectangles start as separate clones of the given rectangle. On output it computes its absolute
 * position and then passes the generator to each child in order. The flow-layout path first moves
 * both rectangles to the origin.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.Edge;

public class NormalFlowReferenceArea extends BlockArea {
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.fo.area");

  public NormalFlowReferenceArea(AreaRectangle aRectangle, Direction aDir,
    Edge aEdge) {
    mDir = aDir;
    mEdge = aEdge;
    mPredefinedHeight = -1;
    mPredefinedWidth = -1;
    mBorder = null;
    mPadding = null;
    // Cloned separately so the outer and content rectangles can be moved or resized independently
    // of each other and of the caller's rectangle.
    mAreaRectangle = (AreaRectangle)aRectangle.clone();
    mContentRectangle = (AreaRectangle)aRectangle.clone();
  }

  public void doOutput(Generator aGenerator) {
    calculateAbsolutePosition();
    //output children
    int size = mChildren.size();

    for (int i = 0; i < size; i++)
      ((AreaObject)mChildren.elementAt(i)).doOutput(aGenerator);
  }

  public void doFlowOutput(FlowLayoutGenerator aGenerator) {
    // Resetting both rectangles to the origin before calculateAbsolutePosition makes the
    // children's positions start from zero rather than from this area's place on the page.
    mAreaRectangle.setLocation(0, 0);
    mContentRectangle.setLocation(0, 0);
    calculateAbsolutePosition();

    //output children
    int size = mChildren.size();

    for (int i = 0; i < size; i++)
      ((AreaObject)mChildren.elementAt(i)).doFlowOutput(aGenerator);
  }
}
