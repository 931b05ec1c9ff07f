/*
 * Stand-in for the session part of the enterprise-suite host's request
 * details: the NLS language the request was submitted in.
 */
package oracle.apps.fnd.cp.request;

public class ReqSessInfo
{
  private final String mNlsLanguage;

  public ReqSessInfo(String nlsLanguage)
  {
    mNlsLanguage = nlsLanguage;
  }

  public String getNlsLanguage()
  {
    return mNlsLanguage;
  }
}
