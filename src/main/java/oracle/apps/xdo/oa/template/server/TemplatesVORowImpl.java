package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.TemplatesVlEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

// ---------------------------------------------------------------------
// ---    File: TemplatesVORowImpl.java
// ---------------------------------------------------------------------

public class TemplatesVORowImpl extends OAViewRowImpl
{

  /**
   * Header string recorded with VersionInfo by the next constant; it has no other use in this
   * class.
   */
  public static final String RCS_ID = "$Header: TemplatesVORowImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
 
  /**
   * Registers RCS_ID during static initialization, as the sibling row class does; the boolean is
   * not read here.
   */
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");
  
  /**
   * Attribute indices, 0 to 22 with no gaps, each equal to the attribute's position in this view
   * object's list. They differ from TemplatesVLVORowImpl: DSAPPSHORTNAME is 4 and DATASOURCECODE
   * is 5 here, and CREATEDBY is 15 here against 10 there. Constants from one class read the wrong
   * attribute in the other.
   */
  protected static final int TEMPLATEID = 0;
  protected static final int APPLICATIONID = 1;
  protected static final int APPLICATIONSHORTNAME = 2;
  protected static final int TEMPLATECODE = 3;
  protected static final int DSAPPSHORTNAME = 4;
  protected static final int DATASOURCECODE = 5;
  protected static final int TEMPLATETYPECODE = 6;
  protected static final int DEFAULTLANGUAGE = 7;
  protected static final int DEFAULTTERRITORY = 8;
  protected static final int TEMPLATESTATUS = 9;
  protected static final int USEALIASTABLE = 10;
  protected static final int STARTDATE = 11;
  protected static final int ENDDATE = 12;
  protected static final int TEMPLATENAME = 13;
  protected static final int DESCRIPTION = 14;
  /**
   * CREATEDBY, DEPENDENCYFLAG, LANGUAGE, MLSLANGUAGE and MLSTERRITORY have their accessors after
   * the switch methods. Both switches call those methods, so removing one breaks compilation of
   * the switches.
   */
  protected static final int CREATEDBY = 15;
  protected static final int DEPENDENCYFLAG = 16;
  protected static final int APPLICATIONNAME = 17;
  protected static final int TEMPLATETYPE = 18;
  protected static final int DATASOURCENAME = 19;
  protected static final int LANGUAGE = 20;
  protected static final int MLSLANGUAGE = 21;
  protected static final int MLSTERRITORY = 22;

  public TemplatesVlEOImpl getTemplatesVlEO()
  {
    // Returns the row's first entity usage. The cast throws ClassCastException if entity 0 is not
    // a TemplatesVlEOImpl, so that usage has to stay first in the view object; adding another
    // usage ahead of it breaks this method.
    return (TemplatesVlEOImpl)getEntity(0);
  }

  /**
   * 
   * Gets the attribute value for TEMPLATE_ID, using the alias name TemplateId.
   * 
   **/
  public Number getTemplateId()
  {
    // Number is oracle.jbo.domain.Number, not java.lang.Number; a null column returns null because
    // the cast does not unbox.
    return (Number)getAttributeInternal(TEMPLATEID);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for TEMPLATE_ID.
   * 
   **/
  public void setTemplateId(Number value)
  {
    setAttributeInternal(TEMPLATEID, value);
  }

  /**
   * 
   * Gets the attribute value for APPLICATION_ID, using the alias name ApplicationId.
   * 
   **/
  public Number getApplicationId()
  {
    return (Number)getAttributeInternal(APPLICATIONID);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for APPLICATION_ID.
   * 
   **/
  public void setApplicationId(Number value)
  {
    setAttributeInternal(APPLICATIONID, value);
  }

  /**
   * 
   * Gets the attribute value for APPLICATION_SHORT_NAME, using the alias name ApplicationShortName.
   * 
   **/
  public String getApplicationShortName()
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for APPLICATION_SHORT_NAME.
   * 
   **/
  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**
   * 
   * Gets the attribute value for TEMPLATE_CODE, using the alias name TemplateCode.
   * 
   **/
  public String getTemplateCode()
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for TEMPLATE_CODE.
   * 
   **/
  public void setTemplateCode(String value)
  {
    setAttributeInternal(TEMPLATECODE, value);
  }

  /**
   * 
   * Gets the attribute value for DS_APP_SHORT_NAME, using the alias name DsAppShortName.
   * 
   **/
  public String getDsAppShortName()
  {
    return (String)getAttributeInternal(DSAPPSHORTNAME);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for DS_APP_SHORT_NAME.
   * 
   **/
  public void setDsAppShortName(String value)
  {
    setAttributeInternal(DSAPPSHORTNAME, value);
  }

  /**
   * 
   * Gets the attribute value for DATA_SOURCE_CODE, using the alias name DataSourceCode.
   * 
   **/
  public String getDataSourceCode()
  {
    return (String)getAttributeInternal(DATASOURCECODE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for DATA_SOURCE_CODE.
   * 
   **/
  public void setDataSourceCode(String value)
  {
    setAttributeInternal(DATASOURCECODE, value);
  }

  /**
   * 
   * Gets the attribute value for TEMPLATE_TYPE_CODE, using the alias name TemplateTypeCode.
   * 
   **/
  public String getTemplateTypeCode()
  {
    return (String)getAttributeInternal(TEMPLATETYPECODE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for TEMPLATE_TYPE_CODE.
   * 
   **/
  public void setTemplateTypeCode(String value)
  {
    setAttributeInternal(TEMPLATETYPECODE, value);
  }

  /**
   * 
   * Gets the attribute value for DEFAULT_LANGUAGE, using the alias name DefaultLanguage.
   * 
   **/
  public String getDefaultLanguage()
  {
    return (String)getAttributeInternal(DEFAULTLANGUAGE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for DEFAULT_LANGUAGE.
   * 
   **/
  public void setDefaultLanguage(String value)
  {
    setAttributeInternal(DEFAULTLANGUAGE, value);
  }

  /**
   * 
   * Gets the attribute value for DEFAULT_TERRITORY, using the alias name DefaultTerritory.
   * 
   **/
  public String getDefaultTerritory()
  {
    return (String)getAttributeInternal(DEFAULTTERRITORY);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for DEFAULT_TERRITORY.
   * 
   **/
  public void setDefaultTerritory(String value)
  {
    setAttributeInternal(DEFAULTTERRITORY, value);
  }

  /**
   * 
   * Gets the attribute value for TEMPLATE_STATUS, using the alias name TemplateStatus.
   * 
   **/
  public String getTemplateStatus()
  {
    return (String)getAttributeInternal(TEMPLATESTATUS);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for TEMPLATE_STATUS.
   * 
   **/
  public void setTemplateStatus(String value)
  {
    setAttributeInternal(TEMPLATESTATUS, value);
  }

  /**
   * 
   * Gets the attribute value for USE_ALIAS_TABLE, using the alias name UseAliasTable.
   * 
   **/
  public String getUseAliasTable()
  {
    return (String)getAttributeInternal(USEALIASTABLE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for USE_ALIAS_TABLE.
   * 
   **/
  public void setUseAliasTable(String value)
  {
    setAttributeInternal(USEALIASTABLE, value);
  }

  /**
   * 
   * Gets the attribute value for START_DATE, using the alias name StartDate.
   * 
   **/
  public Date getStartDate()
  {
    // Date is oracle.jbo.domain.Date. Values from java.util.Date must be converted before they
    // reach setStartDate or setEndDate.
    return (Date)getAttributeInternal(STARTDATE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for START_DATE.
   * 
   **/
  public void setStartDate(Date value)
  {
    setAttributeInternal(STARTDATE, value);
  }

  /**
   * 
   * Gets the attribute value for END_DATE, using the alias name EndDate.
   * 
   **/
  public Date getEndDate()
  {
    return (Date)getAttributeInternal(ENDDATE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for END_DATE.
   * 
   **/
  public void setEndDate(Date value)
  {
    setAttributeInternal(ENDDATE, value);
  }

  /**
   * 
   * Gets the attribute value for TEMPLATE_NAME, using the alias name TemplateName.
   * 
   **/
  public String getTemplateName()
  {
    return (String)getAttributeInternal(TEMPLATENAME);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for TEMPLATE_NAME.
   * 
   **/
  public void setTemplateName(String value)
  {
    setAttributeInternal(TEMPLATENAME, value);
  }

  /**
   * 
   * Gets the attribute value for DESCRIPTION, using the alias name Description.
   * 
   **/
  public String getDescription()
  {
    return (String)getAttributeInternal(DESCRIPTION);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for DESCRIPTION.
   * 
   **/
  public void setDescription(String value)
  {
    setAttributeInternal(DESCRIPTION, value);
  }

  /**
   * 
   * Gets the attribute value for APPLICATION_NAME, using the alias name ApplicationName.
   * 
   **/
  public String getApplicationName()
  {
    // APPLICATIONNAME, TEMPLATETYPE and DATASOURCENAME (17 to 19) sit beside the matching code
    // attributes but use their own indices; setting a code does not update its name here.
    return (String)getAttributeInternal(APPLICATIONNAME);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for APPLICATION_NAME.
   * 
   **/
  public void setApplicationName(String value)
  {
    setAttributeInternal(APPLICATIONNAME, value);
  }

  /**
   * 
   * Gets the attribute value for TEMPLATE_TYPE, using the alias name TemplateType.
   * 
   **/
  public String getTemplateType()
  {
    return (String)getAttributeInternal(TEMPLATETYPE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for TEMPLATE_TYPE.
   * 
   **/
  public void setTemplateType(String value)
  {
    setAttributeInternal(TEMPLATETYPE, value);
  }

  /**
   * 
   * Gets the attribute value for DATA_SOURCE_NAME, using the alias name DataSourceName.
   * 
   **/
  public String getDataSourceName()
  {
    return (String)getAttributeInternal(DATASOURCENAME);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for DATA_SOURCE_NAME.
   * 
   **/
  public void setDataSourceName(String value)
  {
    setAttributeInternal(DATASOURCENAME, value);
  }

  /**
   * 
   * Reads an attribute through its typed getter, selected by attribute index.
   * 
   **/
  protected Object getAttrInvokeAccessor (int index, AttributeDefImpl attrDef) throws Exception
  {
    // Routes reads by index to the typed getters, so logic added to a getter also applies to reads
    // that go through this method.
    switch (index)
    {
    case TEMPLATEID: return getTemplateId();
    case APPLICATIONID: return getApplicationId();
    case APPLICATIONSHORTNAME: return getApplicationShortName();
    case TEMPLATECODE: return getTemplateCode();
    case DSAPPSHORTNAME: return getDsAppShortName();
    case DATASOURCECODE: return getDataSourceCode();
    case TEMPLATETYPECODE: return getTemplateTypeCode();
    case DEFAULTLANGUAGE: return getDefaultLanguage();
    case DEFAULTTERRITORY: return getDefaultTerritory();
    case TEMPLATESTATUS: return getTemplateStatus();
    case USEALIASTABLE: return getUseAliasTable();
    case STARTDATE: return getStartDate();
    case ENDDATE: return getEndDate();
    case TEMPLATENAME: return getTemplateName();
    case DESCRIPTION: return getDescription();
    // Cases follow index order, including the attributes whose accessors are declared at the end
    // of the class.
    case CREATEDBY: return getCreatedBy();
    case DEPENDENCYFLAG: return getDependencyFlag();
    case APPLICATIONNAME: return getApplicationName();
    case TEMPLATETYPE: return getTemplateType();
    case DATASOURCENAME: return getDataSourceName();
    case LANGUAGE: return getLanguage();
    case MLSLANGUAGE: return getMlsLanguage();
    case MLSTERRITORY: return getMlsTerritory();
      // Indices above 22 are handled by OAViewRowImpl; an attribute without a case here skips its
      // typed getter.
      default: return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * 
   * Writes an attribute through its typed setter, selected by attribute index.
   * 
   **/
  protected void setAttrInvokeAccessor(int index, Object value 
  , AttributeDefImpl attrDef)
    throws Exception
  {
    // Each cast expects the attribute's own type: Number for TemplateId, ApplicationId and
    // CreatedBy, Date for the two dates, String for the rest. Any other type throws
    // ClassCastException before the setter runs. Null passes every cast and is stored as null.
    switch (index)
    {
    case TEMPLATEID:
      setTemplateId((Number)value);
      return;
    case APPLICATIONID:
      setApplicationId((Number)value);
      return;
    case APPLICATIONSHORTNAME:
      setApplicationShortName((String)value);
      return;
    case TEMPLATECODE:
      setTemplateCode((String)value);
      return;
    case DSAPPSHORTNAME:
      setDsAppShortName((String)value);
      return;
    case DATASOURCECODE:
      setDataSourceCode((String)value);
      return;
    case TEMPLATETYPECODE:
      setTemplateTypeCode((String)value);
      return;
    case DEFAULTLANGUAGE:
      setDefaultLanguage((String)value);
      return;
    case DEFAULTTERRITORY:
      setDefaultTerritory((String)value);
      return;
    case TEMPLATESTATUS:
      setTemplateStatus((String)value);
      return;
    case USEALIASTABLE:
      setUseAliasTable((String)value);
      return;
    case STARTDATE:
      setStartDate((Date)value);
      return;
    case ENDDATE:
      setEndDate((Date)value);
      return;
    case TEMPLATENAME:
      setTemplateName((String)value);
      return;
    case DESCRIPTION:
      setDescription((String)value);
      return;
    case CREATEDBY:
      setCreatedBy((Number)value);
      return;
    case DEPENDENCYFLAG:
      setDependencyFlag((String)value);
      return;
    case APPLICATIONNAME:
      setApplicationName((String)value);
      return;
    case TEMPLATETYPE:
      setTemplateType((String)value);
      return;
    case DATASOURCENAME:
      setDataSourceName((String)value);
      return;
    case LANGUAGE:
      setLanguage((String)value);
      return;
    case MLSLANGUAGE:
      setMlsLanguage((String)value);
      return;
    case MLSTERRITORY:
      setMlsTerritory((String)value);
      return;
    default:
      // Same fallback as the read switch; keep both switches listing the same indices.
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**
   * 
   * Gets the attribute value for LANGUAGE, using the alias name Language.
   * 
   **/
  public String getLanguage()
  {
    // Language (20), DefaultLanguage (7) and MlsLanguage (21) are separate attributes. Writing one
    // of them never changes the others.
    return (String)getAttributeInternal(LANGUAGE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for LANGUAGE.
   * 
   **/
  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }

  /**
   * 
   * Gets the attribute value for CREATED_BY, using the alias name CreatedBy.
   * 
   **/
  public Number getCreatedBy()
  {
    return (Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for CREATED_BY.
   * 
   **/
  public void setCreatedBy(Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * 
   * Gets the attribute value for DEPENDENCY_FLAG, using the alias name DependencyFlag.
   * 
   **/
  public String getDependencyFlag()
  {
    // Held as a plain String; this class applies no check to the value, so whatever is passed in
    // is stored as given.
    return (String)getAttributeInternal(DEPENDENCYFLAG);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for DEPENDENCY_FLAG.
   * 
   **/
  public void setDependencyFlag(String value)
  {
    setAttributeInternal(DEPENDENCYFLAG, value);
  }

  /**
   * 
   * Gets the attribute value for MLS_LANGUAGE, using the alias name MlsLanguage.
   * 
   **/
  public String getMlsLanguage()
  {
    // MlsLanguage and MlsTerritory (21, 22) are distinct from DefaultLanguage and DefaultTerritory
    // (7, 8), and each pair is set on its own.
    return (String)getAttributeInternal(MLSLANGUAGE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for MLS_LANGUAGE.
   * 
   **/
  public void setMlsLanguage(String value)
  {
    setAttributeInternal(MLSLANGUAGE, value);
  }

  /**
   * 
   * Gets the attribute value for MLS_TERRITORY, using the alias name MlsTerritory.
   * 
   **/
  public String getMlsTerritory()
  {
    return (String)getAttributeInternal(MLSTERRITORY);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for MLS_TERRITORY.
   * 
   **/
  public void setMlsTerritory(String value)
  {
    setAttributeInternal(MLSTERRITORY, value);
  }

}
