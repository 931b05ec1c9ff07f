/*
 * Stand-in for the enterprise-suite host business-component runtime: the
 * definition of one attribute: its index and name.
 */
package oracle.jbo.server;

public class AttributeDefImpl
{
  private final int mIndex;
  private final String mName;

  public AttributeDefImpl(int index, String name)
  {
    mIndex = index;
    mName = name;
  }

  public int getIndex()
  {
    return mIndex;
  }

  public String getName()
  {
    return mName;
  }
}
