package oracle.apps.xdo.oa.datasource.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * View row of DsDefinitionsVO: one data definition with the names of its schema and sample
 * files, and the transient SelectedFlag that deleteDataSources reads.
 */
public class DsDefinitionsVORowImpl extends OAViewRowImpl
{
  /**
   * Attribute indexes, in the order of the view definition's attributes.
   */
  protected static final int DATASOURCECODE = 0;
  protected static final int DATASOURCENAME = 1;
  protected static final int APPLICATIONSHORTNAME = 2;
  protected static final int SCHEMAFILENAME = 3;
  protected static final int SAMPLEFILENAME = 4;
  protected static final int CREATEDBY = 5;
  protected static final int DATASOURCESTATUS = 6;
  protected static final int SELECTEDFLAG = 7;

  public static final String RCS_ID="$Header: DsDefinitionsVORowImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.datasource.server");

  /**
   * This is the default constructor (do not remove)
   */
  public DsDefinitionsVORowImpl()
  {
  }

  /**
   * Gets the attribute value with the alias name DataSourceCode
   */
  public String getDataSourceCode()
  {
    return (String)getAttributeInternal(DATASOURCECODE);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name DataSourceCode
   */
  public void setDataSourceCode(String value)
  {
    setAttributeInternal(DATASOURCECODE, value);
  }

  /**
   * Gets the attribute value with the alias name DataSourceName
   */
  public String getDataSourceName()
  {
    return (String)getAttributeInternal(DATASOURCENAME);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name DataSourceName
   */
  public void setDataSourceName(String value)
  {
    setAttributeInternal(DATASOURCENAME, value);
  }

  /**
   * Gets the attribute value with the alias name ApplicationShortName
   */
  public String getApplicationShortName()
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name ApplicationShortName
   */
  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**
   * Gets the attribute value with the alias name SchemaFileName
   */
  public String getSchemaFileName()
  {
    return (String)getAttributeInternal(SCHEMAFILENAME);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name SchemaFileName
   */
  public void setSchemaFileName(String value)
  {
    setAttributeInternal(SCHEMAFILENAME, value);
  }

  /**
   * Gets the attribute value with the alias name SampleFileName
   */
  public String getSampleFileName()
  {
    return (String)getAttributeInternal(SAMPLEFILENAME);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name SampleFileName
   */
  public void setSampleFileName(String value)
  {
    setAttributeInternal(SAMPLEFILENAME, value);
  }

  /**
   * Gets the attribute value with the alias name CreatedBy
   */
  public Number getCreatedBy()
  {
    return (Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name CreatedBy
   */
  public void setCreatedBy(Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Gets the attribute value with the alias name DataSourceStatus
   */
  public String getDataSourceStatus()
  {
    return (String)getAttributeInternal(DATASOURCESTATUS);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name DataSourceStatus
   */
  public void setDataSourceStatus(String value)
  {
    setAttributeInternal(DATASOURCESTATUS, value);
  }

  /**
   * Gets the attribute value with the alias name SelectedFlag
   */
  public String getSelectedFlag()
  {
    return (String)getAttributeInternal(SELECTEDFLAG);
  }

  /**
   * Sets <code>value</code> as attribute value with the alias name SelectedFlag
   */
  public void setSelectedFlag(String value)
  {
    setAttributeInternal(SELECTEDFLAG, value);
  }

  /**
   * getAttrInvokeAccessor: accesses the attribute using the appropriate getter method
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
      case DATASOURCECODE:
        return getDataSourceCode();
      case DATASOURCENAME:
        return getDataSourceName();
      case APPLICATIONSHORTNAME:
        return getApplicationShortName();
      case SCHEMAFILENAME:
        return getSchemaFileName();
      case SAMPLEFILENAME:
        return getSampleFileName();
      case CREATEDBY:
        return getCreatedBy();
      case DATASOURCESTATUS:
        return getDataSourceStatus();
      case SELECTEDFLAG:
        return getSelectedFlag();
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: accesses the attribute using the appropriate setter method
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
      case DATASOURCECODE:
        setDataSourceCode((String)value);
        return;
      case DATASOURCENAME:
        setDataSourceName((String)value);
        return;
      case APPLICATIONSHORTNAME:
        setApplicationShortName((String)value);
        return;
      case SCHEMAFILENAME:
        setSchemaFileName((String)value);
        return;
      case SAMPLEFILENAME:
        setSampleFileName((String)value);
        return;
      case CREATEDBY:
        setCreatedBy((Number)value);
        return;
      case DATASOURCESTATUS:
        setDataSourceStatus((String)value);
        return;
      case SELECTEDFLAG:
        setSelectedFlag((String)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }
}
