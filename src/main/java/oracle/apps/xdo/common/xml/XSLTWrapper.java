/*
 * Chooses an XSL processor and an XDOXSLT handler by reflection, then passes each transform and
 * context request to that handler. Candidate pairs in mXSLTClasses are tried in order, and the
 * first pair whose classes both load is kept. Setting the property "xslt-xdoparser" to "false"
 * skips the first pair. If no pair loads, mXSLT stays null and the delegating methods cannot run.
 */
package oracle.apps.xdo.common.xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

public class XSLTWrapper
{
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

    String mXDKVersion;
    /**
     * Each row pairs a processor class with the handler class that drives it. Row 0 is preferred
     * and row 1 is the fallback.
     */
    String mXSLTClasses[][] = {{"oracle.xdo.parser.v2.XSLProcessor",
                                "oracle.apps.xdo.common.xml.XSLT10gR1"},
                               {"oracle.xml.parser.v2.XSLProcessor",
                                "oracle.apps.xdo.common.xml.XSLTClassic"}};
    XDOXSLT mXSLT;

    public XSLTWrapper()
    {
        this.initDefaultXSLProcessor(true);
    }

    public XSLTWrapper(Properties aConfig)
    {
      boolean isXdoXslProcessorPreferred = true;

      if (aConfig != null)
      {
        String xslProcPref =
          aConfig.getProperty("xslt-xdoparser", "true");

        // Only "false", in any letter case, changes the choice. For example, "FALSE" makes the
        // search start at row 1, while a missing or other value keeps row 0 first.
        if (xslProcPref.equalsIgnoreCase("false"))
          isXdoXslProcessorPreferred = false;
      }

      initDefaultXSLProcessor(isXdoXslProcessorPreferred);

      // aConfig may be null; setConfig checks for it
      setConfig(aConfig);
    }

    // constructor to explicitly set XSL processor and xslt class
    public XSLTWrapper(String aProcessorClassName, String aHandlerClassName)
    {
        Object processor = null;
        try {
            processor = Class.forName(aProcessorClassName).newInstance();

            // If either class fails to load or instantiate, mXSLT stays null and the default
            // search below picks a handler instead.
            mXSLT = (XDOXSLT)Class.forName(aHandlerClassName).newInstance();
            mXSLT.setXSLProcessor(processor);
        }
        // newInstance may fail. As such do nothing.
        // Default XSL processor will get initialized now. 
        catch (IllegalAccessException e){}
        catch (InstantiationException e){}
        catch (ClassNotFoundException e){}

        // The loop in initDefaultXSLProcessor runs only while mXSLT is null. It therefore does
        // nothing when the explicit classes loaded, and otherwise searches the default pairs from
        // row 0.
        this.initDefaultXSLProcessor(true);
    }

    public void setConfig(Properties aConfig)
    {
      // A null config, or a missing handler, leaves the handler's settings untouched.
      if (mXSLT != null && aConfig != null)
        mXSLT.setConfig(aConfig);
    }

    public Hashtable getContextHash()
    {
        return mXSLT.getContextHash();
    }

    private void initDefaultXSLProcessor(boolean isXdoXslProcessorPreferred)
    {
        int i = 0;
        int n = mXSLTClasses.length;
        Object processor = null;
        // Starting at row 1 skips the preferred pair entirely. Row 0 is never tried in that case.
        if ( !isXdoXslProcessorPreferred ) 
          i = 1;

        for (; mXSLT == null && i < n; i++)
        {
            try
            {
                // A failure on either class moves on to the next row. A processor built for a
                // failed row is discarded.
                processor = Class.forName(mXSLTClasses[i][0]).newInstance();
                mXSLT = (XDOXSLT)Class.forName(mXSLTClasses[i][1]).newInstance();
                mXSLT.setXSLProcessor(processor);
            }
            catch (IllegalAccessException e){}
            catch (InstantiationException e){}
            catch (ClassNotFoundException e){}
        }
    }

    /**
     * The four overloads differ only in whether the input and the stylesheet are streams or
     * readers. Each one needs a loaded handler.
     */
    public void transform(InputStream in, InputStream stylesheet, OutputStream out)
    throws Exception
    {
        mXSLT.transform(in, stylesheet, out);
    }

    public void transform(Reader in, Reader stylesheet, OutputStream out)
    throws Exception
    {
            mXSLT.transform(in, stylesheet, out);
    }

    public void transform(InputStream in, Reader stylesheet, OutputStream out)
    throws Exception
    {
            mXSLT.transform(in, stylesheet, out);
    }

    public void transform(Reader in, InputStream stylesheet, OutputStream out)
    throws Exception
    {
            mXSLT.transform(in, stylesheet, out);
    }

}
