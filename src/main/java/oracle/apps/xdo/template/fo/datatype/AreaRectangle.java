/*
 * Integer rectangle that layout code grows and shrinks edge by edge for padding, borders, margins
 * and spaces. Each add and subtract helper moves one edge, and changes x or y only for the top and
 * left sides. Each of them treats 0 and Integer.MIN_VALUE as nothing to apply. setMargin instead
 * places the rectangle inside the current page's content area.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;

public final class AreaRectangle implements Serializable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  public int x;
  public int y;
  public int width;
  public int height;
    
  public AreaRectangle() {
    this(0,0,0,0);
  }

  public AreaRectangle(final AreaRectangle rectangle) {
    this(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
  }

  public AreaRectangle(final int w, final int h) {
    this(0,0,w,h);
  }

  public AreaRectangle(final int newX, final int newY, final int newWidth, final int newHeight) {
    x = newX;
    y = newY;
    width = newWidth;
    height = newHeight;
  }

  public void moveToOriginPoint() 
  {
    setLocation(0,0);
  }
	
  public void setLocation(final int i, final int j) {
    x = i;
    y = j;
  }

  public void setSize(final int w, final int h) {
    width = w;
    height = h;
  }
    
  public void moveLocation(final int i, final int j) {
    x += i;
    y += j;
  }

  /**
   * Example: (0,0,100,50) less padding top 5, bottom 4, left 3 and right 2 becomes (3,5,95,41);
   * addPadding with the same values restores it. A null argument changes nothing.
   */
  public void subtractPadding(final Padding p)
  {
    if (p == null)
      return;
    subtractTop(p.mTop);
    subtractBottom(p.mBottom);
    subtractLeft(p.mLeft);
    subtractRight(p.mRight);
  }

  public void copy(final AreaRectangle r)
  {
    x = r.x;
    y = r.y;
    width = r.width;
    height = r.height;
  }

  /**
   * Only sides that have a Border object are applied, each using that border's width.
   */
  public void subtractBorder(final BorderContainer p)
  {
    if (p == null)
      return;
    
    if (p.mTop != null)
      subtractTop(p.mTop.getWidth());
    if (p.mBottom != null)
      subtractBottom(p.mBottom.getWidth());
    if (p.mLeft != null)
      subtractLeft(p.mLeft.getWidth());
    if (p.mRight != null)
      subtractRight(p.mRight.getWidth());
  }

  public void subtractMargin(final Margin m)
  {
    if (m == null)
      return;
    subtractTop(m.mMarginTop);
    subtractBottom(m.mMarginBottom);
    subtractLeft(m.mMarginLeft);
    subtractRight(m.mMarginRight);
  }
  
  /**
   * Unlike the other helpers, m must not be null. Only nonzero margins are applied, each measured
   * from the page content rectangle. x is set before width because width is computed from the new
   * x: content x 10 and width 500 with margins left 20 and right 30 give x 30 and width 450. y and
   * height follow the same order.
   */
  public void setMargin(final Margin m, final AreaTree at)
  {
    PageArea pa = at.getCurrentPage();

    if(m.mMarginLeft != 0)
      x = pa.mContentRectangle.x + m.mMarginLeft;
    if(m.mMarginRight != 0)
      width = pa.mContentRectangle.x + pa.mContentRectangle.width - m.mMarginRight - x;


    if(m.mMarginTop != 0)
      y = pa.mContentRectangle.y + m.mMarginTop;
    if(m.mMarginBottom != 0)
      height = pa.mContentRectangle.y + pa.mContentRectangle.height - m.mMarginBottom - y;
  }
  
  public void addPadding(final Padding p)
  {
    if (p == null)
      return;
    addTop(p.mTop);
    addBottom(p.mBottom);
    addLeft(p.mLeft);
    addRight(p.mRight);
  }

  public void addBorder(final BorderContainer p)
  {
    if (p == null)
      return;

    if (p.mTop != null)
      addTop(p.mTop.getWidth());
    if (p.mBottom != null)
      addBottom(p.mBottom.getWidth());
    if (p.mLeft != null)
      addLeft(p.mLeft.getWidth());
    if (p.mRight != null)
      addRight(p.mRight.getWidth());
  }

  public void addMargin(final Margin m)
  {
    if (m == null)
      return;
    addTop(m.mMarginTop);
    addBottom(m.mMarginBottom);
    addLeft(m.mMarginLeft);
    addRight(m.mMarginRight);
  }
  
  // Integer.MIN_VALUE marks an unspecified value
  public void subtractTop(final int value)
  {
    if (value == 0 || value == Integer.MIN_VALUE)
      return;
    // Moving the top edge inward raises y and lowers height by the same amount, so the bottom edge
    // stays where it was.
    y += value;
    height -= value;
  }

  public void subtractBottom(final int value)
  {
    if (value == 0 || value == Integer.MIN_VALUE)
      return;
    height -= value;
  }
  
  public void subtractLeft(final int value)
  {
    if (value == 0 || value == Integer.MIN_VALUE)
      return;
    x += value;
    width -= value;
  }   
  
  public void subtractRight(final int value)
  {
    if (value == 0 || value == Integer.MIN_VALUE)
      return;
    width -= value;
  }

  public void addTop(final int value)
  {
    if (value == 0 || value == Integer.MIN_VALUE)
      return;
    // Inverse of subtractTop: y moves up and height grows, keeping the bottom edge fixed.
    y -= value;
    height += value;
  }

  public void addBottom(final int value)
  {
    if (value == 0 || value == Integer.MIN_VALUE)
      return;
    height += value;
  }
  
  public void addLeft(final int value)
  {
    if (value == 0 || value == Integer.MIN_VALUE)
      return;
    x -= value;
    width += value;
  }   
  
  public void addRight(final int value)
  {
    if (value == 0 || value == Integer.MIN_VALUE)
      return;
    width += value;
  }

  // type: 1 top, 2 left, 3 bottom, 4 right
  public void subtractSpace(final int type, final Space value)
  {
    if (value == null)
      return;
    // Only the optimum of the space is used; a type outside 1 to 4 is ignored.
    int opt = value.mOptimum;

    switch(type) {
    case 1:
      subtractTop(opt);
      return;
    case 2:
      subtractLeft(opt);
      return;
    case 3:
      subtractBottom(opt);
      return;
    case 4:
      subtractRight(opt);
      return;
    }
  }
  
  public void addSpace(final int type, final Space value)
  {
    if (value == null)
      return;
    
    int opt = value.mOptimum;
    switch(type) {
    case 1:
      addTop(opt);
      return;
    case 2:
      addLeft(opt);
      return;
    case 3:
      addBottom(opt);
      return;
    case 4:
      addRight(opt);
      return;
    }
  }
  
  /**
   * Builds a new rectangle through the copy constructor, so changes to the clone never reach this
   * one.
   */
  public Object clone()
  {
    return new AreaRectangle(this);
  } 
  
}
