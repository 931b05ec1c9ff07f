/*
 * Concurrent program that runs another concurrent program as a child, waits for it, and applies a
 * template to the child's XML output to produce this request's output. runProgram stores the
 * context, connection, completion, output and log objects in fields, collects the parameters, then
 * calls submitSubReq and getXmlDataFile. Those helpers read the fields and record any failure in
 * the shared ReqCompletion instead of throwing. A zero request ID or a null file path from them
 * tells runProgram that the completion is already set, so it only returns.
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


/**
 * Title:        TemplateProcessor<br>
 * Description:  This is the concurrent program that processes a given template<br>
 */
public class TemplateProcessCp implements JavaConcurrentProgram {
	public static final String RCS_ID = "$Header: TemplateProcessCp.java 115.11 2004/08/07 00:51:47 builder noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.cp");

	/**
	 * Per-run state assigned at the start of runProgram; the private helpers depend on it, so they
	 * only work during a run.
	 */
	private CpContext ccntxt;
	private Connection mJConn;
	private ReqCompletion lRC;
	private ReqDetails rd;
	private OutFile lOF;
	private LogFile lLF;
	private RemoteFile rf;	
	/**
	 * Turned on once a DEBUG_FLAG parameter with any non-null value is read; parameters read
	 * before that one are not logged.
	 */
	private boolean Debug = false;

	/**
	 * Constructor
	 */
	public TemplateProcessCp() {
		mJConn = null;
	}



	/**
	 * Standard interface that this CP will be executed by CP
	 * @param cpc CpContext obj
	 */
	public void runProgram(CpContext cpc) {
		ccntxt = cpc;
		mJConn = ccntxt.getJDBCConnection();
		lRC = ccntxt.getReqCompletion();
		lOF = ccntxt.getOutFile();
		lLF = ccntxt.getLogFile();
		rd = ccntxt.getReqDetails();
		ReqGeneralInfo lGI = rd.getGeneralInfo();
		// Language code of the current session, passed unchanged to the template lookup.
		String langCode = ((AppsContext)ccntxt).getCurrLangCode();
		ParameterList lParams = ccntxt.getParameterList();


		try {
			String templateCode=null, applShortName=null, programName=null, debugFlag=null;
			int requestID = 0;
			Vector subReqParams = new Vector(); //Vector to hold sub-req parameters
			//Fetch parameters
			NameValueType nvt;
			while (lParams.hasMoreElements()) {
				nvt = lParams.nextParameter();

				if (nvt.getName().equals("TEMPLATE_CODE")) {
					//Required - Template Code
					templateCode = nvt.getValue();
				} else if(nvt.getName().equals("APPL_SHORT_NAME")) {
					//Required - Application and Program names to run to get data
					applShortName = nvt.getValue();
				} else if(nvt.getName().equals("PROGRAM_NAME")) {
					programName = nvt.getValue();
				} else if (nvt.getName().equals("DEBUG_FLAG")) {
					if(nvt.getValue()!= null){
						Debug=true;
					}
				} 
				else {
					if(Debug) lLF.writeln("param ="+nvt.getValue(), 1);
					// Each parameter not named above is forwarded to the child request in the
					// order received. Example: TEMPLATE_CODE, P1, PROGRAM_NAME, P2 forwards P1
					// then P2.
					subReqParams.addElement(nvt.getValue());
				} 
			}

			if(Debug){
				lLF.writeln("templateCode="+templateCode, 1);
				lLF.writeln("applShortName="+applShortName, 1);
				lLF.writeln("programName="+programName, 1);
			}

			// All three names must be present; if one is missing, the run ends with Invalid
			// Parameters before anything is submitted.
			if(applShortName != null && programName != null && templateCode !=null){
				//Submit sub-request for child program
				requestID = submitSubReq(applShortName,programName,subReqParams);
			}else{
				lRC.setCompletion(2,"Invalid Parameters");
				return;
			}
			if (requestID == 0) {
				// the submission or the child request failed; submitSubReq has set the completion
				return;
			}

	
			//Fetch datafile
			String xmlDataFile=getXmlDataFile(requestID);

			if(Debug){
				lLF.writeln("xmlDataFile="+xmlDataFile, 1);
				lLF.writeln("templateCode="+templateCode, 1);
				lLF.writeln("outfile="+lOF.getFileName(), 1);
			}

			if (xmlDataFile!=null) {
					// The child's data file is read as UTF-8 and the result goes to this request's
					// output file. The template is looked up under this program's application ID,
					// not the child's, using the session language code. A false return is reported
					// as a template that could not be processed.
					if (!TemplateHelper.processTemplate(OAApplicationModuleUtil.getOAApplicationModule(ccntxt),
						lGI.getProgAppId(), 
						templateCode, 
						langCode,
						new InputStreamReader(new FileInputStream(xmlDataFile),"UTF-8"),
						(byte) 1, 
						new FileOutputStream(lOF.getFileName()))) {
						lRC.setCompletion(2, "Template " + templateCode + " could not be processed.");
						return;
					}
			} else {
				// getXmlDataFile has set the completion
				return;
			}
													
			lRC.setCompletion(0, "Request Completed Normal");

		} catch (Exception e) {

			lLF.writeln("Exception",1);
			// Any other exception, such as a FileNotFoundException when opening the data file,
			// becomes completion status 2 with the exception's text.
			lRC.setCompletion(2,e.toString());

		} finally {
			// close the connection
			try {
				// The connection is closed directly and then released to the context; a close
				// error is ignored so the release still happens.
				mJConn.close();
			} catch (SQLException fe) {
			}
			ccntxt.releaseJDBCConnection();
		}
	}

	/**
	 * private method that executes the report program and returns the request id
	 */
	private int submitSubReq( String Application, String Program, Vector params) {

		// Submission, the parent update and the wait all use mJConn, and each step commits its own
		// work.
		ConcurrentRequest mcreq = new ConcurrentRequest(mJConn);
		int reqS = rd.getRequestId();

		int reqID=0;
		PreparedStatement pstmt = null;
		CallableStatement lCallStmt = null;

		try {

			// The Vector's values become the child's arguments; an ID of zero is treated as a
			// failed submission.
			reqID = mcreq.submitRequest(Application, Program, "", "", false, params);

			if (reqID == 0) {
				lRC.setCompletion(2, "Sub request failed.");
				return reqID;
			}else{
				mJConn.commit();
			}
			

			//Update the parent request phase status 
			String query = "update fnd_concurrent_requests set phase_code='R',"+
			"	status_code='W'"+
			"where request_id="+reqS;
			

			// Sets phase_code R and status_code W on this parent request by its ID. Exactly one
			// updated row is committed. Any other count is rolled back and recorded as an error,
			// and the method still goes on to wait for the child.
			pstmt = mJConn.prepareStatement( query );
			int rowsAffected = pstmt.executeUpdate();

			pstmt.close();

			if(rowsAffected==1){
				mJConn.commit();
			}else{
				mJConn.rollback();
				lRC.setCompletion(2, "Multiple request for one request ID");
			}

			// Same wait as the PL/SQL block in JCP4XMLPublisher45, with positional markers: 1 the
			// child ID, 2 poll interval 30, 3 maximum wait 86400, 4 to 8 phase, status, developer
			// phase, developer status and message, and 9 the text Successful or Failed.
			lCallStmt = mJConn.prepareCall(
														"declare b boolean; retval varchar2(20);" +
														"begin b := fnd_concurrent.wait_for_request(?,?,?,?,?,?,?,?); " +
														"if (b) then retval := 'Successful'; else retval := 'Failed';  end if; ? := retval; end;");
	
			String lPhase, lStatus, lDevPhase, lDevStatus, lMessage, lRetVal;
			
			lCallStmt.setInt(1,reqID); //input, request_id;
			lCallStmt.setInt(2,30);    //input, interval
			lCallStmt.setInt(3,86400); //input, max wait
			lCallStmt.registerOutParameter(4,java.sql.Types.VARCHAR);
			lCallStmt.registerOutParameter(5,java.sql.Types.VARCHAR); 
			lCallStmt.registerOutParameter(6,java.sql.Types.VARCHAR); 
			lCallStmt.registerOutParameter(7,java.sql.Types.VARCHAR);
			lCallStmt.registerOutParameter(8,java.sql.Types.VARCHAR);
			lCallStmt.registerOutParameter(9,java.sql.Types.VARCHAR);
				
			lCallStmt.execute();
			
			
			lPhase	= lCallStmt.getString(4);
			lStatus	= lCallStmt.getString(5);
			lDevPhase	= lCallStmt.getString(6);
			lDevStatus	= lCallStmt.getString(7);
			lMessage	= lCallStmt.getString(8);
			lRetVal		= lCallStmt.getString(9);

			lCallStmt.close();
	
			// The child counts as failed when its developer phase is not COMPLETE, a null phase
			// included, or when its developer status is DELETED, ERROR, CANCELLED or TERMINATED;
			// then the completion is set and 0 is returned.
			if (
				!"COMPLETE".equalsIgnoreCase(lDevPhase) ||
				(lDevStatus != null) && 
				(lDevStatus.equalsIgnoreCase("DELETED") || 
				lDevStatus.equalsIgnoreCase("ERROR") ||
				lDevStatus.equalsIgnoreCase("CANCELLED") ||
				lDevStatus.equalsIgnoreCase("TERMINATED"))

			)
			{	
				lRC.setCompletion(2, "Sub request failed.");
				reqID = 0;
			}

		}catch (RequestSubmissionException rse){
			// A submission exception leaves reqID at 0, while an SQL failure after a successful
			// submission returns the nonzero child ID with an error completion already recorded.
			lLF.writeln("RequestSubmissionException",1);
			lRC.setCompletion(2,rse.toString());

		}catch (SQLException s) {
			lLF.writeln("SQLException",1);
			lRC.setCompletion(2,s.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (SQLException ce) {
			}
			try {
				if (lCallStmt != null) lCallStmt.close();
			} catch (SQLException ce) {
			}
		}

		// Returns 0 when the submission returned 0 or threw before assignment, or when the child
		// did not complete or ended deleted, in error, cancelled or terminated. Errors are recorded in lRC, not thrown.
		return reqID;
	}

	/**
	 * Retrieve the dataFile generated by the requestID that was submitted
	 */
	private String getXmlDataFile(int subReqID){
		String inputFileName = null;
		String outfile_node_name = null;

		try {
			//Get details from FND to identify the file
			ReqDetails rd = new ReqDetails(subReqID);
			rd.getDetails(mJConn);
			inputFileName = rd.getGeneralInfo().getOutFileName();

			//Get outFileNode
			String nodeQuery = "select OUTFILE_NODE_NAME from FND_CONCURRENT_REQUESTS where request_id="+subReqID;
			// The output node comes from FND_CONCURRENT_REQUESTS; only the first row is read.
			PreparedStatement pstmt2 = mJConn.prepareStatement( nodeQuery );
			ResultSet rs2 = pstmt2.executeQuery();  
			rs2.next();
			outfile_node_name= rs2.getString(1);
			rs2.close();
			pstmt2.close();
			if(Debug) lLF.writeln("Node Name=="+outfile_node_name, 1);

			// RemoteFile copies the child's output from that node as text, and the local absolute
			// path replaces the remote name as the return value.
			rf = new RemoteFile(ccntxt, outfile_node_name,inputFileName,"TEXT");
			inputFileName=rf.getFile().getAbsolutePath();
			
		} catch (ReqNotFoundException rnfe) {
			// Each handled failure logs its type, sets completion status 2 and returns null, which
			// runProgram takes as its signal to stop.
			lLF.writeln("ReqNotFoundException",1);
			lRC.setCompletion(2,rnfe.toString());
			inputFileName = null;
		} catch (FileAccessException fae) {
			lLF.writeln("FileAccessException",1);
			lRC.setCompletion(2,fae.toString());
			inputFileName = null;
		} catch (SQLException e) {
			lLF.writeln("SQLException",1);
			lRC.setCompletion(2,e.toString());
			inputFileName = null;
		}

		return inputFileName;
	}

}
