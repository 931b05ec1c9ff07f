package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents Catalog object in PDF format.
 *
 * @version $Header$
 */
public class PDFCatalog extends PDFObject
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.pdf");

  private PDFPages mPages;

  private boolean mHideToolbar = false;
  private boolean mHideMenubar = false;

  /**
   * Constructor for PDFCatalog.
   * 
   * @param       objNo       object number
   * @param       genNo       generation number
   *
   */
  public PDFCatalog(int objNo, int genNo)
  {
    mObjNo = objNo;
    mGenNo = genNo;
  }

  /**
   * Add the reference to Pages object.
   * 
   * @param       pages       Pages object
   *
   */
  public void addPages(PDFPages pages)
  {
    mPages = pages;
  }

  /**
   * set hideToolbar.
   *
   * @param  hideToolbar  hide toolbar if it ture.
   */
  public void hideToolbar(boolean hideToolbar)
  {
    mHideToolbar = hideToolbar;
  }

  /**
   * set hideMenubar.
   *
   * @param  hideMenubar  hide menubar if it ture.
   */
  public void hideMenubar(boolean hideMenubar)
  {
    mHideMenubar = hideMenubar;
  }

  /**
   * return string of TRUE or FALSE for boolean.
   *
   * @param b boolean
   * @return String "true" if b is ture. "false" otherwise.
   */
  private String boolString(boolean b)
  {
    // PDF booleans are the lowercase keywords true and false.
    String ret = null;

    if (b)
    {
      ret = "true";
    }
    else
    {
      ret = "false";
    }

    return ret;
  }
  
  public long output(OutputStream out)
                         throws IOException 
  {
    long len = 0;

    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /Catalog");
    // addPages must be called before output, otherwise mPages is null and this throws
    // NullPointerException.
    printL("/Pages " + mPages.getIDString() + "R");

    // if some viewer options are needed to be specified.
    if (mHideToolbar || mHideMenubar)
    {
      // Both flags are written once either one is set, so the other appears as false. For example,
      // hideToolbar(true) alone gives "/ViewerPreferences << /HideToolbar true /HideMenubar false
      // >>".
      printL("/ViewerPreferences << /HideToolbar " + boolString(mHideToolbar)
                                   + " /HideMenubar " + boolString(mHideMenubar)
                                   + " >>");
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
