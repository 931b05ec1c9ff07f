/*
 * Stand-in for the enterprise-suite host's access to a file written on a
 * concurrent-manager node. Every node is this machine here, so the file is
 * used where it lies; it must exist and be readable.
 */
package oracle.apps.fnd.cp.request;

import java.io.File;

public class RemoteFile
{
  private final File mFile;

  /**
   * @param mode TEXT or BINARY
   * @throws FileAccessException when no file is named, or it cannot be read
   */
  public RemoteFile(CpContext context, String node, String fileName, String mode)
    throws FileAccessException
  {
    if (fileName == null)
    {
      throw new FileAccessException("No file name given (node " + node + ")");
    }
    if (!"TEXT".equals(mode) && !"BINARY".equals(mode))
    {
      throw new FileAccessException("Unknown transfer mode " + mode);
    }
    File f = new File(fileName);
    if (!f.isFile() || !f.canRead())
    {
      throw new FileAccessException("Cannot read " + fileName + " on node " + node);
    }
    mFile = f;
  }

  public File getFile()
  {
    return mFile;
  }
}
