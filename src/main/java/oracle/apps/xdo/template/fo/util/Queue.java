/*
 * Singly linked FIFO queue, made serializable so a whole queue can be written to disk. put links a
 * new node after mTail, and get unlinks mHead.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public class Queue implements Serializable
{
    public Queue()
    {
        mHead = null;
        mTail = null;
    }

    public void put(Object obj)
    {
        QueueNode queuenode = new QueueNode();
        queuenode.object = obj;
        queuenode.next = null;
        if(mTail == null)
        {
            mHead = queuenode;
            mTail = queuenode;
        } else
        {
            mTail.next = queuenode;
            mTail = queuenode;
        }
    }

    public Object get()
    {
        // An empty queue returns null, so a stored null cannot be told apart from an empty queue.
        if(mHead == null)
            return null;
        Object obj = mHead.object;
        mHead = mHead.next;
        // Clearing mTail when the last node leaves lets the next put start a fresh chain.
        if(mHead == null)
            mTail = null;
        return obj;
    }

    protected QueueNode mTail;

    protected QueueNode mHead;

    public static final String RCS_ID = "$Header$";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header$", "oracle.apps.xdo.template.fo.util");

    final class QueueNode implements Serializable
    {

        Object object;

        QueueNode next;
    }

}
