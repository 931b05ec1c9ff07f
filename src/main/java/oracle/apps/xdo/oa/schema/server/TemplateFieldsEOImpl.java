/*
 * Entity object for one template field row, keyed by application short name, template code and
 * field name, with an alias name and the four who/when audit columns. Every typed getter and
 * setter reads or writes a slot in the framework's attribute storage at a fixed index. The two
 * generic accessor methods route the framework's index-based access back through those typed
 * methods. The entity definition is looked up by its full name once and cached in a static field
 * shared by all instances, and createPrimaryKey builds the three-part key used to find a row.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Adds nothing beyond typed attribute access; create and remove pass straight to the superclass.
 */
public class TemplateFieldsEOImpl extends OAEntityImpl
{
  public static final String RCS_ID="$Header: TemplateFieldsEOImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  /**
   * The version string is registered when the class is initialized, because the call sits in a
   * static field initializer.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.oa.schema.server");

  /**
   * This is the default constructor (do not remove).
   */
  public TemplateFieldsEOImpl()
  {
  }

  /**
   * Attribute indexes used by the accessor methods.
   */
  protected static final int APPLICATIONSHORTNAME = 0;
  /**
   * Each index is a position in the entity's attribute list. The typed accessors and both switch
   * methods depend on these positions, so they must stay in step with the attribute order of the
   * entity definition.
   */
  protected static final int TEMPLATECODE = 1;
  protected static final int FIELDNAME = 2;
  protected static final int ALIASNAME = 3;
  protected static final int CREATEDBY = 4;
  protected static final int CREATIONDATE = 5;
  protected static final int LASTUPDATEDBY = 6;
  protected static final int LASTUPDATEDATE = 7;
  protected static final int LASTUPDATELOGIN = 8;

  /**
   * @return the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // Synchronized on the class so that concurrent first callers do the lookup once and all see
    // the same cached definition.
    if (mDefinitionObject == null)
    {
      // The cast fails with a ClassCastException if the definition registered under this name is
      // not an OAEntityDefImpl.
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.xdo.oa.schema.server.TemplateFieldsEO");
    }
    return mDefinitionObject;
  }

  /**
   * Add attribute defaulting logic in this method.
   */
  public void create(AttributeList attributeList)
  {
    // No defaulting happens here, so each attribute keeps the value from attributeList or whatever
    // the superclass gives it.
    super.create(attributeList);
  }  

  public void remove()
  {
    super.remove();
  }  

  public String getApplicationShortName()
  {
    // The stored value is cast on the way out, so a value of another type stored at this index
    // fails here with a ClassCastException.
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }  

  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME,value);
  }  

  public String getTemplateCode()
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }  

  public void setTemplateCode(String value)
  {
    setAttributeInternal(TEMPLATECODE,value);
  }  

  public String getFieldName()
  {
    return (String)getAttributeInternal(FIELDNAME);
  }  

  public void setFieldName(String value)
  {
    setAttributeInternal(FIELDNAME,value);
  }  

  public String getAliasName()
  {
    return (String)getAttributeInternal(ALIASNAME);
  }  

  public void setAliasName(String value)
  {
    setAttributeInternal(ALIASNAME,value);
  }  

  public Number getCreatedBy()
  {
    return (Number)getAttributeInternal(CREATEDBY);
  }  

  public void setCreatedBy(Number value)
  {
    setAttributeInternal(CREATEDBY,value);
  }  

  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }  

  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE,value);
  }  

  public Number getLastUpdatedBy()
  {
    return (Number)getAttributeInternal(LASTUPDATEDBY);
  }  

  public void setLastUpdatedBy(Number value)
  {
    setAttributeInternal(LASTUPDATEDBY,value);
  }  

  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }  

  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE,value);
  }  

  public Number getLastUpdateLogin()
  {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }  

  public void setLastUpdateLogin(Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN,value);
  }  

  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Lets the framework read any attribute by index through the typed getters; indexes outside 0
    // to 8 fall through to the superclass.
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
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
      case APPLICATIONSHORTNAME:
        // Each case casts the raw value to the attribute's type, so a value of the wrong type
        // fails with a ClassCastException before anything is stored.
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

  /**
   * Creates a primary key from the application short name, template code and field name.
   */
  public static Key createPrimaryKey(String applicationShortName, String templateCode, String fieldName)
  {
    // Values must keep this order, application short name, template code, field name, to line up
    // with the entity's key attributes.
    return new Key(new Object[] {applicationShortName, templateCode, fieldName});
  }

  /**
   * Filled by the first getDefinitionObject call and never reset afterwards.
   */
  private static OAEntityDefImpl mDefinitionObject;


}
