/*
 * Holds one table cell's formatting as plain mutable fields, passed whole to a generator through
 * startCell. Every setter stores its argument unchanged, with no range check. A fresh instance
 * describes a one-by-one data cell, aligned to the top, with no background and no borders.
 */
package oracle.apps.xdo.flowgenerator;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The attributes of a table cell of the flow model: background colour and
 * the four borders (colour, type, width in points; -1 when not set), the
 * spans, the cell type and the vertical alignment.
 */
public class CellAttribute
{
  /**
   * Recorded through VersionInfo once, when the class's static initializer runs; the boolean keeps
   * that call's result.
   */
  public static final String  RCS_ID          = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  /** Cell types: FlowLayoutGenerator marks header cells with 0 and 1. */
  public final static int TYPE_COLUMN_HEADER = 0;
  public final static int TYPE_ROW_HEADER    = 1;
  /**
   * Default for mType, so a cell stays a data cell unless setType marks it as a header.
   */
  public final static int TYPE_DATA          = 2;

  /**
   * Values for mVerticalAlignment; setVerticalAlignment accepts any int, so callers must pass one
   * of these three.
   */
  public final static int VALIGN_TOP    = 0;
  public final static int VALIGN_MIDDLE = 1;
  public final static int VALIGN_BOTTOM = 2;

  /**
   * -1 stands for no background colour.
   */
  private int   mBackGroundColor   = -1;

  /**
   * Border colours use -1 for unset, like the background, so a reader must check for -1 before
   * treating the value as a colour.
   */
  private int   mTopBorderColor    = -1;
  private int   mBottomBorderColor = -1;
  private int   mStartBorderColor  = -1;
  private int   mEndBorderColor    = -1;

  /**
   * Border types start at Paragraph.BORDER_NONE rather than -1, so an untouched side reads as
   * having no border.
   */
  private int   mTopBorderType     = Paragraph.BORDER_NONE;
  private int   mBottomBorderType  = Paragraph.BORDER_NONE;
  private int   mStartBorderType   = Paragraph.BORDER_NONE;
  private int   mEndBorderType     = Paragraph.BORDER_NONE;

  /**
   * Widths use -1f for unset rather than zero, so an unset width stays distinct from a border set
   * to 0 points.
   */
  private float mTopBorderWidth    = -1f;
  private float mBottomBorderWidth = -1f;
  private float mStartBorderWidth  = -1f;
  private float mEndBorderWidth    = -1f;

  /**
   * Spans count cells and start at 1, so the cell covers only its own row and column; a column
   * span of 2 also covers the next column.
   */
  private int   mColSpan = 1;
  private int   mRowSpan = 1;
  private int   mType    = TYPE_DATA;
  private int   mVerticalAlignment = VALIGN_TOP;

  public void setBackGroundColor(int color)      { mBackGroundColor = color; }
  public int  getBackGroundColor()               { return mBackGroundColor; }

  public void setTopBorderColor(int color)       { mTopBorderColor = color; }
  public int  getTopBorderColor()                { return mTopBorderColor; }
  public void setBottomBorderColor(int color)    { mBottomBorderColor = color; }
  public int  getBottomBorderColor()             { return mBottomBorderColor; }
  public void setStartBorderColor(int color)     { mStartBorderColor = color; }
  public int  getStartBorderColor()              { return mStartBorderColor; }
  public void setEndBorderColor(int color)       { mEndBorderColor = color; }
  public int  getEndBorderColor()                { return mEndBorderColor; }

  public void setTopBorderType(int type)         { mTopBorderType = type; }
  public int  getTopBorderType()                 { return mTopBorderType; }
  public void setBottomBorderType(int type)      { mBottomBorderType = type; }
  public int  getBottomBorderType()              { return mBottomBorderType; }
  public void setStartBorderType(int type)       { mStartBorderType = type; }
  public int  getStartBorderType()               { return mStartBorderType; }
  public void setEndBorderType(int type)         { mEndBorderType = type; }
  public int  getEndBorderType()                 { return mEndBorderType; }

  public void  setTopBorderWidth(float width)    { mTopBorderWidth = width; }
  public float getTopBorderWidth()               { return mTopBorderWidth; }
  public void  setBottomBorderWidth(float width) { mBottomBorderWidth = width; }
  public float getBottomBorderWidth()            { return mBottomBorderWidth; }
  public void  setStartBorderWidth(float width)  { mStartBorderWidth = width; }
  public float getStartBorderWidth()             { return mStartBorderWidth; }
  public void  setEndBorderWidth(float width)    { mEndBorderWidth = width; }
  public float getEndBorderWidth()               { return mEndBorderWidth; }

  /**
   * Nothing keeps spans positive; zero or a negative value is stored as given.
   */
  public void setColSpan(int span)               { mColSpan = span; }
  public int  getColSpan()                       { return mColSpan; }
  public void setRowSpan(int span)               { mRowSpan = span; }
  public int  getRowSpan()                       { return mRowSpan; }

  public void setType(int type)                  { mType = type; }
  public int  getType()                          { return mType; }

  public void setVerticalAlignment(int align)    { mVerticalAlignment = align; }
  public int  getVerticalAlignment()             { return mVerticalAlignment; }
}
