/*
 * Stand-in for the maker's chart renderer, which RTFChartUtil drives by reflection (the
 * renderer cannot be had). It draws nothing: exportToSVG writes a blank SVG of the image size,
 * a placeholder where the chart would stand.
 */
package oracle.dss.graph;

import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;

public class Graph
{
  private Dimension mDefaultImageSize = new Dimension(0, 0);
  private Dimension mImageSize;

  /** Takes the chart definition, which the blank placeholder does not draw. */
  public void setXML(String xml, int version)
  {
  }

  /** The size of the image when no other size is set. */
  public void setDefaultImageSize(Dimension size)
  {
    mDefaultImageSize = size;
  }

  public void setImageSize(Dimension size)
  {
    mImageSize = size;
  }

  /** Writes an empty svg element of the image size, in the given encoding. */
  public void exportToSVG(OutputStream out, int version, String encoding)
    throws IOException
  {
    Dimension size = (mImageSize != null) ? mImageSize : mDefaultImageSize;
    out.write(("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + size.width + "\" height=\""
               + size.height + "\"></svg>").getBytes(encoding));
  }
}
