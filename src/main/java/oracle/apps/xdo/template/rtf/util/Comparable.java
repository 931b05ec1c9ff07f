package oracle.apps.xdo.template.rtf.util;

/**
 * Compares two objects for ObjectSorter.
 */
public interface Comparable
{
  /**
   * @return a negative integer, zero, or a positive integer as obj1 is less than, equal to, or
   *         greater than obj2.
   */
  public int compare(Object obj1, Object obj2);
}
