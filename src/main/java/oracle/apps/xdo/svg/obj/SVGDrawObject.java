/*
 * Turns an SVG shape's style status and transform attribute into PDF content-stream operators
 * appended to the shared _cmd buffer. getTranscodedString drives the work: unless visibility is
 * hidden, appendTranscodedString writes color settings, line cap/join and the transform cm
 * operators. Subclasses then add path operators and call addStrokeFill. Pattern and shading names
 * found while building fill colors collect in _patterns and _shadings. getTranscodedObject passes
 * those to the PDFDrawingString as resources, along with any opacity.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFDrawingString;

/**
 * This is the generic SVGDrawObject class, the base of the drawable SVG
 * objects that are transcoded to PDF drawing commands.
 *
 */
public abstract class SVGDrawObject extends SVGObject
{


  public static final String RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGDrawObject.java,v 1.16 2005/06/10 23:34:26 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =  
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  /**
   * Starts at raw (0,0) scaled by RATIO. pushStatus passes it to setLastMove.
   */
  Coordinate _lastMoveCord = new Coordinate("0","0");;
  Coordinate _lastRefCord;
  protected String _transform;
  protected Vector _patterns = new Vector(5);
  protected Vector _shadings = new Vector(5);
  /**
   * Set by getPatternString when a fill names a sub-shading. While it is non-null, addStrokeFill
   * clips to the path and paints the shadings instead of filling.
   */
  protected String _shadingCommand;

  public SVGDrawObject()
  {
    super();
  }


  public void setTransform(String transform)
  {
    _transform = transform;
  }

  public String getTransform()
  {
    return _transform;
  }

  protected String getStroke()
  {
    return getStatus("stroke");
  }

  protected String getFill()
  {
    return getStatus("fill");
  }

  protected String getFillRule()
  {
    return getStatus("fill-rule");
  }

  protected String getStrokeWidth()
  {
    return getStatus("stroke-width");
  }

  protected String getStrokeDasharray()
  {
    return getStatus("stroke-dasharray");
  }

  protected String getVisibility()
  {
    return getStatus("visibility");
  }

  protected String getStrokeOpacity()
  {
    return getStatus("storke-opacity");
  }

  protected String getOpacity()
  {
    return getStatus("opacity");
  }

  protected String getStrokeLinecap()
  {
    return getStatus("storke-linecap");
  }

  protected String getStrokeLinejoin()
  {
    return getStatus("storke-linejoin");
  }

  protected String getFontSize()
  {
    return getStatus("font-size");
  }

  protected String getFontFamily()
  {
    return getStatus("font-family");
  }

  protected String getFontDecoration()
  {

    return getStatus("font-decoration");
  }

  protected String getFontWeight()
  {

    return getStatus("font-weight");
  }

  protected String getFontStyle()
  {

    return getStatus("font-style");
  }

  /**
   * Appends the paint operators for the path already in _cmd. In clip-path mode the path becomes a
   * clip (W n) and nothing is painted. Otherwise the path text is saved and _cmd is cleared so the
   * path can be written again for each painting step.
   */
  protected void addStrokeFill()
  {
    // if the CPL is 'on'
    if (_ctx.getContextBoolean(SVGContext.CONTEXT_IS_CLIPPATH))
    {
      _cmd.append(" W n");
      return;
    }
    // Under the normal case.
    String command = _cmd.toString();
    // Make the fill color appears first.
    _cmd.setLength(0);
    // if no "fill" attribute, then ignore it.
    if (!"none".equals(getFill()) )
    {
      _cmd.append(command);
      /** Without shading, fill and stroke in one operation **/
      if(_shadingCommand==null)
      {
        // Without a shading, fill and stroke share one operator. Fill-rule evenodd selects B* and
        // any other rule selects B, so a filled, stroked path ends in "B".
        if (!"none".equals(getStroke()))
          _cmd.append("evenodd".equalsIgnoreCase(getFillRule()) ? " B*" : " B");
        else
          addFill();
        addEOL();
        return;
      }
      else
      {
        // Clipping
        _cmd.append(" W n");
        addEOL();
        _cmd.append(_shadingCommand);
        addEOL();
      }
    }
    // Reached when fill is none or a shading was painted. The saved path text is appended again so
    // the stroke operator has a path to act on.
    if (!"none".equals(getStroke()))
    {
      _cmd.append(command);
      addStroke();
      addEOL();
    }
  }

  protected void addStroke()
  {
    if (!"none".equals(getStroke()))
      _cmd.append(" S");
    else
      _cmd.append(' ');
  }

  protected void pushStatus()
  {
    setLastMove(this._lastMoveCord);
  }

  protected void addFill()
  {
    if (!"none".equals(getFill()))
    {
      if ("evenodd".equalsIgnoreCase(getFillRule()))
        this._cmd.append(" f*");
      else
        this._cmd.append(" f");
    }
    else
      this._cmd.append(' ');
  }

  /**
   * Splitting on ')' leaves tokens such as "translate(10,5" and " scale(2", and each token is
   * converted by parseTransformCommand. The list is wrapped in a translate to
   * convertX(0)/convertY(0) and a translate back. The SVG transforms therefore act about that
   * converted origin rather than the page origin.
   */
  protected String getTransformCommand()
  {

    /*** This will parse the transform attribute */
    StringBuffer buffer = new StringBuffer(100);
    String transform = getTransform();
    if (transform != null)
    {
      StringTokenizer tokenizer = new StringTokenizer(transform, ")");
      if (tokenizer.countTokens() > 0)
      {

        buffer.append("1 0 0 1 ").append(f2s(convertX(0.0d)))
          .append(' ').append(f2s(convertY(0.0d))).append(" cm")
          .append("\r\n");
        String command = null;
        int index = -1;
        while (tokenizer.hasMoreTokens())
        {
          transform = tokenizer.nextToken();
          index = transform.indexOf("(");
          // index > 0 skips tokens with no '(' or an empty name, such as whitespace after the last
          // ')'.
          if (index > 0)
          {
            command = transform.substring(0, index).trim();
            transform =
                transform.substring(index + 1, transform.length()).trim();
            buffer.append(parseTransformCommand(command, transform));
          }
        }
        buffer.append("1 0 0 1 ").append(f2s(-convertX(0.0d)))
          .append(' ').append(f2s(-convertY(0.0d))).append(" cm")
          .append("\r\n");
      }
    }
    return buffer.toString();
  }

    /**
     * For url(#id), substring(5, length-1) drops the five characters "url(#" and the final ")" to
     * form "/id", which is recorded as a pattern. If the sub-shading table lists "/id" with count
     * n, _shadingCommand becomes "/id sh /id_2 sh ... /id_n sh Q q" and only a line break is
     * returned. Otherwise "/Pattern cs /id scn" is returned. Any other value is converted as a
     * color.
     */
    private final String getPatternString(String pattern)
    {


      StringBuffer buffer = new StringBuffer();
      if(pattern.startsWith("url(#") && pattern.endsWith(")"))
      {
        String patternName =
          new StringBuffer("/").append(pattern.substring(5,pattern.length() - 1)
                                   .trim()).toString();
        // Cache the pattern
        this._patterns.addElement(patternName);
        buffer.append("\r\n");
        Hashtable subShading =
          (Hashtable)_ctx.getContext(SVGContext.CONTEXT_SUB_SHADINGS);         
        // The table must already be stored under CONTEXT_SUB_SHADINGS, because a null there fails
        // on containsKey.
        if(subShading.containsKey(patternName))
        {
          StringBuffer subShandingBuffer = new StringBuffer(50);
          int count = ((Integer)subShading.get(patternName)).intValue();
          subShandingBuffer.append(patternName)
                           .append(" sh ");
          _shadings.addElement(patternName);
          // Starts at 1 because the base name covers the first shading. For example, count 3 for
          // /g adds /g_2 and /g_3.
          for(int i=1;i < count ;i++)
          {
            String so = new StringBuffer(patternName).append("_")
                                                  .append(i+1).toString();
            subShandingBuffer.append(so)
                             .append(" sh ");
            _shadings.addElement(so);
          }                  
          subShandingBuffer.append("Q q");  
          _shadingCommand = subShandingBuffer.toString();
        }
        else
          buffer.append("/Pattern cs ").append(patternName)
            .append(" scn").append("\r\n");
      }
      else
        return new Color(pattern).toString();
      return buffer.toString();
    }

  /**
   * The stroke part writes the width scaled by parseDoubleRX as w, the color as RG, then the dash
   * array with each entry scaled, ending in "0 d". A stroked shape therefore needs a non-null
   * stroke-dasharray for the StringTokenizer. For the fill, url() fills go through
   * getPatternString and other fills set rg. When fill is none, the stroke color is also set as
   * the non-stroking rg color.
   */
  protected String getColorCommand()
  {
    StringBuffer buffer = new StringBuffer(100);
    if (!"none".equals(getStroke()))
    {
      buffer.append(parseDoubleRX(getStrokeWidth()))
        .append(" w ");
      buffer.append(new Color(getStroke()))
        .append(" RG ");
      buffer.append('[');
      StringTokenizer tokenizer =
          new StringTokenizer(getStrokeDasharray(), ", ");
      while (tokenizer.hasMoreTokens())
        buffer.append(parseDoubleRX(tokenizer.nextToken()))
          .append(' ');
      buffer.append("] 0 d ");
    }
    String fill = getFill();
    if (!"none".equals(fill))
    {
      /** This will process the pattern command **/
      if(fill.trim().startsWith("url("))
      {
        buffer.append(this.getPatternString(fill));
      }
      else
        buffer.append(new Color(fill))
              .append(" rg").append("\r\n");
    }
    else
      if (!"none".equals(getStroke()))
        buffer.append(new Color(getStroke()))
          .append(" rg").append("\r\n");

    return buffer.toString();
  }

  /**
   * Maps butt/round/square to cap codes 0/1/2 and miter/round/bevel to join codes 0/1/2, ignoring
   * case. Unknown or absent values write nothing. A line break follows only the join, so a round
   * cap with no join writes "1 J" alone.
   */
  protected String getStrokeShapeCommand()
  {
    //Stroke-shape command string.
    StringBuffer buffer = new StringBuffer(10);
    int lineCap = -1;
    int lineJoin = -1;
    String type = getStrokeLinecap();
    String type2 = getStrokeLinejoin();
    if ("butt".equalsIgnoreCase(type))
      lineCap = 0;
    else
    if ("round".equalsIgnoreCase(type))
      lineCap = 1;
    else
    if ("square".equalsIgnoreCase(type))
      lineCap = 2;
    if (lineCap >= 0)
      buffer.append(String.valueOf(lineCap)).append(" J");
    if ("miter".equalsIgnoreCase(type2))
      lineJoin = 0;
    else
    if ("round".equalsIgnoreCase(type2))
      lineJoin = 1;
    else
    if ("bevel".equalsIgnoreCase(type2))
      lineJoin = 2;
    if (lineJoin >= 0)
    {
      if (lineCap >= 0)
        buffer.append(' ');
      buffer.append((String.valueOf(lineJoin))).append(" j").append("\r\n");
    }
    return buffer.toString();
  }

  /**
   * Builds one PDF matrix [a b c d e f] from a single SVG transform. An unknown name or an
   * unaccepted argument count leaves flag false and returns an empty string. Translations and
   * rotation origins are scaled with parseDoubleRX/RY, while scale factors and angles are parsed
   * without units.
   */
  protected String parseTransformCommand(String command, String transform)
  {
    StringTokenizer tokenizer = new StringTokenizer(transform, ", ");
    String[] values = new String[tokenizer.countTokens()];
    // count
    int count = 0;
    int valueCount = values.length;
    boolean flag = false;
    boolean useOrigin = false;
    double a = 0.0d;
    double b = 0.0d;
    double c = 0.0d;
    double d = 0.0d;
    double e = 0.0d;
    double f = 0.0d;
    /** For rotate method only **/
    double originX = 0.0;
    double originY = 0.0;
    while (tokenizer.hasMoreTokens())
      values[count++] = tokenizer.nextToken();
    if (command.equalsIgnoreCase("matrix"))
    {
      if (valueCount == 6)
      {
        a = SVGObject.parseDouble(values[0]);
        b = SVGObject.parseDouble(values[1]);
        c = SVGObject.parseDouble(values[2]);
        d = SVGObject.parseDouble(values[3]);
        e = parseDoubleRX(values[4]);
        f = parseDoubleRY(values[5]);
        // Negating b, c and f conjugates the matrix by a mirror of the y axis, matching the
        // flipped y coordinates.
        if (_translateY)
        {
          c = -c;
          b = -b;
          f = -f;
        }
        flag = true;
      }
    }
    else
      if (command.equalsIgnoreCase("translate"))
      {
        if (valueCount == 1 || valueCount == 2)
        {
          a = 1.0d;
          b = 0.0d;
          c = 0.0d;
          d = 1.0d;
          e = parseDoubleRX(values[0]);
          if (valueCount == 2)
          {
            f = parseDoubleRY(values[1]);
            if (_translateY)
              f = -f;
          }
          else
            f = 0.0d;
          flag = true;
        }
      }
      else
        if (command.equalsIgnoreCase("scale"))
        {
          if (valueCount == 1 || valueCount == 2)
          {
            a = SVGObject.parseDouble(values[0]);
            b = 0.0d;
            c = 0.0d;
            if (valueCount == 2)
              d = SVGObject.parseDouble(values[1]);
            else
              d = a;
            e = 0.0d;
            f = 0.0d;
            flag = true;
          }
        }
        else
          if (command.equalsIgnoreCase("rotate"))
          {
            if (valueCount == 1 || valueCount == 3)
            {
              // The angle is negated when converted to radians. For example, rotate(90) gives
              // r=-PI/2, a≈0, b=-1, c=1 and d≈0.
              double r =
                -Math.PI / 180 * SVGObject.parseDouble(values[0]);
              a = Math.cos(r);
              b = Math.sin(r);
              c = -b;
              d = a;
              e = 0.0d;
              f = 0.0d;
              // With one value the origin stays (0,0). With three, cx and cy become the origin,
              // and the matrix is wrapped below in a translate there and a translate back.
              if (valueCount == 3)
              {
                originX = parseDoubleRX(values[1]);
                originY = parseDoubleRY(values[2]);
              }
              if (_translateY)
                originY = -originY;
              flag = true;
              useOrigin = true;
            }
          }
          else
            if (command.equalsIgnoreCase("skewx"))
            {
              if (valueCount == 1)
              {
                a = 1.0d;
                b = 0.0d;
                c = Math.tan(-Math.PI / 180 * SVGObject.parseDouble(values[0]));
                d = 1.0d;
                e = 0.0d;
                f = 0.0d;
                flag = true;
              }
            }
            else
              if (command.equalsIgnoreCase("skewy"))
              {
                if (valueCount == 1)
                {
                  a = 1.0d;
                  b = Math.tan(-Math.PI / 180 * SVGObject.parseDouble(values[0]));
                  c = 0.0d;
                  d = 1.0d;
                  e = 0.0d;
                  f = 0.0d;
                  flag = true;
                }
              }
    /**
     * Emit the parsed matrix as a cm operator, rotating around the
     * origin point if one is given. The matrix looks like this
     * [a c e]
     * [b d f]
     * [0 0 1]
     **/
    StringBuffer buffer = new StringBuffer(100);
    if (flag)
    {
      /** Scale the skew terms by the axis ratios **/
      double newC =
        c * (super._ratiox / super._ratioy);
      double newB =
        b * (super._ratioy / super._ratiox);
      if (useOrigin)
      {
        buffer.append("1 0 0 1 ")
          .append(f2s(originX))
          .append(' ')
          .append(f2s(originY))
          .append(" cm ")
          .append("\r\n");
      }

      buffer.append(f2s(a))
        .append(' ')
        .append(f2s(newB))
        .append(' ')
        .append(f2s(newC))
        .append(' ')
        .append(f2s(d))
        .append(' ')
        .append(f2s(e))
        .append(' ')
        .append(f2s(f))
        .append(" cm")
        .append("\r\n");

      if (useOrigin)
      {
        buffer.append("1 0 0 1 ")
          .append(f2s(-originX))
          .append(' ')
          .append(f2s(-originY))
          .append(" cm ")
          .append("\r\n");
      }

    }
    return buffer.toString();
  }

  public static String f2s(double value)
  {
    // Truncates toward zero at five decimals by multiplying, casting to int and dividing. 1.234567
    // becomes 1.23456, and -1.234567 becomes -1.23456.
    int temp = (int) (value * 100000);
    value = temp / 100000.00d;
    return Double.toString(value);
  }

  /**
  * Returns the PDF drawing commands, or an empty string when hidden.
  */
  public String getTranscodedString()
  {
    // Only the exact value "hidden" suppresses output. Null or any other visibility is transcoded.
    if (!"hidden".equals(getVisibility()))
    {
      appendTranscodedString();
      return _cmd.toString();
    }
    return "";
  }


  public Object getTranscodedObject()
  {
    PDFDrawingString obj = new PDFDrawingString(getTranscodedString());
    String opacity = getOpacity();
    // A non-numeric opacity string makes Float.valueOf throw NumberFormatException.
    if(opacity !=null)
      obj.setOpacity(1.0f,Float.valueOf(opacity));
    // The names gathered during getTranscodedString are registered as resources here, which is why
    // the string is built first on the line above.
    obj.setPatternResource(_patterns);
    obj.setShadingResource(_shadings);    
    return obj;
  }  

  /**
   * Colors and line style are written before the transform cm operators. Subclasses append their
   * path after calling this.
   */
  protected void appendTranscodedString()
  {
    _cmd.append(getColorCommand());
    _cmd.append(getStrokeShapeCommand());
    _cmd.append(getTransformCommand());
  }

  public void parseText(String text)
  {
  }


  public String getCordString(SVGCoordinate cord)
  {

    StringBuffer buffer = new StringBuffer(20);
    // Reads the position through getActualX/Y, converts it to page coordinates with convertX/Y,
    // then truncates it with f2s.
    buffer.append(f2s(convertX(cord.getActualX()))).append(' ');
    buffer.append(f2s(convertY(cord.getActualY())));
    return buffer.toString();
  }

  //------- Protected Stuff Process----------//
  protected void doAttributeListProcess()
  {
    return;
  }

}
