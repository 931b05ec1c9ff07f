package oracle.apps.xdo.template.fo;

import java.io.OutputStream;
import java.util.Properties;
import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOBlockLevel;
import oracle.apps.xdo.template.fo.elements.FOChunkEnd;
import oracle.apps.xdo.template.fo.elements.FOInstreamForeignObject;
import oracle.apps.xdo.template.fo.elements.FOLayoutMasterSet;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.FOPCData;
import oracle.apps.xdo.template.fo.elements.FOPageSequence;
import oracle.apps.xdo.template.fo.elements.FORoot;
import oracle.apps.xdo.template.fo.elements.FOStaticContent;
import oracle.apps.xdo.template.fo.elements.FormattingEngine;
import oracle.apps.xdo.template.fo.elements.list.FOListBlock;
import oracle.apps.xdo.template.fo.elements.table.FOTable;
import oracle.apps.xdo.template.fo.elements.table.FOTableFooter;
import oracle.apps.xdo.template.fo.elements.table.FOTableHeader;
import oracle.apps.xdo.template.fo.elements.table.FOTableRow;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOAttribute;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOProperty;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * XSL-FO content event listener
 *
 */
public class FOHandler implements DocumentHandler
{
    Namespace    mNS;
    FOObject     mParentFObj;
    FOObject     mCurrentFObj;
    Generator    mGenerator;
    OutputStream mOutStream;

    private StringBuffer mTextCache;
    private Properties mProp;
    private String mLocale;
    private long startTime;
    private FormattingEngine mFoe;
    /**
     * This threshold is compared with an estimate, not the real heap. Each element adds 500, each
     * text character adds 4, and every reset starts at 100000. With the default, the first chunk
     * needs more than 900000 units, for example 1801 elements and no text. fo-chunk-size overrides
     * the threshold.
     */
    private long MEMORY_THRESHOLD = 1000000; //threshold for each chunk
    private long mUsedMemSize;
    private int mProcessingKeepWithBlock;
    private int mProcessingTableFlag;
    private int mProcessingListFlag;
    private boolean mStaticContentFlag;  //in static_content

    /**
     * Once any xml:space has been seen, each open element has one entry, and an element without
     * the attribute repeats its parent's value. endElement pops in its finally block, so the stack
     * follows the nesting.
     */
    private Stack mCheckIgnorableWhiteSpace = new Stack();

    public static final String RCS_ID =
        "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo");

    public FOHandler()
    {
        init();
    }

    /**
     * Resets parse state and replaces the FormattingEngine. The generator, output stream,
     * properties, locale and chunk size set through the setters are kept.
     */
    public void init() 
    {
        mNS = new Namespace();
        mParentFObj = null;
        mCurrentFObj = null;
        mTextCache  = new StringBuffer();
        mProcessingKeepWithBlock = 0;
        mProcessingTableFlag = 0;
        mProcessingListFlag = 0;
        mStaticContentFlag = false;
        mFoe       = new FormattingEngine();
        resetUsedMem();
    }
    // ********** DocumentHandler body ****************
    /**
     * Receive notification of character data.
     * @param buffer the character buffer.
     * @param offset the offset in the buffer.
     * @param length the length of the valid data in the buffer.
     * @see oracle.xml.parser.DocumentHandler#characters
     **/
    public void characters(char[] buffer, int offset, int length) throws SAXException
    {
        // Text can arrive in several calls. It accumulates until the next start or end tag, where
        // setText hands it to the current object.
        mTextCache.append(buffer, offset, length);
    }

    /**
     * Receive notification of the beginning of a document.
     * Records the start time
     *
     * @see oracle.xml.parser.DocumentHandler#startDocument
     **/
    public void startDocument() throws SAXException
    {
        startTime = System.currentTimeMillis();    
    }

    /**
     * Receive notification of the end of a document.
     * Logs the total processing time
     *
     * @see oracle.xml.parser.DocumentHandler#endDocument
     **/
    public void endDocument() throws SAXException
    {
        long totalTime = System.currentTimeMillis() - startTime; 
        Logger.log("Total time used: " 
           + totalTime + 
           "ms for processing XSL-FO", 1);  
    }

    /**
     * Receive notification of the beginning of an element.
     * @param name the element type name. The name is never interned.
     * @param att the attributes attached to the element, if any.
     * @exception org.xml.sax.SAXException Any SAX exception, possibly
     *            wrapping another exception.
     * @see oracle.xml.parser.DocumentHandler#startElement
     **/
    public void startElement(String name,
                             AttributeList att) throws SAXException
    {
        //verify if it's instream-foreign-object element, that allow non-xsl-fo element, no processing input text
        if(mCurrentFObj instanceof FOInstreamForeignObject){
            //all in instream-foreign-object element will be treated as characters
            String str = createStartElement(name, att);
            // Nested markup is written into the text cache, so the foreign object receives it as
            // text. No FO object is created and nothing is pushed here, which matches the early
            // return in endElement.
            characters(str.toCharArray(), 0, str.length());
            return;
        }

        // Pending text belongs to the enclosing element, so it is flushed before the new element
        // becomes current.
        setText(); //flush cache
        String elementName = mNS.getElementSet(name);

        // Tag names that mNS cannot map to a class are rejected.
        if (elementName == null) {
            throw new SAXException("element " + name + " is not supported yet.");
        }
        try
        {
            // The element class is created by reflection. Any checked failure reaches the caller
            // as a SAXException.
            FOObject fObj       = (FOObject)Class.forName(elementName).newInstance();
    
            // The estimate grows before the object is made current. Inside static content it does
            // not grow at all.
            addFOElementObject();
    
            if (fObj instanceof FORoot)
            {
                //pass generator to the highest layer
                ((FORoot)fObj).setGenerator(mGenerator);
                ((FORoot)fObj).setLocale(mLocale);
                // The root takes the generator and locale, so setGenerator and setLocale must be
                // called before parsing starts.
                mFoe.setFORoot((FORoot)fObj);
            }
            else if (fObj instanceof FOLayoutMasterSet) //first level object in fo tree
            {
                // The layout master set is expected directly under the root. Anywhere else this
                // cast throws and the RuntimeException passes through unwrapped.
                FORoot foroot = (FORoot)mCurrentFObj;
                if (foroot.mATree.mDocProperties != null) 
                   this.mProp = ConfigReader.update(this.mProp, foroot.mATree.mDocProperties);    
                mGenerator.setLocale(this.mLocale);        
                if (this.mProp != null) 
                {
                    foroot.setProperties(this.mProp);
                    mGenerator.setProperties(this.mProp);
                }
                // Properties from the root are merged in before the generator opens. setOutput
                // must therefore be called before parsing.
                mGenerator.open(mOutStream);    
            }
            else if (fObj instanceof FOTable && !mStaticContentFlag)  
            {
                // These are counters rather than flags because tables and lists can nest.
                mProcessingTableFlag ++;
            }
            else if (fObj instanceof FOListBlock && !mStaticContentFlag)  
            {
                mProcessingListFlag ++;
            }
            else if (fObj instanceof FOStaticContent)  
            {
                mStaticContentFlag = true;
            }
            //this is to find the xml:space="preserve" and set the mCheckIgnorability
            int index = att.getLength();
            boolean foundit = false; 
            for (int i = 0; i < index; i++) 
            {
                String s = att.getName(i);
                String s1 = att.getValue(i);
                // The first xml:space attribute wins and its name is matched case-insensitively.
                // Any value other than preserve pushes FALSE.
                if(s.equalsIgnoreCase("xml:space"))   
                {
                    foundit = true; 
                    if(s1.equalsIgnoreCase("preserve"))
                        mCheckIgnorableWhiteSpace.push(Boolean.TRUE); 
                    else
                        mCheckIgnorableWhiteSpace.push(Boolean.FALSE);
                    break;         
                }        
            } 
                  
            if (!foundit && !mCheckIgnorableWhiteSpace.isEmpty()) {        
                mCheckIgnorableWhiteSpace.push(mCheckIgnorableWhiteSpace.peek());
            }
            // The parent and current objects move before init, so init receives the enclosing
            // object.
            mParentFObj = mCurrentFObj;
            mCurrentFObj = fObj;
    
            SimpleProperties fp = getFOProperties(att);
            fObj.init(mParentFObj, fp);


            if (fObj instanceof FOBlockLevel && !mStaticContentFlag) { 
                //check for keep property, avoid infinite loop if chunk happens within keep blocks
                FOBlockLevel block = (FOBlockLevel)fObj;
                if (block.getKeepWithColumn() !=0 ||
                    block.getKeepWithPage() != 0) {
                    mProcessingKeepWithBlock++;
                }             
            }
           
        } catch (RuntimeException rte) {
            throw rte;
        } catch (Exception e) {
            throw new SAXException(e);
        } 
    }


    /**
     * Receive notification of the end of an element.
     * @param name the element type name.  The name is never interned.
     * @exception org.xml.sax.SAXException Any SAX exception, possibly
     *            wrapping another exception.
     * @see oracle.xml.parser.DocumentHandler#endElement
     */
    public void endElement(String name) throws SAXException 
    { 
        //verify if it's end with instream-foreign-object element
        if(mCurrentFObj instanceof FOInstreamForeignObject && !name.equalsIgnoreCase("fo:instream-foreign-object"))
        {
            //all in instream-foreign-object element will be treated as characters
            String str = "</" + name +">";        
            characters(str.toCharArray(), 0, str.length());            
            return;
        }
            
        // Text is flushed before end() so that end() sees the element's full content.
        setText();
        try {
            mCurrentFObj.end();
            
            //mark if end of page sequence
            if (mCurrentFObj instanceof FOPageSequence) {
                mFoe.setEndofSequenceFlag(true);
                // At the end of a page sequence the engine runs with the end-of-sequence flag set,
                // and the estimate starts again from its base.
                mFoe.run();  
                resetUsedMem();
            } else if (mCurrentFObj instanceof FOStaticContent) {
                //static content must be rendered after page rendering
                mStaticContentFlag = false;
            } else if (!mStaticContentFlag) { //ignore static content
                //reduce flags
                if (mCurrentFObj instanceof FOTable) {
                    mProcessingTableFlag--; 
                } else if (mCurrentFObj instanceof FOListBlock) {
                    mProcessingListFlag--; 
                }
                if (mCurrentFObj instanceof FOBlockLevel) { 
                    FOBlockLevel block = (FOBlockLevel)mCurrentFObj;
                    if (block.getKeepWithColumn() !=0 ||
                        block.getKeepWithPage() != 0) {
                        mProcessingKeepWithBlock--;
                    }             
                }
                
                //if memory is getting big
                boolean processflag = false;
                // For generators other than FlowLayoutGenerator this fires at any table depth. For
                // FlowLayoutGenerator it fires only inside the outermost table.
                if( getCurrentMemory() > MEMORY_THRESHOLD ) {
                    if (mProcessingTableFlag > 0) {
                      //except those table header, footer and row   
                      //chunk will be processed after the whole table   
                      if (!(mGenerator instanceof FlowLayoutGenerator)) {
                          processflag = true;
                      } else if (mGenerator instanceof FlowLayoutGenerator) {
                        if (mProcessingTableFlag == 1) {
                            processflag = true;
                        }
                      }
                    } 
                }
                
                if (processflag) {    
                    FOObject curr = mCurrentFObj;
                    FOObject parent = curr.getParent();
                    // A chunk breaks only after a table row that is outside header, footer and any
                    // keep block. The FOChunkEnd is appended under the row's parent, and the
                    // engine runs without ending the sequence.
                    if ((mCurrentFObj instanceof FOTableRow) && 
                        !(mProcessingKeepWithBlock > 0) &&
                        !(parent instanceof FOTableHeader) &&
                        !(parent instanceof FOTableFooter)) {
                        FOChunkEnd chunkend = new FOChunkEnd();
                        SimpleProperties prop = new SimpleProperties(1); 
                        chunkend.init(parent, prop); 
                        mFoe.setEndofSequenceFlag(false);
                        mFoe.run();   
                        resetUsedMem();
                    }
                }
                //also chunk if finished with list/table and
                //memory exceeds threshold; only for flowlayoutgenerator.
                if (mGenerator instanceof FlowLayoutGenerator) {
                    // The three chunk tests exclude each other: the first needs a table row, this
                    // one needs a block outside any table, and the last needs a non-flow
                    // generator. At most one chunk runs per end tag.
                    if (mProcessingTableFlag <= 0 &&
                        mProcessingListFlag <= 0 &&
                        getCurrentMemory() > MEMORY_THRESHOLD &&
                        (mCurrentFObj instanceof FOBlock)) { 
                            FOObject curr = mCurrentFObj;
                            FOObject parent = curr.getParent();                  
                            FOChunkEnd chunkend = new FOChunkEnd();
                            SimpleProperties prop = new SimpleProperties(1); 
                            chunkend.init(parent, prop); 
                            mFoe.setEndofSequenceFlag(false);
                            mFoe.run();   
                            resetUsedMem();
                    }
                } else if (!(mGenerator instanceof FlowLayoutGenerator)) {
                    //this is to take care of common XSLFO pagebreak
                    //each p block is end with page break before, if that
                    //happens just chunk first otherwise, the current block
                    //is unfinished, but still will be closed by chunk end
                    //The memory, this time, will be ways less than threshold   
                    if (mProcessingTableFlag <= 0 &&
                        mProcessingListFlag <= 0  &&
                        mProcessingKeepWithBlock <= 0 &&
                        (mCurrentFObj instanceof FOBlock) &&
                        !(mCurrentFObj.mProperties.get(
                              AttrKey.FO_BREAK_AFTER) != null)) {
                            FOObject curr = mCurrentFObj;
                            FOObject parent = curr.getParent();                  
                            FOChunkEnd chunkend = new FOChunkEnd();
                            SimpleProperties prop = new SimpleProperties(1); 
                            chunkend.init(parent, prop); 
                            mFoe.setEndofSequenceFlag(false);
                            mFoe.run();   
                            refreshElementTree();
                            resetUsedMem();
                    }                    
                } 
            }
            // The chunk tests above use mCurrentFObj while it still points at the ended element.
            // Only afterwards does it move to the parent.
            mCurrentFObj = mCurrentFObj.getParent();
        }
        catch (RuntimeException rte) {
            throw rte;
        } catch (Exception e) {
            Logger.log("Error occurred in "+ name + ".end()", e);
            throw new SAXException(e);
        } finally  {
            // The pop runs in finally, so the stack stays aligned even when end() throws.
            if (!mCheckIgnorableWhiteSpace.isEmpty())
                mCheckIgnorableWhiteSpace.pop();
        }
    }

    /**
     * clear chunk end branches of the FO tree
     **/
    private void refreshElementTree() 
    {
        // The walk starts at the parent of the finished block and climbs up to, but not including,
        // the page sequence.
        FOObject  elt    = mCurrentFObj;
        elt = elt.getParent();
    
        while (elt != null && !(elt instanceof FOPageSequence))
        {
            // reset status
            elt.setRenderingStatus((byte) 0);
    
            int childnum = elt.getChildren().size();
            for (int i = 0; i < childnum; i++) { 
                FOObject felt = (FOObject)elt.getChildren().elementAt(i);
                if (felt.isFinishedRendering()) {
                    elt.getChildren().removeElementAt(i);
                    // Stepping back keeps the index on the element that moved into the removed
                    // slot. For example, children [done, open, done] become [open].
                    i--;
                    childnum--;
                }
            }

            FOObject parent = elt.getParent();
            // An ancestor missing from its parent's child list is appended again, so the branch
            // still being built stays reachable from the page sequence.
            if (parent != null && 
                parent.getChildren() != null && 
                !parent.getChildren().contains(elt)) { 
                parent.addChild(elt);
            }
            elt = parent;
        }
    }

    /**
     * Build the start tag text of an element with its attributes
     *
     * @param name the element type name.
     * @param att the attributes attached to the element.
     * @return the start tag as a string
     */
    private String createStartElement(String name, AttributeList att) {
        // For example, svg:rect with x=1 gives <svg:rect x="1" >, and with no attributes it gives
        // <svg:rect >.
        StringBuffer str = new StringBuffer();
        str.append('<');
        str.append(name);
        str.append(' ');
        int i = att.getLength();
        for(int j = 0; j < i; j++) {
            str.append(att.getName(j));
            str.append("=\"");
            str.append(escapeAttrValue(att.getValue(j)));
            str.append("\" ");          
        }
        str.append('>'); 
        return str.toString();         
   	}

    /**
     * Escape characters that cannot appear literally in a quoted attribute value
     */
    private static String escapeAttrValue(String value) {
        StringBuffer sb = new StringBuffer(value.length());
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            if (c == '&') sb.append("&amp;");
            else if (c == '<') sb.append("&lt;");
            else if (c == '"') sb.append("&quot;");
            else sb.append(c);
        }
        return sb.toString();
    }


    /**
     * 9i: Receive notification of the end of an element.
     */
    public void endElement(String namespace, String localname, String name)
        throws SAXException
    {
        // This variant only ends the object and moves to its parent. It runs no chunking, leaves
        // the xml:space stack unchanged, and logs errors without rethrowing.
        setText();

        try {
            mCurrentFObj.end();
            mCurrentFObj = mCurrentFObj.getParent();
        }
        catch (Exception rte) {
            Logger.log(this, "Error in end", 4);
            Logger.log(rte);
            return;
        }

        Logger.log(this, localname + " end.", 1);
    }

    /**
     * 9i: Receive notification of the start of a prefix mapping. Not used.
     */
    public void startPrefixMapping(String prefix, String url)
        throws SAXException
    {
    }


    /**
     * 9i: Receive notification of the end of a prefix mapping. Not used.
     */
    public void endPrefixMapping(String prefix) throws SAXException
    {
    }

    /**
     * Receive notification of ignorable whitespace in element content.
     * Kept only when xml:space="preserve" is in effect.
     *
     * @param buffer the character buffer.
     * @param offset the offset in the buffer.
     * @param length the length of the valid data in the buffer.
     * @see oracle.xml.parser.DocumentHandler#ignorableWhitespace
     **/
    public void ignorableWhitespace(char[] buffer, int offset, int length) throws SAXException
    {

        //this is to take care of xml:space="preserve" option and find and it's corresponding xml:space value
        //only process if it's true (preserved)
        if (!mCheckIgnorableWhiteSpace.empty() && 
            ((Boolean)mCheckIgnorableWhiteSpace.peek()).booleanValue() == true) {
            // Whitespace is kept only when the innermost xml:space is preserve. With an empty
            // stack it is dropped.
            characters(buffer, offset, length);
        }
    }

    /**
     * Receive notification of a processing instruction. Not used
     *
     * @param   target the PI target.
     * @param   data the PI data.
     * @exception org.xml.sax.SAXException Any SAX exception, possibly
     *            wrapping another exception.
     * @see oracle.xml.parser.DocumentHandler#processingInstruction
     **/
    public void processingInstruction(String target, String data) throws SAXException
    {
    }

    /**
     * Receive notification of a skipped entity. Not used.
     *
     * @param name The name of the skipped entity.  If it is a
     *        parameter entity, the name will begin with '%'.
     * @see oracle.xml.parser.DocumentHandler#skippedEntity
     **/
    public void skippedEntity(String name) throws SAXException
    {
    }

    /**
     * Keep the document locator. Not used.
     *
     * @see oracle.xml.parser.DocumentHandler#setDocumentLocator
     **/
    public void setDocumentLocator(Locator dl)
    {
    }

    /**
     * Set the XSL formatting object generator
     **/
    public boolean setGenerator(Generator gen)
    {
        // A null generator leaves the previous generator in place, and the method returns false.
        if (gen != null)
            mGenerator = gen;
        else 
        {
            Logger.log(this,"Error: Generator failed to initialized.", 5);
            return false;
        }
        return true;
    }

    /**
     * 
     * @return the generator
     */
    public Generator getGenerator()
    {
        return mGenerator;
    }
    

    /**
     *
     * @param   attrList
     * @return  attributes and its value
     */
    private SimpleProperties getFOProperties(AttributeList attrList)
    {
        int numAttr = attrList.getLength();

        int arraySize = numAttr;
        // Even with no attributes a one-slot table is allocated, as for the chunk-end objects.
        if (numAttr == 0) arraySize = 1;

        SimpleProperties prop = new SimpleProperties(arraySize);

        for (int nIdx = 0; nIdx < numAttr; nIdx++)
        {
            prop.put(AttrKey.getAttrKey(attrList.getName(nIdx)), 
                     attrList.getValue(nIdx));
        }

        return prop;
    }

    public void setProperties(Properties props) {
        this.mProp    = props;
        // props must not be null. fo-chunk-size is read as a long in the units of the memory
        // estimate, and a non-numeric value throws NumberFormatException.
        String chunksize = props.getProperty("fo-chunk-size");
        if (chunksize != null) {
            MEMORY_THRESHOLD = Long.valueOf(chunksize).longValue();
        }    
    }

    public void setLocale(String locale) {
        this.mLocale = locale;
    }

    private void setText() {
        // With no current object the cache is kept, so text seen before the root start tag is
        // flushed into the first object at its next setText.
        if (mCurrentFObj != null) {   
           // Attribute and property elements take the raw text as their value. They create no text
           // object and add nothing to the estimate.
           if (mCurrentFObj instanceof XDOFOAttribute) {
               if (mTextCache.length() > 0) {
                    XDOFOAttribute attr = (XDOFOAttribute)mCurrentFObj;
                    attr.setAttribute(mTextCache.toString());
               }
           } else if (mCurrentFObj instanceof XDOFOProperty) {
               if (mTextCache.length() > 0) {
                    XDOFOProperty prop = (XDOFOProperty)mCurrentFObj;
                    prop.setProperty(mTextCache.toString());
               }
           } else {
               if (mCurrentFObj.mCanHaveText) {
                    if (mTextCache.length() > 0) {
                        FOPCData cdata = new FOPCData(this.mProp);
                        String text = mTextCache.toString();
                        cdata.init(mCurrentFObj, text);
                        // The estimate grows by 4 per character, so the text "Hello" adds 20.
                        addTextObject(text);
                    }
                }
           }
           mTextCache = new StringBuffer();
        }
    }
   
    private void resetUsedMem() {
        //put some base here,so it will never chunk in some case
        mUsedMemSize = 100000; 
    }

    private void addFOElementObject() {
        if (!mStaticContentFlag)
            mUsedMemSize += 500; //adjust this in future for min
    } 

    private void addTextObject(String text) {
        if (!mStaticContentFlag)
            mUsedMemSize += text.length() * 4; //adjust this in future for min 
    } 
   
    private long getCurrentMemory() {
        return mUsedMemSize;
    }

    public void setOutput(OutputStream outStream) {
        mOutStream = outStream;
    }

    public void cleanup() {
        mFoe.cleanup();
    }
}   // End of FOHandler.java
