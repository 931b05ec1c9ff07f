package oracle.apps.xdo.oa.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.oa.schema.server.TypeDefinitions;
import oracle.apps.xdo.template.EFTProcessor;
import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.RTFProcessor;

/**
 * Runs the core processors for the host-side code: turns an RTF template into XSL-FO (and its
 * translation units), an eText RTF template into its XSL, builds locale strings, tells the type
 * of a stored file from its first bytes and writes a document that reports an exception.
 */
public class CoreHelper implements TypeDefinitions
{
  public static final String RCS_ID = "$Header: CoreHelper.java 115.0 2004/11/30 18:20:11 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  /**
   * Output type codes of TemplateHelper.processTemplate that the FO processor can write, with
   * the FO processor format of the same number (PDF_45 is written as PDF).
   */
  private static final byte OUTPUT_TYPE_PDF_45 = 0;
  private static final byte OUTPUT_TYPE_PDF    = 1;
  private static final byte OUTPUT_TYPE_RTF    = 2;
  private static final byte OUTPUT_TYPE_HTML   = 3;
  private static final byte OUTPUT_TYPE_EXCEL  = 4;
  private static final byte OUTPUT_TYPE_XML    = 16;
  private static final byte OUTPUT_TYPE_FO     = 19;

  private static final String XSLT_NAMESPACE   = "http://www.w3.org/1999/XSL/Transform";
  private static final String FO_NAMESPACE     = "http://www.w3.org/1999/XSL/Format";
  private static final String SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

  /**
   * The style sheet of the exception document: the message in bold, then the stack trace in a
   * fixed-width font, one block per line of it.
   */
  private static final String EXCEPTION_XSL =
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"" + XSLT_NAMESPACE + "\" " +
    "xmlns:fo=\"" + FO_NAMESPACE + "\">\n" +
    "<xsl:template match=\"/\">\n" +
    "<fo:root>\n" +
    "<fo:layout-master-set>\n" +
    "<fo:simple-page-master master-name=\"page\" page-width=\"8.5in\" page-height=\"11in\" " +
    "margin-top=\"0.5in\" margin-bottom=\"0.5in\" margin-left=\"0.5in\" margin-right=\"0.5in\">\n" +
    "<fo:region-body/>\n" +
    "</fo:simple-page-master>\n" +
    "</fo:layout-master-set>\n" +
    "<fo:page-sequence master-reference=\"page\">\n" +
    "<fo:flow flow-name=\"xsl-region-body\">\n" +
    "<fo:block font-family=\"Helvetica\" font-size=\"12pt\" font-weight=\"bold\" " +
    "space-after=\"6pt\"><xsl:value-of select=\"/EXCEPTION/MESSAGE\"/></fo:block>\n" +
    "<xsl:for-each select=\"/EXCEPTION/TRACE/LINE\">\n" +
    "<fo:block font-family=\"Courier\" font-size=\"8pt\"><xsl:value-of select=\".\"/></fo:block>\n" +
    "</xsl:for-each>\n" +
    "</fo:flow>\n" +
    "</fo:page-sequence>\n" +
    "</fo:root>\n" +
    "</xsl:template>\n" +
    "</xsl:stylesheet>\n";

  // private constructor
  private CoreHelper()
  {
  }

  /**
   * Parses an RTF template into XSL-FO.
   *
   * @param pRTF             the RTF template
   * @param pAppName         application short name of the template (for the log)
   * @param pTemplateCode    template code (for the log)
   * @param pLanguage        language of the template, or null for the parser's default locale
   * @param pTerritory       territory of the template
   * @param pExtractAttrSets whether the parser may gather the formatting attributes into
   *                         attribute sets. Callers pass false for a template whose dependency
   *                         flag is C (a sub-template): its XSL is imported into other
   *                         templates, where attribute sets of the same name would clash, so its
   *                         attributes are kept on the elements. With true the parser decides as
   *                         configured (rtf-extract-attribute-sets, else automatically).
   * @param pExtractXLIFF    whether to gather the translation units as well
   * @return element 0: an InputStream of the XSL-FO; element 1 (only when pExtractXLIFF): a
   *         Hashtable of the translation units by unit id
   */
  public static Vector runRtfParser(InputStream pRTF,
                                    String pAppName,
                                    String pTemplateCode,
                                    String pLanguage,
                                    String pTerritory,
                                    boolean pExtractAttrSets,
                                    boolean pExtractXLIFF)
    throws XDOException, IOException, SQLException
  {
    Logger.log("CoreHelper.runRtfParser(): parsing the RTF template " + pAppName + "." +
               pTemplateCode + " (attribute sets: " + pExtractAttrSets + ", XLIFF: " +
               pExtractXLIFF + ")", 1);

    ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
    RTFProcessor rtfp = new RTFProcessor(pRTF);
    rtfp.setOutput(out);
    rtfp.setExtractXLIFF(pExtractXLIFF);
    if (!pExtractAttrSets)
    {
      rtfp.setExtractAttributeSet(RTFProcessor.EXTRACT_DISABLE);
    }
    if (pLanguage != null)
    {
      rtfp.setLocale(createLocaleString(pLanguage, pTerritory));
    }
    rtfp.process();

    Vector result = new Vector(2);
    result.addElement(new ByteArrayInputStream(out.toByteArray()));
    if (pExtractXLIFF)
    {
      Hashtable units = rtfp.getTransUnits();
      result.addElement((units != null) ? units : new Hashtable());
    }
    return result;
  }

  /**
   * Turns an eText RTF template into its XSL.
   *
   * @param pRTF    the eText template
   * @param pConfig configuration properties, or null
   * @return the XSL
   */
  public static InputStream runEFTProcessor(InputStream pRTF, Properties pConfig)
    throws XDOException, IOException, SQLException
  {
    Logger.log("CoreHelper.runEFTProcessor(): parsing the eText template", 1);

    ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
    EFTProcessor eftp = new EFTProcessor(pRTF);
    eftp.setOutput(out);
    if (pConfig != null)
    {
      eftp.setConfig(pConfig);
    }
    eftp.process();
    return new ByteArrayInputStream(out.toByteArray());
  }

  /**
   * Locale string of a stored language and territory: "ll-TT", or "ll" when the territory is
   * null or 00 (any territory). A null or 00 language (any language) gives the default locale.
   */
  public static String createLocaleString(String pLanguage, String pTerritory)
  {
    if (pLanguage == null || LANGUAGE_INDEPENDENT.equals(pLanguage))
    {
      return LocaleUtil.getDefaultLocaleString();
    }
    if (pTerritory == null || TERRITORY_INDEPENDENT.equals(pTerritory))
    {
      return pLanguage.toLowerCase();
    }
    return pLanguage.toLowerCase() + "-" + pTerritory.toUpperCase();
  }

  /**
   * Tells the XDO_FILE_TYPE of a file from its first bytes (up to 300; the rest may be zero):
   * PDF, RTF, XLS (an OLE2 compound file), and for XML by its root element and namespaces
   * XSL-FO (a style sheet making formatting objects, or a formatting-object document), XSL-HTML,
   * XSL-TEXT or XSL-XML (a style sheet by its output method), XSD, or XML. Anything else is
   * unknown.
   */
  public static String detectFileType(byte[] pHead) throws IOException
  {
    if (pHead == null)
    {
      return XDO_FILE_TYPE_UNKNOWN;
    }
    int len = pHead.length;
    while (len > 0 && pHead[len - 1] == 0)
    {
      len--;
    }

    // OLE2 compound document signature
    if (len >= 8 && (pHead[0] & 0xff) == 0xd0 && (pHead[1] & 0xff) == 0xcf &&
        (pHead[2] & 0xff) == 0x11 && (pHead[3] & 0xff) == 0xe0 &&
        (pHead[4] & 0xff) == 0xa1 && (pHead[5] & 0xff) == 0xb1 &&
        (pHead[6] & 0xff) == 0x1a && (pHead[7] & 0xff) == 0xe1)
    {
      return XDO_FILE_TYPE_XLS;
    }

    String head = decodeHead(pHead, len).trim();

    if (head.startsWith("%PDF"))
    {
      return XDO_FILE_TYPE_PDF;
    }
    if (head.startsWith("{\\rtf"))
    {
      return XDO_FILE_TYPE_RTF;
    }
    if (!head.startsWith("<"))
    {
      return XDO_FILE_TYPE_UNKNOWN;
    }

    // Skip the prolog: declaration, processing instructions, comments and the document type.
    int pos = 0;
    while (pos < head.length() && head.charAt(pos) == '<')
    {
      int end;
      if (head.startsWith("<?", pos))
        end = head.indexOf("?>", pos);
      else if (head.startsWith("<!--", pos))
        end = head.indexOf("-->", pos);
      else if (head.startsWith("<!", pos))
        end = head.indexOf(">", pos);
      else
        break;
      if (end < 0)
      {
        // The prolog runs past the bytes given: an XML file of unknown kind.
        return XDO_FILE_TYPE_XML;
      }
      pos = head.indexOf('<', end);
      if (pos < 0)
      {
        return XDO_FILE_TYPE_XML;
      }
    }

    int nameEnd = pos + 1;
    while (nameEnd < head.length() && !Character.isWhitespace(head.charAt(nameEnd)) &&
           head.charAt(nameEnd) != '>' && head.charAt(nameEnd) != '/')
    {
      nameEnd++;
    }
    String rootName = head.substring(pos + 1, nameEnd);
    String prefix = "";
    String localName = rootName;
    int colon = rootName.indexOf(':');
    if (colon >= 0)
    {
      prefix = rootName.substring(0, colon);
      localName = rootName.substring(colon + 1);
    }
    String rootNamespace = findNamespace(head, pos, prefix);

    if (("stylesheet".equals(localName) || "transform".equals(localName)) &&
        XSLT_NAMESPACE.equals(rootNamespace))
    {
      if (head.indexOf(FO_NAMESPACE) >= 0)
      {
        return XDO_FILE_TYPE_XSL_FO;
      }
      String method = findOutputMethod(head);
      if ("html".equals(method))
      {
        return XDO_FILE_TYPE_XSL_HTML;
      }
      if ("text".equals(method))
      {
        return XDO_FILE_TYPE_XSL_TEXT;
      }
      return XDO_FILE_TYPE_XSL_XML;
    }
    if ("root".equals(localName) && FO_NAMESPACE.equals(rootNamespace))
    {
      return XDO_FILE_TYPE_XSL_FO;
    }
    if ("schema".equals(localName) && SCHEMA_NAMESPACE.equals(rootNamespace))
    {
      return XDO_FILE_TYPE_XSD;
    }
    return XDO_FILE_TYPE_XML;
  }

  /**
   * Writes a document reporting the exception in the requested output type: PDF, RTF, HTML,
   * Excel and FO through the FO processor (the message, then the stack trace), XML as a small
   * EXCEPTION document, anything else as plain text.
   */
  public static void writeExceptionDocument(Exception pException,
                                            byte pOutputType,
                                            OutputStream pOut)
    throws Exception
  {
    String message = pException.toString();
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    pException.printStackTrace(pw);
    pw.flush();
    String trace = sw.toString();

    byte format;
    switch (pOutputType)
    {
      case OUTPUT_TYPE_PDF_45:
      case OUTPUT_TYPE_PDF:
        format = FOProcessor.FORMAT_PDF;
        break;
      case OUTPUT_TYPE_RTF:
        format = FOProcessor.FORMAT_RTF;
        break;
      case OUTPUT_TYPE_HTML:
        format = FOProcessor.FORMAT_HTML;
        break;
      case OUTPUT_TYPE_EXCEL:
        format = FOProcessor.FORMAT_EXCEL;
        break;
      case OUTPUT_TYPE_FO:
        format = FOProcessor.FORMAT_FO;
        break;
      default:
        format = -1;
    }

    if (format < 0 && pOutputType != OUTPUT_TYPE_XML)
    {
      pOut.write(trace.getBytes("UTF-8"));
      pOut.flush();
      return;
    }

    StringBuffer xml = new StringBuffer(trace.length() + 200);
    xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<EXCEPTION>\n<MESSAGE>");
    appendEscaped(xml, message);
    xml.append("</MESSAGE>\n<TRACE>\n");
    java.util.StringTokenizer lines = new java.util.StringTokenizer(trace, "\r\n");
    while (lines.hasMoreTokens())
    {
      xml.append("<LINE>");
      appendEscaped(xml, lines.nextToken());
      xml.append("</LINE>\n");
    }
    xml.append("</TRACE>\n</EXCEPTION>\n");
    byte[] data = xml.toString().getBytes("UTF-8");

    if (format < 0)
    {
      pOut.write(data);
      pOut.flush();
      return;
    }

    FOProcessor fop = new FOProcessor();
    fop.setData(new ByteArrayInputStream(data));
    fop.setTemplate(new ByteArrayInputStream(EXCEPTION_XSL.getBytes("UTF-8")));
    fop.setOutput(pOut);
    fop.setOutputFormat(format);
    fop.generate();
    pOut.flush();
  }

  /**
   * Decodes the first bytes as text: UTF-16 after its byte order mark, else UTF-8 (a UTF-8 byte
   * order mark is dropped).
   */
  private static String decodeHead(byte[] pHead, int pLength) throws IOException
  {
    if (pLength >= 2 && (pHead[0] & 0xff) == 0xfe && (pHead[1] & 0xff) == 0xff)
    {
      return new String(pHead, 2, pLength - 2, "UTF-16BE");
    }
    if (pLength >= 2 && (pHead[0] & 0xff) == 0xff && (pHead[1] & 0xff) == 0xfe)
    {
      return new String(pHead, 2, pLength - 2, "UTF-16LE");
    }
    if (pLength >= 3 && (pHead[0] & 0xff) == 0xef && (pHead[1] & 0xff) == 0xbb &&
        (pHead[2] & 0xff) == 0xbf)
    {
      return new String(pHead, 3, pLength - 3, "UTF-8");
    }
    return new String(pHead, 0, pLength, "UTF-8");
  }

  /**
   * The namespace bound to the prefix ("" for the default namespace) by the start tag at
   * pStart, or null.
   */
  private static String findNamespace(String pHead, int pStart, String pPrefix)
  {
    int tagEnd = pHead.indexOf('>', pStart);
    String tag = (tagEnd < 0) ? pHead.substring(pStart) : pHead.substring(pStart, tagEnd);
    String attr = ("".equals(pPrefix)) ? "xmlns" : "xmlns:" + pPrefix;
    int i = 0;
    while ((i = tag.indexOf(attr, i)) >= 0)
    {
      int j = i + attr.length();
      while (j < tag.length() && Character.isWhitespace(tag.charAt(j)))
        j++;
      if (Character.isWhitespace(tag.charAt(i - 1)) && j < tag.length() && tag.charAt(j) == '=')
      {
        j++;
        while (j < tag.length() && Character.isWhitespace(tag.charAt(j)))
          j++;
        if (j < tag.length())
        {
          char quote = tag.charAt(j);
          int close = tag.indexOf(quote, j + 1);
          if (close > j)
          {
            return tag.substring(j + 1, close);
          }
        }
        return null;
      }
      i = j;
    }
    return null;
  }

  /**
   * The method attribute of an xsl:output element within the text, or null.
   */
  private static String findOutputMethod(String pHead)
  {
    int i = pHead.indexOf(":output");
    if (i < 0)
    {
      return null;
    }
    int tagEnd = pHead.indexOf('>', i);
    String tag = (tagEnd < 0) ? pHead.substring(i) : pHead.substring(i, tagEnd);
    int m = tag.indexOf("method");
    if (m < 0)
    {
      return null;
    }
    int q = m + "method".length();
    while (q < tag.length() && (Character.isWhitespace(tag.charAt(q)) || tag.charAt(q) == '='))
      q++;
    if (q >= tag.length())
    {
      return null;
    }
    char quote = tag.charAt(q);
    int close = tag.indexOf(quote, q + 1);
    return (close > q) ? tag.substring(q + 1, close).trim().toLowerCase() : null;
  }

  private static void appendEscaped(StringBuffer pBuffer, String pText)
  {
    for (int i = 0; i < pText.length(); i++)
    {
      char c = pText.charAt(i);
      if (c == '<')
        pBuffer.append("&lt;");
      else if (c == '>')
        pBuffer.append("&gt;");
      else if (c == '&')
        pBuffer.append("&amp;");
      else if (c < 0x20 && c != '\t')
        pBuffer.append(' ');
      else
        pBuffer.append(c);
    }
  }
}
