/*
 * Tracks nested DOM context nodes as a stack of ContextStackItem entries, each pairing a node with
 * an integer type code. pushItem wraps a node with the given type, or with TYPE_CONTEXT_SWITCH
 * when no type is passed. The overridden push accepts only ContextStackItem objects. The peek, pop
 * and indexed helpers unwrap the node or type. The guarded helpers return null or -1 on an empty
 * stack instead of throwing.
 */
package oracle.apps.xdo.template.rtf.util;

import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Node;

public class ContextStack extends Stack {
    public static final String RCS_ID =
        "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/util/ContextStack.java,v 1.7 2005/04/23 04:56:35 dev.user Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");


    /**
     * This field is static and not final, so changing it alters the type used by every later
     * one-argument pushItem call on all stacks.
     */
    protected static int DEFAULT_CONTEXT_TYPE = ContextPool.TYPE_CONTEXT_SWITCH; 

    public ContextStack() {
        super();
    }

    public void pushItem(Node ctx) {
        pushItem(ctx, DEFAULT_CONTEXT_TYPE);
    }
    
    public void pushItem(Node ctx, int type) {
        super.push(new ContextStackItem(ctx, type));
    }

    /**
     * Any object that is not a ContextStackItem, null included, is dropped without error and null
     * is returned. This keeps the casts in peekItem, popItem, nodeAt and TypeAt from failing for
     * items pushed this way.
     */
    public Object push(Object item){
        if(item instanceof ContextStackItem){
            return super.push(item);
        }else{
            return null;
        }
    }
    
    public Node peekNode(){
        if(size()>0){
            return peekItem().getNode();
        }else{
            return null;
        }
    }
    
    public int peekType(){
        if(size()>0){
            return peekItem().getType();
        }else{
            return -1;
        }
    }
    
    /**
     * Neither peekItem nor popItem checks the size, so on an empty stack Stack throws
     * EmptyStackException. The peekNode, peekType, popType and popNode wrappers test size() first
     * to avoid this.
     */
    public ContextStackItem peekItem(){
        return ((ContextStackItem)super.peek());
    }

    public ContextStackItem popItem(){
        return ((ContextStackItem)super.pop());
    }
    
    public int popType(){
        if(size()>0){
            return popItem().getType();
        }else{
            return -1;
        }
    }

    public Node popNode(){
        if(size()>0){
            return popItem().getNode();
        }else{
            return null;
        }
    }

    /**
     * Indexes count from the bottom of the stack, so 0 is the first item pushed. An index outside
     * 0..size()-1 makes elementAt throw ArrayIndexOutOfBoundsException rather than return null.
     */
    public Node nodeAt(int index){
        ContextStackItem item = (ContextStackItem)(elementAt(index));
        if(item != null){
            return item.getNode();
        }else{
            return null;
        }
    }

    /**
     * Mirrors nodeAt but returns the type code, or -1 when the stored element is null.
     */
    public int TypeAt(int index){
        ContextStackItem item = (ContextStackItem)(elementAt(index));
        if(item != null){
            return item.getType();
        }else{
            return -1;
        }
    }
    
    
    /**
     * Element on the context stack.
     * 
     *
     */
    public static class ContextStackItem{
        int mType;
        Node mCtx;
        /**
         * The constructor leaves the reference node null, and only setRefNode assigns it.
         */
        Node mRefCtx;
        
        public ContextStackItem(Node ctx, int type){
            mType = type;
            mCtx = ctx; 
        }
        
        public void setType(int t){
            mType = t;
        }
        
        public void setNode(Node ctx){
            mCtx = ctx;
        }
        
        public void setRefNode(Node ctx){
            mRefCtx = ctx;
        }
        
        public int getType(){
            return mType;
        }
        
        public Node getNode(){
            return mCtx;
        }
        
        public Node getRefNode(){
            return mRefCtx;
        }
        
        /**
         * Calls getNodeName on the node, so an item built with a null node throws
         * NullPointerException here.
         */
        public String toString(){
            StringBuffer sb = new StringBuffer(30);
            sb.append("{type: ").append(mType).append(
            new StringBuffer(" node: ").append(mCtx.getNodeName()).toString())
                .append("-").append(mCtx).append("}");
            return sb.toString();
        }
    }
 }
