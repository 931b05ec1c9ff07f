/*
 * Defines shared codes and key names for PDF form-template processing: integer codes for field
 * kinds, template kinds, text alignment, field visibility and value kinds, plus string keys, tag
 * markers and option names. Interface fields are implicitly public, static and final, and every
 * value except the version flag is a compile-time constant. Classes that use them copy the value
 * in when they are compiled, so changing a value here also requires recompiling those classes.
 */
package oracle.apps.xdo.template.pdf.common;

import oracle.apps.fnd.common.VersionInfo;

public interface Constants
{
  public static final String RCS_ID = "$Header$";
  /**
   * This flag is set by a method call, so it is not a compile-time constant. It is computed when
   * the interface is initialized, and reading only the other fields does not trigger that
   * initialization.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.common");

  /**
   * The field kind codes run from 100 to 106 with no repeats. SIGNATURE_FIELD takes 105 and
   * COMBO_BOX takes 106, so numeric order differs from declaration order; any range check or table
   * indexed by these codes has to allow for that.
   */
  public final static int TEXT_FIELD = 100;
  public final static int CHECK_BOX = 101;
  public final static int RADIO_BUTTON = 102;
  public final static int PUSH_BUTTON = 103;
  public final static int LIST_BOX = 104;
  public final static int COMBO_BOX = 106;
  public final static int SIGNATURE_FIELD = 105;

  /**
   * The FIELD_TYPE_ names alias the codes above, so values from either set compare equal. -1 lies
   * outside 100 to 106, so it never clashes with a real kind.
   */
  public final static int FIELD_TYPE_UNKNOWN = -1;
  public final static int FIELD_TYPE_TEXT_FIELD = TEXT_FIELD;
  public final static int FIELD_TYPE_CHECK_BOX = CHECK_BOX;
  public final static int FIELD_TYPE_RADIO_BUTTON = RADIO_BUTTON;
  public final static int FIELD_TYPE_PUSH_BUTTON = PUSH_BUTTON;
  public final static int FIELD_TYPE_LIST_BOX = LIST_BOX;
  public final static int FIELD_TYPE_COMBO_BOX = COMBO_BOX;
  public final static int FIELD_TYPE_SIGNATURE_FIELD = SIGNATURE_FIELD;

  /** Fill-In Field Value */
  public static final String ATTR_V = "FieldValue";

  public static final String ATTR_T = "FieldName";
  public static final String ATTR_Ff = "FieldMaskBits";
  public static final String ATTR_TU = "FieldDescription";

  public final static String OBJECT_NUMBERS = "ObjectNumbers";
  public final static String OBJECT_STORAGE = "ObjectStorage";
  public final static String OBJECT_REUSE_NUMBERS = "ObjectReuseNumbers";
  public final static String OBJECT_ALLOCATION_FLAGS = "ObjectAllocationFlags";
  public final static String OBJECT_TYPES = "ObjectTypes";
  public final static String OBJECT_CLONE_FLAGS = "ObjectCloneFlags";
  public final static String OBJECT_NEW_ARRAY = "ObjectNewArray";

  /**
   * Template kinds 0 to 4 overlap the alignment codes 0 to 2, so a bare int cannot tell which of
   * these two sets it came from.
   */
  public static final int TEMPLATE_TYPE_0 = 0;
  public static final int TEMPLATE_TYPE_1 = 1;
  public static final int TEMPLATE_TYPE_2 = 2;
  public static final int TEMPLATE_TYPE_3 = 3;
  public static final int TEMPLATE_TYPE_4 = 4;

  /**
   * In numeric order these are left 0, center 1 and right 2, which differs from the declaration
   * order here.
   */
  public final static int LEFT_ALIGNMENT   = 0;
  public final static int RIGHT_ALIGNMENT  = 2;
  public final static int CENTER_ALIGNMENT = 1;

  public static final String FONT_DEFAULT     = "default";
  public static final String FONT_KEY         = "FontKey";
  public static final String FONT_NAME        = "FontName";
  public static final String FONT_BASE_NAME   = "BaseFontName";
  public static final String FONT_COLOR       = "FontColor";
  public static final String FONT_SIZE        = "FontSize";
  public static final String FONT_SUBSTITUTE  = "font-substitute";

  public static final String FIELD_KEY        = "FieldKey";
  public static final String FIELD_LENGTH     = "FieldLength";
  public static final String FIELD_HEIGHT     = "FieldHeight";
  public static final String FIELD_TYPE       = "FieldType";
  public static final String FIELD_READONLY   = "read-only";
  public static final String FIELD_SHORT_DESC = "FieldShortDesc";
  public static final String FIELD_COORDINATE = "FieldCoordinate";
  /**
   * Visibility codes 10 to 13 overlap neither the field kind codes 100 to 106 nor the alignment
   * codes 0 to 2.
   */
  public final static int FIELD_VISIBLE              = 10;
  public final static int FIELD_HIDDEN               = 11;
  public final static int FIELD_VISIBLE_NOPRINTABLE  = 12;
  public final static int FIELD_HIDDEN_PRINTABLE     = 13;

  public static final String NUMBER_OF_DUPLICATE = "NumberOfDuplicate";
  public static final String DUP_EXTENSION = "_xdo_dup_";
  public static final String ACTION_COLLECTOR = "ActionCollector";

  public static final String ELEMENT_FILL = "fill";
  public static final String ELEMENT_DUPLICATE = "duplicate";
  public static final String ELEMENT_REPEAT = "repeat";

  public static final String TABLE_OVERFLOW = "Table-Overflow-FieldNames";
  public static final String FIELD_OVERFLOW = "Field-Overflow-FieldNames";
  public static final int WIDTH_MARGIN = 5;

  // page number support
  /** Page Number Tag */
  public static final String PAGE_NUMBER = "@pagenum@";
  public static final String PAGE_NUMBER_START_INDEX = "pageNumberStartIdx";
  public static final String PAGE_NUMBER_START_POSITION = "pageNumberStartPos";

  /** Page Total Tag */
 public static final String PAGE_TOTAL = "@pagetotal@";

  public static final String PAGE_KEY    = "PageKey";
  public static final String WIDGET_KEYS = "WidgetKeys";
  public static final String AP_KEYS     = "ApKeys";

  /**
   * This is the same two-byte carriage return and line feed that Xref writes after each xref line,
   * so byte counts of text built with it include both characters.
   */
  public static final String EOL         = "\r\n";

  public static final String REPEATABLE_GROUP    = "T1_G";
  public static final String PAGE_REPEAT_TOP     = "BODY_START";
  public static final String PAGE_REPEAT_BOTTOM  = "BODY_END";

  public static final String REPEATABLE_FIELD = "rep_field";
  public static final String ATTR_ALIAS       = "alias";

  /**
   * Each start sign pairs with the end sign on the next line. The old pair is built from '@', '{'
   * and '}', and the new pair from '<', '?' and '>', so the two styles share no characters.
   */
  public static final String ATTR_START_SIGN = "@{";
  public static final String ATTR_END_SIGN   = "}@";
  public static final String ATTR_START_SIGN_NEW = "<?";
  public static final String ATTR_END_SIGN_NEW   = "?>";

  // font replacement
  public static final String FP_REPLACE_FONT = "fp.replace.font";
  public static final String XDO_FONT_NAME   = "xdoFont";


  // background image/text
  public final static String BG_IMAGE_COORDINATES  = "bg.image.coords";
  public final static String BG_IMAGE_VALUE        = "bg.Image.Value";
  public final static String BG_TEXT_COLOR         = "bg.text.color";
  public final static String BG_TEXT_ANGLE         = "bg.text.angle";
  public final static String BG_TEXT_START_POS     = "bg.text.start.pos";
  public final static String BG_TEXT_DEFAULT_VALUE = "bg.text.default.value";
  public final static String BG_TEXT_VALUE         = "bg.text.value";
  public final static String BG_WAY                = "bg.way";
  public final static String BG_WHERE              = "bg.where";

  public final static String XDO_IMAGE_NAME = "xdoImage";

  // field short description attributes
  public final static String FIELD_SHORTDESC_ATTR_REP_FIELD   = "rep_field";
  /**
   * These hold the same strings as REPEATABLE_FIELD and ATTR_ALIAS, so either name matches the
   * same attribute text.
   */
  public final static String FIELD_SHORTDESC_ATTR_ALIAS       = "alias";
  public final static String FIELD_SHORTDESC_ATTR_KEEP_ORDER  = "keep_order";
  public final static String FIELD_SHORTDESC_ATTR_PAGE_BREAK  = "page_break";
  public final static String FIELD_SHORTDESC_ATTR_SUFFIX      = "DataSuffix";

  // PDF security settings
  public static final String ENC_PDF_SECURITY               = "pdf-security";
  /**
   * Every ENC_PDF_ value begins with ENC_PREFIX, but FILE_ID and PDF_NO_FIELDS do too, so
   * selecting settings by that prefix alone also picks up those two keys.
   */
  public static final String ENC_PDF_OPEN_PASSWORD          = "pdf-open-password";
  public static final String ENC_PDF_PERMISSIONS_PASSWORD   = "pdf-permissions-password";
  public static final String ENC_PDF_PERMISSIONS            = "pdf-permissions";
  public static final String ENC_PDF_ENCRYPTION_LEVEL      = "pdf-encryption-level";
  public static final String ENC_PDF_NO_PRINTING            = "pdf-no-printing";
  public static final String ENC_PDF_NO_CHANGING_THE_DOCUMENT = "pdf-no-changing-the-document";
  public static final String ENC_PDF_NO_CCEDA               = "pdf-no-cceda";
  public static final String ENC_PDF_NO_ACCFF               = "pdf-no-accff";
  public static final String ENC_PDF_ENABLE_ACCESSIBILITY   = "pdf-enable-accessibility";
  public static final String ENC_PDF_ENABLE_COPYING         = "pdf-enable-copying";
  public static final String ENC_PDF_CHANGES_ALLOWED        = "pdf-changes-allowed";
  public static final String ENC_PDF_PRINTING_ALLOWED       = "pdf-printing-allowed";
  public static final String ENC_PREFIX                     = "pdf-";

  /**
   * This is the charset Xref uses to measure object lengths for byte offsets; it encodes each char
   * from 0 to 255 as exactly one byte.
   */
  public static final String DEF_ENCODING                   = "iso-8859-1";
  public static final String TEMP_DIR                       = "system-temp-dir";

  public static final String ALL_FIELD_READONLY = "all-field-readonly";

  public static final String USER_VARIABLE = "user-variable";

  public static final String FILE_ID = "pdf-fileid";

  public static final String XDO_QA_CURR_DIR = "XDO_QA_CURR_DIR";

  public static final String PDF_NO_FIELDS = "pdf-document-no-field";


  /**
   * "<?xml" begins with XML_DECL_START_SHORT, which equals ATTR_START_SIGN_NEW. A test for the new
   * attribute marker therefore also matches an XML declaration unless the longer string is checked
   * first.
   */
  public static final String XML_DECL_START = "<?xml";  
  public static final String XML_DECL_START_SHORT = "<?";

  // value types
  public final static int VALUE_TYPE_UNDEFINED= -1;
  /**
   * UNDEFINED is -1, below every defined kind from 0 to 6, so any value of zero or more names a
   * set kind.
   */
  public final static int VALUE_TYPE_STRING   = 0;
  public final static int VALUE_TYPE_NUMBER   = 1;
  public final static int VALUE_TYPE_REFERENCE= 2;
  public final static int VALUE_TYPE_ARRAY    = 3;
  public final static int VALUE_TYPE_DICTIONARY= 4;
  public final static int VALUE_TYPE_NAME     = 5;
  public final static int VALUE_TYPE_HEXASTRING= 6;
}
