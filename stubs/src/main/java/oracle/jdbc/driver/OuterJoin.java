/*
 * Part of the stand-in for the vendor JDBC driver (see OracleDriver): rewrites a query that uses
 * the vendor's outer-join marks, which the embedded database does not read, into LEFT JOINs.
 *
 *   SELECT ... FROM a x, b y, c z WHERE x.k = :1 AND y.k = x.k AND z.k (+) = y.k AND z.l (+) = :2
 * becomes
 *   SELECT ... FROM a x CROSS JOIN b y LEFT JOIN c z ON (z.k = y.k AND z.l = ?2)
 *   WHERE x.k = ?1 AND y.k = x.k
 *
 * The form read is one SELECT whose FROM list is "table alias" items separated by commas and
 * whose WHERE clause is conditions joined by AND; each condition with a mark belongs to the
 * alias written just before its "(+)". Binds must already be numbered ("?1", "?2", ...), since
 * the rewrite moves them.
 */
package oracle.jdbc.driver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OuterJoin
{
  private static final String MARK = "(+)";

  /** True when the text has an outer-join mark outside quotes and comments. */
  static boolean hasMark(String sql)
  {
    return find(sql, MARK, 0, false) >= 0;
  }

  /** The query with its marked conditions turned into LEFT JOIN ... ON clauses. */
  static String rewrite(String sql)
  {
    int from = find(sql, "FROM", 0, true);
    int where = from < 0 ? -1 : find(sql, "WHERE", from, true);
    if (where < 0)
      return sql;
    int end = sql.length();
    String[] tails = { "GROUP", "ORDER", "HAVING", "UNION", "CONNECT" };
    for (int t = 0; t < tails.length; t++)
    {
      int k = find(sql, tails[t], where, true);
      if (k >= 0 && k < end)
        end = k;
    }

    List items = split(sql.substring(from + 4, where), ",", false);
    List conds = split(sql.substring(where + 5, end), "AND", true);

    // the marked conditions of each outer alias, in the order they stand
    Map outer = new LinkedHashMap();
    List plain = new ArrayList();
    for (Iterator it = conds.iterator(); it.hasNext(); )
    {
      String cond = (String)it.next();
      int mark = find(cond, MARK, 0, false);
      if (mark < 0)
      {
        plain.add(cond);
        continue;
      }
      String alias = aliasBefore(cond, mark);
      List list = (List)outer.get(alias);
      if (list == null)
      {
        list = new ArrayList();
        outer.put(alias, list);
      }
      list.add(removeMarks(cond));
    }

    StringBuilder out = new StringBuilder(sql.substring(0, from + 4));
    List outerItems = new ArrayList();
    boolean first = true;
    for (Iterator it = items.iterator(); it.hasNext(); )
    {
      String item = (String)it.next();
      if (outer.containsKey(aliasOf(item)))
      {
        outerItems.add(item);
        continue;
      }
      out.append(first ? " " : " CROSS JOIN ").append(item);
      first = false;
    }
    for (Iterator it = outerItems.iterator(); it.hasNext(); )
    {
      String item = (String)it.next();
      List on = (List)outer.get(aliasOf(item));
      out.append(" LEFT JOIN ").append(item).append(" ON (").append(join(on)).append(")");
    }
    if (!plain.isEmpty())
      out.append(" WHERE ").append(join(plain));
    out.append(' ').append(sql.substring(end));
    return out.toString();
  }

  private static String join(List conds)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < conds.size(); i++)
      sb.append(i > 0 ? " AND " : "").append(conds.get(i));
    return sb.toString();
  }

  /** The alias of a FROM item "table alias" (the table's name when it has no alias). */
  private static String aliasOf(String item)
  {
    String[] words = item.trim().split("\\s+");
    String alias = words[words.length - 1];
    int dot = alias.lastIndexOf('.');
    return (words.length == 1 && dot >= 0 ? alias.substring(dot + 1) : alias).toUpperCase();
  }

  /** The alias of "alias.column (+)" ending just before index mark. */
  private static String aliasBefore(String cond, int mark)
  {
    int j = mark;
    while (j > 0 && Character.isWhitespace(cond.charAt(j - 1)))
      j--;
    int start = j;
    while (start > 0 && (SqlText.isNameChar(cond.charAt(start - 1)) || cond.charAt(start - 1) == '.'))
      start--;
    String column = cond.substring(start, j);
    int dot = column.lastIndexOf('.');
    return (dot < 0 ? column : column.substring(0, dot)).toUpperCase();
  }

  private static String removeMarks(String cond)
  {
    StringBuilder sb = new StringBuilder(cond);
    int k;
    while ((k = find(sb.toString(), MARK, 0, false)) >= 0)
      sb.delete(k, k + MARK.length());
    return sb.toString().trim();
  }

  /**
   * Splits at each separator outside parentheses, quotes and comments; a word separator must
   * stand as a word.
   */
  private static List split(String text, String separator, boolean word)
  {
    List parts = new ArrayList();
    int start = 0;
    int k;
    while ((k = find(text, separator, start, word)) >= 0)
    {
      parts.add(text.substring(start, k).trim());
      start = k + separator.length();
    }
    parts.add(text.substring(start).trim());
    return parts;
  }

  /**
   * The index of the first occurrence of s at or after from, outside parentheses (other than
   * those of s itself), quotes and comments; -1 when there is none. A word must stand as a word;
   * case is ignored.
   */
  static int find(String sql, String s, int from, boolean word)
  {
    int depth = 0;
    int n = sql.length();
    int i = from;
    while (i < n)
    {
      int end = SqlText.skipQuotedOrComment(sql, i);
      if (end > i)
      {
        i = end;
        continue;
      }
      if (depth == 0 && sql.regionMatches(true, i, s, 0, s.length())
          && (!word || ((i == 0 || !SqlText.isNameChar(sql.charAt(i - 1)))
                        && (i + s.length() == n || !SqlText.isNameChar(sql.charAt(i + s.length()))))))
        return i;
      char c = sql.charAt(i);
      if (c == '(')
        depth++;
      else if (c == ')')
        depth--;
      i++;
    }
    return -1;
  }
}
