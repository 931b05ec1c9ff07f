/*
 * Stand-in for the old collections back-port: a thin subclass of the
 * java.util class of the same name.
 */
package com.sun.java.util.collections;

public class HashMap extends java.util.HashMap
{
  public HashMap()
  {
    super();
  }
}
