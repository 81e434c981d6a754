package unnamed;

import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.model.IDocumentListener;
import com.beltavia.dm.model.IPropertyBag;
import com.beltavia.tm.model.CH.ICHKursliste;

import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

public abstract class AbstractTaxData implements TaxDataModel {
	private final static Logger logger = Logger.getLogger(AbstractTaxData.class.getName());

	private int formatVersion = 257;

	private String taxId;
	private byte dataType;
	private int formType;

	private Date closeDate = null;
	private DocumentOptions options;
	private FormChecker formChecker;
	private String description = "";
	
	/**
	 * Keyed by the module's type byte (getMode). HashMap order sets the iteration order of every
	 * loop over modules. getSortedModules gives the ordered view.
	 */
	private Map<Byte, Context> modules = new HashMap<Byte, Context>();
	private ArchiveBlock valueStore = new ArchiveBlock();
	private CommentsElement dataContext;
	private boolean active = true;
	private boolean readOnly = false;

	private boolean fromImport = false;

	private DocumentFlavor eventHandler = null;
	private PartnerStatusHandler partnerStatus = null;
	private ApplyChangesTask secondaryTaxStatus = null;
	private ChangeNotifier changeSupport = new ChangeNotifier();

	private DateSpanProgressListener connectedValues = null;
	private YearFractionSettings formulaStore = new YearFractionSettings();

	private ValueSource3 valueCalculator = null;
	private ValuationSource exportHandler = null;
	private ImportHandler importHandler = null;
	private FlagFilter attachments = null;
	private int activeIndex = -1;
	private int statusFlags = 0;

	private CaseProcessor caseProcessor = null;
	private boolean suppressed = false;
	private SnapshotManager auxData;
	private AttachmentList attributeStore;
	private AbstractTaxData parent;
	private ElementContainer reportHandler = null;

	private Map<String, Action2> messages = new HashMap<String, Action2>();

	protected AbstractTaxData(byte iType) {
		dataType = iType;
		initialize();
	}

	/**
	 * Copies by serializing the parent and reading the image back, so everything in the image is
	 * copied, including the parent's tax id. That id replaces the one initialize generated. Flags
	 * outside the image (read-only, from-import, suppressed) keep this object's defaults. Because
	 * read-only is false here, deserialize also creates the missing modules and runs setup.
	 */
	protected AbstractTaxData(AbstractTaxData parent) {
		this((byte) parent.getDataType());
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			parent.serialize(new DataOutputStream(os));
			deserialize(new DataInputStream(new ByteArrayInputStream(os.toByteArray())));
		} catch (IOException ioex) {
			logger.log(Level.WARNING, "unexpected", ioex);
		}
	}

	protected void onBeforeLoad() {
	}
	
	protected void initialize() {
		generateTaxId();
		modules.clear();
		dataContext = new CommentsElement(this);
		registerModule(dataContext);
		caseProcessor = createCaseProcessor();
		auxData = new SnapshotManager();
		attributeStore = new AttachmentList();
	}

	/**
	 * A second call returns at once because the first one left modules null. Any later use of the
	 * module map throws until reloadSnapshot installs a new one. The shared data is reloaded
	 * before the map is cleared, because getStammdata searches the map.
	 */
	public void dispose() {
		if (modules == null) {
			return; // disposed already (closeDocument, then the store's releaseDeclaration)
		}
		changeSupport.dispose();

		formulaStore.resetFractions();

		if (partnerStatus != null) {
			partnerStatus.dispose();
			partnerStatus = null;
		}
		if (secondaryTaxStatus != null) {
			secondaryTaxStatus.dispose();
			secondaryTaxStatus = null;
		}
		if (connectedValues != null) {
			connectedValues.unregister();
			connectedValues = null;
		}
		// The lazily created helpers are set to null here, so their getters create fresh ones on
		// their next call.
		if (valueCalculator != null) {
			valueCalculator.dispose();
			valueCalculator = null;
		}
		if (exportHandler != null) {
			exportHandler.clear();
			exportHandler = null;
		}
		if (importHandler != null) {
			importHandler.release();
			importHandler = null;
		}
		if (caseProcessor != null) {
			caseProcessor.removeAllListeners();
		}

		Iterator it = moduleIterator();
		while (it.hasNext()) {
			Context module = (Context) it.next();
			if (module instanceof TaxFormBase) {
			}
		}

		getStammdata().reload(); // destroy stamm data

		modules.clear();
		modules = null;
		dataContext = null;

		if (auxData != null) {
			auxData.clearAll();
		}
		if (attributeStore != null) {
			attributeStore.clear();
		}
	}

	public final int getFormType() {
		return formType;
	}

	public final void setFormType(int new_type) {
		formType = new_type;
	}

	public final long getFormatVersion() {
		return formatVersion;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String newDescription) {
		description = newDescription;
	}

	public final String getTaxId() {
		return taxId;
	}

	public final void generateTaxId() {
		try {
			taxId = (new IdGenerator()).toString();
		} catch (Exception ex) {
			logger.log(Level.WARNING, "unexpected", ex);
		}
	}

	public final boolean isReadOnly() {
		return readOnly;
	}

	public final void setReadOnly(boolean f) {
		readOnly = f;
	}

	/**
	 * creates a module based on the passed type
	 * 
	 * @param aType -
	 *            value representing the type of this module
	 * 
	 * @return the created module, or null
	 */
	protected abstract ValueModule createModule(byte aType);

	/**
	 * @return the tax year of the declaration
	 */
	public abstract int getTaxYear();

	/**
	 * @return a copy of this tax data (all modules and values)
	 */
	public abstract AbstractTaxData copy();

	/**
	 * @return start of the tax period
	 */
	public abstract Date getTaxPeriodStart();

	/**
	 * @return end of the tax period
	 */
	public abstract Date getTaxPeriodEnd();

	/**
	 * Name, first name, place, zip code and tax place of the tax payer (the start list columns).
	 */
	public abstract String getLastName();

	public abstract String getFirstName();

	public abstract String getCity();

	public abstract String getZipCode();

	public abstract String getTaxPlace();

	protected ValueModule resolveModule(byte moduleType) {
		return createModule(moduleType);
	}

	/**
	 * Rules for the map: one module per type, first one kept, except type -1, which a later
	 * registration replaces. Null modules, modules with a null type and ProgressHolder instances
	 * are logged and dropped.
	 */
	protected final void registerModule(ValueModule iModule) {
		if (iModule == null) {
			logger.log(Level.WARNING, "module is null!");
			return;
		}

		Byte iType = iModule.getMode();
		if (iType == null) {
			logger.log(Level.WARNING, "module has 'null' type! Not adding to module map to avoid inconsistencies. Module: "
					+ iModule.getClass().getName());
			return;
		}

		// these modules cannot be added at this point!
		if (iModule instanceof ProgressHolder) {
			logger.log(Level.WARNING,
					"module is instance of ISubmodule!  Not adding to module map to avoid inconsistencies. Module: " + iModule);
			return;
		}

		// if the type is not code -1 (= CommentsElement) then we let only
		// modules with unique types be registered
		if (iType.byteValue() != -1 && modules.containsKey(iType)) {
			logger.log(Level.WARNING, "module type " + iType
					+ " already exists in module map! Not adding to module map to avoid inconsistencies. Module: "
					+ iModule);
			return;
		}

		modules.put(iType, iModule);
	}

	public final ValueModule getModule(byte iType) {
		Byte key = new Byte(iType);
		return (ValueModule) modules.get(key);
	}

	public final ValueModule findModuleByName(String name, int aIndex) {
		if (StringUtils.isNotBlank(name)) {
			Iterator it = moduleIterator();
			while (it.hasNext()) {
				ValueModule x = findModuleInTree((ValueModule) it.next(), name, aIndex);
				if (x != null) {
					return x;
				}
			}
		}
		return null;
	}

	/**
	 * For a RowModel only its rows' titles are compared, not its own. A title match returns the
	 * row at pDynIdx of the enclosing RowModel, which may be null, rather than the matched row.
	 * Nested RowModels are searched depth first.
	 */
	private ValueModule findModuleInTree(ValueModule x, String name, int pDynIdx) {
		if (x != null) {
			if (x instanceof RowModel) {
				RowModel y = (RowModel) x;
				ProgressHolder found;
				for (Iterator it = y.rowIterator(); it.hasNext();) {
					found = (ProgressHolder) it.next();
					String aTitle = found.getTitle();
					if (aTitle.equalsIgnoreCase(name)) {
						return y.getRow(pDynIdx);
					} else if (found instanceof RowModel) {
						x = findModuleInTree((ValueModule) found, name, pDynIdx);
						if (x != null) {
							return x;
						}
					}
				}
			} else {
				String y = x.getTitle();
				if (name.equalsIgnoreCase(y)) {
					return x;
				}
			}
		}
		return null;
	}

	public ValueModule findModuleByNamespace(String pNamespace) {
		try {
			ValueModule fround;
			Iterator it = moduleIterator();
			while (it.hasNext()) {
				fround = searchNamespace((ValueModule) it.next(), pNamespace);
				if (fround != null) {
					return fround;
				}
			}
		} catch (NullPointerException npex) {
			logger.log(Level.WARNING, "namespace '" + pNamespace + "'", npex);
		}

		return null;
	}

	/**
	 * Each module is asked for the namespace before its rows are searched.
	 */
	private ValueModule searchNamespace(ValueModule x, String pNamespace) {
		ValueModule y = x.findModule(pNamespace);
		if (y != null) {
			return y;
		} else {
			if (x instanceof RowModel) {
				RowModel y1 = (RowModel) x;
				for (Iterator it = y1.rowIterator(); it.hasNext();) {
					x = (ValueModule) it.next();
					y = searchNamespace(x, pNamespace);
					if (y != null) {
						return y;
					}
				}
			}
		}
		return null;
	}

	public ValueModule findModuleByControl(String pCtrlId, int pDynIdx) {

		try {
			Iterator it = moduleIterator();
			while (it.hasNext()) {
				ValueModule x = (ValueModule) it.next();
				AbstractValue2 y = x.findValueByControl(pCtrlId, pDynIdx);
				if (y != null) {
					// With a dynamic index, a RowModel yields its row at that index, which may be
					// null, rather than the module itself.
					if (pDynIdx != -1 && x instanceof RowModel) {
						return ((RowModel) x).getRow(pDynIdx);
					} else {
						return x;
					}
				}
			}
		} catch (NullPointerException npex) {
			logger.log(Level.WARNING, "controlId '" + pCtrlId + "', dynamicIndex " + pDynIdx, npex);
		}

		return null;
	}

	/**
	 * Returns the directory whose entries have the given namespace, to which
	 * an entry is added, or null.
	 */
	public AbstractDirectory findAddDirectory(String pNamespace, int pDynIdx) {
		// Any directory of the namespace will do for adding, so the search passes -1 rather than
		// pDynIdx.
		return findDirectoryIn(moduleIterator(), pNamespace, -1);
	}

	/**
	 * Returns the directory whose entries have the given namespace and which
	 * holds an entry of the given index (the entry to delete), or null.
	 */
	public AbstractDirectory findDeleteDirectory(String pNamespace, int pDynIdx) {
		return findDirectoryIn(moduleIterator(), pNamespace, pDynIdx);
	}

	// searches the modules and, recursively, the entries of directories; with
	// pDynIdx != -1 the directory must hold an entry of that index
	private AbstractDirectory findDirectoryIn(Iterator it, String pNamespace, int pDynIdx) {
		while (it.hasNext()) {
			Object m = it.next();
			if (m instanceof AbstractDirectory) {
				AbstractDirectory dir = (AbstractDirectory) m;
				if (dir.matchesCode(pNamespace) && ((pDynIdx == -1) || (dir.getRow(pDynIdx) != null))) {
					return dir;
				}
				AbstractDirectory found = findDirectoryIn(dir.rowIterator(), pNamespace, pDynIdx);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected int moduleCount() {
		return modules.size();
	}

	protected Iterator<Byte> moduleTypes() {
		return modules.keySet().iterator();
	}

	public Iterator<Context> moduleIterator() {
		return modules.values().iterator();
	}

	/**
	 * Loads the value model
	 */
	public void finishLoad() {
		onBeforeLoad();
		createMissingModules();
		setupModules();
	}

	/**
	 * Retrieves the key-value pairs of the model header that must be saved into the properties
	 */
	public final void writeProperties(IPropertyBag doc) throws ValueException {
		// writing base properties to the document
		doc.putProperty(PropertyFactory.newProperty("taxDeclarationType", this.getTaxDeclarationType()));
		doc.putProperty(PropertyFactory.newProperty("taxDeclarationClosed", isClosed()));
		doc.putProperty(PropertyFactory.newProperty("taxDeclarationSecondary", isSecondaryDeclaration()));
		// The checker state is written only with the tax checker on and a case processor present.
		if (AppConfig.getInstance().isTaxCheckerEnabled()) {
			if (this.getCaseProcessor() != null)
				doc.putProperty(PropertyFactory.newProperty("taxCheckerState", this.getCaseProcessor().getStatus()));
		}

		// writing custom properties for the given tax model
		this.writeCustomProperties(doc);
	}

	/**
	 * Takes over the properties the document manager keeps with the
	 * declaration (name, postal address, bank account of the taxpayer, see
	 * AbstractStammdataNp.loadFromPropertyBag) into the personal data.
	 */
	public void applyDocumentProperties(Map properties) {
		// Only a shared module of type AbstractStammdataNp takes the properties. Entries with a
		// null key or value are skipped; if a property cannot be built, nothing is applied.
		if (properties == null || !(getStammdata() instanceof AbstractStammdataNp)) {
			return;
		}
		IPropertyBag bag = new com.beltavia.dm.core.PropertyBag();
		try {
			for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getKey() != null && entry.getValue() != null) {
					bag.putProperty(PropertyFactory.newProperty(entry.getKey().toString(), entry.getValue().toString()));
				}
			}
		} catch (ValueException e) {
			logger.log(Level.WARNING, "unable to read the document properties", e);
			return;
		}
		((AbstractStammdataNp) getStammdata()).loadFromPropertyBag(bag);
	}

	protected String getTaxDeclarationType() {
		return getFormName(getFormType());
	}

	/**
	 * Retrieves the custom key-value pairs extracted from the model header that must be saved into the properties
	 */
	abstract public void writeCustomProperties(IPropertyBag doc) throws ValueException;

	/**
	 * Adds a listener to be notified about the changes applied to the model
	 */
	public void addDocumentListener(IDocumentListener listener) {
	}

	// flag handling
	public boolean isFlagAllowed(int flag) {
		return checkFlagAllowed(flag);
	}

	// a flag is allowed if it is not set in the current status flags
	private final boolean checkFlagAllowed(int flag) {
		return !DateTaxTools.hasFlag(getStatusFlags(), flag);
	}

	public Date getStartDate() {
		return getTaxPeriodStart();
	}

	public Date getEndDate() {
		return getTaxPeriodEnd();
	}

	/**
	 * Any exception, including one from a missing shared module, is logged and turns into null.
	 */
	public SelectableValue getPrimaryResult() {
		try {
			return getStammdata().findPrintDatumOrt();
		} catch (Exception panex) {
			logger.log(Level.WARNING, "unexpected", panex);
			return null;
		}
	}

	public SelectableValue getSecondaryResult() {
		try {
			return getStammdata().findPrintDatum();
		} catch (Exception panex) {
			logger.log(Level.WARNING, "unexpected", panex);
			return null;
		}
	}

	public SelectableValue getTertiaryResult() {
		try {
			return getStammdata().findPrintOrt();
		} catch (Exception panex) {
			logger.log(Level.WARNING, "unexpected", panex);
			return null;
		}
	}

	/**
	 * The header goes into its own buffer so it can be written with a length prefix. readHeader
	 * reads exactly that many bytes, whatever the header holds.
	 */
	private void writeHeader(DataOutputStream os) throws IOException {
		// Header: data type, form type, tax id, close date, format version, description
		long startTime = (long) 0;
		byte[] buf;

		ByteArrayOutputStream out0 = new ByteArrayOutputStream();
		DataOutputStream s0 = new DataOutputStream(out0);

		s0.writeByte(dataType);
		s0.writeInt(formType);
		s0.writeUTF(taxId);
		// A null close date is stored as 0. readHeader maps 0 back to null.
		s0.writeLong(((closeDate != null) ? closeDate.getTime() : startTime));
		// Always writes 257, not the field, so every save is stored in the current format.
		s0.writeInt(257);
		s0.writeUTF(description);

		// serialize valueStore
		valueStore.write(s0);

		// serialize auxiliary data
		auxData.writeTo(s0);	

		attributeStore.write(s0);

		// flush
		s0.flush();
		s0.close();
		s0 = null;

		// copying the image
		buf = out0.toByteArray();
		os.writeInt(buf.length);
		os.write(buf);
		os.flush();
	}

	/**
	 * Layout: int total length, then the "ATD-v002" tag, header block, module count, and per
	 * module its type byte plus its length-prefixed block. The outer length lets deserialize read
	 * the whole image before parsing it.
	 */
	public final void serialize(DataOutputStream os) throws IOException {
		byte[] buf;
		Byte key;

		// buffering to a byte array stream in order to determine the total
		// memory occupation
		ByteArrayOutputStream oBuf = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(oBuf);

		o.write("ATD-v002".getBytes());

		writeHeader(o);

		// modules: moduleCount (integer), then per module its type (byte) and its data block
		o.writeInt(moduleCount());
		Iterator it = moduleIterator();
		while (it.hasNext()) {
			ValueModule m = (ValueModule) it.next();
			key = m.getMode();
			o.writeByte(key.byteValue());
			writeModule(m, o);
		}

		o.flush();
		o.close();
		o = null;

		// copying the image
		buf = oBuf.toByteArray();
		os.writeInt(buf.length);
		os.write(buf);
		os.flush();
	}

	/**
	 * Reads one length-prefixed image as written by serialize: an int byte count, then the image.
	 * A tagged image holds the "ATD-v002" tag, the header block and length-prefixed module blocks.
	 * An untagged image is an older layout: the header block, then the modules without length
	 * prefixes. Any failure, checked or not, is logged and rethrown as an IOException.
	 */
	public final void deserialize(DataInputStream is) throws IOException {
		DataInputStream inp = null;
		try {
			byte[] buf = new byte[is.readInt()];
			is.read(buf);
			inp = new DataInputStream(new ByteArrayInputStream(buf));

			// The tag is only peeked at here. The stream is rewound, so readAllModules reads the
			// tag again and skips it.
			if (hasFormatHeader(inp)) {
				readAllModules(inp);
			} else {
				readLegacyModules(inp); 
			}

			// After loading, an editable model gets any module its form type expects that the
			// image lacked. A read-only model keeps only what was stored.
			if (isEditable()) {
				// create all modules after importing if target model allows
				// modifications
				createMissingModules();
			}

			// Setup is skipped while a snapshot is restored in reloading mode, for a read-only
			// model, and while suppressed.
			if (shouldRecalculate()) {
				if (!isFromImport()) {
					onImported(this);
				}
				setupModules();
			}

			// import completed. Apply current model version.
			formatVersion = 257;

		} catch (Throwable ex) {
			logger.log(Level.WARNING, "Unable to restore Tax Data.", ex);

			// rethrow as IOException to match the declared exception
			throw new IOException("AbstractTaxData.Deserialize() caught Throwable " + ex);

		} finally {
			if (inp != null) {
				inp.close();
				inp = null;
			}
		}
	}

	// save and load modules
	private void writeModule(ValueModule m, DataOutputStream os) throws IOException {
		byte[] buf;

		// buffering to a byte array stream in order to determine the total
		// memory occupation
		ByteArrayOutputStream oBuf = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(oBuf);

		m.writeTo(o);
		m.writeState(o);

		o.flush();
		o.close();
		o = null;

		// copying the image
		buf = oBuf.toByteArray();
		os.writeInt(buf.length);
		os.write(buf);
		os.flush();
	}

	/**
	 * The whole block is read before parsing, so a module that throws part way leaves the outer
	 * stream at the next module. Such a module is still marked completed and registered with
	 * whatever it read.
	 */
	private void readModule(ValueModule x, DataInputStream is) throws IOException {
		byte[] buf = new byte[is.readInt()];
		is.read(buf);

		DataInputStream inp = new DataInputStream(new ByteArrayInputStream(buf));
		try {
			x.readFrom(inp);
			x.readAll(inp);
		} catch (Exception ex) {
			// a module that cannot be read is skipped; only reported in dev mode
			if (AppConfig.getInstance() != null && AppConfig.getInstance().isDevMode()) {
				logger.log(Level.WARNING, "failed to deserialize module: " + x + ". " + ex);
			}
		}

		inp.close();
		inp = null;
	}

	/**
	 * Consumes the length-prefixed block of a type this model cannot create, so the following
	 * modules still line up.
	 */
	private void skipUnknownModule(byte type, DataInputStream is) throws IOException {
		int length = is.readInt();
		if (AppConfig.getInstance() != null && AppConfig.getInstance().isDevMode()) {
			logger.log(Level.WARNING, "throwing away unknown module data. module type: " + type + ", bytes: " + length);
		}
		is.read(new byte[length]);
	}

	/**
	 * The only caller passes a stream over a ByteArrayInputStream, which supports mark and reset.
	 * Rewinding the underlying stream with reset is what puts the tag back.
	 */
	private boolean hasFormatHeader(InputStream is) {
		try {
			PushbackInputStream push = new PushbackInputStream(is, "ATD-v002".length());
			is.mark("ATD-v002".length());
			byte[] tag = new byte["ATD-v002".length()];
			push.read(tag);
			push.unread(tag);
			is.reset();
			return "ATD-v002".equals(new String(tag));
		} catch (IOException ex) {
			logger.log(Level.WARNING, "unexpected", ex);
		}
		return false;
	}

	/**
	 * Field order must match writeHeader exactly: data type, form type, tax id, close date, format
	 * version, description, value store, aux data, attribute store.
	 */
	private void readHeader(DataInputStream os) throws IOException {
		byte[] buf = new byte[os.readInt()];
		os.read(buf);

		// indicates inconsistencies in serialization procedure
		formatVersion = 0;

		long p = 0;
		DataInputStream inp = new DataInputStream(new ByteArrayInputStream(buf));
		try {
			// Header: data type, form type, tax id, close date, format version, description
			dataType = inp.readByte();
			formType = inp.readInt();
			taxId = inp.readUTF();
			p = inp.readLong();
			// A stored 0 stands for "not closed". A close date of exactly time 0 therefore reads
			// back as open.
			if (p != 0) {
				closeDate = new Date(p);
			} else {
				closeDate = null;
			}

			formatVersion = inp.readInt();
			description = inp.readUTF();
			// deserialize the ValueStore
			valueStore.read(inp);
			
			// deserialize Auxiliary Data
			auxData.readFrom(inp, isReadOnly());
			attributeStore.read(inp, isReadOnly());

		} catch (IOException ioex) {
			// older headers may end early; keep what has been read so far
		}

		inp.close();
		inp = null;
	}

	/**
	 * Read-only models ask resolveModule for the type; editable ones ask createModule. By default
	 * both create the same module.
	 */
	private void readAllModules(DataInputStream is) throws IOException {
		is.read(new byte["ATD-v002".length()]);
		readHeader(is);
		int s, i;
		byte key;
		ValueModule m;

		s = is.readInt();
		m = null;
		for (i = 0; i < s; i++) {
			key = is.readByte();

			// type -1 is the comments module
			if (key == -1) {
				dataContext = new CommentsElement(this);
				m = dataContext;
			} else {
				// a read only data model may resolve different module types
				// than a model that can be edited
				if (isReadOnly()) {
					m = resolveModule(key);
				} else {
					m = createModule(key);
				}
			}

			if (m != null) {
				readModule(m, is);
				m.setCompleted(true);
				// Only an editable model marks loaded modules persistent. Modules that
				// createMissingModules adds are marked non-persistent.
				if (!isReadOnly()) {
					m.setPersistent(true);
				}
				registerModule(m);

			} else {
				skipUnknownModule(key, is);
			}
		}
		m = null;
	}

	/**
	 * Older layout: modules carry no length prefix, and from format 257 on a trailing section
	 * follows with one type byte and state per module.
	 */
	private void readLegacyModules(DataInputStream is) throws IOException {
		readHeader(is);
		int s, i;
		byte key;
		ValueModule m;

		s = is.readInt();
		m = null;
		for (i = 0; i < s; i++) {
			key = is.readByte();

			// type -1 is the comments module
			if (key == -1) {
				dataContext = new CommentsElement(this);
				m = dataContext;
			} else {
				// a read only data model may resolve different module types
				// than a model that can be edited
				if (isReadOnly()) {
					m = resolveModule(key);
				} else {
					m = createModule(key);
				}
			}

			if (m != null) {
				m.readLegacy(is);
				m.setCompleted(true);
				if (!isReadOnly()) {
					m.setPersistent(true);
				}
				registerModule(m);
			}
		}

		if (getFormatVersion() >= 257L) {
			try {
				// The trailing section repeats the module count read above. Types without a
				// registered module have their state left unread.
				for (i = 0; i < s; i++) {
					key = is.readByte();
					ValueModule module = getModule(key);
					if (module != null) {
						module.readState(is);
					}
				}
			} catch (IOException e) {
				// the trailing value data may be missing; ignored
			}
		}
	}

	/**
	 * Determines if there is a need to recalculate the model
	 */
	private final boolean shouldRecalculate() {
		return !isReadOnly() && !isReloading() && !isSuppressed();
	}

	/**
	 * Determines if the value model can be modified
	 */
	final boolean isEditable() {
		return !isReadOnly();
	}

	// general purpose functions
	/**
	 * Applies the form context to the shared module and then to all other modules.
	 */
	public final void applyDataValues(FormContext fc, int pDynIdx) {
		Context m;

		// shared module access
		getStammdata().insertRowAt(fc, pDynIdx);
		// its insertRowAt leaves the fields (TaxFormBase): they bind as on preload
		getStammdata().applyContext(fc, pDynIdx);

		// all other modules, except the shared module
		Iterator it = moduleIterator();
		while (it.hasNext()) {
			m = (Context) it.next();
			if (m instanceof ComponentSource) {
				continue;
			}
			m.insertRowAt(fc, pDynIdx);
		}
	} // applyDataValues()


	public final void applyDataValuesWithFlag(FormContext fc, int pDynIdx) {
		applyDataValuesInternal(fc, pDynIdx, false); 
	}

	public void applyDataValuesInternal(FormContext fc, int pDynIdx, boolean pFlag) {
		Object obj;
		FormComponent2 doc;

		Iterator it = fc.elements();
		while (it.hasNext()) {
			obj = it.next();
			if (obj instanceof FormComponent2) {
				doc = (FormComponent2) obj;
				FormulaTools.attachFormulas(this, doc, pDynIdx, pFlag); 
			}
		}
	}


	public final void markAllComplete() {
		Context module;

		// reset all multi rows first
		refreshContainers();
		Iterator it = moduleIterator();
		while (it.hasNext()) {
			module = (Context) it.next();
			module.setEditable(true); 
		}
	}

	/**
	 * Populates the current settings in all modules.
	 * 
	 * @param settingsStore the settings store map.
	 */
	public final void loadSettings(Map settingsStore) {
		ValueModule p;

		Iterator it = moduleIterator();
		while (it.hasNext()) {
			p = (ValueModule) it.next();
			p.applyMap(settingsStore);
		}
	}

	public final void recalculateAll() {
		for (Iterator it = moduleIterator(); it.hasNext();) {
			ValueModule m = (ValueModule) it.next();
			m.clearAll();
		}
	}

	/**
	 * Finds the control of the given name on the given formIndex
	 */
	public AbstractValue2 findControl(String pCtrlId, int pDynIdx) {
		AbstractValue2 aElem = null;
		ValueModule p;
		if (pCtrlId != null) {
			// a formula reference "NS:ID" has the path "NS/ID"; the control key is "NS.ID"
			pCtrlId = pCtrlId.replace('/', '.');
		}

		try {
			Iterator it = moduleIterator();
			while (it.hasNext()) {
				p = (ValueModule) it.next();
				aElem = p.findValueByControl(pCtrlId, pDynIdx);
				if (aElem != null) {
					return aElem;
				}
			}
		} catch (NullPointerException npex) {
			logger.log(Level.WARNING, "controlId: '" + pCtrlId + "', dynamicIndex: " + pDynIdx, npex);
			aElem = null;
		}
		return aElem;
	}

	/**
	 * 
	 * Tries to find the module with the given namespace and form type in the different Form Dialogs
	 * @param pNamespace the namespace
	 * @param pDynIdx the target form index
	 * @return the target <code>TaxProfile</code>
	 */
	public final TaxProfile findFormModule(String pNamespace, int pDynIdx) {
		TaxProfile formDialog;
		try {
			Iterator it = moduleIterator();
			while (it.hasNext()) {
				Context module = (Context) it.next();
				if (module instanceof RowModel) {
					formDialog = searchFormModule((RowModel) module, pNamespace, pDynIdx);
					if (formDialog != null) {
						return formDialog;
					}
				}
			}
		} catch (NullPointerException npex) {
			logger.log(Level.WARNING, "namespace: '" + pNamespace + "', dynamicIndex: " + pDynIdx, npex);
			return null;
		}

		return null;
	}

	/**
	 * IndexTools splits pExpIdx. When it yields a form index, a matching module counts only if its
	 * count equals that index. Otherwise this branch gives null without searching its rows.
	 * Without a form index, the row index must name an existing row.
	 */
	private final TaxProfile searchFormModule(RowModel multiRow, String pNamespace, int pExpIdx) {
		int pDynIdx = -1;
		if (multiRow instanceof TaxProfile) {
			TaxProfile module = (TaxProfile) multiRow;
			if (module.getRoot().getTitle().equalsIgnoreCase(pNamespace)) {
				pDynIdx = IndexTools.getFormIndex(pExpIdx);
				if (pDynIdx != -1) {
					if (multiRow instanceof ValueArrayProvider) { 
						if (((ValueArrayProvider) multiRow).getCount() == pDynIdx) {
							return module;
						}						
					}	
					return null;
				} else {
					pDynIdx = IndexTools.getRowIndex(pExpIdx);
					if (module.getRow(pDynIdx) != null) {
						return module;
					}
				}
			}
		}

		Iterator it = multiRow.rowIterator();
		while (it.hasNext()) {
			Context m = (Context) it.next();
			if (m instanceof RowModel) {
				TaxProfile formDialog = searchFormModule((RowModel) m, pNamespace, pExpIdx);
				if (formDialog != null) {
					return formDialog;
				}
			}
		}

		return null;
	}
	
	/**
	 * 
	 * Tries to find the module with the given namespace and form type in the different Form Dialogs
	 * @param pNamespace the namespace
	 * @param pDynIdx the target form index
	 * @return the target <code>TaxProfile</code>
	 */
	public final TaxProfile findFormModuleByIndex(String pNamespace, int pDynIdx) {
		TaxProfile formDialog;
		try {
			Iterator it = moduleIterator();
			while (it.hasNext()) {
				Context module = (Context) it.next();
				if (module instanceof RowModel) {
					formDialog = searchFormModuleByIndex((RowModel) module, pNamespace, pDynIdx);
					if (formDialog != null) {
						return formDialog;
					}
				}
			}
		} catch (NullPointerException npex) {
			logger.log(Level.WARNING, "namespace '" + pNamespace + "', dynamicIndex: " + pDynIdx, npex);
			return null;
		}

		return null;
	}

	/**
	 * Index -1 accepts any module with the namespace. Any other index must equal the module's
	 * count.
	 */
	private TaxProfile searchFormModuleByIndex(RowModel multiRow, String pNamespace, int pDynIdx) {
		if (multiRow instanceof TaxProfile) {
			TaxProfile module = (TaxProfile) multiRow;
			if (module.getRoot().getTitle().equalsIgnoreCase(pNamespace)) {
				if (pDynIdx == -1) {
					return module;
				} else {
					if (multiRow instanceof ValueArrayProvider) { 
						if (((ValueArrayProvider) multiRow).getCount() == pDynIdx) {
							return module;
						}						
					}
				}
			}
		}

		Iterator it = multiRow.rowIterator();
		while (it.hasNext()) {
			Context m = (Context) it.next();
			if (m instanceof RowModel) {
				TaxProfile formDialog = searchFormModuleByIndex((RowModel) m, pNamespace, pDynIdx);
				if (formDialog != null) {
					return formDialog;
				}
			}
		}

		return null;
	}

	/**
	 * refreshes all refreshable modules
	 */
	public void runCalculations() {
		ValueModule module;
		Iterator it = moduleIterator();

		while (it.hasNext()) {
			module = (ValueModule) it.next();
			if (module instanceof Refreshable) {
				((Refreshable) module).refresh();
			}
		}
	}

	public void beforeCalculations() {
		ValueModule module;
		Iterator it = moduleIterator();
		while (it.hasNext()) {
			module = (ValueModule) it.next();
			module.onBeforeSave();
		}
	}

	public void afterCalculations() {
		ValueModule module;
		Iterator it = moduleIterator();
		while (it.hasNext()) {
			module = (ValueModule) it.next();
			module.refreshNamespace();
		}
	}

	/**
	 * Updates the shared module and then all other modules.
	 */
	protected void updateModules() {
		getStammdata().removeSelected();

		Context context;
		Iterator it = moduleIterator();
		while (it.hasNext()) {
			context = (Context) it.next();
			if (context instanceof ComponentSource) {
				continue;
			}
			context.removeSelected();
		}
	}

	protected abstract void initializeModules();

	/**
	 * Organizes the overall initialization of the model: binds the shared module, initializes the modules if secondary
	 * codes exist, updates the modules and prepares the connected values.
	 */
	protected final void setupModules() {
		// make a call to model defined shared module getter (member function)
		bindValues((ComponentSource) getStammdata());

		if (hasSecondaryCodes()) { 
			initializeModules(); 
		}
		
		updateModules();

		// new modules take their defaults, stored ones keep their values; both link their states
		for (Iterator it = moduleIterator(); it.hasNext();) {
			ValueModule module = (ValueModule) it.next();
			// Modules read from an image were marked completed on load and become read-only here.
			// Modules newly created are left editable unless created completed.
			module.setReadOnly(module.isCompleted());
			module.refreshView();
		}

		prepareConnections();
	}
	
	protected void prepareConnections() {

		// Init shared module
		ComponentSource context = getStammdata();
		try {
			context.prepareConnectedValues();
		} catch (Throwable ex) {
			logger.log(Level.WARNING, "faile to prepare connected values for module: " + context, ex);
		}

		// Init all other, but the shared module
		Iterator it = moduleIterator();
		while (it.hasNext()) {
			Context module = (Context) it.next();
			if (module instanceof ComponentSource) {
				continue;
			}
			try {
				((ValueModule) module).prepareConnectedValues();
			} catch (Throwable ex) {
				logger.log(Level.WARNING, "faile to prepare connected values for module: " + module, ex);
			}
		}
	}

	// helper routines, made static to allow access from tax data modules
	/**
	 * Provides the display name
	 */
	public static String getResource(String code, String bundleName) {
		if (bundleName == null) {
			bundleName = Messages.getBundleName("TaxData"); 
		}

		String code2 = "TaxData." + code + ".text";
		if (!Messages.containsKey(bundleName, code2)) {
			try {
				bundleName = Messages.getDefaultBundleName("TaxData"); 
			} catch (Throwable ex) {
				// ignore
			}
		}
		
		return Messages.getString(bundleName, code2);
	}

	/**
	 * @return <code>true</code> if the model should be used by an exporter
	 */
	public boolean isCalculable() {
		return true;
	}

	/**
	 * The list is used and disposed only when it is valid for the main frame.
	 */
	public void loadKursliste() {
		if (this instanceof KurslisteConsumer) {
			WaitCursorManager.showWaitCursor();
			ICHKursliste liste = KurslisteFactory.getKursliste(this.getDataType(), this.getTaxYear());
			if ((liste != null) && (liste.isValid(Preferences2.getMainFrame()))) {
				((KurslisteConsumer) this).loadFromKursliste(liste);
				liste.dispose();
			}
			WaitCursorManager.hideWaitCursor();
		}
	}

	/**
	 * Returns the holder of the securities table the Kursliste fills (see
	 * KurslisteToolBarBuilder); a document without such a table has none (null).
	 */
	public ValueHolder getValueHolder() {
		return null;
	}

	public int getDataType() {
		return dataType;
	}
	
	public void setConfig(TextAnnotationValue in) {
		dataContext.addComment(in);
	}
	
	public void setAlias(String in) {
		dataContext.setComment(in);
	}
	
	public boolean hasAlias(String in) {
		return dataContext.hasComment(in);
	}
	
	public ArrayList getDocumentItems() {
		return new ArrayList(dataContext.getAllValues());
	}

	// copies the values of the modules of the passed tax data into the matching modules
	protected void importModuleValues(AbstractTaxData ds) {
		ValueModule modExpTemp, modImpTemp;
		Byte nextMode;
		
		Iterator it = moduleTypes();
		while (it.hasNext()) {
			nextMode = ((Byte) it.next());
			modExpTemp = ds.getModule(nextMode.byteValue());
			modImpTemp = getModule(nextMode.byteValue());
			if ((modImpTemp != null) && (modExpTemp != null)) {
				try {
					modImpTemp.mergeFrom(modExpTemp);
				} catch (Throwable th) {
					// ignored
				}
			}
		}
	}

	/**
	 * The value store, aux data and attribute store are replaced by copies of the source's.
	 * Modules are matched by the types this model has; types only the source has are ignored. A
	 * module whose absorb fails is skipped, and value logging is switched off again in any case.
	 */
	public void importExternal(AbstractTaxData ds) {

		try {
			AbstractValue2.setLogging(true);
			this.valueStore = new ArchiveBlock(ds.getValueStore());
			this.auxData.clearAll();
			this.auxData = new SnapshotManager(ds.getAuxData());
			this.attributeStore.clear();
			this.attributeStore = new AttachmentList(ds.getAttributeStore());
			
			ValueModule modExpTemp, modImpTemp;
			byte nextMode;
			
			Iterator it = moduleTypes();
			while (it.hasNext()) {
				nextMode = ((Byte) it.next()).byteValue();
				modExpTemp = ds.getModule(nextMode);
				modImpTemp = getModule(nextMode);   
				if ((modImpTemp != null) && (modExpTemp != null)) 
					try {
						modImpTemp.absorb(modExpTemp);
					} catch ( Throwable ex ) {
						ex.printStackTrace();
					}
			} //while
		} catch ( Exception ex ) { 
			logger.log(Level.WARNING, "importExternal: Unexpected error.", ex);
		} finally {
			AbstractValue2.setLogging(false);
		}
	}

	public ModelState preprocess(ModelState internalic) {
		// default behavior returns the given state
		return internalic;
	}

	/**
	 * Items that already occur (by equals) are added once, and the result is sorted with
	 * ItemDateComparator. Forms with no items add nothing.
	 */
	public Item[] getFormulasFor(int[] targetForms) {
		ArrayList formulas = new ArrayList();
		for (int i = 0; i < targetForms.length; ++i) {
			Item[] forms = buildFormulas(targetForms[i]);
			if (forms != null) {
				for (int j = 0; j < forms.length; j++) {
					if (formulas.indexOf(forms[j]) == -1) {
						formulas.add(forms[j]);
					}
				}
			}
		}
		Collections.sort(formulas, new ItemDateComparator());
		return (Item[]) formulas.toArray(new Item[0]);
	}

	/**
	 * Keeps the entries of byte1 found anywhere in byte2, in byte1's order. For example, {3, 5, 8}
	 * and {8, 3} give {3, 8}. The result is null when either array is null or empty, and empty
	 * when nothing matches.
	 */
	private byte[] intersect(byte[] byte1, byte[] byte2){
		int cmds = 0;
		if ((byte1 == null) || (byte1.length <= 0) || (byte2 == null) || 
			(byte2.length <= 0))
			return null;

		byte[] avChain = new byte[Math.min(byte1.length, byte2.length)];
		for (int i = 0; i < byte1.length; ++i)
			for (int j = 0; j < byte2.length; ++j)
				if (byte1[i] == byte2[j]) {
					avChain[cmds] = byte1[i];
					++cmds;
					break;
				}
		
		byte[] bt = new byte[cmds];
		for (int i = 0; i < cmds; ++i)
			bt[i] = avChain[i];
		return bt;
	}


	/**
	 * Local items come first and are numbered 1..n; exported items continue from n+1. For example,
	 * two local and one exported code give items numbered 1, 2 and 3. The result is null when no
	 * code passes the filters.
	 */
	protected final Item[] buildFormulas(int targetForm) {
		int cmds = 0;
		Item[] forms = null;
		byte[] bt = null;

		// filter both lists
		byte[] localModules = getLocalCodes();
		byte[] filterLocalModules = getCodesFor(targetForm); 
		byte[] exportedModules = getExternalCodes();
		byte[] filterExportedModules = getSecondaryCodes(targetForm); 

		byte[] filteredLocalModules = intersect(localModules, filterLocalModules);
		byte[] filteredExportedModules = intersect(exportedModules, filterExportedModules);

		if (filteredLocalModules != null) {
			cmds += filteredLocalModules.length;
		}
		if (filteredExportedModules != null) { 
			cmds += filteredExportedModules.length;
		}

		if (cmds > 0) {
			Item cmd;
			forms = new Item[cmds];

			// add local modules
			int  i = 0;
			if (filteredLocalModules != null) {
				for (i = 0; i < filteredLocalModules.length; i++) {
					forms[i] = new Item(filteredLocalModules[i], getCodeName(filteredLocalModules[i]), i + 1);
					
				}
				i = filteredLocalModules.length;
			}
	
			// add exported modules
			int j;
			if (filteredExportedModules != null) { 
				for (j = i; j < cmds; j++) { 
					forms[j] = new Item(filteredExportedModules[j - i], getCodeTitle(filteredExportedModules[j - i]), j + 1); 
				}
			}
		} else {
			// no tax forms have been defined for data import.
			logger.log(Level.WARNING, "Formulare f\u00fcr die Datenuebernahme wurden noch nicht definiert.");

			forms = null;
		}

		return forms;
	}


	/**
	 * Imports current values from the passed tax data
	 */
	public void importLastYear(byte[] moduleTypes, AbstractTaxData source, ModelState state) {
		// The source is the parent only while this import runs; the finally block resets it.
		// Values are merged before the form type, the shared module and then the listed modules
		// are imported.
		if (source == null) { 
			return;
		}
		
		try {
			importModuleValues(source);

			// take over the form type
			setFormType(source.getFormType());

			this.setParent(source);
	
			// importing shared module
			importFromDC(getStammdata(), source.getStammdata(), state);

			// importing the given modules
			for (int i = 0; i < moduleTypes.length; i++) {
				importFromDC(this.getModule(moduleTypes[i]), source.getModule(moduleTypes[i]), state);
			}
			
			
		} catch (Throwable ex) {
			logger.log(Level.WARNING, "importLastYearFromDC: Unexpected error.", ex);
		} finally {
			this.setParent((AbstractTaxData) null);
		}
	} // importLastYearFromDC()

	
	/**
	 * Returns the first TaxFormBase in map order. When there is none it logs a stack trace and
	 * returns null; callers that dereference the result then throw.
	 */
	protected TaxFormBase getStammdata() {
		for (Iterator it = moduleIterator(); it.hasNext();) {
			ValueModule module = (ValueModule) it.next();
			if (module instanceof TaxFormBase) {
				return (TaxFormBase) module;
			}
		}
		logger.log(Level.WARNING, "Failed to identify AbstractStammdata module.", new Exception());
		return null;
	}

	public AbstractTaxData getParent() {
		return parent;
	}

	private void setParent(AbstractTaxData parent) {
		this.parent = parent;
	}

	public byte[] getLocalCodes() {
		return null;
	}

	protected String getCodeName(byte code) {
		return null;
	}

	public byte[] getExternalCodes() {
		return null;
	}

	protected String getCodeTitle(byte code) {
		return null;
	}

	private void importFromDC(ValueModule iDst, ValueModule iSrc, ModelState state) {
		if (iDst == null) {
			if (iSrc == null) {
				return;
			} else {
				logger.log(Level.WARNING, "Unexpected.", new Exception("Destination data module cannot be null."));
				return;
			}
		}

		// A missing source is passed on to the destination module, which must accept a null
		// source.
		if (iSrc == null) {
			logger.log(Level.WARNING, "Source Tax Module with code '" + iDst.getMode()
					+ "' does not exist. This might be a legal situation in case of breaking structural changes between years.");
			// continue anyway, no else statement
		}

		if (!(iDst instanceof ImportableFromDC)) {
			logger.log(Level.WARNING, "Unexpected.", new Exception("Cannot import module '" + iDst.getTitle()
					+ "' because it does not implement ImportableFromDC"));
			return;
		}
		ImportableFromDC dstDC = (ImportableFromDC) iDst;

		try {
			dstDC.importFromDC(iSrc, state);
		} catch (Exception ex) {
			logger.log(Level.WARNING, "DC import failed for module: " + iDst.getTitle(), ex);
		}
	}
	
	public void importFromVB(byte[] moduleTypes, ArchiveFile source, ModelState state) {
		this.importModuleFromVB(getStammdata(), source, state);
		// append tax data forms
		for (int i = 0; i < moduleTypes.length; i++) {
			this.importModuleFromVB(this.getModule(moduleTypes[i]), source, state);
		}
	}

	private void importModuleFromVB(ValueModule iDst, ArchiveFile source, ModelState state) {
		if (iDst == null) {
			return;
		}

		if (!(iDst instanceof ImportableFromVB)) {
			logger.log(Level.WARNING, "Cannot import module '" + iDst.getTitle()
					+ "' because it does not implement ImportableFromVB");
			return;
		}
		ImportableFromVB dstVB = (ImportableFromVB) iDst;

		try {
			dstVB.importFromVB(source, state);
		} catch (Exception ex) {
			logger.log(Level.WARNING, "VB import failed for module: " + iDst.getTitle(), ex);
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean value) {
		active = value;
	}

	/**
	 * Retrieves the display name of the given form type
	 */
	protected String getFormName(int type) {
		return FormTypeNames.getTypeName(type);
	}

	/**
	 * Retrieves the display names of all supported form types
	 */
	public String[] getFormNames() {
		int[] types = getFormIndices();
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++)
			names[i] = getFormName(types[i]);

		return names;
	}

	/**
	 * Retrieves the list of supported form types.
	 */
	public int[] getFormIndices() {
		return new int[] { 1 };
	}

	/**
	 * Provides a form view if more than one form type is supported, otherwise null.
	 */
	public IFormView getFormView() {
		String[] array = getFormNames();
		IFormView view = null;
		if (hasMultipleNames(array)) {
			int[] package2 = getFormIndices();
			view = new IFormView(array, package2);
		}

		return view;
	}

	/**
	 * The action run when the form view turns to the pages of another form
	 * (the meta form key of a page): it brings the values of the module that
	 * holds the form's namespace up to date on the form, never while it is
	 * already doing so. Null when no module holds the namespace.
	 */
	public ReentryGuard getFormView(String formKey) {
		ValueModule module = findModuleByNamespace(formKey);
		if (module == null) {
			return null;
		}
		return new ReentryGuard(new ModuleRefreshTask(module));
	}

	/**
	 * The form the declaration opens on: the main form of the forms list
	 * (the form tagged &lt;ste&gt;), made the list's current form when none is;
	 * null while no forms list is loaded.
	 */
	public FieldTarget getSettings() {
		CurrentUser forms = AppController.getInstance().getFormList();
		if (forms == null) {
			return null;
		}
		// The main form is selected at index 0 only when the list has no current item.
		FieldTarget main = forms.getMainForm();
		if (main != null && forms.getCurrentItem() == null) {
			forms.selectItem(main, 0);
		}
		return main;
	}

	protected boolean hasMultipleNames(String[] names) {
		return (names != null) && (names.length > 1);
	}

	public int getMinIndex() {
		return 1;
	}

	public int mapIndex(int iIndex) {
		return iIndex;
	}

	public final ArchiveBlock getValueStore() {
		return valueStore;
	}

	public final void setValueStore(ArchiveBlock valueStore) {
		this.valueStore = valueStore;
	}

	public DataSource getDataHandler() {
		return null;
	}

	// ---------- Verification methods ---------------------------
	public boolean isValidValue(String pCtrlId, int iDocIdx, int pDynIdx) {
		return false;
	}

	/**
	 * validates all the modules of the current tax data
	 * 
	 * @return false if a module is not enabled, otherwise true
	 */
	public boolean validateAll() {
		try {
			List modulesList = getSortedModules();
			Iterator it = modulesList.iterator();
			while (it.hasNext()) {
				ValueModule module = (ValueModule) it.next();
				if (!module.isActive())
					return false;
				module.refreshAll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		}
		return true;
	}
	// ---------- End of Verification methods --------------------

	/*
	 * non-verification post-processing: updates the modules and the warning cases.
	 */
	public void postProcess() {
		try {
			List modulesList = getSortedModules();
			Iterator it = modulesList.iterator();
			while (it.hasNext()) {
				((ValueModule) it.next()).refreshAllValues();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		try {
			if (this.getCaseProcessor() != null) {
				this.getCaseProcessor().updateCounts(true);
			}
		} catch (Exception ex) {
			logger.log(Level.WARNING, "Post process warning cases.", ex);
		}
	}

	public boolean hasChanges() {
		return false;
	}

	/**
	 * Determines if this tax data is closed or not.
	 */
	public boolean isClosed() {
		return (closeDate != null);
	}

	/**
	 * Reopener
	 */
	public void reopen() {
		closeDate = null;
	}

	/**
	 * Sets close date; null means the current date
	 * 
	 * @param date
	 */
	public void setCloseDate(Date date) {
		if (date != null) {
			closeDate = date;
		} else {
			closeDate = new Date();
		}

		// pass the close date to all saveable modules
		Iterator it = moduleTypes();
		while (it.hasNext()) {
			byte moduleType = ((Byte) it.next()).byteValue();
			ValueModule module = getModule(moduleType);
			if (module.isSaveable())
				module.setCompletionDate(closeDate); 
		}
	}

	public AbstractValue2 getExportedDefault() {
		return null;
	}

	/**
	 * Determines if customized exports should be invoked for this datahandler. Default uses internal, generic export
	 */
	public boolean hasCustomExport() {
		return false;
	}

	private final byte[] getModuleCodes() {
		return getCodesFor(getFormType());
	}

	protected abstract byte[] getCodesFor(int formType);

	protected byte[] getSecondaryCodes(int typeIndex) {
		return null;
	}

	protected final boolean hasSecondaryCodes() {
		byte[] secondaryCodes = getSecondaryCodes(getFormType()); 
		return (secondaryCodes != null) && (secondaryCodes.length > 0);
	}

	/**
	 * Secondary codes are appended after the local ones, e.g. {1, 2} and {7} give {1, 2, 7}.
	 * Duplicates are kept; createMissingModules skips types already present.
	 */
	protected byte[] mergeCodes(byte[] local_codes) {
		if (local_codes == null) {
			logger.log(Level.WARNING, "local_codes is null!");
			return null;
		}

		byte[] newModuleCodes = getSecondaryCodes(getFormType()); 
		int ownCodesCount = local_codes.length;
		byte[] allCodes = new byte[local_codes.length + (hasSecondaryCodes() ? newModuleCodes.length : 0)];

		System.arraycopy(local_codes, 0, allCodes, 0, local_codes.length);
		if (hasSecondaryCodes()) {
			System.arraycopy(newModuleCodes, 0, allCodes, ownCodesCount, newModuleCodes.length);
		}

		return allCodes;
	}

	/**
	 * create all missing domain modules.
	 */
	protected final void createMissingModules() {
		Byte key;
		byte[] types = mergeCodes(getModuleCodes());

		for (int i = 0; i < types.length; i++) {
			key = new Byte(types[i]);
			Context module = getModule(key.byteValue());
			if (module == null) {
				module = createModule(key.byteValue());
				if (module != null) {
					((ValueModule) module).setPersistent(false);
					registerModule((ValueModule) module);
				} else {
					logger.log(Level.WARNING, "No module found for type: " + types[i] + ". Check your createDataModule() implementation.");
				}
			}
		}
	}

	/**
	 * Binds a listener to the document so that each change in the data source will cause a change event
	 */
	public void bindValues(ComponentSource context) {
		changeSupport.reset();
		changeSupport.bind(context.getTargets());

		if (connectedValues != null) {
			connectedValues.unregister();
			connectedValues = null;
		}
		connectedValues = new DateSpanProgressListener(formulaStore, getTaxYear(), 
						context.getTaxPeriodStart(),
						context.getTaxPeriodEnd());

		initPartnerStatus(context);
		initSecondaryStatus();
	}

	/**
	 * Adds a new change listener
	 */
	public void addChangeListener(ChangeListener cl) {
		changeSupport.addChangeListener(cl);
	}

	/**
	 * Removes a change listener
	 */
	public void removeChangeListener(ChangeListener cl) {
		changeSupport.removeChangeListener(cl);
	}

	/**
	 * Deletes all change listeners
	 */
	public void clearChangeListeners() {
		changeSupport.removeChangeListeners();
	}

	/**
	 * Retrieves a label for the specified internal name
	 */
	public String getLabel(String phrase) {
		return null;
	}

	/**
	 * Binds controls to the table of the given name on the given form index,
	 * null if there is no such table.
	 */
	public ValueBinder getBinder(String tableName, int formIndex) {
		AbstractValue2 value = findControl(tableName, formIndex);
		if (value instanceof Table) {
			return new ValueBinder((Table) value, this);
		}
		return null;
	}

	/**
	 * The form showing the given value: the key of the value (NAMESPACE.FIELD)
	 * on the given form index; null for a value without a namespace.
	 */
	public FormReference findForm(AbstractValue2 value, int formIndex) {
		// The name must carry a namespace, the part before the field name.
		if (value == null || value.getName() == null || Element2.getNamespace(value.getName()).length() == 0) {
			return null;
		}
		return new FormReference(value.getName(), formIndex);
	}

	/**
	 * Binds controls to the table of the given name outside of form entries.
	 */
	public ValueBinder getDefaultBinder(String tableName) {
		return getBinder(tableName, -1);
	}

	/**
	 * The form index of the entry shown at the given row of a table source;
	 * rows beyond the given number of entries (if not negative) have none (-1).
	 */
	public int calculate(String dataCode, int row, int entryCount) {
		if (row < 0 || (entryCount >= 0 && row >= entryCount)) {
			return -1;
		}
		return getIndexFor(dataCode, row);
	}

	public int getIndexFor(String dataCode, int formIndex) {
		return formIndex;
	}

	protected int getPartnerStatusType() {
		return 1;
	}

	/**
	 * The handler is replaced only when the context is a BoProvider with a partner value.
	 * Otherwise the previous handler, if any, stays.
	 */
	protected void initPartnerStatus(ComponentSource context) {
		if (context instanceof BoProvider) {
			BoProvider sourceBV = (BoProvider) context;
			if (sourceBV.getHasPartner() != null) {
				if (partnerStatus != null) {
					partnerStatus.dispose();
					partnerStatus = null;
				}
	
				partnerStatus = new PartnerStatusHandler(this, getPartnerStatusType(), sourceBV.getHasPartner());
			} else {
				logger.log(Level.WARNING, "Method 'getStatusValue_HasPartner' returned null");
			}
		}
	}

	/**
	 * Goes down only one level: rows of a RowModel are updated, rows nested deeper are not.
	 */
	public void applyFlags() {
		ValueModule module;

		for (Iterator it = moduleIterator(); it.hasNext();) {
			module = (ValueModule) it.next();
			module.updateValues(getStatusFlags());
			if (module instanceof RowModel) {
				for (Iterator itSubmodules = ((RowModel) module).rowIterator(); itSubmodules.hasNext();) {
					module = (ValueModule) itSubmodules.next();
					module.updateValues(getStatusFlags());
				}
			}
		}
	}

	protected int getSecondaryStatusType() {
		return 4096;
	}

	protected void initSecondaryStatus() {
		// only the first module providing the secondary tax status is used
		for (Iterator it = moduleIterator(); it.hasNext();) {
			Context context = (Context) it.next();
			if (!(context instanceof SecondaryTaxSource)) {
				continue;
			}
			SecondaryTaxSource sourceBV = (SecondaryTaxSource) context;
			if (sourceBV.getStatusValue_SekundaereSteuerpflicht() != null) {
				if (secondaryTaxStatus != null) {
					secondaryTaxStatus.dispose();
					secondaryTaxStatus = null;
				}
				secondaryTaxStatus = new ApplyChangesTask(this, getSecondaryStatusType(), sourceBV.getStatusValue_SekundaereSteuerpflicht());
			} else {
				logger.log(Level.WARNING, "Method 'getStatusValue_SekundaereSteuerpflicht' returned null");
			}
			// Stops at the first SecondaryTaxSource even when its value is null; later sources are
			// not tried.
			break;
		}
	}

	public void clearFlags() {
		ValueModule module;

		for (Iterator it = moduleIterator(); it.hasNext();) {
			module = (ValueModule) it.next();
			module.updateReadOnly(getStatusFlags());
			if (module instanceof RowModel) {
				for (Iterator itSubmodules = ((RowModel) module).rowIterator(); itSubmodules.hasNext();) {
					module = (ValueModule) itSubmodules.next();
					module.updateReadOnly(getStatusFlags());
				}
			}
		}
	}

	public void applyFlagsToModules() {
		ValueModule module;
		int flags = computeFlags(); 
		for (Iterator it = moduleIterator(); it.hasNext();) {
			module = (ValueModule) it.next();
			module.applyFlags(flags);
		}
	}

	/**
	 * ORs every flag value that is allowed. For example, with values 1, 2 and 4 and only 2 set in
	 * the status flags, the mask is 1 | 4 = 5.
	 */
	private int computeFlags() {
		int mask = 0;
		int[] flags = FlagCodes.allFlagValues();
		for (int i = 0; i < flags.length; i++) {
			if (isFlagAllowed(flags[i])) {
				mask = mask | flags[i];
			}
		}

		return mask;
	}

	public YearFractionSettings getFormulaStore() {
		return formulaStore;
	}

	protected ValueSource3 createValueCalculator() {
		return new DefaultDialogBase(this);
	}

	public ValueSource3 getValueCalculator() {
		if (valueCalculator == null) {
			valueCalculator = createValueCalculator();
		}
		return valueCalculator;
	}
	
	protected ValuationSource createTransactionHandler() {
		return new TransactionHandler(this);
	}

	public ValuationSource getTransactionHandler() {
		if (exportHandler == null) {
			exportHandler = createTransactionHandler();
		}
		return exportHandler;
	}

	protected ImportHandler createImportHandler() {
		return new NullResultNode(this);
	}

	public ImportHandler getImportHandler() {
		if (importHandler == null) {
			importHandler = createImportHandler();
		}
		return importHandler;
	}

	public BlankValue getPartnerStatus() {
		if (partnerStatus != null) {
			return partnerStatus.getValue();
		}
		return null;
	}

	public FlagFilter getAttachments() {
		if (attachments == null) {
			attachments = new FlagFilter(this);
		}
		return attachments;
	}

	public List<Context> getSortedModules() {
		List<Context> list = new ArrayList<Context>(modules.values());
		Collections.sort(list, new ModuleComparator(this));
		return list;
	}

	private void clearPartnerStatus() {
		if (partnerStatus != null) {
			partnerStatus.refresh();
		}
	}

	private void clearSecondaryStatus() {
		if (secondaryTaxStatus != null) {
			secondaryTaxStatus.refresh();
		}
	}

	/** Executes the calculation process. */
	public final void loadAll() {
		refreshContainers();
		clearPartnerStatus();
		clearSecondaryStatus();
		for (ValueModule module : (List<ValueModule>) (List) getSortedModules()) {
			module.onDeactivate();
		}

		onPreLoad();
		finishConsistency();
		refreshModules();
		onSetup();

		onFinalize();
		
		try {
			importXml();
		} catch ( Throwable ex ) { 
			logger.log(Level.WARNING, "Failed to import external XML data.", ex);
		}
	}
	
	/**
	 * Listeners are always removed. The modules are checked only once the configuration exists and
	 * the tax checker is on.
	 */
	private void finishConsistency() {
		getCaseProcessor().removeAllListeners();
		if (!AppConfig.isNotInitialized() && AppConfig.getInstance().isTaxCheckerEnabled()) {
			checkModules();
			evaluateConsistency();
		}
	}

	protected void checkModules() {
		for (ValueModule module : (List<ValueModule>) (List) getSortedModules()) {
			module.onRelease();
		}
	}

	private void refreshModules() {
		for (ValueModule module : (List<ValueModule>) (List) getSortedModules()) {
			module.onLoad();
		}
	}

	public AbstractValue2 getExportedValue2(String pNamespace, int pFrmIdx, boolean iTerminal) {
		return getExportedValueWithSource(pNamespace, pFrmIdx, iTerminal, null);
	}

	/**
	 * With a form index, the module is looked up by name first. If only the namespace matches, the
	 * form index falls back to -1 for the element search. The module found only gates the search;
	 * every module is then asked to create the element.
	 */
	public AbstractValue2 getExportedValueWithSource(String pNamespace, int pFrmIdx, boolean iTerminal, FormulaControlInfo refCopy) {
		String lPkgSeparatedName = Element2.toPackageName(pNamespace);
		String lRefName = Element2.getNamespace(lPkgSeparatedName); // Temporary variable.
		ValueModule m = null;

		// Search the control in the module list.
		if (pFrmIdx != -1) {
			m = findModuleByName(lRefName, pFrmIdx);
			if (m == null) {
				m = findModuleByNamespace(lRefName);
				if (m != null) {
					logger.fine("getExportedValue(" + lPkgSeparatedName + ", " + pFrmIdx + ") failed. Fall back to formIndex -1.");
					pFrmIdx = -1;
				}
			}
		} else {
			m = findModuleByNamespace(lRefName);
		}
		if (m == null) {
			return null;
		}

		// Search the control in the modules.
		AbstractValue2 aElem = null;
		Context iterated;
		Iterator it = moduleIterator();
		while (it.hasNext()) {
			iterated = (Context) it.next();
			aElem = iterated.createElement(lPkgSeparatedName, lRefName, pFrmIdx, refCopy);
			if (aElem != null)
				return aElem;
		}

		// A missing value is reported only for non-terminal lookups after configuration is set up.
		// It is reported when there is no reference, the reference has index -1, or a specific
		// form index was asked for.
		if (!iTerminal && !AppConfig.isNotInitialized() && ((refCopy == null) || (refCopy.getIndex() == -1) || (pFrmIdx != -1))) {
			logger.warning("Exported value '" + lPkgSeparatedName + "' does not exist. formIndex: " + pFrmIdx
					+ ((refCopy != null) ? (", source: " + refCopy.getCtrlName() + "; " + "formula: " + StringUtils.removeLineBreaks(refCopy.getFormula())) : ""));
		}
		return null;
	}

	/**
	 * Lays out the declaration's multi-row forms (its directories) anew, after a casefile was
	 * switched to.
	 */
	public void refreshBranches() {
		refreshContainers();
	}

	/**
	 * Brings a declaration read in an older file format to the current one: it is written in
	 * the current format (version 257) when it is saved next.
	 */
	public void convertFiles() {
		if (formatVersion < 257) {
			formatVersion = 257;
		}
	}

	// ------------------------------------------------------------------------
	private void refreshContainers() {
		for (Context source : getSortedModules()) {
			if (source instanceof RowModel) {
				((RowModel) source).reset();
			}
		}
	}

	private boolean hasSnapshot = false;
	private boolean restoring = false;
	private byte[] snapshot;

	/**
	 * Keeps the serialized model, then empties every module except the shared one (the
	 * ComponentSource). The shared module stays registered. If serializing fails, nothing is
	 * changed and no snapshot is kept.
	 */
	public void takeSnapshot() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(os);
		try {
			serialize(out);
		} catch (IOException ex) {
			logger.log(Level.WARNING, "unexpected", ex);
			return;
		}
		snapshot = os.toByteArray();

		List<Byte> moduleTypes = new ArrayList<Byte>();
		// clear modules, except the shared module
		for (Iterator it = moduleIterator(); it.hasNext();) {
			ValueModule module = (ValueModule) it.next();
			if (module instanceof ComponentSource) {
				continue;
			}
			moduleTypes.add(module.getMode());
			module.reload();
		}
		// Modules are removed after the loop, not inside it, so the values iterator is not changed
		// while in use.
		for (int i = 0; i < moduleTypes.size(); i++) {
			modules.remove(moduleTypes.get(i));
		}
		hasSnapshot = true;
	}

	public void undoChanges() {
		reloadSnapshot(false); // do not set reloading mode
	}

	/**
	 * Rebuilds the whole model from the snapshot: dispose leaves the module map null, so a new map
	 * and change notifier are set up before reading. With pRestore true, deserialize skips
	 * onImported and setupModules. undoChanges passes false, so setup runs.
	 */
	public void reloadSnapshot(boolean pRestore) {
		if (!hasSnapshotData()) {
			return;
		}

		restoring = pRestore;
		this.dispose();
		modules = new HashMap<Byte, Context>();
		changeSupport = new ChangeNotifier();

		try {
			deserialize(new DataInputStream(new ByteArrayInputStream(snapshot)));
		} catch (IOException ex) {
			logger.log(Level.WARNING, "unexpected", ex);
			return;
		}

		restoring = false;
		hasSnapshot = false;
	}

	public boolean hasSnapshotData() {
		return hasSnapshot;
	}

	boolean isReloading() {
		return restoring;
	}

	public void setDynamicIndex(int idx) {
		activeIndex = idx;
	}

	public void addStatusFlags(int flag) {
		statusFlags = statusFlags | flag;
	}

	/**
	 * Clears only the given bits, e.g. flags 6 with 2 cleared give 4.
	 */
	public void clearStatusFlags(int iFlags) {
		statusFlags = statusFlags & ~iFlags;
	}

	public int getStatusFlags() {
		return statusFlags;
	}

	public PageFilter getCustomView() {
		return null;
	}

	public Object getKey() {
		return String.valueOf(getFormType());
	}

	protected CaseProcessor createCaseProcessor() {
		return new CaseProcessor();
	}

	public CaseProcessor getCaseProcessor() {
		return caseProcessor;
	}

	/**
	 * @return the options the declaration was opened with
	 */
	public DocumentOptions getOptions() {
		if (options == null) {
			options = new DocumentOptions(this);
		}
		return options;
	}

	/**
	 * Notes the program version the declaration's forms were loaded with.
	 */
	public void setLoaded(String version) {
		getOptions().setLoadedVersion(version);
	}

	/**
	 * @return the checker run around the assistant steps and panel actions
	 */
	public FormChecker getFormChecker() {
		if (formChecker == null) {
			formChecker = new FormChecker(this);
		}
		return formChecker;
	}

	/**
	 * Creates the values of one page's controls at the given dynamic index, as the preload does
	 * for a whole form.
	 *
	 * @param elements the page's controls
	 * @param pageIndex the dynamic index of the form
	 */
	public void addPage(List elements, int pageIndex) {
		FormContext page = new FormContext();
		for (Iterator it = elements.iterator(); it.hasNext();) {
			page.addObject(it.next());
		}
		applyDataValues(page, pageIndex);
		applyDataValuesInternal(page, pageIndex, true);
		page.release();
	}

	public boolean evaluateConsistency() {
		if (getCaseProcessor() == null) { 
			logger.warning("Unable to evaluate consistency cases. Case processor is null.");
			return false;
		}
			
		return getCaseProcessor().refresh(true);
	}

	public boolean addConsistencyCase(ItemSource pItem) {
		if (getCaseProcessor() == null) {
			logger.warning("Unable to add consistency cases. Case processor is null.");
			return false;
		}
			
		return getCaseProcessor().addCase(pItem);
	}

	public void removeConsistencyCase(ItemSource pItem) {
		if (getCaseProcessor() == null) {
			logger.warning("Unable to remove consistency cases. Case processor is null.");
		} else {
			getCaseProcessor().removeCase(pItem);
		}
	}

	public void resetFormModules() {
		Iterator it = moduleIterator();
		while (it.hasNext()) {
			Context module = (Context) it.next();
			if (module instanceof TaxProfile) {
				((TaxProfile) module).resetForms();
			}
		}
	}

	public void setEventHandler(DocumentFlavor pEventHandler) {
		eventHandler = pEventHandler;
	}

	// ____________________ secondary tax declaration
	public final boolean isSecondaryDeclaration() {
		boolean isEnabled = false;
		TaxFormBase base = getStammdata();
		if (base instanceof SecondaryTaxSource) {
			isEnabled = DataTools.getBoolean(((SecondaryTaxSource) base).getStatusValue_SekundaereSteuerpflicht());
		}
		return isEnabled;
	}

	public boolean isSuppressed() {
		return suppressed;
	}

	public void setSuppressed(boolean pState) {
		suppressed = pState;
	}

	public SnapshotManager getAuxData() {
		return auxData;
	}

	public AttachmentList getAttributeStore() {
		return attributeStore;
	}

	public String[] getAttributeNames() {
		return attributeStore.getNames();
	}

	public Attachment3 getAttribute(String pName) {
		return attributeStore.get(pName);
	}

	public void addAttribute(Attachment3 pAttribute) {
		attributeStore.add(pAttribute);
	}

	public void removeAttribute(Attachment3 pAttribute) {
		unregisterAttachment(pAttribute);
		attributeStore.remove(pAttribute);
	}

	/**
	 * The attribute's description holds the control id and its order holds the form index. Index
	 * -1 searches by namespace.
	 */
	private void unregisterAttachment(Attachment3 pAttribute) {
		String uid = pAttribute.getId();
		String controlId = pAttribute.getDescription();
		int index = pAttribute.getOrder();
		String referenceName = Element2.getNamespace(controlId); // Temporary variable.

		// Search the control in the module list.
		ValueModule module = null;
		if (index != -1) {
			module = findModuleByName(referenceName, index);
		} else {
			module = findModuleByNamespace(referenceName);
		}
		if (module != null) {
			module.removeAttachment(uid);
		} else {
			logger.log(Level.WARNING, "Unexpected.", new Error("Unable to unregister attachment for control: " + controlId + "; index:" + index));
		}
	}

	public void onClose() {
	}

	public ResolvedValue resolveValue(AbstractValue2 field, int aFormIdx) {
		return null;
	}
	
	public String transformValue(String iNamespace, int index, String iValue) {
		return iValue;
	}

	public final Iterator getAllModules() {
		List modulesList = new ArrayList();
		for(Iterator iModules = moduleIterator(); iModules.hasNext(); ) {
			collectModules((ValueModule) iModules.next(), modulesList);
		}
		return modulesList.iterator();
	}
	
	/**
	 * Groups are flattened: only their leaf members are collected, not the groups themselves.
	 */
	private void collectModules(ValueModule module, List modulesList) {
		if (module instanceof ModuleGroup) {
			for(Iterator iModules = ((ModuleGroup) module).members(); iModules.hasNext(); ) {
				collectModules((ValueModule)iModules.next(), modulesList);
			}
		} else {
			modulesList.add(module);
		}
	}
	
	protected void onPreLoad() {}

	
	public void onAfterLoad() {
	}	
	
	/**
	 * Only checked items are visited. The layout is cleared after each so the next item starts
	 * without one.
	 */
	public void processLinks(PrintSettings x) {
		// handle the checked items only
		List<ModulePanel> xList = x.getItems();
		ValueModule module;
		Iterator<ModulePanel> it = xList.iterator();
		while (it.hasNext()) {
			ModulePanel baseItem = it.next();
			if (baseItem.isChecked()) {
				module = (ValueModule) baseItem.getNode();
			} else{
				continue;
			}

			x.setLayout(module);
			module.visitValues(x);
			x.setLayout((ValueModule) null);
		}
	}
	
	protected final void registerMessage(String code, Action2 iMessage) {
		messages.put(code, iMessage);
	}

	public Action2 getContextMessage(String pCode) {
		if (messages.containsKey(pCode)) {
			return messages.get(pCode);
		} else {
			logger.log(Level.WARNING, "Unexpected.", new Exception("Failed to find context message for code: '" + pCode + "'."));
		}
		
		return null;
	}
	
	protected void onSetup() {
	}

	
	public void onReady() {
	}
	
	public void onFinish() {
	}

	public final void setReportHandler(ElementContainer aHandler) {
		reportHandler = aHandler;
	}
	

	public DescriptorBuilder getDataView() {
		return null;
	}

	public void printReport() {
		WarningsDisplayer warningsDisplayer = new WarningsDisplayer();
		warningsDisplayer.checkWarnings();
	}

	public JComponent getPanel() {
		return null;
	}

	/**
	 * Returns the licence check of the document's forms: the versions sold by
	 * licence check it before a declaration is created; the forms of the
	 * canton's (offline) version are free and have none.
	 */
	public LicenseCheck getLicenseCheck() {
		if (AppConfig.getInstance().isOffline()) {
			return null;
		}
		return new LicenseCheck(getFormType());
	}

	public void onImported(AbstractTaxData source) {
	}
	
	protected void onFinalize() {}
	
	public final boolean isFromImport() {
		return fromImport;
	}
	
	public void setFromImport(boolean fromImport) {
		this.fromImport = fromImport;
	}

	public ExecutionState createAction(ActionListener l, FormsContext context) {
		return ExecutionState.NotImplemented;
	}

	protected void importXml() {
		
	}

	public boolean supportsExport() {
		// default
		return false;
	}
	
	public int adjustIndex(int source) {
		return source;
	}

	/**
	 * Fields are grouped by namespace, with ignored ones left out. With form -1 each group goes to
	 * the module of that namespace, otherwise to the module found by name at that form index.
	 */
	public void assignValues(List<Element2> list, int targetForm) {
		Map<String, List<Element2>> namespaceMap = new HashMap<String, List<Element2>>();
		List<Element2> elementList;
		// group fields by namespace
		for (Element2 element : list) {
			if (element.isIgnored()) {
				continue;
			}
			String namespace = Element2.getNamespace(element.getQualifiedName());
			elementList = namespaceMap.get(namespace);
			if (elementList == null) {
				elementList = new ArrayList<Element2>();
				namespaceMap.put(namespace, elementList);
			}
			elementList.add(element);
		}
		
		// delegate values to respective modules
		for (String namespace : namespaceMap.keySet()) {
			ValueModule module = null;
			if (targetForm == -1) {
				module = this.findModuleByNamespace(namespace);
			} else {
				module = this.findModuleByName(namespace, targetForm);
			}
			
			if (module != null) {
				module.cleanupValues(namespaceMap.get(namespace));
			} else {
				logger.warning("Unable to find module for namespace '" + namespace + "' and index '" + targetForm + "'.");
			}
			
		}
	}	
}
