/*
 * Stand-in for the enterprise-suite host page framework: its log
 * levels (the same numbers as the host log's).
 */
package oracle.apps.fnd.framework;

public interface OAFwkConstants
{
  int STATEMENT = 1;
  int PROCEDURE = 2;
  int EVENT = 3;
  int EXCEPTION = 4;
  int ERROR = 5;
  int UNEXPECTED = 6;
}
