package oracle.apps.xdo.template.pdf.util;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.common.Constants;

/**
 * Adds content to the pages of a parsed PDF. A page's own content may leave the graphics state
 * changed (a transformation, a colour), so content added after it is drawn only after the page's
 * content has been wrapped in "q" ... "Q": the two small content streams holding these operators
 * are shared by all pages and made on first use.
 */
public class ContentsUtil implements Constants
{
  public static final String RCS_ID="$Header$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  private PDFParser           mParser;
  private PDFObjectDictionary mODic;
  private String              mRef_q;
  private String              mRef_Q;

  public ContentsUtil(PDFParser parser)
  {
    mParser = parser;
    mODic = parser.getPDFObjectDictionary();
  }

  /**
   * @return the reference of a content stream holding "q", made on first call
   */
  public String getRef_q()
  {
    if (mRef_q == null)
    {
      mRef_q = addContentStream("q") + " 0 R";
    }
    return mRef_q;
  }

  /**
   * @return the reference of a content stream holding "Q", made on first call
   */
  public String getRef_Q()
  {
    if (mRef_Q == null)
    {
      mRef_Q = addContentStream("Q") + " 0 R";
    }
    return mRef_Q;
  }

  /**
   * Adds an uncompressed content stream object.
   * @return its object number
   */
  protected Integer addContentStream(String content)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("0 0 obj\r\n<< /Length ").append(content.length()).append(" >>\r\nstream\r\n");
    sb.append(content).append("\r\nendstream\r\nendobj\r\n");
    return mODic.addObject(sb.toString());
  }

  /**
   * Appends a content stream to a page, after its own content wrapped in q ... Q (done once per
   * page).
   */
  protected void appendToPage(Integer pageKey, Integer contentKey)
  {
    Hashtable storage = mParser.getObjectStorage();
    String page = FormUtil.getObjectText(storage, pageKey);
    String contents = FormUtil.getValue(page, "/Contents");
    StringBuffer sb = new StringBuffer("[");

    if (contents != null)
    {
      String resolved = contents.trim();
      if (FormUtil.isReference(resolved))
      {
        String target = FormUtil.getObjectBody(FormUtil.getObjectText(storage,
                                                                     FormUtil.getRefKey(resolved)));
        // an indirect array of streams, or one stream
        if (target.startsWith("["))
        {
          resolved = target;
        }
      }
      java.util.Vector elements = resolved.startsWith("[") ? FormUtil.getArrayElements(resolved)
                                                            : null;
      String q = getRef_q();
      boolean wrapped = elements != null && elements.size() > 0
                        && q.equals(((String)elements.elementAt(0)).trim());
      if (!wrapped)
      {
        sb.append(q).append(' ');
      }
      if (elements == null)
      {
        sb.append(resolved);
      }
      else
      {
        for (int i = 0; i < elements.size(); i++)
        {
          if (i > 0)
          {
            sb.append(' ');
          }
          sb.append(((String)elements.elementAt(i)).trim());
        }
      }
      if (!wrapped)
      {
        sb.append(' ').append(getRef_Q());
      }
      sb.append(' ');
    }
    sb.append(contentKey).append(" 0 R]");
    page = FormUtil.getObjectText(storage, pageKey);
    storage.put(pageKey, FormUtil.setValue(page, "/Contents", sb.toString()));
  }
}
