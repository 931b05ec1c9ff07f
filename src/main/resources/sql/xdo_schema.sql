-- Tables of the template store, for the database that stands in for the server (H2 in its
-- Oracle mode, see README.md). Run it once on a new database, e.g.
--   java -cp "target/classes:target/lib/*" org.h2.tools.RunScript \
--        -url "jdbc:h2:./xdodemo;MODE=Oracle" -user sa -script src/main/resources/sql/xdo_schema.sql

-- XDO_LOBS: the stored files. A data template is the row with LOB_TYPE 'XML_SCHEMA', read by
-- oracle.apps.xdo.dataengine.DataTemplate.
CREATE TABLE XDO_LOBS (
  APPLICATION_SHORT_NAME VARCHAR2(50) NOT NULL,
  LOB_CODE               VARCHAR2(80) NOT NULL,
  LOB_TYPE               VARCHAR2(30) NOT NULL,
  FILE_DATA              BLOB
);
