package oracle.apps.xdo.flowgenerator.html;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.ListItem;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;
import oracle.apps.xdo.flowgenerator.html.table.TableRender;

/**
 * Writes a list as a layout table of two columns, one row per item: the label in the first
 * column and the body paragraphs in the second, both at the top of the row. The label column is
 * as wide as the distance from the list's start to the body's start in the layout (18pt when
 * that is not known), so labels and bodies line up as in the paged output.
 */
public class ListRender
{
    public final static String  RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

    // Label column width when the body start is not known (a quarter inch).
    private final static float  DEFAULT_LABEL_WIDTH = 18f;

    private TmpWriter           mOut;
    private TableRender         mTableRender;
    private HTMLGenProps        mProps;
    private CSS                 mCSS;
    private String              mLocale;

    public ListRender(TmpWriter pOut, TableRender pTableRender, HTMLGenProps pProps,
                      CSS pCSS, String pLocale)
    {
        mOut = pOut;
        mTableRender = pTableRender;
        mProps = pProps;
        mCSS = pCSS;
        mLocale = pLocale;
    }

    /**
     * The table renderer writes to the same output, so HTMLGenerator switches both.
     */
    public void setOutput(TmpWriter pOut)
    {
        mOut = pOut;
    }

    public void render(List pList)
    {
        Vector items = pList.getListItems();
        if (items.isEmpty())
            return;

        ParagraphRender paraRender = mTableRender.getParagraphRender();

        TableAttribute table = new TableAttribute();
        table.setSpaceBefore(pList.getSpaceBefore());
        table.setSpaceAfter(pList.getSpaceAfter());
        table.setStartMargin(pList.getStartMargin());
        table.setEndMargin(pList.getEndMargin());
        table.setDirection(pList.getDirection());
        table.setSummary("");
        table.setColumnWidth(labelWidth(pList));
        // the body column takes the rest
        table.setColumnWidth(-1f);

        mTableRender.startTable(table);

        for (int i = 0; i < items.size(); i++)
        {
            ListItem item = (ListItem) items.elementAt(i);
            CellAttribute cell = new CellAttribute();

            mTableRender.startRow(new RowAttribute());

            mTableRender.startCell(cell);
            if (item.getListLabel() != null)
                paraRender.render(item.getListLabel(), false);
            mTableRender.endCell(cell);

            mTableRender.startCell(cell);
            Vector body = item.getListBody();
            for (int p = 0; p < body.size(); p++)
                paraRender.render((Paragraph) body.elementAt(p), false);
            mTableRender.endCell(cell);

            mTableRender.endRow();
        }

        mTableRender.endTable();
    }

    /**
     * The start margin of the first body paragraph less the list's start margin.
     */
    private float labelWidth(List pList)
    {
        Vector items = pList.getListItems();
        for (int i = 0; i < items.size(); i++)
        {
            Vector body = ((ListItem) items.elementAt(i)).getListBody();
            if (!body.isEmpty())
            {
                float width = ((Paragraph) body.elementAt(0)).getStartMargin() -
                              pList.getStartMargin();
                if (width > 0)
                    return width;
            }
        }
        return DEFAULT_LABEL_WIDTH;
    }
}
