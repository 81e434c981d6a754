package unnamed;

import java.lang.reflect.Field;
import java.net.Authenticator;
import java.security.PrivilegedAction;

// Reads the default Authenticator via reflection; returns the thrown error on failure.
class AuthenticatorFieldReader implements PrivilegedAction {

  public Object run() {
    Class authenticator = Authenticator.class;
    try {
      Field auth = authenticator.getDeclaredField("theAuthenticator");
      auth.setAccessible(true); // to make sure the field can be accessed
      return auth.get(null); // static field, so no instance is needed
    } catch (Throwable t) {
      return t;
    }
  }
}
