/*
 * Tree node for the overflow definitions: a type string such as "fill" or "duplicate", string
 * attributes such as "overflow-field", and an ordered list of child nodes.
 */
package oracle.apps.xdo.template.pdf.oxfdf;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

// ----------------------------------------------------------------------------
public class OXFDFElement
{
  public static final String  RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.oxfdf");

  private String type;
  private Hashtable attrStorage;
  private Vector children;

  public OXFDFElement(String aValue){
    this.type = aValue;
    this.attrStorage = new Hashtable();
    this.children = new Vector();
  }

  public void setAttribute(String aKey,String aValue)
  {
    // Attributes live in a Hashtable, so a null key or value throws NullPointerException and a
    // repeated key replaces the old value.
    this.attrStorage.put(aKey,aValue);
  }

  public String getAttributeValue(String aKey)
  {
    return (String)this.attrStorage.get(aKey);
  }

  public void addChild(Object anObject)
  {
    this.children.addElement(anObject);
  }

  /**
   * Returns the live child list, so changes made through it change this element.
   */
  public Vector getChildren()
  {
    return this.children;
  }

  public String getType()
  {
    return this.type;
  }

}
