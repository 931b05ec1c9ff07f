package oracle.apps.xdo.generator.awt;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class extends Frame and shows preview pages in a card layout.
 *
 * @version $Header$
 */
public class PreviewFrame extends Frame
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.awt");

  static class MyWindowAdapter extends WindowAdapter
  {
    private PreviewFrame frame;

    public void windowClosing(WindowEvent e)
    {
      System.exit(0);
    }
    MyWindowAdapter(PreviewFrame f)
    {
      frame = f;
    }
  }

  /**
   * Constructor for PreviewFrame
   */
  public PreviewFrame()
  {
    // Closing this window ends the whole JVM through System.exit, not just this frame.
    setTitle("Preview");

    addWindowListener(new MyWindowAdapter(this));

    // The layout field is initialized before this constructor body runs, so it is never null here.
    setLayout(layout);

    setBounds(new Rectangle(600, 850));

    setVisible(true);
  }

  LayoutManager layout = new CardLayout();
  int compCount = 0;
  /**
   * One-based position of the shown card. next() stops at compCount and prev() stops at 1, so
   * CardLayout never wraps around. With no cards, next() does nothing.
   */
  int compIndex = 1;

  boolean imgload;

  /**
   * Goto next
   */
  public void next()
  {
    CardLayout cl = (CardLayout)layout;
    if (compIndex < compCount)
    {
      cl.next(this);
      compIndex++;
    }
  }

  /**
   * Goto previous
   */
  public void prev()
  {
    CardLayout cl = (CardLayout)layout;
    if (compIndex > 1)
    {
      cl.previous(this);
      compIndex--;
    }
  }

  /**
   * Add an image to the Card Layout.
   *
   * @param   comp      image 
   * @param   str       display
   *
   */
  public void add(Component comp, Object str)
  {
    // Counted before adding so next() can reach the new card.
    compCount++;
    super.add(comp, str);
  }
}
