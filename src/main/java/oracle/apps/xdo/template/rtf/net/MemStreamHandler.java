package oracle.apps.xdo.template.rtf.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.template.rtf.RTF2XSLParser;

/**
 * Handler of the rtf2xsl protocol: an RTF sub-template imported by an RTF template, converted
 * to XSL in memory when the stylesheet reads it. The URL is the sub-template's own URL with its
 * ':' written as '_', followed by the sequence id and the attribute set extraction flag of the
 * sub-template:
 * <pre>
 *   rtf2xsl://file_///templates/sub.rtf?sid=s0&amp;eaf=2   reads file:///templates/sub.rtf
 *   rtf2xsl://xdo_//APP.CODE/?sid=s1&amp;eaf=1             reads xdo://APP.CODE/
 * </pre>
 * The sequence id gives the sub-template's attribute sets names of their own (its template is
 * _XDOATTRIBUTESET_&lt;sid&gt;). The flag is the importing template's: 1 (extract), 2 (extract
 * when the template imports no RTF sub-template) or 3 (do not extract). The importing template
 * calls the sub-template's attribute set template only when it extracts its own, which under 2
 * it does not (it imports this one), so the sub-template extracts only under 1.
 */
public class MemStreamHandler extends URLStreamHandler
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.net");

  protected URLConnection openConnection(URL url)
    throws IOException
  {
    return new MemURLConnection(url);
  }

  /**
   * @return the URL of the RTF sub-template an rtf2xsl URL names.
   */
  protected static String getInnerURL(URL url)
  {
    String spec = url.toExternalForm();
    spec = spec.substring(spec.indexOf(':') + 1);
    if (spec.startsWith("//"))
    {
      spec = spec.substring(2);
    }
    int query = spec.lastIndexOf("?sid=");
    if (query >= 0)
    {
      spec = spec.substring(0, query);
    }
    int sep = spec.indexOf('_');
    return (sep > 0) ? spec.substring(0, sep) + ":" + spec.substring(sep + 1) : spec;
  }

  /**
   * @return the value of a parameter (sid or eaf) of an rtf2xsl URL, or null.
   */
  protected static String getParameter(URL url, String name)
  {
    String spec = url.toExternalForm();
    int query = spec.lastIndexOf("?sid=");
    if (query < 0)
    {
      return null;
    }
    String[] params = spec.substring(query + 1).split("&");
    for (int i = 0; i < params.length; i++)
    {
      if (params[i].startsWith(name + "="))
      {
        return params[i].substring(name.length() + 1);
      }
    }
    return null;
  }

  /**
   * Converts the sub-template when connected and serves the XSL from memory.
   */
  protected static class MemURLConnection extends URLConnection
  {
    // the generated stylesheet
    protected byte[] mXSL;

    protected MemURLConnection(URL url)
    {
      super(url);
    }

    public void connect()
      throws IOException
    {
      if (connected)
      {
        return;
      }
      URL inner = new URL(getInnerURL(url));
      int extract = 3;
      if ("1".equals(getParameter(url, "eaf")))
      {
        extract = 1;
      }
      InputStream in = inner.openStream();
      try
      {
        RTF2XSLParser parser = new RTF2XSLParser();
        String sid = getParameter(url, "sid");
        if (sid != null)
        {
          parser.setSequenceID(sid);
        }
        parser.setExtractAttributes(extract);
        parser.generateXSL(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
        parser.writeFO(out);
        mXSL = out.toByteArray();
      }
      catch (XDOException e)
      {
        IOException io = new IOException("Cannot convert " + inner + ": " + e.getMessage());
        io.initCause(e);
        throw io;
      }
      finally
      {
        in.close();
      }
      connected = true;
    }

    public InputStream getInputStream()
      throws IOException
    {
      connect();
      return new ByteArrayInputStream(mXSL);
    }

    public String getContentType()
    {
      return "text/xml";
    }

    public int getContentLength()
    {
      return (mXSL == null) ? -1 : mXSL.length;
    }
  }
}
