/*
 * Stand-in for the enterprise-suite host's concurrent manager, for one
 * request: it builds a CpContext from a request file, runs the program's
 * runProgram(CpContext) and prints the completion status and message.
 *
 *   java oracle.apps.fnd.cp.request.CpRunner <program class> <request file>
 *
 * The exit code is the completion status (0 normal, 1 warning, 2 error).
 */
package oracle.apps.fnd.cp.request;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CpRunner
{
  /**
   * Runs the program on the context and returns its completion; a program
   * that throws ends in error, one that sets no completion ends normally.
   */
  public static ReqCompletion run(String programClass, CpContext context)
  {
    ReqCompletion rc = context.getReqCompletion();
    try
    {
      JavaConcurrentProgram program =
        (JavaConcurrentProgram) Class.forName(programClass).getDeclaredConstructor().newInstance();
      program.runProgram(context);
    }
    catch (Throwable t)
    {
      StringWriter sw = new StringWriter();
      t.printStackTrace(new PrintWriter(sw));
      context.getLogFile().writeln(sw.toString(), 6);
      rc.setCompletion(ReqCompletion.ERROR, t.toString());
    }
    finally
    {
      context.releaseJDBCConnection();
    }
    return rc;
  }

  public static void main(String[] args) throws Exception
  {
    if (args.length != 2)
    {
      System.err.println("Usage: CpRunner <program class> <request file>");
      System.exit(2);
    }
    CpContext context = CpContext.fromFile(args[1]);
    ReqCompletion rc = run(args[0], context);
    String[] names = { "NORMAL", "WARNING", "ERROR" };
    int status = rc.getCompletionStatus();
    System.out.println("Request " + context.getReqDetails().getRequestId() + " completed: "
                       + status + " (" + (status >= 0 && status < 3 ? names[status] : "?") + ") "
                       + (rc.getCompletionText() == null ? "" : rc.getCompletionText()));
    System.out.println("Output: " + context.getOutFile().getFileName());
    System.out.println("Log: " + context.getLogFile().getFileName());
    System.exit(status >= 0 && status < 3 ? status : 2);
  }
}
