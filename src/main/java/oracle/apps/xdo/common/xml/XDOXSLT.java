package oracle.apps.xdo.common.xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An XSLT runner over one XSL processor. XSLTWrapper loads an implementation by name, paired with
 * its processor class, and hands it a new processor through setXSLProcessor.
 */
public interface XDOXSLT
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  public void setXSLProcessor(Object processor);

  public void setConfig(Properties config);

  /**
   * The table that stylesheets receive as the parameter _XDOCTX, where extension functions keep
   * their variables.
   */
  public Hashtable getContextHash();

  public void transform(InputStream xml, InputStream xsl, OutputStream out) throws Exception;

  public void transform(Reader xml, Reader xsl, OutputStream out) throws Exception;

  public void transform(InputStream xml, Reader xsl, OutputStream out) throws Exception;

  public void transform(Reader xml, InputStream xsl, OutputStream out) throws Exception;
}
