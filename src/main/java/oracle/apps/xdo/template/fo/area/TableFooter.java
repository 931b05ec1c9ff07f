package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * TableFooter indicates a Table-Footer Area from XSLFO.
 * TableFooter uses its parent's width  and given margin, border, padding
 * related to the direction to calculate its width;
 */
public class TableFooter extends TableBody
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$",
                                                                               "oracle.apps.xdo.template.fo.area");

  /**
   * False after the full constructor and Java's default false after the empty one. clone copies
   * it.
   */
  public boolean  mOmitFooter ; // control the omitFooter feature

  /**
   * Creates an empty TableFooter
   */
  public TableFooter()
  {
    super();
  }


  /**
   * Constructor
   * @param areaInfo indicates the space available to draw
   */
  public TableFooter(AreaTree at, AreaInfo areaInfo, FOProperties props)
  {
    super(at, areaInfo, props);
    mOmitFooter = false;

  }

  /**
   * Make a  new instance of <CODE>TableFooter</CODE>
   * @return a new <CODE>TableFooter</CODE>
   */
  public Object clone()
  {
    // The copy gets its own rectangles and a fresh AreaInfo but shares mDir, mEdge and mBorder
    // with this footer. Children are not copied.
    TableFooter a;

    a = new TableFooter();

    a.mPredefinedWidth  = mPredefinedWidth;
    a.mPredefinedHeight = mPredefinedHeight;


    a.mAvailableInfo = new AreaInfo();

    a.mAreaRectangle        = (AreaRectangle)mAreaRectangle.clone();
    a.mContentRectangle = (AreaRectangle)mContentRectangle.clone();

    a.mDir = mDir;

    a.mEdge = mEdge;
    a.mBorder = mBorder;

    a.mOmitFooter = mOmitFooter;

    return a;
  }

}
