package oracle.apps.xdo.template.rtf.field;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.RTFTextToken;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;
import oracle.apps.xdo.template.rtf.group.RTFFontGroup;
import oracle.apps.xdo.template.rtf.xliff.XLIFFUtil;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
   RTF Generic Field

   Format: {\field{\*\fldinst inst-name}{\fldrslt result}}

   <p>
   Supported instructions
   <ul>
   <li>Form Check Box, Dropdown, Form Text: See RTFFormField.java
   <li>MERGEFIELD, SYMBOL, HYPERLINK, PAGEREF
   <li>PAGE, NUMPAGES, DATE, TIME
   <li>SET, INCLUDEPICTURE, AUTONUM, SHAPE
   </ul>
 */
public class RTFField   extends RTFParagraph implements RTFTextTokenTypes
{
  public static final String RCS_ID = "$Header: /export/home/devuser/cvsroot/ej/java/rtf/field/RTFField.java,v 1.38 2005/04/23 05:06:47 dev.author Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");
  protected              boolean       mFldedit         = false;
  protected              RTFFieldInstruction mFldinst   = null;
  protected              RTFFieldResult mFldrslt        = null;
  protected              RTFParagraph  mParent          = null;
  protected              int          mInstruction      = 0;


  public static final int FMT_STRING      = 0;
  public static final int FMT_NUMBER      = 1;
  public static final int FMT_DATE        = 2;
  public static final int FMT_BOOLEAN     = 3;
  public static final int FMT_SELECTION   = 4;

  // Hash values of the instruction names, see hashValue()
  public static final int HASH_FORMTEXT    = 1257258993;
  public static final int HASH_FORMCHECKBOX = 1870859399;
  public static final int HASH_FORMDROPDOWN = -98093867;
  public static final int HASH_MERGEFIELD = -599864382;
  public static final int HASH_SYMBOL     = -1834194536;
  public static final int HASH_HYPERLINK  = -757077946;
  public static final int HASH_PAGE       = 2448015;
  public static final int HASH_PAGEREF    = -85548156;
  public static final int HASH_NUMPAGES   = -1091012610;
  public static final int HASH_SET        = 81986;
  public static final int HASH_DATE        = 2090926;
  public static final int HASH_TIME        = 2575053;
  public static final int HASH_INCLUDEPICTURE = -768942250;
  public static final int HASH_AUTONUM    = 71681879;
  public static final int HASH_SHAPE      = 78862209;

  private static final String FIELD_VARIABLE_NAME = "_FVN"; // current field variable number

  public                 RTFField(RTFParagraph parent)
  {
    super();
    mParent = parent;
  }

  public  void        setFldedit() { mFldedit = true;  }
  public  void        setFldinstEX()
  {
    mFldinst = new RTFFieldInstruction();
    mExt = mFldinst;
    setCallBack();
  }

  public  void        setFldrslt()
  {
    boolean multi   = false;

    if (mFldinst != null)
    {
      mFldinst.parseInstruction();
      mInstruction = hashValue(mFldinst.getInstructionName().trim());
    }

    if (mInstruction == HASH_HYPERLINK)
    {
      // A HYPERLINK that does not point to a TOC entry uses a multi field result
      Vector ins = mFldinst.getInstructions();
      if (ins.size() > 0)
      {
        multi = (((String)ins.elementAt(0)).indexOf("l \"_Toc") >= 0 )?false:true;
      }
    }

    if (multi)
    {
      mFldrslt = new RTFMultiFieldResult();
    }
    else
    {
      mFldrslt = new RTFFieldResult();
    }
    mFldrslt.setLi(mParent.getLi());
    mFldrslt.setRi(mParent.getRi());
    mFldrslt.setFi(mParent.getFi());

    mFldrslt.setSb(mParent.getSb());
    mFldrslt.setSa(mParent.getSa());
    mFldrslt.setSbauto(mParent.getSbauto());
    mFldrslt.setSaauto(mParent.getSaauto());

    mFldrslt.setSl(mParent.getSl());
    mFldrslt.setF (mParent.getF());
    mFldrslt.setFs(mParent.getFs());
    mFldrslt.setHAlign(mParent.getHAlign());

    mFldrslt.setMeetTab(mParent.getMeetTab());
    mFldrslt.setCf(mParent.getCf());
    mFldrslt.setCbpat(mParent.getCbpat());
    mFldrslt.setHighlight(mParent.getHighlight());
    mFldrslt.setListStatus(mParent.getListStatus());

    if (mParent.getIntbl())
    {
      mFldrslt.setIntbl();
    }
    if (mParent.getB())
    {
      mFldrslt.setB();
    }

    if (mParent.getI())
    {
      mFldrslt.setI();
    }
    if (mParent.getUl())
    {
      mFldrslt.setUl();
    }

    mFldrslt.setTabStops(mParent.getTabStops());

    mExt = mFldrslt;
    setCallBack();
  }


  /**
     (HELPER) Parse a "name value" global setting
   */
  public static final void parseSetting(XMLDocument doc, String text)
  {
    StringTokenizer st = new StringTokenizer(text, " ");

    if (st.countTokens() >= 2)
    {
      String name = st.nextToken();
      String value= st.nextToken();

      if (value.startsWith("\""))
      {
        value = value.substring(1, value.length()-1);
      }

      Hashtable context = (Hashtable)ContextCache.getContext(doc, 7);

      if ("delimiter".equalsIgnoreCase(name))
      {
        // First half is the token start, second half the token end, for example {}
        char[] atmp = value.toCharArray();
        if (atmp.length >= 2)
        {
          context.put("token_start", new String(atmp, 0, atmp.length/2));
          context.put("token_end", new String(atmp, atmp.length/2, atmp.length/2));
        }
      }
      else if ("header_height".equalsIgnoreCase(name))
      {
        context.put("headermHeight", value);
      }
      else if ("footer_height".equalsIgnoreCase(name))
      {
        context.put("footermHeight", value);
      }
      else
      {
        Logger.log("WARNING: Unsupported global setting: " + name, 5);
      }
    }
  }

  /**
     (HELPER) Copy parent properties to the <code>child</code>
   */
  protected static final void copyParentProps(RTFParagraph child, RTFParagraph parent)
  {
    child.setLi(parent.getLi());
    child.setRi(parent.getRi());
    child.setFi(parent.getFi());

    child.setSb(parent.getSb());
    child.setSa(parent.getSa());
    child.setSbauto(parent.getSbauto());
    child.setSaauto(parent.getSaauto());

    child.setSl(parent.getSl());
    child.setF (parent.getF());
    child.setFs(parent.getFs());
    child.setHAlign(parent.getHAlign());

    child.setMeetTab(parent.getMeetTab());
    child.setCf(parent.getCf());
    child.setCbpat(parent.getCbpat());
    child.setHighlight(parent.getHighlight());
    child.setListStatus(parent.getListStatus());

    if (parent.getIntbl())
    {
      child.setIntbl();
    }
    if (parent.getB())
    {
      child.setB();
    }

    if (parent.getI())
    {
      child.setI();
    }
    if (parent.getUl())
    {
      child.setUl();
    }
    child.setTabStops(parent.getTabStops());
  }

  /**
     (HELPER) Copy parent font proeprties to the <code>child</code>
   */
  protected static final void copyParentFontProps(RTFParagraph child, RTFParagraph parent)
  {
    if (parent.getI())
    {
      child.setI();
    }
    if (parent.getB())
    {
      child.setB();
    }
    if (parent.getV())
    {
      child.setV();
    }
    if (parent.getUl())
    {
      child.setUl();
    }
    child.setFs(parent.getFs());
  }

  /**
     (HELPER) Render the symbol character given by its code.
   */
  protected static final void renderSymbol(XMLDocument foTemplate,
                                           Node templateNode,
                                           Node foNode,
                                           RTFFontGroup fontTable,
                                           RTFFieldInstruction inst,
                                           RTFFieldResult rslt)
  {
    Vector ins = inst.getInstructions();

    byte atmp[] = new byte[1];
    try
    {
      atmp[0] = (byte)Integer.parseInt((String)ins.elementAt(0));
      // The code replaces the result the word processor shows
      rslt.cleanText();
      rslt.parseText(RTFTextToken.escapeCharacter(foTemplate, new String(atmp, "iso-8859-1")));
    }
    catch (Exception e)
    {
      return;
    }

    rslt.getTransformedFO(foTemplate, templateNode, foNode);
  }


  /**
     (HELPER) <code>body</code> is wrapped with an xsl:variable node, followed by
     an xsl:value-of that formats the variable
  */
  protected static final String wrapWithVariable(String body,
                                                 String varName,
                                                 int    fieldtype,
                                                 String conf,
                                                 int    maxLength,
                                                 boolean hasConfig)
  {
    StringBuffer ftobuf = new StringBuffer(body.length()+200);
    ftobuf.append("<")
          .append("xsl:variable")
          .append(" ")
          .append("xdofo:ctx")
          .append("=\"")
          .append("inlines")
          .append("\" ")
          .append("xdofo:ctx2")
          .append("=\"")
          .append("wrapper")
          .append("\" ")
          .append("name")
          .append("=\"")
          .append(varName)
          .append("\">");

    int fmtLength = ftobuf.length();
    ftobuf.append("<")
          .append("xdofo:pop-adjustable-context")
          .append(" ")
          .append("xdofo:ctx")
          .append("=\"")
          .append("treatment")
          .append("\"/>");
    ftobuf.append("<")
          .append("xsl:value-of")
          .append(" ")
          .append("select")
          .append("=\"");

    if (fieldtype == FMT_NUMBER)
    {
      if (hasConfig)
      {
        // prop = ms_format_number(variable-name, output-fmt)

        ftobuf.append("xdoxslt:")
              .append("ms_format_number($")
              .append("_XDOXSLTCTX")
              .append(", $")
              .append(varName)
              .append(", '")
              .append(conf.replace('\'', '\u0001').replace('"', '\u0002'))
              .append("')\"/>");
      }
      else
      {
        // Directly concat the value of the variable node
        // prop = variable-name
        ftobuf.append("$").append(varName).append("\"/>");
      }
    }
    else if (fieldtype == FMT_DATE)
    {
      if (hasConfig)
      {
        ftobuf.append("xdoxslt:")
              .append("ms_format_date($")
              .append("_XDOXSLTCTX")
              .append(", ")
              .append("string($").append(varName)
              .append("), '").append(conf.replace('\'', '\u0001').replace('"', '\u0002')).append("')\"/>");

      }
      else
      {
        // Default style: MEDIUM
          ftobuf.append("xdoxslt:")
                .append("xdo_format_date($")
                .append("_XDOXSLTCTX")
                .append(", ")
                .append("string($").append(varName).append(")")
                .append(", 'MEDIUM')\"/>");

      }
    }
    else if (fieldtype == FMT_BOOLEAN)
    {
      ftobuf.insert(fmtLength, new StringBuffer(100).toString());
      ftobuf.append("xdoxslt:")
            .append("ifelse(string($")
            .append(varName)
            .append(")='true', '")
            .append('\u25c8')
            .append("', '")
            .append('\u25c7')
            .append("')\"/>");
    }
    else if (fieldtype == FMT_SELECTION)
    {
      // Selection: pick the option by index using an XPATH
      ftobuf.append("string(")
            .append(conf)
            .append("[number(concat('0', $")
            .append(varName)
            .append("))])\"/>");
    }
    else // String
    {
      if (maxLength > 0)
      {
        ftobuf.append("substring(");
      }
      ftobuf.append("xdoxslt:")
            .append("ms_format_string($")
            .append("_XDOXSLTCTX")
            .append(", ")
            .append("string($").append(varName)
            .append("), '").append(conf).append("')");
      if (maxLength > 0) // for text field limit to maxLength
      {
        ftobuf.append(", 1, ").append(maxLength).append(")");
      }
      ftobuf.append("\"/>");
    }
    ftobuf.append(body).append("</").append("xsl:variable").append(">");

    return ftobuf.toString();
  }

  /**
     (HELPER) Create the xsl:variable node holding the options of a selection
   */
  protected static final String createSelectionVariable(String varName,
                                                        XMLDocument templateDom,
                                                        Vector options)
  {
    varName = getNextVariableName(templateDom);

    Element varNode = FOTemplate.createXSLElement(templateDom, "variable");
    varNode.setAttribute("name", varName);
    Node templateNode = (Element)(templateDom.getElementsByTagName("xsl:template").item(0));
    templateNode.insertBefore(varNode, templateNode.getFirstChild());

    // Create one child element per option
    // <xsl:variable name="fvN">
    //   <fvN>option</fvN>
    // </xsl:variable>
    for (int i = 0; i < options.size(); i++)
    {
      Node prope = FOTemplate.createNullElement(templateDom, varName);
      prope.appendChild(templateDom.createTextNode((String)options.elementAt(i)));
      varNode.appendChild(prope);
    }

    return new StringBuffer("ora:node-set($")
                          .append(varName)
                          .append(")/")
                          .append(varName)
                          .toString();
  }

  /**
     (HELPER) Create the transformed node for the <code>FormField</code>
   */
  protected static final Node createFieldTransform(XMLDocument foTemplate,
                                                   Node templateNode,
                                                   Node foNode,
                                                   RTFFieldResult rslt,
                                                   RTFFormField formDef,
                                                   String data,
                                                   String rtf)
  {
    int    fieldType     = formDef.getFftype();
    int    textType      = formDef.getFftypetxt();
    int    maxLength     = formDef.getFfmaxlen();
    formDef.getFfnameEX();
    String config        = formDef.getFfformatEX();

    rslt.setMeetTab(true);
    rslt.cleanText(); // clean the text node

  Node returnBody = foNode;

  StringBuffer buf = new StringBuffer(100);
  String xsltStr = data;
  // checks the type of field
  if (fieldType == 0) // Text field
  {
    switch (textType)
    {
    case 1: // Number
      xsltStr = wrapWithVariable(data,
                                 getNextVariableName(foTemplate),
                                 FMT_NUMBER,
                                 config,
                                 maxLength,
                                 !"".equals(config.trim()));
      break;
    case 2: // Date
      xsltStr = wrapWithVariable(data,
                                 getNextVariableName(foTemplate),
                                 FMT_DATE,
                                 config,
                                 maxLength,
                                 !"".equals(config.trim()));
      break;
    case 3:
    case 4:
      // Without data, the system date is written
      if ("".equals(xsltStr.trim()))
      {
        if (!"".equals(config))
        {
          buf.append("value-of").append(":").append("xdoxslt:").append("ms_sysdate($")
             .append("_XDOXSLTCTX").append(", \"").append(config).append("\")");
        }
        else
        {
          buf.append("value-of").append(":").append("xdoxslt:").append("xdo_format_sysdate($")
             .append("_XDOXSLTCTX").append(", \"SHORT\")");
        }
        xsltStr = RTFTextToken.createTokenString(foTemplate, buf.toString());
      }
      break;
    case 5: // Calculated: the default text is a formula
      xsltStr = formDef.getFfdeftextEX();
      if (xsltStr.length() > 0)
      {
        RTFFormula formula = new RTFFormula(xsltStr);
        formula.getTransformedFO(foTemplate, templateNode, foNode);
        xsltStr = "<xsl:value-of select=\"$" + formula.getFinalResultVar() + "\"/>";
      }
      break;
    default:
      if (maxLength > 0 || !"".equals(config.trim()))
      {
        xsltStr = wrapWithVariable(data,
                                   getNextVariableName(foTemplate),
                                   FMT_STRING,
                                   config,
                                   maxLength,
                                   true);
      }
      break;
    }
  }
  else if (fieldType == 1) // Check box
  {
    rslt.setF(-2);
    xsltStr = wrapWithVariable(xsltStr, getNextVariableName(foTemplate), FMT_BOOLEAN, config, rslt.getFs(), true);
  }
  else if (fieldType == 2) // Dropdown
  {
    String selectName = createSelectionVariable(xsltStr, foTemplate, formDef.getFflEX());

    xsltStr = wrapWithVariable(xsltStr, getNextVariableName(foTemplate), FMT_SELECTION, selectName, maxLength, true);
  }


  rslt.parseText(xsltStr);
  rslt.setXMLText(true);

  returnBody = rslt.getTransformedFO(foTemplate, templateNode, foNode);

  // Subtract the length of the data, add the length of the result text
  rslt.addLayoutLength(data, -1.0f);
  rslt.addLayoutLength(rtf);

  return returnBody;
}

  /**
     <p>
     Get the transformed XSL-FO formatting objects.
     </p>
     <ul>
     <li>MERGEFIELD: value-of substitute
     <li>SYMBOL    : the symbol character
     <li>HYPERLINK, PAGEREF : TOC reference
     </ul>
     @param foTemplate FO XML Document
     @param templateNode nodes from XSL file
     @param foNode Node for the inserted new FO content
   */
  public Node getTransformedFO(XMLDocument foTemplate, Node templateNode, Node foNode)
  {
    if (mFldinst == null || mFldrslt == null)
    {
      return foNode;
    }


    Vector ins = mFldinst.getInstructions();
    Node   returnBody = foNode;
    switch (mInstruction)
    {
    case HASH_SYMBOL:
      // Render the value character
      copyParentFontProps(mFldrslt, mParent);
      renderSymbol(foTemplate, templateNode, foNode, mGroupProvider.getFontGroup(), mFldinst, mFldrslt);
      break;
    case HASH_INCLUDEPICTURE:
      {
        // Parse the file name
        String fileName = null;
        for (int i=0; i<ins.size(); i++)
        {
          String inst = (String)ins.elementAt(i);
          int quotePos = inst.indexOf("\"");
          if (quotePos >= 0)
          {
            fileName = inst.substring( quotePos+1, inst.lastIndexOf("\"")); // quoted name
            break;
          }
        }

        // Default name is the 1st one
        if (fileName == null && ins.size() > 0)
        {
          fileName = (String)ins.elementAt(0);
        }


        Node externalNode = FOTemplate.createFOElement(foTemplate, "inline");
        Element picNode = FOTemplate.createFOElement(foTemplate, "external-graphic");
        // <fo:external-graphic src="url('file')"/>
        StringBuffer ftobuf = new StringBuffer(fileName.length() + 10);
        ftobuf.append("url('").append(fileName).append("')");

        picNode.setAttribute("src", ftobuf.toString());
        externalNode.appendChild(picNode);
        foNode.appendChild(externalNode);
      }
      break;
    case HASH_FORMDROPDOWN:
    case HASH_FORMCHECKBOX:
      // Check box and dropdown take their font from the instruction
      mFldrslt.setF(mFldinst.getF());
      copyParentFontProps(mFldrslt, mFldinst); // Copy other font props from instruction
      // fall through
    case HASH_FORMTEXT:
      {
        // Instruction text is the value, and result text is default text
        String data     = mFldinst.getText();
        String rtf      = mFldrslt.getText();

        mFldrslt.setU();
        // Create a value-of node for the formatting
        RTFFormField formField = (RTFFormField)mFldinst.getExtension();
        if ( data.length() != 0 || (formField.getFftypetxt() != 0) )
        {
          returnBody = createFieldTransform(foTemplate, templateNode, foNode, mFldrslt, formField, data, rtf);
        }

        // Keep the default text as an XLIFF note
        if (rtf.length() > 0)
        {
          XLIFFUtil.appendXLIFFNote((Element)returnBody, rtf);
        }
      }
      break;
    case HASH_MERGEFIELD:
      {
        String fieldName = mFldrslt.getText();
        mFldrslt.cleanText();
        fieldName = fieldName.substring(1, fieldName.length() -1); // TO skip < >
        String textData = RTFTextToken.createTokenString(foTemplate, fieldName);
        mFldrslt.parseText(textData);
        returnBody = mFldrslt.getTransformedFO(foTemplate, templateNode, foNode);
      }
      break;
    case HASH_SET:
      if (ins.size() >0)
      {
        String settings = (String)ins.elementAt(0);
        parseSetting(foTemplate, settings);
      }
      break;
    case HASH_AUTONUM:
      mFldrslt.setFs(mFldinst.getFs());
      returnBody = super.getTransformedFO(foTemplate, templateNode, foNode);
    break;
    case HASH_DATE:
    case HASH_TIME:
        String sdformat = "M/d/yyyy";
        String edformat = null;
        int formatpos = 0;
        for (int i = 0; i < ins.size(); i++)
        {
          String inst = (String)ins.elementAt(i);

          if (inst.startsWith("@ "))
          {
            formatpos = inst.indexOf("\"");
            sdformat = inst.substring(formatpos+1, inst.lastIndexOf("\""));
          }
        }

        StringBuffer buf = new StringBuffer(50);
        buf.append("value-of")
           .append(":")
           .append("xdoxslt:")
           .append("sysdate")
           .append("(\"")
           .append(sdformat)
           .append("\", ")
           .append(2)
           .append(")");
        String resultstr = RTFTextToken.createTokenString(foTemplate, buf.toString());

        mFldrslt.cleanText();
        mFldrslt.parseText(resultstr);
        returnBody = mFldrslt.getTransformedFO(foTemplate, templateNode, foNode);
    break;
    case HASH_PAGEREF:
      mFldrslt.setLi(mLi);
      // fall through
    case HASH_HYPERLINK: // Rendered as a TOC reference
      returnBody = RTFToc.renderTOC(mFldinst, mFldrslt, mParent, mLi, mInstruction == HASH_HYPERLINK, foTemplate, templateNode, foNode);
      break;
    case HASH_NUMPAGES:
      {
        mFldrslt.cleanText();
        String pageNoStr = RTFTextToken.createFOTokenString(foTemplate,
                            "page-number-citation:{concat('page-total', $_XDOFOPOS)}");
        mFldrslt.parseText(pageNoStr);
        returnBody = mFldrslt.getTransformedFO(foTemplate, templateNode, foNode);
        mFldrslt.addLayoutLength(pageNoStr, -1.0f);
        mFldrslt.addLayoutLength("000");
      }
      break;
    case HASH_PAGE:
      {
        mFldrslt.cleanText();
        String pageNoStr = RTFTextToken.createFOTokenString(foTemplate,
                             "page-number");
        mFldrslt.parseText(pageNoStr);
        returnBody = mFldrslt.getTransformedFO(foTemplate, templateNode, foNode);
        mFldrslt.addLayoutLength(pageNoStr, -1.0f);
        mFldrslt.addLayoutLength("00");
      }
      break;
    case HASH_SHAPE:
      mFldrslt.removeLastImage(); // Skip the parent "SHAPE" {result} field
      returnBody = mFldrslt.getTransformedFO(foTemplate, templateNode, foNode);
      break;
    default:    // Other instructions: render as a paragraph
      returnBody = super.getTransformedFO(foTemplate, templateNode, foNode);
      break;
    }

    return returnBody;
  }


  /**
     (HELPER) Returns the next field variable name
   */
  protected static final String getNextVariableName(Object mainDoc)
  {
    Hashtable context = (Hashtable)ContextCache.getContext(mainDoc, 7);
    Integer varNo = (Integer)context.get(FIELD_VARIABLE_NAME);
    int      value = 1;
    if (varNo == null)
    {
      value = 1;
    }
    else
    {
      value = varNo.intValue();
      value += 1;
    }
    context.put(FIELD_VARIABLE_NAME, new Integer(value));
    return new StringBuffer("fv").append(value).toString();
  }

  /**
     (HELPER) Returns a hash value of the string
  */
  protected static final int hashValue(String s)
  {
    int h = 0;
    for (int i = 0; i < s.length(); i++)
    {
      h = 31*h + s.charAt(i);
    }

    return h;
  }

  /**
     (HELPER) Returns a hex string hash value for a given string
   */
  public static final String hashValueHex(String s)
  {
    return Integer.toHexString(hashValue(s));
  }
}
