package oracle.apps.xdo.template.eft.func;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLProcessor;

import org.w3c.dom.Element;

/**
 * Test fixture: runs generated named templates on XML data. The stylesheet binds the xdoxslt
 * prefix to the few run-time functions below (the library's own run-time functions are not part
 * of these tests) and passes a map as $_XDOCTX.
 */
public class XSLRunner
{
  public static String set_variable(Map ctx, String name, Object value)
  {
    if (value instanceof org.w3c.dom.Node)
    {
      value = ((org.w3c.dom.Node)value).getTextContent();
    }
    ctx.put(name, value instanceof Double && ((Double)value).doubleValue() ==
            Math.rint(((Double)value).doubleValue()) && !((Double)value).isInfinite()
            ? String.valueOf(((Double)value).longValue()) : String.valueOf(value));
    return "";
  }

  public static String get_variable(Map ctx, String name)
  {
    Object v = ctx.get(name);
    return v == null ? "" : v.toString();
  }

  public static String lpad(String s, double n, String c)
  {
    return pad(s, (int)n, c, true);
  }

  public static String rpad(String s, double n, String c)
  {
    return pad(s, (int)n, c, false);
  }

  public static String to_number(String s)
  {
    return s.trim();
  }

  public static double integer_part(double d)
  {
    return d < 0 ? Math.ceil(d) : Math.floor(d);
  }

  public static String replace(String s, String from, String to)
  {
    return oracle.apps.xdo.template.rtf.XSLTFunctions.replace(s, from, to);
  }

  private static String pad(String s, int n, String c, boolean left)
  {
    if (s.length() >= n)
    {
      return s.substring(0, n);
    }
    StringBuffer sb = new StringBuffer();
    while (sb.length() + s.length() < n)
    {
      sb.append(c);
    }
    return left ? sb + s : s + sb;
  }

  /** A stylesheet document whose root declares the prefixes the generated XSL uses. */
  public static XMLDocument newStylesheet()
  {
    XMLDocument doc = new XMLDocument();
    Element root = XSLFunction.createXSLElement(doc, "stylesheet");
    root.setAttribute("xmlns:xsl", "http://www.w3.org/1999/XSL/Transform");
    root.setAttribute("xmlns:xdoxslt",
                      "http://www.oracle.com/XSL/Transform/java/" + XSLRunner.class.getName());
    root.setAttribute("version", "2.0");
    doc.appendChild(root);
    XSLFunction.appendParam(doc, root, "_XDOCTX");
    return doc;
  }

  public static String questionMark(double n)
  {
    return "?";
  }

  /**
   * Adds a main template that calls the templates in order on the document element of xml, runs
   * the stylesheet with the context variables ctx and returns them.
   */
  public static Map run(XMLDocument doc, Map ctx, String xml, String... templateNames)
    throws Exception
  {
    Element root = doc.getDocumentElement();
    Element main = XSLFunction.createXSLElement(doc, "template");
    main.setAttribute("match", "/*");
    root.appendChild(main);
    for (String name : templateNames)
    {
      XSLFunction.appendCall(doc, main, name);
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    doc.print(pw);
    pw.flush();
    XSLProcessor proc = new XSLProcessor();
    proc.setParam("_XDOCTX", ctx);
    proc.processXSL(new StreamSource(new StringReader(sw.toString())),
                    new StreamSource(new StringReader(xml)), new ByteArrayOutputStream());
    return ctx;
  }
}
