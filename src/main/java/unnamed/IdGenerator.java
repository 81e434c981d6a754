package unnamed;

import java.util.UUID;

/**
 * A new unique id; its string form is used as the id of declarations,
 * attachments and form elements.
 */
public class IdGenerator {

    private final String id;

    public IdGenerator() {
        id = UUID.randomUUID().toString();
    }

    @Override
    public String toString() {
        return id;
    }
}
