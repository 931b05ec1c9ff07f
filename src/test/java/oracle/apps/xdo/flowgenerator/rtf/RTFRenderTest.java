/*
 * Renders flow paragraphs and lists to RTF through ParagraphRender and ListRender. Both share a
 * font table, a color table and one TmpOutputStream. The stream is then read back as UTF-8 text
 * and searched for the expected control words.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.ListItem;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.common.TmpOutputStream;

public class RTFRenderTest
{
  private static String text(TmpOutputStream out) throws Exception
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    out.outputTo(bos);
    return bos.toString("UTF-8");
  }

  /**
   * Counts c except where a backslash comes just before it, so escaped braces such as \{RTF\} are
   * left out. Equal counts of { and } then show that every group is closed.
   */
  private static int count(String s, char c)
  {
    int n = 0;
    for (int i = 0; i < s.length(); i++)
      if (s.charAt(i) == c && (i == 0 || s.charAt(i - 1) != '\\'))
        n++;
    return n;
  }

  @Test
  public void rendersParagraphWithLinkBreakAndImage() throws Exception
  {
    BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
    img.setRGB(0, 0, 0xff0000);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(img, "png", png);

    TmpOutputStream out = new TmpOutputStream();
    ParagraphRender pr = new ParagraphRender(new FontTable(), new ColorTable(), out,
                                             new RTFGenProps(), "en-US");
    // Style 1 and size 12 show up as \b and \fs24, since RTF sizes are in half points; red is the
    // first color in the table, so \cf1.
    Paragraph p = new Paragraph("Hello {RTF} \\ world", new Font("Helvetica", 1, 12, 0xff0000, -1));
    p.startLinkURI("http://example.com/");
    p.addText("link", null);
    p.endLinkURI();
    p.addLineBreak();
    p.addImage(png.toByteArray(), -1, -1);
    p.addComment("me", "2 more", new Font("Helvetica", 0, 10, 0, -1));
    pr.render(p, 0, null);

    String rtf = text(out);
    assertTrue(rtf, rtf.contains("{\\f0\\fs24\\b\\cf1 Hello \\{RTF\\} \\\\ world}"));
    assertTrue(rtf, rtf.contains("{\\field {\\*\\fldinst HYPERLINK \"http://example.com/\"}{\\fldrslt link}}"));
    assertTrue(rtf, rtf.contains("\\line "));
    // A 3 by 2 pixel image gets a goal size of 45 by 30 twips, which is 15 twips per pixel.
    assertTrue(rtf, rtf.contains("{\\pict\\pngblip\\picw3\\pich2\\picwgoal45\\pichgoal30"));
    // The comment's 10-point font gives \fs20, and its black color is the second color table
    // entry, \cf2.
    assertTrue(rtf, rtf.contains("{\\*\\annotation \\pard\\f0\\fs20\\cf2 2 more}"));
    assertEquals(count(rtf, '{'), count(rtf, '}'));
  }

  @Test
  public void listCarriesSpaceAfterOnLastItem() throws Exception
  {
    TmpOutputStream out = new TmpOutputStream();
    ParagraphRender pr = new ParagraphRender(new FontTable(), new ColorTable(), out,
                                             new RTFGenProps(), "en-US");
    List list = new List();
    list.setSpaceAfter(12);
    for (int i = 1; i <= 2; i++)
    {
      ListItem li = new ListItem();
      Font font = new Font("Times", 0, 10, 0, -1);
      li.addListLabel(new Paragraph(i + ".", font));
      li.addListBody(new Paragraph("item " + i, font));
      list.addListItem(li);
    }
    new ListRender(pr, out, "en-US").render(list, 0);

    // Each item ends in \par followed by CRLF, so splitting there yields one piece per item.
    String[] items = text(out).split("\\\\par\r\n");
    assertEquals(2, items.length);
    assertTrue(items[0], !items[0].contains("\\sa") && items[0].contains("1.}\\tx360\\tab{\\f0\\fs20\\cf1 item 1}"));
    // Space after is written on the last item only, and 12 points become \sa240 in twips.
    assertTrue(items[1], items[1].contains("\\sa240"));
  }
}
