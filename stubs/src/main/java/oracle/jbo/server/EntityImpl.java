/*
 * Stand-in for the enterprise-suite host business-component runtime: an
 * entity, one row of its definition's table. A new, changed or removed
 * entity is written by doDML when its transaction commits.
 */
package oracle.jbo.server;

import java.sql.SQLException;

import oracle.jbo.AttributeList;
import oracle.jbo.JboException;

public class EntityImpl implements PendingChange
{
  private static final int UNMODIFIED = 0;
  private static final int NEW = 1;
  private static final int MODIFIED = 2;
  private static final int DELETED = 3;

  private EntityDefImpl mDef;
  private DBTransactionImpl mTransaction;
  private Object[] mValues = new Object[0];
  private Object[] mKeyValues;
  private int mState = UNMODIFIED;

  void attach(EntityDefImpl def, DBTransactionImpl transaction)
  {
    mDef = def;
    mTransaction = transaction;
    mValues = new Object[def.getColumns().length];
  }

  protected Object getAttributeInternal(int index)
  {
    return index >= 0 && index < mValues.length ? mValues[index] : null;
  }

  protected void setAttributeInternal(int index, Object value)
  {
    if (index >= mValues.length)
    {
      Object[] grown = new Object[index + 1];
      System.arraycopy(mValues, 0, grown, 0, mValues.length);
      mValues = grown;
    }
    if (mState == UNMODIFIED && mTransaction != null)
    {
      mKeyValues = keyValues();
      mState = MODIFIED;
      mTransaction.addPending(this);
    }
    mValues[index] = value;
  }

  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    return getAttributeInternal(index);
  }

  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    setAttributeInternal(index, value);
  }

  /** Starts a new entity from the named values given, and has it inserted on commit. */
  public void create(AttributeList values)
  {
    mState = NEW;
    if (values != null && mDef != null)
    {
      String[] cols = mDef.getColumns();
      for (int c = 0; c < cols.length; c++)
      {
        mValues[c] = values.getAttribute(cols[c]);
      }
    }
    if (mTransaction != null)
    {
      mTransaction.addPending(this);
    }
  }

  /** Marks the entity for deletion on commit. */
  public void remove()
  {
    // A new entity removed before commit becomes dead in the library; here it is marked DELETED
    // and dropped from the pending list.
    if (mState == NEW)
    {
      mTransaction.removePending(this);
      mState = DELETED;
      return;
    }
    if (mState == UNMODIFIED)
    {
      mKeyValues = keyValues();
    }
    mState = DELETED;
    if (mTransaction != null)
    {
      mTransaction.addPending(this);
    }
  }

  /** The rules every entity keeps: each key attribute has a value. */
  protected void validateEntity()
  {
    // The library's validateEntity runs the entity's declared validation rules; this stub checks
    // only that every key attribute is non-null.
    int[] keys = mDef == null ? new int[0] : mDef.getKeys();
    for (int k = 0; k < keys.length; k++)
    {
      if (getAttributeInternal(keys[k]) == null)
      {
        throw new JboException("Key attribute " + mDef.getColumns()[keys[k]] + " of "
                               + mDef.getFullName() + " has no value");
      }
    }
  }

  /** Locks the entity's row in the database until the transaction ends. */
  public void lock()
  {
    if (mState == NEW)
    {
      return;
    }
    Object[] key = mKeyValues != null ? mKeyValues : keyValues();
    StringBuffer sql = new StringBuffer("SELECT * FROM " + table());
    int[] keys = mDef.getKeys();
    for (int k = 0; k < keys.length; k++)
    {
      sql.append(k == 0 ? " WHERE " : " AND ").append(mDef.getColumns()[keys[k]]).append(" = ?");
    }
    // The library's lock adds NOWAIT and compares the locked row with the entity's original
    // values, throwing when they differ; this stub waits for the lock and only checks that the row
    // still exists.
    sql.append(" FOR UPDATE");
    try (java.sql.PreparedStatement ps = mTransaction.getJdbcConnection().prepareStatement(sql.toString()))
    {
      for (int k = 0; k < key.length; k++)
      {
        ps.setObject(k + 1, DBTransactionImpl.toJdbc(key[k]));
      }
      try (java.sql.ResultSet rs = ps.executeQuery())
      {
        if (!rs.next())
        {
          throw new JboException("Row of " + table() + " is gone");
        }
      }
    }
    catch (SQLException e)
    {
      throw new JboException("Cannot lock a row of " + table() + ": " + e.getMessage(), e);
    }
  }

  /** Writes the entity: DML_INSERT, DML_UPDATE or DML_DELETE. */
  protected void doDML(int operation, TransactionEvent event)
  {
    try
    {
      mTransaction.writeRow(operation, table(), mDef.getColumns(), mValues, mDef.getKeys(),
                            operation == DBTransactionImpl.DML_INSERT ? null
                            : (mKeyValues != null ? mKeyValues : keyValues()));
    }
    catch (SQLException e)
    {
      throw new JboException("Cannot write a row of " + table() + ": " + e.getMessage(), e);
    }
  }

  public void post(DBTransactionImpl transaction) throws SQLException
  {
    if (mState != DELETED)
    {
      validateEntity();
    }
    int op = mState == NEW ? DBTransactionImpl.DML_INSERT
             : mState == DELETED ? DBTransactionImpl.DML_DELETE : DBTransactionImpl.DML_UPDATE;
    doDML(op, new TransactionEvent(transaction));
    mState = mState == DELETED ? DELETED : UNMODIFIED;
    mKeyValues = null;
  }

  private String table()
  {
    if (mDef == null || mDef.getTable() == null)
    {
      throw new JboException("Entity " + (mDef == null ? getClass().getName() : mDef.getFullName())
                             + " has no table");
    }
    return mDef.getTable();
  }

  private Object[] keyValues()
  {
    int[] keys = mDef == null ? new int[0] : mDef.getKeys();
    Object[] k = new Object[keys.length];
    for (int i = 0; i < k.length; i++)
    {
      k[i] = getAttributeInternal(keys[i]);
    }
    return k;
  }
}
