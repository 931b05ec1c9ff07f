package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class TerritoriesVORowImpl extends OAViewRowImpl
{
  public static final String RCS_ID="$Header: TerritoriesVORowImpl.java 115.0 2003/08/26 00:00:00 xdodev1 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**
   * This is the default constructor (do not remove)
   */
  public TerritoriesVORowImpl()
  {
  }

  /**
   * Attribute indexes; they must follow the attribute order of the view definition, since the
   * switches and typed accessors rely on them.
   */
  protected final static int TERRITORYCODE = 0;
  protected final static int TERRITORYSHORTNAME = 1;

  /**getAttrInvokeAccessor: generated method. Do not modify.
* @param index
* @return java.lang.Object
* @throws Exception
*/
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    switch (index) {
    case TERRITORYCODE:
      return getTerritoryCode();
    case TERRITORYSHORTNAME:
      return getTerritoryShortName();
    default:
      // Any index other than the two known attributes falls through to the framework's default
      // handling.
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method. Do not modify.
* @param index
* @param value
* @throws Exception
*/
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef)
    throws Exception
  {
    switch (index) {
    case TERRITORYCODE:
      // The cast throws ClassCastException if a non-String value is passed.
      setTerritoryCode((String)value);
      return;
    case TERRITORYSHORTNAME:
      setTerritoryShortName((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**Gets TerritoryCode using getAttributeInternal(), based on column index.
   */
  public String getTerritoryCode()
  {
    // Index 0 must stay equal to TERRITORYCODE, otherwise the typed getter and the generic
    // accessor read different attributes.
    return (String)getAttributeInternal(0);
  }

  /**Sets <code>value</code> as TerritoryCode using setAttributeInternal(), based on column index.
   */
  public void setTerritoryCode(String value)
  {
    setAttributeInternal(0, value);
  }

  /**Gets TerritoryShortName using getAttributeInternal(), based on column index.
   */
  public String getTerritoryShortName()
  {
    // Index 1 must stay equal to TERRITORYSHORTNAME for the same reason.
    return (String)getAttributeInternal(1);
  }

  /**Sets <code>value</code> as TerritoryShortName using setAttributeInternal(), based on column index.
   */
  public void setTerritoryShortName(String value)
  {
    setAttributeInternal(1, value);
  }
}
