package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.shape.RTFShape;

/**
 * The page background, {\*\background{\shp{\*\shpinst{\sp{\sn fillColor}{\sv 255}}...}}}. The shape
 * found in it takes all the group's keywords, text and braces; the parser writes it to the page
 * masters. The background shape has no group provider: its fill comes from its own properties.
 */
public class RTFBackgroundGroup extends RTFGroup
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  public final static String PROPERTY_NAME = "backgroundEX";

  protected RTFShape mShape;

  public RTFBackgroundGroup()
  {
    super(PROPERTY_NAME);
  }

  /**
   * @return the background shape, or null if the document has none.
   */
  public RTFShape getBackgroundShape()
  {
    return mShape;
  }

  public boolean handleKeyword(String keyword)
  {
    if ("shp".equals(keyword))
    {
      mShape = new RTFShape();
      return true;
    }
    return (mShape != null) && mShape.parseKeyword(keyword);
  }

  public boolean handleKeyword(String keyword, int value)
  {
    return (mShape != null) && mShape.parseKeyword(keyword, value);
  }

  public void handleText(String text)
  {
    if (mShape != null)
    {
      mShape.parseText(text);
    }
  }

  public void begingroup()
  {
    super.begingroup();
    if (mShape != null)
    {
      mShape.begingroup();
    }
  }

  public void endgroup()
  {
    super.endgroup();
    if (mShape != null)
    {
      mShape.endgroup();
    }
  }
}
