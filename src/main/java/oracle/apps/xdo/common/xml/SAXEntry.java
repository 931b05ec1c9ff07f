package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * One stored SAX event of a section. Types: 1 start element (SEEntry), 2 end element (EEEntry),
 * 3 characters (CHEntry), 4 processing instruction (PIEntry).
 */
public abstract class SAXEntry
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  public abstract int getType ();

  // Replays the event to the handler
  public abstract void sendEvent (DocumentHandler handler) throws SAXException;
}
