package oracle.apps.xdo.template.rtf.shape;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.img.RTFImage;

public class RTFShapeInstruction extends RTFProperty implements RTFExtensionHandler
{
  public static final String RCS_ID =
    "$Header: /export/home/devuser/cvsroot/ej/java/rtf/shape/RTFShapeInstruction.java,v 1.15 2005/05/13 01:32:26 jdoe Exp $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  /**
   * Reference codes stored in mRx and mRy; both fields start at 0, so a shape with no anchor
   * control word reads as RELATIVE_PAGE.
   */
  public static final int RELATIVE_PAGE  = 0;

  public static final int RELATIVE_MARGIN = 1;

  public static final int RELATIVE_COLUMN = 2;

  public static final int RELATIVE_POS = 3;

  public static final int RELATIVE_PARA = 4;

  /**
   * The geometry and numeric flag fields use -1 to mean the control word was never seen.
   */
  protected int mShpleft = -1;

  protected int mShptop = -1;

  protected int mShpright = -1;

  protected int mShpbottom = -1;

  protected int mShpfhdr = -1;

  protected int mRx;

  protected int mRy;

  // level of group in shape group, if more than this level, start to store
  // extension
  protected int mExtLevel = 100;

  protected boolean mShpbxcolumn = false;

  protected boolean mShpbxignore = false;

  protected boolean mShpbypara = false;

  protected boolean mShpbyignore = false;

  protected int mShpwr = -1;

  protected int mShpwrk = -1;

  protected int mShpfblwtxt = -1;

  protected int mShpz = -1;

  protected int mShplid = -1;

  protected boolean mShplockanchor;
    
  protected StringBuffer mCurrentStringBuffer;

  /**
   * Store for every parsed shape property; getSps hands it out.
   */
  protected RTFShapeProperties mSps = new RTFShapeSVGTranscoder();
                
  protected String mCurrentSn;

  /**
   * Name mode and value mode; setSn and setSv never leave both on, and with both off parseText
   * ignores plain text and returns false.
   */
  protected boolean mInSn = false;

  protected boolean mInSv = false;

  /**
   * Picture opened by setPict, kept until setSp stores it under the current property name.
   */
  protected RTFImage mPict;

  protected RTFShapeParagraph mShptxt;

  protected Object mProvider;

  public RTFShapeInstruction(Object provider)
  {
    mProvider = provider;
    mShptxt = new RTFShapeParagraph(provider);
  }

  public void setShpleft(int shpleft)
  {
    this.mShpleft = shpleft;
  }

  public void setShptop(int shptop)
  {
    this.mShptop = shptop;
  }

  public void setShpright(int shpright)
  {
    this.mShpright = shpright;
  }

  public void setShpbottom(int shpbottom)
  {
    this.mShpbottom = shpbottom;
  }

  public void setShpfhdr(int shpfhdr)
  {
    this.mShpfhdr = shpfhdr;
  }

  public void setShplid(int shplid)
  {
    this.mShplid = shplid;
  }

  public void setShpbxpage()
  {
    mRx = RELATIVE_PAGE;
  }

  public void setShpbxmargin()
  {
    mRx = RELATIVE_MARGIN;
  }

  public void setShpbxcolumn()
  {
    mRx = RELATIVE_COLUMN;
  }

  public void setShpbxignore()
  {
    mRx = RELATIVE_POS;
  }

  public void setShpz(int shpz)
  {
    this.mShpz = shpz;
  }

  public void setShpbypage()
  {
    mRy = RELATIVE_PAGE;
  }

  public void setShpbymargin()
  {
    mRy = RELATIVE_MARGIN;
  }

  public void setShpbypara()
  {
    mRy = RELATIVE_PARA;
  }

  public void setShpbyignore()
  {
    mRy = RELATIVE_POS;
  }

  public void setShpwr(int shpwr)
  {
    this.mShpwr = shpwr;
  }

  public void setShpwrk(int shpwrk)
  {
    this.mShpwrk = shpwrk;
  }

  public void setShpfblwtxt(int shpfblwtxt)
  {
    this.mShpfblwtxt = shpfblwtxt;
  }

  public void setShplockanchor()
  {
    mShplockanchor = true;
  }

  public void setPict()
  {
    // The new image is both mPict and the extension, and the current group level is remembered so
    // endgroup can detach it when that group closes.
    mExt = mPict = new RTFImage();
    mExtLevel = mLevel;
  }

  public int getShplid()
  {
    return mShplid;
  }

  public int getShptop()
  {
    return mShptop;
  }

  public int getShpbottom()
  {
    return mShpbottom;
  }

  public int getShpleft()
  {
    return mShpleft;
  }

  public int getShpright()
  {
    return mShpright;
  }

  public RTFShapeParagraph getShptxt()
  {
    return mShptxt;
  }

  public int getRx()
  {
    return mRx;
  }

  public int getRy()
  {
    return mRy;
  }

  public int getShpz()
  {
    return mShpz;
  }

  public int getShpfhdr()
  {
    return mShpfhdr;
  }

  public void setSp()
  {
    // Ends a property: both modes are left, and a picture collected through setPict is stored
    // under the last property name and released.
    mInSn = false;
    mInSv = false;
    if (mPict != null) {
      mSps.setProperty(mCurrentSn, mPict);
      mPict = null;
    }
  }

  public void setShptxt()
  {
    // Replaces the paragraph made in the constructor with a fresh one, so getShptxt returns only
    // this shape text.
    mExt = mShptxt = new RTFShapeParagraph(mProvider);
    mExtLevel = mLevel;
  }

  public void begingroup()
  {
    super.begingroup();
    if (mExt != null) {
      mExt.begingroup();
    }
  }

  public void endgroup()
  {
    // After the base class closes the group, the extension is detached once mLevel is below the
    // level recorded when it was attached; deeper groups are still forwarded. Example: text
    // attached at level 3; if a closing group leaves level 3 it is forwarded, if it leaves level 2
    // the text is detached. Without an extension, closing a group also ends value mode.
    super.endgroup();
    if (mExt != null) {
      if (mLevel < mExtLevel) {
        mExt = null;
      } else {
        mExt.endgroup();
      }
    } else {
      if (mInSv) {
        mInSv = false;
      }
    }
  }

  public void setSn()
  {
    mInSn = true;
  }

  public void setSv()
  {
    mInSn = false;
    mInSv = true;
    // A fillBlip value is picture data, so an image is registered under that name at once and made
    // the extension; the text that follows fills the image instead of being stored as a string.
    if ("fillBlip".equals(mCurrentSn)) {
      RTFImage image = new RTFImage();
      mExt = image;
      mExtLevel = mLevel;
      mSps.setProperty(mCurrentSn, image);
    }
  }

  public RTFShapeProperties getSps()
  {
    return mSps;
  }

  public boolean parseText(String pText)
  {
    // While an extension is active its answer is returned; otherwise the result is true only in
    // name or value mode.
    if (mExt != null) {
      return mExt.parseText(pText);
    }
    if (mInSn) {
      mCurrentSn = pText;
    } else if (mInSv) {
      if (mPict != null) {
        mPict.parseText(pText);
      } else {
        // Values are stored one of three ways: names starting with gtext as text, other names not
        // starting with wz whose value is an integer as a keyword number (for example "-90"
        // becomes -90), and all others as plain strings.
        if (mCurrentSn.startsWith("gtext")) {
          mSps.setTextProperty(mCurrentSn, pText);
        } else if (!mCurrentSn.startsWith("wz") && isNumber(pText)) {
          mSps.parseKeyword(mCurrentSn, Integer.parseInt(pText));
        } else {
          mSps.setProperty(mCurrentSn, pText);
        }
      }
    }
    return ((mInSn) || (mInSv));
  }

  /**
   * Accepts digits with a minus sign allowed only as the first character: "-12" passes, "1-2" and
   * "1.5" fail.
   */
  private final static boolean isNumber(String p)
  {
    for (int i = 0; i < p.length(); i++) {
      char c = p.charAt(i);
      // handle '-' only in the very beginning
      if (c < '0' || c > '9') {
        if (c != '-' || i != 0) {
          return false;
        }
      }
    }
    return true;
  }
}
