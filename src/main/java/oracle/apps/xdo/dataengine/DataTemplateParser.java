/*
 * Reads an XML data template and builds in-memory model objects from it: parameters, SQL data
 * sources and their links, data triggers, and a nested tree of groups holding column and summary
 * elements. A constructor or setDataTemplate parses the XML and finds the dataTemplate root.
 * templateParser must then be called to walk the root's children in document order, filling the
 * lists and the two name-keyed tables that later lookups share. Colon-prefixed bind references are
 * collected from each query, trigger and group filter. getBindValue resolves them from parameters,
 * element values or, through the connection given to setConnection, package variables in the
 * database.
 */
package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Hashtable;
import com.sun.java.util.collections.Iterator;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.jdbc.OracleCallableStatement;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataTemplateParser {
	 // Constants

  public static final String RCS_ID = "$Header: DataTemplateParser.java 115.0 $";
  /**
   * Initialised at class load by passing RCS_ID and the package name to
   * VersionInfo.recordClassVersion.
   */
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

  /**
   * Parsed template document; templateParser sets it to null once parsing ends, while retElem
   * still holds the root element.
   */
  private XMLDocument doc;
  Element el ;


	/**
	 * Holds the sqlStatement data sources, or only the combined Q_WITH source once dataQueryParser
	 * has seen any link.
	 */
	ArrayList _dataSources ;
	ArrayList _groups ;
	ArrayList _dataColumns ;
	ArrayList _summaryColumns ;
	/**
	 * Link elements of the last dataQuery, in document order; constructSingleQuery fills in each
	 * one's linkStatement.
	 */
	ArrayList _links ;
	ArrayList _parameters = new ArrayList();
  /**
   * Every bind reference found in any query, trigger or group filter, in the order found.
   */
  ArrayList _bindAttributes;
  ArrayList _plsql = new ArrayList();
	/**
	 * Name lookup for data sources, summary elements and plain elements; groupParser and
	 * linkSummaryColumns resolve references through it.
	 */
	Hashtable _objects = new Hashtable();
  /**
   * Objects that bind names resolve against in getBindValue: parameters and data elements under
   * their upper-cased name, plain elements also under their upper-cased column source.
   */
  Hashtable _attributes = new Hashtable();

  /**
   * Caller-supplied parameter values keyed by exact parameter name; they only override template
   * values if set before templateParser runs.
   */
  Hashtable _parameterValue ;


  Connection conn ;

	String _defaultPackage;
	String _header = "";
	String _footer;
  Element retElem;
	/**
	 * A BEGIN...END block assigning each non-empty parameter value to the default package
	 * variable, or null when no parameter has a value.
	 */
	String _parameterPLSQLBlock;
  String _printParameters;

  BufferedWriter _logStream  ;
  boolean _debugFlag = false;
  /**
   * Set once linked queries are merged; every group then reads from the single merged source.
   */
  boolean _withQuery = false;


	public DataTemplateParser(){

  }

  /**
   * Parses template text passed as a string, keeping CDATA sections so query text survives intact;
   * a parse failure is only printed and leaves retElem as it was.
   */
  public void setDataTemplate(String template){
    DOMParser parser = new DOMParser();
    parser.retainCDATASection(true);
    try{
        parser.parse(template);
        doc = parser.getDocument();
        parser.reset();
        retElem = (Element)doc.selectSingleNode("/dataTemplate");
       _bindAttributes = new ArrayList();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public DataTemplateParser(String fileName){

    DOMParser parser = new DOMParser();
    parser.retainCDATASection(true);

    try{

        parser.parse(new FileInputStream(fileName));
        doc = parser.getDocument();
        parser.reset();
        retElem = (Element)doc.selectSingleNode("/dataTemplate");
        _bindAttributes = new ArrayList();

    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Same as the file constructor, but reads from a stream the caller has opened.
   */
  public DataTemplateParser(InputStream fileName){
    try{
      DOMParser parser = new DOMParser();
      parser.retainCDATASection(true);
      parser.parse(fileName);
      doc = parser.getDocument();

      if (_debugFlag){
        writeToDebugLog("Data Template ......");
        writeToDebugLog(doc.toString());
      }

      retElem = (Element)doc.selectSingleNode("/dataTemplate");
       _bindAttributes = new ArrayList();

    }catch(Exception e){
      e.printStackTrace();
    }
  }


  public void setParameters(Hashtable table){
    _parameterValue = table;
  }

  /**
   * Walks the root's children in document order, dispatching parameters, dataQuery, dataTrigger
   * and dataStructure elements, then links summaries to their columns. Call it after parsing and
   * after setParameters.
   */
  public void templateParser(){

  	try{
       _plsql = new ArrayList();
   		int nChildren = GetNodeNumChildren((XMLNode)retElem);

      NodeList nodeList = retElem.getChildNodes();
      // data triggers met before the data structure run before the data, the others after it
      boolean beforeStructure = true;
      // Read before the loop so that parameterParser can prefix each assignment with the package
      // name, whatever order the elements come in.
      _defaultPackage  = retElem.getAttribute("defaultPackage");
      // For a template named EMP_DATA the header is an XML declaration line plus <EMP_DATA>, and
      // the footer is </EMP_DATA>.
      _header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
      _header = _header +"<" + retElem.getAttribute("name")+">\n";
      _footer = "</" + retElem.getAttribute("name")+">";
  		for (int i = 0 ; i < nChildren ; i++){

  			XMLNode elem = (XMLNode)nodeList.item(i);

  			String text = GetNodeText(elem);
  			// Whitespace text nodes return their text from GetNodeText, match no tag and are
  			// skipped.
  			if(text.equalsIgnoreCase("parameters"))
  				parameterParser((Element)elem);

  			else if (text.equalsIgnoreCase("dataQuery"))
  				dataQueryParser((Element)elem);
        else if (text.equalsIgnoreCase("dataTrigger")){
          Element el = (Element)elem;
          DataTrigger dataTrigger= new DataTrigger(el.getAttribute("name"));
          // Type 0 marks triggers met before dataStructure, type 1 those after it.
          if (beforeStructure)
            dataTrigger.setType(0);
          else
            dataTrigger.setType(1);
          dataTrigger.setTriggerCode(el.getAttribute("source"));
          extractBindVariables(dataTrigger);
          _plsql.add(dataTrigger);
        }
  			else if (text.equalsIgnoreCase("dataStructure")){
  				dataStructureParser((Element)elem);
          beforeStructure = false;
        }
  		}// end for
      // Must follow all structure parsing, since a summary may reference a column declared after
      // it.
      linkSummaryColumns();
      doc = null;
  	}
  	catch (Exception e){
  		writeToLog("Error during template parsing...");
  		e.printStackTrace();
  	}
  }
  public static void main (String[] args){
    long s =  System.currentTimeMillis();

  }
  /**
   * Counts every child node of an element (node type 1), including text and comment nodes; any
   * other node type gives 0.
   */
  public static int GetNodeNumChildren(XMLNode curNode)
	{
		int nResult = 0;
		if(curNode.getNodeType() == 1)
		{
			// first get a cast we can work with...
			Element curElement = (Element)curNode;
			if(curNode.hasChildNodes())
				nResult = curElement.getChildNodes().getLength();
		}
		return nResult;
	}
	/**
	 * Builds one DataSource per sqlStatement and one QueryLink per link. When a link exists, the
	 * sources are replaced by a single Q_WITH source holding the merged query, so only Q_WITH gets
	 * bind extraction and an entry in _objects.
	 */
	private void dataQueryParser(Element dataQueryElement){
    writeToDebugLog("Inside dataQueryParser...");

  	_dataSources = new ArrayList();
  	_links = new ArrayList();
  	int nChildren = GetNodeNumChildren((XMLNode)dataQueryElement);
    NodeList nodeList = dataQueryElement.getChildNodes();

  	for (int i = 0 ; i < nChildren ; i++){

			XMLNode elem = (XMLNode)nodeList.item(i);

			String text = GetNodeText(elem);

			if(text.equalsIgnoreCase("sqlStatement")){
				Element el = (Element)elem;
				DataSource dataSource= new DataSource(el.getAttribute("name"));
				dataSource.setSQLQuery(elem.getText());
				_dataSources.add(dataSource);

      }else if(text.equalsIgnoreCase("link")){

        XMLElement xel = (XMLElement)elem;
        QueryLink qlink = new QueryLink();
        qlink.parentQuery = xel.getAttribute("parentQuery");
        qlink.parentColumn = xel.getAttribute("parentColumn");
        qlink.childQuery = xel.getAttribute("childQuery");
        qlink.childColumn = xel.getAttribute("childColumn");
        qlink.condition = xel.getAttribute("condition");
        _links.add(qlink);

      }
    }

    if(!_links.isEmpty()){
      String sql  = constructSingleQuery();
      _withQuery = true;
      DataSource dataSource = new DataSource("Q_WITH");
      dataSource.setSQLQuery(sql);
      _dataSources = new ArrayList();
      _dataSources.add(dataSource);
    }
 	   Iterator it = _dataSources.iterator();
     while(it.hasNext()){
      DataSource ds = (DataSource)it.next();
      extractBindVariables(ds);
      // Keys are upper-cased so that groupParser's source lookup ignores case.
      _objects.put((ds.getName()).toUpperCase(),ds);		

     }
  }

   /**
    * Builds a WITH query: each source becomes a named subquery, the columns of all sources are
    * selected, and the links become left joins. For sources Q1 and Q2 and a link with parent Q1.A,
    * condition = and child Q2.B, the result ends with select Q1.* , Q2.* then from Q1 left join Q2
    * and on Q1.A=Q2.B. The condition attribute is pasted raw between the two columns.
    */
   private String constructSingleQuery(){
     writeToDebugLog("Inside constructSingleQuery...");
     StringBuffer singleQuery = new StringBuffer(100*1024);
     singleQuery.append("with \n");
     String   selectStmt="";
     Hashtable  processedStmt = null;
     processedStmt = new Hashtable();
     Iterator it = _dataSources.iterator();
     boolean firstSource = true;
     while(it.hasNext()){
       if(firstSource){
        firstSource = false;
       }else{
         singleQuery.append(",\n");
         selectStmt= selectStmt+", ";
       }

       DataSource ds = (DataSource)it.next();
       singleQuery.append( ds.getName() + " as ("+ds.getSQLQuery().trim()+" )");
       selectStmt = selectStmt + ds.getName() + ".*"+" " ;

      }

     singleQuery.append("\n select "+ selectStmt+ "\n");

     it = _links.iterator();
     // Marks that the first link, which supplies the from clause, has been handled.
     boolean inRecursion = false;
     while(it.hasNext()){
        QueryLink qlink = (QueryLink)it.next();
        if (!inRecursion){
          qlink.linkStatement = "from "+qlink.parentQuery + " left join "+ qlink.childQuery +"\n"+"\t"+
          "on "+ qlink.parentQuery+"."+qlink.parentColumn+qlink.condition+qlink.childQuery+"."+qlink.childColumn+"\n";

          processedStmt.put(qlink.parentQuery ,"");
          processedStmt.put(qlink.childQuery ,"");

          inRecursion = true;
        }else{
          // further conditions between an already joined pair extend that join
          Iterator iter = _links.iterator();
          boolean found = false;
          while (iter.hasNext()){
             QueryLink ql = (QueryLink)iter.next();
             // Query names match case-insensitively. The current link also matches itself, but its
             // statement is still null, so only an earlier link's statement is extended; the
             // current one stays null and the final loop skips it.
             if (ql.parentQuery.equalsIgnoreCase(qlink.parentQuery)
                && ql.childQuery.equalsIgnoreCase(qlink.childQuery)){
                if(ql.linkStatement != null){
                	ql.linkStatement =ql.linkStatement + "and "+qlink.parentQuery+"."+qlink.parentColumn+qlink.condition+qlink.childQuery+"."+qlink.childColumn+"\n";
                  found = true ;
                }
            }
          }//end While
          // The join is chosen by which queries are already joined: both gives an and-condition,
          // only the parent joins the child, only the child joins the parent, and neither joins
          // the parent and marks both.
          if(!found){
            if (processedStmt.containsKey(qlink.parentQuery) && processedStmt.containsKey(qlink.childQuery)){
              qlink.linkStatement = "\t and "+ qlink.parentQuery+"."+qlink.parentColumn+qlink.condition+qlink.childQuery+"."+qlink.childColumn+"\n";
            }else
            if (processedStmt.containsKey(qlink.parentQuery) && !processedStmt.containsKey(qlink.childQuery)){
               qlink.linkStatement = "left join "+ qlink.childQuery +" "+
                                      "on "+ qlink.parentQuery+"."+qlink.parentColumn+qlink.condition+qlink.childQuery+"."+qlink.childColumn+"\n";

               processedStmt.put(qlink.childQuery ,"");
            }else
            if (!processedStmt.containsKey(qlink.parentQuery) && processedStmt.containsKey(qlink.childQuery)){

               qlink.linkStatement = "left join "+ qlink.parentQuery +" "+
                                      "on "+ qlink.parentQuery+"."+qlink.parentColumn+qlink.condition+qlink.childQuery+"."+qlink.childColumn+"\n";

               processedStmt.put(qlink.parentQuery ,"");

            }else{

              qlink.linkStatement = "left join "+ qlink.parentQuery +" "+
                                          "on "+ qlink.parentQuery+"."+qlink.parentColumn+qlink.condition+qlink.childQuery+"."+qlink.childColumn+"\n";

              processedStmt.put(qlink.parentQuery ,"");
              processedStmt.put(qlink.childQuery ,"");
            }

          }
        }

     } // end while

      // Joins are emitted in link order; links whose condition was folded into an earlier link add
      // nothing.
      it = _links.iterator();
      String newLinkString = "";
      while(it.hasNext()){
        QueryLink qlink = (QueryLink)it.next();
        if(qlink.linkStatement != null)
          newLinkString = newLinkString + qlink.linkStatement;

      }
      singleQuery.append(newLinkString);
     return singleQuery.toString();
   }

  /**
   * Builds Parameter objects and two PL/SQL fragments. A value from the setParameters table wins
   * over the element's first child text, and defaultValue is used when the result is null or
   * empty.
   */
  private void parameterParser(Element retElem){
		writeToDebugLog("Inside parameterParser...");

  	_parameters = new ArrayList();
  	int nChildren = GetNodeNumChildren((XMLNode)retElem);
    NodeList nodeList = retElem.getChildNodes();
    _parameterPLSQLBlock = "";
    _printParameters = "";

  	for (int i = 0 ; i < nChildren ; i++){

			XMLNode elem = (XMLNode)nodeList.item(i);

			String text = GetNodeText(elem);
  			if(text.equalsIgnoreCase("parameter")){
          Element el = (Element)elem;
          Parameter parameter = new Parameter();
          parameter.name = el.getAttribute("name");
          parameter.dataType = el.getAttribute("dataType");
          parameter.defaultValue  = el.getAttribute("defaultValue");
          if(el.hasChildNodes()){
            parameter.value  = el.getChildNodes().item(0).getNodeValue();
          }
          if (_parameterValue != null && _parameterValue.containsKey(parameter.name)){
            parameter.value = (String)_parameterValue.get(parameter.name);
          }
          if(parameter.value == null || parameter.value.equals(""))
            parameter.value  = parameter.defaultValue;

          parameter.formatMask = el.getAttribute("formatMask");
          _parameters.add(parameter);
          _attributes.put((parameter.name).toUpperCase(),parameter);
          if(parameter.value != null && !parameter.value.equals("")){
            // Single quotes are doubled for the PL/SQL literal: with package EMP_PKG, parameter
            // P_NAME and value O'Brien this adds EMP_PKG.P_NAME := 'O''Brien' ;
            _parameterPLSQLBlock = _parameterPLSQLBlock +_defaultPackage+"."+parameter.name.trim()+ " := "+"'"+replace(parameter.value,"'","''")+"' ;\n";
            // The matching print line copies the package variable into a bind of the same name, as
            // in :P_NAME := EMP_PKG.P_NAME ;
            _printParameters = _printParameters + ":" + parameter.name.trim() + " := " + _defaultPackage + "."+    parameter.name.trim() +" ;\n";
          }
        }
    }
    // Null instead of an empty block tells callers that no parameter has a value.
    if (_parameterPLSQLBlock.trim().length() > 0 )
      _parameterPLSQLBlock = "BEGIN\n"+_parameterPLSQLBlock+"END;\n";
    else
      _parameterPLSQLBlock =  null;

	} // end of parameterParser

    /**
     * Resets the group, summary and column lists and parses each top-level group with no parent;
     * the first such group is what getSartGroup and getRootGroup return.
     */
    private void dataStructureParser(Element dataStructure){
      writeToDebugLog("Inside dataStructureParser...");
  	_groups = new ArrayList();
  	_summaryColumns = new ArrayList();
  	_dataColumns = new ArrayList();

    int nChildren = GetNodeNumChildren((XMLNode)dataStructure);
    NodeList nodeList = dataStructure.getChildNodes();

    for (int i = 0 ; i < nChildren ; i++){

			XMLNode elem = (XMLNode)nodeList.item(i);

			String text = GetNodeText(elem);
  			if(text.equalsIgnoreCase("group")){
  				groupParser(elem,null);
        }
    }
  }

  /**
   * Recursively builds a DataGroup from a group element and its nested groups and elements. Each
   * group is added to _groups before its children, so the list is in pre-order document order.
   */
  private void groupParser(XMLNode elem,DataGroup parGroup){
    Element el = (Element)elem;
    DataGroup group = new DataGroup(el.getAttribute("name"));
    // With a merged query every group reads from Q_WITH; otherwise the source attribute names a
    // data source by upper-cased key, and an unknown name gives a null source.
    if (_withQuery)
      group.setDataSource((DataSource)_dataSources.get(0));
    else
      group.setDataSource((DataSource)_objects.get((el.getAttribute("source")).toUpperCase()));
    group.setParent(parGroup);
    _groups.add(group);

    writeToDebugLog("Group ..."+group.getName());
    String groupFilter = el.getAttribute("groupFilter");
    if (groupFilter!=null && !groupFilter.equals("")){
      // The filter expression is wrapped in a PL/SQL block before bind extraction, so the group's
      // filter parameters also include XDO_OUT_PARAMETER as the last one.
      groupFilter = constructGroupFilterCode(groupFilter);
      group.setGroupFilter(groupFilter);
      extractBindVariables(group);
      group.isGroupFilter =true;
    }

    if(parGroup != null)
      parGroup.addGroup(group);

    int nChildren = GetNodeNumChildren(elem);
    NodeList nodeList = elem.getChildNodes();
    for (int i = 0 ; i < nChildren ; i++){

			XMLNode cElem = (XMLNode)nodeList.item(i);

			String text = GetNodeText(cElem);
  		if(text.equalsIgnoreCase("group")){
        group.childGroupCount++;
  				groupParser(cElem,group);
        }
        else if (text.equalsIgnoreCase("element")){

  				Element cEl = (Element)cElem;
          String type = cEl.getAttribute("type");
          DataElement de = new DataElement(cEl.getAttribute("name"));
          if(type != null && !type.equals("")){
            // Only the first three letters, upper-cased, choose the aggregate: sum gives SUM and
            // count gives COU. A non-empty type matching none of SUM, AVG, MIN, MAX or COU adds no
            // element at all.
            type = type.toUpperCase().substring(0,3);
          }

         if(type != null && !type.equals("")){

  				 if((type.substring(0,3)).equalsIgnoreCase("SUM")){
              // A summary element is registered with its group, the group's data source, the
              // summary list and both tables under its upper-cased name; its value attribute names
              // the column it aggregates.
              de.setDataGroup(group);
              de.setColumnSource(cEl.getAttribute("value"));
              de.setType("SUMMARY");
              de.setAggFunType("SUM");
              group.addSummaryElement(de);
              group.getDataSource().addSummaryElement(de);
              group.summaryElementCount++;
              _summaryColumns.add(de);
              _attributes.put((de.getName()).toUpperCase(),de);
              _objects.put((de.getName()).toUpperCase() ,de);
            }else if((type.equalsIgnoreCase("AVG"))){
              de.setDataGroup(group);
              de.setColumnSource(cEl.getAttribute("value"));
              de.setType("SUMMARY");
              de.setAggFunType("AVG");
              group.addSummaryElement(de);
              group.getDataSource().addSummaryElement(de);
              group.summaryElementCount++;
              _summaryColumns.add(de);
              _attributes.put((de.getName()).toUpperCase(),de);
              _objects.put((de.getName()).toUpperCase(),de);
            }else if((type.equalsIgnoreCase("MIN"))){
               de.setDataGroup(group);
              de.setColumnSource(cEl.getAttribute("value"));
              de.setType("SUMMARY");
              de.setAggFunType("MIN");
              group.addSummaryElement(de);
              group.getDataSource().addSummaryElement(de);
              group.summaryElementCount++;
              _summaryColumns.add(de);
              _attributes.put((de.getName()).toUpperCase(),de);
              _objects.put((de.getName()).toUpperCase(),de);
            }else if((type.equalsIgnoreCase("MAX"))){
               de.setDataGroup(group);
              de.setColumnSource(cEl.getAttribute("value"));
              de.setType("SUMMARY");
              de.setAggFunType("MAX");
              group.addSummaryElement(de);
              group.summaryElementCount++;
              group.getDataSource().addSummaryElement(de);
              _summaryColumns.add(de);
              _attributes.put((de.getName()).toUpperCase(),de);
              _objects.put((de.getName()).toUpperCase(),de);
            }
            else if((type.equalsIgnoreCase("COU"))){
                de.setDataGroup(group);
                de.setColumnSource(cEl.getAttribute("value"));
                de.setType("SUMMARY");
                de.setAggFunType("COUNT");
                group.addSummaryElement(de);
                group.getDataSource().addSummaryElement(de);
                _summaryColumns.add(de);
              group.summaryElementCount++;
                _attributes.put((de.getName()).toUpperCase(),de);
              _objects.put((de.getName()).toUpperCase(),de);

              }
            }
            else{
              // Elements with no type are plain columns, and their value attribute names the
              // source column.
              de.setDataGroup(group);
              de.setColumnSource(cEl.getAttribute("value"));
              group.addColumnElement(de);
              group.getDataSource().addColumnElement(de);
              _dataColumns.add(de);
              _attributes.put((de.getName()).toUpperCase(),de);
              _attributes.put((de.getColumnSource()).toUpperCase(),de);
              // In _objects the column source key is upper-cased but the name key is stored as
              // written, so upper-cased lookups reach the name key only if the name was written in
              // upper case.
              _objects.put((de.getColumnSource()).toUpperCase(),de);
              _objects.put((de.getName()),de);
            }
          }
      }
  }
	/**
	 * Returns the tag name for elements, the content for text and CDATA nodes, and an empty string
	 * for null or any other node, so callers can compare the result without a null check.
	 */
	private static String GetNodeText(XMLNode elem){
		String result= "";
        if(elem != null){
        	switch (elem.getNodeType()){
        		case(Node.ELEMENT_NODE) :
      	  			result = ((Element)elem).getTagName();
      	  			break;
      	    case (Node.TEXT_NODE):
      	    case (Node.CDATA_SECTION_NODE):
        	  		result = elem.getNodeValue();
        	  		break;
	        	default:
    	      	break;
    	  	}
    }
		return result;
	}

	private void printTemplateMetaData(){

		Iterator iter = _groups.iterator();
		while(iter.hasNext()){
			DataGroup group = (DataGroup)iter.next();
			printGroup(group);
		} // end group while

	} 
	
	/**
	 * Visits a group's columns, then its summaries, then its child groups depth-first.
	 */
	private void printGroup(DataGroup group){
		Iterator iter1 = group.getColumnElementList();
		while(iter1.hasNext()){
			DataElement column = (DataElement)iter1.next();
		}
		iter1 = group.getSummaryElementList();
		while(iter1.hasNext()){
			DataElement column = (DataElement)iter1.next();
		}

		Iterator it = group.getGroupList();		
		while(it.hasNext()){
			DataGroup grp = (DataGroup)it.next();
			printGroup(grp);
		}
	}


	public Iterator getDataSourceList(){
	  return _dataSources.iterator();
	}

	public Iterator getGroupList(){
	  return _groups.iterator();
	}

	public Iterator getColumnElementList(){
	  return _dataColumns.iterator();
	}

	public Iterator getSummaryElementList(){
	  return _summaryColumns.iterator();
	}


	public Iterator getParameterList(){
	  return _parameters.iterator();
	}

  /**
   * Returns the first group parsed, or null when there is none.
   */
  public DataGroup getSartGroup (){
    if(!_groups.isEmpty())
      return (DataGroup)_groups.get(0);
    else
      return null;
  }

  public String getHeader(){

    return _header ;
  }
  public String getFooter(){
    return _footer;
  }

    /**
     * Scans a query, trigger or wrapped group filter for colon-prefixed bind references outside
     * single quotes. Each reference gets a 1-based index in order of appearance within that text,
     * and a repeated name gets a new index each time.
     */
    private void extractBindVariables(Object object){
   int bindIndex = 1;
   String plsql ="";
   String  type ="";
   if (object instanceof DataSource){
    DataSource ds =(DataSource)object;
    plsql = ds.getSQLQuery().trim();
    type = "SQL";
   }else if (object instanceof DataTrigger){
    DataTrigger dT =(DataTrigger)object;
    plsql = dT.getTriggerCode().trim();
    type = "PLSQL";
   }
   else if (object instanceof DataGroup){
    DataGroup dG =(DataGroup)object;
    plsql = dG.getGroupFilter();
    type = "FILTER";
    }
  // Text with no colon after its first character has nothing to scan.
  if(plsql.lastIndexOf(":") <= 0)
     return;

  String currentStr , nextStr;
  String currentStrQuotes = null , nextStrQuotes= null;
  boolean inQuotes = false;

  for(int i=0 ; i < plsql.length(); i++) {

    currentStr = plsql.substring(i,i+1);

    if (plsql.length() < i+2)
      nextStr = currentStr;
     else
       nextStr = plsql.substring(i+1,i+2);

    // Each single quote toggles the flag, so a doubled quote inside a literal toggles it twice and
    // leaves it on.
    if(currentStr.equals("'"))
      inQuotes = (inQuotes)? false: true;

    // The character after the colon must not be an operator or punctuation, which skips :=
    // assignments and double colons.
    if ( (! inQuotes) &&  (currentStr.equals(":")) && (! nextStr.equals("'")) &&    (! nextStr.equals("~")) &&   (! nextStr.equals("-")) &&  (! nextStr.equals("[")) &&   (! nextStr.equals("]")) 
    && (! nextStr.equals("\\")) && (! nextStr.equals(";")) &&   (! nextStr.equals("\"")) && (! nextStr.equals(".")) &&  (! nextStr.equals("@")) && (! nextStr.equals("#")) && (! nextStr.equals("$")) && (! nextStr.equals("*"))

       && (! nextStr.equals("(")) && (! nextStr.equals(")")) &&   (! nextStr.equals("<")) && (! nextStr.equals(">")) && (! nextStr.equals("?")) && (! nextStr.equals("-")) && (! nextStr.equals("+")) &&
         (! nextStr.equals(":")) && (! nextStr.equals("=")) && (! nextStr.equals(","))) {

          // The name runs until the character after position m is a delimiter or m reaches the
          // last character. For id = :P_ID and with the colon at i, k reaches 4 when the space
          // after D is seen, giving substring(i, i+5) = :P_ID; at the very end of the text, :X
          // gives :X.
          int k=1;
          String endStr;
          for(int m=i+1;m < plsql.length();m++) {

            if (plsql.length() < m+2)
               endStr = plsql.substring(m,m+1);
            else
               endStr = plsql.substring(m+1,m+2);

            if ((Character.isWhitespace(endStr.charAt(0))) || (endStr.equals(",")) || (endStr.equals(".")) ||      (endStr.equals(")")) || (endStr.equals("(")) || (endStr.equals("<")) || (endStr.equals(">")) || (endStr.equals("=")) || (endStr.equals("!")) ||   (endStr.equals(";")) || (endStr.equals("+")) || (endStr.equals("-")) || (endStr.equals("*")) || (endStr.equals("/")) || (endStr.equals("|")) || m == plsql.length()-1) {
                String bindVar = plsql.substring(i,i+k+1);

                BindAttribute bindAttr = new BindAttribute();
                // The colon is stripped from the stored name.
                bindAttr.name = bindVar.substring(1,bindVar.length());
                bindAttr.index = bindIndex++;
                bindAttr.type = type;
                bindAttr.source = object;
                if(type.equals("SQL")){
                  ((DataSource)object).addBindVariable(bindAttr);
               }else if(type.equals("PLSQL")){
                      ((DataTrigger)object).addBindVariable(bindAttr);
               }else if(type.equals("FILTER")){
                      ((DataGroup)object).addGroupFilterParameter(bindAttr);
               }
               _bindAttributes.add(bindAttr);
               break;
           } else
            k++;
         }
       }
    }
  }
  /**
   * Replaces ampersand references outside quotes, such as &P_WHERE, with the value of the matching
   * package variable fetched by getRemoteValue, then stores the rewritten query back in the
   * source. Needs setConnection first.
   */
  public void replaceSubstituteVariables(DataSource ds){
      String sql = ds.getSQLQuery();
      String result = sql;
      String currentStr = null , nextStr =null;

      boolean inQuotes = false;

      // Scanning reads the original text while replacements go into result, so positions stay
      // valid; replace substitutes every occurrence of a reference at once.
      for (int i = 0; i < sql.length(); i++){
       currentStr = sql.substring(i,i+1);

       if (sql.length() < (i+2))
        nextStr = currentStr;
       else
        nextStr = sql.substring(i+1,i+2);

      if(currentStr.equals("'"))
          inQuotes = (inQuotes)? false: true;

      if ( (! inQuotes) && (currentStr.equals("&")) && (! nextStr.equals("'")) &&    (! nextStr.equals("~")) &&   (! nextStr.equals("-")) &&  (! nextStr.equals("[")) &&   (! nextStr.equals("]")) && (! nextStr.equals("\\")) && (! nextStr.equals(";")) &&   (! nextStr.equals("\"")) && (! nextStr.equals(".")) &&  (! nextStr.equals("@")) && (! nextStr.equals("#")) && (! nextStr.equals("$")) && (! nextStr.equals("*"))
       && (! nextStr.equals("(")) && (! nextStr.equals(")")) &&   (! nextStr.equals("<")) && (! nextStr.equals(">")) && (! nextStr.equals("?")) && (! nextStr.equals("-")) && (! nextStr.equals("+")) && (! nextStr.equals(":"))  && (! nextStr.equals(","))) {

          int k=1;
          String endStr;
          for(int m=i+1;m < sql.length();m++) {

           if (sql.length() < m+2)
             endStr = sql.substring(m,m+1);
           else
             endStr = sql.substring(m+1,m+2);

           if ((Character.isWhitespace(endStr.charAt(0))) || (endStr.equals(",")) || (endStr.equals(".")) ||      (endStr.equals(")")) || (endStr.equals("(")) || (endStr.equals("<")) || (endStr.equals(">")) || (endStr.equals("=")) || (endStr.equals("!")) ||   (endStr.equals(";")) || (endStr.equals("+")) || (endStr.equals("-")) || (endStr.equals("*")) || (endStr.equals("/")) || (endStr.equals("|")) || m == sql.length()-1){
            String bindVar = sql.substring(i,i+k+1);
            String bindVariable = getRemoteValue(bindVar.substring(1,bindVar.length()));
            // replace leaves the reference in place when the fetched value is null or empty.
            result = replace(result,bindVar,bindVariable);
            break;
          }else
           k++;
         }
       }
    }
   ds.setSQLQuery(result);
  }

  /**
   * Resolves a bind name case-insensitively: parameters give their value, data elements their old
   * value, and DataColumn objects their value. Names not in the table are read from the default
   * package in the database.
   */
  public String getBindValue(BindAttribute attribute){
    if(_attributes.containsKey((attribute.name).toUpperCase())){

      Object e = _attributes.get((attribute.name).toUpperCase());
      if (e instanceof Parameter){
          return ((Parameter)e).value;
      }
      else if(e instanceof DataElement){
          return ((DataElement)e).getOldValue();
      }
      else if(e instanceof DataColumn){
          return ((DataColumn)e).value;
      }
      else
          return null;

    }else{
      return getRemoteValue(attribute.name);

    }
  }
   /**
    * Expects at least one group to have been parsed.
    */
   public DataGroup getRootGroup(){
    return (DataGroup) _groups.get(0);
  }

   /**
    * Runs an anonymous block that copies package variable str into an output bind; with package
    * EMP_PKG and str P_DATE the block assigns l_value := EMP_PKG.P_DATE. l_value holds at most
    * 1000 characters, and any SQLException gives null.
    */
   public String getRemoteValue(String str){


    String plsql= " Declare l_value varchar2(1000);\n"+"Begin l_value := "+_defaultPackage+"."+str
                    +";\n"+":1 := l_value; end;";
      try{
        OracleCallableStatement cstmt = (OracleCallableStatement)conn.prepareCall(plsql);
        cstmt.registerOutParameter(1,oracle.jdbc.OracleTypes.VARCHAR,0,1000);
        cstmt.execute();
        String value = cstmt.getString(1);
        cstmt.close();
         return value;
    }catch(SQLException e){
      e.printStackTrace();
      return null;
    }
   }
    public Hashtable getObjectTable(){
    return _objects;
   }
   /**
    * Attaches each summary to the element it aggregates. A value like G_EMP.SALARY splits at the
    * first dot, and the link is made only if the element found belongs to a group named G_EMP; a
    * value with no dot is looked up whole. The element and its group each count their summaries,
    * and the first summary becomes the element's groupColumn.
    */
   private void linkSummaryColumns(){

    Iterator it = _summaryColumns.iterator();
     while(it.hasNext()){
       DataElement e = (DataElement)it.next();
       String colSource = e.getColumnSource();
       int index = colSource.indexOf(".");
       if (index > 0){
        String group = colSource.substring(0,index);

        String column = colSource.substring(index+1);
        if(_objects.containsKey(column.toUpperCase())){
          Object o = _objects.get(column.toUpperCase());
          if ( (o instanceof DataElement) &&
               (((DataElement)o).getDataGroup().getName()).equalsIgnoreCase(group)){
              ((DataElement)o).summaryCount++;
            ((DataElement)o).getDataGroup().summaryCount++;
              if (((DataElement)o).summaryCount == 1)
                 ((DataElement)o).groupColumn = e ;

             ((DataElement)o).addGroupElement(e) ;
         }
       }
      }else if (_objects.containsKey(colSource.toUpperCase())){
             Object o = _objects.get(colSource.toUpperCase());
             if (o instanceof DataElement){
              ((DataElement)o).summaryCount++;
              ((DataElement)o).getDataGroup().summaryCount++;
              if (((DataElement)o).summaryCount == 1)
                 ((DataElement)o).groupColumn = e ;
             ((DataElement)o).addGroupElement(e) ;
           }
         }
      }
  }
  public Hashtable getAttributeList(){
    return _attributes;
  }
  public String getParameterPLSQLBlock(){
    return _parameterPLSQLBlock;
  }
  public String getPrintParameter(){
     return _printParameters;
  }
  public Iterator getDataTriggersList(){
    return _plsql.iterator();
  }
  /**
   * Needed before getBindValue falls back to the database, and before getRemoteValue or
   * replaceSubstituteVariables are called.
   */
  public void setConnection ( Connection connection){
    conn = connection;
  }
  /**
   * Replaces each non-overlapping occurrence, scanning left to right; a null or empty replacement
   * returns s unchanged.
   */
  private String replace(String s, String one, String another) {
      // In a string replace one substring with another
      if (s == null)
        return s;

      if ( another == null)
        return s;
      if (another.length() == 0)
        return s;
      if ( one == null)
        return s;
      int i = 0;
      if ( (i = s.indexOf(one,i)) == -1) return s;

      StringBuffer buf = new StringBuffer();
      int j = 0;
      while ( i != -1) {
            buf.append(s.substring(j,i)).append(another);
            j = i + one.length();

         i = s.indexOf(one,j);

      }
      buf.append(s.substring(j));
      return buf.toString();
 }

 /**
  * Wraps a boolean filter expression in a block that sets :XDO_OUT_PARAMETER to 1 only when the
  * expression is true; for G.SAL > 100 the block assigns l_flag := G.SAL > 100. When it is false
  * the output bind is left unassigned.
  */
 private String constructGroupFilterCode(String groupFiler){
  StringBuffer buffer = new StringBuffer();
  buffer.append("Declare \n");
  buffer.append("l_flag Boolean; \n");
  buffer.append("BEGIN \n");
  buffer.append("l_flag := " + groupFiler+" ;\n");
  buffer.append("if (l_flag) then \n");
  buffer.append(":" + "XDO_OUT_PARAMETER"+" := 1; \n");
  buffer.append(" end if; \n");
  buffer.append(" end; \n");
  return buffer.toString();
 }
 /**
  * The debug flag only affects writeToDebugLog; writeToLog needs just the stream.
  */
 public void setLogStream(BufferedWriter bufferedWriter, boolean debugFlag){
    _logStream  = bufferedWriter;
    _debugFlag = debugFlag;
 }

 /**
  * Writes only when debug is on and a stream is set; no line break is added.
  */
 private void writeToDebugLog(String message){
  try{
    if(!_debugFlag || _logStream == null)
      return;

    _logStream.write(message);
  }catch(Exception e){
    e.printStackTrace();
  }
 }
 /**
  * Writes whenever a stream is set, whatever the debug flag; a write failure is only printed.
  */
 private void writeToLog(String content){
  try{

    if(_logStream == null)
      return;
    _logStream.write(content);

  }catch(Exception e){
    e.printStackTrace();
  }
}
} // End DataTemplateParser
