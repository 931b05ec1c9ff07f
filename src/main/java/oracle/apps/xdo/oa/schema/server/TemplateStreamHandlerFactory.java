/*
 * Maps URL protocols to handlers, ignoring case: "xdo" to TemplateStreamHandler, "rtf2xsl" to
 * MemStreamHandler, and any other protocol to null, so Java falls back to its built-in handlers.
 * The factory must be installed with URL.setURLStreamHandlerFactory, which Java allows only once
 * per JVM. main is a standalone run: it installs the factory, registers an AppsContext in
 * InstancePool, builds an xdo URL carrying the returned id, and copies the stream to a file byte
 * by byte.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.oa.util.InstancePool;
import oracle.apps.xdo.template.rtf.net.MemStreamHandler;

/**
 * TemplateStreamHandlerFactory class.
 * Factory class for TemplateStreamHandler.
 */

public class TemplateStreamHandlerFactory implements URLStreamHandlerFactory
{
  public static final String RCS_ID = "$Header: Template.java 115.0 2003/09/26 22:06:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");
  
  public final static String XDO_PROTOCOL = "xdo";

  public URLStreamHandler createURLStreamHandler(String protocol)
  {
    if (XDO_PROTOCOL.equalsIgnoreCase(protocol))
      return new TemplateStreamHandler();
    else if ("rtf2xsl".equalsIgnoreCase(protocol))
      return new MemStreamHandler();      
    else
      return null;
  }
  public static void main(String[] argv) throws Exception
  {
    Properties props = System.getProperties();
    props.put("JTFDBCFILE", "d:/work/TemplateInclude/ap6039rt_ipgdev.dbc");
    System.setProperties(props);
    

    // Must come before the xdo URL is built, because the URL constructor rejects a protocol that
    // has no handler.
    URL.setURLStreamHandlerFactory(new TemplateStreamHandlerFactory());
    String encId = InstancePool.put(new AppsContext("H:/jdevhome/dbc/ap6039rt_ipgdev.dbc"));

    // The host has three dot-separated tokens, so TemplateURLConnection treats "us" as a combined
    // language-territory code; the URL does not end in ".rtf", so the TemplateInputStream path is
    // taken.
    URL url = new URL("xdo://xnb.rtf001.us/id=" + encId);
    URLConnection urlConn = url.openConnection();
    InputStream is = urlConn.getInputStream();
    FileOutputStream fs = new FileOutputStream("H:/jdevhome/templates/result.rtf");
    int ch = 0;
    while ((ch = is.read()) != -1) {
      fs.write(ch);
    }
    fs.flush();
    fs.close();
    is.close();
    
  }

}
