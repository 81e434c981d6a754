/*
 * Holds one module's named values in an ElementRegistry and binds form entries to them. A
 * lowercased control-id map points at value names, and building values and tables from form
 * element definitions grows both the registry and that map. Pages reach attachEntry through
 * applyContext, insertRowAt or addEntryNode; attachEntry resolves or creates each value, maps it,
 * binds it and records the ones carrying the context's partner or secondary status bit. writeTo
 * must be followed by writeState, and readFrom by readAll, because the value registry and the
 * extra module state are separate consecutive sections. reload releases handlers and pending
 * checks, then nulls the registry, the name map and the context.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ValueModule implements Context {
    private static final Logger LOG = Logger.getLogger(ValueModule.class.getName());
    /**
     * Owning document, which supplies the read-only flag, the partner and secondary status types,
     * namespace labels and the consistency-case store; it is null after reload.
     */
    private AbstractTaxData context;
    /**
     * Boxed mode byte; the copy constructor carries it over through setMode.
     */
    private Byte mode = new Byte((byte) 0);
    /**
     * Registry of every value, keyed by value name; getOrCreateValue and the add methods are the
     * main ways entries get in.
     */
    private ElementRegistry values = new ElementRegistry();
    /**
     * Maps lowercased control id to value name; put, get and remove all lowercase the control id,
     * so only that side is case-insensitive.
     */
    private Map valueNames = new HashMap();
    /**
     * Lazily created DataImporter; getDataImporter resets and returns the same instance on every
     * call.
     */
    private DataImporter tree = null;
    /**
     * Lazily created ModuleImporter; the view argument of later getModuleImporter calls is not
     * handed to the existing instance.
     */
    private ModuleImporter mirror = null;
    /**
     * Formula text to FormulaEntry; a new handler for the same formula releases the one it
     * replaces.
     */
    private Map handlers = new HashMap();
    /**
     * FormulaControlInfo entries, kept free of equals-duplicates by addFormulaInfo, saved by
     * writeState and used by setEditable.
     */
    private List formulas = new ArrayList();
    /**
     * Names of values flagged with the context's partner status type; writeState saves them and
     * readModuleData re-flags them.
     */
    private List controlIds = new ArrayList();
    /**
     * Names of values flagged with the context's secondary status type; handled in the same way as
     * controlIds.
     */
    private List readOnlyIds = new ArrayList();
    /**
     * Table name to that table's saved per-table state; filled by createTableValue and
     * readModuleData, saved by writeState, and reused when a generated table is re-registered.
     */
    private Map tables = new HashMap();
    private boolean completed = false;
    private boolean persistent = false;
    /**
     * Consistency checks this module added to the context; only checks the context accepted are
     * kept, so removal undoes exactly those.
     */
    private List pending = new ArrayList();
    /**
     * Attachment ids without duplicates; each add or remove also moves the attachment count of the
     * value the attachment describes.
     */
    private List attachments = new ArrayList();

    protected ValueModule(AbstractTaxData document, byte mode) {
        this.context = document;
        this.mode = new Byte(mode);
    }

    /**
     * Copies another module by round-tripping its value registry through an in-memory byte buffer,
     * so the copy gets its own value objects built from those bytes. Only the registry travels
     * this way: mappings, tables, formulas and the flagged-id lists are not copied, because
     * writeState is never called. The context is shared by reference.
     */
    protected ValueModule(ValueModule other) {
        DataInputStream in = null;
        ByteArrayOutputStream out = null;

        try
        {
            context = other.getContext();
            out = new ByteArrayOutputStream();
            // Serialized with writeTo and read back with readFrom, so both sides use the registry
            // format only.
            other.writeTo(new DataOutputStream(out));
            readFrom(new DataInputStream(
                    new ByteArrayInputStream(out.toByteArray())));

            // Mode and completion are set after readFrom so they are not touched by reading
            // values; an IOException is logged and leaves these two unset.
            setMode(other.getMode().byteValue());
            setCompleted(other.isCompleted());
        } catch (IOException e) {
            LOG.log(Level.WARNING, "unexpected", e);
        } finally {
            if (in != null) {
                in = null;
            }

            if (out != null) {
                out = null;
            }

        }
    }

    /**
     * Namespace used to build resource keys in getText; it is the module title.
     */
    protected String getNamespace() {
        return getTitle();
    }

    public abstract void setReadOnly(boolean flag1);

    public void removeSelected() {
    }

    /**
     * Marks the view changed only while the module is not completed.
     */
    public final void refreshView() {
        setChanged(!isCompleted());
    }

    public abstract void setChanged(boolean flag);

    public void onDeactivate() {
    }

    public void onRelease() {
    }

    public void onLoad() {
    }

    /**
     * With this default, getBarcodeData throws unless a subclass returns a writer.
     */
    public FormExporter getBarcodeDataWriter() {
        return null;
    }

    /**
     * @return true if the given cell of a table of the module can be edited
     */
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    /**
     * @return true if the given page of the module's forms is left out
     */
    public boolean isPageHidden(int actualPage, int readablePage) {
        return false;
    }

    /**
     * Builds the barcode payload as XML from the subclass writer; a null writer raises
     * AppRuntimeException naming this module.
     */
    public String getBarcodeData() {
        FormExporter writer = getBarcodeDataWriter();

        if (writer != null) {
            return writer.buildXml();
        }
        throw new AppRuntimeException("getBarcodeDataWriter() returned null for module: " + this);
    }

    /**
     * Tears the module down. KurslisteHandler resources go first, with any failure logged and not
     * propagated. Pending checks and handlers are disposed while the context is still set, because
     * disposePending reads it. After the last step, values, valueNames, handlers and context are
     * null, so later calls that touch them throw NullPointerException.
     */
    public void reload() {
        if (this instanceof KurslisteHandler) {
            try {
                ((KurslisteHandler) this).dispose();
            } catch (Throwable e) {
                LOG.log(Level.WARNING, "Unable to dispose kursliste handlers.", e);
            }
        }
        disposePending();
        disposeHandlers();
        valueNames.clear();
        valueNames = null;

        values.dispose();
        values = null;
        context = null;
    }

    /**
     * Live collection from the registry; getRows, applyFlags, isUpdating and addIgnoredFields
     * iterate it.
     */
    public Collection getAllValues() {
        return values.getValues();
    }

    protected Iterator valueIterator() {
        return values.getValues().iterator();
    }

    public Byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = new Byte(mode);
    }

    public AbstractTaxData getContext() {
        return context;
    }

    /**
     * The TypedItem and String overloads both ask the registry directly and never create values,
     * unlike getCandidate.
     */
    public boolean containsKey(TypedItem key) {
        return values.containsKey(key);
    }

    public boolean hasValue(String key) {
        return values.containsKey(key);
    }

    /**
     * hasValue is tested first because getCandidate on an unknown key in a writable document would
     * create and register a generated value.
     */
    public boolean isTable(String key) {
        boolean isTable = false;

        if (hasValue(key) && (getCandidate(key) instanceof Table)) {
            isTable = true;
        }
        return isTable;
    }

    /**
     * Looks the key up exactly as given; the by-name accessors normalize it before calling here,
     * while the typed-key accessors pass getName unchanged. When the value is missing and the
     * document is writable, DataTools.createValue builds it, it is marked generated, stored, and
     * its key is mapped onto its own name. Returns null when the value is missing and the document
     * is read-only, or when creation yields null. A missing table (type 6) cannot be generated and
     * throws instead.
     */
    public final AbstractValue2 getOrCreateValue(String key, byte type) {
        // The namespace check only logs, and runs only when configuration is initialized and the
        // check is enabled.
        if (!AppConfig.isNotInitialized() && AppConfig.getInstance().isNamespaceCheckEnabled()) {
            checkNamespace(key);
        }
        AbstractValue2 value = values.getElement(key);

        if ((value == null) && isWritable(key, type)) {
            if (type == 6) {
                throw new IllegalArgumentException("Key for table '" + key
                        + "' does not exist in value map, and tables may not be generated before form definition reading. You are probably writing a handler based on a generated table - sorry, but this is not (yet) supported");
            }
            value = DataTools.createValue(type, key);
            if (value != null) {
                value.setGenerated(true);
                putValue(key, value);
                // setMapping can refuse this mapping and only log, for example for a duplicate or
                // for a key outside the module namespace; the value stays stored either way.
                setMapping(key, value.getName());
            } else {
                LOG.log(Level.WARNING, "Unable to create value. key: '" + key + "', type: '" + type + "'");
            }
        }
        return value;
    }

    /**
     * Compares the key namespace from Element2.getNamespace with the title, ignoring case; any
     * Throwable is turned into a warning, so a failing check never stops the lookup.
     */
    private void checkNamespace(String key) {
        try {
            String namespace = getTitle();

            if (namespace != null) {
                String keyNamespace = Element2.getNamespace(key);

                if ((keyNamespace != null) && (!namespace.equalsIgnoreCase(keyNamespace))) {
                    LOG.log(Level.WARNING, "namespace of requested value '" + key + "' does not match this module: " + this);
                }
            }
        } catch (Throwable e) {
            LOG.log(Level.WARNING, "checkNamespace failed: " + e);
        }
    }

    /**
     * The typed accessors cast whatever getOrCreateValue returns, so an existing value of another
     * class raises ClassCastException, and a value that cannot be created comes back as null.
     */
    public final AbstractValue2 getValue(TypedItem key) {
        return getOrCreateValue(key.getName(), key.getKind());
    }

    public final SelectableValue getComboValue(BaseField key) {
        return (SelectableValue) getOrCreateValue(key.getName(), key.getKind());
    }

    public final StringNode getStringNodeValue(ReferenceLink key) {
        return (StringNode) getOrCreateValue(key.getName(),
                key.getKind());
    }

    public final BlankValue getBooleanValue(ByteTypeColumn key) {
        return (BlankValue) getOrCreateValue(key.getName(),
                key.getKind());
    }

    public final DateValue getDateValue(ParameterizedSpec key) {
        return (DateValue) getOrCreateValue(key.getName(),
                key.getKind());
    }

    public final RoundedNumber getDecimalValue(ReferenceItem key) {
        return (RoundedNumber) getOrCreateValue(key.getName(),
                key.getKind());
    }

    public final IntegerValue getIntegerValue(SelectCase key) {
        return (IntegerValue) getOrCreateValue(key.getName(),
                key.getKind());
    }

    public final ByteArrayItem getByteArrayValue(TextField key) {
        return (ByteArrayItem) getOrCreateValue(key.getName(),
                key.getKind());
    }

    public final Table getTableValue(TableField key) {
        return (Table) getOrCreateValue(key.getName(),
                key.getKind());
    }

    /**
     * Type codes as the add methods use them: 1 integer, 2 decimal, 3 combo, 4 boolean, 5 date, 6
     * table, 8 list, 9 string node; 12 is the code getCandidate passes when it does not ask for a
     * specific kind.
     */
    public final AbstractValue2 getCandidate(String valueName) {
        return getOrCreateValue(ElementRegistry.normalizeKey(valueName), (byte) 12);
    }

    public final SelectableValue getComboByName(String valueName) {
        return (SelectableValue) getOrCreateValue(ElementRegistry.normalizeKey(valueName), (byte) 3);
    }

    public final SelectableValue getListByName(String valueName) {
        return (SelectableValue) getOrCreateValue(ElementRegistry.normalizeKey(valueName), (byte) 8);
    }

    public final StringNode getStringNodeByName(String valueName) {
        return (StringNode) getOrCreateValue(ElementRegistry.normalizeKey(valueName),
                (byte) 9);
    }

    public final BlankValue getBooleanByName(String valueName) {
        return (BlankValue) getOrCreateValue(ElementRegistry.normalizeKey(valueName),
                (byte) 4);
    }

    public final DateValue getDateByName(String valueName) {
        return (DateValue) getOrCreateValue(ElementRegistry.normalizeKey(valueName),
                (byte) 5);
    }

    public final RoundedNumber getDecimalByName(String valueName) {
        return (RoundedNumber) getOrCreateValue(ElementRegistry.normalizeKey(valueName),
                (byte) 2);
    }

    public final IntegerValue getIntegerByName(String valueName) {
        return (IntegerValue) getOrCreateValue(ElementRegistry.normalizeKey(valueName),
                (byte) 1);
    }

    /**
     * Passes type 6, so a missing table throws IllegalArgumentException in a writable document and
     * returns null in a read-only one.
     */
    public final Table getTableByName(String valueName) {
        return (Table) getOrCreateValue(ElementRegistry.normalizeKey(valueName),
                (byte) 6);
    }

    /**
     * Example: "Income" becomes "Income_calc"; addBuilderValues registers a decimal under this
     * derived name for every builder key.
     */
    public final String calcKey(String key) {
        return key + "_calc";
    }

    private void putValue(String valueName, AbstractValue2 value) {
        values.putElement(valueName, value);
    }

    /**
     * Also drops the table-state entry under the same name, so a later createTableValue with
     * disableSaving will not reuse the old history.
     */
    protected void removeValue(String valueName) {
        values.removeElement(valueName);
        if (tables != null) {
            tables.remove(valueName);
        }
    }

    /**
     * prepareBuild runs first so the builder's replace, stored and key answers are final. A
     * replacing builder has its old value and table state removed before the new table is put. A
     * builder that is not yet stored is simply put. A stored, non-replacing one keeps the registry
     * entry it has. The owner key is then mapped to the table key, and builder values are forced
     * for builders that are not newly created.
     */
    protected Table buildTable(ValueBuilder builder) {
        builder.prepareBuild();

        if (builder.isReplacing()) {
            removeValue(builder.getKey());
            putValue(builder.getKey(), builder.getTable());
        } else if (!builder.isStored()) {
            putValue(builder.getKey(), builder.getTable());
        }
        setMapping(builder.getOwnerKey(), builder.getKey());
        addBuilderValues(builder, !builder.isNewlyCreated());
        builder.completeBuild();
        return builder.getTable();
    }

    // Adds decimal values for the builder's keys (with their link columns) and for each calc key.
    private void addBuilderValues(ValueBuilder builder, boolean force) {
        // keys, link keys and alt keys are parallel arrays indexed by the same i, so index i of
        // each array describes the same builder key.
        String[] keys = builder.getKeys();
        String[] columns = builder.getLinkKeys();
        String[] altColumns = builder.getAltKeys();

        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];

            if ((key != null) && (key.length() > 0)) {
                // Example: with force false and "Income" already present, the key and its link
                // columns are skipped, but "Income_calc" is still added.
                boolean addKey = force || (!hasValue(key));
                String calcKey = calcKey(key);

                if (addKey) {
                    addDecimalValue(key);

                    if (builder.hasLinkColumns()) {
                        String column = columns[i];

                        if (StringUtils.isNotBlank(column)) {
                            addDecimalValue(column);
                        }
                        // The alt column uses the same index i as the link column; blank entries
                        // in either are skipped.
                        column = altColumns[i];
                        if (StringUtils.isNotBlank(column)) {
                            addDecimalValue(column);
                        }
                    }
                }
                // Added outside the addKey test, so the calc decimal is handed to putElement on
                // every call, whether or not one is already registered.
                addDecimalValue(calcKey);
            }
        }
    }

    /**
     * Builds the SelectableValue directly instead of going through DataTools.createValue, then
     * shares the exported handling of insertCandidate.
     */
    protected void addSelectable(String valueName, boolean exported) {
        insertCandidate(new SelectableValue(valueName, true), exported);
    }

    protected void addStringNode(String valueName) {
        addValueOfType(valueName, (byte) 9, false);
    }

    protected void addComboValue(String valueName) {
        addComboValue(valueName, false);
    }

    protected void addComboValue(String valueName, boolean exported) {
        addValueOfType(valueName, (byte) 3, exported);
    }

    protected void addBooleanValue(String valueName) {
        addBooleanValue(valueName, false);
    }

    protected void addBooleanValue(String valueName, boolean exported) {
        addValueOfType(valueName, (byte) 4, exported);
    }

    protected void addDateValue(String valueName) {
        addDateValue(valueName, false);
    }

    protected void addDateValue(String valueName, boolean exported) {
        addValueOfType(valueName, (byte) 5, exported);
    }

    protected void addDecimalValue(String valueName) {
        addDecimalValue(valueName, false);
    }

    protected void addDecimalValue(String valueName, boolean exported) {
        addValueOfType(valueName, (byte) 2, exported);
    }

    protected void addIntegerValue(String valueName) {
        addIntegerValue(valueName, false);
    }

    protected void addIntegerValue(String valueName, boolean exported) {
        addValueOfType(valueName, (byte) 1, exported);
    }

    /**
     * A null result from DataTools.createValue is dropped silently by insertCandidate.
     */
    protected void addValueOfType(String valueName, byte type, boolean exported) {
        insertCandidate(DataTools.createValue(type, valueName), exported);
    }

    /**
     * Unlike insertCandidate, this throws on null and leaves the value's exported flag as it is.
     */
    protected void addCandidate(AbstractValue2 value) {
        if (value != null) {
            putValue(value.getName(), value);
        } else {
            throw new IllegalArgumentException("WARN: addAbstractValue() Unable to add a NULL value.");
        }
    }

    private void insertCandidate(AbstractValue2 value, boolean exported) {
        if (value != null) {
            // The exported flag is only applied when no value of that name is registered yet; the
            // new value is put in either case.
            if (!values.containsKey(value.getName())) {
                value.setExported(exported);
            }
            putValue(value.getName(), value);
        }
    }

    /**
     * entryIndex is not used; the control id is lowercased, so a null id throws
     * NullPointerException.
     */
    public String getValueNameFor(String controlId, int entryIndex) {
        return (String) valueNames.get(controlId.toLowerCase());
    }

    protected void setMapping(String controlId, String valueNamespace) {
        setMapping(controlId, valueNamespace, true);
    }

    /**
     * Mapping happens only if three checks pass. With warn set, an existing mapping is kept and
     * the call is rejected. A non-null title must equal the control id's namespace from
     * Element2.getNamespace, ignoring case; a null namespace fails this test. The target value
     * must already be registered.
     */
    protected void setMapping(String controlId, String valueNamespace, boolean warn) {
        boolean success = true;

        if (warn && valueNames.containsKey(controlId.toLowerCase())) {
            success = false;
            LOG.log(Level.WARNING, "Duplicate Key = " + controlId);
        }

        String namespace = getTitle();

        if ((namespace != null) && (!namespace.equalsIgnoreCase(Element2.getNamespace(controlId)))) {
            success = false;
            LOG.log(Level.WARNING, "attempt to write key = " + controlId + " into namespace " + namespace + ", ignoring");
        }

        if (success) {
            if (!hasValue(valueNamespace)) {
                LOG.log(Level.WARNING, "Value '" + valueNamespace + "' for control '" + controlId + "' does not exist in the map of values.");
            } else {
                valueNames.put(controlId.toLowerCase(), valueNamespace);
            }
        }
    }

    protected void removeMapping(String controlId) {
        valueNames.remove(controlId.toLowerCase());
    }

    /**
     * Writes only the value registry; writeState holds the rest of the module state and must
     * follow it in the same stream.
     */
    public void writeTo(DataOutputStream out) throws IOException {
        values.writeTo(out);
    }

    /**
     * Reads only the value registry, matching writeTo; readState does the same.
     */
    public void readFrom(DataInputStream in) throws IOException {
        values.readFrom(in);
    }

    /**
     * Marks the module as read from a stored declaration (true) or newly created (false).
     */
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Prepares the values this module connects to other modules once all modules
     * exist; a module without connected values has nothing to prepare.
     */
    public void prepareConnectedValues() {
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void readState(DataInputStream in) throws IOException {
        values.readFrom(in);
    }

    /**
     * Writes a length-prefixed block so the reader can pull the whole state in one read. In order,
     * the block holds: controlIds, then table entries as name and group data, then formulas, then
     * readOnlyIds, then attachments, each section preceded by its int count. Example: with every
     * collection empty the block is five zero ints, so out receives the int 20 followed by 20
     * bytes.
     */
    public void writeState(DataOutputStream out) throws IOException {
        ByteArrayOutputStream baos = null;
        DataOutputStream stream = null;

        byte[] data = null;
        try {
            baos = new ByteArrayOutputStream();
            stream = new DataOutputStream(baos);

            stream.writeInt(controlIds.size());

            for (int i = 0; i < controlIds.size(); i++) {
                stream.writeUTF((String) controlIds.get(i));
            }

            stream.writeInt(tables.size());

            Iterator names = tables.keySet().iterator();
            while (names.hasNext()) {
                String key = (String) names.next();

                stream.writeUTF(key);
                ((ComponentGroupData) tables.get(key)).save(stream);
            }

            stream.writeInt(formulas.size());

            Iterator info = formulaIterator();
            while (info.hasNext()) {
                ((FormulaControlInfo) info.next()).writeTo(stream);
            }

            stream.writeInt(readOnlyIds.size());
            for (int i = 0; i < readOnlyIds.size(); i++) {
                stream.writeUTF((String) readOnlyIds.get(i));
            }
            stream.writeInt(attachments.size());
            for (int i = 0; i < attachments.size(); i++) {
                stream.writeUTF((String) attachments.get(i));
            }

            stream.flush();
            stream.close();
            stream = null;
            data = baos.toByteArray();
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } finally {
            if (baos != null) {
                baos = null;
            }
        }
    }

    public void readAll(DataInputStream in) throws IOException {
        readModuleData(in);
    }

    public void readLegacy(DataInputStream in) throws IOException {
        readModuleData(in);
    }

    /**
     * Reads the length-prefixed block that writeState produced and walks its sections in the same
     * order. A single in.read call fills the buffer.
     */
    private void readModuleData(DataInputStream in) throws IOException {
        int size = in.readInt();
        byte[] data = new byte[size];

        in.read(data);
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));

        try {
            // Each saved partner id is re-flagged through getCandidate, which may create a
            // generated value when the name is missing and the document is writable.
            int ids = stream.readInt();
            for (int i = 0; i < ids; i++) {
                registerPartnerValue(stream.readUTF());
            }

            // Group data is loaded even for unknown tables, which keeps the stream positioned for
            // the next section; only tables that exist receive it and are recorded.
            ids = stream.readInt();
            for (int i = 0; i < ids; i++) {
                String key = stream.readUTF();
                ComponentGroupData data1 = new ComponentGroupData();

                data1.load(stream, this);
                if (hasValue(key)) {
                    getTableByName(key).setGroupData(data1);
                    tables.put(key, data1);
                } else {
                    LOG.log(Level.WARNING, "table '" + key + "' does not exist.");
                }
            }

            // Formula infos go through addFormulaInfo, so an info equal to one already held is not
            // added twice.
            int num = stream.readInt();
            for (int i = 0; i < num; i++) {
                FormulaControlInfo info = new FormulaControlInfo();

                info.readFrom(stream);
                addFormulaInfo(info);
            }
            // Secondary ids are re-flagged with the context's secondary status type, as the
            // partner ids are above.
            num = stream.readInt();
            for (int i = 0; i < num; i++) {
                registerSecondaryValue(stream.readUTF());
            }

            // The attachment list is cleared before refilling; in a read-only document the count
            // is read but no ids are added, so attachment counts on values stay unchanged.
            attachments.clear();
            int numAttachments = stream.readInt();
            if (!getContext().isReadOnly()) {
                for (int i = 0; i < numAttachments; i++) {
                    addAttachment(stream.readUTF());
                }
            }
        } catch (IOException e) {
        }

        stream.close();
        stream = null;
    }

    /**
     * Adds the partner status flag and records the name without checking for an existing entry,
     * unlike addDataValue.
     */
    private void registerPartnerValue(String key) {
        AbstractValue2 value = getCandidate(key);

        if (value != null) {
            DateTaxTools.addFlag(value, getContext().getPartnerStatusType());
            controlIds.add(key);
        }
    }

    private void registerSecondaryValue(String key) {
        AbstractValue2 value = getCandidate(key);

        if (value != null) {
            DateTaxTools.addFlag(value, getContext().getSecondaryStatusType());

            readOnlyIds.add(key);
        }
    }

    /**
     * Only index -1 attaches the page entries; any other index does nothing here.
     */
    public void insertRowAt(FormContext data, int index) {
        if (index == -1) {
            addEntryNodes(data.elements());
        }
    }

    /**
     * Binds the entries of a form page (read from its definition) to the
     * values of this module, creating the values the page defines.
     */
    public void applyContext(FormContext data, int index) {
        addEntryNodes(data.elements());
    }

    /**
     * Iterates a mixed collection; elements that are not EntryNode are skipped.
     */
    protected final void addEntryNodes(Iterator entries) {
        EntryNode entry = null;
        Object obj = null;

        while (entries.hasNext()) {
            obj = entries.next();
            if (obj instanceof EntryNode) {
                entry = (EntryNode) obj;
                attachEntry(entry);
            }
        }
    }

    public void addEntryNode(EntryNode entry, int entryIndex) {
        attachEntry(entry);
    }

    /**
     * Binds one entry to a value. An entry that already has an owner is never rebound; when its
     * control id is also mapped, only a duplicate warning is logged, with the row count for a
     * ProgressHolder module.
     */
    private void attachEntry(EntryNode entry) {
        if (entry.getOwner() != null) {
            if ((getValueNameFor(entry.getControlId(), -1) != null)) {
                int entryIndex = -1;

                if ((this instanceof ProgressHolder)) {
                    entryIndex = ((ProgressHolder) this).getCount();
                }
                LOG.log(Level.WARNING, "entryIndex: " + entryIndex + ": duplicate controlID: " + entry.getControlId());
            }
        } else {
            String key = getValueNameFor(entry.getControlId(), -1);
            boolean addMapping = true;
            AbstractValue2 value = null;

            // A mapped control must point at a registered value, otherwise the entry is left
            // unbound; the mapping already exists, so none is added.
            if (key != null) {
                addMapping = false;

                if (!hasValue(key)) {
                    LOG.log(Level.WARNING, "Value for control '" + entry.getControlId() + "'; key '" + key + "' does not exist in the map of values.");
                    return;
                }

                value = getCandidate(key);
                // A proxy with no target gets a value built from the entry's element; that value
                // becomes the proxy's target and replaces the proxy in the registry under the
                // value's own name.
                if ((value instanceof ProxyValue)) {
                    ProxyValue proxy = (ProxyValue) value;
                    if (!proxy.hasProxiedValue()) {
                        value = createValueFor(entry.getControlId(), entry);
                        if (value != null) {
                            proxy.setProxiedValue(value);
                            values.removeElement(proxy.getName());
                            values.putElement(value.getName(), value);
                        }
                    }
                }
            } else if (hasValue(entry.getControlId())) {
                value = getCandidate(entry.getControlId());
                if (value.isGenerated()) {
                    registerTableValue(value, entry);
                } else {
                    LOG.log(Level.WARNING, "Value '" + value.getName() + "' hides the name of generated value. Use another name!");
                    return;
                }
            } else if ((value = createValueFor(entry.getControlId(), entry)) != null) {
                addCandidate(value);
            } else {
                return;
            }
            if (value != null) {
                if (addMapping) {
                    setMapping(entry.getControlId(), value.getName());
                }
                // The document style is applied before setValue so the component is styled when it
                // receives its value.
                if ((entry instanceof FormComponent2)) {
                    ((FormComponent2) entry).setStyle(getContext());
                }
                try {
                    entry.setValue(value);

                    // Copies the entry's status flags to the value, then the painter's read-only
                    // and ignored states; a field control with a non-zero format type also gets
                    // the flag from AppOptions.
                    value.setStatusFlags(entry.getStatusFlags());
                    if ((entry instanceof FormComponent2)) {
                        value.setBound(true);
                        value.setLocked(((FormComponent2) entry).getPainter().isReadOnly());
                        value.setIgnored(((FormComponent2) entry).getPainter().isIgnored());
                        if (((((FormComponent2) entry).getPainter() instanceof FieldControl))
                                && (((FieldControl) ((FormComponent2) entry).getPainter()).getFormatType() != 0)) {
                            value.setFlag(AppOptions.getInstance().getFlag());
                        }
                    }
                } catch (Exception e) {
                    // If binding throws, a fresh value is built from the element, it replaces the
                    // one registered under the mapped name, and binding is tried once more; a
                    // second failure is only logged.
                    value = createValueFor(entry.getControlId(), entry);
                    if (value != null) {
                        removeValue(key);
                        addCandidate(value);
                        try {
                            entry.setValue(value);
                            value.setStatusFlags(entry.getStatusFlags());
                        } catch (Exception e2) {
                            LOG.log(Level.WARNING, "Unable to attach control '" + entry.getControlId() + "'. New Tax Declaration is required.");
                        }
                    }
                }
                // Partner-flagged and secondary-flagged entries, or views with such children,
                // register their values so updateValues and updateReadOnly can toggle them later.
                if (hasOwnDataSet(entry)) {
                    markTableValues(entry, value);
                }
                if (hasReadOnlyFor(entry)) {
                    registerReadOnly(entry, value);
                }
                // Hook for subclasses, called after a value is bound and registered; the default
                // does nothing.
                onValueAttached(value, entry);
            } else {
                LOG.log(Level.WARNING, "Unable to create value for control '" + entry.getControlId() + "' !");
            }
        }
    }

    protected void onValueAttached(AbstractValue2 value, EntryNode entry) {
    }

    /**
     * A view counts if any of its children carries the partner status bit; otherwise, or for a
     * plain entry, the entry's own flags decide.
     */
    private boolean hasOwnDataSet(EntryNode entry) {
        boolean ret = false;

        if ((entry instanceof TaxDocumentView)) {
            TaxDocumentView parent = (TaxDocumentView) entry;

            for (int i = 0; i < parent.getCount(); i++) {
                if (isDataEntry(parent.getViewAt(i))) {
                    ret = true;
                    break;
                }
            }
        }
        if (!ret) {
            ret = isDataEntry(entry);
        }
        return ret;
    }

    /**
     * Tests the context's partner status type against the entry's status flags through
     * BitFlags.isBitSet.
     */
    protected boolean isDataEntry(EntryNode entry) {
        return BitFlags.isBitSet(getContext().getPartnerStatusType(), entry.getStatusFlags());
    }

    /**
     * For a table bound to a view, child view i is matched to step i of the table's step history
     * and its linked value is recorded. Lookup failures give null, which addDataValue ignores. A
     * non-table value records itself, and a table bound to a non-view entry records nothing.
     */
    private void markTableValues(EntryNode entry, AbstractValue2 value) {
        if ((value instanceof Table)) {
            Table table = (Table) value;

            if ((entry instanceof TaxDocumentView)) {
                TaxDocumentView parent = (TaxDocumentView) entry;
                AbstractValue2 cell = null;

                for (int i = 0; i < parent.getCount(); i++) {
                    if (isDataEntry(parent.getViewAt(i))) {
                        try {
                            cell = table.getStepHistory().getStep(i).getLinkedValue();
                        } catch (Exception e) {
                            cell = null;
                        }
                        addDataValue(cell);
                    }
                }
            }
        } else {
            addDataValue(value);
        }
    }

    /**
     * The name is recorded, and the partner flag added, only the first time; indexOf keeps
     * controlIds free of repeats from this path.
     */
    private void addDataValue(AbstractValue2 value) {
        String key = null;

        if (value != null) {
            key = value.getName();
            if (controlIds.indexOf(key) == -1) {
                controlIds.add(key);
                DateTaxTools.addFlag(value, getContext().getPartnerStatusType());
            }
        }
    }

    protected final Iterator controlIdIterator() {
        return controlIds.iterator();
    }

    public void updateValues(int flag) {
        updateVisibility(controlIdIterator(), flag);
    }

    /**
     * Each named value is visible unless DateTaxTools.hasFlag finds the given flag in its flag
     * mask. getCandidate may create missing values in a writable document. Each key's failure is
     * logged separately, so one bad key does not stop the rest.
     */
    public void updateVisibility(Iterator keys, int flag) {
        AbstractValue2 value = null;
        String key = null;

        while (keys.hasNext()) {
            key = (String) keys.next();
            try {
                value = getCandidate(key);
                if (value != null) {
                    value.setVisible(!DateTaxTools.hasFlag(flag, value.getFlagMask()));
                }
            } catch (Exception e) {
                LOG.log(Level.WARNING, "value: '" + key + "'.", e);
            }
        }
    }

    /**
     * Same test as hasOwnDataSet, but against the context's secondary status type.
     */
    private boolean hasReadOnlyFor(EntryNode entry) {
        boolean ret = false;

        if ((entry instanceof TaxDocumentView)) {
            TaxDocumentView parent = (TaxDocumentView) entry;

            for (int i = 0; i < parent.getCount(); i++) {
                if (isReadOnlyEntry(parent.getViewAt(i))) {
                    ret = true;
                    break;
                }
            }
        }
        if (!ret) {
            ret = isReadOnlyEntry(entry);
        }
        return ret;
    }

    protected boolean isReadOnlyEntry(EntryNode entry) {
        return BitFlags.isBitSet(getContext().getSecondaryStatusType(), entry.getStatusFlags());
    }

    /**
     * Mirrors markTableValues for secondary-flagged children, recording cells or the value itself
     * in readOnlyIds.
     */
    private void registerReadOnly(EntryNode entry, AbstractValue2 value) {
        if ((value instanceof Table)) {
            Table table = (Table) value;

            if ((entry instanceof TaxDocumentView)) {
                TaxDocumentView parent = (TaxDocumentView) entry;
                AbstractValue2 cell = null;

                for (int i = 0; i < parent.getCount(); i++) {
                    if (isReadOnlyEntry(parent.getViewAt(i))) {
                        try {
                            cell = table.getStepHistory().getStep(i).getLinkedValue();
                        } catch (Exception e) {
                            cell = null;
                        }
                        addReadOnlyValue(cell);
                    }
                }
            }
        } else {
            addReadOnlyValue(value);
        }
    }

    /**
     * Records each name and adds the secondary flag only once, as addDataValue does for partner
     * values.
     */
    private void addReadOnlyValue(AbstractValue2 value) {
        String key = null;

        if (value != null) {
            key = value.getName();
            if (readOnlyIds.indexOf(key) == -1) {
                readOnlyIds.add(key);
                DateTaxTools.addFlag(value, getContext().getSecondaryStatusType());
            }
        }
    }

    protected final Iterator readOnlyIdIterator() {
        return readOnlyIds.iterator();
    }

    public void updateReadOnly(int flag) {
        updateVisibility(readOnlyIdIterator(), flag);
    }

    /**
     * Only a FormComponent2 painted by a control of type 9, the table type in
     * createValueForElement, is rebuilt. Passing disableSaving true makes createTableValue reuse
     * the saved history and keep only column links that already exist.
     */
    protected final void registerTableValue(AbstractValue2 value, EntryNode entry) {
        if (!(entry instanceof FormComponent2)) {
            return;
        }
        Element2 element = ((FormComponent2) entry).getPainter();

        if (element.getControlType() == 9) {
            createTableValue(value.getName(), (PrintElement) element, true);
        }
    }

    /**
     * Returns null when the module has no title, when the entry is not a FormComponent, or when a
     * FormComponent2's painter namespace differs from the title. That namespace comparison is
     * case-sensitive, unlike setMapping. Only a FormComponent2 can produce a value; the result is
     * marked generated.
     */
    private AbstractValue2 createValueFor(String controlId, EntryNode entry) {
        if (getTitle() == null) {
            return null;
        }
        if (!(entry instanceof FormComponent)) {
            return null;
        }

        if ((entry instanceof FormComponent2)) {
            if (!getTitle().equals(((FormComponent2) entry).getPainter().getNamespace())) {
                return null;
            }
        }
        AbstractValue2 value = null;

        if ((entry instanceof FormComponent2)) {
            value = createValueForElement(entry.getControlId(), ((FormComponent2) entry).getPainter());
            if (value != null) {
                value.setGenerated(true);
            }
        }
        return value;
    }

    protected boolean shouldCreateTables() {
        return false;
    }

    /**
     * A label gets a value when it is fixed or when its formula text is a formula according to
     * FormulaParser.
     */
    private boolean isLabelVisible(TextStyle element) {
        if (element.isFixed()) {
            return true;
        }
        if (FormulaParser.isFormula(element.getFormulaText())) {
            return true;
        }
        return false;
    }

    /**
     * Chooses a factory by control type: string-like types give string values, 2 numeric, 4 date,
     * 6 boolean, 9 table, and 12 and 13 a list or string value depending on display mode. Unknown
     * types are logged and give null.
     */
    private AbstractValue2 createValueForElement(String controlId, Element2 element) {
        AbstractValue2 value = null;

        switch (element.getControlType()) {
            case 1:
            case 3:
            case 5:
            case 8:
            case 14:
            case 15:
                value = DataTools.createStringValue(controlId,
                        element);
                break;
            case 2:
                value = DataTools.createNumericValue(controlId, (IndexedControl) element);
                break;
            case 4:
                value = DataTools
                        .createDateValue(controlId,
                                (FormFieldModel) element);
                break;
            case 6:
                // A checkbox whose namespace is the assistant marker gets no value; it is checked
                // only for a missing step number, and null is returned without the
                // unsupported-type warning.
                ItemSettings itemSettings = (ItemSettings) element;
                if (itemSettings.getNamespace().equals(PageLayout.ASSISTANT_MARKER)) {
                    if (itemSettings.getStepNumber() == -1) {
                        LOG.log(Level.WARNING, "Checkbox " + itemSettings.getControlId() + " must have step number != -1.");
                    }
                } else {
                    value = DataTools
                            .createBooleanValue(controlId,
                                    itemSettings);
                }
                break;
            case 9:
                value = createTable(controlId, (PrintElement) element);
                break;
            case 10:
                // Labels only get a value when the subclass asks for tables or the label is fixed
                // or carries a formula.
                if ((shouldCreateTables() || (isLabelVisible((TextStyle) element)))) {
                    value = DataTools.createLabelValue(controlId, (TextStyle) element);
                }
                break;
            case 12:
                if (((StyledElement) element).getDisplayMode() == PrintModel.ASSISTANT_TYPE) {
                    value = DataTools.createListValue(controlId, element);
                } else {
                    value = DataTools.createStringValue(controlId, element);
                }
                break;
            case 13:
                if (((TextStyleControl) element).getMode() == 0) {
                    value = DataTools.createListValue(controlId, element);
                } else {
                    value = DataTools.createStringValue(controlId, element);
                }
                break;
            default:
                LOG.log(Level.WARNING, "Unable to generate a value for control ' " + element.getControlId() + "'. Type '" + element.getControlType() + "' is not supported.");
                return null;
        }
        return value;
    }

    private Table createTable(String controlId, PrintElement element) {
        return createTableValue(controlId, element, false);
    }

    /**
     * Example: ("T", "col") reads the decimal named "T.col", the same joined key createTableValue
     * uses for column links.
     */
    public final RoundedNumber getDecimal(String key1, String key2) {
        return getDecimalByName(joinKey(key1, key2));
    }

    public final String joinKey(String key1, String key2) {
        return new StringBuilder().append(key1).append(".").append(key2).toString();
    }

    /**
     * Builds a table from a print element with one builder column per child element. With
     * disableSaving the call re-registers an existing generated table: it keeps only column links
     * whose joined value already exists, skips addBuilderValues and reuses the saved history.
     * Without it, links follow the element and the builder's decimal values are added. The step
     * history is stored under the table name, where a later re-registration finds it.
     */
    private Table createTableValue(String controlId, PrintElement element, boolean disableSaving) {
        if (element.hasTabOrderError()) {
            LOG.warning(new StringBuilder().append("Table ").append(element.getControlId()).append(" cannot have controls with tab order -1.").toString());
        }

        ElementList columns = element.getChildren();
        int columnCount = columns.size();

        ValueBuilder builder = new ValueBuilder(this, disableSaving, controlId, columnCount, element.getControlId(), element.isFixed(), element.getMaxRows());

        for (int i = 0; i < columnCount; i++) {
            Element2 column = columns.getItem(i);
            byte valueType = getValueTypeOf(column);
            String colName = column.getControlId();
            String valueName = column.getControlId();
            String labelText = resolveText(element.getColumnLabel(column));
            double colWidth = element.getColumnWidth(column);
            String columnLink = null;

            // Example: control "T" with column "c" links to "T.c" only if a value of that name is
            // already registered.
            if (disableSaving) {
                columnLink = joinKey(controlId, column.getControlId());
                if (!hasValue(columnLink)) {
                    columnLink = null;
                }
            } else if (element.isColumnLinked(column)) {
                columnLink = joinKey(controlId, column.getControlId());
            }

            builder.addColumn(i, valueType, colName, valueName, labelText, colWidth, columnLink);
        }
        if (element.hasExtraRows()) {
            builder.applyElement(element);
        }
        builder.prepareBuild();
        // prepareBuild must run before addBuilderValues so the builder's key arrays are ready to
        // read.
        if (!disableSaving) {
            addBuilderValues(builder, false);
        }

        builder.setStyle(element.getStyle());
        builder.setRepeated(element.isRepeated());
        builder.setPageIndex(element.getPageIndex());
        builder.setTitleText(resolveText(element.getTitleText()));
        builder.setSubtitle(resolveText(element.getSubtitle()));
        if (element.hasLinkTarget()) {
            builder.setLinkTarget(element.getLinkTarget());
        }
        // Only re-registration reuses a saved history; a fresh build passes null to the builder.
        StepHistory history = null;
        if ((disableSaving) && (tables.containsKey(controlId))) {
            history = (StepHistory) tables.get(controlId);
        }
        builder.setHistory(history);

        Table table = builder.getTable();
        table.setGenerated(true);
        table.setCaption(resolveText(element.getCaption()));
        table.setBinding(element.getBinding());
        // Example: 20 maximum rows and 15 rows per page give 5 extra rows.
        table.setExtraRowCount(element.getMaxRows() - element.getRowsPerPage());
        if (element.getOwner() instanceof PageLayout) {
            table.setCourseListMode(((PageLayout) element.getOwner()).getNumberFormat());
        }
        // When a sync name is set, a ChoiceStateUpdater ties the table to that string node; the
        // object is created here and not kept by this class.
        if (StringUtils.isNotBlank(element.getSyncName())) {
            StringNode node = getStringNodeByName(element.getSyncName());
            if (node != null) {
                new ChoiceStateUpdater(table, node, resolveText(element.getLinkTarget()));
            }
        }
        // One ColumnSynchronizer is created for each marked column whose indices resolve; a null
        // index array skips that column.
        if (ColumnSynchronizer.hasMarkedColumn(element)) {
            ElementList columnItems = ColumnSynchronizer.getMarkedColumns(element);

            for (int i = 0; i < columnItems.size(); i++) {
                int[] indices = ColumnSynchronizer.getColumnIndices(element, columnItems.getItem(i));

                if (indices != null) {
                    new ColumnSynchronizer(table, indices, columnItems.getItem(i).getCode());
                }
            }
        }
        if (!element.isEditable()) {
            table.setReadOnly(true);
        }
        tables.put(table.getName(), table.getStepHistory());
        return table;
    }

    /**
     * Gives the value type code for a table column from its control type. This differs from
     * createValueForElement: types 1, 3 and 5 become combo (3), an exclusive numeric becomes
     * integer (1), and a non-checkbox type 8 becomes list (8). Unknown types log a warning and
     * fall back to 3.
     */
    private byte getValueTypeOf(Element2 element) {
        switch (element.getControlType()) {
            case 1:
            case 3:
            case 5:
                return 3;
            case 2:
                if (((IndexedControl) element).isExclusive()) {
                    return 1;
                }
                return 2;
            case 4:
                return 5;
            case 6:
                return 4;
            case 8:
                if (((CheckControl) element).isCheckboxType()) {
                    return 3;
                }
                return 8;
            case 10:
                return 9;
            case 12:
                if (((StyledElement) element).getDisplayMode() == PrintModel.ASSISTANT_TYPE) {
                    return 7;
                }
                return 3;
            case 13:
                if (((TextStyleControl) element).getMode() == 0) {
                    return 7;
                }
                return 3;
            case 14:
                return 3;
            case 15:
                return 3;
        }
        LOG.log(Level.WARNING, "Unknown type of AbstractControl. ID: " + element.getControlId() + "; type: " + element.getControlType());

        return 3;
    }

    /**
     * Reuses one importer per module and resets it before each use, so callers should not hold on
     * to it across calls.
     */
    protected final DataImporter getDataImporter() {
        if (tree == null) {
            tree = new DataImporter(this);
        }
        tree.reset();

        return tree;
    }

    protected final ModuleImporter getModuleImporter(ValueModule view) {
        if (mirror == null) {
            mirror = new ModuleImporter(this, view);
        }
        mirror.reset();
        return mirror;
    }

    /**
     * The parameter shadows the field of the same name. Map keys are matched against the
     * lowercased control ids, so entries with upper-case keys are not found. Tables receive the
     * whole map; other values only take text when the map has an entry for their control id.
     */
    public void applyMap(Map values) {
        Iterator it = valueNames.keySet().iterator();

        while (it.hasNext()) {
            String controlId = (String) it.next();
            String valueName = (String) valueNames.get(controlId);
            AbstractValue2 value = getCandidate(valueName);
            String normalized = null;

            if (value == null) {
                LOG.log(Level.WARNING, "type: " + mode + ", controlId: '" + controlId + "', valueName: '" + valueName + "' does not exists in map of elements.");
            } else if ((value instanceof Table)) {
                ((Table) value).applyValues(values);
            } else {
                normalized = (String) values.get(controlId);

                if (normalized != null) {
                    value.setText(normalized);
                }
            }
        }
    }

    /**
     * Same as findValueByControl with no entry index; the index is unused by the mapping lookup
     * anyway.
     */
    public AbstractValue2 findValue(String controlId) {
        return findValueByControl(controlId, -1);
    }

    public ValueModule findModule(String namespace) {
        if ((getTitle() != null) && (getTitle().equalsIgnoreCase(namespace))) {
            return this;
        }
        return null;
    }

    /**
     * A mapped control resolves to its mapped value. An unmapped id resolves to a same-named value
     * only if that value is generated, otherwise null with a warning.
     */
    public AbstractValue2 findValueByControl(String controlId, int entryIndex) {
        AbstractValue2 candidate = null;
        String valueName = getValueNameFor(controlId, entryIndex);

        if (valueName != null) {
            candidate = getCandidate(valueName);
        } else if (hasValue(controlId)) {
            candidate = getCandidate(controlId);
            if (!candidate.isGenerated()) {
                LOG.log(Level.WARNING, "Value '" + candidate.getName() + "' hides the name of generated value. Use another name!");

                candidate = null;
            }
        }
        return candidate;
    }

    /**
     * Builds the resource key as namespace, key and "text" joined by dots, for example
     * "M.title.text" for namespace "M" and key "title". If the TaxData bundle lacks it, the
     * default bundle is tried; an error there is ignored and the first bundle is used.
     */
    public String getText(String key) {
        String mnemonic = getNamespace() + "." + key + ".text";

        String bundleName = Messages.getBundleName("TaxData");

        if (!Messages.containsKey(bundleName, mnemonic)) {
            try {
                bundleName = Messages.getDefaultBundleName("TaxData");
            } catch (Throwable th) {
            }
        }

        return Messages.getString(bundleName, mnemonic);
    }

    /**
     * A leading "==" marks a resource reference: "==title" resolves through getText("title"). Null
     * and unmarked text come back unchanged, as does any text before configuration is initialized.
     */
    protected final String resolveText(String text) {
        if ((text == null) || (!text.startsWith("=="))
                || (!text.startsWith("=="))) {
            return text;
        }

        if (AppConfig.isNotInitialized()) {
            return text;
        }

        return getText(text.substring("==".length()));
    }

    /**
     * Writes values and then module state into one buffer and encodes it with ByteUtils; an
     * IOException is logged and the empty string is returned.
     */
    public String serialize() {
        String ret = "";
        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream();
            DataOutputStream outStream = new DataOutputStream(out);

            writeTo(outStream);
            writeState(outStream);
            ret = new String(ByteUtils.encode(out.toByteArray()));
        } catch (IOException e) {
            LOG.log(Level.WARNING, "unexpected", e);
        } finally {
            if (out != null)
                out = null;
        }
        return ret;
    }

    /**
     * Decodes and reads values and then module state, the order serialize wrote them in.
     */
    public void deserialize(String text) {
        DataInputStream inStream = null;
        try {
            inStream = new DataInputStream(new ByteArrayInputStream(ByteUtils.decode(text.toCharArray())));

            readFrom(inStream);
            readAll(inStream);
        } catch (IOException e) {
            LOG.log(Level.WARNING, "unexpected", e);
        } finally {
            if (inStream != null)
                inStream = null;
        }
    }

    public void onBeforeSave() {
    }

    public void refreshNamespace() {
        refreshReport(getTitle(), -1);
    }

    /**
     * The namespace is replaced by the context label when one exists, and the report is only
     * marked when isUpdating finds a changed value.
     */
    public void refreshReport(String namespace, int entryIndex) {
        String tax_namespace = getContext().getLabel(namespace);

        if (tax_namespace != null) {
            namespace = tax_namespace;
        }

        FieldTarget report = AppController.getInstance().findVectorForm(namespace, entryIndex);

        if ((report != null) && (isUpdating())) {
            report.markAll();
        }
    }

    public void flushImport(ImportState importer, int reportIndex) {
        flushImportAt(importer, reportIndex, -1);
    }

    /**
     * Does nothing unless an importer is given and ready; page -1 marks the whole report.
     */
    public void flushImportAt(ImportState importer, int reportIndex, int pageNumber) {
        if ((importer != null) && (importer.isReady())) {
            setFlagAt(getTitle(), reportIndex, pageNumber);
        }
    }

    public void setFlag(String namespace, int reportIndex) {
        setFlagAt(namespace, reportIndex, -1);
    }

    /**
     * Page numbers are 1-based: page 3 sets status index 2, and -1 marks every page.
     * onFlagChanged(true) runs only when a report was found.
     */
    public void setFlagAt(String namespace, int reportIndex, int pageNumber) {
        String tax_namespace = getContext().getLabel(namespace);

        if (tax_namespace != null) {
            namespace = tax_namespace;
        }

        FieldTarget report = AppController.getInstance().findVectorForm(namespace, reportIndex);

        if (report != null) {
            if (pageNumber == -1) {
                report.markAll();
            } else {
                report.setStatus(pageNumber - 1, FieldTarget.STATUS_SET, true);
            }

            onFlagChanged(true);
        }
    }

    /**
     * Mirror of setFlagAt: clears one page, or all pages for -1, and reports false to
     * onFlagChanged.
     */
    public void clearFlagAt(String namespace, int reportIndex, int pageNumber) {
        String tax_namespace = getContext().getLabel(namespace);

        if (tax_namespace != null) {
            namespace = tax_namespace;
        }

        FieldTarget report = AppController.getInstance().findVectorForm(namespace, reportIndex);

        if (report != null) {
            if (pageNumber == -1) {
                report.clearAll();
            } else {
                report.setStatus(pageNumber - 1, FieldTarget.STATUS_EMPTY, true);
            }

            onFlagChanged(false);
        }
    }

    public boolean isActive() {
        return true;
    }

    public boolean isFlagSet(int reportIndex, int pageNumber) {
        return false;
    }

    public void refreshAll() {
        updateFormAt(getTitle(), -1);
    }

    /**
     * Like refreshReport, but calls flagAll on the report instead of markAll.
     */
    public void updateFormAt(String namespace, int entryIndex) {
        String tax_namespace = getContext().getLabel(namespace);

        if (tax_namespace != null) {
            namespace = tax_namespace;
        }

        FieldTarget report = AppController.getInstance().findVectorForm(namespace, entryIndex);

        if ((report != null) && (isUpdating())) {
            report.flagAll();
        }
    }

    /**
     * When controls are mapped, only mapped values are checked, and getCandidate may create
     * missing ones. With no mappings every registered value is checked. Returns true at the first
     * changed value.
     */
    public boolean isUpdating() {
        boolean isChanged = false;

        if (valueNames.values().size() > 0) {
            Iterator it = valueNames.values().iterator();
            while (it.hasNext()) {
                String controlId = (String) it.next();
                AbstractValue2 currentValue = getCandidate(controlId);

                if (isChangedValue(currentValue)) {
                    isChanged = true;
                    break;
                }
            }
        } else {
            Collection all = getAllValues();

            Iterator it = all.iterator();
            while (it.hasNext()) {
                AbstractValue2 currentValue = (AbstractValue2) it.next();

                if (isChangedValue(currentValue)) {
                    isChanged = true;
                    break;
                }
            }
        }
        return isChanged;
    }

    /**
     * Only decimals and tables count, and only when modified, non-empty and not ignored. A decimal
     * that is not required counts only when getValue4 is non-zero. Example: a non-required decimal
     * edited to 0 returns false, while a required one edited to 0 returns true.
     */
    protected boolean isChangedValue(AbstractValue2 value) {
        return (value != null)
                && ((value instanceof RoundedNumber) || ((value instanceof Table)))
                && (value.isModified())
                && (!value.isEmpty())
                && (!value.isIgnored())
                && (((value.isRequired()) || (!(value instanceof RoundedNumber))
                || (((RoundedNumber) value).getValue4() != 0.0D)));
    }

    /**
     * Hands this module's registry to copyTo with the given module as target.
     */
    public void mergeFrom(ValueModule parent) {
        values.copyTo(parent);
    }

    /**
     * Applies the view's values through this module's importer, then adds the view's attachment
     * ids, which skips duplicates and updates value counts.
     */
    public void absorb(ValueModule view) {
        values.applyTo(getModuleImporter(view), view);
        Iterator attachments = view.attachmentIterator();
        while (attachments.hasNext()) {
            addAttachment((String) attachments.next());
        }
    }

    public boolean isSaveable() {
        return false;
    }

    /**
     * A null date means the current time.
     */
    public void setCompletionDate(Date date) {
        if (date == null) {
            date = new Date();
        }

        getCompletionMark().setDate(date);
    }

    protected DateValue getCompletionMark() {
        DateValue mark = getDateByName("CompletionMark");

        // A null lookup, for a read-only document without the mark, is followed by addDateValue,
        // which registers the value without the writable check, and a second lookup.
        if (mark == null) {
            addDateValue("CompletionMark");
            mark = getDateByName("CompletionMark");
        }

        return mark;
    }

    public void onFlagChanged(boolean selected) {
    }

    public boolean isRestorable() {
        return true;
    }

    /**
     * Key and type are not consulted; only the document read-only flag decides.
     */
    protected final boolean isWritable(String key, byte type) {
        return !getContext().isReadOnly();
    }

    boolean containsHandler(String formula) {
        return handlers.containsKey(formula);
    }

    public FormulaEntry getHandler(String formula) {
        return (FormulaEntry) handlers.get(formula);
    }

    /**
     * Null handlers are ignored; a handler for a formula already held releases the old one before
     * replacing it.
     */
    void registerHandler(FormulaEntry handler) {
        if (handler != null) {
            if (handlers.containsKey(handler.getFormula())) {
                FormulaEntry oldHandler = (FormulaEntry) handlers.get(handler.getFormula());
                if (oldHandler != null) {
                    oldHandler.release();
                }
            }
            handlers.put(handler.getFormula(), handler);
        }
    }

    private void disposeHandlers() {
        if (handlers != null) {
            Iterator entries = handlers.values().iterator();

            while (entries.hasNext()) {
                FormulaEntry handler = (FormulaEntry) entries.next();
                handler.release();
            }
            handlers.clear();
            handlers = null;
        }
    }

    public final String buildNamespacedKey(String key) {
        return Element2.qualify(getTitle(), key);
    }

    void addFormulaInfo(FormulaControlInfo info) {
        if (formulas.indexOf(info) == -1) {
            formulas.add(info);
        }
    }

    protected Iterator formulaIterator() {
        return formulas.iterator();
    }

    /**
     * Clears formulas, flagged ids and table state, but leaves values, mappings, attachments and
     * handlers in place.
     */
    public void clearAll() {
        formulas.clear();
        controlIds.clear();
        readOnlyIds.clear();
        tables.clear();
    }

    /**
     * Adds a clone of each non-null value whose name is not registered yet; existing values are
     * never replaced.
     */
    public void addMissingCandidates(List list) {
        for (int i = 0; i < list.size(); i++) {
            AbstractValue2 value = (AbstractValue2) list.get(i);

            if ((value != null) && (!hasValue(value.getName()))) {
                addCandidate((AbstractValue2) value.clone());
            }
        }
    }

    /**
     * A TaxFormBase module always uses the first form in the controller's list, whatever namespace
     * is given.
     */
    private FieldTarget findReport(String namespace, int entryIndex) {
        if ((this instanceof TaxFormBase)) {
            return AppController.getInstance().getFormList().getItem(0);
        }

        String tax_namespace = getContext().getLabel(namespace);

        if (tax_namespace != null) {
            namespace = tax_namespace;
        }
        return AppController.getInstance().findVectorForm(namespace, entryIndex);
    }

    private boolean isDataReady() {
        boolean isDataReady = false;

        if ((this instanceof TaxFormBase)) {
            isDataReady = true;
        } else {
            isDataReady = isUpdating();
        }
        return isDataReady;
    }

    public void refreshAllValues() {
        updateReportAt(getTitle(), -1);
    }

    public void updateReportAt(String namespace, int entryIndex) {
        FieldTarget report = findReport(namespace, entryIndex);

        if ((report != null) && (isDataReady())) {
            addIgnoredFields(report);
        }
    }

    /**
     * Runs only when the context has a case processor. The previous ignored-field checks are
     * removed first, so repeated calls do not pile up checks; then each ignored value with no case
     * of its own gets one.
     */
    private void addIgnoredFields(FieldTarget report) {
        CaseProcessor processor = getContext().getCaseProcessor();

        if (processor != null) {
            clearIgnoredFields();

            Iterator values = getAllValues().iterator();
            AbstractValue2 value = null;

            while (values.hasNext()) {
                value = (AbstractValue2) values.next();
                if ((value.isIgnored()) && (!processor.hasCaseFor(value))) {
                    addConsistencyCheck(new IgnoredFieldTaxCheck(report, value));
                }
            }
        }
    }

    private void clearIgnoredFields() {
        ItemSource check = null;

        // Walks backwards because removeConsistencyCheck shrinks pending during the loop.
        for (int i = pending.size() - 1; i >= 0; i--) {
            check = (ItemSource) pending.get(i);

            if ((check instanceof IgnoredFieldTaxCheck)) {
                removeConsistencyCheck(check);
            }
        }
    }

    /**
     * Only checks that the context accepts are remembered, so removeConsistencyCheck and
     * disposePending never remove checks this module did not add.
     */
    public void addConsistencyCheck(ItemSource check) {
        if (getContext().addConsistencyCase(check)) {
            pending.add(check);
        }
    }

    public void removeConsistencyCheck(ItemSource check) {
        getContext().removeConsistencyCase(check);
        pending.remove(check);
    }

    /**
     * Acts only when configuration is initialized and auto-dispose is on; afterwards the processor
     * recounts, and a failure there is logged.
     */
    public void disposePending() {
        if (!AppConfig.isNotInitialized()) {
            AppConfig settings = AppConfig.getInstance();
            if (settings.isAutoDisposeEnabled()) {
                for (int i = pending.size() - 1; i >= 0; i--) {
                    removeConsistencyCheck((ItemSource) pending.get(i));
                }

                pending.clear();

                try {
                    if (getContext().getCaseProcessor() != null) {
                        getContext().getCaseProcessor().updateCounts(true);
                    }
                } catch (Exception e) {
                    LOG.log(Level.WARNING, "Post process error cases. ", e);
                }
            }
        }
    }

    public void applyFlags(int flags) {
        AbstractValue2 value = null;

        for (Iterator it = getAllValues().iterator(); it.hasNext(); ) {
            value = (AbstractValue2) it.next();

            if (value.getFlagMask() > 0) {
                // A value is shown only when every bit of its mask is present in flags. Example:
                // with mask 6, flags 4 hides the value and flags 14 shows it. Values with a mask
                // of 0 or less are left untouched.
                boolean show = (value.getFlagMask() & flags) == value.getFlagMask();
                if (value.isVisible() != show) {
                    value.setVisible(show);
                    if ((value instanceof Table)) {
                        ((Table) value).refreshItem();
                    }
                }
            }
        }
    }

    /**
     * For each formula info, the saved flag is set, then the target value is found: a table column
     * item when the info names a table, otherwise the control's value. The formula is attached to
     * that value and then to its targets. Any failure skips just that info.
     */
    public void setEditable(boolean editable) {
        Iterator it = formulaIterator();
        while (it.hasNext()) {
            FormulaControlInfo info = (FormulaControlInfo) it.next();
            info.setSaved(editable);
            try {
                AbstractValue2 value = null;

                if (info.hasTable()) {
                    Table table = (Table) findValueByControl(
                            info.getTableName(), info.getIndex());

                    value = table.getItem(info.getColumnIndex());
                } else {
                    value = findValueByControl(info.getCtrlName(), info.getIndex());
                }
                if (value != null) {
                    FormulaTools.attachFormula(getContext(), this, value, info);
                }

                FormulaTools.attachFormulaToTargets(getContext(), info,
                        this instanceof TransferSource);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Delegates to the registry's editable-element list.
     */
    public final List getRows() {
        return values.getEditableElements();
    }

    /**
     * Returns a value only for this module's namespace, ignoring case, and only when it exists and
     * is marked exported. An unexported value gives null, with a warning once configuration is
     * initialized.
     */
    public AbstractValue2 createElement(String key, String namespace, int entryIndex, FormulaControlInfo info) {
        if (!namespace.equalsIgnoreCase(getTitle())) {
            return null;
        }
        if (!hasValue(key)) {
            return null;
        }

        AbstractValue2 value = findValue(key);
        if (!value.isExported()) {
            if (!AppConfig.isNotInitialized()) {
                LOG.log(Level.WARNING, "value exists but is NOT marked as exported. controlId: " + key + ", namespace: " + namespace + ", formIndex: " + entryIndex + (info != null ? new StringBuilder().append(", formula=").append(StringUtils.removeLineBreaks(info.getFormula())).toString() : ""));
            }

            return null;
        }

        return value;
    }

    /**
     * Repeated ids are ignored, so the matching value's count rises only once per id.
     */
    public void addAttachment(String attachmentId) {
        if (attachments.indexOf(attachmentId) == -1) {
            attachments.add(attachmentId);
            AbstractValue2 value = findAttachmentValue(attachmentId);

            if (value != null) {
                value.setAttachmentCount(value.getAttachmentCount() + 1);
            }
        }
    }

    /**
     * The count is lowered only when the id was actually listed.
     */
    public void removeAttachment(String attachmentId) {
        if (attachments.remove(attachmentId)) {
            AbstractValue2 value = findAttachmentValue(attachmentId);
            if (value != null) {
                value.setAttachmentCount(value.getAttachmentCount() - 1);
            }
        }
    }

    public final String[] getAttachmentIds() {
        return (String[]) attachments.toArray(new String[0]);
    }

    public final Iterator attachmentIterator() {
        return attachments.iterator();
    }

    /**
     * Passes each listed id to AppController.openAttachmentFile; a failure is logged per id and
     * the loop continues.
     */
    public final void deleteAttachments() {
        String[] ids = getAttachmentIds();

        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null) {
                try {
                    AppController.getInstance().openAttachmentFile(ids[i]);
                } catch (Throwable th) {
                    LOG.log(Level.WARNING, "Unable to delete attachment: " + ids[i]);
                }
            }
        }
    }

    /**
     * The attachment's description names its value. A registered value of that name is returned
     * directly; otherwise the first table with a column of that name is used. A single-column,
     * one-row table gives its cell, and any other table gives the decimal "table.column". With no
     * match, a warning carrying an Error stack is logged and null returned.
     */
    private AbstractValue2 findAttachmentValue(String attachmentId) {
        Attachment3 attachment = getContext().getAttribute(attachmentId);

        if ((attachment != null) && (StringUtils.isNotBlank(attachment.getDescription()))) {
            if (values.containsKey(attachment.getDescription())) {
                return getCandidate(attachment.getDescription());
            }
            for (Iterator it = values.getValues().iterator(); it.hasNext(); ) {
                AbstractValue2 value = (AbstractValue2) it.next();
                if ((value instanceof Table)) {
                    Table table = (Table) value;
                    int columnIndex = table.indexOfColumn(attachment.getDescription());

                    if (columnIndex != -1) {
                        if ((table.isSingleColumn()) && (table.getRowCount() == 1)) {
                            return table.getCell(0, columnIndex);
                        }
                        return getDecimal(table.getName(), attachment.getDescription());
                    }
                }
            }
        }
        LOG.log(Level.WARNING, "Unexpected.", new Error("Unable to get value for attachment."));

        return null;
    }

    @Override
    public String toString() {
        return new StringBuilder().append(getClass().getName()).append("[").append("valueNamespace=").append(getTitle()).append("]").toString();
    }

    public boolean isFilled(TypedItem name) {
        return checkValue(name, false);
    }

    /**
     * Selectable values use DateTaxTools.hasValue. With checkZero set, a decimal counts only when
     * non-zero; every other value counts when it is non-empty.
     */
    protected boolean checkValue(TypedItem name, boolean checkZero) {
        AbstractValue2 value = getValue(name);

        if ((value instanceof SelectableValue)) {
            return DateTaxTools.hasValue((SelectableValue) value);
        }
        if ((checkZero) && ((value instanceof RoundedNumber))) {
            return DataTools.getDouble((RoundedNumber) value) != 0.0;
        }
        return !value.isEmpty();
    }

    /**
     * Validates every check currently in pending.
     */
    public void validateItems() {
        for (Object o : pending) {
            ((ItemSource) o).validate();
        }
    }

    /**
     * Passes every registered value to the filter, then marks the report when a value changed or
     * the module is a TaxFormBase. A ProgressHolder looks the report up by its count.
     */
    public void visitValues(PrintSettings filter) {
        Iterator it = valueIterator();

        while (it.hasNext()) {
            filter.visitValue((AbstractValue2) it.next());
        }
        int entryIndex = -1;
        if ((this instanceof ProgressHolder)) {
            entryIndex = ((ProgressHolder) this).getCount();
        }

        String namespace = getTitle();
        String tax_namespace = getContext().getLabel(namespace);

        if (tax_namespace != null) {
            namespace = tax_namespace;
        }

        FieldTarget report = AppController.getInstance().findVectorForm(namespace, entryIndex);

        if ((report != null) && ((isUpdating()) || ((this instanceof TaxFormBase)))) {
            report.markAll();
        }
    }

    /**
     * Resets the unlocked values of controls that have a mapping. A table with pending rows only
     * has them cleared and is not counted; other tables refresh their rows. The logged count
     * covers refreshed tables and reset values.
     */
    public void cleanupValues(List<Element2> formControls) {
        int count = 0;

        for (Iterator it = formControls.iterator(); it.hasNext(); ) {
            Element2 control = (Element2) it.next();
            String key = getValueNameFor(control.getControlId(), -1);

            if (key != null) {
                AbstractValue2 value = getCandidate(key);
                if (!value.isLocked()) {
                    if ((value instanceof Table)) {
                        Table table = (Table) value;

                        if (table.hasPendingRows()) {
                            LOG.warning("to be implemented ...");

                            table.clearPending();
                        } else {
                            table.refreshRows();

                            count++;
                        }
                    } else {
                        value.reset();
                        count++;
                    }
                }
            }
        }

        LOG.info(new StringBuilder().append("Cleaned up ").append(count).append(" values.").toString());
    }
}
