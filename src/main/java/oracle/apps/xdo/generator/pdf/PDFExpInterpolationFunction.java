package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is to handle exponential interpolation function.
 * 
 * @version $Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/PDFExpInterpolationFunction.java,v 1.5 2004/02/27 18:55:16 devone Exp $
 */
public class PDFExpInterpolationFunction extends PDFFunction
{
  public static final String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/PDFExpInterpolationFunction.java,v 1.5 2004/02/27 18:55:16 devone Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.pdf");

  private float[] mC0 = new float[1];

  private float[] mC1 = new float[1];
  {
  mC1[0] = 1.f;
  }

  private float mN;

  /**
   * Constructor for PDFExpInterpolationFunction.
   * 
   * @param objNo object number
   * @param genNo generation number
   * @param domain domain of the function
   * @param range range of the function
   * @param c0 c0 value
   * @param c1 c1 value,
   * @param n exponent
   */
  public PDFExpInterpolationFunction(int objNo, int genNo, 
                                     float[] domain, float[] range,
                                     float[] c0, float[] c1, float n)
  {
    // Function type 2 is exponential interpolation in PDF.
    super(objNo, genNo, 2, domain, range);

    // A null c0 or c1 replaces the initial arrays, and output then omits that key.
    mC0 = c0;
    mC1 = c1;
    mN = n;
  }

  public long output(OutputStream out)
                         throws IOException 
  {
    long len = 0;
    super.output(out);

    if (mC0 != null)
    {
      printL(getArrayAsString("/C0", mC0));
    }

    if (mC1 != null)
    {
      printL(getArrayAsString("/C1", mC1));
    }

    // Written by Java float concatenation, so n = 1 gives "/N 1.0".
    printL("/N " + mN);
    printL(">>");
    printL("endobj");
    
    byte[] b = getBytes();
    // The length is taken from the buffer, so it matches the bytes written.
    len = b.length;
    out.write(b);
    b = null;
    return len;
  }
}
