package oracle.apps.xdo.template.pdf.xml;

import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.apps.xdo.template.pdf.xfdf.RepeatableXFDFParser;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/**
 * Reads the data of a PDF form: XFDF (&lt;xfdf&gt; ... &lt;field name="X"&gt;&lt;value&gt;v&lt;/value&gt;)
 * or plain XML (each element holding text is a field, named after the element).
 * <p>
 * Made with the field tables of a repeating form, it sorts the values like RepeatableXFDFParser
 * into repeatable, moveable and other data. Made with no arguments (simple mode), it keeps every
 * element's value, the last one of a name winning, for getSimpleMergingData().
 */
public class FPXMLParser extends RepeatableXFDFParser
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.xml");

  private boolean   mSimple;
  private Hashtable mSimpleData;
  private String    mKind;
  private String    mName;
  private String    mValue;
  private String    mDebugTimestamp;

  /**
   * Simple mode: every field value is kept.
   */
  public FPXMLParser()
  {
    super();
    mSimple = true;
    mSimpleData = new Hashtable();
  }

  /**
   * Repeat mode.
   * @param allFieldInfo the form's field tables
   * @param repeatableNames names of the repeated fields
   * @param alias data name to field name, or null
   * @param moveable fields that move with the rows, or null
   */
  public FPXMLParser(Hashtable allFieldInfo, Vector repeatableNames, XDOTable alias,
                     XDOTable moveable)
  {
    super(allFieldInfo, repeatableNames, alias, moveable);
    mSimple = false;
  }

  /**
   * In debug mode the data read is copied to the log directory under this prefix.
   */
  public void setDebugTimestamp(String timestamp)
  {
    mDebugTimestamp = timestamp;
  }

  private String getLogName()
  {
    return mDebugTimestamp + "_pdfform.data.xml";
  }

  private SAXParser newParser()
  {
    SAXParser parser = new SAXParser();
    parser.setDocumentHandler(this);
    parser.setEntityResolver(this);
    parser.setErrorHandler(this);
    return parser;
  }

  /**
   * @param path file path or URL of the data
   */
  public void parseXML(String path) throws Exception
  {
    InputStream in = FormUtil.createURL(path).openStream();
    try
    {
      parseXML(in);
    }
    finally
    {
      in.close();
    }
  }

  public void parseXML(InputStream in) throws Exception
  {
    if (mDebugTimestamp != null)
    {
      in = Logger.logFile(in, getLogName());
    }
    ((XMLParser)newParser()).parse(in);
  }

  public void parseXML(Reader in) throws Exception
  {
    if (mDebugTimestamp != null)
    {
      in = Logger.logFile(in, getLogName());
    }
    ((XMLParser)newParser()).parse(in);
  }

  /**
   * @param contents the XML text; text before "&lt;?xml" is dropped, and without it the data
   *        is refused
   */
  public void parseXMLContents(String contents) throws FatalException, Exception
  {
    if (contents.indexOf("<?xml") == -1)
    {
      throw new FatalException("The XML is invalid. Please correct XML and try again.");
    }
    ((XMLParser)newParser()).parse(new java.io.StringReader(
      contents.substring(contents.indexOf("<?xml"))));
  }

  /**
   * @return field name to a table holding its "FieldValue" (simple mode)
   */
  public Hashtable getSimpleMergingData()
  {
    return mSimpleData;
  }

  public void startElement(String name, AttributeList attrlist) throws SAXException
  {
    if (!mSimple)
    {
      super.startElement(name, attrlist);
      return;
    }
    if (mKind == null)
    {
      mKind = name;
    }
    if ("xfdf".equals(mKind))
    {
      if ("field".equalsIgnoreCase(name))
      {
        mName = attrlist.getValue("name");
      }
    }
    else
    {
      mName = name;
    }
    mValue = null;
  }

  public void endElement(String name) throws SAXException
  {
    if (!mSimple)
    {
      super.endElement(name);
      return;
    }
    if (mName != null && (mValue != null || !"xfdf".equals(mKind) || "value".equals(name)))
    {
      Hashtable value = new Hashtable(2);
      value.put("FieldValue", mValue == null ? "" : mValue);
      mSimpleData.put(mName, value);
    }
    mName = null;
    mValue = null;
  }

  public void characters(char[] buf, int offset, int len) throws SAXException
  {
    if (!mSimple)
    {
      super.characters(buf, offset, len);
      return;
    }
    mValue = (mValue == null ? "" : mValue) + FormUtil.adjustCR(new String(buf, offset, len));
  }
}
