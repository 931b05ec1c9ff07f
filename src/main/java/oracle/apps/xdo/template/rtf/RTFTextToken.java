package oracle.apps.xdo.template.rtf;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.func.SQLFunctionConverter;
import oracle.apps.xdo.template.rtf.extra.RTFAttributeSetCollection;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.apps.xdo.template.rtf.xpath.Token;
import oracle.apps.xdo.template.rtf.xpath.XPathControlToken;
import oracle.apps.xdo.template.rtf.xpath.XPathParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * RTFTextToken represents a context of an RTF line.
 * It could be a simple String or a command used to convert RTF to FO
 * for formatting.
 */
public final class RTFTextToken implements RTFTextTokenTypes, XSLFOConstants
{
    /**
     * The RCS ID.
     */
    public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/RTFTextToken.java,v 1.107 2005/04/23 05:23:40 jdoe Exp $";

    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");
    
    /**
     * the map of XSL/XDO command aliases.
     */
    protected static final Hashtable ALIAS = new Hashtable(20);

    /**
     * the map of XSL/XDO command and attribute names that are going to be converted.
     * the TEXT_TOKEN value always is stored in that attribute.
     */
    protected static final Hashtable ATTRIBUTE_MAP = new Hashtable(50);

    /**
     * the map of  command name and RTFTokenType.
     */
    protected static final Hashtable TYPE_MAP = new Hashtable(50);

    /**
     * The list of keywords defining context of the elements.
     */
    protected static final Hashtable CONTEXT_MAP = new Hashtable(5);

    static
    {
        CONTEXT_MAP.put("block", new Integer(3));
        CONTEXT_MAP.put("inline", new Integer(2));
        CONTEXT_MAP.put("incontext", new Integer(6));
        CONTEXT_MAP.put("inblock", new Integer(7));
        CONTEXT_MAP.put("inlines", new Integer(17));
    
        CONTEXT_MAP.put("begin", new Integer(12));
        CONTEXT_MAP.put("end", new Integer(8));
        
        CONTEXT_MAP.put("row", new Integer(24));
        CONTEXT_MAP.put("rows", new Integer(3)); // Support rows instead of row
        CONTEXT_MAP.put("column", new Integer(20));
        CONTEXT_MAP.put("columndef", new Integer(23));
        CONTEXT_MAP.put("cell", new Integer(21));
        CONTEXT_MAP.put("section", new Integer(22));
        
        // add shape text context
        CONTEXT_MAP.put("shape", new Integer(25));
        
        // yer treatment
        CONTEXT_MAP.put("treatment", new Integer(10));
        
    }

    
    static
    {
        // numeric context keys, to support XSL@<number>
        CONTEXT_MAP.put(String.valueOf(3),
                        new Integer(3));
        CONTEXT_MAP.put(String.valueOf(24),
                        new Integer(24));
        CONTEXT_MAP.put(String.valueOf(2),
                        new Integer(2));
        CONTEXT_MAP.put(String.valueOf(6),
                        new Integer(6));
        CONTEXT_MAP.put(String.valueOf(17),
                        new Integer(17));
        
        CONTEXT_MAP.put(String.valueOf(7),
                        new Integer(7));
        CONTEXT_MAP.put(String.valueOf(12),
                        new Integer(12));
        CONTEXT_MAP.put(String.valueOf(8),
                        new Integer(8));
        CONTEXT_MAP.put(String.valueOf(20),
                        new Integer(20));
        CONTEXT_MAP.put(String.valueOf(23),
                        new Integer(23));
        CONTEXT_MAP.put(String.valueOf(21),
                        new Integer(21));
        CONTEXT_MAP.put(String.valueOf(10),
                        new Integer(10));
        CONTEXT_MAP.put(String.valueOf(22),
                        new Integer(22));
        CONTEXT_MAP.put(String.valueOf(25),
                        new Integer(25));

    }

    public static final String VARIABLE_NAMES[];

    static
    {
        VARIABLE_NAMES = new String[4];
        VARIABLE_NAMES[0] = "_XDOFOPOS";
        VARIABLE_NAMES[1] = "_XDOFOPOS2";
        VARIABLE_NAMES[2] = "_XDOFOOSTOTAL";
        VARIABLE_NAMES[3] = "_XDOFOTOTAL";
    }

    static
    {
        ALIAS.put("call", "call-template");
        ALIAS.put("call-inline-template", "call-template");
        ALIAS.put("apply", "apply-templates");
        ALIAS.put("switch", "choose");
        ALIAS.put("case", "if");
        ALIAS.put("default", "otherwise");
        ALIAS.put("namespace", "xmlns");
        ALIAS.put("match", "template");
    }

    static
    {
        ATTRIBUTE_MAP.put("value-of", new String[]
                          {"select", "separator"}
                          );
        ATTRIBUTE_MAP.put("apply-templates", "select");
        ATTRIBUTE_MAP.put("apply-imports", "");
        ATTRIBUTE_MAP.put("next-match", "");
        ATTRIBUTE_MAP.put("copy-of", "select");
        ATTRIBUTE_MAP.put("call-template", "name");
        ATTRIBUTE_MAP.put("sort", new String[]
                          {"select", "order"}
                          );
        ATTRIBUTE_MAP.put("for-each", "select");
        ATTRIBUTE_MAP.put("for-each-group", new String[]
                          {"select", "group-by"});
        ATTRIBUTE_MAP.put("choose", "");
        ATTRIBUTE_MAP.put("when", "test");
        ATTRIBUTE_MAP.put("otherwise", "");
        ATTRIBUTE_MAP.put("if", "test");
        ATTRIBUTE_MAP.put("template", "name");
        ATTRIBUTE_MAP.put("variable", new String[]
                          {"name", "select"}
                          );
        ATTRIBUTE_MAP.put("param", new String[]
                          {"name", "select"}
                          );
        ATTRIBUTE_MAP.put("with-param", new String[]
                          {"name", "select"}
                          );
        ATTRIBUTE_MAP.put("import", "href");
        ATTRIBUTE_MAP.put("include", "href");
        ATTRIBUTE_MAP.put("xmlns", "");
        ATTRIBUTE_MAP.put("page-number-citation", "ref-id");
        ATTRIBUTE_MAP.put("page-number-citation", "ref-id");
        ATTRIBUTE_MAP.put("split-column-header", "select");
        ATTRIBUTE_MAP.put("split-column-data", "select");
        ATTRIBUTE_MAP.put("split-column-width", "select");
        ATTRIBUTE_MAP.put("split-column-width-unit", "select");
        ATTRIBUTE_MAP.put("horizontal-break-table", "row-header-count");
        ATTRIBUTE_MAP.put("row-header-columns", "row-header-count");
        // EFT
        ATTRIBUTE_MAP.put("set-variable", new String[]
                          {"name", "value"});
        ATTRIBUTE_MAP.put("get-variable", "name");
        ATTRIBUTE_MAP.put("init-page-total", "name");
        ATTRIBUTE_MAP.put("end-page-total", "name");
        ATTRIBUTE_MAP.put("add-page-total", new String[]
                          {"name", "value"});
        ATTRIBUTE_MAP.put("show-page-total", new String[]
                          {"name", "format"});
        ATTRIBUTE_MAP.put("show-carry-forward", new String[]
                          {"name", "format", "initial-value"});
        ATTRIBUTE_MAP.put("show-brought-forward", new String[]
                          {"name", "format", "initial-value"});
        ATTRIBUTE_MAP.put("inline-total", new String[]
                          {"name", "display-condition"});
        
        ATTRIBUTE_MAP.put("initial-page-number", "select");

        ATTRIBUTE_MAP.put("table-summary", "name");

        ATTRIBUTE_MAP.put("format-date", new String[]
                          {"select", "mask", "timezone"
                           });
        ATTRIBUTE_MAP.put("format-date-and-calendar", new String[]
                          {"select", "mask", "calendar", "timezone"
                           });

        ATTRIBUTE_MAP.put("format-number", new String[]
                          {"select", "mask"
                           });

        ATTRIBUTE_MAP.put("stylesheet", "name");
        ATTRIBUTE_MAP.put("start", "name");
        ATTRIBUTE_MAP.put("end", "");
        
        // shape text
        ATTRIBUTE_MAP.put("shape-text", "select");
        ATTRIBUTE_MAP.put("shape-size", new String[]
                          {"select", "base"
                           });
        ATTRIBUTE_MAP.put("shape-size-x", new String[]
                          {"select", "base"
                           });ATTRIBUTE_MAP.put("shape-size-y", new String[]
                          {"select", "base"
                           });ATTRIBUTE_MAP.put("shape-offset-x", new String[]
                          {"select", "base"
                           });ATTRIBUTE_MAP.put("shape-offset-y", new String[]
                          {"select", "base"
                           });ATTRIBUTE_MAP.put("shape-skew-x", new String[]
                          {"select", "base"
                           });ATTRIBUTE_MAP.put("shape-skew-y", new String[]
                          {"select", "base"
                           });ATTRIBUTE_MAP.put("shape-rotate", new String[]
                          {"select", "base"
                           });
      

    }
    static
    {
      TYPE_MAP.put("value-of", new Integer(2));
        TYPE_MAP.put("copy-of", new Integer(2));
        TYPE_MAP.put("apply-templates",
                     new Integer(2));
        TYPE_MAP.put("apply-imports",
                     new Integer(2));
        TYPE_MAP.put("next-match", new Integer(2));

        TYPE_MAP.put("include", new Integer(2));
        TYPE_MAP.put("text", new Integer(2));

        TYPE_MAP.put("call-template",
                     new Integer(7));
        TYPE_MAP.put("sort", new Integer(6));
        TYPE_MAP.put("param", new Integer(6));
        TYPE_MAP.put("with-param", new Integer(6));

        TYPE_MAP.put("for-each", new Integer(3));
        TYPE_MAP.put("for-each-group", new Integer(3));
        TYPE_MAP.put("choose", new Integer(3));
        TYPE_MAP.put("when", new Integer(3));
        TYPE_MAP.put("otherwise", new Integer(3));
        TYPE_MAP.put("if", new Integer(3));

        TYPE_MAP.put("template", new Integer(8));
        TYPE_MAP.put("variable", new Integer(8));

        TYPE_MAP.put("import", new Integer(12));

        TYPE_MAP.put("xmlns", new Integer(15));

        // EFT
        TYPE_MAP.put("split-column-header",
                     new Integer(10));
        TYPE_MAP.put("split-column-data",
                     new Integer(10));
        TYPE_MAP.put("split-column-width",
                     new Integer(10));
        TYPE_MAP.put("split-column-width-unit",
                     new Integer(10));
        TYPE_MAP.put("horizontal-break-table",
                     new Integer(10));
        TYPE_MAP.put("row-header-columns",
                     new Integer(10));
        TYPE_MAP.put("set-variable", new Integer(10));
        TYPE_MAP.put("get-variable", new Integer(10));
        TYPE_MAP.put("init-page-total",
                     new Integer(10));
        TYPE_MAP.put("end-page-total",
                     new Integer(10));
        TYPE_MAP.put("add-page-total",
                     new Integer(10));
        TYPE_MAP.put("show-page-total",
                     new Integer(10));
        TYPE_MAP.put("show-carry-forward",
                     new Integer(10));
        TYPE_MAP.put("show-brought-forward",
                     new Integer(10));
        TYPE_MAP.put("inline-total",
                     new Integer(10));
        TYPE_MAP.put("initial-page-number",
                     new Integer(10));
        TYPE_MAP.put("table-summary",
                     new Integer(10));
        TYPE_MAP.put("table-footer",
                     new Integer(10));
        TYPE_MAP.put("format-date",
                     new Integer(10));
        TYPE_MAP.put("format-date-and-calendar",
                     new Integer(10));
        TYPE_MAP.put("format-number",
                     new Integer(10));
        TYPE_MAP.put("split-by-page-break",
                     new Integer(10));
        TYPE_MAP.put("stylesheet", new Integer(14));
        TYPE_MAP.put("start", new Integer(14));
        TYPE_MAP.put("end", new Integer(4));

        // shape text
        TYPE_MAP.put("shape-text", new Integer(26));
        TYPE_MAP.put("shape-size", new Integer(27));
        TYPE_MAP.put("shape-size-x", new Integer(27));
        TYPE_MAP.put("shape-size-y", new Integer(27));
        TYPE_MAP.put("shape-offset-x", new Integer(27));
        TYPE_MAP.put("shape-offset-y", new Integer(27));
        TYPE_MAP.put("shape-skew-x", new Integer(27));
        TYPE_MAP.put("shape-skew-y", new Integer(27));
        TYPE_MAP.put("shape-rotate", new Integer(27));
    }
    
    static
    {
        // should register "#" at first
        ContextCache.addContext("#", 1);
    }
    

    /**
     * The type of the token. For possible values see {@link RTFTextTokenTypes}.
     */
    protected int mType;

    /**
     *  The token value. For RTF, it is a converted FO.
     */
    protected String mValue;

    /**
     *  The original token value.
     */
    protected String mOrigValue;

    /** The source of the tokenized text. */
    protected String mSource;

    /** The token name: a command name for the UC.
     * Implied by mValue for RTF processing.
     */
    protected String mElementName;

    /** The token attribute name: an attribute name for the UC.
     * Implied by mValue for RTF processing.
     */
    protected String mAttributeName = "";

    /**
     * used to contain all attribute names
     */
    protected Vector mAttributeNames;
    /**
     *  the converted element
     */
    protected Element mElement;
    
    /**
     * Used for SQL processing to call top-level sql variables.
     */
    protected Element mCallElement;

    /**
     * The DT execution context key.
     */
    protected Object mKey;

    /**
     * The DT callable instructions
     */
    protected Hashtable mInstructions;

    /**
     * The constructor.
     * 
     * @param pValue
     * @param pType
     * @see	RTFTextTokenTypes
     */
    public RTFTextToken(String pValue, int pType)
    {
        this(pValue, pType, null);
    }

    /**
     * The constructor.
     * 
     * @param pValue
     * @param pType
     * @param pKey 
     * @see	RTFTextTokenTypes
     */
    public RTFTextToken(String pValue, int pType, Object pKey)
    {
        mType = pType;
        mValue = pValue;
        mOrigValue = pValue;
        mSource = pValue;
        mKey = pKey;
        mAttributeNames = new Vector(3);
        if (mType == 1)
        {
            mValue = mValue.trim();
            parseCommand();
        }
    }

    /**
     * setType()
     * 
     * @param pType 
     */
    public void setType(int pType)
    {
        mType = pType;
    }

    /**
     * setValue()
     * 
     * @param pValue 
     */
    public void setValue(String pValue)
    {
        mValue = pValue;
    }

    /**
     * setOrigValue()
     * 
     * @param pValue 
     */
    public void setOrigValue(String pValue)
    {
        mOrigValue = pValue;
    }

    /**
     * setAttributeName()
     * 
     * @param pName 
     */
    public void setAttributeName(String pName)
    {
        mAttributeName = pName;
        if (mAttributeName != null)
        {
            mAttributeNames.addElement(pName);
        }
    }

    /**
     * setElementName
     * 
     * @param pName 
     */
    public void setElementName(String pName)
    {
        mElementName = pName;
    }

    /**
     * setElement()
     * 
     * @param pElement 
     */
    public void setElement(Element pElement)
    {
        mElement = pElement;
    }

    /**
     * setKey()
     * 
     * @param pKey  
     */
    public void setKey(Object pKey)
    {
        mKey = pKey;
    }

    /**
     * setInstructions
     * 
     * @param pInstructions 
     */
    public void setInstructions(Hashtable pInstructions)
    {
        mInstructions = pInstructions;
    }

    public int getType()
    {
        return mType;
    }

    public String getOriginalValue()
    {
        return mOrigValue;
    }

    public String getValue()
    {
        return mValue;
    }

    public String getAttributeName()
    {
        return mAttributeName;
    }

    public Vector getAttributeNames()
    {
        return mAttributeNames;
    }

    public String getElementName()
    {
        return mElementName;
    }

    public Object getKey()
    {
        return mKey;
    }

    public Hashtable getInstructions()
    {
        return mInstructions;
    }

    /**
     * Returns true if context handler is necessary.
     * @return boolean
     */
    public boolean isContextType()
    {
        if (mType != 3)
        {
            return false;
        }
        return true;
    }

    /**
     * Returns true if element handler is necessary.
     * @return boolean
     */
    public boolean isElementType()
    {
        if (!(mType == 2 || mType == 7))
        {
            return false;
        }
        return true;
    }
    /**
     * Builds token string
     * @param pDocument 
     * @param pCommand  
     * @return String
     */
    public static String createTokenString(XMLDocument pDocument, String pCommand)
    {
        return new StringBuffer(getTokenStart(pDocument)).append(pCommand).append(getTokenEnd(pDocument)).toString();
    }

    /**
     * Builds FO token string
     * @param pDocument 
     * @param pCommand  
     * @return String
     */
    public static String createFOTokenString(XMLDocument pDocument, String pCommand)
    {
        return createTokenString(pDocument, new StringBuffer("fo:").append(pCommand).toString());
    }

    /**
     * Checks if the command is legal context type.
     * 
     * @param pCommand     The command to parse.
     * @return boolean 
     */
    public static final boolean isContext(String pCommand)
    {
        return isContext(getTypeByName(pCommand));
    }

    public static final boolean isContext(int pTokenType)
    {
        if (pTokenType == 3 || // block, rows
            pTokenType == 17 || // inlines
            
            pTokenType == 20 || // column
            pTokenType == 23 || // columndef
            pTokenType == 21 || // cell
            pTokenType == 8 || // end
            pTokenType == 24 || // row
            pTokenType == 22 || // section
            pTokenType == 25) // shape
        {
            return true;
        }
        return false;
    }

    /**
     * Checks  if the command is legal context type.
     * 
     * @param pTokenType   The token type to check.
     * @return boolean
     */
    public static final boolean isMovable(int pTokenType)
    {
        return isContext(pTokenType);
    }

    /**
     * Checks  if the command is legal overridable type.
     * 
     * @param pTokenType  
     * @return boolean 
     */
    public static final boolean isOverridable(int pTokenType)
    {
        if (pTokenType == 16 ||
            (isContext(pTokenType) && pTokenType != 8 &&
             pTokenType != 12 &&
             pTokenType != 11))
        {
            return true;
        }
        return false;
    }

    public static final int getTypeByName(String pTokenName)
    {
        // XSL uses prefix to indicate the namespace
        if (pTokenName.startsWith("xsl:"))
        {
            String command = pTokenName.substring(pTokenName.indexOf(":") + 1,
                                                  pTokenName.length());
            if (TYPE_MAP.containsKey(command))
            {
                return ((Integer)TYPE_MAP.get(command)).intValue();
            }
        }
        return 2;
    }
    /**
     * parse FO token
     */
    protected static final void parseFO(String valueString, int pFirstToken, RTFTextToken tkn)
    {
        int i = valueString.indexOf(":", pFirstToken + 1);
        String commandName =
            valueString.substring(pFirstToken + 1, i > 0 ? i : valueString.length());
        tkn.setElementName(commandName);
        tkn.setType(5);
        setTokenAttributes(tkn, commandName);

        if (i > 0)
        {
            tkn.setValue(valueString.substring(i + 1, valueString.length()));
        }
    }
    
    /**
     * parse SQL token
     */
    protected static final void parseSQL(String valueString, int pFirstToken, RTFTextToken tkn)
    {
        tkn.setElementName(valueString.substring(pFirstToken + 1, valueString.length()));
        tkn.setType(9);
    }
    /**
     * parse defined macro
     */
    protected static final void parseMacro(String valueString, int pFirstToken, RTFTextToken tkn)
    {
        String mValueString = valueString.substring(pFirstToken + 1, valueString.length());
        tkn.setElementName(mValueString);
        tkn.setType(13);
        tkn.setValue(mValueString);
        tkn.setMacro();
    }
    /**
     * parse general RTF FO token
     */
    protected static final void parseXSL(String valueString, int pFirstToken, RTFTextToken tkn)
    {

        Object key = tkn.getKey();

        // TEXT_TOKEN name: command name
        String cmd = valueString.substring(0, pFirstToken).toLowerCase();
        String ctx = "";
        int contextPos = cmd.indexOf("@");
        if (contextPos > 0 && contextPos < cmd.length())
        {
            ctx = cmd.substring(contextPos + 1, cmd.length());
            cmd = cmd.substring(0, contextPos);
        }
        String oCmd = cmd;
        String alias = (String)ALIAS.get(cmd);
        String oValue =
        convertOrigValue(valueString.substring(pFirstToken + 1, valueString.length()), key);
        if (alias != null)
        {
            cmd = alias;
        }

        tkn.setOrigValue(oValue);
        // TEXT_TOKEN type: check if command is valid
        if (TYPE_MAP.containsKey(cmd))
        {
            tkn.setElementName(cmd);

            // TEXT_TOKEN attribute: check if there is a value that should
            // be converted
            if (oCmd.equals("match"))
            {
                tkn.setAttributeName("match");
            }
            else
            {
                setTokenAttributes(tkn, cmd);
            }

            if (CONTEXT_MAP.containsKey(ctx))
            {
                tkn.setType(((Integer)CONTEXT_MAP.get(ctx.toLowerCase())).intValue());
            }
            else if (oCmd.equals("call-inline-template"))
            {
                tkn.setType(2);
            }
            else
            {
                tkn.setType(((Integer)TYPE_MAP.get(cmd)).intValue());
            }

            tkn.setValue(convertXPath(oValue, tkn.getKey(), false, tkn.getAttributeNames()));
        }
    
      
    }
    /**
     * escape {} if necessary
     * @param pCmd  
     * @return String
     */
    public static final String escapeCharacter(XMLDocument pXMLDoc, String pCmd)
    {
        if (pCmd.equals(getTokenStart(pXMLDoc)))
        {
            return createTokenString(pXMLDoc, "{");

        }
        else if (pCmd.equals(getTokenEnd(pXMLDoc)))
        {
            return createTokenString(pXMLDoc, "}");
        }
        return pCmd;
    }
    /**
     * parse abbreviation commands
     * @param valueString
     * @param pFirstToken
     * @param tkn    
     */
    protected static final void parseAbbreviation(String valueString, int pFirstToken, RTFTextToken tkn)
    {

        Object key = tkn.getKey();

		if (valueString.toLowerCase().startsWith("end "))
		{
		  tkn.setType(4);
		  return;
		}
		// escaped token start and end characters
		else if ("{".equals( valueString ))
		{
		  tkn.setType( 0 );
		  tkn.setValue(  "<?" );
		  return;
		}
		else if ("}".equals( valueString ))
		{
		  tkn.setType( 0 );
		  tkn.setValue(  "?>" );
		  return;
		}
	
		  String oCmd = "value-of";
		  tkn.setElementName(oCmd);
      
        
        
		  // TEXT_TOKEN attribute: check if there is a value that should
		  // be converted
		  setTokenAttributes(tkn, oCmd);
				
		  
		  if (valueString.startsWith("#"))
		  {
			 StringBuffer sb = new StringBuffer( 50 );
			 valueString = convertOrigValue(valueString, key);
			 
			 sb.append( "format-number(" );
			 // the leading '#' is removed here
			 sb.append( convertXPath( valueString, tkn.getKey(), true, tkn.getAttributeNames()) );
			 sb.append( ", '" );
			 sb.append( getCurrencyFormat() );
			 sb.append( "')" );
			 
			 tkn.setOrigValue(valueString);
				
			 valueString = sb.toString();
			 
		  }
		  else
		  {
			 valueString = convertOrigValue( valueString, key );
	
			 tkn.setOrigValue(valueString);
					
			 valueString = convertXPath(valueString, tkn.getKey(), false, tkn.getAttributeNames());
		  }
				
	
		  tkn.setValue(valueString);
		  tkn.setType(2);
    
      
    }

    /**
     * Parses the command.
     */
    protected void parseCommand()
    {
        int firstToken = mValue.indexOf(":");
        if (mValue.startsWith("fo:"))
        {
            parseFO(mValue, firstToken, this);
        }
        else if(mValue.startsWith("xdofx:"))
        {
          parseSQL(mValue, firstToken, this);
        }
        else if(mValue.startsWith("define:"))
        {
          parseMacro(mValue, firstToken, this);
        }
        else if (firstToken > 0)
        {
            parseXSL(mValue, firstToken, this);

            if (mType == 1)
            {
                // not a known command, treat it as an abbreviation
                parseAbbreviation(mValue, -1, this);
            }
        }
        else
        {
            parseAbbreviation(mValue, firstToken, this);
        }
        if (mType == 1)
        {
          mType = 0;
        }
        
    }

    protected static final String convertOrigValue(String pValue, Object pKey)
    {
        if (pKey == null)
        {
            pKey = "#";
        }
        Hashtable props =
            (Hashtable)ContextCache.getContext(pKey, 1);
        pValue = pValue.trim();
        String value = (String)props.get(pValue);
        if (value == null)
        {
            value = pValue;
        }
        return value;
    }


    /**
     * Converts the XPath string rewritten.
     */
    protected static final String convertXPath(String valueString, Object pKey, boolean pBoolean, Vector pAttributeNames)
    {
        String origValue = valueString;
        Properties props = ContextPool.getProperties(pKey);
        valueString = RTFFixUp.decodeUnicodeString(valueString);
        if (pBoolean)
        {
            // remove first one
            valueString = valueString.substring(1, valueString.length());
        }
        if (valueString.length() == 0)
        {
            return valueString;
        }

        String attributeName = (String)pAttributeNames.elementAt(0);
        int npos = pAttributeNames.size();
        boolean needReWrite = false;
        
        if( "select".equals( attributeName )
            || "test".equals( attributeName ))
        {
          needReWrite = true;
        }
        else if( "name".equals( attributeName ))
        {
          needReWrite = false;
        }
        else
        {
          // not recognized, use default one.
          return convertXPath(valueString, props, false, pAttributeNames);
        }

        XPathParser parser = new XPathParser(new StringReader(valueString));
        try
        {
            parser.parse();
        }
        // fall back to the simple conversion
        catch (Exception ex)
        {
            return convertXPath(valueString, props, false, pAttributeNames);
        }
        catch (Error ex)
        {
            Logger.log(new StringBuffer("XPath is incorrect: ").append(origValue).toString(),
                       5);
            return convertXPath(valueString, props, false, pAttributeNames);
        }
        Vector gramm = parser.getGrammar();

        int len = gramm.size();
        StringBuffer sb = new StringBuffer(valueString.length() + 10);

        // indicating if we will insert ".//"
        boolean toReWrite = !"false".equalsIgnoreCase(props.getProperty("rtf-rewrite-xpath"));
        toReWrite = toReWrite && needReWrite;
        // start to re-write it
        int i = rewriteXPath(gramm, sb, valueString.length() + 10, toReWrite);
        if (i < len)
        {
            Vector values = new Vector(3);

            int index = 1;
            
            for (; i < len; i++)
            {
                XPathControlToken token = (XPathControlToken)gramm.elementAt(i);
                switch (token.getId())
                {
                // named attribute value
                case 2:
                    if (index < npos)
                    {
                        for (; index < npos; index++)
                        {
                            sb.append("\u0001");
                            sb.append("\0");
                        }
                    }
                    i++;
                    String paramName = ((Token)gramm.elementAt(i)).toString();
                    i++;
                    String attributeValue = ((Token)gramm.elementAt(i)).toString();
                    pAttributeNames.addElement(paramName);
                    values.addElement(attributeValue.substring(1, attributeValue.length() - 1));
                    break;
                // positional value
                case 6:
                    i++;
                    String value = ((Token)gramm.elementAt(i)).toString();
                    sb.append("\u0001").append(value.substring(1, value.length() - 1));
                    // has a separator
                    index++;
                    break;
                default:

                    break;
                }
            }
            if (values.size() > 0)
            {
                for (int k = 0; k < values.size(); k++)
                    sb.append("\u0001").append((String)values.elementAt(k));
            }
        }

        return sb.toString();
    }




    public static final int rewriteXPath(Vector pElem, StringBuffer pOutput,
                                         int pMaxLength,
                                         boolean pRewrite)
    {
        int len = pElem.size();
        int start = 0;
        StringBuffer sb = new StringBuffer(pMaxLength);
        StringBuffer sbTemp = new StringBuffer(pMaxLength);
        XPathControlToken token = null;

        int i = 0;
        for (; i < len; i++)
        {
            boolean isControl = false;
            Object obj = pElem.elementAt(i);
            String objValue = obj.toString();
            if ((obj instanceof XPathControlToken))
            {
                isControl = true;
                token = (XPathControlToken)obj;
            }
            
            if (start > 0)
            {
                if (isControl)
                {
                    switch (token.getId())
                    {
                    case 4: // nesting opens
                        start++;
                        break;
                    case 5: // nesting closes
                        start--;
                        break;
                    }
                    
                    if (start == 0)
                    {
                        if (pRewrite)
                        {
                          char first = sbTemp.charAt(0);
                          if( first != '/' && first!='.')
                          {
                            sb.append(".//");
                          }
                        }
                            
                        sb.append(sbTemp.toString());
                        sbTemp.setLength(0);
                    }
                    
                }
                else
                    sbTemp.append(objValue);
            }
            // not open
            else
            {
                if (isControl)
                {
                    if (token.getId() == 4)
                    {
                        start++;
                        continue;
                    }
                    else if (token.getId() == 1)
                    {
                        break;
                    }
                }

                sb.append(objValue);
            }
        }
        pOutput.append(sb.toString());
        
        return i + 1;
    }

    /**
     * Converts the XPath string rewritten.
     */
    protected static final String convertXPath(String valueString, Properties props, boolean pBoolean, Vector pAttributeNames)
    {
        valueString = RTFFixUp.decodeUnicodeString(valueString);
        if (valueString.length() == 0)
        {
            return valueString;
        }

        if (valueString.indexOf(";") >= 0 && pAttributeNames.size() > 1)
        {
            StringTokenizer st = new StringTokenizer(valueString, ";");
            StringBuffer sb = new StringBuffer(valueString.length() * 2);

            int index = 0;
            while (st.hasMoreTokens() && index < pAttributeNames.size())
            {
                sb.append(makeXPath(st.nextToken(), props, pBoolean,
                                    (String)pAttributeNames.elementAt(index++))).append('\u0001');
            }
            return sb.toString();
        }
        else
        {
            return makeXPath(valueString, props, pBoolean,
                             (String)pAttributeNames.elementAt(0));
        }
    }

    protected static final String makeXPath(String pValue, Properties props, boolean pIsOpt, String pCurrentAttr)
    {
        StringBuffer sb = new StringBuffer(pValue.length() + 5);
        char ch = pValue.charAt(0);

        if (pValue.indexOf("/") < 0 && pValue.indexOf("$") < 0 &&
            pValue.indexOf("(") <
            0 && !(ch >= '0' && ch <= '9') &&
            !("false".equalsIgnoreCase(props.getProperty("rtf-rewrite-xpath"))) &&
            ("select".equals(pCurrentAttr) ||
             "test".equals(pCurrentAttr) || "group-by".equals(pCurrentAttr)))
        {
            sb.append(".//");
        }

        sb.append(pIsOpt ? pValue.substring(1, pValue.length()) : pValue);
        return sb.toString();
    }

    protected static final String getCurrencyFormat()
    {
      return "#,###.00";
    }

  /**
   * Returns the token start for Context w/ the same key.
   * Determines if the specified Key is in the rules and returns the specified one.
   *
   */
  public static final String getTokenStart(Object pKey)
  {
  Hashtable rules = (Hashtable)ContextCache.getContext(pKey, 7);

    if (rules.containsKey( "token_start" ))
    {
      return (String)rules.get( "token_start" );
    }
    return "<?";
  }

  /**
   * Returns the token end for Context w/ the same key.
   * Determines if the specified Key is in the rules and returns the specified one.
   *
   */
  public static final String getTokenEnd(Object pKey)
  {
    Hashtable rules = (Hashtable)ContextCache.getContext(pKey, 7);

    if (rules.containsKey( "token_end" ))
    {
      return (String)rules.get( "token_end" );
    }
    return "?>";
  }
  /**
     * Returns a vector of tokens.
     * Method for tokenize text values.
     * 
     * @param sb
     *            The StringBuffer that holds the pending value.
     * @param text
     *            The text string to process.  
     * @param isTail
     *            boolean indicating if it is a tail
     * @param pContext
     *            The context, used to use custom context settings.
     * @return Vector 
     */
    public static Vector tokenizeText(StringBuffer sb, String text, boolean isTail, Object pContext)
    {
        return tokenizeText(sb, text, isTail, pContext, 1);
    }

    /**
     * Returns the position of the pattern in the search array, or -1.
     * A pattern prefix found at the very end of the array also counts as a match.
     */
    public static final int indexOf(char[] pSearch, char[] pPattern, int pStartPos)
    {
        int patternLength = pPattern.length;
        int searchLength = pSearch.length;
        boolean found = false;

        for (int i = pStartPos; i < searchLength; i++)
        {
            found = true;
            int j;
            for (j = 0; j < patternLength && i + j < searchLength; j++)
            {
                if (pSearch[i + j] != pPattern[j])
                {
                    found = false;
                    break;
                }
            }

            if (found && j > 0)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a vector of tokens.
     * Method for tokenize text values.
     * 
     * @param sb
     *            The StringBuffer that holds the pending value.
     * @param pText
     *            The text string to process.  
     * @param pIsTail
     *            boolean indicating if it is a tail
     * @param pKey
     *            The context, used to use custom context settings.
     * @return Vector 
     */
    public static Vector tokenizeText(StringBuffer sb, String pText,
                                      boolean pIsTail, Object pKey,
                                      int pType)
    {
        return tokenizeText(sb, pText, pIsTail, pKey, getTokenStart(pKey).toCharArray(),
                            getTokenEnd(pKey).toCharArray(), pType);
    }
    /**
     * 
     * @param sb
     * @param pText
     * @param pIsTail
     * @param key
     * @param pFOStart
     * @param pFOEnd
     * @param pType
     * @return
     */
    public static Vector tokenizeText(StringBuffer sb, String pText,
                                      boolean pIsTail, Object key,
                                      char[] pFOStart, char[] pFOEnd,
                                      int pType)
    {
        Vector al = new Vector(2);
        if (pText == null)
        {
            pText = "";
        }
        char[] text = sb.append(pText).toString().toCharArray();
        sb.setLength(0);
        int startPos = 0;
        int nFOStartLength = pFOStart.length;
        int nFOEndLength = pFOEnd.length;
        int len = text.length; 
        int nTokenStart;
        while (true)
        {
            int nFoStart = indexOf(text, pFOStart, startPos);
            // no more token start
            if (nFoStart < 0)
            {
                if (startPos < len)
                {
                    al.addElement(new RTFTextToken(new String(text, startPos, len - startPos), 0));
                }
                return al;
            }
            if (nFoStart >  startPos)
            {
              al.addElement(new RTFTextToken(new String(text, startPos, nFoStart - startPos), 0));
              if ((len - nFoStart) < nFOStartLength)
              {
                // tail
                sb.append( new String( text, nFoStart, len - nFoStart ) );
                return al;
              }
            }
            
            nTokenStart = nFoStart + nFOStartLength;
            // Search for the token end in the rest of the string
            int nFoEnd = indexOf(text, pFOEnd, nTokenStart);
            // Make sure the command is COMPLETELY included
            if (nFoEnd < 0 || nFoEnd >= nTokenStart && (len - nFoEnd) < nFOEndLength)
            {
                break;
            }
            al.addElement(new RTFTextToken(new String(text, nTokenStart, nFoEnd - nTokenStart),
                                           pType, key));
            startPos = nFoEnd + nFOEndLength;
        }

        // unterminated command: keep it as text or pending value
        int rest = nTokenStart - nFOStartLength;
        if (pIsTail)
        {
            al.addElement(new RTFTextToken(new String(text, rest, len - rest), 0));
        }
        else
        {
            sb.append(new String(text, rest, len - rest));
        }
        return al;
    }


    /**
     * Test if the type can contain an element (inline or block)
     * @param pType 
     * @return boolean
     */
    protected static final boolean hasElement(int pType)
    {
        if ((pType == 2 || pType == 7 ||
             pType == 8 || pType == 11 ||
             pType == 12 ||
             pType == 3 || pType == 24 ||
             pType == 17 ||
             pType == 20 || // column
            pType == 23 || // columndef
            pType == 21 || // cell
            pType == 6 ||
            pType == 22 ||
            pType == 25))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the element derived from the token.
     * @param pDocument 
     * @return Element  
     */
    public Element getElement(XMLDocument pDocument)
    {
        if (mElement == null)
        {
            if (hasElement(mType))
            {
                // XSL element
                mElement = FOTemplate.createXSLElement(pDocument, mElementName);
                // it could have a value

                if (mAttributeName != null && mAttributeName.length() > 0)
                {
                    if (mType == 12)
                    {
                        if ("import".equals(mElementName) && isRTFFile(mValue))
                        {
                            String sid =
                                RTFAttributeSetCollection.registerAttributeSetCollection(pDocument,
                                                                                         mElement);
                            // inline if it is a RTF file
                            setElementAttributes(parseRTF2XSLProtocol(pDocument, mValue, sid));
                        }
                        else
                        {
                            StringBuffer sb = new StringBuffer(256);
                            sb.append(ContextPool.getProperty(pDocument, "rtf-import-url-prefix")).append(mValue);
                            setElementAttributes(sb.toString());
                        }
                    }
                    else
                    {
                        // value-of
                        setElementAttributes(mValue);
                        if ("value-of".equals(mElementName))
                            mElement.setAttribute("xdofo:field-name", mOrigValue);
                    }

                }
            }
            else if (mType == 5)
            {
                mElement = FOTemplate.createFOElement(pDocument, mElementName);
                if (mAttributeName != null)
                {
                    setElementAttributes(mValue);
                }
            }
            else if (mType == 10 || mType == 14 ||
                     mType == 26 ||
                     mType == 27)
            {
                mElement = FOTemplate.createXDOFOElement(pDocument, mElementName);
                if (mAttributeName != null)
                {
                    setElementAttributes(mValue);
                    if ("add-page-total".equals(mElementName))
                    {
                        // put a {} to interpret the value as XPath
                        String value = mElement.getAttribute("value");
                        StringBuffer sb = new StringBuffer(value.length() + 2);
                        sb.append("{").append(value).append("}");
                        mElement.setAttribute("value", sb.toString());
                    }
                    else if ("set-variable".equals(mElementName))
                    {

                        Element xslElement =
                            FOTemplate.createXSLElement(pDocument, "value-of");


                        StringBuffer sb = new StringBuffer(100);
                        sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(",'").append(mElement.getAttribute("name")).append("',").append(mElement.getAttribute("value")).append(")");
                        xslElement.setAttribute("select", sb.toString());
                        mElement = xslElement;
                    }
                    else if ("get-variable".equals(mElementName))
                    {

                        Element xslElement =
                            FOTemplate.createXSLElement(pDocument, "value-of");                        

                        StringBuffer sb = new StringBuffer(100);
                        sb.append("xdoxslt:").append("get_variable($").append("_XDOCTX").append(",'").append(mElement.getAttribute("name")).append("')");
                        
                        xslElement.setAttribute("select", sb.toString());

                        mElement = xslElement;
                    }


                }
            }

            // handle xsl:template specially
            dressUp(pDocument, mElement);

        }
        return mElement;
    }

    /**
     * Tolerant parser
     * @param s 
     */
    protected void setElementAttributes(String s)
    {
        if (s.indexOf("\u0001") >= 0 && mAttributeNames.size() > 1)
        {
            StringTokenizer st = new StringTokenizer(s, "\u0001");
            for (int i = 0; i < mAttributeNames.size(); i++)
            {
                if (!st.hasMoreTokens())
                {
                    break;
                }
                String value = st.nextToken();

                if (value.length() > 0 && !value.equals("\000"))
                {
                    mElement.setAttribute((String)mAttributeNames.elementAt(i),
                                          value);
                }
            }
        }
        else
        {
            mElement.setAttribute(mAttributeName, s);
        }
    }


    protected final static boolean isRTFFile(String pImportURL)
    {
        int length = pImportURL.length();
        if (length > 4)
        {
            return ".rtf".equalsIgnoreCase(pImportURL.substring(length - 4, length));
        }
        return false;
    }

    protected final static String parseRTF2XSLProtocol(XMLDocument pDocument,
                                                        String pURL,
                                                        String pSID)
    {
        int length = pURL.length();
        StringBuffer sb = new StringBuffer(length + 10);
        sb.append("rtf2xsl").append("://");
        int pos = pURL.indexOf(":");
        if (pos > 0)
        {
            sb.append(pURL.substring(0, pos)).append("_").append(pURL.substring(pos +
                                                                                1,
                                                                                length));
        }
        else
        {
            sb.append(pURL);
        }

        sb.append("?").append("sid").append("=").append(pSID);


        Hashtable pro =
            (Hashtable)ContextCache.getContext(pDocument,
                                               7);

        sb.append("&").append("eaf").append("=").append(pro.get("rtf-extract-attribute-sets"));
        return sb.toString();
    }

    /**
     * Appends the shared variables as parameters to templates and template calls.
     * 
     * @param pDocument
     * @param pElement 
     */
    protected final static void dressUp(XMLDocument pDocument,
                                         Element pElement)
    {
        // set variable
        if (pElement != null)
        {
            String tag = pElement.getTagName();
            if ("xsl:call-template".equals(tag) ||
                "xsl:apply-templates".equals(tag))
            {
                for (int i = 0; i < VARIABLE_NAMES.length; i++)
                    pElement.appendChild(FOTemplate.createXSLWithParamElement(pDocument,
                                                                              VARIABLE_NAMES[i],
                                                                              new StringBuffer("$").append(VARIABLE_NAMES[i]).toString()));
            }
            else if ("xsl:template".equals(tag))
            {
                for (int i = 0; i < VARIABLE_NAMES.length; i++)
                    pElement.appendChild(FOTemplate.createXSLParamElement(pDocument,
                                                                          VARIABLE_NAMES[i]));
            }
        }
    }
    /**
     * set defaulted attributes if necessary
     * @param pTkn 
     * @param pToken  
     */
    protected final static void setTokenAttributes(RTFTextToken pTkn,
                                                    String pToken)
    {
        // get an Object first,
        Object o = ATTRIBUTE_MAP.get(pToken);
        if (o == null)
        {
            pTkn.setAttributeName(null);
            return;
        }

        // simple
        if (o instanceof String)
        {
            pTkn.setAttributeName((String)o);
        }
        else
        {
            String values[] = ((String[])o);
            Vector vAttr = pTkn.getAttributeNames();
            // first one
            pTkn.setAttributeName(values[0]);
            for (int i = 1; i < values.length; i++)
            {
                vAttr.addElement(values[i]);
            }
        }
    }
    static SQLFunctionConverter mSFC = new SQLFunctionConverter();

    public synchronized Element getSQLElement(XMLDocument pDocument,
                                               String pCurrentContext)
    {
        if (mElement == null)
        {
          synchronized (mSFC)
          {
            mSFC.setXMLDocument(pDocument);

            String sql =
                RTFFixUp.decodeUnicodeString(mElementName.replace('\u0145',
                                                                  '\'').replace('\u0146',
                                                                              '\'').replace('`',
                                                                                          '\''));

            mElement =
                    mSFC.parse(sql, pCurrentContext, -1, null, "_FXRSLT");
          }
        }
        return mElement;
    }
    
    protected Element getSQLCallElement(XMLDocument pDocument, String pCurrentContext)
    {
      if(mCallElement == null)
      {
        mCallElement = FOTemplate.createXSLElement(pDocument,"call-template");
         mCallElement.setAttribute("name",pCurrentContext);
      }
      return mCallElement;
    }
    
    
    /**
     * getSQLValueElement
     * 
     * @param pDocument
     * @param pCurrentContext 
     * @return Element 
     */
    public Element getSQLValueElement(XMLDocument pDocument,
                                       String pCurrentContext)
    {

      Element xslElement = FOTemplate.createXSLElement(pDocument,"value-of");

      StringBuffer sb = new StringBuffer(50);
      sb.append("xdoxslt:").append("get_variable($").append("_XDOCTX").append(", '").append("_FXRSLT").append("')");
      xslElement.setAttribute("select", sb.toString());

        return xslElement;
    }
    /**
     * set rule to table
     */
    public void setMacro()
    {
        Hashtable h = (Hashtable)ContextCache.getContext(mKey, 1);
        int pos = mValue.indexOf("=");
        if(pos > 0 && pos < mValue.length())
        {
          String defName = mValue.substring(0, pos).trim();
          String defValue = mValue.substring(pos + 1, mValue.length()).trim();
          
          h.put(defName, defValue);
        }
    }
    public String toString()
    {
        StringBuffer sb = new StringBuffer(mValue.length() + 30);
        sb.append(mType == 0 ? "string" : "holder").append("(")
          .append(mElement != null ? mElement.getTagName() : mElementName)
          .append("[")
          .append(String.valueOf(mType))
          .append("] ")
          .append(mAttributeName)
          .append("=")
          .append(mValue).append(")");
        return sb.toString();
    }

}
