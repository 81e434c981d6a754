/*
 * Shows one assistant step's page in a scrollable dialog with a single close button. The
 * constructor records the application's updating flag, forces it on while the dialog is open, and
 * builds a PagePanel filled from the current document. hideDialog clears the page and restores the
 * recorded flag. createMainComponent sizes the scroll area between a minimum in dialog units and a
 * share of the main frame, then adds a separator and the button bar below it.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.uif.component.UIFButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class AssistantDialog extends BaseDialog implements ActionListener {

	private UIFButton closeButton;
	private AssistantStep assistant;
	private PagePanel contentView;
	private boolean previousState;
	
	public AssistantDialog(AssistantStep assistant) {
		super(Preferences2.getMainFrame());
		this.assistant = assistant;
		this.setTitle(this.assistant.getLabel());
		// Read before setUpdating(true), so hideDialog restores the earlier value rather than the
		// forced one.
		previousState = AppController.getInstance().isUpdating();
		AppController.getInstance().setUpdating(true);
		initComponents();		
	}
	
	private void initComponents() {
		closeButton = new UIFButton(localize("btnClose"));
		closeButton.addActionListener(this);
		initContent();
	}
	 
	public void hideDialog() {
		contentView.clearPage();
		AppController.getInstance().setUpdating(previousState);
		super.hideDialog();
	}
	
	protected void prepare() {
		super.prepare();
		setSize(originalSize);
		pack();
	}

	protected JComponent createMainComponent() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(checkSizes(), BorderLayout.CENTER );
		mainPanel.add(createButtonBar2(), BorderLayout.SOUTH);
		pack();
		return mainPanel;
	}

	/**
	 * Takes the larger of the minimum width (dlu converted to pixels) and the preferred width,
	 * then caps it at 80% of the main frame width; e.g. frame 1000 px, minimum 720 px and
	 * preferred 900 px give min(800, 900) = 800.
	 */
	private int clampWidth(int dlu, int pix) {
		return Math.min((int)(Preferences2.getMainFrame().getSize().width*0.80), Math.max(Sizes.dialogUnitXAsPixel(dlu, this), pix));
	}
	
	/**
	 * Same clamp for height, but capped at 70% of the main frame height.
	 */
	private int clampHeight(int dlu, int pix) {
		return Math.min((int)(Preferences2.getMainFrame().getSize().height*0.70), Math.max(Sizes.dialogUnitYAsPixel(dlu, this), pix));
	}
	
	private JComponent checkSizes() {
		JScrollPane scrollPane = createScrollPane();
		Dimension prefSize1 = scrollPane.getPreferredSize();
		int prefWidth1 = clampWidth(480, prefSize1.width);
		int prefHeight1 = clampHeight(240, prefSize1.height);
		// When the height was capped below the preferred height, the vertical scroll bar can show,
		// so the width grows by the look-and-feel scroll bar width to keep the content from being
		// covered.
		if(prefHeight1 < prefSize1.height) {
			int i = ((Number)(UIManager.getDefaults().get("ScrollBar.width"))).intValue();
			prefWidth1 = prefWidth1+i;
		}
		
		// Row 1 holds the scroll pane at the clamped size and row 3 a separator, with gaps of 6dlu
		// and 8dlu.
		FormLayout layout = new FormLayout(
				"fill:" + prefWidth1 + "px:grow",
				"fill:" + prefHeight1 + "px:grow, 6dlu, bottom:pref, 8dlu");
		PanelBuilder panelBuilder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		panelBuilder.add(scrollPane,cc.xy(1,1));
		panelBuilder.addSeparator("",cc.xy(1,3));		
		return panelBuilder.getPanel();
	}
	
	private JScrollPane createScrollPane() {
		JScrollPane scrollPane = new JScrollPane(contentView);
		// Scrolls 50 px per arrow step in both directions.
		scrollPane.getHorizontalScrollBar().setUnitIncrement(50);
		scrollPane.getVerticalScrollBar().setUnitIncrement(50);
		return scrollPane;
	}
	
	
	private JComponent createButtonBar2() {
		ButtonBarBuilder bar = new ButtonBarBuilder();
		bar.addGlue();
		bar.addFixed(closeButton);
		return bar.getPanel();
	}
	
	protected static String localize(String key) {
		return Messages.getString("Framework","AssistentDialog." + key + ".text");
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(closeButton)) {
			onCancel();
		}
	}
	
	private void initContent() {
		contentView = new PagePanel();
		populate(contentView, assistant);
		contentView.setPage(assistant.getPage());
		contentView.setPageSize(contentView.getPreferredPageSize());
		contentView.repaint();
		contentView.revalidate();
	}
	
	private void populate(PagePanel panel,AssistantStep assistant) {
		// Clears the panel and rebuilds the page's link list from the page itself. Values then
		// come from the current document: through AssistantController when the parent chapter is
		// hidden, otherwise through both apply calls at the step's shift level.
		WaitCursorManager.showWaitCursor();
		// clear start page
		panel.clearPage();
		// get page and links
		PageLayout pageData = assistant.getPage();
		// Emptied before RecordCopier.copy refills it from the page.
		pageData.getLinks().clear();
		RecordCopier.copy(pageData, pageData.getLinks());
		// get data
		AbstractTaxData taxObject = AppController.getInstance().getCurrentDocument();
		if( ((Chapter)pageData.getParent()).isHidden() ) {
			AssistantController.assignValues(taxObject,assistant);
		} else {
			taxObject.applyDataValues(pageData.getLinks(), assistant.getShiftLevel()); 
			taxObject.applyDataValuesWithFlag(pageData.getLinks(), assistant.getShiftLevel());				
		}
		PageLayout activePage = null;
		WaitCursorManager.hideWaitCursor();
	}
}
