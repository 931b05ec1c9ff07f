/*
 * Writes each item of a list as one RTF paragraph with a hanging indent: the label, a tab to the
 * body position, then the body paragraphs. The shared ParagraphRender's renderInList writes the
 * label and body chunks, so their own paragraph properties are not emitted; this class sets the
 * indent and spacing. Space before is written only on the first item and space after only on the
 * last, so the whole list is spaced as one block.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.ListItem;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.common.TmpOutputStream;

public class ListRender extends Render
{
    public final static String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/flowgenerator/rtf/ListRender.java,v 1.7 2004/07/09 22:30:04 devuser Exp $";
    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    private ParagraphRender mParaRender;
    private FontTable       mFontTable;
    private ColorTable      mColorTable;
    

    /**
     * Takes the font and color tables from the paragraph renderer, so list text and other
     * paragraphs use the same table numbering.
     */
    public ListRender(ParagraphRender paraRender, TmpOutputStream out, String locale)
    {
        mOut = out;
        mParaRender = paraRender;
        mFontTable  = mParaRender.getFontTable();
        mColorTable = mParaRender.getColorTable();
        mLocale = locale;
    }

    /**
     * itap is the table nesting depth: 0 is outside any table, 1 is inside a cell, and higher
     * values write an explicit \itap.
     */
    public void render(List list, int itap)
    {
        Vector listItems = list.getListItems();
        int size = listItems.size();

        int spaceBefore = twips(list.getSpaceBefore());
        int spaceAfter  = twips(list.getSpaceAfter());
        int startMargin = twips(list.getStartMargin());

        for(int i = 0; i < size; i++)
        {
            ListItem li = (ListItem)listItems.elementAt(i); 
            Paragraph label = li.getListLabel();
            Vector body = li.getListBody();

            if(itap == 0)
                print("\\pard");
            else if(itap == 1)
                print("\\pard\\intbl");
            else
                print("\\pard\\intbl\\itap"+itap);

            /* add rtl for Bidi */
            if(isBidiLocale())
            {
                print("\\rtlpar");
            }
            
            // With a single item, both \sb and \sa are written.
            if(i == 0 && spaceBefore > 0)
                print("\\sb"+spaceBefore);
            // Example: with three items, \sb goes on the first item, \sa goes on the third, and
            // the middle item gets neither.
            if(i == size-1 && spaceAfter > 0 )
                print("\\sa"+spaceAfter);

            /*
             * calculate space between list label and
             * list body (default is 360 (1/4inch)
             */
            int start = 360; 
                        
            // The negative first-line indent pulls the label back to startMargin, and the tab
            // below pushes the body to the indent. For example, startMargin 720 gives
            // \fi-360\lin1080 and \tx1080, so the label starts at 720 and the body at 1080.
            print("\\fi-360\\lin" + (startMargin+start));
            mParaRender.renderInList( label );
            print("\\tx" + (startMargin+start) + "\\tab");
            
            for(int p = 0; p < body.size(); p++)
            {
                Paragraph bp = (Paragraph)body.elementAt(p); 
                mParaRender.renderInList( bp );
                // Body paragraphs are separated by \line rather than \par, so they stay in this
                // item's paragraph and keep its hanging indent; only the final \par closes the
                // item.
                if(p != body.size()-1)
                    println("\\line");
            }
            println("\\par");
        }
    }
}
