/*
 * Wraps a stream with a 300-byte pushback buffer so its leading bytes can be inspected to detect a
 * file type and then pushed back. Later readers therefore still see the data from its first byte.
 */
package oracle.apps.xdo.oa.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.oa.schema.server.TypeDefinitions;

/**
 * Input stream that can peek at its first bytes to detect the file type.
 */
public class FileTypeDetectableInputStream 
  extends    PushbackInputStream
  implements TypeDefinitions
{
  public static final String RCS_ID = "$Header: FileTypeDetectableInputStream.java 115.1 2003/11/25 04:18:30 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  // ---------------------------------------------------------------------
  // CONSTRUCTOR
  // ---------------------------------------------------------------------
  public FileTypeDetectableInputStream(InputStream pIS)
  {
    // The pushback size equals the peek size in detectFileType, so a full peek can always be
    // unread.
    super(pIS, 300);
  }


  public String detectFileType() throws IOException {
    byte[] buff = new byte[300];
    synchronized (this) {
      // One read may return fewer than 300 bytes, leaving the rest of buff zero, and at end of
      // stream nothing is unread. Synchronizing on this keeps the read and unread together against
      // other synchronized callers.
      int len = read(buff);
      if (len > 0) {
        unread(buff, 0, len);
      }
    }
    return CoreHelper.detectFileType(buff);
  }

}
