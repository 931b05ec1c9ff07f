/*
 * Holds rendering state shared between draw objects in a Hashtable keyed by the boxed CONTEXT_
 * integer codes. Typed accessors wrap and unwrap Double and Boolean values. A writer must store
 * the type that the matching getContext* reader casts to.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Stores context values keyed by the CONTEXT_xxx constants,
 * like "CONTEXT_GRAPH_STATUS".
 *
 */
public class SVGContext extends Hashtable
{

  public static final String RCS_ID =
    "$Header: /export/home/mktdev/cvsroot/ej/java/svg/obj/SVGContext.java,v 1.6 2005/05/10 00:17:19 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =  
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  // Defines properties of SVGContext

  public final static int  CONTEXT_RATIO_X = 0x0001;
  public final static int  CONTEXT_RATIO_Y = 0x0002;
  public final static int  CONTEXT_GRAPH_STATUS = 0x0003;
  public final static int  CONTEXT_STYLES = 0x0004;
  public final static int  CONTEXT_SUB_SHADINGS = 0x0005;
  public final static int  CONTEXT_IS_CLIPPATH = 0x0006;

  // This is for pdf info
  public final static int CONTEXT_PDF_INFO = 0x000A;

  public Object getContext(int key)
  {
    return get(new Integer(key));
  }

  public double getContextDouble(int key)
  {
    // There is no null check, so the key must already hold a Double. A missing key throws
    // NullPointerException, and any other type throws ClassCastException.
    return ((Double) getContext(key)).doubleValue();
  }

  public boolean getContextBoolean(int key)
  {
    // An absent key reads as false, so a flag such as CONTEXT_IS_CLIPPATH is off until it is set.
    if (getContext(key)!=null)
      return ((Boolean) getContext(key)).booleanValue();
    else
      return false;
  }

  public void setContext(int key, Object value)
  {
    put(new Integer(key), value);
  }

  public void setContextBoolean(int key, boolean b)
  {
    setContext(key, new Boolean(b));
  }

  public void setContextDouble(int key, double d)
  {
    setContext(key, new Double(d));
  }

}
