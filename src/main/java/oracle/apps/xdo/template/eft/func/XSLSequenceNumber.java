package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/** Sequence number
 * Usage: SEQUENCE_NUMBER('SEQ1'), or simply the sequence name SEQ1 in an expression
 * <p>
 * Reads the current value of a sequence defined with DEFINE SEQUENCE. The counter of sequence
 * SEQ1 is the context variable SEQ1_RC, which the sequence definition starts, counts up and
 * resets.
 */
public class XSLSequenceNumber extends XSLFunction
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * XPath reading a counter variable, for example
   * xdoxslt:get_variable($_XDOCTX, 'SEQ1_RC') for "SEQ1_RC".
   */
  public static String makeExpression(String counterName)
  {
    return EFTDefinition.getGVString(counterName);
  }

  /**
   * One operand: the sequence name, as a string literal or a bare name.
   */
  public Element create(XMLDocument doc, Element parent, Vector params, String varName)
    throws ParseException
  {
    if (params.size() != 1)
    {
      throw new ParseException("SEQUENCE_NUMBER needs 1 parameter, not " + params.size());
    }
    SqlExpComponent p1 = (SqlExpComponent)params.elementAt(0);
    String name = p1.getComponent();
    if (p1.isString() && name.length() >= 2)
    {
      name = name.substring(1, name.length() - 1);
    }
    try
    {
      return XSLFunction.appendVariable(doc, parent, varName,
        makeExpression(name + EFTTextTokenTypes.RECORD_COUNTER_SUFFIX));
    }
    catch (Exception e)
    {
      throw new ParseException(e.getMessage());
    }
  }
}
