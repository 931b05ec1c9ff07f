package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents the document information dictionary in PDF format:
 * the producer and the creation date. Its strings are encrypted when the
 * document is.
 *
 * @version $Header$
 */
public class PDFInfo extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private static final String PRODUCER = "PDFGenerator";

  private Calendar mCreationDate;

  /**
   * Constructor for PDFInfo. The creation date is the time of creation of
   * this object.
   *
   * @param objNo object number
   * @param genNo generation number
   */
  public PDFInfo(int objNo, int genNo)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mCreationDate = Calendar.getInstance();
  }

  /**
   * @return the date as a PDF date string, e.g. D:20040101120000+09'00'
   */
  static String toPDFDate(Calendar cal)
  {
    StringBuffer buf = new StringBuffer("D:");
    buf.append(pad(cal.get(Calendar.YEAR), 4));
    buf.append(pad(cal.get(Calendar.MONTH) + 1, 2));
    buf.append(pad(cal.get(Calendar.DAY_OF_MONTH), 2));
    buf.append(pad(cal.get(Calendar.HOUR_OF_DAY), 2));
    buf.append(pad(cal.get(Calendar.MINUTE), 2));
    buf.append(pad(cal.get(Calendar.SECOND), 2));

    int offset = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 60000;
    if (offset == 0)
    {
      buf.append('Z');
    }
    else
    {
      buf.append(offset > 0 ? '+' : '-');
      offset = Math.abs(offset);
      buf.append(pad(offset / 60, 2)).append('\'');
      buf.append(pad(offset % 60, 2)).append('\'');
    }
    return buf.toString();
  }

  private static String pad(int v, int width)
  {
    String s = Integer.toString(v);
    while (s.length() < width)
      s = "0" + s;
    return s;
  }

  public long output(OutputStream out)
                         throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    print("/Producer ");
    printB(literalString(PRODUCER));
    printL("");
    print("/CreationDate ");
    printB(literalString(toPDFDate(mCreationDate)));
    printL("");
    printL(">>");
    printL("endobj");

    return flush(out);
  }
}
