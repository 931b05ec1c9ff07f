package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is to generate type 2(axial) of PDF shading pattern object
 *
 * @version $Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/PDFAxialShading.java,v 1.5 2004/02/27 18:55:16 devone Exp $
 */
public class PDFAxialShading extends PDFShading
{
  public static final String RCS_ID =
    "$Header: /home/cvs/xdo/java/oracle/apps/xdo/generator/pdf/PDFAxialShading.java,v 1.5 2004/02/27 18:55:16 devone Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.pdf");

  private float[] mCoords;
  private boolean[] mExtend;

  /**
   * Constructor for PDFAxialShading.
   *
   * @param objNo object number
   * @param genNo generation number
   * @param function function of the shading
   * @param bbox bounding box
   * @param coords coordinate
   * @param extend ture if the function is extenden. The size of array is 2.
   */
  public PDFAxialShading(int objNo, int genNo, PDFFunction function, 
                    float[] bbox, float[] coords, boolean[] extend)
  {
    // Shading type 2 is the axial type in PDF. The dictionary is opened but not closed by the
    // superclass part, so output() adds the keys below and then writes >>.
    super(objNo, genNo, 2, bbox, function);

    mCoords  = coords;
    mExtend  = extend;
  }
          
  public long output(OutputStream out)
                         throws IOException 
  {
    long len = 0;
    super.output(out);

    // A null array leaves the /Coords key out entirely.
    if (mCoords != null)
    {
      printL(getArrayAsString("/Coords", mCoords));
    }

    // A null array leaves the /Extend key out entirely; a non-null array is expected to hold 2
    // entries.
    if (mExtend != null)
    {
      printL(getArrayAsString("/Extend", mExtend));
    }

    printL(">>");
    printL("endobj");
    
    byte[] b = getBytes();
    out.write(b);
    len = b.length;
    b = null;
    return len;
  }
}
