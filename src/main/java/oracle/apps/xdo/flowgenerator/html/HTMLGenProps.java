/*
 * Holds the HTML output settings as public fields, set to defaults by init() and overwritten from
 * name/value text pairs. setProperties walks every key of a Properties object and hands each pair
 * to setProperty, which matches the name against a fixed set of keys and changes no field for any
 * other name. getProperties goes the other way and puts the fields back under the same key names.
 * CSS and HTMLGenerator read the fields directly, so a change made through this object is seen by
 * whoever holds it.
 */
package oracle.apps.xdo.flowgenerator.html;

import java.util.Enumeration;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pdf.PropsUtil;

/**
 * Manages various properties used in 
 * HTML generation.
 */

public class HTMLGenProps 
{
    public final static String  RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/flowgenerator/html/HTMLGenProps.java,v 1.8 2004/08/26 23:27:50 devuser Exp $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

    // temp directory
    public String     mSystemTempDir;

    // image related
    public String     mImageBaseUri;
    public String     mImageDir;

    // css related
    public String     mCSSBaseUri;
    public String     mCSSDir;

    // show header and footer or not
    public boolean    mShowHeader;
    public boolean    mShowFooter;

    // make it accessible or not
    public boolean    mAccessible;

    // Image handling version
    // Default is 5.5
    public String     mFoImageHandlingVer;

    // replace smart quotes or not
    public boolean    mReplaceSmartQuotes;

    // output html type, xhtml or pseudo-excel
    public static final String TYPE_XHTML = "xhtml";
    public static final String TYPE_PSEUDO_EXCEL = "pseudo-excel";
    public String     mOutputType;

    /**
     * Runs init so every field holds its default before any property is applied.
     */
    public HTMLGenProps()
    {
        init();
    }

    /**
     * Call this to initialize the properties to
     * default values.
     */
    public void init()
    {
        // The directories start null and the base URIs start empty. HTMLGenerator keeps the body
        // in memory while mSystemTempDir is null, CSS skips the external style sheet while mCSSDir
        // is null, and CSS calls equals on mCSSBaseUri, which the empty default keeps from
        // failing.
        mSystemTempDir = null;
        mImageBaseUri = "";
        mImageDir = null;
        mCSSBaseUri = "";
        mCSSDir = null;
        mShowHeader = true;
        mShowFooter = true;
        mAccessible = false;
        mFoImageHandlingVer = "5.5";
        mReplaceSmartQuotes = true;
        mOutputType = TYPE_XHTML;
    }

    /**
     * Set properties in @param pProps to this HTMLGenProps object.
     * Property name and value should be given in String type.
     */
    public void setProperties(Properties pProps)
    {
        // Load pProps into this Object

        Enumeration       enu = pProps.keys();

        // Each key and its value are cast to String, so every entry must hold String objects; key
        // order does not matter because each name sets its own field.
        while (enu.hasMoreElements())
        {
            String    name = (String) enu.nextElement();
            String    value = (String) pProps.get(name);

            setProperty(name, value);
        }
    }

    /**
     * Only the exact text "true" gives true; "TRUE", "yes" or "1" all give false.
     */
    private boolean stringToBoolean(String pStr)
    {
        return pStr.equals("true") ? true : false;
    }
    /**
     * Just sets a property with @param pName and @param pValue
     */
    public void setProperty(String pName, String pValue)
    {
        // Names are matched case-sensitively and values are stored as given. For example,
        // "html-show-header" with "false" sets mShowHeader to false, and "html-css-dir" with a
        // path makes CSS create its style file there.
        if (pName.equals("html-image-base-uri"))
        {
            mImageBaseUri = pValue;
        }
        else if (pName.equals("html-image-dir"))
        {
            mImageDir = pValue;
        }
        else if (pName.equals("html-css-base-uri"))
        {
            mCSSBaseUri = pValue;
        }
        else if (pName.equals("html-css-dir"))
        {
            mCSSDir = pValue;
        }
        else if (pName.equals("make-accessible"))
        {
            mAccessible = this.stringToBoolean(pValue);
        }
        else if (pName.equals("html-show-header"))
        {
            mShowHeader = this.stringToBoolean(pValue);
        }
        else if (pName.equals("html-show-footer"))
        {
            mShowFooter = this.stringToBoolean(pValue);
        }
        else if (pName.equals("system-temp-dir"))
        {
            mSystemTempDir = pValue;
        }
        else if (pName.equals("fo-image-handling-ver"))
        {
            mFoImageHandlingVer = pValue;
        }
        else if (pName.equals("html-replace-smartquotes"))
        {
            mReplaceSmartQuotes = this.stringToBoolean(pValue);
        }
        else if (pName.equals("html-outputtype"))
        {
            // The type is stored unchecked. HTMLGenerator writes the XML prolog, DOCTYPE and xmlns
            // only when the value equals TYPE_XHTML, so any other text gives the plain html form.
            mOutputType = pValue;
        }

    }

    public Properties getProperties()
    {
        // Uses the key names that setProperty recognizes; HTMLGenerator logs this set when debug
        // logging is enabled.
        Properties ret = new Properties();

        PropsUtil.putString(ret, "html-image-base-uri", mImageBaseUri);
        PropsUtil.putString(ret, "html-image-dir", mImageDir);
        PropsUtil.putString(ret, "html-css-base-uri", mCSSBaseUri);
        PropsUtil.putString(ret, "html-css-dir", mCSSDir);
        PropsUtil.putBoolean(ret, "make-accessible", mAccessible);
        PropsUtil.putBoolean(ret, "html-show-header", mShowHeader);
        PropsUtil.putBoolean(ret, "html-show-footer", mShowFooter);
        PropsUtil.putString(ret, "system-temp-dir", mSystemTempDir);
        PropsUtil.putString(ret, "fo-image-handling-ver", mFoImageHandlingVer);
        PropsUtil.putBoolean(ret, "html-replace-smartquotes", mReplaceSmartQuotes);
        PropsUtil.putString(ret, "html-outputtype", mOutputType);

        return ret;
    }

}
