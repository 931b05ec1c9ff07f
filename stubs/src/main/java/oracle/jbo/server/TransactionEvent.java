/*
 * Stand-in for the enterprise-suite host business-component runtime: the event
 * handed to an entity while its transaction writes it.
 */
package oracle.jbo.server;

public class TransactionEvent
{
  private final DBTransactionImpl mTransaction;

  public TransactionEvent(DBTransactionImpl transaction)
  {
    mTransaction = transaction;
  }

  public DBTransactionImpl getDBTransaction()
  {
    return mTransaction;
  }
}
