package oracle.apps.xdo.template.pdf.object;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An interactive form field. A field that is also its own widget holds the widget's entries
 * too; they leave the field when it gets a kid.
 */
public class FPFormField extends FPObject
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");

  /** entries that belong to a widget annotation and not to its field */
  static final String[] WIDGET_KEYS = {"/Type", "/Subtype", "/Rect", "/P", "/AP", "/AS", "/MK",
                                       "/F", "/BS", "/Border", "/H", "/StructParent", "/NM",
                                       "/M", "/A", "/C", "/OC"};

  /**
   * @exception IllegalArgumentException the object is not a form field (it has neither /T nor
   *            /FT)
   */
  public FPFormField(String objText)
  {
    super(objText);
    if (get("/T") == null && get("/FT") == null)
    {
      throw new IllegalArgumentException("The object is not a form field");
    }
  }

  /**
   * Adds a kid to /Kids. A field that was its own widget gives up the widget entries.
   * @param ref reference of the kid, "N G R"
   */
  public void addKid(String ref)
  {
    String kids = (String)get("/Kids");
    if (kids == null || kids.indexOf('[') == -1)
    {
      for (int i = 0; i < WIDGET_KEYS.length; i++)
      {
        remove(WIDGET_KEYS[i]);
      }
      put("/Kids", "[" + ref + "]");
    }
    else
    {
      int close = kids.lastIndexOf(']');
      put("/Kids", kids.substring(0, close).trim() + " " + ref + "]");
    }
  }
}
