/*
 * Gathers a list's items in the order they are added, together with list-wide spacing, margins,
 * direction and alignment. A generator receives the whole object through addList and reads back
 * the items vector and the settings.
 */
package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A list of the flow model: its items, each a label paragraph and body
 * paragraphs, with the spacing, margins (points), direction and
 * alignment of the whole list.
 */
public class List
{
  public static final String  RCS_ID          = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  /**
   * Raw Vector of ListItem objects. getListItems returns this same vector, so any change made
   * through it changes the list.
   */
  private Vector mListItems = new Vector();
  /**
   * Spacing and margins are floats that stay 0 until set.
   */
  private float  mSpaceBefore;
  private float  mSpaceAfter;
  private float  mStartMargin;
  private float  mEndMargin;
  /**
   * Direction and alignment start at Paragraph's automatic direction and start alignment.
   */
  private int    mDirection = Paragraph.DIRECTION_AUTO;
  private int    mAlignment = Paragraph.ALIGN_START;

  public void addListItem(ListItem item)
  {
    mListItems.addElement(item);
  }

  public Vector getListItems()
  {
    return mListItems;
  }

  public void  setSpaceBefore(float spaceBefore) { mSpaceBefore = spaceBefore; }
  public float getSpaceBefore()                  { return mSpaceBefore; }

  public void  setSpaceAfter(float spaceAfter)   { mSpaceAfter = spaceAfter; }
  public float getSpaceAfter()                   { return mSpaceAfter; }

  public void  setStartMargin(float startMargin) { mStartMargin = startMargin; }
  public float getStartMargin()                  { return mStartMargin; }

  public void  setEndMargin(float endMargin)     { mEndMargin = endMargin; }
  public float getEndMargin()                    { return mEndMargin; }

  public void setDirection(int direction)        { mDirection = direction; }
  public int  getDirection()                     { return mDirection; }

  public void setAlignment(int alignment)        { mAlignment = alignment; }
  public int  getAlignment()                     { return mAlignment; }
}
