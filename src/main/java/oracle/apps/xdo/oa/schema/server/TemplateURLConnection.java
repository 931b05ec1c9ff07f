/*
 * Turns an xdo URL into a template input stream. getInputStream connects once and takes the
 * AppsContext. It splits the URL host into the application short name, the template code, and
 * either one combined language code or separate language and territory tokens. It opens a
 * TemplateSourceInputStream when the URL ends in ".rtf" or getSource is "true", and a
 * TemplateInputStream otherwise. On every path, the finally block releases the context's JDBC
 * connection, so the returned stream must not need the database afterwards.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.oa.util.OAHelper;

/**
 * TemplateURLConnection.
 * This class holds a connection to the template LOB data.
 */

public class TemplateURLConnection extends OAURLConnection 
{
  public static final String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/oa/schema/server/TemplateURLConnection.java,v 1.16 2004/10/11 22:34:15 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * An empty XSLT stylesheet, returned in place of a template when the lookup throws SQLException
   * and useDefaultStylesheet is "true".
   */
  public final byte[] DEFAULT_STYLESHEET = ("<xsl:stylesheet version=\"1.0\" "+
                          "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"/>").getBytes();

  public TemplateURLConnection(URL url)
  {
    super(url);

  }
  public String getContentType() {
  
    // Reported the same for every template kind.
    return "application/octet-stream";
  
  }

  
  public synchronized InputStream getInputStream() throws IOException
  {
    // connected is the URLConnection flag, so connect runs only on the first call.
    if (!this.connected) connect();

    AppsContext appsContext = getAppsContext();
    InputStream is;
    boolean useDefaultStylesheet = false;
    is=null;
    try
    {
      // host is <appShortName>.<templateCode>.<langTerr> or <appShortName>.<templateCode>.<lang>.<terr>
      StringTokenizer st = new StringTokenizer(url.getHost(), ".");

      // With exactly 3 tokens, as in "xnb.rtf001.us", the last token goes through
      // OAHelper.getISOCodes. Any other count reads two more tokens: "app.code.en.US" gives "en"
      // and "US", and tokens after the fourth are ignored. With fewer than 4 tokens, nextToken
      // throws NoSuchElementException, which the generic catch turns into an IOException.
      int tokenCount = st.countTokens();
      String sAppsShortName = st.nextToken();
      String sTemplateCode  = st.nextToken();
      String[] langTerr = null;

      if (tokenCount == 3) {
      
        String sLangTerr = null;
        sLangTerr = st.nextToken();
    
        // Convert AppsContext lang and territory into ISO language and territory code
        langTerr = OAHelper.getISOCodes(appsContext, sLangTerr);
      } else {
        langTerr = new String[2];
        langTerr[0] = st.nextToken();
        langTerr[1] = st.nextToken();

      }
      

      // fall back to a default stylesheet if the template is not found
      
      if (mParams.getProperty ("useDefaultStylesheet") != null &&
          mParams.getProperty ("useDefaultStylesheet")
          .equals("true"))
      {
        // Only the exact, case-sensitive value "true" turns on the fallback.
        useDefaultStylesheet = true;
      }


      // create the template (or template source) stream
      if (this.mUrl.toString().endsWith(".rtf") || 
        (mParams.getProperty("getSource") != null 
          && mParams.getProperty("getSource").equals("true")))
      {

        is = new TemplateSourceInputStream(appsContext, 
                                     "TEMPLATE", 
                                     sAppsShortName,
                                     sTemplateCode,
                                     langTerr[0],
                                     langTerr[1]);
      } else {
        
      
        is = new TemplateInputStream(appsContext, 
                                     sAppsShortName,
                                     sTemplateCode,
                                     langTerr[0],
                                     langTerr[1]);
      }
    }
    catch (SQLException sqle)
    {
      // The fallback covers only SQLException; any other exception goes to the catch below.
      if(useDefaultStylesheet) {
        is = new ByteArrayInputStream(DEFAULT_STYLESHEET);
      } else {
        throw new IOException("Root problem: " + sqle.getClass().getName()+ ":" + sqle.getMessage());
      }
    }
    catch (Exception e)
    {
      // The cause is flattened into the message text as its class name and message.
      throw new IOException("Root problem: " + e.getClass().getName()+ ":" + e.getMessage());
    } finally 
    {
      // Runs after success too, so the JDBC connection is released whether a stream, the default
      // stylesheet or an exception results.
      try {
        ((Context)appsContext).releaseJDBCConnection();
      } catch (Exception ignored) {} finally {
        appsContext = null;
      }
    }
    
    return is;
  }

  



}
