/*
 * Stand-in for the enterprise-suite host business-component runtime: an
 * application module, the container of view objects and of a transaction.
 */
package oracle.jbo;

public interface ApplicationModule extends ComponentObject
{
  /** @throws NoObjException when there is no view object of this name */
  ViewObject findViewObject(String name);

  ViewObject createViewObject(String name, String definitionName);

  ViewObject createViewObjectFromQueryStmt(String name, String sql);

  Transaction getTransaction();
}
