package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A named link destination: an explicit destination array
 * [page /XYZ x y 0] that link annotations refer to. It may be created by
 * a link before its place is known; a destination that is never placed
 * is written as null, so its links go nowhere.
 *
 * @version $Header$
 */
public class PDFLinkDest extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private String mName;
  private String mPageID;   // id string of the destination page
  private float  mX;
  private float  mY;

  /**
   * Constructor for PDFLinkDest.
   *
   * @param objNo object number
   * @param genNo generation number
   * @param name  destination name
   */
  public PDFLinkDest(int objNo, int genNo, String name)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mName = name;
  }

  public String getName()
  {
    return mName;
  }

  /**
   * Place the destination.
   *
   * @param page the page
   * @param x    x in PDF space
   * @param y    y in PDF space (from the bottom)
   */
  public void setDest(PDFPage page, float x, float y)
  {
    mPageID = (page == null) ? null : page.getIDString();
    mX = x;
    mY = y;
  }

  public long output(OutputStream out)
                         throws IOException
  {
    printL(getIDString() + "obj");
    if (mPageID != null)
      printL("[" + mPageID + "R /XYZ " + f2s(mX) + " " + f2s(mY) + " 0]");
    else
      printL("null");
    printL("endobj");

    return flush(out);
  }
}
