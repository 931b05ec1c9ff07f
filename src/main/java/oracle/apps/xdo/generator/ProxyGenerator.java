package oracle.apps.xdo.generator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.log.Logger;

/**
 * Implement a proxy for generators that defer the real work until later.
 * This is used for the creation of documents that make use of placeholders.
 * In this case, since we don't know ahead of time how many pages will be created
 * (or how many lines on the last page with be used) we cannot really create
 * all of the pages need for the doc during the generation pass since all pages created
 * before the last one will need to get page header content that comes from
 * the last page. Thus we cannot be calculating final page header content
 * during the first pass. So what happens during the first pass of generating?
 * We keep a record of the output from the generator in our ProxyGenerator object
 * (which saves it either in memory or in a temp file). We also keep track
 * of where the placeholders are so we can worry about their content after the first pass.
 * We can be doing Placeholder-related calculations at the end, since we have now received
 * the last page (and know how many pages there are).

 * Now we're ready for the second pass. First we process all of the main document,
 * coming up with the content we want to display and then playing it back via the
 * wrapped Generator (mGenerator in this class).
 * So what happens when we hit a placeholder?
 * That's where ProxyGeneratorPlaceholder comes in.
 * Each ProxyGenerator can use a number of ProxyGeneratorPlaceholder objects.
 * (Remember that at this point we are just playing back our first pass content
 * for the purposes of the second pass. So no more actual generating of content
 * is going on.)

 * When we hit a placeholder, then we call the placeholder's generatePlaceholderOutput method.
 * The Placeholder object can do placeholder-related calculations and then ultimately
 * generate any output it needs to be calling the actual mGenerator.
 * But will that get complicated for complicated placeholders?
 * In fact you may have another ProxyGenerator occur within a ProxyGeneratorPlaceholder (how meta)
 * Each placeholder can need to call things like getFont and getImage (so we keep track of their names
 * and ids in this ProxyGenerator each time we create one, so they can be used later.)
 */
public class ProxyGenerator extends Generator
{
  public final static String RCS_ID =
    "$Header$";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator");

  /**
   * These codes are the record format shared by the write methods and processCommand, so a
   * recording can only be read back with the same codes. -1 is reserved as the end marker.
   */
  final static public int COORDINATE_SYSTEM_CMD = 0;
  final static public int TEXT_POSITION_CMD = 1;
  final static public int SET_FONT_CMD = 2;
  final static public int DRAW_TEXT_CMD = 3;
  final static public int SET_TEXT_LINE_HEIGHT_CMD = 4;
  final static public int NEW_LINE_CMD = 5;
  final static public int NEW_PAGE_WITH_SIZE_CMD = 6;
  final static public int NEW_PAGE_CMD = 7;
  final static public int DRAW_LINE_CMD = 8;
  final static public int DRAW_RECT_CMD = 9;
  final static public int FILL_RECT_CMD = 10;
  final static public int DRAW_PATH_CMD = 11;
  final static public int FILL_PATH_CMD = 12;
  final static public int FILL_PATH_EO_CMD = 13;
  final static public int SET_GRAY_CMD = 14;
  final static public int SET_COLOR_FLOAT_CMD = 15;
  final static public int SET_COLOR_INT_CMD = 16;
  final static public int SET_LINE_WIDTH_CMD = 17;
  final static public int CLOSE_CMD = 18;
  final static public int SET_LINK_SRC_CMD = 19;
  final static public int SET_LINK_DEST_CMD = 20;
  final static public int SET_LINK_URI_CMD = 21;
  final static public int INIT_PROPERTIES_CMD = 22;
  final static public int START_CLIP_CMD = 23;
  final static public int END_CLIP_CMD = 24;
  final static public int SET_LOCALE_CMD = 25;
  final static public int GET_IMAGE_URI_CMD = 26;
  final static public int GET_IMAGE_BYTEARRAY_CMD = 27;
  final static public int DRAW_IMAGE_CMD = 28;
  final static public int PLACEHOLDER_CMD = 29;
  final static public int DRAW_SVG_CMD = 30;

  /**
   * A count of placeholders per chunk, not bytes. The two buffer sizes below are in bytes.
   */
  final static public int PLACEHOLDER_SIZE_LIMIT = 1024000;
  final static public int FILE_BUFFER_SIZE = 1024000;
  final static public int PLACEHOLDER_FILE_BUFFER_SIZE = 1024000;

  protected int mCurrentPageNum;
  protected int mCurrentPlaceholderCount;
  protected String mTmpFile;
  protected int mPlaceholderFileIndex;
  protected Vector mPlaceholderOutputStreams;
  protected String mTmpFileDir;
  protected Generator mGenerator;
  protected ByteArrayOutputStream mByteArrayOutputStream;
  protected DataOutputStream mDataOutputStream;
  protected DataInputStream mDataInputStream;

  protected ObjectOutputStream mPlaceholderOutputStream;
  // The input streams are created at the beginning of processing, but they are
  // closed during processing. We caches the output streams for recreating
  // the input streams every time done processing.
  protected ObjectInputStream mPlaceholderInputStream;
  /**
   * Data placed here by putProperty is handed to every placeholder at replay.
   */
  protected Hashtable mGeneralProperties;
  protected Vector mImageCache;
  protected Hashtable mFontCache;

  /**
   * Construct the Proxy Generator with no base Generator
   */
  public ProxyGenerator()
  {
    init();

    mGenerator = null;
  }

  /**
   * construct the ProxyGenerator with a real Generator to
   * be used in the second pass in which generating will actually
   * occur.
   */
  public ProxyGenerator(Generator generator)
  {
    init();

    mGenerator = generator;
  }

  /***
   * Prepare the ProxyGenerator for use (doing some initialization)
   * This is also used when finished generating output from one real
   * generator to prepare it for use with a different one.
   */
  public void init()
  {
    // Page numbering starts at 1. genNewPage logs the current number before incrementing it.
    mCurrentPageNum = 1;
    mCurrentPlaceholderCount = 0;
    mPlaceholderFileIndex = 0;
    mPlaceholderOutputStreams = null;
    mTmpFile = null;
    mTmpFileDir = null;
    mDataInputStream = null;
    mDataOutputStream = null;
    mByteArrayOutputStream = null;
    mPlaceholderOutputStream = null;
    mPlaceholderInputStream = null;
    mGeneralProperties = new Hashtable();
    mImageCache = null;
    mFontCache = new Hashtable();
  }

  /**
   * close/delete/remove any open streams or objects that this instance
   * if the ProxyGenerator is using. This is important to reduce urecessary
   * memory or temp file leaks.
   */
  public void flushObjectsInUse()
  {
    try {
      // If this throws, the catch below skips the remaining closes and deletes, but init() still
      // runs.
      mDataInputStream.close();

      if (mTmpFile != null) {
        File tmpFd = new File(mTmpFile);
        tmpFd.delete();
      }

      if (mPlaceholderInputStream != null) {
        mPlaceholderInputStream.close();
        mPlaceholderFileIndex =0;

        if (mTmpFileDir != null) {
          int size = mPlaceholderOutputStreams.size();
          for (int i=0; i<size; i++) {
            String fileName = (String)mPlaceholderOutputStreams.elementAt(i);
            File tmpFd = new File(fileName);
            tmpFd.delete();
          }
        }
      }
    } catch (Exception e) {
      Logger.log("Got exception while trying to flush objects in use", e, 4);
    }

    // init() leaves mGenerator as is, so the same wrapped generator stays attached.
    init();
  }

  /**
   * get the font to use from the parent generator. Also insert it into
   * our cache so that we can reference the font by id if we need to.
   */
  public Font getFont(String name, int style, float size)
  {
     Font myFont =  mGenerator.getFont(name,style,size);
     // Keyed by hashCode to match what setFont writes. If two fonts share a hash code, only the
     // first is kept and both replay as that font.
     Integer fontKey = new Integer(myFont.hashCode());
     if (!mFontCache.containsKey(fontKey)) {
        mFontCache.put(fontKey, myFont);
     }

     return myFont;
  }


  /**
   * put a general property into our property hash table.
   * This is only used so that placeholders can have a place to put
   * unique data used by their particular implementation.
   */
  public void putProperty(String key, Object val)
  {
    mGeneralProperties.put(key, val);
  }

  /**
   * set the Generator to use in the second pass. This is used by
   * placeholders. For complicated cases we can actually have
   * ProxyGenerators within placeholders. So they can change which Generator is
   * being used for second pass output.
   */
  public void setGenerator(Generator generator)
  {
    mGenerator = generator;
  }

  public void createPlaceholderOutputStreamIfNecessary()
  {
    if (mPlaceholderOutputStreams == null) {
       mPlaceholderOutputStreams= new Vector();
       // Setting the count past the limit forces the check below to create the first chunk.
       mCurrentPlaceholderCount = PLACEHOLDER_SIZE_LIMIT + 1; // just so we'll hit the code to create one
    }

    // The limit counts placeholders per chunk, not bytes: after 1,024,000 records a new stream is
    // started.
    if ( mCurrentPlaceholderCount >= PLACEHOLDER_SIZE_LIMIT)
    {
      createNewPlaceholderOutputStream();
    }
  }

  public void createNewPlaceholderOutputStream()
  {
    // If one already exists, close it after write a command with value 1
    if (mPlaceholderOutputStream != null) {
      try {
        // Closing marker for this chunk. readPlaceholder sees 1, closes this stream and opens the
        // next element of mPlaceholderOutputStreams.
        mPlaceholderOutputStream.writeInt(1); // indicate to move to the next stream when reading.
        mPlaceholderOutputStream.flush();
        mPlaceholderOutputStream.close();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }

    mCurrentPlaceholderCount = 0;

    if (mTmpFileDir != null) {
      try {
        // The .pla suffix keeps placeholder files apart from the .tmp command file created in the
        // same directory.
        String fileName = File.createTempFile("xdo", ".pla", new File(mTmpFileDir)).getPath();
        mPlaceholderOutputStream = new ObjectOutputStream(
                                         new BufferedOutputStream(
                                         new FileOutputStream(fileName), PLACEHOLDER_FILE_BUFFER_SIZE));
        // The Vector holds file names when a temp directory is set and ByteArrayOutputStreams
        // otherwise. The reading side casts by the same test, so mTmpFileDir must not change
        // between recording and replay.
        mPlaceholderOutputStreams.addElement(fileName);
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    } else {
      try {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        mPlaceholderOutputStream = new ObjectOutputStream(bos);
        mPlaceholderOutputStreams.addElement(bos);
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }

  }

  public void createDataOutputStream() {
    // The stream is created lazily on the first write, so the temp directory must be set before
    // any command is recorded. processCommandsFromDataStream reads the file only when mTmpFile
    // was set, and memory otherwise.
    if (mTmpFileDir != null) {
      try {
        File tmpFd = File.createTempFile("xdo", ".tmp", new File(mTmpFileDir));
        mDataOutputStream = new DataOutputStream( new BufferedOutputStream(new FileOutputStream(
          tmpFd), FILE_BUFFER_SIZE));
        mTmpFile = tmpFd.getPath();
      } catch (IOException ex) {
        ex.printStackTrace();
        mByteArrayOutputStream = new ByteArrayOutputStream();
        mDataOutputStream = new DataOutputStream(mByteArrayOutputStream);
      }

    } else {
      mByteArrayOutputStream = new ByteArrayOutputStream();
      mDataOutputStream = new DataOutputStream(mByteArrayOutputStream);
    }
  }

  /**
   * set the directory to be used for placing temporary files
   * If this is not set then the ProxyGenerator will function
   * entirely using in-memory byte arrays.
   */
  public void setTmpFileDir(String tmpFileDir)
  {
    mTmpFileDir = tmpFileDir;

    if ((mTmpFileDir != null) && !mTmpFileDir.endsWith(File.separator)) {
      // Guarantees a trailing separator so file names can be appended directly: "/tmp" becomes
      // "/tmp/" where the separator is "/".
      mTmpFileDir += File.separator;
    }
  }

  /**
   * get the Image out of our cache. Takes an image ID (as if from getImageId)
   * NOTE: images are cached by ID, and therefore if an image is created twice there
   * will be two copies in the cache (whether or not they are equal). That's acceptible.
   */
  public Image getImage(int imageID)
  {
    // imageID must be between 1 and the number of cached images. mImageCache stays null until
    // getImageID(String) or getImageID(byte[]) has run.
    return (Image) mImageCache.elementAt(imageID - 1);
  }

  /**
   * INTERNAL : loads the image with the given name, inserts it into
   * our cache and returns its image ID.
   * It uses the parent generator's getImage method in order to do the
   * image loading (and image conversion if appropriate)
   */
 public int getImageID(String imageName)
  {
    if (mImageCache == null) {
      mImageCache = new Vector();
    }

    // Images are loaded during the first pass through the wrapped generator, so mGenerator must
    // already be set.
    Image img = mGenerator.getImage(imageName);

    // Cache the image
    mImageCache.addElement(img);

    // IDs are 1-based: the first image gets ID 1 and sits at index 0, which getImage(int) undoes
    // by subtracting one.
    return mImageCache.size();
  }

  /**
   * returns the image ID of the given image bytes
   */
  public int getImageID( byte[] imageBytes)
  {
    if (mImageCache == null) {
      mImageCache = new Vector();
    }

    Image img = mGenerator.getImage(imageBytes);

    // Cache the image
    mImageCache.addElement(img);

    return mImageCache.size();
  }

  public int getImageID( Image image)
  {
    // indexOf matches by equals and returns the first match. An image not in the cache gives -1,
    // so the returned ID is 0.
    int id =  mImageCache.indexOf(image);

    return ++id;
  }

  /**
   * outputs the command into DataOutputStream
   */
  public void writeCommand(int command)
  {
    if (mDataOutputStream == null)
    {
       createDataOutputStream();
    }

    try {
      mDataOutputStream.writeInt(command);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * writes a string into the DataOutputStream
   */
  public void writeString(String str)
  {
    if (mDataOutputStream == null)
    {
       createDataOutputStream();
    }

    try {
       // Layout is an int byte count followed by the UTF-8 bytes; for example "é" is written as 2
       // and then two bytes. str must not be null, since only IOException is caught.
       byte[] buffer = str.getBytes("UTF-8");
      mDataOutputStream.writeInt(buffer.length);
      mDataOutputStream.write(buffer, 0, buffer.length);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public ProxyGeneratorPlaceholder readPlaceholder()
  {
    ProxyGeneratorPlaceholder placeholder = null;
    try {
       int sign = mPlaceholderInputStream.readInt();

       // Placeholders come back strictly in the order written, so the nth PLACEHOLDER_CMD in the
       // command stream gets the nth placeholder.
       if (sign == 1) {   // indicate moving to the next PlaceholderInputStream
          mPlaceholderInputStream.close();
          mPlaceholderFileIndex++;

          // switch it to the next stream.
          if (mTmpFileDir != null) {
             String fileName = (String)mPlaceholderOutputStreams.elementAt(mPlaceholderFileIndex);
             mPlaceholderInputStream = new ObjectInputStream(
                                                         new BufferedInputStream(
                                                         new FileInputStream(fileName),PLACEHOLDER_FILE_BUFFER_SIZE));
          } else {
                  ByteArrayOutputStream bos =(ByteArrayOutputStream)mPlaceholderOutputStreams.elementAt(mPlaceholderFileIndex);
                  byte[] inputBytes = bos.toByteArray();
                  ByteArrayInputStream bis = new ByteArrayInputStream(inputBytes);

                  mPlaceholderInputStream = new ObjectInputStream(bis);
          }

          // Chunks are only started from writePlaceholder, so every chunk holds at least one
          // record before its 1 marker. This recursion therefore goes one level deep.
          placeholder = readPlaceholder();
       } else {
          placeholder = (ProxyGeneratorPlaceholder) mPlaceholderInputStream.readObject();
       }

    } catch (Exception ioe) {
      ioe.printStackTrace();
    }

    return placeholder;
  }

  public void writePlaceholder(ProxyGeneratorPlaceholder placehdr)
  {
    createPlaceholderOutputStreamIfNecessary();

    try {
      // Each record is an int tag then the object. A tag of 0 means a placeholder follows; 1,
      // written in createNewPlaceholderOutputStream, means continue in the next chunk.
      // readPlaceholder reads the same layout.
      mPlaceholderOutputStream.writeInt(0);  // indicate it is not switching to the next PlaceholderOutputStream
      mPlaceholderOutputStream.writeObject(placehdr);
      // reset() clears the stream's back-reference table. Each placeholder is then written in full
      // with its current state rather than as a handle to an earlier copy, and the table does not
      // keep every written placeholder alive.
      mPlaceholderOutputStream.reset();
      mCurrentPlaceholderCount++;
    } catch (IOException ex) {
      ex.printStackTrace();
    }

  }

  /**
   * writes a float into the DataOutputStream
   */
  public void writeFloat(float fl)
  {
    if (mDataOutputStream == null)
    {
       createDataOutputStream();
    }

    try {
      mDataOutputStream.writeFloat(fl);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * writes an int into the DataOutputStream
   */
  public void writeInt(int in)
  {
    if (mDataOutputStream == null)
    {
       createDataOutputStream();
    }

    try {
      mDataOutputStream.writeInt(in);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Read an int from the input stream
   */
  public int readInt()
  {
    try {
      return mDataInputStream.readInt();
    } catch (IOException ex) {
      ex.printStackTrace();
      // On a read error this returns -1 after printing the trace. readFloat likewise returns -1
      // and readString returns null.
      return -1;
    }
  }

  /**
   * Read a float from the input stream
   */
  public float readFloat()
  {
    try {
      return mDataInputStream.readFloat();
    } catch (IOException ex) {
      ex.printStackTrace();
      return -1;
    }
  }

  /**
   * Read a String from the input stream: its byte length followed by
   * its UTF-8 bytes.
   */
  public String readString()
  {
    try {
       int length = mDataInputStream.readInt();
       byte[] stringBytes = new byte[length];
       mDataInputStream.readFully(stringBytes);

       return new String(stringBytes, "UTF-8");
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  public void closeDataOutputStream()
  {
    // Write an int to signal to end the stream
    try {
      // The replay loop stops on -1 and never dispatches it.
      writeInt(-1);

      // The flush is needed before processCommandsFromDataStream reopens the temp file. Bytes
      // still held in the BufferedOutputStream would otherwise be missing from the file.
      mDataOutputStream.flush();
      mDataOutputStream.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public void closePlaceholderOutputStream()
  {
    try {
      if (mPlaceholderOutputStream == null)   // no placeholder
           return;

      // The last chunk gets no 1 marker. Replay never reads past its final record because each
      // record matches one PLACEHOLDER_CMD.
      mPlaceholderOutputStream.flush();
      mPlaceholderOutputStream.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * read in and process commands from the tmp file that we are using to
   * cache Generation * via the Generator methods we have implemented
   */
  public void processCommandsFromDataStream()
  {
    int command = -1;

    try {
      long startParseTime = System.currentTimeMillis();

      if (mTmpFile != null) {
         mDataInputStream = new DataInputStream(
                                new BufferedInputStream(
                                new FileInputStream(mTmpFile),FILE_BUFFER_SIZE));
      } else {
         byte[] bytes = mByteArrayOutputStream.toByteArray();

         Logger.log("Byte array size of proxy generator commands: "+bytes.length+"bytes");

         // Drops the recording buffer; only the copied bytes stay referenced while replaying.
         mByteArrayOutputStream = null;
         ByteArrayInputStream inputStream =  new ByteArrayInputStream(bytes);
         mDataInputStream = new DataInputStream(inputStream);
      }

      // Null when no placeholder was ever written; in that case replay opens no placeholder
      // stream.
      if (mPlaceholderOutputStreams != null) {
         if (mTmpFileDir != null) {
            String fileName = (String)mPlaceholderOutputStreams.elementAt(0);

            mPlaceholderInputStream = new ObjectInputStream(
                                                         new BufferedInputStream(
                                                         new FileInputStream(fileName),PLACEHOLDER_FILE_BUFFER_SIZE));
         } else {
            ByteArrayOutputStream bos =(ByteArrayOutputStream)(mPlaceholderOutputStreams.elementAt(0));
            byte[] inputBytes = bos.toByteArray();
            ByteArrayInputStream bis = new ByteArrayInputStream(inputBytes);

            mPlaceholderInputStream = new ObjectInputStream(bis);
         }
      }

      command = mDataInputStream.readInt();

      // The recording ends with CLOSE_CMD followed by the -1 from closeDataOutputStream. The -1
      // test stops replay if CLOSE_CMD is absent.
      while (command != -1) {
        processCommand(command);
        // Check if we just finished processing a close command and then exit early
        if (command == CLOSE_CMD) {
          // This break is needed because genClose has already run flushObjectsInUse. Its init()
          // set mDataInputStream to null and emptied the font and image caches, so no further
          // command could be read or replayed.
          break;
        }

        // Read next command if the generator processing the
        // command didn't close the data input stream
        if (mDataInputStream != null) {
          command = mDataInputStream.readInt();
        }
      }

      long endParseTime = System.currentTimeMillis();

      Logger.log("Total time to process commands from ProxyGenerator tmp file: " +
        (endParseTime - startParseTime) + "ms", 1);
    } catch (Exception e) {
      // Any exception ends replay. The log records the last command read, which shows where the
      // stream went out of step.
      Logger.log("Proxy Generator generated exception", e, 4);
      Logger.log("Last command was " + command, 4);
      flushObjectsInUse();
      throw new RuntimeException("Proxy Generator generated exception", e);
    }
  }

  /**
   * process the given command
   */
  public void processCommand(int command)
  {
      switch (command) {
        case COORDINATE_SYSTEM_CMD:
          genSetCoordinateSystem();
          break;

        case TEXT_POSITION_CMD:
          genSetTextPosition();
          break;

        case SET_FONT_CMD:
          genSetFont();
          break;

        case DRAW_TEXT_CMD:
          genDrawText();
          break;

        case SET_TEXT_LINE_HEIGHT_CMD:
          genSetTextLineHeight();
          break;

        case NEW_LINE_CMD:
          genNewLine();
          break;

        case NEW_PAGE_WITH_SIZE_CMD:
          genNewPageWithSize();
          break;

        case NEW_PAGE_CMD:
          genNewPage();
          break;

        case DRAW_LINE_CMD:
          genDrawLine();
          break;

        case DRAW_RECT_CMD:
          genDrawRect();
          break;

        case FILL_RECT_CMD:
          genFillRect();
          break;

        case DRAW_PATH_CMD:
          genDrawPath();
          break;

        case FILL_PATH_CMD:
          genFillPath();
          break;

        case FILL_PATH_EO_CMD:
          genFillPathEO();
          break;

        case SET_GRAY_CMD:
          genSetGray();
          break;

        case SET_COLOR_FLOAT_CMD:
          genSetColorFloat();
          break;

        case SET_COLOR_INT_CMD:
          genSetColorInt();
          break;

        case SET_LINE_WIDTH_CMD:
          genSetLineWidth();
          break;

        case CLOSE_CMD:
          genClose();
          break;

        case SET_LINK_SRC_CMD:
          genSetLinkSrc();
          break;

        case SET_LINK_DEST_CMD:
          genSetLinkDest();
          break;

        case SET_LINK_URI_CMD:
          genSetLinkURI();
          break;

        case INIT_PROPERTIES_CMD:
          genInitProperties();
          break;

        case START_CLIP_CMD:
          genStartClip();
          break;

        case END_CLIP_CMD:
          genEndClip();
          break;

        case SET_LOCALE_CMD:
          genSetLocale();
          break;

        case DRAW_IMAGE_CMD:
          genDrawImage();
          break;

        case PLACEHOLDER_CMD:
          genInsertPlaceholder();
          break;

        case DRAW_SVG_CMD:
          genDrawSVG();
          break;

        default:
          break;
       }
  }

  public void insertPlaceholder(ProxyGeneratorPlaceholder placeholder)
  {
    writeCommand(PLACEHOLDER_CMD);
    writePlaceholder(placeholder);
  }

  /**
   * set the coordinate system (page, character, box)
   */
  public void setCoordinateSystem(int system)
  {
    writeCommand(COORDINATE_SYSTEM_CMD);
    writeInt(system);
  }

  /**
   * move text pointer to given x,y position
   */
  public void setTextPosition(float x, float y)
  {
    writeCommand(TEXT_POSITION_CMD);
    writeFloat(x);
    writeFloat(y);
  }

  /**
   * set the current font
   */
  public void setFont(Font font)
  {
    writeCommand(SET_FONT_CMD);
    writeInt(font.hashCode());
  }

  /**
   * draw given text string
   */
  public void drawText(String text)
  {
    writeCommand(DRAW_TEXT_CMD);
    writeString(text);
  }

  /**
   * set line height to given height. Any new lines will be this height
   */
  public void setTextLineHeight(float height)
  {
    writeCommand(SET_TEXT_LINE_HEIGHT_CMD);
    writeFloat(height);
  }

  /**
   * move to next line
   */
  public void newLine()
  {
    writeCommand(NEW_LINE_CMD);
  }

  /**
   * create a new page with the given page width and height
   */
  public void newPage(float pageWidth, float pageHeight)
  {
    writeCommand(NEW_PAGE_WITH_SIZE_CMD);
    writeFloat(pageWidth);
    writeFloat(pageHeight);
  }

  /**
   * create new page (assumes that a call is made later to setMediaSize)
   */
  public void newPage()
  {
    writeCommand(NEW_PAGE_CMD);
  }

  /**
   * draw line from given x1,y1 point to another point x2,y2
   */
  public void drawLine(float x1, float y1, float x2, float y2)
  {
    writeCommand(DRAW_LINE_CMD);
    writeFloat(x1);
    writeFloat(y1);
    writeFloat(x2);
    writeFloat(y2);
  }

  /**
   * draw rectangle with the given corner and width/height
   */
  public void drawRect(float x, float y, float width, float height)
  {
    writeCommand(DRAW_RECT_CMD);
    writeFloat(x);
    writeFloat(y);
    writeFloat(width);
    writeFloat(height);
  }

  /**
   * fill rectangle with the given corner and width/height
   */
  public void fillRect(float x, float y, float width, float height)
  {
    writeCommand(FILL_RECT_CMD);
    writeFloat(x);
    writeFloat(y);
    writeFloat(width);
    writeFloat(height);
  }

  /**
   * draw path given by x/y arrays (providing override of the default drawPath method)
   */
  public void drawPath(float[] x, float[] y, int npoints)
  {
    writeCommand(DRAW_PATH_CMD);

    // The point count goes first so genDrawPath can size its arrays. Only the first npoints
    // entries of x and y are written; for example, npoints 3 records 1 int plus 6 floats.
    writeInt(npoints);

    for (int i = 0; i < npoints; i++) {
       writeFloat(x[i]);
       writeFloat(y[i]);
    }
  }

  /**
   * fill the shape made by following a given x/y array
   * (providing override of the default fillPath method)
   */
  public void fillPath(float[] x, float[] y, int npoints)
  {
    writeCommand(FILL_PATH_CMD);

    writeInt(npoints);

    for (int i = 0; i < npoints; i++) {
       writeFloat(x[i]);
       writeFloat(y[i]);
    }
  }

  /**
   * fill the shape made by following a given x/y array (using even-odd algorithm)
   * (providing override of the default fillPathEO method)
   */
  public void fillPathEO(float[] x, float[] y, int npoints)
  {
    writeCommand(FILL_PATH_EO_CMD);

    writeInt(npoints);

    for (int i = 0; i < npoints; i++) {
       writeFloat(x[i]);
       writeFloat(y[i]);
    }
  }

  /**
   * set color to gray (0=black 1=white)
   */
  public void setGray(float gray)
  {
    writeCommand(SET_GRAY_CMD);
    writeFloat(gray);
  }

  /**
   * set color (by floating point RGB values (1.0 is max intensity of that color) for
   * red, green and blue components
   */
  public void setColor(float red, float green, float blue)
  {
    writeCommand(SET_COLOR_FLOAT_CMD);
    writeFloat(red);
    writeFloat(green);
    writeFloat(blue);
  }

  /**
   * set color by integer values (255 is maximum intensity) for red, green and blue values
   */
  public void setColor(int red, int green, int blue)
  {
    writeCommand(SET_COLOR_INT_CMD);
    writeInt(red);
    writeInt(green);
    writeInt(blue);
  }

  /**
   * set linewidth of subsequent line drawing calls. The value is in points (not scaled)
   */
  public void setLineWidth(float width)
  {
    writeCommand(SET_LINE_WIDTH_CMD);
    writeFloat(width);
  }

  /**
   * prepare the Generator to send data to the given filename
   */
  public void open(String fileName) throws IOException
  {
    mGenerator.open(fileName);
  }

  public void open(OutputStream os)
  {
    mGenerator.open(os);
  }

  /**
   * close this Generator. This causes the output to get written
   * to the OutputStream. In fact, in the case of the ProxyGenerator this means
   * that the first pass is over (we take what we know and make sense of things)
   * and it's time to run the second pass -which processes the commands we cached.
   */
  public void close()
  {
     // CLOSE_CMD goes before the -1 end marker so that replay reaches genClose, which closes the
     // wrapped generator.
     writeCommand(CLOSE_CMD);

     closeDataOutputStream(); // close it before reopen it as input stream in processCommandsFromDataStream()
     closePlaceholderOutputStream();

     // Second pass: replays everything recorded since the last init() through mGenerator.
     processCommandsFromDataStream();
  }

  /**
   * get the image with the given name and return/cache it
   */
  public Image getImage(String imageName)
  {
    // GET_IMAGE_URI_CMD and GET_IMAGE_BYTEARRAY_CMD carry no arguments, and processCommand has no
    // case for them, so replay skips them. drawImage records the cache ID instead.
    writeCommand(GET_IMAGE_URI_CMD);
    return getImage(getImageID(imageName));
  }

  /**
   * get the image with the given bytes and return/cache it
   */
  public Image getImage(byte[] bytes)
  {
    writeCommand(GET_IMAGE_BYTEARRAY_CMD);
    return getImage(getImageID(bytes));
  }

  /**
   * Draw an SVG.
   */
  public void drawSVG(float x, float y, float width, float height, String svg)
  {
    writeCommand(DRAW_SVG_CMD);
    writeFloat(x);
    writeFloat(y);
    writeFloat(width);
    writeFloat(height);
    writeString(svg);
  }

  /**
   * draw the given image; the image is recorded by its cache ID
   */
  public void drawImage(float x, float y, float width, float height, Image image)
  {
    writeCommand(DRAW_IMAGE_CMD);
    writeFloat(x);
    writeFloat(y);
    writeFloat(width);
    writeFloat(height);
    // Only the ID is recorded. genDrawImage looks the Image up in mImageCache, which stays in
    // memory across both passes.
    writeInt(getImageID(image));
  }

  /**
   * set a link source area (this just tells us where the link is,
   * we still need to set the destination with setLinkDest)
   */
  public void setLinkSrc(String linkName, float x, float y, float width, float height)
  {
    writeCommand(SET_LINK_SRC_CMD);
    writeString(linkName);
    writeFloat(x);
    writeFloat(y);
    writeFloat(width);
    writeFloat(height);
  }

  /**
   * set a link destination for a link with the given name.
   * (this just tells us where the link is,
   * we still need to set the source with setLinkSrc)
   */
  public void setLinkDest(String linkName, float x, float y)
  {
    writeCommand(SET_LINK_DEST_CMD);
    writeString(linkName);
    writeFloat(x);
    writeFloat(y);
  }

  /**
   * set a link destination for a link with the given URI
   */
  public void setLinkURI(float x, float y, float width, float height,
    String linkURI)
  {
    writeCommand(SET_LINK_URI_CMD);
    writeFloat(x);
    writeFloat(y);
    writeFloat(width);
    writeFloat(height);
    writeString(linkURI);
  }

  /**
   * Generator implementation of the initProperties method
   */
  public void initProperties()
  {
    mGenerator.initProperties();
  }

  /**
   * Generator implementation of the setProperties method
   */
  public void setProperties(Properties properties)
  {
    mGenerator.setProperties(properties);
  }

  /**
   * Generator implementation of the getProperties method
   */
  public Properties getProperties()
  {
    return mGenerator.getProperties();
  }

  /***
   * Save the state of the Generator upon start-clip, so
   * that up until the next end-clip the Generator's output
   * will be clipped to the rectangle specified.
   * This implementation just stores the command and arguments.
   * (Implementations that use this capability should override this
   * method to actually perform the clipping)
   */
  public void startClip(float x, float y, float width, float height)
  {
    writeCommand(START_CLIP_CMD);
      writeFloat(x);
      writeFloat(y);
      writeFloat(width);
      writeFloat(height);
  }

  /***
   * End a clipping section (previously started using startClip)
   * This implementation does not actually DO anything, but just records
   * that an end clip command was given. Implementations that support clipping
   * where necessary should override this method
   */
  public void endClip()
  {
    writeCommand(END_CLIP_CMD);
  }

  /**
   * Set the locale. This tells the generator to consider the given locale
   * string when determining what font to use for a bit of text provided in the unicode
   * char mapping.
   * This implementation passes the locale straight to the wrapped generator
   * instead of recording it.
   */
  public void setLocale(String locale)
  {
    // Locale, properties and open go straight to mGenerator during the first pass, so this class
    // never writes SET_LOCALE_CMD or INIT_PROPERTIES_CMD.
    mGenerator.setLocale(locale);
  }

  public void genSetCoordinateSystem()
  {
    mGenerator.setCoordinateSystem(readInt());
  }

  public void genSetTextPosition()
  {
    // Java evaluates arguments left to right, so the two reads take x then y, the order
    // setTextPosition wrote them. Every gen method relies on this to stay in step with its writer.
    mGenerator.setTextPosition(readFloat(), readFloat());
  }

  public void genSetFont()
  {
     int fontKey = readInt();
     // Fonts are recorded only by hashCode, so this font must have come through getFont on this
     // instance during the first pass. Otherwise the lookup gives null and null is passed to the
     // generator.
     Font myFont = (Font) mFontCache.get(new Integer(fontKey));

     mGenerator.setFont(myFont);
  }

  public void genDrawText()
  {
    mGenerator.drawText(readString());
  }

  public void genSetTextLineHeight()
  {
    mGenerator.setTextLineHeight(readFloat());
  }

  public void genNewLine()
  {
    mGenerator.newLine();
  }

  public void genNewPageWithSize()
  {
    Logger.log("ProxyGenerator creating new page: "+mCurrentPageNum, 1);
    // mCurrentPageNum counts pages created during replay only; the first pass does not change it.
    mCurrentPageNum++;

    mGenerator.newPage(readFloat(), readFloat());
  }

  public void genNewPage()
  {
    Logger.log("ProxyGenerator creating new page: "+mCurrentPageNum, 1);
    mCurrentPageNum++;

    mGenerator.newPage();
  }

  public void genDrawLine()
  {
    mGenerator.drawLine(readFloat(), readFloat(), readFloat(), readFloat());
  }

  public void genDrawRect()
  {
    mGenerator.drawRect(readFloat(), readFloat(), readFloat(), readFloat());
  }

  public void genFillRect()
  {
    mGenerator.fillRect(readFloat(), readFloat(), readFloat(), readFloat());
  }

  public void genDrawPath()
  {
    // Reads back the count and then npoints interleaved x,y pairs, as drawPath wrote them.
    int npoints = readInt();
    float[] x = new float[npoints];
    float[] y = new float[npoints];

    for (int i = 0; i < npoints; i++) {
       x[i] = readFloat();
       y[i] = readFloat();
    }

    mGenerator.drawPath(x, y, npoints);
  }

  public void genFillPath()
  {
    int npoints = readInt();
    float[] x = new float[npoints];
    float[] y = new float[npoints];

    for (int i = 0; i < npoints; i++) {
       x[i] = readFloat();
       y[i] = readFloat();
    }

    mGenerator.fillPath(x, y, npoints);
  }

  public void genFillPathEO()
  {
    int npoints = readInt();
    float[] x = new float[npoints];
    float[] y = new float[npoints];

    for (int i = 0; i < npoints; i++) {
       x[i] = readFloat();
       y[i] = readFloat();
    }

    mGenerator.fillPathEO(x, y, npoints);
  }

  public void genSetGray()
  {
    mGenerator.setGray(readFloat());
  }

  public void genSetColorFloat()
  {
    mGenerator.setColor(readFloat(), readFloat(), readFloat());
  }

  public void genSetColorInt()
  {
    mGenerator.setColor(readInt(), readInt(), readInt());
  }

  public void genSetLineWidth()
  {
    mGenerator.setLineWidth(readFloat());
  }

  public void genClose()
  {
    // Temp streams, files and caches are released before the real generator closes. Afterwards
    // mDataInputStream is null and the font, image and property tables are empty, but mGenerator
    // is kept.
    flushObjectsInUse();

    Logger.log("Starting Generator.close()", 1);
    long timeBeforeClose = System.currentTimeMillis();
    mGenerator.close();

    long timeAfterClose = System.currentTimeMillis();
    Logger.log("Generator.close() took: " +
               (timeAfterClose - timeBeforeClose) + "ms", 1);
  }

  public void genSetLinkSrc()
  {
    mGenerator.setLinkSrc(readString(), readFloat(), readFloat(),
                          readFloat(), readFloat());
  }

  public void genSetLinkDest()
  {
    mGenerator.setLinkDest(readString(), readFloat(), readFloat());
  }

  public void genSetLinkURI()
  {
    // Reads four floats then the string, matching setLinkURI's write order; the other link
    // commands put the name first.
    mGenerator.setLinkURI(readFloat(), readFloat(), readFloat(),
                          readFloat(), readString());
  }

  public void genInitProperties()
  {
     mGenerator.initProperties();
  }

  public void genStartClip()
  {
    mGenerator.startClip( readFloat(), readFloat(), readFloat(),
                               readFloat());
  }

  public void genEndClip()
  {
    mGenerator.endClip();
  }

  public void genSetLocale()
  {
    mGenerator.setLocale(readString());
  }

  public void genDrawSVG()
    {
      float x = readFloat();
      float y = readFloat();
      float w = readFloat();
      float h = readFloat();
      String svg = readString();

      mGenerator.drawSVG(x, y, w, h, svg);
    }

  public void genDrawImage()
  {
    float x = readFloat();
    float y = readFloat();
    float w = readFloat();
    float h = readFloat();
    int imageID = readInt();

    Image img = getImage(imageID);

    mGenerator.drawImage(x, y, w, h, img);
  }

  public void genInsertPlaceholder()
  {
    ProxyGeneratorPlaceholder ph = readPlaceholder();

    // The placeholder writes its content directly to mGenerator and receives the property table
    // filled by putProperty.
    ph.generatePlaceholderOutput(mGenerator, mGeneralProperties);
  }
}
