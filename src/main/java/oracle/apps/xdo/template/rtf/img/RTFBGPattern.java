/*
 * Makes a PNG file for a background pattern and points an element's background-image attribute at
 * it. generatePatternImage picks a pattern array by type and builds a table keyed by the '.' and
 * '@' character codes, mapped to the background and foreground colours. generateTmpImage finds an
 * unused file name in the context's temp directory and has the XPM decoder render the array at the
 * given size. It then PNG-encodes the result into that file. If the pattern type is out of range
 * or rendering fails, the element is left unchanged.
 */
package oracle.apps.xdo.template.rtf.img;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.image.PNGImageEncoder;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/*****************************************************
 *                   RTFBGPattern
 *  Generate an image to implement "wdPatternXXXX"
 *  of MS Word
 *  @see oracle.apps.xdo.template.rtf.img.RTFBGPatternImages
 ******************************************************/
public class RTFBGPattern
{
  public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/img/RTFBGPattern.java,v 1.9 2005/04/23 05:19:44 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  public static final int TYPE_DK_HORIZONTAL = 0;       /* wdPatternDarkHorizontal */
  public static final int TYPE_DK_VERTICAL = 1;         /* wdPatternDarkVertical */
  public static final int TYPE_DK_DWN_DIAGONAL = 2;     /* wdPatternDarkDWnDiagonal */
  public static final int TYPE_DK_UP_DIAGONAL = 3;      /* wdPatternDarkUpDiagonal */
  public static final int TYPE_DK_GRID = 4;             /* wdPatternDarkGrid */
  public static final int TYPE_DK_TRELLIS = 5;          /* wdPatternDarkTrellis */
  public static final int TYPE_LT_HORIZONTAL = 6;       /* wdPatternLightHorizontal */
  public static final int TYPE_LT_VERTICAL = 7;         /* wdPatternLightVertical */
  public static final int TYPE_LT_DWN_DIAGONAL = 8;     /* wdPatternLightDWnDiagonal */
  public static final int TYPE_LT_UP_DIAGONAL = 9;      /* wdPatternLightUpDiagonal */
  public static final int TYPE_LT_GRID = 10;            /* wdPatternLightGrid */
  public static final int TYPE_LT_TRELLIS = 11;         /* wdPatternLightTrellis */

  /**
   * Array position equals the TYPE_ constant, so TYPE_LT_GRID (10) selects LT_GRID; entries must
   * be String[] for the cast in generatePatternImage.
   */
  public static final Object[] mPatterns =
    {RTFBGPatternImages.DK_HORIZONTAL, RTFBGPatternImages.DK_VERTICAL,
      RTFBGPatternImages.DK_DWN_DIAGONAL, RTFBGPatternImages.DK_UP_DIAGONAL,
      RTFBGPatternImages.DK_GRID, RTFBGPatternImages.DK_TRELLIS,
      RTFBGPatternImages.LT_HORIZONTAL, RTFBGPatternImages.LT_VERTICAL,
      RTFBGPatternImages.LT_DWN_DIAGONAL, RTFBGPatternImages.LT_UP_DIAGONAL,
      RTFBGPatternImages.LT_GRID, RTFBGPatternImages.LT_TRELLIS};

  /**
   * The keys are the character codes of '.' and '@' boxed as Integer, and they must match how the
   * decoder looks up pattern characters.
   */
  public static final Integer BG_SIGN = new Integer('.');
  public static final Integer FG_SIGN = new Integer('@');

  public static final void generatePatternImage(XMLDocument doc, Element elem, int bgColor, int fgColor, int patternType, int width, int height)
  {
      // The directory comes from the document's context property "system-temp-dir", so the image
      // lands in whatever temp directory that context is set to.
      String tempDir = ContextPool.getProperty(doc, "system-temp-dir");
      
      // generate an image file and set the background-image attribute
      // to elem.

      if ((patternType >= 0) && (patternType < mPatterns.length))
      {
          // Reached only for types 0 to 11; a negative or larger type writes no file and sets no
          // attribute.
          Hashtable replaceTable = new Hashtable(2);

          replaceTable.put(BG_SIGN, new Integer(bgColor));
          replaceTable.put(FG_SIGN, new Integer(fgColor));

          File f = generateTmpImage((String[])mPatterns[patternType], 
                                    replaceTable, 
                                    width, height,
                                    tempDir);

          // A null result means rendering or writing failed, so the attribute is not set.
          if (f != null)
            elem.setAttribute("background-image", f.getPath());
      }
  }

  private final static File generateTmpImage(String[] xpmArray, Hashtable replaceTable, int width, int height, String dir)
  {
      File tmpImage = null;
      FileOutputStream out = null;
      
      try
      {
        // 1. Create a temprorary file.
        do
        {
          // The name is the current time in milliseconds plus ".png", such as "123456789.png". If
          // that file already exists, the loop repeats until the clock moves on to a free name.
          String fileName =
          new StringBuffer().append(System.currentTimeMillis()).append(".png").toString();
          tmpImage = new File(dir, fileName );
        }
        while (tmpImage.exists());
        
        // 2. Generate the image for the tmpFile.
        Image img = XPMImageDecoder.XpmToImage(xpmArray,
                                            replaceTable,
                                            width,
                                            height);
        // The file is created only here, after decoding has succeeded.
        out = new FileOutputStream(tmpImage);
        PNGImageEncoder imageCreator =
            new PNGImageEncoder(out);
        imageCreator.encode(img);
        out.close();
        // Clearing out stops the finally block from closing the stream a second time.
        out = null;
        
      }
      catch (Exception ex)
      {
        // Failures are logged at level 5, and no File is returned.
        Logger.log(ex, 5);
        // Callers get null on any failure, even if the file was already created.
        tmpImage = null;
      }
      finally
      {
        if (out != null)
        {
          try
          {
            // A close error during cleanup is ignored so it cannot replace the original failure.
            out.close();
          }
          catch (Exception ignore)
          {
          }
        }
      }
      
      return tmpImage;
  }

}
