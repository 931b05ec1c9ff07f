/*
 * Generates an XML document from a parsed data template by running the template's SQL over a JDBC
 * connection and writing the rows as nested group elements to a UTF-8 stream. A caller sets a
 * template, a connection and optionally parameters and a log, then calls writeXML, which opens the
 * output and runs processXML. processXML runs the parameter block and the before-data triggers,
 * then writes the header, the parameters, the data of the root group and the footer, then runs the
 * after-data triggers. Rows are read in writeData, and group breaks are turned into tags by
 * processGroup and writeGroup. Tags collect in each group's rowSetList, and the root group's list
 * is streamed out at each break. Fields such as _rowCount and _currentDataSource are shared across
 * these recursive calls, so their order matters.
 */
package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Hashtable;
import com.sun.java.util.collections.Iterator;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleDriver;

/**
 * <p>
 * <code>XMLPGEN</code> is the main class used by xdo data engine to generate XML
 * from a data template.  XML data can be written into a file or stream.
 * </p>
 */

public class XMLPGEN
{
  public static final String RCS_ID = "$Header: XMLPGEN.java 115.0 $";
  /**
   * Evaluated once when the class is initialised, passing the header string and the package name
   * to VersionInfo.recordClassVersion.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

  String _outfileName;
  /**
   * Holds the parsed template. The data sources, groups, parameters, triggers and bind values all
   * come from it, so a template must be set before writeXML.
   */
  DataTemplateParser _parser;
  /**
   * Receives all XML output. It is opened by openStream and flushed and closed by closeStream at
   * the end of processXML.
   */
  BufferedWriter _outStream;
  /**
   * Optional log writer. When it is null, writeToLog and writeToDebugLog write nothing.
   */
  BufferedWriter _logStream;
  Connection conn;
  ArrayList _tempBuffer;
  /**
   * Data source whose rows writeData is walking at the moment. writeGroup compares against it so
   * that it does not query again for a child group that is fed by the same source.
   */
  DataSource _currentDataSource;
    
  long startMem;
  long endMem;
  long processStart;

  boolean _debugFlag = false;
  Format format = new Format();
  
  /**
   * Parameter values given through setParameters. processXML hands them to the parser before it
   * parses the template.
   */
  Hashtable _paramtersValue;
  /**
   * Argument given to every StringList.createStringList call in this class, both when a group's
   * row list is replaced and at cleanup.
   */
  public static final int DEFAULT_STRING_LIST = 1;

  /**
   * Row count of the most recent writeData call. Nested writeData calls reset it to 0, and
   * writeGroup reads it afterwards to decide whether a child produced rows.
   */
  int _rowCount;
  
  public XMLPGEN() {
  }

  /**
   * Constructor for the XMLPGEN.
   *
   * @param templateFile <tt>String</tt> data template file name
   * @param conn <tt>Connection</tt> database connection
   */
  public XMLPGEN(String templateFile, Connection conn) {
    // The connection is passed on at once, so the parser can use it when it parses the template
    // later.
    _parser = new DataTemplateParser(templateFile);
    this.conn = conn;
    _parser.setConnection(this.conn);
    // Total generation time is measured from here, so it includes the time spent between
    // construction and writeXML.
    processStart = System.currentTimeMillis();
  }


  /**
   * Main method.
   *
   * @param args <tt>String</tt> []
   */
  public static void main(String[] args) {

    // With at least two arguments, each is either NAME=VALUE or a positional value. Positional
    // order is template, output file, debug flag, connection detail, user and password.
    String templateFile = null;
    String outFile = null;
    String debugOption = "N";
    String connectionDetail = null;
    String userName =  "apps";
    String password = "<password>";
        
    // Fewer than two arguments ends the run with an exception before anything is parsed.
    if(args.length < 2)
      throw new NullPointerException("Missing arguments...");
        
    for(int i = 0; i < args.length; i++) {
      // Arguments are read as NAME=VALUE split at the first "=", so "PASSWORD=a=b" gives the name
      // "PASSWORD" and the value "a=b". A name check is case-insensitive.
      int index = args[i].indexOf("=");
      if(index > 0) {
        String attributeName = (args[i].substring(0, index));
                
        if("TEMPLATE".equalsIgnoreCase(attributeName))
          templateFile = args[i].substring(index + 1, args[i].length());
        else if("OUTFILE".equalsIgnoreCase(attributeName))
          outFile = args[i].substring(index + 1, args[i].length());
        else if("CONNECTION".equalsIgnoreCase(attributeName))
          connectionDetail = args[i].substring(index + 1, args[i].length());
        else if("DEBUG".equalsIgnoreCase(attributeName))
          debugOption = args[i].substring(index + 1, args[i].length());
        else if("USER".equalsIgnoreCase(attributeName))
          userName = args[i].substring(index + 1, args[i].length());
        else if("PASSWORD".equalsIgnoreCase(attributeName))
          password = args[i].substring(index + 1, args[i].length());
      }
      else {
        // A positional value is placed by its own index among all the arguments. For example,
        // "t.xml OUTFILE=o.xml Y" sets the debug option from index 2.
        if(i == 0)
          templateFile = args[0];
        else if(i == 1)
          outFile = args[1];
        else if(i == 2)
          debugOption = args[2];
        else if(i == 3)
          connectionDetail = args[3];
        else if(i == 4)
          userName = args[i];
        else if(i == 5)
          password = args[i];
      }
    }
    // The no-argument constructor is used here, so the template is parsed first and the connection
    // is attached afterwards by setConnection.
    XMLPGEN xg = new XMLPGEN();
    xg.setDataTemplate(templateFile);
    // getConnection stores the new connection in the conn field, and setConnection then hands the
    // same connection to the parser.
    xg.setConnection(xg.getConnection(connectionDetail, userName, password));
    // Only "Y" in any case turns debugging on. Debug output also needs a log stream, and main
    // never sets one.
    if("Y".equalsIgnoreCase(debugOption))
      xg.setDebugOption(true);
    xg.writeXML(outFile);
        
  }

  /**
   * Set the data template file name.
   *
   * @param templateFile <tt>String</tt> data template file name
   */
  public void setDataTemplate(String templateFile) {
    // Nothing is logged here unless a log stream and the debug flag were set before this call.
    writeToDebugLog("Template parsing...");
    _parser = new DataTemplateParser(templateFile);
    if(conn != null)
      _parser.setConnection(conn);
    // processStart is reset here as well, so the total time reported in processXML starts from the
    // last template that was set.
    _tempBuffer = new ArrayList();
    processStart = System.currentTimeMillis();
    writeToDebugLog("Template parsing completed....");
  }

  /**
   * Set the data template in a string format.
   *
   * @param template <tt>String</tt> data template in a string format
   */
  public void setDataTemplateAsString(String template) {
    writeToDebugLog("Template parsing...");
    // The string is turned into bytes with the platform default charset (see getInputStream)
    // before the parser reads it.
    _parser = new DataTemplateParser(getInputStream(template));
    if(conn != null)
      _parser.setConnection(conn);
    processStart = System.currentTimeMillis();
    writeToDebugLog("Template parsing completed....");
  }


  /**
   * <tt>setConnection</tt>
   *
   * @param connection <tt>Connection</tt>
   */
  public void setConnection(Connection connection) {
    this.conn = connection;
    // Setting a connection before or after the template both work: the parser receives whichever
    // connection is present when each setter runs.
    if(_parser != null)
      _parser.setConnection(conn);
  }


  /**
   * Format the time elapsed between two timestamps in seconds or minutes.
   */
  public String getFormattedTime(long startTime, long endTime) {
    // Times over 60 seconds are shown in unrounded minutes. For example, 90000 ms gives "1.5
    // minutes", and 2400 ms rounds to 2 and gives "2.0 seconds".
    boolean success = true;
    double totalSeconds = (endTime - startTime)/1000.0;
    String result = "";
    if(totalSeconds > 60) {
      success = false;
      double minutes = totalSeconds/60.0;
      String s = String.valueOf(minutes);
      result = new StringBuffer(s).append(" minutes").toString();
    }
    else {
      // Math.round returns a long that is stored back into the double, so the text always ends in
      // ".0". Exactly 60000 ms is not over 60 and gives "60.0 seconds".
      totalSeconds = Math.round(totalSeconds);
      result = new StringBuffer(String.valueOf(totalSeconds)).append(" seconds").toString();
    }
    return result;
  }

  private void processXML() {

    // Without a connection, both streams are closed and nothing is written, so an output file that
    // was already opened stays empty.
    if(conn == null) {
      writeToLog("There is no Database Connection.....");
      closeStream();
      closeLogStream();
      return;
    }

    // The cast assumes an Oracle JDBC connection. A SQLException here is only printed and
    // generation goes on.
    try {
      conn.setAutoCommit(false);
      ((OracleConnection)conn).setDefaultRowPrefetch(500);
    }
    catch(SQLException sqle) {
      sqle.printStackTrace();
    }
    // Parameters must reach the parser before templateParser runs.
    _parser.setParameters(_paramtersValue);
    _parser.templateParser();
    long dummy = System.currentTimeMillis();
    processData();
    long processStop = System.currentTimeMillis();
    // Statements cached on data sources and groups stay open during generation and are closed only
    // here, after all rows are written.
    closeAllStatements();
    closeStream();
    StringList.createStringList(DEFAULT_STRING_LIST).cleanup();
    writeToLog("Data Generation Completed...");
    // Measured from processStart, so the reported time includes template parsing and connection
    // setup done after the template was set.
    writeToLog(new StringBuffer("Total Data Generation Time ").
      append(getFormattedTime(processStart, System.currentTimeMillis())).toString());
    closeLogStream();
  }


  /**
   * Write XML to file.
   *
   * @param outFileName <tt>String</tt> XML file name
   */
  public void writeXML(String outFileName) {
    // If the file cannot be opened, the failure is only printed and later writes to the stream
    // fail the same way.
    openStream(outFileName);
    processXML();
    // End of writeXML
  }


  /**
   * Write XML to an OutputStream.
   */
  public void writeXML(OutputStream out) {
    openStream(out);
    processXML();
  }


  private void processData() {
    writeToLog("Process Data ...");
    // Fixed order: the parameter block runs first, then the type-0 triggers, then substitution
    // into the data source queries, all before the first tag is written. The type-1 triggers run
    // only after the footer.
    setParameters();
    executeTriggers(0);
    replaceSubstitueVariables();
    writeHeader();
    writeParameters();
    writeToDebugLog("Writing Data ...");
    writeData(null);
    writeFooter();
    executeTriggers(1);
  }
    
  /**
   * A null group means the root group. writeGroup calls this again for a child group whose data
   * source differs from its parent's, which nests queries.
   */
  private void writeData(DataGroup currentGroup) {
        
    if(currentGroup == null)
      currentGroup = _parser.getRootGroup();

    DataSource dataSource = currentGroup.getDataSource();
    // Reset on every call, including nested calls made from writeGroup.
    _rowCount = 0;
    ResultSet rs = null;
    String sqlQuery = dataSource.getSQLQuery();
    try {
      // The statement is prepared once per data source and reused on each nested call with fresh
      // bind values. Every bind is set as a string from the parser's current values.
      if( dataSource.statement == null) {
        dataSource.statement = conn.prepareStatement(sqlQuery);
      }
      Iterator it = dataSource.getBindVariableList();
      while(it.hasNext()) {
        BindAttribute ba = (BindAttribute)it.next();
        String bindValue = _parser.getBindValue(ba);
        dataSource.statement.setString(ba.index, bindValue);
      }
      long s = System.currentTimeMillis();
      rs = dataSource.statement.executeQuery();
      long e = System.currentTimeMillis();
      
      // Column positions and types are mapped from the result metadata only while the source
      // reports the flag. updateFirstRow and updateColumnValue read columns by those indexes.
      if(currentGroup.getDataSource().getMetaDataFlag()) {
        updateMetaData(dataSource, rs.getMetaData());
        dataSource.setMetaDataFlag();
      }


      // The first row sets both the old and the new values and does not call processGroup, so
      // break checks start with the second row. With no rows, nothing is written for the group and
      // _rowCount stays 0.
      if (rs.next()) { 
        updateFirstRow(dataSource, rs);
        updateColumnValue(dataSource, rs);
        _rowCount++;
        while(rs.next()) {
          _rowCount++;
          if(_rowCount % 1000 == 0) 
          {
            // Runtime memory is sampled every 1000 rows, for example at rows 1000 and 2000.
            long ts = Runtime.getRuntime().totalMemory();
            long fs = Runtime.getRuntime().freeMemory();
          }
          updateColumnValue(dataSource, rs);
          _currentDataSource = dataSource;
          processGroup(currentGroup);
        }
        // Only the root group writes its last pending group here and streams its buffer. A nested
        // group leaves its tags in rowSetList for the calling writeGroup to take.
        if(currentGroup.getParent() == null) {
          _currentDataSource = dataSource;
          writeGroup(currentGroup);
          writeRowSetListToStream(currentGroup.rowSetList);
        }
      }
      // On a SQLException the result set is not closed here and the error is only printed.
      rs.close();
    }
    catch(SQLException sqle) {
      sqle.printStackTrace();
    }
  }
    
  /**
   * Read the column metadata and every column value of all rows
   * of the result set, then close it.
   */
    
  public void iterateResultSet(ResultSet resultSet) {
    // Reads every column's type and name and every value as a string, keeping none of them, then
    // closes the set. The caller's result set is left exhausted.
    try {
      ResultSetMetaData columnInfo = resultSet.getMetaData();
      int columnCount = columnInfo.getColumnCount();
      for (int i=0; i < columnCount; i++ )
      {
        columnInfo.getColumnType(i+1);
        columnInfo.getColumnName(i+1);
        columnInfo.getColumnTypeName(i+1);
      }
      while (resultSet.next())
      {
        for (int i=0; i < columnCount; i++ )
        {
          String s = resultSet.getString(i+1);
        }
      }
      resultSet.close();
    }
    catch(SQLException sqle) {
      sqle.printStackTrace();
    }
  }
    
  /**
   * Set data template.
   *
   * @param template <tt>InputStream</tt> data template as InputStream.
   */
  public void setDataTemplate(InputStream template)
  {
    writeToDebugLog("Template parsing started...");
    // processStart is reset here, as in the other template setters.
    _parser = new DataTemplateParser(template);
    if(conn != null)
      _parser.setConnection(conn);
    processStart = System.currentTimeMillis();
    writeToDebugLog("Template parsing completed...");
  }


  /**
   * Set parameters and their values.
   *
   * @param parameters <tt>Hashtable</tt> parameter and their value
   */
  public void setParameters(Hashtable parameters) {
    _paramtersValue = parameters;
  }


  /**
   * Execute parameter_form code and update the appropriate value of parameter.
   */
  private void setParameters() {
    writeToLog("Updating parameter...");
    // A null block means the template has no parameter code, and nothing runs.
    String plSqlBlock = _parser.getParameterPLSQLBlock();
    if(plSqlBlock == null)
      return;
    try {
      OracleCallableStatement callStmt = (OracleCallableStatement)conn.prepareCall(plSqlBlock);
      try {
        // Executed without any binds, so the block must already hold any values it needs. The
        // statement is closed even if execution fails.
        callStmt.execute();
      }
      finally {
        callStmt.close();
      }
    }
    catch(SQLException sqle) {
      sqle.printStackTrace();
    }
  }


  /**
   * Execute triggers.
   *
   * @param timming <tt>int</tt> when trigger need to be executed
   */
  private void executeTriggers(int timming) {

    // Only triggers whose type equals the argument run, in the parser's list order. processData
    // passes 0 before the data and 1 after the footer.
    Iterator it = _parser.getDataTriggersList();
    StringBuffer block = null;
    writeToDebugLog("Executing data triggers...");

    while(it.hasNext()) {
      DataTrigger trigger = (DataTrigger)it.next();
      if(trigger.getType() == timming) {
        // Trigger code is wrapped as "BEGIN <code>; END;" so that a bare statement or call runs as
        // an anonymous PL/SQL block.
        block = new StringBuffer("BEGIN ").append(trigger.getTriggerCode()).append("; END;");
        if(block == null || block.equals("")) 
          continue;
        try {
          OracleCallableStatement cstmt = (OracleCallableStatement)conn.prepareCall(block.toString());
          try {
            Iterator it1 = trigger.getBindVariableList();
            while(it1.hasNext()) {
              BindAttribute ba = (BindAttribute)it1.next();
              String bindValue = _parser.getBindValue(ba);
              cstmt.setString(ba.index, bindValue);
            }
            // A failing trigger is only printed, and the remaining triggers still run.
            cstmt.execute();
          }
          finally {
            cstmt.close();
          }
        }
        catch(SQLException sqle) {
          sqle.printStackTrace();
        }
      }
    }
  }


  /**
   * Write parameters to output stream.
   */
  private void writeParameters() {
    Iterator it = _parser.getParameterList();
    Parameter p = null;
    StringBuffer sb = new StringBuffer(4096);
    while(it.hasNext()) {
      p = (Parameter)it.next();
      // Parameters with a null or empty value are left out of the output.
      if(p.value == null || p.value.equals("")) {
        continue;
      }
      // Each parameter becomes <name>escaped value</name>, and all of them are written as one
      // string straight after the header.
      String pname = new StringBuffer("<").append(p.name).append(">").toString();
      sb.append(pname);
      sb.append(DataGroup.escapeText(p.value));
      pname = new StringBuffer("</").append(p.name).append(">").toString();
      sb.append(pname);
    }
    writeToStream(sb.toString());
  }

  /**
   * Write document / root tag to output stream.
   */
  private void writeHeader() {
    writeToStream(_parser.getHeader());
  }


  /**
   * Write footer tag to output stream.
   */
  private void writeFooter() {
    writeToStream(_parser.getFooter());
  }


  private void openStream(String fileName) {
    try {
      // The output is UTF-8 with a 1024000-character buffer. An open failure is printed and leaves
      // _outStream as it was.
      _outStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName),"UTF-8"), 1024000);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


  private void openStream(OutputStream out) {
    try {
      _outStream = new BufferedWriter(new OutputStreamWriter(out,"UTF-8"), 1024000);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


  private void closeStream() {
    try {
      // If no stream was ever opened, the exception raised here is caught and printed.
      _outStream.flush();
      _outStream.close();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void closeLogStream() {
    try {
      if(_logStream == null)
        return;
      _logStream.flush();
      _logStream.close();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Set the log file name.
   *
   * @param fileName <tt>String</tt> log file name
   */
  public void setLogFile(String fileName) {
    // A null or empty name leaves the current log stream unchanged.
    if(fileName == null || fileName.length() <= 0)
      return;
    try {
      // The log file is opened for appending, so earlier runs are kept. It uses the platform
      // default charset and a 102400-character buffer.
      _logStream = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true)), 102400);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Set the Log Stream.
   *
   * @param logOut <tt>OutputStream</tt>
   */
  public void setLogFile(OutputStream logOut) {
    try {
      _logStream = new BufferedWriter(new OutputStreamWriter(logOut), 102400);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void writeToDebugLog(String debugData) {
    try {
      // Debug lines need both the debug flag and a log stream.
      if(_debugFlag == false || _logStream == null)
        return;
      // String.valueOf turns a null message into "null".
      _logStream.write(new StringBuffer(String.valueOf(debugData)).append("\n").toString());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


  private void writeToLog(String logData) {
    try {
      if(_logStream == null)
        return;
      _logStream.write(new StringBuffer(String.valueOf(logData)).append("\n").toString());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Set debug flag. Generate log message if it's set to true.
   *
   * @param debug <tt>boolean</tt> true to generate debug message
   */
  public void setDebugOption(boolean debug) {
    _debugFlag = debug;
  }

    
  /**
   *
   * Write the string to the XML output stream.
   *
   * @param data <tt>String</tt> text to be written to the output stream.
   */
  
  private void writeToStream(String data) {
    try {
      _outStream.write(data);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the current row into the source's elements as new values, and into its extra columns as
   * plain strings. DATE columns are converted by Format.formatToCanonicalDate.
   */
  private void updateColumnValue(DataSource dataSource, ResultSet rs) {
    Hashtable objectTable = _parser.getObjectTable();
    try {
      Iterator it = dataSource.getColumnElementList();
      while(it.hasNext()) {
        DataElement dataElement = (DataElement)it.next();
        dataElement.setNewValue(rs.getString(dataElement.columnIndex));
        if(dataElement.dataType == Types.DATE)
          dataElement.setNewValue(format.formatToCanonicalDate(rs.getDate(dataElement.columnIndex)));
        else
          dataElement.setNewValue(rs.getString(dataElement.columnIndex));
      }
      it = dataSource.getDataColumnList();
      while(it.hasNext()) {
        DataColumn dc = (DataColumn)it.next();
        dc.value = rs.getString(dc.columnIndex);
      }
    }
    catch(SQLException sqle) {
      sqle.printStackTrace();
    }
  }


  /**
   * Stores the first row as the old values of the source's elements. writeGroup later moves new
   * values into old ones through updateOldValue.
   */
  private void updateFirstRow(DataSource dataSource, ResultSet rs) {
    Hashtable objectTable = _parser.getObjectTable();

    try {
      Iterator it = dataSource.getColumnElementList();

      while(it.hasNext()) {
        DataElement dataElement = (DataElement)it.next();
        if(dataElement.dataType == Types.DATE)
          dataElement.setOldValue(format.formatToCanonicalDate(rs.getDate(dataElement.columnIndex)));
        else
          dataElement.setOldValue(rs.getString(dataElement.columnIndex));
      }
    }
    catch(SQLException sqle) {
      sqle.printStackTrace();
    }
  }


  /**
   * Maps result columns by upper-cased name. For example, a column "emp_name" is looked up as
   * "EMP_NAME", and if a DataElement is found it gets the 1-based index and the JDBC type.
   */
  private void updateMetaData(DataSource dataSource, ResultSetMetaData metaData) {
    Hashtable objectTable = _parser.getObjectTable();

    try {
      int columnCount = metaData.getColumnCount();
      for(int i = 0; i < columnCount; i++) {
        String columnName = metaData.getColumnName(i + 1);
        // A name already present but not bound to a DataElement is left unchanged.
        if(objectTable.containsKey(columnName.toUpperCase())) {
          if(objectTable.get(columnName.toUpperCase()) instanceof DataElement) {
            ((DataElement)objectTable.get(columnName.toUpperCase())).columnIndex = (i + 1);
            ((DataElement)objectTable.get(columnName.toUpperCase())).dataType = metaData.getColumnType(i + 1);
          }
                    
        }
        else {
          // Any column the template does not name becomes a DataColumn under its upper-case name.
          // It is registered in the source, in the object table and in the parser's attribute
          // list, so its value can later be found by that name.
          DataColumn dataColumn = new DataColumn();
          dataColumn.columnName = columnName;
          dataColumn.dataType = metaData.getColumnTypeName(i + 1);
          dataColumn.dstaSource = dataSource;
          dataColumn.columnIndex = (i + 1);
          dataSource.setDataColumn(dataColumn);
          objectTable.put(columnName.toUpperCase(), dataColumn);
          _parser.getAttributeList().put(dataColumn.columnName.toUpperCase(), dataColumn);
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes a null connection detail, so the built-in descriptor is used.
   */
  public Connection getConnection(String userName, String password) {
    return getConnection(null, userName, password);
  }

  public Connection getConnection(String connectionDetail, String userName, String password) {
    try {
      // A new driver instance is registered on every call.
      DriverManager.registerDriver(new OracleDriver());
      // Without connection detail, a built-in thin descriptor is used. Any failure is printed,
      // and the result may be null or whatever connection was stored before.
      if ( connectionDetail != null && connectionDetail.length() > 0 )
        conn = DriverManager.getConnection(new StringBuffer("jdbc:oracle:thin:@").append(connectionDetail).toString(),
                                    userName, password);
      else
      {
        conn = DriverManager.getConnection("jdbc:oracle:thin:@dbhost.example:1521:devdb",
                                 userName, password);
      }            
      // The connection is stored only in this object's conn field. The parser receives it only
      // through setConnection or through the template setters called afterwards.
      conn.setAutoCommit(false);
      ((OracleConnection)conn).setDefaultRowPrefetch(500);

    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return conn;
  }

  private void processGroup(DataGroup currentGroup) {
    // When the current group has no break, the search moves down to its child groups, which may
    // break on their own columns.
    if(!currentGroup.groupBreak()) {
      Iterator it = currentGroup.getGroupList();
      while(it.hasNext()) {
        currentGroup = ((DataGroup)it.next());
        processGroup(currentGroup);
      }
      return;
    }
        
    // A break writes the finished group. For the root group the buffered tags are then streamed
    // out and the list is replaced, so the next break starts from an empty list.
    writeGroup(currentGroup);
    if(currentGroup.getParent() == null) {
      writeRowSetListToStream(currentGroup.rowSetList);
      currentGroup.rowSetList = StringList.createStringList(DEFAULT_STRING_LIST);
      return;
    }

  }


  private void writeGroup(DataGroup currentGroup) {
    // Remembers where this group's tags begin, so that a group the filter rejects can be cut back
    // to this point.
    int start = currentGroup.rowSetList.size();
    // A child whose data source differs from both its parent's and the one being walked is filled
    // by its own query. When that query returns no rows, the group writes nothing at all.
    if(currentGroup.getParent() != null &&
      currentGroup.getParent().getDataSource() != currentGroup.getDataSource() &&
      _currentDataSource != currentGroup.getDataSource()) {
      writeData(currentGroup);
      if(_rowCount == 0)
        return;
    }        
    // Tags are added in this order: the group start tag, the column elements, each child's row
    // set, the summary elements, and then the end tag.
    currentGroup.rowSetList.add(currentGroup.startTag);
    currentGroup.addColumnElementNodeList(currentGroup.rowSetList);
    Iterator it = currentGroup.getGroupList();
    DataGroup dg = null;
    while(it.hasNext()) {
      dg = (DataGroup)it.next();
      writeGroup(dg);
      // A child's row set with its wrapping tags is copied in only when its last query returned
      // rows. The child's list is emptied in either case.
      if(_rowCount > 0) {
        currentGroup.rowSetList.add(dg.startRowSetTag);
        currentGroup.rowSetList.addAll(dg.rowSetList);
        currentGroup.rowSetList.add(dg.endRowSetTag);
      }
      dg.rowSetList = StringList.createStringList(DEFAULT_STRING_LIST);
    }
    if(currentGroup.summaryElementCount > 0)
      currentGroup.addSummaryElementNodeList(currentGroup.rowSetList);
    // A group the filter accepts is closed with its end tag and its summary columns are updated. A
    // rejected group's tags are removed from the list.
    if(groupFilter(currentGroup)) {
      currentGroup.rowSetList.add(currentGroup.endTag);
        
      if(currentGroup.summaryCount > 0) {
        currentGroup.updateSummaryColumns();
      }
    }
    else
      filterList(currentGroup.rowSetList, start, currentGroup.rowSetList.size());
    // The current values become the old ones, which are the baseline for the next break check.
    currentGroup.updateOldValue();
  }

  private void closeAllConnection() {
    try {
      conn.close();
    }
    catch(SQLException sqle) {
      sqle.printStackTrace();
    }

  }

  private void replaceSubstitueVariables() {
    DataSource dataSrc = null;
    Iterator it = _parser.getDataSourceList();
    while(it.hasNext()) {
      dataSrc = (DataSource)it.next();
      // Substitution is applied to every data source before any query is prepared in writeData.
      _parser.replaceSubstituteVariables(dataSrc);
    }
  }


  private boolean groupFilter(DataGroup currentGroup) {
    // Groups without a filter always pass.
    if(!currentGroup.isGroupFilter)
      return true;
    BindAttribute ba = null;
    int outIndex = 0;
    try {
      if(currentGroup.statement == null) {
        // The filter call is prepared once per group and reused. The bind named XDO_OUT_PARAMETER
        // is registered as an INTEGER output, and every other bind is set as a string.
        currentGroup.statement = (OracleCallableStatement)conn.prepareCall(currentGroup.getGroupFilter());
      }
      Iterator it = currentGroup.getFilterParameterList();
      while(it.hasNext()) {
        ba = (BindAttribute)it.next();
        if(ba.name.equals("XDO_OUT_PARAMETER")) {
          outIndex = ba.index;
          ((CallableStatement)currentGroup.statement).registerOutParameter(outIndex, Types.INTEGER);
        }
        else {
          String bindValue = _parser.getBindValue(ba);
          ((PreparedStatement)currentGroup.statement).setString(ba.index, bindValue);
        }
      }
      ((PreparedStatement)currentGroup.statement).execute();
      int result = ((CallableStatement)currentGroup.statement).getInt(outIndex);
      // The group is kept only when the filter returns exactly 1. A SQLException is printed and
      // the group is kept.
      if(result == 1)
        return true;
      else
        return false;
    }
    catch(SQLException sqle) {
      sqle.printStackTrace();
    }
    return true;
  }


  private void closeAllStatements() {
    // One try covers both loops, so the first failed close stops the statements that remain from
    // being closed.
    try {
      DataSource dataSource = null;
      Iterator it = _parser.getDataSourceList();
      while(it.hasNext()) {
        dataSource = (DataSource)it.next();
        if(dataSource.statement != null)
          dataSource.statement.close();
      }
      DataGroup dataGroup = null;
      it = _parser.getGroupList();
      while(it.hasNext()) {
        dataGroup = (DataGroup)it.next();
        if(dataGroup.statement != null)
          dataGroup.statement.close();
      }
    }
    catch(SQLException sqle) {
      sqle.printStackTrace();
    }
  }

  private void writeRowSetListToStream(StringList rowSetList) {
    // Entries are written in list order, and each write goes through writeToStream, which prints
    // any error and continues.
    for(int i = 0, rowSetSize = rowSetList.size(); i < rowSetSize; i++) {
      writeToStream(rowSetList.get(i));
    }
  }

  private void filterList(StringList rowSetList, int startIndex, int endIndex) {
    // Calls remove(startIndex) once for each position in the range. For example, start 3 and end 7
    // make four calls at index 3.
    for(int i = startIndex; i < endIndex; i++)
      rowSetList.remove(startIndex);
  }

  //@exclude
  public void startMemoryUsage() {
    // Records the heap in use as total memory minus free memory.
    startMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
  }

  //@exclude
  public void endPrintMemoryUsage() {
    endMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
  }

  private InputStream getInputStream(String template) {
        
    // getBytes uses the platform default charset, so the template must be readable by the parser
    // in that encoding.
    byte[] b = template.getBytes();
    return new ByteArrayInputStream(b);
  }

  //@exclude
  public void closeCnnection() {
    try {
      // Closes the connection held in the conn field, which may be one the caller passed in.
      conn.close();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

}// End of the class XMLPGEN.
