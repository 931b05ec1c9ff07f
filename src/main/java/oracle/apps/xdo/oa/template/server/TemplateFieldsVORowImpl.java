package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.TemplateFieldsEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Controls behavior of underlying database objects.

 */
public class TemplateFieldsVORowImpl extends OAViewRowImpl 
{
  public static final String RCS_ID="$Header: TemplateFieldsVORowImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**
   * AttributesEnum: generated enum for identifying attributes and accessors.  DO NOT CHANGE.
   */
  protected static final int APPLICATIONSHORTNAME = 0;
  /**
   * These indexes run 0 to 8 with no gaps. Each is the position passed to getAttributeInternal and
   * setAttributeInternal, so it must stay equal to that attribute's position in the row's
   * attribute list. Both dispatch switches below rely on the same numbers.
   */
  protected static final int TEMPLATECODE = 1;
  protected static final int FIELDNAME = 2;
  protected static final int ALIASNAME = 3;
  protected static final int CREATEDBY = 4;
  protected static final int CREATIONDATE = 5;
  protected static final int LASTUPDATEDBY = 6;
  protected static final int LASTUPDATEDATE = 7;
  protected static final int LASTUPDATELOGIN = 8;

  /**This is the default constructor (do not remove)
   */
  public TemplateFieldsVORowImpl()
  {
  }

  /**Gets the entity object
   */
  public TemplateFieldsEOImpl getTemplateFieldsEO() {
    // Entity usage 0 is the first entity behind this row. The cast throws ClassCastException if
    // that entity is not a TemplateFieldsEOImpl.
    return (TemplateFieldsEOImpl)getEntity(0);
  }


  /**Gets the attribute value for the calculated attribute ApplicationShortName
   */
  public String getApplicationShortName() {
    // A null attribute value passes through the cast unchanged, so callers must allow for null.
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute ApplicationShortName.
   */
  public void setApplicationShortName(String value) {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**Gets the attribute value for the calculated attribute TemplateCode
   */
  public String getTemplateCode() {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute TemplateCode.
   */
  public void setTemplateCode(String value) {
    setAttributeInternal(TEMPLATECODE, value);
  }

  /**Gets the attribute value for the calculated attribute FieldName
   */
  public String getFieldName() {
    return (String)getAttributeInternal(FIELDNAME);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute FieldName.
   */
  public void setFieldName(String value) {
    setAttributeInternal(FIELDNAME, value);
  }

  /**Gets the attribute value for the calculated attribute AliasName
   */
  public String getAliasName() {
    return (String)getAttributeInternal(ALIASNAME);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute AliasName.
   */
  public void setAliasName(String value) {
    setAttributeInternal(ALIASNAME, value);
  }

  /**Gets the attribute value for the calculated attribute createdBy
   */
  public Number getCreatedBy() {
    // Number here is oracle.jbo.domain.Number, not java.lang.Number, and Date below is
    // oracle.jbo.domain.Date.
    return (Number)getAttributeInternal(CREATEDBY);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute createdBy.
   */
  public void setCreatedBy(Number value) {
    setAttributeInternal(CREATEDBY, value);
  }

  /**Gets the attribute value for the calculated attribute CreationDate
   */
  public Date getCreationDate() {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute CreationDate.
   */
  public void setCreationDate(Date value) {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**Gets the attribute value for the calculated attribute lastUpdatedBy
   */
  public Number getLastUpdatedBy() {
    return (Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute lastUpdatedBy.
   */
  public void setLastUpdatedBy(Number value) {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**Gets the attribute value for the calculated attribute LastUpdateDate
   */
  public Date getLastUpdateDate() {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute LastUpdateDate.
   */
  public void setLastUpdateDate(Date value) {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**Gets the attribute value for the calculated attribute LastUpdateLogin
   */
  public Number getLastUpdateLogin() {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute LastUpdateLogin.
   */
  public void setLastUpdateLogin(Number value) {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // The framework calls this with an attribute index. Cases 0 to 8 go through the public
    // getters, so an override of a getter is also seen by index-based reads.
    switch (index) 
    {
    case APPLICATIONSHORTNAME:
      return getApplicationShortName();
    case TEMPLATECODE:
      return getTemplateCode();
    case FIELDNAME:
      return getFieldName();
    case ALIASNAME:
      return getAliasName();
    case CREATEDBY:
      return getCreatedBy();
    case CREATIONDATE:
      return getCreationDate();
    case LASTUPDATEDBY:
      return getLastUpdatedBy();
    case LASTUPDATEDATE:
      return getLastUpdateDate();
    case LASTUPDATELOGIN:
      return getLastUpdateLogin();
    default:
      // Any index outside 0 to 8 is left to the superclass.
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvoke: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Each cast throws ClassCastException when the value is not of the attribute's type. A null
    // value passes any cast and is stored as null.
    switch (index) 
    {
    case APPLICATIONSHORTNAME:
      setApplicationShortName((String)value);
      return;
    case TEMPLATECODE:
      setTemplateCode((String)value);
      return;
    case FIELDNAME:
      setFieldName((String)value);
      return;
    case ALIASNAME:
      setAliasName((String)value);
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
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }
}
