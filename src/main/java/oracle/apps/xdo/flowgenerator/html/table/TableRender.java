package oracle.apps.xdo.flowgenerator.html.table;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;
import oracle.apps.xdo.flowgenerator.html.CSS;
import oracle.apps.xdo.flowgenerator.html.HTMLGenProps;
import oracle.apps.xdo.flowgenerator.html.ParagraphRender;

/**
 * Writes the markup of tables: <table> with its <col> widths, rows and cells. It keeps no state
 * of its own about a table, so one renderer serves nested tables and the layout tables of lists;
 * the open table (HTMLFTable) keeps the state.
 * <p>
 * With every column width known the table gets a fixed layout and its total width, so the
 * columns keep the widths of the layout. In accessible mode the table gets its summary, and
 * column and row header cells become <th scope="col"> and <th scope="row">.
 */
public class TableRender
{
    public final static String  RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html.table");

    private TmpWriter           mOut;
    private ParagraphRender     mParaRender;
    private HTMLGenProps        mProps;
    private CSS                 mCSS;
    private String              mLocale;

    public TableRender(TmpWriter pOut, ParagraphRender pParaRender, HTMLGenProps pProps,
                       CSS pCSS, String pLocale)
    {
        mOut = pOut;
        mParaRender = pParaRender;
        mProps = pProps;
        mCSS = pCSS;
        mLocale = pLocale;
    }

    public void setOutput(TmpWriter pOut)
    {
        mOut = pOut;
    }

    public ParagraphRender getParagraphRender()
    {
        return mParaRender;
    }

    private boolean isRTL(TableAttribute pTable)
    {
        if (pTable.getDirection() == TableAttribute.DIRECTION_RTL)
            return true;
        if (pTable.getDirection() == TableAttribute.DIRECTION_LTR)
            return false;
        return mParaRender.isBidi();
    }

    /**
     * Opens a table. Margins and spacing are in points; a column width of 0 or less is left to
     * the browser.
     */
    public void startTable(TableAttribute pTable)
    {
        boolean rtl = isRTL(pTable);
        Vector widths = pTable.getColumnWidths();

        float total = 0;
        boolean fixed = widths.size() > 0;
        for (int i = 0; i < widths.size(); i++)
        {
            float w = ((Float) widths.elementAt(i)).floatValue();
            if (w <= 0)
                fixed = false;
            total += w;
        }

        StringBuffer css = new StringBuffer();
        if (rtl != mParaRender.isBidi())
            css.append(rtl ? "direction:rtl;" : "direction:ltr;");
        css.append("border-collapse:collapse;");
        if (fixed)
            css.append("table-layout:fixed;width:" + ParagraphRender.pt(total) + ";");
        css.append("margin-top:" + ParagraphRender.pt(pTable.getSpaceBefore()) + ";");
        css.append("margin-bottom:" + ParagraphRender.pt(pTable.getSpaceAfter()) + ";");

        // Alignment codes: 0 start, 1 end, 2 center, 3 right.
        String start = ParagraphRender.pt(pTable.getStartMargin());
        String left = rtl ? "auto" : start;
        String right = rtl ? start : "auto";
        switch (pTable.getAlignment())
        {
        case TableAttribute.ALIGN_END:
            left = rtl ? "0pt" : "auto";
            right = rtl ? "auto" : "0pt";
            break;
        case TableAttribute.ALIGN_CENTER:
            left = "auto";
            right = "auto";
            break;
        case TableAttribute.ALIGN_RIGHT:
            left = "auto";
            right = "0pt";
            break;
        default:
        }
        css.append("margin-left:" + left + ";margin-right:" + right + ";");

        StringBuffer tag = new StringBuffer("<table");
        tag.append(mParaRender.styleString(css));
        if (mProps.mAccessible && pTable.getSummary() != null)
            tag.append(" summary=\"" + mParaRender.escape(pTable.getSummary(), true) + "\"");
        tag.append(" cellspacing=\"0\" cellpadding=\"0\">");
        mOut.println(tag.toString());

        for (int i = 0; i < widths.size(); i++)
        {
            float w = ((Float) widths.elementAt(i)).floatValue();
            StringBuffer colCSS = new StringBuffer();
            if (w > 0)
                colCSS.append("width:" + ParagraphRender.pt(w) + ";");
            mOut.println("<col" + mParaRender.styleString(colCSS) + "/>");
        }
    }

    public void endTable()
    {
        mOut.println("</table>");
    }

    /**
     * The row height of the layout is kept as the row's least height.
     */
    public void startRow(RowAttribute pRow)
    {
        StringBuffer css = new StringBuffer();
        if (pRow != null && pRow.getRowHeight() > 0)
            css.append("height:" + ParagraphRender.pt(pRow.getRowHeight()) + ";");
        mOut.println("<tr" + mParaRender.styleString(css) + ">");
    }

    public void endRow()
    {
        mOut.println("</tr>");
    }

    /**
     * The element of a cell: th for header cells in accessible mode, else td.
     */
    private String cellTag(CellAttribute pCell)
    {
        if (mProps.mAccessible &&
            (pCell.getType() == CellAttribute.TYPE_COLUMN_HEADER ||
             pCell.getType() == CellAttribute.TYPE_ROW_HEADER))
            return "th";
        return "td";
    }

    public void startCell(CellAttribute pCell)
    {
        boolean rtl = mParaRender.isBidi();
        StringBuffer css = new StringBuffer();

        // The paragraphs of a cell carry their own margins from the cell's edges.
        css.append("padding:0pt;");
        switch (pCell.getVerticalAlignment())
        {
        case CellAttribute.VALIGN_MIDDLE:
            css.append("vertical-align:middle;");
            break;
        case CellAttribute.VALIGN_BOTTOM:
            css.append("vertical-align:bottom;");
            break;
        default:
            css.append("vertical-align:top;");
        }
        if (pCell.getBackGroundColor() >= 0)
            css.append("background-color:" + mParaRender.colorString(pCell.getBackGroundColor()) + ";");

        mParaRender.borderStyle(css, "border-top", pCell.getTopBorderType(),
                                pCell.getTopBorderWidth(), pCell.getTopBorderColor());
        mParaRender.borderStyle(css, "border-bottom", pCell.getBottomBorderType(),
                                pCell.getBottomBorderWidth(), pCell.getBottomBorderColor());
        mParaRender.borderStyle(css, rtl ? "border-right" : "border-left", pCell.getStartBorderType(),
                                pCell.getStartBorderWidth(), pCell.getStartBorderColor());
        mParaRender.borderStyle(css, rtl ? "border-left" : "border-right", pCell.getEndBorderType(),
                                pCell.getEndBorderWidth(), pCell.getEndBorderColor());

        String tag = cellTag(pCell);
        StringBuffer sb = new StringBuffer("<" + tag);
        if (tag.equals("th"))
            sb.append(pCell.getType() == CellAttribute.TYPE_COLUMN_HEADER ? " scope=\"col\""
                                                                          : " scope=\"row\"");
        if (pCell.getColSpan() > 1)
            sb.append(" colspan=\"" + pCell.getColSpan() + "\"");
        if (pCell.getRowSpan() > 1)
            sb.append(" rowspan=\"" + pCell.getRowSpan() + "\"");
        sb.append(mParaRender.styleString(css));
        sb.append(">");
        mOut.println(sb.toString());
    }

    public void endCell(CellAttribute pCell)
    {
        mOut.println("</" + cellTag(pCell) + ">");
    }
}
