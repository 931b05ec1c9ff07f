package oracle.apps.xdo.common.font.subset;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;
import oracle.apps.xdo.common.security.PDFStandardSecurity;

/**
 * Embeds a subset of a TrueType font into a PDF document as a Type0 font
 * with Identity-H encoding over a CIDFontType2 descendant.
 *<BR>
 * The glyph ids of the original font are kept (CID = glyph id,
 * /CIDToGIDMap /Identity): the subset font file holds the same glyph
 * table positions with the unused glyphs left empty.
 *<BR>
 * The subset writes five objects, numbered from the font object number it
 * is given: Type0 font (fontObjNo), CIDFont (+1), FontDescriptor (+2),
 * FontFile2 (+3) and ToUnicode CMap (+4). They are written after all the
 * text has been added, so the subset is complete by then.
 */
public class PDFTTFSubset
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font.subset");

  private static final byte[] EOL = { '\r', '\n' };

  /** Tables copied into the subset font file (glyf and loca are rebuilt). */
  private static final String[] TABLES = {
    "OS/2", "cmap", "cvt ", "fpgm", "glyf", "head", "hhea", "hmtx",
    "loca", "maxp", "name", "post", "prep"
  };

  private TrueTypeFont mFont;
  private int          mFontObjNo;
  private boolean      mDoCompress = false;
  private PDFStandardSecurity mSecurity = null;

  /** glyph id -> unicode char, for the glyphs the text uses */
  private TreeMap      mGlyphs = new TreeMap();
  /** unicode char -> glyph id (cache) */
  private TreeMap      mChars = new TreeMap();

  private String       mBaseFontName;
  private int          mUnitsPerEm = 1000;

  /**
   * Constructor.
   *
   * @param font      the TrueType font to embed
   * @param fontObjNo object number of the Type0 font; the other four objects
   *                  take the four numbers after it
   */
  public PDFTTFSubset(TrueTypeFont font, int fontObjNo)
  {
    mFont = font;
    mFontObjNo = fontObjNo;

    try
    {
      mUnitsPerEm = mFont.getUnitsPerEm();
    }
    catch (IOException e)
    {
      Logger.log(e);
    }
    mBaseFontName = makeTag(fontObjNo) + "+" + psName(mFont.getFullName());
    // glyph 0 (.notdef) is always in the font
    mGlyphs.put(new Integer(0), null);
  }

  public void doCompress(boolean doCompress)
  {
    mDoCompress = doCompress;
  }

  public void setSecurity(PDFStandardSecurity security)
  {
    mSecurity = security;
  }

  /**
   * Record a character.
   *
   * @return the glyph id used for it ('?' when the font has no glyph for
   *         it and has one for '?', else 0)
   */
  public int addChar(char c)
  {
    Integer key = new Integer(c);
    Integer gid = (Integer)mChars.get(key);
    if (gid != null)
      return gid.intValue();

    int g = 0;
    try
    {
      g = mFont.charToIndex(c);
    }
    catch (IOException e)
    {
      Logger.log(e);
    }
    if (g == 0 && c != '?')
    {
      // no glyph: draw the '?' glyph instead
      g = addChar('?');
      mChars.put(key, new Integer(g));
      return g;
    }
    gid = new Integer(g);
    mChars.put(key, gid);
    if (g != 0 && mGlyphs.get(gid) == null)
      mGlyphs.put(gid, new Character(c));
    return g;
  }

  /**
   * Record the characters of a string.
   *
   * @return the glyph ids as hex digits, four per character, to be written
   *         between &lt; and &gt; before Tj
   */
  public String addString(String s)
  {
    StringBuffer buf = new StringBuffer(s.length() * 4);
    for (int i = 0; i < s.length(); i++)
    {
      int g = addChar(s.charAt(i));
      String hex = Integer.toHexString(g).toUpperCase();
      for (int j = hex.length(); j < 4; j++)
        buf.append('0');
      buf.append(hex);
    }
    return buf.toString();
  }

  //-------------------------------------------------------------------------
  // Object output

  /**
   * Write the Type0 font object.
   */
  public long writeType0(OutputStream out) throws IOException
  {
    StringBuffer buf = new StringBuffer();
    buf.append(mFontObjNo).append(" 0 obj\r\n");
    buf.append("<< /Type /Font /Subtype /Type0\r\n");
    buf.append("/BaseFont /").append(mBaseFontName).append("\r\n");
    buf.append("/Encoding /Identity-H\r\n");
    buf.append("/DescendantFonts [").append(mFontObjNo + 1).append(" 0 R]\r\n");
    buf.append("/ToUnicode ").append(mFontObjNo + 4).append(" 0 R\r\n");
    buf.append(">>\r\nendobj\r\n");
    return write(out, buf.toString());
  }

  /**
   * Write the CIDFontType2 object with the glyph widths.
   */
  public long writeCIDType2(OutputStream out) throws IOException
  {
    int objNo = mFontObjNo + 1;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    b.write(ascii(objNo + " 0 obj\r\n"));
    b.write(ascii("<< /Type /Font /Subtype /CIDFontType2\r\n"));
    b.write(ascii("/BaseFont /" + mBaseFontName + "\r\n"));
    b.write(ascii("/CIDSystemInfo << /Registry "));
    b.write(literal(objNo, "Adobe"));
    b.write(ascii(" /Ordering "));
    b.write(literal(objNo, "Identity"));
    b.write(ascii(" /Supplement 0 >>\r\n"));
    b.write(ascii("/FontDescriptor " + (mFontObjNo + 2) + " 0 R\r\n"));
    b.write(ascii("/DW " + scale(advance(0)) + "\r\n"));
    b.write(ascii("/W [" + widths() + "]\r\n"));
    b.write(ascii("/CIDToGIDMap /Identity\r\n"));
    b.write(ascii(">>\r\nendobj\r\n"));
    byte[] data = b.toByteArray();
    out.write(data);
    return data.length;
  }

  /**
   * Write the FontDescriptor object.
   */
  public long writeFontDesc(OutputStream out) throws IOException
  {
    TrueTypeFont.BoundingBox bb = mFont.getBoundingBox();
    int flags = 4;                       // symbolic: glyphs outside the standard set
    if (mFont.isFixedPitch())
      flags |= 1;
    float italic = mFont.getItalicAngle();
    if (italic != 0f)
      flags |= 64;

    StringBuffer buf = new StringBuffer();
    buf.append(mFontObjNo + 2).append(" 0 obj\r\n");
    buf.append("<< /Type /FontDescriptor\r\n");
    buf.append("/FontName /").append(mBaseFontName).append("\r\n");
    buf.append("/Flags ").append(flags).append("\r\n");
    buf.append("/FontBBox [").append(scale(bb.mXMin)).append(' ')
       .append(scale(bb.mYMin)).append(' ').append(scale(bb.mXMax)).append(' ')
       .append(scale(bb.mYMax)).append("]\r\n");
    buf.append("/ItalicAngle ").append(italic).append("\r\n");
    buf.append("/Ascent ").append(scale(mFont.getAscender())).append("\r\n");
    buf.append("/Descent ").append(scale(mFont.getDescender())).append("\r\n");
    buf.append("/CapHeight ").append(scale(mFont.getCapHeight())).append("\r\n");
    buf.append("/StemV 80\r\n");
    buf.append("/FontFile2 ").append(mFontObjNo + 3).append(" 0 R\r\n");
    buf.append(">>\r\nendobj\r\n");
    return write(out, buf.toString());
  }

  /**
   * Write the FontFile2 stream: the subset font file.
   */
  public long writeFontFile2(OutputStream out) throws IOException
  {
    byte[] font = buildFontFile();
    return writeStream(out, mFontObjNo + 3, font, "/Length1 " + font.length);
  }

  /**
   * Write the ToUnicode CMap stream.
   */
  public long writeToUnicode(OutputStream out) throws IOException
  {
    StringBuffer buf = new StringBuffer();
    buf.append("/CIDInit /ProcSet findresource begin\n");
    buf.append("12 dict begin\n");
    buf.append("begincmap\n");
    buf.append("/CIDSystemInfo << /Registry (Adobe) /Ordering (UCS) /Supplement 0 >> def\n");
    buf.append("/CMapName /Adobe-Identity-UCS def\n");
    buf.append("/CMapType 2 def\n");
    buf.append("1 begincodespacerange\n<0000> <FFFF>\nendcodespacerange\n");

    // glyphs with a known character, at most 100 entries per block
    TreeMap map = new TreeMap();
    for (Iterator it = mGlyphs.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      if (e.getValue() != null)
        map.put(e.getKey(), e.getValue());
    }
    Iterator it = map.entrySet().iterator();
    int left = map.size();
    while (left > 0)
    {
      int n = Math.min(left, 100);
      buf.append(n).append(" beginbfchar\n");
      for (int i = 0; i < n; i++)
      {
        Map.Entry e = (Map.Entry)it.next();
        buf.append('<').append(hex4(((Integer)e.getKey()).intValue())).append("> <")
           .append(hex4(((Character)e.getValue()).charValue())).append(">\n");
      }
      buf.append("endbfchar\n");
      left -= n;
    }
    buf.append("endcmap\n");
    buf.append("CMapName currentdict /CMap defineresource pop\n");
    buf.append("end\nend\n");

    return writeStream(out, mFontObjNo + 4, ascii(buf.toString()), null);
  }

  //-------------------------------------------------------------------------
  // Subset font file

  /**
   * Build the font file: the original tables, with glyf and loca holding
   * only the used glyphs (and the components of used composite glyphs),
   * loca in the long format, post reduced to version 3 (no glyph names).
   */
  private byte[] buildFontFile() throws IOException
  {
    int numGlyphs = mFont.getNumGlyphs();
    TreeSet used = new TreeSet();
    for (Iterator it = mGlyphs.keySet().iterator(); it.hasNext(); )
      addGlyph(used, ((Integer)it.next()).intValue(), numGlyphs);

    // glyf and loca
    ByteArrayOutputStream glyf = new ByteArrayOutputStream();
    byte[] loca = new byte[(numGlyphs + 1) * 4];
    for (int g = 0; g < numGlyphs; g++)
    {
      TrueTypeFont.writeULONG(glyf.size(), loca, g * 4);
      if (used.contains(new Integer(g)))
      {
        byte[] data = mFont.getGlyphData(g);
        if (data != null)
        {
          glyf.write(data);
          while (glyf.size() % 4 != 0)
            glyf.write(0);
        }
      }
    }
    TrueTypeFont.writeULONG(glyf.size(), loca, numGlyphs * 4);

    // collect the tables
    String[] names = new String[TABLES.length];
    byte[][] tables = new byte[TABLES.length][];
    int count = 0;
    int headIndex = -1;
    for (int i = 0; i < TABLES.length; i++)
    {
      String tag = TABLES[i];
      byte[] data;
      if (tag.equals("glyf"))
        data = glyf.toByteArray();
      else if (tag.equals("loca"))
        data = loca;
      else
        data = mFont.getTable(tag);
      if (data == null)
        continue;

      if (tag.equals("head"))
      {
        data = data.clone();
        TrueTypeFont.writeULONG(0, data, 8);      // checkSumAdjustment, set below
        TrueTypeFont.writeSHORT(1, data, 50);     // indexToLocFormat: long
        headIndex = count;
      }
      else if (tag.equals("post") && data.length >= 32)
      {
        byte[] post = new byte[32];
        System.arraycopy(data, 0, post, 0, 32);
        TrueTypeFont.writeULONG(0x00030000L, post, 0);
        data = post;
      }
      names[count] = tag;
      tables[count] = data;
      count++;
    }

    // table directory
    int entrySelector = 0;
    while ((1 << (entrySelector + 1)) <= count)
      entrySelector++;
    int searchRange = (1 << entrySelector) * 16;

    int offset = 12 + 16 * count;
    int total = offset;
    for (int i = 0; i < count; i++)
      total += (tables[i].length + 3) & ~3;

    byte[] font = new byte[total];
    TrueTypeFont.writeULONG(0x00010000L, font, 0);
    TrueTypeFont.writeUSHORT(count, font, 4);
    TrueTypeFont.writeUSHORT(searchRange, font, 6);
    TrueTypeFont.writeUSHORT(entrySelector, font, 8);
    TrueTypeFont.writeUSHORT(count * 16 - searchRange, font, 10);

    int headOffset = 0;
    for (int i = 0; i < count; i++)
    {
      int dir = 12 + 16 * i;
      TrueTypeFont.writeTAG(names[i], font, dir);
      TrueTypeFont.writeULONG(checksum(tables[i], 0, tables[i].length), font, dir + 4);
      TrueTypeFont.writeULONG(offset, font, dir + 8);
      TrueTypeFont.writeULONG(tables[i].length, font, dir + 12);
      System.arraycopy(tables[i], 0, font, offset, tables[i].length);
      if (i == headIndex)
        headOffset = offset;
      offset += (tables[i].length + 3) & ~3;
    }

    if (headIndex >= 0)
    {
      long adjustment = (0xB1B0AFBAL - checksum(font, 0, font.length)) & 0xffffffffL;
      TrueTypeFont.writeULONG(adjustment, font, headOffset + 8);
    }
    return font;
  }

  /**
   * Add a glyph and, for a composite glyph, its components.
   */
  private void addGlyph(TreeSet used, int gid, int numGlyphs) throws IOException
  {
    if (gid < 0 || gid >= numGlyphs || !used.add(new Integer(gid)))
      return;

    byte[] data = mFont.getGlyphData(gid);
    if (data == null || data.length < 10 || TrueTypeFont.readSHORT(data, 0) >= 0)
      return;

    // composite glyph: walk the component records
    int p = 10;
    int flags;
    do
    {
      if (p + 4 > data.length)
        return;
      flags = TrueTypeFont.readUSHORT(data, p);
      int component = TrueTypeFont.readUSHORT(data, p + 2);
      addGlyph(used, component, numGlyphs);
      p += 4;
      p += ((flags & 0x0001) != 0) ? 4 : 2;      // ARG_1_AND_2_ARE_WORDS
      if ((flags & 0x0008) != 0)                 // WE_HAVE_A_SCALE
        p += 2;
      else if ((flags & 0x0040) != 0)            // WE_HAVE_AN_X_AND_Y_SCALE
        p += 4;
      else if ((flags & 0x0080) != 0)            // WE_HAVE_A_TWO_BY_TWO
        p += 8;
    }
    while ((flags & 0x0020) != 0);               // MORE_COMPONENTS
  }

  private static long checksum(byte[] data, int off, int len)
  {
    long sum = 0;
    int end = off + len;
    for (int i = off; i < end; i += 4)
    {
      long v = 0;
      for (int j = 0; j < 4; j++)
      {
        v <<= 8;
        if (i + j < end)
          v |= data[i + j] & 0xff;
      }
      sum = (sum + v) & 0xffffffffL;
    }
    return sum;
  }

  //-------------------------------------------------------------------------
  // Helpers

  /**
   * The /W array: runs of consecutive glyph ids as "first [w1 w2 ...]".
   */
  private String widths()
  {
    StringBuffer buf = new StringBuffer();
    int prev = -2;
    for (Iterator it = mGlyphs.keySet().iterator(); it.hasNext(); )
    {
      int g = ((Integer)it.next()).intValue();
      if (g != prev + 1)
      {
        if (prev >= -1 && buf.length() > 0)
          buf.append("] ");
        buf.append(g).append(" [");
      }
      else
      {
        buf.append(' ');
      }
      buf.append(scale(advance(g)));
      prev = g;
    }
    if (buf.length() > 0)
      buf.append(']');
    return buf.toString();
  }

  private int advance(int gid)
  {
    try
    {
      return mFont.getAdvanceWidth(gid);
    }
    catch (Exception e)
    {
      return 0;
    }
  }

  /** font units to 1/1000 em */
  private int scale(int v)
  {
    return Math.round(v * 1000f / mUnitsPerEm);
  }

  private long writeStream(OutputStream out, int objNo, byte[] data, String extra)
    throws IOException
  {
    if (mDoCompress)
      data = DeflateFilter.deflate(data);
    if (mSecurity != null)
      data = mSecurity.encrypt(objNo, 0, data);

    ByteArrayOutputStream b = new ByteArrayOutputStream(data.length + 128);
    b.write(ascii(objNo + " 0 obj\r\n"));
    b.write(ascii("<< /Length " + data.length
                  + (mDoCompress ? " /Filter /FlateDecode" : "")
                  + (extra != null ? " " + extra : "") + " >>\r\n"));
    b.write(ascii("stream\r\n"));
    b.write(data);
    b.write(EOL);
    b.write(ascii("endstream\r\nendobj\r\n"));
    byte[] bytes = b.toByteArray();
    out.write(bytes);
    return bytes.length;
  }

  /** a literal string, encrypted for the object when security is set */
  private byte[] literal(int objNo, String s) throws IOException
  {
    byte[] data = ascii(s);
    if (mSecurity != null)
      data = mSecurity.encrypt(objNo, 0, data);
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    b.write('(');
    b.write(PDFString.escape(data));
    b.write(')');
    return b.toByteArray();
  }

  private static long write(OutputStream out, String s) throws IOException
  {
    byte[] b = ascii(s);
    out.write(b);
    return b.length;
  }

  private static byte[] ascii(String s)
  {
    try
    {
      return s.getBytes("ISO-8859-1");
    }
    catch (java.io.UnsupportedEncodingException e)
    {
      return s.getBytes();
    }
  }

  private static String hex4(int v)
  {
    String hex = Integer.toHexString(v & 0xffff).toUpperCase();
    return "0000".substring(hex.length()) + hex;
  }

  /** six upper-case letters made from the object number (subset tag) */
  private static String makeTag(int n)
  {
    char[] tag = new char[6];
    int v = n;
    for (int i = 5; i >= 0; i--)
    {
      tag[i] = (char)('A' + v % 26);
      v /= 26;
    }
    return new String(tag);
  }

  /** a PostScript name: the full name without spaces or delimiters */
  private static String psName(String name)
  {
    StringBuffer buf = new StringBuffer();
    if (name != null)
    {
      for (int i = 0; i < name.length(); i++)
      {
        char c = name.charAt(i);
        if (c > 32 && c < 127 && "()<>[]{}/%#".indexOf(c) < 0)
          buf.append(c);
      }
    }
    if (buf.length() == 0)
      buf.append("Font");
    return buf.toString();
  }
}
