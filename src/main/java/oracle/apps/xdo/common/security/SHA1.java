package oracle.apps.xdo.common.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * SHA-1 message digest.
 *<BR>
 * Use: init(), update...() as often as needed, finish(), then read the
 * digest with getDigest() or toHexString(). Strings are hashed as their
 * UTF-8 bytes.
 */
public class SHA1
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.security");

  private MessageDigest mDigest;
  private byte[] mResult;

  public SHA1()
  {
    init();
  }

  /**
   * Start a new digest; drops any data given before.
   */
  public void init()
  {
    try
    {
      mDigest = MessageDigest.getInstance("SHA-1");
    }
    catch (NoSuchAlgorithmException e)
    {
      // every Java platform must provide SHA-1
      throw new IllegalStateException("SHA-1 is not available: " + e.getMessage());
    }
    mResult = null;
  }

  public void update(byte[] data)
  {
    mDigest.update(data);
  }

  public void update(byte[] data, int offset, int len)
  {
    mDigest.update(data, offset, len);
  }

  /**
   * Add the UTF-8 bytes of the string.
   */
  public void updateString(String str)
  {
    try
    {
      mDigest.update(str.getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      // UTF-8 is always supported
    }
  }

  /**
   * End the digest. The result stays until the next init().
   */
  public void finish()
  {
    mResult = mDigest.digest();
  }

  /**
   * @return the 20 bytes of the digest, or null before finish()
   */
  public byte[] getDigest()
  {
    return mResult;
  }

  /**
   * @return the digest as 40 lower-case hex digits, or null before finish()
   */
  public String toHexString()
  {
    if (mResult == null)
      return null;

    StringBuffer buf = new StringBuffer(mResult.length * 2);
    for (int i = 0; i < mResult.length; i++)
    {
      int b = mResult[i] & 0xff;
      if (b < 0x10)
        buf.append('0');
      buf.append(Integer.toHexString(b));
    }
    return buf.toString();
  }
}
