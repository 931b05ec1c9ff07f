package oracle.apps.xdo.common.security;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import oracle.apps.fnd.common.VersionInfo;

/**
 * PDF standard security handler (RC4 encryption, revisions 2 and 3).
 *<BR>
 * Revision 2 uses a 40-bit key, revision 3 a key of up to 128 bits. The
 * owner entry (O) and user entry (U) of the encryption dictionary and the
 * document key are computed from the passwords, the permissions and the
 * first file identifier, as the PDF reference describes. encrypt() then
 * encrypts the strings and streams of one object with the key derived
 * from its object and generation numbers.
 */
public class PDFStandardSecurity
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.security");

  /** The 32-byte padding string of the standard security handler. */
  private static final byte[] PADDING = {
    (byte)0x28, (byte)0xBF, (byte)0x4E, (byte)0x5E, (byte)0x4E, (byte)0x75,
    (byte)0x8A, (byte)0x41, (byte)0x64, (byte)0x00, (byte)0x4E, (byte)0x56,
    (byte)0xFF, (byte)0xFA, (byte)0x01, (byte)0x08, (byte)0x2E, (byte)0x2E,
    (byte)0x00, (byte)0xB6, (byte)0xD0, (byte)0x68, (byte)0x3E, (byte)0x80,
    (byte)0x2F, (byte)0x0C, (byte)0xA9, (byte)0xFE, (byte)0x64, (byte)0x53,
    (byte)0x69, (byte)0x7A
  };

  private int mRevision;
  private int mPermissions;
  private int mKeyLen;        // in bits
  private byte[] mFileID;
  private byte[] mO;
  private byte[] mU;
  private byte[] mKey;        // document key, mKeyLen/8 bytes

  /**
   * Constructor. Computes O, U and the document key.
   *
   * @param userPass    password to open the document (null = none)
   * @param ownerPass   password for full access; null or empty uses the
   *                    user password
   * @param fileID      first element of the trailer's /ID
   * @param revision    2 or 3
   * @param permissions value of /P
   * @param keyLen      key length in bits: 40 for revision 2, 40 to 128
   *                    (multiple of 8) for revision 3
   */
  public PDFStandardSecurity(String userPass, String ownerPass,
                             byte[] fileID, int revision,
                             int permissions, int keyLen)
  {
    mRevision = revision;
    mPermissions = permissions;
    mKeyLen = (revision == 2) ? 40 : keyLen;
    mFileID = (fileID != null) ? fileID : new byte[0];

    byte[] user = pad(userPass);
    byte[] owner = (ownerPass == null || ownerPass.length() == 0)
                   ? user : pad(ownerPass);

    mO = computeO(owner, user);
    mKey = computeKey(user);
    mU = computeU();
  }

  public int getPermissions()
  {
    return mPermissions;
  }

  public int getRevision()
  {
    return mRevision;
  }

  public int getKeyLen()
  {
    return mKeyLen;
  }

  public byte[] getO()
  {
    return mO;
  }

  public byte[] getU()
  {
    return mU;
  }

  /**
   * Encrypt (or decrypt: RC4 is symmetric) the data of one object.
   *
   * @param objNo object number
   * @param genNo generation number
   * @param data  string or stream bytes
   * @return the encrypted bytes (same length)
   */
  public byte[] encrypt(int objNo, int genNo, byte[] data)
  {
    int n = mKey.length;
    byte[] buf = new byte[n + 5];
    System.arraycopy(mKey, 0, buf, 0, n);
    buf[n]     = (byte)objNo;
    buf[n + 1] = (byte)(objNo >> 8);
    buf[n + 2] = (byte)(objNo >> 16);
    buf[n + 3] = (byte)genNo;
    buf[n + 4] = (byte)(genNo >> 8);

    byte[] hash = md5(buf);
    int keyLen = Math.min(n + 5, 16);
    byte[] objKey = new byte[keyLen];
    System.arraycopy(hash, 0, objKey, 0, keyLen);
    return rc4(objKey, data);
  }

  //-------------------------------------------------------------------------

  /**
   * Pad or truncate a password to 32 bytes with the padding string.
   */
  private static byte[] pad(String password)
  {
    byte[] pw;
    try
    {
      pw = (password == null) ? new byte[0] : password.getBytes("ISO-8859-1");
    }
    catch (UnsupportedEncodingException e)
    {
      pw = password.getBytes();
    }
    byte[] result = new byte[32];
    int n = Math.min(pw.length, 32);
    System.arraycopy(pw, 0, result, 0, n);
    System.arraycopy(PADDING, 0, result, n, 32 - n);
    return result;
  }

  /**
   * The owner entry: the padded user password encrypted with a key made
   * from the owner password.
   */
  private byte[] computeO(byte[] owner, byte[] user)
  {
    int n = mKeyLen / 8;
    byte[] hash = md5(owner);
    if (mRevision >= 3)
    {
      for (int i = 0; i < 50; i++)
        hash = md5(hash);
    }
    byte[] key = new byte[n];
    System.arraycopy(hash, 0, key, 0, n);

    byte[] result = rc4(key, user);
    if (mRevision >= 3)
      result = rc4Rounds(key, result);
    return result;
  }

  /**
   * The document key from the padded user password, O, P and the file ID.
   */
  private byte[] computeKey(byte[] user)
  {
    int n = mKeyLen / 8;
    MessageDigest md = newMD5();
    md.update(user);
    md.update(mO);
    md.update(new byte[] { (byte)mPermissions, (byte)(mPermissions >> 8),
                           (byte)(mPermissions >> 16), (byte)(mPermissions >> 24) });
    md.update(mFileID);
    byte[] hash = md.digest();
    if (mRevision >= 3)
    {
      for (int i = 0; i < 50; i++)
      {
        MessageDigest md2 = newMD5();
        md2.update(hash, 0, n);
        hash = md2.digest();
      }
    }
    byte[] key = new byte[n];
    System.arraycopy(hash, 0, key, 0, n);
    return key;
  }

  /**
   * The user entry: revision 2 encrypts the padding string; revision 3
   * encrypts the MD5 of the padding string and file ID, then fills up to
   * 32 bytes.
   */
  private byte[] computeU()
  {
    if (mRevision == 2)
      return rc4(mKey, PADDING);

    MessageDigest md = newMD5();
    md.update(PADDING);
    md.update(mFileID);
    byte[] result = rc4Rounds(mKey, rc4(mKey, md.digest()));

    byte[] u = new byte[32];
    System.arraycopy(result, 0, u, 0, 16);
    System.arraycopy(PADDING, 0, u, 16, 16);
    return u;
  }

  /**
   * The 19 extra RC4 passes of revision 3, each with the key XOR the
   * pass number.
   */
  private static byte[] rc4Rounds(byte[] key, byte[] data)
  {
    byte[] k = new byte[key.length];
    for (int i = 1; i <= 19; i++)
    {
      for (int j = 0; j < key.length; j++)
        k[j] = (byte)(key[j] ^ i);
      data = rc4(k, data);
    }
    return data;
  }

  private static MessageDigest newMD5()
  {
    try
    {
      return MessageDigest.getInstance("MD5");
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException("MD5 is not available: " + e.getMessage());
    }
  }

  private static byte[] md5(byte[] data)
  {
    return newMD5().digest(data);
  }

  private static byte[] rc4(byte[] key, byte[] data)
  {
    try
    {
      Cipher cipher = Cipher.getInstance("ARCFOUR");
      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
      return cipher.doFinal(data);
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException("RC4 is not available: " + e.getMessage());
    }
  }
}
