package oracle.apps.xdo.oa.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleUtil;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.jbo.AttributeList;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.domain.BaseLobDomain;
import oracle.jbo.domain.BlobDomain;

/**
 * Implements OA framework specific method
 */
public class OAHelper {
  public static final String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/oa/util/OAHelper.java,v 1.35 2004/10/28 18:09:54 devuser Exp $";
  /**
   * Initialised at class load, which records this file's version with VersionInfo.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.oa.util");
  /**
   * Output type names accepted by getOutputType and the getOutputURL methods; matching there
   * ignores case.
   */
  public static final String TYPE_PDF     = "PDF";
  public static final String TYPE_RTF     = "RTF";
  public static final String TYPE_EXCEL   = "EXCEL";
  public static final String TYPE_XML     = "XML";
  public static final String TYPE_HTML    = "HTML";
  public static final String TYPE_UIX     = "UIX";
  public static final String TYPE_AWT     = "AWT";
  public static final String TYPE_TEXT    = "TEXT";
  public static final String TYPE_XSL_FO  = "XSL-FO";

  // private constructor
  private OAHelper() {
  }

  /**
   * Filled only by loadMappings and only read afterwards.
   */
  private static Hashtable mLangMap = null;
  private static Hashtable mContentTypeMap = null;

  static {
     // Runs once at class load, so both maps are filled before any static method reads them;
     // nothing else writes to them afterwards.
     loadMappings();
  }

  private static void loadMappings() {
    // Two key sets map to the same pairs: the short LANGUAGE_CODE form read by the two-argument
    // getISOCodes and the upper-case "LANGUAGE_TERRITORY" form built by the three-argument one.
    // Each value is {ISO language, ISO territory}. Lookups are case-sensitive.
    mLangMap = new Hashtable(74);
    mLangMap.put("AR",           new String[]{"ar", "AE"});      // Arabic_United Arab Emirates
    mLangMap.put("BG",           new String[]{"bg", "BG"});      // Bulgarian_Bulgaria
    mLangMap.put("CA",           new String[]{"ca", "CT"});      // Catalan_Catalonia
    mLangMap.put("CS",           new String[]{"cz", "CZ"});      // Czech_Czechoslovakia
    mLangMap.put("D",            new String[]{"de", "DE"});      // German_Germany
    mLangMap.put("DK",           new String[]{"da", "DK"});      // Danish_Denmark
    mLangMap.put("E",            new String[]{"es", "ES"});      // Spanish_Spain
    mLangMap.put("EG",           new String[]{"eg", "EG"});      // Egyptian_Egypt
    mLangMap.put("EL",           new String[]{"el", "GR"});      // Greek_Greece
    mLangMap.put("ESA",          new String[]{"es", "MX"});      // Latin American Spanish_Mexico
    mLangMap.put("F",            new String[]{"fr", "FR"});      // French_France
    mLangMap.put("FRC",          new String[]{"fr", "CA"});      // Canadian French_Canada
    mLangMap.put("GB",           new String[]{"en", "GB"});      // English_United Kingdom
    mLangMap.put("HR",           new String[]{"hr", "YU"});      // Croatian_Croatia
    mLangMap.put("HU",           new String[]{"hu", "HU"});      // Hungarian_Hungary
    mLangMap.put("I",            new String[]{"it", "IT"});      // Italian_Italy
    mLangMap.put("IS",           new String[]{"is", "IS"});      // Icelandic_Iceland
    mLangMap.put("IW",           new String[]{"iw", "IL"});      // Hebrew_Israel
    mLangMap.put("JA",           new String[]{"ja", "JP"});      // Japanese_Japan
    mLangMap.put("KO",           new String[]{"ko", "KR"});      // Korean_Korea
    mLangMap.put("LT",           new String[]{"lt", "LT"});      // Lithuanian_Lithuania
    mLangMap.put("N",            new String[]{"no", "NO"});      // Norwegian_Norway
    mLangMap.put("NL",           new String[]{"nl", "NL"});      // Dutch_The Netherlands
    mLangMap.put("PL",           new String[]{"pl", "PL"});      // Polish_Poland
    mLangMap.put("PT",           new String[]{"pt", "PT"});      // Portuguese_Portugal
    mLangMap.put("PTB",          new String[]{"pt", "BR"});      // Brazilian Portuguese_Brazil
    mLangMap.put("RO",           new String[]{"ro", "RO"});      // Romanian_Romania
    mLangMap.put("RU",           new String[]{"ru", "SU"});      // Russian_CIS
    mLangMap.put("S",            new String[]{"sv", "SE"});      // Swedish_Sweden
    mLangMap.put("SF",           new String[]{"fi", "FI"});      // Finnish_Finland
    mLangMap.put("SK",           new String[]{"sk", "SI"});      // Slovak_Slovenia
    mLangMap.put("SL",           new String[]{"sl", "SI"});      // Slovenian_Slovenia
    mLangMap.put("TH",           new String[]{"th", "TH"});      // Thai_Thailand
    mLangMap.put("TR",           new String[]{"tr", "TR"});      // Turkish_Turkey
    mLangMap.put("US",           new String[]{"en", "US"});      // American_America
    mLangMap.put("ZHS",          new String[]{"zh", "CN"});      // Simplified Chinese_China
    mLangMap.put("ZHT",          new String[]{"zh", "TW"});      // Traditional Chinese_Taiwan

    mLangMap.put("ARABIC_UNITED ARAB EMIRATES",          new String[]{"ar", "AE"});      // Arabic_United Arab Emirates
    mLangMap.put("BULGARIAN_BULGARIA",          new String[]{"bg", "BG"});      // Bulgarian_Bulgaria
    mLangMap.put("CATALAN_CATALONIA",          new String[]{"ca", "CT"});      // Catalan_Catalonia
    mLangMap.put("CZECH_CZECHOSLOVAKIA",          new String[]{"cz", "CZ"});      // Czech_Czechoslovakia
    mLangMap.put("GERMAN_GERMANY",          new String[]{"de", "DE"});      // German_Germany
    mLangMap.put("DANISH_DENMARK",          new String[]{"da", "DK"});      // Danish_Denmark
    mLangMap.put("SPANISH_SPAIN",          new String[]{"es", "ES"});      // Spanish_Spain
    mLangMap.put("EGYPTIAN_EGYPT",          new String[]{"eg", "EG"});      // Egyptian_Egypt
    mLangMap.put("GREEK_GREECE",          new String[]{"el", "GR"});      // Greek_Greece
    mLangMap.put("LATIN AMERICAN SPANISH_MEXICO",          new String[]{"es", "MX"});      // Latin American Spanish_Mexico
    mLangMap.put("FRENCH_FRANCE",          new String[]{"fr", "FR"});      // French_France
    mLangMap.put("CANADIAN FRENCH_CANADA",          new String[]{"fr", "CA"});      // Canadian French_Canada
    mLangMap.put("ENGLISH_UNITED KINGDOM",          new String[]{"en", "GB"});      // English_United Kingdom
    mLangMap.put("CROATIAN_CROATIA",          new String[]{"hr", "YU"});      // Croatian_Croatia
    mLangMap.put("HUNGARIAN_HUNGARY",          new String[]{"hu", "HU"});      // Hungarian_Hungary
    mLangMap.put("ITALIAN_ITALY",          new String[]{"it", "IT"});      // Italian_Italy
    mLangMap.put("ICELANDIC_ICELAND",          new String[]{"is", "IS"});      // Icelandic_Iceland
    mLangMap.put("HEBREW_ISRAEL",          new String[]{"iw", "IL"});      // Hebrew_Israel
    mLangMap.put("JAPANESE_JAPAN",          new String[]{"ja", "JP"});      // Japanese_Japan
    mLangMap.put("KOREAN_KOREA",          new String[]{"ko", "KR"});      // Korean_Korea
    mLangMap.put("LITHUANIAN_LITHUANIA",          new String[]{"lt", "LT"});      // Lithuanian_Lithuania
    mLangMap.put("NORWEGIAN_NORWAY",          new String[]{"no", "NO"});      // Norwegian_Norway
    mLangMap.put("DUTCH_THE NETHERLANDS",          new String[]{"nl", "NL"});      // Dutch_The Netherlands
    mLangMap.put("POLISH_POLAND",          new String[]{"pl", "PL"});      // Polish_Poland
    mLangMap.put("PORTUGUESE_PORTUGAL",          new String[]{"pt", "PT"});      // Portuguese_Portugal
    mLangMap.put("BRAZILIAN PORTUGUESE_BRAZIL",          new String[]{"pt", "BR"});      // Brazilian Portuguese_Brazil
    mLangMap.put("ROMANIAN_ROMANIA",          new String[]{"ro", "RO"});      // Romanian_Romania
    mLangMap.put("RUSSIAN_CIS",          new String[]{"ru", "SU"});      // Russian_CIS
    mLangMap.put("SWEDISH_SWEDEN",          new String[]{"sv", "SE"});      // Swedish_Sweden
    mLangMap.put("FINNISH_FINLAND",          new String[]{"fi", "FI"});      // Finnish_Finland
    mLangMap.put("SLOVAK_SLOVENIA",          new String[]{"sk", "SI"});      // Slovak_Slovenia
    mLangMap.put("SLOVENIAN_SLOVENIA",          new String[]{"sl", "SI"});      // Slovenian_Slovenia
    mLangMap.put("THAI_THAILAND",          new String[]{"th", "TH"});      // Thai_Thailand
    mLangMap.put("TURKISH_TURKEY",          new String[]{"tr", "TR"});      // Turkish_Turkey
    mLangMap.put("AMERICAN_AMERICA",          new String[]{"en", "US"});      // American_America
    mLangMap.put("SIMPLIFIED CHINESE_CHINA",          new String[]{"zh", "CN"});      // Simplified Chinese_China
    mLangMap.put("TRADITIONAL CHINESE_TAIWAN",          new String[]{"zh", "TW"});      // Traditional Chinese_Taiwan

    mContentTypeMap = new Hashtable(9);
    // Keys match exactly and case-sensitively; only the codes listed here resolve in the map path
    // of getContentType, so "XLS" does and "EXCEL" does not.
    mContentTypeMap.put("XLS"     , "application/vnd.ms-excel");
    mContentTypeMap.put("PDF"     , "application/pdf");
    mContentTypeMap.put("RTF"     , "application/rtf");
    mContentTypeMap.put("RTF-ETEXT"     , "application/rtf");
    mContentTypeMap.put("XML"     , "text/xml");
    mContentTypeMap.put("XSD"     , "text/xml");
    mContentTypeMap.put("XSL-FO"  , "text/xml");
    mContentTypeMap.put("XSL-HTML",  "text/xml");
    mContentTypeMap.put("XSL-TEXT" , "text/xml");
    mContentTypeMap.put("XSL-XML"  , "text/xml");
    mContentTypeMap.put("XSL-ETEXT"  , "text/xml");

  }

  /**
   * This method creates an Application Module from the given DBC file
   * @param dbcFile DBC file used to create the AppsContext
   */
  public static OAApplicationModule createAM(final String dbcFile) {
    // Each call builds a new AppsContext from the DBC file, so the module does not share any
    // caller's context.
    return OAApplicationModuleUtil.getOAApplicationModule(new AppsContext(dbcFile));
  }

  /**
   * Gets an array of filtered rows with a given arbitrary criteria
   * @param view - OAViewObject
   * @param attributeName - attribute name to be compared with
   * @param value - comparison value
   * @return array of Rows as filter result
   */
  public static Row[] getFilteredRows(final OAViewObject view, final String attributeName, final Object value) {
    // Only rows in the view's current range are examined, not every row the query could fetch.
    Row[] rows = ((RowIterator)view).getAllRowsInRange();
    Vector resultVec = new Vector(4,4);
    if (rows != null) {
      for (int delCount = 0; delCount < rows.length; delCount++) {
        Object valObj = ((AttributeList)rows[delCount]).getAttribute(attributeName);
        // A null value selects rows whose attribute is null; otherwise matching uses value.equals,
        // so the value must be of the class the attribute returns. The result is never null; no
        // match gives an empty array.
        if (valObj == null && value == null) {
          resultVec.addElement(rows[delCount]);
        } else if (value != null && value.equals(valObj)) {
          resultVec.addElement(rows[delCount]);
        }
      }
      Row[] delRows = new Row[resultVec.size()];
      for (int i = 0; i < resultVec.size(); i++) {
        delRows[i] = (Row)resultVec.elementAt(i);
      }
      return delRows;
    } else {
      return new Row[0];
    }
  }


  /**
   * Gets sequence number given a name
   * @param appctx AppsContext
   * @param sequenceName sequence name
   * @return SequenceNumber
   */
  public static int getNextSequence(final AppsContext appctx, final String sequenceName) throws SQLException {
    Statement stmt=null;
    ResultSet rset = null;
    int sequenceNumber;
    try {
      Connection conn = appctx.getJDBCConnection();
      StringBuffer query = new StringBuffer();
      // A sequence name is an identifier and cannot be a bind variable, so it is joined into the
      // SQL text; "FOO_S" gives "SELECT FOO_S.NEXTVAL FROM DUAL". Callers must pass a plain
      // sequence name.
      query.append("SELECT ").append(sequenceName).append(".NEXTVAL FROM DUAL");
      stmt = conn.createStatement();
      rset = stmt.executeQuery(query.toString());
      rset.next();
      sequenceNumber = rset.getInt(1);
      stmt.close();
      rset.close();
      stmt=null; rset = null;
      appctx.releaseJDBCConnection();
    } catch (SQLException e) {
      try {
        // rset or stmt may still be null when the failure came early; the NullPointerException
        // from close is swallowed so the original SQLException is the one rethrown. The other
        // lookups below close the same way.
        rset.close();
      } catch (Exception ignore) { }
      try {
        stmt.close();
      } catch (Exception ignore) {}
      finally {
        stmt=null;
        rset=null;
      }
      appctx.releaseJDBCConnection();
      throw e;
    }
    return sequenceNumber;
  }


  /**
   * Gets ISO language and territory code
   * @param appCtx - AppsContext
   * @param languageCode - LANGUAGE_CODE
   * @return String Array containing language(0) and territory(1). null if not found in the built-in map.
   */
  public static String[] getISOCodes(final AppsContext appCtx, final String languageCode) throws SQLException {
    // The database is used only when xdo.SyncLanguageList is exactly "true", case-sensitive.
    // Otherwise the built-in map answers: a null code gives {"xx","XX"} and an unknown code gives
    // null.
    if(PropertyManager.getProperty("xdo.SyncLanguageList")==null
       || !PropertyManager.getProperty("xdo.SyncLanguageList").equals("true")) {
      if(languageCode==null) {
        return new String[]{"xx","XX"};
      } else {
        return (String[])mLangMap.get(languageCode);
      }
    }

    CallableStatement stmt=null;
    ResultSet rset = null;
    String retCode[];
    try {
      final Connection conn = ((Context)appCtx).getJDBCConnection();
      stmt = conn.prepareCall("SELECT lower(ISO_LANGUAGE), ISO_TERRITORY FROM FND_LANGUAGES WHERE LANGUAGE_CODE = :1 ");
      stmt.setString(1, languageCode);
      rset = stmt.executeQuery();
      if (rset.next()) {
        retCode = new String[]{rset.getString(1).toLowerCase(), rset.getString(2)};
        rset.close();
        stmt.close();
        stmt=null;
        rset=null;
        return retCode;
      } else {
        // In the database path an unknown code throws instead of returning null as the map path
        // does.
        throw new SQLException("Given LANGUAGE_CODE not found in FND_LANGUAGES :" + languageCode);
      }
    } catch (SQLException e) {
      try {
        rset.close();
      } catch (Exception ignore) {}
      try {
        stmt.close();
      } catch (Exception ignore) {}
      finally {
        stmt=null;
        rset=null;
      }
      throw e;

    }
  }

  /**
   * Gets ISO language and territory code
   * @param appCtx - AppsContext
   * @param language - NLS_LANGUAGE
   * @param territory- NLS_TERRITORY
   * @return String Array containing language(0) and territory(1). null if not found in the built-in map.
   */
  public static String[] getISOCodes(final AppsContext appCtx, String language, final String territory) throws SQLException {
    if (territory != null) {
      // When territory is given the key becomes "LANGUAGE_TERRITORY", e.g. "AMERICAN" and
      // "AMERICA" give "AMERICAN_AMERICA", which the built-in map turns into {"en","US"}. A null
      // language with a territory becomes "null_AMERICA" through String.valueOf and finds no map
      // entry.
      language = new StringBuffer(String.valueOf(language)).append("_").append(territory).toString();
    }

    if(PropertyManager.getProperty("xdo.SyncLanguageList")==null
       || !PropertyManager.getProperty("xdo.SyncLanguageList").equals("true")) {
      if(language==null) {
        return new String[]{"xx","XX"};
      } else {
        return (String[])mLangMap.get(language);
      }
    }

    // The database path splits at the first '_': "LATIN AMERICAN SPANISH_MEXICO" gives language
    // "LATIN AMERICAN SPANISH" and territory "MEXICO". With a null territory the language must
    // already contain '_', or the substring on the next line throws
    // StringIndexOutOfBoundsException.
    String iTerr   = language.substring(language.indexOf('_') + 1);
    String iLang    = language.substring(0, language.indexOf('_'));
    CallableStatement stmt=null;
    ResultSet rset = null;
    String retCode[];
    try {
      final Connection conn = ((Context)appCtx).getJDBCConnection();
      stmt = conn.prepareCall("SELECT lower(ISO_LANGUAGE), ISO_TERRITORY FROM FND_LANGUAGES WHERE FND_LANGUAGE = :1 AND FND_TERRITORY = :2 ");
      stmt.setString(1, iLang);
      stmt.setString(2, iTerr);
      rset = stmt.executeQuery();
      if (rset.next()) {
        retCode = new String[]{rset.getString(1), rset.getString(2)};
        rset.close();
        stmt.close();
        stmt=null;
        rset=null;
        return retCode;
      } else {
        throw new SQLException("Given NLS_LANGUAGE and NLS_TERRITORY not found in FND_LANGUAGES :" +iLang + "_"+ iTerr);
      }
    } catch (SQLException e) {
      try {
        rset.close();
      } catch (Exception ignore) {  }
      try {
        stmt.close();
      } catch (Exception ignore) {  }
      finally {
        stmt=null;
        rset=null;
      }
      throw e;
    }
  }

  /*
   * Gets MIME Content/Type with the given code
   * @param appCtx - AppsContext
   * @param type - One of the TYPE's defined such as OAHelper.TYPE_PDF
   * @return content_type
   */
  public static String getContentType(final AppsContext appCtx, final String type) throws SQLException {
    // The connection stays owned by the context and is not released here.
    Connection conn = ((Context)appCtx).getJDBCConnection();
    return getContentType(conn, type);
  }

  /*
   * Gets MIME Content/Type with the given code
   * @param conn - JDBC Connection
   * @param type - One of the TYPE's defined such as OAHelper.TYPE_PDF
   * @return content_type
   */
  public static String getContentType(final Connection conn, final String type) throws SQLException {
    // Only an exact "true" in xdo.SyncContentTypeList switches to the lookup table; otherwise an
    // unlisted type returns null rather than throwing.
    if(PropertyManager.getProperty("xdo.SyncContentTypeList")==null
       || !PropertyManager.getProperty("xdo.SyncContentTypeList").equals("true")) {
      return (String)mContentTypeMap.get(type);
    }

    CallableStatement stmt=null;
    ResultSet rset = null;
    String contentType;
    try {
      // The MIME type is read from the TAG column of the XDO_FILE_TYPE lookup, keyed by the type
      // code.
      stmt = conn.prepareCall("SELECT TAG FROM FND_LOOKUP_VALUES WHERE LOOKUP_TYPE = :1 AND LOOKUP_CODE = :2 ");
      stmt.setString(1, "XDO_FILE_TYPE");
      stmt.setString(2, type);
      rset = stmt.executeQuery();
      if (rset.next()) {
        contentType = rset.getString(1);
        rset.close();
        stmt.close();
        rset=null;
        stmt=null;
        return contentType;
      } else {
        throw new SQLException("Given XDO_FILE_TYPE not found in lookups :" + type);
      }
    } catch (SQLException e) {
      try {
        rset.close();
      } catch (Exception ignore) { }
      try {
        stmt.close();
      } catch (Exception ignore) {  }
      finally {
        rset=null;
        stmt=null;
      }
      throw e;
    }
  }

  /**
   * Gets OWNER_ID in WHO Columns with the given LAST_BY
   * @param appCtx - AppsContext
   * @param lastby - Last_By
   * @return OWNER_ID
   */
  public static int getOwnerId(final AppsContext appCtx, final String lastby) throws SQLException {
    // The connection stays owned by the context and is not released here.
    final Connection conn = ((Context)appCtx).getJDBCConnection();
    return getOwnerId(conn, lastby);
  }

  /**
   * Gets OWNER_ID in WHO Columns with the given LAST_BY
   * @param conn - JDBC Connection
   * @param lastby - Last_By
   * @return OWNER_ID
   */
  public static int getOwnerId(final Connection conn, final String lastby) throws SQLException {
    CallableStatement stmt=null;
    int ownerId;
    try {
      // Calls the PL/SQL function through an anonymous block; bind 1 receives the INTEGER result,
      // bind 2 carries the LAST_BY value.
      stmt = conn.prepareCall("begin  :1 := fnd_load_util.OWNER_ID(:2); end;");
      stmt.registerOutParameter(1, java.sql.Types.INTEGER);
      stmt.setString(2, lastby);
      stmt.executeUpdate();
      ownerId = stmt.getInt(1);
      stmt.close();
    } catch (SQLException e) {
      try {
        stmt.close();
      } catch (Exception ignore) { }
      finally {
        stmt=null;
      }
      throw e;
    }
    return ownerId;
  }

  /**
   * Gets profile for given profile name
   * @param appCtx AppsContext
   * @param prname profilename
   */
  public static String getProfile(final AppsContext appCtx, final String prname) {
    // The profile value is cast to String.
    return ((Context)appCtx).getProfileStore().getProfile(prname);
  }

  /**
   * Checks if a date range is specified properly
   * @param beginDate begin date
   * @param endDate end date
   * @return D/T
   */
  public static boolean isValidDateRange(final Date beginDate, final Date endDate) {
    // A missing end date means open-ended and is valid; an end date without a begin date is
    // invalid; begin equal to end is valid.
    if (endDate == null || endDate.toString().length() == 0) {
      return true;
    } else if (beginDate == null || beginDate.toString().length() <= 0) {
      return false;
    } else if (endDate.equals(beginDate)) {
      return true;
    } else if (endDate.after(beginDate)) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * Checks if the string is blind.
   * @param str String to be checked if it is blind
   * @return D/T
   */
  public static boolean isBlind(final String str) {
    // Null, "" and strings made only of '%' such as "%%" count as blind; "%a" does not.
    if (str == null) {
      return true;
    } else {
      final String orgStr = str;
      int len = orgStr.length();
      for (int i = 0; i < len;i++) {
        if (orgStr.charAt(i) != '%') {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Gets ISO language match in FND_ISO_LANGUAGES
   * @param conn - JDBC Connection
   * @param isolang - ISO Language
   * @return true if a valid value false otherwise
   */
  public static boolean validateISOLanguage(final Connection conn, final String isolang) throws SQLException {
    CallableStatement stmt=null;
    ResultSet rset = null;
    boolean ret = false;
    try {
      stmt = conn.prepareCall("SELECT ISO_LANGUAGE_2 FROM FND_ISO_LANGUAGES WHERE ISO_LANGUAGE_2 = :1 ");
      stmt.setString(1, isolang);
      rset = stmt.executeQuery();
      // No matching row returns false rather than throwing, unlike the getISOCodes lookups.
      if (rset.next()) { ret = true; }
      rset.close();
      stmt.close();
      stmt=null;
      rset=null;
      return ret;
    } catch (SQLException e) {
      try {
        rset.close();
      } catch (Exception ignore) {}
      try {
        stmt.close();
      } catch (Exception ignore) { }
      finally {
        stmt=null;
        rset=null;
      }
      throw e;
    }
  }

  /**
   * Gets ISO Territory match in FND_TERRITORIES
   * @param conn - JDBC Connection
   * @param isoterr - ISO Territory
   * @return true if a valid value false otherwise
   */
  public static boolean validateISOTerritory(final Connection conn, final String isoterr) throws SQLException {
    CallableStatement stmt=null;
    ResultSet rset = null;
    boolean ret = false;
    try {
      stmt = conn.prepareCall("SELECT TERRITORY_CODE FROM FND_TERRITORIES WHERE TERRITORY_CODE = :1 ");
      stmt.setString(1, isoterr);
      rset = stmt.executeQuery();
      // An unknown territory code likewise gives false rather than an exception.
      if (rset.next()) { ret = true; }
      rset.close();
      stmt.close();
      stmt=null;
      rset=null;
      return ret;
    } catch (SQLException e) {
      try {
        rset.close();
      } catch (Exception ignore) {}
      try {
        stmt.close();
      } catch (Exception ignore) { }
      finally {
        stmt=null;
        rset=null;
      }
      throw e;
    }
  }


  /**
   * Processes a template with the given data file, writes the result to
   * tmpFileLocation and returns the display URL for it
   * @param pageContext - OAPageContext
   * @param applicationShortName - application short name of the template
   * @param templateCode - template code
   * @param dataFileName - file that has input xml data
   * @param tmpFileLocation - file the output is written to
   * @param type - output type such as OAHelper.TYPE_PDF
   * @param params - template parameters
   * @param localeCode - language of the template
   * @param territoryCode - territory of the template
   * @return URL of the output document, null if it could not be created
   */
  public static String getOutputURL(final OAPageContext pageContext,
                                    final String applicationShortName, final String templateCode,
                                    final String dataFileName, final String tmpFileLocation,
                                    final String type, final Properties params, final String localeCode, final String territoryCode) {
    pageContext.isLoggingEnabled(1);
    final String repositoryPath  = pageContext.getTemporaryImageLocation();
    OAApplicationModule root = pageContext.getRootApplicationModule();
    root.getOADBTransaction();
    AppsContext appCtx = ((OADBTransactionImpl)root.getOADBTransaction()).getAppsContext();
    // Process Template
    FileInputStream in = null;
    FileOutputStream fos = null;
    try {
      final File inputFile = new File(dataFileName);
      in = new FileInputStream(inputFile);
      final File outputFile =  new File(tmpFileLocation);
      fos = new FileOutputStream(outputFile);

      // getOutputType turns the type name into the code TemplateHelper takes; params are passed
      // through unchanged.
      TemplateHelper.processTemplate(appCtx, applicationShortName, templateCode,
                                     localeCode, territoryCode,
                                     in, getOutputType(type), params,
                                     fos);
      fos.close();

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      try {
        if (in != null) in.close();
      } catch (Exception ignore) { }
      try {
        if (fos != null) fos.close();
      } catch (Exception ignore) { }
    }

    // Pass Template
    String url = getOutputURL(pageContext, tmpFileLocation, type);

    return url;
  }

  /**
   * Stores the given file in the session as a BLOB and returns the display URL for it
   * @param pageContext - OAPageContext
   * @param filename - file to be displayed
   * @param type - output type such as OAHelper.TYPE_PDF
   * @return URL of the document, null if the file is empty or cannot be read
   */
  public static String getOutputURL(final OAPageContext pageContext, final String filename, final String type) {

    pageContext.isLoggingEnabled(1);
    String url = null;
    OAApplicationModule root = pageContext.getRootApplicationModule();
    root.getOADBTransaction();
    AppsContext appCtx = ((OADBTransactionImpl)root.getOADBTransaction()).getAppsContext();
    FileInputStream in = null;
    try {
      final File inputFile = new File(filename);
      in = new FileInputStream(inputFile);
      int len = (int) inputFile.length();

      // A missing file throws FileNotFoundException, caught below, and an empty file skips this
      // block; both return null.
      if(len>0) {
        BaseLobDomain domain = (new BlobDomain());
        byte buffer[] =  new byte[in.available()];
        OutputStream output = ((BlobDomain)domain).getOutputStream();
        int n;
        while((n = in.read(buffer)) != -1) {
          output.write(buffer, 0, n);
        }
        output.close();

        // The session key is fixed, so each call replaces the document stored by the previous call
        // in this session, whatever its type.
        pageContext.putSessionValueDirect("PDF_BLOB", domain);

        ((BlobDomain)pageContext.getSessionValueDirect("PDF_BLOB")).getLength();
        in.close();

        url = "/OA_HTML/XDODocumentDisplay.jsp";
        String tmpURL = pageContext.getRootApplicationModule().getDbc();
        // Example: file "out.pdf" of 1234 bytes with type "PDF" gives
        // "...?dbcName=<dbc>&fileName=out.pdf&mFileLength=1234&p_output=<temp
        // location>out.pdf&outputType=PDF". The temporary location is joined to the file name with
        // no separator added.
        url += "?dbcName=" + tmpURL + "&fileName=" + inputFile.getName() +"&mFileLength=" + len + "&p_output=" + pageContext.getTemporaryImageLocation() + inputFile.getName() + "&outputType="+type;
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (in != null) in.close();
      } catch (Exception ignore) { }
    }
    return url;
  }

  // Maps an output type name to the TemplateHelper output type code; PDF by default
  private static byte getOutputType(final String outtype) {
    // Matching ignores case. XSL-FO, null and any unlisted type such as TYPE_XML or TYPE_TEXT get
    // the same code as PDF.
    if(TYPE_PDF.equalsIgnoreCase(outtype)) {
      return 1;
    } else if(TYPE_RTF.equalsIgnoreCase(outtype)) {
      return 2;
    } else if(TYPE_XSL_FO.equalsIgnoreCase(outtype)) {
      return 1;
    } else if(TYPE_EXCEL.equalsIgnoreCase(outtype)) {
      return 4;
    } else if(TYPE_HTML.equalsIgnoreCase(outtype)) {
      return 3;
    }
    return 1;
  }

  /**
   * Copies XDO_TOP into the Java system properties. It is looked up in the
   * CP parameter list (when running as a concurrent program), Apps preferences,
   * Apps profiles, Apps environment and the FND_ENV_CONTEXT table; a value
   * found later overrides an earlier one. Errors are logged.
   */
  public static void setOASystemProperties(final AppsContext appCtx) {

    String[] list = new String[]{"XDO_TOP"};
    try {
      // Each source found later overwrites the system property, so precedence runs lowest to
      // highest: CP parameter, preference, profile, environment, FND_ENV_CONTEXT. Null or empty
      // values never overwrite.
      String value = null;
      for (int i = 0; i < list.length; i++) {
        NameValueType nvt = null;
        // First, try to get from CP parameter list
        if (appCtx instanceof CpContext) { // if running as conc prog
          // Only a concurrent-program context carries a parameter list; the first parameter whose
          // name matches exactly wins.
          final ParameterList parms = ((CpContext)appCtx).getParameterList();
          nvt = null;
          value = null;
          while(parms.hasMoreElements()) {
            nvt = parms.nextParameter();
            if (nvt.getName().equals(list[i])) {
              value = nvt.getValue();
              break;
            }
          }
          Logger.log(null,"[DEBUG] Trying to get " + list[i] + " in CP parameter list : " + value, 4);

          if (value != null && value.length() > 0) {
            System.getProperties().put(list[i], value);
            Logger.log(null,"[DEBUG] Setting " + list[i] + " to java system properties : " + value, 4);
          }
        }

        // Then, try to get it from preference
        value = ((Context)appCtx).getPreferenceStore().getPreference(list[i]);
        Logger.log(null,"[DEBUG] Trying to get " + list[i] + " in Apps Preference : " + value, 4);
        if (value != null && value.length() > 0) {
          System.getProperties().put(list[i], value);
          Logger.log(null,"[DEBUG] Setting " + list[i] + " to java system properties : " + value, 4);
        }

        // Next, try to get it from Apps profile
        value = ((Context)appCtx).getProfileStore().getProfile(list[i]);

        Logger.log(null,"[DEBUG] Trying to get " + list[i] + " in Apps Profile : " + value, 4);

        if (value != null && value.length() > 0) {
          System.getProperties().put(list[i], value);
          Logger.log(null,"[DEBUG] Setting " + list[i] + " to java system properties : " + value, 4);
        }

        // Next, try to get it from Apps Env
        value = ((Context)appCtx).getEnvStore().getEnv(list[i]);
        Logger.log(null,"[DEBUG] Trying to get " + list[i] + " in Apps Env : " + value, 4);
        if (value != null && value.length() > 0) {
          System.getProperties().put(list[i], value);
          Logger.log(null,"[DEBUG] Setting " + list[i] + " to java system properties : " + value, 4);
        }

        // Last, try to get it from FND_ENV_CONTEXT table
        CallableStatement stmt=null;
        ResultSet rset = null;
        try {
          stmt = ((Context)appCtx).getJDBCConnection().prepareCall("SELECT VALUE FROM FND_ENV_CONTEXT WHERE VARIABLE_NAME = :1");
          stmt.setString(1, list[i]);
          rset = stmt.executeQuery();
          // With no row, value still holds the Apps Env result, so the check below puts that same
          // value again rather than clearing it.
          if (rset.next()) {
            value = rset.getString("VALUE");
          }
          stmt.close();
          rset.close();
          stmt=null;
          rset=null;
          ((Context)appCtx).releaseJDBCConnection();
        } catch(SQLException se) {
        } finally {
          try {
            rset.close();
          } catch (Exception ignore) { }
          try {
            stmt.close();
          } catch (Exception ignore) { }
          finally {
            stmt=null;
            rset=null;
          }
        }
        Logger.log(null,"[DEBUG] Trying to get " + list[i] + " in FND_ENV_CONTEXT table : " + value, 4);
        if (value != null && value.length() > 0) {
          System.getProperties().put(list[i], value);
          Logger.log(null,"[DEBUG] Setting " + list[i] + " to java system properties : " + value, 4);
        }

      } // for each property
    } catch(Exception e) {
      // can't set System property variables
      Logger.log(e);
    }
  } // End of set OA System Properties




  /** Check if OA environment properties are in place
   * @exception XDOException if JTFDBCFILE is not defined
   */
  static void checkOAProperties() throws XDOException {
    String jtfDBCFileName = System.getProperty("JTFDBCFILE");
    // Only the presence of the property is checked, not that the file exists; createAppsContext
    // reads it without checking.
    if (jtfDBCFileName == null) {
      throw new XDOException("System property 'JTFDBCFILE' is not defined");
    }
  } // End of check OA Properties

  /** Create Application Context
   * @return Apps Context
   */
  static AppsContext createAppsContext() {
    // Builds a new context on every call; checkOAProperties should run first, since a missing
    // property is not caught here.
    AppsContext appsCtx = new AppsContext(System.getProperty("JTFDBCFILE"));
    return appsCtx;
  }

  /**
   * Logs every preference, environment entry and Java system property with its value at level 4;
   * failures are logged, not thrown.
   */
  public static void dumpProperties(AppsContext appsCtx) {
    try {
      Logger.log(null,"[DEBUG] ------- Preferences defined PreferenceStore -------", 4);
      Enumeration penum = ((Context)appsCtx).getPreferenceStore().getPreferenceNames();
      for(; penum.hasMoreElements();) {
        String key = (String)penum.nextElement();
        Logger.log(null,"[DEBUG]  [" +key +"]" + ":[" + ((Context)appsCtx).getPreferenceStore().getPreference(key) + "]", 4);
      }
      Logger.log(null,"[DEBUG] ------- Environment variables stored in EnvironmentStore -------", 4);
      Enumeration eenum = ((Context)appsCtx).getEnvStore().getEnvNames();
      for(; eenum.hasMoreElements();) {
        String key = (String)eenum.nextElement();
        Logger.log(null,"[DEBUG]  [" +key +"]" + ":[" + ((Context)appsCtx).getEnvStore().getEnv(key) + "]", 4);
      }

      Logger.log(null,"[DEBUG] ------- Properties stored in Java System Properties -------", 4);
      Enumeration senum = System.getProperties().keys();
      for(; senum.hasMoreElements();) {
        String key = (String)senum.nextElement();
        Logger.log(null,"[DEBUG]  [" +key +"]" + ":[" + System.getProperties().getProperty(key) + "]", 4);
      }
    } catch (Exception e) {
      Logger.log(e);
    }
  }

}
