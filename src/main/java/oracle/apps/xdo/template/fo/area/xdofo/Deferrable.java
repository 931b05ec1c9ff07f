package oracle.apps.xdo.template.fo.area.xdofo;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;

/**
 * An area whose text is known only when its page is complete (page totals, carried and
 * brought forward values). The page fills in the values before it is drawn.
 */
public interface Deferrable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");

  /**
   * @return the area's rectangle; its width is compared before and after updateValues.
   */
  public AreaRectangle getAreaRectangle();

  /**
   * @return the parent area, or null when the area is no longer in the tree.
   */
  public AreaObject getParent();

  /**
   * @return the name of the total the area shows.
   */
  public String getVariableName();

  /**
   * Sets the area's text from the totals.
   *
   * @param pLocalProperties the page totals of this page (name to BigDecimal)
   * @param pGlobalProperties the running totals carried over pages
   * @param pGenerator the generator, for the font
   * @param pBidi the bidi engine for right-to-left text
   */
  public void updateValues(Hashtable pLocalProperties,
                           Hashtable pGlobalProperties,
                           Generator pGenerator,
                           Bidi pBidi);
}
