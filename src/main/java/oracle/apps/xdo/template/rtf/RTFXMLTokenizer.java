/*
 * Turns a chunk of XSL-like markup text into a list of RTFTextToken objects and DOM elements.
 * tokenize() wraps the text in synthetic "_" elements, one for each nesting level still open at
 * the end of the previous call, and passes it to an XMLTokenizer. That tokenizer calls back
 * token(), which builds elements under mCtx and keeps mLevel current. While elements open and
 * attributes arrive, parseContext() attaches tokens to elements and records their context type on
 * mContextStack. parseEndContext() emits an end-holder token whenever a context element closes.
 * The level reached at the end of one call becomes the start level of the next, so calls must be
 * made in document order on a single instance.
 */
package oracle.apps.xdo.template.rtf;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLText;
import oracle.xml.parser.v2.XMLToken;
import oracle.xml.parser.v2.XMLTokenizer;

import org.w3c.dom.Element;

/**
 * RTF Tokenizer. This is Lex like class. It reads input and breaks it in
 * tokens. These tokens are then processed by caller.
 */
public class RTFXMLTokenizer implements XMLToken,
                                        XSLFOConstants,
                                        RTFTextTokenTypes {

  public final static String RCS_ID =
    "$Header: /export/home/devuser/cvsroot/ej/java/rtf/RTFXMLTokenizer.java,v 1.28 2005/04/23 05:30:00 jdoe Exp $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  protected XMLDocument mXslDocument;
  protected Element mCtx;
  protected Element mStart;

  /**
   * Starts at 1, so the first tokenize call builds a single "_" wrapper.
   */
  protected int mLevel = 1;
  /**
   * Level inherited from the previous call; text found at exactly this level becomes a string
   * token instead of a DOM text node.
   */
  protected int mStartLevel;
  protected XMLTokenizer mTokenizer;
  protected String mAttName;
  protected StringBuffer mTagBuffer;
  protected boolean mCleanup;
  /**
   * Token that belongs to the element currently open, or null; parseContext sets it, and
   * addComment and addPI use it.
   */
  protected RTFTextToken mRtft;
  /**
   * The same Vector is cleared and returned by every tokenize call, so a caller must copy it
   * before calling again.
   */
  protected Vector mTokens = new Vector(10);
  protected Vector mGlobalMovableElements;
  protected Stack mContextStack = new Stack();

  /**
   * Maps each element to the token created for it, so that parseEndContext can find that token
   * when the element closes.
   */
  protected Hashtable mTokenNodeMap = new Hashtable(10);
  protected static final Hashtable CONTEXT_MAP = RTFTextToken.CONTEXT_MAP;

  public RTFXMLTokenizer(XMLDocument doc) {

    mXslDocument = doc;
  }

  public int getLevel() {
    return mLevel;
  }

  /**
   * Sends each event ID enabled in initTokenizer to its handler; event 5 only stores the attribute
   * name that the next addAttribute call uses.
   */
  public void token(int eventID, String val) {
    switch (eventID) {
    case 2:
      closeElement(mCtx.getTagName(), true);
      break;

    case 3:
      openElement(val);
      break;

    case 4:
      addAttribute(val);
      break;

    case 5:
      mAttName = val;
      break;

    case 8:
      closeElement(val, false);
      break;

    case 9:
      addText(val);
      break;

    case 10:
      addComment(val);
      break;

    case 12:
      // Passes on the value without its first six and last three characters.
      addText(val.substring(6, val.length() - 3));
      break;

    case 13:
      addPI(val);
      break;
    }
  }

  /**
   * The first element opened becomes the root, and context handling runs only for the elements
   * below it.
   */
  protected void openElement(String name) {
    Element cm = mXslDocument.createElement(name);
    int ctx = 0;

    mLevel++;

    if (mCtx == null) {
      mCtx = cm;
      mStart = mCtx;
    } else {
      mCtx.appendChild(cm);
      mCtx = cm;
      ctx = resolveContext(mCtx);

      if (RTFTextToken.isContext(ctx)) {
        // An overridable context inherited from an enclosing level replaces the element's own
        // type, and the result is written to xdofo:ctx so that resolveContext sees it later.
        int popped = Context.popContext(mContextStack, mLevel, ctx);
        if (RTFTextToken.isOverridable(popped)) {
          ctx = popped;
        }

        cm.setAttribute("xdofo:ctx", String.valueOf(ctx));
        Context.pushContext(mContextStack, mLevel, ctx);
      }

      // Template elements are also added to the caller's list; that list must not be null once a
      // non-root element opens.
      if ("xsl:template".equals(cm.getTagName())) {
        mGlobalMovableElements.addElement(cm);
      }

      parseContext(ctx);
    }

  }

  /**
   * Closes every element from mCtx up to the nearest one named name, stopping at a "_" wrapper,
   * and emits end tokens for each. When isClosedTag is true, name is mCtx's own tag, so only mCtx
   * is closed.
   */
  protected void closeElement(String name, boolean isClosedTag) {

    Element e = mCtx;
    String ln = e.getTagName();

    // search upward for closing tag
    while (!"_".equals(ln) && !name.equals(ln)) {
      parseEndContext(mTokens, mTokenNodeMap, e, isClosedTag);
      mLevel--;

      e = (Element) e.getParentNode();
      ln = e.getTagName();
    }

    parseEndContext(mTokens, mTokenNodeMap, e, isClosedTag);
    mLevel--;

    mCtx = (Element) e.getParentNode();
  }

  protected void addAttribute(String value) {
    // The first and last characters, the quotes, are removed from the value.
    String attv = value.substring(1, value.length() - 1);


    // A symbolic xdofo:ctx value is replaced by its number from CONTEXT_MAP. An unknown value is
    // dropped, and the context then falls back to the tag's own type or to an existing attribute.
    if ("xdofo:ctx".equals(mAttName)) {
      String ctx = mapContext(attv);

      if (ctx.length() > 0) {
        mCtx.setAttribute("xdofo:ctx", ctx);
      }

      int ctxint = resolveContext(mCtx);
      Context.pushContext(mContextStack, mLevel, ctxint);
      parseContext(ctxint);
    } else {
      mCtx.setAttribute(mAttName, attv);
    }
  }

  protected void addComment(String value) {
    // Removes the first four and last three characters and splits the rest at the first space into
    // a key and a value. For example, "a b c" gives the key "a" and the value "b c". Text with no
    // space, or with a leading space, is ignored, and so is any text when no token belongs to the
    // current element.
    String text = value.substring(4, value.length() - 3).trim();
    int hp = text.indexOf(" ");
    int len = text.length();

    if (hp > 0 && mRtft != null) {
      if (mRtft.getInstructions() == null) {
        mRtft.setInstructions(new Hashtable(3));
      }

      mRtft.getInstructions()
        .put(text.substring(0, hp), text.substring(hp + 1, len));
      mRtft.setType(TYPE_XML_ELEMENT_HOLDER);
      Context.pushContext(mContextStack, mLevel, TYPE_XML_ELEMENT_HOLDER);
    }
  }

  /**
   * Each token parsed from the instruction either joins the token list or, when the current token
   * holds an element, becomes a child element of mCtx.
   */
  protected void addPI(String value) {
    Vector v =
      RTFTextToken.tokenizeText(new StringBuffer(0), value, true, mXslDocument);

    for (int aa = 0; aa < v.size(); aa++) {
      RTFTextToken rt = (RTFTextToken) v.elementAt(aa);

      // Inside a wrapper, and for context, end, or element-less tokens, the token stays a separate
      // entry in the list.
      if ("_".equals(mCtx.getTagName()) ||
           RTFTextToken.isContext(rt.getType()) ||
           !RTFTextToken.hasElement(rt.getType()) ||
           rt.getType() == TYPE_CONTEXT_END_HOLDER) {
        mTokens.addElement(v.elementAt(aa));
      } else if (mRtft != null && !RTFTextToken.isContext(mRtft.getType()) &&
                  mRtft.getType() != TYPE_CONTEXT_END_HOLDER &&
                  RTFTextToken.hasElement(mRtft.getType()) &&
                  !CONTEXT_TREATMENT.equals(mCtx.getAttribute("xdofo:ctx2"))) {
        // add as child
        mCtx.appendChild(rt.getElement(mXslDocument));
      } else {
        mTokens.addElement(v.elementAt(aa));
      }
    }
  }

  protected void addText(String value) {
    // Example: with one wrapper, mStartLevel is 1 and opening "<_>" makes mLevel 1, so text
    // between the wrapper's tags becomes a TYPE_STRING token.
    if (mLevel == mStartLevel) {
      mTokens.addElement(new RTFTextToken(value, TYPE_STRING, mXslDocument));
    } else {
      mCtx.appendChild(new XMLText(value));
    }
  }

  /**
   * An explicit numeric xdofo:ctx takes precedence; otherwise the type comes from the tag name,
   * and an attribute-less "_" is TYPE_UNKNOWN_HOLDER.
   */
  protected static final int resolveContext(Element e) {
    int ctxint;
    String ctx = e.getAttribute("xdofo:ctx");
    String ln = e.getTagName();

    if (ctx.length() > 0) {
      ctxint = Integer.parseInt(ctx);
    } else if (!"_".equals(ln)) {
      ctxint = RTFTextToken.getTypeByName(e.getTagName());
    } else {
      ctxint = TYPE_UNKNOWN_HOLDER;
    }

    return ctxint;
  }

  /**
   * Returns "" when the name is not a key of CONTEXT_MAP.
   */
  protected static final String mapContext(String ctx) {
    String result = "";

    if (CONTEXT_MAP.containsKey(ctx)) {
      result = String.valueOf(CONTEXT_MAP.get(ctx));
    }

    return result;
  }
    
  protected void parseContext(int ctx) {
    int ts = mTokens.size();

    // The last token is reused only if its element is mCtx itself; otherwise a new token may be
    // created below.
    mRtft = null;
    if (ts > 0) {
      mRtft = (RTFTextToken) mTokens.elementAt(ts - 1);

      if (mCtx != mRtft.getElement(mXslDocument)) {
        mRtft = null;
      }
    }

    // Since && binds tighter than ||, an element one level below the start always gets a token,
    // even a "_" element. Deeper elements get one only if they are movable or already have a
    // token, and are not "_".
    if (mLevel == (mStartLevel + 1) ||
         (RTFTextToken.isMovable(ctx) || mRtft != null) &&
         !"_".equals(mCtx.getTagName())) {

      if (mRtft == null) {
        mRtft = new RTFTextToken("", TYPE_EXTENSION_HOLDER);
        mRtft.setElement(mCtx);
        mTokens.addElement(mRtft);
        mTokenNodeMap.put(mCtx, mRtft);
      }


      // The type is overwritten even on a reused token, so a later xdofo:ctx attribute updates the
      // type that openElement chose.
      mRtft.setType(ctx);
    }

  }

  /**
   * ctx stays -1 when the element has no token, and then the element's own context is resolved
   * instead.
   */
  protected static final void parseEndContext(Vector tokens,
                                               Hashtable tokenNodeMap,
                                               Element e, boolean is0tag) {

    RTFTextToken rt = (RTFTextToken) tokenNodeMap.get(e);
    int ctx = -1;
    String ln = e.getTagName();

    if (rt != null) {

      ctx = rt.getType();

      // When a context element closes, xsl:when and xsl:otherwise are reclassified as
      // TYPE_CONTEXT_ELEMENT_HOLDER, and xsl:if and xsl:for-each as TYPE_INLINE_ELEMENT_HOLDER.
      if (RTFTextToken.isContext(ctx) && is0tag) {
        if ("xsl:when".equals(ln) || "xsl:otherwise".equals(ln)) {
          ctx = TYPE_CONTEXT_ELEMENT_HOLDER;
        } else if ("xsl:if".equals(ln) || "xsl:for-each".equals(ln)) {
          ctx = TYPE_INLINE_ELEMENT_HOLDER;
        }

        rt.setType(ctx);
      }
    }

    if (RTFTextToken.isContext((ctx >= 0 ? ctx : resolveContext(e)))) {
      tokens.addElement(new RTFTextToken("", TYPE_CONTEXT_END_HOLDER));
    }
  }

  public Vector tokenize(String text, StringBuffer tagBuffer, boolean cleanup,
                          Vector globalMovableElements) {

    mTagBuffer = tagBuffer;
    mCleanup = cleanup;
    mGlobalMovableElements = globalMovableElements;
    // reset copies the level left open by the last call into mStartLevel before the wrapper is
    // built.
    reset();

    StringBuffer sb = null;

    if (text != null) {
      try {
        sb = new StringBuffer(text.length() + mStartLevel * 12);
        // put as many levels as we had on previous call
        for (int aa = 0; aa < mStartLevel; aa++) {
          sb.append("<_");
          // Every wrapper after the first carries the context of the stack entry below it.
          // Example: if mStartLevel is 2, the prefix is "<_><_ xdofo:ctx=\"N\">", where N is the
          // context stored in stack entry 0. This needs at least mStartLevel-1 entries to be left
          // over from the previous call.
          if (aa > 0) {
            sb.append(" ").append("xdofo:ctx").append("=\"")
              .append(((Context) mContextStack.elementAt(aa - 1)).getContext())
              .append("\"");
          }

          sb.append(">");
        }

        sb.append(RTFFixUp.decodeUnicodeString(text));

        // The stack is cleared only after it has been read into the prefix; the wrapper attributes
        // rebuild it while parsing.
        mContextStack.removeAllElements();

        // Exceptions are only printed and logged, so a failed parse returns whatever tokens were
        // collected before the failure.
        mTokenizer.tokenize(new StringReader(sb.toString()));

      } catch (Exception ex) {
        ex.printStackTrace();
        Logger.log(ex.getMessage(), 5);
      }
    }

    return mTokens;
  }

  /**
   * mLevel drops to 0 because the wrappers re-create the inherited levels as they are opened.
   */
  protected void reset() {
    mCtx = null;
    mStart = null;
    mStartLevel = mLevel;
    mLevel = 0;

    mTokens.removeAllElements();
    mTokenNodeMap.clear();
    mTokenizer = initTokenizer(this);
  }

  /**
   * Enables exactly the event IDs that token() handles.
   */
  public static final XMLTokenizer initTokenizer(XMLToken handler) {
    XMLTokenizer tokenizer = new XMLTokenizer();

    tokenizer.setTokenHandler(handler);
    tokenizer.setToken(3, true);
    tokenizer.setToken(8, true);
    tokenizer.setToken(2, true);
    tokenizer.setToken(5, true);
    tokenizer.setToken(4, true);
    tokenizer.setToken(13, true);
    tokenizer.setToken(10, true);
    tokenizer.setToken(9, true);
    tokenizer.setToken(12, true);

    return tokenizer;
  }

  /**
   * One stack entry pairing a nesting level with a context type.
   */
  static class Context implements RTFTextTokenTypes {
    int mContext = TYPE_INLINE_ELEMENT_HOLDER;
    int mLevel;

    public Context(int level, int ctx) {
      mLevel = level;
      mContext = ctx;
    }

    public int getContext() {
      return mContext;
    }

    public int getLevel() {
      return mLevel;
    }

    public void setLevel(int level) {
      mLevel = level;
    }

    public void setContext(int ctx) {
      mContext = ctx;
    }

    /**
     * Keeps stack levels strictly increasing from bottom to top. Deeper entries are popped, an
     * entry at the same level has its context replaced, and otherwise a new entry is pushed. For
     * example, levels [1,3] after a push at level 2 become [1,2].
     */
    public static final void pushContext(Stack cs, int level, int ctx) {
      // ignore unknowns
      if (ctx == TYPE_UNKNOWN_HOLDER) {
        return;
      }

      if (cs.size() > 0) {
        do {
          Context top = (Context) cs.lastElement();

          if (top.getLevel() < level) {
            break;
          }

          // same level -> replace
          if (top.getLevel() == level) {
            top.setContext(ctx);
            return;
          }

          cs.pop();
        } while (cs.size() > 0);
      }

      // if we here then our level is lower
      cs.push(new Context(level, ctx));
    }

    /**
     * Discards the entries deeper than level and returns the context of the nearest entry at or
     * above that level, which stays on the stack. If no such entry exists, defaultCTX is returned.
     */
    public static final int popContext(Stack cs, int level,
                                        int defaultCTX) {
      int ctx = defaultCTX;

      while (cs.size() > 0) {
        Context top = (Context) cs.elementAt(cs.size() - 1);
        if (top.getLevel() <= level) {
          ctx = top.getContext();
          break;
        }

        cs.pop();
      }

      return ctx;
    }

    public String toString() {
      StringBuffer sb = new StringBuffer(10);

      sb.append(new StringBuffer("L: ").append(mLevel).append("; Ctx: ")
                .append(mContext).toString());

      return sb.toString();
    }
  }
}
