/*
 * Stand-in for the enterprise-suite host's concurrent-manager exception of
 * the same name.
 */
package oracle.apps.fnd.cp.request;

public class RequestSubmissionException extends Exception
{
  public RequestSubmissionException(String message)
  {
    super(message);
  }

  public RequestSubmissionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
