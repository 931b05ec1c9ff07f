/*
 * Stand-in for the enterprise-suite host's concurrent-program context. It is
 * made from a request file (properties) that holds the connection keys of a
 * dbc file (or "dbc=<file>" naming one, read first) and:
 *   request.id         the request's id
 *   program.name       the program's short name
 *   program.app        the program's application short name
 *   program.app.id     the program's application id
 *   out.file, log.file the request's output and log files
 *                      (default request-<id>.out and request-<id>.log)
 *   param.1, param.2 … the parameters in order, each "Name=value"
 * The request's log file is also where the context's log writes.
 */
package oracle.apps.fnd.cp.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;

public class CpContext extends AppsContext
{
  private final Vector mParams = new Vector();
  private final ReqCompletion mCompletion = new ReqCompletion();
  private final ReqDetails mDetails;
  private final LogFile mLogFile;
  private final OutFile mOutFile;

  public CpContext(Properties request)
  {
    super(request);
    int id = Integer.parseInt(request.getProperty("request.id", "0").trim());
    mOutFile = new OutFile(request.getProperty("out.file", "request-" + id + ".out"));
    mLogFile = new LogFile(request.getProperty("log.file", "request-" + id + ".log"));
    TreeMap ordered = new TreeMap();
    for (Object k : request.keySet())
    {
      String key = (String) k;
      if (key.startsWith("param."))
      {
        ordered.put(Integer.valueOf(key.substring(6).trim()), request.getProperty(key));
      }
    }
    for (Object v : ordered.values())
    {
      String pair = (String) v;
      int eq = pair.indexOf('=');
      mParams.addElement(eq < 0 ? new NameValueType(pair, null)
                                : new NameValueType(pair.substring(0, eq), pair.substring(eq + 1)));
    }
    mDetails = new ReqDetails(id,
      new ReqGeneralInfo(request.getProperty("program.app"), request.getProperty("program.name"),
                         Integer.parseInt(request.getProperty("program.app.id", "-1").trim()),
                         mOutFile.getFileName()),
      new ReqSessInfo(getNLSLanguage()));
  }

  /**
   * Reads a request file; a "dbc" key names a dbc file (relative to the
   * request file) whose keys come first.
   */
  public static CpContext fromFile(String requestFile) throws IOException
  {
    Properties req = load(new File(requestFile));
    Properties all = new Properties();
    if (req.getProperty("dbc") != null)
    {
      File dbc = new File(req.getProperty("dbc"));
      if (!dbc.isAbsolute())
      {
        dbc = new File(new File(requestFile).getAbsoluteFile().getParentFile(), req.getProperty("dbc"));
      }
      all.putAll(load(dbc));
    }
    all.putAll(req);
    return new CpContext(all);
  }

  private static Properties load(File f) throws IOException
  {
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(f))
    {
      p.load(in);
    }
    return p;
  }

  /** @return a fresh walk over the parameters, in order. */
  public ParameterList getParameterList()
  {
    return new ParameterList(mParams);
  }

  public ReqCompletion getReqCompletion()
  {
    return mCompletion;
  }

  public ReqDetails getReqDetails()
  {
    return mDetails;
  }

  public LogFile getLogFile()
  {
    return mLogFile;
  }

  public OutFile getOutFile()
  {
    return mOutFile;
  }

  protected void writeLogLine(String line)
  {
    mLogFile.writeln(line, 1);
  }
}
