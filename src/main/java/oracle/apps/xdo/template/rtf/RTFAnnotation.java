package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * A comment (annotation) of the template, used to hold a template instruction: the comment text
 * is written in place of the text it is attached to, with that text's formatting. The RTF carries
 * three pieces, each read as an extension of the paragraph:
 * <pre>
 * {\*\atrfstart 1}annotated text{\*\atrfend 1}...{\*\annotation{\*\atnref 1}...comment text}
 * </pre>
 * While parsing:
 * <ul>
 * <li> the start mark puts itself in the document's context 4 (ATRF_STATUS); the paragraph then
 *      hands the annotated text to parseRefText() and keeps a copy of itself, with the text's
 *      formatting, in context 5 (ATRF_RENDERER);
 * <li> the end mark takes that copy into the start mark, registers the start mark by its id in
 *      context 6 (ATRF_TEXT) and clears contexts 4 and 5;
 * <li> the annotation keeps its comment text and the id of its \atnref.
 * </ul>
 * While writing FO, the annotation writes its comment text with the copy of the start mark of the
 * same id, or with the formatting of its own paragraph (overrideProperties) when it has no start
 * mark; an empty comment writes the annotated text instead. The marks themselves write nothing:
 * a paragraph is written as soon as its group closes, before the comment is read.
 */
public class RTFAnnotation extends RTFParagraph
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  // Kinds of annotation piece
  protected final static int TYPE_NONE = 0;
  protected final static int TYPE_START = 1;
  protected final static int TYPE_END = 2;
  protected final static int TYPE_ANNOTATION = 3;

  // Prefix of the keys of start marks in context 6
  protected final static String REF_KEY = "ref:";

  protected int mType = TYPE_NONE;

  // Id of the mark (text of \atrfstart/\atrfend), or of \atnref
  protected StringBuffer mId = new StringBuffer(8);

  // Level of the {\*\atnref ...} group while its text is read, or -1
  protected int mRefLevel = -1;

  // Annotated text (start mark)
  protected StringBuffer mRefText = new StringBuffer(64);

  // Paragraph whose formatting writes the text
  protected RTFParagraph mRenderer;

  public RTFAnnotation()
  {
    super();
  }

  // Context table 6 of the document, or null
  protected Hashtable getAnnotationTable(Object doc)
  {
    Object table = ContextCache.getContext(doc, 6);
    return (table instanceof Hashtable) ? (Hashtable)table : null;
  }

  /**
   * The comment itself.
   */
  public void setAnnotationEX()
  {
    mType = TYPE_ANNOTATION;
  }

  /**
   * The start mark of the annotated text.
   */
  public void setAtrfstartEX()
  {
    mType = TYPE_START;
    XMLDocument doc = mTextFilter.getDocument();
    ContextCache.addContext(doc, 4, this);
    ContextCache.addContext(doc, 5, null);
  }

  /**
   * The end mark of the annotated text.
   */
  public void setAtrfendEX()
  {
    mType = TYPE_END;
    XMLDocument doc = mTextFilter.getDocument();
    RTFAnnotation start = (RTFAnnotation)ContextCache.getContext(doc, 4);
    if (start != null)
    {
      start.mRenderer = (RTFParagraph)ContextCache.getContext(doc, 5);
      Hashtable table = getAnnotationTable(doc);
      if (table != null)
      {
        table.put(REF_KEY + start.getId(), start);
      }
    }
    ContextCache.addContext(doc, 4, null);
    ContextCache.addContext(doc, 5, null);
  }

  /**
   * The reference of the comment to its marks.
   */
  public void setAtnrefEX()
  {
    mRefLevel = mLevel;
  }

  public String getId()
  {
    return mId.toString().trim();
  }

  /**
   * Takes text of the annotated range, which the paragraph does not write itself.
   */
  public void parseRefText(String text)
  {
    mRefText.append(text);
  }

  public boolean parseText(String text)
  {
    if ((mType == TYPE_START) || (mType == TYPE_END) || (mRefLevel >= 0))
    {
      mId.append(text);
      return true;
    }
    return super.parseText(text);
  }

  public void endgroup()
  {
    super.endgroup();
    if ((mRefLevel >= 0) && (mLevel < mRefLevel))
    {
      mRefLevel = -1;
    }
  }

  /**
   * Sets the paragraph whose formatting writes the comment text, when the comment has no start
   * mark of its own.
   *
   * @param paragraph the paragraph that holds the comment.
   */
  public void overrideProperties(RTFParagraph paragraph)
  {
    if (mRenderer == null)
    {
      RTFAnnotation start = getStart();
      mRenderer = ((start != null) && (start.mRenderer != null)) ? start.mRenderer : paragraph;
    }
  }

  // The start mark of this comment, or null
  protected RTFAnnotation getStart()
  {
    Hashtable table = getAnnotationTable(mTextFilter.getDocument());
    if ((table == null) || (mType != TYPE_ANNOTATION))
    {
      return null;
    }
    return (RTFAnnotation)table.get(REF_KEY + getId());
  }

  // Writes text with the renderer's formatting into the current block
  protected Node render(XMLDocument doc, Node root, Node current, String text)
  {
    if ((mRenderer == null) || (text.length() == 0))
    {
      return current;
    }
    RTFParagraph writer = (RTFParagraph)mRenderer.clone();
    writer.mLastLine.append(text);
    return writer.getTransformedFO(doc, root, current);
  }

  public Node getTransformedFO(XMLDocument doc, Node root, Node current)
  {
    if (mType == TYPE_ANNOTATION)
    {
      // The comment text, without the line ends of its paragraphs; an empty comment leaves the
      // annotated text
      String text = getText(true).replace("\r", "").replace("\n", "");
      if (text.trim().length() == 0)
      {
        RTFAnnotation start = getStart();
        text = (start == null) ? "" : start.mRefText.toString();
      }
      return render(doc, root, current, text);
    }
    return current;
  }

  public String toString()
  {
    return "";
  }
}
