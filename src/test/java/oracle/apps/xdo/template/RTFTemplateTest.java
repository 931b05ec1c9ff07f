package oracle.apps.xdo.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Hand-written RTF templates made into a stylesheet by RTFProcessor and run on data by
 * FOProcessor, as a user does; the checks read the text lines of the uncompressed PDF.
 */
public class RTFTemplateTest
{
  private static final String HEAD = "{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}}\n";
  private static final String DATA = "<DATA><LINE><ITEM>Widget</ITEM><QTY>3</QTY><PRICE>0.50</PRICE>"
    + "</LINE><LINE><ITEM>Gadget</ITEM><QTY>10</QTY><PRICE>0.20</PRICE></LINE></DATA>";
  // one text drawing of the PDF: its vertical position and its text
  private static final Pattern TEXT =
    Pattern.compile("1 0 0 1 [\\d.]+ ([\\d.]+) Tm\\s*(?:/F\\d+ [\\d.]+ Tf\\s*)?\\((.*?)\\)Tj");

  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  private static byte[] xsl(String rtf) throws Exception
  {
    RTFProcessor p = new RTFProcessor(new ByteArrayInputStream(rtf.getBytes(StandardCharsets.ISO_8859_1)));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.process();
    return out.toByteArray();
  }

  private static String pdf(String rtf) throws Exception
  {
    FOProcessor p = new FOProcessor();
    p.setData(new ByteArrayInputStream(DATA.getBytes(StandardCharsets.UTF_8)));
    p.setTemplate(new ByteArrayInputStream(xsl(rtf)));
    Properties config = new Properties();
    config.setProperty("pdf-compression", "false");
    p.setConfig(config);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.generate();
    return out.toString("ISO-8859-1");
  }

  private static List<String> texts(String pdf)
  {
    List<String> texts = new ArrayList<>();
    for (Matcher m = TEXT.matcher(pdf); m.find(); )
      texts.add(m.group(2));
    return texts;
  }

  private static float y(String pdf, String text)
  {
    for (Matcher m = TEXT.matcher(pdf); m.find(); )
      if (m.group(2).equals(text))
        return Float.parseFloat(m.group(1));
    throw new AssertionError(text + " not in the PDF");
  }

  /**
   * A paragraph end (or line break) after text that follows an instruction ends the line; a
   * paragraph holding only an instruction adds no line.
   */
  @Test
  public void textAfterAnInstructionEndsItsParagraph() throws Exception
  {
    String pdf = pdf(HEAD
      + "\\pard Title\\par\n"
      + "\\pard <?for-each:LINE?>Line <?ITEM?>\\par\n"
      + "\\pard Qty <?QTY?>\\par\n"
      + "\\pard <?end for-each?>\\par\n"
      + "\\pard <?if:1=1?>\\par\n"
      + "\\pard Inside\\par\n"
      + "\\pard <?end if?>After\\par\n"
      + "\\pard Next\\par\n"
      + "\\pard <?if:1=1?>Before\\line Broken<?end if?>Tail\\par}");
    List<String> texts = texts(pdf);
    assertEquals(Arrays.asList("Title", "Line Widget", "Qty 3", "Line Gadget", "Qty 10", "Inside",
                               "After", "Next", "Before", "Broken", "Tail"), texts);
    // evenly spaced: no empty line where a paragraph holds only an instruction
    float step = y(pdf, "Title") - y(pdf, "Line Widget");
    assertEquals(10 * step, y(pdf, "Title") - y(pdf, "Tail"), 0.1f);
  }

  /** In a cell, only what lies between if and end if goes into the test, runs split at them. */
  @Test
  public void cellIfAcrossRunsKeepsTheTextAroundIt() throws Exception
  {
    List<String> texts = texts(pdf(HEAD
      + "\\trowd\\cellx3000\\cellx6000\\pard\\intbl <?for-each:LINE?><?ITEM?>\\cell "
      + "{<?PRICE?> <?if:QTY>5?>}{\\b bulk}{\\i  big<?end if?> each}<?end for-each?>\\cell\\row\n"
      + "\\pard End\\par}"));
    assertEquals(Arrays.asList("Widget", "0.50 ", " each", "Gadget", "0.20 ", "bulk", " big",
                               " each", "End"), texts);
  }

  /** FOProcessor's command runs a template that imports a sub-template from a file. */
  @Test
  public void commandRunsATemplateImportingASubTemplate() throws Exception
  {
    File sub = mTmp.newFile("sub.rtf");
    Files.write(sub.toPath(), (HEAD + "\\pard <?template:LINES?>\\par\n"
                               + "\\pard <?for-each:LINE?>Sub line <?ITEM?><?end for-each?>\\par\n"
                               + "\\pard <?end template?>\\par}").getBytes(StandardCharsets.ISO_8859_1));
    File main = mTmp.newFile("main.xsl");
    Files.write(main.toPath(), xsl(HEAD + "\\pard <?import:file://" + sub.getAbsolutePath()
                                   + "?>Main head\\par\n\\pard <?call-template:LINES?>\\par}"));
    File data = mTmp.newFile("data.xml");
    Files.write(data.toPath(), DATA.getBytes(StandardCharsets.UTF_8));
    File out = new File(mTmp.getRoot(), "out.pdf");
    // a new JVM, where no other code has installed the URL protocols
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                   "-cp", System.getProperty("java.class.path"),
                                   FOProcessor.class.getName(), "-property", "pdf-compression", "false",
                                   data.getPath(), main.getPath(), out.getPath())
      .redirectErrorStream(true).redirectOutput(new File(mTmp.getRoot(), "log")).start();
    assertEquals(0, p.waitFor());
    assertEquals(Arrays.asList("Main head", "Sub line Widget", "Sub line Gadget"),
                 texts(new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1)));
  }

  /** A chart makes a blank box of its size; the rest of the document is made as before. */
  @Test
  public void chartLeavesABoxAndTheTableIsMade() throws Exception
  {
    String png = "89504e470d0a1a0a0000000d4948445200000001000000010802000000907753de0000000c4944"
      + "4154789c63f8cfc0000003010100c9fe92ef0000000049454e44ae426082";
    String pdf = pdf(HEAD
      + "\\pard Sales\\par\n"
      + "\\pard {\\pict{\\*\\picprop{\\sp{\\sn wzDescription}{\\sv chart:<Graph><LocalGridData>"
      + "<xsl:for-each select=\".//LINE\"><Cell><xsl:value-of select=\"QTY\"/></Cell></xsl:for-each>"
      + "</LocalGridData></Graph>}}}\\pngblip\\picw20\\pich20\\picwgoal4000\\pichgoal3000 " + png + "}\\par\n"
      + "\\trowd\\cellx3000\\cellx6000\\pard\\intbl <?for-each:LINE?><?ITEM?>\\cell <?QTY?>"
      + "<?end for-each?>\\cell\\row\n"
      + "\\pard End\\par}");
    assertEquals(Arrays.asList("Sales", "Widget", "3", "Gadget", "10", "End"), texts(pdf));
    // the 150 pixels high box stands between the heading and the table
    assertTrue(pdf, y(pdf, "Sales") - y(pdf, "Widget") > 100);
  }

  /** All page totals in a variable go ahead of it, in their order. */
  @Test
  public void pageTotalsInAVariableGoAheadOfIt() throws Exception
  {
    String xsl = new String(xsl(HEAD + "\\pard <?variable@inlines:T?><?add-page-total:PT;PRICE?>"
      + "<?add-page-total:PQ;QTY?>x<?end variable?>\\par}"), StandardCharsets.UTF_8);
    assertTrue(xsl, xsl.contains("<xdofo:add-page-total name=\"PT\" value=\"{PRICE}\"/>"
      + "<xdofo:add-page-total name=\"PQ\" value=\"{QTY}\"/><xsl:variable name=\"T\">"));
  }
}
