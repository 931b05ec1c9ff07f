package oracle.apps.xdo.template.excel.object;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Group Storage Class -> to store all Groups
 */
public class GroupStorage
{
  public static final String RCS_ID = "$Header:$";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion("$Header:$",
                                     "oracle.apps.xdo.template.excel.object");

  private Vector mGroupVector = new Vector();

  /**
   * constructor
   */
  public GroupStorage()
  {
  }

  /**
   * add Group to mGroupVector
   */
  public void addGroup( Group gp )
  {
    // Duplicates are not checked.
    mGroupVector.addElement(gp);
  }

  /**
   * get Group that is named as 'name' (String)
   */
  public Group getGroup( String name )
  {
    // Linear search in insertion order. The first group with an equal name wins, and null is
    // returned when none matches. A null name throws.
    Group rtnGroup = null;
    int size = mGroupVector.size();
    for( int i=0; i<size; i++ )
    {
      Group mGroup = (Group)mGroupVector.elementAt(i);
      if( name.equals(mGroup.getName()) )
      {
        rtnGroup = mGroup;
        break;
      }
    }
    return rtnGroup;
  }

}
