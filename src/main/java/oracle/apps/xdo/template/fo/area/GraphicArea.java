/*
 * Sizes and draws an inline image area. The constructor reads the layout count and picks a sizing
 * path from the fo-image-handling-ver document property: init50 when it is "5.0", otherwise init.
 * Each path loads the image unless the content type is application/x-iframe, then works out
 * mContentRectangle from the image's own size and any width or height properties. It then fits
 * that into the available rectangle with shrinkToFit or shrinkToFit50, which also build
 * mAreaRectangle from padding, border and margin. doOutput and doFlowOutput later draw at the
 * computed rectangle, refetching the image by URI when it is missing, and doFlowOutput draws an
 * indirect object for iframe content.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;
import oracle.apps.xdo.template.fo.util.Uri;

public class GraphicArea extends InlineArea
{
  public static final String RCS_ID = "$Header$"; //$NON-NLS-1$
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area"); //$NON-NLS-1$

  /**
   * Transient, so it is left out of any serialized form; both output methods refetch the image
   * from mImgURI whenever this is null.
   */
  protected transient Image mImg;
  protected String mImgURI;
  protected String mContentType;
  protected String mAltText;
  /**
   * Requested width and height in the same scaled units as mContentRectangle, set only by init;
   * -1000 marks no request, which doFlowOutput checks to let the generator use the image's own
   * size.
   */
  protected int    mSpecifiedWidth;
  protected int    mSpecifiedHeight;

  // Compatible mode -----
  protected byte   mCompatibleMode;
  /**
   * Value of mCompatibleMode when the document asks for 5.0 image handling; the constructor then
   * uses init50, and doFlowOutput always passes the computed size.
   */
  protected final static byte COMPATIBLE_50 = 5;
  // ---------------------

  protected byte   mLayoutCount;

  public GraphicArea(AreaTree pAreaTree, AreaInfo pInfo, FOProperties pProps)
  {
    super(pAreaTree, pInfo, pProps);

    // The layout count defaults to 0, and shrinkToFit fits an image to the area height only when
    // it is positive; the cast to byte keeps only the low 8 bits of the parsed number.
    String str = pProps.getProperty("LayoutCount", "0"); //$NON-NLS-1$ //$NON-NLS-2$
    mLayoutCount = (byte)Convert.convertInt(str);
    // Any value other than exactly "5.0", including the empty default, selects the current sizing
    // in init.
    str = pAreaTree.getDocProperty("fo-image-handling-ver", "");
    if (str.equals("5.0"))
    {
      mCompatibleMode = COMPATIBLE_50;
      init50(pAreaTree, pInfo, pProps);
    }
    else
    {
      mCompatibleMode = 0;
      init(pAreaTree, pInfo, pProps);
    }
  }

  /**
   * With neither width nor height requested, uses the image's natural size scaled by 72 over its
   * resolution. With one requested, it keeps the image's aspect ratio, and with both it uses them
   * as given. shrinkToFit then fits the result into pInfo's rectangle.
   */
  protected void init(AreaTree pAreaTree, AreaInfo pInfo, FOProperties pProps)
  { 
    mContentType = pProps.getProperty(AttrKey.FO_CONTENT_TYPE, ""); //$NON-NLS-1$
    // The URI is resolved against the tree's variable properties and kept even for iframe content,
    // where doFlowOutput hands it to drawIndirectObject.
    mImgURI = Uri.getURIString(pProps.getProperty(AttrKey.FO_SRC), pAreaTree.mVariableProperties);

    // if content type is application/x-iframe, we don't need to get an image
    if (!mContentType.equalsIgnoreCase("application/x-iframe")) //$NON-NLS-1$
      mImg = pAreaTree.getImage(mImgURI);

    mAltText = pProps.getProperty(AttrKey.FO_XDOFO_ALT);

    int imgWidth;
    int imgHeight;
    // The default resolution of 96 stays in force when there is no image or the image reports -1
    // for an unknown resolution.
    int imgXResolution = 96;
    int imgYResolution = 96;

    if (mImg != null)
    {
      // Pixel sizes are multiplied by 1000 to match the scaled units of mContentRectangle; the
      // output methods divide by 1000 again.
      imgWidth  = mImg.getWidth()*1000;
      imgHeight = mImg.getHeight()*1000;
      if (mImg.getXResolution() != -1)
        imgXResolution = mImg.getXResolution();
      if (mImg.getYResolution() != -1)
        imgYResolution = mImg.getYResolution();
    }
    // image doesn't retrieved, set default size
    else
    {
      // Without an image a 100000 by 100000 placeholder is used, so the aspect ratios below never
      // divide by zero.
      imgWidth  = 100000;
      imgHeight = 100000;
    }

    // content-width takes precedence over width; scale-to-fit and auto both become "-1", meaning
    // no requested size.
    String specifiedWidth = pProps.getProperty(AttrKey.FO_CONTENT_WIDTH);
    if (specifiedWidth == null)
    {
      specifiedWidth = pProps.getProperty(AttrKey.FO_WIDTH, "-1");
    }
    else if (specifiedWidth.endsWith("scale-to-fit"))
      specifiedWidth = "-1";
    else if (specifiedWidth.equals("auto"))
    {
      // If content-height is defined with a value, then the auto-value is scaleproportional
      // if not, the auto-value is  scale-to-fit.
      specifiedWidth = "-1";
    }
    // A percentage is resolved against the image's scaled width, not the available area.
    if (specifiedWidth.endsWith("%"))
      mSpecifiedWidth = Convert.convertLength(specifiedWidth, imgWidth);
    else
      mSpecifiedWidth = Convert.convertLength(specifiedWidth);

    String specifiedHeight = pProps.getProperty(AttrKey.FO_CONTENT_HEIGHT);
    if (specifiedHeight == null)
    {
      specifiedHeight = pProps.getProperty(AttrKey.FO_HEIGHT, "-1");
    }
    else if (specifiedHeight.endsWith("scale-to-fit"))
      specifiedHeight = "-1";
    else if (specifiedHeight.equals("auto"))
    {
      // If content-height is defined with a value, then the auto-value is scaleproportional
      // if not, the auto-value is  scale-to-fit.
      specifiedHeight = "-1";
    }
    if (specifiedHeight.endsWith("%"))
      mSpecifiedHeight = Convert.convertLength(specifiedHeight, imgHeight);
    else
      mSpecifiedHeight = Convert.convertLength(specifiedHeight);

    // Example: a 200 by 100 pixel image at 96 dpi with nothing requested gives 200000*0.75 =
    // 150000 by 75000. With only a height of 50000, the width becomes 50000*2 = 100000.
    if (mSpecifiedWidth == -1000 && mSpecifiedHeight == -1000)
    {
      mContentRectangle.width  = (int)(imgWidth  * (72.0f / imgXResolution));
      mContentRectangle.height = (int)(imgHeight * (72.0f / imgYResolution));
    }
    else if (mSpecifiedWidth == -1000)
    {
      mContentRectangle.width  = (int)(mSpecifiedHeight * ((float)imgWidth / imgHeight));
      mContentRectangle.height = mSpecifiedHeight;
    }
    else if (mSpecifiedHeight == -1000)
    {
      mContentRectangle.width  = mSpecifiedWidth;
      mContentRectangle.height = (int)(mSpecifiedWidth * ((float)imgHeight / imgWidth));
    }
    else
    {
      mContentRectangle.width  = mSpecifiedWidth;
      mContentRectangle.height = mSpecifiedHeight;
    }

    // Must come after the sizing above, because shrinkToFit reads mContentRectangle and is the
    // step that fills mAreaRectangle.
    shrinkToFit(pInfo.mRectangle.width, pInfo.mRectangle.height);

    // The baseline is the content height, which a parent InlineArea compares in addChild to raise
    // its own baseline.
    mBaselinePos = mContentRectangle.height;
  }
  
  /**
   * Older sizing: only width and height are read, and a missing image falls back to the available
   * area's size. A missing dimension takes the unscaled image size, with no resolution or aspect
   * adjustment, and shrinking happens only when neither dimension was given.
   */
  protected void init50(AreaTree pAreaTree, AreaInfo pInfo, FOProperties pProps)
  {
    mContentType = pProps.getProperty(AttrKey.FO_CONTENT_TYPE, ""); //$NON-NLS-1$
    mImgURI = Uri.getURIString(pProps.getProperty(AttrKey.FO_SRC), pAreaTree.mVariableProperties);

    // if content type is application/x-iframe, we don't need to get an image
    if (!mContentType.equalsIgnoreCase("application/x-iframe")) //$NON-NLS-1$
      mImg = pAreaTree.getImage(mImgURI);

    mAltText = pProps.getProperty(AttrKey.FO_XDOFO_ALT);


    int imgWidth;
    int imgHeight;

    if (mImg != null)
    {
      imgWidth  = mImg.getWidth()*1000;
      imgHeight = mImg.getHeight()*1000;
    }
    else
    {
      // image doesn't retrieved, set area size
      imgWidth  = pInfo.mRectangle.width;
      imgHeight = pInfo.mRectangle.height;
    }

    String rawValue = pProps.getProperty(AttrKey.FO_WIDTH, "-1");
    int specifiedWidth;
    if (rawValue.endsWith("%"))
      specifiedWidth = Convert.convertLength(rawValue, imgWidth);
    else
      specifiedWidth = Convert.convertLength(rawValue);

    rawValue = pProps.getProperty(AttrKey.FO_HEIGHT, "-1");
    int specifiedHeight;
    if (rawValue.endsWith("%"))
      specifiedHeight = Convert.convertLength(rawValue, imgHeight);
    else
      specifiedHeight = Convert.convertLength(rawValue);


    // Example: a width of 50000 with no height on a 200 by 100 pixel image gives 50000 by 100000,
    // not a proportional height.
    if (specifiedWidth != -1000)
      mContentRectangle.width  = specifiedWidth;
    else
      mContentRectangle.width  = imgWidth;

    if (specifiedHeight != -1000)
      mContentRectangle.height = specifiedHeight;
    else
      mContentRectangle.height = imgHeight;

    if (specifiedWidth == -1000 && specifiedHeight == -1000)
    {
      shrinkToFit50(pInfo.mRectangle.width, pInfo.mRectangle.height);
    }
    else
    {
      // With any explicit size, the area is built directly without fitting, so it can exceed the
      // available rectangle.
      mAreaRectangle.copy(mContentRectangle);
      mAreaRectangle.addPadding(mPadding);
      mAreaRectangle.addBorder(mBorder);
      mAreaRectangle.addMargin(mMargin);
    }

    mBaselinePos = mContentRectangle.height;
  }

  /**
   * Keeps the content when it is smaller than the area in both directions. Otherwise it scales by
   * the direction that overflows more, keeping the width-to-height ratio. Every path rebuilds
   * mAreaRectangle from content plus padding, border and margin.
   */
  protected void shrinkToFit(int pAreaWidth, int pAreaHeight)
  {
    int overWidth  = mContentRectangle.width  - pAreaWidth;
    int overHeight = mContentRectangle.height - pAreaHeight;
    // Comparisons are strict, so content exactly as wide as the area still reaches the scaling
    // branch; when width wins, setting it to the area width leaves the size unchanged.
    if (overWidth < 0 && overHeight < 0)
    {
      mAreaRectangle.copy(mContentRectangle);
      mAreaRectangle.addPadding(mPadding);
      mAreaRectangle.addBorder(mBorder);
      mAreaRectangle.addMargin(mMargin);
      return;
    }


    double whRatio = (double)mContentRectangle.width/(double)mContentRectangle.height;

    // Example: content 300000 by 100000 in a 150000 by 200000 area gives overWidth 150000 and
    // overHeight -100000, so width becomes 150000 and height 150000/3 = 50000. When height
    // overflows more and mLayoutCount is 0, the size stays as it was.
    if (overWidth < overHeight)
    {
      // fit to the area height only when a layout count is given
      if ( mLayoutCount > 0 )
      {
        mContentRectangle.height = pAreaHeight;
        mContentRectangle.width  = (int)(mContentRectangle.height * whRatio);
      }
    }
    else
    {
      mContentRectangle.width  = pAreaWidth;
      mContentRectangle.height = (int)(mContentRectangle.width * (1/whRatio));
    }

    mAreaRectangle.copy(mContentRectangle);
    mAreaRectangle.addPadding(mPadding);
    mAreaRectangle.addBorder(mBorder);
    mAreaRectangle.addMargin(mMargin);
  }

  /**
   * Same as shrinkToFit, except that a larger height overflow always fits to the area height,
   * whatever mLayoutCount is.
   */
  protected void shrinkToFit50(int pAreaWidth, int pAreaHeight)
  {
    int overWidth  = mContentRectangle.width  - pAreaWidth;
    int overHeight = mContentRectangle.height - pAreaHeight;
    if (overWidth < 0 && overHeight < 0)
    {
      mAreaRectangle.copy(mContentRectangle);
      mAreaRectangle.addPadding(mPadding);
      mAreaRectangle.addBorder(mBorder);
      mAreaRectangle.addMargin(mMargin);
      return;
    }


    double whRatio = (double)mContentRectangle.width/(double)mContentRectangle.height;

    if (overWidth < overHeight)
    {
      // V 5.0 or later
      mContentRectangle.height = pAreaHeight;
      mContentRectangle.width  = (int)(mContentRectangle.height * whRatio);
    }
    else
    {
      mContentRectangle.width  = pAreaWidth;
      mContentRectangle.height = (int)(mContentRectangle.width * (1/whRatio));
    }

    mAreaRectangle.copy(mContentRectangle);
    mAreaRectangle.addPadding(mPadding);
    mAreaRectangle.addBorder(mBorder);
    mAreaRectangle.addMargin(mMargin);
  }

  /**
   * Leaves the rectangles computed during construction untouched for any side.
   */
  public void updateRectangle(byte side)
  {
    // do nothing
  }

  public void doOutput(Generator pGenerator)
  {
    // The absolute position is computed first, because background, border and image are all drawn
    // at mContentRectangle's coordinates.
    calculateAbsolutePosition();

    outBackground(pGenerator);
    outBorder(pGenerator);
    // Refetches through the generator when the image was not obtained at construction or is null
    // after serialization.
    if (mImg == null && mImgURI != null)
    {
      // if content-type == application/x-iframe, the mImgURI is not an image source
      if (!mContentType.equalsIgnoreCase("application/x-iframe")) //$NON-NLS-1$
        mImg = pGenerator.getImage(mImgURI);
    }
    // Coordinates and sizes are divided by 1000 back to generator units.
    if (mImg != null)
      pGenerator.drawImage(mContentRectangle.x/1000.0F, mContentRectangle.y/1000.0F, 
                           mContentRectangle.width/1000.0F, mContentRectangle.height/1000.0F,
                           mImg);
  }

  public void doFlowOutput(FlowLayoutGenerator pGenerator)
  {
    calculateFlowAbsolutePosition();

    outFlowBackground(pGenerator);
    outFlowBorder(pGenerator);
    if (mImg == null && mImgURI != null)
    {
      // if content-type == application/x-iframe, the mImgURI is not an image source
      if (!mContentType.equalsIgnoreCase("application/x-iframe")) //$NON-NLS-1$
        mImg = pGenerator.getImage(mImgURI);
    }
    // In 5.0 mode mSpecifiedWidth and mSpecifiedHeight keep their default 0 because init50 never
    // sets them, so the computed size is always passed there.
    if (mImg != null)
    {
      // Without a specified width or height, -1 is passed so the generator
      // uses the image's own size.
      if (mCompatibleMode == COMPATIBLE_50 || !(mSpecifiedWidth == -1000 && mSpecifiedHeight == -1000))
        pGenerator.drawImage(mContentRectangle.x/1000.0F, mContentRectangle.y/1000.0F, 
                             mContentRectangle.width/1000.0F, mContentRectangle.height/1000.0F,
                             mImg, mAltText);
      else
        pGenerator.drawImage(mContentRectangle.x/1000.0F, mContentRectangle.y/1000.0F,
                             -1.0f, -1.0f,
                             mImg, mAltText);
    }
    else if (mContentType.equalsIgnoreCase("application/x-iframe")) //$NON-NLS-1$
    {
      // Reached only for iframe content, where no image was fetched; the URI goes to the generator
      // together with the content rectangle.
      pGenerator.drawIndirectObject(mContentRectangle.x/1000.0F, mContentRectangle.y/1000.0F,
                                    mContentRectangle.width/1000.0F, mContentRectangle.height/1000.0F,
                                    mImgURI);
    }
  }
}
