package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Direction is an auxiliary class that represents the definitions of
 * printcharacter direction
 * combined with the binary number.
 **/
public final class Direction implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID, 
                                                             "oracle.apps.xdo.template.fo.datatype");

  /**
   * TB, LR and RL are shared codes for both the inline and the block direction.
   */
  public static final byte INLINEDIR = 0;
  public static final byte BLOCKDIR = INLINEDIR + 1;

  public static final byte TB = 0;
  public static final byte LR = TB + 1;
  public static final byte RL = LR + 1;

  private byte mBlockDir, mInlineDir;

  /** construct and Direction
   *
   **/
  public Direction ()
  {
    this (null);
  }

  /** construct and Direction
   * @param aValue direction
   **/
  public Direction (String aValue)
  {
    // Null is treated as "lr-tb".
    if ( aValue == null )
      aValue = "lr-tb";

    // Long and short forms both match and case is ignored. Any unrecognised value falls through to
    // lr-tb below.
    if ( aValue.equalsIgnoreCase("lr-tb") || 
         aValue.equalsIgnoreCase("lr") )
      {
	setInlineDir (LR);
	setBlockDir (TB);
      }
    else
      {
	if ( aValue.equalsIgnoreCase("rl-tb") || 
             aValue.equalsIgnoreCase("rl") )
	  {
	    setInlineDir (RL);
            setBlockDir (TB);
	  }
	else
	  {
	    if ( aValue.equalsIgnoreCase("tb-rl") || 
                 aValue.equalsIgnoreCase("tb") )
	      {
		// In "tb-rl" the inline progression is top-to-bottom and the block progression is
		// right-to-left.
		setInlineDir (TB);
		setBlockDir (RL);
	      }
	    else
	      {
		setInlineDir (LR);
		setBlockDir (TB);
	      }
	  }
      }
  }

  /**
   *
   * get the value of BlockDir
   *
   * @return value of block direction
   **/
  public byte getBlockDir ()
  {
    return mBlockDir;
  }

  /**
   *
   * get the value of InlineDir
   *
   * @return value of inline direction
   **/
  public byte getInlineDir ()
  {
    return mInlineDir;
  }
  
  /**
   *
   * set the value of BlockDir
   *
   **/
  public void setBlockDir (byte aDir)
  {
    mBlockDir = aDir;
  }

  /**
   *
   * set the value of InlineDir
   *
   **/
  public void setInlineDir (byte aDir)
  {
    mInlineDir = aDir;
  }
}
