/*
 * Builds one RTF document from calls made in order: open() sets up a body stream and empty font
 * and colour tables, then newPage(), paragraphs, lists and table events follow, and close() comes
 * last. Paragraphs and lists go to the paragraph and list renderers or, while tables are open, to
 * the innermost TableRender on a stack. Header and footer content is captured in streams of its
 * own and spliced into the body by the next newPage(). close() writes the RTF preamble, both
 * tables, title and revision flags, then the body, and removes any temporary file.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.FlowGenerator;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.PageInfo;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.common.TmpOutputStream;

/**
 * Flow generator producing RTF. The body is kept in a temporary stream (a
 * file in system-temp-dir when that is set); the font and colour tables,
 * known only when all content is rendered, are written ahead of it at
 * close(). Each page info starts a section with its page size, margins,
 * columns and the header and footer given before it.
 */
public class RTFGenerator implements FlowGenerator
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    private RTFGenProps     mProps;
    private String          mLocale;
    private String          mDocumentTitle;
    /**
     * In points; close() writes it as \deftab in twips only when above zero, so 36 gives
     * \deftab720.
     */
    private float           mDefaultTabWidth;

    private OutputStream    mOut;
    // Only a stream opened here on a file is closed by close(); the caller's own stays open.
    private boolean         mCloseStreamWhenDone;
    /**
     * Set when a temporary file is created in the configured directory; close() deletes it.
     */
    private File            mTmpFile;
    private TmpOutputStream mBodyOut;
    /**
     * Pending header and footer, null when none; the next newPage() writes them into the body and
     * clears them.
     */
    private TmpOutputStream mHeaderOut;
    private TmpOutputStream mFooterOut;
    /**
     * The stream the renderers currently write to; startTable() and endTable() also write table
     * markup here.
     */
    private TmpOutputStream mCurOut;

    private FontTable       mFontTable;
    private ColorTable      mColorTable;
    private ParagraphRender mParaRender;
    private ListRender      mListRender;
    /**
     * TableRender objects of the open tables, innermost on top; size() + 1 is the nesting level
     * given to a new table.
     */
    private Stack           mTables;

    /**
     * The first section is written without the \sect that ends a previous one.
     */
    private boolean         mIsFirstPage;
    /**
     * Last page info given to newPage(PageInfo), reused by newPage().
     */
    private PageInfo        mCurPageInfo;

    public RTFGenerator()
    {
        mProps  = new RTFGenProps();
        mLocale = "en-US";
    }

    public void setProperties(Properties props)
    {
        mProps.setProperties(props);
    }

    public void setLocale(String locale)
    {
        mLocale = locale;
    }

    public void setDocumentTitle(String title)
    {
        mDocumentTitle = title;
    }

    public void setDefaultTabWidth(float width)
    {
        mDefaultTabWidth = width;
    }

    public Font getFont(String family, int style, float size, int color)
    {
        // Passes -1 as the background colour.
        return getFont(family, style, size, color, -1);
    }

    public Font getFont(String family, int style, float size, int color, int bgColor)
    {
        return new Font(family, style, size, color, bgColor);
    }

    public void open(OutputStream out)
    {
        mOut = out;
        mCloseStreamWhenDone = false;
        initDocument();
    }

    public void open(String filename) throws IOException
    {
        mOut = new BufferedOutputStream(new FileOutputStream(filename));
        mCloseStreamWhenDone = true;
        initDocument();
    }

    private void initDocument()
    {
        mBodyOut = null;
        // When no directory is set or the temporary file cannot be opened, the failure is only
        // logged and the body uses a TmpOutputStream created without a file.
        if (mProps.mSystemTempDir != null)
        {
            try
            {
                mTmpFile = TmpFile.createTmpFile("xdo", ".tmp", mProps.mSystemTempDir);
                mBodyOut = new TmpOutputStream(mTmpFile);
            }
            catch (IOException e)
            {
                Logger.log(e);
            }
        }
        if (mBodyOut == null)
            mBodyOut = new TmpOutputStream();

        // Everything is reset here, so each open() starts a new document with empty font and
        // colour numbering.
        mFontTable   = new FontTable();
        mColorTable  = new ColorTable();
        mTables      = new Stack();
        mHeaderOut   = null;
        mFooterOut   = null;
        mIsFirstPage = true;
        mCurPageInfo = null;
        setOutput(mBodyOut);
    }

    /**
     * Points the renderers at another stream: the body, a header or a footer.
     */
    private void setOutput(TmpOutputStream out)
    {
        mCurOut     = out;
        // The renderers are bound to one stream, so they are recreated on each switch; the font
        // and colour tables stay shared, so numbers used in headers and footers match the tables
        // written at close().
        mParaRender = new ParagraphRender(mFontTable, mColorTable, out, mProps, mLocale);
        mListRender = new ListRender(mParaRender, out, mLocale);
    }

    public void close()
    {
        // Only logged; the document is still finished.
        if (!mTables.empty())
            Logger.log("close() is called in the middle of table.", 5);
        try
        {
            TmpOutputStream head = new TmpOutputStream();
            // \deff0 makes font 0, the first family registered while rendering, the default font.
            head.print("{\\rtf1\\ansi\\ansicpg1252\\uc1\\deff0");
            if (mDefaultTabWidth > 0)
                head.print("\\deftab" + Math.round(mDefaultTabWidth * 20f));
            head.println("");
            mFontTable.outputTo(head);
            mColorTable.outputTo(head);
            if (mDocumentTitle != null)
                head.println("{\\info{\\title " + mParaRender.escape(mDocumentTitle) + "}}");
            // The revision flags have no line break after them and end up directly before the body
            // text.
            if (mProps.mTrackChanges)
                head.print("\\revisions");
            if (mProps.mProtectTrackedChanges)
                head.print("\\revprot");
            head.outputTo(mOut);
            head.close();

            // This brace closes the group opened by {\rtf1 in the head, so the body must be
            // written after the head.
            mBodyOut.print("}");
            mBodyOut.outputTo(mOut);
            mOut.flush();
        }
        catch (IOException e)
        {
            Logger.log(e);
        }
        finally
        {
            try
            {
                // The nested finally closes the body stream even when closing the output stream
                // throws.
                try
                {
                    if (mCloseStreamWhenDone)
                        mOut.close();
                }
                finally
                {
                    mBodyOut.close();
                }
            }
            catch (IOException e)
            {
                Logger.log(e);
            }
            if (mTmpFile != null)
            {
                mTmpFile.delete();
                mTmpFile = null;
            }
        }
    }

    public void newPage()
    {
        // Before any page info has been given, mCurPageInfo is null and the section gets no size,
        // margin or column settings.
        newPage(mCurPageInfo);
    }

    /**
     * Starts a section: a section break after the first page, then the page
     * geometry, the columns, and the pending header and footer.
     */
    public void newPage(PageInfo pi)
    {
        if (!mTables.empty())
            Logger.log("newPage() is called in the middle of table.", 5);
        // Content after a section break always goes to the body, even if a header or footer was
        // not ended.
        setOutput(mBodyOut);

        StringBuffer sb = new StringBuffer(mIsFirstPage ? "\\sectd" : "\\sect\\sectd");
        sb.append("\\sbkpage");
        if (pi != null)
        {
            mCurPageInfo = pi;
            // Points are converted to twips, so a 612 by 792 point page gives
            // \pgwsxn12240\pghsxn15840.
            sb.append("\\pgwsxn").append(twips(pi.getWidth()))
              .append("\\pghsxn").append(twips(pi.getHeight()))
              .append("\\margtsxn").append(twips(pi.getTopMargin()))
              .append("\\margbsxn").append(twips(pi.getBottomMargin()))
              .append("\\marglsxn").append(twips(pi.getStartMargin()))
              .append("\\margrsxn").append(twips(pi.getEndMargin()));
            // One column is the RTF default, so \cols is written only for two or more.
            if (pi.getColumnCount() > 1)
                sb.append("\\cols").append(pi.getColumnCount())
                  .append("\\colsx").append(twips(pi.getColumnGap()));
        }
        mBodyOut.println(sb.toString());
        mIsFirstPage = false;

        // The header and footer are written right after the section properties so that they belong
        // to this section; clearing them afterwards means each is written once only.
        writeHeaderFooter("\\header", mHeaderOut);
        writeHeaderFooter("\\footer", mFooterOut);
        mHeaderOut = null;
        mFooterOut = null;
    }

    private void writeHeaderFooter(String kind, TmpOutputStream buf)
    {
        if (buf == null)
            return;
        try
        {
            mBodyOut.print("{" + kind + " ");
            buf.outputTo(mBodyOut);
            mBodyOut.println("}");
            // The buffer is closed once its content has been copied into the body.
            buf.close();
        }
        catch (IOException e)
        {
            Logger.log(e);
        }
    }

    /**
     * For example, 0.5 points gives 10 twips.
     */
    private static int twips(float points)
    {
        return Math.round(points * 20f);
    }

    public void addParagraph(Paragraph paragraph)
    {
        // Inside a table, the innermost table puts the paragraph into its open cell and adds \par
        // between items of one cell.
        if (mTables.empty())
            mParaRender.render(paragraph, 0, null);
        else
            ((TableRender)mTables.peek()).addParagraph(paragraph);
    }

    public void addList(List list)
    {
        if (mTables.empty())
            mListRender.render(list, 0);
        else
            ((TableRender)mTables.peek()).addList(list);
    }

    public void startTable(TableAttribute table)
    {
        // A nested table first ends any text paragraph in the enclosing cell; a top-level table
        // writes its space before as a separate paragraph.
        if (!mTables.empty())
            ((TableRender)mTables.peek()).startNestedTable();
        else if (table.getSpaceBefore() > 0)
        {
            mParaRender.renderMarginParagraph(table.getSpaceBefore(), 0);
            mCurOut.println("\\par");
        }
        // The level is 1 for a top-level table and 2 for one nested in it, and selects \cell or
        // \nestcell markup.
        mTables.push(new TableRender(mParaRender, mListRender, mCurOut, table,
                                     mTables.size() + 1, mLocale));
    }

    public void endTable()
    {
        if (mTables.empty())
        {
            // An unmatched endTable() is logged and otherwise ignored.
            Logger.log("Table structure is not correct. startTable()/endTable() does not match.", 5);
            return;
        }
        mTables.pop();
        // What follows a table goes into a paragraph of the enclosing level.
        if (mTables.empty())
            mCurOut.println("\\pard\\plain ");
        else
            mCurOut.print(((TableRender)mTables.peek()).pardString());
    }

    public void startRow(RowAttribute row)
    {
        if (mTables.empty())
            Logger.log("Table structure is not correct. startRow() called without startTable().", 5);
        else
            ((TableRender)mTables.peek()).startRow(row);
    }

    public void endRow()
    {
        if (mTables.empty())
            Logger.log("Table structure is not correct. endRow() called without startTable().", 5);
        else
            ((TableRender)mTables.peek()).endRow();
    }

    public void startCell(CellAttribute cell)
    {
        if (mTables.empty())
            Logger.log("Table structure is not correct. startCell() called without startTable().", 5);
        else
            ((TableRender)mTables.peek()).startCell(cell);
    }

    public void endCell()
    {
        if (mTables.empty())
            Logger.log("Table structure is not correct. endCell() called without startTable().", 5);
        else
            ((TableRender)mTables.peek()).endCell();
    }

    public void startHeader()
    {
        // A second startHeader() before newPage() discards the header captured earlier.
        mHeaderOut = new TmpOutputStream();
        setOutput(mHeaderOut);
    }

    public void endHeader()
    {
        // The captured header stays pending until the next newPage().
        setOutput(mBodyOut);
    }

    public void startFooter()
    {
        mFooterOut = new TmpOutputStream();
        setOutput(mFooterOut);
    }

    public void endFooter()
    {
        setOutput(mBodyOut);
    }
}
