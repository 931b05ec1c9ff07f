package oracle.apps.xdo.template.eft;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.xml.XSLTWrapper;

/**
 * Runs an eText stylesheet (the XSL that EFTProcessor makes from an eText RTF template) on XML
 * data and writes the resulting text: the fixed-width or delimited file.
 * <p>
 * The stylesheet keeps its state (the MESSAGE being built, counters, variables) in the context
 * table passed as its parameter _XDOCTX, through the xdoxslt: functions. The context parameters
 * given with setContextParam are put into that table before the run, so the stylesheet can read
 * them the same way.
 */
public class EFTGenerator
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  /** the XML data: an InputStream or a Reader */
  private Object mXML;
  /** the eText stylesheet */
  private InputStream mXSL;
  /** context parameters, by name */
  private Hashtable mContextParams = new Hashtable();

  public EFTGenerator()
  {
  }

  /**
   * Sets the XML data.
   */
  public void loadXML(Reader pXML)
  {
    mXML = pXML;
  }

  /**
   * Sets the XML data.
   */
  public void loadXML(InputStream pXML)
  {
    mXML = pXML;
  }

  /**
   * Sets the eText stylesheet.
   */
  public void loadXSL(InputStream pXSL)
  {
    mXSL = pXSL;
  }

  /**
   * Sets a value of the context table the stylesheet runs with. A null value removes the name.
   */
  public void setContextParam(String pName, String pValue)
  {
    if (pName == null)
      return;
    if (pValue == null)
      mContextParams.remove(pName);
    else
      mContextParams.put(pName, pValue);
  }

  /**
   * Transforms the data with the stylesheet and writes the text to pOut, in the encoding the
   * stylesheet's xsl:output names. The output stream is flushed, not closed.
   */
  public void process(OutputStream pOut) throws XDOException
  {
    if (mXML == null || mXSL == null)
    {
      throw new XDOException("EFTGenerator: both the XML data and the eText stylesheet must be loaded.");
    }

    try
    {
      XSLTWrapper xslt = new XSLTWrapper();
      xslt.getContextHash().putAll(mContextParams);
      if (mXML instanceof Reader)
        xslt.transform((Reader) mXML, mXSL, pOut);
      else
        xslt.transform((InputStream) mXML, mXSL, pOut);
      pOut.flush();
    }
    catch (XDOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      Logger.log(e);
      throw new XDOException(e);
    }
  }
}
