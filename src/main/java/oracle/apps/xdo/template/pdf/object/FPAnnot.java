package oracle.apps.xdo.template.pdf.object;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A widget annotation. Made from a field that is its own widget, it is a copy of the widget
 * entries only, whose /Parent is that field; made from a widget, it keeps all its entries.
 */
public class FPAnnot extends FPObject
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");

  public FPAnnot(String objText)
  {
    super(objText);
    if (get("/T") != null && get("/Kids") == null)
    {
      // a field with its widget merged in: keep only the widget's entries
      String parent = getReference();
      java.util.Vector keys = (java.util.Vector)mKeys.clone();
      for (int i = 0; i < keys.size(); i++)
      {
        String key = (String)keys.elementAt(i);
        if (!isWidgetKey(key))
        {
          remove(key);
        }
      }
      if (get("/Type") == null)
      {
        put("/Type", "/Annot");
      }
      if (get("/Subtype") == null)
      {
        put("/Subtype", "/Widget");
      }
      if (parent != null)
      {
        setParent(parent);
      }
    }
  }

  private static boolean isWidgetKey(String key)
  {
    for (int i = 0; i < FPFormField.WIDGET_KEYS.length; i++)
    {
      if (FPFormField.WIDGET_KEYS[i].equals(key))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * @param ref reference of the parent field, "N G R"
   */
  public void setParent(String ref)
  {
    put("/Parent", ref);
  }
}
