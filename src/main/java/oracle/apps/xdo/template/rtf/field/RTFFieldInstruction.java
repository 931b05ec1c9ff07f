package oracle.apps.xdo.template.rtf.field;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
   The instruction of an RTF field, {\*\fldinst NAME argument \switch value ...}.

   <p>
   The text is collected as the text of a paragraph (its formatting keywords apply to it, which
   check boxes and dropdowns take their font from). parseInstruction() then splits it into the
   instruction name, the first word, and the instructions: the argument before the first switch,
   then each switch without its backslash, for example
   <pre>
   HYPERLINK \l "_Toc1"      -&gt; HYPERLINK, [l "_Toc1"]
   SYMBOL 183 \f "Symbol"    -&gt; SYMBOL, [183, f "Symbol"]
   DATE \@ "d MMM yyyy"      -&gt; DATE, [@ "d MMM yyyy"]
   </pre>
   A backslash inside double quotes belongs to the value.
   <p>
   A form field keeps its definition, {\*\formfield ...}, in an RTFFormField, which
   getExtension() returns. Its text is then the form field's own help text (or status bar text):
   that is where a template puts the instruction of a form field.
 */
public class RTFFieldInstruction extends RTFParagraph
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

  protected String        mInstructionName = "";
  protected Vector        mInstructions    = new Vector(4);
  protected RTFFormField  mFormField       = null;

  public RTFFieldInstruction()
  {
    super();
  }

  /**
     The form field definition, {\*\formfield ...}
   */
  public void setFormfieldEX()
  {
    mFormField = new RTFFormField();
    mExt = mFormField;
    setCallBack();
  }

  /**
     The form field is kept out of the instruction text when its group ends.
   */
  public void endgroup()
  {
    if (mExt != null && mExt == mFormField && mLevel - 1 < mExtLevel)
    {
      mLevel--;
      mExt = null;
      return;
    }
    super.endgroup();
  }

  /**
     Split the instruction text into the name and the instructions.
   */
  public void parseInstruction()
  {
    String text = getText(true).trim();
    mInstructions = new Vector(4);

    int pos = 0;
    int len = text.length();
    while (pos < len && !Character.isWhitespace(text.charAt(pos)) && text.charAt(pos) != '\\')
    {
      pos++;
    }
    mInstructionName = text.substring(0, pos);

    StringBuffer piece = new StringBuffer(32);
    boolean quoted = false;
    for (int i = pos; i < len; i++)
    {
      char c = text.charAt(i);
      if (c == '"')
      {
        quoted = !quoted;
        piece.append(c);
      }
      else if (c == '\\' && !quoted)
      {
        addInstruction(piece);
        piece.setLength(0);
      }
      else
      {
        piece.append(c);
      }
    }
    addInstruction(piece);
  }

  protected void addInstruction(StringBuffer piece)
  {
    String value = piece.toString().trim();
    if (value.length() > 0)
    {
      mInstructions.addElement(value);
    }
  }

  /**
     @return the instruction name, e.g. MERGEFIELD ("" before parseInstruction())
   */
  public String getInstructionName()
  {
    return mInstructionName;
  }

  /**
     @return the argument and the switches (Strings)
   */
  public Vector getInstructions()
  {
    return mInstructions;
  }

  /**
     @return the form field definition, or the current extension for other fields
   */
  public RTFProperty getExtension()
  {
    return (mFormField != null) ? mFormField : super.getExtension();
  }

  /**
     @return for a form field its help text (or status bar text), else the instruction text
   */
  public String getText()
  {
    if (mFormField != null)
    {
      return mFormField.getTemplateText();
    }
    return super.getText();
  }

  /**
     The instruction is not part of the visible text: nothing is written.
   */
  public Node getTransformedFO(XMLDocument doc, Node node, Node childNode)
  {
    cleanText();
    return childNode;
  }
}
