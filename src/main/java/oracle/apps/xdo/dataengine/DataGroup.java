package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Iterator;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.jdbc.OracleCallableStatement;

/**
 * The DataGroup class represents a group element in an XML document.
 * This class is used in the database engine.
 *
 * You
 * could use this if you would like to have a set of data elements grouped (e.g.
 * amounts) or under the same parent.  For example, if you had P_num, Ename and
 * Job, these elements are typically under the data group SET.  Furthermore,
 * Data groups can be nested. In the previous example if you added 2 more
 * columns - Detp_num, Loc - , these columns might be in a separate Data Group
 * that is nested under the Data Group SET.
 *
 */

public class DataGroup
{
   public static final String RCS_ID      = "$Header: DataGroup.java 115.0 $";
   public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

   String _name;
   public String startTag;
   public String endTag;
      
      
   // Data Source this data group belongs to
   DataSource _ds;
      
   // Linked list of data groups
   ArrayList _groups;
   
   // Linked list of Data Elements
   ArrayList _columnElements;
   
   // linked list of summary elements 
   ArrayList _summaryElements;

   public int summaryCount;
   public int summaryElementCount;
      
   // A reference to the parent data group.  This will be null if the 
   // data group is the main group
   DataGroup _parent;
   public int childGroupCount;
   
   String startRowSetTag;
   String endRowSetTag;
   
   //indicate if the group contains filter element.
   public boolean isGroupFilter = false;
   
   //filter sql for this grooup
   String _groupFilter;
   //filter bind parameter if any
   ArrayList _filterParameters;
   
   
   public OracleCallableStatement statement;
   // DB: DATA STUCTURE - Attributes only needed in the data engine
   
   public StringList rowSetList;
   public ArrayList tempBuffer;
   /** 
    * Constructor for the DataGroup object
    */
   public DataGroup()
   {}
   
   /**
    * Constructor for the DataGroup object
    *
    *@param  name  Name of the data group
    */
   public DataGroup(String name)
   {
      _name = name;
      _groups = new ArrayList();
      _columnElements = new ArrayList();
      _summaryElements = new ArrayList();
     
      rowSetList = StringList.createStringList(1);
      tempBuffer = new ArrayList();
      startTag = "<" + _name + ">";
      endTag = "</" + _name + ">";
      // Unlike startTag, the row set tags trim the name and add "Listing"; " EMP" gives
      // "<EMPListing>" and "</EMPListing>". A null name throws NullPointerException here.
      startRowSetTag = "<" + _name.trim() + "Listing" + ">";
      endRowSetTag = "</" + _name.trim() + "Listing" + ">";
   }
   
   
   /**
    * Adds a data group
    *
    *@param  dgroup
    */
   public void addGroup(DataGroup dgroup)
   {
      _groups.add(dgroup);
   }
   
   
   /**
    * Gets the groupList attribute of the DataGroup object
    *
    *@return   The groupList value
    */
   public Iterator getGroupList()
   {
      return _groups.iterator();
   }
   
   
   /**
    * Add a data element
    *
    *@param  elm
    */
   public void addColumnElement(DataElement elm)
   {
      _columnElements.add(elm);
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
    *@param  elm
    */
   public void addSummaryElement(DataElement elm)
   {
      _summaryElements.add(elm);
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
    * Sets the dataSource
    *
    *@param  ds  The new dataSource
    */
   public void setDataSource(DataSource ds)
   {
      _ds = ds;
   }
   

   /**
    * Gets the dataSource
    *
    *@return   The dataSource
    */
   public DataSource getDataSource()
   {
      return _ds;
   }
   
   
   /**
    * Sets the parent data group
    *
    * @param  dg  The new parent data group
    */
   public void setParent(DataGroup dg)
   {
      _parent = dg;
   }
   

   /**
    * Gets the parent data group
    *
    *@return   The parent data group
    */
   public DataGroup getParent()
   {
      return _parent;
   }
   
   
   /**
    * Gets the name of the data group
    *
    *@return   The name value
    */
   public String getName()
   {
      return _name;
   }
   
   // DB: DATA STUCTURE - Methods only needed in the data engine
      /**
       * This method determines if there is a change in data group values
       *
       *@return   True if there is a data group
       */
   public boolean groupBreak()
   {
      // A column whose old value is null is skipped, so the first row never reports a break. Any
      // other column breaks when old and new differ: old "10" with new "20", or with new null,
      // gives true.
      boolean isGroupBreak = false;
      DataElement data = null;
      Iterator iter = _columnElements.iterator();
      while (iter.hasNext())
      {
         data = (DataElement)iter.next();
         if(data.getOldValue() == null)
             continue;
         if (!data.getOldValue().equals(data.getNewValue()))
         {
            isGroupBreak = true;
            break;
         }
         else
            if(data.getOldValue() == null)
            {
               isGroupBreak = true;
               break;
            }
      }
      return isGroupBreak;
   }
   
   
   /**
    *  Update Old value of data elements with the current values in resultset
    */
   public void updateOldValue()
   {
      DataElement data = null;
      Iterator iter = _columnElements.iterator();
      while (iter.hasNext())
      {
         data = (DataElement)iter.next();
         data.updateOldValue();
      }
   }
   
   /**
    *  Update summary columns 
    */
   public void updateSummaryColumns()
   {
      DataElement data = null;
      Iterator iter = _columnElements.iterator();
      while (iter.hasNext())
      {
         data = (DataElement)iter.next();
         // updateGroupColumn reads each column's old value, so this must run before updateOldValue
         // replaces it with the current row.
         if(data.summaryCount > 0)
            data.updateGroupColumn();
      }
   }


   /**
    *  finds the first child (data group)
    */
   public DataGroup getFirstGroup()
   {
      // Throws IndexOutOfBoundsException when this group has no child groups.
      return (DataGroup)_groups.get(0);
   }
   

   /**
    * Replace's characters that do not have the correct symbol in their XML
    * file. This method has the worst case of approximately n scans
    *
    *@param  s  Page to check for illegal symbols
    *@return    String without illegal symbols
    */
   public static String escapeText3(String s)
   {
      if (s == null)
         return "";
      String[][] escapes = 
      {
         {
            "&", "&amp;"
         }, 
         {
            "'", "&apos;"
         }, 
         {
            ">", "&gt;"
         }, 
         {
            "<", "&lt;"
         }, 
         {
            "\"", "&quot;"
         }
      };
      int metaIndex;
      // "&" has to be replaced first, so the ampersands brought in by the later entities are not
      // escaped again. "a<b" becomes "a&lt;b"; with "&" last it would become "a&amp;lt;b".
      for (int i = 0; i < escapes.length; i++)
      {
         String pattern = escapes[i][0];
         String newString = escapes[i][1];
         metaIndex = s.indexOf(pattern);
         if (metaIndex >= 0)
         {
            int s2_len = s.length();
            int fromIndex = 0;
            StringBuffer sb =
               new StringBuffer(s2_len);
            while (metaIndex >= 0)
            {
               sb.append(s.substring(fromIndex, metaIndex));
               sb.append(newString);
               // Skipping one character is enough because every pattern is a single character.
               fromIndex = metaIndex + 1;
               metaIndex = s.indexOf(pattern, fromIndex);
            }
            // Keeps the text after the last match; nothing is left when the match was the final
            // character.
            if (fromIndex < s2_len)
               sb.append(s.substring(fromIndex, s2_len));
            s = sb.toString();
         }
      }
      return s;
   }

   /**
    * Escape the xml text
    *
    *
    *@param  xmlcontent - xml content
    *
    *@return - xml text converted
    */
   public static String escapeText(String xmlcontent)
   {    
         if(xmlcontent==null)
           	return "";
         // Returns the same string untouched when none of the five special characters occur, which
         // skips the tokenizer.
         if( xmlcontent.indexOf("<")==-1 &&
             xmlcontent.indexOf(">")==-1 &&
             xmlcontent.indexOf("&")==-1 &&
             xmlcontent.indexOf("\"")==-1 &&
             xmlcontent.indexOf("'")==-1 )
          return xmlcontent;
       else
          return escapeText2(xmlcontent);
   }

   /**
    * Escape the xml text
    *
    *
    *@param  xmlcontent - xml content
    *
    *@return - xml text converted
    */
   public static String escapeText2(String xmlcontent)
   {
       if( xmlcontent == null )
           return "";
       StringBuffer buf = new StringBuffer();
       // With returnDelims set, each special character comes back as its own one-character token,
       // and no other token starts with one, so checking the first character is enough. The single
       // pass means no entity is escaped twice; "a<b&c" gives "a&lt;b&amp;c".
       StringTokenizer stk = new StringTokenizer(xmlcontent, "<>&\"'", true);

       String token;
       while(stk.hasMoreTokens())
       {
           token = stk.nextToken();
           switch(token.charAt(0))
           {
               case '<':
                   buf.append("&lt;");
                   break;

               case '>':
                   buf.append("&gt;");
                   break;

               case '"':
                   buf.append("&quot;");
                   break;

               case '&':
                   buf.append("&amp;");
                   break;

               case '\'':
                   buf.append("&apos;");
                   break;

               default:
                   buf.append(token);
           }
       }

       return buf.toString();
   }
   // DB: DATA STUCTURE - Methods only needed in the data engine
   

   /**   
    * Gets the groupfilter attribute of the DataGroup object
    * 
    * @return    The groupfilter value 
    */
   public String getGroupFilter()
   {
      return _groupFilter;
   }          
   
   
   /**   
    * Sets the groupFilter attribute of the DataGroup object
    * 
    * @param  filtersql  The new groupFilter value
    */
   public void setGroupFilter(String filtersql)
   {
      // Replaces any earlier parameter list, so parameters must be added after the filter is set.
      // Adding or listing parameters before any filter is set throws NullPointerException.
      _groupFilter = filtersql;
      isGroupFilter = true; 
      _filterParameters = new ArrayList();
   }    
   
   
   /**   
    * Adds a filter parameter to the DataGroup object
    * 
    * @param  parameter  input value
    */
   public void addGroupFilterParameter(BindAttribute parameter)
   {
      _filterParameters.add(parameter);
   } 

   /**   
    * Gets the filterparameterlist attribute of the DataGroup object
    * 
    * @return    parameter list
    */
   public Iterator getFilterParameterList()
   {
      return _filterParameters.iterator();
   } 
   
   
   /**
    * Adds XML segments containing all the current data values in the
    * data group object to the list
    *
    *@param  list  list the XML segments are added to
    */
   public void addColumnElementNodeList(StringList list)
   {		
      DataElement element;
      Iterator iter = _columnElements.iterator();
      try
      {
          while (iter.hasNext())
          {
             element = (DataElement) iter.next();
             // Writes old values, so call this before updateOldValue. A null value becomes a
             // self-closing tag such as "<Ename/>", while an empty string gives "<Ename></Ename>".
             if (element.getOldValue() != null)
             {
                list.add(element.getStartNameTag(),escapeText(element.getOldValue()),element.getEndNameTag());
             }
             else
             {
                list.add(element.getEndAndCloseNameTag());
             }
          }
      }
      catch (Exception e)
      {
    	  // Any exception stops the loop and is only printed, leaving the list partly filled.
    	  e.printStackTrace();
      }
   }
   
   /**
    * Adds XML segments containing all the current summary values in the
    * data group object to the list
    *
    *@param  list  list the XML segments are added to
    */
   public void addSummaryElementNodeList(StringList list)
   {

      DataElement element;
      Iterator iter = _summaryElements.iterator();
      DataElement summaryelement = null;
      
      try
      {
         while (iter.hasNext())
         {
            element = (DataElement) iter.next();
            if(element.getAggFunType().equals("AVG")) 
            {   
               // AVG writes sum divided by row count, so 30 over 4 rows gives "7.5". A count of 0
               // makes the double division give "NaN" or "Infinity".
               list.add(element.getStartNameTag(),String.valueOf(element.numericValue / element.rowCount),element.getEndNameTag());
            }   
            else
               if(element.getAggFunType().equals("COUNT")) 
               {
                  // COUNT writes the row count as a whole number; every other type writes the
                  // double, so a SUM of 15 gives "15.0".
                  list.add(element.getStartNameTag(),String.valueOf(element.rowCount),element.getEndNameTag());
               }   
               else   
               {
                 list.add(element.getStartNameTag(),String.valueOf(element.numericValue),element.getEndNameTag());
               }
            // The value is passed up before the reset, so the parent gets this group's total and
            // the next group starts again from 0.
            element.updateSummaryGroupColumn();
            element.numericValue = 0;
            element.rowCount = 0;
         }
      }
      catch (Exception e)
      {
    	  // A null aggregate type or any other failure ends the loop here with the remaining
    	  // summaries neither written nor reset.
    	  e.printStackTrace();
      }
   }
   
}
