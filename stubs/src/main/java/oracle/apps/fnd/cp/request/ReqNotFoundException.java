/*
 * Stand-in for the enterprise-suite host's concurrent-manager exception of
 * the same name.
 */
package oracle.apps.fnd.cp.request;

public class ReqNotFoundException extends Exception
{
  public ReqNotFoundException(String message)
  {
    super(message);
  }

  public ReqNotFoundException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
