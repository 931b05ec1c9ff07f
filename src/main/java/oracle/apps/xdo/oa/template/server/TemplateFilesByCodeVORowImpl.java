package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Controls behavior of underlying database objects.

 */
public class TemplateFilesByCodeVORowImpl extends OAViewRowImpl 
{
  /**
   * AttributesEnum: generated enum for identifying attributes and accessors.  DO NOT CHANGE.
   */
  protected static final int TEMPLATECONTENT = 0;
  /**
   * Indexes 0 and 1 are the positions used by getAttributeInternal and setAttributeInternal, so
   * each must match its attribute's position in the row's attribute list.
   */
  protected static final int TEMPLATETYPE = 1;
  public static final String RCS_ID="$Header: TemplateFilesByCodeVORowImpl.java 115.8 2003/09/26 22:11:39 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesByCodeVORowImpl()
  {
  }

  /**getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Both attributes are read through the public getters, so a getter override also applies to
    // index-based reads.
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
    switch (index) 
    {
    case TEMPLATETYPE:
      setTemplateType((String)value);
      return;
    default:
      // Indexes not matched above are handled by the superclass.
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**Gets the attribute value for the calculated attribute TemplateContent
   */
  public BlobDomain getTemplateContent() {
    // A null content value passes through the cast unchanged, so callers must check for null
    // before reading the blob.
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
