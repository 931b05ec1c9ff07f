/*
 * Writes a FontDescriptor object by handing the stream to a PDFTTFSubset, which produces all the
 * bytes. The two-argument constructor leaves the subset null, so output then only logs an error
 * and reports zero bytes written.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class represents FontDescriptor object in PDF format.
 *
 * @version $Header$
 */
public class PDFFontDesc extends PDFObject
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.pdf");

  /**
   * Source of the descriptor bytes; it is null unless the three-argument constructor is used.
   */
  PDFTTFSubset mSub;

  /**
   * Constructor
   *
   * @param objNo
   * @param genNo
   */
  public PDFFontDesc(int objNo, int genNo)
  {
    mObjNo = objNo;
    mGenNo = genNo;
  }

  /**
   * Constructor
   *
   * @param objNo
   * @param genNo
   * @param sub
   */
  public PDFFontDesc(int objNo, int genNo,
                     PDFTTFSubset sub)
  {
    mObjNo  = objNo;
    mGenNo  = genNo;
    mSub    = sub;
  }

  public long output(OutputStream out)
                         throws IOException 
  {
    long len = 0;

    if(mSub != null)
    {
      // The subset writes directly to the stream and its returned length is passed back unchanged.
      len = mSub.writeFontDesc(out);
    }
    else
    {
      Logger.log("FontDesc: Unexpected error!!", 
                 5);
    }

    return len;
  }
}
