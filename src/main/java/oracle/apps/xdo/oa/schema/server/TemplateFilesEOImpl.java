package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.TransactionEvent;

/**
 * Entity row keyed by template id and language. It holds the file id plus the creation and
 * last-update audit attributes.
 */
public class TemplateFilesEOImpl extends OAEntityImpl
{
  public static final String RCS_ID="$Header: TemplateFilesEOImpl.java 115.6 2003/09/26 21:37:05 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.oa.schema.server");

  /**
   * This is the default constructor (do not remove).
   */
  public TemplateFilesEOImpl()
  {
  }

  /**
   * Attribute indexes used by the accessor methods.
   */
  protected static final int TEMPLATEID = 0;
  /**
   * The indexes run from 0 to 7 without gaps and must follow the attribute order of the
   * TemplateFilesEO definition. getAttributeInternal and both accessor switches address attributes
   * only by these numbers.
   */
  protected static final int LANGUAGE = 1;
  protected static final int FILEID = 2;
  protected static final int CREATEDBY = 3;
  protected static final int CREATIONDATE = 4;
  protected static final int LASTUPDATEDBY = 5;
  protected static final int LASTUPDATEDATE = 6;
  protected static final int LASTUPDATELOGIN = 7;

  /**
   * @return the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // The definition is looked up once and then cached. Synchronization keeps concurrent first
    // calls from racing on the static field.
    if (mDefinitionObject == null)
    {
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.TemplateFilesEO");
    }
    return mDefinitionObject;
  }

  /**
   * TemplateId property
   * @return the TemplateId of the TemplateFiles entity
   */
  public Number getTemplateId()
  {
    return (Number)getAttributeInternal(TEMPLATEID);
  }

  /**
   * Sets the value for the TemplateId property
   * @param TemplateId an oracle.jbo.domain.Number object specifying the TemplateId of
   * TemplateFiles entity
   */
  public void setTemplateId(Number TemplateId)
  {
    setAttributeInternal(TEMPLATEID,  TemplateId);
  }

  /**
   * Language property
   * @return the Language of the TemplateFiles entity
   */
  public String getLanguage()
  {
    return (String)getAttributeInternal(LANGUAGE);
  }

  /**
   * Sets the value for the Language property
   * @param Language a String specifying the Language of
   * TemplateFiles entity
   */
  public void setLanguage(String Language)
  {
    setAttributeInternal(LANGUAGE,  Language);
  }

  /**
   * FileId property
   * @return the FileId of the TemplateFiles entity
  */
  public Number getFileId()
  {
	return (Number)getAttributeInternal(FILEID); 
  }

  /**
   * Sets the value for the FileId property
   * @param FileId an oracle.jbo.domain.Number object specifying the FileId of
   * TemplateFiles entity
   */
  public void setFileId(Number FileId)
  {
	setAttributeInternal(FILEID,  FileId);
  }

  /**
   * CreatedBy property
   * @return the CreatedBy value of the TemplateFiles entity
  */
  public Number getCreatedBy()
  {
	return (Number)getAttributeInternal(CREATEDBY); 
  }

  /**
   * Sets the value for the CreatedBy property
   * @param CreatedBy an oracle.jbo.domain.Number object specifying the CreatedBy id of
   * TemplateFiles entity
   */
  public void setCreatedBy(Number CreatedBy)
  {
	setAttributeInternal(CREATEDBY,  CreatedBy);
  }

  /**
   * CreationDate property
   * @return the CreationDate of the TemplateFiles entity
  */
  public Date getCreationDate()
  {
	return (Date)getAttributeInternal(CREATIONDATE); 
  }

  /**
   * Sets the value for the CreationDate property
   * @param CreationDate a Date object specifying the CreationDate of
   * TemplateFiles entity
   */
  public void setCreationDate(Date CreationDate)
  {
	setAttributeInternal(CREATIONDATE,  CreationDate);
  }

  /**
   * LastUpdatedBy property
   * @return the LastUpdatedBy value of the TemplateFiles entity
  */
  public Number getLastUpdatedBy()
  {
	return (Number)getAttributeInternal(LASTUPDATEDBY); 
  }

  /**
   * Sets the value for the LastUpdatedBy property
   * @param LastUpdatedBy an oracle.jbo.domain.Number object specifying the LastUpdatedBy id of
   * TemplateFiles entity
   */
  public void setLastUpdatedBy(Number LastUpdatedBy)
  {
    setAttributeInternal(LASTUPDATEDBY,  LastUpdatedBy);
  }

  /**
   * LastUpdateDate property
   * @return the LastUpdateDate of the TemplateFiles entity
  */
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Sets the value for the LastUpdateDate property
   * @param LastUpdateDate a Date object specifying the LastUpdateDate of
   * TemplateFiles entity
   */
  public void setLastUpdateDate(Date LastUpdateDate)
  {
	setAttributeInternal(LASTUPDATEDATE,  LastUpdateDate);
  }

  /**
   * LastUpdateLogin property
   * @return the LastUpdateLogin value of the TemplateFiles entity
  */
  public Number getLastUpdateLogin()
  {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Sets the value for the LastUpdateLogin property
   * @param LastUpdateLogin an oracle.jbo.domain.Number object specifying the LastUpdateLogin id of
   * TemplateFiles entity
   */
  public void setLastUpdateLogin(Number LastUpdateLogin)
  {
	setAttributeInternal(LASTUPDATELOGIN,  LastUpdateLogin);
  }

  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Maps a numeric index back to its typed getter. Indexes outside 0 to 7 belong to the
    // superclass.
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
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // Each cast throws ClassCastException if the value has the wrong type, for example a String
    // passed for FILEID.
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

  /**
   * Add entity-level validation code in this method.
   * use failOnEntityValidation(msg) if failures occur.
   */
  protected void validateEntity()
  {
    // Only the framework's validation runs, because this entity adds no rules of its own.
    super.validateEntity();
  }

  /**
   * Add locking logic here.
   */
  public void lock()
  {
    // Locking is the framework default, with no extra rows locked.
    super.lock();
  }

  /**
   * Add database DML logic here by replacing auto-generated DML.
   */
  protected void doDML(int operation, TransactionEvent e)
  {
    // The framework's generated statement does all the DML, and the operation code is passed
    // through unchanged.
    super.doDML(operation, e);
  }

  /**
   * Creates a primary key from the template id and language.
   */
  public static Key createPrimaryKey(Number templateId, String language)
  {
    // Values must be given in key order: template id first, then language.
    return new Key(new Object[] {templateId, language});
  }

  private static OAEntityDefImpl mDefinitionObject;




}
