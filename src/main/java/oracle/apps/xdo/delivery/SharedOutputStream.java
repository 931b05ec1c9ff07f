/*
 * Copies each byte to every stream in the array, in array order. Only write(int) is overridden, so
 * bulk writes reach each stream one byte at a time.
 */
package oracle.apps.xdo.delivery;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Output stream that writes each byte to all of the given streams.
 **/
public class SharedOutputStream extends OutputStream {
  public final static String RCS_ID =
    "$Header: SharedOutputStream.java 115.0 2003/08/26 00:00:00 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");


  private OutputStream[] mOuts;
  private int index;
  
  public SharedOutputStream(OutputStream[] outs) {
    mOuts = outs;
  }

  public void write(int c) throws IOException {
    // If one stream throws, the loop stops: earlier streams already hold the byte and later ones
    // never get it.
    for(index = 0; index<mOuts.length; index++) {
      mOuts[index].write(c);
    }
  }
}
