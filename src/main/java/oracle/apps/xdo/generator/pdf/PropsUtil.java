/*
 * Stores booleans, strings and ints in a Properties table as strings and reads them back, falling
 * back to a default when a key is absent. Helpers print or log every entry in key order. The put
 * and get methods use the raw Hashtable put and get, so defaults chained into a Properties object
 * are neither read nor listed. The getters cast every value to String.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Properties utility
 *
 * Handles regular properties (String only).
 *<BR>
 */
public class PropsUtil
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  public static void putBoolean(Properties prop, String key, boolean value)
  {
    prop.put(key, value ? "true" : "false");
  }

  public static void putString(Properties prop, String key, String value)
  {
    // A null is stored as the text "null(not set)", so a later getString for this key returns that
    // text, not its default.
    if(value == null)
      prop.put(key, "null(not set)");
    else
      prop.put(key, value);
  }
    
  public static void putInt(Properties prop, String key, int value)
  {
    prop.put(key, String.valueOf(value));
  }

  public static boolean getBoolean(Properties prop, String key, boolean dflt)
  {
    String str = (String)prop.get(key);
    if(str == null)
      return dflt;
   
    // Only the exact lowercase "true" yields true; "TRUE" or "yes" give false, and the default
    // applies only when the key is absent.
    if(str.equals("true"))
      return true;
    else
      return false;
  }

  public static String getString(Properties prop, String key, String dflt)
  {
    String str = (String)prop.get(key);
    if(str == null)
      return dflt;
    else
      return str;
  }

  public static int getInt(Properties prop, String key, int dflt)
  {
    // A present but non-numeric value such as "12px" throws NumberFormatException rather than
    // falling back to the default.
    String str = (String)prop.get(key);
    if(str == null)
      return dflt;
    else
      return Integer.parseInt(str);
  }

  public static void dump(Properties prop, String title, OutputStream out)
  {
    // The writer is flushed but not closed, so the caller's stream stays open afterwards.
    PrintWriter writer = new PrintWriter(out);

    writer.println("["+title+"]----------------------------------");
   
    String[] names = sort(prop);
    for (int i=0; i<names.length; i++)
    {
      String name = names[i];
      String value = (String)prop.get(name);
      writer.println(name + "=" + value);
    }
    writer.println("");
    writer.flush();
  }

  public static void dump(Properties prop, String title, PrintWriter writer)
  {
    writer.println("["+title+"]----------------------------------");
   
    String[] names = sort(prop);
    for (int i=0; i<names.length; i++)
    {
      String name = names[i];
      String value = (String)prop.get(name);
      writer.println(name + "=" + value);
    }
    writer.println("");
    writer.flush();
  }

  /**
   * log all properties, sorted by key, at log level 1
   *
   */
  public static void log(Properties prop, String title)
  {
    Logger.log("["+title+"]----------------------------------", 
      1);
   
    String[] names = sort(prop);
    for (int i=0; i<names.length; i++)
    {
      String name = names[i];
      String value = (String)prop.get(name);
      Logger.log(name + "=" + value,  1);
    }
    Logger.log("------------------------------------------------------", 
      1);
  }

  /**
   * Returns the table's keys sorted by String.compareTo, which compares UTF-16 codes, so uppercase
   * keys come before lowercase ones.
   */
  public static String[] sort(Properties prop)
  {
    Vector vec = new Vector();

    Enumeration enm = prop.keys();
    while(enm.hasMoreElements())
    {
      vec.addElement((String)enm.nextElement());
    }

    String[] names = new String[vec.size()];
    for(int i=0; i<vec.size(); i++)
    {
      names[i] = (String)vec.elementAt(i);
    }

    // Bubble sort: each pass walks from the end toward i, swapping out-of-order neighbours, so the
    // smallest remaining key settles at i; keys b, A, a become A, a, b.
    for(int i=0; i<names.length; i++)
    {
      for(int j=names.length-1; j>i; j--)
      {
        String vs1 = names[j];
        String vs2 = names[j-1];

        if(vs1.compareTo(vs2) < 0)
        { // reorder
          String temp = names[j];
          names[j] = names[j-1];
          names[j-1] = temp;
        }
      }
    }
    return names;
  }
}
