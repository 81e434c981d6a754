/*
 * Holds one static logger, named after this class, for shared use.
 */
package unnamed;

import java.util.logging.Logger;

public class LoggerHolder {

    static final Logger log = Logger.getLogger( LoggerHolder.class.getName() );
}
