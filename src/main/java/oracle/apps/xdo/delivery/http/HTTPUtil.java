package oracle.apps.xdo.delivery.http;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Helpers to take a URL apart and to dump message bodies to the log.
 * A URL has the form scheme://[user@]host[:port][/path][?query]; an IPv6
 * host is written in brackets.
 */
public class HTTPUtil
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

  private HTTPUtil()
  {
  }

  /**
   * Index where the authority begins: after "://", or 0 when the URL has no scheme.
   */
  private static int getAuthorityStart(String aUrl)
  {
    int start = aUrl.indexOf("://");
    return (start == -1) ? 0 : start + 3;
  }

  /**
   * Index after the authority: its first '/', '?' or '#', or the length of the URL.
   */
  private static int getAuthorityEnd(String aUrl)
  {
    int end = getAuthorityStart(aUrl);
    while (end < aUrl.length() && "/?#".indexOf(aUrl.charAt(end)) == -1)
    {
      end++;
    }
    return end;
  }

  /**
   * Returns the "host[:port]" part of the URL, without user information.
   */
  private static String getAuthority(String aUrl)
  {
    String authority = aUrl.substring(getAuthorityStart(aUrl), getAuthorityEnd(aUrl));
    int at = authority.lastIndexOf('@');
    return (at == -1) ? authority : authority.substring(at + 1);
  }

  /**
   * Index of the colon before the port in an authority, or -1.
   */
  private static int getPortColon(String aAuthority)
  {
    int colon = aAuthority.lastIndexOf(':');
    if (colon < aAuthority.lastIndexOf(']'))
    {
      return -1;
    }
    return colon;
  }

  /**
   * Gets the host name of the URL (an IPv6 address without its brackets).
   */
  public static String getHost(String aUrl)
  {
    String authority = getAuthority(aUrl);
    int colon = getPortColon(authority);
    String host = (colon == -1) ? authority : authority.substring(0, colon);
    if (host.startsWith("[") && host.endsWith("]"))
    {
      host = host.substring(1, host.length() - 1);
    }
    return host;
  }

  /**
   * Gets the port of the URL.
   * @return the port, or -1 when the URL names none
   */
  public static int getPort(String aUrl)
  {
    String authority = getAuthority(aUrl);
    int colon = getPortColon(authority);
    if (colon == -1 || colon == authority.length() - 1)
    {
      return -1;
    }
    try
    {
      return Integer.parseInt(authority.substring(colon + 1));
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  /**
   * Gets the path and query of the URL, "/" when it has none.
   */
  public static String getPath(String aUrl)
  {
    String path = aUrl.substring(getAuthorityEnd(aUrl));
    int hash = path.indexOf('#');
    if (hash != -1)
    {
      path = path.substring(0, hash);
    }
    if (path.length() == 0)
    {
      return "/";
    }
    if (path.charAt(0) == '?')
    {
      return "/" + path;
    }
    return path;
  }

  /**
   * Returns the bytes as text for a log: printable ASCII, CR, LF and TAB as
   * they are, any other byte as '.'.
   */
  public static String getAsciiDump(byte[] aBytes)
  {
    if (aBytes == null)
    {
      return "";
    }
    StringBuffer buff = new StringBuffer(aBytes.length);
    for (int i = 0; i < aBytes.length; i++)
    {
      int c = aBytes[i] & 0xff;
      if ((c >= 0x20 && c < 0x7f) || c == '\r' || c == '\n' || c == '\t')
      {
        buff.append((char) c);
      }
      else
      {
        buff.append('.');
      }
    }
    return buff.toString();
  }
}
