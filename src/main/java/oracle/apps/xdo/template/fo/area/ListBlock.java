/*
 * Represents an XSL-FO list-block as a block area and writes it through a flow layout generator.
 * Its flow output opens the list only while bit 1 of the output status is set, passes every child
 * to its own flow output, and closes the list only when bit 4 is set and bit 2 is clear, then
 * resets the status to 0.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * This class represents list-block in XSL-FO.
 *
 */
public class ListBlock extends BlockArea
{
  public static final String RCS_ID = "$Header$"; 
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Constructor.
   *
   * This constructor calls BlockArea constructor.
   */
  public ListBlock(AreaTree aAreaTree, AreaInfo aAreaInfo, 
		   FOProperties aProps)
  {
    super(aAreaTree, aAreaInfo, aProps);
    return;
  }

  /**
   * This method outputs data using FlowLayoutGenerator.
   *
   * @param aGen FlowLayoutGenerator
   */
  public void doFlowOutput(FlowLayoutGenerator aGen)
  {
    if((mOutputStatus & 1) == 1)
    { 
      // Bit 1 is known to be set here, so subtracting 1 clears just that bit and keeps the list
      // start from being written again.
      mOutputStatus--;

      calculateFlowAbsolutePosition();

      float ptop, pbottom,  pleft, pright;
      ptop = pbottom = pleft = pright = 0;

      pleft  = mContentRectangle.x;
      pright = mContentRectangle.x + mContentRectangle.width;

      if(mPadding != null)
      {
        ptop    += mPadding.mTop;
        pbottom += mPadding.mBottom;
      }

      // A margin equal to Integer.MIN_VALUE is treated as unset and adds nothing.
      if(mMargin != null)
      {
        if(mMargin.mMarginTop != Integer.MIN_VALUE)
        {
          ptop += mMargin.mMarginTop;
        }
        if(mMargin.mMarginBottom != Integer.MIN_VALUE)
        {
          pbottom += mMargin.mMarginBottom;
        }
      }

      // Offsets are in millipoints and are divided by 1000 to pass points; for example, 12000
      // becomes 12.0.
      aGen.startList(mDir.getInlineDir(), ptop/1000,pbottom/1000,
                     pleft/1000, pright/1000);
      aGen.setAlignment(mTextAlign.mAlign);
    }
    
    int cnt = mChildren.size();
    for(int i=0; i<cnt; i++)
    {
      ((AreaObject)mChildren.elementAt(i)).doFlowOutput(aGen);
    }

    if(((mOutputStatus & 2) != 2)
       && ((mOutputStatus & 4) == 4))
    {
      mOutputStatus = 0;
      aGen.endList();
    }
  }

}
