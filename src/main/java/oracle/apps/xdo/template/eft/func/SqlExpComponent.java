/*
 * Holds one piece of a parsed SQL expression: its text, a kind code and a set of marker flags that
 * later processing sets and reads. A component is built either from a lexer Token, copying its
 * image and kind and normalizing string literals, or from explicit text plus one of the TYPE_
 * constants that subclasses such as SqlExpFunction and SqlExpLogic pass in. isString and isNumber
 * classify by the literal token kinds, and toString prefixes the text with a label for that kind.
 * The aggregation fields are filled in by SqlExpFunction while it resolves aggregate functions.
 */
package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.XSLTFunctions;

/**
 * Basic component of a parsed SQL expression.
 **/
public class SqlExpComponent implements SqlExpressionConstants {

  public static final String RCS_ID = 
      "$Header: /export/home/devhome/cvsroot/ej/java/rtf/eft/func/SqlExpComponent.java,v 1.4 2004/09/29 21:53:54 dev.author Exp $";
  /**
   * Evaluated once when the class is initialized, passing the header string and package name to
   * VersionInfo.recordClassVersion.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");
  
  /**
   * Set only by the Token constructor; stays null for components built from text and a type.
   */
  protected Token             _token;
  protected String            _component;
  protected int               _kind;
  /**
   * Set to true by SqlExpFunction.validateAggregateMode and adjustColumn on the component where an
   * aggregation begins.
   */
  protected boolean           _startAggregation = false;
  /**
   * Receives the column path before its last slash, or the whole path when there is none, as split
   * by SqlExpFunction.adjustColumn.
   */
  protected String            _aggregateColumn;
  
  /**
   * These markers start false and change only through their setters; nothing in this class reads
   * them, so their meaning rests with the callers.
   */
  protected boolean           isSequenceDef = false;
  protected boolean           isConcatDef = false;
  protected boolean           isDisplayCondition = false;
  protected boolean           isLevelDefinition = false;
  protected boolean           isSequenceReference = false;
  protected boolean           isConcatReference = false;
  protected boolean           isInConcatExp = false;

  /**
   * For string literal kinds, the image is normalized at once, so getComponent may differ from
   * token.image.
   */
  public SqlExpComponent(Token token) {
    _token = token;
    _component = token.image;
    _kind      = token.kind;
    if(isString()) {
      normalizeString();
    }
  }
  
  /**
   * No token is kept and no normalization happens, so the text must already be in its final form.
   */
  public SqlExpComponent(String component, int type) {
    _component = component;
    _kind      = type;
  }
  
  public void setSequenceDefinition(boolean sequenceDef) {
    isSequenceDef = sequenceDef;
  }
  
  public void setConcatDefinition(boolean concatDef) {
    isConcatDef= concatDef;
  }
  
  public void setDisplayCondition(boolean displayCondition) {
    isDisplayCondition= displayCondition;
  }
  
  public void setLevelDefinition(boolean levelDef) {
    isLevelDefinition = levelDef;
  }
  
  public void setSequenceReference(boolean sequenceReference) {
    isSequenceReference = sequenceReference;
  }
  
  public void setConcatReference(boolean concatReference) {
    isConcatReference = concatReference;
  }
  
  public void setInConcatExp(boolean inConcatExp) {
    isInConcatExp = inConcatExp;
  }
  
  public boolean isSequenceDefinition() {
    return isSequenceDef;
  }
  
  public boolean  isConcatDefinition() {
    return isConcatDef;
  }
  
  public boolean isDisplayCondition() {
    return isDisplayCondition;
  }

  public boolean isLevelDefinition() {
    return isLevelDefinition;
  }
  
  public boolean isSequenceReference() {
    return isSequenceReference;
  }

  public boolean  isConcatReference() {
    return isConcatReference;
  }
  
  public boolean isInConcatExp() {
    return isInConcatExp;
  }
  
  
  public void setAggregateColumn(String column) {
    _aggregateColumn = column;
  }
  
  public String getAggregateColumn() {
    return _aggregateColumn;
  }
  
  public void setStartAggregation(boolean value) {
    _startAggregation = value;
  }
  
  public boolean isStartAggregation() {
    return _startAggregation;
  }
  
  public String getComponent() {
    return _component;
  }
  
  public void setComponent(String strComp) {
    _component = strComp;
  }
  
  public int getType() {
    return _kind;
  }
  
  public boolean isString() {
    // token kinds of string literals
    if(_kind != 34 &&
       _kind != 32) {
      return false;
    }
    return true;
  }
  
  public boolean isNumber() {
    // token kinds of numeric literals
    if(_kind != 23 &&
       _kind != 24 &&
       _kind != 25 &&
       _kind != 26) {
      return false;
    }
    
    return true;
  }
  
  /**
   * Requires an image of at least two characters, otherwise substring throws. When no doubled
   * quote is present, _component keeps the image unchanged, quotes included. Example: 'it''s'
   * gives content it''s, which becomes "it's".
   */
  protected void normalizeString() {
    // strip the enclosing quotes; doubled single quotes are unescaped
    // and the result is wrapped in double quotes
    String content = _component.substring(1,_component.length()-1);
    if(content.indexOf("''") >= 0) {
      StringBuffer aux = new StringBuffer(content.length());
      aux.append('"');
      aux.append(XSLTFunctions.replace(content, "''", "'"));
      aux.append('"');
      _component = aux.toString();
    }
  }
  
  public String toString() {
    // Reads _component.length(), so the component text must not be null; the extra 10 leaves room
    // for the label.
    StringBuffer sb = new StringBuffer(_component.length() + 10);
    switch(_kind) {
    case 34:
    case 32:
      sb.append("STRING: ");
      break;
    case 23:
    case 24:
    case 25:
    case 26:
      sb.append("NUMBER: ");
      break;
    case TYPE_FUNCTION:
      sb.append("FUNCTION: ");
      break;
    case TYPE_COLUMN:
      sb.append("COLUMN: ");
      break;
    case TYPE_CALC:
      sb.append("CALCUATION: ");
      break;
    case TYPE_LOGIC:
      sb.append("LOGIC: ");
      break;
    case TYPE_COMPARE:
      sb.append("COMPARE: ");
      break;
    case TYPE_COLUMN_XPATH:
      sb.append("COLUMN_XPATH: ");
      break;
    default:
      // TYPE_XSL_VAR, TYPE_PARSED_EXP and any other kind fall here, for example TYPE(7000): text.
      sb.append("TYPE(").append(_kind).append("): ");
    }
    sb.append(this._component);
    return sb.toString();
  }
  
  /**
   * type of SqlExpFunction component
   */
  public static final int TYPE_FUNCTION   = 1000;
  /**
   * type of SqlExpColumn component
   */
  public static final int TYPE_COLUMN     = 2000;
  /**
   * type of SqlExpColumnXPath component
   */
  public static final int TYPE_COLUMN_XPATH = 8000;
  /**
   * type of SqlExpCalc component
   */
  public static final int TYPE_CALC       = 3000;
  /**
   * type of SqlExpLogic component
   */
  public static final int TYPE_LOGIC      = 4000;
  /**
   * type of SqlExpCompare component
   */
  public static final int TYPE_COMPARE    = 5000;
  /**
   * type for xslt expression as variable
   */
  public static final int TYPE_XSL_VAR    = 6000; 

  /**
   * type of SlqExpParsed component
   * For very complex expresion, we will take it as lexical String
   * This type is used to indicate that
   */
  public static final int TYPE_PARSED_EXP = 7000;


}
