package oracle.apps.xdo.template.pdf.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.xml.parser.v2.DTD;

/**
 * Static helpers of the PDF form classes: byte search and reading, cross-reference lines,
 * aliases and font resource names.
 */
public class FPUtil implements Constants
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  /** buffer size for buffered streams */
  public static int bufSize = 8192;

  private FPUtil()
  {
  }

  /**
   * @return the first index of the text's ISO-8859-1 bytes in data, or -1
   */
  public static int indexOf(String text, byte[] data)
  {
    return indexOf(text, data, 0);
  }

  /**
   * @return the first index at or after from of the text's ISO-8859-1 bytes in data, or -1
   */
  public static int indexOf(String text, byte[] data, int from)
  {
    int n = text.length();
    int last = data.length - n;

    if (from < 0)
    {
      from = 0;
    }
    outer:
    for (int i = from; i <= last; i++)
    {
      for (int j = 0; j < n; j++)
      {
        if ((data[i + j] & 0xff) != (text.charAt(j) & 0xff))
        {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }

  /**
   * Reads the stream to its end; the stream is not closed.
   */
  public static byte[] getBytes(InputStream in) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream(bufSize);
    byte[] buf = new byte[bufSize];
    int n;

    while ((n = in.read(buf)) != -1)
    {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  /**
   * Reads a whole file.
   */
  public static byte[] getBytes(String path) throws IOException
  {
    FileInputStream in = new FileInputStream(path);
    try
    {
      return getBytes(in);
    }
    finally
    {
      in.close();
    }
  }

  /**
   * One 20-byte cross-reference line: 10-digit offset, 5-digit generation, flag, CR LF.
   */
  public static String composeLine(int offset, int gen, String flag)
  {
    StringBuffer sb = new StringBuffer(20);
    String off = Integer.toString(offset);
    String g = Integer.toString(gen);

    for (int i = off.length(); i < 10; i++)
    {
      sb.append('0');
    }
    sb.append(off).append(' ');
    for (int i = g.length(); i < 5; i++)
    {
      sb.append('0');
    }
    sb.append(g).append(' ').append(flag).append(EOL);
    return sb.toString();
  }

  /**
   * Cross-reference line with generation 0.
   */
  public static String composeLine(int offset, String flag)
  {
    return composeLine(offset, 0, flag);
  }

  /**
   * Renames the data entries after the alias table (data name to PDF field name).
   * @return the data table itself, renamed
   */
  public static Hashtable applyAliases(Hashtable data, Hashtable alias)
  {
    FormUtil.nameMapping(data, alias);
    return data;
  }

  /**
   * @return a font resource name that no object of the document uses yet ("xdoFont" + n);
   *         the name is recorded in the parser's font names
   */
  public static String getAvailableFontName(PDFParser parser)
  {
    Vector used = parser.getAllFontNames();
    if (used == null)
    {
      used = new Vector();
      parser.setAllFontNames(used);
    }
    Hashtable storage = parser.getObjectStorage();
    for (int n = 0; ; n++)
    {
      String name = XDO_FONT_NAME + n;
      if (used.contains(name))
      {
        continue;
      }
      boolean found = false;
      for (Enumeration e = storage.keys(); e.hasMoreElements() && !found; )
      {
        String obj = FormUtil.getObjectText(storage, (Integer)e.nextElement());
        int idx = obj == null ? -1 : obj.indexOf("/" + name);
        while (idx != -1 && !found)
        {
          int end = idx + name.length() + 1;
          found = end >= obj.length() || FormUtil.isWhite(obj.charAt(end))
                  || FormUtil.isDelimiter(obj.charAt(end));
          idx = obj.indexOf("/" + name, idx + 1);
        }
      }
      if (!found)
      {
        used.addElement(name);
        return name;
      }
    }
  }

  /**
   * @return an empty document type for XMLParser.setDoctype, so that no external DTD is read
   */
  public static DTD getDummyDTD()
  {
    return new DTD();
  }

  /**
   * Registers the font substitutes of the config in the font controller: each property
   * "font-substitute.NAME" = "truetype.PATH" (or "truetype.PATH(n)" for font n of a collection)
   * or "type1.STANDARDNAME".
   * @param props the config; null registers nothing
   * @return the names of the substituted fonts
   */
  public static Vector mapFontFromConfig(Properties props, FontController fontCtr, PDFParser parser)
  {
    Vector names = new Vector();
    if (props == null)
    {
      return names;
    }
    String prefix = FONT_SUBSTITUTE + ".";
    for (Enumeration e = props.keys(); e.hasMoreElements(); )
    {
      String key = (String)e.nextElement();
      if (!key.startsWith(prefix))
      {
        continue;
      }
      String name = key.substring(prefix.length());
      String value = props.getProperty(key).trim();
      if (value.startsWith("truetype."))
      {
        String path = value.substring(9);
        int ttcNo = 0;
        if (path.endsWith(")") && path.lastIndexOf('(') != -1)
        {
          try
          {
            ttcNo = Integer.parseInt(path.substring(path.lastIndexOf('(') + 1, path.length() - 1));
            path = path.substring(0, path.lastIndexOf('('));
          }
          catch (NumberFormatException nfe)
          {
            ttcNo = 0;
          }
        }
        fontCtr.registerTrueTypeSubstitute(name, path, ttcNo);
        names.addElement(name);
      }
      else if (value.startsWith("type1."))
      {
        fontCtr.registerType1Substitute(name, value.substring(6));
        names.addElement(name);
      }
      else
      {
        Logger.log("Unknown font substitute " + key + "=" + value, 4);
      }
    }
    return names;
  }

  /**
   * Writes the TrueType subsets used so far into the objects reserved for them (Type0 font,
   * CIDFont, font descriptor, font file and ToUnicode map). Nothing happens when no TrueType
   * font was used.
   */
  public static void embedSubsetTTF(PDFObjectDictionary odic, FontController fontCtr)
  {
    Hashtable subsets = fontCtr.getSubsets();
    for (Enumeration e = subsets.keys(); e.hasMoreElements(); )
    {
      Object name = e.nextElement();
      PDFTTFSubset subset = (PDFTTFSubset)subsets.get(name);
      Integer first = FormUtil.getRefKey(fontCtr.getSubsetRef((String)name, odic));
      try
      {
        ByteArrayOutputStream[] outs = new ByteArrayOutputStream[5];
        for (int i = 0; i < 5; i++)
        {
          outs[i] = new ByteArrayOutputStream();
        }
        subset.writeType0(outs[0]);
        subset.writeCIDType2(outs[1]);
        subset.writeFontDesc(outs[2]);
        subset.writeFontFile2(outs[3]);
        subset.writeToUnicode(outs[4]);
        for (int i = 0; i < 5; i++)
        {
          odic.setObject(new Integer(first.intValue() + i), outs[i].toByteArray());
        }
      }
      catch (IOException ioe)
      {
        Logger.log("The font " + name + " cannot be embedded", 5);
        Logger.log(ioe);
        throw new RuntimeException("The font " + name + " cannot be embedded", ioe);
      }
    }
  }
}
