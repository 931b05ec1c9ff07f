/*
 * Embeds an arbitrary byte file as Java source with ExcelToJava, compiles that source with the
 * system Java compiler, loads the class from the output folder, and checks that getTemplateBytes
 * returns exactly the input bytes.
 */
package oracle.apps.xdo.template.excel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Random;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelToJavaTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void generatedClassGivesTheFileBytesBack() throws Exception
  {
    // 15000 bytes: two full chunks and a partial one, every byte value
    byte[] bytes = new byte[15000];
    // A fixed seed gives the same content on every run; the content need not be a spreadsheet.
    new Random(7).nextBytes(bytes);
    File xls = tmp.newFile("in.xls");
    FileOutputStream os = new FileOutputStream(xls);
    os.write(bytes);
    os.close();
    File dir = tmp.newFolder("gen");
    ExcelToJava.main(new String[]{"-excel", xls.getPath(), "-dir", dir.getPath(),
                                  "-class", "Embedded"});

    File src = new File(dir, "Embedded.java");
    // Zero is the compiler's success code. getSystemJavaCompiler returns null on a runtime without
    // a compiler, so this test needs a JDK.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));
    URLClassLoader loader = new URLClassLoader(new URL[]{dir.toURI().toURL()});
    // The class is loaded by the bare name Embedded from the output folder, so the generated
    // source declares no package and needs a public no-argument constructor.
    Object embedded = loader.loadClass("Embedded").getConstructor().newInstance();
    assertArrayEquals(bytes, (byte[])embedded.getClass().getMethod("getTemplateBytes").invoke(embedded));
    loader.close();
  }
}
