package oracle.apps.xdo.flowgenerator.html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;

/**
 *  This is a util class for HTML generation. This holds
 *  unique styles used in a document. And holds the series number
 *  ("c0","c1",... ) given to each unique style. Style attributes
 *  of HTML elements are replaced with something like:
 *     class="c1"
 *  And this class generates a style tag
 *  <style>
 *  .c0 {background-color:#000000}
 *  .c1 {background-color:#ffffff}
 *  </style>
 */
public class CSS
{
    public final static String RCS_ID = "$Header$";

    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

    private Hashtable mStyles;          // style -> id value table
    private Vector    mStylesSorted;    // styles in the table in order
    private String    mCSSURI;
    private File      mCSSFile;
    private boolean   mExternalize;

    private static String    EOL = "\r\n";

    /**
     * When externalize is true the temp CSS file is created here, so its name and URI are fixed
     * before any style is collected.
     */
    public CSS(HTMLGenProps pProps, boolean externalize)
    {
        mExternalize = externalize;

        mStyles = new Hashtable();
        mStylesSorted = new Vector();

        if (externalize)
            setupTmpFile(pProps);
    }

    // Creates the external css file and its URI
    private void setupTmpFile(HTMLGenProps pProps)
    {
        // Without html-css-dir no file is made. Both fields stay null, getCSSURI returns null and
        // outputToTmpFile writes nothing.
        if (pProps.mCSSDir == null)
        {
            mCSSFile = null;
            mCSSURI = null;
            Logger.log("Could not create a css file. Set html-css-dir and html-css-base-uri correctly.",
                       5);
            return;
        }

        try
        {
            // If this throws, mCSSFile and mCSSURI stay null and the later file output is skipped.
            mCSSFile = TmpFile.createTmpFile("xdo", ".css", pProps.mCSSDir);
            String baseURI = pProps.mCSSBaseUri;

            // An empty base URI leaves the bare file name. Otherwise a "/" is appended once:
            // base "/css" gives "/css/" plus the file name.
            if (!baseURI.equals(""))
            {
                if (!baseURI.endsWith("/"))
                    baseURI = baseURI + "/";
            }

            mCSSURI = baseURI + mCSSFile.getName();
        }
        catch (java.io.IOException e)
        {
            Logger.log(e);
        }
    }

    public String getCSSURI()
    {
        return mCSSURI;
    }

    // Puts a style string to its table and returns an ID for he style
    public String getClassId(String pStyle)
    {
        String    id = (String) mStyles.get(pStyle);

        // Ids are dense. A new style takes the table size before insertion, so the nth new style
        // gets "c" + n and sits at index n of mStylesSorted, and both writers rebuild the id from
        // that index. E.g. "color:red" gives c0, "color:blue" gives c1, and "color:red" again
        // gives c0.
        if (id == null)
        {
            // Haven't found this style in the table. Create an ID
            id = "c" + mStyles.size();
            mStyles.put(pStyle, id);
            mStylesSorted.addElement(pStyle);
        }

        return id;
    }

    // Writes the collected styles to the external css file
    public void outputToTmpFile()
    {
        if (mCSSFile == null || mCSSURI == null)
            return;

        try
        {
            OutputStreamWriter writer =
                new OutputStreamWriter(new FileOutputStream(mCSSFile), "UTF-8");
            // PrintWriter does not throw IOException, so the catch only covers opening the file.
            // println ends lines with the platform separator, not EOL.
            PrintWriter out = new PrintWriter(writer);

            for (int i = 0; i < mStylesSorted.size(); i++)
            {
                String    style = (String) mStylesSorted.elementAt(i);
                String    id = "c" + i;
                out.println("." + id + " {" + style + "}");
            }

            out.close();
        }
        catch (IOException e)
        {
            Logger.log(e);
        }
    }

    public void outputTo(OutputStream pStream, String charset)
    {
        try
        {
            for (int i = 0; i < mStylesSorted.size(); i++)
            {
                String    style = (String) mStylesSorted.elementAt(i);
                String    id = "c" + i;

                String s = "." + id + " {" + style + "}" + EOL;
                // Each rule is encoded separately in charset. An IOException stops the loop and
                // leaves the rules already written in place.
                pStream.write(s.getBytes(charset));
            }
        }
        catch (IOException e)
        {
            Logger.log(e);
        }
    }

}
