package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.dom.IFormula;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.excel.dom.IWorkbook;
import oracle.apps.xdo.template.excel.NameRange;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/**
 * This class is to process simple fields (Simple Nameds)
 */
public class SimpleField extends StaticCell implements IObject
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion("$Header:$",
                                     "oracle.apps.xdo.template.excel.object");

  private ValueStorage mFieldOriginalValue;
  private RepeatContents mRepeatObject;
  private IName mDefinedName;
  private NameRange mNameRange;
  private String mXMLElementName;
  private ExcelUtil mExcelUtil;
  private int mOriginalCellType = -1;// field original cell type
  private int[] mOriginalPosition;

  /**
   * constructor that should get Defined Name Object
   */
  public SimpleField( IName defName )
  {
    // StaticCell receives the template position. The rows added later move StaticCell's row only,
    // while getPosition keeps returning the position captured here.
    super(defName.getNameRange().getRangeValue());
    // Each field has its own RepeatContents for the same defined name, which tracks the rows its
    // range must cover.
    mRepeatObject = new RepeatContents(defName);
    mExcelUtil = new ExcelUtil();
    // stores written value (which is provided at first time by XDO User)
    mFieldOriginalValue = new ValueStorage();
    mDefinedName = defName;
    mNameRange = mDefinedName.getNameRange();
    // initializes
    mXMLElementName = mExcelUtil.getXMLElementName(mDefinedName.getNameName());
    mOriginalPosition = mNameRange.getRangeValue();
  }

  /**
   * adds a row number to the repeated area of this field
   */
  public void addNewAreaRowNumber(int rowNumber)
  {
    // The row is recorded twice: in the repeat range for the later name update, and in StaticCell
    // as the current row.
    mRepeatObject.addNewAreaRowNumber(rowNumber);
    // put newly created row number to StaticCell
    setRowNumber(rowNumber);
  }

  /**
   * returns ELement Name.   
   */
  public String getName()
  {
    return mXMLElementName;
  }

  /**
   * updates range of Defined Name
   */
  public IName updateRange(IWorkbook aWorkbook)
  {
    return mRepeatObject.updateRange(aWorkbook);
  }

  /**
   * returns position of this field
   */
  public int[] getPosition()
  {
    // The template position from construction, which bindFieldsToGroup uses for grouping even
    // after rows are added.
    return mOriginalPosition;
  }
  
  /**
   * returns 'string' value of this field
   */
  public String getOriginalStringValue()
  {
    return mFieldOriginalValue.strValue;
  }

  /**
   * sets string type write(*initial written) value of this field cell.
   */
  public void setOriginalValue(String value)
  {
    // Each setOriginalValue overload also sets the cell type code (1, 0, 2 or 4). The type
    // therefore follows the last setter called and overrides the type set earlier from the sheet.
    mFieldOriginalValue.strValue = value;
    setCellType(1); // string
  }

  /**
   * returns numeric (double) type written value of this field cell.
   */
  public double getOriginalNumericValue()
  {
    return mFieldOriginalValue.numericValue;
  }

  /**
   * sets numeric(double) type written value of this field cell.
   */
  public void setOriginalValue(double value)
  {
    mFieldOriginalValue.numericValue = value;
    setCellType(0); // numeric
  }

  /**
   * returns formula type written value of this field cell.
   */
  public IFormula getOriginalFormula()
  {
    return mFieldOriginalValue.formula;
  }

  /**
   * sets formula type written value of this field cell.
   */
  public void setOriginalValue(IFormula value)
  {
    mFieldOriginalValue.formula = value;
    setCellType(2); // formula
  }

  /**
   * returns boolean type written value of this field cell.
   */
  public boolean getOriginalBooleanValue()
  {
    return mFieldOriginalValue.booleanValue;
  }

  /**
   * sets boolean type written value of this field cell.
   */
  public void setOriginalValue(boolean value)
  {
    mFieldOriginalValue.booleanValue = value;
    setCellType(4); // boolean
  }

  /**
   * returns the original cell type of this field (always -1)
   */
  public int getOriginalCellType()
  {
    return -1;
  }

  /**
   * sets cell type of this type
   */
  protected void setOriginalCellType(int cellType)
  {
    this.mOriginalCellType = cellType;
  }

}// End of SimpleField class
