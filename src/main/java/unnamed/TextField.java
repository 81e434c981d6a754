package unnamed;

/**
 * Describes a binary value (ByteArrayItem, type 7), e.g. a barcode block.
 */
public class TextField extends TypedNameDescriptor {

    public TextField(NormalizedName group, String key, String label) {
        super(group, key, (byte) 7, ByteArrayItem.class, label);
    }
}
