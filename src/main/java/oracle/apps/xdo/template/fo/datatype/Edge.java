/*
 * Maps the four writing-mode-relative edges (before, start, after, end) of an area onto the
 * absolute sides TOP, LEFT, BOTTOM and RIGHT. The no-argument constructor gives the left-to-right,
 * top-to-bottom layout. The Direction constructor and rearrangeEdges first reset to that layout
 * and then override it from the Direction's inline and block directions.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Edge is an auxiliary class to rearrange 4 element represented with separated
 * four binary numbers.
* <BR><BR>
 *
 **/
public final class Edge implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID, 
                                                             "oracle.apps.xdo.template.fo.datatype");

  /**
   * Each field holds one of the side codes TOP through RIGHT.
   */
  public byte mEdgeBeforeIdx, mEdgeStartIdx, mEdgeAfterIdx, mEdgeEndIdx;

  public  static final byte TOP = 1;
  public  static final byte LEFT = 2;
  public  static final byte BOTTOM = 3;
  public  static final byte RIGHT = 4;

  /** 
   *
   * construct and Edge
   *
   **/
  public Edge () 
  {
    resetEdges ();
  }

  /**
   *
   * construct an Edge
   *
   **/
  public Edge (Direction aDir) 
  {
    rearrangeEdges (aDir);
  }

  /**
   *
   * reset the edges
   *
   **/
  public void resetEdges ()
  {
    mEdgeBeforeIdx = TOP;
    mEdgeStartIdx = LEFT;
    mEdgeAfterIdx = BOTTOM;
    mEdgeEndIdx = RIGHT;
  }
    
  /**
   *
   * rearrange edges
   *
   **/
  public void rearrangeEdges (Direction aDir)
  {
    resetEdges ();
    // Right-to-left inline text starts on the right, so start and end swap sides.
    if ( aDir.getInlineDir () == Direction.RL )
      { 
	mEdgeStartIdx = RIGHT;
	mEdgeEndIdx   = LEFT;
      }

    if ( aDir.getInlineDir () == Direction.TB )
      { 
	mEdgeStartIdx = TOP;
	mEdgeEndIdx   = BOTTOM;
      }

    // For "tb-rl" the Direction has inline TB and block RL, giving before=RIGHT, after=LEFT,
    // start=TOP and end=BOTTOM.
    if ( aDir.getBlockDir () == Direction.RL )
      { 
	mEdgeBeforeIdx = RIGHT;
	mEdgeAfterIdx   = LEFT;
      }
  }

  public int hashCode()
  {
    // Side codes run 1 to 4, so each edge fills one decimal digit; the default layout gives 1*1000
    // + 3*100 + 2*10 + 4 = 1324.
    return mEdgeBeforeIdx * 1000 + mEdgeAfterIdx * 100 + mEdgeStartIdx * 10 + mEdgeEndIdx;
  }

}
