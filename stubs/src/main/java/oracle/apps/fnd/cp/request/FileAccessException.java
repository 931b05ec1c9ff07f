/*
 * Stand-in for the enterprise-suite host's concurrent-manager exception of
 * the same name.
 */
package oracle.apps.fnd.cp.request;

public class FileAccessException extends Exception
{
  public FileAccessException(String message)
  {
    super(message);
  }

  public FileAccessException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
