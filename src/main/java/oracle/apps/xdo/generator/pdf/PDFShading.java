package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Base of the shading dictionaries (RGB colour space, one function).
 *<BR>
 * output() only buffers the start of the object and leaves the dictionary
 * open: the subclass adds its own keys, closes the dictionary, writes the
 * whole buffer and returns the byte count.
 *
 * @version $Header$
 */
public class PDFShading extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private int mShadingType;
  private float[] mBBox;
  private PDFFunction mFunction;

  /**
   * Constructor for PDFShading.
   *
   * @param objNo       object number
   * @param genNo       generation number
   * @param shadingType ShadingType (2 for axial)
   * @param bbox        four numbers give /BBox; two numbers are the
   *                    parametric /Domain of the function
   * @param function    colour function
   */
  public PDFShading(int objNo, int genNo, int shadingType, float[] bbox,
                    PDFFunction function)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mShadingType = shadingType;
    mBBox = bbox;
    mFunction = function;
  }

  /**
   * Buffer "N G obj &lt;&lt; /ShadingType ..." and write nothing.
   *
   * @return 0
   */
  public long output(OutputStream out)
                         throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/ShadingType " + mShadingType);
    printL("/ColorSpace /DeviceRGB");
    if (mFunction != null)
      printL("/Function " + mFunction.getIDString() + "R");
    if (mBBox != null)
    {
      if (mBBox.length == 4)
        printL(getArrayAsString("/BBox", mBBox));
      else if (mBBox.length == 2)
        printL(getArrayAsString("/Domain", mBBox));
    }
    return 0;
  }
}
