package oracle.apps.xdo.delivery;

import oracle.apps.fnd.common.VersionInfo;

public interface CommonPropertyDefinitions
{
    public static final String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/delivery/CommonPropertyDefinitions.java,v 1.11 2004/11/24 00:02:43 devuser Exp $";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery");

    /**
     The host name of the server
     **/
    public static final String HOST = "HOST:String";

    /**
     The port number of the server
     **/
    public static final String PORT = "PORT:Integer";

    /**
     The URI of the delivery destination
     **/
    public static final String URI = "URI:String";

    /**
     * Keys carry a type suffix after the colon, for example PORT:Integer. Lookups must use the
     * full key, suffix included, because the config reader stores values under these exact
     * strings.
     */
    public static final String AUTHTYPE = "AUTHTYPE:String";
    public static final String AUTHTYPE_NONE = "none";
    public static final String AUTHTYPE_BASIC = "basic";
    public static final String AUTHTYPE_DIGEST = "digest";

    /**
     * Filled from the proxyAuthType element of a server entry in the config file.
     */
    public static final String PROXY_AUTHTYPE = "PROXY_AUTHTYPE:String";

    public static final String USERNAME = "USERNAME:String";
    public static final String PASSWORD = "PASSWORD:String";

    /**
     * Filled from the proxyHost, proxyPort, proxyUsername and proxyPassword elements of a server
     * entry. Values read from the file are stored as strings, even for PROXY_PORT.
     */
    public static final String PROXY_HOST = "PROXY_HOST:String";
    public static final String PROXY_PORT = "PROXY_PORT:Integer";
    public static final String PROXY_USERNAME = "PROXY_USERNAME:String";
    public static final String PROXY_PASSWORD = "PROXY_PASSWORD:String";

    /**
     The encryption type used to deliver the output,
     @see #ENCTYPE_NONE
     @see #ENCTYPE_SSL
     **/
    public static final String ENCTYPE = "ENCTYPE:String";
    /**
     no encryption
     **/
    public static final String ENCTYPE_NONE = "none";
    /**
     SSL encryption
     **/
    public static final String ENCTYPE_SSL = "ssl";

    /**
     * The values below are the accepted strings for SSL_LIBRARY. Like the other value constants,
     * they have no type suffix.
     */
    public static final String SSL_LIBRARY = "SSL_LIBRARY:String";
    public static final String SSL_LIBRARY_ORACLE = "oracle";
    public static final String SSL_LIBRARY_JSSE = "jsse";

    /**
     The encoding used in URL. This value is used to 
     encode URL string to ASCII string.
     **/
    public static final String URL_CHARACTER_ENCODING =
    "URL_CHARACTER_ENCODING:String";

    /**
     The timeout value. The timeout seconds of the delivery 
     operations.
     **/
    public static final String TIMEOUT = "TIMEOUT:Integer";

    /**
     * The value for this key is a log object rather than text, so dumpProperties prints only its
     * class name.
     */
    public static final String LOG_INSTANCE = "LOG_INSTANCE:XDOLog";

    /************************************************************************
     *                              Mime Types                              *
     ************************************************************************/
    public static final String CONTENT_TYPE_PDF = "application/pdf";
    /**
     * These are content type values, not property keys, so they carry no type suffix.
     */
    public static final String CONTENT_TYPE_POSTSCRIPT = "application/postscript";
    public static final String CONTENT_TYPE_RTF = "application/rtf";    
    public static final String CONTENT_TYPE_OCTETSTREAM = "application/octet-stream";    
    public static final String CONTENT_TYPE_EXCEL = "application/vnd.ms-excel";    
    public static final String CONTENT_TYPE_XML = "text/xml";    
    public static final String CONTENT_TYPE_TEXT = "text/plain";

}
