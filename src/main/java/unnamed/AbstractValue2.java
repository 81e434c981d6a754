/*
 * Abstract base for a typed, named form value that holds a set of state flags (empty, modified,
 * locked, visible, valid, and so on) plus display metadata, and reports changes through a
 * PropertyChangeSupport created on first use. Listeners register under the property names
 * "value_changed", "value_updated", "value_materialized", "value_connected", "value_disconnected"
 * and "attachments_count". A value can be connected to another value of the same type; once
 * attached, the shared listenerProxy listens to that value, and isEmpty answers from it.
 * Subclasses supply the payload through getValue, setValue, assignValue, setStoredValue,
 * writeValue and readValue. writeState and readState frame a state block and a value block, each
 * prefixed by its length.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class AbstractValue2 {

    /**
     * Created by the first add or query call and set back to null by dispose. While it is null,
     * every fire and notify method does nothing, so a value with no listeners produces no events.
     */
    private PropertyChangeSupport changeSupport;

    // Class data members.
    private static boolean logging = false;
    private static boolean updating = false;
    /**
     * These are static, so they are shared by every instance. While suppressed is true,
     * connectToValue ignores every connect request on all values.
     */
    private static boolean suppressed = false;

    // Instance data members.
    protected byte type;
    protected String name;
    protected String text = "";
    /**
     * -1 means the value has no index, as hasIndex checks. Otherwise getFormattedText writes it
     * one-based: with index 2, the text "Row #" becomes "Row 3".
     */
    protected int index = -1;
    /**
     * Starts true, so a new value is empty. While the value is attached, isEmpty ignores this
     * field and asks the connected value.
     */
    protected boolean empty = true;
    protected boolean modified = false;
    protected boolean locked = false;
    protected boolean visible = true;
    protected boolean persistent = false;
    protected String unit = "";
    protected boolean valid = true;
    protected boolean fixed = false;
    private boolean frozen = false;
    protected boolean attached = false;
    /**
     * Only counts together with attached: isAttached needs both this reference and the flag.
     */
    protected AbstractValue2 connectedValue = null;
    /**
     * Set by detach. While it is true, connectTo keeps the target without attaching to it, and
     * applyDeferred attaches later.
     */
    private boolean deferred = false;
    /**
     * The one listener this value registers on its connected value, for both change and update
     * events. It is removed before it is added again so that it is never registered twice.
     */
    protected ValueChangeForwarder listenerProxy = new ValueChangeForwarder(this);
    protected boolean required = false;
    /**
     * readState sets this to false at its start, and only setInitialized sets it back.
     */
    private boolean initialized = true; // By default all new instances are initialized
    private boolean defaultSet = false;
    private int order = 0;
    private boolean hidden = false;
    private boolean serialized = false;
    private boolean marked = false;

    private String caption = "";
    private String helpText = "";
    private String alias = "";
    private String group = "";
    private String category = "";
    /**
     * Used only while no template is set. With a template, the count is read from and written to
     * the template, so values set up from the same template share one count.
     */
    private int attachmentCount = 0;
    private AbstractValue2 template = null;
    private int flagMask = 0;
    private boolean generated = false;
    private boolean exported = false;
    private boolean bound = false;
    private boolean ignored = false;
    private boolean total = false;

    /**
     * reset runs refresh(false). The value is already empty and no listener can exist yet, so no
     * event fires.
     */
    public AbstractValue2(byte type, String name) {
        this.type = type;
        this.name = name;
        reset();
    }

    public AbstractValue2(byte type) {
        this(type, "");
    }

    /**
     * Copies state and metadata from other. The new instance starts with index -1, no connection,
     * no listeners, no category and its own listener proxy.
     */
    public AbstractValue2(AbstractValue2 other) {
        this.type = other.getType();
        this.name = other.getName();
        this.text = other.getText();
        this.empty = other.isEmpty();
        this.modified = other.isModified();
        this.locked = other.isLocked();
        this.visible = other.isVisible();
        this.persistent = other.isPersistent();
        this.unit = other.getUnit();
        this.valid = other.isValid();
        this.required = other.isRequired();
        this.initialized = other.isInitialized();
        this.frozen = other.isFrozen();
        // The base getDefaultValue returns null and the base setStoredValue does nothing, so the
        // payload is copied only when a subclass overrides both.
        this.setStoredValue(other.getDefaultValue());
        this.caption = other.getCaption();
        this.helpText = other.getHelpText();
        this.alias = other.getAlias();
        this.group = other.getGroup();
        this.attachmentCount = other.attachmentCount;
        this.template = other.template;
    }

    @Override
    public abstract Object clone();

    public abstract AbstractValue2 duplicate();

    // Serialization method(s)
    protected abstract void writeValue(DataOutputStream out) throws IOException;
    protected abstract void readValue(DataInputStream in);

    /**
     * Removes every registered listener and drops the change support, the proxy and the
     * connection. After this, every fire method does nothing.
     */
    public void dispose() {
        if (changeSupport != null) {
            PropertyChangeListener[] l = changeSupport.getPropertyChangeListeners();
            if (l != null) {
                for (int i = 0; i < l.length; i++) {
                    changeSupport.removePropertyChangeListener(l[i]);
                }
                changeSupport = null;
            }
        }
        this.listenerProxy = null;
        this.connectedValue = null;
    }

    // Copies the value from another AbstractValue2 instance to this instance.
    // The name and type are not copied.
    public void copyFrom(AbstractValue2 other) {
        // Empties this value silently first, so setValue starts from an empty state without firing
        // an extra event for the emptying.
        refresh(true);
        setValue(other.getValue());
        setText(other.getText());
        setLocked(other.isLocked());
        setModified(other.isModified());
        setVisible(other.isVisible());
        setPersistent(other.isPersistent());
        setUnit(other.getUnit());
        setValid(other.isValid());
        onSelectionChange(other.isComposite());
        setFrozen(other.isFrozen());
        this.setRequired(other.isRequired());
        // The payload is copied a second time, through the stored-value path, after setValue has
        // run.
        this.setStoredValue(other.getDefaultValue());
        // The connection is attached right away, whatever this value's deferred flag is.
        if (other.isAttached()) {
            connectToValue(other.getConnectedValue(), true);
        }
    }

    public byte getType() {
        return this.type;
    }

    public boolean isSameType(AbstractValue2 other) {
        return (getType() == other.getType());
    }

    public String getName() {
        return name;
    }

    /**
     * An attached value reports the emptiness of the value it is connected to, not its own flag.
     */
    public boolean isEmpty() {
        if (isAttached()) {
            if (connectedValue != null) {
                return connectedValue.isEmpty();
            }
        }
        return empty;
    }

    // Sets the empty state directly, keeping the stored payload; fires an update on a change.
    public void setEmpty(boolean value) {
        boolean prev = this.empty;
        this.empty = value;
        if (prev != value) {
            // The old value is passed as null, so PropertyChangeSupport always delivers this
            // event, even when getValue returns null.
            fireValueUpdated(null, getValue());
        }
    }

    public boolean isStatic() {
        return false;
    }

    public void onFlagChanged(boolean action) {
    }

    /**
     * Not silent: a value that held something fires value_changed and value_updated as it becomes
     * empty.
     */
    public void reset() {
        refresh(false);
    }

    // Empties the value; unless silent, fires a change when it held a value before.
    public void refresh(boolean silent) {
        boolean prev = this.empty;
        this.empty = true;
        // Fires only when the state really goes from set to empty. Refreshing a value that is
        // already empty fires nothing, whatever silent is.
        if ((!silent) && (!prev)) {
            // Value itself can remain the same, but its state changes from set to empty so we need to fire the update.
            fireValueChanged(getValue(), null);
        }
    }

    /**
     * In the base class there is no payload: getValue and getDefaultValue return null, and
     * setStoredValue does nothing.
     */
    public Object getValue() {
        return null;
    }

    /**
     * The base setValue and assignValue only empty the value through reset. They fire an event
     * only if a value was held before.
     */
    public void setValue(Object value) {
        reset();
    }

    public void assignValue(Object value) {
        reset();
    }

    public Object getDefaultValue() {
        return null;
    }

    public void setStoredValue(Object input) {
    }

    // validates the value.
    public void validate() {
        setValid(true);
    }

    public boolean isValid() {
        return this.valid;
    }

    protected void setValid(boolean value) {
        this.valid = value;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Always silent, so setModified never fires. Callers that need listeners told must call
     * updateModified with silentMode false.
     */
    public void setModified(boolean value) {
        updateModified(value, true);
    }

    public void updateModified(boolean value, boolean silentMode) {
        this.modified = value;

        if (!silentMode) {
            // We're not in the silent mode, so we must fire the change because it is an attribute of the value.
            // The listeners (if any) should be aware of this change.
            fireValueUpdated(null, "fire");
        }
    }

    public boolean hasIndex() {
        return (getIndex() != -1);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public boolean hasConnectedValue() {
        return (connectedValue != null);
    }

    /**
     * True only for non-blank text, as StringUtils.isNotBlank decides.
     */
    public boolean isTextValid() {
        return (StringUtils.isNotBlank(text));
    }

    public String getFormattedText() {
        if (hasIndex()) {
            // Every "#" in the text is replaced with the one-based index. The stored text is left
            // unchanged.
            return this.text.replaceAll("#", String.valueOf(getIndex() + 1));
        }
        return this.text;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        // Blank or null input is ignored and the current text is kept, so only clearText can empty
        // the text. copyFrom therefore keeps this value's text when the source text is blank.
        if (StringUtils.isNotBlank(value)) {
            this.text = value;
        }
    }

    public void clearText() {
        this.text = "";
    }

    /**
     * A fixed value counts as shown even while it is not visible.
     */
    public boolean isShown() {
        if (isFixed()) {
            return true;
        } else {
            return isVisible();
        }
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isDeferred() {
        return deferred;
    }

    public boolean isAttached() {
        return (attached && (connectedValue != null));
    }

    /**
     * Does nothing without a connected value. Fires value_connected on this value and then
     * value_updated on the connected value, which the newly registered proxy also receives.
     */
    public void attach() {
        if (connectedValue != null) {
            connectedValue.removeChangeListener(listenerProxy);   // clean up
            connectedValue.removeUpdateListener(listenerProxy);   // clean up
            connectedValue.addChangeListener(listenerProxy);
            connectedValue.addUpdateListener(listenerProxy);
            this.attached = true;
            this.deferred = false;
            notifyConnected();
            connectedValue.notifyUpdated();
        }
    }

    /**
     * Keeps connectedValue but marks the link deferred. A later applyDeferred attaches again, and
     * connectTo then connects without attaching.
     */
    public void detach() {
        this.attached = false;
        this.deferred = true;

        if (connectedValue != null) {
            connectedValue.removeChangeListener(listenerProxy);
            connectedValue.removeUpdateListener(listenerProxy);
            notifyDisconnected();
            notifyUpdated();
        }
    }

    /**
     * Attaches at once unless the value is deferred, in which case it only records the target.
     */
    public void connectTo(AbstractValue2 dataobject) {
        connectToValue(dataobject, !isDeferred());
    }

    /**
     * Returns without any change when connects are suppressed, when obj is null, or when obj's
     * type byte differs from this one. The last two cases print a message to standard error.
     */
    public void connectToValue(AbstractValue2 obj, boolean attachImmediately) {
        if (isSuppressed()) {
            return;
        }

        if (obj == null) {
            System.err.println("Value: " + getName() + ". Error in method 'connectToValue'. Unable to attach 'null' value.");
            return;
        }
        if (!isSameType(obj)) {
            System.err.println("Value: " + getName() + ". Error in method 'connectToValue'. Unable to attach value type '" + obj.getType() + "' to type '" + getType() + "'");
            return;
        }

        this.connectedValue = obj;

        // Passing false still attaches when the value is not deferred. For example, with deferred
        // false and attachImmediately false, the link is attached anyway; false only holds off a
        // deferred value.
        if (!attachImmediately) {
            attachImmediately = !isDeferred();
        }

        if (attachImmediately) {
            if (connectedValue != null) {
                attached = true;
                deferred = false;
            }
        }

        // attached may still be true from an earlier connection. In that case the proxy is
        // registered on the new value even though it was not asked to attach immediately.
        if ((connectedValue != null) && (attached)) {
            connectedValue.removeChangeListener(listenerProxy);   // clean up
            connectedValue.removeUpdateListener(listenerProxy);   // clean up
            connectedValue.addChangeListener(listenerProxy);
            connectedValue.addUpdateListener(listenerProxy);
            notifyConnected();
        }
    }

    /**
     * Also clears deferred, so the next connectTo attaches at once. value_disconnected fires even
     * when there was no connection.
     */
    public void disconnect() {
        if (connectedValue != null) {
            connectedValue.removeChangeListener(listenerProxy);
            connectedValue.removeUpdateListener(listenerProxy);
        }
        this.connectedValue = null;
        this.attached = false;
        this.deferred = false;
        notifyDisconnected();
    }

    public AbstractValue2 getConnectedValue() {
        return this.connectedValue;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean value) {
        setLockedNotifying(value, false);
    }

    /**
     * setLocked passes silentMode false, so every lock change fires value_updated with the current
     * value.
     */
    public void setLockedNotifying(boolean value, boolean silentMode) {
        this.locked = value;
        if (!silentMode) {
            fireValueUpdated(null, getValue());
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        applyVisible(value, true);
    }

    /**
     * setVisible passes notify true and always fires. Only applyVisible with notify false changes
     * visibility silently.
     */
    public void applyVisible(boolean value, boolean notify) {
        this.visible = value;
        if (notify) {
            fireValueUpdated(null, getValue());
        }
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean value) {
        this.persistent = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isComposite() {
        return false;
    }

    public void onSelectionChange(boolean value) {
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean value) {
        this.frozen = value;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean value) {
        this.required = value;
    }

    public boolean canEdit() {
        return true;
    }

    // Decides whether the value payload is written and read during serialization.
    protected boolean needsUpdate() {
        // The payload goes into the stream when the value is set, or when it is invalid even
        // though empty. An empty, valid value writes and reads no payload.
        return ((!isEmpty()) || (!isValid()));
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean value) {
        initialized = value;
    }

    /*
     * Save the content of this variable to specified 'DataOutputStream'.
     *
     */
    public void writeState(DataOutputStream writer) throws IOException {
        // Each block is first built in memory so that its length can be written in front of it.
        // readState reads exactly that many bytes for each block.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ms = new DataOutputStream(bytes);

        // Here we write all the generic state variables that each value have.
        ms.writeUTF(getName());
        ms.writeUTF(getText());

        // A zero byte fills the type slot. readState reads it and discards it.
        byte objType = 0;
        ms.writeByte(objType);
        // The fields are written in a fixed order that readState reads back one by one, so both
        // lists must change together. isEmpty and isAttached may report the connected value's
        // state.
        ms.writeBoolean(isEmpty());
        ms.writeBoolean(isModified());
        ms.writeBoolean(isAttached());
        ms.writeBoolean(isLocked());
        ms.writeBoolean(isVisible());
        ms.writeBoolean(isPersistent());
        ms.writeUTF(getUnit());
        ms.writeBoolean(isValid());
        ms.writeBoolean(this.isRequired());
        ms.writeBoolean(isDeferred());
        ms.writeBoolean(isSerialized());

        ms.flush();
        ms.close();
        ms = null;

        byte buf[] = bytes.toByteArray();

        // record the state block
        writer.writeInt(buf.length);
        writer.write(buf);
        writer.flush();

        // record the value block
        bytes = new ByteArrayOutputStream();
        ms = new DataOutputStream(bytes);

        // UPDATE CHILD VALUE
        if (needsUpdate()) {
            writeValue(ms);
        }

        ms.flush();
        ms.close();

        ms = null;
        buf = bytes.toByteArray();

        writer.writeInt(buf.length);
        writer.write(buf);
        writer.flush();
    }

    /*
     * Restore this instance from the serialized data obtained from the other stream.
     *
     */
    public void readState(DataInputStream reader) throws IOException {
        // Marks the instance as restored from a stream rather than built fresh. Nothing in this
        // method sets the flag back.
        initialized = false;

        byte[] data = new byte[reader.readInt()];
        reader.readFully(data);
        DataInputStream st = new DataInputStream(new ByteArrayInputStream(data));
        try {
            this.name = st.readUTF();
            this.text = st.readUTF();
            st.readByte(); // Ignore reading of object type. It is instantiated outside.
            this.empty = st.readBoolean();
            this.modified = st.readBoolean();
            // Do not 'attach' the value, just restore it's state.
            this.attached = st.readBoolean();
            this.locked = st.readBoolean();
            this.visible = st.readBoolean();
            this.persistent = st.readBoolean();
            this.unit = st.readUTF();
            this.valid = st.readBoolean();
            this.required = st.readBoolean();
            this.deferred = st.readBoolean();
            this.serialized = st.readBoolean();
        } catch (IOException e) {
        }
        // Close the input stream of data.
        st.close();
        st = null;

        // The second block is always read completely, even when needsUpdate is false. This leaves
        // the outer stream positioned after this value. needsUpdate uses the empty and valid flags
        // just restored, which matches what the writer decided.
        data = new byte[reader.readInt()];
        reader.readFully(data);
        st = new DataInputStream(new ByteArrayInputStream(data));
        // UPDATE CHILD VALUE
        if (needsUpdate()) {
            readValue(st);
        }

        st.close();
        st = null;
    }

    /**
     * Registers the same listener for three properties. fireValueChanged fires both value_changed
     * and value_updated, so such a listener gets two events for each change.
     */
    public final synchronized void addValueListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }

        changeSupport.addPropertyChangeListener("value_changed", listener);
        changeSupport.addPropertyChangeListener("value_updated", listener);
        changeSupport.addPropertyChangeListener("value_materialized", listener);
    }

    public final synchronized void removeValueListener(PropertyChangeListener listener) {
        if ((listener == null) || (changeSupport == null)) {
            return;
        }

        changeSupport.removePropertyChangeListener("value_changed", listener);
        changeSupport.removePropertyChangeListener("value_updated", listener);
        changeSupport.removePropertyChangeListener("value_materialized", listener);
    }

    // Returns an array of all the listeners which have been associated with the 'value_changed' property.
    public final synchronized PropertyChangeListener[] getChangeListeners() {
        return getListenersFor("value_changed");
    }

    // Returns an array of all the listeners which have been associated with the specified property.
    public final synchronized PropertyChangeListener[] getListenersFor(String propertyName) {
        // Even a query creates the change support, so afterwards an empty array is returned rather
        // than nothing.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        return changeSupport.getPropertyChangeListeners(propertyName);
    }

    public final synchronized void addListeners(PropertyChangeListener[] list) {
        addListenersFor("value_changed", list);
        addListenersFor("value_updated", list);
    }

    // Adds specified list of listeners to the value object, skipping those already registered.
    public final synchronized void addListenersFor(String propertyName, PropertyChangeListener[] list) {
        if (list == null) {
            return;
        }
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        // Registered listeners are compared with equals against a snapshot taken once before the
        // loop. A listener that appears twice in list is added twice, while one that is already
        // registered is skipped.
        PropertyChangeListener[] currentListeners = changeSupport.getPropertyChangeListeners(propertyName);

        for (int i = 0; i < list.length; i++) {
            // Check if the actual listener is in the list of current listeners.
            boolean contains = false;
            for (int j = 0; j < currentListeners.length; j++) {
                if (currentListeners[j].equals(list[i])) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                changeSupport.addPropertyChangeListener(propertyName, list[i]);
            }
        }
    }

    public final synchronized void addChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }

        changeSupport.addPropertyChangeListener("value_changed", listener);
    }

    public final synchronized void removeChangeListener(PropertyChangeListener listener) {
        if ((listener == null) || (changeSupport == null)) {
            return;
        }

        changeSupport.removePropertyChangeListener("value_changed", listener);
    }

    public final synchronized void addUpdateListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }

        changeSupport.addPropertyChangeListener("value_updated", listener);
    }

    public final synchronized void removeUpdateListener(PropertyChangeListener listener) {
        if ((listener == null) || (changeSupport == null)) {
            return;
        }

        changeSupport.removePropertyChangeListener("value_updated", listener);
    }

    public final synchronized void addConnectionListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }

        changeSupport.addPropertyChangeListener("value_connected", listener);
        changeSupport.addPropertyChangeListener("value_disconnected", listener);
    }

    public final synchronized void removeConnectionListener(PropertyChangeListener listener) {
        if ((listener == null) || (changeSupport == null)) {
            return;
        }

        changeSupport.removePropertyChangeListener("value_connected", listener);
        changeSupport.removePropertyChangeListener("value_disconnected", listener);
    }

    public final synchronized void addAttachmentListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }

        changeSupport.addPropertyChangeListener("attachments_count", listener);
    }

    public final synchronized void removeAttachmentListener(PropertyChangeListener listener) {
        if ((listener == null) || (changeSupport == null)) {
            return;
        }

        changeSupport.removePropertyChangeListener("attachments_count", listener);
    }

    // Notification for 'value_changed'/'value_updated' events.
    protected void fireValueChanged(Object oldValue, Object newValue) {
        // value_changed fires before value_updated, and each fires only if old and new are not
        // equal non-null objects.
        if (changeSupport != null) {
            changeSupport.firePropertyChange("value_changed", oldValue, newValue);
            changeSupport.firePropertyChange("value_updated", oldValue, newValue);
        }
    }

    // Notification only for 'value_updated' event.
    protected void fireValueUpdated(Object oldValue, Object newValue) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange("value_updated", oldValue, newValue);
        }
    }

    public void notifyChanged() {
        // The notify methods pass null for both values, which PropertyChangeSupport always
        // delivers.
        if (changeSupport != null) {
            changeSupport.firePropertyChange("value_changed", null, null);
        }
    }

    public void notifyUpdated() {
        if (changeSupport != null) {
            changeSupport.firePropertyChange("value_updated", null, null);
        }
    }

    protected void notifyConnected() {
        if (changeSupport != null) {
            changeSupport.firePropertyChange("value_connected", null, null);
        }
    }

    protected void notifyDisconnected() {
        if (changeSupport != null) {
            changeSupport.firePropertyChange("value_disconnected", null, null);
        }
    }

    public void notifyMaterialized() {
        if (changeSupport != null) {
            changeSupport.firePropertyChange("value_materialized", null, null);
        }
    }

    public void notifyAttachmentsCount() {
        if (changeSupport != null) {
            changeSupport.firePropertyChange("attachments_count", null, null);
        }
    }

    protected void firePropertyChange(PropertyChangeEvent e) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(e);
        }
    }

    public void removeAllListeners() {
        if (changeSupport == null) {
            return;
        }

        // The returned array also holds listeners of named properties, wrapped as proxies.
        // removePropertyChangeListener unwraps them, so named registrations are removed too.
        PropertyChangeListener[] l = changeSupport.getPropertyChangeListeners();
        for (int i = 0; i < l.length; i++) {
            changeSupport.removePropertyChangeListener(l[i]);
        }
    }

    // Class methods.
    public static boolean isLogging() {
        return logging;
    }

    public static void setLogging(boolean value) {
        logging = value;
    }

    public static boolean isUpdating() {
        return updating;
    }

    public static void setUpdating(boolean value) {
        updating = value;
    }

    public static boolean isSuppressed() {
        return suppressed;
    }

    public static void setSuppressed(boolean value) {
        suppressed = value;
    }

    public boolean isNull() {
        return false;
    }

    // Sets the flag of the values that keep one (numbers: the flag isNull() answers).
    public void setFlag(boolean value) {
        if (this instanceof RoundedNumber) {
            ((RoundedNumber) this).setFlagged(value);
        } else if (this instanceof IntegerValue) {
            ((IntegerValue) this).setNull(value);
        }
    }

    public boolean isDefaultSet() {
        return defaultSet;
    }

    public void setDefaultSet(boolean defaultSet) {
        this.defaultSet = defaultSet;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isSerialized() {
        return serialized;
    }

    public void setSerialized(boolean serialized) {
        this.serialized = serialized;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                "[name: " + getName() +
                ", value: " + getValue() +
                "]";
    }

    public boolean isReady() {
        // True only for a value that is shown, unlocked, not hidden, not serialized and not
        // marked, and that is modified while also empty.
        return this.isShown() &&
                !this.isLocked() &&
                !this.isHidden() &&
                !this.isSerialized() &&
                !this.isMarked() &&
                this.isModified() &&
                this.isEmpty();
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean hasHelpText() {
        return StringUtils.isNotBlank(helpText);
    }

    public String getCaption() {
        return caption;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getAlias() {
        return alias;
    }

    public String getGroup() {
        return group;
    }

    public String getCategory() {
        return category;
    }

    public int getAttachmentCount() {
        // Follows the template chain, so a template that itself has a template also delegates its
        // count.
        if (this.template != null) {
            return this.template.getAttachmentCount();
        }
        return this.attachmentCount;
    }

    public void setAttachmentCount(int value) {
        // Negative counts are clamped, so -3 becomes 0. The event fires on this value; a template
        // updated through the call fires its own event as well.
        if (value < 0) {
            value = 0;
        }
        if (this.template != null) {
            this.template.setAttachmentCount(value);
        } else {
            this.attachmentCount = value;
        }
        notifyAttachmentsCount();
    }

    /**
     * Caption, help text, alias, group and category are copied once, at the time of the call, so
     * later changes to the template do not reach this value. The attachment count, by contrast,
     * stays live through the template reference.
     */
    public void setTemplate(AbstractValue2 value) {
        this.caption = value.caption;
        this.helpText = value.helpText;
        this.alias = value.alias;
        this.group = value.group;
        this.category = value.category;
        this.template = value;
    }

    public void setCaption(String caption) {
        // Null is stored as "", so getCaption and getHelpText never return null after these
        // setters.
        this.caption = (caption == null) ? "" : caption;
    }

    public void setTooltip(String text) {
        this.helpText = (text == null) ? "" : text;
    }

    // Partner-status flags the value is shown for (0 = always shown).
    public int getFlagMask() {
        return flagMask;
    }

    public void setStatusFlags(int flags) {
        this.flagMask = flags;
    }

    // True for values created by the program rather than read from a form definition.
    public boolean isGenerated() {
        return generated;
    }

    public void setGenerated(boolean value) {
        this.generated = value;
    }

    // True for values other modules may read (ValueModule refuses others the rest).
    public boolean isExported() {
        return exported;
    }

    public void setExported(boolean value) {
        this.exported = value;
    }

    // True once the value is bound to a control of a form.
    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean value) {
        this.bound = value;
    }

    // True when the value's page element is left out of value export and change detection.
    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean value) {
        this.ignored = value;
    }

    // True for the total values of a table's columns (column, page and carry-over totals).
    public boolean isTotal() {
        return total;
    }

    public void setTotal(boolean value) {
        this.total = value;
    }

    /**
     * True for a line of the mailing labels of the personal data (values
     * named Addr_* and VertAddr_*, filled by PostalAddressLinker): the address
     * printed on originals only when the print settings ask for addresses.
     */
    public boolean isAddress() {
        String local = Element2.suffixOf(getName());
        return local.startsWith("Addr_") || local.startsWith("VertAddr_");
    }

    /**
     * The key of the value this one was set up from (see setTemplate), with
     * which it shares its attachments; "" for a value of its own.
     */
    public String getParentKey() {
        if ((template == null) || (template.getName() == null)) {
            return "";
        }
        return template.getName();
    }

    public void applyDeferred() {
        // A deferred value attaches to its stored connection. Any other value is emptied, firing
        // an event if it held something.
        if (isDeferred()) {
            attach();
        } else {
            this.reset();
        }
    }

    public AbstractValue2 cloneWithValue() {
        // The clone receives this value's payload, as read by getDefaultValue, through
        // assignValue.
        AbstractValue2 copy = (AbstractValue2)this.clone();
        copy.assignValue(this.getDefaultValue());
        return copy;
    }

    public boolean matchesName(TypedItem item) {
        // The names are compared ignoring case.
        return this.getName().equalsIgnoreCase(item.getName());
    }

}
