/*
 * Stand-in for the enterprise-suite host page framework: a table bean.
 */
package oracle.apps.fnd.framework.webui.beans.table;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.cabo.ui.beans.table.TableBean;

public class OATableBean extends TableBean implements OAWebBean
{
  private String mSelectionDisabledAttr;
  private String mSelectionText;

  public OATableBean()
  {
  }

  /** Makes the column formats ready, one per column. */
  public void prepareForRendering(OAPageContext pageContext)
  {
    getColumnFormats();
  }

  /** Names the row attribute whose value disables a row's selection. */
  public void setSelectionDisabledBindingAttr(String attrName)
  {
    mSelectionDisabledAttr = attrName;
  }

  public void setTableSelectionText(String text)
  {
    mSelectionText = text;
  }
}
