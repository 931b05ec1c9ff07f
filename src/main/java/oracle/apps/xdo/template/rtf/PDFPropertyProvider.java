package oracle.apps.xdo.template.rtf;

import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.template.rtf.basic.RTFText;

/**
 * Measures text with the PDF font metrics and keeps the layout position of the current line, so
 * that tab stops and list labels can be placed. Lengths are in twips.
 */
public interface PDFPropertyProvider
{
  /**
   * @return the width of the text in twips.
   */
  public float getLayoutStrlen(RTFText text);

  /**
   * @return the PDF font of the text, or null if there is none.
   */
  public Font getPDFFont(RTFText text);

  /**
   * Adds a length to the position of the current line.
   */
  public void addLayoutLength(float length);

  /**
   * @return the position of the current line.
   */
  public float getLayoutLength();

  /**
   * @return the width of the current list label.
   */
  public float getLabelLayoutLength();

  public void setLayoutLength(float length);

  /**
   * @return the line height of the text in points.
   */
  public float getLineHeight(RTFText text);
}
