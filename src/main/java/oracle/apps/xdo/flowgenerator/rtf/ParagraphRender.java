/*
 * Turns a Paragraph model into RTF. render writes the paragraph controls (table nesting,
 * direction, alignment, line spacing, margins, borders and tab stops), then passes each content
 * chunk to printChunk, which dispatches on the chunk's type code. renderInList writes only the
 * chunks and leaves paragraph formatting to its caller. render stores the paragraph and cell
 * attributes in fields that printLeader and getTextAttr read later; renderInList does not update
 * them. Font families and colors become RTF index numbers through the shared FontTable and
 * ColorTable.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.chunks.Chunk;
import oracle.apps.xdo.flowgenerator.chunks.Comment;
import oracle.apps.xdo.flowgenerator.chunks.Image;
import oracle.apps.xdo.flowgenerator.chunks.Leader;
import oracle.apps.xdo.flowgenerator.chunks.LineBreak;
import oracle.apps.xdo.flowgenerator.chunks.LinkDest;
import oracle.apps.xdo.flowgenerator.chunks.LinkSrc;
import oracle.apps.xdo.flowgenerator.chunks.LinkURI;
import oracle.apps.xdo.flowgenerator.chunks.PageNumber;
import oracle.apps.xdo.flowgenerator.chunks.PageRef;
import oracle.apps.xdo.flowgenerator.chunks.Tab;
import oracle.apps.xdo.flowgenerator.chunks.Text;
import oracle.apps.xdo.flowgenerator.chunks.TextField;
import oracle.apps.xdo.flowgenerator.chunks.TotalNumberOfPages;
import oracle.apps.xdo.flowgenerator.common.TmpOutputStream;

public class ParagraphRender extends Render
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    /**
     * Paragraph currently being written by render; printLeader reads its alignment.
     */
    private Paragraph      mCurPara;
    private FontTable      mFontTable;
    private ColorTable     mColorTable;
    private RTFGenProps    mProps;
    /**
     * Cell attributes passed to render; getTextAttr uses them to skip a text highlight that equals
     * the cell background.
     */
    private CellAttribute  mCellAttr;

    public ParagraphRender(FontTable fontTable,
                           ColorTable colorTable,
                           TmpOutputStream out, 
                           RTFGenProps    props,
                           String locale)
    {
        mOut        = out;
        mFontTable  = fontTable;
        mColorTable = colorTable;
        mLocale      = locale;
        mProps       = props;
    }

    public FontTable getFontTable()
    {
        return mFontTable;
    }

    public ColorTable getColorTable() 
    { 
        return mColorTable; 
    }

    /**
     * Maps type codes 0 to 12 to their writers. Any other code writes nothing, and each cast
     * relies on the code matching the chunk's class.
     */
    private void printChunk(Chunk chunk)
    {
        switch(chunk.getType())
        {
            /* Terminal */
        case 0: // text
            printText((Text)chunk);
            break;
        case 1: // page number
            printPageNumber((PageNumber)chunk);
            break;
        case 2: // leader
            printLeader((Leader)chunk);
            break;
        case 3: // link source
            printLinkSrc((LinkSrc)chunk); 
            break;
        case 4: // link destination
            printLinkDest((LinkDest)chunk); 
            break;
        case 5: // link URI
            printLinkURI((LinkURI)chunk); 
            break;
        case 6: // page reference
            printPageRef((PageRef)chunk); 
            break;
        case 7: // image
            printImage((Image)chunk); 
            break;
        case 8: // text field
            printTextField((TextField)chunk); 
            break;
        case 9: // total number of pages
            printTotalNumberOfPages((TotalNumberOfPages)chunk); 
            break;
        case 10: // line break
            printLineBreak((LineBreak)chunk);
            break;
        case 11: // comment
            printComment((Comment)chunk); 
            break;
        case 12: // tab
            printTab((Tab)chunk);  
            break;
        default:
        }
    }

    /**
     * Logs each chunk at level 1. Codes 10 to 12 fall to the default branch and are not logged.
     */
    private void dumpChunks(Vector contents)
    {
        Logger.log("--- Start chunk ---", 1);
        for(int i = 0; i < contents.size(); i++)
        {
            Chunk chunk = (Chunk) contents.elementAt(i);
            switch(chunk.getType())
            {
                /* Terminal */
            case 0:
                String t = ((Text)chunk).getText();
                Logger.log("TEXT:"+t, 1);
                break;
            case 1: 
                Logger.log("PAGENUMBER", 1); 
                break;
            case 2:     
                Logger.log("LEADER", 1); 
                break;
            case 3:    
                // A link type of 0 marks the start of a link span; any other value marks its end.
                if(((LinkSrc)chunk).getLinkType() == 0)
                    Logger.log("LINKSRC(start):"+((LinkSrc)chunk).getLinkID(), 1);
                else
                    Logger.log("LINKSRC(end):"+((LinkSrc)chunk).getLinkID(), 1);
                break;
            case 4:
                if(((LinkDest)chunk).getLinkType() == 0)
                    Logger.log("LINKDEST(start):"+((LinkDest)chunk).getLinkID(), 1);
                else
                    Logger.log("LINKDEST(end):"+((LinkDest)chunk).getLinkID(), 1);
                break;
            case 5:    
                Logger.log("LINKURI", 1); 
                break;
            case 6:    
                Logger.log("PAGEREF", 1); 
                break;
            case 7:      
                Logger.log("IMAGE", 1);   
                break;
            case 8:  
                Logger.log("TEXTFIELD", 1); 
                break;
            case 9:    
                Logger.log("TOTALNUMPAGES", 1); 
                break;
            default:
            }
        }
        Logger.log("--- End chunk ---", 1);
    }

    /**
     * If any chunk is a leader, writes a single dotted tab stop at position 6000 and returns at
     * the first leader, so several leaders share that one stop. render calls this after the
     * explicit tab stops and before any text.
     */
    private void checkContents(Vector contents)
    {
        for(int i = 0; i < contents.size(); i++)
        {
            Chunk chunk = (Chunk) contents.elementAt(i);
            switch(chunk.getType())
            {
            case 2: // leader
                print("\\tldot\\tx6000 ");
                return;
            }
        }
    }

    private void printLineBreak(LineBreak linebreak)
    {
        print("\\line ");
    }

    /**
     * Creates a new ImageRender for each image, writing to the same stream with the same
     * properties.
     */
    private void printImage(Image image)
    {
        ImageRender iRender = new ImageRender(mOut, mProps);
        iRender.render(image);
    }

    /**
     * Writes a FORMTEXT form field. The default text is used both as the field's default and as
     * its visible result. The default and help texts are escaped; the field name is written as
     * given.
     */
    private void printTextField(TextField textfield)
    {
        String attr = getTextAttr(textfield.getFont());
        println("{\\field");
        println("{\\*\\fldinst {"+attr+" FORMTEXT}");
        println("{\\*\\formfield");
        println("{\\fftype0\\ffownstat\\fftypetxt0");
        println("{\\*\\ffname "+textfield.getFieldName()+"}");
        println("{\\*\\ffdeftext "+escape(textfield.getDefaultText())+"}");
        println("{\\*\\ffstattext "+escape(textfield.getHelpText())+"}}}}");
        println("{\\fldrslt {"+attr+" "+escape(textfield.getDefaultText())+"}}}");
    }
    
    /**
     * Writes a hidden (\v) annotation anchor that carries the author ID. The annotation is a
     * paragraph of its own holding the escaped comment text in the comment's font.
     */
    private void printComment(Comment comment)
    {
        String attr = getTextAttr(comment.getFont());
        println("{\\v\\fs16 {\\atnid "+comment.getAuthorID()+"}\\chatn");
        println("{\\*\\annotation \\pard"+attr+" "+escape(comment.getComment())+"}");
        println("}");
    }

    /**
     * Writes the same font controls as getTextAttr, but directly before \tab rather than inside a
     * braced group. The highlight here is not compared with the cell background.
     */
    private void printTab(Tab tab)
    {
        Font f = tab.getFont();
        if (f != null) 
        {
        	print("\\f" + mFontTable.getFontNo(f.getFamily()));
        	// RTF font size is in half-points, so the size is doubled and truncated: for example,
        	// 10.5 becomes \fs21.
        	print("\\fs" + ((int) (2 * f.getSize())));
            int style = f.getStyle();

            if ((style & 1) != 0)
                print("\\b");

            if ((style & 2) != 0) 
                print("\\i");

            if ((style & 4) != 0)
                print("\\ul");
                        
            if ((style & 8) != 0)
                print("\\strike");

            int no = mColorTable.getColorNo(f.getColor());
            print("\\cf" + no);
                        
            int bgcolor = f.getBGColor();

            // A background color of -1 means no highlight.
            if (bgcolor != -1) 
            {
            	print("\\highlight" + (mColorTable.getColorNo(bgcolor)));
            }
         }

        print("\\tab ");
    }

    /**
     * A leader is written as a plain tab; the dots come from the tab stop that checkContents
     * defines.
     */
    private void printLeader(Leader leader)
    {
        if(mCurPara.getAlignment() == 4)
            print("\\tab ");
        else
            print("\\tab ");
    }

    /**
     * Writes a PAGEREF field to the bookmark named by the link ID, with 0 as the placeholder
     * result until the field is updated.
     */
    private void printPageRef(PageRef pageref)
    {
        String refID = idStr(pageref.getLinkID());
        Font f = pageref.getFont();
        println("{"+getTextAttr(f) + " {\\field{\\*\\fldinst PAGEREF " + refID + "}" + "{\\fldrslt 0}}}");
    }

    /**
     * Writes a NUMPAGES field, with 1 as the placeholder result.
     */
    private void printTotalNumberOfPages(TotalNumberOfPages totalPages)
    {
        Font f = totalPages.getFont();

        println("{"+getTextAttr(f) + " {\\field{\\*\\fldinst NUMPAGES}{\\fldrslt 1}}}");
    }

    /**
     * Link type 0 opens the field and its result group, and the end chunk closes both with "}}".
     * The chunks between a start/end pair become the clickable text, so pairs must be balanced.
     * The URI is written unescaped.
     */
    private void printLinkURI(LinkURI linkuri)
    {
        if(linkuri.getLinkType() == 0)
            print("{\\field {\\*\\fldinst HYPERLINK "+ 
                  "\"" + linkuri.getURI() + "\""+
                  "}{\\fldrslt ");
        else
            print("}}");
    }

    /**
     * Replaces hyphens with underscores: for example, "toc-1" becomes "toc_1". Link sources,
     * destinations and page references all pass through here, so the bookmark names they use
     * agree.
     */
    private String idStr(String link)
    {
        return link.replace('-', '_');
    }

    /**
     * The doubled backslash reaches the RTF as an escaped backslash, so the field instruction
     * reads HYPERLINK \l name, which targets a bookmark in the same document.
     */
    private void printLinkSrc(LinkSrc linksrc)
    {
        if(linksrc.getLinkType() == 0)
            print("{\\field {\\*\\fldinst HYPERLINK \\\\l "+ 
                  idStr(linksrc.getLinkID()) + 
                  "}{\\fldrslt ");
        else
            print("}}");
    }            

    /**
     * Start and end chunks bracket the bookmarked text, using the same converted name that link
     * sources and page references use.
     */
    private void printLinkDest(LinkDest linkdest)
    {
        if(linkdest.getLinkType() == 0)
            print("{\\*\\bkmkstart "+ idStr(linkdest.getLinkID()) + "}");
        else
            print("{\\*\\bkmkend "+idStr(linkdest.getLinkID()) + "}");
    }
        
      
    /**
     * Builds character controls without braces. A null font gives an empty string. The highlight
     * is left out when it equals the background of mCellAttr, so text does not repeat its cell's
     * shading.
     */
    private String getTextAttr(Font f)
    {
        StringBuffer attr = new StringBuffer();
        if (f != null) 
        {
            attr.append("\\f" + mFontTable.getFontNo(f.getFamily()));
            attr.append("\\fs" + ((int) (2 * f.getSize())));

            int style = f.getStyle();
            if ((style & 1) != 0)
                attr.append("\\b");

            if ((style & 2) != 0) 
                attr.append("\\i");

            if ((style & 4) != 0)
                attr.append("\\ul");
            
            if ((style & 8) != 0)
                attr.append("\\strike");

            int no = mColorTable.getColorNo(f.getColor());
            attr.append("\\cf" + no);
             
            int bgcolor = f.getBGColor();
            if (bgcolor != -1) 
            {
                if(mCellAttr == null || bgcolor != mCellAttr.getBackGroundColor())
                    attr.append("\\highlight" + (mColorTable.getColorNo(bgcolor)));
            }
        }
        return attr.toString();

    }

    private void printRTFText(String text)
    {
        print(escape(text));
    }

    /**
     * With no attributes the text is written bare. Otherwise a braced group limits the attributes
     * to this text, and the space ends the last control word before the text starts.
     */
    private void printText(Text text)
    {
        String body = text.getText();
        Font f      = text.getFont();
        
        String attr = getTextAttr(f);
        if(attr.equals(""))
        {
            printRTFText(body);
        }
        else
        {
            print("{"+getTextAttr(f) + " ");
            printRTFText(body);
            print("}");
        }
    }

    /**
     * \chpgn prints the current page number, in the chunk's font.
     */
    private void printPageNumber(PageNumber pageNum)
    {
        Font f = pageNum.getFont();

        print("{"+getTextAttr(f) + " \\chpgn}");
    }

    /**
     * Every paragraph starts with \pard, which resets inherited formatting, so each property is
     * restated here. Only paragraphs outside a table (itap 0) are ended with \par; paragraphs in
     * tables are left open for the caller to end.
     */
    public void render(Paragraph paragraph, int itap,  CellAttribute cattr)
    {
        float  spaceBefore  = paragraph.getSpaceBefore();   // (spcb)
        float  spaceAfter   = paragraph.getSpaceAfter();    // (spca)
        float  startMargin  = paragraph.getStartMargin();   // (lin)
        float  endMargin    = paragraph.getEndMargin();     // (rin)
        float  topWidth     = paragraph.getTopBorderWidth(); // (brdrt, brdrw)
        float  bottomWidth  = paragraph.getBottomBorderWidth();// (brdrb, brdrw)
        float  startWidth   = paragraph.getStartBorderWidth(); // (brdrl, brdrw)
        float  endWidth     = paragraph.getEndBorderWidth();   // (brdrr, brdrw)
        float  firstLine    = paragraph.getFirstLineIndent(); // (fi)
        float  lineheight   = paragraph.getLineHeight();      // (sl)
        int    lineRule     = paragraph.getLineLineSpacingType(); //(slmul)
        int    topColor     = paragraph.getTopBorderColor();   // (brdrcf)
        int    bottomColor  = paragraph.getBottomBorderColor(); 
        int    startColor   = paragraph.getStartBorderColor();
        int    endColor     = paragraph.getEndBorderColor();
        int    alignment    = paragraph.getAlignment();       // (qc etc)
        float  tabstops[]   = paragraph.getTabStops();       // (tx)
        int    tabstopTypes[] = paragraph.getTabStopTypes(); // (tqdec..) 
        int    tabstopStyles[] = paragraph.getTabStopStyles();// (tldot tqdec..)

        // These must be stored before the chunks are written, because getTextAttr and printLeader
        // read them.
        mCellAttr       = cattr;
        mCurPara          = paragraph;
        
        Vector contents = paragraph.getContents();

        /* Info. about cell */
        if(itap == 0)
            print("\\pard\\itap0");
        else if(itap == 1)
            print("\\pard\\intbl");
        else
            print("\\pard\\intbl\\itap"+itap);
        
        /* add rtl for Bidi */
        if(isBidiLocale())
        {
            print("\\rtlpar");
        }

        /* alignment */
        switch(alignment)
        {
        case 1:
            // Code 1 depends on direction: it writes \qr for left-to-right locales and \ql for
            // bidi locales, while code 3 always writes \qr. Unknown codes write no alignment.
            print(isBidiLocale()? "\\ql" : "\\qr");
            break; 
        case 2:
            print("\\qc");
            break; 
        case 3:
            print("\\qr");
            break; 
        case 4:
            print("\\qj");
            break; 
        default:
        }

        /* first line indent */
        if(firstLine != 0)
            print("\\fi"+twips(firstLine));
            
        /* line spacing */
        switch(lineRule)
        {
        // In RTF, a positive \sl is an at-least height and a negative one is exact. \slmult1
        // instead reads the value as a multiple of single spacing, in 240ths: for example,
        // \sl360\slmult1 is 1.5 lines. So code 0 is automatic, 1 is multiple, 2 is at least and 3
        // is exact; other codes write nothing.
        case 0:
            print("\\sl0");
            break;
        case 1:
            print("\\sl"+twips(lineheight));
            print("\\slmult1");
            break;
        case 2:
            print("\\sl"+twips(lineheight));
            print("\\slmult0");
            break;
        case 3:
            print("\\sl-"+twips(lineheight));
            print("\\slmult0");
            break;
        default:
        }

        /* space before */
        if(spaceBefore != 0)
            print("\\sb"+twips(spaceBefore));

        /* space after */
        if(spaceAfter != 0)
            print("\\sa"+twips(spaceAfter));

        /* start margin */
        if(startMargin != 0)
            print("\\lin"+twips(startMargin));

        /* end margin */
        if(endMargin != 0)
            print("\\rin"+twips(endMargin));

        /* top border */
        if(topWidth > 0)
        {
            // Writes a single-line border of the given width with 20 twips between the border and
            // the text. Color codes of 0 or below write no \brdrcf.
            print("\\brdrt\\brdrs\\brdrw"+twips(topWidth)+"\\brsp20");
            if(topColor > 0)
                print("\\brdrcf"+mColorTable.getColorNo(topColor));
        }

        /* bottom border */
        if(bottomWidth > 0)
        {
            print("\\brdrb\\brdrs\\brdrw"+twips(bottomWidth)+"\\brsp20");
            if(bottomColor > 0)
                print("\\brdrcf"+mColorTable.getColorNo(bottomColor));
        }

        /* start border */
        if(startWidth > 0)
        {
            print("\\brdrl\\brdrs\\brdrw"+twips(startWidth)+"\\brsp20");
            if(startColor > 0)
                print("\\brdrcf"+mColorTable.getColorNo(startColor));
        }

        /* end border */
        if(endWidth > 0)
        {
            print("\\brdrr\\brdrs\\brdrw"+twips(endWidth)+"\\brsp20");
            if(endColor > 0)
                print("\\brdrcf"+mColorTable.getColorNo(endColor));
        }

        /* tab stops */
        if(tabstops != null)
        {
            // The tab stop type and style arrays are read at the same index as the positions, so
            // they must be at least as long as tabstops. The leader and alignment controls are
            // written before the position, because RTF requires them to come before \tx.
            for(int i = 0; i < tabstops.length; i++)
            {
                boolean newtab = true;
                
                /* leader style */
                switch(tabstopStyles[i])
                {
                    case 1: print("\\tldot"); break;
                    case 2: print("\\tlul"); break;
                    case 3: print("\\tlmdot"); break;
                    case 4: print("\\tlhyph"); break;
                    default:
                }
                
                /* tab type; a bar tab replaces the tab position */
                switch(tabstopTypes[i])
                {
                    case 1: 
                        print("\\tqc");
                        break;
                    case 2: 
                        print("\\tqr");
                        break;
                    case 3: 
                        print("\\tqdec"); 
                        break;
                    case 4: 
                        // A bar tab takes its position from \tb, so no \tx is written for it.
                        print("\\tb" + twips(tabstops[i])); 
                        newtab = false;
                        break;
                    default:
                }
                if(newtab)
                    print("\\tx" + twips(tabstops[i]));
            }
        }
        
        // Ends the last control word, so the following content is not read as part of it.
        print(" ");
        checkContents(contents);

        for(int i = 0; i < contents.size(); i++)
        {
            printChunk((Chunk) contents.elementAt(i));
        }
            
        if(itap == 0)
            println("\\par");
    }

    /**
     * Writes only the chunks: no \pard, no paragraph properties and no \par. ListRender supplies
     * those around the calls. mCurPara and mCellAttr keep the values from the last render call.
     */
    public void renderInList(Paragraph paragraph)
    {
        Vector contents = paragraph.getContents();

        for(int i = 0; i < contents.size(); i++)
        {
            printChunk((Chunk) contents.elementAt(i));
        }
    }

    /**
     * Opens a paragraph holding one non-breaking space in font 0, sized from leftMargin: for
     * example, 12 becomes \fs24. No \par is written.
     */
    public void renderMarginParagraph(float leftMargin, int itap)
    {
        if(itap == 0)
        {
            print("\\pard\\itap0"+" {\\f0\\fs" + ((int) (2 * leftMargin)) + " \\~}");
        }
        else if( itap == 1)
        {    
            print("\\pard\\intbl"+" {\\f0\\fs" + ((int) (2 * leftMargin)) + " \\~}");
        }
        else
        {        
            print("\\pard\\intbl\\itap"+itap+" {\\f0\\fs" + ((int) (2 * leftMargin)) + " \\~}");
        }
    }
}
