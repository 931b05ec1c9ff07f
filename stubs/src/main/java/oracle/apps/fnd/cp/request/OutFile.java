/*
 * Stand-in for the enterprise-suite host's request output file: the name of
 * the file that the program writes its output to.
 */
package oracle.apps.fnd.cp.request;

public class OutFile
{
  private final String mFileName;

  public OutFile(String fileName)
  {
    mFileName = fileName;
  }

  public String getFileName()
  {
    return mFileName;
  }
}
