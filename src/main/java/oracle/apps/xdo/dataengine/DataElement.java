package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Iterator;

import oracle.apps.fnd.common.VersionInfo;

/**
* This holds information about a particular XML data element.  Usually there
* is a column in a SQL  query result set that corresponds to a 
* DataElement. For example, 
* Select p_num,Ename,Job from emp,  p_num, Ename and Job are DataElement.
*
*/

public class DataElement
{
	public static final String RCS_ID      = "$Header: DataElement.java 115.0 $";
	public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

   String _name;
        
   // Start tag of data element (Ename in above example)
   String _startNameTag;
 
   // End tag of data element
   String _endNameTag;
        
   // End and close tag of data element
   String _endAndCloseNameTag;      
            
   String _type;

   // type of aggregate function if needed
   String _subType;
 
   // The XML tag may be different than the column name
   String _xmlTag;
        
   // This is the previous value of this column in the result set
   public String _oldValue;
   
   // This is the current value of this column in the result set
   public String _newValue;

   // This is a reference to the data source that contains this element
   DataSource _ds;
   
   // This is a reference to the group that contains this element  
   DataGroup _parentGroup;
   
   // This indicates if the source of this column comes from SQL
   // or is derived from a object (e.g. OAM).
   String _columnSource;

   // Indicate if this is a summary column
   Boolean _summaryColumn = Boolean.FALSE;
  
   // reference  to summary column  
   public DataElement groupColumn;
 
   // number of associated summary columns
   public int summaryCount;
      
   // DB: DATA STUCTURE - Attributes only needed in the data engine
   ArrayList _groupColumns;
   int _recordCount;
   /**
    * Count of values folded into this summary since its last reset. The MIN and MAX first-row
    * tests use it, and DataGroup divides by it for AVG and writes it for COUNT.
    */
   public int rowCount;
   /**
    * Running aggregate for a summary column; DataGroup resets it to 0 after writing it out.
    */
   public double numericValue;
   public int dataType;
   public int columnIndex;
      
   /**
    * Constructor for the DataElement object
    *
    *@param  name  Name of data element
    */
   public DataElement(String name)
   {
	   super();
      _name = name;
      // The tags are built once from the name given here and do not follow _xmlTag; the name
      // "Ename" gives "<Ename>", "</Ename>" and "<Ename/>", and a null name gives "<null>".
      _startNameTag = "<" + _name + ">";
      _endNameTag = "</" + _name + ">";
      _endAndCloseNameTag = "<" + _name + "/>";
      
      // DB: DATA STUCTURE - Attributes only needed in the data engine
      _groupColumns = new ArrayList();
   }
   
   /**
    * Sets the type attribute of the DataElement object
    *
    *@param  type  The new type value
    */
   public void setType(String type)
   {
      _type = type;
   }
   
   
   /**
    * Gets the type attribute of the DataElement object
    *
    *@return   The type value
    */
   public String getType()
   {
      return _type;
   }
   
   
   /**
    * Sets the XML tag attribute of the DataElement object
    *
    *@param  xmlTag  The new XML tag value
    */
   public void setXMLTag(String xmlTag)
   {
      _xmlTag = xmlTag;
   }
   
   
   /**
    * Gets the XML tag attribute of the DataElement object
    *
    *@return   The XML tag value
    */
   public String getXMLTag()
   {
      return _xmlTag;
   }
   

   /**
    * Sets the Old Value for the data element
    *
    *@param  value  The new old value value
    */
   public void setOldValue(String value)
   {
      _oldValue = value;
   }
   
   
   /**
    * Gets the old value attribute
    *
    *@return   The old value value
    */
   public String getOldValue()
   {
      return _oldValue;
   }
   
   
   /**
    * Sets the New Value for the data element
    *
    *@param  value  The new New value value
    */
   public void setNewValue(String value)
   {
      _newValue = value;
   }
   
   
   /**
    * Gets the New value attribute
    *
    *@return   The New value value
    */
   public String getNewValue()
   {
      return _newValue;
   }
   
   
   /**
    * Sets a reference to the DataSource that contains this data element
    *
    *@param  ds  The new dataSource value
    */
   public void setDataSource(DataSource ds)
   {
      _ds = ds;
   }
   
   
   
   /**
    * Gets a reference to the DataSource
    *
    *@return   The dataSource value
    */
   public DataSource getDataSource()
   {
      return _ds;
   }
   
   
   /**
    * Sets a reference to the group that contains this data element
    *
    *@param  group  The new dataGroup value
    */
   public void setDataGroup(DataGroup group)
   {
      _parentGroup = group;
   }
   
   
   /**
    * Gets a reference to the group that contains this data element
    *
    *@return   The dataGroup value
    */
   public DataGroup getDataGroup()
   {
      return _parentGroup;
   }
   
   
   /**
    * Sets the type of the aggregate function of this data element
    *
    *@param  aggFunType  The new agg function type
    */
   public void setAggFunType(String aggFunType)
   {
      _subType = aggFunType;
   }
   
   
   /**
    * Gets the type of aggregate function
    *
    *@return   The agg function type value
    */
   public String getAggFunType()
   {
      return _subType;
   }
   
   
   /**
    * Gets the record count for this data element
    *
    *@return   The recordCount value
    */
   public int getRecordCount()
   {
      return _recordCount;
   }
   
   
   /**
    * Sets the Record count for this data element
    *
    *@param  count  The new recordCount value
    */
   public void setRecordCount(int count)
   {
      _recordCount = count;
   }
   
   
   /**
    * Sets whether a column is a SQL column or is derived
    * from a object.
    *
    *@param  col  The new columnSource value
    */
   public void setColumnSource(String col)
   {
      _columnSource = col;
   }
   
   
   /**
    * Gets whether a column is a SQL column or is derived from a object
    *
    *@return   The columnSource value
    */
   public String getColumnSource()
   {
      return _columnSource;
   }
   
   
   /**
    * Gets the name attribute of the DataElement object
    *
    *@return   The name value
    */
   public String getName()
   {
      return _name;
   }
   
   
   /**
    * Gets the startNameTag attribute of the DataElement object
    *
    *@return   The startNameTag value
    */
   public String getStartNameTag()
   {
      return _startNameTag;
   }
   
   
   /**
    * Gets the endNameTag attribute of the DataElement object
    *
    *@return   The endNameTag value
    */
   public String getEndNameTag()
   {
      return _endNameTag;
   }


   /**
    * Gets the endAndCloseNameTag attribute (e.g. <Ename/>) of the DataElement object
    *
    *@return   The endAndCloseNameTag value
    */
   public String getEndAndCloseNameTag()
   {
      return _endAndCloseNameTag;
   }

   
   /**
    *  Update Old value of this data element with the
    *  current values in resultset
    */
   public void updateOldValue()
   {
      // DataGroup.groupBreak compares old against new, and summaries read the old value, so this
      // copy has to come after both.
      _oldValue = _newValue;
   }
   
   // DB: DATA STUCTURE - Methods only needed in the data engine
   

   /**
    * Add a data element
    *
    *@param  elm
    */
   public void addGroupElement(DataElement elm)
   {
      _groupColumns.add(elm);
   }
   

   /**
    * Gets the groupElement list
    *
    *@return   The groupElementList value
    */
   public Iterator getGroupElementList()
   {
      return _groupColumns.iterator();
   }

   
   /**
    * Adds the old value of this column to its summary column(s)
    */
   public void updateGroupColumn()
   {
      // A null or empty old value counts as 0, so it still adds a row, and it can pull a MIN down
      // to 0. Any other text that is not a number makes Double.valueOf throw
      // NumberFormatException.
      double tempValue = 0;
      if ((_oldValue == null) || _oldValue.equals("")) {}
      else
      {
         tempValue = Double.valueOf(_oldValue).doubleValue();
      }
      // With exactly one summary, only groupColumn is updated, and it must be set. Any other count
      // walks _groupColumns instead, which does nothing when that list is empty.
      if (summaryCount == 1)
      {
         // The row count is raised before the MIN and MAX tests, so rowCount == 1 marks the first
         // value of the group. AVG later divides the sum by this count.
         groupColumn.rowCount++;
         String aggtype = groupColumn.getAggFunType();
         // A null aggregate type throws NullPointerException. A type other than SUM, AVG, MIN and
         // MAX, such as COUNT, only has its row count raised.
         if (aggtype.equals("SUM") || aggtype.equals("AVG"))
         {
            groupColumn.numericValue = groupColumn.numericValue + tempValue;
         }
         else if (aggtype.equals("MIN"))
         {
            // the first value of the group initializes the minimum
            if ((groupColumn.numericValue > tempValue) || (groupColumn.rowCount == 1))
            {
               groupColumn.numericValue = tempValue;
            }
         }
         else if (aggtype.equals("MAX"))
         {
            if ((groupColumn.numericValue < tempValue) || (groupColumn.rowCount == 1))
            {
               groupColumn.numericValue = tempValue;
            }
         }
         return;
      }
      //this is a summary column that has more then one group parent.
      Iterator iter = _groupColumns.iterator();
      // Each listed summary column gets the same value and its own row count and MIN/MAX test.
      DataElement dataColumn = null;
      while (iter.hasNext())
      {
         dataColumn = (DataElement)iter.next();
         dataColumn.rowCount++;
         String aggtype = dataColumn.getAggFunType();
         if (aggtype.equals("SUM") || aggtype.equals("AVG"))
         {
            dataColumn.numericValue += tempValue;
         }
         else if (aggtype.equals("MIN"))
         {
            if ((dataColumn.numericValue > tempValue) || (dataColumn.rowCount == 1))
            {
               dataColumn.numericValue = tempValue;
            }
         }
         else if (aggtype.equals("MAX"))
         {
            if ((dataColumn.numericValue < tempValue) || (dataColumn.rowCount == 1))
            {
               dataColumn.numericValue = tempValue;
            }
         }
      }
   }

   /* update value to  a summary column in a group.
    */
   public void updateSummaryGroupColumn()
   {
      // Passes this summary's own accumulated value, not a column value, one level up; each call
      // counts as one row there. Child SUMs of 10 and 5 give a parent SUM of 15 with rowCount 2.
      double tempValue = numericValue;
      if (summaryCount == 1)
      {
         groupColumn.rowCount++;
         String aggtype = groupColumn.getAggFunType();
         if (aggtype.equals("SUM") || aggtype.equals("AVG"))
         {
            groupColumn.numericValue = groupColumn.numericValue + tempValue;
         }
         else if (aggtype.equals("MIN"))
         {
            if ((groupColumn.numericValue > tempValue) || (groupColumn.rowCount == 1))
            {
               groupColumn.numericValue = tempValue;
            }
         }
         else if (aggtype.equals("MAX"))
         {
            if ((groupColumn.numericValue < tempValue) || (groupColumn.rowCount == 1))
            {
               groupColumn.numericValue = tempValue;
            }
         }
         return;
      }
      //this is a summary column that has more then one group parent.
      Iterator iter = _groupColumns.iterator();
      DataElement dataColumn = null;
      // Same folding rules as in updateGroupColumn, applied to every listed summary column.
      while (iter.hasNext())
      {
         dataColumn = (DataElement)iter.next();
         dataColumn.rowCount++;
         String aggtype = dataColumn.getAggFunType();
         if (aggtype.equals("SUM") || aggtype.equals("AVG"))
         {
            dataColumn.numericValue += tempValue;
         }
         else if (aggtype.equals("MIN"))
         {
            if ((dataColumn.numericValue > tempValue) || (dataColumn.rowCount == 1))
            {
               dataColumn.numericValue = tempValue;
            }
         }
         else if (aggtype.equals("MAX"))
         {
            if ((dataColumn.numericValue < tempValue) || (dataColumn.rowCount == 1))
            {
               dataColumn.numericValue = tempValue;
            }
         }
      }
   }
}
