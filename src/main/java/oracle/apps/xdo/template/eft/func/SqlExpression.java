package oracle.apps.xdo.template.eft.func;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Parser of the SQL-style expressions written in the DATA cells of eText templates and in the
 * SQL fields of RTF templates.
 * <p>
 * parse() reads one expression and appends it to the grammar stack in postfix order: operands
 * first, then their operator or function. SqlExpFunction.buildExpressionTree reads that list
 * backwards. Literals are token-built SqlExpComponents, plain names (AMOUNT, SYSDATE, SEQ1)
 * SqlExpColumns, paths and bracketed or quoted columns SqlExpColumnXpaths, functions
 * SqlExpFunctions (name and argument count), + - * / || SqlExpCalculations, and = <> != < <= > >=
 * AND OR LIKE SqlExpLogics. NOT x, x IS NULL and x IS NOT NULL become the one-argument functions
 * NOT, ISNULL and ISNOTNULL; x BETWEEN a AND b becomes x&gt;=a AND x&lt;=b, and x IN (a,b) becomes
 * x=a OR x=b (the tokens of x are read again for each part); a minus sign before an operand that is
 * not a number becomes 0-x.
 * <p>
 * Like a static generated parser there is one input at a time: the constructor and the static
 * ReInit set it, and the grammar stack is shared. parse() only appends to the stack; the caller
 * clears it (getGrammerStack().removeAllElements()) when done. Callers synchronize on the parser
 * object.
 * <p>
 * Precedence, loosest first: OR; AND; NOT; comparisons; + - ||; * /; unary minus.
 */
public class SqlExpression implements SqlExpressionConstants {

  public static final String RCS_ID = 
      "$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  /** text of the current input */
  protected static String _input = "";
  /** tokens of the current input, ending with an EOF token */
  protected static Vector _tokens = new Vector();
  /** index of the next token to read */
  protected static int _pos = 0;
  /** the postfix output, shared by all parses until the caller clears it */
  protected static Vector _grammerStack = new Vector();

  public SqlExpression(Reader in) {
    ReInit(in);
  }

  /**
   * Takes a new input. Reading errors leave an empty input.
   */
  public static void ReInit(Reader in) {
    StringBuffer sb = new StringBuffer(100);
    try {
      char[] buf = new char[512];
      int n;
      while((n = in.read(buf)) > 0) {
        sb.append(buf, 0, n);
      }
    } catch(IOException e) {
      sb.setLength(0);
    }
    _input = sb.toString();
    _tokens = null;
    _pos = 0;
  }

  /** The postfix list built by parse(). */
  public Vector getGrammerStack() {
    return _grammerStack;
  }

  /**
   * Parses the whole current input as one expression.
   * @exception ParseException when the tokens do not form an expression
   * @exception TokenMgrError when the text holds something that is no token
   */
  public void parse() throws ParseException {
    _tokens = tokenize(_input);
    _pos = 0;
    orExpression();
    if(peek().kind != EOF) {
      throw unexpected(EOF);
    }
  }

  /*********************************************************************
   * grammar
   *********************************************************************/

  protected static void orExpression() throws ParseException {
    andExpression();
    while(peek().kind == OR) {
      next();
      andExpression();
      _grammerStack.addElement(new SqlExpLogic("OR"));
    }
  }

  protected static void andExpression() throws ParseException {
    notExpression();
    while(peek().kind == AND) {
      next();
      notExpression();
      _grammerStack.addElement(new SqlExpLogic("AND"));
    }
  }

  protected static void notExpression() throws ParseException {
    if(peek().kind == NOT) {
      next();
      notExpression();
      _grammerStack.addElement(new SqlExpFunction("NOT", 1));
    } else {
      comparison();
    }
  }

  protected static void comparison() throws ParseException {
    int start = _pos;
    additive();
    int end = _pos;
    Token t = peek();
    switch(t.kind) {
    case EQ:
    case NE:
    case LT:
    case LE:
    case GT:
    case GE:
      next();
      additive();
      _grammerStack.addElement(new SqlExpLogic(t.kind == NE ? "<>" : t.image));
      return;
    case IS:
      next();
      boolean negate = false;
      if(peek().kind == NOT) {
        next();
        negate = true;
      }
      expect(NULL);
      _grammerStack.addElement(new SqlExpFunction(negate ? "ISNOTNULL" : "ISNULL", 1));
      return;
    case NOT:
    case LIKE:
    case BETWEEN:
    case IN:
      boolean not = false;
      if(t.kind == NOT) {
        int kind = (_pos + 1 < _tokens.size()) ? token(_pos + 1).kind : EOF;
        if(kind != LIKE && kind != BETWEEN && kind != IN) {
          return;
        }
        next();
        not = true;
        t = peek();
      }
      next();
      if(t.kind == LIKE) {
        additive();
        _grammerStack.addElement(new SqlExpLogic("LIKE"));
      } else if(t.kind == BETWEEN) {
        // x >= low AND x <= high
        additive();
        _grammerStack.addElement(new SqlExpLogic(">="));
        expect(AND);
        int resume = _pos;
        reparse(start, end);
        _pos = resume;
        additive();
        _grammerStack.addElement(new SqlExpLogic("<="));
        _grammerStack.addElement(new SqlExpLogic("AND"));
      } else {
        // x = a OR x = b ...
        expect(LPAREN);
        boolean first = true;
        do {
          if(!first) {
            int resume = _pos;
            reparse(start, end);
            _pos = resume;
          }
          additive();
          _grammerStack.addElement(new SqlExpLogic("="));
          if(!first) {
            _grammerStack.addElement(new SqlExpLogic("OR"));
          }
          first = false;
        } while(accept(COMMA));
        expect(RPAREN);
      }
      if(not) {
        _grammerStack.addElement(new SqlExpFunction("NOT", 1));
      }
      return;
    default:
      return;
    }
  }

  /**
   * Reads the tokens from start to end again as an additive expression, so that an operand used
   * twice gets its own components each time.
   */
  protected static void reparse(int start, int end) throws ParseException {
    _pos = start;
    additive();
    if(_pos != end) {
      throw unexpected(EOF);
    }
  }

  protected static void additive() throws ParseException {
    multiplicative();
    while(true) {
      int kind = peek().kind;
      if(kind != PLUS && kind != MINUS && kind != CONCAT) {
        return;
      }
      Token t = next();
      multiplicative();
      _grammerStack.addElement(new SqlExpCalculation(t.image));
    }
  }

  protected static void multiplicative() throws ParseException {
    unary();
    while(true) {
      int kind = peek().kind;
      if(kind != STAR && kind != SLASH) {
        return;
      }
      Token t = next();
      unary();
      _grammerStack.addElement(new SqlExpCalculation(t.image));
    }
  }

  protected static void unary() throws ParseException {
    int kind = peek().kind;
    if(kind == PLUS) {
      next();
      unary();
    } else if(kind == MINUS) {
      Token minus = next();
      Token t = peek();
      if(t.kind >= INTEGER_LITERAL && t.kind <= FLOATING_POINT_LITERAL) {
        // a negative number literal
        next();
        Token neg = copyToken(t);
        neg.image = "-" + t.image;
        _grammerStack.addElement(new SqlExpComponent(neg));
      } else {
        // 0 - operand
        Token zero = copyToken(minus);
        zero.kind = INTEGER_LITERAL;
        zero.image = "0";
        _grammerStack.addElement(new SqlExpComponent(zero));
        unary();
        _grammerStack.addElement(new SqlExpCalculation("-"));
      }
    } else {
      primary();
    }
  }

  protected static void primary() throws ParseException {
    Token t = peek();
    switch(t.kind) {
    case INTEGER_LITERAL:
    case DECIMAL_LITERAL:
    case FRACTION_LITERAL:
    case FLOATING_POINT_LITERAL:
    case STRING_LITERAL:
      next();
      _grammerStack.addElement(new SqlExpComponent(t));
      return;
    case LPAREN:
      next();
      orExpression();
      expect(RPAREN);
      return;
    case IDENTIFIER:
      next();
      if(peek().kind == LPAREN) {
        next();
        int count = 0;
        if(peek().kind != RPAREN) {
          do {
            orExpression();
            count++;
          } while(accept(COMMA));
        }
        expect(RPAREN);
        _grammerStack.addElement(new SqlExpFunction(t.image, count));
      } else {
        _grammerStack.addElement(new SqlExpColumn(t.image));
      }
      return;
    case PATH:
      next();
      _grammerStack.addElement(new SqlExpColumnXpath(t.image));
      return;
    case BRACKETED_COLUMN:
    case QUOTED_IDENTIFIER:
      next();
      _grammerStack.addElement(
        new SqlExpColumnXpath(t.image.substring(1, t.image.length() - 1).trim()));
      return;
    default:
      throw unexpected(-1);
    }
  }

  /*********************************************************************
   * token access
   *********************************************************************/

  protected static Token token(int i) {
    return (Token)_tokens.elementAt(i);
  }

  protected static Token peek() {
    return token(_pos);
  }

  protected static Token next() {
    Token t = token(_pos);
    if(t.kind != EOF) {
      _pos++;
    }
    return t;
  }

  protected static boolean accept(int kind) {
    if(peek().kind == kind) {
      next();
      return true;
    }
    return false;
  }

  protected static void expect(int kind) throws ParseException {
    if(peek().kind != kind) {
      throw unexpected(kind);
    }
    next();
  }

  /**
   * Builds the ParseException for the token at the current position. With an expected kind the
   * message lists it; with -1 it lists the tokens that can start an operand.
   */
  protected static ParseException unexpected(int expectedKind) {
    Token before;
    if(_pos > 0) {
      before = token(_pos - 1);
    } else {
      before = Token.newToken(EOF);
      before.kind = EOF;
      before.image = "";
      before.next = peek();
    }
    int[][] expected;
    if(expectedKind >= 0) {
      expected = new int[][] { { expectedKind } };
    } else {
      int[] starts = { INTEGER_LITERAL, DECIMAL_LITERAL, FRACTION_LITERAL,
                       FLOATING_POINT_LITERAL, STRING_LITERAL, IDENTIFIER, PATH,
                       BRACKETED_COLUMN, QUOTED_IDENTIFIER, LPAREN, MINUS, NOT };
      expected = new int[starts.length][];
      for(int i = 0; i < starts.length; i++) {
        expected[i] = new int[] { starts[i] };
      }
    }
    return new ParseException(before, expected, tokenImage);
  }

  protected static Token copyToken(Token t) {
    Token c = Token.newToken(t.kind);
    c.kind = t.kind;
    c.image = t.image;
    c.beginLine = t.beginLine;
    c.beginColumn = t.beginColumn;
    c.endLine = t.endLine;
    c.endColumn = t.endColumn;
    return c;
  }

  /*********************************************************************
   * lexer
   *********************************************************************/

  /**
   * Splits the text into tokens, chained through Token.next and ended by an EOF token.
   * <p>
   * A name is a letter or _ followed by letters, digits, _ and points; it may carry a prefix
   * (ns:Name). A name goes on as a path while a / is directly followed by a name, *, @, . or
   * another /, and it may carry predicates in brackets (LINE[TYPE='A']). A path may also start
   * with ., .. or @. So Payee/Name is one path while Amount / 2 and (A)/2 divide. A [ where an
   * operand starts opens a bracketed column up to its matching ].
   */
  protected static Vector tokenize(String s) {
    Vector tokens = new Vector();
    int len = s.length();
    int i = 0;
    int line = 1;
    int lineStart = 0;
    Token last = null;
    while(true) {
      // skip white space
      while(i < len && isSpace(s.charAt(i))) {
        if(s.charAt(i) == '\n') {
          line++;
          lineStart = i + 1;
        }
        i++;
      }
      Token t = Token.newToken(EOF);
      t.kind = EOF;
      t.beginLine = line;
      t.beginColumn = i - lineStart + 1;
      if(i >= len) {
        t.kind = EOF;
        t.image = "";
      } else {
        char c = s.charAt(i);
        char c1 = (i + 1 < len) ? s.charAt(i + 1) : '\0';
        int start = i;
        if(c == '\'') {
          i = scanQuoted(s, i, '\'', line, t.beginColumn);
          t.kind = STRING_LITERAL;
        } else if(c == '"') {
          i = scanQuoted(s, i, '"', line, t.beginColumn);
          t.kind = QUOTED_IDENTIFIER;
        } else if(isDigit(c) || (c == '.' && isDigit(c1))) {
          t.kind = INTEGER_LITERAL;
          while(i < len && isDigit(s.charAt(i))) {
            i++;
          }
          if(i < len && s.charAt(i) == '.') {
            t.kind = (i == start) ? FRACTION_LITERAL : DECIMAL_LITERAL;
            i++;
            while(i < len && isDigit(s.charAt(i))) {
              i++;
            }
          }
          if(i < len && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
            int j = i + 1;
            if(j < len && (s.charAt(j) == '+' || s.charAt(j) == '-')) {
              j++;
            }
            if(j < len && isDigit(s.charAt(j))) {
              while(j < len && isDigit(s.charAt(j))) {
                j++;
              }
              i = j;
              t.kind = FLOATING_POINT_LITERAL;
            }
          }
        } else if(isNameStart(c) || c == '@' || c == '.') {
          i = scanPath(s, i, line, t.beginColumn);
          String image = s.substring(start, i);
          t.kind = PATH;
          if(isNameStart(c) && isPlainName(image)) {
            t.kind = keyword(image);
          }
        } else if(c == '[') {
          i = scanBrackets(s, i, line, t.beginColumn);
          t.kind = BRACKETED_COLUMN;
        } else if(c == '|' && c1 == '|') {
          i += 2;
          t.kind = CONCAT;
        } else if(c == '<' && c1 == '>') {
          i += 2;
          t.kind = NE;
        } else if(c == '!' && c1 == '=') {
          i += 2;
          t.kind = NE;
        } else if(c == '<' && c1 == '=') {
          i += 2;
          t.kind = LE;
        } else if(c == '>' && c1 == '=') {
          i += 2;
          t.kind = GE;
        } else {
          i++;
          switch(c) {
          case '(': t.kind = LPAREN; break;
          case ')': t.kind = RPAREN; break;
          case ',': t.kind = COMMA; break;
          case '+': t.kind = PLUS; break;
          case '-': t.kind = MINUS; break;
          case '*': t.kind = STAR; break;
          case '/': t.kind = SLASH; break;
          case '=': t.kind = EQ; break;
          case '<': t.kind = LT; break;
          case '>': t.kind = GT; break;
          case '#': t.kind = HASH; break;
          default:
            throw new TokenMgrError("Encountered: \"" + c + "\"", line, t.beginColumn);
          }
        }
        t.image = s.substring(start, i);
      }
      t.endLine = line;
      t.endColumn = t.beginColumn + Math.max(t.image.length(), 1) - 1;
      if(last != null) {
        last.next = t;
      }
      tokens.addElement(t);
      last = t;
      if(t.kind == EOF) {
        return tokens;
      }
    }
  }

  /** Returns the index after the closing quote; a doubled quote stands for one. */
  protected static int scanQuoted(String s, int i, char quote, int line, int column) {
    int len = s.length();
    i++;
    while(i < len) {
      if(s.charAt(i) == quote) {
        if(i + 1 < len && s.charAt(i + 1) == quote) {
          i += 2;
          continue;
        }
        return i + 1;
      }
      i++;
    }
    throw new TokenMgrError("Unterminated " + quote + "quoted text", line, column);
  }

  /** Returns the index after the ] matching the [ at i, skipping quoted text and inner pairs. */
  protected static int scanBrackets(String s, int i, int line, int column) {
    int len = s.length();
    int depth = 0;
    while(i < len) {
      char c = s.charAt(i);
      if(c == '\'' || c == '"') {
        i = scanQuoted(s, i, c, line, column);
        continue;
      }
      if(c == '[') {
        depth++;
      } else if(c == ']') {
        depth--;
        if(depth == 0) {
          return i + 1;
        }
      }
      i++;
    }
    throw new TokenMgrError("Unclosed [", line, column);
  }

  /** Returns the index after the name or path starting at i. */
  protected static int scanPath(String s, int i, int line, int column) {
    int len = s.length();
    while(i < len) {
      char c = s.charAt(i);
      if(isNameChar(c) || c == '@'
         || (c == '*' && i > 0 && (s.charAt(i - 1) == '/' || s.charAt(i - 1) == '@'))) {
        i++;
      } else if(c == ':' && i + 1 < len && isNameStart(s.charAt(i + 1))) {
        i++;
      } else if(c == '[') {
        i = scanBrackets(s, i, line, column);
      } else if(c == '/' && i + 1 < len) {
        char n = s.charAt(i + 1);
        if(isNameStart(n) || n == '@' || n == '.' || n == '*' || n == '/') {
          i++;
        } else {
          return i;
        }
      } else {
        return i;
      }
    }
    return i;
  }

  /** The keyword kind of a plain name, or IDENTIFIER. */
  protected static int keyword(String name) {
    String u = name.toUpperCase();
    if("AND".equals(u)) return AND;
    if("OR".equals(u)) return OR;
    if("NOT".equals(u)) return NOT;
    if("IS".equals(u)) return IS;
    if("NULL".equals(u)) return NULL;
    if("IN".equals(u)) return IN;
    if("BETWEEN".equals(u)) return BETWEEN;
    if("LIKE".equals(u)) return LIKE;
    return IDENTIFIER;
  }

  protected static boolean isPlainName(String image) {
    for(int i = 0; i < image.length(); i++) {
      char c = image.charAt(i);
      if(!(Character.isLetterOrDigit(c) || c == '_')) {
        return false;
      }
    }
    return true;
  }

  protected static boolean isSpace(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f' || c == '\u00a0';
  }

  protected static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }

  protected static boolean isNameStart(char c) {
    return Character.isLetter(c) || c == '_';
  }

  protected static boolean isNameChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '.';
  }
}
