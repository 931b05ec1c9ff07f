package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A link annotation with a URI action.
 *
 * @version $Header$
 */
public class PDFLinkURI extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private float mX;
  private float mY;
  private float mW;
  private float mH;
  private String mURI;

  /**
   * Constructor for PDFLinkURI.
   *
   * @param objNo object number
   * @param genNo generation number
   * @param x     left of the active area (PDF space)
   * @param y     bottom of the active area (PDF space)
   * @param w     width
   * @param h     height
   * @param uri   the target
   */
  public PDFLinkURI(int objNo, int genNo, float x, float y, float w, float h,
                    String uri)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mX = x;
    mY = y;
    mW = w;
    mH = h;
    mURI = (uri == null) ? "" : uri;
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
    print("/A << /S /URI /URI ");
    printB(literalString(mURI));
    printL(" >>");
    printL(">>");
    printL("endobj");

    return flush(out);
  }
}
