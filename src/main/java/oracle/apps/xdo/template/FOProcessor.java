package oracle.apps.xdo.template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;
import oracle.apps.xdo.common.xml.XSLTWrapper;
import oracle.apps.xdo.template.fo.FOProcessingEngine;
import oracle.apps.xdo.template.rtf.xliff.XLIFFUtil;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Main class for generating documents from XML data and an XSL stylesheet
 * that produces XSL-FO, or from XSL-FO alone. The XSL-FO is formatted by
 * FOProcessingEngine into PDF, RTF, HTML or Excel (HTML), or written out as
 * it is (FORMAT_FO).
 * <br>Several templates and data documents make one output: each data is
 * transformed with its template (one template serves every data, one data
 * serves every template), and the resulting XSL-FO documents are merged,
 * their page sequences in order.
 */
public class FOProcessor
{
  /** Version Control ID */
  public static final String RCS_ID = "$Header$";

  /**
   * Version Control ID registration result.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template" );

  /** Output formats; the first five are the FO engine's own numbers. */
  public static final byte FORMAT_AWT   = FOProcessingEngine.FORMAT_AWT;
  public static final byte FORMAT_PDF   = FOProcessingEngine.FORMAT_PDF;
  public static final byte FORMAT_RTF   = FOProcessingEngine.FORMAT_RTF;
  public static final byte FORMAT_HTML  = FOProcessingEngine.FORMAT_HTML;
  public static final byte FORMAT_UIX   = FOProcessingEngine.FORMAT_UIX;
  public static final byte FORMAT_EXCEL = FOProcessingEngine.FORMAT_EXCEL;
  /** The XSL-FO itself is written to the output, unformatted. */
  public static final byte FORMAT_FO    = 19;

  private static final String FO_NAMESPACE = "http://www.w3.org/1999/XSL/Format";

  /**
   * Inputs as handed over: InputStream or Reader objects. They are read once, when generate runs.
   */
  private Object[]            mTemplates;
  private Object[]            mData;
  private InputStream[]       mXLIFFs;
  private OutputStream        mOutput;
  /** True when the output stream was opened here from a file name, so generate closes it. */
  private boolean             mOwnOutput;
  private byte                mFormat = FORMAT_PDF;
  private String              mLocale = LocaleUtil.getDefaultLocaleString();
  private PropertyManager     mPropertyManager;

  {
    mPropertyManager = new PropertyManager();
  }

  /**
   * Default constructor. It installs the library's URL protocols, so that a stylesheet can import
   * RTF sub-templates (rtf2xsl: URLs).
   */
  public FOProcessor()
  {
    XDOStreamHandlerFactory.registerNewProtocols();
  }

  /**
   * Sets the XML data stream.
   */
  public void setData(InputStream data)
  {
    mData = new Object[] {data};
  }

  /**
   * Sets the XML data reader.
   */
  public void setData(Reader data)
  {
    mData = new Object[] {data};
  }

  /**
   * Sets the XML data file.
   */
  public void setData(String dataFile)
    throws IOException
  {
    setData(new FileInputStream(dataFile));
  }

  /**
   * Sets several XML data streams; each makes its own part of the one output.
   */
  public void setData(InputStream[] data)
  {
    mData = data;
  }

  /**
   * Sets several XML data readers; each makes its own part of the one output.
   */
  public void setData(Reader[] data)
  {
    mData = data;
  }

  /**
   * Sets the template: an XSL stylesheet producing XSL-FO, or XSL-FO when no data is set.
   */
  public void setTemplate(InputStream template)
  {
    mTemplates = new Object[] {template};
  }

  /**
   * Sets the template file.
   */
  public void setTemplate(String templateFile)
    throws IOException
  {
    setTemplate(new FileInputStream(templateFile));
  }

  /**
   * Sets several templates; each makes its own part of the one output.
   */
  public void setTemplate(InputStream[] templates)
  {
    mTemplates = templates;
  }

  /**
   * Sets the XLIFF translations, one per template in the same order (null for none).
   */
  public void setXLIFF(InputStream[] xliffs)
  {
    mXLIFFs = xliffs;
  }

  /**
   * Sets the XLIFF translation of the template.
   */
  public void setXLIFF(InputStream xliff)
  {
    mXLIFFs = new InputStream[] {xliff};
  }

  /**
   * Sets the output stream. It is flushed, not closed, by generate.
   */
  public void setOutput(OutputStream out)
  {
    mOutput = out;
    mOwnOutput = false;
  }

  /**
   * Sets the output file.
   */
  public void setOutput(String outFile)
    throws IOException
  {
    mOutput = new FileOutputStream(outFile);
    mOwnOutput = true;
  }

  /**
   * Sets the output format: FORMAT_PDF (the default), FORMAT_RTF, FORMAT_HTML, FORMAT_EXCEL or
   * FORMAT_FO. Returns false, keeping the format set before, for a number that is none of them.
   */
  public boolean setOutputFormat(byte format)
  {
    switch (format)
    {
      case FORMAT_AWT:
      case FORMAT_PDF:
      case FORMAT_RTF:
      case FORMAT_HTML:
      case FORMAT_EXCEL:
      case FORMAT_FO:
        mFormat = format;
        return true;
      default:
        Logger.log(this, "Unknown output format " + format + " is ignored.", 5);
        return false;
    }
  }

  /**
   * Sets the locale (e.g. "en-US"), used for the XLIFF language, the XSLT parameter _XDOLOCALE
   * and the formatting. Set it before setConfig so that config files are read for it.
   */
  public void setLocale(String locale)
  {
    mLocale = locale;
    mPropertyManager.setLocale(locale);
  }

  /**
   * Sets the user config data.
   */
  public void setConfig(Properties props)
  {
    mPropertyManager.setConfig(props);
  }

  /**
   * Sets the user config data.
   */
  public void setConfig(InputStream configStream)
  {
    mPropertyManager.setConfig(configStream);
  }

  /**
   * Sets the user config file.
   */
  public void setConfig(String configFile)
  {
    mPropertyManager.setConfig(configFile);
  }

  /**
   * Transforms each data with its template, merges the XSL-FO documents and writes the output.
   */
  public void generate()
    throws XDOException
  {
    if (mTemplates == null || mTemplates.length == 0)
      throw new XDOException("No template is set.");
    if (mOutput == null)
      throw new XDOException("No output is set.");

    int count = mTemplates.length;
    if (mData != null)
    {
      // One template serves every data and one data every template; otherwise they go in pairs.
      if (mData.length == 0)
        throw new XDOException("No data is set.");
      if (count == 1)
        count = mData.length;
      else if (mData.length != 1 && mData.length != count)
        throw new XDOException("The numbers of templates (" + mTemplates.length +
                               ") and data (" + mData.length + ") do not match.");
    }

    try
    {
      Properties props = mPropertyManager.getRuntimeProperties();
      Object[] templates = readAll(mTemplates);
      Object[] data = (mData != null) ? readAll(mData) : null;
      applyXLIFFs(templates);

      Vector foDocs = new Vector(count);
      for (int i = 0; i < count; i++)
      {
        Object template = templates[templates.length == 1 ? 0 : i];
        if (data == null)
        {
          foDocs.addElement(template);
          continue;
        }
        Object xml = data[data.length == 1 ? 0 : i];
        ByteArrayOutputStream fo = new ByteArrayOutputStream(8192);
        XSLTWrapper xslt = new XSLTWrapper(props);
        if (xml instanceof char[])
        {
          if (template instanceof char[])
            xslt.transform(new CharArrayReader((char[]) xml),
                           new CharArrayReader((char[]) template), fo);
          else
            xslt.transform(new CharArrayReader((char[]) xml),
                           new ByteArrayInputStream((byte[]) template), fo);
        }
        else if (template instanceof char[])
          xslt.transform(new ByteArrayInputStream((byte[]) xml),
                         new CharArrayReader((char[]) template), fo);
        else
          xslt.transform(new ByteArrayInputStream((byte[]) xml),
                         new ByteArrayInputStream((byte[]) template), fo);
        foDocs.addElement(fo.toByteArray());
      }

      Object fo = (foDocs.size() == 1) ? foDocs.elementAt(0) : mergeFO(foDocs, props);

      if (mFormat == FORMAT_FO)
      {
        if (fo instanceof char[])
          mOutput.write(new String((char[]) fo).getBytes("UTF-8"));
        else
          mOutput.write((byte[]) fo);
      }
      else
      {
        FOProcessingEngine engine = new FOProcessingEngine();
        engine.setProperties(props);
        engine.setOutputFormat(mFormat);
        engine.setLocale(mLocale);
        if (fo instanceof char[])
          engine.setXSLFO(new CharArrayReader((char[]) fo));
        else
          engine.setXSLFO(new ByteArrayInputStream((byte[]) fo));
        engine.setOutput(mOutput);
        engine.process();
      }
      mOutput.flush();
    }
    catch (XDOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      Logger.log(this, e);
      throw new XDOException(e);
    }
    finally
    {
      if (mOwnOutput)
      {
        try
        {
          mOutput.close();
        }
        catch (IOException e)
        {
          Logger.log(this, e);
        }
      }
    }
  }

  /**
   * Reads each input to its end: an InputStream gives a byte[], a Reader a char[]. Inputs are
   * buffered because a template or data may serve several pairs.
   */
  private Object[] readAll(Object[] inputs)
    throws IOException
  {
    Object[] result = new Object[inputs.length];
    for (int i = 0; i < inputs.length; i++)
    {
      if (inputs[i] instanceof Reader)
      {
        Reader r = (Reader) inputs[i];
        CharArrayWriter w = new CharArrayWriter(8192);
        char[] buf = new char[8192];
        for (int n; (n = r.read(buf)) != -1; )
          w.write(buf, 0, n);
        r.close();
        result[i] = w.toCharArray();
      }
      else
      {
        InputStream in = (InputStream) inputs[i];
        result[i] = in.readAllBytes();
        in.close();
      }
    }
    return result;
  }

  /**
   * Replaces each template that has an XLIFF by its translation for this locale.
   */
  private void applyXLIFFs(Object[] templates)
    throws Exception
  {
    if (mXLIFFs == null)
      return;
    String language = LocaleUtil.getLanguage(mLocale);
    String territory = LocaleUtil.getCountry(mLocale);
    for (int i = 0; i < templates.length && i < mXLIFFs.length; i++)
    {
      if (mXLIFFs[i] == null)
        continue;
      DOMParser parser = new DOMParser();
      parser.parse(mXLIFFs[i]);
      mXLIFFs[i].close();

      InputStream template = (templates[i] instanceof char[])
        ? new ByteArrayInputStream(new String((char[]) templates[i]).getBytes("UTF-8"))
        : new ByteArrayInputStream((byte[]) templates[i]);
      ByteArrayOutputStream translated = new ByteArrayOutputStream(8192);
      XLIFFUtil.mergeTransUnits(template, XLIFFUtil.XLIFF2TransUnits(parser.getDocument()),
                                translated, language, territory);
      templates[i] = translated.toByteArray();
    }
  }

  /**
   * Merges XSL-FO documents into the first one: the page masters of the others join its
   * layout-master-set and their page sequences follow its own. With fo-merge-conflict-resolution
   * (true unless set to false), a page master name or id that an earlier document already uses
   * is renamed in the later document, along with its references, so each part keeps its own
   * layout and page-number citations; otherwise the first definition of a master name stands.
   */
  private byte[] mergeFO(Vector foDocs, Properties props)
    throws Exception
  {
    boolean resolve =
      !"false".equalsIgnoreCase(props.getProperty("fo-merge-conflict-resolution", "true"));
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);

    Document merged = null;
    Element masterSet = null;
    Element root = null;
    Hashtable masterNames = new Hashtable();
    Hashtable ids = new Hashtable();

    for (int d = 0; d < foDocs.size(); d++)
    {
      Object fo = foDocs.elementAt(d);
      Document doc = (fo instanceof char[])
        ? factory.newDocumentBuilder().parse(new org.xml.sax.InputSource(new CharArrayReader((char[]) fo)))
        : factory.newDocumentBuilder().parse(new ByteArrayInputStream((byte[]) fo));

      Hashtable masterRenames = new Hashtable();
      Hashtable idRenames = new Hashtable();
      collectNames(doc, "master-name", masterNames, resolve ? masterRenames : null, d);
      collectNames(doc, "id", ids, resolve ? idRenames : null, d);
      if (!masterRenames.isEmpty())
        renameReferences(doc.getDocumentElement(), masterRenames,
                         new String[] {"master-reference", "master-name"});
      if (!idRenames.isEmpty())
        renameReferences(doc.getDocumentElement(), idRenames,
                         new String[] {"ref-id", "internal-destination"});

      if (merged == null)
      {
        merged = doc;
        root = doc.getDocumentElement();
        masterSet = firstFOChild(root, "layout-master-set");
        continue;
      }

      NodeList children = doc.getDocumentElement().getChildNodes();
      for (int i = 0; i < children.getLength(); i++)
      {
        Node child = children.item(i);
        if (!(child instanceof Element) || !FO_NAMESPACE.equals(child.getNamespaceURI()))
          continue;
        String name = child.getLocalName();
        if ("layout-master-set".equals(name) && masterSet != null)
        {
          NodeList masters = child.getChildNodes();
          for (int j = 0; j < masters.getLength(); j++)
          {
            Node master = masters.item(j);
            if (master instanceof Element &&
                masterNames.get(((Element) master).getAttribute("master-name")) != master)
              continue;   // a name defined by an earlier document
            masterSet.appendChild(merged.importNode(master, true));
          }
        }
        else if ("page-sequence".equals(name) || "page-sequence-wrapper".equals(name))
          root.appendChild(merged.importNode(child, true));
      }
    }

    ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
    TransformerFactory.newInstance().newTransformer()
      .transform(new DOMSource(merged), new StreamResult(out));
    return out.toByteArray();
  }

  /**
   * Records each value of the defining attribute in names (value to defining element). A value
   * already recorded from an earlier document gets a new name in renames, when renames is given.
   */
  private void collectNames(Document doc, String attr, Hashtable names, Hashtable renames, int docNo)
  {
    NodeList all = doc.getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++)
    {
      Element e = (Element) all.item(i);
      if (!e.hasAttribute(attr))
        continue;
      // master-name defines only on the masters; older drafts also used it on references
      if ("master-name".equals(attr) && !"simple-page-master".equals(e.getLocalName()) &&
          !"page-sequence-master".equals(e.getLocalName()))
        continue;
      String value = e.getAttribute(attr);
      Object known = names.get(value);
      if (known != null && ((Element) known).getOwnerDocument() != doc && renames != null)
      {
        String newName = value + "_" + docNo;
        renames.put(value, newName);
        e.setAttribute(attr, newName);
        names.put(newName, e);
      }
      else if (known == null)
        names.put(value, e);
    }
  }

  /**
   * Applies renames to the referring attributes refs of e and its descendants.
   */
  private void renameReferences(Element e, Hashtable renames, String[] refs)
  {
    for (int i = 0; i < refs.length; i++)
    {
      if (e.hasAttribute(refs[i]))
      {
        boolean defining = "master-name".equals(refs[i]) &&
          ("simple-page-master".equals(e.getLocalName()) ||
           "page-sequence-master".equals(e.getLocalName()));
        String newName = (String) renames.get(e.getAttribute(refs[i]));
        if (newName != null && !defining)
          e.setAttribute(refs[i], newName);
      }
    }
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        renameReferences((Element) n, renames, refs);
  }

  private Element firstFOChild(Element parent, String localName)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && FO_NAMESPACE.equals(n.getNamespaceURI()) &&
          localName.equals(n.getLocalName()))
        return (Element) n;
    return null;
  }

  /**
   * Main method and entry point.
   * <br>java oracle.apps.xdo.template.FOProcessor [-d] [-config File] [-property Name Value]
   * [-locale Locale] [-format pdf|rtf|html|excel|fo] [-xliff File] [Data.xml...] Template Output
   * <br>With one file before the output, it is XSL-FO; with more, the last of them is the XSL
   * stylesheet and the others are data documents that all go into the one output.
   */
  public static void main(String[] args)
  {
    FOProcessor processor = new FOProcessor();
    Vector files = new Vector();
    String xliff = null;
    boolean ok = true;

    try
    {
      for (int i = 0; i < args.length; i++)
      {
        if (args[i].equals("-d") || args[i].equals("-debug"))
          Logger.setLevel(1);
        else if (args[i].equals("-config"))
          processor.setConfig(args[++i]);
        else if (args[i].equals("-property"))
        {
          Properties p = new Properties();
          p.setProperty(args[i + 1], args[i + 2]);
          processor.setConfig(p);
          i += 2;
        }
        else if (args[i].equals("-locale"))
          processor.setLocale(args[++i]);
        else if (args[i].equals("-format"))
          ok &= processor.setOutputFormat(formatByName(args[++i]));
        else if (args[i].equals("-xliff"))
          xliff = args[++i];
        else
          files.addElement(args[i]);
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      ok = false;
    }

    if (!ok || files.size() < 2)
    {
      Logger.setLevel(1);
      Logger.log("Usage: java oracle.apps.xdo.template.FOProcessor [-d] [-config File] " +
                 "[-property Name Value] [-locale Locale] [-format pdf|rtf|html|excel|fo] " +
                 "[-xliff File] [Data.xml...] Template Output", 5);
      return;
    }

    try
    {
      int n = files.size();
      if (n > 2)
      {
        InputStream[] data = new InputStream[n - 2];
        for (int i = 0; i < n - 2; i++)
          data[i] = new FileInputStream((String) files.elementAt(i));
        processor.setData(data);
      }
      processor.setTemplate((String) files.elementAt(n - 2));
      if (xliff != null)
        processor.setXLIFF(new FileInputStream(xliff));
      processor.setOutput((String) files.elementAt(n - 1));
      processor.generate();
    }
    catch (Exception e)
    {
      // Failures are only logged, as in the other processors' commands.
      Logger.log(e);
    }
  }

  /**
   * Format names of the command line; -1 for an unknown name.
   */
  private static byte formatByName(String name)
  {
    String[] names = {"awt", "pdf", "rtf", "html", "excel"};
    for (byte i = 0; i < names.length; i++)
      if (names[i].equalsIgnoreCase(name))
        return i;
    if ("fo".equalsIgnoreCase(name))
      return FORMAT_FO;
    return -1;
  }
}
