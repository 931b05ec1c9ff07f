/*
 * Shows the brought-forward total by building its glyphs as BroughtForwardArea objects. Everything
 * else, including the placeholder text that sizes the area, comes from the page-total element;
 * only the area class differs from the parent's createGlphArea.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.area.xdofo.BroughtForwardArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * The xdofo:show-brought-forward element.<br>
 *
 */
public class XDOFOShowBroughtForward extends XDOFOShowPageTotal
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  /** 
   * createGlphArea function
   * <br><br>
   * Creates a BroughtForwardArea for the text.
   */
  protected GlyphArea createGlphArea(AreaTree inRefATree, 
                                     AreaInfo inRefAreaInfo, 
                                     FOProperties inResultProperties,
                                     String inText)
  {
    // When justified, each call starts a fresh buffer holding only inText and a new area, so every
    // piece of text gets its own area.
    if (mIsJustify)
    {
      // if justify, separate each character and create GlyphArea
      mCurBuf   = new StringBuffer(inText);
      mCurGlyph = new BroughtForwardArea(inRefATree, inRefAreaInfo, 
                                         inResultProperties);
    }
    else
    {
      // if not justify, combine above characters and then create GlyphArea
      if (mCurGlyph == null )
        mCurGlyph = new BroughtForwardArea(inRefATree, inRefAreaInfo, 
                                           inResultProperties);
      // The area is created only while mCurGlyph is null; later calls append their text to the
      // same buffer and reuse that area.
      mCurBuf.append(inText);
    }
    
    // In the non-justified case this is the same object on every call while mCurGlyph stays set.
    return mCurGlyph;
  }
  
}
