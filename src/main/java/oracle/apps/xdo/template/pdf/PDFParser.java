package oracle.apps.xdo.template.pdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.ContentsUtil;
import oracle.apps.xdo.template.pdf.util.FPHashtable;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;

/**
 * PDF template can be parsed by this class. This class can offer PDF information
 * such as cross reference table, all objects, etc through getter method.
 */
public class PDFParser
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");
  //instance variables
  private String pdfPath;
  private InputStream inputPDFStream;
  // byte[] for reading data from file
  private byte[] contentArray;
  // use for parsing data
  private String contents;
  private FormInfoCollector formCollector;
  private Xref xref;
  private String rootRef;
  private Integer rootKey;
  private String infoRef;
  private Hashtable objectStorage;
  private Vector objectNumbers;
  private Vector reuseNumbers;
  private Vector allocFlags;
  private Hashtable offsetStorage;
  private ContentsUtil initContents;
  private String tmpDir;
  private PDFObjectDictionary mObjDictionary;
  private String[] mFileID;
  private Integer mSecurityObjectID;
  private String mDebugTimestamp;
  private Vector mAllFontNames;
  private Vector mAllFieldFontNames;

  /**
   * Instantiate PDF Parser object
   * @param path path to PDF file location in the file system
   * @exception FatalException
   */
  public PDFParser(String path) throws FatalException
  {
    try
    {
      inputPDFStream = new FileInputStream(path);
      try
      {
        initialize();
      }
      finally
      {
        inputPDFStream.close();
      }
    }
    catch(IOException e)
    {
      throw new FatalException("=================> PDF Template can't be found <=================");
    }
  }

  /**
   * Instantiate PDF Parser object
   * @param in PDF Template Input Stream
   * @exception FatalException
   */
  public PDFParser(InputStream in) throws FatalException
  {
    inputPDFStream = in;
    initialize();
  }

  /**
   * Instantiate PDF Parser object
   * @param in PDF Template Input Stream
   * @param tmpDir directory in which the parsed objects are stored temporarily
   * @exception FatalException
   */
  public PDFParser(InputStream in, String tmpDir) throws FatalException
  {
    inputPDFStream = in;
    // tmpDir must be set before initialize(), because initialize() uses it to choose the object
    // storage.
    this.tmpDir = tmpDir;
    initialize();
  }

  /**
   * Clean temporary file
   */
  public void clean()
  {
    // Only FPHashtable holds temporary files. A plain Hashtable needs no cleanup.
    if(objectStorage instanceof FPHashtable)
    {
      FPHashtable hashtable;

      hashtable = (FPHashtable)objectStorage;
      hashtable.close();
    }
  }

  /**
   * PDF is read or parsed in one time
   * @see #initialize()
   */
  private void readPDFFile() throws FatalException
  {
    try
    {
      if(inputPDFStream != null)
      {
        byte[] byteArray = null;

        //In Debug mode, will save input pdf template to log for debug
        if(Logger.isDebugMode() && (new File(Logger.getLogDir())).exists())
        {
          StringBuffer sb=new StringBuffer();
          sb.append("xdo_").append(Logger.getTimeStampStr());
          // The prefix is kept so that PDFWriter names its debug output copy with the same
          // timestamp as this input copy.
          mDebugTimestamp = sb.toString();
          // In debug mode the stream returned by Logger.logFile is the one read and closed here.
          // In the other branch the stream is not closed here.
          inputPDFStream = Logger.logFile(inputPDFStream,
                                          sb.append("_pdfform.template.pdf").toString());
          byteArray = FPUtil.getBytes(inputPDFStream);
          inputPDFStream.close();
        }
        else
        {
          byteArray = FPUtil.getBytes(inputPDFStream);
          mDebugTimestamp = null;
        }
        // ISO-8859-1 maps each byte to exactly one char, so string indices below equal the byte
        // offsets stored in the xref table.
        contents = new String(byteArray, "iso-8859-1");
      }
      else
      {
        // Reached only when inputPDFStream is null.
        RandomAccessFile raf = new RandomAccessFile(pdfPath, "r");
        contentArray = new byte[(int)raf.length()];
        raf.read(contentArray);
        raf.close();
        contents = new String(contentArray, "iso-8859-1");
      }
      if(contents !=null)
      {
        Logger.log("PDFParser.readPDFFile ---> contents size : "+contents.length(), 1);
      }
      else
      {
        Logger.log("PDFParser.readPDFFile ---> contents is null", 1);
      }
    }
    catch(Exception e)
    {
      throw new FatalException("Please correct PDF template path and try again");
    }
  }

  /**
   * Parsing PDF and the result is stored in Hashtable.
   * @exception FatalException
   */
  private void initialize() throws FatalException
  {
    try
    {
      Logger.init();
      Logger.log("PDF template is being read and parsed......",1);
      readPDFFile();
      if(tmpDir == null)
      {
        // Objects are held in memory unless a tmpDir was given. In that case they go to an
        // FPHashtable, which clean() closes.
        objectStorage = new Hashtable(100, 1.0f);
      }
      else
      {
        objectStorage = new FPHashtable(tmpDir);
      }
      xref = new Xref(contents);
      objectNumbers = xref.getObjNumbers();
      reuseNumbers = xref.getReuseNumbers();
      allocFlags = xref.getAllocFlags();
      offsetStorage = xref.getOffsetStorage();
      infoRef = xref.getInfoRef();
      rootRef = xref.getRootRef();
      mFileID = xref.getFileID();
      // The xref is dropped once its tables have been copied into fields.
      xref = null;
      String key = null;
      int value = -1;
      int i = 0,j;

      for(i=0; i< objectNumbers.size(); i++)
      {
        key = (objectNumbers.elementAt(i)).toString() + " " + (reuseNumbers.elementAt(i)).toString()+ " obj";
        j = 0;
        value =((Integer)offsetStorage.get(objectNumbers.elementAt(i))).intValue();

        // Checks that the xref offset really points at the object header. For example, object 5
        // with generation 0 must read "5 0 obj" at that offset.
        if(!key.equals(contents.substring(value, value+key.length())))
        {
          // the xref offset is wrong: take the last occurrence of the key
          // that is not preceded by a digit
          int valueSparePos = -1;
          // An occurrence preceded by a digit is skipped, so looking for "5 0 obj" ignores "15 0
          // obj". When indexOf returns -1, substring(-2,-1) throws, which ends the loop with the
          // last accepted position. If no position was accepted, value is -1.
          while(true)
          {
            int pos = contents.indexOf(key,j);
            // The next search starts past this match, so the same occurrence is not found again.
            j = pos + 7;
            try
            {
              Integer.parseInt(contents.substring(pos-1,pos));
            }
            catch(NumberFormatException e)
            {
              valueSparePos = pos;
            }
            catch(StringIndexOutOfBoundsException e)
            {
              value = valueSparePos;
              break;
            }
          }
        }
        // A value of -1 means the object was not located. It is stored as an empty string, which
        // PDFWriter.generate writes as a free xref entry.
        if(value >=0)
        {
          String wholeBodyStr = "";
          int beginPos = value;
          // The "+ 6" keeps "endobj" in the slice. If "endobj" is missing, endPos becomes 5,
          // substring throws, and the error surfaces as a FatalException.
          int endPos = contents.indexOf("endobj",beginPos) + 6;
          wholeBodyStr = contents.substring(beginPos,endPos);
          // The appended CRLF keeps consecutive objects on separate lines when they are
          // concatenated on output.
          wholeBodyStr = wholeBodyStr + "\r\n";
          objectStorage.put(objectNumbers.elementAt(i), wholeBodyStr);
        }
        else
        {
          objectStorage.put(objectNumbers.elementAt(i), "");
        }
      }
      // The whole file text is released once every object has been sliced out.
      contents = null;
      Logger.log("The template parsing is done......",1); }
    //rethrow FatalException as is
    catch(FatalException fe)
    {
      // Rethrown as is, so the message from readPDFFile is kept rather than replaced by the
      // generic one below.
      throw fe;
    }
    catch(Exception exc)
    {
      throw new FatalException("The template seems to be in either corrupted one or newer version than PDF1.4");
    }
  }

  /**
   * @return the form information collector of this template
   */
  public FormInfoCollector getFormCollector()
  {
    if(formCollector == null)
    {
      // Created on first use and reused afterwards.
      formCollector = new FormInfoCollector(objectNumbers, allocFlags, objectStorage, getRootKey());
    }
    return formCollector;
  }

  /**
   * if no Info in a PDF, return null;
   * @return Info object number
   */
  public Integer getInfoKey()
  {
    if(infoRef != null)
    {
      StringTokenizer token = new StringTokenizer(infoRef);

      // The first token of a reference such as "9 0 R" is the object number, 9.
      return new Integer(token.nextToken());
    }
    else
      return null;
  }

  /**
   * if no Info in a PDF, return null;
   * @return Info reference
   */
  public String getInfoRef()
  {
    return infoRef;
  }

  /**
   * returns number of objects
   * @return the number of objects as String
   */
  protected String getNoOfObj()
  {
    // Count of xref entries. Trailer adds 1 to this for the /Size entry.
    return Integer.toString(objectNumbers.size());
  }

  /**
   * returns root reference
   * @return root reference
   */
  public String getRoot()
  {
    return rootRef;
  }

  /**
   * returns root object number
   * @return root object number
   */
  public Integer getRootKey()
  {
    if(rootKey == null)
    {
      // Requires a non-null root reference. The result is cached after the first call.
      StringTokenizer token = new StringTokenizer(getRoot());

      rootKey = new Integer(token.nextToken());
    }
    return rootKey;
  }

  /**
   * returns Hashtable, which contains all objects
   * @return object storage
   */
  public Hashtable getObjectStorage()
  {
    return objectStorage;
  }

  /**
   * set Hashtable, which contains all objects
   * @param objectStorage
   */
  public void setObjectStorage(Hashtable objectStorage)
  {
    this.objectStorage = objectStorage;
  }

  /**
   * returns object number Vector
   * @return object numbers
   */
  public Vector getObjectNumbers()
  {
    return objectNumbers;
  }

  /**
   * set object number Vector
   * @param objectNumbers
   */
  public void setObjectNumbers(Vector objectNumbers)
  {
    this.objectNumbers = objectNumbers;
  }

  /**
   * returns reuse number Vector
   * @return reuse numbers
   */
  public Vector getReuseNumbers()
  {
    return this.reuseNumbers;
  }

  /**
   * returns alloc flag Vector
   * @return alloc flags
   */
  public Vector getAllocFlags()
  {
    return this.allocFlags;
  }


  /**
   * getting qRef. qRef is a string in content in the form of
   * 'q     1 0 0 1 0 792 cm '
   * @return the qREF
   */
  public String get_q_ref()
  {
    if(initContents == null)
    {
      initContentsUtil();
    }
    return initContents.getRef_q();
  }

  /**
   * getting Qref. Qref is a string in content in the form of
   * 'Q'
   * @return the QREF
   */
  public String get_Q_ref()
  {
    if(initContents == null)
    {
      initContentsUtil();
    }
    return initContents.getRef_Q();
  }

  /**
   * Initialization of Content Util
   */
  private void initContentsUtil()
  {
    initContents = new ContentsUtil(this);
  }

  /**
   * Get the content references values which is used to repeat field structure at content.
   * @return the result instance of Content Util
   * @see oracle.apps.xdo.template.pdf.util.ContentsUtil
   */
  public ContentsUtil getContentsUtil()
  {
    if(initContents == null)
    {
      initContentsUtil();
    }
    return initContents;
  }

  public PDFObjectDictionary getPDFObjectDictionary()
  {
    if(mObjDictionary == null)
    {
      mObjDictionary = new PDFObjectDictionary(this);
    }

    return mObjDictionary;
  }

  public String[] getFileID()
  {
    return mFileID;
  }

  public void setFileID(String[] ID)
  {
    mFileID = ID;
  }

  public void setSecurityObjectID(Integer obj)
  {
    mSecurityObjectID = obj;
  }

  public Integer getSecurityObjectID()
  {
    return mSecurityObjectID;
  }

  public String getDebugTimestamp()
  {
    return mDebugTimestamp;
  }

  public Vector getAllFontNames()
  {
    return mAllFontNames;
  }

  public void setAllFontNames(Vector fontList)
  {
    mAllFontNames = fontList;
  }

  public Vector getAllFieldFontNames()
  {
    return mAllFieldFontNames;
  }

  public void setAllFieldFontNames(Vector fontList)
  {
    mAllFieldFontNames = fontList;
  }
}
