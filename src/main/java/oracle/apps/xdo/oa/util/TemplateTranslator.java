package oracle.apps.xdo.oa.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.apps.xdo.oa.schema.server.TransUnitHelper;
import oracle.apps.xdo.oa.schema.server.TypeDefinitions;
import oracle.apps.xdo.oa.schema.server.XdoLobsInputStream;
import oracle.apps.xdo.template.rtf.xliff.XLIFFUtil;

/**
 * Builds the translated templates (XDO_LOBS rows of LOB_TYPE MLS_TEMPLATE).
 *
 * A translatable template has a base locale (MLS_LANGUAGE/MLS_TERRITORY of XDO_TEMPLATES_B);
 * its XSL-FO in that locale (LOB_TYPE TEMPLATE) carries the ids of its translation units. For
 * each other locale that has translated values in XDO_TRANS_UNIT_VALUES the translations are
 * merged into a copy of the base XSL-FO, which is stored as that locale's MLS_TEMPLATE, with
 * TRANS_COMPLETE Y when every unit is translated and N when only some are.
 * TemplateInputStream then serves it for that locale.
 */
public class TemplateTranslator implements TypeDefinitions
{
  public static final String RCS_ID = "$Header: TemplateTranslator.java 115.0 2005/01/01 18:42:16 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  private static final String PROGRAM = "TemplateTranslator";

  // private constructor
  private TemplateTranslator()
  {
  }

  /**
   * Builds the translated templates of every translatable template.
   *
   * @param pLanguage  the language to build, or null for every translated language
   * @param pTerritory the territory to build, or null for every translated territory
   */
  public static void createMLSTemplates(AppsContext pAC,
                                        String pLanguage,
                                        String pTerritory)
    throws XDOException, SQLException
  {
    createForTemplates(pAC, null, pLanguage, pTerritory);
  }

  /**
   * Builds the translated templates of every translatable template of one application.
   */
  public static void createMLSTemplates(AppsContext pAC,
                                        String pAppName,
                                        String pLanguage,
                                        String pTerritory)
    throws XDOException, SQLException
  {
    createForTemplates(pAC, pAppName, pLanguage, pTerritory);
  }

  /**
   * Builds the translated templates of one template. A template without a base locale has no
   * translations, and nothing is done.
   *
   * @param pLanguage  the language to build, or null for every translated language
   * @param pTerritory the territory to build, or null for every translated territory
   */
  public static void createMLSTemplates(AppsContext pAC,
                                        String pAppName,
                                        String pTemplateCode,
                                        String pLanguage,
                                        String pTerritory)
    throws Exception
  {
    Connection conn = ((Context) pAC).getJDBCConnection();

    String[] base = getMLSLocale(conn, pAppName, pTemplateCode);
    if (base == null)
    {
      Logger.log("TemplateTranslator.createMLSTemplates(): " + pAppName + "." + pTemplateCode +
                 " is not translatable.", 1);
      return;
    }

    Vector locales = getTranslatedLocales(conn, pAppName, pTemplateCode, base[0], base[1],
                                          pLanguage, pTerritory);
    if (locales.size() == 0)
    {
      Logger.log("TemplateTranslator.createMLSTemplates(): no translations for " + pAppName +
                 "." + pTemplateCode, 1);
      return;
    }

    // The base XSL-FO is read once and merged for each locale.
    XdoLobsInputStream baseStream =
      new XdoLobsInputStream(pAC, LOB_TYPE_TEMPLATE, pAppName, pTemplateCode, base[0], base[1]);
    byte[] baseFO = baseStream.readAllBytes();
    String fileName = baseStream.getFileName();
    baseStream.close();

    for (int i = 0; i < locales.size(); i++)
    {
      String[] locale = (String[]) locales.elementAt(i);
      Hashtable units = new Hashtable();
      int extracted = TransUnitHelper.getTransUnits(conn, pAppName, pTemplateCode,
                                                    locale[0], locale[1],
                                                    TransUnitHelper.EXTRACT_TRANS, units);

      LobHelper.deleteMLSTemplates(pAC, pAppName, pTemplateCode, locale[0], locale[1]);
      if (extracted == TransUnitHelper.NO_TRANS_UNITS)
      {
        continue;
      }

      ByteArrayOutputStream out = new ByteArrayOutputStream(baseFO.length + 1024);
      XLIFFUtil.mergeTransUnits(new ByteArrayInputStream(baseFO), units, out,
                                locale[0], locale[1]);

      LobHelper.createLob(pAC, LOB_TYPE_MLS_TEMPLATE, pAppName, pTemplateCode,
                          locale[0], locale[1], fileName, XDO_FILE_TYPE_XSL_FO,
                          FILE_STATUS_ENABLED, "text/xml", PROGRAM, "",
                          new ByteArrayInputStream(out.toByteArray()));
      setTransComplete(pAC, pAppName, pTemplateCode, locale[0], locale[1],
                       (extracted == TransUnitHelper.ALL_TRANS_UNITS)
                         ? MLS_TRANS_COMPLETE : MLS_TRANS_PARTIAL);

      Logger.log("TemplateTranslator.createMLSTemplates(): created the " + locale[0] + "-" +
                 locale[1] + " template of " + pAppName + "." + pTemplateCode, 1);
    }
  }

  /**
   * Runs the one-template form for each translatable template (of the application, when one is
   * given). A template that fails is logged and the others are still built; the failures are
   * then reported together.
   */
  private static void createForTemplates(AppsContext pAC,
                                         String pAppName,
                                         String pLanguage,
                                         String pTerritory)
    throws XDOException, SQLException
  {
    Connection conn = ((Context) pAC).getJDBCConnection();
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT APPLICATION_SHORT_NAME, TEMPLATE_CODE FROM XDO_TEMPLATES_B ");
    sql.append("WHERE MLS_LANGUAGE IS NOT NULL AND MLS_TERRITORY IS NOT NULL ");
    if (pAppName != null)
      sql.append("AND APPLICATION_SHORT_NAME = :1 ");
    sql.append("ORDER BY APPLICATION_SHORT_NAME, TEMPLATE_CODE");

    Vector templates = new Vector();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = conn.prepareStatement(sql.toString());
      if (pAppName != null)
        ps.setString(1, pAppName);
      rs = ps.executeQuery();
      while (rs.next())
      {
        templates.addElement(new String[] { rs.getString(1), rs.getString(2) });
      }
    }
    finally
    {
      close(rs, ps);
    }

    StringBuffer failed = new StringBuffer();
    for (int i = 0; i < templates.size(); i++)
    {
      String[] t = (String[]) templates.elementAt(i);
      try
      {
        createMLSTemplates(pAC, t[0], t[1], pLanguage, pTerritory);
      }
      catch (Exception e)
      {
        Logger.log("TemplateTranslator: translating " + t[0] + "." + t[1] + " failed", 5);
        Logger.log(e);
        failed.append(failed.length() > 0 ? ", " : "").append(t[0]).append('.').append(t[1]);
      }
    }
    if (failed.length() > 0)
    {
      throw new XDOException("Translated templates could not be created for " + failed);
    }
  }

  /**
   * The base locale {language, territory} of the template, or null when it has none.
   */
  private static String[] getMLSLocale(Connection pConn, String pAppName, String pTemplateCode)
    throws SQLException
  {
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = pConn.prepareStatement("SELECT MLS_LANGUAGE, MLS_TERRITORY FROM XDO_TEMPLATES_B " +
                                  "WHERE APPLICATION_SHORT_NAME = :1 AND TEMPLATE_CODE = :2");
      ps.setString(1, pAppName);
      ps.setString(2, pTemplateCode);
      rs = ps.executeQuery();
      if (rs.next())
      {
        String lang = rs.getString(1);
        String terr = rs.getString(2);
        if (lang != null && terr != null)
        {
          return new String[] { lang, terr };
        }
      }
      return null;
    }
    finally
    {
      close(rs, ps);
    }
  }

  /**
   * The locales {language, territory} other than the base that hold translated values of the
   * template, limited to the given language and territory when they are not null.
   */
  private static Vector getTranslatedLocales(Connection pConn,
                                             String pAppName,
                                             String pTemplateCode,
                                             String pBaseLanguage,
                                             String pBaseTerritory,
                                             String pLanguage,
                                             String pTerritory)
    throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT DISTINCT LANGUAGE, TERRITORY FROM XDO_TRANS_UNIT_VALUES ");
    sql.append("WHERE APPLICATION_SHORT_NAME = :1 AND TEMPLATE_CODE = :2 ");
    sql.append("AND NOT (LANGUAGE = :3 AND TERRITORY = :4) ");
    if (pLanguage != null)
      sql.append("AND LANGUAGE = :5 ");
    if (pTerritory != null)
      sql.append("AND TERRITORY = :6 ");
    sql.append("ORDER BY LANGUAGE, TERRITORY");

    Vector locales = new Vector();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = pConn.prepareStatement(sql.toString());
      ps.setString(1, pAppName);
      ps.setString(2, pTemplateCode);
      ps.setString(3, pBaseLanguage);
      ps.setString(4, pBaseTerritory);
      int i = 5;
      if (pLanguage != null)
        ps.setString(i++, pLanguage);
      if (pTerritory != null)
        ps.setString(i++, pTerritory);
      rs = ps.executeQuery();
      while (rs.next())
      {
        locales.addElement(new String[] { rs.getString(1), rs.getString(2) });
      }
    }
    finally
    {
      close(rs, ps);
    }
    return locales;
  }

  /**
   * Sets TRANS_COMPLETE of the translated template and commits.
   */
  private static void setTransComplete(AppsContext pAC,
                                       String pAppName,
                                       String pTemplateCode,
                                       String pLanguage,
                                       String pTerritory,
                                       String pComplete)
    throws SQLException
  {
    Connection conn = ((Context) pAC).getJDBCConnection();
    PreparedStatement ps = null;
    try
    {
      ps = conn.prepareStatement("UPDATE XDO_LOBS SET TRANS_COMPLETE = :1 " +
                                 "WHERE LOB_TYPE = :2 AND APPLICATION_SHORT_NAME = :3 " +
                                 "AND LOB_CODE = :4 AND LANGUAGE = :5 AND TERRITORY = :6");
      ps.setString(1, pComplete);
      ps.setString(2, LOB_TYPE_MLS_TEMPLATE);
      ps.setString(3, pAppName);
      ps.setString(4, pTemplateCode);
      ps.setString(5, pLanguage);
      ps.setString(6, pTerritory);
      ps.executeUpdate();
      conn.commit();
    }
    finally
    {
      close(null, ps);
    }
  }

  private static void close(ResultSet pRS, PreparedStatement pPS)
  {
    try
    {
      if (pRS != null)
        pRS.close();
    }
    catch (SQLException e)
    {
      // nothing to do on close
    }
    try
    {
      if (pPS != null)
        pPS.close();
    }
    catch (SQLException e)
    {
      // nothing to do on close
    }
  }
}
