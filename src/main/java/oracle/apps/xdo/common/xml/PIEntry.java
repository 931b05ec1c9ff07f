/*
 * Keeps the target and data of one processing instruction and replays them, as type 4, through
 * processingInstruction on a given handler.
 */
package oracle.apps.xdo.common.xml;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * A stored processing instruction.
 */
public class PIEntry extends SAXEntry
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xml");

  protected String _target;
  protected String _data;

  public PIEntry (String target, String data)
  {
    _target = target;
    // Data is kept as given, null included; SAXPrintHandler then writes just the target.
    _data = data;
  }

  public int getType ()
  {
    return 4;
  }

  public void sendEvent (DocumentHandler handler) throws SAXException
  {
    handler.processingInstruction(_target, _data);
  }
}
