/*
 * Holds the current drawing style as a table of string style properties keyed by name, along with
 * the coordinate of the last move. The constructor puts in defaults, and every typed setter
 * funnels into setStatus, which writes into the table. getStatus reads values back by key.
 * SVGObject reaches one instance of this through its context and reads and writes it with its own
 * setStatus and getStatus. clone gives the copy its own table, so style changes on the copy do not
 * reach the original.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/** 
 * The class to represent the SVG style information.
 */
public class SVGGraphStatus extends SVGProperty implements Cloneable
{
    public static final String RCS_ID = "$Header: /export/home/devbuild/cvsroot/ej/java/svg/obj/SVGGraphStatus.java,v 1.4 2005/03/24 03:06:43 dev.author Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

    /**
     * Keys and values are strings. Because this is a Hashtable, a null key or a null value passed
     * to setStatus throws NullPointerException.
     */
    protected Hashtable _status = new Hashtable(20);
    /**
     * Kept only by reference; clone does not copy it separately.
     */
    SVGCoordinate _lastMove;
    
    // init the default status
    public SVGGraphStatus()
    {
        super();
        // These are the keys the setters below overwrite. For example, setStrokeLinecap writes the
        // same "storke-linecap" key that the constructor fills with "butt". Keys not listed here,
        // such as "opacity", have no default.
        this.setStatus("stroke", "none");       
        this.setStatus("fill", "none");         
        this.setStatus("stroke-width", "0");    
        this.setStatus("stroke-dasharray", "");  
        this.setStatus("visibility", "show");   
        this.setStatus("storke-linecap", "butt");
        this.setStatus("storke-linejoin", "miter");
    }

    /**
     * Each setter only stores its argument under one fixed key, so reading it back needs that
     * exact key string.
     */
    public void setStroke(String stroke)                            { setStatus("stroke", stroke);                  }
    public void setFill(String fill)                                { setStatus("fill", fill);                      }
    public void setFillRule(String frule)                           { setStatus("fill-rule", frule);                }
    public void setStrokeWidth(String stroke_width)                 { setStatus("stroke-width", stroke_width);      }
    public void setStrokeDasharray(String stroke_dasharray)         { setStatus("stroke-dasharray", stroke_dasharray);      }
    public void setVisibility(String visibility)                    { setStatus("visibility", visibility);          }
    public void setOpacity(String opacity)                          { setStatus("opacity", opacity);                }
    public void setStrokeOpacity(String stroke_opacity)             { setStatus("storke-opacity", stroke_opacity);  }
    public void setStrokeLinecap(String stroke_linecap)             { setStatus("storke-linecap", stroke_linecap);  }
    public void setStrokeLinejoin(String stroke_linejoin)           { setStatus("storke-linejoin",stroke_linejoin );}
    public void setFontSize(String font_size)                       { setStatus("font-size", font_size);            }
    public void setFontWeight(String font_weight)                   { setStatus("font-weight", font_weight);        }
    public void setFontStyle(String font_style)                     { setStatus("font-style", font_style);          }
    public void setFontDecoration(String font_decoration)           { setStatus("font-decoration", font_decoration);}
    public void setFontFamily(String font_family)                   { setStatus("font-family", font_family);        }

    /**
     * Returns the live table rather than a copy, so edits made through it change this status.
     */
    public Hashtable getStatusHash()                                { return(_status);                     }
    public void setStatus(String key,String value)                  { _status.put(key, value);             }
    /**
     * Returns null for any key that was never set, e.g. "font-size" until setFontSize is called.
     */
    public String getStatus(String key)                             { return ((String)_status.get(key));   }
    public void setLastMove(SVGCoordinate _last)                    { _lastMove = _last;                   }
    public SVGCoordinate getLastMove()                              { return (_lastMove);                  }
    protected void doAttributeListProcess()                          {                                      }

    // override of clone method
    public synchronized final Object clone()
    {
        try
        {
            // The superclass clone leaves the copy pointing at this object's table, so the next
            // line swaps in a copied table. A shallow table copy is enough because the values are
            // strings.
            SVGGraphStatus _st = (SVGGraphStatus) super.clone();
            _st._status = (Hashtable)_status.clone();
            return (_st);
        }
        catch (CloneNotSupportedException cnse)
        {
            // On failure the exception is logged and the caller receives null instead of a copy.
            Logger.log(cnse, 5);
            return (null);
        }
    }

    public String toString()
    {
        // Hashtable's hash code depends on its entries, so two statuses with equal contents print
        // the same prefix.
        return (_status.hashCode() + ":" + _status.toString());
    }
}
