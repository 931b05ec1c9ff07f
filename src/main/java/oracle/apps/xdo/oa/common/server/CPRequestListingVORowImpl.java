package oracle.apps.xdo.oa.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class CPRequestListingVORowImpl extends OAViewRowImpl 
{
  /**
   * Attribute indexes 0 to 3. Each must equal the attribute's position in the view definition,
   * because the getters, setters and both accessor switches address attributes only by these
   * numbers.
   */
  protected static final int NAME = 0;
  protected static final int MEANING = 1;
  protected static final int REQUESTID = 2;
  protected static final int DATASOURCECODE = 3;

  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * This is the default constructor (do not remove)
   */
  public CPRequestListingVORowImpl()
  {
  }

  /**
   * Gets the attribute value with the alias name Name
   */
  public String getName()
  {
    return (String)getAttributeInternal(NAME);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name Name
   */
  public void setName(String value)
  {
    setAttributeInternal(NAME, value);
  }

  /**
   * Gets the attribute value with the alias name Meaning
   */
  public String getMeaning()
  {
    return (String)getAttributeInternal(MEANING);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name Meaning
   */
  public void setMeaning(String value)
  {
    setAttributeInternal(MEANING, value);
  }

  /**
   * Gets the attribute value with the alias name Requestid
   */
  public oracle.jbo.domain.Number getRequestid()
  {
    // Requestid is held as oracle.jbo.domain.Number, not a Java primitive; any other stored type
    // fails this cast.
    return (oracle.jbo.domain.Number)getAttributeInternal(REQUESTID);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name Requestid
   */
  public void setRequestid(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(REQUESTID, value);
  }

  /**
   * Gets the attribute value with the alias name DataSourceCode
   */
  public String getDataSourceCode()
  {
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
   * getAttrInvokeAccessor: accesses the attribute using the appropriate getter method
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
      case NAME:
        return getName();
      case MEANING:
        return getMeaning();
      case REQUESTID:
        return getRequestid();
      case DATASOURCECODE:
        return getDataSourceCode();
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
      case NAME:
        setName((String)value);
        return;
      case MEANING:
        setMeaning((String)value);
        return;
      case REQUESTID:
        // The value must already be an oracle.jbo.domain.Number; a Long or Integer fails this cast
        // with ClassCastException.
        setRequestid((oracle.jbo.domain.Number)value);
        return;
      case DATASOURCECODE:
        setDataSourceCode((String)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }
}
