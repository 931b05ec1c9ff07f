/*
 * A Writer over the same segmented buffer: strings are encoded with the constructor's encoding and
 * appended to memory or a temporary file, and mark, startInsert and endInsert reorder ranges so
 * outputTo emits inserted text at the marked point. Only the String overloads of write store
 * anything; the int and char overloads log a warning and discard their input. print and println
 * wrap write and log I/O errors instead of throwing. close releases the buffer or deletes the
 * file, so outputTo has to come first.
 */
package oracle.apps.xdo.flowgenerator.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class TmpWriter extends Writer {
	public static final String RCS_ID = "$Header$";
	/**
	 * Byte range from start up to but not including end; -1 in either field marks it unset, and
	 * outputSegment skips it.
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

	public TmpWriter(File tmpFile, String encd) throws IOException {
		super();
		mTmpFile = tmpFile;
		mRaf = new RandomAccessFile(tmpFile, "rw");
		mOnMemory = false;
		mEncoding = encd;
		initSegments();
	}

	public TmpWriter(String encd) {
		super();
		mBuf = new ByteArrayOutputStream(1024);
		mOnMemory = true;
		mEncoding = encd;
		initSegments();
	}


	/**
	 * Raw byte writes are private here, so all stored data arrives through write(String).
	 */
	private void write(byte b[]) throws IOException {
		if (mOnMemory) {
			mBuf.write(b);
		} else {
			mRaf.write(b);
		}
	}

	private void write(byte b[], int off, int len) throws IOException {
		if (mOnMemory) {
			mBuf.write(b, off, len);
		} else {
			mRaf.write(b, off, len);
		}
	}

	public void write(int b) throws IOException {
		Logger.log("Warning: not implemented method: TmpWriter.write", 5);
	}

	public void write(char[] text) throws IOException {
		Logger.log("Warning: not implemented method: TmpWriter.write", 5);
	}

	public void write(char[] text, int off, int len) throws IOException {
		Logger.log("Warning: not implemented method: TmpWriter.write", 5);
	}

	/**
	 * An unsupported encoding leaves b null, so the string is dropped without an error.
	 */
	public void write(String str) throws IOException {
		byte[] b = null;
		try {
			b = str.getBytes(mEncoding);
		} catch (java.io.UnsupportedEncodingException e) {}

		if (b != null) {
			write(b);
		}
	}

	/**
	 * Encodes only the substring; off plus len past the string's length throws
	 * StringIndexOutOfBoundsException.
	 */
	public void write(String str, int off, int len) throws IOException {
		write(str.substring(off, off + len));
	}


	public void print(String str) {
		try {
			write(str);
		} catch (IOException e) {
			Logger.log(e);
		}
	}

	/**
	 * Appends CR LF whatever the platform's line separator is.
	 */
	public void println(String str) {
		print(str);
		print("\r\n");
	}

	public void flush() {}

	public void setEncoding(String encd) {
		mEncoding = encd;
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
		// Example: after 10 encoded bytes, segment 0 becomes 0 to 10, placeholder 1 is added with
		// start -1, and segment 2 starts at 10 as the current one; 1 is returned. A failed
		// position read falls back to 0.
		long idx = 0l;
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
	 * 15, so text written now is stored after segment 2 but replayed before it.
	 */
	public void startInsert(int idx) {
		try {
			long pos = getCurrentPosition();

			// Close current segment first.
			endSegment(mCurSegment, pos);

			// Start new segment.
			startSegment(idx, pos);
			mCurSegment = idx;
		} catch (java.io.IOException e) {
			Logger.log(e);
		}
	}

	/**
	 * The fresh segment begins at the insert's end offset, so later text follows the insert in
	 * output order instead of joining segment 2.
	 */
	public void endInsert() {
		try {
			long pos = getCurrentPosition();

			// Close current segment first.
			endSegment(mCurSegment, pos);

			// Start new segment.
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
	 * Closes the current segment at the end of data and snapshots the memory buffer so offsets
	 * index mBytes; a placeholder never passed to startInsert keeps start -1 and emits nothing.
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

	/**
	 * Deleting the temporary file discards all buffered text, so this must follow outputTo.
	 */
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
