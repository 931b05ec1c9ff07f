package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.LobsEOImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Controls behavior of underlying database objects.

 */
public class TemplateFilesAllVORowImpl extends OAViewRowImpl 
{
  /**
   * AttributesEnum: generated enum for identifying attributes and accessors.  DO NOT CHANGE.
   */
  protected static final int LOBTYPE = 0;
  /**
   * Indexes run 0 to 4 with no gaps. They are the positions used by getAttributeInternal and
   * setAttributeInternal, so each must match its attribute's position in the row's attribute list.
   */
  protected static final int APPLICATIONSHORTNAME = 1;
  protected static final int LOBCODE = 2;
  protected static final int LANGUAGE = 3;
  protected static final int TERRITORY = 4;
  public static final String RCS_ID="$Header: TemplateFilesAllVORowImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesAllVORowImpl()
  {
  }

  /**Gets the entity object
   */
  public LobsEOImpl getLobsEO() {
    // Entity usage 0 must be a LobsEOImpl, otherwise the cast throws ClassCastException.
    return (LobsEOImpl)getEntity(0);
  }

  /**getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Cases 0 to 4 go through the public getters, so an override of a getter is also used for
    // index-based reads.
    switch (index) 
    {
    case LOBTYPE:
      return getLobType();
    case APPLICATIONSHORTNAME:
      return getApplicationShortName();
    case LOBCODE:
      return getLobCode();
    case LANGUAGE:
      return getLanguage();
    case TERRITORY:
      return getTerritory();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvoke: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    // All five attributes are Strings. A non-String value throws ClassCastException here, while
    // null passes the cast.
    switch (index) 
    {
    case LOBTYPE:
      setLobType((String)value);
      return;
    case APPLICATIONSHORTNAME:
      setApplicationShortName((String)value);
      return;
    case LOBCODE:
      setLobCode((String)value);
      return;
    case LANGUAGE:
      setLanguage((String)value);
      return;
    case TERRITORY:
      setTerritory((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }






  /**Gets the attribute value for the calculated attribute LobType
   */
  public String getLobType() {
    // A null attribute value passes through the cast unchanged.
    return (String)getAttributeInternal(LOBTYPE);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute LobType.
   */
  public void setLobType(String value) {
    setAttributeInternal(LOBTYPE, value);
  }

  /**Gets the attribute value for the calculated attribute ApplicationShortName
   */
  public String getApplicationShortName() {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute ApplicationShortName.
   */
  public void setApplicationShortName(String value) {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**Gets the attribute value for the calculated attribute LobCode
   */
  public String getLobCode() {
    return (String)getAttributeInternal(LOBCODE);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute LobCode.
   */
  public void setLobCode(String value) {
    setAttributeInternal(LOBCODE, value);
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

  /**Gets the attribute value for the calculated attribute Territory
   */
  public String getTerritory() {
    return (String)getAttributeInternal(TERRITORY);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute Territory.
   */
  public void setTerritory(String value) {
    setAttributeInternal(TERRITORY, value);
  }
}
