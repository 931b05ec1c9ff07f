package oracle.apps.xdo.template.pdf.oxfdf;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the meta file of a form, which says where values that do not fit go:
 * <pre>
 * &lt;oxfdf&gt;
 *   &lt;defaults read-only="false"/&gt;                 attributes of every field
 *   &lt;field name="DESC" read-only="true"&gt;          a field's own attributes, and its overflow:
 *     &lt;fill overflow-field="DESC2"/&gt;              lines that do not fit go on in DESC2,
 *     &lt;duplicate&gt;                                  then into copies of the page that holds
 *       &lt;field overflow-field="DESC2"/&gt;           DESC2, named DESC2_xdo_dup_0, _1, ...
 *     &lt;/duplicate&gt;
 *   &lt;/field&gt;
 *   &lt;table name="T"&gt;                              rows T.r.c of table T; rows past the last
 *     &lt;fill overflow-field="U"/&gt;                  go on in table U (U.r.c), then into page
 *     &lt;duplicate&gt;&lt;table overflow-field="T"/&gt;&lt;/duplicate&gt;    copies
 *   &lt;/table&gt;
 *   &lt;alias name="CUSTOMER" field="NAME"/&gt;         data element CUSTOMER fills field NAME
 * &lt;/oxfdf&gt;
 * </pre>
 * A fill or duplicate child naming a field the form does not have, or a table without fields,
 * is left out (with a log line), since nothing could take the values.
 */
public class OXFDFParser extends HandlerBase implements Constants
{
  public static final String  RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.oxfdf");

  private Hashtable    mFieldInfo;
  private Hashtable    mAliasTable;
  private Hashtable    mOverflow;
  private Hashtable    mTableOverflow;
  private Hashtable    mFieldOverflow;
  private Hashtable    mDefaultAttrs;
  private Hashtable    mEachFieldAttrs;

  // parse state
  private Vector       mCurrent;
  private boolean      mCurrentIsTable;
  private OXFDFElement mDuplicate;

  /**
   * @param path the meta file
   * @param fieldInfo the form's fields
   */
  public OXFDFParser(String path, Hashtable fieldInfo) throws Exception
  {
    this(fieldInfo, null);
    InputStream in = new FileInputStream(path);
    try
    {
      parse(in);
    }
    finally
    {
      in.close();
    }
  }

  public OXFDFParser(Hashtable fieldInfo, InputStream in) throws Exception
  {
    mFieldInfo = fieldInfo;
    mOverflow = new Hashtable();
    mTableOverflow = new Hashtable();
    mFieldOverflow = new Hashtable();
    mDefaultAttrs = new Hashtable();
    mEachFieldAttrs = new Hashtable();
    mOverflow.put(TABLE_OVERFLOW, mTableOverflow);
    mOverflow.put(FIELD_OVERFLOW, mFieldOverflow);
    if (in != null)
    {
      parse(in);
    }
  }

  private void parse(InputStream in) throws Exception
  {
    SAXParser parser = new SAXParser();
    parser.setDocumentHandler(this);
    parser.setEntityResolver(this);
    parser.setErrorHandler(this);
    try
    {
      ((XMLParser)parser).parse(in);
    }
    catch (SAXException se)
    {
      throw new FatalException("The meta file is invalid: " + se.getMessage());
    }
    validate(mFieldOverflow, false);
    validate(mTableOverflow, true);
  }

  public InputSource resolveEntity(String publicId, String systemId)
  {
    return new InputSource(new StringReader(""));
  }

  private static Hashtable toTable(AttributeList attrs, String skip)
  {
    Hashtable table = new Hashtable();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      if (!attrs.getName(i).equals(skip))
      {
        table.put(attrs.getName(i), attrs.getValue(i));
      }
    }
    return table;
  }

  public void startElement(String name, AttributeList attrs) throws SAXException
  {
    if ("defaults".equals(name))
    {
      mDefaultAttrs.putAll(toTable(attrs, null));
    }
    else if ("alias".equals(name))
    {
      if (attrs.getValue("name") != null && attrs.getValue("field") != null)
      {
        if (mAliasTable == null)
        {
          mAliasTable = new Hashtable();
        }
        mAliasTable.put(attrs.getValue("name"), attrs.getValue("field"));
      }
    }
    else if (mDuplicate != null)
    {
      // a copy target inside duplicate
      OXFDFElement child = new OXFDFElement(name);
      child.setAttribute("overflow-field", attrs.getValue("overflow-field"));
      mDuplicate.addChild(child);
    }
    else if (("field".equals(name) || "table".equals(name)) && attrs.getValue("name") != null)
    {
      String target = attrs.getValue("name");
      mCurrentIsTable = "table".equals(name);
      mCurrent = new Vector();
      (mCurrentIsTable ? mTableOverflow : mFieldOverflow).put(target, mCurrent);
      Hashtable own = toTable(attrs, "name");
      if (own.size() > 0)
      {
        mEachFieldAttrs.put(target, own);
      }
    }
    else if (mCurrent != null && (ELEMENT_FILL.equals(name) || ELEMENT_REPEAT.equals(name)))
    {
      OXFDFElement element = new OXFDFElement(name);
      element.setAttribute("overflow-field", attrs.getValue("overflow-field"));
      mCurrent.addElement(element);
    }
    else if (mCurrent != null && ELEMENT_DUPLICATE.equals(name))
    {
      mDuplicate = new OXFDFElement(name);
      mCurrent.addElement(mDuplicate);
    }
  }

  public void endElement(String name) throws SAXException
  {
    if (ELEMENT_DUPLICATE.equals(name))
    {
      mDuplicate = null;
    }
    else if (mDuplicate == null && ("field".equals(name) || "table".equals(name)))
    {
      mCurrent = null;
    }
  }

  /**
   * @return true when the form has the field, or for a table, a field of the table
   */
  private boolean exists(String name, boolean table)
  {
    if (name == null)
    {
      return false;
    }
    if (!table)
    {
      return mFieldInfo.get(name) != null;
    }
    for (Enumeration e = mFieldInfo.keys(); e.hasMoreElements(); )
    {
      if (((String)e.nextElement()).startsWith(name + "."))
      {
        return true;
      }
    }
    return false;
  }

  private void validate(Hashtable overflow, boolean table)
  {
    for (Enumeration e = overflow.keys(); e.hasMoreElements(); )
    {
      String target = (String)e.nextElement();
      Vector elements = (Vector)overflow.get(target);
      for (int i = elements.size() - 1; i >= 0; i--)
      {
        OXFDFElement element = (OXFDFElement)elements.elementAt(i);
        if (ELEMENT_DUPLICATE.equals(element.getType()))
        {
          Vector children = element.getChildren();
          for (int j = children.size() - 1; j >= 0; j--)
          {
            String name = ((OXFDFElement)children.elementAt(j)).getAttributeValue("overflow-field");
            if (!exists(name, table))
            {
              Logger.log("Meta file: " + name + " is not in the form; it is not duplicated", 4);
              children.removeElementAt(j);
            }
          }
          if (children.size() == 0)
          {
            elements.removeElementAt(i);
          }
        }
        else if (!exists(element.getAttributeValue("overflow-field"), table))
        {
          Logger.log("Meta file: " + element.getAttributeValue("overflow-field")
                     + " is not in the form; it takes no overflow", 4);
          elements.removeElementAt(i);
        }
      }
    }
  }

  /**
   * @return data name to field name, or null when the meta file names no alias
   */
  public Hashtable getAliasTable()
  {
    return mAliasTable;
  }

  /**
   * @return TABLE_OVERFLOW and FIELD_OVERFLOW, each a table of name to its Vector of
   *         OXFDFElement (fill, duplicate, repeat)
   */
  public Hashtable getOverflowFieldNames()
  {
    return mOverflow;
  }

  public Hashtable getDefaultFieldAttributes()
  {
    return mDefaultAttrs;
  }

  /**
   * @return field name to its attribute table
   */
  public Hashtable getEachFieldAttributes()
  {
    return mEachFieldAttrs;
  }
}
