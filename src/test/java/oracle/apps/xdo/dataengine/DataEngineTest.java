/*
 * Drives the data engine end to end on fresh in-memory H2 databases that XMLPGEN connects to, with
 * the xdo.jdbc.url system property naming the database. The tests cover the command line on the
 * shipped emp sample, stored templates, group filters, linked queries, and the bind, lexical,
 * escaping and summary cases. Templates are assembled by the template and query helpers; run
 * writes the XML through XMLPGEN and parses it before tests search the text. Each call to open
 * uses a new database name, so no test sees another's tables.
 */
package oracle.apps.xdo.dataengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Hashtable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The data engine's jobs on the embedded database behind the JDBC stand-in, and the slips mended
 * in the template parser, the summaries and the output.
 */
public class DataEngineTest
{
  private static final String SAMPLE_SQL = "examples/dataengine/emp.sql";
  private static final String SAMPLE_TEMPLATE = "examples/dataengine/emp_template.xml";
  /**
   * Counter for database names; open increments it first, giving dataengine1, dataengine2 and so
   * on.
   */
  private static int sDatabase;

  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  /** Group filter routine of the test package REP. */
  public static boolean keep(int deptno)
  {
    // Registered in H2 as rep.keep by groupFilterDropsRejectedGroups; returning false for 20 drops
    // RESEARCH.
    return deptno != 20;
  }

  /** A new in-memory database as the stand-in driver's target, opened through XMLPGEN. */
  private static Connection open(String... ddl) throws Exception
  {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the last connection closes. This
    // matters because XMLPGEN.main opens its own connection to the same URL and must still see the
    // tables created here.
    System.setProperty("xdo.jdbc.url", "jdbc:h2:mem:dataengine" + (++sDatabase)
                       + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
    // The host:port:sid string and the credentials go to XMLPGEN, but the database reached is the
    // one named in xdo.jdbc.url.
    Connection conn = new XMLPGEN().getConnection("testhost:1521:test", "sa", "");
    Statement s = conn.createStatement();
    for (String sql : ddl)
      s.execute(sql);
    s.close();
    // Commits so that the rows are visible to the other connections the engine opens.
    conn.commit();
    return conn;
  }

  private static Connection openDept() throws Exception
  {
    return open("create table dept(deptno number(2) primary key, dname varchar2(20))",
                "insert into dept values(10, 'ACCOUNTING')",
                "insert into dept values(20, 'RESEARCH')",
                "insert into dept values(30, 'SALES')");
  }

  private static String template(String attrs, String params, String queries, String structure)
  {
    // attrs go inside the dataTemplate tag, params before dataQuery, and structure inside
    // dataStructure; callers pass empty strings to leave a part out.
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dataTemplate name=\"T\" " + attrs + ">"
      + params + "<dataQuery>" + queries + "</dataQuery><dataStructure>" + structure
      + "</dataStructure></dataTemplate>";
  }

  private static String query(String name, String sql)
  {
    // CDATA keeps characters such as < and & in the SQL from being read as markup.
    return "<sqlStatement name=\"" + name + "\"><![CDATA[" + sql + "]]></sqlStatement>";
  }

  private static final String DEPT_GROUP =
    "<group name=\"G_DEPT\" source=\"Q_DEPT\"><element name=\"DNAME\" value=\"DNAME\"/></group>";

  /** Runs a template through the XMLPGEN API (connection set first) and returns the XML. */
  private static String run(Connection conn, String template, Hashtable params) throws Exception
  {
    XMLPGEN gen = new XMLPGEN();
    gen.setConnection(conn);
    gen.setDataTemplate(new ByteArrayInputStream(template.getBytes(StandardCharsets.UTF_8)));
    if (params != null)
      gen.setParameters(params);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    gen.writeXML(out);
    String xml = out.toString("UTF-8");
    // Parsing throws on malformed XML, so every run also checks that the output is well formed;
    // the parsed document itself is discarded.
    DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new ByteArrayInputStream(out.toByteArray()));
    return xml;
  }

  private static int count(String s, String part)
  {
    // A limit of -1 keeps trailing empty pieces, so the piece count minus one equals the number of
    // occurrences. For example, a<x>b<x> split on <x> gives a, b and an empty piece: 3 pieces,
    // count 2. Pattern.quote makes the part match literally.
    return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  @Test
  public void commandRunsShippedSample() throws Exception
  {
    // RUNSCRIPT loads the sample schema and data into the new database, using a path relative to
    // the working directory.
    Connection conn = open("RUNSCRIPT FROM '" + SAMPLE_SQL + "'");
    File out = new File(mTmp.getRoot(), "emp.xml");
    // Arguments are KEY=value pairs; USER and PASSWORD match the credentials open uses.
    XMLPGEN.main(new String[] { "TEMPLATE=" + SAMPLE_TEMPLATE, "OUTFILE=" + out, "DEBUG=N",
                                "CONNECTION=testhost:1521:demo", "USER=sa", "PASSWORD=" });
    String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out);
    assertEquals(3, count(xml, "<G_DEPT>"));
    assertEquals(6, count(xml, "<G_EMP>"));
    assertTrue(xml.contains("<DNAME>SALES &amp; OPS</DNAME>"));
    assertTrue(xml.contains("<P_MINSAL>1000</P_MINSAL>"));
    // P_MINSAL=1000 leaves out MILLER and SMITH
    assertFalse(xml.contains("MILLER"));
    assertTrue(xml.contains("<TOTAL_SAL>7450.0</TOTAL_SAL>"));
    assertTrue(xml.contains("<TOTAL_SAL>5975.0</TOTAL_SAL>"));
    assertTrue(xml.contains("<TOTAL_SAL>4450.0</TOTAL_SAL>"));
    // the before-data trigger gave the bonuses; the quoted colon in the format is no bind
    assertTrue(xml.contains("<ENAME>KING</ENAME><SAL>5000</SAL><BONUS>500.00</BONUS>"
                            + "<HIREDATE>1981-11-17T00:00:00"));
    assertTrue(xml.contains("<HIRED_AT>17-NOV-1981 00:00</HIRED_AT>"));
    conn.close();
  }

  /** A named argument's value may hold "=", as this password does. */
  @Test
  public void commandTakesAPasswordWithEquals() throws Exception
  {
    // Adds user SCOTT, whose password contains an equals sign. PASSWORD=a=b must therefore split
    // at its first = only.
    Connection conn = open("RUNSCRIPT FROM '" + SAMPLE_SQL + "'", "CREATE USER SCOTT PASSWORD 'a=b' ADMIN");
    File out = new File(mTmp.getRoot(), "emp.xml");
    XMLPGEN.main(new String[] { "TEMPLATE=" + SAMPLE_TEMPLATE, "OUTFILE=" + out, "DEBUG=N",
                                "CONNECTION=testhost:1521:demo", "USER=SCOTT", "PASSWORD=a=b" });
    assertEquals(3, count(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8), "<G_DEPT>"));
    conn.close();
  }

  @Test
  public void helperListsParameters() throws Exception
  {
    // Reads the sample template file without a database: it declares one parameter, P_MINSAL, with
    // default 1000.
    ArrayList params = DataTemplateHelper.getParameters(SAMPLE_TEMPLATE);
    assertEquals(1, params.size());
    Parameter p = (Parameter)params.get(0);
    assertEquals("P_MINSAL", p.name);
    assertEquals("1000", p.value);
  }

  @Test
  public void storedTemplateRunsWithParameters() throws Exception
  {
    // xdo_schema.sql creates xdo_lobs, where the sample template is then stored under application
    // XDO and code EMPDT.
    Connection conn = open("RUNSCRIPT FROM 'src/main/resources/sql/xdo_schema.sql'",
                           "RUNSCRIPT FROM '" + SAMPLE_SQL + "'");
    PreparedStatement ps =
      conn.prepareStatement("insert into xdo_lobs (application_short_name, lob_code, lob_type, file_data)"
                           + " values ('XDO', 'EMPDT', 'XML_SCHEMA', ?)");
    ps.setBytes(1, Files.readAllBytes(new File(SAMPLE_TEMPLATE).toPath()));
    ps.execute();
    conn.commit();
    DataTemplate dt = new DataTemplate();
    // writeXML looks up XDO/EMPDT through this connection and runs it with P_MINSAL set to 3000
    // instead of the default. It writes the output and a log to the given paths; at 3000 only KING
    // and SCOTT remain, giving 2 G_EMP.
    dt.setOracleConnection(conn);
    Hashtable params = new Hashtable();
    params.put("P_MINSAL", "3000");
    File out = new File(mTmp.getRoot(), "out.xml");
    dt.writeXML("XDO", "EMPDT", params, out.getPath(), new File(mTmp.getRoot(), "log.txt").getPath());
    String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    assertTrue(xml.contains("<P_MINSAL>3000</P_MINSAL>"));
    assertEquals(2, count(xml, "<G_EMP>"));
    assertTrue(xml.contains("<ENAME>KING</ENAME>") && xml.contains("<ENAME>SCOTT</ENAME>"));
  }

  @Test
  public void groupFilterDropsRejectedGroups() throws Exception
  {
    Connection conn = openDept();
    // The alias binds the static keep method to rep.keep, so the groupFilter expression
    // rep.keep(:DEPTNO) runs as a database function for each department.
    conn.createStatement().execute("create schema rep");
    conn.createStatement().execute(
      "create alias rep.keep for 'oracle.apps.xdo.dataengine.DataEngineTest.keep'");
    String xml = run(conn, template("defaultPackage=\"rep\"", "",
      query("Q_DEPT", "select deptno, dname from dept order by deptno"),
      "<group name=\"G_DEPT\" source=\"Q_DEPT\" groupFilter=\"rep.keep(:DEPTNO)\">"
      + "<element name=\"DEPTNO\" value=\"DEPTNO\"/><element name=\"DNAME\" value=\"DNAME\"/>"
      + "</group>"), null);
    assertTrue(xml.contains("ACCOUNTING") && xml.contains("SALES"));
    assertFalse(xml.contains("RESEARCH"));
  }

  @Test
  public void linkedQueriesNestChildRows() throws Exception
  {
    Connection conn = openDept();
    conn.createStatement().execute("create table emp(ename varchar2(20), edeptno number(2))");
    // Two employees belong to dept 10, one to 20 and none to 30. The link with condition = nests
    // each emp row under the dept whose DEPTNO equals its EDEPTNO.
    conn.createStatement().execute("insert into emp values('KING', 10), ('CLARK', 10), ('ADAMS', 20)");
    String xml = run(conn, template("", "",
      query("Q_DEPT", "select deptno, dname from dept") + query("Q_EMP", "select ename, edeptno from emp")
      + "<link parentQuery=\"Q_DEPT\" parentColumn=\"DEPTNO\" childQuery=\"Q_EMP\" childColumn=\"EDEPTNO\" condition=\"=\"/>",
      "<group name=\"G_DEPT\" source=\"Q_DEPT\"><element name=\"DEPTNO\" value=\"DEPTNO\"/>"
      + "<group name=\"G_EMP\" source=\"Q_EMP\"><element name=\"ENAME\" value=\"ENAME\"/></group></group>"),
      null);
    // All three departments are output, including 30, which has no linked rows.
    assertEquals(3, count(xml, "<G_DEPT>"));
    // The child rows are wrapped in a G_EMPListing element, and dept 10 holds exactly its two
    // employees.
    assertTrue(xml.matches("(?s).*<DEPTNO>10</DEPTNO><G_EMPListing>(<G_EMP><ENAME>(KING|CLARK)</ENAME></G_EMP>){2}</G_EMPListing>.*"));
  }

  // ---- mended slips

  private static ArrayList bindNames(String sql) throws Exception
  {
    // Parses a one-query template without a database and returns the bind variable names the
    // parser found in the SQL, in list order.
    DataTemplateParser parser = new DataTemplateParser(new ByteArrayInputStream(
      template("", "", query("Q", sql), "<group name=\"G\" source=\"Q\"/>").getBytes(StandardCharsets.UTF_8)));
    parser.templateParser();
    ArrayList names = new ArrayList();
    com.sun.java.util.collections.Iterator it = ((DataSource)parser.getDataSourceList().next()).getBindVariableList();
    while (it.hasNext())
      names.add(((BindAttribute)it.next()).name);
    return names;
  }

  @Test
  public void quotedColonIsNoBind() throws Exception
  {
    // The colon in 'HH24:MI' lies inside a string literal, so only :A counts as a bind.
    assertEquals(java.util.Arrays.asList("A"),
                 bindNames("select to_char(d, 'HH24:MI') from t where a = :A"));
  }

  @Test
  public void lexicalAtEndOfQueryIsReplaced() throws Exception
  {
    // &P_ORDER at the very end of the SQL is replaced by the parameter's default text. Rows
    // therefore come in descending deptno, with SALES (30) before ACCOUNTING (10).
    String xml = run(openDept(), template("defaultPackage=\"rep\"",
      "<parameters><parameter name=\"P_ORDER\" defaultValue=\"order by deptno desc\"/></parameters>",
      query("Q_DEPT", "select dname from dept &P_ORDER"), DEPT_GROUP), null);
    assertTrue(xml, xml.indexOf("SALES") >= 0 && xml.indexOf("SALES") < xml.indexOf("ACCOUNTING"));
  }

  @Test
  public void streamTemplateGetsConnectionSetBefore() throws Exception
  {
    // the lexical reference is looked up through the parser's connection
    String xml = run(openDept(), template("defaultPackage=\"rep\"",
      "<parameters><parameter name=\"P_COL\" defaultValue=\"dname\"/></parameters>",
      query("Q_DEPT", "select &P_COL from dept"), DEPT_GROUP), null);
    // &P_COL becomes dname, so each of the 3 rows yields a DNAME element.
    assertEquals(3, count(xml, "<DNAME>"));
  }

  @Test
  public void parameterValueIsEscaped() throws Exception
  {
    Hashtable params = new Hashtable();
    // &, < and > in a parameter value must come out as entities in the parameter's element.
    params.put("P_NAME", "R&D <lab>");
    String xml = run(openDept(), template("defaultPackage=\"rep\"", "<parameters><parameter name=\"P_NAME\"/></parameters>",
      query("Q_DEPT", "select dname from dept"), DEPT_GROUP), params);
    assertTrue(xml, xml.contains("<P_NAME>R&amp;D &lt;lab&gt;</P_NAME>"));
  }

  @Test
  public void maxOfNegativeValues() throws Exception
  {
    Connection conn = open("create table t(g number, v number)",
                           "insert into t values (1, -5), (1, -7)");
    // MAXV in G_G takes the max of V over the child group G_V. With -5 and -7 it must report -5.0,
    // printed as a double.
    String xml = run(conn, template("", "", query("Q", "select g, v from t order by v"),
      "<group name=\"G_G\" source=\"Q\"><element name=\"G\" value=\"G\"/>"
      + "<element name=\"MAXV\" value=\"G_V.V\" type=\"max\"/>"
      + "<group name=\"G_V\" source=\"Q\"><element name=\"V\" value=\"V\"/></group></group>"), null);
    assertTrue(xml, xml.contains("<MAXV>-5.0</MAXV>"));
  }
}
