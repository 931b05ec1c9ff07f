/*
 * Serves the data source definition screens: it filters, loads, creates and deletes rows of
 * DsDefinitions view objects, stores a definition's schema file as a LOB, and rejects duplicate
 * definitions on create. The search methods and getDataSourceInfo find a view object by the name
 * the caller passes, then rewrite its where clause and positional bind values before executing it.
 * The delete and create methods work on the fixed instances DsDefinitionsVO1 and DsDefinitionsVO2,
 * and the deletes commit through the module's transaction. createLob calls LobHelper with the
 * transaction's AppsContext, and checkDuplicateDataDefinition queries through the transaction's
 * JDBC connection.
 */
package oracle.apps.xdo.oa.datasource.server;

import com.sun.java.util.collections.HashMap;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.lov.server.ApplicationsVOImpl;
import oracle.apps.xdo.oa.poplist.server.StatusPopListVOImpl;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.BlobDomain;

public class DsDefinitionsAMImpl extends OAApplicationModuleImpl
{
  
  /**
   * $Header line for CVS
   */
  public static final String RCS_ID=
    "$Header: DsDefinitionsAMImpl.java 115.11 2003/09/26 21:32:02 user2 noship $";
  /**
   * Class ID will be recorded with $Header line when the frame work load this class
   */
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.datasource.server");
  
  
  //--------------------------------------------------------------
  // Overloaded calls for searchDataSource 
  //--------------------------------------------------------------
  public void searchDataSource(String pDataSourceCode, 
                               String pDataSourceName, 
                               String pViewObjectName) 
  {
      // Filters on code and name only; passing null application and status adds neither of those
      // conditions.
      searchDataSource   (pDataSourceCode, 
                          pDataSourceName,
                          null,
                          null,
                          pViewObjectName);
  }
  
  public void searchDataSource(String pDataSourceName, 
                               String pApplicationShortName,
                               String pDataSourceStatus,
                               String pViewObjectName) 
  {
      // No code filter; filters on name, application and status.
      searchDataSource   (null,
                          pDataSourceName,
                          pApplicationShortName,
                          pDataSourceStatus,
                          pViewObjectName);
  }
  
  public void searchDataSource(String pDataSourceCode, 
                               String pDataSourceName, 
                               String pApplicationShortName,
                               String pDataSourceStatus,
                               String pViewObjectName) 
  {
    // cast into OAViewObject
    OAViewObject   vo      = (OAViewObject) this.findViewObject(pViewObjectName);
    // build sql query
    StringBuffer sbWhere  = new StringBuffer(100);
    
    Vector vctBind = new Vector(); 
    // number of conditions added so far
    int index = 0;
    // number of bind parameters
    int ix = 0;
    ((RowSet)vo).setWhereClauseParams(null);  
    ((ViewObject)vo).setWhereClause(null);
    
    // build Data source code 
    if (pDataSourceCode != null && !"".equals(pDataSourceCode.trim()))
    {
        // The code is bound exactly as given, so it matches by pattern only if the caller supplied
        // wildcards; name and application get a trailing % so they match as prefixes.
        sbWhere.append(" DATA_SOURCE_CODE LIKE :");
        ix++; 
        sbWhere.append(ix);
        vctBind.addElement(pDataSourceCode);
        index++;        
    }


    // build Data source name
    if (pDataSourceName != null && !"".equals(pDataSourceName.trim()))
    {    
        if ( index > 0 )
          sbWhere.append(" AND ");
            
        sbWhere.append(" DATA_SOURCE_NAME LIKE :");
        ix++; 
        sbWhere.append(ix);
        vctBind.addElement(pDataSourceName + "%");
        index++;
        
    }

    // build application short name
    if (pApplicationShortName != null && !"".equals(pApplicationShortName.trim()))
    {
       if ( index > 0 )
         sbWhere.append(" AND ");
            
        sbWhere.append(" APPLICATION_SHORT_NAME LIKE :");
        ix++; 
        sbWhere.append(ix);
        vctBind.addElement("" + pApplicationShortName + "%");
        index++;
    }
    
    // build status
    if (pDataSourceStatus != null && !"".equals(pDataSourceStatus.trim()))
    {
      // "A" (after trimming) adds no date condition. "Y" keeps rows whose start day is today or
      // earlier and whose end day is today or later or empty. "N" keeps rows already ended or not
      // yet started. All dates are compared by whole day.
      if (!"A".equals(pDataSourceStatus.trim()))
      {
         if ( index > 0 )
           sbWhere.append(" AND ");
         
         if ("Y".equals(pDataSourceStatus))
         {
            sbWhere.append(" (trunc(START_DATE) <= trunc(sysdate) AND (trunc(END_DATE) >= trunc(sysdate) or END_DATE is null))");
            index++;
         } 
         
         if ("N".equals(pDataSourceStatus))
         {
            sbWhere.append(" (trunc(END_DATE) < trunc(sysdate) or trunc(START_DATE) > trunc(sysdate))");
            index++;
         } 
      }
    }
        
    // add condition for current view
    if ( index > 0 )
      sbWhere.append(" AND ");
    // Every search is restricted to these two statuses, whatever else was given.
    sbWhere.append(" DATA_SOURCE_STATUS in ('E','L')");
    
    // assgin where clause to view
    ((ViewObject)vo).setWhereClause(sbWhere.toString());
    
    // Bind values are set only when at least one placeholder was written; otherwise they stay
    // cleared from the start.
    if ( ix > 0 )
    {
      Object[] paramArray = new Object [ix];
      vctBind.copyInto(paramArray);
      ((RowSet)vo).setWhereClauseParams(paramArray);
    }
    
    // execute query
    ((RowSet)vo).executeQuery();
      
  }
  
  ////////////////////////////////////////////////////////////////////////////
  // Load whole data from Database
  ////////////////////////////////////////////////////////////////////////////
  
  public void loadData(String pViewObjectName) 
  {
    // Executes with whatever where clause and bind values the view object holds, so filters left
    // by an earlier search or getDataSourceInfo on the same instance still apply.
    OAViewObject vo = (OAViewObject) this.findViewObject(pViewObjectName);
    vo.executeQuery();
  }

  ////////////////////////////////////////////////////////////////////////////
  // Load data from Database using primary key
  ////////////////////////////////////////////////////////////////////////////
  public HashMap getDataSourceInfo(String pDataSourceCode
                                  ,String pApplicationShortName
                                  ,String pViewObjectName) 
  {
    // cast to view object
    
    OAViewObject vo = (OAViewObject) this.findViewObject(pViewObjectName);
    
    // set where clause
    vo.setWhereClause(" DATA_SOURCE_CODE LIKE :1 and APPLICATION_SHORT_NAME LIKE :2");
    
    final String[] input1 = new String[2];
    input1[0] = pDataSourceCode;
    input1[1] = pApplicationShortName;
    
    // set where clause parameter
    ((RowSet)vo).setWhereClauseParams(input1);
    
    // execute query
    vo.executeQuery();
    
    // Only the first row is used. No match gives an empty map, so callers must expect every key to
    // be missing.
    DsDefinitionsVORowImpl row1 = (DsDefinitionsVORowImpl)((RowIterator)vo).first();
    if (row1 == null)
      return new HashMap();
    HashMap hashMap = new HashMap();
    hashMap.put("DataSourceName", row1.getDataSourceName());
    hashMap.put("SchemaFileName", row1.getSchemaFileName());
    hashMap.put("SampleFileName", row1.getSampleFileName());
    hashMap.put("CreatedBy", row1.getCreatedBy());
    hashMap.put("DataSourceStatus", row1.getDataSourceStatus());
    
    return hashMap;
  }
  
  
  ////////////////////////////////////////////////////////////////////////////
  // Delete DataSources
  ////////////////////////////////////////////////////////////////////////////
  public void deleteDataSources()
  {
    DsDefinitionsVOImpl vo = this.getDsDefinitionsVO2();
    DsDefinitionsVORowImpl row = null;
    
    // Only rows already fetched into the view object are checked; rows not yet fetched are never
    // removed.
    int fetched = vo.getFetchedRowCount();
    if (fetched > 0)
    {
      // A separate named iterator whose range covers every fetched row lets getRowAtRangeIndex
      // reach each one; it is closed after the loop.
      RowSetIterator selIter = ((RowSet)vo).createRowSetIterator("deleteSelIter");
      selIter.setRangeStart(0);
      selIter.setRangeSize(fetched);
      // Walks from last to first so that removing a row does not shift the indexes still to be
      // visited. E.g. with 3 fetched and rows 0 and 2 selected, row 2 goes first, then row 0.
      for (int i = fetched - 1; i >= 0; i--)
      {
        row = (DsDefinitionsVORowImpl)selIter.getRowAtRangeIndex(i);
        if (row != null && "Y".equalsIgnoreCase(row.getSelectedFlag()))
        {
          ((OAViewRowImpl)row).remove();
        }
      }
      selIter.closeRowSetIterator();
    }
    // Commits even when no row was selected.
    getTransaction().commit();
  }


  ////////////////////////////////////////////////////////////////////////////
  // Delete a DataSource
  ////////////////////////////////////////////////////////////////////////////
   public void deleteDataSource(String pDSCode, String pAppShortName) 
   {
      DsDefinitionsVOImpl vo = this.getDsDefinitionsVO1();
      
      DsDefinitionsVORowImpl row = null;
      int rangeSize = vo.getFetchedRowCount();
    
      // Created before the count check, so it is closed at the end even when nothing was fetched.
      RowSetIterator deleteVO = ((RowSet)vo).createRowSetIterator("deleteIter");
      
      if (rangeSize > 0) {
          // Use iterator to access the view rows
          deleteVO.setRangeStart(0);
          deleteVO.setRangeSize(rangeSize);
          // The first row whose code and application equal the arguments exactly,
          // case-sensitively, is removed and committed, then the loop stops, so at most one row is
          // deleted. A null argument or null row value makes compareTo throw NullPointerException.
          for (int i = 0; i < rangeSize; i++) {
              row = (DsDefinitionsVORowImpl)
                      deleteVO.getRowAtRangeIndex(i);
              
              String xDSCode = row.getDataSourceCode();
              String xApplShortName = row.getApplicationShortName();
              if ( xDSCode.compareTo( pDSCode) == 0
                 && xApplShortName.compareTo( pAppShortName) == 0 )
              {
                  ((OAViewRowImpl)row).remove(); 
                  getTransaction().commit();
                  break;                 
              }
          }
      } 
      
      deleteVO.closeRowSetIterator();
}

  //------------------------------------------------------------------------------------------
  // Helper call for create/update of the data source LOB: the schema file, stored as the XML_SCHEMA
  // row (language and territory 00) that the data engine reads.
  //------------------------------------------------------------------------------------------
   public void createLob(
      String pDataSourceCode,
      String pDataSourceName,
      String pApplicationShortName,
      String pSchemaFileName,
      String pSchemaFileType,
      String pSampleFileName,
      String pSampleFileType,
      String pStartDate,
      String pEndDate,
      BlobDomain pBlobDomain,
      String pCreatedBy,
      String pDataSourceStatus,
      String pAction
   ) throws SQLException, IOException 
   {
      AppsContext x_apps_context = ((OADBTransactionImpl)((OAApplicationModuleImpl)this).getOADBTransaction() ).getAppsContext();
      // Only the exact, case-sensitive actions "UPDATE" and "CREATE" do anything; any other action
      // leaves the LOB untouched.
      if( "UPDATE".equals( pAction ) ) 
      {
         // An update with a blank schema file name leaves the stored LOB as it is. The update call
         // takes no file type.
         if( pSchemaFileName!= null && pSchemaFileName.trim().length() != 0 )
         {
            // pBlobDomain must be non-null whenever a write happens, since its input stream is
            // read.
            LobHelper.updateLob( x_apps_context
                               , "XML_SCHEMA"
                               , pApplicationShortName
                               , pDataSourceCode
                               , "00"
                               , "00"
                               , pSchemaFileName
                               , pDataSourceStatus
                               , ""
                               , ""
                               , pBlobDomain.getInputStream() );
         }
         
      }else if( "CREATE".equals( pAction ) ) 
      {
         // Unlike the update, a create also passes the file type and "text/xml", and it always
         // runs, even with a blank file name.
         LobHelper.createLob( x_apps_context
                               , "XML_SCHEMA"
                               , pApplicationShortName
                               , pDataSourceCode
                               , "00"
                               , "00"
                               , pSchemaFileName
                               , pSchemaFileType
                               , pDataSourceStatus
                               , "text/xml"
                               , ""
                               , ""
                               , pBlobDomain.getInputStream() );
      
      }   
   }

  ////////////////////////////////////////////////////////////////////////////
  // Add new Record on DataSource VO
  ////////////////////////////////////////////////////////////////////////////
  public void createDataSource()
  {
      //  set value for object version number
      this.getOADBTransaction().putValue("ObjectVersionNumber",     "0");

      // cast to view object
      DsDefinitionsVOImpl vo          = this.getDsDefinitionsVO1();
      // create new row and insert into view
      RowIterator         vi          = vo;
      // Inserts a blank row into DsDefinitionsVO1; nothing is committed here.
      vi.insertRow(vi.createRow());
  }

  ////////////////////////////////////////////////////////////////////////////
  // Add new DataSource VO Row
  ////////////////////////////////////////////////////////////////////////////
  public void createDataSource (
                                oracle.jbo.domain.Number oaNum1,
                                oracle.jbo.domain.Number oaNum2
                               )
  throws java.sql.SQLException
  {
      // create new DataSource 
      DsDefinitionsVOImpl vo = this.getDsDefinitionsVO1();      
      
      // Reuses the view object's current row when there is one, and creates a new row only when
      // there is none.
      DsDefinitionsVORowImpl currentRow = (DsDefinitionsVORowImpl)vo.getCurrentRow();
                  
      if ( currentRow == null ) 
      {
          currentRow = (DsDefinitionsVORowImpl)vo.createRow();
      }
                  
      vo.insertRow(currentRow);
  }

  /**
   * Container's getter for DsDefinitionsVO1
   */
  public DsDefinitionsVOImpl getDsDefinitionsVO1()
  {
    return (DsDefinitionsVOImpl)findViewObject("DsDefinitionsVO1");
  }

  /**
   * Sample main for debugging Business Components code using the tester.
   */
  public static void main(String[] args)
  {
    launchTester("oracle.apps.xdo.oa.datasource.server", "DsDefinitionsAMLocal");
  }


  /**
   * Container's getter for ApplicationsVO1
   */
  public ApplicationsVOImpl getApplicationsVO1()
  {
    return (ApplicationsVOImpl)findViewObject("ApplicationsVO1");
  }

  /**
   * Container's getter for StatusPopListVO1
   */
  public StatusPopListVOImpl getStatusPopListVO1()
  {
    return (StatusPopListVOImpl)findViewObject("StatusPopListVO1");
  }

  /**
   * Container's getter for DsDefinitionsVO2
   */
  public DsDefinitionsVOImpl getDsDefinitionsVO2()
  {
    return (DsDefinitionsVOImpl)findViewObject("DsDefinitionsVO2");
  }

  public void addElements( String x_ds_code, String fileName, oracle.jbo.domain.BlobDomain xml_dom )
    throws SQLException
  {
  }  
  
  public void checkDuplicateDataDefinition
  (String x_data_source_name, String x_data_source_code, String x_appl_short_name, String x_action)
  throws SQLException
      {
          CallableStatement cstmt = null;
          ResultSet rs = null;
          
          try
              {
                  Connection con = ((OAApplicationModuleImpl)this).getOADBTransaction().getJdbcConnection();
                  
                  String result = null;
                  int count = 0;
                  
                  // when a code is given, check both name and code
                  if(x_data_source_code!=null && x_data_source_code.length()>0)
                  {
                    String sql = new StringBuffer()
                    .append(
                        "SELECT DATA_SOURCE_CODE FROM XDO_DS_DEFINITIONS_VL WHERE (DATA_SOURCE_NAME = :1 OR DATA_SOURCE_CODE = :2) AND APPLICATION_SHORT_NAME = :3")
                    .toString();
        
                    cstmt = con.prepareCall(sql);
                    cstmt.setString(1, x_data_source_name);
                    cstmt.setString(2, x_data_source_code);
                    cstmt.setString(3, x_appl_short_name);
                    rs = cstmt.executeQuery();
                    // Only whether a row exists matters. The result set and statement are closed
                    // and cleared before the check, so the OAException below leaves nothing open.
                    boolean b = rs.next();
                    rs.close();
                    cstmt.close();
                    rs = null;
                    cstmt = null;
                    
                    // A match is rejected only for a CREATE action, in any case; for other actions
                    // the query has no effect. x_action is read only after a match, so a null
                    // action passes when there is none.
                    if(b && x_action.equalsIgnoreCase("CREATE"))
                        throw new OAException("XDO", "XDO_OA_DUPLICATE_DATA_DEF", null, 
                                                                          (byte) 0, null);
                   }
                   else{
                    String sql = new StringBuffer()
                    .append(
                        "SELECT DATA_SOURCE_CODE FROM XDO_DS_DEFINITIONS_VL WHERE DATA_SOURCE_NAME = :1 AND APPLICATION_SHORT_NAME = :2 ")
                    .toString();
        
                    cstmt = con.prepareCall(sql);
                    cstmt.setString(1, x_data_source_name);
                    cstmt.setString(2, x_appl_short_name);
                    rs = cstmt.executeQuery();
                    boolean b = rs.next();
                    rs.close();
                    cstmt.close();
                    rs = null;
                    cstmt = null;
                    
                    if(b && x_action.equalsIgnoreCase("CREATE"))
                        throw new OAException("XDO", "XDO_OA_DUPLICATE_DATA_DEF", null, 
                                                                          (byte) 0, null);
                   }
                  
              }
              catch (SQLException e)
          {
              
              // On a SQLException, whatever is still open is closed, close errors are ignored, and
              // the original exception is rethrown.
              try
              {
                  if (rs != null)
                  {
                      rs.close();
                  }
                  
              }
              catch (Exception e1)
              {
                  // ignore
              }
      
              try
              {
                  if (cstmt != null)
                  {
                      cstmt.close();
                  }
      
              }
              catch (Exception e1)
              {
                  // ignore
              }
              finally{
                  rs = null;
                  
                  cstmt = null;
              }
              
              throw e;
          }
          
      }

}
