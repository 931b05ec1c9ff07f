/*
 * Holds XML text fragments as strings in an ArrayList behind the StringList API; callers append
 * fragments with add, merge lists with addAll, and read them back by index.
 */
package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Collection;

import oracle.apps.fnd.common.VersionInfo;

/**
 * String List using the ArrayList.
 */

public class ArrayStringList extends StringList 
{
  public final static String RCS_ID   = 
    "$Header: ArrayStringList.java 115.0 $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");
                                                                         
    protected ArrayList mInternalList;

    // public constructor
    public ArrayStringList()
    {
      mInternalList = new ArrayList();
    }

    // data access methods
    public Collection toCollection()
    {
       // Returns the live backing list, not a copy, so changes made through it change this list.
       return mInternalList;
    }

    public void addAll(StringList sl)
    {
      // The argument must be an ArrayStringList; any other StringList subclass causes a
      // ClassCastException here.
      mInternalList.addAll(((ArrayStringList)sl).toCollection());
    }

    public void add(String singleString)
    {
     mInternalList.add(singleString);
    }       
   
    public void add(String openTag, String contents, String closeTag)
    {
      // Joins the three parts into one entry, e.g. "<a>", "x", "</a>" gives "<a>x</a>"; a null
      // part is written as "null".
      mInternalList.add(new StringBuffer(String.valueOf(openTag)).append(contents).append(closeTag).toString());
    }    
  
    public String get(int index)
    {
      return (String)mInternalList.get(index);
    }

    public void remove(int index)
    {
       mInternalList.remove(index);
    }

    public void removeAllElements()
    {
       mInternalList.clear();
    }

    public int size()
    {
       return mInternalList.size();
    }
           
}
