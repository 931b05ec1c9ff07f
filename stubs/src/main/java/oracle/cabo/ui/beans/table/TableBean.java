/*
 * Stand-in for the enterprise-suite host UI beans: a table, whose
 * columns are its indexed children, each with a format dictionary.
 */
package oracle.cabo.ui.beans.table;

import java.util.ArrayList;
import java.util.List;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;

public class TableBean extends BaseWebBean
{
  private final List mFormats = new ArrayList();

  public TableBean()
  {
  }

  /** @return one format dictionary per column, kept between calls. */
  public DataObjectList getColumnFormats()
  {
    while (mFormats.size() < getIndexedChildCount())
    {
      mFormats.add(new DictionaryData());
    }
    return new DataObjectList()
    {
      public int getLength()
      {
        return mFormats.size();
      }

      public DataObject getItem(int index)
      {
        return (DataObject) mFormats.get(index);
      }
    };
  }
}
