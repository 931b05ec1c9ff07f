/*
 * Base for the command records in this package. Each record holds an integer type code from the
 * TYPE_ constants and a Vector of extra graphics commands. Each subclass constructor passes its
 * own code, so getType() identifies the kind of record unless setType changes it later.
 */
package oracle.apps.xdo.svg;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public abstract class PDFCommandString {

  public final static String  RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/PDFCommandString.java,v 1.1 2005/04/03 09:39:05 devuser Exp $";
  /**
   * Runs when the class is initialized and records the version string under this package name as a
   * side effect.
   */
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg");


  /**
   * Codes for _type. Each subclass constructor in this package passes one of the codes 1 to 5, and
   * 0 is left for an unknown kind.
   */
  final static public int TYPE_UNKNOWN = 0;
  final static public int TYPE_DRAWING_COMMAND = 1;
  final static public int TYPE_TEXT_COMMAND = 2;
  final static public int TYPE_IMAGE_COMMAND = 3;
  final static public int TYPE_PATTERN_COMMAND = 4;
  final static public int TYPE_GRADIENT_COMMAND = 5;


  private   Vector _extGraphicCommands;
  private   int    _type; //The type of this instruction

  public PDFCommandString(int type)
  {
      // Starts with an empty Vector rather than null, so getExtGraphicCommands returns a list even
      // when none was given.
      this(type, new Vector(0));
  }

  public PDFCommandString(int type, Vector extGraphicCommands)
  {
    _type = type;
    // Keeps the caller's Vector by reference, so later changes made through either reference are
    // shared.
    _extGraphicCommands = extGraphicCommands;
  }

  public void setType(int type)
  {
    _type = type;
  }


  public void setExtGraphicCommands(Vector extGraphicCommands)
  {
      _extGraphicCommands = extGraphicCommands;
  }

  public int getType()
  {
    return _type;
  }

  public Vector getExtGraphicCommands()
  {
    // Returns the stored Vector itself rather than a copy.
    return _extGraphicCommands;
  }
}
