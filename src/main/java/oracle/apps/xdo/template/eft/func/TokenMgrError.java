package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Thrown by the SqlExpression lexer when the input holds a character that starts no token, or a
 * quote or bracket that is never closed. It is an Error, as the converters expect: they catch it
 * after Exception.
 */
public class TokenMgrError extends Error {

  public static final String RCS_ID = 
      "$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");

  /** Line of the offending character, from 1. */
  protected int _line;
  /** Column of the offending character, from 1. */
  protected int _column;

  public TokenMgrError(String message, int line, int column) {
    super(new StringBuffer("Lexical error at line ").append(line)
                .append(", column ").append(column)
                .append(". ").append(message).toString());
    _line = line;
    _column = column;
  }

  public int getLine() {
    return _line;
  }

  public int getColumn() {
    return _column;
  }
}
