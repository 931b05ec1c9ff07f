package oracle.apps.xdo.template.rtf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.generator.pdf.PDFGenerator;
import oracle.apps.xdo.template.PropertyManager;
import oracle.apps.xdo.template.rtf.basic.RTFMargin;
import oracle.apps.xdo.template.rtf.basic.RTFSection;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.group.RTFUserPropGroup;
import oracle.apps.xdo.template.rtf.shape.RTFShape;
import oracle.apps.xdo.template.rtf.table.RTFCellQueue;
import oracle.apps.xdo.template.rtf.table.RTFTable;
import oracle.apps.xdo.template.rtf.xpath.XPathParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Transform the RTF document to XSL-FO
 */
public class RTF2XSLParser extends RTFParser
  implements RTF2FOTextFilter, PDFPropertyProvider, RTFContextProvider, XSLFOConstants
{

  //---------------------------------------------------
  // STATIC MEMBERS
  //---------------------------------------------------

  // RCS ID:
  public static final String RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/RTF2XSLParser.java,v 1.140 2005/04/25 19:53:42 dev.user Exp $";
  
  // record the class version
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");


  //---------------------------------------------------
  // INSTANCE MEMBERS
  //---------------------------------------------------
  
  /** FOTemplate generation helper class */
  protected FOTemplate mFoTemplate;
  
  /** Current element context in the document
   * to keep track of formatting properties
   */
  protected Element mStartContext;
  protected Element mBodyContext;
  protected Element mHeaderContext;
  protected Element mBackgroundContext;
  protected Element mFooterContext;
  protected Element mHeaderfpContext;
  protected Element mFooterfpContext;
  protected Element mHeaderlContext;
  protected Element mFooterlContext;
  protected Element mHeaderrContext;
  protected Element mFooterrContext;
  protected Element mCurrentContext;
  protected Element mPmContext;
  /**
   * This block receives the borders moved from its previous sibling when the next paragraph
   * starts.
   */
  protected Element mFirstBlock;

  /** Target FO Document */
  protected XMLDocument mXslDocument;

  /** Table cell queue - because we cannot create the cell
   * until the full row information is known.
   */
  protected RTFCellQueue mCellQueue = new RTFCellQueue(10);

  /** Cached page layouts */
  protected Vector mSectionCache = new Vector(3);  

  /** Translation Units */
  protected Hashtable mTransUnits = new Hashtable(10);

  /** Translatable extracting flag */
  protected boolean mToExtractXLIFF = false;
  /**
   * A value above zero takes precedence over the rtf-extract-attribute-sets property.
   */
  protected int     mToExtractAttributes;

  /** Paragraph property stack */
  protected Stack mPropertyStack = new Stack();
  
  /** Text Parser */
  protected RTFTextParser mTextParser;

  /** PDF Font generator */
  protected PDFGenerator mPdfGenerator = new PDFGenerator();

  /** Layout length */
  protected float mLayoutLength;
  /**
   * This is set when a list label group closes, and holds the label's measured length.
   */
  protected float mLabelLayoutLength;

  /** Locale */
  protected String mLocale;

  /** XSL import element sequence ID */
  protected String mXslImportSeqId = "";
  
  /** Internal properties */
  protected Properties mProperties;

  protected boolean DEBUG_MODE = false; 

  //---------------------------------------------------
  // PUBLIC CONSTRUCTORS
  //---------------------------------------------------

  public RTF2XSLParser() throws XDOException, StubFormatException
  {
    this((File)null);
  }

  /**
   * The stream is parsed at once with default settings.
   */
  public RTF2XSLParser(InputStream input) throws XDOException, StubFormatException
  {
    super(null);
    generateXSL(input);

  }
  
  public RTF2XSLParser(File input) throws XDOException, StubFormatException
  {
    super(input);
    
    // A null file defers parsing until generateXSL is called.
    if(input != null)
      generateXSL(null);

  }

  public RTF2XSLParser(File input, boolean isDebugMode) throws XDOException, StubFormatException
  {
    super(input);
    if(input != null)
      generateXSL(null, isDebugMode);

  }

  //---------------------------------------------------
  // PUBLIC CONFIGURATION METHODS
  //---------------------------------------------------

  public void setSequenceID(String seqId)
  {
    this.mXslImportSeqId = seqId;
  }
  
  public void setExtractXLIFF(boolean flag)
  {
    mToExtractXLIFF = flag;
  }

  public void setExtractAttributes(int flag)
  {
    mToExtractAttributes = flag;
  }

  public void generateXSL(InputStream input, boolean isDebugMode) throws XDOException, StubFormatException
  {
    setDebugMode(isDebugMode);
    generateXSL(input);
  }

  public void generateXSL(InputStream input) throws XDOException, StubFormatException
  {
    // Settings from setSequenceID, setExtractXLIFF, setExtractAttributes, setLocale and
    // setProperties are read from here on, so they must be made before this call. Constructors
    // given a non-null source parse at once with default settings.
    mFoTemplate   = new FOTemplate(mXslImportSeqId);
    mFoTemplate.setExtractXLIFF(mToExtractXLIFF);
    mXslDocument  = mFoTemplate.getDocument();
    // The text parser must exist before initParserContexts, which stores its context switch.
    mTextParser   = new RTFTextParser(mFoTemplate, this, this);

    initParserContexts(mXslDocument);

    try
    {
      long start = System.currentTimeMillis();

      // The generator writes to a buffer that is never read; it is used here for font lookups.
      mPdfGenerator.open(new ByteArrayOutputStream(2048));
      generate(input);
      
      Logger.log(this, "Time spent: "+(System.currentTimeMillis() - start), 1);
    }
    catch(StubFormatException e)
    {
      // A stub file is rethrown without finalizing.
      Logger.log("Stub file, ignore", 1);
      throw e;
    }
    catch(XDOException e)
    {
      try
      {
        // This finalizes what was built so far. Any failure inside is swallowed so that the
        // original exception is the one rethrown.
        finalize();

        // Extract after finalize, so extractions done in finalize are included
        if (mToExtractXLIFF)
          mFoTemplate.extractTransUnits();
      }
      catch(Exception ee)
      {
        /* Ignore when finalize has exception, which would mask the previous
         * exception.
         */
      }
      throw e;
    }
    finally
    {
      // clean up context cache per document
      ContextCache.removeAllContexts(mXslDocument);

      try
      {
        // Close failures are ignored so that they do not replace an exception thrown above.
        mPdfGenerator.close();
      }
      catch(Exception e)
      {
        // ignore for now
      }
    }
  }
  
  /**
   * Initialize the parser context
   */
  protected final void initParserContexts(Object id)
  {
    // Put the initial context in the cache
    ContextCache.addContext(id, 1);
    ContextCache.addContext(id, 2);
    ContextCache.addContext(id, 28);

    ContextCache.addContext(id, 3, 
                            mTextParser.getContextSwitch());
    ContextCache.addContext(id, 6);
    ContextCache.addContext(id, 7);

    ContextCache.addContext(id, 9, 
                            new Vector(10));
       
    ContextCache.addContext(id, 8);
    ContextCache.addContext(id, 10, mTransUnits);
    
    // for table
    ContextCache.addContext(id, 21, 
                            new Vector(10));
        
    // The same Vector is registered and handed to the template, so both see the same entries.
    Vector vector = new Vector(2);
    ContextCache.addContext(id, 12, vector);
    mFoTemplate.setSubAttributeSet(vector);
    
    ContextCache.addContext(id, 13, 
                            mXslImportSeqId);
    
    ContextCache.addContext(id, 
                            15,
                            mProperties);
    // put itself to context
    RTFProperty.setRuntimeObj(id, "parser", this);

    ContextCache.addContext(id, 22,
                            new XPathParser(new StringReader("")));
    ContextCache.addContext(id, 29);
    // This default applies when setLocale was not called.
    ContextCache.addContext(id, 34,
                            mLocale!=null ? mLocale : "EN-US");
    ContextCache.addContext(id, 37,
                            mFoTemplate);

    // This must run before the value is read back below.
    parseExtractAttributesFlag();
    
    // This is the same Hashtable that handleDefaultKeyword writes to.
    Hashtable properties = (Hashtable)ContextCache.getContext(mXslDocument,
                                                              7);
    properties.put("rtf-extract-attribute-sets",
                   new Integer(mFoTemplate.getExtractAttributes()));
  }
  
  /**
   * Set locale
   */
  public final void setLocale(String locale)
  {
    mLocale = locale;
    mPdfGenerator.setLocale(locale);
  }

  /**
   * Set parser properties
   */
  public final void setProperties(Properties properties)
  {
    mProperties = properties;
    mPdfGenerator.setProperties(properties);
  }




  public void setDebugMode(boolean debugMode)
  {
    DEBUG_MODE = debugMode;
  }
  
  public boolean isDebugMode()
  {
    return DEBUG_MODE;
  }

  //---------------------------------------------------
  // RTF event handler Callback methods implementation
  //---------------------------------------------------
  
  
  /**
   * This case is not handled by the RTF2XSLParser. Always return false.
   *
   * @return false
   */
  protected boolean handleDefaultKeyword(String keyword)
  {
    return false;
  }
  
  /**
   * Handles the "ansicpg" and "deftab" keywords.
   *
   * @return true if the keyword was handled
   */
  protected boolean handleDefaultKeyword(String keyword, int value)
  {
    Hashtable props = (Hashtable)ContextCache.getContext(mXslDocument, 
                                                         7);
    if( (keyword.equals("ansicpg")) )
    {
      // For example, \ansicpg1252 gives "windows-1252", which is replaced by its mapped name when
      // the map has one.
      String codePage = "windows-"+value;
      if( RTFText.WINDOWS_CHARSET_MAP.containsKey(codePage))
        codePage = (String)(RTFText.WINDOWS_CHARSET_MAP.get(codePage));
      
      mDefaultEncoding = codePage;

      props.put("rtf:"+keyword, codePage);
      return true;
    }
    else if( keyword.equals("deftab") )
    {
      // The value is stored in twips, while the user property gets points; for example, 720 twips
      // becomes "36". The calls below feed the user property group as if \propname and \staticval
      // had appeared in the document.
      props.put("rtf:"+keyword, new Integer(value));
      
      // Add "xdo-default-tab-width" property according to the keyword
      // "deftab"
      getUserPropGroup().handleKeyword("propname");
      getUserPropGroup().handleText("xdo-default-tab-width");
      getUserPropGroup().handleKeyword("staticval");
      
      // Convert value from twip to point
      String tabWidth = RTFProperty.twipToPointString(value);
      getUserPropGroup().handleText(tabWidth);
      return true;
    }

    return false;
  }
  
  
  /**
   * Text of a paragraph outside a table that the row definition follows (text\par\trowd) is
   * published before the row makes the paragraph a table one; otherwise the next \pard would
   * drop it.
   */
  protected boolean handleBoundary(String keyword)
    throws IOException
  {
    if ("trowd".equals(keyword) && !mCurrentParagraph.getIntbl() && mCurrentParagraph.hasText())
    {
      publishText();
    }
    return super.handleBoundary(keyword);
  }

  /** Close current row, clean up queue */
  protected void closeRow()
  {
    
    // add all remaining cells in the queue 
    int    ccSize     = mCurrentTable.getCurrentRow().getCells().size();
    int    queueSize  = mCellQueue.size();
    int    diff       = queueSize - ccSize;

    if( diff >= 0 )
    {
      // The loop runs ccSize times but always reads and removes index diff, so it emits the last
      // ccSize queued cells in order and leaves the earlier ones queued. For example, with 5 cells
      // queued and 3 in the row, diff is 2, the entries at 2, 3 and 4 are added, and 2 entries
      // remain.
      for(int i = diff; i < queueSize; i++)
      {
        mCurrentTable.addCellFO(mCellQueue.getCellEntry(diff));
        mCellQueue.removeElementAt(diff);
      }
    }
    else
    {
      // When the row holds more cells than the queue, no cell is added for this row and only a
      // warning is logged.
      Logger.log(this, "Unsupported RTF table format detected", 5);
    }
  }
    
/** Close current table, clean up queue */
  protected void closeTable()
  {
    // This is read before getTransformedFO, so the trim below is measured against the size before
    // the table was transformed.
    int csSize         = mTextParser.getContextSwitch().size();

    Element element = (Element)mCurrentTable.getTransformedFO(this.mXslDocument, mStartContext, null);
    // The context switch is trimmed by the table's final context size, never below zero. For
    // example, 7 entries with a final size of 3 leaves 4.
    int fcSize = csSize - mCurrentTable.getFinalContextSize();
    mTextParser.getContextSwitch().setSize(fcSize > 0 ? fcSize : 0);

    mCellQueue.resetCurrentCell();

    // header or footer
    if( mDocRegion == 3 || mDocRegion == 4 )
      element.setAttribute("keep-together.within-page", "always");

    // A nested table is merged into the enclosing table's current cell.
    if (mTableStack.size() > 0)
    {
      // First case: a nested table ends, merge it into the enclosing
      // table's cell and go back to the enclosing table.
      mCellQueue.mergeFOtoCell(mXslDocument, element);
      mCurrentTable = (RTFTable)mTableStack.pop();
    }
    else
    {
      // Second case: when ends a top level table
      
      FOContext.removeAttribute(mCurrentContext, "start-indent");

      Element firstChild = (Element)mCurrentContext.getFirstChild();
      // A leading fo:leader is dropped only when the block also carries a text-indent.
      if (firstChild != null &&
          firstChild.getTagName().equals("fo:leader") &&
          mCurrentContext.getAttribute("text-indent").length() > 0)
      {
        mCurrentContext.removeChild(firstChild);
      }

      mCurrentContext.appendChild(element);

      // Alignment set on the enclosing block is moved onto the table element.
      FOContext.moveAttribute(mCurrentContext, element, "text-align");

      RTFFixUp.adjustTableIndent(mCurrentContext);

      // Add a new block element to the section element
      Node oldParentNode = mCurrentContext.getParentNode();
      // A table that ends inside a list item body is moved out of the list. The block holding it
      // goes in front of the list, and the items before the current one go into a shallow copy of
      // the list placed ahead of the table. The result is: earlier items, then the table, then the
      // current item onward.
      if (getStatus() == 4 &&
          "fo:list-item-body".equals(((Element)oldParentNode).getTagName()))
      {
        // Move the table out of the list, splitting the list block
        Node list = resetStartContext(mCurrentContext);
        Element listItem = findListItem(mCurrentContext);

        Node listParent = list.getParentNode();
        oldParentNode.removeChild(mCurrentContext);
        listParent.insertBefore(mCurrentContext, list);
        Node currentNode = list.getFirstChild();
        // When the current item is already the first child, no copy of the list is made. The loop
        // relies on listItem being a child of list.
        if (currentNode != listItem)
        {
          Node oldList = list.cloneNode(false);
          listParent.insertBefore(oldList, mCurrentContext);

          do
          {
            oldList.appendChild(currentNode);
            currentNode = list.getFirstChild();
          } while (currentNode != listItem);
        }

        // The new block goes into the list item body, so the text that follows stays in the
        // current item.
        mCurrentContext = FOTemplate.createFOBlockElement(mXslDocument);
        oldParentNode.appendChild(mCurrentContext);
      }
      else
      {
        mCurrentContext = FOTemplate.createFOBlockElement(mXslDocument);
        mStartContext.appendChild(mCurrentContext);
      }
      mCurrentTable = null;
    }
  }

  /** 
   * Push the current paragraph to the publisher context,
   * or to the cell queue when in a table.
   */
  protected void publishText()
  {
    // Close pending tables deeper than the current paragraph
    if (mCurrentTable != null)
    {
      // Tables nested deeper than the paragraph's itap are closed first. For example, table level
      // 3 with itap 1 closes two tables.
      int n = mCurrentTable.getLevel() - mCurrentParagraph.getItap();
      if (n > 0)
        for (int i = 0; i < n; ++i)
          closeTable();
    }
    
    if( mCurrentParagraph.getIntbl() )
    {
      // A paragraph that carries a row definition is not queued as cell content.
      if( !mCurrentParagraph.getTrowd() )
      {
        mCellQueue.transformFOCell(mXslDocument, mCurrentParagraph);
      }
    }
    else
    {
      // Outside a table, the transformed paragraph becomes the new current context.
      mCurrentContext = 
        (Element)mCurrentParagraph.getTransformedFO(mXslDocument, 
                                                    mStartContext, 
                                                    mCurrentContext);
    }
  }

  /**
   * Handles all text keyword.
   * This keyword must be handled by current paragraph or table being
   * analyzed.
   */
  protected boolean handleTextKeyword(String keyword)
  {
    // Keyword shared by paragraph and list context
    if( !mCurrentParagraph.inExtension() )
    {
      // "par" and "pard" are not consumed by these branches. After them the keyword still reaches
      // parseKeyword at the end, for "pard" on the new paragraph.
      if( mLastStatus == 4 && "par".equals(keyword) ) // reset list status
      {        
        mCurrentParagraph.setListStatus(2); 
        publishText();

        // Outside a table, the start context moves to the parent of the enclosing fo:list-block,
        // so the paragraphs that follow are placed after the list.
        if (!mCurrentParagraph.getIntbl())
        {
          // Reset start context
          Element current = resetStartContext(mStartContext);
          mStartContext = (Element)current.getParentNode();
        }
      }
      else if( "pard".equals(keyword) ) // start a new paragraph
      {
        if( !mCurrentParagraph.getTrowd() )
        {
          // If the current paragraph does not contain cell information
          // we're done with the current one, publish it first
          publishText();
          // if we are in table context, move to the next cell
          if( mCurrentParagraph.getIntbl() && mStatus == 2 )
            mCellQueue.nextCell(true);
        }

        //Move to next block context
        FOContext.moveBorders((Element)mCurrentContext.getPreviousSibling(), mFirstBlock);
        // This is set only after the borders of the block before the current one were moved onto
        // the previous mFirstBlock. Swapping the two steps would move them onto the wrong block.
        mFirstBlock = mCurrentContext;
        
        // Line spacing always carries over to the next paragraph; itap carries over only when the
        // status is 3.
        int old_ls    = mCurrentParagraph.getLs();
        int old_itap  = mCurrentParagraph.getItap();

        mCurrentParagraph = RTFObjectFactory.newParagraphInstance(this);
        mCurrentParagraph.setLs(old_ls);
        mCurrentParagraph.setListStatus(convertTextStatus(mStatus));

        if( mStatus == 3 ) 
          mCurrentParagraph.setItap(old_itap);
      }
      else if( "cell".equals(keyword) || 
               "nestcell".equals(keyword) )
      {
        // End of a (nested) table cell
        mCurrentParagraph.setListStatus(convertTextStatus(mStatus));                

        // We should create a copy of the paragraph
        // current one to store the new paragraph
        RTFParagraph newPar = (RTFParagraph)mCurrentParagraph.clone();
        // The clone above is taken before markFinal, so the paragraph carried into the next cell
        // is not marked final.
        mCurrentParagraph.markFinal();

        // Publish the current one
        publishText();
        // Move to the next cell, carrying the new paragraph
        mCellQueue.nextCell(false);
        
        mCurrentParagraph = newPar;
        return true;
      }
      else if( "sect".equals(keyword) )
      {
        // End of a section
        publishText();
        
        // clear all objects in stack, which are no longer needed
        mPropertyStack.removeAllElements();
        mTableStack.removeAllElements();
        mCellQueue.removeAllElements();
        
        mTextParser.switchSection();
        
        setStatus(0);
        setCurrentRegion(0);
        return true;
      }
    } // !inExtension
    return mCurrentParagraph.parseKeyword(keyword);
  }
  
  /** Handles text keyword */
  protected boolean handleTextKeyword(String keyword, int value)
  {
    return mCurrentParagraph.parseKeyword(keyword, value);
  }

  /** Handles list header keyword */
  protected boolean handleListHeaderKeyword(String keyword)
  {
    // A tab in the list header sets list status 1 and is then handled like any other text keyword.
    if( "tab".equals(keyword) )
    {
      mCurrentParagraph.setListStatus(1);
    }
    // Publish the text if necessary
    return handleTextKeyword(keyword);
  }

  /** Handles list header keyword */
  protected boolean handleListHeaderKeyword(String keyword, int value)
  {
    return mCurrentParagraph.parseKeyword(keyword, value);
  }

  /** Handles list body keyword */
  protected boolean handleListBodyKeyword(String keyword)
  {
    // Publish the text if necessary
    return handleTextKeyword(keyword);
  }

  /** Handles list body keyword */
  protected boolean handleListBodyKeyword(String keyword, int value)
  {
    return handleTextKeyword(keyword, value);
  }

  /** Handles table keyword */
  protected boolean handleTableKeyword(String keyword)
  {
    return mCurrentTable.parseKeyword(keyword);
  }
  /** Handles table keyword */
  protected boolean handleTableKeyword(String keyword, int value)
  {
    return mCurrentTable.parseKeyword(keyword, value);
  }
  protected void adjustMargins(int totalSection)
  {
    
    // A header or footer counts as present only if its context has at least one child.
    boolean hasHeader = (mHeaderContext.getFirstChild()!=null);
    boolean hasFooter = (mFooterContext.getFirstChild()!=null);  
            
    XMLElement layoutMain = mFoTemplate.getBodyLayoutElement();
    
    // Without a body layout element nothing is adjusted.
    if ( layoutMain!=null )
    {
      XMLElement layoutHeader = mFoTemplate.getHeaderLayoutElement();
      XMLElement layoutFooter = mFoTemplate.getFooterLayoutElement();
      
     
      Element pm = (Element)layoutMain.getParentNode();
      
            if (totalSection>0)
      {
        mCurrentSection.hasHeaderFooter(hasHeader, hasFooter);            
        mCurrentSection.adjustHeaderAndFooter(this.mXslDocument, layoutMain, layoutHeader, layoutFooter, pm);
            }
            else
            {
        mMargin.setHeadery(mCurrentSection.getHeadery());
        mMargin.setFootery(mCurrentSection.getFootery());
        mMargin.hasHeaderFooter(hasHeader, hasFooter);
        mMargin.adjustHeaderAndFooter(this.mXslDocument, layoutMain, layoutHeader, layoutFooter, pm);        
            }
            
    }
  }
  // When finalizing, call this method to adjust the page layout sizes
    protected void adjustAllMargins()
    {
        // This steps over the pairs in mSectionCache. The index i is passed to adjustMargins, so
        // only i == 0 takes the mMargin branch. For example, three sections give six entries and i
        // = 0, 2, 4.
        for (int i=0; i<mSectionCache.size(); i+=2)
        {
            Element pm = (Element)mSectionCache.elementAt(i);
            mFoTemplate.setPageMaster(pm);
            
            RTFProperty sp =null;
            if (i>0)
              sp = (RTFProperty)mSectionCache.elementAt(i+1);
            else   
              sp = (RTFProperty)mSectionCache.elementAt(i+1);
      
            if (i>0)
              this.mCurrentSection = (RTFSection) sp;
            else 
              this.mMargin = (RTFMargin) sp;
            
            adjustMargins(i);
            
        }          
    }
  
  /** Section keyword */
  protected boolean handleSectionKeyword(String keyword)
  {
    if( "sectdefaultcl".equals(keyword) ||
        "sectspecifycl".equals(keyword) ||
        "sectspecifyl".equals(keyword) )
    {
      // Finish the layout of the previous section, if any
      if (mBodyContext!=null)
        {
            // This runs before newSection and before the context fields below are reassigned,
            // because adjustMargins reads mHeaderContext, mFooterContext and mCurrentSection of
            // the section being closed. mBodyContext is null only before the first section.
            adjustMargins(mFoTemplate.getTotalSection());
            mFoTemplate.parseConditionalHF();
        }

        
        mFoTemplate.newSection();
      this.mBodyContext       = mFoTemplate.getBodyElement();
      this.mHeaderContext     = mFoTemplate.getHeaderElement();
      this.mFooterContext     = mFoTemplate.getFooterElement();
      this.mHeaderfpContext   = mFoTemplate.getHeaderFPElement();
      this.mFooterfpContext   = mFoTemplate.getFooterFPElement();
      this.mHeaderlContext    = mFoTemplate.getHeaderLElement();
      this.mFooterlContext    = mFoTemplate.getFooterLElement();
      this.mHeaderrContext    = mFoTemplate.getHeaderRElement();
      this.mFooterrContext    = mFoTemplate.getFooterRElement();
      this.mBackgroundContext = mFoTemplate.getBackgroundElement();      

      this.mStartContext = this.mBodyContext;
      this.mPmContext    = (XMLElement)mFoTemplate.getBodyLayoutElement().getParentNode();        

      
      // Set up initial page number for the current section
      int pgnStart = mCurrentSection.getPgnstarts();
      // A negative value leaves initial-page-number unset.
      if( pgnStart >= 0 )
      {
        mFoTemplate.getPageSequenceElement().setAttribute("initial-page-number",String.valueOf(pgnStart));
      }
            
      // Paragraph property
      mCurrentParagraph = RTFObjectFactory.newParagraphInstance(this);

      // mSectionCache holds pairs: the page master, then its property object. The first section
      // stores mMargin and later sections store mCurrentSection; adjustAllMargins depends on this
      // order.
      mSectionCache.addElement(this.mPmContext);
      
      if (mFoTemplate.getTotalSection()>1)
        {
            mCurrentSection.getTransformedFO(this.mXslDocument, this.mPmContext, this.mBackgroundContext);
            mSectionCache.addElement(this.mCurrentSection);
        }
      else
        {
            if (mMargin==null)
                mMargin = new RTFMargin();
                
            mMargin.getTransformedFO(this.mXslDocument, this.mPmContext, this.mBackgroundContext);
            mSectionCache.addElement(mMargin);
            
            // The first section also copies its margins into mCurrentSection.
            mCurrentSection.copyMarginSettings(mMargin);
        }
        
      ContextCache.addContext(mXslDocument, 38, mBackgroundContext);
      
      
      RTFShape background = getBackgroundGroup().getBackgroundShape();
      if( background != null )
      {
        background.getTransformedFO(mXslDocument, mStartContext, mBackgroundContext);
      }

      // Set up columns
      mCurrentSection.setColumns(mFoTemplate.getBodyLayoutElement());

      // Reset state
      setStatus(0);
      setCurrentRegion(0);

      return true;
    }
    
    return mCurrentSection.parseKeyword(keyword);
  }

  protected boolean handleSectionKeyword(String keyword, int value)
  {
    return mCurrentSection.parseKeyword(keyword, value);
  }
  
  /** Set the document region */
  protected void setCurrentRegion(int region)
  {

    // Regions 0 and 1 only update the state fields at the end; no context is switched.
    if( region > 1 )
    {
      // close opened table context if needed
      if( mCurrentTable != null )
        closeTable();
    
      // Either we're starting a header/footer section or 
      // a new section
      if( mCurrentSection == null )
      {
        // The first region opened with no section creates one with default margins. The current
        // paragraph is pushed so that a later endgroup can pop it.
        mCurrentSection = new RTFSection();

        // Set default margin settings, i.e. those would have inherited from
        // Document's default page size settings.
        handleSectionKeyword("sectdefaultcl");
 
        mDocRegion = region;
        setStatus(2);
        mPropertyStack.push(mCurrentParagraph);
      }

      switch(region)
      {
      case 5: // first page header
        mStartContext = mHeaderfpContext;
        mFoTemplate.setFP(true);
      break;
      case 6: // first page footer
        mStartContext = mFooterfpContext;
        mFoTemplate.setFP(true);
      break;

      case 7: // left header
        mStartContext = mHeaderlContext;
        mFoTemplate.setLR(true);
      break;
      case 8: // left footer
        mStartContext = mFooterlContext;
        mFoTemplate.setLR(true);
      break;

      case 9: // right header
        mStartContext = mHeaderrContext;
        mFoTemplate.setLR(true);
      break;
      case 10: // right footer
        mStartContext = mFooterrContext;
        mFoTemplate.setLR(true);
      break;
      
      case 2: // body
        mStartContext = mBodyContext;
      break;
      
      case 3: // header
        mStartContext = mHeaderContext;
        // The header keeps its first child and drops the rest, while the footer is emptied
        // entirely.
        Element firstBlock = (Element)mStartContext.getFirstChild();

        FOContext.removeAllChildren(mStartContext);

        mStartContext.appendChild(firstBlock);
        break;
      
      case 4: // footer
        mStartContext = mFooterContext;
        FOContext.removeAllChildren(mStartContext);
      break;

      // Any other region value returns without updating mDocRegion or mGroupLevel.
      default:
        return;
      }
      
      
      mCurrentContext = FOTemplate.createFOBlockElement(mXslDocument);
      mStartContext.appendChild(mCurrentContext);
    }

    //Update document state
    mDocRegion = region;
    // The group level is recorded so that endgroup leaves the region when the group at this level
    // closes.
    mGroupLevel = mLevel;   
  }

  //---------------------------------------------------
  // Group interface PUBLIC methods
  //---------------------------------------------------

  /** Process the beginning of a groupitem */
  public void begingroup()
  {
    // In region 1, the first group opens a default section.
    if( mDocRegion > 0 )
    { 
      // Check if current section is open
      if( mDocRegion == 1 )
      {
        handleSectionKeyword("sectdefaultcl");
        // the section is set up and the document level is back: the group opens no paragraph
        if( mDocRegion == 0 )
          return;
      }

      if( mCurrentParagraph.inExtension() )
      {
        // handle the group state numerated paragraph objects
        mCurrentParagraph.begingroup();
      }
      else
      {
        // The clone is taken before publishing, so the new paragraph starts with the current
        // properties. The pushed original is restored by endgroup.
        RTFParagraph newPar = (RTFParagraph)mCurrentParagraph.clone();
        
        // Saves the current paragraph and starts a new one
        mPropertyStack.push(mCurrentParagraph);
        
        // publish the current one
        publishText();
        
        // update the current one
        mCurrentParagraph = newPar;
      }
    }
    else if( mCurrentGroup != null )
    {
      mCurrentGroup.begingroup();
    }

  }

  /** Process the ending of a groupitem */
  public void endgroup() throws IOException
  {
    super.endgroup();
    if( mDocRegion > 0 && mPropertyStack.size() > 0 )
    {
      if( mStatus == 3 && mGroupLevel == mLevel )
      {
        // After the '\*listPicture' group ends, it try to publish the 
        // text. It is because the RTFParagraph.getLayoutLength(String)
        // can use the correct layout text.(e.g. font type and size)
        String layoutText = mCurrentParagraph.getText();
        
        // ONLY if in table, use numbering instead
        if( mCurrentParagraph.getIntbl() )
        {
          // Initialize the cell queue
          mCellQueue.initCell(mXslDocument, 1);

          // Publish a special table numbering list item
          publishText();

          // This is measured on the text captured before publishText.
          mLabelLayoutLength = 
            mCurrentParagraph.getLayoutLength(layoutText);

          // Used table numbering as list structure
          mCurrentParagraph = (RTFParagraph)mPropertyStack.pop();
        }
        else
        {
          // Outside a table, the label element is created first so that publishText writes into
          // it. The saved paragraph is then restored, and the text that follows goes to the item
          // body.
          mCurrentContext = FOTemplate.createListItemLabel(mXslDocument, mCurrentContext);
          // publish the previous paragraph, will be the list item header
          publishText();

          mLabelLayoutLength = 
            mCurrentParagraph.getLayoutLength(layoutText);

          mCurrentParagraph = (RTFParagraph)mPropertyStack.pop();

          // update current context
          mCurrentContext = FOTemplate.createListItemBody(mXslDocument, mCurrentContext);
          mStartContext = (Element)mCurrentContext.getParentNode();
        }

      }
      else
      {
        if (mCurrentParagraph.inExtension())
        {
          mCurrentParagraph.endgroup();
        }
        if (!mCurrentParagraph.inExtension())
        {
          // Finish the current paragraph
          publishText();

          // Keep the tab state of the closed group
          boolean meetTab = mCurrentParagraph.getMeetTab();

          // Restore the previous paragraph
          mCurrentParagraph = (RTFParagraph)mPropertyStack.pop();

          mCurrentParagraph.setMeetTab(meetTab);
        }
      }
    }
    else if( mCurrentGroup != null )
    {
      // Keep group information as we need to check for
      // '\*'
      mCurrentGroup.endgroup();
      if( mGroupLevel == mLevel )
      {
        // Get the user defined properties from the group
        if( mCurrentGroup instanceof RTFUserPropGroup )
        {
          // mProperties is created here when none was set.
          if( mProperties == null )
            mProperties = new Properties();
          ((RTFUserPropGroup)mCurrentGroup).applyProperties(mProperties);
        }

        mCurrentGroup = null;
      }
    }

    // Every region except body ends when the group that opened it closes.
    if( mDocRegion != 0 && mDocRegion != 2 )
    {
      if( mGroupLevel == mLevel )
      {
        // the last paragraph of a header or footer goes into it
        if( mDocRegion > 2 )
          publishText();
        setCurrentRegion(0);
      }
    }
    
    // Closing the outermost group ends the document; this is the normal path to finalize.
    if( mLevel == 1 )
    {
      // End of the document
      finalize();
    }
  }

  /** 
   * Returns the enclosing list block of the given context.
   */
  protected static final Element resetStartContext(Element context)
  {
    return findContext(context, "fo:list-block");
  }

  protected static final Element findListItem(Element context)
  {
    return findContext(context, "fo:list-item");
  }

  protected static final Element findContext(Element context, String tagName)
  {
    Element current = context;

    // The search starts at the parent, so context itself never matches. The loop has no other
    // exit, so an ancestor with tagName must exist.
    do 
    {
      current = (Element)(current.getParentNode());
    }
    while(!tagName.equals(current.getTagName()));

    return current;
  }

  /** 
   * Convert parser status to paragraph list status 
   */
  public final static int convertTextStatus(int status)
  {
    // 2 maps to 0, 3 maps to 1, and every other status maps to 2.
    if( status == 2 )
      return 0;
    else if( status == 3 )
      return 1;
    return 2;
  }

  /** Finalize the document */
  protected void finalize()
  {
    Node root = mFoTemplate.getFORootElement();

    Node properties = getUserPropGroup().generateProperties(mXslDocument);
    // The properties element is inserted only when it has content, and it becomes the first child
    // of the root.
    if( properties.getFirstChild() != null )
    {
      root.insertBefore(properties, root.getFirstChild());
    }

    // publish last paragraph, and a table the document ends with
    publishText();
    while( mCurrentTable != null )
      closeTable();
    mTextParser.finalize();

    // This runs after the last paragraph has been published.
    adjustAllMargins();

    // An empty background region is removed together with its parent group.
    if (mBackgroundContext.getFirstChild()==null)
    {
      Node backgroundGroup = this.mBackgroundContext.getParentNode();
      backgroundGroup.getParentNode().removeChild(backgroundGroup);
    }

    /* id attributes are not allowed to be issued from number.
     * its value must not start with a number. 
     */
    RTFFixUp.finalizeIDs(mXslDocument);

    // Finalize FO
    RTFFixUp.finalizeFO(mFoTemplate);

    // Now copy the document properties from Document header
    // to FO template's meta
    RTFFixUp.finalizeDocumentProperties(this, mFoTemplate);

    mFoTemplate.createGlobalParameters();
    
    mFoTemplate.createGlobalPositionVariables();

    if( mBodyContext != null )
    {
      // It is appended last, so it is the final block of the body. The braces make the id an
      // attribute value template, evaluated when the stylesheet runs.
      Element locatorBlock = FOTemplate.createFOElement(mXslDocument, "block");
      locatorBlock.setAttribute("id", "{concat('page-total', $_XDOFOPOS)}");
      mBodyContext.appendChild(locatorBlock);
    }
  }

  /** Returns the length of a formatted RTFText using directly the PDF font widths */
  public float getLayoutStrlen(RTFText text)
  {
    try
    {
      Font fnt = mPdfGenerator.getFont(text.getFont(), 
                                       text.getFormat(), 
                                       text.getSize());
      return fnt.getMetrics(text.getText()).mWidth * 20;
    }
    catch(Exception e)
    {
      // Any failure is logged and counted as zero length.
      Logger.log(e, 5);
      return 0.0f;
    }
  }

  /** Returns the PDF Font for a RTFText instance */
  public Font getPDFFont(RTFText text)
  {
    try
    {
      return mPdfGenerator.getFont(text.getFont(), text.getFormat(), text.getSize());
    }
    catch(Exception e)
    {
      // Any failure returns null.
      return null;
    }
  }

  /** Adds the provided length to the current layout length */
  public void addLayoutLength(float len)
  {
    // The length wraps at the body width less 216. For example, with a body width of 9576, a
    // running length of 9000 plus 500 becomes 140. This needs mMargin, which is set when the first
    // section opens.
    float pageWidth = this.mMargin.getBodyWidth() - 216;
    mLayoutLength += len;
    if( mLayoutLength > pageWidth )
    {
      mLayoutLength %= pageWidth;
    }
  }

  /** Returns the current layout length */
  public float getLayoutLength()
  {
    return mLayoutLength;
  }

  /** Returns the list label length  */
  public float getLabelLayoutLength()
  {
    return mLabelLayoutLength;
  }

  /** Sets the current layout length */
  public void setLayoutLength(float l)
  {
    mLayoutLength = l;
  }

  /** Return line height */
  public float getLineHeight(RTFText text)
  {
    try
    {
      Font fnt = mPdfGenerator.getFont(text.getFont(), 
                                       text.getFormat(), 
                                       text.getSize());
      
      return fnt.getMetrics(text.getText()).mHeight;
    }
    catch(Exception e)
    {
      // This fallback is used when metrics fail; a size of 12 gives 13.65.
      return text.getSize() * 1.1375f;
    }
  }

  public RTFProperty getMarginProperty()
  {
      // The first section's margins are held in mMargin and later ones in mCurrentSection.
      if( this.mFoTemplate.getTotalSection()>1)
        return mCurrentSection;
    else
        return mMargin;
  }

  /**
   * Parse properties to set extract attribute sets mode.
   */
  private final void parseExtractAttributesFlag()
  {
    // An explicit flag above zero overrides the property.
    if( mToExtractAttributes > 0 )
    {
      mFoTemplate.setExtractAttributes(mToExtractAttributes);
    }
    else if( mProperties != null )
    {
      String value = mProperties.getProperty("rtf-extract-attribute-sets");
      if( value != null )
      {
        // The match is case-insensitive: "disable" or "false" gives 3, "enable" or "true" gives 1,
        // and any other value leaves the template unchanged.
        value = value.toLowerCase();
        if( "disable".equals(value) || 
            "false".equals(value) )
          mFoTemplate.setExtractAttributes(3);
        else if( "enable".equals(value) || 
                 "true".equals(value) )
          mFoTemplate.setExtractAttributes(1);
      }
    }
  }

  //=======================================================
  // RTF2FOTextFilter implementation
  //=======================================================
  
  /** Passes the text on to the text parser.
   */
  public void handleText(FOContext context, String keyword,
                         boolean rtlStatus, boolean ansiFont, 
                         boolean borderedText)
  {
    mTextParser.handleText(context, keyword, 
                           rtlStatus, ansiFont, borderedText);
  }

  //---------------------------------------------------
  // PUBLIC ACCESSOR METHODS
  //---------------------------------------------------

  /** Returns the xsl document generated by 
   * this parser
   */
  public XMLDocument getDocument()
  {
    return mXslDocument;
  }

  /** Returns the current start context */
  public Element getStartContext()
  {
    return mStartContext;
  }
  
  /** Sets the current start context */
  public void setStartContext(Element context)
  {
    this.mStartContext = context;
  }

  //---------------------------------------------------
  // PUBLIC OUTPUT METHODS
  //---------------------------------------------------

  /** Write the Abbreviated XSL FO */
  public void writeFO(PrintWriter output) throws IOException
  {
    mFoTemplate.writeAbbreviatedFO(output);
  }

  /** Write the Abbreviated XSL FO using utf-8 encoding
   */
  public void writeFO(OutputStream output) throws IOException
  {
    writeFO(output, "utf-8");
  }

  /** Write the Abbreviated XSL FO using the given encoding.
   */
  public void writeFO(OutputStream output, String encoding) throws IOException
  {
    writeFO(new PrintWriter(new OutputStreamWriter(output, encoding)));
  }


  /** Write the Bursting Package information */
  public void writeBPXML(PrintWriter output, boolean skipFuzzyMatches)
    throws IOException
  {
    mFoTemplate.writeBPXML(output, mTransUnits, skipFuzzyMatches);
  }

  /** Write the Bursting Package information */
  public void writeBPXML(OutputStream output, boolean skipFuzzyMatches)
    throws IOException
  {
    writeBPXML(output, "utf-8", skipFuzzyMatches);
  }

  /** Write the Bursting Package information */
  public void writeBPXML(OutputStream output, String encoding, 
                         boolean skipFuzzyMatches)
    throws IOException
  {
    writeBPXML(new PrintWriter(new OutputStreamWriter(output, encoding)),
               skipFuzzyMatches);
  }

  public String[] getFieldNames()
  {
    return FOTemplate.generateFieldNames(mFoTemplate.getRootElement());
  }

  public Hashtable getTransUnits()
  {
    return mTransUnits;
  }

  /**
    * Convenient version of main that accepts an rtf file name and optional
    * output file names
    * @param args - [-config file] an rtf file [, a fo file [, a bursting xml file]]
    */
  public static void main(String [] args) throws XDOException, IOException
  {
    Logger.setLevel(5);

    // The no-argument constructor parses nothing; generateXSL below does the parsing.
    RTF2XSLParser parser = new RTF2XSLParser();

    PropertyManager pm  = new PropertyManager();
    int             off = 0;

    // For example, "-config c.cfg in.rtf out.xsl" leaves off at 2. With four arguments the FO goes
    // to out.xsl and the bursting XML to output.xml.
    if( "-config".equals(args[off]) )
    {
      pm.setConfig(args[++off]);
      ++off;

      parser.setProperties(pm.getRuntimeProperties());
    }

    
    parser.setExtractXLIFF(true);
    parser.generateXSL(new FileInputStream(args[off]));

    if( args.length < off+2 )
    {
      parser.writeFO(new FileOutputStream("output.xsl"), "utf-8");
      parser.writeBPXML(new FileOutputStream("output.xml"), "utf-8", true);
    }
    else if( args.length < off+3 )
    {
      parser.writeFO(new FileOutputStream(args[off+1]), "utf-8");
      parser.writeBPXML(new FileOutputStream("output.xml"), "utf-8", true);
    }
    else
    {
      parser.writeFO(new FileOutputStream(args[off+1]));
      parser.writeBPXML(new FileOutputStream(args[off+2]), true);
    }

    System.exit(0);
  } 
}
