package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity implementation for the translated data source elements.
 */
public class DsElementsTlImpl extends OAEntityImpl
{
  public static final String RCS_ID="$Header: DsElementsTlImpl.java 115.5 2003/08/28 19:17:08 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


  /**
   * Attribute indexes passed to getAttributeInternal and setAttributeInternal. The switch blocks
   * in getAttrInvokeAccessor and setAttrInvokeAccessor repeat these values as literals, so
   * renumbering one set means changing the other.
   */
  protected static final int ELEMENTID = 0;
  protected static final int LANGUAGE = 1;
  protected static final int ELEMENTNAME = 2;
  protected static final int DESCRIPTION = 3;
  protected static final int SOURCELANG = 4;
  protected static final int CREATEDBY = 5;
  protected static final int CREATIONDATE = 6;
  protected static final int LASTUPDATEDBY = 7;
  protected static final int LASTUPDATEDATE = 8;
  protected static final int LASTUPDATELOGIN = 9;

  /**
   * This is the default constructor (do not remove)
   */
  public DsElementsTlImpl()
  {
  }


  /**
   * @return the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // The definition is looked up once on first call and then reused. The method is synchronized
    // so that concurrent first calls do not both perform the lookup.
    if (mDefinitionObject == null)
    {
      // The cast is needed because the cached field is typed as OAEntityDefImpl, while the method
      // returns the wider EntityDefImpl.
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject(
            "oracle.apps.xdo.oa.schema.server.DsElementsTl");
    }
    return mDefinitionObject;
  }


  /**
   * Gets the attribute value for ELEMENT_ID using the alias name ElementId
   */
  public Number getElementId()
  {
    return (Number)getAttributeInternal(ELEMENTID);
  }

  /**
   * Sets <code>value</code> as the attribute value for ELEMENT_ID
   */
  public void setElementId(Number value)
  {
    setAttributeInternal(ELEMENTID, value);
  }

  /**
   * Gets the attribute value for LANGUAGE using the alias name Language
   */
  public String getLanguage()
  {
    return (String)getAttributeInternal(LANGUAGE);
  }

  /**
   * Sets <code>value</code> as the attribute value for LANGUAGE
   */
  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }

  /**
   * Gets the attribute value for ELEMENT_NAME using the alias name ElementName
   */
  public String getElementName()
  {
    return (String)getAttributeInternal(ELEMENTNAME);
  }

  /**
   * Sets <code>value</code> as the attribute value for ELEMENT_NAME
   */
  public void setElementName(String value)
  {
    setAttributeInternal(ELEMENTNAME, value);
  }

  /**
   * Gets the attribute value for DESCRIPTION using the alias name Description
   */
  public String getDescription()
  {
    return (String)getAttributeInternal(DESCRIPTION);
  }

  /**
   * Sets <code>value</code> as the attribute value for DESCRIPTION
   */
  public void setDescription(String value)
  {
    setAttributeInternal(DESCRIPTION, value);
  }

  /**
   * Gets the attribute value for SOURCE_LANG using the alias name SourceLang
   */
  public String getSourceLang()
  {
    return (String)getAttributeInternal(SOURCELANG);
  }

  /**
   * Sets <code>value</code> as the attribute value for SOURCE_LANG
   */
  public void setSourceLang(String value)
  {
    setAttributeInternal(SOURCELANG, value);
  }

  /**
   * Gets the attribute value for CREATED_BY using the alias name CreatedBy
   */
  public Number getCreatedBy()
  {
    return (Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as the attribute value for CREATED_BY
   */
  public void setCreatedBy(Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Gets the attribute value for CREATION_DATE using the alias name CreationDate
   */
  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for CREATION_DATE
   */
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**
   * Gets the attribute value for LAST_UPDATED_BY using the alias name LastUpdatedBy
   */
  public Number getLastUpdatedBy()
  {
    return (Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * Sets <code>value</code> as the attribute value for LAST_UPDATED_BY
   */
  public void setLastUpdatedBy(Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * Gets the attribute value for LAST_UPDATE_DATE using the alias name LastUpdateDate
   */
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for LAST_UPDATE_DATE
   */
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Gets the attribute value for LAST_UPDATE_LOGIN using the alias name LastUpdateLogin
   */
  public Number getLastUpdateLogin()
  {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Sets <code>value</code> as the attribute value for LAST_UPDATE_LOGIN
   */
  public void setLastUpdateLogin(Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**
   * @param index index of the attribute ranges from 0 to
   * getAttributeCount() - 1.
   * @param attrDef attribute definition object.
   * @return the attribute value for the attribute at index.
   */
  protected Object getAttrInvokeAccessor(int index,
                                             AttributeDefImpl attrDef)
                                                throws Exception
  {
    // Case labels 0 to 9 must match the index constants above. Any other index goes to the
    // superclass.
    switch (index)
    {
    case 0:
       return getElementId();
    case 1:
       return getLanguage();
    case 2:
       return getElementName();
    case 3:
       return getDescription();
    case 4:
       return getSourceLang();
    case 5:
       return getCreatedBy();
    case 6:
       return getCreationDate();
    case 7:
       return getLastUpdatedBy();
    case 8:
       return getLastUpdateDate();
    case 9:
       return getLastUpdateLogin();
    default:
       return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * Sets the attribute value for the attribute at index.
   * @param index index of the attribute ranges from 0 to
   * getAttributeCount() - 1
   * @param value value to be set.
   * @param attrDef attribute definition object.
   */
  protected void setAttrInvokeAccessor(int index,
                                             Object value,
                                             AttributeDefImpl attrDef)
                                                throws Exception
  {
    // Each cast must match the attribute's type. A value of the wrong type fails here with a
    // ClassCastException before any setter runs.
    switch (index)
    {
    case 0:
       setElementId((Number)value);
       return;
    case 1:
       setLanguage((String)value);
       return;
    case 2:
       setElementName((String)value);
       return;
    case 3:
       setDescription((String)value);
       return;
    case 4:
       setSourceLang((String)value);
       return;
    case 5:
       setCreatedBy((Number)value);
       return;
    case 6:
       setCreationDate((Date)value);
       return;
    case 7:
       setLastUpdatedBy((Number)value);
       return;
    case 8:
       setLastUpdateDate((Date)value);
       return;
    case 9:
       setLastUpdateLogin((Number)value);
       return;
    default:
       super.setAttrInvokeAccessor(index, value, attrDef);
       return;
    }
  }


  /**
   * The key holds elementId first and language second, so one element has one row per language.
   * Swapping the arguments builds a key that matches a different row or none.
   */
  public static Key createPrimaryKey(Number elementId, String language)
  {
    return new Key(new Object[]
        {
        elementId,
        language
        });
  }

  /**
   * Shared by all instances. It stays null until getDefinitionObject is first called.
   */
  private static OAEntityDefImpl mDefinitionObject;
}
