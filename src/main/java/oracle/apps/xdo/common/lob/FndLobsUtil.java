package oracle.apps.xdo.common.lob;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.server.FndLobsVOImpl;
import oracle.apps.fnd.server.FndLobsVORowImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeList;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.BlobDomain;

/**
 *  This is the utility class for FND_LOBS.
 */
public class FndLobsUtil
{
  public static final String RCS_ID
    = "$Header: FndLobsUtil.java 115.2 2003/08/28 23:45:54 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lob" );

  /**
   *  Retrieves a BLOB data from FND_LOBS.
   *
   *  @param lobId the ID of the BLOB data.
   *  @param am the ApplicationModule to provide the ViewObject.
   *  @return the data with BlobDomain format if found, otherwise null.
   */
  public static BlobDomain getLob(long lobId, ApplicationModule am)
  {
    // Make initial conditions.
    String fileId = Long.toString(lobId);

    // Set SQL parameter.
    FndLobsVOImpl vo = getFndLobsVO(am);
    // The id is bound as a parameter, not spliced into the clause.
    vo.setWhereClause("file_id = :1");
    vo.setWhereClauseParam(0, fileId);

    // Execute the query.
    vo.executeQuery();

    // Retrieve data.
    BlobDomain ret = null;
    // Only the first matching row is read. No match returns null.
    if (vo.hasNext()) // file_id should be unique.
    {
      FndLobsVORowImpl r= (FndLobsVORowImpl) vo.next();
      ret = r.getFileData();
    }
    return ret;
  }

  /**
   *  Creates a BLOB data to FND_LOBS.
   *
   *  @param name the document name of the BLOB data.
   *  @param dataType the binary mime type of the BLOB data.
   *  @param contentType the language, country and character set. (NLS_CS)
   *  @param data the document of the BLOB data.
   *  @param am the ApplicationModule to provide the ViewObject.
   *  @return -1 if no seq (strange), otherwise ID of the data.
   */
  public static long createLob(String name, String dataType,
                               String contentType, BlobDomain data,
                               ApplicationModule am)
  {
    // Get next sequence.
    ViewObject seq
      = am.createViewObjectFromQueryStmt("FndLobsS",
                                         "select fnd_lobs_s.nextval from dual");
    oracle.jbo.domain.Number nextId = null;
    RowIterator ri = seq;
    // The loop keeps the value of the last row. The query yields exactly one row, so that is the
    // sequence value.
    while (ri.hasNext())
    {
      AttributeList r = (AttributeList) ri.next();
      nextId = (oracle.jbo.domain.Number) r.getAttribute(0); // nextval must be one.
    }
    if (nextId == null)
    {
      // Seq no found... strange.
      return -1;
    }
    // Dropping the temporary view object lets the next call create one under the same name again.
    seq.remove();

    // Insert new data to FND_LOBS.
    FndLobsVORowImpl r;
    FndLobsVOImpl vo = getFndLobsVO(am);
    r = (FndLobsVORowImpl) vo.createRow();
    r.setFileId(nextId);
    r.setFileName(name);
    r.setFileContentType(dataType);
    r.setFileFormat(contentType);
    r.setFileData(data);
    // The row is only added to the ApplicationModule's transaction. Nothing is committed here.
    vo.insertRow(r);

    return nextId.longValue();
  }

  /**
   *  Deletes BLOB data from FND_LOBS.
   *
   *  @param lobId the ID of the BLOB data.
   *  @param am the ApplicationModule to provide the ViewObject.
   */
  public static void deleteLob(long lobId, ApplicationModule am)
  {
    // Make initial conditions.
    String fileId = Long.toString(lobId);

    // Set SQL parameter.
    FndLobsVOImpl vo = getFndLobsVO(am);
    // Clears parameters bound by an earlier query on this shared view object before the new one is
    // bound.
    vo.setWhereClauseParams(null);
    vo.setWhereClause("file_id = :1");
    vo.setWhereClauseParam(0, fileId);

    // Execute the query.
    vo.executeQuery();
    // Moves the iterator before the first row, so next() returns the first match.
    vo.reset();

    // Remove the data if found.
    FndLobsVORowImpl r = null;
    if (vo.hasNext())
    {
      // Found, then delete.
      r = (FndLobsVORowImpl) vo.next();
      // This marks the row for deletion in the transaction; no commit happens here.
      r.remove();
    }
  }

  /**
   *  Returns a FndLobsVOImpl.
   *
   *  @param am the ApplicationModule to provide the ViewObject.
   *  @return The FndLobsVOImpl in the specified ApplicationModule.
   */
  private static FndLobsVOImpl getFndLobsVO(ApplicationModule am)
  {
    String voName = "FndLobsVO";
    FndLobsVOImpl vo = (FndLobsVOImpl) am.findViewObject(voName);
    // The view object is found by name and reused across calls on the same ApplicationModule.
    // Clearing the cache and the prepared state drops rows and any earlier where clause.
    if (vo == null )
    {
      vo = (FndLobsVOImpl) am.createViewObject(voName,
                                               "oracle.apps.fnd.server.FndLobsVO");
    }
    else
    {
      // Initializes the ViewObject.
      vo.clearCache();
      vo.setPreparedForExecution(false);
    }
    return vo;
  }

}
