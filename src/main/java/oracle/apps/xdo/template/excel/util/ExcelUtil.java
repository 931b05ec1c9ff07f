/*
 * Static helpers for an Excel template engine. They convert between zero-based row and column
 * indices and A1-style references such as "$A$1:$C$5", build and strip the "XDO_" and "_XDODUP_"
 * name markers, emit UTF-8 XML tags with escaped text, and read, create and restyle cells in the
 * workbook DOM. They also split formulas into tokens and move their row references. Overloads that
 * take an IWorkbook read sheet index 0. Most methods catch exceptions, log them and return null,
 * -1 or the input instead of throwing. The only mutable shared state is the counter behind
 * getNextRootPostfix.
 */
package oracle.apps.xdo.template.excel.util;

import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.api.CellRange;
import oracle.apps.xdo.excel.dom.ICell;
import oracle.apps.xdo.excel.dom.ICellStyle;
import oracle.apps.xdo.excel.dom.IFormula;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.excel.dom.IRow;
import oracle.apps.xdo.excel.dom.ISheet;
import oracle.apps.xdo.excel.dom.IWorkbook;
import oracle.apps.xdo.template.excel.NameRange;
import oracle.apps.xdo.template.excel.object.SimpleField;
import oracle.apps.xdo.template.excel.object.StaticCell;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

/**
 * This class contains utility methods.
 *
 */

public class ExcelUtil
{
  public static final String RCS_ID = "$Header:$";
  /**
   * Evaluated during class initialization, so the version is recorded once when ExcelUtil is first
   * loaded.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.util") ;

  /**
   * Numeric character references that substituteChars writes in place of the five XML special
   * characters.
   */
  private static final String XML_ENTITY_AMP = "&#38;";
  private static final String XML_ENTITY_APOS = "&#39;";
  private static final String XML_ENTITY_LT = "&#60;";
  private static final String XML_ENTITY_GT = "&#62;";
  private static final String XML_ENTITY_QUOT = "&#34;";


  /*
   * Create name
   *
   * @param range an array of integer specifying position of the cell range.
   * @param name name
   * @param wb Workbook object.
   */
  public static IName createName(int[] range, String name, IWorkbook wb)
  {
    // Range layout is [startRow, startColumn, endRow, endColumn], zero-based; with sheet "Sheet1"
    // and {0,0,4,2} the name covers "Sheet1!$A$1:$C$5".
    IName result = null;
    try {
      result = wb.createName();
      result.setName(name);
      // This code depends on there is only one sheet
      // and the sheet index is 0
      result.setNameRange(getNameRange(wb.getSheet(0).getSheetName(), range));
    } catch (Exception ex) {
      // The exception is swallowed, so the caller gets null if createName failed, or a name whose
      // later setters did not all run.
      Logger.log(ex);
    } finally {
    }
    return result;
  }

  public static String getNameName(String rootName, boolean root)
  {
    // Wraps rootName in '?' marks behind a prefix: "INVOICE" with root false gives
    // "XDO_GROUP_?INVOICE?"; getXMLElementName reverses this.
    String result = null;
    try {
    StringBuffer sb = new StringBuffer();
    if (root) {
      sb.append("XDO_");
    } else {
      sb.append("XDO_GROUP_");
    }
    sb.append('?');
    sb.append(rootName);
    sb.append('?');
    result = sb.toString();
    } catch (Exception ex) {
      Logger.log(ex);
    } finally {
    }
    return result;
  }

  /*
   * From the given number, convert it to a string representing Excel column
   * @param index column index
   * @return a string representing Excel column
   */
  public static String getAlphabetsFromNumber(int index)
  {
    try {
      // Zero-based: 0 gives "A", 25 gives "Z", 27 gives first 1 and second 1, so "AB". At most two
      // letters are produced, which covers indices 0 through 701 ("ZZ").
      StringBuffer sb = new StringBuffer();

      //
      // index starts from 0
      //
      int firstIndex = index / 26;
      int secondIndex = index % 26;

      // up to 26
      if (firstIndex == 0) {
        char c1 = (char)('A' + secondIndex);
        sb.append(c1);
      } else {
        char c1 = (char)('A' + firstIndex -1);
        char c2 = (char)('A' + secondIndex);
        sb.append(c1);
        sb.append(c2);
      }

      return sb.toString();
    } catch (Exception e) {
      return null;
    }
  }


  /*
   * From the given X axis string, convert it to a number representing Excel x coordinate
   * @param s the string
   * @return a number representing Excel x coordinate. 
   */
  public static int getNumberFromAlphabets(String s)
  {
    // Inverse of getAlphabetsFromNumber: "AB" gives 1*26 + 2 - 1 = 27. Lowercase is accepted
    // through getAlphabetNumber. Strings longer than two letters, and null or empty input (caught
    // exception), give -1.
    try {
      //
      // index starts from 0
      //
      int length = s.length();
      int firstIndex = getAlphabetNumber(s.charAt(0));
      if (length == 1) {
        return firstIndex-1;
      } else if (length == 2) {
        int secondIndex = getAlphabetNumber(s.charAt(1));
        return firstIndex*26 + secondIndex-1;
      } else {
        // the length is never bigger than 2
        return -1;
      }
    } catch (Exception e) {
      return -1;
    }
  }

  public static int getAlphabetNumber(char alphabet)
  {
    // One-based and case-insensitive: 'A' and 'a' both give 1. Any non-letter gives -1.
    int result = -1;
    try {
    if (alphabet >= 'A' && alphabet <= 'Z') {
      result = alphabet-'A'+1;
    } else if (alphabet >= 'a' && alphabet <= 'z') {
      result = alphabet-'a'+1;
    }  
    } catch (Exception ex) {
    } finally {
    }
    return result;
  }
 
  /**
   * get a number array from String representing a range.
   * the String should be like below:
   *   "A1"
   *   "A1:BB50"
   *
   * @param s the String from which the number array is retrieved.
   * @return a number array. 
   *   NOTE:NUMBER[0] means startRowNum
   *   NOTE:NUMBER[1] means startColumnNum
   *   NOTE:NUMBER[2] means endRowNum
   *   NOTE:NUMBER[3] means endColumnNum
   */
  public int[] getNumbersFromString(String s)
  {
    // Returns zero-based {startRow, startCol, endRow, endCol}. "A1:BB50" gives {0, 0, 49, 53}, and
    // a single cell "C4" repeats itself as {3, 2, 3, 2}. Values are assigned only after every
    // token parses, so malformed input leaves the array as {0,0,0,0}.
    int result[] = new int[4];
    try {
    int index = s.indexOf(":");
    if (index != -1) {
      // separateRow turns "$B$3" into "$B$$3"; StringTokenizer skips the empty tokens between
      // repeated '$', so the tokens are just "B" and "3".
      StringTokenizer st1 = new StringTokenizer(separateRow(s.substring(0,index)), "$");
      int sX = getNumberFromAlphabets(st1.nextToken());
      int sY = Integer.parseInt(st1.nextToken())-1;
      st1 = null;

      StringTokenizer st2 = new StringTokenizer(separateRow(s.substring(index+1)), "$");
      int eX = getNumberFromAlphabets(st2.nextToken());
      int eY = Integer.parseInt(st2.nextToken())-1;
      st2 = null;
      result[0] = sY;
      result[1] = sX;
      result[2] = eY;
      result[3] = eX;
    } else {
      StringTokenizer st = new StringTokenizer(separateRow(s), "$");
      int X = getNumberFromAlphabets(st.nextToken());
      int Y = Integer.parseInt(st.nextToken())-1;
      result[0] = Y;
      result[1] = X;
      result[2] = Y;
      result[3] = X;
    }
    } catch (Exception ex) {
      Logger.log(this, ex);
    } finally {
    }
    return result;
  }

  /**
   * Puts a '$' before the row digits so that the column and row are separate tokens.
   */
  private static String separateRow(String ref)
  {
    // Only the first digit of each run of digits gets a '$': "AB12" becomes "AB$12".
    StringBuffer sb = new StringBuffer();
    for (int i=0; i < ref.length(); i++) {
      char c = ref.charAt(i);
      if (c >= '0' && c <= '9' && (i == 0 || ref.charAt(i-1) < '0' || ref.charAt(i-1) > '9')) {
        sb.append('$');
      }
      sb.append(c);
    }
    return sb.toString();
  }

  public static void logProperties(Properties prop)
  {
    // The key dump is built only when statement-level logging is on. A null Properties is ignored.
    if (Logger.isEnabled(Logger.STATEMENT) && prop != null) {
      Enumeration e = prop.keys();
      StringBuffer sb = new StringBuffer();
      while (e.hasMoreElements()) {
        String name = (String)e.nextElement();
        sb.append("Key ---> ");
        sb.append(name);
        sb.append(" ::::::: Value ---> ");
        sb.append(prop.getProperty(name));
        sb.append('\n');
      }
      Logger.log(sb.toString(), Logger.STATEMENT);
    }
  }


  public static String getSystemTempDir(Properties prop)
  {
    // Null when prop is null or has no "system-temp-dir" entry.
    String value = null;
    if (prop != null) {
      value = prop.getProperty("system-temp-dir");
    }
    return value;
  }



  public static IWorkbook getWorkbook(Properties prop) throws XDOException
  {
    // Workbook creation is delegated to ClassFinder, steered by the flag from useXDOWorkbook.
    return ClassFinder.generateWorkbook(useXDOWorkbook(prop));
  }


  public static String removeXDOPostfix(String name)
  {
    // Cuts at the first "_XDODUP_", the marker getNewNameName appends: "ITEM_XDODUP_2" becomes
    // "ITEM". A null name is logged and returned as null.
    String result = null;
    try {
    int index = name.indexOf("_XDODUP_");
    if (index != -1) {
      result = name.substring(0, index);
    } else {
      result = name;
    }
    } catch (Exception ex) {
      Logger.log(ex);
      result = name;
    } finally {
    }
    return result;
  }


  private String extractXMLName(String name)
  {
    // Removes every '?', undoing the wrapping done in getNameName. If the loop fails, the name is
    // returned unchanged.
    String result = null;
    try {
      StringBuffer sb = new StringBuffer();
      int length = name.length();
      char c;
      for (int i=0; i < length; i++) {
        c = name.charAt(i);
        if (c != '?') {
          sb.append(c);
        }
      }
      result = sb.toString();
      sb = null;
    } catch (Exception ex) {
      result = name;
    } finally {
    }
    return result;
  }


  public static String getCellValue4XML(IWorkbook wb, int row, int column)
  {
    // Reads sheet index 0 only.
    return getCellValue4XML(wb.getSheet(0), row, column);
  }
 
  public static String getCellValue4XML(ISheet sheet, int row, int column)
  {
    String value = null;
    try {
    // Escapes the raw value for XML. A null value (missing cell or unsupported type) passes
    // through substituteChars as null.
    value = substituteChars(getCellValue(sheet, row, column));
    } catch (Exception ex) {
    } finally {
    }
    return value;
  }
 


  public static String getCellValue(IWorkbook wb, int row, int column)
  {
    return getCellValue(wb.getSheet(0), row, column);
  }

  public static String getCellValue(ISheet sheet, int row, int column)
  {
    String value = null;
    try {
    // A missing row or cell throws NullPointerException here, which the empty catch turns into a
    // null result.
    IRow r0 = sheet.getRow(row);
    ICell cell = r0.getCell((short)column);
    // Only string and numeric cells give text. Numbers go through Double.toString, so 5 reads as
    // "5.0"; boolean, formula, blank and error cells give null.
    switch(cell.getCellType()) {
    case ICell.CELL_TYPE_STRING:
      value = cell.getCellStringValue();
      break;
    case ICell.CELL_TYPE_NUMERIC:
      value = Double.toString(cell.getCellNumericValue());
      break;
    }
    } catch (Exception ex) {
    } finally {
    }
    return value;
  }

  public static byte[] getEndXMLTag(String name)
  {
    // Appends a trailing '\r' by default.
    return getEndXMLTag(name, true);
  }


  public static byte[] getEndXMLTag(String name, boolean append)
  {
    // Builds "</name>" with any "_XDODUP_" suffix dropped, optionally followed by '\r'.
    // "ITEM_XDODUP_1" yields the bytes of "</ITEM>\r". Any failure is logged and yields null.
    byte[] tag = null;
    try {
    StringBuffer sb = new StringBuffer();
    sb.append("</");
    sb.append(removeXDOPostfix(name));
    sb.append('>');
    if (append) {
      sb.append('\r');
    }
    tag = sb.toString().getBytes("UTF-8");
    sb = null;
    } catch (Exception ex) {
      Logger.log(ex);
    } finally {
    }
    return tag;
  }

  public static byte[] getSpaces(int number)
  {
    // ASCII spaces for indentation; zero gives an empty array. A negative count throws
    // NegativeArraySizeException, which is logged, and null is returned.
    byte[] spaces = null;
    try {
    spaces = new byte[number];
    for (int j=0; j < number; j++) {
      spaces[j] = ' ';
    }
    } catch (Exception ex) {
      Logger.log(ex);
    } finally {
    }
    return spaces;
  }




  public static byte[] getStartXMLTag(String name)
  {
    // Appends a trailing '\r' by default.
    return getStartXMLTag(name, true);
  }

  public static byte[] getStartXMLTag(String name, boolean append)
  {
    // Mirror of getEndXMLTag: "ITEM_XDODUP_1" yields the bytes of "<ITEM>\r".
    byte[] tag = null;
    try {
    StringBuffer sb = new StringBuffer();
    sb.append('<');
    sb.append(removeXDOPostfix(name));
    sb.append('>');
    if (append) {
      sb.append('\r');
    }
    tag = sb.toString().getBytes("UTF-8");
    sb = null;
    } catch (Exception ex) {
      Logger.log(ex);
    } finally {
    }
    return tag;
  }

  public static void write(OutputStream out, String s)
  {
    try {
      // Write failures are logged and not rethrown, so callers continue as if the bytes were
      // written.
      out.write(s.getBytes("UTF-8"));
    } catch (Exception ex) {
      Logger.log(ex);
    } finally {
    }
  }

  public static String getNameRange(String sheetName, int[] range)
  {
    // Builds an absolute reference from the same [startRow, startCol, endRow, endCol] layout
    // getNumbersFromString produces; a null sheetName omits the "Sheet!" prefix. {2,1,9,3} gives
    // "$B$3:$D$10".
    StringBuffer sb = new StringBuffer();
    if (sheetName != null) {
      sb.append(sheetName);
      sb.append('!');
    }
    sb.append('$');
    sb.append(getAlphabetsFromNumber(range[1]));
    sb.append('$');
    sb.append(range[0]+1);
    sb.append(':');
    sb.append('$');
    sb.append(getAlphabetsFromNumber(range[3]));
    sb.append('$');
    sb.append(range[2]+1);
    return sb.toString();
  }
 

  /*
   * This method removes the XDO prefix from the given name.
   * @param name
   * @return the name with the XDO prefix removed.
   */
  public String getXMLElementName(String name)
  {
  String result = null;
  try {
    int length = name.length();
    // "XDO_GROUP_" must be tested first because every such name also starts with "XDO_"; reversed,
    // "XDO_GROUP_?A?" would yield "GROUP_A". Names with neither prefix return null.
    if (name.startsWith("XDO_GROUP_")) {
      result = extractXMLName(name.substring("XDO_GROUP_".length()));
    } else if (name.startsWith("XDO_")) {
      result = extractXMLName(name.substring("XDO_".length()));
    } else {
      // in case of regular cell, do nothing
    }
  } catch (Exception ex) {
    Logger.log(this, ex);
  } finally {
  }
  return result;
  }

  /*
   * Returns the kind of relationship between two ranges. 
   *
   * @param base 
   * @param comp
   * @return 
   *   0: even relationship
   *   1: the base range is bigger than the comp one
   *   2: the base range is smaller than the comp one
   *   -1: no relationship
   */
  public int getRelation(int[] base, int[] comp)
  {
    // Arrays use the [startRow, startCol, endRow, endCol] layout. The result is 1 when base
    // encloses comp, 2 when comp encloses base, 0 when they are equal, and -1 otherwise. For base
    // {0,0,9,3} and comp {2,1,5,2}, neither corner is shared, base starts at or before comp and
    // ends at or after it, so the result is 1.
    if ( base[0] == comp[0] && base[1] == comp[1] && 
         base[2] == comp[2] && base[3] == comp[3] ) { 
      return 0;
    } else if ( base[0] == comp[0] && base[1] == comp[1] ) { 
      if ( base[2] >= comp[2] && base[3] >= comp[3] ) { 
        return 1;
      } else if (  base[2] <= comp[2] && base[3] <= comp[3] ) { 
        return 2;
      } else {
        return -1;
      }
    } else if ( base[2] == comp[2] && base[3] == comp[3] ) { 
      if ( base[0] >= comp[0] && base[1] >= comp[1] ) { 
        return 2;
      } else if (  base[0] <= comp[0] && base[1] <= comp[1] ) { 
        return 1;
      } else {
        return -1;
      }
    } else {
      if ( base[0] <= comp[0] && base[1] <= comp[1] )  { 
        if ( base[2] >= comp[2] && base[3] >= comp[3] ) {
          return 1;
        } else {
          return -1;
        }
      } else if ( base[0] >= comp[0] && base[1] >= comp[1] ) {
        if ( base[2] <= comp[2] && base[3] <= comp[3] ) {
          return 2;
        } else {
          return -1;
        }
      } else {
        return -1;
      }  
    }
  }

  public String getNewNameName(String nameName, int reason)
  {
  // "ITEM" with reason 2 gives "ITEM_XDODUP_2"; removeXDOPostfix strips it back to "ITEM".
  StringBuffer sb = new StringBuffer();
  sb.append(nameName);
  sb.append("_XDODUP_");
  sb.append(reason);
  return sb.toString();
  }

  private String removeDollar(String s)
  {
  // Strips every '$', turning absolute references into relative text. On failure the input is
  // returned unchanged.
  String result = null;
  try {
    StringBuffer sb = new StringBuffer();
    char c;
    int length = s.length();
    for (int i=0; i < length; i++) {
      c = s.charAt(i);
      if (c != '$') {
        sb.append(c);
      }
    }
    result = sb.toString();
    sb = null;
  } catch (Exception ex) {
    Logger.log(this, ex, Logger.STATEMENT);
    result = s;
  } finally {
  }
  return result;
  }

  public static Vector getFormulaTokens(String formula)
  {
    // Splits a formula into runs of uppercase letters and digits, plus one token for each other
    // character; '$' and spaces are dropped. "SUM($A$1:B2)" gives [SUM, (, A1, :, B2, )]. The '$'
    // inside "$A$1" does not end the run, so A and 1 join. A null formula gives null, and an empty
    // one gives an empty Vector.
    Vector result = null;
    try {
      if (formula == null) {
        return result;
      }
      Vector tokens = new Vector(5,1);
      StringBuffer sb = null;
      int length = formula.length();
      char c;
      for (int i=0; i < length; i++) {
        c = formula.charAt(i);
        // check if c is uppercase alphabet or digit
        if ( (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
          if (sb == null) {
            sb = new StringBuffer();
          } 
          sb.append(c);
        } else {
          // add the sb content to the vector tokens,
          // followed by the character itself as its own token.
          // '$' and ' ' are skipped.
          if (c != '$' && c != ' ') {
            if (sb != null) {
              tokens.addElement(sb.toString());
            }
            sb = new StringBuffer();
            sb.append(c);
            tokens.addElement(sb.toString());
            sb = null;
          }
        }
        // if it is the last character, add the contents of sb.
        if (i == length-1) {
          if (sb != null) {
            tokens.addElement(sb.toString());
          }
        }
      }
      result = tokens;
    } catch (Exception ex) {
      Logger.log(ex, Logger.STATEMENT);
      result = null;
    } finally {
    // nothing to do
    }
    return result;
  }

  /*
   * Returns the formula text which has row number replaced.
   * For example, input could be "A23". "23" should be replaced.
   *
   * @param token a token in question
   * @param row the row index
   * @return the token with its row number replaced
   */
  private String replaceRowNumber(String token, int row)
  {
   // Keeps the leading uppercase letters and replaces everything from the first other character
   // with row+1: "A23" with row 4 gives "A5". Tokens starting with a non-letter, such as "(" or
   // "10", are kept whole. All-letter tokens such as "SUM" finish the loop without a break and
   // stay unchanged.
   String result = null;
   int index; 
   try {
   int length = token.length();
   StringBuffer sb = new StringBuffer();
   char c;
   for (index = 0; index < length; index++) {
     c = token.charAt(index);
     if (c < 'A' || c > 'Z') {
       if (index == 0) {
         // if the first character is not a letter
         // then add the token freely
         sb.append(token);
       } else {
         // if the rest is number, replace it by row
         sb.append(row+1);
       }
       break;
     } else {
       sb.append(c);
     } 
   }
   result = sb.toString();
   } catch (Exception ex) {
     Logger.log(this, ex, Logger.STATEMENT);
     result = token;
   } finally {
   }
   return result;
  } 

  private static IRow getRow(int row, ISheet sheet)
  {
    // Passing -1 means no height is applied to a newly created row.
    return getRow(row, sheet, -1);
  }

  private static IRow getRow(int row, ISheet sheet, float height)
  {
  // Returns the existing row or creates it. The height is applied only to a newly created row and
  // only when it is non-negative, so existing rows keep their height.
  IRow _row = sheet.getRow(row);
  if (_row == null) {
    _row = sheet.createRow(row);
    if (height >= 0) {
      _row.setHeight(height);
    }
  }
  return _row;
  }

  private static void printCellTypeAndValue(int type, String value)
  {
  // Logs at statement level. The numeric and string types get named labels, and any other type is
  // logged as its raw int.
  if (type == ICell.CELL_TYPE_NUMERIC) {
    Logger.log("CellType ---> Numeric , Cell value ---> "+value, Logger.STATEMENT);
  } else if (type == ICell.CELL_TYPE_STRING) {
    Logger.log("CellType ---> String , Cell value ---> "+value, Logger.STATEMENT);
  } else {
    Logger.log("CellType ---> "+type+" , Cell value ---> "+value, Logger.STATEMENT);
  }
  }

  public static void setCellStyle(int row, short column, ISheet sheet, ICellStyle style)
  {
  // Creates the row and the cell when they are missing, so a style can be set on a cell that did
  // not exist before.
  IRow _row = getRow(row, sheet);
  ICell cell = _row.getCell(column);
  if (cell == null) {
    cell = _row.createCell(column);
  }
  cell.setCellStyle(style);
  }
  
  public static ICell getCell(int row, short column, String sheetName, IWorkbook wb)
  {
  ICell result = null;
  try {
    // An unknown sheet name falls back to sheet index 0 via getSheet. A missing row is caught and
    // logged, and null is returned.
    ISheet sheet = getSheet(sheetName, wb);
    result = sheet.getRow(row).getCell(column);
  } catch (Exception ex) {
    Logger.log(ex, Logger.STATEMENT);
  } finally {
  }
  return result;
  }

  public static void updateData(int row, ISheet sheet, StaticCell cellObj)
  {
    // The formula is copied without shifting its row references.
    updateData(row, sheet, cellObj, false);
  }

  /*
   * Updates the data within a DOM tree. 
   * Creates the cell at the given row and the column of cellObj, applies
   * the style of cellObj and copies its value according to its cell type.
   *
   * @param row
   * @param sheet
   * @param cellObj
   * @param updateFlag indicates if it is allowed to update Formula.
   *   if this is set to true, then Formula is supposed to be updated.
   */
  public static void updateData(int row, ISheet sheet, StaticCell cellObj, boolean updateFlag)
  {
  // The column comes from the template position; the row comes from the argument, so the same
  // template cell can be written to many output rows. The template row height applies only when
  // this call creates the row.
  short cellIndex = (short)cellObj.getPosition()[1];
  ICellStyle style = cellObj.getCellStyle();
  int type = cellObj.getCellType();
  IRow r = getRow(row, sheet, cellObj.getTemplateRowHeight());
  ICell cell = r.createCell(cellIndex);
  if (style != null) {
    cell.setCellStyle(style);
  }
  IFormula formula = null;
  switch(type) {
  case ICell.CELL_TYPE_STRING:
    {
    String value = cellObj.getCellStringValue();
    // A null string is written as "" so the cell still receives a string value.
    if (value == null) {
      value = "";
    }
    cell.setCellValue(value);
    }
    break;
  case ICell.CELL_TYPE_NUMERIC:
    {
    double value = cellObj.getCellNumericValue();	
    cell.setCellValue(value);
    }
    break;
  case ICell.CELL_TYPE_BOOLEAN:
    {
    boolean value = cellObj.getCellBooleanValue();
    cell.setCellValue(value);
    }
    break;
  case ICell.CELL_TYPE_FORMULA:
    // With updateFlag, a cloned formula shifted by the row offset is written. Otherwise the
    // template's own IFormula object is passed as is, without the clone updateFormula makes.
    if (updateFlag) {
      formula = updateFormula(cellObj, row);
    } else {
      formula = cellObj.getCellFormula();
    }
    cell.setCellFormula(formula);
    break;
  case ICell.CELL_TYPE_BLANK:
    cell.setCellType(ICell.CELL_TYPE_BLANK);
    break;
  case ICell.CELL_TYPE_ERROR:
    cell.setCellType(ICell.CELL_TYPE_ERROR);
    break;
  }
  }

  /*
   * This method restores the original value of the given SimpleField.
   *
   * @param field
   */ 
  public static void resetValue(SimpleField field)
  {
  // Restores string, numeric, boolean and formula values. Other types are left as they are.
  int type = field.getCellType();	
  switch(type) {
  case ICell.CELL_TYPE_STRING:
    field.setCellValue(field.getOriginalStringValue());
    break;
  case ICell.CELL_TYPE_NUMERIC:
    field.setCellValue(field.getOriginalNumericValue());
    break;
  case ICell.CELL_TYPE_BOOLEAN:
    field.setCellValue(field.getOriginalBooleanValue());
    break;
  case ICell.CELL_TYPE_FORMULA:
    field.setCellFormula(field.getOriginalFormula());
    break;
  }
  }

  /*
   * This method set a new value to the given field.
   * It converts the value based on the cell type of the field.
   *
   * @param field
   * @param value
   */ 
  public static void setFieldValueWithTypeConversion(StaticCell field, String value)
  {
  int type = field.getCellType();
  switch(type) {
  // Type -1 and type 6 also store the raw string, like string and blank cells.
  case -1:
    field.setCellValue(value);
    break;
  case ICell.CELL_TYPE_STRING:
    field.setCellValue(value);
    break;
  case ICell.CELL_TYPE_NUMERIC:
    double d = 0;
    // A value that cannot be parsed leaves d at 0, and the finally block still stores it, so a
    // numeric field always receives a number.
    try {
    d = VersionUtil.parseDouble(value);
    } catch (Exception ex) {
      // d is already set to 0.
    } finally {
      field.setCellValue(d);
    }
    break;
  case ICell.CELL_TYPE_BOOLEAN:
    {
    //
    // If the value is neither 'true' or 'false',
    // we can't do anything. We just leave it as is.
    //
    if ("true".equalsIgnoreCase(value)) {
      field.setCellValue(true);
    } else if ("false".equalsIgnoreCase(value)) {
      field.setCellValue(false);
    }
    }
    break;
  case ICell.CELL_TYPE_BLANK:
    field.setCellValue(value);
    break;
  case ICell.CELL_TYPE_FORMULA:
    //
    // We basically need't to do anything about formula
    // so just leave it.
    //
    break;
  case 6:
    field.setCellValue(value);
    break;
  }
  }

  public static void updateData(int row, short column, ISheet sheet, String value, ICellStyle style, int type, String formula)
  {
  // The type is set before any value. The formula argument is only tested for null: when it is
  // non-null, no value is written and the formula text is not applied. Numeric cells receive 0
  // whatever value holds, and string cells receive value only when it is non-null. Logging runs in
  // every case.
  IRow r = getRow(row, sheet);
  ICell cell = r.createCell(column);
  if (style != null) {
    cell.setCellStyle(style);
  }
  cell.setCellType(type);
  if (formula == null) {
    if (type == ICell.CELL_TYPE_NUMERIC) {
      try {
        cell.setCellValue(0);
      } catch (Exception ex) {
      }
    } else if (type == ICell.CELL_TYPE_STRING) {
      if (value != null) {
        cell.setCellValue(value);
      }
    }
  }
  printUpdatedCellInfo(row, column, value);
  }

  private static void printUpdatedCellInfo(int row, short column, String value)
  {
  // Skips building the message when statement logging is off.
  if (Logger.isEnabled(Logger.STATEMENT)) {
    StringBuffer sb = new StringBuffer();
    sb.append("Row Number -> ");
    sb.append(row);
    sb.append(" ::: ");
    sb.append("Column Number -> ");
    sb.append(column);
    sb.append(" ::: ");
    sb.append("Cell Value -> ");
    sb.append(value);
    Logger.log(sb.toString(), Logger.STATEMENT);
  }
  }
 

  public static void setOriginalValue(SimpleField field)
  {
    // Like resetValue, but formula fields are not restored here.
    int type = field.getCellType();	
    switch(type)
    {
    case ICell.CELL_TYPE_STRING:
        field.setCellValue(field.getOriginalStringValue());
	break;
    case ICell.CELL_TYPE_NUMERIC:
        field.setCellValue(field.getOriginalNumericValue());
	break;
    case ICell.CELL_TYPE_BOOLEAN:
        field.setCellValue(field.getOriginalBooleanValue());
	break;
    }
  }
  
  public static IFormula updateFormula(StaticCell so, int row)
  {
    IFormula result = null;
    try {
    // Works on a clone so the template's formula object is not shifted. A template cell at row 5
    // written to row 8 gives changeAddress(3, 0). On an exception the result is whatever was
    // assigned so far: null, the uncloned template formula, or the clone.
    result = so.getCellFormula();
    result = (IFormula)result.clone();
    // shift the formula by the row offset from the cell's original position
    int rowsFromGroup = row - so.getPosition()[0];
    result.changeAddress(rowsFromGroup, 0);
    } catch (Exception ex) {
      Logger.log(ex, Logger.STATEMENT);
    } finally {
    }
    return result;
  }

  /*
   * Returns the formula text which has row number replaced.
   * For example, input could be "A23". "23" should be replaced.
   *
   * @param formula the formula text
   * @param row
   * @return the formula text with row numbers replaced
   */
  public String updateRows(String formula, int row)
  {
   // Tokenizes the formula, rewrites each token with replaceRowNumber and joins them without
   // separators, so '$' and spaces are lost. "SUM(A3:B7)" with row 9 becomes "SUM(A10:B10)": every
   // reference gets the same row. Null or token-less input is returned unchanged.
   String result = null;
   try {
    StringBuffer sb = new StringBuffer();
    Vector v = getFormulaTokens(formula);
    if (v != null && v.size() > 0) {
      int size = v.size();
      for (int i=0; i < size; i++) {
        sb.append(replaceRowNumber((String)v.elementAt(i), row));	
      }
      result = sb.toString();
    } else {
      result = formula;
    }
   } catch (Exception ex) {
     Logger.log(this, ex, Logger.STATEMENT);
     result = formula;
   } finally {
   }
   return result;
  } 

  public static String getFormulaString(Vector v)
  {
    // Joins the elements' toString values with no separators. A null Vector is caught and logged,
    // and null is returned.
    String result = null;
    try {
      StringBuffer sb = new StringBuffer();
      int size = v.size();
      for (int i=0; i<size; i++) {
        sb.append(v.elementAt(i));
      }
      result = sb.toString();
    } catch (Exception ex) {
      Logger.log(ex, Logger.STATEMENT);
      result = null;
    } finally {
      // nothing to do
    }
    return result;
  }

  public static String getCellTextFromTemplate(int row, short column, IWorkbook wb)
  {
    // Reads sheet index 0 only.
    return getCellTextFromTemplate(row, column, wb.getSheet(0));
  }

  public static String getCellTextFromTemplate(int row, short column, ISheet sheet)
  {
    String result = null;
    try {
    // A missing row or cell is swallowed, and null is returned.
    ICell cell = sheet.getRow(row).getCell(column);
    result = cell.getCellStringValue();
    } catch (Exception ex) {
    } finally {
    }
    return result;
  }

  public static String getCellTypeStr(int type)
  {
    String result = null;
    try {
    // "String" is capitalized while the other labels are lowercase; unrecognized codes give
    // "unknown".
    switch(type)
    {
    case ICell.CELL_TYPE_STRING:
        result = "String";
        break;
    case ICell.CELL_TYPE_NUMERIC:
        result = "numeric";
        break;
    case ICell.CELL_TYPE_BOOLEAN:
        result = "boolean";
        break;
    case ICell.CELL_TYPE_FORMULA:
        result = "formula";
        break;
    case ICell.CELL_TYPE_BLANK:
        result = "blank";
        break;
    case ICell.CELL_TYPE_ERROR:
        result = "error";
        break;
    default:
        result = "unknown";
        break;
    }
    } catch (Throwable t) {
    }
    return result;
  }
 
  public static ISheet getSheet(String sheetName, IWorkbook wb)
  {
    ISheet result = null;
    try {
    // Tries the name first and falls back to sheet index 0 when it is not found, so callers get a
    // sheet even for a wrong name.
    result = wb.getSheet(sheetName);
    if (result == null) {
      result = wb.getSheet(0);
    }
    } catch (Exception ex) {
      Logger.log(ex);
    } finally {
    }
    return result;
  }
  public static String substituteChars(String strValue)
  {
    // Null in, null out; otherwise the whole string is escaped.
    if (strValue == null) {
      return null;
    }
    char[] chars = strValue.toCharArray();
    return substituteChars(chars, 0, chars.length);
  }

  /**
   * Replaces the five XML special characters with numeric character references, so "a<b" becomes
   * "a&#60;b". Reads length characters starting at offset.
   */
  public static String substituteChars(char[] chars, int offset, int length)
  {
    String result = null;
    try {
    if (chars == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    char c;
    // Indexes from offset, so the caller must keep offset+length within the array.
    for (int i=0; i<length; i++) {
      c = chars[i+offset];
      if (c == '<') {
        sb.append(XML_ENTITY_LT);
      } else if (c == '>') {
        sb.append(XML_ENTITY_GT);
      } else if (c == '&') {
        sb.append(XML_ENTITY_AMP);
      } else if (c == '\'') {
        sb.append(XML_ENTITY_APOS);
      } else if (c == '"') {
        sb.append(XML_ENTITY_QUOT);
      } else {
        sb.append(c);
      }
    }
    result = sb.toString();
    } catch (Exception ex) {
      Logger.log(ex);
      result = new String(chars, offset, length);
    } finally {
    }
    return result;
  }

  /**
   * Counter shared by every caller in the JVM; it starts at 0 and is only read and advanced inside
   * the synchronized method.
   */
  private static int mNextRootPostfix;
  public static synchronized String getNextRootPostfix()
  {
    // The first call returns "_0", then "_1" and so on. Synchronization keeps concurrent callers
    // from getting the same suffix.
    StringBuffer sb = new StringBuffer();
    sb.append('_');
    sb.append(mNextRootPostfix++);
    return sb.toString();
  }

  private static CellRange getCellRange(int sheetIndex, NameRange range)
  {
    // Copies the NameRange bounds into a CellRange for the given sheet index, in row-start,
    // row-end, column-start, column-end order.
    int rowStart = range.getStartRowNum();
    int rowEnd = range.getEndRowNum();
    short columnStart = range.getStartColumnNum();
    short columnEnd = range.getEndColumnNum();
    return new CellRange(sheetIndex, rowStart, rowEnd,
                         columnStart, columnEnd);

  }
  public static CellRange getCellRange(int sheetIndex, String sRange)
  {
    CellRange result = null;
    // Any "Sheet!" prefix in sRange is discarded; only sheetIndex decides the sheet. A parse
    // failure is logged, and null is returned.
    try {
      result = getCellRange(sheetIndex , getNameRange(sRange));
    } catch (Exception ex) {
      Logger.log(ex, Logger.STATEMENT);
    } finally {
    }
    return result;
  }

  /*
   * Returns the sheet name from the NameRange string representation of
   * reference.
   */
  public static String getSheetNameFromRange(String stringRef)
  {
    String result = null;
    try {
    // "Sheet1!$A$1" gives "Sheet1". A reference without '!' gives null.
    int index = stringRef.indexOf('!');
    if (index != -1) {
      result = stringRef.substring(0, index);
    }
    } catch (Exception ex) {
      Logger.log(ex, Logger.STATEMENT);
    } finally {
    }
    return result;
  }

  public static NameRange getNameRange(CellRange range)
  {
    int startRowNum = range.getFirstRowNo();
    int endRowNum = range.getLastRowNo();
    int startColumnNum = range.getFirstColNo();
    int endColumnNum = range.getLastColNo();

    // Builds a sheet-less absolute reference, as getNameRange(null, ...) does; rows and columns
    // are converted from zero-based to one-based.
    StringBuffer sb = new StringBuffer();
    sb.append('$');
    sb.append(ExcelUtil.getAlphabetsFromNumber(startColumnNum));
    sb.append('$');
    sb.append(startRowNum+1);
    sb.append(':');
    sb.append('$');
    sb.append(ExcelUtil.getAlphabetsFromNumber(endColumnNum));
    sb.append('$');
    sb.append(endRowNum+1);

    return new NameRange(sb.toString());
  }

  public static  NameRange getNameRange(String sRange)
  {
    NameRange result = null;
    try {
      // Drops everything up to the first '!' before parsing. If NameRange construction fails, the
      // error is logged and null is returned.
      int index = sRange.indexOf("!");
      String sRange0 = null;
      if (index != -1) {
        sRange0 = sRange.substring(index+1);
      } else {
        sRange0 = sRange;
      }
      result = new NameRange(sRange0);
    } catch (Exception ex) {
      Logger.log(ex);
    } finally {
    }
    return result;
  }

  public static String getCurrentTime()
  {
    Date date = new Date();
    // Appends month (one-based), day, hour and minute as plain numbers with no padding or
    // separators, so the result varies in length.
    StringBuffer sb = new StringBuffer();
    sb.append(date.getMonth()+1);
    sb.append(date.getDate());
    sb.append(date.getHours());
    sb.append(date.getMinutes());
    return sb.toString();
  }



  public static String escapeDoubleQuotes(String s)
  {
    String result = null;
    try {
      // Puts a backslash before each double quote: He said "hi" becomes He said \"hi\". Existing
      // backslashes are left as they are. Null input is caught, and null is returned.
      StringBuffer sb = new StringBuffer();
      int length = s.length();
      char c;
      for (int i=0; i<length; i++) {
        c = s.charAt(i);
        if (c == '"') {
          sb.append('\\');
        }
        sb.append(c);
      }
      result = sb.toString();
    } catch (Exception ex) {
      Logger.log(ex, Logger.STATEMENT);
      result = s;
    } finally {
    }
    return result;
  }


  public static boolean useXDOWorkbook(Properties prop)
  {
    // Defaults to true. Only "use-xdo-workbook" set to "no", in any case, gives false; a null prop
    // is caught and also gives true.
    boolean result = true;
    try {
    String s = prop.getProperty("use-xdo-workbook");
    if ("no".equalsIgnoreCase(s)) {
      result = false;
    }
    } catch (Exception ex) {
      result = true;
    } finally {
    }
    return result;
  }


  public static NumberFormat getNumberFormatter()
  {
    NumberFormat result = null;
    try {
    // A fixed en-US locale keeps the separators independent of the default locale, and each call
    // returns a new instance the caller may change.
    result = NumberFormat.getInstance(new Locale("en", "US"));
    // The cast settings apply only when the instance is a DecimalFormat. They hide the decimal
    // point for whole numbers and place grouping separators only every 100 digits, so ordinary
    // values print without any.
    if (result instanceof DecimalFormat) {
      ((DecimalFormat)result).setDecimalSeparatorAlwaysShown(false);
      ((DecimalFormat)result).setGroupingSize(100);
    }
    } catch (Exception ex) {
      Logger.log(ex, Logger.STATEMENT);
    } finally {
    }
    return result;

  }

}
