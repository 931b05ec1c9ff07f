/*
 * Stand-in for the enterprise-suite host business-component runtime: one row
 * of a view object. Its attributes are the query's columns, by index or by
 * name (FileId finds FILE_ID). Changes to a row of a writable view object
 * are written when the transaction commits.
 */
package oracle.jbo.server;

import java.sql.SQLException;

import oracle.jbo.JboException;
import oracle.jbo.Row;

public class ViewRowImpl implements Row, PendingChange
{
  private static final int QUERIED = 0;
  private static final int NEW = 1;
  private static final int MODIFIED = 2;
  private static final int DELETED = 3;

  private ViewObjectImpl mVO;
  private Object[] mValues = new Object[0];
  private Object[] mKeyValues;
  private int mState = QUERIED;
  private EntityImpl[] mEntities = new EntityImpl[0];

  void init(ViewObjectImpl vo, Object[] values, boolean isNew)
  {
    mVO = vo;
    mValues = values;
    mState = isNew ? NEW : QUERIED;
  }

  Object[] values()
  {
    return mValues;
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
    if (mState == QUERIED && mVO != null && mVO.isUpdatable())
    {
      mKeyValues = mVO.keyValues(mValues);
      mState = MODIFIED;
      mVO.getDBTransaction().addPending(this);
    }
    mValues[index] = value;
  }

  /** The generated rows route known indexes to their typed getters; the rest lands here. */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    return getAttributeInternal(index);
  }

  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    setAttributeInternal(index, value);
  }

  public Object getAttribute(int index)
  {
    try
    {
      return getAttrInvokeAccessor(index, new AttributeDefImpl(index, null));
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new JboException("Cannot get attribute " + index + ": " + e.getMessage(), e);
    }
  }

  public Object getAttribute(String name)
  {
    return getAttribute(index(name));
  }

  public void setAttribute(String name, Object value)
  {
    int i = index(name);
    try
    {
      setAttrInvokeAccessor(i, value, new AttributeDefImpl(i, name));
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new JboException("Cannot set attribute " + name + ": " + e.getMessage(), e);
    }
  }

  private int index(String name)
  {
    int i = mVO == null ? -1 : mVO.getAttributeIndexOf(name);
    if (i < 0)
    {
      throw new JboException("No attribute " + name);
    }
    return i;
  }

  /** @return the row's entity of this usage */
  protected EntityImpl getEntity(int index)
  {
    if (index < 0 || index >= mEntities.length || mEntities[index] == null)
    {
      throw new JboException("Row of view object " + (mVO == null ? "" : mVO.getName())
                             + " has no entity usage " + index);
    }
    return mEntities[index];
  }

  /** Gives the row the entities behind it, by usage index. */
  protected void setEntities(EntityImpl[] entities)
  {
    mEntities = entities == null ? new EntityImpl[0] : entities;
  }

  /** Takes the row out of its view object; a writable one deletes it on commit. */
  public void remove()
  {
    if (mVO == null)
    {
      return;
    }
    if (!mVO.isUpdatable())
    {
      throw new JboException("View object " + mVO.getName() + " is read-only");
    }
    mVO.rowRemoved(this);
    if (mState == NEW)
    {
      mVO.getDBTransaction().removePending(this);
      return;
    }
    if (mState == QUERIED)
    {
      mKeyValues = mVO.keyValues(mValues);
    }
    mState = DELETED;
    mVO.getDBTransaction().addPending(this);
  }

  public void post(DBTransactionImpl transaction) throws SQLException
  {
    if (mState == NEW)
    {
      mVO.post(this, DBTransactionImpl.DML_INSERT, null);
    }
    else if (mState == MODIFIED)
    {
      mVO.post(this, DBTransactionImpl.DML_UPDATE, mKeyValues);
    }
    else if (mState == DELETED)
    {
      mVO.post(this, DBTransactionImpl.DML_DELETE, mKeyValues);
    }
    mState = mState == DELETED ? DELETED : QUERIED;
  }
}
