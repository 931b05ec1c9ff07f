package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Class for attributes of a table
 *
 */

public class TableAttribute {
  public static final String  RCS_ID          = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  // table alignment
  public static final int ALIGN_START = 0;
  public static final int ALIGN_END   = 1;
  public static final int ALIGN_CENTER= 2;
  public static final int ALIGN_RIGHT = 3;
  
  /**
   * Table alignment offers no justify option; it defaults to ALIGN_START.
   */
  private int mAlignment = ALIGN_START;

  /**
   * No NOT_SET marker exists here; unset spacing and margins are Java's default 0.
   */
  private float mSpaceBefore;//space before table in points
  private float mSpaceAfter; //space after table in points
  private float mStartMargin; //space on left side of table points
  private float mEndMargin; //space on right side of table in points

  // Column widths
  // Vector of floats (collection of column widths)
  private Vector mWidths = new Vector();
  
  //Summary string
  private String mSummary = "";
  
  
  
  // Direction
  public final static int DIRECTION_LTR = 0;
  public final static int DIRECTION_RTL = 1;
  public final static int DIRECTION_AUTO  = 2;
  /**
   * Defaults to DIRECTION_AUTO until setDirection is called.
   */
  private int mDirection  = DIRECTION_AUTO;

  // Methods for alignment

    public  void  setAlignment(int alignment) 
    {
      mAlignment = alignment;
    }

    public int  getAlignment() 
    {
      return mAlignment;
    }

  // Methods for margins
 
    public  void  setSpaceBefore(float spaceBefore)
    {
        mSpaceBefore = spaceBefore;
    }
    public float getSpaceBefore() 
    {
        return mSpaceBefore;
    }


    public  void  setSpaceAfter(float spaceAfter)
    {  
        mSpaceAfter = spaceAfter;
    }
    public float getSpaceAfter()
    {
        return mSpaceAfter;
    }

    public  void  setEndMargin(float endMargin)  
    {
        mEndMargin = endMargin;
    }
    public float getEndMargin()
    {
        return mEndMargin;
    }


    public  void  setStartMargin(float startMargin)  
    {
        mStartMargin = startMargin;
    }
    public float getStartMargin() 
    {
        return mStartMargin;
    }

    
    // Methods for width of the columns
    public void setColumnWidth (float colWidth) {
      // Appends rather than replaces: each call adds one column, in call order, boxed as a Float.
      // For example, calls with 100 and then 50 give two columns, 100 then 50.
      mWidths.addElement(new Float(colWidth));
    }
    
    public Vector getColumnWidths () {
      // Returns the live Vector, not a copy; changes made by the caller change the table's
      // columns.
      return mWidths;
    }
        
    public void setDirection (int aDir) {
      mDirection = aDir;
    }
    
    public int getDirection () {
      return mDirection;
    }

    // Methods for table summary string
    public void setSummary (String aSum) {
      // Accepts null; nothing here restores the initial empty summary.
      mSummary = aSum;
    }
    
    public String getSummary () {
      return mSummary;
    }   
    
}
