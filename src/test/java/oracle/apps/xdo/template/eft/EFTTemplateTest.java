package oracle.apps.xdo.template.eft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.apps.xdo.template.EFTProcessor;

import org.junit.Test;

/**
 * eText RTF templates compiled by EFTProcessor (tables of settings, definitions, levels, records
 * and fields) and run on data by EFTGenerator.
 */
public class EFTTemplateTest
{
  /**
   * An RTF document of tables: tables are separated by blank lines, rows by line ends, cells by
   * '|'. No section keyword opens the body. With tail false the document ends right after the
   * last table.
   */
  static byte[] rtf(String spec, boolean tail) throws Exception
  {
    StringBuffer sb = new StringBuffer("{\\rtf1\\ansi\\ansicpg1252\\deff0{\\fonttbl{\\f0 Arial;}}\n"
                                       + "\\pard\\plain Template\\par\n");
    String[] tables = spec.split("\n\n");
    for (int t = 0; t < tables.length; t++)
    {
      String[] rows = tables[t].split("\n");
      int n = 0;
      for (int r = 0; r < rows.length; r++)
      {
        n = Math.max(n, rows[r].split("\\|", -1).length);
      }
      for (int r = 0; r < rows.length; r++)
      {
        String[] cells = rows[r].split("\\|", -1);
        sb.append("\\trowd");
        for (int c = 0; c < n; c++)
        {
          sb.append("\\cellx").append(1500 * (c + 1));
        }
        sb.append("\n\\pard\\intbl ");
        for (int c = 0; c < n; c++)
        {
          sb.append(c < cells.length ? cells[c] : "").append("\\cell ");
        }
        sb.append("\\row\n");
      }
      if (tail || t < tables.length - 1)
      {
        sb.append("\\pard\\par\n");
      }
    }
    return sb.append("}").toString().getBytes("ISO-8859-1");
  }

  static byte[] compile(String spec, boolean tail) throws Exception
  {
    EFTProcessor p = new EFTProcessor(new ByteArrayInputStream(rtf(spec, tail)));
    ByteArrayOutputStream xsl = new ByteArrayOutputStream();
    p.setOutput(xsl);
    p.process();
    return xsl.toByteArray();
  }

  static String run(byte[] xsl, String xml) throws Exception
  {
    EFTGenerator g = new EFTGenerator();
    g.loadXML(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    g.loadXSL(new ByteArrayInputStream(xsl));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    g.process(out);
    return out.toString("ISO-8859-1");
  }

  private static final String FIELDS = "<POSITION>|<LENGTH>|<FORMAT>|<PAD>|<DATA>|<COMMENTS>\n";

  private static final String INVOICES =
    "<ROOT><INVOICE><NUM>a1</NUM><AMT>12.5</AMT></INVOICE>"
    + "<INVOICE><NUM>b22</NUM><AMT>70</AMT></INVOICE>"
    + "<INVOICE><NUM>c3</NUM><AMT>1</AMT></INVOICE></ROOT>";

  /**
   * A level with a record of fixed-position fields: one record per instance; a field without
   * data keeps its place. The LEVEL keyword is written in two runs (the second one bold), and a
   * cell holds two paragraphs.
   */
  @Test
  public void fixedPositionRecords() throws Exception
  {
    byte[] xsl = compile("<TEMPLATE TYPE>|FIXED_POSITION_BASED\n"
                         + "<NEW RECORD CHARACTER>|Carriage Return\n\n"
                         + "<LEV{\\b EL>}|INVOICE\n<NEW RECORD>|INV\n" + FIELDS
                         + "1|10|Alpha|R, ' '|NUM|number\n11|8|Number|L, '0'|AMT|amount of\\par\\pard\\intbl the line\n"
                         + "19|2|Alpha|R, '*'||filler\n"
                         + "<END LEVEL>|INVOICE", true);
    String text = new String(xsl, "UTF-8");
    assertTrue(text, text.indexOf("method=\"text\"") > 0);
    assertTrue(text, text.indexOf("<xsl:for-each select=\".//INVOICE\"") > 0);
    assertEquals("a1        000012.5**\r\nb22       00000070**\r\nc3        00000001**\r\n",
                 run(xsl, INVOICES));
  }

  /**
   * A sequence counted per record from its START AT, a concatenation, upper case output, a level
   * sorted descending and a trailer holding the length of the file before it (filled in at the
   * end).
   */
  @Test
  public void sequencesConcatenationsSortAndMessageLength() throws Exception
  {
    byte[] xsl = compile("<NEW RECORD CHARACTER>|Carriage Return\n<CASE CONVERSION>|UPPER\n\n"
                         + "<DEFINE SEQUENCE>|SEQ1\n<INCREMENT BASIS>|RECORD\n<START AT>|5\n"
                         + "<END DEFINE SEQUENCE>|SEQ1\n\n"
                         + "<DEFINE CONCATENATION>|ALLNUMS\n<BASE LEVEL>|INVOICE\n<ELEMENT>|NUM\n"
                         + "<DELIMITER>|'/'\n<END DEFINE CONCATENATION>|ALLNUMS\n\n"
                         + "<NEW RECORD>|HDR\n" + FIELDS + "1|1|Alpha||'H'|\n2|12|Alpha||ALLNUMS|\n\n"
                         + "<LEVEL>|INVOICE\n<SORT DESCENDING>|AMT\n<NEW RECORD>|INV\n" + FIELDS
                         + "1|3|Integer||SEQ1|\n4|5|Alpha||NUM|\n<END LEVEL>|INVOICE\n\n"
                         + "<NEW RECORD>|TRL\n" + FIELDS
                         + "1|1|Alpha||'T'|\n2|6|Integer||MESSAGE_LENGTH|", true);
    assertEquals("HA1/B22/C3   \r\n005B22  \r\n006A1   \r\n007C3   \r\nT000048\r\n",
                 run(xsl, INVOICES));
  }

  /**
   * Nested levels: a sequence counted per group and started again per batch, a level defined by
   * DEFINE LEVEL and one grouped by GROUP BY (aggregates see the whole group), a display
   * condition, and replaced characters.
   */
  @Test
  public void groupsConditionsAndReplacedCharacters() throws Exception
  {
    byte[] xsl = compile("<DEFINE SEQUENCE>|LSEQ\n<INCREMENT BASIS>|LEVEL\n<RESET AT LEVEL>|BATCH\n"
                         + "<END DEFINE SEQUENCE>|LSEQ\n\n"
                         + "<REPLACE CHARACTERS>|R1\nx|X\n<END REPLACE CHARACTERS>|R1\n\n"
                         + "<DEFINE LEVEL>|CURGRP\n<BASE LEVEL>|INVOICE\n<GROUPING CRITERIA>|CUR\n"
                         + "<END DEFINE LEVEL>|CURGRP\n\n"
                         + "<LEVEL>|BATCH\n<NEW RECORD>|BHDR\n" + FIELDS
                         + "1|1|Alpha||'B'|\n2|2|Alpha||ID|\n4|3|Number||SUM(INVOICE/AMT)|\n\n"
                         + "<LEVEL>|CURGRP\n<NEW RECORD>|GRP\n" + FIELDS
                         + "1|2|Integer||LSEQ|\n3|3|Alpha||INVOICE/CUR|\n6|3|Number||SUM(INVOICE/AMT)|\n"
                         + "<END LEVEL>|CURGRP\n\n"
                         + "<LEVEL>|INVOICE\n<GROUP BY>|CUR\n<NEW RECORD>|Q\n" + FIELDS
                         + "1|3|Alpha||INVOICE/CUR|\n4|1|Integer||COUNT(INVOICE)|\n<END LEVEL>|INVOICE\n\n"
                         + "<LEVEL>|INVOICE\n<DISPLAY CONDITION>|AMT > 5\n<NEW RECORD>|BIG\n" + FIELDS
                         + "1|1|Alpha||'x'|\n2|2|Alpha||NUM|\n<END LEVEL>|INVOICE\n<END LEVEL>|BATCH", true);
    String out = run(xsl, "<ROOT><BATCH><ID>b1</ID>"
                     + "<INVOICE><NUM>n1</NUM><CUR>USD</CUR><AMT>10</AMT></INVOICE>"
                     + "<INVOICE><NUM>n2</NUM><CUR>EUR</CUR><AMT>2</AMT></INVOICE>"
                     + "<INVOICE><NUM>n3</NUM><CUR>USD</CUR><AMT>7</AMT></INVOICE></BATCH>"
                     + "<BATCH><ID>b2</ID><INVOICE><NUM>n4</NUM><CUR>EUR</CUR><AMT>30</AMT>"
                     + "</INVOICE></BATCH></ROOT>");
    assertEquals("Bb1019\n01USD017\n02EUR002\nUSD2\nEUR1\nXn1\nXn3\n"
                 + "Bb2030\n01EUR030\nEUR1\nXn4\n", out);
  }

  /** Each of two records of a level counts a per-record sequence. */
  @Test
  public void sequenceCountedByEachRecordOfALevel() throws Exception
  {
    byte[] xsl = compile("<DEFINE SEQUENCE>|SEQ1\n<INCREMENT BASIS>|RECORD\n"
                         + "<END DEFINE SEQUENCE>|SEQ1\n\n"
                         + "<LEVEL>|INVOICE\n<NEW RECORD>|A\n" + FIELDS + "1|1|Integer||SEQ1|\n"
                         + "<NEW RECORD>|B\n" + FIELDS + "1|1|Integer||SEQ1|\n<END LEVEL>|INVOICE", true);
    assertEquals("1\n2\n3\n4\n5\n6\n", run(xsl, INVOICES));
  }

  /** A filler block completes its records to a multiple of BLOCK SIZE with filler records. */
  @Test
  public void fillerBlock() throws Exception
  {
    byte[] xsl = compile("<BEGIN FILLER BLOCK>|BLK\n<FILLER CHARACTER>|9\n<BLOCK SIZE>|4\n\n"
                         + "<LEVEL>|INVOICE\n<NEW RECORD>|INV\n" + FIELDS
                         + "1|3|Alpha||NUM|\n4|2|Integer||AMT|\n<END LEVEL>|INVOICE\n\n"
                         + "<END FILLER BLOCK>|BLK", true);
    assertEquals("a1 12\nb2270\nc3 01\n99999\n", run(xsl, INVOICES));
  }

  /**
   * A delimiter-based template: fields cut to their maximum length, not padded. The document
   * ends right after the table, which must still be written.
   */
  @Test
  public void delimiterBasedTemplateEndingWithATable() throws Exception
  {
    byte[] xsl = compile("<TEMPLATE TYPE>|DELIMITER_BASED\n\n"
                         + "<LEVEL>|INVOICE\n<NEW RECORD>|INV\n<MAXIMUM POSITION>|<FORMAT>|<DATA>\n"
                         + "2|Alpha|NUM\n|Alpha|';'\n6|Number|AMT\n<END LEVEL>|INVOICE", false);
    assertEquals("a1;12.5\nb2;70\nc3;1\n", run(xsl, INVOICES));
  }

  /** In debug mode missing data shows as question marks. */
  @Test
  public void debugModeMarksMissingData() throws Exception
  {
    File in = File.createTempFile("eft", ".rtf");
    in.deleteOnExit();
    FileOutputStream fos = new FileOutputStream(in);
    fos.write(rtf("<LEVEL>|INVOICE\n<NEW RECORD>|INV\n" + FIELDS
                  + "1|3|Alpha||NUM|\n4|4|Number||AMT|\n<END LEVEL>|INVOICE", true));
    fos.close();
    RTF2EFTParser parser = new RTF2EFTParser(in, true);
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    parser.writeFO(pw);
    pw.flush();
    assertEquals("q  ????\n",
                 run(sw.toString().getBytes("UTF-8"),
                     "<ROOT><INVOICE><NUM>q</NUM></INVOICE></ROOT>"));
  }
}
