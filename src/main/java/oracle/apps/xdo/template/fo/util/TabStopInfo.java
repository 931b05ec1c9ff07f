/*
 * Holds a paragraph's tab stops, parsed from a whitespace-separated spec into parallel arrays of
 * positions, alignment codes and fill styles, together with a default tab width.
 * computeNextTabOffset finds the next stop after a given position along with its type and style,
 * and falls back to multiples of the default width. convertTabStops rescales the stored positions
 * after adding a fixed 5400 offset.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.Serializable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

// Referenced classes of package
// oracle.apps.xdo.template.fo.util:
// Convert

public final class TabStopInfo
    implements Serializable
{

    public TabStopInfo(String s, int i)
    {
        mDefaultTabWidth = i;
        parseTabStopInfo(s);
    }

    public float[] convertTabStops(float f)
    {
        float af[] = new float[mTabStops.length];
        for(int i = 0; i < mTabStops.length; i++)
            af[i] = (float)(mTabStops[i] + 5400) / f;

        return af;
    }

    public int[] getTabStopTypes()
    {
        return mTabStopTypes;
    }

    public String[] getTabStopStyles()
    {
        return mTabStopStyles;
    }

    public int getDefaultTabWidth()
    {
        return mDefaultTabWidth;
    }

    public void parseTabStopInfo(String s)
    {
        // A null spec gives empty arrays, so the other methods see no explicit stops.
        if(s == null)
        {
            mTabStops = new int[0];
            mTabStopTypes = new int[0];
            mTabStopStyles = new String[0];
            return;
        }
        StringTokenizer stringtokenizer = new StringTokenizer(s);
        int i = 0;
        int j = stringtokenizer.countTokens();
        mTabStops = new int[j];
        mTabStopTypes = new int[j];
        mTabStopStyles = new String[j];
        while(stringtokenizer.hasMoreTokens()) 
        {
            String s1 = stringtokenizer.nextToken();
            String s2 = "space";
            String s4 = "left";
            Object obj = null;
            // A token has the form "position", "align:position" or "align:position:style". Missing
            // parts default to left alignment and the "space" style.
            StringTokenizer stringtokenizer1 = new StringTokenizer(s1, ":");
            String as[] = new String[stringtokenizer1.countTokens()];
            int l = 0;
            while(stringtokenizer1.hasMoreTokens()) 
            {
                as[l] = stringtokenizer1.nextToken();
                l++;
            }
            int k1 = 0;
            k1 = as.length;
            if(k1 == 1)
                obj = as[0];
            else
            if(k1 == 2)
            {
                s4 = as[0];
                obj = as[1];
            } else
            if(k1 == 3)
            {
                s4 = as[0];
                obj = as[1];
                s2 = as[2];
            }
            int i1 = 0;
            // Alignment words match regardless of case, and an unknown word maps to LEFT_TAB_TYPE
            // (0).
            if(s4.equalsIgnoreCase("left"))
                i1 = 0;
            else
            if(s4.equalsIgnoreCase("center"))
                i1 = 1;
            else
            if(s4.equalsIgnoreCase("right"))
                i1 = 2;
            else
            if(s4.equalsIgnoreCase("decimal"))
                i1 = 3;
            else
            if(s4.equalsIgnoreCase("bar"))
                i1 = 4;
            else
                i1 = 0;
            // The index i moves forward once per token, which keeps the three arrays aligned.
            mTabStops[i] = Convert.convertLength(((String) (obj)));
            mTabStopTypes[i] = i1;
            mTabStopStyles[i] = s2;
            i++;
        }
    }

    public Object[] computeNextTabOffset(int i, int j)
    {
        // Each stop has (j - 5400) subtracted before it is compared with i, so stops are measured
        // from that origin.
        j -= 5400;
        // The result holds the offset as an Integer in [0], the tab type as an Integer in [1] and
        // the style string in [2].
        Object aobj[] = new Object[3];
        int ai[] = mTabStops.clone();
        int l = ai.length;
        for(int i1 = 0; i1 < l; i1++)
            ai[i1] -= j;

        // A position before the first stop selects the first stop. The search relies on the stops
        // being listed in ascending order.
        if(l > 0 && ai[0] > i)
        {
            aobj[0] = new Integer(ai[0]);
            aobj[1] = new Integer(mTabStopTypes[0]);
            aobj[2] = mTabStopStyles[0];
            return aobj;
        }
        // Returns the stop that closes the interval containing i. For example, stops 1440 and 2880
        // with j = 5400 and i = 1500 return {2880, its type, its style}.
        for(int j1 = 0; j1 < l - 1; j1++)
        {
            int i2 = ai[j1];
            int k = ai[j1 + 1];
            if(i2 <= i && i < k)
            {
                aobj[0] = new Integer(k);
                aobj[1] = new Integer(mTabStopTypes[j1 + 1]);
                aobj[2] = mTabStopStyles[j1 + 1];
                return aobj;
            }
        }

        // Past the last explicit stop: advance to the next default tab position
        int k1;
        // Finds the smallest multiple of mDefaultTabWidth strictly greater than i, e.g. width 720
        // and i = 1000 give 1440. These default stops are left aligned with the "space" style.
        for(k1 = 0; i >= k1; k1 += mDefaultTabWidth);
        aobj[0] = new Integer(k1);
        aobj[1] = new Integer(0);
        aobj[2] = "space";
        return aobj;
    }

    public static final String RCS_ID = "$Header$";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$", "oracle.apps.xdo.template.fo.util");

    public static final int TABLE_LEFT_PADDING_HACK = 5400;

    public static final int LEFT_TAB_TYPE = 0;

    public static final int CENTER_TAB_TYPE = 1;

    public static final int RIGHT_TAB_TYPE = 2;

    public static final int DECIMAL_TAB_TYPE = 3;

    public static final int BAR_TAB_TYPE = 4;

    public static final int CENTER_TAB_LEFT_PADDING_HACK = 10800;

    protected int mTabStops[];

    protected int mTabStopTypes[];

    protected String mTabStopStyles[];

    protected int mDefaultTabWidth;
}
