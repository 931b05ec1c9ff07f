/*
 * Part of the stand-in for the XML parser's XSLT processor (oracle.xml.parser.v2): the one generic
 * bridge that lets a stylesheet call Java. A function in the namespace
 * http://www.oracle.com/XSL/Transform/java/<class> calls the public method of <class> with that
 * name (a hyphenated name also matches its camel-case form): a static method takes the
 * arguments as they come, an instance method takes its object as the first argument, and "new"
 * calls a constructor. Arguments are converted to the parameter types (strings, numbers,
 * booleans, DOM nodes and node lists, or any Java object a function returned earlier or that was
 * passed as a stylesheet parameter), and the result is converted back (strings, numbers,
 * booleans, DOM nodes, node lists; other objects stay Java objects; void and null give the empty
 * sequence). The bare namespace http://www.oracle.com/XSL/Transform/java/ holds node-set(),
 * which returns its argument (a tree is a node set already in XSLT 2.0).
 */
package oracle.xml.parser.v2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.sf.saxon.Configuration;
import net.sf.saxon.dom.DocumentWrapper;
import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.StaticContext;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.functions.FunctionLibrary;
import net.sf.saxon.functions.FunctionLibraryList;
import net.sf.saxon.functions.IntegratedFunctionLibrary;
import net.sf.saxon.lib.ExtensionFunctionCall;
import net.sf.saxon.lib.ExtensionFunctionDefinition;
import net.sf.saxon.om.FunctionItem;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.Sequence;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.trans.SymbolicName;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.tree.wrapper.VirtualNode;
import net.sf.saxon.value.BigDecimalValue;
import net.sf.saxon.value.BooleanValue;
import net.sf.saxon.value.DoubleValue;
import net.sf.saxon.value.EmptySequence;
import net.sf.saxon.value.Int64Value;
import net.sf.saxon.value.IntegerValue;
import net.sf.saxon.value.NumericValue;
import net.sf.saxon.value.ObjectValue;
import net.sf.saxon.value.SequenceExtent;
import net.sf.saxon.value.SequenceType;
import net.sf.saxon.value.StringValue;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class JavaExtensions implements FunctionLibrary
{
  static final String NS = "http://www.oracle.com/XSL/Transform/java/";

  /** Saxon wrappers of the DOM documents handed to stylesheets, so a node keeps one identity. */
  private static final Map WRAPPERS = new WeakHashMap();

  private final Configuration mConfig;

  JavaExtensions(Configuration config)
  {
    mConfig = config;
  }

  /** A Saxon configuration whose stylesheets see the bridge. */
  static Configuration newConfiguration()
  {
    return new Configuration()
    {
      public void addExtensionBinders(FunctionLibraryList list)
      {
        super.addExtensionBinders(list);
        list.addFunctionLibrary(new JavaExtensions(this));
      }
    };
  }

  // ---------------------------------------------------------------- binding

  public boolean isAvailable(SymbolicName.F name, int languageLevel)
  {
    return definition(name.getComponentName(), name.getArity()) != null;
  }

  public Expression bind(SymbolicName.F name, Expression[] args, Map keywords,
                         StaticContext env, List reasons)
  {
    ExtensionFunctionDefinition def = definition(name.getComponentName(), args.length);
    if (def == null)
    {
      if (name.getComponentName().getURI().startsWith(NS))
      {
        reasons.add("No public Java method or class matches " + name);
      }
      return null;
    }
    return IntegratedFunctionLibrary.makeFunctionCall(def, args);
  }

  public FunctionLibrary copy()
  {
    return this;
  }

  public FunctionItem getFunctionItem(SymbolicName.F name, StaticContext env)
  {
    ExtensionFunctionDefinition def = definition(name.getComponentName(), name.getArity());
    return def == null ? null : def.asFunction(name.getArity());
  }

  /** The function for the name and arity, or null when no Java member matches. */
  private ExtensionFunctionDefinition definition(final StructuredQName qname, final int arity)
  {
    String uri = qname.getURI();
    if (!uri.startsWith(NS))
    {
      return null;
    }
    String className = uri.substring(NS.length());
    String local = qname.getLocalPart();
    if (className.length() == 0)
    {
      if ("node-set".equals(local) && arity == 1)
      {
        return new Definition(qname, arity, null);
      }
      return null;
    }
    Class cls;
    try
    {
      cls = Class.forName(className, true, Thread.currentThread().getContextClassLoader() != null
                          ? Thread.currentThread().getContextClassLoader()
                          : JavaExtensions.class.getClassLoader());
    }
    catch (ClassNotFoundException | LinkageError e)
    {
      return null;
    }
    List members = candidates(cls, local, arity);
    if (members.isEmpty() && local.indexOf('-') > 0)
    {
      members = candidates(cls, camelCase(local), arity);
    }
    return members.isEmpty() ? null : new Definition(qname, arity, members);
  }

  private static String camelCase(String name)
  {
    StringBuffer sb = new StringBuffer();
    boolean up = false;
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (c == '-')
      {
        up = true;
      }
      else
      {
        sb.append(up ? Character.toUpperCase(c) : c);
        up = false;
      }
    }
    return sb.toString();
  }

  /** Public methods named name taking arity arguments (an instance method one fewer). */
  private static List candidates(Class cls, String name, int arity)
  {
    List list = new ArrayList();
    if (!Modifier.isPublic(cls.getModifiers()))
    {
      return list;
    }
    if ("new".equals(name))
    {
      Constructor[] ctors = cls.getConstructors();
      for (int i = 0; i < ctors.length; i++)
      {
        if (ctors[i].getParameterTypes().length == arity)
        {
          list.add(ctors[i]);
        }
      }
      return list;
    }
    Method[] methods = cls.getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      Method m = methods[i];
      if (!m.getName().equals(name))
      {
        continue;
      }
      int n = m.getParameterTypes().length;
      if (Modifier.isStatic(m.getModifiers()) ? n == arity : n == arity - 1)
      {
        list.add(m);
      }
    }
    return list;
  }

  private static class Definition extends ExtensionFunctionDefinition
  {
    private final StructuredQName mName;
    private final int mArity;
    private final List mMembers;

    Definition(StructuredQName name, int arity, List members)
    {
      mName = name;
      mArity = arity;
      mMembers = members;
    }

    public StructuredQName getFunctionQName()
    {
      return mName;
    }

    public int getMinimumNumberOfArguments()
    {
      return mArity;
    }

    public int getMaximumNumberOfArguments()
    {
      return mArity;
    }

    public SequenceType[] getArgumentTypes()
    {
      SequenceType[] types = new SequenceType[mArity];
      for (int i = 0; i < mArity; i++)
      {
        types[i] = SequenceType.ANY_SEQUENCE;
      }
      return types;
    }

    public SequenceType getResultType(SequenceType[] suppliedArgumentTypes)
    {
      return SequenceType.ANY_SEQUENCE;
    }

    /** Java methods may keep state (such as a context table), so no call is dropped or moved. */
    public boolean hasSideEffects()
    {
      return true;
    }

    public ExtensionFunctionCall makeCallExpression()
    {
      return new ExtensionFunctionCall()
      {
        public Sequence call(XPathContext context, Sequence[] args) throws XPathException
        {
          if (mMembers == null)
          {
            // node-set()
            return args[0].materialize();
          }
          return invoke(mName, mMembers, args, context.getConfiguration());
        }
      };
    }
  }

  // ---------------------------------------------------------------- calling

  private static Sequence invoke(StructuredQName name, List members, Sequence[] args,
                                 Configuration config) throws XPathException
  {
    Item[][] items = new Item[args.length][];
    for (int i = 0; i < args.length; i++)
    {
      items[i] = items(args[i]);
    }
    Member best = null;
    int bestScore = -1;
    for (int i = 0; i < members.size(); i++)
    {
      Member m = (Member)members.get(i);
      int score = score(m, items);
      // Only a strictly higher score replaces the choice, so among members with equal scores the
      // one met first wins, and Java does not fix the order in which reflection lists them.
      if (score > bestScore)
      {
        best = m;
        bestScore = score;
      }
    }
    if (best == null)
    {
      throw new XPathException("No Java member " + name.getDisplayName() +
                               " accepts these arguments");
    }
    try
    {
      Object result;
      if (best instanceof Constructor)
      {
        Constructor c = (Constructor)best;
        result = c.newInstance(convertAll(c.getParameterTypes(), items, 0));
      }
      else
      {
        Method m = (Method)best;
        if (Modifier.isStatic(m.getModifiers()))
        {
          result = m.invoke(null, convertAll(m.getParameterTypes(), items, 0));
        }
        else
        {
          Object target = toJava(m.getDeclaringClass(), items[0]);
          result = m.invoke(target, convertAll(m.getParameterTypes(), items, 1));
        }
        if (m.getReturnType() == Void.TYPE)
        {
          return EmptySequence.getInstance();
        }
      }
      return toXPath(result, config);
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getTargetException();
      XPathException x = new XPathException("Java call " + name.getDisplayName() + " failed: " + t);
      x.initCause(t);
      throw x;
    }
    catch (IllegalAccessException | InstantiationException | IllegalArgumentException e)
    {
      throw new XPathException("Java call " + name.getDisplayName() + " failed: " + e);
    }
  }

  private static Item[] items(Sequence seq) throws XPathException
  {
    List list = new ArrayList();
    SequenceIterator it = seq.iterate();
    for (Item item; (item = it.next()) != null; )
    {
      list.add(item);
    }
    return (Item[])list.toArray(new Item[list.size()]);
  }

  private static Object[] convertAll(Class[] types, Item[][] items, int offset)
    throws XPathException
  {
    Object[] values = new Object[types.length];
    for (int i = 0; i < types.length; i++)
    {
      values[i] = toJava(types[i], items[i + offset]);
    }
    return values;
  }

  /** How well the arguments fit the member's parameters: -1 when one cannot be converted. */
  private static int score(Member m, Item[][] items)
  {
    Class[] types = m instanceof Method ? ((Method)m).getParameterTypes()
                                        : ((Constructor)m).getParameterTypes();
    int offset = 0;
    int total = 0;
    if (m instanceof Method && !Modifier.isStatic(m.getModifiers()))
    {
      Object target = items[0].length == 1 && items[0][0] instanceof ObjectValue
        ? ((ObjectValue)items[0][0]).getObject() : null;
      boolean text = items[0].length == 1 && target == null &&
        m.getDeclaringClass() == String.class;
      if (!m.getDeclaringClass().isInstance(target) && !text)
      {
        return -1;
      }
      offset = 1;
    }
    for (int i = 0; i < types.length; i++)
    {
      int s = fit(types[i], items[i + offset]);
      if (s < 0)
      {
        return -1;
      }
      total += s;
    }
    return total;
  }

  /**
   * Scores one argument against one parameter, higher meaning closer: with overloads f(int) and
   * f(double), the call f(1.5) scores 3 for int and 4 for double, so invoke picks f(double); an
   * empty argument scores -1 only against number parameters.
   */
  private static int fit(Class type, Item[] items)
  {
    Item first = items.length > 0 ? items[0] : null;
    Object obj = first instanceof ObjectValue ? ((ObjectValue)first).getObject() : null;
    if (obj != null)
    {
      return type.isInstance(obj) ? 4 : (type == String.class || type == Object.class ? 1 : -1);
    }
    if (type == String.class)
    {
      return first instanceof StringValue ? 4 : 2;
    }
    if (type == Object.class)
    {
      return 1;
    }
    if (isNumber(type))
    {
      // XPath numbers are doubles: a double parameter takes them best
      if (first instanceof NumericValue)
      {
        return type == Double.TYPE || type == Double.class ? 4 : 3;
      }
      return first == null ? -1 : 1;
    }
    if (type == Boolean.TYPE || type == Boolean.class)
    {
      return first instanceof BooleanValue ? 4 : 1;
    }
    if (Node.class.isAssignableFrom(type))
    {
      return items.length <= 1 && (first == null || first instanceof NodeInfo) ? 3 : -1;
    }
    if (type == NodeList.class)
    {
      for (int i = 0; i < items.length; i++)
      {
        if (!(items[i] instanceof NodeInfo))
        {
          return -1;
        }
      }
      return 3;
    }
    return first == null ? 0 : -1;
  }

  private static boolean isNumber(Class t)
  {
    return t == Integer.TYPE || t == Long.TYPE || t == Double.TYPE || t == Float.TYPE ||
      t == Short.TYPE || t == Byte.TYPE || Number.class.isAssignableFrom(t);
  }

  /** Converts the items of one argument to the parameter type. */
  private static Object toJava(Class type, Item[] items) throws XPathException
  {
    Item first = items.length > 0 ? items[0] : null;
    if (first instanceof ObjectValue && !(type == String.class &&
        !(((ObjectValue)first).getObject() instanceof String)))
    {
      return ((ObjectValue)first).getObject();
    }
    if (type == String.class)
    {
      return first == null ? "" : first.getStringValue();
    }
    if (isNumber(type))
    {
      double d = number(first);
      // Integral types truncate toward zero, so 2.9 gives 2 and -2.9 gives -2; NaN, which comes
      // from an empty argument or text that is not a number, gives 0.
      if (type == Integer.TYPE || type == Integer.class) return Integer.valueOf((int)d);
      if (type == Long.TYPE || type == Long.class) return Long.valueOf((long)d);
      if (type == Float.TYPE || type == Float.class) return Float.valueOf((float)d);
      if (type == Short.TYPE || type == Short.class) return Short.valueOf((short)d);
      if (type == Byte.TYPE || type == Byte.class) return Byte.valueOf((byte)d);
      if (type == BigDecimal.class) return new BigDecimal(first.getStringValue());
      if (type == BigInteger.class) return BigInteger.valueOf((long)d);
      return Double.valueOf(d);
    }
    if (type == Boolean.TYPE || type == Boolean.class)
    {
      return Boolean.valueOf(bool(first));
    }
    if (type == NodeList.class)
    {
      List nodes = new ArrayList();
      for (int i = 0; i < items.length; i++)
      {
        nodes.add(toNode(Node.class, (NodeInfo)items[i]));
      }
      return XMLNodes.listOf(nodes);
    }
    if (Node.class.isAssignableFrom(type))
    {
      return first == null ? null : toNode(type, (NodeInfo)first);
    }
    if (first == null)
    {
      return null;
    }
    // Object
    if (first instanceof NodeInfo)
    {
      return toNode(Node.class, (NodeInfo)first);
    }
    if (first instanceof BooleanValue)
    {
      return Boolean.valueOf(((BooleanValue)first).getBooleanValue());
    }
    if (first instanceof NumericValue)
    {
      return Double.valueOf(((NumericValue)first).getDoubleValue());
    }
    return first.getStringValue();
  }

  private static double number(Item item)
  {
    if (item instanceof NumericValue)
    {
      return ((NumericValue)item).getDoubleValue();
    }
    if (item == null)
    {
      return Double.NaN;
    }
    if (item instanceof BooleanValue)
    {
      return ((BooleanValue)item).getBooleanValue() ? 1 : 0;
    }
    try
    {
      return Double.parseDouble(item.getStringValue().trim());
    }
    catch (NumberFormatException e)
    {
      return Double.NaN;
    }
  }

  private static boolean bool(Item item)
  {
    if (item == null)
    {
      return false;
    }
    if (item instanceof BooleanValue)
    {
      return ((BooleanValue)item).getBooleanValue();
    }
    if (item instanceof NumericValue)
    {
      double d = ((NumericValue)item).getDoubleValue();
      return d != 0 && !Double.isNaN(d);
    }
    if (item instanceof NodeInfo)
    {
      return true;
    }
    return item.getStringValue().length() > 0;
  }

  /**
   * A DOM node for a Saxon node: the original node when the tree came from DOM, otherwise a view;
   * a parameter that needs a stand-in node gets a copy in a new XMLDocument.
   */
  private static Node toNode(Class type, NodeInfo node)
  {
    if (node instanceof VirtualNode)
    {
      Object real = ((VirtualNode)node).getRealNode();
      if (real instanceof Node && type.isInstance(real))
      {
        return (Node)real;
      }
    }
    Node view = NodeOverNodeInfo.wrap(node);
    if (type.isInstance(view))
    {
      return view;
    }
    XMLDocument doc = new XMLDocument();
    if (view.getNodeType() == Node.DOCUMENT_NODE)
    {
      for (Node c = view.getFirstChild(); c != null; c = c.getNextSibling())
      {
        doc.appendChild(doc.importNode(c, true));
      }
      return doc;
    }
    Node copy = doc.importNode(view, true);
    if (copy.getNodeType() == Node.ELEMENT_NODE)
    {
      doc.appendChild(copy);
    }
    return copy;
  }

  /** Converts a Java result to an XPath value. */
  static Sequence toXPath(Object value, Configuration config)
  {
    if (value == null)
    {
      return EmptySequence.getInstance();
    }
    if (value instanceof String || value instanceof Character)
    {
      return new StringValue(value.toString());
    }
    if (value instanceof Boolean)
    {
      return BooleanValue.get(((Boolean)value).booleanValue());
    }
    if (value instanceof Double || value instanceof Float)
    {
      return new DoubleValue(((Number)value).doubleValue());
    }
    if (value instanceof BigDecimal)
    {
      return new BigDecimalValue((BigDecimal)value);
    }
    if (value instanceof BigInteger)
    {
      return IntegerValue.makeIntegerValue((BigInteger)value);
    }
    if (value instanceof Long || value instanceof Integer || value instanceof Short ||
        value instanceof Byte)
    {
      return Int64Value.makeIntegerValue(((Number)value).longValue());
    }
    if (value instanceof Number)
    {
      return new DoubleValue(((Number)value).doubleValue());
    }
    if (value instanceof NodeOverNodeInfo)
    {
      return ((NodeOverNodeInfo)value).getUnderlyingNodeInfo();
    }
    if (value instanceof Node)
    {
      return wrap((Node)value, config);
    }
    if (value instanceof NodeList)
    {
      NodeList list = (NodeList)value;
      List items = new ArrayList();
      for (int i = 0; i < list.getLength(); i++)
      {
        items.add(toXPath(list.item(i), config));
      }
      return SequenceExtent.makeSequenceExtent(items);
    }
    return new ObjectValue(value);
  }

  private static NodeInfo wrap(Node node, Configuration config)
  {
    Node root = node;
    while (root.getParentNode() != null)
    {
      root = root.getParentNode();
    }
    if (root.getNodeType() != Node.DOCUMENT_NODE)
    {
      // a node outside a document tree is wrapped in a document of its own
      List path = new ArrayList();
      // Records each level's index among its siblings, from the root down, so the same position
      // can be found in the copy: a node that is the third child of the root's second child gives
      // [1, 2].
      for (Node n = node; n != root; n = n.getParentNode())
      {
        int index = 0;
        for (Node s = n.getPreviousSibling(); s != null; s = s.getPreviousSibling())
        {
          index++;
        }
        path.add(0, Integer.valueOf(index));
      }
      XMLDocument doc = new XMLDocument();
      doc.appendChild(doc.importNode(root, true));
      root = doc;
      node = doc.getFirstChild();
      for (int i = 0; i < path.size(); i++)
      {
        node = node.getChildNodes().item(((Integer)path.get(i)).intValue());
      }
    }
    DocumentWrapper wrapper;
    // The cache is keyed by the DOM root and shared by all threads, so it is locked; a wrapper
    // made for another Saxon configuration is replaced instead of reused.
    synchronized (WRAPPERS)
    {
      wrapper = (DocumentWrapper)WRAPPERS.get(root);
      if (wrapper == null || wrapper.getConfiguration() != config)
      {
        wrapper = new DocumentWrapper(root, ((Document)root).getDocumentURI(), config);
        WRAPPERS.put(root, wrapper);
      }
    }
    return wrapper.wrap(node);
  }
}
