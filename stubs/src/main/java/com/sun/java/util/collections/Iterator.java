/*
 * Stand-in for the old collections back-port: the java.util interface of
 * the same name.
 */
package com.sun.java.util.collections;

public interface Iterator extends java.util.Iterator
{
}
