package oracle.apps.xdo.template.rtf;

import oracle.xml.parser.v2.XMLDocument;

/**
 * Writes the text of a paragraph into the FO tree. The text filter of the template parser reads
 * the template instructions (&lt;?...?&gt;) in the text and may move the FO cursor.
 */
public interface RTF2FOTextFilter
{
  /**
   * Writes text at the cursor.
   *
   * @param context           the FO cursor.
   * @param text              the text.
   * @param ignorePlainText   true to drop the plain text and keep only the instructions.
   * @param saveOriginalSpace true to keep the spacing as it is.
   * @param switchXMLSource   true if the text is to be read as XML.
   */
  public void handleText(FOContext context, String text, boolean ignorePlainText,
                         boolean saveOriginalSpace, boolean switchXMLSource);

  /**
   * @return the document the FO is written in.
   */
  public XMLDocument getDocument();
}
