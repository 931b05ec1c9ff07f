/*
 * Runs JCP4XDODataEngine through CpRunner from a request file, the way the concurrent manager
 * starts it, and checks its completion and output file. Before each test, setUp builds a new
 * in-memory H2 database in Oracle mode from the schema script. It adds an EMP table and stores
 * DATA_TEMPLATE in XDO_LOBS under code EMPDT. The xdo.jdbc.url system property is pointed at this
 * database and restored by tearDown. run() writes the request with department 10 as the parameter,
 * so correct output lists CLARK and KING but not SCOTT.
 */
package oracle.apps.xdo.oa.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.CpRunner;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.xdo.oa.datasource.server.DsDefinitionsAMImpl;
import oracle.jbo.domain.BlobDomain;

import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The data-engine concurrent program run the way the concurrent manager runs it: a request file
 * with its parameters in, the completion and the output file out.
 */
public class JCP4XDODataEngineTest
{
  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  /**
   * Has one numeric parameter, P_DEPT, bound into the query by name. Each selected ENAME becomes
   * an ENAME element in group G_EMP.
   */
  private static final String DATA_TEMPLATE =
    "<dataTemplate name=\"EMPDT\"><parameters><parameter name=\"P_DEPT\" dataType=\"number\"/>"
    + "</parameters><dataQuery><sqlStatement name=\"Q\"><![CDATA[select ename from emp"
    + " where deptno = :P_DEPT order by ename]]></sqlStatement></dataQuery><dataStructure>"
    + "<group name=\"G_EMP\" source=\"Q\"><element name=\"ENAME\" value=\"ENAME\"/></group>"
    + "</dataStructure></dataTemplate>";

  /**
   * Counts databases across tests, so each setUp opens a new name (cpdata1, cpdata2 and so on) and
   * no test sees another's rows.
   */
  private static int sDb;
  private String mOldUrl;

  @Before
  public void setUp() throws Exception
  {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this setup connection closes, so
    // the program's later connection by URL still finds the schema and rows.
    String url = "jdbc:h2:mem:cpdata" + (++sDb) + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
    try (Connection c = DriverManager.getConnection(url, "sa", "");
         FileReader script = new FileReader("src/main/resources/sql/xdo_schema.sql");
         Statement s = c.createStatement())
    {
      RunScript.execute(c, script);
      s.execute("CREATE TABLE EMP (ENAME VARCHAR2(20), DEPTNO NUMBER)");
      // Two employees are in department 10 and one in department 20, which is what the output
      // checks rely on.
      s.execute("INSERT INTO EMP VALUES ('KING', 10), ('SCOTT', 20), ('CLARK', 10)");
      // The data template is stored as an XML_SCHEMA row with language and territory 00, under the
      // code EMPDT that the first test passes.
      try (PreparedStatement ps = c.prepareStatement("INSERT INTO XDO_LOBS (APPLICATION_SHORT_NAME,"
             + " LOB_CODE, LOB_TYPE, LANGUAGE, TERRITORY, FILE_NAME, FILE_DATA) VALUES"
             + " ('XDO', 'EMPDT', 'XML_SCHEMA', '00', '00', 'empdt.xml', ?)"))
      {
        ps.setBytes(1, DATA_TEMPLATE.getBytes("UTF-8"));
        ps.executeUpdate();
      }
    }
    // The previous value is saved so tearDown can restore it, or clear the property when there was
    // none.
    mOldUrl = System.getProperty("xdo.jdbc.url");
    System.setProperty("xdo.jdbc.url", url);
  }

  @After
  public void tearDown()
  {
    if (mOldUrl == null)
    {
      System.clearProperty("xdo.jdbc.url");
    }
    else
    {
      System.setProperty("xdo.jdbc.url", mOldUrl);
    }
  }

  private ReqCompletion run(File out, String code) throws Exception
  {
    // A new file for each call, so one test can run the program more than once.
    File req = mTmp.newFile();
    try (FileWriter w = new FileWriter(req))
    {
      // The request always has id 7. Its log sits beside the output file, and the parameters name
      // the data template by code and application and pass P_DEPT=10 with debugging off.
      w.write("jdbc.connect=cpdata\njdbc.user=sa\nrequest.id=7\nprogram.name=EMPDT\nprogram.app=XDO\n"
              + "out.file=" + out.getPath() + "\nlog.file=" + out.getPath() + ".log\n"
              + "param.1=DataTemplateCode=" + code + "\nparam.2=DataTemplateApplShortName=XDO\n"
              + "param.3=P_DEPT=10\nparam.4=DebugFlag=N\n");
    }
    return CpRunner.run("oracle.apps.xdo.oa.cp.JCP4XDODataEngine", CpContext.fromFile(req.getPath()));
  }

  @Test
  public void writesTheDataOfTheTemplateNamedByTheParameters() throws Exception
  {
    File out = new File(mTmp.getRoot(), "o7.out");
    ReqCompletion rc = run(out, "EMPDT");
    assertEquals(rc.getCompletionText(), 0, rc.getCompletionStatus());
    String xml = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    // indexOf greater than 0, not just not -1, also requires some text before the element.
    assertTrue(xml, xml.indexOf("<ENAME>CLARK</ENAME>") > 0 && xml.indexOf("<ENAME>KING</ENAME>") > 0);
    // SCOTT is in department 20, so his absence shows that the P_DEPT=10 binding was applied.
    assertTrue(xml, xml.indexOf("SCOTT") < 0);
  }

  /** A data definition stored by its page is the XML_SCHEMA row that the program runs. */
  @Test
  public void runsADataDefinitionStoredByItsPage() throws Exception
  {
    File dbc = mTmp.newFile("t.dbc");
    Files.write(dbc.toPath(), "jdbc.connect=cpdata\njdbc.user=sa\n".getBytes("UTF-8"));
    AppsContext ctx = new AppsContext(dbc.getPath());
    DsDefinitionsAMImpl am = new DsDefinitionsAMImpl();
    am.setDBTransaction(new OADBTransactionImpl(ctx));
    // Stores the same template bytes through the data-definitions module under code EMPDD, file
    // empdd.xml, type XML-DATA-TEMPLATE, with the action "CREATE".
    am.createLob("EMPDD", "Employees", "XDO", "empdd.xml", "XML-DATA-TEMPLATE", "", "", "2024-01-01",
                 null, new BlobDomain(DATA_TEMPLATE.getBytes("UTF-8")), "0", "E", "CREATE");
    try (Statement s = ctx.getJDBCConnection().createStatement();
         ResultSet rs = s.executeQuery("SELECT LOB_TYPE, APPLICATION_SHORT_NAME, LANGUAGE, TERRITORY,"
           + " FILE_NAME, XDO_FILE_TYPE, FILE_STATUS FROM XDO_LOBS WHERE LOB_CODE = 'EMPDD'"))
    {
      assertTrue(rs.next());
      // The stored row has type XML_SCHEMA, language and territory 00, and status E, the same form
      // as the row setUp inserts by hand.
      assertEquals("XML_SCHEMA XDO 00 00 empdd.xml XML-DATA-TEMPLATE E", rs.getString(1) + " "
                   + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " "
                   + rs.getString(5) + " " + rs.getString(6) + " " + rs.getString(7));
    }
    // The test's connection is released before the program opens its own from the request file.
    ctx.releaseJDBCConnection();
    File out = new File(mTmp.getRoot(), "o9.out");
    ReqCompletion rc = run(out, "EMPDD");
    assertEquals(rc.getCompletionText(), 0, rc.getCompletionStatus());
    String xml = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    assertTrue(xml, xml.indexOf("<ENAME>CLARK</ENAME>") > 0 && xml.indexOf("SCOTT") < 0);
  }

  @Test
  public void anUnknownTemplateEndsInError() throws Exception
  {
    ReqCompletion rc = run(new File(mTmp.getRoot(), "o8.out"), "NOSUCH");
    // No template exists under NOSUCH, and the program ends with completion status 2, where the
    // successful runs end with 0.
    assertEquals(2, rc.getCompletionStatus());
  }
}
