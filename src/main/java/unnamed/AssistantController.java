/*
 * Drives the assistant's page view: it builds a header panel and a page panel inside a scroll
 * pane, shows the current step's page layout in both, and sizes the page from the zoom settings.
 * Zoom changes arrive through stateChanged, are moved onto the event thread and end in
 * refreshLayout, which may set a new zoom instead of repainting. addListeners and removeListeners
 * are meant to be paired, and onChange ignores events once release has cleared the panels. Static
 * helpers bind a step's form controls to values in tax data, by table column first and by control
 * name otherwise.
 */
package unnamed;

import com.jgoodies.swing.util.UIFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class AssistantController implements ChangeListener {
	private static final Logger logger = Logger.getLogger(AssistantController.class.getName());

	/**
	 * Used by updateTitle whenever no page icon can be loaded.
	 */
	private static ImageIcon defaultIcon = IconLoader.getIcon("ast_step_icon.icon");

	private JScrollPane scrollPane;

	/**
	 * Both panels are set to null by release; onChange checks them before doing anything.
	 */
	StepHeaderPanel editorPanel;

	PagePanel canvas;

	/**
	 * currentPage is the step and currentForm its page layout; updateTitle expects currentPage to
	 * be set whenever currentForm is.
	 */
	AssistantStep currentPage = null;
	PageLayout currentForm = null;

	/**
	 * Set only at the end of initComponents; onChange does nothing while it is false.
	 */
	boolean initialized = false;

	private AssistantChangeListener assistantListener = new AssistantChangeListener(this);

	private Document2 titleLabel;

	Dimension cachedSize = new Dimension();

	public AssistantController(Document2 titleLabel) {
		this.titleLabel = titleLabel;
		initComponents();
	}

	private void initComponents() {
		editorPanel = new StepHeaderPanel();
		canvas = new PagePanel();

		editorPanel.setBorder(new PaddingBorder(8));

		canvas.addComponentListener(new ComponentResizeListener(this));

		scrollPane = UIFactory.a(canvas);
		// A 1x1 minimum lets layouts shrink the scroll pane almost freely instead of holding it at
		// its content's size.
		scrollPane.setMinimumSize(new Dimension(1, 1));

		initialized = true;
	}

	/**
	 * Clears both panels and forgets the current step; the null checks make a second call
	 * harmless.
	 */
	public void release() {
		if (editorPanel != null) {
			editorPanel.clear();
		}
		editorPanel = null;

		if (canvas != null) {
			canvas.releasePage();
		}
		canvas = null;

		currentPage = null;
		currentForm = null;
	}

	/**
	 * Subscribes to zoom changes and to the application's assistant property; removeListeners
	 * undoes both.
	 */
	public void addListeners() {
		ZoomSettings.getInstance().addChangeListener(this);

		AppController.getInstance().addPropertyChangeListener("assistent", assistantListener);
	}

	/**
	 * Also empties the page panel, so it needs canvas to be set and must run before release.
	 */
	public void removeListeners() {
		ZoomSettings.getInstance().removeChangeListener(this);

		AppController.getInstance().removePropertyChangeListener("assistent", assistantListener);

		canvas.clearPage();
	}

	public Component getEditorPanel() {
		return editorPanel;
	}

	public Component getCanvas() {
		return canvas;
	}

	/**
	 * Multiplies each canvas scale value by the global zoom scale before converting to pixels; a
	 * scale value of 200 at zoom scale 1.5 passes 300 to toPixels.
	 */
	private Dimension computeSize() {
		double diminishWidth = canvas.getScaleX() * ZoomSettings.getInstance().getScale();
		double diminishHeight = canvas.getScaleY() * ZoomSettings.getInstance().getScale();
		return new Dimension(PagePanel.toPixels(diminishWidth), PagePanel.toPixels(diminishHeight));
	}

	/**
	 * Zoom mode 2 takes its target from computeFitScale and mode 3 from computeFitWidth; other
	 * modes just repaint. When the target differs from the current zoom only setZoom is called and
	 * nothing is repainted here.
	 */
	protected void refreshLayout() {
		switch (ZoomSettings.getInstance().getZoomMode()) {
			case 2: {
				int fitScale = computeFitScale();
				if (fitScale != ZoomSettings.getInstance().getZoom()) {
					ZoomSettings.getInstance().setZoom(fitScale);
				} else {
					repaintAll();
				}
				break;
			}
			case 3: {
				int fitWidth = computeFitWidth();
				if (fitWidth != ZoomSettings.getInstance().getZoom()) {
					ZoomSettings.getInstance().setZoom(fitWidth);
				} else {
					repaintAll();
				}
				break;
			}
			default:
				repaintAll();
				break;
		}
	}

	/**
	 * Sets the canvas to the zoomed page size before repainting and revalidating, so the layout
	 * pass uses the new size.
	 */
	protected void repaintAll() {
		editorPanel.repaint();
		editorPanel.revalidate();

		canvas.setPageSize(computeSize());
		canvas.repaint();
		canvas.revalidate();
	}

	/**
	 * refreshLayout comes last because the fit computations read the canvas after the new page has
	 * been set on it.
	 */
	protected void refresh() {
		editorPanel.setStep(currentForm);
		canvas.setPage(currentForm);

		updateTitle();

		refreshLayout();
	}

	/**
	 * Only zoom-setting events cause a relayout, and only while the canvas is on screen.
	 */
	void onChange(ChangeEvent event) {
		if (initialized && canvas != null && editorPanel != null) {

			if (event.getSource() instanceof ZoomSettings && canvas.isShowing()) {
				refreshLayout();
			}
		}
	}

	/**
	 * The work is deferred with invokeLater so it runs on the Swing event thread, whichever thread
	 * fired the event.
	 */
	public void stateChanged(ChangeEvent anEvent) {
		SwingUtilities.invokeLater(new ChangeEventNotifier(this, anEvent));
	}

	/**
	 * Returns false when a shown grid has an unfinished edit or a required, shown control is
	 * empty; invalid input only clears done and skips that control. The loop stops at the first
	 * invalid control, so later controls get no focus commit. Afterwards the step is marked and
	 * the page bar redrawn if either flag dropped.
	 */
	public boolean isValidState() {
		boolean valid = true;
		boolean done = true;

		if (currentPage != null && currentForm != null) {
			Object obj = null;
			Element2 element = null;

			Iterator it = currentForm.getLinks().elements();
			while (it.hasNext()) {
				obj = it.next();
				if (!(obj instanceof FormComponent2)) {
					continue;
				}

				FormComponent2 control = (FormComponent2) obj;

				// A grid with a pending edit ends the check at once, before any further controls
				// can lower done.
				if (control instanceof FormGrid && ((FormGrid) control).hasPendingEdit()
						&& ((JComponent) control).isShowing()) {
					valid = false;
					break;
				}

				if (!((Component) control).isVisible()) {
					continue;
				}

				if (!control.isValidInput()) {
					done = false;
					continue;
				}

				// Controls with a table column other than -1 are left out of the focus commit and
				// the emptiness check.
				if (control.getTableColumn() != -1) {
					continue;
				}

				// let a focused control commit its pending input first
				if (((Component) control).isFocusOwner() && control instanceof FocusListener) {
					((FocusListener) control).focusLost(new FocusEvent((Component) control, 0));
				}

				// isValidInput is asked again here, after the focusLost call above has had a
				// chance to change the control.
				if (!control.isOptional() && control.isEmpty() && control.isValidInput() &&
						((JComponent) control).isShowing()) {
					valid = false;
					break;
				}
			}

			element = null;
			obj = null;
		}

		// markWarning takes precedence; markDone is called only when valid but not done. A step
		// whose hasAssistent is true is never marked.
		if ((currentPage != null) && (!currentPage.hasAssistent())) {
			if (!valid) {
				currentPage.markWarning();
			} else if (!done) {
				currentPage.markDone();
			}

			if (!valid || !done) {
				AppController.getInstance().getPageBar().repaint();
				AppController.getInstance().revalidatePageBar();
			}
		}

		return valid;
	}


	/**
	 * Binds each form control on the step's page to data in content. With a unit index, a control
	 * is first matched to a column of the chapter's table controls; failing that it is bound by
	 * name at the index from FormIndexer.combine, or through a binder for the first table, and
	 * formulas are attached. Without a unit index, a control gets a binder and formulas only when
	 * content finds it by name at the shift level.
	 */
	static void assignValues(AbstractTaxData content, AssistantStep step) {
		int unitIndex = step.getShiftLevel();
		PageLayout page = step.getPage();
		Table[] branches = collectTables(content, page, unitIndex);
		// collectTables returns null when the chapter names no table controls; the empty array
		// then skips column matching and leaves tableName null.
		if (branches == null) {
			branches = new Table[0];
		}
		String tableName = branches.length > 0 ? branches[0].getName() : null;

		Iterator it = page.getLinks().elements();

		while (it.hasNext()) {
			Object obj = it.next();
			if (!(obj instanceof FormComponent2)) {
				continue;
			}

			FormComponent2 control = (FormComponent2) obj;

			int stepIndex = step.getUnitIndex();
			if (stepIndex != -1) {
				// A control matched to a table column gets no formulas attached here, because the
				// continue below skips that step.
				if (!assignColumn(branches, content, control, stepIndex)) {
					int dataIndex = FormIndexer.combine(unitIndex, step.getUnitIndex());

					AbstractValue2 valueModule = content.findControl(control.getControlName(), dataIndex);
					if (valueModule != null) {
						control.setTaxData(content);

						control.bindValue(valueModule);
					} else if (tableName != null && StringUtils.isNotBlank(Element2.tableNameOf(control.getControlName()))) {
						String baseTable = Element2.tableNameOf(tableName);

						ValueBinder binder;
						// A combined index of -1 falls back to the table's default binder.
						if (dataIndex != -1) {
							binder = content.getBinder(baseTable, dataIndex);
						} else {
							binder = content.getDefaultBinder(baseTable);
						}
						if (binder != null) {
							binder.bind(control, dataIndex);
						}
					}

					FormulaTools.attachFormulas(content, control, dataIndex, false);
				}

				continue;
			}

			if (content.findControl(control.getControlName(), unitIndex) != null) {
				String ctrlName = Element2.tableNameOf(control.getControlName());
				if (StringUtils.isNotBlank(ctrlName)) {
					ValueBinder binder;
					if (unitIndex != -1) {
						binder = content.getBinder(ctrlName, unitIndex);
					} else {
						binder = content.getDefaultBinder(ctrlName);
					}
					if (binder != null) {
						binder.bind(control, unitIndex);
					}
				}

				FormulaTools.attachFormulas(content, control, unitIndex, false);
			}
		}
	}

	/**
	 * Requires the page's parent to be a Chapter; each named table control is looked up in data at
	 * unitIndex, in the chapter's order.
	 */
	private static Table[] collectTables(AbstractTaxData data, PageLayout
			form, int unitIndex) {
		String[] names = ((Chapter) form.getParent()).getTableControlNames();
		if (names == null) {
			logger.log(Level.WARNING, "Unexpeced.", new Error("This pade does not contain " +
					"any table controls with property 'Controls assistent' set."));

			return null;
		}

		Table[] tables = new Table[names.length];
		for (int i = 0; i < names.length; i++) {
			tables[i] = (Table) data.findControl(names[i], unitIndex);
		}

		return tables;
	}

	/**
	 * Binds the control to the cell at (dataIndex, column) of the first table with a column
	 * matching the control's alias-resolved name; returns false when no table has one.
	 */
	private static boolean assignColumn(Table[] branches,
	                                    AbstractTaxData taxData, FormComponent2 control, int dataIndex) {
		for (int i = 0; i < branches.length; i++) {
			Table table = branches[i];
			int colIndex = table.indexOfColumn(table.resolveAlias(control.getControlName()));

			if (colIndex == -1) {
				continue;
			}


			control.setTaxData(taxData);
			control.bindValue(table.getCell(dataIndex, colIndex));

			return true;
		}

		return false;
	}

	/**
	 * Truncated percentage of part over full; a non-positive value on either side yields 100. For
	 * example 800 of 1000 gives 80 and 1500 of 1000 gives 150.
	 */
	private int computePercent(double percentPart, double percentFull) {
		if ((percentPart <= 0) || (percentFull <= 0)) {
			return 100;
		}

		return (int) ((percentPart / percentFull) * 100);
	}

	/**
	 * Takes the smaller ratio so the whole page fits: an 800x600 view over a page 1000 pixels each
	 * way gives min(80, 60) = 60. The view size is read two parents up from the canvas.
	 */
	private int computeFitScale() {
		Dimension viewPort = canvas.getParent().getParent().getSize();

		return Math.min(computePercent(viewPort.getWidth(), PagePanel.toPixels(canvas.getScaleX())),
				computePercent(viewPort.getHeight(), PagePanel.toPixels(canvas.getScaleY())));
	}

	/**
	 * Only the width counts: a view 1000 wide, less a scroll bar width of 16, over a page 1968
	 * wide gives 984 of 1968 = 50.
	 */
	private int computeFitWidth() {
		Dimension viewPort = canvas.getParent().getParent().getSize();
		double outer = viewPort.getWidth();

		// leave room for the vertical scroll bar when the page is taller than the view
		if (PagePanel.toPixels(canvas.getScaleY()) >= viewPort.getHeight()) {
			outer = outer - ((Number) UIManager.getDefaults().get("ScrollBar.width")).doubleValue();
		}

		return computePercent(outer, PagePanel.toPixels(canvas.getScaleX()));
	}

	/**
	 * The title is the step's display name, or for a hidden chapter the loop unit step's full
	 * title, followed by " - " and the current view's title when that is non-empty. With no
	 * current form the title is empty. The icon comes from the page's footer-left value via
	 * Chapter's cache, with defaultIcon as fallback.
	 */
	public void updateTitle() {
		ImageIcon icon = null;
		String name = "";
		if (currentForm != null)
		{
			icon = Chapter.loadCachedIcon(currentForm.getEffectiveFooterLeft());

			name = currentPage.getDisplayName();

			if (((Chapter) currentForm.getParent()).isHidden()) {
				AssistantStep loopUnit = currentPage.getLoopUnitStep();
				if (loopUnit != null) {
					name = loopUnit.getFullTitle();
				}
			}

			String title = AppController.getInstance().getUiState().getCurrentView().getTitle();
			if ((title != null) && (title.length() > 0)) {
				name += " - " + title;
			}
		}

		if ((icon == null) || (icon.getIconHeight() == -1) || (icon.getIconHeight() == -1)) {
			icon = defaultIcon;
		}

		titleLabel.setIcon(icon);
		titleLabel.setViewTitle(name);
	}

	/**
	 * Copies step data into the page's subreport elements. An alignment setting of at least 1
	 * picks the data index, shifted by the unit index if set: alignment 2 at unit index 3 reads
	 * getDataAt(5). Without a unit index an unbound subreport is bound to the value itself;
	 * otherwise the value is copied into the existing bound value, and a subreport with nothing
	 * bound is left alone.
	 */
	protected void bindPageItems(AssistantStep couple) {
		Iterator it = couple.getPage().getLinks().elements();
		Object obj = null;
		Element2 element2 = null;

		while (it.hasNext()) {
			obj = it.next();

			if (!(obj instanceof SubreportPrinter)) {
				continue;
			}

			SubreportPrinter subreport = (SubreportPrinter) obj;

			int columnCode = ((ItemSettings) subreport.getSettings()).getAlignment();
			if (columnCode < 1) {
				continue;
			}

			if (couple.getUnitIndex() != -1) {
				columnCode += couple.getUnitIndex();
			}

			AbstractValue2 wrapper = couple.getDataAt(columnCode);
			if (wrapper == null) {
				continue;
			}

			if ((couple.getUnitIndex() == -1) && (subreport.getBoundValue() == null)) {
				subreport.bindValue(wrapper);
				wrapper.notifyChanged();

				continue;
			} else {
				AbstractValue2 obji = subreport.getBoundValue();
				if (obji != null) {
					obji.setValue(wrapper.getValue());
					obji.notifyChanged();

					continue;
				}
			}

			continue;
		}

		it = null;
		obj = null;
		element2 = null;
	}
}
