/*
 * Pairs one label paragraph with an ordered run of body paragraphs for a single item of a flow
 * list.
 */
package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * One item of a flow list: a label paragraph and the body paragraphs.
 */
public class ListItem
{
  public static final String  RCS_ID          = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  private Paragraph mLabel;
  private Vector    mBody = new Vector();

  /**
   * Despite the add name, a second call replaces the earlier label; the label stays null until
   * this is called.
   */
  public void addListLabel(Paragraph label)
  {
    mLabel = label;
  }

  public Paragraph getListLabel()
  {
    return mLabel;
  }

  public void addListBody(Paragraph body)
  {
    mBody.addElement(body);
  }

  public Vector getListBody()
  {
    return mBody;
  }
}
