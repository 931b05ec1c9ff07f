package oracle.apps.xdo.template.rtf.group;

import oracle.apps.xdo.template.rtf.basic.RTFMargin;

/**
 * Gives the document tables of the RTF being parsed to the objects that write its FO.
 */
public interface RTFGroupProvider
{
  public RTFFontGroup getFontGroup();

  public RTFColorGroup getColorGroup();

  public RTFStyleSheetGroup getStyleSheetGroup();

  public RTFInfoGroup getInfoGroup();

  public RTFListGroup getListGroup();

  public RTFListOverrideGroup getListOverrideGroup();

  /**
   * @return the page size and margins of the first section.
   */
  public RTFMargin getMargin();
}
