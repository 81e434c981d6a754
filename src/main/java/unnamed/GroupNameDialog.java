/*
 * Dialog that asks for the name of a new context help group. checkSizes builds and lays out every
 * component, and the constructor calls it first so the OK button and name field exist before they
 * become the default button and focus component. OK closes the dialog only for a non-blank trimmed
 * name, and getGroupName returns that same trimmed text. Cancel closes through onCancel.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class GroupNameDialog extends BaseDialog  {

	private JPanel contentPanel;
	private InfoPanel contextHelpHeader;
	private JPanel namePanel;
	private IconTextLabel nameLabel;
	private JTextField nameField;
	private ButtonBar buttonBarContainer;
	private JButton okButton;
	private JButton cancelButton;

	public GroupNameDialog() {
		super(Preferences2.getMainFrame());
		checkSizes();
		setDefaultButton2(okButton);
		setFocusComponent(nameField);
		setPreferredSize(new Dimension(400, 250));
	}

	@Override
	protected Border createBorder() {
		return null;
	}

	@Override
	protected JComponent createMainComponent() {
		return contentPanel;
	}

	/**
	 * Trims before checking, so a name of only spaces counts as empty and triggers the warning.
	 */
	private boolean validateName() {
		String name = nameField.getText().trim();
		if (!TranslationRegistry.isNotBlank(name)) {
			MessageDialogs.showWarning("Name of group cannot be empty!");
			return false;
		}
		return true;
	}
	
	public String getGroupName() {
		return nameField.getText().trim();
	}
	
	void onOkPressed(ActionEvent event) {
		// When the check fails the dialog stays open, since onOk is not called.
		if( validateName() ) {
			onOk();
		}
	}

	void onCancelPressed(ActionEvent event) {
		onCancel();
	}

	/**
	 * The content is a header row, a growing name area and the button bar; the name row sits
	 * between two growing rows, which centres it vertically.
	 */
	private void checkSizes() {

		contentPanel = new JPanel();
		contextHelpHeader = new InfoPanel();
		namePanel = new JPanel();
		nameLabel = new IconTextLabel();
		nameField = new javax.swing.JTextField();
		buttonBarContainer = new ButtonBar();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		CellConstraints cc = new CellConstraints();

		contentPanel.setBorder(null);
		contentPanel.setLayout(new FormLayout("default:grow",
				"default, fill:default:grow, default"));

		contextHelpHeader.setTitle("Add context help group");
		contentPanel.add(contextHelpHeader, cc.xy(1, 1));

		namePanel.setBorder(Borders.DLU7_BORDER);
		namePanel.setLayout(new FormLayout("default, $lcgap, default:grow",
				"default:grow, default, default:grow"));

		nameLabel.setText("New group name:");
		namePanel.add(nameLabel, cc.xy(1, 2));
		namePanel.add(nameField, cc.xy(3, 2));

		contentPanel.add(namePanel, cc.xy(1, 2));

		Container buttonBar = buttonBarContainer.getContentPanel();
		// The leading growing column pushes the buttons to the right, and grouping columns 3 and 5
		// gives OK and Cancel the same width.
		buttonBar.setLayout(new FormLayout(
				"default:grow, 2*($lcgap, $button)", "default"));
		((FormLayout) buttonBar.getLayout()).setColumnGroups(new int[][] { { 3, 5 } });

		okButton.setText("OK");
		okButton.setOpaque(false);
		okButton.addActionListener(new PrimaryActionListener3(this));
		buttonBar.add(okButton, cc.xy(3, 1));

		cancelButton.setText("Cancel");
		cancelButton.setOpaque(false);
		cancelButton.addActionListener(new SecondaryActionListener3(this));
		buttonBar.add(cancelButton, cc.xy(5, 1));

		contentPanel.add(buttonBarContainer, cc.xy(1, 3));
	}

}
