/*
 * Parses the top-level dictionary of a raw PDF object into a Hashtable from key text to raw value
 * text, and records where the dictionary starts and ends and where a following stream keyword
 * begins. The byte-array constructor first lets PDFBase read the object header. parseDictionary
 * then finds "<<", uses getIndex_stream to bound the search for the closing ">>", and cuts out
 * each value with a PDFObjectTokenizer helper chosen by the value's first byte. Entries can be
 * added later through set.
 */
package oracle.apps.xdo.template.pdf.object.v6;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectTokenizer;

// ----------------------------------------------------------------------------
public abstract class PDFDictionary extends PDFBase
{
  public static final String  RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object.v6");

//==================================================================
// CONSTRUCTOR

  protected Hashtable mDictionary;

  /**
   * Offsets into the constructor's byte array: the "<<" start, one past the closing ">>", and the
   * "stream" keyword; each stays -1 when not found.
   */
  protected int mDictionaryStartIdx = -1;
  protected int mDictionaryEndIdx = -1; 
  protected int mStreamStartIdx = -1;

  public PDFDictionary()
  {
  }

  public PDFDictionary(byte[] aData) throws NullPointerException, Exception
  {
    super(aData);
    mDictionary = parseDictionary(aData);
  }

  public PDFDictionary(String aData) throws NullPointerException, Exception
  {
    super(aData);
    mDictionary = parseDictionary(aData);
  }

//======================================================================
// parseDictionary

  private int getIndex_stream(int aFromIdx, byte[] aData)
  {
    // Returns the offset of the first "stream" at or after aFromIdx whose nearest preceding
    // non-whitespace bytes are ">>", or -1; a "stream" not preceded by ">>" is passed over and the
    // search resumes further on.
    int count = aData.length;
    int streamIdx = -1;
    int i = aFromIdx;
    int j;
    boolean isStream;
 
    PDFParsing: for (; i < count; i++) 
    {
      isStream = false;
      streamIdx = FPUtil.indexOf("stream", aData, i);
      if (streamIdx == -1) break PDFParsing; 
      SpaceSkip: for (j = streamIdx - 1; j > aFromIdx; --j)
      {
        if ((char) aData[j] > ' ') 
        {
          if (aData[j] == '>' && aData[j - 1] == '>') isStream = true;
          break SpaceSkip;
        }
      }
      if (isStream) return streamIdx;
      i += 5; 
    }
    return -1;
  }

  /**
   * Returns the index of the first byte at or after aFromIdx that is whitespace, a control byte or
   * one of / < > [ ] ( ), or aCount if none; for "true/Next" starting at 't' it returns the offset
   * of '/'.
   */
  private static int getTokenEndIdx(int aFromIdx, int aCount, byte[] aData)
  {
    int i = aFromIdx;
    while (i < aCount && (char) aData[i] > ' ' && "/<>[]()".indexOf((char) aData[i]) == -1) i++;
    return i;
  }

  /**
   * Keys keep their leading slash, because the first non-whitespace byte of a key is appended
   * before any value test. Each value is its exact source text, delimiters included, decoded one
   * byte per character as ISO-8859-1. Returns null when there is no "<<" or no entry was read.
   */
  protected Hashtable parseDictionary(byte[] aData) 
    throws NullPointerException, Exception
  {
    try
    {
      Hashtable result = new Hashtable(10);
      mDictionaryStartIdx = FPUtil.indexOf("<<", aData);
      if (mDictionaryStartIdx == -1) return null;
      mStreamStartIdx = getIndex_stream(mDictionaryStartIdx, aData);   
      int fromIndex = 0;
      if (mStreamStartIdx != -1)
      {
        // Starting just before "stream" keeps the ">>" search inside the dictionary that comes
        // before the stream data.
        fromIndex = mStreamStartIdx - 1;
      } 
      else
      {
        fromIndex = aData.length - 1;
      } 
      // The scan runs downward and stops at the first match, so the highest match wins:
      // mDictionaryEndIdx is one past the last ">>" before the stream or end of data. For
      // "<</A 1>>" at offset 0 it is 8. If none is found it stays -1 and the loop below never runs.
      for (int i = fromIndex, start = mDictionaryStartIdx + 2; i > start; i--)
      {
        if (aData[i] == '>' && aData[i - 1] == '>')
        {
          mDictionaryEndIdx = i + 1;
          break;
        }
      }
      // count is the offset of the closing ">>", so key and value scanning never reaches it.
      int count = mDictionaryEndIdx - 2;
      String key = null;
      String value = null;
      boolean isKey = false;
      StringBuffer buf = new StringBuffer();
      char c;
      for (int i = mDictionaryStartIdx + 2; i < count; i++)
      {
        c = (char) aData[i];
        if (isKey == false) 
        {
          if (c > ' ') 
          {
            buf.append(c);
            isKey = true;
          }
        } 
        else 
        {
          if (PDFObjectTokenizer.isValueStarted(c) == false) 
          {
            buf.append(c);
          } 
          else 
          {
            if (c <= ' ') 
            {
              while((c = (char) aData[(++i)]) <= ' ');
            }
            // An unlisted first byte reads the value up to the next whitespace or delimiter.
            switch (c) 
            {
              case '/' :
                int end = PDFObjectTokenizer.getNameEndIdx(i, count, aData);
                value = new String(aData, i, end - i, "iso-8859-1");
                // Setting i to end - 1 lets the loop's i++ resume at the first byte after the
                // value; every case below does the same.
                i = end - 1;
                break;
              case '<' :
                // A second '<' starts a nested dictionary; a single '<' starts a hex string.
                if (aData[i + 1] == '<') 
                {
                  end = PDFObjectTokenizer.getDictionaryEndIdx(i, count, aData);
                  value = new String(aData, i, end - i, "iso-8859-1");
                  i = end - 1;
                } 
                else 
                {
                  end = PDFObjectTokenizer.getHexaStringEndIdx(i, count, aData);
                  value = new String(aData, i, end - i, "iso-8859-1");
                  i = end - 1;
                }
                break;
              case '(' :
                end = PDFObjectTokenizer.getStringEndIdx(i, count, aData);
                value = new String(aData, i, end - i, "iso-8859-1");
                i = end - 1;
                break;
              case '0' :
              case '1' :
              case '2' :
              case '3' :
              case '4' :
              case '5' :
              case '6' :
              case '7' :
              case '8' :
              case '9' :
                // A leading digit may start a plain number or an indirect reference such as "5 0
                // R"; the tokenizer decides where the value ends.
                end = PDFObjectTokenizer.getRefOrNumberEndIdx(i, count, aData);
                value = new String(aData, i, end - i, "iso-8859-1");
                i = end - 1;
                break;
              case '[' :
                end = PDFObjectTokenizer.getArrayEndIdx(i, count, aData);
                value = new String(aData, i, end - i, "iso-8859-1");
                i = end - 1;
                break;
              default:
                end = getTokenEndIdx(i, count, aData);
                value = new String(aData, i, end - i, "iso-8859-1");
                i = end - 1;
                break;
            }
            // A repeated key overwrites the earlier value in the table.
            key = buf.toString().trim();
            result.put(key, value);
            buf = new StringBuffer();
            value = null;
            isKey = false;
          }
        }
      }
      if (result.size() == 0) return null;
      return result;
    } 
    catch (NullPointerException npx)
    {
      // NullPointerException passes through unlogged, while any other exception is logged and then
      // rethrown.
      throw npx;
    } 
    catch (Exception x)
    {
      Logger.log(x);
      throw x;
    }
  }

//==================================================================
// set

  public void set(String aKey, String aValue) throws NullPointerException
  {
    // Creating the table here lets set work on an object whose parse found no entries and left
    // mDictionary null.
    if (mDictionary == null) mDictionary = new Hashtable();
    mDictionary.put(aKey, aValue);
  }

// ==================================================================

  protected Hashtable parseDictionary(String aData) throws NullPointerException, Exception
  {
    // TBD
    Hashtable result = new Hashtable(10);
    aData.length();
    return result;
  }

} // END OF PDFDictionary
