/*
 * Reads a TrueType font file, or one face of a TrueType collection, through a read-only
 * RandomAccessFile and answers glyph and metric queries for text layout. The constructor parses
 * only the collection header and the table directory. Each other table (cmap, head, hhea, hmtx,
 * loca, maxp, name, post, PCLT) is parsed on first use by a private read method that fills one
 * nested holder object, and the public getters test that holder for null before reading. Static
 * big-endian helpers convert TrueType data types between byte arrays or the file and Java values.
 * The size-scaled metric methods divide font units by unitsPerEm, multiply by the font size, and
 * log any IOException, returning 0 instead.
 */
package oracle.apps.xdo.common.font;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class TrueTypeFont implements BaseFont {

    public static final String RCS_ID =
        "$Header$";
    /**
     * Table Directory entry
     */
    protected class TableDirEntry
            implements java.io.Serializable {
        /** Table tag */
        String mTag;
        /** checkSum */
        long mCheckSum;
        /** offset */
        long mOffset;
        /** Table length */
        long mLength;

    }

    /**
     * Table Directory
     */
    protected class TableDir
        implements java.io.Serializable {
        /**
         * Maps each tag to its entry so lookups by tag are direct; with duplicate tags the entry
         * read last replaces earlier ones here, while mEntries keeps every entry.
         */
        Hashtable mEntriesHash = new Hashtable();
        /**
         * Entries in the order they appear in the directory, as returned by getTableNames.
         */
        TableDirEntry[] mEntries;

        /**
         * Header fields copied from the directory; only mNumTables is used afterwards, to size and
         * walk the entry array.
         */
        float   mVersion;
        int     mNumTables;
        int     mSearchRange;
        int     mEntrySelector;
        int     mRangeShift;
    }

    protected class TTCInfo
        implements java.io.Serializable {
        /**
         * Stays 1 for a plain font; for a collection readTTC overwrites it with the face count,
         * which is at least 1.
         */
        long    mDirectoryCount = 1; // Normally 1.
        /**
         * Byte offset from the start of the file to each face's table directory, one per face.
         */
        long[] mOffsets;
    }

    protected class Cmap
        implements java.io.Serializable {
        /**
         * The whole raw cmap table; every offset kept below is relative to the start of this
         * array.
         */
        byte[]  mData;

        // Here, data offsets are stored
        int mFormat0 = -1;
        /**
         * A value of -1 means no matching subtable was found, and the matching lookup method then
         * returns 0 at once.
         */
        int mFormat4 = -1;
        int mFormat6 = -1;
        int mFormat12 = -1;

        // mFormat4
        int mSegCount;
        /**
         * The four format 4 arrays are parallel and indexed by segment number, each holding
         * unsigned 16-bit values.
         */
        int[] mEndCode;
        int[] mStartCode;
        int[] mIdDelta;
        int[] mIdRangeOffset;
        /**
         * Position in mData of mIdRangeOffset[0]; format 4 range offsets are counted from their
         * own array slot, so the lookup needs this base.
         */
        int mIdRangeOffsetPos;
    }

    /**
     * Bouding box of the font
     */
    public class BoundingBox
        implements java.io.Serializable {
        /**
         * Values are in font units, copied from the head table by getBoundingBox.
         */
        public int mXMin;
        public int mYMin;
        public int mXMax;
        public int mYMax;
    }

    protected class Head
        implements java.io.Serializable {
        // Other information is not stored:
        int     mUnitsPerEm;
        int     mXMin;
        int     mYMin;
        int     mXMax;
        int     mYMax;
        /**
         * 0 selects short loca entries and 1 long ones, matching LOC_FORMAT_SHORT and
         * LOC_FORMAT_LONG.
         */
        int     mIndexToLocFormat;
    }

    protected class Hhea
        implements java.io.Serializable {
        // Other than this, not stored yet.
        int     mAscender;
        int     mDescender;
        int     mLineGap;
        int     mAdvanceWidthMax;
        /**
         * Number of glyphs that have their own advance width in hmtx; readHmtx gives every glyph
         * past this count the last width read.
         */
        int     mNumberOfHMetrics;
    }

    protected class Hmtx
        implements java.io.Serializable {
        // Other information is not stored:
        int[]    mAdvanceWidth;
        /**
         * Left side bearings are signed, unlike advance widths, so readHmtx reads them with
         * readSHORT.
         */
        int[]    mLsb;
    }

    protected class Loca
        implements java.io.Serializable {
        // Other information is not stored:
        byte[]   mData;
    }

    protected class Maxp
        implements java.io.Serializable {
        // Other information is not stored:
        int mNumGlyphs;
    }

    protected class Name
        implements java.io.Serializable {
        String   mFamilyName;
        String   mFullName;
    }

    protected class Post
        implements java.io.Serializable {
        // Other information is not stored:
        float   mItalicAngle;
        int     mUnderlinePosition;
        int     mUnderlineThickness;
        /**
         * Set when the post table's isFixedPitch field is nonzero.
         */
        boolean mIsFixedPitch;
    }
    protected class PCLT
        implements java.io.Serializable {
        // Other information is not stored:
        int mCapHeight;
    }
    /**
     * Registers RCS_ID with VersionInfo once, when the class is initialised.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(
            RCS_ID, "oracle.apps.xdo.common.font");
    /**
     * Sizes in bytes of the TrueType data types, used both to size read buffers and to advance
     * positions in table data.
     */
    protected static final int SIZEOF_CHAR = 1;
    protected static final int SIZEOF_BYTE = 1;
    protected static final int SIZEOF_SHORT = 2;
    protected static final int SIZEOF_USHORT = 2;
    protected static final int SIZEOF_LONG = 4;
    protected static final int SIZEOF_ULONG = 4;
    protected static final int SIZEOF_FIXED = 4;
    protected static final int SIZEOF_F2DOT14 = 2;


    /**
     * Static, so it holds the path given to the most recently constructed instance.
     */
    private static String   mFontpath;
    /**
     * Holds the face index as requested, before any correction to 0 in the constructor.
     */
    private int             mTTCNo;
    private boolean         mIsTTC = false;
    /**
     * The single open file handle; the table readers seek it before reading, so they all share its
     * file pointer.
     */
    private RandomAccessFile mRaf;
    private TableDir        mTableDir;

    private TTCInfo         mTTCInfo;

    private Cmap            mCmap;

    /**
     * Compared against head.indexToLocFormat in getGlyphOffset.
     */
    public static int       LOC_FORMAT_SHORT = 0;
    public static int       LOC_FORMAT_LONG = 1;

    private Head            mHead;

    private Hhea            mHhea;

    private Hmtx            mHmtx;

    private Loca            mLoca;

    private Maxp            mMaxp;

    private Name            mName;

    private Post            mPost;

    private PCLT            mPCLT;

    /**
     * Read 1 byte from a byte array from a pointer with n bytes offset.
     */
    public static int readCHAR(byte[] tp, int ptr)
    {
        // The byte is sign-extended, so 0xFF yields -1.
        return tp[ptr];
    }

    /**
     * Read 1 byte from a byte array from a pointer with n bytes offset.
     */
    public static int readBYTE(byte[] tp, int ptr)
    {
        // Masking yields 0 to 255, so 0xFF yields 255.
        int ret =  tp[ptr] & 0xFF;
        return ret;
    }

    /**
     * Read 2 bytes from a byte array from a pointer with n bytes offset.
     */
    public static int readSHORT(byte[] tp, int ptr)
    {
        // The high byte is not masked and keeps its sign, so bytes FF 38 yield -256 + 56 = -200.
        int ret =  (int)(tp[ptr]<<8) + (tp[ptr+1] & 0xFF);
        return ret;
    }
    /**
     * Read 2 bytes from a byte array from a pointer with n bytes offset.
     */
    public static int readUSHORT(byte[] tp, int ptr)
    {
        // Both bytes are masked, so bytes FF 38 yield 65336.
        int ret =  ((int)(tp[ptr] & 0xFF)<<8)+ (tp[ptr+1] & 0xFF);
        return ret;
    }

    /**
     * Read 4 bytes from a byte array from a pointer with n bytes offset.
     */
    public static int readLONG(byte[] tp, int ptr)
    {
        // Only the top byte keeps its sign, which makes the result the signed 32-bit big-endian
        // value.
        int ret =
            ((tp[ptr]) << 24) +
            (((tp[ptr+1]) & 0xFF) << 16) +
            (((tp[ptr+2]) & 0xFF) << 8) +
            ((tp[ptr+3]) & 0xFF);

        return ret;
    }

    /**
     * Read 4 bytes from a byte array from a pointer with pos bytes offset.
     */
    public static long readULONG(byte[] tp, int ptr)
    {
        long l = readLONG(tp, ptr);

        // Masking the sign-extended int with 0xFFFFFFFF gives 0 to 4294967295, so bytes FF FF FF
        // FF yield 4294967295, not -1.
        return (l & 0xFFFFFFFFL);
    }
    /**
     * Read 4 bytes from a byte array from a pointer with pos bytes offset.
     */
    public static float readFIXED(byte[] tp, int ptr)
    {
        int hi = readSHORT(tp, ptr);
        int lo = readUSHORT(tp, ptr+2);
        float fl;

        // The integer part is signed and the fraction unsigned, so 16.16 values work for negatives
        // too: 00 01 80 00 gives 1 + 0.5 = 1.5, and FF FF 80 00 gives -1 + 0.5 = -0.5.
        fl = (float)hi + ((float)lo/(float)(0x10000));

        return fl;
    }
    public static float readF2DOT14(byte[] tp, int ptr)
    {
        int ret;
        float fl;
        ret = readSHORT(tp, ptr);
        // The arithmetic shift keeps the signed two-bit integer part and the low 14 bits give the
        // fraction: 0x7000 yields 1 + 12288/16384 = 1.75, and 0xC000 yields -1 + 0 = -1.0.
        fl = (float)((ret >> 14)) +
            ((ret & 0x3FFF) / 16384.0f);

        return fl;
    }

    public static String readTAG(byte[] tp, int ptr)
    {
        // Decodes the four bytes with the platform default charset.
        return new String(tp, ptr, 4);
    }

    public static int readCHAR(RandomAccessFile raf)
        throws IOException
    {
        byte[] tp = new byte[SIZEOF_CHAR];
        // readFully throws EOFException when fewer bytes remain than the type needs; every
        // file-based reader below works the same way.
        raf.readFully(tp);
        return readCHAR(tp, 0);
    }

    public static int readBYTE(RandomAccessFile raf)
        throws IOException
    {
        byte[] tp = new byte[SIZEOF_BYTE];
        raf.readFully(tp);
        return readBYTE(tp, 0);
    }
    public static int readSHORT(RandomAccessFile raf)
        throws IOException
    {
        byte[] tp = new byte[SIZEOF_SHORT];
        raf.readFully(tp);
        return readSHORT(tp, 0);
    }
    public static int readUSHORT(RandomAccessFile raf)
        throws IOException
    {
        byte[] tp = new byte[SIZEOF_USHORT];
        raf.readFully(tp);
        return readUSHORT(tp, 0);
    }
    public static int readLONG(RandomAccessFile raf)
        throws IOException
    {
        byte[] tp = new byte[SIZEOF_LONG];
        raf.readFully(tp);
        return readLONG(tp, 0);
    }
    public static long readULONG(RandomAccessFile raf)
        throws IOException
    {
        byte[] tp = new byte[SIZEOF_ULONG];
        raf.readFully(tp);
        return readULONG(tp, 0);
    }
    public static float readFIXED(RandomAccessFile raf)
        throws IOException
    {
        byte[] tp = new byte[SIZEOF_FIXED];
        raf.readFully(tp);
        return readFIXED(tp, 0);
    }
    public static float readF2DOT14(RandomAccessFile raf)
        throws IOException
    {
        byte[] tp = new byte[SIZEOF_F2DOT14];
        raf.readFully(tp);
        return readF2DOT14(tp, 0);
    }

    public static String readTAG(RandomAccessFile raf)
        throws IOException
    {
        // A tag is four bytes, the same size as a LONG.
        byte[] tp = new byte[SIZEOF_LONG];
        raf.readFully(tp);
        return readTAG(tp, 0);
    }

    public static void writeTAG(String v, byte[] tp, int ofs)
    {
        // Each char is cut to its low byte, and v must have at least four characters.
        tp[ofs] = (byte)v.charAt(0);
        tp[ofs+1] = (byte)v.charAt(1);
        tp[ofs+2] = (byte)v.charAt(2);
        tp[ofs+3] = (byte)v.charAt(3);

    }
    public static void writeCHAR(int i, byte[] tp, int ptr)
    {
        tp[ptr] = (byte)i;
    }

    public static void writeBYTE(int i, byte[] tp, int ptr)
    {
        tp[ptr] = (byte)i;
    }

    public static void writeSHORT(int i, byte[] tp, int ptr)
    {
        // Casting to byte keeps the low 8 bits, so signed and unsigned values write the same two
        // bytes; -200 writes FF 38.
        tp[ptr] = (byte)(i>>8);
        tp[ptr+1] = (byte)i;
    }
    public static void writeUSHORT(int i, byte[] tp, int ptr)
    {
        tp[ptr] = (byte)(i>>8);
        tp[ptr+1] = (byte)i;
    }
    public static void writeLONG(int i, byte[] tp, int ptr)
    {
        // Writes the four bytes most significant first, the inverse of readLONG.
        tp[ptr] = (byte)(i >> 24);
        tp[ptr+1] = (byte)(i >> 16);
        tp[ptr+2] = (byte)(i >> 8);
        tp[ptr+3] = (byte)(i);
    }
    public static void writeULONG(long i, byte[] tp, int ptr)
    {
        // Takes a long so that values above Integer.MAX_VALUE can be written; bits above 32 are
        // dropped.
        tp[ptr] = (byte)(i >> 24);
        tp[ptr+1] = (byte)(i >> 16);
        tp[ptr+2] = (byte)(i >> 8);
        tp[ptr+3] = (byte)(i);
    }
    public static void writeFIXED(float fl, byte[] tp, int ptr)
    {
    }
    public static void writeF2DOT14(float fl, byte[] tp, int ptr)
    {
    }

    /**
     *
     * @param  fontPath path to font file
     * @param ttcNo index of the font in a collection; ignored for a single font.
     * @throws    IOException if there were problems loading the Font
     */
    public TrueTypeFont(String fontPath, int ttcNo) throws IOException
    {
        long offset;

        offset = 0;

        mFontpath = fontPath;
        mTTCNo = ttcNo;

        // Opened read-only; the handle stays open for lazy table reads until close is called.
        mRaf = new RandomAccessFile(fontPath, "r");

        // A collection starts with the tag "ttcf"; otherwise the first four bytes belong to the
        // font's own table directory, which readTableDir rereads from offset 0.
        if (readTAG(mRaf).equals("ttcf"))
        {
            mIsTTC = true;
            readTTC();

            // Out-of-range indexes fall back to the first face with a logged warning instead of
            // failing; for example ttcNo 3 in a two-face collection reads face 0.
            if (ttcNo < 0 || ttcNo >= mTTCInfo.mDirectoryCount)
            {
                Logger.log("Wrong ttcno! " + fontPath +
                           "(" + ttcNo + "). Use 0 instead.",
                           5);
                ttcNo = 0;
            }
            // readTTC has already rejected an empty or oversized offset list, so index 0 always
            // exists here.
            offset = mTTCInfo.mOffsets[ttcNo];
        }

        else
        {
            mIsTTC = false;
        }

        // Offset is 0 for a plain font, or the chosen face's directory offset inside a collection.
        readTableDir(offset);

    }

    /**
     * Read Table Directory
     */
    private void readTableDir(long offset)
        throws IOException
    {
        int i;
        TableDirEntry entry;

        // Seeking is needed because the constructor has already read past the start of the file.
        mRaf.seek(offset);

        mTableDir = new TableDir();


        /* Start Reading Table Directory */
        mTableDir.mVersion = readFIXED(mRaf);
        // The 12-byte header is a Fixed version and four unsigned shorts; the 16-byte entries
        // follow directly.
        mTableDir.mNumTables = readUSHORT(mRaf);
        mTableDir.mSearchRange = readUSHORT(mRaf);
        mTableDir.mEntrySelector = readUSHORT(mRaf);
        mTableDir.mRangeShift = readUSHORT(mRaf);

        // Each entry
        mTableDir.mEntries = new TableDirEntry[mTableDir.mNumTables];

        // Each entry is a four-byte tag then checksum, offset and length as unsigned 32-bit
        // values, read in that order.
        for (i = 0; i < mTableDir.mNumTables; i++)
        {
            entry = new TableDirEntry();
            entry.mTag = readTAG(mRaf);
            entry.mCheckSum = readULONG(mRaf);
            entry.mOffset = readULONG(mRaf);
            entry.mLength = readULONG(mRaf);

            mTableDir.mEntries[i] = entry;
            mTableDir.mEntriesHash.put(entry.mTag, entry);
        }

    }

    /**
     * Return an offset of the table
     * @param TableTag TableTag that you want to
     * @return real offset of the table
     */
    public long getTableOffset(String TableTag)
    {
        TableDirEntry de = (TableDirEntry)mTableDir.mEntriesHash
            .get(TableTag);
        // A missing tag yields 0, which is also a valid file position, so callers that seek to the
        // result read from the start of the file.
        if (de == null)
            return 0;
        else
            return de.mOffset;
    }
    /**
     * Returns Table length
     * @param tag
     * @return length of the tag
     */
    public long getTableLen(String tag)
    {
        TableDirEntry de = ((TableDirEntry)mTableDir.mEntriesHash
            .get(tag));

        if (de == null)
            return 0;
        else
            return de.mLength;
    }
    /**
     * Return CheckSum
     * @param tag
     * @return checksum of the tag
     */
    public long getTableCheckSum(String tag)
    {
        TableDirEntry de = ((TableDirEntry)mTableDir.mEntriesHash
            .get(tag));

        if (de == null)
            return 0;
        else
            return de.mCheckSum;
    }

    /**
     * Return the raw data of a table in the font
     * @param tag TableTag you want
     * @return tag's data. NULL if there are no match tag.
     */
    public byte[] getTable(String tag)
        throws IOException
    {
        TableDirEntry de = ((TableDirEntry)mTableDir.mEntriesHash
            .get(tag));
        byte[] table;

        if (de == null)
            return null;

        // Rejects lengths that cannot fit a Java array and tables that would run past the end of
        // the file, before allocating the buffer.
        if (de.mLength > Integer.MAX_VALUE ||
            de.mOffset + de.mLength > mRaf.length())
        {
            throw new IOException("Table " + tag +
                                  " exceeds font file length");
        }

        // The cast is exact because the length was checked against Integer.MAX_VALUE above.
        table = new byte[(int)de.mLength];
        mRaf.seek(de.mOffset);
        mRaf.readFully(table);
        return table;
    }

    /**
     * Returns an array of table tags available in the TTF
     */
    public String[] getTableNames()
    {
        // Follows directory order and includes duplicate tags, unlike the hash-based lookups.
        String[] names = new String[mTableDir.mNumTables];
        int i;

        for (i = 0; i < mTableDir.mNumTables; i++)
        {
            names[i] = mTableDir.mEntries[i].mTag;
        }

        return names;
    }

    /**
     * Runs right after the constructor reads the "ttcf" tag, so the file pointer is already at the
     * version field.
     */
    private void readTTC()
        throws IOException
    {
        int i;
        mTTCInfo = new TTCInfo();
        /* Start Reading TTC dir */

        // version (not used)
        readULONG(mRaf);
        mTTCInfo.mDirectoryCount = readULONG(mRaf);

        // Each face offset takes four bytes, so a count larger than the bytes left divided by four
        // cannot be genuine; for example 40 remaining bytes allow at most 10 faces. This also
        // keeps the array size within int range.
        long remaining = mRaf.length() - mRaf.getFilePointer();
        if (mTTCInfo.mDirectoryCount < 1 ||
            mTTCInfo.mDirectoryCount > remaining / SIZEOF_ULONG)
        {
            throw new IOException("Invalid TTC directory count: " +
                                  mTTCInfo.mDirectoryCount);
        }

        // The range check above makes this cast exact.
        mTTCInfo.mOffsets = new long[(int)mTTCInfo.mDirectoryCount];

        for (i = 0; i < (int)mTTCInfo.mDirectoryCount; i++)
        {
            mTTCInfo.mOffsets[i] = readULONG(mRaf);
        }
    }

    /**
     * Checks if the Font is a TTC
     */
    public boolean isTTC()
    {
        return mIsTTC;
    }

    /**
     * Returns number of directories in the TTC (TTC)
     */
    public int getDirectoryCount()
    {
        // A plain font counts as one directory even though mTTCInfo was never created.
        if (mIsTTC)
        {
            return (int)mTTCInfo.mDirectoryCount;
        }
        else
        {
            return 1;
        }
    }

    private void readCmap()
        throws IOException
    {
        /* Start Reading Cmap */
        int  pos = 0, i, offset;
        int numTables, platformId, encodingId, format;

        // mCmap is set before the table is read, so if the read throws, later calls to charToIndex
        // see a non-null Cmap with every format offset -1 and return 0.
        mCmap           = new Cmap();
        mCmap.mData       = getTable("cmap");

        // Reading cmap header (version is not used)
        pos = 0;
        // A missing cmap table gives null data, which checkBounds reports as an IOException.
        checkBounds(mCmap.mData, pos, 2 * SIZEOF_SHORT);
        readUSHORT(mCmap.mData, pos);
        pos += SIZEOF_SHORT;
        numTables = readUSHORT(mCmap.mData, pos);
        pos += SIZEOF_SHORT;
        // Each encoding record is 8 bytes (platform, encoding, subtable offset), so the whole
        // record list is checked once before the loop.
        checkBounds(mCmap.mData, pos,
                    (long)numTables * (2 * SIZEOF_SHORT + SIZEOF_ULONG));

        for (i = 0; i < numTables; i++)
        {
            platformId = readUSHORT(mCmap.mData, pos);
            pos += SIZEOF_SHORT;
            encodingId = readUSHORT(mCmap.mData, pos);
            pos += SIZEOF_SHORT;
            // Offsets above Integer.MAX_VALUE become negative after the cast and are skipped by
            // the test below.
            offset = (int)readULONG(mCmap.mData, pos);
            pos += SIZEOF_ULONG;

            // At least two bytes must remain at the offset to read the subtable format.
            if (offset < 0 || offset > mCmap.mData.length - SIZEOF_USHORT)
            {
                continue;
            }

            // Format of the subtable
            format = readUSHORT(mCmap.mData, offset);

            // Windows UNICODE
            if (platformId == 3 && encodingId == 1 && format == 4)
            {
                // Platform 3 encoding 1 and platform 3 encoding 0 both fill the single format 4
                // slot, so whichever record comes later in the list wins.
                mCmap.mFormat4 = offset;
            }
            // Windows SYMBOL
            else if (platformId == 3 && encodingId == 0 && format == 4)
            {
                mCmap.mFormat4 = offset;
            }
            // Mac
            else if (platformId == 1 && encodingId == 0 && format == 0)
            {
                mCmap.mFormat0 = offset;
            }
            else if (platformId == 1 && encodingId == 0 && format == 6)
            {
                mCmap.mFormat6 = offset;
            }
            else if (platformId == 3 && encodingId == 10 && format == 12)
            {
                mCmap.mFormat12 = offset;

            }
        }

        // Without a format 4 subtable the segment arrays stay null; charToIndexFormat4 checks
        // mFormat4 first, so it never touches them.
        if (mCmap.mFormat4 == -1)
        {
            return;
        }

        checkBounds(mCmap.mData, mCmap.mFormat4, 14);
        // The subtable stores segCountX2 at byte 6, twice the segment count.
        mCmap.mSegCount = readUSHORT(mCmap.mData, mCmap.mFormat4+6) / 2;
        // The 14-byte header is followed by four arrays of segCount shorts and a 2-byte pad after
        // endCode; for 3 segments that is 14 + 24 + 2 = 40 bytes from the subtable start.
        checkBounds(mCmap.mData, mCmap.mFormat4 + 14,
                    (long)mCmap.mSegCount * 4 * SIZEOF_SHORT + 2);

        mCmap.mEndCode      = new int[mCmap.mSegCount];
        mCmap.mStartCode    = new int[mCmap.mSegCount];
        mCmap.mIdDelta      = new int[mCmap.mSegCount];
        mCmap.mIdRangeOffset = new int[mCmap.mSegCount];

        // The arrays are read in file order (endCode, pad, startCode, idDelta, idRangeOffset), so
        // pos must move through them in this sequence.
        pos = mCmap.mFormat4 + 14;
        for (i = 0; i < mCmap.mSegCount; i++)
        {
            mCmap.mEndCode[i] = readUSHORT(mCmap.mData, pos);
            pos += SIZEOF_SHORT;
        }
        // Skip reserved padding
        pos += 2;
        for (i = 0; i < mCmap.mSegCount; i++)
        {
            mCmap.mStartCode[i] = readUSHORT(mCmap.mData, pos);
            pos += SIZEOF_SHORT;
        }
        for (i = 0; i < mCmap.mSegCount; i++)
        {
            // idDelta is read unsigned; because the lookup masks its sums with 0xFFFF, this works
            // like the signed delta, as 0xFFE3 behaves as -29.
            mCmap.mIdDelta[i] = readUSHORT(mCmap.mData, pos);
            pos += SIZEOF_SHORT;
        }

        // This is IdRangeOffset position
        mCmap.mIdRangeOffsetPos = pos;

        // pos equals mIdRangeOffsetPos on the first pass, so slot i sits at mIdRangeOffsetPos + 2
        // * i.
        for (i = 0; i < mCmap.mSegCount; i++)
        {
            mCmap.mIdRangeOffset[i] = readUSHORT(mCmap.mData, pos);
            pos += SIZEOF_SHORT;
        }
    }

    /**
     * Throws when data is null or when the span of len bytes from pos is not inside the array; the
     * arguments are long so that sums computed from file values cannot wrap around.
     */
    private static void checkBounds(byte[] data, long pos, long len)
        throws IOException
    {
        if (data == null || pos < 0 || len < 0 || pos + len > data.length)
        {
            throw new IOException("Invalid font table data");
        }
    }

    /**
     * @param cc character code
     * @return glyph index if success. 0 when error occurers.
     */
    private int charToIndexFormat0(int cc)
    {
        int pos;

        if (mCmap.mFormat0 == -1)
        {
            return 0;
        }

        // The format 0 subtable has a 6-byte header and then one glyph byte for each of the codes
        // 0 to 255, so code 0x41 is read at subtable offset 6 + 65 = 71.
        if (cc <= 0xFF)
        {
            pos = mCmap.mFormat0 + 6 + cc;
            if (pos < 0 || pos >= mCmap.mData.length)
            {
                return 0;
            }
            return readBYTE(mCmap.mData, pos);
        }
        return 0;
    }

    /**
     * @param cc character code
     * @return glyph index if success. 0 when error occurers.
     */
    private int charToIndexFormat4( int cc)
    {

        int g = 0, i;
        int pos;

        if (mCmap.mFormat4 == -1)
        {
            return 0;
        }

        // Linear scan for the first segment whose range contains cc; if none does, i ends at
        // mSegCount.
        for (i = 0; i < mCmap.mSegCount; i++)
        {
            if (cc <= mCmap.mEndCode[i] && cc >= mCmap.mStartCode[i])
            {
                break;
            }
        }

        if (i == mCmap.mSegCount)
        {
            return 0;               // segment not found
        }

        // A nonzero range offset means the glyph comes from the glyph id array, addressed relative
        // to this segment's own idRangeOffset slot.
        if (mCmap.mIdRangeOffset[i] != 0)
        {
            // seg is not in charToIndexMap array
            pos = mCmap.mIdRangeOffset[i] +
                (cc - mCmap.mStartCode[i]) * SIZEOF_SHORT +
                mCmap.mIdRangeOffsetPos + i * SIZEOF_SHORT;
            // pos is the slot address mIdRangeOffsetPos + 2 * i plus the stored offset plus two
            // bytes per code past startCode; for i = 1, offset 6 and cc two past startCode, pos =
            // base + 2 + 6 + 4 = base + 12.
            if (pos < 0 || pos > mCmap.mData.length - SIZEOF_SHORT)
            {
                return 0;
            }
            g = readUSHORT(mCmap.mData, pos);

            // A zero entry in the glyph id array means no glyph, so idDelta is applied only to
            // nonzero results.
            if (g != 0)
            {
                // Addition is modulo 65536: cc 0x41 with idDelta 0xFFE3 gives (65 + 65507) &
                // 0xFFFF = 36.
                g = (g + mCmap.mIdDelta[i]) & 0xffff;
            }

        }
        else
        {
            // seg is included in charToIndexMap array
            g = (cc + mCmap.mIdDelta[i]) & 0xffff;
        }

        return g;
    }

    /**
     * @param cc character code
     * @return glyph index if success. 0 when error occurers.
     */
    private int charToIndexFormat6( int cc)
    {
        int pos;
        int index = 0;
        int firstCode, entryCount;

        if (mCmap.mFormat6 == -1)
        {
            return 0;
        }

        pos = mCmap.mFormat6;

        // The format 6 header is 10 bytes: format, length, language, firstCode and entryCount.
        if (pos > mCmap.mData.length - 10)
        {
            return 0;
        }

        // firstCode and entryCount define the contiguous range of codes this subtable covers.
        firstCode = readUSHORT(mCmap.mData, pos+6);
        entryCount = readUSHORT(mCmap.mData, pos+8);

        /* check lookup-table !!! */
        if (cc < firstCode || cc > firstCode + entryCount - 1)
        {
            return 0;
        }

        // The entries start right after the header, two bytes each; with firstCode 32 and cc 65
        // the entry is at subtable offset 10 + 66 = 76. The long arithmetic keeps large offsets
        // from wrapping.
        long entryPos = pos + 10 + (long)(cc - firstCode) * SIZEOF_SHORT;
        if (entryPos > mCmap.mData.length - SIZEOF_SHORT)
        {
            return 0;
        }

        index = readUSHORT(mCmap.mData, (int)entryPos);

        return index;

    }

    /**
     * @return The glyph index of the specified character;
     *         0 when no glyph is found.
     */
    public int charToIndex(int cc)
        throws IOException
    {
        int g = 0;
        // The cmap table is parsed once, on the first lookup, and reused afterwards.
        if (mCmap == null)
        {
            readCmap();
        }

        // very simple lookup

        // Try Format4
        if (g == 0)
        {
            // Subtables are tried in the order format 4, 0, 6, and each later one is consulted
            // only while the result is still 0, the missing-glyph index.
            g = charToIndexFormat4(cc);
        }

        // Try Format0
        if (g == 0)
        {
            g = charToIndexFormat0(cc);
        }

        // Try Format6
        if (g == 0)
        {
            g = charToIndexFormat6(cc);
        }

        return g;
    }

    /**
     * @param gindex glyph index
     */
    public byte[] getGlyphData(int gindex)
        throws IOException
    {
        long ofs;
        int len;
        byte[] bb;

        // loca offsets are relative to the start of the glyf table, so the table offset is added
        // to get a file position.
        ofs = this.getTableOffset("glyf") + getGlyphOffset(gindex);
        long glyphLen = getGlyphLen(gindex);

        // Equal loca entries mean a glyph with no outline, reported as null rather than as an
        // empty array.
        if (glyphLen == 0)
        {
            return null;
        }

        // A decreasing loca pair gives a negative length, and large or overrunning values would
        // fail the allocation or the read, so all of them are rejected here.
        if (glyphLen < 0 || glyphLen > Integer.MAX_VALUE ||
            ofs + glyphLen > mRaf.length())
        {
            throw new IOException("Invalid glyph data length: " + glyphLen);
        }
        len = (int)glyphLen;

        bb = new byte[len];
        mRaf.seek(ofs);
        mRaf.readFully(bb);

        return bb;

    }

    private void readHead()
        throws IOException
    {
        byte[] headData;

        headData = getTable("head");
        // unitsPerEm lies 18 bytes into head; the bounding box fields follow at 36, 38, 40 and 42,
        // and indexToLocFormat at 50.
        int p=18;

        mHead = new Head();
        // A missing head table gives null data, so this read throws NullPointerException.
        mHead.mUnitsPerEm = readUSHORT(headData, p);
        mHead.mXMin        = readSHORT(headData, p + 18);
        mHead.mYMin        = readSHORT(headData, p + 20);
        mHead.mXMax        = readSHORT(headData, p + 22);
        mHead.mYMax        = readSHORT(headData, p + 24);
        mHead.mIndexToLocFormat = readSHORT(headData, p + 32);
    }

    /**
     * Returns the number of units per em
     */
    public int getUnitsPerEm()
        throws IOException
    {
        if (mHead == null)
        {
            readHead();
        }

        return mHead.mUnitsPerEm;
    }

    /**
     * Returns the bounding box for this font
     * @return BoundingBox
     */
    public BoundingBox getBoundingBox()
        throws IOException
    {
        BoundingBox bb;

        if (mHead == null)
        {
            readHead();
        }
        bb = new BoundingBox();

        bb.mXMin = mHead.mXMin;
        bb.mXMax = mHead.mXMax;
        bb.mYMin = mHead.mYMin;
        bb.mYMax = mHead.mYMax;

        return bb;
    }


    /**
     * loca format
     */
    public int getIndexToLocFormat()
        throws IOException
    {
        if (mHead == null)
        {
            readHead();
        }

        return mHead.mIndexToLocFormat;
    }

    private void readHhea()
        throws IOException
    {
        byte[] hheaData;

        hheaData = getTable("hhea");

        mHhea = new Hhea();
        // Offsets follow hhea's layout: a Fixed version, then ascender, descender, lineGap and
        // advanceWidthMax, with numberOfHMetrics at byte 34.
        mHhea.mAscender = readSHORT(hheaData, 4);
        mHhea.mDescender = readSHORT(hheaData,6);
        mHhea.mLineGap = readSHORT(hheaData,8);
        mHhea.mAdvanceWidthMax = readSHORT(hheaData,10);
        mHhea.mNumberOfHMetrics = readUSHORT(hheaData, 34);

        // OCE Specific
        // These values does not change
        if (getFullName().startsWith("Albany"))
        {
            // For a face whose full name starts with the prefix checked above, these fixed values
            // replace the table's. Because getFullName reads the name table, the first call to
            // readHhea also parses name.
            mHhea.mAscender    = 2189;
            mHhea.mDescender   = -555;
            mHhea.mLineGap     = 0;
        }

    }
    /**
     * hhea.ascender;
     *
     * @throws IOException
     */
    public int getAscender()
        throws IOException
    {
        if (mHhea == null)
        {
            readHhea();
        }

        return mHhea.mAscender;
    }

    /**
     * hhea.descender;
     *
     * @throws IOException
     */

    public int getDescender()
        throws IOException
    {
        if (mHhea == null)
        {
            readHhea();
        }
        return mHhea.mDescender;
    }

    /**
     * hhea.lineGap
     *
     * @throws IOException
     */
    public int getLineGap()
        throws IOException
    {
        if (mHhea == null)
        {
            readHhea();
        }
        return mHhea.mLineGap;
    }

    public int getAdvanceWidthMax()
        throws    IOException
    {
        if (mHhea == null)
        {
            readHhea();
        }

        return mHhea.mAdvanceWidthMax;
    }

    /**
     * hhea.numberOfHMetrics
     */
    public int getNumberOfHMetrics()
        throws IOException
    {
        if (mHhea == null)
        {
            readHhea();
        }

        return mHhea.mNumberOfHMetrics;
    }

    private void readHmtx()
        throws IOException
    {
        byte[] hmtxData;
        int p;
        int numGlyphs;
        int numberOfHMetrics;
        hmtxData = getTable("hmtx");

        p = 0;

        // Both counts come from other tables (maxp and hhea), which are read here first if they
        // are not cached yet.
        numGlyphs = getNumGlyphs();
        numberOfHMetrics = getNumberOfHMetrics();

        mHmtx = new Hmtx();
        mHmtx.mAdvanceWidth = new int[numGlyphs];
        mHmtx.mLsb = new int[numGlyphs];

        int i;

        // For each element in hMetrics[], there is one advance width
        // and one left side bearing pair.
        for (i = 0; i < numberOfHMetrics; i++)
        {
            // Each hMetric pair is four bytes: an unsigned advance width and a signed left side
            // bearing.
            mHmtx.mAdvanceWidth[i] = readUSHORT(hmtxData, p);
            p += 2;

            mHmtx.mLsb[i] = readSHORT(hmtxData, p);
            p += 2;
        }

        // If numberOfHMetrics is less than the total number of glyphs,
        // the remaining glyphs only have a left side bearing and reuse
        // the last advance width.
        for (i = numberOfHMetrics; i < numGlyphs; i++)
        {
            // This needs numberOfHMetrics of at least 1 whenever glyphs remain; for example, with
            // 5 glyphs and 3 metrics, glyphs 3 and 4 take glyph 2's width and read their bearings
            // at bytes 12 and 14.
            mHmtx.mAdvanceWidth[i] = mHmtx.mAdvanceWidth[numberOfHMetrics - 1];
            mHmtx.mLsb[i] = readSHORT(hmtxData, p);
            p += 2;
        }

    }

    public int getAdvanceWidth(int index)
        throws IOException
    {
        if (mHmtx == null)
        {
            readHmtx();
        }

        // An index outside 0 to numGlyphs - 1 throws ArrayIndexOutOfBoundsException; getWidth
        // passes glyph 0 for unmapped characters, which is always in range when the font has
        // glyphs.
        return mHmtx.mAdvanceWidth[index];
    }

    public int getLSB(int index)
        throws IOException
    {
        if (mHmtx == null)
        {
            readHmtx();
        }
        return mHmtx.mLsb[index];
    }

    private void readLoca()
        throws IOException
    {
        mLoca = new Loca();
        // Only the raw bytes are kept; getGlyphOffset decodes one entry for each request.
        mLoca.mData = getTable("loca");
    }

    /**
     * glyph offset from GLYF
     */
    public long getGlyphOffset(int index)
        throws IOException
    {
        if (mLoca == null)
        {
            readLoca();
        }

        int    pos;
        long    offset;

        // Reading the format may trigger readHead the first time.
        if (getIndexToLocFormat() == LOC_FORMAT_SHORT)
        {
            pos = index * 2;
            // Short entries store half the offset, so 0x0018 means byte 48 of glyf; the 2L keeps
            // the product in long.
            offset = readUSHORT(mLoca.mData, pos) * 2L;
        }
        else
        {
            pos = index * 4;
            // Long entries store the byte offset directly as an unsigned 32-bit value.
            offset = readULONG(mLoca.mData, pos);
        }

        return offset;
    }

    /**
     * glyph length in GLYF
     */
    public long getGlyphLen(int index)
        throws IOException
    {
        if (mLoca == null)
        {
            readLoca();
        }

        long    offset, len;

        offset = getGlyphOffset(index);
        // A glyph's length is the gap to the next loca entry, so loca holds one more entry than
        // there are glyphs; entries 32 and 48 give a length of 16.
        len = getGlyphOffset(index+1) - offset;

        return len;
    }

    private void readMaxp()
        throws IOException
    {
        mMaxp = new Maxp();
        // Skips the 4-byte Fixed version to reach numGlyphs.
        mRaf.seek(getTableOffset("maxp")+4);
        mMaxp.mNumGlyphs = readUSHORT(mRaf);
    }

    /**
     * Returns Number of glyphs that this file contains.
     */
    public int getNumGlyphs()
        throws IOException
    {
        if (mMaxp == null)
        {
            readMaxp();
        }

        return mMaxp.mNumGlyphs;
    }

    private String utf16beToString(byte[] b)
    {
        // Each pair of bytes becomes one UTF-16 code unit; a trailing odd byte is dropped.
        int len = b.length / 2;
        int i;
        StringBuffer buf = new StringBuffer();

        for (i = 0; i < len; i++)
        {
            buf.append((char)readUSHORT(b, i*2));
        }
        return buf.toString();
    }

    private void readName()
        throws IOException
    {
        // Strings are stored in the table's string area, so both the table offset and stringOffset
        // are needed to locate them.
        long tableOffset = getTableOffset("name");
        int count, stringOffset, i;
        int platformId, encodingId, languageId, nameId, len, nameOffset;

        int winFullName           = -1;
        int winFullNameLen        = 0;
        int winFamilyName         = -1;
        int winFamilyNameLen      = 0;

        int macFullName           = -1;
        int macFullNameLen        = 0;
        int macFamilyName         = -1;
        int macFamilyNameLen      = 0;

        byte[] bb;

        mName = new Name();

        mRaf.seek(tableOffset);

        // format (not used)
        readUSHORT(mRaf);
        // The 6-byte header (format, count, stringOffset) is followed by count records of 12
        // bytes, read in sequence from the file pointer.
        count = readUSHORT(mRaf);
        stringOffset = readUSHORT(mRaf);

        for (i = 0; i < count; i++)
        {
            platformId = readUSHORT(mRaf);
            encodingId = readUSHORT(mRaf);
            languageId = readUSHORT(mRaf);
            nameId = readUSHORT(mRaf);
            len = readUSHORT(mRaf);
            nameOffset = readUSHORT(mRaf);

            /**
             * Name ID
             * 1- Family
             * 2- Subfamily
             * 3- Unique subfamily identification
             * 4- platform-specific full name
             * 5- Version string
             * 6- PostScript name.
             */

            //Font Family name
            if (platformId == 3 && encodingId == 1 && nameId == 1)
            {
                // The first matching record is kept unless a later one has language 0x0409, which
                // replaces it, so the last 0x0409 record wins.
                if (winFamilyName == -1 ||
                    languageId == 0x0409)
                {
                    winFamilyName = nameOffset;
                    winFamilyNameLen = len;
                }
            }
            else if (platformId == 3 && encodingId == 1 && nameId == 4)
            {
                if (winFullName == -1 ||
                    languageId == 0x0409)
                {
                    winFullName = nameOffset;
                    winFullNameLen = len;
                }
            }
            else if (platformId == 3 && encodingId == 0 && nameId == 1)
            {
                // The mac* slots are filled from platform 3 encoding 0 records, just as the win*
                // slots are from platform 3 encoding 1.
                if (macFamilyName == -1 ||
                    languageId == 0x0409)
                {
                    macFamilyName = nameOffset;
                    macFamilyNameLen = len;
                }
            }
            else if (platformId == 3 && encodingId == 0 && nameId == 4)
            {
                if (macFullName == -1 ||
                    languageId == 0x0409)
                {
                    macFullName = nameOffset;
                    macFullNameLen = len;
                }
            }
        }

        // The encoding 1 string is preferred and the encoding 0 string is used only when no
        // encoding 1 record was found; both are decoded as UTF-16BE.
        if (winFamilyName >= 0)
        {
            mRaf.seek(tableOffset + (stringOffset + winFamilyName));
            bb = new byte[winFamilyNameLen];
            mRaf.readFully(bb);
            mName.mFamilyName = utf16beToString(bb);
        }
        else if (macFamilyName >= 0)
        {
            mRaf.seek(tableOffset + (stringOffset + macFamilyName));
            bb = new byte[macFamilyNameLen];
            mRaf.readFully(bb);
            mName.mFamilyName = utf16beToString(bb);
        }
        else
        {
            // Used when neither kind of record exists, so getFamilyName returns a non-null string
            // after a successful read.
            mName.mFamilyName = "Unknown";
        }

        if (winFullName >= 0)
        {
            mRaf.seek(tableOffset + (stringOffset + winFullName));
            bb = new byte[winFullNameLen];
            mRaf.readFully(bb);
            mName.mFullName = utf16beToString(bb);
        }
        else if (macFullName >= 0)
        {
            mRaf.seek(tableOffset + (stringOffset + macFullName));
            bb = new byte[macFullNameLen];
            mRaf.readFully(bb);
            mName.mFullName = utf16beToString(bb);
        }
        else
        {
            mName.mFullName = "Unknown";
        }

    }

    /**
     * post table read
     */
    private void readPost()
        throws IOException
    {
        /* Start Reading Post */
        byte[] postData;
        postData = getTable("post");

        mPost = new Post();

        // italicAngle is a 16.16 Fixed at byte 4; underline position and thickness follow as
        // signed shorts at 8 and 10.
        mPost.mItalicAngle = readFIXED(postData, 4);
        mPost.mUnderlinePosition = readSHORT(postData, 8);
        mPost.mUnderlineThickness = readSHORT(postData, 10);

        // Any nonzero 32-bit value at byte 12 counts as fixed pitch.
        if (readULONG(postData, 12) == 0)
            mPost.mIsFixedPitch = false;
        else
            mPost.mIsFixedPitch = true;

    }

    /**
     * post.italicAngle
     */
    public float getItalicAngle()
        throws IOException
    {
        if (mPost == null)
        {
            readPost();
        }

        return mPost.mItalicAngle;
    }

    /**
     * post.underlinePosition
     */
    public int getUnderlinePosition()
        throws IOException
    {
        if (mPost == null)
        {
            readPost();
        }

        return mPost.mUnderlinePosition;
    }

    /**
     * post.underlineThickness
     */
    public int getUnderlineThickness()
        throws IOException
    {
        if (mPost == null)
        {
            readPost();
        }

        return mPost.mUnderlineThickness;
    }

    /**
     * post.isFixedPitch
     */
    public boolean isFixedPitch()
        throws IOException
    {
        if (mPost == null)
        {
            readPost();
        }

        return mPost.mIsFixedPitch;
    }

    private void readPCLT()
        throws IOException
    {
        mPCLT = new PCLT();
        // PCLT is optional, so getTable may return null here without an error.
        byte[] pcltData = this.getTable("PCLT");
        if (pcltData == null)
        {
            // Without PCLT the cap height is taken from the glyph for 'H', which needs a cmap
            // lookup and the glyph's outline data.
            int gidx = this.charToIndex('H');
            if (gidx == 0)
            {
                // No Glyph - Set ALLBBOX
                BoundingBox bb = this.getBoundingBox();
                // With no 'H' glyph, the font-wide yMax from head is used instead.
                mPCLT.mCapHeight = bb.mYMax;
                return ;
            }
            byte[] glyphData = this.getGlyphData(gidx);
            if (glyphData == null)
            {
                BoundingBox bb = this.getBoundingBox();
                mPCLT.mCapHeight = bb.mYMax;
                return ;
            }
            // The glyph header holds numberOfContours, then xMin, yMin, xMax and yMax, so byte 8
            // is the glyph's top edge.
            mPCLT.mCapHeight = readSHORT(glyphData, 8);

        }
        else
        {
            // capHeight sits 16 bytes into the PCLT table.
            mPCLT.mCapHeight = readUSHORT(pcltData, 16);
        }

    }

    public int getCapHeight()
        throws IOException
    {
        if (mPCLT == null)
        {
            readPCLT();
        }
        return mPCLT.mCapHeight;
    }



    /**
     * Returns ascent for this font
     * @param font size
     */
    public float getAscent(float fs)
    {
        float f = 0;
        try
        {
            // Scales font units to the given size: ascender 1854 with 2048 units per em at size 12
            // gives about 10.86.
            f = (float)getAscender() / (float)getUnitsPerEm() * fs;
        }
        catch (IOException ie)
        {
            Logger.log(ie);
        }
        return f;
    }

    /**
     * Return descent for this font
     * @param    font size
     */
    public float getDescent(float fs)
    {
        float f = 0;
        try
        {
            // The descender is negative in hhea, so negating it makes the descent positive: -434
            // at 2048 units per em and size 12 gives about 2.54.
            f = (float)(-getDescender()) / (float)getUnitsPerEm() * fs;
        }
        catch (IOException ie)
        {
            Logger.log(ie);
        }
        return f;
    }

    /**
     * Returns family name of this font
     */
    public String getFamilyName()
    {
        if (mName == null)
        {
            // On IOException this call returns "", but readName creates mName before reading, so a
            // failure partway through can leave a non-null Name whose fields are null for later
            // calls.
            try
            {
                readName();
            }
            catch (IOException ie)
            {
                return "";
            }
        }
        return mName.mFamilyName;

    }

    /**
     * Returns full name of this font
     */
    public String getFullName()
    {
        if (mName == null)
        {
            try
            {
                readName();
            }
            catch (IOException ie)
            {
                return "";
            }
        }
        return mName.mFullName;

    }

    /**
     * Returns leading for this font
     * @param    font size
     */
    public    float getLeading(float fs)
    {
        float result = 0;
        try
        {
            int gap = getLineGap();
            // A negative line gap is treated as no leading at all.
            if ( gap < 0)
            {
                return 0;
            }
            result = gap / (float)getUnitsPerEm() * fs;
        }
        catch (IOException ie)
        {
            Logger.log(ie);
        }
        return result;
    }

    /**
     * Returns line height (ascent + descent + leading)
     * for this font
     * @param    font size
     */
    public float getLineHeight(float fs)
    {
        // Each term catches its own IOException, so a failure in one counts as 0 and the others
        // are still added.
        float result = getAscent(fs) + getDescent(fs) + getLeading(fs);
        return result;
    }

    /**
     * Get Font Width for the String
     * @param s    String to get font width
     * @param fs     Font Size.
     */
    public float getWidth(String  s, float fs)
    {
        float f = 0;
        try
        {
            int sum = 0;
            // Iterates UTF-16 code units, so the two halves of a surrogate pair are looked up
            // separately; unmapped characters add glyph 0's width.
            for (int i = 0; i < s.length(); i++)
            {
                sum += getAdvanceWidth(charToIndex(s.charAt(i)));
            }
            // f is set only after the whole sum succeeds, so an IOException partway through
            // returns 0, not a partial width.
            f = (float)sum / (float)getUnitsPerEm() * fs;
        }
        catch (IOException ie)
        {
            Logger.log(ie);
        }
        return f;
    }

    /**
     * Get Font Width for the character
     * @param c    Character to get font width
     * @param fs    Font Size
     */
    public float getWidth(int c, float fs)
    {
        try
        {
            return (float)getAdvanceWidth(charToIndex(c)) / (float)getUnitsPerEm() * fs;
        }
        catch (IOException ie)
        {
            Logger.log(ie);
        }
        return 0.0f;
    }

    /**
     * Get Max Advancement for the Font at specified point size.
     * @param    fs    Font Size.
     */
    public float getMaxAdvance(float fs)
    {
        float f = 0;
        try
        {
            int advanceWidthMax;

            advanceWidthMax = getAdvanceWidthMax();

            f = (float)advanceWidthMax / (float)getUnitsPerEm() * fs;
        }
        catch (IOException ie)
        {
            Logger.log(ie);
        }
        return f;
    }

    /**
     * Get font type
     */
    public int getFontType()
    {
        return 1;
    }

    /**
     * UnderlineOffset
     * @param    fs    Font Size.
     */
    public float getUnderlineOffset(float fs)
    {
        float f;
        try
        {
            // Negated so that a position below the baseline, which is negative in post, gives a
            // positive offset.
            f = (float)(-getUnderlinePosition()) / (float)getUnitsPerEm() * fs;
        }
        catch (IOException ie)
        {
            Logger.log(ie);
            f = 0;
        }
        return f;
    }

    public float getUnderlineThickness(float fs)
    {
        float f;
        try
        {
            f = (float)(getUnderlineThickness()) / (float)getUnitsPerEm() * fs;
        }
        catch (IOException ie)
        {
            Logger.log(ie);
            f = 0;
        }
        return f;
    }

    public boolean glyphExists(int cc)
    {
        try
        {
            int gid = charToIndex(cc);
            // Glyph index 0 is the missing-glyph result of charToIndex, so it counts as absent, as
            // does any read failure.
            if (gid == 0)
            {
                return false;
            }
        }
        catch (IOException ie)
        {
            return false;
        }

        return true;
    }

    /**
     * Close the file
     */
    public void close()
        throws IOException
    {
        if (mRaf != null)
        {
            // Setting the handle to null makes a second close do nothing.
            mRaf.close();
            mRaf = null;
        }
    }

    /**
     * In case the user forgets to close the Font
     * file handle, do it now.
     */
    protected void finalize() throws Throwable
    {
        try
        {
            // Runs close during finalization, and super.finalize still runs if close throws.
            close();
        }
        finally
        {
            super.finalize();
        }
    }
}
