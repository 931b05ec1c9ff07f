package oracle.apps.xdo.template.pdf.xfdf;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * RepetableXFDFParser Java Class :<br><br>
 */
public class RepeatableXFDFParser  extends HandlerBase {
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  private SAXParser parser;
  private String xmlKind;
  private String fieldName;
  private String fieldValue;

  /**
   * constructor
   */
  public RepeatableXFDFParser() {
    // Only xfdfTable is created here. The other tables, aliasNames and allFieldInfo stay null.
    this.parser = new SAXParser() ;
  }

  private XDOTable xfdfTable = new XDOTable();
  private XDOTable nonRepeatTable; // key is "field name"
  private XDOTable aliasTable;
  private XDOTable moveableFieldTable;
  private XDOTable moveableInfo; // key is "parent name"
  private Vector aliasNames;

  private Vector repeatableFieldNames;
  private Hashtable allFieldInfo;

  /**
   * constructor
   * @param allFieldInfo
   * @param repeatableFieldNames
   * @param aliasTable
   */
  public RepeatableXFDFParser(Hashtable allFieldInfo, Vector repeatableFieldNames,
                              XDOTable aliasTable) {
    this(allFieldInfo, repeatableFieldNames, aliasTable, null);
  }

  /**
   * constructor
   * @param repeatableFieldNames
   * @param aliasTable
   * @param moveableInfo
   */
  public RepeatableXFDFParser(Hashtable allFieldInfo, Vector repeatableFieldNames,
                              XDOTable aliasTable, XDOTable moveableInfo) {
    this.parser = new SAXParser();
    this.repeatableFieldNames = repeatableFieldNames;
    this.allFieldInfo = allFieldInfo;
    this.aliasTable = aliasTable;
    // aliasNames is the alias table's live key vector. An alias is mapped to the value at the same
    // index.
    if (this.aliasTable != null)
      this.aliasNames = this.aliasTable.getKeys();
    this.moveableInfo = moveableInfo;

    this.nonRepeatTable = new XDOTable();
    this.moveableFieldTable = new XDOTable();
  }

  /**
   * parse xml document with SAX Parser
   * @param xfdfURL
   */
  public void parseXFDF(String xfdfURL) {
    // The handlers are set on every call. Parse errors are printed and not thrown, and whatever
    // was collected before the error is kept.
    this.parser.setDocumentHandler(this);
    this.parser.setEntityResolver(this);
    this.parser.setErrorHandler(this);
    try {
      ((XMLParser)parser).parse(FormUtil.createURL(xfdfURL));
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * parse xml document with SAX Parser
   * @param contents
   */
  public void parseXMLContents(byte[] contents) {
    this.parser.setDocumentHandler(this);
    this.parser.setEntityResolver(this);
    this.parser.setErrorHandler(this);
    try {
      ByteArrayInputStream bis = new ByteArrayInputStream(contents);
      ((XMLParser)this.parser).parse(bis);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * parse xml contents
   * @param contents xml contents
   */
  public void parseXMLContents(String contents) throws FatalException, Exception {
    this.parser.setDocumentHandler(this);
    this.parser.setEntityResolver(this);
    this.parser.setErrorHandler(this);
    try {
      ByteArrayInputStream bis = null;
      // Text before "<?xml" is dropped. Input without it fails with FatalException.
      int firstIdx = contents.indexOf("<?xml");
      if (firstIdx == -1)
        throw new FatalException("The XML is invalid. Please correct XML and try again.");
      // encode as "iso-8859-1"
      bis =
        new ByteArrayInputStream(contents.substring(firstIdx, contents.length()).getBytes("iso-8859-1"));
      ((XMLParser)this.parser).parse(bis);
    } catch(FatalException f) {
      throw f;
    } catch(Exception ex) {
      throw ex;
    }
  }

  /**
   * Resolve external entities to empty content so that no external resource is read.
   */
  public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
    return new InputSource(new StringReader(""));
  }

  /**
   * start document
   */
  public void startDocument() {
  }

  /**
   * End Document
   */
  public void endDocument() throws SAXException {
  }

  /**
   * Start Element
   */
  public void startElement(String name, AttributeList attrlist) throws SAXException {
    // The first element seen decides the mode for the whole document. A root named "xfdf" takes
    // names from the "name" attribute of <field>. Any other root uses each element name as the
    // field name.
    this.fieldValue = null;
    if (this.xmlKind == null)
      this.xmlKind = name;
    if (this.xmlKind.equals("xfdf")) {
      if ("field".equalsIgnoreCase(name)) {
        int len = attrlist.getLength();
        for (int i = 0; i < len; i++) {
          // In xfdf mode, elements other than <field> leave fieldName unchanged.
          if ("name".equals(attrlist.getName(i))) {
            // the field name is taken from the "name" attribute
            this.fieldName = attrlist.getValue(i);
            return;
          }
        }
      }
    } else {
      // plain XML data: the element name is the field name
      this.fieldName = name;
    }

  }

  /**
   * End Element for generate field table
   */
  public void endElement(String name) throws SAXException {
    // Runs at every element end but acts only while a field name is pending. The alias lookup
    // replaces the name before it is classified.
    if (this.fieldName != null) {
      if (this.aliasNames != null) {
        int idx = this.aliasNames.indexOf(this.fieldName);
        if (idx != -1)
          this.fieldName = this.aliasTable.getValue(idx);
      }
      if (this.fieldValue == null){
        this.fieldValue = "";
      }

      // 1. check repeat
      if (this.repeatableFieldNames != null && this.repeatableFieldNames.indexOf(this.fieldName) != -1) {
        this.xfdfTable.addFieldInfo(this.fieldName, this.fieldValue);
      } else if (this.moveableInfo != null && this.moveableInfo.getKeys().indexOf(this.fieldName) != -1) {
        this.moveableFieldTable.addFieldInfo(this.fieldName, this.fieldValue);
        // 2. check Non repeat
      } else if (this.allFieldInfo != null && this.allFieldInfo.get(this.fieldName) != null) {
        this.nonRepeatTable.addFieldInfo(this.fieldName, this.fieldValue);
      }

    }
    // reset for the next element
    this.fieldName = null;
    this.fieldValue = null;
  }

  /**
   * For get Field Value
   */
  public void characters(char buf[], int offset, int len) throws SAXException {
    // Each call appends this text to the pending value, after FormUtil.adjustCR.
    String chunk = new String(buf, offset, len);
    if (chunk != null) {
      chunk = FormUtil.adjustCR(chunk);
    }
    this.fieldValue = (this.fieldValue == null) ? chunk : this.fieldValue + chunk;
  }

  /**
   * get key of repeatable
   */
  public XDOTable getRepeatableData() {
    // Returns the live table that parsing fills.
    return this.xfdfTable;
  }

  /**
   * get key value data of non repeatable data
   * @return
   */
  public XDOTable getNonRepeatableData() {
    return this.nonRepeatTable;
  }

  /**
   * get key value table of moveable fields
   * @return
   */
  public XDOTable getMoveableFieldData() {
    return this.moveableFieldTable;
  }

   public static void main(String args[]) {
     // tester
     RepeatableXFDFParser tester = new RepeatableXFDFParser();
     tester.parseXFDF("d:\\jdev903\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\repeat_xfdf\\ex1_repeat.xfdf");
     XDOTable xfdfTable = tester.getRepeatableData();
     Vector keys = xfdfTable.getKeys();
     for (int i = 0; i < keys.size(); i++) {
       String fieldName = (String)keys.elementAt(i);
       String fieldValue = xfdfTable.getValue(i);
       Logger.log("FieldName ---> " + fieldName + " , FieldValue ---> " +
                  fieldValue, 1);
    }
  }

}
