package oracle.apps.xdo.template.excel.generator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.dom.ISheet;
import oracle.apps.xdo.excel.dom.IWorkbook;
import oracle.apps.xdo.excel.dom.XDOWorkbook;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/**
 * A node of the XML tag hierarchy that is laid out as an Excel template.
 **/
public class ExcelTemplateObject
{
    // =========================================================================
    // Section for constants, variables and construction
    // =========================================================================

    public static final String RCS_ID = "$Header:$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.generator");

    private String     mXMLTagName;
    /**
     * Children as added, before sync. sync moves them into the Field and Table vectors and sets
     * this to null.
     */
    private Vector     mChildrenVector;

    /**
     * Constructor - ExcelTemplateObject
     * @param xmlTagName XMLTagName.
     */
    public ExcelTemplateObject(String xmlTagName)
    {
        mXMLTagName = xmlTagName;
    }

    /**
     * Method to add a child to this Object.
     * @param child an ExcelTemplateObject as a child.
     */
    public void addChild(ExcelTemplateObject child)
    {
        try
        {
            // A child whose tag name is already present is not added, so each tag appears at most
            // once under a parent. A null tag name on the child throws here; the exception is
            // logged and the parent is left unset.
            if (mChildrenVector != null)
            {
                boolean isSameTagFound = false;
                String childName = child.getXMLTagName();
                int len = mChildrenVector.size();
                for (int i = 0; i < len; i++)
                {
                    ExcelTemplateObject obj = (ExcelTemplateObject)mChildrenVector.elementAt(i);
                    String tagName = obj.getXMLTagName();
                    if (childName.equals(tagName))
                        isSameTagFound = true;
                }
                if (!isSameTagFound)
                {
                    mChildrenVector.addElement(child);
                }
            }
            else
            {
                mChildrenVector = new Vector(2,1);
                mChildrenVector.addElement(child);
            }

            // This also runs for a duplicate child, even though the duplicate is not kept.
            child.setParentObject(this);
        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
    }
 
    private ExcelTemplateObject mParentObject;

    /**
     * Method to setup this Object as a parent.
     * @param parentObject an ExcelTemplateObject as a parent.
     */
    public void setParentObject(ExcelTemplateObject parentObject)
    {
        mParentObject = parentObject;
    }

    /**
     * Method to get the parent object.
     * @return a parent object.
     */
    public ExcelTemplateObject getParentObject()
    {
        return mParentObject;
    }

 
    /**
     * Method to get the child object with a given XML tag name.
     * @param xmlTagName XMLTagName.
     * @return an ExcelTemplateObject.
     */
    public ExcelTemplateObject getChildObject(String xmlTagName)
    {
        ExcelTemplateObject obj = null;
        try
        {
            // Before sync the children are only in mChildrenVector, and after sync only in the
            // Field and Table vectors, so all three are searched.
            obj = getChildObject(mChildrenVector, xmlTagName);
            if (obj == null)
                obj = getChildObject(mChildFieldVector, xmlTagName);
            if (obj == null)
                obj = getChildObject(mChildTableVector, xmlTagName);
        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
        return obj;
    } 


    /**
     * A null vector or a null tag name throws inside the try and yields null, read as no such
     * child.
     */
    private ExcelTemplateObject getChildObject(Vector v, String xmlTagName)
    {
        ExcelTemplateObject obj = null;
        try
        {
            int len = v.size();
            for (int i = 0; i < len; i++)
            {
                ExcelTemplateObject child = (ExcelTemplateObject)v.elementAt(i);
                String tagName = child.getXMLTagName();
                if (xmlTagName.equals(tagName))
                {
                    return child;
                }
            }
        }
        catch (Exception e)
        {
            // a missing vector means no such child
        }
        return obj;
    }

    /**
     * Method to get XML tag name.
     * @return XMLTagName.
     */
    protected String getXMLTagName()
    {
        return mXMLTagName;
    } 

    /**
     * Method to sync all children.
     */
    protected void sync()
    {
        try
        {
            if (mChildrenVector != null)
            {
                int len = mChildrenVector.size();
                for (int i = 0; i < len; i++)
                {
                    ExcelTemplateObject obj = (ExcelTemplateObject)mChildrenVector.elementAt(i);
                    // Each child is synced first so its own Field and Table vectors are filled
                    // before separateAndAddChild asks isField. Swapping these calls would file
                    // every child as a Field.
                    obj.sync();
                    separateAndAddChild(obj);
                }
            }
        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
        finally
        {
            // This is cleared even after an exception, so children not yet moved are dropped. A
            // second sync finds nothing to move.
            mChildrenVector = null;
        }
    }

    private void separateAndAddChild(ExcelTemplateObject object)
    {
        if (object.isField())
        {
            if (mChildFieldVector == null) // first?
                mChildFieldVector = new Vector(2,1);
            mChildFieldVector.addElement(object);
        }
        else
        {
            if (mChildTableVector == null) // first?
                mChildTableVector = new Vector(2,1);
            mChildTableVector.addElement(object);
        }
    } 

    private Vector mChildFieldVector;
    private Vector mChildTableVector;

    /**
     * Method to see if this object is for Field or not.
     * @return true if such object is for Field.
     */
    public boolean isField()
    {
        // This is only meaningful after sync. Before it, every object has null Field and Table
        // vectors and reports itself as a Field.
        if ((mChildFieldVector == null) && (mChildTableVector == null))
            return true;
        return false;
    }

    /**
     * Method to see if this object is for Table or not.
     * @return true if such object is for Table.
     */
    public boolean isTable()
    {
        if ((mChildFieldVector == null) && (mChildTableVector == null))
            return false;
        return true;
    }

    /**
     * Method to see if this object is a Table whose children are all for Field.
     * @return true if this object is a Table without Table children.
     */
    public boolean isLeafTable()
    {
        // A Table whose children are all Fields.
        if (isTable() && (mChildTableVector == null))
            return true;
        return false;
    }

    /**
     * Method to get the Field children.
     * @return Vector of ExcelTemplateObject(s).
     */
    public Vector getFieldChildren()
    {
        return mChildFieldVector;
    }

    /**
     * Method to get the Table children.
     * @return Vector of ExcelTemplateObject(s).
     */
    public Vector getTableChildren()
    {
        return mChildTableVector;
    }


    /**
     * Method to generate the data on a given IWorkbook.
     * @return the last row and column used.
     */
    public int[] generate(int[] current, IWorkbook wb)
    {
        // current holds {row, column} where this object starts. The return is the largest row and
        // column written. On any exception the values reached so far are returned, possibly {0,
        // 0}.
        int rowCur = current[0];
        int colCur = current[1];
        int rowMax = 0;
        int colMax = 0;
        try
        {

            boolean isField = isField();
            boolean isTable = isTable();
            boolean isLeafTable = isLeafTable();

            String nc = ExcelUtil.getNameName(mXMLTagName, isField);

            ISheet sheet = wb.getSheet(0);

            if (isField)
            {
                sheet.getSheetName();
                // A Field with no parent, such as a root element without children, throws here.
                // The exception is logged and {0, 0} is returned.
                if (getParentObject().isLeafTable())
                {
                    // Under a leaf table the label goes in the current cell and the named data
                    // cell directly below it, so sibling Fields form one label row above one data
                    // row. The casts throw ClassCastException unless wb is an XDOWorkbook.
                    ExcelUtil.updateData(rowCur, (short)colCur, sheet, mXMLTagName, ((XDOWorkbook)wb).getCellStyleOfLabel(), 1, null);
                    // The array is first row, first column, last row, last column; here it is a
                    // single cell.
                    ExcelUtil.createName(new int[]{rowCur + 1, colCur, rowCur + 1, colCur}, nc, wb);
                    // The short cast keeps 16 bits, so a column past 32767 would wrap.
                    ExcelUtil.setCellStyle(rowCur + 1, (short)colCur, sheet, ((XDOWorkbook)wb).getCellStyleOfField());
                    rowMax = rowCur + 1;
                    colMax = colCur;
                }
                else
                {
                    // Here the named data cell sits to the right of its label, so sibling Fields
                    // stack as label/value rows.
                    ExcelUtil.updateData(rowCur, (short)colCur, sheet, mXMLTagName, ((XDOWorkbook)wb).getCellStyleOfLabel(), 1, null);
                    ExcelUtil.createName(new int[]{rowCur, colCur + 1, rowCur, colCur + 1}, nc, wb);
                    ExcelUtil.setCellStyle(rowCur, (short)(colCur + 1), sheet, ((XDOWorkbook)wb).getCellStyleOfField());
                    rowMax = rowCur;
                    colMax = colCur + 1;
                }
            }
            else
            {

                if (mChildFieldVector != null)
                {
                    int len = mChildFieldVector.size();
                    for (int i = 0; i < len; i++)
                    {
                        ExcelTemplateObject obj = (ExcelTemplateObject)mChildFieldVector.elementAt(i);
                        int[] rc = obj.generate(new int[]{rowCur, colCur}, wb);

                        // A leaf table lays out its Fields left to right. For example, current
                        // {2,1} with three Fields gives labels at row 2, columns 1 to 3, data at
                        // row 3, and a return of {3, 3}.
                        if (isLeafTable)
                        {
                            if (i != (len - 1))
                                colCur++;
                            else
                            {
                                // After the last Field, the label and data rows are skipped. The
                                // bounds come from the last Field, which is the rightmost.
                                rowCur = rowCur + 2;
                                colCur = current[1];
                                rowMax = (rowMax > rc[0]) ? rowMax : rc[0];
                                colMax = (colMax > rc[1]) ? colMax : rc[1];
                            }
                        }
                        else
                        { // Table
                            // A non-leaf table stacks its Fields top to bottom. For example,
                            // current {2,1} with two Fields fills rows 2 to 3 and columns 1 to 2,
                            // and the Table children start at row 5, after one blank row.
                            if (i != (len - 1))
                                rowCur++;
                            else
                            {
                                rowCur = rc[0] + 2;
                                colCur = current[1];
                                rowMax = (rowMax > rc[0]) ? rowMax : rc[0];
                                colMax = (colMax > rc[1]) ? colMax : rc[1];
                            }
                        }
                    }

                }

                if (mChildTableVector != null)
                {
                    int len = mChildTableVector.size();
                    for (int i = 0; i < len; i++)
                    {
                        ExcelTemplateObject obj = (ExcelTemplateObject)mChildTableVector.elementAt(i);
                        int rc[] = obj.generate(new int[]{rowCur, colCur}, wb);
                        // Each child Table starts below the previous one with one blank row
                        // between them, always at column current[1].
                        rowCur = rc[0] + 2;
                        rowMax = (rowMax > rc[0]) ? rowMax : rc[0];
                        colMax = (colMax > rc[1]) ? colMax : rc[1];
                    }
                }

                int x1 = 0;
                int y1 = 0;
                int x2 = 0;
                int y2 = 0;

                // The name of a leaf table covers only its data row, for example {3,1,3,3}.
                if (isLeafTable)
                {
                    x1 = rowMax;
                    y1 = current[1];
                    x2 = rowMax;
                    y2 = colMax;
                }
                else
                {
                    // Otherwise the name spans from the start cell to one row past the lowest
                    // child row. isTable always holds in this branch, so the returned row is also
                    // raised by one.
                    x1 = current[0];
                    y1 = current[1];
                    if (isTable)
                        rowMax++;
                    x2 = rowMax;
                    y2 = colMax;
                }

                ExcelUtil.createName(new int[]{x1,y1, x2, y2}, nc, wb);
            }

        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
        return new int[]{rowMax, colMax};
    }


}
