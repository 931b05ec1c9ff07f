package oracle.apps.xdo.flowgenerator.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.flowgenerator.common.TmpOutputStream;

/**
 * The base of the RTF renderers: the output stream, the locale and the
 * helpers that turn points and text into RTF.
 */
public abstract class Render
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    protected TmpOutputStream mOut;
    protected String          mLocale;

    public void print(String str)
    {
        mOut.print(str);
    }

    public void println(String str)
    {
        mOut.println(str);
    }

    /**
     * Converts points to twips (1/20 point), rounded.
     */
    protected int twips(float points)
    {
        return Math.round(points * 20f);
    }

    /**
     * Escapes text for RTF: backslash and braces get a backslash, and each
     * character above 127 becomes \\uN? (N the signed 16-bit value, ? the
     * fallback for readers without Unicode).
     */
    public String escape(String text)
    {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '\\' || c == '{' || c == '}')
            {
                sb.append('\\').append(c);
            }
            else if (c > 127)
            {
                sb.append("\\u").append((int)(short)c).append('?');
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public boolean isBidiLocale()
    {
        return mLocale != null && LocaleUtil.isBidi(mLocale);
    }
}
