/*
 * Splits a template text run into EFT tokens by first tokenizing it with RTFTextToken and then
 * classifying each raw token. For every raw token of type 100, the keyword is uppercased, trimmed
 * and looked up in TYPE_MAP to get one of the holder codes from EFTTextTokenTypes. Each resulting
 * token is a mutable value and type pair. TYPE_MAP is filled once in the static block and
 * afterwards only read.
 */
package oracle.apps.xdo.template.eft;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFTextToken;

public class EFTTextToken implements EFTTextTokenTypes
{
  
  /**
   * Maps each recognised keyword, uppercase and with spaces as written in EFTTextTokenTypes, to
   * its holder code boxed as an Integer; tokenizeText uppercases before lookup, so a lowercase key
   * put here would never match.
   */
  public static final Hashtable TYPE_MAP = new Hashtable(50);

  // revision constant
  public static final String RCS_ID = "$Header: /export/home/devuser/cvsroot/ej/java/rtf/eft/EFTTextToken.java,v 1.10 2005/01/06 20:23:36 dev.author Exp $";

  // revision constant recorded
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  protected int _type = EFT_UNKNOWN_HOLDER;
  protected String _value = "";  
  
  /**
   * Grouped by holder code; the number separator keywords are not mapped here, although
   * EFTTemplate reads them as global settings.
   */
  static
  {
    // Template settings
    TYPE_MAP.put(EFTTextTokenTypes.EFT_TEMPLATE_TYPE, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_OUTPUT_CHARACTER_SET, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_NEW_RECORD_CHARACTER, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_TEMPLATE_TYPE, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_INVALID_CHARACTERS, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_NAMESPACE_DEF, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_CASE_CONVERSION, new Integer(EFT_SETTING_HOLDER));    
    
    // context elements
    TYPE_MAP.put(EFTTextTokenTypes.EFT_LEVEL, new Integer(EFT_CONTEXT_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_SORT_ASCENDING, new Integer(EFT_CONTEXT_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_SORT_DESCENDING, new Integer(EFT_CONTEXT_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_GROUP_BY, new Integer(EFT_CONTEXT_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_END_LEVEL, new Integer(EFT_CONTEXT_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_DISPLAY_CONDITION, new Integer(EFT_CONTEXT_HOLDER));
    // The closing filler-block keyword is classed as a context element, while its opening keyword
    // below is a definition.
    TYPE_MAP.put(EFTTextTokenTypes.EFT_END_BLOCK, new Integer(EFT_CONTEXT_HOLDER));
    
    TYPE_MAP.put(EFTTextTokenTypes.EFT_RECORD_BREAK, new Integer(EFT_VALUE_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_NEW_RECORD, new Integer(EFT_VALUE_HOLDER));
    
    TYPE_MAP.put(EFTTextTokenTypes.EFT_DEFINE_SEQUENCE, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_DEFINE_CONCATENATION, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_DEFINE_LEVEL, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_DEFINE_BLOCK, new Integer(EFT_DEFINITION_HOLDER));
    // REPLACE CHARACTERS has no DEFINE prefix but is still a definition holder, and its END form
    // is classed the same way.
    TYPE_MAP.put(EFTTextTokenTypes.EFT_DEFINE_REPLACE_CHARS, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_END_DEFINE_SEQUENCE, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_END_DEFINE_CONCATENATION, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_END_DEFINE_LEVEL, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_END_DEFINE_REPLACE_CHARS, new Integer(EFT_DEFINITION_HOLDER));
    
    TYPE_MAP.put(EFTTextTokenTypes.EFT_RESET_AT_LEVEL, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_INCREMENT_BASIS, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_START_AT, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_MAXIMUM, new Integer(EFT_DEFINITION_ITEM_HOLDER));    
    TYPE_MAP.put(EFTTextTokenTypes.EFT_BASE_LEVEL, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_ELEMENT, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_DELIMITER, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_GROUPING_CRITERIA, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_BLOCK_FILLER_CHARACTER, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_BLOCK_SIZE, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    
    // column definitions
    TYPE_MAP.put(EFTTextTokenTypes.EFT_POSITION, new Integer(EFT_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_LENGTH, new Integer(EFT_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_FORMAT, new Integer(EFT_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_PAD, new Integer(EFT_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_DATA, new Integer(EFT_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFTTextTokenTypes.EFT_COMMENTS, new Integer(EFT_COLUMN_DEF_HOLDER));    
  }

  public EFTTextToken(String value, int type)
  {
    _type   = type;
    _value  = value;
  }

  public String getValue()
  {
    return _value;
  }

  public int getType()
  {
    return _type;
  }
  
  public void setValue(String value)
  {
    _value = value;
  }

  public void setType(int type)
  {
    _type = type;
  }

  public String toString()
  {
    // Gives, for example, {LENGTH(HLDR:2)} for a column-definition placeholder and {abc(STR)} for
    // plain text; _value must be non-null here because its length sizes the buffer.
    StringBuffer sb = new StringBuffer(_value.length() + 10);
    sb.append("{").append(_value).append("(").append(_type == EFT_STRING_HOLDER ? "STR" : "HLDR:" + _type).
      append(")}");

    return sb.toString();
  }

  public final static Vector tokenizeText(Object row, String startingText)
  {
    // The 100 passed here is the same type the loop below tests for to pick out placeholder
    // tokens.
    Vector rawTokens = RTFTextToken.tokenizeText(new StringBuffer(0), startingText, 
                                                 true, row, 100);

    Object bracketOpen = null;
    Vector tokens = new Vector(rawTokens.size());
    Object bracketClose = null;
    // Starts as the plain string code, so tokens before the first placeholder are string holders.
    int type = EFT_STRING_HOLDER;
    
    for (int i = 0; i < rawTokens.size(); i++)
    {
      RTFTextToken rtfToken = null;

      rtfToken = (RTFTextToken)rawTokens.
                       elementAt(i);

      String value = rtfToken.getValue();
      // placeholder tokens are classified by their keyword
      if ( rtfToken.getType() == 100 ) 
      {
        // Normalising before the lookup lets " length " match LENGTH; the token keeps the
        // normalised form, not the raw text.
        value = value.toUpperCase().trim();
        if ( TYPE_MAP.containsKey(value) )
        {
          type = ((Integer)TYPE_MAP.get(value)).intValue();
        }
        else
        {
          type = EFT_UNKNOWN_HOLDER;
        }
      }
      
      // One token is added for each raw token, in the same order, so the result has exactly
      // rawTokens.size() elements.
      tokens.addElement(new EFTTextToken(value, type));

    }

    return tokens;

  }

}
