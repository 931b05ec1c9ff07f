/*
 * Stand-in for the enterprise-suite host business-component runtime: an
 * application module. It holds its view objects by instance name and a
 * transaction; a view object made from a definition name is an instance of
 * the class named like the definition with "Impl" added, when there is one,
 * and its rows of the class with "RowImpl" added.
 */
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;

public class ApplicationModuleImpl implements ApplicationModule
{
  private final Map mViewObjects = new LinkedHashMap();
  private DBTransactionImpl mTransaction;

  public ApplicationModuleImpl()
  {
  }

  /** Gives the module the transaction its view objects work in. */
  public void setDBTransaction(DBTransactionImpl transaction)
  {
    mTransaction = transaction;
  }

  public DBTransactionImpl getDBTransaction()
  {
    return mTransaction;
  }

  public Transaction getTransaction()
  {
    return mTransaction;
  }

  /** @return the view object of this instance name, or null when there is none. */
  public ViewObject findViewObject(String name)
  {
    return (ViewObject) mViewObjects.get(name);
  }

  public ViewObject createViewObject(String name, String definitionName)
  {
    ViewObjectImpl vo = null;
    try
    {
      Class c = Class.forName(definitionName + "Impl");
      if (ViewObjectImpl.class.isAssignableFrom(c))
      {
        vo = (ViewObjectImpl) c.getDeclaredConstructor().newInstance();
      }
    }
    catch (ReflectiveOperationException e)
    {
      // no class of its own: the default view object below
    }
    if (vo == null)
    {
      vo = createDefaultViewObject();
    }
    vo.mDefinition = definitionName;
    return addViewObject(name, vo);
  }

  public ViewObject createViewObjectFromQueryStmt(String name, String sql)
  {
    ViewObjectImpl vo = createDefaultViewObject();
    addViewObject(name, vo);
    vo.setQuery(sql);
    return vo;
  }

  /** Puts a view object into the module under an instance name. */
  public ViewObjectImpl addViewObject(String name, ViewObjectImpl vo)
  {
    if (mViewObjects.containsKey(name))
    {
      throw new JboException("View object " + name + " exists already");
    }
    vo.attach(this, name);
    mViewObjects.put(name, vo);
    return vo;
  }

  protected ViewObjectImpl createDefaultViewObject()
  {
    return new ViewObjectImpl();
  }

  void viewObjectRemoved(ViewObjectImpl vo)
  {
    mViewObjects.values().remove(vo);
  }

  /** Removes the module's view objects and forgets its pending changes. */
  public void remove()
  {
    Object[] vos = mViewObjects.values().toArray();
    for (int i = 0; i < vos.length; i++)
    {
      ((ViewObjectImpl) vos[i]).remove();
    }
    if (mTransaction != null)
    {
      mTransaction.rollback();
    }
  }

  /**
   * There is no interactive tester here: this makes the module named by the
   * configuration (package + configuration name less "Local", less "AM",
   * + "AMImpl") and lists its view-object accessors.
   */
  public static void launchTester(String packageName, String configName)
  {
    String base = configName.endsWith("Local") ? configName.substring(0, configName.length() - 5) : configName;
    String className = packageName + "." + base + "Impl";
    try
    {
      Class c = Class.forName(className);
      Object am = c.getDeclaredConstructor().newInstance();
      System.out.println("Application module " + am.getClass().getName() + " (" + configName + ")");
      java.lang.reflect.Method[] ms = c.getDeclaredMethods();
      for (int i = 0; i < ms.length; i++)
      {
        if (ms[i].getName().startsWith("get") && ViewObject.class.isAssignableFrom(ms[i].getReturnType()))
        {
          System.out.println("  " + ms[i].getName().substring(3) + " : " + ms[i].getReturnType().getName());
        }
      }
    }
    catch (ReflectiveOperationException e)
    {
      System.err.println("No application module " + className + " for configuration " + configName);
    }
  }
}
