/*
 * Represents a PDF font object whose output depends on the type code fixed at construction. Type1
 * fonts are written directly from the base font name and encoding. Type0 and CIDType2 output, and
 * any addString call, are delegated to a PDFTTFSubset, which only the four-argument constructor
 * supplies. Types 2 and 3 write nothing.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.BaseFont;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class represents Font object in PDF format.
 *
 * @version $Header$
 */
public class PDFFont extends PDFObject
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.pdf");

  /**
   * The output switch tests the literal values 0 to 4, so these constants must keep exactly these
   * numbers to select the matching branch.
   */
  public static final int TYPE0_FOR_CIDTYPE2 = 0;
  public static final int TYPE1 = 1;
  public static final int TRUETYPE = 2;
  public static final int CIDTYPE0 = 3;
  public static final int CIDTYPE2 = 4;

  private int mType;
  private BaseFont mBaseFontObj;
  private String mBaseFont;
  private String mEncoding;

  private Vector mDescendantFonts = new Vector();
  private String mFontDisplayName;
  private PDFToUnicode mToUnicode;

  /**
   * Stays null when the three-argument constructor is used. Type 0 and type 4 output then write
   * nothing, and addString cannot be used.
   */
  private PDFTTFSubset mSubset;


  /**
   * Constructor
   *
   * @param objNo
   * @param genNo
   * @param type
   */
  public PDFFont(int objNo, int genNo, int type)
  {
    mObjNo    = objNo;
    mGenNo    = genNo;
    mType     = type;
  }

  /**
   * Constructor
   *
   * @param objNo
   * @param genNo
   * @param type
   * @param subset
   */
  public PDFFont(int objNo, int genNo, int type, PDFTTFSubset subset)
  {
    mObjNo    = objNo;
    mGenNo    = genNo;
    mType     = type;

    mSubset   = subset;
  }

  public void setFontDisplayName(String name)
  {
    mFontDisplayName = name;
  }

  public String getFontDisplayName()
  {
    return mFontDisplayName;
  }

  public int getType()
  {
    return mType;
  }

  public void setBaseFont(String name)
  {
    mBaseFont = name;
  }

  public void setBaseFontObj(BaseFont base)
  {
    mBaseFontObj = base;
  }

  public BaseFont getBaseFontObj()
  {
    return mBaseFontObj;
  }

  public void setEncoding(String name)
  {
    mEncoding = name;
  }

  public void addDescendantFont(PDFFont font)
  {
    mDescendantFonts.addElement(font);
  }

  /**
   * Passes the text to the subset and returns whatever string the subset produces for it, so this
   * requires a font built with a subset.
   */
  public String addString(String s)
  {
    return mSubset.addString(s);
  }

  public long output(OutputStream out)
                         throws IOException 
  {
    long len = 0;

    // The value returned is the number of bytes written. Types 2 and 3, and any value outside 0 to
    // 4, write nothing and return 0.
    switch (mType)
    {
      case 0: {
        // The subset writes the whole Type0 object itself and returns its length. Without a
        // subset, an error is logged at level 5 and 0 bytes are reported.
        if(mSubset != null)
        {
          len = mSubset.writeType0(out);
        }
        else
        {
          Logger.log(this, "Unexpected error!! FSE is not set.",
                     5);
        }
        
        break;
      }
      case 1: {
        printL(getIDString() + "obj");
        printL("<<");

        printL("/Type /Font");
        printL("/Subtype /Type1");

        // BaseFont and Encoding entries are left out of the dictionary when they have not been
        // set, and only /Type and /Subtype are always present.
        if (mBaseFont != null)
        {
          printL("/BaseFont " + mBaseFont);
        }

        if (mEncoding != null)
        {
          printL("/Encoding " + mEncoding);
        }

        printL(">>");
        printL("endobj");

        // The printL calls above only fill the buffer; nothing reaches the stream until these
        // buffered bytes are written here.
        byte[] b = getBytes();
        out.write(b);
        len = b.length;
        b = null;
        break;
      }
      case 2: {
        break;
      }
      case 3: {
        break;
      }
      case 4: {
        if(mSubset != null)
        {
          len = mSubset.writeCIDType2(out);
        }
        else
        {
          Logger.log(this, "Unexpected error!! FSE is not set.",
                     5);
        }

        break;
      }
    }

    return len;
  }
}
