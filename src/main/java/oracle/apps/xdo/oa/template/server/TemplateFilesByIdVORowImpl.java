package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Controls behavior of underlying database objects.

 */
public class TemplateFilesByIdVORowImpl extends OAViewRowImpl 
{
  /**
   * AttributesEnum: generated enum for identifying attributes and accessors.  DO NOT CHANGE.
   */
  protected static final int TEMPLATECONTENT = 0;
  /**
   * Indexes 0 and 1 are the positions used by getAttributeInternal and setAttributeInternal, so
   * each must stay equal to its attribute's position in the row's attribute list.
   */
  protected static final int TEMPLATETYPE = 1;
  public static final String RCS_ID="$Header: TemplateFilesByIdVORowImpl.java 115.8 2003/09/26 22:12:22 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesByIdVORowImpl()
  {
  }

  /**getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Both attributes are read through the public getters, so an override of either getter also
    // affects index-based reads.
    switch (index) 
    {
    case TEMPLATECONTENT:
      return getTemplateContent();
    case TEMPLATETYPE:
      return getTemplateType();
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
    // A value of the wrong type throws ClassCastException in its cast before anything is stored. A
    // null value passes the cast.
    switch (index) 
    {
    case TEMPLATECONTENT:
      setTemplateContent((BlobDomain)value);
      return;
    case TEMPLATETYPE:
      setTemplateType((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**Gets the attribute value for the calculated attribute TemplateContent
   */
  public BlobDomain getTemplateContent() {
    // A null content value passes through the cast unchanged.
    return (BlobDomain)getAttributeInternal(TEMPLATECONTENT);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute TemplateContent.
   */
  public void setTemplateContent(BlobDomain value) {
    setAttributeInternal(TEMPLATECONTENT, value);
  }

  /**Gets the attribute value for the calculated attribute TemplateType
   */
  public String getTemplateType() {
    return (String)getAttributeInternal(TEMPLATETYPE);
  }

  /**Sets <code>value</code> as the attribute value for the calculated attribute TemplateType.
   */
  public void setTemplateType(String value) {
    setAttributeInternal(TEMPLATETYPE, value);
  }
}
