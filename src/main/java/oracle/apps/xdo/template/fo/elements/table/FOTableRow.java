package oracle.apps.xdo.template.fo.elements.table;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.TableCell;
import oracle.apps.xdo.template.fo.area.TableRow;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;
import oracle.apps.xdo.template.fo.elements.FOObject;

/**
 * Table row element.
 */

public class FOTableRow extends FOBlock 
{
	public static final String RCS_ID = "$Header$";
	public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.table");
	
	protected Vector		mOriginalChildren;
	
	public void		init(FOObject parent, SimpleProperties prop)
    {
		super.init(parent, prop);
		mOriginalChildren	= null;
	
		mCanHaveText = false;

		setBreakBeforeInfo(prop);
		setBreakAfterInfo(prop);
		setKeepTogether(prop);

		// The parent must be an FOTableBody, or this cast throws. The row stores the body's own
		// column server object, so every row of a body shares one TableColumnInfoServer and its
		// row-span state.
		FOTableBody	body = (FOTableBody) parent;
		
		mProperties.put(AttrKey.FO_TABLE_COLUMN, 
						body.mProperties.get(AttrKey.FO_TABLE_COLUMN));

    }
	

  /**
   * Layout this table row element.
   *
   * @param areatree an area tree of the result this FO layout
   * @param cont the available area information for this FO layout
   */
	public Status  doLayout(AreaTree areatree, AreaInfo cont)
    {
		int				size = mChildren.size();
		TableRow		area;
		byte			end_status = 0;

		// The full cell list is copied once, on the first layout call. unsetRenderStatus rebuilds
		// mChildren from this copy, so later calls must not replace it.
		if (mOriginalChildren == null) 
		{
			mOriginalChildren = new Vector(3);
			

			for (int loop = 0; loop < size; loop++) 
				mOriginalChildren.addElement(mChildren.elementAt(loop));
		}

		if(isFinishedRendering()){
			return createResultStatus((byte) 0, null);
		}

		// check if need to break
		byte		breakType = getBreakBeforeStatus(mBeforeBreak);
		if(breakType != 0){
			//for next time
			mBeforeBreak = 0;
			return createResultStatus(breakType, null);
		}

		// create a AreaObject for this FO to return
		area = (TableRow) createAreaObject(areatree, cont, mProperties);
		updatePredefinedLength(area, cont);
		
		TableColumnInfoServer tcis = (TableColumnInfoServer)mProperties.get(AttrKey.FO_TABLE_COLUMN);
		// rowInit resets the column cursor and carries row-span state over from the previous row,
		// so it must run once per pass before any cell is laid out. It returns false when a
		// spanning cell whose content overflowed reaches its last row here; the row is then left
		// unfinished.
		boolean fullWidth = tcis.rowInit(area, mChildren);
		
		// 
		// Rendering is processed by each children.
		// 
		if (cont.mRectangle.height < 0)
			return createResultStatus((byte) 1, null);

		// the row is too long to fit
		if(area.mPredefinedHeight > area.mAreaRectangle.height){
			return createResultStatus((byte) 1, null);
		}
		
		for (int loop = 0; loop < size; loop++) 
		{
			FOTableCell			cell = (FOTableCell) mChildren.elementAt(loop);
		
			AreaInfo			c2 = area.getAvailableAreaInfo(cell);
			
			// 
			// Process each children
			// 
			Status		children_status = cell.doLayout(areatree, c2);

			if(statusCheck(children_status, cell)){
				area.addChild(areatree.mIdMgr, children_status.mAreaList);
			}else{
				//for error "cannot break rectangle"s
				cell.unsetRenderStatus();
				//clear IDs from AreaTree
				int	childCount = children_status.mAreaList.size();
				for (int loop2 = 0; loop2 < childCount; loop2++) 
				{
					AreaObject obj = (AreaObject) children_status.mAreaList.elementAt(loop2);
					obj.clearId(areatree); 
				}
			}

			if(chunkEndCheck(children_status, cell, area)){
				return createResultStatus(children_status.mStatus, area);
			}

			
			// 
			// The return status must be divided by the status of 
			// a resultant area and its FO status.
			// 
			if (children_status.mStatus != 0) 
			{
				TableCell		ar = (TableCell) children_status.mAreaList.elementAt(0);
				// When the first returned cell area is empty, the whole row, every original cell
				// included, is reset and no area is returned. The next call starts the row again.
				if(ar.mChildren.size()==0){//unset for looping
					unsetRenderStatus();
					return createResultStatus(children_status.mStatus, null);
				}
				// Only a cell that ends in this row sets the row's status. A cell spanning more
				// rows flags its column instead, and that flag is checked when the next rows are
				// initialised.
				if (ar.mRowsSpanned == 1)
					end_status = children_status.mStatus;
				else
					tcis.setAreaOverflowFlag();
			}
		}

		if (end_status != 0){
			unsetChildren();
		}else{			
			// Here no cell reported an unfinished status. The row is finished only if no spanning
			// cell was cut; otherwise the cells are reset and status 1 is returned.
			if(fullWidth){
				setRenderingStatus((byte) 1);
			}else{
				unsetChildren();
				end_status = 1;
			}
		}
		
		// The rectangle is updated before the after-break check, so the area returned with a break
		// status has its final size.
		area.updateRectangle((byte) 0);

		// check if need to break
		breakType = getBreakAfterStatus(mAfterBreak);
		if(breakType != 0 && end_status == 0){
			return createResultStatus(breakType, area);
		}

		// 
		// Return resultant areas
		// 
		return createResultStatus(end_status, area);
    }

  
  /**
   * Returns the kernel area returned this FO.
   *
   * @param areatree an area tree of the result the FO layout.
   * @param cont the available area information.
   * @param prop the defined properties of FO object.
   */
	public AreaObject  createAreaObject(AreaTree areatree, AreaInfo cont, FOProperties prop)
    {
		// On resume the partly filled area is reused instead of starting a new one.
		AreaObject		area = mResumeInfo.getCurrentArea();
		
		if (area == null) 
			area = new TableRow(areatree, cont, mProperties);
		else
			area.removeUnnecessaryChild();

		return area;
    }


// 
// Some Get Tools
// 
  
  /**
   * Return the direction of stack-construction.
   * 
   */
	public  int  getStackDir()
    {
		return mStackDir;
    }

  /**
   * Unsets this table row's rendering status, and calls render status unset 
   * for all of its cell
   */
	public void  unsetRenderStatus()
    {
		if (mOriginalChildren != null) 
		{
			int				size = mOriginalChildren.size();
			
			setRenderingStatus((byte) 0);
			mChildren.removeAllElements();

			for (int loop = 0; loop < size; loop++) 
			{
				FOLayoutable	cont = (FOLayoutable) mOriginalChildren.elementAt(loop);
				
				cont.unsetRenderStatus();
				mChildren.addElement(cont);
			}
		}
		else
			super.unsetRenderStatus();
    }


/**
 * Unsets all its children's rendering status
 * call it when tablerow is not finished
 *
 */
	private void unsetChildren()
	{
		// Unlike unsetRenderStatus, this keeps the current mChildren and only clears the rendering
		// status.
		int				size = mChildren.size();
		setRenderingStatus((byte) 0);
		for (int loop = 0; loop < size; loop++) 
		{
			FOTableCell			cell = (FOTableCell) mChildren.elementAt(loop);
			cell.setRenderingStatus((byte) 0);
		}
	}

	/**
	 * translate the BEFORE_BREAK state to break status
	 * 
	 * IN: breakType FO breaktype
	 *
	 */
	protected byte getBreakBeforeStatus(byte breakType)
	{
		// Maps break types 1 to 4 to status codes; 3 and 4 share one code. Any other value gives
		// 0, which callers treat as no break.
		switch(breakType){
		case 1:
			return 4;
		case 2:
			return 10;
		case 3:
		case 4:
			return 6;
		}
		return 0;
	}

	/**
	 * translate the AFTER_BREAK state to break status
	 * 
	 * IN: breakType FO breaktype
	 *
	 */
	protected byte getBreakAfterStatus(byte breakType)
	{
		switch(breakType){
		case 1:
			return 5;
		case 2:
			return 11;
		case 3:
		case 4:
			return 7;
		}
		return 0;
	}

	public byte getKeepWithLine()
	{
		return mKeepTogetherLine;
	}

	public byte getKeepWithColumn()
	{
		return mKeepTogetherColumn;
	}

	public byte getKeepWithPage()
	{
		return mKeepTogetherPage;
	}

	public void setKeepWithLine(byte lineKeep)
	{
		mKeepTogetherLine = lineKeep;
	}
	public void setKeepWithColumn(byte columnKeep)
	{
		mKeepTogetherColumn = columnKeep;
	}
	public void setKeepWithPage(byte pageKeep)
	{
		mKeepTogetherPage = pageKeep;
	}

	protected void setKeepTogether(SimpleProperties prop)
	{
		// A plain keep-together of "always" sets all three keeps to -1. The within-* properties
		// can only set their own keep to -1, never clear it, so the order of the checks does not
		// matter. Any value other than "always", compared case-insensitively, leaves a keep at 0.
		mKeepTogetherColumn = 0;
		mKeepTogetherLine = 0;
		mKeepTogetherPage = 0;
		String temp = prop.getProperty(AttrKey.FO_KEEP_TOGETHER);
		if(temp != null && temp.equalsIgnoreCase("always")){
			mKeepTogetherColumn = -1;
			mKeepTogetherLine = -1;
			mKeepTogetherPage = -1;
		}
		temp = prop.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_LINE);
		if(temp != null && temp.equalsIgnoreCase("always")){
			mKeepTogetherLine = -1;
		}
		temp = prop.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_COLUMN);
		if(temp != null && temp.equalsIgnoreCase("always")){
			mKeepTogetherColumn = -1;
		}
		temp = prop.getProperty(AttrKey.FO_KEEP_TOGETHER_WITHIN_PAGE);
		if(temp != null && temp.equalsIgnoreCase("always")){
			mKeepTogetherPage = -1;
		}
	}
	
}
