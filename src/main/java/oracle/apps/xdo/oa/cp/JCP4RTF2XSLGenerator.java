/*
 * Regenerates stored XSL templates from their RTF template sources, run as a concurrent request.
 * runProgram reads its parameters and queries XDO_LOBS for each RTF source paired with an XSL-FO
 * or eText template of the same code, language and territory. For each row it copies the RTF into
 * memory, runs the RTF parser or the EFT processor on it, and writes the result back with
 * LobHelper.updateLob. Each result is tagged with the current parser or processor module name,
 * which lets a later OUTDATED run pick only templates whose tag differs. The request completes
 * with status 0 after all rows, or with status 2 at the first exception.
 */
package oracle.apps.xdo.oa.cp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.JavaConcurrentProgram;
import oracle.apps.fnd.cp.request.LogFile;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.apps.xdo.oa.util.CoreHelper;
import oracle.apps.xdo.oa.util.OAXDOLogImpl;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleStatement;

public class JCP4RTF2XSLGenerator implements JavaConcurrentProgram
{
  public static final String RCS_ID = "$Header: JCP4RTF2XSLGenerator.java 115.0 $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.cp");
    /**
     * Values matched against the xdo_file_type of each fetched template row to choose the
     * generator.
     */
    public static final String TYPE_RTF = "RTF";
    public static final String FILE_TYPE_XSL_FO = "XSL-FO";
    public static final String FILE_TYPE_ETEXT = "XSL-ETEXT";

    /**
     * These fields are set at the start of each runProgram call and hold the request context, log
     * and JDBC connection for that run.
     */
    private CpContext ccntxt;
  private LogFile lfile;
  /**
   * True only when the DebugFlag parameter is Y; it adds the SQL text to the log.
   */
  private boolean debug=false;
  private Connection mJConn;
  /**
   * Constructor
   */
  public JCP4RTF2XSLGenerator()
  {

  }

  /**
   * This program generates XSL-FO and eText XSL files from the RTF
   * templates in the database.
   *
   */
  public void runProgram(CpContext ccntxt)
  {

    lfile = ccntxt.getLogFile();
    this.ccntxt = ccntxt;
    mJConn = ccntxt.getJDBCConnection();
    ParameterList pl = ccntxt.getParameterList();
    ReqCompletion rc = ccntxt.getReqCompletion();
    NameValueType elt;
    String params = null;

    int iTemplatesParsed = 0;
    String debugFlag = "N";
    // ALL regenerates every matching template; the pCriteria parameter may replace it.
    String criteria = "ALL";
    String moduleName="";

    // Initialize variables.
    String version=null;
    try
    {
        // The version is read by reflection. If the class or field is missing, the error is logged
        // and version stays null, so the module names end in "null".
        Class metaClass = Class.forName("oracle.apps.xdo.common.MetaInfo");
        version = (String)metaClass.getField("VERSION_SHORT").get(null);
    }
    catch(Exception e)
    {
        lfile.writeln(e.toString(), 0);
    }
    lfile.writeln("RTF Parser Version No: " + version, 1);
    // Module names stored as the program tag of each generated template: RTF2XSLParser plus the
    // version for XSL-FO, and EFTProcessor plus the version for eText.
    moduleName = "RTF2XSLParser " + version;
    String astModule = moduleName;

    moduleName = "EFTProcessor "+version;
    String etextModule = moduleName;

    int reqid = ccntxt.getReqDetails().getRequestId();
    String appln = ccntxt.getReqDetails().getGeneralInfo().getApplShortName();
    // The application id is looked up from the short name only to be logged.
    int appid = ((AppsContext)ccntxt).getAppId(appln);
    lfile.writeln("Request ID: " + reqid, 1);
    lfile.writeln("Application ID: " + appid, 1);
    lfile.writeln("Application Short Name: " + appln, 1);
    String templateCode = null;
    String sourceFile = null;
    String language = null;
    String territory = null;
    
    while (pl.hasMoreElements())
    {
      elt = pl.nextParameter();
      params += elt.getName() + ":" + elt.getValue();
      if (elt.getName().equals("pCriteria"))
        criteria = elt.getValue();
      else if (elt.getName().equals("DebugFlag"))
      {
          debugFlag = elt.getValue();
      }

    }
    debug = debugFlag.equals("Y");
    lfile.writeln("Debug Flag: " + debugFlag, 1);

    OracleResultSet rs = null;
    OraclePreparedStatement ps = null;
    try
    {


      lfile.writeln("Retrieving RTF files... ", 0);
        // Self-join pairing each RTF TEMPLATE_SOURCE row with the XSL-FO or XSL-ETEXT TEMPLATE row
        // of the same code, language and territory; the program tag falls back to PROGRAM. With
        // OUTDATED only rows whose tag differs from both current module names qualify, with ALL
        // every pair qualifies, and any other criteria value selects nothing.
        ps = (OraclePreparedStatement)mJConn.prepareStatement("select a.LOB_CODE,a.LANGUAGE,a.TERRITORY,a.FILE_NAME, "+ 
        " b.file_name xslfilename, "+
        " NVL(b.PROGRAM_TAG,b.PROGRAM) PROGRAM, "+
        " b.xdo_file_type, "+
        " a.application_short_name from XDO_LOBS a, XDO_LOBS b "+
        " where a.lob_code=b.lob_code and a.language=b.language and a.territory=b.territory and a.lob_type='TEMPLATE_SOURCE' "+
        " and a.xdo_file_type='RTF' and b.lob_type='TEMPLATE' "+
        " and (b.xdo_file_type='XSL-FO' or b.xdo_file_type='XSL-ETEXT') "+
        " and (( ? = 'OUTDATED' and  NVL(b.PROGRAM_TAG,b.PROGRAM) != ?  and NVL(b.PROGRAM_TAG,b.PROGRAM) != ?)  "+
        " or ( ? ='ALL' )) ");
        
        // Criteria is bound at both positions 1 and 4 because the statement tests it in each
        // branch of the OR.
        ps.setString(1,criteria);
        ps.setString(2,astModule);
        ps.setString(3,etextModule);
        ps.setString(4,criteria);

        if(debug)
        {
            lfile.writeln("SQL : "+((OracleStatement)ps).getOriginalSql(),0);
        }
        rs = (OracleResultSet)ps.executeQuery();
        
       // Routes the XDO logger into the request log before the parser and processor run.
       Logger.setLog(new OAXDOLogImpl( ((Context)ccntxt).getLog()));

      while (rs.next())
      {
        // Counts each fetched row before it is generated; the count is logged as the total at the
        // end.
        iTemplatesParsed++;
        /*
        * SQL
         select a.LOB_CODE,a.LANGUAGE,a.TERRITORY,a.FILE_NAME,
          b.file_name xslfilename,
          NVL(b.PROGRAM_TAG,b.PROGRAM) PROGRAM,
          b.xdo_file_type,
          a.application_short_name from XDO_LOBS a, XDO_LOBS b
        where a.lob_code=b.lob_code and a.language=b.language and a.territory=b.territory
        and a.lob_type='TEMPLATE_SOURCE' and a.xdo_file_type='RTF'
        and b.lob_type='TEMPLATE'
        */
        templateCode = rs.getString(1);
        language= rs.getString(2);
        territory= rs.getString(3);
        sourceFile = rs.getString(4);
        String xslFile = rs.getString(5);
        String program = rs.getString(6);        
        String xdoFileType = rs.getString(7);        
        // The application short name is replaced by the one on the row, so templates of any
        // application are handled.
        appln = rs.getString(8);
        lfile.writeln("<-------------->", 0);
        lfile.writeln("--Template Code :" + templateCode, 0);        
        lfile.writeln("--Language :" + language ,0);
        lfile.writeln("--Territory :" + territory ,0);
        lfile.writeln("--RTF File : " + sourceFile ,0);
        lfile.writeln("--File Type : "+ xdoFileType, 0);
        // The RTF source stream for this code, language and territory is closed in the finally
        // below, even when copying fails.
        InputStream in = TemplateHelper.getTemplateSourceFile(ccntxt,appln,templateCode,language,territory);

        // Use separate stream for reading RTF as one stream may not be able to
        // use more than once.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies the whole RTF into a byte array in 8192-byte chunks, so a fresh
        // ByteArrayInputStream can be built for the parser or processor.
        int read = 0;
        byte[] buffer = new byte[8192];

        try
        {
          read = in.read(buffer);
          while (read != -1)
          {
            out.write(buffer, 0, read);
            read = in.read(buffer);
          }
        }
        finally
        {
          in.close();
        }

        byte[] rtfbytes = out.toByteArray();
        out.flush();
        out.close();

        InputStream is = null;

          // The query admits only XSL-FO and XSL-ETEXT rows, so one of the two branches runs for
          // each row.
          if (xdoFileType.equals(FILE_TYPE_XSL_FO))
        {         
            // the first element of the parse result is the XSL-FO stream
            is = (InputStream)CoreHelper.runRtfParser(new ByteArrayInputStream(rtfbytes),appln, templateCode,language,territory,false,false).elementAt(0);
            
        // Stores the XSL-FO under the TEMPLATE row's file name, tagged with the parser module
        // name. That tag keeps the template out of a later OUTDATED run with the same version.
        LobHelper.updateLob(ccntxt,"TEMPLATE",appln,templateCode,language,territory,xslFile,"E",astModule,"",is);
        }          
        else if (xdoFileType.equals(FILE_TYPE_ETEXT))
        {  
            // The EFT processor receives an empty property set.
            Properties rtfProperties = new Properties();
  
            // eText templates are processed by the EFT processor
            is = CoreHelper.runEFTProcessor( new ByteArrayInputStream(rtfbytes),rtfProperties);
            LobHelper.updateLob(ccntxt,"TEMPLATE",appln,templateCode,language,territory,xslFile,"E",etextModule,"",is);
        }

        lfile.writeln("--XSL File generatd  : " + xslFile, 0);        
      }

      rs.close();
      ps.close();
      lfile.writeln("Total No of XSL files generated successfully : " + iTemplatesParsed, 0);
      // Status 0 marks normal completion.
      rc.setCompletion(0,"Request Completed Normal");

    }
    catch(Exception e)
    {
        lfile.writeln(e.toString(), 0);
        // Status 2 marks the request as failed, with the exception text as its message.
        rc.setCompletion(2, e.toString());
    }
    finally
    {
        // Closes the result set and statement again when an exception skipped the closes above;
        // errors while closing are ignored.
        try { if (rs != null) rs.close(); } catch (Exception ignore) { }
        try { if (ps != null) ps.close(); } catch (Exception ignore) { }
    }
  }
}
