/*
 * Stand-in for the enterprise-suite host business-component runtime: an
 * entity definition, found by name. A definition told its table, columns
 * (in attribute order) and key columns (setSource) lets its entities write
 * themselves; its entities are instances of the class named like the
 * definition with "Impl" added.
 */
package oracle.jbo.server;

import java.util.Hashtable;

import oracle.jbo.AttributeList;
import oracle.jbo.JboException;

public class EntityDefImpl
{
  private static final Hashtable sDefs = new Hashtable();

  private String mName;
  private String mTable;
  private String[] mColumns = new String[0];
  private int[] mKeys = new int[0];

  public EntityDefImpl()
  {
  }

  /**
   * @return the definition of this name; an unknown name gets a new
   *         definition (of the page framework's definition class when it
   *         is there) with no table yet
   */
  public static synchronized EntityDefImpl findDefObject(String name)
  {
    EntityDefImpl def = (EntityDefImpl) sDefs.get(name);
    if (def == null)
    {
      try
      {
        def = (EntityDefImpl) Class.forName("oracle.apps.fnd.framework.server.OAEntityDefImpl")
                                   .getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e)
      {
        def = new EntityDefImpl();
      }
      def.mName = name;
      sDefs.put(name, def);
    }
    return def;
  }

  public String getFullName()
  {
    return mName;
  }

  /** Gives the definition its table, its columns in attribute order and its key columns. */
  public void setSource(String table, String[] columns, String[] keyColumns)
  {
    mTable = table;
    mColumns = columns.clone();
    mKeys = new int[keyColumns.length];
    for (int k = 0; k < keyColumns.length; k++)
    {
      mKeys[k] = java.util.Arrays.asList(mColumns).indexOf(keyColumns[k]);
      if (mKeys[k] < 0)
      {
        throw new JboException("Key column " + keyColumns[k] + " is not a column of " + table);
      }
    }
  }

  String getTable()
  {
    return mTable;
  }

  String[] getColumns()
  {
    return mColumns;
  }

  int[] getKeys()
  {
    return mKeys;
  }

  /** Makes a new entity of this definition in the transaction, from the given values. */
  public EntityImpl createInstance(DBTransactionImpl transaction, AttributeList values)
  {
    EntityImpl e;
    try
    {
      e = (EntityImpl) Class.forName(mName + "Impl").getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException ex)
    {
      e = new EntityImpl();
    }
    e.attach(this, transaction);
    e.create(values);
    return e;
  }
}
