/*
 * Handler for xdo URLs: each openConnection call returns a new TemplateURLConnection, which does
 * the database lookup when its input stream is requested.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import oracle.apps.fnd.common.VersionInfo;

/**
 * TemplateStreamHandler class.
 */

public  class TemplateStreamHandler extends URLStreamHandler 
{
  public static final String RCS_ID = "$Header: Template.java 115.0 2003/09/26 22:06:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");
  
  protected URLConnection openConnection(URL u ) throws IOException
  {
    return new TemplateURLConnection(u); 
  }
}
