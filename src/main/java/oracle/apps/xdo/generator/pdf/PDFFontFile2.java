package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;

/**
 * This class represents FontFile2 object in PDF format.
 *
 * @version $Header$
 */
public class PDFFontFile2 extends PDFObject
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.pdf");

  PDFTTFSubset mSub;

  /**
   * Constructor
   *
   * @param objNo
   * @param genNo
   * @param sub
   */
  public PDFFontFile2(int objNo, int genNo, PDFTTFSubset sub)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mSub   = sub;
  }

  public long output(OutputStream out) 
    throws IOException
  {
    // All bytes come from the subset, and its count is returned. A null sub throws
    // NullPointerException.
    return mSub.writeFontFile2(out);
  }
}
