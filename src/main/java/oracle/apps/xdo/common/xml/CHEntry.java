/*
 * Holds one characters event as its own text copy and replays it, as type 3, to whichever handler
 * is given.
 */
package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * Stored character data. The characters are copied, because a parser may reuse its buffer.
 */
public class CHEntry extends SAXEntry
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  protected char[] _chars;

  public CHEntry (char[] ch, int start, int length)
  {
    _chars = new char[length];
    // The copy starts at 0, so sendEvent replays all of it; e.g. start 10, length 5 keeps just
    // those 5.
    System.arraycopy(ch, start, _chars, 0, length);
  }

  public int getType ()
  {
    return 3;
  }

  public void sendEvent (DocumentHandler handler) throws SAXException
  {
    handler.characters(_chars, 0, _chars.length);
  }
}
