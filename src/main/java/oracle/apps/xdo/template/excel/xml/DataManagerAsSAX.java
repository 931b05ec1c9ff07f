/*
 * Drives a SAX parser that reports document events back to this instance. The element and
 * character callbacks are empty, so parsing reads the input through without collecting anything.
 * The group vector given to the constructor is only stored. The file-path overload opens a stream,
 * hands it to the stream overload and closes it afterwards. main builds a one-element test
 * document and prints it to a fixed file path.
 */
package oracle.apps.xdo.template.excel.xml;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParser;

import org.w3c.dom.Node;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

public class DataManagerAsSAX extends HandlerBase // SAX.
{
  public static final String  RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.xml");

  private SAXParser mSAXParser;
  private Vector mGroupVector;
  private XMLDocument mXMLDocument;


  public DataManagerAsSAX(Vector groupVector)
  {
    mGroupVector = groupVector;
    mSAXParser = new SAXParser();
    // Registering this instance is what routes the parser's element and character events to the
    // callbacks below.
    mSAXParser.setDocumentHandler(this);
    Logger.log("Oracle XML Parser version ::: " +  XMLParser.getReleaseVersion(), 
               1);   
    // If fetching the dummy DTD throws, the exception is swallowed, so construction still succeeds
    // and the parser runs without a doctype.
    try {
      ((XMLParser)mSAXParser).setDoctype(FPUtil.getDummyDTD());   
    } catch (Exception ex) {
      /*
         Well, error in getDummyDTD(), anyway, DTD doesn't need to be set.
      */
    }
  }

  /**
   * Each of these callbacks ignores its event, so no element names or text are kept.
   */
  public void startElement( String name ) throws SAXException {

  }

  public void characters( char[] cBuffer, int nStart, int nLength ) throws SAXException {

  }

  public void endElement( String name ) throws SAXException {

  }

  public void parseXML(String xmlF) throws Exception
  {
    try
    {
      FileInputStream in = new FileInputStream(xmlF);
      try
      {
        parseXML(in);
      }
      finally
      {
        // The finally block closes the file stream whether parsing returns normally or throws.
        in.close();
      }
    }
    catch (IOException ioe)
    {
      throw ioe;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }


  public void parseXML(InputStream in) throws Exception
  {
    try
    {
      mSAXParser.parse(in);
    }
    catch (Exception ex)
    {
       throw ex;
    }
  }

  public static void main(String[] args) throws Exception
  {
    testXMLDocument();
  }

  private static void testXMLDocument() throws Exception
  {
    // Creates a G_INVOICE element holding the text "test" as the document root before printing it.
    XMLDocument mXMLDocument = new XMLDocument();
    Node n = mXMLDocument.createElement("G_INVOICE");
    n.appendChild(mXMLDocument.createTextNode("test"));
    mXMLDocument.appendChild(n);
  
    PrintWriter pw = new PrintWriter(new FileWriter("d:/jdev903/jdev/mywork/pasta/excel/docs/XMLDocument.log"));
    
    mXMLDocument.print(pw);
    pw.close();
  }

}
