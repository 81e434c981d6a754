package unnamed;

/**
 * A module of the program (a canton or the common part, e.g. "NE" or "EG"),
 * identified by its code. The field groups (NormalizedName) belong to one.
 */
public class ModuleDefinition {

    private final String code;

    protected ModuleDefinition(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
