package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.common.TmpOutputStream;

/**
 * The RTF colour table. Entry 0 is the reader's automatic colour; each
 * 0xRRGGBB colour gets the next number on its first use.
 */
public class ColorTable
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    private Vector mColors = new Vector();

    /**
     * Returns the colour number of an RGB value, adding it when it is new.
     * A negative value (no colour) gives 0, the automatic colour.
     */
    public int getColorNo(int rgb)
    {
        if (rgb < 0)
            return 0;

        Integer color = new Integer(rgb & 0xffffff);
        int idx = mColors.indexOf(color);
        if (idx == -1)
        {
            mColors.addElement(color);
            idx = mColors.size() - 1;
        }
        return idx + 1;
    }

    /**
     * Writes {\colortbl;...} with the automatic entry first.
     */
    public void outputTo(TmpOutputStream out)
    {
        StringBuffer sb = new StringBuffer("{\\colortbl;");
        for (int i = 0; i < mColors.size(); i++)
        {
            int rgb = ((Integer)mColors.elementAt(i)).intValue();
            sb.append("\\red").append((rgb >> 16) & 0xff)
              .append("\\green").append((rgb >> 8) & 0xff)
              .append("\\blue").append(rgb & 0xff).append(';');
        }
        sb.append("}");
        out.println(sb.toString());
    }
}
