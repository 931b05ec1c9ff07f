/*
 * Formats page numbers for page-number areas. setData keeps the raw number in mPageNum and passes
 * the formatted text to GlyphArea. formatString turns that text into letters, roman numerals or a
 * zero-padded form, according to mFormat. doHorizontalPageBreak later rebuilds the text from
 * mPageNum plus an offset. Both output paths skip data that is empty or starts with '-'.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * page-number area
 */
public class PageNumber extends GlyphArea
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.template.fo.area");

    /**
     * format for converting.
     *
     * candidates are;
     *   "1", "A", "a", "I", "i", "01"
     *
     */
    String mFormat;

    /**
     * The page number as given to setData, before formatting.
     */
    String mPageNum;


    public PageNumber(AreaTree pAreaTree, AreaInfo pAvailableSpace,
        FOProperties pFo)
    {
        super(pAreaTree, pAvailableSpace, pFo);

        // The format string is read once, at construction, from the area tree.
        this.mFormat = pAreaTree.mFormat;
    }

    public void doOutput(Generator pGen)
    {
        String str = getData();
        // Negative values pass through formatString unchanged, so this check also covers them and
        // they are never drawn.
        if (str == null || str.length() == 0)
            return;
        else if (str.charAt(0) == '-')
            return;

        super.doOutput(pGen);
    }

    public boolean setData(String pDataStr)
    {
        // The raw value is kept so that doHorizontalPageBreak can add an offset to the number
        // instead of to its formatted text.
        mPageNum = pDataStr;
        return super.setData(formatString(pDataStr, mFormat));
    }


    public boolean setData(String pData, boolean pIsFirst)
    {
        mPageNum = pData;
        return super.setData(formatString(pData, mFormat), pIsFirst);
    }

    public void doFlowOutput(FlowLayoutGenerator pGen)
    {
        // inherit the parent's decoration when none is set here
        byte mDecor = mTextDecoration;
        // A decoration of 0 means none is set on this area.
        if (mTextDecoration == 0)
            mDecor = mParent.mTextDecoration;

        pGen.setFont(mFontFamily, mFontStyle, mFontSize, mDecor);
        // The flow generator inserts the page number itself, so the stored data string is not
        // written here.
        pGen.addPageNumber();
    }


    public boolean doHorizontalPageBreak(int pPageNumOffset)
    {
        String str = getData();
        if (str == null || str.length() == 0)
            return false;
        else if (str.charAt(0) == '-')
            return false;

        // Counts from the number before formatting ("3", not "C" or "III"); an area whose data was
        // not given through setData (a citation) counts from its data.
        int pageNum = Integer.valueOf(mPageNum != null ? mPageNum : str).intValue();
        // An offset of 1 leaves the number unchanged; page 3 with offset 5 becomes 7, formatted again.
        pageNum += (pPageNumOffset - 1);
        this.mData = formatString(String.valueOf(pageNum), mFormat);
        // Always returns false; the only effect is the rewritten mData.
        return false;
    }


    /**
     * Returns pData as given when the format matches none of the branches. For "3": "A" gives "C",
     * "a" gives "c", "I" gives "III", "i" gives "iii", and "01" gives "03". "01" pads only
     * one-character data, so "12" stays "12".
     */
    public static String formatString(String pData, String pFormat)
    {
        if (pData.startsWith("-"))
            return pData;

        String data = pData;
        if (pFormat.equalsIgnoreCase("A"))
        {
            data = formatAString(pData);
            if (pFormat.equals("a"))
                data = data.toLowerCase();
        }
        else if (pFormat.equalsIgnoreCase("I"))
        {
            data = formatRomanString(pData);
            if (pFormat.equals("i"))
                data = data.toLowerCase();
        }
        else if (pFormat.equalsIgnoreCase("01"))
        {
            String str = pData;
             if (str.length() == 1)
             {
                int intVal = -1;
                try
                {
                     // A non-digit single character leaves intVal at -1, so no padding is added.
                     intVal = Integer.parseInt(str);
                } catch(Exception e){/*safe*/}

                if (intVal >= 0 && intVal <= 9)
                    data = "0" + str;
            }
        }
        return data;
    }

    private static String formatAString(String pData)
    {
        // Produces letter sequences that continue past Z: 1 gives "A", 26 gives "Z", 27 gives
        // "AA", 703 gives "AAA". id is zero-based.
        int id = Integer.valueOf(pData).intValue() - 1;
        int mag = 26;
        // Grows mag until id fits among the strings of that length; 701 ("ZZ") keeps mag at 26,
        // and 702 raises it to 676.
        while (id > ((mag * 26) - 1) / 25 * 26 - 1)
            mag *= 26;

        char chr;

        StringBuffer sb = new StringBuffer();

        while (true)
        {
            if (id <= 26-1)
            {
                chr = (char)('A' + id);
                sb.append(chr);
                break;
            }
            else
            {
                // (mag - 26) / 25 is the sum of the lower powers of 26 (26 for mag 676), which is
                // removed before dividing. For 27: id 26, div 1 gives 'A', then id 0 gives 'A', so
                // the result is "AA".
                int div = (id - (mag - 26) / 25) / mag;
                chr = (char)('A' + (div - 1));
                sb.append(chr);
                id -= (mag * div);
                mag /= 26;
            }
        }
        return sb.toString();
    }

    private static String formatRomanString(String pData)
    {
        String sig[] = {
            "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V",
            "IV", "I"};
        int digit[] = {
            1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};

        // Values below 1 or above 3999 are returned as given; for example, 1994 gives "MCMXCIV".
        int val = Integer.valueOf(pData);
        if (val < 1 || val > 3999)
            return pData;

        int digitIdx = 0;
        // start number
        while (val < digit[digitIdx])
            digitIdx++;

        StringBuffer sb = new StringBuffer();
        while (val != 0)
        {
            // Greedy subtraction; 1994 takes M, CM, XC and IV.
            while (val >= digit[digitIdx])
            {
                val -= digit[digitIdx];
                sb.append(sig[digitIdx]);
            }
            digitIdx++;
        }
        return sb.toString();
    }
}
