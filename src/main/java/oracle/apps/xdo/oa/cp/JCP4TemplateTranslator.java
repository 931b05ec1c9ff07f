/*
 * Creates translated (MLS) copies of templates, run as a concurrent request. runProgram reads the
 * Application, TemplateCode and Locale parameters and splits the locale into language and
 * territory with parseLocale. It then calls TemplateTranslator.createMLSTemplates for one
 * template, for all templates of one application, or for all templates, depending on which
 * parameters were given. Any exception marks the request as failed with status 2.
 */
package oracle.apps.xdo.oa.cp;

import java.sql.Connection;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.JavaConcurrentProgram;
import oracle.apps.fnd.cp.request.LogFile;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.xdo.oa.util.TemplateTranslator;

public class JCP4TemplateTranslator implements JavaConcurrentProgram
{

  public static final String RCS_ID = "$Header: JCP4RTF2XSLGenerator.java 115.0 $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.cp");

    private LogFile lfile;
  private boolean debug=false;
  private Connection mJConn;
  /**
   * Constructor
   */
  public JCP4TemplateTranslator()
  {

  }

  /**
   * This program creates the translated (MLS) templates.
   *
   */
  public void runProgram(CpContext ccntxt)
  {
    try
    {
    lfile = ccntxt.getLogFile();
    lfile.writeln("Oracle XML Publisher 5.5.0", 0);     
    mJConn = ccntxt.getJDBCConnection();
    ParameterList pl = ccntxt.getParameterList();
    ReqCompletion rc = ccntxt.getReqCompletion();
    NameValueType elt;
    


    String templateCode = null;
    String applicationShortName=null;
    String locale= null;

    int requestId = ccntxt.getReqDetails().getRequestId();
      // Unknown parameter names are ignored; a repeated name keeps its last value.
      while (pl.hasMoreElements())
    {
      elt = pl.nextParameter();

      if (elt.getName().equals("Application"))
        applicationShortName = elt.getValue();
      else if (elt.getName().equals("TemplateCode"))
          templateCode = elt.getValue();
      else if (elt.getName().equals("Locale"))
      {
          locale = elt.getValue();
      }

    }
    lfile.writeln("Request ID: " + requestId, 1);
    if(applicationShortName !=null)
        lfile.writeln("Application: "+ applicationShortName,1);
    if(templateCode !=null)
        lfile.writeln("Template Code: " + templateCode, 1);
    // Without a Locale, both language and territory are passed as null.
    String[] language = new String[]{null,null};
    if(locale !=null)
    {        
         lfile.writeln("Locale: " + locale, 1);
         language = parseLocale(locale);
    }
 
        // A template code selects the single-template call even when the application is null. The
        // application alone selects the per-application call, and neither selects the call with no
        // scope.
        if( templateCode !=null)
            TemplateTranslator.createMLSTemplates(
                    ccntxt, 
                    applicationShortName,
                    templateCode,
                    language[0],
                    language[1]);
        else if ( applicationShortName != null)
            TemplateTranslator.createMLSTemplates(
                    ccntxt,
                    applicationShortName, 
                    language[0], 
                    language[1]);
        else
        TemplateTranslator.createMLSTemplates(ccntxt, 
                language[0],
                language[1]);
        
        // Status 0 marks normal completion.
        rc.setCompletion(0,"Request Completed Normal");
       

    }
    catch(Exception e)
    {
        lfile.writeln(e.toString(), 0);
        ccntxt.getReqCompletion().setCompletion(2, e.toString());
    }
  }
  // Parses locale and gets language and territory
  private String[] parseLocale(String pLocale) throws Exception
  {
      // pLocale holds language and territory separated by "-", eg: fr-CA, es-ES, de-DE;
      // a language alone (fr) means territory 00, as for JCP4XMLPublisher45.

      if(pLocale == null) return null;
      // With no hyphen, or a hyphen in the first position, the whole string becomes the language
      // and the territory is 00: "fr" gives {"fr", "00"} and "-CA" gives {"-CA", "00"}.
      if(pLocale.indexOf("-")<=0 ) return new String[]{pLocale, "00"};
      
      // The split is at the first hyphen: "fr-CA" gives fr and CA, and "zh-Hant-TW" gives zh and
      // Hant-TW.
      String language = pLocale.substring(0, pLocale.indexOf("-"));
      String territory = pLocale.substring(pLocale.indexOf("-")+1);
      
      String[] langTer = new String[]{language, territory};
      
      return langTer;
      
      
  }

}
