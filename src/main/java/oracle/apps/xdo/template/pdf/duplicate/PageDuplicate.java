package oracle.apps.xdo.template.pdf.duplicate;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;

/**
 * Copies pages of a form. A copy shares the page's content and resources; its form fields are
 * new fields named like the originals with "_xdo_dup_" and the copy's number (from 0) added,
 * under the same parent field (or listed in the AcroForm /Fields).
 */
public class PageDuplicate implements Constants
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.duplicate");

  private PDFParser           mParser;
  private FontController      mFontCtr;
  private PDFObjectDictionary mODic;
  private Hashtable           mStorage;
  // page key -> the copies made of it
  private Hashtable           mClones = new Hashtable();

  public PageDuplicate(PDFParser parser, FontController fontCtr)
  {
    mParser = parser;
    mFontCtr = fontCtr;
    mODic = parser.getPDFObjectDictionary();
  }

  /**
   * Inserts copies of the page after it, up to the given number of copies made by this
   * object; copy k (from 0) holds the page's fields renamed with "_xdo_dup_k".
   */
  public void cloneNewPage(Integer pageKey, Integer copies)
  {
    if (pageKey == null || copies == null)
    {
      return;
    }
    // a page that holds several overflowing fields is asked for several times: the copies
    // made already are counted
    Vector made = (Vector)mClones.get(pageKey);
    if (made == null)
    {
      made = new Vector();
      mClones.put(pageKey, made);
    }
    Integer after = made.size() == 0 ? pageKey : (Integer)made.lastElement();
    for (int k = made.size(); k < copies.intValue(); k++)
    {
      after = clonePage(pageKey, after, DUP_EXTENSION + k);
      made.addElement(after);
    }
  }

  private String getObject(Integer key)
  {
    return FormUtil.getObjectText(mStorage, key);
  }

  private void setBody(Integer key, String body)
  {
    String obj = getObject(key);
    mStorage.put(key, obj.substring(0, FormUtil.getBodyStartIdx(obj)) + "\r\n" + body + "\r\nendobj\r\n");
  }

  /**
   * Adds a copy of a page to the page tree after another page.
   * @param suffix added to the names of the copied fields; with null the copy lists the
   *        page's own widgets
   * @return the new page's object number
   */
  public Integer clonePage(Integer pageKey, Integer afterKey, String suffix)
  {
    mStorage = mParser.getObjectStorage();
    String page = getObject(pageKey);
    // without a suffix the copy shows the same widgets as the page
    String copy = suffix == null ? page : FormUtil.removeKey(page, "/Annots");
    Integer newPage = mODic.addObject(copy);

    if (suffix != null)
    {
      Vector annots = FormUtil.getArrayElements(FormUtil.getResolvedValue(mStorage, page, "/Annots"));
      Hashtable clonedParents = new Hashtable();
      StringBuffer newAnnots = new StringBuffer();
      for (int i = 0; i < annots.size(); i++)
      {
        Integer widget = FormUtil.getRefKey((String)annots.elementAt(i));
        String obj = getObject(widget);
        String subtype = obj == null ? null : FormUtil.getValue(obj, "/Subtype");
        if (subtype == null || !"/Widget".equals(subtype.trim()))
        {
          continue;
        }
        Integer clone = cloneWidget(widget, newPage, suffix, clonedParents);
        if (clone != null)
        {
          newAnnots.append(newAnnots.length() > 0 ? " " : "").append(clone).append(" 0 R");
        }
      }
      if (newAnnots.length() > 0)
      {
        mStorage.put(newPage, FormUtil.setValue(getObject(newPage), "/Annots",
                                                "[" + newAnnots + "]"));
      }
    }
    insertAfter(afterKey, newPage);
    return newPage;
  }

  /**
   * Copies a widget and, with it, the field it belongs to.
   * @return the copy's object number
   */
  private Integer cloneWidget(Integer widget, Integer newPage, String suffix, Hashtable clonedParents)
  {
    String obj = getObject(widget);
    String t = FormUtil.getValue(obj, "/T");
    String copy = FormUtil.setValue(obj, "/P", newPage + " 0 R");
    if (t != null)
    {
      // the widget is its own field
      copy = FormUtil.setValue(copy, "/T",
                               FormUtil.encodePDFString(FormUtil.decodePDFString(t) + suffix));
      Integer clone = mODic.addObject(copy);
      registerField(clone, FormUtil.getRefKey(FormUtil.getValue(obj, "/Parent")));
      return clone;
    }
    Integer parent = FormUtil.getRefKey(FormUtil.getValue(obj, "/Parent"));
    if (parent == null)
    {
      return mODic.addObject(copy);
    }
    Integer parentClone = (Integer)clonedParents.get(parent);
    if (parentClone == null)
    {
      String field = getObject(parent);
      String fieldCopy = FormUtil.setValue(field, "/Kids", "[]");
      String pt = FormUtil.getValue(field, "/T");
      if (pt != null)
      {
        fieldCopy = FormUtil.setValue(fieldCopy, "/T",
                                      FormUtil.encodePDFString(FormUtil.decodePDFString(pt) + suffix));
      }
      parentClone = mODic.addObject(fieldCopy);
      clonedParents.put(parent, parentClone);
      registerField(parentClone, FormUtil.getRefKey(FormUtil.getValue(field, "/Parent")));
    }
    Integer clone = mODic.addObject(FormUtil.setValue(copy, "/Parent", parentClone + " 0 R"));
    String parentObj = getObject(parentClone);
    String kids = FormUtil.getValue(parentObj, "/Kids");
    mStorage.put(parentClone, FormUtil.setValue(parentObj, "/Kids",
                 kids.substring(0, kids.lastIndexOf(']')).trim() + " " + clone + " 0 R]"));
    return clone;
  }

  /**
   * Lists a new field under its parent's /Kids, or in the AcroForm /Fields.
   */
  private void registerField(Integer field, Integer parent)
  {
    String ref = field + " 0 R";
    if (parent != null)
    {
      String parentObj = getObject(parent);
      String kids = FormUtil.getValue(parentObj, "/Kids");
      if (kids != null && FormUtil.isReference(kids))
      {
        Integer kidsKey = FormUtil.getRefKey(kids);
        mStorage.put(kidsKey, FormUtil.addRefToArray(getObject(kidsKey), ref));
      }
      else
      {
        mStorage.put(parent, FormUtil.setValue(parentObj, "/Kids",
                     kids == null ? "[" + ref + "]"
                                  : kids.substring(0, kids.lastIndexOf(']')) + " " + ref + "]"));
      }
      return;
    }
    Integer formKey = FormUtil.getAcroFormKey(mParser.getRootKey(), mODic);
    if (formKey == null)
    {
      return;
    }
    String formObj = getObject(formKey);
    String form = formKey.equals(mParser.getRootKey()) ? FormUtil.getValue(formObj, "/AcroForm")
                                                      : FormUtil.getObjectBody(formObj);
    String fields = FormUtil.getValue(form, "/Fields");
    if (fields != null && FormUtil.isReference(fields))
    {
      Integer fieldsKey = FormUtil.getRefKey(fields);
      mStorage.put(fieldsKey, FormUtil.addRefToArray(getObject(fieldsKey), ref));
      return;
    }
    form = FormUtil.setValue(form, "/Fields", fields == null ? "[" + ref + "]"
                             : fields.substring(0, fields.lastIndexOf(']')) + " " + ref + "]");
    if (formKey.equals(mParser.getRootKey()))
    {
      mStorage.put(formKey, FormUtil.setValue(formObj, "/AcroForm", form));
    }
    else
    {
      setBody(formKey, form);
    }
  }

  /**
   * Puts a page into the page tree after another page: in that page's parent node, whose
   * count and whose ancestors' counts grow by one.
   */
  private void insertAfter(Integer afterKey, Integer newPage)
  {
    Integer parent = FormUtil.getRefKey(FormUtil.getValue(getObject(afterKey), "/Parent"));
    mStorage.put(newPage, FormUtil.setValue(getObject(newPage), "/Parent", parent + " 0 R"));
    String node = getObject(parent);
    Vector kids = FormUtil.getArrayElements(FormUtil.getValue(node, "/Kids"));
    StringBuffer sb = new StringBuffer("[");
    for (int i = 0; i < kids.size(); i++)
    {
      String kid = ((String)kids.elementAt(i)).trim();
      sb.append(i > 0 ? " " : "").append(kid);
      if (afterKey.equals(FormUtil.getRefKey(kid)))
      {
        sb.append(' ').append(newPage).append(" 0 R");
      }
    }
    sb.append(']');
    mStorage.put(parent, FormUtil.setValue(node, "/Kids", sb.toString()));
    for (int guard = 0; parent != null && guard < 64; guard++)
    {
      node = getObject(parent);
      String count = FormUtil.getValue(node, "/Count");
      int n = count == null ? 0 : Integer.parseInt(count.trim());
      mStorage.put(parent, FormUtil.setValue(node, "/Count", Integer.toString(n + 1)));
      parent = FormUtil.getRefKey(FormUtil.getValue(node, "/Parent"));
    }
  }
}
