/*
 * Lays out flow content as HTML by putting an HTML generator in the inherited flow slot and
 * keeping HTML settings alongside it. Embedded documents and SVG graphics become markup text added
 * to the current paragraph. SVG is first saved as a temporary file in the configured image
 * directory and referenced through the image base URI.
 */
package oracle.apps.xdo.generator.pseudo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.flowgenerator.html.HTMLGenProps;
import oracle.apps.xdo.flowgenerator.html.HTMLGenerator;

/**
 *
 * Flow layout generator producing HTML output
 *
 *<BR>
 */
public class FlowHTMLGenerator extends FlowLayoutGenerator
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pseudo");

  HTMLGenProps mHTMLProp = null;

  public FlowHTMLGenerator()
  {
    mFlow = new HTMLGenerator();

    mHTMLProp = new HTMLGenProps();
  }

  public void setProperties(Properties prop)
  {
    // Both the inherited settings and the HTML settings read the same Properties, so a subclass
    // that edits it before this call affects both.
    super.setProperties(prop);

    mHTMLProp.setProperties(prop);
  }

  public void drawIndirectObject(float x, float y, float width, float height, 
    String uri)
  {
    // Nothing is drawn without an open paragraph or a target; x and y are not used, and width and
    // height print as floats such as 120.0.
    if (mCurParagraph == null || uri == null)
      return; 
        
    StringBuffer html = new StringBuffer();

    html.append("<iframe width=\"");
    html.append(width);
    html.append("\" height=\"");
    html.append(height);
    html.append("\" src=\"");
    html.append(escapeAttribute(uri));
    html.append("\" scrolling=\"no\" ");
    html.append("frameborder=\"0\">");
    html.append("IFRAME browser required.");
    html.append("</iframe>");

    mCurParagraph.addText(html.toString(), null);
  }

  /**
   * draw svg image
   */
  public void drawSVG(float x, float y, float width, float height, String script)
  {
    if (mCurParagraph == null)
      return;

    String location = "";
    String imageName = "";
    // Any IOException while creating or writing the file abandons the drawing, so no element is
    // added to the paragraph.
    try
    {
      File file = TmpFile.createTmpFile("xdoimg", ".svg", 
        mHTMLProp.mImageDir);

      // output to file
      FileOutputStream fout = new FileOutputStream(file);
      try
      {
        fout.write(script.getBytes("utf-8"));
      }
      finally
      {
        // Closing in finally releases the file even when the write fails.
        fout.close();
      }

      imageName = file.getName();
      // The link is the base URI plus the bare file name, e.g. base images/ and file xdoimg123.svg
      // give images/xdoimg123.svg.
      location = mHTMLProp.mImageBaseUri + imageName;
    }
    catch (IOException e)
    {
      return;
    }

    StringBuffer html = new StringBuffer();

    html.append("<embed width=\"");
    html.append(width);
    html.append("\" height=\"");
    html.append(height);
    html.append("\" src=\"");
    html.append(escapeAttribute(location));
    html.append("\" PLUGINSPAGE=\"http://www.adobe.com/svg/viewer/install/\" type=\"image/svg-xml\"/>");

    mCurParagraph.addText(html.toString(), null);
  }

  /**
   * Escapes the five characters that could end or break a quoted attribute, e.g. a&b"c becomes
   * a&amp;b&quot;c; a null value throws.
   */
  private static String escapeAttribute(String value)
  {
    StringBuffer buf = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&':  buf.append("&amp;");  break;
        case '"':  buf.append("&quot;"); break;
        case '\'': buf.append("&#39;");  break;
        case '<':  buf.append("&lt;");   break;
        case '>':  buf.append("&gt;");   break;
        default:   buf.append(c);
      }
    }
    return buf.toString();
  }
}
