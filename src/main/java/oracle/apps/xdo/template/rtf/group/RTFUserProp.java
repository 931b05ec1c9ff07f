package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * One user-defined document property: {\propname name}\proptypeN{\staticval value}. The text
 * after \propname is the name and the text after \staticval the value.
 */
public class RTFUserProp extends RTFProperty
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  // Where the next text goes
  protected static final int TEXT_NONE = 0;
  protected static final int TEXT_NAME = 1;
  protected static final int TEXT_VALUE = 2;

  protected StringBuffer mName;
  protected StringBuffer mVal;
  protected int mProptype;
  protected int mTextState = TEXT_NONE;

  /**
   * The following text is the property name.
   */
  public void setPropname()
  {
    mName = new StringBuffer(32);
    mTextState = TEXT_NAME;
  }

  /**
   * The following text is the property value.
   */
  public void setStaticval()
  {
    mVal = new StringBuffer(32);
    mTextState = TEXT_VALUE;
  }

  /**
   * Sets the property type: 3 integer, 5 real, 11 boolean, 30 text, 64 date.
   */
  public void setProptype(int type)
  {
    mProptype = type;
    mTextState = TEXT_NONE;
  }

  public int getProptype()
  {
    return mProptype;
  }

  public boolean parseText(String text)
  {
    if (mTextState == TEXT_NAME)
    {
      mName.append(text);
    }
    else if (mTextState == TEXT_VALUE)
    {
      mVal.append(text);
    }
    else
    {
      return false;
    }
    return true;
  }

  /**
   * @return the name, or null if none was given.
   */
  public String getName()
  {
    return (mName == null) ? null : mName.toString();
  }

  /**
   * @return the value, or null if none was given.
   */
  public String getVal()
  {
    return (mVal == null) ? null : mVal.toString();
  }
}
