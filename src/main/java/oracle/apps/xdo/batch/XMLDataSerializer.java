/*
 * Emits XML as text in the order the caller invokes the methods: start elements with attributes,
 * character data, and end elements. Nothing checks nesting, so the caller must pair each start
 * with an end. The writer encodes in UTF-8, or the platform default if UTF-8 is unavailable. close
 * must be called so that buffered text reaches the stream.
 */
package oracle.apps.xdo.batch;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

import org.xml.sax.AttributeList;

/**
 * Writes XML markup as text to a stream. Element names and character data are written exactly as
 * given; attribute values are escaped.
 */
public class XMLDataSerializer
{
    public static final String RCS_ID = "$Header:$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    private OutputStreamWriter mOutWriter;
    /**
     * Names the encoding the writer was opened with: UTF-8, or the file.encoding system property
     * on fallback.
     */
    private String mEncoding;

    public XMLDataSerializer(OutputStream os)
    {
        try
        {
            mOutWriter = new OutputStreamWriter(os, "UTF-8");
            mEncoding = "UTF-8";
        }
        catch (UnsupportedEncodingException e)
        {
            // The fallback keeps the serializer usable; a level 5 warning is logged because
            // non-ASCII text may come out corrupted in another encoding.
            mEncoding = System.getProperty("file.encoding");
            mOutWriter = new OutputStreamWriter(os);
            StringBuffer errBuf = new StringBuffer();
            errBuf.append("UTF-8 encoding can't be used to recompose XML data.");
            errBuf.append('\r');
            errBuf.append(mEncoding);
            errBuf.append(" is used, instead. This can cause multibyte corruption.");

            Logger.log(errBuf.toString(), 5);
        }
    }

    public XMLDataSerializer(String fileName)
        throws FileNotFoundException, IOException
    {
        // The file stream opened here is owned by the serializer and closed by close.
        this(new FileOutputStream(fileName));
    }

    public void serializeEndElement(String name) throws IOException
    {
        StringBuffer sb = new StringBuffer();
        sb.append("</");
        sb.append(name);
        sb.append('>');

        mOutWriter.write(sb.toString());
    }

    /**
     * For example, name "row" with attribute id set to a<b writes <row id="a&lt;b">, and a null
     * attribute list writes just <row>.
     */
    public void serializeStartElement(String name, AttributeList atts)
        throws IOException
    {
        StringBuffer sb = new StringBuffer();
        sb.append('<');
        sb.append(name);

        if (atts != null)
        {
            int len = atts.getLength();
            for (int i = 0; i < len; i++)
            {
                sb.append(' ');

                sb.append(atts.getName(i));
                sb.append("=\"");
                sb.append(escape(atts.getValue(i)));
                sb.append("\"");
            }
        }
        sb.append('>');

        mOutWriter.write(sb.toString());
    }

    /**
     * Escapes the markup characters of a text or attribute value: &amp;, &lt;, &gt; and &quot;.
     */
    public static String escape(String text)
    {
        // The buffer gets 16 spare characters for entities and grows past that if needed; e.g. Tom
        // & "Jo" becomes Tom &amp; &quot;Jo&quot;, and a null text throws NullPointerException.
        StringBuffer sb = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                // Apostrophes are left as they are, which holds inside the double-quoted attribute
                // values that serializeStartElement writes.
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void serializeCData(String text) throws IOException
    {
        // A caller whose text may hold & or < runs it through escape first to keep the output
        // well-formed.
        mOutWriter.write(text);
    }

    public void serializeCData(char[] cBuf, int start, int len)
        throws IOException
    {
        mOutWriter.write(cBuf, start, len);
    }

    public void close()
    {
        try
        {
            // Closing flushes the writer's buffer and closes the underlying stream; an I/O error
            // is logged, not thrown.
            mOutWriter.close();
        }
        catch(IOException ex)
        {
            Logger.log(this, ex);
        }
    }
}
