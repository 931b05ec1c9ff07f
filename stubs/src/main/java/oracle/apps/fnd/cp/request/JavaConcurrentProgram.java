/*
 * Stand-in for the enterprise-suite host's interface of a Java concurrent
 * program: the concurrent manager (here CpRunner) calls runProgram once per
 * request and reads the completion the program sets.
 */
package oracle.apps.fnd.cp.request;

public interface JavaConcurrentProgram
{
  void runProgram(CpContext context);
}
