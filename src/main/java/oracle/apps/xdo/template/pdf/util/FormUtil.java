package oracle.apps.xdo.template.pdf.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.common.Constants;

/**
 * Static helpers that read and change PDF objects held as text (the object storage of PDFParser
 * keeps each object as "N G obj ... endobj" in ISO-8859-1). Only the top level of an object's
 * dictionary is read or changed by the key helpers; nested dictionaries are values.
 */
public class FormUtil implements Constants
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  private FormUtil()
  {
  }

  /*----------------------------------------------------------------------------------------*/
  /*                                 PDF syntax scanning                                     */
  /*----------------------------------------------------------------------------------------*/

  /**
   * @return true for the PDF white-space characters
   */
  public static boolean isWhite(char c)
  {
    return c == ' ' || c == '\r' || c == '\n' || c == '\t' || c == '\f' || c == 0;
  }

  /**
   * @return true for the PDF delimiter characters
   */
  public static boolean isDelimiter(char c)
  {
    return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']'
        || c == '{' || c == '}' || c == '/' || c == '%';
  }

  /**
   * Skips white space and comments.
   * @return index of the next significant character (or the text length)
   */
  public static int skipWhite(String text, int idx)
  {
    int len = text.length();

    while (idx < len)
    {
      char c = text.charAt(idx);
      if (isWhite(c))
      {
        idx++;
      }
      else if (c == '%')
      {
        while (idx < len && text.charAt(idx) != '\r' && text.charAt(idx) != '\n')
        {
          idx++;
        }
      }
      else
      {
        break;
      }
    }
    return idx;
  }

  /**
   * End of a literal string whose '(' is at idx: nested parentheses and escapes are honoured.
   * @return index just past the closing ')'
   */
  private static int getLiteralEndIdx(String text, int idx)
  {
    int depth = 0;
    int len = text.length();

    for (; idx < len; idx++)
    {
      char c = text.charAt(idx);
      if (c == '\\')
      {
        idx++;
      }
      else if (c == '(')
      {
        depth++;
      }
      else if (c == ')')
      {
        depth--;
        if (depth == 0)
        {
          return idx + 1;
        }
      }
    }
    return len;
  }

  /**
   * End of the value starting at idx (white space before it is skipped). A value is a
   * dictionary, an array, a string, a name, a number, an indirect reference "N G R" or a keyword.
   * @return index just past the value
   */
  public static int getValueEndIdx(String text, int idx)
  {
    int len = text.length();

    idx = skipWhite(text, idx);
    if (idx >= len)
    {
      return len;
    }
    char c = text.charAt(idx);
    if (c == '(')
    {
      return getLiteralEndIdx(text, idx);
    }
    if (c == '<' && (idx + 1 >= len || text.charAt(idx + 1) != '<'))
    {
      int end = text.indexOf('>', idx);
      return end == -1 ? len : end + 1;
    }
    if (c == '[' || c == '<')
    {
      // containers: count brackets, step over strings
      int depth = 0;
      while (idx < len)
      {
        c = text.charAt(idx);
        if (c == '(')
        {
          idx = getLiteralEndIdx(text, idx);
          continue;
        }
        if (c == '%')
        {
          idx = skipWhite(text, idx);
          continue;
        }
        if (c == '<' && idx + 1 < len && text.charAt(idx + 1) == '<')
        {
          depth++;
          idx += 2;
          continue;
        }
        if (c == '>' && idx + 1 < len && text.charAt(idx + 1) == '>')
        {
          depth--;
          idx += 2;
          if (depth == 0)
          {
            return idx;
          }
          continue;
        }
        if (c == '<')
        {
          int end = text.indexOf('>', idx);
          idx = end == -1 ? len : end + 1;
          continue;
        }
        if (c == '[')
        {
          depth++;
        }
        else if (c == ']')
        {
          depth--;
          if (depth == 0)
          {
            return idx + 1;
          }
        }
        idx++;
      }
      return len;
    }
    if (c == '/')
    {
      idx++;
      while (idx < len && !isWhite(text.charAt(idx)) && !isDelimiter(text.charAt(idx)))
      {
        idx++;
      }
      return idx;
    }
    // number, reference or keyword
    int end = idx;
    while (end < len && !isWhite(text.charAt(end)) && !isDelimiter(text.charAt(end)))
    {
      end++;
    }
    if (isInteger(text.substring(idx, end)))
    {
      // "N G R" ?
      int g = skipWhite(text, end);
      int gEnd = g;
      while (gEnd < len && Character.isDigit(text.charAt(gEnd)))
      {
        gEnd++;
      }
      if (gEnd > g && gEnd < len && (isWhite(text.charAt(gEnd))))
      {
        int r = skipWhite(text, gEnd);
        if (r < len && text.charAt(r) == 'R'
            && (r + 1 == len || isWhite(text.charAt(r + 1)) || isDelimiter(text.charAt(r + 1))))
        {
          return r + 1;
        }
      }
    }
    return end;
  }

  private static boolean isInteger(String s)
  {
    if (s.length() == 0)
    {
      return false;
    }
    for (int i = 0; i < s.length(); i++)
    {
      if (!Character.isDigit(s.charAt(i)))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * @return true when the value is an indirect reference "N G R"
   */
  public static boolean isReference(String value)
  {
    if (value == null)
    {
      return false;
    }
    value = value.trim();
    return value.endsWith("R") && getValueEndIdx(value, 0) == value.length()
        && value.length() > 1 && Character.isDigit(value.charAt(0));
  }

  /**
   * @return the object number of a reference "N G R", or null
   */
  public static Integer getRefKey(String ref)
  {
    if (!isReference(ref))
    {
      return null;
    }
    ref = ref.trim();
    int i = 0;
    while (Character.isDigit(ref.charAt(i)))
    {
      i++;
    }
    return new Integer(ref.substring(0, i));
  }

  /**
   * @return index of the body (just past "N G obj"), or 0 when the text has no object header
   */
  public static int getBodyStartIdx(String objText)
  {
    int i = skipWhite(objText, 0);
    int len = objText.length();
    int start = i;

    while (i < len && Character.isDigit(objText.charAt(i)))
    {
      i++;
    }
    if (i == start)
    {
      return 0;
    }
    i = skipWhite(objText, i);
    start = i;
    while (i < len && Character.isDigit(objText.charAt(i)))
    {
      i++;
    }
    if (i == start)
    {
      return 0;
    }
    i = skipWhite(objText, i);
    if (objText.startsWith("obj", i))
    {
      return i + 3;
    }
    return 0;
  }

  /**
   * @return index of the "<<" that opens the object's dictionary, or -1
   */
  public static int getDictStartIdx(String objText)
  {
    if (objText == null)
    {
      return -1;
    }
    int i = skipWhite(objText, getBodyStartIdx(objText));
    if (objText.startsWith("<<", i))
    {
      return i;
    }
    return -1;
  }

  /**
   * Top-level entries of the dictionary opened at dictStart.
   * @return Vector of int[]{keyStart, keyEnd, valueStart, valueEnd}; the last element is
   *         int[]{closeIdx} with the index of the closing "&gt;&gt;"
   */
  public static Vector getDictEntries(String text, int dictStart)
  {
    Vector entries = new Vector();
    int len = text.length();
    int idx = dictStart + 2;

    while (true)
    {
      idx = skipWhite(text, idx);
      if (idx >= len || text.startsWith(">>", idx))
      {
        entries.addElement(new int[]{idx});
        return entries;
      }
      if (text.charAt(idx) != '/')
      {
        // not a key: step over the stray token
        idx = Math.max(getValueEndIdx(text, idx), idx + 1);
        continue;
      }
      int keyEnd = getValueEndIdx(text, idx);
      int valueStart = skipWhite(text, keyEnd);
      int valueEnd = getValueEndIdx(text, valueStart);
      entries.addElement(new int[]{idx, keyEnd, valueStart, valueEnd});
      idx = valueEnd;
    }
  }

  /**
   * @param key the key with its slash, e.g. "/Kids"
   * @return the entry position int[]{keyStart, keyEnd, valueStart, valueEnd}, or null
   */
  private static int[] findEntry(String objText, String key)
  {
    int dict = getDictStartIdx(objText);
    if (dict == -1)
    {
      return null;
    }
    Vector entries = getDictEntries(objText, dict);
    for (int i = 0; i < entries.size() - 1; i++)
    {
      int[] e = (int[])entries.elementAt(i);
      if (objText.substring(e[0], e[1]).equals(key))
      {
        return e;
      }
    }
    return null;
  }

  /**
   * @param key the key with its slash, e.g. "/Rect"
   * @return the raw text of the value of a top-level key of the object's dictionary, or null
   */
  public static String getValue(String objText, String key)
  {
    int[] e = findEntry(objText, key);
    if (e == null)
    {
      return null;
    }
    return objText.substring(e[2], e[3]);
  }

  /**
   * Sets a top-level key of the object's dictionary; a new key goes before the closing "&gt;&gt;".
   * @return the changed object text (unchanged when the object has no dictionary)
   */
  public static String setValue(String objText, String key, String value)
  {
    int[] e = findEntry(objText, key);
    if (e != null)
    {
      return objText.substring(0, e[2]) + value + objText.substring(e[3]);
    }
    int dict = getDictStartIdx(objText);
    if (dict == -1)
    {
      return objText;
    }
    Vector entries = getDictEntries(objText, dict);
    int close = ((int[])entries.lastElement())[0];
    return objText.substring(0, close) + " " + key + " " + value + " " + objText.substring(close);
  }

  /**
   * Removes a top-level key of the object's dictionary.
   */
  public static String removeKey(String objText, String key)
  {
    int[] e = findEntry(objText, key);
    if (e == null)
    {
      return objText;
    }
    return objText.substring(0, e[0]) + objText.substring(e[3]);
  }

  /**
   * @return the raw elements of an array value "[ ... ]"
   */
  public static Vector getArrayElements(String array)
  {
    Vector elements = new Vector();
    if (array == null)
    {
      return elements;
    }
    int start = array.indexOf('[');
    if (start == -1)
    {
      return elements;
    }
    int end = getValueEndIdx(array, start) - 1;
    int idx = start + 1;
    while (true)
    {
      idx = skipWhite(array, idx);
      if (idx >= end)
      {
        return elements;
      }
      int vEnd = Math.max(getValueEndIdx(array, idx), idx + 1);
      elements.addElement(array.substring(idx, Math.min(vEnd, end)));
      idx = vEnd;
    }
  }

  /**
   * Decodes a PDF string value "(...)" or "&lt;...&gt;" into text. A leading byte order mark FE FF
   * means UTF-16BE; otherwise each byte is one character.
   */
  public static String decodePDFString(String raw)
  {
    if (raw == null)
    {
      return null;
    }
    raw = raw.trim();
    if (!raw.startsWith("(") && !raw.startsWith("<"))
    {
      return raw;
    }
    byte[] b = decodePDFStringBytes(raw);
    try
    {
      if (b.length >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff)
      {
        return new String(b, 2, b.length - 2, "UTF-16BE");
      }
      return new String(b, DEF_ENCODING);
    }
    catch (java.io.UnsupportedEncodingException uee)
    {
      return new String(b);
    }
  }

  /**
   * @return the bytes of a PDF string value "(...)" or "&lt;...&gt;"
   */
  public static byte[] decodePDFStringBytes(String raw)
  {
    raw = raw.trim();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream(raw.length());
    if (raw.startsWith("("))
    {
      int end = raw.length() - 1;
      for (int i = 1; i < end; i++)
      {
        char c = raw.charAt(i);
        if (c != '\\')
        {
          if (c == '\r')
          {
            // an end of line inside a string is read as one LF
            if (i + 1 < end && raw.charAt(i + 1) == '\n')
            {
              i++;
            }
            c = '\n';
          }
          bytes.write(c);
          continue;
        }
        i++;
        if (i >= end)
        {
          break;
        }
        c = raw.charAt(i);
        switch (c)
        {
          case 'n': bytes.write('\n'); break;
          case 'r': bytes.write('\r'); break;
          case 't': bytes.write('\t'); break;
          case 'b': bytes.write('\b'); break;
          case 'f': bytes.write('\f'); break;
          case '\r':
            if (i + 1 < end && raw.charAt(i + 1) == '\n')
            {
              i++;
            }
            break;
          case '\n':
            break;
          default:
            if (c >= '0' && c <= '7')
            {
              int v = 0;
              int n = 0;
              while (n < 3 && i < end && raw.charAt(i) >= '0' && raw.charAt(i) <= '7')
              {
                v = v * 8 + (raw.charAt(i) - '0');
                i++;
                n++;
              }
              i--;
              bytes.write(v & 0xff);
            }
            else
            {
              bytes.write(c);
            }
        }
      }
    }
    else if (raw.startsWith("<"))
    {
      StringBuffer hex = new StringBuffer();
      for (int i = 1; i < raw.length() && raw.charAt(i) != '>'; i++)
      {
        if (Character.digit(raw.charAt(i), 16) != -1)
        {
          hex.append(raw.charAt(i));
        }
      }
      if (hex.length() % 2 == 1)
      {
        hex.append('0');
      }
      for (int i = 0; i < hex.length(); i += 2)
      {
        bytes.write(Integer.parseInt(hex.substring(i, i + 2), 16));
      }
    }
    return bytes.toByteArray();
  }

  /**
   * Writes text as a PDF string: a literal string when every character fits in one byte,
   * else a hexadecimal UTF-16BE string with its byte order mark.
   */
  public static String encodePDFString(String text)
  {
    try
    {
      boolean oneByte = true;
      for (int i = 0; i < text.length(); i++)
      {
        if (text.charAt(i) > 0xff)
        {
          oneByte = false;
          break;
        }
      }
      if (oneByte)
      {
        return "(" + new String(PDFString.escape(text.getBytes(DEF_ENCODING)), DEF_ENCODING) + ")";
      }
      byte[] b = text.getBytes("UTF-16BE");
      return "<FEFF" + PDFString.dump(b) + ">";
    }
    catch (java.io.UnsupportedEncodingException uee)
    {
      return "()";
    }
  }

  /**
   * @return a name value without its slash ("/Yes" gives "Yes"), #xx escapes decoded
   */
  public static String decodeName(String raw)
  {
    if (raw == null)
    {
      return null;
    }
    raw = raw.trim();
    if (!raw.startsWith("/"))
    {
      return raw;
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 1; i < raw.length(); i++)
    {
      char c = raw.charAt(i);
      if (c == '#' && i + 2 < raw.length())
      {
        try
        {
          sb.append((char)Integer.parseInt(raw.substring(i + 1, i + 3), 16));
          i += 2;
          continue;
        }
        catch (NumberFormatException nfe)
        {
          // kept as it is
        }
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /*----------------------------------------------------------------------------------------*/
  /*                        helpers the parser, writer and merger call                       */
  /*----------------------------------------------------------------------------------------*/

  /**
   * @return the first indirect reference "N G R" at or after from, or null
   */
  public static String getReference(int from, String text)
  {
    int len = text.length();
    int idx = from;

    while (idx < len)
    {
      idx = skipWhite(text, idx);
      if (idx >= len)
      {
        break;
      }
      int end = getValueEndIdx(text, idx);
      String value = text.substring(idx, end);
      if (isReference(value))
      {
        return value.trim();
      }
      idx = Math.max(end, idx + 1);
    }
    return null;
  }

  /**
   * @return the two file identifiers of "/ID [&lt;a&gt;&lt;b&gt;]" after from as hexadecimal
   *         digits without the angle brackets, or null
   */
  public static String[] getFileIDArray(int from, String text)
  {
    int start = text.indexOf('[', from);
    if (start == -1)
    {
      return null;
    }
    Vector ids = getArrayElements(text.substring(start, getValueEndIdx(text, start)));
    if (ids.size() < 2)
    {
      return null;
    }
    String[] result = new String[2];
    for (int i = 0; i < 2; i++)
    {
      String id = ((String)ids.elementAt(i)).trim();
      if (id.startsWith("<"))
      {
        result[i] = id.substring(1, id.length() - 1).trim();
      }
      else
      {
        try
        {
          result[i] = PDFString.dump(decodePDFString(id).getBytes(DEF_ENCODING));
        }
        catch (java.io.UnsupportedEncodingException uee)
        {
          return null;
        }
      }
    }
    return result;
  }

  /**
   * @return the text of the object, a byte array value read as ISO-8859-1, or null
   */
  public static String getObjectText(Hashtable storage, Integer key)
  {
    if (key == null)
    {
      return null;
    }
    Object o = storage.get(key);
    if (o instanceof byte[])
    {
      try
      {
        return new String((byte[])o, DEF_ENCODING);
      }
      catch (java.io.UnsupportedEncodingException uee)
      {
        return null;
      }
    }
    return (String)o;
  }

  /**
   * Value of a key of an object with indirect references followed: "/Annots 12 0 R" gives the
   * body of object 12.
   */
  public static String getResolvedValue(Hashtable storage, String objText, String key)
  {
    return resolve(storage, getValue(objText, key));
  }

  /**
   * @return the body of the referenced object when value is a reference, else the value
   */
  public static String resolve(Hashtable storage, String value)
  {
    int guard = 0;
    while (isReference(value) && guard++ < 32)
    {
      String target = getObjectText(storage, getRefKey(value));
      if (target == null)
      {
        return null;
      }
      value = getObjectBody(target);
    }
    return value;
  }

  /**
   * @return the body of an object text: what lies between "N G obj" and "endobj", trimmed
   */
  public static String getObjectBody(String objText)
  {
    int start = getBodyStartIdx(objText);
    int end = objText.lastIndexOf("endobj");
    if (end < start)
    {
      end = objText.length();
    }
    return objText.substring(start, end).trim();
  }

  /**
   * Page object numbers in document order.
   * @param root catalog object number
   * @param storage object storage
   */
  public static Vector getPageKeys(Integer root, Hashtable storage)
  {
    Vector pages = new Vector();
    String catalog = getObjectText(storage, root);
    if (catalog == null)
    {
      return pages;
    }
    Integer pagesKey = getRefKey(getValue(catalog, "/Pages"));
    collectPages(pagesKey, storage, pages, new Vector());
    return pages;
  }

  private static void collectPages(Integer key, Hashtable storage, Vector pages, Vector visited)
  {
    if (key == null || visited.contains(key))
    {
      return;
    }
    visited.addElement(key);
    String obj = getObjectText(storage, key);
    if (obj == null)
    {
      return;
    }
    String kids = getResolvedValue(storage, obj, "/Kids");
    String type = getValue(obj, "/Type");
    if (kids == null || (type != null && "/Page".equals(type.trim())))
    {
      pages.addElement(key);
      return;
    }
    Vector elements = getArrayElements(kids);
    for (int i = 0; i < elements.size(); i++)
    {
      collectPages(getRefKey((String)elements.elementAt(i)), storage, pages, visited);
    }
  }

  /**
   * The page holding a widget: its /P entry, or that of the field's first kid, or else the page
   * whose /Annots lists the object.
   * @return page object number, or null
   */
  public static Integer getPageKey(Integer key, Hashtable storage)
  {
    String obj = getObjectText(storage, key);
    if (obj == null)
    {
      return null;
    }
    Integer page = getRefKey(getValue(obj, "/P"));
    if (page != null)
    {
      return page;
    }
    Vector kids = getArrayElements(getResolvedValue(storage, obj, "/Kids"));
    for (int i = 0; i < kids.size(); i++)
    {
      Integer kid = getRefKey((String)kids.elementAt(i));
      if (kid != null && kid.intValue() != key.intValue())
      {
        page = getPageKey(kid, storage);
        if (page != null)
        {
          return page;
        }
      }
    }
    // look for the page whose /Annots lists the object
    for (Enumeration e = storage.keys(); e.hasMoreElements(); )
    {
      Integer pageKey = (Integer)e.nextElement();
      String pageObj = getObjectText(storage, pageKey);
      String type = getValue(pageObj, "/Type");
      if (type == null || !"/Page".equals(type.trim()))
      {
        continue;
      }
      Vector annots = getArrayElements(getResolvedValue(storage, pageObj, "/Annots"));
      for (int i = 0; i < annots.size(); i++)
      {
        Integer annot = getRefKey((String)annots.elementAt(i));
        if (key.equals(annot))
        {
          return pageKey;
        }
      }
    }
    return null;
  }

  /**
   * The widgets of a field: its kids without a name of their own, or the field itself when it
   * is its own widget.
   */
  public static Vector getWidgetKeys(Integer fieldKey, Hashtable storage)
  {
    Vector widgets = new Vector();
    String obj = getObjectText(storage, fieldKey);
    if (obj == null)
    {
      return widgets;
    }
    Vector kids = getArrayElements(getResolvedValue(storage, obj, "/Kids"));
    for (int i = 0; i < kids.size(); i++)
    {
      Integer kid = getRefKey((String)kids.elementAt(i));
      String kidObj = getObjectText(storage, kid);
      if (kidObj != null && getValue(kidObj, "/T") == null)
      {
        widgets.addElement(kid);
      }
    }
    if (widgets.size() == 0 && kids.size() == 0)
    {
      widgets.addElement(fieldKey);
    }
    return widgets;
  }

  /**
   * Drops the references to the field's widgets from the /Annots of their pages.
   */
  public static void removeWidgetFromPage(Integer fieldKey, PDFParser parser)
  {
    if (fieldKey == null)
    {
      return;
    }
    Hashtable storage = parser.getObjectStorage();
    PDFObjectDictionary odic = parser.getPDFObjectDictionary();
    Vector widgets = getWidgetKeys(fieldKey, storage);
    for (int i = 0; i < widgets.size(); i++)
    {
      Integer widget = (Integer)widgets.elementAt(i);
      Integer pageKey = getPageKey(widget, storage);
      Integer annotsKey = getAnnotsKey(pageKey, odic);
      if (annotsKey == null)
      {
        continue;
      }
      String annots = getObjectText(storage, annotsKey);
      storage.put(annotsKey, removeRefFromArray(annots, widget.toString()));
    }
  }

  /**
   * Sets /Producer of the document information dictionary.
   * @param infoKey Info object number; null does nothing
   */
  public static void modifyDocSummary(Integer infoKey, Hashtable storage, String producer)
  {
    if (infoKey == null)
    {
      return;
    }
    String info = getObjectText(storage, infoKey);
    if (info == null || getDictStartIdx(info) == -1)
    {
      return;
    }
    storage.put(infoKey, setValue(info, "/Producer", encodePDFString(producer)));
  }

  /**
   * Renames data entries in place: each alias key names a data entry, its value the PDF field
   * that entry belongs to.
   * @param data name to {FieldValue} table
   * @param alias data name to field name; null does nothing
   */
  public static void nameMapping(Hashtable data, Hashtable alias)
  {
    if (data == null || alias == null)
    {
      return;
    }
    for (Enumeration e = alias.keys(); e.hasMoreElements(); )
    {
      Object dataName = e.nextElement();
      Object fieldName = alias.get(dataName);
      Object value = data.get(dataName);
      if (value != null && fieldName != null && !fieldName.equals(dataName))
      {
        data.remove(dataName);
        data.put(fieldName, value);
      }
    }
  }

  /**
   * @return the absolute form of a file path; URLs and null are returned as they are
   */
  public static String getFullPath(String path)
  {
    if (path == null || path.indexOf("://") != -1 || path.startsWith("file:"))
    {
      return path;
    }
    return new File(path).getAbsolutePath();
  }

  /**
   * @return the URL for a URL text or a file path
   */
  public static URL createURL(String location) throws MalformedURLException
  {
    try
    {
      return new URL(location);
    }
    catch (MalformedURLException mue)
    {
      return new File(location).getAbsoluteFile().toURI().toURL();
    }
  }

  /**
   * Turns each line end of XML text (CR LF, CR or LF) into the two characters backslash and r,
   * the line-break marker of the field values.
   */
  public static String adjustCR(String value)
  {
    if (value == null || (value.indexOf('\r') == -1 && value.indexOf('\n') == -1))
    {
      return value;
    }
    StringBuffer sb = new StringBuffer(value.length() + 8);
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c == '\r')
      {
        if (i + 1 < value.length() && value.charAt(i + 1) == '\n')
        {
          i++;
        }
        sb.append("\\r");
      }
      else if (c == '\n')
      {
        sb.append("\\r");
      }
      else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * @param key key with its slash, e.g. "/Kids"
   * @return index of the key among the top-level entries of the object's dictionary, or -1
   */
  public static int getAttrIndex(String key, String objText)
  {
    int[] e = findEntry(objText, key);
    return e == null ? -1 : e[0];
  }

  /**
   * @return the value after from: a dictionary "&lt;&lt;...&gt;&gt;" or a reference "N G R"
   */
  public static String getDictionary(int from, String text)
  {
    int start = skipWhite(text, from);
    return text.substring(start, getValueEndIdx(text, start));
  }

  /**
   * @return the value after from: an array "[...]" or a reference "N G R"
   */
  public static String getArray(int from, String text)
  {
    int start = skipWhite(text, from);
    return text.substring(start, getValueEndIdx(text, start));
  }

  /**
   * @return the last object number plus one; the number is not taken
   */
  public static Integer getNextObjectNo(Vector objectNumbers)
  {
    if (objectNumbers.size() == 0)
    {
      return new Integer(1);
    }
    return new Integer(((Integer)objectNumbers.lastElement()).intValue() + 1);
  }

  /**
   * Adds an object under the next number (last plus one). The object header of the text is
   * rewritten to that number (a text without a header gets one).
   * @return the new object number
   */
  public static Integer addNewObject(String objText, PDFObjectDictionary odic)
  {
    return odic.addObject(objText);
  }

  /**
   * @return the object that holds the page's /Annots array: the page when the array is inline,
   *         the array object when it is referenced, null when the page has none
   */
  public static Integer getAnnotsKey(Integer pageKey, PDFObjectDictionary odic)
  {
    String page = odic.getObject(pageKey);
    if (page == null)
    {
      return null;
    }
    String annots = getValue(page, "/Annots");
    if (annots == null)
    {
      return null;
    }
    if (isReference(annots))
    {
      return getRefKey(annots);
    }
    return pageKey;
  }

  /**
   * @return the object that holds the AcroForm dictionary: the catalog when it is inline,
   *         the form object when it is referenced, null when there is none
   */
  public static Integer getAcroFormKey(Integer rootKey, PDFObjectDictionary odic)
  {
    String catalog = odic.getObject(rootKey);
    if (catalog == null)
    {
      return null;
    }
    String form = getValue(catalog, "/AcroForm");
    if (form == null)
    {
      return null;
    }
    if (isReference(form))
    {
      return getRefKey(form);
    }
    return rootKey;
  }

  /**
   * @return start and end (index of ']') of the array a reference is added to or removed from:
   *         the /Annots array when the object has one inline, else the first array of the text
   */
  private static int[] getTargetArray(String objText)
  {
    int[] e = findEntry(objText, "/Annots");
    int start;
    if (e != null && objText.charAt(e[2]) == '[')
    {
      start = e[2];
    }
    else
    {
      start = objText.indexOf('[', getBodyStartIdx(objText));
    }
    if (start == -1)
    {
      return null;
    }
    return new int[]{start, getValueEndIdx(objText, start) - 1};
  }

  /**
   * Adds a reference at the end of the object's /Annots array (or of its only array).
   */
  public static String addRefToArray(String objText, String ref)
  {
    int[] range = getTargetArray(objText);
    if (range == null)
    {
      return objText;
    }
    return objText.substring(0, range[1]) + " " + ref + objText.substring(range[1]);
  }

  /**
   * Removes from the object's /Annots array (or its only array) every reference whose object
   * number, or number and generation, is numOrNumGen ("12" or "12 0").
   */
  public static String removeRefFromArray(String objText, String numOrNumGen)
  {
    int[] range = getTargetArray(objText);
    if (range == null)
    {
      return objText;
    }
    String array = objText.substring(range[0], range[1] + 1);
    Vector elements = getArrayElements(array);
    String[] wanted = numOrNumGen.trim().split("\\s+");
    StringBuffer sb = new StringBuffer("[");
    for (int i = 0; i < elements.size(); i++)
    {
      String element = ((String)elements.elementAt(i)).trim();
      if (isReference(element))
      {
        String[] parts = element.split("\\s+");
        if (parts[0].equals(wanted[0]) && (wanted.length < 2 || parts[1].equals(wanted[1])))
        {
          continue;
        }
      }
      if (sb.length() > 1)
      {
        sb.append(' ');
      }
      sb.append(element);
    }
    sb.append(']');
    return objText.substring(0, range[0]) + sb.toString() + objText.substring(range[1] + 1);
  }

  /**
   * @return the /Rect value of a widget, references followed
   */
  public static String getRectArray(Integer widgetKey, Hashtable storage)
  {
    String obj = getObjectText(storage, widgetKey);
    if (obj == null)
    {
      return null;
    }
    return getResolvedValue(storage, obj, "/Rect");
  }

  /**
   * @return llx, lly, urx, ury of a rectangle "[a b c d]" as text, lower-left corner first
   */
  public static String[] getRectangle(String rect)
  {
    Vector v = getArrayElements(rect);
    String[] result = new String[4];
    for (int i = 0; i < 4; i++)
    {
      result[i] = i < v.size() ? ((String)v.elementAt(i)).trim() : "0";
    }
    try
    {
      if (Float.parseFloat(result[0]) > Float.parseFloat(result[2]))
      {
        String t = result[0];
        result[0] = result[2];
        result[2] = t;
      }
      if (Float.parseFloat(result[1]) > Float.parseFloat(result[3]))
      {
        String t = result[1];
        result[1] = result[3];
        result[3] = t;
      }
    }
    catch (NumberFormatException nfe)
    {
      Logger.log("Rectangle with a value that is not a number: " + rect, 4);
    }
    return result;
  }

  /*----------------------------------------------------------------------------------------*/
  /*                           text layout of the field values                               */
  /*----------------------------------------------------------------------------------------*/

  /** the line-break marker in field values: a backslash and the letter r */
  public static final String LINE_BREAK = "\\r";

  /**
   * @return true when the field (or a parent it inherits from) has the multiline flag
   */
  public static boolean allowMultiLine(Integer fieldKey, Hashtable storage)
  {
    Integer key = fieldKey;
    for (int guard = 0; key != null && guard < 32; guard++)
    {
      String obj = getObjectText(storage, key);
      if (obj == null)
      {
        return false;
      }
      String ff = getValue(obj, "/Ff");
      if (ff != null)
      {
        try
        {
          return (Integer.parseInt(ff.trim()) & 4096) != 0;
        }
        catch (NumberFormatException nfe)
        {
          return false;
        }
      }
      key = getRefKey(getValue(obj, "/Parent"));
    }
    return false;
  }

  /**
   * Gives a field with automatic font size (FontSize 0) a size: what one line of the field's
   * height holds (at most 12) for a single-line field, 12 for a multi-line one.
   */
  public static void adjustFontSize(Hashtable info, Integer fieldKey, String value,
                                    Hashtable storage,
                                    oracle.apps.xdo.template.pdf.font.FontController fontCtr)
  {
    Integer size = (Integer)info.get(FONT_SIZE);
    if (size != null && size.intValue() != 0)
    {
      return;
    }
    int newSize = 12;
    Integer height = (Integer)info.get(FIELD_HEIGHT);
    if (height != null)
    {
      int fits = (int)((height.intValue() - 2) / 1.15f);
      if (!allowMultiLine(fieldKey, storage) || fits < newSize)
      {
        newSize = Math.min(12, fits);
      }
    }
    info.put(FONT_SIZE, new Integer(Math.max(newSize, 1)));
  }

  /**
   * Splits a value into the lines it takes in a field: at each line-break marker, and, where
   * a line is wider than the field (FieldLength less WIDTH_MARGIN) in the field's font and size,
   * between words (inside a word that alone is too wide). A single-line field takes the
   * markers as spaces.
   * @return the lines (String); none for an empty value
   */
  public static Vector wrapAndSeparateLinesForOneField(String value, Hashtable info,
                         oracle.apps.xdo.template.pdf.font.FontController fontCtr,
                         boolean multiLine)
  {
    Vector lines = new Vector();
    if (value == null || value.length() == 0)
    {
      return lines;
    }
    String font = (String)info.get(FONT_BASE_NAME);
    Integer sizeObj = (Integer)info.get(FONT_SIZE);
    float size = sizeObj == null || sizeObj.intValue() == 0 ? 12f : sizeObj.intValue();
    Object length = info.get(FIELD_LENGTH);
    float width = length == null ? Float.MAX_VALUE
                                 : Float.parseFloat(length.toString()) - WIDTH_MARGIN;
    String[] paragraphs = splitLines(value);
    if (!multiLine)
    {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < paragraphs.length; i++)
      {
        if (i > 0)
        {
          sb.append(' ');
        }
        sb.append(paragraphs[i]);
      }
      paragraphs = new String[]{sb.toString()};
    }
    for (int p = 0; p < paragraphs.length; p++)
    {
      wrap(paragraphs[p], font, size, width, fontCtr, lines);
    }
    return lines;
  }

  /**
   * @return the value split at the line-break markers (and at real line ends)
   */
  public static String[] splitLines(String value)
  {
    String v = value.replace("\r\n", "\n").replace('\r', '\n');
    v = v.replace(LINE_BREAK, "\n");
    return v.split("\n", -1);
  }

  /**
   * Greedy word wrap of one paragraph into lines.
   */
  public static void wrap(String text, String font, float size, float width,
                          oracle.apps.xdo.template.pdf.font.FontController fontCtr, Vector lines)
  {
    if (fontCtr.getWidth(font, text, size) <= width)
    {
      lines.addElement(text);
      return;
    }
    StringBuffer line = new StringBuffer();
    java.util.StringTokenizer words = new java.util.StringTokenizer(text, " ", true);
    while (words.hasMoreTokens())
    {
      String word = words.nextToken();
      String candidate = line.toString() + word;
      if (fontCtr.getWidth(font, candidate, size) <= width)
      {
        line.append(word);
        continue;
      }
      if (line.toString().trim().length() > 0)
      {
        lines.addElement(trimEnd(line.toString()));
        line = new StringBuffer();
      }
      if (" ".equals(word))
      {
        continue;
      }
      // a word that alone is too wide is broken between characters
      while (fontCtr.getWidth(font, word, size) > width && word.length() > 1)
      {
        int n = word.length() - 1;
        while (n > 1 && fontCtr.getWidth(font, word.substring(0, n), size) > width)
        {
          n--;
        }
        lines.addElement(word.substring(0, n));
        word = word.substring(n);
      }
      line.append(word);
    }
    if (line.length() > 0)
    {
      lines.addElement(trimEnd(line.toString()));
    }
  }

  private static String trimEnd(String s)
  {
    int end = s.length();
    while (end > 0 && s.charAt(end - 1) == ' ')
    {
      end--;
    }
    return s.substring(0, end);
  }

  /*----------------------------------------------------------------------------------------*/
  /*                          widgets of cloned and repeating pages                          */
  /*----------------------------------------------------------------------------------------*/

  /**
   * Gives each widget of the fields that has no appearance dictionary its own one, with an
   * empty normal appearance the size of the widget, so that copies of a page made afterwards
   * each carry an appearance that the merge can replace.
   * @param fieldInfo field name to field table
   */
  public static void addAPToWidget(Hashtable fieldInfo, PDFParser parser)
  {
    Hashtable storage = parser.getObjectStorage();
    PDFObjectDictionary odic = parser.getPDFObjectDictionary();
    for (Enumeration e = fieldInfo.elements(); e.hasMoreElements(); )
    {
      Vector widgets = (Vector)((Hashtable)e.nextElement()).get(WIDGET_KEYS);
      if (widgets == null)
      {
        continue;
      }
      for (int i = 0; i < widgets.size(); i++)
      {
        Integer widget = (Integer)widgets.elementAt(i);
        String obj = getObjectText(storage, widget);
        if (obj == null || getValue(obj, "/AP") != null)
        {
          continue;
        }
        String[] r = getRectangle(getRectArray(widget, storage));
        float w = Float.parseFloat(r[2]) - Float.parseFloat(r[0]);
        float h = Float.parseFloat(r[3]) - Float.parseFloat(r[1]);
        Integer ap = odic.addObject("0 0 obj\r\n<< /Type /XObject /Subtype /Form /BBox [0 0 " + w
                                    + " " + h + "] /Length 0 >>\r\nstream\r\n\r\nendstream\r\nendobj\r\n");
        storage.put(widget, setValue(obj, "/AP", "<< /N " + ap + " 0 R >>"));
      }
    }
  }

  /**
   * Takes the fields of the repeat groups and the two body markers off the page: their
   * widgets leave the pages' /Annots and the top-level ones the AcroForm /Fields. They stay in
   * the field tables, which the repeat layout reads.
   */
  public static void removeRepeatableWidgetsFromPage(PDFParser parser)
  {
    oracle.apps.xdo.template.pdf.FormInfoCollector fc = parser.getFormCollector();
    XDOTable repeatable = fc.getRepeatableInfo();
    if (repeatable == null)
    {
      return;
    }
    Hashtable storage = parser.getObjectStorage();
    PDFObjectDictionary odic = parser.getPDFObjectDictionary();
    Integer formKey = getAcroFormKey(parser.getRootKey(), odic);
    Vector names = repeatable.getValues();
    for (int i = 0; i < names.size(); i++)
    {
      Hashtable info = (Hashtable)fc.getFieldInfo().get(names.elementAt(i));
      if (info == null)
      {
        continue;
      }
      Integer key = (Integer)info.get(FIELD_KEY);
      removeWidgetFromPage(key, parser);
      if (formKey == null)
      {
        continue;
      }
      String formObj = getObjectText(storage, formKey);
      String fields = formKey.equals(parser.getRootKey())
                      ? getValue(getValue(formObj, "/AcroForm"), "/Fields")
                      : getValue(formObj, "/Fields");
      if (fields == null)
      {
        continue;
      }
      if (isReference(fields))
      {
        Integer fieldsKey = getRefKey(fields);
        storage.put(fieldsKey, removeRefFromArray(getObjectText(storage, fieldsKey), key.toString()));
      }
      else if (formKey.equals(parser.getRootKey()))
      {
        String form = getValue(formObj, "/AcroForm");
        form = setValue(form, "/Fields", removeRefFromArray(fields, key.toString()));
        storage.put(formKey, setValue(formObj, "/AcroForm", form));
      }
      else
      {
        storage.put(formKey, setValue(formObj, "/Fields", removeRefFromArray(fields, key.toString())));
      }
    }
  }
}
