package oracle.apps.xdo.template.rtf.img;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * MS extension - Image properties MIcrosoft puts properties<br>
 * in image data - so it's necessary to parse them if needed<br>
 * <li> and make them available in XML        <br>
 *
 * 1. handler ends *\Shplid. <br>
 * 2. how to match shplid? <br>
 * 3. The handle the sp only<br> 
 *
 **/
//very similar to the RTFImageBorder, refactoring?
public class RTFImageProperty extends RTFProperty implements RTFExtensionHandler {
  public static final String RCS_ID = "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/img/RTFImageProperty.java,v 1.5 2005/04/23 05:19:44 jdoe Exp $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  // internals used to track the context of parsing
  protected static final int IN_START = 0;
  protected static final int IN_NAME = 1;
  protected static final int IN_VALUE = 2;
  protected int mShplid;

  protected StringBuffer mName;
  protected StringBuffer mValue;
  protected int mPos = IN_START;

  //Endgroup: if mPos is Value, then get the mName and mValue and put them into hashtable - sp
  //Name: reset mName and mPos
  //Value: reset mValue and mPos

  protected Hashtable mSps;

  public RTFImageProperty() {
    mName = new StringBuffer(20);
    mValue = new StringBuffer(20);
    mShplid = -1;
    mSps = new Hashtable(20);
  }

  // MS extension - spacial case of \shp keyword
  public void setShplid(int value) {
    mShplid = value;
  }

  public void setSn() {
    mName.setLength(0);
    mPos = IN_NAME;
  }

  public void setSv() {
    mValue.setLength(0);
    mPos = IN_VALUE;
  }

  public final Hashtable getProperties() {
    return mSps;
  }
  
  /**
   * parse plain text if needed
   * @param  s Read text
   * @return true/false whether the token was recognized
   **/
  public boolean parseText(String s) {
    // If we are in state of parsing value the text goes there.
    switch(mPos) {
    case IN_NAME:
      mName.append(s);
      break;
    case IN_VALUE:
      mValue.append(s);
    }

    return true;
  }


  public void endgroup() {
    super.endgroup();

    // save the previous value
    if (mPos == IN_VALUE) {
      mSps.put(mName.toString(), mValue.toString());
      mPos = IN_START;
    }

  }

  public String toString() {
      StringBuffer buf = new StringBuffer(200);
      buf.append("{\\*\\picprop");
      buf.append("\\shplid").append(mShplid);

      Enumeration e = mSps.keys();
      String key;
      String value;
      while (e.hasMoreElements()) {
          key = (String) e.nextElement();
          value = (String)mSps.get(key);
          buf.append("{\\sp{\\sn ").append(key)
              .append("}{\\sv ").append(value)
              .append("}}");
      }
      buf.append("}");
      return buf.toString();
  }

  public static final void main (String []args) {
      RTFImageProperty property = new RTFImageProperty();
      property.parseKeyword("shplid",1000);
      property.parseKeyword("sp");
      property.parseKeyword("sn");
      property.parseText("shapeType");
      property.parseKeyword("sv");
      property.parseText("75");
      property.endgroup();
      property.parseKeyword("sn");
      property.parseText("fFlipH");
      property.parseKeyword("sv");
      property.parseText("0");
      property.endgroup();
      property.parseKeyword("sn");
      property.parseText("fFlipV");
      property.parseKeyword("sv");
      property.parseText("1");
      property.endgroup();

      Logger.log(String.valueOf(property),5);
  }
}
