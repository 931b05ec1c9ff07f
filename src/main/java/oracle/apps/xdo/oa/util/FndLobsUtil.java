/*
 * Reads, inserts and removes rows of the FND_LOBS table, keyed by a numeric file id, through a
 * view object obtained from the caller's application module. getFndLobsVO finds or creates the
 * module's FndLobsVO instance, so all methods share one view object whose where clause each of
 * them overwrites. createLob draws its id from the fnd_lobs_s sequence before inserting the row.
 * None of these methods commits.
 */
package oracle.apps.xdo.oa.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.server.FndLobsVOImpl;
import oracle.apps.fnd.server.FndLobsVORowImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.NoObjException;
import oracle.jbo.domain.BlobDomain;

/**
 * FND_LOBS support
 */

public class FndLobsUtil 
{
  public static final String RCS_ID = "$Header: FndLobsUtil.java 115.2 2003/08/28 23:45:54 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  /**
   * Return lobs.file_data
   */
  public static BlobDomain getLob(long pFileId, ApplicationModule pAM) {
    // The id is bound as a string to the single :1 placeholder.
    String mFileId = Long.toString(pFileId);

    /*
     * Query VO (FND_LOBS)
     */
    FndLobsVOImpl mVO = getFndLobsVO(pAM);
    mVO.setWhereClause("file_id = :1");
    mVO.setWhereClauseParam(0, mFileId);
    mVO.executeQuery();
    FndLobsVORowImpl mRow = null;
    // Only the first matching row is used, and with no match the result is null.
    if (mVO.hasNext()) {
      mRow = (FndLobsVORowImpl)mVO.next();
      return mRow.getFileData();
    }

    return null;
  }

  /**
   * generate file_id by using FND_LOBS_S and 
   * return generated file_id.
   */
  public static long createLob(String pFile, String pType, String pFormat, 
                               BlobDomain pBlob, ApplicationModule pAM)
  {
    // generate file_id by using sequence 
    oracle.jbo.ViewObject mVO = 
      pAM.createViewObjectFromQueryStmt("FndLobsS", 
                                        "select fnd_lobs_s.nextval from dual");
    oracle.jbo.domain.Number mId = null;
    oracle.jbo.Row mRow = null;
    // The sequence query yields one row, and the loop keeps the last value read.
    while (mVO.hasNext()) {
      mRow = mVO.next();
      mId = (oracle.jbo.domain.Number)mRow.getAttribute(0);
    }

    // -1 means no id was fetched, and no row is inserted in that case.
    if (mId == null) return -1;
    ((oracle.jbo.ComponentObject)mVO).remove();

    FndLobsVOImpl mFndLobsVO = getFndLobsVO(pAM);
    mRow = mFndLobsVO.createRow();

    ((FndLobsVORowImpl)mRow).setFileId(mId);
    ((FndLobsVORowImpl)mRow).setFileName(pFile);
    ((FndLobsVORowImpl)mRow).setFileContentType(pType);
    ((FndLobsVORowImpl)mRow).setFileFormat(pFormat);
    ((FndLobsVORowImpl)mRow).setFileData(pBlob);

    // The row is inserted into the view object, and the id returned is the sequence value set on
    // it.
    mFndLobsVO.insertRow(mRow);

    return mId.longValue();
  }

  public static void deleteLob(long pFileId, ApplicationModule pAM) 
  {
    String mFileId = Long.toString(pFileId);
    FndLobsVOImpl mFndLobsVO = getFndLobsVO(pAM);
    // Clears any bind values left by an earlier query on the shared view object before the new
    // clause is set.
    mFndLobsVO.setWhereClauseParams(null);
    mFndLobsVO.setWhereClause("file_id = :1");
    mFndLobsVO.setWhereClauseParam(0, mFileId);
    mFndLobsVO.executeQuery();
    // Resetting moves the iterator back to the start, so hasNext sees the first queried row.
    mFndLobsVO.reset();

    FndLobsVORowImpl mRow = null;
    if (mFndLobsVO.hasNext()) {
      mRow = (FndLobsVORowImpl)mFndLobsVO.next();
      mRow.remove();
    }
  }

  private static FndLobsVOImpl getFndLobsVO(ApplicationModule pAM) {

    FndLobsVOImpl mFndLobsVO = null;
    try {
      // Both a NoObjException and a null result lead to creating the instance under the same name,
      // so later calls find it.
      mFndLobsVO = (FndLobsVOImpl)pAM.findViewObject("FndLobsVO");
    } catch (NoObjException e) {
      mFndLobsVO = (FndLobsVOImpl)pAM.createViewObject("FndLobsVO", 
                                                       "oracle.apps.fnd.server.FndLobsVO");
    }

    if (mFndLobsVO == null) {
      mFndLobsVO = (FndLobsVOImpl)pAM.createViewObject("FndLobsVO", 
                                                       "oracle.apps.fnd.server.FndLobsVO");
    }

    return mFndLobsVO;
  }

}
