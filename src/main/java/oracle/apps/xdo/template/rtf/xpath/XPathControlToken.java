package oracle.apps.xdo.template.rtf.xpath;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A mark XPathParser puts between the tokens of its grammar. It holds no text: toString()
 * returns "", so writing the grammar back in order gives the expression unchanged.
 * <ul>
 * <li>1 ends the main expression (at the first ';')</li>
 * <li>2 a named value follows: the name token, then the string literal token</li>
 * <li>4 opens and 5 closes a relative location path</li>
 * <li>6 a positional value follows: the string literal token</li>
 * </ul>
 */
public class XPathControlToken
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xpath");

  public static final int END_OF_EXPRESSION = 1;
  public static final int NAMED_VALUE = 2;
  public static final int PATH_OPEN = 4;
  public static final int PATH_CLOSE = 5;
  public static final int POSITIONAL_VALUE = 6;

  // kind of mark
  private int mId;

  /**
   * @param id kind of mark (1, 2, 4, 5 or 6).
   */
  public XPathControlToken(int id)
  {
    mId = id;
  }

  /**
   * @return the kind of mark.
   */
  public int getId()
  {
    return mId;
  }

  /**
   * @return "": a mark adds no text to the expression.
   */
  public String toString()
  {
    return "";
  }
}
