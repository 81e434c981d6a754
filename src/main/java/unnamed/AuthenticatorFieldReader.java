package unnamed;

import java.net.Authenticator;
import java.security.PrivilegedAction;

// Reads the default Authenticator; returns the thrown error on failure.
// (Java 9+ has Authenticator.getDefault(); Java 17 closes the field theAuthenticator to reflection.)
class AuthenticatorFieldReader implements PrivilegedAction {

  /**
   * Any Throwable, Errors included, is returned instead of thrown, so callers must check the
   * result's type.
   */
  public Object run() {
    try {
      return Authenticator.getDefault();
    } catch (Throwable t) {
      return t;
    }
  }
}
