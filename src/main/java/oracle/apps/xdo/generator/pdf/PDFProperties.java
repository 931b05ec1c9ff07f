package oracle.apps.xdo.generator.pdf;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.PropertyConstants;
import oracle.apps.xdo.common.log.Logger;

/**
 * The PDF output properties of PDFGenerator.
 *<BR>
 * Holds the values of the pdf-* properties: compression, viewer options,
 * smart quote replacement, file ID, and the security settings (passwords,
 * encryption level and permissions).
 *<BR>
 * Permissions: with pdf-permissions=true, the 40-bit level takes the
 * pdf-no-* switches (each true switch clears its permission bit), and the
 * 128-bit level takes pdf-enable-accessibility, pdf-enable-copying,
 * pdf-changes-allowed (0 none, 1 page assembly, 2 form filling and
 * signing, 3 commenting, form filling and signing, 4 all but page
 * extraction) and pdf-printing-allowed (0 none, 1 low resolution, 2 high
 * resolution). Without pdf-permissions every operation is allowed.
 */
public class PDFProperties
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  // Permission bits of the standard security handler (bit 1 is the lowest).
  private static final int P_PRINT            = 1 << 2;   // bit 3
  private static final int P_MODIFY           = 1 << 3;   // bit 4
  private static final int P_COPY             = 1 << 4;   // bit 5
  private static final int P_ANNOTATE         = 1 << 5;   // bit 6
  private static final int P_FILL_FORM        = 1 << 8;   // bit 9
  private static final int P_ACCESSIBILITY    = 1 << 9;   // bit 10
  private static final int P_ASSEMBLE         = 1 << 10;  // bit 11
  private static final int P_PRINT_HIGH       = 1 << 11;  // bit 12
  private static final int P_ALL              = P_PRINT | P_MODIFY | P_COPY | P_ANNOTATE
                                              | P_FILL_FORM | P_ACCESSIBILITY
                                              | P_ASSEMBLE | P_PRINT_HIGH;

  private static final String MASK = "********";

  public boolean mDoCompress;
  public boolean mHideToolbar;
  public boolean mHideMenubar;
  public boolean mReplaceSmartQuotes;
  public boolean mMapToSingleByte;
  public String  mFileID;

  public boolean mDoEncrypt;
  public String  mUserPass;
  public String  mOwnerPass;

  private int     mEncryptionLevel;    // 0: 40-bit RC4, 1: 128-bit RC4
  private boolean mUsePermissions;
  // 40-bit switches
  private boolean mNoPrinting;
  private boolean mNoChanging;
  private boolean mNoCCEDA;
  private boolean mNoACCFF;
  // 128-bit switches
  private boolean mEnableAccessibility;
  private boolean mEnableCopying;
  private int     mChangesAllowed;
  private int     mPrintingAllowed;

  public PDFProperties()
  {
    init();
  }

  /**
   * Set every property to its default.
   */
  public void init()
  {
    mDoCompress = true;
    mHideToolbar = false;
    mHideMenubar = false;
    mReplaceSmartQuotes = true;
    mMapToSingleByte = false;
    mFileID = null;

    mDoEncrypt = false;
    mUserPass = null;
    mOwnerPass = null;
    mEncryptionLevel = 0;
    mUsePermissions = false;
    mNoPrinting = false;
    mNoChanging = false;
    mNoCCEDA = false;
    mNoACCFF = false;
    mEnableAccessibility = true;
    mEnableCopying = false;
    mChangesAllowed = 0;
    mPrintingAllowed = 0;
  }

  /**
   * Set one property. Keys that are not PDF properties are ignored.
   *
   * @param key   property name (pdf-...)
   * @param value property value
   */
  public void setProperty(String key, String value)
  {
    if (key == null || value == null)
      return;
    value = value.trim();

    if (key.equals(PropertyConstants.PDF_COMPRESSION))
      mDoCompress = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_HIDE_TOOLBAR))
      mHideToolbar = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_HIDE_MENUBAR))
      mHideMenubar = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_REPLACE_SMARTQUOTES))
      mReplaceSmartQuotes = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_MAP_TO_SINGLE_BYTE))
      mMapToSingleByte = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_FILEID))
      mFileID = (value.length() == 0) ? null : value;
    else if (key.equals(PropertyConstants.PDF_SECURITY))
      mDoEncrypt = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_OPEN_PASSWORD))
      mUserPass = value;
    else if (key.equals(PropertyConstants.PDF_PERMISSIONS_PASSWORD))
      mOwnerPass = value;
    else if (key.equals(PropertyConstants.PDF_ENCRYPTION_LEVEL))
      mEncryptionLevel = toInt(key, value, 0);
    else if (key.equals(PropertyConstants.PDF_PERMISSIONS))
      mUsePermissions = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_NO_PRINTING))
      mNoPrinting = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_NO_CHANGING_THE_DOCUMENT))
      mNoChanging = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_NO_CCEDA))
      mNoCCEDA = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_NO_ACCFF))
      mNoACCFF = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_ENABLE_ACCESSIBILITY))
      mEnableAccessibility = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_ENABLE_COPYING))
      mEnableCopying = toBoolean(value);
    else if (key.equals(PropertyConstants.PDF_CHANGES_ALLOWED))
      mChangesAllowed = toInt(key, value, 0);
    else if (key.equals(PropertyConstants.PDF_PRINTING_ALLOWED))
      mPrintingAllowed = toInt(key, value, 0);
  }

  /**
   * Add the current values to props (for the debug dump). Passwords are
   * masked.
   *
   * @param props destination
   */
  public void getProperties(Properties props)
  {
    PropsUtil.putBoolean(props, PropertyConstants.PDF_COMPRESSION, mDoCompress);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_HIDE_TOOLBAR, mHideToolbar);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_HIDE_MENUBAR, mHideMenubar);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_REPLACE_SMARTQUOTES, mReplaceSmartQuotes);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_MAP_TO_SINGLE_BYTE, mMapToSingleByte);
    PropsUtil.putString(props, PropertyConstants.PDF_FILEID, mFileID);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_SECURITY, mDoEncrypt);
    PropsUtil.putString(props, PropertyConstants.PDF_OPEN_PASSWORD,
                        mUserPass == null ? null : MASK);
    PropsUtil.putString(props, PropertyConstants.PDF_PERMISSIONS_PASSWORD,
                        mOwnerPass == null ? null : MASK);
    PropsUtil.putInt(props, PropertyConstants.PDF_ENCRYPTION_LEVEL, mEncryptionLevel);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_PERMISSIONS, mUsePermissions);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_NO_PRINTING, mNoPrinting);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_NO_CHANGING_THE_DOCUMENT, mNoChanging);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_NO_CCEDA, mNoCCEDA);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_NO_ACCFF, mNoACCFF);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_ENABLE_ACCESSIBILITY, mEnableAccessibility);
    PropsUtil.putBoolean(props, PropertyConstants.PDF_ENABLE_COPYING, mEnableCopying);
    PropsUtil.putInt(props, PropertyConstants.PDF_CHANGES_ALLOWED, mChangesAllowed);
    PropsUtil.putInt(props, PropertyConstants.PDF_PRINTING_ALLOWED, mPrintingAllowed);
  }

  /**
   * @return RC4 key length in bits: 128 for encryption level 1 or more,
   *         else 40
   */
  public int getRC4KeyLen()
  {
    return (mEncryptionLevel >= 1) ? 128 : 40;
  }

  /**
   * @return the permission bits (/P) before the reserved bits are set
   */
  public int getPermissions()
  {
    if (!mUsePermissions)
      return 0xfffffffc;

    // The bits outside P_ALL are left on; PDFGenerator sets the reserved
    // ones for the revision.
    int p = 0xfffffffc & ~P_ALL;
    if (getRC4KeyLen() == 40)
    {
      // Revision 2 knows only bits 3 to 6.
      p |= P_ALL;
      if (mNoPrinting)
        p &= ~P_PRINT;
      if (mNoChanging)
        p &= ~P_MODIFY;
      if (mNoCCEDA)
        p &= ~P_COPY;
      if (mNoACCFF)
        p &= ~P_ANNOTATE;
    }
    else
    {
      if (mEnableAccessibility)
        p |= P_ACCESSIBILITY;
      if (mEnableCopying)
        p |= P_COPY | P_ACCESSIBILITY;

      switch (mChangesAllowed)
      {
        case 1:
          p |= P_ASSEMBLE;
          break;
        case 2:
          p |= P_FILL_FORM;
          break;
        case 3:
          p |= P_FILL_FORM | P_ANNOTATE;
          break;
        case 4:
          p |= P_FILL_FORM | P_ANNOTATE | P_MODIFY | P_ASSEMBLE;
          break;
      }

      if (mPrintingAllowed == 1)
        p |= P_PRINT;
      else if (mPrintingAllowed >= 2)
        p |= P_PRINT | P_PRINT_HIGH;
    }
    return p;
  }

  private static boolean toBoolean(String value)
  {
    return value.equalsIgnoreCase("true");
  }

  private static int toInt(String key, String value, int dflt)
  {
    try
    {
      return Integer.parseInt(value);
    }
    catch (NumberFormatException e)
    {
      Logger.log("Invalid value for " + key + ": " + value, 1);
      return dflt;
    }
  }
}
