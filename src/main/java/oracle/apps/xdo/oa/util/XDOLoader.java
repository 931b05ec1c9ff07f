/*
 * Moves file-based records between the local filesystem and the XDO_LOBS table over a single JDBC
 * connection. Construction parses "-NAME value" arguments, or takes a Properties object. It then
 * opens the log, checks the required keys for the chosen mode, connects, and fills in defaults and
 * derived keys such as OWNER_ID. process() then runs an upload, which inserts or updates one row
 * keyed by type, application, code, language and territory, or a download, which writes matching
 * rows to local files. Without LOB_CODE, a download also runs an external loader command and
 * writes a DRVX driver listing one UPLOAD entry per saved file. Every step shares mProps, mConn
 * and mLog, and a failure in init or process is logged before the JVM exits with status 1.
 */
package oracle.apps.xdo.oa.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.apps.xdo.oa.schema.server.TransUnitHelper;
import oracle.jdbc.OracleDriver;
import oracle.jdbc.driver.OracleResultSet;

/**
 * XDOLoader is a single java program that can be used
 * to upload/download XML Publisher data such as templates.
 */
public class XDOLoader
{
  public static final String RCS_ID =
    "$Header: XDOLoader.java 115.0 2003/09/26 22:06:04 asmith noship $";
  /**
   * Initialised when the class loads, so the version header is registered once per JVM as a side
   * effect of loading XDOLoader.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");
    
  /**
   * Chunk size in bytes for copying BLOB and process streams; a 20000-byte blob is read as 8192,
   * 8192 and 3616 bytes before read returns -1.
   */
  private static final int READ_BUFFER_SIZE = 8192;

  /**
   * Keys validateProperties demands whenever an UPLOAD key is present; the first missing one
   * aborts the run.
   */
  private static final String[] mRequiredParamsUpload =
  {"DB_USERNAME", "DB_PASSWORD", "JDBC_CONNECTION",
   "LOB_TYPE", "APPS_SHORT_NAME", "LOB_CODE",
   "XDO_FILE_TYPE", "FILE_NAME"};
  /**
   * Used for DOWNLOAD when LOB_CODE is given; that path fetches only the named code, plus DS_CODE
   * if set, and produces no LDT or DRVX file.
   */
  private static final String[] mRequiredParamsDownloadSingle =
  {"DB_USERNAME", "DB_PASSWORD", "JDBC_CONNECTION",
   "APPS_SHORT_NAME", "LOB_CODE", "LOB_TYPE"};
  /**
   * Used for DOWNLOAD without LOB_CODE; LCT_FILE is required because this path runs the external
   * loader, which takes it as its control file argument.
   */
  private static final String[] mRequiredParamsDownloadMultiple =
  {"DB_USERNAME", "DB_PASSWORD", "JDBC_CONNECTION"
      , "LCT_FILE", "APPS_SHORT_NAME"};

  /**
   * Appended to every validation error message.
   */
  private final static String mUsage =
    "";

  /**
   * Created only when USE_APPS_CONTEXT is true; resolveProperties then stores OWNER_ID in its
   * environment as both USER_ID and LOGIN_ID.
   */
  private AppsContext  mContext;
  private boolean      mUseAppsContext = false;
  /**
   * One connection shared by every query, update and helper call; opened in initAppsContext and
   * released by close().
   */
  private Connection   mConn;
  /**
   * Holds both caller parameters and derived values; later steps overwrite entries here, for
   * example processUpload switches LOB_TYPE to TEMPLATE_SOURCE mid-run.
   */
  private Properties   mProps;
  /**
   * Auto-flushing writer behind log() and debug(); log() dereferences it, so it has to exist
   * before validation or connection steps write anything.
   */
  private PrintWriter  mLog;
  /**
   * Lazily created list of String[7] rows {LOB_TYPE, APPLICATION_SHORT_NAME, LOB_CODE, LANGUAGE,
   * TERRITORY, XDO_FILE_TYPE, local file name}, filled by saveDownloadFiles and read by
   * generateDRVX.
   */
  private Vector       mFiles;

  /**
   * Set from the DEBUG parameter in initLog and checked by debug() and resolveProperties.
   */
  private boolean DEBUG = false;

  /**
   * Constructor. The first argument is UPLOAD or DOWNLOAD,
   * followed by -NAME value pairs.
   *
   * @param     args    parameters
   */
  public XDOLoader(String[] args)
  {
    // Parsing has to come first because every init step reads its input from mProps.
    parseParameters(args);
    init();
  }

  /**
   * Constructor.
   *
   * @param     props    parameters
   */
  public XDOLoader(Properties props)
  {
    // The caller's Properties object itself is kept, so the defaults and derived keys added by
    // resolveProperties are written into it.
    mProps = props;
    init();
  }

  /**
   * init log, params, db connection, etc...
   */
  private void init()
  {
    // Order matters: the log must exist before validation writes to it, and the connection must be
    // open before resolveProperties looks up the owner id, content type and ISO codes.
    try
    {
      initLog();
      validateProperties();
      initAppsContext();
      resolveProperties();
    }
    catch(Exception e)
    {
      try
      {
        if (mLog != null)
        {
          e.printStackTrace(mLog);
          mLog.flush();
          mLog.close();
        }
      }
      catch (Exception l)
      {
      }
      finally
      {
        // close() guards each of its steps separately, so it copes with a connection that was
        // never opened.
        close();
        
        // A failed construction ends the JVM, so no caller ever receives a half-initialised
        // loader.
        System.exit(1);
      }
    }
  }

  /**
   * start process (upload or download).
   *
   * @param     args    parameters
   */
  public static void main(String[] args)
  {
    // The constructor may already have exited the JVM with status 1 if parameters or the
    // connection were bad.
    XDOLoader loader = new XDOLoader(args);    
    
    loader.process();
    
    // Exit status 0 is reached only when process() did not itself exit with status 1.
    loader.close();
    
    System.exit(0);
  }

  /**
   * release resources.
   */
  public void close()
  {
    // The connection is closed before the log, and each close swallows its own exception so one
    // failure does not skip the other.
    try { mConn.close(); } catch (Exception e) {}
    try
    {
      mLog.flush();
      mLog.close();
    }
    catch (Exception l)
    {
    }
    finally
    {
      mConn = null; 
      mLog = null;
    }
  }

  /**
   * Initialize AppsContext
   *
   * @throws    SQLException
   */
  private void initAppsContext() throws SQLException
  {
    debug("Entering initAppsContext()...");
    debug("Registering Oracle JDBC driver...");
    DriverManager.registerDriver (new OracleDriver());

    debug("Creating Oracle JDBC connection...");
    // The URL is the thin-driver prefix followed by JDBC_CONNECTION verbatim, so that parameter
    // must hold exactly the part that follows the @.
    mConn = DriverManager.getConnection("jdbc:oracle:thin:@" +
                                            mProps.getProperty("JDBC_CONNECTION")
                                        , mProps.getProperty("DB_USERNAME")
                                        , mProps.getProperty("DB_PASSWORD"));
    // Any value other than a case-insensitive "true", or no value, leaves the AppsContext
    // uncreated.
    if (mProps.getProperty("USE_APPS_CONTEXT")!=null
        && mProps.getProperty("USE_APPS_CONTEXT").equalsIgnoreCase("true"))
    {
      mUseAppsContext = true;
    }
    if (mUseAppsContext)
    {
      debug("USE_APPS_CONTEXT is set to true. Creating AppsContext...");
      mUseAppsContext = true;
      // The AppsContext is built on the same connection opened above, not a second one.
      mContext = new AppsContext(mConn);
      mContext.getJDBCConnection();
    }
    else
    {
      debug("USE_APPS_CONTEXT is set to false. AppsContext won't be initialized...");
    }
    debug("Exiting initAppsContext()...");
  }

  /**
   * parser parameter of main().
   *
   * @param     args    parameter of main()
   */
  private void parseParameters(String[] args)
  {
    // args[0] is read unconditionally, so an empty argument array throws here, outside init's
    // error handling.
    mProps = new Properties();
    if (args[0].equals("UPLOAD") ||
        args[0].equals("DOWNLOAD"))
    {
      // The mode word is stored as both key and value, so later checks only test whether an UPLOAD
      // or DOWNLOAD key is present.
      mProps.put(args[0], args[0]);
    }

    // Each "-NAME" followed by another argument becomes NAME=value and the index skips past that
    // value; a trailing "-NAME" is ignored. Example: UPLOAD -LOB_CODE X -DEBUG true gives
    // UPLOAD=UPLOAD, LOB_CODE=X, DEBUG=true.
    for (int idx = 0; idx < args.length; idx++)
    {
      if (args[idx].startsWith("-") && ((idx + 1) < args.length))
      {
        mProps.put(args[idx].substring(1), args[++idx]);
      }
    }
  }

  /**
   * Initialize log writer.
   *
   * @throws    IOException
   */
  private void initLog() throws IOException
  {
    // Only a case-insensitive "true" turns debug output on.
    if (mProps.getProperty("DEBUG")!=null
        && mProps.getProperty("DEBUG").equalsIgnoreCase("true"))
    {
      DEBUG = true;
    }
    // Log target precedence is the LOG_FILE parameter, then the LOG_FILE system property, then
    // standard output, then xdotmpl.log.
    if (mProps.getProperty("LOG_FILE") != null)
    {
      mLog = new PrintWriter(new FileWriter(mProps.getProperty("LOG_FILE")), true);
    }
    else if (System.getProperty("LOG_FILE") != null)
    {
      mLog = new PrintWriter(new FileWriter(System.getProperty("LOG_FILE")), true);
    }
    else
    {
      // Log to System.out, falling back to a local log file
      try
      {
        // The output stream is looked up reflectively; any exception during the lookup falls
        // through to the file fallback below.
        Class c = Class.forName(new String(new char[] {'j', 'a', 'v', 'a', '.', 'l', 'a', 'n', 'g', '.', 'S', 'y', 's', 't', 'e', 'm' }));
        
        PrintStream o = (PrintStream) c.getField(new String(new char[] {'o', 'u', 't' })).get(null);
        
        mLog = new PrintWriter(new OutputStreamWriter(o), true);
      }
      catch (Exception e)
      {
        // Relative name, so the fallback log is created in the current working directory.
        mLog = new PrintWriter(new FileWriter("xdotmpl.log"), true);
      }
    }
    log("XDOLoader started: " + (new java.util.Date()).toString() + "\n\n");
  }

  /**
   * Validate given parameters.
   *
   * @throws    XDOException
   */
  private void validateProperties() throws XDOException
  {
    debug("Entering valudateProperties()...");
    log("Parameters passed to XDOLoader...");
    Object o = null;
    for (Enumeration e = mProps.keys(); e.hasMoreElements();)
    {
      o = e.nextElement();
      // The DB_PASSWORD value is masked and every other parameter is logged verbatim, in the
      // Hashtable's enumeration order.
      log("[" + (String)o + "] [" +
          ("DB_PASSWORD".equals(o) ? "********" : mProps.getProperty((String)o)) + "]");
    }
    log(" ");

    // An empty parameter set reports the usage text instead of naming a specific missing key.
    if (mProps.size() == 0)
    {
      throw new XDOException("XDOLoader - Upload/download XML Publisher data. \n" + mUsage);
    }

    if (mProps.getProperty("UPLOAD") == null &&
        mProps.getProperty("DOWNLOAD") == null)
    {
      throw new XDOException("Specify UPLOAD or DOWNLOAD. \n" + mUsage);
    }

    String[] requiredParams = null;
    o = null;
    // The mode, plus whether LOB_CODE is present, picks the required list; UPLOAD wins if both
    // mode keys were passed.
    if (mProps.getProperty("UPLOAD") != null)
    {
      requiredParams = XDOLoader.mRequiredParamsUpload;
    }
    else if (mProps.getProperty("LOB_CODE") != null)
    {
      requiredParams = XDOLoader.mRequiredParamsDownloadSingle;
    }
    else
    {
      requiredParams = XDOLoader.mRequiredParamsDownloadMultiple;
    }

    // Keys are checked in list order, and only the first missing one is reported.
    for (int i = 0; i < requiredParams.length; i++)
    {
      if (mProps.getProperty(requiredParams[i]) == null)
      {
        throw new XDOException(requiredParams[i] + " was not passed as a parameter. " + "\n" + mUsage);
      }
    }
    debug("Exiting validateProperties()...");
  }

  /**
   * resolve properties.
   *
   * @throws    SQLException, XDOException
   */
  private void resolveProperties() throws SQLException, XDOException
  {
    debug("Entering resolveProperties()...");
    // APPS_SHORT_NAME is required in every mode, so the cast is non-null here; it is uppercased
    // before any query, so lookups and generated names use the uppercase code.
    mProps.put("APPS_SHORT_NAME", ((String)mProps.get("APPS_SHORT_NAME")).toUpperCase());

    if (mProps.getProperty("OWNER") == null)
    {
      mProps.put("OWNER", "ORACLE");
    }
    if (mProps.getProperty("CUSTOM_MODE") == null)
    {
      mProps.put("CUSTOM_MODE", "NOFORCE");
    }
    if (mProps.getProperty("DRVX_FILE") == null)
    {
      mProps.put("DRVX_FILE", "xdotmpl.drvx");
    }
    if (mProps.getProperty("LDT_FILE") == null)
    {
      mProps.put("LDT_FILE", "xdotmpl.ldt");
    }
    
    debug("Resolving OWNER_ID. Calling OAHelper.getOwnerId()...");
    // The owner name becomes a numeric id, which is stored as a string in OWNER_ID; upload later
    // converts it back with Integer.parseInt.
    int ownerId = OAHelper.getOwnerId(mConn, mProps.getProperty("OWNER"));
    if (mUseAppsContext)
    {
      ((Context)mContext).getEnvStore().setEnv("USER_ID", String.valueOf(ownerId));
      ((Context)mContext).getEnvStore().setEnv("LOGIN_ID", String.valueOf(ownerId));
    }

    mProps.put("OWNER_ID", String.valueOf(ownerId));

    // Content type is derived from XDO_FILE_TYPE only when the caller did not supply one;
    // downloads usually pass no XDO_FILE_TYPE and leave it unset.
    if (mProps.getProperty("FILE_CONTENT_TYPE") == null)
    {
      if (mProps.getProperty("XDO_FILE_TYPE") != null)
      {
        debug("Resolving ContentType...");
        mProps.put("FILE_CONTENT_TYPE", OAHelper.getContentType(mConn, mProps.getProperty("XDO_FILE_TYPE")));
      }
    }
    // Language/territory
    if (mProps.getProperty("LOB_TYPE") != null)
    {
      // Schema and sample rows are language-neutral: their LANGUAGE and TERRITORY are forced to
      // "00" even when the caller passed other values.
      if (mProps.getProperty("LOB_TYPE").equals("XML_SCHEMA") ||
          mProps.getProperty("LOB_TYPE").equals("XML_SAMPLE"))
      {
        mProps.put("LANGUAGE", "00");
        mProps.put("TERRITORY", "00");
      }
      else
      {
        // Other LOB types default LANGUAGE and TERRITORY to "00" only when unset, so a TEMPLATE
        // download without LANGUAGE matches only "00" rows.
        if (mProps.getProperty("LANGUAGE") == null)
        {
          mProps.put("LANGUAGE", "00");
        }
        if (mProps.getProperty("TERRITORY") == null)
        {
          mProps.put("TERRITORY", "00");
        }
      }
    }
    // "00" skips the check, and so does a download with neither LOB_TYPE nor LANGUAGE, which
    // leaves LANGUAGE null; any other value must be a known ISO language or the run aborts.
    if (mProps.getProperty("LANGUAGE") != null && !mProps.getProperty("LANGUAGE").equals("00"))
    {
      debug("Running LANGUAGE value validation: " + mProps.getProperty("LANGUAGE"));
      if (!OAHelper.validateISOLanguage(mConn, mProps.getProperty("LANGUAGE")))
      {
        throw new XDOException("No such ISO language found.");
      }
    }
    if (mProps.getProperty("TERRITORY") != null && !mProps.getProperty("TERRITORY").equals("00"))
    {
      debug("Running TERRITORY value validation: " + mProps.getProperty("TERRITORY"));
      if (!OAHelper.validateISOTerritory(mConn, mProps.getProperty("TERRITORY")))
      {
        throw new XDOException("No such ISO territory found.");
      }
    }
    if (DEBUG)
    {
      mLog.println("Exiting resolveProperties()...");
    }
  }

  /**
   * Runs the PLSQL (UPLOAD_TEST) to identify whether the target should update or not.
   *
   * @param     owner_id          id of the uploader
   * @param     lastUpdateDate    lastupdated date of the record in XDO_LOBS
   * @param     lastUpdatedBy     last updated by value of the record in XDO_LOBS
   * @param     customMode        parameter passed for calling FNDLOAD
   * @throws    SQLException
   */
  private boolean isUpdateTarget(int owner_id, java.sql.Date lastUpdateDate
                                     , int lastUpdatedBy, String customMode)
    throws SQLException
  {
    debug("Entering isUpdateTarget()...");
    CallableStatement cst = null;
    try
    {
      debug("Creating CallableStatement to call UPLOAD_TEST PLSQL...");
      // The block turns the PL/SQL boolean from UPLOAD_TEST into 0 for true and 1 for false in
      // bind :5, because the out bind is registered as INTEGER; the file side is given the owner
      // id and sysdate, the database side the row's updater and date.
      String plsql = ("declare "
          + "b boolean ;"
          + "n number ; "
          + "begin  "
          + "b := fnd_load_util.UPLOAD_TEST("
          + "p_file_id => :1,"
          + "p_file_lud => sysdate,"
          + "p_db_id => :2,"
          + "p_db_lud => :3,"
          + "p_custom_mode => :4"
          + ");"
          + "if (b) then "
          + "n := 0;"
          + "else "
          + "n := 1;"
          + "end if;"
          + ":5 := n;"
          + "end;"
        );
      debug("PLSQL query: " + plsql);
      cst = mConn.prepareCall(plsql);
      // Positions match the :1 to :5 placeholders in the block.
      cst.registerOutParameter(5, Types.INTEGER);
      cst.setInt(1, owner_id);
      cst.setInt(2, lastUpdatedBy);
      cst.setDate(3, lastUpdateDate);
      cst.setString(4, customMode);
      debug("[OWNER_ID] [" + owner_id + "]");
      debug("[LAST_UPDATED_BY] [" + lastUpdatedBy + "]");
      debug("[LAST_UPDATE_DATE] [" + lastUpdateDate + "]");
      debug("[CUSTOM_MODE] [" + customMode + "]");
      debug("Calling executeUpdate()...");
      cst.executeUpdate();
      int n = cst.getInt(5);
      debug("Closing CallableStatement...");
      cst.close();
      cst = null;
      debug("Exiting isUpdateTarget()...");
      // 0 means UPLOAD_TEST approved, so true tells processUpload to overwrite the existing row.
      return (n == 0) ?  true : false;
    }
    catch (SQLException e)
    {
      // The statement is closed before the original SQLException is rethrown.
      try
      {
        cst.close();
      }
      catch (Exception f)
      {
      }
      finally
      {
        cst = null;
      }
      throw e;
    }
  }

  /**
   * main process (upload or download).
   */
  public void process()
  {
    debug("Entering process()...");
    try
    {
      // UPLOAD takes precedence when both mode keys are present; validateProperties has already
      // rejected the case with neither.
      if (mProps.getProperty("UPLOAD") != null)
      {
        processUpload();
      }
      else if (mProps.getProperty("DOWNLOAD") != null)
      {
        processDownload();
      }
    }
    catch(Exception e)
    {
      try
      {
        // Same handling as in init: the stack trace goes to the log, then close() runs and the JVM
        // exits with status 1.
        if (mLog != null)
        {
          e.printStackTrace(mLog);
          mLog.flush();
          mLog.close();
        }
      }
      catch (Exception l)
      {
      }
      finally
      {
        close();
        System.exit(1);
      }
    }
    debug("Exiting process()...");
    log("\n\nXDOLoader done successfully: " + (new java.util.Date()).toString());
  }

  /**
   * main process of upload.
   *
   * @throws    FileNotFoundException, XDOException
   */
  private void processUpload() throws XDOException, FileNotFoundException
  {
    debug("Entering processUpload()...");
    log("Start uploading...");

    // FILE_NAME keeps the full path used for reading, while fileName keeps only the part after the
    // last platform separator. For example, /tmp/x/Inv.rtf becomes Inv.rtf, which is the name
    // stored in XDO_LOBS.
    String fileName = (String)mProps.get("FILE_NAME");
    debug("Getting the filename...");
    
    // Strip filename from fullpath
    if (((String)mProps.get("FILE_NAME")).lastIndexOf(System.getProperty("file.separator")) != -1)
    {
      fileName = ((String)mProps.get("FILE_NAME")).substring(((String)mProps.get("FILE_NAME")).lastIndexOf(System.getProperty("file.separator"))+1);
    }
    
    log("Target file: " + fileName);
    debug("Opening the target file...");
    // Opened outside the try, so a missing file surfaces as FileNotFoundException before any
    // database work.
    FilterInputStream fis = new BufferedInputStream(new FileInputStream((String)mProps.get("FILE_NAME")));
    StringBuffer sql = new StringBuffer();

    // Looks up the existing row by its five key columns; only the first row returned is read.
    sql.append("SELECT FILE_STATUS, PROGRAM, PROGRAM_TAG, ");
    sql.append("LAST_UPDATED_BY, LAST_UPDATE_DATE ");
    sql.append("FROM XDO_LOBS ");
    sql.append("WHERE LOB_TYPE = :1 AND ");
    sql.append("APPLICATION_SHORT_NAME = :2 AND ");
    sql.append("LOB_CODE = :3 AND ");
    sql.append("LANGUAGE = :4  AND ");
    sql.append("TERRITORY = :5 ");
    debug("Running SQL to check the target file in the XDO_LOBS: " + sql.toString());
    CallableStatement cst = null;
    ResultSet rst = null;

    try
    {
      debug("Calling prepareCall()...");
      cst = mConn.prepareCall(sql.toString());

      cst.setString(1, (String)mProps.get("LOB_TYPE"));
      cst.setString(2, (String)mProps.get("APPS_SHORT_NAME"));
      cst.setString(3, (String)mProps.get("LOB_CODE"));
      cst.setString(4, (String)mProps.get("LANGUAGE"));
      cst.setString(5, (String)mProps.get("TERRITORY"));
      
      debug("[LOB_TYPE] [" + (String)mProps.get("LOB_TYPE") + "]");
      debug("[APPS_SHORT_NAME] [" + (String)mProps.get("APPS_SHORT_NAME") + "]");
      debug("[LOB_CODE] [" + (String)mProps.get("LOB_CODE") + "]");
      debug("[LANGUAGE] [" + (String)mProps.get("LANGUAGE") + "]");
      debug("[TERRITORY] [" + (String)mProps.get("TERRITORY") + "]");
      debug("Calling executeQuery()...");
      rst = cst.executeQuery();

      String fileStatus = null;
      String program = null;
      String programTag = null;
      int lastUpdatedBy = 0;
      java.sql.Date lastUpdateDate = null;

      // No row leaves fileStatus null, which selects the insert branch; otherwise the row's
      // status, program, tag and last-update data are kept for the update path.
      if (rst.next())
      {
        debug("Target file found in XDO_LOBS.");
        fileStatus = rst.getString(1);
        program = rst.getString(2);
        programTag = rst.getString(3);
        lastUpdatedBy = rst.getInt(4);
        lastUpdateDate = rst.getDate(5);
      }
      else
      {
        debug("Target file not found in XDO_LOBS.");
      }
      debug("Closing ResultSet...");
      rst.close();
      debug("Closing Statement...");
      cst.close();
      rst = null;
      cst = null;

      String language = (String)mProps.get("LANGUAGE");
      String territory = (String)mProps.get("TERRITORY");
      String appsShortName = (String)mProps.get("APPS_SHORT_NAME");
      String lobCode = (String)mProps.get("LOB_CODE");

      if (fileStatus == null)
      {
        log("Creating a new record in XDO_LOBS: " + fileName);
        InputStream topLevelIn = null;
        Vector v = null;
        // XDO_FILE_TYPE is required for upload, so this comparison never sees null.
        if (((String)mProps.get("XDO_FILE_TYPE")).equals("RTF"))
        {
          // The generated XSL name is the base name up to the first dot plus .xsl, so Inv.v2.rtf
          // gives Inv.xsl. A name with no dot makes substring fail, and the failure is rethrown as
          // XDOException.
          debug("Uploading RTF template file to XDO_LOBS: " + fileName.substring(0, fileName.indexOf(".")) + ".xsl");
          // On insert, translation units are built only when TRANSLATE is exactly "Y" and no MLS
          // template exists yet for this code.
          boolean translate = "Y".equals((String)mProps.get("TRANSLATE"));
          boolean mlsExists = false;
          if (translate)
          {
            mlsExists = TemplateHelper.MLSTemplateExists(mConn, appsShortName, lobCode);
          }
          String dependencyFlag =
            TemplateHelper.getDependencyFlag(mConn, appsShortName, lobCode);
          // A dependency flag of "C" makes updateMTB true; its negation is what the parser
          // receives.
          boolean updateMTB = "C".equals(dependencyFlag);
          if (translate && !mlsExists)
          {
            // Element 0 of the returned Vector is the generated XSL stream; element 1 is read as a
            // Hashtable of translation units only when translating.
            v = CoreHelper.runRtfParser(fis, appsShortName, lobCode, 
                                    null, null, !updateMTB, true);
          }
          else
          {
            v = CoreHelper.runRtfParser(fis, appsShortName, lobCode, 
                                   null, null, !updateMTB, false);
          }
          topLevelIn = (InputStream)v.elementAt(0);
          if (translate && !mlsExists)
          {
            // Translation units and the template's MLS language and territory are written before
            // the XSL row itself is created.
            TransUnitHelper.createTransUnits(mConn, Integer.parseInt((String)mProps.get("OWNER_ID")), 0, appsShortName, lobCode, language, territory, mProps.getProperty("CUSTOM_MODE"), (Hashtable)v.elementAt(1)); 
            updateMLSLocale(mConn, appsShortName, 
                            lobCode, language, territory);
          }
          // The generated XSL is stored as a TEMPLATE row of type XSL-FO; the RTF source is stored
          // by the common insert below.
          LobHelper.createLob(mConn, Integer.parseInt((String)mProps.get("OWNER_ID")), "TEMPLATE", appsShortName, lobCode, language, territory, fileName.substring(0, fileName.indexOf(".")) + ".xsl", "XSL-FO", "E", "text/xml", "RTF2XSLParser 5.5.0", "", topLevelIn); 
          //created xsl

          fis.close();
          debug("Done uploading RTF template file to XDO_LOBS...");

          // Reopen stream and upload the source file as TEMPLATE_SOURCE
          fis = new BufferedInputStream(new FileInputStream((String)mProps.get("FILE_NAME")));   
          // The parser has consumed the stream, so it is reopened, and LOB_TYPE in mProps is
          // switched so the common insert stores the original RTF as TEMPLATE_SOURCE.
          mProps.put("LOB_TYPE", "TEMPLATE_SOURCE");
        }
        else if (((String)mProps.get("XDO_FILE_TYPE")).equals("RTF-ETEXT"))
        {
          debug("Uploading eText template file to XDO_LOBS: " + fileName.substring(0, fileName.indexOf(".")) + ".xsl");
          // An eText source is run through the EFT processor, and the result is stored as an
          // XSL-ETEXT TEMPLATE row under the same keys, before the source is re-read as
          // TEMPLATE_SOURCE.
          LobHelper.createLob(mConn, Integer.parseInt((String)mProps.get("OWNER_ID")), "TEMPLATE", (String)mProps.get("APPS_SHORT_NAME"), (String)mProps.get("LOB_CODE"), (String)mProps.get("LANGUAGE"), (String)mProps.get("TERRITORY"), fileName.substring(0, fileName.indexOf(".")) + ".xsl", "XSL-ETEXT", "E", "text/xml", "EFTProcessor 5.5.0", "", CoreHelper.runEFTProcessor(fis, null));       //created xsl

          fis.close();
          debug("Done uploading eText template file to XDO_LOBS...");

          // Reopen stream and upload the source file as TEMPLATE_SOURCE
          fis = new BufferedInputStream(new FileInputStream((String)mProps.get("FILE_NAME")));
          mProps.put("LOB_TYPE", "TEMPLATE_SOURCE");
         }
         debug("Uploading file to XDO_LOBS...");
         // Common insert for every file type: RTF and RTF-ETEXT sources go in as TEMPLATE_SOURCE,
         // and any other file goes in under the caller's LOB_TYPE, with the content type resolved
         // at start-up.
         LobHelper.createLob(mConn, Integer.parseInt((String)mProps.get("OWNER_ID")), (String)mProps.get("LOB_TYPE"), (String)mProps.get("APPS_SHORT_NAME"), (String)mProps.get("LOB_CODE"), (String)mProps.get("LANGUAGE"), (String)mProps.get("TERRITORY"), fileName, (String)mProps.get("XDO_FILE_TYPE"), "E", (String)mProps.get("FILE_CONTENT_TYPE"), "", "", fis);       	//File created
         debug("Done uploading file to XDO_LOBS...");
         log("Done creating a new record in XDO_LOBS: " + fileName);
       }
       else if (isUpdateTarget(Integer.parseInt((String)mProps.get("OWNER_ID")), lastUpdateDate, lastUpdatedBy, (String)mProps.get("CUSTOM_MODE")))
       {
         // An existing row is overwritten only when UPLOAD_TEST approves, given the owner, the
         // row's last updater and update date, and CUSTOM_MODE.
         log("Updating the record in XDO_LOBS: " + fileName);
         InputStream topLevelIn = null;
         Vector v = null;
         if (((String)mProps.get("XDO_FILE_TYPE")).equals("RTF"))
         {
           debug("Updating RTF template in XDO_LOBS...");
           boolean translate = "Y".equals((String)mProps.get("TRANSLATE"));
           String dependencyFlag =
             TemplateHelper.getDependencyFlag(mConn, appsShortName, lobCode);
           boolean updateMTB = "C".equals(dependencyFlag);
           // On update, translation units are rebuilt whenever TRANSLATE is "Y", without the
           // MLS-existence check used on insert.
           if (translate)
           {
             v = CoreHelper.runRtfParser(fis, appsShortName, lobCode, 
                                    null, null, !updateMTB, true);
           }
           else
           {
             v = CoreHelper.runRtfParser(fis, appsShortName, lobCode, 
                                   null, null, !updateMTB, false);
           }
           topLevelIn = (InputStream)v.elementAt(0);
           if (translate )
           {              
             TransUnitHelper.createTransUnits(mConn, Integer.parseInt((String)mProps.get("OWNER_ID")), 0, appsShortName, lobCode, language, territory, mProps.getProperty("CUSTOM_MODE"), (Hashtable)v.elementAt(1));
             updateMLSLocale(mConn, appsShortName, 
                             lobCode, language, territory);
           }
           // The existing FILE_STATUS is passed through, so the update does not change the row's
           // status.
           LobHelper.updateLob(mConn, Integer.parseInt((String)mProps.get("OWNER_ID")), 
                             "TEMPLATE", (String)mProps.get("APPS_SHORT_NAME"), 
                             (String)mProps.get("LOB_CODE"), 
                             (String)mProps.get("LANGUAGE"), 
                             (String)mProps.get("TERRITORY"), fileName.substring(0, fileName.indexOf(".")) + ".xsl", fileStatus, 
                             "RTF2XSLParser 5.5.0", "", topLevelIn);    //Updated xsl
           debug("Done updating RTF template in XDO_LOBS...");
           fis.close();

           // Reopen stream and upload the source file as TEMPLATE_SOURCE
           fis = new BufferedInputStream(new FileInputStream((String)mProps.get("FILE_NAME")));  
           mProps.put("LOB_TYPE", "TEMPLATE_SOURCE");
        }
        else if (((String)mProps.get("XDO_FILE_TYPE")).equals("RTF-ETEXT"))
        {
          debug("Updating eText template in XDO_LOBS...");
          LobHelper.updateLob(mConn, Integer.parseInt((String)mProps.get("OWNER_ID")), "TEMPLATE", (String)mProps.get("APPS_SHORT_NAME"), (String)mProps.get("LOB_CODE"), (String)mProps.get("LANGUAGE"), (String)mProps.get("TERRITORY"), fileName.substring(0, fileName.indexOf(".")) + ".xsl", fileStatus, "EFTProcessor 5.5.0", "", CoreHelper.runEFTProcessor(fis, null));      //Updated xsl
          debug("Done updating eText template in XDO_LOBS...");
          fis.close();
          // Reopen stream and upload the source file as TEMPLATE_SOURCE
          fis = new BufferedInputStream(new FileInputStream((String)mProps.get("FILE_NAME")));
          mProps.put("LOB_TYPE", "TEMPLATE_SOURCE");
        }
        debug("Updating the file in XDO_LOBS...");
        // The final update reuses the PROGRAM and PROGRAM_TAG read from the existing row, whereas
        // the XSL updates above pass the processor names.
        LobHelper.updateLob(mConn, Integer.parseInt((String)mProps.get("OWNER_ID"))
                          , (String)mProps.get("LOB_TYPE")
                          , (String)mProps.get("APPS_SHORT_NAME")
                          , (String)mProps.get("LOB_CODE")
                          , (String)mProps.get("LANGUAGE")
                          , (String)mProps.get("TERRITORY")
                          , fileName, fileStatus, program, programTag, fis);
        log("Done updating the file in XDO_LOBS: " + fileName);
      }
      else
      {
        // UPLOAD_TEST declined, so both the database row and the local file are left as they are.
        log("Existing record found in XDO_LOBS, do nothing.: " + fileName);
      }
      fis.close();
      debug("Exiting processUpload()...");
    }
    catch (Exception e)
    {
      // Any failure, checked or unchecked, closes whatever is open and is rethrown as
      // XDOException; a LOB_TYPE switch already made in mProps stays in place.
      try
      {
        rst.close();
      }
      catch (Exception f) {}
      try
      {
        cst.close();
      }
      catch (Exception f) {}
      try
      {
        fis.close();
      }
      catch (Exception f) {}
      finally
      {
        rst = null;
        cst = null;
        fis = null;
      }
      throw new XDOException(e);
    }
  }

  /**
   * main process of download.
   * @throw SQLException, XDOException, IOException, InterruptedException
   */
  private void processDownload() throws SQLException
    , XDOException, IOException, InterruptedException
  {
    debug("Entering processDownload()...");
    log("Start downloading...");

    // Tracks whether a predicate has been written yet, so " AND " appears only between conditions.
    boolean first = true;    // this variable is used for building the WHERE clause
    // Bind values are collected in the order their placeholders are appended; saveDownloadFiles
    // binds them by position, so the placeholder names are labels only.
    Vector v = new Vector();
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT FILE_DATA, LOB_CODE, LOB_TYPE, APPLICATION_SHORT_NAME, ");
    sql.append("FILE_NAME, LANGUAGE, TERRITORY, XDO_FILE_TYPE ");
    sql.append("FROM XDO_LOBS WHERE ");
    if (mProps.getProperty("LOB_CODE") != null)
    {
      if (first == false)
        sql.append(" AND ");
      // With DS_CODE also set, the row with that code is fetched alongside the named one through
      // the IN list.
      sql.append("LOB_CODE in  (:LOB_CODE ");
      v.addElement(mProps.getProperty("LOB_CODE"));
      if (mProps.getProperty("DS_CODE") != null)
      {
        sql.append(", :DS_CODE ");
        v.addElement(mProps.getProperty("DS_CODE"));
      }
      sql.append(") ");
      first = false;
    }
    // APPS_SHORT_NAME is required in both download modes, so this predicate is always present.
    if (mProps.getProperty("APPS_SHORT_NAME") != null)
    {
      if (first == false)
        sql.append(" AND ");
      sql.append("APPLICATION_SHORT_NAME = :APPS_SHORT_NAME ");
      v.addElement(mProps.getProperty("APPS_SHORT_NAME"));
      first = false;
    }
    if (mProps.getProperty("LOB_TYPE") != null)
    {
      // Check if TEMPLATE option has been chosen
      // is so, then allow download of both TEMPLATE and TEMPLATE_SOURCE
      if (first == false)
        sql.append(" AND ");
      // TEMPLATE widens the filter to TEMPLATE_SOURCE too, so a generated template and its source
      // come down together.
      if (mProps.getProperty("LOB_TYPE").equals("TEMPLATE"))
      {
        sql.append("LOB_TYPE in (:TEMPLATE, :TEMPLATE_SOURCE) ");
        v.addElement("TEMPLATE");
        v.addElement("TEMPLATE_SOURCE");
      }
      else
      {
        sql.append("LOB_TYPE = :LOB_TYPE ");
        v.addElement(mProps.getProperty("LOB_TYPE"));
      }
      first = false;
    }
    // After resolveProperties, LANGUAGE and TERRITORY are "00" for schema and sample types and
    // default to "00" for other types, so these filters apply whenever LOB_TYPE was given.
    if (mProps.getProperty("LANGUAGE") != null)
    {
      if (first == false)
        sql.append(" AND ");
      sql.append("LANGUAGE = :LANGUAGE ");
      v.addElement(mProps.getProperty("LANGUAGE"));
      first = false;
    }
    if (mProps.getProperty("TERRITORY") != null)
    {
      if (first == false)
        sql.append(" AND ");
      sql.append("TERRITORY = :TERRITORY ");
      v.addElement(mProps.getProperty("TERRITORY"));
      first = false;
    }
    // DS_CODE alone selects the row with that code; when LOB_CODE is set, DS_CODE has already been
    // folded into the IN list above.
    if (mProps.getProperty("DS_CODE") != null && mProps.getProperty("LOB_CODE") == null)
    {
      if (first == false)
        sql.append(" AND ");
      sql.append("LOB_CODE = :DS_CODE");
      v.addElement(mProps.getProperty("DS_CODE"));
      first = false;
    }

    // Example: LOB_CODE=T1, APPS_SHORT_NAME=AR, LOB_TYPE=TEMPLATE gives LOB_CODE in (:LOB_CODE)
    // AND APPLICATION_SHORT_NAME = … AND LOB_TYPE in (…) AND LANGUAGE = … AND TERRITORY = …, with
    // binds [T1, AR, TEMPLATE, TEMPLATE_SOURCE, 00, 00].
    Object[] params = new Object[v.size()];
    v.copyInto(params);
    saveDownloadFiles(sql.toString(), params);

    //TEMPLATE
    if (mProps.getProperty("LOB_CODE") == null)
    {
      // Without LOB_CODE, a second query joins XDO_TEMPLATES_B to XDO_LOBS on the code alone,
      // restricted to the application's templates and to DS_CODE's data source if set. The LDT and
      // DRVX files are then produced.
      Vector tmplv = new Vector();
      StringBuffer tmplsql = new StringBuffer();
      // Column aliases match the labels saveDownloadFiles reads, so both queries can share that
      // method.
      tmplsql.append("SELECT L.FILE_DATA FILE_DATA, B.TEMPLATE_CODE LOB_CODE, ");
      tmplsql.append("L.LOB_TYPE LOB_TYPE, L.FILE_NAME FILE_NAME, ");
      tmplsql.append("L.LANGUAGE LANGUAGE, L.TERRITORY TERRITORY, ");
      tmplsql.append("L.XDO_FILE_TYPE XDO_FILE_TYPE, ");
      tmplsql.append("L.APPLICATION_SHORT_NAME APPLICATION_SHORT_NAME ");
      tmplsql.append("FROM XDO_TEMPLATES_B B, XDO_LOBS L ");
      tmplsql.append("WHERE ");
      if (mProps.getProperty("DS_CODE") != null)
      {
        tmplsql.append("B.DATA_SOURCE_CODE = :DS_CODE AND ");
        tmplv.addElement(mProps.getProperty("DS_CODE"));
      }
      tmplsql.append("B.APPLICATION_SHORT_NAME = :APPS_SHORT_NAME ");
      tmplv.addElement(mProps.getProperty("APPS_SHORT_NAME"));
      tmplsql.append(" AND B.TEMPLATE_CODE = L.LOB_CODE ");
      Object[] tmplparams = new Object[tmplv.size()];
      tmplv.copyInto(tmplparams);
      saveDownloadFiles(tmplsql.toString(), tmplparams);
      // Both files are produced after the saves, and the DRVX lists every file recorded in mFiles
      // by either query.
      generateLDT();
      generateDRVX();
    }
    debug("Exiting processDownload()...");
  }

  /**
   * Save download files in the filesystem
   *
   * @param     sql              SQL statement which runs at downloading
   * @param     params           SQL Prepared Statement parameters
   * @throws    SQLException, IOException, FileNotFoundException
   */
  private void saveDownloadFiles(String sql, Object[] params) throws SQLException
    , IOException, FileNotFoundException
  {
    debug("Entering saveDownloadFiles()...");
    CallableStatement cst = null;
    ResultSet rst = null;
    FilterInputStream fis = null;
    BufferedOutputStream bos = null;
    String fileName = null;
    try
    {
      log("Downloading files from XDO_LOBS: " + sql);
      cst = mConn.prepareCall(sql);
      // Parameters are bound by position starting at 1, and only String and Integer values are
      // handled.
      for (int i = 0; i < params.length; i++)
      {
        if (params[i] instanceof String)
        {
          cst.setString(i+1, (String)params[i]);
          debug("[" + (String)params[i] + "]");
        } 
        else if (params[i] instanceof Integer)
        {
          cst.setInt(i+1, ((Integer)params[i]).intValue());
          debug("[" + ((Integer)params[i]).intValue() + "]");
        }
      }
      rst = cst.executeQuery();
      String extension = null;
      while(rst.next())
      {
        // FILE_DATA is read as a BLOB through the driver's own result-set type, so this requires
        // the Oracle JDBC driver's result set.
        fis = new BufferedInputStream(((OracleResultSet)rst).getBLOB("FILE_DATA").getBinaryStream());
        fileName = rst.getString("FILE_NAME");
    	// The extension keeps its leading dot, so Inv.rtf gives .rtf.
    	extension = fileName.substring(fileName.lastIndexOf("."));
        // Template rows are named LOB_CODE_LANGUAGE_TERRITORY plus the extension, such as
        // T1_00_00.rtf, so locales of one template do not collide; other rows use LOB_CODE plus
        // the extension.
        if (rst.getString("LOB_TYPE").equals("TEMPLATE") || rst.getString("LOB_TYPE").equals("TEMPLATE_SOURCE"))
        {
          fileName = rst.getString("LOB_CODE") + "_" + rst.getString("LANGUAGE")
            + "_" + rst.getString("TERRITORY") + extension;
        }
        else
        {
          fileName = rst.getString("LOB_CODE") + extension;
        }
        debug("Downloading a file from repository: " + fileName);
        // Written to the current working directory, replacing any file of the same name.
        bos = new BufferedOutputStream(new FileOutputStream(fileName));
        // The whole BLOB is buffered in memory because the header update works on the complete
        // byte array.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] ba = new byte[READ_BUFFER_SIZE];
        int length = -1;
        while ((length = fis.read(ba)) != -1)
        {
          baos.write(ba, 0, length);
        }
        baos.flush();
        baos.close();
        debug("Done downloading a file: " + fileName);
        byte[] b2 = baos.toByteArray();
        debug("Adding OA Headers to the downloaded file: " + fileName);
        // The bytes returned by ARCSHelper.updateHeader are what reach the disk, not the raw BLOB.
        bos.write(ARCSHelper.updateHeader(b2, rst.getString("XDO_FILE_TYPE"), fileName, null, null));
        fis.close();
        bos.flush();
        bos.close();
        debug("Done saving the downloaded file: " + fileName);
        if (mFiles == null)
        {
          mFiles = new Vector();
        }
        // One row per saved file; the file name is the local name just written, and generateDRVX
        // reads this row by index.
        mFiles.addElement(new String[] {rst.getString("LOB_TYPE")
                                        , rst.getString("APPLICATION_SHORT_NAME")
                                        , rst.getString("LOB_CODE")
                                        , rst.getString("LANGUAGE")
                                        , rst.getString("TERRITORY")
                                        , rst.getString("XDO_FILE_TYPE")
                                        , fileName
          });
        }
        debug("Exiting saveDownloadFiles()...");
      }
      catch (SQLException e)
      {
        throw e;
      }
      catch (IOException e)
      {
        throw e;
      }
      finally
      {
        // Cleanup runs on every exit path, and each close is guarded on its own because any of the
        // four may never have been opened.
        try
        {
          fis.close();
        }
        catch (Exception e1)
        {
        }
        try
        {
          bos.close();
        }
        catch (Exception e2)
        {
        }
        try
        {
        rst.close();
        }
        catch (Exception e3)
        {
        }
        try
        {
          cst.close();
        }
        catch (Exception e4)
      {}
      finally
      {
        fis = null;
        bos = null;
        rst = null;
        cst = null;
      }
    }
  }

  /**
   * Generate the LDT data file by running the FNDLOAD utility.
   *
   * @throws    IOException, InterruptedException
   */
  private void generateLDT() throws IOException, InterruptedException
  {
    Process prs = null;
    InputStream in = null;
    InputStream err = null;
    try
    {
      debug("Entering generateLDT()...");
      log("Generating LDT file: " + mProps.getProperty("LDT_FILE"));
      // Builds one command line: the loader name, user/password@connection, "0 Y DOWNLOAD", the
      // LCT and LDT files, the entity name and APPLICATION_SHORT_NAME=…, plus DATA_SOURCE_CODE=…
      // when DS_CODE is set.
      StringBuffer sb = new StringBuffer();
      sb.append("FNDLOAD ");
      sb.append(mProps.getProperty("DB_USERNAME"));
      sb.append("/");
      sb.append(mProps.getProperty("DB_PASSWORD"));
      sb.append("@");
      sb.append(mProps.getProperty("JDBC_CONNECTION"));
      sb.append(" 0 Y DOWNLOAD ");
      sb.append(mProps.getProperty("LCT_FILE"));
      sb.append(" ");
      sb.append(mProps.getProperty("LDT_FILE"));
      sb.append(" XDO_DS_DEFINITIONS ");
      sb.append("APPLICATION_SHORT_NAME=");
      sb.append(mProps.getProperty("APPS_SHORT_NAME"));
      if (mProps.getProperty("DS_CODE") != null)
      {
        sb.append(" DATA_SOURCE_CODE=");
        sb.append(mProps.getProperty("DS_CODE"));
      }
      // The password is masked in the log
      log("Calling FNDLOAD: " + sb.toString().replace("/" + mProps.getProperty("DB_PASSWORD") + "@", "/********@"));
      // Runtime.exec(String) splits the command on whitespace, so a value containing spaces
      // becomes several arguments.
      prs = Runtime.getRuntime().exec(sb.toString());
      in = prs.getInputStream();
      err = prs.getErrorStream();
      final InputStream errIn = err;
      final ByteArrayOutputStream errOut = new ByteArrayOutputStream();
      // Stderr is drained on its own thread while stdout is drained here; reading them one after
      // the other could stall the child once it fills the unread pipe.
      Thread errReader = new Thread()
      {
        public void run()
        {
          try
          {
            copyStream(errIn, errOut);
          }
          catch (IOException e) {}
        }
      };
      errReader.start();
      ByteArrayOutputStream outOut = new ByteArrayOutputStream();
      copyStream(in, outOut);
      // Joining first makes errOut complete; the output is logged only after both readers and the
      // process have finished.
      errReader.join();
      prs.waitFor();
      // The captured bytes are decoded with the platform default charset.
      log(new String(outOut.toByteArray()));
      log(new String(errOut.toByteArray()));
      in.close();
      err.close();
      prs.destroy();
      in = null;
      err = null;
      prs = null;
      debug("Exiting generateLDT()...");
    }
    catch (IOException ioe)
    {
      throw ioe;
    }
    catch (InterruptedException ie)
    {
      throw ie;
    }
    finally
    {
      try 
      {
        in.close();
      }
      catch (Exception e) {}
      try
      {
        err.close();
      }
      catch (Exception f) {}
      try
      {
        prs.destroy();
      }
      catch (Exception g) {}
      finally
      {
        in = null;
        err = null;
        prs = null;
      }
    }
  }

  /**
   * Reads src to end of stream into dst; neither stream is closed here, so the caller owns both.
   */
  private static void copyStream(InputStream src, ByteArrayOutputStream dst) throws IOException
  {
    byte[] ba = new byte[READ_BUFFER_SIZE];
    int length = -1;
    while ((length = src.read(ba)) != -1)
    {
      dst.write(ba, 0, length);
    }
  }

  /**
   * Generate the DRVX driver file which uploads the downloaded files
   * with XDOLoader.
   *
   * @throws    IOException
   */
  private void generateDRVX() throws IOException
  {
    debug("Entering generateDRVX()...");
    log("Generating DRVX file: " + mProps.getProperty("DRVX_FILE"));
    BufferedWriter out = null;
    try
    {
      // Creates or overwrites DRVX_FILE, which defaults to xdotmpl.drvx.
      out = new BufferedWriter(new FileWriter(mProps.getProperty("DRVX_FILE")));
      out.write("# $Header: ");
      out.write(mProps.getProperty("DRVX_FILE"));
      out.write(" 115.0 2001/01/01 00:00:00 jdoe noship $\n\n");

      String[] file = null;
      // mFiles stays null when neither download query saved a row, and the file then holds only
      // its header line.
      if (mFiles != null)
      {
        for (int i = 0; i < mFiles.size(); i++)
        {
          file = (String[])mFiles.elementAt(i);
          // Each saved file becomes one driver block of "# dbdrv:" lines; every line but the last
          // ends in a backslash so they form one continued entry.
          out.write("# dbdrv: exec java oracle/apps/xdo/oa/util XDOLoader.class \\\n");
          out.write("# dbdrv: java &phase=dat \\\n");
          out.write("# dbdrv: checkfile:~PROD:patch/115/publisher/");
          // XML_SAMPLE and XML_SCHEMA files are referenced under defs:, and every other type under
          // templates:, in both the checkfile line and the FILE_NAME line.
          if (file[0].equals("XML_SAMPLE") || file[0].equals("XML_SCHEMA"))
          {
            out.write("defs:");
          }
          else
          {
            out.write("templates:");
          }
          out.write(file[6] + " \\\n");
          out.write("# dbdrv: UPLOAD \\\n");
          // Credentials and connection are written as &-placeholders rather than the values used
          // for this download.
          out.write("# dbdrv: -DB_USERNAME  &un_apps \\\n");
          out.write("# dbdrv: -DB_PASSWORD  &pw_apps \\\n");
          out.write("# dbdrv: -JDBC_CONNECTION  &jdbc_db_addr \\\n");
          out.write("# dbdrv: -LOB_TYPE " + file[0] + " \\\n");
          // The application is written as ~PROD rather than the short name stored in the saved
          // row.
          out.write("# dbdrv: -APPS_SHORT_NAME ~PROD \\\n");
          out.write("# dbdrv: -LOB_CODE " + file[2] + " \\\n");
          out.write("# dbdrv: -LANGUAGE " + file[3] + " \\\n");
          out.write("# dbdrv: -TERRITORY " + file[4] + " \\\n");
          out.write("# dbdrv: -XDO_FILE_TYPE " + file[5] + " \\\n");
          out.write("# dbdrv: -FILE_NAME &fullpath:~PROD:patch/115/publisher/"
                    + ((file[0].equals("XML_SAMPLE") || file[0].equals("XML_SCHEMA")) ? "defs:" : "templates:")
                    + file[6] + " \n");
          out.write("\n");
        }
      }
      else
      {
        log("No lob data found - nothing will be output to drvx file.");
      }
      out.flush();
      out.close();
      out = null;
      debug("Exiting generateDRVX()...");
    }
    catch (IOException e)
    {
      // The writer is closed before the IOException is rethrown.
      try
      {
        out.close();
      }
      catch (Exception e1) {}
      catch (Throwable e2) {}
      finally
      {
        out = null;
      }
      throw e;
    }
  }

  /**
   * Sets the template's MLS language and territory in XDO_TEMPLATES_B for one application and
   * template code, binding SQL NULL for a null argument, then calls commit on the given
   * connection, which covers all work pending on it.
   */
  private static void updateMLSLocale(Connection ac, String appsShortName, String templateCode, String language, String territory) throws SQLException
  {
    PreparedStatement pstmt = null;
    try
    {
      StringBuffer sql = new StringBuffer();
      sql.append("update xdo_templates_b ");
      sql.append(" set mls_language = :1, ");
      sql.append("  mls_territory = :2 ");
      sql.append(" where application_short_name = :3 ");
      sql.append("  and template_code = :4 ");
      pstmt = ac.prepareStatement(sql.toString());
      // setString is used for non-null values and setNull with VARCHAR for null ones, so the
      // column is explicitly cleared rather than left unbound.
      if (language != null)
      {
      pstmt.setString(1, language);
      }
      else
      {
        pstmt.setNull(1, Types.VARCHAR);
      }
      if (territory != null)
      {
        pstmt.setString(2, territory);
      }
      else
      {
        pstmt.setNull(2, Types.VARCHAR);
      }
      pstmt.setString(3, appsShortName);
      pstmt.setString(4, templateCode);
      pstmt.executeUpdate();
      ac.commit();
    }
    finally
    {
      // The statement is closed whether or not the update succeeded; a SQLException still
      // propagates to the caller.
      if (pstmt != null)
      {
        pstmt.close();
      pstmt = null;
      }
    }
  }
  
  /**
   * Replaces the writer behind log() and debug(); init has already logged through its own writer,
   * and close() will close the one supplied here.
   */
  public void setLog(PrintWriter log)
  {
    mLog = log;
  }
  
  
  /**
   * Always writes, with no debug check; mLog must be non-null, which no longer holds after
   * close().
   */
  private void log(String msg)
  {
    mLog.println(msg);
  }
  
  /**
   * Writes only when the DEBUG parameter was "true" at start-up.
   */
  private void debug(String msg)
  {
    if (DEBUG)
    {
      mLog.println(msg);
    }
  }
}
