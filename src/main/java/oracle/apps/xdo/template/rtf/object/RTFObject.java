package oracle.apps.xdo.template.rtf.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.img.RTFImage;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/**
 * An embedded object, {\object\objemb{\*\objclass ...}{\*\objdata ...}{\result{\pict ...}}}. The
 * object data cannot be shown; the picture in its result, the look of the object saved with it,
 * is shown instead. Of a {\*\shppict...}{\nonshppict...} pair only the first picture is used.
 */
public class RTFObject extends RTFProperty
  implements FOTransformable, RTFExtensionHandler
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.object");

  // The result picture, and the level of the group that holds it
  protected RTFImage mImage;
  protected int mImageLevel = -1;

  // Whether the \result part has been reached
  protected boolean mInResult = false;

  // Level of a group whose content is skipped, or -1
  protected int mSkipLevel = -1;

  public RTFObject()
  {
  }

  // Whether keywords and text go to the result picture
  protected boolean inImage()
  {
    return (mImage != null) && (mImageLevel >= 0) && (mLevel >= mImageLevel);
  }

  protected boolean parseDefaultKeyword(String keyword)
  {
    if (inImage())
    {
      return mImage.parseKeyword(keyword);
    }
    if (mSkipLevel >= 0)
    {
      return true;
    }
    if ("result".equals(keyword))
    {
      mInResult = true;
    }
    else if (mInResult && ("pict".equals(keyword) || "shppictEX".equals(keyword)))
    {
      if (mImage == null)
      {
        mImage = new RTFImage();
        mImageLevel = mLevel;
        mImage.parseKeyword(keyword);
      }
      else
      {
        mSkipLevel = mLevel;
      }
    }
    else if ("nonshppict".equals(keyword) && (mImage != null))
    {
      mSkipLevel = mLevel;
    }
    // \object, \objemb, \objclass, \objdata, ...: the object itself is not shown
    return true;
  }

  protected boolean parseDefaultKeyword(String keyword, int value)
  {
    if (inImage())
    {
      return mImage.parseKeyword(keyword, value);
    }
    return true;
  }

  public boolean parseText(String text)
  {
    if (inImage())
    {
      return mImage.parseText(text);
    }
    // object class, name and data
    return true;
  }

  public void begingroup()
  {
    super.begingroup();
    if (inImage())
    {
      mImage.begingroup();
    }
  }

  public void endgroup()
  {
    boolean image = inImage();
    super.endgroup();
    if (image)
    {
      if (mLevel < mImageLevel)
      {
        mImageLevel = -1;
      }
      else
      {
        mImage.endgroup();
      }
    }
    if (mLevel < mSkipLevel)
    {
      mSkipLevel = -1;
    }
  }

  /**
   * Writes the result picture, if any.
   */
  public Node getTransformedFO(XMLDocument doc, Node root, Node current)
  {
    if (mImage != null)
    {
      return mImage.getTransformedFO(doc, root, current);
    }
    return current;
  }

  public String toString()
  {
    return "";
  }
}
