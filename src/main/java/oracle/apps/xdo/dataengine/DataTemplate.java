package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.Hashtable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Uses Oracle JDBC for XML Data Source.
 *
 *
 */

public class DataTemplate {
    public static final String RCS_ID = "$Header: DataTemplate.java 115.0 $";
    /**
     * Initializing this field makes the version registration call once, when the class loads.
     */
    public static final boolean RCS_ID_RECORDED =
                                VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

    private Connection conn;
    /**
     * One parser shared by every instance. It is used only inside parseBLOBTemplate, which is
     * static synchronized, so any new use must also hold the class lock.
     */
    public static DOMParser dParser= new DOMParser();

    // plsql blocks used to access the PlSql packages in the database.
    final static String plsql_getxml = "begin xmlpgen1.get_xml(?, ?); end;";
    final static String plsql_writexml =
                                  "begin xmlpgen1.write_xml(?); end;";

    //the maximum chunk size of temporary Clobs. Note that the size
    //of the actual chunk is set to the chunk size of the source
    //descriptor of the Clobs, if that is smaller
    final static int INITIAL_CHUNK_SIZE  =  1048576;

    private static final String PARAMETER_NODE_NAME= "parameter";
    private static final String PARAMETER_ATTRIBUTE_NAME = "name";

    /**
     * Open connection to database.
     * @throws SQLException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     */

    public void openOracleConnection(String username, String password, String dburl) throws SQLException, IllegalAccessException, InstantiationException, ClassNotFoundException {
      // The driver is loaded by name so DriverManager can resolve the thin URL built below. For
      // example, host:1521:sid becomes jdbc:oracle:thin:@host:1521:sid. Each catch prints and then
      // rethrows the same exception, so callers still see its original type.
      String driver_class = "oracle.jdbc.driver.OracleDriver";
      try {
        Class.forName(driver_class).newInstance();
        conn  =
        DriverManager.getConnection (
          new StringBuffer("jdbc:oracle:thin:@")
          .append(dburl).toString(),
          username, password);
      // Auto-commit is off, so nothing done on this connection is committed unless the caller
      // commits.
      conn.setAutoCommit(false);
      }
      catch(IllegalAccessException e) {
        e.printStackTrace(); throw e;

      }
      catch(InstantiationException e) {
        e.printStackTrace(); throw e;

      }
      catch(ClassNotFoundException e) {
        e.printStackTrace();  throw e;

      }
      catch(SQLException e) {
        e.printStackTrace(); throw e;
      }
    }

    /**
     * Requires a connection from openOracleConnection or setOracleConnection. With neither, conn
     * is null and close throws NullPointerException.
     */
    public void closeOracleConnection() throws SQLException {
      try {
        conn.close();
      } catch(SQLException e) {
        e.printStackTrace();
        throw e;
      }
    }

    /**
     * set the oracle connection. This is useful when you have a connection that you can reuse and don't want to create a new connection which is costly.
     *
     * @param conn OracleConnection to be used
     * @throws SQLException
     * @return void
     */
    public void setOracleConnection(Connection conn) throws SQLException {

      try {
        this.conn = conn;
        // This changes the caller's connection too: auto-commit stays off after this call, the
        // same as in openOracleConnection.
        this.conn.setAutoCommit(false);

      } catch (SQLException e) {
        throw e;
      }
    }

    public Connection getOracleConnection() {
      return this.conn;
    }

    /**
     * Returns the chunk size of a temporary Clob. Either the maximum chunk size, or the actual
     * chunk size of the source descriptor.
     */

    private static int getClobChunksize(CLOB l) throws SQLException {
    // Sizes of 1048576 (1 MiB) or more, and zero or negative sizes, map to 1048576. For example, a
    // source chunk size of 8132 is kept, while 2000000 becomes 1048576.
    int cs = l.getChunkSize();
    if (cs >= INITIAL_CHUNK_SIZE || cs <=0)
      return INITIAL_CHUNK_SIZE;
    return cs;
    }

    /**
     * create a new temporary clob
     * @return CLOB
     */
    private CLOB createTempClob() throws SQLException {

      OracleCallableStatement create_clob_stmt = null;
      CLOB temp_clob = null;
      try {
         // Creates an uncached temporary CLOB (second argument false) that lasts for the database
         // session, so it stays usable after this statement is closed.
         create_clob_stmt = (OracleCallableStatement)conn.prepareCall(
            new StringBuffer("{call ")
            .append("dbms_lob.createtemporary")
            .append("(?, false,")
            .append("DBMS_LOB.SESSION")
            .append(")}")
            .toString());

        create_clob_stmt.registerOutParameter(1, Types.CLOB);
        ((OraclePreparedStatement)create_clob_stmt).execute();
        temp_clob = (CLOB)create_clob_stmt.getObject(1);
        // The finally block also covers the failure path. closeStatement ignores SQLException, so
        // a close error never replaces one from execute.
        create_clob_stmt.close();
        return temp_clob;

      } finally {
        if (create_clob_stmt != null){
          closeStatement(create_clob_stmt);
        }
      }

    }

    /**
     * free the temporary clob
     */
    private static void freeTempCLOB(CLOB temp_clob) {
        try {
           if (temp_clob !=null) {
               temp_clob = null;
           }
        }
        catch(Exception e) {

        }
    }

    /**
     * parse the DataTemplate into XML Document.
     * @param aXMLData - aXMLData
     * @throws XMLParseException
     * @throws Exception
     * @return XMLDocument
     */

    private synchronized static  XMLDocument parseBLOBTemplate(BLOB aXMLData) throws XMLParseException, Exception{
      InputStream inputS = null;
      XMLDocument doc =null;
      try {
        // A null BLOB, as when getBLOBDataTemplate finds no row, returns null without touching the
        // shared parser.
        if (aXMLData == null)
          return null;

        inputS = aXMLData.getBinaryStream();
        dParser.parse(inputS);
        doc = dParser.getDocument();
      } catch (XMLParseException xpe) {
        throw xpe;
      } catch (Exception e) {
        throw e;
      } finally {
        // Errors while closing the stream are ignored so they cannot hide the parsed document or
        // the parse exception.
        try {
          if (inputS != null) {
            inputS.close();
          }
        } catch (Exception e) {
        } finally {
          inputS = null;
        }
      }
      return doc;

    }

    /**
     * close the passed CallableStatement
     * @return void
     */
    private static void closeStatement(OracleCallableStatement stmt){
      try {
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (SQLException e) {}
    }

   static void printClobOut(CLOB cLOB) throws Exception {
      BufferedReader reader = new BufferedReader(cLOB.getCharacterStream());
      try {
         String line;
         while ((line = reader.readLine()) != null) {
         }
      }catch(Exception e) {
        e.printStackTrace();
      }
    }

/**
 * get the data definition as BLOB.
 * datatemplate is stored in database as BLOB type
 * @param appShortName  appShortName
 * @param dtName  the LOB Code of the data template
 * @throws SQLException
 * @return BLOB
 */

public BLOB getBLOBDataTemplate(String appShortName, String dtName) throws SQLException {
    BLOB dt_blob = null;
    OracleResultSet rslt =null;
    OracleCallableStatement temp_stmt = null;
    try {
      // Reads the stored template of type XML_SCHEMA for this application and code. Only the first
      // matching row is used; with no row, null is returned.
      temp_stmt = (OracleCallableStatement)
                  conn.prepareCall(
             "SELECT file_data FROM xdo_lobs " +
             "WHERE  APPLICATION_SHORT_NAME =? " +
             "AND lob_code=? " +
             "AND lob_type='XML_SCHEMA'");
      temp_stmt.setString(1, appShortName);
      temp_stmt.setString(2, dtName);
      rslt = (OracleResultSet)temp_stmt.executeQuery();
      if (rslt.next()) {
         dt_blob = rslt.getBLOB(1);
      }
      temp_stmt.close();
      } catch (SQLException sqle) {
        throw sqle;
      } finally {
        closeStatement(temp_stmt);
      }
    return dt_blob;
  }

/**
  * executes the PlSql that calls a solution to generate XML Data Stream.
  * returns a reader on the generated stream. If the returned reader is null, then
  * no data stream was generated.
  * @param dataTemplate  the data definition passed as CLOB
  * @throws SQLException
  * @return Reader
  */
public Reader getXMLReader(CLOB dataTemplate)
  throws SQLException, Exception {
   CLOB temp_clob = null;

   OracleCallableStatement sh_pstmt = null;

   try {

      // call the procedure
      sh_pstmt = (OracleCallableStatement)conn.prepareCall (plsql_getxml);
      // Parameter 1 carries the template in and parameter 2 returns the generated XML. The out
      // parameter is registered before execute so the driver can return it.
      sh_pstmt.registerOutParameter(2, Types.CLOB);
      ((OraclePreparedStatement)sh_pstmt).setCLOB(1, dataTemplate);

      ((OraclePreparedStatement)sh_pstmt).execute ();

      // Read generated XML
      temp_clob = sh_pstmt.getCLOB(2);

      Reader rd = temp_clob.getCharacterStream();
      sh_pstmt.close();

      // Null is returned only when the driver supplies no character stream for the CLOB.
      if (rd != null)
        return rd;
      else return null;

   } catch (SQLException e) {
        throw e;
   } finally {
        closeStatement(sh_pstmt);
   }
  }

 /**
  * executes the PlSql that calls a solution to generate XML Data Stream.
  * returns the generated stream as a CLOB.
  * @param dataTemplate  the data definition passed as xml string
  * @throws SQLException
  * @return CLOB
  */
public CLOB getXML(String dataTemplate) throws SQLException {
    CLOB temp_clob = null;
    OracleCallableStatement write_plsql_stmt = null;
    try {
       write_plsql_stmt = (OracleCallableStatement)conn.prepareCall (plsql_getxml);
       write_plsql_stmt.registerOutParameter(2, Types.CLOB);
       ((OraclePreparedStatement)write_plsql_stmt).setString(1, dataTemplate);

       ((OraclePreparedStatement)write_plsql_stmt).execute ();

       // Read generated XML
       temp_clob = write_plsql_stmt.getCLOB(2);
       write_plsql_stmt.close();
   }
   catch (SQLException e)
   {
        throw e;
   }
     finally {
      closeStatement(write_plsql_stmt);
    }
        return temp_clob;
  }


  /**
   * Writes paramValue as the text of paramNode, storing null as an empty string. With no children
   * a text node is appended, with one child its value is replaced, and with two or more children
   * nothing changes.
   */
  public static void setParamValue(Node paramNode, String paramValue){

    String strVal = paramValue;

    if (strVal == null)
      strVal = "";

    NodeList children;
    children = paramNode.getChildNodes();

    int nodesLen = children.getLength();

    if (nodesLen== 1) {
      Node childNode = children.item(0);
      childNode.setNodeValue(strVal);

    } else if (nodesLen==0) {
      Node textNode = paramNode.getOwnerDocument().createTextNode(strVal);
      paramNode.appendChild(textNode);
    }
  }


 /**
  * binds the values of passed parameters list to the datatemplate.
  * datatemplate is stored in database as BLOB type
  * @param xmlDoc   xml document to be manipulated.
  * @param hParams   hash table containing parameter names and values
  * @return XMLDocument
  */
  public static XMLDocument bindDataTemplateParameters(XMLDocument xmlDoc, Hashtable hParams) {

   String  paramValue ;
   Node paramNode = null;
   String paramElem = PARAMETER_NODE_NAME;

   // getElementsByTagName returns parameter elements at any depth, in document order, not only
   // those under a parameters element.
   NodeList nl = xmlDoc.getElementsByTagName(paramElem);
   for(int k=0; k<nl.getLength(); k++)
   {
     paramNode  = nl.item(k);

     if (paramNode.getNodeName().trim().equals(paramElem)) {
       String paramName  = ((Element)paramNode).getAttribute("name");

       // Parameters without a name attribute cannot be matched and keep their template value.
       if ((paramName == null) || (paramName.length() == 0)) {
         continue;
       }

       paramValue  = (String)hParams.get(paramName);

      // Only names present in hParams are bound; every other parameter keeps the value written in
      // the template. The document is changed in place and returned.
      if (hParams.containsKey(paramName))
      {
       setParamValue(paramNode, paramValue);
      }
     }
    }

    return xmlDoc;
  }



 /**
  * binds the values of passed parameters list to the datatemplate.
  * datatemplate is stored in database as BLOB type
  * @param appShortName   application short name.
  * @param dtName   data template code.
  * @param hParams   hash table containing parameter names and values
  * @throws Exception
  * @return String
  */
private String getDataTemplate(String appShortName, String dtName, Hashtable hParams) throws Exception {

    XMLDocument xmlDoc;
    StringWriter sw=null;
    PrintWriter out= null;
    String dataTemplate = null;

    try {

       // Order matters: the stored template is fetched, parsed, bound to hParams, then serialized
       // back to a string for the database or XMLPGEN call.
       xmlDoc = parseBLOBTemplate(getBLOBDataTemplate(appShortName, dtName));
       if (xmlDoc == null)
         throw new Exception("Data template not found: " + appShortName + " " + dtName);
       xmlDoc = bindDataTemplateParameters(xmlDoc, hParams);

         sw = new StringWriter();
         out= new PrintWriter(sw);
         xmlDoc.print(out);
         // Flushing before toString puts the whole serialized document in the buffer.
         out.flush();
         out.close();
         dataTemplate = sw.toString();
    } catch (Exception e) {
      throw e;
    }
    return dataTemplate;
}



/**
 * get the XML data generated from the datatemplate stored in the database.
 * datatemplate is stored in database as BLOB type
 * @param appShortName   application short name.
 * @param dtName   data template code.
 * @param hParams   hash table containing parameter names and values
 * @throws Exception
 * @return CLOB
 */
public CLOB getXML(String appShortName, String dtName, Hashtable hParams ) throws Exception {
    CLOB dt_clob = null;
    String dataTemplate = null;

    try {
      // The bound template goes to xmlpgen1.get_xml as a string, and the generated XML comes back
      // as a CLOB.
      dataTemplate = getDataTemplate(appShortName, dtName, hParams);
        dt_clob = getXML(dataTemplate);

     } catch (Exception e) {
      throw e;
    }
    return dt_clob;
  }


  /** write xml report to file */

  public void writeXML(String appShortName, String dtName, Hashtable hParams,  String outFileName, String logFileName ) throws Exception {

    OracleCallableStatement write_plsql_stmt = null;
    String dataTemplate = null;

     try {
         dataTemplate = getDataTemplate(appShortName, dtName, hParams);
         XMLPGEN dtDataSorce = new XMLPGEN();
         dtDataSorce.setConnection(conn);
         // Trimmed because an XML declaration is allowed only at the very start of a document.
         dtDataSorce.setDataTemplateAsString(dataTemplate.trim());
         dtDataSorce.setLogFile(logFileName);
         dtDataSorce.writeXML(outFileName);
   } catch (SQLException e) {
     throw e;
   } finally {
     closeStatement(write_plsql_stmt);
    }
  }



  /** TEST the engine programness */
public void dataTemplateTest() throws Exception {

    String dtName = "GLREPORT";
    String rPath = "h:\\gltestdata.xml";
    String locpath = "h:\\gltest.log";
    // An empty parameter table, so every parameter keeps its template value.
    Hashtable hParams = new Hashtable();

    long start_time;

    try {

      DataTemplate test = new DataTemplate();

      test.openOracleConnection("apps", "<password>", "dbhost.example:1521:devdb");

       start_time = System.currentTimeMillis() ;
       test.writeXML("XDO", dtName, hParams, rPath, locpath);

      test.closeOracleConnection();

    } catch (Exception e) {
      throw e;
    }

}


  public static void main(String s[]) {

        DataTemplate test = new DataTemplate();
        try {
            test.dataTemplateTest();
         } catch (Exception e){
                e.printStackTrace();
                return;
         }
  }
}
