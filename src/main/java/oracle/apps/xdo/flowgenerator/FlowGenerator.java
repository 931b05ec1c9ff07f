package oracle.apps.xdo.flowgenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A flow generator builds a document from flow objects: paragraphs, lists
 * and tables, page by page. FlowLayoutGenerator turns the layout engine's
 * drawing calls into these calls; each output format implements them.
 */
public interface FlowGenerator
{
  public static final String  RCS_ID          = "$Header$";
  public static final boolean RCS_ID_RECORDED =
                     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  public void open(OutputStream out);
  public void open(String filename) throws IOException;
  public void close();

  public void newPage();
  public void newPage(PageInfo pageInfo);

  public void setDocumentTitle(String title);
  public void setDefaultTabWidth(float width);
  public void setLocale(String locale);
  public void setProperties(Properties props);

  /**
   * Returns a font of the given family, style bits (1 bold, 2 italic,
   * 4 underline, 8 strike-through), size in points and text colour.
   */
  public Font getFont(String family, int style, float size, int color);

  /**
   * Same as above, with a background colour (-1 for none).
   */
  public Font getFont(String family, int style, float size, int color, int bgColor);

  public void addParagraph(Paragraph paragraph);
  public void addList(List list);

  public void startTable(TableAttribute table);
  public void endTable();
  public void startRow(RowAttribute row);
  public void endRow();
  public void startCell(CellAttribute cell);
  public void endCell();

  public void startHeader();
  public void endHeader();
  public void startFooter();
  public void endFooter();
}
