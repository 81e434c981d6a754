/*
 * Thin DataFileLoader subclass whose clone returns a fresh instance built through the copy
 * constructor instead of Object.clone.
 */
package unnamed;

import java.util.logging.Logger;

public class CopyableText extends DataFileLoader {

    private static final Logger    log = Logger.getLogger(CopyableText.class.getName());


    public CopyableText(String source) {
        super(source);
    }

    public CopyableText(CopyableText copySource) {
        super(copySource);
    }

    @Override
    public Object clone() {
        return new CopyableText(this);
    }

}
