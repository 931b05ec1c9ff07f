/*
 * Creates an IWorkbook by loading one of two implementation classes by name and instantiating it
 * reflectively. generateWorkbook() picks the XDO class and generateWorkbook(false) picks the
 * POI-based one. A failed class lookup is only logged; the instantiation step that follows then
 * fails, and the caller receives an XDOException instead.
 */
package oracle.apps.xdo.template.excel.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.dom.IWorkbook;

/**
 * Helper class to dynamically load IWorkbook implementation.
 */
public class ClassFinder
{
  /**
   * Only static methods are offered, so no instances are made.
   */
  private ClassFinder()
  {
  }

  public static IWorkbook generateWorkbook() throws XDOException
  {
    return (generateWorkbook(true));
  }

  /**
   * Generates {@link IWorkbook} by using Class.forName.
   * XDOWorkbook is loaded when useXDO is true, otherwise the
   * POI based workbook is loaded.
   */
  public static IWorkbook generateWorkbook(boolean useXDO)
      throws XDOException
  {
    IWorkbook workbook = null;
    Class workbookClass = null;
    try 
    {
      if(useXDO)
      {
        workbookClass = getXDOWorkbook();
      }
      else
      {
        workbookClass = getPOIWorkbook();
      }
    }
    catch(Exception exc)
    {
      // The message names whichever loader was requested before the exception itself is logged.
      if(useXDO)
        Logger.log("XDO Workbook is not initialized. " +
                   "Please refer to following exception.",
                   5);    
      else
        Logger.log("HSSF Workbook is not initialized. " +
                   "Please refer to following exception.",
                   5);    

      Logger.log(exc);
    }

    try
    {
      // If the lookup failed, workbookClass is still null, so this line throws and becomes an
      // XDOException. The same happens when the class has no accessible no-argument constructor or
      // does not implement IWorkbook.
      workbook = (IWorkbook) workbookClass.newInstance();
    }
    catch(Exception exc)
    {
      throw new XDOException("IWorkbook is not initialized");
    }
    return (workbook);
  }

  private static Class getXDOWorkbook()
    throws ClassNotFoundException
  {
    Class workbookClass = null;
    workbookClass = Class.forName(
      "oracle.apps.xdo.excel.dom.XDOWorkbook");
    // Logged only after Class.forName has found the class; a ClassNotFoundException skips this and
    // reaches the caller.
    Logger.log("XDO Excel Workbook has been initialized",
               1);
    return (workbookClass);
  }

  private static Class getPOIWorkbook()
    throws ClassNotFoundException
  {
    Class workbookClass = null;
    workbookClass = Class.forName(
      "oracle.apps.xdo.template.excel.poi.ExcelWorkbook");
    Logger.log("HSSF Excel Workbook has been initialized",
               1);
    return (workbookClass);
  }

  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.excel.util");  
}
