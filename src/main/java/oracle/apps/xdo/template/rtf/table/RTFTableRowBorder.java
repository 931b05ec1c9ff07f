/*
 * Represents one row border parsed from RTF and writes it back as control words: the location code
 * picks the leading keyword, the border type optionally adds a style keyword, and the width always
 * follows. RTFTableRow creates one per trbrdr keyword, forwards the later brdr keywords to it, and
 * sums the widths of locations 1 and 4 to reduce the row height.
 */
package oracle.apps.xdo.template.rtf.table;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;

public final class RTFTableRowBorder extends RTFBorder
{
    /** RCS ID */
    public static final String RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/table/RTFTableRowBorder.java,v 1.3 2005/04/23 05:18:16 dev.user Exp $";
    /** RCS ID recorded flag */
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.template.rtf.table" );

    // Set Values: 1 top, 2 left, 3 right, 4 bottom, 5 vertical, 6 horizontal
    public void setTrbrdrt() { mLocation = 1;}
    public void setTrbrdrl() { mLocation = 2;}
    public void setTrbrdrr() { mLocation = 3;}
    public void setTrbrdrb() { mLocation = 4;}
    public void setTrbrdrv() { mLocation = 5;}
    public void setTrbrdrh() { mLocation = 6;}

    /**
     * Returns an empty string for any location outside 1 to 6, so such a border disappears from
     * the row's RTF output.
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer( 20 );
        switch( mLocation )
        {
        case 1:
            result.append( "\\trbrdrt" );
            break;
        case 2:
            result.append( "\\trbrdrl" );
            break;
        case 3:
            result.append( "\\trbrdrr" );
            break;
        case 4:
            result.append( "\\trbrdrb" );
            break;
        case 5:
            result.append( "\\trbrdrv" );
            break;
        case 6:
            result.append( "\\trbrdrh" );
            break;
        default:
            return "";
        }

        // Only type 1 adds a style keyword; any other type leaves the style out and keeps only the
        // width.
        switch( mType )
        {
        case 1:
            result.append( "\\brdrs" );
            break;
        }
        result.append( "\\brdrw" ).append( String.valueOf( mWidth ) );
        return result.toString();
    }


    /**
     * Builds a border from keywords and logs its RTF form at log level 5.
     */
    public static final void main( String[] argv )
    {
        // Test
        RTFProperty p = new RTFTableRowBorder();
        p.parseKeyword("trbrdrl");
        p.parseKeyword("brdrs");
        p.parseKeyword("brdrw", 20 ); // 1 pt border
        Logger.log( String.valueOf( p ), 5);
    }
}
