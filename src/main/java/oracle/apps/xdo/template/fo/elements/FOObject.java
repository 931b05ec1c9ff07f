package oracle.apps.xdo.template.fo.elements;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.NoAvailableAreaException;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOTab;

/**
 * This represents the basic structure for an FO object.
 *
 * Each specific formatting Object corresponds to a subclass thereof.
 */

public class FOObject
{
    public static final String  RCS_ID =
    "$Header$";
    /**
     * Evaluated during class initialization, registering RCS_ID with VersionInfo.
     */
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    public static final byte BLOCKDIR = 1;
    public static final byte INLINEDIR = 0;
    public static final byte RDR_FINISHED = 1;
    public static final byte RDR_NOTFINISHED = 0;
    
    /**
     * AreaTree pointer.
     */
    public AreaTree mATree;

    /**
     * Properties for this object.
     */
    public FOProperties mProperties; 
   
    /**
     * Contain true if this FO element can have Text child.
     * e.g) FOBlock, FOInline
     */
    public boolean mCanHaveText;

    /**
     * Rendering status
     */
    private byte mRenderingStatus;

    /**
     * Stack direction
     */
    protected byte mStackDir;

    /**
     * Set of children for this object.
     */
    protected Vector mChildren;

    /**
     * Information used to resume an interrupted layout.
     */
    protected ResumeInfo mResumeInfo;  
    
    /**
     * Parent of this node.
     */
    public FOObject mParent;

    /**
     * Indent shift of this level; accumulated up the parent chain
     * by computeIndentShift().
     */
    protected int mIndentShift = 0;
    
    /**
     * Layout Count for FO object.
     */
    protected byte  mLayoutCount;
    
    /**
     * constructor
     */
    public FOObject()
    {
        // Initialize rendering status
        setRenderingStatus(RDR_NOTFINISHED);
    }
  
    /**
     * Initialize FO object. This method is called from super.init()
     * in each FO object, if each FO object override that method.
     * @param parent
     * @param props the attributes retrieved from XML file.
     * @see mProperties
     */
    public void init(FOObject parent, SimpleProperties props)
    {
        // A root object (parent null) gets no attribute-set expansion and no parent link, and
        // mATree is left unchanged.
        mStackDir = BLOCKDIR;
        mCanHaveText = false;
        if ( parent == null) {
            mProperties  = new FOProperties(null, props);
        } else {  
            // mATree must be set before expandAttributeSet, which reads mATree.mAttributeSet.
            mATree = parent.mATree;
            expandAttributeSet(props, false);
            // Attribute sets are expanded into props first, so their values become part of this
            // object's properties.
            mProperties  = new FOProperties(parent.mProperties, props);
            setParent(parent);
            // The parent's mChildren already exists because the parent's init has finished. This
            // object's own mChildren is only created below, so nothing may be added to it before
            // init returns.
            parent.addChild(this);
        }

        // vector for attaching sub-areas (e.g. block areas in block areas)
        mChildren    = new Vector(3);
        mResumeInfo  = new ResumeInfo();
  
    }

    protected void expandAttributeSet(SimpleProperties props, boolean parent)
    {
      String attr = props.getProperty(AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS);
      if ( attr == null) {
        return;
      }
      
      // The names are space-separated and are applied in order.
      StringTokenizer st = new StringTokenizer(attr, " ");
      while( st.hasMoreElements()) {
        props.addProperties(getAttributeSet(st.nextToken()));
      }
      // The key is removed so the names are not expanded again for these properties.
      props.remove("xdofo:use-attribute-sets");
    }
    
    private Hashtable getAttributeSet(String name)
    {
      // An undefined set name throws ReferenceNotFoundException.
      Hashtable attrSet = (Hashtable)mATree.mAttributeSet.get(name);
      if (attrSet == null) {
        throw new ReferenceNotFoundException("attribute-set '" + name + "' is not defined.");
      }
      String use = (String)attrSet.get(AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS);
      if ( use == null ) {
        return attrSet;
      }
      
      Hashtable use_table = new Hashtable(); 

      StringTokenizer  st = new StringTokenizer(use, " ");
      while (st.hasMoreElements()) {
        // The nested sets are merged into use_table with parent true, so a later name overwrites
        // an earlier one. With use="a b" and both sets defining a key, b's value is kept.
        expandAttributeSet(st.nextToken(), use_table, true);
      }
      Enumeration keys = use_table.keys();
      while(keys.hasMoreElements()) {
        Object  key = keys.nextElement();
        // The set's own values take precedence over those from nested sets.
        if(attrSet.get(key) == null) {
          attrSet.put(key, use_table.get(key));
        }
      }
      // The stored set is modified in place. Later lookups of the same name find it already
      // expanded and return it at once.
      attrSet.remove("xdofo:use-attribute-sets");
 
      return attrSet;
    }
    private void expandAttributeSet(String name, Hashtable props, boolean parent)
    {
      Hashtable attrSet = (Hashtable)mATree.mAttributeSet.get(name);
      if (attrSet == null) {
        throw new ReferenceNotFoundException("attribute-set '" + name + "' is not defined.");
      }

      String use = (String)attrSet.get(AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS);
      if ( use != null ) {
        Hashtable use_table = new Hashtable(); 
        StringTokenizer  st = new StringTokenizer(use, " ");
        while (st.hasMoreElements()) {
          expandAttributeSet(st.nextToken(), use_table, true);
        }
        Enumeration keys = use_table.keys();
        while(keys.hasMoreElements()) {
          Object  key = keys.nextElement();
          if(attrSet.get(key) == null) {
            attrSet.put(key, use_table.get(key));
          }
        }
        attrSet.remove("xdofo:use-attribute-sets");
      }

      Enumeration keyObj = attrSet.keys();
      while (keyObj.hasMoreElements()) {
        Object key = keyObj.nextElement();
        // With parent true the set overwrites existing keys; otherwise it only fills keys that are
        // missing.
        if (parent || props.get(key) == null) {
          props.put(key, attrSet.get(key));
        }
      }
    }


    /*
     * When an end to this object is found, end() is called 
     * Runs processes which are required after all child objects of this object is parsed.
     * For example, fo:leader's end element is found, leader's content is assigned as a
     * String from FOPCData's CDATA value.
     */
    public void end()
    {}
  
    
    /*
     * Sets the rendering status; RDR_FINISHED when all areas of
     * the object have been created.
     *
     * @param status The rendering status of the object.
     */
    public void setRenderingStatus(byte status)
    {
        mRenderingStatus = status;
    }
   
    /*
     * Returns the rendering status.
     * @return the rendering status.
     */
    public byte getRenderingStatus()
    {
        return mRenderingStatus;
    }
   
    /*
     * Check the object is finished rendering.
     * @return True is the object is finished rendering.
     */
    public boolean isFinishedRendering()
    {
        // Only RDR_FINISHED counts as finished; any other status means not finished.
        if ( getRenderingStatus() != RDR_FINISHED) {
            return false;
        }
        return true;
    }
   
    /*
     * Add child FOObject to this object.
     * @param obj FOObject added to this object
     */
    public void addChild(FOObject obj)
    {
      // mChildren is created in init, so this is only valid after init.
      mChildren.addElement(obj);
    }

    /**
     * Provide the Vector of children for this object.
     * @return the set of children of this element.
     */
    public Vector getChildren()
    {
      return mChildren;
    }
    
    /*
     * set the parent object of this object
     * @param parent 
     */
    public void setParent(FOObject parent)
    {
      mParent = parent;
    }
    /*
     * @return parent object.
     */
    public FOObject getParent()
    {
      return mParent;
    } 

    // ----------------------- Supporting Methods ------------------
    /**
     * Obtains the accumulated indent shift from this level back
     * to the top.
     * @return int value of indent shift.
     */
    protected int  computeIndentShift()
    {
      FOObject node = mParent;
      // The sum includes this level's own shift plus every ancestor's. For example, own 5, parent
      // 10 and grandparent 0 give 15.
      int accum = mIndentShift;

      while (node != null) {
        accum = accum + node.mIndentShift;
        node = node.mParent;
      }

      return accum;
    }

    /**
     * Clips the predefined height/width of the area to the available
     * rectangle. This check is skipped for the initial layout
     * (mLayoutCount == 0).
     *
     * @param aObj represents the Area object which contains
     * the predetermined height/width.
     * @param aInfo contains the representative AreaInfo.
     */
    protected void updatePredefinedLength(AreaObject aObj, AreaInfo aInfo)
    {
        // Check the predefined length and rectangle size does not overflow
        if (mLayoutCount != 0) {
            // On the first layout (mLayoutCount 0) nothing is clipped, even when the predefined
            // lengths exceed the rectangle.
            if (aObj.mPredefinedHeight > aInfo.mRectangle.height) {
                aObj.mPredefinedHeight = aInfo.mRectangle.height;
            }
            if (aObj.mPredefinedWidth > aInfo.mRectangle.width) {
                aObj.mPredefinedWidth   = aInfo.mRectangle.width;
            }
            // Clipping has already run, so with a negative rectangle the predefined lengths are
            // negative when this throws.
            if (aInfo.mRectangle.width < 0 || aInfo.mRectangle.height < 0) {
                throw new NoAvailableAreaException("object = '" + aObj.toString()  +
                                                   "', aInfo: (x, y, w, h) = " +
                                                   "(" + aInfo.mRectangle.x +
                                                   ", " + aInfo.mRectangle.y +
                                                   ", " + aInfo.mRectangle.width  +
                                                   ", " + aInfo.mRectangle.height +
                                                   ")");
            }
        } 
    }
  
    /**
     * Check whether this FO object create chunk end.
     *
     * @param status Status object returned from PI processor 
     * @param node FOLayoutable object to be checked whether this is chunkend  
     * @param area Area object if the node is chunk end, this area is set to current area
     * @return true: The node is chunkend 
     */
    protected boolean chunkEndCheck(Status status, 
                                    FOLayoutable node,
                                    AreaObject area)
    {
        // This node is chunk end node, must split chunk list.
        if (status.mStatus == 12) {
            // Status 12 marks a chunk end.
            if ( node instanceof  FOChunkEnd) {
                // remove FOChunkEnd node which is already processed.
                mChildren.removeElement(node);
            }
            // set current area. next chunk list will be appended to this child
            area.setResumeFlag();
            // The area becomes the resume point, and the areas produced by the processing
            // instruction are attached to it.
            mResumeInfo.setCurrentArea(area);
            // add child processed in Processing Instruction
            area.addChild(mATree.mIdMgr, status.mAreaList);
            return true;
        }
        return false;
    } 

    /**
     * Process the xdofo:tab feature
     *
     * @param tab XDOFOTab object created by xdofo:tab element can be null.
     * if null, process is skipped
     */
    protected void performTabShift(XDOFOTab tab, Status status, AreaInfo aInfo)
    {
        // there is no tab.  need to do nothing
        if ( tab == null) {
            return;
        }
        int tab_shift = 0;
        // When the previous sibling is a tab that started a new line, that tab is used instead,
        // and its tab width is subtracted to offset it.
        FOObject tmp = tab.getPreviousSibling();
        if (tmp != null && tmp instanceof XDOFOTab) {
            XDOFOTab prev = (XDOFOTab)tmp;
            if(prev.getCreatedNewLine()) {
                tab = prev;
                // compensate width
                tab_shift -= tab.getTabArea().mAreaRectangle.width;
            }
        }
        int tl = tab.getTabType();
        // only applied for tab types 1 and 2
        if((tl == 1 || 
           tl == 2)  &&
           !status.mAreaList.isEmpty()) {
            // The shift is based on the first area's width and the right edge of the available
            // rectangle (x + width). For example, x 20 and width 500 give 520.
            AreaObject first = (AreaObject)status.mAreaList.firstElement();
            tab_shift += tab.autoSetWidthBasedOnTabType(first.mAreaRectangle.width,
                            aInfo.mRectangle.x + aInfo.mRectangle.width);
            int max = status.mAreaList.size();
            AreaObject screatched = null;
            // Every area in the list is moved by the same amount, and its content rectangle moves
            // with it.
            for (int j = 0; j < max; j++ ) {
                screatched = (AreaObject)status.mAreaList.elementAt(j);
                screatched.mAreaRectangle.x    += tab_shift;
                screatched.mContentRectangle.x += tab_shift;
            }
        }
    }
}
