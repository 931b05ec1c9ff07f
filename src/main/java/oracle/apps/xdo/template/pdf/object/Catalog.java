package oracle.apps.xdo.template.pdf.object;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The document catalog.
 */
public class Catalog extends FPObject
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");

  public Catalog(String objText)
  {
    super(objText);
  }

  /**
   * @return the reference of the root page tree node, "N G R"
   */
  public String getPages()
  {
    return ((String)get("/Pages")).trim();
  }
}
