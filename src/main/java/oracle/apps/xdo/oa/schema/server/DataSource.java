package oracle.apps.xdo.oa.schema.server;

import java.sql.Date;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;

/**
 * Defines a data source application object.<br />
 */
public class DataSource implements TypeDefinitions
{
    public static final String RCS_ID = "$Header: DataSource.java 115.0 2003/09/26 22:06:04 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

    private String mAppName;
    private String mCode;
    private Date mStartDate;
    private Date mEndDate;
    /**
     * A new data source starts with status "E" until setStatus changes it.
     */
    private String mStatus = "E";
    private String mLanguage;
    private String mName;
    private String mDesc;

    /**
     * code and appName are required; lang may be null. appName is stored upper-cased, so "xdo"
     * becomes "XDO". The constructor is protected, so createInstance is the public way to obtain
     * an instance.
     */
    protected DataSource(String appName,
                         String code,
                         String lang)
        throws NullPointerException
    {
        if(code == null || appName == null)
            throw new NullPointerException("Null value has been passed to the constructor.");

        mAppName = appName.toUpperCase();
        mCode = code;
        mLanguage = lang;
    }


    /** 
    * Returns a new data source for the application and code
    * specified, in the current language of the context.
    */
    public static DataSource createInstance(AppsContext appsContext,
                                            String appName,
                                            String code)

    {
        // The language is taken from the context once, at creation. No setter changes it
        // afterwards. A null context throws NullPointerException.
        return new DataSource(appName, code,
                              appsContext.getCurrLangCode());
    }



    /**
     * Returns the application name of the data source.
     */
    public String getAppName()
    {
        return mAppName;
    }

    /**
     * Sets the application name of the data source.
     */
    protected void setAppName(String appName)
    {
        // Upper-cases like the constructor, so getAppName never returns lower-case letters. A null
        // name throws NullPointerException.
        mAppName = appName.toUpperCase();
    }

    /**
    * Returns the data source name.
    */
    public String getName()
    {
        return mName;
    }

    /**
    * Sets the data source name.
    */
    public void setName(String value)
    {
        mName = value;
    }

    /**
     * Returns the code of the data source.
     */
    public String getCode()
    {
        return mCode;
    }

    /**
     * Sets the code of the data source.
     */
    protected void setCode(String code)
    {
        mCode = code;
    }

    /**
    * Returns the language code.
    */
    public String getLanguage()
    {
        return mLanguage;
    }


    // basic getters and setters
    public Date getEndDate()
    {
        return mEndDate;
    }

    public void setEndDate(Date endDate)
    {
        mEndDate = endDate;
    }

    public Date getStartDate()
    {
        return mStartDate;
    }

    public void setStartDate(Date startDate)
    {
        mStartDate = startDate;
    }

    /**
    * Returns the data source description.
    */
    public String getDescription()
    {
        return mDesc;
    }

    /**
    * Sets the data source description.
    */
    public void setDescription(String description)
    {
        mDesc = description;
    }

    /**
    * Returns the status ID.
    */
    public String getStatus()
    {
        return mStatus;
    }

    /**
    * Sets the status ID.
    */
    public void setStatus(String s)
    {
        mStatus = s;
    }
}
