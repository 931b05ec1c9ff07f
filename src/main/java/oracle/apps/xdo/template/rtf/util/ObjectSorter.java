package oracle.apps.xdo.template.rtf.util;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A utility class that sorts a Vector of objects using quick sort.<br><br>
 * Integers are compared numerically, Comparable objects by their own 
 * compare method and any other objects by their upper-cased string form.
 * Applications can supply their own Comparable implementation to 
 * compare the objects differently.
 */
public class ObjectSorter implements Comparable {
	public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/util/ObjectSorter.java,v 1.7 2005/04/23 04:56:35 dev.user Exp $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

  protected final static Comparable mComparable = new ObjectSorter();
  
  /**
   * Sorts the vector using quick sort algorithm.
   * @param v the vector to be sorted.
   */
  public final static void sort(Vector v) {
    sort(v,mComparable);
  }

  /**
   * Sorts the vector using quick sort algorithm.
   * @param v the vector to be sorted.
   * @param c a "compare" object that can compare the objects from 
   *          the vector
   */
  public final static void sort(Vector v, Comparable c) {
    // An empty vector gives right = -1, so nothing happens. The sort is in place and does not keep
    // equal elements in order: [1a,1b] becomes [1b,1a].
    sort(v, 0, v.size()-1, c);
  }

  protected final static void sort(Vector v, int left, int right, Comparable c) {
    int i;

    if(left < right) {
      i = pivot(v, left, right, c);
      sort(v, left, i-1, c);
      sort(v, i+1, right, c);
    }
  }

  /**
   * Partitions v[left..right] around v[left]: elements comparing <= the pivot end left of it,
   * greater ones right, and the pivot's final index is returned. Example: [3,1,4,1,5] becomes
   * [1,1,3,4,5], returning 2.
   */
  protected final static int pivot(Vector v, int left, int right, Comparable c) {
    Object p;
    int l, r;

    l = left+1;
    r = right;
    p = v.elementAt(left);
    while(true) {
      while(l <= right && c.compare(p,v.elementAt(l)) >= 0) l++;
      while(r > left && c.compare(p,v.elementAt(r)) < 0) r--;
      if(l <= r) {
        swap(v,l,r);
      } else {
        break;
      }
    }
    swap(v,left,r);
    return r;
  }

  protected final static void swap(Vector v, int x, int y) {
    Object t;

    t = v.elementAt(x);
    v.setElementAt(v.elementAt(y),x);
    v.setElementAt(t,y);
  }

  /**
   * Compares the two objects.
   * @return a negative integer, zero, or a positive integer 
   *         as first object is less than, equal to, or greater 
   *         than the second object.
   */
  public int compare(Object obj1, Object obj2) {
    // The first argument's type picks the rule; strings are upper-cased first, so "abc" and "ABC"
    // compare equal.
    if(obj1 instanceof Integer)
      return compareInt(((Integer)obj1).intValue(), ((Integer)obj2).intValue());
    else if(obj1 instanceof Comparable)
      return ((Comparable)obj1).compare(obj1, obj2);
    else
      return compareString((obj1.toString()).toUpperCase(), 
                           (obj2.toString()).toUpperCase());
                           
  }

  /**
   * Compares two integers.
   * @return a negative integer, zero or a positive integer as 
   *         x < y, x = y, or x > y.
   */
  public final static int compareInt(int x, int y) {
    return (x < y) ? -1 : ((x == y) ? 0 : 1);
  }

  /**
   * Compares two strings.
   * @return a negative integer, zero or a positive integer as 
   *         x < y, x = y, or x > y.
   */
  public final static int compareString(String x, String y) {
    // Compares UTF-16 char values, not locale collation; a prefix sorts first, so "AB" against
    // "ABC" gives -1.
    char c1[], c2[];
    int l1, l2, len;

    c1 = x.toCharArray();
    c2 = y.toCharArray();
    l1 = c1.length;
    l2 = c2.length;
    len = l1 < l2 ? l1 : l2;
    for(int i=0; i<len; i++) {
      if(c1[i] != c2[i])
      return c1[i] - c2[i];
    }
    return l1 - l2;
  }

}
