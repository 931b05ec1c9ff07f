package oracle.apps.xdo.template.excel.object;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.dom.ICell;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.excel.dom.IRow;
import oracle.apps.xdo.excel.dom.ISheet;
import oracle.apps.xdo.excel.dom.IWorkbook;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/**
 * This class works as an manager object of Group object(which will be created by this class).
 * The "Group" objects are created on the first call of "getRootGroups()".
 * <BR>
 * There are several steps to create "Group" objects.
 * <OL>
 * <LI> collect all "Group objects" and "simple field objects" (SimpleField)
 * <LI> bind each simple field objects to each group objects
 * <LI> make hierarchy among each group objects
 * <LI> collect all rows from each child "Group" objects
 * </OL>
 * @see Group
 * @see SimpleField
 */
public class GroupManager
{
  /**
   * Inner class to save all group, simple fields and the template area of one sheet
   */
  class SheetStorage
  {
    private Vector mAllGroupsVector;
    private Vector mAllFieldsVector;
    private String mSheetName;
    private int[] mTemplateArea;
    private IWorkbook mWorkbook;
    private Group mRootGroup;

    /**
     * The template area is {start row, start column, end row, end column}, zero-based, as read in
     * bindFieldsToGroup. The start stays at 0,0 and only the ends grow.
     */
    SheetStorage(IWorkbook workbook, String pSheetName)
    {
      mWorkbook = workbook;
      mSheetName = pSheetName;

      // put group and field objects related to this sheet
      mAllGroupsVector = new Vector(2,1);
      mAllFieldsVector = new Vector(2,1);
      // initialize area of 'template'
      mTemplateArea = new int[4];
      mTemplateArea[0] = 0;
      mTemplateArea[1] = 0;
      mTemplateArea[2] = 0;
      mTemplateArea[3] = 0;
    }
  
    public Vector getAllGroups()
    {
      return mAllGroupsVector;
    }
  
    public Vector getAllFields()
    {
      return mAllFieldsVector; 
    }
  
    /**
     * collects all components and build them
     */
    public void addComponent(IObject object)
    {
      // Objects that are neither Group nor SimpleField are dropped and do not widen the template
      // area.
      if( object instanceof Group )
      {
        mAllGroupsVector.addElement(object);
        acumulateArea(object.getPosition());
      }
      else if( object instanceof SimpleField )
      {
        mAllFieldsVector.addElement(object);
        acumulateArea(object.getPosition());
      }
    }
  
    /**
     * calc the area collectively
     */
    private void acumulateArea(int[] rangeValue)
    {
      // Each end keeps the larger value seen so far. Example: components ending at (5,2) and (3,7)
      // leave the ends at row 5, column 7.
      mTemplateArea[2] = (mTemplateArea[2]<=rangeValue[2])?rangeValue[2]:mTemplateArea[2];
      mTemplateArea[3] = (mTemplateArea[3]<=rangeValue[3])?rangeValue[3]:mTemplateArea[3];
    }
  
    /**
     * create 'rootGroup' to have a instance of 'repeat' object inside
     */
    public Group createRootGroup()
    {
      // This has to run after every addComponent call, because the root range is built from the
      // accumulated area. The root is appended last, so makeHierarchy compares it against every
      // other group of the sheet.
      mRootGroup = getSuperRootGroup();
      mAllGroupsVector.addElement(mRootGroup);
      return mRootGroup;
    }
  
    /**
     * returns instance of RootGroup
     */
    private Group getSuperRootGroup()
    {
      StringBuffer nameBuffer = new StringBuffer();
      nameBuffer.append("XDO_GROUP_");
      nameBuffer.append('?');
      nameBuffer.append("XDOROOT");
      nameBuffer.append(ExcelUtil.getNextRootPostfix());
      nameBuffer.append('?');

      // The name starts with "XDO_GROUP_", the same prefix collectAllGroups uses to recognise
      // groups.
      IName nameObject = mWorkbook.createName(nameBuffer.toString());
      nameObject.setNameRange(getWholeTemplateArea());
      return new Group(nameObject,mWorkbook);// instance of 'Root' group
    }

    /**
     * returns Root Group
     */
    public Group getRootGroup()
    {
      return mRootGroup;
    }
  
    /**
     * returns range of all area in this sheet
     */
    private String getWholeTemplateArea()
    {
      ISheet mSheet = ExcelUtil.getSheet(mSheetName, mWorkbook);
      // get all rows and spread out <- to calculate the area of this template
      int firstRowsNumber = mSheet.getFirstRowNumber();
      int lastRowsNumber = mSheet.getLastRowNumber();
      // find out last column number from all rows
      short lastColumnNumber = 0;
      // Rows that return null are skipped, so gaps in the sheet do not stop the scan.
      for( int i=firstRowsNumber; i<=lastRowsNumber; i++ )
      {
        IRow aRow = mSheet.getRow(i);
        if( aRow != null )
        {
          short lastCell = aRow.getLastColumnNum();
          lastColumnNumber = (lastColumnNumber<lastCell)?lastCell:lastColumnNumber;
        }
      }
      //
      mTemplateArea[2] = (mTemplateArea[2]<lastRowsNumber)?(lastRowsNumber+1):(mTemplateArea[2]+1);
      // The row end above and the column end here are each set to one past the larger of the
      // accumulated end and the sheet's last row or column. Example: end row 5 with last sheet row
      // 10 gives 11; end row 12 gives 13. Each call widens the stored area again, so this runs
      // once per root group.
      mTemplateArea[3] = (mTemplateArea[3]<lastColumnNumber)?(lastColumnNumber+1):(mTemplateArea[3]+1);
      //
      StringBuffer rootName = new StringBuffer();
      // Builds an absolute A1-style range. Rows are written +1 because sheet rows are 1-based
      // here, so rows 0..11 become $1 to $12.
      rootName.append(mSheetName);
      rootName.append('!');
      rootName.append('$');
      // mTemplateArea[1] <- column number
      rootName.append(ExcelUtil.getAlphabetsFromNumber(mTemplateArea[1]));
      rootName.append('$');
      // mTemplateArea[0] <- row number 
      rootName.append(mTemplateArea[0]+1);
      rootName.append(':');
      rootName.append('$');
      // mTemplateArea[3] <- column number 
      rootName.append(ExcelUtil.getAlphabetsFromNumber(mTemplateArea[3]));
      rootName.append('$');
      // mTemplateArea[2] <- row number 
      rootName.append(mTemplateArea[2]+1);
      //
      return rootName.toString();
    }
  
    /**
     * binds all 'Fields' to 'Groups' under this sheet.
     */
    private void bindFieldsToGroup()
    {
      // A field belongs to a group only when its top-left cell lies inside the group's area, with
      // all four edges inclusive. The root group covers the whole template, so any field inside
      // the template area matches at least the root. A field that matches no group is left
      // unbound.
      int allFieldsVectorSize = mAllFieldsVector.size();
      int size = mAllGroupsVector.size();
      for(int i=0; i<allFieldsVectorSize; i++)
      {
        Vector aChildVec = new Vector();// field belonged groups (child groups list)=> ex. [group2, group3, group6]
        SimpleField mTargetField = (SimpleField)mAllFieldsVector.elementAt(i);
        int rownumber = mTargetField.getPosition()[0];
        int columnnumber = mTargetField.getPosition()[1];
        for(int j=0; j<size; j++)
        {
          Group mgroup = (Group)mAllGroupsVector.elementAt(j);
          int[] mgroupArea = mgroup.getPosition();
          // group を対象にして存在有無をチェック
          if(rownumber >= mgroupArea[0] &&
             columnnumber >= mgroupArea[1] &&
             rownumber <= mgroupArea[2] &&
             columnnumber <= mgroupArea[3])
          {
            // 該当 field は mgroup に属する
            aChildVec.addElement(mgroup);
          }
        }
        int aSize = aChildVec.size();
        // returned only 1 group that field belonged to
        if( aSize == 1 ) 
        {
          Group aGroup = (Group)(aChildVec.elementAt(0));
          aGroup.addChild(mTargetField);
        }
        else if( aSize > 1 )
        {
          // pick the group with the largest start row; the first one wins on ties
          Group innerMostGroup = null;
          // Only the start row decides nesting. On equal start rows the group found first is kept.
          for(int k=0; k<aSize; k++)
          {
            Group aGroup = (Group)(aChildVec.elementAt(k));
            if( innerMostGroup == null ) 
            {
              innerMostGroup = aGroup;
            }
            else
            {
              int[] aGroupPosition = aGroup.getPosition();
              int[] innerMostGroupPosition = innerMostGroup.getPosition();
              innerMostGroup = (innerMostGroupPosition[0]>=aGroupPosition[0])?innerMostGroup:aGroup;
            }
          }
          // add child to group
          innerMostGroup.addChild(mTargetField);
        }
        mTargetField = null;
      }
    }
  
    /**
     * build up hierarchy between Groups under this sheet.
     */
    public void makeHierarchy()
    {
      // Each pair is compared once (j > i). A result of 1 or 2 records the nesting direction, and
      // any other result leaves both groups unlinked. All descendant links must exist before the
      // second loop reduces them to direct children.
      int size = mAllGroupsVector.size();
  
      for(int i=0; i<size; i++)
      {
        Group mTargetGroup = (Group)mAllGroupsVector.elementAt(i);
        for(int j=i+1; j<size; j++)
        {
          Group mOtherGroup = (Group)mAllGroupsVector.elementAt(j);
          int result = mExcelUtil.getRelation(
                          mTargetGroup.getPosition(),
                          mOtherGroup.getPosition());
          if(result == 1) // target group includes the other group
          {
            mTargetGroup.addDescendant(mOtherGroup);
          }
          else if(result == 2) // the other group includes target group
          {
            mOtherGroup.addDescendant(mTargetGroup);
          }
        }
      }
  
      for(int i=0; i<size; i++)
      {
        Group mTargetGroup = (Group)mAllGroupsVector.elementAt(i);
        mTargetGroup.selectChildGroupFromDescendant();
      }
    }
  
    /**
     * gathers all Data that should be printed out later
     */
    public void collectAllRows()
    {
      // Runs only after makeHierarchy, so every group already knows its child groups.
      for(int i=0, size=mAllGroupsVector.size(); i<size; i++)
      {
        Group mTargetGroup = (Group)mAllGroupsVector.elementAt(i);
        mTargetGroup.collectAllRows();
      }
    }

  } // End of 'SheetStorage' class 

  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion("$Header:$", "oracle.apps.xdo.template.excel.object");

  private boolean m_isProcessed = false;
  private Vector mNamesVector;
  private IWorkbook mWorkbook;
  private ExcelUtil mExcelUtil;
  private Hashtable mSheetsHashtable;
  /**
   * Holds one root group per sheet that has a storage.
   */
  private Vector mRootGroupVector;// store root group per each sheet
  private int[] mTemplateArea;

  /**
   * construct an GroupManager object. 
   * @param ncv vector that has all name object info who has starting word 'XDO_' 
   * @param workbook IWorkbook instance
   */
  public GroupManager(Vector ncv, IWorkbook workbook)
  {
    mNamesVector = ncv;
    mWorkbook = workbook;
    mExcelUtil = new ExcelUtil();
    mSheetsHashtable = new Hashtable();
    // 以下は Root Group objects を保持
    mRootGroupVector = new Vector(2, 1);
  }

  /**
   * runs all steps to create "Group" objects once
   */
  private void process()
  {
    // Later calls return at once, so the groups are built only once.
    if( m_isProcessed )
    {
      return;
    }
    
    // The order is required. The root groups are created inside collectAllGroups, so binding can
    // place fields in them. The hierarchy must exist before rows are collected.
    collectAllGroups(); // to collect group info per sheet
    bindFieldsToGroups();
    makeHierarchy();
    collectAllRows();
    
    m_isProcessed = true;
  }

  private void collectRootGroups()
  {
  }

  /**
   * gathers all Data that should be printed out later
   */
  private void collectAllRows()
  {
    // Hashtable key order is unspecified, so sheets are visited in no fixed order.
    Enumeration enumeration = mSheetsHashtable.keys();
    while( enumeration.hasMoreElements() )
    {
      String aSheetName = (String)enumeration.nextElement();
      SheetStorage aSheetObj = (SheetStorage)mSheetsHashtable.get(aSheetName);
      aSheetObj.collectAllRows();
    }
  }

  /**
   * initializes area of 'template' (per sheet)
   */
  private void initTemplateArea()
  {
    mTemplateArea = new int[4];
    mTemplateArea[0] = 0;
    mTemplateArea[1] = 0;
    mTemplateArea[2] = 0;
    mTemplateArea[3] = 0;
  }
  
  /**
   * retrieves SheetStorage object responsible for the sheet.
   * @param sheetName target sheet name
   */
  private SheetStorage getSheetStorage(String sheetName)
  {
    // The storage is created lazily on first use of a sheet name. A null sheet name makes
    // Hashtable throw, so the error is logged and null is returned.
    SheetStorage returnSheet = null;
    try
    {
      returnSheet = (SheetStorage)mSheetsHashtable.get(sheetName);
      if( returnSheet == null )
      {
        // creates SheetStorage per sheet
        returnSheet = new SheetStorage(mWorkbook, sheetName);
        // register to hashTable for later use
        mSheetsHashtable.put(sheetName, returnSheet);
      }
    }
    catch(Exception e)
    {
        Logger.log(this,e);
    }
    finally
    {
    }

    return returnSheet;
  }

  /**
   * collects groups and simple fields per sheet, then creates a root group for each sheet
   */
  private void collectAllGroups()
  {
    // Groups are tested first because the group prefix also starts with "XDO_". Swapping the two
    // tests would turn every group into a field.
    String mGroupPrefix = "XDO_GROUP_";
    String mFieldPrefix = "XDO_";
    // Name Collection 情報が存在しない場合は処理しない
    if( mNamesVector == null ) return;
  
    // When mNamesVector is null, nothing is collected and getRootGroups returns an empty vector.
    SheetStorage currSheet = null;

    for(int i=0, size=mNamesVector.size(); i<size; i++)
    {
      IName name = (IName)mNamesVector.elementAt(i);
      String aNameName = name.getNameName();
      String sheetname = name.getSheetName();
      // retrieves sheet info object where name belonged to
      currSheet = getSheetStorage(sheetname);
      //
      try
      {
        // checks if it is group name? if so,
        if( aNameName.startsWith(mGroupPrefix) )
        {
          currSheet.addComponent(new Group(name,mWorkbook));
        }
        else if( aNameName.startsWith(mFieldPrefix) ) // checks it contains field?
        {
          // making a simple field instance
          SimpleField mField = new SimpleField(name);
          int[] position = mField.getPosition();
          // set the type ==> only numeric, string, boolean $FORMULAS or Formulas
          mField.setCellType(getCellType(mField,ExcelUtil.getSheet(sheetname,mWorkbook)));
          // get the cell of this field
          ICell mCell = ExcelUtil.getCell(position[0],(short)position[1],sheetname,mWorkbook);
          // The type from getCellType stays only when the cell is missing or its type is not one
          // of 0, 1, 2 or 4. Otherwise the setOriginalValue overload below replaces it.
          if( mCell == null )
          {
            // 何もしない
          }
          else
          {
            // set the original Value
            switch( mCell.getCellType() )
            {
              case 0 : // numeric
                mField.setOriginalValue(mCell.getCellNumericValue());
                break;
              case 1 : // string
                mField.setOriginalValue(mCell.getCellStringValue());
                break;
              case 2 : // formula
                mField.setOriginalValue(mCell.getCellFormula());
                break;
              case 4 : // boolean
                mField.setOriginalValue(mCell.getCellBooleanValue());
                break;
              default: // 未サポートのタイプ
                break;
            }
          }
          // 'Simple Field'' をコレクションに登録する
          currSheet.addComponent(mField);
        }
      }
      catch(Exception e)
      {
        // A failing name is not added to its sheet, but the remaining names are still processed.
        // It is logged only when level 1 is enabled.
        if(Logger.isEnabled(1))
        {
          StringBuffer msg = new StringBuffer();
          msg.append("Name Object ---> ")
             .append(aNameName)
             .append(" caused following error ::: ")
             .append(e.toString());
          Logger.log(this,msg.toString(),1);
        }
      }
      finally
      {
      }
    }
    
    // register 'RootGroup' to collection (vector)
    Enumeration enumeration = mSheetsHashtable.keys();
    while( enumeration.hasMoreElements() )
    {
      String aSheetName = (String)enumeration.nextElement();
      SheetStorage aSheetObj = (SheetStorage)mSheetsHashtable.get(aSheetName);
      // Every sheet that got a storage gets a root, even when all of its names failed, because the
      // storage is created before the try block.
      mRootGroupVector.addElement(aSheetObj.createRootGroup());
    }
  }

  /**
   * Determine and Returns the Cell type to decide final type of cell
   */
  private int getCellType(SimpleField target, ISheet sheet)
  {
    // A missing row or cell throws inside the try, and the type falls back to 1.
    int returnValue = 0;
    try
    {
      // get position of cell 
      int[] ranges = target.getPosition();
      // get cell from sheet
      ICell mCell = sheet.getRow(ranges[0]).getCell((short)ranges[1]);
      // get cell type
      returnValue = mCell.getCellType();
    }
    catch(Exception e)
    {
      returnValue = 1; // for unknown CELL type, treats it as a string
    }
    finally
    {
    }
  
    return returnValue;
  }

  /**
   * binds the fields of each sheet to their groups.
   */
  private void bindFieldsToGroups()
  {
    Enumeration enumeration = mSheetsHashtable.keys();
    while( enumeration.hasMoreElements() )
    {
      String aSheetName = (String)enumeration.nextElement();
      SheetStorage aSheetObj = (SheetStorage)mSheetsHashtable.get(aSheetName);
      aSheetObj.bindFieldsToGroup();
    }
  }

  /**
   * build up hierarchy between Groups.
   */
  private void makeHierarchy()
  {
    Enumeration enumeration = mSheetsHashtable.keys();
    while( enumeration.hasMoreElements() )
    {
      String aSheetName = (String)enumeration.nextElement();
      SheetStorage aSheetObj = (SheetStorage)mSheetsHashtable.get(aSheetName);
      aSheetObj.makeHierarchy();
    }
  }

  /**
   * Returns Root Groups of this Document.
   * @return Root groups
   */
  public Vector getRootGroups()
  {
    // The first call builds everything. Later calls return the same vector instance, so changes
    // made by a caller remain visible.
    process();
    return mRootGroupVector;
  }

}// End of GroupManager class
