/*
 * Holds constants for building XSL-FO, XSLT and XLIFF markup: element and attribute names in both
 * bare and prefixed form, names of XSLT variables, parameters and templates, custom xdofo
 * extension names, property keys, small int codes and a few Unicode characters. It has no methods
 * and no mutable state, and all members are implicitly public static final fields. Every field
 * except RCS_ID_RECORDED and UNICODE_ESCAPE_CHARS is a compile-time constant that javac copies
 * into each class that reads it, so changing a value means recompiling those readers. The bare and
 * qualified forms of a name are separate literals, so editing one never changes its twin.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Members of an interface are implicitly public, static and final, so the modifiers written on
 * each field are redundant but harmless. A class that implements this interface can name every
 * constant without qualification, and no field can be reassigned after initialization.
 */
public interface XSLFOConstants
{
    public static final String RCS_ID = "";
    /**
     * This field is not a constant variable, because its initializer is a method call. It is set
     * when the interface is initialized, which Java does on first access to a non-constant field
     * such as this one or UNICODE_ESCAPE_CHARS. That does not happen when an implementing class
     * loads, since the interface declares no default methods. Reads of the other fields are
     * inlined and never trigger the call.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    /**
     * These are three distinct text kinds numbered 0 to 2. TEXT_NORMAL is 0, the default value of
     * an unassigned int field, so such a field reads as normal text rather than as either list
     * kind.
     */
    public static final int TEXT_NORMAL      = 0;
    public static final int TEXT_LIST_HEADER = 1;
    public static final int TEXT_LIST_BODY   = 2;

    /**
     * These names, and adjust-column below, contain no namespace prefix, unlike the xdofo: names
     * later in this interface.
     */
    public static final String XDO_CONTEXT_OPEN       = "xdo-context-open";
    public static final String XDO_CONTEXT_CLOSE      = "xdo-context-close";
    public static final String XDO_CONTEXT_ID         = "";
    public static final String XDO_ADJ_COLUMN         = "adjust-column";

    // Elements' names
    public static final String ROOT_FO_ELEMENT_NAME      = "root";
    /**
     * This group repeats values held elsewhere: ROOT_FO_ELEMENT_NAME and ROOT are both root,
     * FLOW_ELEMENT_NAME and FLOW are both flow, BLOCK_ELEMENT_NAME and BLOCK are both block, and
     * this one equals PAGESEQUENCE. Two such constants cannot both be case labels in one String
     * switch, because duplicate labels fail to compile.
     */
    public static final String PAGE_SEQUENCE_ELEMENT_NAME = "page-sequence";
    public static final String FLOW_ELEMENT_NAME         = "flow";
    public static final String BLOCK_ELEMENT_NAME        = "block";

    // Constant variables' names
    public static final String VARIABLE_POSITION_NAME    = "_XDOFOPOS";
    /**
     * The variable names share the _XDOFO stem and start with an underscore, which is legal in an
     * XSLT QName. An XPath expression reads each one with a leading dollar sign, as TOTAL_PAGE_ID
     * does with $_XDOFOPOS, the text of VARIABLE_POSITION_NAME. TOTAL_PAGE_ID is not built from
     * that constant, so renaming the variable means editing its literal too.
     */
    public static final String VARIABLE_POSITION2_NAME   = "_XDOFOPOS2";
    public static final String VARIABLE_OUTSIDETOTAL_NAME= "_XDOFOOSTOTAL";
    public static final String VARIABLE_TOTAL_NAME       = "_XDOFOTOTAL";
    public static final String VARIABLE_TRANSUNITS_NAME  = "_XDOFOTRANSUNITS";
    public static final String VARIABLE_LOCALE_NAME      = "_XDOFOLOCALE";
    public static final String VARIABLE_CTXREF_NAME      = "";
    /**
     * This name uses the _XDO stem shared with the parameter names below, not the _XDOFO stem of
     * the variables above.
     */
    public static final String ATTRIBUTESET_TEMPLATE_NAME= "_XDOATTRIBUTESET";

    public static final String XSL_IMPORT_SEQ_ID         = "";
    public static final String XSL_EXTRACT_ATTR_FLAG     = "";
    /**
     * The first four parameter names pair by name with DEFAULT_CALENDAR, DEFAULT_LOCALE,
     * DEFAULT_TIMEZONE and DEFAULT_DFOVERRIDE below.
     */
    public static final String PARAM_CALENDAR_NAME       = "_XDOCALENDAR";
    public static final String PARAM_LOCALE_NAME         = "_XDOLOCALE";
    public static final String PARAM_TIMEZONE_NAME       = "_XDOTIMEZONE";
    public static final String PARAM_DFOVERRIDE_NAME     = "_XDODFOVERRIDE";
    public static final String PARAM_CONTEXTKEY_NAME     = "";
    /**
     * This value is upper-case, unlike the lower-case FO and XSLT names in this interface, so a
     * case-sensitive comparison with gregorian does not match it.
     */
    public static final String DEFAULT_CALENDAR          = "GREGORIAN";
    public static final String DEFAULT_LOCALE            = "";
    /**
     * GMT is a zone ID that java.util.TimeZone.getTimeZone recognizes. That method also falls back
     * to GMT for IDs it does not know, so an unknown zone and this default yield the same zone if
     * passed there.
     */
    public static final String DEFAULT_TIMEZONE          = "GMT";
    public static final String DEFAULT_DFOVERRIDE        = ";";

    // Namespace prefixes
    public static final String FO_PREFIX             = "";

    public static final String XSL_PREFIX            = "";

    public static final String ORAXDK_PREFIX         = "";

    public static final String XDOFO_PREFIX          = "";

    public static final String XDOXSLT_PREFIX        = "";

    public static final String XDOXLIFF_PREFIX        = "";

    /**
     * XSLT 2.0 is the version that defines xsl:for-each-group and xsl:next-match, whose local
     * names FOREACHGROUP and NEXTMATCH hold below. A stylesheet using them needs a 2.0 processor.
     */
    public static final String XSLT_VERSION          = "2.0";
    /**
     * XLIFF 1.0 defines trans-unit, source, target, note, prop and prop-group, the element names
     * held in the XLIFF group below.
     */
    public static final String XLIFF_VERSION         = "1.0";

    /*
     * Names of the elements and attributes in Format Object
     */
    public static final String SIMPLE_PM             = "simple-page-master";
    /**
     * These are local names from the XSL-FO vocabulary without a prefix. The fo: forms further
     * down are separate literals, so changing a value here leaves its prefixed twin as it was.
     */
    public static final String LEADER                = "leader";
    public static final String BLOCK                 = "block";
    public static final String BLOCKCONTAINER        = "block-container";
    public static final String LISTBLOCK             = "list-block";
    public static final String LISTITEM              = "list-item";
    public static final String LISTITEMLABEL         = "list-item-label";
    public static final String LISTITEMBODY          = "list-item-body";
    public static final String INLINE                = "inline";
    public static final String FLOW                  = "flow";
    public static final String ROOT                  = "root";
    public static final String TABLE                 = "table";
    public static final String TABLEBODY             = "table-body";
    public static final String TABLEHEADER           = "table-header";
    public static final String TABLEFOOTER           = "table-footer";
    public static final String TABLEROW              = "table-row";
    public static final String TABLECOLUMN           = "table-column";
    public static final String TABLECELL             = "table-cell";
    public static final String COLUMNWIDTH           = "column-width";
    public static final String PAGESEQUENCE          = "page-sequence";
    public static final String TITLE                 = "title";
    public static final String PAGENUMBER            = "page-number";
    public static final String PAGECIT               = "page-number-citation";
    /**
     * This holds the same text as PAGECIT, and FO_PAGECITLAST likewise equals FO_PAGECIT. An
     * equality test cannot tell either pair apart, and the two members of a pair cannot both label
     * cases in one String switch.
     */
    public static final String PAGECITLAST           = "page-number-citation";
    public static final String STATICCONTENT         = "static-content";
    /**
     * In XSL-FO, fo:instream-foreign-object embeds XML from another vocabulary, such as SVG,
     * directly in the formatting tree.
     */
    public static final String INSTREAMFOREIGNOBJECT = "instream-foreign-object";


    public static final String FO_PREFIX_C            = "";
    public static final String XSL_PREFIX_C           = "";
    public static final String XDOFO_PREFIX_C         = "";
    public static final String XDOXSLT_PREFIX_C       = "";
    public static final String XDOXLIFF_PREFIX_C      = "";

    /**
     * Each qualified name is written out in full as fo: plus the matching local name above; for
     * example, FO_TABLECELL is fo:table-cell to match TABLECELL. Neither FO_PREFIX nor FO_PREFIX_C
     * takes part, so a change to a prefix constant does not reach these strings.
     */
    public static final String FO_SIMPLE_PM           = "fo:simple-page-master";
    public static final String FO_LEADER              = "fo:leader";
    public static final String FO_BLOCK               = "fo:block";
    public static final String FO_BLOCKCONTAINER      = "fo:block-container";
    public static final String FO_LISTITEM            = "fo:list-item";
    public static final String FO_LISTITEMLABEL       = "fo:list-item-label";
    public static final String FO_LISTITEMBODY        = "fo:list-item-body";
    public static final String FO_LISTBLOCK           = "fo:list-block";
    public static final String FO_INLINE              = "fo:inline";
    public static final String FO_ROOT                = "fo:root";
    public static final String FO_FLOW                = "fo:flow";
    public static final String FO_TABLE               = "fo:table";
    public static final String FO_TABLEBODY           = "fo:table-body";
    public static final String FO_TABLEHEADER         = "fo:table-header";
    public static final String FO_TABLEFOOTER         = "fo:table-footer";
    public static final String FO_TABLEROW            = "fo:table-row";
    public static final String FO_TABLECOLUMN         = "fo:table-column";
    public static final String FO_TABLECELL           = "fo:table-cell";
    public static final String FO_PAGESEQUENCE        = "fo:page-sequence";
    public static final String FO_PAGENUMBER          = "fo:page-number";
    public static final String FO_PAGECIT             = "fo:page-number-citation";
    public static final String FO_PAGECITLAST         = "fo:page-number-citation";
    public static final String FO_STATICCONTENT       = "fo:static-content";

    /*
     * XSL constants
     */
    public static final String FOREACH                = "for-each";
    /**
     * for-each-group and next-match are instructions added in XSLT 2.0, the version XSLT_VERSION
     * declares.
     */
    public static final String FOREACHGROUP           = "for-each-group";
    public static final String CALLTEMPLATE           = "call-template";
    public static final String APPLYTEMPLATES         = "apply-templates";
    public static final String APPLYIMPORTS           = "apply-imports";
    public static final String NEXTMATCH              = "next-match";
    public static final String TEMPLATE               = "template";
    public static final String CHOOSE                 = "choose";
    public static final String IF                     = "";
    public static final String ELEMENT                = "element";
    public static final String WHEN                   = "when";
    public static final String OTHERWISE              = "otherwise";
    public static final String IMPORT                 = "import";
    public static final String VALUEOF                = "value-of";
    public static final String COPYOF                 = "copy-of";
    public static final String SORT                   = "sort";
    public static final String VARIABLE               = "variable";
    public static final String ATTRIBUTE              = "attribute";
    public static final String ATTRIBUTESET           = "attribute-set";
    /**
     * use-attribute-sets is an attribute, placed on xsl:element, xsl:copy or xsl:attribute-set,
     * not an instruction like its neighbours. Its value is a whitespace-separated list of
     * attribute-set names.
     */
    public static final String USEATTRIBUTESETS       = "use-attribute-sets";
    public static final String INCLUDE                = "include";
    public static final String NAMESPACE              = "";
    public static final String PARAM                  = "param";
    public static final String WITHPARAM              = "with-param";
    public static final String TEXT                   = "text";
    /**
     * decimal-format is a top-level XSLT declaration, and format-number() looks it up by name. Its
     * decimal-separator and grouping-separator attributes are named by ATTR_DECIMAL_SEP and
     * ATTR_GROUP_SEP below.
     */
    public static final String DECIMALFORMAT          = "decimal-format";

    public static final String ATTR_ID                = "";
    /**
     * These attribute names mix the XSLT and XSL-FO vocabularies. For instance, ref-id is the
     * XSL-FO attribute by which fo:page-number-citation names the id of the object whose page
     * number it shows.
     */
    public static final String ATTR_REF_ID            = "ref-id";
    public static final String ATTR_SELECT            = "select";
    public static final String ATTR_MODE              = "mode";
    /**
     * group-by belongs to xsl:for-each-group and holds an XPath expression whose value for each
     * item becomes that item's grouping key.
     */
    public static final String ATTR_GROUP_BY          = "group-by";
    public static final String ATTR_SEPARATOR         = "separator";
    public static final String ATTR_TEST              = "test";
    public static final String ATTR_HREF              = "href";
    public static final String ATTR_NAME              = "name";
    public static final String ATTR_VALUE             = "value";
    /**
     * height, width and start-indent are XSL-FO properties. ATTR_START_INDENT and FO_START_INDENT
     * hold the same text, as do ATTR_WIDTH and FO_WIDTH, so either member of each pair names the
     * same attribute.
     */
    public static final String ATTR_HEIGHT            = "height";
    public static final String ATTR_WIDTH             = "width";
    public static final String ATTR_START_INDENT      = "start-indent";
    public static final String ATTR_CONTENT_TYPE      = "content-type";
    public static final String ATTR_MASK              = "mask";
    public static final String ATTR_CALENDAR          = "calendar";
    public static final String ATTR_TIMEZONE          = "timezone";
    /**
     * break-before and keep-together are XSL-FO pagination properties: one forces a break ahead of
     * an area, and the other keeps content from being split across pages or columns.
     */
    public static final String ATTR_BREAK_BEFORE      = "break-before";
    public static final String ATTR_KEEP_TOGETHER     = "keep-together";
    public static final String ATTR_INSERT            = "insert";
    public static final String ATTR_DELETE            = "delete";
    /**
     * order is the xsl:sort attribute that takes ascending or descending.
     */
    public static final String ATTR_ORDER             = "order";
    public static final String ATTR_GROUP_SEP         = "grouping-separator";
    public static final String ATTR_DECIMAL_SEP       = "decimal-separator";
    public static final String ATTR_MATCH             = "match";
    public static final String ATTR_ROW_HEADER_COUNT  = "row-header-count";
    public static final String ATTR_FORMAT            = "format";
    /**
     * This is written out as xdofo: plus the text of ATTR_ROW_HEADER_COUNT rather than built from
     * it, so the two must be edited together.
     */
    public static final String ATTR_XDOFO_RH_COUNT    = "xdofo:row-header-count";
    public static final String ATTR_WRITING_MODE      = "writing-mode";
    /**
     * This has the same text as INITIAL_PAGE_NUMBER further down. In XSL-FO, initial-page-number
     * is a property of fo:page-sequence.
     */
    public static final String ATTR_IPN               = "initial-page-number";
    public static final String ATTR_INITIAL_VALUE     = "initial-value";
    public static final String ATTR_DISPLAY_CONDITION = "display-condition";

    public static final String ATTR_X                 = "";
    public static final String ATTR_Y                 = "";
    public static final String ATTR_X1                = "";
    public static final String ATTR_Y1                = "";
    public static final String ATTR_X2                = "";
    public static final String ATTR_Y2                = "";
    public static final String ATTR_CX                = "";
    public static final String ATTR_CY                = "";
    public static final String ATTR_FX                = "";
    public static final String ATTR_FY                = "";
    public static final String ATTR_RX                = "";
    public static final String ATTR_RY                = "";
    public static final String ATTR_R                 = "";
    /**
     * stop-color and offset are SVG attributes of a gradient stop element. offset takes a number
     * or percentage along the gradient vector.
     */
    public static final String ATTR_STOPCOLOR         = "stop-color";
    public static final String ATTR_OFFSET            = "offset";
    public static final String ATTR_BASE              = "base";

    /*FOP-ext-Attribut*/

    public static final String XDOFO_ATTR_SHADE_TYPE  = "xdofo:shade-type";
    /**
     * These extension attribute names carry the xdofo: prefix in their own text, unlike the bare
     * XSL-FO names above.
     */
    public static final String XDOFO_ATTR_H_ALIGN     = "xdofo:horizontal-align";
    public static final String XDOFO_ATTR_V_ALIGN     = "xdofo:vertical-align";

    public static final String WRITING_MODE_RLTB     = "";
    public static final String WRITING_MODE_LRTB     = "";

    /*
     * XSL objects(xsl:xxx)
     */

    public static final String XSL_FOREACH            = "xsl:for-each";
    /**
     * Each qualified XSLT name is a literal made of xsl: plus the local name from the group above;
     * for example, xsl:for-each-group matches FOREACHGROUP. None of these reads XSL_PREFIX or
     * XSL_PREFIX_C.
     */
    public static final String XSL_FOREACHGROUP       = "xsl:for-each-group";
    public static final String XSL_CALLTEMPLATE       = "xsl:call-template";
    public static final String XSL_APPLYTEMPLATES     = "xsl:apply-templates";
    public static final String XSL_TEMPLATE           = "xsl:template";
    public static final String XSL_ELEMENT            = "xsl:element";
    public static final String XSL_TEXT               = "";
    public static final String XSL_CHOOSE             = "xsl:choose";

    public static final String XSL_IF                 = "";
    public static final String XSL_WHEN               = "";
    public static final String XSL_OTHERWISE          = "xsl:otherwise";
    public static final String XSL_IMPORT             = "xsl:import";
    public static final String XSL_VALUEOF            = "xsl:value-of";
    public static final String XSL_COPYOF             = "";
    public static final String XSL_SORT               = "";
    public static final String XSL_VARIABLE           = "xsl:variable";
    /**
     * In an XSLT stylesheet, xsl:import elements must precede every other top-level child,
     * xsl:include among them. Markup that writes both has to emit the imports first.
     */
    public static final String XSL_INCLUDE            = "xsl:include";
    public static final String XSL_ATTRIBUTE          = "xsl:attribute";
    public static final String XSL_PARAM              = "xsl:param";

    /*
     * FO Object Style
     */
    public static final String FO_BORDER_T            = "border-top";
    /**
     * The border names use start and end rather than left and right for the side edges, which is
     * why FO_BORDER_L and FO_BORDER_R hold border-start and border-end.
     */
    public static final String FO_BORDER_B            = "border-bottom";
    /**
     * In XSL-FO, start and end are relative to the writing mode: under lr-tb, border-start is the
     * left edge, and under rl-tb it is the right. One name therefore serves both directions.
     */
    public static final String FO_BORDER_L            = "border-start";
    public static final String FO_BORDER_R            = "border-end";
    /**
     * These six are constant expressions, each a side name plus a suffix. FO_BORDER_BS evaluates
     * to border-bottom-style at compile time and stays a constant variable, so it may appear as a
     * case label.
     */
    public static final String FO_BORDER_BS           = FO_BORDER_B + "-style";
    public static final String FO_BORDER_BC           = FO_BORDER_B + "-color";
    public static final String FO_BORDER_BW           = FO_BORDER_B + "-width";
    public static final String FO_BORDER_TS           = FO_BORDER_T + "-style";
    public static final String FO_BORDER_TC           = FO_BORDER_T + "-color";
    public static final String FO_BORDER_TW           = FO_BORDER_T + "-width";
    /**
     * These are bare suffix words with no hyphen, so joining one to a side name needs the hyphen
     * added. For example, FO_BORDER_T + "-" + FO_COLOR yields border-top-color, the same text as
     * FO_BORDER_TC.
     */
    public static final String FO_STYLE               = "style";
    public static final String FO_COLOR               = "color";
    public static final String FO_WIDTH               = "width";

    /**
     * The start and end sides follow the same pattern: FO_BORDER_LS is border-start-style and
     * FO_BORDER_RW is border-end-width.
     */
    public static final String FO_BORDER_LS           = FO_BORDER_L + "-style";
    public static final String FO_BORDER_LC           = FO_BORDER_L + "-color";
    public static final String FO_BORDER_LW           = FO_BORDER_L + "-width";
    public static final String FO_BORDER_RS           = FO_BORDER_R + "-style";
    public static final String FO_BORDER_RC           = FO_BORDER_R + "-color";
    public static final String FO_BORDER_RW           = FO_BORDER_R + "-width";
    public static final String FO_PADDING_TOP         = "padding-top";
    public static final String FO_PADDING_BOTTOM      = "padding-bottom";
    /**
     * padding-start and padding-end follow the writing mode like the border names above, so under
     * lr-tb padding-start is the left inset.
     */
    public static final String FO_PADDING_START       = "padding-start";
    public static final String FO_PADDING_END         = "padding-end";
    public static final String FO_START_INDENT        = "start-indent";
    /**
     * start-indent and end-indent are measured from the edges of the containing reference area,
     * while text-indent offsets only the first line of a block.
     */
    public static final String FO_END_INDENT          = "end-indent";
    public static final String FO_TEXT_INDENT         = "text-indent";
    /**
     * leader-length and leader-pattern are properties of fo:leader, the element LEADER names.
     * leader-pattern takes values such as dots, rule or space.
     */
    public static final String FO_LEADER_LENGTH       = "leader-length";
    public static final String FO_LEADER_PATTERN      = "leader-pattern";

    /**
     * background-color and background-image are XSL-FO properties, and background-image takes a
     * uri-specification.
     */
    public static final String FO_BACKGROUND_COLOR    = "background-color";
    public static final String FO_BACKGROUND_IMAGE    = "background-image";

    /*
     * Customized attributes and functions
     */
    public static final String SPLIT_COLUMN_HEADER         = "split-column-header";
    /**
     * These custom names carry no prefix. The split-column names have xdofo: twins below, written
     * out in full, such as XDOFO_SPLIT_COLUMN_DATA for this one, and so do horizontal-break-table
     * and row-header-columns.
     */
    public static final String SPLIT_COLUMN_DATA           = "split-column-data";
    public static final String SPLIT_COLUMN_WIDTH          = "split-column-width";
    public static final String SPLIT_COLUMN_WIDTH_UNIT     = "split-column-width-unit";
    public static final String HORIZONTAL_BREAK_TABLE      = "horizontal-break-table";
    public static final String ROW_HEADER_COLUMNS          = "row-header-columns";
    /**
     * set-variable and get-variable have no xdofo: twin in this interface.
     */
    public static final String SET_XSLT_VARIABLE           = "set-variable";
    public static final String GET_XSLT_VARIABLE           = "get-variable";
    /**
     * The page-total names are init, add, show and end. Of these, only add-page-total and
     * show-page-total have xdofo: forms here, and inline-total has one as well.
     */
    public static final String INIT_PAGE_TOTAL             = "init-page-total";
    public static final String END_PAGE_TOTAL              = "end-page-total";
    public static final String ADD_PAGE_TOTAL              = "add-page-total";
    public static final String SHOW_PAGE_TOTAL             = "show-page-total";
    public static final String INLINE_TOTAL                = "inline-total";
    /**
     * carry-forward and brought-forward are named as a pair and, like init-page-total and
     * end-page-total, have no xdofo: form in this interface.
     */
    public static final String SHOW_CARRY_FORWARD          = "show-carry-forward";
    public static final String SHOW_BROUGHT_FORWARD        = "show-brought-forward";

    public static final String TABLE_SUMMARY               = "table-summary";
    /**
     * This has the same text as TABLEFOOTER, the XSL-FO element name, so a string comparison
     * cannot tell the custom name from the element.
     */
    public static final String TABLE_FOOTER                = "table-footer";
    public static final String START                       = "start";
    public static final String BODY                        = "body";

    public static final String STYLESHEET                  = "stylesheet";
    /**
     * format-number is also the name of a built-in XSLT function; the xdofo: form below differs
     * from it only by prefix.
     */
    public static final String FORMAT_DATE                 = "format-date";
    public static final String FORMAT_DATE_AND_CALENDAR    = "format-date-and-calendar";
    public static final String FORMAT_NUMBER               = "format-number";
    public static final String SPLIT_BY_PAGE_BREAK         = "split-by-page-break";
    public static final String INITIAL_PAGE_NUMBER         = "initial-page-number";
    /**
     * The shape names share the shape- stem, and each has an xdofo: twin below with the same
     * remaining text.
     */
    public static final String SHAPE_TEXT                  = "shape-text";
    public static final String SHAPE_SIZE                  = "shape-size";
    public static final String SHAPE_SIZE_X                = "shape-size-x";
    public static final String SHAPE_SIZE_Y                = "shape-size-y";
    public static final String SHAPE_OFFSET_X              = "shape-offset-x";
    public static final String SHAPE_OFFSET_Y              = "shape-offset-y";
    public static final String SHAPE_ROTATE                = "shape-rotate";
    public static final String SHAPE_SKEW_X                = "shape-skew-x";
    public static final String SHAPE_SKEW_Y                = "shape-skew-y";

    /**
     * Each of these equals xdofo: plus the bare shape name above; for example, xdofo:shape-rotate
     * matches SHAPE_ROTATE. Each is written as a literal, so the pair must be edited separately.
     */
    public static final String XDOFO_SHAPE_TEXT            = "xdofo:shape-text";
    public static final String XDOFO_SHAPE_SIZE            = "xdofo:shape-size";
    public static final String XDOFO_SHAPE_SIZE_X          = "xdofo:shape-size-x";
    public static final String XDOFO_SHAPE_SIZE_Y          = "xdofo:shape-size-y";
    public static final String XDOFO_SHAPE_OFFSET_X        = "xdofo:shape-offset-x";
    public static final String XDOFO_SHAPE_OFFSET_Y        = "xdofo:shape-offset-y";
    public static final String XDOFO_SHAPE_ROTATE          = "xdofo:shape-rotate";
    public static final String XDOFO_SHAPE_SKEW_X          = "xdofo:shape-skew-x";
    public static final String XDOFO_SHAPE_SKEW_Y          = "xdofo:shape-skew-y";

    public static final String XDOFO_SPLIT_COLUMN_HEADER         = "xdofo:split-column-header";
    public static final String XDOFO_SPLIT_COLUMN_DATA           = "xdofo:split-column-data";
    public static final String XDOFO_SPLIT_COLUMN_WIDTH          = "xdofo:split-column-width";
    public static final String XDOFO_SPLIT_COLUMN_WIDTH_UNIT     = "xdofo:split-column-width-unit";
    public static final String XDOFO_SPLIT_BY_PAGE_BREAK         = "xdofo:split-by-page-break";
    public static final String XDOFO_HORIZONTAL_BREAK_TABLE      = "xdofo:horizontal-break-table";
    public static final String XDOFO_FORMAT_DATE                 = "xdofo:format-date";
    public static final String XDOFO_FORMAT_DATE_AND_CALENDAR    = "xdofo:format-date-and-calendar";
    public static final String XDOFO_FORMAT_NUMBER               = "xdofo:format-number";
    public static final String XDOFO_INITIAL_PAGE_NUMBER         = "xdofo:initial-page-number";

    /**
     * These two are named as a push and pop pair, both under the xdofo: prefix.
     */
    public static final String XDOFO_POP_ADJUSTABLE_CONTEXT      = "xdofo:pop-adjustable-context";
    public static final String XDOFO_PUSH_ADJUSTABLE_CONTEXT     = "xdofo:push-adjustable-context";

    public static final String XDOFO_ROW_HEADER_COLUMNS    = "xdofo:row-header-columns";
    /**
     * Three constants hold this same text: this one, XDOFO_ATTR_TABLE_SUMMARY and
     * XDOFO_ATTR_TABLESUMMARY. Any of them matches the same attribute, but only one can label a
     * case in a single switch.
     */
    public static final String XDOFO_TABLE_SUMMARY         = "xdofo:table-summary";
    public static final String XDOFO_TABLE_FOOTER          = "xdofo:table-footer";
    public static final String XDOFO_ADD_PAGE_TOTAL        = "xdofo:add-page-total";
    public static final String XDOFO_SHOW_PAGE_TOTAL       = "xdofo:show-page-total";
    public static final String XDOFO_FIELDNAME             = "xdofo:field-name";
    public static final String XDOFO_SOURCETEXT            = "xdofo:source-text";
    public static final String XDOFO_SELECT                = "";
    public static final String XDOFO_STATUS                = "";
    public static final String XDOFO_REVISION_METHOD       = "xdofo:revision-method";
    public static final String XDOFO_REVISION_DATE         = "xdofo:revision-date";
    public static final String XDOFO_HEADER_LEVEL          = "xdofo:header-level";

    public static final String XDOFO_RTF_STYLESHEET        = "";
    /**
     * This equals xdofo: plus the text of STYLESHEET.
     */
    public static final String XDOFO_STYLESHEET            = "xdofo:stylesheet";
    public static final String XDOFO_IMAGE_UID             = "xdofo:image-uid";

    public static final String XDOFO_INLINE_TOTAL          = "xdofo:inline-total";
    public static final String XDOFO_LINE_SPACING          = "xdofo:line-spacing";
    public static final String XDOFO_TAB_STOPS             = "xdofo:tab-stops";
    public static final String XDOFO_ATTRIBUTE_SET         = "xdofo:attribute-set";
    public static final String XDOFO_ATTRIBUTE             = "xdofo:attribute";
    public static final String XDOFO_USE_ATTRIBUTE_SETS    = "xdofo:use-attribute-sets";

    /* Table row and column repetition attributes */
    public static final String XDOFO_ATTR_ROW_REPEAT          = "";
    public static final String XDOFO_ROW_REPEAT_R             = "";
    public static final String XDOFO_ROW_REPEAT_C             = "";
    public static final String XDOFO_ATTR_CELL_START          = "xdofo:start-idx";
    public static final String XDOFO_ATTR_CELL_END            = "";

    /*
     * XLIFF objects(trans-unit|source|target|note|prop|prop-group)
     */

    public static final String XLIFF_TRANS_UNIT       = "trans-unit";
    /**
     * These element names are defined by XLIFF 1.0; trans-unit is the unit that holds one source
     * text and its target translation.
     */
    public static final String XLIFF_SOURCE_NAME      = "source";
    public static final String XLIFF_TARGET_NAME      = "target";
    public static final String XLIFF_NOTE_NAME        = "note";
    public static final String XLIFF_PROP_NAME        = "prop";
    public static final String XLIFF_GROUP_NAME       = "prop-group";
    /**
     * These custom names use the xliff-trans- stem, which keeps them distinct from the XLIFF
     * element names above, and none of them contains a colon.
     */
    public static final String XLIFF_TRANS_INDIVIDUAL = "xliff-trans-individual";
    public static final String XLIFF_TRANS_EXPANSION  = "xliff-trans-expansion";
    public static final String XLIFF_TRANS_MIN_LEN    = "xliff-trans-min-length";
    public static final String XLIFF_TRANS_MAX_LEN    = "xliff-trans-max-length";
    public static final String XLIFF_TRANS_CONTEXT    = "xliff-trans-context";
    public static final String XLIFF_TRANS_NULL       = "xliff-trans-null";
    public static final String XLIFF_TRANS_SYMBOL     = "xliff-trans-symbol";
    public static final String XLIFF_TRANS_KEYWORD    = "xliff-trans-keyword";
    public static final String XLIFF_TRANS_RECON_NAME = "xliff-trans-recon-name";


    public static final String XML_START              = "xml";
    public static final String INSTRUCTION_CONTEXT    = "ctx";
    public static final String INSTRUCTION_ACTION     = "act";
    public static final String INSTRUCTION_WRAPSEQ   =  "";

    // Various attributes in customized tags.
    public static final String XDOFO_ATTR_PARATYPE      = "xdofo:para-type";
    public static final String XDOFO_ATTR_CONTEXT       = "";
    public static final String XDOFO_ATTR_CONTEXT2      = "";
    public static final String XDOFO_ATTR_ACTION        = "";
    public static final String XDOFO_ATTR_WRAPSEQ       = "";

    public static final String XDOFO_ATTR_TABLE_SUMMARY = "xdofo:table-summary";

    public static final String XDOFO_ATTR_XLIFF_ID      = "";
    /**
     * The XLIFF-related attribute names carry the xdofo: prefix rather than an XLIFF one.
     */
    public static final String XDOFO_ATTR_XLIFF_IDX     = "xdofo:xliff-idx";
    public static final String XDOFO_ATTR_XLIFF_NOTE    = "xdofo:xliff-note";
    public static final String XDOFO_ATTR_XLIFF_ERROR   = "xdofo:xliff-err";
    //customized xdofo attributes for svg
    public static final String XDOFO_ATTR_SVG_SHAPE_ID  = "";
    public static final String XDOFO_ATTR_PATTERN_DX    = "";
    public static final String XDOFO_ATTR_PATTERN_DY    = "";
    public static final String XDOFO_ATTR_PATTERN_FG    = "";
    public static final String XDOFO_ATTR_PATTERN_BG    = "";
    public static final String XDOFO_ATTR_SHADE_ANGLE   = "";
    public static final String XDOFO_ATTR_X             = "";
    public static final String XDOFO_ATTR_Y             = "";
    public static final String XDOFO_ATTR_W             = "";
    public static final String XDOFO_ATTR_H             = "";
    public static final String XDOFO_ATTR_ZORDER        = "";

    public static final String BACKGROUND_VARIABLE_W    = "";
    public static final String BACKGROUND_VARIABLE_H    = "";
    public static final String BACKGROUND_VARIABLE_L    = "";
    public static final String BACKGROUND_VARIABLE_T    = "";
    public static final String BACKGROUND_VARIABLE_R    = "";
    public static final String BACKGROUND_VARIABLE_B    = "";
    public static final String BACKGROUND_VARIABLE_T2   = "";
    public static final String BACKGROUND_VARIABLE_B2   = "";

    public static final String XDOFO_ATTR_ALT     = "";
    public static final String XDOFO_ATTR_TABLEID     = "";
    /**
     * table-headers sits beside two further names for xdofo:table-summary; see
     * XDOFO_TABLE_SUMMARY.
     */
    public static final String XDOFO_ATTR_TABLEHEADERS     = "xdofo:table-headers";
    public static final String XDOFO_ATTR_TABLESUMMARY     = "xdofo:table-summary";

    public static final String XDOFO_ATTR_STOPTYPE            = "xdofo:stop-type";
    public static final String XDOFO_ATTR_LAYOUTLENGTH          = "xdofo:layout-length";

    public static final String XDOFO_ATTR_LISTLEVEL          = "xdofo:list-level";


    /*
     * Runtime Object class names.
     */
    public static final String RUNTIME_OBJ_PARSER     = "parser";
    /**
     * RUNTIME_OBJ_TABLE holds the same text as TABLE, but row and cell differ from table-row and
     * table-cell, so these cannot be swapped for the FO element constants.
     */
    public static final String RUNTIME_OBJ_PARAGRAPH  = "paragraph";
    public static final String RUNTIME_OBJ_TABLE      = "table";
    public static final String RUNTIME_OBJ_TABLEROW   = "row";
    public static final String RUNTIME_OBJ_TABLECELL  = "cell";

    /*
     * XSLT function names
     */

    public static final String INIT_FORMATTER_FUNC_NAME = "";
    public static final String FORMAT_DATE_FUNC_NAME  = "";
    public static final String FORMAT_DATE_AND_CALENDAR_FUNC_NAME  = "";
    public static final String FORMAT_NUMBER_FUNC_NAME  = "";

    /*
     * XDO translation template and function names
     */
    public static final String TRANSLATE_TEMPLATE_NAME = "_XDOFOTRANSLATE";
    public static final String TRANSLATE_FUNCTION_NAME = "";
    /**
     * uid is lower-case and lacks the _XDOFO stem that TRANSLATE_TEMPLATE_NAME has.
     */
    public static final String TRANSLATE_UID_NAME      = "uid";
    public static final String TRANSLATE_ORIGIN_NAME   = "";
    public static final String TRANSLATE_USEMEM_NAME   = "";

    // Properties name
    public static final String PROP_REWRITE_XPATH      = "rtf-rewrite-xpath";
    /**
     * These property keys each begin with rtf- and otherwise follow the lower-case, hyphenated
     * style of the other names here.
     */
    public static final String PROP_USE_COMMENTS       = "rtf-use-comments";
    public static final String PROP_EXTRACT_ATTR_SETS  = "rtf-extract-attribute-sets";
    public static final String PROP_MARKUP_REVISION    = "rtf-markup-revision";
    public static final String PROP_SHOW_REVISION      = "rtf-show-revision";
    public static final String PROP_SET_REVISION_TL    = "rtf-set-revision-timeline";
    public static final String PROP_PARSE_HIDDEN_TEXT  = "rtf-parse-hidden-text";
    public static final String PROP_IMPORT_URL_PREFIX  = "rtf-import-url-prefix";

    // Custom RTF font and RTF font number
    public static final int    CUSTOM_FONT_NUMBER      = -2;
    /**
     * This name and CUSTOM_FONT_NUMBER are grouped by their shared CUSTOM_FONT stem with the two
     * marker characters that follow.
     */
    public static final String CUSTOM_FONT_NAME        = "Albany WT J";
    /**
     * Both characters lie in the Geometric Shapes block of the Basic Multilingual Plane, so each
     * fits in a single Java char; U+25C8 and U+25C7 are adjacent code points.
     */
    public static final char   CUSTOM_CHAR_TRUE        = '\u25C8'; // '◈'
    public static final char   CUSTOM_CHAR_FALSE       = '\u25C7'; // '◇'


    /**
     * The array has zero length, so a loop over it runs no times and a membership test against it
     * never succeeds.
     */
    public static final char[] UNICODE_ESCAPE_CHARS  = new char[] { };
    /**
     * These are typographic quotes from the General Punctuation block. U+2019 also serves as the
     * typographic apostrophe, so it can occur inside words as well as at the end of a quote.
     */
    public static final char   UNICODE_SINGLE_QUOTE_L  = '\u2018'; // '‘'
    public static final char   UNICODE_SINGLE_QUOTE_R  = '\u2019'; // '’' (Single high-comma quotation mark)
    public static final char   UNICODE_DOUBLE_QUOTE_L  = '\u201C'; // ‘“’
    public static final char   UNICODE_DOUBLE_QUOTE_R  = '\u201D'; // '”' (Double high-reversed-9 quotation mark)
    /**
     * Each of these is a single BMP code point, so a char holds it without a surrogate pair.
     */
    public static final char   UNICODE_TRADEMARK       = '\u2122'; // '™'
    public static final char   UNICODE_EURO_SIGN       = '\u20AC'; // '€'
    /**
     * U+2013 and U+2014 are distinct from the ASCII hyphen-minus U+002D, so a check for '-' does
     * not match them.
     */
    public static final char   UNICODE_ENDASH          = '\u2013'; // '–'
    public static final char   UNICODE_EMDASH          = '\u2014'; // '—'

    //XDO total-page-count/current variable name
    public static final String TOTAL_PAGE_ID = "{concat('page-total', $_XDOFOPOS)}";

    /**
     * TOTAL_PAGE_ID, just above, is an XSLT attribute value template: the braces tell the
     * processor to evaluate concat, so with $_XDOFOPOS equal to 3 the attribute becomes
     * page-total3. The two titles that follow are plain strings.
     */
    public static final String DEFAULT_DOCUMENT_TITLE = "RTF Template";
    public static final String DEFAULT_TABLE_TITLE = "Template Table";

    //Tri-state extraction setting
    public static final int EXTRACT_ENABLE  = 1;
    /**
     * The extraction setting is tri-state, with ENABLE at 1, AUTO at 2 and DISABLE at 3. Zero is
     * none of them, so an int field left at its default of 0 matches no setting.
     */
    public static final int EXTRACT_AUTO    = 2;
    public static final int EXTRACT_DISABLE = 3;
}
