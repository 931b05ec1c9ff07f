package oracle.apps.xdo.template.eft.def;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * A filler block, registered under "BEGIN FILLER BLOCK". It keeps flags for whether the block is
 * active, whether its record length is set, and whether its variables are initialized.
 */
public class EFTBlockDefinition extends EFTDefinition implements EFTTextTokenTypes, XSLFOConstants {
    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.template.eft.def");

	/** true if this block is the current active block
	*/
	private  boolean isBlockActive = false;
	
	/** true if the record length has been set for this block
	*/
	private boolean isBlockRecordLengthSet = false;
	
	/** Whether the block (i.e. variable initialization) has been initialized or not 
	*/
	private boolean isBlockInitialized = false;


	public EFTBlockDefinition() {
	}
	
	/**
	* initializeBlockVariable initialize the global variable to implement a filler block
	*/
	public void initializeBlockVariable(XMLDocument ownerDocument, 
	                                        Element start) {
	    //Initialize a global variable to keep the message at the beginning of the block
	    StringBuffer sb = new StringBuffer(100);
	    // Snapshots MESSAGE at the start of the block. For a block named B1 this gives
	    // xdoxslt:set_variable($_XDOCTX, 'BLKB1BEGIN', xdoxslt:get_variable($_XDOCTX, 'MESSAGE')).
	    sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX")
	      .append(", '").append("BLK").append(getName()).append("BEGIN")
	      .append("',")
	      .append("xdoxslt:").append("get_variable($").append("_XDOCTX").append(", '")
	      .append("MESSAGE").append("'))");
	    XSLFunction.appendValueOf(ownerDocument, start, sb.toString());

	    //Initialize a global variable to keep record count in the block
	    sb = new StringBuffer(100);
	    // The block's record counter, BLK<name>RECORDCOUNTER, starts at number(0).
	    sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX")
	      .append(", '").append("BLK").append(getName()).append("RECORDCOUNTER")
	      .append("', number(0))");
	    XSLFunction.appendValueOf(ownerDocument,start,sb.toString());
	    
	    //initialization done
	    isBlockInitialized = true;
	}

	/**
	 * Emits the call to _BLOCK_FILLER. It reads the BLK<name>BEGIN and BLK<name>RECORDCOUNTER
	 * variables, so its output must come after the output of initializeBlockVariable. BLOCK SIZE
	 * is inserted as an expression, and FILLER CHARACTER is placed inside single quotes.
	 */
	public void finalizeBlock(XMLDocument ownerDocument, Element start)
	{
		// Perform the creation of the XSLT template call to _BLOCK_FILLER
		appendTemplateCall(ownerDocument, start);
	}
	
	/**
	* appendTemplateCall generates the call of the _BLOCK_FILLER template with the
	* parameters BLOCK_BEGIN, BLOCK_END, BLOCK_SPAN, BLOCK_FILL_CHAR,
	* BLOCK_RECORD_LENGTH, RECORD_BREAK_LENGTH and BLOCK_RECORD_COUNTER.
	*/
	public void appendTemplateCall(XMLDocument ownerDocument, Element start) {
        // Appends call-template to _BLOCK_FILLER
        Element invokeNode = XSLFunction.appendCall(ownerDocument, 
            start, "_BLOCK_FILLER");

        // Appends parameter to the above call-template.
        // with-param for block begin
        XSLFunction.appendWithParam(ownerDocument, invokeNode,
            "BLOCK_BEGIN",
            new String(
            	new StringBuffer("string(xdoxslt:get_variable($_XDOCTX, 'BLK")
            		.append(getName())
            		.append("BEGIN'))").toString()));

        // with-param for block end
        XSLFunction.appendWithParam(ownerDocument, invokeNode,
            "BLOCK_END",
            new String("string(xdoxslt:get_variable($_XDOCTX, 'MESSAGE'))"));
        // with-param for block span (this is the variable that gives the block size)
        XSLFunction.appendWithParam(ownerDocument, invokeNode,
            "BLOCK_SPAN",
            new StringBuffer("number(")
                .append(getParameter("BLOCK SIZE")).append(")")
                .toString());
        // with param for block fill char (the character used to fill the block)
        XSLFunction.appendWithParam(ownerDocument, invokeNode, 
            "BLOCK_FILL_CHAR",
            new StringBuffer("string('")
                    .append(getParameter("FILLER CHARACTER"))
                    .append("')").toString());
        // with param for block record length
                XSLFunction.appendWithParam(ownerDocument, invokeNode, "BLOCK_RECORD_LENGTH",
                	new String("number(xdoxslt:get_variable($_XDOCTX, 'BLOCK_RECORD_LENGTH'))") );
        // with param for record break length
		XSLFunction.appendWithParam(ownerDocument, invokeNode, 
					"RECORD_BREAK_LENGTH",
		            new String("number(xdoxslt:get_variable($_XDOCTX, 'RECORD_BREAK_LENGTH'))") );						 
        // with param for block record counter 
        XSLFunction.appendWithParam(ownerDocument, invokeNode, "BLOCK_RECORD_COUNTER",
            new String(new StringBuffer("number(xdoxslt:get_variable($_XDOCTX,'BLK").append(getName())
						 .append("RECORDCOUNTER'))").toString()) );
	}

    //Getters and Setters for variable control
    public boolean isBlockActive() { return isBlockActive; }
    /**
     * isBlockInitialized has no setter. Only initializeBlockVariable sets it, and it is never
     * reset.
     */
    public void setBlockActive(boolean isBlockActive) { this.isBlockActive = isBlockActive; }
    public boolean isBlockRecordLengthSet() { return isBlockRecordLengthSet; }
    /**
     * Despite its name, this sets only the flag, not a length.
     */
    public void setBlockRecordLength(boolean isBlockRecordLengthSet)
    	{ this.isBlockRecordLengthSet = isBlockRecordLengthSet; }
    public boolean isBlockInitialized() { return isBlockInitialized; }
    
    		
}
