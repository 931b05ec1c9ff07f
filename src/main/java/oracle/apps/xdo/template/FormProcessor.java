package oracle.apps.xdo.template;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.FormInfoCollector;
import oracle.apps.xdo.template.pdf.MergerEngine;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.RepeatEngine;
import oracle.apps.xdo.template.pdf.RepeatObject;
import oracle.apps.xdo.template.pdf.convert.PDFConverter;
import oracle.apps.xdo.template.pdf.duplicate.PageDuplicate;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.oxfdf.FieldSeparator;
import oracle.apps.xdo.template.pdf.oxfdf.OXFDFParser;
import oracle.apps.xdo.template.pdf.util.ContentsUtil;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.apps.xdo.template.pdf.xfdf.FIFParser;
import oracle.apps.xdo.template.pdf.xml.FPXMLParser;

public class FormProcessor
{
  public static final String RCS_ID =
  "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,  "oracle.apps.xdo.template");

  private PDFParser             mPDFParser;
  private String                mDataXMLPath;
  private String                xmlContents;
  private FIFParser             fifParser;
  private Hashtable             xfdfTable;
  private InputStream           mDataXMLStream;
  private FormInfoCollector     formCollector;
  private FontController        mFontCtr;
  private int                   mNextPageNumber;
  private Reader                mDataReader;

  private Properties            mProperties;
  private ArgumentStorage       mArgStorage;
  private ConfigStorage         mConfigStorage;

  // Checks whether FormProcessor.setLOV() was called.
  // In this case, we do not care about setData().
  private boolean               mSetLovWasCalled = false;

  /**
   * setLOV compares these by value with what FormInfoCollector reports, so the numbers, which are
   * not in declaration order, must not change.
   */
  public static final int FIELDTYPE_TEXT        = 100;
  public static final int FIELDTYPE_CHECKBOX    = 101;
  public static final int FIELDTYPE_RADIOBUTTON = 102;
  public static final int FIELDTYPE_SIGNATURE   = 105;
  public static final int FIELDTYPE_COMBOBOX    = 106;
  public static final int FIELDTYPE_LISTBOX     = 104;
  public static final int FIELDTYPE_BUTTON      = 103;
  public static final int FIELDTYPE_UNKNOWN     = -1;

  public FormProcessor()
  {
    mArgStorage    = new ArgumentStorage();
    mConfigStorage = new ConfigStorage();
    mFontCtr       = new FontController();

    // An empty system config path counts as unset.
    String systemConfigFile = ConfigLocation.getPath(0);

    if ( (systemConfigFile != null) && !"".equals(systemConfigFile))
    {
      mConfigStorage.systemConfigPath = systemConfigFile;
    }
  }

  /**
   * A path from ConfigLocation still wins over this stream in collectConfig.
   */
  public FormProcessor(InputStream aSystemConfigIS)
  {
    this();

     mConfigStorage.systemConfigInputStream = aSystemConfigIS;
  }
  /**
   * This method returns the hash table which ranges form field names
   * to hash tables consisting of FieldType, FieldValue, FieldKey,
   * FieldFlags and FontPostScriptName.
   * @return Hashtable Field value hash table
   */
  public Hashtable getFieldInfo() throws FatalException
  {
    // FatalException is rethrown. Any other failure is logged and yields null, as does a missing
    // template.
    try
    {
      if (initFormCollector())
      {
        return formCollector.getFieldInfo();
      }
      else
      {
        return null;
      }
    }
    catch (FatalException fe)
    {
      throw fe;
    }
    catch (Exception e)
    {
      Logger.log(e);
      return null;
    }
  }

  /**
   * This method returns the enumeration of field names inside
   * a PDF form.
   * @return Enumeration Field names
   */
  public Enumeration getFieldNames()
  {
    try
    {
      if (initFormCollector())
      {
        return formCollector.getFieldNames();
      }
    }
    catch (Exception e)
    {
      Logger.log("Field Names can't be obtained because of either no template setting or " +
                 "incorrect template setting", 5);
      Logger.log(e);
    }
    return null;
  }

  /**
   * This method returns the enumeration of field names inside
   * a PDF form.
   * @param includeVisibleOnly Include only visible fields in enumeration
   * @return Enumeration Field names
   */
  public Enumeration getFieldNames(boolean includeVisibleOnly)
  {
    try
    {
      if (initFormCollector())
      {
        return formCollector.getFieldNames(includeVisibleOnly);
      }
    }
    catch (Exception e)
    {
      Logger.log("Field Names can't be obtained because of either no template setting or " +
                 "incorrect template setting", 5);
      Logger.log(e);
    }
    return null;
  }

  /**
   * This method returns a field type of a parameter field.
   * @param aFieldName a field name
   * @return Field type
   * @see #FIELDTYPE_TEXT
   * @see #FIELDTYPE_CHECKBOX
   * @see #FIELDTYPE_RADIOBUTTON
   * @see #FIELDTYPE_SIGNATURE
   * @see #FIELDTYPE_COMBOBOX
   * @see #FIELDTYPE_LISTBOX
   * @see #FIELDTYPE_BUTTON
   * @see #FIELDTYPE_UNKNOWN
   */
  public int getFieldType(String aFieldName) throws FatalException
  {
    // Returns FIELDTYPE_UNKNOWN when no template is set or after a non-fatal error.
    try
    {
      if (initFormCollector())
      {
        return formCollector.getFieldType(aFieldName);
      }
    }
    catch (FatalException fe)
    {
      throw fe;
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
    return FIELDTYPE_UNKNOWN; //-1 == unknown.
  }

  /**
   * This method returns a field value of a parameter field.
   * @param aFieldName a field name
   * @return Field value if exists, null otherwise
   */
  public String getFieldValue(String aFieldName) throws FatalException
  {
    try
    {
      if (initFormCollector())
      {
        Object obj = formCollector.getFieldValue(aFieldName);
        if (obj instanceof String)
          return (String)obj;
      }
    }
    catch (FatalException fe)
    {
      throw fe;
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
    return null;
  }

  /**
   * This method returns all field values of a parameter field.
   * @param aFieldName a field name
   * @return Field Values if aFieldName is an arrayed field which has the set of values, Field value otherwise
   */
  public Object getFieldValues(String aFieldName) throws FatalException
  {
    try
    {
      if (initFormCollector())
      {
        return formCollector.getFieldValue(aFieldName);
      }
    }
    catch (FatalException fe)
    {
      throw fe;
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
    return null;
  }

  /**
  * This method returns the number of page of a template PDF file.
  * @return The number of page
  */
  public int getPageNumber() throws Exception
  {
    // Zero when no template is set or no page list is found.
    int pageNumber = 0;
    try
    {
      if (initPDFParser())
      {
        Vector v = FormUtil.getPageKeys(mPDFParser.getRootKey(), mPDFParser.getObjectStorage());
        if ( v != null)
        {
          pageNumber = v.size();
          v = null;   //Allows gc to claim it.
        }
      }
    }
    catch (Exception e)
    {
      throw e;
    }
    return pageNumber;
  }

  // The Aliases hash table will override any aliases specified in the Metadata.
  /**
  * Because a data set of an application does not always have a same naming system
  * with PDF template which was built in the Acrobat Form designer, aliases
  * function is necessary. This method will specify the hash table of aliases.
  * The hash table should have the following structure. The key of the hash table
  * is a file key which is used in XDO system and the value of the hash table is
  * a field name in PDF. This method is optional. If you don't set aliases to this
  * FormProcessor, No processing will be applied for aliases and the field name of
  * the data set should be same with the field name of the PDF template.
  * @param aAliasTable Java Hashtable
  */
  public void setAliases(Hashtable aAliasTable)
  {
     // A null argument installs an empty table instead of leaving it unset. Then the form's own
     // aliases are no longer used by getAliasTable, and fillOut still calls applyAliases.
     if (aAliasTable == null )
        mArgStorage.aliasTable = new Hashtable();
     else
        mArgStorage.aliasTable = aAliasTable;
  }

  /**
   * This method sets Configuration data for document.
   * @param aConfigIS an input stream of configuration data
   */
  public void setConfig(InputStream aConfigIS)
  {
    if (aConfigIS != null)
    {
      mConfigStorage.docConfigStorage.addElement(aConfigIS);
    }
    else
    {
      Logger.log("The setConfig(InputStream) method's argument is null" , 1);
    }
  }

  /**
  * This method sets a path of configuration file of document.
  * @param aConfigFilePath a path of configuration file
  */
  public void setConfig(String aConfigFilePath) throws FileNotFoundException
  {
    // The file must exist now, but it is read only when process() runs, as is a config stream.
    if (aConfigFilePath != null)
    {
      File configFile = new File(aConfigFilePath);
      if (configFile.exists())
      {
        mConfigStorage.docConfigStorage.addElement(aConfigFilePath);
      }
      else
      {
        throw new FileNotFoundException(aConfigFilePath + " file is not existed.");
      }
    }
    else
    {
      Logger.log("The setConfig(String) method's argument is null" , 1);
    }
  }

  /**
   * This method sets Configuration data for document.
   * @param aProps PropertiesConfiguration data
   */
  public void setConfig(Properties aProps)
  {
    if (aProps != null)
    {
      mConfigStorage.docConfigStorage.addElement(aProps);
    }
  }

  /**
  * This method specifies a path of input XML file for filling field data
  * in PDF form.
  * @param aDataXMLPath a path of XML file
  */
  public void setData(String aDataXMLPath)
  {
    // Data sources do not clear each other. If several are set, a path wins over a stream, a
    // stream over a reader, and a reader over a string. In non-repeatable forms a table from
    // setData(Hashtable) beats all of them.
    mDataXMLPath = FormUtil.getFullPath(aDataXMLPath);
  }

  /**
   * Specifies InputStream of Data
   * @param aXMLInputStream Java InputStream containing XML merging data
   */
  public void setData(InputStream aXMLInputStream)
  {
    mDataXMLStream = new BufferedInputStream(aXMLInputStream, FPUtil.bufSize);
  }

  /**
   * Specifies Reader of Data
   * @param aDataReader Java Reader containing XML merging data
   */
  public void setData(Reader aDataReader)
  {
    mDataReader = aDataReader;
  }

  /**
  * This method is used to specify XFDF data table instead of 
  * "setData(String aDataXMLPath)" method. Each value of the table is
  * set as the value of the field with the same name.
  *
  * @param aXFDFTable Hash Table of data validated with XFDF form
  */
  public void setData(Hashtable aXFDFTable)
  {
    xfdfTable = aXFDFTable;
  }

  /**
   * Specifies <b>String Contents</b> of XML Data
   * @param aXMLContents java String containing the XML Dta
   */
  public void setDataString( String aXMLContents )
  {
     xmlContents = aXMLContents;
  }

  /**
  * This method specifies locale string.
  * locale string:
  * ja ---> Japanese
  * ja_JP ---> Japanese
  * zh ---> Simplified Chinese
  * zh_CN ---> Simplified Chinese
  * zh_TW ---> Traditional Chinese
  * ko ---> Korean
  * ko_KR ---> Korean
  * @param aLocale locale string.
  */
  public void setLocale(String aLocale)
  {
    mConfigStorage.locale = aLocale;
  }

  /**
  * This method specifies a path of the meta info file.
  * @param aMetaInfoPath a string path that meta info data resides
  */
  public void setMetaInfo(String aMetaInfoPath)
  {
    mArgStorage.xtmFilePath = aMetaInfoPath;
  }

  /**
  * This method specifies an input stream of the meta info data.
  * @param aMetaInfoInputStream a input stream that meta info data resides
  */
  public void setMetaInfo(InputStream aMetaInfoInputStream)
  {
    mArgStorage.xtmInputStream = aMetaInfoInputStream;
  }

  /**
  * This method specifies a path of PDF file which will be created newly.
  * This method is mandatory if it does not call the other setOutput method.
  * @param aOutputPath a path of PDF file
  */
  public void setOutput(String aOutputPath)
  {
    mArgStorage.outputPDFPath = FormUtil.getFullPath(aOutputPath);
  }

  /**
  * This method specifies the output stream of PDF file which will be created newly.
  * This method is mandatory if it does not call the other setOutput method.
  * @param aOutputStream output stream of PDF file
  */
  public void setOutput(OutputStream aOutputStream)
  {
    mArgStorage.outputPDFStream = aOutputStream;
  }

  /**
  * This method specifies a path of template PDF file which was created by
  * Adobe Acrobat Form Builder.
  * This method is mandatory if it does not call the other setTemplate method.
  * @param aTemplatePath a path of template PDF file
  */
  public void setTemplate(String aTemplatePath)
  {
    mArgStorage.templatePDFPath = aTemplatePath;
  }

  /**
  * This method specifies an input stream of template PDF file
  * which was created by Adobe Acrobat Form Builder.
  * This method is mandatory if it does not call the other setTemplate method.
  * @param aTemplateIS an input stream of template PDF file
  */
  public void setTemplate(InputStream aTemplateIS)
  {
    mArgStorage.templatePDFInStream = aTemplateIS;
  }

  /**
   * This method makes output PDF flat i.e. non-fillable.
   * @param aMakeFlat the indicator
   */
  public void makeOutputFlat( boolean aMakeFlat )
  {
    mArgStorage.makeOutputFlat = aMakeFlat;
  }

  /**
   * Each key and its value are added at the same index, so the two vectors stay paired. Their
   * order follows Hashtable enumeration, not insertion. Values must be Strings or the cast fails.
   * The vector of keys goes in as the first list argument.
   */
  public void setLOV( String aFieldName, Hashtable aLOVTable ) throws Exception
  {
    Enumeration e = aLOVTable.keys();

    int size = aLOVTable.size();

    Vector LOVdisplayValue = new Vector( size );
    Vector LOVsubmitValue  = new Vector( size );

    while (e.hasMoreElements())
    {
      String semiColonName = (String)e.nextElement();
      String name = semiColonName;

      LOVdisplayValue.addElement( (String)aLOVTable.get(semiColonName) );
      LOVsubmitValue.addElement( name );
    }


    setLOV( aFieldName, LOVsubmitValue, LOVdisplayValue, null );
  }

  public void setLOV( String aFieldName, Vector aLOVDisplayValue,
                                         Vector aLOVSubmitValue) throws Exception
  {
    setLOV(aFieldName, aLOVDisplayValue, aLOVSubmitValue, null);
  }
  
  /**
   * Works on the already parsed template, so its changes carry into the next process() run. It
   * returns silently if no template is set. The flag is set before the field checks, so even a
   * call that then throws lets process() run without any data.
   */
  public void setLOV( String aFieldName, Vector aLOVDisplayValue,
                                         Vector aLOVSubmitValue, Object aSelected )
                                         throws Exception
  {
    if (!initFormCollector()) return;

    mSetLovWasCalled = true;

    int     fieldType = formCollector.getFieldType( aFieldName );
    Object  objNumber = formCollector.getObjectID( aFieldName );

    if (objNumber == null)
          throw new FatalException("Field Name: '" + aFieldName + "' not found in template!");

    if ( (fieldType != FIELDTYPE_COMBOBOX) &&
      (fieldType != FIELDTYPE_LISTBOX) )
    {
          throw new FatalException("Trying to set LOV on non combo box or list " +
                                                    "box field type for field: '" + aFieldName + "'!");
    }

    // Work on copies of the passed vectors.
    Vector LOV1 = (Vector)aLOVDisplayValue.clone();
    Vector LOV2 = (Vector)aLOVSubmitValue.clone();

    MergerEngine mergerEngine = new MergerEngine(mPDFParser, mFontCtr);

    mergerEngine.setLOV(aFieldName, LOV1, LOV2 );

    mergerEngine.changeAP(aFieldName, fieldType, LOV1, LOV2, new Vector(1) );

    // The selection is merged at once by putting it into the field's info entry, which is changed
    // in place.
    if (aSelected != null)
    {
      Hashtable data = new Hashtable(1);
      Hashtable fieldVal = (Hashtable)formCollector.getFieldInfo().get(aFieldName);
      if(fieldVal != null) fieldVal.put("FieldValue", aSelected);
      data.put(aFieldName, fieldVal);
      mergerEngine.modify(data);
    }
     return;
  }

  /**
   * Parses the template once and caches it; a path wins over a stream. Returns false rather than
   * throwing when neither is set.
   */
  private boolean initPDFParser() throws FatalException
  {
    if (mPDFParser == null)
    {
      if (mArgStorage.templatePDFPath != null)
      {
        mPDFParser = new PDFParser( mArgStorage.templatePDFPath );
      }
      else if (mArgStorage.templatePDFInStream != null)
      {
        mPDFParser = new PDFParser(mArgStorage.templatePDFInStream);
      }
      else
      {
        if (Logger.isEnabled(1))
        {
          Logger.log("Please call setTemplate() before calling getFieldInfo()", 1);
        }
        return false;
      }
    }
    return true;
  }

  private boolean initFormCollector() throws FatalException
  {
    if (!initPDFParser()) return false;

    if (formCollector == null)
    {
      formCollector = mPDFParser.getFormCollector();
    }
    return true;
  }

  protected String getArgFile()
  {
    return mDataXMLPath;
  }

  protected String getTemplatePath()
  {
    return mArgStorage.templatePDFPath;
  }

  /**
   * Wraps each flat value in the {"FieldValue": value} shape the merge expects. For example,
   * {"A1"→"x"} becomes {"A1"→{"FieldValue"→"x"}}. Returns null when no table was set.
   */
  protected Hashtable getWholeTable()
  {
    Hashtable dataTable = null;
    if (xfdfTable != null)
    {
      dataTable = new Hashtable();
      Enumeration keys = xfdfTable.keys();
      while (keys.hasMoreElements())
      {
        String key = (String)keys.nextElement();
        Hashtable value = new Hashtable();
        value.put("FieldValue", xfdfTable.get(key));
        dataTable.put(key, value);
      }
    }

    return dataTable;
  }

  /**
   * Only the first source set is used, in the order path, stream, reader, string. With none set,
   * an empty table is returned only if setLOV was called; otherwise FatalException.
   */
  protected Hashtable getDataFromXML() throws Exception
  {
    Hashtable dataTable = null;
    try
    {
      FPXMLParser            xmlParser;

      xmlParser = new FPXMLParser();
      xmlParser.setDebugTimestamp( mPDFParser.getDebugTimestamp());
      if (mDataXMLPath != null)
      {
        xmlParser.parseXML(mDataXMLPath);
      }
      else if (mDataXMLStream != null)
      {
        xmlParser.parseXML(mDataXMLStream);
      }
      else if (mDataReader != null)
      {
        xmlParser.parseXML(mDataReader);
      }
      else if (xmlContents != null)
      {
          xmlParser.parseXMLContents( xmlContents );
      }
      else if (mSetLovWasCalled)
      {
        // If no data is specified anywhere and the method setLOV() has been
        // called, we continue - an empty dataTable is created to drive the
        // processing from.
        dataTable = new Hashtable(1);
      }
      else
      {
        throw new FatalException( "The data is not specified anywhere." );
      }

      // Use DataTable if we created a new one.
      if(dataTable == null) dataTable = xmlParser.getSimpleMergingData();
    }
    catch (Exception e)
    {
      throw e;
    }

    return dataTable;
  }

  private void correctTemplatePath() throws FatalException
  {

    try
    {
      File file = new File( mArgStorage.templatePDFPath );

      if (file.exists() )
      {
        return;
      }
    }
    catch ( Exception e )
    {
    }

    // When the given path is missing, only its last segment is kept and looked for under the
    // OA_HTML system property, then under user.dir. For example, "a/b/t.pdf" becomes "t.pdf", then
    // "<OA_HTML>/t.pdf". The field keeps the bare name even when both lookups fail.
    StringTokenizer stk = new StringTokenizer( mArgStorage.templatePDFPath,
                                               System.getProperty("file.separator") );

    while ( stk.hasMoreTokens() )
    {
      mArgStorage.templatePDFPath = stk.nextToken();
    }

    try
    {
      String htmlPath = null;
      htmlPath = System.getProperty("OA_HTML");

      if ( htmlPath != null
           && new File( htmlPath +
                         System.getProperty("file.separator") +
                         mArgStorage.templatePDFPath ).exists() )
      {
        mArgStorage.templatePDFPath =
                                 htmlPath + System.getProperty("file.separator") +
                                 mArgStorage.templatePDFPath;

        return;
      }
    }
    catch ( Exception e )
    {
    }

    try
    {
      String currentDir = null;
      currentDir = System.getProperty("user.dir");

      if ( currentDir != null
           && new File ( currentDir +
                         System.getProperty("file.separator") +
                         mArgStorage.templatePDFPath ).exists())
       {
         mArgStorage.templatePDFPath =
                                currentDir + System.getProperty("file.separator") +
                                mArgStorage.templatePDFPath;

         return;
       }
     }
     catch ( Exception e )
     {
     }

     throw new FatalException("The template cannot be found anywhere.");
  }


  /**
   * Each repeat object takes its share of rptData and returns the remainder for the next one. The
   * loop stops early once nothing remains. The same array is returned after those calls.
   */
  private RepeatObject [] separateData( RepeatObject repeatObjects[], XDOTable rptData )
  {
    if( repeatObjects == null ) return null;
    
    int len = repeatObjects.length;
    
    for( int i = 0; (i < len) && (rptData != null); i++ )
    {
      rptData = repeatObjects[i].setProperRepeatableFieldData( rptData );
    }
    
    return repeatObjects;
  }

  protected boolean process(OutputStream aPDFOutputStream) throws Exception
  {
    try
    {
      Hashtable dataTable = null;

      // This method prefers a template stream over a path, while initPDFParser prefers the path.
      // Whichever first built mPDFParser is reused, so setLOV changes and an earlier getField*
      // parse carry into this run, and a later setTemplate has no effect.
      if ( mPDFParser == null )
      {
        if ( mArgStorage.templatePDFInStream != null)
        {
          mPDFParser = new PDFParser(mArgStorage.templatePDFInStream);
        }
        else if ( mArgStorage.templatePDFPath == null )
        {
          throw new FatalException( "The template is not specified anywhere." );
        }
        else
        {
          // correctTemplatePath runs only here, not in initPDFParser, so getField* calls made
          // before process() see the path exactly as given.
          correctTemplatePath();
          mPDFParser = new PDFParser( mArgStorage.templatePDFPath );
        }
      }
      formCollector = mPDFParser.getFormCollector();
      FPUtil.mapFontFromConfig(mArgStorage.configProp, mFontCtr, mPDFParser);

      // Remove the PAGENUM and PAGECNT fields before creating the submit values

      Hashtable fieldValue = null;
      // The page-number fields are taken out of the field info and their widgets removed, so the
      // merge does not fill them as ordinary fields. The removed entries are kept in these locals
      // and handed to addPageNumbers at the end.
      fieldValue = (Hashtable)formCollector.getFieldInfo().remove( "@pagenum@" );
      if ( fieldValue != null )
      {
        FormUtil.removeWidgetFromPage( (Integer)fieldValue.get("FieldKey"),
                                                                                mPDFParser );
      }

      Hashtable fieldValue2 = (Hashtable)formCollector.getFieldInfo().remove("@pagetotal@");
      if ( fieldValue2 != null )
      {

        FormUtil.removeWidgetFromPage( (Integer)fieldValue2.get("FieldKey"),
                                                                               mPDFParser );
      }

      FormUtil.modifyDocSummary( mPDFParser.getInfoKey(),
                                 mPDFParser.getObjectStorage(),
                                 "Oracle XML Publisher 5.5.0" );

      MergerEngine mergerEngine = new MergerEngine(mPDFParser, mFontCtr);
      // Repeatable forms ignore setData(Hashtable), metadata, all-field-readonly and
      // makeOutputFlat. Data must come from an XML source, even after setLOV, and the output is
      // always flattened.
      if (formCollector.getRepeatableInfo() != null) // not null means repeatable
      {
        mConfigStorage.xtmDataArray = null;
        this.processRepeatableFields( mPDFParser,
                                      mergerEngine,
                                      formCollector);
        PDFConverter pdfConverter = new PDFConverter( mPDFParser );
        pdfConverter.convertToFlat(); // make output flat
      }
      else // Non-repeatable data
      {
        // Only "false", in any case, turns read-only off. A missing or other value leaves the
        // MergerEngine default.
        if ( mArgStorage.configProp != null )
        {
          String fieldReadOnly = mArgStorage.configProp.getProperty(
                                    "all-field-readonly");
          if ( fieldReadOnly != null
               && "false".equalsIgnoreCase(fieldReadOnly) )
          {
            mergerEngine.setReadOnly(false);
          }
        }
        // A table from setData(Hashtable) takes precedence over every XML source.
        if ( xfdfTable != null )
        {
          dataTable = this.getWholeTable();
        }
        else
        {
          dataTable = this.getDataFromXML();
        }

        // A null table ends the run without writing any output.
        if ( dataTable == null ) return false;

        // With no metadata from a file, a stream or stored bytes, data is merged straight into the
        // fields. Otherwise pages may be cloned as the metadata directs before merging.
        if ( (mArgStorage.xtmFilePath == null)
              && (mArgStorage.xtmInputStream  == null)
              && (mConfigStorage.xtmDataArray == null))
        {

          // Only on this no-metadata path is the data's @pagenum@ value copied into the saved
          // field entry before addPageNumbers receives it.
          if ( fieldValue != null )
          {
            Hashtable dataHash = (Hashtable)dataTable.get( "@pagenum@" );
            if( dataHash != null)
            {
              fieldValue.put( "FieldValue", dataHash.get("FieldValue") );
            }
          }
          fillOut(mergerEngine, dataTable);
        }
        else
        {
          // Only a metadata path is checked for existence; a metadata stream is used as given.
          if ((mArgStorage.xtmFilePath != null) && !(new File(mArgStorage.xtmFilePath)).exists())
          {
            throw new FatalException("The meta file is not existed under " +
                                       mArgStorage.xtmFilePath);
          }
          clonePagesWithModify(mPDFParser, mergerEngine, dataTable);
        }


        dataTable = null;
        if (mArgStorage.makeOutputFlat)
        {
          PDFConverter pdfConverter = new PDFConverter( mPDFParser );
          pdfConverter.convertToFlat(); // make output flat
        }

      }
      // The XML string is dropped after each run, while paths, streams and readers stay set.
      xmlContents = null;
      if ( fieldValue != null )
      {
        fieldValue.put("PageKey", FormUtil.getPageKey(
                                (Integer)(fieldValue.get("FieldKey")),
                                 mPDFParser.getObjectStorage()));

        ContentsUtil contentsUtil = mPDFParser.getContentsUtil();
        // Without an @pagetotal@ field, only the page-number entry is passed.
        if ( fieldValue2 == null )
        {
          mNextPageNumber = contentsUtil.addPageNumbers( fieldValue );
        }
        else
        {
          mNextPageNumber = contentsUtil.addPageNumbers( fieldValue, fieldValue2 );
        }
      }

      FPUtil.embedSubsetTTF(mPDFParser.getPDFObjectDictionary(), mFontCtr);
      PDFWriter pdfWriter = new PDFWriter( mPDFParser );
      pdfWriter.generate(aPDFOutputStream);

      dataTable = null; // for gc
      return true;
    }
    catch ( Exception e )
    {
      throw e;
    }
  }

  /**
  * This method merges the data into the template and writes the output PDF.
  * @return the result of the process
  */
  public boolean process()
  {
    boolean isCompleted = false;

    try
    {
      OutputStream outputStream;
      String jreVersion = System.getProperty("java.version");
      Logger.log("jre version ---> " + jreVersion, 1);

      Runtime runtime = Runtime.getRuntime();
      // Config is gathered before process(OutputStream) because font mapping and the read-only
      // switch read configProp. setLocale must come before this, since the locale is passed to
      // ConfigReader.
      mArgStorage.configProp = mConfigStorage.collectConfig();

      if (Logger.isEnabled(1) && (mArgStorage.configProp != null))
      {
        Enumeration keys = mArgStorage.configProp.keys();
        String key;
        while (keys.hasMoreElements())
        {
          key = (String) keys.nextElement();
          Logger.log("Key ---> " + key + " , value ---> " + mArgStorage.configProp.getProperty(key),
                      1);
        }
      }

      if (mConfigStorage.locale != null)
      {
        mFontCtr.setLocale( mConfigStorage.locale );
      }

      // An output stream takes precedence over an output path and is left open for the caller.
      if ( mArgStorage.outputPDFStream != null)
      {
        outputStream = mArgStorage.outputPDFStream;
        isCompleted  = process( outputStream );
      }
      else
      {
        outputStream = new FileOutputStream( mArgStorage.outputPDFPath );
        try
        {
          isCompleted  = process( outputStream );
        }
        finally
        {
          outputStream.close();
        }
        outputStream = null;

        // From here on the instance holds no argument or config storage, so a second process()
        // call on it ends in the catch below and returns false. The stream branch above keeps
        // both.
        mArgStorage    = null; // for gc
        mConfigStorage = null;
      }

      mFontCtr.cleanup();        // cleanup the TT fonts in java memory

      // Used heap in K. For example, 5,242,880 bytes in use logs as 5120K.
      long afterCreatePDFFileMemory =
      runtime.totalMemory() - runtime.freeMemory();
      afterCreatePDFFileMemory /= 1024;

      Logger.log("Consumed Memory Size ---> " + afterCreatePDFFileMemory + "K bytes", 1);
    }
    catch (Exception e)
    {
      Logger.log(e);
    }

    return isCompleted;
  }

  /**
   * An explicit alias table replaces the form's own alias info rather than being merged with it.
   */
  private XDOTable getAliasTable(FormInfoCollector aFormCollector) throws Exception
  {
    XDOTable aliasesTable = null;
    aliasesTable = aFormCollector.getAliasInfo();

    if ( mArgStorage.aliasTable != null )
    {
      aliasesTable = new XDOTable();
      Enumeration e = mArgStorage.aliasTable.keys();
      while (e.hasMoreElements())
      {
        Object name = e.nextElement();

        aliasesTable.addFieldInfo( name, mArgStorage.aliasTable.get(name));
      }
      e = null;
    }

    return aliasesTable;
  }

  private boolean processRepeatableFields( PDFParser aPDFParser,
                                           MergerEngine mergerEngine,
                                           FormInfoCollector aFormCollector )
                                           throws Exception
  {

     FPXMLParser xmlParser;
     boolean     repeatable = false;

     try
     {
       XDOTable aliasesTable = null;
       XDOTable rptFields    = aFormCollector.getRepeatableInfo();

       if ( rptFields != null )
       {
         repeatable  = true;

         aliasesTable = this.getAliasTable( aFormCollector );

         xmlParser = new FPXMLParser( aFormCollector.getFieldInfo(),
                                      rptFields.getValues(),
                                      aliasesTable,
                                      aFormCollector.getMoveableFieldInfo() );
         xmlParser.setDebugTimestamp( mPDFParser.getDebugTimestamp());

         // Same source order as getDataFromXML, but there is no empty-table fallback after setLOV.
         if( mDataXMLPath != null)
         {
           xmlParser.parseXML( mDataXMLPath );
         }
         else if (mDataXMLStream != null)
         {
           xmlParser.parseXML( mDataXMLStream );
         }
         else if (mDataReader != null)
         {
           xmlParser.parseXML( mDataReader );
         }
         else if (xmlContents != null)
         {
            xmlParser.parseXMLContents( xmlContents );
         }
         else
         {
            throw new FatalException( "The data is not specified anywhere." );
         }

         processRepeatableFields
               ( aPDFParser, mergerEngine, aFormCollector, xmlParser );
       }
       else
       {
         ;// Do nothing because this form has no Repeatable fields.
       }
     }
     catch( Exception e )
     {
       throw e;
     }
     finally
     {
       xmlParser = null;
     }

     return repeatable;
  }

  private boolean processRepeatableFields( PDFParser aPDFParser,
                                           MergerEngine mergerEngine,
                                           FormInfoCollector aFormCollector,
                                           FPXMLParser aXMLParser)
                                           throws Exception
  {

    XDOTable      rptFields = null;
    boolean       repeatable = false;
    XDOTable      nonRptData = null;
    Hashtable     allFields = null;

    try
    {

      rptFields = aFormCollector.getRepeatableInfo();
    
      /** rptFields will not be null only for repeatable forms which have at least one repeatable
          field in them... **/
      if ( rptFields != null )
      {
        //First delete all repeatable widget annotations & related form fields that are present on the
        // template page.
        FormUtil.removeRepeatableWidgetsFromPage( aPDFParser );

        repeatable  = true;
        nonRptData = aXMLParser.getNonRepeatableData();
        allFields = aFormCollector.getFieldInfo();

        /** Add the data to Non Repeatable Fields before processing moveables **/
        if( nonRptData.size() != 0 )
        {
          Vector keys = nonRptData.getKeys();
          for( int i = 0; i < keys.size(); i++ )
          {
            String key = (String)keys.elementAt(i);
            // Data keys with no matching template field are skipped.
            Hashtable aField = (Hashtable)allFields.get(key);
            if( aField != null )
              aField.put( "FieldValue", nonRptData.getValue(key));
          }
          // Non-repeatable values are merged by a fresh engine before any RepeatEngine composes
          // pages.
          mergerEngine = new MergerEngine( aPDFParser, mFontCtr);
          mergerEngine.modify(allFields);
          mergerEngine = null;
          allFields = null;

        }

        /** Process the REPEATABLE FIELDS here **/
        RepeatObject repeatObjects[] = separateData(
                                         aFormCollector.getRepeatObjects(),
                                         aXMLParser.getRepeatableData() );

        for ( int i=0; i<repeatObjects.length; i++)
        {
        RepeatEngine rptEngine = new RepeatEngine( aPDFParser, repeatObjects[i],
                                                   aXMLParser.getMoveableFieldData(), null,
                                                   mFontCtr );
        rptEngine.composePages();
        }
      }
      else
      {
        ;// Do nothing because this form has no Repeatable fields.
      }
    }
    catch( Exception e )
    {
      throw e;
    }
 
    return repeatable;
  }

  /**
   * Aliases are applied before the merge when a table was set.
   */
  private Hashtable fillOut(MergerEngine mergerEngine, Hashtable dataTable)
  {
    if (mArgStorage.aliasTable != null)
    {
      dataTable = FPUtil.applyAliases(dataTable, mArgStorage.aliasTable);
    }
    Hashtable pageHash = null;
    mergerEngine.modify(dataTable);
    dataTable = null;

    return pageHash;
  }

  private void clonePagesWithModify(PDFParser aPDFParser, MergerEngine mergerEngine, Hashtable dataTable) throws Exception
  {
    long startTime01 = System.currentTimeMillis();
    FormInfoCollector formCollector2 = aPDFParser.getFormCollector();
    Hashtable fieldTable = formCollector2.getFieldInfo();
    long endTime01 = System.currentTimeMillis();
    if (Logger.isEnabled(1))
    {
      // Milliseconds over 1000. For example, 1500 ms logs as 1.5 secs.
      Logger.log("Elapsed time to initialize FormInfoCollector ---> " + ((float)(endTime01 - startTime01)/1000) + " secs",
                 1);
    }
    
    FormUtil.addAPToWidget(fieldTable, aPDFParser);

    // Hashtable.clone is shallow: the per-field hashtables are shared with fieldTable, and only
    // the outer map is copied.
    Hashtable ordinaryFieldTable = (Hashtable)fieldTable.clone();

    Hashtable objNumbers = aPDFParser.getObjectStorage();

    OXFDFParser   oxfdfParser;
    InputStream   tmpMeta = null;

    // The meta info comes from a file, a stream or a stored byte array.

    if ( mArgStorage.xtmFilePath != null)
    {
      oxfdfParser = new OXFDFParser(FormUtil.getFullPath(mArgStorage.xtmFilePath), ordinaryFieldTable);
    }
    else if ( mArgStorage.xtmInputStream != null)
    {
      oxfdfParser = new OXFDFParser(ordinaryFieldTable, mArgStorage.xtmInputStream);
    }
    else if ( mConfigStorage.xtmDataArray != null )
    {
      tmpMeta = new ByteArrayInputStream( mConfigStorage.xtmDataArray );
      oxfdfParser = new OXFDFParser(ordinaryFieldTable, tmpMeta);
      tmpMeta.close();
      tmpMeta = null;
      mConfigStorage.xtmDataArray = null;
    }
    else
    {
      return;
    }

    Hashtable aliasTable = oxfdfParser.getAliasTable();

    // An explicit alias table replaces the metadata's aliases entirely.
    if ( mArgStorage.aliasTable != null)
    {
      aliasTable = mArgStorage.aliasTable;
    }

    FormUtil.nameMapping(dataTable, aliasTable);
    aliasTable = null;


    FieldSeparator fieldSeparator = new FieldSeparator(ordinaryFieldTable, dataTable, oxfdfParser.getOverflowFieldNames(), objNumbers,
                                                       mFontCtr);
    PageDuplicate pageDuplicate = new PageDuplicate( aPDFParser, mFontCtr );

    boolean  modPages = false;
    Hashtable dupInfo = fieldSeparator.getDupInfo();
    fieldSeparator = null;
    Enumeration keys = dupInfo.keys();
    Object keyObj = null;
    // Each dupInfo entry maps a field key to the Integer passed to cloneNewPage for the page
    // holding that field.
    while (keys.hasMoreElements())
    {
      keyObj = keys.nextElement();
      if ( Logger.isEnabled(1) )
      {
        Logger.log("Field Key which is being duplicated -> " + keyObj.toString(), 1);
      }
      pageDuplicate.cloneNewPage( FormUtil.getPageKey((Integer)keyObj, objNumbers), (Integer)dupInfo.get(keyObj) );
      modPages = true;
    }
    pageDuplicate = null;

    if (modPages) // if cloned or not from FieldSeparator
    {
      // Re-construct the field info after the pages were cloned.
      formCollector2.setPDFInfo(
         aPDFParser.getObjectNumbers(), aPDFParser.getAllocFlags(),
         objNumbers, aPDFParser.getRootKey());

      fieldTable = formCollector2.getFieldInfo();
      formCollector2 = null;
    }

    /**--- Merge the data into the fields. ---**/
    mergerEngine.modify( ordinaryFieldTable , oxfdfParser.getDefaultFieldAttributes(), oxfdfParser.getEachFieldAttributes() );
    fieldTable = null;
    oxfdfParser = null;
  }

  /**
   * Arguments are template, data, output and an optional metadata path. A fifth or later argument
   * means no metadata is used.
   */
  public static void main(String[] argv)
  {
    if (argv.length == 1 && "-version".equals(argv[0]))
    {
      if (Logger.isEnabled(1))
        Logger.log("Oracle XML Publisher 5.5.0", 1);
      return;
    }

    if (argv.length < 3)
    {
      Logger.log("usage : java oracle.apps.xdo.template.FormProcessor original_pdffile inputtext_file new_pdffile metafile_path", 5);
    }
    else
    {
      FormProcessor processor = new FormProcessor();
      String templPath = argv[0];
      String dataPath = argv[1];
      String outputPath = argv[2];
      String metaPath   = null;
      if ( argv.length == 4 )
      {
        metaPath = argv[3];
      }
      long startTime = System.currentTimeMillis();
      processor.setTemplate(templPath);
      processor.setData(dataPath);
      processor.setOutput(outputPath);

      if ( metaPath != null )
      { // At this moment, metaPath is a String variable.
        processor.setMetaInfo(metaPath);
      }
      try
      {
        processor.process();
      }
      catch ( Exception e )
      {
        Logger.log(e);
      }

      long finishTime = System.currentTimeMillis();
      if (Logger.isEnabled(1))
      {
        Logger.log("The total processing time : " + ((float)(finishTime - startTime)/1000)
                     + " secs", 1);
      }
    }
  }

  /********************************CONFIGURATION STORAGES**********************************/
  /********************************Start of Configuration Inner Class*********************/
  class ConfigStorage
  {
     public String systemConfigPath;
     public InputStream systemConfigInputStream;
     public Vector docConfigStorage;
     public String locale;
     public Properties systemProperties;
     public Properties docProperties;
     public Properties finalProperties;

     public byte[] xtmDataArray;

     public ConfigStorage()
     {
       docConfigStorage = new Vector(2);
       docProperties = new Properties();
     }

     protected Properties collectConfig()
     {
        if ( systemConfigPath != null )
        {
          systemProperties = getProperties( systemConfigPath );
        }
        else if ( mConfigStorage.systemConfigInputStream != null )
        {
          systemProperties = getProperties( systemConfigInputStream );
        }

        // Later setConfig entries override earlier ones, and any document entry overrides the
        // system config. For example, system {a=1,b=2}, then {b=3}, then {b=4,c=5} gives
        // {a=1,b=4,c=5}.
        int size = docConfigStorage.size();
        Properties tempProps = null;
        Object obj;
        for ( int i=0; i<size; i++ )
        {
          obj = docConfigStorage.elementAt(i);
          if (tempProps == null)
          {
            tempProps = getProperties(obj);
          }
          else
          {
            tempProps = updateAtoB(getProperties(obj), tempProps);
          }
        }
        finalProperties = systemProperties;
        finalProperties = updateAtoB(tempProps, finalProperties);
        return finalProperties;
     }

     /**
      * Copies src into dest, with src winning on shared keys, and returns dest. If dest is null or
      * empty, src itself is returned, possibly null. The result can then be the very Properties
      * object a caller passed to setConfig, and later merges write into it.
      */
     private Properties updateAtoB(Properties src, Properties dest)
     {

       if ((dest == null) || (dest.size() == 0) )
       {
         return src;
       }
       else if ( (src == null) || (src.size() == 0))
       {
         return dest;
       }
       Enumeration keys = src.propertyNames();
       while (keys.hasMoreElements())
       {
         String key = null;
         key = (String)keys.nextElement();
         dest.put(key, (String)src.get(key));
       }
       return dest;
     }

     /**
      * A String is read as a file path, Properties are used as they are, and anything else is
      * treated as an InputStream. Any failure is logged and yields null, so that config is skipped
      * in the merge.
      */
     private Properties getProperties(Object obj)
     {
         InputStream is = null;
         Properties tempProps = null;
         try
         {
           if (obj instanceof String)
           {
             byte[] xtmArray = FPUtil.getBytes((String)obj);

             is = new ByteArrayInputStream( xtmArray );

             tempProps = ConfigReader.read(is, locale);

             is.close();
             is = null;
           }
           else if (obj instanceof Properties)
           {
             tempProps = (Properties)obj;
           }
           else
           {
             // Otherwise obj is an InputStream.
             byte[] xtmArray = FPUtil.getBytes((InputStream)obj);

             is = new ByteArrayInputStream( xtmArray );

             tempProps = ConfigReader.read(is, locale);

             is.close();
             is = null;
           }
         }
         catch ( Exception e )
         {
           Logger.log(e);
         }

         return tempProps;
     }

     /* -----------------------------------------------------------------
     Update internal DataStructure for config data that is used by
     metadata.
     ----------------------------------------------------------------- */
     public void updateProperties(Properties aProperties)
     {
       if (aProperties == null) return;

       Enumeration list = aProperties.propertyNames();

       while (list.hasMoreElements()) {
         Object key = list.nextElement();
         docProperties.put(key, aProperties.get(key));
       }
    }
  }
  /********************************End of Configuration Inner Class*********************/

  /********************************ARGUMENT STORAGES*****************************************/
  /********************************Start of ArgumentStorage Inner Class*********************/

  class ArgumentStorage
  {
     public String xtmFilePath;
     public InputStream xtmInputStream;
     public String templatePDFPath;
     public InputStream templatePDFInStream;
     public String outputPDFPath;
     public OutputStream outputPDFStream;
     public boolean keepTemplateGroupOrder = false;
     public Hashtable aliasTable;
     public Properties configProp;
     public boolean makeOutputFlat = false;
  }
  /********************************End of ArgumentStorage Inner Class*********************/
}
