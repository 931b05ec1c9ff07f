/*
 * Shows a running total on the page: updateValues looks up this area's variable in the totals
 * table, formats it, and then refreshes the font, the text and the rectangle.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.math.BigDecimal;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.rtf.util.XDOFormatterUtil;

public class PageTotalArea extends DeferredArea
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");

  public PageTotalArea(AreaTree tree, AreaInfo info, FOProperties properties)
  {
    super(tree, info, properties);
  }

  public void updateValues(Hashtable totes,Hashtable subTotes, Generator gen, Bidi bidi) 
  {
    String key = mVarName;
    String text = "0";
    // When the table is null or lacks the key, the text stays "0", which skips both number
    // formatting and bidi processing.
    if (totes != null) {
      BigDecimal dec = (BigDecimal)totes.get(key);
      if (dec != null) {
        if (mFormat != null)
          text = XDOFormatterUtil.formatNumber(dec, mFormat, mLocale, mFormatStyle);
        else
          text = dec.toString();
        if (mHasBidi)
          text = bidi.process(text);
      }
    }
    getFont(gen);
    setDataWOBidi(text);
    updateRectangle();
  }
  
}
