/*
 * Shows the carried-forward total by building its glyphs as CarryForwardArea objects, with the
 * rest of the layout, including the placeholder text, taken from the page-total element.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.area.xdofo.CarryForwardArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * The xdofo:show-carried-forward element.<br>
 *
 */
public class XDOFOShowCarryForward extends XDOFOShowPageTotal
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  /**
   * Same logic as the page-total version; only the area class created here differs.
   */
  protected GlyphArea createGlphArea(AreaTree inRefATree, 
                                     AreaInfo inRefAreaInfo, 
                                     FOProperties inResultProperties,
                                     String inText)
  {
    // Justified text gets a new buffer and a new area on every call, one per piece of text.
    if (mIsJustify)
    {
      // if justify, separate each character and create GlyphArea
      mCurBuf   = new StringBuffer(inText);
      mCurGlyph = new CarryForwardArea(inRefATree, inRefAreaInfo, 
                                       inResultProperties);
    }
    else
    {
      // if not justify, combine above characters and then create GlyphArea
      if (mCurGlyph == null )
        mCurGlyph = new CarryForwardArea(inRefATree, inRefAreaInfo,
                                         inResultProperties);
      // Non-justified text keeps appending to one buffer, and the area is built only while
      // mCurGlyph is null.
      mCurBuf.append(inText);
    }
    
    // Callers get the shared area when text is combined, or the freshly built one when justified.
    return mCurGlyph;
  }
  
}
