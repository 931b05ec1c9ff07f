/*
 * Runs FormProcessor on PDF form templates loaded from /pdf on the test classpath and inspects
 * each result by parsing the output bytes again with PDFParser. run wires up the template,
 * optional data and an in-memory output, asserts that process() succeeded and returns the parser.
 * obj and shownTexts read raw object text and the strings drawn by page content streams. The tests
 * cover XML and XFDF data, the read-only flag, page-number fields, overflow driven by a meta file,
 * repeated rows across pages, option lists with flattening, and field inspection of a template
 * file.
 */
package oracle.apps.xdo.template;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.apps.xdo.template.pdf.FormInfoCollector;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.util.FormUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The form filling jobs through FormProcessor, on the forms of src/test/resources/pdf/mkform.py.
 */
public class FormProcessorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static InputStream res(String name)
  {
    return FormProcessorTest.class.getResourceAsStream("/pdf/" + name);
  }

  /**
   * When xml is null no data is set, so only template-side changes such as option lists or
   * flattening apply.
   */
  static PDFParser run(FormProcessor fp, String template, String xml) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    fp.setTemplate(res(template));
    if (xml != null)
    {
      fp.setData(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }
    fp.setOutput(out);
    assertTrue(fp.process());
    return new PDFParser(new ByteArrayInputStream(out.toByteArray()));
  }

  static String obj(PDFParser p, Integer key)
  {
    return FormUtil.getObjectText(p.getObjectStorage(), key);
  }

  /** the text shown by the page contents, page after page, in drawing order */
  static Vector shownTexts(PDFParser p)
  {
    Vector texts = new Vector();
    Vector pages = FormUtil.getPageKeys(p.getRootKey(), p.getObjectStorage());
    // The pattern captures the literal string shown by a Tj operator, up to the first closing
    // parenthesis.
    Pattern tj = Pattern.compile("\\(([^)]*)\\) Tj");
    for (int i = 0; i < pages.size(); i++)
    {
      String contents = FormUtil.getValue(obj(p, (Integer)pages.elementAt(i)), "/Contents");
      // /Contents is either an array of references or a single reference. The single case is
      // wrapped in a one-element Vector so that both go through the same loop.
      Vector streams = contents.trim().startsWith("[") ? FormUtil.getArrayElements(contents)
                                                       : new Vector(Collections.singletonList(contents));
      for (int s = 0; s < streams.size(); s++)
      {
        // Each entry is an indirect reference; its key gives the content stream object whose text
        // is searched.
        Matcher m = tj.matcher(obj(p, FormUtil.getRefKey((String)streams.elementAt(s))));
        while (m.find())
        {
          texts.addElement(m.group(1));
        }
      }
    }
    return texts;
  }

  @Test
  public void fillsXmlAndXfdfData() throws Exception
  {
    PDFParser out = run(new FormProcessor(), "form.pdf",
      "<?xml version=\"1.0\"?><DATA><NAME>Jane &amp; Co</NAME><AGREE>Yes</AGREE><COLOR>Green</COLOR></DATA>");
    FormInfoCollector fc = out.getFormCollector();
    assertEquals("Jane & Co", fc.getFieldValue("NAME"));
    assertEquals("Yes", fc.getFieldValue("AGREE"));
    assertEquals("Green", fc.getFieldValue("COLOR"));
    // /Ff 1 is the PDF read-only field flag. By default the filled field gets it, and the second
    // run shows it disappearing when all-field-readonly is false.
    assertEquals("1", FormUtil.getValue(obj(out, new Integer(7)), "/Ff").trim());
    assertTrue(FormUtil.getValue(obj(out, out.getInfoKey()), "/Producer").indexOf("5.5.0") != -1);

    FormProcessor fp = new FormProcessor();
    Properties config = new Properties();
    config.put("all-field-readonly", "false");
    fp.setConfig(config);
    // XFDF data addresses fields by name and goes through the same process call.
    out = run(fp, "form.pdf", "<xfdf><fields><field name=\"NAME\"><value>Ann</value></field></fields></xfdf>");
    assertEquals("Ann", out.getFormCollector().getFieldValue("NAME"));
    // With all-field-readonly false, the /Ff entry is absent altogether rather than set to 0.
    assertNull(FormUtil.getValue(obj(out, new Integer(7)), "/Ff"));
  }

  @Test
  public void missingDataIsReportedAsFailure() throws Exception
  {
    FormProcessor fp = new FormProcessor();
    fp.setTemplate(res("form.pdf"));
    // The data path points to a file that does not exist. process must report this by returning
    // false, not by throwing.
    fp.setData(new File(tmp.getRoot(), "missing.xml").getPath());
    fp.setOutput(new File(tmp.getRoot(), "out.pdf").getPath());
    assertFalse(fp.process());
  }

  @Test
  public void pageNumberFieldIsDrawn() throws Exception
  {
    PDFParser out = run(new FormProcessor(), "form.pdf",
                        "<xfdf><fields><field name=\"@pagenum@\"><value>5</value></field></fields></xfdf>");
    // The page lists three annotations, while fieldInspection finds four fields including
    // @pagenum@. The value 5 must show up as drawn page text.
    assertEquals("[7 0 R 8 0 R 9 0 R]", FormUtil.getValue(obj(out, new Integer(3)), "/Annots"));
    assertTrue(shownTexts(out).contains("5"));
  }

  @Test
  public void overflowFollowsTheMetaFile() throws Exception
  {
    StringBuffer xml = new StringBuffer("<?xml version=\"1.0\"?><DATA><DESC>");
    // This builds word1 to word139, more text than DESC holds, so the overflow set in meta.xml
    // takes the rest.
    for (int i = 1; i < 140; i++)
    {
      xml.append("word").append(i).append(' ');
    }
    xml.append("</DESC>");
    // The loop makes 7 rows by 2 columns of elements named T.r.c, each holding a value such as
    // r3c1.
    for (int r = 0; r < 7; r++)
    {
      for (int c = 0; c < 2; c++)
      {
        xml.append("<T.").append(r).append('.').append(c).append(">r").append(r).append('c').append(c)
           .append("</T.").append(r).append('.').append(c).append('>');
      }
    }
    FormProcessor fp = new FormProcessor();
    fp.setMetaInfo(res("meta.xml"));
    PDFParser out = run(fp, "overflow.pdf", xml.append("</DATA>").toString());
    assertEquals(3, FormUtil.getPageKeys(out.getRootKey(), out.getObjectStorage()).size());
    FormInfoCollector fc = out.getFormCollector();
    // Copies of a field on later pages carry the suffix _xdo_dup_N. Row 6 column 0 must land in
    // T.0.0 of copy 1, and row 3 column 1 in T.0.1 of copy 0.
    assertEquals("r6c0", fc.getFieldValue("T.0.0_xdo_dup_1"));
    assertEquals("r3c1", fc.getFieldValue("T.0.1_xdo_dup_0"));
    assertTrue(((String)fc.getFieldValue("DESC2_xdo_dup_1")).indexOf("word138 word139") != -1);
    // the lines of a multi-line value are parted by carriage returns
    String desc2 = (String)fc.getFieldValue("DESC2");
    // The value must hold a raw CR and no backslash, so the line break is not left in the value as
    // a string escape.
    assertTrue(desc2, desc2.indexOf('\r') != -1 && desc2.indexOf('\\') == -1);
  }

  @Test
  public void overflowGoesOnPastAFieldWithoutData() throws Exception
  {
    StringBuffer xml = new StringBuffer("<?xml version=\"1.0\"?><DATA><DESC>");
    for (int i = 1; i < 40; i++)
    {
      xml.append("word").append(i).append(' ');
    }
    // The inline meta chains T.2.0 to T.2.1 and DESC to DESC2, and the data gives T.2.0 nothing.
    String meta = "<?xml version=\"1.0\"?><oxfdf><field name=\"T.2.0\"><fill overflow-field=\"T.2.1\"/>"
                  + "</field><field name=\"DESC\"><fill overflow-field=\"DESC2\"/></field></oxfdf>";
    FormProcessor fp = new FormProcessor();
    fp.setMetaInfo(new ByteArrayInputStream(meta.getBytes("UTF-8")));
    PDFParser out = run(fp, "overflow.pdf", xml.append("</DESC></DATA>").toString());
    // T.2.0 has no data; DESC still overflows into DESC2
    assertTrue(String.valueOf(out.getFormCollector().getFieldValue("DESC2")).indexOf("word39") != -1);
  }

  @Test
  public void repeatedRowsFlowOverPagesWithTheTotalLast() throws Exception
  {
    StringBuffer xml = new StringBuffer("<?xml version=\"1.0\"?><DATA><TITLE>Orders</TITLE>");
    // Rows 1 to 80 with QTY equal to i sum to 80 × 81 / 2 = 3240, the TOTAL added below.
    for (int i = 1; i <= 80; i++)
    {
      xml.append("<ROW><ITEM>item ").append(i).append("</ITEM><QTY>").append(i).append("</QTY></ROW>");
    }
    PDFParser out = run(new FormProcessor(), "repeat.pdf", xml.append("<TOTAL>3240</TOTAL></DATA>").toString());
    assertEquals(3, FormUtil.getPageKeys(out.getRootKey(), out.getObjectStorage()).size());
    // No form fields remain: the repeated rows end up as drawn page text.
    assertFalse(out.getFormCollector().getFieldNames().hasMoreElements());
    Vector texts = shownTexts(out);
    // next advances only when "item next" is found, so reaching 81 proves that items 1 to 80 were
    // all drawn in order across the pages.
    int next = 1;
    for (int i = 0; i < texts.size(); i++)
    {
      if (texts.elementAt(i).equals("item " + next))
      {
        next++;
      }
    }
    assertEquals(81, next);
    assertEquals("3240", texts.lastElement());
  }

  @Test
  public void optionListThenFlatOutput() throws Exception
  {
    FormProcessor fp = new FormProcessor();
    fp.setTemplate(res("form.pdf"));
    // The arguments are display labels, then export values, then the selected export value M,
    // whose label is Magenta.
    fp.setLOV("COLOR", new Vector(java.util.Arrays.asList("Cyan", "Magenta")),
              new Vector(java.util.Arrays.asList("C", "M")), "M");
    fp.makeOutputFlat(true);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    fp.setOutput(bytes);
    assertTrue(fp.process());
    PDFParser out = new PDFParser(new ByteArrayInputStream(bytes.toByteArray()));
    // Flattening removes /AcroForm from the document catalog.
    assertNull(FormUtil.getValue(obj(out, out.getRootKey()), "/AcroForm"));
    // Object 9 keeps /Opt as pairs of export value and label.
    assertEquals("[[(C) (Cyan)] [(M) (Magenta)]]", FormUtil.getValue(obj(out, new Integer(9)), "/Opt"));
    // the combo's appearance, now drawn by the page
    String xobjects = FormUtil.getValue(obj(out, new Integer(3)), "/Resources");
    // The flattened appearance is registered in page 3's resources as the XObject xdoFlat2, and
    // its stream must draw the selected label.
    String flat = FormUtil.getValue(FormUtil.getValue(xobjects, "/XObject"), "/xdoFlat2");
    assertTrue(obj(out, FormUtil.getRefKey(flat)).indexOf("(Magenta) Tj") != -1);
  }

  @Test
  public void fieldInspection() throws Exception
  {
    // The resource is copied to a real file because this test uses the path form of setTemplate.
    File template = tmp.newFile("form.pdf");
    java.nio.file.Files.copy(res("form.pdf"), template.toPath(),
                             java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    FormProcessor fp = new FormProcessor();
    fp.setTemplate(template.getPath());
    // The names must come back in template order, including the special @pagenum@ field.
    assertEquals(java.util.Arrays.asList("NAME", "AGREE", "COLOR", "@pagenum@"),
                 Collections.list(fp.getFieldNames(false)));
    assertEquals(FormProcessor.FIELDTYPE_COMBOBOX, fp.getFieldType("COLOR"));
    // An unchecked check box reads Off.
    assertEquals("Off", fp.getFieldValue("AGREE"));
    assertEquals(1, fp.getPageNumber());
  }
}
