/*
 * Handles the title element. doLayout gathers all character data beneath it, depth first in
 * document order, and stores the joined text as the area tree's title without producing any area.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/* *********************************************************************
 * This class represents fo:title element.
 ********************************************************************** */
public class FOTitle extends FOObject implements FOPageLevel
{

  public static final String RCS_ID = 
    "$Header$";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.elements");


  public void init(FOObject aParent, SimpleProperties aAttrSet)
  {
    super.init(aParent, aAttrSet);

    // Set after super.init, so these values replace whatever the superclass set.
    mStackDir = 0;
    mCanHaveText = true;
  }

  public Status doLayout(AreaTree aAreaTree, PageArea aPageArea)
  {

    StringBuffer buf = new StringBuffer();

    searchText(this, buf);

    aAreaTree.setTitle(buf.toString());
   
    
    return new Status((byte) 0, null);
  }

  private void searchText(FOObject aFOObject, StringBuffer aString)
  {
    // Text nodes are leaves: their CDATA is appended and the recursion stops. Other elements add
    // only their children's text, so a title holding text "A" followed by an inline with "B"
    // yields "AB".
    if( aFOObject instanceof FOPCData )
    {
      aString.append(((FOPCData)aFOObject).mCDATA);
      return;
    }

    int cntChildren = aFOObject.mChildren.size();
    for( int idxChild = 0;  idxChild < cntChildren;  idxChild++ )
    {
      searchText((FOObject)aFOObject.mChildren.elementAt(idxChild), aString);
    }
  }

  public boolean hasMoreElements()
  {
    // Returning false tells FOPageSequence.startLayout that a nonzero status here needs no new
    // page.
    return false;
  }

  public void unsetRenderStatus()
  {

  }

  /* (non-Javadoc)
 * @see oracle.apps.xdo.template.fo.elements.FOLayoutable#removeRenderedElement()
 */
public void removeRenderedElement() {
  
}
}
