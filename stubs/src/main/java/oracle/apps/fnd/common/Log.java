/*
 * Stand-in for the enterprise-suite host's logging interface, with the
 * members that the project's implementations and callers use.
 */
package oracle.apps.fnd.common;

public interface Log
{
  int STATEMENT = 1;
  int PROCEDURE = 2;
  int EVENT = 3;
  int EXCEPTION = 4;
  int ERROR = 5;
  int UNEXPECTED = 6;

  void write(Object caller, String msg, int level);

  void write(String msg, int level);

  void write(Object caller, Message message, int level);

  void write(Object caller, Throwable throwable, int level);

  void writeEncoded(Object caller, String msg, int level);

  boolean test(Object caller, int level);

  boolean isEnabled(int level);
}
