package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A link annotation that jumps to a named destination in the document.
 *
 * @version $Header$
 */
public class PDFLinkSrc extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private float mX;
  private float mY;
  private float mW;
  private float mH;
  private PDFLinkDest mDest;

  /**
   * Constructor for PDFLinkSrc.
   *
   * @param objNo object number
   * @param genNo generation number
   * @param x     left of the active area (PDF space)
   * @param y     bottom of the active area (PDF space)
   * @param w     width
   * @param h     height
   * @param dest  destination
   */
  public PDFLinkSrc(int objNo, int genNo, float x, float y, float w, float h,
                    PDFLinkDest dest)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mX = x;
    mY = y;
    mW = w;
    mH = h;
    mDest = dest;
  }

  public long output(OutputStream out)
                         throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /Annot");
    printL("/Subtype /Link");
    printL("/Rect [" + f2s(mX) + " " + f2s(mY) + " "
           + f2s(mX + mW) + " " + f2s(mY + mH) + "]");
    printL("/Border [0 0 0]");
    printL("/Dest " + mDest.getIDString() + "R");
    printL(">>");
    printL("endobj");

    return flush(out);
  }
}
