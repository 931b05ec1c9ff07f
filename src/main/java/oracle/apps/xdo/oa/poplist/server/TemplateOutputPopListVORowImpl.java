package oracle.apps.xdo.oa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Row of the template output poplist, holding two String attributes: Meaning and LookupCode.
 */
public class TemplateOutputPopListVORowImpl extends OAViewRowImpl
{
    public static final String RCS_ID = "$Header: TemplateOutputPopListVORowImpl.java 115.0 2003/08/28 19:15:32 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.poplist.server");

    /**
     * Each index is the attribute's position in the row. The typed accessors and both dispatch
     * switches below use them, so all of them must change together.
     */
    protected static final int MEANING = 0;
    protected static final int LOOKUPCODE = 1;

    public TemplateOutputPopListVORowImpl() {
    }

    /**
     * Gets the value of the Meaning attribute.
     */
    public String getMeaning()
    {
        return (String) getAttributeInternal(MEANING);
    }

    /**
     * Sets <code>value</code> as the value of the Meaning attribute.
     */
    public void setMeaning(String value)
    {
        setAttributeInternal(MEANING, value);
    }

    /**
     * Dispatches attribute reads by index to the typed getters.
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
        case MEANING:
            return getMeaning();
        case LOOKUPCODE:
            return getLookupCode();
        default:
            // Any index other than the two declared here goes to the framework's default handling.
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * Dispatches attribute writes by index to the typed setters.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef)
                                                    throws Exception
    {
        switch (index)
        {
        case MEANING:
            // Values are cast to String. Any other type throws ClassCastException.
            setMeaning((String)value);
            return;
        case LOOKUPCODE:
            setLookupCode((String)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    /**
     * Gets the value of the LookupCode attribute.
     */
    public String getLookupCode()
    {
        return (String) getAttributeInternal(LOOKUPCODE);
    }

    /**
     * Sets <code>value</code> as the value of the LookupCode attribute.
     */
    public void setLookupCode(String value)
    {
        setAttributeInternal(LOOKUPCODE, value);
    }
}
