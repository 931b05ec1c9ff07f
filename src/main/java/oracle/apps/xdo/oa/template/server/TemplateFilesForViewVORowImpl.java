package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class TemplateFilesForViewVORowImpl extends OAViewRowImpl {

    /**
     * Indexes 0 to 18 follow the attribute order of this view's definition. getAttributeInternal,
     * setAttributeInternal and both accessor switches depend on each constant matching its
     * position, so reordering attributes means renumbering here.
     */
    protected static final int TEMPLATEID = 0;
    protected static final int TEMPLATECODE = 1;
    protected static final int APPLICATIONSHORTNAME = 2;
    protected static final int DSAPPSHORTNAME = 3;
    protected static final int DATASOURCECODE = 4;
    protected static final int LANGUAGE = 5;
    protected static final int TERRITORY = 6;
    protected static final int FILENAME = 7;
    protected static final int LANGUAGEMEANING = 8;
    protected static final int SAMPLEFILENAME = 9;
    protected static final int PREVIEWIMAGE = 10;
    protected static final int DEFAULTFLAG = 11;
    protected static final int SELECTEDFLAG = 12;
    protected static final int DESCRIPTION = 13;
    protected static final int TEMPLATETYPE = 14;
    protected static final int TEMPLATENAME = 15;
    protected static final int DELETESWITCHER = 16;
    protected static final int UPDATESWITCHER = 17;
    /**
     * MLSTEMPLATE is the last index. A new attribute takes 19 and needs a constant here plus a
     * case in both accessor switches.
     */
    protected static final int MLSTEMPLATE = 18;

    public static final String RCS_ID = 
    "$Header: TemplateFilesForViewVORowImpl.java 115.0 2003/08/26 00:00:00 devuser noship $";
    /**
     * Evaluated when the class loads, so the header is recorded under this package before any row
     * is built.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

    /**
     * This is the default constructor (do not remove).
     */
    public TemplateFilesForViewVORowImpl() {
    }

    /**
     * Gets the attribute value for the calculated attribute TemplateId.
     * @return the TemplateId
     */
    public oracle.jbo.domain.Number getTemplateId() {
        // Reads the stored value directly. Using getAttribute here would route back through
        // getAttrInvokeAccessor and recurse. The cast assumes the attribute holds a Number domain;
        // any other type throws ClassCastException.
        return (oracle.jbo.domain.Number)getAttributeInternal(TEMPLATEID);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute TemplateId.
     * @param value value to set the TemplateId
     */
    public void setTemplateId(oracle.jbo.domain.Number value) {
        // Writes the value directly, so the case in setAttrInvokeAccessor can delegate here
        // without looping back into itself.
        setAttributeInternal(TEMPLATEID, value);
    }

    /**
     * Gets the attribute value for the calculated attribute TemplateCode.
     * @return the TemplateCode
     */
    public String getTemplateCode() {
        return (String)getAttributeInternal(TEMPLATECODE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute TemplateCode.
     * @param value value to set the TemplateCode
     */
    public void setTemplateCode(String value) {
        setAttributeInternal(TEMPLATECODE, value);
    }

    /**
     * Gets the attribute value for the calculated attribute ApplicationShortName.
     * @return the ApplicationShortName
     */
    public String getApplicationShortName() {
        return (String)getAttributeInternal(APPLICATIONSHORTNAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute ApplicationShortName.
     * @param value value to set the ApplicationShortName
     */
    public void setApplicationShortName(String value) {
        setAttributeInternal(APPLICATIONSHORTNAME, value);
    }

    /**
     * Gets the attribute value for the calculated attribute DsAppShortName.
     * @return the DsAppShortName
     */
    public String getDsAppShortName() {
        return (String)getAttributeInternal(DSAPPSHORTNAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute DsAppShortName.
     * @param value value to set the DsAppShortName
     */
    public void setDsAppShortName(String value) {
        setAttributeInternal(DSAPPSHORTNAME, value);
    }

    /**
     * Gets the attribute value for the calculated attribute DataSourceCode.
     * @return the DataSourceCode
     */
    public String getDataSourceCode() {
        return (String)getAttributeInternal(DATASOURCECODE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute DataSourceCode.
     * @param value value to set the DataSourceCode
     */
    public void setDataSourceCode(String value) {
        setAttributeInternal(DATASOURCECODE, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Language.
     * @return the Language
     */
    public String getLanguage() {
        // Language and Territory are kept as separate String attributes. Nothing in this row
        // combines or checks them against each other.
        return (String)getAttributeInternal(LANGUAGE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute Language.
     * @param value value to set the Language
     */
    public void setLanguage(String value) {
        setAttributeInternal(LANGUAGE, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Territory.
     * @return the Territory
     */
    public String getTerritory() {
        return (String)getAttributeInternal(TERRITORY);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute Territory.
     * @param value value to set the Territory
     */
    public void setTerritory(String value) {
        setAttributeInternal(TERRITORY, value);
    }

    /**
     * Gets the attribute value for the calculated attribute FileName.
     * @return the FileName
     */
    public String getFileName() {
        return (String)getAttributeInternal(FILENAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute FileName.
     * @param value value to set the FileName
     */
    public void setFileName(String value) {
        setAttributeInternal(FILENAME, value);
    }

    /**
     * Gets the attribute value for the calculated attribute LanguageMeaning.
     * @return the LanguageMeaning
     */
    public String getLanguageMeaning() {
        return (String)getAttributeInternal(LANGUAGEMEANING);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute LanguageMeaning.
     * @param value value to set the LanguageMeaning
     */
    public void setLanguageMeaning(String value) {
        setAttributeInternal(LANGUAGEMEANING, value);
    }

    /**
     * Gets the attribute value for the calculated attribute SampleFileName.
     * @return the SampleFileName
     */
    public String getSampleFileName() {
        return (String)getAttributeInternal(SAMPLEFILENAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute SampleFileName.
     * @param value value to set the SampleFileName
     */
    public void setSampleFileName(String value) {
        setAttributeInternal(SAMPLEFILENAME, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Previewimage.
     * @return the Previewimage
     */
    public String getPreviewimage() {
        // Previewimage is held as a String. The cast fails if the attribute is defined with any
        // other type.
        return (String)getAttributeInternal(PREVIEWIMAGE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute Previewimage.
     * @param value value to set the Previewimage
     */
    public void setPreviewimage(String value) {
        setAttributeInternal(PREVIEWIMAGE, value);
    }

    /**
     * getAttrInvokeAccessor: generated method. Do not modify.
     * @param index the index identifying the attribute
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Maps each index from 0 to 18 to its typed getter, so reads by index reach the same code
        // as the named getters.
        switch (index) {
        case TEMPLATEID:
            return getTemplateId();
        case TEMPLATECODE:
            return getTemplateCode();
        case APPLICATIONSHORTNAME:
            return getApplicationShortName();
        case DSAPPSHORTNAME:
            return getDsAppShortName();
        case DATASOURCECODE:
            return getDataSourceCode();
        case LANGUAGE:
            return getLanguage();
        case TERRITORY:
            return getTerritory();
        case FILENAME:
            return getFileName();
        case LANGUAGEMEANING:
            return getLanguageMeaning();
        case SAMPLEFILENAME:
            return getSampleFileName();
        case PREVIEWIMAGE:
            return getPreviewimage();
        case DEFAULTFLAG:
            return getDefaultFlag();
        case SELECTEDFLAG:
            return getSelectedFlag();
        case DESCRIPTION:
            return getDescription();
        case TEMPLATETYPE:
            return getTemplateType();
        case TEMPLATENAME:
            return getTemplateName();
        case DELETESWITCHER:
            return getDeleteSwitcher();
        case UPDATESWITCHER:
            return getUpdateSwitcher();
        case MLSTEMPLATE:
            return getMlsTemplate();
        // Indexes outside this class's constants fall through to the base row implementation.
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * setAttrInvokeAccessor: generated method. Do not modify.
     * @param index the index identifying the attribute
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        // Each value is cast to the setter's parameter type. A value of another type throws
        // ClassCastException, while null passes through to the setter unchanged.
        switch (index) {
        case TEMPLATEID:
            // TemplateId is the only Number-typed attribute in this row. Every other case casts to
            // String.
            setTemplateId((oracle.jbo.domain.Number)value);
            return;
        case TEMPLATECODE:
            setTemplateCode((String)value);
            return;
        case APPLICATIONSHORTNAME:
            setApplicationShortName((String)value);
            return;
        case DSAPPSHORTNAME:
            setDsAppShortName((String)value);
            return;
        case DATASOURCECODE:
            setDataSourceCode((String)value);
            return;
        case LANGUAGE:
            setLanguage((String)value);
            return;
        case TERRITORY:
            setTerritory((String)value);
            return;
        case FILENAME:
            setFileName((String)value);
            return;
        case LANGUAGEMEANING:
            setLanguageMeaning((String)value);
            return;
        case SAMPLEFILENAME:
            setSampleFileName((String)value);
            return;
        case PREVIEWIMAGE:
            setPreviewimage((String)value);
            return;
        case SELECTEDFLAG:
            setSelectedFlag((String)value);
            return;
        case TEMPLATETYPE:
            setTemplateType((String)value);
            return;
        case TEMPLATENAME:
            setTemplateName((String)value);
            return;
        case DELETESWITCHER:
            setDeleteSwitcher((String)value);
            return;
        case UPDATESWITCHER:
            setUpdateSwitcher((String)value);
            return;
        case MLSTEMPLATE:
            setMlsTemplate((String)value);
            return;
        // Indexes outside this class's constants are handled by the base row implementation.
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    /**
     * Gets the attribute value for the calculated attribute DefaultFlag.
     * @return the DefaultFlag
     */
    public String getDefaultFlag() {
        return (String)getAttributeInternal(DEFAULTFLAG);
    }

    /**
     * Ignores <code>value</code>; DefaultFlag is not changed through this setter.
     * @param value ignored
     */
    public void setDefaultFlag(String value) {
    }

    /**
     * Gets the attribute value for the calculated attribute SelectedFlag.
     * @return the SelectedFlag
     */
    public String getSelectedFlag() {
        return (String)getAttributeInternal(SELECTEDFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute SelectedFlag.
     * @param value value to set the SelectedFlag
     */
    public void setSelectedFlag(String value) {
        // Stored as given. No check is made here on which flag values are allowed.
        setAttributeInternal(SELECTEDFLAG, value);
    }

    /**
     * Gets the attribute value for the calculated attribute TemplateType.
     * @return the TemplateType
     */
    public String getTemplateType() {
        return (String)getAttributeInternal(TEMPLATETYPE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute TemplateType.
     * @param value value to set the TemplateType
     */
    public void setTemplateType(String value) {
        setAttributeInternal(TEMPLATETYPE, value);
    }

    /**
     * Gets the attribute value for the calculated attribute TemplateName.
     * @return the TemplateName
     */
    public String getTemplateName() {
        return (String)getAttributeInternal(TEMPLATENAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute TemplateName.
     * @param value value to set the TemplateName
     */
    public void setTemplateName(String value) {
        setAttributeInternal(TEMPLATENAME, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Description.
     * @return the Description
     */
    public String getDescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute Description.
     * @param value value to set the Description
     */
    public void setDescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    /**
     * Gets the attribute value for the calculated attribute DeleteSwitcher.
     * @return the DeleteSwitcher
     */
    public String getDeleteSwitcher() {
        return (String)getAttributeInternal(DELETESWITCHER);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute DeleteSwitcher.
     * @param value value to set the DeleteSwitcher
     */
    public void setDeleteSwitcher(String value) {
        setAttributeInternal(DELETESWITCHER, value);
    }

    /**
     * Gets the attribute value for the calculated attribute UpdateSwitcher.
     * @return the UpdateSwitcher
     */
    public String getUpdateSwitcher() {
        return (String)getAttributeInternal(UPDATESWITCHER);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute UpdateSwitcher.
     * @param value value to set the UpdateSwitcher
     */
    public void setUpdateSwitcher(String value) {
        setAttributeInternal(UPDATESWITCHER, value);
    }

    /**
     * Gets the attribute value for the calculated attribute MlsTemplate.
     * @return the MlsTemplate
     */
    public String getMlsTemplate() {
        return (String)getAttributeInternal(MLSTEMPLATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute MlsTemplate.
     * @param value value to set the MlsTemplate
     */
    public void setMlsTemplate(String value) {
        // Stored as given. This is the highest index, 18, in both switches.
        setAttributeInternal(MLSTEMPLATE, value);
    }
}
