/*
 * An inline area shown or hidden by where its page falls within a named carry-forward variable's
 * pages. Named instances register with the tree and read a display condition. When deferred values
 * are updated, the condition picks a check on the variable's container. A failed check detaches
 * deferred descendants, empties the children and sets the width to zero, so the area takes no
 * space.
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
import oracle.apps.xdo.template.fo.area.InlineArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CarryForwardContainer;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 Deferred Total for Inline Object.
 */
public class DeferredInlineTotal extends InlineArea implements Deferrable
{
  public DeferredInlineTotal(AreaTree pTree, AreaInfo pAvailableInfo,
                             FOProperties pProperties)
  {
    super(pTree, pAvailableInfo, pProperties);

    // An unnamed total returns before registering, and its display condition keeps the default 0,
    // which is EVERYTIME.
    String lName = pProperties.getProperty(AttrKey.FO_NAME);
    if(lName==null)
    {
      // Non Updatable Total Block
      return;
    }
    mVarName = lName;

    pTree.addDeferredProcessArea(this);
    setDisplayCondition(pProperties);
  }


  /**
   * Matches the condition case-insensitively, so "Last" gives LAST; any value not listed falls
   * back to EVERYTIME.
   */
  protected void setDisplayCondition(FOProperties pProperties)
  {
    String lP = pProperties.getProperty(AttrKey.FO_XDOFO_DISPLAY_CONDITION,
                            "everytime");

    if(lP.equalsIgnoreCase("everytime"))
      mDisplayCondition = EVERYTIME;
    else if(lP.equalsIgnoreCase("first"))
      mDisplayCondition = FIRST;
    else if(lP.equalsIgnoreCase("last"))
      mDisplayCondition = LAST;
    else if(lP.equalsIgnoreCase("exceptfirst"))
      mDisplayCondition = EXCEPTFIRST;
    else if(lP.equalsIgnoreCase("exceptlast"))
      mDisplayCondition = EXCEPTLAST;
    else
      mDisplayCondition = EVERYTIME;
  }

  public AreaObject getParent()
  {
    return mParent;
  }

  public String getVariableName()
  {
    return mVarName;
  }

  public AreaRectangle getAreaRectangle()
  {
    return mAreaRectangle;
  }

  protected void clearDeferredArea()
  {
    clearDeferredArea(this);
  }

  /**
   * Walks the subtree depth first and detaches every DeferredArea in it from its parent; the walk
   * stops at areas whose child list is null.
   */
  protected void clearDeferredArea(AreaObject pArea)
  {
    if(pArea instanceof DeferredArea)
      pArea.mParent = null;
    if(pArea.mChildren == null)
      return;
    int l = pArea.mChildren.size();
    for(int i = 0; i<l; i++)
    {
      AreaObject lA = (AreaObject)pArea.mChildren.elementAt(i);
      clearDeferredArea(lA);
    }
  }

  /**
   * EVERYTIME leaves the area as laid out; each other condition runs its own check.
   */
  public void updateValues( Hashtable pLocalProperties,
                            Hashtable pGlobalProperties,
                            Generator pGenerator,
                            Bidi pBidi)
  {
    switch(mDisplayCondition)
    {
    case EVERYTIME:
      break;
    case FIRST:
      updateValuesForFirst(pLocalProperties, pGlobalProperties, pGenerator, pBidi);
      break;
    case LAST:
      updateValuesForLast(pLocalProperties, pGlobalProperties, pGenerator, pBidi);
      break;
    case EXCEPTFIRST:
      updateValuesForExceptFirst(pLocalProperties, pGlobalProperties, pGenerator, pBidi);
      break;
    case EXCEPTLAST:
      updateValuesForExceptLast(pLocalProperties, pGlobalProperties, pGenerator, pBidi);
      break;
    }
  }

  /**
   * Hides the area when the variable has no container or is on its first page. With no global
   * table, the area stays as it is.
   */
  private void updateValuesForExceptFirst(Hashtable pLocalProperties,
                                    Hashtable pGlobalProperties,
                                    Generator pGenerator,
                                    Bidi pBidi)
  {
    String lVarName = mVarName;

    if(pGlobalProperties != null)
    {
      CarryForwardContainer lDef = (CarryForwardContainer)
        pGlobalProperties.get(lVarName);

      if(lDef==null || lDef.isFirstPage())
      {
        // Clear this and children.
        clearDeferredArea();

        // Parents are cleared before the child list is emptied, so the walk can still reach the
        // deferred descendants.
        mChildren.removeAllElements();
        mAreaRectangle.width = 0;
        return;
      }
    }
    return;
  }

  /**
   * Hides the area when the variable has no container or is on its last page.
   */
  private void updateValuesForExceptLast(Hashtable pLocalProperties,
                                    Hashtable pGlobalProperties,
                                    Generator pGenerator,
                                    Bidi pBidi)
  {
    String lVarName = mVarName;

    if(pGlobalProperties != null)
    {
      CarryForwardContainer lDef = (CarryForwardContainer)
        pGlobalProperties.get(lVarName);

      if(lDef==null || lDef.isLastPage())
      {
        // Clear this and children.
        clearDeferredArea();

        mChildren.removeAllElements();
        mAreaRectangle.width = 0;
        return;
      }
    }
    return;
  }

  /**
   * Keeps the area only on the variable's first page; a missing container also hides it.
   */
  private void updateValuesForFirst(Hashtable pLocalProperties,
                                    Hashtable pGlobalProperties,
                                    Generator pGenerator,
                                    Bidi pBidi)
  {
    String lVarName = mVarName;

    if(pGlobalProperties != null)
    {
      CarryForwardContainer lDef = (CarryForwardContainer)
        pGlobalProperties.get(lVarName);

      if(lDef==null || !lDef.isFirstPage())
      {
        // Clear this and children.
        clearDeferredArea();

        mChildren.removeAllElements();
        mAreaRectangle.width = 0;
        return;
      }
    }
    return;
  }

  /**
   * Keeps the area only on the variable's last page; a missing container also hides it.
   */
  private void updateValuesForLast(Hashtable pLocalProperties,
                                    Hashtable pGlobalProperties,
                                    Generator pGenerator,
                                    Bidi pBidi)
  {
    String lVarName = mVarName;

    if(pGlobalProperties != null)
    {
      CarryForwardContainer lDef = (CarryForwardContainer)
        pGlobalProperties.get(lVarName);

      if(lDef==null || !lDef.isLastPage())
      {
        // Clear this and children.
        clearDeferredArea();

        mChildren.removeAllElements();
        mAreaRectangle.width = 0;
        return;
      }
    }
    return;
  }

  public void doFlowOutput(FlowLayoutGenerator pGenerator)
  {}

  protected String mVarName;
  /**
   * Display condition codes; EVERYTIME is 0, so it is also the default for an area that never sets
   * a condition.
   */
  protected static final byte EVERYTIME       = 0;
  protected static final byte FIRST           = 1;
  protected static final byte LAST            = 2;
  protected static final byte EXCEPTFIRST     = 3;
  protected static final byte EXCEPTLAST      = 4;
  protected byte mDisplayCondition;

  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");
}
