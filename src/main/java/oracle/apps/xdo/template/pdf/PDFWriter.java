/*
 * Writes the objects held by a PDFParser out as PDF bytes: a header, each stored object body, a
 * cross-reference table and a trailer built by Trailer. generate works out each xref offset itself
 * while it writes objects numbered 1 to n in order. generatePDF has Xref build the table and the
 * startxref offset from the parser's storage before writing anything. When the parser recorded a
 * debug timestamp, output goes through a LogOutputStream named from it. The stream-based methods
 * log any exception and return false instead of throwing.
 */
package oracle.apps.xdo.template.pdf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.LogOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;

/**
 * Write PDF output.
 */
public class PDFWriter
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");
  /**
   * Supplies the object storage, reuse numbers, alloc flags, root, info and file ID; generate with
   * wipeout true removes entries from this parser's storage.
   */
  private PDFParser pdfParser;

  /**
   * Instantiate PDF Writer object
   * @param pdfParser
   */
  public PDFWriter(PDFParser pdfParser)
  {
    this.pdfParser = pdfParser;
  }

  /**
   * Generating pdf output which have pdf form data to output stream. Pdf from data will be filled in here.
   * @param stream output stream
   * @see #generatePDF(OutputStream)
   */
  public boolean generate(OutputStream stream)
  {
    // Passes wipeout false, so the parser's storage is left intact.
    return generate(stream, false);
  }

  /**
   * Returns the number of bytes written, which generate adds up to know where each object starts.
   */
  private int write(OutputStream stream, byte[] bytes) throws IOException
  {
    try
    {
      int length;

      length = bytes.length;
      stream.write(bytes, 0, length);
      return length;
    }
    catch(IOException ioe)
    {
      throw ioe;
    }
  }

  /**
   * Writes the objects, the xref table and the trailer to the stream.
   * @param stream output stream
   * @param wipeout if true, each object is removed from the storage once written
   * @return true if the output is generated
   */
  public boolean generate(OutputStream stream, boolean wipeout)
  {
    OutputStream out = null;
    try
    {
      // Running byte position from the start of the output; it becomes each object's xref offset
      // and finally the startxref value. For example, the 10-byte "%PDF-1.4\r\n" plus the 7-byte
      // second header line put the first object at offset 17.
      int offset = 0;
      String debugTimestamp = pdfParser.getDebugTimestamp();

      if(debugTimestamp != null)
      {
        StringBuffer sb = new StringBuffer();
        sb.append(debugTimestamp).append("_pdfform.out.pdf");
        out = (OutputStream)(new LogOutputStream(stream, sb.toString()));
      }
      else
      {
        out = stream;
      }

      StringBuffer xref = new StringBuffer();

      Logger.log("PDFWriter.generate : pdf is about to be generated......", 1);
      offset += write(out, "%PDF-1.4\r\n".getBytes("iso-8859-1"));
      offset += write(out, new byte[]{(byte)0x25, (byte)0xE2, (byte)0xE3, (byte)0xCF, (byte)0xD3, (byte)0x0D, (byte)0x0A});

      Hashtable objectStorage = pdfParser.getObjectStorage();
      pdfParser.getObjectNumbers();
      Vector reuseNumbers = pdfParser.getReuseNumbers();
      Vector allocFlags = pdfParser.getAllocFlags();
      // The xref subsection starts at 0 and holds numb + 1 entries, since the free head entry for
      // object 0 comes first.
      int numb = objectStorage.size();

      xref.append("xref");
      xref.append("\r\n");
      xref.append("0 ");
      xref.append(numb + 1);
      xref.append("\r\n");
      xref.append("0000000000 65535 f");
      xref.append("\r\n");
      Integer key = null;
      Object dataObj = null;

      for(int i = 0; i < numb; i++)
      {
        // Object numbers are taken from the loop position, so storage keys must run 1..numb, and
        // the reuse numbers and alloc flags at index i must belong to object i + 1.
        key = new Integer(i + 1);
        dataObj = objectStorage.get(key);
        byte[] value = null;
        if(dataObj instanceof String)
        {
          value = ((String) dataObj).getBytes("iso-8859-1");
        }
        else if(dataObj instanceof byte[])
        {
          value = (byte[]) dataObj;
        }
        int length = write(out, value);
        // A non-empty body gets an entry at its start offset. An empty string, which the parser
        // stores when it can't place an object, writes 0 bytes and gets a zero free entry, so the
        // entry count still matches numb.
        if(length != 0)
        {
          Integer reuseNumber = (Integer) reuseNumbers.elementAt(i);
          int keyValue = reuseNumber.intValue();
          String flag = (String) allocFlags.elementAt(i);
          String s = FPUtil.composeLine(offset, keyValue, flag);
          xref.append(s);
          // The offset is advanced only after the entry is composed, so the entry points at the
          // object's first byte.
          offset += length;
        }
        else
        {
          xref.append(FPUtil.composeLine(0, 0, "f"));
        }
        if (wipeout)
        {
          objectStorage.remove(key);
        }
      }
      // The xref length is not added to offset, because offset already equals the xref's start,
      // the value the trailer needs for startxref.
      write(out, xref.toString().getBytes("iso-8859-1"));
      String trailer = (new Trailer(pdfParser, Integer.toString(offset))).generateTrailer();

      write(out, trailer.getBytes("iso-8859-1"));
      out.flush();

      // Only the logging wrapper is closed here; a caller's stream used directly is left for the
      // caller to close.
      if(out instanceof LogOutputStream)
      {
        try
        {
          out.close();
        }
        catch(IOException ioe)
        {
          // ignored
        }
      }
      Logger.log("PDFWriter.generate : PDF output is generated......", 1);
    }
    catch(Exception e)
    {
      Logger.log(e);
      Logger.log("PDFWriter.generate : I\'m sorry. PDF output isn\'t generated..................", 1);
      if(out instanceof LogOutputStream)
      {
        try
        {
          out.close();
        }
        catch(IOException ioe)
        {
          // ignored
        }
      }
      return false;
    }

    return true;
  }


  /**
   * Probes keys 0, 1, 2 and upward until it has found as many present entries as the storage
   * holds, so gaps in numbering are skipped. Keys 1, 2 and 5, for instance, take probes 0 to 5.
   * Empty strings count as found but write nothing.
   */
  public boolean generatePDF(OutputStream stream)
  {
    Xref xref = new Xref();
    String xrefRef = (xref.generateXref(pdfParser.getObjectStorage(), pdfParser.getObjectNumbers(),
                                        pdfParser.getReuseNumbers(), pdfParser.getAllocFlags()));
    String trailer = (new Trailer(pdfParser, Integer.toString(xref.getXrefOffset()))).generateTrailer();

    LogOutputStream out = null;
    try
    {
      String debugTimestamp = pdfParser.getDebugTimestamp();

      if(debugTimestamp != null)
      {
        StringBuffer sb = new StringBuffer();
        sb.append(debugTimestamp).append("_pdfform.out.pdf");
        out = new LogOutputStream(stream, sb.toString());
      }
      else
      {
        // Always wraps the stream, with a null name outside debug mode, so the same close call
        // runs on every path.
        out = new LogOutputStream(stream, null);
      }

      Logger.log("PDFWriter.generatePDF : pdf is about to be generated......", 1);
      out.write("%PDF-1.4\r\n".getBytes("iso-8859-1"));
      out.write(new byte[]{(byte)0x25, (byte)0xE2, (byte)0xE3, (byte)0xCF, (byte)0xD3, (byte)0x0D
                , (byte)0x0A});

      Hashtable objectStorage = pdfParser.getObjectStorage();
      int objectNumbers = objectStorage.size();
      int objectCount = 0;
      int totalObjects = 0;

      while(totalObjects < objectNumbers)
      {
        Object objectObj = null;

        objectObj = objectStorage.get(new Integer(objectCount));
        if(objectObj != null)
        {
          byte[] bData = null;

          if(objectObj instanceof String && !"".equals((String)objectObj))
          {
            bData = ((String)objectObj).getBytes("iso-8859-1");
          }
          else if(objectObj instanceof byte[])
          {
            bData = (byte[])objectObj;
          }

          if(bData != null)
          {
            out.write(bData, 0, bData.length);
          }
          totalObjects++;
        }
        objectCount++;
      }
      out.write(xrefRef.getBytes("iso-8859-1"));
      out.write(trailer.getBytes("iso-8859-1"));
      out.flush();
      out.close();
      Logger.log("PDFWriter.generatePDF : PDF output is generated......", 1);
    }
    catch(Exception e)
    {
      Logger.log(e);
      Logger.log("PDFWriter.generatePDF : I\'m sorry. PDF output isn\'t generated..................", 1);
      if(out != null)
      {
        try
        {
          out.close();
        }
        catch(Exception ex)
        {
          // ignored
        }
      }
      return false;
    }
    return true;
  }

  /**
   *
   * @param path pdf Path
   * @return true if the output is generated
   */
  public boolean generatePDF(String path)
  {
    boolean returnValue = false;
    try
    {
      File out = new File(path);


      // Removes any existing file first; the result comes from generatePDF on the new file stream.
      out.delete();
      OutputStream fos = (OutputStream)(new FileOutputStream(out));


      returnValue = generatePDF(fos);
      fos.close();
    }
    catch(IOException ioe)
    {
      Logger.log(ioe);
    }
    return returnValue;
  }
}
