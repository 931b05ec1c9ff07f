/*
 * Stand-in for the XML parser's XSLT processor (oracle.xml.parser.v2): runs a stylesheet on
 * Saxon-HE (XSLT 1.0 stylesheets run in backwards-compatible mode; 2.0 ones such as
 * xsl:for-each-group run as well). Stylesheets may call Java through the namespaces
 * http://www.oracle.com/XSL/Transform/java/<class> (see JavaExtensions). The result is written
 * as the stylesheet's xsl:output asks.
 */
package oracle.xml.parser.v2;

import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import net.sf.saxon.s9api.DocumentBuilder;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.WhitespaceStrippingPolicy;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.XsltCompiler;
import net.sf.saxon.s9api.Xslt30Transformer;

public class XSLProcessor
{
  private static Processor sProcessor;

  protected Map mParams = new HashMap();
  protected boolean mStripWhitespace = false;

  public XSLProcessor()
  {
  }

  private static synchronized Processor processor()
  {
    if (sProcessor == null)
    {
      sProcessor = new Processor(JavaExtensions.newConfiguration());
    }
    return sProcessor;
  }

  /**
   * Sets the stylesheet parameter name (a global xsl:param). A String is an XPath expression,
   * evaluated when the stylesheet runs (a literal string is quoted: "'en-US'"); a Number or
   * Boolean is passed as that XPath value, a DOM node as a node, and any other object as a Java
   * object that extension functions receive.
   */
  public void setParam(String name, Object value)
  {
    mParams.put(name, value);
  }

  public void resetParams()
  {
    mParams.clear();
  }

  /** true: text nodes of the input made only of whitespace are dropped before the transform. */
  public void setStripWhitespace(boolean strip)
  {
    mStripWhitespace = strip;
  }

  /**
   * Applies the stylesheet to the XML and writes the result to out. A stylesheet without a system
   * id resolves relative imports against the working directory.
   */
  public void processXSL(Source stylesheet, Source xml, OutputStream out)
    throws TransformerException
  {
    Processor proc = processor();
    try
    {
      if (stylesheet.getSystemId() == null)
      {
        stylesheet.setSystemId(new File(".").getAbsoluteFile().toURI().toString());
      }
      XsltCompiler compiler = proc.newXsltCompiler();
      Xslt30Transformer transformer = compiler.compile(stylesheet).load30();

      Map params = new HashMap();
      for (Iterator it = mParams.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry)it.next();
        Object value = e.getValue();
        params.put(new QName((String)e.getKey()), value instanceof String
                   ? proc.newXPathCompiler().evaluate((String)value, null)
                   : XdmValue.wrap(JavaExtensions.toXPath(value,
                                                          proc.getUnderlyingConfiguration())));
      }
      transformer.setStylesheetParameters(params);

      if (mStripWhitespace)
      {
        DocumentBuilder builder = proc.newDocumentBuilder();
        builder.setWhitespaceStrippingPolicy(WhitespaceStrippingPolicy.ALL);
        XdmNode doc = builder.build(xml);
        transformer.setGlobalContextItem(doc);
        transformer.applyTemplates(doc, transformer.newSerializer(out));
      }
      else
      {
        transformer.transform(xml, transformer.newSerializer(out));
      }
    }
    catch (SaxonApiException e)
    {
      throw new TransformerException(e.getMessage(), e);
    }
  }
}
