package oracle.apps.xdo.svg;

import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.svg.obj.SVGContext;
import oracle.apps.xdo.svg.obj.SVGDrawObject;
import oracle.apps.xdo.svg.obj.SVGEllipse;
import oracle.apps.xdo.svg.obj.SVGG;
import oracle.apps.xdo.svg.obj.SVGGraphStatus;
import oracle.apps.xdo.svg.obj.SVGImage;
import oracle.apps.xdo.svg.obj.SVGLine;
import oracle.apps.xdo.svg.obj.SVGLinearGradient;
import oracle.apps.xdo.svg.obj.SVGObject;
import oracle.apps.xdo.svg.obj.SVGObjectWrapper;
import oracle.apps.xdo.svg.obj.SVGPDFInfo;
import oracle.apps.xdo.svg.obj.SVGPath;
import oracle.apps.xdo.svg.obj.SVGPattern;
import oracle.apps.xdo.svg.obj.SVGPolygon;
import oracle.apps.xdo.svg.obj.SVGPolyline;
import oracle.apps.xdo.svg.obj.SVGRadialGradient;
import oracle.apps.xdo.svg.obj.SVGRect;
import oracle.apps.xdo.svg.obj.SVGStyle;
import oracle.apps.xdo.svg.obj.SVGSvg;
import oracle.apps.xdo.svg.obj.SVGText;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributeListImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Transcodes an SVG document into PDF drawing commands.
 *<BR>
 * The document is read with SAX; each element is made into its svg.obj
 * object, which takes the element's attributes and text. The result is a
 * Vector, in drawing order, of String (raw PDF operators) and
 * PDFCommandString (drawing, text, image, pattern and gradient commands)
 * that PDFGenerator.drawSVG writes to the page.
 *<BR>
 * Each element works on its own copy of its parent's graphic state
 * (stroke, fill, fonts...), so settings flow down to the children only.
 * Groups and shapes are wrapped in "q ... Q". Gradients and style sheets
 * are taken at their end tags, before the shapes that follow them use
 * them; a pattern's children draw the pattern tile. The children of a
 * clipPath set a clip for the rest of the enclosing group.
 */
public class SVGTranscoder
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg");

  /**
   * Transcode an SVG document.
   *
   * @param svg  the document
   * @param info where and how large the drawing is placed, and the generator
   * @return the commands, or null when the document cannot be read
   */
  public static Vector transcode(Reader svg, SVGPDFInfo info)
  {
    Handler handler = new Handler(info);
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(false);
      factory.setValidating(false);
      try
      {
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                           false);
      }
      catch (Exception e)
      {
        // the parser does not know the feature; the entity resolver below still
        // keeps external DTDs from being read
      }
      SAXParser parser = factory.newSAXParser();
      parser.parse(new InputSource(svg), handler);
    }
    catch (Exception e)
    {
      Logger.log(e);
      return null;
    }
    return handler.mOutput;
  }

  /**
   * One open element.
   */
  private static class Frame
  {
    String         mTag;
    SVGObject      mObj;          // null for elements without an object
    SVGGraphStatus mParentStatus; // restored at the end tag
    SVGPDFInfo     mParentInfo;   // restored at the end tag
    boolean        mParentClip;   // restored at the end tag
    boolean        mWrapped;      // "q" written at the start tag
    boolean        mSkip;         // ignore the element and its content
    StringBuffer   mText = new StringBuffer();
  }

  private static class Handler extends DefaultHandler
  {
    private Vector      mOutput = new Vector();
    private SVGContext  mCtx = new SVGContext();
    private Stack       mStack = new Stack();
    private boolean     mRootSeen = false;

    Handler(SVGPDFInfo info)
    {
      mCtx.setContextDouble(SVGContext.CONTEXT_RATIO_X, 1.0);
      mCtx.setContextDouble(SVGContext.CONTEXT_RATIO_Y, 1.0);
      mCtx.setContext(SVGContext.CONTEXT_GRAPH_STATUS, new SVGGraphStatus());
      mCtx.setContext(SVGContext.CONTEXT_STYLES, new Hashtable());
      mCtx.setContext(SVGContext.CONTEXT_SUB_SHADINGS, new Hashtable());
      mCtx.setContextBoolean(SVGContext.CONTEXT_IS_CLIPPATH, false);
      mCtx.setContext(SVGContext.CONTEXT_PDF_INFO, info);
    }

    public InputSource resolveEntity(String publicId, String systemId)
    {
      // DTDs are never fetched.
      return new InputSource(new StringReader(""));
    }

    private Frame parent()
    {
      return mStack.empty() ? null : (Frame)mStack.peek();
    }

    private boolean inside(String tag)
    {
      for (int i = 0; i < mStack.size(); i++)
      {
        if (tag.equals(((Frame)mStack.elementAt(i)).mTag))
          return true;
      }
      return false;
    }

    /**
     * The object for an element, or null when the element draws nothing
     * itself.
     */
    private SVGObject create(String tag)
    {
      if (tag.equals("svg"))
        return mRootSeen ? (SVGObject)new SVGG() : new SVGSvg();
      if (tag.equals("g") || tag.equals("a"))
        return new SVGG();
      if (tag.equals("rect"))
        return new SVGRect();
      if (tag.equals("circle") || tag.equals("ellipse"))
        return new SVGEllipse();
      if (tag.equals("line"))
        return new SVGLine();
      if (tag.equals("polyline"))
        return new SVGPolyline();
      if (tag.equals("polygon"))
        return new SVGPolygon();
      if (tag.equals("path"))
        return new SVGPath();
      if (tag.equals("text"))
        return new SVGText();
      if (tag.equals("image"))
        return new SVGImage();
      if (tag.equals(SVGConstants.SVG_STYLE))
        return new SVGStyle();
      if (tag.equals(SVGConstants.SVG_LINEARGRADIENT))
        return new SVGLinearGradient();
      if (tag.equals(SVGConstants.SVG_RADIALGRADIENT))
        return new SVGRadialGradient();
      if (tag.equals(SVGConstants.SVG_PATTERN))
        return new SVGPattern();
      return null;
    }

    private static AttributeListImpl toAttributeList(String tag, Attributes attrs)
    {
      AttributeListImpl list = new AttributeListImpl();
      boolean circle = tag.equals("circle");
      for (int i = 0; i < attrs.getLength(); i++)
      {
        String name = attrs.getQName(i);
        String value = attrs.getValue(i);
        if (circle && name.equals("r"))
        {
          // a circle is an ellipse with equal radii
          list.addAttribute("rx", "CDATA", value);
          list.addAttribute("ry", "CDATA", value);
        }
        else
        {
          list.addAttribute(name, "CDATA", value);
        }
      }
      return list;
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attrs)
    {
      String name = (qName != null && qName.length() > 0) ? qName : localName;
      int colon = name.indexOf(':');
      String tag = ((colon >= 0) ? name.substring(colon + 1) : name).toLowerCase();

      Frame parent = parent();
      Frame frame = new Frame();
      frame.mTag = tag;
      frame.mParentStatus =
        (SVGGraphStatus)mCtx.getContext(SVGContext.CONTEXT_GRAPH_STATUS);
      frame.mParentInfo = (SVGPDFInfo)mCtx.getContext(SVGContext.CONTEXT_PDF_INFO);
      frame.mParentClip = mCtx.getContextBoolean(SVGContext.CONTEXT_IS_CLIPPATH);
      mStack.push(frame);

      if (parent != null && parent.mSkip)
      {
        frame.mSkip = true;
        return;
      }

      if (tag.equals("tspan"))
      {
        // its text belongs to the enclosing text element
        frame.mSkip = true;
        return;
      }

      if (tag.equals("clippath"))
      {
        mCtx.setContextBoolean(SVGContext.CONTEXT_IS_CLIPPATH, true);
        return;
      }

      SVGObject obj = create(tag);
      if (obj == null)
      {
        // a child element of an object (such as a gradient stop)
        if (parent != null && parent.mObj != null)
          parent.mObj.parseElement(tag, toAttributeList(tag, attrs));
        else if (!tag.equals(SVGConstants.SVG_DEFS))
          frame.mSkip = true;     // title, desc, metadata, use ...
        return;
      }

      boolean isDrawing = obj instanceof SVGDrawObject;
      if (isDrawing && inside(SVGConstants.SVG_DEFS) && !inside(SVGConstants.SVG_PATTERN)
          && !inside("clippath"))
      {
        // a definition that only a <use> would draw
        frame.mSkip = true;
        return;
      }

      // The element's own copy of the graphic state.
      SVGGraphStatus status = (SVGGraphStatus)frame.mParentStatus.clone();
      mCtx.setContext(SVGContext.CONTEXT_GRAPH_STATUS, status);

      frame.mObj = obj;
      obj.setContext(mCtx);
      obj.parseAttributeList(toAttributeList(tag, attrs));
      if (obj instanceof SVGSvg)
        mRootSeen = true;

      if (obj instanceof SVGG)
      {
        // a group's state, transform and colours hold for its children
        if (!mCtx.getContextBoolean(SVGContext.CONTEXT_IS_CLIPPATH))
        {
          mOutput.addElement("q");
          frame.mWrapped = true;
        }
        addResult(obj.getTranscodedObject());
      }
      else if (obj instanceof SVGObjectWrapper)
      {
        SVGPattern pattern = (SVGPattern)obj;
        mOutput.addElement(pattern.getStartCommand());
        // The tile is drawn in its own space: origin at its corner.
        SVGPDFInfo info = frame.mParentInfo;
        double w = pattern.getW();
        double h = pattern.getH();
        mCtx.setContext(SVGContext.CONTEXT_PDF_INFO,
                        new SVGPDFInfo(info.getGenerator(), w, h, 0, 0, w, h,
                                       info.isTranslateY()));
      }
    }

    public void characters(char[] ch, int start, int length)
    {
      // A tspan's text is handed to its text element at its end tag.
      Frame top = parent();
      if (top != null && (!top.mSkip || top.mTag.equals("tspan")))
        top.mText.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName)
    {
      Frame frame = (Frame)mStack.pop();
      try
      {
        if (frame.mTag.equals("tspan"))
        {
          Frame parent = parent();
          if (parent != null
              && (parent.mObj instanceof SVGText || parent.mTag.equals("tspan")))
            parent.mText.append(frame.mText);
          return;
        }
        SVGObject obj = frame.mObj;
        if (frame.mSkip || obj == null)
          return;

        String text = frame.mText.toString();
        if (obj instanceof SVGText)
        {
          // default white space handling: line ends dropped, runs of
          // spaces made one, ends trimmed
          text = collapse(text);
          if (text.length() == 0)
            return;
          obj.parseText(text);
        }
        else if (text.trim().length() > 0)
        {
          obj.parseText(text.trim());
        }

        if (obj instanceof SVGG)
        {
          if (frame.mWrapped)
            mOutput.addElement("Q");
        }
        else if (obj instanceof SVGObjectWrapper)
        {
          mOutput.addElement(((SVGObjectWrapper)obj).getEndCommand());
        }
        else if (obj instanceof SVGStyle)
        {
          Hashtable styles = (Hashtable)mCtx.getContext(SVGContext.CONTEXT_STYLES);
          styles.putAll((Hashtable)obj.getTranscodedObject());
        }
        else if (obj instanceof SVGDrawObject)
        {
          boolean clip = mCtx.getContextBoolean(SVGContext.CONTEXT_IS_CLIPPATH);
          Object result = obj.getTranscodedObject();
          if (!clip)
            mOutput.addElement("q");
          addResult(result);
          if (!clip)
            mOutput.addElement("Q");
        }
        else if (!(obj instanceof SVGSvg))
        {
          // gradients: shadings that later fills refer to
          addResult(obj.getTranscodedObject());
        }
      }
      catch (RuntimeException e)
      {
        Logger.log("SVG element <" + frame.mTag + "> skipped: " + e, 5);
      }
      finally
      {
        mCtx.setContext(SVGContext.CONTEXT_GRAPH_STATUS, frame.mParentStatus);
        mCtx.setContext(SVGContext.CONTEXT_PDF_INFO, frame.mParentInfo);
        mCtx.setContextBoolean(SVGContext.CONTEXT_IS_CLIPPATH, frame.mParentClip);
      }
    }

    private void addResult(Object result)
    {
      if (result == null)
        return;
      if (result instanceof Vector)
      {
        Vector v = (Vector)result;
        for (int i = 0; i < v.size(); i++)
          addResult(v.elementAt(i));
      }
      else if (result instanceof PDFDrawingString)
      {
        String cmd = ((PDFDrawingString)result).getCommands();
        if (cmd != null && cmd.length() > 0)
          mOutput.addElement(result);
      }
      else
      {
        mOutput.addElement(result);
      }
    }

    private static String collapse(String s)
    {
      StringBuffer buf = new StringBuffer(s.length());
      boolean space = false;
      for (int i = 0; i < s.length(); i++)
      {
        char c = s.charAt(i);
        if (c == '\n' || c == '\r')
          continue;
        if (c == ' ' || c == '\t')
        {
          space = true;
          continue;
        }
        if (space && buf.length() > 0)
          buf.append(' ');
        space = false;
        buf.append(c);
      }
      return buf.toString();
    }
  }
}
