package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A class of function processing
 * 
 **/
public class SqlExpFunction extends SqlExpComponent {

  protected boolean _aggregateMode = false;
  public static final String RCS_ID = 
      "$Header: /export/home/devhome/cvsroot/ej/java/rtf/eft/func/SqlExpFunction.java,v 1.4 2004/09/29 21:53:54 dev.author Exp $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.eft.func");
  
  /**
   * Number of operands taken from the entries before this function when the tree is built.
   */
  protected int _count; /*Number of param*/

  /**
   * The name is stored upper-cased, so "sum" is kept as "SUM".
   */
  public SqlExpFunction(String name, int count) {
    super(name.toUpperCase(), SqlExpComponent.TYPE_FUNCTION);
    _count = count;
  }
  
  public int getCount() {
    return _count;
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer(super.toString());
    sb.append("(").append(_count).append(")");
    return sb.toString();
  }
  
  public void setAggregateMode(boolean value) {
    _aggregateMode = value;
  }
  
  public boolean isAggregateMode() {
    return _aggregateMode;
  }

  /**
   * This function checkes whether the expression is aggregate function or not
   * If false, returns false
   * If true, then
   *    1) change itself to aggregate mode
   *    2) find out first aggregate column
   *    3) change it to a relative path
   *    4) mark change.
   */
  public boolean validateAggregateMode(Vector functionVec, int index) {
    TreeNode tree = new TreeNode();

    /*the component right after the returned index is the earliest
      operand consumed while building the tree*/
    int index2 = buildExpressionTree(tree,functionVec, index);
    // With zero operands index2+1 equals index, so the function itself gets marked.
    SqlExpComponent comp = (SqlExpComponent)functionVec.elementAt(index2+1);
    SqlExpComponent firstColumn = getFirstColumn(tree);
    // The start flag is set even when no column is found and false is returned.
    comp.setStartAggregation(true);
    //modify this element, change its component name
    if(firstColumn!=null) {
      setAggregateMode(true);
      adjustColumn(firstColumn,comp);
      return true;
    } else {
      setAggregateMode(false);
      return false;
    }
  }
  
  /**
   * Example: "a/b/c" turns the column into "./c" and records "a/b" as the aggregate column. With
   * no slash, or only a leading one, the column becomes "." and the whole path is recorded.
   */
  protected final static void adjustColumn(SqlExpComponent column, SqlExpComponent func) {
    String oldCom = column.getComponent();
    int lastSlash = oldCom.lastIndexOf("/");
    if(lastSlash > 0) {
      column.setComponent(new StringBuffer("./").
                          append(oldCom.substring(lastSlash+1,oldCom.length())).
                          toString());
      func.setAggregateColumn(oldCom.substring(0,lastSlash));
    } else {
      column.setComponent(".");
      func.setAggregateColumn(oldCom);
    }
    func.setStartAggregation(true);
  }

  /**
   * Reads a postfix vector backwards from index and returns the index just before the consumed
   * subtree. Functions take getCount operands, calc and logic nodes take exactly two, and other
   * kinds are leaves. elementAt throws if too few entries precede index.
   */
  protected final static int  buildExpressionTree(TreeNode root, 
                                                  Vector vec, 
                                                  int index) {
    int newIndex = index - 1;
    SqlExpComponent comp = (SqlExpComponent)vec.elementAt(index);
    root.setNode(comp);
    switch(comp.getType()){
    case SqlExpComponent.TYPE_FUNCTION:
      /*operands are read backwards*/
      for(int i=0; i<((SqlExpFunction)comp).getCount(); i++){
        TreeNode newNode = new TreeNode();
        // pushChild inserts at the front, so operands read right to left end up in left-to-right
        // order.
        root.pushChild(newNode);
        newIndex =  buildExpressionTree(newNode, vec, newIndex);
      }
      break;
    case SqlExpComponent.TYPE_CALC:
    case SqlExpComponent.TYPE_LOGIC:
      for(int i=0; i<2; i++){
        TreeNode newNode = new TreeNode();
        root.pushChild(newNode);
        newIndex =  buildExpressionTree(newNode, vec, newIndex);
      }
      break;
    case SqlExpComponent.TYPE_COLUMN_XPATH:
      newIndex = index - 1;
      break;
    }
    return newIndex;
  }

  /**
   * Find out first Aggregate column
   */
  protected final static SqlExpComponent getFirstColumn(TreeNode current) {
    //this function will traverse deep first
    SqlExpComponent comp = current.getNode();
    if(comp instanceof SqlExpColumn) {
      return (SqlExpColumn)comp;
    } else if (comp instanceof SqlExpColumnXpath) {
      return (SqlExpColumnXpath)comp;
    } else if(current.size() > 0){
      for(int i=0; i<current.size(); i++){
        SqlExpComponent aux = getFirstColumn((TreeNode)current.elementAt(i));
        if(aux != null){
          return aux;
        }
      }
      return null;
    } else {
      return null;
    }
  }
  
  /**
   * This class is used to form an expression tree.
   */
  static class TreeNode extends Vector {

    protected SqlExpComponent
                       _node; 
    protected TreeNode _parent;
    
    public TreeNode() {
      this(null);
    }
    
    public TreeNode(SqlExpComponent node) {
      //a normal capacity is three
      super(3);
      setNode(node);
    }

    /**
     * Add a child to current node
     */
    public void pushChild(TreeNode child) {
      insertElementAt(child, 0);
      child.setParent(this);
    }

    public void setNode(SqlExpComponent node) {
      _node = node ;
    }

    public SqlExpComponent getNode() {
      return _node;
    }

    public void setParent(TreeNode parent) {
      _parent = parent;
    }

    public TreeNode getParent() {
      return _parent;
    }
  }
  
}
