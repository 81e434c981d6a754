package unnamed;

/**
 * A container of a ContainerCollection created for one module type,
 * returned for further configuration.
 */
public class ValueNode {

    private final ContainerCollection collection;
    private final byte moduleType;

    public ValueNode(ContainerCollection collection, byte moduleType) {
        this.collection = collection;
        this.moduleType = moduleType;
    }
}
