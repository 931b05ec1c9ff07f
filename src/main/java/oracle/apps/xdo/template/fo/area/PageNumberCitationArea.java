/*
 * Shows a page-number citation. Fixed-layout output prints the page number already set as data,
 * but only when it is non-empty and does not start with '-'. Flow output instead asks the
 * generator for a reference to the page of the ref-id target.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * page-number-citation area
 */
public class PageNumberCitationArea extends PageNumber
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.template.fo.area");

    String mTarget;

    public PageNumberCitationArea(AreaTree pAreaTree, AreaInfo pAvailableSpace,
        FOProperties pFo)
    {
        super(pAreaTree, pAvailableSpace, pFo);

        // The ref-id of the cited element; when it is null or empty, flow output writes nothing.
        this.mTarget = pFo.getProperty(AttrKey.FO_REF_ID);
        this.mFormat = pAreaTree.mFormat;
    }

    public void doOutput(Generator pGen)
    {
        String str = getData();
        if (str == null || str.length() == 0)
            return;
        else if (str.charAt(0) == '-')
            return;

        super.doOutput(pGen);
    }

    public void doFlowOutput(FlowLayoutGenerator pGen)
    {
        // Without a target there is nothing to cite, so not even the font is set.
        if (mTarget == null || mTarget.length() == 0)
            return;

        // Decoration 0 falls back to the parent's, as in PageNumber.
        byte mDecor = mTextDecoration;
        if (mTextDecoration == 0)
            mDecor = mParent.mTextDecoration;

        pGen.setFont(mFontFamily, mFontStyle, mFontSize, mDecor);
        pGen.addPageReference(mTarget);
    }
}
