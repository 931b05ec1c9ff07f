package oracle.apps.xdo.template.pdf.util;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.PDFParser;

/**
 * A view over the objects of one PDFParser. Every call reads the parser's current storage and
 * number vectors, so the view stays right when the parser's storage is swapped or its vectors
 * grow; nothing is copied or cached here.
 */
public class PDFObjectDictionary
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  private PDFParser mParser;

  public PDFObjectDictionary(PDFParser parser)
  {
    mParser = parser;
  }

  public Hashtable getObjectStorage()
  {
    return mParser.getObjectStorage();
  }

  public Vector getObjectNumbers()
  {
    return mParser.getObjectNumbers();
  }

  public Integer getRootKey()
  {
    return mParser.getRootKey();
  }

  /**
   * @return the object text ("N G obj ... endobj"), byte values read as ISO-8859-1, or null
   */
  public String getObject(Integer key)
  {
    return FormUtil.getObjectText(mParser.getObjectStorage(), key);
  }

  /**
   * Replaces the stored text of an existing object.
   */
  public void setObject(Integer key, Object objText)
  {
    mParser.getObjectStorage().put(key, objText);
  }

  /**
   * @param key key with its slash
   * @return the raw value of a top-level key of the object, or null
   */
  public String getValue(Integer objKey, String key)
  {
    String obj = getObject(objKey);
    return obj == null ? null : FormUtil.getValue(obj, key);
  }

  /**
   * @return the value of a top-level key with references followed to the referenced body
   */
  public String getResolvedValue(Integer objKey, String key)
  {
    return FormUtil.resolve(mParser.getObjectStorage(), getValue(objKey, key));
  }

  /**
   * @return the last object number plus one
   */
  public Integer getNextObjectNumber()
  {
    return FormUtil.getNextObjectNo(mParser.getObjectNumbers());
  }

  /**
   * Appends an object under the next number, with generation 0 and an in-use entry, and
   * rewrites its "N G obj" header to that number (a text without one gets it).
   * @param objText the object text, or a byte array holding a whole object
   * @return the new object number
   */
  public Integer addObject(Object objText)
  {
    Integer key = getNextObjectNumber();
    String header = key.toString() + " 0 obj";
    Object value;

    if (objText instanceof byte[])
    {
      value = objText;
    }
    else
    {
      String text = (String)objText;
      int body = FormUtil.getBodyStartIdx(text);
      if (body > 0)
      {
        text = header + text.substring(body);
      }
      else
      {
        text = header + "\r\n" + text.trim() + "\r\nendobj";
      }
      if (!text.endsWith("\n"))
      {
        text = text + "\r\n";
      }
      value = text;
    }
    mParser.getObjectStorage().put(key, value);
    mParser.getObjectNumbers().addElement(key);
    mParser.getReuseNumbers().addElement(new Integer(0));
    mParser.getAllocFlags().addElement("n");
    return key;
  }

  /**
   * Reserves object numbers for objects written later: each gets an empty entry (written as a
   * free entry until it is replaced).
   * @return the first of the numbers
   */
  public Integer reserveObjects(int count)
  {
    Integer first = getNextObjectNumber();
    for (int i = 0; i < count; i++)
    {
      Integer key = new Integer(first.intValue() + i);
      mParser.getObjectStorage().put(key, "");
      mParser.getObjectNumbers().addElement(key);
      mParser.getReuseNumbers().addElement(new Integer(0));
      mParser.getAllocFlags().addElement("n");
    }
    return first;
  }
}
