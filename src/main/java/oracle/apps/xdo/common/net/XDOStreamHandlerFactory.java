package oracle.apps.xdo.common.net;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Installs the URL protocols of the library:
 * <ul>
 * <li> xdo: a template of the template store;
 * <li> rtf2xsl: an RTF sub-template, converted to XSL in memory when it is imported;
 * <li> fnd: a file of the host's file store.
 * </ul>
 * The handlers are loaded by class name, so that this package does not depend on the packages
 * that hold them; a protocol whose handler cannot be loaded is left to the JVM.
 */
public class XDOStreamHandlerFactory implements URLStreamHandlerFactory
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.net");

  // protocol -> handler class name
  protected static final Hashtable HANDLERS = new Hashtable(5);

  static
  {
    HANDLERS.put("xdo", "oracle.apps.xdo.oa.schema.server.TemplateStreamHandler");
    HANDLERS.put("rtf2xsl", "oracle.apps.xdo.template.rtf.net.MemStreamHandler");
    HANDLERS.put("fnd", "oracle.apps.xdo.oa.schema.server.FndLobsStreamHandler");
  }

  private static boolean mRegistered = false;

  /**
   * Installs the factory for the JVM. It is done once; later calls do nothing. The JVM takes only
   * one factory: if another one is installed already, the protocols are not available and a
   * warning is logged.
   */
  public static synchronized void registerNewProtocols()
  {
    if (mRegistered)
    {
      return;
    }
    mRegistered = true;
    try
    {
      URL.setURLStreamHandlerFactory(new XDOStreamHandlerFactory());
    }
    catch (Error e)
    {
      Logger.log("WARNING: another URL stream handler factory is installed; xdo, rtf2xsl and fnd "
                 + "URLs are not available", 4);
    }
  }

  /**
   * Returns a new handler for one of the library's protocols (case-insensitive), or null for any
   * other protocol, which the JVM then handles itself.
   */
  public URLStreamHandler createURLStreamHandler(String protocol)
  {
    String className = (String)HANDLERS.get(protocol.toLowerCase());
    if (className == null)
    {
      return null;
    }
    try
    {
      return (URLStreamHandler)Class.forName(className).getDeclaredConstructor().newInstance();
    }
    catch (Exception e)
    {
      Logger.log(e, 4);
      return null;
    }
  }
}
