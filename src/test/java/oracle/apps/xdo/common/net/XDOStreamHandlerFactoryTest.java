package oracle.apps.xdo.common.net;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.Test;

public class XDOStreamHandlerFactoryTest
{
  @Test
  public void registersTheLibraryProtocolsOnce()
    throws Exception
  {
    XDOStreamHandlerFactory.registerNewProtocols();
    XDOStreamHandlerFactory.registerNewProtocols();
    // fnd: a file of the host's file store, the FILE_ID as host
    assertEquals("oracle.apps.xdo.oa.schema.server.FndLobsURLConnection",
                 new URL("fnd://1234").openConnection().getClass().getName());
    // other protocols stay with the JVM
    assertEquals("file", new URL("file:///tmp/x").getProtocol());
  }
}
