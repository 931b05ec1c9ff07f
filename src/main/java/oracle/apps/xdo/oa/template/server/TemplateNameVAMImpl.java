package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;

public class TemplateNameVAMImpl extends OAApplicationModuleImpl {
    
    public static final String RCS_ID = 
    "$Header: TemplateNameVAMImpl.java 115.5 2003/08/28 19:25:12 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");
    
    /**
     * This is the default constructor (do not remove)
     */
    public TemplateNameVAMImpl() {
    }

    /**
     * Container's getter for TemplatesTLEntityVO1
     */
    public TemplatesTLEntityVOImpl getTemplatesTLEntityVO1() {
        // The name must match a view object instance declared in this module. The cast assumes
        // that instance is a TemplatesTLEntityVOImpl.
        return (TemplatesTLEntityVOImpl)findViewObject("TemplatesTLEntityVO1");
    }

    /**
     * Sample main for debugging Business Components code using the tester.
     */
    public static void main(String[] args) {
        // Starts the tester with this package and the TemplateNameVAMLocal configuration.
        launchTester("oracle.apps.xdo.oa.template.server", 
                     "TemplateNameVAMLocal");
    }
}
