package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.security.PDFStandardSecurity;

/**
 * This class represents Encrypt object in PDF format.
 *
 * @version $Header$
 */
public class PDFEncrypt extends PDFObject
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.generator.pdf");

  /**
   * Constructor for PDFEncrypt.
   *
   * @param objNo object number
   * @param genNo generation number
   * @param pdfStandardSecurity encryption strategy
   *
   */
  public PDFEncrypt(int objNo, int genNo, PDFStandardSecurity pdfStandardSecurity)
  {
    mObjNo = objNo;
    mGenNo = genNo;

    // output() reads permissions, revision, key length and O/U from this security object.
    setSecurity(pdfStandardSecurity);
  }

  public long output(OutputStream out)
                         throws IOException 
  {
    long len = 0;

    int permissions = mSecurity.getPermissions();
    int revision = mSecurity.getRevision();

    int keyLen      = mSecurity.getKeyLen();

    // get owner password encryped data
    byte[] o = mSecurity.getO();
    byte[] u = mSecurity.getU();

    printL(getIDString() + "obj");
    printL("<<");

    // write encrption dic.
    printL("/Filter /Standard");
    printL("/R " + revision);

    print("/O (");
    // O and U are binary. They are escaped and written as bytes so they stay intact between the
    // literal string parentheses.
    printB(PDFString.escape(o));
    printL(")");  // O

    print("/U (");
    printB(PDFString.escape(u));
    printL(")");  // U

    printL("/P " + permissions);

    // if keyLen is large we need to use VERSION 2.
    if (keyLen > 40)
    {
      // For example, keyLen 128 gives /V 2 and /Length 128, while keyLen 40 gives /V 1 and /Length
      // 40.
      printL("/V 2");
    }
    else
    {
      printL("/V 1");
    }

    printL("/Length " + keyLen);

    printL(">>");
    printL("endobj");

    byte[] b = getBytes();

    out.write(b);

    len = b.length;
    b = null;
    return len;
  }
}
