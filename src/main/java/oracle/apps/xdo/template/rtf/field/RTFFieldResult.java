package oracle.apps.xdo.template.rtf.field;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.img.RTFImage;

/**
   The result of an RTF field, {\fldrslt ...}: the text (and pictures) the word processor shows
   for the field. It starts with the formatting of the paragraph the field is in; the field then
   writes it as it is, or replaces its text (a MERGEFIELD by the value of the data field, a PAGE
   by the page number, ...).
 */
public class RTFFieldResult extends RTFParagraph
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

  public RTFFieldResult()
  {
    super();
  }

  /**
     Drop the last picture of the result. A SHAPE field shows its drawing as a shape and keeps a
     picture of it in the result for readers without drawings, which must not be written twice.
   */
  public void removeLastImage()
  {
    for (int i = mFormerLines.size() - 1; i >= 0; i--)
    {
      if (mFormerLines.elementAt(i) instanceof RTFImage)
      {
        mFormerLines.removeElementAt(i);
        return;
      }
    }
  }
}
