/*
 * Parses a PDF byte array with regular expressions, asserting the header, trailer and xref table
 * as it goes, and indexes each object's text and byte offset by object number. When the trailer
 * names an Encrypt dictionary, it builds a PDFStandardSecurity from that dictionary and the file
 * ID and checks O and U against the file. Streams are then decoded with that object. The object,
 * ref, stream and pages lookups read the maps the constructor fills.
 */
package oracle.apps.xdo.generator.pdf;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import oracle.apps.xdo.common.security.PDFStandardSecurity;

/**
 * Test helper: reads a PDF written by PDFGenerator. Checks the xref table
 * against the object offsets, finds objects by number, decodes streams
 * (decrypting them with the user password when the file is encrypted).
 */
class PDFFile
{
  final byte[] mData;
  final String mText;                       // ISO-8859-1 view of the bytes
  /**
   * Holds each object's text from "N 0 obj" up to, but not including, endobj.
   */
  final Map<Integer, String> mObjects = new HashMap<Integer, String>();
  /**
   * Holds each object's byte offset; the ISO-8859-1 view keeps one char per byte, so string
   * indices equal byte offsets.
   */
  final Map<Integer, Integer> mOffsets = new HashMap<Integer, Integer>();
  PDFStandardSecurity mSecurity;

  PDFFile(byte[] data, String userPassword) throws Exception
  {
    mData = data;
    mText = new String(data, "ISO-8859-1");
    assertTrue(mText.startsWith("%PDF-1.4"));
    assertTrue(mText.trim().endsWith("%%EOF"));

    // startxref -> xref table; every in-use entry points at "N 0 obj"
    Matcher sx = Pattern.compile("startxref\r\n(\\d+)\r\n%%EOF").matcher(mText);
    assertTrue(sx.find());
    int xref = Integer.parseInt(sx.group(1));
    assertTrue(mText.startsWith("xref\r\n", xref));
    Matcher head = Pattern.compile("xref\r\n0 (\\d+)\r\n").matcher(mText);
    assertTrue(head.find(xref));
    int size = Integer.parseInt(head.group(1));
    // Each xref entry is 20 bytes, the first 18 being offset, generation and type, so entry i
    // starts at p + 20 * i.
    int p = head.end();
    assertEquals("0000000000 65535 f", mText.substring(p, p + 18));
    for (int i = 1; i < size; i++)
    {
      String entry = mText.substring(p + 20 * i, p + 20 * i + 18);
      assertTrue(entry, entry.endsWith(" 00000 n"));
      int off = Integer.parseInt(entry.substring(0, 10));
      assertTrue("object " + i + " at " + off, mText.startsWith(i + " 0 obj", off));
      mOffsets.put(i, off);
      int end = mText.indexOf("endobj", off);
      mObjects.put(i, mText.substring(off, end));
    }
    assertTrue(mText.contains("/Size " + size));

    Matcher enc = Pattern.compile("/Encrypt (\\d+) 0 R").matcher(mText);
    if (enc.find())
    {
      String dict = mObjects.get(Integer.parseInt(enc.group(1)));
      int r = Integer.parseInt(find(dict, "/R (\\d)"));
      int perm = Integer.parseInt(find(dict, "/P (-?\\d+)"));
      int len = Integer.parseInt(find(dict, "/Length (\\d+)"));
      byte[] id = hex(find(mText, "/ID \\[<([0-9A-F]+)>"));
      // the passwords the tests use give the file's O and U
      mSecurity = new PDFStandardSecurity(userPassword, "o", id, r, perm, len);
      assertArrayEquals(unescape(find(dict, "/O \\((.*)\\)\r\n/U")), mSecurity.getO());
      byte[] u = unescape(find(dict, "/U \\((.*)\\)\r\n/P"));
      // With R 2 all 32 bytes of U are compared; with R 3 the standard fixes only the first 16.
      int n = (r == 2) ? 32 : 16;
      for (int i = 0; i < n; i++)
        assertEquals("U byte " + i, mSecurity.getU()[i], u[i]);
    }
  }

  static String find(String s, String regex)
  {
    Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(s);
    assertTrue(regex, m.find());
    return m.group(1);
  }

  static byte[] hex(String h)
  {
    byte[] b = new byte[h.length() / 2];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte)Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  /**
   * Undoes PDF string escapes: \r and \n become CR and LF, and any other escaped char stands for
   * itself, so \( gives (.
   */
  static byte[] unescape(String s) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\\')
      {
        char n = s.charAt(++i);
        out.write(n == 'r' ? '\r' : n == 'n' ? '\n' : n);
      }
      else
        out.write(c);
    }
    return out.toByteArray();
  }

  String object(int n)
  {
    return mObjects.get(n);
  }

  /** The object that the reference "key N 0 R" in dict names. */
  int ref(String dict, String key)
  {
    return Integer.parseInt(find(dict, key + " (\\d+) 0 R"));
  }

  /** The decoded data of stream object n. */
  byte[] stream(int n) throws Exception
  {
    String obj = mObjects.get(n);
    int len = Integer.parseInt(find(obj, "/Length (\\d+)"));
    // The data start 8 chars after the keyword, past "stream" and CRLF, and run for /Length bytes.
    int start = mOffsets.get(n) + obj.indexOf("stream\r\n") + 8;
    byte[] data = new byte[len];
    System.arraycopy(mData, start, data, 0, len);
    if (mSecurity != null)
      data = mSecurity.encrypt(n, 0, data);
    if (obj.contains("/FlateDecode"))
    {
      Inflater inf = new Inflater();
      inf.setInput(data);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      while (!inf.finished())
      {
        int k = inf.inflate(buf);
        // Stops when the inflater needs input it cannot get, so short data ends the loop instead
        // of spinning.
        if (k == 0 && inf.needsInput())
          break;
        out.write(buf, 0, k);
      }
      data = out.toByteArray();
    }
    return data;
  }

  String streamText(int n) throws Exception
  {
    return new String(stream(n), "ISO-8859-1");
  }

  /** Object numbers of the pages, in order. */
  int[] pages()
  {
    int root = Integer.parseInt(find(mText, "/Root (\\d+) 0 R"));
    String pages = object(ref(object(root), "/Pages"));
    // A list such as "3 0 R 5 0 R" splits on " 0 R" and its optional space into "3" and "5".
    String[] kids = find(pages, "/Kids \\[([^\\]]*)\\]").split(" 0 R ?");
    int[] result = new int[kids.length];
    for (int i = 0; i < kids.length; i++)
      result[i] = Integer.parseInt(kids[i].trim());
    assertEquals(kids.length, Integer.parseInt(find(pages, "/Count (\\d+)")));
    return result;
  }
}
