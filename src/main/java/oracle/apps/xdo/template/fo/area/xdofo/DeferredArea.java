/*
 * Abstract base for glyph areas whose text is filled in later from a named variable. The
 * constructor reads locale, format pattern and name, and registers the area with the tree for
 * deferred processing only when a name is given. Subclasses supply updateValues to set the final
 * text; flow-layout output is empty.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public abstract class DeferredArea extends GlyphArea
  implements Deferrable
{
  public DeferredArea(AreaTree pTree, AreaInfo pAvailableInfo, FOProperties pProperties)
  {
    super(pTree, pAvailableInfo, pProperties);
    mLocale = pTree.mLocale;

    mFormat = pProperties.getProperty(AttrKey.FO_FORMAT);

    // Without a name the area is never registered and mVarName stays null.
    String lName = pProperties.getProperty(AttrKey.FO_NAME);
    if(lName != null)
    {
      mVarName = lName;
      pTree.addDeferredProcessArea(this);
    }
  }

  /**
   * Gets the per-page value tables and must set the area's text and size from them, keyed by
   * mVarName.
   */
  public abstract void updateValues(Hashtable pLocalProperties,
                                    Hashtable pGlobalProperties,
                                    Generator pGenerator,
                                    Bidi pBidi);

  public AreaObject getParent()
  {
    return mParent;
  }

  public AreaRectangle getAreaRectangle()
  {
    return mAreaRectangle;
  }

  public String getVariableName()
  {
    return mVarName;
  }

  /**
   * Writes nothing in flow layout.
   */
  public void doFlowOutput(FlowLayoutGenerator pGenerator)
  {}

  public String mVarName;
  public String mFormat;
  protected String mLocale;
  protected int mFormatStyle = 10; // format style passed to the number formatter

  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");
}
