package oracle.apps.xdo.delivery.ftp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 *
 * Socket of main connection on FTP.
 *
 */
class FTPMainConnection extends Socket
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");

  /**
   * TCP Connection is created.
   */
  public static final int STAT_CONNECTED  = 0;
  /**
   * Logged in to the FTP server.
   */
  public static final int STAT_LOGGED_IN  = 1;
  /**
   * Logged out from the FTP server.
   */
  public static final int STAT_LOGGED_OUT = 2;
  /**
   * Connection is closed.
   */
  public static final int STAT_CLOSED     = 3;

  protected int _status = STAT_CLOSED;

  /**
   * Input stream from the FTP server.
   */
  protected DataInputStream _in;

  /**
   * Output stream to the FTP server.
   */
  protected OutputStream    _out;

  /**
   * Work buffer for command transmition.
   */
  protected transient StringBuffer _transBuffer = new StringBuffer(1024);

  protected boolean _debug = false;

  private FTPDataConnection _ftpdc;

  protected boolean isUTF8Supported = false;

  /**
   * Creates new client-socket and start FTP session.
   *
   * @param host Host name or IP-Adress of the FTP-Server.
   * @param port TCP-Port for FTP connection.
   *
   * @throws UnknownHostException Unknown host.
   * @throws IOException I/O error occured.
   */
  public FTPMainConnection(String host, int port) throws UnknownHostException, IOException
  {
    super(host, port);
    createStream();

    // Is the connection from server OK?
    String reply = receiveReply();
    if(reply.startsWith("220"))
    {
      // OK.
      _status = STAT_CONNECTED;
    }
    else
    {
      close();
      throw new IOException("Servier is not ready");
    }
  }

  public synchronized void close() throws IOException
  {
    try
    {
      _in.close();
    }
    catch(Exception e)
    {
    }
    finally
    {
      _in = null;
    }

    try
    {
      _out.close();
      _out = null;
    }
    catch(Exception e)
    {
    }
    finally
    {
      _out = null;
    }

    super.close();
  }

  /**
   * Create <code>InputStream</code> and <code>OutputStream</code>
   * for communication with server.
   *
   * @throws IOException
   */
  protected void createStream() throws IOException
  {
    _in = new DataInputStream(new BufferedInputStream(getInputStream()));
    _out = new BufferedOutputStream(getOutputStream());
  }

  /**
   * Logs in to FTP-Server.
   *
   * @return Whether you success on login.
   * @throws IOException
   */
  public synchronized boolean login(String username, String password) throws IOException
  {
    if(_status != STAT_CONNECTED)
      throw new IOException("Invalid status of current connection: " + _status);

    sendCommand("USER", username);

    String reply = receiveReply();
    if(reply.startsWith("230"))
    {
      // Logged in without a password.
      _status = STAT_LOGGED_IN;
      return true;
    }
    else if(reply.startsWith("331"))
    {
      // Password required
      sendCommand("PASS", password);

      reply = receiveReply();
      if(reply.startsWith("230") || reply.startsWith("202"))
      {
        // User logged in, proceed.
        _status = STAT_LOGGED_IN;
        return true;
      }
    }

    // 230 : User logged in, proceed.
    // 530 : Not logged in.
    // 500, 501, 421 : Syntax error.
    return false;
  }


  /**
   * Change current working directory.
   *
   * @return Success or not.
   * @throws IOException
   */
  public synchronized boolean changeDir(String dirPath) throws IOException
  {
    if(_status != STAT_LOGGED_IN)
      throw new IOException("Invalid status of current connection: " + _status);

    sendCommand("CWD", dirPath);

    String reply = receiveReply();

    if(reply.startsWith("250"))
    {
      // Requested file action okay, completed.
      return true;
    }
    else
    {
      // ! Any errors ignored.
      if(_debug)
      {
        Logger.log("Invalid return value of change directory action: " + reply,
                   5);
      }
      return false;
    }
  }

  /**
   * Check whether the file exists on the server.
   *
   * @return the size of the file exists, -1 if not exist
   * @throws IOException
   */
  public synchronized int checkFile(String fileName) throws IOException
  {
    int retVal = -1;

    if(_status != STAT_LOGGED_IN)
      throw new IOException("Invalid status of current connection: " + _status);

    sendCommand("SIZE", fileName);

    String reply = receiveReply();
    StringTokenizer st = new StringTokenizer(reply, " ");
    String status = st.nextToken();

    if(status.startsWith("213"))
    {
      try
      {
        retVal = Integer.parseInt(FTPMainConnection.trim(st.nextToken()));
      }
      catch (NumberFormatException e) 
      {
        retVal = 0;
      }
    }
    return retVal;
  }

  private static String trim(String str)
  {
    String target = " ";
    int ch = target.charAt(0);

    while(str.length()>0 && str.charAt(0)==ch)
      str = str.substring(1);
    while(str.length()>0 && str.charAt(str.length()-1)==ch)
      str = str.substring(0, str.length()-1);

    return str;
  }


  /**
   * Sends a file.
   *
   * @return Whether you success or not.
   * @throws IOException Invalid status of current connection.
   */
  public synchronized boolean sendFile(
    InputStream in, String remoteFileName, boolean transmitMode) throws IOException
  {
    if(_status != STAT_LOGGED_IN)
      throw new IOException("Invalid status of current connection: " + _status);

    boolean isSucceed = false;

    // Data connection
    FTPDataConnection ftpdc = new FTPDataConnection();

    // TYPE command
    sendCommand("TYPE", transmitMode ? "I" : "A");

    String reply = receiveReply();
    if(!reply.startsWith("200"))
      Logger.log("WARNING: Cannot set file type: " + reply, 5);

    try
    {
      // PORT command
      sendCommand("PORT", ftpdc.getPortString(getLocalAddress()));

      if(!receiveReply().startsWith("200"))
        throw new IOException("Can't set PORT number");

      // STOR command
      sendCommand("STOR", remoteFileName);

      reply = receiveReply();
      if(reply.startsWith("125") || reply.startsWith("150"))
      {
        ftpdc.transmit(in);

        reply = receiveReply();
        if(reply.startsWith("226") || reply.startsWith("250"))
        {
          isSucceed = true;
        }
      }
    }
    finally
    {
      // Close data connection
      try
      {
        ftpdc.close();
      }
      catch (Exception e) 
      {
      }
      finally
      {
        ftpdc = null;
      }
    }

    return isSucceed;
  }

  /**
   * Logs out from FTP-Server.
   *
   * @throws IOException
   */
  public synchronized void logout() throws IOException
  {
    if(_status == STAT_LOGGED_IN)
    {
      sendCommand("QUIT", null);

      String reply = receiveReply();
      if(!(reply.startsWith("221") || reply.startsWith("226")))
      {
        // 500 : Syntax error.
        // 221 : Service closing control connection
        // 226 : Closing data connection.
        if(_debug)
        {
          Logger.log("Invalid response to QUIT command: " + reply, 5);
        }
      }
    }
    close();
  }

  /**
   * Send command to server.
   * The command line is sent encoded as UTF-8.
   *
   * @param command Command to send.
   * @param parameter Any parameters for command.  Can be null. Parameter string
   *        must be an ascii string unless the server supports UTF-8,
   *        otherwise an IOException is thrown.
   * @throws IOException
   */
  protected void sendCommand(String command, String parameter) throws IOException
  {
    if(!isUTF8Supported && !isAsciiString(parameter))
      throw new IOException("This server doesn't support Non-ASCII parameters.");

    if(parameter != null
       && (parameter.indexOf('\r') >= 0 || parameter.indexOf('\n') >= 0))
      throw new IOException("Line breaks are not allowed in command parameters.");

    try
    {
      // normal send command
      _transBuffer.setLength(0);
      _transBuffer.append(command);
      if(parameter != null)
        _transBuffer.append(' ').append(parameter);
      _transBuffer.append('\r').append('\n');

      String str = _transBuffer.toString();

      if(_debug)
      {
        // never write the password to the log
        Logger.log("SEND: " + ("PASS".equals(command) ? "PASS ****\r\n" : str), 5);
      }

      _out.write(str.getBytes("utf-8"));
      _out.flush();
    }
    catch (Exception e) 
    {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Check whether all of the characters on a string is ascii.
   *
   * @param str String to check.
   * @return <b>true</b> if all of the characters were ascii.
   *         But <i>null</i> is still <b>true</b>.
   */
  protected static boolean isAsciiString(String str)
  {
    if(str==null) return true;

    boolean isUnicode = true;
    for(int i=0; i<str.length(); i++)
    {
      if((int)str.charAt(i) > 127)
      {
        isUnicode = false;
        break;
      }
    }

    return isUnicode;
  }

  /**
   * Receives server's reply.
   *
   * @return Server's reply.
   * @throws IOException
   */
  protected String receiveReply() throws IOException
  {
    String line;
    boolean log_it = _debug;

    while(true)
    {
      line = _in.readLine();
      if(line == null)
        throw new IOException("Connection closed by server");

      if(log_it)
      {
        Logger.log("RECV: " + line, 5);
      }

      char ch = line.length() > 0 ? line.charAt(0) : ' ';
      if((ch >= '0') && (ch <= '9'))
      {
        if(line.length() == 3 || (line.length() > 3 && line.charAt(3) == ' ')) break;
      }
    }

    return line;
  }

  /**
   * Receives multi-line server's reply.
   *
   * @return String array of server reply.
   * @throws IOException
   */
  protected String[] receiveMultiLineReply() throws IOException
  {
    Vector vec = new Vector();
    String line;
    boolean log_it = _debug;

    while(true)
    {
      line = _in.readLine();
      vec.addElement(line);

      if(log_it)
      {
        Logger.log("RECV: " + line, 5);
      }

      char ch = line.charAt(0);
      if((ch >= '0') && (ch <= '9'))
      {
        if(line.charAt(3) == ' ') break;
      }
    }

    String[] strs = new String[vec.size()];
    vec.copyInto(strs);

    return strs;
  }


  /**
   * Opens data connection with ascii or binary.  You have to
   * call closeDataConnection after transfer.
   *
   * @return Data Connection output stream
   * @throws IOException When error occured on transfer.
   */
  public synchronized OutputStream openDataConnection
    (String remoteFileName, boolean isBinary)
    throws IOException
  {
    if(_status != STAT_LOGGED_IN)
      throw new IOException("Invalid status of current connection: " + _status);

    _ftpdc = new FTPDataConnection();

    // TYPE command
    sendCommand("TYPE", isBinary ? "I" : "A");

    String reply = receiveReply();
    if(!reply.startsWith("200"))
      Logger.log("WARNING: Cannot set file type: " + reply, 5);

    try
    {
      // PORT command
      sendCommand("PORT", _ftpdc.getPortString(getLocalAddress()));

      if(!receiveReply().startsWith("200"))
        throw new IOException("Can't set PORT number");

      // STOR command
      sendCommand("STOR", remoteFileName);

      reply = receiveReply();
      if(!reply.startsWith("125") && !reply.startsWith("150"))
        throw new IOException("STOR command failed :" + reply);

      return _ftpdc.open();
    }
    catch(IOException e)
    {
      try
      {
        _ftpdc.close();
      }
      catch (Exception err)
      {
      }
      _ftpdc = null;
      throw e;
    }
  }

  /**
   * Closes data connection.  You must call this method
   * after the file transmition.
   *
   * @throws IOException When error occured on transfer.
   */
  public synchronized void closeDataConnection() throws IOException
  {
    // Close data connection
    try
    {
      _ftpdc.close();
    }
    catch (Exception err) 
    {
    }
    finally
    {
      _ftpdc = null;
    }

    String reply = receiveReply();
    if(!(reply.startsWith("226") || reply.startsWith("250")))
      throw new IOException("STOR semd data failed.");
  }


  public synchronized boolean checkUTF8Support( ) throws IOException
  {
    if(_status != STAT_LOGGED_IN)
      throw new IOException("Invalid status of current connection: " + _status);

    sendCommand("FEAT", null);

    String[] result = receiveMultiLineReply();
    for(int i=0; i<result.length; i++)
    {
      if(FTPMainConnection.trim(result[i]).equalsIgnoreCase("UTF8"))
      {
        isUTF8Supported = true;
        break;
      }
    }
    return isUTF8Supported;
  }

}
