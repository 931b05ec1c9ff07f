package oracle.apps.xdo.oa.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/*
 * Retrieves data definition application short name corresponding to
 * TEMPLATE_CODE.
 */
public class TemplateAppsShortNameVORowImpl extends OAViewRowImpl 
{ 
 
  /**Attribute indexes.*/ 
  protected static final int TEMPLATENAME = 0;
  /**
   * These indexes must match the attribute order in the view object definition.
   * getAttributeInternal, setAttributeInternal and both switch statements depend on them.
   */
  protected static final int TEMPLATECODE = 1;
  protected static final int APPLICATIONSHORTNAME = 2;
  protected static final int TEMPLATETYPE = 3;
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$", "%packagename%");
   
  /**
   * 
   * This is the default constructor (do not remove)
   */ 
  public TemplateAppsShortNameVORowImpl() 
  { 
  } 
 
  /**
   * 
   * Gets attribute value for TEMPLATENAME using the alias name Templatename
   */ 
  public String getTemplatename() 
  { 
    return (String)getAttributeInternal(TEMPLATENAME); 
  } 
 
  /**
   * 
   * Sets <code>value</code> as attribute value for TEMPLATENAME using the alias name Templatename
   */ 
  public void setTemplatename(String value) 
  { 
    setAttributeInternal(TEMPLATENAME, value); 
  } 
 
  /**
   * 
   * Gets attribute value for TEMPLATECODE using the alias name Templatecode
   */ 
  public String getTemplatecode() 
  { 
    return (String)getAttributeInternal(TEMPLATECODE); 
  } 
 
  /**
   * 
   * Sets <code>value</code> as attribute value for TEMPLATECODE using the alias name Templatecode
   */ 
  public void setTemplatecode(String value) 
  { 
    setAttributeInternal(TEMPLATECODE, value); 
  } 
 
  /**
   * 
   * Gets attribute value for APPLICATIONSHORTNAME using the alias name ApplicationShortName
   */ 
  public String getApplicationShortName() 
  { 
    return (String)getAttributeInternal(APPLICATIONSHORTNAME); 
  } 
 
  /**
   * 
   * Sets <code>value</code> as attribute value for APPLICATIONSHORTNAME using the alias name ApplicationShortName
   */ 
  public void setApplicationShortName(String value) 
  { 
    setAttributeInternal(APPLICATIONSHORTNAME, value); 
  } 
 
  /**
   * 
   * getAttrInvokeAccessor: generated method. Do not modify.
   */ 
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception 
  { 
    // Maps an attribute index to its typed getter. Indexes not listed here go to the superclass.
    switch (index) 
    { 
    case TEMPLATENAME: 
      return getTemplatename(); 
    case TEMPLATECODE: 
      return getTemplatecode(); 
    case APPLICATIONSHORTNAME: 
      return getApplicationShortName(); 
    case TEMPLATETYPE: 
            return getTemplatetype();
      default: 
         return super.getAttrInvokeAccessor(index, attrDef); 
    } 
  } 
 
  /**
   * 
   *setAttrInvokeAccessor: generated method. Do not modify.
   */ 
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception 
  { 
    // Each value is cast to String, so a non-String value for these four attributes throws
    // ClassCastException. Indexes not listed here go to the superclass.
    switch (index) 
    { 
    case TEMPLATENAME: 
      setTemplatename((String)value);
      return; 
    case TEMPLATECODE: 
      setTemplatecode((String)value);
      return; 
    case APPLICATIONSHORTNAME: 
      setApplicationShortName((String)value);
      return; 
    case TEMPLATETYPE: 
            setTemplatetype((String)value);
            return;
      default: 
         super.setAttrInvokeAccessor(index, value, attrDef); 
         return; 
    } 
  } 
    
    /**
     * Gets attribute value for TEMPLATETYPE using the alias name Templatetype
     */
    public String getTemplatetype() {
        // TEMPLATETYPE is index 3, the last attribute. getTemplateInfo reads it into the
        // "TemplateType" key.
        return (String)getAttributeInternal(TEMPLATETYPE);
    }

    /**
     * Sets <code>value</code> as attribute value for TEMPLATETYPE using the alias name Templatetype
     */
    public void setTemplatetype(String value) {
        setAttributeInternal(TEMPLATETYPE, value);
    }
}
