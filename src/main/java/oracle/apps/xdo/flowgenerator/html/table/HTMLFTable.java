package oracle.apps.xdo.flowgenerator.html.table;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.FlowGenerator;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.PageInfo;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;
import oracle.apps.xdo.flowgenerator.html.HTMLObjectStack;
import oracle.apps.xdo.flowgenerator.html.ListRender;
import oracle.apps.xdo.flowgenerator.html.ParagraphRender;

/**
 * An open HTML table. HTMLGenerator hands every call it gets while a table is open to the table
 * on top of the stack. A table started inside one of its cells is made here and pushed, and each
 * table pops itself at endTable(), so calls always reach the innermost open table.
 * <p>
 * The table is written as the calls come: the start tag when it is made, rows and cells as they
 * open and close. Document-level calls (open, close, pages, headers, footers) have no meaning
 * inside a table and are logged as errors.
 */
public class HTMLFTable implements FlowGenerator
{
    public final static String  RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html.table");

    private TableAttribute      mTable;
    private TmpWriter           mOut;
    private HTMLObjectStack     mStack;

    private TableRender         mTableRender;
    private ParagraphRender     mParaRender;
    private ListRender          mListRender;

    private boolean             mInRow;
    private CellAttribute       mCurCell;

    public HTMLFTable(TableAttribute pTable, TmpWriter pOut, HTMLObjectStack pStack)
    {
        mTable = pTable;
        mOut = pOut;
        mStack = pStack;

        mTableRender = pStack.getTableRender();
        mParaRender = pStack.getParagraphRender();
        mListRender = pStack.getListRender();

        mInRow = false;
        mCurCell = null;

        mTableRender.startTable(mTable);
    }

    public void addParagraph(Paragraph pPara)
    {
        if (mCurCell == null)
            Logger.log("Table structure is not correct. Paragraph outside of a table cell.", 5);
        mParaRender.render(pPara);
    }

    public void addList(List pList)
    {
        if (mCurCell == null)
            Logger.log("Table structure is not correct. List outside of a table cell.", 5);
        mListRender.render(pList);
    }

    /**
     * A table inside a cell: it is written into the cell and becomes the open table until its
     * endTable().
     */
    public void startTable(TableAttribute pTable)
    {
        if (mCurCell == null)
            Logger.log("Table structure is not correct. Nested table outside of a table cell.", 5);

        mStack.push(new HTMLFTable(pTable, mOut, mStack));
    }

    /**
     * Closes what is still open, writes the end tag and takes this table off the stack.
     */
    public void endTable()
    {
        if (mInRow)
        {
            Logger.log("Table structure is not correct. endTable() called in a row.", 5);
            endRow();
        }

        mTableRender.endTable();

        if (!mStack.empty() && mStack.peek() == this)
            mStack.pop();
    }

    public void startRow(RowAttribute pRow)
    {
        if (mInRow)
        {
            Logger.log("Table structure is not correct. startRow() called in a row.", 5);
            endRow();
        }

        mTableRender.startRow(pRow);
        mInRow = true;
    }

    public void endRow()
    {
        if (mCurCell != null)
        {
            Logger.log("Table structure is not correct. endRow() called in a cell.", 5);
            endCell();
        }

        if (!mInRow)
        {
            Logger.log("Table structure is not correct. endRow() called without startRow().", 5);
            return;
        }

        mTableRender.endRow();
        mInRow = false;
    }

    public void startCell(CellAttribute pCell)
    {
        if (!mInRow)
        {
            Logger.log("Table structure is not correct. startCell() called without startRow().", 5);
            startRow(null);
        }
        if (mCurCell != null)
        {
            Logger.log("Table structure is not correct. startCell() called in a cell.", 5);
            endCell();
        }

        mCurCell = (pCell == null) ? new CellAttribute() : pCell;
        mTableRender.startCell(mCurCell);
    }

    public void endCell()
    {
        if (mCurCell == null)
        {
            Logger.log("Table structure is not correct. endCell() called without startCell().", 5);
            return;
        }

        mTableRender.endCell(mCurCell);
        mCurCell = null;
    }

    public Font getFont(String pFamilyName, int pStyle, float pSize, int pColor)
    {
        return getFont(pFamilyName, pStyle, pSize, pColor, -1);
    }

    public Font getFont(String pFamilyName, int pStyle, float pSize, int pColor, int pBGColor)
    {
        return new Font(pFamilyName, pStyle, pSize, pColor, pBGColor);
    }

    private void notInTable(String pCall)
    {
        Logger.log(pCall + " is called in the middle of table.", 5);
    }

    public void open(OutputStream pStream)
    {
        notInTable("open()");
    }

    public void open(String pFilePath) throws IOException
    {
        notInTable("open()");
    }

    public void close()
    {
        notInTable("close()");
    }

    public void newPage()
    {
        notInTable("newPage()");
    }

    public void newPage(PageInfo pInfo)
    {
        notInTable("newPage()");
    }

    public void setDocumentTitle(String pTitle)
    {
        notInTable("setDocumentTitle()");
    }

    public void setDefaultTabWidth(float pWidth)
    {
        notInTable("setDefaultTabWidth()");
    }

    public void setLocale(String pLocale)
    {
        notInTable("setLocale()");
    }

    public void setProperties(Properties pProps)
    {
        notInTable("setProperties()");
    }

    public void startHeader()
    {
        notInTable("startHeader()");
    }

    public void endHeader()
    {
        notInTable("endHeader()");
    }

    public void startFooter()
    {
        notInTable("startFooter()");
    }

    public void endFooter()
    {
        notInTable("endFooter()");
    }
}
