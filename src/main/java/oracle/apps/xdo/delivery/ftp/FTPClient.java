package oracle.apps.xdo.delivery.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Simple FTP client for transfer.
 *
 *
 */
public class FTPClient
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");

  // PROPERTIES ==============================================================
  protected FTPMainConnection _connection;

  protected String _username;
  protected String _password;
  protected String _hostname;
  protected int    _port;

  // CONSTRUCTOR =============================================================

  public FTPClient(String hostname) throws IOException
  {
    this(hostname, 21);
  }

  public FTPClient(String hostname, int port) throws IOException
  {
    this(hostname, port, "anonymous", "anonymous@mail.example");
  }

  public FTPClient(String hostname, String username, String password) throws IOException
  {
    this(hostname, 21, username, password);
  }

  public FTPClient(String hostname, int port, String username, String password) throws IOException
  {
    _hostname = hostname;
    _port     = port;
    _username = username;
    _password = password;
  }

  // METHODS =================================================================

  /**
   * Connects to FTP server.
   *
   * @throws IOException When error occured on transfer.
   */
  public void connect() throws IOException
  {
    _connection = new FTPMainConnection(_hostname, _port);
    _connection.login(_username, _password);
    _connection.checkUTF8Support();
  }

  /**
   * Transmits a file in binary mode.
   *
   * @param stream Source.
   * @throws IOException When error occured on transfer.
   */
  public void putBinaryFile(
    InputStream stream,
    String remoteDirectory,
    String remoteFilename) throws IOException
  {
    putFile(stream, remoteDirectory, remoteFilename, true);
  }

  /**
   * Transmits a file in ASCII mode.
   *
   * @param stream Source.
   * @throws IOException When error occured on transfer.
   */
  public void putAsciiFile(
    InputStream stream,
    String remoteDirectory,
    String remoteFilename) throws IOException
  {
    putFile(stream, remoteDirectory, remoteFilename, false);
  }

  /**
   * Check whether the file exists on the server.
   *
   * @param remoteDirectory Directory of the file related only to root of the 
   *        FTP server.
   * @param remoteFilename File path related only to the remoteDirectory 
   *        including filename at the last.
   * @return the size of the file exists, -1 if not exist
   */
  public int checkFile(
    String remoteDirectory,
    String remoteFilename) throws IOException
  {
    if(remoteDirectory!=null)
    {
      _connection.changeDir(remoteDirectory);
    }
    return _connection.checkFile(remoteFilename);
  }

  protected boolean checkUTF8Support( ) throws IOException
  {
    return _connection.checkUTF8Support();
  }


  /**
   * Transmits a file.
   *
   * @param stream Source.
   * @throws IOException When error occured on transfer.
   */
  protected void putFile(
    InputStream stream,
    String remoteDirectory,
    String remoteFilename,
    boolean isBinary) throws IOException
  {
    if(remoteDirectory!=null)
    {
      _connection.changeDir(remoteDirectory);
    }

    _connection.sendFile(stream, remoteFilename, isBinary);
  }

  /**
   * Transmits files in binary mode.
   *
   * @param files Source files.
   * @throws IOException When error occured on transfer.
   */
  public void putBinaryFiles(File[] files, String remoteDirectory) throws IOException
  {
    putFiles(files, remoteDirectory, true);
  }

  /**
   * Transmits files in ASCII mode.
   *
   * @param files Source files.
   * @throws IOException When error occured on transfer.
   */
  public void putAsciiFiles(File[] files, String remoteDirectory) throws IOException
  {
    putFiles(files, remoteDirectory, false);
  }

  /**
   * Transmits files.
   *
   * @param files Source files.
   * @throws IOException When error occured on transfer.
   */
  protected void putFiles(File[] files, String remoteDirectory, boolean isBinary) throws IOException
  {
    // change current working directory to remoteDirectory (f.e. "tmp/upload")
    _connection.changeDir(remoteDirectory);

    for(int i=0; i<files.length; i++)
    {
      _connection.sendFile(new FileInputStream(files[i]),
                           files[i].getName(),
                           isBinary);
    }
  }

  /**
   * Downloading is not implemented; this method does nothing.
   *
   * @param stream Destination.
   * @param fileName File name on server.
   *
   * @throws IOException When error occured on transfer.
   */
  public void getFile(OutputStream stream, String remoteDirectory, String fileName) throws IOException
  {
  }

  /**
   * Closes current connection.
   *
   * @throws IOException When error occured on transfer.
   */
  public void close() throws IOException
  {
    _connection.logout();
  }

  /**
   * Opens data connection.  You have to call closeDataConnection
   * after transfer.
   *
   * @return Data Connection output stream
   * @throws IOException When error occured on transfer.
   */
  public OutputStream openDataConnection(
    String remoteDirectory,
    String remoteFilename,
    boolean isBinary) throws IOException
  {
    if(remoteDirectory!=null)
    {
      _connection.changeDir(remoteDirectory);
    }

    return _connection.openDataConnection(remoteFilename, isBinary);
  }

  /**
   * Closes data connection.  You have to call this method
   * after file transfer.
   *
   * @throws IOException When error occured on transfer.
   */
  public void closeDataConnection() throws IOException
  {
    _connection.closeDataConnection();
  }
}
