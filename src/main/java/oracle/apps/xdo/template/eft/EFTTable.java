package oracle.apps.xdo.template.eft;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.def.EFTBlockDefinition;
import oracle.apps.xdo.template.eft.def.EFTConcatDefinition;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.apps.xdo.template.eft.def.EFTDefinitionFactory;
import oracle.apps.xdo.template.eft.def.EFTLevelDefinition;
import oracle.apps.xdo.template.eft.def.EFTReplaceCharsDefinition;
import oracle.apps.xdo.template.eft.def.EFTSeqDefinition;
import oracle.apps.xdo.template.eft.func.EFTSQLFunctionConverter;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.table.RTFTable;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A table of an eText template. Its cells hold the text EFTParagraph put there, read as tokens
 * (EFTTextToken); the first cell of a row names the row's role by a keyword between '&lt;' and
 * '&gt;':
 * <ul>
 * <li>settings (TEMPLATE TYPE, OUTPUT CHARACTER SET, NEW RECORD CHARACTER, CASE CONVERSION,
 *     NUMBER THOUSANDS SEPARATOR, NUMBER DECIMAL SEPARATOR, ...): the value of the next cell goes
 *     into the document settings (context entry 7);</li>
 * <li>definitions: DEFINE SEQUENCE, DEFINE CONCATENATION, DEFINE LEVEL and REPLACE CHARACTERS
 *     with a name, their item rows (START AT, ELEMENT, ... or, for REPLACE CHARACTERS, rows of
 *     plain cells: text to find | text to put in its place) and END DEFINE ... (END REPLACE
 *     CHARACTERS); BEGIN FILLER BLOCK with its items (FILLER CHARACTER, BLOCK SIZE) starts a
 *     filler block that END FILLER BLOCK ends;</li>
 * <li>LEVEL path (an xsl:for-each, or an xsl:for-each-group for a level named by DEFINE LEVEL
 *     or followed by GROUP BY key), SORT ASCENDING / SORT DESCENDING keys and END LEVEL; a level
 *     left open encloses the tables that follow, since the element returned by
 *     getTransformedEFT becomes the parser's start context;</li>
 * <li>NEW RECORD name starts a record; DISPLAY CONDITION expression makes the records that follow
 *     in the table conditional; a header row (POSITION, LENGTH or MAXIMUM POSITION, FORMAT, PAD,
 *     DATA, TAG, COMMENTS) names the columns of the field rows below it.</li>
 * </ul>
 * Each field row becomes a named template (EFTSQLFunctionConverter) that the record calls before
 * it appends the field's value to the MESSAGE variable; a record ends with a call to
 * _RECORDBREAK. A field whose value is the message length is filled in at the end of the
 * document: the record writes a placeholder and the field is listed in the main template's
 * templateNames.
 */
public class EFTTable extends RTFTable implements EFTTransformable, EFTTextTokenTypes
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  /** prefix of the names of the field templates */
  public static final String FIELD_TEMPLATE_PREFIX = "_FLD";
  /** prefix of the names of the display condition templates */
  public static final String CONDITION_TEMPLATE_PREFIX = "_CND";

  // column roles of field rows
  protected static final String[] COLUMN_ROLES =
    { EFT_POSITION, EFT_LENGTH, EFT_MAXIMUM_LENGTH, EFT_FORMAT, EFT_PAD, EFT_DATA, EFT_TAG,
      EFT_COMMENTS };

  // the document being built and its converter, settings and main template
  protected XMLDocument mDoc;
  protected EFTSQLFunctionConverter mConverter;
  protected Hashtable mSettings;
  protected Element mMainTemplate;
  // where the XSL goes now (the start context or an open level)
  protected Element mContext;
  // column index (Integer) -> role keyword, from the last header row
  protected Hashtable mColumns;
  // the definition being read, or null
  protected EFTDefinition mDefinition;
  // the record being written: its element, its first node, its length so far
  protected Element mRecord;
  protected Node mRecordStart;
  protected int mRecordLength;
  // the display condition template for the records that follow, or null
  protected String mCondition;
  // the level opened last in this table (for SORT and GROUP BY rows), or null
  protected Element mLastLevel;

  public EFTTable(RTFGroupProvider groupProvider, PDFPropertyProvider propertyProvider)
  {
    super(groupProvider, propertyProvider);
  }

  /**
   * Writes the XSL of the table's rows into parent.
   *
   * @param doc the stylesheet being built.
   * @param parent the start context: the main template or the innermost open level.
   * @param current not used.
   * @param inCell not used.
   * @return the element later tables continue in: the innermost level still open.
   */
  public Node getTransformedEFT(XMLDocument doc, Element parent, Element current, boolean inCell)
  {
    mDoc = doc;
    mConverter = (EFTSQLFunctionConverter)ContextCache.getContext(doc, SFC_PARSER);
    mSettings = (Hashtable)ContextCache.getContext(doc, 7);
    mMainTemplate = (Element)ContextCache.getContext(doc, ROOT_TEMPLATE);
    if (mMainTemplate == null)
    {
      mMainTemplate = parent;
    }
    mContext = parent;
    mColumns = null;
    mDefinition = null;
    mRecord = null;
    mCondition = null;
    mLastLevel = null;

    for (int r = 0; r < mRowCells.size(); r++)
    {
      Vector cells = readRow((Vector)mRowCells.elementAt(r));
      if (cells.size() > 0)
      {
        handleRow(cells);
      }
    }
    endRecord();
    endDefinition();
    return mContext;
  }

  /**
   * One cell of a row: the keyword it starts with (null for plain text) and its text.
   */
  protected static final class Cell
  {
    protected String mKeyword;
    protected int mType = EFT_STRING_HOLDER;
    protected String mText;

    public String toString()
    {
      return (mKeyword != null ? "<" + mKeyword + ">" : "") + mText;
    }
  }

  // the cells of a row, without trailing empty cells
  protected Vector readRow(Vector foCells)
  {
    Vector cells = new Vector(foCells.size());
    int lastFilled = -1;
    for (int c = 0; c < foCells.size(); c++)
    {
      Cell cell = readCell((Element)foCells.elementAt(c));
      cells.addElement(cell);
      if (cell.mKeyword != null || cell.mText.trim().length() > 0)
      {
        lastFilled = c;
      }
    }
    cells.setSize(lastFilled + 1);
    return cells;
  }

  // the first non-blank token of a cell's text is its keyword unless it is plain text (holder
  // type 1, which only text before any keyword has); the other tokens are the cell's text
  protected Cell readCell(Element foCell)
  {
    Cell cell = new Cell();
    StringBuffer text = new StringBuffer(32);
    Vector tokens = (foCell == null) ? new Vector(0)
                                     : EFTTextToken.tokenizeText(mDoc, foCell.getTextContent());
    for (int i = 0; i < tokens.size(); i++)
    {
      EFTTextToken token = (EFTTextToken)tokens.elementAt(i);
      if (cell.mKeyword == null && text.toString().trim().length() == 0 &&
          token.getType() != EFT_STRING_HOLDER)
      {
        cell.mKeyword = token.getValue().trim();
        cell.mType = token.getType();
        text.setLength(0);
      }
      else
      {
        text.append(token.getValue());
      }
    }
    cell.mText = stripBreaks(text.toString());
    return cell;
  }

  // drops the paragraph and line ends of cell text
  protected static String stripBreaks(String text)
  {
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c != '\n' && c != '\r')
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  // the text of cell i, trimmed ("" when absent)
  protected static String textOf(Vector cells, int i)
  {
    return (i < cells.size()) ? ((Cell)cells.elementAt(i)).mText.trim() : "";
  }

  // the value of a keyword row: the text after the keyword, or else the next filled cell
  protected static String valueOf(Vector cells)
  {
    String value = textOf(cells, 0);
    for (int i = 1; value.length() == 0 && i < cells.size(); i++)
    {
      value = textOf(cells, i);
    }
    return value;
  }

  protected static boolean isColumnRole(String keyword)
  {
    for (int i = 0; i < COLUMN_ROLES.length; i++)
    {
      if (COLUMN_ROLES[i].equals(keyword))
      {
        return true;
      }
    }
    return false;
  }

  protected void handleRow(Vector cells)
  {
    Cell first = (Cell)cells.elementAt(0);
    String keyword = first.mKeyword;

    if (keyword == null)
    {
      if (mDefinition instanceof EFTReplaceCharsDefinition)
      {
        // text to find | text to put in its place
        String from = ((Cell)cells.elementAt(0)).mText;
        String to = (cells.size() > 1) ? ((Cell)cells.elementAt(1)).mText : "";
        if (from.length() > 0)
        {
          mDefinition.setParameter(from, to);
        }
      }
      else if (mColumns != null)
      {
        field(cells);
      }
      else
      {
        Logger.log(this, "eText row outside a record ignored: " + cells, 5);
      }
      return;
    }

    if (isColumnRole(keyword))
    {
      mColumns = new Hashtable(8);
      for (int c = 0; c < cells.size(); c++)
      {
        String role = ((Cell)cells.elementAt(c)).mKeyword;
        if (role != null)
        {
          mColumns.put(new Integer(c), role);
        }
      }
      return;
    }

    String value = valueOf(cells);

    // a filler block's items end at its first other row
    if (mDefinition instanceof EFTBlockDefinition && first.mType != EFT_DEFINITION_ITEM_HOLDER)
    {
      endDefinition();
    }

    if (first.mType == EFT_SETTING_HOLDER || EFT_THOUSANDS_SEPARATOR.equals(keyword) ||
        EFT_DECIMAL_SEPARATOR.equals(keyword))
    {
      mSettings.put(keyword, value);
    }
    else if (first.mType == EFT_DEFINITION_HOLDER)
    {
      if (keyword.startsWith(EFT_DEFINE_END))
      {
        endDefinition();
      }
      else
      {
        startDefinition(keyword, value);
      }
    }
    else if (first.mType == EFT_DEFINITION_ITEM_HOLDER)
    {
      if (mDefinition != null)
      {
        mDefinition.setParameter(keyword, value);
      }
      else
      {
        Logger.log(this, "eText definition item outside a definition: " + keyword, 5);
      }
    }
    else if (EFT_LEVEL.equals(keyword))
    {
      endRecord();
      mCondition = null;
      openLevel(value);
    }
    else if (EFT_END_LEVEL.equals(keyword))
    {
      endRecord();
      mCondition = null;
      closeLevel(value);
    }
    else if (EFT_SORT_ASCENDING.equals(keyword) || EFT_SORT_DESCENDING.equals(keyword))
    {
      sort(value, EFT_SORT_DESCENDING.equals(keyword));
    }
    else if (EFT_GROUP_BY.equals(keyword))
    {
      groupBy(value);
    }
    else if (EFT_DISPLAY_CONDITION.equals(keyword))
    {
      endRecord();
      displayCondition(value);
    }
    else if (EFT_NEW_RECORD.equals(keyword))
    {
      startRecord(value);
    }
    else if (EFT_RECORD_BREAK.equals(keyword))
    {
      XSLFunction.appendCall(mDoc, (mRecord != null) ? mRecord : mContext,
                             RECORD_BREAK_TEMPLATE_NAME);
    }
    else if (EFT_END_BLOCK.equals(keyword))
    {
      endRecord();
      EFTBlockDefinition block = activeBlock();
      if (block != null)
      {
        block.finalizeBlock(mDoc, mContext);
        block.setBlockActive(false);
      }
    }
    else
    {
      Logger.log(this, "Unknown eText keyword ignored: " + keyword, 5);
    }
  }

  // ------------------------------------------------------------------ definitions

  protected void startDefinition(String type, String name)
  {
    endRecord();
    endDefinition();
    EFTDefinition def = EFTDefinitionFactory.newInstance(type, name, mConverter);
    if (def == null)
    {
      Logger.log(this, "Unknown eText definition ignored: " + type, 5);
      return;
    }
    if (def instanceof EFTSeqDefinition)
    {
      ((Hashtable)ContextCache.getContext(mDoc, SEQ_DEFS)).put(EFTSeqDefinition.makeRefKey(name),
                                                              def);
    }
    else if (def instanceof EFTConcatDefinition)
    {
      ((Vector)ContextCache.getContext(mDoc, CONCAT_DEFS)).addElement(name);
    }
    else if (def instanceof EFTLevelDefinition)
    {
      ((Vector)ContextCache.getContext(mDoc, LEVEL_DEFS)).addElement(def);
    }
    else if (def instanceof EFTBlockDefinition)
    {
      // the converter takes the first one as the block in use
      ((Vector)ContextCache.getContext(mDoc, CURRENT_DEFINITION)).insertElementAt(def, 0);
    }
    mConverter.getCurrentDefinitionContext(def);
    mDefinition = def;
  }

  protected void endDefinition()
  {
    if (mDefinition == null)
    {
      return;
    }
    EFTDefinition def = mDefinition;
    mDefinition = null;
    mConverter.setWithinLevel(false);
    def.getXSL(mDoc, mContext);
    if (def instanceof EFTBlockDefinition)
    {
      EFTBlockDefinition block = (EFTBlockDefinition)def;
      block.initializeBlockVariable(mDoc, mContext);
      block.setBlockActive(true);
    }
    mConverter.unsetCurrentDefinitionContext();
  }

  protected EFTBlockDefinition activeBlock()
  {
    Vector blocks = (Vector)ContextCache.getContext(mDoc, CURRENT_DEFINITION);
    for (int i = 0; blocks != null && i < blocks.size(); i++)
    {
      EFTBlockDefinition block = (EFTBlockDefinition)blocks.elementAt(i);
      if (block.isBlockActive())
      {
        return block;
      }
    }
    return null;
  }

  // ------------------------------------------------------------------ levels

  protected Stack levelStack()
  {
    return (Stack)ContextCache.getContext(mDoc, LEVEL_STACK);
  }

  protected void openLevel(String name)
  {
    EFTLevelDefinition def = null;
    Vector defs = (Vector)ContextCache.getContext(mDoc, LEVEL_DEFS);
    for (int i = 0; defs != null && i < defs.size(); i++)
    {
      EFTLevelDefinition d = (EFTLevelDefinition)defs.elementAt(i);
      if (name.equalsIgnoreCase(d.getName()))
      {
        def = d;
      }
    }

    Element level;
    if (def != null)
    {
      // base column | grouping key
      String select = def.makeGroupSelectString(mDoc, mContext);
      int bar = select.indexOf('|');
      level = groupElement(mContext, select.substring(0, bar), select.substring(bar + 1));
    }
    else
    {
      level = XSLFunction.appendForEach(mDoc, mContext, XSLFunction.createColumnName(name, true));
    }
    level.setAttribute(ATTR_LEVEL_NAME, name);
    levelStack().push(level);
    mContext = level;
    mLastLevel = level;

    // sequences that start again at each instance of this level
    Hashtable seqs = (Hashtable)ContextCache.getContext(mDoc, SEQ_DEFS);
    for (Enumeration e = seqs.elements(); e.hasMoreElements(); )
    {
      EFTSeqDefinition seq = (EFTSeqDefinition)e.nextElement();
      if (name.equalsIgnoreCase(seq.getResetLevel()))
      {
        XSLFunction.appendCall(mDoc, level, seq.getResetTemplateName());
      }
    }
  }

  // xsl:for-each-group select group-by key, with an xsl:for-each over the group's nodes held
  // in one node (so that paths and aggregates see the whole group); returns the for-each
  protected Element groupElement(Element parent, String select, String key)
  {
    Element group = XSLFunction.createXSLElement(mDoc, "for-each-group");
    group.setAttribute("select", select);
    group.setAttribute("group-by", key);
    parent.appendChild(group);
    return XSLFunction.appendForEach(mDoc, group, EFTLevelDefinition.WRAP_NODE_STATEMENT);
  }

  protected void closeLevel(String name)
  {
    Stack stack = levelStack();
    while (!stack.isEmpty())
    {
      Element level = (Element)stack.pop();
      if (name.length() == 0 || name.equalsIgnoreCase(level.getAttribute(ATTR_LEVEL_NAME)))
      {
        break;
      }
    }
    mContext = stack.isEmpty() ? mMainTemplate : (Element)stack.peek();
    mLastLevel = null;
  }

  // the element xsl:sort goes into: the level's for-each-group when it is grouped
  protected Element sortTarget(Element level)
  {
    Node parent = level.getParentNode();
    if (parent instanceof Element && "xsl:for-each-group".equals(((Element)parent).getTagName()))
    {
      return (Element)parent;
    }
    return level;
  }

  protected void sort(String keys, boolean descending)
  {
    if (mLastLevel == null)
    {
      Logger.log(this, "eText sort without a level ignored", 5);
      return;
    }
    Element target = sortTarget(mLastLevel);
    // sorts go ahead of the other children, after the sorts already there
    Node before = target.getFirstChild();
    while (before != null && before instanceof Element &&
           "xsl:sort".equals(((Element)before).getTagName()))
    {
      before = before.getNextSibling();
    }
    StringTokenizer st = new StringTokenizer(keys, ",");
    while (st.hasMoreTokens())
    {
      String key = st.nextToken().trim();
      if (key.length() == 0)
      {
        continue;
      }
      Element sort = XSLFunction.createXSLElement(mDoc, "sort");
      sort.setAttribute("select", XSLFunction.createColumnName(key, false));
      if (descending)
      {
        sort.setAttribute("order", "descending");
      }
      target.insertBefore(sort, before);
    }
  }

  // turns the level opened last into groups of its nodes by key
  protected void groupBy(String key)
  {
    if (mLastLevel == null || key.length() == 0 ||
        !"xsl:for-each".equals(mLastLevel.getTagName()) || sortTarget(mLastLevel) != mLastLevel)
    {
      Logger.log(this, "eText GROUP BY without a level ignored", 5);
      return;
    }
    Element parent = (Element)mLastLevel.getParentNode();
    Element level = groupElement(parent, mLastLevel.getAttribute("select"),
                                 XSLFunction.createColumnName(key, false));
    Element group = (Element)level.getParentNode();
    parent.removeChild(group);
    parent.insertBefore(group, mLastLevel);
    level.setAttribute(ATTR_LEVEL_NAME, mLastLevel.getAttribute(ATTR_LEVEL_NAME));
    // the level's content (sorts go to the group)
    Node child = mLastLevel.getFirstChild();
    while (child != null)
    {
      Node next = child.getNextSibling();
      if (child instanceof Element && "xsl:sort".equals(((Element)child).getTagName()))
      {
        group.insertBefore(child, level);
      }
      else
      {
        level.appendChild(child);
      }
      child = next;
    }
    parent.removeChild(mLastLevel);
    Stack stack = levelStack();
    stack.setElementAt(level, stack.indexOf(mLastLevel));
    mLastLevel = level;
    mContext = level;
  }

  // ------------------------------------------------------------------ records and fields

  protected void displayCondition(String expression)
  {
    if (expression.length() == 0)
    {
      mCondition = null;
      return;
    }
    ((Vector)ContextCache.getContext(mDoc, DISPLAY_CONDITIONS)).addElement(expression);
    String name = nextName(CONDITION_TEMPLATE_PREFIX);
    Element template = mConverter.parse(expression, name, -1, (EFTPadding)null,
                                        (EFTFormat)null, null);
    mMainTemplate.getParentNode().appendChild(template);
    mCondition = name;
  }

  protected void startRecord(String name)
  {
    endRecord();
    Element parent = mContext;
    if (mCondition != null)
    {
      XSLFunction.appendCall(mDoc, parent, mCondition);
      parent = XSLFunction.appendIf(mDoc, parent,
                                    "string(" + EFTDefinition.getGVString(mCondition) +
                                    ") = 'true'");
    }
    mRecordStart = mDoc.createComment("Record: " + name);
    parent.appendChild(mRecordStart);
    mRecord = parent;
    mRecordLength = 0;
  }

  protected void endRecord()
  {
    if (mRecord == null)
    {
      return;
    }
    EFTBlockDefinition block = activeBlock();
    if (block != null)
    {
      if (!block.isBlockRecordLengthSet())
      {
        ContextCache.addContext(mDoc, BLOCK_RECORD_LENGTH, new Integer(mRecordLength));
        block.setBlockRecordLength(true);
      }
      int length = ((Integer)ContextCache.getContext(mDoc, BLOCK_RECORD_LENGTH)).intValue();
      XSLFunction.appendValueOf(mDoc, mRecord,
                                EFTDefinition.getSVString("BLOCK_RECORD_LENGTH",
                                                          "number(" + length + ")"));
      String counter = "BLK" + block.getName() + "RECORDCOUNTER";
      XSLFunction.appendValueOf(mDoc, mRecord,
                                EFTDefinition.getSVString(counter, "number(" +
                                                          EFTDefinition.getGVString(counter) +
                                                          ") + 1"));
    }
    XSLFunction.appendCall(mDoc, mRecord, RECORD_BREAK_TEMPLATE_NAME);
    mRecord = null;
    mRecordStart = null;
  }

  // a unique template name
  protected String nextName(String prefix)
  {
    Integer n = (Integer)ContextCache.getContext(mDoc, SEQUENCE_COUNTER);
    int next = (n == null) ? 1 : n.intValue() + 1;
    ContextCache.addContext(mDoc, SEQUENCE_COUNTER, new Integer(next));
    return prefix + next;
  }

  protected String cellOf(Vector cells, String role)
  {
    for (Enumeration e = mColumns.keys(); e.hasMoreElements(); )
    {
      Integer column = (Integer)e.nextElement();
      if (role.equals(mColumns.get(column)))
      {
        return textOf(cells, column.intValue());
      }
    }
    return "";
  }

  protected static int toInt(String text)
  {
    try
    {
      return Integer.parseInt(text.trim());
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  protected boolean isDelimiterBased()
  {
    Object type = mSettings.get(EFT_TEMPLATE_TYPE);
    return type != null && type.toString().toUpperCase().indexOf("DELIMITER") >= 0;
  }

  protected void field(Vector cells)
  {
    String data = cellOf(cells, EFT_DATA);
    int length = toInt(cellOf(cells, EFT_LENGTH));
    if (length < 0)
    {
      length = toInt(cellOf(cells, EFT_MAXIMUM_LENGTH));
    }
    if (data.length() == 0)
    {
      if (length <= 0)
      {
        return;
      }
      // a field with no data keeps its place: blanks (or the PAD character)
      data = "''";
    }
    if (mRecord == null)
    {
      Logger.log(this, "eText field outside a record ignored: " + data, 5);
      return;
    }
    boolean delimited = isDelimiterBased();
    String formatCell = cellOf(cells, EFT_FORMAT);
    String padCell = cellOf(cells, EFT_PAD);
    EFTFormat format = (formatCell.length() > 0) ? new EFTFormat(formatCell) : null;
    EFTPadding padding = (padCell.length() > 0 && !delimited) ? new EFTPadding(padCell) : null;

    String name = nextName(FIELD_TEMPLATE_PREFIX);
    // a record is always in a level: the root of the data counts as one
    mConverter.setWithinLevel(true);
    // a delimited field is cut to its maximum length but not padded
    Element template = mConverter.parse(data, name, delimited ? -1 : length, padding, format,
                                        null);
    mMainTemplate.getParentNode().appendChild(template);
    if (length > 0)
    {
      mRecordLength += length;
    }
    countSequences(data);

    String paramName = template.getAttribute("paramName");
    if (paramName.length() > 0)
    {
      // filled in once the message is complete: a placeholder now
      template.removeAttribute("paramName");
      String var = paramName.substring(paramName.indexOf(',') + 1);
      String placeholder = "$" + name + "$";
      XSLFunction.appendValueOf(mDoc, mRecord,
                                "xdoxslt:append_to($_XDOCTX, 'MESSAGE', '" + placeholder + "')");
      XSLFunction.appendValueOf(mDoc, mRecord,
                                "xdoxslt:append_to($_XDOCTX, 'MESSAGETEMPLATES', '" +
                                placeholder + ",')");
      String names = mMainTemplate.getAttribute("templateNames");
      mMainTemplate.setAttribute("templateNames",
                                 (names.length() > 0 ? names + "," : "") + name + "$" + var);
      return;
    }

    XSLFunction.appendCall(mDoc, mRecord, name);
    String value = "string(" + EFTDefinition.getGVString(name) + ")";
    if (delimited && length > 0)
    {
      value = "substring(" + value + ", 1, " + length + ")";
    }
    Object caseConversion = mSettings.get(EFT_CASE_CONVERSION);
    if (caseConversion != null &&
        !EFT_CASE_CONVERSION_NONE.equalsIgnoreCase(caseConversion.toString().trim()))
    {
      value = "xdoxslt:convert_case(" + value + ", '" + caseConversion.toString().trim() + "')";
    }
    XSLFunction.appendValueOf(mDoc, mRecord,
                              "xdoxslt:append_to($_XDOCTX, 'MESSAGE', " + value + ")");
  }

  // counts up the sequences the field's data names: once per record (INCREMENT BASIS RECORD)
  // or once per instance of the level the record is in (LEVEL)
  protected void countSequences(String data)
  {
    Hashtable seqs = (Hashtable)ContextCache.getContext(mDoc, SEQ_DEFS);
    for (Enumeration e = seqs.elements(); e.hasMoreElements(); )
    {
      EFTSeqDefinition seq = (EFTSeqDefinition)e.nextElement();
      if (!names(data, seq.getName()))
      {
        continue;
      }
      String increment = seq.getIncrementTemplateName();
      boolean perLevel = EFTSeqDefinition.INCREMENT_BASIS_LEVEL.equals(seq.getIncrementBasis()) &&
                         mRecord == mContext && mContext != mMainTemplate;
      Element target = perLevel ? mContext : mRecord;
      Node start = perLevel ? firstNonSort(mContext) : mRecordStart.getNextSibling();
      if (perLevel ? !calls(target, increment) : !callsAfter(mRecordStart, increment))
      {
        Element call = XSLFunction.createXSLElement(mDoc, "call-template");
        call.setAttribute("name", increment);
        target.insertBefore(call, start);
      }
    }
  }

  // true when data mentions name as a word of its own
  protected static boolean names(String data, String name)
  {
    int from = 0;
    int at;
    while ((at = data.indexOf(name, from)) >= 0)
    {
      int end = at + name.length();
      if ((at == 0 || !isNamePart(data.charAt(at - 1))) &&
          (end == data.length() || !isNamePart(data.charAt(end))))
      {
        return true;
      }
      from = at + 1;
    }
    return false;
  }

  private static boolean isNamePart(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '/' || c == '@' || c == ':';
  }

  // true when element calls the template among its children
  protected static boolean calls(Element element, String template)
  {
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && "xsl:call-template".equals(((Element)n).getTagName()) &&
          template.equals(((Element)n).getAttribute("name")))
      {
        return true;
      }
    }
    return false;
  }

  // true when a node after start (the record's own nodes) calls the template
  private static boolean callsAfter(Node start, String template)
  {
    for (Node n = start.getNextSibling(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && "xsl:call-template".equals(((Element)n).getTagName()) &&
          template.equals(((Element)n).getAttribute("name")))
      {
        return true;
      }
    }
    return false;
  }

  // the first child after the sorts and the sequence resets at the start of a level
  private static Node firstNonSort(Element element)
  {
    Node n = element.getFirstChild();
    while (n instanceof Element && ("xsl:sort".equals(((Element)n).getTagName()) ||
                                    ((Element)n).getAttribute("name").endsWith("_RC_RESET")))
    {
      n = n.getNextSibling();
    }
    return n;
  }
}
