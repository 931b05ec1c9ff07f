package oracle.apps.xdo.common.xml;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The sections of SAX events that XSLTOptimizer takes out of a stylesheet, by index. Each section
 * is a Vector of SAXEntry objects.
 */
public class XSLTSectionCollection
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  protected Vector _sections = new Vector(50);

  public XSLTSectionCollection ()
  {
  }

  // Number of sections stored; also the index the next section gets
  public int getStartSize ()
  {
    return _sections.size();
  }

  public void addStartSection (Vector section)
  {
    _sections.addElement(section);
  }

  public Vector getStartSection (int index)
  {
    return (Vector) _sections.elementAt(index);
  }
}
