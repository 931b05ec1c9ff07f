/*
 * Merges XML or XFDF data into the sample forms and checks the result object by object. Each test
 * parses a form through PDFParserTest.parse, turns data text into a field table with data(), and
 * runs a MergerEngine built with a FontController. It usually writes and reparses the file before
 * reading objects back with obj and appearance. The assertions depend on the fixed object
 * numbering of form.pdf and choice.pdf (NAME is object 7, for example), and the two font tests are
 * skipped when the DejaVu font file cannot be read.
 */
package oracle.apps.xdo.template.pdf;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.template.pdf.convert.PDFConverter;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.util.ContentsUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.xml.FPXMLParser;

import org.junit.Test;

/**
 * Filling fields, page numbers, watermarks, flattening and encryption on the test form.
 */
public class MergerEngineTest
{
  /**
   * Returns the parser's simple merging data: a table from field name to a per-field Hashtable
   * whose FieldValue entry holds the value.
   */
  private static Hashtable data(String xml) throws Exception
  {
    FPXMLParser parser = new FPXMLParser();
    parser.parseXML(new StringReader(xml));
    return parser.getSimpleMergingData();
  }

  private static String obj(PDFParser p, Integer key)
  {
    return FormUtil.getObjectText(p.getObjectStorage(), key);
  }

  /** the content of the first normal appearance stream of a widget */
  private static String appearance(PDFParser p, int widget)
  {
    // Follows the widget's /AP dictionary to its /N entry, taken as an indirect reference, and
    // returns the text of the object it names.
    String ap = FormUtil.getValue(obj(p, new Integer(widget)), "/AP");
    return obj(p, FormUtil.getRefKey(FormUtil.getValue(ap, "/N")));
  }

  @Test
  public void xmlAndXfdfData() throws Exception
  {
    // Only leaf elements become fields: NAME gets its entities decoded, the empty ITEM becomes an
    // empty string, and the ROW container gets no entry.
    Hashtable d = data("<?xml version=\"1.0\"?><DATA><NAME>Jane &amp; Co &lt;1&gt;</NAME>"
                       + "<AGREE>Yes</AGREE><ROW><ITEM/></ROW></DATA>");
    assertEquals("Jane & Co <1>", ((Hashtable)d.get("NAME")).get("FieldValue"));
    assertEquals("", ((Hashtable)d.get("ITEM")).get("FieldValue"));
    assertNull(d.get("ROW"));
    // In XFDF a line feed inside a value comes back as the two characters backslash and r, the PDF
    // string escape for a carriage return, and only the named field is present.
    d = data("<xfdf><fields><field name=\"NAME\"><value>Ann\nLee</value></field></fields></xfdf>");
    assertEquals("Ann\\rLee", ((Hashtable)d.get("NAME")).get("FieldValue"));
    assertEquals(1, d.size());
  }

  @Test
  public void fillTextCheckBoxAndComboReadOnly() throws Exception
  {
    PDFParser p = PDFParserTest.parse("form.pdf");
    new MergerEngine(p, new FontController()).modify(
      data("<?xml version=\"1.0\"?><DATA><NAME>Jane &amp; Co</NAME><AGREE>Yes</AGREE>"
           + "<COLOR>Green</COLOR></DATA>"));
    PDFParser out = new PDFParser(new ByteArrayInputStream(PDFParserTest.write(p)));
    FormInfoCollector fc = out.getFormCollector();
    assertEquals("Jane & Co", fc.getFieldValue("NAME"));
    assertEquals("Yes", fc.getFieldValue("AGREE"));
    assertEquals("Green", fc.getFieldValue("COLOR"));
    // The appearance streams are rebuilt with the new text, so the reparsed widgets 7 and 9 draw
    // the merged values.
    assertTrue(appearance(out, 7).indexOf("(Jane & Co) Tj") != -1);
    assertTrue(appearance(out, 9).indexOf("(Green) Tj") != -1);
    assertEquals("/Yes", FormUtil.getValue(obj(out, new Integer(8)), "/AS").trim());
    // By default the engine makes filled fields read-only, and this shows in the /Ff flags of
    // objects 9 and 10.
    assertEquals("131073", FormUtil.getValue(obj(out, new Integer(9)), "/Ff").trim());
    assertEquals("1", FormUtil.getValue(obj(out, new Integer(10)), "/Ff").trim());

    // A fresh parse is used so that nothing from the first merge carries over into the second run.
    p = PDFParserTest.parse("form.pdf");
    MergerEngine engine = new MergerEngine(p, new FontController());
    engine.setReadOnly(false);
    // With read-only off, NAME keeps no /Ff entry, and the value Off sets the check box's
    // appearance state to /Off.
    engine.modify(data("<?xml version=\"1.0\"?><DATA><AGREE>Off</AGREE></DATA>"));
    assertNull(FormUtil.getValue(obj(p, new Integer(7)), "/Ff"));
    assertEquals("/Off", FormUtil.getValue(obj(p, new Integer(8)), "/AS").trim());
  }

  @Test
  public void radioAndListBox() throws Exception
  {
    PDFParser p = PDFParserTest.parse("choice.pdf");
    // choice.pdf holds the group PICK and the list box SIZE, reported as types 102 and 104.
    assertEquals(102, p.getFormCollector().getFieldType("PICK"));
    assertEquals(104, p.getFormCollector().getFieldType("SIZE"));
    new MergerEngine(p, new FontController()).modify(
      data("<?xml version=\"1.0\"?><DATA><PICK>B</PICK><SIZE>M</SIZE></DATA>"));
    // Choosing B sets /V on object 8 and switches each widget's /AS: widget 10 turns /Off and
    // widget 11 takes /B.
    assertEquals("/B", FormUtil.getValue(obj(p, new Integer(8)), "/V").trim());
    assertEquals("/Off", FormUtil.getValue(obj(p, new Integer(10)), "/AS").trim());
    assertEquals("/B", FormUtil.getValue(obj(p, new Integer(11)), "/AS").trim());
    // The list box stores its value as the string (M), not as a name.
    assertEquals("(M)", FormUtil.getValue(obj(p, new Integer(7)), "/V").trim());
    // the three options are listed, the second one highlighted
    String list = appearance(p, 7);
    assertTrue(list.indexOf("(S) Tj") < list.indexOf("(M) Tj") && list.indexOf("(M) Tj") < list.indexOf("(L) Tj"));
    // Splitting on " re f" and subtracting one counts the filled rectangles, so exactly one means
    // a single highlighted row.
    assertEquals(1, list.split(" re f").length - 1);

    // fewer export values than texts: a text past them is its own export value
    MergerEngine engine = new MergerEngine(p, new FontController());
    Vector display = new Vector(java.util.Arrays.asList("S", "M", "L", "XL"));
    Vector submit = new Vector(java.util.Arrays.asList("S", "M", "L"));
    // setLOV stores the lists, and changeAP then redraws the appearance with XL selected.
    engine.setLOV("SIZE", display, submit);
    engine.changeAP("SIZE", 104, display, submit, new Vector(java.util.Arrays.asList("XL")));
    list = appearance(p, 7);
    assertTrue(list.indexOf("(XL) Tj") != -1);
    assertEquals(1, list.split(" re f").length - 1);
  }

  @Test
  public void optionListAndMultiLineWrap() throws Exception
  {
    PDFParser p = PDFParserTest.parse("form.pdf");
    MergerEngine engine = new MergerEngine(p, new FontController());
    Vector display = new Vector(java.util.Arrays.asList("Cyan", "Magenta"));
    Vector submit = new Vector(java.util.Arrays.asList("C", "M"));
    engine.setLOV("COLOR", display, submit);
    // The value 106 is passed as COLOR's type, matching fieldModel, and /Opt is rewritten as pairs
    // of export value and display text.
    engine.changeAP("COLOR", 106, display, submit, new Vector(java.util.Arrays.asList("M")));
    assertEquals("[[(C) (Cyan)] [(M) (Magenta)]]", FormUtil.getValue(obj(p, new Integer(9)), "/Opt"));
    // The appearance shows the display text Magenta for the selected export value M.
    assertTrue(appearance(p, 9).indexOf("(Magenta) Tj") != -1);

    // NAME is 280 points wide: a long value wraps into lines that fit it
    Hashtable info = (Hashtable)p.getFormCollector().getFieldInfo().get("NAME");
    FontController fc = new FontController();
    // The \\r in this literal is the two characters backslash and r, which the wrapper treats as a
    // forced break, so the last line is exactly the text after it.
    String value = "The quick brown fox jumps over the lazy dog again and again\\rand then stops";
    Vector lines = FormUtil.wrapAndSeparateLinesForOneField(value, info, fc, true);
    assertEquals(3, lines.size());
    assertEquals("and then stops", lines.elementAt(2));
    for (int i = 0; i < lines.size(); i++)
    {
      // Each wrapped line, measured in 12-point Helvetica, stays within 275 points, some room
      // under the 280-point field width.
      assertTrue(fc.getWidth("Helvetica", (String)lines.elementAt(i), 12) <= 275);
    }
    // With the last argument false, the same value gives only two lines, the count the single
    // forced break alone produces.
    assertEquals(2, FormUtil.wrapAndSeparateLinesForOneField(value, info, fc, false).size());
  }

  @Test
  public void pageNumbersWatermarkAndFlatten() throws Exception
  {
    PDFParser p = PDFParserTest.parse("form.pdf");
    // Taking @pagenum@ out of the field table, and its widget off the page, leaves its field
    // description for addPageNumbers, which draws the number into the page content.
    Hashtable pn = (Hashtable)p.getFormCollector().getFieldInfo().remove("@pagenum@");
    FormUtil.removeWidgetFromPage((Integer)pn.get("FieldKey"), p);
    new MergerEngine(p, new FontController()).modify(
      data("<?xml version=\"1.0\"?><DATA><NAME>Ann</NAME><AGREE>1</AGREE></DATA>"));
    pn.put("FieldValue", "7");
    ContentsUtil cu = p.getContentsUtil();
    // Starting from FieldValue 7 on this one-page form, the call returns 8, one more than the
    // single page's number.
    assertEquals(8, cu.addPageNumbers(pn));
    Hashtable wm = new Hashtable();
    wm.put("bg.text.value", "DRAFT");
    // The 45-degree angle appears in the content as the matrix cos 45, sin 45, -sin 45, cos 45,
    // which rounds to 0.707 0.707 -0.707 0.707.
    wm.put("bg.text.angle", "45");
    cu.setWaterMark(wm, new Vector());
    // Flattening runs last, after the page numbers and the watermark, and checkXref then confirms
    // the offsets of the rewritten file.
    new PDFConverter(p).convertToFlat();

    byte[] pdf = PDFParserTest.write(p);
    PDFParserTest.checkXref(pdf);
    PDFParser out = new PDFParser(new ByteArrayInputStream(pdf));
    // A flattened file has no fields left and no /Annots on the page; /Contents may be an array,
    // so every stream is read and joined before searching.
    assertFalse(out.getFormCollector().getFieldNames().hasMoreElements());
    Integer page = (Integer)FormUtil.getPageKeys(out.getRootKey(), out.getObjectStorage()).elementAt(0);
    String pageObj = obj(out, page);
    assertNull(FormUtil.getValue(pageObj, "/Annots"));
    StringBuffer content = new StringBuffer();
    Vector streams = FormUtil.getArrayElements(FormUtil.getValue(pageObj, "/Contents"));
    for (int i = 0; i < streams.size(); i++)
    {
      content.append(obj(out, FormUtil.getRefKey((String)streams.elementAt(i))));
    }
    String c = content.toString();
    assertTrue(c.indexOf("(7) Tj") != -1);
    assertTrue(c.indexOf("(DRAFT) Tj") != -1);
    // the appearances of NAME and AGREE (state /Yes) are drawn; the empty combo has none
    assertEquals(2, c.split(" Do Q").length - 1);
    assertTrue(c.indexOf("0.707 0.707 -0.707 0.707") != -1);
  }

  @Test
  public void trueTypeSubstituteIsEmbedded() throws Exception
  {
    String ttf = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    // Assume skips the test, rather than failing it, when the DejaVu font cannot be read.
    org.junit.Assume.assumeTrue(new java.io.File(ttf).canRead());
    PDFParser p = PDFParserTest.parse("form.pdf");
    FontController fc = new FontController();
    Properties config = new Properties();
    // Mapping Helvetica to the TrueType file lets the merged letters outside WinAnsi be drawn from
    // it, and embedSubsetTTF then writes a subset into the object dictionary.
    config.put("font-substitute.Helvetica", "truetype." + ttf);
    oracle.apps.xdo.template.pdf.util.FPUtil.mapFontFromConfig(config, fc, p);
    new MergerEngine(p, fc).modify(data("<?xml version=\"1.0\"?><DATA><NAME>\u017b\u00f3\u0142\u0107</NAME></DATA>"));
    oracle.apps.xdo.template.pdf.util.FPUtil.embedSubsetTTF(p.getPDFObjectDictionary(), fc);
    PDFParser out = new PDFParser(new ByteArrayInputStream(PDFParserTest.write(p)));
    String ap = appearance(out, 7);
    // " > Tj" shows the text is drawn as a hex string, the form used for glyph codes of a
    // composite font.
    assertTrue(ap.indexOf("> Tj") != -1);
    Integer type0 = FormUtil.getRefKey(FormUtil.getValue(FormUtil.getValue(FormUtil.getValue(ap,
                                      "/Resources"), "/Font"), "/Helv"));
    assertEquals("/Type0", FormUtil.getValue(obj(out, type0), "/Subtype").trim());
    // The test relies on the font file stream being three object numbers after the Type0 font;
    // /Length1 is the entry a TrueType font file stream carries.
    assertTrue(obj(out, new Integer(type0.intValue() + 3)).indexOf("/Length1") != -1);
  }

  @Test
  public void textOutsideWinAnsiTakesTheLocaleFont() throws Exception
  {
    String ttf = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    org.junit.Assume.assumeTrue(new java.io.File(ttf).canRead());
    java.io.File dir = java.nio.file.Files.createTempDirectory("fonts").toFile();
    // The font copied as ALBANWTJ.ttf into a temporary directory named by XDO_FONT_DIR is the one
    // the ja_JP FontController is expected to pick up.
    java.nio.file.Files.copy(new java.io.File(ttf).toPath(), new java.io.File(dir, "ALBANWTJ.ttf").toPath());
    String old = System.getProperty("XDO_FONT_DIR");
    System.setProperty("XDO_FONT_DIR", dir.getPath());
    try
    {
      PDFParser p = PDFParserTest.parse("form.pdf");
      FontController fc = new FontController();
      fc.setLocale("ja_JP");
      new MergerEngine(p, fc).modify(data("<?xml version=\"1.0\"?><DATA><NAME>\u017b\u00f3\u0142\u0107</NAME>"
                                          + "<COLOR>Green</COLOR></DATA>"));
      // NAME is drawn as hex from the locale font, while Green stays a literal string, and a
      // single subset is recorded.
      assertTrue(appearance(p, 7).indexOf("> Tj") != -1);
      assertTrue(appearance(p, 9).indexOf("(Green) Tj") != -1);
      assertEquals(1, fc.getSubsets().size());
    }
    finally
    {
      // The earlier XDO_FONT_DIR is restored, or cleared if there was none, so the system property
      // does not leak into other tests.
      if (old == null)
      {
        System.clearProperty("XDO_FONT_DIR");
      }
      else
      {
        System.setProperty("XDO_FONT_DIR", old);
      }
    }
  }

  @Test
  public void securityEncryptsWithTheOpenPassword() throws Exception
  {
    PDFParser p = PDFParserTest.parse("form.pdf");
    new MergerEngine(p, new FontController()).modify(
      data("<?xml version=\"1.0\"?><DATA><NAME>Secret</NAME></DATA>"));
    Properties props = new Properties();
    props.put("pdf-security", "true");
    props.put("pdf-open-password", "abc");
    props.put("pdf-encryption-level", "1");
    // setSecurity runs before writing, so the written file carries the encryption dictionary and
    // encrypted strings.
    p.getContentsUtil().setSecurity(props);
    PDFParser out = new PDFParser(new ByteArrayInputStream(PDFParserTest.write(p)));

    String trailerId = out.getFileID()[0];
    // The encryption dictionary is taken as the last object in the reparsed file's object list.
    String enc = FormUtil.getObjectBody(obj(out, out.getObjectNumbers().size() == 0 ? null
      : (Integer)out.getObjectNumbers().lastElement()));
    assertEquals("/Standard", FormUtil.getValue(enc, "/Filter").trim());
    int perms = Integer.parseInt(FormUtil.getValue(enc, "/P").trim());
    // The standard handler is rebuilt as revision 3 with a 128-bit key, from the open password
    // abc, the first trailer file ID and the written /P.
    PDFStandardSecurity sec = new PDFStandardSecurity("abc", null,
      FormUtil.decodePDFStringBytes("<" + trailerId + ">"), 3, perms, 128);
    byte[] u = FormUtil.decodePDFStringBytes(FormUtil.getValue(enc, "/U"));
    // Only the first 16 bytes of /U are compared, since revision 3 fixes just those and pads the
    // rest.
    for (int i = 0; i < 16; i++)
    {
      assertEquals(sec.getU()[i], u[i]);
    }
    byte[] v = FormUtil.decodePDFStringBytes(FormUtil.getValue(obj(out, new Integer(7)), "/V"));
    // The RC4 cipher of revision 3 is symmetric, so encrypting NAME's stored /V again with object
    // 7 generation 0 gives back the plain text Secret.
    assertEquals("Secret", new String(sec.encrypt(7, 0, v), "iso-8859-1"));
  }
}
