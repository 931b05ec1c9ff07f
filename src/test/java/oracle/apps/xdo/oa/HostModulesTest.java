/*
 * Builds the host pages' application modules by their full definition names and invokes their
 * methods by name, as their pages do. They run against a HostStore created fresh for each test,
 * holding data definition INVOICES with templates INV_FO and INV_RTF and finished request 4711.
 * Results are read from the view objects the modules fill, or from SQL counts over the definition
 * tables.
 */
package oracle.apps.xdo.oa;

import static org.junit.Assert.assertEquals;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.Statement;

import com.sun.java.util.collections.HashMap;

import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.server.OAApplicationModuleUtil;
import oracle.apps.xdo.oa.common.server.CPTemplateListingVORowImpl;
import oracle.apps.xdo.oa.datasource.server.DsDefinitionsVORowImpl;
import oracle.apps.xdo.oa.template.server.TemplatesVORowImpl;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.domain.Date;

import org.junit.Rule;
import org.junit.Test;

/**
 * The host pages' application modules, each made from its definition and called by name as its
 * page calls it, on a store with two templates of one data definition and a finished request.
 */
public class HostModulesTest
{
  /**
   * This is a JUnit rule, so each test gets a new database and context, and no deletion carries
   * over into the next test.
   */
  @Rule
  public HostStore mStore = new HostStore();

  private OAApplicationModule module(String definition)
  {
    // The definition name is appended to the package prefix. For example,
    // "template.server.TemplateManagerAM" becomes
    // oracle.apps.xdo.oa.template.server.TemplateManagerAM.
    return OAApplicationModuleUtil.getOAApplicationModule(mStore.ctx, "oracle.apps.xdo.oa." + definition);
  }

  /** The template manager searches by a code prefix, ignoring blank criteria, and deletes. */
  @Test
  public void templateManagerSearchesAndDeletes()
  {
    OAApplicationModule am = module("template.server.TemplateManagerAM");
    RowSet vo = (RowSet) am.findViewObject("TemplatesVO2");

    // The last argument names the view object to fill. "INV_R" matches only INV_RTF, while " ", ""
    // and null leave their criteria out.
    am.invokeMethod("searchTemplates", new Serializable[] {"INV_R", " ", null, "A", "", null, "TemplatesVO2"});
    assertEquals("INV_RTF", codes(vo));
    // With the shorter prefix "INV" and data definition INVOICES, both templates come back.
    am.invokeMethod("searchTemplates", new Serializable[] {"INV", null, null, "Y", null, "INVOICES", "TemplatesVO2"});
    assertEquals("INV_FO INV_RTF", codes(vo));

    // Marks row 0 (INV_FO, from the previous search) so that deleteTemplates removes only it.
    vo.getRowAtRangeIndex(0).setAttribute("SelectedFlag", "Y");
    am.invokeMethod("deleteTemplates", null);
    assertEquals("INV_RTF", codes(vo));
  }

  private static String codes(RowSet vo)
  {
    // Joins the template codes of the fetched rows in range order, one space apart, into text such
    // as "INV_FO INV_RTF". An empty set gives "". It reads rows by range index up to the fetched
    // count, so the range must start at the first row.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < vo.getFetchedRowCount(); i++)
    {
      sb.append(i > 0 ? " " : "").append(((TemplatesVORowImpl) vo.getRowAtRangeIndex(i)).getTemplateCode());
    }
    return sb.toString();
  }

  /** The document viewer lists a data definition's templates and finds a request's output. */
  @Test
  public void documentViewerListsTemplatesAndFindsOutput()
  {
    OAApplicationModule am = module("common.server.DocumentViewerAM");
    am.invokeMethod("initTemplateListingVO", new Serializable[] {"XDO", "INVOICES"});
    RowSet vo = (RowSet) am.findViewObject("CPTemplateListingVO1");
    assertEquals(2, vo.getFetchedRowCount());
    assertEquals("INV_FO", ((CPTemplateListingVORowImpl) vo.getRowAtRangeIndex(0)).getTemplatecode());
    assertEquals("INV_RTF", ((CPTemplateListingVORowImpl) vo.getRowAtRangeIndex(1)).getTemplatecode());

    // "FileName" is expected to equal the OUTFILE_NAME that HostStore gave request 4711.
    HashMap file = (HashMap) am.invokeMethod("getInputFileDetails", new Serializable[] {"4711"});
    assertEquals(mStore.output.getPath(), file.get("FileName"));
  }

  /**
   * The data definitions' module finds a definition by its code, creates one, and deletes one by
   * its code and another selected, each from both tables behind the view.
   */
  @Test
  public void dataDefinitionsSearchCreateAndDelete() throws Exception
  {
    OAApplicationModule am = module("datasource.server.DsDefinitionsAM");
    RowSet vo = (RowSet) am.findViewObject("DsDefinitionsVO1");
    am.invokeMethod("searchDataSource", new Serializable[] {"INVOICES", null, "DsDefinitionsVO1"});
    assertEquals(1, vo.getFetchedRowCount());
    assertEquals("Invoices", ((DsDefinitionsVORowImpl) vo.getRowAtRangeIndex(0)).getDataSourceName());
    // "INVOICE" finds nothing, so this search matches the whole code, not a prefix as the template
    // search does.
    am.invokeMethod("searchDataSource", new Serializable[] {"INVOICE", null, "DsDefinitionsVO1"});
    assertEquals(0, vo.getFetchedRowCount());

    // createDataSource makes a new row current in DsDefinitionsVO1; the attributes set below go
    // onto that row.
    am.invokeMethod("createDataSource", null);
    Row row = vo.getCurrentRow();
    row.setAttribute("DataSourceCode", "ORDERS");
    row.setAttribute("DataSourceName", "Orders");
    row.setAttribute("ApplicationShortName", "XDO");
    row.setAttribute("DataSourceStatus", "E");
    // A start date one day (86,400,000 ms) back keeps the new definition active when it is
    // searched for at once.
    row.setAttribute("StartDate", new Date(new java.sql.Date(System.currentTimeMillis() - 86400000L)));
    am.getTransaction().commit();
    am.invokeMethod("searchDataSource", new Serializable[] {"ORDERS", null, "XDO", "Y", "DsDefinitionsVO1"});
    assertEquals(1, vo.getFetchedRowCount());
    HashMap info = (HashMap) am.invokeMethod("getDataSourceInfo", new Serializable[] {"ORDERS", "XDO", "DsDefinitionsVO1"});
    assertEquals("Orders", info.get("DataSourceName"));
    assertEquals("E", info.get("DataSourceStatus"));
    // After the commit, two translation rows for ORDERS have US as their source language.
    assertEquals("2", count("XDO_DS_DEFINITIONS_TL WHERE DATA_SOURCE_CODE = 'ORDERS' AND SOURCE_LANG = 'US'"));

    am.invokeMethod("searchDataSource", new Serializable[] {"INVOICES", null, "DsDefinitionsVO1"});
    // This deletes INVOICES by code and application, without using the selected flag.
    am.invokeMethod("deleteDataSource", new Serializable[] {"INVOICES", "XDO"});
    // A second view object holds ORDERS, so the selected-flag path of deleteDataSources is
    // exercised separately.
    RowSet selected = (RowSet) am.findViewObject("DsDefinitionsVO2");
    am.invokeMethod("searchDataSource", new Serializable[] {"ORDERS", null, "DsDefinitionsVO2"});
    selected.getRowAtRangeIndex(0).setAttribute("SelectedFlag", "Y");
    am.invokeMethod("deleteDataSources", null);
    // Both tables end empty, so each delete path removed the base and translation rows.
    assertEquals("0", count("XDO_DS_DEFINITIONS_B"));
    assertEquals("0", count("XDO_DS_DEFINITIONS_TL"));
  }

  /** Two selected data definitions side by side are both deleted. */
  @Test
  public void dataDefinitionsDeleteEverySelected() throws Exception
  {
    // Adds a second definition beside the store's INVOICES through plain JDBC. Both tables get a
    // row, as the view reads from both.
    try (Statement s = mStore.ctx.getJDBCConnection().createStatement())
    {
      s.execute("INSERT INTO XDO_DS_DEFINITIONS_B (APPLICATION_SHORT_NAME, DATA_SOURCE_CODE,"
                + " DATA_SOURCE_STATUS, START_DATE) VALUES ('XDO', 'ORDERS', 'E', DATE '2020-01-01')");
      s.execute("INSERT INTO XDO_DS_DEFINITIONS_TL (APPLICATION_SHORT_NAME, DATA_SOURCE_CODE, LANGUAGE,"
                + " DATA_SOURCE_NAME) VALUES ('XDO', 'ORDERS', 'US', 'Orders')");
    }
    // The inserts are committed before the module is made and searches.
    mStore.ctx.getJDBCConnection().commit();
    OAApplicationModule am = module("datasource.server.DsDefinitionsAM");
    RowSet vo = (RowSet) am.findViewObject("DsDefinitionsVO2");
    // With no code, application XDO and "A", both definitions are returned. The two checks on
    // selected rows then show that deleteDataSources removes every selected row, not only the
    // first.
    am.invokeMethod("searchDataSource", new Serializable[] {null, "XDO", "A", "DsDefinitionsVO2"});
    assertEquals(2, vo.getFetchedRowCount());
    vo.getRowAtRangeIndex(0).setAttribute("SelectedFlag", "Y");
    vo.getRowAtRangeIndex(1).setAttribute("SelectedFlag", "Y");
    am.invokeMethod("deleteDataSources", null);
    assertEquals("0", count("XDO_DS_DEFINITIONS_B"));
  }

  private String count(String from) throws Exception
  {
    // `from` is placed after FROM as it stands, so it may carry a WHERE clause. The single count
    // comes back as text, which is why callers compare with "0" and "2".
    try (Statement s = mStore.ctx.getJDBCConnection().createStatement();
         ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + from))
    {
      rs.next();
      return rs.getString(1);
    }
  }
}
