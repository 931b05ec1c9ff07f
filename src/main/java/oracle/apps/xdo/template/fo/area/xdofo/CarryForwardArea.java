/*
 * Shows the carry-forward value of a named variable as formatted text at the time deferred values
 * are updated. Unlike the brought-forward area it has no initial value: with no global table, or
 * no value in the container, it shows "0".
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.math.BigDecimal;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.CarryForwardContainer;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.rtf.util.XDOFormatterUtil;

public class CarryForwardArea extends DeferredArea
{
  public CarryForwardArea(AreaTree pTree, AreaInfo pAvailableInfo, FOProperties pProperties)
  {
    super(pTree, pAvailableInfo, pProperties);
  }

  /**
   * Looks up the container under the variable name and formats its carry-forward value with the
   * pattern, locale and style. Without a pattern it uses plain decimal text, with bidi processing
   * applied only when set.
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

      BigDecimal lBigDecimal = lDef.getCarryForard();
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
          lValue = pBidi.process( lValue );
        }
      }
    }
    // Font, text and then rectangle, in that order, so the area is measured for the new text.
    getFont(pGenerator);
    setDataWOBidi(lValue);
    updateRectangle();
  }


  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");
}
