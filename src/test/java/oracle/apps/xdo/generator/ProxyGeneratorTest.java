/*
 * Checks that ProxyGenerator holds back every drawing call until close and then replays the calls
 * in order on the wrapped generator. It runs once with no temp file directory set and once with a
 * temporary folder, which must be empty afterwards.
 */
package oracle.apps.xdo.generator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.generator.nullg.NullGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProxyGeneratorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A generator that records the drawing calls it gets. */
  static class Recorder extends NullGenerator
  {
    List<String> calls = new ArrayList<String>();
    public void newPage(float w, float h) { calls.add("newPage " + w + " " + h); }
    public void setFont(Font f) { calls.add("setFont " + f.getSize()); }
    public void drawText(String s) { calls.add("drawText " + s); }
    /**
     * Records the point count and the last y value, so the test can see that both arrays came
     * through whole.
     */
    public void drawPath(float[] x, float[] y, int n) { calls.add("drawPath " + n + " " + y[n - 1]); }
    public void close() { calls.add("close"); }
  }

  /**
   * Sends a fixed call sequence through a proxy over a fresh Recorder and returns what the
   * Recorder received. The non-ASCII text checks that such characters survive the recording.
   */
  private List<String> replay(String dir)
  {
    Recorder real = new Recorder();
    ProxyGenerator p = new ProxyGenerator(real);
    p.setTmpFileDir(dir);
    p.newPage(612, 792);
    p.setFont(p.getFont("Helvetica", 0, 10));
    p.drawText("a");
    p.drawPath(new float[] {1, 2, 3}, new float[] {4, 5, 6}, 3);
    p.drawText("\u00e9\u3042");
    // nothing reaches the real generator before close
    assertEquals(0, real.calls.size());
    p.close();
    return real.calls;
  }

  @Test
  public void replaysRecordedCallsInOrder() throws Exception
  {
    String[] expected = {"newPage 612.0 792.0", "setFont 10.0", "drawText a",
                         "drawPath 3 6.0", "drawText \u00e9\u3042", "close"};
    assertEquals(java.util.Arrays.asList(expected), replay(null));

    File dir = tmp.newFolder("proxy");
    assertEquals(java.util.Arrays.asList(expected), replay(dir.getPath()));
    // The temp file is removed once close has replayed it.
    assertEquals(0, dir.list().length);
  }
}
