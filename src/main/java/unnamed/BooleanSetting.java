package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A setting based on a Boolean value.
 * 
 */
public class BooleanSetting extends NamedToggle {

    /**
     * Creates a BooleanSetting with the given name and default value.
     * 
     * @param name
     *            name of the setting
     * @param value
     *            default value of the setting
     */
    public BooleanSetting(String name, boolean value) {
        super(name);
        // Only the default is stored here; the current value stays false until setValue runs, even
        // when the default is true.
        defaultValue = value;
    }

    /**
     * Holds the current value associated with the BooleanSetting.
     */
    private boolean value = false;

    /**
     * Holds the default value associated with the BooleanSetting.
     */
    private boolean defaultValue = false;

    /**
     * Returns the current value of the BooleanSetting.
     * 
     * @return current value of the BooleanSetting
     */
    public boolean getValue() {
        return value;
    }

    /**
     * Overwrites the current value of the BooleanSetting.
     * 
     * @param b
     *            current value of the BooleanSetting
     */
    public void setValue(boolean b) {
        value = b;
        // The enabled flag follows whether the value equals the default: storing the default
        // enables the toggle, any other value disables it.
        setEnabled(b == defaultValue);
    }

    /**
     * @see unnamed.NamedToggle#writeTo(java.io.DataOutputStream)
     */
    protected void writeTo(DataOutputStream stream) throws IOException {
        stream.writeBoolean(getValue());
    }

    /**
     * @see unnamed.NamedToggle#readFrom(java.io.DataInputStream)
     */
    protected void readFrom(DataInputStream stream) throws IOException {
        // Goes through setValue so the enabled flag is recomputed against the default after
        // loading.
        setValue(stream.readBoolean());
    }

}
