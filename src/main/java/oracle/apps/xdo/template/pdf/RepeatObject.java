/*
 * Holds a form's repeat settings: a table of repeat-group field names keyed by role, including
 * BODY_START and BODY_END, the data values for those fields, page-break field names, and fields
 * lying between body start and body end. setProperRepeatableFieldData moves repeat-field entries
 * out of incoming data. checkAndAddMoveableField compares a field's coordinates with body bounds
 * that it computes on its first call.
 */
package oracle.apps.xdo.template.pdf;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.util.VersionUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;

/**
 * Form properties which are repeat information.
 */
public class RepeatObject
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");
  private XDOTable mRepeatGroupField;
  private XDOTable mMoveableFieldInfo;
  private XDOTable mRepeatFieldData;
  private Vector mPageBreakFields;
  /**
   * -1 marks the bounds as not yet computed; initCoords fills both in on the first
   * checkAndAddMoveableField call.
   */
  private float bodyStartHeight = -1;
  private float bodyEndHeight = -1;

  public RepeatObject()
  {
    mRepeatGroupField = new XDOTable();
    mRepeatFieldData = new XDOTable();
  }

  public void addPageBreakFieldName(String fieldName)
  {
    if(mPageBreakFields == null)
    {
      mPageBreakFields = new Vector(2);
    }

    mPageBreakFields.addElement(fieldName);
  }

  public void addRepeatableFieldInfo(Object key, Object value)
  {
    mRepeatGroupField.put(key, value);
  }

  public XDOTable getRepeatableFieldInfo()
  {
    return mRepeatGroupField;
  }

  public void setRepeatableFieldInfo(XDOTable rgi)
  {
    mRepeatGroupField = rgi;
  }

  public void addMoveableFieldInfo(String key, Float value)
  {
    if(mMoveableFieldInfo == null)
    {
      mMoveableFieldInfo = new XDOTable();
    }

    mMoveableFieldInfo.put(key, value);
  }

  public XDOTable getMoveableFieldInfo()
  {
    return mMoveableFieldInfo;
  }

  /**
   *
   * @return will be null if no page break field has been added
   */
  public Vector getPageBreakFields()
  {
    return mPageBreakFields;
  }

  public void setMoveableFieldInfo(XDOTable fi)
  {
    mMoveableFieldInfo = fi;
  }

  public XDOTable getRepeatableFieldData()
  {
    return mRepeatFieldData;
  }

  public void setRepeatableFieldData(XDOTable rgd)
  {
    mRepeatFieldData = rgd;
  }

  /**
   * Moves the entries of repeat fields from the data into the repeatable field data.
   * @param data
   * @return the data without the repeat field entries, or null if the data is null or empty
   */
  public XDOTable setProperRepeatableFieldData(XDOTable data)
  {
    if(data == null || data.size() == 0)
    {
      return null;
    }
    else
    {
      // The values of the repeat-group table are field names, and a data entry is moved when its
      // key is one of them.
      Vector checker = mRepeatGroupField.getValues();
      Vector keys = data.getKeys();
      Vector vals = data.getValues();
      int size = keys.size();

      for(int i = 0; i < size; )
      {
        // i advances only when nothing is removed, because a removal shifts the next element into
        // slot i. With keys A, B, C where B is a repeat field: A is kept and i becomes 1, then B
        // is moved and size drops to 2 with i still 1, so C is checked next.
        if(checker.indexOf((String)keys.elementAt(i)) != -1)
        {
          mRepeatFieldData.put(keys.elementAt(i), vals.elementAt(i));
          keys.removeElementAt(i);
          vals.removeElementAt(i);
          size--;
        }
        else
        i++;
      }
    }
    return data;
  }

  public boolean checkAndAddMoveableField(String fieldName, Hashtable fields, float pageHeight) throws Exception
  {
    if(bodyStartHeight < 0)
    {
      initCoords(fields);
    }

    // A field counts as inside the body when coordinate 3 is below bodyStartHeight and coordinate
    // 1 is above bodyEndHeight. With a start of 700, an end of 100 and coordinates 300 and 320,
    // the field qualifies and stores pageHeight minus 320, which is 472 for a height of 792.
    String[] fieldCoord = (String[])((Hashtable)(fields.get(fieldName))).get("FieldCoordinate");

    if ((bodyStartHeight > VersionUtil.parseFloat(fieldCoord[3])) && (bodyEndHeight < VersionUtil.parseFloat(fieldCoord[1])))
    {
      addMoveableFieldInfo(fieldName, new Float(pageHeight - VersionUtil.parseFloat(fieldCoord[3])));
      return true;
    }

    return false;
  }

  /**
   * Both the BODY_START and BODY_END field names must be present in fields. Start height comes
   * from coordinate 1 of the start field and end height from coordinate 3 of the end field.
   */
  private void initCoords(Hashtable fields) throws Exception
  {
    Object fName = null;
    String[] coords = null;
    Hashtable temp = null;
    fName = mRepeatGroupField.getValue("BODY_START");
    temp = (Hashtable)fields.get(fName);
    coords = (String[])temp.get("FieldCoordinate");
    bodyStartHeight = VersionUtil.parseFloat(coords[1]);
    fName = mRepeatGroupField.getValue("BODY_END");
    temp = (Hashtable)fields.get(fName);
    coords = (String[])temp.get("FieldCoordinate");
    bodyEndHeight = VersionUtil.parseFloat(coords[3]);
  }

}
