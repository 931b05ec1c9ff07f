/*
 * Runs as a concurrent program that waits for another concurrent request to finish, then merges
 * that request's XML output with a stored template into this request's output file. runProgram
 * reads the parameters and works out the template language and territory through parseLocale,
 * which falls back to getDefaultLocale and the database. It then runs SQL and PL/SQL on the
 * context's JDBC connection to relabel this request, wait until the report request ends, and find
 * that request's output file. The XML is fetched through RemoteFile and streamed, together with
 * the output file, into TemplateHelper.processTemplate, and the outcome is reported through
 * ReqCompletion; the helpers use the context and log file that runProgram stores in fields first.
 */
package oracle.apps.xdo.oa.cp;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.JavaConcurrentProgram;
import oracle.apps.fnd.cp.request.LogFile;
import oracle.apps.fnd.cp.request.RemoteFile;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.cp.request.ReqDetails;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;

/**
 * OA Concurrent Program:
 * XML Report Publisher 4.5
 * Java Class: oracle.apps.xdo.oa.cp.JCP4XMLPublisher45
 *
 * Waits for an XML report request to complete and applies a template
 * to its output to generate PDF.
 */
public class JCP4XMLPublisher45 implements JavaConcurrentProgram {
  public static final String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/oa/cp/JCP4XMLPublisher45.java,v 1.2 2004/08/10 20:38:07 devuser Exp $";
  /**
   * Evaluated in the static initializer, so the version header is registered with VersionInfo when
   * the class loads; the field keeps the result of that call.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.cp");


  /**
   * Context and log file of the current run, stored by runProgram before any helper is called,
   * because parseLocale, getDefaultLocale and the logging read them.
   */
  private CpContext ccntxt;
  private LogFile lfile;

  /**
   * Set from the DebugFlag parameter; only the exact value Y turns on the extra log lines in
   * runProgram and in the helpers.
   */
  private boolean debug = false;


  /**
   * Constructor
   */
  public JCP4XMLPublisher45() {
  }

  /**
   * Standard Interface that Concurrent Processing
   * will execute.
   *
   * @param context CpContext obj
   */
  public void runProgram(CpContext context) {
    lfile = context.getLogFile();
    lfile.writeln("XML Report Publisher 4.5", 0);
    // Must be set before parseLocale runs, since getDefaultLocale casts it to AppsContext and
    // opens its JDBC connection.
    ccntxt = context;
    Connection mJConn = ccntxt.getJDBCConnection();
    ParameterList lParams = ccntxt.getParameterList();
    ReqCompletion lRC = ccntxt.getReqCompletion();

    String allParameters = null;
    int reportRequestID = 0;
    String reportTemplate = null;
    int reportApplicationID = 0;
    String templateLocale = null;
    // Defaults to N, so a missing DebugFlag parameter leaves debug off and the equals call after
    // the loop still has a non-null receiver.
    String debugFlag = "N";

    ReqDetails rd = ccntxt.getReqDetails();
    // ID of this running request, distinct from reportRequestID, which names the report request
    // being waited on.
    int siteRequestID = rd.getRequestId();

    // look up for parameters
    while (lParams.hasMoreElements()) {
      // Parameters are matched by exact, case-sensitive name and unknown names are ignored;
      // ReportRequestID and ReportApplicationID go through Integer.parseInt, so a non-numeric
      // value throws NumberFormatException here, before the try block.
      NameValueType nvt = lParams.nextParameter();
      allParameters =
          allParameters + nvt.getName() + ":" + nvt.getValue();
      if (nvt.getName().equals("ReportTemplate")) {
        reportTemplate = nvt.getValue();

      } else if (nvt.getName().equals("ReportRequestID")) {
        reportRequestID = Integer.parseInt(nvt.getValue());

      } else if (nvt.getName().equals("ReportApplicationID")) {
        reportApplicationID = Integer.parseInt(nvt.getValue());
      } else if (nvt.getName().equals("TemplateLocale")) {
        templateLocale = nvt.getValue();
      } else if (nvt.getName().equals("DebugFlag")) {
        debugFlag = nvt.getValue();
      }
    }

    // Decided before parseLocale is called so that its debug lines are written.
    debug = debugFlag.equals("Y");

    if (debug) {
      lfile.writeln("Request ID: " + siteRequestID,
                    1);
      lfile.writeln("All Parameters: " + lParams.getString(),
                    1);
      lfile.writeln("Report Template: " + reportTemplate,
                    1);
      lfile.writeln("Report Req ID: " + reportRequestID,
                    1);
      lfile.writeln("Report Appl ID: " + reportApplicationID,
                    1);
      lfile.writeln("Template Locale: " + templateLocale,
                    1);
      lfile.writeln("Debug Flag: " + debugFlag,
                    1);
    }

    OracleCallableStatement lCallStmt = null;
    OutputStream os = null;
    InputStream is = null;
    try {
      String lang = null;
      String terr = null;
      // Example: TemplateLocale en-US gives lang en and terr US; fr gives fr and territory 00; an
      // empty or missing value takes the ISO codes of the session language from fnd_languages.
      String[] locale = parseLocale(templateLocale);
      lang = locale[0];
      terr = locale[1];


      // 1. update current request description with program name.
      lfile.writeln("Updating request description",
                    0);
      // Copies the user-visible program name of the report request into this request's
      // DESCRIPTION; :1 is the report request and :2 is this request. The update is committed at
      // once, so the new description is kept whatever fails later.
      lCallStmt =
        (OracleCallableStatement)mJConn.prepareCall("update FND_CONCURRENT_REQUESTS " +
                                                    "set    DESCRIPTION= " +
                                                    "       ( select USER_CONCURRENT_PROGRAM_NAME " +
                                                    "          from   FND_CONC_REQ_SUMMARY_V " +
                                                    "          where  request_id= :1 " +
                                                    ") " +
                                                    "where  request_id = :2 ");

      // Bind the IN parameters
      ((OraclePreparedStatement)lCallStmt).setInt(1, reportRequestID);
      ((OraclePreparedStatement)lCallStmt).setInt(2, siteRequestID);
      ((OraclePreparedStatement)lCallStmt).execute();
      lCallStmt.close();
      mJConn.commit();
      if (debug) lfile.writeln("Updated description",
                  0);

      // 2. wait for child
      // wait for report program to complete
      lfile.writeln("Waiting for XML request",
                    0);
      // Blocks inside the database until the report request ends. Bind 1 is the request to wait
      // on; 2 and 3 are the poll interval 30 and the maximum wait 86400; 4 to 8 receive phase,
      // status, developer phase, developer status and message; 9 turns the Boolean result into the
      // text Successful or Failed.
      lCallStmt =
          (OracleCallableStatement)mJConn.prepareCall("declare b boolean; retval varchar2(20);" +
                                                      "begin b := fnd_concurrent.wait_for_request(:1,:2,:3,:4,:5,:6,:7,:8);" +
                                                      "if (b) then retval := 'Successful'; else retval := 'Failed'; end if; :9 := retval; end;");
      // Bind the IN parameters
      ((OraclePreparedStatement)lCallStmt).setInt(1,
                                                  reportRequestID);
      ((OraclePreparedStatement)lCallStmt).setInt(2, 30);
      ((OraclePreparedStatement)lCallStmt).setInt(3, 86400);

      // Bind the OUT parameters
      lCallStmt.registerOutParameter(4, OracleTypes.VARCHAR, 0,
                                     15); // (chr15) /* lPhase */
      lCallStmt.registerOutParameter(5, OracleTypes.VARCHAR, 0,
                                     15); // (chr15) /* lStatus */
      lCallStmt.registerOutParameter(6, OracleTypes.VARCHAR, 0,
                                     15); // (chr15) /* lDevPhase */
      lCallStmt.registerOutParameter(7, OracleTypes.VARCHAR, 0,
                                     15); // (chr15) /* lDevStatus */
      // OUT CHAR (240) /* lMessage */
      lCallStmt.registerOutParameter(8, OracleTypes.VARCHAR, 0,
                                     240); // (chr240)
      lCallStmt.registerOutParameter(9, OracleTypes.VARCHAR, 0,
                                     20); // (chr20) /* lRetVal */

      // Execute and fetch
      ((OraclePreparedStatement)lCallStmt).execute();
      String lPhase = lCallStmt.getString(4); // (chr15)
      String lStatus = lCallStmt.getString(5); // (chr15)
      String lDevPhase = lCallStmt.getString(6); // (chr15)
      String lDevStatus = lCallStmt.getString(7); // (chr15)
      String lMessage = lCallStmt.getString(8); // (chr240)
      String lRetVal = lCallStmt.getString(9); // (chr20)
      lCallStmt.close();

      if (debug) {
        lfile.writeln("lPhase: " + lPhase,
                      0);
        lfile.writeln("lStatus: " + lStatus, 0);
        lfile.writeln("lDevPhase: " + lDevPhase,
                      0);
        lfile.writeln("lDevStatus: " + lDevStatus,
                      0);
        lfile.writeln("lMessage: " + lMessage, 0);
        lfile.writeln("lRetVal: " + lRetVal, 0);
      }

      // A Failed return stops the run with completion status 2, and so does a developer status of
      // DELETED, ERROR or TERMINATED even when the wait itself succeeded; the return still passes
      // through the finally block, which releases the connection.
      if (lRetVal.equals("Failed")) {
        lfile.writeln("Sub request failed.",
                      0);
        lRC.setCompletion(2, "Sub request failed.");
        return;
      }
      if (lDevStatus != null &&
          (lDevStatus.equalsIgnoreCase("DELETED") ||
           lDevStatus.equalsIgnoreCase("ERROR") ||
           lDevStatus.equalsIgnoreCase("TERMINATED"))) {
        lfile.writeln("Sub request failed.",
                      0);
        lfile.writeln(lMessage, 0);
        lRC.setCompletion(2, "Sub request failed.");
        return;
      }

      // 3. get outfile
      lfile.writeln("Retrieving XML request information",
                    0);
      // Reads where the report request wrote its output: the node name and the file path on that
      // node. Only the first row is read.
      OraclePreparedStatement lStmt =
        (OraclePreparedStatement)mJConn.prepareStatement("select OUTFILE_NODE_NAME, OUTFILE_NAME " +
                                                         "from FND_CONCURRENT_REQUESTS " +
                                                         "where request_id= :1");

      lStmt.setInt(1, reportRequestID);
      OracleResultSet rs1 =
        (OracleResultSet)lStmt.executeQuery();
      rs1.next();
      String outfile_node_name = rs1.getString(1);
      String outfile_name = rs1.getString(2);
      rs1.close();
      lStmt.close();
      if (debug) {
        lfile.writeln("Node Name:" + outfile_node_name,
                      1);
      }

      // 4. get datafile
      lfile.writeln("Preparing parameters",
                    0);

      // The template result is written to this request's own output file, so it becomes the output
      // of this concurrent request.
      String pdfFileName = ccntxt.getOutFile().getFileName();
      if (debug)
        lfile.writeln("PDF output =" + pdfFileName,
                      1);
      os =
        new FileOutputStream(pdfFileName);

      // RemoteFile brings the report output from its node as a text file, and the absolute path of
      // the local copy is opened as the XML input.
      String xmlFileName =
        (new RemoteFile(ccntxt, outfile_node_name, outfile_name,
                      "TEXT")).getFile().getAbsolutePath();
      if (debug)
        lfile.writeln("inputfilename =" + xmlFileName,
                      1);

      if (xmlFileName == null || xmlFileName.equals(""))
        lRC.setCompletion(2,
                          "Error has occured. Please check the log file");
      is =
        new FileInputStream(xmlFileName);

      if (debug) {
        lfile.writeln("Apps Short: " +
                      ((AppsContext)ccntxt).getAppInfo(reportApplicationID).getShortName(),
                      1);
        lfile.writeln("Templ Code: " + reportTemplate,
                      1);
        lfile.writeln("Templ Lang: " + lang,
                      1);
        lfile.writeln("Templ Terr: " + terr,
                      1);
      }

      // 5. call PDF class
      lfile.writeln("Process template", 0);
      // The application short name is resolved from ReportApplicationID. The template is selected
      // by that name, the ReportTemplate code and the parsed language and territory, then applied
      // to the XML stream, with the result written to os.
      TemplateHelper.processTemplate(ccntxt,
                                     ((AppsContext)ccntxt).getAppInfo(reportApplicationID).getShortName(),
                                     reportTemplate, lang, terr, is,
                                     (byte) 1,
                                     null, os);
      // Streams are closed before success is reported so the output file is complete; the finally
      // block closes them again, which file streams ignore.
      is.close();
      os.close();

      lfile.writeln("-------------------------------------------------------------------------------------",
                    1);
      lfile.writeln("Generated PDF Successfully.",
                    0);
      lfile.writeln("-------------------------------------------------------------------------------------",
                    1);

      lRC.setCompletion(0,
                        "Request Completed Normal");

    } catch (SQLException sqle) {
      // Each failure is logged with its stack trace and reported as completion status 2 with the
      // exception message; SQLException and XDOException are caught ahead of the general
      // Exception.
      lfile.writeln("--SQLException", 1);
      lfile.writeln(getErrorStack(sqle), 1);

      lRC.setCompletion(2,
                        sqle.getMessage());

    } catch (XDOException xe) {
      lfile.writeln("--XDOException", 1);
      lfile.writeln(getErrorStack(xe), 1);

      lRC.setCompletion(2, xe.getMessage());

    } catch (Exception e) {
      lfile.writeln("--Exception", 1);
      lfile.writeln(e.getMessage(), 1);
      lfile.writeln(getErrorStack(e), 1);

      lRC.setCompletion(2, e.getMessage());
    } finally {
      // Runs after success, after an early return or after an exception. Errors from close are
      // swallowed so they cannot replace the completion already set, and the JDBC connection is
      // handed back to the context in every case.
      try { if (lCallStmt != null) lCallStmt.close(); } catch (Exception ce) { }
      try { if (is != null) is.close(); } catch (Exception ce) { }
      try { if (os != null) os.close(); } catch (Exception ce) { }

      // close the connection
      ccntxt.releaseJDBCConnection();
    }
  }

  /**
   * Splits a locale of the form language-territory at the first hyphen. Example: zh-TW gives zh
   * and TW, and a-b-c gives a and b-c. A value with no hyphen, or one starting with a hyphen such
   * as -US, is kept whole as the language with territory 00. Null or empty falls back to
   * getDefaultLocale.
   */
  private String[] parseLocale(String fullLocale) throws Exception {
    if (debug) lfile.writeln("parseLocale", 0);

    String[] result = new String[2];
    String lang = null;
    String terr = null;
    int idx = 0;

    if (fullLocale != null && !"".equals(fullLocale)) {
      idx = fullLocale.indexOf("-");

      if (idx > 0) {
        lang = fullLocale.substring(0, fullLocale.indexOf("-"));
        terr =
            fullLocale.substring(fullLocale.indexOf("-") + 1);
      } else {
        lang = fullLocale;
        terr = "00";
      }
    } else {
      String[] defaultLang = getDefaultLocale();
      lang = defaultLang[0];
      terr = defaultLang[1];
    }

    result[0] = lang;
    result[1] = terr;

    return result;
  }

  /**
   * Derives the locale from the request's session NLS language, which AppsContext first maps to a
   * language code. fnd_languages then supplies the ISO language, lowercased with Locale.US so the
   * default locale's case rules don't apply, and the ISO territory. A query failure propagates,
   * and runProgram's catch blocks turn it into completion status 2.
   */
  private String[] getDefaultLocale() throws Exception {
    if (debug) lfile.writeln("getDefaultLocale", 0);
    String[] result = new String[2];
    String lang = null;
    String terr = null;

    // Language Code is shortName, used for lookup
    String langCode =
        ((AppsContext)ccntxt).getLangCode(ccntxt.getReqDetails().getSessInfo().getNlsLanguage());
    lang = langCode;
    terr = "00";

    // Actual language and territory code - used for template processing.
    OraclePreparedStatement st =
    (OraclePreparedStatement)ccntxt.getJDBCConnection().prepareStatement("select iso_language, " +
                          "iso_territory from fnd_languages " +
                          "where language_code = :1 ");
    st.setString(1, langCode);
    try {
      OracleResultSet rs1 =
        (OracleResultSet)st.executeQuery();
      rs1.next();

      lang = rs1.getString(1).toLowerCase(Locale.US);
      terr = rs1.getString(2);
    } finally {
      // The statement is closed whether or not the query throws; the exception itself still
      // propagates to the caller.
      st.close();
    }

    result[0] = lang;
    result[1] = terr;

    if (debug) lfile.writeln("Default Lang: " + lang,
                0);
    if (debug) lfile.writeln("Default Terr: " + terr,
                0);

    return result;
  }

  /**
   * Renders the full stack trace into a string for the log; if rendering fails, the message of the
   * secondary exception is returned instead, and that message may be null.
   */
  private String getErrorStack(Exception e) {
    String errorStack = null;
    try {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      pw.flush();
      pw.close();
      sw.close();
      errorStack = sw.toString();
    } catch (Exception exX) {
      errorStack = exX.getMessage();
    }
    return errorStack;
  }

}
