/*
 * Repeats a group of form fields down a page as drawn text instead of widgets, adding copies of
 * the template page as rows run out. composePages reads the group's field names and markers from
 * the RepeatObject, measures the template row from the field rectangles and splits the flat data
 * into rows. For each row it calls draw with a downward shift of slot * rowHeight. draw buffers
 * text operators per page in mPageContents and registers fonts on that page, and only at the end
 * is each buffer appended as a content stream; composePages resets this state when it starts.
 */
package oracle.apps.xdo.template.pdf;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.duplicate.PageDuplicate;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.util.ContentsUtil;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;

/**
 * Lays out the rows of one repeat group. The group's fields on the template page form the
 * first row; each data row is drawn one row height lower, as page content (repeating forms are
 * flattened), while it stays above the BODY_END marker. Then a copy of the template page takes
 * the next rows from the top again. A page_break field whose value changes starts a new page.
 * The other fields inside the body (the moveable ones, a total for example) are drawn after the
 * last row, keeping their distance from the row above them, with their values from the data.
 */
public class RepeatEngine implements Constants
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");

  private PDFParser      mParser;
  private RepeatObject   mRepeat;
  private XDOTable       mMoveableData;
  private Hashtable      mFieldInfo;
  private FontController mFontCtr;
  private ContentsUtil   mContents;
  // page key -> its content, and the pages in order
  private Hashtable      mPageContents;
  /**
   * Pages in creation order; their buffered content is appended in this order at the end.
   */
  private Vector         mPages;
  // font reference -> resource name
  private Hashtable      mFontNames;

  /**
   * @param moveableData values of the moveable fields (field name to value), or null
   * @param fieldInfo the field tables, or null for those of the parser's collector
   */
  public RepeatEngine(PDFParser parser, RepeatObject repeat, XDOTable moveableData,
                      Hashtable fieldInfo, FontController fontCtr)
  {
    mParser = parser;
    mRepeat = repeat;
    mMoveableData = moveableData;
    mFieldInfo = fieldInfo;
    // Without a controller a new FontController is used.
    mFontCtr = fontCtr == null ? new FontController() : fontCtr;
  }

  private static float f(String s)
  {
    return Float.parseFloat(s);
  }

  public void composePages() throws Exception
  {
    // Taken from the parser only when the constructor got no field tables.
    if (mFieldInfo == null)
    {
      mFieldInfo = mParser.getFormCollector().getFieldInfo();
    }
    mContents = mParser.getContentsUtil();
    mContents.setFontController(mFontCtr);
    mPageContents = new Hashtable();
    mPages = new Vector();
    mFontNames = new Hashtable();

    XDOTable info = mRepeat.getRepeatableFieldInfo();
    Vector fields = new Vector();
    String top = null;
    String bottom = null;
    // PAGE_REPEAT_TOP and PAGE_REPEAT_BOTTOM tag the marker fields; any other entry counts only
    // when the form has a field of that name.
    for (int i = 0; i < info.size(); i++)
    {
      String tag = info.getKey(i).toString();
      if (PAGE_REPEAT_TOP.equals(tag))
      {
        top = info.getValue(i);
      }
      else if (PAGE_REPEAT_BOTTOM.equals(tag))
      {
        bottom = info.getValue(i);
      }
      else if (mFieldInfo.get(info.getValue(i)) != null)
      {
        fields.addElement(info.getValue(i));
      }
    }
    if (fields.size() == 0)
    {
      return;
    }
    // the template row
    float rowTop = -Float.MAX_VALUE;
    // The row spans from the highest top to the lowest bottom of the group's fields; e.g. fields
    // spanning 500–515 and 498–512 give a row of 498–515, 17 high.
    float rowBottom = Float.MAX_VALUE;
    for (int i = 0; i < fields.size(); i++)
    {
      String[] c = (String[])((Hashtable)mFieldInfo.get(fields.elementAt(i))).get(FIELD_COORDINATE);
      rowTop = Math.max(rowTop, f(c[3]));
      rowBottom = Math.min(rowBottom, f(c[1]));
    }
    float rowHeight = rowTop - rowBottom;
    // Without a bottom marker the body reaches down to 0; with one, rows must stay above the
    // marker's top edge.
    float bodyBottom = 0;
    if (bottom != null && mFieldInfo.get(bottom) != null)
    {
      bodyBottom = f(((String[])((Hashtable)mFieldInfo.get(bottom)).get(FIELD_COORDINATE))[3]);
    }
    // The template page is the page of the group's first field.
    Integer template = (Integer)((Hashtable)mFieldInfo.get(fields.elementAt(0))).get(PAGE_KEY);

    // the moveable fields leave the template page; they are drawn after the rows
    XDOTable moveable = mRepeat.getMoveableFieldInfo();
    if (moveable != null)
    {
      for (int i = 0; i < moveable.size(); i++)
      {
        Hashtable m = (Hashtable)mFieldInfo.get(moveable.getKey(i));
        if (m != null)
        {
          // Their widgets are removed so that their values appear only at the shifted place drawn
          // below.
          FormUtil.removeWidgetFromPage((Integer)m.get(FIELD_KEY), mParser);
        }
      }
    }

    // rows: a field name met again starts the next row
    Vector rows = new Vector();
    Hashtable row = null;
    XDOTable data = mRepeat.getRepeatableFieldData();
    for (int i = 0; data != null && i < data.size(); i++)
    {
      Object name = data.getKey(i);
      // A name met again in the current row starts a new row; e.g. keys A, B, A, B give two rows.
      // Null values become empty strings.
      if (row == null || row.containsKey(name))
      {
        row = new Hashtable();
        rows.addElement(row);
      }
      row.put(name, data.getObject(i) == null ? "" : data.getObject(i));
    }

    PageDuplicate duplicate = new PageDuplicate(mParser, mFontCtr);
    Integer page = template;
    mPages.addElement(page);
    // Counts the rows already placed on the current page.
    int slot = 0;
    Vector breaks = mRepeat.getPageBreakFields();
    Hashtable previous = null;
    for (int r = 0; r < rows.size(); r++)
    {
      row = (Hashtable)rows.elementAt(r);
      boolean pageBreak = false;
      // A break needs a previous row; a break field missing from this row never triggers one.
      for (int b = 0; breaks != null && previous != null && b < breaks.size(); b++)
      {
        Object name = breaks.elementAt(b);
        pageBreak |= row.get(name) != null && !row.get(name).equals(previous.get(name));
      }
      // A new page starts only after at least one row is on the current page; e.g. rowBottom 498,
      // height 17, bodyBottom 100: slot 23 reaches 107 and stays, slot 24 reaches 90 and moves.
      if (slot > 0 && (pageBreak || rowBottom - slot * rowHeight < bodyBottom))
      {
        page = duplicate.clonePage(template, page, null);
        mPages.addElement(page);
        slot = 0;
      }
      for (int i = 0; i < fields.size(); i++)
      {
        Object value = row.get(fields.elementAt(i));
        if (value != null)
        {
          draw(page, (String)fields.elementAt(i), value.toString(), slot * rowHeight);
        }
      }
      previous = row;
      slot++;
    }

    // the moveable fields after the last row
    if (moveable != null && moveable.size() > 0)
    {
      // The moveable fields shift by the number of rows below the template row on the last page;
      // e.g. 5 rows there shift them 4 row heights, and no rows do not shift them.
      float shift = Math.max(slot - 1, 0) * rowHeight;
      float lowest = Float.MAX_VALUE;
      for (int i = 0; i < moveable.size(); i++)
      {
        Hashtable m = (Hashtable)mFieldInfo.get(moveable.getKey(i));
        if (m != null && m.get(FIELD_COORDINATE) != null)
        {
          lowest = Math.min(lowest, f(((String[])m.get(FIELD_COORDINATE))[1]));
        }
      }
      // If the lowest moveable field would fall below the body, the fields go to a fresh copy of
      // the template in their own place.
      if (lowest - shift < bodyBottom)
      {
        page = duplicate.clonePage(template, page, null);
        mPages.addElement(page);
        shift = 0;
      }
      for (int i = 0; i < moveable.size(); i++)
      {
        String name = moveable.getKey(i).toString();
        Hashtable m = (Hashtable)mFieldInfo.get(name);
        // Values from moveableData take precedence over the value merged into the field.
        Object value = mMoveableData == null ? null : mMoveableData.getObject(name);
        if (value == null && m != null)
        {
          value = m.get(ATTR_V);
        }
        if (m != null && value != null)
        {
          draw(page, name, value.toString(), shift);
        }
      }
    }

    // Pages with nothing drawn get no new content stream.
    for (int i = 0; i < mPages.size(); i++)
    {
      Integer p = (Integer)mPages.elementAt(i);
      StringBuffer content = (StringBuffer)mPageContents.get(p);
      if (content != null)
      {
        mContents.appendToPage(p, mContents.addContentStream(content.toString()));
      }
    }
  }

  /**
   * Draws a value in the place and font of a field, moved down by shift.
   */
  private void draw(Integer page, String fieldName, String value, float shift)
  {
    Hashtable info = (Hashtable)mFieldInfo.get(fieldName);
    String[] c = (String[])info.get(FIELD_COORDINATE);
    if (c == null)
    {
      return;
    }
    String font = (String)info.get(FONT_BASE_NAME);
    float llx = f(c[0]);
    float lly = f(c[1]) - shift;
    float w = f(c[2]) - llx;
    float h = f(c[3]) - f(c[1]);
    // Line-broken values are joined with spaces, as a single line.
    String[] parts = FormUtil.splitLines(value);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < parts.length; i++)
    {
      sb.append(i > 0 ? " " : "").append(parts[i]);
    }
    value = sb.toString();
    font = mFontCtr.resolveFont(font, value);
    float size = ((Integer)info.get(FONT_SIZE)).floatValue();
    // Auto size as in MergerEngine's single-line case, with the 2-unit padding on each side
    // written as 4.
    if (size <= 0)
    {
      size = Math.min(12f, (h - 4) / 1.15f);
      float tw = mFontCtr.getWidth(font, value, 1f);
      if (tw * size > w - 4 && tw > 0)
      {
        size = (w - 4) / tw;
      }
      size = Math.max(size, 1f);
    }
    String fontRef;
    String text;
    if (mFontCtr.isTrueType(font))
    {
      fontRef = mFontCtr.getSubsetRef(font, mParser.getPDFObjectDictionary());
      text = "<" + mFontCtr.getSubset(font, mParser.getPDFObjectDictionary()).addString(value) + ">";
    }
    else
    {
      Integer fontKey = (Integer)info.get(FONT_KEY);
      // Without a /DR font, a standard Type 1 font object is made or reused.
      fontRef = fontKey == null ? getStandardFont(font) : fontKey + " 0 R";
      text = MergerEngine.toPDFText(value);
    }
    // One resource name per font reference, shared across pages; addPageResource registers it on
    // each page that uses it.
    String alias = (String)mFontNames.get(fontRef);
    if (alias == null)
    {
      alias = FPUtil.getAvailableFontName(mParser);
      mFontNames.put(fontRef, alias);
    }
    mContents.addPageResource(page, "/Font", alias, fontRef);

    float tw = mFontCtr.getWidth(font, value, size);
    Integer q = (Integer)info.get("Alignment");
    // Left-aligned text starts 2 units in; right-aligned text ends 2 units before the edge.
    float x = llx + 2;
    if (q != null && q.intValue() == CENTER_ALIGNMENT)
    {
      x = llx + (w - tw) / 2;
    }
    else if (q != null && q.intValue() == RIGHT_ALIGNMENT)
    {
      x = llx + w - 2 - tw;
    }
    float ascent = mFontCtr.getAscent(font, size);
    float descent = mFontCtr.getDescent(font, size);
    // The baseline is centred vertically in the shifted rectangle with the same formula as
    // setTextAppearance.
    float y = lly + (h - (ascent + descent)) / 2 + descent;
    StringBuffer content = (StringBuffer)mPageContents.get(page);
    if (content == null)
    {
      content = new StringBuffer();
      mPageContents.put(page, content);
    }
    // Td moves from the origin because each BT resets the text matrix.
    content.append("BT /").append(alias).append(' ').append(MergerEngine.fmt(size)).append(" Tf ")
           .append((String)info.get(FONT_COLOR)).append(' ').append(MergerEngine.fmt(x)).append(' ')
           .append(MergerEngine.fmt(y)).append(" Td ").append(text).append(" Tj ET\r\n");
  }

  private String getStandardFont(String font)
  {
    String std = mFontCtr.getStandardFontName(font);
    // Cached under a "std:" prefix so these keys stay apart from the font references kept in the
    // same table.
    String ref = (String)mFontNames.get("std:" + std);
    if (ref == null)
    {
      StringBuffer sb = new StringBuffer("0 0 obj\r\n<< /Type /Font /Subtype /Type1 /BaseFont /");
      sb.append(std);
      // Symbol and ZapfDingbats keep their built-in encodings, so no WinAnsi encoding is set for
      // them.
      if (!"Symbol".equals(std) && !"ZapfDingbats".equals(std))
      {
        sb.append(" /Encoding /WinAnsiEncoding");
      }
      sb.append(" >>\r\nendobj\r\n");
      ref = mParser.getPDFObjectDictionary().addObject(sb.toString()) + " 0 R";
      mFontNames.put("std:" + std, ref);
      Logger.log("Font " + std + " added for the repeated rows", 1);
    }
    return ref;
  }
}
