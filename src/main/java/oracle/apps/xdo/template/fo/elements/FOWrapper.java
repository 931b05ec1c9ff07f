/*
 * Lays out an inline wrapper that carries its own formatting properties over content nested inside
 * it. init builds the properties on top of the parent's and registers the wrapper with its parent,
 * while children later added through addChild go to the parent instead. doLayout puts an
 * InlineArea holding those properties first in the result. It then lays out each entry of
 * mChildren in turn, moving the available rectangle past each child's first area. Rendering status
 * goes to 1 only when every child finishes without a non-zero status, and unsetRenderStatus clears
 * it down the tree so the content can be laid out again.
 */
package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.InlineArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * a class for layout implementation for a wrapper element
 * used for applying properties
 */
public class FOWrapper extends FOInline {

    public final static String RCS_ID =
    "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    /**
     * Do initialization job
     * @param parent : parent node
     */
    public void init(FOObject parent, SimpleProperties atts) {
        // The wrapper shares the parent's area tree, so it must be initialized under a parent that
        // is already set up.
        mATree = parent.mATree;
        expandAttributeSet(atts, false);
        mStackDir = 0;
        mCanHaveText = true;

        if (parent == null) {
            mProperties = new FOProperties(null, atts);
        } else {
            // Building on the parent's property set lets lookups fall back to inherited values.
            mProperties = new FOProperties(parent.mProperties, atts);
            setParent(parent);
        }

        mChildren = new Vector<>(3);
        // Registering through the parent's addChild means that a wrapper nested in another wrapper
        // is passed up to the nearest non-wrapper ancestor.
        parent.addChild(this);

        mProperties.inheritAll(parent.mProperties);
    }

    // set wrapper as an transparent
    public void addChild(FOObject node) {
        getParent().addChild(node);
    }

    // end of element and ready for doing layout
    public void end() {
        // do nothing.
    }

    /**
     * Do Layout
     * @param at area tree
     * @param aInfo area info
     * @return Status
     */
    public Status doLayout(AreaTree at, AreaInfo aInfo) {
        int count = mChildren.size();
        FOLayoutable node = null;
        Status result = createResultStatus((byte) 0, null);
        AreaInfo curInfo = aInfo;

        // A wrapper already marked rendered returns the status-0 result with no areas, so its
        // content is not emitted twice.
        if (isFinishedRendering()) {
            return result;
        }

        // Start with an inline area carrying our properties
        InlineArea inlineArea =
            new InlineArea(at, new AreaInfo(), mProperties);

        result.appendArea(inlineArea);

        for (int i = 0; i < count; i++) {
            node = (FOLayoutable) mChildren.elementAt(i);

            // Each child gets the rectangle left over after the earlier children, not the original
            // aInfo.
            Status status = node.doLayout(at, curInfo);
            // ignore renderingStatus
            if (status.mAreaList != null) {

                if (status.mAreaList.size() > 0) {
                    // Only the first area of a child's list is used to advance the rectangle, even
                    // when the child returns several areas.
                    curInfo =
                        updateAreaInfo(curInfo,
                                       (AreaObject) status.mAreaList.elementAt(0));
                    result.appendAreaList(status.mAreaList);
                }

                // A non-zero child status is passed up at once, and the wrapper stays unfinished
                // so a later call resumes the layout.
                if (status.mStatus != 0) {
                    result.setStatus(status.mStatus);
                    return result;
                }
            }
        }

        setRenderingStatus((byte) 1);
        return result;
    }

    public int getStackDir() {
        return mStackDir;
    }

    /**
     * Works on a clone so the caller's AreaInfo is not changed. With block direction 0, a
     * rectangle at y=0 with height 100 and an area of height 20 becomes y=20 with height 80. With
     * any other direction, x and width are shifted by the area's width instead.
     */
    private AreaInfo updateAreaInfo(AreaInfo ainfo, AreaObject area) {
        Direction dir = ainfo.mDir;
        AreaRectangle rectangle =
            (AreaRectangle) ainfo.mRectangle.clone();

        if (dir.getBlockDir() == 0) {
            rectangle.y += area.mAreaRectangle.height;
            rectangle.height -= area.mAreaRectangle.height;
        } else { // should process RL and BT
            rectangle.x += area.mAreaRectangle.width;
            rectangle.width -= area.mAreaRectangle.width;
        }

        return new AreaInfo(rectangle, dir);
    }

    /**
     * Resets this wrapper and then every child recursively, so the next doLayout rebuilds the
     * whole subtree.
     */
    public void unsetRenderStatus() {
        int count = mChildren.size();
        FOLayoutable node = null;

        setRenderingStatus((byte) 0);

        for (int i = 0; i < count; i++) {
            node = (FOLayoutable) mChildren.elementAt(i);
            node.unsetRenderStatus();
        }
    }
}
