/*
 * Stand-in for the enterprise-suite host's request parameter list: the
 * parameters in their order, walked once like an enumeration.
 */
package oracle.apps.fnd.util;

import java.util.Enumeration;
import java.util.Vector;

public class ParameterList implements Enumeration
{
  private final Vector mParams;
  private int mNext;

  /** @param params the NameValueType parameters in order */
  public ParameterList(Vector params)
  {
    mParams = params;
  }

  public boolean hasMoreElements()
  {
    return mNext < mParams.size();
  }

  public Object nextElement()
  {
    return nextParameter();
  }

  public NameValueType nextParameter()
  {
    return (NameValueType) mParams.elementAt(mNext++);
  }

  /** @return every parameter as "name=value", separated by ", ". */
  public String getString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < mParams.size(); i++)
    {
      NameValueType nvt = (NameValueType) mParams.elementAt(i);
      sb.append(i > 0 ? ", " : "").append(nvt.getName()).append('=').append(nvt.getValue());
    }
    return sb.toString();
  }
}
