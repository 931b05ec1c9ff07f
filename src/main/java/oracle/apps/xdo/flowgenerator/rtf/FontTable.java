package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.common.TmpOutputStream;

/**
 * The RTF font table: each family gets the next font number on its first
 * use, and the table is written as {\fonttbl ...}.
 */
public class FontTable
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    private Vector mFamilies = new Vector();

    /**
     * Returns the font number of the family, adding it when it is new.
     */
    public int getFontNo(String family)
    {
        int idx = mFamilies.indexOf(family);
        if (idx == -1)
        {
            mFamilies.addElement(family);
            idx = mFamilies.size() - 1;
        }
        return idx;
    }

    /**
     * Writes {\fonttbl ...} with one entry for each font number.
     */
    public void outputTo(TmpOutputStream out)
    {
        StringBuffer sb = new StringBuffer("{\\fonttbl");
        for (int i = 0; i < mFamilies.size(); i++)
        {
            String family = (String)mFamilies.elementAt(i);
            sb.append("{\\f").append(i).append(getFamilyType(family))
              .append("\\fcharset0 ").append(family).append(";}");
        }
        sb.append("}");
        out.println(sb.toString());
    }

    /**
     * The RTF font family of a family name: roman for serif faces, modern
     * for fixed-pitch faces, swiss for sans-serif faces, nil otherwise.
     */
    private String getFamilyType(String family)
    {
        String f = family.toLowerCase();
        if (f.startsWith("times") || f.indexOf("serif") == 0 || f.equals("georgia"))
            return "\\froman";
        if (f.startsWith("courier") || f.equals("monospace"))
            return "\\fmodern";
        if (f.startsWith("helvetica") || f.startsWith("arial") || f.indexOf("sans") != -1)
            return "\\fswiss";
        return "\\fnil";
    }
}
