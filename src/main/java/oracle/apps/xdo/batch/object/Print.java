/*
 * Print delivery settings: printer, copy count, paper size, layout, sides, and the document name
 * and type, on top of the inherited credentials. Options left unset fall back to one copy on
 * letter paper, portrait, one-sided.
 */
package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

public class Print extends Delivery
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");
    
  /**
   * The printer starts null; there is no default printer.
   */
  private String mPrinter;
  /**
   * Any int is stored, zero and negatives included, with no range check.
   */
  private int mCopyNo = 1;
  private String mPaperSize = "letter";
  private String mLayout = "portrait";
  private String mSides = "onesided";

  private String mDocumentName;
  private String mDocumentType;

  public Print()
  {
  }

  public String getPrinter()
  {
    return mPrinter;
  }

  public void setPrinter( String printer )
  {
    mPrinter = printer;
  }

  public int getCopyNo()
  {
    return mCopyNo;
  }

  public void setCopyNo( int copyNo )
  {
    mCopyNo = copyNo;
  }

  public String getPaperSize()
  {
    return mPaperSize;
  }

  public void setPaperSize( String paperSize )
  {
    mPaperSize = paperSize;
  }

  public String getLayout()
  {
    return mLayout;
  }

  public void setLayout( String layout )
  {
    mLayout = layout;
  }

  public String getSides()
  {
    return mSides;
  }

  public void setSides( String sides )
  {
    mSides = sides;
  }

  /**
   * Both values are replaced together, and null is stored as given.
   */
  public void setDocument( String docName, String docType )
  {
    mDocumentName = docName;
    mDocumentType = docType;
  }

  public String getDocumentName()
  {
    return mDocumentName;
  }

  public String getDocumentType()
  {
    return mDocumentType;
  }

}
