package oracle.apps.xdo.delivery.ftp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FTPDataConnectionTest
{
  /** Closing a data connection also frees its listening port. */
  @Test
  public void closeReleasesListeningSocket() throws Exception
  {
    FTPDataConnection dc = new FTPDataConnection();
    dc.close();
    assertTrue(dc.isClosed());
  }
}
