/*
 * Merges data values into the form fields of a parsed PDF by rewriting the field and widget object
 * texts held in the parser's object storage. modify goes through the data and, for each field the
 * form collector knows, calls fill. fill writes /V, then builds a new appearance XObject for text,
 * combo and list boxes (setTextAppearance or setListAppearance, then setAppearance), or switches
 * /AS on check boxes and radio buttons. Afterwards modify sets the read-only bit in /Ff. modify,
 * setLOV and changeAP reload mStorage from the parser first, and every private helper reads and
 * writes through that table.
 */
package oracle.apps.xdo.template.pdf;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;

/**
 * Merges values into the fields of a parsed form: it sets each field's value (/V) and builds the
 * normal appearance of its widgets (text fields, combo and list boxes get an appearance stream
 * drawing the value; check boxes and radio buttons switch their appearance state /AS), sets
 * option lists, and makes the fields read-only (the default) or leaves them fillable.
 * Fields are found by name in the parser's current FormInfoCollector.
 */
public class MergerEngine implements Constants
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");

  // field flags
  private static final int FF_READONLY  = 1;
  /**
   * These values follow the PDF /Ff bit numbering: 1 is bit 1 (ReadOnly), 4096 is bit 13
   * (Multiline) and 1 << 21 is bit 22 (MultiSelect).
   */
  private static final int FF_MULTILINE = 4096;
  private static final int FF_MULTISELECT = 1 << 21;
  // inner margin of the appearance streams
  private static final float PADDING = 2f;
  // line height as a multiple of the font size
  private static final float LEADING = 1.15f;

  private PDFParser           mParser;
  private FontController      mFontCtr;
  private PDFObjectDictionary mODic;
  /**
   * Maps object number to object text; helpers replace existing entries in it, while new objects
   * such as appearance streams and fonts go to mODic instead.
   */
  private Hashtable           mStorage;
  /**
   * Used for every field that neither the default nor the per-field attributes mark otherwise.
   */
  private boolean             mReadOnly = true;
  /**
   * Reference text of the Helvetica font object, created the first time a field has no font of its
   * own and reused for every later appearance of this engine.
   */
  private String              mFallbackFontRef;

  public MergerEngine(PDFParser parser, FontController fontCtr)
  {
    mParser = parser;
    mFontCtr = fontCtr;
    mODic = parser.getPDFObjectDictionary();
  }

  /**
   * @param readOnly true (the default) makes every field of the form read-only on merge
   */
  public void setReadOnly(boolean readOnly)
  {
    mReadOnly = readOnly;
  }

  /**
   * Merges the values.
   * @param data field name to a table holding its "FieldValue"
   */
  public void modify(Hashtable data)
  {
    modify(data, null, null);
  }

  /**
   * Merges the values with the meta file's field attributes ("read-only" = "true" or "false").
   * @param data field name to a table holding its "FieldValue"
   * @param defaultAttrs attributes for every field, or null
   * @param eachFieldAttrs field name to its own attributes, or null
   */
  public void modify(Hashtable data, Hashtable defaultAttrs, Hashtable eachFieldAttrs)
  {
    // Reloaded on each call so the helpers work on the parser's current storage.
    mStorage = mParser.getObjectStorage();
    Hashtable fieldInfo = mParser.getFormCollector().getFieldInfo();
    if (data != null)
    {
      for (Enumeration e = data.keys(); e.hasMoreElements(); )
      {
        String name = (String)e.nextElement();
        Hashtable info = (Hashtable)fieldInfo.get(name);
        Object entry = data.get(name);
        // Data names the form lacks, and entries that are not tables, are skipped without a log
        // entry.
        if (info == null || !(entry instanceof Hashtable))
        {
          continue;
        }
        Object value = ((Hashtable)entry).get(ATTR_V);
        if (value == null)
        {
          continue;
        }
        // Each field is filled in its own try, so one field that fails (for example on a malformed
        // /Opt or rectangle) is logged and the rest still merge.
        try
        {
          fill(name, info, value);
        }
        catch (Exception ex)
        {
          Logger.log("The value of field " + name + " cannot be merged", 4);
          Logger.log(ex);
        }
      }
    }
    // read-only flags
    for (Enumeration e = fieldInfo.keys(); e.hasMoreElements(); )
    {
      // Every field of the form gets the read-only decision, not only those that received data.
      String name = (String)e.nextElement();
      boolean readOnly = mReadOnly;
      String attr = getAttribute(name, defaultAttrs, eachFieldAttrs);
      if (attr != null)
      {
        // Any attribute other than "true" (case ignored) leaves the field fillable, so "yes" or
        // "1" make it writable.
        readOnly = "true".equalsIgnoreCase(attr);
      }
      if (readOnly)
      {
        Integer key = (Integer)((Hashtable)fieldInfo.get(name)).get(FIELD_KEY);
        if (key != null)
        {
          setFlag(key, FF_READONLY);
        }
      }
    }
  }

  /**
   * The per-field attribute overrides the default one; null comes back when neither gives
   * FIELD_READONLY, and then the engine-wide mReadOnly applies.
   */
  private static String getAttribute(String name, Hashtable defaults, Hashtable each)
  {
    String value = null;
    if (defaults != null && defaults.get(FIELD_READONLY) != null)
    {
      value = defaults.get(FIELD_READONLY).toString();
    }
    if (each != null && each.get(name) instanceof Hashtable)
    {
      Object v = ((Hashtable)each.get(name)).get(FIELD_READONLY);
      if (v != null)
      {
        value = v.toString();
      }
    }
    return value;
  }

  private String getObject(Integer key)
  {
    return FormUtil.getObjectText(mStorage, key);
  }

  /**
   * Reads /Ff from the object text, treating a missing entry as 0, ORs in the flag and writes back
   * only when the bit was not yet set; e.g. /Ff 4096 with FF_READONLY becomes /Ff 4097.
   */
  private void setFlag(Integer key, int flag)
  {
    String obj = getObject(key);
    String ff = FormUtil.getValue(obj, "/Ff");
    int value = 0;
    if (ff != null)
    {
      value = Integer.parseInt(ff.trim());
    }
    if ((value & flag) != flag)
    {
      mStorage.put(key, FormUtil.setValue(obj, "/Ff", Integer.toString(value | flag)));
    }
  }

  /**
   * Reads the flags recorded in the field's info table, not the current object text; absent flags
   * count as 0.
   */
  private int getFlags(Hashtable info)
  {
    Integer ff = (Integer)info.get(ATTR_Ff);
    return ff == null ? 0 : ff.intValue();
  }

  /**
   * Sets one field's value and appearance.
   */
  private void fill(String name, Hashtable info, Object value)
  {
    Integer fieldKey = (Integer)info.get(FIELD_KEY);
    Vector widgets = (Vector)info.get(WIDGET_KEYS);
    int type = ((Integer)info.get(FIELD_TYPE)).intValue();
    // A list value is reduced to its first element for the single-text cases, and an empty list to
    // "".
    String text = value instanceof Vector ? (((Vector)value).size() == 0 ? ""
                                             : ((Vector)value).elementAt(0).toString())
                                          : value.toString();
    // Kept in the info table so changeAP can show this value later when it is given no selection.
    info.put(ATTR_V, value);

    switch (type)
    {
      case TEXT_FIELD:
      {
        // /V stores the form's line-break marker as a carriage return, while the appearance gets
        // the original text and splits it itself.
        setFieldValue(fieldKey, FormUtil.encodePDFString(text.replace(FormUtil.LINE_BREAK, "\r")));
        boolean multiLine = (getFlags(info) & FF_MULTILINE) != 0;
        for (int i = 0; i < widgets.size(); i++)
        {
          setTextAppearance((Integer)widgets.elementAt(i), info, text, multiLine);
        }
        break;
      }
      case COMBO_BOX:
      {
        setFieldValue(fieldKey, FormUtil.encodePDFString(text));
        // The appearance shows the display text paired with this export value in /Opt, or the
        // value itself when no option matches.
        String display = getDisplayText(fieldKey, text);
        for (int i = 0; i < widgets.size(); i++)
        {
          setTextAppearance((Integer)widgets.elementAt(i), info, display, false);
        }
        break;
      }
      case LIST_BOX:
      {
        Vector selected = new Vector();
        if (value instanceof Vector)
        {
          selected.addAll((Vector)value);
        }
        else
        {
          selected.addElement(text);
        }
        // Several selections are written as a PDF array only when the field allows multi-select;
        // otherwise /V holds the first value, although the appearance still highlights every
        // selected option.
        if (selected.size() > 1 && (getFlags(info) & FF_MULTISELECT) != 0)
        {
          StringBuffer sb = new StringBuffer("[");
          for (int i = 0; i < selected.size(); i++)
          {
            sb.append(i > 0 ? " " : "").append(FormUtil.encodePDFString(selected.elementAt(i).toString()));
          }
          setFieldValue(fieldKey, sb.append(']').toString());
        }
        else
        {
          setFieldValue(fieldKey, FormUtil.encodePDFString(text));
        }
        // opt[0] holds the export values and opt[1] the display texts.
        Vector[] opt = getOptions(fieldKey);
        for (int i = 0; i < widgets.size(); i++)
        {
          setListAppearance((Integer)widgets.elementAt(i), info, opt[0], opt[1], selected);
        }
        break;
      }
      case CHECK_BOX:
      {
        // Empty text, "0", and "Off", "false", "no" or "n" in any case turn the box off; any other
        // value turns it on.
        boolean on = !("".equals(text) || "Off".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)
                       || "0".equals(text) || "no".equalsIgnoreCase(text) || "n".equalsIgnoreCase(text));
        String state = "Off";
        for (int i = 0; i < widgets.size(); i++)
        {
          Integer widget = (Integer)widgets.elementAt(i);
          Vector states = getStates(widget);
          // The on state is the widget's first appearance state other than Off, or "Yes" when it
          // has none; a value equal to a state name picks that state, e.g. value "Choice2" with
          // states Off and Choice2 selects Choice2.
          String onState = "Yes";
          for (int s = 0; s < states.size(); s++)
          {
            if (!"Off".equals(states.elementAt(s)))
            {
              onState = (String)states.elementAt(s);
              break;
            }
          }
          // a value naming one of the states chooses it
          if (states.contains(text))
          {
            onState = text;
          }
          String widgetState = on ? onState : "Off";
          setState(widget, widgetState);
          if (on)
          {
            // When on, /V takes the on state of the last widget.
            state = onState;
          }
        }
        setFieldValue(fieldKey, "/" + state);
        break;
      }
      case RADIO_BUTTON:
      {
        String state = "Off";
        for (int i = 0; i < widgets.size(); i++)
        {
          Integer widget = (Integer)widgets.elementAt(i);
          // Only widgets whose appearance states include the value are switched on; when none has
          // it, all go Off and /V becomes /Off.
          if (getStates(widget).contains(text) && !"Off".equals(text))
          {
            setState(widget, text);
            state = text;
          }
          else
          {
            setState(widget, "Off");
          }
        }
        setFieldValue(fieldKey, "/" + state);
        break;
      }
      default:
        Logger.log("Field " + name + " of type " + type + " takes no value", 1);
    }
  }

  /**
   * pdfValue must already be PDF syntax: an encoded string, a name or an array.
   */
  private void setFieldValue(Integer fieldKey, String pdfValue)
  {
    mStorage.put(fieldKey, FormUtil.setValue(getObject(fieldKey), "/V", pdfValue));
  }

  private void setState(Integer widget, String state)
  {
    // /AS holds a name, hence the leading slash.
    mStorage.put(widget, FormUtil.setValue(getObject(widget), "/AS", "/" + state));
  }

  /**
   * @return the names of the widget's normal appearance states
   */
  private Vector getStates(Integer widget)
  {
    Vector states = new Vector();
    // /AP and its /N may be indirect references, so each is resolved through the storage; when /N
    // does not resolve to dictionary text, no states are returned.
    String ap = FormUtil.resolve(mStorage, FormUtil.getValue(getObject(widget), "/AP"));
    if (ap == null)
    {
      return states;
    }
    String n = FormUtil.resolve(mStorage, FormUtil.getValue(ap, "/N"));
    if (n == null || !n.startsWith("<<"))
    {
      return states;
    }
    Vector entries = FormUtil.getDictEntries(n, 0);
    for (int i = 0; i < entries.size() - 1; i++)
    {
      int[] e = (int[])entries.elementAt(i);
      states.addElement(FormUtil.decodeName(n.substring(e[0], e[1])));
    }
    return states;
  }

  /**
   * @return {export values, display texts} of the field's /Opt
   */
  private Vector[] getOptions(Integer fieldKey)
  {
    // Each /Opt element is either a string, used as both export value and display text, or an
    // array [export display]; e.g. [(A) [(b) (Bee)]] gives export A, b and display A, Bee.
    Vector export = new Vector();
    Vector display = new Vector();
    String opt = FormUtil.resolve(mStorage, FormUtil.getValue(getObject(fieldKey), "/Opt"));
    Vector elements = FormUtil.getArrayElements(opt);
    for (int i = 0; i < elements.size(); i++)
    {
      // Elements are resolved too, because an option may be an indirect reference.
      String element = FormUtil.resolve(mStorage, ((String)elements.elementAt(i)).trim());
      if (element.startsWith("["))
      {
        Vector pair = FormUtil.getArrayElements(element);
        export.addElement(FormUtil.decodePDFString((String)pair.elementAt(0)));
        // A one-element array uses its only entry for both export value and display text.
        display.addElement(FormUtil.decodePDFString((String)pair.elementAt(pair.size() > 1 ? 1 : 0)));
      }
      else
      {
        String text = FormUtil.decodePDFString(element);
        export.addElement(text);
        display.addElement(text);
      }
    }
    return new Vector[]{export, display};
  }

  /**
   * Looks the value up among the export values; with the options above, value "b" shows "Bee" and
   * value "z" shows "z".
   */
  private String getDisplayText(Integer fieldKey, String value)
  {
    Vector[] opt = getOptions(fieldKey);
    int idx = opt[0].indexOf(value);
    return idx == -1 ? value : (String)opt[1].elementAt(idx);
  }

  /**
   * Sets the option list /Opt of a combo or list box.
   * @param display texts shown
   * @param submit export values, index by index with display
   */
  public void setLOV(String name, Vector display, Vector submit)
  {
    // Reloaded for the same reason as in modify.
    mStorage = mParser.getObjectStorage();
    Hashtable info = (Hashtable)mParser.getFormCollector().getFieldInfo().get(name);
    if (info == null)
    {
      return;
    }
    Integer fieldKey = (Integer)info.get(FIELD_KEY);
    StringBuffer sb = new StringBuffer("[");
    for (int i = 0; i < display.size(); i++)
    {
      String shown = display.elementAt(i).toString();
      // A missing or shorter submit list falls back to the display text as export value; equal
      // pairs are written as one string, others as [export display], the form getOptions reads
      // back.
      String export = submit != null && i < submit.size() ? submit.elementAt(i).toString() : shown;
      if (i > 0)
      {
        sb.append(' ');
      }
      if (export.equals(shown))
      {
        sb.append(FormUtil.encodePDFString(shown));
      }
      else
      {
        sb.append('[').append(FormUtil.encodePDFString(export)).append(' ')
          .append(FormUtil.encodePDFString(shown)).append(']');
      }
    }
    sb.append(']');
    // Only /Opt is replaced here; the widgets keep their old appearance until changeAP rebuilds
    // it.
    mStorage.put(fieldKey, FormUtil.setValue(getObject(fieldKey), "/Opt", sb.toString()));
  }

  /**
   * Rebuilds the appearance of a combo or list box after its option list changed: the
   * selected export values (or else the field's current value) are shown.
   */
  public void changeAP(String name, int type, Vector display, Vector submit, Vector selected)
  {
    mStorage = mParser.getObjectStorage();
    Hashtable info = (Hashtable)mParser.getFormCollector().getFieldInfo().get(name);
    if (info == null)
    {
      return;
    }
    // The caller's selection is cloned so that adding the stored value never changes it.
    Vector chosen = selected == null ? new Vector() : (Vector)selected.clone();
    // With no selection given, the value recorded by fill is shown.
    if (chosen.size() == 0 && info.get(ATTR_V) != null)
    {
      if (info.get(ATTR_V) instanceof Vector)
      {
        chosen.addAll((Vector)info.get(ATTR_V));
      }
      else
      {
        chosen.addElement(info.get(ATTR_V).toString());
      }
    }
    // Without submit values the display texts act as export values, matching setLOV.
    Vector export = submit == null ? display : submit;
    Vector widgets = (Vector)info.get(WIDGET_KEYS);
    for (int i = 0; i < widgets.size(); i++)
    {
      Integer widget = (Integer)widgets.elementAt(i);
      if (type == LIST_BOX)
      {
        setListAppearance(widget, info, export, display, chosen);
      }
      else
      {
        String shown = "";
        if (chosen.size() > 0)
        {
          // A combo box shows the display text of the first chosen export value, or that value
          // itself when it is not among the options.
          int idx = export.indexOf(chosen.elementAt(0));
          shown = idx == -1 ? chosen.elementAt(0).toString() : display.elementAt(idx).toString();
        }
        setTextAppearance(widget, info, shown, false);
      }
    }
  }

  /*---------------------------------- appearance streams ----------------------------------*/

  /**
   * @return {width, height} of the widget's rectangle
   */
  private float[] getSize(Integer widget)
  {
    // The rectangle is read as llx lly urx ury; e.g. [100 700 300 720] gives a 200 by 20 box.
    String[] r = FormUtil.getRectangle(FormUtil.getRectArray(widget, mStorage));
    return new float[]{Float.parseFloat(r[2]) - Float.parseFloat(r[0]),
                       Float.parseFloat(r[3]) - Float.parseFloat(r[1])};
  }

  /**
   * @return the reference of the font the appearance uses: the field's /DR font, else a
   *         Helvetica font object made once
   */
  private String getFontRef(Hashtable info, String font)
  {
    // A TrueType substitute chosen by the FontController takes precedence over the field's /DR
    // font; its subset is referenced through mODic.
    if (mFontCtr.isTrueType(font))
    {
      return mFontCtr.getSubsetRef(font, mODic);
    }
    Integer fontKey = (Integer)info.get(FONT_KEY);
    if (fontKey != null)
    {
      return fontKey + " 0 R";
    }
    if (mFallbackFontRef == null)
    {
      // Created at most once per engine; the key addObject returns forms the reference.
      Integer key = mODic.addObject("0 0 obj\r\n<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica"
                                    + " /Encoding /WinAnsiEncoding >>\r\nendobj\r\n");
      mFallbackFontRef = key + " 0 R";
    }
    return mFallbackFontRef;
  }

  /**
   * @return the text for Tj: glyph ids of a TrueType substitute, else WinAnsi bytes
   */
  private String showText(String font, String text)
  {
    if (mFontCtr.isTrueType(font))
    {
      // TrueType text is shown as a hex string of the digits returned by the subset's addString;
      // other fonts get a literal string.
      return "<" + mFontCtr.getSubset(font, mODic).addString(text) + ">";
    }
    return toPDFText(text);
  }

  /**
   * @return the text as a literal string in WinAnsi bytes
   */
  static String toPDFText(String text)
  {
    try
    {
      // Encoded as windows-1252 to match the /WinAnsiEncoding of the non-TrueType fonts.
      byte[] b = text.getBytes("windows-1252");
      return "(" + new String(PDFString.escape(b), DEF_ENCODING) + ")";
    }
    catch (UnsupportedEncodingException uee)
    {
      // Without windows-1252 support the text is drawn as an empty string.
      return "()";
    }
  }

  /**
   * Builds a form XObject sized to the widget, with the one font under fontAlias as its resource,
   * and replaces the widget's whole /AP with a /N pointing to it, so any other appearance entries
   * are dropped.
   */
  private void setAppearance(Integer widget, float w, float h, String fontAlias, String fontRef,
                             String content)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("0 0 obj\r\n<< /Type /XObject /Subtype /Form /BBox [0 0 ")
      .append(fmt(w)).append(' ').append(fmt(h)).append("] /Resources << /Font << /")
      .append(fontAlias).append(' ').append(fontRef).append(" >> >> /Length ")
      .append(content.length()).append(" >>\r\nstream\r\n").append(content)
      .append("\r\nendstream\r\nendobj\r\n");
    Integer ap = mODic.addObject(sb.toString());
    mStorage.put(widget, FormUtil.setValue(getObject(widget), "/AP", "<< /N " + ap + " 0 R >>"));
  }

  /**
   * Whole numbers print without a decimal point, others round half up to two places with trailing
   * zeros dropped; e.g. 12.0 gives "12", 3.456 gives "3.46", 2.5 gives "2.5".
   */
  static String fmt(float f)
  {
    if (f == Math.round(f))
    {
      return Integer.toString(Math.round(f));
    }
    return new java.math.BigDecimal(f).setScale(2, java.math.BigDecimal.ROUND_HALF_UP)
           .stripTrailingZeros().toPlainString();
  }

  /**
   * Appearance of a text field or combo box: the value in the field's font, size, colour and
   * alignment; automatic size (0) fits the text in the box.
   */
  private void setTextAppearance(Integer widget, Hashtable info, String text, boolean multiLine)
  {
    float[] box = getSize(widget);
    float w = box[0];
    float h = box[1];
    String font = mFontCtr.resolveFont((String)info.get(FONT_BASE_NAME), text);
    String alias = (String)info.get(FONT_NAME);
    int sizeValue = ((Integer)info.get(FONT_SIZE)).intValue();
    float size = sizeValue;
    float width = w - 2 * PADDING;
    Vector lines = new Vector();

    if (multiLine)
    {
      // With auto size, multi-line text starts at 12 and shrinks by 0.5 until the wrapped lines
      // fit the inner height or the size reaches 4; e.g. in a 40-high box 3 lines fit at 10 (34.5
      // of 36) but not at 10.5 (36.225).
      size = sizeValue == 0 ? 12f : sizeValue;
      while (true)
      {
        lines.clear();
        String[] paragraphs = FormUtil.splitLines(text);
        for (int i = 0; i < paragraphs.length; i++)
        {
          FormUtil.wrap(paragraphs[i], font, size, width, mFontCtr, lines);
        }
        if (sizeValue != 0 || size <= 4 || lines.size() * size * LEADING <= h - 2 * PADDING)
        {
          break;
        }
        size -= 0.5f;
      }
    }
    else
    {
      // Single-line text joins its line-broken parts with spaces.
      String[] parts = FormUtil.splitLines(text);
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < parts.length; i++)
      {
        sb.append(i > 0 ? " " : "").append(parts[i]);
      }
      lines.addElement(sb.toString());
      if (sizeValue == 0)
      {
        // Auto size is at most 12 and no taller than the inner height over LEADING, then shrunk so
        // the width fits, never below 1; e.g. a 100-wide box leaves 96, so text 10 wide at size 1
        // gets 9.6.
        size = Math.min(12f, (h - 2 * PADDING) / LEADING);
        float tw = mFontCtr.getWidth(font, sb.toString(), 1f);
        if (tw * size > width && tw > 0)
        {
          size = width / tw;
        }
        size = Math.max(size, 1f);
      }
    }

    Integer q = (Integer)info.get("Alignment");
    // The "Alignment" entry picks left, centre or right; without it the text is left-aligned.
    int align = q == null ? LEFT_ALIGNMENT : q.intValue();
    float ascent = mFontCtr.getAscent(font, size);
    float descent = mFontCtr.getDescent(font, size);
    StringBuffer c = new StringBuffer();
    // The clip rectangle lies 1 unit inside the box; FONT_COLOR is inserted after Tf as operator
    // text.
    c.append("/Tx BMC\r\nq ").append(fmt(PADDING - 1)).append(' ').append(fmt(PADDING - 1))
     .append(' ').append(fmt(w - 2 * PADDING + 2)).append(' ').append(fmt(h - 2 * PADDING + 2))
     .append(" re W n\r\nBT /").append(alias).append(' ').append(fmt(size)).append(" Tf ")
     .append((String)info.get(FONT_COLOR)).append("\r\n");
    float y;
    // Multi-line text starts one ascent below the top padding; single-line text is centred
    // vertically, e.g. h 20, ascent 9, descent 2 gives baseline (20 - 11) / 2 + 2 = 6.5.
    if (multiLine)
    {
      y = h - PADDING - ascent;
    }
    else
    {
      y = (h - (ascent + descent)) / 2 + descent;
    }
    for (int i = 0; i < lines.size(); i++)
    {
      String line = (String)lines.elementAt(i);
      float tw = mFontCtr.getWidth(font, line, size);
      float x = PADDING;
      // Centring ignores the padding, and right alignment keeps PADDING from the edge; e.g. w 100
      // and text 40 wide give x 30 centred or 58 right.
      if (align == CENTER_ALIGNMENT)
      {
        x = (w - tw) / 2;
      }
      else if (align == RIGHT_ALIGNMENT)
      {
        x = w - PADDING - tw;
      }
      c.append("1 0 0 1 ").append(fmt(x)).append(' ').append(fmt(y)).append(" Tm ")
       .append(showText(font, line)).append(" Tj\r\n");
      // Each following line moves down size * LEADING; lines below the box are clipped.
      y -= size * LEADING;
    }
    c.append("ET Q\r\nEMC");
    setAppearance(widget, w, h, alias, getFontRef(info, font), c.toString());
  }

  /**
   * Appearance of a list box: the options from the top, the selected ones highlighted.
   */
  private void setListAppearance(Integer widget, Hashtable info, Vector export, Vector display,
                                 Vector selected)
  {
    float[] box = getSize(widget);
    float w = box[0];
    float h = box[1];
    StringBuffer all = new StringBuffer();
    for (int i = 0; i < display.size(); i++)
    {
      all.append(display.elementAt(i));
    }
    // One font is resolved for all option texts together, so a single font covers every line.
    String font = mFontCtr.resolveFont((String)info.get(FONT_BASE_NAME), all.toString());
    String alias = (String)info.get(FONT_NAME);
    int sizeValue = ((Integer)info.get(FONT_SIZE)).intValue();
    // Auto size (0) is fixed at 12 here, with no fitting to the box.
    float size = sizeValue == 0 ? 12f : sizeValue;
    float lineHeight = size * LEADING;
    StringBuffer c = new StringBuffer("/Tx BMC\r\nq ");
    c.append("1 1 ").append(fmt(w - 2)).append(' ').append(fmt(h - 2)).append(" re W n\r\n");
    float top = h - PADDING;
    for (int i = 0; i < display.size(); i++)
    {
      float lineTop = top - i * lineHeight;
      // An option counts as selected by its export value, or by its display text when the export
      // list is shorter; its band is filled in a fixed light blue before any text is drawn.
      if (selected.contains(i < export.size() ? export.elementAt(i) : display.elementAt(i)))
      {
        c.append("0.6 0.75 0.87 rg 1 ").append(fmt(lineTop - lineHeight)).append(' ')
         .append(fmt(w - 2)).append(' ').append(fmt(lineHeight)).append(" re f\r\n");
      }
    }
    c.append("BT /").append(alias).append(' ').append(fmt(size)).append(" Tf ")
     .append((String)info.get(FONT_COLOR)).append("\r\n");
    float descent = mFontCtr.getDescent(font, size);
    for (int i = 0; i < display.size(); i++)
    {
      // Each baseline sits in its band of lineHeight, raised by descent and half the gap; e.g. h
      // 100 and size 12 give band 13.8 and first baseline 98 - 13.8 + descent + 0.9.
      float y = top - (i + 1) * lineHeight + descent + (lineHeight - size) / 2;
      c.append("1 0 0 1 ").append(fmt(PADDING)).append(' ').append(fmt(y)).append(" Tm ")
       .append(showText(font, display.elementAt(i).toString())).append(" Tj\r\n");
    }
    c.append("ET Q\r\nEMC");
    setAppearance(widget, w, h, alias, getFontRef(info, font), c.toString());
  }
}
