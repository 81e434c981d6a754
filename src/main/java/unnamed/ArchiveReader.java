package unnamed;

import com.beltavia.dm.model.IDocumentListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One tax declaration: the tax data, the entry list of its forms and the
 * selection model of the assistant. It is kept as one binary block (in the
 * declaration database, the data file or the document manager).
 * <p>
 * Block layout: tax data ({@link AbstractTaxData#serialize}), entry list,
 * selection model.
 */
public final class ArchiveReader {

    private static final Logger LOGGER = Logger.getLogger(ArchiveReader.class.getName());

    private AbstractTaxData taxData;
    private EntryList2 settings;
    private SelectionModel form;

    private ArchiveReader(AbstractTaxData taxData, EntryList2 settings, SelectionModel form) {
        this.taxData = taxData;
        this.settings = settings != null ? settings : new EntryList2();
        this.form = form != null ? form : new SelectionModel();
    }

    /**
     * Creates an empty declaration of the given ste type.
     */
    public static ArchiveReader create(int steType) {
        return create(steType, false);
    }

    /**
     * Creates an empty declaration of the given ste type with a new id. A new
     * declaration is always writable: the transfers fill it after creating it.
     *
     * @param first true if it is created for a transfer of last year's data
     *              (DataStorageDB.addDeclaration(type, first))
     * @return the declaration, or null if the module has no tax data
     */
    public static ArchiveReader create(int steType, boolean first) {
        AbstractTaxData data = TaxDataFactory.getTaxData();
        if (data == null) {
            return null;
        }
        data.setFormType(steType);
        data.setFromImport(first);
        data.generateTaxId();
        // a new declaration gets all its modules (as deserialize does for a stored one)
        data.finishLoad();
        return new ArchiveReader(data, new EntryList2(), new SelectionModel());
    }

    /**
     * Joins the parts read elsewhere into one declaration.
     */
    public static ArchiveReader fromModules(AbstractTaxData taxData, EntryList2 settings,
                                            SelectionModel form) {
        return new ArchiveReader(taxData, settings, form);
    }

    /**
     * Reads a declaration from its binary block.
     *
     * @return the declaration, or null if the block can't be read
     */
    public static ArchiveReader load(byte[] data, boolean readOnly) {
        if (data == null) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            AbstractTaxData taxData = TaxDataFactory.getTaxData();
            if (taxData == null) {
                return null;
            }
            taxData.setReadOnly(readOnly);
            taxData.deserialize(in);
            EntryList2 settings = new EntryList2();
            settings.readFrom(in);
            SelectionModel form = new SelectionModel();
            form.readFrom(in);
            in.close();
            return new ArchiveReader(taxData, settings, form);
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Unable to read tax declaration.", e);
            return null;
        }
    }

    /**
     * Copies a declaration under a new id.
     */
    public static ArchiveReader duplicate(ArchiveReader source) {
        ArchiveReader copy = load(source.toBytes(), source.getTaxData().isReadOnly());
        if (copy != null) {
            copy.getTaxData().generateTaxId();
        }
        return copy;
    }

    /**
     * Creates a new declaration of the same ste type that takes over the
     * personal data of the given one (an empty copy).
     */
    public static ArchiveReader createFrom(ArchiveReader source) {
        AbstractTaxData sourceData = source.getTaxData();
        ArchiveReader result = create(sourceData.getFormType(), false);
        if (result != null) {
            AbstractTaxData data = result.getTaxData();
            data.onImported(sourceData);
            // the form pages define the tables the modules load (as in DataExchange.importEntries)
            AppController.getInstance().preloadForms(data);
            data.markAllComplete();
            data.loadAll();
            data.getStammdata().absorb(sourceData.getStammdata());
        }
        return result;
    }

    /**
     * @return the binary block of this declaration.
     */
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            this.taxData.serialize(out);
            this.settings.writeTo(out);
            this.form.writeTo(out);
            out.close();
            return buffer.toByteArray();
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Unable to write tax declaration.", e);
            return new byte[0];
        }
    }

    /**
     * Hands the binary block of this declaration to the document manager.
     */
    public void saveTo(IDocumentListener documentManager) {
        documentManager.callDocumentManager("storeDocument", new Object[]{toBytes()});
    }

    public String getId() {
        return this.taxData.getTaxId();
    }

    /**
     * @return the title of the declaration: the program's label and the
     *         names of the persons.
     */
    public String getDisplayName() {
        StringBuffer sb = new StringBuffer();
        if (AppConfig.getLabel() != null) {
            sb.append(AppConfig.getLabel());
        }
        TaxFormBase base = this.taxData.getStammdata();
        if (base instanceof AbstractStammdataNp) {
            String persons = ((AbstractStammdataNp) base).getDisplayName();
            if ((persons != null) && (persons.trim().length() > 0)) {
                if (sb.length() > 0) {
                    sb.append(" - ");
                }
                sb.append(persons.trim());
            }
        }
        return sb.toString();
    }

    public AbstractTaxData getTaxData() {
        return this.taxData;
    }

    public EntryList2 getSettings() {
        return this.settings;
    }

    public void setSettings(EntryList2 settings) {
        this.settings = settings;
    }

    public SelectionModel getForm() {
        return this.form;
    }

    public void setForm(SelectionModel form) {
        this.form = form;
    }
}
