/*
 * Reads the sample forms into PDFParser, writes them back through PDFWriter, and checks both the
 * written bytes and the field model that FormInfoCollector builds. parse and write are shared with
 * MergerEngineTest. checkXref walks the cross-reference table of any written file and confirms
 * that each in-use offset lands on its object header. Two tests feed FormInfoCollector hand-built
 * object tables, so field-tree inheritance and a field that cannot be read are exercised without a
 * file.
 */
package oracle.apps.xdo.template.pdf;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FormUtil;

import org.junit.Test;

/**
 * Parsing and writing a form back (form.pdf is written by src/test/resources/pdf/mkform.py,
 * form-lin.pdf is its linearized copy), and the field model the collector builds.
 */
public class PDFParserTest
{
  static PDFParser parse(String resource) throws Exception
  {
    InputStream in = PDFParserTest.class.getResourceAsStream("/pdf/" + resource);
    try
    {
      return new PDFParser(in);
    }
    finally
    {
      // The stream is closed as soon as the constructor returns, so the parser has to read
      // everything it needs while it is being built.
      in.close();
    }
  }

  static byte[] write(PDFParser parser)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // generate reports success as a boolean; asserting it means callers only ever get the bytes of
    // a successful write.
    assertTrue(new PDFWriter(parser).generate(out));
    return out.toByteArray();
  }

  /** Checks the xref table of a written file: entry 0 free, every offset on its object. */
  static void checkXref(byte[] pdf) throws Exception
  {
    String text = new String(pdf, "iso-8859-1");
    // The offset is the text between the last startxref keyword, 9 characters long, and the final
    // %%EOF.
    int startxref = Integer.parseInt(text.substring(text.lastIndexOf("startxref") + 9,
                                                    text.lastIndexOf("%%EOF")).trim());
    assertTrue(text.startsWith("xref", startxref));
    // After splitting on CRLF, entry 0 is xref, entry 1 the subsection header and entry 2 the free
    // object 0; only one subsection starting at 0 is read, so object n is entry 2 + n.
    String[] lines = text.substring(startxref, text.indexOf("trailer", startxref)).split("\r\n");
    String[] head = lines[1].split(" ");
    assertEquals("0", head[0]);
    assertEquals("0000000000 65535 f", lines[2].trim());
    int count = Integer.parseInt(head[1]);
    for (int n = 1; n < count; n++)
    {
      String[] entry = lines[2 + n].trim().split(" ");
      if ("n".equals(entry[2]))
      {
        // In an in-use entry the first field is the byte offset and the second the generation, so
        // the file must read "n gen obj" exactly at that offset.
        assertTrue("object " + n, text.startsWith(n + " " + Integer.parseInt(entry[1]) + " obj",
                                                  Integer.parseInt(entry[0])));
      }
    }
  }

  @Test
  public void roundTripKeepsObjectsAndFields() throws Exception
  {
    // The linearized copy must round-trip the same way, keeping its object count and all four
    // fields.
    for (String name : new String[]{"form.pdf", "form-lin.pdf"})
    {
      PDFParser parser = parse(name);
      byte[] out = write(parser);
      checkXref(out);
      PDFParser again = new PDFParser(new ByteArrayInputStream(out));
      assertEquals(name, parser.getObjectNumbers().size(), again.getObjectNumbers().size());
      java.util.List names = Collections.list(again.getFormCollector().getFieldNames());
      assertEquals(name, 4, names.size());
      assertEquals("Customer name",
                   ((Hashtable)again.getFormCollector().getFieldInfo().get("NAME")).get("FieldDescription"));
    }
  }

  @Test(expected = FatalException.class)
  public void missingFileIsFatal() throws Exception
  {
    // A path that does not exist makes the file constructor throw FatalException.
    new PDFParser("/nonexistent/template.pdf");
  }

  @Test
  public void fieldModel() throws Exception
  {
    PDFParser parser = parse("form.pdf");
    FormInfoCollector fc = parser.getFormCollector();
    assertEquals(Collections.list(fc.getFieldNames()),
                 java.util.Arrays.asList("NAME", "AGREE", "COLOR", "@pagenum@"));
    assertEquals(100, fc.getFieldType("NAME"));
    assertEquals(101, fc.getFieldType("AGREE"));
    assertEquals(106, fc.getFieldType("COLOR"));
    // An unknown name gives -1; an unchecked box reports Off, while an empty text field reports
    // null.
    assertEquals(-1, fc.getFieldType("NONE"));
    assertEquals("Off", fc.getFieldValue("AGREE"));
    assertNull(fc.getFieldValue("NAME"));
    assertEquals(new Integer(7), fc.getObjectID("NAME"));

    Hashtable name = (Hashtable)fc.getFieldInfo().get("NAME");
    assertEquals(new Integer(12), name.get("FontSize"));
    assertEquals("Helvetica", name.get("BaseFontName"));
    assertEquals(new Integer(6), name.get("FontKey"));
    // FieldHeight 20 is the difference of the rectangle's y values, 730 - 710; the coordinates
    // stay strings in /Rect order.
    assertEquals(new Integer(20), name.get("FieldHeight"));
    assertArrayEquals(new String[]{"120", "710", "400", "730"}, (String[])name.get("FieldCoordinate"));
    Vector pages = FormUtil.getPageKeys(parser.getRootKey(), parser.getObjectStorage());
    assertEquals(pages.elementAt(0), name.get("PageKey"));
    assertEquals(new Vector(Collections.singletonList(new Integer(7))), name.get("WidgetKeys"));
    Hashtable agree = (Hashtable)fc.getFieldInfo().get("AGREE");
    assertEquals(2, ((Vector)agree.get("ApKeys")).size());
  }

  @Test
  public void fieldTreeInheritanceAndTooltipAttributes() throws Exception
  {
    // a parent "T" with kids "T.a" (widget merged) and a radio "R" with two widgets
    Hashtable storage = new Hashtable();
    Vector numbers = new Vector();
    // Entry i becomes object i + 1: the catalog is 1, the parent T is 4, its widget a is 5, and R
    // is 6 with widgets 7 and 8.
    String[] objs = {
      "<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R 6 0 R] /DA (/Helv 9 Tf 0 g) >> >>",
      "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
      "<< /Type /Page /Parent 2 0 R /Annots [5 0 R 7 0 R 8 0 R] >>",
      "<< /T (T) /FT /Tx /Kids [5 0 R] /V (\\(x\\) \\101) >>",
      "<< /T (a) /Subtype /Widget /Parent 4 0 R /Rect [0 0 10 10] /P 3 0 R /F 6"
        + " /TU (Row <?rep_field=\"T1_G1\" alias=\"ITEM\"?>) >>",
      "<< /T (R) /FT /Btn /Ff 32768 /V /B /Kids [7 0 R 8 0 R] >>",
      "<< /Subtype /Widget /Parent 6 0 R /Rect [0 20 10 30] /P 3 0 R >>",
      "<< /Subtype /Widget /Parent 6 0 R /Rect [0 40 10 50] /P 3 0 R >>",
    };
    for (int i = 0; i < objs.length; i++)
    {
      Integer key = new Integer(i + 1);
      numbers.addElement(key);
      storage.put(key, key + " 0 obj\r\n" + objs[i] + "\r\nendobj\r\n");
    }
    // Object 1 is passed as the catalog that the collector starts from.
    FormInfoCollector fc = new FormInfoCollector(numbers, new Vector(), storage, new Integer(1));
    assertEquals(Collections.list(fc.getFieldNames()), java.util.Arrays.asList("T.a", "R"));
    assertEquals(100, fc.getFieldType("T.a"));
    // T.a takes /FT and /V from its parent, and the escapes decode to (x) and octal 101, which is
    // A.
    assertEquals("(x) A", fc.getFieldValue("T.a"));
    Hashtable ta = (Hashtable)fc.getFieldInfo().get("T.a");
    // Font size 9 comes from the AcroForm /DA, because neither T nor a sets its own.
    assertEquals(new Integer(9), ta.get("FontSize"));
    // The tooltip text ahead of the processing instruction becomes the short description, and the
    // instruction's rep_field and alias attributes map T1_G1 and ITEM to the field.
    assertEquals("Row", ta.get("FieldShortDesc"));
    assertEquals("T.a", fc.getRepeatableInfo().getValue("T1_G1"));
    assertEquals("T.a", fc.getAliasInfo().getValue("ITEM"));
    // /F 6 = hidden + print
    assertEquals(Collections.list(fc.getFieldNames(true)), java.util.Arrays.asList("R"));
    assertEquals(102, fc.getFieldType("R"));
    assertEquals("B", fc.getFieldValue("R"));
    // R keeps both of its kid widgets and takes the value B from its /V name.
    assertEquals(2, ((Vector)((Hashtable)fc.getFieldInfo().get("R")).get("WidgetKeys")).size());
  }

  @Test
  public void aFieldThatCannotBeReadLosesNoOtherField()
  {
    // A's alignment is an indirect number
    Hashtable storage = new Hashtable();
    Vector numbers = new Vector();
    String[] objs = {
      "<< /Type /Catalog /Pages 2 0 R /AcroForm << /Fields [4 0 R 5 0 R] >> >>",
      "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 612 792] >>",
      "<< /Type /Page /Parent 2 0 R /Annots [4 0 R 5 0 R] >>",
      "<< /T (A) /FT /Tx /Q 6 0 R /Subtype /Widget /Rect [0 0 10 10] /P 3 0 R >>",
      "<< /T (B) /FT /Tx /Subtype /Widget /Rect [0 20 10 30] /P 3 0 R >>",
      "1",
    };
    for (int i = 0; i < objs.length; i++)
    {
      Integer key = new Integer(i + 1);
      numbers.addElement(key);
      storage.put(key, key + " 0 obj\r\n" + objs[i] + "\r\nendobj\r\n");
    }
    // A's /Q refers to object 6, a bare number, yet collecting still finishes and B is typed.
    FormInfoCollector fc = new FormInfoCollector(numbers, new Vector(), storage, new Integer(1));
    assertEquals(100, fc.getFieldType("B"));
  }

  @Test
  public void xrefAfterGapNamesTheRightObject()
  {
    Hashtable objects = new Hashtable();
    Vector numbers = new Vector();
    Vector gens = new Vector();
    Vector flags = new Vector();
    int[] keys = {1, 2, 5};
    for (int k : keys)
    {
      // Objects 1, 2 and 5 leave a gap at 3 and 4.
      objects.put(new Integer(k), k + " 0 obj\r\nnull\r\nendobj\r\n");
      numbers.addElement(new Integer(k));
      gens.addElement(new Integer(0));
      flags.addElement("n");
    }
    String xref = new Xref().generateXref(objects, numbers, gens, flags);
    String[] lines = xref.split("\r\n");
    // The table opens subsection 0 3 for objects 0 to 2, then puts the header 5 1 at index 5, so
    // the entry after it is object 5 and not 3.
    assertEquals("0 3", lines[1]);
    assertEquals("0000000000 65535 f", lines[2].trim());
    assertEquals("5 1", lines[5]);
  }
}
