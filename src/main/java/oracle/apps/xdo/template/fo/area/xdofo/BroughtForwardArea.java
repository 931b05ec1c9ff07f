/*
 * Shows the brought-forward value of a named carry-forward variable, or a configured initial value
 * while nothing has been brought forward yet. The value is looked up by the variable name when
 * deferred values are updated, then formatted and laid out as text.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.math.BigDecimal;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CarryForwardContainer;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.rtf.util.XDOFormatterUtil;

public class BroughtForwardArea extends DeferredArea
{
  public BroughtForwardArea(AreaTree pTree, AreaInfo pAvailableInfo, FOProperties pProperties)
  {
    super(pTree, pAvailableInfo, pProperties);
    // Defaults to "0" and is used only when the variable's container has no brought-forward value.
    mInitialValue = pProperties.getProperty(AttrKey.FO_XDOFO_INITIAL_VALUE, "0");
  }

  /**
   * Sets the text from the container stored under the variable name in the global table. Without a
   * global table the text stays "0". A number is formatted with the pattern, locale and style when
   * a pattern is set, and shown plainly otherwise; bidi processing then applies only to that
   * number.
   */
  public void updateValues( Hashtable pLocalProperties,
                            Hashtable pGlobalProperties,
                            Generator pGenerator,
                            Bidi pBidi)
  {
    String lVarName = mVarName;
    String lValue = "0";

    if(pGlobalProperties != null)
    {
      CarryForwardContainer lDef = (CarryForwardContainer)
        pGlobalProperties.get(lVarName);

      BigDecimal lBigDecimal = lDef.getBroughtForward();

      if(lBigDecimal != null)
      {
        if(mFormat != null)
        {
          lValue = XDOFormatterUtil.formatNumber(lBigDecimal, mFormat,
                                                 mLocale, mFormatStyle);
        }
        else
          lValue = lBigDecimal.toString();

        if(mHasBidi)
        {
          lValue = pBidi.process(lValue);
        }
      }
      else
      {
        // Nothing brought forward yet: use the initial value.
        lValue = getInitialValue();

      }
    }
    // Font first, then the new text, then the rectangle, so the area is re-measured for the text
    // it now holds.
    getFont(pGenerator);
    setDataWOBidi(lValue);
    updateRectangle();
  }


  /**
   * Tries the initial value as a number, formatted like any other value. Any exception, whether
   * from parsing or from formatting, falls back to the raw text.
   */
  private String getInitialValue()
  {
    String lValue = "0";
    try
    {
      BigDecimal lBigDecimal = new BigDecimal(mInitialValue);
      lValue = XDOFormatterUtil.formatNumber(lBigDecimal, mFormat,
                                             mLocale, mFormatStyle);
    }
    catch(Exception e)
    {
      // A leading backslash marks the value as literal text,
      // e.g. "\1,122" is shown as "1,122".
      if(mInitialValue.startsWith("\\"))
        lValue = mInitialValue.substring(1);
      else
        lValue = mInitialValue;
    }
    return lValue;
  }
  protected String mInitialValue;

  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");
}
