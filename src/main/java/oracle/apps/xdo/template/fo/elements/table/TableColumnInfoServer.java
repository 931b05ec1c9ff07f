/*
 * Tracks table column widths and the row-span state of each column while the rows of a table are
 * laid out. setColumnInfo places column properties into mTableColumn; then, for each row, rowInit
 * fills in missing widths, carries span state forward from the previous row and totals the fixed
 * widths and proportional units. After that, getCellRectangle hands out each cell's x offset and
 * width in order, skipping columns still covered by a spanning cell above. registerSpannedCell
 * records the area cells that span rows, and the getSpanned methods report spans for the current
 * row. The cell-info array and the rectangle are transient, and rowInit and getCellRectangle
 * recreate them when they are null.
 */
package oracle.apps.xdo.template.fo.elements.table;

import java.io.Serializable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.TableCell;
import oracle.apps.xdo.template.fo.area.TableRow;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

/**
 * Holds the column information of a table and tracks row-spanned cells.
 */

public class TableColumnInfoServer implements Serializable
{
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.table");
	
	/**
	 * Indexed by zero-based column; an entry can be null until fillColumnInfo or fillEmptyColumns
	 * gives it a width.
	 */
	public Vector		mTableColumn;		// Vector<FOProperties>

	/**
	 * Next column getCellRectangle will place a cell in; mPrevCurCell below is the start column of
	 * the last placed cell.
	 */
	private int			mCurCell;
	private	int			mPrevCurCell;
	
	/**
	 * One entry per column for the current row, rebuilt by each rowInit call.
	 */
	private transient CellInfo[]	mCellInfo;
	/**
	 * getCellRectangle reuses and returns this same object, so its values change on the next call.
	 */
	private transient AreaRectangle	mAreaRectangle;

	/**
	 * Content width of the current row, the sum of the fixed column widths, and the sum of the
	 * proportional units; rowInit sets all three.
	 */
	private int			mCurRowWidth;
	private int			mDefinedColumnWidth;
	private int			mProportionalFactor;

	public TableColumnInfoServer()
    {
		allInit();
		mTableColumn = new Vector();
		mAreaRectangle = new AreaRectangle();
    }



	/**
	 * Span state of one column: mRowSpanCount is the number of rows the spanning cell still
	 * covers, counting the current one, so 1 means the span ends in this row.
	 */
	private class CellInfo implements Serializable
    {
		int					mRowSpanCount = 0;
		TableCell			mTableCell;
		AreaRectangle		mStartRectangle;
		FOTableCell			mFOTableCell;
		boolean 			mOverflow = false;

		private void decreaseSpanCount()
		{
			// reduce the count
			if(mRowSpanCount > 0)
				mRowSpanCount--;
		}
		public CellInfo()
		{
			mTableCell = null;
			mFOTableCell = null;
			mStartRectangle = null;
		}

		public void setOverflow(boolean flag)
		{
			mOverflow = flag;
		}
		/**
		 * Only counts above 1 are changed, so columns that are free or already ending stay as they
		 * are.
		 */
		public void changeSpanCount(int count)
		{
			if(mRowSpanCount > 1)
				mRowSpanCount = count;
		}

		public void setSpanCount(int count)
		{
			mRowSpanCount = count;
		}

		public boolean isRowSpanEnd()
		{
			if(mRowSpanCount == 1)
				return true;
			return false;
		}
		public boolean hasRowSpan()
		{
			if(mTableCell == null)
				return false;
			return true;
		}

		//return true if OK, return false if not
		public boolean copyFromPrevInfo(CellInfo prev)
		{
			boolean	ok = true;
			mRowSpanCount = prev.mRowSpanCount;
			if(mRowSpanCount == 2 && prev.mOverflow)
				ok = false;
			
			decreaseSpanCount();

			if(mRowSpanCount == 0){
				mTableCell = null;
				mFOTableCell = null;
				mStartRectangle = null;
				mOverflow = false;
			}else{
				mTableCell = prev.mTableCell;
				mFOTableCell = prev.mFOTableCell;
				mStartRectangle = prev.mStartRectangle;
				mOverflow = prev.mOverflow;
			}
			return ok;
		}


		public FOTableCell getMFOTableCell() {
			return mFOTableCell;
		}

		public AreaRectangle getMStartRectangle() {
			return mStartRectangle;
		}

		public TableCell getMTableCell() {
			return mTableCell;
		}


		public void setMFOTableCell(FOTableCell cell) {
			mFOTableCell = cell;
		}

		public void setMStartRectangle(AreaRectangle rectangle) {
			mStartRectangle = rectangle;
		}

		public void setMTableCell(TableCell cell) {
			mTableCell = cell;
		}
    }
	
	public void allInit()
    {
		mCellInfo = null;
	}


	/**
	 * Must run before the row's getCellRectangle calls. It returns false if any carried span hits
	 * an overflow. A width that converts to a positive length adds to mDefinedColumnWidth;
	 * otherwise its proportional unit, if any, adds to mProportionalFactor.
	 */
	public boolean	rowInit(TableRow area, Vector children)
    {
		boolean	ok = true;

		mCurRowWidth = area.mContentRectangle.width;

		fillColumnInfo(area.mContentRectangle, children);
		
		CellInfo[]		oldInfo = mCellInfo;
		int				colLength = mTableColumn.size();
		
		mCellInfo = new CellInfo[colLength];

		if (oldInfo != null) 
		{
			int			oldLength = oldInfo.length;
			
			// Columns beyond the old array start with no span; old entries past the new column
			// count are dropped.
			for (int loop = 0; loop < colLength; loop++) 
			{
				if (loop < oldLength) 
				{
					mCellInfo[loop] = new CellInfo();

					if(!mCellInfo[loop].copyFromPrevInfo(oldInfo[loop]))
						ok = false;
					
				}
				else{
					mCellInfo[loop] = new CellInfo();
				}
			}
		}
		else
		{
			for (int loop = 0; loop < colLength; loop++) 
				mCellInfo[loop] = new CellInfo();
		}

		mProportionalFactor = 0;
		mDefinedColumnWidth = 0;
		int size = mTableColumn.size();
		for(int i = 0; i < size; i++){
			String str = ((FOProperties)mTableColumn.elementAt(i)).getProperty(AttrKey.FO_COLUMN_WIDTH);
			int len = 0;
			if(FOProperties.isRelativeNumber(str)){
				len += Convert.convertLength(str, mCurRowWidth);
			}else{
				len += Convert.convertLength(str);
			}

			if(len > 0){
				mDefinedColumnWidth += len;
			}else{
				mProportionalFactor += getProportionalUnit(str);
			}
		}

		mPrevCurCell = 0;
		mCurCell = 0;

		return ok;
    }

	/**
	 * Converts the text between "proportional-column-width(" and the next ")", such as the "2" in
	 * "proportional-column-width(2)". It returns 0 when either delimiter is missing or the text
	 * fails to parse.
	 */
	private int getProportionalUnit(String columnWidth)
    {
		final String	token = "proportional-column-width";
		int				unit = 0;
		
		String			str = columnWidth.trim();
		int				pos = str.indexOf(token + "(");
		int				nextPos = str.indexOf(")", pos + token.length()+1);

		if (pos != -1 && nextPos != -1) {
			columnWidth = str.substring(pos + token.length()+1, nextPos);

			try{
				unit = Convert.convertLength(columnWidth);
			}catch(NumberFormatException e){}
		}

		return unit;
    }

	/**
	 * Cells must be requested in row order. Example: two columns of widths 50 and 60, with column
	 * 0 held by a span; a one-column cell gets x 50 and width 60, and mCurCell becomes 2.
	 */
	public AreaRectangle  getCellRectangle(FOTableCell cell)
    {
		// get information
		int		columnsSpanned = Convert.convertInt(cell.mProperties.getProperty(
																				 AttrKey.FO_NUMBER_COLUMNS_SPANNED,
																				 "1"));
		int		rowsSpanned = Convert.convertInt(cell.mProperties.getProperty(
																			 AttrKey.FO_NUMBER_ROWS_SPANNED,
																			 "1"));

		//update rectangle
		if (mAreaRectangle == null)
			mAreaRectangle = new AreaRectangle();
		// Reset because the same rectangle object is reused for every cell.
		mAreaRectangle.setLocation(0,0);
		mAreaRectangle.setSize(0,0);

		//get the spanned cell x 
		while(mCurCell < mCellInfo.length && mCellInfo[mCurCell].hasRowSpan()){
			mAreaRectangle.x += getColumnLen(mCurCell);
			mCurCell++;
		}
		
		for(int i = 0; i < columnsSpanned; i++){
			mAreaRectangle.width += getColumnLen(mCurCell+i);

			// Each covered column records the span count and the FO cell, so the following rows
			// skip it.
			if(rowsSpanned > 1){
				//mark this column is spanned
				mCellInfo[mCurCell+i].setSpanCount(rowsSpanned);
				mCellInfo[mCurCell+i].setMFOTableCell(cell);
			}
		}
		//update properties
		mPrevCurCell = mCurCell;
		mCurCell += columnsSpanned;


		return mAreaRectangle;
    }


	/**
	 * copyFromPrevInfo later turns this flag into a false return when the span reaches its last
	 * row.
	 */
	public void setAreaOverflowFlag()
    {
		mCellInfo[mPrevCurCell].setOverflow(true);
    }
	  
	/**
	 * A column reports its area cell only when its span ends in this row (count 1); every other
	 * slot is null.
	 */
	public TableCell[]  getSpannedCells()
    {
		if (mCellInfo == null)
			return new TableCell[0];
	
		TableCell[]		cells = new TableCell[mCellInfo.length];

		int		length = mCellInfo.length;

		for (int loop = 0; loop < length; loop++) 
		{
			if (mCellInfo[loop] != null && mCellInfo[loop].isRowSpanEnd())
				cells[loop] = mCellInfo[loop].mTableCell;
			else
				cells[loop] = null;
		}
		return cells;
    }

	/**
	 * Each spanning FO cell appears once, at its first covered column; its later columns stay null
	 * because the duplicate scan finds it already stored.
	 */
	public FOTableCell[]  getSpannedFOTableCells()
    {
		if (mCellInfo == null)
			return new FOTableCell[0];
	
		FOTableCell[]		cells = new FOTableCell[mCellInfo.length];

		int		length = mCellInfo.length;

		for (int loop = 0; loop < length; loop++) 
		{
			if (mCellInfo[loop].hasRowSpan())
			{
				boolean	isExist = false;
				for(int i = 0; i < length; i++){
					if(cells[i] == mCellInfo[loop].mFOTableCell){
						isExist = true;
						break;
					}
				}
				if(!isExist)
					cells[loop] = mCellInfo[loop].mFOTableCell;
			}
			else
				cells[loop] = null;
		}
		return cells;
    }

	  
	public int[]  getSpannedCounts()
    {
		if (mCellInfo == null)
			return new int[0];
	
		int[]		counts = new int[mCellInfo.length];

		int		length = mCellInfo.length;

		for (int loop = 0; loop < length; loop++) 
		{
			counts[loop] = mCellInfo[loop].mRowSpanCount;
		}
		return counts;
    }

	/**
	 * Makes every pending multi-row span end in the current row, so the getSpanned methods report
	 * it now.
	 */
	public void forceOutput()
    {
		if (mCellInfo == null)
			return;

		int			length = mCellInfo.length;
		
		for (int loop = 0; loop < length; loop++) 
		{
			if (mCellInfo[loop].hasRowSpan())
				mCellInfo[loop].changeSpanCount(1);
		}
    }

	public AreaRectangle[]  getSpannedCellStart()
    {
		if (mCellInfo == null)
			return new AreaRectangle[0];
	
		AreaRectangle[]		rects = new AreaRectangle[mCellInfo.length];

		int		length = mCellInfo.length;

		for (int loop = 0; loop < length; loop++) 
		{
			if (mCellInfo[loop] != null && mCellInfo[loop].isRowSpanEnd())
				rects[loop] = mCellInfo[loop].mStartRectangle;
			else
				rects[loop] = null;
		}
		return rects;
    }

	//fill the span cells information
	//for multiple rowspan
	public void  registerSpannedCell(Vector spannedCells, AreaRectangle start)
    {
		int		size = spannedCells.size();
		TableCell cell;

		int col = 0;
		int row = 0;
		int maxCol = mCellInfo.length;

		for (int loop = 0; loop < size; loop++) 
		{
			cell= (TableCell) spannedCells.elementAt(loop);

			// find the column the cell belongs to
			while(col < maxCol){
				if(mCellInfo[col].hasRowSpan()){
					// Skips all columns of the spanning area cell at once.
					col += mCellInfo[col].mTableCell.mColumnsSpanned;
				}else{
					if(row == loop)
						break;
					row++;
					col++;
				}
			}

			if(cell.mRowsSpanned > 1 && col < maxCol){
				for(int j = 0; j < cell.mColumnsSpanned; j++){
					//col span
					mCellInfo[col+j].setMTableCell(cell);
					mCellInfo[col+j].setMStartRectangle(start);
				}
			}
			row++;
			col += cell.mColumnsSpanned;
		}
    }

	public int  getColumnCount()
    {
		return mTableColumn.size();
    }

	/**
	 * Relative widths resolve against the row width and positive lengths are used as they are;
	 * otherwise the column gets its share of the width left after fixed columns. Example: row 400,
	 * fixed 100, factor 3 and unit 2 give 300 * 2/3 = 200. An index past the list gives 0.
	 */
	public int  getColumnLen(int curCell)
    {
		int			len = 0;

		if(mTableColumn.size() <= curCell){
			return len;
		}
		String str = ((FOProperties)mTableColumn.elementAt(curCell)).getProperty(AttrKey.FO_COLUMN_WIDTH);
		if(FOProperties.isRelativeNumber(str)){
			len += Convert.convertLength(str, mCurRowWidth);
		}else{
			int tmp = Convert.convertLength(str);
			if(tmp > 0){
				len += tmp;
			}else{
				tmp = getProportionalUnit(str);
				if(tmp > 0){
					int total = mCurRowWidth - mDefinedColumnWidth;
					// A row narrower than its fixed columns leaves nothing to share rather than a
					// negative width.
					if(total < 0)
						total = 0;
					len += (int)((float)total * ((float)tmp/(float)mProportionalFactor));
				}
			}
		}

		return len;
    }

	public Vector  getTableColumnInfo()
    {
		// Returns the live column list, not a copy; changing it 
		// changes this server, so do not modify it.
		return mTableColumn;
    }


	/**
	 * Entries without a width become null. When the row has more cells, counting column spans,
	 * than columns with widths, the width left after the defined ones is shared equally among the
	 * missing columns.
	 */
	private void  fillColumnInfo(AreaRectangle rect, Vector children)
    {
		int			columns = 0;
		int			size = mTableColumn.size();

		for (int loop = 0; loop < size; loop++) 
		{
			if (mTableColumn.elementAt(loop) == null)
				continue;

			Object		o = ((FOProperties) mTableColumn.elementAt(loop)).getProperty(
																					  AttrKey.FO_COLUMN_WIDTH);

			if(o == null){
				mTableColumn.setElementAt(null, loop);
			}else{
				columns++;
			}
		}
		int			cellLength = countCells(children);

		int			tmp = cellLength - columns;

		if (tmp <= 0) 
		{
			fillEmptyColumns();
			return;
		}

		int		maxWidth = rect.width;

		for (int loop = 0; loop < cellLength; loop++) 
			{
				String		str;
				// A null entry, or an index past the list end, throws here and is skipped.
				try
					{
						str = ((FOProperties) mTableColumn.elementAt(loop)).getProperty(
																								  AttrKey.FO_COLUMN_WIDTH);
					}
				catch (Exception e)
					{
						continue;
					}

				if (str != null) 
					{
						if(FOProperties.isRelativeNumber(str)){
							maxWidth -= Convert.convertLength(str, rect.width);
						}else{
							maxWidth -= Convert.convertLength(str);
						}
					}
			}

		// share the remaining width among the columns without a width
		String		columnWidth = String.valueOf(maxWidth / (tmp * 1000))+"pt";
		
		for (int loop = 0; loop < cellLength; loop++) 
		{
			try
			{
				FOProperties		prop = (FOProperties) mTableColumn.elementAt(loop);
	
				if (prop.getProperty(AttrKey.FO_COLUMN_WIDTH) == null)
					prop.put(AttrKey.FO_COLUMN_WIDTH, columnWidth);
			}
			catch (ArrayIndexOutOfBoundsException aioobe)
			{
				FOProperties		prop = new FOProperties();
	
				prop.put(AttrKey.FO_COLUMN_WIDTH, columnWidth);
				mTableColumn.addElement(prop);
			}
			catch (NullPointerException npe)
			{
				FOProperties		prop = new FOProperties();
	
				prop.put(AttrKey.FO_COLUMN_WIDTH, columnWidth);
				mTableColumn.setElementAt(prop, loop);
			}
		}
		fillEmptyColumns();
    }

	/**
	 * Columns still without a width, such as those beyond the cells of the row, get none.
	 */
	private void  fillEmptyColumns()
    {
		int			size = mTableColumn.size();

		for (int loop = 0; loop < size; loop++) 
		{
			if (mTableColumn.elementAt(loop) == null)
			{
				FOProperties		prop = new FOProperties();

				prop.put(AttrKey.FO_COLUMN_WIDTH, "0pt");
				mTableColumn.setElementAt(prop, loop);
			}
		}
    }

	/**
	 * Sums the column spans of the cells, counting 1 for a cell that gives none.
	 */
	private int  countCells(Vector children)
    {
		int			cellCount = 0;
		int			size = children.size();
		
		for (int loop = 0; loop < size; loop++) 
		{
			FOTableCell		cell = (FOTableCell) children.elementAt(loop);
			cellCount += Convert.convertInt(cell.mProperties.getProperty(
				AttrKey.FO_NUMBER_COLUMNS_SPANNED, "1"));
		}
		
		return cellCount;
    }

	/**
	 * Returns the first null slot, or the list size when there is none.
	 */
	private int  getCellInfoNextIndex()
    {
		int			size = mTableColumn.size();
		
		for (int loop = 0; loop < size; loop++) 
		{
			if ((FOProperties) mTableColumn.elementAt(loop) == null)
				return loop;
		}
		
		return size;
    }


	/**
	 * The column number is one-based and clamped to at least 1; without it the first free slot is
	 * used. Example: number 3, repeated 2, list size 1: nulls pad the list, then indices 2 and 3
	 * are set to the same properties.
	 */
	public void  setColumnInfo(FOProperties prop)
    {
		int			number = 0;
		String		_number = (String) prop.get(AttrKey.FO_COLUMN_NUMBER);
		String		_repeated = (String) prop.get(AttrKey.FO_NUMBER_COLUMNS_REPEATED);

		if (_number != null) 
		{
			number = Convert.convertInt(_number);
			
			if (number < 1)
				number = 1;
			number--;
		}
		else{
			number = getCellInfoNextIndex();
		}

		int			repeated = 1;

		if (_repeated != null) 
		{
			repeated = Convert.convertInt(_repeated);
			
			if (repeated < 1)
				repeated = 1;
		}

		int			size = mTableColumn.size();

		for (int loop = 0; loop < repeated; loop++) 
		{
			if (number >= size){
				for(int i = size; i <= number; i++)
					mTableColumn.addElement(null);
			}
			mTableColumn.setElementAt(prop, number);
			size = mTableColumn.size();
			number++;
		}
    }


	/**
	 * True when any column currently holds a registered spanning area cell.
	 */
	public boolean  hasSpannedColumn()
    {
		if (mCellInfo == null)
			return false;
	
		int			end = mCellInfo.length;

		for (int loop = 0; loop < end; loop++) 
		{
			if (mCellInfo[loop].hasRowSpan())
				return true;
		}
		return false;
    }
}
