package oracle.apps.xdo.template.pdf.object;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.util.FormUtil;

/**
 * A PDF object whose body is a dictionary, held as its entries (keys with their slash, values as
 * raw PDF text). toString() writes the whole object back: the "N G obj" header, the dictionary,
 * and, unchanged, what followed the dictionary (a stream, "endobj").
 */
public class FPObject
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");

  protected String    mHeader;
  protected Vector    mKeys;
  protected Hashtable mValues;
  protected String    mTail;

  /**
   * @param objText object text "N G obj &lt;&lt; ... &gt;&gt; ... endobj"
   * @exception IllegalArgumentException the object's body is not a dictionary
   */
  public FPObject(String objText)
  {
    if (objText == null)
    {
      throw new IllegalArgumentException("The object is null");
    }
    int dict = FormUtil.getDictStartIdx(objText);
    if (dict == -1)
    {
      throw new IllegalArgumentException("The object has no dictionary");
    }
    mHeader = objText.substring(0, FormUtil.getBodyStartIdx(objText)).trim();
    mKeys = new Vector();
    mValues = new Hashtable();

    Vector entries = FormUtil.getDictEntries(objText, dict);
    int close = ((int[])entries.lastElement())[0];
    for (int i = 0; i < entries.size() - 1; i++)
    {
      int[] e = (int[])entries.elementAt(i);
      put(objText.substring(e[0], e[1]), objText.substring(e[2], e[3]));
    }
    mTail = close + 2 <= objText.length() ? objText.substring(close + 2) : "";
  }

  /**
   * Makes the object class that fits the object's type: Catalog, Pages, a form field or an
   * annotation; any other dictionary object is an FPObject.
   */
  public static FPObject createInstance(String objText)
  {
    FPObject obj = new FPObject(objText);
    String type = (String)obj.get("/Type");
    type = type == null ? "" : type.trim();

    if ("/Catalog".equals(type))
    {
      return new Catalog(objText);
    }
    if ("/Pages".equals(type))
    {
      return new Pages(objText);
    }
    if (obj.get("/T") != null || obj.get("/FT") != null)
    {
      return new FPFormField(objText);
    }
    if ("/Annot".equals(type) || (type.length() == 0 && obj.get("/Subtype") != null
        && !obj.mTail.trim().startsWith("stream")))
    {
      return new FPAnnot(objText);
    }
    return obj;
  }

  /**
   * @param key key with its slash, e.g. "/P"
   * @return the raw value text, or null
   */
  public Object get(String key)
  {
    return mValues.get(key);
  }

  public void put(String key, String value)
  {
    if (!mValues.containsKey(key))
    {
      mKeys.addElement(key);
    }
    mValues.put(key, value);
  }

  public Object remove(String key)
  {
    mKeys.removeElement(key);
    return mValues.remove(key);
  }

  /**
   * @return the reference "N G R" made from the header, or null when there is no header
   */
  public String getReference()
  {
    if (mHeader.length() == 0)
    {
      return null;
    }
    return mHeader.substring(0, mHeader.length() - 3).trim() + " R";
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    if (mHeader.length() > 0)
    {
      sb.append(mHeader).append("\r\n");
    }
    sb.append("<<");
    for (int i = 0; i < mKeys.size(); i++)
    {
      String key = (String)mKeys.elementAt(i);
      sb.append(key).append(' ').append(mValues.get(key));
      if (i < mKeys.size() - 1)
      {
        sb.append(' ');
      }
    }
    sb.append(">>");
    sb.append(mTail);
    return sb.toString();
  }
}
