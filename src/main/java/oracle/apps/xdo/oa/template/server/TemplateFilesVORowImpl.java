package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.TemplateFilesEOImpl;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;

public class TemplateFilesVORowImpl extends OAViewRowImpl {
    
    public static final String RCS_ID = 
    "$Header: TemplateFilesVORowImpl.java 115.5 2003/08/28 19:24:28 devuser noship $";
    /**
     * Evaluated when the class loads, recording the header under this package.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

    
    /**
     * Indexes 0 to 10 follow the attribute order of this view's definition. Each constant must
     * match its position for getAttributeInternal, setAttributeInternal and both switches to reach
     * the right attribute.
     */
    protected static final int TEMPLATEID = 0;
    protected static final int LANGUAGE = 1;
    protected static final int FILEID = 2;
    protected static final int CREATEDBY = 3;
    protected static final int CREATIONDATE = 4;
    protected static final int LASTUPDATEDBY = 5;
    protected static final int LASTUPDATEDATE = 6;
    protected static final int LASTUPDATELOGIN = 7;
    protected static final int FILENAME = 8;
    protected static final int SELECTEDFLAG = 9;
    /**
     * LANGUAGEMEANING is the last index. A new attribute takes 11 and needs a constant plus a case
     * in both switches.
     */
    protected static final int LANGUAGEMEANING = 10;

    /**
     * This is the default constructor (do not remove)
     */
    public TemplateFilesVORowImpl() {
    }

    /**
     * Gets TemplateFilesEOImpl entity object.
     * @return the TemplateFilesEOImpl entity object
     */
    public TemplateFilesEOImpl getTemplateFilesEO() {
        // Returns the first entity usage behind this row. The cast throws ClassCastException if
        // that usage is not a TemplateFilesEOImpl.
        return (TemplateFilesEOImpl)getEntity(0);
    }

    /**
     * getAttrInvokeAccessor: generated method. Do not modify.
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Routes reads by index to the typed getters for indexes 0 to 10. Other indexes go to the
        // base row implementation.
        switch (index) {
        case TEMPLATEID:
            return getTemplateId();
        case LANGUAGE:
            return getLanguage();
        case FILEID:
            return getFileId();
        case CREATEDBY:
            return getCreatedBy();
        case CREATIONDATE:
            return getCreationDate();
        case LASTUPDATEDBY:
            return getLastUpdatedBy();
        case LASTUPDATEDATE:
            return getLastUpdateDate();
        case LASTUPDATELOGIN:
            return getLastUpdateLogin();
        case FILENAME:
            return getFileName();
        case SELECTEDFLAG:
            return getSelectedFlag();
        case LANGUAGEMEANING:
            return getLanguageMeaning();
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * setAttrInvokeAccessor: generated method. Do not modify.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        // Casts follow each attribute's type. TemplateId, FileId, CreatedBy, LastUpdatedBy and
        // LastUpdateLogin take Number, the two dates take Date, and the rest take String. A
        // mismatched value throws ClassCastException; null passes through.
        switch (index) {
        case TEMPLATEID:
            setTemplateId((oracle.jbo.domain.Number)value);
            return;
        case LANGUAGE:
            setLanguage((String)value);
            return;
        case FILEID:
            setFileId((oracle.jbo.domain.Number)value);
            return;
        case CREATEDBY:
            setCreatedBy((oracle.jbo.domain.Number)value);
            return;
        case CREATIONDATE:
            setCreationDate((Date)value);
            return;
        case LASTUPDATEDBY:
            setLastUpdatedBy((oracle.jbo.domain.Number)value);
            return;
        case LASTUPDATEDATE:
            setLastUpdateDate((Date)value);
            return;
        case LASTUPDATELOGIN:
            setLastUpdateLogin((oracle.jbo.domain.Number)value);
            return;
        case FILENAME:
            setFileName((String)value);
            return;
        case SELECTEDFLAG:
            setSelectedFlag((String)value);
            return;
        case LANGUAGEMEANING:
            setLanguageMeaning((String)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    /**
     * Gets the attribute value for the calculated attribute TemplateId.
     * @return the TemplateId
     */
    public oracle.jbo.domain.Number getTemplateId() {
        // Reads the stored value directly. Going through getAttribute here would re-enter
        // getAttrInvokeAccessor.
        return (oracle.jbo.domain.Number)getAttributeInternal(TEMPLATEID);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute TemplateId.
     * @param value value to set the TemplateId
     */
    public void setTemplateId(oracle.jbo.domain.Number value) {
        // Writes directly, so setAttrInvokeAccessor can delegate here without recursing.
        setAttributeInternal(TEMPLATEID, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Language.
     * @return the Language
     */
    public String getLanguage() {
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
     * Gets the attribute value for the calculated attribute FileId.
     * @return the FileId
     */
    public oracle.jbo.domain.Number getFileId() {
        return (oracle.jbo.domain.Number)getAttributeInternal(FILEID);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute FileId.
     * @param value value to set the FileId
     */
    public void setFileId(oracle.jbo.domain.Number value) {
        setAttributeInternal(FILEID, value);
    }

    /**
     * Gets the attribute value for the calculated attribute CreatedBy.
     * @return the CreatedBy
     */
    public oracle.jbo.domain.Number getCreatedBy() {
        return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute CreatedBy.
     * @param value value to set the CreatedBy
     */
    public void setCreatedBy(oracle.jbo.domain.Number value) {
        setAttributeInternal(CREATEDBY, value);
    }

    /**
     * Gets the attribute value for the calculated attribute CreationDate.
     * @return the CreationDate
     */
    public Date getCreationDate() {
        // Date here is the imported oracle.jbo.domain.Date, not java.util.Date. A value of the
        // other type fails the cast.
        return (Date)getAttributeInternal(CREATIONDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute CreationDate.
     * @param value value to set the CreationDate
     */
    public void setCreationDate(Date value) {
        // Callers must pass the oracle.jbo.domain.Date type. The value is stored as given.
        setAttributeInternal(CREATIONDATE, value);
    }

    /**
     * Gets the attribute value for the calculated attribute LastUpdatedBy.
     * @return the LastUpdatedBy
     */
    public oracle.jbo.domain.Number getLastUpdatedBy() {
        return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute LastUpdatedBy.
     * @param value value to set the LastUpdatedBy
     */
    public void setLastUpdatedBy(oracle.jbo.domain.Number value) {
        setAttributeInternal(LASTUPDATEDBY, value);
    }

    /**
     * Gets the attribute value for the calculated attribute LastUpdateDate.
     * @return the LastUpdateDate
     */
    public Date getLastUpdateDate() {
        return (Date)getAttributeInternal(LASTUPDATEDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute LastUpdateDate.
     * @param value value to set the LastUpdateDate
     */
    public void setLastUpdateDate(Date value) {
        setAttributeInternal(LASTUPDATEDATE, value);
    }

    /**
     * Gets the attribute value for the calculated attribute LastUpdateLogin.
     * @return the LastUpdateLogin
     */
    public oracle.jbo.domain.Number getLastUpdateLogin() {
        return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute LastUpdateLogin.
     * @param value value to set the LastUpdateLogin
     */
    public void setLastUpdateLogin(oracle.jbo.domain.Number value) {
        setAttributeInternal(LASTUPDATELOGIN, value);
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
        setAttributeInternal(SELECTEDFLAG, value);
    }

    /**
     * Gets the attribute value for the calculated attribute LanguageMeaning.
     * @return the LanguageMeaning
     */
    public String getLanguageMeaning() {
        // LanguageMeaning is stored apart from Language. Setting one does not change the other in
        // this row.
        return (String)getAttributeInternal(LANGUAGEMEANING);
    }

    /**
     * Sets <code>value</code> as the attribute value for the calculated attribute LanguageMeaning.
     * @param value value to set the LanguageMeaning
     */
    public void setLanguageMeaning(String value) {
        setAttributeInternal(LANGUAGEMEANING, value);
    }
}
