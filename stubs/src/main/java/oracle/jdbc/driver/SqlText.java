/*
 * Part of the stand-in for the vendor JDBC driver (see OracleDriver): reads SQL text the way the
 * vendor database does, to turn its ":name" and ":1" binds into the "?" markers of the embedded
 * database. Quoted strings, quoted names and comments are kept as they are, and ":=" is no bind.
 * Two vendor forms the embedded database lacks are rewritten: DBMS_LOB.GETLENGTH and the "(+)"
 * outer join.
 */
package oracle.jdbc.driver;

import java.util.ArrayList;
import java.util.List;

class SqlText
{
  /** The vendor's LOB length function, which the embedded database knows as OCTET_LENGTH. */
  private static final String LOB_LENGTH = "DBMS_LOB.GETLENGTH";

  /**
   * Returns the text with each bind (":name", ":1") replaced by "?", in the order they stand.
   * The names of the binds, without their colon, are added to names when it is not null.
   * DBMS_LOB.GETLENGTH becomes OCTET_LENGTH. A query with the vendor's outer-join marks "(+)"
   * is rewritten with LEFT JOIN (see OuterJoin); its binds then become "?1", "?2", ... so that
   * they keep their numbers where the rewrite moves them.
   */
  static String toJdbc(String sql, List names)
  {
    boolean outerJoin = OuterJoin.hasMark(sql);
    int binds = 0;
    StringBuilder out = new StringBuilder(sql.length());
    int n = sql.length();
    int i = 0;
    while (i < n)
    {
      char c = sql.charAt(i);
      int end = skipQuotedOrComment(sql, i);
      if (end > i)
      {
        out.append(sql, i, end);
        i = end;
      }
      else if (c == ':' && i + 1 < n && isNameChar(sql.charAt(i + 1))
               && (i == 0 || sql.charAt(i - 1) != ':'))
      {
        int j = i + 1;
        while (j < n && isNameChar(sql.charAt(j)))
          j++;
        if (names != null)
          names.add(sql.substring(i + 1, j));
        out.append('?');
        if (outerJoin)
          out.append(++binds);
        i = j;
      }
      else if ((c == 'D' || c == 'd') && sql.regionMatches(true, i, LOB_LENGTH, 0, LOB_LENGTH.length())
               && (i == 0 || !isNameChar(sql.charAt(i - 1)))
               && (i + LOB_LENGTH.length() == n || !isNameChar(sql.charAt(i + LOB_LENGTH.length()))))
      {
        out.append("OCTET_LENGTH");
        i += LOB_LENGTH.length();
      }
      else
      {
        out.append(c);
        i++;
      }
    }
    return outerJoin ? OuterJoin.rewrite(out.toString()) : out.toString();
  }

  /**
   * When a quoted string, a quoted name or a comment starts at from, returns the index just
   * after it; otherwise returns from.
   */
  static int skipQuotedOrComment(String sql, int from)
  {
    int n = sql.length();
    char c = sql.charAt(from);
    if (c == '\'' || c == '"')
    {
      int j = from + 1;
      while (j < n)
      {
        if (sql.charAt(j) == c)
        {
          // a doubled quote stands for one quote inside the string
          if (j + 1 < n && sql.charAt(j + 1) == c)
            j += 2;
          else
            return j + 1;
        }
        else
          j++;
      }
      return n;
    }
    if (c == '-' && from + 1 < n && sql.charAt(from + 1) == '-')
    {
      int j = sql.indexOf('\n', from);
      return j < 0 ? n : j;
    }
    if (c == '/' && from + 1 < n && sql.charAt(from + 1) == '*')
    {
      int j = sql.indexOf("*/", from + 2);
      return j < 0 ? n : j + 2;
    }
    return from;
  }

  static boolean isNameChar(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  /** The bind names of a text, in order. */
  static List bindNames(String sql)
  {
    List names = new ArrayList();
    toJdbc(sql, names);
    return names;
  }
}
