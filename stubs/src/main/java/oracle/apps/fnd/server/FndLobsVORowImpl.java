/*
 * Stand-in for the enterprise-suite host's row of FND_LOBS, with typed
 * accessors in the column order of FndLobsVOImpl.
 */
package oracle.apps.fnd.server;

import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.Number;

public class FndLobsVORowImpl extends OAViewRowImpl
{
  protected static final int FILEID = 0;
  protected static final int FILENAME = 1;
  protected static final int FILECONTENTTYPE = 2;
  protected static final int FILEDATA = 3;
  protected static final int FILEFORMAT = 4;

  public FndLobsVORowImpl()
  {
  }

  public Number getFileId()
  {
    return (Number) getAttributeInternal(FILEID);
  }

  public void setFileId(Number value)
  {
    setAttributeInternal(FILEID, value);
  }

  public String getFileName()
  {
    return (String) getAttributeInternal(FILENAME);
  }

  public void setFileName(String value)
  {
    setAttributeInternal(FILENAME, value);
  }

  public String getFileContentType()
  {
    return (String) getAttributeInternal(FILECONTENTTYPE);
  }

  public void setFileContentType(String value)
  {
    setAttributeInternal(FILECONTENTTYPE, value);
  }

  public BlobDomain getFileData()
  {
    return (BlobDomain) getAttributeInternal(FILEDATA);
  }

  public void setFileData(BlobDomain value)
  {
    setAttributeInternal(FILEDATA, value);
  }

  public String getFileFormat()
  {
    return (String) getAttributeInternal(FILEFORMAT);
  }

  public void setFileFormat(String value)
  {
    setAttributeInternal(FILEFORMAT, value);
  }
}
