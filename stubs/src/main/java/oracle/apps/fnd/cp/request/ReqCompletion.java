/*
 * Stand-in for the enterprise-suite host's request completion: the status
 * (0 normal, 1 warning, 2 error) and message a concurrent program ends with.
 */
package oracle.apps.fnd.cp.request;

public class ReqCompletion
{
  public static final int NORMAL = 0;
  public static final int WARNING = 1;
  public static final int ERROR = 2;

  private int mStatus = NORMAL;
  private String mMessage;

  public void setCompletion(int status, String message)
  {
    mStatus = status;
    mMessage = message;
  }

  public int getCompletionStatus()
  {
    return mStatus;
  }

  public String getCompletionText()
  {
    return mMessage;
  }
}
