/*
 * Parses XML from a stream or a location string into a DOM Document and keeps it on the instance
 * for getDocument. The constructor builds one parser and sets a dummy DTD as its doctype, and both
 * parse methods reuse that parser. A successful parse replaces the stored document. A failed parse
 * is logged and rethrown, which leaves the previous document in place.
 */
package oracle.apps.xdo.template.excel.xml;

import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLParser;

import org.w3c.dom.Document;

public class DataManagerAsDOM
{
  public static final String  RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.xml");

  private DOMParser mDOMParser;
  private Document mXMLDocument;

  public DataManagerAsDOM()
  {
    mDOMParser = new DOMParser();
    // The doctype is set once here so that every later parse with this parser uses the dummy DTD.
    mDOMParser.setDoctype(FPUtil.getDummyDTD());
  }

  public void parseXML(InputStream in) throws Exception
  {
    try
    {
      mDOMParser.parse(in);
      mXMLDocument= mDOMParser.getDocument();
    }
    catch (Exception ex)
    {
        Logger.log(ex);
        throw ex;
    }
  }

  public void parseXML(String xmlF) throws Exception
  {
    try
    {
      // The string goes through FormUtil.createURL, so it is read as a location to fetch, not as
      // XML text.
      mDOMParser.parse(FormUtil.createURL(xmlF));
      mXMLDocument = mDOMParser.getDocument();
    }
    catch (Exception ex)
    {
      Logger.log(ex);
      throw ex;
    }
  }

  /*
   * get DOM Document
   */
  public Document getDocument()
  {
    // Returns null until a parse has succeeded.
    return mXMLDocument;
  }

}
