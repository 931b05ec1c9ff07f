/*
 * Stand-in for the enterprise-suite host page framework: an
 * application module; its transaction is an OADBTransactionImpl.
 */
package oracle.apps.fnd.framework.server;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.jbo.server.ViewObjectImpl;

public class OAApplicationModuleImpl extends oracle.jbo.server.ApplicationModuleImpl
  implements OAApplicationModule
{
  public OAApplicationModuleImpl()
  {
  }

  public OADBTransaction getOADBTransaction()
  {
    return (OADBTransaction) getDBTransaction();
  }

  protected ViewObjectImpl createDefaultViewObject()
  {
    return new OAViewObjectImpl();
  }

  public Object invokeMethod(String methodName)
  {
    return invokeMethod(methodName, new Serializable[0]);
  }

  /** Finds the public method by name and number of arguments; its exceptions come out unchecked. */
  public Object invokeMethod(String methodName, Serializable[] args)
  {
    int n = args == null ? 0 : args.length;
    Method[] ms = getClass().getMethods();
    for (int i = 0; i < ms.length; i++)
    {
      if (ms[i].getName().equals(methodName) && ms[i].getParameterTypes().length == n)
      {
        try
        {
          return ms[i].invoke(this, (Object[]) (args == null ? new Serializable[0] : args));
        }
        catch (InvocationTargetException e)
        {
          Throwable t = e.getTargetException();
          if (t instanceof RuntimeException)
          {
            throw (RuntimeException) t;
          }
          throw OAException.wrapperException(t instanceof Exception ? (Exception) t : e);
        }
        catch (IllegalAccessException e)
        {
          throw OAException.wrapperException(e);
        }
      }
    }
    throw new OAException("No method " + methodName + " with " + n + " arguments in "
                          + getClass().getName());
  }

  public String getDbc()
  {
    OADBTransaction t = getOADBTransaction();
    return t instanceof OADBTransactionImpl ? ((OADBTransactionImpl) t).getAppsContext().getDbcFileName()
                                           : null;
  }
}
