package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/** Format number
 * Usage: FORMAT_NUMBER(number, 'mask')
 * <p>
 * Formats a number with an XSLT picture through format-number and the template's decimal format
 * _DECIMALFORMAT, whose separators come from the NUMBER THOUSANDS SEPARATOR and NUMBER DECIMAL
 * SEPARATOR settings. The mask is written with those separators; 0 and 9 stand for a digit that is
 * always shown, # for one shown only when needed. EFTFormat wraps NUMBER and DECIMAL fields with
 * it when the FORMAT cell gives a mask.
 */
public class XSLFormatNumber extends XSLFunction
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public Element create(XMLDocument doc, Element parent, Vector params, String varName)
    throws ParseException
  {
    if (params.size() != 2)
    {
      throw new ParseException("FORMAT_NUMBER needs 2 parameters, not " + params.size());
    }
    SqlExpComponent number = (SqlExpComponent)params.elementAt(0);
    SqlExpComponent mask = (SqlExpComponent)params.elementAt(1);
    String picture = XSLFunction.valueOf(mask);
    if (mask.isString())
    {
      picture = picture.replace('9', '0');
    }
    StringBuffer sb = new StringBuffer(80);
    sb.append("format-number(").append(XSLFunction.numberOf(number)).append(", ")
      .append(picture).append(", '")
      .append(EFTTextTokenTypes.EFT_GLOBAL_DECIMAL_FORMAT).append("')");
    try
    {
      return XSLFunction.appendVariable(doc, parent, varName, sb.toString());
    }
    catch (Exception e)
    {
      throw new ParseException(e.getMessage());
    }
  }
}
