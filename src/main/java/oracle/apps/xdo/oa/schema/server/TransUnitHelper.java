/*
 * Moves a template's translation units between a caller's Hashtable, keyed by unit id, and the
 * xdo_trans_units, xdo_trans_unit_props and xdo_trans_unit_values tables. createTransUnits loads
 * each translatable unit and its untranslatable fragments through PL/SQL package calls, and
 * translateUnits stores only target values that are present. getTransUnits fills the caller's
 * table from a source/target outer join and reports how complete the translation is, and
 * deleteTransUnits clears all three tables for one template. The writes are committed on the JDBC
 * connection in use, so any other pending work on that connection is committed with them.
 */
package oracle.apps.xdo.oa.schema.server;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.xliff.TransUnit;
import oracle.apps.xdo.template.rtf.xliff.XLIFFProperty;
import oracle.apps.xdo.template.rtf.xliff.XLIFFTransUnit;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public class TransUnitHelper
{
  /**
   * Version header registered with VersionInfo when the class is initialised; RCS_ID_RECORDED
   * keeps the result of that call.
   */
  public static final String RCS_ID = "$Header: TransUnitHelper.java 115.0 2005/01/01 18:42:16 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  private TransUnitHelper()
  {
  }

  /**
   * Return values of getTransUnits. The result is NO_TRANS_UNITS when no row has a target,
   * ALL_TRANS_UNITS when every row has one, and PARTIAL_TRANS_UNITS when rows with and without a
   * target both occur.
   */
  public static final int ALL_TRANS_UNITS     = 0;
  public static final int PARTIAL_TRANS_UNITS = 1;
  public static final int NO_TRANS_UNITS      = 2;

  public static final int ROW_NOACTION = 0;
  public static final int ROW_UPDATED  = 1;
  public static final int ROW_INSERTED = 2;

  /**
   * Values for pExtractProperties in getTransUnits. EXTRACT_XLIFF also returns untranslated units,
   * with a null target and no property list. EXTRACT_TRANS returns only translated units, each
   * with its property values read from xdo_trans_unit_props.
   */
  public static final int EXTRACT_TRANS = 0;
  public static final int EXTRACT_XLIFF = 1;

  /**
   * Only the exact string "FORCE" selects FORCE mode; null or any other value, including "force",
   * is sent to the PL/SQL calls as NOFORCE.
   */
  public static final String CUSTOM_FORCE   = "FORCE";
  public static final String CUSTOM_NOFORCE = "NOFORCE";

  /**
   * Takes the connection, user id and login id from the AppsContext and delegates to the
   * Connection overload.
   */
  public static void createTransUnits(AppsContext acontext,
                                      String pApplicationShortName,
                                      String pTemplateCode,
                                      String pLanguage,
                                      String pTerritory,
                                      String pForce,
                                      Hashtable pTransUnits)
    throws SQLException
  {

    createTransUnits(((Context)acontext).getJDBCConnection(),
                     acontext.getUserId(),
                     acontext.getLoginId(),
                     pApplicationShortName,
                     pTemplateCode,
                     pLanguage,
                     pTerritory,
                     pForce,
                     pTransUnits);
  }

  /**
   * Each Hashtable entry is handled only if XLIFFProperty.canTranslate accepts its source text. It
   * calls load_row with the key as unit id, then calls load_trans_unit_prop once per element of
   * the unit's untranslatable list. One commit follows all entries. Hashtable enumeration order is
   * unspecified, so units load in no fixed order. An SQLException ends the loop before the commit,
   * so earlier calls stay uncommitted on the connection.
   */
  public static void createTransUnits(Connection pConnection,
                                      int pUserId,
                                      int pLoginId,
                                      String pApplicationShortName,
                                      String pTemplateCode,
                                      String pLanguage,
                                      String pTerritory,
                                      String pForce,
                                      Hashtable pTransUnits)
    throws SQLException
  {
    CallableStatement lCallStmt = null;
    TransUnit lTransUnit;
    // Binds: :1 is the integer function result, :2 to :9 are app, template, unit id, language,
    // territory, target, note and force flag. sysdate fills the slot before :10 user id and :11
    // login id.
    String lSql = "begin :1 :=  xdo_trans_units_pkg.load_row(:2, :3, :4, :5, :6, :7, :8, :9, sysdate, :10, :11); end;";
    String lSql2 = "call xdo_trans_units_pkg.load_trans_unit_prop(:1, :2, :3, :4, :5, :6, sysdate, :7, :8)";

    Vector lUntransList;
    XLIFFProperty lPropertyParser = new XLIFFProperty();
    String lForce = (CUSTOM_FORCE.equals(pForce))? "FORCE":"NOFORCE";

    try
    {
      Enumeration lKeys = pTransUnits.keys();

      while (lKeys.hasMoreElements())
      {
        // The key is the value bound as the unit id (:4) below, while pTemplateCode stays the
        // template bound as :3.
        String lTemplateCode = (String)lKeys.nextElement();
        lTransUnit = (TransUnit)pTransUnits.get(lTemplateCode);

        String lTarget = lTransUnit.getTargetValue();

        String lSource = lTransUnit.getSourceValue();

        // Units whose source text is rejected here are skipped entirely, so neither the unit nor
        // its properties are written.
        if ( lPropertyParser.canTranslate(lSource) )
        {
          // insert xdo_trans_units
          lCallStmt = pConnection.prepareCall(lSql);

          lCallStmt.registerOutParameter(1, Types.INTEGER);
          lCallStmt.setString(2, pApplicationShortName);
          lCallStmt.setString(3, pTemplateCode);
          lCallStmt.setString(4, lTemplateCode);
          lCallStmt.setString(5, pLanguage);
          lCallStmt.setString(6, pTerritory);
          lCallStmt.setString(7, lTarget);

          String lNote = lTransUnit.getNote();

          // A null or empty note is bound as SQL NULL rather than an empty string.
          if ((lNote == null) || lNote.equals(""))
          {
            lCallStmt.setNull(8, Types.VARCHAR);
          }
          else
          {
            lCallStmt.setString(8, lTransUnit.getNote());
          }

          lCallStmt.setString(9, lForce);
          lCallStmt.setInt(10, pUserId);
          lCallStmt.setInt(11, pLoginId);

          lCallStmt.execute();

          // The function result is fetched but not used, so load_row's return value has no effect
          // here.
          lCallStmt.getInt(1);

          // The statement is closed after each unit, so at most one is open at a time; the finally
          // block only has to handle the most recent one.
          lCallStmt.close();

          // insert xdo_trans_unit_props
          lUntransList = lTransUnit.getUntransList();

          if (lUntransList != null)
          {
            for (int iCounter = 0; iCounter < lUntransList.size(); iCounter++)
            {
              lCallStmt = pConnection.prepareCall(lSql2);
              lCallStmt.setString(1, pApplicationShortName);
              lCallStmt.setString(2, pTemplateCode);
              lCallStmt.setString(3, lTemplateCode);
              // The property type is the 1-based position as a string: a list of ["a","b"] is
              // stored as types "1" and "2". getTransUnits orders by prop_type when it rebuilds
              // the list.
              lCallStmt.setString(4, String.valueOf(iCounter + 1));
              lCallStmt.setString(5, (String)lUntransList.elementAt(iCounter));
              lCallStmt.setString(6, lForce);
              lCallStmt.setInt(7, pUserId);
              lCallStmt.setInt(8, pLoginId);
              lCallStmt.execute();

              lCallStmt.close();
            } // ends for loop
          } // ends untrans list check
        } // ends canTranslate check
      } // ends while hashtable has elements

      pConnection.commit();
    }
    finally
    {
      // Closes a statement left open by an exception; closing an already closed statement is a
      // no-op in JDBC. Errors from close are swallowed so the original SQLException propagates.
      if(lCallStmt != null)
      {
        try
        {
          lCallStmt.close();
        }
        catch(Exception e)
        {
        }
      }
    }
  }

  /**
   * Writes the target value of each entry through translate_row, using the context's connection,
   * user and login. Entries with a null or empty target are skipped, so existing translations are
   * not cleared. A single commit follows the loop.
   */
  public static void translateUnits(AppsContext acontext,
                                    String pApplicationShortName,
                                    String pTemplateCode,
                                    String pLanguage,
                                    String pTerritory,
                                    String pForce,
                                    Hashtable pTransUnits)
    throws SQLException
  {
    CallableStatement lCallStmt = null;

    // Binds :1 to :7 are app, template, unit id, language, territory, target and force flag.
    // sysdate is placed before :8 user id and :9 login id.
    String lSql = "call xdo_trans_units_pkg.translate_row(:1, :2, :3, :4, :5, :6, :7, sysdate, :8, :9)";
    TransUnit lTransUnit;
    Connection lConnection = ((Context)acontext).getJDBCConnection();
    String lForce = (CUSTOM_FORCE.equals(pForce))? "FORCE":"NOFORCE";

    try
    {
      Enumeration lKeys = pTransUnits.keys();

      while (lKeys.hasMoreElements())
      {
        String lUnitId = (String)lKeys.nextElement();
        lTransUnit = (TransUnit)pTransUnits.get(lUnitId);

        String lTarget = lTransUnit.getTargetValue();

        // Don't try and update translation units that do not have a target!
        if ((lTarget == null) || "".equals(lTarget))
        {
          continue;
        }

        // store the translated value of the unit
        lCallStmt = lConnection.prepareCall(lSql);
        lCallStmt.setString(1, pApplicationShortName);
        lCallStmt.setString(2, pTemplateCode);
        lCallStmt.setString(3, lUnitId);
        lCallStmt.setString(4, pLanguage);
        lCallStmt.setString(5, pTerritory);
        lCallStmt.setString(6, lTransUnit.getTargetValue());
        lCallStmt.setString(7, lForce);
        lCallStmt.setInt(8, acontext.getUserId());
        lCallStmt.setInt(9, acontext.getLoginId());

        lCallStmt.execute();
        lCallStmt.close();
      } // ends while hashtable has elements

      // COMMIT THE TRANSACTION
      lConnection.commit();
    }
    finally
    {
      if(lCallStmt != null)
      {
        try
        {
          lCallStmt.close();
        }
        catch(Exception e)
        {
        }
      }
    }
  }

  /**
   * One query reads every unit of the template with its source value and any target value for
   * pLanguage/pTerritory. Each row becomes an XLIFFTransUnit put into pTransUnits under its unit
   * id, replacing an entry with the same key. The return value rates completeness. Rows
   * translated, untranslated, translated give NO to ALL, then PARTIAL, and PARTIAL stays. Rows
   * untranslated then translated give NO, NO, then PARTIAL. No rows, or no targets at all, return
   * NO_TRANS_UNITS.
   */
  public static int getTransUnits(Connection pConnection,
                                  String pApplicationShortName,
                                  String pTemplateCode,
                                  String pLanguage,
                                  String pTerritory,
                                  int pExtractProperties,
                                  Hashtable pTransUnits)
    throws SQLException
  {
    StringBuffer lTransUnitsSQL = new StringBuffer("select tu.unit_id, ");

    lTransUnitsSQL.append("  source.value,");
    lTransUnitsSQL.append("  target.value,");
    lTransUnitsSQL.append("  target.unit_id, ");
    lTransUnitsSQL.append("  tu.note ");
    lTransUnitsSQL.append(" from xdo_templates_b xtb, ");
    lTransUnitsSQL.append("  xdo_trans_units tu,");
    lTransUnitsSQL.append("  xdo_trans_unit_values source,");
    lTransUnitsSQL.append("  xdo_trans_unit_values target");
    lTransUnitsSQL.append(" where xtb.application_short_name = :1");
    lTransUnitsSQL.append("  and xtb.template_code = :2");
    lTransUnitsSQL.append("  and tu.application_short_name = xtb.application_short_name ");
    lTransUnitsSQL.append("  and tu.template_code = xtb.template_code ");
    lTransUnitsSQL.append("  and source.application_short_name = tu.application_short_name");
    lTransUnitsSQL.append("  and source.template_code = tu.template_code");
    lTransUnitsSQL.append("  and source.unit_id = tu.unit_id");
    // Source values are taken in the template's own mls_language and mls_territory, not in the
    // requested language.
    lTransUnitsSQL.append("  and source.language = xtb.mls_language");
    lTransUnitsSQL.append("  and source.territory = xtb.mls_territory");
    // The (+) outer join keeps units that have no target row; target.unit_id then comes back null,
    // which is how untranslated rows are detected.
    lTransUnitsSQL.append("  and target.application_short_name (+) = tu.application_short_name");
    lTransUnitsSQL.append("  and target.template_code (+) = tu.template_code");
    lTransUnitsSQL.append("  and target.unit_id (+) = tu.unit_id");
    lTransUnitsSQL.append("  and target.language (+) = :3");
    lTransUnitsSQL.append("  and target.territory (+)= :4");

    StringBuffer lPropertySQL = new StringBuffer("select prop_value");
    lPropertySQL.append(" from xdo_trans_unit_props");
    lPropertySQL.append(" where application_short_name = :1");
    lPropertySQL.append("  and template_code = :2");
    lPropertySQL.append("  and unit_id = :3");
    lPropertySQL.append(" order by prop_type");

    PreparedStatement lTransUnitStmt = null;
    PreparedStatement lPropStmt = null;
    Statement lStmt = null;

    ResultSet lTransUnitRS = null;
    ResultSet lPropRS = null;

    int lExtractType;
    TransUnit lTransUnit;
    Vector lUntransList;

    lExtractType = NO_TRANS_UNITS;
    boolean lHasUntrans = false;

    try
    {
      lTransUnitStmt = pConnection.prepareStatement(lTransUnitsSQL.toString());

      lTransUnitStmt.setString(1, pApplicationShortName);
      lTransUnitStmt.setString(2, pTemplateCode);
      lTransUnitStmt.setString(3, pLanguage);
      lTransUnitStmt.setString(4, pTerritory);

      lTransUnitRS = lTransUnitStmt.executeQuery();

      while (lTransUnitRS.next())
      {
        String lUnitId = lTransUnitRS.getString(1);

        // Only read so wasNull can report whether a target row matched; the value itself is not
        // needed.
        lTransUnitRS.getString(4);

        // no target row exists for the requested language and territory
        if (lTransUnitRS.wasNull())
        {
          // Under EXTRACT_TRANS untranslated units are not put into the table, but they still
          // affect the returned completeness code.
          if (pExtractProperties == EXTRACT_XLIFF)
          {
            lTransUnit = new XLIFFTransUnit(lUnitId,
                                            lTransUnitRS.getString(2),
                                            lTransUnitRS.getString(5), -1,
                                            null);
            lTransUnit.setTargetValue(null);
            pTransUnits.put(lUnitId, lTransUnit);
          }

          // This flag records an earlier untranslated row. It lets a later translated row move the
          // result from NO to PARTIAL instead of ALL.
          lHasUntrans = true;

          if (lExtractType == ALL_TRANS_UNITS)
          {
            lExtractType = PARTIAL_TRANS_UNITS;
          }
        }
        else
        {
          lUntransList = null;

          // Property values are queried only for EXTRACT_TRANS, with one prepared statement per
          // translated unit, closed before the next. EXTRACT_XLIFF units get a null list.
          if (pExtractProperties == EXTRACT_TRANS)
          {
            lUntransList = new Vector();

            lPropStmt = pConnection.prepareStatement(lPropertySQL.toString());
            lPropStmt.setString(1, pApplicationShortName);
            lPropStmt.setString(2, pTemplateCode);
            lPropStmt.setString(3, lUnitId);
            lPropRS = lPropStmt.executeQuery();

            while (lPropRS.next())
            {
              lUntransList.addElement(lPropRS.getString(1));
            }

            lPropRS.close();
            lPropStmt.close();
          }

          lTransUnit = new XLIFFTransUnit(lUnitId,
                                          lTransUnitRS.getString(2),
                                          lTransUnitRS.getString(5), -1,
                                          lUntransList);
          lTransUnit.setTargetValue(lTransUnitRS.getString(3));

          pTransUnits.put(lUnitId, lTransUnit);

          // The result only moves forward: NO becomes ALL or PARTIAL, ALL becomes PARTIAL, and
          // PARTIAL is never changed back.
          if (lExtractType == NO_TRANS_UNITS)
          {
            lExtractType = lHasUntrans ? PARTIAL_TRANS_UNITS : ALL_TRANS_UNITS;
          }
        }
      }

      lTransUnitRS.close();
      lTransUnitStmt.close();
    }
    finally
    {
      // Releases whatever the try block left open after an exception.
      if (lPropRS != null)
      {
        lPropRS.close();
        lPropRS = null;
      }

      if (lTransUnitRS != null)
      {
        lTransUnitRS.close();
        lTransUnitRS = null;
      }

      if (lPropStmt != null)
      {
        lPropStmt.close();
        lPropStmt = null;
      }

      if (lTransUnitStmt != null)
      {
        lTransUnitStmt.close();
        lTransUnitStmt = null;
      }

      if (lStmt != null)
      {
        lStmt.close();
        lStmt = null;
      }
    }

    return lExtractType;
  }

  /**
   * Deletes the template's rows from XDO_TRANS_UNITS and XDO_TRANS_UNIT_PROPS, then its values
   * through deleteTransUnitValues. No commit is issued here; the commit in deleteTransUnitValues,
   * on the connection it gets from the same context, finishes the work.
   */
  public static void deleteTransUnits(AppsContext acontext,
                                      String pApplicationShortName,
                                      String pTemplateCode)
    throws SQLException
  {
    CallableStatement lCallStmt = null;

    try
    {
      Connection lConnection = ((Context)acontext).getJDBCConnection();

      lCallStmt = null;

      // A plain DELETE run through prepareCall; matching zero rows is not an error, and the update
      // count is ignored.
      lCallStmt = lConnection.prepareCall("DELETE FROM XDO_TRANS_UNITS " +
                                          "WHERE APPLICATION_SHORT_NAME = :1" +
                                          " AND TEMPLATE_CODE = :2 ");

      lCallStmt.setString(1, pApplicationShortName);
      lCallStmt.setString(2, pTemplateCode);

      lCallStmt.executeUpdate();
      lCallStmt.close();

      lCallStmt = null;

      lCallStmt = lConnection.prepareCall("DELETE FROM XDO_TRANS_UNIT_PROPS " +
                                          "WHERE APPLICATION_SHORT_NAME = :1" +
                                          " AND TEMPLATE_CODE = :2 ");

      lCallStmt.setString(1, pApplicationShortName);
      lCallStmt.setString(2, pTemplateCode);

      lCallStmt.executeUpdate();
      lCallStmt.close();

      lCallStmt = null;

      deleteTransUnitValues(acontext, pApplicationShortName, pTemplateCode);
    }
    finally
    {
      if (lCallStmt != null)
      {
        try
        {
          lCallStmt.close();
          lCallStmt = null;
        }
        catch (Exception e)
        {
        }
        finally
        {
          lCallStmt = null;
        }
      }
    }
  }

  /**
   * Deletes every value row of the template in every language and territory, source values
   * included, then commits.
   */
  public static void deleteTransUnitValues(AppsContext acontext,
                                           String pApplicationShortName,
                                           String pTemplateCode)
    throws SQLException
  {
    CallableStatement lCallStmt = null;

    try
    {
      Connection lConnection = ((Context)acontext).getJDBCConnection();

      lCallStmt = null;

      lCallStmt = lConnection.prepareCall("DELETE FROM XDO_TRANS_UNIT_VALUES " +
                                          "WHERE APPLICATION_SHORT_NAME = :1" +
                                          " AND TEMPLATE_CODE = :2 ");

      lCallStmt.setString(1, pApplicationShortName);
      lCallStmt.setString(2, pTemplateCode);

      lCallStmt.executeUpdate();

      lConnection.commit();
    }
    finally
    {
      if (lCallStmt != null)
      {
        try
        {
          lCallStmt.close();
          lCallStmt = null;
        }
        catch (Exception e)
        {
        }
        finally
        {
          lCallStmt = null;
        }
      }
    }
  }

}
