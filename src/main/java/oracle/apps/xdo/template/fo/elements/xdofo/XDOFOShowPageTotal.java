package oracle.apps.xdo.template.fo.elements.xdofo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.area.xdofo.PageTotalArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.FOPCData;
import oracle.apps.xdo.template.fo.util.FOStringTokenizer;

/**
 * The xdofo:show-page-total element.<br>
 *
 */
public class XDOFOShowPageTotal extends FOPCData
{
  /** */
  public static final String RCS_ID =
    "$Header$";
  /** */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.fo.elements.xdofo");

  /** init function */
  public void init( FOObject inParent, 
                    SimpleProperties inProperties )
  {
    super.init( inParent, inProperties );

    mStackDir    = 0; // this element doesn't have its own block
    mCanHaveText = false;
    // placeholder text used for laying out the total
    mCDATA = "999999.99";
    // The tokenizer must be rebuilt after mCDATA is replaced, or layout would still tokenize the
    // old content.
    mFoTok = new FOStringTokenizer(mCDATA);
  }

  /** 
   * createGlphArea function
   * <br><br>
   * Creates a PageTotalArea for the text, using the handling
   * written for justification.
   * <br>
   */
  protected GlyphArea createGlphArea(AreaTree inRefATree, 
                                     AreaInfo inRefAreaInfo, 
                                     FOProperties inResultProperties,
                                     String inText)
  {
    // Subclasses override only this method to change the area class; the buffer handling must stay
    // the same in all three.
    if (mIsJustify)
    {
      // if justify, separate each character and create GlyphArea
      mCurBuf   = new StringBuffer(inText);
      mCurGlyph = new PageTotalArea(inRefATree, inRefAreaInfo, inResultProperties);
    }
    else
    {
      // if not justify, combine above characters and then create GlyphArea
      if (mCurGlyph == null )
        mCurGlyph = new PageTotalArea(inRefATree, inRefAreaInfo, inResultProperties);
      // Non-justify text is appended, so one area ends up holding all the placeholder text.
      mCurBuf.append(inText);
    }
    
    return mCurGlyph;
  }

}
