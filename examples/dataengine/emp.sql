-- Sample database for the data engine (XMLPGEN): departments and employees, and the package
-- EMP_PKG that the sample data template names as its defaultPackage.
-- Make it with H2's script runner (see README.md, "Data engine"):
--   java -cp "target/classes:target/lib/*" org.h2.tools.RunScript \
--        -url "jdbc:h2:./xdodemo;MODE=Oracle" -user sa -script examples/dataengine/emp.sql

DROP TABLE IF EXISTS emp;
DROP TABLE IF EXISTS dept;
DROP SCHEMA IF EXISTS emp_pkg CASCADE;

CREATE TABLE dept (
  deptno NUMBER(2) PRIMARY KEY,
  dname  VARCHAR2(20),
  loc    VARCHAR2(20)
);

CREATE TABLE emp (
  empno    NUMBER(4) PRIMARY KEY,
  ename    VARCHAR2(20),
  sal      NUMBER(9,2),
  bonus    NUMBER(9,2),
  hiredate DATE,
  deptno   NUMBER(2) REFERENCES dept(deptno)
);

INSERT INTO dept VALUES (10, 'ACCOUNTING', 'NEW YORK');
INSERT INTO dept VALUES (20, 'RESEARCH', 'DALLAS');
INSERT INTO dept VALUES (30, 'SALES & OPS', 'CHICAGO');

INSERT INTO emp VALUES (7782, 'CLARK',  2450, NULL, DATE '1981-06-09', 10);
INSERT INTO emp VALUES (7839, 'KING',   5000, NULL, DATE '1981-11-17', 10);
INSERT INTO emp VALUES (7934, 'MILLER',  800, NULL, DATE '1982-01-23', 10);
INSERT INTO emp VALUES (7566, 'JONES',  2975, NULL, DATE '1981-04-02', 20);
INSERT INTO emp VALUES (7788, 'SCOTT',  3000, NULL, DATE '1987-04-19', 20);
INSERT INTO emp VALUES (7369, 'SMITH',   800, NULL, DATE '1980-12-17', 20);
INSERT INTO emp VALUES (7499, 'ALLEN',  1600, NULL, DATE '1981-02-20', 30);
INSERT INTO emp VALUES (7698, 'BLAKE',  2850, NULL, DATE '1981-05-01', 30);

-- The package EMP_PKG: a schema whose aliases are its routines. Its variable P_MINSAL is the
-- session variable @"EMP_PKG.P_MINSAL", which the template's parameter block sets.
CREATE SCHEMA emp_pkg;

-- Data trigger run before the data: every employee earning at least P_MINSAL gets a bonus of a
-- tenth of the salary. The run never commits, so the table keeps its values.
CREATE ALIAS emp_pkg.before_report AS $$
void beforeReport(java.sql.Connection conn) throws java.sql.SQLException {
  java.sql.PreparedStatement ps = conn.prepareStatement(
    "UPDATE emp SET bonus = sal / 10 WHERE sal >= CAST(@\"EMP_PKG.P_MINSAL\" AS NUMBER)");
  ps.executeUpdate();
  ps.close();
}
$$;
