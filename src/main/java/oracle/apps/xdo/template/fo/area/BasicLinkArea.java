/*
 * Inline area that wraps its content in a hyperlink, either to an internal destination name or to
 * an external URI resolved with the tree's user variables. Paged generators draw it as an inline
 * area and then add a link rectangle over its content box, while flow layout brackets the
 * children's output with start and end link calls. When both destinations are set, the internal
 * one wins in every path.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Uri;

public class BasicLinkArea extends InlineArea
{
    public static final String  RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");
    public String     mInternalDest;
    public String     mExternalDest;

    public BasicLinkArea()
    {
        super();
    }

    public BasicLinkArea(AreaTree tree,
                         AreaInfo area_info,
                         FOProperties props)
    {
        super (tree, area_info, props);
        mInternalDest = props.getProperty(AttrKey.FO_INTERNAL_DESTINATION);
        // The tree's user variables are passed for resolving the URI; they are null when no
        // user-variable. properties were set.
        mExternalDest = Uri.getURIString(props.getProperty(AttrKey.FO_EXTERNAL_DESTINATION), tree.mVariableProperties);
    }

    public void doOutput(Generator gen)
    {
        // Content is drawn first, then the link region is added over the same content rectangle.
        super.doOutput(gen);
        outLink(gen);
    }

    public void doFlowOutput(FlowLayoutGenerator gen)
    {
        String src = mInternalDest;

        // The end calls below test the same conditions in the same order, so each start call is
        // matched by its end call.
        if (src != null)
        {
            gen.startLinkSrc(src);
        }
        else if (mExternalDest != null)
        {
            gen.startLinkURI(mExternalDest);
        }

        AreaObject area;
        for(int i=0, n=mChildren.size(); i<n; i++)
        {
            area = (AreaObject)mChildren.elementAt(i);
            area.doFlowOutput(gen);
        }

        if (src != null)
        {
            gen.endLinkSrc(src);
        }
        else if (mExternalDest != null)
        {
            gen.endLinkURI(mExternalDest);
        }
    }

    public void outLink(Generator pGen)
    {
        if (mInternalDest == null && mExternalDest == null) return;

        // The content rectangle is scaled down by 1000 to the unit the generator takes.
        float x = mContentRectangle.x/1000.0F;
        float y = mContentRectangle.y/1000.0F;
        float width = mContentRectangle.width/1000.0F;
        float height = mContentRectangle.height/1000.0F;

        if (mInternalDest != null)
        {
            pGen.setLinkSrc(mInternalDest, x, y,width, height);
        }
        else if (mExternalDest !=null)
        {
            String uri = mExternalDest;
            pGen.setLinkURI(x, y, width, height, uri);
        }
    }

    /**
     * clone myself
     */
    public Object duplicate()
    {
        // Base slots are copied by copySlots; the two destination strings are then shared with the
        // copy.
        BasicLinkArea area = new BasicLinkArea();
        copySlots(area);
        // copy part of slots
        area.mInternalDest = mInternalDest;
        area.mExternalDest = mExternalDest;
        return area;
    }
}
