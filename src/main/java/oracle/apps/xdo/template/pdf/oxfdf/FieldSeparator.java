/*
 * Spreads form values that do not fit their fields or tables into overflow targets, and writes the
 * results into the caller's field-information table. The constructor runs the table overflow pass,
 * then the field overflow pass, then copies every value that neither pass assigned onto its field
 * entry. This order matters: the table pass removes cell values from the working copy, and both
 * passes record the names they assigned so the final merge skips them. Overflow text goes into
 * "fill" targets or into cloned "duplicate" fields named with a "_xdo_dup_<k>" suffix, and
 * getDupInfo maps each duplicated field's key to the number of copies made.
 */
package oracle.apps.xdo.template.pdf.oxfdf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.util.FormUtil;

public class FieldSeparator
{
  public static final String  RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.oxfdf");

  /**
   * Per-name OXFDFElement lists of overflow targets, read from the overflow storage; when one is
   * null its pass is skipped.
   */
  private Hashtable tableOverflowFieldNames;
  private Hashtable fieldOverflowFieldNames;
  private Hashtable fieldInfo;
  private Hashtable fieldValue;
  private String initialTableName;
  private Hashtable tableRowColumnInfo;
  private Hashtable objectStorage;
  /**
   * Wrapped lines still waiting for a field during the field overflow pass; setValueToField
   * consumes them from the front.
   */
  private Vector valueList;
  private Vector valueAssignedFieldNames;
  /**
   * Maps the key removed from a duplicated field or table cell to the number of copies created.
   */
  private Hashtable dupInfoTable;
  private Hashtable initialTableFieldInfo;
  /**
   * Cursor into the source table's data rows; setValueToTable advances it once per target row, so
   * each fill or duplicate target continues where the previous one stopped.
   */
  private int numOfTableRowsProcessed;
  private FontController mFontCtr;

  public FieldSeparator(Hashtable aFieldInfoStorage, Hashtable aFieldValue,
    Hashtable aOverflowFieldsStorage, Hashtable aObjectStorage, FontController aFontCtr) 
      throws FatalException
  {
    mFontCtr = aFontCtr;
    // fieldInfo is not copied: overflow results and clones are written straight into the caller's
    // table.
    fieldInfo = aFieldInfoStorage;
    // The values are cloned because the table pass removes entries from this table;
    // Hashtable.clone is shallow, so the per-field value tables stay shared with the caller.
    fieldValue = (Hashtable) aFieldValue.clone();
    tableOverflowFieldNames = (Hashtable) aOverflowFieldsStorage.get("Table-Overflow-FieldNames");
    fieldOverflowFieldNames = (Hashtable) aOverflowFieldsStorage.get("Field-Overflow-FieldNames");
    objectStorage = aObjectStorage;
    dupInfoTable = new Hashtable();
    initialTableFieldInfo = new Hashtable();
    tableRowColumnInfo = new Hashtable();
    valueAssignedFieldNames = new Vector();

    if (tableOverflowFieldNames != null) 
    {
      initializeTableOverflow();
    }

    if (fieldOverflowFieldNames != null) 
    {
      initializeFieldOverflow();
    }
    mergeRestOfValueToFieldInfo();
  }

  public Hashtable getDupInfo()
  {
    return dupInfoTable;
  }

  /**
   * For each overflow field, sets the font size for its value, wraps the value into valueList and
   * keeps as many lines as the field holds. It then passes the rest to the field's fill and
   * duplicate targets in list order. Any exception ends the whole pass with one logged message.
   */
  private void initializeFieldOverflow()
  {
    try 
    {
      Enumeration elements = fieldOverflowFieldNames.keys();
      int indx = 0;
      String fieldName;
      Hashtable fieldInfo2;
      String value;
      Integer fieldKey;
      int fontSize;
      Vector array;
      Vector children;
      OXFDFElement child;
      int childrenSize;
      String childType;
      String fillField;

      while (elements.hasMoreElements()) 
      {
        fieldName = (String) elements.nextElement();
        fieldInfo2 = (Hashtable) fieldInfo.get(fieldName);
        // A name with no value is logged and skipped; the remaining fields are still processed.
        Hashtable valueInfo = (Hashtable) fieldValue.get(fieldName);
        if (valueInfo == null)
        {
          Logger.log("Please check out your xfdf file if the file includes the field name and value which meta(xtm) file specifies",
            4);
          continue;
        }
        value = (String) valueInfo.get("FieldValue");
        fieldKey = (Integer) fieldInfo2.get("FieldKey");

        FormUtil.adjustFontSize(fieldInfo2, fieldKey, value, objectStorage, mFontCtr);
        //  we need to obtain font Size here.
        fontSize = ((Integer) fieldInfo2.get("FontSize")).intValue();

        if (FormUtil.allowMultiLine(fieldKey, objectStorage))
          valueList = FormUtil.wrapAndSeparateLinesForOneField(value, fieldInfo2, mFontCtr, true);
        else
          valueList = FormUtil.wrapAndSeparateLinesForOneField(value, fieldInfo2, mFontCtr, false);

        array = (Vector) fieldOverflowFieldNames.get(fieldName);

        if (array != null) 
        {
          setValueToField(fieldName, fieldInfo2);
        }

        // The following processing is for duplicate and fill
        for (int j = 0; j < array.size(); j++) 
        {
          child = (OXFDFElement) array.elementAt(j);
          childType = child.getType();
          if ("fill".equals(childType)) 
          {
            fillField = child.getAttributeValue("overflow-field");
            this.setFill(fillField, (Hashtable) fieldInfo.get(fillField));
          } 
          else if ("duplicate".equals(childType)) 
          {
            children = child.getChildren();
            childrenSize = children.size();
            int k = 0;
            String fieldName2;
            // Each round k clones every field of the duplicate group under the suffix _xdo_dup_k
            // and fills it, until valueList is empty; for a group of A and B whose lines run out
            // while filling A in round 2, dupInfoTable maps A's key to 3.
            while (valueList.size() != 0) 
            {
BADUK:
              for (int i = 0; i < childrenSize; i++) 
              {
                child = (OXFDFElement) children.elementAt(i);
                fieldName2 = child.getAttributeValue("overflow-field");

                Hashtable info = (Hashtable) fieldInfo.get(fieldName2);
                Hashtable newInfo = (Hashtable) info.clone();
                String sConcatNumber = "_xdo_dup_" + Integer.toString(k);

                fieldInfo.put(fieldName2 + sConcatNumber, newInfo);
                this.setFill(fieldName2 + sConcatNumber, newInfo);
                // FieldKey is removed only after setFill, which still needs it for the multiline
                // check and the line count; the removed key is the key of the template field the
                // copy came from.
                Integer dupKey = (Integer) newInfo.remove("FieldKey");
                if (valueList.size() == 0) 
                {
                  dupInfoTable.put(dupKey, new Integer(k + 1));
                  break BADUK;
                }
              }
              ++k;
            }
          } 
          else if ("repeat".equals(childType)) 
          {
            // What should we do now ????????????
          }
        }
        indx++;
      }
    } 
    catch (Exception e) 
    {
      Logger.log("Please check out your xfdf file if the file includes the field name and value which meta(xtm) file specifies",
        4);
    }
  }

  /**
   * Joins the remaining lines with the two-character PDF escape backslash-r and rewraps the text
   * with the target field's own information. It assigns as many lines as that field holds and
   * leaves the rest in valueList for the next target.
   */
  private void setFill(String aFillFieldName, Hashtable aFieldInfo) 
  {
    try {
      StringBuffer value = new StringBuffer();
      for (int i = 0; i < valueList.size(); i++) 
      {
        if (value.length() != 0)
        {
          value.append("\\r" /*newline*/);
        }
        value.append(valueList.elementAt(i));
      } 

      String strValue = value.toString();
      int fontSize = ((Integer) aFieldInfo.get("FontSize")).intValue();
      Integer fieldKey = (Integer) aFieldInfo.get("FieldKey");
      if (fontSize != 0)  // If font size is zero, adjust it before wrapping
      {
        if (FormUtil.allowMultiLine(fieldKey, objectStorage))
          valueList = FormUtil.wrapAndSeparateLinesForOneField(strValue, aFieldInfo, mFontCtr, true);
        else
          valueList = FormUtil.wrapAndSeparateLinesForOneField(strValue, aFieldInfo, mFontCtr, false);

        this.setValueToField(aFillFieldName, aFieldInfo);
      } 
      else 
      {
        //  we need to obtain aFontSize here.
        FormUtil.adjustFontSize(aFieldInfo, fieldKey, strValue, objectStorage, mFontCtr);
        fontSize = ((Integer) aFieldInfo.get("FontSize")).intValue();
        if (FormUtil.allowMultiLine(fieldKey, objectStorage))
          valueList = FormUtil.wrapAndSeparateLinesForOneField(strValue, aFieldInfo, mFontCtr, true);
        else
          valueList = FormUtil.wrapAndSeparateLinesForOneField(strValue, aFieldInfo, mFontCtr, false);

        this.setValueToField(aFillFieldName, aFieldInfo);
      }
    } 
    catch (Exception e) 
    {
      Logger.log(e);
    }
  }

  /**
   * Takes up to numberOfLines lines from the front of valueList, joins them with backslash-r,
   * stores the result as FieldValue on aValue and records aFieldName as assigned. If fewer lines
   * remain, elementAt throws, the empty catch ends the loop, and the field keeps the lines already
   * taken.
   */
  private void setValueToField(String aFieldName, Hashtable aValue) 
  {
    StringBuffer value = new StringBuffer();
    try 
    {
      int numberOfLines = this.numberOfLines(aValue); 
      for (int j = 0; j < numberOfLines ; j++) 
      {
        if (value.length() != 0) 
          value.append("\\r" /*newline*/ );
        value.append((String) valueList.elementAt(0));
        valueList.removeElementAt(0);
      }
    } 
    catch (Exception ex) {}

    valueAssignedFieldNames.addElement(aFieldName);
    String values = value.toString();
    aValue.put("FieldValue", values);
  }

  /**
   * Multiline fields hold FieldHeight / FontSize lines, at least 1, so height 50 at size 12 gives
   * 4; other fields hold 1. A zero font size throws ArithmeticException, which is logged, and 0 is
   * returned.
   */
  private int numberOfLines(Hashtable aFieldInfo) 
  {
    int numberOfLines = 0;
    try 
    {
      Integer fieldKey = (Integer) aFieldInfo.get("FieldKey");
      if (FormUtil.allowMultiLine(fieldKey, objectStorage)) 
      {
        int aFontSize = ((Integer) aFieldInfo.get("FontSize")).intValue();
        numberOfLines = ((Integer) aFieldInfo.get("FieldHeight")).intValue() / aFontSize;
        if (numberOfLines <= 0) numberOfLines = 1;
      } 
      else 
      {
        numberOfLines = 1;
      }
    } 
    catch (Exception e) 
    {
      Logger.log(e);
    }
    return numberOfLines;
  }

  /**
   * Returns {rows, columns} for a table: it takes the largest row and column numbers among field
   * names of the form Table.row.column, adds one to each and caches the result. Cells T.0.0
   * through T.2.1 give {3, 2}, and no matching name gives {0, 0}. A non-numeric row or column
   * raises FatalException; other failures are logged and return zeros without caching.
   */
  private int[] getTableInfo(String aTableName) throws FatalException
  {
    int[] returnValue = new int[2];
    try 
    {
      Object obj = tableRowColumnInfo.get(aTableName);

      if (obj == null) 
      {
        int rowNum = -1;
        int colNum = -1;
        Enumeration elements = fieldInfo.keys();
        String fieldName;
        int tempRNum;
        int tempCNum;
        while (elements.hasMoreElements()) 
        {
          fieldName = (String) elements.nextElement();
          // The trailing dot keeps a table named T from matching fields of a table such as TX.
          if (fieldName.startsWith(aTableName + ".")) 
          {
            StringTokenizer st = new StringTokenizer(fieldName, ".");
            st.nextToken(); // ignore the table name
            tempRNum = Integer.parseInt(st.nextToken()); // row number
            tempCNum = Integer.parseInt(st.nextToken()); // column number
            rowNum = (rowNum >= tempRNum) ? rowNum : tempRNum;
            colNum = (colNum >= tempCNum) ? colNum : tempCNum;
          }
        }
        returnValue[0] = rowNum + 1;
        returnValue[1] = colNum + 1;
        tableRowColumnInfo.put(aTableName, returnValue);
      } 
      else 
      {
        returnValue = (int[]) obj;
      }
    } 
    catch (NumberFormatException nfe) 
    {
      throw new FatalException();
    } 
    catch (Exception e)
    {
      Logger.log(e);
    }

    Logger.log("TableName -> " + aTableName + " , rowNum -> " + returnValue[0] +
      " , colNum -> " + returnValue[1], 1);
    return returnValue;
  }

  /**
   * Moves each value for a cell of the table out of the working value table into
   * initialTableFieldInfo as a plain string, so the final merge cannot write it back to the
   * original cells. A cell whose column has no row-0 field in the template is dropped.
   */
  private void fetchInitialTableFieldInfo(String aTableName) 
  {
    try 
    {
      Enumeration elements = fieldValue.keys();
      String tableFieldName;

      while (elements.hasMoreElements())
      {
        tableFieldName = (String) elements.nextElement();
        if (tableFieldName.startsWith(aTableName + "."))
        {
          // check fieldInfo and fieldValue's table object is same or not
          int lastIndex = tableFieldName.lastIndexOf(".");
          String originalTableFieldName = null;
          originalTableFieldName = aTableName + "." + "0" + "." + 
            tableFieldName.substring(lastIndex+1, tableFieldName.length());
          if (fieldInfo.get(originalTableFieldName) == null)
          {
            fieldValue.remove(tableFieldName);
            continue;
          }
          Hashtable value = (Hashtable) fieldValue.remove(tableFieldName);
          if (value != null)
            initialTableFieldInfo.put(tableFieldName, value.get("FieldValue"));
          else
            initialTableFieldInfo.put(tableFieldName, ""); 
        } 
      }
    } 
    catch (Exception e) 
    {
      Logger.log(e);
    }
  }

  /**
   * For each overflow table, loads its data and fills the table's own rows first, then walks its
   * targets in order. A fill target takes the next rows into that table's cells. A duplicate
   * target clones its tables under _xdo_dup_k, one round per k, until no data is left. Example: a
   * 3-row table with 8 data rows takes rows 0-2, and a 2-row duplicate table then takes rows 3-4,
   * 5-6 and 7 for k = 0, 1, 2, which records 3 copies.
   */
  private void initializeTableOverflow() throws FatalException
  {
    try 
    {
      Enumeration elements = tableOverflowFieldNames.keys();
      int indx = 0;
      Vector array;
      while (elements.hasMoreElements())
      {
        // This initialTableName is a table name which has overflow
        initialTableName = (String) elements.nextElement();
        numOfTableRowsProcessed = 0;
        initialTableFieldInfo.clear();
        this.fetchInitialTableFieldInfo(initialTableName);
        array = (Vector) tableOverflowFieldNames.get(initialTableName);

        // Initialize 0th row object of the ordinaly table
        if (array != null) 
        {
          this.setValueToTable(initialTableName, initialTableName, null);
        }
        // The following processing is for duplicate and fill
        if (initialTableFieldInfo.size() != 0) 
        {
          Integer dupKey = null;
          int dupNum = 0;
          for (int i = 0; i < array.size(); i++) 
          {
            OXFDFElement child = (OXFDFElement) array.elementAt(i);
            String childType = child.getType();
            if ("fill".equals(childType)) 
            {
              String fillField = child.getAttributeValue("overflow-field");
              this.setValueToTable(initialTableName, fillField, null);
            } 
            else if ("duplicate".equals(childType)) 
            {
              Vector children = child.getChildren();
              int size = children.size();
              for (int k = 0; initialTableFieldInfo.size() != 0; k++) 
              {
BADUK1:
                for (int j = 0; j < size; j++) 
                {
                  child = (OXFDFElement) children.elementAt(j);
                  String fieldName = child.getAttributeValue("overflow-field");
                  String sConcatNumber = "_xdo_dup_" + Integer.toString(k);
                  Integer key = this.setValueToTable(initialTableName, fieldName, sConcatNumber);
                  if (key != null)
                    dupKey = key;
                }
                dupNum = k + 1;
              }
              // The count is recorded only when some cloned cell received data; the break skips
              // any targets listed after the duplicate.
              if (initialTableFieldInfo.size() == 0 && dupKey != null) 
              {
                dupInfoTable.put(dupKey, new Integer(dupNum));
                break;
              }
            } 
            else if ("repeat".equals(childType)) 
            {
              // TBS
            }
          }
        }
        indx++;
      }
    } 
    catch (FatalException fe)
    {
      throw fe;
    } 
    catch (Exception e) 
    {
      Logger.log(e);
    }
  }

  /**
   * Copies the value of each remaining name that no overflow pass assigned onto the field entry of
   * the same name; names without an entry in fieldInfo are ignored.
   */
  private void mergeRestOfValueToFieldInfo() 
  {
    Enumeration nonDupFieldName;
    if (fieldValue.size() != 0)
    {
      for (nonDupFieldName = fieldValue.keys(); nonDupFieldName.hasMoreElements(); )
      {
        String fieldName = (String) nonDupFieldName.nextElement();
        if (!valueAssignedFieldNames.contains(fieldName)) 
        {
          Hashtable fieldInformation = (Hashtable) fieldInfo.get(fieldName);
          if (fieldInformation != null)
            fieldInformation.put(
              "FieldValue",
              ((Hashtable) fieldValue.get(fieldName)).get("FieldValue"));
        }
      }
    }
  }

  /**
   * Writes data rows into aTableName's cells, starting at row numOfTableRowsProcessed of
   * aOriginalTableName's data and advancing that cursor once per target row. Without a suffix the
   * target cells are updated in place; with one, each cell is cloned under its name plus the
   * suffix and loses its FieldKey. Returns the key removed from the last cloned cell that received
   * data, or null.
   */
  private Integer setValueToTable(
    String aOriginalTableName,
    String aTableName,
    String aSConcatNumber)
    throws Exception
  {
    Integer dupKey = null;
    int[] info = this.getTableInfo(aTableName);
    
    for (int row = 0; row < info[0]; row++) 
    {
      Hashtable sourceFieldInfo = null;
      for (int col = 0; col < info[1]; col++) 
      {
        String originalTableFieldName =
          aOriginalTableName
            + "."
            + Integer.toString(numOfTableRowsProcessed)
            + "."
            + Integer.toString(col);

        // This local fieldValue holds one cell's string and hides the field of the same name.
        String fieldValue = (String) initialTableFieldInfo.get(originalTableFieldName);
        String tableFieldName =
          aTableName + "." + Integer.toString(row) + "." + Integer.toString(col);
        Hashtable destFieldInfo;
        if (fieldValue != null) 
        {
          if (aSConcatNumber == null) 
          {
            destFieldInfo = (Hashtable) fieldInfo.get(tableFieldName);
            destFieldInfo.put("FieldValue", fieldValue);
            valueAssignedFieldNames.addElement(tableFieldName);
          } 
          else 
          {
            destFieldInfo = (Hashtable) fieldInfo.get(tableFieldName);
            Hashtable newInfo = (Hashtable) destFieldInfo.clone();
            newInfo.put("FieldValue", fieldValue);
            dupKey = (Integer) newInfo.remove("FieldKey");
            fieldInfo.put(tableFieldName + aSConcatNumber, newInfo);
            valueAssignedFieldNames.addElement(tableFieldName + aSConcatNumber);
          }
          initialTableFieldInfo.remove(originalTableFieldName);
        }
        else
        {
          sourceFieldInfo = (Hashtable) fieldInfo.get(tableFieldName);
          if (sourceFieldInfo != null)
          {
            Hashtable newInfo2 = (Hashtable) sourceFieldInfo.clone();
            // Cells with no data get a clone with an empty value; without a suffix the clone
            // replaces the template entry and keeps its FieldKey.
            newInfo2.put("FieldValue", "");
            if (aSConcatNumber != null )
            {
              newInfo2.remove("FieldKey");
              fieldInfo.put(tableFieldName + aSConcatNumber, newInfo2);
            }
            else
              fieldInfo.put(tableFieldName, newInfo2);
          }
        } 
      }
      numOfTableRowsProcessed++;
    }

    return dupKey;
  }
}
