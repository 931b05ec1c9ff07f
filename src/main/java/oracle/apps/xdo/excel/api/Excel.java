package oracle.apps.xdo.excel.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.util.IOUtils;

/**
 * An .xls (BIFF8) document. open() keeps the bytes read; every getWorkbook()
 * call builds a new, independent Workbook from them, so one template can be
 * read while a copy of it is rewritten. saveAs() writes the workbook last
 * handed to setWorkbook().
 */
public class Excel
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");

  private Properties mProperties;
  private byte[] mBytes;
  private Workbook mWorkbook;

  public Excel()
  {
  }

  /**
   * Settings for this document (the caller sets "system-temp-dir").
   */
  public void setProperties(Properties props)
  {
    mProperties = props;
  }

  /**
   * Reads the whole document from the stream. The stream is not closed.
   */
  public void open(InputStream is) throws IOException
  {
    mBytes = IOUtils.toByteArray(is);
    mWorkbook = null;
  }

  /**
   * A new workbook read from the opened document. Bytes that are no .xls
   * document give an IOException or an IllegalArgumentException.
   */
  public Workbook getWorkbook() throws IOException
  {
    if(mBytes == null)
      throw new IOException("No Excel document has been opened");
    return new Workbook(new HSSFWorkbook(new ByteArrayInputStream(mBytes)));
  }

  public void setWorkbook(Workbook workbook)
  {
    mWorkbook = workbook;
  }

  /**
   * Writes the workbook given to setWorkbook, or else the opened document as
   * it was read. The stream is not closed.
   */
  public void saveAs(OutputStream os) throws IOException
  {
    if(mWorkbook != null)
    {
      mWorkbook.write(os);
    }
    else if(mBytes != null)
    {
      os.write(mBytes);
    }
    else
    {
      throw new IOException("No Excel document to save");
    }
  }

  /**
   * Releases the document and the workbook last set.
   */
  public void close() throws IOException
  {
    if(mWorkbook != null)
      mWorkbook.close();
    mWorkbook = null;
    mBytes = null;
  }
}
