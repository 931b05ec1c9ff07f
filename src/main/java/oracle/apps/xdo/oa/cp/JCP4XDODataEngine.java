/*
 * Runs a data template as a concurrent request and writes its XML result to the request's output
 * file. runProgram takes the data template code and application from the program's own name and
 * application, lets parameters override them, and gathers every other parameter into
 * templateParameters. It then sets the org context on the request's JDBC connection from the
 * ORG_ID profile. Next it hands the connection, parameters, and output and log file names to
 * DataTemplate.writeXML, and commits. Errors are logged with their stack trace and end the request
 * with status 2.
 */
package oracle.apps.xdo.oa.cp;

import com.sun.java.util.collections.Hashtable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.JavaConcurrentProgram;
import oracle.apps.fnd.cp.request.LogFile;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.xdo.dataengine.DataTemplate;
import oracle.jdbc.driver.OracleCallableStatement;

public class JCP4XDODataEngine implements JavaConcurrentProgram
{
  public static final String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/oa/cp/JCP4XDODataEngine.java $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.oa.cp");

  /** These are private variables that are used by internal methods **/
  private CpContext ccntxt;
  private LogFile lfile;
  private boolean debug=false;
  private Connection mJConn;
  /**
   * Request parameters other than the control ones, keyed by name; rebuilt on each run and passed
   * to the data engine.
   */
  private Hashtable templateParameters;

  /**
    * Constructor
    */
  public JCP4XDODataEngine()
  {

  }

  /**
   * This program executes an extraction query and generates an
   * XML output file.
   *
   */
  public void runProgram(CpContext ccntxt)
  {

    lfile = ccntxt.getLogFile();
    lfile.writeln("XDO Data Engine ver 1.0",0);
    this.ccntxt = ccntxt;
    mJConn = ccntxt.getJDBCConnection();

    /* Extract concurrent program input parameters */
    ParameterList pl = ccntxt.getParameterList();
    ReqCompletion rc = ccntxt.getReqCompletion();
    NameValueType elt;

    int respid;
    String params = null;
    // By default the data template's code is the concurrent program's name and its application is
    // the program's application.
    String dataTemplateCode = ccntxt.getReqDetails().getGeneralInfo().getProgName();
    String dataTemplateAppl = ccntxt.getReqDetails().getGeneralInfo().getApplShortName();
    // Logged as Y unless a DebugFlag parameter is given; the debug field changes only when that
    // parameter is present.
    String debugFlag = "Y";
    int requestId = ccntxt.getReqDetails().getRequestId();
    templateParameters = new Hashtable();
    
    while (pl.hasMoreElements())
    {
      elt = pl.nextParameter();
      params += elt.getName() + ":" + elt.getValue();
      
      // all parameters other than the control parameters below
      // are passed on as template parameters
      String paramName = elt.getName();
      String paramValue = elt.getValue();

      // DataTemplateCode, DataTemplateApplShortName, AppsContext and DebugFlag are control
      // parameters. Every other name is stored with its value in templateParameters, and a later
      // duplicate name replaces the earlier value.
      if (elt.getName().equals("DataTemplateCode"))
      {
        dataTemplateCode = elt.getValue();
      }
      else if (elt.getName().equals("DataTemplateApplShortName"))
      {
          dataTemplateAppl = elt.getValue();
      }
      else if (elt.getName().equals("AppsContext"))
      {
          // The AppsContext value is read but kept out of templateParameters.
          elt.getValue();
      }
      else if (elt.getName().equals("DebugFlag"))
      {
          debugFlag = elt.getValue();
          debug = debugFlag.equals("Y");
      }
      else
      {
          templateParameters.put(paramName, paramValue);
      }

    }
    


    // set ORG context to the generator program
    respid = ((AppsContext)ccntxt).getRespId();
    lfile.writeln("Resp: "+respid,1);    
    // ORG_ID comes from the profile store of the request context.
    String orgId = ((Context)ccntxt).getProfileStore().getProfile("ORG_ID");
    lfile.writeln("Org ID : "+orgId,1);
    //Call FND_CLIENT_INFO.SET_ORG_CONTEXT to set org context
        try
        {
            // The org context is set on the same connection the data engine uses afterwards. A
            // failure here ends the request with status 2 before the data template runs.
            OracleCallableStatement ors_stmt = (OracleCallableStatement)mJConn.prepareCall(
                    "begin fnd_client_info.set_org_context(:1); end;");
            try
            {
                ors_stmt.setString(1,orgId);        
                ors_stmt.execute();
            }
            finally
            {
                ors_stmt.close();
            }
        }
        catch(SQLException e)
        {
            e.printStackTrace();
            lfile.writeln(getErrorStack(e),1);
            rc.setCompletion(2,e.getMessage());
            return;
        }
    
    lfile.writeln("Request ID: " + requestId, 1);    
    lfile.writeln("All Parameters: " + pl.getString(), 1);
    lfile.writeln("Data Template Code: " + dataTemplateCode, 1);
    lfile.writeln("Data Template Application Short Name: " + dataTemplateAppl, 1);
    lfile.writeln("Debug Flag: " + debugFlag, 1);    
    lfile.writeln(templateParameters.toString(),1);
    

    try
    {
      lfile.writeln("Calling XDO Data Engine...",0);

      DataTemplate template = new DataTemplate();
      // The data engine queries through the request's connection, so it runs under the org context
      // set above.
      template.setOracleConnection(mJConn);

      // The XML goes to the concurrent request's output file, and the engine's log goes to the
      // request log file.
      String outputFileName = ccntxt.getOutFile().getFileName();      
      String logFileName = ccntxt.getLogFile().getFileName();
      
      template.writeXML(dataTemplateAppl,dataTemplateCode,templateParameters,outputFileName,logFileName);
      // Commits on the request connection after the XML is written.
      mJConn.commit();


      rc.setCompletion(0,"Request Completed Normal");
    }
    catch (SQLException e)
    {
        // Both handlers log the full stack and fail the request with status 2 and the exception
        // message.
        lfile.writeln("--SQLException",1);
        lfile.writeln(getErrorStack(e),1);
      rc.setCompletion(2,e.getMessage());
    }
    catch (Exception e)
    {
        lfile.writeln(getErrorStack(e),1);
        rc.setCompletion(2,e.getMessage());
    }
  }

  /**
   * Converts error stack in a string so that it can be
   * passed as the return value
   **/
  private String getErrorStack(Exception e)
  {
    // Prints the stack trace into a StringWriter and returns its text, or null if writing or
    // closing throws.
    String result;
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    try
    {
      e.printStackTrace(pw);
      pw.flush();
      pw.close();
      sw.close();
      result = sw.toString();
    }
    catch(Exception e1)
    {
      return null;
    }
    return result;
  }
}
