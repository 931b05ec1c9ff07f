package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Base of the function dictionaries.
 *<BR>
 * output() only buffers the start of the object and leaves the dictionary
 * open: the subclass adds its own keys, closes the dictionary, writes the
 * whole buffer and returns the byte count.
 *
 * @version $Header$
 */
public class PDFFunction extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private int mFunctionType;
  private float[] mDomain;
  private float[] mRange;

  /**
   * Constructor for PDFFunction.
   *
   * @param objNo        object number
   * @param genNo        generation number
   * @param functionType FunctionType (2 for exponential interpolation)
   * @param domain       /Domain (null leaves it out)
   * @param range        /Range (null leaves it out)
   */
  public PDFFunction(int objNo, int genNo, int functionType,
                     float[] domain, float[] range)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mFunctionType = functionType;
    mDomain = domain;
    mRange = range;
  }

  /**
   * Buffer "N G obj &lt;&lt; /FunctionType ..." and write nothing.
   *
   * @return 0
   */
  public long output(OutputStream out)
                         throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/FunctionType " + mFunctionType);
    if (mDomain != null)
      printL(getArrayAsString("/Domain", mDomain));
    if (mRange != null)
      printL(getArrayAsString("/Range", mRange));
    return 0;
  }
}
