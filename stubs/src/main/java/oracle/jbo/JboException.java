/*
 * Stand-in for the enterprise-suite host business-component runtime: its
 * unchecked exception.
 */
package oracle.jbo;

public class JboException extends RuntimeException
{
  public JboException(String message)
  {
    super(message);
  }

  public JboException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
