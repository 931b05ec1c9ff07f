package oracle.apps.xdo.template.excel.generator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.dom.IWorkbook;
import oracle.apps.xdo.template.excel.util.ClassFinder;
import oracle.apps.xdo.template.excel.xml.DataManagerAsDOM;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML2Excel class generates Excel template based on a given XML tag hierarchy.
 */
public class XML2Excel
{
    // =========================================================================
    // Section for constants, variables and construction
    // =========================================================================

    public static final String RCS_ID = "$Header:$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.generator");

    /**
     * Constructor - XML2Excel that takes XML string.
     * @param xml a XML string.
     * @throws Exception There are some errors.
     */
    public XML2Excel(String xml) throws Exception
    {
        // Unlike the generating methods, this constructor lets exceptions reach the caller.
        DataManagerAsDOM dm = new DataManagerAsDOM();
        dm.parseXML(xml);
        mXMLDocument = dm.getDocument();
    }

    /**
     * Constructor - XML2Excel that takes W3C compliant Document.
     * @param document a W3C compliant Document.
     */
    public XML2Excel(Document document) 
    {
        mXMLDocument = document;
    }

    /**
     * Constructor - XML2Excel in default style.
     */
    public XML2Excel() 
    {
    }

    private IWorkbook mWorkbook;

    /**
     * Method to get the result of generated XLS.
     * @return IWorkbook that contains generated XLS.
     */
    public IWorkbook getWorkbook()
    {
        return mWorkbook;
    }

    private Document mXMLDocument;

    /**
     * Method to get a document as XML for the current session.
     * @return XML as Document.
     */
    public Document getXMLDocument()
    {
        return mXMLDocument;
    }


    /**
     * Method to generate XLS based on the XML document and write it to a file.
     */
    public void writeXLS(String xlsPath)
    {
        try
        {
            // mWorkbook is set only here, so getWorkbook returns null until writeXLS runs.
            // Failures are logged rather than thrown, so the caller cannot tell whether the file
            // was written.
            mWorkbook = generateTemplate();
            FileOutputStream fout = new FileOutputStream(xlsPath);
            try
            {
                mWorkbook.writeXLS(fout);
            }
            finally
            {
                fout.close();
            }
        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
    }


    /**
     * Method to generate the template based on a XML document.
     * @return IWorkbook that contains the template.
     */
    protected IWorkbook generateTemplate()
    {
        IWorkbook wb = null;
        try
        {

            // The workbook is loaded before any cell is written. generate writes only to its first
            // sheet.
            wb = ClassFinder.generateWorkbook();
            wb.loadExcel();

            Node root = mXMLDocument.getDocumentElement();
            ExcelTemplateObject top = getTemplateHierarchy(root);
            // sync must come before printObjects and generate. Both read only the Field and Table
            // vectors that sync fills, and isField means nothing before it.
            top.sync();

            if (Logger.isEnabled(1))
                printObjects(top, 0);

            // The top object's block starts at row 2, column 1. The returned bounds are not used.
            top.generate(new int[]{2,1}, wb);
        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
        // This is null if creation failed, or a workbook with nothing generated if a later step
        // failed.
        return wb;
    }


    private ExcelTemplateObject getTemplateHierarchy(Node root)
    {
        ExcelTemplateObject ret = null;
        try
        {
            // Any exception leaves ret null, and generateTemplate then fails at sync and logs it.
            ret = new ExcelTemplateObject(root.getNodeName());
            NodeList nl = root.getChildNodes();
            collectAllHierarchy(ret, nl);
        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
        return ret;
    }

    /**
     * Prints the tree with two more spaces per level, Fields before Tables. A null vector throws
     * and is taken as no children of that kind.
     */
    private void printObjects(ExcelTemplateObject obj, int ind)
    {
        // 1) print myself
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < ind; i++)

            buf.append(" ");
        buf.append(obj.getXMLTagName());
        if (Logger.isEnabled(1))
            Logger.log(this, buf.toString(), 1);

        //  2) Field Version
        ExcelTemplateObject child = null;
        Vector  children = null;
        try
        {
            children = obj.getFieldChildren();
            int len = children.size();
            for (int i = 0; i < len; i++)
            {
                child = (ExcelTemplateObject)children.elementAt(i);
                printObjects(child, ind + 2);
            }
        }
        catch (Exception e)
        {
            // no Field children
        }

        //  3) Table Version
        try
        {
            children = obj.getTableChildren();
            int len = children.size();
            for (int i = 0; i < len; i++)
            {
                child = (ExcelTemplateObject)children.elementAt(i);
                printObjects(child, ind + 2);
            }
        }
        catch (Exception e)
        {
            // no Table children
        }
    }

    /**
     * Only Element nodes count, so text and comments are skipped. Repeated tags under one parent
     * merge and their subtrees are combined. For example, <a><b><c/></b><b><d/></b></a> gives a
     * with one child b, which has children c and d.
     */
    private void collectAllHierarchy(ExcelTemplateObject parent, NodeList nl)
    {
        int nlen = nl.getLength();
        for (int ni = 0; ni < nlen; ni++)
        {
            Node node = nl.item(ni);
            if (node instanceof Element)
            {
                String tagName = node.getNodeName();
                // Looking up first means a later occurrence of a tag reuses the object created for
                // the first one.
                ExcelTemplateObject child = parent.getChildObject(tagName);
                if (child == null)
                {
                    child = new ExcelTemplateObject(tagName);
                    parent.addChild(child);
                   
                }
                NodeList children = node.getChildNodes();
                collectAllHierarchy(child, children);
                
            }
        }
    }


    private Properties mProperties;

    /**
     * Method to setup a configuration by a Properties object.
     * @param prop a Properties.
     */
    public void setConfig(Properties prop)
    {
        mProperties = prop;
    }

    /**
     * Method to setup a configuration by a Properties file.
     * @param path a file path that contains a properties.
     */
    public void setConfig(String path) throws IOException
    {
        FileInputStream in = new FileInputStream(path);
        try
        {
            setConfig(in);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Method to setup a configuration by a InputStream.
     * @param is an InputStream that contains properties.
     */
    public void setConfig(InputStream is) throws IOException
    {
        // This replaces any earlier properties rather than merging with them.
        mProperties = new Properties();
        mProperties.load(is);
    }

    /**
     * Method to set a configuration key/value pair.
     * @param key String as a key.
     * @param value String as a value.
     */
    public void setConfig(String key, String value)
    {
        // This adds to the existing properties, creating them on first use.
        if (mProperties == null)
            mProperties = new Properties();
        mProperties.put(key, value);
    }


    /**
     * Entry point to generate XLS from XML.
     */
    public static void main (String[] args) throws Exception
    {
        XML2Excel xml2excel = new XML2Excel();
        String[] parameters = new String[3];
        int ind = 0;
        for (int i = 0; i < args.length; i++)
        {
            // -property consumes the next two arguments as key and value. If fewer follow, the
            // array index throws out of main.
            if (args[i].equals("-property"))
            {
                xml2excel.setConfig(args[i + 1], args[i + 2]);
                i = i + 2;
            }
            else if (args[i].equals("-d") || args[i].equals("-debug"))
            {
                Logger.setLevel(1);
                Logger.log("Oracle XML Publisher 5.5.0", 2);
            }
            else
            {
                // Up to three positional arguments are stored, but only exactly two run the
                // conversion. Any other count prints the usage line.
                if (ind <= 2)
                    parameters[ind++] = args[i];
            }
        }

        if (ind == 2)
        {
            xml2xls(parameters[0], parameters[1]);
        }
        else
        {
            Logger.setLevel(1);
            Logger.log("Usage: java oracle.apps.xdo.template.excel.generator XMLInput  XLSOutput", 5);
        }
    }

    private static void test5() throws Exception
    {
        String inputPath = "M:/doc_root/xdo_docs/6.0/excel/samples/xml2excel/";
        String inputFileName = inputPath + "bookings_2.xml";
        String outputFileName = inputPath + "bookings_2.xml.xls";
        xml2xls(inputFileName, outputFileName);
    }


    private static void test4() throws Exception
    {
        String inputPath = "M:/doc_root/xdo_docs/6.0/excel/samples/xml2excel/";
        String inputFileName = inputPath + "bookings.xml";
        String outputFileName = inputPath + "bookings.xml.xls";
        xml2xls(inputFileName, outputFileName);
    }

    private static void test3() throws Exception
    {
        String inputPath = "D:/jdev903/jdev/mywork/pasta/excel_examples/11032004/";
        String inputFileName = inputPath + "testcase_6.xml";
        String outputFileName = inputPath + "testcase_6.xls";
        xml2xls(inputFileName, outputFileName);
    }

    private static void test2() throws Exception
    {
        String inputPath = "D:/jdev903/jdev/mywork/pasta/excel_examples/11022004/";
        String inputFileName = inputPath + "testcase_5.xml";
        String outputFileName = inputPath + "testcase_5.xls";
        xml2xls(inputFileName, outputFileName);
    }

    private static void test1() throws Exception
    {
        String inputPath = "D:/jdev903/jdev/mywork/pasta/excel_examples/11022004/";
        String inputFileName = inputPath + "testcase_4.xml";
        String outputFileName = inputPath + "testcase_4.xls";
        xml2xls(inputFileName, outputFileName);
    }

    private static void test0() throws Exception
    {
        String inputPath = "D:/jdev903/jdev/mywork/pasta/excel_examples/11012004/";
        String inputFileName = inputPath + "testcase_3.xml";
        String outputFileName = inputPath + "testcase_3.xls";
        xml2xls(inputFileName, outputFileName);
    }

    private static void xml2xls(String inputFileName, String outputFileName) throws Exception
    {
        // writeXLS logs its own errors, so only construction failures reach the caller.
        XML2Excel xml2excel = new XML2Excel(inputFileName);
        xml2excel.writeXLS(outputFileName);
    }

}
