/*
 * Authenticator that answers each password request with a user name and password taken from a
 * FieldSpec at construction, plus a static helper that reads the installed authenticator inside a
 * privileged action.
 */
package unnamed;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.security.AccessController;
import java.util.logging.Level;
import java.util.logging.Logger;

final class NetworkAuthenticator extends Authenticator {

    private static final Logger logger =
     Logger.getLogger("NetworkAuthentificator");

    private final String userName;
    private final char[] password;
    
    public NetworkAuthenticator(FieldSpec ord) {
        userName = ord.getKey();
        
        // The chars are cloned, so later changes to the source array do not reach the stored
        // password; null chars become an empty password.
        if (ord.getChars() != null) {
            password = ord.getChars().clone();
        } else {
            password = new char[]{};
        }
    }

    protected PasswordAuthentication getPasswordAuthentication() {
      return new PasswordAuthentication(userName, password);
   }
    
   /**
    * A Throwable from the privileged reader is logged and turned into null, as is any result that
    * is not an Authenticator.
    */
   public static Authenticator getInstalledAuthenticator() {
      Object obj = AccessController.doPrivileged(new AuthenticatorFieldReader());
      if (obj instanceof Throwable) {
         logger.log(Level.WARNING, "Failed to get Authentificator",
          (Throwable)obj);
         return null;
      }
      if (obj instanceof Authenticator) {
         return (Authenticator)obj;
      } else {
         return null;
      }
   }

}
