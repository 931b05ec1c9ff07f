package oracle.apps.xdo.template.eft.func;

/**
 * Token kinds of the SQL-style expression language read by SqlExpression.
 * <p>
 * The numbers are fixed: SqlExpComponent and the converters test the literal kinds by value
 * (23 to 26 are numbers, 32 and 34 quoted text), and ParseException prints tokenImage[kind].
 */
public interface SqlExpressionConstants {

  /** End of input. */
  int EOF = 0;

  // keywords (matched without regard to case)
  int AND = 1;
  int OR = 2;
  int NOT = 3;
  int IS = 4;
  int NULL = 5;
  int IN = 6;
  int BETWEEN = 7;
  int LIKE = 8;

  // punctuation and operators
  int LPAREN = 9;
  int RPAREN = 10;
  int COMMA = 11;
  int PLUS = 12;
  int MINUS = 13;
  int STAR = 14;
  int SLASH = 15;
  int CONCAT = 16;
  int EQ = 17;
  int NE = 18;
  int LT = 19;
  int LE = 20;
  int GT = 21;
  int GE = 22;

  // numeric literals
  /** digits only: 42 */
  int INTEGER_LITERAL = 23;
  /** digits, a point and optional digits: 4.25 */
  int DECIMAL_LITERAL = 24;
  /** a point and digits: .25 */
  int FRACTION_LITERAL = 25;
  /** a number with an exponent: 1.5E3 */
  int FLOATING_POINT_LITERAL = 26;

  // names
  /** a plain name: AMOUNT, TO_CHAR */
  int IDENTIFIER = 27;
  /** an XPath location: Payee/Name, ../Total, @id, LINE[TYPE='A']/AMT, ns:Elem */
  int PATH = 28;
  /** a column written in brackets: [Payee/Name] */
  int BRACKETED_COLUMN = 29;
  /** not produced by the lexer */
  int RESERVED_30 = 30;
  /** the character #, read but taken by no rule */
  int HASH = 31;
  /** a column name in double quotes: "Payee Name" */
  int QUOTED_IDENTIFIER = 32;
  /** not produced by the lexer */
  int RESERVED_33 = 33;
  /** a string literal in single quotes, '' standing for one quote: 'it''s' */
  int STRING_LITERAL = 34;

  /** Printable form of each kind, indexed by kind. */
  String[] tokenImage = {
    "<EOF>",
    "\"AND\"",
    "\"OR\"",
    "\"NOT\"",
    "\"IS\"",
    "\"NULL\"",
    "\"IN\"",
    "\"BETWEEN\"",
    "\"LIKE\"",
    "\"(\"",
    "\")\"",
    "\",\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "\"||\"",
    "\"=\"",
    "\"<>\"",
    "\"<\"",
    "\"<=\"",
    "\">\"",
    "\">=\"",
    "<INTEGER_LITERAL>",
    "<DECIMAL_LITERAL>",
    "<FRACTION_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<IDENTIFIER>",
    "<PATH>",
    "<BRACKETED_COLUMN>",
    "<RESERVED_30>",
    "\"#\"",
    "<QUOTED_IDENTIFIER>",
    "<RESERVED_33>",
    "<STRING_LITERAL>",
  };
}
