/*
 * Builds a PDF ExtGState dictionary that sets stroke and fill opacity with the Normal blend mode.
 * Callers set the opacities and a name, then call output, which writes the object through the
 * inherited print buffer and returns its byte count. The name is only stored for callers and is
 * not written by output.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents ExtGState object in PDF format.
 *
 * @version $Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/PDFInfo.java,v 1.3 2003/06/18 17:36:26 devtwo Exp $
 */
public class PDFExtGState extends PDFObject
{
  public static final String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/PDFInfo.java,v 1.3 2003/06/18 17:36:26 devtwo Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.pdf");

  /**
   * Fill (non-stroking) opacity, written as /ca; it defaults to 1 (fully opaque), so a state whose
   * opacity is never set draws opaquely.
   */
  private float mOpacity = 1.f;
  /**
   * Stroke opacity, written as /CA; it also defaults to 1.
   */
  private float mStrokeOpacity = 1.f;
  private String mName;

  String mProducer = "Oracle XML Publisher 5.5.0";

  public PDFExtGState(int objNo, int genNo)
  {
    mObjNo = objNo;
    mGenNo = genNo;
  }

  public void setOpacity(float opacity)
  {
    mOpacity = opacity;
  }

  public void setStrokeOpacity(float opacity)
  {
    mStrokeOpacity = opacity;
  }

  public void setName(String name)
  {
    mName = name;
  }

  public String getName()
  {
    return mName;
  }

  public long output(OutputStream out)
                         throws IOException 
  {
    long len = 0;

    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /ExtGState");
    // In PDF, uppercase /CA is the stroking alpha and lowercase /ca is the non-stroking alpha, so
    // swapping these two lines would swap line and fill transparency.
    printL("/CA " + f2s(mStrokeOpacity));
    printL("/ca " + f2s(mOpacity));
    printL("/BM /Normal");
    printL(">>");
    printL("endobj");

    byte[] b = getBytes();
    out.write(b);
    len = b.length;
    b = null;

    return len;
  }
}
