package oracle.apps.xdo.oa.common.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class CPInputFileVORowImpl extends OAViewRowImpl
{
  /**
   * Attribute indexes. Each must equal the attribute's position in the view definition, because
   * every accessor in this row reaches its attribute through these numbers.
   */
  protected static final int OUTFILENODENAME = 0;
  protected static final int OUTFILENAME = 1;

  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * This is the default constructor (do not remove)
   */
  public CPInputFileVORowImpl()
  {
  }

  /**
   * Gets the attribute value with the alias name
   * OutfileNodeName
   */
  public String getOutfileNodeName()
  {
    // A value of any type other than String in this attribute fails here with ClassCastException.
    return (String)getAttributeInternal(OUTFILENODENAME);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name
   * OutfileNodeName
   */
  public void setOutfileNodeName(String value)
  {
    setAttributeInternal(OUTFILENODENAME, value);
  }

  /**
   * Gets the attribute value with the alias name
   * OutfileName
   */
  public String getOutfileName()
  {
    return (String)getAttributeInternal(OUTFILENAME);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name OutfileName
   */
  public void setOutfileName(String value)
  {
    setAttributeInternal(OUTFILENAME, value);
  }

  /**
   * getAttrInvokeAccessor: accesses the attribute using the
   * appropriate getter method
   */
  protected Object getAttrInvokeAccessor(
    int index, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
    case OUTFILENODENAME:
      return getOutfileNodeName();
    case OUTFILENAME:
      return getOutfileName();
    default:
      // Any index not listed above is passed to the superclass unchanged.
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: accesses the attribute using the
   * appropriate setter method
   */
  protected void setAttrInvokeAccessor(
    int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
    case OUTFILENODENAME:
      // A non-String value fails at this cast, before anything is stored.
      setOutfileNodeName((String)value);
      return;
    case OUTFILENAME:
      setOutfileName((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }
}
