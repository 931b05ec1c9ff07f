/*
 * Turns a binary spreadsheet file into Java source for a class that rebuilds the file's bytes in
 * memory when it is constructed. Options arrive either as -pkg, -excel, -dir and -class pairs on
 * the command line or through the setters, and all of them land in one ArgStorage. process()
 * writes dir/className.java, splitting the input into CHUNK_SIZE-byte pieces, each emitted as its
 * own init_N method holding a byte-array literal. The generated constructor calls every init_N in
 * order to append the pieces to a ByteArrayOutputStream, and the accessor methods read back from
 * that stream.
 */
package oracle.apps.xdo.template.excel.util;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * ExcelToJava converts a excel file to java file in order to embed
 * excel file in the java file as bytes.
 */
public class ExcelToJava
{
  /**
   * className defaults to ExcelTemplate; the other options stay null until parsed or set.
   */
  class ArgStorage
  {
    public String pkgName = null;
    public String className = "ExcelTemplate";
    public String excelFile = null;
    public String outputDir = null;
  }

  private ArgStorage mArgs = new ArgStorage();

  private static final String PKG_NAME = "-pkg";
  private static final String EXCEL_INPUT = "-excel";
  private static final String OUTPUT_DIR = "-dir";
  private static final String CLASS_NAME = "-class";
  /**
   * Bytes per generated init_ method. At a few bytecode instructions per array element, 7000
   * elements keep each method under the JVM's 64 KB code limit.
   */
  private static final int CHUNK_SIZE = 7000;

  public void setPackageName(String packageName)
  {
    mArgs.pkgName = packageName;
  }

  public void setClassName(String className)
  {
    mArgs.className = className;
  }

  public void setExcelFile(String excelFile)
  {
    mArgs.excelFile = excelFile;
  }

  protected String getExcelFile()
  {
    return (mArgs.excelFile);
  }

  public void setDir(String dir)
  {
    mArgs.outputDir = dir;
  }

  protected String getDir()
  {
    return (mArgs.outputDir);
  }

  private static void printHowToUse()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("usage : java oracle.apps.xdo.template.excel.util." +
                  "ExcelToJava [-option arg]\n");
    buffer.append("-excel excelName : (mandatory) Specifies input excel " +
                  "file to be seeded\n");
    buffer.append("-pkg pkgName : (optional) Specifies package name.\n");
    buffer.append("-class className : (optional) Specifies class name. " +
                  "The default class name is 'ExcelTemplate'\n");
    buffer.append("-dir directory : (mandatory) Specifies directory of " +
                  "output file\n");
    // The usage text goes to the logger at level 5, not to standard output.
    Logger.log(buffer.toString(), 5);
  }

  public static void main(String[] argv)
  {
    try
    {
      ExcelToJava excelToJava = new ExcelToJava();
      excelToJava.parseArgs(argv);

      // Check if mandatory information is filled
      if(excelToJava.getExcelFile() != null &&
         excelToJava.getDir() != null)
      {
        // Runs only when both the input file and the output directory are given.
        excelToJava.process();
      }
      else
      {
        // Missing arguments are handled like any other failure: the exception is logged and then
        // the usage text is printed.
        throw new Exception("Please specify necessary arguments.");
      }
    }
    catch(Exception exc)
    {
      Logger.log(exc);
      printHowToUse();    
    }
  }

  /**
   * Parses command line arguments
   */
  private void parseArgs(String[] argv) throws Exception
  {
    // Reads arguments as option/value pairs and ignores an odd trailing one; for example, "-excel
    // a.xls -dir" gives length 1, so only -excel is read. Unknown options are skipped, names match
    // ignoring case, and a repeated option keeps its last value.
    int length = argv.length/2; // The arguments should be a set of 2.
    for(int i=0; i<length; i++)
    {
      String cmd = argv[i*2];
      String val = argv[i*2+1]; 

      if(PKG_NAME.equalsIgnoreCase(cmd))
        mArgs.pkgName = val;
      else if(EXCEL_INPUT.equalsIgnoreCase(cmd))
        mArgs.excelFile = val;
      else if(OUTPUT_DIR.equalsIgnoreCase(cmd))
        mArgs.outputDir = val;
      else if(CLASS_NAME.equalsIgnoreCase(cmd))
        mArgs.className = val;
    }
  }

  /**
   * Validates whether arguments are correctly set or not.
   */
  private void checkIfArgsValid() throws Exception
  {
    // An empty file name counts as missing.
    if(mArgs.excelFile == null || "".equals(mArgs.excelFile))
      throw new Exception("Excel file is not specified.");

    // The directory must already exist; it is not created.
    if(mArgs.outputDir == null ||
       new File(mArgs.outputDir).exists() == false)
    {
      throw new Exception("Output directory is incorrect.");
    }
  }

  /**
   * Gets output file name based on command line arguments.
   */
  private String getOutputFileName()
  {
    // For example, dir "out" and class "Foo" give "out/Foo.java" where the separator is '/'.
    StringBuffer buffer = new StringBuffer();
    buffer.append(mArgs.outputDir);
    buffer.append(File.separatorChar);
    buffer.append(mArgs.className);
    buffer.append(".java");
    return (buffer.toString());
  }

  /**
   * Generates a java program with the class name specified in argument.
   * The Excel file is returned by the getExcelBinary method (as a stream)
   * and the getTemplateBytes method (as bytes) of the generated class.
   */
  public void process() throws IOException
  {
    String outputFileName = getOutputFileName();
    RandomAccessFile excelFile = null;
    PrintWriter out = null;
    try
    {
      StringBuffer buffer = new StringBuffer();
      // With a null or empty package name no package line is written, so the generated class lands
      // in the default package.
      if(mArgs.pkgName != null && "".equals(mArgs.pkgName) == false)
      {
        buffer.append("package ");
        buffer.append(mArgs.pkgName);
        buffer.append(";");
        buffer.append('\n');
        buffer.append('\n');
      }
      buffer.append("import java.io.*;");
      buffer.append('\n');
      buffer.append('\n');
      buffer.append("public class ");
      buffer.append(mArgs.className);
      buffer.append('\n');
      buffer.append('{');
      buffer.append('\n');
      // The generated constructor creates this stream before any init_ method writes to it.
      buffer.append("  private ByteArrayOutputStream mBinaryStream = null;");
      buffer.append('\n');

      // Written in order: header and field, init_ methods, then constructor, getExcelBinary and
      // getTemplateBytes.
      excelFile = new RandomAccessFile(mArgs.excelFile, "r");
      out = new PrintWriter(
                          new FileOutputStream(outputFileName));
      // The class header is written first and the class body stays open until the final closing
      // brace is written.
      out.println(buffer.toString());

      buffer = null;
      long length = excelFile.length();
      // Rounds up: 15000 bytes give 2 + 1 = 3 chunks, 14000 give exactly 2, and an empty file
      // gives 0, leaving the generated stream empty.
      int allocateCount = (int)length/CHUNK_SIZE +
                          (length%CHUNK_SIZE == 0 ? 0 : 1);
      try
      {
        int read;
        for(int i=0; i < allocateCount; i++)
        {
          buffer = new StringBuffer();
          buffer.append("  private void init_");
          buffer.append(i);
          buffer.append("()");
          buffer.append('\n');
          buffer.append("  {");
          buffer.append('\n');
          buffer.append("    byte[] excelBytes = {");
          buffer.append('\n');

          // Every chunk is full except a partial last one
          int readStop = (i < allocateCount-1 || length%CHUNK_SIZE == 0) ?
                      CHUNK_SIZE : (int)(length%CHUNK_SIZE);

					// Reads exactly readStop bytes; for a 15000-byte file the third chunk reads
					// 15000 % 7000 = 1000 bytes.
					for (int k = 0; k < readStop; k++)
					{
						// Yields 0 to 255, and throws EOFException if the file has fewer bytes
						// than its length reported.
						read = excelFile.readUnsignedByte();
						if (k != 0)
							buffer.append(',');

						// Values from 128 to 255 do not fit in a byte literal and need the cast;
						// for example, 200 is written as (byte)0xc8, which is -56.
						if (read > 126)
							buffer.append("(byte)");

						buffer.append("0x");
						// Hex digits are not padded, so 10 becomes 0xa.
						buffer.append(Integer.toHexString(read));

						// Breaks the line after elements 20, 40 and so on, so the first line holds
						// 21 values.
						if (k % 20 == 0 && k != 0)
							buffer.append('\n');
					}
          buffer.append('\n');
          buffer.append("};");
          buffer.append('\n');
          buffer.append("    try");
          buffer.append('\n');
          buffer.append("    {");
          buffer.append('\n');
          // Generated code appends this chunk; since the constructor calls the init_ methods in
          // ascending order, the bytes come out in file order.
          buffer.append("      mBinaryStream.write(excelBytes);");
          buffer.append('\n');
          buffer.append("    }");
          buffer.append("    catch(Exception exc)");
          buffer.append('\n');
          buffer.append("    {");
          buffer.append('\n');
          buffer.append("      exc.printStackTrace();");
          buffer.append('\n');
          buffer.append("    }");
          buffer.append('\n');
          buffer.append("    excelBytes = null;");
          buffer.append('\n');
          buffer.append("  }");
          buffer.append('\n');
          out.println(buffer.toString());
          buffer = null;
        }

        excelFile.close();
      }
      catch(EOFException exc)
      {
        out.println();
        out.println("};");
        excelFile.close();
      }

      buffer = new StringBuffer();
      buffer.append("  public ");
      buffer.append(mArgs.className);
      buffer.append("()");
      buffer.append('\n');
      buffer.append("  {");
      buffer.append('\n');
      buffer.append("    mBinaryStream = new ByteArrayOutputStream();");
      buffer.append('\n');
      // One call per chunk, from init_0 up, matching the methods written above.
      for(int i=0; i < allocateCount; i++)
      {
        buffer.append("    init_");
        buffer.append(i);
        buffer.append("();");
        buffer.append('\n');
      }
      buffer.append("  }");
      buffer.append('\n');

      // Each call returns a new stream over a fresh copy of the collected bytes.
      buffer.append("  public InputStream getExcelBinary()");
      buffer.append('\n');
      buffer.append("  {");
      buffer.append('\n');
      buffer.append(
        "    return new ByteArrayInputStream(mBinaryStream.toByteArray());");
      buffer.append('\n');
      buffer.append("  }");
      buffer.append('\n');
      // The same bytes as an array, the form the default workbook loader reads.
      buffer.append("  public byte[] getTemplateBytes()");
      buffer.append('\n');
      buffer.append("  {");
      buffer.append('\n');
      buffer.append("    return mBinaryStream.toByteArray();");
      buffer.append('\n');
      buffer.append("  }");
      buffer.append('\n');
      buffer.append('}');
      // Closing here finishes the file; the second close in the finally block then has no effect.
      out.write(buffer.toString());
      out.close();
    }
    catch(Exception exc)
    {
      // Generation errors are logged rather than rethrown, so callers of process() see no failure;
      // only an IOException from closing the input in the finally block can escape.
      Logger.log(exc);
    }
    finally
    {
      if(out != null)
        out.close();
      if(excelFile != null)
        excelFile.close();
    }
  }

  public static final String RCS_ID =
    "$Header:$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.excel.util");
}
