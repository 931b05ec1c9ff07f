package oracle.apps.xdo.flowgenerator.html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.DefaultCharMap;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.common.image.PNGImageEncoder;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.chunks.Chunk;
import oracle.apps.xdo.flowgenerator.chunks.Comment;
import oracle.apps.xdo.flowgenerator.chunks.Image;
import oracle.apps.xdo.flowgenerator.chunks.LinkDest;
import oracle.apps.xdo.flowgenerator.chunks.LinkSrc;
import oracle.apps.xdo.flowgenerator.chunks.LinkURI;
import oracle.apps.xdo.flowgenerator.chunks.Text;
import oracle.apps.xdo.flowgenerator.chunks.TextField;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;

/**
 * Writes a paragraph as a <p> element, or as <h1>..<h6> when it has a header level. Its spacing,
 * margins, indent, alignment, line height, borders and direction, and the font of each text run,
 * become CSS classes (see CSS), so the elements carry class="cN" and no style attribute.
 * <p>
 * HTML output is one page, so page numbers, page totals and page references print nothing.
 * A text chunk without a font holds markup that the generator made itself (an <iframe> or an
 * <embed>) and is written as it is; all other text is escaped.
 */
public class ParagraphRender
{
    public final static String  RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

    private TmpWriter           mOut;
    private HTMLGenProps        mProps;
    private CSS                 mCSS;
    private String              mLocale;
    private boolean             mBidi;
    private DefaultCharMap      mCharMap;

    // The text run being collected: adjacent text chunks in the same font share one <span>.
    private StringBuffer        mSpanStyle;
    private StringBuffer        mSpanText;

    // Links opened in the current paragraph and not yet closed; they are closed at its end so the
    // markup stays well-formed.
    private int                 mOpenLinks;

    public ParagraphRender(TmpWriter pOut, HTMLGenProps pProps, CSS pCSS, String pLocale)
    {
        mOut = pOut;
        mProps = pProps;
        mCSS = pCSS;
        mLocale = pLocale;
        mBidi = LocaleUtil.isBidi(pLocale);
        mCharMap = new DefaultCharMap();
        mSpanStyle = new StringBuffer();
        mSpanText = new StringBuffer();
    }

    public void setOutput(TmpWriter pOut)
    {
        mOut = pOut;
    }

    /**
     * Tells if the document's locale is written right to left.
     */
    public boolean isBidi()
    {
        return mBidi;
    }

    public void render(Paragraph pPara)
    {
        render(pPara, true);
    }

    /**
     * With pWithMargins false the start and end margins are left out: a list gives its labels and
     * bodies their place with the columns of its layout table.
     */
    public void render(Paragraph pPara, boolean pWithMargins)
    {
        int level = pPara.getHeaderLevel();
        String tag = (level >= 1 && level <= 6) ? "h" + level : "p";

        StringBuffer css = new StringBuffer();
        paragraphStyle(pPara, pWithMargins, css);

        mOut.print("<" + tag + styleString(css) + ">");

        mOpenLinks = 0;
        Vector contents = pPara.getContents();
        for (int i = 0; i < contents.size(); i++)
            renderChunk((Chunk) contents.elementAt(i));
        flushSpan();

        while (mOpenLinks > 0)
        {
            mOut.print("</a>");
            mOpenLinks--;
        }

        mOut.println("</" + tag + ">");
    }

    private void paragraphStyle(Paragraph pPara, boolean pWithMargins, StringBuffer pCSS)
    {
        // Direction 1 is right to left, 0 left to right; anything else follows the locale.
        boolean rtl = mBidi;
        if (pPara.getDirection() == Paragraph.DIRECTION_RTL)
            rtl = true;
        else if (pPara.getDirection() == Paragraph.DIRECTION_LTR)
            rtl = false;

        if (rtl != mBidi)
            pCSS.append(rtl ? "direction:rtl;" : "direction:ltr;");

        // Margins are always written, so the browser's own paragraph and heading margins do not
        // apply.
        float start = pWithMargins ? pPara.getStartMargin() : 0;
        float end = pWithMargins ? pPara.getEndMargin() : 0;
        pCSS.append("margin-top:" + pt(pPara.getSpaceBefore()) + ";");
        pCSS.append("margin-bottom:" + pt(pPara.getSpaceAfter()) + ";");
        pCSS.append("margin-left:" + pt(rtl ? end : start) + ";");
        pCSS.append("margin-right:" + pt(rtl ? start : end) + ";");

        if (pPara.getFirstLineIndent() != Paragraph.INDENT_NOT_SET)
            pCSS.append("text-indent:" + pt(pPara.getFirstLineIndent()) + ";");

        pCSS.append("text-align:" + alignString(pPara.getAlignment(), rtl) + ";");

        if (pPara.getLineHeight() > 0)
            pCSS.append("line-height:" + pt(pPara.getLineHeight()) + ";");

        borderStyle(pCSS, "border-top", pPara.getTopBorderType(),
                    pPara.getTopBorderWidth(), pPara.getTopBorderColor());
        borderStyle(pCSS, "border-bottom", pPara.getBottomBorderType(),
                    pPara.getBottomBorderWidth(), pPara.getBottomBorderColor());
        borderStyle(pCSS, rtl ? "border-right" : "border-left", pPara.getStartBorderType(),
                    pPara.getStartBorderWidth(), pPara.getStartBorderColor());
        borderStyle(pCSS, rtl ? "border-left" : "border-right", pPara.getEndBorderType(),
                    pPara.getEndBorderWidth(), pPara.getEndBorderColor());
    }

    /**
     * Paragraph alignment codes: 0 start, 1 end, 2 center, 3 right, 4 justify. Start and end
     * depend on the direction.
     */
    private String alignString(int pAlign, boolean pRTL)
    {
        switch (pAlign)
        {
        case Paragraph.ALIGN_END:
            return pRTL ? "left" : "right";
        case Paragraph.ALIGN_CENTER:
            return "center";
        case Paragraph.ALIGN_RIGHT:
            return "right";
        case Paragraph.ALIGN_JUSTIFY:
            return "justify";
        default:
            return pRTL ? "right" : "left";
        }
    }

    /**
     * Adds a solid border for one side when it has a type and a width; color -1 leaves the text
     * color. Also used for table cells.
     */
    public void borderStyle(StringBuffer pCSS, String pSide, int pType, float pWidth, int pColor)
    {
        if (pType == Paragraph.BORDER_NONE || pWidth <= 0)
            return;

        pCSS.append(pSide + ":" + pt(pWidth) + " solid");
        if (pColor >= 0)
            pCSS.append(" " + colorString(pColor));
        pCSS.append(";");
    }

    private void renderChunk(Chunk pChunk)
    {
        if (pChunk.getType() == Chunk.TEXT && ((Text) pChunk).getFont() != null)
        {
            Text text = (Text) pChunk;
            StringBuffer style = new StringBuffer();
            fontStyle(text.getFont(), style);

            if (!style.toString().equals(mSpanStyle.toString()))
            {
                flushSpan();
                mSpanStyle = style;
            }

            String str = text.getText();
            if (mProps.mReplaceSmartQuotes)
                str = mCharMap.map(str);
            mSpanText.append(str);
            return;
        }

        flushSpan();

        switch (pChunk.getType())
        {
        case Chunk.TEXT:
            // markup made by the generator (no font)
            mOut.print(((Text) pChunk).getText());
            break;
        case Chunk.LEADER:
            mOut.print("&#160;");
            break;
        case Chunk.TAB:
            mOut.print("&#160;&#160;&#160;&#160;");
            break;
        case Chunk.LINEBREAK:
            mOut.print("<br/>");
            break;
        case Chunk.LINKURI:
            LinkURI uri = (LinkURI) pChunk;
            if (uri.getLinkType() == LinkURI.START)
                openLink(uri.getURI());
            else
                closeLink();
            break;
        case Chunk.LINKSRC:
            LinkSrc src = (LinkSrc) pChunk;
            if (src.getLinkType() == LinkSrc.START)
                openLink("#" + src.getLinkID());
            else
                closeLink();
            break;
        case Chunk.LINKDEST:
            // The target is an empty element, so it may stand inside a link.
            LinkDest dest = (LinkDest) pChunk;
            if (dest.getLinkType() == LinkDest.START)
                mOut.print("<span id=\"" + escape(dest.getLinkID(), true) + "\"></span>");
            break;
        case Chunk.IMAGE:
            renderImage((Image) pChunk);
            break;
        case Chunk.TEXTFIELD:
            TextField field = (TextField) pChunk;
            StringBuffer css = new StringBuffer();
            if (field.getFont() != null)
                fontStyle(field.getFont(), css);
            mOut.print("<input type=\"text\"" + styleString(css) +
                       " name=\"" + escape(field.getFieldName(), true) +
                       "\" value=\"" + escape(field.getDefaultText(), true) +
                       "\" title=\"" + escape(field.getHelpText(), true) + "\"/>");
            break;
        case Chunk.COMMENT:
            // A comment is not shown; "--" may not appear inside an HTML comment.
            Comment comment = (Comment) pChunk;
            String note = comment.getAuthorID() + ": " + comment.getComment();
            mOut.print("<!-- " + note.replaceAll("-(?=-)", "- ") + " -->");
            break;
        default:
            // page number, total number of pages, page reference: no pages in HTML
        }
    }

    private void openLink(String pHref)
    {
        if (pHref == null)
            return;
        mOut.print("<a href=\"" + escape(pHref, true) + "\">");
        mOpenLinks++;
    }

    private void closeLink()
    {
        if (mOpenLinks == 0)
            return;
        mOut.print("</a>");
        mOpenLinks--;
    }

    private void flushSpan()
    {
        if (mSpanText.length() > 0)
        {
            mOut.print("<span" + styleString(mSpanStyle) + ">" +
                       escape(mSpanText.toString(), false) + "</span>");
        }
        mSpanText.setLength(0);
        mSpanStyle = new StringBuffer();
    }

    /**
     * Font family, size, weight, slant, decoration (style bits 1 bold, 2 italic, 4 underline,
     * 8 strike-through), color and background color (-1 none). The weight is always written, so
     * headings and header cells keep the font they were given.
     */
    public void fontStyle(Font pFont, StringBuffer pCSS)
    {
        int style = pFont.getStyle();

        if (pFont.getFamily() != null)
            pCSS.append("font-family:'" + cssString(pFont.getFamily()) + "';");
        pCSS.append("font-size:" + pt(pFont.getSize()) + ";");
        pCSS.append((style & Font.BOLD) != 0 ? "font-weight:bold;" : "font-weight:normal;");
        if ((style & Font.ITALIC) != 0)
            pCSS.append("font-style:italic;");
        if ((style & (Font.UNDERLINE | Font.STRIKETHROUGH)) != 0)
        {
            pCSS.append("text-decoration:");
            if ((style & Font.UNDERLINE) != 0)
                pCSS.append(" underline");
            if ((style & Font.STRIKETHROUGH) != 0)
                pCSS.append(" line-through");
            pCSS.append(";");
        }
        if (pFont.getColor() >= 0)
            pCSS.append("color:" + colorString(pFont.getColor()) + ";");
        if (pFont.getBGColor() >= 0)
            pCSS.append("background-color:" + colorString(pFont.getBGColor()) + ";");
    }

    /**
     * A CSS string takes no quote, backslash or markup character, since the rules may be written
     * inside the <style> element.
     */
    private static String cssString(String pStr)
    {
        StringBuffer sb = new StringBuffer(pStr.length());
        for (int i = 0; i < pStr.length(); i++)
        {
            char c = pStr.charAt(i);
            if ("'\"\\<>&;{}".indexOf(c) < 0)
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * An image from a URI is linked as it is. An image given as bytes is saved into
     * html-image-dir (the JVM's temp directory when unset) and linked through html-image-base-uri,
     * as SVG drawings are. A size of -1 keeps the image's own size.
     */
    private void renderImage(Image pImage)
    {
        String src = pImage.getURI();

        if (src == null)
            src = saveImage(pImage.getData());
        if (src == null)
            return;

        StringBuffer css = new StringBuffer();
        if (pImage.getDestinationWidth() > 0)
            css.append("width:" + pt(pImage.getDestinationWidth()) + ";");
        if (pImage.getDestinationHeight() > 0)
            css.append("height:" + pt(pImage.getDestinationHeight()) + ";");

        String alt = (pImage.getAlt() == null) ? "" : pImage.getAlt();

        mOut.print("<img src=\"" + escape(src, true) + "\" alt=\"" + escape(alt, true) + "\"" +
                   styleString(css) + "/>");
    }

    private String saveImage(byte[] pData)
    {
        if (pData == null)
            return null;

        String suffix;
        byte[] data = pData;

        switch (ImageReader.checkFormat(pData))
        {
        case ImageReader.JPEG:
            suffix = ".jpg";
            break;
        case ImageReader.GIF:
            suffix = ".gif";
            break;
        case ImageReader.PNG:
            suffix = ".png";
            break;
        case ImageReader.BMP:
            suffix = ".bmp";
            break;
        default:
            // A bare bitmap (DIB) has no file header that browsers read: store it as PNG.
            suffix = ".png";
            ImageReader reader = new ImageReader();
            data = reader.load(pData) ? PNGImageEncoder.toPNG(reader) : null;
            if (data == null)
            {
                Logger.log("Could not write an image of unknown format.", 5);
                return null;
            }
        }

        try
        {
            File file = TmpFile.createTmpFile("xdoimg", suffix, mProps.mImageDir);
            FileOutputStream fout = new FileOutputStream(file);
            try
            {
                fout.write(data);
            }
            finally
            {
                fout.close();
            }
            return mProps.mImageBaseUri + file.getName();
        }
        catch (IOException e)
        {
            Logger.log(e);
            return null;
        }
    }

    /**
     * Escapes text for HTML: &amp; &lt; &gt; and &quot;, and drops the control characters that
     * XML does not allow. pPlain true is for attribute values and the title. With pPlain false
     * (body text) the second and later spaces of a run become no-break spaces, so runs of spaces
     * show as they do in the layout while single spaces still allow a line break.
     */
    public String escape(String pStr, boolean pPlain)
    {
        if (pStr == null)
            return "";

        StringBuffer sb = new StringBuffer(pStr.length() + 16);
        char prev = 0;

        for (int i = 0; i < pStr.length(); i++)
        {
            char c = pStr.charAt(i);
            switch (c)
            {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case ' ':
                if (!pPlain && prev == ' ')
                    sb.append("&#160;");
                else
                    sb.append(' ');
                break;
            default:
                if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r')
                    sb.append(c);
            }
            prev = c;
        }
        return sb.toString();
    }

    /**
     * An RGB value (0xRRGGBB) as #rrggbb.
     */
    public String colorString(int pColor)
    {
        String hex = Integer.toHexString(pColor & 0xffffff);
        return "#000000".substring(0, 7 - hex.length()) + hex;
    }

    /**
     * Turns collected style rules into a class attribute, " class=\"cN\"", with the id that the
     * document's CSS table gives them; no rules give "".
     */
    public String styleString(StringBuffer pCSS)
    {
        if (pCSS == null || pCSS.length() == 0)
            return "";
        return " class=\"" + mCSS.getClassId(pCSS.toString()) + "\"";
    }

    /**
     * A length in points for CSS: 12.0 gives "12pt", 0.5 gives "0.5pt".
     */
    public static String pt(float pPoints)
    {
        float rounded = Math.round(pPoints * 100f) / 100f;
        if (rounded == (int) rounded)
            return (int) rounded + "pt";
        return rounded + "pt";
    }
}
