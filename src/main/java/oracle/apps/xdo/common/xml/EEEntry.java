/*
 * Keeps the name of an end tag and replays it, as type 2, as endElement on whichever handler is
 * given.
 */
package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * A stored end element.
 */
public class EEEntry extends SAXEntry
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  protected String _name;

  public EEEntry (String name)
  {
    _name = name;
  }

  public int getType ()
  {
    return 2;
  }

  public void sendEvent (DocumentHandler handler) throws SAXException
  {
    // Only the name is stored, so replay passes on the same name that was received.
    handler.endElement(_name);
  }
}
