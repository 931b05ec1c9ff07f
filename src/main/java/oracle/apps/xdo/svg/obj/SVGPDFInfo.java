/*
 * Holds the size of the target page, the box where the drawing sits on it (x, y, width, height),
 * whether Y must be flipped, and the PDF generator. SVGObject.setContext reads the flip flag, page
 * height and x/y offsets from it, and SVGImage calls the generator. Only width and height can
 * change after construction.
 */
package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;

/**
 * The class which contains the page information, e.g. page width, 
 * page height, etc.
 * It's used by SVGObject.
 */
public class SVGPDFInfo
{
    public static final String RCS_ID = "$Header: /export/home/devbuild/cvsroot/ej/java/svg/obj/SVGPDFInfo.java,v 1.5 2005/05/10 00:17:19 dev.author Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

    /**
     * 612 by 792 points is a US Letter page at 72 points per inch.
     */
    public static final double DEFAULT_PAGE_WIDTH = 612.0;
    public static final double DEFAULT_PAGE_HEIGHT = 792.0;

    protected double    _pageWidth;
    protected double    _pageHeight;
    protected double    _xCoordinate;
    protected double    _yCoordinate;
    protected double    _width;
    protected double    _height;
    protected boolean   _translateY;
    protected Generator _generator;

    public SVGPDFInfo(Generator _pdf)
    {
        // The default box is centered at half the page size: x 153, y 198, width 306 and height
        // 396, with Y flipping on.
        this(_pdf, DEFAULT_PAGE_WIDTH, DEFAULT_PAGE_HEIGHT,
            DEFAULT_PAGE_WIDTH/4,DEFAULT_PAGE_HEIGHT/4,
            DEFAULT_PAGE_WIDTH/2,DEFAULT_PAGE_HEIGHT/2,true);
    }

    /**
     * Create the PDF information object by using the specified values. 
     * This method need all parameters have specified.
     */
    public SVGPDFInfo(Generator _pdf, 
                      double pageWidth, double pageHeight, 
                      double xCoordinate, double yCoordinate, 
                      double width, double height,
                      boolean translateY)
    {
        // Values are stored as given, without range checks.
        _generator   = _pdf;
        _pageWidth   = pageWidth;
        _pageHeight  = pageHeight;
        _xCoordinate = xCoordinate;
        _yCoordinate = yCoordinate;
        _width       = width;
        _height      = height;
        _translateY  = translateY;
    }
    
    public double getPageWidth()    { return _pageWidth;    }
    public double getPageHeight()   { return _pageHeight;   }
    public double getX()            { return _xCoordinate;  }
    public double getY()            { return _yCoordinate;  }

    public double getWidth()        { return _width;        }
    public double getHeight()       { return _height;       }

    /**
     * Only the box size can be changed later; the page size, position and flip flag stay fixed.
     */
    public void setWidth(double width)      { _width = width;   }
    public void setHeight(double height)    { _height = height; }
    
    public boolean isTranslateY()           { return _translateY;   }

    public Generator getGenerator()         { return _generator;    }
}
