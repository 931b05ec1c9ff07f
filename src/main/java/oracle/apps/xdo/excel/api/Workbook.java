package oracle.apps.xdo.excel.api;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * A workbook: its sheets and its defined names. Names are numbered in the
 * order the file keeps them, the same numbers that name tokens in formulas
 * use; a new name goes to the end.
 */
public class Workbook
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");

  private HSSFWorkbook mBook;

  protected Workbook(HSSFWorkbook book)
  {
    mBook = book;
  }

  /**
   * Adds a name referring to the given cells, as the last name.
   */
  public Name createName(String nameString, CellRange range)
  {
    mBook.createName();
    int index = mBook.getNumberOfNames() - 1;
    Name name = new Name(mBook, mBook.getNameRecord(index));
    name.setNameString(nameString);
    name.setRange(range);
    return name;
  }

  public int getNameCount()
  {
    return mBook.getNumberOfNames();
  }

  public Name getName(int index)
  {
    return new Name(mBook, mBook.getNameRecord(index));
  }

  /**
   * Removes the name at the index; the names after it move up by one.
   */
  public void deleteName(int index)
  {
    mBook.removeName(mBook.getAllNames().get(index));
  }

  /**
   * Removes the first name with this text (compared ignoring case), if any.
   */
  public void deleteName(String nameString)
  {
    for(int i = 0, count = getNameCount(); i < count; i++)
    {
      if(nameString.equalsIgnoreCase(mBook.getNameRecord(i).getNameText()))
      {
        deleteName(i);
        return;
      }
    }
  }

  public int getNumberOfSheets()
  {
    return mBook.getNumberOfSheets();
  }

  /**
   * The sheet at the index, or null when there is none.
   */
  public Sheet getSheet(int index)
  {
    if(index < 0 || index >= mBook.getNumberOfSheets())
      return null;
    return new Sheet(mBook.getSheetAt(index));
  }

  protected void write(OutputStream os) throws IOException
  {
    mBook.write(os);
  }

  protected void close() throws IOException
  {
    mBook.close();
  }
}
