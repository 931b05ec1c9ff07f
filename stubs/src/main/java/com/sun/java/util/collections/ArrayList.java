/*
 * Stand-in for the old collections back-port: a thin subclass of
 * java.util.ArrayList whose iterator is the back-port's Iterator.
 */
package com.sun.java.util.collections;

public class ArrayList extends java.util.ArrayList implements Collection
{
  public ArrayList()
  {
    super();
  }

  public Iterator iterator()
  {
    final java.util.Iterator it = super.iterator();
    return new Iterator()
    {
      public boolean hasNext()
      {
        return it.hasNext();
      }

      public Object next()
      {
        return it.next();
      }

      public void remove()
      {
        it.remove();
      }
    };
  }
}
