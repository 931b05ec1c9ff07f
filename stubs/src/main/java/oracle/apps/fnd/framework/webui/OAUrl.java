/*
 * Stand-in for the enterprise-suite host page framework: decoding of a
 * value escaped for JavaScript (\', \", \\, \n, \r, \t, \/ and \\uXXXX).
 */
package oracle.apps.fnd.framework.webui;

public class OAUrl
{
  public static String decodeJS(OAPageContext pageContext, String value)
  {
    if (value == null || value.indexOf('\\') < 0)
    {
      return value;
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c != '\\' || i + 1 == value.length())
      {
        sb.append(c);
        continue;
      }
      char n = value.charAt(++i);
      if (n == 'n')
      {
        sb.append('\n');
      }
      else if (n == 'r')
      {
        sb.append('\r');
      }
      else if (n == 't')
      {
        sb.append('\t');
      }
      else if (n == 'u' && i + 4 < value.length())
      {
        sb.append((char) Integer.parseInt(value.substring(i + 1, i + 5), 16));
        i += 4;
      }
      else
      {
        sb.append(n);
      }
    }
    return sb.toString();
  }
}
