package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;

/**
 * PDF /ToUnicode output class
 *<BR>
 */
public class PDFToUnicode extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  PDFTTFSubset mSub = null;

  /**
   * ttf must be non-null by the time output runs, because output calls it directly.
   */
  public PDFToUnicode(int objno, int genno, PDFTTFSubset ttf) 
  {
    mObjNo = objno;
    mGenNo = genno;

    mSub = ttf;
  }

  /**
   * output body data
   *
   * @param out write destination stream
   * @return written length
   */
  public long output(OutputStream out) throws java.io.IOException
  {
    // The subset writes the whole /ToUnicode object, and its count is the return value.
    return mSub.writeToUnicode(out);
  }
}
