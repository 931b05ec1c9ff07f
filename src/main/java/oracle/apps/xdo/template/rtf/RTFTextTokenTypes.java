package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Provides constants for RTF Token types.
 */
public interface RTFTextTokenTypes {

  /**
   * Evaluated when the interface is first initialized, which registers RCS_ID with VersionInfo
   * under this package name.
   */
  public final static String RCS_ID =
    "$Header: /export/home/devuser/cvsroot/ej/java/rtf/RTFTextTokenTypes.java,v 1.27 2005/04/04 22:33:03 jdoe Exp $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * TYPE_STRING and TYPE_WRONG_HOLDER are both 0, so a type check cannot tell a plain string token
   * from a wrong holder.
   */
  public final static int TYPE_STRING = 0;                    // generic string token

  /**
   * RTFXMLTokenizer resolves "_" wrapper elements to this type, and Context.pushContext never
   * records it on the context stack.
   */
  public final static int TYPE_UNKNOWN_HOLDER = 1;
  public final static int TYPE_INLINE_ELEMENT_HOLDER = 2;     // <?xsl:inline-element?>
  public final static int TYPE_CONTEXT_START_HOLDER = 3;      // <?xsl:start-element?>
  public final static int TYPE_CONTEXT_END_HOLDER = 4;        // <?xsl:end-element?> 
  public final static int TYPE_FO_HOLDER = 5;                 // for XSL-FO like fo:table build-in macros
  public final static int TYPE_CONTEXT_ELEMENT_HOLDER = 6;    // <?xsl:element?>
  public final static int TYPE_BLOCK_ELEMENT_HOLDER = 7;      // <?xsl:block-element?>
  public final static int TYPE_GLOBAL_CONTEXT_START_HOLDER = 8; // <?xsl:global-start-element?>
  public final static int TYPE_FX_HOLDER = 9;                 // for extension functions (xdofx:)
  public final static int TYPE_SPECIAL_TREATMENT = 10;      // <?xsl:special-treatment?>  
  public final static int TYPE_GLOBAL_CONTEXT_ELEMENT_HOLDER = 11;  // <?xsl:global-element?>
  public final static int TYPE_GLOBAL_CONTEXT_TOP_HOLDER = 12;      // <?xsl:global-top-element?>
  public final static int TYPE_MACRO = 13;                   // <?define:macro?>
  public final static int TYPE_SPECIAL_CONTEXT_TREATMENT = 14; // <?xsl:special-context-treatment?>   
  public final static int TYPE_GLOBAL_ATTRIBUTE_TOP_HOLDER = 15; // <?xsl:global-top-attribute?>
  public final static int TYPE_XML_ELEMENT_HOLDER = 16; // <xsl:element>
  public final static int TYPE_INLINE_CONTEXT_HOLDER = 17; // context sensitive holder
  public final static int TYPE_XML_CONTEXT_START_HOLDER = 18; // <xsl:statement>
  public final static int TYPE_XML_CONTEXT_END_HOLDER = 19; // <xsl:statement>
  public final static int TYPE_COLUMN_CONTEXT_HOLDER = 20; // context sensitive holder for Table Column
  public final static int TYPE_CELL_CONTEXT_HOLDER = 21;    // context sensitive holder for Table Cell
  public final static int TYPE_SECTION_CONTEXT_HOLDER = 22; // context sensitive holder for Table Section
  public final static int TYPE_COLUMNDEF_CONTEXT_HOLDER = 23; // context sensitive holder for Table ColumnDef
  public final static int TYPE_ROW_CONTEXT_HOLDER = 24; // context sensitive holder for Table Row
  public final static int TYPE_SHAPE_CONTEXT_HOLDER = 25; // context sensitive holder for Shape
  public final static int TYPE_SHAPE_TEXT_HOLDER = 26; // context sensitive holder for Shape text
  public final static int TYPE_SHAPE_ATTRIBUTE_HOLDER = 27; // context sensitive holder for Shape attributes

  /**
   * The tokenizer gives this type to each new token it builds around an element, then overwrites
   * it with the resolved context. The value stays well clear of the 0..27 range.
   */
  public final static int TYPE_EXTENSION_HOLDER = 100;

  public final static int TYPE_WRONG_HOLDER = 0;

  // ------------------------ Constants ----------------------------- //

  /*
   * Command constants
   *
   */

  public final static String COMMAND_DONE = "end ";      // command for closing xsl:element or
                                                            // xsl:attribute

  public final static String COMMAND_XML_DONE = "end xml";      // command for closing xsl:statement

  /**
   * For example, "match:value" splits at this symbol into the command "match" and its value.
   */
  public final static String COMMAND_SYMBOL = ":";           // each command is in a format of command:value

  /**
   * This is the same string as GLOBAL_MACRO_KEY, so code that tests for it cannot tell a currency
   * marker from a global macro key by this symbol alone.
   */
  public final static String CURRENCY_SYMBOL = "#";         // special one-shot currency processing

  public final static String COMMAND_CTX_SYMBOL =
    "@";          // define context processing for the token

  /*
   * Holder constants
   *
   */

  public final static String FO_SYMBOL = "fo:";            // holders starting with fo: are XSL-FO elements

  public final static String MACRO_SYMBOL = "define:";      // holders starting with define: are for
                                                               // macros

  public final static String FX_SYMBOL =
    "xdofx:";           // holders starting with xdofx: are for

  // extension functions

  /*
   * Token delimiters
   *
   */

  /**
   * must start from <?
   */

  public final static String TOKEN_START = "<?";
  /**
   * must end with ?>
   */

  public final static String TOKEN_END = "?>";
  /**
   * escaping { } {<?xsl:field ?> will be replaced with <?xsl:field ?>
   */

  public final static String TOKEN_START_ESCAPE = "{";
  /**
   * escaping { } {<?xsl:field ?> will be replaced with <?xsl:field ?>
   */

  public final static String TOKEN_END_ESCAPE = "}";

  public final static String GLOBAL_MACRO_KEY = "#";

  /*
   * Attribute separator
   *
   */

  public final static String ATTRIBUTE_SEPARATOR = ";"; // multiple attrs separated by semicolon

  public final static String NONE_ATTRIBUTE = ""; // holds empty attribute

  /*
   * Configuration setting names
   *
   */

  public final static String TOKEN_START_SETTING_NAME =
    "token_start"; // override token_start attribute
  public final static String TOKEN_END_SETTING_NAME =
    "token_end";   // override token_end attribute

  // ------------------------ Processing Commands ----------------------------- //

  /* Processing Commands
   */

  public final static String TEMPLATE_MATCH = "match";//context

  public final static String CALL_INLINE_TEMPLATE = "call-inline-template";      // call named inline template

  /**
   * When an element's xdofo:ctx2 attribute equals this value, RTFXMLTokenizer.addPI queues the
   * instruction tokens separately instead of nesting them inside that element.
   */
  public final static String CONTEXT_TREATMENT = "treatment";   //range for special treatment, const

  public final static String CONTEXT_PUREXSL = "purexsl";   //range for pure xsl

  public final static String CONTEXT_WRAPPER = "wrapper";

  // ------------------------ XSL Elements ----------------------------- //

  public final static String NAME_SQLRESULT =
    "_FXRSLT";      // name for embedded result token

}
