/*
 * Holds one data engine trigger: its name, a type code, its code text and the bind variables it
 * uses, kept in the order they were added.
 */
package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Iterator;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 *Trigger definition for the Data Engine.
 *
 */

public class DataTrigger {
   public static final String RCS_ID = "$Header: DataTrigger.java 115.0 $";
   public static final boolean RCS_ID_RECORDED =
                          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

   public DataTrigger(String triggerName) {
     _name = triggerName;
     // The bind list starts empty. addBindVariable appends to it, and getBindVariableList iterates
     // in that same order.
     _bindVariables = new ArrayList();
   }

   public String getName(){
     return _name;
   }
   public void setType(int type){
     _type = type;
   }
   public int getType(){
     return _type;
   }
   public void setTriggerCode(String trigger_code){
     _statement = trigger_code;
   }

    public String getTriggerCode(){
     return _statement;
   }

   public void addBindVariable(BindAttribute bvar){
      _bindVariables.add(bvar);
   }
   public Iterator getBindVariableList(){
   return  _bindVariables.iterator();
   }

   /**
    * These fields have package access, so other classes in this package can read or set them
    * directly, including _group, which has no accessor here.
    */
   String _name;
   int _type;
   String _statement;
   DataGroup _group;
   ArrayList _bindVariables;

}
