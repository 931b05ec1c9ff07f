/*
 * Stand-in for the XML parser's tokenizer (oracle.xml.parser.v2): a lenient XML lexer that hands
 * each enabled token to an XMLToken handler, in document order. It does not check that tags
 * balance, so fragments of a document can be tokenized. Token ids and values:
 *   2  end of an empty element ("/>"; value "/>")
 *   3  start-tag name
 *   4  attribute value, with its quotes, references inside it replaced
 *   5  attribute name
 *   8  end-tag name
 *   9  character data, references replaced
 *  10  a whole comment, "<!--...-->"
 *  12  a CDATA section without its first three characters, "CDATA[...]]>"
 *  13  a whole processing instruction, "<?...?>"
 * A declaration such as <!DOCTYPE ...> gives no token.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.Reader;

public class XMLTokenizer
{
  protected XMLToken mHandler;
  protected boolean[] mEnabled = new boolean[32];

  public XMLTokenizer()
  {
  }

  public void setTokenHandler(XMLToken handler)
  {
    mHandler = handler;
  }

  /** Turns delivery of the token id on or off (all are off at first). */
  public void setToken(int id, boolean on)
  {
    mEnabled[id] = on;
  }

  public void tokenize(Reader in) throws IOException
  {
    StringBuffer sb = new StringBuffer();
    char[] buf = new char[4096];
    for (int n; (n = in.read(buf)) > 0; )
    {
      sb.append(buf, 0, n);
    }
    String s = sb.toString();
    int n = s.length();
    int i = 0;

    while (i < n)
    {
      if (s.charAt(i) != '<')
      {
        int end = s.indexOf('<', i);
        if (end < 0)
        {
          end = n;
        }
        emit(9, decode(s.substring(i, end)));
        i = end;
      }
      else if (s.startsWith("<!--", i))
      {
        int end = endOf(s, "-->", i + 4);
        emit(10, s.substring(i, end));
        i = end;
      }
      else if (s.startsWith("<![CDATA[", i))
      {
        int end = endOf(s, "]]>", i + 9);
        emit(12, s.substring(i + 3, end));
        i = end;
      }
      else if (s.startsWith("<?", i))
      {
        int end = endOf(s, "?>", i + 2);
        emit(13, s.substring(i, end));
        i = end;
      }
      else if (s.startsWith("<!", i))
      {
        i = skipDeclaration(s, i + 2);
      }
      else if (s.startsWith("</", i) && i + 2 < n && isNameStart(s.charAt(i + 2)))
      {
        int end = nameEnd(s, i + 2);
        emit(8, s.substring(i + 2, end));
        int gt = s.indexOf('>', end);
        i = gt < 0 ? n : gt + 1;
      }
      else if (i + 1 < n && isNameStart(s.charAt(i + 1)))
      {
        i = startTag(s, i + 1);
      }
      else
      {
        // a lone '<' is text
        emit(9, "<");
        i++;
      }
    }
  }

  /** Tokenizes a start tag from its name at i; returns the index after it. */
  private int startTag(String s, int i)
  {
    int n = s.length();
    int end = nameEnd(s, i);
    emit(3, s.substring(i, end));
    i = end;
    while (true)
    {
      i = skipSpace(s, i);
      if (i >= n)
      {
        return n;
      }
      if (s.startsWith("/>", i))
      {
        emit(2, "/>");
        return i + 2;
      }
      if (s.charAt(i) == '>')
      {
        return i + 1;
      }
      if (!isNameStart(s.charAt(i)))
      {
        // a stray character inside the tag
        i++;
        continue;
      }
      end = nameEnd(s, i);
      emit(5, s.substring(i, end));
      i = skipSpace(s, end);
      if (i < n && s.charAt(i) == '=')
      {
        i = skipSpace(s, i + 1);
        if (i < n && (s.charAt(i) == '"' || s.charAt(i) == '\''))
        {
          char q = s.charAt(i);
          int close = s.indexOf(q, i + 1);
          if (close < 0)
          {
            close = n - 1;
          }
          emit(4, q + decode(s.substring(i + 1, close)) + q);
          i = close + 1;
        }
        else
        {
          // an unquoted value runs to the next space or tag end
          int e = i;
          while (e < n && !Character.isWhitespace(s.charAt(e)) && s.charAt(e) != '>' &&
                 !s.startsWith("/>", e))
          {
            e++;
          }
          emit(4, '"' + decode(s.substring(i, e)) + '"');
          i = e;
        }
      }
      else
      {
        emit(4, "\"\"");
      }
    }
  }

  private void emit(int id, String value)
  {
    if (mHandler != null && id < mEnabled.length && mEnabled[id])
    {
      mHandler.token(id, value);
    }
  }

  private static int endOf(String s, String close, int from)
  {
    int end = s.indexOf(close, from);
    return end < 0 ? s.length() : end + close.length();
  }

  private static int skipDeclaration(String s, int i)
  {
    int depth = 0;
    for (; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '[')
      {
        depth++;
      }
      else if (c == ']')
      {
        depth--;
      }
      else if (c == '>' && depth <= 0)
      {
        return i + 1;
      }
    }
    return i;
  }

  private static int skipSpace(String s, int i)
  {
    while (i < s.length() && Character.isWhitespace(s.charAt(i)))
    {
      i++;
    }
    return i;
  }

  private static boolean isNameStart(char c)
  {
    return Character.isLetter(c) || c == '_' || c == ':';
  }

  private static int nameEnd(String s, int i)
  {
    while (i < s.length())
    {
      char c = s.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.'))
      {
        break;
      }
      i++;
    }
    return i;
  }

  /** Replaces the predefined entity references and character references. */
  static String decode(String s)
  {
    int amp = s.indexOf('&');
    if (amp < 0)
    {
      return s;
    }
    StringBuffer sb = new StringBuffer(s.length());
    int i = 0;
    while (amp >= 0)
    {
      sb.append(s, i, amp);
      int semi = s.indexOf(';', amp);
      String rep = null;
      if (semi > amp)
      {
        String ref = s.substring(amp + 1, semi);
        if ("lt".equals(ref)) rep = "<";
        else if ("gt".equals(ref)) rep = ">";
        else if ("amp".equals(ref)) rep = "&";
        else if ("quot".equals(ref)) rep = "\"";
        else if ("apos".equals(ref)) rep = "'";
        else if (ref.startsWith("#"))
        {
          try
          {
            int cp = ref.startsWith("#x") || ref.startsWith("#X")
              ? Integer.parseInt(ref.substring(2), 16) : Integer.parseInt(ref.substring(1));
            rep = new String(Character.toChars(cp));
          }
          catch (IllegalArgumentException e)
          {
            rep = null;
          }
        }
      }
      if (rep != null)
      {
        sb.append(rep);
        i = semi + 1;
      }
      else
      {
        sb.append('&');
        i = amp + 1;
      }
      amp = s.indexOf('&', i);
    }
    sb.append(s.substring(i));
    return sb.toString();
  }
}
