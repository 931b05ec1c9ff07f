/*
 * Drives page layout for one page-sequence at a time, turning the sequence's page-level children
 * into page areas on a shared AreaTree and sending finished pages to output. setFORoot must be
 * called first, because run does nothing until the root and its area tree are set. Each run lays
 * out the root's last page-sequence. startLayout reads the sequence's page-numbering,
 * force-page-count and master properties and then loops. Each pass fills one page, outputs it and
 * opens the next through createNewPage, which numbers pages with calcPageNumber. The
 * end-of-sequence flag decides whether the last page is emitted and padded, or cancelled and its
 * number taken back.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.PageArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.util.Convert;

public class FormattingEngine {

    public final static String RCS_ID =
    "$Header$";
    public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    private final static String PROPERTY_INITIALPAGENUMBER =
        "initial-page-number";

    /**
     * Codes returned by doForcePageCount for the force-page-count values; startLayout acts only on
     * END_ON_EVEN and END_ON_ODD.
     */
    public static final byte AUTO = -1;
    public static final byte EVEN = -2;
    public static final byte ODD = -3;
    public static final byte END_ON_EVEN = -4;
    public static final byte END_ON_ODD = -5;
    public static final byte NO_FORCE = -6;

    public boolean mHasUnresolvedRef;

    private String mMasterReference;
    private int mForcePageCount;
    /**
     * Page status passed to the page master and to cancelCurrentPage. It is 1 for the first page
     * of a sequence, drops to 0 after the first page break and returns to 1 when a sequence ends.
     */
    private byte mPageStatus = 1;
    private AreaTree mATree;
    private FORoot mFORoot;
    private boolean mIsEndOfSequence = false;
    /**
     * Page kept when a child reports status 12. The next createNewPage returns it instead of
     * opening a new page, and leaves the page counter unchanged.
     */
    private PageArea mContinuedPage = null;

    // Constructor
    public FormattingEngine() {
    }

    public void setFORoot(FORoot foRoot) {
        mFORoot = foRoot;
        mATree = ((FOObject) mFORoot).mATree;
    }

    public void setEndofSequenceFlag(boolean flag) {
        mIsEndOfSequence = flag;
    }

    /**
     * Main method for formatting layout objects based on
     * XSL-FO spec and output area tree
     */
    public void run() {
        // Locked on the engine so two runs never lay out into the same area tree at once.
        synchronized (this) {
            // Do nothing if not initialized yet
            if (mFORoot == null || mATree == null) {
                return;
            }

            if (!mFORoot.mChildren.isEmpty()) {
                // Only need the last page-sequence
                FOPageSequence fpSeq =
                    (FOPageSequence) mFORoot.mChildren.lastElement();

                long st = System.currentTimeMillis();
                startLayout(fpSeq, mIsEndOfSequence);
                long et = System.currentTimeMillis();
                Logger.log("Phase2 time used: " + (et - st) + "ms", 1);

                // The sequence is dropped from the root only once it is complete; otherwise it
                // stays to be laid out again on the next run.
                if (mIsEndOfSequence) {
                    mFORoot.mChildren.removeElement(fpSeq);
                }
            }
        }
    }

    private Status startLayout(FOPageSequence fpSeq, boolean isEndChange) {
        Status status = new Status((byte) 0, null);
        FOPageLevel mainNode = null;
        String ipnString =
            fpSeq.mProperties.getProperty(AttrKey.FO_INITIAL_PAGE_NUMBER,
                                                   "auto");
        // A numeric initial-page-number presets the counter here, so that the +1 in calcPageNumber
        // lands on the requested number.
        initPageNumber(ipnString);

        // A missing or unrecognized force-page-count maps to AUTO.
        mForcePageCount =
            doForcePageCount((String) fpSeq.mProperties.get(AttrKey.FO_FORCE_PAGE_COUNT));
        setMasterReference((String) fpSeq.mProperties.get(AttrKey.FO_MASTER_REFERENCE));
        mATree.mFormat =
            fpSeq.mProperties.getProperty(AttrKey.FO_FORMAT,
                                                   "1");

        // initialize area tree first.

        PageArea pageArea = createNewPage(ipnString);
        if (fpSeq.mProperties.getProperty(AttrKey.FO_ID) != null) {
            pageArea.mId =
                    fpSeq.mProperties.getProperty(AttrKey.FO_ID);
        }
        
        for (;;) {
            // Make Layout for each child elemment
            int count = fpSeq.getChildren().size();
            int j = 0;

            while (j < count) {
                mainNode = (FOPageLevel) fpSeq.getChildren().elementAt(j);

                status = mainNode.doLayout(mATree, pageArea);

                // Status 12 keeps the current page for continuation. It returns at once and skips
                // the end-of-sequence handling below.
                if (status.getStatus() == 12) {
                    mContinuedPage = pageArea;

                    // Testing the bit before adding keeps a second status-12 pass from adding 2
                    // twice and carrying into higher bits.
                    if ((pageArea.mOutputStatus & 2) == 0) {
                        pageArea.mOutputStatus += 2;
                    }
                    
                    // Do output based on FlowEventSequence right now if
                    // generator is an instance of FlowLayoutGenerator
                    if (mATree.mGenerator instanceof FlowLayoutGenerator) {                 
                        if (mainNode instanceof FOFlow) {
                            mainNode.removeRenderedElement();
                        }

                        mATree.addPageArea(mATree.getCurrentPage());
                        mATree.doOutput();
                    }
                    return new Status(status.getStatus(), (AreaObject) null);
                }
                    
                // Any other non-zero status means the page is full, so the remaining children wait
                // for the next page.
                if (status.getStatus() != 0) {
                    break;
                }
                j += 1;
            }

            // Jump out if current page is done
            if (status.getStatus() == 0) {
                break;
            }

            // Remove finished element, completely done
            // Create a new page and continue
            if (mainNode.hasMoreElements()) {
                mainNode.removeRenderedElement();

                mATree.addPageArea(mATree.getCurrentPage());

                mATree.doOutput();
                
                // A numeric, auto-odd or auto-even initial-page-number applies to the first page
                // only; later pages count on as auto.
                if (!ipnString.equalsIgnoreCase("auto")) {
                    // Change back to auto-mode
                    // After the first page
                    fpSeq.mProperties.put(AttrKey.FO_INITIAL_PAGE_NUMBER,
                                          "auto");
                    ipnString = "auto";
                }
                // Change to default status
                if (mPageStatus == 1) {
                    mPageStatus = 0;
                }
                pageArea = createNewPage(ipnString);
               
            } else {
                status.setStatus((byte) 0);
                break;
            }
        } // for (;;)

        // Call output when page is done
        if (isEndChange) {
            mATree.addPageArea(mATree.getCurrentPage());
            mATree.doOutput();
            
            // Adds one blank page when the last page number has the wrong parity. With end-on-even
            // and last page 5, 5 % 2 is 1, so page 6 is added; with end-on-odd and last page 4,
            // page 5 is added.
            if (((mForcePageCount == END_ON_EVEN) &&
                 (mATree.getCurPageNumber() % 2) != 0) ||
                ((mForcePageCount == END_ON_ODD) &&
                 (mATree.getCurPageNumber() % 2) != 1)) {
                createNewPage(ipnString);
                mATree.addPageArea(mATree.getCurrentPage());
                mATree.doOutput();
            }

            // Clearing the children and restoring mPageStatus lets the next sequence start from
            // its first page.
            fpSeq.mChildren.removeAllElements();
            // Reset Flag
            mPageStatus = 1;
            // Reset page master status
            mFORoot.resetPageSeqMaster();
        }
        // Do not do this while FlowLayoutGenerator is involed
        // Cancel the last page wrote to stream
        else if (!(mATree.mGenerator instanceof FlowLayoutGenerator)) {
            // When the sequence is not finished, the flow is marked unrendered and its unused ids
            // on this page are cleared, so the next run lays out its content again.
            if (mainNode instanceof FOFlow) {
                mainNode.unsetRenderStatus();
                ((FOFlow) mainNode).clearUnusedId(mATree, pageArea.getBody());
            }
            // The current page is cancelled and the counter moved back one, so the next
            // createNewPage gives the same number again.
            int pNo = mATree.getCurPageNumber();
            mFORoot.cancelCurrentPage(getMasterReference(),
                                      pNo,
                                      mPageStatus);

            // Decrease the Page Number
            mATree.setCurPageNumber(mATree.getCurPageNumber() - 1);
        }

        // Return a empty Status
        return new Status((byte) 0, null);
    }

    /**
     *  create a new page
     * @param ipnString
     * @return a page area
     */
    private PageArea createNewPage(String ipnString) {
        PageArea pageArea = null;
        // Check if the working page is the last unfinished page
        if (mContinuedPage != null) {
            StringBuffer message =
                new StringBuffer(" Continue rendering page [");
            message.append(mATree.getCurPageNumber());
            message.append(']');
            Logger.log(message.toString(), 1);

            pageArea = mContinuedPage;
            mContinuedPage = null;
            
            return pageArea;
        }

        // Advances the shared page counter before the page master is chosen, because the master
        // can depend on the page number.
        int pageNumber = calcPageNumber(ipnString);
        try {
            pageArea =
                    mFORoot.getPageMaster(getMasterReference(), pageNumber,
                                          mPageStatus).createPageArea(mATree);
            mATree.initNewPage(pageArea);
        }
        catch (RuntimeException re) {
            throw re;
        }
        catch (Exception e) {
            Logger.log(this,e);
        }
        StringBuffer message = new StringBuffer(" Rendering page [");
        message.append(pageNumber);
        message.append(']');
        Logger.log(message.toString(), 1);

        return pageArea;
    }

    /**
     * Init the initial-page-number
     * @param ipn initial-page-number
     */
    private void initPageNumber(String ipn) {
        int n = 0;

        if (ipn == null) {
            ipn = "auto";
        }

        if (!ipn.equalsIgnoreCase("auto") &&
            !ipn.equalsIgnoreCase("auto-odd") &&
            !ipn.equalsIgnoreCase("auto-even")) {
            n = Convert.convertInt(ipn);

            // With a pending continued page no new number is taken, so the counter is set to n
            // itself instead of n - 1. For "5" and no continued page the counter becomes 4, and
            // calcPageNumber then yields 5.
            if (mContinuedPage == null) {
                n -= 1;
            }
            mATree.setCurPageNumber(n);
        }
    }

    /**
     * calc the page number based on initial-page-number
     * @param ipn initial-page-number
     * @return page-number
     */
    private int calcPageNumber(String ipn) {
        int n = 0;

        if (ipn == null) {
            ipn = "auto";
        }

        // Each branch takes the next number and then bumps it once to reach the wanted parity.
        // With auto-odd and counter 4, the next number is 5 and is kept; with counter 5, 6 becomes
        // 7. With auto-even and counter 4, 5 becomes 6.
        if (ipn.equalsIgnoreCase("auto")) {
            n = mATree.getCurPageNumber() + 1;
        } else if (ipn.equalsIgnoreCase("auto-odd")) {
            n = mATree.getCurPageNumber() + 1;
            if (n % 2 == 0) {
                n += 1;
            }
        } else if (ipn.equalsIgnoreCase("auto-even")) {
            n = mATree.getCurPageNumber() + 1;
            if (n % 2 == 1) {
                n += 1;
            }
        } else {
            // A numeric value was already applied by initPageNumber, so it counts on like auto.
            n = mATree.getCurPageNumber() + 1;
        }

        // The chosen number is stored back, so it becomes the base for the next page.
        mATree.setCurPageNumber(n);

        return n;
    }

    /**
     * Matches the force-page-count value case-insensitively; null and unknown strings give -1, the
     * same as AUTO.
     */
    private int doForcePageCount(String str) {
        int ret = -1;

        if (str == null) {
            str = "auto";
        }

        if (str.equalsIgnoreCase("auto")) {
            ret = -1;
        } else if (str.equalsIgnoreCase("even")) {
            ret = -2;
        } else if (str.equalsIgnoreCase("odd")) {
            ret = -3;
        } else if (str.equalsIgnoreCase("end-on-even")) {
            ret = -4;
        } else if (str.equalsIgnoreCase("end-on-odd")) {
            ret = -5;
        } else if (str.equalsIgnoreCase("no-force")) {
            ret = -6;
        }
        return ret;
    }


    private String getMasterReference() {
        return mMasterReference;
    }

    private void setMasterReference(String name) {
        mMasterReference = name;
    }

    /**
     * cleanup resourcces
     */
    public void cleanup() {
        // Cleanup is passed to the area tree only when setFORoot has supplied one.
        if (mATree != null) {
            mATree.cleanup();
        }
    }
}
