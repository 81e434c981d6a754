package unnamed;

/**
 * Base of the small data items held by a ContainerCollection
 * (ValueItem, LayoutOptions, ValueHolder2).
 */
public abstract class BaseItem {

    protected BaseItem() {
    }
}
