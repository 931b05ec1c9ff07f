package oracle.apps.xdo.delivery.smtp;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Gives the user name and password of the SMTP server to the mail session.
 */
public class PasswordAuthenticator extends Authenticator {

    private String mUsername;
    private String mPassword;

    /**
     * @param username the user name on the SMTP server.
     * @param password its password.
     */
    public PasswordAuthenticator(String username, String password) {
        super();
        mUsername = username;
        mPassword = password;
    }

    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(mUsername, mPassword);
    }

    public static final String RCS_ID = "$Header$";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.smtp");
}
