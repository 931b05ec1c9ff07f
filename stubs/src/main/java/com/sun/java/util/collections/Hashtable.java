/*
 * Stand-in for the old collections back-port: a thin subclass of the
 * java.util class of the same name.
 */
package com.sun.java.util.collections;

public class Hashtable extends java.util.Hashtable
{
  public Hashtable()
  {
    super();
  }

  public Hashtable(int initialCapacity)
  {
    super(initialCapacity);
  }
}
