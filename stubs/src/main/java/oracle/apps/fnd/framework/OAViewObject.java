/*
 * Stand-in for the enterprise-suite host page framework: a view object.
 */
package oracle.apps.fnd.framework;

import oracle.jbo.ViewObject;

public interface OAViewObject extends ViewObject
{
}
