package oracle.apps.xdo.template.fo.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

public final class Uri
{

    public static String getURIString(String s, Properties properties)
    {
        if(s == null)
            return null;
        String s1 = s;
        char ac[] = s1.toCharArray();
        // Unwrap a CSS-style url(...) value, with or without quotes
        if(ac.length >= 4 && ac[0] == 'u' && ac[1] == 'r' && ac[2] == 'l' && ac[3] == '(')
        {
            boolean flag = false;
            int j = 4;
            int l = 4;
            int k = 0;
            // The first non-space character after "url(" sets the delimiter k: 39 for a single
            // quote, 34 for a double quote, or 32 for an unquoted value. l marks where the value
            // starts, and the scan stops at the first ')', even inside quotes.
            for(; j < ac.length; j++)
            {
                if(k == 0 && ac[j] != ' ')
                    if(ac[j] == '\'')
                    {
                        k = 39;
                        l = j + 1;
                    } else
                    if(ac[j] == '"')
                    {
                        k = 34;
                        l = j + 1;
                    } else
                    {
                        k = 32;
                        l = j;
                    }
                if(ac[j] == ')')
                {
                    flag = true;
                    break;
                }
            }

            // Without a closing ')' the value is rejected.
            if(!flag)
                return null;
            int i1;
            // Scans back from the ')' to the closing quote; an unquoted value ends just before the
            // ')'. For example, url('a.png') gives l = 5 and i1 = 10, so the value is "a.png".
            for(i1 = j; i1 > l; i1--)
                if(k == 32)
                {
                    if(ac[i1] != ' ')
                        break;
                } else
                if(ac[i1] == k)
                    break;

            // An empty value such as url() or url('') returns null.
            if(i1 <= l)
                return null;
            s1 = new String(ac, l, i1 - l);
        }
        try
        {
            URL url = createURL(s1, properties);
            return url.toString();
        }
        catch(IOException _ex)
        {
            // Input that cannot become a URL yields null instead of an exception.
            return null;
        }
    }

    public static URL createURL(String s)
        throws IOException
    {
        URL url = null;
        try
        {
            url = new URL(s);
        }
        catch(MalformedURLException _ex)
        {
            // The string is not a URL, so it is treated as a file path and made absolute.
            File file = new File(s);
            try
            {
                String s1 = file.getAbsolutePath();
                String s2 = System.getProperty("file.separator");
                if(s2.length() == 1)
                {
                    char c = s2.charAt(0);
                    if(c != '/')
                        s1 = s1.replace(c, '/');
                    if(s1.charAt(0) != '/')
                        s1 = (new StringBuffer(String.valueOf(String.valueOf('/')))).append(s1).toString();
                }
                String s3 = (new StringBuffer("file://")).append(s1).toString();
                url = new URL(s3);
            }
            catch(MalformedURLException _ex2)
            {
                throw new IOException((new StringBuffer("Cannot create url for: ")).append(s).toString());
            }
        }
        return url;
    }

    public static URL createURL(String s, Properties properties)
        throws IOException
    {
        return createURL(resolveVariable(s, properties));
    }

    // Replaces $[NAME] or ${NAME} references with the upper-cased property values
    private static String resolveVariable(String s, Properties properties)
    {
        char c = '[';
        char c1 = ']';
        if(s == null || properties == null)
            return s;
        // Only one bracket style is handled per string: "$[" if it appears anywhere, otherwise
        // "${".
        int i = s.indexOf("$[");
        if(i == -1)
        {
            i = s.indexOf("${");
            if(i == -1)
                return s;
            c = '{';
            c1 = '}';
        }
        StringBuffer stringbuffer = new StringBuffer(s.substring(0, i));
        int j = i;
        int k = i;
        boolean flag = true;
        // Text before the first reference is copied as is; after it, characters are copied only
        // outside a reference (flag false). Names are upper-cased before lookup and unknown names
        // become "", so "a$[x]b" with X=1 gives "a1b". A reference without a closing bracket drops
        // the rest of the string.
        for(int l = s.length(); i < l; i++)
        {
            char c2 = s.charAt(i);
            if(c2 == '$')
            {
                if(i + 1 < l && s.charAt(i + 1) == c)
                {
                    j = ++i + 1;
                    flag = true;
                }
            } else
            if(c2 == c1)
            {
                k = i;
                flag = false;
                String s1 = s.substring(j, k).toUpperCase();
                stringbuffer.append(properties.getProperty(s1, ""));
                continue;
            }
            if(!flag)
                stringbuffer.append(c2);
        }

        return stringbuffer.toString();
    }

    public static final String RCS_ID = "$Header$";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$", "oracle.apps.xdo.template.fo.util");

}
