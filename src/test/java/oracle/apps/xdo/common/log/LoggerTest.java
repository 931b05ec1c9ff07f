/*
 * Checks the static Logger in two ways: level filtering of messages written through an XDOLogImpl
 * wrapped around a writer, and the debug setup that init reads from resource/xdodebug.cfg under
 * the XDO_TOP system property. Logger state is static and shared across tests, so reset runs after
 * each test: it clears XDO_TOP, reruns init, and restores a default log and the EXCEPTION level.
 */
package oracle.apps.xdo.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggerTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void reset()
  {
    System.clearProperty("XDO_TOP");
    Logger.init();
    Logger.setLog(new XDOLogImpl());
    Logger.setLevel(Logger.EXCEPTION);
  }

  @Test
  public void levelFiltersMessages()
  {
    StringWriter out = new StringWriter();
    Logger.setLog(new XDOLogImpl(out));
    Logger.setLevel(Logger.ERROR);
    // STATEMENT lies below the ERROR threshold, so only the next message reaches the writer,
    // prefixed with the caller's class name in brackets.
    Logger.log("dropped", Logger.STATEMENT);
    Logger.log(this, "kept", Logger.ERROR);
    // At OFF even UNEXPECTED is dropped, and isEnabled reports false for it.
    Logger.setLevel(Logger.OFF);
    Logger.log("off", Logger.UNEXPECTED);
    assertEquals("[" + getClass().getName() + "][ERROR]kept" + System.lineSeparator(),
                 out.toString());
    assertFalse(Logger.isEnabled(Logger.UNEXPECTED));
  }

  @Test
  public void debugConfigTurnsOnFileLogging() throws Exception
  {
    File top = tmp.newFolder("xdotop");
    File logDir = tmp.newFolder("logs");
    new File(top, "resource").mkdir();
    try (FileWriter w = new FileWriter(new File(top, "resource/xdodebug.cfg")))
    {
      w.write("LogLevel=PROCEDURE\nLogDir=" + logDir.getPath() + "\n");
    }
    System.setProperty("XDO_TOP", top.getPath() + File.separator);
    Logger.init();
    Logger.setLog(new XDOLogImpl(new StringWriter()));

    assertTrue(Logger.isDebugMode());
    Logger.log("below", Logger.STATEMENT);
    // A null source gives an empty bracket pair. PROCEDURE meets the LogLevel set in the cfg,
    // while the STATEMENT line above does not, so xdo.log under LogDir holds only this line.
    Logger.log(null, "written", Logger.PROCEDURE);
    String log = new String(Files.readAllBytes(new File(logDir, "xdo.log").toPath()), "UTF-8");
    assertEquals("[][PROCEDURE]written" + System.lineSeparator(), log);
  }
}
