package oracle.apps.xdo.template.pdf.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.util.FormUtil;

/**
 * A page tree node.
 */
public class Pages extends FPObject
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");

  public Pages(String objText)
  {
    super(objText);
  }

  /**
   * Adds a kid to /Kids and its page count to /Count.
   * @param ref reference of the kid, "N G R"
   * @param kidObjText the kid's object text (a page tree node or a single page)
   */
  public void addKid(String ref, String kidObjText)
  {
    String kids = (String)get("/Kids");
    if (kids == null || kids.indexOf('[') == -1)
    {
      put("/Kids", "[" + ref + "]");
    }
    else
    {
      int close = kids.lastIndexOf(']');
      put("/Kids", kids.substring(0, close).trim() + " " + ref + "]");
    }

    int kidCount = 1;
    String count = FormUtil.getValue(kidObjText, "/Count");
    if (count != null)
    {
      kidCount = Integer.parseInt(count.trim());
    }
    String own = (String)get("/Count");
    int total = (own == null ? 0 : Integer.parseInt(own.trim())) + kidCount;
    put("/Count", Integer.toString(total));
  }

  /**
   * @param ref reference of the parent node, "N G R"
   */
  public void setParent(String ref)
  {
    put("/Parent", ref);
  }
}
