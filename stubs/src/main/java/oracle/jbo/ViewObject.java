/*
 * Stand-in for the enterprise-suite host business-component runtime: a query
 * (view object) with an extra where clause and its rows.
 */
package oracle.jbo;

public interface ViewObject extends RowSet, ComponentObject
{
  void setWhereClause(String whereClause);

  void clearCache();

  void setPreparedForExecution(boolean prepared);

  /** @return the fetched rows whose attribute attrName equals attrValue */
  Row[] getFilteredRows(String attrName, Object attrValue);
}
