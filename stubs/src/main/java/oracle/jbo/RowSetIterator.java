/*
 * Stand-in for the enterprise-suite host business-component runtime: a second,
 * independent walk over a row set's rows.
 */
package oracle.jbo;

public interface RowSetIterator extends RowIterator
{
  void closeRowSetIterator();
}
