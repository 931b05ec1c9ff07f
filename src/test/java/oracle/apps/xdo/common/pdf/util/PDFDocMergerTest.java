/*
 * Merges copies of the form.pdf and choice.pdf test resources, then reads the result back with
 * PDFParser to check pages, AcroForm fields, page-number and watermark content, encryption entries
 * and the temporary object store. The helpers work as a chain: merge runs the merger into a byte
 * buffer and reparses it, obj pulls one object's text through FormUtil, and allText joins every
 * object so content can be searched. Each test builds its own merger; configuration calls are made
 * before process.
 */
package oracle.apps.xdo.common.pdf.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.xdo.template.PropertyManager;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.util.FormUtil;

import org.junit.Test;

/**
 * Merging PDFs with PDFDocMerger: pages and fields, page numbers, watermarks, security; and the
 * runtime properties of PropertyManager.
 */
public class PDFDocMergerTest
{
  /**
   * Opens a fresh stream on each call, so every entry of an input array is read from its own
   * start.
   */
  static InputStream form()
  {
    return PDFDocMergerTest.class.getResourceAsStream("/pdf/form.pdf");
  }

  /**
   * out must be the stream the merger was built with, because process writes the whole merged file
   * there before it is reparsed.
   */
  static PDFParser merge(PDFDocMerger merger, ByteArrayOutputStream out) throws Exception
  {
    merger.process();
    return new PDFParser(new ByteArrayInputStream(out.toByteArray()));
  }

  static String obj(PDFParser p, Integer key)
  {
    return FormUtil.getObjectText(p.getObjectStorage(), key);
  }

  /**
   * Appends every object's text in object-number order, so tests can search content streams
   * without knowing which object holds them.
   */
  static String allText(PDFParser p)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < p.getObjectNumbers().size(); i++)
    {
      sb.append(obj(p, (Integer)p.getObjectNumbers().elementAt(i)));
    }
    return sb.toString();
  }

  @Test
  public void mergesPagesAndJoinsFields() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Three copies of the same form give 3 pages. Its 4 fields stay 4 entries, and the NAME field
    // gains one widget per copy.
    PDFParser p = merge(new PDFDocMerger(new InputStream[]{form(), form(), form()}, out), out);
    Vector pages = FormUtil.getPageKeys(p.getRootKey(), p.getObjectStorage());
    assertEquals(3, pages.size());
    Hashtable fields = p.getFormCollector().getFieldInfo();
    assertEquals(4, fields.size());
    Vector widgets = (Vector)((Hashtable)fields.get("NAME")).get("WidgetKeys");
    assertEquals(3, widgets.size());
    // Widget i must sit on page i, so the widgets keep the order of the input documents.
    for (int i = 0; i < 3; i++)
    {
      assertEquals(pages.elementAt(i), FormUtil.getPageKey((Integer)widgets.elementAt(i), p.getObjectStorage()));
    }
  }

  /** the /Fields array of the merged document's AcroForm */
  static String fields(PDFParser p)
  {
    String acroForm = FormUtil.getValue(obj(p, p.getRootKey()), "/AcroForm");
    return FormUtil.getValue(obj(p, FormUtil.getRefKey(acroForm)), "/Fields");
  }

  @Test
  public void differentFormsListEveryFieldOnce() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFParser p = merge(new PDFDocMerger(new InputStream[]{form(),
      PDFDocMergerTest.class.getResourceAsStream("/pdf/choice.pdf")}, out), out);
    // the references of the second form stand apart from those of the first
    assertFalse(fields(p), fields(p).matches("(?s).*R\\d.*"));
    // form.pdf's 4 fields plus choice.pdf's 2 (the count shown by the next test) make 6, both in
    // /Fields and in the collector.
    assertEquals(6, FormUtil.getArrayElements(fields(p)).size());
    assertEquals(6, p.getFormCollector().getFieldInfo().size());
    // Off is the PDF state of a button field with nothing selected.
    assertEquals("Off", p.getFormCollector().getFieldValue("PICK"));
  }

  @Test
  public void sameFormWithARadioGroupTwiceListsEachFieldOnce() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFParser p = merge(new PDFDocMerger(new InputStream[]{
      PDFDocMergerTest.class.getResourceAsStream("/pdf/choice.pdf"),
      PDFDocMergerTest.class.getResourceAsStream("/pdf/choice.pdf")}, out), out);
    // Two copies of choice.pdf still list only its 2 top-level fields, while PICK's widget list
    // doubles to 4, two per copy.
    Vector listed = FormUtil.getArrayElements(fields(p));
    assertEquals(2, listed.size());
    Hashtable pick = (Hashtable)p.getFormCollector().getFieldInfo().get("PICK");
    Vector widgets = (Vector)pick.get("WidgetKeys");
    assertEquals(4, widgets.size());
    for (int i = 0; i < widgets.size(); i++)
    {
      // Every widget's /Parent must point to PICK's single field object, and that reference must
      // appear in /Fields, so no widget hangs under an unlisted field.
      String parent = FormUtil.getValue(obj(p, (Integer)widgets.elementAt(i)), "/Parent").trim();
      assertEquals(pick.get("FieldKey"), FormUtil.getRefKey(parent));
      assertTrue(listed.contains(parent));
    }
  }

  @Test
  public void mergesFilesThroughATemporaryObjectStore() throws Exception
  {
    java.io.File dir = java.nio.file.Files.createTempDirectory("merge").toFile();
    java.io.File in = new java.io.File(dir, "in.pdf");
    java.nio.file.Files.copy(form(), in.toPath());
    java.io.File tmpDir = new java.io.File(dir, "tmp");
    java.io.File outFile = new java.io.File(dir, "out.pdf");
    PDFDocMerger merger = new PDFDocMerger(new java.io.File[]{in, in, in}, outFile);
    // Points the merger's temporary object store at tmpDir. The directory is created before
    // process runs, and its empty listing afterwards shows the store's files were removed.
    merger.setConfig("system-temp-dir", tmpDir.getPath());
    tmpDir.mkdir();
    merger.process();
    PDFParser p = new PDFParser(outFile.getPath());
    assertEquals(3, FormUtil.getPageKeys(p.getRootKey(), p.getObjectStorage()).size());
    assertEquals(0, tmpDir.list().length);
  }

  @Test
  public void commandMergesTwoFilesWithoutATemporaryDirectory() throws Exception
  {
    java.io.File dir = java.nio.file.Files.createTempDirectory("merge").toFile();
    java.io.File in = new java.io.File(dir, "in.pdf");
    java.nio.file.Files.copy(form(), in.toPath());
    java.io.File outFile = new java.io.File(dir, "out.pdf");
    // main takes the input paths followed by the output path as the last argument; two inputs give
    // two pages.
    PDFDocMerger.main(new String[]{in.getPath(), in.getPath(), outFile.getPath()});
    PDFParser p = new PDFParser(outFile.getPath());
    assertEquals(2, FormUtil.getPageKeys(p.getRootKey(), p.getObjectStorage()).size());
  }

  @Test
  public void formAddedToACompactCatalogKeepsItsPages() throws Exception
  {
    // a first document without a form, whose catalog ends right after a reference
    PDFParser plain = new PDFParser(form());
    // Object 1 is overwritten with a catalog that has no /AcroForm and ends right after the 2 0 R
    // reference. Adding the second document's form must not swallow that /Pages entry.
    plain.getObjectStorage().put(new Integer(1), "1 0 obj\r\n<</Type/Catalog/Pages 2 0 R>>\r\nendobj\r\n");
    ByteArrayOutputStream first = new ByteArrayOutputStream();
    // PDFWriter serializes the edited object store into the bytes of the first input.
    new PDFWriter(plain).generate(first);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFParser p = merge(new PDFDocMerger(new InputStream[]{
      new ByteArrayInputStream(first.toByteArray()), form()}, out), out);
    String catalog = obj(p, p.getRootKey());
    assertEquals("2 0 R", FormUtil.getValue(catalog, "/Pages").trim());
    assertNotNull(FormUtil.getValue(catalog, "/AcroForm"));
    assertEquals(2, FormUtil.getPageKeys(p.getRootKey(), p.getObjectStorage()).size());
    assertNotNull(p.getFormCollector().getFieldInfo().get("NAME"));
  }

  @Test
  public void pageNumbersAndWatermarks() throws Exception
  {
    // A 4x2 image built in memory is the image watermark; its size reappears as /Width 4 /Height 2
    // in the image object.
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 2,
      java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFDocMerger merger = new PDFDocMerger(new InputStream[]{form(), form()}, out);
    // Numbering starts at 4 and is drawn at (300, 20) on every page, so the two pages show (4) and
    // (5), each after a 300 20 Td move.
    merger.setPageNumberCoordinates(300, 20);
    merger.setPageNumberValue(4);
    // DRAFT is placed at (100, 400) and turned by 30; the test checks only its (DRAFT) Tj show
    // operator.
    merger.setTextWatermark("DRAFT", 100, 400);
    merger.setTextWatermarkAngle(30);
    merger.setImageWatermark(new ByteArrayInputStream(png.toByteArray()), new float[]{10, 10});
    PDFParser p = merge(merger, out);
    String text = allText(p);
    assertTrue(text.indexOf("300 20 Td (4) Tj") != -1);
    assertTrue(text.indexOf("300 20 Td (5) Tj") != -1);
    assertTrue(text.indexOf("(DRAFT) Tj") != -1);
    assertTrue(text.indexOf("/Subtype /Image /Width 4 /Height 2") != -1);
  }

  @Test
  public void encryptsFromTheSecuritySettings() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PDFDocMerger merger = new PDFDocMerger(new InputStream[]{form(), form()}, out);
    // pdf-security turns encryption on and pdf-open-password sets the open password. The trailer
    // must then carry /Encrypt and a file /ID, and the encryption dictionary uses the standard
    // handler at revision 2 with a 40-bit key.
    merger.setConfig("pdf-security", "true");
    merger.setConfig("pdf-open-password", "abc");
    merge(merger, out);
    // ISO-8859-1 maps each byte to one char, so binary streams survive the conversion and string
    // indexes match byte offsets.
    String pdf = new String(out.toByteArray(), "iso-8859-1");
    String trailer = pdf.substring(pdf.lastIndexOf("trailer"));
    assertTrue(trailer.indexOf("/Encrypt ") != -1);
    assertTrue(trailer.indexOf("/ID [<") != -1);
    assertTrue(pdf.indexOf("/Filter /Standard /V 1 /R 2 /Length 40") != -1);
    // A string that appears in plain form in the unencrypted merge must be absent once strings are
    // encrypted.
    assertEquals(-1, pdf.indexOf("(Customer name)"));
  }

  @Test
  public void runtimePropertiesFallBack()
  {
    PropertyManager pm = new PropertyManager();
    pm.setLocale("fr-FR");
    java.util.Properties props = pm.getRuntimeProperties();
    // With no temp dir set, system-temp-dir falls back to java.io.tmpdir. The locale is passed as
    // the _XDOLOCALE stylesheet parameter, quoted as an XPath string literal.
    assertEquals(System.getProperty("java.io.tmpdir"), props.getProperty("system-temp-dir"));
    assertEquals("'fr-FR'", props.getProperty("xslt._XDOLOCALE"));
  }
}
