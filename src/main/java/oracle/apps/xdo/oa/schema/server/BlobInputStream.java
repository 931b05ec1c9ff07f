/*
 * Reads one BLOB value into memory and serves it as an input stream. The constructor builds the
 * query from the URL: the host names the table and column, and each TYPE:NAME=VALUE path segment
 * adds an equality condition with a bound value. checkIdentifier screens every name placed in the
 * SQL text. If the query fails, the opened resources are closed and the error is rethrown as an
 * XDOException.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.jdbc.OracleResultSet;

/**
 * <p>Provides an {@link java.io.InputStream} over BLOB
 * data in the database located by a URL.</p>
 *
 */
public class BlobInputStream extends LobInputStream
{
    public static final String RCS_ID =
    "$Header: BlobInputStream.java 115.0 2004/02/19 00:46:26 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

    /**
     * The URL host is TABLE.COLUMN, each path segment of the form
     * TYPE:NAME=VALUE becomes a bound condition of the WHERE clause.
     */
    public BlobInputStream(AppsContext appsContext, URL url)
        throws SQLException, XDOException
    {
        super();
        Vector bindVars = new Vector();
        // The column is everything after the first dot of the host and the table everything before
        // it. With no dot, the table substring throws StringIndexOutOfBoundsException. A second
        // dot leaves a '.' in the column, which checkIdentifier rejects.
        String column = checkIdentifier(url.getHost().substring(url.getHost().indexOf('.')+1));
        String table = checkIdentifier(url.getHost().substring(0, url.getHost().indexOf('.')));
        StringBuffer whereClause = new StringBuffer();


        // Example: host T.C with path /NUMBER:ID=5/VARCHAR2:LANG=EN yields SELECT C,
        // DBMS_LOB.GETLENGTH(C) FROM T WHERE ID = :0 AND LANG = :1 with bind values 5 and EN.
        whereClause.append("SELECT ")
                   .append(column)
                   .append(", ")
                   .append("DBMS_LOB.GETLENGTH(")
                   .append(column).append(") ")
                   .append("FROM ")
                   .append(table)
                   .append(" WHERE ");
        
        String type = null;
        String name = null;
        String token = null;
        String value = null;

        String path = url.getFile();
        StringTokenizer tokens = new StringTokenizer(path, "/");
        int nTokens = tokens.countTokens();
        for(int i = 0; i < nTokens; i++)
        {
            token = tokens.nextToken();
            // Segments lacking ':' or '=' are skipped but still advance i, so placeholder numbers
            // can have gaps.
            if(token.indexOf(":")!=-1 && token.indexOf("=")!=-1)
            {
                type = token.substring(0, token.indexOf(':'));
                name = checkIdentifier(token.substring(token.indexOf(':')+1, token.indexOf('=')));
                value = token.substring(token.indexOf('=')+1);

                // AND is added only after an earlier condition, so the first condition follows
                // WHERE directly.
                if(bindVars.size() > 0)
                    whereClause.append(" AND ");
                whereClause.append(name)
                             .append(" = ")
                             .append(":")
                             .append(i)
                             .append(" ");

                // Type names match case-insensitively. A non-numeric NUMBER value throws
                // NumberFormatException out of the constructor. Other type names are bound as
                // strings.
                if(type.equalsIgnoreCase("NUMBER"))
                {
                    // This parse runs before the try block, so its exception is not wrapped in an
                    // XDOException.
                    bindVars.addElement(new Integer(value));        
                }
                else
                {
                    bindVars.addElement(value);        
                }
            }
        }

        InputStream inStream = null;
        ResultSet submitResultSet = null;
        CallableStatement statement = null;

        Object[] bindVarArray = new Object[bindVars.size()];
        bindVars.copyInto(bindVarArray);
        String selectSql = whereClause.toString();

        try
        {
            Connection jdbcConn = appsContext.getJDBCConnection();
            statement = jdbcConn.prepareCall(selectSql);
            // Values are bound by position in the order their conditions were appended, which is
            // also the order of the placeholders in the text.
            for(int i=0; i<bindVarArray.length; i++)
            {
                if(bindVarArray[i] instanceof String)
                    statement.setString(i+1, (String)bindVarArray[i]);
                else if(bindVarArray[i] instanceof Integer)
                    statement.setInt(i+1, ((Integer)bindVarArray[i]).intValue());
            }

            submitResultSet = statement.executeQuery();

            // Only the first matching row is read. No row raises an SQLException, which the catch
            // below wraps.
            if(submitResultSet.next())
            {
                inStream = ((OracleResultSet)submitResultSet).getBLOB(1).getBinaryStream();
                int byteLength = submitResultSet.getInt(2);
                // Column 2 holds the BLOB length in bytes. The whole value is copied into a byte
                // array, so mIn stays readable after the statement is closed.
                mIn = new ByteArrayInputStream(readStream(inStream, byteLength));

                inStream.close();
            }
            else
            {
                throw new java.sql.SQLException("No corresponding LOB data found : " +
                                                selectSql);
            }

            submitResultSet.close();
            statement.close();
            submitResultSet = null;
            statement = null;

            
        }
        catch(Exception e)
        {
            // Each close has its own try, so one failing close does not skip the rest. That
            // includes the NullPointerException for a resource that was never opened.
            try
            {
                inStream.close();
            }
            catch(Exception e2)
            {
                inStream = null;
            }
            try
            {
                mIn.close();
            }
            catch(Exception e2)
            {
                mIn = null;
            }
            try
            {
                submitResultSet.close();
            }
            catch(Exception e2)
            {
                submitResultSet = null;
            }
            try
            {
                statement.close();
            }
            catch(Exception e2)
            {
                statement = null;
            }
            finally
            {
                // mIn is cleared in every case, so a failed construction leaves no partial stream
                // behind.
                mIn = null;
            }
            throw new XDOException(e);
        }

    }

    // Table, column and bind names are placed into the SQL text, so only plain identifiers are accepted
    private static String checkIdentifier(String identifier) throws XDOException
    {
        // Accepts only letters, digits, '_', '$' and '#', with Unicode letters and digits
        // included. An empty string passes unchanged.
        for(int i = 0; i < identifier.length(); i++)
        {
            char c = identifier.charAt(i);
            if(!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#'))
                throw new XDOException(new SQLException("Invalid identifier: " + identifier));
        }
        return identifier;
    }
    
}
