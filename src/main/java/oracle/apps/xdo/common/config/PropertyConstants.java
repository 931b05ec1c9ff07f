/*
 * Holds the string keys under which configuration properties are named, grouped by area: system,
 * FO, XSLT, bidirectional text, PDF output and security, RTF and HTML. The class has only
 * constants and no methods. Each String key is a compile-time constant, so the text is inlined
 * into every class that uses it, and changing a value means recompiling those classes.
 */
package oracle.apps.xdo.common.config;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Predefined constants
 */

public class PropertyConstants
{
  public static final String RCS_ID =
    "$Header$";
  /**
   * This is not a compile-time constant because its value comes from a method call, so
   * recordClassVersion runs once, when this class is initialized. Reading only the inlined String
   * constants does not initialize the class, so it does not trigger that call.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.config");

  public static final String SYSTEM_TEMP_DIR = "system-temp-dir";
  public static final String SYSTEM_CACHE_PAGE_SIZE = "system-cache-page-size";

  public static final String FO_PREVENT_VAR_HEADER
                                 = "fo-prevent-variable-header";
  public static final String FO_CHUNK_SIZE = "fo-chunk-size";

  /**
   * This is one of three values here that end in a dot, along with XSLT_PROPERTY_PREFIX and
   * BIDI_CHARTYPE_PREFIX. Every other value is a complete key.
   */
  public static final String FO_USER_VARIABLE_PREFIX = "user-variable.";


  public static final String FO_FIXED_LINEHEIGHT = "fo-fixed-lineheight";

  public static final String FO_MERGE_CONFLICT_RESOLUTION
    = "fo-merge-conflict-resolution";


  public static final String XSLT_PROPERTY_PREFIX = "xslt.";

  public static final String BIDI_CHARTYPE_PREFIX = "bidi-chartype.";
  public static final String DIGIT_SUBSTITUTION = "digit-substitution";

  public static final String FO_IMAGE_HANDLING_VERSION       = "fo-image-handling-ver";
  public static final String FO_SPACE_HANDLING_VERSION       = "fo-space-handling-ver";
  public static final String FO_PRESERVE_WHITESPACE  = "fo-preserve-whitespace";

  /**
   * Its key is XSLT_PROPERTY_PREFIX followed by "_XDOLOCALE", so matching keys by that prefix also
   * picks up this one.
   */
  public static final String XSLT_LOCALE                     = "xslt._XDOLOCALE";
  public static final String XML_PRESERVE_WHITESPACE         = "xml-preserve-whitespace";
  /**
   * It uses a hyphen rather than the dot of XSLT_PROPERTY_PREFIX, so it does not start with that
   * prefix, and XSLT_SCALABLE is the same.
   */
  public static final String XSLT_XDOPARSER                  = "xslt-xdoparser";
  public static final String XSLT_SCALABLE = "xslt-scalable";

  /** Whether to compress the streams. */
  public static final String PDF_COMPRESSION         = "pdf-compression";

  /** Hides the viewer's toolbar when the document is active. */
  public static final String PDF_HIDE_TOOLBAR        = "pdf-hide-toolbar";
  /** Hides the viewer's menubar when the document is active. */
  public static final String PDF_HIDE_MENUBAR        = "pdf-hide-menubar";


  // generation related
  /** Security method. */
  public static final String PDF_SECURITY            = "pdf-security";

  /** Open password. */
  public static final String PDF_OPEN_PASSWORD       = "pdf-open-password";

  /** Permission-related password (owner password). */
  public static final String PDF_PERMISSIONS_PASSWORD  =
  "pdf-permissions-password";

  /** Permission password related options. */
  public static final String PDF_PERMISSIONS        = "pdf-permissions";

  /** Encryption level. */
  public static final String PDF_ENCRYPTION_LEVEL   = "pdf-encryption-level";

  public static final String PDF_NO_PRINTING                = "pdf-no-printing";
  public static final String PDF_NO_CHANGING_THE_DOCUMENT
                                                  = "pdf-no-changing-the-document";
  public static final String PDF_NO_CCEDA                   = "pdf-no-cceda";
  public static final String PDF_NO_ACCFF                   = "pdf-no-accff";

  public static final String PDF_ENABLE_ACCESSIBILITY  = "pdf-enable-accessibility";
  public static final String PDF_ENABLE_COPYING        = "pdf-enable-copying";

  public static final String PDF_CHANGES_ALLOWED       = "pdf-changes-allowed";
  public static final String PDF_PRINTING_ALLOWED      = "pdf-printing-allowed";
  public static final String PDF_MAP_TO_SINGLE_BYTE    = "pdf-map-to-single-byte";
  /**
   * PDF and HTML output each have their own smart-quote key, and HTML_REPLACE_SMARTQUOTES below is
   * the other one, so setting one does not set the other.
   */
  public static final String PDF_REPLACE_SMARTQUOTES = "pdf-replace-smartquotes";


  /** PDF File ID */
  public static final String PDF_FILEID = "pdf-fileid";

  // RTF
  public static final String RTF_TRACK_CHANGES = "rtf-track-changes";
  public static final String RTF_PROTECT_DOCUMENT_FOR_TRACKED_CHANGES
    = "rtf-protect-document-for-tracked-changes";



  // HTML
  public static final String HTML_IMAGE_BASE_URI        = "html-image-base-uri";
  public static final String HTML_IMAGE_DIR             = "html-image-dir";
  public static final String HTML_CSS_BASE_URI          = "html-css-base-uri";
  public static final String HTML_CSS_DIR               = "html-css-dir";

  public static final String HTML_SHOW_HEADER           = "html-show-header";
  public static final String HTML_SHOW_FOOTER           = "html-show-footer";

  public static final String HTML_REPLACE_SMARTQUOTES   = "html-replace-smartquotes";

  /**
   * Unlike PDF_ENABLE_ACCESSIBILITY, this key carries no output-format prefix.
   */
  public static final String MAKE_ACCESSIBLE            = "make-accessible";
  public static final String HTML_OUTPUTTYPE            = "html-outputtype";

  public static final String RTF_EXTRACT_ATTRIBUTE_SETS = "rtf-extract-attribute-sets";

  public static final String RTF_REWRITE_PATH           = "rtf-rewrite-path";
}
