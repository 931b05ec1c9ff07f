package oracle.apps.xdo.template.eft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.xml.XSLTWrapper;

/**
 * Runs an eText stylesheet (made by EFTProcessor or RTF2EFTParser) on XML data and writes the
 * flat file it builds. The stylesheet keeps its run-time variables (MESSAGE and the counters) in
 * the context table passed as $_XDOCTX; setContextParam puts values in that table before the run,
 * where the stylesheet reads them with xdoxslt:get_variable.
 * <pre>
 *   EFTGenerator g = new EFTGenerator();
 *   g.loadXML(new FileInputStream("data.xml"));
 *   g.loadXSL(new FileInputStream("template.xsl"));
 *   g.process(new FileOutputStream("out.txt"));
 * </pre>
 */
public class EFTGenerator
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  protected XSLTWrapper mXSLT = new XSLTWrapper();
  protected byte[] mXML;
  protected String mXMLText;
  protected byte[] mXSL;

  public EFTGenerator()
  {
  }

  /** Sets the XML data. */
  public void loadXML(Reader xml) throws IOException
  {
    StringWriter sw = new StringWriter(4096);
    char[] buf = new char[4096];
    int n;
    while ((n = xml.read(buf)) > 0)
    {
      sw.write(buf, 0, n);
    }
    mXMLText = sw.toString();
    mXML = null;
  }

  /** Sets the XML data. */
  public void loadXML(InputStream xml) throws IOException
  {
    mXML = readAll(xml);
    mXMLText = null;
  }

  /** Sets the eText stylesheet. */
  public void loadXSL(InputStream xsl) throws IOException
  {
    mXSL = readAll(xsl);
  }

  /**
   * Puts a value in the context table of the run, read by the stylesheet as
   * xdoxslt:get_variable($_XDOCTX, name).
   */
  public void setContextParam(String name, String value)
  {
    if (value == null)
    {
      mXSLT.getContextHash().remove(name);
    }
    else
    {
      mXSLT.getContextHash().put(name, value);
    }
  }

  /**
   * Runs the stylesheet on the data and writes the file to out, in the encoding the stylesheet
   * names.
   */
  public void process(OutputStream out) throws XDOException
  {
    if (mXSL == null || (mXML == null && mXMLText == null))
    {
      throw new XDOException("EFTGenerator: the XML data and the eText stylesheet must be loaded");
    }
    try
    {
      ByteArrayOutputStream result = new ByteArrayOutputStream(8192);
      if (mXML != null)
      {
        mXSLT.transform(new ByteArrayInputStream(mXML), new ByteArrayInputStream(mXSL), result);
      }
      else
      {
        mXSLT.transform(new StringReader(mXMLText), new ByteArrayInputStream(mXSL), result);
      }
      result.writeTo(out);
      out.flush();
    }
    catch (XDOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      Logger.log(e);
      throw new XDOException("EFTGenerator: " + e.getMessage());
    }
  }

  private static byte[] readAll(InputStream in) throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
    byte[] buf = new byte[8192];
    int n;
    while ((n = in.read(buf)) > 0)
    {
      bos.write(buf, 0, n);
    }
    return bos.toByteArray();
  }
}
