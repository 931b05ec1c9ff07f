package oracle.apps.xdo.template.fo.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A Queue that holds at most a given number of objects and counts them.
 * put throws IndexOutOfBoundsException when the queue is full; PageAreaQueue relies on that to
 * switch to its other buffer.
 */
public class LengthQueue extends Queue
{
    public static final String RCS_ID = "$Header$";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");

    /** Maximum number of objects held. */
    private int mLimit;

    /** Number of objects held. */
    private int mSize;

    public LengthQueue(int limit)
    {
        super();
        mLimit = limit;
        mSize = 0;
    }

    public void put(Object obj)
    {
        if(mSize >= mLimit)
            throw new IndexOutOfBoundsException("queue is full: " + mLimit);
        super.put(obj);
        mSize++;
    }

    public Object get()
    {
        Object obj = super.get();
        if(obj != null)
            mSize--;
        return obj;
    }

    public int size()
    {
        return mSize;
    }
}
