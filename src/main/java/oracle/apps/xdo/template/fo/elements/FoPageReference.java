package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A reference taken for a page number and page status. It can be cancelled, or reset to unresolved
 * when its page is laid out again.
 */
public interface FoPageReference {
    public final static String RCS_ID =
    "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    /**
     *  get a page reference node
     * @param pno = Reference page number
     * @param status = page status
     * @return page reference
     */
    public FoPageReference getPageReference(int pno, byte status);

    /**
     *  cancel a page reference
     */
    public void cancelPageReference();

    /**
     *  Return MasterReference
     * @return mastereference name
     */
    public String getMasterReference();

    /**
     * reset as unresolved
     */
    public void reset();

}
