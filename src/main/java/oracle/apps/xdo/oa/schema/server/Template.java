package oracle.apps.xdo.oa.schema.server;

import java.sql.Date;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;

/**
 * Defines a template application object: one row of XDO_TEMPLATES_VL, as TemplateHelper reads
 * it (getTemplate, getTemplates) and writes it (createTemplate, updateTemplate).<br />
 */
public class Template implements TypeDefinitions
{
    public static final String RCS_ID = "$Header: Template.java 115.0 2003/09/26 22:06:04 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

    private int mId;
    private int mAppId;
    private String mAppName;
    private String mCode;
    private String mType;
    private String mDsAppName;
    private String mDsCode;
    private String mLanguage;
    private String mName;
    private String mDesc;
    private String mDefaultLanguage;
    private String mDefaultTerritory;
    /**
     * A new template starts with status "E" until setStatus changes it.
     */
    private String mStatus = "E";
    private boolean mUseAlias;
    private Date mStartDate;
    private Date mEndDate;
    private String mDependencyFlag;

    /**
     * code and appName are required; the other values may be null. appName is stored upper-cased
     * like the data source's, so "xdo" becomes "XDO". The constructor is protected, so
     * createInstance is the public way to obtain an instance.
     */
    protected Template(String appName,
                       String code,
                       String type,
                       String dsAppName,
                       String dsCode,
                       String lang)
        throws NullPointerException
    {
        if(code == null || appName == null)
            throw new NullPointerException("Null value has been passed to the constructor.");

        mAppName = appName.toUpperCase();
        mCode = code;
        mType = type;
        mDsAppName = dsAppName;
        mDsCode = dsCode;
        mLanguage = lang;
    }

    /**
    * Returns a new template for the application, code, template type and data source
    * specified, in the current language of the context. The id is 0 until setId; createTemplate
    * takes a new one from XDO_TEMPLATES_SEQ.
    */
    public static Template createInstance(AppsContext appsContext,
                                          String appName,
                                          String code,
                                          String type,
                                          String dsAppName,
                                          String dsCode)
    {
        // As for DataSource, the language is taken from the context once, at creation.
        return new Template(appName, code, type, dsAppName, dsCode,
                            appsContext.getCurrLangCode());
    }

    /**
     * Returns the template id (TEMPLATE_ID).
     */
    public int getId()
    {
        return mId;
    }

    /**
     * Sets the template id.
     */
    public void setId(int id)
    {
        mId = id;
    }

    /**
     * Returns the application id (APPLICATION_ID).
     */
    public int getAppId()
    {
        return mAppId;
    }

    /**
     * Sets the application id.
     */
    public void setAppId(int appId)
    {
        mAppId = appId;
    }

    /**
     * Returns the application short name of the template.
     */
    public String getAppName()
    {
        return mAppName;
    }

    /**
     * Returns the template code.
     */
    public String getCode()
    {
        return mCode;
    }

    /**
     * Returns the template type code (TEMPLATE_TYPE_CODE, one of the XDO_FILE_TYPE_* values).
     */
    public String getType()
    {
        return mType;
    }

    /**
     * Returns the application short name of the template's data source.
     */
    public String getDsAppName()
    {
        return mDsAppName;
    }

    /**
     * Returns the code of the template's data source.
     */
    public String getDsCode()
    {
        return mDsCode;
    }

    /**
    * Returns the language code.
    */
    public String getLanguage()
    {
        return mLanguage;
    }

    /**
    * Returns the template name.
    */
    public String getName()
    {
        return mName;
    }

    /**
    * Sets the template name.
    */
    public void setName(String value)
    {
        mName = value;
    }

    /**
    * Returns the template description.
    */
    public String getDescription()
    {
        return mDesc;
    }

    /**
    * Sets the template description.
    */
    public void setDescription(String description)
    {
        mDesc = description;
    }

    /**
     * Returns the ISO language of the template's default file.
     */
    public String getDefaultLanguage()
    {
        return mDefaultLanguage;
    }

    public void setDefaultLanguage(String language)
    {
        mDefaultLanguage = language;
    }

    /**
     * Returns the ISO territory of the template's default file ("00" for none).
     */
    public String getDefaultTerritory()
    {
        return mDefaultTerritory;
    }

    public void setDefaultTerritory(String territory)
    {
        mDefaultTerritory = territory;
    }

    /**
    * Returns the status ("E" enabled, "D" disabled).
    */
    public String getStatus()
    {
        return mStatus;
    }

    /**
    * Sets the status.
    */
    public void setStatus(String s)
    {
        mStatus = s;
    }

    /**
     * True when the template's fields are filled through the alias table (USE_ALIAS_TABLE "Y").
     */
    public boolean useAlias()
    {
        return mUseAlias;
    }

    public void setUseAlias(boolean useAlias)
    {
        mUseAlias = useAlias;
    }

    // basic getters and setters
    public Date getStartDate()
    {
        return mStartDate;
    }

    public void setStartDate(Date startDate)
    {
        mStartDate = startDate;
    }

    public Date getEndDate()
    {
        return mEndDate;
    }

    public void setEndDate(Date endDate)
    {
        mEndDate = endDate;
    }

    /**
     * Returns the dependency flag (DEPENDENCY_PARENT "P", DEPENDENCY_CHILD "C", or null).
     */
    public String getDependencyFlag()
    {
        return mDependencyFlag;
    }

    public void setDependencyFlag(String flag)
    {
        mDependencyFlag = flag;
    }
}
