package oracle.apps.xdo.template.eft;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.func.EFTSQLFunctionConverter;
import oracle.apps.xdo.template.rtf.RTF2XSLParser;
import oracle.apps.xdo.template.rtf.RTFObjectFactory;
import oracle.apps.xdo.template.rtf.RTFTextParser;
import oracle.apps.xdo.template.rtf.StubFormatException;
import oracle.apps.xdo.template.rtf.table.RTFTable;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;


/**
 * Turns an RTF template into the XSL for a fixed-position EFT output. It reuses the RTF parsing of
 * the parent class and swaps in EFT tables, paragraphs and the template root.
 */
public class RTF2EFTParser extends RTF2XSLParser implements EFTTextTokenTypes {

    public static final String RCS_ID = "$Header: /export/home/builduser/cvsroot/ej/java/rtf/eft/RTF2EFTParser.java,v 1.36 2005/03/31 21:26:31 dev.user Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.template.eft");
    
    /** EFT Token Start marker */
    public static final String EFT_TOKEN_START = "<";
    
    /** EFT Token End marker */
    public static final String EFT_TOKEN_END = ">";
    
    /** Default character set converted to code */
    public static final String DEFAULT_CHARSET="iso8859-1";
    
    /** Maximum Length for code for the default characterset */
    public static final int DEFAULT_CHARSET_CODE_LENGTH=8;

    /**
     * This is mutable and not final. It is copied into each document's settings when generateXSL
     * runs, so a change affects every later parse.
     */
    public static String DEFAULT_CASE_CONVERSION = "NONE";

    /** class constructor
     */
    public RTF2EFTParser() throws XDOException, StubFormatException {
        super();
    }
    
    /** class constructor; debugMode makes the XSL mark missing data
     */
    public RTF2EFTParser(boolean debugMode) throws XDOException, StubFormatException {
        super();
        setDebugMode(debugMode);
    }
    
    /** constructor that accepts the java.io.File object.
     */
    public RTF2EFTParser(File rtfFile) throws XDOException, StubFormatException {
        super(rtfFile);
    }

    /** constructor that accepts the java.io.File object.
     */
    public RTF2EFTParser(File rtfFile, boolean debugMode) throws XDOException, StubFormatException {
        super(rtfFile, debugMode);
    }

    /**
     * The order matters here. The context entries and settings must exist before generate() parses
     * the stream. The output encoding can only be set after the parse, because the template's own
     * OUTPUT CHARACTER SET is read during it. The finalization steps then run on the fully parsed
     * template.
     */
    public final void generateXSL(InputStream rtfStream) throws XDOException, StubFormatException {
        mFoTemplate = new EFTTemplate(); // root element in XML document
        mXslDocument = mFoTemplate.getDocument();
        mTextParser = new RTFTextParser(mFoTemplate, this, this); //create RTFTextParser

        // get FO-specific root elements
        EFTTemplate eftTemplate = (EFTTemplate)mFoTemplate;
        XMLElement foRootElement = eftTemplate.getFORootElement();

        // add standard keywords to context cache
        ContextCache.addContext(mXslDocument, 7);
        // Keys 23 and 119 both hold the parser's debug flag.
        ContextCache.addContext(mXslDocument, 23,
                                new Boolean(DEBUG_MODE));
        // document settings
        Hashtable gDocumentSettings =
            (Hashtable)ContextCache.getContext(mXslDocument, 7);

        // Counters start at zero, and each collection is created fresh. Every call gets a new
        // document, so nothing carries over from an earlier run.
        ContextCache.addContext(mXslDocument, 101, new Integer(0));
        ContextCache.addContext(mXslDocument, 102, new Integer(0));
        ContextCache.addContext(mXslDocument, 111, new Integer(0));
        ContextCache.addContext(mXslDocument, 116, new Integer(0));
        ContextCache.addContext(mXslDocument, 117, new Vector());
        ContextCache.addContext(mXslDocument, 118, new Vector());
        ContextCache.addContext(mXslDocument, 103, new Vector(5));
        ContextCache.addContext(mXslDocument, 104, new Vector(5));
        ContextCache.addContext(mXslDocument, 106, new Vector(5));
        ContextCache.addContext(mXslDocument, 105, new Hashtable(10));
        ContextCache.addContext(mXslDocument, 107, new Stack());
        ContextCache.addContext(mXslDocument, 107, new Stack());

        ContextCache.addContext(mXslDocument, 114, new Vector(5));
        ContextCache.addContext(mXslDocument, 115,new Hashtable(10));
        
        // EFT specific entries
        ContextCache.addContext(mXslDocument, 119,
                                new Boolean(DEBUG_MODE));
        ContextCache.addContext(mXslDocument, 108, "");
        ContextCache.addContext(mXslDocument, 109, eftTemplate.getRecordCounterTemplate());
        // The code length for the default character set starts at DEFAULT_CHARSET_CODE_LENGTH,
        // which is 8.
        ContextCache.addContext(mXslDocument, 120, new Integer(DEFAULT_CHARSET_CODE_LENGTH));
        ContextCache.addContext(mXslDocument, 110, new EFTSQLFunctionConverter(mXslDocument));
        ContextCache.addContext(mXslDocument, 121, new Vector(10));
        ContextCache.addContext(mXslDocument, 122, foRootElement);
        // These are written before generate(), so the whole parse sees them. Tokens are marked
        // with '<' and '>', and case conversion starts at DEFAULT_CASE_CONVERSION.
        gDocumentSettings.put("token_start", EFT_TOKEN_START);
        gDocumentSettings.put("token_end", EFT_TOKEN_END);
        gDocumentSettings.put("TEMPLATE TYPE", "FIXED_POSITION_BASED");
        gDocumentSettings.put("CASE CONVERSION",DEFAULT_CASE_CONVERSION);
        
        try {
        generate(rtfStream);
        
        //set the output encoding from the document settings
    	String charset = (String)((Hashtable)ContextCache.getContext(mXslDocument, 7)).get("OUTPUT CHARACTER SET");
    	// When the template names no output character set, the output falls back to iso8859-1.
    	eftTemplate.getOutputElement().setAttribute("encoding", 
    	                                            (charset!=null)?charset:DEFAULT_CHARSET );
        //Perform the finalization of the template
        eftTemplate.finalizeTemplate();
        //Compute the message length and file size at the end
        eftTemplate.computeMessageLength();
        //Call the deferred 'call-template' objects
        eftTemplate.callDefferedTemplates();
        //write out the information that are written at the end of the ctl file.
        eftTemplate.outputFinalMessage();
        } finally {
            // The settings and definitions are read above, so they are dropped only now.
            ContextCache.removeAllContexts(mXslDocument);
            ContextCache.removeAllContexts(this);
        }

    }

    
    /**save the current table being built and also it's FO element*/
    protected void closeTable() {
        // The transformed table becomes the new start context. If an enclosing table is still
        // open, the result is merged into that table's current cell and the enclosing table
        // becomes current again. Otherwise no table is current.
        Node eftTable = ((EFTTable)mCurrentTable).getTransformedEFT(mXslDocument,
                                                                          mStartContext, null,
                                                                          true);
        mStartContext = (Element)eftTable;
        mCellQueue.resetCurrentCell();
        /*
        * Current cell contexts need to be updated only if after closing the
        * current table there is another open table.
        */
        if (mTableStack.size() > 0) {
            mCellQueue.mergeFOtoCell(mXslDocument, eftTable);
            mCurrentTable = (RTFTable)mTableStack.pop();
        } else {
            mCurrentTable = null;
        }
    }

    /**
     * A table is closed once for each level by which the current table is deeper than the
     * paragraph. For example, a table at level 2 and a paragraph with itap 0 closes two tables and
     * returns to the body. A difference of zero or less closes nothing.
     */
    protected void publishText() {

        if (mCurrentTable != null) {
            /*
             * If there is an open table and expected paragraph is not within
             * table then close open tables.
             */
            int expectedCellDepth = mCurrentTable.getLevel() - mCurrentParagraph.getItap();
            if (expectedCellDepth > 0) {
                for (int i = 0; i < expectedCellDepth; i++) {
                    closeTable();
                }
            }
        }
        // Cell paragraphs are queued until the row ends, except when getTrowd() is true. Body
        // paragraphs are transformed at once, and mCurrentContext moves to the result.
        if (mCurrentParagraph.getIntbl()) {
            /*
             * If paragraph is in cell then current cell contexts need to
             * be updated (queued) to be transformed as soon as row ends.
             */
            if (!mCurrentParagraph.getTrowd()) {
                mCellQueue.transformEFTCell(mXslDocument,
                                            mCurrentParagraph);
            }
        } else {
            /*
             * Paragraph is not in cell, that is in document body.
             * Paragraph is attached to document body immediately
             */
            mCurrentContext =
                    (Element)((EFTTransformable)mCurrentParagraph).getTransformedEFT(mXslDocument,
                                             mStartContext,
                                             mCurrentContext, false);
        }
    }

    /**
     * Only regions above 1 reset the start and current contexts to the body. Regions 0 and 1 leave
     * them as they are.
     */
    protected void setCurrentRegion(int rtfSectionKeyword) {
        // A body that no section keyword opened (no \sectd before the first \pard) opens the
        // section first, as the parent class does, so that it has a paragraph and a body.
        if (rtfSectionKeyword > 1 && mBodyContext == null) {
            handleSectionKeyword("sectdefaultcl");
        }
        mDocRegion = rtfSectionKeyword;
        mGroupLevel = mLevel;
        if (mDocRegion > 1)
            {
                mStartContext = mBodyContext;
                mCurrentContext = mStartContext;
            }
    }

    /**
     * "sectdefaultcl" opens a new section. It takes fresh body, header and footer elements, starts
     * a new paragraph, and resets the status and region. Every other keyword is passed to the
     * current section, and its result says whether the keyword was handled.
     */
    protected boolean handleSectionKeyword(String controlWord) {
        if ("sectdefaultcl".equals(controlWord)) {
            mFoTemplate.newSection();
            mBodyContext = mFoTemplate.getBodyElement();
            mHeaderContext = mFoTemplate.getHeaderElement();
            mFooterContext = mFoTemplate.getFooterElement();
            mStartContext = mBodyContext;
            mCurrentParagraph =
                    RTFObjectFactory.newParagraphInstance(this);
            mStatus = 0;
            setCurrentRegion(0);
            return true;
        } else {
            return mCurrentSection.parseKeyword(controlWord);
        }
    }

    /** Called at the end of the document: closes the tables still open (a template may end
     * right after a table), so that their XSL is written. The cache entries are dropped at the
     * end of generateXSL, which still reads them.
     */
    public void finalize() {
        while (mCurrentTable != null) {
            closeTable();
        }
    }

    /**
    * writes out the FO template to given PrintWriter object.
    * @param out java.io.PrintWriter object
    */
    public void writeFO(PrintWriter out) throws IOException {
        mFoTemplate.writeFO(out);
    }


    /** Command line invocation. To run this class from
     * command line: 
     * <p>java -classpath .:<CLASSPATH> oracle.apps.xdo.template.eft.RTF2EFTParser <rtfFile> [<xslFile>] [ debug ]
     * @param args <rtfFile> [<xslFile>] [ debug ]
     */
    static public void main(String args[]) throws XDOException, IOException {
        // Arguments are rtfFile, then an optional xslFile, then an optional "debug" in any case.
        // With no arguments the method returns without output. The output goes to output.xsl in
        // the working directory unless an xslFile is given, and is written in UTF-8.
        PrintWriter pw = null;
        RTF2EFTParser parser = null;
        if (args.length < 1) {
            return;
        } else if (args[args.length - 1].equalsIgnoreCase("debug")) {
            parser = new RTF2EFTParser(new File(args[0]), true);
        } else {
            parser = new RTF2EFTParser(new File(args[0]));
        }

        if (parser.isDebugMode()) {
            // In debug mode the last argument is "debug", so args[1] names the output file only
            // when there are at least three arguments. For example, "in.rtf debug" writes
            // output.xsl and not a file called "debug".
            if (args.length < 3) {
                pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream("output.xsl"),
                                                            "utf-8"));
                parser.writeFO(pw);
            } else {
                pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(args[1]),
                                                            "utf-8"));
                parser.writeFO(pw);
            }
        } else {
            if (args.length < 2) {
                pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream("output.xsl"),
                                                            "utf-8"));
                parser.writeFO(pw);
            } else {
                pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(args[1]),
                                                            "utf-8"));
                parser.writeFO(pw);
            }
        }
        pw.close();
    }

}
