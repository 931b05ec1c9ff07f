/*
 * Stand-in for the enterprise-suite host UI beans: the base of every bean:
 * an id, a rendered flag, attribute values and indexed children.
 */
package oracle.cabo.ui.beans;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BaseWebBean
{
  private String mID;
  private boolean mRendered = true;
  private final Hashtable mAttributes = new Hashtable();
  private final List mChildren = new ArrayList();

  public BaseWebBean()
  {
  }

  public BaseWebBean(String id)
  {
    mID = id;
  }

  public String getID()
  {
    return mID;
  }

  public void setID(String id)
  {
    mID = id;
  }

  public void setRendered(boolean rendered)
  {
    mRendered = rendered;
  }

  public boolean isRendered()
  {
    return mRendered;
  }

  /** A null value removes the attribute. */
  public void setAttributeValue(String name, Object value)
  {
    if (value == null)
    {
      mAttributes.remove(name);
    }
    else
    {
      mAttributes.put(name, value);
    }
  }

  public Object getAttributeValue(String name)
  {
    return mAttributes.get(name);
  }

  /** Adds an indexed child at the end. */
  public void addChild(BaseWebBean child)
  {
    mChildren.add(child);
  }

  public int getIndexedChildCount()
  {
    return mChildren.size();
  }

  public BaseWebBean getIndexedChild(int index)
  {
    return (BaseWebBean) mChildren.get(index);
  }

  /** @return the index of the direct child with this id, or -1 */
  public int indexOfChild(String id)
  {
    for (int i = 0; i < mChildren.size(); i++)
    {
      if (id != null && id.equals(getIndexedChild(i).getID()))
      {
        return i;
      }
    }
    return -1;
  }

  /** @return the first bean below this one (depth first) with this id, or null */
  public BaseWebBean findDescendant(String id)
  {
    for (int i = 0; i < mChildren.size(); i++)
    {
      BaseWebBean child = getIndexedChild(i);
      if (id != null && id.equals(child.getID()))
      {
        return child;
      }
      BaseWebBean below = child.findDescendant(id);
      if (below != null)
      {
        return below;
      }
    }
    return null;
  }
}
