/*
 * Holds one image placement of type TYPE_IMAGE_COMMAND. It stores a box given by x, y, width and
 * height, the image bytes and an id string, and the fields are fixed at construction. Only the
 * transform string can be set later, and it stays null until setTransform is called.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;

public class PDFSVGImage extends PDFCommandString {

  public final static String  RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/PDFSVGImage.java,v 1.4 2005/05/10 00:17:27 devuser Exp $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg");


  protected double _x;
  protected double _y;
  protected double _w;
  protected double _h;

  /**
   * Keeps the caller's array by reference rather than copying it.
   */
  protected byte[] _data;
  protected String _transformCmd;
  protected String _uid;


  public PDFSVGImage(double x,
                     double y,
                     double w,
                     double h,
                     byte[] data, String uid) {
    super(PDFCommandString.TYPE_IMAGE_COMMAND);
    _x = x;
    _y = y;
    _w = w;
    _h = h;
    _data = data;
    _uid = uid;
  }

  /**
   * The four box getters are final, so a subclass can read the protected fields directly but
   * cannot change what these getters return.
   */
  public final double getX()
  {
    return _x;
  }
  public final double getY() {
    return _y;
  }

  public final double getW() {
    return _w;
  }

  public final double getH() {
    return _h;
  }

  public byte[] getData()
  {
    return _data;
  }

  public String getUid() {
    return _uid;
  }

  public void setTransform(String transform) {
    _transformCmd = transform;
  }

  public String getTransform() {
    return _transformCmd;
  }

  /**
   * Joins the values with no separators between entries, for example "x:1.0y:2.0w:3.0h:4.0data
   * size:10". It reads _data.length, so a null data array makes this method throw.
   */
  public String toString() {
        StringBuffer retBuff = new StringBuffer(80);
        retBuff.append("x:").append(_x)
                   .append("y:").append(_y)
                   .append("w:").append(_w)
                   .append("h:").append(_h)
                   .append("data size:").append(_data.length);

        return retBuff.toString();
  }

}
