/*
 * Reads a data template's XML and turns the elements under /dataTemplate/parameters into Parameter
 * objects, taking each one's value from its element text or else from its defaultValue attribute.
 * It also hands a template, connection, parameters and log target to XMLPGEN to write the data
 * output, and opens thin JDBC connections. Most failures are printed and swallowed rather than
 * thrown. A missing file, bad XML or a missing parameters node gives an empty list, and a failed
 * connection gives null.
 */
package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Hashtable;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;

import oracle.apps.fnd.common.VersionInfo;
import oracle.jdbc.OracleDriver;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Helper methods for reading and processing data templates.
 */

public class DataTemplateHelper
{

  public static final String RCS_ID = "$Header: DataTemplateHelper.java 115.0 $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");


  /**
   * If the file cannot be opened, the error is printed and a null stream is passed on. The parse
   * and list steps below then catch the failure, so the caller gets an empty list rather than an
   * exception.
   */
  public static ArrayList getParameters(String datatemplateFile){
  FileInputStream fis =null;
   try
   {
      fis = new FileInputStream (datatemplateFile);
   } catch (Exception e) { e.printStackTrace();}
      try
      {
        return DataTemplateHelper.getParameters (fis);
      }
      finally
      {
        // The stream is closed only after parsing has finished, whether or not it succeeded.
        if (fis != null)
          try { fis.close(); } catch (Exception e) { e.printStackTrace(); }
      }
 }

  public static ArrayList getParameters(InputStream datatemplate){
    XMLDocument xmldoc = getXMLDocument(datatemplate);
    ArrayList parameters = getParameterList (xmldoc);
    return parameters;
  }

 public static void processDataTemplate(String datatemplateFile, Hashtable parameters, Connection conn, String dataFile, String logFile, boolean isResource)
 {
    // The setters run before writeXML, so the output is written with this template, connection,
    // parameters and log file.
    XMLPGEN xmlPGEN = new XMLPGEN();
    xmlPGEN.setDataTemplate(datatemplateFile);
    xmlPGEN.setConnection(conn);
    xmlPGEN.setParameters(parameters);
    xmlPGEN.setLogFile (logFile);
    xmlPGEN.writeXML(dataFile);
  }

 public static void processDataTemplate(InputStream datatemplate, Hashtable parameters, Connection conn, OutputStream datastream, OutputStream logout, boolean isResource)
 {
    XMLPGEN xmlPGEN = new XMLPGEN();
    xmlPGEN.setDataTemplate(datatemplate);
    xmlPGEN.setConnection(conn);
    xmlPGEN.setParameters(parameters);
    xmlPGEN.setLogFile (logout);
    xmlPGEN.writeXML(datastream);
  }

 private static InputStream getInputStream(String temp)
  {
        // String.getBytes() uses the platform default charset, so the bytes depend on the
        // machine's encoding.
        byte[] bytearray = temp.getBytes();
        InputStream docis = new ByteArrayInputStream(bytearray);
        return docis;
  }
 private static XMLDocument getXMLDocument(InputStream docis)
  {
   XMLDocument xmlDoc = null;
   try {
      DOMParser parser = new DOMParser();
      // CDATA sections are kept as separate nodes, which is why GetNodeText also reads CDATA
      // nodes.
      parser.retainCDATASection (true);

      parser.parse(docis);
      xmlDoc = parser.getDocument();
   }
   catch(Exception ex) { ex.printStackTrace(); }
   return xmlDoc;
  }
  private static ArrayList getParameterList(XMLDocument doc)
  {
    ArrayList paramList = new ArrayList();
     try {
       // Only direct children of this node are read. If the node is absent, GetNodeChildren fails
       // on the null node, the error is caught, and the list is empty.
       XMLNode root_node = (XMLNode)doc.selectSingleNode("/dataTemplate/" + "parameters");
       XMLNode child_node;
       int i = 0;
      NodeList children = GetNodeChildren(root_node);

      // collect the parameter elements below the parameters node
      if (children != null)
      {
        int child_count  = children.getLength ();
        for(i=0; i<child_count; i++)
        {
          child_node = (XMLNode)children.item(i);
          // For elements GetNodeText returns the tag name, so this matches elements named
          // "parameter" in any letter case.
          if (GetNodeText (child_node).equalsIgnoreCase ("parameter"))
          {
            String paramName =  (((XMLElement)child_node).getAttribute ("name"));
            // Elements with no name attribute, or an empty one, are skipped and do not appear in
            // the list.
            if (paramName ==null || paramName.length() <= 0)
              continue;

            Parameter param = new Parameter();
            param.name = (((XMLElement)child_node).getAttribute ("name"));
            param.dataType = (((XMLElement)child_node).getAttribute ("dataType"));
            param.formatMask = (((XMLElement)child_node).getAttribute ("formatMask"));
            String defaultValue = (((XMLElement)child_node).getAttribute ("defaultValue"));
            String paramValue = ((XMLElement)child_node).getText ();
            if (paramValue ==null || paramValue.length() <= 0)
              paramValue = defaultValue;

            param.value = paramValue;
            paramList.add(param);
          }
        }
      }
    }
    catch(Exception ex) { ex.printStackTrace(); }
    return paramList;
  }

  /**
   * Returns null for a node that is not an element, or for an element with no children. Callers
   * treat null as having no parameters.
   */
  public static NodeList GetNodeChildren (XMLNode i_node)
  {
    if (i_node.getNodeType() == Node.ELEMENT_NODE)
    {
      Element el = (Element)i_node;
      if (i_node.hasChildNodes()) {
             return el.getChildNodes ();
      }
    }

    return null;
  }

  /**
   * Returns the text of a text or CDATA node and the tag name of an element. Any other node, or
   * null, gives "".
   */
  public static String GetNodeText (XMLNode i_node)
  {
    String nodeText = "";
    if (i_node != null)
    {
      short nodeType = i_node.getNodeType();
      switch (nodeType) {
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
             nodeText = i_node.getNodeValue ();
        break;

        case Node.ELEMENT_NODE:
             Element el = (Element)i_node;
             nodeText = el.getTagName();
      }
    }
    return nodeText;
   }

  public static Connection getConnection(String connStr, String userName, String password) {
  Connection conn = null;

    try
    {
       // The driver is registered again on every call.
       OracleDriver ods = new OracleDriver();
       DriverManager.registerDriver(ods);

     // A null or empty connection string skips the connect and returns null. Otherwise the URL is
     // "jdbc:oracle:thin:@" followed by the string.
     if (connStr != null && connStr.length() > 0) {
       conn = DriverManager.getConnection(
           new StringBuffer("jdbc:oracle:thin:@")
             .append(connStr).toString(),
           userName,
           password);
     }
    }  catch(Exception e) {
      e.printStackTrace();
    }
     return conn;
  }

 }
