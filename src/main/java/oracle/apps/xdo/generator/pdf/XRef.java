package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Cross reference output class
 *<BR>
 */
public class XRef
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private static void setAt(Vector vec, int idx, String str)
  {
    int n = vec.size();

    // Slots below idx are padded with empty strings so setElementAt stays in range when objects
    // are set out of order.
    if (n<=idx)
    {
      for (int i=0; i < idx-n+1; i++)
      {
        vec.addElement("");
      }
    }

    vec.setElementAt(str, idx);
  }

  private Vector mRef = new Vector();

  public XRef()
  {
  }

  /**
   * set position info to cross reference
   * @param objno object no
   * @param pos object offset in file
   */
  public void set(int objno, long pos)
  {
    final String ZEROS = "0000000000";
    int size = mRef.size();

    String posStr = Long.toString(pos);
    // Left-pads to the 10 digits a cross-reference entry needs: 1234 becomes "0000001234". An
    // offset of more than 10 digits makes substring throw.
    posStr = ZEROS.substring(posStr.length()) + posStr;

    setAt(mRef, objno, posStr);
  }

  /**
   * output cross reference table
   *
   * @param out output destination stream
   */
  public void output(OutputStream out) throws java.io.IOException
  {
    final String EOL = "\r\n";

    int endOfRef = mRef.size()-1;
    
    StringBuffer buf = new StringBuffer();

    buf.append("xref"+EOL);
    // Slot 0 of mRef is never written; entry 0 is the fixed free-list head, so five objects
    // numbered 1 to 5 give "0 6".
    buf.append("0 "+(endOfRef+1)+EOL);
    buf.append("0000000000 65535 f"+EOL);

    for(int i=1; i<=endOfRef; i++)
    {
      String pos = (String)mRef.elementAt(i);
      buf.append(pos + " 00000 n" + EOL);
    }

    // Default charset is used; the text is only ASCII digits, spaces and letters.
    out.write(buf.toString().getBytes());
  }
}
