package oracle.apps.xdo.delivery.ftp;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * Class for data connection on FTP.
 *
 */
class FTPDataConnection extends ServerSocket
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");

  int _timeout;
  Socket _acceptedSocket;
  OutputStream _out;
  
  public FTPDataConnection() throws IOException
  {
    this(60 * 1000);
  }

  public FTPDataConnection(int timeout) throws IOException
  {
    super(0);

    _timeout = timeout;
  }

  /**
   * Returns a string for PORT command.
   *
   * @param address Address of the host
   *
   * @return Host address and port number in PORT command format
   */
  public String getPortString(InetAddress address)
  {
    StringBuffer portStr = new StringBuffer(20);

    byte addresses[] = address.getAddress();
    int port = getLocalPort();
    portStr
      .append (addresses[0] & 0xff).append (',')
      .append (addresses[1] & 0xff).append (',')
      .append (addresses[2] & 0xff).append (',')
      .append (addresses[3] & 0xff).append (',')
      .append ((port >> 8) & 0xff).append (',')
      .append (port & 0xff);

    return portStr.toString();
  }

  public Socket accept() throws IOException
  {
    _acceptedSocket = super.accept();
    if(_timeout > 0)
      _acceptedSocket.setSoTimeout(_timeout);
    return _acceptedSocket;
  }

  /**
   * Sends data from <code>InputStream</code>.
   *
   * @param stream <code>InputStream</code> to send.
   *
   * @throws IOException
   */
  public void transmit(InputStream stream) throws IOException
  {
    accept();
    OutputStream out = null;
    try
    {
      out = new BufferedOutputStream(_acceptedSocket.getOutputStream());
      byte[] buf = new byte[16384];
      int len;
      while((len = stream.read(buf)) >= 0)
      {
        out.write(buf, 0, len);
      }
      out.flush();
    }
    finally
    {
      try
      {
        stream.close();
      }
      catch(Exception e)
      {
      }

      try
      {
        if(out != null)
          out.close();
      }
      catch(Exception e)
      {
      }

      try
      {
        _acceptedSocket.close();
      }
      catch(Exception e)
      {
      }
      finally
      {
        _acceptedSocket = null;
      }
    }
  }

  /**
   * Caller can write data freely after
   * calling this method.  You should call
   * <code>close</code> to close the output
   * stream after finishing the write.
   *
   * @return Output stream for this connection.
   * @throws IOException When error occured on transfer.
   */
  public OutputStream open() throws IOException
  {
    accept();
    _out = new BufferedOutputStream(_acceptedSocket.getOutputStream());
    return _out;
  }

  /**
   * Closes the data connection.
   *
   * @throws IOException When error occured on transfer.
   */
  public void close() throws IOException
  {
    try
    {
      _out.flush();
      _out.close();
      _acceptedSocket.close();
    }
    catch(Exception e)
    {
    }
    finally
    {
      _acceptedSocket = null;
      // the listening socket itself
      super.close();
    }
  }

}
