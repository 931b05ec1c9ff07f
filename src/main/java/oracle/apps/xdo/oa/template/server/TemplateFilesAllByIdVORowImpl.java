package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.TemplateFilesEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Controls behavior of underlying database objects.

 */
public class TemplateFilesAllByIdVORowImpl extends OAViewRowImpl 
{
  /**
   * AttributesEnum: generated enum for identifying attributes and accessors.  DO NOT CHANGE.
   */
  protected static final int TEMPLATEID = 0;
  /**
   * Indexes run 0 to 7 with no gaps. Each must equal the attribute's position in the row's
   * attribute list, because getters, setters and both switches below address attributes only by
   * these numbers.
   */
  protected static final int LANGUAGE = 1;
  protected static final int FILEID = 2;
  protected static final int CREATEDBY = 3;
  protected static final int CREATIONDATE = 4;
  protected static final int LASTUPDATEDBY = 5;
  protected static final int LASTUPDATEDATE = 6;
  protected static final int LASTUPDATELOGIN = 7;
  
  public static final String RCS_ID="$Header: TemplateFilesByTemplateVOImpl.java 115.0 2003/09/26 21:36:16 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesAllByIdVORowImpl()
  {
  }

  /**Gets the entity object
   */
  public TemplateFilesEOImpl getTemplateFilesEO() {
    // Entity usage 0 is the first entity behind this row. The cast throws ClassCastException if
    // that entity is not a TemplateFilesEOImpl.
    return (TemplateFilesEOImpl)getEntity(0);
  }


  /**Gets the attribute value for the calculated attribute TemplateId
   */
  public Number getTemplateId() {
    // Number is oracle.jbo.domain.Number. A null attribute value passes through the cast
    // unchanged.
    return (Number)getAttributeInternal(TEMPLATEID);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute TemplateId.
   */
  public void setTemplateId(Number value) {
    setAttributeInternal(TEMPLATEID, value);
  }

  /**Gets the attribute value for the calculated attribute Language
   */
  public String getLanguage() {
    return (String)getAttributeInternal(LANGUAGE);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute Language.
   */
  public void setLanguage(String value) {
    setAttributeInternal(LANGUAGE, value);
  }

  /**Gets the attribute value for the calculated attribute FileId
   */
  public Number getFileId() {
    return (Number)getAttributeInternal(FILEID);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute FileId.
   */
  public void setFileId(Number value) {
    setAttributeInternal(FILEID, value);
  }

  /**Gets the attribute value for the calculated attribute createdBy
   */
  public Number getCreatedBy() {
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
    // Cases 0 to 7 route through the public getters, so overriding a getter also changes what
    // index-based reads return.
    switch (index) 
    {
    case TEMPLATEID:
      return getTemplateId();
    case LANGUAGE:
      return getLanguage();
    case FILEID:
      return getFileId();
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
      // Indexes outside 0 to 7 are left to the superclass.
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvoke: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    // A value of the wrong type makes its cast throw ClassCastException before anything is stored.
    // A null value passes the cast.
    switch (index) 
    {
    case TEMPLATEID:
      setTemplateId((Number)value);
      return;
    case LANGUAGE:
      setLanguage((String)value);
      return;
    case FILEID:
      setFileId((Number)value);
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
