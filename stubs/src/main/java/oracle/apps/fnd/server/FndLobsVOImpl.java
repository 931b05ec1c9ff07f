/*
 * Stand-in for the enterprise-suite host's view object over its LOB table
 * FND_LOBS (FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, FILE_DATA, FILE_FORMAT);
 * its rows are written back by FILE_ID.
 */
package oracle.apps.fnd.server;

import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class FndLobsVOImpl extends OAViewObjectImpl
{
  public FndLobsVOImpl()
  {
    setQuery("SELECT FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, FILE_DATA, FILE_FORMAT FROM FND_LOBS");
    setUpdatableTable("FND_LOBS", new String[] { "FILE_ID" });
  }
}
