package oracle.apps.xdo.oa.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The file type of a stored file told from its first bytes, and the locale strings of stored
 * languages and territories.
 */
public class CoreHelperTest
{
  private static String type(String head) throws Exception
  {
    byte[] b = new byte[300];
    byte[] h = head.getBytes("UTF-8");
    System.arraycopy(h, 0, b, 0, Math.min(h.length, 300));
    return CoreHelper.detectFileType(b);
  }

  @Test
  public void detectFileType() throws Exception
  {
    assertEquals("PDF", type("%PDF-1.4\n"));
    assertEquals("RTF", type("{\\rtf1\\ansi"));
    assertEquals("XSL-FO", type("<?xml version='1.0'?><xsl:stylesheet version='1.0' "
      + "xmlns:xsl='http://www.w3.org/1999/XSL/Transform' xmlns:fo='http://www.w3.org/1999/XSL/Format'>"));
    assertEquals("XSL-TEXT", type("<!-- t --><x:transform version='1.0' "
      + "xmlns:x='http://www.w3.org/1999/XSL/Transform'><x:output method='text'/>"));
    assertEquals("XSL-HTML", type("<xsl:stylesheet xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
      + "<xsl:output method = \"html\"/>"));
    assertEquals("XSD", type("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"));
    assertEquals("XML", type("<?xml version='1.0'?>\n<!DOCTYPE r><stylesheet/>"));
    assertEquals("XLS", CoreHelper.detectFileType(new byte[] {(byte) 0xd0, (byte) 0xcf, 0x11,
      (byte) 0xe0, (byte) 0xa1, (byte) 0xb1, 0x1a, (byte) 0xe1, 0, 0}));
    assertEquals("unknown", type("PK\u0003\u0004"));
  }

  @Test
  public void createLocaleString()
  {
    assertEquals("fr-CA", CoreHelper.createLocaleString("fr", "CA"));
    assertEquals("fr", CoreHelper.createLocaleString("fr", "00"));
  }
}
