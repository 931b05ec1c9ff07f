package oracle.apps.xdo.template.rtf.xpath;

import java.io.Reader;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Recursive descent parser for the XPath expressions of RTF template instructions, over the
 * tokens of XPathParserTokenManager. It checks the expression and records it as a grammar: the
 * tokens in order, with XPathControlToken marks between them (see getGrammar()). An instruction
 * value may carry further values after the expression, separated by ';': string literals taken
 * by position ('mask') or by name (name='value').
 * <pre>
 *   Instruction  := Expr (';' Value (';' Value)*)? EOF
 *   Value        := Literal | Name '=' Literal
 *   Expr         := AndExpr (' or' AndExpr)*
 *   AndExpr      := EqualityExpr (' and' EqualityExpr)*
 *   EqualityExpr := RelationalExpr (('=' | '!=') RelationalExpr)*
 *   RelationalExpr := AdditiveExpr (('&lt;' | '&gt;' | '&lt;=' | '&gt;=') AdditiveExpr)*
 *   AdditiveExpr := MultiplicativeExpr (('+' | '-') MultiplicativeExpr)*
 *   MultiplicativeExpr := UnaryExpr ((' *' | ' div' | ' mod') UnaryExpr)*
 *   UnaryExpr    := '-'* UnionExpr
 *   UnionExpr    := PathExpr ('|' PathExpr)*
 *   PathExpr     := RelativeLocationPath | AbsoluteLocationPath
 *                 | FilterExpr (('/' | '//') RelativeLocationPath)?
 *   FilterExpr   := PrimaryExpr Predicate*
 *   PrimaryExpr  := Variable | '(' Expr ')' | Literal | Number | Function (Expr (',' Expr)*)? ')'
 *   Step         := (Axis | '@')? NodeTest Predicate* | '.' | '..'
 * </pre>
 * Blanks are not tokens, so the parser gives the keyword operators (" div", " or", ...) a
 * trailing blank and a binary '-' blanks on both sides; otherwise the expression written back
 * would run the operator into its operands.
 */
public class XPathParser
  implements XPathParserConstants
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xpath");

  // source of the tokens
  protected XPathParserTokenManager mTokenManager;
  // the token to be looked at next
  protected Token mToken;
  // the grammar recorded so far
  protected Vector mGrammar = new Vector(20);
  // depth of the predicates the parser is in
  protected int mPredicateLevel = 0;

  /**
   * @param reader the expression text.
   */
  public XPathParser(Reader reader)
  {
    mTokenManager = new XPathParserTokenManager(new SimpleCharStream(reader));
  }

  /**
   * Returns the grammar of the parsed expression: Token and XPathControlToken objects in the
   * order of the text. Written back with toString(), the tokens give the expression. Marks:
   * 4 and 5 enclose a relative location path that does not stand inside a predicate; 1 stands
   * at the first ';'; after it, 6 is followed by a string literal token and 2 by a name token
   * and a string literal token.
   *
   * @return the grammar; empty until parse() has run.
   */
  public Vector getGrammar()
  {
    return mGrammar;
  }

  /**
   * Parses the whole input.
   *
   * @throws ParseException when the input is not an instruction value this parser knows.
   * @throws TokenMgrError when the input holds text that is no XPath token.
   */
  public void parse()
    throws ParseException
  {
    mGrammar.removeAllElements();
    mPredicateLevel = 0;
    mToken = mTokenManager.getNextToken();

    expr();
    if (mToken.kind == SEMICOLON)
    {
      next();
      mGrammar.addElement(new XPathControlToken(XPathControlToken.END_OF_EXPRESSION));
      values();
    }
    if (mToken.kind != EOF)
    {
      throw new ParseException(mToken, "end of expression");
    }
  }

  // the literals after the first ';'
  private void values()
    throws ParseException
  {
    while (true)
    {
      if (mToken.kind == LITERAL)
      {
        mGrammar.addElement(new XPathControlToken(XPathControlToken.POSITIONAL_VALUE));
        add(mToken);
        next();
      }
      else if (mToken.kind == QNAME)
      {
        Token name = mToken;
        next();
        if (mToken.kind != EQ)
        {
          throw new ParseException(mToken, "\"=\"");
        }
        next();
        if (mToken.kind != LITERAL)
        {
          throw new ParseException(mToken, "a string literal");
        }
        mGrammar.addElement(new XPathControlToken(XPathControlToken.NAMED_VALUE));
        add(name);
        add(mToken);
        next();
      }
      else
      {
        throw new ParseException(mToken, "a string literal or name='value'");
      }
      if (mToken.kind != SEMICOLON)
      {
        return;
      }
      next();
    }
  }

  private void expr()
    throws ParseException
  {
    andExpr();
    while (mToken.kind == OP_OR)
    {
      takeOperator();
      andExpr();
    }
  }

  private void andExpr()
    throws ParseException
  {
    equalityExpr();
    while (mToken.kind == OP_AND)
    {
      takeOperator();
      equalityExpr();
    }
  }

  private void equalityExpr()
    throws ParseException
  {
    relationalExpr();
    while (mToken.kind == EQ || mToken.kind == NE)
    {
      take();
      relationalExpr();
    }
  }

  private void relationalExpr()
    throws ParseException
  {
    additiveExpr();
    while (mToken.kind == LT || mToken.kind == GT || mToken.kind == LE || mToken.kind == GE)
    {
      take();
      additiveExpr();
    }
  }

  private void additiveExpr()
    throws ParseException
  {
    multiplicativeExpr();
    while (mToken.kind == PLUS || mToken.kind == MINUS)
    {
      if (mToken.kind == MINUS)
      {
        // a '-' next to a name would be read as part of the name
        add(copy(mToken, " - "));
        next();
      }
      else
      {
        take();
      }
      multiplicativeExpr();
    }
  }

  private void multiplicativeExpr()
    throws ParseException
  {
    unaryExpr();
    while (mToken.kind == OP_MULTIPLY || mToken.kind == OP_DIV || mToken.kind == OP_MOD)
    {
      takeOperator();
      unaryExpr();
    }
  }

  private void unaryExpr()
    throws ParseException
  {
    while (mToken.kind == MINUS)
    {
      take();
    }
    unionExpr();
  }

  private void unionExpr()
    throws ParseException
  {
    pathExpr();
    while (mToken.kind == UNION)
    {
      take();
      pathExpr();
    }
  }

  private void pathExpr()
    throws ParseException
  {
    if (isStepStart())
    {
      boolean mark = mPredicateLevel == 0;
      if (mark)
      {
        mGrammar.addElement(new XPathControlToken(XPathControlToken.PATH_OPEN));
      }
      relativeLocationPath();
      if (mark)
      {
        mGrammar.addElement(new XPathControlToken(XPathControlToken.PATH_CLOSE));
      }
    }
    else if (mToken.kind == SLASH)
    {
      take();
      // "/" alone selects the root
      if (isStepStart())
      {
        relativeLocationPath();
      }
    }
    else if (mToken.kind == SLASHSLASH)
    {
      take();
      relativeLocationPath();
    }
    else
    {
      filterExpr();
      if (mToken.kind == SLASH || mToken.kind == SLASHSLASH)
      {
        take();
        relativeLocationPath();
      }
    }
  }

  private void filterExpr()
    throws ParseException
  {
    primaryExpr();
    while (mToken.kind == LBRACKET)
    {
      predicate();
    }
  }

  private void primaryExpr()
    throws ParseException
  {
    switch (mToken.kind)
    {
    case VARIABLE:
    case LITERAL:
    case NUMBER:
      take();
      break;
    case LPAREN:
      take();
      expr();
      expect(RPAREN, ")");
      break;
    case CORE_FUNCTION:
    case FUNCTION_NAME:
    case PREFIXED_FUNCTION:
      // the token holds the name and the '('
      take();
      if (mToken.kind != RPAREN)
      {
        expr();
        while (mToken.kind == COMMA)
        {
          take();
          expr();
        }
      }
      expect(RPAREN, ")");
      break;
    default:
      throw new ParseException(mToken, "an expression");
    }
  }

  private void relativeLocationPath()
    throws ParseException
  {
    step();
    while (mToken.kind == SLASH || mToken.kind == SLASHSLASH)
    {
      take();
      step();
    }
  }

  private void step()
    throws ParseException
  {
    if (mToken.kind == DOT || mToken.kind == DOTDOT)
    {
      take();
      return;
    }
    if (mToken.kind == AXIS_NAME || mToken.kind == AT)
    {
      take();
    }
    if (isNodeType())
    {
      take();
      if (mToken.kind == LITERAL)
      {
        take();
      }
      expect(RPAREN, ")");
    }
    else if (mToken.kind == QNAME || mToken.kind == NCNAME || mToken.kind == STAR ||
             mToken.kind == PREFIX_STAR)
    {
      take();
    }
    else
    {
      throw new ParseException(mToken, "a node test");
    }
    while (mToken.kind == LBRACKET)
    {
      predicate();
    }
  }

  private void predicate()
    throws ParseException
  {
    take();
    mPredicateLevel++;
    expr();
    mPredicateLevel--;
    expect(RBRACKET, "]");
  }

  // true when the current token begins a step of a relative location path
  private boolean isStepStart()
  {
    switch (mToken.kind)
    {
    case QNAME:
    case NCNAME:
    case STAR:
    case PREFIX_STAR:
    case AXIS_NAME:
    case AT:
    case DOT:
    case DOTDOT:
      return true;
    default:
      return isNodeType();
    }
  }

  // true when the current token is a node type test such as "text("
  private boolean isNodeType()
  {
    switch (mToken.kind)
    {
    case NODE_TYPE_COMMENT:
    case NODE_TYPE_TEXT:
    case NODE_TYPE_PI:
    case NODE_TYPE_NODE:
      return true;
    case FUNCTION_NAME:
      String name = mToken.image.substring(0, mToken.image.length() - 1).trim();
      return "text".equals(name) || "node".equals(name) || "comment".equals(name) ||
        "processing-instruction".equals(name);
    default:
      return false;
    }
  }

  // records a keyword operator, which keeps its leading blank, with a trailing blank
  private void takeOperator()
  {
    add(copy(mToken, mToken.image + " "));
    next();
  }

  private void take()
  {
    add(mToken);
    next();
  }

  private void expect(int kind, String text)
    throws ParseException
  {
    if (mToken.kind != kind)
    {
      throw new ParseException(mToken, "\"" + text + "\"");
    }
    take();
  }

  private void add(Token token)
  {
    mGrammar.addElement(token);
  }

  private void next()
  {
    mToken = mTokenManager.getNextToken();
  }

  private static Token copy(Token token, String image)
  {
    Token t = Token.newToken(token.kind);
    t.image = image;
    t.beginLine = token.beginLine;
    t.beginColumn = token.beginColumn;
    t.endLine = token.endLine;
    t.endColumn = token.endColumn;
    return t;
  }
}
