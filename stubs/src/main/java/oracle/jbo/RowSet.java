/*
 * Stand-in for the enterprise-suite host business-component runtime: the rows of a
 * query with its bind values.
 */
package oracle.jbo;

public interface RowSet extends RowIterator
{
  void setWhereClauseParams(Object[] values);

  void setWhereClauseParam(int index, Object value);

  void executeQuery();

  RowSetIterator createRowSetIterator(String name);
}
