package oracle.apps.xdo.template.rtf.field;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
   The definition of a form field, {\*\formfield ...} inside a field instruction:
   <ul>
   <li>\fftypeN: 0 text, 1 check box, 2 dropdown
   <li>\fftypetxtN: for text, 0 regular, 1 number, 2 date, 3 current date, 4 current time,
       5 calculation
   <li>\ffmaxlenN: maximum length of the text (0 for none)
   <li>{\*\ffname ...}: the name (bookmark) of the field
   <li>{\*\ffdeftext ...}: the default text (for a calculation, its expression)
   <li>{\*\ffformat ...}: the number or date format of the text
   <li>{\*\ffhelptext ...}, {\*\ffstattext ...}: help text and status bar text
   <li>{\*\ffl ...}: one option of a dropdown, in order
   </ul>
   The text of each destination is collected until its group ends.
 */
public class RTFFormField extends RTFProperty implements RTFExtensionHandler
{
  public static final String RCS_ID = "$Header$";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

  protected int           mFftype     = 0;
  protected int           mFftypetxt  = 0;
  protected int           mFfmaxlen   = 0;

  protected StringBuffer  mFfname     = new StringBuffer(16);
  protected StringBuffer  mFfdeftext  = new StringBuffer(16);
  protected StringBuffer  mFfformat   = new StringBuffer(16);
  protected StringBuffer  mFfhelptext = new StringBuffer(16);
  protected StringBuffer  mFfstattext = new StringBuffer(16);
  protected Vector        mFfl        = new Vector(4);

  // Destination the text goes to, and the level of its group
  protected StringBuffer  mCurrent    = null;
  protected int           mCurrentLevel = 0;

  public RTFFormField()
  {
  }

  public void setFftype(int type)       { mFftype = type; }
  public void setFftypetxt(int type)    { mFftypetxt = type; }
  public void setFfmaxlen(int len)      { mFfmaxlen = len; }

  public void setFfnameEX()     { startDestination(mFfname); }
  public void setFfdeftextEX()  { startDestination(mFfdeftext); }
  public void setFfformatEX()   { startDestination(mFfformat); }
  public void setFfhelptextEX() { startDestination(mFfhelptext); }
  public void setFfstattextEX() { startDestination(mFfstattext); }

  /**
     One more dropdown option
   */
  public void setFflEX()
  {
    StringBuffer option = new StringBuffer(16);
    mFfl.addElement(option);
    startDestination(option);
  }

  protected void startDestination(StringBuffer dest)
  {
    mCurrent = dest;
    mCurrentLevel = mLevel;
  }

  public boolean parseText(String text)
  {
    if (mCurrent != null)
    {
      mCurrent.append(text);
      return true;
    }
    return false;
  }

  public void endgroup()
  {
    super.endgroup();
    if (mLevel < mCurrentLevel)
    {
      mCurrent = null;
    }
  }

  public int getFftype()        { return mFftype; }
  public int getFftypetxt()     { return mFftypetxt; }
  public int getFfmaxlen()      { return mFfmaxlen; }

  public String getFfnameEX()     { return mFfname.toString().trim(); }
  public String getFfdeftextEX()  { return mFfdeftext.toString(); }
  public String getFfformatEX()   { return mFfformat.toString(); }
  public String getFfhelptextEX() { return mFfhelptext.toString(); }
  public String getFfstattextEX() { return mFfstattext.toString(); }

  /**
     @return the dropdown options (Strings), in order
   */
  public Vector getFflEX()
  {
    Vector options = new Vector(mFfl.size());
    for (int i = 0; i < mFfl.size(); i++)
    {
      options.addElement(mFfl.elementAt(i).toString());
    }
    return options;
  }

  /**
     @return the text a template gives the field: the help text, or else the status bar text
   */
  public String getTemplateText()
  {
    String text = mFfhelptext.toString();
    if (text.trim().length() == 0)
    {
      text = mFfstattext.toString();
    }
    return text.trim();
  }

  public String toString()
  {
    return "";
  }
}
