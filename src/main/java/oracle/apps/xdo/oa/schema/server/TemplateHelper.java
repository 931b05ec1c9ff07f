/*
 * Stores, looks up and runs report templates kept in database tables, keyed by application short
 * name and template code (or by numeric template id), with each stored file further keyed by ISO
 * language and territory. Lookups that get no locale take it from the AppsContext and open a
 * TemplateInputStream; runProcessTemplate then fills in default processor properties and, based on
 * the stored template type code, hands the work to an FO, PDF form, XSLT or ETEXT engine, or
 * copies the template out unchanged. RTF and ETEXT uploads store the original as TEMPLATE_SOURCE
 * and a generated XSL as TEMPLATE, while PDF uploads also record their form field names. Each
 * template row can hold one MLS base locale, which controls translation-unit extraction, XLIFF
 * export and import, and the rebuilding of translated templates. Every member is static; database
 * work goes through the JDBC connection the passed context supplies, and many methods repoint the
 * shared Logger to that context's log.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.Log;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.util.OracleTimezone;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.log.XDOLogImpl;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;
import oracle.apps.xdo.common.xml.XSLTWrapper;
import oracle.apps.xdo.oa.util.CoreHelper;
import oracle.apps.xdo.oa.util.OAHelper;
import oracle.apps.xdo.oa.util.OAXDOLogImpl;
import oracle.apps.xdo.oa.util.PropertyManager;
import oracle.apps.xdo.oa.util.TemplateTranslator;
import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.FormProcessor;
import oracle.apps.xdo.template.eft.EFTGenerator;
import oracle.apps.xdo.template.rtf.xliff.XLIFFUtil;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.BLOB;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 *  OA Extension Helper for Template
 */

public class TemplateHelper {
  public static final String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/oa/schema/server/TemplateHelper.java,v 1.100 2004/12/03 20:20:21 devuser Exp $";
  /**
   * The header string is registered with VersionInfo once, when the class is initialised; the
   * boolean result is kept only so the call runs as a static initializer.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * Output type codes accepted by processTemplate. Some share a value: PDF_45 and AWT are both 0,
   * and HTML and UIX are both 3, so runProcessTemplate cannot tell the members of each pair apart
   * and treats them alike.
   */
  public static final byte OUTPUT_TYPE_PDF_45 = 0;
  public static final byte OUTPUT_TYPE_PDF = 1;
  public static final byte OUTPUT_TYPE_RTF = 2;
  public static final byte OUTPUT_TYPE_EXCEL = 4;
  public static final byte OUTPUT_TYPE_XML = 16;

  public static final byte OUTPUT_TYPE_HTML = 3;
  public static final byte OUTPUT_TYPE_UIX = 3;
  public static final byte OUTPUT_TYPE_AWT = 0;
  /**
   * TEXT, XML and ETEXT, together with XSLFO at 18 (unlike FO at 19), have no case in
   * runProcessTemplate's FOProcessor format mapping, so for an RTF or XSL-FO template they fall
   * back to format code 1.
   */
  public static final byte OUTPUT_TYPE_TEXT = 17;
  public static final byte OUTPUT_TYPE_XSLFO = 18;
  public static final byte OUTPUT_TYPE_FO = 19;
  public static final byte OUTPUT_TYPE_ETEXT = 20;

  /**
   * getXLIFF puts this key with the value "false" into the configuration it passes to
   * TemplateInputStream when it opens the base template.
   */
  public static final String VALIDATION_MODE = "oa-date-validation";
  /**
   * When the processing properties hold this key with the value "true" in any case,
   * runProcessTemplate writes an exception document to the output stream instead of throwing.
   */
  public static final String GENERATE_EXCEPTION_DOCUMENT = "oa-generate-exception-doc";

  /**
   * Chunk size in bytes for every copy loop in this class. It limits only each single read, not
   * the total size, because the loops run until read returns -1.
   */
  private static int READ_BUFFER_SIZE = 1024;

  /**
   * All members are static; the private constructor keeps the class from being instantiated.
   */
  private TemplateHelper() {
  }

  /**
   * Builds the DOM parser used for XLIFF import and export. The entity resolver answers every
   * external entity or DTD request with an empty document, so parsing never reads the referenced
   * system id.
   */
  private static DOMParser createXMLParser() {
    DOMParser parser = new DOMParser();
    parser.setEntityResolver(new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
      }
    });
    return parser;
  }

  /**
   * Closes whatever runProcessTemplate received as templates, whether a single stream or an array.
   * Elements that are not streams are skipped, and an IOException from one close is ignored so the
   * remaining streams still get closed.
   */
  private static void closeTemplates(Object pTis) {
    Object[] streams = (pTis instanceof Object[]) ? (Object[]) pTis : new Object[] { pTis };
    for (int i = 0; i < streams.length; i++) {
      if (streams[i] instanceof InputStream) {
        try {
          ((InputStream) streams[i]).close();
        } catch (IOException e) {
          //ignore
        }
      }
    }
  }

  /**
   * Drains the stream into memory in READ_BUFFER_SIZE chunks until read returns -1; an empty
   * stream gives a zero-length array. The stream is left open for the caller.
   */
  private static byte[] readFully(InputStream pIn) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buffer = new byte[READ_BUFFER_SIZE];
    int offset = -1;
    while ((offset = pIn.read(buffer)) != -1) {
      baos.write(buffer, 0, offset);
    }
    return baos.toByteArray();
  }

 /**
  * getTemplateFile() - gets the template of the designated template ID
  * in the current language of the AppsContext.
  *
  * @param  pAm         the Application Module, where create the Connection object.
  * @param  pId         ID of the template to get.
  * @param  pAJostgres  unused.
  * @return InputStream  the template.
  */

  public static InputStream getTemplateFile(OAApplicationModule pAm,
                                            int pId,
                                            String pAJostgres) throws SQLException {
    // getNewPk first turns the numeric id into application short name, template code and type
    // code; only the first two are used to open the stream.
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();
    String[] newPk = getNewPk(ac, pId);
    String[] isoLangs = null;
    // The locale comes from the session NLS language when the context can map it to a language
    // code, and otherwise from the current language code. OAHelper.getISOCodes turns that code
    // into an ISO language and territory pair, read as indexes 0 and 1.
    if (ac.getNLSLanguage() != null && ac.getLangCode(ac.getNLSLanguage()) != null) {
      isoLangs = OAHelper.getISOCodes(ac, ac.getLangCode(ac.getNLSLanguage()));
    } else {
      isoLangs = OAHelper.getISOCodes(ac, ac.getCurrLangCode());
    }
    // A null pair means neither source gave a usable code; this overload reports that as
    // SQLException to fit its throws clause.
    if (isoLangs == null) {
      throw new SQLException("AppsContext doesn't provide current language code.");
    }
    try {
      return new TemplateInputStream(ac, newPk[0], newPk[1], isoLangs[0], isoLangs[1]);
    } catch (XDOException xive) {

      // A failure to open the stream is only logged, so callers get null and must check for it.
      Logger.log(xive);

      return null;
    }
  }

 /**
  * getTemplateFile() - gets the template of the designated application ID
  * and template code in the current language of the AppsContext.
  *
  * @param  pAm         the Application Module, where create the Connection object.
  * @param  pApplId     ID of the application owned the template to get.
  * @param  pTempl      Code of the template to get.
  * @param  pAJostgres  unused.
  * @return InputStream  the template.
  */

  public static InputStream getTemplateFile(OAApplicationModule pAm,
                                            int pApplId,
                                            String pTempl,
                                            String pAJostgres) throws SQLException {
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();
    String[] isoLangs = null;

    if (ac.getNLSLanguage() != null && ac.getLangCode(ac.getNLSLanguage()) != null) {
      isoLangs = OAHelper.getISOCodes(ac, ac.getLangCode(ac.getNLSLanguage()));
    } else {
      isoLangs = OAHelper.getISOCodes(ac, ac.getCurrLangCode());
    }
    if (isoLangs == null) {
      throw new SQLException("AppsContext doesn't provide current language code.");
    }

    // Same locale resolution as the id-based overload. The numeric application id is mapped to its
    // short name through the context before the stream is opened.
    String strAppName = ac.getAppInfo(pApplId).getShortName();

    try {
      return new TemplateInputStream(ac, strAppName, pTempl, isoLangs[0], isoLangs[1]);
    } catch (XDOException xive) {

      Logger.log(xive);

      return null;
    }
  }

 /**
  * getTemplateFile() - gets the template from XDO_LOBS,
  * using the given params.
  *
  * @param  pAm       the Application Module, where create the Connectoin object
  * @param  pAppName  the application short name
  * @param  pLobCode  the template code
  * @param  pLang     the iso language schema
  * @param  pTer      the iso territory schema
  * @return InputStream  the template
  */

  public static InputStream getTemplateFile(OAApplicationModule pAm,
                                            String pAppName,
                                            String pLobCode,
                                            String pLang,
                                            String pTer) throws SQLException, XDOException {

    // Opens the file for exactly the language and territory given, with no fallback from the
    // context; errors from TemplateInputStream reach the caller unchanged.
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();
    return new TemplateInputStream(ac, pAppName, pLobCode, pLang, pTer);
  }

  public static InputStream getTemplateFile(AppsContext ac,
                                            String pAppName,
                                            String pLobCode,
                                            String pLang,
                                            String pTer) throws
    SQLException, XDOException {
    return new TemplateInputStream(ac, pAppName, pLobCode, pLang, pTer);
  }

 /**
  * getTemplateFile() - gets the template from XDO_LOBS.
  * Language and Territory of the AppsContext are adapted.
  *
  * @param  pAm        the Application Module, where create the Connectoin object
  * @param  pAppName   the application short name
  * @param  pLobCode   the template code
  *
  * @return InputStream  the template
  */

  public static InputStream getTemplateFile(OAApplicationModule pAm,
                                            String pAppName,
                                            String pLobCode) throws
    SQLException, XDOException {
    // The locale fallback matches the other overloads, but here a missing pair raises XDOException
    // rather than SQLException, and no exception is swallowed.
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();
    String[] isoLangs = null;
    if (ac.getNLSLanguage() != null && ac.getLangCode(ac.getNLSLanguage()) != null) {
      isoLangs = OAHelper.getISOCodes(ac, ac.getLangCode(ac.getNLSLanguage()));
    } else {
      isoLangs = OAHelper.getISOCodes(ac, ac.getCurrLangCode());
    }
    if (isoLangs == null) {
      throw new XDOException("AppsContext doesn't provide current language code.");
    }

    return new TemplateInputStream(ac, pAppName, pLobCode, isoLangs[0], isoLangs[1]);
  }

  /**
   * Context-based twin of the previous overload, for callers that have an AppsContext but no
   * application module.
   */
  public static InputStream getTemplateFile(AppsContext ac,
                                            String pAppName,
                                            String pLobCode) throws
    SQLException, XDOException {
    String[] isoLangs = null;
    if (ac.getNLSLanguage() != null && ac.getLangCode(ac.getNLSLanguage()) != null) {
      isoLangs = OAHelper.getISOCodes(ac, ac.getLangCode(ac.getNLSLanguage()));
    } else {
      isoLangs = OAHelper.getISOCodes(ac, ac.getCurrLangCode());
    }
    if (isoLangs == null) {
      throw new XDOException("AppsContext doesn't provide current language code.");
    }

    return new TemplateInputStream(ac, pAppName, pLobCode, isoLangs[0], isoLangs[1]);
  }

  /**
   * Passes the configuration properties on to TemplateInputStream; the processTemplate overloads
   * call this with their own pConfig, so the same set governs both loading and processing.
   */
  public static InputStream getTemplateFile(AppsContext ac,
                                            String pAppName,
                                            String pLobCode,
                                            String pLang,
                                            String pTer,
                                            Properties pConfig) throws
    SQLException, XDOException {
    return new TemplateInputStream(ac, pAppName, pLobCode, pLang, pTer, pConfig);
  }

  /**
   * Takes the locale from the context as the other overloads do, then opens the stream with the
   * given configuration.
   */
  public static InputStream getTemplateFile(AppsContext ac,
                                            String pAppName,
                                            String pLobCode,
                                            Properties pConfig) throws
    SQLException, XDOException {
    String[] isoLangs = null;
    if (ac.getNLSLanguage() != null && ac.getLangCode(ac.getNLSLanguage()) != null) {
      isoLangs = OAHelper.getISOCodes(ac, ac.getLangCode(ac.getNLSLanguage()));
    } else {
      isoLangs = OAHelper.getISOCodes(ac, ac.getCurrLangCode());
    }
    if (isoLangs == null) {
      throw new XDOException("AppsContext doesn't provide current language code.");
    }

    return new TemplateInputStream(ac, pAppName, pLobCode, isoLangs[0], isoLangs[1], pConfig);
  }

  /**
   * Opens the TEMPLATE_SOURCE file for an explicit locale. addTemplateFile fills that lob type
   * with the uploaded RTF or ETEXT file, while the generated XSL is kept under TEMPLATE.
   */
  public static InputStream getTemplateSourceFile(OAApplicationModule pAm,
                                            String pAppName,
                                            String pLobCode,
                                            String pLang,
                                            String pTer) throws SQLException, XDOException {

    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();
    return new TemplateSourceInputStream(ac, "TEMPLATE_SOURCE", pAppName, pLobCode, pLang, pTer);
  }

  public static InputStream getTemplateSourceFile(AppsContext ac,
                                            String pAppName,
                                            String pLobCode,
                                            String pLang,
                                            String pTer) throws
    SQLException, XDOException {
    return new TemplateSourceInputStream(ac, "TEMPLATE_SOURCE", pAppName, pLobCode, pLang, pTer);
  }

  /**
   * Source-file lookup with the locale taken from the context; a missing locale pair raises
   * XDOException.
   */
  public static InputStream getTemplateSourceFile(OAApplicationModule pAm,
                                            String pAppName,
                                            String pLobCode) throws
    SQLException, XDOException {
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();
    String[] isoLangs = null;
    if (ac.getNLSLanguage() != null && ac.getLangCode(ac.getNLSLanguage()) != null) {
      isoLangs = OAHelper.getISOCodes(ac, ac.getLangCode(ac.getNLSLanguage()));
    } else {
      isoLangs = OAHelper.getISOCodes(ac, ac.getCurrLangCode());
    }
    if (isoLangs == null) {
      throw new XDOException("AppsContext doesn't provide current language code.");
    }

    return new TemplateSourceInputStream(ac, "TEMPLATE_SOURCE", pAppName, pLobCode, isoLangs[0], isoLangs[1]);
  }

  /**
   * Context-based twin of the previous source-file lookup.
   */
  public static InputStream getTemplateSourceFile(AppsContext ac,
                                            String pAppName,
                                            String pLobCode) throws
    SQLException, XDOException {
    String[] isoLangs = null;
    if (ac.getNLSLanguage() != null && ac.getLangCode(ac.getNLSLanguage()) != null) {
      isoLangs = OAHelper.getISOCodes(ac, ac.getLangCode(ac.getNLSLanguage()));
    } else {
      isoLangs = OAHelper.getISOCodes(ac, ac.getCurrLangCode());
    }
    if (isoLangs == null) {
      throw new XDOException("AppsContext doesn't provide current language code.");
    }

    return new TemplateSourceInputStream(ac, "TEMPLATE_SOURCE", pAppName, pLobCode, isoLangs[0], isoLangs[1]);
  }

 /**
  * processTemplate() - processes the XML data with the template of the
  * designated application and template code.
  *
  * @param pAm         the Application Module, where create the Connectoin object.
  * @param pApplId     ID of the application owned the template to get.
  * @param pTempl      the template code.
  * @param pAJostgres  unused.
  * @param pData       the XML data.
  * @param pOutputType the output type.
  * @param pOut        the output stream.
  * @return boolean    the result of the processing, false on failure
  * @exception         SQLException
  * @exception         java.io.IOException
  */

  public static boolean processTemplate(OAApplicationModule pAm,
                                        int pApplId,
                                        String pTempl,
                                        String pAJostgres,
                                        InputStream pData,
                                        byte pOutputType,
                                        OutputStream pOut) throws
    SQLException, java.io.IOException {
    // The locale is resolved inside getTemplateFile; pAJostgres is passed through and not used
    // there.
    TemplateInputStream tis = (TemplateInputStream) getTemplateFile(pAm,
      pApplId, pTempl, pAJostgres);
    boolean b = false;
    try {
      // An XDOException from processing becomes a false result, while SQLException and IOException
      // still propagate. The result is false only when a PDF form engine reports failure; the
      // other engines return true whenever they do not throw.
      b = runProcessTemplate(
        ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext(), tis, pData, pOutputType, null, pOut);
    } catch (XDOException xive) {

      b = false;
    }
    return b;
  }

  public static boolean processTemplate(OAApplicationModule pAm,
                                        int pApplId,
                                        String pTempl,
                                        String pAJostgres,
                                        Reader pData,
                                        byte pOutputType,
                                        OutputStream pOut) throws
    SQLException, java.io.IOException {
    // Reader variant of the previous method. The kind of data is only checked inside
    // runProcessTemplate, by class name.
    TemplateInputStream tis = (TemplateInputStream) getTemplateFile(pAm,
      pApplId, pTempl, pAJostgres);
    boolean b = false;
    try {
      b = runProcessTemplate(
        ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext(), tis, pData, pOutputType, null, pOut);
    } catch (XDOException xive) {

      b = false;
    }
    return b;
  }

  public static void processTemplate(AppsContext ac,
                            String pAppName,
                            String pLobCode,
                            String pLang,
                            String pTer,
                            Reader pData,
                            byte pOutputType,
                            Properties pConfig,
                            OutputStream pOut) throws
    SQLException, java.io.IOException, XDOException {

    // The same pConfig goes to the template stream and to the processor. runProcessTemplate adds
    // default entries to a non-null set, so the caller's Properties object is changed in place.
    TemplateInputStream tis = (TemplateInputStream) getTemplateFile(ac, pAppName, pLobCode, pLang, pTer, pConfig);
    runProcessTemplate(ac, tis, pData, pOutputType, pConfig, pOut);
  }

  public static void processTemplate(AppsContext ac,
                            String pAppName,
                            String pLobCode,
                            Reader pData,
                            byte pOutputType,
                            Properties pConfig,
                            OutputStream pOut) throws
    SQLException, java.io.IOException, XDOException {

    // Locale comes from the context; otherwise identical to the explicit-locale Reader overload.
    TemplateInputStream tis = (TemplateInputStream) getTemplateFile(ac, pAppName, pLobCode, pConfig);
    runProcessTemplate(ac, tis, pData, pOutputType, pConfig, pOut);
  }

  public static void processTemplate(AppsContext ac,
                            String pAppName,
                            String pLobCode,
                            String pLang,
                            String pTer,
                            InputStream pData,
                            byte pOutputType,
                            Properties pConfig,
                            OutputStream pOut) throws
    SQLException, java.io.IOException, XDOException {

    // InputStream data with an explicit locale; pConfig is changed in place as in the Reader
    // overload.
    TemplateInputStream tis = (TemplateInputStream) getTemplateFile(ac, pAppName, pLobCode, pLang, pTer, pConfig);
    runProcessTemplate(ac, tis, pData, pOutputType, pConfig, pOut);
  }

  public static void processTemplate(AppsContext ac,
                            String pAppName,
                            String pLobCode,
                            InputStream pData,
                            byte pOutputType,
                            Properties pConfig,
                            OutputStream pOut) throws
    SQLException, java.io.IOException, XDOException {

    // InputStream data with the locale taken from the context.
    TemplateInputStream tis = (TemplateInputStream) getTemplateFile(ac, pAppName, pLobCode, pConfig);
    runProcessTemplate(ac, tis, pData, pOutputType, pConfig, pOut);
  }

  public static void processTemplate(AppsContext ac,
                            String[] pAppName,
                            String[] pLobCode,
                            String[] pLang,
                            String[] pTer,
                            InputStream[] pData,
                            byte pOutputType,
                            Properties pConfig,
                            OutputStream pOut) throws XDOException {

    // All four key arrays must have the same length as pAppName; the i-th entries of the four
    // together name one template file.
    int loop = pAppName.length;

    if (loop != pLobCode.length
        || loop != pLang.length
        || loop != pTer.length) {
      throw new XDOException("Sizes of passed arrays are not inconsistent. : "
                             + "pAppName[" + pAppName.length + "] "
                             + "pTemplateCode[" + pLobCode.length + "] "
                             + "pLanguage[" + pLang.length + "] "
                             + "pTerritory[" + pTer.length + "] ");
    }

    // IOException and SQLException, from opening or from processing, are rewrapped, so this
    // overload throws only XDOException.
    try {
      TemplateInputStream[] tis = new TemplateInputStream[loop];
      // Streams are opened in array order. runProcessTemplate takes locale and type code from
      // element 0, so the first template decides which engine handles the whole set.
      for (int i = 0; i < loop; i++) {
        tis[i] = (TemplateInputStream) getTemplateFile(ac, pAppName[i], pLobCode[i], pLang[i], pTer[i], pConfig);
      }
      runProcessTemplate(ac, tis, pData, pOutputType, pConfig, pOut);
    } catch (IOException ioe) {
      throw new XDOException(ioe);
    } catch (SQLException se) {
      throw new XDOException(se);
    }
  }

  public static void processTemplate(AppsContext ac,
                            String[] pAppName,
                            String[] pLobCode,
                            String[] pLang,
                            String[] pTer,
                            Reader[] pData,
                            byte pOutputType,
                            Properties pConfig,
                            OutputStream pOut) throws XDOException {

    int loop = pAppName.length;

    // Same length check as the InputStream overload; only the data type differs.
    if (loop != pLobCode.length
        || loop != pLang.length
        || loop != pTer.length) {
      throw new XDOException("Sizes of passed arrays are not inconsistent. : "
                             + "pAppName[" + pAppName.length + "] "
                             + "pTemplateCode[" + pLobCode.length + "] "
                             + "pLanguage[" + pLang.length + "] "
                             + "pTerritory[" + pTer.length + "] ");
    }

    try {
      TemplateInputStream[] tis = new TemplateInputStream[loop];
      for (int i = 0; i < loop; i++) {
        tis[i] = (TemplateInputStream) getTemplateFile(ac, pAppName[i], pLobCode[i], pLang[i], pTer[i], pConfig);
      }
      runProcessTemplate(ac, tis, pData, pOutputType, pConfig, pOut);
    } catch (IOException ioe) {
      throw new XDOException(ioe);
    } catch (SQLException se) {
      throw new XDOException(se);
    }
  }

  /**
   * Core processing routine. pTis is one TemplateInputStream or an array of them, and pData is a
   * Reader, an InputStream or an array of either; both are typed Object and sorted out at runtime.
   * The routine fills missing properties with defaults, picks an engine from the first template's
   * type code, writes to pOut and flushes it, and closes every template stream in the finally
   * block on every path.
   */
  private static boolean runProcessTemplate(AppsContext ac, Object pTis,
                              Object pData, byte pOutputType,
                              Properties pProperties,
                              OutputStream pOut) throws SQLException,
      java.io.IOException, XDOException {

    Logger.log("TemplateHelper.runProcessTemplate() called ", 1);
    OAHelper.dumpProperties(ac);

    //Result of the PDF form processing; true for the other processors.
    boolean result = true;

    try {
      // The XDOStreamHandlerFactory URL protocols are registered before any template or
      // configuration is read.
      XDOStreamHandlerFactory.registerNewProtocols();

      Object data = pData;
      TemplateInputStream tis = null;
      TemplateInputStream[] tiss = null;

      // An array of templates is passed as a whole only to FOProcessor; for the locale, the type
      // code and every other engine, only element 0 counts. An empty array fails at tiss[0], and
      // the catch below wraps that failure.
      if (pTis.getClass().isArray()) {
        tiss = (TemplateInputStream[]) pTis;
      }

      if (tiss == null) {
        tis = (TemplateInputStream) pTis;
      } else {
        tis = tiss[0];
      }

      //Connecting to the XDOLog
      if(ac != null){
        Context c = (Context)  ac;
        Log l = c.getLog();
        if(l != null){
          Logger.setLog(new OAXDOLogImpl(l));
        }
      }

      //Debug mode: log to the XDO log when requested
      if(PropertyManager.getProperty("xdo.debug") != null){
        Logger.setLog(new XDOLogImpl());
        Logger.setLevel(1);
      }

      if(new File("/tmp/xdo_oa_debug.tmp").exists()){
        Logger.setLog(new XDOLogImpl());
        Logger.setLevel(1);
      }

      //Set environmental System properties if exists
      OAHelper.setOASystemProperties(ac);

      // Location 0 gives the configuration file path. When it is null, no file is applied and only
      // the property set configures the engines.
      String configPath = ConfigLocation.getPath(0);

      Logger.log("TemplateHelper.runProcessTemplate(): Configuration file :" + configPath, 1);

      // From here on pProperties is non-null, so the default-filling steps and the ETEXT parameter
      // loop can use it directly. A set supplied by the caller is modified in place.
      if(pProperties == null){
        pProperties = new Properties();
      }

      //OA_MEDIA profile
      if(pProperties.get("user-variable.OA_MEDIA") == null){
        Logger.log("TemplateHelper.runProcessTemplate(): user-variable.OA_MEDIA property not found in the property list.", 1);
        String target = OAHelper.getProfile(ac, "APPS_FRAMEWORK_AGENT");
        if(target != null){
          if(!target.endsWith("/")){
            target = target + "/";
          }
          target = target + "OA_MEDIA";
          pProperties.put("user-variable.OA_MEDIA", target);
          Logger.log("TemplateHelper.runProcessTemplate(): APPS_FRAMEWORK_AGENT profile found. Setting it to user-variable.OA_MEDIA property : " + target, 1);
        }else{
          Logger.log("TemplateHelper.runProcessTemplate(): APPS_FRAMEWORK_AGENT profile not found.", 1);
        }
      }

      //Temp Directory
      if(pProperties.get("system-temp-dir") == null){
        String target = null;
        //Check the java system property java.io.tmpdir
        target = System.getProperty("java.io.tmpdir");
        if(target != null){
          Logger.log("TemplateHelper.runProcessTemplate(): java.io.tmpdir java system property found. Settin it to system-temp-dir property : " + target, 1);
          pProperties.put("system-temp-dir", target);
        }else{
          Logger.log("TemplateHelper.runProcessTemplate(): java.io.tmpdir java system property not found.", 1);
        }
        //Check the Environment store APPLTMP
        Context c = (Context)  ac;
        target = c.getEnvStore().getEnv("APPLTMP");
        if(target != null){
          Logger.log("TemplateHelper.runProcessTemplate(): APPLTMP envstore found. Settin it to system-temp-dir property : " + target, 1);
          pProperties.put("system-temp-dir", target);
        }else{
          Logger.log("TemplateHelper.runProcessTemplate(): APPLTMP envstore not found.", 1);
        }
        //Check the java system variable APPLTMP
        target = System.getProperty("APPLTMP");
        if(target != null){
          Logger.log("TemplateHelper.runProcessTemplate(): APPLTMP java system property found. Settin it to system-temp-dir property : " + target, 1);
          pProperties.put("system-temp-dir", target);
        }else{
          Logger.log("TemplateHelper.runProcessTemplate(): APPLTMP java system property not found.", 1);
        }
      }

      //XDO Locale info
      if(pProperties.get("xslt._XDOLOCALE") == null){
        pProperties.put("xslt._XDOLOCALE", "'" + CoreHelper.createLocaleString(tis.getLanguage(), tis.getTerritory()) + "'");
        Logger.log("TemplateHelper.runProcessTemplate(): Setting the locale info to xslt._XDOLOCALE property : " + CoreHelper.createLocaleString(tis.getLanguage(), tis.getTerritory()), 1);
      }

      //XDO Timezone info
      if(pProperties.get("xslt._XDOTIMEZONE") == null){
        OracleTimezone timezone = new OracleTimezone(ac);
        if(timezone != null && timezone.getUserTimezoneCode() != null){
          pProperties.put("xslt._XDOTIMEZONE", "'" + timezone.getUserTimezoneCode() + "'");
          Logger.log("TemplateHelper.runProcessTemplate(): Profile CLIENT_TIMEZONE found : " + timezone.getUserTimezoneCode() + " Setting it to xslt._XDOTIMEZONE property", 1);
        }
      }

      //XDO Calendar info
      if(pProperties.get("xslt._XDOCALENDAR") == null){
        Context c = (Context)  ac;
        oracle.apps.fnd.common.ProfileStore pf = c.getProfileStore();
        if(pf != null){
          String ptEnable = pf.getProfile("XDO_CALENDAR_TYPE");
          if(ptEnable != null){
            pProperties.put("xslt._XDOCALENDAR", "'" + ptEnable + "'");
            Logger.log("TemplateHelper.runProcessTemplate(): Profile XDO_CALENDAR_TYPE found : " + ptEnable + " Setting it to xslt._XDOCALENDAR property", 1);
          }
        }
      }

      //XDO Parser info
      if(pProperties.get("xslt-xdoparser") == null){
        Context c = (Context)  ac;
        oracle.apps.fnd.common.ProfileStore pf = c.getProfileStore();
        if(pf != null){
          String ptEnable = pf.getProfile("XDO_NOT_USE_XDOPARSER");
          if(ptEnable != null){
            if(existsInTheList(tis.getAppsShortName(), ptEnable)){
              pProperties.put("xslt-xdoparser", "false");
              Logger.log("TemplateHelper.runProcessTemplate(): Profile XDO_NOT_USE_XDOPARSER found : " + ptEnable + " Setting false to " + "xslt-xdoparser" + " property", 1);
            }
          }
        }
      }

      //xslt-scalabele info
      if(pProperties.get("xslt-scalable") == null){
        Context c = (Context)  ac;
        oracle.apps.fnd.common.ProfileStore pf = c.getProfileStore();
        if(pf != null){
          String ptEnable = pf.getProfile("XDO_USE_XSLT_SCALABLE");
          if(ptEnable != null){
            if(existsInTheList(tis.getAppsShortName(), ptEnable)){
              pProperties.put("xslt-scalable", "true");
              Logger.log("TemplateHelper.runProcessTemplate(): Profile XDO_USE_XSLT_SCALABLE found : " + ptEnable + " Setting true to " + "xslt-scalable" + " property", 1);
            }
          }
        }
      }

      // XSL-FO and RTF template types both go to FOProcessor. It is the only branch that accepts
      // several templates or several data documents.
      if("XSL-FO".equals(tis.getTemplateTypeCode()) || "RTF".equals(tis.getTemplateTypeCode())){
        Logger.log("TemplateHelper.runProcessTemplate(): Calling FOProcessor.", 1);
        FOProcessor fop = new FOProcessor();

        // The kind of data is told by the runtime class name suffix, so a StringReader counts as
        // Reader and a ByteArrayInputStream as InputStream. For arrays only element 0 is checked,
        // and the array itself is then cast to Reader[] or InputStream[].
        if(data.getClass().isArray()){
          if (((Object[]) data)[0].getClass().getName().endsWith("Reader")) {
            fop.setData((Reader[]) data);
          } else if (((Object[]) data)[0].getClass().getName().endsWith("InputStream")) {
            fop.setData((InputStream[]) data);
          }
        }else if (data.getClass().getName().endsWith("Reader")) {
          fop.setData((Reader) data);
        } else if (data.getClass().getName().endsWith("InputStream")) {
          fop.setData((InputStream) data);
        }
        // Several templates go in as an array, and FOProcessor receives them all together with the
        // data.
        if(tiss != null){
          fop.setTemplate(tiss);
        }else{
          fop.setTemplate(tis);
        }
        fop.setOutput(pOut);
        // The locale is set from the first template even when several templates are combined.
        fop.setLocale(CoreHelper.createLocaleString(tis.getLanguage(), tis.getTerritory()));
        // When a configuration path exists, the file is applied first and the property set after
        // it.
        if (configPath != null) {
          fop.setConfig(configPath);
        }
        fop.setConfig(pProperties);

        // Maps the helper's output codes to FOProcessor format codes: PDF and PDF_45 give 1, EXCEL
        // 4, HTML (and UIX, which has the same value) 3, RTF 2 and FO 19. Any other code, for
        // example OUTPUT_TYPE_XML (16) or OUTPUT_TYPE_XSLFO (18), falls back to 1.
        if(pOutputType == TemplateHelper.OUTPUT_TYPE_PDF || pOutputType == TemplateHelper.OUTPUT_TYPE_PDF_45){
          fop.setOutputFormat((byte) 1);
        }else if(pOutputType == TemplateHelper.OUTPUT_TYPE_EXCEL){
          fop.setOutputFormat((byte) 4);
        }else if(pOutputType == TemplateHelper.OUTPUT_TYPE_HTML){
          fop.setOutputFormat((byte) 3);
        }else if(pOutputType == TemplateHelper.OUTPUT_TYPE_RTF){
          fop.setOutputFormat((byte) 2);
        }else if(pOutputType == TemplateHelper.OUTPUT_TYPE_FO){
          fop.setOutputFormat((byte) 19);
        }else{
          fop.setOutputFormat((byte) 1);
        }
        
        fop.generate();

      }else if("PDF".equals(tis.getTemplateTypeCode())){
        Logger.log("TemplateHelper.runProcessTemplate(): Calling FormProcessor.", 1);
        FormProcessor fop = new FormProcessor();

        // Field aliases are loaded only when the template's alias flag is set. getAliases returns
        // null when no field has a non-empty alias, and then no alias table is passed.
        if(tis.useAliasTable()){

          Hashtable ht = getAliases(ac, tis.getAppsShortName(), tis.getTemplateCode());

          if(ht != null){
            fop.setAliases(ht);
          }

        }
        fop.setLocale(CoreHelper.createLocaleString(tis.getLanguage(), tis.getTerritory()));
        if (configPath != null) {
          fop.setConfig(configPath);
        }
        fop.setConfig(pProperties);

        fop.setTemplate(tis);
        // The form engine takes a single data document. Arrays are rejected, and so is any object
        // whose class name ends with neither Reader nor InputStream.
        if(data.getClass().isArray()){
          throw new XDOException("You cannot pass multiple data XMLs to PDF Form processor.");
        }
        if(data.getClass().getName().endsWith("Reader")){
          fop.setData((Reader)data);
        }else if(data.getClass().getName().endsWith("InputStream")){
          fop.setData((InputStream)data);
        }else{
          throw new XDOException("This type of data XML is not supported. : " + data.getClass().getName());
        }
        fop.setOutput(pOut);

        // This is the only branch whose outcome feeds the return value.
        result = fop.process();
      }else if("XSL-HTML".equals(tis.getTemplateTypeCode()) || "XSL-TEXT".equals(tis.getTemplateTypeCode()) || "XSL-XML".equals(tis.getTemplateTypeCode())){

        Logger.log("TemplateHelper.runProcessTemplate(): Calling XSLT processor.", 1);

        // XSL-HTML, XSL-TEXT and XSL-XML templates run through XSLTWrapper with the filled
        // property set.
        XSLTWrapper xsl = new XSLTWrapper(pProperties);

        //XSL
        if(data.getClass().isArray()){
          throw new XDOException("You cannot pass multiple data XMLs to PDF Form processor.");
        }
        // With Reader data, the template bytes are decoded as UTF-8 so that both inputs are
        // character streams. Any other data is cast to InputStream and paired with the raw
        // template stream; an object of another type fails the cast, and the catch below handles
        // it like any other error.
        if(data.getClass().getName().endsWith("Reader")){
          xsl.transform((Reader) data, new InputStreamReader(tis, "UTF-8"), pOut);
        }else{
          xsl.transform((InputStream) data, tis, pOut);
        }

      } else if("ETEXT".equals(tis.getTemplateTypeCode())){
        // For ETEXT templates, EFTGenerator loads the data, then the template as its XSL, then
        // receives every property as a context parameter, so the defaults added above, such as the
        // temp directory and the locale, reach it as well.
        Logger.log("TemplateHelper.runProcessTemplate(): Calling EFTGenerator.", 1);
        EFTGenerator gen = new EFTGenerator();
        if(data.getClass().isArray()){
          throw new XDOException("You cannot pass multiple data XMLs to PDF Form processor.");
        }
        if(data.getClass().getName().endsWith("Reader")){
          gen.loadXML((Reader) data);
        }else{
          gen.loadXML((InputStream) data);
        }
        gen.loadXSL(tis);
        //Add the parameter if any
        if (pProperties != null) {
          Enumeration propNames = null;
          String key = null;
          propNames = pProperties.keys();
          while (propNames.hasMoreElements()) {
            key = (String) propNames.nextElement();
            gen.setContextParam(key, pProperties.getProperty(key));
          }
        }
        gen.process(pOut);

      } else {
        // Any other type code, null included, copies the template bytes to the output unchanged.
        Logger.log("TemplateHelper.runProcessTemplate(): Appropriate processor not found, returning the template as a result.", 1);

        byte[] buffer = new byte[READ_BUFFER_SIZE];
        int offset = -1;
        while (true) {
          offset = tis.read(buffer);
          if (offset != -1) {
            pOut.write(buffer, 0, offset);
          } else {
            break;
          }
        }
      }

      // The output is flushed once, after whichever branch ran; the stream itself stays open for
      // the caller.
      pOut.flush();

    } catch (Exception e) {
      // Every exception from the steps above lands here, including XDOExceptions raised on
      // purpose. The null check matters because an exception before the defaulting step leaves
      // pProperties as it was passed. With oa-generate-exception-doc set to "true", CoreHelper
      // renders the error into pOut and the method returns its current result; otherwise the
      // exception is wrapped in a new XDOException.
      Logger.log(e);
      if(pProperties != null && pProperties.get(GENERATE_EXCEPTION_DOCUMENT) != null && ((String) pProperties.get(GENERATE_EXCEPTION_DOCUMENT)).equalsIgnoreCase("true")){
        try{
          CoreHelper.writeExceptionDocument(e, pOutputType, pOut);
        }catch(Exception e2){
          throw new XDOException(e2);
        }
      }else{
        throw new XDOException(e);
      }
    } finally {
      // Template streams are closed on every path, including after an exception document was
      // written.
      closeTemplates(pTis);
    }

    return result;
  }

  /**
   * Case-insensitive membership test against a comma-separated list. Tokens are not trimmed, so in
   * "AR, GL" the token " GL" does not match "GL"; an empty list returns false.
   */
  static boolean existsInTheList(String target, String list){
    StringTokenizer st = new StringTokenizer(list, ",");

    while(st.hasMoreTokens()){
      if(target.equalsIgnoreCase(st.nextToken())){
        return true;
      }
    }

    return false;

  }


 /**
  * getAliases() returns HashTable which contains the alises.
  * @param AppsContext ac
  * @param String pAppsShortName
  * @param String pTemplateCode
  * @return Hashtable of field names to alias names, or null if there are none.
  */
  public static Hashtable getAliases(AppsContext ac,
                                              java.lang.String pAppsShortName,
                                              java.lang.String pTemplateCode) throws
    SQLException{

    // The map is created on the first row that has a non-empty alias, so a template with no
    // aliased fields gives null rather than an empty map. When a field name repeats, the last
    // alias read wins.
    Hashtable ht = null;

    java.sql.CallableStatement statement =
      null;

    java.sql.ResultSet resultset = null;

    try{
      Context context = (Context) ac;
      // The plain query binds by position: the first value goes to the short name and the second
      // to the code.
      statement = context.getJDBCConnection().
                  prepareCall("SELECT F.FIELD_NAME, F.ALIAS_NAME FROM XDO_TEMPLATE_FIELDS F WHERE F.APPLICATION_SHORT_NAME = :1 AND F.TEMPLATE_CODE = :2 ");

      statement.setString(1, pAppsShortName);
      statement.setString(2, pTemplateCode);

      resultset = statement.executeQuery();

      while (resultset.next()) {
        if(resultset.getString(2) != null && resultset.getString(2).length() > 0 ){
          if(ht == null){
            ht = new Hashtable();
          }
          ht.put(resultset.getString(1), resultset.getString(2));
        }
      }

      resultset.close();
      statement.close();

      resultset = null;
      statement = null;

      return ht;

    }catch (SQLException sqle) {

      // Either handle may still be null if the failure came before it was assigned; each close
      // sits in its own try so that case is absorbed before the original exception is rethrown.
      try {
        resultset.close();
      } catch (Exception e) {

        //ignore
      }
      resultset = null;
      try {
        statement.close();
      } catch (Exception e) {

        //ignore
      }
      statement = null;
      throw sqle;
    }

  }


  public static int createTemplate(OAApplicationModule pAm,
                                   Template pTemplate) throws SQLException {

    // Takes the AppsContext from the module and inserts the template row only; no file is
    // attached.
    return createTemplate(((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext(), pTemplate);
  }

  public static int createTemplate(OAApplicationModule pAm,
                                   Template pTemplate,
                                   String pLang,
                                   String pLobCode,
                                   InputStream pFis) throws
    SQLException, java.io.IOException {
    AppsContext appsContext = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();

    // pLang is turned into an ISO language and territory before anything is written.
    String[] isoLangs = OAHelper.getISOCodes(appsContext, pLang);
    // The template row is created and committed before the file is added, so a failed file upload
    // leaves a template without a file.
    int templID = createTemplate(appsContext, pTemplate);

    // An XDOException while adding the file is only logged and the new id is still returned; SQL
    // and IO errors from the upload propagate even though the row is already committed.
    try {
      addTemplateFile(appsContext, pTemplate.getAppName(), pTemplate.getCode(), isoLangs[0], isoLangs[1], pTemplate.getType(), pLobCode, pFis);
    } catch (XDOException e) {
      Logger.setLog(new OAXDOLogImpl(((Context)appsContext).getLog()));
      Logger.log(e);
    }

    return templID;
  }

 /**
  * createTemplate()
  * creates a new template.
  * @param appsContext
  * @param pTemplate
  * @return new Template-ID
  */

  public static int createTemplate(AppsContext appsContext,
                                   Template pTemplate) throws SQLException {
    CallableStatement s =
      null;

    try {

      Connection conn = appsContext.getJDBCConnection();

      //Retrieve new Pk
      int id = OAHelper.getNextSequence(appsContext, "XDO_TEMPLATES_SEQ");

      Date now = new Date(System.currentTimeMillis());
      // The ROWID slot and all unused attribute columns are bound to this one empty string.
      String theNullString = "";

      StringBuffer sql =
        new StringBuffer();

      // The PL/SQL call binds by position, so each setX index below must match the placeholder's
      // position, not its name: ROWID is 1, ATTRIBUTE6 to 9 are 4 to 7 ahead of TEMPLATE_ID at 8,
      // ATTRIBUTE1 to 5 are 22 to 26 and ATTRIBUTE10 to 15 are 27 to 32, making 39 binds in all.
      sql.append("BEGIN XDO_TEMPLATES_PKG.INSERT_ROW (");
      sql.append(":ROWID, ");
      sql.append(":APPLICATION_SHORT_NAME, ");
      sql.append(":TEMPLATE_CODE, ");
      sql.append(":ATTRIBUTE6, ");
      sql.append(":ATTRIBUTE7, ");
      sql.append(":ATTRIBUTE8, ");
      sql.append(":ATTRIBUTE9, ");
      sql.append(":TEMPLATE_ID, ");
      sql.append(":APPLICATION_ID, ");
      sql.append(":DS_APP_SHORT_NAME, ");
      sql.append(":DATA_SOURCE_CODE, ");
      sql.append(":TEMPLATE_TYPE_CODE, ");
      sql.append(":DEFAULT_LANGUAGE, ");
      sql.append(":DEFAULT_TERRITORY, ");
      sql.append(":TEMPLATE_STATUS, ");
      sql.append(":USE_ALIAS_TABLE, ");
      sql.append(":START_DATE, ");
      sql.append(":END_DATE, ");
      sql.append(":DEPENDENCY_FLAG, ");
      sql.append(":OBJECT_VERSION_NUMBER, ");
      sql.append(":ATTRIBUTE_CATEGORY, ");
      sql.append(":ATTRIBUTE1, ");
      sql.append(":ATTRIBUTE2, ");
      sql.append(":ATTRIBUTE3, ");
      sql.append(":ATTRIBUTE4, ");
      sql.append(":ATTRIBUTE5, ");

      sql.append(":ATTRIBUTE10, ");
      sql.append(":ATTRIBUTE11, ");
      sql.append(":ATTRIBUTE12, ");
      sql.append(":ATTRIBUTE13, ");
      sql.append(":ATTRIBUTE14, ");
      sql.append(":ATTRIBUTE15, ");

      sql.append(":TEMPLATE_NAME, ");
      sql.append(":DESCRIPTION, ");
      sql.append(":CREATION_DATE, ");
      sql.append(":CREATED_BY, ");
      sql.append(":LAST_UPDATE_DATE, ");
      sql.append(":LAST_UPDATED_BY, ");
      sql.append(":LAST_UPDATE_LOGIN ");
      sql.append("); END;");

      s = conn.prepareCall(sql.toString());

      s.setString(1, theNullString);
      s.setString(2, pTemplate.getAppName());
      s.setString(3, pTemplate.getCode());
      s.setString(4, "");
      s.setString(5, "");
      s.setString(6, "");
      s.setString(7, "");
      s.setInt(8, id);
      // APPLICATION_ID is looked up from the short name through the context, so the short name
      // must belong to an application the context knows.
      s.setInt(9, appsContext.getAppInfo(pTemplate.getAppName()).getId());
      s.setString(10, pTemplate.getDsAppName());
      s.setString(11, pTemplate.getDsCode());
      s.setString(12, pTemplate.getType());
      s.setString(13, pTemplate.getDefaultLanguage());
      s.setString(14, pTemplate.getDefaultTerritory());
      s.setString(15, pTemplate.getStatus());
      // The alias flag is stored as "Y" or "N"; runGetTemplates reads only "Y" back as true.
      if(pTemplate.useAlias()){
        s.setString(16, "Y");
      }else{
        s.setString(16, "N");
      }
      s.setDate(17, pTemplate.getStartDate());
      s.setDate(18, pTemplate.getEndDate());
      s.setString(19, pTemplate.getDependencyFlag());
      // New rows start at object version 0.
      s.setInt(20, 0);
      s.setString(21, theNullString);
      s.setString(22, theNullString);
      s.setString(23, theNullString);
      s.setString(24, theNullString);
      s.setString(25, theNullString);

      s.setString(26, theNullString);

      s.setString(27, theNullString);
      s.setString(28, theNullString);
      s.setString(29, theNullString);
      s.setString(30, theNullString);
      s.setString(31, theNullString);
      s.setString(32, theNullString);

      s.setString(33, pTemplate.getName());
      s.setString(34, pTemplate.getDescription());
      // Creation and last-update dates share one timestamp, and created-by, updated-by and
      // update-login all take the context's login id.
      s.setDate(35, now);
      s.setInt(36, appsContext.getLoginId());
      s.setDate(37, now);
      s.setInt(38, appsContext.getLoginId());
      s.setInt(39, appsContext.getLoginId());

      s.execute();
      s.close();

      s = null;
      // The commit applies to the context's shared connection, so any other pending work on that
      // connection is committed with the new row.
      conn.commit();
      return id;

    } catch (SQLException sqle) {

      // s is still null when the failure happened before prepareCall; the guarded close absorbs
      // that case.
      try {
        s.close();
      } catch (Exception e) {

        //ignore
      }
      s = null;
      throw sqle;
    }
  }

  /**
   * Maps a numeric template id to the array {application short name, template code, template type
   * code}, read from the row under the cursor after a single next().
   */
  private static String[] getNewPk(AppsContext appsContext, int pId) throws
    SQLException {
    CallableStatement s = null;
    java.sql.ResultSet resultset = null;

    try {

      Connection conn = appsContext.getJDBCConnection();

      StringBuffer sql = new StringBuffer();

      sql.append(
          "SELECT APPLICATION_SHORT_NAME, TEMPLATE_CODE, TEMPLATE_TYPE_CODE FROM XDO_TEMPLATES_B WHERE TEMPLATE_ID = :1 ");

      s = conn.prepareCall(sql.toString());
      s.setInt(1, pId);

      resultset = s.executeQuery();
      resultset.next();
      String[] newPk = new String[3];
      newPk[0] = resultset.getString(1);
      newPk[1] = resultset.getString(2);
      newPk[2] = resultset.getString(3);

      resultset.close();
      s.close();
      resultset = null;
      s = null;

      return newPk;
    } catch (SQLException sqle) {

      try {
        resultset.close();
      } catch (Exception e) {

        //ignore
      }
      resultset = null;

      try {
        s.close();
      } catch (Exception e1) {

        //ignore
      }
      s = null;
      throw sqle;
    }
  }

  /**
   * Returns the stored type code of a template; the application-id based add and update overloads
   * need it to choose how the file is stored.
   */
  private static String getTemplateType(AppsContext appsContext,
                                        String pAppName,
                                        String pTemplateCode) throws SQLException {
    CallableStatement s = null;
    java.sql.ResultSet resultset = null;

    try {

      Connection conn = appsContext.getJDBCConnection();

      StringBuffer sql = new StringBuffer();
      sql.append("SELECT TEMPLATE_TYPE_CODE FROM XDO_TEMPLATES_B WHERE ");
      sql.append("APPLICATION_SHORT_NAME = :1 AND ");
      sql.append("TEMPLATE_CODE = :2  ");

      s = conn.prepareCall(sql.toString());

      s.setString(1, pAppName);
      s.setString(2, pTemplateCode);

      resultset = s.executeQuery();
      resultset.next();
      String templateType = resultset.getString(1);
      resultset.close();
      s.close();
      resultset = null;
      s = null;
      return templateType;

    } catch (SQLException sqle) {

      try {
        resultset.close();
      } catch (Exception e) {

        //ignore
      }
      resultset = null;

      try {
        s.close();
      } catch (Exception e1) {

        //ignore
      }
      s = null;
      throw sqle;
    }
  }

  /**
   * Resolves the application id to its short name, pLang to an ISO locale and the type code from
   * the template row, then uploads; an XDOException during the upload is logged, not thrown.
   */
  public static void addTemplateFile(OAApplicationModule pAm,
                                     int pApplID,
                                     String pTemplCode,
                                     String pLang,
                                     String pLobCode,
                                     InputStream pFis) throws
    java.io.IOException, SQLException {

    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).
        getAppsContext();
    String[] isoLangs = OAHelper.getISOCodes(ac, pLang);
    String name = ac.getAppInfo(pApplID).getShortName();
    String type = getTemplateType(ac, name, pTemplCode);
    try{
      addTemplateFile(ac, name, pTemplCode,
              isoLangs[0], isoLangs[1], type, pLobCode, pFis);
    }catch(XDOException e){
      Logger.setLog(new OAXDOLogImpl(((Context)ac).getLog()));
      Logger.log(e);
    }
  }

  /**
   * Id-based variant: getNewPk supplies short name, code and type code in one query.
   */
  public static void addTemplateFile(OAApplicationModule pAm,
                                     int pID,
                                     String pLang,
                                     String pLobCode,
                                     InputStream pFis) throws
    java.io.IOException, SQLException {
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).
        getAppsContext();
    String[] newPk = getNewPk(ac, pID);
    String[] isoLangs = OAHelper.getISOCodes(ac, pLang);
    try{
      addTemplateFile(ac, newPk[0], newPk[1],
              isoLangs[0], isoLangs[1], newPk[2], pLobCode, pFis);
    }catch(XDOException e){
      Logger.setLog(new OAXDOLogImpl(((Context)ac).getLog()));
      Logger.log(e);
    }
  }

  public static void addTemplateFile(AppsContext appsContext,
                                     String pApplShortName,
                                     String pTemplCode,
                                     String pLang,
                                     String pTer,
                                     String pTempType,
                                     String pLobCode,
                                     InputStream pFis) throws XDOException,
    java.io.IOException, SQLException {
      // Delegates with translation extraction turned off.
      addTemplateFile(appsContext, pApplShortName, pTemplCode, pLang, pTer, pTempType, pLobCode, false, pFis);
  }

  public static void addTemplateFile(AppsContext appsContext,
                                     String pApplShortName,
                                     String pTemplCode,
                                     String pLang,
                                     String pTer,
                                     String pTempType,
                                     String pLobCode,
                                     boolean pCreateTranslations,
                                     InputStream pFis) throws XDOException,
    java.io.IOException, SQLException {

    // The template's dependency flag decides document-source processing: "C" turns it on, and any
    // other value, or null when the template row is missing, turns it off.
    String dependencyFlag = getDependencyFlag(((Context) appsContext).getJDBCConnection(),
                                              pApplShortName,
                                              pTemplCode);

    addTemplateFile(appsContext, pApplShortName, pTemplCode, pLang, pTer, pTempType, pLobCode, "C".equals(dependencyFlag), pCreateTranslations, pFis);

  }

  /**
   * Stores a new file for one locale of an existing template. It refuses a locale that already has
   * a TEMPLATE file, then stores the upload according to the type code, compared without case: RTF
   * and ETEXT as source plus generated XSL, PDF plus its form field names, anything else as it is.
   * pFis is read fully except in the last case and is not closed by this method.
   */
  public static void addTemplateFile(AppsContext appsContext,
                                     String pApplShortName,
                                     String pTemplCode,
                                     String pLang,
                                     String pTer,
                                     String pTempType,
                                     String pLobCode,
                                     boolean pDocSourceProcessing,
                                     boolean pCreateTranslations,
                                     InputStream pFis) throws XDOException,
    java.io.IOException, SQLException {
    CallableStatement s = null;
    java.sql.ResultSet resultset = null;
    Connection conn = null;

    try {

      //Get database connection.
      conn = ( (Context) appsContext).
             getJDBCConnection();
      // Auto-commit is switched off on the shared connection, and the setting stays that way after
      // this method returns.
      conn.setAutoCommit(false);

      //Check if the template exists in this language and locale (XDO_LOBS as TYPE TEMPLATE)
      StringBuffer sql =
        new StringBuffer();

      sql.append("SELECT FILE_NAME FROM XDO_LOBS where ");
      sql.append("LOB_TYPE = :1 AND ");
      sql.append("APPLICATION_SHORT_NAME = :2 AND ");
      sql.append("LOB_CODE = :3 AND ");
      sql.append("LANGUAGE = :4 AND ");
      sql.append("TERRITORY = :5");

      s = conn.prepareCall(sql.toString());

      s.setString(1, "TEMPLATE");
      s.setString(2, pApplShortName);
      s.setString(3, pTemplCode);
      s.setString(4, pLang);
      s.setString(5, pTer);

      resultset = s.executeQuery();

      // Only the existence of a row matters; FILE_NAME is never read.
      boolean exists = resultset.next();

      resultset.close();
      s.close();
      resultset = null;
      s = null;


      //An existing row means the template file is already there.
      if (exists) {

        // An existing TEMPLATE row for the same application, code, language and territory stops
        // the upload before anything is written; replacing such a file goes through
        // updateTemplateFile.
        throw new DuplicateTemplateFileException("");
      }

      if("ETEXT".equalsIgnoreCase(pTempType)){
        Logger.setLog(new OAXDOLogImpl(((Context)appsContext).getLog()));

        //Parse and put
          byte[] buffer = new byte[READ_BUFFER_SIZE];
          // The upload is buffered in memory because it is used twice: once stored as source and
          // once fed to the EFT processor.
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          int offset = 0;
          while (true) {
            offset = pFis.read(buffer);
            if (offset != -1) {
              baos.write(buffer, 0, offset);
            } else {
              break;
            }
          }
          baos.flush();
          baos.close();
          byte[] rtf = baos.toByteArray();

          //Twice read the stream to insert for RTF and XSL
          //RTF (SOURCE)
          LobHelper.createLob(appsContext, "TEMPLATE_SOURCE",
                              pApplShortName,
                              pTemplCode,
                              pLang,
                              pTer,
                              pLobCode,
                              "RTF-ETEXT",
                              "E",
                              "application/rtf",
                              "",
                              "",
                              new java.io.ByteArrayInputStream(rtf));

          InputStream xslfo = null;

          // The EFT processor turns the uploaded ETEXT document into the XSL stored under
          // TEMPLATE; its second argument is passed as null.
          xslfo = CoreHelper.runEFTProcessor(new java.io.ByteArrayInputStream(rtf), null);

          // The XSL's file name replaces everything from the first dot on with ".xsl":
          // "payments.rtf" becomes "payments.xsl", "a.b.rtf" becomes "a.xsl", and a name without a
          // dot is kept as it is.
          String xslname = pLobCode;
          int c = -1;
          if((c = pLobCode.indexOf('.')) != -1){
            xslname = pLobCode.substring(0, c) + ".xsl";
          }

          //XSL
          LobHelper.createLob(appsContext, "TEMPLATE",
                              pApplShortName,
                              pTemplCode,
                              pLang,
                              pTer,
                              xslname,
                              "XSL-ETEXT",
                              "E",
                              "text/xml",
                              "EFTProcessor 5.5.0",
                              "",
                              xslfo);

      }else if ("RTF".equalsIgnoreCase(pTempType)) {
        Logger.setLog(new OAXDOLogImpl( ( (Context) appsContext).getLog()));

        //Parse and put
        byte[] buffer = new byte[READ_BUFFER_SIZE];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int offset = 0;
        while (true) {
          offset = pFis.read(buffer);
          if (offset != -1) {
            baos.write(buffer, 0, offset);
          } else {
            break;
          }
        }
        baos.flush();
        baos.close();
        byte[] rtf = baos.toByteArray();

        //Twice read the stream to insert for RTF and XSL-FO
        //RTF (SOURCE)
        LobHelper.createLob(appsContext, "TEMPLATE_SOURCE",
                            pApplShortName,
                            pTemplCode,
                            pLang,
                            pTer,
                            pLobCode,
                            pTempType,
                            "E",
                            "application/rtf",
                            "",
                            "",
                            new java.io.ByteArrayInputStream(rtf));

        //Translation Extraction for Base Template
        InputStream xslfo = null;

        // Extraction runs only when it is requested and the template has no MLS base locale yet,
        // so the first RTF uploaded with translations turned on becomes the base, and later
        // uploads are parsed without extraction.
        boolean active = false;
        if(pCreateTranslations){
          active = MLSTemplateExists(conn, pApplShortName, pTemplCode);
        }

        //If the template does not have translatable templates.
        if (pCreateTranslations && !active) {
          // runRtfParser returns the generated XSL-FO at element 0 and, with extraction on, the
          // translation units at element 1. The units are written with mode FORCE, and this
          // upload's locale is recorded as the MLS base.
          Vector v = CoreHelper.runRtfParser(new java.io.ByteArrayInputStream(rtf),
                                             pApplShortName, pTemplCode, null,
                                             null, !pDocSourceProcessing, true);
          xslfo = (InputStream)v.elementAt(0);
          TransUnitHelper.createTransUnits(appsContext, pApplShortName,
                                           pTemplCode, pLang, pTer,
                                           "FORCE", (Hashtable) v.elementAt(1));
          updateMLSLocale(conn, pApplShortName, pTemplCode, pLang, pTer);

        } else {
          // Both parser calls pass the negated document-source flag, so a "C" dependency flag
          // sends false.
          xslfo = (InputStream)CoreHelper.runRtfParser(new java.io.ByteArrayInputStream(rtf),
                                             pApplShortName, pTemplCode, null,
                                             null, !pDocSourceProcessing, false).elementAt(0);
        }

        // Same naming rule as for ETEXT: the generated XSL-FO is stored under the upload's name
        // with its extension replaced by ".xsl".
        String xslname = pLobCode;
        int c = -1;
        if((c = pLobCode.indexOf('.')) != -1){
          xslname = pLobCode.substring(0, c) + ".xsl";
        }

        //XSL-FO
        LobHelper.createLob(appsContext, "TEMPLATE",
                            pApplShortName,
                            pTemplCode,
                            pLang,
                            pTer,
                            xslname,
                            "XSL-FO",
                            "E",
                            "text/xml",
                            "RTF2XSLParser 5.5.0",
                            "",
                            xslfo);

      } else if ("PDF".equalsIgnoreCase(pTempType)) {
        //Put the lob
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PDF bytes are buffered so that one copy can be stored and a second copy scanned for form
        // field names.
        byte[] buffer = new byte[READ_BUFFER_SIZE];
        int offset = -1;
        while ((offset = pFis.read(buffer)) != -1) {
          baos.write(buffer, 0, offset);
        }
        baos.flush();
        baos.close();
        byte[] data = baos.toByteArray();

        InputStream b1 = new java.io.ByteArrayInputStream(data);

        LobHelper.createLob(appsContext, "TEMPLATE",
                            pApplShortName,
                            pTemplCode, pLang, pTer, pLobCode, pTempType, "E",
                            "application/pdf", "", "",
                            b1);

        b1.close();
        //Create Field name
        InputStream b2 = new java.io.ByteArrayInputStream(data);
        // Field names are inserted with empty aliases, names already present are skipped, and
        // addTemplateFields commits the connection at the end.
        addTemplateFields(appsContext, pApplShortName, pTemplCode, b2);
        b2.close();

      } else {
        // Any other type is streamed straight into the TEMPLATE lob as text/xml, without buffering
        // or conversion.
        LobHelper.createLob(appsContext, "TEMPLATE",
                            pApplShortName,
                            pTemplCode, pLang, pTer, pLobCode, pTempType, "E",
                            "text/xml", "", "",
                            pFis);
      }

    } catch (SQLException sqle) {

      // On an SQL failure, both handles are closed, each in its own try since either may be null,
      // and the exception is rethrown.
      try {
        resultset.close();
      } catch (Exception e1) {}
      resultset = null;

      try {
        s.close();
      } catch (Exception e1) {}
      s = null;

      conn = null;
      throw sqle;
    }
  }

  /**
   * Reads the form field names of a PDF through FormProcessor, inserts one XDO_TEMPLATE_FIELDS row
   * per name with an empty alias, and commits after the last row.
   */
  private static void addTemplateFields(AppsContext appsContext,
                                        String pApplShortName,
                                        String pTemplCode,
                                        InputStream pFileData) throws
    SQLException {

    Logger.setLog(new OAXDOLogImpl( ( (oracle.apps.fnd.common.Context)
                                     appsContext).getLog()));
    Connection conn =
        ( (oracle.apps.fnd.common.Context)
                                               appsContext).
        getJDBCConnection();

    java.sql.Date now = new java.sql.Date(System.currentTimeMillis());

    FormProcessor fop =
        new FormProcessor();

    fop.setTemplate(
        pFileData);
    Enumeration names =
        fop.getFieldNames(false);

    String s =
        "INSERT INTO XDO_TEMPLATE_FIELDS (APPLICATION_SHORT_NAME, TEMPLATE_CODE, FIELD_NAME, ALIAS_NAME, CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE, LAST_UPDATE_LOGIN) " +
        "VALUES (:APPLICATION_SHORT_NAME, :TEMPLATE_CODE, :FIELD_NAME, :ALIAS_NAME, :CREATED_BY, :CREATION_DATE, :LAST_UPDATED_BY, :LAST_UPDATE_DATE, :LAST_UPDATE_LOGIN) ";

    CallableStatement statementCallable
        = null;

    while (names.hasMoreElements()) {

      try {

        // A new statement is prepared for every field and closed in the finally block, so each
        // loop pass owns exactly one statement.
        statementCallable = conn.prepareCall(
            s);

        statementCallable.setString(1, pApplShortName);
        statementCallable.setString(2, pTemplCode);
        statementCallable.setString(3, (String) names.nextElement());
        statementCallable.setString(4, "");
        statementCallable.setInt(5,
                                 ( (oracle.apps.fnd.common.Context)
                                  appsContext).getLoginId());
        statementCallable.setDate(6, now);
        statementCallable.setInt(7,
                                 ( (oracle.apps.fnd.common.Context)
                                  appsContext).getLoginId());
        statementCallable.setDate(8, now);
        statementCallable.setInt(9,
                                 ( (oracle.apps.fnd.common.Context)
                                  appsContext).getLoginId());

        statementCallable.execute();
        statementCallable.close();

        statementCallable = null;
      } catch (java.sql.SQLException sqlexception) {
        //Fields that already exist are skipped
        if(sqlexception.getMessage() != null && sqlexception.getMessage().startsWith("ORA-00001")){
          // ORA-00001 is the unique-constraint error, meaning the field row already exists; it is
          // skipped, so uploading a PDF again adds only new names. The finally block still runs on
          // continue. Any other SQL error ends the loop before the commit.
          continue;
        }else{
          throw sqlexception;
        }
      } finally {

        try {
          statementCallable.close();
        } catch (Exception e) {

          //ignore
        }
        statementCallable = null;
      }

    }

    // One commit covers all field rows inserted in the loop.
    conn.commit();

  }

  /**
   * Resolves the application id to a short name and lists its templates inside or outside their
   * active date window. SQL failures are logged and give null, which is also the result when
   * nothing matches.
   */
  public static Template[] getTemplates(
      OAApplicationModule pAm,
      int pApplId,
      String pTempl,
      boolean pReleasedOnly) {
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();
    String appname = ac.getAppInfo(pApplId).getShortName();

    try {
      return TemplateHelper.getTemplates(ac, appname, pTempl, pReleasedOnly);
    } catch (SQLException sqlexception) {
      Logger.setLog(new OAXDOLogImpl(((Context)ac).getLog()));
      Logger.log(sqlexception);
    }
    return null;
  }

  public static Template[] getTemplates(
      AppsContext appsContext,
      java.lang.String pAppName,
      String pTempl,
      boolean pIsReleased) throws SQLException {

    // A null or empty code becomes "%", which with LIKE matches every template of the application;
    // callers may also pass their own patterns such as "AR%".
    if (pTempl == null || pTempl.length() == 0) {
      pTempl = "%";
    }

    StringBuffer query =
        new StringBuffer();

    query.append(" WHERE APPLICATION_SHORT_NAME = :1 AND TEMPLATE_CODE LIKE :2 ");

    //Released templates are within START_DATE and END_DATE, the others are outside
    if (pIsReleased) {
      // Released means active now: START_DATE not in the future, and END_DATE null or not yet
      // passed. Otherwise only rows starting later or already ended are returned. A row with a
      // NULL START_DATE never passes the released test.
      query.append(" AND START_DATE <= SYSDATE ");
      query.append(" AND (END_DATE >= SYSDATE OR END_DATE is NULL) ");
    } else {
      query.append(" AND (START_DATE > SYSDATE ");
      query.append(" OR END_DATE < SYSDATE) ");
    }

    Object[] params = {
                      pAppName, pTempl};

    return runGetTemplates(appsContext, query.toString(), params);
  }

  /**
   * Filters by code and data-source code patterns, each defaulting to "%". No date condition
   * applies, so released and unreleased templates both appear.
   */
  public static Template[] getTemplates(
      AppsContext appsContext,
      java.lang.String pAppName,
      String pTempl,
      String pDSCode) throws SQLException {

    if (pTempl == null || pTempl.length() == 0) {
      pTempl = "%";
    }
    if (pDSCode == null || pDSCode.length() == 0) {
      pDSCode = "%";
    }

    StringBuffer query =
        new StringBuffer();

    query.append(" WHERE APPLICATION_SHORT_NAME = :1  AND TEMPLATE_CODE LIKE :2 AND DATA_SOURCE_CODE LIKE :3 ");

    Object[] params = {
                      pAppName, pTempl, pDSCode};

    return runGetTemplates(appsContext, query.toString(), params);
  }

  public static Template[] getTemplates(OAApplicationModule pAm,
      int pApplId,
      String pTempl) {
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();
    String appname = ac.getAppInfo(pApplId).getShortName();

    try {
      // The String cast selects the data-source overload, whose null data source becomes "%".
      return TemplateHelper.getTemplates(ac, appname, pTempl, (String) null);
    } catch (SQLException sqlexception) {
      Logger.setLog(new OAXDOLogImpl(((Context)ac).getLog()));
      Logger.log(sqlexception);
    }
    return null;
  }

 /**
  * getTemplate()
  * Retrieve the template
  * @param OAApplicationModule pAm,
  * @param int pApplId,
  * @param String pTempl
  * @return Template
  */

  public static Template getTemplate(OAApplicationModule pAm,
                                     int pApplId,
                                     String pTempl) {
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();
    String appname = ac.getAppInfo(pApplId).getShortName();

    try{
      return getTemplate(ac, appname, pTempl);
    }catch(SQLException sqlexception){
      Logger.setLog(new OAXDOLogImpl(((Context)ac).getLog()));
      Logger.log(sqlexception);
    }
    return null;
  }

  public static Template getTemplate(AppsContext ac,
                                     java.lang.String pAppName,
                                     String pTemplateCode) throws SQLException {

    // When several rows match, only the first one returned is used; null when there is none.
    Template[] t = runGetTemplates(ac, " WHERE APPLICATION_SHORT_NAME = :1  AND TEMPLATE_CODE = :2 ", new Object[]{pAppName, pTemplateCode} );

    if(t != null){
      return t[0];
    }else{
      return null;
    }

  }

  public static Template getTemplate(OAApplicationModule pAm,
      int pId) {
    try{

      String condition = " WHERE TEMPLATE_ID = :1 ";
      // The id is boxed as Integer so that runGetTemplates binds it with setInt.
      Object[] params = { new Integer(pId) };

      Template[] t = runGetTemplates(((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext(), condition, params);

      if(t != null){
        return t[0];
      }else{
        return null;
      }

    }catch(SQLException sqlexception){
      Logger.setLog(new OAXDOLogImpl(((Context)((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext()).getLog()));
      Logger.log(sqlexception);
    }
    return null;
  }

  /**
   * Query shared by all getTemplate and getTemplates calls. It appends pCondition to a fixed
   * SELECT on XDO_TEMPLATES_VL and binds pParams by position. It returns null rather than an empty
   * array when no row matches.
   */
  private static Template[] runGetTemplates(AppsContext appsContext,
                                            String pCondition,
                                            Object[] pParams) throws
    SQLException {
    CallableStatement s =
      null;

    java.sql.ResultSet resultset = null;

  try {
    Connection conn = ( (Context) appsContext).
                                   getJDBCConnection();

    StringBuffer sql =
      new StringBuffer();

    sql.append("SELECT ");
    sql.append("TEMPLATE_ID, APPLICATION_SHORT_NAME, TEMPLATE_CODE, ");
    sql.append("TEMPLATE_TYPE_CODE, DS_APP_SHORT_NAME, DATA_SOURCE_CODE, ");
    sql.append("DEFAULT_LANGUAGE, DEFAULT_TERRITORY, TEMPLATE_STATUS, ");
    sql.append("USE_ALIAS_TABLE, START_DATE, APPLICATION_ID, ");
    sql.append("END_DATE, CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, ");
    sql.append(
        "LAST_UPDATE_DATE, LAST_UPDATE_LOGIN, TEMPLATE_CODE, ");
    sql.append("TEMPLATE_NAME, DESCRIPTION, DEPENDENCY_FLAG ");
    sql.append("FROM XDO_TEMPLATES_VL ");
    sql.append(pCondition);

    s = conn.prepareCall(sql.toString());

    // Strings are bound with setString and Integers with setInt; a parameter of any other type
    // leaves its position unbound.
    for (int i = 0; i < pParams.length; i++) {

      if (pParams[i] instanceof String) {
        s.setString(i + 1, (String) pParams[i]);
      } else if (pParams[i] instanceof Integer) {
        s.setInt(i + 1, ( (Integer) pParams[i]).intValue());
      }
    }

    resultset = s.executeQuery();
    Vector templateList = new Vector(10);
    Template template = null;
    boolean useAlias;
    while (resultset.next()) {
      // Only "Y" means the alias table is used; "N", null or any other value mean false.
      if ("Y".equals(resultset.getString("USE_ALIAS_TABLE"))) {
        useAlias = true;
      } else {
        useAlias = false;
      }

      // Template.createInstance takes the identifying columns; the remaining columns are set
      // through the setters below.
      template = Template.createInstance(
          appsContext,
          resultset.getString("APPLICATION_SHORT_NAME"),
          resultset.getString("TEMPLATE_CODE"),
          resultset.getString("TEMPLATE_TYPE_CODE"),
          resultset.getString("DS_APP_SHORT_NAME"),
          resultset.getString("DATA_SOURCE_CODE"));

      template.setId(resultset.getInt("TEMPLATE_ID"));
      template.setName(resultset.getString("TEMPLATE_NAME"));
      template.setDescription(resultset.getString("DESCRIPTION"));
      template.setAppId(resultset.getInt("APPLICATION_ID"));

      template.setDefaultLanguage(resultset.getString("DEFAULT_LANGUAGE"));
      template.setDefaultTerritory(resultset.getString("DEFAULT_TERRITORY"));
      template.setStatus(resultset.getString("TEMPLATE_STATUS"));
      template.setUseAlias(useAlias);
      template.setStartDate(resultset.getDate("START_DATE"));
      template.setEndDate(resultset.getDate("END_DATE"));

      template.setDependencyFlag(resultset.getString("DEPENDENCY_FLAG"));

      templateList.addElement(template);
    }

    Template[] templates = null;
    // An empty result stays null here rather than becoming a zero-length array.
    if (templateList.size() > 0) {
      templates = new Template[templateList.size()];
      templateList.copyInto(templates);
    }

    resultset.close();
    s.close();
    resultset = null;
    s = null;

    return templates;

  }catch (SQLException sqle) {

    try {
      resultset.close();
    } catch (Exception e) {
      //ignore
    }
    resultset = null;

    try {
      s.close();
    } catch (Exception e1) {
      //ignore
    }

    s = null;
    throw sqle;
  }

  }

  public static void updateTemplate(OAApplicationModule module, Template pNew) throws java.sql.SQLException, XDOException {
    // Takes the AppsContext from the module and delegates.
    updateTemplate(((OADBTransactionImpl) module.getOADBTransaction()).getAppsContext(), pNew);
  }

  /**
   * updateTemplate() - updates the template.
   * The caller has to retrieve a template and set its properties before calling,
   * for example as follows:
   *
   * OAApplicationModule appmod = OAHelper.getApplicationModule(proPageContext,
   *                       "xdo.oracle.apps.xdo.oa.schema.server.TemplateAM");
   * Template template = TemplateHelper.getTemplate((TemplateAMImpl) appmod, 10285);
   * template.setName("NewName");
   * TemplateHelper.updateTemplate(appmod, template);
   *
   * @param appsContext
   * @param pNew        The template holding the new values.
   */

  public static void updateTemplate(AppsContext appsContext, Template pNew)
      throws java.sql.SQLException, XDOException {

    java.sql.CallableStatement s = null;
    java.sql.PreparedStatement ps = null;

    Connection conn = null;

    try {

      //Get database connection.
      conn = ( (Context) appsContext).
             getJDBCConnection();

      java.sql.Date now = new java.sql.Date(System.currentTimeMillis());
      String theNullString = "";

      //Constraint check of Default Language for Template.
      //Check whether the default Template has been created.
      StringBuffer sql = new StringBuffer();

      // Before anything is updated, the new default language and territory must already have a
      // TEMPLATE file in xdo_lobs_b; otherwise the update is refused with XDOException and nothing
      // is written.
      sql.append("select 1 from xdo_lobs_b ");
      sql.append(" where application_short_name = :1 ");
      sql.append("   and lob_type = :2 ");
      sql.append("   and lob_code = :3 ");
      sql.append("   and language = :4 ");
      sql.append("   and territory = :5 ");

      ps = conn.prepareStatement(sql.toString());
      ps.setString(1, pNew.getAppName());
      ps.setString(2, "TEMPLATE");
      ps.setString(3, pNew.getCode());
      ps.setString(4, pNew.getDefaultLanguage());
      ps.setString(5, pNew.getDefaultTerritory());
      java.sql.ResultSet rs = ps.executeQuery();

      // The cursor and statement are closed before throwing, so the failed check leaves nothing
      // open.
      if (!rs.next()) {
        //Has not been created.
        rs.close();
        ps.close();
        throw new XDOException("Invalid default language/territory.");

      }

      rs.close();
      rs = null;
      ps.close();
      ps = null;

      //Update the template data.
      StringBuffer updateCall =
        new StringBuffer();

      // Binds are again by position: ATTRIBUTE6 to 9 sit at 3 to 6, ahead of TEMPLATE_ID at 7;
      // ATTRIBUTE1 to 5 at 21 to 25; ATTRIBUTE10 to 15 at 26 to 31; 36 binds in all. The creation
      // columns are not part of the update.
      updateCall.append("BEGIN XDO_TEMPLATES_PKG.UPDATE_ROW (");
      updateCall.append(":APPLICATION_SHORT_NAME, ");
      updateCall.append(":TEMPLATE_CODE, ");
      updateCall.append(":ATTRIBUTE6, ");
      updateCall.append(":ATTRIBUTE7, ");
      updateCall.append(":ATTRIBUTE8, ");
      updateCall.append(":ATTRIBUTE9, ");
      updateCall.append(":TEMPLATE_ID, ");
      updateCall.append(":APPLICATION_ID, ");
      updateCall.append(":DS_APP_SHORT_NAME, ");
      updateCall.append(":DATA_SOURCE_CODE, ");
      updateCall.append(":TEMPLATE_TYPE_CODE, ");
      updateCall.append(":DEFAULT_LANGUAGE, ");
      updateCall.append(":DEFAULT_TERRITORY, ");
      updateCall.append(":TEMPLATE_STATUS, ");
      updateCall.append(":USE_ALIAS_TABLE, ");
      updateCall.append(":START_DATE, ");
      updateCall.append(":END_DATE, ");
      updateCall.append(":DEPENDENCY_FLAG, ");
      updateCall.append(":OBJECT_VERSION_NUMBER, ");
      updateCall.append(":ATTRIBUTE_CATEGORY, ");
      updateCall.append(":ATTRIBUTE1, ");
      updateCall.append(":ATTRIBUTE2, ");
      updateCall.append(":ATTRIBUTE3, ");
      updateCall.append(":ATTRIBUTE4, ");
      updateCall.append(":ATTRIBUTE5, ");

      updateCall.append(":ATTRIBUTE10, ");
      updateCall.append(":ATTRIBUTE11, ");
      updateCall.append(":ATTRIBUTE12, ");
      updateCall.append(":ATTRIBUTE13, ");
      updateCall.append(":ATTRIBUTE14, ");
      updateCall.append(":ATTRIBUTE15, ");

      updateCall.append(":TEMPLATE_NAME, ");
      updateCall.append(":DESCRIPTION, ");
      updateCall.append(":LAST_UPDATE_DATE, ");
      updateCall.append(":LAST_UPDATED_BY, ");
      updateCall.append(":LAST_UPDATE_LOGIN ");
      updateCall.append("); END;");

      s = conn.prepareCall(updateCall.toString());

      s.setString(1, pNew.getAppName());
      s.setString(2, pNew.getCode());
      s.setString(3, theNullString);
      s.setString(4, theNullString);
      s.setString(5, theNullString);
      s.setString(6, theNullString);
      // pNew should come from a lookup such as getTemplate, as the javadoc example shows, so that
      // getId returns the stored id.
      s.setInt(7, pNew.getId());
      s.setInt(8, appsContext.getAppInfo(pNew.getAppName()).getId());
      s.setString(9, pNew.getDsAppName());
      s.setString(10, pNew.getDsCode());
      s.setString(11, pNew.getType());
      s.setString(12, pNew.getDefaultLanguage());
      s.setString(13, pNew.getDefaultTerritory());
      s.setString(14, pNew.getStatus());
      if (pNew.useAlias()) {
        s.setString(15, "Y");
      } else {
        s.setString(15, "N");
      }
      s.setDate(16, pNew.getStartDate());
      if (pNew.getEndDate() != null) {
        s.setDate(17, pNew.getEndDate());
      } else {
        s.setDate(17, null);
      }
      s.setString(18, pNew.getDependencyFlag());
      s.setInt(19, 0);
      s.setString(20, theNullString);
      s.setString(21, theNullString);
      s.setString(22, theNullString);
      s.setString(23, theNullString);
      s.setString(24, theNullString);

      s.setString(25, theNullString);

      s.setString(26, theNullString);
      s.setString(27, theNullString);
      s.setString(28, theNullString);
      s.setString(29, theNullString);
      s.setString(30, theNullString);
      s.setString(31, theNullString);

      s.setString(32, pNew.getName());
      s.setString(33, pNew.getDescription());
      s.setDate(34, now);
      s.setInt(35, appsContext.getLoginId());
      s.setInt(36, appsContext.getLoginId());

      s.execute();
      s.close();

      s = null;
      // Commits the shared connection after the update.
      conn.commit();

    } catch (SQLException sqle) {

      // s or ps may be null depending on where the failure happened, so each close is guarded. The
      // XDOException from the default-locale check is not caught here and passes straight to the
      // caller.
      try {
        s.close();
      } catch (Exception e1) {}
      s = null;

      try {
        ps.close();
      } catch (Exception e2) {}
      ps = null;

      conn = null;
      throw sqle;
    }

  }

  /**
   * Application-id based update: resolves the short name, the ISO locale and the type code from
   * the template row, and logs an XDOException rather than throwing it.
   */
  public static void updateTemplateFile(OAApplicationModule pAm,
                                        int pApplID,
                                        String pTemplCode,
                                        String pLang,
                                        String pLobCode,
                                        InputStream pFis) throws
    SQLException, java.io.IOException {
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).
        getAppsContext();

    String[] isoLangs = OAHelper.getISOCodes(ac, pLang);
    String name = ac.getAppInfo(pApplID).getShortName();
    String type = getTemplateType(ac, name, pTemplCode);
    try{
      updateTemplateFile(ac, name, pTemplCode,
              isoLangs[0], isoLangs[1], type,
              pLobCode, pFis);
    }catch(XDOException e){
      Logger.setLog(new OAXDOLogImpl(((Context)ac).getLog()));
      Logger.log(e);
    }
  }

  /**
   * Id-based variant; getNewPk supplies short name, code and type code.
   */
  public static void updateTemplateFile(OAApplicationModule pAm,
                                        int pID,
                                        String pLang,
                                        String pLobCode,
                                        InputStream pFis) throws
    SQLException, java.io.IOException {
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).
        getAppsContext();
    String[] isoLangs = OAHelper.getISOCodes(ac, pLang);
    String[] newPk = getNewPk(ac, pID);
    try{
      updateTemplateFile(ac, newPk[0], newPk[1],
              isoLangs[0], isoLangs[1], newPk[2],
              pLobCode, pFis);
    }catch(XDOException e){
      Logger.setLog(new OAXDOLogImpl(((Context)ac).getLog()));
      Logger.log(e);
    }
  }

  /**
   * Returns the template's DEPENDENCY_FLAG, or null when no row exists or the column is null.
   * Statement and result set are closed in the finally block on every path.
   */
  public static String getDependencyFlag(Connection pConn,
                                         String pApplShortName,
                                         String pTemplCode) throws SQLException{

    PreparedStatement s = null;
    ResultSet resultset = null;
    String depFlag = null;

    try {

      StringBuffer sql =
          new StringBuffer();

      sql.append("SELECT DEPENDENCY_FLAG FROM XDO_TEMPLATES_B where ");
      sql.append("TEMPLATE_CODE = :1 AND ");
      sql.append("APPLICATION_SHORT_NAME = :2");

      s = pConn.prepareStatement(sql.toString());
      s.setString(1, pTemplCode);
      s.setString(2, pApplShortName);
      resultset = s.executeQuery();

      if(resultset.next()){
        depFlag = resultset.getString(1);
      }

    } finally {

      if(resultset != null){
        resultset.close();
      }
      resultset = null;

      if(s != null){
        s.close();
      }
      s = null;
    }

    return depFlag;
  }

  /**
   * Replaces the stored file for one locale, choosing by type code as addTemplateFile does but
   * writing through LobHelper.updateLob. RTF and ETEXT replace both the source and the generated
   * XSL; PDF also adds any new field names; other types are streamed as they are. Unlike
   * addTemplateFile, it does not check beforehand whether the locale has a file.
   */
  public static void updateTemplateFile(AppsContext appsContext,
                                        String pAppName,
                                        String pTemplCode,
                                        String pLang,
                                        String pTer,
                                        String pTempType,
                                        String pTemplName,
                                        InputStream pFis) throws IOException,
    SQLException, XDOException {

    if("RTF".equalsIgnoreCase(pTempType)) {
      Logger.setLog(new OAXDOLogImpl( ( (oracle.apps.fnd.common.Context)
                                       appsContext).getLog()));

      //Put and parse
      byte[] rtf = readFully(pFis);

      // The RTF was buffered so its bytes can be stored as source and then parsed.
      LobHelper.updateLob(appsContext, "TEMPLATE_SOURCE",
                          pAppName,
                          pTemplCode,
                          pLang,
                          pTer,
                          pTemplName,
                          "E",
                          "",
                          "",
                          new ByteArrayInputStream(rtf));

      //XSL-FO Lob
      InputStream xslfo = null;

      boolean active = false;
      // Here a dependency flag of "P" sets the flag passed to the parser; any other value, or a
      // missing row, passes false.
      active = "P".equals(getDependencyFlag(((Context) appsContext).getJDBCConnection(),
                                              pAppName,
                                              pTemplCode));

      Hashtable mlsLocale = null;
      mlsLocale = getMLSLocale(appsContext, pAppName, pTemplCode);
      // When the updated locale is the template's MLS base, the parser also extracts translation
      // units, which are written with mode FORCE; uploads for other locales are only converted.
      if(mlsLocale != null && ((String) mlsLocale.get("Language")).equals(pLang) && ((String) mlsLocale.get("Territory")).equals(pTer)){
        //Already has translatable base template and trying to upload an MLS string file.
        Vector v = CoreHelper.runRtfParser(new java.io.ByteArrayInputStream(rtf),
                                           pAppName, pTemplCode, null,
                                           null, active, true);
        xslfo = (InputStream)v.elementAt(0);
        TransUnitHelper.createTransUnits(appsContext, pAppName,
                                          pTemplCode, pLang, pTer,
                                          "FORCE", (Hashtable) v.elementAt(1));
      } else {
        xslfo = (InputStream)CoreHelper.runRtfParser(new java.io.ByteArrayInputStream(rtf),
                                           pAppName, pTemplCode, null,
                                           null, active, false).elementAt(0);
      }

      // Same naming rule as on upload: the name up to its first dot, plus ".xsl".
      String xslname = pTemplName;
      int c = -1;
      if((c = pTemplName.indexOf('.')) != -1){
        xslname = pTemplName.substring(0, c) + ".xsl";
      }

      LobHelper.updateLob(appsContext, "TEMPLATE",
                          pAppName,
                          pTemplCode,
                          pLang,
                          pTer,
                          xslname,
                          "E",
                          "RTF2XSLParser 5.5.0",
                          "",
                          xslfo);

      // After the base locale's XSL-FO is replaced, the translated templates are rebuilt from it;
      // any failure there is ignored, so the upload itself still counts as done.
      if(mlsLocale != null && pLang.equals((String) mlsLocale.get("Language")) && pTer.equals((String) mlsLocale.get("Territory"))){
        try{
          TemplateTranslator.createMLSTemplates(appsContext, pAppName, pTemplCode, null, null);
        }catch(Exception e){
          // ignored
        }
      }

    }else if("ETEXT".equalsIgnoreCase(pTempType)) {
      Logger.setLog(new OAXDOLogImpl( ( (oracle.apps.fnd.common.Context)
                                       appsContext).getLog()));

      //Put and parse
      byte[] rtf = readFully(pFis);

      LobHelper.updateLob(appsContext, "TEMPLATE_SOURCE",
                          pAppName,
                          pTemplCode,
                          pLang,
                          pTer,
                          pTemplName,
                          "E",
                          "",
                          "",
                          new ByteArrayInputStream(rtf));

      //XSL Lob
      InputStream xslfo = null;

      // The ETEXT source is converted again by the EFT processor, and the XSL is replaced under
      // the derived .xsl name.
      xslfo = CoreHelper.runEFTProcessor(new java.io.ByteArrayInputStream(rtf), null);

      String xslname = pTemplName;
      int c = -1;
      if((c = pTemplName.indexOf('.')) != -1){
        xslname = pTemplName.substring(0, c) + ".xsl";
      }

      LobHelper.updateLob(appsContext, "TEMPLATE",
                          pAppName,
                          pTemplCode,
                          pLang,
                          pTer,
                          xslname,
                          "E",
                          "EFTProcessor 5.5.0",
                          "",
                          xslfo);


    } else if ("PDF".equalsIgnoreCase(pTempType)) {
      //Put the lob
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buffer = new byte[READ_BUFFER_SIZE];
      int offset = -1;
      while ((offset = pFis.read(buffer)) != -1) {
        baos.write(buffer, 0, offset);
      }
      baos.flush();
      baos.close();
      byte[] data = baos.toByteArray();

      InputStream b1 = new java.io.ByteArrayInputStream(data);

      // For PDF, one buffered copy replaces the file and a second is scanned so that fields new in
      // this version get rows. Rows for fields that have disappeared stay until
      // purgeTemplateFields runs.
      LobHelper.updateLob(appsContext, "TEMPLATE",
                            pAppName,
                            pTemplCode, pLang, pTer, pTemplName, "E",
                            "", "", b1);
      b1.close();
      //Create Field name
      InputStream b2 = new java.io.ByteArrayInputStream(data);
      addTemplateFields(appsContext, pAppName, pTemplCode, b2);
      b2.close();

    } else {
      // Any other type: the stream replaces the TEMPLATE lob directly.
      LobHelper.updateLob(appsContext, "TEMPLATE",
                          pAppName,
                          pTemplCode,
                          pLang,
                          pTer,
                          pTemplName,
                          "E",
                          "",
                          "",
                          pFis);
    }
  }

  /**
   * deleteTemplate()
   * marks the existing template as deleted.
   * @param appsContext
   * @param pAppName    The application short name.
   * @param pTemplCode  The template code.
   */
  public static void deleteTemplate(AppsContext appsContext,
                                    String pAppName,
                                    String pTemplCode) throws
    java.sql.SQLException {

    // Deletion is logical: the status becomes "D" on the template row and on its TEMPLATE files,
    // and no row is removed.
    updateTemplateStatus(appsContext, pAppName, pTemplCode, "D");

  }

  public static void deleteTemplate(OAApplicationModule module,
                                    int pApplID,
                                    String pTemplCode) throws
    java.sql.SQLException {
    AppsContext ac = ((OADBTransactionImpl) module.getOADBTransaction()).getAppsContext();
    String name = ac.getAppInfo(pApplID).getShortName();
    // Resolves the application id to a short name, then marks the template deleted.
    updateTemplateStatus(ac, name, pTemplCode, "D");

  }

  /**
   * Id-based variant that logs SQL failures instead of throwing them.
   */
  public static void deleteTemplate(OAApplicationModule module,
                                    int pID) {

    AppsContext ac = ((OADBTransactionImpl) module.getOADBTransaction()).getAppsContext();
    try{
      String[] newPk = getNewPk(ac, pID);
      updateTemplateStatus(ac, newPk[0], newPk[1], "D");
    }catch(SQLException sqlexception){
      Logger.setLog(new OAXDOLogImpl(((Context)ac).getLog()));
      Logger.log(sqlexception);
    }

  }

  /**
   * Sets or clears the template's MLS base locale. A null language or territory is bound as SQL
   * NULL, so passing both as null removes the base locale. The caller is responsible for
   * committing.
   */
  private static void updateMLSLocale(Connection conn,
                                      String appShortName, String code, String language, String territory)
    throws SQLException {

    PreparedStatement ps = null;

    try {

      StringBuffer sql =
          new StringBuffer();

      sql.append("update xdo_templates_b ");
      sql.append(" set mls_language = :1, ");
      sql.append("  mls_territory = :2 ");
      sql.append(" where application_short_name = :3 ");
      sql.append("  and template_code = :4 ");

      ps = conn.prepareStatement(sql.toString());

      if (language != null) {
        ps.setString(1, language);
      } else {
        ps.setNull(1, Types.VARCHAR);
      }
      if (territory != null) {
        ps.setString(2, territory);
      } else {
        ps.setNull(2, Types.VARCHAR);
      }
      ps.setString(3, appShortName);
      ps.setString(4, code);
      ps.executeUpdate();

    } finally {

      if(ps != null) {
        ps.close();
        ps = null;
      }
    }
  }


  /**
   * updateTemplateStatus()
   * Update the status of the designated Template
   * @param appsContext
   * @param pAppName    The application short name.
   * @param pTemplCode  The template code.
   * @param pNewStatus  The new status.
   */
  public static void updateTemplateStatus(AppsContext appsContext,
                                          String pAppName,
                                          String pTemplCode,
                                          String pNewStatus) throws
    java.sql.SQLException {

    CallableStatement s =
      null;

    try {

      Connection conn = ( (Context) appsContext).
                                     getJDBCConnection();

      java.sql.Date now = new java.sql.Date(System.currentTimeMillis());

      StringBuffer sql =
        new StringBuffer();

      // Updates the status and the who-columns; the named placeholders are bound by position, in
      // the order they appear.
      sql.append("UPDATE XDO_TEMPLATES_B SET ");
      sql.append("TEMPLATE_STATUS = :TEMPLATE_STATUS, ");
      sql.append("LAST_UPDATED_BY=:LAST_UPDATED_BY, ");
      sql.append("LAST_UPDATE_DATE=:LAST_UPDATE_DATE, ");
      sql.append("LAST_UPDATE_LOGIN=:LAST_UPDATE_LOGIN  ");
      sql.append("WHERE APPLICATION_SHORT_NAME = :APPNAME AND ");
      sql.append("TEMPLATE_CODE = :TEMPLATE_CODE ");

      s = conn.prepareCall(sql.toString());

      s.setString(1, pNewStatus);
      s.setInt(2, appsContext.getLoginId());
      s.setDate(3, now);
      s.setInt(4, appsContext.getLoginId());
      s.setString(5, pAppName);
      s.setString(6, pTemplCode);
      s.execute();
      s.close();

      s = null;
      // The template row is committed before the status of its TEMPLATE files is changed, so a
      // failure in LobHelper.updateLobStatus leaves the row updated but not the files.
      conn.commit();

      LobHelper.updateLobStatus(appsContext, "TEMPLATE", pAppName, pTemplCode, null, null,
                                pNewStatus);

    } catch (SQLException sqle) {

      try {
        s.close();
      } catch (Exception e) {
        // Exception can be ignored.
      }
      s = null;
      throw sqle;
    }
  }

  /**
   * deleteTemplateFile() - deletes the Template file specified by the params.
   *
   * @param pAm             the Application Module, where create the Connectoin object
   * @param pApplID         the application ID
   * @param pTemplCode      the template code
   * @param pLang           the language code
   */

  public static void deleteTemplateFile(OAApplicationModule pAm,
                                        int pApplID,
                                        String pTemplCode,
                                        String pLang) {
    // Removes this locale's files through LobHelper with a null lob type. Unlike the AppsContext
    // overload, it leaves the MLS base locale and the translations in place. SQL failures are only
    // logged.
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).
        getAppsContext();
    try{
      String[] isoLangs = OAHelper.getISOCodes(ac, pLang);
      LobHelper.deleteLob(ac, null, ac.getAppInfo(pApplID).
                          getShortName(), pTemplCode, isoLangs[0],
                          isoLangs[1]);
    } catch(SQLException sqlexception){
      Logger.setLog(new OAXDOLogImpl(((Context)((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext()).getLog()));
      Logger.log(sqlexception);
    }
  }

  public static void deleteTemplateFile(OAApplicationModule pAm,
                                        int pID,
                                        String pLang) {
    // Id-based variant of the previous method, with the same logging of SQL failures.
    AppsContext ac = ((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext();
    try{
      String[] isoLangs = OAHelper.getISOCodes(ac, pLang);
      String[] newPk = getNewPk(ac, pID);
      LobHelper.deleteLob(ac, null, newPk[0], newPk[1],
                          isoLangs[0], isoLangs[1]);
    }catch(SQLException sqlexception){
      Logger.setLog(new OAXDOLogImpl(((Context)ac).getLog()));
      Logger.log(sqlexception);
    }
  }

  /**
   * Makes pLang/pTer the translatable base locale, or clears the base when both are null. The new
   * base's source file is opened first, and an SQLException there becomes XDOException before
   * anything changes. Then existing translations are deleted, the new locale is recorded, and the
   * source is uploaded again as RTF so updateTemplateFile extracts units and rebuilds translated
   * templates. Everything is committed at the end.
   */
  public static void setMLSTemplate(AppsContext appsContext,
                                    java.lang.String pAppName,
                                    String pTemplateCode,
                                    String pLang,
                                    String pTer) throws XDOException,
    java.sql.SQLException, java.io.IOException {
    TemplateSourceInputStream baseLobStream = null;

    if (pLang != null || pTer != null) {
      try {
        baseLobStream = (TemplateSourceInputStream) getTemplateSourceFile(
            appsContext,
            pAppName,
            pTemplateCode,
            pLang,
            pTer);
      } catch (SQLException e) {
        throw new XDOException("Error retrieving target locale template");
      }
    }

    // Translations built for an earlier base locale are removed only when a base locale was set.
    Hashtable mlsParts = getMLSLocale(appsContext, pAppName, pTemplateCode);

    if (mlsParts != null) {
      deleteTranslations(appsContext, pAppName, pTemplateCode);
    }

    // The new base is recorded before the upload, so updateTemplateFile finds the locale matching
    // and takes its extraction path.
    updateMLSLocale(
        ( (oracle.apps.fnd.common.Context)
        appsContext).
        getJDBCConnection(), pAppName, pTemplateCode, pLang, pTer);

    if(pLang != null || pTer != null){
      try {
        // The upload keeps the stored file name and reads the source stream opened above; that
        // stream is closed whether or not the update succeeds.
        updateTemplateFile(appsContext, pAppName, pTemplateCode, pLang, pTer, "RTF", baseLobStream.getFileName(), baseLobStream);
      } finally {
        baseLobStream.close();
      }
    }

    ( (oracle.apps.fnd.common.Context)
                                             appsContext).
     getJDBCConnection().commit();
  }

  /**
   * Deletes the locale's files. When that locale was the MLS base, it also removes all
   * translations and clears the base locale, and only in that case commits.
   */
  public static void deleteTemplateFile(AppsContext appsContext,
                                        String pAppName,
                                        String pTemplateCode,
                                        String pLang,
                                        String pTer) throws SQLException {

    LobHelper.deleteLob(appsContext, null, pAppName, pTemplateCode, pLang,
                        pTer);

    Hashtable mlsParts = getMLSLocale(appsContext, pAppName, pTemplateCode);

    if (mlsParts != null && pLang.equals( (String) mlsParts.get("Language")) &&
        pTer.equals( (String) mlsParts.get("Territory"))) {

      Connection conn = ( (oracle.apps.fnd.common.Context) appsContext).
          getJDBCConnection();
      deleteTranslations(appsContext, pAppName, pTemplateCode);
      updateMLSLocale(conn, pAppName, pTemplateCode, null, null);
      conn.commit();
    }
  }

  /**
   * Removes the generated translated templates first, then the translation units they were built
   * from.
   */
  private static void deleteTranslations(AppsContext appsContext,
                                         java.lang.String pAppName,
                                         String pTemplCode) throws SQLException {

    LobHelper.deleteMLSTemplates(appsContext, pAppName, pTemplCode, null, null);
    TransUnitHelper.deleteTransUnits(appsContext, pAppName, pTemplCode);

  }

  /**
   * Returns a map with the keys "Language" and "Territory" holding the template's MLS base locale,
   * or null when the row is missing or either column is null. Callers test for null to learn
   * whether the template is translatable.
   */
  private static Hashtable getMLSLocale(AppsContext appsContext,
                                        java.lang.String pAppName,
                                        String pTemplCode) throws SQLException {

    PreparedStatement ps = null;
    ResultSet rs = null;

    try {

      StringBuffer sql =
          new StringBuffer();

      sql.append("select mls_language, ");
      sql.append("       mls_territory ");
      sql.append("  from xdo_templates_b ");
      sql.append(" where application_short_name = :1 ");
      sql.append("   and template_code = :2 ");

      ps = ( (oracle.apps.fnd.common.Context) appsContext).getJDBCConnection().prepareStatement(sql.toString());
      ps.setString(1, pAppName);
      ps.setString(2, pTemplCode);
      rs = ps.executeQuery();

      String mlslang;
      String mlster;

      if (rs.next()) {
        mlslang = rs.getString(1);
        mlster = rs.getString(2);

        if (mlslang != null && mlster != null) {

          Hashtable ht = new Hashtable();

          ht.put("Language", mlslang);
          ht.put("Territory", mlster);

          return ht;
        }
      }

      return null;

    } finally {

      if(rs != null) {
        rs.close();
      }
      if(ps != null) {
        ps.close();
      }
    }
  }

  /**
   * Removes field rows that no stored TEMPLATE file of the template still contains. Field names
   * from every locale's PDF are collected into a set, then an updatable cursor over
   * XDO_TEMPLATE_FIELDS deletes each row whose trimmed name is missing. Example: files holding A
   * and B against rows A and C leave only row A; B is not added here.
   */
  public static void purgeTemplateFields(AppsContext appsContext,
                                         java.lang.String pAppName,
                                         String pTemplCode) throws
    XDOException, SQLException, java.io.IOException {

    CallableStatement s =
      null;

    ResultSet resultset = null;

    // No language or territory condition, so the files of every locale contribute field names.
    String sql =
        "SELECT FILE_DATA FROM XDO_LOBS WHERE APPLICATION_SHORT_NAME = :1  AND LOB_CODE = :2  AND LOB_TYPE = :3 ";

    Connection conn = null;

    try {
      conn = ( (Context) appsContext).
             getJDBCConnection();
      s = conn.prepareCall(sql);
      s.setString(1, pAppName);
      s.setString(2, pTemplCode);
      s.setString(3, "TEMPLATE");
      resultset = s.executeQuery();

      InputStream bis = null;
      BLOB fileData = null;

      Hashtable ht = new Hashtable();

      while (resultset.next()) {

        // The BLOB is read through the driver's own result set type, and each file is parsed as a
        // PDF form.
        fileData = ( (OracleResultSet) resultset).getBLOB(1);

        bis = new java.io.BufferedInputStream(fileData.getBinaryStream());

        FormProcessor proc = new FormProcessor();
        proc.setTemplate(bis);
        Enumeration e = proc.getFieldNames();
        String field = null;
        while (e.hasMoreElements()) {
          field = (String) e.nextElement();
          field = field.trim();
          // The Hashtable serves as a set of trimmed names; table names are trimmed too before the
          // comparison.
          if (ht.get(field) == null) {
            ht.put(field, field);
          }
        }

        bis.close();
      }

      resultset.close();
      s.close();

      //Delete the field rows that no template file contains any more
      s = ((OracleConnection) conn).
          prepareCall("SELECT FIELD_NAME FROM XDO_TEMPLATE_FIELDS WHERE APPLICATION_SHORT_NAME = :1  AND TEMPLATE_CODE = :2 ",
                      ResultSet.TYPE_FORWARD_ONLY,
                      ResultSet.CONCUR_UPDATABLE);
      // The cursor was opened updatable, which deleteRow needs; rows are deleted in place while
      // iterating forward.
      s.setString(1, pAppName);
      s.setString(2, pTemplCode);
      resultset = s.executeQuery();

      String fieldName;
      while (resultset.next()) {
        fieldName = resultset.getString("FIELD_NAME");
        fieldName = fieldName.trim();
        if (ht.get(fieldName) == null) {
          ( (OracleResultSet) resultset).deleteRow();
        }
      }

      // The deletions are committed before the cursor is closed.
      conn.commit();
      resultset.close();
      s.close();

      resultset = null;
      s = null;
    } catch (SQLException sqle) {
      try {
        resultset.close();
      } catch (Exception e1) {

        //ignore
      }
      resultset = null;

      try {
        s.close();
      } catch (Exception e2) {

        //ignore
      }
      s = null;
      throw sqle;
    }

  }

  /**
   * Copies a template under a new code, possibly into another application, by running INSERT ...
   * SELECT statements over the base row, its translated rows, all stored files, the field rows,
   * the translation units, their values and their properties. Every copied row gets the login id
   * in its who-columns, and the new base row gets its id from XDO_TEMPLATES_SEQ. This method
   * commits only after the last insert.
   */
  public static void copyTemplate(AppsContext appsContext,
                                  String pFromAppShortname,
                                  String pFromTemplateCode,
                                  String pDestinationAppShortname,
                                  String pNewTemplateCode,
                                  String pNewTemplateName) throws SQLException {

    CallableStatement s =
      null;

    Connection conn = null;

    try {
      conn = ( (Context) appsContext).
             getJDBCConnection();

      //set whole new template row
      s = conn.prepareCall(
          "INSERT INTO XDO_TEMPLATES_B " +
          " (TEMPLATE_ID, " +
          "APPLICATION_ID, " +
          "APPLICATION_SHORT_NAME, " +
          "TEMPLATE_CODE, " +
          "DS_APP_SHORT_NAME," +
          "DATA_SOURCE_CODE, " +
          "TEMPLATE_TYPE_CODE," +
          "DEFAULT_LANGUAGE, " +
          "DEFAULT_TERRITORY, " +
          "MLS_LANGUAGE, " +
          "MLS_TERRITORY, " +
          "TEMPLATE_STATUS, " +
          "USE_ALIAS_TABLE, " +
          "DEPENDENCY_FLAG, " +
          "START_DATE, " +
          "END_DATE, " +
          "OBJECT_VERSION_NUMBER," +
          "CREATED_BY, " +
          "CREATION_DATE, " +
          "LAST_UPDATED_BY, " +
          "LAST_UPDATE_DATE, " +
          "LAST_UPDATE_LOGIN, " +
          "ATTRIBUTE_CATEGORY," +
          "ATTRIBUTE1, ATTRIBUTE2, ATTRIBUTE3, ATTRIBUTE4, ATTRIBUTE5, " +
          "ATTRIBUTE6, ATTRIBUTE7, ATTRIBUTE8, ATTRIBUTE9, ATTRIBUTE10, " +
          "ATTRIBUTE11, ATTRIBUTE12, ATTRIBUTE13, ATTRIBUTE14, ATTRIBUTE15)" +
          " SELECT " +
          "XDO_TEMPLATES_SEQ.NEXTVAL, " +
          "A.APPLICATION_ID, " +
          "A.APPLICATION_SHORT_NAME, " +
          " :1 , " +
          "T.DS_APP_SHORT_NAME," +
          "T.DATA_SOURCE_CODE, " +
          "T.TEMPLATE_TYPE_CODE," +
          "T.DEFAULT_LANGUAGE, " +
          "T.DEFAULT_TERRITORY, " +
          "T.MLS_LANGUAGE, " +
          "T.MLS_TERRITORY, " +
          "T.TEMPLATE_STATUS, " +
          "T.USE_ALIAS_TABLE, " +
          "T.DEPENDENCY_FLAG, " +
          "T.START_DATE, " +
          "T.END_DATE, " +
          "T.OBJECT_VERSION_NUMBER," +
          " :2 , " +
          "SYSDATE, " +
          " :3 , " +
          "SYSDATE, " +
          " :4 , " +
          "T.ATTRIBUTE_CATEGORY," +
          "T.ATTRIBUTE1, T.ATTRIBUTE2, T.ATTRIBUTE3, T.ATTRIBUTE4, T.ATTRIBUTE5, " +
          "T.ATTRIBUTE6, T.ATTRIBUTE7, T.ATTRIBUTE8, T.ATTRIBUTE9, T.ATTRIBUTE10, " +
          "T.ATTRIBUTE11, T.ATTRIBUTE12, T.ATTRIBUTE13, T.ATTRIBUTE14, T.ATTRIBUTE15 " +
          "FROM " +
          "XDO_TEMPLATES_B T, " +
          "FND_APPLICATION A " +
          "WHERE " +
          "A.APPLICATION_SHORT_NAME = :5  AND " +
          "T.APPLICATION_SHORT_NAME = :6  AND " +
          "T.TEMPLATE_CODE = :7 ");

      // The join with FND_APPLICATION supplies the destination's APPLICATION_ID; when no
      // application has that short name, the SELECT gives no rows and no base row is written.
      s.setString(1, pNewTemplateCode);
      s.setInt(2,
               ( (Context) appsContext).getLoginId());
      s.setInt(3,
               ( (Context) appsContext).getLoginId());
      s.setInt(4,
               ( (Context) appsContext).getLoginId());
      s.setString(5, pDestinationAppShortname);
      s.setString(6, pFromAppShortname);
      s.setString(7, pFromTemplateCode);
      s.executeUpdate();
      s.close();
      s = null;

      // This insert has no column list, so the selected values must follow XDO_TEMPLATES_TL's
      // column order. The new name replaces TEMPLATE_NAME for every language row, while
      // descriptions and original creation data are kept.
      s = conn.prepareCall(
          "INSERT INTO XDO_TEMPLATES_TL " +
          " SELECT " +
          " :1, " +
          " :2, " +
          "T.LANGUAGE, " +
          " :3, " +
          "T.DESCRIPTION, " +
          "T.SOURCE_LANG, " +
          "T.CREATED_BY, " +
          "T.CREATION_DATE, " +
          " :4 , " +
          "SYSDATE, " +
          " :5 " +
          "FROM " +
          "XDO_TEMPLATES_TL T " +
          "WHERE " +
          "T.APPLICATION_SHORT_NAME = :6  AND " +
          "T.TEMPLATE_CODE = :7 ");
      s.setString(1, pDestinationAppShortname);
      s.setString(2, pNewTemplateCode);
      s.setString(3, pNewTemplateName);
      s.setInt(4, ( (Context) appsContext).getLoginId());
      s.setInt(5, ( (Context) appsContext).getLoginId());
      s.setString(6, pFromAppShortname);
      s.setString(7, pFromTemplateCode);
      s.executeUpdate();
      s.close();
      s = null;

      // Copies every file of the source code, in every lob type and locale (TEMPLATE and
      // TEMPLATE_SOURCE alike), BLOB data included, under the new application and code.
      s = conn.prepareCall(
          "INSERT INTO XDO_LOBS " +
          " (LOB_TYPE, " +
          "APPLICATION_SHORT_NAME, " +
          "LOB_CODE, " +
          " LANGUAGE, " +
          "TERRITORY, " +
          "FILE_NAME, " +
          "XDO_FILE_TYPE, " +
          "FILE_STATUS, " +
          "FILE_CONTENT_TYPE, " +
          " FILE_DATA, " +
          "TRANS_COMPLETE, " +
          "PROGRAM, " +
          "PROGRAM_TAG, " +
          "CREATED_BY, " +
          "CREATION_DATE, " +
          "LAST_UPDATED_BY, " +
          "LAST_UPDATE_DATE, " +
          "LAST_UPDATE_LOGIN) " +
          "SELECT " +
          "L.LOB_TYPE, " +
          " :1, " +
          " :2, " +
          "L.LANGUAGE," +
          "L.TERRITORY, " +
          "L.FILE_NAME, " +
          "L.XDO_FILE_TYPE, " +
          "L.FILE_STATUS, " +
          "L.FILE_CONTENT_TYPE, " +
          "L.FILE_DATA, " +
          "L.TRANS_COMPLETE, " +
          "L.PROGRAM, " +
          "L.PROGRAM_TAG, " +
          " :3, " +
          "SYSDATE, " +
          " :4, " +
          "SYSDATE, " +
          " :5 " +
          " FROM " +
          "XDO_LOBS L " +
          "WHERE " +
          "L.APPLICATION_SHORT_NAME = :6  AND " +
          "L.LOB_CODE = :7 ");
      s.setString(1, pDestinationAppShortname);
      s.setString(2, pNewTemplateCode);
      s.setInt(3, ( (Context) appsContext).getLoginId());
      s.setInt(4, ( (Context) appsContext).getLoginId());
      s.setInt(5, ( (Context) appsContext).getLoginId());
      s.setString(6, pFromAppShortname);
      s.setString(7, pFromTemplateCode);
      s.executeUpdate();
      s.close();
      s = null;

      // Field rows are also inserted without a column list and depend on the table's column order.
      s = conn.prepareCall(
          "INSERT INTO XDO_TEMPLATE_FIELDS " +
          " SELECT " +
          " :1, " +
          " :2, " +
          "F.FIELD_NAME, " +
          "F.ALIAS_NAME, " +
          " :3, " +
          "SYSDATE, " +
          " :4, " +
          "SYSDATE, " +
          " :5 " +
          "FROM " +
          "XDO_TEMPLATE_FIELDS F " +
          "WHERE " +
          "F.APPLICATION_SHORT_NAME = :6  AND " +
          "F.TEMPLATE_CODE = :7 ");

      s.setString(1, pDestinationAppShortname);
      s.setString(2, pNewTemplateCode);
      s.setInt(3, ( (Context) appsContext).getLoginId());
      s.setInt(4, ( (Context) appsContext).getLoginId());
      s.setInt(5, ( (Context) appsContext).getLoginId());
      s.setString(6, pFromAppShortname);
      s.setString(7, pFromTemplateCode);
      s.executeUpdate();
      s.close();
      s = null;

      // Translation units, their per-locale values and their properties are copied so the new
      // template keeps its translations.
      s = conn.prepareCall(
          "INSERT INTO XDO_TRANS_UNITS " +
          " (APPLICATION_SHORT_NAME, " +
          "TEMPLATE_CODE, " +
          "UNIT_ID," +
          "CREATED_BY, " +
          "CREATION_DATE, " +
          "LAST_UPDATED_BY, " +
          "LAST_UPDATE_DATE, " +
          "LAST_UPDATE_LOGIN) " +
          "SELECT " +
          " :1, " +
          " :2, " +
          "U.UNIT_ID, " +
          " :3, " +
          "SYSDATE, " +
          " :4, " +
          "SYSDATE, " +
          " :5 " +
          "FROM " +
          "XDO_TRANS_UNITS U " +
          "WHERE " +
          "U.APPLICATION_SHORT_NAME = :6  AND " +
          "U.TEMPLATE_CODE = :7 ");
      s.setString(1, pDestinationAppShortname);
      s.setString(2, pNewTemplateCode);
      s.setInt(3, ( (Context) appsContext).getLoginId());
      s.setInt(4, ( (Context) appsContext).getLoginId());
      s.setInt(5, ( (Context) appsContext).getLoginId());
      s.setString(6, pFromAppShortname);
      s.setString(7, pFromTemplateCode);
      s.executeUpdate();
      s.close();
      s = null;

      s = conn.prepareCall(
          "INSERT INTO XDO_TRANS_UNIT_VALUES " +
          " (APPLICATION_SHORT_NAME, " +
          "TEMPLATE_CODE, " +
          "UNIT_ID, " +
          "LANGUAGE, " +
          "TERRITORY, " +
          "VALUE, " +
          "CREATED_BY, " +
          "CREATION_DATE, " +
          "LAST_UPDATED_BY, " +
          "LAST_UPDATE_DATE, " +
          "LAST_UPDATE_LOGIN) " +
          " SELECT " +
          " :1, " +
          " :2, " +
          "U.UNIT_ID, " +
          "U.LANGUAGE, " +
          "U.TERRITORY, " +
          "U.VALUE, " +
          " :3, " +
          "SYSDATE, " +
          " :4, " +
          "SYSDATE, " +
          " :5 " +
          "FROM " +
          "XDO_TRANS_UNIT_VALUES U " +
          "WHERE " +
          "U.APPLICATION_SHORT_NAME = :6  AND " +
          "U.TEMPLATE_CODE = :7 ");
      s.setString(1, pDestinationAppShortname);
      s.setString(2, pNewTemplateCode);
      s.setInt(3, ( (Context) appsContext).getLoginId());
      s.setInt(4, ( (Context) appsContext).getLoginId());
      s.setInt(5, ( (Context) appsContext).getLoginId());
      s.setString(6, pFromAppShortname);
      s.setString(7, pFromTemplateCode);
      s.executeUpdate();
      s.close();
      s = null;

      s = conn.prepareCall(
          "INSERT INTO XDO_TRANS_UNIT_PROPS " +
          " (APPLICATION_SHORT_NAME, " +
          "TEMPLATE_CODE, " +
          "UNIT_ID, " +
          "PROP_TYPE, " +
          "PROP_VALUE, "
          + "CREATED_BY, " +
          "CREATION_DATE, " +
          "LAST_UPDATED_BY, " +
          "LAST_UPDATE_DATE, " +
          "LAST_UPDATE_LOGIN) " +
          " SELECT " +
          " :1, " +
          " :2, " +
          "U.UNIT_ID, " +
          "U.PROP_TYPE, " +
          "U.PROP_VALUE, " +
          " :3, " +
          "SYSDATE, " +
          " :4, " +
          "SYSDATE, " +
          " :5 " +
          "FROM " +
          "XDO_TRANS_UNIT_PROPS U " +
          "WHERE " +
          "U.APPLICATION_SHORT_NAME = :6  AND " +
          "U.TEMPLATE_CODE = :7 ");
      s.setString(1, pDestinationAppShortname);
      s.setString(2, pNewTemplateCode);
      s.setInt(3, ( (Context) appsContext).getLoginId());
      s.setInt(4, ( (Context) appsContext).getLoginId());
      s.setInt(5, ( (Context) appsContext).getLoginId());
      s.setString(6, pFromAppShortname);
      s.setString(7, pFromTemplateCode);
      s.executeUpdate();
      s.close();
      s = null;

      // A single commit makes all seven inserts durable together.
      conn.commit();
      s = null;
    } catch (SQLException sqle) {

      try {
        s.close();
      } catch (Exception e2) {

        //ignore
      }
      s = null;
      throw sqle;
    }

  }

  /**
   * Writes the template's main attributes to the Logger at level 1, one per line; null values
   * print as "null".
   */
  protected static void dumpTemplate(Template pTemplate){

    StringBuffer dump = new StringBuffer();
    dump.append("--------------\n");
    dump.append("id:");
    dump.append(pTemplate.getId());
    dump.append("\n");
    dump.append("appid:");
    dump.append(pTemplate.getAppId());
    dump.append("\n");
    dump.append("appname:");
    dump.append(pTemplate.getAppName());
    dump.append("\n");
    dump.append("template code:");
    dump.append(pTemplate.getCode());
    dump.append("\n");
    dump.append("lang:");
    dump.append(pTemplate.getLanguage());
    dump.append("\n");
    dump.append("name:");
    dump.append(pTemplate.getName());
    dump.append("\n");
    dump.append("type:");
    dump.append(pTemplate.getType());
    dump.append("\n");
    dump.append("ds app name:");
    dump.append(pTemplate.getDsAppName());
    dump.append("\n");
    dump.append("ds code:");
    dump.append(pTemplate.getDsCode());
    dump.append("\n");
    dump.append("start date:");
    dump.append(pTemplate.getStartDate());
    dump.append("\n");
    dump.append("end date:");
    dump.append(pTemplate.getEndDate());
    dump.append("\n");
    dump.append("status:");
    dump.append(pTemplate.getStatus());
    dump.append("\n");
    dump.append("desc:");
    dump.append(pTemplate.getDescription());
    dump.append("\n");

    dump.append("default lang:");
    dump.append(pTemplate.getDefaultLanguage());
    dump.append("\n");
    dump.append("default territory:");
    dump.append(pTemplate.getDefaultTerritory());
    dump.append("\n");

    Logger.log(dump.toString(), 1);

  }

  /**
   * This method is to invoke getTemplateFile() from Web Application UI.
   *
   * @param pAm             the Application Module, where create the Connectoin object
   * @param pApplId         id of the Application.
   * @param pTemplateCode   the template code
   * @param pAJostgres      unused
   */

  public static InputStream getTemplateStream(OAApplicationModule pAm,
                                              String pApplId,
                                              String pTemplateCode,
                                              String pAJostgres) {
    // pApplId must be a decimal integer string, or Integer.parseInt throws NumberFormatException
    // to the caller. SQL failures are logged and give null.
    int applId = Integer.parseInt(pApplId);
    InputStream stream = null;

    try {
      stream = getTemplateFile(pAm, applId, pTemplateCode, pAJostgres);
    } catch (SQLException s) {
      Logger.setLog(new OAXDOLogImpl(((Context)((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext()).getLog()));
      Logger.log(s);
    }
    return stream;
  }

  /**
   * Returns true when the template row has both MLS language and territory set, the same condition
   * under which getMLSLocale returns a non-null map.
   */
  public static boolean MLSTemplateExists(Connection conn, String appShortName, String templateCode) throws SQLException{
    ResultSet rs = null;
    CallableStatement s = null;

    try{
      StringBuffer sql =
          new StringBuffer();

      sql.append("SELECT mls_language FROM XDO_TEMPLATES_B where ");
      sql.append("APPLICATION_SHORT_NAME = :1 AND ");
      sql.append("TEMPLATE_CODE = :2 AND ");
      sql.append("MLS_LANGUAGE is not null AND ");
      sql.append("MLS_TERRITORY is not null ");

      s = conn.prepareCall(sql.toString());

      s.setString(1, appShortName);
      s.setString(2, templateCode);

      rs = s.executeQuery();

      // The boolean is computed before the finally block closes cursor and statement.
      return rs.next();

    }finally{
      if(rs != null){
        try {
          rs.close();
        } catch (Exception e1) {
//          ignore
        }
      }
      if(s != null){
        try {
          s.close();
        } catch (Exception e1) {
//          ignore
        }
      }
    }
  }




  /**
   * This method is to invoke getTemplateFile() from Web Application UI.
   *
   * @param pAm             the Application Module, where create the Connectoin object
   * @param pId             ID of the Template(XDO_TEMPLATE.TEMPLATE_ID)
   * @param pAJostgres      unused
   */
  public static InputStream getTemplateStream(OAApplicationModule pAm,
                                              String pId,
                                              String pAJostgres) {
    // pId must be a decimal integer string, as in the application-id variant; SQL failures give
    // null.
    int id = Integer.parseInt(pId);
    InputStream stream = null;

    try {
      stream = getTemplateFile(pAm, id, pAJostgres);
    } catch (SQLException s) {
      Logger.setLog(new OAXDOLogImpl(((Context)((OADBTransactionImpl) pAm.getOADBTransaction()).getAppsContext()).getLog()));
      Logger.log(s);
    }
    return stream;
  }

  /**
   * Imports translations from an XLIFF document. It reads the target locale from the first file
   * element, checks it, refuses the base locale, stores the units with mode FORCE and rebuilds
   * translated templates for that locale. Any failure, checked or not, is rethrown as
   * XDOException.
   */
  public static void uploadXLIFF(AppsContext ac, String appShortname, String templateCode, InputStream xlf) throws XDOException{

    Connection conn = ( (oracle.apps.fnd.common.Context) ac).
      getJDBCConnection();

    try {

      // The parser resolves every external entity to an empty document while reading the upload.
      DOMParser parser = createXMLParser();
      parser.parse(xlf);

      XMLDocument xmlDoc = parser.getDocument();

      NodeList nodeList = xmlDoc.getElementsByTagName("file");

      XMLElement e = (XMLElement) nodeList.item(0);

      String ts = e.getAttribute("target-language");
      // target-language is split at its first hyphen: "fr-ca" gives language "fr" and territory
      // "CA", and "de" without a hyphen gives "de" with territory "00". A hyphen at position 0
      // does not cause a split.
      int i = ts.indexOf("-");

      String tlang = null;
      String tterr =null;

      if(i > 0){
        tlang = ts.substring(0, i).toLowerCase();
        tterr = ts.substring(i + 1).toUpperCase();
      }else{
        tlang = ts.toLowerCase();
        tterr = "00";
      }

      boolean ticl = OAHelper.validateISOLanguage(conn, tlang);

      if(!ticl){
        throw new XDOException("No such ISO language found.");
      }

      // "00", assigned above when no territory was given, skips the territory check.
      if(!tterr.equals("00") && !OAHelper.validateISOTerritory(conn, tterr)){
        throw new XDOException("No such ISO territory found.");
      }

      Hashtable mlsParts = getMLSLocale(ac,
                                        appShortname,
                                        templateCode);

      // An XLIFF whose target locale equals the MLS base locale is refused.
      if(tlang.equals((String) mlsParts.get("Language")) && tterr.equals((String) mlsParts.get("Territory"))){
        throw new XDOException("XLIFF target locale must be different from base translatable template locale");
      }

      // Units are mapped from the parsed XLIFF and written for the target locale with mode FORCE.
      TransUnitHelper.translateUnits(ac,
                                     appShortname,
                                     templateCode,
                                     tlang, tterr,
                                     "FORCE",
                                     XLIFFUtil.XLIFF2TransUnits(xmlDoc));

      // Translated templates for the target locale are rebuilt only after the units are stored.
      TemplateTranslator.createMLSTemplates(ac,
                                            appShortname,
                                            templateCode,
                                            tlang, tterr);

    }catch(Exception e){
      throw new XDOException(e);
    }
  }

  /**
   * Exports an XLIFF for one target locale, or returns null when the template has no MLS base
   * locale. It loads the existing units for the target locale, parses the base locale's TEMPLATE
   * file with the oa-date-validation key set to "false", extracts the translatable strings merged
   * with those units, labels the file element with source and target languages, and returns the
   * serialised document from memory.
   */
  public static InputStream getXLIFF(AppsContext ac, String appShortname, String templateCode, String targetLang, String targetTerritory) throws XDOException{
    try{
      Hashtable mlsParts = getMLSLocale(ac,
                                        appShortname,
                                        templateCode);
      if(mlsParts != null){
        Hashtable units = new Hashtable();
        TransUnitHelper.getTransUnits(((Context) ac).getJDBCConnection(),
                                      appShortname,
                                      templateCode,
                                      targetLang, targetTerritory,
                                      1,
                                      units);

        Properties config = new Properties();
        // This configuration goes only to the stream that opens the base template.
        config.put(TemplateHelper.VALIDATION_MODE, "false");

        InputStream baseLobStream = getTemplateFile(ac,
                                     appShortname,
                                     templateCode,
                                     (String) mlsParts.get("Language"),
                                     (String) mlsParts.get("Territory"),
                                     config);

        DOMParser parser = createXMLParser();
        try {
          parser.parse(baseLobStream);
        } finally {
          baseLobStream.close();
        }

        // The third argument is passed as true.
        XMLDocument xliff = XLIFFUtil.extractXLIFF(parser.getDocument(), units, true);
        XMLElement xliffFile = (XMLElement) xliff.getElementsByTagName("file").item(0);

        String tlang = (String) mlsParts.get("Language");
        String tterr = (String) mlsParts.get("Territory");

        // The territory is left out of a language tag when it is "00": base "en" with "US" gives
        // "en-US", target "ja" with "00" gives "ja".
        if(!"00".equals(tterr)){
          xliffFile.setAttribute("source-language", tlang + "-" + tterr);
        }else{
          xliffFile.setAttribute("source-language", tlang);
        }

        if(!"00".equals(targetTerritory)){
          xliffFile.setAttribute("target-language", targetLang + "-" + targetTerritory);
        }else{
          xliffFile.setAttribute("target-language", targetLang);
        }

        // The document is printed into memory, so the returned stream needs no database access or
        // open cursor.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        xliff.print(baos);
        byte[] bytes = baos.toByteArray();
        baos.close();

        return new ByteArrayInputStream(bytes);
      }else{
        return null;
      }
    }catch(Exception e){
      throw new XDOException(e);
    }
  }
}
