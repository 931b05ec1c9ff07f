package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.common.TmpOutputStream;

/**
 * Writes one open table as RTF rows. A top-level table (itap 1) gets its
 * row definition (\trowd ... \cellx) in a slot marked at the start of the
 * row; a nested table (itap 2 and more) gets it after its cells, in a
 * \nesttableprops group, as RTF requires. Cells covered by a row span of
 * an earlier row are written as merged continuation cells.
 */
public class TableRender extends Render
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    private ParagraphRender mParaRender;
    private ListRender      mListRender;
    private ColorTable      mColorTable;
    private TableAttribute  mTable;
    private int             mItap;

    private RowAttribute    mRow;
    private int             mRowSlot;
    private Vector          mRowCells;      // CellAttribute of each cell written, null for a merged one
    private Vector          mRowSpans;      // columns of each cell written
    private int             mColumn;        // next free column of the row
    private int[]           mSpanLeft;      // rows still covered, per column
    private int[]           mSpanWidth;     // columns of the covering cell, at its first column
    private CellAttribute[] mSpanAttr;      // attributes of the covering cell, at its first column

    private CellAttribute   mCell;
    private int             mCellItems;

    public TableRender(ParagraphRender paraRender, ListRender listRender,
                       TmpOutputStream out, TableAttribute table, int itap, String locale)
    {
        mOut        = out;
        mParaRender = paraRender;
        mListRender = listRender;
        mColorTable = paraRender.getColorTable();
        mTable      = table;
        mItap       = itap;
        mLocale     = locale;

        int columns = Math.max(table.getColumnWidths().size(), 1);
        mSpanLeft  = new int[columns];
        mSpanWidth = new int[columns];
        mSpanAttr  = new CellAttribute[columns];
    }

    public int getItap()
    {
        return mItap;
    }

    /**
     * Tells if a cell is open, so that content goes into it.
     */
    public boolean inCell()
    {
        return mCell != null;
    }

    public void startRow(RowAttribute row)
    {
        mRow      = row;
        mRowCells = new Vector();
        mRowSpans = new Vector();
        mColumn   = 0;
        if (mItap == 1)
            mRowSlot = mOut.mark();
    }

    public void startCell(CellAttribute cell)
    {
        writeMergedCells();
        mCell = (cell == null) ? new CellAttribute() : cell;
        mCellItems = 0;
    }

    public void addParagraph(Paragraph para)
    {
        if (mCellItems++ > 0)
            print("\\par");
        mParaRender.render(para, mItap, mCell);
    }

    public void addList(List list)
    {
        if (mCellItems++ > 0)
            print("\\par");
        mListRender.render(list, mItap);
    }

    /**
     * Called before a nested table starts in the open cell: text before it
     * ends its paragraph.
     */
    public void startNestedTable()
    {
        if (mCellItems > 0)
            print("\\par");
        mCellItems++;
    }

    public void endCell()
    {
        if (mCellItems == 0)
            print(pardString());
        print(mItap == 1 ? "\\cell " : "\\nestcell ");

        int span = Math.max(mCell.getColSpan(), 1);
        if (mCell.getRowSpan() > 1 && mColumn < mSpanLeft.length)
        {
            mSpanLeft[mColumn]  = mCell.getRowSpan() - 1;
            mSpanWidth[mColumn] = span;
            mSpanAttr[mColumn]  = mCell;
        }
        mRowCells.addElement(mCell);
        mRowSpans.addElement(new Integer(span));
        mColumn += span;
        mCell = null;
    }

    public void endRow()
    {
        writeMergedCells();
        String rowDef = rowDefinition();
        if (mItap == 1)
        {
            mOut.startInsert(mRowSlot);
            print(rowDef);
            mOut.endInsert();
            println(rowDef + "\\row");
        }
        else
        {
            println("{\\*\\nesttableprops" + rowDef + "\\nestrow}{\\nonesttables\\par}");
        }
    }

    /**
     * Writes a continuation cell for each column at the current position
     * that a row span from an earlier row still covers.
     */
    private void writeMergedCells()
    {
        while (mColumn < mSpanLeft.length && mSpanLeft[mColumn] > 0)
        {
            int col = mColumn;
            mSpanLeft[col]--;
            print(pardString() + (mItap == 1 ? "\\cell " : "\\nestcell "));
            mRowCells.addElement(null);
            mRowSpans.addElement(new Integer(mSpanWidth[col]));
            mColumn += mSpanWidth[col];
        }
    }

    String pardString()
    {
        return (mItap == 1) ? "\\pard\\intbl " : "\\pard\\intbl\\itap" + mItap + " ";
    }

    private String rowDefinition()
    {
        StringBuffer sb = new StringBuffer("\\trowd\\trgaph108");
        sb.append("\\trleft").append(twips(mTable.getStartMargin()));
        if (mTable.getAlignment() == TableAttribute.ALIGN_CENTER)
            sb.append("\\trqc");
        else if (mTable.getAlignment() == TableAttribute.ALIGN_RIGHT ||
                 (mTable.getAlignment() == TableAttribute.ALIGN_END && !isBidiLocale()))
            sb.append("\\trqr");
        if (isBidiLocale() || mTable.getDirection() == TableAttribute.DIRECTION_RTL)
            sb.append("\\rtlrow");
        if (mRow != null && mRow.getRowHeight() > 0)
            sb.append("\\trrh").append(twips(mRow.getRowHeight()));

        Vector widths = mTable.getColumnWidths();
        float right = mTable.getStartMargin();
        int column = 0;
        for (int i = 0; i < mRowCells.size(); i++)
        {
            CellAttribute cell = (CellAttribute)mRowCells.elementAt(i);
            int span = ((Integer)mRowSpans.elementAt(i)).intValue();
            if (cell == null)
            {
                sb.append("\\clvmrg");
                cell = mSpanAttr[Math.min(column, mSpanAttr.length - 1)];
            }
            else if (cell.getRowSpan() > 1)
            {
                sb.append("\\clvmgf");
            }
            if (cell != null)
                sb.append(cellDefinition(cell));
            for (int c = column; c < column + span; c++)
            {
                right += (c < widths.size()) ? ((Float)widths.elementAt(c)).floatValue() : 72f;
            }
            column += span;
            sb.append("\\cellx").append(twips(right));
        }
        return sb.toString();
    }

    private String cellDefinition(CellAttribute cell)
    {
        StringBuffer sb = new StringBuffer();
        if (cell.getVerticalAlignment() == CellAttribute.VALIGN_MIDDLE)
            sb.append("\\clvertalc");
        else if (cell.getVerticalAlignment() == CellAttribute.VALIGN_BOTTOM)
            sb.append("\\clvertalb");
        else
            sb.append("\\clvertalt");
        border(sb, "\\clbrdrt", cell.getTopBorderType(), cell.getTopBorderWidth(), cell.getTopBorderColor());
        border(sb, "\\clbrdrl", cell.getStartBorderType(), cell.getStartBorderWidth(), cell.getStartBorderColor());
        border(sb, "\\clbrdrb", cell.getBottomBorderType(), cell.getBottomBorderWidth(), cell.getBottomBorderColor());
        border(sb, "\\clbrdrr", cell.getEndBorderType(), cell.getEndBorderWidth(), cell.getEndBorderColor());
        if (cell.getBackGroundColor() >= 0)
            sb.append("\\clcbpat").append(mColorTable.getColorNo(cell.getBackGroundColor()));
        return sb.toString();
    }

    private void border(StringBuffer sb, String side, int type, float width, int color)
    {
        if (type == Paragraph.BORDER_NONE || width <= 0)
            return;
        sb.append(side).append("\\brdrs\\brdrw").append(Math.max(twips(width), 1));
        if (color >= 0)
            sb.append("\\brdrcf").append(mColorTable.getColorNo(color));
    }
}
