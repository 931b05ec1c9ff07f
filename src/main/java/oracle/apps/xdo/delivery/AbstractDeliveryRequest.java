package oracle.apps.xdo.delivery;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 AbstractDeliveryRequest is the base class of the requests of every delivery channel.
 It holds the document, the status and the request handler of a request, takes the
 delivery server from the delivery configuration file and drives the handler on submit.
 <p>
 The document is given once: as a file path with setDocument(String), as a stream with
 setDocument(InputStream), or by writing to getDocumentOutputStream(). In buffering mode
 (BUFFERING_MODE:Boolean, true by default) a streamed document is first kept in a temporary
 file under TEMP_DIR:String (java.io.tmpdir by default), so that handlers know its length.
 Without buffering, getDocumentOutputStream() returns the handler's own stream and the
 document goes straight to the server.
 **/
public abstract class AbstractDeliveryRequest
extends DeliveryComponent
implements DeliveryRequest
{
    public static final String RCS_ID =
    "$Header$";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery");

    /**
     * Defaults of ASYNC_TIMEOUT:Integer and ASYNC_INTERVAL:Integer, in milli-seconds.
     */
    private static final int DEFAULT_ASYNC_TIMEOUT = 60000;
    private static final int DEFAULT_ASYNC_INTERVAL = 5000;

    private String mType;
    private int mRequestId;
    private int mStatus = STATUS_NOT_DELIVERED;
    private String mStatusMessage = "";
    private DeliveryRequestHandler mHandler;

    /**
     * The document: a file (the caller's, or the temporary buffer) or an unbuffered stream.
     */
    private File mDocFile;
    private InputStream mDocInput;
    /**
     * The temporary file this request created; close() deletes it.
     */
    private File mTempFile;
    /**
     * The stream handed out by getDocumentOutputStream(). mDirectOutput tells that it is the
     * handler's stream, opened already.
     */
    private OutputStream mDocOutput;
    private boolean mDirectOutput = false;

    private boolean mSubmitted = false;
    /**
     * The thread running a background submit, from submit(DeliveryResponseListener) until it ends.
     */
    private volatile Thread mAsyncThread;

    /**
     * The properties the channel's constructor set. Server properties from the delivery
     * configuration may replace these values, but not the ones the caller set.
     */
    private Hashtable mDefaultProps;

    public AbstractDeliveryRequest()
    {
        super();
    }

    public String getType()
    {
        return mType;
    }

    /**
     * Called by DeliveryManager right after the request is created, so the properties held
     * now are the channel's defaults.
     */
    void setType( String type )
    {
        mType = type;
        mDefaultProps = (Hashtable)mProps.clone();
    }

    public int getStatus()
    {
        return mStatus;
    }

    /**
     * Sets the status, one of DeliveryStatusDefinitions. Handlers call this.
     */
    public void setStatus( int status )
    {
        mStatus = status;
    }

    public String getStatusMessage()
    {
        return mStatusMessage;
    }

    public void setStatusMessage( String msg )
    {
        mStatusMessage = msg;
    }

    public void setRequestId( int id )
    {
        mRequestId = id;
    }

    public int getRequestId()
    {
        return mRequestId;
    }

    /**
     * Sets the handler that carries out this request, and hands this request to it.
     */
    void setRequestHandler( DeliveryRequestHandler handler )
    {
        mHandler = handler;
        if( handler != null ) {
            handler.setRequest( this );
        }
    }

    /**
     * Selects a delivery server defined in the delivery configuration file by its name.
     */
    public void setServer( String server )
    {
        addProperty( DeliveryPropertyDefinitions.SERVER_NAME, server );
    }

    public String getServer()
    {
        return getStringProperty( DeliveryPropertyDefinitions.SERVER_NAME );
    }

    /**
     * Gets the document file: the one given to setDocument(String), or the temporary file that
     * holds a buffered document. Null for an unbuffered stream.
     */
    public File getDocumentFile()
    {
        return mDocFile;
    }

    /**
     * Gets the document stream given to setDocument(InputStream) when buffering is off, else null.
     */
    public InputStream getDocumentInputStream()
    {
        return mDocInput;
    }

    /**
     * Sets the document from a file.
     * @param path the path of the document file
     */
    public void setDocument( String path )
    throws DeliveryException
    {
        if( path == null || !(new File(path)).isFile() ) {
            throw new DeliveryException( "The document file is not found: " + path );
        }
        releaseDocument();
        mDocFile = new File( path );
    }

    public void setDocument( InputStream in )
    throws DeliveryException
    {
        if( in == null ) {
            throw new DeliveryException( "The document stream is null." );
        }
        releaseDocument();

        if( isBuffering() ) {
            OutputStream out = null;
            try {
                mTempFile = createTempFile();
                out = new BufferedOutputStream( new FileOutputStream(mTempFile) );
                copy( in, out );
                out.flush();
            } catch( IOException ioe ) {
                throw new DeliveryException( ioe );
            } finally {
                closeQuietly( out );
            }
            mDocFile = mTempFile;
        } else {
            mDocInput = in;
        }
    }

    /**
     * Returns the stream to write the document to, or null when the document has been set
     * with setDocument(). Without buffering, the delivery server is resolved, the properties
     * are validated and the handler's request is opened here.
     */
    public OutputStream getDocumentOutputStream()
    throws DeliveryException
    {
        if( mDocOutput != null ) {
            return mDocOutput;
        }
        if( mDocFile != null || mDocInput != null ) {
            return null;
        }

        if( isBuffering() ) {
            try {
                mTempFile = createTempFile();
                mDocOutput = new BufferedOutputStream( new FileOutputStream(mTempFile) );
            } catch( IOException ioe ) {
                throw new DeliveryException( ioe );
            }
            mDocFile = mTempFile;
        } else {
            checkHandler();
            prepare();
            mDocOutput = mHandler.openRequest();
            mDirectOutput = true;
        }
        return mDocOutput;
    }

    public DeliveryResponse submit()
    throws DeliveryException
    {
        DeliveryUtil.log( this, "submit(): called", 1, getProperties() );

        if( mSubmitted || (mAsyncThread != null && Thread.currentThread() != mAsyncThread) ) {
            throw new DeliveryException( "This request has already been submitted." );
        }
        checkHandler();

        // An unbuffered document has already gone to the handler's stream.
        if( !mDirectOutput ) {
            prepare();

            if( mDocOutput != null ) {
                try {
                    mDocOutput.close();
                } catch( IOException ioe ) {
                    throw new DeliveryException( ioe );
                }
            }
            if( mDocFile == null && mDocInput == null ) {
                throw new DeliveryException( "No document is set to this request." );
            }

            OutputStream out = mHandler.openRequest();
            InputStream in = null;
            try {
                if( mDocFile != null ) {
                    in = new BufferedInputStream( new FileInputStream(mDocFile) );
                } else {
                    in = mDocInput;
                }
                copy( in, out );
            } catch( IOException ioe ) {
                mHandler.closeRequest();
                setStatus( STATUS_FAILED_IO_ERROR );
                setStatusMessage( "Failed to write the document: " + ioe.getMessage() );
                throw new DeliveryException( ioe );
            } finally {
                // The caller's stream is left open; the file stream is ours.
                if( mDocFile != null ) {
                    closeQuietly( in );
                }
            }
        }

        mHandler.submitRequest();
        mSubmitted = true;

        DeliveryUtil.log( this, "submit(): exiting with status " + getStatus() + " : "
           + getStatusMessage(), 1, getProperties() );

        return createResponse();
    }

    /**
     * Submits the request in the background. Errors in the properties are thrown here; the
     * rest is reported to the listener. While the status is STATUS_IN_PROCESS the handler
     * re-checks the status every ASYNC_INTERVAL:Integer milli-seconds, until
     * ASYNC_TIMEOUT:Integer milli-seconds have passed (the status is then STATUS_FAILED_TIMEOUT).
     */
    public void submit( DeliveryResponseListener listener )
    throws DeliveryException
    {
        if( mSubmitted || mAsyncThread != null ) {
            throw new DeliveryException( "This request has already been submitted." );
        }
        checkHandler();
        if( !mDirectOutput ) {
            prepare();
        }

        Thread th = new AsyncSubmitter( listener );
        mAsyncThread = th;
        th.start();
    }

    /**
     * Closes the handler's request and deletes the temporary files.
     */
    public void close()
    {
        if( mHandler != null && mHandler.isRequestOpen() ) {
            mHandler.closeRequest();
        }
        if( !mDirectOutput ) {
            closeQuietly( mDocOutput );
        }
        releaseDocument();
    }

    /**
     * Checks that every mandatory property is set, and that the values of the keys typed
     * Integer or Boolean can be read as such.
     */
    public void validateProperties()
    throws MissingRequiredPropertyException,
    InvalidPropertyValueException,
    UndefinedPropertyException
    {
        String[] mandatory = getMandatoryProperties();
        for( int i = 0; mandatory != null && i < mandatory.length; i++ ) {
            if( getProperty(mandatory[i]) == null ) {
                throw new MissingRequiredPropertyException(
                   "The required property is not set: " + mandatory[i] );
            }
        }

        Enumeration en = mProps.keys();
        while( en.hasMoreElements() ) {
            String key = (String)en.nextElement();
            Object value = mProps.get( key );
            boolean valid = true;

            if( key.endsWith(":Integer") && !(value instanceof Integer) ) {
                try {
                    Integer.parseInt( (String)value );
                } catch( Exception ex ) {
                    valid = false;
                }
            } else if( key.endsWith(":Boolean") && !(value instanceof Boolean) ) {
                valid = (value instanceof String)
                   && ( ((String)value).equalsIgnoreCase("true")
                        || ((String)value).equalsIgnoreCase("false") );
            }

            if( !valid ) {
                throw new InvalidPropertyValueException(
                   "Invalid value for the property " + key + " : " + value );
            }
        }
    }

    // ------------ INTERNAL ---------------------------------

    private void checkHandler()
    throws DeliveryException
    {
        if( mHandler == null ) {
            throw new DeliveryException( "No request handler is set to this request." );
        }
    }

    /**
     * Takes the delivery server, then validates the properties.
     */
    private void prepare()
    throws DeliveryException
    {
        resolveServer();
        validateProperties();
    }

    /**
     * A server named with SERVER_NAME:String, or else, when neither HOST nor URI is set, the
     * default server of this request's type, gives the properties of the delivery
     * configuration file. They fill the keys the caller has not set.
     */
    private void resolveServer()
    {
        // The configuration is loaded by DeliveryManager.
        if( DeliveryConfigReader.getServers() == null || mType == null ) {
            return;
        }

        Hashtable server = null;
        String serverName = getServer();
        if( serverName != null ) {
            server = DeliveryConfigReader.getServerProperties( serverName, mType );
            if( server == null ) {
                DeliveryUtil.log( this, "resolveServer(): no server of type " + mType
                   + " named " + serverName + " in the config file", 4, getProperties() );
            }
        } else if( getProperty(CommonPropertyDefinitions.HOST) == null
                   && getProperty(CommonPropertyDefinitions.URI) == null ) {
            server = DeliveryConfigReader.getDefaultServerProperties( mType );
        }

        if( server == null ) {
            return;
        }

        Enumeration en = server.keys();
        while( en.hasMoreElements() ) {
            String key = (String)en.nextElement();
            // server-name and server-type are the reader's own entries.
            if( key.indexOf(':') == -1 ) {
                continue;
            }
            Object current = mProps.get( key );
            if( current == null
                || (mDefaultProps != null && current == mDefaultProps.get(key)) ) {
                mProps.put( key, server.get(key) );
            }
        }
    }

    private boolean isBuffering()
    {
        return getBooleanProperty( DeliveryPropertyDefinitions.BUFFERING_MODE, true );
    }

    private File createTempFile()
    throws IOException
    {
        String dir = getStringProperty( DeliveryPropertyDefinitions.TEMP_DIR );
        if( dir == null ) {
            dir = System.getProperty( "java.io.tmpdir" );
        }
        return File.createTempFile( "xdodelivery", ".tmp", new File(dir) );
    }

    /**
     * Forgets the document, deleting the temporary file if there is one.
     */
    private void releaseDocument()
    {
        if( mTempFile != null ) {
            mTempFile.delete();
            mTempFile = null;
        }
        mDocFile = null;
        mDocInput = null;
    }

    private AbstractDeliveryResponse createResponse()
    {
        AbstractDeliveryResponse res = new AbstractDeliveryResponse();
        res.setStatus( getStatus() );
        res.setStatusMessage( getStatusMessage() );
        return res;
    }

    private static void copy( InputStream in, OutputStream out )
    throws IOException
    {
        byte[] buf = new byte[8192];
        int len;
        while( (len = in.read(buf)) != -1 ) {
            out.write( buf, 0, len );
        }
    }

    private static void closeQuietly( Object stream )
    {
        try {
            if( stream instanceof InputStream ) {
                ((InputStream)stream).close();
            } else if( stream instanceof OutputStream ) {
                ((OutputStream)stream).close();
            }
        } catch( IOException ioe ) {
        }
    }

    /**
     * Runs submit() in the background for submit(DeliveryResponseListener).
     */
    private class AsyncSubmitter extends Thread
    {
        private DeliveryResponseListener mListener;

        AsyncSubmitter( DeliveryResponseListener listener )
        {
            super( "xdo-delivery-request-" + getRequestId() );
            mListener = listener;
        }

        public void run()
        {
            String error = null;
            try {
                submit();

                int timeout = getIntegerProperty( DeliveryPropertyDefinitions.ASYNC_TIMEOUT,
                                                  DEFAULT_ASYNC_TIMEOUT );
                int interval = getIntegerProperty( DeliveryPropertyDefinitions.ASYNC_INTERVAL,
                                                   DEFAULT_ASYNC_INTERVAL );
                long end = System.currentTimeMillis() + timeout;
                while( getStatus() == STATUS_IN_PROCESS ) {
                    if( System.currentTimeMillis() >= end ) {
                        setStatus( STATUS_FAILED_TIMEOUT );
                        setStatusMessage( "The request was still in process after "
                           + timeout + " ms." );
                        break;
                    }
                    Thread.sleep( interval );
                    mHandler.updateRequestStatus();
                }
            } catch( Exception ex ) {
                DeliveryUtil.log( AbstractDeliveryRequest.this, ex, 5, getProperties() );
                error = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            }
            mAsyncThread = null;

            AbstractDeliveryResponse res = createResponse();
            if( error != null ) {
                res.setStatusMessage( error );
            }
            if( mListener != null ) {
                mListener.resultReceived( res );
            }
        }
    }
}
