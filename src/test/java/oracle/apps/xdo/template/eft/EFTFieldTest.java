/*
 * Builds eText field templates directly with EFTSQLFunctionConverter into a fresh stylesheet, runs
 * them with XSLRunner over the small XML document DATA, and checks the strings produced.
 * setUpContext registers the shared state that the converter and the definitions read, stored
 * under numeric keys in ContextCache tied to the stylesheet document. tearDown drops that state,
 * and tests that need debug mode tear it down and build it again with debug on. The tests cover
 * format, padding and length of fields, sequences, concatenations and character replacement.
 */
package oracle.apps.xdo.template.eft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.apps.xdo.template.eft.def.EFTDefinitionFactory;
import oracle.apps.xdo.template.eft.def.EFTSeqDefinition;
import oracle.apps.xdo.template.eft.func.EFTSQLFunctionConverter;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.eft.func.XSLRunner;
import oracle.xml.parser.v2.XMLDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * eText field rows (DATA, LENGTH, FORMAT, PAD) and definitions, translated the way the eText
 * parser sets them up, run on data.
 */
public class EFTFieldTest
{
  private static final String DATA =
    "<ROOT><NUM>A1</NUM><AMT>12.5</AMT><NAME>ABCDEFGH</NAME>"
    + "<LINE><ITEM>a</ITEM><AMT>1</AMT></LINE><LINE><ITEM>b</ITEM><AMT>12</AMT></LINE></ROOT>";

  /**
   * This is the stylesheet under construction, and also the key under which ContextCache holds the
   * shared state, so each test must remove its contexts.
   */
  private XMLDocument mDoc;
  private EFTSQLFunctionConverter mConverter;

  /** The context entries RTF2EFTParser.generateXSL makes before parsing. */
  private void setUpContext(boolean debug)
  {
    mDoc = XSLRunner.newStylesheet();
    // The _RECORDCOUNTER template element is kept and also stored as context 109.
    Element counterInit = XSLFunction.appendTemplate(mDoc, mDoc.getDocumentElement(),
                                                     "_RECORDCOUNTER");
    Element format = XSLFunction.createXSLElement(mDoc, "decimal-format");
    format.setAttribute("name", "_DECIMALFORMAT");
    mDoc.getDocumentElement().appendChild(format);
    ContextCache.addContext(mDoc, 7);
    ContextCache.addContext(mDoc, 117, new Vector());
    ContextCache.addContext(mDoc, 118, new Vector());
    ContextCache.addContext(mDoc, 103, new Vector(5));
    ContextCache.addContext(mDoc, 104, new Vector(5));
    ContextCache.addContext(mDoc, 106, new Vector(5));
    ContextCache.addContext(mDoc, 105, new Hashtable(10));
    ContextCache.addContext(mDoc, 107, new Stack());
    ContextCache.addContext(mDoc, 114, new Vector(5));
    ContextCache.addContext(mDoc, 115, new Hashtable(10));
    // The debug flag is stored under 119. When it is true, the tests below expect missing data to
    // come out as "?".
    ContextCache.addContext(mDoc, 119, Boolean.valueOf(debug));
    ContextCache.addContext(mDoc, 109, counterInit);
    ContextCache.addContext(mDoc, 120, Integer.valueOf(8));
    ContextCache.addContext(mDoc, 121, new Vector(10));
    mConverter = new EFTSQLFunctionConverter(mDoc);
    ContextCache.addContext(mDoc, 110, mConverter);
  }

  @Before
  public void setUp()
  {
    setUpContext(false);
  }

  @After
  public void tearDown()
  {
    ContextCache.removeAllContexts(mDoc);
  }

  /**
   * parse returns a template element, which is appended to the stylesheet. A null pad or format
   * means none is given, and the last argument is always null here.
   */
  private void field(String data, String name, int length, String pad, String format)
  {
    Element t = mConverter.parse(data, name, length, pad == null ? null : new EFTPadding(pad),
                                 format == null ? null : new EFTFormat(format), null);
    mDoc.getDocumentElement().appendChild(t);
  }

  @Test
  public void fieldsAreFormattedPaddedAndCut() throws Exception
  {
    // AMT 12.5 as a Number is "12.5"; left padding with '0' to 10 characters gives 00000012.5.
    field("[AMT]", "F1", 10, "L, '0'", "Number");
    // NAME ABCDEFGH is longer than 5 and is cut to ABCDE.
    field("NAME", "F2", 5, null, "Alpha");
    // A1 is padded on the right with '*' to 6 characters, giving A1****.
    field("NUM", "F3", 6, "R, '*'", "Alpha");
    // The mask turns 12.5 into 0012.50. With no pad given, the 9 characters are still reached with
    // two leading zeros.
    field("AMT", "F4", 9, null, "Number, 0000.00");
    // As an Integer, 12.5 becomes 12 (not rounded up to 13), then is filled to 4 characters as
    // 0012.
    field("AMT", "F5", 4, null, "Integer");
    // The named templates are called in the given order, and the returned map holds each field's
    // result.
    Map ctx = XSLRunner.run(mDoc, new HashMap(), DATA, "F1", "F2", "F3", "F4", "F5");
    assertEquals("00000012.5", ctx.get("F1"));
    assertEquals("ABCDE", ctx.get("F2"));
    assertEquals("A1****", ctx.get("F3"));
    assertEquals("000012.50", ctx.get("F4"));
    assertEquals("0012", ctx.get("F5"));
  }

  @Test
  public void debugFieldsMarkMissingDataAndStillTotalRepeatingColumns() throws Exception
  {
    tearDown();
    setUpContext(true);
    mConverter.setWithinLevel(true);
    field("NOSUCH", "F1", 4, "L, '0'", "Number");
    // SUM(LINE/AMT) is 1 + 12 = 13, plus AMT 12.5 gives 25.5, padded with '0' to 6 characters as
    // 0025.5.
    field("SUM(LINE/AMT) + AMT", "F2", 6, "L, '0'", "Number");
    Map ctx = XSLRunner.run(mDoc, new HashMap(), DATA, "F1", "F2");
    assertEquals("?", ctx.get("F1"));
    assertEquals("0025.5", ctx.get("F2"));
  }

  @Test
  public void sequenceCountsUpAndStartsAgainAfterItsMaximum() throws Exception
  {
    EFTDefinition seq = EFTDefinitionFactory.newInstance("DEFINE SEQUENCE", "SEQ1", mConverter);
    seq.setParameter("START AT", "5");
    seq.setParameter("MAXIMUM", "6");
    ((Hashtable)ContextCache.getContext(mDoc, 105)).put(EFTSeqDefinition.makeRefKey("SEQ1"), seq);
    seq.getXSL(mDoc, mDoc.getDocumentElement());
    field("SEQ1", "FA", 3, "L, '0'", "Number");
    field("SEQ1", "FB", 3, "L, '0'", "Number");
    // FA reads 6, the maximum, after the first two increments. The next increment goes past 6 and
    // starts again at 5, which FB reads.
    Map ctx = XSLRunner.run(mDoc, new HashMap(), DATA, "_RECORDCOUNTER", "SEQ1_RC_INCREMENT",
                            "SEQ1_RC_INCREMENT", "FA", "SEQ1_RC_INCREMENT", "FB");
    assertEquals("006", ctx.get("FA"));
    assertEquals("005", ctx.get("FB"));
  }

  @Test
  public void concatenationJoinsTheElementsOfItsBaseLevel() throws Exception
  {
    EFTDefinition concat =
      EFTDefinitionFactory.newInstance("DEFINE CONCATENATION", "C1", mConverter);
    concat.setParameter("BASE LEVEL", "LINE");
    concat.setParameter("ELEMENT", "ITEM");
    concat.setParameter("DELIMITER", "'|'");
    ((Vector)ContextCache.getContext(mDoc, 103)).addElement("C1");
    concat.getXSL(mDoc, mDoc.getDocumentElement());
    // A length of -1 sets no fixed width. With || the joined ITEM values a and b, delimited by |,
    // take a trailing '.', giving a|b.
    field("C1 || '.'", "F1", -1, null, null);
    Map ctx = XSLRunner.run(mDoc, new HashMap(), DATA, "F1");
    assertEquals("a|b.", ctx.get("F1"));
  }

  @Test
  public void debugConcatenationMarksAMissingBaseLevel() throws Exception
  {
    tearDown();
    setUpContext(true);
    EFTDefinition concat =
      EFTDefinitionFactory.newInstance("DEFINE CONCATENATION", "C1", mConverter);
    concat.setParameter("BASE LEVEL", "NOSUCHLEVEL");
    concat.setParameter("ELEMENT", "ITEM");
    concat.getXSL(mDoc, mDoc.getDocumentElement());
    // The CONCAT_C1 template is called and the result is read from C1_V. In debug mode, a base
    // level missing from the data yields "?".
    Map ctx = XSLRunner.run(mDoc, new HashMap(), DATA, "CONCAT_C1");
    assertEquals("?", ctx.get("C1_V"));
  }

  @Test
  public void replaceCharactersRewritesTheMessage() throws Exception
  {
    EFTDefinition replace =
      EFTDefinitionFactory.newInstance("REPLACE CHARACTERS", "R1", mConverter);
    // Each parameter maps a source string to its replacement.
    replace.setParameter("&", "and");
    replace.setParameter("/", "-");
    replace.getXSL(mDoc, mDoc.getDocumentElement());
    // The generated template's name is recorded in the context-121 list.
    assertTrue(((Vector)ContextCache.getContext(mDoc, 121)).contains("REPLACE_R1"));
    Map ctx = new HashMap();
    // REPLACE_R1 rewrites the MESSAGE entry of the map in place: A&B/C becomes AandB-C.
    ctx.put("MESSAGE", "A&B/C");
    XSLRunner.run(mDoc, ctx, DATA, "REPLACE_R1");
    assertEquals("AandB-C", ctx.get("MESSAGE"));
  }
}
