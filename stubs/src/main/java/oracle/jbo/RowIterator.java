/*
 * Stand-in for the enterprise-suite host business-component runtime: a walk over
 * the rows of a row set, with a current row and a range of rows.
 */
package oracle.jbo;

public interface RowIterator
{
  Row first();

  Row next();

  boolean hasNext();

  void reset();

  Row createRow();

  void insertRow(Row row);

  Row getCurrentRow();

  boolean setCurrentRow(Row row);

  void removeCurrentRow();

  Row getRowAtRangeIndex(int index);

  Row[] getAllRowsInRange();

  int setRangeStart(int start);

  int setRangeSize(int size);

  int getFetchedRowCount();
}
