/*
 * Finds a stored template for an application short name and template code, picks the best of its
 * language and territory variants, checks its dates and status, and loads the whole BLOB into
 * memory. Every constructor ends in initStream, which records the request, runs one query over the
 * lob and template base tables, ranks each returned row, moves back to the winner, validates it
 * and copies its bytes into the inherited mIn. After construction the getters report the type,
 * type code, alias flag, language and territory of the row actually chosen, which can be the
 * template's default rather than the one requested. Keys in the passed Properties can forbid
 * fallback, switch off date validation or pick the preferred lob type.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.oa.util.PropertyManager;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleResultSet;

/**
 * An input stream that reads a template BLOB into memory and provides
 *  additional fields to access the template type, code, language and
 *  territory of the template that was found.
 */
public class TemplateInputStream extends LobInputStream
{
  public final static String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/oa/schema/server/TemplateInputStream.java,v 1.21 2004/10/11 22:34:15 devuser Exp $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * Holds each row's LOB_TYPE while rows are scanned, then is set again from the chosen row.
   */
  private String  mTemplateType;
  private String  mTemplateTypeCode;
  private String  mAppName;
  private String  mTemplateCode;
  private String  mLanguage;
  private String  mTerritory;
  /**
   * May be null; every read of it in initStream checks for null first.
   */
  private Properties mProps;
  /**
   * True only when the chosen row's USE_ALIAS_TABLE is exactly "Y".
   */
  private boolean useAliasTable;

  /**
   * These keys match the literal strings initStream looks up in the passed Properties.
   */
  protected static final String VALIDATION_MODE = "oa-date-validation";
  protected static final String FALLBACK_MODE = "oa-fallback";
  protected static final String LOB_TYPE = "oa-lob-type";

  /**
   * Constructor. Language and territory are taken from the given AppsContext.
   */
  public TemplateInputStream(AppsContext ctx, String appShortName,
                           String templateCode,
                           Properties param_values
                          ) throws XDOException
  {
    // Holds the ISO codes, with the language at position 0 and the territory at position 1.
    String variables[] = null;
    try {
      // If the context has no NLS language, or that language maps to no language code, the current
      // language code is used instead.
      if (ctx.getNLSLanguage() == null ||
          ctx.getLangCode(ctx.getNLSLanguage()) == null) {
        variables =
          oracle.apps.xdo.oa.util.OAHelper.getISOCodes(ctx,
                                                       ctx.getCurrLangCode());
      }
      else {
        variables =
          oracle.apps.xdo.oa.util.OAHelper.getISOCodes(ctx,
                                                       ctx.getLangCode(ctx.getNLSLanguage()));
      }
    } catch (SQLException exception) {
      throw new XDOException(exception);
    }

    // A missing mapping stops construction here, because no language is left to search on.
    if (variables == null) {
      throw new XDOException("Given AppsContext doesn't provide enough language/territory information.");
    }

    String language = variables[0];
    String territory = variables[1];

    initStream(ctx, appShortName, templateCode, language, territory, param_values);

  }

  /**
   * Constructor with explicit language and territory.
   * @param ctx
   * @param appShortName
   * @param templateCode
   * @param language
   * @param territory
   */
  public TemplateInputStream(AppsContext ctx,
                             String appShortName,
                             String templateCode,
                             String language, String territory
                           ) throws XDOException {
    // Passing null properties means the defaults apply: preferred lob type TEMPLATE, fallback
    // allowed, and date checks governed only by xdo.TemplateValidation.
    initStream(ctx, appShortName, templateCode, language, territory, null);
  }

  /**
   * Constructor with explicit language, territory and properties.
   * @param ctx
   * @param appShortName
   * @param templateCode
   * @param language
   * @param territory
   * @param param_values
   */
  public TemplateInputStream(AppsContext ctx,
                             String appShortName,
                             String templateCode,
                             String language, String territory,
                             Properties param_values
                           ) throws XDOException {
    initStream(ctx, appShortName, templateCode, language, territory, param_values);
  }

  /**
   * Finds the best matching template and reads it into memory.
   * @param ctx
   * @param appShortName
   * @param templateCode
   * @param language
   * @param territory
   * @param param_values
   */
  private void initStream(AppsContext ctx, String appShortName,
                          String templateCode,
                          String language, String territory,
                          Properties param_values
                        ) throws XDOException {
    // Language and territory start as the requested values and are later replaced by the values of
    // the row that was chosen.
    mAppName = appShortName;
    mTemplateCode = templateCode;
    mLanguage = language;
    mTerritory = territory;
    mProps = param_values;

    // Returns every TEMPLATE or MLS_TEMPLATE lob of this application and code whose language and
    // territory are an exact match, the requested language with territory "00", or the template's
    // default pair. One row can satisfy more than one of these, so the ranking happens in Java
    // below.
    String sql =
    "SELECT L.FILE_DATA FILE_DATA, " +
          "DBMS_LOB.GETLENGTH(L.FILE_DATA) FILE_LENGTH, " +
          "L.LANGUAGE LANGUAGE, " +
          "L.TERRITORY TERRITORY, " +
          "B.DEFAULT_LANGUAGE DEFAULT_LANGUAGE, " +
          "B.DEFAULT_TERRITORY DEFAULT_TERRITORY," +
          "B.TEMPLATE_TYPE_CODE TEMPLATE_TYPE_CODE, " +
          "B.USE_ALIAS_TABLE USE_ALIAS_TABLE, " +
          "B.START_DATE START_DATE, " +
          "B.END_DATE END_DATE, " +
          "B.TEMPLATE_STATUS TEMPLATE_STATUS, " +
          "B.USE_ALIAS_TABLE USE_ALIAS_TABLE, " +
          "L.LOB_TYPE LOB_TYPE " +
      "FROM XDO_LOBS L, " +
          "XDO_TEMPLATES_B B " +
    "WHERE (L.LOB_TYPE = 'TEMPLATE' " +
        "OR L.LOB_TYPE = 'MLS_TEMPLATE') " +
      "AND L.APPLICATION_SHORT_NAME= :1 " +
      "AND L.LOB_CODE = :2 " +
      "AND L.APPLICATION_SHORT_NAME = B.APPLICATION_SHORT_NAME " +
      "AND L.LOB_CODE = B.TEMPLATE_CODE " +
      "AND  ( (L.LANGUAGE = :3 AND L.TERRITORY = :4 ) " +
         "OR  (L.LANGUAGE = :5 AND L.TERRITORY = :6) " +
         "OR  (L.LANGUAGE= B.DEFAULT_LANGUAGE " +
                  "AND L.TERRITORY= B.DEFAULT_TERRITORY " +
             ")" +
         "    ) ";
    
    // Receives the BLOB length from FILE_LENGTH of the chosen row.
    int max = -1;
    java.io.InputStream is = null;
    CallableStatement cstmt = null;
    ResultSet rs = null;

    try {
      // The scroll-insensitive cursor is needed so that rs.absolute can return to the chosen row
      // after the full scan.
      cstmt =
        ((OracleConnection) ((Context) ctx).getJDBCConnection()).prepareCall(sql,
                                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                ResultSet.CONCUR_READ_ONLY);
      cstmt.setString(1,mAppName);
      cstmt.setString(2,mTemplateCode);
      cstmt.setString(3,mLanguage);
      cstmt.setString(4,mTerritory);
      cstmt.setString(5,mLanguage);
      // Territory "00" marks the variant for the language alone, which ranks just below the exact
      // territory.
      cstmt.setString(6,"00");
      rs = cstmt.executeQuery();
      // Both counters are 1-based so they match rs.absolute. If no row matches, index stays 1, but
      // min stays 7 and the check below throws before index is used.
      int index = 1;
      int tmp_index = 1;
      int min = 7;
      // min (priority of the best row so far, lower is better)
      // 1: NL+NM (if type = mTemplateType)
      // 2: NL+NM (if type != mTemplateType)
      // 3: NL+DM (if type = mTemplateType)
      // 4: NL+DM (if type != mTemplateType)
      // 5: DL+DM (if type = mTemplateType)
      // 6: DL+DM (if type != mTemplateType)
      // 7: no matching row
      String lobType = "TEMPLATE";
      // Rows whose LOB_TYPE differs from this preferred type rank one step worse at each match
      // level.
      if(mProps!=null && mProps.get("oa-lob-type")!=null)
          lobType = (String)mProps.get("oa-lob-type");

      while (rs.next()) {
        String rowLanguage = rs.getString("LANGUAGE");
        String rowTerritory = rs.getString("TERRITORY");
        String defaultL = rs.getString("DEFAULT_LANGUAGE");
        String defaultT = rs.getString("DEFAULT_TERRITORY");
        mTemplateType = rs.getString("LOB_TYPE");

        // An exact match of the preferred type sets rank 1 with no test, since nothing ranks
        // better, so a later such row replaces an earlier one. The other levels use strict
        // comparisons, so the first row keeps the slot. Example: with request en/US and preferred
        // type TEMPLATE, row 1 (en, 00, TEMPLATE) gets rank 3, then row 2 (en, US, MLS_TEMPLATE)
        // gets rank 2 and becomes index 2.
        if (rowLanguage.equals(mLanguage)) {
            if (rowTerritory.equals(mTerritory)) {
                if(lobType.equals(mTemplateType)){
                  min = 1;
                  index = tmp_index;
                }
                else{
                    if (min > 2) {
                        min = 2;
                        index = tmp_index;
                    }
                }
            } else if (rowTerritory.equals("00")) {
                if(lobType.equals(mTemplateType)){
                    if ( min > 3) {
                        min = 3;
                        index = tmp_index;
                    }
                }
                else{
                    if (min > 4) {
                        min = 4;
                        index = tmp_index;
                    }
                }
            }
        }

        // Checked apart from the branch above, so a row matching both the requested language and
        // the default pair keeps its better rank, because of the min > 5 and min > 6 tests.
        if (rowLanguage.equals(defaultL) && rowTerritory.equals(defaultT)) {
            if(lobType.equals(mTemplateType)){
                  if ( min > 5) {
                      min = 5;
                      index = tmp_index;
                  }
            }
            else{
                if (min > 6) {
                    min = 6;
                    index = tmp_index;
                }
            }
        }
        tmp_index++;
      }

      // Fails when no row matched. It also fails when oa-fallback is "false" and the best rank is
      // worse than 2, meaning no row has the exact language and territory. In the example above,
      // if row 2 were missing, rank 3 with fallback "false" would throw.
      if (min == 7 || ((mProps != null)
                        && (mProps.get("oa-fallback") != null)
                        && (((String)mProps.get("oa-fallback")).equals("false")
                          )
                     )
                   && (min >2)
                    )
          throw new SQLException("No corresponding LOB data found :" + sql);

      // Every later column read refers to the chosen row from here on.
      rs.absolute(index);

        //
        // Start Date and End Date validation as a default
        //
      if(mProps == null)
          Logger.log(this,"initStream(): mProps is null",1);
      else
          Logger.log(this, "initStream(): oa-date-validation: " + mProps.get("oa-date-validation"),1);
      Logger.log(this, "initStream(): xdo.TemplateValidation: " + PropertyManager.getProperty("xdo.TemplateValidation"),1);
      // Validation stays on unless the global xdo.TemplateValidation property or this call's
      // oa-date-validation is the string "false".
      if((PropertyManager.getProperty("xdo.TemplateValidation") != null &&
          PropertyManager.getProperty("xdo.TemplateValidation").equals("false"))
           || (mProps != null  && mProps.get("oa-date-validation")!=null
            && ((String)mProps.get("oa-date-validation")).equals("false") )
           ) {
          Logger.log(this, "initStream(): template validation is off",1);
      }
      else {
          Logger.log(this, "initStream(): template validation is on",1);
          // Built from the current time, so the start and end dates are compared against now.
          java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
          // Validate START_DATE, END_DATE and TEMPLATE_STATUS
          if (rs.getDate("START_DATE").after(currentDate)) {
             throw new TemplateNotYetValidException(
                            "START_DATE is still not coming yet.");
          }
          // A null END_DATE means the template never expires.
          if (rs.getDate("END_DATE") != null
                && rs.getDate("END_DATE").before(currentDate)) {
             throw new TemplateExpiredException("END_DATE has passed.");
          }
          // Status "D" is treated as disabled and rejected.
          if (rs.getString("TEMPLATE_STATUS").equals("D")) {
             throw new StatusDisabledException(
                            "This template is currently disabled.");
          }
      }

      is = ((OracleResultSet) rs).getBLOB(1).getBinaryStream();
      // Columns 1 and 2 are FILE_DATA and FILE_LENGTH by their position in the SELECT, so
      // reordering that list breaks both reads.
      max = rs.getInt(2);

      mTemplateTypeCode = rs.getString("TEMPLATE_TYPE_CODE");
      // Reset here because the scan loop left the LOB_TYPE of the last row, not the chosen one.
      mTemplateType = rs.getString("LOB_TYPE");
      if ("Y".equals(rs.getString("USE_ALIAS_TABLE"))) {
        useAliasTable = true;
      }
      else {
        useAliasTable = false;
      }
      // Overwritten so that getLanguage and getTerritory report the variant found, for example a
      // default language instead of the one requested.
      mLanguage = rs.getString("LANGUAGE");
      mTerritory = rs.getString("TERRITORY");

      // The whole BLOB is copied into a byte array, so the statement and result set can be closed
      // and the stream no longer depends on the connection.
      mIn = new ByteArrayInputStream(readStream(is,max));
      is.close();
      rs.close();
      cstmt.close();
      rs = null;
      cstmt = null;

    } catch (Exception exception) {
      // Each close is in its own try, so a null resource or a failed close does not skip the
      // others. The original exception is then wrapped in an XDOException.
      try {
        is.close();
      } catch (Exception localException) {
      }
      try {
        mIn.close();
      } catch (Exception localException) {
      }
      try {
        rs.close();
      } catch (Exception localException) {
      }
      try {
        cstmt.close();
      } catch (Exception localException) {
      } finally {
        is = null;
        rs = null;
        mIn = null;
        cstmt = null;
      }
      throw new XDOException(exception);
    }
  }

  /**
   * Returns the template type of the instance template
   */
  public String getTemplateType()
  {
    return mTemplateType;
  }

  /**
   * Returns the template type code of the instance template
   */
  public String getTemplateTypeCode()
  {
    return mTemplateTypeCode;
  }

  /**
   * Returns the template code of the instance template
   */
  public String getTemplateCode()
  {
    return mTemplateCode;
  }

  /**
   * Returns the flag of using Alias table.
   */
  public boolean useAliasTable()
  {
    return useAliasTable;
  }

  /**
   * Returns the Application Short name of the instance template
   */
  public String getAppsShortName()
  {
    return mAppName;
  }

  /**
   * Returns the language of the instance template
   */
  public String getLanguage()
  {
    return mLanguage;
  }

  /**
   * Returns the territory of the instance template
   */
  public String getTerritory()
  {
    return mTerritory;
  }

  /**
   * Always returns null; no AppsContext is kept by this stream.
   */
  public AppsContext getAppsContext()
  {
    // No context is stored by this stream, so there is nothing to return.
    return null;
  }

}
