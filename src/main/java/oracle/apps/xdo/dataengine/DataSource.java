package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Iterator;

import java.sql.PreparedStatement;

import oracle.apps.fnd.common.VersionInfo;

/**
* This is the main class for doing data extraction. This can have a sql
* statement as a source of data. This also
* provides additional information to create the XML document. Every
* DataSource has one start Data Group.  Nested data groups
* can be under the Data Group.
*
*/

public class DataSource 
{
	public static final String RCS_ID      = "$Header: DataSource.java 115.0 $";
	public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");
	
   // A SQL query that connects to some DB
   String _sqlQuery;

   // A statement to process sql query
   	public PreparedStatement statement;
   
   // Name of data source
   String _name;
   
   // Start data Group
   DataGroup _group;
      
   // Link list of DataElements
   ArrayList _columnElements;

   // Link List of summary DataElements
   ArrayList _summaryElements;
       
   // Link List of Bind  Variables
   ArrayList _bindVariables;
   
   // Link List of Data Columns
   ArrayList _dataColumns;
   
   // List that of substitute variables
   ArrayList _substitueVariables;
      
   // whether the metadata is correct
   boolean _updateMetaData = true;

   String _startTag;
   String _endTag;
   /**
    * Constructor for the DataSource object
    */
   public DataSource() { this(null); }


   /**
    * Constructor for the DataSource object
    *
    *@param  name  The name of the source
    */
   public DataSource(String name)
   {
      _name = name;
      _columnElements = new ArrayList(); 
      _summaryElements = new ArrayList(); 
      _bindVariables = new ArrayList();
      _dataColumns = new ArrayList();
      _substitueVariables = new ArrayList();
   } 
   
   /**
    * Gets the SQL query of the DataSource object
    *
    *@return   The SQL query
    */
   public String getSQLQuery()
   {
      return _sqlQuery;
   }
 
   
   /**
    * Gets the name of the DataSource object
    *
    *@return   The name value
    */
   public String getName()
   {
      return _name;
   }
   
   /**
    * Sets the sQLQuery
    *
    *@param  sQLQuery  The new sQLQuery
    */
   public void setSQLQuery(String sQLQuery)
   { 
      _sqlQuery = sQLQuery;
   }
      
   /**
    * Sets the start Group - All of the other elements and datagroups contribute to
    * this group.
    *
    * @param  dg  The new dataGroup
    */
   public void setStartGroup(DataGroup dg)
   {
      _group = dg;
   }
   

   /**
    * Gets the dataGroup
    *
    * @return   The dataGroup
    */
   public DataGroup getStartGroup(DataGroup dg)
   {
      return _group;
   }
              
              
   /**
    * Adds a data element
    *
    *@param  element
    */
   public void addColumnElement(DataElement element)
   {
      _columnElements.add(element);
   }
   
   
   /**
    * Gets the elementList
    *
    *@return   The columnList value
    */
   public Iterator getColumnElementList()
   {
      return _columnElements.iterator();
   }
   
   
   /**
    * Adds a data element
    *
    *@param  element
    */
   public void addSummaryElement(DataElement element)
   {
      _summaryElements.add(element);
   }   
   
   
   /**
    * Gets the elementList
    *
    *@return   The columnList value
    */
   public Iterator getSummaryElementList()
   {
      return _summaryElements.iterator();
   }
  
                             
   /**
    * Adds varialbe in bind variable array
    *
    *@param  attribute
    */
   public void addBindVariable(BindAttribute attribute)
   {
      // Bind variables come back from getBindVariableList in the order they were added.
      _bindVariables.add(attribute);      
   }
   
   /**
    * Gets the addBindVariableList
    *
    *@return   The bindList value
    */
   public Iterator getBindVariableList()
   {
      return _bindVariables.iterator();
   }

   
   // get meta data flag
   public boolean getMetaDataFlag()
   {
      return _updateMetaData;
   }


   // set meta data flag
   public void setMetaDataFlag()
   {
      // The flag starts true, and this class has no method that sets it back to true after this
      // call.
      _updateMetaData = false;
   }

   
   /**   
    * Sets the data column attribute of the DataSource object
    * 
    * @param  column  The new dataColumn value
    */
   public void setDataColumn(DataColumn column)
   {
      // Appends rather than replaces; each call adds another column to the list.
      _dataColumns.add(column);      
   }
   
    
   
   /**   
    * Gets the data column list attribute of the DataSource object
    * 
    * @return - Column list
    */
   public Iterator getDataColumnList()
   {
      return _dataColumns.iterator();
   }

   /**   
    * Sets the substitueVariable attribute of the DataSource object
    * 
    * @param  attribute  The new substitueVariable value
    */
   public void addSubstituteVariable(BindAttribute attribute)
      
   {
      // Appends, so adding the same attribute twice lists it twice.
      _substitueVariables.add(attribute);
   }
   
    
   
   /**   
    * Gets the substitute variable list of the DataSource object
    * 
    * @return - substitutevariable List
    */
   public Iterator getSubstituteVariableList()
   {
      return _substitueVariables.iterator();
   }
 }
