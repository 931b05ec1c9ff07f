/*
 * Part of the stand-in for the vendor JDBC driver (see OracleDriver): carries out the anonymous
 * procedural blocks that callers send through prepareCall against the embedded database, which has
 * no procedural language of its own.
 *
 * The forms understood are
 *   [DECLARE name type [:= expr]; ...] BEGIN statement ... END;
 * with the statements
 *   target := expr;                        (target: a bind, a declared name or pkg.variable)
 *   IF cond THEN ... [ELSIF cond THEN ...] [ELSE ...] END IF;
 *   pkg.routine[(args)];                   (run as CALL on the embedded database)
 * Arguments in named notation (name => value) are passed in the order they are written. A routine
 * hands back an out argument by setting the session variable @"PKG.ROUTINE.n" (n: the argument's
 * position from 1), which the block then gives to the out-bind written in that position.
 *   NULL;   BEGIN ... END;
 *
 * A package of the vendor database is a schema of the embedded database: its routines are aliases
 * in that schema, and its variable pkg.name is the session variable @"PKG.NAME" (upper case), which
 * lasts as long as the connection, as package state does. Expressions are worked out by the
 * embedded database (SELECT expr FROM DUAL), with binds and declared names passed as parameters.
 * A name pkg.name without arguments is a call when the schema has a routine of that name, else the
 * package variable.
 */
package oracle.jdbc.driver;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.CLOB;

/**
 * Parses the block once, in the constructor: tokenize numbers the binds in the order they are
 * written, and the recursive parse turns the token list into Stmt trees whose expressions stay as
 * token lists. Callers then set in-binds and register out-binds by those numbers and call execute.
 * execute starts the declared locals from their initial values and walks the statements, and each
 * expression that is not a lone bind, name or literal goes to the embedded database. An out-bind
 * keeps the value it received until the next execute, and getOut converts it to the type it was
 * registered with. A bind that has taken a value during the run reads back that value rather than
 * its in-value.
 */
class PlsqlBlock
{
  static final int WORD = 0;
  static final int STRING = 1;
  static final int NUMBER = 2;
  static final int BIND = 3;
  static final int ASSIGN = 4;
  static final int SYMBOL = 5;

  static class Token
  {
    int mType;
    String mText;
    int mBind;

    Token(int type, String text, int bind)
    {
      mType = type;
      mText = text;
      mBind = bind;
    }

    boolean is(String keyword)
    {
      return mType == WORD && mText.equalsIgnoreCase(keyword);
    }

    boolean isSymbol(String s)
    {
      return mType == SYMBOL && mText.equals(s);
    }
  }

  static class Stmt
  {
    static final int ASSIGN = 0;
    static final int IF = 1;
    static final int CALL = 2;
    static final int NULL = 3;
    static final int BLOCK = 4;

    int mKind;
    Token mTarget;
    List mExpr;
    List mConds = new ArrayList();
    List mBodies = new ArrayList();
    List mElse;
  }

  private final String mSql;
  private final List mTokens;
  private int mPos;
  private final List mDeclNames = new ArrayList();
  private final List mDeclInits = new ArrayList();
  private final List mBody;
  private final int mBindCount;

  // run state
  private final Map mInValues = new HashMap();
  private final Map mOutTypes = new HashMap();
  private final Map mOutSizes = new HashMap();
  private final Map mOutValues = new HashMap();
  private final Map mLocals = new HashMap();
  private final Map mRoutines = new HashMap();
  private Connection mConn;

  /** True when the text is an anonymous block (it starts with BEGIN or DECLARE). */
  static boolean isBlock(String sql)
  {
    int i = 0;
    int n = sql.length();
    while (i < n)
    {
      if (Character.isWhitespace(sql.charAt(i)))
      {
        i++;
        continue;
      }
      int end = SqlText.skipQuotedOrComment(sql, i);
      if (end > i && sql.charAt(i) != '\'' && sql.charAt(i) != '"')
      {
        i = end;
        continue;
      }
      break;
    }
    int j = i;
    while (j < n && SqlText.isNameChar(sql.charAt(j)))
      j++;
    String word = sql.substring(i, j);
    return word.equalsIgnoreCase("BEGIN") || word.equalsIgnoreCase("DECLARE");
  }

  PlsqlBlock(String sql) throws SQLException
  {
    mSql = sql;
    mTokens = tokenize(sql);
    int binds = 0;
    for (int i = 0; i < mTokens.size(); i++)
    {
      if (token(i).mType == BIND)
        binds++;
    }
    mBindCount = binds;
    mPos = 0;
    if (peekWord("DECLARE"))
    {
      mPos++;
      while (!peekWord("BEGIN"))
        parseDeclaration();
    }
    mBody = parseNestedBlock();
    if (mPos < mTokens.size() && token(mPos).isSymbol("/"))
      mPos++;
    if (mPos < mTokens.size())
      throw error("unexpected " + token(mPos).mText);
  }

  String getSql()
  {
    return mSql;
  }

  int getBindCount()
  {
    return mBindCount;
  }

  // ---------------------------------------------------------------- binds

  void setIn(int index, Object value) throws SQLException
  {
    checkIndex(index);
    mInValues.put(Integer.valueOf(index), value);
  }

  void registerOut(int index, int sqlType, int maxLength) throws SQLException
  {
    checkIndex(index);
    mOutTypes.put(Integer.valueOf(index), Integer.valueOf(sqlType));
    mOutSizes.put(Integer.valueOf(index), Integer.valueOf(maxLength));
  }

  void clearParameters()
  {
    mInValues.clear();
    mOutTypes.clear();
    mOutSizes.clear();
  }

  /** The value an out-bind received in the last run, as the type it was registered with. */
  Object getOut(int index) throws SQLException
  {
    checkIndex(index);
    Integer key = Integer.valueOf(index);
    Object value = mOutValues.get(key);
    Integer type = (Integer)mOutTypes.get(key);
    if (value == null || type == null)
      return value;
    int t = type.intValue();
    if (t == Types.CLOB)
    {
      if (value instanceof CLOB)
        return value;
      if (value instanceof Clob)
        return new CLOB((Clob)value);
      Clob clob = mConn.createClob();
      clob.setString(1, asString(value));
      return new CLOB(clob);
    }
    if (t == Types.VARCHAR || t == Types.CHAR || t == Types.LONGVARCHAR)
    {
      String s = asString(value);
      Integer size = (Integer)mOutSizes.get(key);
      if (size != null && size.intValue() > 0 && s.length() > size.intValue())
        s = s.substring(0, size.intValue());
      return s;
    }
    return value;
  }

  private void checkIndex(int index) throws SQLException
  {
    if (index < 1 || index > mBindCount)
      throw new SQLException("Invalid column index " + index + " (the block has " + mBindCount
                             + " binds)");
  }

  static String asString(Object value) throws SQLException
  {
    if (value == null)
      return null;
    if (value instanceof Clob)
    {
      Clob clob = (Clob)value;
      return clob.getSubString(1, (int)clob.length());
    }
    if (value instanceof BigDecimal)
      return ((BigDecimal)value).toPlainString();
    return value.toString();
  }

  // ---------------------------------------------------------------- run

  /** Runs the block on a connection of the embedded database. */
  void execute(Connection conn) throws SQLException
  {
    mConn = conn;
    mOutValues.clear();
    mLocals.clear();
    for (int i = 0; i < mDeclNames.size(); i++)
    {
      List init = (List)mDeclInits.get(i);
      mLocals.put(mDeclNames.get(i), init == null ? null : evaluate(init));
    }
    run(mBody);
  }

  private void run(List stmts) throws SQLException
  {
    for (int i = 0; i < stmts.size(); i++)
    {
      Stmt s = (Stmt)stmts.get(i);
      switch (s.mKind)
      {
        case Stmt.ASSIGN:
          assign(s.mTarget, evaluate(s.mExpr));
          readOutArguments(s.mExpr);
          break;
        case Stmt.CALL:
          call(s.mExpr);
          readOutArguments(s.mExpr);
          break;
        case Stmt.IF:
          boolean done = false;
          for (int c = 0; c < s.mConds.size() && !done; c++)
          {
            if (isTrue(evaluate((List)s.mConds.get(c))))
            {
              run((List)s.mBodies.get(c));
              done = true;
            }
          }
          if (!done && s.mElse != null)
            run(s.mElse);
          break;
        case Stmt.BLOCK:
          run(s.mBodies);
          break;
        default:
          break;
      }
    }
  }

  private static boolean isTrue(Object value)
  {
    if (value instanceof Boolean)
      return ((Boolean)value).booleanValue();
    if (value instanceof Number)
      return ((Number)value).doubleValue() != 0;
    return false;
  }

  private void assign(Token target, Object value) throws SQLException
  {
    if (target.mType == BIND)
    {
      mOutValues.put(Integer.valueOf(target.mBind), value);
      return;
    }
    String name = target.mText.toUpperCase();
    if (mLocals.containsKey(name))
    {
      mLocals.put(name, value);
      return;
    }
    if (target.mText.indexOf('.') > 0)
    {
      PreparedStatement ps = mConn.prepareStatement("SET " + packageVariable(target.mText) + " = ?");
      try
      {
        ps.setObject(1, forDatabase(value));
        ps.execute();
      }
      finally
      {
        ps.close();
      }
      return;
    }
    throw error("'" + target.mText + "' must be declared");
  }

  private void call(List tokens) throws SQLException
  {
    List params = new ArrayList();
    StringBuilder sql = new StringBuilder("CALL ");
    Token head = (Token)tokens.get(0);
    sql.append(head.mText);
    if (tokens.size() == 1)
      sql.append("()");
    else
      sql.append(' ').append(toSql(tokens.subList(1, tokens.size()), params));
    query(sql.toString(), params, false);
  }

  /**
   * After a call pkg.routine(args): each argument that is a lone out-bind (registered, never set)
   * takes the value the routine left in the session variable @"PKG.ROUTINE.n", n being the
   * argument's position from 1; an argument the routine left no value for stays null.
   */
  private void readOutArguments(List expr) throws SQLException
  {
    if (expr.size() < 3 || ((Token)expr.get(0)).mType != WORD
        || ((Token)expr.get(0)).mText.indexOf('.') < 0 || !((Token)expr.get(1)).isSymbol("(")
        || closingParen(expr, 1) != expr.size() - 1)
      return;
    String routine = ((Token)expr.get(0)).mText.toUpperCase();
    int position = 1;
    int start = 2;
    int depth = 0;
    for (int i = 2; i < expr.size(); i++)
    {
      Token t = (Token)expr.get(i);
      if (t.isSymbol("("))
        depth++;
      else if (t.isSymbol(")") && depth > 0)
        depth--;
      else if (depth == 0 && (t.isSymbol(",") || i == expr.size() - 1))
      {
        List arg = expr.subList(start, i);
        if (arg.size() == 3 && ((Token)arg.get(1)).isSymbol("=>"))
          arg = arg.subList(2, 3);
        if (arg.size() == 1 && ((Token)arg.get(0)).mType == BIND)
        {
          Integer key = Integer.valueOf(((Token)arg.get(0)).mBind);
          if (mOutTypes.containsKey(key) && !mInValues.containsKey(key))
            mOutValues.put(key, query("SELECT " + packageVariable(routine + "." + position)
                                      + " FROM DUAL", new ArrayList(), true));
        }
        position++;
        start = i + 1;
      }
    }
  }

  /** Works out an expression: a lone bind, name or literal directly, else on the database. */
  private Object evaluate(List expr) throws SQLException
  {
    while (expr.size() >= 2 && ((Token)expr.get(0)).isSymbol("(")
           && closingParen(expr, 0) == expr.size() - 1)
      expr = expr.subList(1, expr.size() - 1);
    if (expr.size() == 1)
    {
      Token t = (Token)expr.get(0);
      if (t.mType == BIND)
        return bindValue(t);
      if (t.mType == STRING)
        return t.mText.substring(1, t.mText.length() - 1).replace("''", "'");
      if (t.mType == WORD && mLocals.containsKey(t.mText.toUpperCase()))
        return mLocals.get(t.mText.toUpperCase());
      if (t.is("TRUE") || t.is("FALSE"))
        return Boolean.valueOf(t.is("TRUE"));
      if (t.is("NULL"))
        return null;
    }
    List params = new ArrayList();
    return query("SELECT " + toSql(expr, params) + " FROM DUAL", params, true);
  }

  private Object bindValue(Token t)
  {
    Integer key = Integer.valueOf(t.mBind);
    if (mOutValues.containsKey(key))
      return mOutValues.get(key);
    return mInValues.get(key);
  }

  /** The expression in the embedded database's SQL; values to bind are added to params. */
  private String toSql(List expr, List params) throws SQLException
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < expr.size(); i++)
    {
      Token t = (Token)expr.get(i);
      if (t.mType == WORD && i + 1 < expr.size() && ((Token)expr.get(i + 1)).isSymbol("=>"))
      {
        // named notation (name => value): the embedded database takes the values in the order
        // written, which the routines standing in for the host's packages follow
        i++;
        continue;
      }
      boolean called = i + 1 < expr.size() && ((Token)expr.get(i + 1)).isSymbol("(");
      if (sb.length() > 0)
        sb.append(' ');
      if (t.mType == BIND)
        appendValue(sb, params, bindValue(t));
      else if (t.mType == WORD && mLocals.containsKey(t.mText.toUpperCase()))
        appendValue(sb, params, mLocals.get(t.mText.toUpperCase()));
      else if (t.mType == WORD && !called && t.mText.indexOf('.') > 0
               && t.mText.charAt(0) != '"')
      {
        if (isRoutine(t.mText))
          sb.append(t.mText).append("()");
        else
          sb.append(packageVariable(t.mText));
      }
      else
        sb.append(t.mText);
    }
    return sb.toString();
  }

  private static void appendValue(StringBuilder sb, List params, Object value)
  {
    if (value == null)
      sb.append("NULL");
    else if (value instanceof Boolean)
      sb.append(((Boolean)value).booleanValue() ? "TRUE" : "FALSE");
    else
    {
      sb.append('?');
      params.add(value);
    }
  }

  private static Object forDatabase(Object value)
  {
    if (value instanceof CLOB)
      return ((CLOB)value).getClob();
    return value;
  }

  private Object query(String sql, List params, boolean wantValue) throws SQLException
  {
    PreparedStatement ps = mConn.prepareStatement(sql);
    try
    {
      for (int i = 0; i < params.size(); i++)
        ps.setObject(i + 1, forDatabase(params.get(i)));
      if (!wantValue)
      {
        ps.execute();
        return null;
      }
      ResultSet rs = ps.executeQuery();
      Object value = rs.next() ? rs.getObject(1) : null;
      rs.close();
      return value;
    }
    finally
    {
      ps.close();
    }
  }

  /** The session variable that holds package variable pkg.name. */
  private static String packageVariable(String name)
  {
    return "@\"" + name.toUpperCase() + "\"";
  }

  /** True when the schema named before the last dot has a routine of the name after it. */
  private boolean isRoutine(String dotted) throws SQLException
  {
    String key = dotted.toUpperCase();
    Boolean known = (Boolean)mRoutines.get(key);
    if (known != null)
      return known.booleanValue();
    int dot = key.lastIndexOf('.');
    PreparedStatement ps = mConn.prepareStatement(
      "SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = ? AND ROUTINE_NAME = ?");
    try
    {
      ps.setString(1, key.substring(0, dot));
      ps.setString(2, key.substring(dot + 1));
      ResultSet rs = ps.executeQuery();
      rs.next();
      known = Boolean.valueOf(rs.getInt(1) > 0);
      rs.close();
    }
    finally
    {
      ps.close();
    }
    mRoutines.put(key, known);
    return known.booleanValue();
  }

  // ---------------------------------------------------------------- parse

  private Token token(int i)
  {
    return (Token)mTokens.get(i);
  }

  private boolean peekWord(String keyword)
  {
    return mPos < mTokens.size() && token(mPos).is(keyword);
  }

  private SQLException error(String message)
  {
    return new SQLException("PL/SQL block: " + message + " in: " + mSql);
  }

  private void expectWord(String keyword) throws SQLException
  {
    if (!peekWord(keyword))
      throw error("expected " + keyword);
    mPos++;
  }

  private void expectSemicolon() throws SQLException
  {
    if (mPos >= mTokens.size() || !token(mPos).isSymbol(";"))
      throw error("expected ;");
    mPos++;
  }

  private void parseDeclaration() throws SQLException
  {
    if (mPos >= mTokens.size() || token(mPos).mType != WORD)
      throw error("expected a declaration");
    String name = token(mPos).mText.toUpperCase();
    mPos++;
    // The declared type is skipped, not read, so a value is never checked against it or converted
    // to it, as the vendor database would do for a value too long or of the wrong kind.
    while (mPos < mTokens.size() && !token(mPos).isSymbol(";") && token(mPos).mType != ASSIGN)
      mPos++;
    List init = null;
    if (mPos < mTokens.size() && token(mPos).mType == ASSIGN)
    {
      mPos++;
      init = expression(false);
    }
    expectSemicolon();
    mDeclNames.add(name);
    mDeclInits.add(init);
  }

  /** BEGIN statements END [label] [;] */
  private List parseNestedBlock() throws SQLException
  {
    expectWord("BEGIN");
    List body = statements();
    expectWord("END");
    if (mPos < mTokens.size() && token(mPos).mType == WORD)
      mPos++;
    if (mPos < mTokens.size() && token(mPos).isSymbol(";"))
      mPos++;
    return body;
  }

  private List statements() throws SQLException
  {
    List list = new ArrayList();
    while (mPos < mTokens.size() && !peekWord("END") && !peekWord("ELSE") && !peekWord("ELSIF"))
    {
      if (peekWord("EXCEPTION"))
        throw error("exception handlers are not supported");
      list.add(statement());
    }
    return list;
  }

  private Stmt statement() throws SQLException
  {
    Stmt s = new Stmt();
    Token t = token(mPos);
    if (t.is("IF"))
    {
      s.mKind = Stmt.IF;
      mPos++;
      s.mConds.add(expression(true));
      expectWord("THEN");
      s.mBodies.add(statements());
      while (peekWord("ELSIF"))
      {
        mPos++;
        s.mConds.add(expression(true));
        expectWord("THEN");
        s.mBodies.add(statements());
      }
      if (peekWord("ELSE"))
      {
        mPos++;
        s.mElse = statements();
      }
      expectWord("END");
      expectWord("IF");
      expectSemicolon();
      return s;
    }
    // Only BEGIN opens a nested block here. A nested block that starts with its own DECLARE
    // section is not read as a block, unlike in the vendor language.
    if (t.is("BEGIN"))
    {
      s.mKind = Stmt.BLOCK;
      s.mBodies = parseNestedBlock();
      return s;
    }
    if (t.is("NULL") && mPos + 1 < mTokens.size() && token(mPos + 1).isSymbol(";"))
    {
      s.mKind = Stmt.NULL;
      mPos += 2;
      return s;
    }
    if ((t.mType == WORD || t.mType == BIND) && mPos + 1 < mTokens.size()
        && token(mPos + 1).mType == ASSIGN)
    {
      s.mKind = Stmt.ASSIGN;
      s.mTarget = t;
      mPos += 2;
      s.mExpr = expression(false);
      expectSemicolon();
      return s;
    }
    if (t.mType == WORD)
    {
      s.mKind = Stmt.CALL;
      s.mExpr = expression(false);
      expectSemicolon();
      return s;
    }
    throw error("unexpected " + t.mText);
  }

  /** The tokens up to ";" (or THEN, for a condition) outside parentheses. */
  private List expression(boolean condition) throws SQLException
  {
    int start = mPos;
    int depth = 0;
    while (mPos < mTokens.size())
    {
      Token t = token(mPos);
      if (t.isSymbol("("))
        depth++;
      else if (t.isSymbol(")"))
        depth--;
      else if (depth == 0 && (t.isSymbol(";") || (condition && t.is("THEN"))))
        break;
      mPos++;
    }
    if (mPos == start)
      throw error("missing expression");
    return new ArrayList(mTokens.subList(start, mPos));
  }

  private static int closingParen(List tokens, int open)
  {
    int depth = 0;
    for (int i = open; i < tokens.size(); i++)
    {
      Token t = (Token)tokens.get(i);
      if (t.isSymbol("("))
        depth++;
      else if (t.isSymbol(")"))
      {
        depth--;
        if (depth == 0)
          return i;
      }
    }
    return -1;
  }

  // ---------------------------------------------------------------- tokens

  private static List tokenize(String sql) throws SQLException
  {
    List tokens = new ArrayList();
    int n = sql.length();
    int i = 0;
    int binds = 0;
    while (i < n)
    {
      char c = sql.charAt(i);
      if (Character.isWhitespace(c))
      {
        i++;
        continue;
      }
      if (c == '\'')
      {
        int end = SqlText.skipQuotedOrComment(sql, i);
        tokens.add(new Token(STRING, sql.substring(i, end), 0));
        i = end;
        continue;
      }
      int end = SqlText.skipQuotedOrComment(sql, i);
      if (end > i && c != '"')
      {
        i = end;
        continue;
      }
      if (Character.isLetter(c) || c == '"')
      {
        int j = i;
        while (true)
        {
          if (j < n && sql.charAt(j) == '"')
            j = SqlText.skipQuotedOrComment(sql, j);
          else
            while (j < n && SqlText.isNameChar(sql.charAt(j)))
              j++;
          if (j + 1 < n && sql.charAt(j) == '.'
              && (Character.isLetter(sql.charAt(j + 1)) || sql.charAt(j + 1) == '"'))
            j++;
          else
            break;
        }
        tokens.add(new Token(WORD, sql.substring(i, j), 0));
        i = j;
        continue;
      }
      if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1))))
      {
        int j = i;
        while (j < n && (Character.isDigit(sql.charAt(j)) || sql.charAt(j) == '.'))
          j++;
        tokens.add(new Token(NUMBER, sql.substring(i, j), 0));
        i = j;
        continue;
      }
      if (c == ':' && i + 1 < n && sql.charAt(i + 1) == '=')
      {
        tokens.add(new Token(ASSIGN, ":=", 0));
        i += 2;
        continue;
      }
      if (c == ':' && i + 1 < n && SqlText.isNameChar(sql.charAt(i + 1)))
      {
        int j = i + 1;
        while (j < n && SqlText.isNameChar(sql.charAt(j)))
          j++;
        tokens.add(new Token(BIND, sql.substring(i, j), ++binds));
        i = j;
        continue;
      }
      if (c == '?')
      {
        tokens.add(new Token(BIND, "?", ++binds));
        i++;
        continue;
      }
      String two = i + 1 < n ? sql.substring(i, i + 2) : "";
      if (two.equals("||") || two.equals("<=") || two.equals(">=") || two.equals("<>")
          || two.equals("!=") || two.equals("=>") || two.equals("**"))
      {
        tokens.add(new Token(SYMBOL, two, 0));
        i += 2;
        continue;
      }
      tokens.add(new Token(SYMBOL, String.valueOf(c), 0));
      i++;
    }
    return tokens;
  }
}
