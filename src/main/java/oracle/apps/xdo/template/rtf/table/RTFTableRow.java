package oracle.apps.xdo.template.rtf.table;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * RTFTableRow is created when a row starts.  A row is:
 * <p>
 * { \trowd \trgaphDefault \trbrdrtOptional \trbrdrbOptional
 *    \trbrdrlOptional \trbrdrrOptional
 *    \cellx2000 \cellx4000 \cellx6000 }
 */
public final class RTFTableRow extends RTFProperty implements FOTransformable, Cloneable
{
    /** RCS ID */
    public static final String RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/table/RTFTableRow.java,v 1.11 2005/04/23 05:18:16 dev.user Exp $";
    /** RCS ID recorded flag */
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.template.rtf.table" );

    /** Constant for vertical alignment top */
    public static final int VALIGN_TOP    = 1;
    /** Constant for vertical alignment bottom */
    public static final int VALIGN_BOTTOM = 2;

    /** Constant for horizontal alignment left */
    public static final int HALIGN_LEFT        = 0;
    /** Constant for horizontal alignment center */
    public static final int HALIGN_CENTER      = 1;
    /** Constant for horizontal alignment right */
    public static final int HALIGN_RIGHT       = 2;
    /** Constant for text direction left to right */
    public static final int DIRECTION_L2R      = 0;
    /** Constant for text direction right to left */
    public static final int DIRECTION_R2L      = 1;

    /** Can set a row type to differentiate with the new one. */
    public static final int ROW_TYPE_OLD       = 1;
    public static final int ROW_TYPE_NEW       = 2;

    /** horizontal alignment*/
    protected int mHAlign;
    /** space between cells */
    protected int mTrgaph;
    /** set as header row */
    protected boolean mTrhdr;
    /** left padding */
    protected int mTrpaddl;
    /** right padding */
    protected int mTrpaddr;
    /** top padding */
    protected int mTrpaddt;
    /** bottom padding */
    protected int mTrpaddb;
    /** left default cell padding */
    protected int mTrpaddfl;
    /** right default cell padding */
    protected int mTrpaddfr;
    /** top default cell padding */
    protected int mTrpaddft;
    /** bottom default cell padding  */
    protected int mTrpaddfb;
    /** left indent */
    protected int mTrleft;
    /** keep the row together on one page */
    protected boolean mTrkeep;
    /** row height */
    protected int mTrrh;

    /**
     * Holds RTFTableRowBorder entries in keyword order. Each row-level trbrdr keyword adds one.
     */
    protected Vector mBorders;
    /** Collection of RTFTableCell */
    protected Vector mCells;
    /** Color table */
    protected Vector mColors;

    // Parsing state
    protected RTFTableCell mCurrentCell;
    /**
     * The border most recently started by a trbrdr keyword; later row-level brdr keywords are sent
     * to it.
     */
    protected RTFProperty mCurrentBorder;
    /**
     * True from the first cl keyword of a cell until its cellx.
     */
    protected boolean mInCell;

    /** paragraph property */
    protected RTFProperty mParagraph;
    /** indicate if this row is the last row */
    protected boolean mLastrow;

    protected boolean mNestrow=false; /* row is nested inside another table */
    /**
     * -1 means the keyword was not given.
     */
    protected int mIrow = -1;
    protected int mIrowband = -1;
    protected boolean mTbllkhdrrows=false;
    protected boolean mTbllklastrow=false;
    protected boolean mTbllkhdrcols=false;
    protected boolean mTbllklastcol=false;
    protected int mTs = -1;
    protected int mDirection = DIRECTION_L2R;

    /** Row type (See ROW_TYPE_OLD / ROW_TYPE_NEW) */
    protected int mRowType = -1;

    /**
     * Constructor
     * By default, create new type of RTFTableRow.
     */
    public RTFTableRow()
    {
    	this( ROW_TYPE_NEW );
    }
    
    public RTFTableRow( int rowType )
    {
        mRowType = rowType;
        mHAlign = HALIGN_LEFT;
        mTrgaph = 72; // Default half-space between cells in twips
        mTrpaddl = 0; // default = zero
        mTrpaddr = 0; // default = zero
        // These values are halved in getTransformedFO.
        mTrpaddt = 20;
        mTrpaddb = 20;
        mTrpaddfl = 3;
        mTrpaddfr = 3;
        mTrpaddft = 3;
        mTrpaddfb = 3;
        mLastrow = false;
        mTrleft = 0;
        mTrrh = 0; // default is automatic height

        mBorders = new Vector( 10 );
        mCells = new Vector( 4 );

        mInCell = false;
        mTrhdr = false;
        mTrkeep = false;
    }

    // Set Values
    public final void setTrql() { mHAlign = HALIGN_LEFT; }
    public final void setTrqc() { mHAlign = HALIGN_CENTER; }
    public final void setTrqr() { mHAlign = HALIGN_RIGHT; }
    public final void setTrhdr() { mTrhdr = true; }

    // Set Values
    public final void setTrgaph( int gap ) { mTrgaph = gap; }
    public final void setTrpaddl( int paddl ) { mTrpaddl = paddl; }
    public final void setTrpaddr( int paddr ) { mTrpaddr = paddr; }
    public final void setTrpaddt( int paddt ) { mTrpaddt = paddt; }
    public final void setTrpaddb( int paddb ) { mTrpaddb = paddb; }
    public final void setTrpaddfl( int paddfl ) { mTrpaddfl = paddfl; }
    public final void setTrpaddfr( int paddfr ) { mTrpaddfr = paddfr; }
    public final void setTrpaddft( int paddft ) { mTrpaddft = paddft; }
    public final void setTrpaddfb( int paddfb ) { mTrpaddfb = paddfb; }

    public final void setParagraph(RTFProperty paraProperty ) { mParagraph = paraProperty; }

    /** Set last row flag */
    public final void setLastrow() { mLastrow = true; }
    public final void setTrleft( int trleft ) { mTrleft = trleft; }
    public final void setTrrh( int trrh ) { mTrrh = trrh; }
    public final void setNestrow() { mNestrow = true; }
    public final void setIrow( int irow ) { mIrow = irow; }
    public final void setIrowband( int irowband ) { mIrowband = irowband; }
    public final void setTs( int ts ) { mTs = ts; }
    public final void setTbllkhdrrows() { mTbllkhdrrows = true; }
    public final void setTbllkhdrcols() { mTbllkhdrcols = true; }
    public final void setTbllklastrow() { mTbllklastrow = true; }
    public final void setTbllklastcol() { mTbllklastcol = true; }
    public final void setRtlrow() { mDirection = DIRECTION_R2L; }
    public final void setLtrrow() { mDirection = DIRECTION_L2R; }
    public final void setTrkeep() { mTrkeep = true; }

    public final void setColors( Vector colors ) { mColors = colors; }
    public final void setRowType( int rowType ) { this.mRowType = rowType; }


    // Get Values
    /** Get "header row" property */
    public final boolean getTrhdr() {return mTrhdr;}

    public final int getTrgaph() { return mTrgaph; }
    public final int getTrpaddl() { return mTrpaddl; }
    public final int getTrpaddr() { return mTrpaddr; }
    public final int getTrpaddt() { return mTrpaddt; }
    public final int getTrpaddb() { return mTrpaddb; }
    public final int getTrpaddfl() { return mTrpaddfl; }
    public final int getTrpaddfr() { return mTrpaddfr; }
    public final int getTrpaddft() { return mTrpaddft; }
    public final int getTrpaddfb() { return mTrpaddfb; }
    public final int getTrleft() { return mTrleft; }
    public final int getTrrh() { return mTrrh; }

    public final Vector getBorders() { return mBorders; }
    public final Vector getCells() {return mCells;}
    public final RTFProperty getParagraph() { return mParagraph; }
    public final boolean getLastrow() { return mLastrow; }
    public final int getIrow() { return mIrow; }
    public final int getIrowband() { return mIrowband; }
    public final int getTs() { return mTs; }
    public final boolean getTbllkhdrrows() { return mTbllkhdrrows; }
    public final boolean getTbllkhdrcols() { return mTbllkhdrcols; }
    public final boolean getTbllklastrow() { return mTbllklastrow; }
    public final boolean getTbllklastcol() { return mTbllklastcol; }
    public final int getDirection() { return mDirection; }
    public final int getHAlign() { return mHAlign; }
    public final boolean getTrkeep() { return mTrkeep; }

    /**
     * Return true if old spec of rows.
     */
    public final boolean isOldType()
    {
        // Only ROW_TYPE_OLD counts as old; the unset value -1 is treated as new.
        if ( mRowType != ROW_TYPE_OLD )
            return false;
        return true;
    }

    /*
     * Dispatches a keyword to the current cell or row border.
     */
    protected boolean parseDefaultKeyword(String  keyword)
    {
        // Cell state is checked first, so brdr keywords between a cl keyword and cellx go to the
        // cell, not the row border. This branch does not return the cell's result and ends at the
        // final return false.
        if( mInCell && mCurrentCell != null )
        {
            // Always tell in-cell to parse keywords.
            mCurrentCell.parseKeyword( keyword );
        }
        else if (keyword.startsWith( "trbrdr" )
              && (keyword.length() == 7) )
        {
            // This must be row borders
            mCurrentBorder = new RTFTableRowBorder();
            mBorders.addElement( mCurrentBorder );
            return mCurrentBorder.parseKeyword(keyword);
        }
        else if (keyword.startsWith( "brdr" ) && (mCurrentBorder != null) )
        {
            // Directly forward for row border
            return mCurrentBorder.parseKeyword(keyword);
        }
        else if( keyword.startsWith( "cl" ) )
        {
            // The cell is reused until cellx, so every cl keyword before it adds to the same cell.
            if( null == mCurrentCell )
                mCurrentCell = new RTFTableCell();
            mInCell = true; // tell in cell.
            return mCurrentCell.parseKeyword( keyword );
        }
        return false;
    }

    protected boolean parseDefaultKeyword(String  keyword, int parameter)
    {
        // cellx is checked before the in-cell test, so it always closes the cell. With no cl
        // keyword before it, a default cell is created and added.
        if( keyword.equals("cellx") )
        {
            // cellx signals the end of this tableCell
            if( mCurrentCell == null ) // Create default one
                mCurrentCell = new RTFTableCell();
            mCurrentCell.parseKeyword( keyword, parameter );
            mCells.addElement( mCurrentCell );
            // Colors are passed in only when a cell is closed, so setColors must come before the
            // cellx keywords.
            mCurrentCell.setColors( mColors );
            // Clearing both fields makes the next cl keyword start a fresh cell.
            mCurrentCell = null;
            mInCell = false;
            return true;
        }else if( mInCell )
        {
            // Always forward to TableCell
            return mCurrentCell.parseKeyword( keyword, parameter );
        } else if (keyword.startsWith( "brdr" ) && (mCurrentBorder != null) )
        {
            // Directly forward for row border
            return mCurrentBorder.parseKeyword(keyword, parameter);
        }
        else
        {
            // Anyway create a new cell or forward keyword to it
            if( keyword.startsWith( "cl" ) )
            {
                if( null == mCurrentCell )
                    mCurrentCell = new RTFTableCell();
                mInCell = true; // tell in cell.
                return mCurrentCell.parseKeyword( keyword, parameter );
            }
        }
        return false;
    }

    /**
     * Returns the total border width of top/bottom border.
     */
    public static final int getTopBottomBorderWidth( Vector rowborders )
    {
        RTFBorder border = null;
        int result = 0;
        for( int i = 0; i < rowborders.size(); i++ )
        {
            // Every element must be an RTFTableRowBorder, or the cast throws. An empty vector
            // gives 0.
            border = (RTFTableRowBorder)rowborders.elementAt(i);
            // 1 = top, 4 = bottom
            if( border.getLocation() == 1
                || border.getLocation() == 4 )
            {
                result += border.getWidth();
            }
        }
        return result;
    }

    public Node getTransformedFO(XMLDocument fo, Node trNode,Node templateNode)
    {
        Element item = (Element)templateNode;
        Element rowItem = (Element)trNode;

        // Add padding
        item.setAttribute( "padding-top", RTFProperty.twipToPointString(mTrpaddt/2) );
        item.setAttribute( "padding-bottom",
                           RTFProperty.twipToPointString(mTrpaddb/2) );
        item.setAttribute( "padding-left",
                           RTFProperty.twipToPointString(mTrpaddl) );
        item.setAttribute( "padding-right",
                           RTFProperty.twipToPointString(mTrpaddr) );

        // Add height, reduced by the vertical padding and borders.

        int decHeight = mTrpaddt/2 + mTrpaddb/2 + getTopBottomBorderWidth(mBorders); // decHeight in twip
        // In RTF, a positive \trrh is a minimum height and a negative one an exact height. Both
        // become the same "height" attribute here. Zero (automatic) still writes a height of 0.
        if ( 0 < mTrrh )
            // Lower bounds
            item.setAttribute( "height", RTFProperty.twipToPointString(mTrrh - decHeight) );
        else if( 0 > mTrrh )
            // Actual height
            item.setAttribute( "height", RTFProperty.twipToPointString(-mTrrh - decHeight) );
        else
            item.setAttribute( "height", RTFProperty.twipToPointString(-mTrrh) );

        if( mTrkeep )
            rowItem.setAttribute("keep-together", "always");

        // table start attribute
        Element table = (Element)trNode.getParentNode().getParentNode();

        // Walk up to the enclosing fo:table element
        while( ! "fo:table".equals( table.getTagName() ) )
            table = (Element) table.getParentNode();

        // Every row writes the table's start-indent again, so the row transformed last decides it.
        // Only rows that are not nested get the extra 0.75 * 144 = 108 twips (5.4pt).
        table.setAttribute("start-indent", RTFProperty.twipToPointString( mTrleft + (mNestrow ? 0 : (int)(0.75 * 144)) )); // 108 twips
        // text-align is written only for center or right. A later left-aligned row leaves an
        // earlier value in place.
        if( mHAlign != HALIGN_LEFT )
            table.setAttribute("text-align", mHAlign == HALIGN_CENTER ? "center" : "right"   );

        return trNode;
    }

    public boolean parseText( String text )
    {
        return super.parseText( text );
    }

    /**
     * Clone
     * @return
     */
    public final synchronized Object clone()
    {
    	try
    	{
    		return super.clone();
    	}
    	catch (CloneNotSupportedException e)
    	{
   			Logger.log(e);
   		}
		return null;
    }

    // Converts the row properties back to RTF control words
    public String toString()
    {
        StringBuffer result = new StringBuffer(256);
        result.append("\\trgaph" ).append(mTrgaph);
        // Only a positive height is written back, so a negative (exact) \trrh does not appear in
        // this text.
        if( mTrrh > 0)
            result.append("\\trrh").append(mTrrh);
        result.append("\\trleft").append(mTrleft);
        result.append(mTrkeep ? "\\trkeep" : "");
        // Vector.toString puts the elements in brackets separated by ", ", so this output is not
        // pure RTF.
        result.append(mBorders);
        result.append(mLastrow?"\\lastrow":"");
        // Paddings are written unhalved, as parsed.
        result.append("\\trpaddl").append(mTrpaddl);
        result.append("\\trpaddr").append(mTrpaddr);
        result.append("\\trpaddt").append(mTrpaddt);
        result.append("\\trpaddb").append(mTrpaddb);
        result.append("\\trpaddfl").append(mTrpaddfl);
        result.append("\\trpaddfr").append(mTrpaddfr);
        result.append("\\trpaddft").append(mTrpaddft);
        result.append("\\trpaddfb").append(mTrpaddfb);
        result.append(mCells);
        return result.toString();
    }
}
