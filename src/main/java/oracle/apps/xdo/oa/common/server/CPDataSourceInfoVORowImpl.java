package oracle.apps.xdo.oa.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * View row holding a data source code and its application short name.
 */
public class CPDataSourceInfoVORowImpl extends OAViewRowImpl
{
  /**
   * Attribute indexes. Each must equal the attribute's position in the view definition, because
   * the getters, setters and both accessor switches address attributes only by these numbers.
   */
  protected static final int DATASOURCECODE = 0;
  protected static final int APPLICATIONSHORTNAME = 1;

  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * This is the default constructor (do not remove)
   */
  public CPDataSourceInfoVORowImpl()
  {
  }

  /**
   * Gets the attribute value with the alias name DataSourceCode
   */
  public String getDataSourceCode()
  {
    // A value of any type other than String in this attribute fails here with ClassCastException.
    return (String)getAttributeInternal(DATASOURCECODE);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name DataSourceCode
   */
  public void setDataSourceCode(String value)
  {
    setAttributeInternal(DATASOURCECODE, value);
  }

  /**
   * Gets the attribute value with the alias name ApplicationShortName
   */
  public String getApplicationShortName()
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name ApplicationShortName
   */
  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**
   * getAttrInvokeAccessor: accesses the attribute using the appropriate getter method
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
      case DATASOURCECODE:
        return getDataSourceCode();
      case APPLICATIONSHORTNAME:
        return getApplicationShortName();
      default:
        // Any index not listed above goes to the superclass unchanged.
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: accesses the attribute using the appropriate setter method
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
      case DATASOURCECODE:
        // A non-String value fails at this cast, before anything is stored.
        setDataSourceCode((String)value);
        return;
      case APPLICATIONSHORTNAME:
        setApplicationShortName((String)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }
}
