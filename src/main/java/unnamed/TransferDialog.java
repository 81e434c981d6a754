/*
 * Two-step dialog for transferring the current document: a side bar lists a status step and a
 * transfer step, and the content area beside it shows one step at a time under a header title.
 * actionPerformed expects events whose source is one of the steps and moves between them, closing
 * the dialog on back from the first step or forward from the second. submitCurrentStep records a
 * successful transfer result on the document and starts a save, and onClose releases the
 * document's auxiliary data before the base close. The title shows the test URL when one is
 * configured, and a status when one is set.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class TransferDialog extends BaseDialog implements ActionListener {

	private AppController application;
	private JComponent tabs;
	private JComponent contentPanel;
	private HeaderLabel titleLabel;
	private JComponent scrollPane;
	private SideBar tabManager;
	private StepStatusPanel firstStep;
	private StepTransferPage secondStep;
	private AbstractTaxData workflow;

	public TransferDialog(AppController application) {

		super(Preferences2.getMainFrame());
		setTitle(buildTitle());
		this.application = application;
		// The document is read once here, and every later step and submit works on this same
		// reference.
		workflow = this.application.getCurrentDocument();
	}

	private String buildTitle() {

		String title = getMessage("DialogTitle");
		String testUrl = AppConfig.getInstance().getTestUrl();
		// A non-blank test URL is appended in quotes after the dialog title.
		if (StringUtils.isNotBlank(testUrl)) {
			title += " (test '" + testUrl + "')";
		}

		return title;
	}

	protected JComponent createMainComponent() {

		// Placeholder text, replaced with the first step's title when showStep runs below.
		titleLabel = new HeaderLabel("Test title");

		firstStep = new StepStatusPanel(this, workflow);
		secondStep = new StepTransferPage(this, workflow);

		tabManager = new SideBar();
		tabManager.addStep(firstStep);
		tabManager.addStep(secondStep);
		tabs = tabManager.createView();
		contentPanel = new JPanel(new BorderLayout());

		// Must come after contentPanel, titleLabel and tabManager exist, since showStep uses all
		// three.
		showStep(firstStep);

		// Column 1 holds the side bar across all three rows; column 3 stacks the title above the
		// content, which takes the spare height.
		FormLayout layout = new FormLayout("fill:70dlu, 8dlu, fill:pref:grow", "fill:pref, 4dlu, fill:pref:grow");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints constraints = new CellConstraints();
		builder.add(tabs, constraints.xywh(1, 1, 1, 3));
		builder.add(titleLabel, constraints.xy(3, 1));
		builder.add(contentPanel, constraints.xy(3, 3));
		builder.getPanel().setOpaque(false);  

		setPreferredSize(new Dimension(800, 600));

		return builder.getPanel();
	}

	/**
	 * Replaces the content with a new scroll pane around the step's content and selects the step
	 * in the side bar; onShow runs last, once the step is in place.
	 */
	private void showStep(Step step) {

		contentPanel.removeAll();
		titleLabel.setTitle(step.getTitle());
		// A unit increment of 50 makes each arrow or wheel step scroll 50 pixels.
		scrollPane = new JScrollPane(step.getContent());
		((JScrollPane) scrollPane).getHorizontalScrollBar().setUnitIncrement(50);
		((JScrollPane) scrollPane).getVerticalScrollBar().setUnitIncrement(50);
		contentPanel.add(scrollPane, "Center");
		// A step that is neither of the two gives index -1.
		tabManager.selectStep(stepIndex(step));
		refreshPanel();
		step.onShow();
	}

	private void removeEscapeBindings(JComponent component) {
		// Deferred with invokeLater, so the bindings are removed only after the current event has
		// been handled.
		SwingUtilities.invokeLater(new EscapeBindingRemover(this, component));
	}

	private int stepIndex(Step step) {
		if (step == firstStep)  return 0;
		if (step == secondStep) return 1;

		return -1;
	}

	public void actionPerformed(ActionEvent event) {

		// Events from other sources, or with commands other than back and forward, are ignored.
		if (event.getSource() == firstStep) {
			if (isBackCommand(event)) {
				onClose();
			} else if (isForwardCommand(event)) {
				showStep(secondStep);
			}
		} else if (event.getSource() == secondStep) {
			if (isBackCommand(event)) {
				showStep(firstStep);
			} else if (isForwardCommand(event)) {
				onClose();
			}
		}
	}

	public void onClose() {

		// Releases and resets the auxiliary data before the garbage collection and the base close.
		workflow.getAuxData().releaseAll();
		workflow.getAuxData().resetIndex();

		application.runGarbageCollection();

		super.onClose();
	}

	private boolean isBackCommand(ActionEvent event) {
		return event.getActionCommand().equals("CMD_BACK");
	}

	private boolean isForwardCommand(ActionEvent event) {
		return event.getActionCommand().equals("CMD_FORWARD");
	}

	private static String getMessage(String key) {
		return Messages.getString("Framework", "eFiling.DlgDataTransfer." + key + ".text");
	}

	public void submitCurrentStep() {

		// A null or failed result leaves the document unchanged, but the result still goes to the
		// second step. On success the entry takes the result's timestamp and text, the document is
		// added to its own auxiliary data, its attribute names become attachment references and a
		// background save starts.
		OperationResult result = secondStep.getTransferResult();
		if (result == null || result.isError()) {
			//do nothing
		} else {
			DatedEntry entry = ((TaxDataSource) workflow).getEntry();
			entry.setDate(result.getTimestamp());
			entry.setText(result.getResult());

			workflow.getAuxData().add((TaxDataSource) workflow);

			application.addAttachmentRefs(workflow.getAttributeNames());

			application.saveInBackground();
		}

		refreshPanel();
		secondStep.setTransferResult(result);
	}

	public void styleButton(JButton button) {
		// Makes the font bold, makes a forward button the default button, and removes the escape
		// bindings later on the event thread.
		button.setFont(button.getFont().deriveFont(Font.BOLD));
		registerButton(button);
		removeEscapeBindings((JComponent)button);
	}

	public void refreshPanel() {
		tabManager.revalidate();
	}

	/**
	 * Makes a forward button the default (Enter) button of the dialog.
	 */
	private void registerButton(JButton button) {
		if (Step.CMD_FORWARD.equals(button.getActionCommand())) {
			setDefaultButton2(button);
		}
	}

	/**
	 * Shows the transfer status of the declaration in the dialog's title.
	 */
	public void setStatus(String status) {
		// For example a status of Sent gives the base title followed by " - Sent"; a blank status
		// leaves the base title.
		String title = buildTitle();
		if (StringUtils.isNotBlank(status)) {
			title += " - " + status;
		}
		setTitle(title);
	}
}
