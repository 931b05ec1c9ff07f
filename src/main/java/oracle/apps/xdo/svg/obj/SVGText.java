package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.svg.PDFTextString;

/**
 * This class converts the text from the source into strings
 * that can be consumed by the PDF generator.
 *
 */
public class SVGText extends SVGDrawObject {

	public static final String RCS_ID = "$Header: /export/home/builds/cvsroot/ej/java/svg/obj/SVGText.java,v 1.12 2005/06/10 23:34:26 builder Exp $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
			RCS_ID,
			"oracle.apps.xdo.svg.obj");
 
	/**
	 * Keys must stay lower case, because parseFontFamily lower-cases the family before looking it
	 * up.
	 */
	private static final Hashtable _FONTMAP = new Hashtable(10);

	public static final int TEXT_HALIGN_LEFT	= 0;
	public static final int TEXT_HALIGN_RIGHT	= 1;
	public static final int TEXT_HALIGN_CENTER	= 2;
	public static final int TEXT_HALIGN_JUSTIFY	= 3;

	static {
		// generic family names mapped to the fonts used in the PDF
		_FONTMAP.put("serif", "Times");
		_FONTMAP.put("sans-serif", "Arial");
		_FONTMAP.put("sansserif", "Arial");
		_FONTMAP.put("sans serif", "Arial");
		_FONTMAP.put("dialog", "Arial");
	}
	
	protected String _x, _y;
	protected String _fontSize = "12";
	protected String _fontWeight = "";
	protected String _fontFamily = "Arial";
	protected String _fontStyle = "";
	protected String _fontDecoration = "";
	protected String _text = "";
	protected int _hAlign = TEXT_HALIGN_LEFT;
	protected String _rotate, _boundWidth;
	
	/**
	 * Called from the transcoder to set the X location of the 
	 * bottom left corner of the text.
	 * 
	 * @param value - the X value, for now in what ever form the 
	 * source gave it to us as, be it '4in', '0.5', '3cm'.
	 * 
	 */
	public void setX( String value ) {
		_x = value;
	}

	/**
	 * Called from the transcoder to set the Y location of the 
	 * bottom left corner of the text
	 * 
	 * @param value - the Y value, for now in what ever form the 
	 * source gave it, be it '4in', '0.5', '3cm'.
	 * 
	 */
	public void setY( String value ) {
		_y = value;
	}
	
	/**
	 * Called from the transcoder to set the height of the text
	 * 
	 * @param value - the height value, for now in what ever form the 
	 * source gave it, be it '4', '.5', '3.125".
	 * 
	 */
	public void setFontSize( String value ) {
		setStatus( "font-size", value );
	}
	
	/**
	 * Called from the transcoder to set the weight of the text.
	 * 
	 * @param value - the weight.
	 * 
	 */
	public void setFontWeight( String value ) {
		setStatus( "font-weight", value );
	}
	
	/**
	 * Called from the transcoder to set the style of the text.
	 * 
	 * @param value - the style.
	 * 
	 */
	public void setFontStyle( String value ) {
		setStatus( "font-style", value );
	}

	/**
	 * Called from the transcoder to set the decoration of the text.
	 * 
	 * @param value - the decoration.
	 * 
	 */
	public void setFontDecoration( String value ) {
		setStatus( "font-decoration", value );
	}
	
	/**
	 * Called from the transcoder to set the family of the text.
	 * Generic names are mapped to concrete font names when the
	 * text is transcoded.
	 * 
	 * @param value - the family (Arial, Courier, ...).
	 * 
	 */
	public void setFontFamily( String value ) {
		setStatus( "font-family", value );
	}

	/**
	 * Called from the transcoder to set the horizontal alignment of the text.
	 * 
	 * @param alignment - the horizontal alignment of the text [LEFT|RIGHT|CENTER|JUSTIFY].
	 * 
	 */
	public void setXdofo_horizontalAlign( String alignment ) {
		if ( "right".equalsIgnoreCase(alignment) ) _hAlign = TEXT_HALIGN_RIGHT;
		else if ( "center".equalsIgnoreCase(alignment) )_hAlign = TEXT_HALIGN_CENTER;
		else if ( "justify".equalsIgnoreCase(alignment) )_hAlign = TEXT_HALIGN_JUSTIFY;
		else _hAlign = TEXT_HALIGN_LEFT;
	}
	
	
	/**
	 * Returns the font size of the text, "12" if none is set.
	 * 
	 * @return the font size.
	 */
	public String getFontSize() {
		String status= getStatus( "font-size" );
		if ( status != null ) return status;
		return "12";
	}

	/**
	 * Called from the transcoder to set the rotation of the text.
	 * 
	 * @param value - the rotation to set, in degrees.
	 */
	public void setRotate( String value ) {
		_rotate = value;	
	}

	/**
	 * Called from the transcoder to set the the width of the bounding box
	 * 
	 * @param value - the width value, for now in what ever form the 
	 * source gave it, be it '4', '.5', '3.125".
	 * 
	 */
	public void setXdofo_w( String value ) {
		_boundWidth = value;
	}
	
	/**
	 * A null family falls back to Arial. A name with no entry in _FONTMAP is returned unchanged,
	 * in its original case.
	 */
	private static final String parseFontFamily( String family ) {
		if ( family == null ) return "Arial";
		String k = family.toLowerCase();
		if ( _FONTMAP.containsKey(k) )
			return (String)_FONTMAP.get(k);
		return family;
	}
	
	/**
	 * Parses a shorthand such as "12pt 'Times New Roman'". The first token starting with a digit
	 * or '.' is the size, and tokens before it are ignored. A quoted family is gathered across
	 * tokens: "'Times" then " New" then " Roman'" gives the family "Times New Roman".
	 */
	public void setFont( String font ) {
		StringTokenizer st = new StringTokenizer(font, " ");

		boolean fontSet = false;
		boolean fontNameSet = false;
		StringBuffer fontName = new StringBuffer(20);
		while ( st.hasMoreTokens() ) {
			String part = st.nextToken();
			// StringTokenizer never returns empty tokens, so charAt(0) always has a character to
			// read.
			if ( (part.charAt(0) >= '0' && part.charAt(0) <= '9')||(part.charAt(0) == '.') ) {
				// this is the size
				setFontSize( String.valueOf(SVGObject.parseLengthValue(0.0, part)) );
				
				fontSet = true;
			} else {
				if ( fontSet ) {
					// everything after the size is the font name
						if ( part.startsWith("'") && part.endsWith("'") && part.length() > 1 ) {
							setFontFamily( part.substring(1, part.length()-1) );
							fontNameSet = true;
						} else if ( part.startsWith("'") ) {
							fontName.append( part.substring( 1, part.length()) );
						} else if ( part.endsWith("'") ) {
							fontName.append( ' ' ).append( part.substring(0, part.length()-1) );
							setFontFamily( fontName.toString() );
							fontNameSet = true;
						} else if ( fontName.length() == 0 ) {
							setFontFamily( part );
							fontNameSet = true;
						} else fontName.append( ' ' ).append( part );
				}
				else if ( fontNameSet ) {
						setFontWeight( part );
				}
				// ignore all the rest
			}
		}
	}
	
	public void doAttributeListProcess() {
	}

	public void parseText( String text ) {
		_text = text;
	}

	public void appendTranscodedString() {
	}

	public String getTranscodedString() {
		return null;
	}
	
	/**
	 * Returns null for hidden text. Otherwise it returns a Vector with one PDFTextString per line,
	 * produced by explicit '\n' breaks and by wrapping to the bound width.
	 */
	public Object getTranscodedObject() {
		if ( "hidden".equalsIgnoreCase(getVisibility()) ) return null;
		
		_fontSize = getFontSize();
		_fontWeight = getFontWeight();
		_fontStyle = getFontStyle();
		_fontDecoration = getFontDecoration();
		_fontFamily = parseFontFamily(getFontFamily());
		Generator g = ((SVGPDFInfo)_ctx.getContext( 10 )).getGenerator();
		int style = 0;
		// Style bits are OR-ed, so bold italic gives 3.
		if ( "bold".equalsIgnoreCase(_fontWeight) ) style = 1; // bold
		if ( "italic".equalsIgnoreCase(_fontStyle) ) style |= 2; // italic

		float size = (float)parseDoubleRX( _fontSize );
			
		Font font = g.getFont( _fontFamily, style, size );

		// This is the same object as _lastMoveCord, so the offsets applied at the end move the
		// current point for whatever is drawn next.
		Coordinate coord = _lastMoveCord;

		coord.setRatioX( _ratiox );
		coord.setRatioY( _ratioy );

		if ( _x != null ) coord.setX( _x, 0.0 );
		if ( _y != null ) coord.setY( _y, 0.0 );

		StringBuffer buf = new StringBuffer( _text.length() );
		Vector ret = new Vector(5);

		final String s = getTransformCommand();
        float boundsWidth = 0;	
        float lastWidth = 0.0f;
		float width = 0.0f;
        // A value below zero means the current character has not been measured yet. The measured
        // width is kept across a wrap, so a retried character is not measured twice.
        float textWidth = -1f;
        int vertOffset = 0;
        
        if ( _boundWidth != null ) boundsWidth = (float)parseDoubleRX(_boundWidth);
        
		int breakPt = 0;
		float breakWidth = 0.0f;
        for ( int cp = 0 ; cp < _text.length() ; cp++ ) {
            int c = _text.charAt(cp);
			// The last whitespace seen and the line width before it are where an overflowing line
			// can be broken.
			if ( Character.isWhitespace(c) ) {
	            breakPt = buf.length();
				breakWidth = width;
			}
            if ( c != '\n' && c != '\r' ) {
				if ( boundsWidth > 0 ) {
					// we need to adjust
					if ( textWidth < 0.0f ) textWidth = font.getMetrics( _text.substring(cp, cp+1) ).mWidth;
					// A line that is still empty always takes the character. This guarantees
					// progress even when one character is wider than the bounds.
					if ( ( width + textWidth ) < boundsWidth || buf.length() == 0 ) {
						// all is good
						width += textWidth;
						buf.append( (char)c );
						textWidth = -1f;
					} else {
						// it's gotta wrap
						c = '\n';
						// breakPt > 0 skips a break at the very start, which would emit an empty
						// line.
						if ( breakPt < buf.length() && breakPt > 0 ) {
							// we've got a breakpoint
							// adjust the location to point to that 
							// space-like character
							cp -= buf.length() - breakPt;
							buf.setLength(breakPt);
							width = breakWidth;
							textWidth = -1f;
						} else {
							// no space to break on, so break before
							// this char and handle it again on the next line
							--cp;
						}
						breakPt = 0;
					}
				} else {
					// normal appending
					buf.append( (char)c );
				}
			}
			
            // A "\r\n" pair ends only one line, because '\r' is skipped and only '\n' flushes.
            // Empty text emits no lines.
            if ( cp == _text.length() - 1 || c == '\n' ) {
				float xOffset = 0.0f;
				// Alignment only applies when a bound width is set.
				if ( boundsWidth > 0 ) {
					// we need to offset the baseline start
					switch ( _hAlign ) {
						case TEXT_HALIGN_LEFT: break;
						// With bounds 100 and a line width of 60, right alignment shifts by 40 and
						// centering shifts by 20.
						case TEXT_HALIGN_RIGHT: xOffset = (boundsWidth - width); break;
						case TEXT_HALIGN_CENTER: xOffset = (boundsWidth - width) / 2f; break;
					}
				}
				width = 0f;
                // Rotation is given in degrees and passed negated in radians, so 90 becomes -PI/2.
                PDFTextString s1 = new PDFTextString( buf.toString(), coord.getActualX() + _offsetX + xOffset, coord.getActualY() + _offsetY + vertOffset, font, getColorCommand().trim(), (null != _rotate ? -SVGObject.parseDouble(_rotate)*Math.PI/180.0 : 0.0) );

                if ( s.length() > 0 ) s1.setTransform( s );

                s1.setOutline( "none".equals(getFill()) );

                ret.addElement( s1 );

				// Each line moves down by the font size truncated to an int. With size 12.5, lines
				// sit at 0, 12 and 24.
				vertOffset = (int)(vertOffset + size);
				lastWidth = font.getMetrics(buf.toString()).mWidth;
                buf.setLength( 0 );
                breakPt = 0;
            }
        }
        
        // vertOffset has moved one line past the last line, so subtracting size puts the point
        // back on the last baseline.
        coord.offsetRealY( vertOffset-size );
        coord.offsetRealX( lastWidth );
		pushStatus();
		return ret;
	}
}
