package oracle.apps.xdo.flowgenerator.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.common.image.PNGImageEncoder;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.flowgenerator.chunks.Image;
import oracle.apps.xdo.flowgenerator.common.TmpOutputStream;

/**
 * Writes an image chunk as an RTF picture. JPEG and PNG data are embedded
 * as they are; GIF and BMP images are converted to PNG first.
 */
public class ImageRender extends Render
{
    public final static String RCS_ID = "$Header$";
    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private RTFGenProps mProps;

    public ImageRender(TmpOutputStream out, RTFGenProps props)
    {
        mOut   = out;
        mProps = props;
    }

    public void render(Image image)
    {
        ImageReader reader = new ImageReader();
        boolean loaded = (image.getURI() != null) ? reader.load(image.getURI())
                                                  : reader.load(image.getData());
        if (!loaded)
        {
            Logger.log("ImageRender: cannot load image " + image.getURI(), 5);
            return;
        }

        int format = reader.getFormat();
        String blip;
        byte[] data;
        if (format == ImageReader.JPEG)
        {
            blip = "\\jpegblip";
            data = reader.getBytes();
        }
        else if (format == ImageReader.PNG)
        {
            blip = "\\pngblip";
            data = reader.getBytes();
        }
        else
        {
            blip = "\\pngblip";
            data = PNGImageEncoder.toPNG(reader);
            if (data == null)
                return;
        }

        int pixW = reader.getWidth();
        int pixH = reader.getHeight();
        float width  = image.getDestinationWidth();
        float height = image.getDestinationHeight();
        if (width <= 0)
            width = naturalSize(pixW, reader.getXResolution());
        if (height <= 0)
            height = naturalSize(pixH, reader.getYResolution());

        print("{\\pict" + blip + "\\picw" + pixW + "\\pich" + pixH +
              "\\picwgoal" + twips(width) + "\\pichgoal" + twips(height));
        println("");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++)
        {
            sb.append(HEX[(data[i] >> 4) & 0xf]).append(HEX[data[i] & 0xf]);
            if (sb.length() == 128)
            {
                println(sb.toString());
                sb.setLength(0);
            }
        }
        print(sb.toString());
        print("}");
    }

    /**
     * The size in points of a dimension given in pixels, by the same rules
     * as the layout: with the 5.0 image handling a pixel is a point;
     * otherwise the image's resolution counts, 96 dpi when it has none.
     */
    private float naturalSize(int pixels, int resolution)
    {
        if ("5.0".equals(mProps.mFoImageHandlingVer))
            return pixels;
        if (resolution == -1)
            resolution = 96;
        return pixels * 72f / resolution;
    }
}
