/*
 * Transforms a small document with a hand-written stylesheet that builds a formatter context
 * through set_xslt_locale and passes it to date, number and string formatting calls, then compares
 * the '|'-joined text output.
 */
package oracle.apps.xdo.template.rtf;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import java.util.Properties;

import oracle.apps.xdo.common.xml.XSLTWrapper;

import org.junit.Test;

/**
 * The formatting functions on the formatter context that generated stylesheets make with
 * set_xslt_locale (they need XDOFormatterUtil, so this test waits for the RTF template parser).
 */
public class XSLTFunctionsFormatTest
{
  @Test
  public void datesAndNumbersInTheFormatterContext()
    throws Exception
  {
    // _XDOCTX defaults to "#"; the locale call's result, held in _XDOXSLTCTX, is the first
    // argument of every formatting call.
    String xsl =
      "<xsl:stylesheet version=\"2.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" "
      + "xmlns:xdoxslt=\"http://www.oracle.com/XSL/Transform/java/"
      + "oracle.apps.xdo.template.rtf.XSLTFunctions\"><xsl:output method=\"text\"/>"
      + "<xsl:param name=\"_XDOCTX\">#</xsl:param>"
      + "<xsl:variable name=\"_XDOXSLTCTX\" select=\"xdoxslt:set_xslt_locale($_XDOCTX, 'en-US', "
      + "'GMT', 'GREGORIAN', ';')\"/><xsl:template match=\"/D\">"
      + "<xsl:value-of select=\"xdoxslt:xdo_format_date($_XDOXSLTCTX, T, 'DD-MON-YYYY HH24:MI')\"/>|"
      + "<xsl:value-of select=\"xdoxslt:xdo_format_date_tz($_XDOXSLTCTX, T, 'DD-MON-YYYY HH24:MI', "
      + "'America/New_York')\"/>|"
      + "<xsl:value-of select=\"xdoxslt:ms_format_date($_XDOXSLTCTX, string(T), 'd/M/yyyy')\"/>|"
      + "<xsl:value-of select=\"xdoxslt:xdo_format_number($_XDOXSLTCTX, N, '9G999D99')\"/>|"
      + "<xsl:value-of select=\"xdoxslt:ms_format_number($_XDOXSLTCTX, N, '#,##0.0')\"/>|"
      + "<xsl:value-of select=\"xdoxslt:ms_format_string($_XDOXSLTCTX, 'big deal', 'Title case')\"/>|"
      + "<xsl:value-of select=\"xdoxslt:xdo_format_number($_XDOXSLTCTX, 'n/a', '9G999D99')\"/>"
      + "</xsl:template></xsl:stylesheet>";
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new XSLTWrapper(new Properties()).transform(
      new StringReader("<D><T>2005-01-15T03:30:00Z</T><N>1234.567</N></D>"),
      new StringReader(xsl), out);
    // T is 03:30 UTC, and New York is five hours behind in January, giving 22:30 on the day
    // before. 1234.567 rounds to 1,234.57 with two decimals and 1,234.6 with one, and the
    // non-numeric 'n/a' comes back unchanged.
    assertEquals("15-JAN-2005 03:30|14-JAN-2005 22:30|15/1/2005|1,234.57|1,234.6|Big Deal|n/a",
                 out.toString("UTF-8"));
  }
}
