package oracle.apps.xdo.template.fo.datatype;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.LocaleUtil;

/**
 * DirectionPool keeps one shared Direction instance for each
 * character direction.
 **/
public final class DirectionPool 
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID, 
                                                             "oracle.apps.xdo.template.fo.datatype");

  /**
   * Each instance is created on first request and then handed to every caller of
   * getDirection(String).
   */
  private Direction mTBRL, mRLTB, mLRTB;

  /** construct a DirectionPool
   *
   **/
  public DirectionPool ()
  {
    mTBRL = null;
    mRLTB = null;
    mLRTB = null;
  }


  /**
   * Stays null until setLocale is given a non-null value. Until then the default direction is
   * lr-tb.
   */
  private String mLocale = null;

  /** return the shared Direction for the value
   * @param aValue direction
   **/
  public Direction getDirection (String aValue)
  {
    if ( aValue == null )
      aValue = getDefaultValue ();

    if ( aValue.equalsIgnoreCase("lr-tb") || 
         aValue.equalsIgnoreCase("lr") )
      {
	if ( mLRTB == null )
	  mLRTB = new Direction (aValue);

	return mLRTB;
      }
    else
      {
	if ( aValue.equalsIgnoreCase("rl-tb") || 
             aValue.equalsIgnoreCase("rl") )
	  {
	    if ( mRLTB == null )
	      mRLTB = new Direction (aValue);

	    return mRLTB;
	  }
	else
	  {
	    if ( aValue.equalsIgnoreCase("tb-rl") || 
                 aValue.equalsIgnoreCase("tb") )
	      {
		if ( mTBRL == null )
		  mTBRL = new Direction (aValue);

		return mTBRL;
	      }
	    else
	      {
		// Unrecognised values share the lr-tb instance, because Direction maps them to lr-tb.
		if ( mLRTB == null )
		  mLRTB = new Direction (aValue);

		return mLRTB;
	      }
	  }
      }
  }

  /**
   * Parse the string that represents the character direction.
   *
   * @param aValue direction value of string
   * @param aLangType language type
   * @return Direction
   **/
  public Direction getDirection (String aValue, String aLangType)
  {
    // An instance of its own, so the setInlineDir below changes no pooled one.
    Direction result = new Direction (aValue == null ? getDefaultValue () : aValue);
    String ltr = "ltr";
    String rtl = "rtl";
    
    // An explicit lr or rl value overrides aLangType. "tb-rl" and other values leave aLangType as
    // passed.
    if ( aValue != null )
      {
	if ( aValue.equalsIgnoreCase("lr-tb") || 
             aValue.equalsIgnoreCase("lr") )
	  aLangType = ltr;
	else
	  if ( aValue.equalsIgnoreCase("rl-tb") || 
               aValue.equalsIgnoreCase("rl") ) 
	    aLangType = rtl;
      }

    if ( aLangType == null )
      {
        if ( mLocale != null && LocaleUtil.isBidi (mLocale) )
          aLangType = rtl;

        if ( aLangType == null )
          aLangType = ltr;
      }

    // Any value other than "ltr" (case ignored) sets right-to-left.
    if ( aLangType.equalsIgnoreCase(ltr) )
      result.setInlineDir (Direction.LR);
    else
      // give value to Direction::RL
      result.setInlineDir (Direction.RL);

    return result;
  }

  private String getDefaultValue ()
  {
    if ( mLocale != null && LocaleUtil.isBidi (mLocale) )
      return "rl-tb";
    else
      return "lr-tb";
  }

  public void setLocale (String aLocale)
  {
    // A null locale keeps the previous one. The stored locale is lower-cased before isBidi sees
    // it.
    if ( aLocale != null ) 
      {
        mLocale = aLocale.toLowerCase ();
      }
  }
}
