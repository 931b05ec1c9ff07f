package oracle.apps.xdo.template.eft;

import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;

/**
 * Builds an XSL stylesheet with text output for an EFT file. The generated code collects the whole
 * file in the _XDOCTX variable MESSAGE and writes it out once, so later steps can still edit,
 * measure or pad it.
 */
public class EFTTemplate extends FOTemplate implements EFTTextTokenTypes {
  // revision constant
  public static final String RCS_ID =
    "$Header: /export/home/devuser/cvsroot/ej/java/rtf/eft/EFTTemplate.java,v 1.19 2005/04/11 20:41:54 dev.author Exp $";

  // revision constant recorded
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  // namespaces to be added to template file
  public static final String[] NAMESPACES =
    { "OutBoundPayments", // namespace for the payments object structure
      "http://xmlns.oracle.com/iby/EFTTemplateSample", // namespace url for
                                                       // the payments object
                                                       // structure
      "General", // namespace for general payment objects
      "http://xmlns.oracle.com/iby", // namespace url for the general payment
                                     // objects
      "Address", // namespace for payment objects relating to addresses
      "http://xmlns.oracle.com/iby/address", // namespace url for the payment
                                             // objects relating to addresses
      "PaymentsCommon", // namespace for the payments library
      "http://xmlns.oracle.com/iby/PaymentsCommon", // namespace url for the
                                                    // payments library
      "xdoeft",
      "http://xmlns.oracle.com/iby/xdoeft" // namespace url for the xdoeft
                                           // library
    };

  // eft XSL file output element
  protected Element mOutput;

  // record counter (_RC) initalizer template
  protected Element mCounterTemplate;

  // eft variable element
  protected Element mVarElement;

  /**
   * public no-arg constructor will create the template's initial XML
   * structure
   */
  public EFTTemplate() {
    super();

    // Must run first: the header, the namespaces and the counter setup all attach to the root
    // element and main template created here.
    createXSL("/", false);

    // initializes mOutput, mVarElement and mCounterTemplate
    createEFTHeader();

    addNamespaces();

    // This is appended after the _RECORDCOUNTER call added by createEFTHeader. The generated
    // stylesheet therefore initializes the counters first, then starts MESSAGE and
    // MESSAGETEMPLATES as empty strings.
    addMessageLengthCounter();
  }


  /**
   * returns the XSL output element
   */
  public Element getOutputElement() {
    return mOutput;
  }

  /**
   * returns the constant template to initalize the record counter (_RC)
   */
  public Element getRecordCounterTemplate() {
    return mCounterTemplate;
  }

  /**
   * Calls methods specific to finalizing an eft template.
   */
  public void finalizeTemplate() {
    // Global settings are read here, not at construction. Separators or a record break character
    // set after this call are not picked up.
    createNewRecordTemplate();
    createDecimalFormat();
    createBlockFillerTemplate();
  }

  /**
   * Creates the initial XML elements required for an EFT template, calling
   * other methods where applicable
   */
  protected void createEFTHeader() {
    // create the output element
    mOutput = FOTemplate.createXSLElement(mDocument, "output");
    // The text method keeps the result free of an XML declaration and markup. The output and
    // _XDOCTX elements are inserted before the main template so they stay top-level elements ahead
    // of it.
    mOutput.setAttribute("method", "text");
    ((XMLNode)mRootElement).insertBefore(mOutput, mXslTemplate);

    //create global var for _XDOCTX
    mVarElement = FOTemplate.createXSLParamElement(mDocument, "_XDOCTX", "#");
    ((XMLNode)mRootElement).insertBefore(mVarElement, mXslTemplate);

    // set the mFoRoot to the master element for this template
    mFoRoot = mXslTemplate;

    // create the constant template prefix for initializing
    // the record counter (_RC)
    mCounterTemplate = createRecordCounterTemplate();
    ((XMLNode)mXslTemplate).appendChild((((XMLDocument)mDocument).createComment("Startup: Init Record Counters")));
    // The init template is called as the first action of the main template, so every later record
    // sees initialized counters.
    XSLFunction.appendCall(mDocument, mXslTemplate, RECORD_INIT_TEMPLATE_NAME);

  }

  /**
   * Iterates through the namespaces and adds them (and their prefixes)
   * to the XSL file that will be output
   */
  protected void addNamespaces() {
    // NAMESPACES is a flat list of prefix/URI pairs. An odd length would make NAMESPACES[i + 1]
    // run past the end of the array.
    for (int i = 0; i < NAMESPACES.length; i += 2) {
      mRootElement.setAttribute("xmlns:" + NAMESPACES[i], NAMESPACES[i + 1]);
    }


  }

  /**
   * creates the template that initializes the record counters (_RC),
   * appends it to the root element and returns it
   */
  protected Element createRecordCounterTemplate() {
    // The template holds only a comment when created; callers fill it through
    // getRecordCounterTemplate. It is appended after the main template, which XSLT allows for
    // named templates.
    Element template = FOTemplate.createXSLElement(mDocument, "template");
    template.setAttribute("name", RECORD_INIT_TEMPLATE_NAME);
    template.appendChild((((XMLDocument)mDocument).createComment("Record Counter Init")));

    ((XMLNode)mRootElement).appendChild(template);

    return template;
  }

  /**
   * With no separator settings, the format uses "," for grouping and "." for decimals, giving
   * 1,234.56. Settings "." and "," give 1.234,56 instead. xsl:decimal-format must be a top-level
   * element, hence the insert before the main template.
   */
  protected final void createDecimalFormat() {
    // XSLT decimal format for decimals
    String groupChar = getGlobalSetting(EFT_THOUSANDS_SEPARATOR);
    String decimalChar = getGlobalSetting(EFT_DECIMAL_SEPARATOR);

    // <xsl:decimal-format name="_DECIMALFORMAT"
    // grouping-separator="."
    // decimal-separator=","/>
    Element format = FOTemplate.createXSLElement(mDocument, "decimal-format");
    format.setAttribute("name", EFT_GLOBAL_DECIMAL_FORMAT);
    format.setAttribute("grouping-separator", (groupChar != null ?
                                               groupChar :
                                               ","));
    format.setAttribute("decimal-separator", (decimalChar != null ?
                                              decimalChar :
                                              "."));
    ((XMLNode)mRootElement).insertBefore(format, mXslTemplate);
  }

  protected final void createNewRecordTemplate() {
    String recordBreak = getGlobalSetting(EFT_NEW_RECORD_CHARACTER);

    // An unset value means a single line feed. The value "carriage return", in any case, means CR
    // LF. Any other value is used as given, so RECORD_BREAK_LENGTH becomes 1, 2 or the length of
    // that text.
    if (recordBreak == null) {
      recordBreak = "\n";
    } else if (recordBreak.equalsIgnoreCase("carriage return")) {
      recordBreak = "\r\n";
    }

    Element template = FOTemplate.createXSLElement(mDocument, "template");
    template.setAttribute("name", RECORD_BREAK_TEMPLATE_NAME);
    template.appendChild((((XMLDocument)mDocument).createComment("Record Break")));

    Element var = FOTemplate.createXSLElement(mDocument, "variable");
    var.setAttribute("name", "RECORDBREAK");
    template.appendChild(var);

    // xsl:text keeps a whitespace-only break inside the variable; as a bare text node it would be
    // stripped from the stylesheet.
    Element recText = FOTemplate.createXSLElement(mDocument, "text");
    recText.appendChild(((XMLDocument)mDocument).createTextNode(recordBreak));
    var.appendChild(recText);

    StringBuffer newValue = new StringBuffer();
    newValue.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", 'RECORD_BREAK_LENGTH',")
             .append("string-length($RECORDBREAK))");

    Element valueOf = FOTemplate.createXSLElement(mDocument, "value-of");
    valueOf.setAttribute("select", newValue.toString());

    // Stores the break length for _BLOCK_FILLER, which subtracts one break per record when
    // checking whether a block is full.
    template.appendChild(valueOf);

    StringBuffer newValue2 = new StringBuffer();
    // The break goes into MESSAGE rather than to the output, so later length checks and
    // placeholder replacement count it.
    newValue2.append("xdoxslt:").append("append_to($").append("_XDOCTX").append(", 'MESSAGE',");
    newValue2.append(" string($RECORDBREAK))");

    valueOf = FOTemplate.createXSLElement(mDocument, "value-of");
    valueOf.setAttribute("select", newValue2.toString());

    template.appendChild(valueOf);
    ((XMLNode)mRootElement).appendChild(template);
  }

  // creates a new section and returns its section name
  public String newSection() {
    // set up all the section related variables
    mBodyElement = mFoRoot;
    // All sections share the single main template, so header, body and footer content land in the
    // same place. The name returned is always "master", while mTotalSection still counts each
    // call.
    mHeaderElement = mFoRoot;
    mFooterElement = mFoRoot;

    mTotalSection++;

    return "master";
  }

  protected String getGlobalSetting(String name) {
    // Throws NullPointerException if no Hashtable is cached under 7 for this document. An absent
    // setting returns null, which callers replace with a default.
    Hashtable globals = (Hashtable)ContextCache.getContext(mDocument, 7);
    return (String)globals.get(name);
  }

  protected void addMessageLengthCounter() {

    StringBuffer sb = new StringBuffer();
    sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", 'MESSAGE',").
      append(" string('')").append(")");
    XSLFunction.appendValueOf(mDocument, mXslTemplate, sb.toString());

    StringBuffer sb2 = new StringBuffer();
    sb2.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", 'MESSAGETEMPLATES',").
      append(" string('')").append(")");
    XSLFunction.appendValueOf(mDocument, mXslTemplate, sb2.toString());
  }

  /**
   * MESSAGE1 is removeAll(MESSAGETEMPLATES, MESSAGE), and MESSAGELENGTH is its length. This must
   * be generated before callDefferedTemplates, which passes $MESSAGELENGTH and can only refer to a
   * variable declared earlier in the template.
   */
  protected void computeMessageLength() {
    StringBuffer sb = new StringBuffer();
    sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", 'MESSAGE1', ");
    sb.append("xdoxslt:").append("removeAll(string(").append("xdoxslt:").append("get_variable($").
      append("_XDOCTX").append(", 'MESSAGETEMPLATES')), ").append("string(").append("xdoxslt:").
      append("get_variable($").append("_XDOCTX").append(", 'MESSAGE'))))");
    XSLFunction.appendValueOf(mDocument, mXslTemplate, sb.toString());

    StringBuffer sb1 = new StringBuffer();
    sb1.append("string-length(").append("xdoxslt:").append("get_variable($").append("_XDOCTX").
      append(", 'MESSAGE1'))");
    XSLFunction.appendVariable(mDocument, mXslTemplate, "MESSAGELENGTH", sb1.toString());
  }

  /**
   * templateNames holds comma-separated "template$param" entries. For "TRL$LEN", the stylesheet
   * calls TRL with LEN = $MESSAGELENGTH, then replaces "$TRL$" in MESSAGE with the value of
   * variable TRL.
   */
  protected void callDefferedTemplates() {
    if (mXslTemplate.getAttributeNode("templateNames") != null) {
      String templateNames =
        mXslTemplate.getAttributeNode("templateNames").getNodeValue();
      StringTokenizer st = new StringTokenizer(templateNames, ",");
      while (st.hasMoreTokens()) {
        String tempName = st.nextToken();
        // An entry with no "$" makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String templateName = tempName.substring(0, tempName.indexOf("$"));
        Element param =
          XSLFunction.appendCall(mDocument, mXslTemplate, templateName);

        String paramName = tempName.substring(tempName.indexOf("$") + 1);

        XSLFunction.appendWithParam(mDocument, param, paramName,
                                    new String("$MESSAGELENGTH"));

        StringBuffer sb = new StringBuffer();

        sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX").
          append(",'MESSAGE',");
        sb.append("xdoxslt:").append("replace(").append("xdoxslt:").
          append("get_variable($").append("_XDOCTX").append(",'MESSAGE'),");
        sb.
          append(" string('$").append(tempName.substring(0,
                                                         tempName.indexOf("$"))).
          append("$'),").append("xdoxslt:").append("get_variable($").append("_XDOCTX");
        sb.
          append(",'").append(tempName.substring(0,
                                                 tempName.indexOf("$"))).append("')))");

        XSLFunction.appendValueOf(mDocument, mXslTemplate, sb.toString());

      }
      // Removed so the attribute does not reach the generated stylesheet and a second call adds no
      // duplicate calls.
      mXslTemplate.removeAttribute("templateNames");
    }

    // the templates that rework the complete message (context entry 121: REPLACE CHARACTERS)
    java.util.Vector deferred =
      (java.util.Vector)ContextCache.getContext(mDocument, DEFFERED_CALL_TEMPLATES);
    for (int i = 0; deferred != null && i < deferred.size(); i++) {
      XSLFunction.appendCall(mDocument, mXslTemplate, (String)deferred.elementAt(i));
    }
  }

  /**
   * This value-of is where MESSAGE reaches the output; text appended to MESSAGE later in the
   * template is not written by it.
   */
  protected void outputFinalMessage() {
    XSLFunction.
      appendValueOf(mDocument, mXslTemplate, new String("xdoxslt:get_variable($" +
      "_XDOCTX" + ", 'MESSAGE')"));

  }


  /**
   * creates the recursive _BLOCK_FILLER template that pads the message
   * with filler records until the block is complete
   *
   */
  protected void createBlockFillerTemplate() {
    // Recursion stops once the block length, minus one break per record, is a multiple of
    // BLOCK_SPAN * BLOCK_RECORD_LENGTH. Example: 80-char records, span 3, break length 1, empty
    // BLOCK_BEGIN and two records with breaks. First pass: (162 - 0 - 2*1) mod 240 = 160, so one
    // filler record and break are added. Next pass: (243 - 3) mod 240 = 0, and it stops.
    Element template = FOTemplate.createXSLElement(mDocument, "template");
    template.setAttribute("name", "_BLOCK_FILLER");
    template.appendChild((((XMLDocument)mDocument).createComment("Block Filler")));

    ((XMLNode)mRootElement).appendChild(template);


    XSLFunction.appendParam(mDocument, template, "BLOCK_BEGIN");
    XSLFunction.appendParam(mDocument, template, "BLOCK_END");
    XSLFunction.appendParam(mDocument, template, "BLOCK_SPAN");
    XSLFunction.appendParam(mDocument, template, "BLOCK_FILL_CHAR");
    XSLFunction.appendParam(mDocument, template, "BLOCK_RECORD_LENGTH");
    XSLFunction.appendParam(mDocument, template, "RECORD_BREAK_LENGTH");
    XSLFunction.appendParam(mDocument, template, "BLOCK_RECORD_COUNTER");

    // (end - begin - RECORD_COUNTER * RECORD_BREAK_LENGTH) mod (BLOCK_SPAN * RECORD_LENGTH) > 0

    StringBuffer sb = new StringBuffer(100);
    // In XPath, mod by 0 gives NaN and NaN > 0 is false, so a zero span or record length adds no
    // filler.
    sb.
      append("number(string-length($BLOCK_END) - string-length($BLOCK_BEGIN) - number($BLOCK_RECORD_COUNTER) * number($RECORD_BREAK_LENGTH))").
      append(" mod (number($BLOCK_SPAN) * number($BLOCK_RECORD_LENGTH)) > 0");

    Element xslIf = XSLFunction.appendIf(mDocument, template, sb.toString());
    StringBuffer sb2 = new StringBuffer(100);

    sb2.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(",'MESSAGE', ").
      append("xdoxslt:").append("fill_block($BLOCK_END, $BLOCK_FILL_CHAR, $BLOCK_RECORD_LENGTH))");

    XSLFunction.appendValueOf(mDocument, xslIf, sb2.toString());

    // A break follows each filler so the recursive call can add exactly one to
    // BLOCK_RECORD_COUNTER.
    XSLFunction.appendCall(mDocument, xslIf, RECORD_BREAK_TEMPLATE_NAME);
      Element param =
        XSLFunction.appendCall(mDocument, xslIf, "_BLOCK_FILLER");
      XSLFunction.appendWithParam(mDocument, param, "BLOCK_BEGIN", "string($BLOCK_BEGIN)");
      // BLOCK_END is re-read from MESSAGE after the filler and break are appended; passing the old
      // value would measure the block without the new record.
      XSLFunction.appendWithParam(mDocument, param, "BLOCK_END",
                                new String("string(xdoxslt:get_variable($" +
                                           "_XDOCTX" + ", 'MESSAGE'))"));
      XSLFunction.appendWithParam(mDocument, param, "BLOCK_SPAN", "$BLOCK_SPAN");
      XSLFunction.appendWithParam(mDocument, param, "BLOCK_FILL_CHAR",
                                "$BLOCK_FILL_CHAR");
      XSLFunction.appendWithParam(mDocument, param, "BLOCK_RECORD_LENGTH",
                                "$BLOCK_RECORD_LENGTH");
      XSLFunction.appendWithParam(mDocument, param, "RECORD_BREAK_LENGTH",
                                "$RECORD_BREAK_LENGTH");
      XSLFunction.appendWithParam(mDocument, param, "BLOCK_RECORD_COUNTER",
                                  "number($BLOCK_RECORD_COUNTER) + number(1)");

    }


}
