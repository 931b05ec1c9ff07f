/*
 * Maps XSL-FO element names to the fully qualified names of the classes that implement them,
 * keeping one table per namespace: standard FO, the fox extensions and the xdofo extensions. The
 * constructor fills all three tables. Lookups go either by namespace URI plus local name, or by a
 * prefixed qualified name whose prefix selects the table. An unknown namespace, prefix or local
 * name yields null.
 */
package oracle.apps.xdo.template.fo;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public final class Namespace
{
  public static final String  RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo");

  /**
   * Class names are built by appending to these package strings. Table and list elements add a
   * subpackage: "table" + ".FOTable" gives oracle.apps.xdo.template.fo.elements.table.FOTable.
   */
  private static final String mPackageName = "oracle.apps.xdo.template.fo.elements.";
  private static final String mXdofoPackageName = "oracle.apps.xdo.template.fo.elements.xdofo.";
  /**
   * These URIs are matched ignoring case by the two-argument lookup.
   */
  private static final String mFoURI      = "http://www.w3.org/1999/XSL/Format";
  private static final String mFoxURI     = "http://xml.apache.org/fop/extensions";
  private static final String mXdoFoURI     = "http://xmlns.oracle.com/oxp/fo/extensions";

  /**
   * These literal prefixes are what the one-argument lookup compares against, ignoring case. A
   * document that binds a different prefix to the FO URI will not match them.
   */
  private static final String mFoPrefix   = "fo";
  private static final String mFoxPrefix  = "fox";
  private static final String mXdofoPrefix  = "xdofo";

  /**
   * Each instance fills its own tables, so every new Namespace repeats this work.
   */
  public Namespace()
  {
    mFoNS.put("root", mPackageName + "FORoot");
    mFoNS.put("layout-master-set", mPackageName + "FOLayoutMasterSet");
    mFoNS.put("simple-page-master", mPackageName + "FOSimplePageMaster");
    mFoNS.put("single-page-master-reference", mPackageName + "FOSinglePageMasterReference");
    mFoNS.put("repeatable-page-master-reference", mPackageName + "FORepeatablePageMasterReference");
    mFoNS.put("repeatable-page-master-alternatives", mPackageName + "FORepeatablePageMasterAlternatives");
    mFoNS.put("conditional-page-master-reference", mPackageName + "FOConditionalPageMasterReference");
    mFoNS.put("page-sequence-master", mPackageName + "FOPageSequenceMaster");

    mFoNS.put("region-body", mPackageName + "FORegionBody");
    mFoNS.put("region-before", mPackageName + "FORegionBefore");
    mFoNS.put("region-after", mPackageName + "FORegionAfter");
    mFoNS.put("region-start", mPackageName + "FORegionStart");
    mFoNS.put("region-end", mPackageName + "FORegionEnd");

    mFoNS.put("page-sequence", mPackageName + "FOPageSequence");
    mFoNS.put("flow", mPackageName + "FOFlow");
    mFoNS.put("block-container", mPackageName + "FOBlockContainer");
    mFoNS.put("block", mPackageName + "FOBlock");
    mFoNS.put("wrapper", mPackageName + "FOWrapper");
    mFoNS.put("inline", mPackageName + "FOInline");
    mFoNS.put("static-content", mPackageName + "FOStaticContent");
    mFoNS.put("external-graphic", mPackageName + "FOExternalGraphic");
    mFoNS.put("instream-foreign-object", mPackageName + "FOInstreamForeignObject");
    mFoNS.put("basic-link", mPackageName + "FOBasicLink");
    mFoNS.put("page-number", mPackageName + "FOPageNumber");
    mFoNS.put("page-number-citation", mPackageName + "FOPageNumberCitation");
    
    mFoNS.put("table", mPackageName + "table" + ".FOTable");
    mFoNS.put("table-column", mPackageName + "table" + ".FOTableColumn");
    mFoNS.put("table-body", mPackageName + "table" + ".FOTableBody");
    mFoNS.put("table-row", mPackageName + "table" + ".FOTableRow");
    mFoNS.put("table-header", mPackageName + "table" + ".FOTableHeader");
    mFoNS.put("table-footer", mPackageName + "table" + ".FOTableFooter");
    mFoNS.put("table-cell", mPackageName + "table" + ".FOTableCell");

    mFoNS.put("title", mPackageName + "FOTitle");
    // An FO "outline" element resolves to the same inline class as the fox "outline" and "label"
    // entries below.
    mFoNS.put("outline", mPackageName + "FOInline");

    mFoNS.put("list-block", mPackageName + "list" + ".FOListBlock");
    mFoNS.put("list-item", mPackageName + "list" + ".FOListItem");
    mFoNS.put("list-item-label", mPackageName + "list" + ".FOListItemLabel");
    mFoNS.put("list-item-body", mPackageName + "list" + ".FOListItemBody");

    mFoNS.put("leader", mPackageName + "FOLeader");

    mFoNS.put("bidi-override", mPackageName + "FOBidiOverride");

    // The fox and xdofo tables are created here, while mFoNS is created by its field initializer.
    mFoxNS = new Hashtable();
    mFoxNS.put("outline", mPackageName + "FOInline");
    mFoxNS.put("label", mPackageName + "FOInline");

    mXdofoNS = new Hashtable();
    mXdofoNS.put("horizontal-break-table", mXdofoPackageName + "XDOFOHorizontalBreakTable");
    mXdofoNS.put("attribute-set", mXdofoPackageName + "XDOFOAttributeSet");
    mXdofoNS.put("attribute", mXdofoPackageName + "XDOFOAttribute");
    mXdofoNS.put("add-page-total", mXdofoPackageName + "XDOFOAddPageTotal");
    mXdofoNS.put("show-page-total", mXdofoPackageName + "XDOFOShowPageTotal");

    mXdofoNS.put("init-page-total", mXdofoPackageName + "XDOFOInitPageTotal");
    mXdofoNS.put("end-page-total", mXdofoPackageName + "XDOFOEndPageTotal");


    mXdofoNS.put("show-carry-forward", mXdofoPackageName + "XDOFOShowCarryForward");
    mXdofoNS.put("show-brought-forward", mXdofoPackageName + "XDOFOShowBroughtForward");
    mXdofoNS.put("inline-total", mXdofoPackageName + "XDOFOInlineTotal");
    mXdofoNS.put("properties", mXdofoPackageName + "XDOFOProperties");
    mXdofoNS.put("property", mXdofoPackageName + "XDOFOProperty");
    mXdofoNS.put("tab", mXdofoPackageName + "XDOFOTab");
  }

  /**
   * Java runs field initializers before the constructor body, so mFoNS is already allocated when
   * the constructor's puts run, even though it is declared below them. The table grows past its
   * initial capacity of 30 as entries are added.
   */
  private Hashtable mFoNS = new Hashtable(30);
  private Hashtable mFoxNS;
  private Hashtable mXdofoNS;

  /**
   * Checks the URI against each table's namespace in turn. A null uri throws NullPointerException
   * from equalsIgnoreCase, and a missing local name returns null from the Hashtable.
   */
  public String getElementSet(String uri, String localName)
  {
    if (uri.equalsIgnoreCase(mFoURI))
      return (String)mFoNS.get(localName);
    else if (uri.equalsIgnoreCase(mFoxURI))
      return (String)mFoxNS.get(localName);
    else if (uri.equalsIgnoreCase(mXdoFoURI))
      return (String)mXdofoNS.get(localName);
    else
      return null;
  }

  /**
   * Resolves a qualified name. For example, "xdofo:tab" gives prefix "xdofo" and local name "tab",
   * which maps to XDOFOTab, while "xsl:block" returns null because "xsl" is not one of the three
   * prefixes.
   */
  public String getElementSet(String name)
  {
    String uri;
    String localName;

    // An unprefixed name such as "block" is treated as FO and resolves to FOBlock.
    if (name.indexOf(':') == -1)
    {
      uri = mFoPrefix;
      localName = name;
    }
    else
    {
      // The name is split at the first colon, so "a:b:c" yields prefix "a" and local name "b:c".
      uri = name.substring(0, name.indexOf(':'));
      localName = name.substring(name.indexOf(':') + 1);
    }

    if (uri.equalsIgnoreCase(mFoPrefix))
      return (String)mFoNS.get(localName);
    else if (uri.equalsIgnoreCase(mFoxPrefix))
      return (String)mFoxNS.get(localName);
    else if (uri.equalsIgnoreCase(mXdofoPrefix))
      return (String)mXdofoNS.get(localName);
    else
      return null;
  }
}
