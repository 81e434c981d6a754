package unnamed;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.security.AccessController;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Simple authenticator that uses a fixed user name and password.
 * 
 */
final class CredentialAuthenticator extends Authenticator {
    private static final Logger logger=
        Logger.getLogger(CredentialAuthenticator.class.getName());

    private String userName;
    private char [] password;

    /**
     * Create an {@code Authenticator} using the given user name
     * and password.  No checks are made on the parameters.
     * 
     * @param userName The user name.
     * @param password The password.
     */
    public CredentialAuthenticator(String userName, char [] password){
        this.userName = userName;
        this.password = password;
    }

    /**
     * Returns the same user name and password for every request.
     */
    protected PasswordAuthentication getPasswordAuthentication(){
        return new PasswordAuthentication(userName, password);
    }

    /**
     * Reads the installed default Authenticator in a privileged block. Returns null when reading
     * fails, which is logged, or when none is set.
     */
    public static Authenticator getAuthenticator(){
        Object obj = AccessController.doPrivileged(new AuthenticatorFieldReader());
        if (obj instanceof Throwable){
            logger.log(Level.WARNING, "Failed to get Authenticator",
                       (Throwable)obj);
            return null;
        }
        if (obj instanceof Authenticator){
               return (Authenticator)obj;
        }
        return null;
    }
}
