/*
 * Wraps one of fourteen built-in Type1 metric objects, chosen by exact logical name, and forwards
 * every metric query to it. The constructor also sets the PDF encoding: WinAnsiEncoding for the
 * Courier, Helvetica and Times faces, and null for Symbol, ZapfDingbats and unsupported names.
 * Glyph presence is decided only by code point range.
 */
package oracle.apps.xdo.common.font;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Type1 Font Class. <br>
 *
 */
public class Type1Font implements BaseFont
{
    public static final String    RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

    /**
     * Keeps the name as requested, even when an unsupported name was replaced by Courier metrics.
     */
    private String mLogicalName; // Logical Name

    /**
     * Set on every constructor path, so the forwarding getters never meet a null delegate.
     */
    private BaseFont mFontObj; // 実際のフォント情報

    /**
     * Null for Symbol, ZapfDingbats and unsupported names.
     */
    private String mPDFEncoding; // PDF ENGINE Encoding

    private static final String TYPE1_ENCODING = "WinAnsiEncoding";

    /**
     * コンストラクタ
     * @param logical logical name
     */
    public Type1Font(String logical)
    {
        this.mLogicalName = logical;

        // Standard Type1 font names
        if (logical.equals("Courier"))
        {
            this.mFontObj = new Courier();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Courier-Bold"))
        {
            this.mFontObj = new CourierBold();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Courier-BoldOblique"))
        {
            this.mFontObj = new CourierBoldOblique();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Courier-Oblique"))
        {
            this.mFontObj = new CourierOblique();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Helvetica"))
        {
            this.mFontObj = new Helvetica();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Helvetica-Bold"))
        {
            this.mFontObj = new HelveticaBold();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Helvetica-BoldOblique"))
        {
            this.mFontObj = new HelveticaBoldOblique();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Helvetica-Oblique"))
        {
            this.mFontObj = new HelveticaOblique();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Times-Roman"))
        {
            this.mFontObj = new TimesRoman();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Times-Bold"))
        {
            this.mFontObj = new TimesBold();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Times-BoldItalic"))
        {
            this.mFontObj = new TimesBoldItalic();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Times-Italic"))
        {
            this.mFontObj = new TimesItalic();
            this.mPDFEncoding = TYPE1_ENCODING;

            return;
        }
        else if (logical.equals("Symbol"))
        {
            this.mFontObj = new Symbol();
            this.mPDFEncoding = null;

            return;
        }
        else if (logical.equals("ZapfDingbats"))
        {
            this.mFontObj = new ZapfDingbats();
            this.mPDFEncoding = null;

            return;
        }
        else
        {
            // The substituted Courier metrics keep mPDFEncoding null, unlike the named "Courier"
            // branch, which sets WinAnsiEncoding.
            Logger.log(new StringBuffer().append("Not supported font:").append(logical).append(
                ". Use Courier instead.").toString(),
                       5);
            this.mFontObj = new Courier();
        }
    }

    /** ＜取得＞getAscent 指定サイズのフォントのAscent */
    public float getAscent(float size)
    {
        // All size-dependent metrics come from the wrapped object; this class does no scaling of
        // its own.
        return this.mFontObj.getAscent(size);
    }

    /** ＜取得＞ 指定サイズのフォントDescent */
    public float getDescent(float size)
    {
        return this.mFontObj.getDescent(size);
    }

    /** ＜取得＞ Font Family Name */
    public String getFamilyName()
    {
        return this.mFontObj.getFamilyName();
    }

    /** ＜取得＞ Full Name */
    public String getFullName()
    {
        return this.mFontObj.getFullName();
    }

    /** ＜取得＞ 指定サイズのフォントLeading */
    public float getLeading(float size)
    {
        return this.mFontObj.getLeading(size);
    }

    /** ＜取得＞ 指定サイズのフォントLine Height*/
    public float getLineHeight(float size)
    {
        return this.mFontObj.getLineHeight(size);
    }

    /** ＜取得＞ 指定サイズのフォントUnderline Offset*/
    public float getUnderlineOffset(float size)
    {
        return this.mFontObj.getUnderlineOffset(size);
    }

    /**＜取得＞Underline Thickness*/
    public float getUnderlineThickness(float size)
    {
        return this.mFontObj.getUnderlineThickness(size);
    }

    /** ＜取得＞ 文字幅の取得 */
    public float getWidth(String text, float size)
    {
        // Width of a whole string at the given size, as computed by the wrapped metrics.
        return this.mFontObj.getWidth(text, size);
    }

    /** ＜取得＞ 文字の幅の取得*/
    public float getWidth(int character, float size)
    {
        return this.mFontObj.getWidth(character, size);
    }

    /**＜取得＞指定サイズのフォントの最大の送り幅*/
    public float getMaxAdvance(float size)
    {
        return this.mFontObj.getMaxAdvance(size);
    }

    /** ＜取得＞ Font Type (Type1) */
    public int getFontType()
    {
        // Matches FontFactory.BASETYPE_TYPE1.
        return 0;
    }

    /** ＜取得＞ Logical Name - Ex: "Courier" */
    public String getLogicalName()
    {
        return this.mLogicalName;
    }

    /** ＜取得＞ Encoding for PDF Engine - Ex: "WinAnsiEncoding" */
    public String getPDFEncoding()
    {
        return this.mPDFEncoding;
    }

    /**
     * 指定のCodepage Point位置に文字が存在するかを返す。
     */
    public boolean glyphExists(int cp)
    {
        // Any code point up to 0xff counts as present, negatives included, so 0x41 gives true and
        // 0x100 gives false; the wrapped metrics are not consulted.
        if (cp <= 0xff)
        {
            return true;
        }

        return false;
    }
}
