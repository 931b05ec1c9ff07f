package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

/*
    Color is an auxiliary class that parse and represent color value.
    <BR><BR>
*/
public final class Color implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID, 
                                                             "oracle.apps.xdo.template.fo.datatype");

  public short mR, mG, mB;

  /**
   * Initilize a Color.
   * <p> Default color is "Black".
   **/
  public Color ()
  {
    mB = 0;
    mG = 0;
    mR = 0;
  }

  /**
   * Initilize a Color.
   * <p>
   * 3 possible inputs are allowed by this constructor.
   * <ol>
   * <li> hexdecimal value beginning with "#".  </li>
   * <li> decimal value beginning with "rgb".    </li>
   * <li> alias name of the color.          </li>
   * </ol>
   * Otherwise default color, i.e. "Black" will be assigned.
   *
   * @param aColorStr string value which represent color.
   **/
  public Color (String aColorStr)
  {
    parseColorStr (aColorStr);
  }

  /**
   * Parse the string that represents the Color.
   * 3 possible inputs are allowed by this constructor.
   * <ol>
   * <li> hexdecimal value beginning with "#".  </li>
   * <li> decimal value beginning with "rgb".    </li>
   * <li> alias name of the color.          </li>
   * </ol>
   * Otherwise default color, i.e. "Black" will be assigned.
   *
   * @param aColorStr string value which represent color.
   **/
  public void parseColorStr (String aColorStr)
  {
    // A null string throws here, and an empty or all-blank string throws at charAt(0). Any other
    // input sets all three channels.
    aColorStr = aColorStr.trim ();
    if ( aColorStr.charAt (0) == '#' )
      {
        // More than four characters is read as "#RRGGBB", two hex digits per channel, so "#FF8000"
        // gives 255, 128, 0.
        if (  aColorStr.length () > 4 )
          {
	    mR = Short.valueOf (aColorStr.substring (1, 3), 16).shortValue ();
	    mG = Short.valueOf (aColorStr.substring (3, 5), 16).shortValue ();
	    mB = Short.valueOf (aColorStr.substring (5, 7), 16).shortValue ();
          }
        else
          {
	    // The short form repeats each hex digit, so "#F80" gives 255, 136, 0.
	    mR = (short)(Short.valueOf (aColorStr.substring (1, 2), 16).shortValue () * 17);
	    mG = (short)(Short.valueOf (aColorStr.substring (2, 3), 16).shortValue () * 17);
	    mB = (short)(Short.valueOf (aColorStr.substring (3, 4), 16).shortValue () * 17);
          }
      }
    else if ( aColorStr.startsWith ("rgb(") )
      {
        int startIdx = 4; // "rgb(".length ()
        int endIdx = 4; // "rgb(".length ()
        String tmpStr;

        // Each component ends at the next comma, and the last one ends at ")". If a delimiter is
        // missing, indexOf gives -1 and substring throws.
        endIdx = aColorStr.indexOf (",", startIdx);
        tmpStr = aColorStr.substring (startIdx, endIdx).trim ();
	// A percentage is scaled to 255 and truncated, so "50%" gives 127. Values over 100% or below 0
	// are fixed later by clip().
	if ( tmpStr.endsWith ("%") )
            mR = (short) ( 255.f * (float) (Float.valueOf (tmpStr.substring (0, tmpStr.length () -1)).floatValue () * 0.01) );
        else
	    mR = (Short.valueOf (tmpStr)).shortValue ();

        startIdx = endIdx + 1;
        endIdx = aColorStr.indexOf (",", startIdx);
        tmpStr = aColorStr.substring (startIdx, endIdx).trim ();
        if ( tmpStr.endsWith ("%") )
            mG = (short) ( 255.f * (float) (Float.valueOf (tmpStr.substring (0, tmpStr.length () -1)).floatValue () * 0.01) );
        else
	    mG = (Short.valueOf (tmpStr)).shortValue ();

	startIdx = endIdx + 1;
	endIdx = aColorStr.indexOf (")", startIdx);
        tmpStr = aColorStr.substring (startIdx, endIdx).trim ();
        if ( tmpStr.endsWith ("%") )
            mB = (short) ( 255.f * (float) (Float.valueOf (tmpStr.substring (0, tmpStr.length () -1)).floatValue () * 0.01) );
        else
	    mB = (Short.valueOf (tmpStr)).shortValue ();
      }
    else
      {
        // we just want to make the "light" handle easy
        // check the alias name of fundamental color name
        boolean errorFlag = false;

        // a "light" prefix is dropped before the name is looked up
	if ( (aColorStr.charAt (0)  == 'l' || aColorStr.charAt (0)  == 'L') && 
             (aColorStr.startsWith ("light") || aColorStr.startsWith ("Light") || aColorStr.startsWith ("LIGHT")) )
          {
             // Only the prefix is removed, so "lightblue" gives plain blue. A bare "light" leaves
             // an empty string.
             aColorStr = aColorStr.substring (5);
          }

        // Names match only in all-lower, all-upper or capitalised spelling. Any other casing, such
        // as "bLue", ends as black.
        int hash = aColorStr.hashCode ();

        // The first letter picks the alias group. An unknown first letter falls to default and
        // gives black.
        switch (aColorStr.charAt (0))
          {
          case 'a' :
          case 'A' :
            // AQUA rgb(0, 255, 255)
            if ( hash == "aqua".hashCode () || hash == "AQUA".hashCode () || hash == "Aqua".hashCode () )
              {
		mR = 0;
		mG = 255;	
		mB = 255;
              }
            else
              errorFlag = true;
            break;
          case 'b' :
          case 'B' :
            // BLACK #000000 rgb(0, 0, 0)
            // BLUE #0000FF rgb(0, 0, 255)
            switch ( aColorStr.charAt (aColorStr.length () - 1) )
              {
              case 'k' :
              case 'K' :
                if ( hash == "black".hashCode () || hash == "BLACK".hashCode () || hash == "Black".hashCode () )
                  {
                    mR = 0;
		    mG = 0;
		    mB = 0;
                  }
                else
                  errorFlag = true;
                break;
              case 'e' :
              case 'E' :
                if ( hash == "blue".hashCode () || hash == "BLUE".hashCode () || hash == "Blue".hashCode () )
                  {
                    mR = 0;
		    mG = 0;
		    mB = 255;
                  }
                else
                  errorFlag = true;
                break;
              default:
		mR = 0;
		mG = 0;
		mB = 0;
              }
            break;
          case 'f' :
          case 'F' :
            // FUCHSIA #FF00FF rgb(255, 0, 255)
            if ( hash == "fuchsia".hashCode () || hash == "FUCHSIA".hashCode () || hash == "Fuchsia".hashCode () )
              {
		mR = 255;
		mG = 0;
		mB = 255;
              }
            else
              errorFlag = true;
            break;
          case 'g' :
          case 'G' :
            // GREEN #008000 rgb(0, 128, 0)
	    // GREY/GRAY #808080 rgb(128, 128, 128)
            switch ( aColorStr.charAt (aColorStr.length () - 1) )
	      {
              case 'n' :
              case 'N' :
                if ( hash == "green".hashCode () || hash == "GREEN".hashCode () || hash == "Green".hashCode () )
                  {
                    mR = 0;
		    mG = 128;
		    mB = 0;
                  }
                else
                  errorFlag = true;
                break;
              case 'y' :
              case 'Y' :
                if ( hash == "gray".hashCode () || hash == "GRAY".hashCode () || hash == "Gray".hashCode () ||
                     hash == "grey".hashCode () || hash == "GREY".hashCode () || hash == "Grey".hashCode () )
                  {
                    mR = 128;
		    mG = 128;
		    mB = 128;
                  }
                else
                  errorFlag = true;
                break;
              default:
		mR = 0;
		mG = 0;
		mB = 0;
		break;
	      }
            break;
          case 'l' :
          case 'L' :
            // LIME #00FF00 rgb(0, 255, 0)
            if ( hash == "lime".hashCode () || hash == "LIME".hashCode () || hash == "Lime".hashCode () )
              {
		mR = 0;
		mG = 255;
		mB = 0;
              }
            else
              errorFlag = true;
            break;
          case 'm' :
          case 'M' :
            // MAROON #800000 rgb(128, 0, 0)
            if ( hash == "maroon".hashCode () || hash == "MAROON".hashCode () || hash == "Maroon".hashCode () )
              {
		mR = 128;
		mG = 0;
		mB = 0;
              }
            else
              errorFlag = true;
            break;
          case 'n' :
          case 'N' :
            // NAVY #000080 rgb(0, 0, 128)
            if ( hash == "navy".hashCode () || hash == "NAVY".hashCode () || hash == "Navy".hashCode () )
              {
		mR = 0;
		mG = 0;
		mB = 128;
              }
            else
              errorFlag = true;
            break;
          case 'o' :
          case 'O' :
            // OLIVE #808000 rgb(128, 128, 0)
            if ( hash == "olive".hashCode () || hash == "OLIVE".hashCode () || hash == "Olive".hashCode () )
              {
		mR = 128;
		mG = 128;	
		mB = 0;
              }
            else
              errorFlag = true;
            break;
          case 'p' :
          case 'P' :
            // PURPLE #800080 rgb(128, 0, 128)
            if ( hash == "purple".hashCode () || hash == "PURPLE".hashCode () || hash == "Purple".hashCode () )
              {
		mR = 128;
		mG = 0;
		mB = 128;
              }
            else
              errorFlag = true;
            break;
          case 'r' :
          case 'R' :
            // RED #FF0000 rgb(255, 0, 0)
            if ( hash == "red".hashCode () || hash == "RED".hashCode () || hash == "Red".hashCode () )
              {
		mR = 255;
		mG = 0;
		mB = 0;
              }
            else
              errorFlag = true;
            break;
          case 's' :
          case 'S' :
            // SILVER #C0C0C0 rgb(192, 192, 192)
            if ( hash == "silver".hashCode () || hash == "SILVER".hashCode () || hash == "Silver".hashCode () )
              {
		mR = 192;
		mG = 192;	
		mB = 192;
              }
            else
              errorFlag = true;
            break;
          case 't' :
          case 'T' :
            // TEAL #008080 rgb(0, 128, 128)
            if ( hash == "teal".hashCode () || hash == "TEAL".hashCode () || hash == "Teal".hashCode () )
              {
		mR = 0;
		mG = 128;
		mB = 128;
              }
            else
              errorFlag = true;
            break;

          case 'w' :
          case 'W' :
            // WHITE #FFFFFF rgb(255, 255, 255)
            if ( hash == "white".hashCode () || hash == "WHITE".hashCode () || hash == "White".hashCode () )
              {
                mR = 255;
                mG = 255;
                mB = 255;
              }
            else
              errorFlag = true;
            break;

          case 'y' :
          case 'Y' :
            // YELLOW #FFFF00 rgb(255, 255, 0)
            if ( hash == "yellow".hashCode () || hash == "YELLOW".hashCode () || hash == "Yellow".hashCode () )
              {
                mR = 255;
                mG = 255;
                mB = 0;
              }
            else
              errorFlag = true;
            break;

          default :
            mR = 0;
            mG = 0;
            mB = 0;
	  }

        // A name that starts with a known letter but matches no alias gives black, not an
        // exception.
        if ( errorFlag )
          {
            mR = 0;
            mG = 0;
            mB = 0;
          }
      }
    // This runs for every form, but only rgb() can go outside 0-255. "rgb(300, -5, 0)" ends as
    // 255, 0, 0. A decimal beyond the short range throws before this point.
    clip ();
  }

  /**
   * Compare two Color is same or not.
   * @param anOrg compared Color to
   * @return if both attributes(mR, mG and mB) are same, True is return.
   **/
  public boolean equals (Color anOrg)
  {
    // A null argument throws NullPointerException.
    if ( (anOrg.mR == mR) &&
         (anOrg.mG == mG) &&
         (anOrg.mB == mB) )
        return true;

    return false;
  }

  public boolean equals (Object anOrg)
  {
    return (anOrg instanceof Color) && equals ((Color) anOrg);
  }

  /**
   *
   * Makes each value Color (mR,mG and mB) be 0-255.
   *
   **/
  private void clip()
  {
    if (mR > 255)
      {
        mR = 255;
      }
    if (mG > 255)
      {
        mG = 255;         
      }
    if (mB > 255)
      {
        mB = 255;
      }
    if (mR < 0)
      {
        mR = 0;         
      }
    if (mG < 0)
      {
        mG = 0;         
      }
    if (mB < 0) 
      {
        mB = 0;
      }
  }

  public int hashCode()
  {
    // Packs the channels as 0xRRGGBB. For 255, 128, 0 that is 16711680 + 32768 + 0 = 16744448.
    // Clipped colours never collide.
    return mR * 256 * 256 + mG * 256 + mB;
  }
}
