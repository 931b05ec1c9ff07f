/*
 * Shared constants for EFT template processing. They cover the uppercase keywords that
 * placeholders are matched against in EFTTextToken.TYPE_MAP and the holder codes that
 * classification produces. They also name the XSL templates, the decimal format and the namespace
 * prefix that EFTTemplate generates, and give integer keys for per-document data kept in
 * ContextCache. EFTTemplate and EFTTextToken both implement this interface, so they use these
 * names unqualified.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;

public interface EFTTextTokenTypes extends RTFTextTokenTypes {
  // revision constant
  public static final String RCS_ID =
    "$Header: /export/home/devuser/cvsroot/ej/java/rtf/eft/EFTTextTokenTypes.java,v 1.29 2005/03/31 19:35:08 dev.author Exp $";

  // revision constant recorded
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  // template components
  public static final String EFT_TEMPLATE_TYPE = "TEMPLATE TYPE";
  public static final String EFT_INVALID_CHARACTERS = "INVALID CHARACTERS";
  public static final String EFT_OUTPUT_CHARACTER_SET =
    "OUTPUT CHARACTER SET";
  /**
   * EFTTemplate reads this global setting to build the _RECORDBREAK template: an unset value gives
   * \n, "carriage return" in any letter case gives \r\n, and any other value is written literally.
   */
  public static final String EFT_NEW_RECORD_CHARACTER =
    "NEW RECORD CHARACTER";
  public static final String EFT_CASE_CONVERSION = "CASE CONVERSION";

  // define sequence/concatenation components
  public static final String EFT_LEVEL = "LEVEL";
  public static final String EFT_SORT_ASCENDING = "SORT ASCENDING";
  public static final String EFT_SORT_DESCENDING = "SORT DESCENDING";

  // column definitions
  public static final String EFT_POSITION = "POSITION";
  /**
   * The constant name and its keyword text differ; neither this keyword nor TAG is a TYPE_MAP key,
   * so placeholders using them are classified as unknown.
   */
  public static final String EFT_MAXIMUM_LENGTH = "MAXIMUM POSITION";
  public static final String EFT_NAMESPACE_DEF = "NAMESPACE";


  public static final String EFT_LENGTH = "LENGTH";
  public static final String EFT_FORMAT = "FORMAT";
  public static final String EFT_PAD = "PAD";
  public static final String EFT_DATA = "DATA";
  public static final String EFT_TAG = "TAG";
  public static final String EFT_COMMENTS = "COMMENTS";

  // miscellaneous
  public static final String EFT_END_LEVEL = "END LEVEL";
  public static final String EFT_RECORD_BREAK = "RECORD BREAK";
  public static final String EFT_NEW_RECORD = "NEW RECORD";
  public static final String EFT_DISPLAY_CONDITION = "DISPLAY CONDITION";
  public static final String EFT_GROUP_BY = "GROUP BY";


  /**
   * createDecimalFormat in EFTTemplate uses this setting as the grouping separator, defaulting to
   * a comma when unset; the decimal separator below defaults to a period.
   */
  public static final String EFT_THOUSANDS_SEPARATOR =
    "NUMBER THOUSANDS SEPARATOR";

  public static final String EFT_DECIMAL_SEPARATOR =
    "NUMBER DECIMAL SEPARATOR";

  public static final String EFT_DEFINE_BLOCK = "BEGIN FILLER BLOCK";

  public static final String EFT_END_BLOCK = "END FILLER BLOCK";

  public static final String EFT_BLOCK_FILLER_CHARACTER =
    "FILLER CHARACTER";

  public static final String EFT_BLOCK_SIZE = "BLOCK SIZE";


  /**
   * Used to begin the definition of a component
   */
  public static final String EFT_DEFINE_START = "DEFINE ";
  /**
   * Both prefixes end in a space; the full DEFINE and END keywords further down are spelled out
   * whole, and neither prefix on its own is a TYPE_MAP key.
   */
  public static final String EFT_DEFINE_END = "END ";

  /**
   * Values for the CASE CONVERSION setting, whose own keyword maps to a setting holder.
   */
  public static final String EFT_CASE_CONVERSION_UPPER = "UPPER";
  public static final String EFT_CASE_CONVERSION_LOWER = "LOWER";
  public static final String EFT_CASE_CONVERSION_NONE = "NONE";


  /*************************************************
   * single token definitions                      *
   *************************************************/
  public static final String EFT_DEFINE_REPLACE_CHARS =
    "REPLACE CHARACTERS";
  public static final String EFT_DEFINE_SEQUENCE = "DEFINE SEQUENCE";
  public static final String EFT_DEFINE_CONCATENATION =
    "DEFINE CONCATENATION";
  public static final String EFT_DEFINE_LEVEL = "DEFINE LEVEL";
  public static final String EFT_END_DEFINE_SEQUENCE =
    "END DEFINE SEQUENCE";
  public static final String EFT_END_DEFINE_CONCATENATION =
    "END DEFINE CONCATENATION";
  public static final String EFT_END_DEFINE_LEVEL = "END DEFINE LEVEL";
  public static final String EFT_END_DEFINE_REPLACE_CHARS =
    "END REPLACE CHARACTERS";


  public static final String EFT_RESET_AT_LEVEL = "RESET AT LEVEL";
  public static final String EFT_INCREMENT_BASIS = "INCREMENT BASIS";
  public static final String EFT_START_AT = "START AT";
  public static final String EFT_MAXIMUM = "MAXIMUM";
  public static final String EFT_BASE_LEVEL = "BASE LEVEL";
  public static final String EFT_ELEMENT = "ELEMENT";
  public static final String EFT_DELIMITER = "DELIMITER";
  public static final String EFT_GROUPING_CRITERIA =
    "GROUPING CRITERIA";


  // format values for define column
  public static final String FORMAT_ALPHA = "ALPHA";
  public static final String FORMAT_NUMBER = "NUMBER";
  public static final String FORMAT_INTEGER = "INTEGER";
  public static final String FORMAT_DECIMAL = "DECIMAL";
  public static final String FORMAT_DATE = "DATE";

  // token holder types
  public static final int EFT_UNKNOWN_HOLDER = 0;
  /**
   * Holder codes 0 to 7 are stored in EFTTextToken._type; 1 is the type given to text before any
   * placeholder, and toString prints STR for it and HLDR:n for every other code.
   */
  public static final int EFT_STRING_HOLDER = 1;
  public static final int EFT_COLUMN_DEF_HOLDER = 2;
  public static final int EFT_CONTEXT_HOLDER = 3;
  public static final int EFT_SETTING_HOLDER = 4; // template settings
  public static final int EFT_VALUE_HOLDER = 5;
  public static final int EFT_DEFINITION_HOLDER = 6;
  public static final int EFT_DEFINITION_ITEM_HOLDER = 7;

  public static final int TEMPLATE_TYPE_DELIMITER = 1;
  public static final int TEMPLATE_TYPE_FIXED_POSITION = 2;

  /**
   * Matches the xdoeft prefix that EFTTemplate declares on the stylesheet root, so the qualified
   * attribute names built from it below resolve to that namespace.
   */
  public static final String EFT_NAMESPACE = "xdoeft";
  public static final String EFT_TYPE = EFT_NAMESPACE + ":type";
  public static final String ATTR_LEVEL_NAME = EFT_NAMESPACE + ":level-name";

  /**
   * EFTTemplate builds a named template with this name that stores the break length as
   * RECORD_BREAK_LENGTH and appends the break to MESSAGE; the block filler template calls it after
   * each filler record.
   */
  public static final String RECORD_BREAK_TEMPLATE_NAME =
    "_RECORDBREAK";
  /**
   * Name of the template that EFTTemplate creates first and calls at the start of the root
   * template, before the message variables are set.
   */
  public static final String RECORD_INIT_TEMPLATE_NAME =
    "_RECORDCOUNTER";
  public static final String RECORD_COUNTER_SUFFIX = "_RC";

  /**
   * Name of the xsl:decimal-format that EFTTemplate inserts before the root template; in XSLT, a
   * format-number call picks up these separators only when it passes this name.
   */
  public static final String EFT_GLOBAL_DECIMAL_FORMAT =
    "_DECIMALFORMAT";

/**** Hashtable member metadata list keys ********************/
  public static final int LEVEL_COUNTER =
    101; // Hashtable [Sequence Name, Number]
  /**
   * Keys from 101 upward index per-document objects in ContextCache; each number must stay unique,
   * since a reused key would return another caller's object and the cast where it is read could
   * fail.
   */
  public static final int RECORD_COUNTER = 102; // Number
  public static final int CONCAT_DEFS =
    103; // Hashtable [Concat. Name, EFTDefinition]
  public static final int LEVEL_DEFS =
    104; // Hashtable [Concat. Name, String [] [Level Name]]
  public static final int SEQ_DEFS =
    105; // Hashtable [Sequence Name, EFTDefinition]
  public static final int SEQ_REFS =
    106; // Hashtable [Sequence Name, Vector of string refs]
  public static final int LEVEL_STACK =
    107; // Vector of level names
  public static final int RECORD_SIGN =
    108; // Number of collected signs in current record
  public static final int COUNTER_INIT_TEMPLATE =
    109; // Variable name containing counter initialization template
  public static final int SFC_PARSER =
    110; // rtfFormattingConditionParser instance
  public static final int SEQUENCE_COUNTER =
    111; // Unique sequence counter
  public static final int BLOCK_RECORD_LENGTH =
    112; // Length of record in fixed length format
  public static final int DISPLAY_CONDITIONS =
    114; // a vector of all conditions used to select data
  public static final int LEVEL_LENGTHS = 115; // level length
  public static final int LEVEL_LENGTH_COUNTER =
    116; // level length Counter
  public static final int CURRENT_DEFINITION =
    117; // point to current definition
  public static final int SPECIAL_SEQ_DEFINITIONS =
    118;
  public static final int PARSER_DEBUG_MODE =
    119;
  public static final int DEFAULT_CHARSET_LENGTH =
    120;
  /**
   * Read by callDefferedTemplates in EFTTemplate as a Vector of template names, each called in
   * order after the message is built; when the entry is absent, no calls are added.
   */
  public static final int DEFFERED_CALL_TEMPLATES =
    121;

  public static final int ROOT_TEMPLATE = 122;
  public static final int CASE_CONVERSION = 123;
  
}
