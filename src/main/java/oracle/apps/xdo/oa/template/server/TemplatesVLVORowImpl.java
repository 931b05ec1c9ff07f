package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

// ---------------------------------------------------------------------
// ---    File: TemplatesVLVORowImpl.java
// ---------------------------------------------------------------------

public class TemplatesVLVORowImpl extends OAViewRowImpl
{



  /**
   * Header string passed to VersionInfo in the next constant; this class itself never reads it.
   */
  public static final String RCS_ID = "$Header: TemplatesVLVORowImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
 
  /**
   * Evaluated once during static initialization, so RCS_ID is recorded under this package as soon
   * as the class loads. The boolean result is not read anywhere in this class.
   */
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**
   * Attribute indices, 0 to 18 with no gaps. Each value must equal the attribute's position in
   * this view object's attribute list, because getAttributeInternal, setAttributeInternal and both
   * accessor switches look attributes up by index. Renumbering a constant without moving the
   * attribute reads or writes a different column under the same getter name.
   */
  protected static final int TEMPLATEID = 0;

  protected static final int APPLICATIONID = 1;

  protected static final int APPLICATIONSHORTNAME = 2;

  protected static final int TEMPLATECODE = 3;

  /**
   * Here DATASOURCECODE is 4 and DSAPPSHORTNAME is 5. TemplatesVORowImpl uses the reverse order,
   * and most later indices differ too, so the constants of one row class cannot be used against
   * the other.
   */
  protected static final int DATASOURCECODE = 4;

  protected static final int DSAPPSHORTNAME = 5;

  protected static final int TEMPLATETYPECODE = 6;

  protected static final int STARTDATE = 7;

  protected static final int ENDDATE = 8;

  protected static final int OBJECTVERSIONNUMBER = 9;

  protected static final int CREATEDBY = 10;

  protected static final int CREATIONDATE = 11;

  protected static final int LASTUPDATEDBY = 12;

  protected static final int LASTUPDATEDATE = 13;

  protected static final int LASTUPDATELOGIN = 14;

  protected static final int LANGUAGE = 15;

  protected static final int TEMPLATENAME = 16;

  protected static final int DESCRIPTION = 17;

  protected static final int SOURCELANG = 18;



  /**
   * 
   * Gets the attribute value for TEMPLATE_ID, using the alias name TemplateId.
   *
   **/
  public Number getTemplateId()
  {
    // Number here is oracle.jbo.domain.Number, imported over java.lang.Number. The cast does not
    // unbox, so a null column comes back as null rather than failing.
    return (Number)getAttributeInternal(TEMPLATEID);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for TEMPLATE_ID.
   *
   **/
  public void setTemplateId(Number value)
  {
    // Takes the domain Number; a java.lang.Integer or BigDecimal has to be wrapped before it can
    // be passed here.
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
   * Gets the attribute value for START_DATE, using the alias name StartDate.
   *
   **/
  public Date getStartDate()
  {
    // Date is oracle.jbo.domain.Date, not java.util.Date or java.sql.Date; a null column is
    // returned as null.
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
   * Gets the attribute value for OBJECT_VERSION_NUMBER, using the alias name ObjectVersionNumber.
   *
   **/
  public Number getObjectVersionNumber()
  {
    return (Number)getAttributeInternal(OBJECTVERSIONNUMBER);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for OBJECT_VERSION_NUMBER.
   *
   **/
  public void setObjectVersionNumber(Number value)
  {
    setAttributeInternal(OBJECTVERSIONNUMBER, value);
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
   * Gets the attribute value for CREATION_DATE, using the alias name CreationDate.
   *
   **/
  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for CREATION_DATE.
   *
   **/
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**
   * 
   * Gets the attribute value for LAST_UPDATED_BY, using the alias name LastUpdatedBy.
   *
   **/
  public Number getLastUpdatedBy()
  {
    return (Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for LAST_UPDATED_BY.
   *
   **/
  public void setLastUpdatedBy(Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * 
   * Gets the attribute value for LAST_UPDATE_DATE, using the alias name LastUpdateDate.
   *
   **/
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for LAST_UPDATE_DATE.
   *
   **/
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * 
   * Gets the attribute value for LAST_UPDATE_LOGIN, using the alias name LastUpdateLogin.
   *
   **/
  public Number getLastUpdateLogin()
  {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for LAST_UPDATE_LOGIN.
   *
   **/
  public void setLastUpdateLogin(Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**
   * 
   * Gets the attribute value for LANGUAGE, using the alias name Language.
   *
   **/
  public String getLanguage()
  {
    // LANGUAGE (15) and SOURCELANG (18) are separate attributes with their own indices; setting
    // one leaves the other unchanged.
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
   * Gets the attribute value for SOURCE_LANG, using the alias name SourceLang.
   *
   **/
  public String getSourceLang()
  {
    return (String)getAttributeInternal(SOURCELANG);
  }

  /**
   * 
   * Sets <code>value</code> as the attribute value for SOURCE_LANG.
   *
   **/
  public void setSourceLang(String value)
  {
    setAttributeInternal(SOURCELANG, value);
  }

  /**
   * 
   * Reads an attribute through its typed getter, selected by attribute index.
   *
   **/
  protected Object getAttrInvokeAccessor (int index, AttributeDefImpl attrDef) throws Exception
  {
    // Routes reads by index to the typed getters above, so any logic later added to a getter also
    // applies to reads that go through this method.
    switch (index)
    {
    case TEMPLATEID: return getTemplateId();
    case APPLICATIONID: return getApplicationId();
    case APPLICATIONSHORTNAME: return getApplicationShortName();
    case TEMPLATECODE: return getTemplateCode();
    case DATASOURCECODE: return getDataSourceCode();
    case DSAPPSHORTNAME: return getDsAppShortName();
    case TEMPLATETYPECODE: return getTemplateTypeCode();
    case STARTDATE: return getStartDate();
    case ENDDATE: return getEndDate();
    case OBJECTVERSIONNUMBER: return getObjectVersionNumber();
    case CREATEDBY: return getCreatedBy();
    case CREATIONDATE: return getCreationDate();
    case LASTUPDATEDBY: return getLastUpdatedBy();
    case LASTUPDATEDATE: return getLastUpdateDate();
    case LASTUPDATELOGIN: return getLastUpdateLogin();
    case LANGUAGE: return getLanguage();
    case TEMPLATENAME: return getTemplateName();
    case DESCRIPTION: return getDescription();
    case SOURCELANG: return getSourceLang();
      // Indices outside 0 to 18 are left to OAViewRowImpl. A new attribute with no case here is
      // still readable through the superclass, but skips its typed getter.
      default: return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * 
   * Writes an attribute through its typed setter, selected by attribute index.
   *
   **/
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // Each cast assumes the value already has the attribute's domain type. A java.util.Date for a
    // Date attribute, or a BigDecimal for a Number attribute, throws ClassCastException here
    // before any setter runs. Null passes every cast and is stored as null.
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
    case DATASOURCECODE:
      setDataSourceCode((String)value);
      return;
    case DSAPPSHORTNAME:
      setDsAppShortName((String)value);
      return;
    case TEMPLATETYPECODE:
      setTemplateTypeCode((String)value);
      return;
    case STARTDATE:
      setStartDate((Date)value);
      return;
    case ENDDATE:
      setEndDate((Date)value);
      return;
    case OBJECTVERSIONNUMBER:
      setObjectVersionNumber((Number)value);
      return;
    case CREATEDBY:
      setCreatedBy((Number)value);
      return;
    case CREATIONDATE:
      setCreationDate((Date)value);
      return;
    case LASTUPDATEDBY:
      setLastUpdatedBy((Number)value);
      return;
    case LASTUPDATEDATE:
      setLastUpdateDate((Date)value);
      return;
    case LASTUPDATELOGIN:
      setLastUpdateLogin((Number)value);
      return;
    case LANGUAGE:
      setLanguage((String)value);
      return;
    case TEMPLATENAME:
      setTemplateName((String)value);
      return;
    case DESCRIPTION:
      setDescription((String)value);
      return;
    case SOURCELANG:
      setSourceLang((String)value);
      return;
    default:
      // Same fallback as the read switch. Both switches must list the same indices so that reads
      // and writes of one attribute take the same route.
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

}
