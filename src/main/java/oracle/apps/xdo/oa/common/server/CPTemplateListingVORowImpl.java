package oracle.apps.xdo.oa.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class CPTemplateListingVORowImpl extends OAViewRowImpl 
{
  /**
   * Attribute indexes 0 to 2. Each must equal the attribute's position in the view definition,
   * because every accessor and switch here reaches the attribute by this number.
   */
  protected static final int TEMPLATENAME = 0;
  protected static final int TEMPLATECODE = 1;
  protected static final int APPLICATIONSHORTNAME = 2;

  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * This is the default constructor (do not remove)
   */
  public CPTemplateListingVORowImpl()
  {
  }

  /**
   * Gets the attribute value with the alias name Templatename
   */
  public String getTemplatename()
  {
    // A value of any type other than String in this attribute fails here with ClassCastException.
    return (String)getAttributeInternal(TEMPLATENAME);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name Templatename
   */
  public void setTemplatename(String value)
  {
    setAttributeInternal(TEMPLATENAME, value);
  }

  /**
   * Gets the attribute value with the alias name Templatecode
   */
  public String getTemplatecode()
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name Templatecode
   */
  public void setTemplatecode(String value)
  {
    setAttributeInternal(TEMPLATECODE, value);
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
      case TEMPLATENAME:
        return getTemplatename();
      case TEMPLATECODE:
        return getTemplatecode();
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
      case TEMPLATENAME:
        // A non-String value fails at this cast, before anything is stored.
        setTemplatename((String)value);
        return;
      case TEMPLATECODE:
        setTemplatecode((String)value);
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
