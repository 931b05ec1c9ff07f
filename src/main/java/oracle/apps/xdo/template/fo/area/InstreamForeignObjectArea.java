/*
 * Graphic area whose content is embedded in the properties under the foreign-object key rather
 * than read from a source URI. A String there is kept as SVG markup and sized from the first width
 * and height attributes found in it, and a byte array is turned into an image through the area
 * tree. The overridden init and init50, called from the GraphicArea constructor, size the content
 * the same way as the image versions and fit it with shrinkToFit or shrinkToFit50. doOutput and
 * doFlowOutput draw the image when there is one and otherwise the SVG data.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

public class InstreamForeignObjectArea extends GraphicArea
{
  public static final String RCS_ID = "$Header$"; //$NON-NLS-1$
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area"); //$NON-NLS-1$

  /**
   * Has no initializer, so the value init stores during the superclass constructor is not
   * overwritten after that constructor returns.
   */
  String mSVGData;

  public InstreamForeignObjectArea(AreaTree pAreaTree, AreaInfo pInfo,
                                   FOProperties pProps)
  {
    // The superclass constructor calls the overridden init or init50, so all sizing is done before
    // this constructor body runs.
    super(pAreaTree, pInfo, pProps);
  }

  /**
   * Differs from GraphicArea.init in where the content comes from. With no foreign object, or an
   * image that cannot be loaded, it returns early and leaves mContentRectangle, mAreaRectangle and
   * mBaselinePos untouched.
   */
  protected void init(AreaTree pAreaTree, AreaInfo pInfo, FOProperties pProps)
  {
    mContentType = pProps.getProperty(AttrKey.FO_CONTENT_TYPE, ""); //$NON-NLS-1$

    // the foreign object is kept as is: a String holds SVG data,
    // a byte array holds image data.
    Object fo = pProps.get(AttrKey.FO_FOREIGN_OBJECT);
    mAltText = pProps.getProperty(AttrKey.FO_XDOFO_ALT);

    int imgWidth;
    int imgHeight;
    int imgXResolution = 96;
    int imgYResolution = 96;

    if (fo instanceof String)
    {
      mSVGData = (String)fo;
      // check the width and height to know the image size
      // suppose that the root element of the foreign object has width and height attributes...
      int index = mSVGData.indexOf("width=\"");
      if (index != -1)
      {
        int endIndex = mSVGData.indexOf("\"",index+7);
        String widthStr = mSVGData.substring(index+7, endIndex);
        imgWidth = Convert.convertLength(widthStr);
      }
      else
      {
        // For SVG content the resolution stays at the 96 default, so the natural-size case below
        // still scales by 0.75.
        imgWidth = 0;
      }
      index = mSVGData.indexOf("height=\"");
      if (index != -1)
      {
        int endIndex = mSVGData.indexOf("\"",index+8);
        String heightStr = mSVGData.substring(index+8, endIndex);
        imgHeight = Convert.convertLength(heightStr);
      }
      else
      {
        imgHeight = 0;
      }
    }
    else if (fo == null)
    {
      // not assigned any foreign-object
      return;
    }
    else
    {
      // The area tree turns the bytes into an image, and its URI is kept so the output methods can
      // refetch it by URI later.
      mImg = pAreaTree.getImage((byte[])fo);

      if (mImg == null)
      {
        // image could not be loaded
        return;
      }
      mImgURI = mImg.getURI();

      imgWidth  = mImg.getWidth()*1000;
      imgHeight = mImg.getHeight()*1000;
      if (mImg.getXResolution() != -1)
        imgXResolution = mImg.getXResolution();
      if (mImg.getYResolution() != -1)
        imgYResolution = mImg.getYResolution();
    }

    // From here the sizing repeats GraphicArea.init: content-width over width, "-1" for none, and
    // percentages of the content's own size.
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

    // Example: with no size properties, parsed SVG sizes of 120000 by 80000 are scaled by 72/96 =
    // 0.75 to 90000 by 60000.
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

    shrinkToFit(pInfo.mRectangle.width, pInfo.mRectangle.height);

    mBaselinePos = mContentRectangle.height;
  }

  /**
   * In the 5.0 path, unset width and height default to "0", so 0 rather than -1000 means not
   * requested. Relative values are detected with isRelativeNumber instead of a % suffix, and an
   * empty byte array counts as no object.
   */
  protected void init50(AreaTree pAreaTree, AreaInfo pInfo, FOProperties pProps)
  { 
    mContentType = pProps.getProperty(AttrKey.FO_CONTENT_TYPE, ""); //$NON-NLS-1$
    // the foreign object is kept as is: a String holds SVG data,
    // a byte array holds image data.
    Object fo = pProps.get(AttrKey.FO_FOREIGN_OBJECT);

    int imgWidth = 0;
    int imgHeight = 0;

    if (fo instanceof String)
    {
      mSVGData = (String)fo;
      int index = mSVGData.indexOf("width=\"");
      if (index != -1)
      {
        int endIndex = mSVGData.indexOf("\"",index+7);
        String widthStr = mSVGData.substring(index+7, endIndex);
        imgWidth = Convert.convertLength(widthStr);
      }
       
      index = mSVGData.indexOf("height=\"");
      if (index != -1)
      {
        int endIndex = mSVGData.indexOf("\"",index+8);
        String heightStr = mSVGData.substring(index+8, endIndex);
        imgHeight = Convert.convertLength(heightStr);
      }
    }
    else if (fo == null || ((byte[])fo).length == 0)
    {
      // not assigned any foreign-object
      return;
    }
    else
    {
      mImg = pAreaTree.getImage((byte[])fo);
      if (mImg == null)
      {
        // image could not be loaded
        return;
      }
      mImgURI = mImg.getURI();
      mAltText = pProps.getProperty(AttrKey.FO_XDOFO_ALT);

      imgWidth  = mImg.getWidth()*1000;
      imgHeight = mImg.getHeight()*1000;
    }

    // Set after both branches, so SVG content receives the alt text as well.
    mAltText = pProps.getProperty(AttrKey.FO_XDOFO_ALT);

    String rawValue = pProps.getProperty(AttrKey.FO_WIDTH, "0");
    int specifiedWidth;
    if (FOProperties.isRelativeNumber(rawValue))
      specifiedWidth = Convert.convertLength(rawValue, imgWidth);
    else
      specifiedWidth = Convert.convertLength(rawValue);

    rawValue = pProps.getProperty(AttrKey.FO_HEIGHT, "0");
    int specifiedHeight;
    if (FOProperties.isRelativeNumber(rawValue))
      specifiedHeight = Convert.convertLength(rawValue, imgHeight);
    else
      specifiedHeight = Convert.convertLength(rawValue);


    // A zero or missing width takes the content's own width as is, with no resolution scaling or
    // aspect ratio as in init.
    if (specifiedWidth != 0)
      mContentRectangle.width  = specifiedWidth;
    else
    {
      if (mImg != null || mSVGData != null)
        mContentRectangle.width  = imgWidth;
    }

    if (specifiedHeight != 0)
      mContentRectangle.height = specifiedHeight;
    else
    {
      if (mImg != null || mSVGData != null)
        mContentRectangle.height = imgHeight;
    }

    // shrink to area if too large, keep the ratio
    if (specifiedWidth == 0 && specifiedHeight == 0)
    {
      shrinkToFit50(pInfo.mRectangle.width, pInfo.mRectangle.height);
    }
    else
    {
      // With any explicit size, the area rectangle is built directly without fitting, so it can
      // exceed the available rectangle.
      mAreaRectangle.copy(mContentRectangle);
      mAreaRectangle.addPadding(mPadding);
      mAreaRectangle.addBorder(mBorder);
      mAreaRectangle.addMargin(mMargin);
    }
    mBaselinePos = mContentRectangle.height;
  }

  /**
   * Unlike GraphicArea, refetches by URI without checking the content type, and falls back to
   * drawing the SVG data when there is no image.
   */
  public void doOutput(Generator pGenerator)
  {
    calculateAbsolutePosition();
    outBackground(pGenerator);
    outBorder(pGenerator);
    if (mImg == null && mImgURI != null)
    {
      mImg = pGenerator.getImage(mImgURI);
    }
    if( mImg != null )
    {
      pGenerator.drawImage(mContentRectangle.x/1000.0F, mContentRectangle.y/1000.0F,
                   mContentRectangle.width/1000.0F, mContentRectangle.height/1000.0F,
                           mImg);
    }
    else if( mSVGData != null )
    {
      pGenerator.drawSVG(mContentRectangle.x/1000.0F, mContentRectangle.y/1000.0F,
                         mContentRectangle.width/1000.0F, mContentRectangle.height/1000.0F,
                         mSVGData);
    }
  }

  /**
   * Flow output always passes the computed size for images, together with the alt text; there is
   * no -1 natural-size case as in GraphicArea.
   */
  public void doFlowOutput(FlowLayoutGenerator pGenerator)
  {
    calculateFlowAbsolutePosition();
    outFlowBackground(pGenerator);
    outFlowBorder(pGenerator);
    if (mImg == null && mImgURI != null)
    {
      mImg = pGenerator.getImage(mImgURI);
    }
    if( mImg != null )
    {
      pGenerator.drawImage(mContentRectangle.x/1000.0F, mContentRectangle.y/1000.0F,
                          mContentRectangle.width/1000.0F, mContentRectangle.height/1000.0F,
                           mImg, mAltText);
    }
    else if( mSVGData != null )
    {
      pGenerator.drawSVG(mContentRectangle.x/1000.0F, mContentRectangle.y/1000.0F,
                         mContentRectangle.width/1000.0F, mContentRectangle.height/1000.0F,
                         mSVGData);
    }
  }
}
