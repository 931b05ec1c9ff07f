/*
 * Stand-in for the old collections back-port: the java.util interface of
 * the same name, whose iterator is the back-port's Iterator.
 */
package com.sun.java.util.collections;

public interface Collection extends java.util.Collection
{
  Iterator iterator();
}
