package oracle.apps.xdo.template.pdf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;

/**
 * Collects the form fields of a parsed PDF: it walks the AcroForm /Fields tree (field names
 * joined with dots, /FT /Ff /DA /V /Q inherited from the parents) and keeps, per full field name,
 * a table of the field's attributes under the Constants keys: FieldKey, FieldType, FieldValue,
 * FieldMaskBits, FontName, FontSize, FontColor, FontKey, BaseFontName, FieldCoordinate,
 * FieldLength, FieldHeight, PageKey, WidgetKeys, ApKeys and the tooltip (/TU) texts.
 * <p>
 * The tooltip may carry attributes between "&lt;?" and "?&gt;" (or the older "@{" and "}@"),
 * written name="value": rep_field names the repeat group of the field (a group such as "T1_G1",
 * or BODY_START / BODY_END for the two fields that bound the page body the rows flow in), alias
 * names the data element whose value the field takes, page_break="true" starts a new page when
 * the field's value changes, and keep_order and DataSuffix are kept in the field's table.
 */
public class FormInfoCollector implements Constants
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");

  /** visibility of the field's first widget, one of FIELD_VISIBLE ... FIELD_HIDDEN_PRINTABLE */
  public static final String FIELD_VISIBILITY = "FieldVisibility";

  // field flags
  private static final int FF_RADIO      = 1 << 15;
  private static final int FF_PUSHBUTTON = 1 << 16;
  private static final int FF_COMBO      = 1 << 17;
  // annotation flags
  private static final int F_HIDDEN = 2;
  private static final int F_PRINT  = 4;
  private static final int F_NOVIEW = 32;
  // an indirect reference anywhere in a value
  private static final java.util.regex.Pattern REFERENCE =
      java.util.regex.Pattern.compile("(?<![0-9.])([0-9]+)\\s+[0-9]+\\s+R(?![A-Za-z0-9])");

  private Vector         mObjectNumbers;
  private Vector         mAllocFlags;
  private Hashtable      mStorage;
  private Integer        mRootKey;

  private Hashtable      mFieldInfo;
  private Vector         mFieldOrder;
  private Hashtable      mDRFonts;
  private XDOTable       mRepeatableInfo;
  private XDOTable       mAliasInfo;
  private XDOTable       mMoveableInfo;
  private RepeatObject[] mRepeatObjects;

  public FormInfoCollector(Vector objectNumbers, Vector allocFlags, Hashtable storage,
                           Integer rootKey)
  {
    setPDFInfo(objectNumbers, allocFlags, storage, rootKey);
  }

  /**
   * Collects the fields again, from the given objects (after pages were cloned, for example).
   */
  public void setPDFInfo(Vector objectNumbers, Vector allocFlags, Hashtable storage,
                         Integer rootKey)
  {
    mObjectNumbers = objectNumbers;
    mAllocFlags = allocFlags;
    mStorage = storage;
    mRootKey = rootKey;
    collect();
  }

  private String getObject(Integer key)
  {
    return FormUtil.getObjectText(mStorage, key);
  }

  private void collect()
  {
    mFieldInfo = new Hashtable();
    mFieldOrder = new Vector();
    mDRFonts = new Hashtable();
    mRepeatableInfo = new XDOTable();
    mAliasInfo = new XDOTable();
    mMoveableInfo = null;
    mRepeatObjects = null;

    try
    {
      String catalog = getObject(mRootKey);
      if (catalog == null)
      {
        return;
      }
      String acroForm = FormUtil.getResolvedValue(mStorage, catalog, "/AcroForm");
      if (acroForm == null || !acroForm.startsWith("<<"))
      {
        return;
      }
      // font resources of the form
      String dr = FormUtil.getResolvedValue(mStorage, acroForm, "/DR");
      if (dr != null)
      {
        String fonts = FormUtil.getResolvedValue(mStorage, dr, "/Font");
        if (fonts != null && fonts.startsWith("<<"))
        {
          Vector entries = FormUtil.getDictEntries(fonts, 0);
          for (int i = 0; i < entries.size() - 1; i++)
          {
            int[] e = (int[])entries.elementAt(i);
            Integer fontKey = FormUtil.getRefKey(fonts.substring(e[2], e[3]));
            if (fontKey != null)
            {
              mDRFonts.put(fonts.substring(e[0] + 1, e[1]), fontKey);
            }
          }
        }
      }
      Hashtable inherited = new Hashtable();
      String da = FormUtil.getValue(acroForm, "/DA");
      if (da != null)
      {
        inherited.put("/DA", da);
      }
      String q = FormUtil.getValue(acroForm, "/Q");
      if (q != null)
      {
        inherited.put("/Q", q);
      }
      Vector fields = FormUtil.getArrayElements(FormUtil.getResolvedValue(mStorage, acroForm,
                                                                          "/Fields"));
      Vector visited = new Vector();
      for (int i = 0; i < fields.size(); i++)
      {
        walk(FormUtil.getRefKey((String)fields.elementAt(i)), null, inherited, visited);
      }
      // top-level fields that /Fields does not list: PDFDocMerger takes a field whose name the
      // merged document has already out of /Fields and then joins its widgets to that field
      for (int i = 0; mObjectNumbers != null && i < mObjectNumbers.size(); i++)
      {
        Integer key = (Integer)mObjectNumbers.elementAt(i);
        if (visited.contains(key))
        {
          continue;
        }
        String obj = getObject(key);
        if (obj != null && obj.indexOf("/T") != -1 && FormUtil.getDictStartIdx(obj) != -1
            && FormUtil.getValue(obj, "/T") != null && FormUtil.getValue(obj, "/Parent") == null
            && (FormUtil.getValue(obj, "/FT") != null || FormUtil.getValue(obj, "/Kids") != null))
        {
          walk(key, null, inherited, visited);
        }
      }
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
  }

  private void walk(Integer key, String parentName, Hashtable inherited, Vector visited)
  {
    if (key == null || visited.contains(key))
    {
      return;
    }
    visited.addElement(key);
    String obj = getObject(key);
    if (obj == null || FormUtil.getDictStartIdx(obj) == -1)
    {
      return;
    }
    String t = FormUtil.getValue(obj, "/T");
    String name = parentName;
    if (t != null)
    {
      String partial = FormUtil.decodePDFString(t);
      name = parentName == null ? partial : parentName + "." + partial;
    }
    Hashtable attrs = (Hashtable)inherited.clone();
    String[] inheritable = {"/FT", "/Ff", "/DA", "/V", "/Q"};
    for (int i = 0; i < inheritable.length; i++)
    {
      String v = FormUtil.getValue(obj, inheritable[i]);
      if (v != null)
      {
        attrs.put(inheritable[i], v);
      }
    }

    Vector kids = FormUtil.getArrayElements(FormUtil.getResolvedValue(mStorage, obj, "/Kids"));
    Vector widgets = new Vector();
    boolean hasFieldKids = false;
    for (int i = 0; i < kids.size(); i++)
    {
      Integer kid = FormUtil.getRefKey((String)kids.elementAt(i));
      String kidObj = getObject(kid);
      if (kidObj == null)
      {
        continue;
      }
      if (FormUtil.getValue(kidObj, "/T") != null)
      {
        hasFieldKids = true;
        walk(kid, name, attrs, visited);
      }
      else
      {
        widgets.addElement(kid);
      }
    }
    if (hasFieldKids && widgets.size() == 0)
    {
      return;
    }
    if (kids.size() == 0)
    {
      widgets.addElement(key);
    }
    if (name == null || mFieldInfo.get(name) != null)
    {
      return;
    }
    try
    {
      register(name, key, obj, attrs, widgets);
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
  }

  private void register(String name, Integer key, String obj, Hashtable attrs, Vector widgets)
  {
    Hashtable info = new Hashtable();
    int ff = 0;
    String ffText = (String)attrs.get("/Ff");
    if (ffText != null)
    {
      try
      {
        ff = Integer.parseInt(ffText.trim());
      }
      catch (NumberFormatException nfe)
      {
        Logger.log("Field " + name + " has a flag value that is not a number: " + ffText, 4);
      }
    }
    info.put(FIELD_KEY, key);
    info.put(ATTR_T, name);
    info.put(ATTR_Ff, new Integer(ff));
    info.put(FIELD_TYPE, new Integer(getType((String)attrs.get("/FT"), ff)));

    Object value = decodeValue((String)attrs.get("/V"));
    if (value != null)
    {
      info.put(ATTR_V, value);
    }
    if (attrs.get("/Q") != null)
    {
      info.put("Alignment", new Integer(attrs.get("/Q").toString().trim()));
    }

    // default appearance: font, size and colour
    String fontName = "Helv";
    int fontSize = 0;
    String color = "0 g";
    String da = (String)attrs.get("/DA");
    if (da != null)
    {
      da = FormUtil.decodePDFString(da);
      Vector tokens = new Vector();
      for (java.util.StringTokenizer st = new java.util.StringTokenizer(da); st.hasMoreTokens(); )
      {
        tokens.addElement(st.nextToken());
      }
      StringBuffer colorOps = new StringBuffer();
      int start = 0;
      for (int i = 0; i < tokens.size(); i++)
      {
        String tok = (String)tokens.elementAt(i);
        if ("Tf".equals(tok) && i >= 2)
        {
          fontName = FormUtil.decodeName((String)tokens.elementAt(i - 2));
          try
          {
            fontSize = Math.round(Float.parseFloat((String)tokens.elementAt(i - 1)));
          }
          catch (NumberFormatException nfe)
          {
            fontSize = 0;
          }
          start = i + 1;
        }
        else if ("g".equals(tok) || "rg".equals(tok) || "k".equals(tok))
        {
          for (int j = start; j <= i; j++)
          {
            if (colorOps.length() > 0)
            {
              colorOps.append(' ');
            }
            colorOps.append((String)tokens.elementAt(j));
          }
          start = i + 1;
        }
      }
      if (colorOps.length() > 0)
      {
        color = colorOps.toString();
      }
    }
    info.put(FONT_NAME, fontName);
    info.put(FONT_SIZE, new Integer(fontSize));
    info.put(FONT_COLOR, color);
    String baseFont = null;
    Integer fontKey = (Integer)mDRFonts.get(fontName);
    if (fontKey != null)
    {
      info.put(FONT_KEY, fontKey);
      baseFont = FormUtil.decodeName(FormUtil.getValue(getObject(fontKey), "/BaseFont"));
    }
    if (baseFont == null)
    {
      baseFont = "ZaDb".equals(fontName) ? "ZapfDingbats" : "Helvetica";
    }
    info.put(FONT_BASE_NAME, baseFont);

    // tooltip and its attributes
    String tu = FormUtil.getValue(obj, "/TU");
    if (tu != null)
    {
      tu = FormUtil.decodePDFString(tu);
      info.put(ATTR_TU, tu);
      info.put(FIELD_SHORT_DESC, readAttributes(name, tu, info));
    }

    // widgets: place, page, appearances and visibility
    info.put(WIDGET_KEYS, widgets);
    Vector apKeys = new Vector();
    for (int i = 0; i < widgets.size(); i++)
    {
      String widget = getObject((Integer)widgets.elementAt(i));
      String ap = FormUtil.getValue(widget, "/AP");
      if (ap == null)
      {
        continue;
      }
      java.util.regex.Matcher m = REFERENCE.matcher(FormUtil.resolve(mStorage, ap));
      while (m.find())
      {
        apKeys.addElement(new Integer(m.group(1)));
      }
    }
    info.put(AP_KEYS, apKeys);
    if (widgets.size() > 0)
    {
      Integer widgetKey = (Integer)widgets.elementAt(0);
      String widget = getObject(widgetKey);
      String rect = FormUtil.getRectArray(widgetKey, mStorage);
      if (rect != null)
      {
        String[] coords = FormUtil.getRectangle(rect);
        info.put(FIELD_COORDINATE, coords);
        float width = Float.parseFloat(coords[2]) - Float.parseFloat(coords[0]);
        float height = Float.parseFloat(coords[3]) - Float.parseFloat(coords[1]);
        info.put(FIELD_LENGTH, new Float(width));
        info.put(FIELD_HEIGHT, new Integer(Math.round(height)));
      }
      Integer pageKey = FormUtil.getPageKey(widgetKey, mStorage);
      if (pageKey != null)
      {
        info.put(PAGE_KEY, pageKey);
      }
      int f = 0;
      String fText = FormUtil.getValue(widget, "/F");
      if (fText != null)
      {
        try
        {
          f = Integer.parseInt(fText.trim());
        }
        catch (NumberFormatException nfe)
        {
          f = 0;
        }
      }
      int visibility;
      if ((f & (F_HIDDEN | F_NOVIEW)) == 0)
      {
        visibility = (f & F_PRINT) != 0 ? FIELD_VISIBLE : FIELD_VISIBLE_NOPRINTABLE;
      }
      else
      {
        visibility = (f & F_PRINT) != 0 && (f & F_HIDDEN) == 0 ? FIELD_HIDDEN_PRINTABLE
                                                                : FIELD_HIDDEN;
      }
      info.put(FIELD_VISIBILITY, new Integer(visibility));
    }
    mFieldInfo.put(name, info);
    mFieldOrder.addElement(name);
  }

  /**
   * @return FieldType code for /FT and /Ff
   */
  private static int getType(String ft, int ff)
  {
    if (ft == null)
    {
      return FIELD_TYPE_UNKNOWN;
    }
    ft = ft.trim();
    if ("/Tx".equals(ft))
    {
      return TEXT_FIELD;
    }
    if ("/Btn".equals(ft))
    {
      if ((ff & FF_PUSHBUTTON) != 0)
      {
        return PUSH_BUTTON;
      }
      return (ff & FF_RADIO) != 0 ? RADIO_BUTTON : CHECK_BOX;
    }
    if ("/Ch".equals(ft))
    {
      return (ff & FF_COMBO) != 0 ? COMBO_BOX : LIST_BOX;
    }
    if ("/Sig".equals(ft))
    {
      return SIGNATURE_FIELD;
    }
    return FIELD_TYPE_UNKNOWN;
  }

  /**
   * @return a string value as text, a name without its slash, an array as a Vector of those
   */
  private Object decodeValue(String raw)
  {
    if (raw == null)
    {
      return null;
    }
    raw = FormUtil.resolve(mStorage, raw.trim());
    if (raw == null)
    {
      return null;
    }
    if (raw.startsWith("["))
    {
      Vector values = new Vector();
      Vector elements = FormUtil.getArrayElements(raw);
      for (int i = 0; i < elements.size(); i++)
      {
        Object v = decodeValue((String)elements.elementAt(i));
        if (v != null)
        {
          values.addElement(v);
        }
      }
      return values;
    }
    if (raw.startsWith("/"))
    {
      return FormUtil.decodeName(raw);
    }
    if (raw.startsWith("(") || raw.startsWith("<"))
    {
      return FormUtil.decodePDFString(raw);
    }
    return raw;
  }

  /**
   * Reads the attributes of a tooltip into the field's table and the repeat and alias tables.
   * @return the tooltip without its attribute blocks
   */
  private String readAttributes(String fieldName, String tooltip, Hashtable info)
  {
    StringBuffer rest = new StringBuffer();
    int idx = 0;
    while (idx < tooltip.length())
    {
      int newStart = tooltip.indexOf(ATTR_START_SIGN_NEW, idx);
      int oldStart = tooltip.indexOf(ATTR_START_SIGN, idx);
      int start;
      String endSign;
      if (newStart != -1 && (oldStart == -1 || newStart < oldStart))
      {
        start = newStart;
        endSign = ATTR_END_SIGN_NEW;
      }
      else if (oldStart != -1)
      {
        start = oldStart;
        endSign = ATTR_END_SIGN;
      }
      else
      {
        break;
      }
      int end = tooltip.indexOf(endSign, start + 2);
      if (end == -1)
      {
        break;
      }
      rest.append(tooltip.substring(idx, start));
      parseAttributes(fieldName, tooltip.substring(start + 2, end), info);
      idx = end + 2;
    }
    rest.append(tooltip.substring(Math.min(idx, tooltip.length())));
    return rest.toString().trim();
  }

  private void parseAttributes(String fieldName, String text, Hashtable info)
  {
    int idx = 0;
    int len = text.length();
    while (idx < len)
    {
      int eq = text.indexOf('=', idx);
      if (eq == -1)
      {
        return;
      }
      String attrName = text.substring(idx, eq).trim();
      int q = eq + 1;
      while (q < len && Character.isWhitespace(text.charAt(q)))
      {
        q++;
      }
      String value;
      if (q < len && (text.charAt(q) == '"' || text.charAt(q) == '\''))
      {
        int close = text.indexOf(text.charAt(q), q + 1);
        if (close == -1)
        {
          close = len;
        }
        value = text.substring(q + 1, close);
        idx = close + 1;
      }
      else
      {
        int close = q;
        while (close < len && !Character.isWhitespace(text.charAt(close)))
        {
          close++;
        }
        value = text.substring(q, close);
        idx = close;
      }
      if (attrName.length() == 0)
      {
        continue;
      }
      info.put(attrName, value);
      if (FIELD_SHORTDESC_ATTR_REP_FIELD.equals(attrName))
      {
        mRepeatableInfo.put(value, fieldName);
      }
      else if (FIELD_SHORTDESC_ATTR_ALIAS.equals(attrName))
      {
        mAliasInfo.put(value, fieldName);
      }
    }
  }

  /**
   * @return the live table of field name to attribute table; removals from it last
   */
  public Hashtable getFieldInfo()
  {
    return mFieldInfo;
  }

  /**
   * @return the names of the fields, in the order of the document's field tree
   */
  public Enumeration getFieldNames()
  {
    return getFieldNames(false);
  }

  /**
   * @param visibleOnly leave out the hidden fields
   */
  public Enumeration getFieldNames(boolean visibleOnly)
  {
    Vector names = new Vector(mFieldInfo.size());
    for (int i = 0; i < mFieldOrder.size(); i++)
    {
      Object name = mFieldOrder.elementAt(i);
      if (mFieldInfo.get(name) != null)
      {
        names.addElement(name);
      }
    }
    for (Enumeration e = mFieldInfo.keys(); e.hasMoreElements(); )
    {
      Object name = e.nextElement();
      if (!names.contains(name))
      {
        names.addElement(name);
      }
    }
    if (visibleOnly)
    {
      for (int i = names.size() - 1; i >= 0; i--)
      {
        Integer v = (Integer)((Hashtable)mFieldInfo.get(names.elementAt(i))).get(FIELD_VISIBILITY);
        if (v != null && v.intValue() != FIELD_VISIBLE && v.intValue() != FIELD_VISIBLE_NOPRINTABLE)
        {
          names.removeElementAt(i);
        }
      }
    }
    return names.elements();
  }

  /**
   * @return the field type code (TEXT_FIELD ... COMBO_BOX), or -1 for an unknown field
   */
  public int getFieldType(String name)
  {
    Hashtable info = (Hashtable)mFieldInfo.get(name);
    if (info == null || info.get(FIELD_TYPE) == null)
    {
      return FIELD_TYPE_UNKNOWN;
    }
    return ((Integer)info.get(FIELD_TYPE)).intValue();
  }

  /**
   * @return the value: text, or a Vector for a field holding several values; null if none
   */
  public Object getFieldValue(String name)
  {
    Hashtable info = (Hashtable)mFieldInfo.get(name);
    return info == null ? null : info.get(ATTR_V);
  }

  /**
   * @return the field's object number, or null
   */
  public Object getObjectID(String name)
  {
    Hashtable info = (Hashtable)mFieldInfo.get(name);
    return info == null ? null : info.get(FIELD_KEY);
  }

  /**
   * @return rep_field value (group or body marker) to field name, or null when no field
   *         belongs to a repeat group
   */
  public XDOTable getRepeatableInfo()
  {
    Vector tags = mRepeatableInfo.getKeys();
    for (int i = 0; i < tags.size(); i++)
    {
      if (!PAGE_REPEAT_TOP.equals(tags.elementAt(i)) && !PAGE_REPEAT_BOTTOM.equals(tags.elementAt(i)))
      {
        return mRepeatableInfo;
      }
    }
    return null;
  }

  /**
   * @return alias (data element name) to field name
   */
  public XDOTable getAliasInfo()
  {
    return mAliasInfo;
  }

  /**
   * @return one RepeatObject per repeat group, with its fields, the body markers, its page
   *         break fields and the other fields inside the body, which move with the rows; null when the
   *         form has no repeat group
   */
  public RepeatObject[] getRepeatObjects() throws Exception
  {
    if (mRepeatObjects != null || getRepeatableInfo() == null)
    {
      return mRepeatObjects;
    }
    Vector groups = new Vector();
    Vector tags = mRepeatableInfo.getKeys();
    for (int i = 0; i < tags.size(); i++)
    {
      Object tag = tags.elementAt(i);
      if (!PAGE_REPEAT_TOP.equals(tag) && !PAGE_REPEAT_BOTTOM.equals(tag) && !groups.contains(tag))
      {
        groups.addElement(tag);
      }
    }
    String top = mRepeatableInfo.getValue(PAGE_REPEAT_TOP);
    String bottom = mRepeatableInfo.getValue(PAGE_REPEAT_BOTTOM);
    mRepeatObjects = new RepeatObject[groups.size()];
    for (int g = 0; g < groups.size(); g++)
    {
      RepeatObject ro = new RepeatObject();
      Object group = groups.elementAt(g);
      for (int i = 0; i < tags.size(); i++)
      {
        if (group.equals(tags.elementAt(i)))
        {
          String fieldName = (String)mRepeatableInfo.getObject(i);
          ro.addRepeatableFieldInfo(group, fieldName);
          Hashtable info = (Hashtable)mFieldInfo.get(fieldName);
          if (info != null && "true".equalsIgnoreCase((String)info.get(FIELD_SHORTDESC_ATTR_PAGE_BREAK)))
          {
            ro.addPageBreakFieldName(fieldName);
          }
        }
      }
      if (top != null && bottom != null && mFieldInfo.get(top) != null
          && mFieldInfo.get(bottom) != null)
      {
        ro.addRepeatableFieldInfo(PAGE_REPEAT_TOP, top);
        ro.addRepeatableFieldInfo(PAGE_REPEAT_BOTTOM, bottom);
        Integer bodyPage = (Integer)((Hashtable)mFieldInfo.get(top)).get(PAGE_KEY);
        float pageHeight = getPageHeight(bodyPage);
        for (int i = 0; i < mFieldOrder.size(); i++)
        {
          String fieldName = (String)mFieldOrder.elementAt(i);
          Hashtable info = (Hashtable)mFieldInfo.get(fieldName);
          if (info == null || info.get(FIELD_SHORTDESC_ATTR_REP_FIELD) != null
              || info.get(FIELD_COORDINATE) == null || bodyPage == null
              || !bodyPage.equals(info.get(PAGE_KEY)))
          {
            continue;
          }
          if (ro.checkAndAddMoveableField(fieldName, mFieldInfo, pageHeight))
          {
            if (mMoveableInfo == null)
            {
              mMoveableInfo = new XDOTable();
            }
            if (!mMoveableInfo.containsKey(fieldName))
            {
              mMoveableInfo.put(fieldName, ro.getMoveableFieldInfo().getObject(fieldName));
            }
          }
        }
      }
      mRepeatObjects[g] = ro;
    }
    return mRepeatObjects;
  }

  /**
   * @return field name to its distance (Float) from the page top, for the fields between the
   *         body markers that are not repeated; null when there are none
   */
  public XDOTable getMoveableFieldInfo() throws Exception
  {
    getRepeatObjects();
    return mMoveableInfo;
  }

  /**
   * @return the height of the page's media box (inherited from the page tree), 792 if none
   */
  public float getPageHeight(Integer pageKey)
  {
    Integer key = pageKey;
    for (int guard = 0; key != null && guard < 64; guard++)
    {
      String page = getObject(key);
      if (page == null)
      {
        break;
      }
      String box = FormUtil.getResolvedValue(mStorage, page, "/MediaBox");
      if (box != null)
      {
        String[] r = FormUtil.getRectangle(box);
        return Float.parseFloat(r[3]) - Float.parseFloat(r[1]);
      }
      key = FormUtil.getRefKey(FormUtil.getValue(page, "/Parent"));
    }
    return 792f;
  }
}
