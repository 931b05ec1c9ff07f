/*
 * Constant codes stored in, or compared with, columns of the XDO schema tables, grouped by the
 * comments that name each table or column. They cover status flags, LOB type codes, file and
 * template types, language-independent markers, MLS completeness flags and dependency direction.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An interface with only constants, used by implementing it or by referring to
 * TypeDefinitions.NAME.
 */
public interface TypeDefinitions
{
  /**
   * Version header registered with VersionInfo when the interface is initialised.
   */
  public static final String RCS_ID = "$Header: TypeDefinitions.java 115.1 2003/11/25 04:18:30 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.oa.schema.server");
  // xdo_data_sources
  public static final String DATA_SOURCE_STATUS_ENABLED = "E";
  public static final String DATA_SOURCE_STATUS_DISABLED = "D";
  public static final String DATA_SOURCE_STATUS_LOCKED = "L";

  // xdo_templates_b
  public static final String TEMPLATE_STATUS_ENABLED = "E";
  public static final String TEMPLATE_STATUS_DISABLED = "D";
  public static final String TEMPLATE_STATUS_LOCKED = "L";
  /**
   * Y/N values for the template's use-alias-table setting.
   */
  public static final String TEMPLATE_USE_ALIAS_TABLE_TRUE = "Y";
  public static final String TEMPLATE_USE_ALIAS_TABLE_FALSE = "N";

  // === XDO_LOBS ===
  public static final String LOB_TYPE_TEMPLATE = "TEMPLATE";
  public static final String LOB_TYPE_TEMPLATE_SOURCE = "TEMPLATE_SOURCE";
  public static final String LOB_TYPE_MLS_TEMPLATE = "MLS_TEMPLATE";
  public static final String LOB_TYPE_XML_SCHEMA = "XML_SCHEMA";
  public static final String LOB_TYPE_XML_SAMPLE = "XML_SAMPLE";

  // XDO_FILE_TYPE
  public static final String XDO_FILE_TYPE_PDF = "PDF";
  public static final String XDO_FILE_TYPE_RTF = "RTF";
  public static final String XDO_FILE_TYPE_RTF_ETEXT = "RTF-ETEXT";
  public static final String XDO_FILE_TYPE_XLS = "XLS";
  public static final String XDO_FILE_TYPE_XSL_FO = "XSL-FO";
  public static final String XDO_FILE_TYPE_XSL_HTML = "XSL-HTML";
  public static final String XDO_FILE_TYPE_XSL_TEXT = "XSL-TEXT";
  public static final String XDO_FILE_TYPE_XSL_ETEXT = "XSL-ETEXT";
  public static final String XDO_FILE_TYPE_XSL_XML = "XSL-XML";
  public static final String XDO_FILE_TYPE_XSD = "XSD";
  public static final String XDO_FILE_TYPE_XML = "XML";
  /**
   * Unlike the other file types this value is lower case, and string comparisons with equals are
   * case-sensitive.
   */
  public static final String XDO_FILE_TYPE_UNKNOWN = "unknown";

  // XDO_FILE_STATUS
  public static final String FILE_STATUS_ENABLED = "E";
  public static final String FILE_STATUS_DISABLED = "D";

  // === xdo_templates_b.template_type
  public static final String TEMPLATE_TYPE_PDF = "PDF";
  public static final String TEMPLATE_TYPE_RTF = "RTF";
  public static final String TEMPLATE_TYPE_XSL_FO = "XSL-FO";
  public static final String TEMPLATE_TYPE_XSL_HTML = "XSL-HTML";
  public static final String TEMPLATE_TYPE_XSL_TEXT = "XSL-TEXT";
  public static final String TEMPLATE_TYPE_XSL_XML = "XSL-XML";
  public static final String TEMPLATE_TYPE_XLS = "XLS";
  public static final String TEMPLATE_TYPE_ETEXT = "ETEXT";

  // xdo_templates_tl
  public static final String LANGUAGE_INDEPENDENT     = "00";
  public static final String TERRITORY_INDEPENDENT    = "00";

  /**
   * Y/N flags marking whether a template's MLS translation is complete or partial.
   */
  public static final String MLS_TRANS_COMPLETE  = "Y";
  public static final String MLS_TRANS_PARTIAL   = "N";

  //xdo_dependency
  public static final String DEPENDENCY_PARENT  = "P";
  public static final String DEPENDENCY_CHILD   = "C";
}
