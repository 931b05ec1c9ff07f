/*
 * Holds the RTF generator's settings as public fields. init sets their defaults, string key/value
 * properties change them, and getProperties exports them back to Properties. setProperties passes
 * every entry to setProperty, which ignores keys it does not know. getProperties writes the same
 * four keys that setProperty accepts.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Enumeration;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pdf.PropsUtil;

public class RTFGenProps
{
	public final static String RCS_ID = "$Header: /home/cvs/xdo/java/oracle/apps/xdo/flowgenerator/rtf/RTFGenProps.java,v 1.6 2004/11/29 23:32:01 devuser Exp $";
	public final static boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

	/**
	 * Null until the system-temp-dir property sets it.
	 */
	public String  mSystemTempDir;
    public boolean mTrackChanges;
    public boolean mProtectTrackedChanges;
	public String mFoImageHandlingVer;

	public RTFGenProps()
	{
            init();
	}
    
	/**
	 * Resets all four fields to their defaults and can be called again to discard earlier
	 * settings.
	 */
	public void init()
	{
		mSystemTempDir       = null; 
		mTrackChanges        = false;
        mProtectTrackedChanges = false;
		mFoImageHandlingVer = "5.5"; // default is 5.5
	}

	/**
	 * Entries are applied in the table's enumeration order. Each value is cast to String, so a
	 * non-String value throws ClassCastException.
	 */
	public void setProperties(Properties props)
	{
            for (Enumeration e = props.keys(); e.hasMoreElements() ;) 
            {
                String key = (String)e.nextElement();
                setProperty(key, (String)props.get(key));
            }
	}
    
	/**
	 * Only the exact, case-sensitive string "true" gives true: "TRUE" or "yes" give false, and a
	 * null value throws NullPointerException.
	 */
	private boolean stringToBoolean(String value)
	{
            if(value.equals("true"))
                return true;
            else
                return false;
	}

	/**
	 * Keys are matched exactly and case-sensitively; any other key leaves all fields unchanged.
	 */
	public void setProperty(String key, String value)
	{
            if(key.equals("system-temp-dir")) 
            {
                mSystemTempDir = value;
            } 
            else if(key.equals("rtf-track-changes")) 
            {
                mTrackChanges = stringToBoolean(value);
            } 
            else if(key.equals("rtf-protect-document-for-tracked-changes")) 
            {
                mProtectTrackedChanges = stringToBoolean(value);
            } 
            else if(key.equals("fo-image-handling-ver")) 
            {
                mFoImageHandlingVer = value;
            }
	}

	/**
	 * Returns a new Properties object on each call, using the same keys that setProperty reads, so
	 * its output can be fed back through setProperties.
	 */
	public Properties getProperties()
	{
		Properties props = new Properties();

		PropsUtil.putString(props, "system-temp-dir", mSystemTempDir);
		PropsUtil.putBoolean(props, "rtf-track-changes", 
                                     mTrackChanges);
		PropsUtil.putBoolean(props, "rtf-protect-document-for-tracked-changes", 
                                     mProtectTrackedChanges);
		PropsUtil.putString(props, "fo-image-handling-ver", 
                                     mFoImageHandlingVer);

		return props;
	}
}
