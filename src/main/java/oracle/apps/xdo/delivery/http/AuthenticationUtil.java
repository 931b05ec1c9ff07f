package oracle.apps.xdo.delivery.http;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;

/**
 * Builds the values of the Authorization header for the basic and the
 * digest (RFC 2617, MD5 and MD5-sess, with or without qop=auth) schemes.
 */
public class AuthenticationUtil
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  private static final char[] HEX = "0123456789abcdef".toCharArray();
  private static final SecureRandom sRandom = new SecureRandom();

  private AuthenticationUtil()
  {
  }

  /**
   * Gets the credentials of the basic scheme: base64 of "user:password".
   * @return the value to put after "Basic "
   */
  public static String getBasicAuthorization(String aUsername, String aPassword)
  {
    String pair = nvl(aUsername) + ":" + nvl(aPassword);
    String encoded = Base64Util.encode(getBytes(pair));
    // Base64Util breaks its output into lines; a header value must be one line.
    StringBuffer buff = new StringBuffer(encoded.length());
    for (int i = 0; i < encoded.length(); i++)
    {
      char c = encoded.charAt(i);
      if (c != '\r' && c != '\n')
      {
        buff.append(c);
      }
    }
    return buff.toString();
  }

  /**
   * Answers a digest challenge.
   * @param aUrl the URL of the request
   * @param aWWWAuthenticate the WWW-Authenticate value of the 401 response
   * @param aUsername user name
   * @param aPassword password
   * @param aMethod the request method
   * @return the whole Authorization value, starting with "Digest "
   */
  public static String getDigestAuthorization(String aUrl, String aWWWAuthenticate,
                                              String aUsername, String aPassword,
                                              String aMethod)
  {
    Hashtable params = parseChallenge(aWWWAuthenticate);
    String realm = nvl((String) params.get("realm"));
    String nonce = nvl((String) params.get("nonce"));
    String opaque = (String) params.get("opaque");
    String algorithm = (String) params.get("algorithm");
    String qopOptions = (String) params.get("qop");
    String uri = HTTPUtil.getPath(aUrl);

    String qop = null;
    if (qopOptions != null)
    {
      String[] options = qopOptions.split(",");
      for (int i = 0; i < options.length; i++)
      {
        if (options[i].trim().equalsIgnoreCase("auth"))
        {
          qop = "auth";
        }
      }
    }

    String nc = "00000001";
    byte[] rnd = new byte[8];
    sRandom.nextBytes(rnd);
    String cnonce = toHex(rnd);

    String ha1 = md5(nvl(aUsername) + ":" + realm + ":" + nvl(aPassword));
    if (algorithm != null && algorithm.equalsIgnoreCase("MD5-sess"))
    {
      ha1 = md5(ha1 + ":" + nonce + ":" + cnonce);
    }
    String ha2 = md5(aMethod + ":" + uri);
    String response;
    if (qop != null)
    {
      response = md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + ha2);
    }
    else
    {
      response = md5(ha1 + ":" + nonce + ":" + ha2);
    }

    StringBuffer buff = new StringBuffer("Digest ");
    buff.append("username=\"").append(nvl(aUsername)).append("\", ");
    buff.append("realm=\"").append(realm).append("\", ");
    buff.append("nonce=\"").append(nonce).append("\", ");
    buff.append("uri=\"").append(uri).append("\", ");
    buff.append("response=\"").append(response).append('"');
    if (qop != null)
    {
      buff.append(", qop=").append(qop);
      buff.append(", nc=").append(nc);
      buff.append(", cnonce=\"").append(cnonce).append('"');
    }
    if (opaque != null)
    {
      buff.append(", opaque=\"").append(opaque).append('"');
    }
    if (algorithm != null)
    {
      buff.append(", algorithm=").append(algorithm);
    }
    return buff.toString();
  }

  /**
   * Splits the parameters of a challenge such as
   * Digest realm="r", nonce="n", qop="auth,auth-int" into a table keyed by
   * lower-cased name.
   */
  private static Hashtable parseChallenge(String aChallenge)
  {
    Hashtable params = new Hashtable();
    String s = aChallenge.trim();
    if (s.regionMatches(true, 0, "Digest", 0, 6))
    {
      s = s.substring(6);
    }
    int i = 0;
    int len = s.length();
    while (i < len)
    {
      while (i < len && (s.charAt(i) == ',' || Character.isWhitespace(s.charAt(i))))
      {
        i++;
      }
      int eq = s.indexOf('=', i);
      if (eq == -1)
      {
        break;
      }
      String name = s.substring(i, eq).trim().toLowerCase();
      i = eq + 1;
      String value;
      if (i < len && s.charAt(i) == '"')
      {
        StringBuffer v = new StringBuffer();
        i++;
        while (i < len && s.charAt(i) != '"')
        {
          if (s.charAt(i) == '\\' && i + 1 < len)
          {
            i++;
          }
          v.append(s.charAt(i++));
        }
        i++; // closing quote
        value = v.toString();
      }
      else
      {
        int end = s.indexOf(',', i);
        if (end == -1)
        {
          end = len;
        }
        value = s.substring(i, end).trim();
        i = end;
      }
      params.put(name, value);
    }
    return params;
  }

  private static String md5(String aText)
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance("MD5");
      return toHex(md.digest(getBytes(aText)));
    }
    catch (NoSuchAlgorithmException e)
    {
      // every Java platform has MD5
      throw new IllegalStateException(e.toString());
    }
  }

  private static String toHex(byte[] aBytes)
  {
    char[] c = new char[aBytes.length * 2];
    for (int i = 0; i < aBytes.length; i++)
    {
      c[2 * i] = HEX[(aBytes[i] >> 4) & 0xf];
      c[2 * i + 1] = HEX[aBytes[i] & 0xf];
    }
    return new String(c);
  }

  private static byte[] getBytes(String aText)
  {
    try
    {
      return aText.getBytes("ISO-8859-1");
    }
    catch (UnsupportedEncodingException e)
    {
      return aText.getBytes();
    }
  }

  private static String nvl(String aText)
  {
    return (aText == null) ? "" : aText;
  }
}
