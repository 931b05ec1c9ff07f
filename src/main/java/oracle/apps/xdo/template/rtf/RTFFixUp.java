package oracle.apps.xdo.template.rtf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.group.RTFInfo;
import oracle.apps.xdo.template.rtf.group.RTFInfoGroup;
import oracle.xml.parser.v2.XMLCDATA;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Process the already parsed RTF to XSL-FO documents and modify them.  <br>
 *  any other utilitiy routines are also gathered here.
 *
 **/
public class RTFFixUp implements XSLFOConstants {

    public final static String RCS_ID="$Header: /export/home/devuser/cvsroot/ej/java/rtf/RTFFixUp.java,v 1.28 2005/04/04 22:33:03 jdoe Exp $";

    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    /**
     *  Unwraps the given marker element: its children are moved into <br>
     *  its parent and the marker itself is removed.  <br><br>
     *
     *  A stylesheet marker applies the named style to the contained <br>
     *  inline elements; a body start marker copies the enclosing XSL <br>
     *  conditions around the content before and after it.  <br>
     *
     **/
    public static final void fixUpElements(XMLDocument doc,
                                           Element elem,
                                           RTFGroupProvider provider) {
        String tag = elem.getTagName();
        String name = elem.getAttribute("name");

        // Each marker is unwrapped after the branch below runs, so both branches see elem still in
        // place. A stylesheet marker applies the named style to every fo:inline nested anywhere
        // under elem.
        if (tag.endsWith("stylesheet")) {
            // Handles Block and Inline and Paragraph properties.
            RTFParagraph para = new RTFParagraph(provider);
            provider.getStyleSheetGroup().applyStyleSheetByName(name, para);

            // Also, check if character style is defined or not.
            NodeList inlineList  = elem.getElementsByTagName("fo:inline");
            Element inlineElem = null;
            // The inline's own parent is passed as the block, because the paragraph has no element
            // of its own to use here.
            for(int i=0; i<inlineList.getLength(); i++) {
                inlineElem = (Element) inlineList.item(i);
                para.setBlockInlineProperties(doc,
                     (Element)inlineElem.getParentNode(), // Can't use null
                     inlineElem);
            }

        } else if (tag.endsWith("start") && name.equals("body")) {
            // Precondition: elem must sit below an fo:flow, because the walk up stops only at that
            // tag. The walk collects shallow clones of every xsl: ancestor, innermost first, so
            // popping yields the outermost first.
            Element trunkIf = (Element)elem.getParentNode();  // trunk of the section
            Element parent = trunkIf;  // for normal property
            Stack ifstack = new Stack(); // Contains 'if's
            while (!"fo:flow".equals(parent.getTagName())) {
                if (parent.getTagName().startsWith("xsl:")) {
                    Element clone = (Element)parent.cloneNode(false);
                    ifstack.push(clone);
                }
                parent = (Element)parent.getParentNode();
            }

            // Now, current parent is top most fo:flow
            // First, construct necessary XSL and put unchecked property
            Node curif = parent.getParentNode().getFirstChild();
            // These are the first two children of the fo:flow's parent; both must exist. Each
            // receives its own chain of the collected conditions.
            Node nextif = curif.getNextSibling();
            Node duplicate = nextif.getFirstChild();

            Node end = null;
            // Each popped clone is nested inside the previous one, rebuilding the ancestor
            // conditions from outermost to innermost. A second shallow copy goes into the nextif
            // chain ahead of its existing content.
            while(ifstack.size() > 0) {
                end = (Node) ifstack.pop(); // XSL Element in tree
                curif.appendChild(end);

                // And duplicate
                Node orig = end.cloneNode(false);
                duplicate = nextif.getFirstChild();
                if (duplicate == null) {
                    nextif.appendChild(orig);
                } else {
                    nextif.insertBefore(orig, duplicate);
                    // After the first iteration nextif is a fresh empty clone, so duplicate ends
                    // up null whenever any condition was copied. It keeps nextif's original first
                    // child only when there were no xsl: ancestors.
                    duplicate = null;
                }
                curif = end;
                nextif = orig;
            }

            // At this point, all checked property copies are inside curif and nextif
            FOContext.moveNodes(curif, trunkIf, null , elem.getPreviousSibling(), null);
            // The curif chain is given the range bounded by elem's previous sibling, and the
            // nextif chain the range starting at elem's next sibling.
            FOContext.moveNodes(nextif, trunkIf, elem.getNextSibling(), null, duplicate);
        }

        // move nodes
        NodeList children = elem.getChildNodes();
        Node parent = elem.getParentNode();
        Node contents = null;
        // Removing a child shrinks the live list, and i-- cancels the increment. Every pass
        // therefore takes item(0) until elem is empty, which keeps the children in their original
        // order before elem.
        for(int i=0; i<children.getLength(); i++) {
            contents = children.item(i);
            elem.removeChild(contents);
            parent.insertBefore(contents, elem);
            i--;
        }
        parent.removeChild(elem);
    }

    /**
     *  Process paragraph's where wrp is set.
     *
     **/
    public static final void fixUpSections(XMLDocument doc,
                                           Element paragraph,
                                           Vector stacked) {
        // Now check for xdofo:wrp and if it exists (count), save it
        Element end = null;
        Element trunk = FOContext.findContext(paragraph,
                                 "fo:page-sequence");
        String strWrp = paragraph.getAttribute("xdofo:wrp");
        // Without xdofo:wrp, one page sequence is split off. A non-numeric value throws
        // NumberFormatException out of this method.
        int count = 1; // Must separate at least one
        if (strWrp.length() > 0) {
            count = Integer.parseInt(strWrp);
        }
        if ((trunk == null) || !"fo:page-sequence".equals(trunk.getTagName())) {
            return; // not inside a page sequence
        }

        // 1. if   -> move next n to the individual page sequence
        // 2. for-each -> separate to n page sequences
        // 3. choose/when/otherwise -> Special handling

        // First, add initial-page-number="1" if there is none since xdofo:wrp exists
        if ("".equals(trunk.getAttribute("initial-page-number"))) {
            trunk.setAttribute("initial-page-number", "1");
        }

        // Separate Page Sequence
        String tagName = paragraph.getTagName();

        // end is read before paragraph is relocated, so it is the page sequence that followed
        // trunk at that point.
        if ("xsl:if".equals(tagName)) {
            // Paragraph equals to if
            end = (Element) trunk.getNextSibling();
            FOContext.removeContext(paragraph); // remove first
            FOContext.insertContextBefore(paragraph, trunk);
            // With wrp="3", the two following siblings are moved into the condition. The loop
            // stops early when siblings run out.
            for(int i=1; i<count; i++) {
                if (end == null) return;
                Element next = (Element) end.getNextSibling();
                paragraph.appendChild(end);
                end = next;
            }

        } else if (tagName.startsWith("xsl:for-each")) {
            // use for-each(and for-each-group) for moving
            end = (Element) trunk.getNextSibling();
            Element node = null;
            // The original first child is kept before relocation, so the sort and page-break scan
            // below starts from the for-each's own leading children.
            Element sort = (Element) paragraph.getFirstChild();;
            // Have to add 'Position variable' at this point
            FOContext.removeContext(paragraph); // remove first
            FOContext.insertContextBefore(paragraph, trunk);
            FOTemplate.addPositionVariable(doc, paragraph);

            // separate for save
            for(int i=1; i<count && end != null; i++) {
                Element next = (Element) end.getNextSibling();
                paragraph.appendChild(end);
                end = next;
            }

            // Nodes whose xdofo:ctx is "6" are the page-break nodes mentioned below.
            String strPageBreakCtx = String.valueOf(6);
            // Move sort and page break nodes if they exist
            while (sort != null) {
                node = sort;
                sort = (Element) sort.getNextSibling();
                // XSLT requires xsl:sort to come first inside xsl:for-each, so these nodes are
                // placed ahead of trunk.
                if (    "xsl:sort".equals(node.getTagName()) ||
                    strPageBreakCtx.equals(node.getAttribute("xdofo:ctx")) ) {
                    paragraph.insertBefore(node, trunk);
                }
            }

        } else if ("xsl:choose".equals(tagName)) {
            // Special processing
            Element foEndNode = null; // where the separated page sequences start
            Element checkedXSL = null; // first <when> or <otherwise>
            Element checkedXSLLast = null; // last <when> or <otherwise>

            // Now construct 'marker' element to be inserted
            Element holder = FOTemplate.createXDOFOElement(doc, "_");
            Node papa = trunk.getParentNode();
            Node mama = paragraph.getParentNode();
            // The marker left where the choose stood is copied by every deep clone of trunk. Each
            // branch then replaces the marker in its own copy.
            Node sib = (Element) trunk.getNextSibling();
            // leave the marker where the choose was, so each copy of the page sequence has it
            mama.insertBefore(holder, paragraph);
            // move all when's to corresp. pg sequence
            mama.removeChild(paragraph);
            NodeList childlist = paragraph.getChildNodes();
            int maxLoop = childlist.getLength();
            for(int i=0; i<maxLoop; i++) {
                // Every pass removes the current child from paragraph, either by moving it or by
                // dropping it, so item(0) is always the next one. Children must be elements.
                Element curnode = (Element) childlist.item(0); // NodeList decreases
                String curtag = curnode.getTagName();

                if ("xsl:when".equals(curtag) ||
                    "xsl:otherwise".equals(curtag) ) {
                    // copy the page sequence and put this branch in place of the marker
                    Element newpara = (Element) trunk.cloneNode(true);
                    // The clone goes before trunk, so sib, read earlier, is still the sibling that
                    // followed the original page sequence.
                    papa.insertBefore(newpara, trunk);

                    Node holder2 = (Element) ((XMLElement)newpara).getElementsByTagName("xdofo:_").item(0);
                    holder2.getParentNode().insertBefore(curnode, holder2);
                    holder2.getParentNode().removeChild(holder2);

                    FOContext.removeContext(curnode);
                    FOContext.insertContextBefore(curnode, newpara);
                    checkedXSLLast = curnode;
                    if (checkedXSL == null) checkedXSL = checkedXSLLast;
                }
                else {
                    // This node is not <when> nor <otherwise> -> Ignore
                    paragraph.removeChild(curnode);
                }

                if (foEndNode == null &&
                    checkedXSLLast != null ) {
                    foEndNode = checkedXSLLast;
                }
            }

            // wrap the separated page sequences with a copy of the choose
            Node afterNode = (Element) paragraph.cloneNode(false);
            // Precondition: at least one when or otherwise branch, otherwise foEndNode is null.
            // Everything from the first branch up to, but not including, trunk is moved into a
            // shallow copy of the choose.
            Node foNode = foEndNode;
            papa.insertBefore(afterNode, foNode);
            do {
                Node temp = foNode.getNextSibling();
                afterNode.appendChild(foNode);
                foNode = (Element) temp;
            } while (foNode != trunk);

            // The count-1 page sequences that followed the original trunk are put into the first
            // branch only.
            if (checkedXSL != null) {
                // the following page sequences go into the first branch
                for (int i = 1; i < count && sib != null; i++) {
                    Node next = (Element) sib.getNextSibling();
                    checkedXSL.appendChild(sib);
                    sib = next;
                }
            }

            // now wipe out the original page sequence
            papa.removeChild(trunk);

        } else if ("xsl:when".equals(tagName) ||
                   "xsl:otherwise".equals(tagName) ) {
            // nothing to do

        } else {
            // Invalid XSL node
            Logger.log("Unsupported section based XSL command found: "+tagName, 5);
            // The condition is dropped and its content is kept unconditionally.
            FOContext.removeContext(paragraph); // remove condition
        }
    }

    //================================================================
    // Protected methods - called after parsing
    //================================================================
    /**
     * remove all the ID nodes from the DOM tree
     **/
    protected final static void finalizeIDs(XMLDocument doc) {
        // Entries whose node is already detached are skipped.
        Hashtable table = (Hashtable)ContextCache.getContext(doc, 28);
        Enumeration idNodes = table.elements();
        Node id;
        while (idNodes.hasMoreElements()) {
            id = (Node)idNodes.nextElement();
            Node parent = id.getParentNode();
            if (parent != null) parent.removeChild(id);
        }
    }

    protected final static void finalizeDocumentProperties(RTFGroupProvider p,
                                                           FOTemplate tpl) {
        RTFInfoGroup info = p.getInfoGroup();
        if (info == null) return;
        RTFInfo title = info.getInfoByName("title");
        XMLDocument doc = tpl.getDocument();
        Node root = tpl.getBodyElement();
        Node parent = ((XMLNode)root).getParentNode();
        Node sib = parent.getFirstChild();
        String value;
        // A missing or blank document title falls back to "RTF Template".
        if (title != null) {
            value = title.getText();
            if ("".equals(value.trim())) {
                value = "RTF Template";
            }
        } else {
            value = "RTF Template";
        }
        // The title becomes the first child of the body's parent, ahead of any existing content.
        Element titleElem = FOTemplate.createFOElement(doc, "title");
        titleElem.appendChild(doc.createTextNode(value));
        if (sib != null) {
            parent.insertBefore(titleElem, sib);
        } else {
            parent.appendChild(titleElem);
        }
    }

    protected final static void finalizeFO(FOTemplate tpl) {
        tpl.parseConditionalHF();
        // Process xsl:choose containing fo:block
        XMLElement root = tpl.getRootElement();
        // Steps run in this order: choose cleanup, then empty-inline removal, then attribute
        // placement.
        finalizeChoose(root);
        finalizeInline(root);
    	finalizeAttribute(root);
    }

    protected final static void finalizeChoose(Element elem) {
        NodeList choosenodes;
        NodeList nodes;
        Node node;
        try {
            // XSLT allows only when and otherwise inside xsl:choose, so fo:block elements that are
            // direct children are dropped.
            choosenodes = ((XMLElement)elem).getElementsByTagName("xsl:choose");
            for (int i = 0; i < choosenodes.getLength(); ++i) {
                nodes = ((XMLElement)choosenodes.item(i)).getChildrenByTagName("fo:block");
                for (int j = 0; j < nodes.getLength(); ++j) {
                    node = nodes.item(j);
                    node.getParentNode().removeChild(node);
                }
            }
        } catch (Exception e) {
            Logger.log(e, 5);
        }
    }

    protected final static void finalizeInline(Element elem) {
        NodeList inlines;
        XMLElement inline;
        XMLDocument doc;
        Element blockContainer;
        Element block;
        Element parent;

        doc = (XMLDocument)elem.getOwnerDocument();
        try {
            inlines = ((XMLElement)elem).getElementsByTagName("fo:inline");
            for (int i = 0; i < inlines.getLength(); ++i) {
                inline = (XMLElement)inlines.item(i);
                parent = (Element)((XMLNode)inline).getParentNode();
                // An inline with no children and no id is removed. A parent left empty is removed
                // as well, unless it has an id, break-before or a height.
                if (((XMLNode)inline).getFirstChild() == null &&
                    inline.getAttribute("id").length() == 0) {
                    parent.removeChild(inline);
                    --i;
                    if (parent.getFirstChild() == null) {
                        // Example: parent height "0.0pt" and an inline without height give "". The
                        // empty height then makes the parent removable just below.
                        if ("0.0pt".equals(parent.getAttribute("height"))) {
                            parent.setAttribute("height",
                                inline.getAttribute("height"));
                        }
                        if (parent.getAttribute("id").length() == 0 &&
                            parent.getAttribute("break-before").length() == 0 &&
                            parent.getTagName().startsWith("fo:") &&
                            (parent.getAttribute("height").length() == 0 ||
                             "0pt".equals(parent.getAttribute("height")))) {
                            if ("fo:inline".equals(parent.getTagName())) --i;
                            parent.getParentNode().removeChild(parent);
                        }
                    }
                }
                else if ("rl-tb".equals(inline.getAttribute("writing-mode"))) {
                    // move the writing mode from the inline to a block-container around its block
                    inline.removeAttribute("writing-mode");
                    // writing-mode rl-tb is moved off the inline onto a block-container wrapping
                    // its block. For a list item, the list block is wrapped instead. A block
                    // already inside a block-container is left as is.
                    blockContainer = FOTemplate.createFOElement(doc, "block-container");
                    blockContainer.setAttribute("writing-mode", "rl-tb");
                    block = FOContext.findFOBlock(inline);
                    if (((Element)block.getParentNode()).getTagName().
                        startsWith("fo:list-item")) {
                        block = FOContext.findFOListBlock(block);
                    }
                    if (!"fo:block-container".equals(((Element)block.getParentNode()).getTagName())) {
                        block.getParentNode().insertBefore(blockContainer, block);
                        blockContainer.appendChild(block);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e, 5);
        }
    }

    protected final static void finalizeAttribute(Element elem) {
    	NodeList attrs;
    	XMLElement attribute;
    	try {
			attrs = ((XMLElement)elem).getElementsByTagName("xsl:attribute");
			for (int i = 0; i < attrs.getLength(); ++i) {
				// This climbs to the outermost xsl: ancestor directly under a non-xsl element.
				// That node is what must precede the element's content.
				for (attribute = (XMLElement)attrs.item(i);
					 ((Element)((XMLNode)attribute).getParentNode()).getTagName().startsWith("xsl:");
					 attribute = (XMLElement)((XMLNode)attribute).getParentNode());
				// XSLT requires attributes to be added before any child content, so anything with
				// a preceding sibling is moved forward.
				if(((XMLNode)attribute).getPreviousSibling() != null) {
					moveAttribute((Element)((XMLNode)attribute).getParentNode(), attribute);
				}
			}
		} catch (Exception e) {
            Logger.log(e, 5);
        }
    }
    
    protected final static void moveAttribute(Element parent, Element attribute) {
    	Node element = parent.getFirstChild();
    	// The scan skips leading xsl: instructions that add no content. It stops at text, CDATA, a
    	// non-xsl element, xsl:element or xsl:text. If it reaches the attribute itself, nothing
    	// moves.
    	while (element != attribute &&
    		   !(element instanceof XMLText) &&
    		   !(element instanceof XMLCDATA)) {
			String tagName = ((Element)element).getTagName();
    		if (!tagName.startsWith("xsl:") ||
				 tagName.equals("xsl:element") ||
				 tagName.equals("xsl:text")) {
    			break;
    		}
			element = element.getNextSibling();
		}
    	if (element != attribute) {
			parent.insertBefore(attribute, element);
        }
    }

    //================================================================
    // Utility methods
    //================================================================

    /**
     *  A table indent of different part has to be cancelled so
     *  we can handle rtf's table indent in a normal way.  <br><br>
     *
     *  The adjustment here is to adjust start-indent and end-indent<br>
     *  to the left by 108 tw.  <br><br>
     *
     *  Word will add 108tw to the right end also
     *
     **/
    public static final void adjustTableIndent(Element para) {
        String st =  para.getAttribute("start-indent");
        String ed = para.getAttribute("end-indent");

        // Both indents must be present; otherwise neither is changed.
        if (st.length() <= 0 || ed.length() <= 0) return;
        try {
            // Just adjust according to table cancellation
            int iStart = (int)(20 * Float.valueOf(st.substring(0, st.length()-2)).floatValue()) - 108;
            // Values end in a two-character unit. Example: "9.0pt" → 9.0 × 20 = 180 twips − 108 =
            // 72 twips. Negative results are clamped to 0, and an unparsable value is left
            // unchanged.
            para.setAttribute("start-indent",
                              RTFProperty.twipToPointString(iStart > 0 ? iStart : 0));
        } catch (Exception e2) {
            //ignore
        }
        try {
            // Just adjust according to table cancellation
            int iEnd = (int)(20 * Float.valueOf(ed.substring(0, ed.length()-2)).floatValue()) - 108;
            para.setAttribute("end-indent",
                              RTFProperty.twipToPointString(iEnd > 0 ? iEnd : 0));
        } catch (Exception e2) {
            // ignore
        }
    }

    /**
     *  Replace typographic quotes and dashes with plain ASCII characters.
     **/
    public final static String decodeUnicodeString(String input) {
        return input.replace('\u2019', '\'')
                .replace('\u2018', '\'')
                .replace('\u201d', '\"')
                .replace('\u201c', '\"')
                .replace('\u2013', '-')
                .replace('\u2014', '-')
                .replace('\u0092', '\'')
                .replace('\u0093', '\"')
                .replace('\u0094', '\"');
    }

    /**
     * Null input is returned as is. Text is converted only when the document declares an ansicpg
     * other than windows-1252.
     */
    public static final String decodeString(XMLDocument doc, String in) {
        if (in == null) return in;
        Hashtable input = (Hashtable)ContextCache.getContext(doc, 7);
        if (input.containsKey("rtf:ansicpg")) {
            String cp = (String)input.get("rtf:ansicpg");
            if (!("windows-1252".equals(cp))) {
                return RTFText.convertString( in, cp );
            }
        }
        return in;
    }

    public static final String encodeUnicodeString(String in) {
        int len = in.length();
        StringBuffer out = new StringBuffer(len);
        char ch;
        for (int i = 0; i < len; ++i) {
            ch = in.charAt(i);
            if (ch >= '\u0080' && ch<= '\u009F') {
                ch = UNICODE_ESCAPE_CHARS[ch - '\u0080'];
            }
            out.append(ch);
        }
        return out.toString();
    }

    public static final Element createPageBreakElement(XMLDocument doc) {
        Element ifelem = FOTemplate.createXSLElement(doc, "if");
        StringBuffer buf = new StringBuffer(20);
        // break-before="page" is added on every iteration except the last, so no page break
        // follows the final record.
        buf.append("position()<last()");
        ifelem.setAttribute("test", buf.toString());
        Element attelem = FOTemplate.createXSLElement(doc, "attribute");
        attelem.setAttribute("name", "break-before");
        attelem.appendChild(doc.createTextNode("page"));
        ifelem.appendChild(attelem);
        return ifelem;
    }

}
