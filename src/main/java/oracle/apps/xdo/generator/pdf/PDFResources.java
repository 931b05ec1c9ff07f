package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents a Resources dictionary in PDF format.
 *<BR>
 * The page resources are shared by every page and written at close, so
 * the fonts, images, graphics states, form XObjects, patterns and shadings
 * added while drawing any page all end up in it. Patterns and form
 * XObjects have resources of their own.
 *
 * @version $Header$
 */
public class PDFResources extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  // Each table maps a resource name ("/F0") to an id string ("N G ").
  // Vectors keep the names in the order they were added.
  private Vector    mFontNames     = new Vector();
  private Hashtable mFonts         = new Hashtable();
  private Vector    mXObjectNames  = new Vector();
  private Hashtable mXObjects      = new Hashtable();
  private Vector    mExtGStateNames = new Vector();
  private Hashtable mExtGStates    = new Hashtable();
  private Vector    mPatternNames  = new Vector();
  private Hashtable mPatterns      = new Hashtable();
  private Vector    mShadingNames  = new Vector();
  private Hashtable mShadings      = new Hashtable();

  private boolean mForXObject = false;

  /**
   * Constructor for PDFResources.
   *
   * @param objNo object number
   * @param genNo generation number
   */
  public PDFResources(int objNo, int genNo)
  {
    mObjNo = objNo;
    mGenNo = genNo;
  }

  /**
   * Mark these resources as the resources of a form XObject or pattern:
   * then the procedure set names only /PDF (the content draws no text
   * or images of its own).
   */
  public void setForXObject(boolean forXObject)
  {
    mForXObject = forXObject;
  }

  public void addFont(PDFFont font)
  {
    put(mFontNames, mFonts, font.getFontDisplayName(), font.getIDString());
  }

  public void addImage(PDFImage image)
  {
    put(mXObjectNames, mXObjects, image.getName(), image.getIDString());
  }

  public void addFormXObject(PDFFormXObject fxo)
  {
    put(mXObjectNames, mXObjects, fxo.getName(), fxo.getIDString());
  }

  public void addExtGState(PDFExtGState gs)
  {
    put(mExtGStateNames, mExtGStates, gs.getName(), gs.getIDString());
  }

  public void addPattern(PDFPattern pattern)
  {
    put(mPatternNames, mPatterns, pattern.getName(), pattern.getIDString());
  }

  /**
   * @param idString "N G " of the pattern object
   * @param name     resource name, e.g. "/p1"
   */
  public void addPattern(String idString, String name)
  {
    put(mPatternNames, mPatterns, name, idString);
  }

  /**
   * @param idString "N G " of the shading object
   * @param name     resource name
   */
  public void addShading(String idString, String name)
  {
    put(mShadingNames, mShadings, name, idString);
  }

  /**
   * @return the "N G " id of the named pattern, or null
   */
  public String getPatternIDByName(String name)
  {
    return (name == null) ? null : (String)mPatterns.get(name);
  }

  /**
   * @return the "N G " id of the named shading, or null
   */
  public String getShadingIDByName(String name)
  {
    return (name == null) ? null : (String)mShadings.get(name);
  }

  private static void put(Vector names, Hashtable table, String name, String id)
  {
    if (name == null)
      return;
    if (!table.containsKey(name))
      names.addElement(name);
    table.put(name, id);
  }

  private void printDict(String key, Vector names, Hashtable table)
  {
    if (names.size() == 0)
      return;
    printL(key + " <<");
    for (Enumeration e = names.elements(); e.hasMoreElements(); )
    {
      String name = (String)e.nextElement();
      printL(name + " " + table.get(name) + "R");
    }
    printL(">>");
  }

  public long output(OutputStream out)
                         throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    if (mForXObject)
      printL("/ProcSet [/PDF]");
    else
      printL("/ProcSet [/PDF /Text /ImageB /ImageC /ImageI]");
    printDict("/Font", mFontNames, mFonts);
    printDict("/XObject", mXObjectNames, mXObjects);
    printDict("/ExtGState", mExtGStateNames, mExtGStates);
    printDict("/Pattern", mPatternNames, mPatterns);
    printDict("/Shading", mShadingNames, mShadings);
    printL(">>");
    printL("endobj");

    return flush(out);
  }
}
