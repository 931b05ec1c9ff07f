/*
 * Acts as a thin front end to DocumentProcessorEngine: each constructor builds an engine from an
 * XML path, an input stream or a reader plus a temp directory, and process and both setConfig
 * methods forward to that engine. main parses command-line options, runs one batch, then logs each
 * output and the elapsed time.
 */
package oracle.apps.xdo.batch;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class DocumentProcessor
{
    public static final String RCS_ID = "$Header:$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    /**
     * Public key strings offered to callers; this class does not read them itself.
     */
    public static final String ENC_USER_PW = "pdf-open-password";
    public static final String ENC_OWNER_PW = "pdf-permissions-password";
    public static final String ENC_LEVEL = "pdf-encryption-level";

    private DocumentProcessorEngine mDocumentProcessorEngine; 
    public DocumentProcessor( InputStream iS, String tempDir ){     	 
        mDocumentProcessorEngine = new DocumentProcessorEngine( iS, tempDir );   
    }    
    public DocumentProcessor( String xmlPath, String tempDir ) {
        mDocumentProcessorEngine = new DocumentProcessorEngine( xmlPath, tempDir );    
    }
    public DocumentProcessor( Reader reader, String tempDir ) throws IOException {
        mDocumentProcessorEngine = new DocumentProcessorEngine( reader, tempDir );
    }
    /**
     * Returns whatever the engine produces; main treats each element as a String.
     */
    public Vector process() throws IOException, Exception {
        return mDocumentProcessorEngine.process();
    }						 
    public void setConfig( Properties config ) throws IllegalArgumentException {
        mDocumentProcessorEngine.setConfig( config );
    }
    public void setConfig( String key, String value) throws IllegalArgumentException {
        mDocumentProcessorEngine.setConfig( key, value );
    }

    // just a test method
    public static void main(String[] args)
    {
        try{
            String tempDir = null;
            String xmlPath = null;

            // "-debug" sets the log level to 1 and "-tempdir" consumes the next argument; every
            // other argument becomes the XML path, so the last one wins.
            for(int i=0; i<args.length; i++)
            {
                try
                {
                    if("-debug".equalsIgnoreCase(args[i]))
                        Logger.setLevel(1);
                    else if("-tempdir".equalsIgnoreCase(args[i]))
                        tempDir = args[++i];
                    else
                        xmlPath = args[i];
                }
                catch(Exception e)
                {
                    Logger.log("usage : java ...DocumentProcessor [-debug] -tempdir physicalPath xmlPath",
                               5);
                    return;
                }
            }

            // Both an XML path and a temp directory are required before processing starts.
            if(xmlPath ==null || tempDir==null)
            {
                Logger.log("usage : java ...DocumentProcessor [-debug] -tempdir physicalPath xmlPath",
                           5);
                return;
            }


            long start = System.currentTimeMillis();
            DocumentProcessor processor = new DocumentProcessor(xmlPath, tempDir);
            Vector outputList = processor.process();
            // A null output list makes size() throw, which is caught here and reported instead of
            // ending main.
            try{
                for(int i=0; i<outputList.size(); i++)
                {
                    Logger.log( "The output ---> " + i + " : " + (String)outputList.elementAt(i), 1 );
                }
            }
            catch(Exception e)
            {
                Logger.log( "OutputList has not been created.", 1 );
            }

            long end = System.currentTimeMillis();
            // Milliseconds are divided by 1000 as a float, e.g. 2500 ms is logged as "2.5 secs".
            Logger.log("DocumentProcessor ::: The elapsed time processing batch xml ---> " +
                       (float)(end-start) / 1000 + " secs",
                       6);

        }
        catch(Exception e)
        {
            Logger.log(e);
        }

    }

}
