package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * TableHeader indicates a Table-Header Area from XSLFO.
 * TableHeader uses its parent's width  and given margin, border, padding
 * related to the direction to calculate its width;
 */
public class TableHeader extends TableBody
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$",
                                                                               "oracle.apps.xdo.template.fo.area");

  /**
   * Creates an empty TableHeader
   */
  public TableHeader()
  {
    super();
  }


  /**
   * Constructor
   * @param areaInfo indicates the space available to draw
   */
  public TableHeader(AreaTree at, AreaInfo areaInfo, FOProperties props)
  {
    super(at, areaInfo, props);

  }

  /**
   * Prints current TableHeader Area in Flow Type to generator
   */
  public void doFlowOutput(FlowLayoutGenerator generator)
  {
      AreaObject ao;
      int s = mChildren.size();


      // start the header once, clearing the start flag
      if ((mOutputStatus&1) == 1)
      {
           // Bit 1 is known to be set here, so decrementing clears exactly that bit and the header
           // starts only once.
           mOutputStatus--;

           generator.startTableHeader();
      }

       // Children are emitted on every call and removed afterwards, so each call outputs only
       // those added since the previous call.
       for (int i=0; i<s; i++)
       {
            ao = (AreaObject)mChildren.elementAt(i);
            ao.doFlowOutput(generator);

       }

      // end the header and reset the status when flag 4 is set without flag 2
      if ((mOutputStatus&2) != 2 && (mOutputStatus&4) == 4)
      {
           // Resetting to 0 clears every bit, so a later call with bit 1 set again starts a new
           // header.
           mOutputStatus = 0;
           generator.endTableHeader();
      }

      // now release the memory
      mChildren.removeAllElements();
  }

  /**
   * Make a  new instance of <CODE>TableHeader</CODE>
   * @return a new <CODE>TableHeader</CODE>
   */
  public Object clone()
  {
    // The copy gets its own rectangles and a fresh AreaInfo but shares mDir, mEdge and mBorder.
    // Children and mOutputStatus are not copied here.
    TableHeader a;

    a = new TableHeader();

    a.mPredefinedWidth  = mPredefinedWidth;
    a.mPredefinedHeight = mPredefinedHeight;


    a.mAvailableInfo = new AreaInfo();

    a.mAreaRectangle        = (AreaRectangle)mAreaRectangle.clone();
    a.mContentRectangle = (AreaRectangle)mContentRectangle.clone();

    a.mDir = mDir;

    a.mEdge = mEdge;
    a.mBorder = mBorder;

    return a;
  }

}
