/*
 * Gathers the text body of a style element into a map from selector to declaration text, which
 * getTranscodedObject hands back. The style setter here replaces the inherited one that calls a
 * setter per declaration; here the value is only stored.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

public class SVGStyle extends SVGObject {
  @SuppressWarnings("unused")
  public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGStyle.java,v 1.1 2005/04/01 09:41:51 jdoe Exp $";
  @SuppressWarnings("unused")
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _style;
  protected Hashtable _styles;

  public SVGStyle() {
    super();
    _styles = new Hashtable(100);
  }

  // Set style property values.
  public void setStyle(String value) {
    _style = value;
  }

  public void parseText(String content) {

    parseStyles(content);
  }

  public void appendTranscodedString() {
  }

  public String getTranscodedString() {
    return "";
  }

  public void doAttributeListProcess() {
  }

  public Object getTranscodedObject() {
    return _styles;
  }

  // ////////////////////////////////////////////
  // Split a style sheet into selector/declaration pairs
  // ////////////////////////////////////////////
  private void parseStyles(String str) {
    // Example: "rect {fill:red} .a{stroke:blue}" yields "rect" to "fill:red" and ".a" to
    // "stroke:blue". A segment whose '{' comes first is skipped, and a repeated selector keeps the
    // later value.
    StringTokenizer st = new StringTokenizer(str, "}");
    while (st.hasMoreTokens()) {
      String seg = ( st.nextToken() );
      int pos = seg.indexOf("{");
      if (pos > 0) {
        _styles.put(seg.substring(0, pos).trim(),
                    seg.substring(pos + 1, seg.length()).trim());
      } // end if
    } // end while

  }

}
