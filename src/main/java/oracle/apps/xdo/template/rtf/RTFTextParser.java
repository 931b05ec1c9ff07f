/*
 * Turns the text of template fields into XSL and XSL-FO elements and places them in the document
 * that the FO template holds. handleText tokenizes each text with either the XML tokenizer or the
 * plain text tokenizer, then dispatches every token by its type. Text and inline elements go into
 * the current context node. Opening and closing tokens go through setContextOpen and
 * setContextClose. Other types reach the stylesheet root, root attributes, SQL elements or special
 * treatment. Stacks and vectors of pending elements build up across calls, and finalize must run
 * after the last handleText to relocate them and apply adjustable-context and section fix-ups.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.util.ContextStack;
import oracle.apps.xdo.template.rtf.util.XDOFormatterUtil;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps per-document parsing state, so one instance is meant to receive the texts of one template
 * in order and then have finalize called once.
 */
public final class RTFTextParser
    implements RTFTextTokenTypes, RTF2FOTextFilter, XSLFOConstants
{
  public final static String RCS_ID = "$Header: /export/home/builduser/cvsroot/ej/java/rtf/RTFTextParser.java,v 1.66 2005/04/23 05:25:18 dev.user Exp $";
  /**
   * Evaluated once at class initialisation, registering RCS_ID under the package name through
   * VersionInfo.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");;


  /**
   * Scratch buffer handed to both tokenizers on every call and reused between calls.
   */
  protected StringBuffer mTagBuffer = new StringBuffer(40);
  /**
   * Incremented after each use, so the first SQL token gets id "sql0" and the next "sql1".
   */
  protected int mSqlTemplateCount;
  /**
   * Filled in pairs by type 6 tokens: the open context is pushed first, then the element. finalize
   * pops in the reverse order, so the push order must not change.
   */
  protected Stack mMovableContextElements = new Stack();
  /**
   * Holds xsl:variable elements marked as wrapper when their context closes; setSpecialTreatment
   * takes them from index 0, so they are used oldest first despite the Stack type.
   */
  protected Stack mAdjustableContextElements = new Stack();
  /**
   * Elements moved to the stylesheet root in finalize: type 8 tokens, any xsl:template that is
   * opened, and whatever the XML tokenizer adds.
   */
  protected Vector mMovableGlobalElements = new Vector(20);
  /**
   * Elements opened with type 22 in the default branch of setContextOpen; each is passed with the
   * whole list to RTFFixUp.fixUpSections in finalize.
   */
  protected Vector mMovableSectionElements = new Vector(5);
  /**
   * Records each open context with its type; setContextClose picks its branch from the top entry
   * and restores the saved node from it.
   */
  protected ContextStack mContextSwitch = new ContextStack();
  /**
   * Elements opened by handleText, popped on close tokens; the contains checks stop a pending
   * wrapper element from being opened twice.
   */
  protected Stack mContextStack = new Stack();

  protected oracle.apps.xdo.template.rtf.FOTemplate  mFoTemplate;
  protected oracle.apps.xdo.template.rtf.group.RTFGroupProvider mGroupProvider;
  protected RTFContextProvider mContextProvider;

  protected XMLDocument  mXslDocument;
  protected RTFXMLTokenizer mXmlTokenizer;

  /**
   * Header or footer separator elements
   */
  protected Vector mHfSeperators = new Vector(1);

  /**
   * Constants
   */

  protected final static String ADJ_CTX_APPEND = "append";
  /**
   * Values of xdofo:act understood by parseXMLContext; any other value keeps its default action of
   * inserting before the chosen node.
   */
  protected final static String ADJ_CTX_INSERT = "insert";
  protected final static String ADJ_CTX_INSERT_AT_FIRST = "first";
  protected final static String ADJ_CTX_WRAP = "wrap";
  protected final static String ADJ_CTX_COPY_ATTRIBUTE = "attribute";

/**
 * Present the current tokenizing mode
 */
  protected final static int MODE_TEXT = 0;
  /**
   * XML mode survives between handleText calls, so a run of XML tokens can span several texts.
   */
  protected final static int MODE_XML = 1;

  /**
   * Starts in text mode; only a type 18 token switches to XML mode.
   */
  protected int mTextMode = MODE_TEXT;
  /**
   * Collects the original values of tokens while in XML mode; cleared whenever a type 18 token
   * starts a new run.
   */
  protected StringBuffer mXmlBuffer = new StringBuffer(1024);
  


  /**
   * =====================================================
   * Construction
   *
   * @param foTemplate
   * @param groupProvider
   * @param contextProvider
   * =====================================================
   */

  public RTFTextParser(FOTemplate foTemplate,
                       oracle.apps.xdo.template.rtf.group.RTFGroupProvider groupProvider,
                       RTFContextProvider contextProvider)
  {
    mFoTemplate = foTemplate;
    mGroupProvider = groupProvider;
    mContextProvider = contextProvider;
    // The tokenizer is bound to the template's own document, so the elements it builds can be
    // inserted into it directly.
    mXslDocument = mFoTemplate.getDocument();
    mXmlTokenizer = new RTFXMLTokenizer(mXslDocument);
  }


  //=====================================================
  //Accessor
  //
  //@return the Document
  //=====================================================

  public XMLDocument getDocument()
  {
    return mXslDocument;
  }

/**
 * This context switch is for the whole rtf file
 */
  public ContextStack getContextSwitch()
  {
    return mContextSwitch;
  }

  public void setMode(int mode) {
    mTextMode = mode;
  }

  public int getMode() {
    return mTextMode;
  }

  public boolean isXMLMode() {
    if (getMode() != MODE_XML)
      return false;

    return true;
  }



 /**
  * parse the text to Elements and texts and insert them into FO context
  *
  * @param context           FO context
  * @param text              text to process
  * @param ignorePlainText   whether or not ignoring text
  * @param saveOriginalSpace whether or not keeping the space spacing
  * @param switchXMLSource   whether or not the text is tokenized as XML
  */

  public void handleText(FOContext context,
                         String text,
                         boolean ignorePlainText,
                         boolean saveOriginalSpace,
                         boolean switchXMLSource)
  {
    int xslType = 0;
    Vector tokens;


    // Each tag-type branch overwrites this with whether its token is the last one, so the final
    // value comes from the most recent such token. For example, tokens [text, close] give true,
    // while [close, text] give false because plain text never sets it.
    boolean willDiscardTag = false;


    // The XML tokenizer also receives the global element list so it can register elements to be
    // moved in finalize.
    tokens = switchXMLSource ?
        mXmlTokenizer.tokenize(text, mTagBuffer, saveOriginalSpace, mMovableGlobalElements) :
        RTFTextToken.tokenizeText(mTagBuffer, text, saveOriginalSpace, mXslDocument);


    // subelement and contextToken together hold a pending wrapper context: set by a type 8 or 17
    // token marked wrapper, opened by the next content token and cleared when its close token
    // arrives.
    Element element = null, subelement = null;

    /*
     * children taken out of a wrapper context; they are applied
     * when the wrapper context is closed
     */
    Element wrapperSpecial = null, wrapperTrailer = null;

    int i = 0, size = tokens.size();
    RTFTextToken token = null;
    RTFTextToken contextToken = null;

    // continue collecting XML content when still in XML mode
    if (isXMLMode()) {
        // Resumes collecting XML content left open by an earlier call; the returned index is where
        // ordinary dispatch starts.
        i = loadTokensToXMLBuffer(tokens, i);
    }

    for (; i < size; i++)
    {
      token = (RTFTextToken)tokens.elementAt(i);
      xslType  = token.getType();

      // Built before the switch; some branches ignore it or build another one from the token.
      element = token.getElement(mXslDocument);
      // Re-read on every token because opening and closing contexts replace the context node.
      Element contextNode = context.getContextNode();

      switch (xslType)
      {

      case 0:
      case 2:
      case 5:
        {
          // A pending wrapper is opened just before the first content that belongs inside it, and
          // contextNode is refreshed so that content lands in the new context.
          if (contextToken != null && !mContextStack.contains(subelement)) {
              willDiscardTag = (i == (tokens.size()-1));
              setContextOpen(context, subelement, contextToken.getType());
              mContextStack.push(subelement);
              contextNode = context.getContextNode();
        }

        if (xslType == 0)
        {
          if (ignorePlainText == false)
          {
            String buf = token.getValue();

            // A trimmed value that is shorter means there was leading or trailing whitespace; for
            // example "  x" has length 3 but trims to 1, so the node is marked to preserve spaces.
            if (buf.length() > buf.trim().length())
            {
              contextNode.setAttribute("xml:space", "preserve");
            }

            // String.trim only strips characters up to U+0020, so the ideographic space U+3000 is
            // checked on its own.
            if (buf.startsWith("\u3000") ||
                buf.endsWith("\u3000"))
            {
              contextNode.setAttribute("xml:space", "preserve");
            }

            contextNode.appendChild(mXslDocument.createTextNode(buf));
          }
        }
        else
        {
          // Types 2 and 5 put the token's element into the current context as it is.
          contextNode.appendChild(element);
        }

        break;
      }

      case 8:
        // Falls through to the type 17 handling after recording the element for the move to the
        // stylesheet root.
        mMovableGlobalElements.addElement(element);
      case 17:
        // For a wrapper, the first two children are taken out and kept: the first is applied as
        // special treatment and the second appended as trailer when the wrapper closes. If nothing
        // else remains, the element is left pending; otherwise it falls through and opens at once.
        if ("wrapper".equals(element.getAttribute("xdofo:ctx2"))) {
            contextToken = token;
            subelement = element;
            wrapperSpecial = (Element) subelement.getFirstChild();
            subelement.removeChild(wrapperSpecial);
            wrapperTrailer = (Element) subelement.getFirstChild();
            subelement.removeChild(wrapperTrailer);

            if (element.getFirstChild() == null)
                break;
        } else if (contextToken != null && !mContextStack.contains(subelement)) {
            // A non-wrapper element first opens any pending wrapper, so it nests inside it.
            setContextOpen(context, subelement, contextToken.getType());
            mContextStack.push(subelement);
            contextNode = context.getContextNode();
        }
      case 3:
      case 14:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
        {
          willDiscardTag = (i == (tokens.size()-1));
          // Reached directly or by fall-through from types 8 and 17; the element becomes a context
          // of its own type.
          setContextOpen(context, element, xslType);
          mContextStack.push(element);

          break;
        }
      case 4:
        {
          willDiscardTag = (i == (tokens.size()-1));

          // Closes the context before popping the stack; if the stack is empty, element stays the
          // token's own element for the wrapper comparison below.
          setContextClose(context, element, token.getValue());
          if (mContextStack.size() > 0)
            element = (Element)mContextStack.pop();

          // Read after the close, so the trailer goes into the context that the close restored.
          Node parent = context.getContextNode();

          if (contextToken != null && element == subelement) {
              setSpecialTreatment(context, wrapperSpecial);
              parent.appendChild(wrapperTrailer);
              contextToken = null;
              subelement = null;
          }

          break;
        }
      case 6:
        willDiscardTag = (i == (tokens.size()-1));

        // With no open context, the token is dropped; otherwise the pair waits for finalize, and
        // the element is not inserted now.
        if (mContextStack.size() > 0) {
            mMovableContextElements.push(mContextStack.peek());
            mMovableContextElements.push(element);
        }

        break;
      case 7:
        {
          setBlockElement(context, element);
          break;
        }
      case 9:
       if (contextToken != null && !mContextStack.contains(subelement)) {
        willDiscardTag = (i == (tokens.size()-1));
        setContextOpen(context, subelement, contextToken.getType());
        mContextStack.push(subelement);
        contextNode = context.getContextNode();
        }

        // each SQL template gets its own numbered id
        setSQLElement(mXslDocument, token, context, "sql" + mSqlTemplateCount++);

        break;
      case 10:
        {
          setSpecialTreatment(context, element);
          break;
        }
      case 11:
        {
          willDiscardTag = (i == (tokens.size()-1));

          Element fo = mFoTemplate.getRootElement();

          // Appended at the end of the stylesheet root, after the root template.
          fo.appendChild(element);
          break;
        }
      case 12:
        {
          willDiscardTag = (i == (tokens.size()-1));

          Element fo = mFoTemplate.getRootElement();

          // Inserted before the root template, so it precedes it in the stylesheet.
          fo.insertBefore(element, mFoTemplate.getRootTemplate());

          break;
        }
      case 13:
        {
          willDiscardTag = (i == (tokens.size()-1));

          // Type 13 adds nothing and only updates the flag.
          break;
        }
      case 15:
        {
          willDiscardTag = (i == (tokens.size()-1));

          String name = token.getElementName();

          // An xmlns token declares a namespace prefix; any other name sets a plain attribute on
          // the stylesheet root.
          if ("xmlns".equals(name))
          {
            setNameSpace(mFoTemplate.getRootElement(), token);
          }
          else
          {
            mFoTemplate.getRootElement().setAttribute(name,
                                                         token.getValue());
          }
          break;
        }
      case 16:
        {
          willDiscardTag = (i == (tokens.size()-1));

          // createXMLContext wraps the element in an adjctx holder that finalize later unwraps and
          // applies.
          contextNode.appendChild(createXMLContext(mXslDocument, token.getElement(mXslDocument), token));
          break;
        }
      case 18:
        setMode(MODE_XML);
        mXmlBuffer.setLength(0);

        // Collection starts at the token after the marker. The returned index replaces i, and the
        // loop's increment then moves past it; returning the token count ends the loop.
        i = loadTokensToXMLBuffer(tokens, i+1);

        break;
      default:
        break;
      }
    }

      // Set once, from the last value of the flag, after all tokens are handled.
      context.setIgnoreReturn(willDiscardTag);
  }

    /**
     * Appends original token values from index i onward. It stops at the first token of type 19 or
     * whose original value is not "end xml", switching back to text mode and returning i itself.
     * If it runs off the end, XML mode stays on and the token count is returned, so the next call
     * keeps collecting.
     */
    protected final int loadTokensToXMLBuffer(Vector tokens, int i) {
        int result = tokens.size();
        RTFTextToken utoken = null;

        int j = i;
        for (; j < tokens.size(); j++) {
            utoken = (RTFTextToken) tokens.elementAt(j);

            if (utoken.getType() == 19 || !"end xml".equals(utoken.getOriginalValue())) {
                setMode(MODE_TEXT); //switch off XML mode
                result = i;
                break;
            }

            mXmlBuffer.append(utoken.getOriginalValue());
        }

        return result;
    }



    /**
     * Only xsl:variable elements are changed. An empty xdofo:select leaves the element as it is,
     * and a null result from RTFProperty.getRuntimeObjValue adds no select attribute.
     */
    protected final static void parseRuntimeVariables(Object doc, Element element) {
        if ("xsl:variable".equals(element.getTagName())) {
            String select = element.getAttribute("xdofo:select");

            if (select.length() <= 0)
                return;

            select = RTFProperty.getRuntimeObjValue(doc, select);
            if (select != null)
                element.setAttribute("select", select);
        }
    }

    /**
     * Wraps attach in a new xdofo adjctx element and copies the ctx, act and wrp instructions of
     * the token onto attach as xdofo attributes; an absent instruction leaves its attribute unset.
     * Child xsl:variable elements first get their runtime select resolved.
     */
    protected final static Element createXMLContext(XMLDocument doc, Element attach, RTFTextToken utoken) {
        Element adjctx = null;

        adjctx = FOTemplate.createXDOFOElement(doc, "adjctx");
        Hashtable params = utoken.getInstructions();
        String ctx = (String) params.get("ctx");
        String act = (String) params.get("act");
        String wrp = (String) params.get("wrp");

        NodeList vars = ((XMLElement)attach).getChildrenByTagName("xsl:variable");
        for (int k = 0; k < vars.getLength(); k ++) {
            parseRuntimeVariables(doc, (Element)vars.item(k));
        }

        if (ctx != null)
            attach.setAttribute("xdofo:ctx", ctx);

        if (act != null)
            attach.setAttribute("xdofo:act", act);

        if (wrp != null)
            attach.setAttribute("xdofo:wrp", wrp);

        adjctx.appendChild(attach);

        ((Vector)ContextCache.getContext(doc, 9)).addElement(adjctx);

        return adjctx;
    }

    /**
     * Moves the children of an adjustable context element into a target element chosen by
     * xdofo:ctx and xdofo:act, or copies its attributes there. It must run while the element is
     * still attached, since the target is found among its ancestors.
     */
    protected final static void parseXMLContext(Object doc, Element context) {
        String cname = context.getAttribute("xdofo:ctx");
        String strAct = context.getAttribute("xdofo:act");
        String strWrp = context.getAttribute("xdofo:wrp");

        Element parentNode = (Element)context.getParentNode();

        Element parent = parentNode;

        Element act = null;

        // The default inserts before act; when act is null, DOM insertBefore appends instead.
        int action = 1;

        boolean search = true;
        //find a context
        if (cname.length() > 0 && !cname.equals(parent.getTagName())) {

            // Climbs the ancestors until one is named cname. act ends as the ancestor just below
            // that match, which is where insert and wrap take place. Reaching a node with no
            // parent, or the document element without a match, ends the search and falls back to
            // the direct parent with act cleared.
            for (; ;) {
                act = parent;
                parent = (Element)parent.getParentNode();

                if (parent.getParentNode() == null) {
                    search = false;
                    break;
                } else if (parent.getTagName().equals(cname)) {
                    break;
                } else if (!(parent.getParentNode() instanceof Element)) {
                    search = false;
                    break;
                }
            }

            if (!search) {
                parent = parentNode;
                act = null;
            }
        }

        // "first" inserts before the target's current first child. "insert" and "wrap" need the
        // ancestor found by the search, and without it the default insert applies.
        if (ADJ_CTX_APPEND.equals(strAct)) {
            action = 0;
        } else if (ADJ_CTX_COPY_ATTRIBUTE.equals(strAct)) {
            action = 3;
        } else if (ADJ_CTX_INSERT_AT_FIRST.equals(strAct)) {
            action = 1;
            act = (Element)parent.getFirstChild();
        } else if (act != null) {
            if (ADJ_CTX_INSERT.equals(strAct)) {
                action = 1;
            } else if (ADJ_CTX_WRAP.equals(strAct)) {
                action = 2;
            }
        }

        // Every attribute of the context element is copied, including its own xdofo:ctx, xdofo:act
        // and xdofo:wrp; no children are moved in this case.
        if (action == 3) {
            NamedNodeMap attrs = context.getAttributes();
            int count = attrs.getLength();

            Attr attr = null;
            for (int i = 0; i < count; i ++) {
                attr = (Attr)attrs.item(i);
                parent.setAttribute(attr.getName(), attr.getValue());
            }

            return;
        }

        // The count is taken before the loop because every pass removes the current first child,
        // which also keeps the children in their order.
        int length = context.getChildNodes().getLength();

        int b = 0;
        Node node = null;

        Node wrapped = null;

        b = 0;
        if (strWrp != null) {
            try {
                // xdofo:wrp is 1-based: "2" selects the second moved child. An empty or
                // non-numeric value fails to parse and falls back to the first child.
                b = Integer.parseInt(strWrp) - 1;
            } catch (Exception e) {
                b = 0;
            }
        }
        for (int i = 0; i < length; i ++) {
            node = context.getFirstChild();
            context.removeChild(node);


            switch (action) {
            case 0: {
                parent.appendChild(node);
                break;
            }
            case 1:
            case 2: {
                // Inserting each node before the same act keeps the order: moving A and then B
                // gives A, B, act.
                parent.insertBefore(node, act);
                break;
            }
            }

            // If b is past the last child, wrapped stays null and no wrap happens.
            if (i == b) {
            	wrapped = node;
            }
        }

        //handle wrap issue
        if (action == 2 && wrapped != null) {
            // The wrap moves the found ancestor inside the selected moved child.
            parent.removeChild(act);

            wrapped.appendChild(act);
        }
    }


   /*
   * Parse namespace string into node
   * @param element           Element to append namespace on
   * @param token             Text token which includes namespace
   */

  protected static final void setNameSpace(Element element, RTFTextToken token)
  {
    // Builds a prefixed namespace attribute: a token named xmlns with value "a=b" sets xmlns:a to
    // "b". A value without '=', or one starting with '=', sets nothing.
    StringBuffer nsBuffer = new StringBuffer(10);

    nsBuffer.append(token.getElementName()).append(":");
    String json = token.getValue();

    int pos = json.indexOf("=");

    if (pos > 0)
    {
      nsBuffer.append(json.substring(0, pos));

      element.setAttribute(nsBuffer.toString(), json.substring(pos+1,
          json.length()));
    }
  }

  /*
   * Append the SQL element to the document and the SQL call and value
   * elements to the current context
   * @param document
   * @param token
   * @param context
   * @param id
   */

  protected final static void setSQLElement(XMLDocument document, RTFTextToken token,
                                            FOContext context, String id)
  {
    // All three elements share one id: the SQL element goes to the document element, and the call
    // and value elements go into the current context.
    Element sqlElement = token.getSQLElement(document, id);
    Element sqlCallElement = token.getSQLCallElement(document, id);
    Element sqlValueElement = token.getSQLValueElement(document, id);

    document.getDocumentElement().appendChild(sqlElement);
    context.getContextNode().appendChild(sqlCallElement);
    context.getContextNode().appendChild(sqlValueElement);
  }

  /*
   * Sets simple and complex tagged contexts into FO template
   * @param context
   * @param appendElement
   * @param type
   */
  protected void setContextOpen(FOContext context, Element appendElement,
                                int type)
  {
    // Type 17 nests inline: the element becomes the new parent, and a shallow clone of the old
    // context node continues the formatting inside it. The element itself is pushed so the close
    // can climb back out.
    if (type == 17)
    {
      context.joinContextToParent();

      Node parent = context.getParentNode();
      Node node = context.getContextNode();

      parent.appendChild(appendElement);
      context.setParentNode(appendElement);
      context.setContextNode(node.cloneNode(false));
      context.joinContextToParent();

      mContextSwitch.pushItem(appendElement, type);

      if (appendElement.getTagName().startsWith("xsl:for-each"))
        FOTemplate.addPositionVariable(mXslDocument, appendElement);

    }
    else if ("fo:table-cell".equals(context.getRootNode().getTagName()))
    {
      // Inside a table cell, the element is only wrapped in an xdo-context-open marker whose
      // xdo-id is its hash code; the close marker gets the same id from the same element.
      appendTempContextToCell(context.getContextNode(), "xdo-context-open", appendElement, type, String.valueOf(appendElement.hashCode()));
      mContextSwitch.pushItem(appendElement, type);
    }
    else if ("fo:list-item-body".equals(context.getRootNode().getTagName()))
    {
      // Inside a list item body, the element is appended beside the body, under the body's parent.
      context.getRootNode().getParentNode().appendChild(appendElement);
      mContextSwitch.pushItem(appendElement, type);
    }
    else
    {
      // In the default case the element becomes the new root. The old root is saved on the context
      // switch so that setContextClose can restore it.
      Node rootNode = context.getRootNode();
      context.joinContextToParent();
      rootNode.appendChild(appendElement);
      context.setRootNode(appendElement);
      context.cloneParentAndContext(true);
      mContextSwitch.pushItem(rootNode, type);

      mContextProvider.setStartContext(appendElement);

      if (type == 22)
      {
        // Sections keep their element as the reference node, so switchSection and the close can
        // read its xdofo:wrp.
        mContextSwitch.peekItem().setRefNode(appendElement);
        mMovableSectionElements.addElement(appendElement);
      }
      else if (appendElement.getTagName().startsWith("xsl:for-each"))
          FOTemplate.addPositionVariable(mXslDocument, appendElement);
    }

    // An xsl:template is queued for the move to the stylesheet root whichever branch opened it.
    if ("xsl:template".equals(appendElement.getTagName()))
    {
      mMovableGlobalElements.addElement(appendElement);
    }


  }

  /**
   * Close xsl structure contexts
   *
   * @param context
   * @param fo
   * @param command
   */
  protected void setContextClose(FOContext context, Element fo, String command)
  {
    // The branch is chosen from the type of the innermost open context first, and only then from
    // the root node's tag.
    if (mContextSwitch.peekType() == 17)
    {
      context.joinContextToParent();

      Node node = context.getContextNode();
      Node p_node = context.getParentNode();

      Element r_node = context.getRootNode();

      Node parent=p_node.getParentNode();

      // The context climbs back to the grandparent unless that node is the root itself.
      if (r_node != parent)
        context.setParentNode(parent);

      context.setContextNode(node.cloneNode(false));

      context.joinContextToParent();

     mContextSwitch.popNode();

     if ("xsl:variable".equals(((Element)p_node).getTagName())) {
         XMLElement var = ((XMLElement)p_node);
         NodeList addTotals = var.getElementsByTagName("xdofo:add-page-total");
         int length = addTotals.getLength();
         // The NodeList is live, so each moved element leaves it and item(0) is always the next
         // one still inside the variable.
         for (int i = 0; i < length; i ++) {
             parent.insertBefore(addTotals.item(0), var);
         }

         if ("wrapper".equals(var.getAttribute("xdofo:ctx2"))) {
             NodeList inlines = var.getElementsByTagName("fo:inline");
             // Inline wrappers are removed from last to first before the variable is queued for a
             // later pop-adjustable-context.
             for (int i = inlines.getLength() - 1; i >= 0; i --) {
                 FOContext.removeContext(inlines.item(i));
             }

             mAdjustableContextElements.addElement(var);
         }

         return;
     }

    }
    else if ("fo:table-cell".equals(context.getRootNode().getTagName()))
    {
      if (mContextSwitch.size() > 0)
      {
        // The open marker stays in the cell; a matching xdo-context-close marker carrying a deep
        // copy is added. A non-xsl element leaves only a comment saying the command was ignored.
        Element toClose = (Element)mContextSwitch.popNode();
        if (toClose.getTagName().startsWith("xsl:"))
          appendTempContextToCell(context.getContextNode(), "xdo-context-close",
                (Element)toClose.cloneNode(true), 4, String.valueOf(toClose.hashCode()));
        else
        {
            context.getContextNode().appendChild(context.getContextNode().getOwnerDocument().createComment(new StringBuffer("Bogus command <?").append(command).append("?>").append(" found: ignored").toString()));
        }
      }
    }
    else if ("fo:list-item-body".equals(context.getRootNode().getTagName()))
    {
      if (mContextSwitch.size() > 0)
      {
        Element toClose = (Element)mContextSwitch.popNode();
        if (toClose.getTagName().startsWith("xsl:"))
        {
          Node refNode = toClose.getParentNode();
          Node toClosePar = context.getRootNode().getParentNode();
          Node parent = refNode.getParentNode();
          // The closed element is placed before its current parent, and FOContext.moveNodes is
          // then called with it, that parent and the list item's parent.
          parent.insertBefore(toClose, refNode);
          FOContext.moveNodes(toClose, parent, refNode, toClosePar, null);
        }
        else
        {
            context.getContextNode().appendChild(context.getContextNode().getOwnerDocument().createComment(new StringBuffer("Bogus command <?").append(command).append("?>").append(" found: ignored").toString()));
        }
      }
    }
    else
    {
      context.joinContextToParent();

      /**
       * Get element for start context from context provider
       */
      if (mContextSwitch.size() > 0)
      {
        Element startContext = mContextProvider.getStartContext();

        ContextStack.ContextStackItem item = mContextSwitch.popItem();

        // The item is already popped, but a section whose reference node carries xdofo:wrp returns
        // here and leaves the root unchanged.
        if (item.getType() == 22 &&
            ((Element)item.getRefNode()).getAttribute("xdofo:wrp").length() > 0)
            return;

        // Restores the root saved when the context opened, and rebuilds parent and context under
        // it.
        Element parent = (Element)item.getNode();
        mContextProvider.setStartContext(parent);
        context.setRootNode(parent);
        context.cloneParentAndContext(true);

        // A closed xdofo start context is fixed up now, unless it is the body start, which waits
        // for finalize.
        if (startContext.getTagName().startsWith("xdofo:"))
        {
          if (startContext.getTagName().endsWith("start") &&
              startContext.getAttribute("name").equals("body"))
            mHfSeperators.addElement(startContext);
          else
            RTFFixUp.fixUpElements(mXslDocument,startContext,
                                   mGroupProvider);
        }

        return;
      }
    }
  }

  /**
   * Handle elements that need special treatment, such as adjustable
   * contexts, formatting, page breaks, initial page number and inline totals.
   * @param context
   * @param stuffToAppend
   */
  protected final void setSpecialTreatment(FOContext context,  Element stuffToAppend)
  {
    Element parent = context.getContextNode();
    XMLDocument document = (XMLDocument)parent.getOwnerDocument();
    String tname = stuffToAppend.getTagName();

    if ("xdofo:pop-adjustable-context".equals(tname))
    {
      // Takes the oldest queued wrapper variable; Vector.elementAt throws if none is queued.
      parent.appendChild((Node)mAdjustableContextElements.elementAt(0));
      mAdjustableContextElements.removeElementAt(0);
    }
    else if ("xdofo:format-date".equals(tname))
    {
      parent.appendChild(
                XDOFormatterUtil.createFormatDateElement(document, stuffToAppend));
    }
    else if ("xdofo:format-date-and-calendar".equals(tname))
    {
      parent.appendChild(
                XDOFormatterUtil.createFormatDateAndCalendarElement(document, stuffToAppend));
    }
    else if ("xdofo:format-number".equals(tname))
    {
      parent.appendChild(
                XDOFormatterUtil.createFormatNumberElement(document, stuffToAppend));
    }
    else if ("xdofo:split-by-page-break".equals(tname))
    {
        // A page break goes in as the first child of the fo:block that FOContext.findContext
        // returns; if it returns null, nothing is added.
        Node refNode = FOContext.findContext(parent, "fo:block");
          if (refNode != null)
              refNode.insertBefore(RTFFixUp.createPageBreakElement(document), refNode.getFirstChild());
      }
    else if ("xdofo:initial-page-number".equals(tname))
    {
      String spec = stuffToAppend.getAttribute("select");
      StringBuffer buf = new StringBuffer(spec.length()+2);

      // Braces make the select an XSLT attribute value template: a select of "$start" becomes
      // "{$start}".
      mFoTemplate.getPageSequenceElement().
        setAttribute("initial-page-number", buf.append('{').append(spec).append('}').toString());
    }
    else if ("xdofo:inline-total".equals(tname))
    {
        // Opened as an inline type 17 context and pushed, so a later close token ends it.
        setContextOpen(context, stuffToAppend, 17);
        mContextStack.push(stuffToAppend);
    }
    else
      parent.appendChild(stuffToAppend);
  }

  /**
   * set simple block tag to mXslDocument
   *
   * @param context
   * @param simpleBlockTag
   */

  protected final static void setBlockElement(FOContext context, Element simpleBlockTag)
  {
    context.joinContextToParent();

    // get parent
    Node parent = context.getParentNode();
    // The block tag is appended after the joined context; a fresh shallow clone then carries the
    // text that follows.
    parent.appendChild(simpleBlockTag);

    context.setContextNode((Element)context.getContextNode().cloneNode(false));
    // merge parent and context
    context.joinContextToParent();
    context.resetSwitch();
  }

  /**
   * Adds a marker element of the given tag to parent and places the tagged element inside it, with
   * its id in xdo-id and the type in xdofo:ctx, for example "4" for a close.
   */
  protected final static void appendTempContextToCell(Element parent, String tag, Element wholeTag, int type, String id) {
      Element temp = null;

      temp = parent.getOwnerDocument().createElement(tag);

      parent.appendChild(temp);

      wholeTag.setAttribute("xdo-id", id);
      wholeTag.setAttribute("xdofo:ctx", String.valueOf(type));

      temp.appendChild(wholeTag);

  }

  /**
   * Keeps only section entries on the context switch and raises each one's xdofo:wrp: absent
   * becomes 2 and "2" becomes 3. A non-numeric value makes Integer.parseInt throw.
   */
  public final void switchSection() {
      ContextStack.ContextStackItem item = null;

      for (int i = 0; i < mContextSwitch.size(); i ++)
      {
          item = (ContextStack.ContextStackItem)mContextSwitch.elementAt(i);

          if (item.getType() == 22) {
              Element refNode = (Element)item.getRefNode();
              String strWrp = refNode.getAttribute("xdofo:wrp");

              int wrp = 2;
              if (strWrp.length() > 0)
                  wrp = Integer.parseInt(strWrp) + 1;

              refNode.setAttribute("xdofo:wrp", String.valueOf(wrp));
          } else {
                mContextSwitch.removeElementAt(i);
                // Removal shifts later entries down by one, so the index steps back to avoid
                // skipping one.
                i --;
          }
      }
  }



  /**
   * Runs the deferred moves in order: movable contexts, global elements, header and footer
   * fix-ups, adjustable contexts, then sections.
   */
  public void finalize()
  {
    Element context = null, refContext = null;
    Node node = null;

    // move the movable contexts into their reference contexts
    while(mMovableContextElements.size() > 0) {
        // The element comes off first and its reference context second, the reverse of the order
        // type 6 pushed them.
        context = (Element)mMovableContextElements.pop();
        refContext = (Element)mMovableContextElements.pop();

        node = context.getParentNode();
        if (node != null) {
            node.removeChild(context);
        }

        // xsl:otherwise must come last in its parent, so it is appended; other elements go in
        // front.
        if ("xsl:otherwise".equals(context.getTagName())) {
            refContext.appendChild(context);
        } else {
            refContext.insertBefore(context, refContext.getFirstChild());
        }
    }

    Node foElement = mFoTemplate.getRootElement();
    XMLElement templateElement = mFoTemplate.getRootTemplate();

    for (int i = 0; i < mMovableGlobalElements.size(); i++)
    {
      context = (Element)mMovableGlobalElements.elementAt(i);
      context.getParentNode().removeChild(context);

      if ("xsl:variable".equals(context.getTagName())) {
          FOTemplate.removeElements(context, "xsl:variable");
          // Variables go before the root template; one with a select loses its children, since an
          // XSLT variable cannot have both a select and content.
          foElement.insertBefore(context, templateElement);
          if (context.getAttribute("select").length() > 0) {
              FOContext.removeAllChildren(context);
          }
      } else
          foElement.appendChild(context);

      String noreturn = context.getAttribute("xdofo:ctx2");
      if ("purexsl".equals(noreturn)) {
        NodeList children = ((XMLElement)context).getElementsByTagName("fo:block");
        int size = children.getLength();
        // Both loops run from last to first while formatting wrappers are removed from pure XSL
        // elements.
        for (int j = size - 1; j >= 0; j --)
            FOContext.removeContext(children.item(j));

        children = ((XMLElement)context).getElementsByTagName("fo:inline");
        size = children.getLength();
        for (int j = size - 1; j >= 0; j --)
            FOContext.removeContext(children.item(j));
      }
    }

    // Perform last minute fixups
    for (int i = 0; i < mHfSeperators.size(); i++)
      RTFFixUp.fixUpElements(mXslDocument, (Element)mHfSeperators.elementAt(i),
                             mGroupProvider);

    Vector adjust = (Vector)ContextCache.getContext(mXslDocument, 9);
    for (int i = 0; i < adjust.size(); i++) {
        Element toBeAdjust =(Element)adjust.elementAt(i);
        Element parent = (Element)toBeAdjust.getParentNode();
        // The held element is moved to the end of the adjctx's parent so parseXMLContext can
        // search its ancestors, and is then removed, leaving only what it moved or copied.
        context = (Element)toBeAdjust.getFirstChild();
        toBeAdjust.removeChild(context);
        parent.removeChild(toBeAdjust);
        parent.appendChild(context);
        parseXMLContext(mXslDocument, context);
        parent.removeChild(context);
    }

    // fix up sections

    for (int i = 0; i < mMovableSectionElements.size(); i ++) {
        // Each section element is fixed up with the full list of sections passed alongside it.
        RTFFixUp.fixUpSections(mXslDocument, (Element)mMovableSectionElements.elementAt(i),
                              mMovableSectionElements);
    }


  }



}
