package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents a Page object in PDF format.
 *
 * @version $Header$
 */
public class PDFPage extends PDFObject
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private PDFPages     mParent;
  private PDFResources mResources;
  private float        mWidth = 612f;
  private float        mHeight = 792f;
  private Vector       mContents = new Vector();   // id strings
  private Vector       mAnnots = new Vector();     // id strings

  /**
   * Constructor for PDFPage.
   *
   * @param objNo     object number
   * @param genNo     generation number
   * @param parent    the page tree
   * @param resources the resources the page content uses
   */
  public PDFPage(int objNo, int genNo, PDFPages parent, PDFResources resources)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    mParent = parent;
    mResources = resources;
  }

  /**
   * Set the page size (the media box) in points.
   */
  public void setPageSize(float width, float height)
  {
    mWidth = width;
    mHeight = height;
  }

  public float getWidth()
  {
    return mWidth;
  }

  public float getHeight()
  {
    return mHeight;
  }

  /**
   * Add a content stream of the page.
   */
  public void addContents(PDFStream stream)
  {
    mContents.addElement(stream.getIDString());
  }

  /**
   * Add an annotation (a link) of the page.
   */
  public void addAnnot(PDFObject annot)
  {
    mAnnots.addElement(annot.getIDString());
  }

  private String refArray(Vector ids)
  {
    StringBuffer buf = new StringBuffer("[");
    for (int i = 0; i < ids.size(); i++)
    {
      if (i > 0)
        buf.append(' ');
      buf.append((String)ids.elementAt(i)).append('R');
    }
    buf.append(']');
    return buf.toString();
  }

  public long output(OutputStream out)
                         throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /Page");
    if (mParent != null)
      printL("/Parent " + mParent.getIDString() + "R");
    printL("/MediaBox [0 0 " + f2s(mWidth) + " " + f2s(mHeight) + "]");
    if (mResources != null)
      printL("/Resources " + mResources.getIDString() + "R");
    if (mContents.size() == 1)
      printL("/Contents " + mContents.elementAt(0) + "R");
    else if (mContents.size() > 1)
      printL("/Contents " + refArray(mContents));
    if (mAnnots.size() > 0)
      printL("/Annots " + refArray(mAnnots));
    printL(">>");
    printL("endobj");

    return flush(out);
  }
}
