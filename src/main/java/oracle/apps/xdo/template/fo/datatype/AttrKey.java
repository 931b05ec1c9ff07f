/*
 * Names FO properties with keys drawn from one static table, so each property name maps to a
 * single shared object made the first time it is asked for. The public constants fill that table
 * as the class initializes, and getAttrKey adds any later name under a lock on the table. Equality
 * and hashing go by the name text alone, so keys built with the constructor or read from a stream
 * still match the shared ones. After deserialization the shared instance takes the place of the
 * copy that was read.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Key of an FO property (attribute) name.
 * <p>
 * getAttrKey hands out one shared instance per name, so the constants below can be compared by
 * identity. equals and hashCode follow the name, and equals also accepts a String holding the
 * same name, so property tables keyed by AttrKey can be looked up with a String or a fresh key.
 */
public final class AttrKey implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID,
                                                             "oracle.apps.xdo.template.fo.datatype");

  /**
   * Shared keys by name. Declared before the constants, which are created through it.
   */
  private static final Hashtable sKeys = new Hashtable(200);

  /**
   * Keys whose names start with '#' are used only inside the engine; no attribute carries them.
   */
  public static final AttrKey FO_BACKGROUND_POSITION_HORIZONTAL = getAttrKey("background-position-horizontal");
  /**
   * The two background-position parts are separate keys with their own full names, not parts of
   * one shorthand key.
   */
  public static final AttrKey FO_BACKGROUND_POSITION_VERTICAL = getAttrKey("background-position-vertical");
  public static final AttrKey FO_BASELINE_SHIFT = getAttrKey("baseline-shift");
  public static final AttrKey FO_BLANK_OR_NOT_BLANK = getAttrKey("blank-or-not-blank");
  public static final AttrKey FO_BREAK_AFTER = getAttrKey("break-after");
  public static final AttrKey FO_BREAK_AFTER_COLUMN_NUMBER = getAttrKey("break-after-column-number");
  /**
   * "break-before" and "page-break-before" are different name texts, so they are separate keys and
   * neither matches a lookup made with the other.
   */
  public static final AttrKey FO_BREAK_BEFORE = getAttrKey("break-before");
  public static final AttrKey FO_BREAK_BEFORE_COLUMN_NUMBER = getAttrKey("break-before-column-number");
  public static final AttrKey FO_COLOR = getAttrKey("color");
  public static final AttrKey FO_COLUMN_COUNT = getAttrKey("column-count");
  public static final AttrKey FO_COLUMN_GAP = getAttrKey("column-gap");
  public static final AttrKey FO_COLUMN_NUMBER = getAttrKey("column-number");
  public static final AttrKey FO_COLUMN_WIDTH = getAttrKey("column-width");
  public static final AttrKey FO_CONTENT_HEIGHT = getAttrKey("content-height");
  public static final AttrKey FO_CONTENT_TYPE = getAttrKey("content-type");
  public static final AttrKey FO_CONTENT_WIDTH = getAttrKey("content-width");
  public static final AttrKey FO_DIRECTION = getAttrKey("direction");
  public static final AttrKey FO_DISPLAY_ALIGN = getAttrKey("display-align");
  public static final AttrKey FO_END_INDENT = getAttrKey("end-indent");
  public static final AttrKey FO_EXTENT = getAttrKey("extent");
  public static final AttrKey FO_EXTERNAL_DESTINATION = getAttrKey("external-destination");
  public static final AttrKey FO_FLOW_NAME = getAttrKey("flow-name");
  public static final AttrKey FO_FONT_FAMILY = getAttrKey("font-family");
  public static final AttrKey FO_FONT_SIZE = getAttrKey("font-size");
  public static final AttrKey FO_FONT_STYLE = getAttrKey("font-style");
  public static final AttrKey FO_FONT_WEIGHT = getAttrKey("font-weight");
  public static final AttrKey FO_FORCE_PAGE_COUNT = getAttrKey("force-page-count");
  public static final AttrKey FO_FOREIGN_OBJECT = getAttrKey("#foreign-object");
  public static final AttrKey FO_FORMAT = getAttrKey("format");
  public static final AttrKey FO_HEIGHT = getAttrKey("height");
  public static final AttrKey FO_ID = getAttrKey("id");
  public static final AttrKey FO_INITIAL_PAGE_NUMBER = getAttrKey("initial-page-number");
  public static final AttrKey FO_INTERNAL_DESTINATION = getAttrKey("internal-destination");
  public static final AttrKey FO_KEEP_TOGETHER = getAttrKey("keep-together");
  /**
   * Each dotted component such as "keep-together.within-column" is its own key, because equality
   * compares the whole name; a lookup with "keep-together" does not find it.
   */
  public static final AttrKey FO_KEEP_TOGETHER_WITHIN_COLUMN = getAttrKey("keep-together.within-column");
  public static final AttrKey FO_KEEP_TOGETHER_WITHIN_LINE = getAttrKey("keep-together.within-line");
  public static final AttrKey FO_KEEP_TOGETHER_WITHIN_PAGE = getAttrKey("keep-together.within-page");
  public static final AttrKey FO_LEADER_CONTENT = getAttrKey("#leader-content");
  public static final AttrKey FO_LEADER_LENGTH = getAttrKey("leader-length");
  /**
   * As with the keep-together components, the dotted text is the whole key name.
   */
  public static final AttrKey FO_LEADER_LENGTH_OPTIMUM = getAttrKey("leader-length.optimum");
  public static final AttrKey FO_LEADER_PATTERN = getAttrKey("leader-pattern");
  public static final AttrKey FO_LINEFEED_TREATMENT = getAttrKey("linefeed-treatment");
  public static final AttrKey FO_LINE_HEIGHT = getAttrKey("line-height");
  public static final AttrKey FO_MARGIN = getAttrKey("margin");
  public static final AttrKey FO_MASTER_NAME = getAttrKey("master-name");
  public static final AttrKey FO_MASTER_REFERENCE = getAttrKey("master-reference");
  public static final AttrKey FO_MAXIMUM_REPEATS = getAttrKey("maximum-repeats");
  public static final AttrKey FO_NAME = getAttrKey("name");
  public static final AttrKey FO_NUMBER_COLUMNS_REPEATED = getAttrKey("number-columns-repeated");
  public static final AttrKey FO_NUMBER_COLUMNS_SPANNED = getAttrKey("number-columns-spanned");
  public static final AttrKey FO_NUMBER_ROWS_SPANNED = getAttrKey("number-rows-spanned");
  public static final AttrKey FO_ODD_OR_EVEN = getAttrKey("odd-or-even");
  public static final AttrKey FO_PAGE_BREAK_AFTER = getAttrKey("page-break-after");
  public static final AttrKey FO_PAGE_BREAK_BEFORE = getAttrKey("page-break-before");
  public static final AttrKey FO_PAGE_HEIGHT = getAttrKey("page-height");
  public static final AttrKey FO_PAGE_POSITION = getAttrKey("page-position");
  public static final AttrKey FO_PAGE_WIDTH = getAttrKey("page-width");
  public static final AttrKey FO_PROVISIONAL_DISTANCE_BETWEEN_STARTS = getAttrKey("provisional-distance-between-starts");
  public static final AttrKey FO_PROVISIONAL_LABEL_SEPARATION = getAttrKey("provisional-label-separation");
  public static final AttrKey FO_REF_ID = getAttrKey("ref-id");
  public static final AttrKey FO_REGION_NAME = getAttrKey("region-name");
  public static final AttrKey FO_ROW_HEADER_COUNT = getAttrKey("row-header-count");
  public static final AttrKey FO_RULE_THICKNESS = getAttrKey("rule-thickness");
  public static final AttrKey FO_SPAN = getAttrKey("span");
  public static final AttrKey FO_SRC = getAttrKey("src");
  public static final AttrKey FO_START_INDENT = getAttrKey("start-indent");
  /**
   * One of the '#' keys, which no parsed attribute name can produce.
   */
  public static final AttrKey FO_TABLE_COLUMN = getAttrKey("#table-column");
  public static final AttrKey FO_TABLE_OMIT_FOOTER_AT_BREAK = getAttrKey("table-omit-footer-at-break");
  public static final AttrKey FO_TABLE_OMIT_HEADER_AT_BREAK = getAttrKey("table-omit-header-at-break");
  public static final AttrKey FO_TEXT_ALIGN = getAttrKey("text-align");
  public static final AttrKey FO_TEXT_ALIGN_LAST = getAttrKey("text-align-last");
  public static final AttrKey FO_TEXT_DECORATION = getAttrKey("text-decoration");
  public static final AttrKey FO_VALUE = getAttrKey("value");
  public static final AttrKey FO_VERTICAL_ALIGN = getAttrKey("vertical-align");
  public static final AttrKey FO_WHITESPACE_TREATMENT = getAttrKey("white-space-treatment");
  public static final AttrKey FO_WIDTH = getAttrKey("width");
  public static final AttrKey FO_WRITING_MODE = getAttrKey("writing-mode");
  /**
   * The "xdofo:" prefix is part of the key text, so a lookup must use the prefixed name; "alt"
   * alone is a different key.
   */
  public static final AttrKey FO_XDOFO_ALT = getAttrKey("xdofo:alt");
  /**
   * Unlike its neighbours, this key's text has no "xdofo:" prefix, whatever the constant's name;
   * lookups must use "display-condition".
   */
  public static final AttrKey FO_XDOFO_DISPLAY_CONDITION = getAttrKey("display-condition");
  public static final AttrKey FO_XDOFO_HEADER_LEVEL = getAttrKey("xdofo:header-level");
  /**
   * This text has no "xdofo:" prefix either, so the key is "initial-value".
   */
  public static final AttrKey FO_XDOFO_INITIAL_VALUE = getAttrKey("initial-value");
  public static final AttrKey FO_XDOFO_LINE_SPACING = getAttrKey("xdofo:line-spacing");
  public static final AttrKey FO_XDOFO_ROW_HEADER_COUNT = getAttrKey("xdofo:row-header-count");
  public static final AttrKey FO_XDOFO_TABLE_SUMMARY = getAttrKey("xdofo:table-summary");
  public static final AttrKey FO_XDOFO_TAB_STOPS = getAttrKey("xdofo:tab-stops");
  public static final AttrKey FO_XDOFO_TAB_STOP_INFO = getAttrKey("#xdofo:tab-stop-info");
  /**
   * Each constant above has put its name into sKeys by the end of class initialization, so
   * getAttrKey returns these same objects for these names.
   */
  public static final AttrKey FO_XDOFO_USE_ATTRIBUTE_SETS = getAttrKey("xdofo:use-attribute-sets");

  /**
   * Property name.
   */
  private final String mName;

  /**
   * Creates a key that is not shared; it still equals the shared key of the same name.
   * @param name property name
   */
  public AttrKey(String name)
  {
    // The table is not consulted, so new AttrKey("color") == FO_COLOR is false while
    // FO_COLOR.equals(new AttrKey("color")) is true.
    mName = name;
  }

  /**
   * Returns the shared key for the name, creating it on first use.
   * @param name property name
   * @return the shared key
   */
  public static AttrKey getAttrKey(String name)
  {
    // The lookup and the insert run under one lock, so two threads asking for the same new name
    // cannot each create and return a separate instance.
    synchronized (sKeys)
    {
      // The table is keyed by the plain String, not by an AttrKey.
      AttrKey key = (AttrKey)sKeys.get(name);
      if (key == null)
      {
        key = new AttrKey(name);
        // Entries are never removed, so every distinct name ever requested stays in the table for
        // the life of the class.
        sKeys.put(name, key);
      }
      return key;
    }
  }

  /**
   * @return the property name
   */
  public String getName()
  {
    return mName;
  }

  public int hashCode()
  {
    // The key hashes exactly as its name String does, so an AttrKey and a String with the same
    // text fall in the same hash bucket.
    return mName.hashCode();
  }

  /**
   * True for an AttrKey or a String with the same name.
   */
  public boolean equals(Object obj)
  {
    // Shared keys compared with themselves return here without comparing text.
    if (obj == this)
      return true;
    if (obj instanceof AttrKey)
      return mName.equals(((AttrKey)obj).mName);
    // Only this side of the comparison accepts a String: "color".equals(FO_COLOR) is false,
    // because String compares equal only to Strings.
    if (obj instanceof String)
      return mName.equals(obj);
    return false;
  }

  public String toString()
  {
    // The bare name, so a key used in string concatenation or a log message reads as the property
    // name itself.
    return mName;
  }

  /**
   * A deserialized key is replaced by the shared one, so identity comparisons keep working.
   */
  private Object readResolve() throws ObjectStreamException
  {
    // getAttrKey also registers the name if this JVM has not seen it yet, so a stream holding a
    // key for "foo" yields the same object as getAttrKey("foo").
    return getAttrKey(mName);
  }
}
