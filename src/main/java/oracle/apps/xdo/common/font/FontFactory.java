/*
 * Maps family names and style flags to base fonts and hands out sized Font objects, falling back
 * to other styles and then to a DEFAULT family when a requested face is missing. Registration
 * stores a BaseFontInfo under an uppercase "FAMILY.style" key. getFont then opens BaseFont
 * instances lazily, caching them by the info's hash key, and caches Font objects by family, style
 * and size. Any registration or clear sets a changed flag. The next getFont then drops the Font
 * cache, checks that DEFAULT plain still resolves, and reloads the glyph-level fallback font from
 * the GLFALLBACK plain entry.
 */
package oracle.apps.xdo.common.font;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Font Factory class. FontManagerはこのクラスを使い、Fontのサービスをする。
 *
 */
public class FontFactory
{
    public static final String    RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

    /**
     * Reserved family whose plain entry, if registered and loadable, is attached to every Font
     * built by getFont as its glyph-level fallback.
     */
    private static final String GLFALLBACK = "GLFALLBACK"; // きめうち
    /**
     * Reserved family used as the last step of every fallback chain; its plain entry is registered
     * by the constructor and restored by checkDefault.
     */
    private static final String DEFAULT = "DEFAULT";       // きめうち

    /**
     * Styles are bit flags, so BOLD | ITALIC is 3; any other value takes the default branches in
     * style2Str and getNearestFont.
     */
    private static final int PLAIN = 0;
    private static final int BOLD = 1;
    private static final int ITALIC = 2;
    /**
     * Reloaded only when getFont sees a registry change; stays null when no GLFALLBACK plain entry
     * exists or its file fails to open.
     */
    private BaseFont mGlyphLevelFallbackFont;

    /**
     * BaseFont Type - Type1
     */
    protected static final int BASETYPE_TYPE1 = 0;

    /**
     * BaseFont Type - TrueType
     */
    protected static final int BASETYPE_TRUETYPE = 1;

    /**
     * BaseFont登録情報<br>
     * フォントの登録情報格納クラス。
     */
    private class BaseFontInfo
    {
        /**
         * Selects which fields matter: mLogicalName for Type1, mPath and mTTCNo for TrueType.
         */
        public int mType; // BaseFontの種類

        // for Type1
        public String mLogicalName;

        /** BaseFontファイルパス （for TrueType)。 */
        public String mPath;
        /** TTC Font Number (for TrueType) */
        public int mTTCNo;

        /** コンストラクタ*/
        public BaseFontInfo()
        {
        }

        /**
         * HashMap登録用Keyを返す。
         * Key:
         * type1.(mLogicalName), truetype.(mPath) または truetype.(mPath)((mTTCNo))
         *
         */
        public String getHashKey()
        {
            String s = null;

            switch (mType)
            {
            case BASETYPE_TYPE1:
                s = new StringBuffer("type1.").append(mLogicalName).toString();

                break;
            case BASETYPE_TRUETYPE:

                // TTC number 0 leaves off the suffix, so path "a.ttc" with 0 gives
                // "truetype.a.ttc" and with 2 gives "truetype.a.ttc(2)".
                if (mTTCNo == 0)
                {
                    s = new StringBuffer("truetype.").append(mPath).toString();
                }
                else
                {
                    s = new StringBuffer("truetype.").append(mPath).append("(").append(mTTCNo).append(")").toString();
                }

                break;
            default:
                s = "Invalid Font";
            }

            return s;
        }
    }

    /**
     * Keys are uppercase family plus "." plus style, e.g. "DEFAULT.0"; registering the same family
     * and style again replaces the entry.
     */
    private Hashtable mRegistry; // BaseFontの登録情報。(BaseFontInfo)

    /**
     * Keyed by BaseFontInfo.getHashKey, so several family entries pointing at the same file and
     * face share one opened BaseFont.
     */
    private Hashtable mBaseFonts; // Base Font格納情報　(BaseFont)

    /**
     * Keyed "FAMILY_style_size"; discarded on the first getFont after any registry change, since
     * cached Fonts hold base fonts chosen under the old registry.
     */
    private Hashtable mFonts; // Font, baseFontから作成される

    /**
     * Starts true so that the first getFont runs the default and glyph-fallback checks.
     */
    private boolean mRegistryChanged = true;

    /**
     * デフォルトコンストラクタ。初期化を行う。
     */
    public FontFactory()
    {
        this.mRegistry = new Hashtable();
        this.mBaseFonts = new Hashtable();
        this.mFonts = new Hashtable();

        registerType1Font(DEFAULT, PLAIN, "Helvetica");
    }

    /**
     * 現在保持しているBaseFontをすべて閉じる。
     */
    private void closeFonts()
    {
        if (this.mBaseFonts == null)
        {
            return;
        }

        // Only TrueTypeFont instances are closed; a failed close is logged and the loop goes on
        // with the remaining fonts.
        for (Enumeration e = this.mBaseFonts.keys(); e.hasMoreElements(); )
        {
            String k = (String)e.nextElement();

            BaseFont bf = (BaseFont)this.mBaseFonts.get(k);

            if (bf instanceof TrueTypeFont)
            {
                // Close TrueTypeFont Stream
                try
                {
                    ((TrueTypeFont)bf).close();
                    Logger.log(this, new StringBuffer().append(k).
                            append(" closed.").toString(), 1);
                }
                catch (IOException e4)
                {
                    Logger.log(e4);
                }
            }
        }
    }

    /**
     * 保持しているBaseFont登録情報、保持しているBaseFontをすべてクリアする。
     */
    public void clear()
    {
        // Fonts are closed before the tables are replaced. The DEFAULT registration is dropped
        // too, and checkDefault re-adds Helvetica on the next getFont.
        closeFonts();

        this.mRegistry = new Hashtable();
        this.mBaseFonts = new Hashtable();
        this.mFonts = new Hashtable();
        this.mRegistryChanged = true;
    }

    /**
     * TrueType(TTF or TTC) Fontを登録する.
     */
    public void registerTrueTypeFont(String family, int style, String path, int ttcno)
    {
        // The family is uppercased so lookups ignore case. The path is not opened here;
        // getBaseFont opens it on first use.
        String lfamily = family.toUpperCase();

        BaseFontInfo bfinfo = new BaseFontInfo();
        bfinfo.mType = BASETYPE_TRUETYPE;
        bfinfo.mPath = path;
        bfinfo.mTTCNo = ttcno;

        this.mRegistry.put(new StringBuffer().append(lfamily).append(".").append(style).toString(), bfinfo);
        this.mRegistryChanged = true;
    }

    /**
     * Type1 Fontを登録する
     */
    public void registerType1Font(String family, int style, String logical)
    {
        String lfamily = family.toUpperCase();

        BaseFontInfo bfinfo = new BaseFontInfo();
        bfinfo.mType = BASETYPE_TYPE1;
        bfinfo.mLogicalName = logical;

        this.mRegistry.put(new StringBuffer().append(lfamily).append(".").append(style).toString(), bfinfo);
        this.mRegistryChanged = true;
    }

    /**
     * Builds the ".fontstyle.fontweight" suffix used by getRegisteredFonts; for example, 3 gives
     * ".italic.bold".
     */
    private String style2Str(int style)
    {
        String s = "";

        switch (style)
        {
        case PLAIN:
            s = ".normal.normal";

            break;
        case BOLD:
            s = ".normal.bold";

            break;
        case ITALIC:
            s = ".italic.normal";

            break;
        case BOLD | ITALIC:
            s = ".italic.bold";

            break;

        default:
            Logger.log(new StringBuffer().append("Something wrong. style=").append(style).toString(), 1);
            s = ".normal.normal";
        }

        return s;
    }

    /**
     * Font Information (BaseFontInfo)からBaseFontを取り出す
     */
    private BaseFont getBaseFont(BaseFontInfo info)
    {
        BaseFont bf = null;

        if (info == null)
        {
            return null;
        }

        // A cache hit returns the already opened font, so each file and face is opened at most
        // once until clear.
        bf = (BaseFont)this.mBaseFonts.get(info.getHashKey());

        if (bf != null)
        {
            return bf;
        }

        // An mType outside the two constants matches no case and yields null.
        switch (info.mType)
        {
        case BASETYPE_TYPE1:
            bf = new Type1Font(info.mLogicalName);
            this.mBaseFonts.put(info.getHashKey(), bf);
            Logger.log(this,
                new StringBuffer().append("Type1 font created: ").append(info.mLogicalName).
                append("").toString(), 1);

            break;
        case BASETYPE_TRUETYPE:

            try
            {
                // On IOException nothing is cached and null is returned, so a later lookup tries
                // to open the file again.
                bf = new TrueTypeFont(info.mPath, info.mTTCNo);
                this.mBaseFonts.put(info.getHashKey(), bf);

                Logger.log(this,
                    new StringBuffer().append("TrueType font created: ").append(info.mPath).
                    append("(").append(info.mTTCNo).append(")").toString(), 1);
            }
            catch (IOException e)
            {
                bf = null;
            }

            break;
        }

        return bf;
    }

    /**
     * BaseFontInfoを取り出す。
     */
    private BaseFontInfo getInfo(String family, int style)
    {
        // The family is not uppercased here; callers pass uppercase names.
        return (BaseFontInfo)this.mRegistry.get(new StringBuffer().append(family).append(".").append(style).toString());
    }

    /**
     * BaseFontの取得。指定されたfamilyのStyleがない場合は、
     * 同familyの別のstyle、DEFAULTの順でとりだす。
     */
    private BaseFont getNearestFont(String family, int style)
    {
        BaseFont bf = null;

        // The order is the family's exact style, then its simpler styles, then DEFAULT in the same
        // order. For example, style 3 with only ARIAL.0 registered misses ARIAL.3, ARIAL.2 and
        // ARIAL.1, then returns ARIAL.0. The result is null only when DEFAULT plain also fails.
        switch (style)
        {
        case PLAIN:
            bf = getBaseFont(getInfo(family, PLAIN));

            if (bf != null)
            {
                return bf;
            }

            return getBaseFont(getInfo(DEFAULT, PLAIN));

        case BOLD:
            bf = getBaseFont(getInfo(family, BOLD));

            if (bf != null)
            {
                return bf;
            }

            // 次点。
            bf = getBaseFont(getInfo(family, PLAIN));

            if (bf != null)
            {
                return bf;
            }

            bf = getBaseFont(getInfo(DEFAULT, BOLD));

            if (bf != null)
            {
                return bf;
            }

            return getBaseFont(getInfo(DEFAULT, PLAIN));

        case ITALIC:
            bf = getBaseFont(getInfo(family, ITALIC));

            if (bf != null)
            {
                return bf;
            }

            // 次点。
            bf = getBaseFont(getInfo(family, PLAIN));

            if (bf != null)
            {
                return bf;
            }

            bf = getBaseFont(getInfo(DEFAULT, ITALIC));

            if (bf != null)
            {
                return bf;
            }

            return getBaseFont(getInfo(DEFAULT, PLAIN));

        case BOLD | ITALIC:
            bf = getBaseFont(getInfo(family, BOLD | ITALIC));

            if (bf != null)
            {
                return bf;
            }

            // 次点方針。
            bf = getBaseFont(getInfo(family, ITALIC));

            if (bf != null)
            {
                return bf;
            }

            bf = getBaseFont(getInfo(family, BOLD));

            if (bf != null)
            {
                return bf;
            }

            bf = getBaseFont(getInfo(family, PLAIN));

            if (bf != null)
            {
                return bf;
            }

            bf = getBaseFont(getInfo(DEFAULT, BOLD | ITALIC));

            if (bf != null)
            {
                return bf;
            }

            bf = getBaseFont(getInfo(DEFAULT, ITALIC));

            if (bf != null)
            {
                return bf;
            }

            bf = getBaseFont(getInfo(DEFAULT, BOLD));

            if (bf != null)
            {
                return bf;
            }

            return getBaseFont(getInfo(DEFAULT, PLAIN));

        default:
            return getBaseFont(getInfo(DEFAULT, PLAIN));
        }
    }

    /** Defaultの存在確認(最終防衛線としてDefaultは必要) */
    private void checkDefault()
    {
        BaseFont bf = null;
        // If DEFAULT plain cannot be built, fallback chains could end in null. Re-registering it
        // sets the changed flag again, so the following getFont rebuilds the Font cache once more.
        bf = getBaseFont(getInfo(DEFAULT, PLAIN));

        if (bf == null)
        {
            Logger.log("Default.normal.normal is invalid. Set to Helvetica",
                       4);
            registerType1Font(DEFAULT, PLAIN, "Helvetica");
        }
    }

    /**
     * Glyph-Level-Fallback-Fontの存在確認
     */
    private void checkGlyphLevelFallbackFont()
    {
        this.mGlyphLevelFallbackFont =
        			getBaseFont(getInfo(GLFALLBACK, PLAIN));
    }

    /**
     * ＜取得＞<br>
     * Font Family, Font Style, Font Sizeから、Fontを取り出す。
     */
    public Font getFont(String family, int style, float size)
    {
        String lfamily = family.toUpperCase();

        // For example, family "arial", style 1 and size 12.0f give the key "ARIAL_1_12.0".
        String key = new StringBuffer().append(lfamily).append("_").append(style).append("_").append(size).toString();

        if (this.mRegistryChanged == true)
        {
            //Registryに変更があったら、mFontはもう無効。そのためいったんクリアする。
            this.mFonts = new Hashtable();
            // The flag is cleared before checkDefault, so a re-registration inside checkDefault
            // leaves it set for the next call.
            this.mRegistryChanged = false;

            // Defaultがないと検索が終了しないのでチェックをする。
            checkDefault();

            //Glyph-Level-Fallback-Fontを保持する。
            checkGlyphLevelFallbackFont();
        }

        // まずはFonts内に指定されたFontが存在するかチェックする。
        Font ff = (Font)this.mFonts.get(key);

        if (ff != null)
        {
            return ff;
        }

        // 存在しなかったので、作成する。指定のstyleがなければ別のstyle、
        // DEFAULTの順にフォールバックする。
        BaseFont nearestbf = getNearestFont(lfamily, style);

        // nearestbf may be null when even DEFAULT plain fails to load.
        ff = new Font(lfamily, style, size, nearestbf);

        //Glyph-Level-Fallback-Font
        ff.addGlyphLevelFallbackFont(this.mGlyphLevelFallbackFont);

        this.mFonts.put(key, ff);

        return ff;
    }

    /**
     * ＜取得＞
     * 指定のfamily/styleが、既に登録されているかを判断する。
     */
    public boolean isRegistered(String family, int style)
    {
        // Checks only the registry entry, not whether its font file can actually be opened.
        BaseFontInfo bfinfo = (BaseFontInfo)this.mRegistry.get(new StringBuffer().append(family.toUpperCase()).
                                                    append(".").append(style)
                                                    .toString());

        if (bfinfo != null)
        {
            return true;
        }

        return false;
    }

    /**
     * ＜取得＞<br>
     * 現在登録されている全フォントを、フォント登録データとして
     * 文字列情報を返す。登録情報は以下のとおり:
     * <br>
     * "font.[fontname].[fontstyle].[fontweight]=(BaseFontInfoのHashKey)"
     * <br>
     * 例) font.HELVETICA.normal.normal=type1.Helvetica
     */
    public Properties getRegisteredFonts()
    {
        Properties p = new Properties();

        for (Enumeration e = this.mRegistry.keys(); e.hasMoreElements(); )
        {
            String k = (String)e.nextElement();
            BaseFontInfo info = (BaseFontInfo)this.mRegistry.get(k);

            String family = "";
            int style = 0;

            try
            {
                // Splits the registry key on "." so that "DEFAULT.0" yields
                // "font.DEFAULT.normal.normal" = "type1.Helvetica". A family containing a dot,
                // such as "A.B.1", keeps only "A", and the failed parse leaves style 0.
                StringTokenizer st = new StringTokenizer(k, ".");
                family = st.nextToken();
                style = Integer.parseInt(st.nextToken());
            }
            catch (Exception e2)
            {
            }

            p.put(new StringBuffer().append("font.").append(family).append(style2Str(style)).toString(),
                  info.getHashKey());
        }

        return p;
    }
}
