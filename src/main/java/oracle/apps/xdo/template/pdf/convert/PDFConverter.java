/*
 * Flattens the form held in the parser's object storage. convertToFlat walks each page's /Annots.
 * For every widget, drawWidget, with getStreamRef, builds a snippet that paints the widget's
 * appearance stream as a named XObject scaled into its rectangle. addXObjects then lists those
 * names in the page resources, and the snippets go into a new content stream appended to the page.
 * Non-widget annotations and widgets whose drawing throws stay in /Annots, while hidden widgets or
 * widgets without an appearance are dropped undrawn; finally the catalog loses /AcroForm.
 */
package oracle.apps.xdo.template.pdf.convert;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.util.ContentsUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;

/**
 * Flattens a form: the normal appearance of every visible widget (the state named by /AS for
 * buttons) is drawn into its page's content as a form XObject fitted to the widget's
 * rectangle, the widgets leave the pages' /Annots, and the form leaves the catalog.
 */
public class PDFConverter implements Constants
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.convert");

  // annotation flags that keep a widget off the page
  private static final int F_HIDDEN = 2;
  /**
   * Annotation flag bits Hidden (2) and NoView (32); drawWidget tests both with the mask 34.
   */
  private static final int F_NOVIEW = 32;

  private PDFParser mParser;
  /**
   * Object number to object text; set by convertToFlat and read and rewritten by every private
   * helper, so none of them may run before it.
   */
  private Hashtable mStorage;

  public PDFConverter(PDFParser parser)
  {
    mParser = parser;
  }

  public void convertToFlat()
  {
    mStorage = mParser.getObjectStorage();
    ContentsUtil contents = mParser.getContentsUtil();
    Vector pages = FormUtil.getPageKeys(mParser.getRootKey(), mStorage);
    // Counts across all pages so that XObject names stay unique in the document.
    int xobjectNo = 0;

    for (int p = 0; p < pages.size(); p++)
    {
      Integer pageKey = (Integer)pages.elementAt(p);
      String page = FormUtil.getObjectText(mStorage, pageKey);
      // An indirect /Annots array is resolved here; the rewrite below handles the indirect case
      // separately.
      Vector annots = FormUtil.getArrayElements(FormUtil.getResolvedValue(mStorage, page, "/Annots"));
      StringBuffer content = new StringBuffer();
      Hashtable xobjects = new Hashtable();
      Vector kept = new Vector();

      for (int i = 0; i < annots.size(); i++)
      {
        String ref = ((String)annots.elementAt(i)).trim();
        Integer key = FormUtil.getRefKey(ref);
        String annot = FormUtil.getObjectText(mStorage, key);
        String subtype = annot == null ? null : FormUtil.getValue(annot, "/Subtype");
        // Annotations that are not widgets, or whose object cannot be read, stay on the page
        // untouched.
        if (subtype == null || !"/Widget".equals(subtype.trim()))
        {
          kept.addElement(ref);
          continue;
        }
        try
        {
          // The counter grows before drawing, so skipped or failed widgets leave gaps; for
          // example, the names can be xdoFlat0 and then xdoFlat2.
          String name = "xdoFlat" + (xobjectNo++);
          String draw = drawWidget(key, annot, name);
          if (draw != null)
          {
            content.append(draw);
            // getStreamRef is asked again for the same stream, and its object number is rewritten
            // as a generation-0 reference for the resources.
            xobjects.put(name, FormUtil.getRefKey(FormUtil.getReference(0, getStreamRef(annot))) + " 0 R");
          }
        }
        catch (Exception e)
        {
          // Any exception, such as a non-numeric /F or /Rect entry, keeps the widget on the page
          // unflattened instead of stopping the whole conversion.
          Logger.log("Widget " + key + " cannot be flattened", 4);
          Logger.log(e);
          kept.addElement(ref);
        }
      }
      // Pages with no annotations keep their objects as they are; the rewrite below reads /Annots
      // from the page and needs it present.
      if (annots.size() == 0)
      {
        continue;
      }
      if (xobjects.size() > 0)
      {
        addXObjects(pageKey, xobjects);
        // Appending after the existing content makes the flattened appearances paint on top of the
        // page.
        contents.appendToPage(pageKey, contents.addContentStream(content.toString()));
      }
      // the widgets leave the page
      page = FormUtil.getObjectText(mStorage, pageKey);
      String annotsValue = FormUtil.getValue(page, "/Annots").trim();
      StringBuffer sb = new StringBuffer("[");
      for (int i = 0; i < kept.size(); i++)
      {
        sb.append(i > 0 ? " " : "").append(kept.elementAt(i));
      }
      sb.append(']');
      // An indirect array is rewritten in its own object, keeping its header, and stays referenced
      // even when nothing is kept ("[]").
      if (FormUtil.isReference(annotsValue))
      {
        Integer arrayKey = FormUtil.getRefKey(annotsValue);
        String header = FormUtil.getObjectText(mStorage, arrayKey);
        header = header.substring(0, FormUtil.getBodyStartIdx(header));
        mStorage.put(arrayKey, header + "\r\n" + sb + "\r\nendobj\r\n");
      }
      else if (kept.size() == 0)
      {
        mStorage.put(pageKey, FormUtil.removeKey(page, "/Annots"));
      }
      else
      {
        mStorage.put(pageKey, FormUtil.setValue(page, "/Annots", sb.toString()));
      }
    }
    // the form leaves the catalog
    Integer root = mParser.getRootKey();
    // Done after all pages, once every widget has been handled.
    mStorage.put(root, FormUtil.removeKey(FormUtil.getObjectText(mStorage, root), "/AcroForm"));
  }

  /**
   * @return the reference of the widget's normal appearance stream for its current state
   */
  private String getStreamRef(String annot)
  {
    String ap = FormUtil.resolve(mStorage, FormUtil.getValue(annot, "/AP"));
    if (ap == null)
    {
      return null;
    }
    String n = FormUtil.getValue(ap, "/N");
    if (n == null)
    {
      return null;
    }
    n = n.trim();
    String states = FormUtil.resolve(mStorage, n);
    // A dictionary without /BBox or /Length is taken as a set of states, and /AS picks the entry;
    // for example, /AS /Yes selects the /Yes stream.
    if (states != null && states.startsWith("<<") && FormUtil.getValue(states, "/BBox") == null
        && FormUtil.getValue(states, "/Length") == null)
    {
      String as = FormUtil.getValue(annot, "/AS");
      if (as == null)
      {
        return null;
      }
      n = FormUtil.getValue(states, as.trim());
      if (n == null)
      {
        return null;
      }
    }
    // Only an indirect reference is returned; any other /N value gives null and nothing is drawn.
    return FormUtil.isReference(n) ? n.trim() : null;
  }

  /**
   * @return the content that draws the widget's appearance, or null when nothing is drawn
   */
  private String drawWidget(Integer key, String annot, String name)
  {
    String f = FormUtil.getValue(annot, "/F");
    // For example, /F 4 gives 4 & 34 = 0, so the widget is drawn, while /F 6 has the Hidden bit
    // and is skipped.
    if (f != null && (Integer.parseInt(f.trim()) & (F_HIDDEN | F_NOVIEW)) != 0)
    {
      return null;
    }
    String ref = getStreamRef(annot);
    if (ref == null)
    {
      return null;
    }
    Integer streamKey = FormUtil.getRefKey(ref);
    String stream = FormUtil.getObjectText(mStorage, streamKey);
    // The stream is updated in storage so that it can be painted with Do as a form XObject.
    if (FormUtil.getValue(stream, "/Subtype") == null)
    {
      stream = FormUtil.setValue(stream, "/Subtype", "/Form");
      mStorage.put(streamKey, stream);
    }
    String[] rect = FormUtil.getRectangle(FormUtil.getRectArray(key, mStorage));
    float[] r = new float[4];
    for (int i = 0; i < 4; i++)
    {
      r[i] = Float.parseFloat(rect[i]);
    }
    // Without a four-entry /BBox, the stream is assumed to span the rectangle's size from the
    // origin.
    float[] bbox = new float[]{0, 0, r[2] - r[0], r[3] - r[1]};
    Vector b = FormUtil.getArrayElements(FormUtil.getResolvedValue(mStorage, stream, "/BBox"));
    if (b.size() == 4)
    {
      for (int i = 0; i < 4; i++)
      {
        bbox[i] = Float.parseFloat(((String)b.elementAt(i)).trim());
      }
    }
    float[] m = {1, 0, 0, 1, 0, 0};
    Vector mv = FormUtil.getArrayElements(FormUtil.getResolvedValue(mStorage, stream, "/Matrix"));
    if (mv.size() == 6)
    {
      for (int i = 0; i < 6; i++)
      {
        m[i] = Float.parseFloat(((String)mv.elementAt(i)).trim());
      }
    }
    // the box the matrix makes of the bounding box
    float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
    float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
    // The corners pass through /Matrix, and their bounding box is what must fill the rectangle.
    float[][] corners = {{bbox[0], bbox[1]}, {bbox[2], bbox[1]}, {bbox[0], bbox[3]}, {bbox[2], bbox[3]}};
    for (int i = 0; i < 4; i++)
    {
      float x = m[0] * corners[i][0] + m[2] * corners[i][1] + m[4];
      float y = m[1] * corners[i][0] + m[3] * corners[i][1] + m[5];
      minX = Math.min(minX, x);
      maxX = Math.max(maxX, x);
      minY = Math.min(minY, y);
      maxY = Math.max(maxY, y);
    }
    // A zero-width or zero-height box keeps scale 1 rather than dividing by zero.
    float sx = maxX > minX ? (r[2] - r[0]) / (maxX - minX) : 1;
    float sy = maxY > minY ? (r[3] - r[1]) / (maxY - minY) : 1;
    StringBuffer sb = new StringBuffer();
    // Example: rect [100 200 300 250], BBox [0 0 100 25] and the identity matrix give sx = 2 and
    // sy = 2, so "q 2 0 0 2 100 200 cm /xdoFlat0 Do Q".
    sb.append("q ").append(num(sx)).append(" 0 0 ").append(num(sy)).append(' ')
      .append(num(r[0] - minX * sx)).append(' ').append(num(r[1] - minY * sy)).append(" cm /")
      .append(name).append(" Do Q\r\n");
    return sb.toString();
  }

  /**
   * Adds the XObjects to the page's resources (a page that inherits its resources gets a copy
   * of them first).
   */
  private void addXObjects(Integer pageKey, Hashtable xobjects)
  {
    String page = FormUtil.getObjectText(mStorage, pageKey);
    // Absent resources are copied from the nearest ancestor into the page, an indirect object is
    // edited in place, and direct resources are edited inside the page.
    String res = FormUtil.getValue(page, "/Resources");
    Integer resKey = null;
    if (res == null)
    {
      res = findInherited(page);
    }
    else if (FormUtil.isReference(res))
    {
      resKey = FormUtil.getRefKey(res);
      res = FormUtil.getObjectBody(FormUtil.getObjectText(mStorage, resKey));
    }
    if (res == null)
    {
      res = "<< >>";
    }
    // /XObject is handled the same way: an indirect dictionary is rewritten in its own object,
    // leaving res unchanged.
    String xo = FormUtil.getValue(res, "/XObject");
    Integer xoKey = null;
    if (xo == null)
    {
      xo = "<< >>";
    }
    else if (FormUtil.isReference(xo))
    {
      xoKey = FormUtil.getRefKey(xo);
      xo = FormUtil.getObjectBody(FormUtil.getObjectText(mStorage, xoKey));
    }
    for (java.util.Enumeration e = xobjects.keys(); e.hasMoreElements(); )
    {
      String name = (String)e.nextElement();
      xo = FormUtil.setValue(xo, "/" + name, (String)xobjects.get(name));
    }
    if (xoKey != null)
    {
      String obj = FormUtil.getObjectText(mStorage, xoKey);
      mStorage.put(xoKey, obj.substring(0, FormUtil.getBodyStartIdx(obj)) + "\r\n" + xo + "\r\nendobj\r\n");
    }
    else
    {
      res = FormUtil.setValue(res, "/XObject", xo);
    }
    if (resKey != null)
    {
      String obj = FormUtil.getObjectText(mStorage, resKey);
      mStorage.put(resKey, obj.substring(0, FormUtil.getBodyStartIdx(obj)) + "\r\n" + res + "\r\nendobj\r\n");
    }
    else
    {
      // The page is read again from storage so that the latest text is the one updated.
      mStorage.put(pageKey, FormUtil.setValue(FormUtil.getObjectText(mStorage, pageKey),
                                              "/Resources", res));
    }
  }

  private static String num(float v)
  {
    // Float.toString can give exponent form, such as 1.0E-5, which becomes 0.000010, since
    // content-stream numbers take no exponent.
    return new java.math.BigDecimal(Float.toString(v)).toPlainString();
  }

  private String findInherited(String page)
  {
    Integer parent = FormUtil.getRefKey(FormUtil.getValue(page, "/Parent"));
    // At most 64 ancestors are visited, so a /Parent cycle still ends; the first /Resources found
    // is returned resolved.
    for (int guard = 0; parent != null && guard < 64; guard++)
    {
      String node = FormUtil.getObjectText(mStorage, parent);
      String res = FormUtil.getResolvedValue(mStorage, node, "/Resources");
      if (res != null)
      {
        return res;
      }
      parent = FormUtil.getRefKey(FormUtil.getValue(node, "/Parent"));
    }
    return null;
  }
}
