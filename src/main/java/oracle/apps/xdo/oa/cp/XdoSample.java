/*
 * Runs as a concurrent program that submits another program as a child request, waits for it to
 * end, then merges the child's output file as XML data into a template and writes the result to
 * this request's output file. runProgram reads the parameters, then calls submitSubReq, then
 * getXmlDataFile, then TemplateHelper.processTemplate. Each helper reports failure by setting the
 * request completion itself and returning 0 or null, so runProgram only has to return. The fields
 * hold context objects that runProgram takes at its start, so both helpers work only after
 * runProgram has filled them.
 */
package oracle.apps.xdo.oa.cp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.ConcurrentRequest;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.FileAccessException;
import oracle.apps.fnd.cp.request.JavaConcurrentProgram;
import oracle.apps.fnd.cp.request.LogFile;
import oracle.apps.fnd.cp.request.OutFile;
import oracle.apps.fnd.cp.request.RemoteFile;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.cp.request.ReqDetails;
import oracle.apps.fnd.cp.request.ReqGeneralInfo;
import oracle.apps.fnd.cp.request.ReqNotFoundException;
import oracle.apps.fnd.cp.request.RequestSubmissionException;
import oracle.apps.fnd.framework.server.OAApplicationModuleUtil;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;

public class XdoSample implements JavaConcurrentProgram
{
  public static final String RCS_ID = "$Header: XdoSample.java 115.11 2004/08/07 00:51:47 user1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.oa.cp");
  private CpContext ccntxt;
  private Connection mJConn;
  private ReqCompletion lRC;
  private ReqDetails rd; 
  private OutFile lOF;
  private LogFile lLF;
  private RemoteFile rf; 
  /**
   * Starts false and is only ever set to true, by a non-null DEBUG_FLAG parameter; when true,
   * parameters and intermediate values are written to the log.
   */
  private boolean Debug=false;
  public XdoSample() {
    mJConn = null;
  }        
  //Business Logic
  public void runProgram(CpContext ccntxt){
    this.ccntxt=ccntxt;
    mJConn=ccntxt.getJDBCConnection();
    lRC=ccntxt.getReqCompletion();
    lOF=ccntxt.getOutFile();
    lLF=ccntxt.getLogFile();
    rd=ccntxt.getReqDetails();
    ReqGeneralInfo generalInfo = rd.getGeneralInfo();
    // The context must also be an AppsContext for this cast to succeed; its current language code
    // picks the template language passed to processTemplate.
    String lLangCode = ((AppsContext)ccntxt).getCurrLangCode();
    ParameterList plist=ccntxt.getParameterList();
    
    try{
      String templateCode=null;
      String applShortName=null;
      String programName=null;
      Object[] params=null;
      int reqId=0;
      Vector paramVector=new Vector();
            // Variable used for Opening the file as a Template
      String xmlDataFile;
      // Parameters are read in list order. The three named ones and DEBUG_FLAG are kept aside, and
      // every other value is appended to paramVector in arrival order, so that order becomes the
      // child's argument order. E.g. TEMPLATE_CODE=T, P1=a, DEBUG_FLAG=Y, P2=b gives paramVector
      // [a, b].
      while (plist.hasMoreElements()) {
         NameValueType item=plist.nextParameter();
         if( item.getName().equals("TEMPLATE_CODE")){
            templateCode=item.getValue();
        }else if( item.getName().equals("APPL_SHORT_NAME")){
            applShortName=item.getValue();
        }else if( item.getName().equals("PROGRAM_NAME")){
            programName=item.getValue();
        }else if( item.getName().equals("DEBUG_FLAG")){
            // Any non-null value turns debugging on, whatever its text, and the flag itself is
            // never passed on to the child.
            if( item.getValue() !=null){
                Debug=true;
            }
 
            continue;
        }else{
            // Values that come before DEBUG_FLAG in the list are not logged, because Debug is
            // still false when they are read.
            if( Debug ){
                lLF.writeln("param ="+item.getValue(), 1);
            }
            paramVector.addElement(item.getValue());
        }
      }
      if( Debug ){
        lLF.writeln("templateCode="+templateCode, 1);
        lLF.writeln("applShortName="+applShortName, 1);
        lLF.writeln("programName="+programName, 1);
      }
      // All three of application short name, program name and template code must be present. The
      // template code is used only by the later merge, but checking it here means a missing code
      // fails before any child is submitted.
      if( applShortName!=null && programName!=null && templateCode!=null){
        reqId=submitSubReq(applShortName,programName,paramVector);
      }
      else{
        lRC.setCompletion(2, "Invalid Parameters");
        return;
      }
      if( reqId==0 ){
        // the submission or the child request failed; submitSubReq has set the completion
        return;
      }
      xmlDataFile=getXmlDataFile(reqId);
      if( Debug ){
        lLF.writeln("xmlDataFile="+xmlDataFile, 1);
        lLF.writeln("templateCode="+templateCode, 1);
        lLF.writeln("outfile="+lOF.getFileName(),1);
      }
      if( xmlDataFile==null ){
        // getXmlDataFile has set the error completion
        return;
      }
      // The merge reads the child's output as UTF-8 and writes straight to this request's output
      // file, using the program application id of this request. A false result ends the request in
      // failure, naming the template code.
      if( xmlDataFile!=null){
        if (!TemplateHelper.processTemplate(OAApplicationModuleUtil.getOAApplicationModule(ccntxt),
                generalInfo.getProgAppId(), 
                templateCode,
                lLangCode,
                new InputStreamReader(new FileInputStream(xmlDataFile),"UTF-8"),   // data stream
                (byte) 1,
                new FileOutputStream(lOF.getFileName()))) {
          lRC.setCompletion(2, "Template " + templateCode + " could not be processed.");
          return;
        }
      }
      // Reached only when submission, wait, file fetch and merge have all succeeded.
      lRC.setCompletion(0, "Request Completed Normal");
    }
    catch(Exception e){
      lLF.writeln("Exception",1);
      lRC.setCompletion(2, e.toString());
    }finally{
      try{
        // A failure to close is ignored so that releaseJDBCConnection still runs.
        mJConn.close();
      }
      catch(SQLException e){
      }
      ccntxt.releaseJDBCConnection();
    }
  }
  /**
   * Submits the child, marks this request as waiting, then blocks until the child ends. Returns
   * the child request id, or 0 when submission failed or threw before an id came back, or when the
   * wait failed or the child ended deleted, in error or terminated.
   */
  private int submitSubReq(String applShortName,String programName,Vector paramVector){
    ConcurrentRequest subReq = new ConcurrentRequest( mJConn );
    int reqId=rd.getRequestId();
    int subReqId=0;
    PreparedStatement pstmt=null;
    CallableStatement callableStatement=null;
    try{
        // The child gets paramVector as its arguments, with an empty description and start date; a
        // returned id of 0 means the submission was refused.
        subReqId = subReq.submitRequest( applShortName,programName
                                      , ""                // description
                                      , ""                // start date
                                      , false
                                      , paramVector    // parameters passed in
                                      );
        if( subReqId == 0 ){
          lRC.setCompletion(2,"Sub request failed.");
          return subReqId;
        }
        else{
            mJConn.commit();
        }
       // Updates this request's own row, found by rd's request id rather than the child's. Only an
       // update of exactly one row is committed; otherwise it is rolled back and a failure
       // completion is recorded, though the wait below still runs.
       String sql ="update fnd_concurrent_requests "
               +"set phase_code='R',\tstatus_code='W'"
               +"where request_id="+reqId;
       pstmt = mJConn.prepareStatement(sql);
       int rawsProcessed = pstmt.executeUpdate();
       pstmt.close();
       if( rawsProcessed == 1 ){
           mJConn.commit();
       }else {
           mJConn.rollback();
           lRC.setCompletion(2,"Multiple request for one request ID");
       }
       // The anonymous block turns the wait function's boolean into the text 'Successful' or
       // 'Failed' and returns it through the ninth placeholder. Placeholders one to three are
       // inputs, and four to eight receive the function's out values.
       callableStatement=mJConn.prepareCall(
       "declare b boolean; retval varchar2(20);begin b := fnd_concurrent.wait_for_request"
        +"(?,?,?,?,?,?,?,?); if (b) then retval := 'Successful'; else retval := 'Failed'; " 
        +" end if; ? := retval; end;");
       callableStatement.setInt(1,subReqId);
       callableStatement.setInt(2,30);
       callableStatement.setInt(3,86400);
       callableStatement.registerOutParameter(4,Types.VARCHAR);
       callableStatement.registerOutParameter(5,Types.VARCHAR);
       callableStatement.registerOutParameter(6,Types.VARCHAR);
       callableStatement.registerOutParameter(7,Types.VARCHAR);
       callableStatement.registerOutParameter(8,Types.VARCHAR);
       callableStatement.registerOutParameter(9,Types.VARCHAR);
       callableStatement.execute();
       // The variables take placeholders four to nine in order, so x_logfile_node_name holds the
       // 'Successful' or 'Failed' text and statusCode holds the seventh placeholder, the wait
       // call's fourth out value.
       String status=callableStatement.getString(4);
       String phaseCode=callableStatement.getString(5);
       String my_retstr=callableStatement.getString(6);
       String statusCode=callableStatement.getString(7);
       String x_outfile_node_name=callableStatement.getString(8);
       String x_logfile_node_name=callableStatement.getString(9);
       callableStatement.close(); 
       // The child counts as failed when the wait returns 'Failed', or when its status comes back
       // DELETED, ERROR or TERMINATED, in any case.
       if( "Failed".equals(x_logfile_node_name) ||
           statusCode != null &&  (statusCode.equalsIgnoreCase("DELETED")
                                        ||statusCode.equalsIgnoreCase("ERROR")
                                        ||statusCode.equalsIgnoreCase("TERMINATED"))) {
           lRC.setCompletion(2,"Sub request failed.");
           subReqId=0;
       }
    }
    catch (RequestSubmissionException e){
         lLF.writeln("RequestSubmissionException", 1);
         lRC.setCompletion(2, e.toString());
    }
    catch(SQLException e){
      lLF.writeln("SQLException",1);
      lRC.setCompletion(2, e.toString());
    }finally{
      // On the normal path both statements are already closed; closing them again here covers the
      // exception paths.
      try{
        if( pstmt!=null ) pstmt.close();
      }
      catch(SQLException e){
      }
      try{
        if( callableStatement!=null ) callableStatement.close();
      }
      catch(SQLException e){
      }
    }
    return subReqId;
  }
  /**
   * Finds the child request's output file and fetches it from the node that wrote it through
   * RemoteFile, returning a local absolute path. On failure it returns null.
   */
  private String getXmlDataFile( int reqId ){
      String logfilename=null;
      String outFile=null;
      String remoteNodeName;
      try{
        // Details are loaded for the child id to get its output file name; the node that wrote the
        // file is read by a separate query.
        ReqDetails currRD=new ReqDetails(reqId);
        currRD.getDetails(mJConn);
        outFile=currRD.getGeneralInfo().getOutFileName();
        String x_sql ="select OUTFILE_NODE_NAME from FND_CONCURRENT_REQUESTS where request_id="+reqId;
        PreparedStatement stmt = mJConn.prepareStatement( x_sql );
        ResultSet rset = stmt.executeQuery();
        rset.next();
        remoteNodeName = rset.getString(1); 
        rset.close();
        stmt.close();
        if( Debug ){ 
          lLF.writeln("Node Name=="+remoteNodeName,1);
        }
        // RemoteFile is given the node name, the file name and the "TEXT" mode. The absolute path
        // of the file it returns replaces the name, so the caller gets a local path it can open
        // with FileInputStream.
        rf=new RemoteFile(ccntxt, remoteNodeName, outFile, "TEXT");
        outFile=rf.getFile().getAbsolutePath();
      }
      catch (ReqNotFoundException e) {
        lLF.writeln("ReqNotFoundException", 1);
        lRC.setCompletion(2, e.toString());
      }
      catch(FileAccessException e) {
        lLF.writeln("FileAccessException",1);
        lRC.setCompletion(2, e.toString());
        outFile=null;
      }
      catch(SQLException e){
        lLF.writeln("SQLException",1);
        lRC.setCompletion(2, e.toString());
        outFile=null;
      }
      return outFile;
  }
}
