/*
 * Implements FlowGenerator to build one UTF-8 HTML document from calls that add paragraphs, lists,
 * tables, headers and footers. Content is written first into temporary buffers: a body buffer,
 * which is held in memory or in a temp file when a system temp dir is set, plus separate buffers
 * for the pending header and footer. The three renderers share whichever buffer is current, and
 * setTmpOutputs switches it. Table, row and cell calls, and content inside them, go to the top of
 * an HTMLObjectStack when it is not empty. Calls run as open(), then content, then close(). close
 * writes the head with every collected CSS class, then the body, the last footer and the trailer,
 * and then resets locale, title and properties.
 */
package oracle.apps.xdo.flowgenerator.html;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.font.DefaultCharMap;
import oracle.apps.xdo.common.lang.LocaleUtil;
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
import oracle.apps.xdo.flowgenerator.chunks.Image;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;
import oracle.apps.xdo.flowgenerator.html.table.HTMLFTable;
import oracle.apps.xdo.flowgenerator.html.table.TableRender;
import oracle.apps.xdo.generator.pdf.PropsUtil;

public class HTMLGenerator implements FlowGenerator
{
    public final static String  RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

    /**
     * Section state: header and footer can be started only from the body and ended only back into
     * it, so they never nest.
     */
    final private static int S_IN_BODY   = 0;
    final private static int S_IN_HEADER = 1;
    final private static int S_IN_FOOTER = 2;
    private int                     mStatus;

    private HTMLObjectStack         mStack;

    private ParagraphRender         mParaRender;
    private TableRender             mTableRender;
    private ListRender              mListRender;

    private CSS                     mCSS;
    /**
     * Set by initDocument from the accessible setting. When true, styles go to a separate .css
     * file linked from the head instead of an inline style element.
     */
    private boolean                 mExternalizeCSS = false;

    private String                  EOL = "\r\n";

    private String                  mOutputFilePath;

    private OutputStream            mOut;
    private TmpWriter               mTmpOut;

    /**
     * The body buffer collects page content. The header buffer holds the latest header until the
     * next newPage prints it, and the footer buffer holds the latest footer until the next
     * startFooter or close.
     */
    private TmpWriter               mBodyOut;
    private TmpWriter               mHeaderOut;
    private TmpWriter               mFooterOut;
    private boolean                 mIsFirstPage;

    /**
     * True only when open(String) created the stream, so close() closes streams this class owns
     * and leaves a caller's stream open.
     */
    private boolean                 mCloseStreamWhenDone = false;

    private HTMLGenProps            mProps;
    private String                  mLocale;
    private String                  mDocumentTitle;

    /**
     * The last page info given to newPage(PageInfo). Because the body tag is written once at
     * close, only the final value sets the body background.
     */
    private PageInfo                mCurPageInfo;

    public HTMLGenerator()
    {
        initProperties();
    }

    /**
     * Called by the constructor and by close(), so settings from one document never carry into the
     * next. The locale falls back to "en-US".
     */
    private void initProperties()
    {
        mProps = new HTMLGenProps();
        mLocale = "en-US";
        mDocumentTitle = null;
        mStatus = S_IN_BODY;
        mCurPageInfo = null;

        mExternalizeCSS = false;
    }

    private void initDocument()
    {
        try
        {
            // With no temp dir the body stays in memory. Otherwise it goes to an "xdo*.tmp" file
            // in that dir, and if creating the file fails, generation falls back to memory instead
            // of stopping.
            if (mProps.mSystemTempDir == null)
            {
                mBodyOut = new TmpWriter("UTF-8");
                Logger.log("Use memory for temporary storage.", 1);
            }
            else
            {
                File tmpFile;

                tmpFile = TmpFile.createTmpFile("xdo", ".tmp", mProps.mSystemTempDir);
                mBodyOut = new TmpWriter(tmpFile, "UTF-8");
                Logger.log("Temporary file created: " + tmpFile.getPath(),
                           1);
            }
        }
        catch (java.io.IOException e)
        {
            Logger.log("Error happened when creating a temporary file.",
                       5);
            mBodyOut = new TmpWriter("UTF-8");
        }

        mTmpOut = mBodyOut;

        // In accessible mode CSS is externalized, so the CSS constructor tries to create its file
        // in mCSSDir right here. Properties must therefore be set before open().
        if (mProps.mAccessible)
        {
            mExternalizeCSS = true;
            mCSS = new CSS(mProps, mExternalizeCSS);
        }
        else
        {
            mExternalizeCSS = false;
            mCSS = new CSS(mProps, mExternalizeCSS);
        }

        // The paragraph renderer is handed to the table renderer, and the table renderer to the
        // list renderer. All three share mCSS, so one style string gets one class id across the
        // whole document.
        mParaRender = new ParagraphRender(mTmpOut, mProps, mCSS, mLocale);
        mTableRender =
                new TableRender(mTmpOut, mParaRender, mProps, mCSS, mLocale);
        mListRender =
                new ListRender(mTmpOut, mTableRender, mProps, mCSS, mLocale);

        mStack = new HTMLObjectStack(mParaRender, mTableRender, mListRender);

        mIsFirstPage = true;
    }

    // This makes a printing always written in UFT-8 encoding
    private void print(String pStr, OutputStream pStream)
    {
        try
        {
            // Always encodes as UTF-8 to match the charset declared in the head meta tag.
            pStream.write(pStr.getBytes("UTF-8"));
        }
        catch (java.io.IOException e)
        {
            Logger.log(e);
        }
    }

    private void println(String pStr, OutputStream pStream)
    {
        try
        {
            pStream.write(pStr.getBytes("UTF-8"));
            pStream.write(EOL.getBytes("UTF-8"));
        }
        catch (java.io.IOException e)
        {
            Logger.log(e);
        }
    }

    public void addParagraph(Paragraph pPara)
    {
        // With an empty stack the paragraph is rendered into the current buffer. Otherwise the
        // innermost open table takes it, for example a paragraph inside a cell.
        if (mStack.empty())
            mParaRender.render(pPara);
        else
            ((FlowGenerator) mStack.peek()).addParagraph(pPara);
    }

    public void addList(List pList)
    {
        if (mStack.empty())
            mListRender.render(pList);
        else
            ((FlowGenerator) mStack.peek()).addList(pList);
    }

    /**
     * Copies the pending header into the given writer by collecting its UTF-8 bytes and printing
     * them as text. It then closes and clears the header, so each header is printed once. If
     * mShowHeader is false, the header is neither printed nor released here; close() releases it.
     */
    private void printHeader(TmpWriter pStream)
    {
        if (mHeaderOut != null && mProps.mShowHeader)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try
            {
                mHeaderOut.outputTo(baos);
                pStream.print(baos.toString("UTF-8"));
                mHeaderOut.close();
                mHeaderOut = null;
            }
            catch (java.io.IOException e)
            {
                Logger.log(e);
            }
        }
    }

    /**
     * Used by close() to copy the final footer's bytes straight to the output stream.
     */
    private void printFooter(OutputStream pStream)
    {
        if (mFooterOut != null && mProps.mShowFooter)
        {
            try
            {
                mFooterOut.outputTo(pStream);
                mFooterOut.close();
                mFooterOut = null;
            }
            catch (java.io.IOException e)
            {
                Logger.log(e);
            }
        }
    }

    /**
     * Used by startFooter to flush the previous footer into the body at the point where the next
     * footer begins, so earlier footers are kept rather than dropped.
     */
    private void printFooter(TmpWriter pStream)
    {
        if (mFooterOut != null && mProps.mShowFooter)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try
            {
                mFooterOut.outputTo(baos);
                pStream.print(baos.toString("UTF-8"));
                mFooterOut.close();
                mFooterOut = null;
            }
            catch (java.io.IOException e)
            {
                Logger.log(e);
            }
        }
    }

    /**
     * HTML has no page breaks, so a new page means switching back to the body buffer and printing
     * the pending header there. For example, startHeader, text, endHeader, newPage puts that text
     * at this spot in the body. It also forces the state back to body.
     */
    public void newPage()
    {
        // html generator does not have concept of "page"
        // but prints header

        if (!mStack.empty())
            Logger.log("newPage() is called in the middle of table or list.",
                       5);

        setTmpOutputs(mBodyOut);
        printHeader(mBodyOut);

        mStatus = S_IN_BODY;
    }

    public void newPage(PageInfo pi)
    {
        // html generator does not have concept of "page"
        if (!mStack.empty())
            Logger.log("newPage() is called in the middle of table or list.",
                       5);

        mCurPageInfo = pi;
        newPage();
    }

    /**
     * Logs environment and settings only when level-1 logging is enabled.
     */
    private void debugOut()
    {
        if (Logger.isEnabled(1))
        {
            String jHome = System.getProperty("java.home");
            String fontDir = ConfigLocation.getXDOFontDir();
            String xdoTop = ConfigLocation.getXDOTOP();
            String path0 = ConfigLocation.getPath(0);
            String path2 =
                ConfigLocation.getPath(2);
            Properties props = mProps.getProperties();

            Logger.log("[ HTML GENERATOR ]---------------------------------------------",
                       1);
            Logger.log("XDO version   = Oracle XML Publisher 5.5.0",
                       1);
            Logger.log("java.home     = " + jHome, 1);
            Logger.log("XDO_TOP       = " + xdoTop, 1);
            Logger.log("Config Path   = " + path0, 1);
            Logger.log("Debug Cfg Path= " + path2, 1);
            Logger.log("Font dir      = " + fontDir, 1);
            Logger.log("Locale        = " + mLocale, 1);
            PropsUtil.log(props, " HTML GENERATOR PROPERTIES ");
        }
    }

    /**
     * The caller keeps ownership of pStream; close() writes to it but does not close it.
     */
    public void open(OutputStream pStream)
    {
        mOut = pStream;
        mCloseStreamWhenDone = false;

        mOutputFilePath = null;

        initDocument();
        debugOut();
    }

    /**
     * If the file cannot be opened, the IOException propagates before any buffer or renderer is
     * built.
     */
    public void open(String pFilePath)
        throws java.io.IOException
    {
        mOut = new BufferedOutputStream(new FileOutputStream(pFilePath));
        mCloseStreamWhenDone = true;

        mOutputFilePath = pFilePath;

        initDocument();
        debugOut();
    }

    /**
     * The head must list every CSS class used, and classes are only known once all content is
     * rendered. That is why the body is buffered and why the head is written first here, followed
     * by the body, the last footer and the trailer.
     */
    public void close()
    {
        if (!mStack.empty())
            Logger.log("close() is called in the middle of table or list.",
                       5);

        // print header
        try
        {
            try
            {
                printHTMLHeader(mOut);

                mTmpOut.outputTo(mOut);
                printFooter(mOut);
                printHTMLTrailer(mOut);

                // Output CSS if separate CSS is specified
                if (mExternalizeCSS)
                    mCSS.outputToTmpFile();
            }
            finally
            {
                try
                {
                    // Buffers are closed only after they have been copied out, and they and the stream are
                    // closed even when copying fails.
                    if (mBodyOut != null)
                    {
                        mBodyOut.close();
                        mBodyOut = null;
                    }

                    if (mHeaderOut != null)
                    {
                        mHeaderOut.close();
                        mHeaderOut = null;
                    }

                    if (mFooterOut != null)
                    {
                        mFooterOut.close();
                        mFooterOut = null;
                    }

                }
                finally
                {
                    if (mCloseStreamWhenDone)
                        mOut.close();
                }
            }
        }
        catch (java.io.IOException e)
        {
            Logger.log(e);
        }

        // After close, properties, locale and title are back to defaults, so setProperties and
        // setLocale must be called again before the next open.
        initProperties();
    }

    /**
     * The XML prolog, DOCTYPE and xmlns are written only for the xhtml type. A bidi locale adds
     * dir="rtl", and lang is added only in accessible mode.
     */
    private void printHTMLHeader(OutputStream pStream)
    {
        if (HTMLGenProps.TYPE_XHTML.equals(mProps.mOutputType))
        {
            println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", pStream);
            println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\"",
                    pStream);
            println("    \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">",
                    pStream);
        }

        print("<html", pStream);

        if (LocaleUtil.isBidi(mLocale))
            print(" dir=\"rtl\"", pStream);

        // Set language according to locale
        if (mProps.mAccessible)
            print(" lang=\"" + mLocale + "\"", pStream);

        if (HTMLGenProps.TYPE_XHTML.equals(mProps.mOutputType))
            println(" xmlns=\"http://www.w3.org/1999/xhtml\">", pStream);
        else
            println(">", pStream);

        println("<!-- Generated by Oracle XML Publisher 5.5.0 -->", pStream);
        println("<head>", pStream);
        println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>",
                pStream);

        if (mDocumentTitle != null)
        {
            // Smart quotes are mapped before escaping, and the mapped title is stored back in
            // mDocumentTitle.
            if (mProps.mReplaceSmartQuotes == true)
            {
                DefaultCharMap mapper = new DefaultCharMap();

                mDocumentTitle = mapper.map(mDocumentTitle);
            }

            println("<title>" + mParaRender.escape(mDocumentTitle, true) +
                    "</title>", pStream);
        }
        else
        {
            println("<title></title>", pStream);
        }

        // The externalized form links to the URI built by CSS. The inline form writes one ".cN
        // {style}" rule per collected style, in the order the styles were first seen.
        if (mExternalizeCSS)
        {
            println("<link rel=\"stylesheet\" type=\"text/css\" charset=\"UTF-8\" href=\"" +
                    mCSS.getCSSURI() + "\"/>", pStream);
        }
        else
        {
            println("<style type=\"text/css\" id=\"internalStyle\">", pStream);
            mCSS.outputTo(pStream, "UTF-8");
            println("</style>", pStream);
        }

        println("</head>", pStream);

        // set background color of the body
        StringBuffer sb = new StringBuffer();

        // Only a non-negative color is written. With both a color and an image set, the style
        // holds the background-color followed by background-image and a centered top position.
        if (mCurPageInfo != null)
        {
            int color = mCurPageInfo.getBackgroundColor();
            Image image = mCurPageInfo.getBackgroundImage();

            if (color >= 0)
                sb.append("background-color:" + mParaRender.colorString(color) +
                          ";");

            if (image != null)
                sb.append("background-image: url('" + image.getURI() +
                          "');background-position: center top;");
        }

        println("<body" + mParaRender.styleString(sb) + ">", pStream);
    }

    private void printHTMLTrailer(OutputStream pStream)
    {
        println("</body>", pStream);
        println("</html>", pStream);
    }

    public void setLocale(String pLocale)
    {
        mLocale = pLocale;
    }

    public void setProperties(Properties pProps)
    {
        mProps.setProperties(pProps);
    }

    public void setDocumentTitle(String pTitle)
    {
        mDocumentTitle = pTitle;
    }

    public void setDefaultTabWidth(float pWidth)
    {
    }

    /**
     * Passes -1 as the color.
     */
    public Font getFont(String pFamilyName, int pStyle, float pSize,
                        int pEncoding)
    {
        return getFont(pFamilyName, pStyle, pSize, pEncoding, -1);
    }

    public Font getFont(String pFamilyName, int pStyle, float pSize,
                        int pEncoding, int pColor)
    {
        // The family name "fallback", in any letter case, is replaced by Arial.
        if (pFamilyName.equalsIgnoreCase("fallback"))
            pFamilyName = "Arial";

        return new Font(pFamilyName, pStyle, pSize, pEncoding, pColor);
    }

    /**
     * A top-level table becomes an HTMLFTable, which writes into the current buffer, receives the
     * stack and is pushed. A nested table is passed to the current top of the stack.
     */
    public void startTable(TableAttribute pTable)
    {
        if (mStack.empty())
        {
            HTMLFTable nt = new HTMLFTable(pTable, mTmpOut, mStack);

            mStack.push(nt);
        }
        else
            ((FlowGenerator) mStack.peek()).startTable(pTable);
    }

    public void endTable()
    {
        if (mStack.empty())
        {
            Logger.log("Table structure is not correct. startTable()/endTable() does not match.",
                       5);
        }
        else
            ((FlowGenerator) mStack.peek()).endTable();
    }

    public void startRow()
    {
        startRow(null);
    }

    /**
     * Row and cell calls are only forwarded. With no open table they are logged and dropped.
     */
    public void startRow(RowAttribute pRow)
    {
        if (mStack.empty())
            Logger.log("Table structure is not correct. startTable() called without startTable().",
                       5);
        else
        {
            ((FlowGenerator) mStack.peek()).startRow(pRow);
        }

    }

    public void endRow()
    {
        if (mStack.empty())
        {
            Logger.log("Table structure is not correct. endRow() called without startTable().",
                       5);
        }
        else
            ((FlowGenerator) mStack.peek()).endRow();
    }

    public void startCell(CellAttribute pCell)
    {
        if (mStack.empty())
            Logger.log("Table structure is not correct. startCell() called without startTable().",
                       5);
        else
        {
            ((FlowGenerator) mStack.peek()).startCell(pCell);
        }

    }

    public void endCell()
    {
        if (mStack.empty())
            Logger.log("Table structure is not correct. startCell() called without startTable().",
                       5);
        else
            ((FlowGenerator) mStack.peek()).endCell();
    }

    /**
     * All three renderers must point at the same buffer; one left behind would write its output
     * into the wrong section.
     */
    private void setTmpOutputs(TmpWriter pOutput)
    {
        mTmpOut = pOutput;
        mParaRender.setOutput(mTmpOut);
        mTableRender.setOutput(mTmpOut);
        mListRender.setOutput(mTmpOut);
    }

    /**
     * Allowed only from the body. A header not yet printed is closed and discarded, so if two
     * headers are defined before a newPage, only the second is printed.
     */
    public void startHeader()
    {
        if (mStatus != S_IN_BODY)
        {
            Logger.log("start header / end header does not match.",
                       5);
            return;
        }

        if (mHeaderOut != null)
        {
            try
            {
                mHeaderOut.close();
            }
            catch (java.io.IOException e)
            {
                Logger.log(e);
            }
        }

        mHeaderOut = new TmpWriter("UTF-8");

        mStatus = S_IN_HEADER;

        setTmpOutputs(mHeaderOut);
    }

    public void endHeader()
    {
        if (mStatus != S_IN_HEADER)
        {
            Logger.log("start header / end header does not match.",
                       5);
            return;
        }

        mStatus = S_IN_BODY;
        setTmpOutputs(mBodyOut);
    }

    /**
     * An empty start/end pair replaces the pending header with an empty buffer, so the next
     * newPage prints nothing.
     */
    public void clearHeader()
    {
        // <h:header>
        // </h:header>
        // in fo equals to clearing header
        startHeader();
        endHeader();
    }

    /**
     * Unlike a header, the previous footer is not discarded. It is flushed into the body at the
     * current position before the new footer buffer replaces it.
     */
    public void startFooter()
    {
        if (mStatus != S_IN_BODY)
        {
            Logger.log("start footer / end footer does not match.",
                       5);
            return;
        }

        if (mFooterOut != null)
            printFooter(mBodyOut);

        mFooterOut = new TmpWriter("UTF-8");

        mStatus = S_IN_FOOTER;

        setTmpOutputs(mFooterOut);
    }

    public void endFooter()
    {
        if (mStatus != S_IN_FOOTER)
        {
            Logger.log("start footer / end footer does not match.",
                       5);
            return;
        }

        mStatus = S_IN_BODY;
        setTmpOutputs(mBodyOut);
    }

    /**
     * Flushes any earlier footer into the body and leaves an empty one, so close() adds no footer.
     */
    public void clearFooter()
    {
        // <h:footer>
        // </h:footer>
        // in fo equals to clearing footer
        startFooter();
        endFooter();
    }
}
