/*
 * Holds the shared state of one formatting run: the queue of laid-out pages, the current page,
 * caches and pools for images, colors, edges and directions, the bidi engine, and settings read
 * from a Properties object. Layout code pushes and pops reference rectangles while placing areas
 * and registers each finished page through addPageArea, which may split it into several horizontal
 * pages before queuing them. doOutput or forceOutput then drains the queue into the generator. The
 * generator kind picks the path: a FlowLayoutGenerator gets seamless flow output with no
 * horizontal splitting, while any other generator gets one newPage call per queued page.
 * setProperties replaces the page queue when a temp directory is given, so it belongs before any
 * page is added.
 */
package oracle.apps.xdo.template.fo.area;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CarryForwardContainer;
import oracle.apps.xdo.template.fo.datatype.ColorPool;
import oracle.apps.xdo.template.fo.datatype.DirectionPool;
import oracle.apps.xdo.template.fo.datatype.EdgePool;
import oracle.apps.xdo.template.fo.datatype.Papersize;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.util.Convert;
import oracle.apps.xdo.template.fo.util.PageAreaQueue;

public class AreaTree
{
    public static final String  RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

    /**
     * The first constructor argument is the number of pages kept in memory, as in setProperties,
     * so by default the queue is effectively unlimited.
     */
    public PageAreaQueue  mPageList = new PageAreaQueue(Integer.MAX_VALUE, ".");
    public PageArea       mCurrentPage;
    /**
     * Keys are either an image URL or the hexadecimal MD5 of raw image bytes, both in this one
     * table.
     */
    public Hashtable      mImageCache = new Hashtable();
    public IDManager      mIdMgr = new IDManager();
    public Generator      mGenerator;
    public DirectionPool  mDirPool = new DirectionPool();
    public ColorPool      mColorPool = new ColorPool();
    public EdgePool       mEdgePool = new EdgePool();
    /**
     * Advanced once for each extra page produced by a horizontal page break.
     */
    private int           mCurPageNumber;
    public boolean        mHasHorizPageBreak;  // true when 1 page-sequence generates multiple pages
    public Bidi           mBidiEngine = new Bidi();

    /**
     * Each entry is stored already offset by the entries below it; initNewPage empties the stack.
     */
    public Vector         mReferenceAreaStack =new Vector(3);
    /**
     * Filled from keys starting with user-variable., with the rest of the key upper-cased; stays
     * null until such a key is seen.
     */
    public Properties     mVariableProperties;
    public Hashtable      mAttributeSet;

    public String         mLocale = LocaleUtil.getDefaultLocaleString();
    public boolean        mPreventVariableHeader = false;
    /**
     * Paper size name taken from fo-papersize-override; getPapersize turns it into mPaperSize.
     */
    public String         mPropPapersize = null;
    public Papersize      mPaperSize;
    public boolean        mFixedLineHeight = false;

    /**
     * One title per page-sequence index; slot 0 exists from the first setTitle call.
     */
    public Vector         mTitle = null;
    private int           mPageSequenceIdx = 0;

    public Properties     mDocProperties;
    public String         mFormat;

    /**
     * Carry-forward containers keyed by total id, created by addPageTotal or initPageTotal and
     * removed by endPageTotal.
     */
    public Hashtable      mCarryForward = new Hashtable();
    /**
     * -1 means not yet computed; getDefaultTabWidth fills and caches it.
     */
    private int           mDefaultTabWidth = -1;

    public AreaTree()
    {}

    /**
     * Moving to the next page-sequence also stores an empty title for it, so the vector grows and
     * getTitle() for the new index stays in range.
     */
    public void incrementPageSequenceIndex()
    {
        mPageSequenceIdx++;
        setTitle("");
    }
    public void setTitle(String title)
    {
        if (mTitle == null)
        {
            mTitle = new Vector(3);
            mTitle.addElement("");
        }
        /*
         * fill title
         */
        for (int i = mPageSequenceIdx - (mTitle.size() -1); i > 0; i--)
        {
            // Pads with empty strings until the vector has mPageSequenceIdx + 1 slots; e.g. with
            // size 1 and index 3 the loop runs 3 - 0 = 3 times, giving size 4 so
            // setElementAt(title, 3) is in range.
            mTitle.addElement("");
        }
        // Overwrites any title already stored for this index.
        mTitle.setElementAt(title, mPageSequenceIdx);
    }
    public String getTitle(int index)
    {
        if (mTitle == null || index < 0)
        {
            // Before any setTitle call, or for a negative index, the title is an empty string.
            return "";
        }
        return (String)mTitle.elementAt(index);
    }
    public String getTitle()
    {
        return getTitle(mPageSequenceIdx);
    }

    public void pushReferenceArea (AreaRectangle candidate)
    {
        // The stack holds a copy, so later changes to the caller's rectangle do not move the
        // stacked one.
        candidate = (AreaRectangle) candidate.clone();
        AreaRectangle pushArea;
        int size = mReferenceAreaStack.size();
        if (size != 0)
        {
            // Offset the area position by every enclosing reference area.
            for (int i=0; i<size; i++)
            {
                pushArea = (AreaRectangle)mReferenceAreaStack.elementAt(i);
                candidate.moveLocation(pushArea.x, pushArea.y);
            }
        }
        else
        {
            // The outermost reference area is anchored at the origin whatever its own position
            // was.
            candidate.x = 0;
            candidate.y = 0;
        }
        mReferenceAreaStack.addElement(candidate);
    }

    public AreaRectangle getLastReferenceArea()
    {
        // Vector.lastElement throws NoSuchElementException on an empty stack, unlike
        // popReferenceArea, which returns null.
        return (AreaRectangle)mReferenceAreaStack.lastElement();
    }

    public AreaRectangle popReferenceArea()
    {
        if (!(mReferenceAreaStack.isEmpty()))
        {
            AreaRectangle area = (AreaRectangle)mReferenceAreaStack.lastElement();
            mReferenceAreaStack.removeElementAt(mReferenceAreaStack.size()-1);
            return area;
        }
        return null;
    }

    public void addPageArea(PageArea page_area)
    {
        // The page is made current first because doHorizontalPageBreak works on the current page;
        // what gets queued afterwards is whatever page is current after splitting, which is the
        // last slice.
        setCurrentPage(page_area);
        doHorizontalPageBreak();
        mPageList.put(getCurrentPage());
    }

    public void doHorizontalPageBreak()
    {
        // In Flow Layout, page is seamless, so no page-break happens.
        if (!mHasHorizPageBreak ||
            mGenerator instanceof FlowLayoutGenerator)
          return;

        // Serialization gives an independent copy, so cutting the copy leaves the current page
        // intact as the source for the next slice.
        PageArea newpage = (PageArea)deepCopyObject(getCurrentPage()); // a page to be copied from original
        int i = 1;
        // Slice numbers 1, 2, 3 and so on are passed in turn, and the loop stops at the first
        // false; each true result queues the copy just cut.
        while (newpage.doHorizontalPageBreak(i++))
        {
            // i was already incremented in the loop test, so i - 1 is the number of the slice just
            // queued.
            Logger.log("Horizontal Page Break " + (i - 1), 1);
            mPageList.put(newpage);
            // note that we take deep copy again to ensure newpage
            // has the same tree structure for body
            newpage = (PageArea)deepCopyObject(getCurrentPage());
            // delete area which is not needed for this page break
            ((BodyRegionArea)newpage.mBody).deleteNonHorizontalBreakArea();
            // The next copy's start page is the original start plus the number of slices queued so
            // far; e.g. after the first slice it is start + 1, after the second start + 2.
            newpage.mStartPageNumber += (i - 1);
            mCurPageNumber++;
        }
        setCurrentPage(newpage); // the current page, should be always the last copied page
        return;
    }

    private Object deepCopyObject(Object obj)
    {
        // Copies the whole object graph by Java serialization through an in-memory byte array, so
        // every reachable object must be serializable. An I/O error is logged and gives null; a
        // missing class gives null without logging.
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();            
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);

            ObjectInputStream ois = new ObjectInputStream( new ByteArrayInputStream(baos.toByteArray()));
            Object ret=ois.readObject();
            ois.close();
            oos.close();
            baos.close();
            return ret;
        }
        catch (IOException ie)
        {
            Logger.log(ie); return null;
        }
        catch (ClassNotFoundException cfe)
        {
            return null;
        }
    }

    public PageArea getCurrentPage()
    {
        return mCurrentPage;
    }

    public void setCurrentPage(PageArea pPage)
    {
        mCurrentPage = pPage;
    }

    public void initNewPage(PageArea new_page)
    {
        // Resets per-page state: horizontal breaking stays off until layout sets the flag again,
        // and the reference-area stack starts empty.
        setCurrentPage(new_page);
        mHasHorizPageBreak = false;
        mReferenceAreaStack.removeAllElements();
    }

    public Papersize getPapersize()
    {
        // Only with an override name: the first call builds the Papersize for the current locale,
        // marked for screen under flow layout, and later calls re-apply the name. Without an
        // override the stored mPaperSize is returned as is, possibly null.
        if (mPropPapersize != null)
        {
            if ( mPaperSize == null )
            {
                mPaperSize = new Papersize(mPropPapersize, mLocale);
                if (mGenerator instanceof FlowLayoutGenerator)
                {
                    mPaperSize.setScreenFlag(true);
                }
            }
            else
            {
                mPaperSize.setPaperSize(mPropPapersize);
            }
        }
        return mPaperSize;
    }

    public void setGenerator(Generator generator)
    {
        mGenerator = generator;
        // The edge pool's flow flag mirrors the generator kind, so replacing the generator also
        // updates the pool.
        if (mGenerator instanceof FlowLayoutGenerator)
        {
            mEdgePool.setFlowFlag(true);
        }
        else
        {
            mEdgePool.setFlowFlag(false);
        }
    }

    public void doOutput()
    {
        if (mGenerator instanceof FlowLayoutGenerator)
        {
            // Only the first queued page is handed to the flow generator here.
            FlowLayoutGenerator flowgen = (FlowLayoutGenerator) mGenerator;
            flowgen.setDocumentTitle(getTitle());
            // Uses getDefaultTabWidth(), so the configured width or the 36pt default is computed
            // if it was not already.
            flowgen.setDefaultTabWidth(getDefaultTabWidth()/1000);
            ((PageArea)(mPageList.get())).doFlowOutput(flowgen);
        }
        else
        {
            PageArea pageArea;
            StringBuffer tmp;
            // This get overload is given the ID manager, generator and bidi engine, and the loop
            // runs until it returns null.
            while ((pageArea = mPageList.get(mIdMgr, mGenerator, mBidiEngine)) != null)
            {
                tmp = new StringBuffer(" Generating page [");
                tmp.append(pageArea.mStartPageNumber);
                tmp.append(']');
                Logger.log(tmp.toString(), 1);
                // Stored page sizes are scaled by 1000 relative to what the generator takes, hence
                // the division.
                mGenerator.newPage(pageArea.mWidth/1000.0F, pageArea.mHeight/1000.0F);
                pageArea.doOutput(mGenerator);
            }
        }
    }

    public void forceOutput()
    {
        // Unlike doOutput, every queued page is taken with the plain get, prepared here with
        // readyToRender, and flow-layout pages are each sent to doFlowOutput in turn.
        PageArea pageArea;
        StringBuffer tmp;
        while ((pageArea = (PageArea)mPageList.get()) != null)
        {
            tmp = new StringBuffer(" Generating page [");
            tmp.append(pageArea.mStartPageNumber);
            tmp.append(']');
            Logger.log(tmp.toString(), 1);
            pageArea.readyToRender(mIdMgr, mGenerator, mBidiEngine);
            if (!(mGenerator instanceof FlowLayoutGenerator))
            {
                mGenerator.newPage(pageArea.mWidth/1000.0F, pageArea.mHeight/1000.0F);
                pageArea.doOutput(mGenerator);
            }
            else
            {
                pageArea.doFlowOutput((FlowLayoutGenerator)mGenerator);
            }
        }
    }

    public int getCurPageNumber ()
    {
        return mCurPageNumber;
    }

    public void setCurPageNumber(int num)
    {
        mCurPageNumber = num;
    }

    /*
     * Images are requested from the generator once and cached by URL.
     */
    public Image getImage(String url)
    {
        if (url == null) return null;
        Image image = (Image)mImageCache.get(url);
        if(image == null)
        {
            // A null image from the generator is not cached, so the next request for the same URL
            // asks the generator again.
            image = mGenerator.getImage(url);
            if(image != null)
            {
                mImageCache.put(url, image);
            }
        }
        return image;
    }

    public Image getImage(byte[] data)
    {
        Image image = null;
        byte[] md5code = null;
        try
        {
            MessageDigest md5 = null;
            md5 = MessageDigest.getInstance("MD5");
            md5code = md5.digest(data);
        }
        catch (NoSuchAlgorithmException e)
        {
            // Without MD5 support, images built from bytes are not cached at all.
            return mGenerator.getImage(data);
        }
        // Identical bytes give the same digest and share one cached image. The key is the digest
        // as a hexadecimal number and shares the table with URL keys.
        String key = new BigInteger(1, md5code).toString(16);
        image = (Image)mImageCache.get(key);
        if(image == null)
        {
            image = mGenerator.getImage(data);
            if(image != null)
            {
                mImageCache.put(key, image);
            }
        }
        return image;
    }

    private Image createMissingImage()
    {
        // Reads the bundled missing.gif resource into memory and asks the generator to build an
        // image from those bytes.
        URL url = getClass().getResource("/oracle/apps/xdo/template/fo/area/missing.gif");
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        InputStream input = null;
        try
        {
            URLConnection nConn = null;
            nConn = url.openConnection();
            nConn.connect();
            input = nConn.getInputStream();
            // Bytes are read one at a time while available() reports more; an IOException ends
            // reading and keeps what was read so far.
            while(input.available() != 0)
            {
                bos.write(input.read());
            }
        }
        catch (IOException e)
        {
        }finally
        {
            try{
                bos.close();
                input.close();
            }
            catch (Exception e)
            {
            }
        }
        return mGenerator.getImage(bos.toByteArray());
    }

    public void addUnresolvedItem(String key, PageNumber pn)
    {
        // Delegates to the current page, so a page must have been set first.
        mCurrentPage.addUnresolvedItem(key, pn);
    }

    public void setProperties(Properties pProp)
    {
        if (pProp == null) return;
        // A disk-backed page cache is set up only when system-temp-dir is given.
        String path = pProp.getProperty("system-temp-dir");
        if (path != null)
        {
            /*
             * Number of pages kept in memory, 50 by default.
             */
            String cachesize = pProp.getProperty("system-cache-page-size", "50");
            // A value of zero or less keeps the existing queue; a non-numeric value throws
            // NumberFormatException out of this method.
            int cache = Integer.valueOf(cachesize).intValue();
            if (cache > 0)
                mPageList = new PageAreaQueue(Integer.valueOf(cachesize), path);
        }
        // The default is true, so line height is fixed unless the property says otherwise; this
        // never clears a flag that is already set.
        if (pProp.getProperty("fo-fixed-lineheight", "true").equalsIgnoreCase("true"))
            this.mFixedLineHeight = true;

        Enumeration props = pProp.keys();
        while (props.hasMoreElements())
        {
            String prop = (String)props.nextElement();
            if (prop.startsWith("user-variable."))
            {
                if (mVariableProperties == null)
                {
                    mVariableProperties = new Properties();
                }
                // substring(14) drops the 14-character prefix user-variable.; e.g.
                // user-variable.region is stored as REGION.
                mVariableProperties.put(prop.substring(14).toUpperCase(), pProp.getProperty(prop, ""));
            }
            else if (prop.startsWith("bidi-chartype."))
            {
                int codeOffset = "bidi-chartype.".length();
                String code = prop.substring(codeOffset);
                String value = pProp.getProperty(prop);
                setBidiCharType(code, value);
            }
            else if (prop.equalsIgnoreCase("fo-prevent-variable-header"))
            {
                // Only the value true, in any case, sets the flag; other values leave it
                // unchanged.
                if (pProp.getProperty("fo-prevent-variable-header").equalsIgnoreCase("true"))
                mPreventVariableHeader = true;
            }
            else if (prop.equalsIgnoreCase("fo-papersize-override"))
            {
                mPropPapersize = pProp.getProperty("fo-papersize-override");
            }
            else if (prop.equalsIgnoreCase("digit-substitution"))
            {
                String value = pProp.getProperty(prop);
                // Takes effect only when the current locale is Arabic, so setLocale should run
                // first, and a later setLocale call overrides the shaping chosen here. Values
                // other than national and none are ignored.
                if (value != null && LocaleUtil.isArabic(mLocale))
                {
                    if (value.equalsIgnoreCase("national"))
                    {
                        mBidiEngine.setArabicNumberShaping(2);
                    }
                    else if (value.equalsIgnoreCase("none"))
                    {
                        mBidiEngine.setArabicNumberShaping(1);
                    }
                }
            }
            else if (prop.equalsIgnoreCase("fo-image-handling-ver"))
            {
                // Only this key is copied into the document properties by setProperties.
                setDocProperty(prop, pProp.getProperty(prop));
            }
        }
    }

    private void setBidiCharType(String code, String type)
    {
        int codepoint;
        try
        {
            // The code is read as hexadecimal; e.g. bidi-chartype.05D0 targets code point 0x5D0. A
            // code that does not parse is logged and skipped.
            codepoint = Integer.valueOf(code, 16);
        }
        catch(Exception e)
        {
            Logger.log(this, "Unknown character code " + code, 5);
            Logger.log(e, 4);
            return;
        }
        // map the bidi character type name to the engine's type index
        int typeIndex = -1;
        // Maps Unicode bidi class names, ignoring case, to the type numbers the engine takes.
        if (type.equalsIgnoreCase("ON"))
          typeIndex = 18;
        else if (type.equalsIgnoreCase("L"))
          typeIndex = 0;
        else if (type.equalsIgnoreCase("LRE"))
          typeIndex = 1;
        else if (type.equalsIgnoreCase("LRO"))
          typeIndex = 2;
        else if (type.equalsIgnoreCase("R"))
          typeIndex = 3;
        else if (type.equalsIgnoreCase("AL"))
          typeIndex = 4;
        else if (type.equalsIgnoreCase("RLE"))
          typeIndex = 5;
        else if (type.equalsIgnoreCase("RLO"))
          typeIndex = 6;
        else if (type.equalsIgnoreCase("PDF"))
          typeIndex = 7;
        else if (type.equalsIgnoreCase("EN"))
          typeIndex = 8;
        else if (type.equalsIgnoreCase("ES"))
          typeIndex = 9;
        else if (type.equalsIgnoreCase("ET"))
          typeIndex = 10;
        else if (type.equalsIgnoreCase("AN"))
          typeIndex = 11;
        else if (type.equalsIgnoreCase("CS"))
          typeIndex = 12;
        else if (type.equalsIgnoreCase("NSM"))
          typeIndex = 13;
        else if (type.equalsIgnoreCase("BN"))
          typeIndex = 14;
        else if (type.equalsIgnoreCase("B"))
          typeIndex = 15;
        else if (type.equalsIgnoreCase("S"))
          typeIndex = 16;
        else if (type.equalsIgnoreCase("WS"))
          typeIndex = 17;

        // An unrecognised class name is logged and no override is made.
        if (typeIndex != -1)
        {
            mBidiEngine.overrideUnicodeType(codepoint, (byte)typeIndex);
        }
        else
        {
            Logger.log(this, "Value for bidi-chartype. (" + type + ") is invalid", 5);
        }
    }

    public void setLocale(String locale)
    {
        // A null argument keeps the current locale but still re-applies the direction pool and
        // number shaping for it.
        if (locale != null)
            mLocale = locale;
        mDirPool.setLocale(mLocale);
        if (LocaleUtil.isArabic(mLocale))
        {
            mBidiEngine.setArabicNumberShaping(2);
        }
        else if (LocaleUtil.isHebrew(mLocale))
        {
            mBidiEngine.setArabicNumberShaping(1);
        }
        else
        {
            mBidiEngine.setArabicNumberShaping(1);
        }
    }

    public void createAttributeSet(String name)
    {
        // The table is created even when name is null, and an existing set with the same name is
        // kept, not replaced.
        if (mAttributeSet == null)
        {
            mAttributeSet = new Hashtable();
        }
        if (name == null)
        {
            return;
        }
        SimpleProperties properties = (SimpleProperties)mAttributeSet.get(name);
        if (properties == null)
        {
            properties = new SimpleProperties();
            mAttributeSet.put(name, properties);
        }
    }

    public void putAttribute(String oAttributeSet, AttrKey key, String property)
    {
        // Null values are dropped without touching the sets; the named set is created on first
        // use.
        if (property == null)
        {
            return;
        }
        if (mAttributeSet == null || mAttributeSet.get(oAttributeSet) == null)
        {
            createAttributeSet(oAttributeSet);
        }
        SimpleProperties properties = (SimpleProperties)mAttributeSet.get(oAttributeSet);
        properties.put(key, property);
    }

    public void setDocProperty(String key, String value)
    {
        if (mDocProperties == null)
        {
            mDocProperties = new Properties();
        }
        mDocProperties.put(key, value);
    }

    public String getDocProperty(String key)
    {
        if (mDocProperties == null)
        {
            return null;
        }
        return mDocProperties.getProperty(key);
    }

    public String getDocProperty(String key, String defValue)
    {
        if (mDocProperties == null)
        {
            return defValue;
        }
        return mDocProperties.getProperty(key, defValue);
    }


    public int getDefaultTabWidth()
    {
        // Computed once and cached, so a default-tab-width set after the first call has no effect.
        // The document property wins, otherwise 36pt is used, converted by Convert.convertLength.
        if (mDefaultTabWidth == -1)
        {
            String tabWidth = "36pt";
            if (mDocProperties != null)
            {
                tabWidth = (String) mDocProperties.get("default-tab-width");
                if (tabWidth == null)
                    tabWidth = "36pt";
            }
            mDefaultTabWidth = Convert.convertLength(tabWidth);
        }
        return mDefaultTabWidth;
    }

    /**
     * Add total amount object to pageArea level container, if required
     */
    public void addPageTotal(String id, BigDecimal value)
    {
        // Makes sure a carry-forward container exists for the id, then adds the value to the
        // current page's total.
        CarryForwardContainer container = (CarryForwardContainer) mCarryForward.get(id);
        if (container == null)
        {
            container = new CarryForwardContainer();
            mCarryForward.put(id, container);
        }
        getCurrentPage().addPageTotal(id, value);
    }

    public void initPageTotal(String id)
    {
        CarryForwardContainer container = (CarryForwardContainer) mCarryForward.get(id);
        if (container == null)
        {
            container = new CarryForwardContainer();
            mCarryForward.put(id, container);
        }
    }

    /**
     * Ends a total: marks its container as on the last page, lets the current page process the
     * areas deferred for this id, then drops the container so a later add starts fresh. An unknown
     * id does nothing.
     */
    public void endPageTotal(String id)
    {
        CarryForwardContainer container = (CarryForwardContainer) mCarryForward.get(id);
        if (container == null)
            return;
        container.setLastPage();
        mCurrentPage.handleDeferredArea(mGenerator, mBidiEngine, id);
        mCarryForward.remove(id);
    }

    public int getPageTotal(String id)
    {
        return getCurrentPage().getPageTotal(id);
    }

    // Add area whose processing is deferred.
    public void addDeferredProcessArea(AreaObject area)
    {
        // add to current page
        getCurrentPage().addDeferredProcessArea(area);
    }

    public void cleanup()
    {
        // Clears the ID manager shared with page output.
        mIdMgr.clear();
    }
}
