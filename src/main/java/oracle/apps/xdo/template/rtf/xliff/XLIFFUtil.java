package oracle.apps.xdo.template.rtf.xliff;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.security.SHA1;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.common.xliff.TransUnit;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.RTFTextToken;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.XSLTFunctions;
import oracle.apps.xdo.template.rtf.field.RTFField;
import oracle.apps.xdo.template.rtf.field.RTFFormField;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**<p>XLIFF related process methods. Main entry methods:</p>
 * <p><code>public static void createTransTemplate(XMLDocument fo, XMLElement placeHolder)</code></p>
 * <p><code>public static final Element generateTransUnit(XMLDocument fo, RTFFormField formField, String mapString)</code></p>
 * <p><code>public static final void extractTransUnits(XMLDocument fo)</code></p>
 * <p><code>public static final XMLDocument extractXLIFF(XMLDocument fo, Hashtable hashtable, boolean hashDefault)</code></p>
 */
public class XLIFFUtil implements XSLFOConstants
{
  public static final String RCS_ID = "$Header: /export/home/devuser/cvsroot/ej/java/rtf/xliff/XLIFFUtil.java,v 1.25 2005/04/23 05:01:55 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xliff");

  protected static final boolean _OLD_TRANSLATE = false;
  protected static final boolean _NEW_TRANSLATE = true;

  public static final String FO_NAMESPACE = "http://www.w3.org/1999/XSL/Format";
  public static final String XSL_NAMESPACE = "http://www.w3.org/1999/XSL/Transform";

  public static final String DEFAULT_LOCALE_NAME = "string('en-US')";
  public static final String LANGUAGE_EN_US = "EN-US";

  public static final String getXliffFile()
  {
    return "file:/tmp/xliff.xml";
  }

  public static final void createTransHeader(XMLDocument fo,
                                             Element transHeader)
  {
    transHeader.getParentNode();
    transHeader.getNextSibling();
    StringBuffer langName = new StringBuffer(50);

  }

  public static void createTransTemplate(XMLDocument fo,
                                         XMLElement placeHolder)
  {
    Element transTemplate  = FOTemplate.createXSLElement(fo, "template");

    transTemplate.setAttribute("name", "_XDOFOTRANSLATE");

    transTemplate.appendChild(FOTemplate.createXSLParamElement(fo, "uid"));
    transTemplate.appendChild(FOTemplate.createXSLParamElement(fo, "os"));

    transTemplate.appendChild(FOTemplate.createXSLParamElement(fo, "um"));

    // choose/when(true()) simply outputs the original string $os
    Node wrapNode = FOTemplate.createXSLElement(fo, "choose");
    StringBuffer nodelistFunc = new StringBuffer(50);

    Element withParam = FOTemplate.createXSLElement(fo, "with-param");
    withParam.setAttribute("name", "ctx");
    withParam.setAttribute("select", ".");

    Node whenElem_tmp = FOTemplate.createXSLWhenElement(fo, "true()");

    Node subTemplate = FOTemplate.createXSLValueOfElement(fo, "$os");

    wrapNode.appendChild(whenElem_tmp);
    whenElem_tmp.appendChild(subTemplate);

    transTemplate.appendChild(wrapNode);

    ( (XMLNode)placeHolder).appendChild(transTemplate);

  }

  protected static final String wrapConvertFunc(String transString)
  {
    StringBuffer converFunc = new StringBuffer(transString.length() + 40);

    converFunc.append("xdoxslt:").
      append("string_to_nodelist(").
      append("$").
      append("_XDOFOTRANSUNITS").
      append(", string(").append(transString).append("))");

    return converFunc.toString();
  }

  public static final void appendXLIFFNote(Element transTemp,
                                           String note)
  {
    String xliffNote = transTemp.getAttribute("xdofo:xliff-note");
    StringBuffer noteStr = new StringBuffer(xliffNote.length() + note.length() + 2);

    if (xliffNote.length() > 0)
      noteStr.append(xliffNote).append(", ");

    noteStr.append(note.replace('{', '(').replace('}',')'));

    transTemp.setAttribute("xdofo:xliff-note", noteStr.toString());
  }

  public static final Element generateTransUnit(XMLDocument fo,
                                                RTFFormField formField,
                                                String mapString)
  {
    Element transTemp = null;
    String labelID = formField.getFfnameEX();
    String defaultText = formField.getFfdeftextEX();
    String originalText = formField.getFfformatEX();
    int maxLength = formField.getFfmaxlen();
    if (defaultText.trim().length() == 0)
      defaultText = mapString;

    if (defaultText.trim().length() > 0)
    {
      Vector tokens = RTFTextToken.tokenizeText(
        new StringBuffer(10), defaultText, true, fo, 1);

      Hashtable transHashtable = (Hashtable)ContextCache.getContext(fo, 10);

      // hashes of the tokens whose templates have already been created
      Vector transHashes = (Vector)ContextCache.getContext(fo, 21);

      String baseKeyword = labelID;

      if (labelID.length() == 0)
      {
        // generate unique ID
        Logger.log("No label ID found for string [" + defaultText +
                    "], hash value is used, please fix if possible.",
                    5);
        baseKeyword = XLIFFUtil.getHashValue(defaultText);
      }

      String keyword = baseKeyword;
      int idx = 1;

      while (transHashtable.containsKey(keyword))
      {
        keyword = new StringBuffer(baseKeyword).append(String.valueOf(idx++)).
          toString();
      }

      StringBuffer sourceToken = new StringBuffer(defaultText.length());

      for (int i = 0; i < tokens.size(); i++)
      {
        boolean onceToken = false;
        RTFTextToken token = (RTFTextToken)tokens.elementAt(i);
        // plain text token
        if (token.getType() == 0)
          sourceToken.append(token.getValue());
        else
        {
          Integer hash = new Integer(token.getOriginalValue().hashCode());
          if (transHashes.indexOf(hash) < 0)
          {
            transHashes.addElement(hash);
            onceToken = true;
          }

          String hashString = Integer.toHexString(hash);
          sourceToken.append(XSLTFunctions.TRANS_TOKEN_START);
          sourceToken.append(hashString);
          sourceToken.append(XSLTFunctions.TRANS_TOKEN_END);

          if (onceToken)
          {
            // create elements once
            Element sub = FOTemplate.createXSLElement(fo,
              "template");

            Node root = fo.getLastChild();

            root.appendChild(sub);

            sub.setAttribute("match",
              new StringBuffer("_TRANS_").append(hashString).toString());

            if (token.getType() != 5)
            {
              Element subCtx = FOTemplate.createXSLElement(fo,
                "param");
              subCtx.setAttribute("name", "ctx");
              sub.appendChild(subCtx);

              subCtx = FOTemplate.createXSLElement(fo, "for-each");
              subCtx.setAttribute("select", "$ctx");

              sub.appendChild(subCtx);

              subCtx.appendChild(token.getElement(fo));
            }
            else
              sub.appendChild(token.getElement(fo));
          }
        }
      }

      String sourceString = sourceToken.toString();

      transHashtable.put(keyword, new XLIFFTransUnit(keyword, sourceString, originalText, maxLength));

      transTemp = FOTemplate.createXSLElement(fo, "call-template");
      transTemp.setAttribute("name", "_XDOFOTRANSLATE");
      transTemp.appendChild(FOTemplate.createXSLWithParamElement(fo, "uid",
        new StringBuffer("string('").append(keyword).append("')").toString()));

      transTemp.appendChild(FOTemplate.createXSLWithParamElement(fo, "um",
        "true()"));

      Element transString = FOTemplate.createXSLElement(fo, "with-param");

      transTemp.appendChild(transString);

      transString.setAttribute("name", "os");

      transString.appendChild(fo.createCDATASection(sourceString));

    }

    return transTemp;

  }

  public static final String getHashValue(String astring)
  {
    // Calculate the SHA-1 hash value
    SHA1 aHash = new SHA1();
    aHash.init();
    aHash.updateString(astring);
    aHash.finish();

    return aHash.toHexString();
  }

  public static final void extractTransUnits(XMLDocument fo)
  {

    Hashtable hashtable = (Hashtable)ContextCache.getContext(fo, 10);

    NodeList blockList = fo.getElementsByTagName("fo:block");
    StringBuffer errorMessage = new StringBuffer(3 * 1024); // 3K buffer
    StringBuffer infoNote = new StringBuffer(100);

    XLIFFProperty xliffProperty = new XLIFFProperty();
    xliffProperty.loadProperties(fo);

    int blockCount = blockList.getLength();
    for (int i = 0; i < blockCount; i++)
    {
      XMLElement block = (XMLElement)blockList.item(i);

      if (block.getChildrenByTagName("fo:table").getLength() > 0 ||
        block.getChildrenByTagName("xdofo:horizontal-break-table").
        getLength() > 0)
        continue;

      NodeList inlineList = block.getElementsByTagName("fo:inline");
      if (inlineList.getLength() > 0)
      {
        // there are inline elements, find the ones holding translatable text
        String idx = getTranslatableInlineIndice(inlineList);
        // untranslatable string found!
        if (idx == null)
        {
          Logger.log("Untranslatable string found in RTF Template - Multiple Properties",
                      5);
          block.setAttribute("xdofo:xliff-err", "Multiple Properties");
        }
        else if (idx.length() > 0)
        {
          // convert the inline nodes of the block to a source string and its tokens
          Vector xliffString = XLIFFXMLTranscoder.nodeToString(inlineList, idx);

          String trans_unit = (String)xliffString.elementAt(0);
          int originalLength = 0;

          try
          {
            originalLength = trans_unit.getBytes("utf-8").length;
          } catch (Exception e)
          {
            originalLength = trans_unit.length();
          }

          if (originalLength > 4000)
          {
            // add exception info to XLIFF, if it's untranslatable
            Logger.log("Untranslatable string - due to HyperHub's limitation, text length is too long, limit is 4000 chars: [" + trans_unit.substring(0, 10) + "...]",
                        5);

            block.setAttribute("xdofo:xliff-err",
                                       new StringBuffer("Text Too Long (").
                                       append(String.valueOf(trans_unit.length())).
                       append(" chars)").
                                       toString());

            continue;
          }

          infoNote.setLength(0);

          // translation note with the location of the text
          infoNote.append("Text located: ").
            append(getRegionInfo(block));

          // hint for xliff file, include number for each token.

          if (xliffString.size() > 1)
          {

            // token index 0 is source string, from 1 are tokens
            infoNote.append(", token ");
            for (int itoken = 1; itoken < xliffString.size(); itoken++)
            {
              infoNote.append(itoken > 1 ? " ," : "").append('&').append(itoken);
            }
            String noteAttr = block.getAttribute("xdofo:xliff-note");

            infoNote.append(":").
              append(noteAttr.length() > 0 ? noteAttr :
                     "anonymous placeholder(s)");
          }

          boolean canTranslate = xliffProperty.canTranslate(trans_unit);
          if (canTranslate || XLIFFProperty.hasPlaceHolder(trans_unit))
          {
            String keyword = RTFField.hashValueHex(trans_unit);
            xliffString.removeElementAt(0);
            if (canTranslate)
              hashtable.put(keyword, new XLIFFTransUnit(keyword, trans_unit,
                infoNote.toString(), -1, xliffString));

            block.setAttribute("xdofo:xliff-id", keyword);
            block.setAttribute("xdofo:xliff-idx", idx);
          }
          else
          {
            Logger.log("Untranslatable string - Against Rule: " +
                       trans_unit, 1);
          }
        }
      }

    }

  }

  protected static final String createTransUnit(Hashtable hashtable,
                                                Vector xliffString,
                                                String region)
  {

    String source_string = (String)xliffString.elementAt(0);
    xliffString.removeElementAt(0);
    String keyword = RTFField.hashValueHex(normalizeTransString(source_string));


    if (source_string.length() < 4000)
    {
      hashtable.put(keyword, new XLIFFTransUnit(keyword, source_string, "", -1, xliffString));
    } else
    {
      Vector sub_strings = getStringChunks(keyword, 2000);
    }
    return keyword;
  }

  protected static final Vector getStringChunks(String originalString,
                                          int maxBytes)
  {
    int originalPosition = 0;
    int originalLength = originalString.length();
    int sub_strings_length = originalLength % maxBytes + 1;
    StringBuffer subBuffer = new StringBuffer(maxBytes + 30);
    Vector subStrings = new Vector(sub_strings_length);

    String chunk = null;

    char nextChar = '\u0000';

    while (originalPosition < originalLength)
    {
      subBuffer.setLength(0);

      // fill the buffer with the next chunk
      chunk = originalString.substring(originalPosition,
        Math.min(originalPosition + maxBytes, originalLength));

      subBuffer.append(chunk);

      originalPosition += maxBytes;
      // if the chunk ends inside a word, extend it up to the next space

      if (originalPosition < originalLength && !chunk.endsWith(" "))
      {
        do
        {
          nextChar = originalString.charAt(originalPosition++);
          subBuffer.append(nextChar);
        } while (nextChar != ' ' && originalPosition < originalLength);

      }

      subStrings.addElement(subBuffer.toString());

    }
    return subStrings;
  }

  protected static final String getTranslatableInlineIndice(NodeList inlineNodes)
  {


    int inlineListLength = inlineNodes.getLength();

    // space separated indices of the inline elements holding text
    StringBuffer memberReference = new StringBuffer(10);

    String useAttribute = null;

    for (int i = 0; i < inlineListLength; i++)
    {
      XMLElement eachInline = ( (XMLElement)inlineNodes.item(i));
      if (((XMLNode)eachInline).getText().length() > 0)
      {

        if (useAttribute == null)
        {
          useAttribute = eachInline.getAttribute("xdofo:use-attribute-sets");
          memberReference.append(String.valueOf(i));
        }
        else if (!useAttribute.equals(eachInline.getAttribute("xdofo:use-attribute-sets")))
          return null;
        else
          memberReference.append(' ').append(String.valueOf(i));
      }

    }

    if (memberReference == null)
    {
      return null;
    }

    return memberReference.toString();
  }

  protected static final String normalizeTransString(String transUnit)
  {
    StringBuffer transUnitNormalized = new StringBuffer(transUnit.length());

    // trim the string and collapse consecutive spaces

    String tempTransUnit = transUnit.trim();

    int spaceCount = 0;

    for (int i = 0; i < tempTransUnit.length(); i++)
    {
      char oneByte = tempTransUnit.charAt(i);
      if (oneByte == ' ')
      {
        spaceCount++;
        if (spaceCount > 1) // preserve only one space
          continue;

      }
      else
        spaceCount = 0;

      transUnitNormalized.append(oneByte);
    }

    return transUnitNormalized.toString();
  }

  protected static final Element makeTransUnit(XMLDocument fo,
                                               XLIFFTransUnit transUnit,
                                               XLIFFProperty xliffProperty)
  {
    Object sourceNode = null;
    Object targetNode = null;

    Object sourceText = null;
    Object targetText = null;

    Object propElem = null;
    Object untransElem = null;

    Object noteElem = null;

    int maxLength = transUnit.getMaxLen();
    String ptx_source = transUnit.getSourceValue();
    String ptx_target_tmp = transUnit.getTargetValue();

    XMLElement trans_unit = (XMLElement)fo.createElement("trans-unit");
    trans_unit.setAttribute("id", transUnit.getKeyword());

    trans_unit.setAttribute("maxbytes", "4000");

    trans_unit.setAttribute("maxwidth",
                            String.valueOf((maxLength > 0) ? maxLength :
                                           xliffProperty.getExpandedWidth(ptx_source)));
    trans_unit.setAttribute("size-unit", "char");

    trans_unit.setAttribute("translate",
                            xliffProperty.canTranslate(ptx_source)
                            ? "yes" : "no");

    sourceNode = (XMLElement)fo.createElement("source");
    targetNode = (XMLElement)fo.createElement("target");

    if (ptx_source.startsWith(" ") ||
        ptx_source.endsWith(" "))
    {
      ( (XMLElement)sourceNode).setAttribute("xml:space", "preserve");
    }

    if (ptx_target_tmp != null)
    {
      if (ptx_target_tmp.startsWith(" ") ||
          ptx_target_tmp.endsWith(" "))
      {
        ( (XMLElement)targetNode).setAttribute("xml:space", "preserve");
      }

    }

    sourceText = fo.createTextNode(ptx_source);

    if (ptx_target_tmp != null)
    {

      targetText = fo.createTextNode(ptx_target_tmp);

    }
    else
    {

      targetText = fo.createTextNode("");
    }

    ( (XMLNode)sourceNode).appendChild((Node)sourceText);
    ( (XMLNode)targetNode).appendChild((Node)targetText);

    ( (XMLNode)trans_unit).appendChild( (Node)sourceNode);
    ( (XMLNode)trans_unit).appendChild( (Node)targetNode);

    Vector untranslatable = transUnit.getUntransList();

    if (untranslatable != null && untranslatable.size() > 0)
    {
      propElem = (XMLElement)fo.createElement("prop-group");
      ( (XMLElement)propElem).setAttribute("name", "ora_reconstruction");
      untransElem = null;
      for (int i = 0; i < untranslatable.size(); i++)
      {
        untransElem = (XMLElement)fo.createElement("prop");

        ( (XMLElement)untransElem).setAttribute("prop-type",
          new StringBuffer("e").append(i + 1).toString());

        ( (XMLNode)untransElem).appendChild((Node)fo.createTextNode(
          (String)untranslatable.elementAt(i)));

        ( (XMLElement)propElem).appendChild( (Node)untransElem);
      }

      ( (XMLNode)trans_unit).appendChild( (Node)propElem);
    }

    Object noteVal = transUnit.getNote();

    noteElem = (XMLElement)fo.createElement("note");

    ( (XMLNode)noteElem).appendChild((Node)fo.createTextNode(noteVal != null ?
      (String)noteVal : ""));

    ( (XMLNode)trans_unit).appendChild( (Node)noteElem);

    return trans_unit;
  }

  private final static void updateLanguageAndTerritory(NodeList imports,
    String language, String territory)
  {

    int importLength = imports.getLength();

    for (int i = 0; i < importLength; i++)
    {
      Element imp = (Element)imports.item(i);
      String fileURI = imp.getAttribute("href");
      if (fileURI.startsWith("xdo://") || fileURI.startsWith("rtf2xsl://xdo_//"))
        imp.setAttribute("href", parseXDOHRef(fileURI, language, territory));

    }

  }

  /**
   * parse URI string for xdo:// URI scheme and put the given language and
   * territory into it.
   * @param URIString String
   * @param language String
   * @param territory String
   * @return String the updated URI, or the original one if it can not be parsed
   */
  private final static String parseXDOHRef(String URIString, String language,
    String territory)
  {
    try
    {
      StringBuffer xdoref = new StringBuffer(URIString.length() + 20);
      int uriBeginIndex = URIString.lastIndexOf("/");
      String partOfURI = URIString.substring(uriBeginIndex,
        URIString.length());

      String docToken = URIString.substring(0, uriBeginIndex - 1);
      docToken = docToken.substring(0, docToken.lastIndexOf("."));
      xdoref.append(docToken.substring(0, docToken.lastIndexOf(".") + 1)).
        append(language).append(".").append(territory).append(partOfURI);
      return xdoref.toString();
    } catch (Exception e)
    {
      Logger.log(e, 5);
    }

    return URIString;

  }

  public final static void applyXLIFF(XMLDocument fo, XMLDocument xliff,
    String language,
    String territory)
  {
    applyXLIFF(fo, XLIFF2TransUnits(xliff), language, territory);
  }

  public final static Hashtable XLIFF2TransUnits(XMLDocument xliff)
  {
    NodeList transUnits = xliff.getElementsByTagName("trans-unit");

    int transUnitsLength = transUnits.getLength();

    Hashtable units = new Hashtable(transUnitsLength);

    if (transUnitsLength > 0)
    {
      for (int i = 0; i < transUnitsLength; i++)
      {
        XMLElement transUnitElement = (XMLElement)transUnits.item(i);
        String id = transUnitElement.getAttribute("id");
        if (!"".equals(id))
          units.put(id, XLIFFXMLTranscoder.getTransUnitByElement(transUnitElement));
      }
    }
    return units ;
  }

  // applyXLIFF with template locale and language info specified
  public final static void applyXLIFF(XMLDocument fo, Hashtable units,
    String language,
    String territory)
  {
    if (units.size() > 0)
    {
      NodeList blocks = fo.getElementsByTagNameNS(FO_NAMESPACE, "block");
      int blockLength = blocks.getLength();

      for (int i = 0; i < blockLength; i++)
      {
        XMLElement block = ( (XMLElement)blocks.item(i));
        String translationID = block.getAttribute("xdofo:xliff-id");

        String translationIdx = block.getAttribute("xdofo:xliff-idx");

        if ("".equals(translationID) || "".equals(translationIdx))
          continue;

        if (units.containsKey(translationID))
        {
          XLIFFXMLTranscoder.stringToNode(block.getElementsByTagName("inline",
            FO_NAMESPACE),
                                              translationIdx,
                                                  (TransUnit)units.get(translationID));
        } else
        {
          Logger.log("Missing translation unit for block: [" + translationID +
                      "]", 5);
        }
      }
    }

    NodeList imports = 
      fo.getElementsByTagNameNS(XSL_NAMESPACE, "import");

    int importLength = imports.getLength();
    if (importLength > 0)
      // update the import href to fit the language and territory
      updateLanguageAndTerritory(imports, language, territory);

  }

  // isTranslatable Template

  private final static boolean isTranslatableTemplate(XLIFFHeaderInfo info)
  {
    return true;
  }

  public final static XMLDocument extractXLIFF(XMLDocument fo,
                                               Hashtable hashtable,
                                               boolean hashDefault)
  {
    XMLDocument xliff = new XMLDocument();
    xliff.setEncoding("utf-8");

    // 1. create header information, get template meta-data

    XLIFFHeaderInfo theHeader = new XLIFFHeaderInfo(fo);

    theHeader.setProductName(ContextPool.
      getProperty(fo, "xliff_product_name"));

    XMLNode theParent = theHeader.generateXLIFFHeader(xliff);

    Node theNode = null;

     XLIFFProperty xliffProperty = new XLIFFProperty();
     xliffProperty.loadProperties(fo);

    // check if it's worth
    if (hashtable.isEmpty() || !isTranslatableTemplate(theHeader))
      return xliff;

    // 2. add a trans-unit for each translatable unit of the hashtable

    Enumeration keywords = hashtable.keys();

    while (keywords.hasMoreElements())
    {

      XLIFFTransUnit transUnit = (XLIFFTransUnit)hashtable.get( (String)
        keywords.nextElement());

      if (xliffProperty.canTranslate(transUnit.getSourceValue()))
      {
        theNode = makeTransUnit(xliff, transUnit, xliffProperty);
        theParent.appendChild(theNode);
      }

    }

    return xliff;
  }

  // Applies the translation units to the parsed document and writes it out.

  public final static void mergeTransUnits(
    InputStream fo,
    Hashtable xliffUnits,
    OutputStream writer,
    String language,
    String territory)  throws Exception
  {
    DOMParser domParser = new DOMParser();

    domParser.parse(fo);
    XMLDocument xmlDoc = domParser.getDocument();

    applyXLIFF(xmlDoc, xliffUnits, language, territory);

    PrintWriter out = new PrintWriter(new OutputStreamWriter(writer,
                                      "utf-8"));

    xmlDoc.print(out);
    out.close();

    xmlDoc = null;
    domParser = null;

  }

  public final static Locale getLocale(XMLDocument editDoc)
  {
    NodeList fileList = editDoc.getElementsByTagName("file");
    XMLElement editElement = (XMLElement)fileList.item(0);
    String language = editElement.getAttribute("target-language");
    String countryString = "";
    String languageString = "";
    Locale locale = null;
    if (!"".equals(language))
    {
      languageString = language.substring(0, 2).toLowerCase();
      countryString = language.length() > 3 ? language.substring(3).toUpperCase() : "";
      locale = new Locale(languageString, countryString);
    }
    return locale;

  }

  /**
   * Describes where a block is located in the template, used in the
   * translation note.
   */
  private final static String getRegionInfo(Element e)
  {
    Element parent = (Element)e.getParentNode();
    StringBuffer regionInfo = new StringBuffer(100);
    String tagName = parent.getTagName();
    while (!tagName.endsWith("flow") && !tagName.endsWith("static-content") &&
           !tagName.endsWith("template"))
    {
      if (tagName.endsWith(":table-header"))
        regionInfo.append("/table header");
      else if (tagName.endsWith(":table-footer"))
        regionInfo.append("/table footer");
      else if (tagName.endsWith(":table"))
        regionInfo.insert(0, "/table");
      else if (tagName.endsWith(":list-block"))
        regionInfo.insert(0, "/list");
      parent = (Element)parent.getParentNode();
      if (parent == null)
        break;
      tagName = parent.getTagName();
    }
    if (parent != null)
    {
      String flowName = parent.getAttribute("flow-name");
      int offset = flowName.indexOf("-");
      if (offset >= 0)
        regionInfo.insert(0, flowName.substring(offset + 1, flowName.length()));
      else
        regionInfo.insert(0, "template");
    }
    return (regionInfo.toString());
  }

  protected static class XLIFFHeaderInfo
  {
    public XLIFFHeaderInfo(XMLDocument fo)
    {
      mContextKey = fo;
      if (fo != null)
        initDefaultValues();
    }

    private final void initDefaultValues()
    {
      // original
      String originalFile = (String)ContextCache.getContext(mContextKey, 16);

      if (originalFile != null)
      {
        this.mOriginal = parseFileName(originalFile);
        this.mProductVersion = parseArcsHeader(originalFile);
      }
      else
      {
        originalFile = "orphen.rtf";
        this.mOriginal = originalFile;
        this.mProductVersion = "orphen.xlf";
      }

      // source and target language
      String template_language = (String)ContextCache.getContext(mContextKey, 34);

      if (template_language == null)
      {
        mSourceLanguage = LANGUAGE_EN_US;
        mTargetLanguage = LANGUAGE_EN_US;
      }
      else
      {
        mSourceLanguage =
          mTargetLanguage = template_language.toUpperCase();
      }

      mProductName = "XDO";
      mDataType    = "XDO";
      mTool        = RCS_ID;
    }

    public void setSourceLanguage(String _sourceLanguage)
    {
      this.mSourceLanguage = _sourceLanguage;
    }

    public void setTargetLanguage(String _targetLanguage)
    {
      this.mTargetLanguage = _targetLanguage;
    }

    public void setDataType(String _dataType)
    {
      this.mDataType = _dataType;
    }

    public void setOriginal(String _original)
    {
      this.mOriginal = _original;
    }

    public void setProductVersion(String _productVersion)
    {
      this.mProductVersion = _productVersion;
    }

    public void setProductName(String _productName)
    {
      this.mProductName = _productName;
    }

    public void setTool(String _tool)
    {
      this.mTool = _tool;
    }

    public String getSourceLanguage()
    {
      return mSourceLanguage;
    }

    public String getTargetLanguage()
    {
      return mTargetLanguage;
    }

    public final XMLElement generateXLIFFHeader(XMLDocument fo)
    {
      XMLElement root = (XMLElement)fo.createElement("xliff");
      root.setAttribute("version", "1.0");

      ((XMLNode)fo).appendChild(root);

      XMLElement theHeader = (XMLElement)fo.createElement("header");

      XMLElement theFile = (XMLElement)fo.createElement("file");

      theFile.setAttribute("source-language", mSourceLanguage);
      theFile.setAttribute("target-language", mTargetLanguage);

      theFile.setAttribute("datatype", mDataType);
      theFile.setAttribute("original", mOriginal);
      theFile.setAttribute("product-version", mProductVersion);
      theFile.setAttribute("product-name", mProductName);

      root.appendChild(theFile);

      theFile.appendChild(theHeader);

      XMLElement theBody = (XMLElement)fo.createElement("body");

      ((XMLNode)theFile).appendChild(theBody);

      return theBody;
    }

    private final static String parseArcsHeader(String originalFile)
    {
       if (originalFile == null)
         return "orphen.xlf";

       int rtf_str_idx = originalFile.indexOf(".rtf");
       StringBuffer versionName = null;

       if (rtf_str_idx > 0)
       {
         versionName = new StringBuffer(originalFile.length() + 2);

         versionName.append(originalFile.substring(0, rtf_str_idx)).
             append(".xlf").append(originalFile.substring(rtf_str_idx + 4 ,originalFile.length()));

         return versionName.toString();
       }
       else
        return originalFile;
    }

    private final static String parseFileName(String originalFile)
    {
       if (originalFile == null)
         return "orphen.rtf";

       int rtf_str_idx = originalFile.indexOf(".rtf");
       int empty_str_idx = -1;

       if (rtf_str_idx > 0)
       {
         String originalName = originalFile.substring(0, rtf_str_idx + 4);
         empty_str_idx = originalName.lastIndexOf(" ");

         if (empty_str_idx >= 0)
           return originalName.substring(empty_str_idx + 1, originalName.length());
         else
           return originalName;
       }
       else
       {
         return originalFile;
       }

    }

    private String mSourceLanguage;
    private String mTargetLanguage;
    private String mDataType;
    private String mOriginal;
    private String mProductVersion;
    private String mProductName;
    private String mTool;
    private Object mContextKey;
  }

  /**
   * mainly for testing purpose as main call.
   */
  public final static void main(String[] argc) throws Exception
  {

    DOMParser parser = new DOMParser();
    DOMParser xliffParser = new DOMParser();

    parser.parse(new FileInputStream(argc[0]));
    xliffParser.parse(new FileInputStream(argc[1]));

    XMLDocument docSource = parser.getDocument();
    XMLDocument docXliff = xliffParser.getDocument();

    applyXLIFF(docSource,
               docXliff,
              "JP", "Japan");

    RTFProperty.forceOutput(docSource);
  }

}
