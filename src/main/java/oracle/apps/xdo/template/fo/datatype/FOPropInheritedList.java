/*
 * Holds a fixed list of FO property names that pass from parent to child. At class load each name
 * is turned into an AttrKey and stored in a static Hashtable, and isInherited answers by checking
 * whether a key is in that table. FOProperties consults it when copying parent values into a child
 * that lacks them, and when clone() drops properties that are not inherited.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Holds the FO property names that are inherited from the parent
 * and tells whether a given property key is one of them.
 **/
public final class FOPropInheritedList
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                              VersionInfo.recordClassVersion(RCS_ID, 
                                                             "oracle.apps.xdo.template.fo.datatype");

  /**
   * Adding a name here makes FOProperties copy that property from a parent and keep it in clone();
   * removing a name stops both.
   */
  private final static String[] inheritedList = {
    "auto-restore",
    "border-collapse",
    "border-spacing",
    "caption-side",
    "color",
    "country",
    "direction",
    "display-align",
    "elevation",
    "empty-cells",
    "font",
    "font-family",
    "font-selection-strategy",
    "font-size",
    "font-size-adjust",
    "font-stretch",
    "font-style",
    "font-variant",
    "font-weight",
    "glyph-orientation-horizontal",
    "glyph-orientation-vertical",
    "hyphenate",
    "hyphenation-character",
    "hyphenation-keep",
    "hyphenation-ladder-count",
    "hyphenation-push-character-count",
    "hyphenation-remain-character-count",
    "intrusion-displace",
    "keep-together",
    "keep-together.within-line",
    "keep-together.within-column",
    "keep-together.within-page",
    "language",
    "last-line-end-indent",
    "leader-alignment",
    "leader-length",
    "leader-pattern",
    "leader-pattern-width",
    "letter-spacing",
    "linefeed-treatment",
    "line-height",
    "line-height-shift-adjustment",
    "line-stacking-strategy",
    "orphans",
    "overflow",
    "page-break-inside",
    "pitch",
    "pitch-range",
    "provisional-distance-between-starts",
    "provisional-label-separation",
    "reference-orientation",
    "relative-align",
    "richness",
    "rule-style",
    "rule-thickness",
    "score-spaces",
    "script",
    "text-align",
    "text-align-last",
    "text-indent",
    "text-transform",
    "visibility",
    "white-space",
    "white-space-collapse",
    "white-space-treatment",
    "word-spacing",
    "wrap-option",
    "writing-mode" };
    
  /**
   * The table is sized to the list, and only its keys carry meaning; every value is Boolean.TRUE.
   */
  private static Hashtable sInheritList = new Hashtable (inheritedList.length);

  static {
    int length = inheritedList.length;
    for ( int i = 0; i < length; i ++ )
      {
        // isInherited matches by AttrKey's equals and hashCode, so a key passed in finds its entry
        // only if those agree with the key built here.
        AttrKey key = AttrKey.getAttrKey (inheritedList[i]);
        sInheritList.put (key, Boolean.TRUE);
      }
  }

  public static boolean isInherited (AttrKey aKey)
  {
    // Returns false for any key not built from the list above, and a null key makes Hashtable
    // throw NullPointerException.
    return sInheritList.containsKey (aKey);
  }
}
