/*
 * Buffers bytes in memory or in a temporary file and lets callers reserve a spot to fill in later.
 * mark ends the current segment, adds an empty placeholder and starts a new segment; startInsert
 * points the placeholder at the current end of data and endInsert closes it and resumes. Data is
 * appended physically in write order, while outputTo replays the segments in list order, so
 * inserted bytes come out at the marked spot. close releases the buffer, or closes and deletes the
 * file, so it must follow outputTo.
 */
package oracle.apps.xdo.flowgenerator.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class TmpOutputStream extends OutputStream {
	public static final String RCS_ID = "$Header$";
	/**
	 * Byte range from start up to but not including end; -1 in either field means not yet set, and
	 * outputSegment skips such a segment.
	 */
	protected class Segment {
		long start;
		long end;
	}

	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
									   "oracle.apps.xdo.flowgenerator.common");
	private boolean mOnMemory;
	private File mTmpFile;
	private RandomAccessFile mRaf;
	private ByteArrayOutputStream mBuf;
	private byte[] mBytes;
	private String mEncoding = "ISO8859_1";
	private Vector mSegmentArray;
	private int mCurSegment;

	public TmpOutputStream(File tmpFile) throws IOException {
		super();
		mTmpFile = tmpFile;
		mRaf = new RandomAccessFile(tmpFile, "rw");
		mOnMemory = false;
		initSegments();
	}

	public TmpOutputStream() {
		mBuf = new ByteArrayOutputStream(1024);
		mOnMemory = true;
		initSegments();
	}


	public void write(byte b[]) throws IOException {
		if (mOnMemory) {
			mBuf.write(b);
		} else {
			mRaf.write(b);
		}
	}

	public void write(byte b[], int off, int len) throws IOException {
		if (mOnMemory) {
			mBuf.write(b, off, len);
		} else {
			mRaf.write(b, off, len);
		}
	}

	public void write(int b) throws IOException {
		if (mOnMemory) {
			mBuf.write(b);
		} else {
			mRaf.write(b);
		}
	}

	/**
	 * If the encoding is unsupported the string is dropped silently; write errors are logged
	 * rather than thrown.
	 */
	public void print(String str) {
		byte[] b = null;
		try {
			b = str.getBytes(mEncoding);
		} catch (java.io.UnsupportedEncodingException e) {}

		if (b != null) {
			try {
				write(b);
			} catch (IOException e) {
				Logger.log(e);
			}
		}
	}

	public void println(String str) {
		print(str);
		print("\r\n");
	}

	public void flush() {}

	public void setEncoding(String encoding) {
		mEncoding = encoding;
	}

	/**
	 * Segment 0 starts at offset 0 and stays current until the first mark.
	 */
	private void initSegments() {
		mSegmentArray = new Vector();
		mCurSegment = addSegment(0);
	}

	private int addSegment(long start) {
		Segment seg = new Segment();
		seg.start = start;
		seg.end = -1;
		mSegmentArray.addElement(seg);
		return mSegmentArray.size() - 1;
	}

	private void startSegment(int index, long start) {
		Segment seg = (Segment)mSegmentArray.elementAt(index);
		seg.start = start;
	}

	private void endSegment(int index, long end) {
		Segment seg = (Segment)mSegmentArray.elementAt(index);
		seg.end = end;
	}

	/**
	 * Writes only append, so the data length is the position the next write lands at.
	 */
	public long getCurrentPosition() throws IOException {
		long idx;
		if (mOnMemory) {
			idx = (long)mBuf.size();
		} else {
			idx = mRaf.length();
		}
		return idx;
	}

	// Reserves an empty segment for later insertion and returns its index.
	public int mark() {
		// Example: with 10 bytes written, segment 0 becomes 0 to 10, placeholder 1 is added with
		// start -1, and segment 2 starts at 10 as the current one; 1 is returned. If the position
		// cannot be read, 0 is used.
		long idx = 0;
		int ret;
		try {
			idx = getCurrentPosition();
		} catch (java.io.IOException e) {
			Logger.log(e);
		}
		endSegment(mCurSegment, idx);
		ret = addSegment(-1);
		mCurSegment = addSegment(idx);
		return ret;
	}

	/**
	 * Continuing the example, after 5 more bytes segment 2 ends at 15 and placeholder 1 starts at
	 * 15, so inserted bytes sit after them physically but are replayed between segments 0 and 2.
	 */
	public void startInsert(int idx) {
		try {
			long pos = getCurrentPosition();
			endSegment(mCurSegment, pos);
			startSegment(idx, pos);
			mCurSegment = idx;
		} catch (java.io.IOException e) {
			Logger.log(e);
		}
	}

	/**
	 * Opens a fresh current segment at the insert's end offset, so later writes follow the insert
	 * in output order rather than extending segment 2.
	 */
	public void endInsert() {
		try {
			long pos = getCurrentPosition();
			endSegment(mCurSegment, pos);
			mCurSegment = addSegment(pos);
		} catch (java.io.IOException e) {
			Logger.log(e);
		}
	}

	private void outputSegment(Segment seg, OutputStream os)
		throws IOException {
		long begin = seg.start;
		long end = seg.end;
		if (begin != -1 && end != -1) {
			if (!mOnMemory) {
				mRaf.seek(begin);
				// Copies one byte per read from the file, starting at the segment's start.
				for (int i = 0; i < (end - begin); i++) {
					os.write(mRaf.read());
				}
			} else {
				os.write(mBytes, (int)begin, (int)(end - begin));
			}
			os.flush();
		}
	}


	/**
	 * Closes the current segment at the end of data and snapshots the memory buffer so segment
	 * offsets index mBytes; a placeholder never passed to startInsert still has start -1 and emits
	 * nothing.
	 */
	public void outputTo(OutputStream os)
		throws IOException {
		long pos = getCurrentPosition();
		endSegment(mCurSegment, pos);
		if (mOnMemory) {
			mBytes = mBuf.toByteArray();
		}
		for (int i = 0; i < mSegmentArray.size(); i++) {
			Segment seg = (Segment)mSegmentArray.elementAt(i);
			outputSegment(seg, os);
		}
	}

	public void close()throws IOException {
		if (mOnMemory) {
			mBuf = null;
			mBytes = null;
		} else {
			mRaf.close();
			mTmpFile.delete();
		}
	}
}
