/*
 * Stand-in for the enterprise-suite host business-component runtime: a named
 * object that does not exist.
 */
package oracle.jbo;

public class NoObjException extends JboException
{
  public NoObjException(String message)
  {
    super(message);
  }
}
