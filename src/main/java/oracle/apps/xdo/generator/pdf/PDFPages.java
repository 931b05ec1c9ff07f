package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents the Pages (page tree root) object in PDF format.
 * It is written at close, when every page is known.
 *
 * @version $Header$
 */
public class PDFPages extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private Vector mKids = new Vector();

  /**
   * Constructor for PDFPages.
   *
   * @param objNo object number
   * @param genNo generation number
   */
  public PDFPages(int objNo, int genNo)
  {
    mObjNo = objNo;
    mGenNo = genNo;
  }

  /**
   * Add a page. Only its id string is kept, so the page object can be
   * written and dropped before the page tree is.
   */
  public void addPage(PDFPage page)
  {
    mKids.addElement(page.getIDString());
  }

  public long output(OutputStream out)
                         throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /Pages");
    StringBuffer kids = new StringBuffer("/Kids [");
    for (int i = 0; i < mKids.size(); i++)
    {
      if (i > 0)
        kids.append(' ');
      kids.append((String)mKids.elementAt(i)).append('R');
    }
    kids.append(']');
    printL(kids.toString());
    printL("/Count " + mKids.size());
    printL(">>");
    printL("endobj");

    return flush(out);
  }
}
