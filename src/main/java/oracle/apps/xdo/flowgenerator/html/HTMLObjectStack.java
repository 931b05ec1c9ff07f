package oracle.apps.xdo.flowgenerator.html;

import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.html.table.TableRender;

/**
 * The open tables of an HTML document, innermost on top. HTMLGenerator pushes a top-level table;
 * an open table pushes the tables nested in its cells, and each table pops itself at its end.
 * The stack also carries the document's three renderers, so a nested table writes with the same
 * renderers (and the same output and CSS table) as the document.
 */
public class HTMLObjectStack extends Stack
{
    public final static String  RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

    private ParagraphRender     mParaRender;
    private TableRender         mTableRender;
    private ListRender          mListRender;

    public HTMLObjectStack(ParagraphRender pParaRender, TableRender pTableRender,
                           ListRender pListRender)
    {
        mParaRender = pParaRender;
        mTableRender = pTableRender;
        mListRender = pListRender;
    }

    public ParagraphRender getParagraphRender()
    {
        return mParaRender;
    }

    public TableRender getTableRender()
    {
        return mTableRender;
    }

    public ListRender getListRender()
    {
        return mListRender;
    }
}
