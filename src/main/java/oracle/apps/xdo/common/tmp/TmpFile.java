package oracle.apps.xdo.common.tmp;

import java.io.File;
import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Creates uniquely named files for output artefacts (style sheets, images,
 * buffers). The files are not deleted on exit: callers that use them as
 * scratch space delete them themselves.
 */
public class TmpFile
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.tmp");

  /**
   * Create a new empty file named prefix + unique part + suffix.
   *
   * @param prefix start of the file name (at least one character is used;
   *               short prefixes are padded as File.createTempFile needs)
   * @param suffix end of the file name, e.g. ".css"; null gives ".tmp"
   * @param dir    directory to create it in; null or empty means the JVM's
   *               temporary directory. It is created when missing.
   * @return the new file
   * @throws IOException when the file cannot be created
   */
  public static File createTmpFile(String prefix, String suffix, String dir)
    throws IOException
  {
    if (prefix == null)
      prefix = "xdo";
    // File.createTempFile needs a prefix of three characters or more.
    while (prefix.length() < 3)
      prefix = prefix + "_";

    File directory = null;
    if (dir != null && dir.length() > 0)
    {
      directory = new File(dir);
      if (!directory.isDirectory() && !directory.mkdirs())
        throw new IOException("Cannot create directory: " + dir);
    }
    return File.createTempFile(prefix, suffix, directory);
  }
}
