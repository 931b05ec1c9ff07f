package oracle.apps.xdo.oa.template.server;

import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ViewObject;

/**
 * Root application module of the template manager pages (TemplatesHomeCO, TemplateFilesRnCO). It
 * searches and deletes templates, and lists a template's files and translations, through named
 * view objects.
 */
public class TemplateManagerAMImpl extends OAApplicationModuleImpl
{
  public static final String RCS_ID =
    "$Header: TemplateManagerAMImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**
   * This is the default constructor (do not remove)
   */
  public TemplateManagerAMImpl()
  {
  }

  ////////////////////////////////////////////////////////////////////////////
  // Load whole data from Database
  ////////////////////////////////////////////////////////////////////////////
  public void loadData(String pViewObjectName)
  {
    findViewObject(pViewObjectName).executeQuery();
  }

  ////////////////////////////////////////////////////////////////////////////
  // Search templates
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Joins a condition for each non-blank criterion with AND, binds :1, :2 ... in order, and always
   * ends with the TEMPLATE_STATUS condition, so templates deleted (status D) are not listed. Code,
   * application, name and data source match as prefixes; the type matches exactly. Status "A"
   * means all, "Y" templates active today, "N" the others.
   */
  public void searchTemplates(String pTemplateCode,
                              String pApplicationShortName,
                              String pTemplateName,
                              String pStatus,
                              String pTemplateType,
                              String pDataSourceCode,
                              String pViewObjectName)
  {
    ViewObject vo = findViewObject(pViewObjectName);
    vo.setWhereClauseParams(null);
    vo.setWhereClause(null);

    String[] conditions = { "TEMPLATE_CODE LIKE ", "APPLICATION_SHORT_NAME LIKE ",
                            "TEMPLATE_NAME LIKE ", "TEMPLATE_TYPE_CODE = ", "DATA_SOURCE_CODE LIKE " };
    String[] values = { pTemplateCode, pApplicationShortName, pTemplateName, pTemplateType,
                        pDataSourceCode };
    StringBuffer sbWhere = new StringBuffer(100);
    Vector vctBind = new Vector();
    for (int i = 0; i < values.length; i++)
    {
      if (values[i] != null && values[i].trim().length() > 0)
      {
        vctBind.addElement(conditions[i].endsWith("LIKE ") ? values[i] + "%" : values[i]);
        sbWhere.append(conditions[i]).append(':').append(vctBind.size()).append(" AND ");
      }
    }

    if ("Y".equals(pStatus))
    {
      sbWhere.append("(trunc(START_DATE) <= trunc(sysdate) AND (trunc(END_DATE) >= trunc(sysdate) or END_DATE is null)) AND ");
    }
    else if ("N".equals(pStatus))
    {
      sbWhere.append("(trunc(END_DATE) < trunc(sysdate) or trunc(START_DATE) > trunc(sysdate)) AND ");
    }
    sbWhere.append("TEMPLATE_STATUS in ('E','L')");

    vo.setWhereClause(sbWhere.toString());
    vo.setWhereClauseParams(vctBind.toArray());
    vo.executeQuery();
  }

  ////////////////////////////////////////////////////////////////////////////
  // Delete templates
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Deletes (logically: status D) each fetched template of TemplatesVO2 whose SelectedFlag is Y,
   * then runs the search again.
   */
  public void deleteTemplates()
  {
    OAViewObject vo = (OAViewObject) findViewObject("TemplatesVO2");
    try
    {
      Row[] rows = vo.getFilteredRows("SelectedFlag", "Y");
      for (int i = 0; i < rows.length; i++)
      {
        TemplatesVORowImpl row = (TemplatesVORowImpl) rows[i];
        TemplateHelper.deleteTemplate(getAppsContext(), row.getApplicationShortName(),
                                      row.getTemplateCode());
      }
    }
    catch (SQLException e)
    {
      throw OAException.wrapperException(e);
    }
    vo.executeQuery();
  }

  ////////////////////////////////////////////////////////////////////////////
  // Query a template's files and translations
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Lists the files of a template whose MLS flag is pMlsFlag in the named view object.
   * @return whether there are any
   */
  public Boolean queryTemplateData(String pTemplateCode,
                                   String pApplicationShortName,
                                   String pMlsFlag,
                                   String pViewObjectName)
  {
    return query(pViewObjectName, new Object[] { pTemplateCode, pApplicationShortName, pMlsFlag });
  }

  /**
   * Lists the translations of a template in the named view object.
   * @return whether there are any
   */
  public Boolean queryTemplateData(String pTemplateCode,
                                   String pApplicationShortName,
                                   String pViewObjectName)
  {
    return query(pViewObjectName, new Object[] { pTemplateCode, pApplicationShortName });
  }

  private Boolean query(String pViewObjectName, Object[] pBinds)
  {
    RowSet vo = findViewObject(pViewObjectName);
    vo.setWhereClauseParams(pBinds);
    vo.executeQuery();
    return Boolean.valueOf(vo.getFetchedRowCount() > 0);
  }

  /**
   * Lists the output formats that a template of this type can be previewed in.
   */
  public void initPreviewFormat(String pTemplateType)
  {
    query("TemplateOutputPopListVO1", new Object[] { pTemplateType });
  }

  ////////////////////////////////////////////////////////////////////////////
  // Enable or disable translations, delete files
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Sets the status of each selected translation of TemplateTranslationsVO1: E for "ENABLE", D
   * for "DISABLE"; then lists the translations again.
   */
  public void updateTransStatus(String pApplicationShortName, String pTemplateCode, String pStatus)
  {
    String status = "ENABLE".equals(pStatus) ? "E" : "D";
    ViewObject vo = findViewObject("TemplateTranslationsVO1");
    try
    {
      Row[] rows = vo.getFilteredRows("SelectedFlag", "Y");
      for (int i = 0; i < rows.length; i++)
      {
        Row row = rows[i];
        LobHelper.updateLobStatus(getAppsContext(), "MLS_TEMPLATE", pApplicationShortName,
                                  pTemplateCode, (String) row.getAttribute("Language"),
                                  (String) row.getAttribute("Territory"), status);
      }
    }
    catch (SQLException e)
    {
      throw OAException.wrapperException(e);
    }
    vo.executeQuery();
  }

  /**
   * Deletes the file of each selected row of the template's files (TemplateFilesForViewVO1 and
   * VO2), then lists them again.
   */
  public void deleteTemplateFiles()
  {
    String[] names = { "TemplateFilesForViewVO1", "TemplateFilesForViewVO2" };
    try
    {
      for (int v = 0; v < names.length; v++)
      {
        Row[] rows = findViewObject(names[v]).getFilteredRows("SelectedFlag", "Y");
        for (int i = 0; i < rows.length; i++)
        {
          TemplateFilesForViewVORowImpl row = (TemplateFilesForViewVORowImpl) rows[i];
          TemplateHelper.deleteTemplateFile(getAppsContext(), row.getApplicationShortName(),
                                            row.getTemplateCode(), row.getLanguage(),
                                            row.getTerritory());
        }
      }
    }
    catch (SQLException e)
    {
      throw OAException.wrapperException(e);
    }
    for (int v = 0; v < names.length; v++)
    {
      findViewObject(names[v]).executeQuery();
    }
  }

  private AppsContext getAppsContext()
  {
    return ((OADBTransactionImpl) getOADBTransaction()).getAppsContext();
  }
}
