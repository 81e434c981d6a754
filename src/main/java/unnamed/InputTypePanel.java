/*
 * A modal dialog without a cancel option that asks whether to enter data through the assistant or
 * through forms. createMainComponent builds the widgets, fills in localized labels and preselects
 * a radio button from the controller's assistant flag. The Continue button closes the dialog
 * through onOk. Afterwards the caller reads the choice with isAssistantSelected.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class InputTypePanel extends BaseDialog {

	private JPanel mainPanel;
	private InfoPanel titlePanel;
	private JPanel borderPanel;
	private JPanel radioPanel;
	private JRadioButton assistantRadio;
	private JRadioButton formRadio;
	private ButtonBar footer;
	private JButton continueButton;

	public InputTypePanel() {
		super(Preferences2.getMainFrame());
	}

	@Override
	protected JComponent createMainComponent() {
		// This must run first, because it creates every component that the following lines label
		// and select.
		initComponents();
		setCancelAllowed(false);

		titlePanel.setTitle(getLabel("MainTitle"));
		titlePanel.setDescription(getLabel("Header"));

		boolean assistantFlag = AppController.getInstance().isAssistantFlag();
		continueButton.setText(getLabel("btnContinue"));
		assistantRadio.setText(getLabel("btnAssistent"));
		// The preselection follows the flag inverted: a false flag selects the assistant and a
		// true flag selects the form button.
		assistantRadio.setSelected(!assistantFlag);
		formRadio.setText(getLabel("btnFormular"));
		formRadio.setSelected(assistantFlag);

		setDefaultButton2(continueButton);
		setFocusComponent(continueButton);

		return mainPanel;
	}

	@Override
	protected Border createBorder() {
		// A null border leaves the main panel without the base dialog's border.
		return null;
	}

	public boolean isAssistantSelected() {
		return assistantRadio.isSelected();
	}

	private String getLabel(String key) {
		// Looks the key up in the Framework bundle as dlgEingabeart.<key>.text; for example,
		// MainTitle becomes dlgEingabeart.MainTitle.text.
		return Messages.getString("Framework", "dlgEingabeart." + key + ".text");
	}

	private void onContinue(ActionEvent event) {
		onOk();
	}

	private void initComponents() {
		mainPanel = new JPanel();
		titlePanel = new InfoPanel();
		borderPanel = new JPanel();
		radioPanel = new JPanel();
		assistantRadio = new JRadioButton();
		formRadio = new JRadioButton();
		footer = new ButtonBar();
		continueButton = new JButton();
		CellConstraints cc = new CellConstraints();
		mainPanel.setBorder(null);
		// Three rows hold the title, the growing radio area and the button footer.
		mainPanel.setLayout(new FormLayout("default:grow",
				"default, fill:default:grow, default"));
		mainPanel.add(titlePanel, cc.xy(1, 1));
		borderPanel.setBorder(Borders.DLU14_BORDER);
		borderPanel.setLayout(new FormLayout("center:default:grow",
				"default:grow"));
		radioPanel.setLayout(new FormLayout("default:grow",
				"default, $ugap, default"));
		// These bracketed texts are placeholders that createMainComponent overwrites with
		// localized labels.
		assistantRadio.setText("[assistantRadioButton]");
		radioPanel.add(assistantRadio, cc.xy(1, 1));
		formRadio.setText("[formstRadioButton]");
		radioPanel.add(formRadio, cc.xy(1, 3));
		borderPanel.add(radioPanel, cc.xy(1, 1));
		mainPanel.add(borderPanel, cc.xy(1, 2));
		Container c = footer.getContentPanel();
		// A growing first column pushes the button into column 3 at the right edge.
		c.setLayout(new FormLayout("default:grow, $lcgap, $button", "default"));
		continueButton.setText("[continueButton]");
		continueButton.setOpaque(false);
		continueButton.addActionListener(new ContinueActionListener(this));
		c
				.add(continueButton, cc.xy(3, 1));
		mainPanel.add(footer, cc.xy(1, 3));
		// The group makes the two radio buttons mutually exclusive, so exactly one choice stays
		// selected once one is set.
		ButtonGroup bg = new ButtonGroup();
		bg.add(assistantRadio);
		bg.add(formRadio);
	}

	/**
	 * A static entry point that lets code outside the class reach the private onContinue handler.
	 */
	static void continuePressed(InputTypePanel panel, ActionEvent event) {
		panel.onContinue(event);
	}

}
