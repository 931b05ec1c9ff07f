/*
 * Stand-in for the enterprise-suite host's user time zone lookup: the
 * user's time zone code is the CLIENT_TIMEZONE profile of the context.
 */
package oracle.apps.fnd.util;

import oracle.apps.fnd.common.AppsContext;

public class OracleTimezone
{
  private final AppsContext mContext;

  public OracleTimezone(AppsContext context)
  {
    mContext = context;
  }

  /** @return the user's time zone code (such as Europe/Paris), or null when none is set. */
  public String getUserTimezoneCode()
  {
    return mContext == null ? null : mContext.getProfileStore().getProfile("CLIENT_TIMEZONE");
  }
}
