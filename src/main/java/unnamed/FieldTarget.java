package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * An entry of the forms list (read from the forms XML by {@link FormsLoader}):
 * a form, or a group of forms, with its pages, its print settings and the
 * status of each page (filled, changed, ticked).
 */
public class FieldTarget extends ObservableBean {

    /** Page status: nothing entered (the default). */
    public static final int STATUS_EMPTY = 1;

    /** Page status bit: values entered. */
    public static final int STATUS_SET = 2;

    /** Page status bit: values changed since the page was last checked. */
    public static final int STATUS_DIRTY = 4;

    /** Page status bit: ticked by the user. */
    public static final int STATUS_MARKED = 8;

    private FieldTarget parent;

    private final int position;

    private final boolean scalar;

    private final List<FieldTarget> children = new ArrayList<FieldTarget>();

    private final Map<Integer, Printout> printouts = new HashMap<Integer, Printout>();

    private String id = "";
    private String name = "";
    private String fullName = "";
    private String filePath = "";
    private String filePathPrint = "";
    private String filePathPrintOriginal = "";
    private String alias = "";
    private String useTemplate = "";

    private String emptyIconKey = "";
    private String fullIconKey = "";
    private String warningIconKey = "";

    private boolean ste;
    private boolean calculation;
    private boolean barcode;
    private boolean professional;
    private boolean nonPrintable;
    private boolean printAlways;
    private boolean printWithSte;
    private boolean printAlone;
    private boolean dirRoot;
    private boolean printOriginal;
    private boolean skipEmptyPages;
    private boolean separator;
    private boolean notesEnabled = true;
    private boolean common;
    private boolean template;
    private boolean landscape;
    private boolean receipt;
    private boolean printoutTarget;

    private int shift = 0;
    private double scale = 1.0;
    private int dynamicIndex = -1;
    private int printOrder = 0;

    private int pageCount = 0;

    /** The sub-form copied for each entry of a directory root's directory. */
    private FieldTarget unitForm;

    /** Description read from the page file (see {@link #setDocInfo}). */
    private String docInfo = null;

    /** True while the user cannot open the form. */
    private boolean locked;

    /** Time of the last change of a page, 0 if none since loading. */
    private long lastChange = 0L;
    private String[] pageIds = new String[0];
    private int[] pageKursliste = new int[0];
    private int[] pageRotation = new int[0];
    private int[] pageStatus = new int[0];

    /**
     * @param parent the group the form belongs to, <code>null</code> for a top entry
     * @param position the position of the form (its tag)
     * @param scalar whether the form exists once only (not one per entry of a list)
     */
    public FieldTarget(FieldTarget parent, int position, boolean scalar) {
        this.parent = parent;
        this.position = position;
        this.scalar = scalar;
    }

    // structure ******************************************************

    public FieldTarget getParent() {
        return parent;
    }

    public void addChild(FieldTarget child) {
        child.parent = this;
        children.add(child);
    }

    public FieldTarget getChild(int index) {
        if (index < 0 || index >= children.size()) {
            return null;
        }
        return children.get(index);
    }

    public int getChildCount() {
        followEntries();
        return children.size();
    }

    /**
     * @return whether the entry groups other forms
     */
    public boolean isGroupNode() {
        return !children.isEmpty();
    }

    /**
     * @return whether the entry is not shown in the trees: a form without pages
     *         that only serves as printout target
     */
    public boolean isHiddenNode() {
        return pageCount == 0 && children.isEmpty() && printoutTarget && !isGroupNode();
    }

    /**
     * @return whether the tree node of the entry can be expanded
     */
    public boolean isExpandable() {
        return !children.isEmpty() || pageCount > 1;
    }

    // identity *******************************************************

    public void setId(String id) {
        this.id = nonNull(id);
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = nonNull(name);
    }

    /**
     * @return the short name of the form, its code in the declaration
     */
    public String getFormName() {
        return name;
    }

    public void setFullName(String fullName) {
        this.fullName = nonNull(fullName);
    }

    /**
     * @return the full title of the form as read from the forms list
     */
    public String getLabel() {
        return fullName;
    }

    /**
     * @return the title shown: the full title, or the short name if there is none
     */
    public String getDisplayName() {
        return fullName.trim().length() > 0 ? fullName : name;
    }

    public void setAlias(String alias) {
        this.alias = nonNull(alias);
    }

    /**
     * @return the namespace of the directory whose entries the form shows
     */
    public String getNamespace() {
        return alias;
    }

    /**
     * @return the position of the form in the list (its tag)
     */
    public int getPosition() {
        return position;
    }

    /**
     * @return the index of the entry the form shows within its directory, the
     *         position for a form of no entry
     */
    public int getNumber() {
        return dynamicIndex >= 0 ? dynamicIndex : position;
    }

    public boolean isScalar() {
        return scalar;
    }

    /**
     * Tells whether the entry is the form of the given id and name.
     *
     * @param searchId the id, or <code>null</code> / empty to match any
     * @param searchName the short name
     * @return whether both match
     */
    public boolean matches(String searchId, String searchName) {
        boolean idMatches = searchId == null || searchId.length() == 0 || searchId.equalsIgnoreCase(id);
        return idMatches && name.equalsIgnoreCase(searchName);
    }

    public void setDynamicIndex(int dynamicIndex) {
        this.dynamicIndex = dynamicIndex;
    }

    public int getDynamicIndex() {
        return dynamicIndex;
    }

    public boolean hasDynamicIndex() {
        return dynamicIndex >= 0;
    }

    // kinds and print settings ***************************************

    public void setSte(boolean ste) {
        this.ste = ste;
    }

    /**
     * @return whether this is the main form of the declaration
     */
    public boolean isPrimary() {
        return ste;
    }

    public void setCalculation(boolean calculation) {
        this.calculation = calculation;
    }

    /**
     * @return whether the form is a calculation sheet filled by the program
     */
    public boolean isSystemForm() {
        return calculation;
    }

    public void setBarcode(boolean barcode) {
        this.barcode = barcode;
    }

    /**
     * @return whether the form is the barcode page, which is not edited
     */
    public boolean isFixed() {
        return barcode;
    }

    public void setProfessional(boolean professional) {
        this.professional = professional;
    }

    public boolean isProfessional() {
        return professional;
    }

    public void setNonPrintable(boolean nonPrintable) {
        this.nonPrintable = nonPrintable;
    }

    public boolean isPrintable() {
        return !nonPrintable;
    }

    public void setPrintAlways(boolean printAlways) {
        this.printAlways = printAlways;
    }

    /**
     * @return whether the form is printed whether or not it has values
     */
    public boolean isAlwaysPrintoutTarget() {
        return printAlways;
    }

    public void setPrintWithSte(boolean printWithSte) {
        this.printWithSte = printWithSte;
    }

    /**
     * @return whether the form is printed together with the main form
     */
    public boolean isImplicitPrintoutTarget() {
        return printWithSte;
    }

    public void setPrintoutTarget(boolean printoutTarget) {
        this.printoutTarget = printoutTarget;
    }

    public boolean isPrintoutTarget() {
        return printoutTarget;
    }

    public void setPrintAlone(boolean printAlone) {
        this.printAlone = printAlone;
    }

    public boolean isPrintAlone() {
        return printAlone;
    }

    public void setDirRoot(boolean dirRoot) {
        this.dirRoot = dirRoot;
    }

    /**
     * @return whether the form is the root of a directory, to which the user
     *         can add entries and from which he can delete them
     */
    public boolean isEditable() {
        return dirRoot;
    }

    public void setPrintOriginal(boolean printOriginal) {
        this.printOriginal = printOriginal;
    }

    public boolean isPrintOriginal() {
        return printOriginal;
    }

    public void setSkipEmptyPages(boolean skipEmptyPages) {
        this.skipEmptyPages = skipEmptyPages;
    }

    public boolean isSkipEmptyPages() {
        return skipEmptyPages;
    }

    public void setSeparator(boolean separator) {
        this.separator = separator;
    }

    /**
     * @return whether a separator follows the entry in the forms menu
     */
    public boolean hasSeparatorAfter() {
        return separator;
    }

    public void setNotesEnabled(boolean notesEnabled) {
        this.notesEnabled = notesEnabled;
    }

    public boolean isNotesEnabled() {
        return notesEnabled;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public int getShift() {
        return shift;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    public void setCommon(boolean common) {
        this.common = common;
    }

    /**
     * @return whether the form comes from the common module
     */
    public boolean isCommon() {
        return common;
    }

    public void setPrintOrder(int printOrder) {
        this.printOrder = printOrder;
    }

    public int getPrintOrder() {
        return printOrder;
    }

    public void setUseTemplate(String useTemplate) {
        this.useTemplate = nonNull(useTemplate);
    }

    /**
     * @return the position of the template the form is printed with, as text;
     *         empty if none
     */
    public String getTemplatePosition() {
        return useTemplate;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setReceipt(boolean receipt) {
        this.receipt = receipt;
    }

    /**
     * @return whether the form is the receipt of the electronic filing
     */
    public boolean isReceipt() {
        return receipt;
    }

    // files **********************************************************

    public void setFilePath(String filePath) {
        this.filePath = nonNull(filePath);
    }

    public void setFilePathPrint(String filePathPrint) {
        this.filePathPrint = nonNull(filePathPrint);
    }

    public void setFilePathPrintOriginal(String filePathPrintOriginal) {
        this.filePathPrintOriginal = nonNull(filePathPrintOriginal);
    }

    /**
     * Returns the file of the form's page definitions.
     *
     * @param print the file used for printing
     * @param original the file used for printing on the original form
     * @return the path; the screen file where no print file is given
     */
    public String getFileName(boolean print, boolean original) {
        if (print && original && filePathPrintOriginal.length() > 0) {
            return filePathPrintOriginal;
        }
        if (print && filePathPrint.length() > 0) {
            return filePathPrint;
        }
        return filePath;
    }

    // printouts ******************************************************

    public void addPrintout(Printout printout) {
        printouts.put(Integer.valueOf(printout.getPosition()), printout);
    }

    /**
     * @return the printouts of the form by their position
     */
    public Map<Integer, Printout> getPrintouts() {
        return printouts;
    }

    // pages **********************************************************

    /**
     * Sets the number of pages; the page settings and states start afresh.
     */
    public void setPageCount(int count) {
        pageCount = Math.max(0, count);
        pageIds = new String[pageCount];
        pageKursliste = new int[pageCount];
        pageRotation = new int[pageCount];
        pageStatus = new int[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pageIds[i] = "";
            pageStatus[i] = STATUS_EMPTY;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageId(int page, String pageId) {
        if (isPage(page)) {
            pageIds[page] = nonNull(pageId);
        }
    }

    public String getPageId(int page) {
        return isPage(page) ? pageIds[page] : "";
    }

    public void setPageKursliste(int page, int kursliste) {
        if (isPage(page)) {
            pageKursliste[page] = kursliste;
        }
    }

    public int getPageKursliste(int page) {
        return isPage(page) ? pageKursliste[page] : 0;
    }

    public void setPageRotation(int page, int degrees) {
        if (isPage(page)) {
            pageRotation[page] = degrees;
        }
    }

    public int getPageRotation(int page) {
        return isPage(page) ? pageRotation[page] : 0;
    }

    /**
     * @return the title of a page: the page id, or the form title with the page number
     */
    public String getPageTitle(int page) {
        String pageId = getPageId(page);
        if (pageId.length() > 0) {
            return pageId;
        }
        if (pageCount <= 1) {
            return getDisplayName();
        }
        return getDisplayName() + " (" + (page + 1) + ")";
    }

    /**
     * @return whether the forms menu lists no single pages of the form
     *         (a form with one page only)
     */
    public boolean hidesPages() {
        return pageCount <= 1;
    }

    /**
     * @return whether the form has pages with values
     */
    public boolean isValid() {
        return pageCount > 0;
    }

    /**
     * Ends reading the form: a form without page list has one page.
     */
    public void finishLoading() {
        if (pageCount == 0 && children.isEmpty()) {
            setPageCount(1);
        }
    }

    /**
     * Opens the form in the editor; the navigator then shows the page.
     *
     * @param page the page to be shown
     */
    public void activate(int page) {
        PageNavigator.getInstance().setCurrentPage(page);
        AppController.getInstance().openVectorForm(this);
        updatePage(page);
    }

    /**
     * The form page is left: the panel showing it is asked whether it may be
     * left (the form editor warns of empty required fields), and the page's
     * state is shown again in the trees and menus.
     *
     * @param page the page left
     */
    public void deactivate(int page) {
        UiState ui = AppController.getInstance().getUiState();
        if (ui != null && ui.getCurrentView() != null) {
            ui.getCurrentView().canClose();
        }
        updatePage(page);
    }

    // page states ****************************************************

    /**
     * Sets the status of a page.
     *
     * @param page the page
     * @param status the status bits
     * @param notify whether the listeners are told
     */
    public void setStatus(int page, int status, boolean notify) {
        if (isPage(page)) {
            if ((status & STATUS_DIRTY) != 0) {
                lastChange = System.currentTimeMillis();
            }
            pageStatus[page] = status;
            if (notify) {
                fireStateChanged();
            }
        }
    }

    public int getStatus(int page) {
        return isPage(page) ? pageStatus[page] : STATUS_EMPTY;
    }

    /**
     * @return whether values were entered on the page
     */
    public boolean isSet(int page) {
        return (getStatus(page) & STATUS_SET) != 0;
    }

    /**
     * @return whether the page changed since it was last marked as set
     */
    public boolean isDirty(int page) {
        return (getStatus(page) & STATUS_DIRTY) != 0;
    }

    /**
     * @return whether the user ticked the page
     */
    public boolean isMarked(int page) {
        return (getStatus(page) & STATUS_MARKED) != 0;
    }

    /**
     * @return whether the page takes part in the declaration (entered or ticked)
     */
    public boolean isAvailable(int page) {
        return isSet(page) || isMarked(page);
    }

    /** Marks the page as entered and no longer changed. */
    public void setSetMark(int page) {
        changeStatus(page, STATUS_SET, STATUS_DIRTY);
    }

    /** Ticks the page. */
    public void setMark(int page) {
        changeStatus(page, STATUS_MARKED, 0);
    }

    /** Unticks the page. */
    public void clearMark(int page) {
        changeStatus(page, 0, STATUS_MARKED);
    }

    /** Marks all pages as entered. */
    public void markAll() {
        for (int i = 0; i < pageCount; i++) {
            pageStatus[i] = STATUS_SET;
        }
        lastChange = System.currentTimeMillis();
        fireStateChanged();
    }

    /** Marks all pages as changed. */
    public void flagAll() {
        for (int i = 0; i < pageCount; i++) {
            pageStatus[i] = (pageStatus[i] | STATUS_DIRTY) & ~STATUS_EMPTY;
        }
        lastChange = System.currentTimeMillis();
        fireStateChanged();
    }

    /** Resets all pages to the empty status. */
    public void clearAll() {
        for (int i = 0; i < pageCount; i++) {
            pageStatus[i] = STATUS_EMPTY;
        }
        fireStateChanged();
    }

    /** Tells the listeners that a page changed. */
    public void updatePage(int page) {
        if (isPage(page)) {
            fireStateChanged();
        }
    }

    /** Tells the listeners that the entry changed. */
    public void update() {
        fireStateChanged();
    }

    /** Tells the listeners about the pending changes of the entry. */
    public void flush() {
        fireStateChanged();
    }

    private void changeStatus(int page, int set, int clear) {
        if (!isPage(page)) {
            return;
        }
        int status = (pageStatus[page] | set) & ~clear;
        if ((status & (STATUS_SET | STATUS_DIRTY | STATUS_MARKED)) != 0) {
            status &= ~STATUS_EMPTY;
        } else {
            status = STATUS_EMPTY;
        }
        pageStatus[page] = status;
        if ((set & STATUS_DIRTY) != 0 || (set & STATUS_SET) != 0) {
            lastChange = System.currentTimeMillis();
        }
        fireStateChanged();
    }

    // icons **********************************************************

    /**
     * @param empty the key of the icon of an empty form
     * @param full the key of the icon of a form with values
     * @param warning the key of the icon of a changed form
     */
    public void setIcons(String empty, String full, String warning) {
        emptyIconKey = nonNull(empty);
        fullIconKey = nonNull(full);
        warningIconKey = nonNull(warning);
    }

    /**
     * @return the icon of the form without values
     */
    public Icon getDefaultIcon() {
        return icon(emptyIconKey);
    }

    /**
     * @return the icon of a form the user cannot open
     */
    public Icon getLockedIcon() {
        return IconLoader.getIcon("form_locked.icon");
    }

    /**
     * Returns the icon of the form by the state of its pages.
     *
     * @param warnings whether changed pages show the warning icon
     * @return the warning, full or empty icon
     */
    public Icon getIcon(boolean warnings) {
        boolean any = false;
        for (int i = 0; i < pageCount; i++) {
            if (warnings && isDirty(i) && warningIconKey.length() > 0) {
                return icon(warningIconKey);
            }
            any |= isAvailable(i);
        }
        return any ? icon(fullIconKey) : icon(emptyIconKey);
    }

    /**
     * @return the icon of a page by its state
     */
    public Icon getPageIcon(int page) {
        if (isDirty(page) && warningIconKey.length() > 0) {
            return icon(warningIconKey);
        }
        return isAvailable(page) ? icon(fullIconKey) : icon(emptyIconKey);
    }

    private static Icon icon(String key) {
        return key.length() == 0 ? null : IconLoader.getIcon(key);
    }

    // lock, kinds and keys *******************************************

    /**
     * @return whether the user cannot open the form at present
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        if (this.locked != locked) {
            this.locked = locked;
            fireStateChanged();
        }
    }

    /**
     * @return whether the form works online only (the e-filing receipt)
     */
    public boolean isOnlineOnly() {
        return receipt;
    }

    /**
     * @return whether this is the form shown by "home": the first top entry
     *         of the list (position 0 or 1, as lists count from either)
     */
    public boolean isListingForm() {
        return parent == null && position <= 1;
    }

    /**
     * @return whether this is a listing template for word processing
     *         (portrait), as opposed to a landscape table template
     */
    public boolean isWordTemplate() {
        return template && !landscape;
    }

    /**
     * @return whether the form is filled by the program only (calculation
     *         sheet or barcode page)
     */
    public boolean isProtected() {
        return isSystemForm() || isFixed();
    }

    /**
     * @return whether the form is a sub-form of another entry
     */
    public boolean isDependent() {
        return parent != null;
    }

    /**
     * @return whether the form has a page file of its own
     */
    public boolean isStandalone() {
        return filePath.length() > 0;
    }

    /**
     * @return whether the form has a page file of its own for printing
     */
    public boolean isAltForm() {
        return filePathPrint.length() > 0;
    }

    /**
     * @return the year key of the form's page file: the tax year, empty for
     *         the forms shared by all years
     */
    public String getYear() {
        if (isCommon() || AppConfig.isNotInitialized()) {
            return "";
        }
        return String.valueOf(AppConfig.getInstance().getTaxYear());
    }

    /**
     * @return the Kursliste mode of the given page
     */
    public CourseListMode getTemplateSetting(int page) {
        return new CourseListMode(getPageKursliste(page));
    }

    /**
     * @return the description: the one of the page file, else the title
     */
    public String getDescription() {
        return hasDocInfo() ? docInfo : getDisplayName();
    }

    public boolean hasDocInfo() {
        return docInfo != null && docInfo.length() > 0;
    }

    public void setDocInfo(String docInfo) {
        this.docInfo = docInfo;
    }

    /**
     * @return the time of the last change of a page, 0 if none
     */
    public long getLastChange() {
        return lastChange;
    }

    /**
     * @return the pages of the form's page file (to find the page of a
     *         field); no pages if the file cannot be loaded
     */
    public ContainerRef getLookup() {
        ProjectDocument doc = AppController.getInstance().findFormOf(this);
        if (doc != null && doc.getSettings() != null) {
            return doc.getSettings();
        }
        return new ContainerRef(null, 0);
    }

    /**
     * @return the sub-form shown for the given entry of the form's
     *         directory, the form itself if it has none of its own
     */
    public FieldTarget getForUnit(int unit) {
        for (FieldTarget child : children) {
            if (child.getDynamicIndex() == unit) {
                return child;
            }
        }
        if (getUnitForm() == null) {
            return this;
        }
        FieldTarget form = unitForm.copyForUnit(unit);
        addChild(form);
        return form;
    }

    /**
     * @return the sub-form the list gives for the entries of the form's
     *         directory (the one with a dyn_index), or null
     */
    private FieldTarget getUnitForm() {
        for (int i = 0; unitForm == null && i < children.size(); i++) {
            if (children.get(i).hasDynamicIndex()) {
                unitForm = children.get(i);
            }
        }
        return unitForm;
    }

    /**
     * The sub-forms of a directory root follow the entries of the open
     * declaration's directory: one form per entry (see {@link #getForUnit}).
     */
    private void followEntries() {
        if (!dirRoot || getUnitForm() == null || AppConfig.isNotInitialized()) {
            return;
        }
        AbstractTaxData data = AppController.getInstance().getCurrentDocument();
        AbstractDirectory directory = data != null ? data.findAddDirectory(alias, -1) : null;
        if (directory == null) {
            return;
        }
        children.remove(unitForm);
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).getDynamicIndex() >= directory.getRowCount()) {
                children.remove(i);
            }
        }
        for (int i = 0; i < directory.getRowCount(); i++) {
            getForUnit(i);
        }
    }

    /**
     * @return a copy of this form for the given entry of its directory,
     *         titled with the entry's number as the assistant titles it
     */
    private FieldTarget copyForUnit(int unit) {
        FieldTarget form = new FieldTarget(null, position, scalar);
        form.setId(id);
        form.setName(name);
        form.setFullName(getDisplayName() + " " + (unit + 1 + shift));
        form.setFilePath(filePath);
        form.setFilePathPrint(filePathPrint);
        form.setFilePathPrintOriginal(filePathPrintOriginal);
        form.setAlias(alias);
        form.setUseTemplate(useTemplate);
        form.setIcons(emptyIconKey, fullIconKey, warningIconKey);
        form.ste = ste;
        form.calculation = calculation;
        form.barcode = barcode;
        form.professional = professional;
        form.nonPrintable = nonPrintable;
        form.printAlways = printAlways;
        form.printWithSte = printWithSte;
        form.printAlone = printAlone;
        form.printOriginal = printOriginal;
        form.skipEmptyPages = skipEmptyPages;
        form.separator = separator;
        form.notesEnabled = notesEnabled;
        form.common = common;
        form.printoutTarget = printoutTarget;
        form.shift = shift;
        form.scale = scale;
        form.printOrder = printOrder;
        form.printouts.putAll(printouts);
        form.setPageCount(pageCount);
        for (int i = 0; i < pageCount; i++) {
            form.setPageId(i, pageIds[i]);
            form.setPageKursliste(i, pageKursliste[i]);
            form.setPageRotation(i, pageRotation[i]);
        }
        form.setDynamicIndex(unit);
        return form;
    }

    // print selection ************************************************

    /**
     * @return whether the form is printed as a whole, whatever is selected
     *         (a form printed always)
     */
    public boolean isMutateAll() {
        return printAlways;
    }

    /**
     * @return whether selecting the form for printing selects the forms
     *         printed with it (the main form)
     */
    public boolean isMutation() {
        return isPrimary();
    }

    /**
     * @return whether the form is printed together with the main form
     */
    public boolean isMutationBase() {
        return isImplicitPrintoutTarget();
    }

    /** Number of pages of the form. */
    public int getCount() {
        return pageCount;
    }

    /**
     * @return whether a page changed since it was last marked as entered
     */
    public boolean needsReset() {
        for (int i = 0; i < pageCount; i++) {
            if (isDirty(i)) {
                return true;
            }
        }
        return false;
    }

    /** Marks the changed pages as entered (e.g. once they are printed). */
    public void reset() {
        for (int i = 0; i < pageCount; i++) {
            if (isDirty(i)) {
                setSetMark(i);
            }
        }
    }

    // helpers ********************************************************

    private boolean isPage(int page) {
        return page >= 0 && page < pageCount;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value.trim();
    }

    /** Releases the listeners of the entry and its children. */
    public void release() {
        for (FieldTarget child : children) {
            child.release();
        }
        removeAllListeners();
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
