package oracle.apps.xdo.template.excel.object;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.dom.ICell;
import oracle.apps.xdo.excel.dom.ICellStyle;
import oracle.apps.xdo.excel.dom.IName;
import oracle.apps.xdo.excel.dom.IRow;
import oracle.apps.xdo.excel.dom.ISheet;
import oracle.apps.xdo.excel.dom.IWorkbook;
import oracle.apps.xdo.template.excel.NameRange;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Group class is for expressing group.
 * <P>
 * @version $Header:$
 */
public class Group 
                  extends RepeatContents 
                  implements IObject
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.object");


  private IName         mDefinedName;
  private Group         mParentGroup;
  private String        mXMLElementName;
  private NameRange     mNameRange;
  private ExcelUtil     mExcelUtil;
  private Vector               mOrderedChildVector;  // this vector should be ordered, which consists of sub-class object(s) of IObject
  private Vector               mGroupRowsVector;      // this vector consists of Vector objects
  private Vector               mDescendantVector;
  private boolean       m_selectChild = false;
  private IWorkbook       mTemplateWorkbook;
  private ISheet          mTemplateSheet;
  private Vector        mFieldsVector;
  private boolean         m_isLeafGroup = true;


  /**
   * initialize data
   */
  private void init() 
  {

    mExcelUtil = new ExcelUtil();
    mOrderedChildVector = new Vector(2, 1);
    mGroupRowsVector = new Vector(2, 1);
    mFieldsVector = new Vector(2,1);
  }

  /**
   * constructor for Group
   */
  public Group(IName name, IWorkbook TemplateWorkbook) 
  {
    super(name);
    init();

    mDefinedName = name;
    mTemplateWorkbook = TemplateWorkbook;
    mTemplateSheet = ExcelUtil.getSheet(mDefinedName.getSheetName(), TemplateWorkbook);
    mXMLElementName = mExcelUtil.getXMLElementName(mDefinedName.getNameName());
    mNameRange = mDefinedName.getNameRange();
  }

  // implements IObject.getPosition()
  public int[] getPosition() 
  {
    return mNameRange.getRangeValue();
  }

  /**
   * update all ranges in current group
   * @param wb IWorkbook
   */
  public void updateRanges(IWorkbook wb)
  {
    updateRange(wb);

    int size  = mFieldsVector.size();
    for(int i=0; i<size; i++)
    {
      ((SimpleField)mFieldsVector.elementAt(i)).updateRange(wb);
    }
  }

  /**
   * add new child to this group.
   *
   * @param newChild Group or SimpleField to be added
   * @return  void
   */
  public void addChild(IObject newChild)
  {
    if(newChild == null) 
      return;

    addComponent(newChild);

    if(newChild instanceof Group) 
    {
      ((Group)newChild).setParentGroup(this);
      m_isLeafGroup = false;
    } 
    else if(newChild instanceof SimpleField) 
    {
      addSimpleField(newChild);
    }
  }

  public boolean isLeafGroup()
  {
    return m_isLeafGroup;
  }

  /**
   * Add new component object to ordered vector, which must be position ordered.
   * @param newComponent IObject
   * @return  void
   */
  private void addComponent(IObject newComponent)
  {
    if(mOrderedChildVector.indexOf(newComponent) != -1) 
      return;

    int size = mOrderedChildVector.size();
    if(size == 0) 
    {
      mOrderedChildVector.addElement(newComponent);
      return;
    }
    int newCompPos[] = newComponent.getPosition();
    for(int i=0; i<size; i++) {
      int currPos[] = ((IObject)mOrderedChildVector.elementAt(i)).getPosition();
      if(newCompPos[0] <= currPos[0]) 
      {
        mOrderedChildVector.insertElementAt(newComponent, i);
        return;
      }
      if(i == (size-1)) 
      {
        mOrderedChildVector.addElement(newComponent);
      }
    }
  }

  private void addSimpleField(IObject newnewComponent) 
  {
    if(mFieldsVector.indexOf(newnewComponent) == -1) 
      mFieldsVector.addElement(newnewComponent);
  }

  /**
   * @return Group which is own parent
   */
  public Group getParentGroup()
  {
    return mParentGroup;
  }

  /**
   *
   * @param parentGroup Group
   */
  protected void setParentGroup(Group parentGroup) 
  {
    mParentGroup = parentGroup;
  }

  /**
   * Get descendant Group by name.
   *
   * @param name Name of Group Object that will be returned.
   * @return Group
   */
  public Group getGroup(String name)
  {
    Group result = null;
    
    try
    {
      if(mXMLElementName.equals(name)) 
        return this;
  
      int size = mOrderedChildVector.size(); 
      for (int i = 0; i < size; i++ )
      {
        IObject potential = (IObject)mOrderedChildVector.elementAt(i);
  
        if(potential instanceof Group) 
        {
          if((result = ((Group)potential).getGroup(name)) != null) 
            return result;
        } 
      }
    }
    catch(Exception e)
    {
      Logger.log(this, e);
    }
    finally
    {
    }

    return result;
  }

  public String getName() 
  {
    return mXMLElementName;
  }

  protected void addDescendant(Group descendant)
  {
    if (mDescendantVector == null)
            mDescendantVector = new Vector();    
    mDescendantVector.addElement(descendant);
  }

  /**
   * Runs at most once per group, guarded by m_selectChild. With several descendants, each one
   * resolves its own children first, because the containment test below uses getGroup, and
   * getGroup only sees groups already added as children. A descendant becomes a direct child only
   * if no other descendant contains a group of the same name. The list is then dropped.
   */
  protected void selectChildGroupFromDescendant() 
  {
    if( m_selectChild )
      return;

    if (mDescendantVector != null) 
    {
      int size = mDescendantVector.size();
      // With a single descendant, nothing can contain it, so it is added directly without
      // recursing.
      if(size == 1)
        addChild((Group)mDescendantVector.elementAt(0));
      else 
      {
        // recursivly
        for(int i=0; i<size; i++) 
          ((Group)mDescendantVector.elementAt(i)).selectChildGroupFromDescendant();
        for(int i=0; i<size; i++) 
        {
          Group currentDesc = (Group)mDescendantVector.elementAt(i);
          String descName = currentDesc.getName();
          int j = 0;
          // The child is added only when j reaches the last index without a break. Any other
          // descendant that contains descName stops the scan.
          while(j<size) 
          {
            // add as child only if no other descendant contains it
            if(i == j || ((Group)mDescendantVector.elementAt(j)).getGroup(descName) == null) 
            {
              if(j == (size-1)) 
                addChild(currentDesc);
            } 
            else
              break;
            j++;
          }
        }
      }

      mDescendantVector = null;

    }
    m_selectChild = true;
  }

  /**
   * get nested group object which rowIndex in its area.
   */
  private IObject getNestedGroup(int rowIndex)
  {
    IObject result = null;

    try {
      int size = mOrderedChildVector.size();
      for(int i=0; i<size; i++) 
      {
        IObject currObj = (IObject)mOrderedChildVector.elementAt(i);
        if(!(currObj instanceof Group)) 
          continue;

        int currPos[] = currObj.getPosition();
        if(currPos[0] <= rowIndex && rowIndex <= currPos[2]) 
        {
          return currObj;
        }
      }
    } 
    catch(Exception e)
    {
      Logger.log(this, e);
    }
    finally
    {
    }

    return result;
  }

  /**
   * get SimpleField object which rowIndex in this group, and which is in its area.
   */
  private SimpleField getSimpleField(int rowIndex, int colIndex)
  {
    SimpleField result = null;

    try
    {
      int size = mFieldsVector.size();
      for(int i=0; i<size; i++) 
      {
        SimpleField currObj = (SimpleField)mFieldsVector.elementAt(i);
        int currPos[] = currObj.getPosition();
        if(currPos[0] == rowIndex && currPos[1] == colIndex) 
          return currObj;
      }
    }
    catch(Exception e)
    {
      Logger.log(this, e);
    }
    finally
    {
    }

    return result;
  }

  /**
   * Collect all cells of each rows in the whole group area.
   *
   */
  protected void collectAllRows()
  {
    Logger.log(this, getName(), 1);

    int currentGroupPos[] = this.getPosition();
    ISheet currentSheet = mTemplateSheet;
    int i = currentGroupPos[0];

    while(i<=currentGroupPos[2]) 
    {

      IObject nestedObj = this.getNestedGroup(i);

      if(nestedObj != null) 
      {
        Vector tempVector = new Vector(1);
        tempVector.addElement(nestedObj);
        mGroupRowsVector.addElement(tempVector);

        // Skip past the nested group's last row. Example: a nested group at rows 5-8 yields one
        // entry, and scanning resumes at row 9.
        i = nestedObj.getPosition()[2];
        /** 
         * goto next row which is not in the nested group
         */
        i++;
        continue;
      }

      IRow currRow = currentSheet.getRow(i);

      if(currRow == null) 
      {
        // empty element
        mGroupRowsVector.addElement(null);

      } 
      else if((short)currentGroupPos[1] < 0 || (short)currentGroupPos[3] < 0) 
      { // when group area has no value.
        // empty element
        mGroupRowsVector.addElement(null);

      } 
      else 
      {
        float templateRowHeight = currRow.getHeight();

        // Column bounds are narrowed to short to match the cell API.
        short start = (short)currentGroupPos[1];
        short end = (short)currentGroupPos[3];

        // SimpleField object
        Vector tempVect = new Vector();
  
        for(short j=start; j<=end; j++) 
        {
          ICell tempCell = currRow.getCell(j);
          StaticCell tempField = this.getSimpleField(i, j); // i == temp's row, j == temp's column

          // A SimpleField is kept even when its template cell is absent. It then gets only the row
          // height.
          if(tempCell != null) 
          {
            if(tempField == null) 
            {
              tempField = new StaticCell(i, j);
            }
  
            tempField.setCellStyle(tempCell.getCellStyle());
          
            int cellType = tempCell.getCellType();
            if (Logger.isEnabled(1))
            {
              Logger.log("CellType of cell("+i+","+j+") ---> "+ExcelUtil.getCellTypeStr(cellType), 1);
            }

            // Each type code copies the value through the getter this code pairs with it. Codes 3
            // and 5 carry only the type.
            switch(cellType) {
              case 0 :
                tempField.setCellValue(tempCell.getCellNumericValue());
                break;
              case 1 :
                tempField.setCellValue(tempCell.getCellStringValue());
                break;
              case 2 :
                tempField.setCellFormula(tempCell.getCellFormula());
                break;
              case 3 :
                tempField.setCellType(3);
                break;
              case 4 :
                tempField.setCellValue(tempCell.getCellBooleanValue());
                break;
              case 5 :
                tempField.setCellType(5);
                break;
            }
          }

          if(tempField != null) 
          {
            tempField.setTemplateRowHeight(templateRowHeight); // set each rows' height.
            tempVect.addElement(tempField);
          }
        } // for

        mGroupRowsVector.addElement(tempVect);

      } // else case.(currRowNull)
      i++;
    } // while

    printGroupRows(mGroupRowsVector);

    return;
  }

  private void printGroupRows(Vector allRows)
  {
    StringBuffer msg = new StringBuffer();
    msg.append("Group Name ---> ");
    msg.append(getName());
    msg.append(" ::: Group All Rows Size ---> ");
    msg.append(allRows.size());

    Logger.log(this, msg.toString(), 1);
  }

  //  generate XML based on Excel template and corresponding data XML

  /**
   * generateXML from passed OutputStream
   */
  public void generateXML(OutputStream ostream)
    throws IOException
  {
    generateXML(ostream, 0);
  }

  /**
   * write
   * @param buffer1 byte[] indent space buffer.
   * @param buffer2 byte[] tag buffer
   * @param ostream OutputStream
   */
  private void writeTag(byte[] buffer1, byte[] buffer2, OutputStream ostream) 
    throws IOException
  {

    ostream.write(buffer1);
    ostream.write(buffer2);
  }

  /**
   * generateXML from passed OutputStream
   * @param indentSpaceNum int
   */
  public void generateXML(OutputStream ostream, int indentSpaceNum)
    throws IOException
  {
    byte groupStartTag[] = null; // start tag
    byte groupEndTag[] = null; // end tag
    byte indentSpace1[] = null; // indentSpace for start/end tag  byte[]
    byte indentSpace2[] = null;
    
    try
    {
      indentSpace1 = ExcelUtil.getSpaces(indentSpaceNum);
      indentSpace2 = ExcelUtil.getSpaces(indentSpaceNum+2);
      groupStartTag = ExcelUtil.getStartXMLTag(mXMLElementName); // start tag
      groupEndTag = ExcelUtil.getEndXMLTag(mXMLElementName); // end tag
    }
    catch(Exception e)
    {
      Logger.log(e);
    }

    if (Logger.isEnabled(1))
    {
      Logger.log(new String(groupStartTag), 1);
    }

    writeTag(indentSpace1, groupStartTag, ostream);

    if(isLeafGroup() == false) 
    {

      int orderVectSize = mOrderedChildVector.size();

      for(int i=0; i<orderVectSize; i++) 
      {
        IObject currentObj = (IObject)mOrderedChildVector.elementAt(i);
        if(currentObj instanceof Group) 
        {
          ((Group)currentObj).generateXML(ostream, indentSpaceNum+2);
        } 
        else if(currentObj instanceof SimpleField) 
        {
          int currPos[] = currentObj.getPosition();
          String cellValName = ((SimpleField)currentObj).getName();

          writeTag(indentSpace2, ExcelUtil.getStartXMLTag(cellValName, false), ostream);

          // A field in a non-leaf group is read only from its own template cell.
          String cellValue = ExcelUtil.getCellValue4XML(mTemplateSheet, currPos[0], currPos[1]);
          if (cellValue != null) 
          {
            ExcelUtil.write(ostream, cellValue);
          }
          writeTag(indentSpace2, ExcelUtil.getEndXMLTag(cellValName), ostream);
        }
      }
    } 
    else 
    {
      // A leaf group takes its row span from its first field and reads every field's column on
      // each of those rows.
      int fieldsSize = mFieldsVector.size();
      if(fieldsSize > 0) 
      {
        int[] pos=((IObject)mFieldsVector.elementAt(0)).getPosition();
        for(int i=pos[0]; i<=pos[2]; i++) 
        {
          for(int j=0; j<fieldsSize; j++) 
          {
            SimpleField currField = (SimpleField)mFieldsVector.elementAt(j);
            int[] currFieldPos = currField.getPosition();
            String cellValue = ExcelUtil.getCellValue4XML(mTemplateSheet, i, currFieldPos[1]);
            
            writeTag(indentSpace2, ExcelUtil.getStartXMLTag(currField.getName(), false), ostream);
            if(cellValue != null)
              ExcelUtil.write(ostream, cellValue);

            ostream.write(ExcelUtil.getEndXMLTag(currField.getName()));
          }
          // The group tag is closed and reopened between rows, so rows 4-6 give three sibling
          // group elements.
          if(i != pos[2]) 
          {
            writeTag(indentSpace1, groupEndTag, ostream);
            writeTag(indentSpace1, groupStartTag, ostream);
          }
        }
      }
    }

    writeTag(indentSpace1, groupEndTag, ostream);
  }

  // -*- generate XML based on Excel template and corresponding data XML

 
  /**
   * geneate group block data
   * @param outputWB IWorkbook
   * @param doc Document
   */
  public void generate(IWorkbook outputWB, Document doc)
  {
    Logger.log(this, getName(), 1);

    int offSet = 0;
    ISheet sheet;
    int allRowsSize = mGroupRowsVector.size();

    for(int i=0; i<allRowsSize; i++) 
    {
      Vector currRowVect = (Vector)mGroupRowsVector.elementAt(i);
      if (currRowVect == null || currRowVect.size() == 0) 
      {
        offSet++;
        continue;
      }
      int currRowObjSize = currRowVect.size();
      /**
       *  currRowVect contains following kinds of Object.
       *  SimpleField
       *  Group
       *  IObject (implemented by SimpleField and GroupBlock)
       */
      for(int j=0; j<currRowObjSize; j++) 
      {
        IObject currPartRow = (IObject)currRowVect.elementAt(j);

        if(currPartRow instanceof Group) 
        {

          boolean isLeafGroup = ((Group)currPartRow).isLeafGroup(); // get if it is leafGroup or not

          NodeList nodes = doc.getElementsByTagName(((Group)currPartRow).getName());
          
          int elementsNo = nodes.getLength();
          for(int eleNum=0; eleNum<elementsNo; eleNum++) 
          {
            offSet += ((Group)currPartRow).generate(outputWB, nodes.item(eleNum), offSet);
          }
          if(isLeafGroup) 
          {
            ((Group)currPartRow).updateRanges(outputWB); // update ranges base on new offSet
          }
          // A group entry is the only object in its row entry, so nothing follows it.
          break;
        } 
        else
        {

          sheet = ExcelUtil.getSheet(mDefinedName.getSheetName(), outputWB);

          if(currPartRow instanceof SimpleField) 
          {
            NodeList nodes = doc.getElementsByTagName(
                    ((SimpleField)currPartRow).getName());

            // Uses the first matching element anywhere in the document. Any failure, such as no
            // element or no text child, falls back to the template's original value.
            try
            {
               ((SimpleField)currPartRow).setCellValue( 
                    nodes.item(0).getFirstChild().getNodeValue());
            }
            catch(Exception e)
            {
              // if value is not found,
              // then use original value.
              ExcelUtil.setOriginalValue((SimpleField)currPartRow);
            }
          }

          updateData(offSet, sheet, (StaticCell)currPartRow);

          // currPartRow is the last object of current row
          // increase offSet.
          if(j == (currRowObjSize-1)) 
          {
            offSet++;
          }
        } // else case
      }
    } // for currRowVect

    return ;
  }

  /**
   * generate group block data
   * @param outputWB IWorkbook
   * @param xmlPart Node
   * @param offSet int
   * @return number of rows added
   */
  public int generate(IWorkbook outputWB, Node xmlPart, int offSet)
  {
    Logger.log(this, getName(), 1);

    NodeList part = xmlPart.getChildNodes();

    // Records the first and last output rows of this occurrence. Example: offSet 10 with 3 rows
    // gives 10 and 12.
    addNewAreaRowNumber(offSet);

    ISheet sheet;
    int allRowsSize = mGroupRowsVector.size();
    int addOffset = 0;

    // Strategy for current element is the following.
    // 1. when template row is found, increase(addOffSet) row position and offset.
    // 1-1. the number of occurence of this template row depends on the XML data.
    // 2. when used/current row is found, just increase row position.
    // 2-1. the row position of current region is just increased.
    for(int i=0; i<allRowsSize; i++) 
    { // For All Rows in Template
      Vector currRowVect = (Vector)mGroupRowsVector.elementAt(i);
      if (currRowVect == null || currRowVect.size() == 0) 
      { // template is plain
        addOffset++;
  
        continue;
      }
      int currRowObjSize = currRowVect.size(); 
      /*
       *  currRowVect contains following kinds of Object.
       *  SimpleField
       *  Group
       *  IObject (implemented by SimpleField and GroupBlock)
       */
      // row data is written in this for block.
      for(int j=0; j<currRowObjSize; j++) 
      { // For SimpleField or Group object
        IObject currPartRow = (IObject)currRowVect.elementAt(j);
        
        if(currPartRow instanceof Group) 
        {
          boolean isLeafGroup = ((Group)currPartRow).isLeafGroup(); // get if it is leafGroup or not.

          int elementsNo = part.getLength();
          String groupName = ((Group)currPartRow).getName();
          
          for(int eleNum=0; eleNum<elementsNo; eleNum++) 
          {
            Node currChild = part.item(eleNum);
            if (groupName.equals(currChild.getNodeName())) 
            {
              // A nested group starts at this group's base offset plus the rows already written
              // here.
              addOffset += ((Group)currPartRow).generate(outputWB, currChild, addOffset+offSet);
            }
          }
          // Leaf groups do not update their own ranges. The parent does it once, after all their
          // occurrences.
          if(isLeafGroup) 
          {
            ((Group)currPartRow).updateRanges(outputWB); // update ranges base on new offSet
          }
          break;
        } 
        else 
        {
          sheet = ExcelUtil.getSheet(mDefinedName.getSheetName(), outputWB);

          if(currPartRow instanceof SimpleField) 
          {
            if(((SimpleField)currPartRow).getOriginalCellType() == 2) 
            {
              break;
            }

            // The following is a simple static search algorithm of element name in xml
            // template tag and XML tag name.
            int elementsNo = part.getLength();
            String fieldName = ((SimpleField)currPartRow).getName();
            // If a name matches, the value is set with type conversion. If no child matches, the
            // original value is restored on the last element. When xmlPart has no children, this
            // loop never runs and the field keeps its current value.
            for(int num=0; num<elementsNo; num++) 
            {

              Node currNode = part.item(num);

              if (fieldName.equals(currNode.getNodeName())) 
              {

                try {
                  ExcelUtil.setFieldValueWithTypeConversion((StaticCell)currPartRow,
                                                        currNode.getFirstChild().getNodeValue());
                }
                catch(Exception e)
                {
                  // if value is not found,
                  // then use original value.
                  ExcelUtil.setOriginalValue((SimpleField)currPartRow);
                }
                break;
              }
              if( num == (elementsNo-1) ) 
              {
                ExcelUtil.setOriginalValue((SimpleField)currPartRow);
              }
            }
          } 

          updateData(addOffset + offSet, sheet, (StaticCell)currPartRow);

          if(j == (currRowObjSize-1)) 
          {
            addOffset++;
          }
          
        } // else case
      } // For SimpleField or Group object
    } // for currRowVect

    addNewAreaRowNumber(addOffset+offSet-1); // add new area's row number

    // A non-leaf group updates its own ranges and field ranges after each occurrence.
    if( !isLeafGroup() ) 
    {
      updateRanges(outputWB); // update ranges base on new offSet
    }
    return addOffset;
  }

  /**
   * update SimpleField contents
   * @param offSet int
   * @param sheet ISheet
   * @param field StaticCell
   */
  private void updateData(int offSet, ISheet sheet, StaticCell field) 
  {
    if(field instanceof SimpleField) 
    {

      ((SimpleField)field).addNewAreaRowNumber(offSet);

      ExcelUtil.updateData(offSet, sheet, field, isLeafGroup());

      ExcelUtil.resetValue((SimpleField)field);
    } 
    else
    {
      ExcelUtil.updateData(offSet, sheet, field, isLeafGroup());
    }

    return;
  }

  /**
   * get StaticText in Cell on the template 
   * @param rowNum int
   * @param cellNum short
   * @return String
   */
  private String getCellStaticTextFromTemplate( int rowNum, short cellNum)
  {
    return ExcelUtil.getCellTextFromTemplate(rowNum, cellNum, mTemplateSheet);
  }

  private ICellStyle getCellStyle(int rowNum, short cellNum)
  {

    ICellStyle result = null;

    try
    {
      result = mTemplateSheet.getRow(rowNum).getCell(cellNum).getCellStyle(); 
    }
    catch (Exception e)
    {
    }
    finally
    {
    }

    return result;
  }

  /**
   * @return String
   */
  public String getValue() 
  {
    return null;
  }

}
