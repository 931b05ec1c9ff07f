package oracle.apps.xdo.delivery.ipp;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.LogUtil;

 /**
  * IPPMessage represents a request/response by tags, attributes, and values
  * 
  *
 */
public class IPPMessage implements IPPConstants
{
  public static final String RCS_ID = "$Header: IPPMessage.java 115.0 2003/08/26 00:00:00 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  /**
   * The high byte is the major version and the low byte is the minor version. For example, 0x100
   * means 1.0.
   */
  protected int mVersionNo;  // default set 0x100
  /**
   * This one field holds the operation id in a request and the status code in a response. The
   * getters and setters for both names share it.
   */
  protected int mOperationId;  
  /**
   * A response carries the same request id as the request it answers.
   */
  protected int mRequestId;  // same number thought out the request/response pair
  protected Vector mOperationAttrs; // default, optional attributes operation attributes group
  protected Vector mJobAttrs; // job attributes group
  protected Vector mPrinterAttrs; // printer attributes group
  /**
   * These defaults are reported by the getters until the setters are called. They are not in
   * mOperationAttrs until then.
   */
  protected String mCharset = "utf-8";
  protected String mNaturalLang = "en-US";

  protected IPPMessage()
  {
    mVersionNo = 0x100;
    mOperationAttrs = new Vector();
    mJobAttrs = new Vector();
    mPrinterAttrs = new Vector();
  }

 /** gets the version No 
  * @return version No */
  public int getVersionNo(){ return mVersionNo; }

  /**
    * sets the version No 
    * @param versionNo version No  */
  public void setVersionNo(int versionNo) {mVersionNo = versionNo;}

  /** 
    * gets the  requestId  
    * @return the requestId */
  public int getRequestId(){return mRequestId;}
 
  /**
    * sets the requestId 
    * @param requestId requestId */
  public void setRequestId(int requestId){mRequestId = requestId;}

  /** 
    * gets the status code (operationId) 
    * @return the statusCode ( actually operationId ) */
  public int getStatusCode(){return mOperationId;}
 
   /**
    * sets the statusCode 
    * @param statusCode statusCode */
  public void setStatusCode(int statusCode){mOperationId = statusCode;}

  /** 
    * gets the operationId 
    * @return the opertionId */
  public int getOperationId(){return mOperationId;}
 
  /**
    * sets the operationId 
    * @param operationId operationId */
  public void setOperationId(int operationId){mOperationId = operationId;}

  /**
    * Adds an operation attribute.
    * <p>These "operation attributes" are assumed to be of the default and optional "operation
    * attributes" group.
    * @param attribute The attribute to be added.
    * @see #getOperationAttribute
    */
  public void addOperationAttribute(IPPAttribute attribute)
  {
    mOperationAttrs.addElement(attribute);
  }

  /**
    * gets all operation attributes.
    * <p>These "operation attributes" are assumed to be of the default and optional "operation
    * attributes" group.
    * @return a vector of attributes */
  public Vector getOperationAttributes() {return mOperationAttrs;}

  /**
   * Gets an operation attribute.
   * <p>These "operation attributes" are assumed to be of the default and optional "operation
   * attributes" group.
   * @param attrName the name of the attribute to be retrieved ( e.g. "attributes-charset" ).
   * @return an operation attribute (instance of IPPAttribute ). null when not found.
   * @see #addOperationAttribute
   */
  public IPPAttribute getOperationAttribute(String attrName)
  {
    return getAttribute(attrName, mOperationAttrs);  
  }
 
  /** gets the current ( i.e. last ) operation attribute 
    * @return the operation attribute (instance of IPPAttribute) */
  public IPPAttribute getCurrentOperationAttribute()
  {
    // Vector.lastElement throws NoSuchElementException when the group is empty.
    return (IPPAttribute)mOperationAttrs.lastElement();
  }

  /**
   * Adds a job attribute.
   * @param attribute The job to be added.
   * @see #getJobAttribute
   */
  public void addJobAttribute(IPPAttribute attribute)
  {
    mJobAttrs.addElement(attribute);
  }
  
  /** 
    * Gets all job attributes. 
    * @return the attributes vector */
  public Vector getJobAttributes() {return mJobAttrs;}
 
  /**
   * Gets a job attribute.
   * @param attrName name of an attribute (e.g. "job-uri" ).
   * @return a job attribute. null when not found.
   * @see #addJobAttribute
   */
  public IPPAttribute getJobAttribute(String attrName)
  {
    return getAttribute(attrName , mJobAttrs);
  }

  /** get an attribute by the attribute name
   * @param attrName name of an attribute (e.g. "job-uri" ).
   * @param vec a vector container for searching for the attribute. i.e. operation
   * attribute group, job attribute group, and printer group....
   * @return the first attribute with the given name. null when not found. */
  private IPPAttribute getAttribute(String attrName, Vector vec)
  {
    // A linear search returns the first attribute with a matching name. Later duplicates in the
    // same group are never returned.
    int i;
    for (i = 0; i < vec.size(); i++)
    {
      IPPAttribute attr = (IPPAttribute) vec.elementAt(i);
      // Every stored attribute must have a non-null name, or equals would be called on null.
      if (attr.getName().equals(attrName)){return (IPPAttribute)vec.elementAt(i);}
    }
    return null;
  }

  /** 
   * Gets ( i.e. last) current job attribute.
   * @return a job attribute (instance of IPPAttribute) */
  public IPPAttribute getCurrentJobAttribute()
  {
    return (IPPAttribute)mJobAttrs.lastElement();
  }
 
  /**
   * Adds a printer attribute.
   * @param attribute The printer attribute to be added.
   * @see #getPrinterAttribute
   */
  public void addPrinterAttribute(IPPAttribute attribute)
  {
    mPrinterAttrs.addElement(attribute);
  }

  /** 
    * Gets all printer attributes. 
    * @return a vector of attributes */
  public Vector getPrinterAttributes() {return mPrinterAttrs;}

  /**
   * Gets a printer attribute.
   * @param attrName name of an attribute (e.g. "job-uri" ).
   * @return printer attribute. Given null when not found.
   * @see #addPrinterAttribute
   */
  public IPPAttribute getPrinterAttribute(String attrName)
  {
    return getAttribute(attrName , mPrinterAttrs);
  }

  /**
  * Gets ( i.e. last ) the current printer operation attribute.
  * @return a current printer attribute (instance of IPPAttribute) */
  public IPPAttribute getCurrentPrinterAttribute()
  {
    return (IPPAttribute)mPrinterAttrs.lastElement();
  }

  /**
   * Sets attrubutes-charset value in the operation attribute group.
   * 
   * @param charset attributes-charset ( valid charset name, e.g. utf-8)
   */
  public void setAttributesCharacterSet(String charset)
  {
    mCharset = charset;
    // Each call appends another attribute. After two calls,
    // getOperationAttribute("attributes-charset") returns the first value, while
    // getAttributesCharacterSet returns the last.
    mOperationAttrs.addElement(new IPPAttribute(71, "attributes-charset", charset));
  }

   /**
   * Sets attrubutes-natural-language value in the operation attribute group.
   * 
   * @param naturalLang attributes-natural-language ( e.g. en-us )
   */
  public void setAttributesNaturalLanguage(String naturalLang)
  {
    mNaturalLang = naturalLang;
    // This follows the same append rule as the charset setter, so repeated calls leave duplicate
    // entries.
    mOperationAttrs.addElement(new IPPAttribute(72, 
      "attributes-natural-language", naturalLang));
  }

 /**
   * Gets attrubutes-charset value in the operation attribute group.
   * 
   * @return the attribute charset value
   */
  public String getAttributesCharacterSet()
  {
    return mCharset;
  }

   /**
   * Gets attrubutes-natural-language value in the operation attribute group.
   * 
   * @return the attribute natural language value
   */
  public String getAttributesNaturalLanguage()
  {
    return mNaturalLang;
  }

  /**
   * Returns a request/response as text.
   * @return the message as text.
   */
  protected String dumpMessage()
  {
    try
    {
      StringBuffer buffer = new StringBuffer();
      buffer.append("\n---------------------------------------\n");
      // The two bytes are appended as decimal numbers with no separator. For example, version
      // 0x100 prints "10" and operation id 0x0009 prints "09".
      buffer.append("IPP version: ").append((byte)(mVersionNo>>>8)).append((byte)mVersionNo).append("\n");
      buffer.append("operation id: ").append((byte)(mOperationId>>>8)).append((byte)mOperationId).append("\n");
      buffer.append("charset: ").append(mCharset).append("\n");
      buffer.append("request id: ").append(mRequestId).append("\n");
      
      IPPAttribute attr; 
      int attrNum = 0;

      // operation attrs
      Object attrValue = null;            
      buffer.append("-- operation attrs --\n");

      for(int idx=0; idx < mOperationAttrs.size();idx++)
      {
        attr = (IPPAttribute)mOperationAttrs.elementAt(idx);
        // A null attribute value throws here, and the catch below turns it into a stack trace.
        buffer.append(attr.getName()).append(":").append(attr.getValue().toString()).append("\n");
      }

      // printer description attrs
      buffer.append("-- printer attrs --\n");
      for(int idx=0; idx < mPrinterAttrs.size();idx++)
      {
        attr = (IPPAttribute)mPrinterAttrs.elementAt(idx);
        buffer.append(attr.getName()).append(":").append(attr.getValue().toString()).append("\n");
      }

      // job description attrs
      buffer.append("-- job attrs --\n");
      for(int idx=0; idx < mJobAttrs.size();idx++)
      {
        attr = (IPPAttribute)mJobAttrs.elementAt(idx);
        buffer.append(attr.getName()).append(":").append(attr.getValue().toString());
        // Only job attributes show their attribute set id.
        buffer.append(" (attr set: ").append(attr.getAttributeSetId()).append(")\n");
      }
      buffer.append("---------------------------------------\n");

      return buffer.toString();
    }
    catch (Exception e)
    {
      // The stack trace text is returned in place of the dump, so a bad attribute never breaks the
      // log call that asked for it.
      return LogUtil.getStackTrace(e);
    }
  }
}
