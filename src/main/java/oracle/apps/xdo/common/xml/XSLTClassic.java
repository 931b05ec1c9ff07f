package oracle.apps.xdo.common.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.PropertyConstants;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XSLProcessor;

import org.xml.sax.InputSource;

/**
 * XDOXSLT over oracle.xml.parser.v2.XSLProcessor.
 *
 * Configuration used:
 *   xslt.<name>              passed as the stylesheet parameter <name> (e.g. xslt._XDOLOCALE)
 *   xml-preserve-whitespace  "false": whitespace-only text of the XML is dropped first
 *   xslt-scalable            "true": the stylesheet's literal runs are taken out by
 *                            XSLTOptimizer before the transform and put back into the result
 *                            by XSLTMerger, so the processor compiles a smaller stylesheet
 *                            (the result must then be XML)
 * The context table is passed as the parameter _XDOCTX.
 */
public class XSLTClassic implements XDOXSLT
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  protected XSLProcessor mProcessor;
  protected Properties mConfig = new Properties();
  protected Hashtable mContextHash = new Hashtable();

  public XSLTClassic()
  {
  }

  public void setXSLProcessor(Object processor)
  {
    mProcessor = (XSLProcessor) processor;
  }

  public void setConfig(Properties config)
  {
    mConfig = config;
  }

  public Hashtable getContextHash()
  {
    return mContextHash;
  }

  public void transform(InputStream xml, InputStream xsl, OutputStream out) throws Exception
  {
    transform(new StreamSource(xml), new InputSource(xsl), out);
  }

  public void transform(Reader xml, Reader xsl, OutputStream out) throws Exception
  {
    transform(new StreamSource(xml), new InputSource(xsl), out);
  }

  public void transform(InputStream xml, Reader xsl, OutputStream out) throws Exception
  {
    transform(new StreamSource(xml), new InputSource(xsl), out);
  }

  public void transform(Reader xml, InputStream xsl, OutputStream out) throws Exception
  {
    transform(new StreamSource(xml), new InputSource(xsl), out);
  }

  protected void transform(Source xml, InputSource xsl, OutputStream out) throws Exception
  {
    mProcessor.resetParams();
    mProcessor.setParam("_XDOCTX", mContextHash);

    String prefix = PropertyConstants.XSLT_PROPERTY_PREFIX;
    Enumeration keys = mConfig.propertyNames();
    while (keys.hasMoreElements())
    {
      String key = (String) keys.nextElement();
      if (key.startsWith(prefix) && key.length() > prefix.length())
      {
        mProcessor.setParam(key.substring(prefix.length()), mConfig.getProperty(key));
      }
    }

    mProcessor.setStripWhitespace(
      "false".equalsIgnoreCase(mConfig.getProperty(PropertyConstants.XML_PRESERVE_WHITESPACE)));

    if (!"true".equalsIgnoreCase(mConfig.getProperty(PropertyConstants.XSLT_SCALABLE)))
    {
      mProcessor.processXSL(toSource(xsl), xml, out);
      return;
    }

    Logger.log("XSLTClassic: scalable transformation", 1);

    // Take the literal runs out of the stylesheet
    ByteArrayOutputStream optimized = new ByteArrayOutputStream();
    XSLTHandler opt = new XSLTOptimizer(new SAXPrintHandler(optimized));
    SAXParser parser = new SAXParser();
    parser.setDocumentHandler(opt);
    parser.setPreserveWhitespace(false);
    parser.parse(xsl);

    // Transform with the smaller stylesheet
    ByteArrayOutputStream result = new ByteArrayOutputStream();
    StreamSource optXsl = new StreamSource(new ByteArrayInputStream(optimized.toByteArray()));
    optXsl.setSystemId(xsl.getSystemId());
    mProcessor.processXSL(optXsl, xml, result);

    // Put the runs back into the result
    SAXParser parser2 = new SAXParser();
    XSLTHandler merger = new XSLTMerger(new SAXPrintHandler(out), opt.getCollection());
    parser2.setDocumentHandler(merger);
    parser2.setPreserveWhitespace(false);
    parser2.parse(new ByteArrayInputStream(result.toByteArray()));
  }

  private static Source toSource(InputSource in)
  {
    StreamSource src = in.getByteStream() != null ? new StreamSource(in.getByteStream())
                                                  : new StreamSource(in.getCharacterStream());
    src.setSystemId(in.getSystemId());
    return src;
  }
}
