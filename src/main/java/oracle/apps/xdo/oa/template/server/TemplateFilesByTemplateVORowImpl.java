/*
 * Holds one String attribute per row at index 0, read and written through getLanguage and
 * setLanguage. The framework's index-based accessors route index 0 to these methods and pass every
 * other index to the superclass, so attributes other than LANGUAGE keep the inherited behavior.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class TemplateFilesByTemplateVORowImpl extends OAViewRowImpl {
    
    public static final String RCS_ID = 
        "$Header: TemplateFilesByTemplateVORowImpl.java 115.0 2003/09/26 21:36:38 devuser noship $";
    /**
     * Initializing this field at class load records the header string with VersionInfo under this
     * package name.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

    /**
     * Attribute position shared by the typed accessors and the switch cases below.
     */
    protected static final int LANGUAGE = 0;

    public TemplateFilesByTemplateVORowImpl() {
    }

    //Language
    public String getLanguage() {
        // A null value passes through the cast; a non-String value throws ClassCastException.
        return (String)getAttributeInternal(LANGUAGE);
    }

    public void setLanguage(String value) {
        setAttributeInternal(LANGUAGE, value);
    }


    protected Object getAttrInvokeAccessor(int index,
        AttributeDefImpl attrDef) throws Exception {
        switch (index) {
        case LANGUAGE:
            return getLanguage();
        default:
            // Any index other than LANGUAGE is resolved by the superclass.
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    protected void setAttrInvokeAccessor(int index, Object value,
        AttributeDefImpl attrDef) throws Exception {
        switch (index) {
        case LANGUAGE:
            setLanguage((String)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }
}
