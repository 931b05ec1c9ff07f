package oracle.apps.xdo.template.pdf;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;

/**
 * Parses the cross-reference sections and trailers of a PDF held as a string, and writes a new
 * cross-reference table for regenerated objects.
 */
public class Xref
{
  public static final String RCS_ID = "$Header$";
  /**
   * Evaluated once, when the class is initialized, and records RCS_ID under the package name.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");

  private Vector objNumbers;
  private Vector reuseNumbers;
  private Vector allocFlags;
  private Vector contents;
  private Vector trailerStorage;
  private int noOfObj;
  private int offset;
  private Hashtable offsetStorage;
  private String infoRef;
  private String catalogRef;
  private String[] mFileID;

  /**
   * Leaves every field null, so each getter returns null.
   */
  protected Xref(){}
  
  /**
   * The string must hold the "xref" sections, their trailers and "%%EOF" markers; anything that
   * cannot be parsed ends in FatalException.
   */
  protected Xref(String xref) throws FatalException
  {
    this.objNumbers = new Vector(100,100);
    this.reuseNumbers = new Vector(100,100);
    this.allocFlags = new Vector(100,100);
    this.contents = new Vector(100,100);
    this.trailerStorage = new Vector(10,10);
    this.offsetStorage = new Hashtable(100,1f);
    initialize(xref);
  }

  private void initialize(String xref) throws FatalException
  {
    try
    {
      String indicator = null;
      int startIndex = 0;
      int endIndex = 0;
      int trailerIndex = 0;
      try
      {
        // collects xref sections and trailers until no further section is found
        while(true)
        {
          // The loop has no normal exit. Once no further "xref" is found, indexOf returns -1 and
          // substring(-2,-1) throws StringIndexOutOfBoundsException, which the catch below treats
          // as the end of collection.
          startIndex = xref.indexOf("xref",trailerIndex);
          indicator = xref.substring(startIndex-1,startIndex);
          // A preceding "t" means this match is the tail of "startxref" and not a section keyword,
          // so the search moves on to the next "xref".
          if("t".equals(indicator))   // if xref is pointed to last xref and not the trailer
            startIndex = xref.indexOf("xref",startIndex+1);
          trailerIndex  = xref.indexOf("trailer",startIndex);
          contents.addElement(xref.substring(startIndex,trailerIndex-1));   // just before trailer there is endOfLine character
          endIndex = xref.indexOf("%%EOF",trailerIndex);
          // The +5 keeps the five characters of "%%EOF" in the stored trailer.
          trailerStorage.addElement(xref.substring(trailerIndex,endIndex+5));
        }
      }
      catch(StringIndexOutOfBoundsException e)
      {
        Vector objNumbers = new Vector(100,100);
        Vector reuseNumbers = new Vector(100,100);
        Vector allocFlags = new Vector(100,100);
        for(int i=0 ; i<contents.size() ; i++)
        {
          String content = (String)contents.elementAt(i);
          StringTokenizer tokenizer = new StringTokenizer(content);
          tokenizer.nextToken();    // removes 'xref' keyword
          while(tokenizer.hasMoreTokens())
          {
            // Each subsection starts with its first object number and entry count, followed by
            // that many triples of offset, reuse number and flag. For example, "0 3" is followed
            // by triples for objects 0, 1 and 2.
            int objStartNum = Integer.parseInt(tokenizer.nextToken());
            int range       = Integer.parseInt(tokenizer.nextToken());

            for(int j=0 ; j< range ; j++)
            {
              // Sections are read in file order, so an object listed again in a later section
              // keeps its first position but takes the later offset, reuse number and flag.
              if(! objNumbers.contains(new Integer(objStartNum + j)))
              {
                objNumbers.addElement(new Integer(objStartNum + j));
                offsetStorage.put(new Integer(objStartNum + j), new Integer(tokenizer.nextToken()));
                reuseNumbers.addElement(new Integer(tokenizer.nextToken()));
                allocFlags.addElement(tokenizer.nextToken());
              }
              else
              {
                offsetStorage.put(new Integer(objStartNum + j), new Integer(tokenizer.nextToken()));
                int index = objNumbers.indexOf(new Integer(objStartNum+j));
                reuseNumbers.setElementAt(new Integer(tokenizer.nextToken()),index);
                allocFlags.setElementAt(tokenizer.nextToken(),index);
              }
            }   // for ends

          } // while ends

        }   // for ends

        // remove object no. 0 information, that is not used at all
        int first = objNumbers.indexOf(new Integer(0));
        // Object 0 must appear in some section; otherwise indexOf gives -1, the removal throws and
        // initialize ends in FatalException.
        objNumbers.removeElementAt(first);
        reuseNumbers.removeElementAt(first);
        allocFlags.removeElementAt(first);
        offsetStorage.remove(new Integer(0));
        // done removing object no. 0

        // objNumbers contains actual objects of input PDF document and
        // objects may not be in sequence
        // so below code reorders objects with there information (i.e. only reuse number
        // and allocation flag of object) in sequence
        int lookup = 1;   // counter starts with object no. 1
        int found = 0;  // counter starts with 0
        int position = 0;
        // Walks numbers upward from 1 until every collected object is copied, which gives
        // ascending order: collected [5, 1, 3] becomes [1, 3, 5] once lookup reaches 5.
        // offsetStorage is keyed by number and needs no reordering.
        while(found < objNumbers.size())  // checks active objects lesser than total objects
        {
          position = objNumbers.indexOf(new Integer(lookup));
          if(position != -1)      // found
          {
            this.objNumbers.addElement(objNumbers.elementAt(position));
            this.reuseNumbers.addElement(reuseNumbers.elementAt(position));
            this.allocFlags.addElement(allocFlags.elementAt(position));
            found++;
          }
          lookup++;
        }

        // below code gets info, catalog and file ID references from the trailers;
        // a later trailer overrides an earlier one
        for(int i=0 ; i<trailerStorage.size() ; i++)
        {
          String trailer = (String)trailerStorage.elementAt(i);

          // The +5 skips "/Info" (and "/Root" below), and the +3 skips "/ID", so FormUtil reads
          // from just after the key.
          int index = trailer.indexOf("/Info");
          if(index != -1)
            infoRef = FormUtil.getReference(index+5,trailer);

          index = trailer.indexOf("/Root");
          if(index != -1)
            catalogRef = FormUtil.getReference(index+5,trailer);

          index = trailer.indexOf("/ID");
          if(index != -1)
            mFileID = FormUtil.getFileIDArray(index+3,trailer);
          
        }
      } // catch ends

    }
    catch(Exception e)
    {
      // Every parse failure, such as a non-numeric token or a triple cut short, is reported with
      // this one message.
      throw new FatalException("The template seems to be in either corrupted one " +
                               "or newer version than PDF1.4");
    }

  } // initialize method ends

  public String getRootRef()
  {
    return this.catalogRef;
  }

  protected Vector getObjNumbers(){ return this.objNumbers; }
  protected Vector getReuseNumbers(){ return this.reuseNumbers; }
  protected Vector getAllocFlags(){ return this.allocFlags; }
  protected Hashtable getOffsetStorage(){ return this.offsetStorage; }
  protected String getInfoRef(){ return this.infoRef; }

  protected String[] getFileID()
  {
    return mFileID;
  }

  /**
   * Holds a value only after generateXref has run; before that it is 0.
   */
  protected int getXrefOffset()
  {
    return this.offset;
  }

  /**
   * Keys of objects must be Integer object numbers from 1 upward with non-null values. Each
   * present number must be in objectNumbers, at the same index as its reuse number and flag;
   * otherwise the loop throws or never reaches its exit.
   */
  protected String generateXref(Hashtable objects, Vector objectNumbers, Vector revisionNums,
                                Vector allocFlags)
  {
    StringBuffer xref = new StringBuffer();
    StringBuffer block = new StringBuffer();
    // Accumulates byte lengths starting from 17. If object 1 is 100 bytes, its entry records 17
    // and object 2's entry records 117. After the loop it holds the position just past the last
    // object.
    this.offset = 17;
    String str = "";
    int count = 0;            // no. of entries in a block
    boolean newBlock = true;

    xref.append("xref" + "\r\n");
    int verification = 0;

    for(int i=0 ; ;i++)
      {
        if(count == 0 && (i == 0 || objects.get(new Integer(i)) != null))
        {
          // A subsection's start number is written when its first entry is added and its entry
          // count when it closes, so the header reads "start count". With objects 1 to 3 present
          // and 4 absent, the output begins "xref", then "0 4".
          xref.append(i);         // starting object no. of block
          xref.append(" ");
        }

        if(i == 0)
        {
          // The entry for object 0 always comes first, so the first subsection always starts at 0.
          block.append("0000000000 65535 f" + "\r\n");
          count++;
          continue;
        }

        Object o = objects.get(new Integer(i));

        if(o instanceof byte[])
        {
          int index = objectNumbers.indexOf(new Integer(i));
          int reuse = ((Integer)revisionNums.elementAt(index)).intValue();
          block.append(FPUtil.composeLine(offset,reuse,(String)allocFlags.elementAt(index)));
          offset += ((byte[])o).length;
          verification++;
          count++; // increment block size
        }
        else
        {
          str = (String)o;
          if((str != null) && (! "".equals(str)))
          {
            int index = objectNumbers.indexOf(new Integer(i));
            int reuse = ((Integer)revisionNums.elementAt(index)).intValue();
            block.append(FPUtil.composeLine(offset,reuse,(String)allocFlags.elementAt(index)));
            try
            {
              // Lengths are counted in ISO-8859-1 bytes, one byte per char; if the conversion
              // throws, offset is not advanced.
              offset += str.getBytes("iso-8859-1").length;
            }
            catch(Exception e)
            {}
            verification++;
            count++; // increment block size
          }
          else if((str != null) && ("".equals(str)))
          {
            // An empty string gets a free entry and still counts toward verification, but advances
            // no offset.
            block.append(FPUtil.composeLine(0,"f"));
            verification++; //verify this object!
            count++; // increment block size
          }
          else if(count!=0)
          {
            // A number with no object closes the open subsection.
            xref.append(count + "\r\n");
            xref.append(block.toString());
            // Exits only once every value in objects has been written. A finite table always has
            // an absent number past its highest key, so the last subsection is always closed here.
            if(verification == objects.size())
            {
              Logger.log("Xref.generateXref() block is completed...................",1);
              break;
            }

            block = new StringBuffer();
            count = 0;
            newBlock = true;
          }
          else
            newBlock = false;
        }
      }
    return xref.toString();
  } // generateXref
}
