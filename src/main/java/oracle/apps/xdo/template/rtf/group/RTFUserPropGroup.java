/*
 * Collects the named user properties parsed from an RTF property block and hands them on in two
 * ways. A "propname" keyword starts a new RTFUserProp and makes it current. Later keywords and
 * text go to that current entry. applyProperties copies the ordinary name/value pairs into a
 * Properties object. generateProperties turns only the "xdo-" pairs into xdofo property elements.
 */
package oracle.apps.xdo.template.rtf.group;

import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public final class RTFUserPropGroup extends RTFGroup
{
  public static final String RCS_ID =
      "$Header: /export/home/mktdev/cvsroot/ej/java/rtf/group/RTFUserPropGroup.java,v 1.7 2005/04/19 19:24:10 devuser Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  public final static String PROPERTY_NAME = "userpropsEX";

  public RTFUserPropGroup()
  {
    super(PROPERTY_NAME);
    mLevel = 0;
  }


  /**
   * Entries are kept in the order their "propname" keywords arrived, and duplicate names are all
   * kept.
   */
  protected Vector mUserProps = new Vector(10);
  protected RTFUserProp mCurrentUserProp;


  public Vector getUserProps()
  {
    return mUserProps;
  }


  public void handleText(String str)
  {
    // Text that arrives before the first "propname" has no entry to go to and is dropped.
    if (mCurrentUserProp != null )
        mCurrentUserProp.parseText(str);
  }


  public RTFUserProp getUserPropByName( String name )
  {
    Vector cmds = mUserProps;
    for (int i=0; i < cmds.size(); i++)
    {
      RTFUserProp cmd = (RTFUserProp)cmds.elementAt(i);
      // The name must be non-null; with duplicate names the earliest entry is returned.
      if (name.equals(cmd.getName()))
          return cmd;
    }

    return null;
  }

  public boolean handleKeyword(String keyword)
  {
    if ("propname".equals(keyword))
    {
      // The "propname" keyword itself is then passed to the new entry's parseKeyword below.
      mCurrentUserProp = new RTFUserProp();
      mUserProps.addElement(mCurrentUserProp);
    }

    // Until the first "propname", every keyword is reported as not handled.
    if (mCurrentUserProp == null)
        return false;
    return mCurrentUserProp.parseKeyword(keyword);
  }


  public boolean handleKeyword(String keyword, int param)
  {
  	if ( mCurrentUserProp != null )
  	    return mCurrentUserProp.parseKeyword(keyword, param);	    
  	else
  		return false;
  }

  public void applyProperties(Properties props)
  {
    Vector cmds = mUserProps;
    for (int i = 0; i < cmds.size(); i++)
    {
      RTFUserProp cmd = (RTFUserProp)cmds.elementAt(i);

      String pName = cmd.getName();
      String pVal = cmd.getVal();
      // Entries missing a name or value are skipped; when names repeat, the later value overwrites
      // the earlier one in props.
      if ((pName != null) && (pVal != null))
      {
        // Ignore "xdo-" commands in the user-property block
        if ( ! pName.startsWith("xdo-"))
            props.put(cmd.getName(), cmd.getVal());
      }
    }

  }


  public Element generateProperties(XMLDocument doc)
  {
    // generate only the correctly prefixed, i.e., "xdo-" properties
    Element properties =
      FOTemplate.createXDOFOElement(doc, "properties");
    for (int j = 0; j < mUserProps.size(); j++)
    {
      RTFUserProp prop = (RTFUserProp)mUserProps.elementAt(j);
      String pName = prop.getName();
      if ((pName != null) && pName.startsWith("xdo-") && (prop.getVal() != null))
      {
        Element property =
            FOTemplate.createXDOFOElement(doc, "property");
        // Strips the four-character prefix, so "xdo-foo" becomes name="foo".
        property.setAttribute("name", pName.substring(4, pName.length()));
        String pVal = prop.getVal();
        // A braced value such as "{/a/b}" becomes xsl:value-of select="/a/b"; any other value is
        // copied as literal text.
        if ((pVal.startsWith("{")) && (pVal.endsWith("}")))
        {
          Element valueOf =
            FOTemplate.createXSLElement(
              doc,
              "value-of"
            );
          valueOf.setAttribute(
            "select",
            pVal.substring(1, pVal.length() - 1)
          );
          property.appendChild(valueOf);
        }
        else
        {
          property.appendChild(doc.createTextNode(prop.getVal()));
        }

        properties.appendChild(property);

      }
    }

    return properties;
  }


  public void begingroup()
  {
    // begingroup and endgroup must be called in matching pairs for mLevel to return to its
    // starting 0.
    mLevel++;
  }


  public void endgroup()
  {
    mLevel--;
  }


}
