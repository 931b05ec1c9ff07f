package oracle.apps.xdo.template.rtf.img;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFXMLParser;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class RTFChartUtil implements XSLFOConstants
{
  public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/img/RTFChartUtil.java,v 1.10 2005/05/25 22:10:24 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  public static final String CHART_WIDTH = "_XDOCHARTWIDTH";
  public static final String CHART_HEIGHT = "_XDOCHARTHEIGHT";
  public static final String CHART_XML = "_XDOCHARTXML";


  public RTFChartUtil()
  {
  }


  public static final String generateChartAsBase64(String chart, int width, int height)
  {
      return generateChartAsBase64(chart, width, height, false);
  }

  /** 
  *      generate the chart image using Java Graph API
  **/
  public static final String generateChartAsBase64(String chart_xml, int width, int height, boolean fitZoom)
  {
      try
      {
          // Graph is loaded and driven only through reflection. If the class is missing or any
          // call fails, the exception is logged and null is returned.
          Class cls = Class.forName("oracle.dss.graph.Graph");
          Object graph = cls.newInstance();
          String code = null;
          Object param[] = new Object[1];
          
          // 1.  pass the chart_xml and set the required version to 1.
          param = new Object[2];
          param[0] = chart_xml;
          param[1] = new Integer(1);
          invokeMethod(graph, "setXML", param);
          
          // 2.  set the svg dimensions to width and height
          //       we need to pass this dimension in java Dimension format 
          //       hence 1st encode it into java Dimension object and then 
          //       use it for invoking a call
          param = new Object[1];
          param[0] = new Dimension(width, height);
          invokeMethod(graph, "setDefaultImageSize", param);
          // The rendered size is 1.5 times the requested size, for example 400x300 renders at
          // 600x450. addViewBox applies the same factor so the viewBox covers the whole image.
          param[0] = new Dimension((int)(width * 1.5f), (int)(height * 1.5f));
          invokeMethod(graph, "setImageSize", param);
          
          // 3. convert it into svg
          //    a. encode the out put stream to a character encoding
          //    b. set the character encoding to UTF-8 
          //       (we are sending arguments in <OutputStream, int, String> format)
          //    c. invoke exportToSVG method
          ByteArrayOutputStream outStream = new ByteArrayOutputStream(10240);
          param = new Object[3];
          param[0] = outStream;
          param[1] = new Integer(1);
          param[2] = "utf-8";
          invokeMethod(graph, "exportToSVG", param);
          
          // Decoded with the same encoding that was passed to exportToSVG.
          code = new String(outStream.toByteArray(), "utf-8");
          
          // strip down the svg and width/height
          if (fitZoom)
            code = removeSVGTag(code);
          else 
            code = addViewBox(code, width, height);
          
          // return it for use
          return code;
      }
      catch (Exception ex)
      {
        Logger.log(ex, 5);
        return null;
      }
  }


  private final static String removeSVGTag(String svg)
  {
      String svgTagStart = "<svg";
      String svgTagEnd = "</svg>";
      int index = svg.indexOf(svgTagStart);
      if (index >= 0)
        {
          int firstTagEnd = svg.indexOf(">", index+1);
          int svgEnd = svg.indexOf(svgTagEnd);
          
          // Keeps only the content between the end of the opening <svg ...> tag and "</svg>",
          // dropping the svg element itself.
          return svg.substring(firstTagEnd+1, svgEnd);
      }
      
      return svg;
  }
  
  private final static String addViewBox(String svg, int width, int height)
  {          
      int index = svg.indexOf("width=");
      if (index > 0)
        {
        // Inserts the viewBox just before the first "width=". For 400x300 this gives viewBox="0 0
        // 600.0 450.0", with float formatting. A match at position 0 is not treated as found.
        StringBuffer sb = 
          new StringBuffer(svg.length() + 20)
          .append(svg.substring(0, index))
          .append("viewBox=\"0 0 ")
          .append(width*1.5f).append(" ").append(height*1.5f)
          .append("\" stroke-width=\"0.75\" ")
          .append(svg.substring(index, svg.length()));
      
        return sb.toString();
      }
      
      return svg;
  }
  
  private final static Object invokeMethod(Object obj, String methodName, Object[] args) 
  throws Exception
  {
      // construct a class other than int case
      Class clsArray[] = new Class[args.length];
      // Integer arguments map to primitive int and OutputStream subclasses to OutputStream. This
      // lets getMethod find signatures such as exportToSVG(OutputStream, int, String). Any other
      // argument must match the parameter's exact runtime class.
      for(int i=0; i<args.length; i++)
        {
          if (args[i] instanceof Integer) 
           clsArray[i] = Integer.TYPE;
          else if (args[i] instanceof OutputStream)
            clsArray[i] = Class.forName("java.io.OutputStream");
          else
            clsArray[i] = args[i].getClass();
      }
      
      // invoke method 
      Method chartXML = obj.getClass().getMethod(methodName, clsArray);
      
      return chartXML.invoke(obj, args);
  }
  
  /**
  *      Generate a chart by calling the XSLT function xdoxslt:chart_svg.  The 
  *      chart data is passed in through an xsl:variable.  
  *      When toGroup flag is true, return a g element as an anchor of chart 
  *      elements.
  **/
  public static final Element createChartCall(XMLDocument doc, Element parentNode, String chart, int width, int height, boolean toGroup)
  {
      String sWidth = String.valueOf(width);
      String sHeight = String.valueOf(height);  
      
      // 1. Create object anchor
      Element objAnchor;
      
      // 2. Create value-of for calling xdoxslt:chart_svg
      Element valueOf = FOTemplate.createXSLElement(doc, "value-of");
      // $_XDOCHARTXML must equal CHART_XML, the variable created below. The last argument is 1
      // when the chart goes into a g element and 0 otherwise.
      valueOf.setAttribute("select", 
                          "xdoxslt:chart_svg($_XDOCHARTXML,"
                          + width + ","
                          + height
                          + (toGroup ? ", 1" : ", 0" )
                          + ")");
      
      if (toGroup)
      {
          // 2. If toGroup, create g node as anchor
          objAnchor = FOTemplate.createNullElement(doc, "g");
      }
      else
      {
          // 2. Create instream-foreign
          objAnchor = FOTemplate.createFOElement(doc, "instream-foreign-object");
          // Width and height are given in pixels, matching the size passed to chart_svg.
          objAnchor.setAttribute("content-type", "image/svg+xml");
          objAnchor.setAttribute("width", sWidth + "px");
          objAnchor.setAttribute("height", sHeight + "px");
          objAnchor.setAttribute("xdofo:alt", "A chart");
      }
      
      parentNode.appendChild(objAnchor);
  
      // 3. Create the xsl variable holding the chart XML
      Element chartXML = createVariable(doc, objAnchor, CHART_XML, null);      
      
      //      parse the chart XML into the xsl:variable
      new RTFXMLParser(chartXML).parse(chart);
      
      // The value-of is appended after the variable so that the variable precedes its use and is
      // in scope for this sibling.
      objAnchor.appendChild(valueOf);
      
      return objAnchor;
  }
  
  
  protected static final Element createVariable(XMLDocument doc, 
                                                Element ctlNode, 
                                                String name, 
                                                String value)
  {
      Element xslVar = FOTemplate.createXSLElement(doc, "variable");
      xslVar.setAttribute("name", name);
      
      // With a value, the variable selects it as a string literal. With null, the variable's value
      // comes from its child content, here the parsed chart XML.
      if (value != null)
        xslVar.setAttribute("select", "string('" + value + "')");
      
      ctlNode.appendChild(xslVar);
      
      return xslVar;
  }

}
