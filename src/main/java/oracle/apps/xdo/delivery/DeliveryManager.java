package oracle.apps.xdo.delivery;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 DeliveryManager class is the entry point of Document Delivery system.
 Creating a delivery request instance and operating the request is done
 through this class.

 <h3>Creating a delivery request instance</h3>
 When creating a delivery request object, the DeliveryManager needs to know
 delivery request type, which is defined in DeliveryTypeDefinitions.
 Use DeliveryManager.createRequest() method to create a request instance

 <h3>Operating a request</h3> 
 To operate a request, (requeting a new delivery request to server), 
 use DeliveryRequest.perfomrRequest() method. 

 For example, if you want to deliver a file using FTP, you need to create
 a FTP request instance as follows:
 <pre>
  DeliveryManager dmgr = new DeliveryManager();
  FTPRequest req = (FTPRequest)dmgr.createRequest( dmgr.REQUEST_TYPE_FTP );
  // Set the file data to be delivered
  req.setContentType( CONTENT_TYPE_PDF );
  req.setContent( sampleData );

  // Set FTP server properties
  req.setURI( "ftp://example.com/tmp/mytest.pdf" );
  ...
  // Perform the request
  req.performRequest();
 </pre>
 **/
public class DeliveryManager 
extends DeliveryComponent
implements DeliveryTypeDefinitions
{

   public static final String RCS_ID =
   "$Header: DeliveryManager.java 115.0 2003/08/26 00:00:00 devuser noship $";

   public static final boolean RCS_ID_RECORDED =
   VersionInfo.recordClassVersion(RCS_ID,
   "oracle.apps.xdo.delivery");

   /**
    * Shared by all managers, mapping request type to factory instance. The static block makes it
    * non-null once the class is initialised.
    */
   private static Hashtable mFact;
   /**
    * Shared counter, so the first id handed out is 1.
    */
   private static int mReqId;   

   /*
    Register natively supported request types and corresponding factory class.
    */
   static {
      // One try wraps all registrations, so a failing factory skips every registration after it.
      // The error is only printed. These built-in types are registered first, so config channels
      // with the same names are later ignored.
      try {
         addRequestFactory( "smtp_email", "oracle.apps.xdo.delivery.smtp.SMTPDeliveryRequestFactory" );
         addRequestFactory( "ipp_printer", "oracle.apps.xdo.delivery.ipp.IPPDeliveryRequestFactory" );
         addRequestFactory( "ipp_fax", "oracle.apps.xdo.delivery.ipp.IPPDeliveryRequestFactory" );
         addRequestFactory( "webdav", "oracle.apps.xdo.delivery.webdav.WebDAVDeliveryRequestFactory" );
         addRequestFactory( "ftp", "oracle.apps.xdo.delivery.ftp.FTPDeliveryRequestFactory" );
         addRequestFactory( "http", "oracle.apps.xdo.delivery.http.HTTPDeliveryRequestFactory" );
      } catch( InvalidFactoryException ex ) {
         ex.printStackTrace();
      }
   }

   /**
    Create an DeliveryManager instance.
    **/
   public DeliveryManager()
   throws InvalidFactoryException
   {
      initConfig();
   }

   /*
    Initialize configuration. It reads the import config file,
    and loads delivery channels and default properties.
    @throws InvalidFactoryException Illegal classes are found in factory of channel section.
    */
   private void initConfig()
   throws InvalidFactoryException
   {
      // Load cinfig file
      try {
         // A load failure is logged, not thrown. Setup continues with whatever the reader's tables
         // hold.
         DeliveryConfigReader.load();
      } catch( Exception ex ) {

         DeliveryUtil.log( this,
            "initConfig() : Failed to load config file : " + DeliveryConfigReader.getConfigFile(),
            1,
            getProperties() );
      }

      DeliveryUtil.log( this,
         "initConfig(): config file used :" +DeliveryConfigReader.getConfigFile(), 
         1,
         getProperties() );

      // Load channels
      Hashtable factories = DeliveryConfigReader.getFactories();
      if( factories != null ) {
         DeliveryUtil.log( this, 
            "initConfig(): loading custom delivery channels :" + factories.toString(), 
            1,
            getProperties() );

         String channel = null;
         Enumeration en = factories.keys();
         while( en.hasMoreElements() ) 
         {
            channel = (String)en.nextElement();
            // Built-in or previously registered names take precedence over config channels. Since
            // mFact is static, a second manager sees each config channel as already registered.
            synchronized( DeliveryManager.class )
            {
               if( !checkRequestFactory( channel ) )
               {
                  addRequestFactory( channel, (String)factories.get(channel) );
                  DeliveryUtil.log( this,
                     "initConfig(): loaded custom delivery channel has been registered :" + channel,
                     1,
                     getProperties() );
               } 
               else 
               {
                  DeliveryUtil.log( this,
                     "initConfig(): loaded custom delivery channel conflicts with existing one, ignoring it. :"
                     + channel,
                     1,
                     getProperties() );
               }
            }
         }
      }

      // Load properties
      Hashtable props = DeliveryConfigReader.getProperties();
      if( props != null ) {
         DeliveryUtil.log( this, 
            "initConfig(): loading default properties :" + props.toString(),
            1,
            getProperties() );
      }

      // Overrides are on, so config file properties replace values passed to the constructor. A
      // null table is ignored.
      addProperties( props );
   }

   /**
    Create an DeliveryManager instance from the given Hashtable
    **/
   public DeliveryManager( Hashtable prop )
   throws InvalidFactoryException
   {
      // The caller's table is used directly, so the config properties merged in initConfig also
      // appear in it.
      mProps = prop;
      initConfig();
   }

   /**
    Create a DeliveryRequest for the given request type.
    **/
   public DeliveryRequest createRequest( String requestType )
   throws UndefinedRequestTypeException
   {
      DeliveryUtil.log( this,
         "createRequest(): called with request type :" + requestType,
         1,
         getProperties() );

      // Unknown types fail here, before any factory is touched.
      if( mFact.get( requestType ) == null ) {
         throw new UndefinedRequestTypeException( "Unknown request type: " + requestType );
      }

      AbstractDeliveryRequest delReq = 
         (AbstractDeliveryRequest)((DeliveryRequestFactory)mFact.get(requestType)).createRequest();
   
      delReq.setType( requestType );
      // Manager properties override any the new request already holds.
      delReq.addProperties( mProps );
      delReq.setRequestId( getRequestId() );


      delReq.setRequestHandler( ((DeliveryRequestFactory)mFact.get(requestType)).createRequestHandler() );

      DeliveryUtil.log( this,
         "createRequest(): exiting",
         1,
         getProperties() );

      return delReq;
   }

   /**
    * Synchronized so concurrent callers get distinct ids. The int wraps to negative after
    * Integer.MAX_VALUE.
    */
   public synchronized static int getRequestId()
   {
     return ++mReqId;
   }


   /**
    Register/Add a custom DeliveryChannels
    **/
   public static void addRequestFactory( String ident, String factory )
   throws InvalidFactoryException 
   {
      boolean isValid = false;

      if( mFact == null ) {
         mFact = new Hashtable();
      }

      // A type can be registered only once, so re-registering throws rather than replacing the
      // factory.
      if( mFact.get(ident) != null ) {
         throw new InvalidFactoryException( "The factory for this request type has alraedy been registered. :"+ident );
      }

      DeliveryRequestFactory factoryObj = null;

      try {
         Class cc = Class.forName( factory );

         // Only interfaces the class declares directly are checked, by name suffix. A factory that
         // inherits the interface from a superclass is rejected.
         Class[] faces = cc.getInterfaces();
         for( int loop = 0; loop < faces.length; loop++ ) {

            if( (faces[loop].getName()).endsWith("DeliveryRequestFactory")) {
               isValid = true;
               break;
            }
         }

         if( isValid ) {
            // Needs an accessible no-argument constructor. Otherwise the exceptions below become
            // InvalidFactoryException.
            factoryObj = (DeliveryRequestFactory)cc.newInstance();
         } else {
            throw new InvalidFactoryException( "DeliveryRequestFactory interface is not implemented in "
              +cc.getName() );
         }

      } catch( ClassNotFoundException ex1 ) {
         throw new InvalidFactoryException( "The class specified was not found. :"+factory );
      } catch( IllegalAccessException ex2 ) {
         throw new InvalidFactoryException( "Cannot access to the constructor of this class :"+factory );
      } catch( InstantiationException ex3 ) {
         throw new InvalidFactoryException( "Error occurs during the instance creation of this class :"+factory );
      } catch( ClassCastException ex4 ) {
         throw new InvalidFactoryException( "Error occurs during casting the instance to DeliveryRequestFactory. :"+factory );
      }

      mFact.put( ident, factoryObj );
   }


   /**
     Check if the requested requestType is defined in this moment.     
     @return boolean If the factory for the specified requestType is
     already registered, it returns true.
     **/
   public static boolean checkRequestFactory( String requestType ) 
   {
    if( mFact.get(requestType) == null ) {
      return false;
    } else {
      return true;
    }
   }

   /**
    * Reloads the reader's tables only. Channels and properties already merged into this manager
    * are not refreshed.
    */
   public void reloadConfigFile()
   {
      try {
         DeliveryConfigReader.load();
      } catch( Exception ex ) {

         DeliveryUtil.log( this,
            "reloadConfigFile() : Failed to load config file : " + DeliveryConfigReader.getConfigFile(),
            1,
            getProperties() );
      }
   }

   public String[] getServerNames() {
      return DeliveryConfigReader.getServerNames();
   }

   public String[] getServerNames( String serverType ) {
      return DeliveryConfigReader.getServerNames( serverType );
   }

}
