package oracle.apps.xdo.template.rtf.xpath;

/**
 * Token kinds of XPathParserTokenManager. The operator keywords come in two forms: with the
 * leading blank (" div", kind 7) when an operator may stand there, and bare ("div", kind 8),
 * which the token manager turns into an operator or a name. Kinds 1 to 4 are blanks and are
 * skipped.
 */
public interface XPathParserConstants
{
  int EOF = 0;
  int SPACE = 1;
  int TAB = 2;
  int NEWLINE = 3;
  int RETURN = 4;
  int LITERAL = 5;
  int NUMBER = 6;
  int OP_DIV = 7;
  int DIV = 8;
  int OP_OR = 9;
  int OR = 10;
  int OP_AND = 11;
  int AND = 12;
  int OP_MOD = 13;
  int MOD = 14;
  int OP_MULTIPLY = 15;
  int MULTIPLY = 16;
  int STAR = 17;
  int NAME_CHAR = 18;
  int AXIS_NAME = 19;
  int CORE_FUNCTION = 20;
  int FUNCTION_NAME = 21;
  int PREFIXED_FUNCTION = 22;
  int NODE_TYPE_COMMENT = 23;
  int NODE_TYPE_TEXT = 24;
  int NODE_TYPE_PI = 25;
  int NODE_TYPE_NODE = 26;
  int PREFIX_STAR = 27;
  int QNAME = 28;
  int NCNAME = 29;
  int EQ = 30;
  int NE = 31;
  int GT = 32;
  int LT = 33;
  int GE = 34;
  int LE = 35;
  int PLUS = 36;
  int MINUS = 37;
  int UNION = 38;
  int SLASHSLASH = 39;
  int SLASH = 40;
  int DOTDOT = 41;
  int DOT = 42;
  int AT = 43;
  int LPAREN = 44;
  int RPAREN = 45;
  int LBRACKET = 46;
  int RBRACKET = 47;
  int VARIABLE = 48;
  int SEMICOLON = 49;
  int COMMA = 50;

  /** The only lexical state. */
  int DEFAULT = 0;

  /** Printable form of each kind, for messages. */
  String[] tokenImage =
  {
    "<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "<LITERAL>", "<NUMBER>",
    "\" div\"", "\"div\"", "\" or\"", "\"or\"", "\" and\"", "\"and\"", "\" mod\"", "\"mod\"",
    "\" *\"", "\"*\"", "<STAR>", "<NAME_CHAR>", "<AXIS_NAME>", "<CORE_FUNCTION>",
    "<FUNCTION_NAME>", "<PREFIXED_FUNCTION>", "<NODE_TYPE_COMMENT>", "<NODE_TYPE_TEXT>",
    "<NODE_TYPE_PI>", "<NODE_TYPE_NODE>", "<PREFIX_STAR>", "<QNAME>", "<NCNAME>", "\"=\"",
    "\"!=\"", "\">\"", "\"<\"", "\">=\"", "\"<=\"", "\"+\"", "\"-\"", "\"|\"", "\"//\"",
    "\"/\"", "\"..\"", "\".\"", "\"@\"", "\"(\"", "\")\"", "\"[\"", "\"]\"", "<VARIABLE>",
    "\";\"", "\",\""
  };
}
