package oracle.apps.xdo.template.rtf.table;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An RTF table of one nesting level. It receives the row keywords (\trowd starts a row through
 * setRowType, the row and cell definitions go to the current RTFTableRow, \row or \nestrow ends
 * it) and, after each row, the fo:table-cell elements the parser filled for its cells
 * (addCellFO). getTransformedFO then builds the fo:table:
 * <ul>
 * <li>one fo:table-column per column of the grid made by all the \cellx boundaries of the
 *     table, with its width; a cell covering several columns gets number-columns-spanned;</li>
 * <li>the leading \trhdr rows in fo:table-header, the other rows in fo:table-body;</li>
 * <li>\clvmgf cells span the rows of the \clvmrg cells below them (number-rows-spanned), and
 *     the merged cells are left out.</li>
 * </ul>
 * Template instructions inside cells reach the table as markers: xdo-context-open holding the
 * XSL element (with xdo-id and its context type in xdofo:ctx) and xdo-context-close holding a
 * copy with the same xdo-id. The table turns each pair into the XSL element around
 * <ul>
 * <li>the rows from the row of the open marker to the row of the close marker: type 24 (row
 *     context), and any other type whose close is not in the same cell;</li>
 * <li>the cells from the open to the close marker in the row: types 20 and 21 (column, cell);
 *     </li>
 * <li>the fo:table-column(s) of the open marker's cell: type 23 (column definition);</li>
 * <li>the content between the two markers, when both are in the same cell.</li>
 * </ul>
 * An open marker whose close is not in the table wraps the rows up to the end of the table (or
 * only its cell, for types 20, 21 and 23); getFinalContextSize() reports how many of these the
 * table used, so that the parser drops them from its context stack. A close marker whose open is
 * not in the table is dropped.
 */
public class RTFTable extends RTFProperty implements FOTransformable
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.table");

  // where a marked XSL element goes
  protected static final int WRAP_IN_CELL = 0;
  protected static final int WRAP_ROWS = 1;
  protected static final int WRAP_CELLS = 2;
  protected static final int WRAP_COLUMNS = 3;

  // source of the colour table, or null
  protected RTFGroupProvider mGroupProvider;
  // source of font metrics, or null
  protected PDFPropertyProvider mPropertyProvider;
  // the row being defined
  protected RTFTableRow mCurrentRow;
  // the finished rows (RTFTableRow), and for each the Vector of its fo:table-cell elements
  protected Vector mRows = new Vector(10);
  protected Vector mRowCells = new Vector(10);
  // number of context stack entries used by the last getTransformedFO
  protected int mFinalContextSize = 0;

  public RTFTable()
  {
    this(null, null);
  }

  /**
   * @param groupProvider gives the colour table of the document.
   * @param propertyProvider gives font metrics.
   */
  public RTFTable(RTFGroupProvider groupProvider, PDFPropertyProvider propertyProvider)
  {
    mGroupProvider = groupProvider;
    mPropertyProvider = propertyProvider;
  }

  /**
   * @return the nesting level of the table (1 for a table in the body).
   */
  public int getLevel()
  {
    return mLevel;
  }

  /**
   * @param level the nesting level of the table (1 for a table in the body).
   */
  public void setLevel(int level)
  {
    mLevel = level;
  }

  /**
   * Starts the definition of a new row (called for each \trowd).
   *
   * @param rowType RTFTableRow.ROW_TYPE_OLD (1) or ROW_TYPE_NEW (2).
   */
  public void setRowType(int rowType)
  {
    mCurrentRow = newRow(rowType);
  }

  // a row with the document's colours
  protected RTFTableRow newRow(int rowType)
  {
    RTFTableRow row = new RTFTableRow(rowType);
    if (mGroupProvider != null && mGroupProvider.getColorGroup() != null)
    {
      row.setColors(mGroupProvider.getColorGroup().getColors());
    }
    return row;
  }

  /**
   * @return the row being defined, or the row just ended by \row until the next \trowd.
   */
  public RTFTableRow getCurrentRow()
  {
    if (mCurrentRow == null)
    {
      mCurrentRow = newRow(RTFTableRow.ROW_TYPE_NEW);
    }
    return mCurrentRow;
  }

  /**
   * Adds the fo:table-cell element of the next cell of the row just ended.
   *
   * @param cell the cell element; null stands for an empty cell.
   */
  public void addCellFO(Element cell)
  {
    if (mRowCells.size() == 0)
    {
      Logger.log(this, "Table cell without a row ignored", 5);
      return;
    }
    ((Vector)mRowCells.lastElement()).addElement(cell);
  }

  /**
   * @return the number of context stack entries (template instructions opened in the table
   *         and not closed in it) the last getTransformedFO used.
   */
  public int getFinalContextSize()
  {
    return mFinalContextSize;
  }

  // \row and \nestrow end the current row (the parser may hand the same one twice: as a
  // boundary and as a row keyword); other keywords define the current row
  protected boolean parseDefaultKeyword(String keyword)
  {
    if ("row".equals(keyword) || "nestrow".equals(keyword))
    {
      RTFTableRow row = getCurrentRow();
      if ("nestrow".equals(keyword))
      {
        row.setNestrow();
      }
      if (mRows.size() == 0 || mRows.lastElement() != row)
      {
        mRows.addElement(row);
        mRowCells.addElement(new Vector(row.getCells().size()));
      }
      return true;
    }
    return getCurrentRow().parseKeyword(keyword);
  }

  protected boolean parseDefaultKeyword(String keyword, int value)
  {
    return getCurrentRow().parseKeyword(keyword, value);
  }

  /**
   * Builds the fo:table and appends it to root.
   *
   * @param doc the stylesheet document.
   * @param root the element the table is appended to.
   * @param current not used.
   * @return the fo:table element (an empty fo:block when no row was ended).
   */
  public Node getTransformedFO(XMLDocument doc, Node root, Node current)
  {
    mFinalContextSize = 0;
    if (mRows.size() == 0)
    {
      Element block = FOTemplate.createFOBlockElement(doc);
      root.appendChild(block);
      return block;
    }

    Element table = FOTemplate.createFOElement(doc, "table");
    root.appendChild(table);

    // the column grid
    int[] bounds = getColumnBounds();
    Element[] columns = new Element[bounds.length - 1];
    for (int i = 0; i < columns.length; i++)
    {
      columns[i] = FOTemplate.createFOElement(doc, "table-column");
      columns[i].setAttribute("column-width", twipToPointString(bounds[i + 1] - bounds[i]));
      table.appendChild(columns[i]);
    }

    int rowCount = mRows.size();
    Element[] rowElements = new Element[rowCount];
    // per row: cell element of each cell definition (null when left out), first column, span
    Element[][] cells = new Element[rowCount][];
    int[][] firstColumn = new int[rowCount][];
    for (int r = 0; r < rowCount; r++)
    {
      RTFTableRow row = (RTFTableRow)mRows.elementAt(r);
      Vector defs = row.getCells();
      Vector fos = (Vector)mRowCells.elementAt(r);
      rowElements[r] = FOTemplate.createFOElement(doc, "table-row");
      cells[r] = new Element[defs.size()];
      firstColumn[r] = new int[defs.size()];
      int left = bounds[0];
      for (int c = 0; c < defs.size(); c++)
      {
        RTFTableCell def = (RTFTableCell)defs.elementAt(c);
        int right = Math.max(def.getCellx(), left);
        firstColumn[r][c] = indexOf(bounds, left);
        Element cell = (c < fos.size()) ? (Element)fos.elementAt(c) : null;
        if (cell == null)
        {
          cell = FOTemplate.createFOElement(doc, "table-cell");
          cell.appendChild(FOTemplate.createFOBlockElement(doc));
        }
        cells[r][c] = cell;
        def.setNativePadding(Math.max(1, indexOf(bounds, right) - firstColumn[r][c]));
        def.setWidth(right - left);
        def.setHeight(Math.abs(row.getTrrh()));
        left = right;
      }
    }

    // template instructions of the cells
    Vector markers = collectMarkers(cells);
    pairMarkers(markers);

    for (int i = 0; i < markers.size(); i++)
    {
      Marker m = (Marker)markers.elementAt(i);
      if (m.mOpen && m.mWrap == WRAP_IN_CELL)
      {
        wrapInCell(m);
      }
    }
    for (int i = 0; i < markers.size(); i++)
    {
      Marker m = (Marker)markers.elementAt(i);
      if (m.mWrap != WRAP_IN_CELL || !m.mOpen)
      {
        detach(m.mMarker);
      }
    }

    // cells into rows
    for (int r = 0; r < rowCount; r++)
    {
      RTFTableRow row = (RTFTableRow)mRows.elementAt(r);
      Vector defs = row.getCells();
      for (int c = 0; c < defs.size(); c++)
      {
        RTFTableCell def = (RTFTableCell)defs.elementAt(c);
        if (def.getClvmrg() && findMergeStart(defs, cells, firstColumn, r, c))
        {
          // covered by the cell above
          cells[r][c] = null;
          continue;
        }
        rowElements[r].appendChild(cells[r][c]);
        def.getTransformedFO(doc, rowElements[r], cells[r][c]);
        if (def.getClvmgf())
        {
          int span = 1;
          while (r + span < rowCount &&
                 isMergedBelow((RTFTableRow)mRows.elementAt(r + span), firstColumn[r + span],
                               firstColumn[r][c]))
          {
            span++;
          }
          if (span > 1)
          {
            cells[r][c].setAttribute("number-rows-spanned", String.valueOf(span));
          }
        }
      }
    }

    // rows into header and body, inside the row level XSL elements
    int headerRows = 0;
    while (headerRows < rowCount && ((RTFTableRow)mRows.elementAt(headerRows)).getTrhdr())
    {
      headerRows++;
    }
    if (headerRows == rowCount)
    {
      // a table of header rows only: they are its body
      headerRows = 0;
    }
    if (headerRows > 0)
    {
      Element header = FOTemplate.createFOElement(doc, "table-header");
      table.appendChild(header);
      placeRows(doc, header, rowElements, markers, 0, headerRows);
    }
    Element body = FOTemplate.createFOElement(doc, "table-body");
    table.appendChild(body);
    placeRows(doc, body, rowElements, markers, headerRows, rowCount);

    // cell and column level XSL elements
    for (int i = 0; i < markers.size(); i++)
    {
      Marker m = (Marker)markers.elementAt(i);
      if (m.mOpen && m.mWrap == WRAP_CELLS)
      {
        wrapCells(doc, m, cells);
      }
      else if (m.mOpen && m.mWrap == WRAP_COLUMNS)
      {
        wrapColumns(doc, m, cells, firstColumn, columns);
      }
    }

    // row properties: the table's indent and alignment, and the cells' padding and height
    for (int r = 0; r < rowCount; r++)
    {
      RTFTableRow row = (RTFTableRow)mRows.elementAt(r);
      Element template = FOTemplate.createFOElement(doc, "table-cell");
      row.getTransformedFO(doc, rowElements[r], template);
      NamedNodeMap attributes = template.getAttributes();
      for (int c = 0; c < cells[r].length; c++)
      {
        if (cells[r][c] == null)
        {
          continue;
        }
        for (int a = 0; a < attributes.getLength(); a++)
        {
          Node attribute = attributes.item(a);
          if (!cells[r][c].hasAttribute(attribute.getNodeName()))
          {
            cells[r][c].setAttribute(attribute.getNodeName(), attribute.getNodeValue());
          }
        }
      }
    }

    for (int i = 0; i < markers.size(); i++)
    {
      Marker m = (Marker)markers.elementAt(i);
      if (m.mOpen && m.mPair == null)
      {
        mFinalContextSize++;
      }
    }
    return table;
  }

  // the sorted distinct cell boundaries of all rows, starting with the leftmost row start
  protected int[] getColumnBounds()
  {
    Vector bounds = new Vector(10);
    int left = Integer.MAX_VALUE;
    for (int r = 0; r < mRows.size(); r++)
    {
      RTFTableRow row = (RTFTableRow)mRows.elementAt(r);
      left = Math.min(left, row.getTrleft());
    }
    addBound(bounds, left);
    for (int r = 0; r < mRows.size(); r++)
    {
      Vector defs = ((RTFTableRow)mRows.elementAt(r)).getCells();
      for (int c = 0; c < defs.size(); c++)
      {
        int cellx = ((RTFTableCell)defs.elementAt(c)).getCellx();
        if (cellx > left)
        {
          addBound(bounds, cellx);
        }
      }
    }
    if (bounds.size() == 1)
    {
      // no cell boundary at all: one column of no width
      addBound(bounds, left);
      bounds.addElement(new Integer(left));
    }
    int[] result = new int[bounds.size()];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = ((Integer)bounds.elementAt(i)).intValue();
    }
    return result;
  }

  // inserts value into the sorted vector unless it is there
  private static void addBound(Vector bounds, int value)
  {
    int i = 0;
    while (i < bounds.size() && ((Integer)bounds.elementAt(i)).intValue() < value)
    {
      i++;
    }
    if (i == bounds.size() || ((Integer)bounds.elementAt(i)).intValue() != value)
    {
      bounds.insertElementAt(new Integer(value), i);
    }
  }

  // index of the boundary at or after value
  private static int indexOf(int[] bounds, int value)
  {
    for (int i = 0; i < bounds.length; i++)
    {
      if (bounds[i] >= value)
      {
        return i;
      }
    }
    return bounds.length - 1;
  }

  // true when the merged cell c of row r continues a \clvmgf cell above it
  private boolean findMergeStart(Vector defs, Element[][] cells, int[][] firstColumn, int r,
                                 int c)
  {
    for (int above = r - 1; above >= 0; above--)
    {
      Vector aboveDefs = ((RTFTableRow)mRows.elementAt(above)).getCells();
      int k = cellAt(firstColumn[above], firstColumn[r][c]);
      if (k < 0)
      {
        return false;
      }
      RTFTableCell def = (RTFTableCell)aboveDefs.elementAt(k);
      if (def.getClvmgf())
      {
        return cells[above][k] != null;
      }
      if (!def.getClvmrg())
      {
        return false;
      }
    }
    return false;
  }

  // true when the row has a \clvmrg cell starting at column
  private static boolean isMergedBelow(RTFTableRow row, int[] firstColumns, int column)
  {
    int k = cellAt(firstColumns, column);
    return k >= 0 && ((RTFTableCell)row.getCells().elementAt(k)).getClvmrg();
  }

  private static int cellAt(int[] firstColumns, int column)
  {
    for (int k = 0; k < firstColumns.length; k++)
    {
      if (firstColumns[k] == column)
      {
        return k;
      }
    }
    return -1;
  }

  /**
   * A template instruction marker found in a cell.
   */
  protected static final class Marker
  {
    // the xdo-context-open or xdo-context-close element
    protected Element mMarker;
    // the XSL element it holds
    protected Element mElement;
    protected boolean mOpen;
    protected String mId;
    protected int mType;
    protected int mRow;
    protected int mCell;
    // the other marker of the pair, or null
    protected Marker mPair;
    // where the XSL element goes (open markers)
    protected int mWrap;
  }

  // the markers of all cells, in document order
  protected Vector collectMarkers(Element[][] cells)
  {
    Vector markers = new Vector(10);
    for (int r = 0; r < cells.length; r++)
    {
      for (int c = 0; c < cells[r].length; c++)
      {
        collectMarkers(cells[r][c], r, c, markers);
      }
    }
    return markers;
  }

  private void collectMarkers(Node node, int row, int cell, Vector markers)
  {
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child.getNodeType() != Node.ELEMENT_NODE)
      {
        continue;
      }
      String tag = ((Element)child).getTagName();
      boolean open = "xdo-context-open".equals(tag);
      if (open || "xdo-context-close".equals(tag))
      {
        Node held = child.getFirstChild();
        while (held != null && held.getNodeType() != Node.ELEMENT_NODE)
        {
          held = held.getNextSibling();
        }
        if (held == null)
        {
          continue;
        }
        Marker m = new Marker();
        m.mMarker = (Element)child;
        m.mElement = (Element)held;
        m.mOpen = open;
        m.mId = m.mElement.getAttribute("xdo-id");
        try
        {
          m.mType = Integer.parseInt(m.mElement.getAttribute("xdofo:ctx"));
        }
        catch (NumberFormatException e)
        {
          m.mType = 3;
        }
        m.mRow = row;
        m.mCell = cell;
        markers.addElement(m);
      }
      else
      {
        collectMarkers(child, row, cell, markers);
      }
    }
  }

  // pairs each close marker with the latest open marker of its id, and decides the wrapping
  protected void pairMarkers(Vector markers)
  {
    Hashtable open = new Hashtable(markers.size() + 1);
    for (int i = 0; i < markers.size(); i++)
    {
      Marker m = (Marker)markers.elementAt(i);
      if (m.mOpen)
      {
        open.put(m.mId, m);
      }
      else
      {
        Marker o = (Marker)open.remove(m.mId);
        if (o != null)
        {
          o.mPair = m;
          m.mPair = o;
        }
      }
    }
    for (int i = 0; i < markers.size(); i++)
    {
      Marker m = (Marker)markers.elementAt(i);
      if (!m.mOpen)
      {
        continue;
      }
      switch (m.mType)
      {
      case 24:
        m.mWrap = WRAP_ROWS;
        break;
      case 20:
      case 21:
        m.mWrap = WRAP_CELLS;
        break;
      case 23:
        m.mWrap = WRAP_COLUMNS;
        break;
      default:
        m.mWrap = (m.mPair != null && m.mPair.mRow == m.mRow && m.mPair.mCell == m.mCell) ?
          WRAP_IN_CELL : WRAP_ROWS;
        break;
      }
      removeMarks(m.mElement);
    }
  }

  // the XSL element loses the marks that paired it
  private static void removeMarks(Element element)
  {
    element.removeAttribute("xdo-id");
    element.removeAttribute("xdofo:ctx");
  }

  // puts the content between the two markers of a pair in one cell into the XSL element
  protected void wrapInCell(Marker open)
  {
    Element start = open.mMarker;
    Element end = open.mPair.mMarker;
    Node parent = commonAncestor(start, end);
    Node first = childOnPath(parent, start);
    Node last = childOnPath(parent, end);
    Element xsl = open.mElement;
    start.removeChild(xsl);
    if (first == start && last == end)
    {
      // both markers side by side: the nodes between them
      parent.insertBefore(xsl, start);
      Node node = start.getNextSibling();
      while (node != null && node != end)
      {
        Node next = node.getNextSibling();
        xsl.appendChild(node);
        node = next;
      }
    }
    else
    {
      // markers in different children: those children and the ones between them, but a run
      // (fo:inline) holding a marker is split at it, so that only what lies between the markers
      // goes into the XSL element
      Node node = first;
      if (isRun(first))
      {
        node = parent.insertBefore(split(first, start, true), first.getNextSibling());
      }
      if (isRun(last))
      {
        last = parent.insertBefore(split(last, end, false), last);
      }
      parent.insertBefore(xsl, node);
      while (node != null)
      {
        Node next = node.getNextSibling();
        xsl.appendChild(node);
        if (node == last)
        {
          break;
        }
        node = next;
      }
    }
    detach(start);
    detach(end);
    FOTemplate.addPositionVariable((XMLDocument)xsl.getOwnerDocument(), xsl);
  }

  // moves what lies after node (or before it) inside top into a shallow copy of top, returned
  private static Node split(Node top, Node node, boolean after)
  {
    Node copy = null;
    for (Node n = node; n != top; n = n.getParentNode())
    {
      Node part = n.getParentNode().cloneNode(false);
      if (copy != null)
      {
        part.appendChild(copy);
      }
      for (Node s = side(n, after); s != null; s = side(n, after))
      {
        part.insertBefore(s, after ? null : part.getFirstChild());
      }
      copy = part;
    }
    return copy;
  }

  private static Node side(Node node, boolean after)
  {
    return after ? node.getNextSibling() : node.getPreviousSibling();
  }

  private static boolean isRun(Node node)
  {
    return "fo:inline".equals(node.getNodeName());
  }

  private static Node commonAncestor(Node a, Node b)
  {
    for (Node p = a.getParentNode(); p != null; p = p.getParentNode())
    {
      for (Node q = b.getParentNode(); q != null; q = q.getParentNode())
      {
        if (p == q)
        {
          return p;
        }
      }
    }
    return null;
  }

  // the child of ancestor that is node or holds node
  private static Node childOnPath(Node ancestor, Node node)
  {
    while (node.getParentNode() != ancestor)
    {
      node = node.getParentNode();
    }
    return node;
  }

  private static void detach(Node node)
  {
    if (node.getParentNode() != null)
    {
      node.getParentNode().removeChild(node);
    }
  }

  // appends the rows from..to-1 to the section, inside the row level XSL elements
  protected void placeRows(XMLDocument doc, Element section, Element[] rows, Vector markers,
                           int from, int to)
  {
    Vector stack = new Vector(5);
    stack.addElement(section);
    for (int r = from; r < to; r++)
    {
      for (int i = 0; i < markers.size(); i++)
      {
        Marker m = (Marker)markers.elementAt(i);
        if (m.mOpen && m.mRow == r && m.mWrap == WRAP_ROWS)
        {
          ((Element)stack.lastElement()).appendChild(m.mElement);
          stack.addElement(m.mElement);
        }
      }
      ((Element)stack.lastElement()).appendChild(rows[r]);
      for (int i = 0; i < markers.size(); i++)
      {
        Marker m = (Marker)markers.elementAt(i);
        if (!m.mOpen && m.mRow == r && m.mPair != null && m.mPair.mWrap == WRAP_ROWS)
        {
          int at = stack.indexOf(m.mPair.mElement);
          if (at > 0)
          {
            stack.setSize(at);
          }
        }
      }
    }
    for (int i = 0; i < markers.size(); i++)
    {
      Marker m = (Marker)markers.elementAt(i);
      if (m.mOpen && m.mWrap == WRAP_ROWS && m.mRow >= from && m.mRow < to)
      {
        FOTemplate.addPositionVariable(doc, m.mElement);
      }
    }
  }

  // puts the cells from the open marker's cell to the close marker's cell (same row) into the
  // XSL element
  protected void wrapCells(XMLDocument doc, Marker open, Element[][] cells)
  {
    Element[] row = cells[open.mRow];
    int last = (open.mPair != null && open.mPair.mRow == open.mRow) ? open.mPair.mCell
                                                                      : open.mCell;
    Element first = null;
    for (int c = open.mCell; c <= last && c < row.length; c++)
    {
      if (row[c] == null)
      {
        continue;
      }
      if (first == null)
      {
        first = row[c];
        first.getParentNode().insertBefore(open.mElement, first);
      }
      open.mElement.appendChild(row[c]);
    }
    if (first != null)
    {
      FOTemplate.addPositionVariable(doc, open.mElement);
    }
  }

  // puts the fo:table-column elements under the open marker's cell into the XSL element
  protected void wrapColumns(XMLDocument doc, Marker open, Element[][] cells,
                             int[][] firstColumn, Element[] columns)
  {
    RTFTableCell def =
      (RTFTableCell)((RTFTableRow)mRows.elementAt(open.mRow)).getCells().elementAt(open.mCell);
    int first = firstColumn[open.mRow][open.mCell];
    int span = Math.max(1, def.getNativePadding());
    if (first >= columns.length)
    {
      return;
    }
    columns[first].getParentNode().insertBefore(open.mElement, columns[first]);
    for (int i = first; i < first + span && i < columns.length; i++)
    {
      open.mElement.appendChild(columns[i]);
    }
    FOTemplate.addPositionVariable(doc, open.mElement);
  }
}
